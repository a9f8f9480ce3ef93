package org.wysaid.nativePort;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric stand-in for the native renderer (libCGE), which is not rebuilt here: loading the
 * libraries does nothing and the preview renderer's natives do nothing.
 */
public class ShadowNativeRenderer {
    @Implements(value = NativeLibraryLoader.class, isInAndroidSdk = false)
    public static class ShadowNativeLibraryLoader {
        /**
         * Empty; the real one loads libraries.
         */
        @Implementation
        protected static void load() {
        }
    }

    @Implements(value = CGEFrameRenderer2.class, isInAndroidSdk = false)
    public static class ShadowCGEFrameRenderer2 {
    }
}
