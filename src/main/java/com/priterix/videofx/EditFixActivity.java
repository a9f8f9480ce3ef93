package com.priterix.videofx;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appyvet.rangebar.RangeBar;
import com.kbeanie.multipicker.api.AudioPicker;
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.priterix.videofx.adapter.ColorAdapter;
import com.priterix.videofx.adapter.FontAdapter;
import com.priterix.videofx.adapter.OverlayAdapter;
import com.priterix.videofx.application.LogoApplication;
import com.priterix.videofx.custom.CustomFrame;
import com.priterix.videofx.custom.FrameLayout2;
import com.priterix.videofx.model.DataItem;
import com.priterix.videofx.model.InputVideo;
import java.util.ArrayList;

import org.wysaid.callback.UpdateCallback;
import org.wysaid.view.VideoPlayerGLSurfaceView2;

public class EditFixActivity extends AppCompatActivity implements AudioPickerCallback {
    private static final int INTERVAL = 50;
    private static Bitmap bitmapFilter;
    private static Bitmap bitmapUtama;

    private static boolean utamaMain = false;
    VideoPlayerGLSurfaceView2 mPlayerView;
    String location;
    MediaMetadataRetriever mediaMetadataRetriever;
    ProgressDialog progressExport;
    Handler mHandlerEffect;
    int width;
    private Bitmap cacheBitmap;
    LinearLayout llFilterTool, llMainTextTool;
    LinearLayout llOverlayTool, llFadeInText, llFadeOutText, llColor, llFont;
    LayoutInflater layoutInflater;
    LinearLayout llMainMenu, llTextMenu;
    LinearLayout llTextTool, llRecordToolButton, llAnimation;
    LinearLayout llMusicToolButton;
    TextView tvFontButton, tvAnimationButton, tvColorButton, tvWatermark;
    ImageView tvFontdone, tvColordone, tvAnimationdone, tvFontclose, tvColorclose, tvAnimationclose;
    ImageView tvRangeclose, tvRangedone;
    ImageView tvSelectorX = null, tvSelectorS = null, tvSelectorR = null;
    LinearLayout llSoundTool, llTextToolButton;
    FrameLayout flSelector = null;
    LinearLayout llSoundToolButton, llSelector = null;
    View view;
    ObjectAnimator anim, anim2;
    private ImageView ivImage2, ivScreen;
    private RecyclerView overlayRecyclerView;
    private OverlayAdapter overlayAdapter;
    private LinearLayoutManager mLayoutManager2;
    private ProgressBar progress, progress1, progres;
    private ImageView tvExport, tvPlay, tvStop;
    private TextView tvTime, tvRange;
    private RangeBar rbRange;
    FrameLayout flTimeline, flTimeline2;
    private ImageView tvTimeline;
    private ImageView mVideoView;
    private boolean mBackPressed;
    private Uri mVideoUri;
    private String newString;
    private String output2;
    private ImageView overlaydone;
    private ImageView overlayclose;
    private ColorAdapter colorAdapter;
    private RecyclerView colorRecyclerView;
    private FontAdapter fontAdapter;
    private RecyclerView fontRecyclerView;
    private int _xDelta, _yDelta, _xDelta2, _wDelta;
    private double _ukuranAwalX, _ukuranAwalY;
    private double _jarakAwal, _jarakAwalX, _jarakAwalY;
    private LinearLayout llContainer;
    private CustomFrame cfUi;
    private Bitmap mainThumb;
    int Xo;
    private AudioPicker audioPicker;
    float duration;
    private ImageView filterclose;
    private ImageView filterdone;
    ArrayList<TextView> TextArray = new ArrayList<>();
    ArrayList<ImageView> ImageArray = new ArrayList<>();
    ArrayList<Bitmap> ImageArrayBit = new ArrayList<>();
    ArrayList<FrameLayout2> ImageArray2 = new ArrayList<>();
    ArrayList<FrameLayout2> ImageArray3 = new ArrayList<>();
    public float Aspect = 0.0F;
    private int filterSelected = 0;
    private ArrayList<DataItem> overlayList = new ArrayList<>();
    private int overlaySelected = 0;
    CustomFrame cfDraw = null;
    private int lastWaktuPindah = 0;
    private ArrayList<InputVideo> inputVideos = new ArrayList<>();
    private ArrayList<DataItem> fontList = new ArrayList<>();
    private ArrayList<DataItem> colorList = new ArrayList<>();
    ArrayList<DataItem> soundList = new ArrayList<>();
    boolean draging = false;
    boolean draging2 = false;
    boolean leftDrag = false;
    boolean rightDrag = false;
    int indexselectImg = -1;
    private int indexselect = -1;
    private double _ukuranFontAwal = 0.0;
    int Xahir = 0;
    int Yahir = 0;
    int XahirVid = 0;
    int YahirVid = 0;
    int XahirKecil = 0;
    int YahirKecil = 0;
    int XahirMed = 0;
    int YahirMed = 0;
    int XahirMedMin = 0;
    int YahirMedMin = 0;
    int rotation = 0;
    boolean finishVideo = true;
    boolean forcestop = false;
    boolean editTextMode = false;
    private long last = 0L;
    private long waktuTotal = 0L;
    private int selectedFilter = 0;
    private boolean baruSeek = true;
    float waktuItem = 1000.0F;
    float lastWaktuSecond = 0.0F;
    int jumlahdurasi = 0;
    int durasisekarang = 0;
    boolean loadingpreview = true;
    Handler mHandler = new Handler();
    int handlerCount = 0;
    boolean timelineMove = false;
    int lastTimeline = 0;
    int jumlahframe = 0;
    int lastTime = 0;
    float lastwaktu = 0.0F;
    int jumlahExternal = 0;
    boolean barumulai = true;
    boolean sudahextract = true;
    float lastEditProperty_X = 0.0F;
    float lastEditProperty_Y = 0.0F;
    float lastEditProperty_Rot = 0.0F;
    float lastEditProperty_Size = 0.0F;
    ColorStateList lastEditProperty_Color = null;
    Typeface lastEditProperty_Font = null;
    float lastEditProperty2_X = 0.0F;
    int lastEditProperty2_Width = 0;
    float lastEditProperty2_LastX = 0.0F;
    float lastEditProperty2_Duration = 0.0F;
    float lastEditProperty2_Awal = 0.0F;
    boolean addSoundBol = false;
    int durationEf = 0;
    String resultString = "";

