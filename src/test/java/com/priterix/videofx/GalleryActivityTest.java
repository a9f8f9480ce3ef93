/*
 * Robolectric tests for GalleryActivity over three clips in two folders: a.mp4, the oldest, in
 * DCIM, plus b.mp4 without audio and c.mp4 in Movies. They check the grid's folder headers and
 * clip cells, the merge strip filled by tapping clips, and the merged result on Done. They also
 * check that failing or blocked ffmpeg steps close the progress dialog and keep the screen. The
 * temp folder is blocked by putting a plain file at its path, and a busy ffmpeg is simulated by
 * first starting a long real-time command.
 */
package com.priterix.videofx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.priterix.videofx.application.LogoApplication;
import com.priterix.videofx.custom.FrameLayout2;
import com.priterix.videofx.host.DeviceMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private GalleryActivity gallery;
    private RecyclerView grid;

    @Before
    public void twoFolders() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File older = Clips.make(new File(storage, "DCIM"), "a.mp4", 2, true);
        // Modification times set the order: a.mp4 is a minute old, b.mp4 half a minute, and c.mp4
        // is new.
        older.setLastModified(System.currentTimeMillis() - 60000);
        Clips.make(new File(storage, "Movies"), "b.mp4", 1, false).setLastModified(System.currentTimeMillis() - 30000);
        Clips.make(new File(storage, "Movies"), "c.mp4", 1, true);
        gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        grid = (RecyclerView) gallery.findViewById(R.id.rv_gallery);
    }

    private String header(int position) {
        return ((TextView) Taps.show(grid, position).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void videosInTwoFoldersShowUnderTwoHeaders() {
        // headers and clips, newest folder first, then the closing empty header
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(0, grid.getAdapter().getItemViewType(0));
        assertEquals("Movies", header(0));
        assertEquals(1, grid.getAdapter().getItemViewType(1));
        assertEquals(1, grid.getAdapter().getItemViewType(2));
        assertEquals("DCIM", header(3));
        assertEquals(1, grid.getAdapter().getItemViewType(4));
    }

    /**
     * Native graphics mode gives bitmaps real pixels, which the opacity check reads. Thumbnails
     * load asynchronously, so the test waits until both cells hold a bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clipCellsInTheGridAndTheStripShowTheClipsFrame() throws Exception {
        Taps.row(grid, 1);
        RecyclerView strip = (RecyclerView) gallery.findViewById(R.id.rv_merge);
        Wait.until(() -> picture(Taps.show(grid, 1), R.id.iv_image) != null && picture(Taps.show(strip, 0), R.id.iv_lock) != null);
        for (Bitmap frame : new Bitmap[]{picture(Taps.show(grid, 1), R.id.iv_image), picture(Taps.show(strip, 0), R.id.iv_lock)}) {
            // the cell's square, centre-cropped from the clip: opaque where the clip has its picture
            assertEquals(frame.getWidth(), frame.getHeight());
            assertEquals(0xff, Color.alpha(frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2)));
        }
    }

    private static Bitmap picture(View cell, int id) {
        Drawable picture = ((ImageView) cell.findViewById(id)).getDrawable();
        // getCurrent resolves a container drawable to its layer in use. Any non-Glide drawable, or
        // none at all, gives null, so the wait keeps polling.
        picture = picture == null ? null : picture.getCurrent();
        return picture instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) picture).getBitmap() : null;
    }

    @Test
    public void twoClipsAndDoneReturnAFileAsLongAsBoth() throws Exception {
        // c.mp4 at 1 s and a.mp4 at 2 s are merged, so the result must last about 3 s.
        Taps.row(grid, 1);
        Taps.row(grid, 4);
        assertEquals(2, ((RecyclerView) gallery.findViewById(R.id.rv_merge)).getAdapter().getItemCount());
        gallery.findViewById(R.id.iv_done).performClick();
        Wait.until(gallery::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        String result = shadowOf(gallery).getResultIntent().getStringExtra("result");
        assertEquals(3000, DeviceMedia.probe(result).durationMs, 200);
    }

    /** A file where the temp folder goes: no ffmpeg step can write there. */
    private static void tempFolderBlocked(boolean blocked) throws Exception {
        File temp = new File(Environment.getExternalStorageDirectory(), "MusicVideoMaker");
        // The assertion makes sure the create or delete really happened, so the following steps
        // run in the intended state.
        assertTrue(blocked ? temp.createNewFile() : temp.delete());
    }

    /** Done while another ffmpeg command runs: the dialog closes and the screen stays. */
    private void doneWhileFFmpegIsBusy() throws Exception {
        // -re with a 60 s null output keeps one ffmpeg process running while Done is clicked. The
        // finally block kills it even if an assertion fails.
        FFmpeg.getInstance(gallery).execute(new String[]{"-re", "-f", "lavfi", "-i", "anullsrc", "-t", "60", "-f", "null", "-"},
                new ExecuteBinaryResponseHandler());
        try {
            gallery.findViewById(R.id.iv_done).performClick();
            Wait.until(() -> !gallery.progressExport.isShowing());
            assertFalse(gallery.isFinishing());
        } finally {
            FFmpeg.getInstance(gallery).killRunningProcesses();
        }
    }

    /** Done, then the dialog closed and the ffmpeg step's onFinish logged "finish =". */
    private void doneAndWait() throws Exception {
        // Cleared so that the wait only sees the finish message produced by this Done click.
        ShadowLog.clear();
        gallery.findViewById(R.id.iv_done).performClick();
        Wait.until(() -> !gallery.progressExport.isShowing()
                && ShadowLog.getLogsForTag("pesano").stream().anyMatch(log -> log.msg.startsWith("finish")));
    }

    @Test
    public void anAudioStepThatFailsOrCannotStartKeepsTheClipsOnScreen() throws Exception {
        // With the temp folder blocked, Done on the silent clip alone, and then with c.mp4 added,
        // must keep the gallery open. After unblocking, a busy ffmpeg must too, and both clips
        // stay in the strip.
        tempFolderBlocked(true);
        Taps.row(grid, 2); // the clip without audio, alone
        doneAndWait();
        assertFalse(gallery.isFinishing());
        Taps.row(grid, 1);
        doneAndWait();
        assertFalse(gallery.isFinishing());
        tempFolderBlocked(false);
        doneWhileFFmpegIsBusy();
        assertEquals(2, ((RecyclerView) gallery.findViewById(R.id.rv_merge)).getAdapter().getItemCount());
    }

    @Test
    public void aSoundMixThatFailsOrCannotStartKeepsNoSoundAndClosesItsDialog() throws Exception {
        LogoApplication app = (LogoApplication) gallery.getApplication();
        FrameLayout2 sound = new FrameLayout2(gallery);
        // A 1 s clip with audio is added as a sound bar, so Done reaches the mix step. Neither a
        // blocked folder nor a busy ffmpeg may leave a stored sound path.
        sound.setPath(Clips.make(Environment.getExternalStorageDirectory(), "sound.mp4", 1, true).getAbsolutePath());
        app.getImageArray3().add(sound);
        tempFolderBlocked(true);
        Taps.row(grid, 1); // a clip with audio goes straight to the mix
        doneAndWait();
        assertFalse(gallery.isFinishing());
        tempFolderBlocked(false);
        doneWhileFFmpegIsBusy();
        assertEquals("", app.getSoundPath());
    }

    @Test
    public void aFourthClipWithoutMergeOpensSales() {
        // Taps c, b, a, then c again: the strip stays at three clips, and the fourth tap starts
        // SalesActivity with INT_I_NEED 6.
        Taps.row(grid, 1);
        Taps.row(grid, 2);
        Taps.row(grid, 4);
        Taps.row(grid, 1);
        assertEquals(3, ((RecyclerView) gallery.findViewById(R.id.rv_merge)).getAdapter().getItemCount());
        Intent sales = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SalesActivity.class.getName(), sales.getComponent().getClassName());
        assertEquals(6, sales.getIntExtra("INT_I_NEED", 0));
    }
}
