package com.priterix.videofx.host;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.IOException;

/**
 * Device stand-in under Robolectric: the microphone. When the recorder stops, a short recording (a
 * one-second tone, made with ffmpeg) is left at the recorder's output file.
 */
@Implements(MediaRecorder.class)
public class ShadowDeviceMicrophone extends ShadowMediaRecorder {
    @Override
    @Implementation
    protected void stop() {
        super.stop();
        try {
            // Writes AAC in MP4, ignoring the set format.
            DeviceMedia.run(DeviceMedia.FFMPEG, "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=330:duration=1",
                    "-c:a", "aac", "-f", "mp4", getOutputPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
