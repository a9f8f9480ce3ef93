/*
 * Robolectric tests that call the ffmpeg wrapper classes directly, to merge clips and to export a
 * clip with a text bitmap, then check each output's length and audio. Each generate call reports
 * progress to the exportCallback given to the wrapper's constructor. That callback appends every
 * percent to a list, and the last value reported must be above 100. A third test checks how
 * MediaMetadataRetriever reads a clip made without audio.
 */
package com.priterix.videofx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.priterix.videofx.host.DeviceMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.wysaid.callback.exportCallback;
import org.wysaid.nativePort.CGEFFmpegNativeLibrary2;
import org.wysaid.nativePort.CGEFFmpegNativeLibrary3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoEngineTest {
    private final File dir = new File(Environment.getExternalStorageDirectory(), "clips");
    /**
     * Percents in the order they are reported; only the last one is checked.
     */
    private final List<Integer> progress = new ArrayList<>();
    private final exportCallback recorder = new exportCallback() {
        @Override
        public void callbackCall(int percent) {
            progress.add(percent);
        }
    };

    @Test
    public void mergeJoinsTwoClipsAndEndsAbove100() throws Exception {
        File one = Clips.make(dir, "one.mp4", 2, true);
        File two = Clips.make(dir, "two.mp4", 1, false);
        File dst = new File(dir, "merged.mp4");
        // Hands the recorder to the static merge call below; the object itself is not kept.
        new CGEFFmpegNativeLibrary3(recorder);
        assertTrue(CGEFFmpegNativeLibrary3.generateVideoWithFilter3(dst.getAbsolutePath(),
                new String[]{one.getAbsolutePath(), two.getAbsolutePath()}, new float[]{0, 0}, new float[]{2000, 1000}));
        // 2000 + 1000 ms, within 150 ms.
        assertEquals(3000, Clips.durationMs(dst), 150);
        assertTrue(progress.get(progress.size() - 1) > 100);
    }

    @Test
    public void exportWithTextAndMuteHasNoSound() throws Exception {
        File clip = Clips.make(dir, "with-sound.mp4", 2, true);
        File dst = new File(dir, "export.mp4");
        // A 160 by 120 transparent bitmap with one white pixel serves as the text layer.
        Bitmap text = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        text.eraseColor(Color.TRANSPARENT);
        text.setPixel(10, 10, Color.WHITE);
        new CGEFFmpegNativeLibrary2(recorder);
        assertTrue(CGEFFmpegNativeLibrary2.generateVideoWithFilter(dst.getAbsolutePath(), clip.getAbsolutePath(), "", 1f,
                null, null, 1f, true, "", 0, new Bitmap[]{text}, new float[]{0.5f}, new float[]{1f}, ""));
        DeviceMedia.Info info = DeviceMedia.probe(dst.getAbsolutePath());
        // The export has no audio although the source clip has a track.
        assertFalse(info.hasAudio);
        assertEquals(2000, info.durationMs, 150);
        assertTrue(progress.get(progress.size() - 1) > 100);
    }

    @Test
    public void clipWithoutAudioReadsAsSuchThroughMediaMetadataRetriever() throws Exception {
        File silent = Clips.make(dir, "silent.mp4", 1, false);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // The Uri has no scheme; it is just the file path.
        retriever.setDataSource(RuntimeEnvironment.getApplication(), android.net.Uri.parse(silent.getAbsolutePath()));
        // HAS_AUDIO is null for a clip without audio, rather than a "no" value.
        assertNull(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
        // The clip is 160 pixels wide, and a frame read from it has that width too.
        assertEquals("160", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        assertEquals(160, retriever.getFrameAtTime().getWidth());
    }
}
