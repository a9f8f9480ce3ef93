/*
 * Runs the editing screen. It previews the video held in newString through a GL player, lets the
 * user pick a filter and an overlay effect, and opens the other editing screens. Each choice is
 * written both to the player and to LogoApplication, and playVideo reads the choices back from
 * LogoApplication whenever playback is prepared, so they survive a pause and resume. Screens
 * opened for a result return a purchase, a music asset or a new video path, all handled in
 * onActivityResult. export gathers the video's size, rotation, text bars and sound on the UI
 * thread, runs the native encoder on a worker thread, and opens the share screen once progress
 * passes 100.
 */
package com.priterix.videofx;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.priterix.videofx.adapter.EfectAdapter;
import com.priterix.videofx.adapter.FilterAdapter;
import com.priterix.videofx.application.LogoApplication;
import com.priterix.videofx.custom.FrameLayout2;
import com.priterix.videofx.custom.RecyclerItemClickListener;
import com.priterix.videofx.iap.iapvar;
import com.priterix.videofx.model.DataItem;
import com.priterix.videofx.model.VideoData;

import org.wysaid.callback.exportCallback;
import org.wysaid.nativePort.CGEFFmpegNativeLibrary2;
import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.VideoPlayerGLSurfaceView2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The editor: previews the video in "uri" with its filter and effect, and leads to the text and
 * sound editor, the music list, the clip gallery and the export.
 */
