/*
 * Wraps a single native video export call. The static block loads the native library before any
 * method runs. generateVideoWithFilter hands the native side a destination path, a source file,
 * filter settings, a blend bitmap, sound options, a rotation and arrays of text bitmaps with their
 * start values and durations. callbackTest forwards a progress value to the callback kept in a
 * static field.
 */
package org.wysaid.nativePort;

import android.graphics.Bitmap;

import org.wysaid.callback.exportCallback;

public class CGEFFmpegNativeLibrary2 {

    static {
        NativeLibraryLoader.load();
    }

    /**
     * Shared by all instances, so each constructor call replaces it and only the most recently
     * built instance's callback gets progress.
     */
    static exportCallback calback;

    public CGEFFmpegNativeLibrary2(exportCallback _calback) {
        calback = _calback;
    }

    /**
     * Throws NullPointerException if no instance has been constructed yet, because calback is
     * still null.
     */
    public static void callbackTest(int progress){
        calback.callbackCall(progress);
    }

    public static boolean generateVideoWithFilter(String dstFilePathName, String originalFileName, String filtercfg, float filterIntensity,
                                                          Bitmap secondBmp, CGENativeLibrary.TextureBlendMode blendMode, float blendIntensity, boolean muteSound, String soundFileName,
                                                          int rotate, Bitmap[] theText, float[] awal,float[] duration, String audioFileName){
        // A null blend mode is sent as 0, the same value as the enum's first constant; any other
        // mode is sent as its ordinal, so reordering the enum changes the number sent.
        return nativeGenerateVideoWithFilter(dstFilePathName, originalFileName, filtercfg, filterIntensity, secondBmp, blendMode==null? 0 : blendMode.ordinal(),
         blendIntensity, muteSound, soundFileName, rotate, theText,awal,duration, audioFileName);
    }

    public static boolean workerTest( String dstFilePathName, String originalFileName){
        return nativeWorkerTest(dstFilePathName, originalFileName);
    }

    public static native void avRegisterAll();

    private static native boolean nativeGenerateVideoWithFilter(String dstFilePathName, String originalFileName, String filtercfg, float filterIntensity,
                                                                              Bitmap secondBmp, int blendMode, float blendIntensity, boolean muteSound, String soundFileName,
                                                                              int rotate, Bitmap[] theText, float[] awal,float[] duration, String audioFileName);

    private static native boolean nativeWorkerTest(String dstFilePathName, String originalFileName);
}
