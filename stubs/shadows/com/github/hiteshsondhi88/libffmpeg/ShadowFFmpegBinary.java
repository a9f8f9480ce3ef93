package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Map;

/**
 * Robolectric stand-in for the device's copy of FFmpegAndroid's binary: the package runs Debian's
 * ffmpeg (FFMPEG, or the system property videofx.ffmpeg) instead of the Android build in its assets.
 * The package itself does the rest.
 */
@Implements(value = FileUtils.class, isInAndroidSdk = false)
public class ShadowFFmpegBinary {
    public static final String FFMPEG = System.getProperty("videofx.ffmpeg", "/usr/bin/ffmpeg");

    @Implementation
    protected static String getFFmpeg(Context context) {
        return FFMPEG;
    }

    @Implementation
    protected static String getFFmpeg(Context context, Map<String, String> environmentVars) {
        return FFMPEG;
    }

    /** The binary is the machine's own: the package must neither replace it nor pick one by CPU. */
    @Implements(value = FFmpegLoadLibraryAsyncTask.class, isInAndroidSdk = false)
    public static class ShadowLoadLibraryTask extends ShadowPausedAsyncTask<Void, Void, Boolean> {
        @Implementation
        protected boolean isDeviceFFmpegVersionOld() {
            return false;
        }
    }

    @Implements(value = CpuArchHelper.class, isInAndroidSdk = false)
    public static class ShadowCpuArchHelper {
        @Implementation
        protected static CpuArch getCpuArch() {
            return CpuArch.x86;
        }
    }
}
