/*
 * Robolectric tests for EditNewActivity, each opening a two-second clip with audio. They tap rows
 * of the filter and effect lists and check what LogoApplication stores. They also follow the text,
 * music and clip buttons into their child screens and feed the results back. A full export with
 * one transparent text bar is checked for the shared file's length and audio.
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
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.priterix.videofx.application.LogoApplication;
import com.priterix.videofx.custom.FrameLayout2;
import com.priterix.videofx.host.DeviceMedia;
import com.priterix.videofx.iap.iapvar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditNewActivityTest {
    private EditNewActivity editor;
    private File clip;

    @Before
    public void open() throws Exception {
        clip = Clips.make(new File(Environment.getExternalStorageDirectory(), "DCIM"), "edit.mp4", 2, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNewActivity.class).putExtra("uri", clip.getAbsolutePath());
        editor = Robolectric.buildActivity(EditNewActivity.class, intent).setup().get();
    }

    @Test
    public void filterTapStoresAndSelectsIt() {
        // Row 2 stores filter02.png and becomes the adapter's selected row.
        Taps.row((RecyclerView) editor.findViewById(R.id.rv_filter), 2);
        assertEquals("filter02.png", ((LogoApplication) editor.getApplication()).getImageFilter());
        assertEquals(2, editor.filterAdapter.selected);
    }

    @Test
    public void lockedFilterOpensSalesAndStoresNothing() {
        // Row 21 is locked. It starts SalesActivity for result 10001 with INT_I_NEED 4, leaves the
        // stored filter empty and leaves filter_v1 false.
        Taps.row((RecyclerView) editor.findViewById(R.id.rv_filter), 21);
        ShadowActivity.IntentForResult sales = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SalesActivity.class.getName(), sales.intent.getComponent().getClassName());
        assertEquals(4, sales.intent.getIntExtra("INT_I_NEED", 0));
        assertEquals(10001, sales.requestCode);
        assertEquals("", ((LogoApplication) editor.getApplication()).getImageFilter());
        assertFalse(iapvar.filter_v1);
    }

    @Test
    public void effectTapCopiesItsGifAndStoresItAndLocksFromTheFifteenth() {
        RecyclerView effects = (RecyclerView) editor.findViewById(R.id.rv_effect);
        // Row 3 copies its gif to VideoFX/temp/input3.gif and stores that path as the overlay. Row
        // 15 is locked, starts an activity with INT_I_NEED 2 and leaves the stored overlay
        // unchanged.
        Taps.row(effects, 3);
        File gif = new File(Environment.getExternalStorageDirectory(), "VideoFX/temp/input3.gif");
        assertTrue(gif.exists());
        assertEquals(gif.getAbsolutePath(), ((LogoApplication) editor.getApplication()).getOverlayUri());
        Taps.row(effects, 15);
        assertEquals(2, shadowOf(editor).getNextStartedActivity().getIntExtra("INT_I_NEED", 0));
        assertEquals(gif.getAbsolutePath(), ((LogoApplication) editor.getApplication()).getOverlayUri());
    }

    @Test
    public void textAndSoundOpensTheTextEditorOnTheVideo() {
        // The text and sound button passes the same clip path to EditFixActivity in the uri extra.
        editor.findViewById(R.id.tv_text).performClick();
        Intent fix = shadowOf(editor).getNextStartedActivity();
        assertEquals(EditFixActivity.class.getName(), fix.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), fix.getStringExtra("uri"));
    }

    @Test
    public void musicFromAddMusicBecomesTheExportsMusic() {
        editor.findViewById(R.id.tv_music).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        AddMusicActivity music = Robolectric.buildActivity(AddMusicActivity.class, request.intent).setup().get();
        // The first row of the games tab is chosen. musicPath must end in Games_Tone_262.mp3 and
        // last about 1 s, within 100 ms.
        music.findViewById(R.id.tv_games).performClick();
        Taps.show((RecyclerView) music.findViewById(R.id.rv_effect), 0).findViewById(R.id.iv_lock2).performClick();
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(music).getResultIntent());
        assertTrue(editor.musicPath.endsWith("Games_Tone_262.mp3"));
        assertEquals(1000, DeviceMedia.probe(editor.musicPath).durationMs, 100);
    }

    @Test
    public void addClipsOpensTheGalleryWithTheCurrentClipAndTakesItsResult() {
        // Before the gallery opens, the current clip is stored first in the app's videos list, as
        // both title and thumbnail. The gallery's result path ends up in newString.
        editor.findViewById(R.id.tv_clips).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), ((LogoApplication) editor.getApplication()).getVideosList().get(0).getTitle());
        assertEquals(clip.getAbsolutePath(), ((LogoApplication) editor.getApplication()).getVideosList().get(0).getThumnail());
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("result", "/merged.mp4"));
        assertEquals("/merged.mp4", editor.newString);
    }

    @Test
    public void exportWithOneTextBarEndsInShareWithARealFile() throws Exception {
        // A fully transparent 160x120 bar from 0.5 s for 1 s is added straight to the app's text
        // bars. The export must then keep the 2 s length and the audio.
        FrameLayout2 bar = new FrameLayout2(editor);
        Bitmap text = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        text.eraseColor(Color.TRANSPARENT);
        bar.setBitmap(text);
        bar.setAwal(0.5f);
        bar.setDuration(1f);
        ((LogoApplication) editor.getApplication()).getImageArray2().add(bar);
        editor.findViewById(R.id.tv_export).performClick();
        final ShadowActivity shadow = shadowOf(editor);
        // The export finishes asynchronously, so the test waits for ShareActivity to be started
        // and then probes the file it receives.
        Wait.until(() -> shadow.peekNextStartedActivity() != null);
        Intent share = shadow.getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        DeviceMedia.Info exported = DeviceMedia.probe(share.getStringExtra("uri"));
        assertEquals(2000, exported.durationMs, 150);
        assertTrue(exported.hasAudio);
    }
}
