package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.content.pm.ApplicationInfo;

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

    /**
     * The package's own check writes "flags &= FLAG_DEBUGGABLE" into the ApplicationInfo; on a phone
     * that is a copy, but Robolectric shares it with its package manager, which then counts the app
     * as not installed. The same answer, without the write.
     */
    @Implements(value = Util.class, isInAndroidSdk = false)
    public static class ShadowUtil {
        @Implementation
        protected static boolean isDebug(Context context) {
            return (context.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    @Implements(value = CpuArchHelper.class, isInAndroidSdk = false)
    public static class ShadowCpuArchHelper {
        @Implementation
        protected static CpuArch getCpuArch() {
            // Always x86, whatever the host is; the package's own helper reads the device's ABI.
            return CpuArch.x86;
        }
    }
}
