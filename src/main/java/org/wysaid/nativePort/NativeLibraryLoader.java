package org.wysaid.nativePort;

/** Loads the native renderer (libCGE, built with FFmpeg) once per process. */
public class NativeLibraryLoader {
    private static boolean loaded = false;

    public static synchronized void load() {
        // Later calls return at once; synchronized keeps two threads from loading the libraries
        // twice.
        if (loaded) {
            return;
        }
        System.loadLibrary("ffmpeg");
        System.loadLibrary("CGE");
        System.loadLibrary("CGEExt");
        loaded = true;
    }
}