public class EditNewActivity extends AppCompatActivity {
    /**
     * Request codes that onActivityResult matches on. They must stay distinct from one another.
     */
    static final int REQUEST_MUSIC = 5, REQUEST_CLIPS = 7, REQUEST_SALES = 10001;
    VideoPlayerGLSurfaceView2 mPlayerView;
    RecyclerView rvFilter, rvEffect;
    FilterAdapter filterAdapter;
    EfectAdapter efectAdapter;
    /**
     * Both lists are filled once in onCreate, before their adapters are built. A tapped row's
     * position indexes straight into the matching list.
     */
    ArrayList<DataItem> filterList = new ArrayList<>();
    ArrayList<DataItem> effectList = new ArrayList<>();
    TextView tvText, tvMusic, tvClips, tvExport;
    ProgressDialog progressExport;
    /**
     * Path or URI string of the video being edited. A result from the clip gallery replaces it.
     */
    String newString;
    /**
     * Stays empty until a music pick is copied out of the assets. export passes its non-emptiness
     * as the flag that decides whether music is added.
     */
    String musicPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_new);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        newString = getIntent().getStringExtra("uri");
        mPlayerView = (VideoPlayerGLSurfaceView2) findViewById(R.id.videoGLSurfaceView);
        rvFilter = (RecyclerView) findViewById(R.id.rv_filter);
        rvEffect = (RecyclerView) findViewById(R.id.rv_effect);
        tvText = (TextView) findViewById(R.id.tv_text);
        tvMusic = (TextView) findViewById(R.id.tv_music);
        tvClips = (TextView) findViewById(R.id.tv_clips);
        tvExport = (TextView) findViewById(R.id.tv_export);
        // Created once and reused for every export.
        progressExport = new ProgressDialog(this);

        addFilter();
        filterAdapter = new FilterAdapter(this, filterList);
        rvFilter.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        rvFilter.setAdapter(filterAdapter);
        rvFilter.addOnItemTouchListener(new RecyclerItemClickListener(this, rvFilter, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows past 20 are drawn locked by FilterAdapter until filter_v1 is bought.
                if (position > 20 && !iapvar.filter_v1) {
                    openSales(4);
                    return;
                }
                // selected drives the adapter's highlight, so it is set before the redraw. genre
                // is the bare asset file name for filter rows and empty for row 0, which clears
                // the filter.
                filterAdapter.selected = position;
                filterAdapter.notifyDataSetChanged();
                ((LogoApplication) getApplication()).setImageFilter(filterList.get(position).getGenre());
                mPlayerView.setImageFilter(filterList.get(position).getGenre());
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        addEffect();
        efectAdapter = new EfectAdapter(this, effectList);
        rvEffect.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        rvEffect.setAdapter(efectAdapter);
        rvEffect.addOnItemTouchListener(new RecyclerItemClickListener(this, rvEffect, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows past 14 are drawn locked by EfectAdapter until the effect product is bought.
                if (position > 14 && !iapvar.overlay_v1) {
                    openSales(2);
                    return;
                }
                // An empty overlay path means no effect. playVideo reapplies an overlay only when
                // its path is longer than one character.
                String overlay = "";
                if (position > 0) {
                    // EfectAdapter marks a row as ready once VideoFX/temp/input<position>.gif exists.
                    File gif = createFileFromInputStream(effectList.get(position).getGenre(), "input" + position + ".gif");
                    // If the gif cannot be copied, the tap is ignored and the previous selection
                    // and overlay stay in place.
                    if (gif == null) {
                        return;
                    }
                    overlay = gif.getAbsolutePath();
                }
                efectAdapter.selected = position;
                efectAdapter.notifyDataSetChanged();
                ((LogoApplication) getApplication()).setOverlayUri(overlay);
                ((LogoApplication) getApplication()).setAlpha(1f);
                // Effects are always shown at full strength. The same alpha is stored in the
                // application so it can be replayed after a resume.
                mPlayerView.setVideoFilter(overlay);
                mPlayerView.setAlphaEffect(1f);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text editor gets the same video path. Nothing comes back from it as a result
                // here.
                Intent i = new Intent(EditNewActivity.this, EditFixActivity.class);
                i.putExtra("uri", newString);
                startActivity(i);
            }
        });
        tvMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(EditNewActivity.this, AddMusicActivity.class), REQUEST_MUSIC);
            }
        });
        tvClips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery builds on the clips in the application; the current video is the first.
                ArrayList<VideoData> videos = ((LogoApplication) getApplication()).getVideosList();
                // When the application holds no clips yet, the current video is added as one clip
                // spanning its full length, with its path also used as the thumbnail path. For
                // example, a 12-second video becomes VideoData(path, path, 0, 12000, 12000).
                if (videos.isEmpty()) {
                    int duration = getDuration(newString);
                    videos.add(new VideoData(newString, newString, 0, duration, duration));
                }
                startActivityForResult(new Intent(EditNewActivity.this, GalleryActivity.class), REQUEST_CLIPS);
            }
        });
        tvExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                export();
            }
        });

        // Ad setup is skipped entirely once allproduct_v1 is set.
        if (!iapvar.allproduct_v1) {
            MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.app_unit_id));
            AdView mAdView = (AdView) findViewById(R.id.adView);
            mAdView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause released the player, so the GL view is resumed and the video is bound again on
        // every resume.
        mPlayerView.onResume();
        playVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayerView.release();
        mPlayerView.onPause();
    }

    private void playVideo() {
        mPlayerView.setVideoUri(Uri.parse(newString), new VideoPlayerGLSurfaceView2.PlayPreparedCallback() {
            @Override
            public void playPrepared(MediaPlayer mp) {
                // Filter and overlay are reapplied from the application each time the video is
                // prepared. This is how choices made before a pause come back.
                LogoApplication app = (LogoApplication) getApplication();
                mPlayerView.setImageFilter(app.getImageFilter());
                if (app.getOverlayUri().length() > 1) {
                    mPlayerView.setVideoFilter(app.getOverlayUri());
                    mPlayerView.setAlphaEffect(app.getAlpha());
                }
                // Looping keeps the preview running until the screen pauses.
                mp.setLooping(true);
                mp.start();
            }
        }, new VideoPlayerGLSurfaceView2.PlayCompletionCallback() {
            @Override
            public void playComplete(MediaPlayer mp) {
            }

            @Override
            public boolean playFailed(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
    }

    /** Row 0 is "no filter"; the rest are the images in assets filter/. */
    private void addFilter() {
        filterList.add(new DataItem("None", "", ""));
        for (String name : listAssets("filter")) {
            // title drops the .png suffix, genre keeps the bare name and year holds the assets
            // path. For example, warm.png gives warm, warm.png and filter/warm.png.
            filterList.add(new DataItem(name.replace(".png", ""), name, "filter/" + name));
        }
    }

    /** Row 0 is "no effect"; the rest are the gifs in assets effect/, each with its png thumbnail. */
    private void addEffect() {
        effectList.add(new DataItem("None", "", ""));
        for (String name : listAssets("effect")) {
            // Only gifs become rows. For example, fire.gif gives title fire, genre effect/fire.gif
            // and thumbnail effect/fire.png. The png files themselves are skipped in this loop.
            if (name.endsWith(".gif")) {
                String base = name.replace(".gif", "");
                effectList.add(new DataItem(base, "effect/" + name, "effect/" + base + ".png"));
            }
        }
    }

    private String[] listAssets(String path) {
        try {
            return getAssets().list(path);
        } catch (IOException e) {
            // A failed listing yields no rows instead of an exception, which leaves only the None
            // row.
            return new String[0];
        }
    }

    private void openSales(int kind) {
        Intent i = new Intent(EditNewActivity.this, SalesActivity.class);
        i.putExtra("INT_I_NEED", kind);
        // onActivityResult redraws both lists after a successful purchase, so rows that were
        // locked are shown unlocked.
        startActivityForResult(i, REQUEST_SALES);
    }

    private int getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(this, Uri.parse(path));
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // Returns the duration in milliseconds, or 0 when the file has no duration metadata.
        return duration == null ? 0 : Integer.parseInt(duration);
    }

    /** The watermark drawn at the bottom right of a picture of w x h, the size of the video. */
    private Bitmap createWatermark(int w, int h) {
        // The ARGB bitmap starts fully transparent and only the text is drawn on it, so the rest
        // of the video shows through.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Text size and margin scale with the height. For a 1280x720 frame the text is 48 px high
        // and sits 24 px in from the right and bottom edges.
        paint.setTextSize(h / 15f);
        paint.setTextAlign(Paint.Align.RIGHT);
        new Canvas(bitmap).drawText("Made with VideoFX", w - h / 30f, h - h / 30f, paint);
        return bitmap;
    }

    private void export() {
        File OUTPUT_DIR = new File(Environment.getExternalStorageDirectory(), "VideoFX");
        if (!OUTPUT_DIR.exists()) {
            OUTPUT_DIR.mkdirs();
        }
        // Each export gets a new timestamped mp4, so earlier exports are not overwritten.
        final File dst = new File(OUTPUT_DIR, "VideoFX" + System.currentTimeMillis() + ".mp4");
        final LogoApplication app = (LogoApplication) getApplication();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(this, Uri.parse(newString));
        String rotate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        final int rotation = rotate == null ? 0 : Integer.parseInt(rotate);
        // Width and height are read as stored, before rotation. For example, a 1920x1080 video
        // with rotation 90 gets a 1080x1920 watermark that matches the upright picture.
        int w = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int h = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        // The watermark covers the picture as it shows, after the rotation.
        final Bitmap watermark = iapvar.watermark_v1 ? null : rotation % 180 == 0 ? createWatermark(w, h) : createWatermark(h, w);
        // Each text bar contributes its bitmap, start and length to three parallel arrays, with
        // index i describing the same bar in all three. They are filled here on the UI thread
        // before the worker starts.
        ArrayList<FrameLayout2> texts = app.getImageArray2();
        final Bitmap[] theText = new Bitmap[texts.size()];
        final float[] awal = new float[texts.size()];
        final float[] duration = new float[texts.size()];
        for (int i = 0; i < texts.size(); i++) {
            theText[i] = texts.get(i).getBitmap();
            awal[i] = texts.get(i).getAwal();
            duration[i] = texts.get(i).getDuration();
        }
        // A sound path is passed only when getImageArray3 is non-empty; otherwise an empty string
        // is passed.
        final String audio = app.getImageArray3().size() > 0 ? app.getSoundPath() : "";
        progressExport.setMessage("Export...");
        // The user cannot dismiss the dialog. It closes only when progress passes 100.
        progressExport.setCancelable(false);
        progressExport.setCanceledOnTouchOutside(false);
        progressExport.show();
        // The native encode blocks until it is done, so it runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new CGEFFmpegNativeLibrary2(new exportCallback() {
                    @Override
                    public void callbackCall(final int back) {
                        // Progress can arrive from a non-UI thread, so it is posted back before
                        // the dialog is updated or an activity is started.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressExport.setMessage("Export " + back + "%");
                                // A value above 100 marks completion, and then the share screen
                                // opens with the new file's path.
                                if (back > 100) {
                                    progressExport.dismiss();
                                    Intent i = new Intent(EditNewActivity.this, ShareActivity.class);
                                    i.putExtra("uri", dst.getAbsolutePath());
                                    startActivity(i);
                                }
                            }
                        });
                    }
                });
                // The filter comes from the application, so the output matches the preview. Music
                // is added only when musicPath is non-empty, and the first blend mode constant is
                // used.
                boolean ok = CGEFFmpegNativeLibrary2.generateVideoWithFilter(dst.getAbsolutePath(), newString, app.getImageFilter(), 1f,
                        watermark, CGENativeLibrary.TextureBlendMode.values()[0], 1f, musicPath.length() > 0, musicPath,
                        rotation, theText, awal, duration, audio);
                // The boolean result is only logged. The UI reacts only to the progress callback.
                Log.d("pesan", "export=" + ok);
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a purchase both adapters redraw, so any rows they had drawn locked pick up the new
        // state.
        if (requestCode == REQUEST_SALES && resultCode == RESULT_OK) {
            filterAdapter.notifyDataSetChanged();
            efectAdapter.notifyDataSetChanged();
        }
        if (requestCode == REQUEST_MUSIC && resultCode == RESULT_OK) {
            // result names the asset to copy, and result2 is a display name whose spaces become
            // underscores in the temp file name. For example, My Song becomes My_Song.
            String name = data.getStringExtra("result2").replace(" ", "_");
            File music = createFileFromInputStream(data.getStringExtra("result"), name);
            // A failed copy leaves the previous musicPath unchanged.
            if (music != null) {
                musicPath = music.getAbsolutePath();
            }
        }
        if (requestCode == REQUEST_CLIPS && resultCode == RESULT_OK) {
            // onResume runs after this method, so the new path is what playVideo loads next.
            newString = data.getStringExtra("result");
        }
    }

    /**
     * Copies an asset to VideoFX/temp/<outpt> on external storage. Returns null if it cannot.
     */
    private File createFileFromInputStream(String fileName, String outpt) {
        AssetManager am = this.getAssets();
        File f;
        try {
            InputStream inputStream = am.open(fileName);
            File OUTPUT_DIR = new File(Environment.getExternalStorageDirectory(), "VideoFX/temp");
            if (!OUTPUT_DIR.exists()) {
                OUTPUT_DIR.mkdirs();
            }
            // A file with the same name in the temp folder is overwritten on each call.
            f = new File(OUTPUT_DIR, outpt);
            OutputStream outputStream = new FileOutputStream(f);
            byte buffer[] = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop. The copy moves up to
            // 1024 bytes at a time.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            // Any I/O error, including a missing asset, yields null. Callers treat null as nothing
            // to apply.
            f = null;
        }
        return f;
    }
}
