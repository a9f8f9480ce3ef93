/*
 * Builds a merged video from clips the user picks and trims. A clip is picked through VideoPicker,
 * onVideosChosen sends it to CutActivity, and the result (request code 11) is inserted into
 * videoList just before the trailing placeholder entry. The join button hands every entry except
 * that placeholder to CGEFFmpegNativeLibrary3 on a worker thread, and progress comes back through
 * exportCallback on the UI thread. The merge handler, the play and stop buttons and the share/edit
 * dialog all rely on the fields dstMediaPath, outPutFile and videoList.
 */
package com.priterix.videofx;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.kbeanie.multipicker.api.CacheLocation;
import com.kbeanie.multipicker.api.CameraVideoPicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.VideoPicker;
import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenVideo;
import com.priterix.videofx.adapter.VideoAdapter;
import com.priterix.videofx.custom.RecyclerItemClickListener;
import com.priterix.videofx.model.VideoData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.wysaid.callback.exportCallback;
import org.wysaid.nativePort.CGEFFmpegNativeLibrary3;

/**
 * The activity is its own VideoPickerCallback, so picker results reach onVideosChosen and onError
 * here rather than through a separate listener object.
 */
public class MergeActivity extends AppCompatActivity implements VideoPickerCallback {
    TextView tvPick, tvJoint, tvPlay;
    VideoView simpleVideoView;
    private VideoPicker videoPicker;
    private CameraVideoPicker cameraPicker;
    private String pickerPath;
    private RecyclerView videoRecyclerView;
    private VideoAdapter videoAdapter;
    /**
     * The list always ends with the placeholder added by addPlaceholder(), so its size is the
     * number of clips plus one; several size checks below depend on this.
     */
    private ArrayList<VideoData> videoList = new ArrayList<>();
    ProgressDialog progressExport;
    /**
     * outPutFile is fixed once per activity instance in onCreate, so every merge in that instance
     * writes to the same path. dstMediaPath is what the play buttons and the dialog use.
     */
    String outPutFile, dstMediaPath;
    ImageView ivPlay, ivStop, ivDane;
    public MergeActivity(){
        dstMediaPath = null;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        tvPick = (TextView) findViewById(R.id.tv_pick);
        tvJoint = (TextView) findViewById(R.id.tv_joint);
        tvPlay = (TextView) findViewById(R.id.tv_play);
        simpleVideoView = (VideoView) findViewById(R.id.simpleVideoView);
        progressExport = new ProgressDialog(MergeActivity.this);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        ivStop = (ImageView) findViewById(R.id.iv_stop);
        ivDane = (ImageView) findViewById(R.id.iv_done);

        // Output goes to a VideoFX folder at the root of external storage, which is created if it
        // is absent.
        File OUTPUT_DIR = new File(Environment.getExternalStorageDirectory(), "VideoFX");
        if (!OUTPUT_DIR.exists())
            OUTPUT_DIR.mkdirs();
        // The millisecond timestamp in the name keeps outputs from different activity instances
        // apart, for example VideoFX1500000000000.mp4.
        File dst = new File(OUTPUT_DIR.getAbsolutePath() + "/" + "VideoFX" + System.currentTimeMillis() + ".mp4");
        outPutFile = dst.getAbsolutePath();

        videoRecyclerView = (RecyclerView) findViewById(R.id.rv_filter);
        videoAdapter = new VideoAdapter(MergeActivity.this, videoList);
        // The clip strip scrolls horizontally and is not reversed.
        RecyclerView.LayoutManager mLayoutManager5 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        videoRecyclerView.setLayoutManager(mLayoutManager5);
        videoRecyclerView.setItemAnimator(new DefaultItemAnimator());
        videoRecyclerView.setAdapter(videoAdapter);
        videoRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, videoRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // the last item is the "add video" placeholder
                if(position == (videoList.size() - 1)){
                    // Tapping the placeholder starts the same gallery flow as tvPick; taps on real
                    // clips are ignored.
                    pickVideoSingle();
                }

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        // Restarts playback from the beginning: any running playback is stopped and the URI is set
        // again before start().
        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (simpleVideoView.isPlaying()) {
                    simpleVideoView.stopPlayback();
                }
                // dstMediaPath stays null until a clip is added or a merge finishes, and there is
                // nothing to play before that.
                if (dstMediaPath == null)
                    return;
                Uri uri = Uri.parse(dstMediaPath);
                simpleVideoView.setVideoURI(uri);
                simpleVideoView.start();
            }
        });
        // Pauses rather than stops, so the video keeps its position, and swaps the pause control
        // for the play control.
        ivStop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                simpleVideoView.pause();
                ivStop.setVisibility(View.GONE);
                ivPlay.setVisibility(View.VISIBLE);
            }
        });
        // Reloads dstMediaPath and plays from the start. The completion listener restores the play
        // control when the video ends on its own.
        ivPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (dstMediaPath == null)
                    return;
                ivStop.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.GONE);
                if (simpleVideoView.isPlaying()) {
                    simpleVideoView.stopPlayback();
                }
                Uri uri = Uri.parse(dstMediaPath);
                simpleVideoView.setVideoURI(uri);
                simpleVideoView.start();
                simpleVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.d("pesan", "selesai cuk");
                        ivStop.setVisibility(View.GONE);
                        ivPlay.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        // Merging only happens when the list holds more than two entries, that is, at least two
        // real clips plus the placeholder.
        tvJoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoList.size() == 2) {

                } else if (videoList.size() > 2) {
                    // The dialog cannot be cancelled, so it blocks input until the callback
                    // dismisses it at completion.
                    progressExport.setMessage("Merge Video...");
                    progressExport.setCancelable(false);
                    progressExport.setCanceledOnTouchOutside(false);
                    progressExport.show();

                    // The native merge runs off the UI thread, so every view change it triggers is
                    // posted back with runOnUiThread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // Only the first size()-1 entries are exported; the final list entry
                            // is the empty "add video" placeholder created by addPlaceholder(), so
                            // with three entries two clips are merged.
                            String[] name = new String[(videoList.size() - 1)];
                            // Each clip's range runs from 0 (awals) to its getDuration() value
                            // (ahirs), so whole clips are joined untrimmed here.
                            float[] awals = new float[(videoList.size() - 1)];
                            float[] ahirs = new float[(videoList.size() - 1)];

                            for (int k1 = 0; k1 < videoList.size() - 1; k1++) {
                                name[k1] = videoList.get(k1).getTitle();
                                awals[k1] = 0;
                                ahirs[k1] = videoList.get(k1).getDuration();
                                Log.d("pesan", "name[k1]=" + name[k1] + ",ahirs[k1]=" + ahirs[k1]);
                            }
                            // The callback is invoked from the worker thread with a progress
                            // number. The final parameter lets the inner Runnable capture it.
                            CGEFFmpegNativeLibrary3 library3 = new CGEFFmpegNativeLibrary3(new exportCallback() {

                                @Override
                                public void callbackCall(final int back) {
                                    Log.d("pesano", "back=" + back);
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Intermediate values only relabel the dialog, for
                                            // example 50 shows "Merge Video 50%". Completion is
                                            // signalled solely by a value above 100.
                                            progressExport.setMessage("Merge Video " + back + "%");
                                            if (back > 100) {
                                                progressExport.dismiss();
                                                ivPlay.setVisibility(View.VISIBLE);
                                                // From here on, play, stop and the share/edit dialog
                                                // act on the merged file rather than on the single
                                                // clip.
                                                dstMediaPath = outPutFile;
                                                if (simpleVideoView.isPlaying()) {
                                                    simpleVideoView.stopPlayback();
                                                }
                                                Uri uri = Uri.parse(dstMediaPath);
                                                simpleVideoView.setVideoURI(uri);
                                                // seekTo is in milliseconds; this positions the view
                                                // 100 ms in without calling start(), so playback
                                                // waits for the play button.
                                                simpleVideoView.seekTo(100);
                                                ivDane.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });
                                }
                            });
                            // Blocks this worker thread until the native call returns; the arrays
                            // are index-aligned per clip.
                            library3.generateVideoWithFilter3(outPutFile, name, awals, ahirs);
                        }
                    }).start();

                }
            }
        });
        ivDane.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Needs at least one real clip besides the placeholder; dstMediaPath is then
                // either that clip or the merge result.
                if(videoList.size()>1){
                    AlertDialog.Builder builder = new AlertDialog.Builder(MergeActivity.this);
                    builder.setMessage("What do you want?");

// Add the buttons
                    builder.setPositiveButton("Share Video", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Both choices pass the current dstMediaPath under the extra key "uri"
                            // to the next screen.
                            Intent i = new Intent(MergeActivity.this, ShareActivity.class);
                            i.putExtra("uri", dstMediaPath);
                            startActivity(i);
                        }
                    });
                    builder.setNegativeButton("Edit Video", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            Intent intent = new Intent(MergeActivity.this, EditNewActivity.class);
                            intent.putExtra("uri",dstMediaPath);
                            startActivity(intent);
                        }
                    });

