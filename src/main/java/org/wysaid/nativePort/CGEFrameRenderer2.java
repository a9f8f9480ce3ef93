/*
 * Wraps one native frame renderer whose address is held in mNativeAddress. The public constructor
 * creates the renderer and init gives it source and destination sizes. The setters change its
 * rotation, flip, scale, mask and filter state, and the remaining calls hand it textures and draw
 * requests. Most methods check that the address is not 0 and do nothing if it is. getImageHandler,
 * bindImageFBO, processWithFilter, setNativeFilter and the five blend methods pass the address on
 * without that check, so they should only run between creation and release().
 */
package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.util.Log;

public class CGEFrameRenderer2  {

    static {
        NativeLibraryLoader.load();
    }

    /**
     * Holds the value returned by nativeCreateRenderer; 0 is read as no renderer, and release()
     * sets it back to 0.
     */
    protected long mNativeAddress;

    public CGEFrameRenderer2() {
        mNativeAddress = nativeCreateRenderer();
    }

    /**
     * Creates no native renderer and leaves the address at 0, so every guarded method does nothing
     * until the address is assigned elsewhere; the int argument is ignored.
     */
    protected CGEFrameRenderer2(int none) {

    }

    /**
     * With no renderer this returns false without touching native code; otherwise it returns
     * whatever the native init reports.
     */
    public boolean init(int srcWidth, int  srcHeight, int  dstWidth, int dstHeight) {
        return mNativeAddress != 0 && nativeInit(mNativeAddress, srcWidth, srcHeight, dstWidth, dstHeight);
    }

    /**
     * @param oesTextureID 从Surface中得到的纹理id
     * @param matrix 从Surface中得到的纹理矩阵
     */
    public void update(int oesTextureID, float[] matrix) {
        if(mNativeAddress != 0) {
            nativeUpdate(mNativeAddress, oesTextureID, matrix);
        }
    }

    /**
     * Hands the time value to the native effect update; like the other guarded calls, it is
     * skipped when there is no renderer.
     */
    public void updateEffect(float timeAwal) {
        if(mNativeAddress != 0) {
            nativupdateEffect(mNativeAddress, timeAwal);
        }
    }
    public void runProc() {
        if(mNativeAddress != 0) {
            nativeRunProc(mNativeAddress);
        }
    }

    /**
     * @param posx 渲染坐标
     * @param posy 渲染坐标
     * @param srcResizeW 源图片渲染之前改变大小
     * @param srcResizeH 源图片渲染之前改变大小
     */
    public void render(int posx, int posy, int srcResizeW, int srcResizeH) {
        if(mNativeAddress != 0) {
            nativeRender(mNativeAddress, posx, posy, srcResizeW, srcResizeH);
        }
    }

    /**
     * 用来绘制缓存中的内容
     */

    public void drawCache() {
        if(mNativeAddress != 0) {
            nativeDrawCache(mNativeAddress);
        }
    }

    /**
     * @param rad 旋转角度 弧度制
     */
    public void setSrcRotation(float rad) {
        if(mNativeAddress != 0) {
            nativeSetSrcRotation(mNativeAddress, rad);
        }
    }

    public void setSrcFlipScale(float x, float y) {
        if(mNativeAddress != 0) {
            nativeSetSrcFlipScale(mNativeAddress, x, y);
        }
    }

    /**
     * @param rad 旋转角度, 弧度制
     */
    public void setRenderRotation(float rad) {
        if(mNativeAddress != 0) {
            nativeSetRenderRotation(mNativeAddress, rad);
        }
    }

    public void setRenderFlipScale(float x, float y) {
        if(mNativeAddress != 0) {
            nativeSetRenderFlipScale(mNativeAddress, x, y);
        }
    }

    /**
     * @param config 滤镜配置字符串
     */
    public void setFilterWidthConfig(String config) {
        // Logs the config string and then the milliseconds spent in the native call; both logs run
        // even with no renderer, where the measured time is near 0.
        Log.d("pesan", "config=" + config);
        long waktu=System.currentTimeMillis();
        if(mNativeAddress != 0) {
            nativeSetFilterWithConfig(mNativeAddress, config);
        }
        Log.d("pesan", "waktu=" + (System.currentTimeMillis()-waktu));
    }

    /**
     * @param rot 旋转角度
     */
    public void setMaskRotation(float rot) {
        if(mNativeAddress != 0) {
            nativeSetMaskRotation(mNativeAddress, rot);
        }
    }

    public void setMaskFlipScale(float x, float y) {
        if(mNativeAddress != 0) {
            nativeSetMaskFlipScale(mNativeAddress, x, y);
        }
    }

    /**
     * 控制滤镜混合程度
     * @param  value 滤镜强度
     */
    public void setFilterIntensity(float value) {
        if(mNativeAddress != 0) {
            nativeSetFilterIntensity(mNativeAddress, value);
        }
    }

    /**
     * 源图片大小的修改
     */

    public void srcResize(int width, int height) {
        if(mNativeAddress != 0) {
            nativeSrcResize(mNativeAddress, width, height);
        }
    }

    /**
     * 释放所有资源
     */

