package com.priterix.videofx.host;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the device stand-in under Robolectric: what a phone's media framework knows of a real
 * file, read with Debian's ffprobe, and frames decoded with Debian's ffmpeg.
 */
public class DeviceMedia {
    public static final String FFMPEG = System.getProperty("videofx.ffmpeg", "/usr/bin/ffmpeg");
    public static final String FFPROBE = System.getProperty("videofx.ffprobe", "/usr/bin/ffprobe");

    /** What ffprobe reports of one file. */
    public static class Info {
        public long durationMs;
        public boolean hasAudio, hasVideo;
        public int width, height, rotation;
    }

    /** The file path a data source names: a plain path or a file: uri. */
    public static String path(String source) {
        return source.startsWith("file://") ? source.substring("file://".length()) : source;
    }

    /** Probes a file; null when it is missing or not a media file. */
    public static Info probe(String path) {
        if (!new File(path).isFile()) {
            return null;
        }
        String out;
        try {
            out = new String(run(FFPROBE, "-v", "error", "-show_entries",
                    "format=duration:stream=codec_type,width,height:stream_tags=rotate:stream_side_data=rotation",
                    "-of", "default=nw=1", path), "UTF-8");
        } catch (IOException e) {
            return null;
        }
        Info info = new Info();
        boolean media = false;
        for (String line : out.split("\n")) {
            String[] kv = line.trim().split("=", 2);
            if (kv.length < 2 || kv[1].equals("N/A")) {
                continue;
            }
            switch (kv[0]) {
                case "codec_type":
                    media = true;
                    info.hasAudio |= kv[1].equals("audio");
                    info.hasVideo |= kv[1].equals("video");
                    break;
                case "width":
                    info.width = Integer.parseInt(kv[1]);
                    break;
                case "height":
                    info.height = Integer.parseInt(kv[1]);
                    break;
                case "TAG:rotate":
                    info.rotation = Integer.parseInt(kv[1]);
                    break;
                case "rotation":
                    // Side data counts degrees the other way from the rotate tag and the
                    // platform's rotation key, hence the negation: -90 gives 90, and 90 gives 270.
                    info.rotation = ((-(int) Double.parseDouble(kv[1])) % 360 + 360) % 360;
                    break;
                case "duration":
                    info.durationMs = Math.round(Double.parseDouble(kv[1]) * 1000);
                    break;
                default:
            }
        }
        return media ? info : null;
    }

    /**
     * One frame as PNG bytes, at timeUs (negative: the first), scaled to width x height when both
     * are positive; upright unless raw, as the native decoders give it.
     */
    public static byte[] frame(String path, long timeUs, int width, int height, boolean raw) {
        List<String> cmd = new ArrayList<>(Arrays.asList(FFMPEG, "-v", "error"));
        if (raw) {
            cmd.add("-noautorotate");
        }
        // A negative time gives the frame at 0 s, where the platform may return any frame it deems
        // representative; 1500000 us becomes -ss 1.5.
        cmd.addAll(Arrays.asList("-ss", String.valueOf(Math.max(0, timeUs) / 1e6), "-i", path, "-frames:v", "1"));
        if (width > 0 && height > 0) {
            cmd.addAll(Arrays.asList("-vf", "scale=" + width + ":" + height));
        }
        cmd.addAll(Arrays.asList("-f", "image2pipe", "-vcodec", "png", "-"));
        try {
            byte[] png = run(cmd.toArray(new String[0]));
            return png.length > 0 ? png : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Runs a command and returns what it printed; fails when it exits non-zero. */
    public static byte[] run(String... cmd) throws IOException {
        Process process = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        try {
            if (process.waitFor() != 0) {
                throw new IOException("failed: " + String.join(" ", cmd));
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return out.toByteArray();
    }
}
