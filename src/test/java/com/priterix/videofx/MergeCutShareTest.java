/*
 * Robolectric tests for the cut, merge and share screens, driven as a user would: drags on the
 * range seekbar, taps on buttons, and results handed back through the shadow activity. Cut and
 * merge outputs are probed with DeviceMedia for their length, within 150 ms, after Wait.until has
 * let background work finish. The drag helper sends a down, a move and an up at the bar's vertical
 * middle, which the seekbar turns into a move of the thumb nearer the first touch.
 */
package com.priterix.videofx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.priterix.videofx.host.DeviceMedia;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MergeCutShareTest {
    /**
     * DCIM on the test's external storage; every clip made by this class goes here.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");

    private static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // The down picks the thumb nearer fromX, the move sets that thumb to toX, and the up
        // reports the final values; the events are 10 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void cutOfOneToTwoAndAHalfSecondsReturnsAOneAndAHalfSecondFile() throws Exception {
        File clip = Clips.make(dir, "four.mp4", 4, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutActivity.class)
                .putExtra("path", clip.getAbsolutePath()).putExtra("thumb", "").putExtra("dura", 4000L);
        final CutActivity cut = Robolectric.buildActivity(CutActivity.class, intent).setup().get();
        CrystalRangeSeekbar bar = (CrystalRangeSeekbar) cut.findViewById(R.id.rangeSeekbar1);
        // The thumb radius is half the bar height and the track runs between the two radii, as the
        // seekbar maps x to a value, so the point pad + track * f means fraction f of the clip.
        float pad = bar.getHeight() / 2f, track = bar.getWidth() - 2 * pad;
        // Drags from the left end, where the minimum thumb sits, to 10/40 of the track: 1 s of the
        // 4 s clip.
        drag(bar, pad, pad + track * 10 / 40);
        // Drags from the right end, nearer the maximum thumb, to 25/40 of the track: 2.5 s, so the
        // cut spans 2.5 - 1 = 1.5 s.
        drag(bar, pad + track, pad + track * 25 / 40);
        cut.findViewById(R.id.iv_done).performClick();
        // Done finishes the screen only after the cut is written, so the test waits for finishing.
        Wait.until(cut::isFinishing);
        Intent result = shadowOf(cut).getResultIntent();
        // The reported "dur" and the file's probed length must both be 1500 ms.
        assertEquals(1500, result.getIntExtra("dur", 0));
        assertEquals(1500, DeviceMedia.probe(result.getStringExtra("path")).durationMs, 150);
    }

    @Test
    public void cutScreenCreatedAgainOrOnAVeryShortClipAndAFailedCutThatEndsItsDialog() throws Exception {
        // A 50 ms clip, with a matching "dura" of 50.
        File shortClip = Clips.make(dir, "short.mp4", 0.05, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutActivity.class)
                .putExtra("path", shortClip.getAbsolutePath()).putExtra("thumb", "").putExtra("dura", 50L);
        // recreate destroys and rebuilds the screen before any tap.
        CutActivity cut = Robolectric.buildActivity(CutActivity.class, intent).setup().recreate().get();
        cut.findViewById(R.id.iv_done).performClick();
        // No wait is needed: for this very short clip, Done finishes at once, and the returned
        // path holds a file with the same byte length as the clip.
        assertTrue(cut.isFinishing());
        assertEquals(shortClip.length(), new File(shadowOf(cut).getResultIntent().getStringExtra("path")).length());

        File notAVideo = new File(dir, "notavideo.mp4");
        // 4096 bytes that form no video, under an .mp4 name.
        Files.write(notAVideo.toPath(), new byte[4096]);
        // Reuses the same intent with the new path and a 4 s length, so this is not the short-clip
        // case.
        intent.putExtra("path", notAVideo.getAbsolutePath()).putExtra("dura", 4000L);
        final CutActivity failing = Robolectric.buildActivity(CutActivity.class, intent).setup().get();
        CrystalRangeSeekbar bar = (CrystalRangeSeekbar) failing.findViewById(R.id.rangeSeekbar1);
        // Moves the minimum thumb from the left end to the middle, so a real cut is requested.
        drag(bar, bar.getHeight() / 2f, bar.getWidth() / 2f);
        failing.findViewById(R.id.iv_done).performClick();
        // The dialog is up right after the tap; when the failing cut ends, it must close while the
        // screen stays open.
        assertTrue(failing.progressExport.isShowing());
        Wait.until(() -> !failing.progressExport.isShowing());
        assertFalse(failing.isFinishing());
    }

    @Test
    public void mergeOfTwoPickedClipsGivesAFileAsLongAsBoth() throws Exception {
        final MergeActivity merge = Robolectric.buildActivity(MergeActivity.class).setup().get();
        final ShadowActivity shadow = shadowOf(merge);
        // In milliseconds; Clips.make takes seconds, hence length / 1000.0.
        int[] lengths = {2000, 1000};
        for (int length : lengths) {
            File clip = Clips.make(dir, "clip" + length + ".mp4", length / 1000.0, true);
            merge.findViewById(R.id.tv_pick).performClick();
            ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
            shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
            Wait.until(() -> shadow.peekNextStartedActivityForResult() != null);
            // Each picked clip is sent to the cut screen before it is listed.
            ShadowActivity.IntentForResult cut = shadow.getNextStartedActivityForResult();
            assertEquals(CutActivity.class.getName(), cut.intent.getComponent().getClassName());
            // Answers the cut as if nothing were trimmed: the whole clip, its full length as
            // "dur", and the range 0 to length.
            shadow.receiveResult(cut.intent, Activity.RESULT_OK, new Intent().putExtra("path", clip.getAbsolutePath())
                    .putExtra("thumb", cut.intent.getStringExtra("thumb")).putExtra("dur", length).putExtra("min", 0).putExtra("max", length));
        }
        merge.findViewById(R.id.tv_joint).performClick();
        // iv_done becomes visible when the merge is done, and dstMediaPath then names the output.
        Wait.until(() -> merge.findViewById(R.id.iv_done).getVisibility() == View.VISIBLE);
        // 2000 + 1000 ms.
        assertEquals(3000, DeviceMedia.probe(merge.dstMediaPath).durationMs, 150);
    }

    @Test
    public void mergeScreenPlaysNothingBeforeAClipAndListsAClipThatHasNoPreview() throws Exception {
        MergeActivity merge = Robolectric.buildActivity(MergeActivity.class).setup().get();
        // Both play controls, tapped with no clip listed, must leave the video still.
        merge.findViewById(R.id.tv_play).performClick();
        merge.findViewById(R.id.iv_play).performClick();
        assertFalse(((VideoView) merge.findViewById(R.id.simpleVideoView)).isPlaying());
        File clip = Clips.make(dir, "nopreview.mp4", 1, true);
        // The result is delivered directly with request code 11 and no "thumb" extra, so the row
        // has no preview image.
        merge.onActivityResult(11, Activity.RESULT_OK, new Intent().putExtra("path", clip.getAbsolutePath())
                .putExtra("dur", 1000).putExtra("min", 0).putExtra("max", 1000));
        RecyclerView strip = (RecyclerView) merge.findViewById(R.id.rv_filter);
        // Taps.show lays out the first row; its title shows the 1000 ms length as "00:01".
        assertEquals("00:01", ((TextView) Taps.show(strip, 0).findViewById(R.id.tv_title)).getText().toString());
        merge.findViewById(R.id.tv_play).performClick();
        // Once a clip is listed, the same control plays it.
        assertTrue(((VideoView) merge.findViewById(R.id.simpleVideoView)).isPlaying());
    }

    @Test
    public void shareSendsTheVideosUri() throws Exception {
        // FileProvider keeps each authority's roots in a static cache; every test has new folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        File clip = Clips.make(dir, "share.mp4", 1, true);
        // The "uri" extra is a plain file path, not a Uri.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("uri", clip.getAbsolutePath());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        share.findViewById(R.id.tv_share).performClick();
        // Share opens a chooser that wraps the send Intent in EXTRA_INTENT.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The clip goes out as a content Uri from a FileProvider, not as a file Uri.
        assertEquals("content", stream.getScheme());
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            int size = 0;
            // Counts the bytes one at a time, to compare with the clip's size.
            while (in.read() >= 0) {
                size++;
            }
            assertEquals(clip.length(), size);
        }
        assertTrue(stream.toString().contains("multipicker.fileprovider"));
    }
}