// Create the AlertDialog
                    AlertDialog dialog = builder.create();
                    dialog.show();




                }
            }
        });

        tvPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickVideoSingle();
            }
        });
        // Must run after videoAdapter is created, since it notifies the adapter; it gives the
        // strip its initial tappable entry.
        addPlaceholder();
    }

    private void addPlaceholder() {
        videoList.add(new VideoData("", "", ""));
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * A new picker is built for each pick. With the internal app directory as the cache location
     * and preview images enabled, onVideosChosen can read a small thumbnail.
     */
    private void pickVideoSingle() {
        videoPicker = new VideoPicker(this);
        videoPicker.setVideoPickerCallback(this);
        videoPicker.shouldGeneratePreviewImages(true);
        videoPicker.setCacheLocation(CacheLocation.INTERNAL_APP_DIR);
        videoPicker.pickVideo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery and camera pickers' results are handled here; the picker is rebuilt if the
        // activity was recreated while the picker was open, so the result is not lost.
        if (resultCode == RESULT_OK) {
            // submit only runs for a successful result; a cancelled pick leaves the list
            // untouched.
            if (requestCode == Picker.PICK_VIDEO_DEVICE) {
                if (videoPicker == null) {
                    videoPicker = new VideoPicker(this);
                    videoPicker.setVideoPickerCallback(this);
                }
                videoPicker.submit(data);
            } else if (requestCode == Picker.PICK_VIDEO_CAMERA) {
                if (cameraPicker == null) {
                    cameraPicker = new CameraVideoPicker(this, pickerPath);

                }
                cameraPicker.submit(data);
            }
        }

        // Request code 11 is the CutActivity launch from onVideosChosen, which returns the trimmed
        // clip's path, thumbnail, duration and min/max values.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            String path1 = data.getStringExtra("path");
            String thumb1 = data.getStringExtra("thumb");
            int dur1 = data.getIntExtra("dur", 0);
            int max1 = data.getIntExtra("max", 0);
            int min1 = data.getIntExtra("min", 0);
            Log.d("pesan", "path=" + path1);
            Log.d("pesan", "tumb1=" + thumb1);
            Log.d("pesan", "dur1=" + dur1);
            Log.d("pesan", "max1=" + max1);
            Log.d("pesan", "min1=" + min1);
            // Inserting at size()-1 keeps the placeholder last. For example, the list
            // [placeholder] becomes [clip1, placeholder], and then [clip1, clip2, placeholder].
            videoList.add(videoList.size() - 1, new VideoData(path1, thumb1, min1, max1, dur1));
            videoAdapter.notifyDataSetChanged();
            tvJoint.setVisibility(View.VISIBLE);
            // With exactly one clip (size 2) that clip is loaded as the preview and can be played
            // or shared directly.
            if(videoList.size()==2){
                ivPlay.setVisibility(View.VISIBLE);
                dstMediaPath = path1;
                if (simpleVideoView.isPlaying()) {
                    simpleVideoView.stopPlayback();
                }
                Uri uri = Uri.parse(dstMediaPath);
                simpleVideoView.setVideoURI(uri);
                simpleVideoView.seekTo(100);
                ivDane.setVisibility(View.VISIBLE);
            }else{
                // Once a second clip is added, the preview and done controls are hidden until a
                // merge sets dstMediaPath to the output.
                ivDane.setVisibility(View.INVISIBLE);
                ivPlay.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onVideosChosen(List<ChosenVideo> files) {
        // Each chosen video is sent to CutActivity with request code 11, and its trimmed result
        // comes back through onActivityResult.
        for (int i = 0; i < files.size(); i++) {
            Log.d("pesan", "pesan=" + files.get(i).getOriginalPath());
            Intent intent = new Intent(MergeActivity.this, CutActivity.class);
            intent.putExtra("path", files.get(i).getOriginalPath());
            intent.putExtra("thumb", files.get(i).getPreviewThumbnailSmall());
            intent.putExtra("dura", files.get(i).getDuration());
            startActivityForResult(intent, 11);
        }
    }
}
