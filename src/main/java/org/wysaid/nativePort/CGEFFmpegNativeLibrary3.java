/*
 * Loads the native library and passes a destination path, plus arrays of source file names, start
 * values and durations, to one native export call. callbackTest forwards progress to the callback
 * set by the most recent constructor call.
 */
package org.wysaid.nativePort;

import org.wysaid.callback.exportCallback;

public class CGEFFmpegNativeLibrary3 {

    static {
        NativeLibraryLoader.load();
    }

    static exportCallback calback;

    public CGEFFmpegNativeLibrary3(exportCallback _calback) {
        calback = _calback;
    }

    public static void callbackTest(int progress){
        // calback stays null until an instance is built.
        calback.callbackCall(progress);
    }

    public static boolean generateVideoWithFilter3(String dstFilePathName, String[] originalFileName,float[] awal,float[] duration){
        return nativeGenerateVideoWithFilter(dstFilePathName, originalFileName,awal, duration);
    }

    public static native void avRegisterAll();

    private static native boolean nativeGenerateVideoWithFilter(String dstFilePathName, String[] originalFileName,float[] awal,float[] duration);

}
