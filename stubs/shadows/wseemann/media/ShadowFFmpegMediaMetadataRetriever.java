/*
 * setDataSource probes the source once and keeps its path and info, which the metadata and frame
 * calls then read; the setup, release and finalize natives do nothing.
 */
package wseemann.media;

import com.priterix.videofx.host.DeviceMedia;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;

/**
 * Robolectric stand-in for FFmpegMediaMetadataRetriever's native part (its libraries are built for
 * Android): the natives answer from ffprobe and ffmpeg. Frames come as the decoder gives them,
 * without the rotation applied.
 */
@Implements(value = FFmpegMediaMetadataRetriever.class, isInAndroidSdk = false)
public class ShadowFFmpegMediaMetadataRetriever {
    private String path;
    private DeviceMedia.Info info;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void native_setup() {
    }

    @Implementation
    protected void setDataSource(String source) {
        path = DeviceMedia.path(source);
        info = DeviceMedia.probe(path);
        if (info == null) {
            throw new IllegalArgumentException("cannot read " + source);
        }
    }

    @Implementation
    protected String extractMetadata(String key) {
        return native_getMetadata(false, false, null).get(key);
    }

    /**
     * Only these four keys are filled and all three arguments are ignored, whereas the library's
     * native call also reports other keys, such as codec and frame rate.
     */
    @Implementation
    protected HashMap<String, String> native_getMetadata(boolean updateOnly, boolean applyFilter, HashMap<String, String> reply) {
        HashMap<String, String> metadata = new HashMap<>();
        if (info != null) {
            metadata.put(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(info.durationMs));
            metadata.put(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(info.width));
            metadata.put(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(info.height));
            metadata.put(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf(info.rotation));
        }
        return metadata;
    }

    @Implementation
    protected byte[] _getFrameAtTime(long timeUs, int option) {
        return DeviceMedia.frame(path, timeUs, 0, 0, true);
    }

    @Implementation
    protected byte[] _getScaledFrameAtTime(long timeUs, int option, int width, int height) {
        return DeviceMedia.frame(path, timeUs, width, height, true);
    }

    @Implementation
    protected void release() {
    }

    @Implementation
    protected void native_finalize() {
    }
}
