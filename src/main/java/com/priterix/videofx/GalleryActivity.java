/*
 * Lets the user pick videos from the device's media store, grouped by folder, into a horizontal
 * strip, and hands one playable file back through the activity result. On creation the gallery
 * grid is filled by scanning buckets newest first, and clips stored on the application object are
 * reloaded into the strip. Pressing done first gives any clip without an audio track the audio of
 * a bundled asset via ffmpeg. It then either merges several clips with the native library into a
 * new file or passes a single clip through. When the application holds sound effects, a further
 * ffmpeg step mixes them over the result's audio into a separate file recorded on the application.
 * Worker threads run the ffmpeg and merge steps, and the waiting and failed fields carry each
 * ffmpeg step's outcome back to them.
 */
package com.priterix.videofx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.priterix.videofx.adapter.ExampleAdapter;
import com.priterix.videofx.adapter.VideoAdapter2;
import com.priterix.videofx.application.LogoApplication;
import com.priterix.videofx.custom.ClickCallback;
import com.priterix.videofx.custom.FrameLayout2;
import com.priterix.videofx.custom.RecyclerItemClickListener;
import com.priterix.videofx.iap.iapvar;
import com.priterix.videofx.model.Item;
import com.priterix.videofx.model.VideoData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.wysaid.callback.exportCallback;
import org.wysaid.nativePort.CGEFFmpegNativeLibrary3;

/**
 * Results go out through setResult with the extra "result" holding a video path; the activity
 * finishes only on success, so after any failure the screen stays open with its clips.
 */
