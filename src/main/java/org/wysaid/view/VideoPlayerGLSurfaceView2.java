/*
 * Plays a video with a MediaPlayer into a SurfaceTexture bound to an external OES texture, and
 * draws each new frame through CGEFrameRenderer2, letterboxed into the view. setVideoUri builds
 * the player on the caller's thread, while onSurfaceCreated builds the texture and renderer on the
 * GL thread. Whichever of the two runs second connects the player to the surface, under the view's
 * monitor. The renderer is set up on the first frame drawn after the video size is known, and
 * again after a new video is prepared or the surface is recreated.
 */
package org.wysaid.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

import org.wysaid.callback.UpdateCallback;
import org.wysaid.nativePort.CGEFrameRenderer2;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Plays a video with a MediaPlayer into a SurfaceTexture and draws each frame through
 * CGEFrameRenderer2, which applies the image filter and blends the effect (a video or a gif) over it.
 */
public class VideoPlayerGLSurfaceView2 extends GLSurfaceView implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    /**
     * When given, this replaces the automatic start, so the callback must start playback itself.
     */
    public interface PlayPreparedCallback {
        void playPrepared(MediaPlayer player);
    }

    /**
     * playFailed's result is returned from MediaPlayer's OnErrorListener, so true marks the error
     * as handled. It is also called directly with MEDIA_ERROR_UNKNOWN and 0 when the data source
     * cannot be set.
     */
    public interface PlayCompletionCallback {
        void playComplete(MediaPlayer player);

        boolean playFailed(MediaPlayer mp, int what, int extra);
    }

    private MediaPlayer mPlayer;
    private SurfaceTexture mSurfaceTexture;
    private CGEFrameRenderer2 mFrameRenderer;
    private int mVideoTextureID;
    private final float[] mTransformMatrix = new float[16];
    /**
     * The video size comes from onPrepared and the view size from onSurfaceChanged. onDrawFrame
     * draws nothing while either video dimension is 0.
     */
    private int mVideoWidth, mVideoHeight, mViewWidth, mViewHeight;
    /**
     * Cleared on prepare and on surface creation so that the next frame initialises the renderer
     * again.
     */
    private boolean mRendererReady = false;
    private UpdateCallback mUpdateCallback;
    /**
     * Never null, so both can be re-applied whenever the renderer is rebuilt. An empty
     * mVideoFilter removes the blend.
     */
    private String mVideoFilter = "", mImageFilter = "";
    private float mAlpha = 1f;

    public VideoPlayerGLSurfaceView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 8, 0);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public MediaPlayer getPlayer() {
        return mPlayer;
    }

    public void setUpdatecall(UpdateCallback callback) {
        mUpdateCallback = callback;
    }

    public synchronized void setVideoUri(Uri uri, final PlayPreparedCallback preparedCallback, final PlayCompletionCallback completionCallback) {
        // Any previous player is released first, so the view holds at most one MediaPlayer.
        release();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(getContext(), uri);
        } catch (Exception e) {
            // The failure is reported before any listener is attached or preparation is started.
            Log.e("VideoPlayerGLSurfaceView2", "cannot open " + uri, e);
            if (completionCallback != null) {
                completionCallback.playFailed(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            return;
        }
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Clearing mRendererReady makes the next onDrawFrame re-init the renderer at this
                // video size.
                mVideoWidth = mp.getVideoWidth();
                mVideoHeight = mp.getVideoHeight();
                mRendererReady = false;
                if (preparedCallback != null) {
                    preparedCallback.playPrepared(mp);
                } else {
                    mp.start();
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionCallback != null) {
                    completionCallback.playComplete(mp);
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Without a completion callback the error counts as unhandled.
                return completionCallback != null && completionCallback.playFailed(mp, what, extra);
            }
        });
        // If the GL surface already exists the player gets it now; otherwise onSurfaceCreated
        // attaches it.
        if (mSurfaceTexture != null) {
            mPlayer.setSurface(new Surface(mSurfaceTexture));
        }
        mPlayer.prepareAsync();
    }

    /** Blends a video (SetFilterBlendVideo) or a gif (SetFilterBlendGif) over the picture. */
    public void setVideoFilter(String path) {
        mVideoFilter = path == null ? "" : path;
        // The renderer lives on the GL thread. If it does not exist yet, onDrawFrame applies the
        // stored path when it first initialises it.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                applyVideoFilter();
            }
        });
    }

    /** The opacity of the blended gif. */
    public void setAlphaEffect(float alpha) {
        // Takes effect by re-applying the current video filter; it only changes anything when that
        // filter is a gif.
        mAlpha = alpha;
        setVideoFilter(mVideoFilter);
    }

    public void setImageFilter(String filter) {
        mImageFilter = filter == null ? "" : filter;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mFrameRenderer != null) {
                    mFrameRenderer.SetFilterImage(mImageFilter, 1f);
                }
            }
        });
    }

    /**
     * Must run on the GL thread. An empty path resets the gif blend, and a name ending in .gif in
     * any case blends a gif at the video size. Anything else blends a video, e.g. "Fx.GIF" goes to
     * SetFilterBlendGif with mVideoWidth, mVideoHeight and mAlpha.
     */
    private void applyVideoFilter() {
        if (mFrameRenderer == null) {
            return;
        }
        if (mVideoFilter.length() == 0) {
            mFrameRenderer.ResetFilterBlendGif();
        } else if (mVideoFilter.toLowerCase().endsWith(".gif")) {
            mFrameRenderer.SetFilterBlendGif(mVideoFilter, mVideoWidth, mVideoHeight, mAlpha);
        } else {
            mFrameRenderer.SetFilterBlendVideo(mVideoFilter);
        }
    }

    public synchronized void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A SurfaceTexture fed by MediaPlayer writes into a GL_TEXTURE_EXTERNAL_OES texture, hence
        // this target.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mVideoTextureID = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mVideoTextureID);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        mSurfaceTexture = new SurfaceTexture(mVideoTextureID);
        // In RENDERMODE_WHEN_DIRTY, the requestRender issued on each new frame is what drives
        // drawing.
        mSurfaceTexture.setOnFrameAvailableListener(this);
        mFrameRenderer = new CGEFrameRenderer2();
        mRendererReady = false;
        // Attaches a player that was created before the surface existed, under the same lock that
        // setVideoUri uses.
        synchronized (this) {
            if (mPlayer != null) {
                mPlayer.setSurface(new Surface(mSurfaceTexture));
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Nothing is drawn until the surface exists and onPrepared has given a non-zero video
        // size.
        if (mSurfaceTexture == null || mVideoWidth == 0 || mVideoHeight == 0) {
            return;
        }
        // Latches the newest video frame into mVideoTextureID; this must happen on the GL thread.
        mSurfaceTexture.updateTexImage();
        if (!mRendererReady) {
            // Source and output are both the video's own size, and both flip scales invert y. If
            // init returns false, this setup and the re-applied filters repeat on the next frame.
            mRendererReady = mFrameRenderer.init(mVideoWidth, mVideoHeight, mVideoWidth, mVideoHeight);
            mFrameRenderer.setSrcFlipScale(1.0f, -1.0f);
            mFrameRenderer.setRenderFlipScale(1.0f, -1.0f);
            mFrameRenderer.SetFilterImage(mImageFilter, 1f);
            applyVideoFilter();
        }
        mSurfaceTexture.getTransformMatrix(mTransformMatrix);
        mFrameRenderer.update(mVideoTextureID, mTransformMatrix);
        mFrameRenderer.runProc();
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Fit the video inside the view, keeping its aspect ratio.
        float scale = Math.min(mViewWidth / (float) mVideoWidth, mViewHeight / (float) mVideoHeight);
        // E.g. a 160x120 video in a 1080x1920 view: scale = min(6.75, 16) = 6.75, so w = 1080, h =
        // 810, drawn at (0, 555) with black above and below.
        int w = (int) (mVideoWidth * scale), h = (int) (mVideoHeight * scale);
        mFrameRenderer.render((mViewWidth - w) / 2, (mViewHeight - h) / 2, w, h);
        if (mUpdateCallback != null) {
            mUpdateCallback.callbackCall();
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // May be called on any thread; requestRender only schedules onDrawFrame, where
        // updateTexImage runs.
        requestRender();
    }
}
