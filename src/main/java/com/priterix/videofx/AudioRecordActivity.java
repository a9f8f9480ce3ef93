/*
 * Records microphone audio to an AAC file in an MPEG-4 container and returns that file's path to
 * whoever started the screen. A single text view toggles the recording. While recorder is null a
 * tap starts a new take; otherwise it stops the take, sets RESULT_OK and finishes. Because
 * recorder is the only state that picks the branch, every path that ends a recording sets it back
 * to null.
 */
package com.priterix.videofx;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

/**
 * Records from the microphone into VideoFX/temp; Stop returns the file's path in "result".
 */
public class AudioRecordActivity extends AppCompatActivity {
    TextView tvRecord, tvStatus;
    MediaRecorder recorder;
    File output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_record);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tvRecord = (TextView) findViewById(R.id.tv_record);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // recorder doubles as the recording flag. A failed prepare leaves it null, so the
                // next tap tries a fresh recording.
                if (recorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
    }

    private void startRecording() {
        File OUTPUT_DIR = new File(Environment.getExternalStorageDirectory(), "VideoFX/temp");
        if (!OUTPUT_DIR.exists()) {
            OUTPUT_DIR.mkdirs();
        }
        // The millisecond timestamp gives each take its own file name, so earlier takes in the
        // temp folder are kept.
        output = new File(OUTPUT_DIR, "record" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        // MediaRecorder needs the source first, then the output format, then the encoder and the
        // file, all before prepare. Changing this order makes the setters throw
        // IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(output.getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();
            tvRecord.setText("Stop");
            tvStatus.setText("Recording...");
        } catch (IOException e) {
            // On failure the recorder is released and cleared while the label still reads as
            // before, so the screen stays ready for another attempt.
            Log.d("pesan", "record failed " + e.getMessage());
            recorder.release();
            recorder = null;
        }
    }

    private void stopRecording() {
        // stop must come before release. The caller receives the path that startRecording stored
        // in output.
        recorder.stop();
        recorder.release();
        recorder = null;
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", output.getAbsolutePath());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a recording still running when the screen is hidden reaches this branch. No result
        // is set here, so the caller sees the default RESULT_CANCELED.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