public class GalleryActivity extends AppCompatActivity {
    /**
     * Bucket names in scan order; bitmapList holds, at the same index, the path of that bucket's
     * newest existing video.
     */
    private List<String> bucketNames = new ArrayList<>();
    private List<String> bitmapList = new ArrayList<>();
    /**
     * Column order matters: both scans read the bucket name or display name at index 0 and the
     * file path at index 1 of these arrays.
     */
    private final String[] projection = {MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA};
    private final String[] projection2 = {MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA};
    /**
     * Grid rows in display order: a type-0 item for each bucket carrying its name, followed by
     * type-1 items carrying that bucket's video paths.
     */
    private ArrayList<Item> GalleryList = new ArrayList<>();
    private RecyclerView GalleryRecyclerView, videoRecyclerView;
    private ExampleAdapter GalleryAdapter;
    private VideoAdapter2 videoAdapter;
    /**
     * Clips queued for merging, in merge order; the merge reads each clip's title as its file path
     * and its duration as its end point.
     */
    private ArrayList<VideoData> videoList = new ArrayList<>();
    /**
     * Paths from the bucket scanned last by getVideos, with selected holding one false flag per
     * path at the same index; both are static and are cleared on every scan.
     */
    public static List<String> videosList = new ArrayList<>();
    public static List<Boolean> selected = new ArrayList<>();
    /**
     * One dialog is shared by the merge, audio and sound-mixing steps, so each step resets its
     * message and flags before showing it.
     */
    ProgressDialog progressExport;
    String outPutFile;
    ImageView ivDone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);

        // Runs before the empty type-0 item below is added, so that item ends up after every
        // bucket's rows.
        getVideoBuckets();

        GalleryList.add(new Item(0,""));

        GalleryRecyclerView = (RecyclerView) findViewById(R.id.rv_gallery);
        GalleryAdapter = new ExampleAdapter(this, GalleryList);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);

        ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                switch (GalleryAdapter.getItemViewType(position)) {
                    case 0:
                        return 3;
                    case 1:
                        return 1;
                    default:
                        return -1;
                }

            }
        });

        GalleryRecyclerView.setLayoutManager(mLayoutManager);
        GalleryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        GalleryRecyclerView.setAdapter(GalleryAdapter);

        GalleryRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, GalleryRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Only video cells respond; taps on headers are ignored.
                if (GalleryList.get(position).getType() == 1){// video item
                    // Without the merge_v1 flag the strip is capped: a tap while three clips are
                    // already queued opens the sales screen instead of adding a fourth.
                    if (!iapvar.merge_v1 && videoList.size() >= 3) {

                        Intent i = new Intent(GalleryActivity.this,SalesActivity.class);
                        i.putExtra("INT_I_NEED", 6);
                        startActivityForResult(i,10001);

                    }else {
                        Log.d("pesan","isi="+GalleryList.get(position).getIsi());
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(GalleryActivity.this, Uri.parse(GalleryList.get(position).getIsi()));
                        // The duration comes back as a string of milliseconds; for example "15230"
                        // becomes 15230, which is passed as both of the last two VideoData
                        // arguments.
                        String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        try {
                            mediaMetadataRetriever.release();
                        } catch (IOException e) {}
                        // A clip whose length cannot be read is not added.
                        if (duration == null)
                            return;
                        long dur = Long.parseLong(duration);
                        // Appending at the end keeps clips in tap order, which is the order they
                        // are merged in.
                        videoList.add(videoList.size(), new VideoData(GalleryList.get(position).getIsi(),GalleryList.get(position).getIsi(), 0,(int)dur, (int)dur));
                        videoAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        videoRecyclerView = (RecyclerView) findViewById(R.id.rv_merge);
        videoAdapter = new VideoAdapter2(this, videoList, new ClickCallback() {
            @Override
            public void Clicked(int pos) {
                // Removing by the position the adapter reports keeps videoList and the strip in
                // step.
                videoList.remove(pos);
                videoAdapter.notifyDataSetChanged();
            }
        });
        RecyclerView.LayoutManager videoLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        videoRecyclerView.setLayoutManager(videoLayoutManager);
        videoRecyclerView.setItemAnimator(new DefaultItemAnimator());
        videoRecyclerView.setAdapter(videoAdapter);

        File OUTPUT_DIR = new File(Environment.getExternalStorageDirectory(), "VideoFX");
        if (!OUTPUT_DIR.exists())
            OUTPUT_DIR.mkdirs();
        // The timestamp is taken once here, so a second merge from the same screen instance writes
        // to the same file.
        File dst = new File(OUTPUT_DIR.getAbsolutePath() + "/"+"VideoFX" + System.currentTimeMillis() + ".mp4");
        outPutFile = dst.getAbsolutePath();

        progressExport = new ProgressDialog(GalleryActivity.this);

        ivDone = (ImageView) findViewById(R.id.iv_done);
        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two or more clips take the merge path, and exactly one takes the pass-through
                // path below; an empty strip does nothing.
                if (videoList.size() > 1) {

                    progressExport.setMessage("Merge Video...");
                    progressExport.setCancelable(false);
                    progressExport.setCanceledOnTouchOutside(false);
                    progressExport.show();

                    // The whole sequence runs on one worker thread because it blocks while each
                    // ffmpeg step completes.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int k3 = 0; k3 < videoList.size(); k3++) {
                                // Only clips with no audio track are rewritten; clips that already
                                // have audio go to the merge unchanged.
                                if (!checkSound(videoList.get(k3).getTitle())){

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressExport.setMessage("Processing Audio...");
                                        }
                                    });

                                    // The bundled asset is copied out to MusicVideoMaker/temp on
                                    // every pass, overwriting the previous copy.
                                    File input1 = createFileFromInputStream("soundkosong2.mp4", "soundkosong2.mp4");

                                    File OUTPUT_DIR = new File(Environment.getExternalStorageDirectory(), "MusicVideoMaker/temp");
                                    if (!OUTPUT_DIR.exists())
                                        OUTPUT_DIR.mkdirs();
                                    // Each rewritten clip gets a new file name from the
                                    // application-wide counter, so copies made in one merge, or by
                                    // earlier screens, are not overwritten.
                                    final File f = new File(OUTPUT_DIR.getAbsolutePath() + "/vidsementara"+((LogoApplication)getApplication()).jumlahExternal+".mp4");
                                    ((LogoApplication)getApplication()).jumlahExternal++;

                                    String cmd = "-i " + input1 + " -codec copy -shortest " + f.getAbsolutePath();
                                    Log.d("pesanv", "cmd=" + cmd);
                                    // Splitting on spaces turns every token, paths included, into
                                    // one ffmpeg argument. cmd0 holds 6 tokens, and the 3
                                    // prepended below give 9: -y -i clip -i asset -codec copy
                                    // -shortest out, copying streams without re-encoding and
                                    // stopping at the shorter input.
                                    String[] cmd0 = cmd.split(" ");

                                    String[] cmd1 = new String[cmd0.length + 3];
                                    cmd1[0] = "-y";
                                    cmd1[1] = "-i";
                                    cmd1[2] = videoList.get(k3).getTitle();
                                    for (int k = 0; k < cmd0.length; k++)
                                        cmd1[k + 3] = cmd0[k];

                                    // Both flags are reset before each step, because the callbacks
                                    // only ever set failed and clear waiting.
                                    waiting = true;
                                    failed = false;

                                    // Copied to a final local so that the callback updates the
                                    // clip this step belongs to.
                                    final int index = k3;

                                    FFmpeg ffmpeg = FFmpeg.getInstance(GalleryActivity.this);
                                    try {
                                        // execute returns at once; the callbacks arrive later,
                                        // which is why the loop below waits for onFinish.
                                        ffmpeg.execute(cmd1, new ExecuteBinaryResponseHandler() {

                                            @Override
                                            public void onStart() {
                                            }

                                            @Override
                                            public void onProgress(String message) {
                                                Log.d("pesano", "cmd =" + message);

                                            }

                                            @Override
                                            public void onFailure(String message) {
                                                Log.d("pesano", "cmd =" + message);
                                                // Read by onFinish and by the worker thread once
                                                // waiting clears.
                                                failed = true;
                                            }

                                            @Override
                                            public void onSuccess(String message) {
                                                Log.d("pesano", "cmd =" + message);
                                            }

                                            @Override
                                            public void onFinish() {
                                                Log.d("pesano", "finish =" + System.currentTimeMillis());
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        // The clip's title now points at the copy that has
                                                        // an audio track, so the merge below reads that file
                                                        // instead of the original. A failed step writes no copy.
                                                        if (!failed)
                                                            videoList.get(index).setTitle(f.getAbsolutePath());
                                                        Log.d("pesanx", "k3="+index);
                                                        // Cleared last, after the title update, so that the
                                                        // worker thread reading this volatile flag also sees
                                                        // the new path when it leaves its wait loop.
                                                        waiting = false;
                                                    }
                                                });
                                            }
                                        });
                                    } catch (FFmpegCommandAlreadyRunningException e) {
                                        // Nothing was started, so no onFinish will clear waiting.
                                        failed = true;
                                        waiting = false;
                                    }
                                    // Polls every 10 ms until the UI thread clears waiting; an
                                    // interrupt is only logged, and the loop keeps waiting.
                                    while (waiting){
                                        try {
                                            Thread.sleep(10);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // A clip left without audio is not merged: the dialog closes
                                    // and the clips stay on the screen.
                                    if (failed) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressExport.dismiss();
                                            }
                                        });
                                        return;
                                    }
                                }
                            }
                            // Every clip starts at 0 and ends at its full duration, so each is
                            // merged whole; clips of 15230 and 8000 give awals [0, 0] and ahirs
                            // [15230, 8000].
                            String[] name = new String[videoList.size()];
                            float[] awals = new float[videoList.size()];
                            float[] ahirs = new float[videoList.size()];
                            for (int k1=0;k1<videoList.size();k1++){
                                name[k1] = videoList.get(k1).getTitle();
                                awals[k1] = 0;
                                ahirs[k1] = videoList.get(k1).getDuration();
                                Log.d("pesan","name[k1]="+name[k1]+",ahirs[k1]="+ahirs[k1]);
                            }
                            // The callback is built before the generate call below and receives
                            // the merge's progress as back.
                            new CGEFFmpegNativeLibrary3(new exportCallback(){
                                @Override
                                public void callbackCall(final int back) {
                                    Log.d("pesano","back="+back);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            progressExport.setMessage("Merge Video "+back+"%");

                                            // Only a value above 100 is taken as the end of the
                                            // merge; 100 itself just updates the message.
                                            if (back > 100){
                                                ((LogoApplication)getApplication()).setVideosList(videoList);
                                                // With no sound effects queued, the merged file is
                                                // the result; otherwise reFixSound mixes them and
                                                // returns the same path when it succeeds.
                                                if (!checkSoubEffect()) {
                                                    progressExport.dismiss();
                                                    Intent returnIntent = new Intent();
                                                    returnIntent.putExtra("result", outPutFile);
                                                    setResult(Activity.RESULT_OK, returnIntent);
                                                    finish();
                                                }else {
                                                    reFixSound(outPutFile);
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                            // Called on the same worker thread, after all audio steps have
                            // finished, so the titles in name already point at the rewritten
                            // copies.
                            CGEFFmpegNativeLibrary3.generateVideoWithFilter3(outPutFile,name,awals,ahirs);
                        }
                    }).start();
                }
                if (videoList.size() == 1){

                    // A clip that already has audio needs no ffmpeg step and is returned by its
                    // own path.
                    if (checkSound(videoList.get(0).getTitle())) {

                        ((LogoApplication)getApplication()).setVideosList(videoList);


                        if (!checkSoubEffect()){
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("result", videoList.get(0).getTitle());
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        }else {
                            reFixSound(videoList.get(0).getTitle());
                        }
                    }else {
                        // Same audio step as in the merge loop, but without the wait loop: the
                        // rest of the work happens in onFinish on the UI thread, and no progress
                        // dialog is shown.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                File input1 = createFileFromInputStream("soundkosong2.mp4", "soundkosong2.mp4");

                                File OUTPUT_DIR = new File(Environment.getExternalStorageDirectory(), "MusicVideoMaker/temp");
                                if (!OUTPUT_DIR.exists())
                                    OUTPUT_DIR.mkdirs();
                                final File f = new File(OUTPUT_DIR.getAbsolutePath() + "/vidsementara"+((LogoApplication)getApplication()).jumlahExternal+".mp4");
                                ((LogoApplication)getApplication()).jumlahExternal++;

                                String cmd = "-i " + input1 + " -codec copy -shortest " + f.getAbsolutePath();
                                Log.d("pesanv", "cmd=" + cmd);
                                String[] cmd0 = cmd.split(" ");
                                String[] cmd1 = new String[cmd0.length + 3];
                                cmd1[0] = "-y";
                                cmd1[1] = "-i";
                                cmd1[2] = videoList.get(0).getTitle();
                                for (int i = 0; i < cmd0.length; i++)
                                    cmd1[i + 3] = cmd0[i];

                                failed = false;
                                FFmpeg ffmpeg = FFmpeg.getInstance(GalleryActivity.this);
                                try {
                                    ffmpeg.execute(cmd1, new ExecuteBinaryResponseHandler() {
                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onProgress(String message) {
                                            Log.d("pesano", "cmd =" + message);
                                        }

                                        @Override
                                        public void onFailure(String message) {
                                            Log.d("pesano", "cmd =" + message);
                                            failed = true;
                                        }

                                        @Override
                                        public void onSuccess(String message) {
                                            Log.d("pesano", "cmd =" + message);
                                        }

                                        @Override
                                        public void onFinish() {
                                            Log.d("pesano", "finish =" + System.currentTimeMillis());
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The clip's path is replaced with the audio-bearing
                                                    // copy before it is stored and returned. A failed
                                                    // step returns nothing and the clip stays.
                                                    if (failed)
                                                        return;
                                                    // The clip's title is switched to the rewritten copy
                                                    // before the list is stored, so later reloads use
                                                    // the file with audio.
                                                    videoList.get(0).setTitle(f.getAbsolutePath());
                                                    ((LogoApplication)getApplication()).setVideosList(videoList);
                                                    if (!checkSoubEffect()) {
                                                        Intent returnIntent = new Intent();
                                                        returnIntent.putExtra("result", videoList.get(0).getTitle());
                                                        setResult(Activity.RESULT_OK, returnIntent);
                                                        finish();
                                                    }else {
                                                        reFixSound(videoList.get(0).getTitle());
                                                    }
                                                }
                                            });
                                        }
                                    });
                                } catch (FFmpegCommandAlreadyRunningException e) {
                                    // do nothing
                                }
                            }
                        }).start();
                    }
                }
            }
        });
        // Runs after videoAdapter exists, since addMerge notifies it.
        addMerge();
    }
    /**
     * Reports whether the application holds any entries in ImageArray3, which decides whether
     * audio must be mixed before returning.
     */
    boolean checkSoubEffect(){
        ArrayList<FrameLayout2> ImageArray3 = ((LogoApplication)getApplication()).getImageArray3();
        return ImageArray3.size()>0;
    }
    /**
     * Mixes each effect in ImageArray3 over inputPath's audio at its own start time, writing the
     * mix to MusicVideoMaker/temp/result.mp4 and recording that path on the application; the video
     * itself is returned unchanged. Does nothing when the list is empty.
     */
    void reFixSound(String inputPath){
        ArrayList<FrameLayout2> ImageArray3 = ((LogoApplication)getApplication()).getImageArray3();
        if (ImageArray3.size()>0){
            progressExport.setMessage("Mixing Sound...");
            progressExport.setCancelable(false);
            progressExport.setCanceledOnTouchOutside(false);
            progressExport.show();
            File file2 = createFileFromInputStream("cover.png", "cover.png");
            File file3 = new File(Environment.getExternalStorageDirectory(), "MusicVideoMaker");
            final String out1 = file3.getAbsolutePath() + "/temp/result.mp4";
            String Inputcmd = "-y -i " + inputPath;
            // The first assignment is replaced at once: inputPath becomes input 0 through the -y
            // -i prefix added below, and the looped cover image is input 1, so effects are
            // numbered from 2.
            Inputcmd = "-loop 1 -i " + file2;
            String Filtercmd = " -filter_complex ";
            for (int i=0;i<ImageArray3.size();i++){
                Inputcmd += " -i "+ImageArray3.get(i).getPath();
                // Start times are multiplied by 1000 and rounded because adelay takes
                // milliseconds; a start of 2.5 gives 2500, and a start of 0 is raised to 1.
                int delay = Math.round(ImageArray3.get(i).getAwal()*1000);
                if (delay == 0)
                    delay = 1;
                // The same delay is given for two channels; for the first effect, starting at 2.5,
                // this adds [2:a]adelay=2500|2500[dl2];
                Filtercmd += "["+(i+2)+":a]adelay="+delay+"|"+delay+"[dl"+(i+2)+"];";
            }
            Filtercmd += "[0:a]";
            for (int i=0;i<ImageArray3.size();i++){
                Filtercmd += "[dl"+(i+2)+"]";
            }
            // amix takes the clip's audio first, then every delayed effect, and keeps the first
            // input's length; with two effects this reads
            // [0:a][dl2][dl3]amix=inputs=3:duration=first[a1]. The video stream is the cover image
            // cut to 1 second.
            Filtercmd += "amix=inputs="+(ImageArray3.size()+1)+":duration=first[a1];[1:v]trim=duration=1[tmp] -map [tmp] -map [a1] ";
            Filtercmd += out1;
            Log.d("pesanp","Inputcmd="+Inputcmd);
            Log.d("pesanp","Inputcmd="+Filtercmd);

            // The filter graph must contain no spaces, since the whole command is split on spaces
            // into arguments.
            String[] cmd0 = (Inputcmd+Filtercmd).split(" ");
            String[] cmd1 = new String[cmd0.length + 3];
            cmd1[0] = "-y";
            cmd1[1] = "-i";
            cmd1[2] = inputPath;
            for (int i = 0; i < cmd0.length; i++)
                cmd1[i + 3] = cmd0[i];

            failed = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The thread only launches execute; the callbacks report the outcome.
                    FFmpeg ffmpeg = FFmpeg.getInstance(GalleryActivity.this);
                    try {
                        ffmpeg.execute(cmd1, new ExecuteBinaryResponseHandler() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onProgress(String message) {
                                Log.d("pesano", "cmd =" + message);

                                // Only ffmpeg's periodic status lines contain all three keys.
                                if (message.contains("frame=") && message.contains("fps=") && message.contains("time=")){
                                    String pos[] = message.split(" ");
                                    // Token 14 of the space-split line, when present, is split at
                                    // '=' and its value is shown; lines that are too short or lack
                                    // '=' are skipped.
                                    if (pos.length>14){
                                        String pesan = pos[14];
                                        final String mo[] = pesan.split("=");
                                        Log.d("pesanp","mo="+pesan);

                                        if (mo.length>1) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressExport.setMessage("Mixing " + mo[1]);
                                                }
                                            });
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                Log.d("pesano", "cmd =" + message);
                                failed = true;
                            }

                            @Override
                            public void onSuccess(String message) {
                                Log.d("pesano", "cmd =" + message);
                            }

                            @Override
                            public void onFinish() {
                                Log.d("pesano", "finish =" + System.currentTimeMillis());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Dismissed before the failure check, so the dialog closes
                                        // in both outcomes.
                                        progressExport.dismiss();
                                        // A failed mix leaves no result to keep, so the screen stays.
                                        if (failed)
                                            return;
                                        ((LogoApplication)getApplication()).setSoundPath(out1);

                                        Intent returnIntent = new Intent();
                                        // The result is the unchanged input video; the mixed sound
                                        // is passed on separately through setSoundPath.
                                        returnIntent.putExtra("result", inputPath);
                                        setResult(Activity.RESULT_OK, returnIntent);
                                        finish();
                                    }
                                });
                            }
                        });
                    } catch (FFmpegCommandAlreadyRunningException e) {
                        // When ffmpeg is already busy nothing starts, so the dialog is closed here
                        // because no onFinish will do it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressExport.dismiss();
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Copies the asset named input into MusicVideoMaker/temp under the name isi, replacing any
     * earlier file, and returns it; any read or write error yields null. Both streams are closed
     * by try-with-resources.
     */
    private File createFileFromInputStream(String input, String isi) {
        AssetManager am = this.getAssets();
        File f = null;
        try (InputStream inputStream = am.open(input)) {
            File OUTPUT_DIR = new File(Environment.getExternalStorageDirectory(), "MusicVideoMaker/temp");
            if (!OUTPUT_DIR.exists())
                OUTPUT_DIR.mkdirs();
            f = new File(OUTPUT_DIR.getAbsolutePath() + "/" + isi);
            try (OutputStream outputStream = new FileOutputStream(f)) {
                byte buffer[] = new byte[1024];
                int length = 0;
                // read returns -1 at the end of the asset, which ends the loop.
                while ((length = inputStream.read(buffer)) > 0) {

                    outputStream.write(buffer, 0, length);
                }
            }
        } catch (IOException e) {
            f = null;
        }
        return f;
    }

    /**
     * True only when the has-audio key is exactly "yes"; a missing key counts as no audio.
     */
    public boolean checkSound(String inputPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(this, Uri.parse(inputPath));

        boolean hasAudio = false;
        String hasAudioStr = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        try {
            retriever.release();
        } catch (IOException e) {}
        if (hasAudioStr != null) {
            if (hasAudioStr.equals("yes"))
                hasAudio = true;
            else
                hasAudio = false;
        }
        return hasAudio;
    }

    /**
     * Refills the strip from the application's stored list; when that list holds more than one
     * clip the last is dropped, so 3 stored clips reload as 2, while a single clip reloads as is.
     */
    private void addMerge() {
        videoList.clear();
        videoList.addAll(0, ((LogoApplication)getApplication()).getVideosList());
        if (videoList.size()>1)
            videoList.remove(videoList.size()-1);
        videoAdapter.notifyDataSetChanged();

    }


    /**
     * Appends the bucket's videos to GalleryList newest first and makes them the new videosList.
     */
    public void getVideos(String bucket){
        selected.clear();
        // Rows come sorted by DATE_ADDED ascending, so walking back from the last row yields the
        // newest first.
        final Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection2,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME + " =?", new String[]{bucket}, MediaStore.Video.VideoColumns.DATE_ADDED);
        ArrayList<String> imagesTEMP = new ArrayList<>(cursor.getCount());
        HashSet<String> albumSet = new HashSet<>();
        File file;
        if (cursor.moveToLast()) {
            do {
                // An interrupt stops the scan early and returns before videosList is replaced,
                // while selected keeps only the flags added so far.
                if (Thread.interrupted()) {
                    return;
                }
                String path = cursor.getString(cursor.getColumnIndex(projection2[1]));
                file = new File(path);
                // Rows whose file is gone from disk, or whose path was already added, are skipped.
                if (file.exists() && !albumSet.contains(path)) {
                    imagesTEMP.add(path);
                    albumSet.add(path);
                    GalleryList.add(new Item(1, path));
                    selected.add(false);
                    Log.d("pesan", "path=" + path);
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();

        if (imagesTEMP == null)
            imagesTEMP = new ArrayList<>();

        videosList.clear();
        videosList.addAll(imagesTEMP);

    }

    /**
     * Builds the grid one bucket at a time: buckets appear in order of their newest existing
     * video, each header followed by that bucket's videos from getVideos.
     */
    public void getVideoBuckets() {
        final Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Video.VideoColumns.DATE_ADDED);
        ArrayList<String> bucketNamesTEMP = new ArrayList<>(cursor.getCount());
        ArrayList<String> bitmapListTEMP = new ArrayList<>(cursor.getCount());
        HashSet<String> albumSet = new HashSet<>();
        File file;
        if (cursor.moveToLast()) {
            do {
                if (Thread.interrupted()) {
                    return;
                }
                String album = cursor.getString(cursor.getColumnIndex(projection[0]));
                String image = cursor.getString(cursor.getColumnIndex(projection[1]));
                file = new File(image);
                // The first surviving row of a bucket is its newest video, so its path becomes
                // that bucket's entry in bitmapList; later rows of the same bucket are skipped.
                if (file.exists() && !albumSet.contains(album)) {
                    bucketNamesTEMP.add(album);
                    bitmapListTEMP.add(image);
                    albumSet.add(album);
                    GalleryList.add(new Item(0, album));
                    Log.d("pesan","album="+album);
                    getVideos(album);
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        if (bucketNamesTEMP == null)
            bucketNames = new ArrayList<>();
        // Both lists are replaced as a pair, so their indexes stay matched.
        bucketNames.clear();
        bitmapList.clear();
        bucketNames.addAll(bucketNamesTEMP);
        bitmapList.addAll(bitmapListTEMP);
    }

    /**
     * Handshake between the merge worker thread and the UI thread: set before each ffmpeg step and
     * cleared on the UI thread when it ends; volatile so the polling loop sees the change.
     */
    volatile boolean waiting = false;
    // Set when the running ffmpeg step fails or cannot start.
    boolean failed = false;
}
