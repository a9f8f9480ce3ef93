/*
 * Each shadow builds a single ffmpeg command around a filter graph and passes it to run, which
 * asks ffmpeg for progress output, reads each out_time_us line and reports a new percent through
 * report to the library named by its number. Progress is the output time divided by the job
 * length: 1,500,000 µs of a 3000 ms job gives 1500000 / 10 / 3000 = 50. Merge gives clips with no
 * sound a silent stereo track so each clip can be joined. Export trims the result to the
 * original's duration.
 */
package org.wysaid.nativePort;

import android.graphics.Bitmap;

import com.priterix.videofx.host.DeviceMedia;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Robolectric stand-in for the native video engine (libCGE with FFmpeg), which is not rebuilt
 * here: merge and export do their work with Debian's ffmpeg and report progress in percent through
 * callbackTest, ending with a value above 100. The export's filter config is for the native
 * renderer and is not applied.
 */
public class ShadowVideoEngine {
    /** The value reported when the work is done. */
    static final int FINISHED = 101;

    @Implements(value = CGEFFmpegNativeLibrary3.class, isInAndroidSdk = false)
    public static class ShadowMerge {
        /** Joins each clip from awal for duration milliseconds, scaled to the first clip's size. */
        @Implementation
        protected static boolean nativeGenerateVideoWithFilter(String dst, String[] files, float[] awal, float[] duration) {
            DeviceMedia.Info first = DeviceMedia.probe(files[0]);
            List<String> cmd = new ArrayList<>(Arrays.asList(DeviceMedia.FFMPEG, "-y", "-v", "error"));
            StringBuilder graph = new StringBuilder();
            StringBuilder concat = new StringBuilder();
            long total = 0;
            for (int i = 0; i < files.length; i++) {
                DeviceMedia.Info info = DeviceMedia.probe(files[i]);
                float start = awal[i] / 1000f, length = duration[i] / 1000f;
                total += (long) duration[i];
                cmd.addAll(Arrays.asList("-i", files[i]));
                graph.append(String.format("[%d:v]trim=start=%s:duration=%s,setpts=PTS-STARTPTS,scale=%d:%d,setsar=1,fps=30[v%d];",
                        i, start, length, first.width, first.height, i));
                if (info != null && info.hasAudio) {
                    graph.append(String.format("[%d:a]atrim=start=%s:duration=%s,asetpts=PTS-STARTPTS,", i, start, length));
                } else {
                    graph.append(String.format("anullsrc=r=44100:cl=stereo,atrim=duration=%s,", length));
                }
                graph.append(String.format("aformat=sample_rates=44100:channel_layouts=stereo[a%d];", i));
                concat.append(String.format("[v%d][a%d]", i, i));
            }
            graph.append(concat).append("concat=n=").append(files.length).append(":v=1:a=1[v][a]");
            cmd.addAll(Arrays.asList("-filter_complex", graph.toString(), "-map", "[v]", "-map", "[a]",
                    "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", dst));
            return run(cmd, total, 3);
        }
    }

