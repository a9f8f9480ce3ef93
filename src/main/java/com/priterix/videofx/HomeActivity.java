/*
 * Serves as the app's start screen: it starts crash reporting, analytics, the FFmpeg binary and
 * in-app billing, then lets the user record or import one video, or open the merge screen. Picker
 * results go from onActivityResult back to the picker, which calls onVideosChosen. A video with an
 * audio track goes straight to EditNewActivity; one without is first muxed by FFmpeg with a silent
 * asset into a temp file, and that file is edited instead. The inventory query sets the static
 * iapvar flags and decides whether the banner ad loads. The static isActive flag, kept by onStart
 * and onStop, gates picking and the chosen-video callback.
 */
package com.priterix.videofx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kbeanie.multipicker.api.CacheLocation;
import com.kbeanie.multipicker.api.CameraVideoPicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.VideoPicker;
import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenVideo;
import com.priterix.videofx.iap.iapvar;
import com.priterix.videofx.util.IabHelper;
import com.priterix.videofx.util.IabResult;
import com.priterix.videofx.util.Inventory;
import com.priterix.videofx.util.Purchase;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback for both the gallery picker and the camera picker, so onVideosChosen and
 * onError serve both.
 */
public class HomeActivity extends AppCompatActivity implements VideoPickerCallback {
    /**
     * The three rows act as buttons for import, record and merge; they are bound in onCreate after
     * the layout is set.
     */
    LinearLayout tvImport, tvRecord, tvMerge;
    ImageView ivBg;
    /**
     * One dialog for the import flow: onActivityResult shows it, non-cancelable, before a picker
     * result is submitted, and onVideosChosen dismisses it, either at once or after the FFmpeg run
     * finishes.
     */
    ProgressDialog progressExport;
    /**
     * Static, so every instance of this activity shares it; true between onStart and onStop.
     * Picking and the chosen-video callback do nothing while it is false.
     */
    static boolean isActive=false;
    // Set when the silent-track mux fails.
    boolean failed=false;
    /**
     * Kept so onActivityResult can submit to the same picker; it is rebuilt there when null.
     */
    private VideoPicker videoPicker;
    private CameraVideoPicker cameraPicker;
    /**
     * Output path that the camera picker returns when recording starts; saved across recreation so
     * a rebuilt camera picker can be given it.
     */
    private String pickerPath="";
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Billing helper created in consumeInApp; the inventory listener checks it against null before
     * reading results.
     */
    IabHelper mHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        FirebaseApp.initializeApp (this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The layout must be set before the findViewById calls below, or each lookup returns null.
        setContentView(R.layout.activity_home);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tvImport = (LinearLayout) findViewById(R.id.tv_import);
        tvRecord = (LinearLayout) findViewById(R.id.tv_record);
        tvMerge = (LinearLayout) findViewById(R.id.tv_merge);
        ivBg= (ImageView) findViewById(R.id.iv_bg);
        progressExport = new ProgressDialog(this);
        // The empty listener makes the background image clickable, so taps on it are consumed with
        // no effect.
        ivBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recording needs all three permissions at once; if any is missing, the whole set
                // is requested instead and nothing is recorded on this tap.
                if (hasPermissions(HomeActivity.this, PERMISSIONS)) {
                    takeVideo();
                } else {
                    ActivityCompat.requestPermissions(HomeActivity.this, PERMISSIONS, PERMISSION_ALL);
                }
            }
        });
        tvMerge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The merge screen opens with no permission check.
                startActivity(new Intent(HomeActivity.this, MergeActivity.class));
            }
        });
        tvImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Import uses the same all-permissions check as record.
                if (hasPermissions(HomeActivity.this, PERMISSIONS)) {
                    pickVideoSingle();
                } else {
                    ActivityCompat.requestPermissions(HomeActivity.this, PERMISSIONS, PERMISSION_ALL);
                }
            }
        });
        // Permissions are also requested at launch, with the same request code the buttons use.
        if (!hasPermissions(HomeActivity.this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
        // Loads the FFmpeg binary into the singleton that onVideosChosen later gets through
        // getInstance; every load callback is empty, so neither success nor failure is reported,
        // and an unsupported device is caught below.
        FFmpeg ffmpeg = FFmpeg.getInstance(this);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegNotSupportedException e) {
            // Handle if FFmpeg is not supported by device
        }
        // Billing setup runs last; its asynchronous result later decides whether the banner ad
        // loads.
        consumeInApp();
    }

    /**
     * Opens the gallery picker for one video, and only while the activity is started. A new picker
     * is made on each call, with its cache in the app's internal directory; the result comes back
     * through onActivityResult and then onVideosChosen.
     */
    private void pickVideoSingle() {
        if (isActive) {
            videoPicker = new VideoPicker(this);
            videoPicker.setVideoPickerCallback(this);
            videoPicker.setCacheLocation(CacheLocation.INTERNAL_APP_DIR);
            videoPicker.pickVideo();


        }
    }

    /**
     * Starts recording through the picker library. pickVideo returns the path where the recording
     * will be written, and pickerPath keeps it so the picker can be rebuilt after recreation.
     */
    private void takeVideo() {
        if (isActive) {
            cameraPicker=new CameraVideoPicker(this);
            cameraPicker.setCacheLocation(CacheLocation.INTERNAL_APP_DIR);
            cameraPicker.setVideoPickerCallback(this);
            pickerPath=cameraPicker.pickVideo();
        }
    }

    /**
     * Request code sent with every permission request in this class.
     */
    int PERMISSION_ALL = 1;
    /**
     * Storage, camera and microphone; hasPermissions requires every one of them.
     */
    String[] PERMISSIONS = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO
    };

    /**
     * Returns false at the first permission that is not granted. It returns true without checking
     * on versions below Android 6.0, where runtime permissions do not exist, and also when context
     * or permissions is null.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Connects to in-app billing with the public key from resources, then asks for the purchases
     * and details of seven products. Owned products set static flags in iapvar, which other
     * screens can read; the allproduct_v1 purchase sets every flag. All of this runs in
     * asynchronous callbacks, so the flags may still be unset when onCreate returns.
     */
    private void consumeInApp() {
                String base64EncodedPublicKey = getString(R.string.base64_encoded);
                mHelper = new IabHelper(this, base64EncodedPublicKey);
                mHelper.startSetup(new
                            IabHelper.OnIabSetupFinishedListener() {
                                public void onIabSetupFinished(IabResult result) {
                                    // Whichever branch runs, the code goes on to query the
                                    // inventory below.
                                    if (!result.isSuccess()) {
                                        Log.d("pesan", "In-app Billing setup failed ");
                                    } else {
                                        Log.d("pesan", "In-app Billing is set up OK ");
                                    }
                                    Log.d("pesan", "Setup successful. Querying inventory.");
                                    try {
                                        // These seven product ids are the ones whose details are
                                        // fetched; the hasPurchase checks below use the same ids.
                                        ArrayList<String> moreSkus=new ArrayList<String>();
                                        moreSkus.add("com.priterix.videofx.sound_v1");
                                        moreSkus.add("com.priterix.videofx.filter_v1");
                                        moreSkus.add("com.priterix.videofx.merge_v1");
                                        moreSkus.add("com.priterix.videofx.watermark_v1");
                                        moreSkus.add("com.priterix.videofx.effect_v1");
                                        moreSkus.add("com.priterix.videofx.font_v1");
                                        moreSkus.add("com.priterix.videofx.allproduct_v1");


                                        // The first argument asks for product details as well as
                                        // purchases; the null argument passes no subscription ids.
                                        mHelper.queryInventoryAsync(true,moreSkus, null, new IabHelper.QueryInventoryFinishedListener() {
                                            @Override
                                            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                                                // Flags are set only after a successful query, with
                                                // the helper still present. On failure nothing below
                                                // runs, so no flag is set and no ad loads.
                                                if (mHelper != null && !result.isFailure()) {
                                                    if (inv.hasPurchase("com.priterix.videofx.sound_v1")) {
                                                        Log.d("pesan", "bayar=" + "com.priterix.videofx.sound_v1" );
                                                        iapvar.sound_v1 = true;
                                                    }
                                                    if (inv.hasPurchase("com.priterix.videofx.filter_v1")) {
                                                        Log.d("pesan", "bayar=" + "com.priterix.videofx.filter_v1" );
                                                        iapvar.filter_v1 = true;
                                                    }
                                                    if (inv.hasPurchase("com.priterix.videofx.merge_v1")) {
                                                        Log.d("pesan", "bayar=" + "com.priterix.videofx.merge_v1" );
                                                        iapvar.merge_v1 = true;
                                                    }
                                                    if (inv.hasPurchase("com.priterix.videofx.watermark_v1")) {
                                                        Log.d("pesan", "bayar=" + "com.priterix.videofx.watermark_v1" );
                                                        iapvar.watermark_v1 = true;
                                                    }
                                                    // The effect_v1 product sets the overlay_v1 flag.
                                                    if (inv.hasPurchase("com.priterix.videofx.effect_v1")) {
                                                        Log.d("pesan", "bayar=" + "com.priterix.videofx.effect_v1" );
                                                        iapvar.overlay_v1 = true;
                                                    }
                                                    if (inv.hasPurchase("com.priterix.videofx.font_v1")) {
                                                        Log.d("pesan", "bayar=" + "com.priterix.videofx.font_v1" );
                                                        iapvar.font_v1 = true;
                                                    }
                                                    // The bundle purchase switches on all six
                                                    // single-product flags plus allproduct_v1, whatever
                                                    // the single checks above found.
                                                    if (inv.hasPurchase("com.priterix.videofx.allproduct_v1")) {
                                                        iapvar.sound_v1=true;
                                                        iapvar.filter_v1=true;
                                                        iapvar.merge_v1=true;
                                                        iapvar.watermark_v1=true;
                                                        iapvar.overlay_v1=true;
                                                        iapvar.font_v1=true;
                                                        iapvar.allproduct_v1=true;
                                                        Log.d("pesan", "bayar=" + "com.priterix.videofx.allproduct_v1" );

                                                    }

                                                    // Runs the ad setup on the UI thread, as view calls
                                                    // require, whichever thread delivers this callback.
                                                    HomeActivity.this.runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            // Ads are initialised and a banner requested only
                                                            // when allproduct_v1 is not set; single-product
                                                            // purchases leave the banner in place.
                                                            if (!iapvar.allproduct_v1) {
                                                                MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.app_unit_id));
                                                                AdView mAdView = (AdView) findViewById(R.id.adView);
                                                                AdRequest adRequest = new AdRequest.Builder().build();
                                                                mAdView.loadAd(adRequest);
                                                            }
                                                        }
                                                    });

                                                    boolean bolTest=false;
                                                    if (bolTest) {
                                                        if (inv.hasPurchase("com.priterix.videofx.filter_v1")) {
                                                            try {
                                                                mHelper.consumeAsync(inv.getPurchase("com.priterix.videofx.filter_v1"), new IabHelper.OnConsumeFinishedListener() {
                                                                    @Override
                                                                    public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                        Log.d("pesan", "consume finished");
                                                                    }
                                                                });
                                                            } catch (IabHelper.IabAsyncInProgressException e) {
                                                            }

                                                        }
                                                        if (inv.hasPurchase("com.priterix.videofx.merge_v1")) {
                                                            try {
                                                                mHelper.consumeAsync(inv.getPurchase("com.priterix.videofx.merge_v1"), new IabHelper.OnConsumeFinishedListener() {
                                                                    @Override
                                                                    public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                        Log.d("pesan", "consume finished");
                                                                    }
                                                                });
                                                            } catch (IabHelper.IabAsyncInProgressException e) {
                                                            }
                                                        }
                                                        if (inv.hasPurchase("com.priterix.videofx.sound_v1")) {
                                                            try {
                                                                mHelper.consumeAsync(inv.getPurchase("com.priterix.videofx.sound_v1"), new IabHelper.OnConsumeFinishedListener() {
                                                                    @Override
                                                                    public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                        Log.d("pesan", "consume finished");
                                                                    }
                                                                });
                                                            } catch (IabHelper.IabAsyncInProgressException e) {
                                                            }
                                                        }
                                                        if (inv.hasPurchase("com.priterix.videofx.watermark_v1")) {
                                                            try {
                                                                mHelper.consumeAsync(inv.getPurchase("com.priterix.videofx.watermark_v1"), new IabHelper.OnConsumeFinishedListener() {
                                                                    @Override
                                                                    public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                        Log.d("pesan", "consume finished");
                                                                    }
                                                                });
                                                            } catch (IabHelper.IabAsyncInProgressException e) {
                                                            }
                                                        }
                                                        if (inv.hasPurchase("com.priterix.videofx.font_v1")) {
                                                            try {
                                                                mHelper.consumeAsync(inv.getPurchase("com.priterix.videofx.font_v1"), new IabHelper.OnConsumeFinishedListener() {
                                                                    @Override
                                                                    public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                        Log.d("pesan", "consume finished");
                                                                    }
                                                                });
                                                            } catch (IabHelper.IabAsyncInProgressException e) {
                                                            }
                                                        }
                                                        if (inv.hasPurchase("com.priterix.videofx.effect_v1")) {
                                                            try {
                                                                mHelper.consumeAsync(inv.getPurchase("com.priterix.videofx.effect_v1"), new IabHelper.OnConsumeFinishedListener() {
                                                                    @Override
                                                                    public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                        Log.d("pesan", "consume finished");
                                                                    }
                                                                });
                                                            } catch (IabHelper.IabAsyncInProgressException e) {
                                                            }
                                                        }
                                                        if (inv.hasPurchase("com.priterix.videofx.allproduct_v1")) {
                                                            try {
                                                                mHelper.consumeAsync(inv.getPurchase("com.priterix.videofx.allproduct_v1"), new IabHelper.OnConsumeFinishedListener() {
                                                                    @Override
                                                                    public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                                        Log.d("pesan", "consume finished");
                                                                    }
                                                                });
                                                            } catch (IabHelper.IabAsyncInProgressException e) {
                                                            }
                                                        }
                                                    }
                                                    // Logs how many purchases and product details the
                                                    // inventory holds, reading its mSkuMap field
                                                    // directly.
                                                    Log.d("pesan", "sudah cek semua pur=" +inv.getAllPurchases().size());
                                                    Log.d("pesan", "sudah cek semua det=" +inv.mSkuMap.size());
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                        }
                                                    }, 1000);
                                                }

                                            }
                                        });
                                    } catch (IabHelper.IabAsyncInProgressException e) {
                                        return;
                                    }
                                }
                            }

                );
    }