    @Override
    protected void onStart() {
        super.onStart();
        // Fullscreen is applied again on every start, because the system can clear the flag while
        // the activity is in the background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    // Keeps the status bar hidden
    public void UiChangeListener() {
        final View decorView = getWindow().getDecorView();
        decorView
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        decorView
                .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // The flag is checked with a bitmask because the visibility value can
                        // carry other bits; fullscreen is put back only when that one bit has been
                        // cleared.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                        }
                    }
                });
    }

    /**
     * This hides the timelines and every tool panel at once so that a single panel can then be
     * shown without others staying open.
     */
    public void resetView() {
        flTimeline.setVisibility(View.GONE);
        flTimeline2.setVisibility(View.GONE);
        llFilterTool.setVisibility(View.GONE);
        llMainTextTool.setVisibility(View.GONE);
        llOverlayTool.setVisibility(View.GONE);
        llAnimation.setVisibility(View.GONE);
        llFont.setVisibility(View.GONE);
        llColor.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause releases the GL player and stops every sound item's media player, which is why
        // onResume has to set the video URI and callbacks up again from scratch.
        sudahextract = false;
        mPlayerView.release();
        mPlayerView.onPause();

        // Each sound FrameLayout2 owns its own MediaPlayer, so each one has to be stopped here
        // separately.
        for (int a = 0; a < ImageArray3.size(); a++) {
            ImageArray3.get(a).killMediaPlayer();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayerView.onResume();
        baruSeek = true;

        // newString must already hold the video location when the activity resumes, because the
        // player is rebuilt from it every time.
        Uri videoUri = Uri.parse(newString);
        mPlayerView.setVideoUri(videoUri, new VideoPlayerGLSurfaceView2.PlayPreparedCallback() {
            @Override
            public void playPrepared(MediaPlayer mp) {
                mPlayerView.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

                Log.d("pesank", "kata=" + ((LogoApplication) getApplication()).getOverlayUri());
                mp.start();

                // A video filter is applied only when the overlay URI has more than one character;
                // otherwise the player keeps its current filter state.
                if (((LogoApplication) getApplication()).getOverlayUri().length() > 1)
                    mPlayerView.setVideoFilter(((LogoApplication) getApplication()).getOverlayUri());
                mPlayerView.setAlphaEffect(((LogoApplication) getApplication()).getAlpha());
                mPlayerView.setImageFilter(((LogoApplication) getApplication()).getImageFilter());
                // The player is started and then sought to 0 so that playback starts from the
                // beginning once the filter, alpha and image filter have been applied.
                mp.seekTo(0);

                mPlayerView.setUpdatecall(new UpdateCallback() {
                    @Override
                    public void callbackCall() {


                        // baruSeek is set back to true in onResume, so after each resume the first
                        // frame update pauses playback and later updates do the timed overlay and
                        // sound work.
                        if (baruSeek) {
                            // first frame after a fresh start: hold the player paused
                            mPlayerView.getPlayer().pause();
                            baruSeek = false;
                        } else {
                            if (mPlayerView.getPlayer().isPlaying()) {

                                Log.d("pesank", "waktu=" + mPlayerView.getPlayer().getCurrentPosition());
                                // The player position is in milliseconds and jumlahframe is
                                // compared as seconds, so overlay and sound work runs only while
                                // position is within the first jumlahframe seconds.
                                if (mPlayerView.getPlayer().getCurrentPosition() <= jumlahframe * 1000) {
                                    // Position is scaled to microseconds here and divided by
                                    // 1,000,000 below to get seconds; for example 2500 ms becomes
                                    // 2,500,000 and then 2.5 s.
                                    int waktu = mPlayerView.getPlayer().getCurrentPosition() * 1000;
                                    float waktusecond = (float) waktu / 1000000f;

                                    lastwaktu = waktusecond;
                                    Log.d("pesank", "waktu1=" + lastwaktu + "," + ImageArray2.size());

                                    if (ImageArray2.size() > 0) {
                                        // A fresh ARGB_8888 canvas of Xahir by Yahir is built on
                                        // every update callback, so it starts transparent and only
                                        // the overlays active at this moment end up drawn on it.
                                        final Bitmap tempBitmap = Bitmap.createBitmap(Xahir, Yahir, Bitmap.Config.ARGB_8888);
                                        Canvas tempCanvas = new Canvas(tempBitmap);

                                        for (int a = 0; a < ImageArray2.size(); a++) {
                                            // An item is visible over the half-open window from
                                            // getAwal() up to but not including getAwal() plus
                                            // getDuration(), both in seconds; an item with awal
                                            // 1.0 and duration 2 shows from 1.0 s until just
                                            // before 3.0 s.
                                            if (waktusecond >= ImageArray2.get(a).getAwal()) {
                                                float pl = ImageArray2.get(a).getAwal();

                                                if (waktusecond < (pl + (float) ImageArray2.get(a).getDuration())) {
                                                    Log.d("pesank", "cocok=" + ImageArray2.get(a).getPath());

                                                    // Items whose bitmap is still null are skipped, so
                                                    // an overlay without a loaded image leaves no mark
                                                    // on the frame.
                                                    if (ImageArray2.get(a).getBitmap() != null)
                                                        tempCanvas.drawBitmap(ImageArray2.get(a).getBitmap(), 0, 0, null);


                                                }
                                            }
                                        }
                                        // The callback does not run on the UI thread, so the
                                        // composed bitmap is handed to the ImageView through
                                        // runOnUiThread; tempBitmap is final so the Runnable can
                                        // capture it.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ivImage2.setImageBitmap(tempBitmap);
                                            }
                                        });

                                    }

                                    if (ImageArray3.size() > 0) {
                                        for (int a = 0; a < ImageArray3.size(); a++) {
                                            if (waktusecond >= ImageArray3.get(a).getAwal()) {
                                                float pl = ImageArray3.get(a).getAwal();

                                                if (waktusecond < (pl + (float) ImageArray3.get(a).getDuration())) {
                                                    // The isAwalMulai flag makes each sound item start
                                                    // playing once per play-through instead of on every
                                                    // frame that falls inside its window.
                                                    if (ImageArray3.get(a).isAwalMulai()) {
                                                        ImageArray3.get(a).setAwalMulai(false);
                                                        // A failure to play one sound is only logged, so the
                                                        // remaining sound items and the frame update still
                                                        // go ahead.
                                                        try {
                                                            ImageArray3.get(a).playAudio(ImageArray3.get(a).getPath());
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        Log.d("pesanp", "cocok=" + ImageArray3.get(a).getPath());
                                                    }


                                                }
                                            }
                                        }
                                    }
                                    // pelengkapPindah receives the current position in
                                    // microseconds, matching the scaling used for waktu above.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The player view or its player can be gone by the
                                            // time this Runnable runs, for example after onPause
                                            // has released it, so both are checked first.
                                            if (mPlayerView != null && mPlayerView.getPlayer() != null)
                                                pelengkapPindah(mPlayerView.getPlayer().getCurrentPosition() * 1000);


                                        }
                                    });
                                }

                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });

                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {


                        Log.d("pesank", "seek complete");
                    }
                });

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
}
