/*
 * Lets the user pick a time span of a video and saves that span as a new file in VideoFX/temp on
 * external storage, returning it to the caller as the activity result. The caller passes the
 * source path, a thumbnail and the length in milliseconds; a range seekbar works in tenths of a
 * second, and its listener keeps the chosen start and end in milliseconds for the play buttons and
 * the export. On Done, a span whose length changed is cut by ffmpeg on a background thread while a
 * progress dialog shows the encoded time, and otherwise the source is copied byte for byte. Output
 * names come from a counter in LogoApplication that each export raises.
 */
package com.priterix.videofx;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.priterix.videofx.application.LogoApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CutActivity extends AppCompatActivity {
    VideoView simpleVideoView;
    String path,thumb;
    CrystalRangeSeekbar rangeSeekbar;
    TextView tvMin,tvMax,tvPlay,tvdone;
    ImageView ivPlay,ivDone;
    /**
     * minnValue and maxxValue are the selected start and end in milliseconds, multiples of 100
     * because they come from seekbar units; lastSeek is where the preview jumps when a drag ends,
     * and it starts at 100 to match the first seek in onCreate.
     */
    int minnValue=0,maxxValue=0,lastSeek=100;
    /**
     * Source length in milliseconds from the dura extra; the seekbar range and the result for an
     * unchanged span are built from it.
     */
    long dur;
    ProgressDialog progressExport;
    /**
     * Span length at start, compared on Done to tell whether the selection changed.
     */
    int firstDuration=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The intent, extras included, is the same when the screen is created again.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            path= extras.getString("path");
            thumb= extras.getString("thumb");
            dur=extras.getLong("dura");
            Log.d("pesan","dur="+dur);
        }
        simpleVideoView = (VideoView) findViewById(R.id.simpleVideoView); // initiate a video view
        Uri uri = Uri.parse(path);
        simpleVideoView.setVideoURI(uri);
        rangeSeekbar=(CrystalRangeSeekbar)findViewById(R.id.rangeSeekbar1);
        tvMin=(TextView)findViewById(R.id.tv_left);
        tvMax=(TextView)findViewById(R.id.tv_right);
        tvPlay=(TextView)findViewById(R.id.tv_play);
        tvdone=(TextView)findViewById(R.id.tv_done);
        ivPlay=(ImageView)findViewById(R.id.iv_play);
        ivDone=(ImageView)findViewById(R.id.iv_done);
        progressExport=new ProgressDialog(this);
        // Prepares the ffmpeg binary that the Done handler later runs through FFmpeg.getInstance;
        // the callbacks are empty, so nothing here waits for loading to finish.
        FFmpeg ffmpegLoader = FFmpeg.getInstance(this);
        try {
            ffmpegLoader.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onStart() {
                }
                @Override
                public void onFailure() {
                }
                @Override
                public void onSuccess() {
                }
                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegNotSupportedException e) {}
        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The span length is compared with the starting length. With dur=12345 the
                // starting span is 12300, so a selection of any other length goes to ffmpeg, and
                // one of 12300 ms is copied as is.
                if(firstDuration!=(maxxValue-minnValue)){
                    progressExport.setMessage("Cut Video...");
                    progressExport.setCancelable(false);
                    progressExport.setCanceledOnTouchOutside(false);
                    progressExport.show();
                    final File OUTPUT_DIR = new File(Environment.getExternalStorageDirectory(), "VideoFX/temp");
                    if(!OUTPUT_DIR.exists()){
                        OUTPUT_DIR.mkdirs();
                    }
                    // The LogoApplication counter is read for the file name and then increased, so
                    // back-to-back exports get different names, cut3.mp4 then cut4.mp4 when the
                    // counter starts at 3.
                    final File dst = new File(OUTPUT_DIR.getAbsolutePath() + "/cut"+((LogoApplication)getApplication()).jumlahExternal+".mp4");
                    ((LogoApplication)getApplication()).jumlahExternal++;
                    // Times go to ffmpeg in seconds: min=1500 and max=4200 give -ss 1.5 -t 2.7,
                    // and -vcodec copy keeps the video stream without re-encoding. The string is
                    // split on spaces below, so the output path must hold no spaces.
                    String coba="-ss "+minnValue/1000f+" -t "+(maxxValue-minnValue)/1000f+" -vcodec copy "+dst.getAbsolutePath();
                    Log.d("pesan","min="+minnValue);
                    Log.d("pesan","max="+maxxValue);
                    Log.d("pesan","s="+coba);
                    String[] isi=coba.split(" ");
                    // Three slots are reserved in front for -y, which lets ffmpeg overwrite an
                    // existing output, and for -i with the input path, placed as one element so
                    // spaces in it stay intact.
                    final String[] cmd=new String[isi.length+3];
                    cmd[0]="-y";
                    cmd[1]="-i";
                    cmd[2]=path;
                    for(int a=0;a<isi.length;a++){
                        cmd[a+3]=isi[a];
                    }
                    // The ffmpeg call starts from a new thread, and every callback that touches
                    // the dialog or finishes the screen goes through runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FFmpeg ffmpeg = FFmpeg.getInstance(CutActivity.this);
                            try {
                                ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {

                                    @Override
                                    public void onStart() {}

                                    @Override
                                    public void onProgress(String message) {
                                        Log.d("pesano", "cmd ="+message);
                                        // Only status lines carrying frame, fps and time are used.
                                        // For a line with time=00:00:01.50 followed by more text,
                                        // splitting on time= and then on a space yields
                                        // 00:00:01.50, which replaces the dialog text because it
                                        // contains a colon; a time token with nothing after it is
                                        // skipped.
                                        if(message.contains("frame=")&&message.contains("fps=")&&message.contains("time=")){
                                            String[] mo=message.split("time=");
                                            if(mo.length>1){
                                                final String[] mot=mo[1].split(" ");
                                                if(mot.length>1){
                                                    Log.d("pesanp","mo="+mot[0]);
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if(mot[0].contains(":")){
                                                                progressExport.setMessage("Cut Video "+mot[0]);
                                                            }

                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    }
                                    // A failed cut only closes the dialog; no result is set and
                                    // the user stays on this screen.
                                    @Override
                                    public void onFailure(String message) {
                                        Log.d("pesano", "cmd ="+message);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressExport.dismiss();
                                            }
                                        });
                                    }
                                    @Override
                                    public void onSuccess(String message) {
                                        Log.d("pesano", "cmd ="+message);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressExport.dismiss();
                                                Intent returnIntent = new Intent();
                                                returnIntent.putExtra("path",dst.getAbsolutePath());
                                                returnIntent.putExtra("thumb",thumb);
                                                // Here dur is the cut length in milliseconds, 2700
                                                // for the 1500 to 4200 example, and min and max are
                                                // the span bounds in the source.
                                                returnIntent.putExtra("dur"    ,maxxValue-minnValue);
                                                returnIntent.putExtra("min"    ,minnValue);
                                                returnIntent.putExtra("max"    ,maxxValue);
                                                setResult(RESULT_OK,returnIntent);
                                                finish();
                                            }
                                        });
                                    }
                                    @Override
                                    public void onFinish() {
                                        Log.d("pesano", "finish ="+System.currentTimeMillis());
                                    }
                                });
                            } catch (FFmpegCommandAlreadyRunningException e) {
                                // Reached when another ffmpeg command is still running; the dialog
                                // is closed and nothing is returned.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressExport.dismiss();
                                    }
                                });
                            }
                        }
                    }).start();
                }else{
                    // For an unchanged span the source is copied under the next cut name without
                    // ffmpeg, and dur is the full source length rather than the rounded span, so a
                    // 12345 ms clip reports 12345 while max is 12300.
                    String out="cut"+((LogoApplication)getApplication()).jumlahExternal+".mp4";
                    ((LogoApplication)getApplication()).jumlahExternal++;
                    try {
                        File dst=copyFile(path,out);
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("path",dst.getAbsolutePath());
                        returnIntent.putExtra("thumb",thumb);
                        returnIntent.putExtra("dur"    ,(int)(dur));
                        returnIntent.putExtra("min"    ,minnValue);
                        returnIntent.putExtra("max"    ,maxxValue);
                        setResult(RESULT_OK,returnIntent);
                        finish();
                    } catch (IOException e) {
                        // If the copy fails, the stack trace is printed and the screen stays open
                        // without a result.
                        e.printStackTrace();
                    }

                    Log.d("pesanm","sur="+dur);
                }
            }
        });
        tvdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(path);
                simpleVideoView.setVideoURI(uri);
                // The preview plays from the selected start, and the delayed task pauses it after
                // the span length; with min=1500 and max=4200 it pauses about 2700 ms later.
                simpleVideoView.seekTo(minnValue);
                simpleVideoView.start();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // stop playback at the end of the selected range
                        if(simpleVideoView.isPlaying()){
                            simpleVideoView.pause();
                        }
                    }
                }, maxxValue-minnValue);
            }
        });
        // Same preview as the play icon, bound to the text label.
        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(path);
                simpleVideoView.setVideoURI(uri);
                simpleVideoView.seekTo(minnValue);
                simpleVideoView.start();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // stop playback at the end of the selected range
                        if(simpleVideoView.isPlaying()){
                            simpleVideoView.pause();
                        }
                    }
                }, maxxValue-minnValue);
            }
        });
        // Seekbar values are tenths of a second, so dur=12345 gives a maximum of 123.
        rangeSeekbar.setMaxValue((int)(dur/100));
        Log.d("pesan","range max="+(int)(dur/100));
        // Integer division gives a minimum thumb gap in seekbar units. With dur=12345 this is
        // 1000/123 = 8. A clip shorter than a tenth of a second counts as one unit.
        rangeSeekbar.setGap(1000/Math.max(1, dur/100));

        rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // Whichever thumb moved becomes the seek target for the end of the drag; the start
                // is checked first, so if both changed in one event the start wins.
                if(minValue.intValue()*100!=minnValue){
                    Log.d("pesan","min change");
                    lastSeek=minValue.intValue() * 100;
                }else if(maxValue.intValue() * 100!=maxxValue){
                    Log.d("pesan","max change");
                    lastSeek=maxValue.intValue() * 100;
                }
                // Seekbar units times 100 give milliseconds, and dividing by 10f gives seconds for
                // the labels: a thumb at 42 stores 4200 and shows 4.2 S.
                minnValue=minValue.intValue() * 100;
                maxxValue  =maxValue.intValue() * 100;
                tvMin.setText(minValue.intValue()/10f + " S");
                tvMax.setText(maxValue.intValue()/10f + " S");
            }
        });
        rangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                Log.d("pesann","final change");
                // Shows the frame at the edge that was dragged last.
                simpleVideoView.seekTo(lastSeek);
            }
        });
        // The starting state is a full selection: with dur=12345, max becomes 123*100=12300 and
        // firstDuration 12300, and the seek to 100 ms shows an early frame.
        simpleVideoView.seekTo(100);
        minnValue=0;
        maxxValue=(int)(dur/100)*100;
        firstDuration=maxxValue-minnValue;
        Log.d("pesan","thum="+thumb+",path="+path+",dur="+dur);
    }
    /**
     * Copies a file into VideoFX/temp on external storage under the given name and returns the new
     * file, replacing any file already there. Both streams are closed in finally blocks, output
     * before input, even when a read or write throws.
     */
    public static File copyFile(String srcPath, String isi) throws IOException {
        File src = new File(srcPath);
        final File OUTPUT_DIR = new File(Environment.getExternalStorageDirectory(), "VideoFX/temp");
        if(!OUTPUT_DIR.exists()){
            OUTPUT_DIR.mkdirs();
        }
        File dst = new File(OUTPUT_DIR.getAbsolutePath() + "/"+isi);
        Log.d("pesanp","file21="+src.getAbsolutePath());
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at the end of the file, which ends the loop, and each chunk is
                // written with the length actually read, at most 1024 bytes.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return dst;
    }
}
