/*
 * Builds small test videos by running ffmpeg through DeviceMedia.run, and reads their length back
 * through DeviceMedia.probe.
 */
package com.priterix.videofx;

import com.priterix.videofx.host.DeviceMedia;

import java.io.File;
import java.io.IOException;

/** Test clips made with ffmpeg's lavfi sources. */
class Clips {
    /**
     * Overwrites dir/name with a 160x120, 15 fps H.264 test pattern. -g 15 with no B-frames gives
     * one keyframe per second. With audio, a 440 Hz AAC sine is added and -shortest trims the file
     * to the shorter stream.
     */
    static File make(File dir, String name, double seconds, boolean audio) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        String t = String.valueOf(seconds);
        if (audio) {
            DeviceMedia.run(DeviceMedia.FFMPEG, "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=15:duration=" + t,
                    "-f", "lavfi", "-i", "sine=frequency=440:duration=" + t, "-c:v", "libx264", "-g", "15", "-bf", "0", "-pix_fmt", "yuv420p", "-c:a", "aac",
                    "-shortest", file.getAbsolutePath());
        } else {
            DeviceMedia.run(DeviceMedia.FFMPEG, "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=15:duration=" + t,
                    "-c:v", "libx264", "-g", "15", "-bf", "0", "-pix_fmt", "yuv420p", file.getAbsolutePath());
        }
        return file;
    }

    static long durationMs(File file) {
        return DeviceMedia.probe(file.getAbsolutePath()).durationMs;
    }
}
