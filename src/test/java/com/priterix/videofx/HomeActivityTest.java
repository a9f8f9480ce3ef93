/*
 * Robolectric tests that drive the home screen's Import, Record and Merge buttons and follow each
 * one to the next screen. Picker and camera results are fed back through the shadow activity.
 * Wait.until then turns the main looper until background work has started the editor, and the
 * editor's "uri" extra is probed with DeviceMedia for its length and audio. The record helper
 * fills the camera's output Uri itself, so the result can go to the same activity or to a
 * recreated one. Clips come from Clips.make on the test's external storage.
 */
package com.priterix.videofx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priterix.videofx.host.DeviceMedia;
import com.kbeanie.multipicker.api.Picker;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Returns the launched activity itself, for tests that need no controller.
     */
    private HomeActivity start() {
        return launch().get();
    }

    private ActivityController<HomeActivity> launch() {
        // Grants storage, camera and microphone before setup, so these tests run with the
        // permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    @Test
    public void homeStartsWithImportAndRecord() {
        // Built without granting any permission, so both buttons must be shown even before any
        // access is held.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View importButton = home.findViewById(R.id.tv_import);
        View recordButton = home.findViewById(R.id.tv_record);
        assertTrue(importButton.isShown() && recordButton.isShown());
        // Each button is a layout whose first child is its label; the cast fails if that child
        // changes.
        assertEquals("Import", ((TextView) ((ViewGroup) importButton).getChildAt(0)).getText().toString());
        assertEquals("Record", ((TextView) ((ViewGroup) recordButton).getChildAt(0)).getText().toString());
    }

    @Test
    public void importOfClipWithoutAudioOpensEditorWithSilentTrack() throws Exception {
        // A two-second clip with no audio track in DCIM, made with the last argument false as for
        // the silent clips in the other tests.
        File clip = Clips.make(new File(Environment.getExternalStorageDirectory(), "DCIM"), "mute.mp4", 2, false);
        HomeActivity home = start();
        home.findViewById(R.id.tv_import).performClick();
        final ShadowActivity shadow = shadowOf(home);
        // The click starts the device video picker for a result, with request code
        // PICK_VIDEO_DEVICE.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Picker.PICK_VIDEO_DEVICE, pick.requestCode);
        // Starting for a result is also queued as a plain started activity; this drops the
        // picker's entry, so the next started activity read later is the editor.
        shadow.getNextStartedActivity();
        // Answers with the clip's file Uri; the editor is not started at once, hence the wait
        // below.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        Wait.until(() -> shadow.peekNextStartedActivity() != null);
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(EditNewActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the imported file as the string extra "uri". It must now have an
        // audio track although the source had none, and keep its 2000 ms length within 150 ms.
        DeviceMedia.Info imported = DeviceMedia.probe(editor.getStringExtra("uri"));
        assertTrue(imported.hasAudio);
        assertEquals(2000, imported.durationMs, 150);
    }

    /** Taps Record and leaves a one-second take where the camera was told to write it. */
    private static Intent record(HomeActivity home) throws Exception {
        // FileProvider keeps each authority's roots in a static cache; every test has new folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        home.findViewById(R.id.tv_record).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Picker.PICK_VIDEO_CAMERA, camera.requestCode);
        // Record starts the camera for a result with PICK_VIDEO_CAMERA; this drops the same intent
        // from the plain started queue.
        shadowOf(home).getNextStartedActivity();
        File recorded = Clips.make(new File(Environment.getExternalStorageDirectory(), "camera"), "take.mp4", 1, true);
        // The camera intent names the target in EXTRA_OUTPUT; copying the one-second clip there
        // through the content resolver does the camera's part.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = home.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(recorded.toPath()));
        }
        // Returned so that the caller can answer this same request with receiveResult.
        return camera.intent;
    }

    @Test
    public void recordOpensTheCameraAndTheRecordingGoesToTheEditor() throws Exception {
        HomeActivity home = start();
        Intent camera = record(home);
        final ShadowActivity shadow = shadowOf(home);
        // The result Intent is empty, so the app has to find the take at the EXTRA_OUTPUT
        // location, not in the result data.
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent());
        Wait.until(() -> shadow.peekNextStartedActivity() != null);
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(EditNewActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1000, DeviceMedia.probe(editor.getStringExtra("uri")).durationMs, 150);
    }

    @Test
    public void aRecordingThatReturnsToARecreatedHomeStillReachesTheEditor() throws Exception {
        ActivityController<HomeActivity> controller = launch();
        record(controller.get());
        // recreate destroys the activity and builds a new one that never saw the Record click; it
        // must still know where the take was written in order to pass it on.
        final HomeActivity home = controller.recreate().get();
        // Called directly because the request belonged to the old instance. The request code and
        // the empty data match what the camera would return.
        home.onActivityResult(Picker.PICK_VIDEO_CAMERA, Activity.RESULT_OK, new Intent());
        Wait.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(EditNewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // progressExport must not be left showing once the editor has started.
        assertFalse(home.progressExport.isShowing());
    }

    @Test
    public void anImportWhoseSilentTrackCannotBeWrittenOpensNoEditor() throws Exception {
        File clip = Clips.make(new File(Environment.getExternalStorageDirectory(), "DCIM"), "mute.mp4", 1, false);
        // a file where the temp folder goes
        File temp = new File(Environment.getExternalStorageDirectory(), "VideoFX/temp");
        temp.getParentFile().mkdirs();
        // createNewFile returns true only if nothing was at that path, so the path now holds a
        // plain file and the temp folder cannot be made.
        assertTrue(temp.createNewFile());
        final HomeActivity home = start();
        home.findViewById(R.id.tv_import).performClick();
        ShadowActivity shadow = shadowOf(home);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        shadow.getNextStartedActivity();
        // Empties the log, so the wait below sees only lines from this import.
        ShadowLog.clear();
        // the mux's onFinish logs "finish ="
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        // Waits for both the dialog to close and the mux to finish, so the check below cannot pass
        // merely because the work is still running.
        Wait.until(() -> !home.progressExport.isShowing()
                && ShadowLog.getLogsForTag("pesano").stream().anyMatch(log -> log.msg.startsWith("finish")));
        // No editor was started: an import whose silent track fails goes no further.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void mergeButtonOpensMergeActivity() {
        HomeActivity home = start();
        home.findViewById(R.id.tv_merge).performClick();
        assertEquals(MergeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