    @Implements(value = CGEFFmpegNativeLibrary2.class, isInAndroidSdk = false)
    public static class ShadowExport {
        /**
         * Writes dst from the original: rotated by rotate, secondBmp over the whole video at
         * blendIntensity, each text bitmap from awal for duration seconds; the sound is the mix
         * audioFileName or else the original's (unless muteSound), with the music soundFileName.
         */
        @Implementation
        protected static boolean nativeGenerateVideoWithFilter(String dst, String original, String filtercfg, float filterIntensity,
                                                               Bitmap secondBmp, int blendMode, float blendIntensity, boolean muteSound,
                                                               String soundFileName, int rotate, Bitmap[] theText, float[] awal,
                                                               float[] duration, String audioFileName) {
            DeviceMedia.Info info = DeviceMedia.probe(original);
            if (info == null) {
                return false;
            }
            boolean quarter = rotate % 180 != 0;
            int width = quarter ? info.height : info.width, height = quarter ? info.width : info.height;
            List<String> cmd = new ArrayList<>(Arrays.asList(DeviceMedia.FFMPEG, "-y", "-v", "error", "-noautorotate", "-i", original));
            int input = 1;
            StringBuilder graph = new StringBuilder("[0:v]");
            switch ((rotate % 360 + 360) % 360) {
                case 90:
                    graph.append("transpose=1,");
                    break;
                case 180:
                    graph.append("hflip,vflip,");
                    break;
                case 270:
                    graph.append("transpose=2,");
                    break;
                default:
            }
            graph.append("null[base0];");
            String base = "[base0]";
            if (secondBmp != null) {
                cmd.addAll(Arrays.asList("-i", png(secondBmp)));
                graph.append(String.format("[%d:v]scale=%d:%d,format=rgba,colorchannelmixer=aa=%s[blend];%s[blend]overlay=0:0[base%d];",
                        input, width, height, blendIntensity, base, input));
                base = "[base" + input + "]";
                input++;
            }
            for (int i = 0; theText != null && i < theText.length; i++) {
                cmd.addAll(Arrays.asList("-i", png(theText[i])));
                graph.append(String.format("[%d:v]scale=%d:%d[text%d];%s[text%d]overlay=0:0:enable='between(t,%s,%s)'[base%d];",
                        input, width, height, i, base, i, awal[i], awal[i] + duration[i], input));
                base = "[base" + input + "]";
                input++;
            }
            graph.append(base).append("null[v]");
            // The sound mix (audioFileName) already carries the original's sound, so it stands in
            // for the original's track; the music (soundFileName) is mixed over either.
            List<String> sounds = new ArrayList<>();
            if (audioFileName != null && audioFileName.length() > 0) {
                cmd.addAll(Arrays.asList("-i", audioFileName));
                sounds.add("[" + input++ + ":a]");
            } else if (!muteSound && info.hasAudio) {
                sounds.add("[0:a]");
            }
            if (soundFileName != null && soundFileName.length() > 0) {
                cmd.addAll(Arrays.asList("-i", soundFileName));
                sounds.add("[" + input++ + ":a]");
            }
            if (!sounds.isEmpty()) {
                graph.append(";").append(String.join("", sounds))
                        .append(String.format("amix=inputs=%d:duration=longest[a]", sounds.size()));
            }
            cmd.addAll(Arrays.asList("-filter_complex", graph.toString(), "-map", "[v]"));
            if (!sounds.isEmpty()) {
                cmd.addAll(Arrays.asList("-map", "[a]", "-c:a", "aac"));
            }
            cmd.addAll(Arrays.asList("-t", String.valueOf(info.durationMs / 1000f), "-c:v", "libx264", "-pix_fmt", "yuv420p",
                    "-metadata:s:v", "rotate=0", dst));
            return run(cmd, info.durationMs, 2);
        }
    }

    private static String png(Bitmap bitmap) {
        try {
            File file = File.createTempFile("overlay", ".png");
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs ffmpeg, turning its progress into percent for the library's callbackTest. */
    private static boolean run(List<String> cmd, long totalMs, int library) {
        List<String> full = new ArrayList<>(cmd);
        full.addAll(full.size() - 1, Arrays.asList("-progress", "pipe:1", "-nostats"));
        boolean ok;
        try {
            Process process = new ProcessBuilder(full).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            int last = -1;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("out_time_us=") && !line.endsWith("N/A") && totalMs > 0) {
                        int percent = (int) Math.min(100, Long.parseLong(line.substring(12)) / 10 / totalMs);
                        if (percent != last) {
                            report(library, last = percent);
                        }
                    }
                }
            }
            ok = process.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            ok = false;
        }
        report(library, FINISHED);
        return ok;
    }

    private static void report(int library, int percent) {
        if (library == 2) {
            CGEFFmpegNativeLibrary2.callbackTest(percent);
        } else {
            CGEFFmpegNativeLibrary3.callbackTest(percent);
        }
    }
}