/**
 * Looks up the file path stored in the DATA column for a content URI, using the image column name.
 * Returns null when the query gives no cursor or no rows; the finally block closes the cursor on
 * every path.
 */
public String getRealPathFromURI(Context context, Uri contentUri) {
    Cursor cursor = null;
    try {
        String[] proj = { MediaStore.Images.Media.DATA };
        cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if( cursor == null){
            return null;
        }
        if( cursor.getCount() <= 0){
            return null;
        }
        // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no such
        // column.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    } finally {
        if (cursor != null) {
            cursor.close();
        }
    }
}
    /**
     * Same lookup as getRealPathFromURI, but with the video DATA column and no row-count check; it
     * returns null only when the query gives no cursor.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {

            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } else
            return null;
    }
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Saved so that, if the activity is recreated during recording, the camera picker can be
        // rebuilt with the same output path.
        savedInstanceState.putString("picker_path", pickerPath);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The key is absent when no state was saved under it, and pickerPath then keeps its empty
        // default.
        if (savedInstanceState.containsKey("picker_path")) {
            pickerPath = savedInstanceState.getString("picker_path");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isActive is raised here when the activity becomes visible and lowered in onStop, which
        // bounds when the pickers and their callback may act.
        isActive=true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive=false;
    }

    /**
     * Copies an asset into VideoFX/temp on external storage under the name outpt and returns the
     * new file. It returns null if opening, creating or writing throws an IOException.
     */
    private File createFileFromInputStream(String fileName, String outpt) {

        AssetManager am = this.getAssets();

        File f;
        try (InputStream inputStream = am.open(fileName)) {

            // The folder and any missing parents are created on first use.
            File OUTPUT_DIR = new File(Environment.getExternalStorageDirectory(), "VideoFX/temp");
            if (!OUTPUT_DIR.exists()) {
                OUTPUT_DIR.mkdirs();
            }
            // The FileOutputStream overwrites any existing file of that name.
            f = new File(OUTPUT_DIR.getAbsolutePath()+"/"+outpt);
            // Both streams are closed on every path.
            try (OutputStream outputStream = new FileOutputStream(f)) {
                byte buffer[] = new byte[1024];
                int length = 0;

                // read returns -1 at the end of the stream, which ends the loop; each pass writes
                // only the bytes just read, at most 1024.
                while((length=inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer,0,length);
                }
            }

        } catch (IOException e) {
            // f is set to null so callers see the failure; a partly written file stays on disk.
            f=null;
        }
        return f;
    }
    /**
     * Called by either picker with the chosen videos after onActivityResult submits the result.
     * Each video is checked for an audio track. If it has one, the editor opens at once on the
     * original path. If not, a silent asset is muxed in on a background thread, and the editor
     * opens on the temp copy when FFmpeg finishes. Nothing happens once the activity has stopped.
     */
    @Override
    public void onVideosChosen(List<ChosenVideo> files) {
        if (isActive) {
            for (ChosenVideo file : files) {
                // Uses the path the picker reports as the original file.
                if (checkSound(file.getOriginalPath())) {
                    // Closes the import dialog that onActivityResult showed, before the editor
                    // opens.
                    progressExport.dismiss();
                    Log.d("pesanp", "onFilesChosen: " + file.getOriginalPath());
                    Intent intent = new Intent(HomeActivity.this, EditNewActivity.class);
                    intent.putExtra("uri", file.getOriginalPath());
                    intent.putExtra("thumb", file.getPreviewThumbnailSmall());
                    // The editor receives the path, a small thumbnail and the duration narrowed to
                    // int.
                    intent.putExtra("dur", (int) file.getDuration());
                    startActivity(intent);
                } else {
                    // No audio track: mux a silent track into a temp copy before editing
                    File input1 = createFileFromInputStream("soundkosong2.mp3", "soundkosong2.mp3");
                    File OUTPUT_DIR = new File(Environment.getExternalStorageDirectory(), "VideoFX/temp");
                    if (!OUTPUT_DIR.exists()) {
                        OUTPUT_DIR.mkdirs();
                    }
                    // Every video uses the same temp name, so each run replaces the previous copy;
                    // the -y flag added below lets FFmpeg overwrite it.
                    final File f = new File(OUTPUT_DIR.getAbsolutePath() + "/vidsementara.mp4");
                    // Built as one string, then split on spaces into argument tokens.
                    String cmd = "-i " + input1 + " -codec copy -shortest " + f.getAbsolutePath();
                    Log.d("pesano", "cmd=" + cmd);

                    final String[] cmd0 = cmd.split(" ");
                    // Three slots are reserved in front for -y, -i and the source path. Example:
                    // the string above splits into six tokens (-i, asset path, -codec, copy,
                    // -shortest, output path), so cmd1 holds nine: -y -i source -i asset -codec
                    // copy -shortest output. The video is input 0 and the silent audio input 1;
                    // -codec copy keeps streams without re-encoding, and -shortest stops at the
                    // shorter input.
                    String[] cmd1 = new String[cmd0.length + 3];
                    cmd1[0] = "-y";
                    cmd1[1] = "-i";
                    // The original path goes in as its own token, not through the split, so any
                    // spaces in it stay inside one argument.
                    cmd1[2] = file.getOriginalPath();
                    for (int i = 0; i < cmd0.length; i++) {
                        cmd1[i + 3] = cmd0[i];
                    }
                    // Reset before each run; the failure callback sets it and onFinish reads it.
                    // It is one field for the whole activity, so it reflects only the latest run.
                    failed = false;
                    // The FFmpeg call is issued from a new thread; its results come back through
                    // the response handler below.
                    Thread t = new Thread(new Runnable() {
                        public void run() {
                            FFmpeg ffmpeg = FFmpeg.getInstance(HomeActivity.this);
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
                                        // Recorded so that onFinish, which also runs after a
                                        // failure, does not open the editor.
                                        failed = true;
                                    }

                                    @Override
                                    public void onSuccess(String message) {
                                        Log.d("pesano", "cmd =" + message);
                                    }

                                    @Override
                                    public void onFinish() {
                                        // onFinish follows both success and failure, so the dialog
                                        // is dismissed here in either case.
                                        Log.d("pesano", "finish =" + System.currentTimeMillis());
                                        // Dialog and activity calls must run on the UI thread.
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                progressExport.dismiss();
                                                // A failed mux wrote no video to edit.
                                                if (failed)
                                                    return;
                                                Intent intent = new Intent(HomeActivity.this, EditNewActivity.class);
                                                // The editor gets the temp copy that now has audio;
                                                // thumbnail and duration still come from the picked
                                                // original.
                                                intent.putExtra("uri", f.getAbsolutePath());
                                                intent.putExtra("thumb", file.getPreviewThumbnailSmall());
                                                intent.putExtra("dur", (int) file.getDuration());
                                                startActivity(intent);

                                            }
                                        });

                                    }
                                });
                            } catch (FFmpegCommandAlreadyRunningException e) {
                                // Handle if FFmpeg is already running
                            }
                        }
                    });
                    t.start();

                }
                // Reads the file's metadata a second time just to log the result.
                Log.d("pesano", "checkSound=" + checkSound(file.getOriginalPath()));
            }
        }
    }

    /**
     * Reports whether the media at the given path or URI string has an audio track, using the
     * HAS_AUDIO metadata key. Only the exact value "yes" gives true; null or any other value gives
     * false. The retriever is released before the answer is worked out.
     */
    public boolean checkSound(String newString) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // setDataSource throws IllegalArgumentException if the source cannot be opened.
        retriever.setDataSource(this, Uri.parse(newString));
        String hasAudio = retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        try {
            retriever.release();
        } catch (IOException e) {}
        boolean isAudio = false;
        if (hasAudio != null) {
            if(hasAudio.equals("yes"))
                isAudio = true;
            else
                isAudio = false;
        }
        return isAudio;
    }

    /**
     * Picker errors arrive here, and nothing is done with them.
     */
    @Override
    public void onError(String message) {

    }

    /**
     * Routes activity results, and every branch needs RESULT_OK. Gallery and camera results go
     * back to the matching picker, which reports through onVideosChosen. Request codes 123, 100
     * and 4 read the returned URI directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == Picker.PICK_VIDEO_DEVICE) {
                if (data != null) {
                    // The picker is null when this instance did not start the pick, for example
                    // after recreation, so a new one is made with this activity as its callback.
                    if (videoPicker == null) {
                        videoPicker = new VideoPicker(this);
                        videoPicker.setVideoPickerCallback(this);
                    }
                    // The user cannot dismiss this dialog; onVideosChosen closes it.
                    progressExport.setMessage("Import...");
                    progressExport.setCancelable(false);
                    progressExport.setCanceledOnTouchOutside(false);
                    progressExport.show();
                    // submit processes the returned data and reports through onVideosChosen.
                    videoPicker.submit(data);

                }
            } else if (requestCode == Picker.PICK_VIDEO_CAMERA) {
                if (data != null) {
                    if (cameraPicker == null) {
                        // The saved pickerPath lets the rebuilt camera picker find the recorded
                        // file, and the callback takes the video on to the editor.
                        cameraPicker = new CameraVideoPicker(this, pickerPath);
                        cameraPicker.setVideoPickerCallback(this);
                    }
                    // Same non-cancelable dialog as the gallery path.
                    progressExport.setMessage("Import......");
                    progressExport.setCancelable(false);
                    progressExport.setCanceledOnTouchOutside(false);
                    progressExport.show();
                    cameraPicker.submit(data);
                }
            }
        }
        // For request code 123, a content URI is turned into a file path through the video DATA
        // column; any other URI uses its own path. The editor then opens with the path only, with
        // no thumbnail or duration.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            if(data.getData()!=null){
                Uri selectedImageUri = data.getData();
                String filemanagerstring = selectedImageUri.getPath();
                // Two copies of the path are kept so the raw and the resolved value can both be
                // logged.
                String selectedImagePath= selectedImageUri.getPath();
                if(selectedImageUri.toString().contains("content://"))
                    selectedImagePath = getPath(selectedImageUri);
                // A null path means the lookup returned no cursor, and then nothing opens.
                if(selectedImagePath!=null) {
                    Intent intent = new Intent(HomeActivity.this, EditNewActivity.class);
                    Log.d("pesanp", "isi1 =" + filemanagerstring);
                    Log.d("pesanp", "isi2 =" + selectedImagePath);
                    intent.putExtra("uri", selectedImagePath);
                    startActivity(intent);
                }
            }
        }

        // Request code 100 follows the same steps as 123, without the logging.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if(data.getData()!=null){
                Uri selectedImageUri = data.getData();
                String selectedImagePath= selectedImageUri.getPath();
                if(selectedImageUri.toString().contains("content://"))
                selectedImagePath = getPath(selectedImageUri);
                if(selectedImagePath!=null) {
                    Intent intent = new Intent(HomeActivity.this, EditNewActivity.class);
                    intent.putExtra("uri", selectedImagePath);
                    startActivity(intent);
                }
            }
        }


        // Request code 4 resolves a path through the audio DATA column and only logs the result.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            if(data.getData()!=null){
                Uri selectedImageUri = data.getData();
                // audio file path
                String selectedFilePath= selectedImageUri.getPath();

                Log.d("pesanp", "path=" +selectedImageUri.toString());
                if(selectedImageUri.toString().contains("content://"))
                    selectedFilePath = getPathAudio(selectedImageUri);

                Log.d("pesanp", "path=" +selectedFilePath);
            } else {
                Log.d("pesanp", "null=" );
            }
        }
    }
    /**
     * Same lookup as getPath, with the audio DATA column; it returns null only when the query
     * gives no cursor.
     */
    public String getPathAudio(Uri uri) {
        String[] projection = {MediaStore.Audio.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {

            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } else
            return null;
    }
}