    public void release() {
        // Zeroing the address after the native free makes a second release, and any guarded call
        // afterwards, do nothing instead of reusing a freed address.
        if(mNativeAddress != 0) {
            nativeRelease(mNativeAddress);
            mNativeAddress = 0;
        }
    }

    /**
     * Sets the mask texture id and its aspect ratio in one call; setMaskTextureRatio below changes
     * only the ratio.
     */
    public void setMaskTexture(int texID, float aspectRatio) {
        if(mNativeAddress != 0) {
            nativeSetMaskTexture(mNativeAddress, texID, aspectRatio);
        }
    }

    public void setMaskTextureRatio(float aspectRatio) {
        if(mNativeAddress != 0) {
            nativeSetMaskTextureRatio(mNativeAddress, aspectRatio);
        }
    }

    /**
     * 获得渲染纹理
     */

    public int queryBufferTexture() {
        // Returns 0 without a native call when there is no renderer, so callers can treat 0 as no
        // texture.
        return mNativeAddress == 0 ? 0 : nativeQueryBufferTexture(mNativeAddress);
    }

    /**
     * 获得输出图像的句柄 ImageHandler
     * @return 返回imageHandler
     */
    public long getImageHandler() {
        // This method and those after it, down to ResetFilterBlendGif, have no address check;
        // after release() they pass 0 to native code.
        return nativeGetImageHandler(mNativeAddress);
    }

    public void bindImageFBO() {
        nativeBindImageFBO(mNativeAddress);
    }

    public void processWithFilter(long imageHandlerAddress) {
        nativeProcessWithFilter(mNativeAddress, imageHandlerAddress);
    }

    public void setNativeFilter(long handlerAddress) {
        nativeSetFilterWithAddr(mNativeAddress, handlerAddress);
    }

    /**
     * Passes the blend mode enum object as is, whereas the FFmpeg export wrapper converts it to an
     * ordinal first.
     */
    public void SetFilterBlend(Bitmap blendImage, CGENativeLibrary.TextureBlendMode blendMode, float blendIntensity) {
        Log.d("pesan", "not native er");
        nativeSetFilterBlend(mNativeAddress, blendImage, blendMode, blendIntensity);
    }

    public void SetFilterBlendVideo(String input) {
        Log.d("pesan", "not native er");
        nativeSetFilterBlendVideo(mNativeAddress, input);
    }

    public void SetFilterBlendGif(String input, int width, int height, float awal) {
        Log.d("pesan", "not native er");
        nativeSetFilterBlendGif(mNativeAddress, input, width, height, awal);
    }

    public void SetFilterImage(String input, float alpha) {
        Log.d("pesan", "not native er");
        nativeSetFilterImage(mNativeAddress, input, alpha);
    }

    public void ResetFilterBlendGif() {
        nativeResetFilterBlendGif(mNativeAddress);
    }

    /**
     * The handler parameter of each native method is the address from nativeCreateRenderer, and it
     * is never 0 when reached through a guarded wrapper.
     */
    protected native long nativeCreateRenderer();
    protected native boolean nativeInit(long handler, int srcWidth, int srcHeight, int dstWidth, int dstHeight);
    protected native void nativeUpdate(long handler, int oesTextureID, float[] matrix);
    protected native void nativupdateEffect(long handler, float awal);
    protected native void nativeRunProc(long handler);
    protected native void nativeRender(long handler, int posx, int posy, int srcResizeW, int srcResizeH);
    protected native void nativeDrawCache(long handler);
    protected native void nativeSetSrcRotation(long handler, float rad);
    protected native void nativeSetSrcFlipScale(long handler, float x, float y);
    protected native void nativeSetRenderRotation(long handler, float rad);
    protected native void nativeSetRenderFlipScale(long handler, float x, float y);
    protected native void nativeSetFilterWithConfig(long handler, String config);
    protected native void nativeSetFilterIntensity(long handler, float intensity);
    protected native void nativeSetFilterWithAddr(long handler, long filterAddress);
    protected native long nativeGetImageHandler(long handler);
    protected native void nativeSetMaskRotation(long handler, float rot);
    protected native void nativeSetMaskFlipScale(long handler, float x, float y);
    protected native void nativeSrcResize(long handler, int w, int h);

    protected native void nativeSetMaskTexture(long handler, int texID, float aspectRatio);
    protected native void nativeSetMaskTextureRatio(long handler, float aspectRatio);

    protected native int nativeQueryBufferTexture(long handler);
    protected native void nativeBindImageFBO(long handler);
    protected native void nativeProcessWithFilter(long handler, long imageHandlerAddress);
    protected native void nativeSetFilterBlend(long handler, Bitmap blendImage, CGENativeLibrary.TextureBlendMode type, float intensity);
    protected native void nativeSetFilterBlendVideo(long handler, String input);
    protected native void nativeSetFilterBlendGif(long handler, String input, int width, int height, float alpha);
    protected native void nativeSetFilterImage(long handler, String input, float alpha);
    protected native void nativeResetFilterBlendGif(long handler);


    protected native void nativeRelease(long handler);
}
