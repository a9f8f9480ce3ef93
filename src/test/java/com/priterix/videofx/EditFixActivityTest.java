/*
 * Robolectric tests for EditFixActivity, each starting from a three-second clip with audio in
 * DCIM. They drive the editor through its views and dialogs: scrubbing the thumbnail strip to move
 * the playhead, and adding text, sound, music and recording bars. They also pick overlays and
 * check that locked items start SalesActivity with a given INT_I_NEED. Child screens' results are
 * fed back with receiveResult, and saved output is checked by probing the written files through
 * DeviceMedia.
 */
package com.priterix.videofx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priterix.videofx.application.LogoApplication;
import com.priterix.videofx.custom.FrameLayout2;
import com.priterix.videofx.host.DeviceMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class EditFixActivityTest {
    private EditFixActivity editor;
    private ShadowActivity shadow;

    @Before
    public void open() throws Exception {
        File clip = Clips.make(new File(Environment.getExternalStorageDirectory(), "DCIM"), "fix.mp4", 3, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditFixActivity.class).putExtra("uri", clip.getAbsolutePath());
        // The watermark flips forever: frames must wait for the clock, not move it, from the start.
        ShadowChoreographer.setPaused(true);
        editor = Robolectric.buildActivity(EditFixActivity.class, intent).setup().get();
        shadow = shadowOf(editor);
        // Setup waits until ImageArray holds three entries, matching the three-second clip, before
        // any test runs.
        Wait.until(() -> editor.ImageArray.size() == 3);
    }

    /** Drags the thumbnail strip left by one thumbnail: the playhead moves one second on. */
    private void movePlayheadOneSecond() {
        View timeline = editor.findViewById(R.id.fl_timeline);
        // The move is 70 dp to the left in pixels, e.g. 140 px at density 2.0. The tv_waktu check
        // confirms it landed on 1.0.
        float step = 70 * editor.getResources().getDisplayMetrics().density, x = 300, y = 60;
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time, so the view treats them as one gesture.
        timeline.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x - step, y, 0));
        assertEquals("1.0", ((TextView) editor.findViewById(R.id.tv_waktu)).getText().toString());
    }

    private void addText(String text) {
        editor.findViewById(R.id.iv_texttool).performClick();
        // The text is added only when the dialog's check button is clicked after typing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.label_field)).setText(text);
        dialog.findViewById(R.id.d_check).performClick();
    }

    private Intent result(Activity activity) {
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void textToolAddsATextWithATwoSecondBarFromThePlayhead() {
        // A text added at the 1.0 s playhead gets a bar starting there, within 0.05, that lasts
        // exactly 2 s.
        movePlayheadOneSecond();
        addText("Hello");
        assertEquals("Hello", editor.TextArray.get(0).getText().toString());
        assertEquals(1, editor.ImageArray2.size());
        assertEquals(1f, editor.ImageArray2.get(0).getAwal(), 0.05f);
        assertEquals(2f, editor.ImageArray2.get(0).getDuration(), 0.001f);
    }

    @Test
    public void theTextsBarKeepsItsStartInTheTimeDialogAndAWidthWhenItsRightEndIsDraggedPastItsLeft() {
        // Setting the end to 2.50 in the time dialog keeps the 1 s start and leaves 1.5 s. The
        // right handle is then dragged 100 px past the bar's whole width, and width and duration
        // must stay positive.
        movePlayheadOneSecond();
        addText("Hello");
        FrameLayout2 bar = editor.ImageArray2.get(0);
        Locale locale = Locale.getDefault();
        // a locale that writes 1,00: the dialog's own numbers must read back
        Locale.setDefault(Locale.GERMANY);
        // Only opening the dialog runs under the German locale; the finally block restores the
        // default even if the click throws.
        try {
            editor.findViewById(R.id.tv_time).performClick();
        } finally {
            Locale.setDefault(locale);
        }
        Dialog time = ShadowDialog.getLatestDialog();
        ((EditText) time.findViewById(R.id.et_endsecond)).setText("2.50");
        time.findViewById(R.id.tv_ok).performClick();
        assertEquals(1f, bar.getAwal(), 0.05f);
        assertEquals(1.5f, bar.getDuration(), 0.05f);

        View right = bar.findViewById(R.id.iv_right);
        long now = SystemClock.uptimeMillis();
        right.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 10, 0));
        right.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 400 - bar.getWidth() - 100, 10, 0));
        assertTrue(bar.getLayoutParams().width > 0);
        assertTrue(bar.getDuration() > 0);
    }

    @Test
    public void withoutAVideoOrAPictureTheEditorClosesAndNothingFailsLater() throws Exception {
        // Only create runs, with no intent extras; the final assertion expects that alone to
        // finish the activity.
        ActivityController<EditFixActivity> empty = Robolectric.buildActivity(EditFixActivity.class).create();
        File sound = new File(Environment.getExternalStorageDirectory(), "Music/only.mp4");
        sound.getParentFile().mkdirs();
        // A lavfi sine with no video input, so this .mp4 has only an audio stream.
        DeviceMedia.run(DeviceMedia.FFMPEG, "-y", "-v", "error", "-f", "lavfi", "-i", "sine=duration=2", sound.getAbsolutePath());
        EditFixActivity noPicture = Robolectric.buildActivity(EditFixActivity.class,
                new Intent(editor, EditFixActivity.class).putExtra("uri", sound.getAbsolutePath())).setup().get();
        Wait.until(noPicture::isFinishing);
        // Three seconds of the main looper's posted work runs, so anything the two editors
        // scheduled runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(empty.get().isFinishing());
    }

    @Test
    public void lockedFontOpensSales() {
        addText("Hello");
        // Row 11 of the font list is locked: tapping it must start SalesActivity with INT_I_NEED
        // 3.
        Taps.row((RecyclerView) editor.findViewById(R.id.recycler_view), 11);
        Intent sales = shadow.getNextStartedActivity();
        assertEquals(SalesActivity.class.getName(), sales.getComponent().getClassName());
        assertEquals(3, sales.getIntExtra("INT_I_NEED", 0));
    }

    @Test
    public void soundFromAddSoundLandsAsABarAndSaveMixesIt() throws Exception {
        movePlayheadOneSecond();
        // The sound tool starts AddSoundActivity for request code 1. The child is built from that
        // very intent, a row is previewed and then chosen, and its result goes back to the editor.
        editor.findViewById(R.id.iv_musictool).performClick();
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        ActivityController<AddSoundActivity> list = Robolectric.buildActivity(AddSoundActivity.class, request.intent).setup();
        AddSoundActivity sounds = list.get();
        RecyclerView rows = (RecyclerView) sounds.findViewById(R.id.rv_effect);
        Taps.show(rows, 0).findViewById(R.id.ll_play).performClick();
        // The adapter's private mediaPlayer is read by reflection to check that the preview really
        // plays.
        MediaPlayer preview = ReflectionHelpers.getField(rows.getAdapter(), "mediaPlayer");
        assertTrue(preview.isPlaying());
        Taps.show(rows, 0).findViewById(R.id.iv_lock2).performClick();
        // Read again after the second tap, since that field may now hold another player.
        MediaPlayer measured = ReflectionHelpers.getField(rows.getAdapter(), "mediaPlayer");
        list.pause().stop().destroy();
        // the player of the last row tapped goes with the screen
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(measured).getState());
        shadow.receiveResult(request.intent, Activity.RESULT_OK, result(sounds));
        assertEquals(1, editor.ImageArray3.size());
        FrameLayout2 bar = editor.ImageArray3.get(0);
        assertEquals(1f, bar.getAwal(), 0.05f);
        assertEquals(1f, bar.getDuration(), 0.1f);

        // Save mixes the bars. The mix at LogoApplication's sound path must have audio and last
        // the 3 s of the clip, within 200 ms.
        editor.findViewById(R.id.iv_save).performClick();
        Wait.until(editor::isFinishing);
        DeviceMedia.Info mix = DeviceMedia.probe(((LogoApplication) editor.getApplication()).getSoundPath());
        assertTrue(mix.hasAudio);
        assertEquals(3000, mix.durationMs, 200);
    }

    @Test
    public void musicToolAddsThePickedAudioAsABar() throws Exception {
        File song = new File(Environment.getExternalStorageDirectory(), "Music/song.mp3");
        song.getParentFile().mkdirs();
        // A 2 s sine mp3 is picked through request code 9777. The test waits for the bar, whose
        // duration must follow the file's length.
        DeviceMedia.run(DeviceMedia.FFMPEG, "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=500:duration=2",
                song.getAbsolutePath());
        editor.findViewById(R.id.iv_music2tool).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(9777, pick.requestCode);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(song)));
        Wait.until(() -> editor.ImageArray3.size() == 1);
        assertEquals(2f, editor.ImageArray3.get(0).getDuration(), 0.1f);
    }

    @Test
    public void recordToolAddsTheRecordingAsABar() throws Exception {
        editor.findViewById(R.id.iv_recordtool).performClick();
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(3, request.requestCode);
        AudioRecordActivity recorder = Robolectric.buildActivity(AudioRecordActivity.class, request.intent).setup().get();
        // Tapping tv_record twice must finish the recorder, and its result yields a bar of about 1
        // s.
        recorder.findViewById(R.id.tv_record).performClick();
        recorder.findViewById(R.id.tv_record).performClick();
        assertTrue(recorder.isFinishing());
        shadow.receiveResult(request.intent, Activity.RESULT_OK, result(recorder));
        assertEquals(1, editor.ImageArray3.size());
        assertEquals(1f, editor.ImageArray3.get(0).getDuration(), 0.1f);
    }

    @Test
    public void overlayToolStoresTheTappedOverlayAndLocksFromTheTenth() {
        editor.findViewById(R.id.iv_overlaytool).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_overlaytool).getVisibility());
        RecyclerView overlays = (RecyclerView) editor.findViewById(R.id.recycler_view_overlay);
        // Row 1 stores overlay1.ts from the app's assets as the overlay uri. Row 10 is locked and
        // starts an activity with INT_I_NEED 2.
        Taps.row(overlays, 1);
        assertEquals("file:///android_asset/video/overlay1.ts", ((LogoApplication) editor.getApplication()).getOverlayUri());
        Taps.row(overlays, 10);
        assertEquals(2, shadow.getNextStartedActivity().getIntExtra("INT_I_NEED", 0));
    }

    @Test
    public void watermarkTapOpensSales() {
        // Tapping the watermark must start SalesActivity with INT_I_NEED 1.
        editor.findViewById(R.id.tv_watermark).performClick();
        Intent sales = shadow.getNextStartedActivity();
        assertEquals(SalesActivity.class.getName(), sales.getComponent().getClassName());
        assertEquals(1, sales.getIntExtra("INT_I_NEED", 0));
    }
}
