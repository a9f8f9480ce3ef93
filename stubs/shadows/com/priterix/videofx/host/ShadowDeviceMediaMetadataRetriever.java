/*
 * Each setDataSource form reduces its source to a file path and probes it once, keeping path and
 * info for the metadata and frame calls that follow; frames arrive as PNG from ffmpeg.
 */
package com.priterix.videofx.host;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Device stand-in under Robolectric: the phone's MediaMetadataRetriever, answering for real files
 * from ffprobe and ffmpeg (duration, audio, video, size, rotation, frames).
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowDeviceMediaMetadataRetriever {
    private String path;
    private DeviceMedia.Info info;

    @Implementation
    protected void setDataSource(String source) {
        path = DeviceMedia.path(source);
        info = DeviceMedia.probe(path);
        if (info == null) {
            throw new IllegalArgumentException("cannot read " + source);
        }
    }

    @Implementation
    protected void setDataSource(String source, Map<String, String> headers) {
        setDataSource(source);
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        // A content: uri is not opened through a resolver as on Android: its text is probed as a
        // path, finds no file and throws IllegalArgumentException.
        setDataSource(uri.getPath() != null && "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
    }

    /** Answers from the file the descriptor is open on, which Linux names in /proc/self/fd. */
    @Implementation
    protected void setDataSource(FileDescriptor fd) {
        try {
            Field number = FileDescriptor.class.getDeclaredField("fd");
            number.setAccessible(true);
            setDataSource(Files.readSymbolicLink(Paths.get("/proc/self/fd/" + number.getInt(fd))).toString());
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalArgumentException("cannot read descriptor", e);
        }
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        if (info == null) {
            return null;
        }
        switch (keyCode) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return String.valueOf(info.durationMs);
            case MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO:
                return info.hasAudio ? "yes" : null;
            case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                return info.hasVideo ? "yes" : null;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return info.hasVideo ? String.valueOf(info.width) : null;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return info.hasVideo ? String.valueOf(info.height) : null;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                return info.hasVideo ? String.valueOf(info.rotation) : null;
            default:
                return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        // The option is ignored here, unlike Android, where the sync options return a key frame
        // near timeUs.
        return decode(DeviceMedia.frame(path, timeUs, 0, 0, false));
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs) {
        return getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Implementation
    protected Bitmap getFrameAtTime() {
        return getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option, MediaMetadataRetriever.BitmapParams params) {
        return getFrameAtTime(timeUs, option);
    }

    /** Scaled to fit within dstWidth x dstHeight, keeping the aspect ratio. */
    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
        boolean quarter = info.rotation % 180 != 0;
        float w = quarter ? info.height : info.width, h = quarter ? info.width : info.height;
        float scale = Math.min(dstWidth / w, dstHeight / h);
        return decode(DeviceMedia.frame(path, timeUs, Math.round(w * scale), Math.round(h * scale), false));
    }

    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight,
                                          MediaMetadataRetriever.BitmapParams params) {
        return getScaledFrameAtTime(timeUs, option, dstWidth, dstHeight);
    }

    @Implementation
    protected byte[] getEmbeddedPicture() {
        return null;
    }

    @Implementation
    protected void release() {
    }

    static Bitmap decode(byte[] png) {
        return png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
    }
}
