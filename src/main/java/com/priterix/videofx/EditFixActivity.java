package com.priterix.videofx;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appyvet.rangebar.RangeBar;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.kbeanie.multipicker.api.AudioPicker;
import com.kbeanie.multipicker.api.CacheLocation;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenAudio;
import com.priterix.videofx.adapter.ColorAdapter;
import com.priterix.videofx.adapter.FontAdapter;
import com.priterix.videofx.adapter.OverlayAdapter;
import com.priterix.videofx.application.LogoApplication;
import com.priterix.videofx.custom.CustomFrame;
import com.priterix.videofx.custom.FrameLayout2;
import com.priterix.videofx.custom.ImageView2;
import com.priterix.videofx.custom.RecyclerItemClickListener;
import com.priterix.videofx.iap.iapvar;
import com.priterix.videofx.model.DataItem;
import com.priterix.videofx.model.InputVideo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.wysaid.callback.UpdateCallback;
import org.wysaid.view.VideoPlayerGLSurfaceView2;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Timeline editor screen. Thumbnails, text overlays and sound effects live in parallel lists
 * indexed by position, so TextArray.get(i) and ImageArray2.get(i) describe the same item.
 */
// Adds text and sound items to the timeline and handles dragging and resizing them.
public class EditFixActivity extends AppCompatActivity implements AudioPickerCallback {
    private static final int INTERVAL = 50;
    private static Bitmap bitmapFilter;
    private static Bitmap bitmapUtama;

    private static boolean utamaMain = false;
    /**
     * Player view that draws the video with GL filters. onResume and the play button each load the
     * video into it, and the MediaPlayer it returns from getPlayer() is the clock the timeline
     * follows. Its position is read in milliseconds throughout this class.
     */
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
    /**
     * Touch state shared by every drag handler in the class. _xDelta is either the finger's offset
     * inside the touched view (body drags) or the raw finger x at press (handle drags). _xDelta2
     * is the finger's offset from the strip's left edge for left-handle trims, and _wDelta is the
     * strip width at press. Because one set of fields serves all handlers, only one drag can be
     * tracked at a time.
     */
    private int _xDelta, _yDelta, _xDelta2, _wDelta;
    private double _ukuranAwalX, _ukuranAwalY;
    /**
     * _jarakAwal holds the angle offset during a rotate drag and the starting finger distance
     * during a resize drag. _jarakAwalX and _jarakAwalY record where a resize press began.
     */
    private double _jarakAwal, _jarakAwalX, _jarakAwalY;
    private LinearLayout llContainer;
    private CustomFrame cfUi;
    private Bitmap mainThumb;
    int Xo;
    private AudioPicker audioPicker;
    float duration;
    private ImageView filterclose;
    private ImageView filterdone;
    /**
     * Text views drawn on cfDraw. Entry i pairs with strip ImageArray2.get(i), so every add or
     * remove must change both lists at the same index, or later lookups by index will pick the
     * wrong partner.
     */
    ArrayList<TextView> TextArray = new ArrayList<>();
    /**
     * Timeline thumbnails, one per second of video, laid 70 dp apart. ImageArray.get(0).getX() is
     * the origin that every strip offset and start time is measured from, so most handlers and
     * pelengkapPindah need this list to be non-empty.
     */
    ArrayList<ImageView> ImageArray = new ArrayList<>();
    /**
     * Bitmaps kept parallel to ImageArray. extractImage replaces entry i when the real frame for
     * second i arrives.
     */
    ArrayList<Bitmap> ImageArrayBit = new ArrayList<>();
    /**
     * Text strips on the timeline. Each holds a start (getAwal) and a duration in seconds, an
     * offset in pixels from the first thumbnail (getLastX) and, after play or export, the rendered
     * bitmap of its text at preview size.
     */
    ArrayList<FrameLayout2> ImageArray2 = new ArrayList<>();
    /**
     * Sound strips. Each holds a file path, an icon kind and its own media player, which is
     * started once per play run when the playhead enters the strip and killed on stop, pause and
     * completion.
     */
    ArrayList<FrameLayout2> ImageArray3 = new ArrayList<>();
    public float Aspect = 0.0F;
    private int filterSelected = 0;
    private ArrayList<DataItem> overlayList = new ArrayList<>();
    private int overlaySelected = 0;
    /**
     * Drawing layer over the preview that holds the text views. It is hidden during playback, when
     * ivImage2 shows the composited text bitmaps instead, and shown again on stop or completion.
     */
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
    /**
     * Index of the strip touched last, in ImageArray2 or in ImageArray3 depending on which handler
     * set it. It stays -1 until a strip is touched and is not reset afterwards.
     */
    int indexselectImg = -1;
    /**
     * Index into TextArray and ImageArray2 of the selected text, or -1 when none is selected. The
     * selector frame, the time dialog, the color and font pickers and the delete, rotate and
     * resize buttons all act on it.
     */
    private int indexselect = -1;
    private double _ukuranFontAwal = 0.0;
    /**
     * Preview size in pixels as fitted by addPlayer. The playback composite and every text
     * snapshot are made at this size, so both must be above zero before play or export.
     */
    int Xahir = 0;
    int Yahir = 0;
    /**
     * Size of the video's first frame, read in addPlayer.
     */
    int XahirVid = 0;
    int YahirVid = 0;
    /**
     * Thumbnail size: the frame scaled so its longer side is at most 240 px. extractImage asks the
     * retriever for frames at this size.
     */
    int XahirKecil = 0;
    int YahirKecil = 0;
    /**
     * Frame size with the longer side capped at 720 px, kept aspect.
     */
    int XahirMed = 0;
    int YahirMed = 0;
    /**
     * Frame size with the longer side capped at 360 px, kept aspect.
     */
    int XahirMedMin = 0;
    int YahirMedMin = 0;
    /**
     * Rotation in degrees read from the video metadata, left at 0 when missing or unreadable.
     * extractImage swaps the thumbnail size for quarter turns and rotates each thumbnail by this
     * value.
     */
    int rotation = 0;
    boolean finishVideo = true;
    boolean forcestop = false;
    /**
     * True while a text is being placed or edited. The drag handler attached in addText moves its
     * text only while this is set; texts restored by copyText move regardless.
     */
    boolean editTextMode = false;
    private long last = 0L;
    private long waktuTotal = 0L;
    private int selectedFilter = 0;
    /**
     * When true, the next frame callback pauses the player. onResume and the release of a timeline
     * drag set it, so the player shows one frame at the new position and then stops.
     */
    private boolean baruSeek = true;
    /**
     * Milliseconds of video represented by one 70 dp thumbnail. Every pixel-to-second conversion
     * multiplies or divides by waktuItem / 1000. At 1000 one thumbnail is one second; at density
     * 3, 70 dp is 210 px, so a strip 420 px wide lasts 2 s.
     */
    float waktuItem = 1000.0F;
    /**
     * Time in seconds under the screen center, updated by timeline drags and by pelengkapPindah.
     * Releasing a drag seeks the player to this time.
     */
    float lastWaktuSecond = 0.0F;
    int jumlahdurasi = 0;
    int durasisekarang = 0;
    boolean loadingpreview = true;
    Handler mHandler = new Handler();
    int handlerCount = 0;
    boolean timelineMove = false;
    int lastTimeline = 0;
    /**
     * Number of thumbnails: the video duration in seconds rounded up, so a 7.2 s video gives 8.
     * The frame callback stops tracking once the player passes jumlahframe seconds.
     */
    int jumlahframe = 0;
    int lastTime = 0;
    float lastwaktu = 0.0F;
    int jumlahExternal = 0;
    boolean barumulai = true;
    /**
     * Volatile because the extraction thread reads it while onPause clears it on the main thread.
     * Once false, the thread stops after the frame it is working on.
     */
    volatile boolean sudahextract = true;
    // Set when the sound mix fails.
    boolean failed = false;
    /**
     * Look of a text saved just before a double-tap edit removes it. addText with edittext true
     * applies these values to the replacement so position, rotation, size, color and font carry
     * over.
     */
    float lastEditProperty_X = 0.0F;
    float lastEditProperty_Y = 0.0F;
    float lastEditProperty_Rot = 0.0F;
    float lastEditProperty_Size = 0.0F;
    ColorStateList lastEditProperty_Color = null;
    Typeface lastEditProperty_Font = null;
    /**
     * Timing and geometry of the removed text's strip, saved at the same moment. addTextFx(true)
     * applies them so the edited text keeps its place and span on the timeline.
     */
    float lastEditProperty2_X = 0.0F;
    int lastEditProperty2_Width = 0;
    float lastEditProperty2_LastX = 0.0F;
    float lastEditProperty2_Duration = 0.0F;
    float lastEditProperty2_Awal = 0.0F;
    boolean addSoundBol = false;
    int durationEf = 0;
    String resultString = "";

    /**
     * Hides the status bar each time the screen becomes visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();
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
                        // The fullscreen bit is cleared when the system bars are brought back;
                        // this listener sees the cleared bit and sets it again, so the bars hide
                        // once more.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                        }
                    }
                });
    }

    /**
     * Hides both timeline rows and every tool panel. Callers then show only the panel they need,
     * so a new panel must be added here too or it will stay visible when switching tools.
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
        // Clearing the flag lets the extraction thread stop. The player view is released and
        // paused, and each sound strip's player is killed, so no sound keeps playing after the
        // screen leaves the foreground.
        sudahextract = false;
        mPlayerView.release();
        mPlayerView.onPause();

        for (int a = 0; a < ImageArray3.size(); a++) {
            ImageArray3.get(a).killMediaPlayer();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The retriever that onCreate opens on the video goes with the screen.
        if (mediaMetadataRetriever != null) {
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {}
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayerView.onResume();
        // Arms the pause-on-first-frame behavior for the fresh player loaded below.
        baruSeek = true;

        // The video is loaded again on every resume because onPause released the player view.
        // newString is the uri received in the intent.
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
                // The player is started and sent to 0; the first frame callback then pauses it
                // because baruSeek is true, leaving a still first frame on screen.
                mp.start();

                // The overlay, its alpha and the image filter chosen earlier are kept on
                // LogoApplication, so they survive the reload. Only an overlay uri longer than one
                // character is applied; the blank first overlay item applies nothing.
                if (((LogoApplication) getApplication()).getOverlayUri().length() > 1)
                    mPlayerView.setVideoFilter(((LogoApplication) getApplication()).getOverlayUri());
                mPlayerView.setAlphaEffect(((LogoApplication) getApplication()).getAlpha());
                mPlayerView.setImageFilter(((LogoApplication) getApplication()).getImageFilter());
                mp.seekTo(0);

                // Runs for each rendered frame. It posts every view change through runOnUiThread,
                // and tracks playback only while the player is playing and baruSeek is not set.
                mPlayerView.setUpdatecall(new UpdateCallback() {
                    @Override
                    public void callbackCall() {


                        if (baruSeek) {
                            // first frame after a fresh start: hold the player paused
                            mPlayerView.getPlayer().pause();
                            baruSeek = false;
                        } else {
                            if (mPlayerView.getPlayer().isPlaying()) {

                                Log.d("pesank", "waktu=" + mPlayerView.getPlayer().getCurrentPosition());
                                // Only positions inside the thumbnail range are tracked; the
                                // position is in milliseconds and jumlahframe times 1000 is the
                                // end of the timeline in the same unit.
                                if (mPlayerView.getPlayer().getCurrentPosition() <= jumlahframe * 1000) {
                                    // Position goes from milliseconds to microseconds and then to
                                    // seconds: 2500 ms becomes 2500000 and then 2.5.
                                    long waktu = mPlayerView.getPlayer().getCurrentPosition() * 1000L;
                                    float waktusecond = (float) waktu / 1000000f;

                                    lastwaktu = waktusecond;
                                    Log.d("pesank", "waktu1=" + lastwaktu + "," + ImageArray2.size());

                                    // Each frame a new Xahir by Yahir bitmap is drawn with the
                                    // stored bitmap of every text strip whose span covers the
                                    // current second. A strip starting at 1.0 with duration 2.0 is
                                    // drawn from 1.0 up to, but not at, 3.0. Strips never rendered
                                    // by play or export have no bitmap and are skipped.
                                    if (ImageArray2.size() > 0) {
                                        final Bitmap tempBitmap = Bitmap.createBitmap(Xahir, Yahir, Bitmap.Config.ARGB_8888);
                                        Canvas tempCanvas = new Canvas(tempBitmap);

                                        for (int a = 0; a < ImageArray2.size(); a++) {
                                            if (waktusecond >= ImageArray2.get(a).getAwal()) {
                                                float pl = ImageArray2.get(a).getAwal();

                                                if (waktusecond < (pl + ImageArray2.get(a).getDuration())) {
                                                    Log.d("pesank", "cocok=" + ImageArray2.get(a).getPath());

                                                    if (ImageArray2.get(a).getBitmap() != null)
                                                        tempCanvas.drawBitmap(ImageArray2.get(a).getBitmap(), 0, 0, null);


                                                }
                                            }
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ivImage2.setImageBitmap(tempBitmap);
                                            }
                                        });

                                    }

                                    // A sound starts once per run: isAwalMulai is set by the play
                                    // button and cleared here the first time the playhead is
                                    // inside the strip, so later frames in the same span do not
                                    // restart it. Errors from playAudio are only logged.
                                    if (ImageArray3.size() > 0) {
                                        for (int a = 0; a < ImageArray3.size(); a++) {
                                            if (waktusecond >= ImageArray3.get(a).getAwal()) {
                                                float pl = ImageArray3.get(a).getAwal();

                                                if (waktusecond < (pl + ImageArray3.get(a).getDuration())) {
                                                    if (ImageArray3.get(a).isAwalMulai()) {
                                                        ImageArray3.get(a).setAwalMulai(false);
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
                                    // pelengkapPindah takes microseconds, so the millisecond
                                    // position is multiplied by 1000 before the strips are
                                    // scrolled.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mPlayerView != null && mPlayerView.getPlayer() != null)
                                                pelengkapPindah(mPlayerView.getPlayer().getCurrentPosition() * 1000L);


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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen listener is installed before the layout is set, so the bars stay hidden
        // from the first frame.
        super.onCreate(savedInstanceState);UiChangeListener();
        setContentView(R.layout.activity_edit_fix);
        int vstar = -1, vend = -1;

        // A saved state means the activity is being rebuilt by the system; it finishes instead.
        // newString then stays null, so the null check below also returns.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                newString = null;
            } else {
                // getInt returns 0 for a missing key, so an end of 0 is treated below as no range
                // given.
                newString = extras.getString("uri");
                vstar = extras.getInt("start");
                vend = extras.getInt("end");
            }
        } else {
            finish();
        }

        // Nothing to edit: the rest of the setup needs the video, so it stops here.
        if(newString == null){finish();return;}

        InputVideo inputVideo = new InputVideo(newString);
        // With a range from the caller the video keeps it. Otherwise a MediaPlayer reads the full
        // duration in milliseconds and the range becomes 0 to duration / 1000, which is 12.5 for a
        // 12500 ms video. If no player can be created, no range is set.
        if (vstar != -1 && vend != -1 && vend != 0) {
            Log.d("pesan", "s=" + vstar + ",e=" + vend);
            inputVideo.setvStart(vstar);
            inputVideo.setvEnd(vend);
        } else {
            if (newString != null) {
                MediaPlayer mp = MediaPlayer.create(EditFixActivity.this, Uri.parse(newString));
                if (mp != null) {
                    duration = mp.getDuration();
                    Log.d("pesan", "duration=" + duration);
                    inputVideo.setvStart(0);
                    inputVideo.setvEnd(duration / 1000);
                }
                // The player was needed only for the duration, so it is released at once.
                if (mp != null) {
                    mp.release();
                }

            }else{
                finish();
            }
        }
        inputVideos.add(inputVideo);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Screen width in pixels. Its half is the playhead x used by every timeline calculation.
        width = size.x;

        // Thumbnail used only to size and place the watermark below. It can be null when no
        // thumbnail can be made, and the watermark code handles that case.
        mainThumb = ThumbnailUtils.createVideoThumbnail(newString, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);

        mPlayerView = (VideoPlayerGLSurfaceView2) findViewById(R.id.videoGLSurfaceView);
        // The GL surface is layered as a media overlay rather than on top of the window, so the
        // drawing layer, watermark and buttons in the layout show over it.
        mPlayerView.setZOrderOnTop(false);
        mPlayerView.setZOrderMediaOverlay(true);
        cfDraw = (CustomFrame)findViewById(R.id.cf_draw);
        flSelector = (FrameLayout)findViewById(R.id.fl_selector);
        llSelector = (LinearLayout)findViewById(R.id.ll_selector);
        tvSelectorX = (ImageView)findViewById(R.id.tv_selectorX);
        tvSelectorS = (ImageView)findViewById(R.id.tv_selectorS);
        tvSelectorR = (ImageView)findViewById(R.id.tv_selectorR);
        mVideoView = (ImageView)findViewById(R.id.video_view);
        progress = (ProgressBar)findViewById(R.id.secondBar);
        progress1 = (ProgressBar)findViewById(R.id.progres1);
        tvPlay = (ImageView)findViewById(R.id.tv_play);
        tvStop = (ImageView)findViewById(R.id.tv_stop);
        tvExport = (ImageView)findViewById(R.id.iv_save);
        progressExport=new ProgressDialog(this);
        ivScreen = (ImageView)findViewById(R.id.iv_screen);
        cfUi = (CustomFrame)findViewById(R.id.cf_ui);
        rbRange = (RangeBar)findViewById(R.id.rangebar);
        tvWatermark = (TextView)findViewById(R.id.tv_watermark);
        tvTimeline = (ImageView)findViewById(R.id.tv_time);
        ivImage2 = (ImageView)findViewById(R.id.iv_image2);
        progres = (ProgressBar)findViewById(R.id.pb_progress);
        llTextToolButton = (LinearLayout) findViewById(R.id.iv_texttool);
        llSoundToolButton = (LinearLayout) findViewById(R.id.iv_musictool);
        llMusicToolButton = (LinearLayout) findViewById(R.id.iv_music2tool);
        llRecordToolButton = (LinearLayout) findViewById(R.id.iv_recordtool);
        tvAnimationButton = (TextView) findViewById(R.id.tv_animationbutton);
        tvFontButton = (TextView) findViewById(R.id.tv_fontbutton);
        tvColorButton = (TextView) findViewById(R.id.tv_colorbutton);
        flTimeline = (FrameLayout) findViewById(R.id.fl_timeline);
        flTimeline2 = (FrameLayout) findViewById(R.id.fl_timeline2);
        llFilterTool = (LinearLayout) findViewById(R.id.ll_filter);
        llMainTextTool = (LinearLayout) findViewById(R.id.ll_maintext);
        llOverlayTool = (LinearLayout) findViewById(R.id.ll_overlaytool);
        llAnimation = (LinearLayout) findViewById(R.id.ll_animation);
        llFont = (LinearLayout) findViewById(R.id.ll_fontchange);
        llColor = (LinearLayout) findViewById(R.id.ll_colorchange);
        llMainMenu = (LinearLayout) findViewById(R.id.ll_mainmenu);
        llTextMenu = (LinearLayout) findViewById(R.id.ll_textmenu);
        llFadeInText = (LinearLayout) findViewById(R.id.ll_fadeintext);
        llFadeOutText = (LinearLayout) findViewById(R.id.ll_fadeouttext);
        tvAnimationclose = (ImageView) findViewById(R.id.tv_animationclose);
        tvAnimationdone = (ImageView) findViewById(R.id.tv_animationdone);
        tvRangeclose = (ImageView) findViewById(R.id.tv_rangeclose);
        tvRangedone = (ImageView) findViewById(R.id.tv_rangedone);
        tvColorclose = (ImageView) findViewById(R.id.tv_colorclose);
        tvColordone = (ImageView) findViewById(R.id.tv_colordone);
        tvFontclose = (ImageView) findViewById(R.id.tv_fontclose);
        tvFontdone = (ImageView) findViewById(R.id.tv_fontdone);
        filterclose = (ImageView) findViewById(R.id.tv_filterclose);
        filterdone = (ImageView) findViewById(R.id.tv_filterdone);
        overlayclose = (ImageView) findViewById(R.id.tv_overlayclose);
         overlaydone = (ImageView) findViewById(R.id.tv_overlaydone);
        tvRange = (TextView) findViewById(R.id.textrange);
        tvTime = (TextView)findViewById(R.id.tv_waktu);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);

        // Tapping the watermark opens the sales screen with request code 10001; onActivityResult
        // refreshes the adapters and the watermark when that code returns OK.
        tvWatermark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(EditFixActivity.this, SalesActivity.class);
                i.putExtra("INT_I_NEED", 1);
                startActivityForResult(i, 10001);
            }
        });
        // The range bar starts two steps apart. addTextFx reads right index minus left index as
        // the new text's duration, so a fresh text lasts 2 s.
        rbRange.setRangePinsByIndices(0, 2);
        rbRange.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex,
                                              int rightPinIndex, String leftPinValue, String rightPinValue) {
                // Shows the range width, in seconds, next to the bar.
                tvRange.setText(rightPinIndex - leftPinIndex + " S");
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The watermark is placed at the bottom-right corner of the preview area, which is
                // based on screen width. For a landscape 1280x720 thumb on a 1080 px wide screen,
                // finaly becomes 607.5 plus (1080 - 607.5) / 2, which is 843.75. This runs after 2
                // s so the watermark has a measured size.
                // Without a thumbnail the preview is taken as square.
                float finalx = mainThumb == null ? width : mainThumb.getWidth();
                float finaly = mainThumb == null ? width : mainThumb.getHeight();
                // Landscape case: the width is pinned to the screen width, the height scaled by
                // the thumbnail's aspect, and then the centering offset added.
                if(mainThumb != null && mainThumb.getWidth()>=mainThumb.getHeight()){
                    finalx = width;
                    finaly = mainThumb.getHeight()*finalx/mainThumb.getWidth();
                    finaly = finaly+((finalx-finaly)/2);
                }
                // Portrait case: the height is pinned to the screen width, the width scaled by
                // aspect and centered the same way.
                if(mainThumb != null && mainThumb.getWidth()<mainThumb.getHeight()){
                    finaly = width;
                    finalx = mainThumb.getWidth()*finaly/mainThumb.getHeight();
                    finalx = finalx+((finaly-finalx)/2);
                }
                // The watermark is shown and moved only when iapvar.watermark_v1 is false;
                // otherwise its visibility from the layout is left alone.
                if(!iapvar.watermark_v1) {
                    tvWatermark.setVisibility(View.VISIBLE);
                    tvWatermark.setX(finalx - tvWatermark.getWidth());
                    tvWatermark.setY(finaly - tvWatermark.getHeight());
                }
            }
        }, 2000);

        progress1.setVisibility(View.GONE);
        progressExport.setMessage("Importing");


        // The done and close buttons below share one pattern: resetView hides every panel, then
        // both timeline rows are shown again. Close buttons for overlay and filter also set their
        // selection index back to 0.
        overlayclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);
                overlaySelected=0;
            }
        });
        overlaydone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);
            }
        });
        filterdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);
            }
        });
        filterclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);
                filterSelected=0;
            }
        });
        tvAnimationclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);
            }
        });
        tvAnimationdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);
            }
        });
        // Cancelling the range panel leaves text edit mode and brings back the main menu, removing
        // the first text view from the drawing layer.
        tvRangeclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);
                flSelector.setVisibility(View.GONE);
                llMainMenu.setVisibility(View.VISIBLE);
                llTextMenu.setVisibility(View.GONE);
                cfDraw.removeView(TextArray.get(0));
                editTextMode=false;
            }
        });

        // Confirming the range panel adds a strip for the text, removes the first text view from
        // the layer, empties TextArray and leaves edit mode.
        tvRangedone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);
                flSelector.setVisibility(View.GONE);
                llMainMenu.setVisibility(View.VISIBLE);
                llTextMenu.setVisibility(View.GONE);
                addTextFx(false);
                cfDraw.removeView(TextArray.get(0));
                TextArray.clear();
                editTextMode=false;
                Log.d("pesan","finish");
                for (int ko = 0; ko < ImageArray.size(); ko++) {
                }
            }
        });

        tvColorclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);
                llMainMenu.setVisibility(View.VISIBLE);
                llTextMenu.setVisibility(View.GONE);
            }
        });
        tvColordone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);
                llMainMenu.setVisibility(View.VISIBLE);
                llTextMenu.setVisibility(View.GONE);
            }
        });
        tvFontclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);
                llMainMenu.setVisibility(View.VISIBLE);
                llTextMenu.setVisibility(View.GONE);
            }
        });
        tvFontdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);
                llMainMenu.setVisibility(View.VISIBLE);
                llTextMenu.setVisibility(View.GONE);
            }
        });

        // Only the highlight changes here: the tapped row gets the lighter background and the
        // other row the darker one.
        llFadeInText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llFadeInText.setBackgroundColor(Color.parseColor("#2f2d52"));
                llFadeOutText.setBackgroundColor(Color.parseColor("#191a2c"));
            }
        });
        llFadeOutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llFadeInText.setBackgroundColor(Color.parseColor("#191a2c"));
                llFadeOutText.setBackgroundColor(Color.parseColor("#2f2d52"));

            }
        });

        tvAnimationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetView();
                llAnimation.setVisibility(View.VISIBLE);

            }
        });
        tvFontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetView();
                llFont.setVisibility(View.VISIBLE);
            }
        });
        tvColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetView();
                llColor.setVisibility(View.VISIBLE);
            }
        });

        // addcolor replaces colorList with a new list, so it has to run before ColorAdapter is
        // built from that list; a later call would leave the adapter holding the old one.
        addcolor();
        colorRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_color);
        colorAdapter = new ColorAdapter(this, colorList);

        RecyclerView.LayoutManager mLayoutManager3 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL,false);
        colorRecyclerView.setLayoutManager(mLayoutManager3);
        colorRecyclerView.setItemAnimator(new DefaultItemAnimator());
        colorRecyclerView.setAdapter(colorAdapter);
        colorAdapter.notifyDataSetChanged();

        colorRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, colorRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                Log.d("pesan", "pos=" +position);
                // Colors apply only when a text is selected.
                if (indexselect != -1) {
                    int warnaLama = TextArray.get(indexselect).getTextColors().getDefaultColor();
                    int OpacityLama = Color.alpha(warnaLama);

                    // The new color keeps the text's current alpha and takes red, green and blue
                    // from the chosen swatch: a text at 0x80FFFFFF with swatch FF212121 becomes
                    // 0x80212121.
                    int warnaSekarang = Color.parseColor(colorList.get(position).getTitle());
                    int warnaHasil = Color.argb(OpacityLama, Color.red(warnaSekarang), Color.green(warnaSekarang),
                            Color.blue(warnaSekarang));

                    TextArray.get(indexselect).setTextColor(warnaHasil);
                }

                if (indexselectImg != -1) {

                }


            }
            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        fontRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        fontAdapter = new FontAdapter(this, fontList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL,false);
        fontRecyclerView.setLayoutManager(mLayoutManager);
        fontRecyclerView.setItemAnimator(new DefaultItemAnimator());
        fontRecyclerView.setAdapter(fontAdapter);

        fontRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, fontRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                Log.d("pesan", "pos=" +fontList.get(position).getGenre());
                // Font positions above 10 need iapvar.font_v1 and open the sales screen instead;
                // positions 0 to 10 apply directly to the selected text.
                if(position>10 && !iapvar.font_v1){
                    Log.d("pesan", "pos=bayar" );
                    Intent i = new Intent(EditFixActivity.this, SalesActivity.class);
                    i.putExtra("INT_I_NEED", 3);
                    startActivityForResult(i, 10001);
                }else if (indexselect != -1) {
                    // getGenre holds the file name under the font asset folder, as addFont stores
                    // it.
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "font/" + fontList.get(position).getGenre());
                    TextArray.get(indexselect).setTypeface(custom_font);

                    // resize the selector once the new typeface has been laid out
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // The index is checked again because the selection can change during
                            // the 50 ms wait.
                            if(indexselect >= 0) {
                                if (indexselect < TextArray.size()) {
                                    ViewGroup.LayoutParams existingLayoutParams = llSelector.getLayoutParams();
                                    existingLayoutParams.width = TextArray.get(indexselect).getWidth();
                                    existingLayoutParams.height = TextArray.get(indexselect).getHeight();
                                    llSelector.setLayoutParams(existingLayoutParams);

                                    ViewGroup.LayoutParams existingLayoutParams2 = flSelector.getLayoutParams();
                                    // The outer selector frame is 20 dp larger than the text and
                                    // is shifted 10 dp up and left, leaving a 10 dp margin on
                                    // every side. The same sizing appears wherever the selector is
                                    // placed.
                                    existingLayoutParams2.width = (int) (existingLayoutParams.width + dpToPx(EditFixActivity.this, 20));
                                    existingLayoutParams2.height = (int) (existingLayoutParams.height + dpToPx(EditFixActivity.this, 20));
                                    flSelector.setLayoutParams(existingLayoutParams2);

                                    flSelector.setX(TextArray.get(indexselect).getX() - dpToPx(EditFixActivity.this, 10));
                                    flSelector.setY(TextArray.get(indexselect).getY() - dpToPx(EditFixActivity.this, 10));
                                }
                            }
                        }
                    }, 50);
                }
            }
            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
        addFont();

        overlayRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_overlay);
        overlayAdapter = new OverlayAdapter(this, overlayList);
        mLayoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL,false);
        overlayRecyclerView.setLayoutManager(mLayoutManager2);
        overlayRecyclerView.setItemAnimator(new DefaultItemAnimator());
        overlayRecyclerView.setAdapter(overlayAdapter);
        overlayRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, overlayRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Overlays from index 10 need the effect purchase, as OverlayAdapter draws them locked.
                if(position>=10 && !iapvar.overlay_v1){
                    Intent i = new Intent(EditFixActivity.this, SalesActivity.class);
                    i.putExtra("INT_I_NEED", 2);
                    startActivityForResult(i, 10001);
                }else {
                    // The choice is also stored on LogoApplication, so onResume can apply it again
                    // after the player is reloaded.
                    overlaySelected = position;
                    ((LogoApplication) getApplication()).setOverlayUri(overlayList.get(position).getTitle());
                    mPlayerView.setVideoFilter(overlayList.get(position).getTitle());
                }
            }
            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
        // addOverlay and addFont call notifyDataSetChanged on their adapters, so they must run
        // after those adapters are created.
        addOverlay();
        findViewById(R.id.iv_overlaytool).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetView();
                llOverlayTool.setVisibility(View.VISIBLE);
            }
        });

        // The time-edit button stays hidden until a text is selected; the handlers that select a
        // text make it visible.
        tvTimeline.setVisibility(View.INVISIBLE);

        tvTimeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EditFixActivity.this);
                View dialogView = getLayoutInflater().inflate(R.layout.alert_label_time, null);
                dialogBuilder.setView(dialogView);
                final EditText etStartMenit = (EditText) dialogView.findViewById(R.id.et_startmenit);
                final EditText etStartSecond = (EditText) dialogView.findViewById(R.id.et_startsecond);
                final EditText etEndMenit = (EditText) dialogView.findViewById(R.id.et_endmenit);
                final EditText etEndSecond = (EditText) dialogView.findViewById(R.id.et_endsecond);
                final TextView tvOk = (TextView) dialogView.findViewById(R.id.tv_ok);
                // Prefills the dialog from the selected strip: a start of 75.5 s shows minutes 01
                // and seconds 15.50; the end is start plus duration, split the same way.
                if (indexselect != -1) {
                    float starttime = ImageArray2.get(indexselect).getAwal();
                    Log.d("pesan","start time="+starttime);
                    int awal = (int) starttime;
                    int menitawal = awal / 60;
                    float secondawal = starttime - (menitawal * 60);

                    int ahir = (int) (ImageArray2.get(indexselect).getDuration() + starttime);
                    int menitahir = ahir / 60;
                    float secondahir = ImageArray2.get(indexselect).getDuration() + starttime - (menitahir * 60);

                    etStartMenit.setText(String.format("%02d", menitawal));
                    etStartSecond.setText(String.format(Locale.US, "%.2f", secondawal));
                    etEndMenit.setText(String.format("%02d", menitahir));
                    etEndSecond.setText(String.format(Locale.US, "%.2f", secondahir));
                }
                final AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (indexselect != -1) {
                            float starMen = 0;float starSec = 0;float endMen = 0;float endSec = 0;
                            // Each field falls back to 0 when it is empty or does not parse as a
                            // number.
                            if (etStartMenit.getText().toString() != "" && etStartMenit.getText().toString() != "00" && etStartMenit.getText().toString().length() != 0)
                                try {
                                    starMen = Float.parseFloat(etStartMenit.getText().toString());
                                } catch (NumberFormatException e) {
                                }
                            if (etStartSecond.getText().toString() != "" && etStartSecond.getText().toString() != "00" && etStartSecond.getText().toString().length() != 0)
                                try {
                                    starSec = Float.parseFloat(etStartSecond.getText().toString());
                                } catch (NumberFormatException e) {
                                }
                            if (etEndMenit.getText().toString() != "" && etEndMenit.getText().toString() != "00" && etEndMenit.getText().toString().length() != 0)
                                try {
                                    endMen = Float.parseFloat(etEndMenit.getText().toString());
                                } catch (NumberFormatException e) {
                                }
                            if (etEndSecond.getText().toString() != "" && etEndSecond.getText().toString() != "00" && etEndSecond.getText().toString().length() != 0)
                                try {
                                    endSec = Float.parseFloat(etEndSecond.getText().toString());
                                } catch (NumberFormatException e) {
                                }

                            // Minutes and seconds become seconds: 1 minute and 15.5 seconds gives
                            // 75.5.
                            float ahirawal=starMen*60+starSec, ahirahir = endMen*60+endSec;
                            Log.d("pesan", "ahir awal=" + ahirawal);
                            Log.d("pesan", "ahir ahir=" + ahirahir);
                            // Only a range whose end is after its start is applied. The strip
                            // width becomes 70 dp per waktuItem ms of duration, and its x and
                            // stored offset come from the start: a 2 s span from 3 s at 210 px per
                            // second gives a 420 px strip 630 px right of the first thumbnail.
                            if(ahirahir>ahirawal) {
                                float dur = ahirahir - ahirawal;
                                ViewGroup.LayoutParams params;
                                params = ImageArray2.get(indexselect).getLayoutParams();
                                params.width = (int) ((dpToPx(EditFixActivity.this, 70) * (dur)) / (waktuItem / 1000f));
                                ImageArray2.get(indexselect).setLayoutParams(params);
                                ImageArray2.get(indexselect).setDuration(dur);
                                ImageArray2.get(indexselect).setAwal(ahirawal);
                                ImageArray2.get(indexselect).setX(ImageArray.get(0).getX() + (int) ((dpToPx(EditFixActivity.this, 70) * ahirawal) / (waktuItem/ 1000f)));
                                int x2 = (int)(ImageArray.get(0).getX() + (int) ((dpToPx(EditFixActivity.this, 70) * ahirawal) / (waktuItem /1000f)));
                                ImageArray2.get(indexselect).setLastX(x2 - ImageArray.get(0).getX());
                            }
                        }
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

        // Request code 1: onActivityResult copies the chosen asset and adds a sound strip marked
        // as a sound.
        llSoundToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(EditFixActivity.this, AddSoundActivity.class);
                startActivityForResult(i, 1);
            }
        });

        // The music button goes through the audio picker, whose result arrives in onAudiosChosen.
        llMusicToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickFilesSingle();
            }
        });

        // Request code 3 returns the path of a recording, which onActivityResult copies and adds
        // as a strip.
        llRecordToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(EditFixActivity.this, AudioRecordActivity.class);
                startActivityForResult(i, 3);
            }
        });

        llTextToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("pesan", "text");
                // The main menu is hidden while the text dialog is open, and the range bar is
                // reset so the new text gets a duration of 2.
                llMainMenu.setVisibility(View.GONE);rbRange.setRangePinsByIndices(0, 2);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EditFixActivity.this);
                View dialogView = getLayoutInflater().inflate(R.layout.alert_label_editor, null);
                dialogBuilder.setView(dialogView);
                final EditText editText = (EditText) dialogView.findViewById(R.id.label_field);
                final ImageView dclose = (ImageView) dialogView.findViewById(R.id.d_close);
                final ImageView dcheck = (ImageView) dialogView.findViewById(R.id.d_check);

                final AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                // Focus and the soft keyboard are requested 100 ms later, after the dialog window
                // has been shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        editText.requestFocus(); //to trigger the soft input
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 100);

                dclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        // The fullscreen flag is set again a second after the dialog closes, so
                        // the system bars hide once the dialog and keyboard are gone.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                                    }
                                });
                            }
                        }, 1000);

                        llFont.setVisibility(View.GONE);
                        llMainMenu.setVisibility(View.VISIBLE);
                        llTextMenu.setVisibility(View.GONE);
                    }
                });

                dcheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Edit mode is turned on, then a non-empty text adds both a text view and
                        // its strip, so both lists grow by one at the same index. An empty text
                        // adds nothing.
                        editTextMode=true;
                        if (editText.getText().toString().length() > 0) {
                            addText(editText.getText().toString(), editText.getWidth(), editText.getHeight(), false);
                            resetView();
                            llFont.setVisibility(View.VISIBLE);
                            llMainMenu.setVisibility(View.GONE);
                            llTextMenu.setVisibility(View.VISIBLE);
                            addTextFx(false);
                            fontAdapter.notifyDataSetChanged();
                            colorAdapter.notifyDataSetChanged();
                        }

                        alertDialog.dismiss();
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                                    }
                                });
                            }
                        }, 1000);
                    }
                });

            }
        });
        // Stop returns to the editing state: the drawing layer is shown, the composite cleared,
        // the player paused and every sound player killed.
        tvStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tvPlay.setVisibility(View.VISIBLE);tvStop.setVisibility(View.GONE);
                cfDraw.setVisibility(View.VISIBLE);
                ivImage2.setImageBitmap(null);
                if (mPlayerView != null && mPlayerView.getPlayer() != null) {
                    if (mPlayerView.getPlayer().isPlaying()) {
                        mPlayerView.getPlayer().pause();
                    }
                }
                for (int i2 = 0; i2 < ImageArray3.size(); i2++) {
                    ImageArray3.get(i2).killMediaPlayer();
                }

            }
        });

        tvPlay.setVisibility(View.INVISIBLE);
        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play hides the drawing layer, since ivImage2 shows the composited text bitmaps
                // during playback, and clears any selection by moving the selector off screen.
                tvPlay.setVisibility(View.INVISIBLE);tvStop.setVisibility(View.VISIBLE);
                cfDraw.setVisibility(View.INVISIBLE);
                if(indexselect != -1){
                    indexselect = -1;
                    flSelector.setX(5000 - dpToPx(EditFixActivity.this, 10));
                    flSelector.setY(5000 - dpToPx(EditFixActivity.this, 10));
                }
                indexselect = -1;
                Log.d("pesan", "clicked");

                // Renders each text alone: all texts are hidden, text i is shown, the drawing
                // layer is captured and center-cropped to Xahir by Yahir, and the result is stored
                // on strip i. This needs TextArray and ImageArray2 to have the same size, and it
                // leaves only the last text visible.
                for (int i1 = 0; i1 < TextArray.size(); i1++) {
                    for (int i11 = 0; i11 < TextArray.size(); i11++) {
                        TextArray.get(i11).setVisibility(View.INVISIBLE);
                    }
                    TextArray.get(i1).setVisibility(View.VISIBLE);
                    Bitmap result21 = loadBitmapFromView(cfDraw);
                    int xo = Xahir;
                    int yo = Yahir;
                    Bitmap bo = scaleCenterCrop(result21, yo, xo);
                    ImageArray2.get(i1).setBitmap(bo);
                }

                // Arms every sound to start once during this run.
                for (int i11 = 0; i11 < ImageArray3.size(); i11++) {
                    ImageArray3.get(i11).setAwalMulai(true);
                }
                Uri videoUri = Uri.parse(newString);
                // The video is loaded into the player view again and started as soon as it is
                // prepared.
                mPlayerView.setVideoUri(videoUri, new VideoPlayerGLSurfaceView2.PlayPreparedCallback() {

                            @Override
                            public void playPrepared(MediaPlayer player) {
                                mPlayerView.post(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });

                                Log.d("pesanb", "siap Play");
                                player.start();
                            }
                        },
                        new VideoPlayerGLSurfaceView2.PlayCompletionCallback() {
                            @Override
                            public void playComplete(MediaPlayer player) {
                                Log.d("pesan","selesai");
                                tvPlay.setVisibility(View.VISIBLE);tvStop.setVisibility(View.INVISIBLE);
                                cfDraw.setVisibility(View.VISIBLE);
                                ivImage2.setImageBitmap(null);
                                for (int i1 = 0; i1 < ImageArray3.size(); i1++) {
                                    ImageArray3.get(i1).killMediaPlayer();
                                }
                            }

                            @Override
                            public boolean playFailed(MediaPlayer mp, int what, int extra) {
                                Log.d("pesanb", "failed play");
                                return false;
                            }
                        });

                Log.d("pesan", "mulai video");
            }
        });

        tvExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishVideo=true;
                Log.d("pesan","Export-------");
                // Same per-text rendering as the play button, so every strip carries an up-to-date
                // bitmap of its text when the lists are handed over.
                if (TextArray.size()>0) {
                    for (int i = 0; i < TextArray.size(); i++) {
                        for (int i1 = 0; i1 < TextArray.size(); i1++) {
                            TextArray.get(i1).setVisibility(View.INVISIBLE);
                        }
                        TextArray.get(i).setVisibility(View.VISIBLE);
                        Bitmap result21 = loadBitmapFromView(cfDraw);
                        int xo = Xahir;
                        int yo = Yahir;
                        Bitmap bo = scaleCenterCrop(result21, yo, xo);
                        ImageArray2.get(i).setBitmap(bo);
                    }
                }

                // LogoApplication keeps the lists, so a later visit to this screen can rebuild the
                // items in extractImage. With nothing to keep, the stored lists are emptied
                // instead, so stale items are not restored.
                if(TextArray.size()>0 && ImageArray2.size()>0) {
                    ((LogoApplication) getApplication()).setTextArray(TextArray);
                    ((LogoApplication) getApplication()).setImageArray2(ImageArray2);
                }else{
                    ((LogoApplication) getApplication()).getTextArray().clear();
                    ((LogoApplication) getApplication()).getImageArray2().clear();
                }
                if(ImageArray3.size()>0){
                    ((LogoApplication) getApplication()).setImageArray3(ImageArray3);
                }else{
                    ((LogoApplication) getApplication()).getImageArray3().clear();
                }

                // Only sounds need mixing; without them the else branch closes the screen
                // directly.
                if(ImageArray3.size()>0) {
                    progressExport.setMessage("Mixing Sound...");
                    progressExport.setCancelable(false);
                    progressExport.setCanceledOnTouchOutside(false);
                    progressExport.show();
                    // A cover image is copied out of the assets to serve as a looped still input.
                    final File file2 = createFileFromInputStream("cover.png", "cover.png");
                    final File file = new File(Environment.getExternalStorageDirectory(),"VideoFX");
                    // Output path in the temp folder on external storage; the -y flag added below
                    // overwrites it on each export.
                    final String out1 = file.getAbsolutePath()+"/temp/result.mp4";
                    String s = "";s = s+"-y -i "+newString;
                    String Inputcmd = ""; Inputcmd = "-loop 1 -i "+ file2;String Filtercmd = " -filter_complex ";
                    // Each sound becomes input i+2, after the video at 0 and the cover at 1.
                    // adelay shifts it by its start in milliseconds on both channels, so a start
                    // of 1.25 s gives 1250|1250.
                    for (int i = 0; i < ImageArray3.size(); i++) {
                        Inputcmd = Inputcmd + " -i "+ImageArray3.get(i).getPath();
                        int delay = (Math.round(ImageArray3.get(i).getAwal() * 1000f));
                        // A start of 0 rounds to a delay of 0 and is raised to 1 ms.
                        if(delay==0)delay=1;
                        Filtercmd += "["+(i+2)+":a]adelay="+(delay)+"|"+(delay)+"[dl"+(i + 2)+"];";
                    }
                    // The video's audio and every delayed sound are mixed into [a1]; the input
                    // count is sounds plus one, so two sounds give inputs=3, and duration=first
                    // ends the mix with the video's audio.
                    Filtercmd+="[0:a]";
                    for (int i=0;i<ImageArray3.size();i++){
                        Filtercmd+="[dl"+(i+2)+"]";
                    }
                    // The cover is trimmed to one second as [tmp], and the output maps that still
                    // with the mixed audio; onFinish stores this file's path as the sound path.
                    Filtercmd = Filtercmd+"amix=inputs="+(ImageArray3.size()+1)+":duration=first[a1];[1:v]trim=duration=1" +"[tmp] -map [tmp] -map [a1] "+out1;
                    Log.d("pesanp", "Inputcmd=" + Inputcmd);
                    Log.d("pesanp", "Inputcmd=" + Filtercmd);
                    Inputcmd = Inputcmd+Filtercmd;
                    // The command is split on spaces into arguments and prefixed with -y -i and
                    // the video uri, which makes the video input 0.
                    String[] cmd0 = Inputcmd.split(" ");
                    final String[] cmd1 = new String[cmd0.length+2+1];
                    cmd1[0] = "-y"; cmd1[1] = "-i";cmd1[2] = newString;
                    for(int i=0;i<cmd0.length;i++){cmd1[i+3]=cmd0[i];}

                    // Cleared before each run so a failure from an earlier export does not carry
                    // over.
                    failed = false;
                    // The command runs from a worker thread, and the library reports back through
                    // the handler below.
                    new Thread(new Runnable() {
                        public void run() {
                            FFmpeg ffmpeg = FFmpeg.getInstance(EditFixActivity.this);
                            try {
                                ffmpeg.execute(cmd1, new ExecuteBinaryResponseHandler() {

                                    @Override
                                    public void onStart() {}

                                    @Override
                                    public void onProgress(final String message) {
                                        Log.d("pesano", "cmd =" + message);
                                        // Progress lines holding frame, fps and time are split on
                                        // spaces; the 15th token is split at the equals sign and
                                        // its value shown in the dialog. Lines with fewer tokens
                                        // are ignored.
                                        if(message.contains("frame=") && message.contains("fps=") && message.contains("time=")){
                                            String []pos = message.split(" ");
                                            if(pos.length>14) {
                                                String pesan = pos[14];
                                                String mo[] = pesan.split("=");
                                                Log.d("pesanp", "mo=" + pesan);
                                                if (mo.length > 1) {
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
                                    public void onFailure(String s){Log.d("pesano", "cmd =" + s);failed = true;}

                                    @Override
                                    public void onSuccess(String s){Log.d("pesano", "cmd =" + s);}

                                    // onFinish runs after both success and failure. Only a mix that
                                    // succeeded is stored and closes the activity; after a failure
                                    // the editor stays. The UI work is moved to the main thread with
                                    // runOnUiThread.
                                    @Override
                                    public void onFinish(){
                                        Log.d("pesano", "finish ="  + System.currentTimeMillis());
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressExport.dismiss();
                                                if (failed)
                                                    return;
                                                ((LogoApplication) getApplication()).setSoundPath(out1);
                                                finish();
                                            }
                                        });


                                    }});}
                            catch (FFmpegCommandAlreadyRunningException e) {
                                // Another FFmpeg command is already running: the dialog closes and
                                // the editor stays open.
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
                    Log.d("pesanp","gagal sound efects");
                    // Without sounds there is nothing to mix, so the screen closes at once.
                    progressExport.dismiss();
                    finish();
                }
            }
        });
        // Loads the FFmpeg binary at startup so it is ready by export time; load failures and an
        // unsupported device are ignored here.
        FFmpeg ffmpeg = FFmpeg.getInstance(EditFixActivity.this);
        try {
            // Load library
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override public void onStart(){}

                @Override public void onFailure(){}

                @Override public void onSuccess(){}

                @Override public void onFinish(){}});
        } catch (FFmpegNotSupportedException e) {
        }
        layoutInflater = getLayoutInflater();
        // This retriever is released in onDestroy.
        mediaMetadataRetriever = new MediaMetadataRetriever();
        if (newString != null) {
            mediaMetadataRetriever.setDataSource(EditFixActivity.this, Uri.parse(newString));
        }else{
            finish();
        }
        Log.d("pesan", "duration=" + duration);

        flTimeline.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // Coordinates relative to the timeline: the raw screen position minus the
                // timeline's left and top summed up its parent chain.
                final int X = (int) event.getRawX() - getRelativeLeft(flTimeline);
                final int Y = (int) event.getRawY() - getRelativeTop(flTimeline);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Dragging is measured against the first thumbnail; before thumbnails
                        // exist, nothing starts.
                        if(ImageArray.size()>0) {
                            _xDelta = X - (int) ImageArray.get(0).getX();
                            _yDelta = Y - (int) ImageArray.get(0).getY();
                            draging = true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (draging && !timelineMove) {
                            // A move is applied only if the thumbnails would still cover the
                            // screen center, so the playhead never leaves the video. Thumbnails
                            // are placed 70 dp apart from the new left edge, and text and sound
                            // strips keep their stored offsets from it.
                            if ((X - _xDelta) <= width / 2 && (X - _xDelta) + (ImageArray.size() * dpToPx(EditFixActivity.this, 70)) >= width / 2) {
                                for (int ko = 0; ko < ImageArray.size(); ko++) {
                                    ImageArray.get(ko).setX((X - _xDelta) + (ko * dpToPx(EditFixActivity.this, 70)));
                                }
                                for (int ko = 0; ko < ImageArray2.size(); ko++) {
                                    ImageArray2.get(ko).setX(ImageArray2.get(ko).getLastX()+(X - _xDelta));
                                }
                                for (int ko = 0; ko < ImageArray3.size(); ko++) {
                                    ImageArray3.get(ko).setX(ImageArray3.get(ko).getLastX()+(X - _xDelta));
                                }
                            }
                            // Time under the center counts thumbnails from the first one to the
                            // center: with center 540, first thumbnail at 120 and 210 px per
                            // thumbnail, (540 - 120) / 210 is 2.0. This is seconds while waktuItem
                            // is 1000.
                            float waktu = (width / 2 - ImageArray.get(0).getX()) / dpToPx(EditFixActivity.this, 70);
                            Log.d("pesanA", "waktu=" + waktu);
                            lastWaktuSecond = waktu;
                            tvTime.setText(String.format("%.1f", waktu));
                            Log.d("pesanA", "lastTimeline=" + lastTimeline);
                            // Shows only texts whose span covers the new time, end included. When
                            // several do, the last one in the list becomes selected and gets the
                            // selector frame and the time button; when none do, the frame is
                            // parked off screen.
                            if(ImageArray2.size()>0) {
                                indexselect = -1;
                                for (int i1 = 0; i1 < ImageArray2.size(); i1++) {
                                    TextArray.get(i1).setVisibility(View.INVISIBLE);
                                    Log.d("pesanA", "starttime=" + ImageArray2.get(i1).getAwal());
                                    if (waktu >= ImageArray2.get(i1).getAwal()) {
                                        if (waktu <= ImageArray2.get(i1).getAwal() + ImageArray2.get(i1).getDuration()) {
                                            TextArray.get(i1).setVisibility(View.VISIBLE);
                                            indexselect = i1;
                                        }
                                    }
                                }
                                if (indexselect != -1) {
                                    if (indexselect >= 0) {
                                        if (indexselect < TextArray.size()) {
                                            ViewGroup.LayoutParams existingLayoutParams = llSelector.getLayoutParams();
                                            existingLayoutParams.width = TextArray.get(indexselect).getWidth();
                                            existingLayoutParams.height = TextArray.get(indexselect).getHeight();
                                            llSelector.setLayoutParams(existingLayoutParams);

                                            ViewGroup.LayoutParams existingLayoutParams2 = flSelector.getLayoutParams();
                                            existingLayoutParams2.width = (int) (TextArray.get(indexselect).getWidth() + dpToPx(EditFixActivity.this, 20));
                                            existingLayoutParams2.height = (int) (TextArray.get(indexselect).getHeight() + dpToPx(EditFixActivity.this, 20));
                                            flSelector.setLayoutParams(existingLayoutParams2);

                                            flSelector.setX(TextArray.get(indexselect).getX() - dpToPx(EditFixActivity.this, 10));
                                            flSelector.setY(TextArray.get(indexselect).getY() - dpToPx(EditFixActivity.this, 10));
                                            flSelector.setRotation(TextArray.get(indexselect).getRotation());

                                            tvTimeline.setVisibility(View.VISIBLE);
                                            tvTimeline.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    flSelector.setX(5000);
                                    flSelector.setY(5000);
                                    tvTimeline.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d("pesan","up");
                        draging = false;

                        // On release, if the player is not playing and the time is before the
                        // video's end, it is started and sent there. baruSeek makes the next frame
                        // callback pause it, so the frame at that time stays shown.
                        if (mPlayerView!=null&&mPlayerView.getPlayer()!=null&& !mPlayerView.getPlayer().isPlaying()) {
                            int waktu = Math.round(lastWaktuSecond * 1000);

                            if (waktu < mPlayerView.getPlayer().getDuration()) {
                                Log.d("pesand", "baru play=" + waktu + ",d=" + mPlayerView.getPlayer().getDuration());
                                mPlayerView.getPlayer().start();
                                mPlayerView.getPlayer().seekTo(waktu);
                                baruSeek=true;

                            }
                        }

                        for (int ko = 0; ko < ImageArray.size(); ko++) {
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_UP:break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                }
                return true;
            }
        });


        tvSelectorX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the selected text and its strip at the same index, keeping the two lists
                // aligned, then clears the selection and hides the time button.
                if (indexselect != -1) {
                cfDraw.removeView(TextArray.get(indexselect));
                TextArray.remove(indexselect);

                flTimeline.removeView(ImageArray2.get(indexselect));
                ImageArray2.remove(indexselect);
                tvTimeline.setVisibility(View.INVISIBLE);
                if(indexselect != -1){
                    indexselect = -1;
                    flSelector.setX(5000 - dpToPx(EditFixActivity.this, 10));
                    flSelector.setY(5000 - dpToPx(EditFixActivity.this, 10));
                }
                indexselect = -1;}

            }
        });

        // Tapping empty drawing space clears the selection.
        cfDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("pesan", "Kompas..." );
                if(indexselect != -1){
                    indexselect = -1;
                    flSelector.setX(5000 - dpToPx(EditFixActivity.this, 10));
                    flSelector.setY(5000 - dpToPx(EditFixActivity.this, 10));
                    tvTimeline.setVisibility(View.INVISIBLE);
                }

            }
        });

        tvSelectorR.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if(indexselectImg!=-1){
                }
                if(indexselect!=-1) {
                    final int X = (int) event.getRawX() - getRelativeLeft(cfDraw);
                    final int Y = (int) event.getRawY() - getRelativeTop(cfDraw);

                    TextView testext1 = TextArray.get(indexselect);
                    // Rotation pivots on the text's center, in drawing-layer coordinates.
                    float xoo = testext1.getX()+testext1.getWidth()/2;
                    float yoo = testext1.getY()+testext1.getHeight()/2;
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            Log.d("pesan","r="+testext1.getRotation());
                            // On press the difference between the finger's angle and the current
                            // rotation is saved, so the text does not jump: rotation 30 with the
                            // finger at 100 degrees gives 70, and moving the finger to 130 then
                            // sets rotation 60.
                            _jarakAwal =-testext1.getRotation()+ getAngle(X, Y, xoo,yoo);
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float jarakahir = getAngle(X, Y, xoo,yoo);

                            // The selector frame turns with the text.
                            float muter = jarakahir - (float) _jarakAwal;
                            testext1.setRotation(muter);
                            flSelector.setRotation(muter);

                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                    }
                }

                return true;
            }
        });
        tvSelectorS.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if(indexselectImg!=-1){
                }
                if(indexselect!=-1) {
                    final int X = (int) event.getRawX() - getRelativeLeft(cfDraw);
                    final int Y = (int) event.getRawY() - getRelativeTop(cfDraw);

                    TextView testext1 = TextArray.get(indexselect);
                    // Distance is measured from the text's top-left corner to the finger.
                    float xoo = X - testext1.getX();
                    float yoo = Y - testext1.getY();
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:

                            // The starting distance and text size are kept for the whole drag.
                            _jarakAwal = Math.sqrt(xoo * xoo + yoo * yoo);
                            _jarakAwalX = X;
                            _jarakAwalY = Y;
                            _ukuranFontAwal = testext1.getTextSize();
                            Log.d("pesan","0="+testext1.getTextSize());
                            // Setting the size back in px units keeps every later change in the
                            // same unit as getTextSize.
                            testext1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) _ukuranFontAwal);
                            Log.d("pesan","1="+testext1.getTextSize());

                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            double _jarakAhir = Math.sqrt(xoo * xoo + yoo * yoo);
                            // Each pixel of change in that distance adds 0.2 px of text size: at
                            // 48 px with the finger moved 100 px farther away, the size becomes 68
                            // px.
                            double _ukuranFontahir = _ukuranFontAwal + ((_jarakAhir - _jarakAwal))*0.2;
                            Log.d("pesan","1="+_ukuranFontahir+",2="+_ukuranFontAwal);
                            testext1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) _ukuranFontahir);

                            // The selector follows the text's current measured size, which can
                            // trail the new text size by one layout pass.
                            ViewGroup.LayoutParams existingLayoutParams = llSelector.getLayoutParams();
                            existingLayoutParams.width = testext1.getWidth();
                            existingLayoutParams.height = testext1.getHeight();
                            llSelector.setLayoutParams(existingLayoutParams);

                            ViewGroup.LayoutParams existingLayoutParams2 = flSelector.getLayoutParams();
                            existingLayoutParams2.width = (int)(testext1.getWidth()+dpToPx(EditFixActivity.this,20));
                            existingLayoutParams2.height = (int)(testext1.getHeight()+dpToPx(EditFixActivity.this,20));
                            flSelector.setLayoutParams(existingLayoutParams2);

                            flSelector.setX(testext1.getX()-dpToPx(EditFixActivity.this,10));
                            flSelector.setY(testext1.getY()-dpToPx(EditFixActivity.this,10));
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                    }
                }

                return true;
            }
        });

        mHandlerEffect = new Handler();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Run 200 ms after onCreate so the layout has been measured: addPlayer reads
                // mVideoView's size, and extractImage uses the sizes addPlayer sets, so the two
                // calls must stay in this order.
                addPlayer(true);
                if (newString != null) {
                    extractImage(newString);
                    // Ads are initialized and loaded only when iapvar.allproduct_v1 is false.
                    if (!iapvar.allproduct_v1) {
                        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.app_unit_id));
                        AdView mAdView = (AdView) findViewById(R.id.adView);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView.loadAd(adRequest);
                    }

                    Log.d("pesand", "no effects=");
                }

            }
        }, 200);
    }
	
	private void playVideo2(String stringExtra) {
    }
	
	/**
	 * A fresh picker is built for each pick; its result reaches onActivityResult, which hands it
	 * back to the picker, and the picker then calls onAudiosChosen.
	 */
	private void pickFilesSingle() {
        audioPicker = getAudioPicker();
        audioPicker.pickAudio();
    }
	
	/**
	 * Picked files are cached in the app's internal directory, and this activity receives the
	 * picker's callbacks.
	 */
	private AudioPicker getAudioPicker() {
        audioPicker = new AudioPicker(this);
        audioPicker.setAudioPickerCallback(this);
        audioPicker.setCacheLocation(CacheLocation.INTERNAL_APP_DIR);
        return audioPicker;
    }
	
	@Override
    public void onError(String message) {
    }
	
	@Override
    public void onAudiosChosen(List<ChosenAudio> audios) {
        for (ChosenAudio audio : audios) {
            // Each file is copied under a numbered name from the counter on LogoApplication, so
            // names do not collide across visits: counter 3 gives externalfile3.mp3 and moves the
            // counter to 4.
            String desti="externalfile" + ((LogoApplication) getApplication()).jumlahExternal + ".mp3";
            ((LogoApplication) getApplication()).jumlahExternal++;
            try {
                File out=copyFile(audio.getOriginalPath(), desti);
                if(out!=null){
                    Log.d("pesanp", "getDuration=" + audio.getDuration());
                    // addSoundFx takes a duration in milliseconds; a failed copy is only logged
                    // and adds no strip.
                    addSoundFx(out.getAbsolutePath(), (int) audio.getDuration(), true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
	
	// Moves the timeline strips to the given position (in microseconds) and updates the time label.
	private void pelengkapPindah(long currentPosition) {
        float waktu = ((float) currentPosition) / 1000000;
        Log.d("pesan", "tvtime." + waktu);

        // First-thumbnail x that puts the given time at screen center: with width 1080, 2.5 s and
        // 210 px per second at waktuItem 1000, X is 540 - 525 = 15.
        float X = (width / 2) - (dpToPx(this, 70) * waktu * 1000) / waktuItem;


        for (int ko = 0; ko < ImageArray.size(); ko++) {
            ImageArray.get(ko).setX(X + ko * dpToPx(this, 70));
        }
        for (int ko = 0; ko < ImageArray2.size(); ko++) {
            ImageArray2.get(ko).setX(X + (ImageArray2.get(ko).getLastX()));
        }
        for (int ko = 0; ko < ImageArray3.size(); ko++) {
            ImageArray3.get(ko).setX(X + (ImageArray3.get(ko).getLastX()));
        }

        // The label is read back from the first thumbnail's new position, so it shows the time
        // just applied; this needs at least one thumbnail.
        float waktu1 = (width / 2 - ImageArray.get(0).getX());
        float waktu4 = waktu1 / dpToPx(EditFixActivity.this, 70);

        waktu4 = ((waktuItem *waktu4)/1000);
        lastWaktuSecond = waktu4;
        tvTime.setText(String.format("%.1f", waktu4));
    }
	
	private void playMainVidio(AssetFileDescriptor ass) {
    }
	
	private void playEffectVidio(AssetFileDescriptor ass) {
    }
	
	/**
	 * Copies a file into the temp folder on external storage under the name isi and returns the
	 * copy. Both streams are closed even when a read or write throws, and the IOException reaches
	 * the caller.
	 */
	public static File copyFile(String src1, String isi) throws IOException {
        File src = new File(src1);
        // The folder is created on first use, parents included.
        File OUTPUT_DIR = new File(Environment.getExternalStorageDirectory(), "VideoFX/temp");
        if (!OUTPUT_DIR.exists()) {
            OUTPUT_DIR.mkdirs();
        }

        // A file already holding that name is overwritten.
        File dst=new File(OUTPUT_DIR.getAbsolutePath() + "/" + isi);
        Log.d("pesanp",  "file21=" + src.getAbsolutePath());


        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // Copies in 1 KB chunks until read reports the end of the stream.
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
	
	@Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // The picker itself reads the result.
        if (requestCode == Picker.PICK_AUDIO && resultCode == RESULT_OK) {
            audioPicker.submit(intent);
        }

        // Code 10001 returns from the sales screen: the adapters redraw so locked items refresh,
        // and the watermark follows the current flag.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            fontAdapter.notifyDataSetChanged();
            overlayAdapter.notifyDataSetChanged();
            if(iapvar.watermark_v1){
                tvWatermark.setVisibility(View.INVISIBLE);
            }
            else {
                tvWatermark.setVisibility(View.VISIBLE);
            }
        }
        // Code 1 returns an asset name in result, a name for the copy in result2 and a duration in
        // ms; the asset is copied and added as a strip marked as a sound.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String result = intent.getStringExtra("result");

            String result2 = intent.getStringExtra("result2");
            int durasi=intent.getIntExtra("dur", 0);
            Log.d("pesanp", "result=" + result);
            Log.d("pesanp", "result2=" + result2);
            Log.d("pesanp", "duration=" + durasi);
            // Spaces in the name become underscores before the file is written.
            result2=result2.replace(" ", "_");
            File file=createFileFromInputStream(result, result2);

            addSoundFx(file.getAbsolutePath(), durasi, true);

            Log.d("pesan", "duration int=" + durasi);

        }
        // Code 2 follows the same steps but adds the strip with the other icon kind.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            String result = intent.getStringExtra("result");

            String result2 = intent.getStringExtra("result2");
            int durasi=intent.getIntExtra("dur", 0);
            Log.d("pesanp", "result=" + result);
            Log.d("pesanp", "result2=" + result2);
            Log.d("pesanp", "duration=" + durasi);
            result2=result2.replace(" ", "_");
            File file=createFileFromInputStream(result, result2);

            addSoundFx(file.getAbsolutePath(), durasi, false);

            Log.d("pesan", "duration int=" + durasi);
        }
        // Code 3 returns a recording path. A MediaPlayer reads its duration in ms, and the file is
        // copied under a numbered name; if no player can be created, nothing is added.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            String Path = intent.getStringExtra("result");
            Log.d("pesanp", "path2=" + Path);

            MediaPlayer mp = MediaPlayer.create(EditFixActivity.this, Uri.parse(Path));
            int duration = 0;
            if(mp!=null){
                duration = mp.getDuration();

                String desti="externalfile" + ((LogoApplication) getApplication()).jumlahExternal + ".mp3";
                ((LogoApplication) getApplication()).jumlahExternal++;
                try {
                    File out=copyFile(Path, desti);
                    if(out!=null){
                        addSoundFx(out.getAbsolutePath(), duration, true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mp.release();
            }

            Log.d("pesanp", "duration=" + duration);

        }
        // Code 4 returns a uri. A content uri is resolved to a file path through the media
        // provider, and the rest matches code 3.
        if (requestCode == 4 && resultCode == RESULT_OK && null != intent.getData()) {
            Uri selectedMediaUri = intent.getData();

            String Path = selectedMediaUri.getPath();
            if (selectedMediaUri.toString().contains("content://")) {
               Path = getPathAudio(selectedMediaUri);
            }

            MediaPlayer mp = MediaPlayer.create(EditFixActivity.this, selectedMediaUri);
            int duration=0;
            if(mp!=null){
                duration = mp.getDuration();

                String desti="externalfile" + ((LogoApplication) getApplication()).jumlahExternal + ".mp3";
                ((LogoApplication) getApplication()).jumlahExternal++;
                try {
                    File out=copyFile(Path, desti);
                    if(out!=null){
                        addSoundFx(out.getAbsolutePath(), duration, true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mp.release();
            }

        }

    }
	
	/**
	 * Returns null when the query gives no cursor or no row.
	 */
	public String getPathAudio(Uri uri) {
        String s = null;
        String[] projection = {"_data"};
        // Reads the _data column; getColumnIndexOrThrow throws when the provider has no such
        // column.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow("_data");
            if (cursor.moveToFirst())
                s = cursor.getString(column_index);
            cursor.close();
        }
        return s;
    }
	
	/**
	 * Same lookup as getPathAudio. It returns null when there is no cursor or no rows, and the
	 * finally block closes the cursor on every return.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {"_data"};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() <= 0) {
                return null;
            }
            int column_index = cursor.getColumnIndexOrThrow("_data");
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
	
	private void PlayVideoNow() {
	}
	
	private void playVideo2Effect(String stringExtra, String stringExtra2) {
    }
	
	/**
	 * Reads the video's rotation and first frame, then computes the preview size and three capped
	 * sizes that the rest of the screen uses. When mulai is set it also places and starts
	 * animating the watermark.
	 */
	private void addPlayer(boolean mulai) {
        try {
            // Opening and closing a descriptor checks that the uri is readable; a failure is only
            // logged.
            getContentResolver().openAssetFileDescriptor(Uri.parse(newString), "r").close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(EditFixActivity.this, Uri.parse(newString));

        rotation=0;
        try {
            // A missing or non-numeric rotation throws inside the try and leaves rotation at 0.
            String RV = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            rotation=Integer.valueOf(RV);
        }catch (Exception e){}

        Bitmap thumb = retriever.getFrameAtTime();
        try {
            retriever.release();
        } catch (IOException e) {}
        // Without a first frame there is nothing to size from, so the screen closes.
        if (thumb == null) {
            finish();
            return;
        }
        int saveWidth=thumb.getWidth();
        int saveHeight=thumb.getHeight();
        Log.d("pesan", "rotatio=" + rotation);

        int x=0;
        int y=0;

        // Starts from the size of the view that frames the video.
        int y1 = mVideoView.getWidth();
        int z1 = mVideoView.getHeight();

        x=saveWidth;
        y=saveHeight;

            XahirVid=x;
            YahirVid=y;

        Log.d("pesan", "x=" + x + ", y=" + y);

        Log.d("pesan", "x1=" + y1 + ",y1=" + z1);

        // Fits the frame into that view: landscape keeps the view's width and takes the height
        // from the aspect, portrait keeps the view's height. A 1920x1080 frame in a 1080 px wide
        // view gets height 1080 * 1080 / 1920 = 607. A square frame keeps the view's size.
        if (x > y && x < y1) {
            z1 = y * y1 / x;
        }
        if (x < y && y < z1) {
            y1 = x * z1 / y;
        }
        if (x > y && x > y1) {
            z1 = y * y1 / x;
        }
        if (x < y && y > z1) {
            y1 = x * z1 / y;
        }

        Log.d("pesan", "x2=" + y1 + ",y2=" + z1);

        // Aspect and the fitted preview size, used for compositing and snapshots.
        Aspect=((float)y1/(float)z1);
        Xahir=y1;
        Yahir=z1;

        // Caps the longer side at 720 px keeping aspect, in integer math: 1920x1080 becomes
        // 720x405.
        int batas=720;
        if (x > y && x > batas) {
            y = y * batas / x;
            x = batas;
        }
        if (x < y && y > batas) {
            x = x * batas / y;
            y = batas;
        }
        if (x == y && y > batas) {
            x = batas;
            y = batas;
        }
        XahirMed=x;
        YahirMed=y;

        // Continues from the 720 result with a cap of 360: 720x405 becomes 360x202.
        batas=360;
        if (x > y && x > batas) {
            y = y * batas / x;
            x = batas;
        }
        if (x < y && y > batas) {
            x = x * batas / y;
            y = batas;
        }
        if (x == y && y > batas) {
            x = batas;
            y = batas;
        }
        XahirMedMin=x;
        YahirMedMin=y;

        // Cap of 240 for thumbnails: 360x202 becomes 240x134.
        batas=240;
        if (x > y && x > batas) {
            y = y * batas / x;
            x = batas;
        }
        if (x < y && y > batas) {
            x = x * batas / y;
            y = batas;
        }
        if (x == y && y > batas) {
            x = batas;
            y = batas;
        }
        XahirKecil=x;
        YahirKecil=y;

        Bitmap screeen=null;
        if(mulai){
            screeen =   retriever.getFrameAtTime();

            if(screeen!=null) {

                Log.d("pesan", "xxx=" + screeen.getWidth() + ",yyy=" + screeen.getHeight());
            }

            // Puts the watermark at the bottom-right of the fitted preview, which is centered in
            // mVideoView.
            tvWatermark.setX((mVideoView.getWidth()/2+(y1/2))-tvWatermark.getWidth());
            tvWatermark.setY((mVideoView.getHeight()/2+(z1/2))-tvWatermark.getHeight());
            if (!iapvar.watermark_v1) {
                tvWatermark.setVisibility(View.VISIBLE);
                // The two animators chain: when anim ends, anim2 starts and the text switches
                // between its two messages; when anim2 ends, anim starts again, so the loop runs
                // as long as the screen lives.
                anim = (ObjectAnimator) AnimatorInflater.loadAnimator(EditFixActivity.this, R.animator.rotate_animation);
                anim.setTarget(tvWatermark);
                anim.setDuration(750);
                // The first run of anim begins 5 s after start.
                anim.setStartDelay(5000);
                anim.start();

            anim2 = (ObjectAnimator) AnimatorInflater.loadAnimator(EditFixActivity.this, R.animator.rotate_animation2);
            anim2.setTarget(tvWatermark);
            anim2.setDuration(250);

                Typeface custom_font = Typeface.createFromAsset(getAssets(), "font/BebasNeue-Bold.otf");
                tvWatermark.setTypeface(custom_font);

                tvWatermark.setText("Made with VideoFX");


            anim2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    anim.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    anim2.start();
                    if(tvWatermark.getText().toString().equals("Made with VideoFX")){
                        tvWatermark.setText("Tap to remove watermark");
                    }
                    else if(tvWatermark.getText().toString().equals("Tap to remove watermark")){
                        tvWatermark.setText("Made with VideoFX");
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
             }

    }
    }

    public void extractImage(String input) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                FFmpegMediaMetadataRetriever mmr = new FFmpegMediaMetadataRetriever();
                // Reads from newString, the same uri the rest of the screen uses.
                mmr.setDataSource(newString);
                int xb = XahirKecil, yb = YahirKecil;
                // swap the target size for videos rotated by a quarter turn
                if (rotation == 90 || rotation == -270) {
                    xb = YahirKecil;
                    yb = XahirKecil;
                } else if (rotation == -90 || rotation == 270) {
                    xb = YahirKecil;
                    yb = XahirKecil;
                }
                Log.d("pesand", "xak=" + xb + ",yak=" + yb + ",d=" + mmr.getMetadata().getInt(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION));
                long wa = System.currentTimeMillis();
                // Duration in milliseconds divided by 1000 and rounded up, so every partial second
                // still gets a thumbnail.
                jumlahframe = (int) (Math.ceil((mmr.getMetadata().getInt(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION) / 1000f)));
                for (int i = 0; i < jumlahframe; i++) {
                    // one frame per second of video
                    Bitmap bk = mmr.getScaledFrameAtTime(1000000L * i, FFmpegMediaMetadataRetriever.OPTION_CLOSEST, xb, yb);
                    if (bk != null && (rotation != 0 || rotation != 360)) {
                        bk = rotateBitmap(bk, rotation);
                    }
                    final Bitmap bi = bk;
                    final int ik = i;
                    Log.d("pesand", "waktu=" + (i));
                    // Each frame is handed to the main thread. The first delivery builds the whole
                    // timeline, filling all jumlahframe slots with that first bitmap, shows the
                    // tool buttons and rebuilds saved items; later deliveries replace slot ik with
                    // its own frame.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // barumulai is read and written only on the main thread, so exactly
                            // one delivery builds the timeline.
                            if (barumulai) {
                                barumulai = false;
                                // buat frame
                                for (int i = 0; i < jumlahframe; i++) {
                                    addImage(i, bi);
                                }
                                tvPlay.setVisibility(View.VISIBLE);
                                llTextToolButton.setVisibility(View.VISIBLE);
                                llSoundToolButton.setVisibility(View.VISIBLE);
                                llMusicToolButton.setVisibility(View.VISIBLE);
                                llRecordToolButton.setVisibility(View.VISIBLE);

                                // jika ada data text sebelumnya jika diedit
                                if (((LogoApplication) getApplication()).getTextArray().size() > 0 && ((LogoApplication) getApplication()).getImageArray2().size() > 0) {
                                    ArrayList<TextView> TextArray_ = ((LogoApplication) getApplication()).getTextArray();
                                    ArrayList<FrameLayout2> ImageArray2_ = ((LogoApplication) getApplication()).getImageArray2();
                                    // Saved text views and saved strips are copied pairwise by
                                    // index, so the two stored lists must have equal length.
                                    for (int po1 = 0; po1 < TextArray_.size(); po1++) {
                                        copyText(TextArray_.get(po1));
                                        copyTextFx(ImageArray2_.get(po1));
                                    }
                                }
                                // Saved sound strips are rebuilt with their paths, starts and
                                // durations.
                                if (((LogoApplication) getApplication()).getImageArray3().size() > 0 ) {
                                    ArrayList<FrameLayout2> ImageArray3_ = ((LogoApplication) getApplication()).getImageArray3();
                                    for (int po2 = 0; po2 < ImageArray3_.size(); po2++) {
                                        copySoundFx(ImageArray3_.get(po2));
                                    }
                                }

                                // waktu sekarang info
                                int waktu = 0;

                                // Selects the texts visible at time 0, the same way a timeline
                                // drag does.
                                if (ImageArray2.size() > 0) {
                                    indexselect = -1;

                                    for (int i = 0; i < ImageArray2.size(); i++) {
                                        TextArray.get(i).setVisibility(View.INVISIBLE);

                                        Log.d("pesanA", "starttime=" + ImageArray2.get(i).getAwal());
                                        if (waktu >= ImageArray2.get(i).getAwal()) {
                                            float awal = ImageArray2.get(i).getAwal();
                                            if (waktu <= awal + ImageArray2.get(i).getDuration()) {
                                                TextArray.get(i).setVisibility(View.VISIBLE);
                                                indexselect = i;
                                            }
                                        }
                                    }


                                    Log.d("pesanm", "indexselect=" + indexselect);
                                    // move frame selector
                                    if (indexselect != -1) {
                                        // The selector is fitted around the selected text with the
                                        // usual 10 dp margin.
                                        if (indexselect >= 0 && indexselect < TextArray.size()) {
                                            ViewGroup.LayoutParams existingLayoutParams = llSelector.getLayoutParams();
                                            existingLayoutParams.width = TextArray.get(indexselect).getWidth();
                                            existingLayoutParams.height = TextArray.get(indexselect).getHeight();
                                            llSelector.setLayoutParams(existingLayoutParams);

                                            existingLayoutParams = flSelector.getLayoutParams();
                                            existingLayoutParams.width = (int) (TextArray.get(indexselect).getWidth() +
                                                    dpToPx(EditFixActivity.this, 20));
                                            existingLayoutParams.height = (int) (TextArray.get(indexselect).getHeight() +
                                                    dpToPx(EditFixActivity.this, 20));
                                            flSelector.setLayoutParams(existingLayoutParams);


                                            flSelector.setX(TextArray.get(indexselect).getX() - dpToPx(EditFixActivity.this, 10));
                                            flSelector.setY(TextArray.get(indexselect).getY() - dpToPx(EditFixActivity.this, 10));
                                            flSelector.setRotation(TextArray.get(indexselect).getRotation());

                                            tvTimeline.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // With none visible, the selector is parked off screen
                                        // after 200 ms, later than copyText's own 100 ms
                                        // placement, so this position is the one that stays.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                flSelector.setX(5000);
                                                flSelector.setY(5000);
                                            }
                                        }, 200);
                                    }
                                }
                            } else {
                                // The guard covers deliveries that arrive before the timeline
                                // holds that many slots.
                                if (ik < ImageArray.size()) {
                                    ImageArrayBit.set(ik, bi);
                                    ImageArray.get(ik).setImageBitmap(bi);
                                }
                            }
                        }
                    });
                    // Checked after posting, so at most one frame is still delivered after
                    // onPause.
                    if (sudahextract == false) {
                        break;
                    }
                }
                // The retriever is released whether the loop ran to the end or stopped early.
                mmr.release();


                Log.d("pesand", "waktu=" + (System.currentTimeMillis() - wa));
            }
        });
        thread.start();
    }

    /**
     * Returns a new bitmap rotated by the given degrees with filtering; createBitmap sizes the
     * result to the rotated bounds, so a 240x134 frame turned 90 degrees becomes 134x240.
     */
    public Bitmap rotateBitmap(Bitmap original, float degrees) {
        int width = original.getWidth();
        int height = original.getHeight();
        Matrix matrix = new Matrix();
        matrix.preRotate(degrees);
        Bitmap rotatedBitmap = Bitmap.createBitmap(original, 0, 0, width, height, matrix, true);
        return rotatedBitmap;
    }

    public void extractImageEffect(String input, String input2) {
    }

    /**
     * Checks whether thumbnail ko lies under the screen center. When it is a different one from
     * last time, or change is set, it records it in lastTimeline and, while loadingpreview is
     * true, parks the selector off screen, clears the selection and hides the time button.
     */
    public void changePreview(int ko, boolean change) {

        if (ImageArray.get(ko).getX() <= width / 2 && ImageArray.get(ko).getX() + dpToPx(EditFixActivity.this, 70) >= width / 2) {
            if (ko != lastTimeline || change) {
                lastTimeline = ko;

                if (loadingpreview) {

                    flSelector.setX(5000);
                    indexselect = -1;
                    tvTimeline.setVisibility(View.INVISIBLE);

                    int i = 0;
                    if (overlaySelected == 0 && i == 0 || i == 0) {

                    }
                }

            }

        }
    }


    /**
     * Adds one thumbnail to the timeline and to both thumbnail lists.
     */
    private void addImage(int kol, Bitmap lop) {
        view = layoutInflater.inflate(R.layout.image_layout, cfDraw, false);
        final ImageView image1 = (ImageView) view.findViewById(R.id.image);
        Log.d("pesan", "kol=" + kol);
        // Thumbnail 0 starts at the screen center, so time 0 is under the playhead; each later one
        // sits 70 dp right of the previous. Slots must be added in order because slot kol reads
        // slot kol - 1.
        if (kol == 0) {
            image1.setX(width / 2);
        } else {
            image1.setX(ImageArray.get(kol - 1).getX() + dpToPx(EditFixActivity.this, 70));
        }
        image1.setY(40);
        ImageArrayBit.add(lop);
        ImageArray.add(image1);
        flTimeline.addView(image1);
        image1.setImageBitmap(lop);

        Log.d("pesan", "ran=" + Math.random());
    }

    /**
     * Angle in degrees from center (xc, yc) to point (xo, yo).
     */
    public float getAngle(double xo, double yo, double xc, double yc) {
        float angle = (float) Math.toDegrees(Math.atan2(yo - yc, xo - xc));
        // atan2 returns -180 to 180; negatives are moved into 0 to 360. A point straight above the
        // center, where screen y grows downward, gives -90 and so 270.
        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }

    /**
     * Item 0 is a blank entry that means no overlay. Each png under the img asset folder becomes
     * an item whose title is the matching .ts path under the video folder and whose second field
     * is the png path for the thumbnail.
     */
    private void addOverlay() {
        overlayList.add(new DataItem("", "", ""));
        String path = "img";
        String[] list = new String[1];
        try {
            list = getAssets().list(path);
        } catch (IOException e) {
        }
        // If listing fails, the array keeps one null slot, and since the loop needs more than one
        // entry nothing is added; a folder with a single file also adds nothing.
        if (list.length > 1) {
            for (int k = 0; k < list.length; k++) {
                String namefont = "file:///android_asset/img/" + list[k];
                String name = "file:///android_asset/video/" + list[k].replace(".png", ".ts");
                overlayList.add(new DataItem(name, namefont, ""));
            }
        }
        overlayAdapter.notifyDataSetChanged();

    }

    /**
     * A fixed palette of opaque ARGB hex strings, read back through getTitle; the color picker
     * keeps only their red, green and blue.
     */
    private void addcolor() {
        colorList = new ArrayList<>();
        colorList.add(new DataItem("#FFFAFAFA", "", ""));
        colorList.add(new DataItem("#FFF5F5F5", "", ""));
        colorList.add(new DataItem("#FFEEEEEE", "", ""));
        colorList.add(new DataItem("#FFE0E0E0", "", ""));
        colorList.add(new DataItem("#FFBDBDBD", "", ""));
        colorList.add(new DataItem("#FF9E9E9E", "", ""));
        colorList.add(new DataItem("#FF757575", "", ""));
        colorList.add(new DataItem("#FF616161", "", ""));
        colorList.add(new DataItem("#FF424242", "", ""));
        colorList.add(new DataItem("#FF212121", "", ""));
        colorList.add(new DataItem("#FFFF8A80", "", ""));
        colorList.add(new DataItem("#FFFF5252", "", ""));
        colorList.add(new DataItem("#FFFF1744", "", ""));
        colorList.add(new DataItem("#FFd50000", "", ""));
        colorList.add(new DataItem("#FFFF80AB", "", ""));
        colorList.add(new DataItem("#FFFF4081", "", ""));
        colorList.add(new DataItem("#FFF50057", "", ""));
        colorList.add(new DataItem("#FFC51162", "", ""));
        colorList.add(new DataItem("#FFEA80FC", "", ""));
        colorList.add(new DataItem("#FFE040FB", "", ""));
        colorList.add(new DataItem("#FFD500F9", "", ""));
        colorList.add(new DataItem("#FFAA00FF", "", ""));
        colorList.add(new DataItem("#FFB388FF", "", ""));
        colorList.add(new DataItem("#FF7C4DFF", "", ""));
        colorList.add(new DataItem("#FF651FFF", "", ""));
        colorList.add(new DataItem("#FF6200EA", "", ""));
        colorList.add(new DataItem("#FF8C9EFF", "", ""));
        colorList.add(new DataItem("#FF536DFE", "", ""));
        colorList.add(new DataItem("#FF3D5AFE", "", ""));
        colorList.add(new DataItem("#FF304FFE", "", ""));
        colorList.add(new DataItem("#FF82B1FF", "", ""));
        colorList.add(new DataItem("#FF448AFF", "", ""));
        colorList.add(new DataItem("#FF2979FF", "", ""));
        colorList.add(new DataItem("#FF2962FF", "", ""));
        colorList.add(new DataItem("#FF80D8FF", "", ""));
        colorList.add(new DataItem("#FF40C4FF", "", ""));
        colorList.add(new DataItem("#FF00B0FF", "", ""));
        colorList.add(new DataItem("#FF0091EA", "", ""));
        colorList.add(new DataItem("#FF84FFFF", "", ""));
        colorList.add(new DataItem("#FF18FFFF", "", ""));
        colorList.add(new DataItem("#FF00E5FF", "", ""));
        colorList.add(new DataItem("#FF00B8D4", "", ""));
        colorList.add(new DataItem("#FFA7FFEB", "", ""));
        colorList.add(new DataItem("#FF64FFDA", "", ""));
        colorList.add(new DataItem("#FF1DE9B6", "", ""));
        colorList.add(new DataItem("#FF00BFA5", "", ""));
        colorList.add(new DataItem("#FFB9F6CA", "", ""));
        colorList.add(new DataItem("#FF69F0AE", "", ""));
        colorList.add(new DataItem("#FF00E676", "", ""));
        colorList.add(new DataItem("#FF00C853", "", ""));
        colorList.add(new DataItem("#FFCCFF90", "", ""));
        colorList.add(new DataItem("#FFB2FF59", "", ""));
        colorList.add(new DataItem("#FF76FF03", "", ""));
        colorList.add(new DataItem("#FF64DD17", "", ""));
        colorList.add(new DataItem("#FFF4FF81", "", ""));
        colorList.add(new DataItem("#FFEEFF41", "", ""));
        colorList.add(new DataItem("#FFC6FF00", "", ""));
        colorList.add(new DataItem("#FFAEEA00", "", ""));
        colorList.add(new DataItem("#FFFFFF8D", "", ""));
        colorList.add(new DataItem("#FFFFFF00", "", ""));
        colorList.add(new DataItem("#FFFFEA00", "", ""));
        colorList.add(new DataItem("#FFFFD600", "", ""));
        colorList.add(new DataItem("#FFFFE57F", "", ""));
        colorList.add(new DataItem("#FFFFD740", "", ""));
        colorList.add(new DataItem("#FFFFC400", "", ""));
        colorList.add(new DataItem("#FFFFAB00", "", ""));
        colorList.add(new DataItem("#FFFFD180", "", ""));
        colorList.add(new DataItem("#FFFFAB40", "", ""));
        colorList.add(new DataItem("#FFFF9100", "", ""));
        colorList.add(new DataItem("#FFFF6D00", "", ""));
        colorList.add(new DataItem("#FFFF9E80", "", ""));
        colorList.add(new DataItem("#FFFF6E40", "", ""));
        colorList.add(new DataItem("#FFFF3D00", "", ""));
        colorList.add(new DataItem("#FFDD2C00", "", ""));
    }

    /**
     * Each file under the font asset folder becomes an item holding a display name and the file
     * name the font picker loads.
     */
    private void addFont() {
        String path = "font";
        String[] list = new String[1];
        try {
            list = getAssets().list(path);
        } catch (IOException e) {
        }
        if (list.length > 1) {
            for (int k = 0; k < list.length; k++) {
                String namefont = list[k];
                // Display names drop .otf and turn dashes and underscores into spaces:
                // My_Font-Bold.otf becomes My Font Bold.
                String name = list[k].replace(".otf", "").replace("-", " ").replace("_", " ");
                fontList.add(new DataItem(name, namefont, ""));
            }
        }
        fontAdapter.notifyDataSetChanged();
    }

    /**
     * Edits the selected text by replacing it. The dialog opens prefilled; on confirm the old
     * text's look and its strip's timing are saved, both are removed at the same index, and a new
     * text and strip are built from the saved values. Cancel leaves everything as it was.
     */
    private void doubleTapText() {
        llMainMenu.setVisibility(View.GONE);
        rbRange.setRangePinsByIndices(0, 2);


        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_label_editor, null);
        dialogBuilder.setView(dialogView);

        final EditText editText = (EditText) dialogView.findViewById(R.id.label_field);
        ImageView dclose = (ImageView) dialogView.findViewById(R.id.d_close);
        ImageView dcheck = (ImageView) dialogView.findViewById(R.id.d_check);

        final AlertDialog alertDialog = dialogBuilder.create();

        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.show();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);

        // The field is filled with the current text and the cursor placed at its end.
        if (indexselect != -1) {
            editText.setText(TextArray.get(indexselect).getText().toString());
            editText.setSelection(editText.getText().length());
        }

        dclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                getWindow().getDecorView().setSystemUiVisibility(
                                        View.SYSTEM_UI_FLAG_FULLSCREEN);
                            }
                        });
                    }
                }, 1000);

                llFont.setVisibility(View.GONE);
                llMainMenu.setVisibility(View.VISIBLE);
                llTextMenu.setVisibility(View.GONE);
            }
        });
        dcheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves everything the replacement needs before the old text and strip are
                // removed.
                if (indexselect != -1) {
                    lastEditProperty_X = TextArray.get(indexselect).getX();
                    lastEditProperty_Y = TextArray.get(indexselect).getY();
                    lastEditProperty_Rot = TextArray.get(indexselect).getRotation();
                    lastEditProperty_Size = TextArray.get(indexselect).getTextSize();
                    lastEditProperty_Color = TextArray.get(indexselect).getTextColors();
                    lastEditProperty_Font = TextArray.get(indexselect).getTypeface();

                    lastEditProperty2_X = ImageArray2.get(indexselect).getX();
                    lastEditProperty2_Width = ImageArray2.get(indexselect).getWidth();
                    lastEditProperty2_LastX = ImageArray2.get(indexselect).getLastX();
                    lastEditProperty2_Duration = ImageArray2.get(indexselect).getDuration();
                    lastEditProperty2_Awal = ImageArray2.get(indexselect).getAwal();

                    // Text and strip go at the same index, keeping the lists aligned.
                    cfDraw.removeView(TextArray.get(indexselect));
                    TextArray.remove(indexselect);
                    flTimeline.removeView(ImageArray2.get(indexselect));
                    ImageArray2.remove(indexselect);

                    tvTimeline.setVisibility(View.INVISIBLE);

                    // move the selector off screen
                    flSelector.setX(5000 - dpToPx(EditFixActivity.this, 10));
                    flSelector.setY(5000 - dpToPx(EditFixActivity.this, 10));
                    indexselect = -1;
                }
                // With empty input the old text has already been removed and no replacement is
                // added.
                editTextMode = true;
                if (editText.getText().toString().length() > 0) {
                    addText(editText.getText().toString(), editText.getWidth(), editText.getHeight(), true);

                    resetView();
                    llFont.setVisibility(View.VISIBLE);
                    llMainMenu.setVisibility(View.GONE);
                    llTextMenu.setVisibility(View.VISIBLE);
                    addTextFx(true);
                    fontAdapter.notifyDataSetChanged();
                    colorAdapter.notifyDataSetChanged();
                }


                alertDialog.dismiss();

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                getWindow().getDecorView().setSystemUiVisibility(
                                        View.SYSTEM_UI_FLAG_FULLSCREEN);
                            }
                        });
                    }
                }, 1000);
            }
        });
    }

    /**
     * Adds a text view to the drawing layer, selects it and appends it to TextArray; callers then
     * add its strip with addTextFx so the two lists stay aligned.
     */
    private void addText(final String text, final int xxo, final int yyo, boolean edittext) {
        view = layoutInflater.inflate(R.layout.text_layout, cfDraw, false);
        final TextView testext1 = (TextView) view.findViewById(R.id.text);

        Log.d("pesan", "xxo=" + xxo + ",yyo=" + yyo);
        testext1.setText(text);
        // Centers the text using the dialog field's size as its expected size, since the new view
        // has not been measured yet.
        testext1.setX(cfDraw.getWidth() / 2 - xxo / 2);
        testext1.setY(cfDraw.getHeight() / 2 - yyo / 2);
        testext1.setTextColor(Color.parseColor("#f5f5f5"));

        cfDraw.addView(testext1);

        // The new index equals the current size because the view is appended below.
        indexselect = TextArray.size();

        tvTimeline.setVisibility(View.VISIBLE);

        // When replacing an edited text, the saved position, rotation and px size, and the color
        // and font when set, override the defaults just applied.
        if (edittext) {
            testext1.setX(lastEditProperty_X);
            testext1.setY(lastEditProperty_Y);
            testext1.setRotation(lastEditProperty_Rot);
            testext1.setTextSize(TypedValue.COMPLEX_UNIT_PX,lastEditProperty_Size);
            if (lastEditProperty_Color != null)
                testext1.setTextColor(lastEditProperty_Color);
            if (lastEditProperty_Font != null)
                testext1.setTypeface(lastEditProperty_Font);
        }
        // Placed after 200 ms, once the new view has been measured; the selector gets the text's
        // size plus 20 dp.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                flSelector.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams existingLayoutParams = llSelector.getLayoutParams();
                existingLayoutParams.width = testext1.getWidth();
                existingLayoutParams.height = testext1.getHeight();
                llSelector.setLayoutParams(existingLayoutParams);

                ViewGroup.LayoutParams existingLayoutParams2 = flSelector.getLayoutParams();
                existingLayoutParams2.width = (int) (testext1.getWidth() + dpToPx(EditFixActivity.this, 20));
                existingLayoutParams2.height = (int) (testext1.getHeight() + dpToPx(EditFixActivity.this, 20));
                flSelector.setLayoutParams(existingLayoutParams2);

                flSelector.setX(testext1.getX() - dpToPx(EditFixActivity.this, 10));
                flSelector.setY(testext1.getY() - dpToPx(EditFixActivity.this, 10));
                flSelector.setRotation(testext1.getRotation());
            }
        }, 200);
        Log.d("pesan", "goneeeee------");
        TextArray.add(testext1);
        // Every touch is also passed to a GestureDetector, where a double tap opens the edit
        // dialog for the selected text.
        testext1.setOnTouchListener(new View.OnTouchListener() {
            private View mainview = null;
            private boolean doubleTap = false;
            private GestureDetector gestureDetector = new GestureDetector(EditFixActivity.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    Log.d("pesan", "onDoubleTap===");
                    doubleTapText();
                    return super.onDoubleTap(e);

                }
            });

            public boolean onTouch(View view, MotionEvent event) {
                final int X = (int) event.getRawX() - getRelativeLeft(cfDraw);
                final int Y = (int) event.getRawY() - getRelativeTop(cfDraw);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Press records the finger's offset inside the view and fits the selector
                        // around it.
                        _xDelta = X - (int) view.getX();
                        _yDelta = Y - (int) view.getY();

                        ViewGroup.LayoutParams existingLayoutParams = llSelector.getLayoutParams();
                        existingLayoutParams.width = view.getWidth();
                        existingLayoutParams.height = view.getHeight();
                        llSelector.setLayoutParams(existingLayoutParams);

                        ViewGroup.LayoutParams existingLayoutParams2 = flSelector.getLayoutParams();
                        existingLayoutParams2.width = (int) (view.getWidth() + dpToPx(EditFixActivity.this, 20));
                        existingLayoutParams2.height = (int) (view.getHeight() + dpToPx(EditFixActivity.this, 20));
                        flSelector.setLayoutParams(existingLayoutParams2);

                        flSelector.setX(view.getX() - dpToPx(EditFixActivity.this, 10));
                        flSelector.setY(view.getY() - dpToPx(EditFixActivity.this, 10));
                        flSelector.setRotation(view.getRotation());

                        // The text is found in TextArray by identity rather than by a stored
                        // index, because its position in the list shifts as other texts are
                        // removed.
                        for (int k = 0; k < TextArray.size(); k++) {
                            if (view == TextArray.get(k)) {
                                indexselect = k;
                                tvTimeline.setVisibility(View.VISIBLE);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:


                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moving follows the finger keeping the press offset, and only while
                        // editTextMode is set.
                        if (indexselect != -1) {
                            if (editTextMode) {
                                view.setX(X - _xDelta);
                                view.setY(Y - _yDelta);
                                flSelector.setX(X - _xDelta - dpToPx(EditFixActivity.this, 10));
                                flSelector.setY(Y - _yDelta - dpToPx(EditFixActivity.this, 10));
                            }
                        }

                        break;
                    case MotionEvent.ACTION_BUTTON_PRESS:
                        break;
                }
                mainview = view;
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Rebuilds a saved text view as a new view on cfDraw with the same text, px size, font,
     * rotation, position and colors, and appends it to TextArray.
     */
    private void copyText(final TextView text) {
        view = layoutInflater.inflate(R.layout.text_layout, cfDraw, false);
        final TextView testext1 = (TextView) view.findViewById(R.id.text);
        testext1.setText(text.getText());
        testext1.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize());
        testext1.setTypeface(text.getTypeface());
        testext1.setRotation(text.getRotation());
        testext1.setX(text.getX());
        testext1.setY(text.getY());
        testext1.setTextColor(text.getTextColors());

        cfDraw.addView(testext1);

        // Selects the new text; extractImage later recomputes the selection for time 0.
        indexselect = TextArray.size();

        tvTimeline.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                flSelector.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams existingLayoutParams = llSelector.getLayoutParams();
                existingLayoutParams.width = testext1.getWidth();
                existingLayoutParams.height = testext1.getHeight();
                llSelector.setLayoutParams(existingLayoutParams);

                ViewGroup.LayoutParams existingLayoutParams2 = flSelector.getLayoutParams();
                existingLayoutParams2.width = (int) (testext1.getWidth() + dpToPx(EditFixActivity.this, 20));
                existingLayoutParams2.height = (int) (testext1.getHeight() + dpToPx(EditFixActivity.this, 20));
                flSelector.setLayoutParams(existingLayoutParams2);

                flSelector.setX(testext1.getX() - dpToPx(EditFixActivity.this, 10));
                flSelector.setY(testext1.getY() - dpToPx(EditFixActivity.this, 10));
                flSelector.setRotation(testext1.getRotation());
            }
        }, 100);
        Log.d("pesan", "goneeeee------");
        TextArray.add(testext1);
        // Same touch handling as addText, except the drag below does not depend on editTextMode.
        testext1.setOnTouchListener(new View.OnTouchListener() {
            private View mainview = null;
            private boolean doubleTap = false;
            private GestureDetector gestureDetector = new GestureDetector(EditFixActivity.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    Log.d("pesan", "onDoubleTap");
                    doubleTapText();
                    return super.onDoubleTap(e);

                }
            });

            public boolean onTouch(View view, MotionEvent event) {

                final int X = (int) event.getRawX() - getRelativeLeft(cfDraw);
                final int Y = (int) event.getRawY() - getRelativeTop(cfDraw);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        _xDelta = X - (int) view.getX();
                        _yDelta = Y - (int) view.getY();

                        ViewGroup.LayoutParams existingLayoutParams = llSelector.getLayoutParams();
                        existingLayoutParams.width = view.getWidth();
                        existingLayoutParams.height = view.getHeight();
                        llSelector.setLayoutParams(existingLayoutParams);

                        ViewGroup.LayoutParams existingLayoutParams2 = flSelector.getLayoutParams();
                        existingLayoutParams2.width = (int) (view.getWidth() + dpToPx(EditFixActivity.this, 20));
                        existingLayoutParams2.height = (int) (view.getHeight() + dpToPx(EditFixActivity.this, 20));
                        flSelector.setLayoutParams(existingLayoutParams2);

                        flSelector.setX(view.getX() - dpToPx(EditFixActivity.this, 10));
                        flSelector.setY(view.getY() - dpToPx(EditFixActivity.this, 10));
                        flSelector.setRotation(view.getRotation());

                        for (int k = 0; k < TextArray.size(); k++) {
                            if (view == TextArray.get(k)) {
                                indexselect = k;
                                tvTimeline.setVisibility(View.VISIBLE);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:


                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    // The text follows the finger whenever a text is selected.
                    case MotionEvent.ACTION_MOVE:
                        if (indexselect != -1) {
                            view.setX(X - _xDelta);
                            view.setY(Y - _yDelta);
                            flSelector.setX(X - _xDelta - dpToPx(EditFixActivity.this, 10));
                            flSelector.setY(Y - _yDelta - dpToPx(EditFixActivity.this, 10));
                        }

                        break;
                    case MotionEvent.ACTION_BUTTON_PRESS:
                        break;
                }
                mainview = view;
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Creates the timeline strip for the text just added and appends it to ImageArray2, with left
     * and right trim handles and a body drag.
     */
    private void addTextFx(boolean editText) {//editText=false bila tambah, true bila edit
        view = layoutInflater.inflate(R.layout.image_layout2, cfDraw, false);
        final FrameLayout2 image1 = (FrameLayout2) view.findViewById(R.id.container);
        ImageView2 image2 = (ImageView2) view.findViewById(R.id.image);

        Bitmap ko = createCheckerBoard(10,300);
        if(ko!=null) {
            image2.setImageResource(R.drawable.nn_004);
        }

        ViewGroup.LayoutParams params = image1.getLayoutParams();
        Log.d("pesan","lebar="+(waktuItem));
        Log.d("pesan","lebar="+((int)(dpToPx(this,70)*2/(waktuItem/1000))));
        // Starting width is 2 s of timeline: 140 dp while waktuItem is 1000. The duration set
        // below comes from the range bar instead.
        params.width = (int)(dpToPx(this,70)*2/(waktuItem/1000));
        image1.setLayoutParams(params);



        // The strip starts at the playhead: its offset from the first thumbnail is center minus
        // that thumbnail's x, and its start is the offset in seconds. With center 540, first
        // thumbnail at -90 and 210 px per second, the offset is 630 and the start 3.0.
        image1.setX(width/2);
        image1.setY(40.0f + dpToPx(this,10)/2);
        image1.setLastX(((width/2) - ImageArray.get(0).getX()));
        // Duration is the range bar's width in steps, 2 right after the reset in the text dialog.
        image1.setDuration(rbRange.getRightIndex()-rbRange.getLeftIndex());
        float awal = ((width/2) - ImageArray.get(0).getX())*(waktuItem/1000)/dpToPx(this,70);
        image1.setAwal(awal);



        // When replacing an edited text, the saved width, x, offset, duration and start override
        // the values above.
        if(editText) {
            params = image1.getLayoutParams();
            params.width = lastEditProperty2_Width;
            image1.setLayoutParams(params);

            image1.setX(lastEditProperty2_X);
            image1.setLastX(lastEditProperty2_LastX);
            image1.setDuration(lastEditProperty2_Duration);
            image1.setAwal(lastEditProperty2_Awal);
        }

        // Appended after the text was appended in addText, so both lists gain their entry at the
        // same index.
        ImageArray2.add(image1);
        ImageView ivLeft = (ImageView)view.findViewById(R.id.iv_left);
        ImageView ivRight = (ImageView)view.findViewById(R.id.iv_right);

        flTimeline.addView(image1);


        // The left handle trims the start: the strip's right edge stays put while its left edge
        // follows the finger.
        ivLeft.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {
                final int X = (int) event.getRawX()-getRelativeLeft(flTimeline);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d("pesan","left--");

                        if(ImageArray2.size()>0) {

                            for(int i=0;i<ImageArray2.size();i++) {
                                if (view==ImageArray2.get(i).findViewById(R.id.iv_left))
                                {
                                    Log.d("pesan","sama=" + i);
                                    indexselectImg = i;
                                }
                            }

                            Log.d("pesan","selected=" + indexselectImg);
                            if(indexselectImg!=-1)//select done
                            {
                                rightDrag = true;

                                // store the X value when the user's finger was pressed down
                                _xDelta = X;
                                // Keeps the finger's offset from the strip's left edge, so the
                                // edge does not jump to the finger on the first move.
                                _xDelta2 = X - (int)ImageArray2.get(indexselectImg).getX();
                                _wDelta = ImageArray2.get(indexselectImg).getWidth();
                            }
                        }

                        break;

                    case MotionEvent.ACTION_UP:
                        Log.d("pesan","up");
                        rightDrag = false;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if(rightDrag && indexselectImg!=-1) {
                            // Width grows as the finger moves left: a 420 px strip dragged 60 px
                            // left becomes 480 px, and it never drops below 1 px.
                            int delta = Math.max(1, _wDelta+ _xDelta -X);

                            Log.d("pesan","delta="+ delta);
                            // Pixels to seconds: 480 px at 210 px per thumbnail and waktuItem 1000
                            // gives about 2.29 s.
                            float lebar = (float)delta/dpToPx(EditFixActivity.this, 70);
                            lebar = waktuItem*lebar/1000;
                            Log.d("pesan","lebar="+lebar);
                            //Layout parameters
                            ViewGroup.LayoutParams params = ImageArray2.get(indexselectImg).getLayoutParams();
                            params.width = delta;

                            ImageArray2.get(indexselectImg).setLayoutParams(params);

                            ImageArray2.get(indexselectImg).setDuration(lebar);
                            // x follows the finger, then offset and start are recomputed from the
                            // new x, so start and duration match the strip's pixels.
                            ImageArray2.get(indexselectImg).setX(X-_xDelta2);

                            ImageArray2.get(indexselectImg).setLastX(ImageArray2.get(indexselectImg).getX()-ImageArray.get(0).getX());

                            float awal = ((ImageArray2.get(indexselectImg).getX()-ImageArray.get(0).getX()))*(waktuItem/1000)/(dpToPx(EditFixActivity.this, 70));
                            ImageArray2.get(indexselectImg).setAwal(awal);


                        }

                        break;
                }
                return true;
            }
        });

        // The right handle trims the end: only width and duration change, the start stays.
        ivRight.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {

                final int X = (int) event.getRawX()-getRelativeLeft(flTimeline);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d("pesan","right--");

                        if(ImageArray2.size()>0) {
                            // store the X value when the user's finger was pressed down
                            _xDelta = X;
                            rightDrag = true;



                            // The touched strip is found by comparing this handle with each
                            // strip's own right handle.
                            for(int i=0;i<ImageArray2.size();i++) {
                                if (view==ImageArray2.get(i).findViewById(R.id.iv_right))
                                {
                                    Log.d("pesan","sama=" + i);
                                    indexselectImg = i;
                                }
                            }

                            if(indexselectImg!=-1) {
                                _wDelta = ImageArray2.get(indexselectImg).getWidth();
                            }
                        }

                        break;

                    case MotionEvent.ACTION_UP:
                        Log.d("pesan","up");
                        rightDrag = false;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if(rightDrag && indexselectImg!=-1) {
                            // Width is the width at press plus the finger's travel, at least 1 px:
                            // 420 plus 90 gives 510 px, about 2.43 s at 210 px per second.
                            int delta = Math.max(1, X - _xDelta + _wDelta);

                            Log.d("pesan","delta="+ delta);
                            float lebar = (float)delta/dpToPx(EditFixActivity.this, 70);
                            lebar = waktuItem*lebar/1000;
                            Log.d("pesan","lebar="+lebar);
                            //Layout parameters
                            ViewGroup.LayoutParams params = ImageArray2.get(indexselectImg).getLayoutParams();
                            params.width = delta;

                            ImageArray2.get(indexselectImg).setLayoutParams(params);

                            ImageArray2.get(indexselectImg).setDuration(lebar);
                        }

                        break;
                }
                return true;
            }
        });

        // Dragging the strip body shifts its x; offset and start follow, duration stays. Unlike
        // sound strips, nothing stops it left of the first thumbnail, where its start becomes
        // negative.
        image1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                final int X = (int) event.getRawX()-getRelativeLeft(flTimeline);
                final int Y = (int) event.getRawY()-getRelativeTop(flTimeline);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        Log.d("pesan","utama---");
                        if(ImageArray2.size()>0) {
                            // store the X value when the user's finger was pressed down
                            _xDelta = X - (int)view.getX();
                            _yDelta = Y - (int)view.getY();
                            draging2 = true;

                            for(int i=0;i<ImageArray2.size();i++) {
                                if (view==ImageArray2.get(i))
                                {
                                    Log.d("pesan","sama=" + i);
                                    indexselectImg = i;
                                }
                            }

                        }




                        break;

                    case MotionEvent.ACTION_UP:
                        Log.d("pesan","up");
                        draging2 = false;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // x follows the finger keeping the press offset, and offset and start are
                        // recomputed from it.
                        if(draging2) {
                            view.setX(X - _xDelta);
                            ImageArray2.get(indexselectImg).setLastX(ImageArray2.get(indexselectImg).getX()-ImageArray.get(0).getX());
                            float awal = ((ImageArray2.get(indexselectImg).getX()-ImageArray.get(0).getX()))*(waktuItem/1000)/(dpToPx(EditFixActivity.this, 70));

                            Log.d("pesanA","----------------awal="+awal);
                            ImageArray2.get(indexselectImg).setAwal(awal);
                        }

                        break;
                }
                return true;
            }
        });

    }



    /**
     * Creates a sound strip for the file at url, appends it to ImageArray3 and adds it to the
     * timeline; duration is in milliseconds and sound picks the icon.
     */
    private void addSoundFx(String url, int duration, boolean sound) {
        addSoundBol = true;

        view = layoutInflater.inflate(R.layout.image_layout3, cfDraw, false);
        final FrameLayout2 image1 = (FrameLayout2) view.findViewById(R.id.container);
        ImageView2 image2 = (ImageView2) view.findViewById(R.id.image);

        Bitmap ko = createCheckerBoard(10,300);
        if(ko!=null) {
            if(sound)
                image2.setImageResource(R.drawable.ic_music_note_black_24dp);
            else
                image2.setImageResource(R.drawable.ic_library_music_black_24dp);
        }

        ViewGroup.LayoutParams params = image1.getLayoutParams();
        Log.d("pesan","lebar="+(waktuItem));
        Log.d("pesanp","lebar="+((int)(dpToPx(this, 70)*(duration/1000.0f)/(waktuItem/1000))));
        // Width from duration in ms: 3500 ms at 210 px per second gives 735 px.
        params.width = (int)(dpToPx(this, 70)*(duration/1000.0f)/(waktuItem/1000));

        image1.setLayoutParams(params);
        image1.setGambarSound(sound);
        image1.setPath(url); //bisa uri atau nama file

        image1.setX(width/2);
        // Sound strips sit 35 dp lower than text strips, in their own row.
        image1.setY(40.0f + dpToPx(this,70)/2);
        // The strip starts at the playhead, the same way text strips do.
        image1.setLastX(((width/2) - ImageArray.get(0).getX()));
        image1.setDuration(duration/1000.0f);

        float awal = ((width/2) - ImageArray.get(0).getX())*(waktuItem/1000)/dpToPx(this,70);
        image1.setAwal(awal);

        ImageArray3.add(image1);
        ImageView ivRight = (ImageView)view.findViewById(R.id.iv_right);

        flTimeline.addView(image1);


        // the right handle removes the sound item from the timeline
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                int indexSelected = -1;

                // The tapped handle is matched against each strip's own right handle to find the
                // strip to remove.
                for(int i=0;i<ImageArray3.size();i++) {
                    if (view==ImageArray3.get(i).findViewById(R.id.iv_right))
                    {
                        indexSelected = i;
                    }
                }

                if(indexSelected!=-1) {
                    flTimeline.removeView(ImageArray3.get(indexSelected));
                    ImageArray3.remove(indexSelected);
                }
            }
        });

        // Body drag for sound strips, which may only move while the left edge stays right of the
        // first thumbnail.
        image1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                final int X = (int) event.getRawX()-getRelativeLeft(flTimeline);
                final int Y = (int) event.getRawY()-getRelativeTop(flTimeline);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        Log.d("pesan","utama---");
                        if(ImageArray3.size()>0) {
                            // store the X value when the user's finger was pressed down
                            _xDelta = X - (int)view.getX();
                            _yDelta = Y - (int)view.getY();
                            draging2 = true;

                            for(int i=0;i<ImageArray3.size();i++) {
                                if (view==ImageArray3.get(i))
                                {
                                    Log.d("pesan","sama=" + i);
                                    indexselectImg = i;
                                }
                            }

                        }




                        break;

                    case MotionEvent.ACTION_UP:
                        Log.d("pesan","up");
                        draging2 = false;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if(draging2 && ImageArray3.size()>0) {
                            // The bound keeps the start above 0, since the start is the distance
                            // past the first thumbnail.
                            if((X - _xDelta) > ImageArray.get(0).getX()) {
                                view.setX(X - _xDelta);
                                ImageArray3.get(indexselectImg).setLastX(ImageArray3.get(indexselectImg).getX() - ImageArray.get(0).getX());
                                float awal = ((ImageArray3.get(indexselectImg).getX() - ImageArray.get(0).getX())) * (waktuItem / 1000) / (dpToPx(EditFixActivity.this, 70));

                                Log.d("pesanA", "----------------awal=" + awal);
                                ImageArray3.get(indexselectImg).setAwal(awal);
                                addSoundBol = true;
                            }
                        }

                        break;
                }
                return true;
            }
        });

    }

    /**
     * Rebuilds a saved text strip from its start and duration alone, with the same handles and
     * body drag as addTextFx.
     */
    private void copyTextFx(FrameLayout2 img){
                view = layoutInflater.inflate(R.layout.image_layout2, cfDraw, false);
                FrameLayout2 image1 = (FrameLayout2) view.findViewById(R.id.container);
                ImageView2 image2 = (ImageView2) view.findViewById(R.id.image);

                Bitmap ko = null;
                ko = createCheckerBoard(10, 300);

                if (ko != null) {
                    image2.setImageResource(R.drawable.nn_004);
                }

                ViewGroup.LayoutParams params = image1.getLayoutParams();
        Log.d("pesan","lebar="+waktuItem);

                // Width from the saved duration, 70 dp per waktuItem ms.
                params.width = (int) (dpToPx(this, 70) * img.getDuration()/(waktuItem/1000));

                image1.setLayoutParams(params);

                // x is the first thumbnail plus the start in pixels, so the strip lands at its
                // saved time on the rebuilt timeline: a start of 3.0 at 210 px per second puts it
                // 630 px right of the first thumbnail.
                float xlast=ImageArray.get(0).getX() + (int) (dpToPx(this, 70) * img.getAwal()/(waktuItem/1000));
                image1.setX(xlast);
                image1.setY(40+dpToPx(this, 10) / 2);
                image1.setLastX(xlast-ImageArray.get(0).getX());
                image1.setDuration(img.getDuration());
                image1.setAwal(img.getAwal());
                Log.d("pesan","range="+(rbRange.getRightIndex()-rbRange.getLeftIndex()));
                ImageArray2.add(image1);
                flTimeline.addView(image1);

                ImageView ivLeft = (ImageView) view.findViewById(R.id.iv_left);
                ImageView ivRight = (ImageView) view.findViewById(R.id.iv_right);



                // left handle: trims the start, shifting the item and resizing it
                ivLeft.setOnTouchListener(new View.OnTouchListener() {

                    // Left handle: same start trim as in addTextFx.
                    public boolean onTouch(View view, MotionEvent event) {
                        final int X = (int) event.getRawX() - getRelativeLeft(flTimeline);
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                Log.d("pesan", "left--");
                                if (ImageArray2.size() > 0) {
                                    int k;
                                    for (k = 0; k < ImageArray2.size(); k++) {
                                        if (view == ImageArray2.get(k).findViewById(R.id.iv_left)) {
                                            Log.d("pesan","sama="+k);
                                            indexselectImg = k;
                                        }
                                    }
                                    Log.d("pesan","selected="+indexselectImg);
                                    if(indexselectImg!=-1){
                                        rightDrag = true;
                                        _xDelta=X;
                                        _xDelta2 = X - (int) ImageArray2.get(indexselectImg).getX();
                                        _wDelta=ImageArray2.get(indexselectImg).getWidth();
                                    }

                                }
                                break;

                            case MotionEvent.ACTION_UP:
                                Log.d("pesan", "up");
                                rightDrag = false;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if (rightDrag && indexselectImg!=-1) {
                                    // Width grows as the finger moves left, at least 1 px; x,
                                    // offset and start then follow the finger.
                                    int delta=Math.max(1, _wDelta+_xDelta-X);
                                    Log.d("pesan","delta="+delta);
                                    float lebar = ((float) delta / dpToPx(EditFixActivity.this, 70));
                                    lebar = (waktuItem * lebar / 1000);
                                    Log.d("pesan","lebar="+lebar);

                                    ViewGroup.LayoutParams params = ImageArray2.get(indexselectImg).getLayoutParams();
                                    params.width = delta;
                                    ImageArray2.get(indexselectImg).setLayoutParams(params);
                                    ImageArray2.get(indexselectImg).setDuration(lebar);


                                    ImageArray2.get(indexselectImg).setX(X-_xDelta2);
                                    ImageArray2.get(indexselectImg).setLastX(ImageArray2.get(indexselectImg).getX()-ImageArray.get(0).getX());

                                    float Lastdurasi = waktuItem/1000;

                                    float awalnya = (ImageArray2.get(indexselectImg).getX()-ImageArray.get(0).getX())*Lastdurasi / dpToPx(EditFixActivity.this, 70);
                                    ImageArray2.get(indexselectImg).setAwal(awalnya);
                                }
                                break;
                        }
                        return true;
                    }
                });


                // right handle: trims the end by resizing the item
                ivRight.setOnTouchListener(new View.OnTouchListener() {

                    public boolean onTouch(View view, MotionEvent event) {
                        final int X = (int) event.getRawX() - getRelativeLeft(flTimeline);
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                Log.d("pesan", "right--");
                                if (ImageArray2.size() > 0) {
                                    _xDelta=X;
                                    rightDrag = true;
                                    int k;
                                    for (k = 0; k < ImageArray2.size(); k++) {
                                        if (view == ImageArray2.get(k).findViewById(R.id.iv_right)) {
                                            Log.d("pesan","sama="+k);
                                            indexselectImg = k;
                                        }
                                    }
                                    if(indexselectImg!=-1){
                                        _wDelta=ImageArray2.get(indexselectImg).getWidth();
                                    }
                                }
                                break;

                            case MotionEvent.ACTION_UP:
                                Log.d("pesan", "up");
                                rightDrag = false;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if (rightDrag && indexselectImg!=-1) {
                                    int delta=Math.max(1, X-_xDelta+_wDelta);
                                    Log.d("pesan","delta="+delta);
                                    float lebar = ((float) delta / dpToPx(EditFixActivity.this, 70));
                                    lebar = (waktuItem * lebar / 1000);
                                    Log.d("pesan","lebar="+lebar);

                                    ViewGroup.LayoutParams params = ImageArray2.get(indexselectImg).getLayoutParams();
                                    params.width = delta;
                                    ImageArray2.get(indexselectImg).setLayoutParams(params);
                                    ImageArray2.get(indexselectImg).setDuration(lebar);
                                }
                                break;
                        }
                        return true;
                    }
                });


                // Body drag: x, offset and start follow the finger; duration stays.
                image1.setOnTouchListener(new View.OnTouchListener() {

                    public boolean onTouch(View view, MotionEvent event) {
                        final int X = (int) event.getRawX() - getRelativeLeft(flTimeline);
                        final int Y = (int) event.getRawY() - getRelativeTop(flTimeline);

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                if (ImageArray2.size() > 0) {
                                    _xDelta = X - (int) view.getX();
                                    _yDelta = Y - (int) view.getY();
                                    draging2 = true;

                                    int k;
                                    for (k = 0; k < ImageArray2.size(); k++) {
                                        if (view == ImageArray2.get(k)) {
                                            Log.d("pesan","sama="+k);
                                            indexselectImg = k;
                                        }
                                    }
                                }
                                break;

                            case MotionEvent.ACTION_UP:
                                Log.d("pesan", "up");
                                draging2 = false;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if (draging2) {
                                        view.setX(X - _xDelta);
                                        ImageArray2.get(indexselectImg).setLastX(ImageArray2.get(indexselectImg).getX()-ImageArray.get(0).getX());

                                        float Lastdurasi = waktuItem/1000;

                                        float awalnya = (ImageArray2.get(indexselectImg).getX()-ImageArray.get(0).getX())*Lastdurasi / dpToPx(EditFixActivity.this, 70);
                                        ImageArray2.get(indexselectImg).setAwal(awalnya);
                                }
                                break;
                        }
                        return true;
                    }
                });

    }

    /**
     * Rebuilds a saved sound strip with the same path, icon kind, start and duration; the strip
     * gets its own new media player state.
     */
    private void copySoundFx(FrameLayout2 img){
        view = layoutInflater.inflate(R.layout.image_layout3, cfDraw, false);
        FrameLayout2 image1 = (FrameLayout2) view.findViewById(R.id.container);
        ImageView2 image2 = (ImageView2) view.findViewById(R.id.image);
        ImageView iv_right = (ImageView) view.findViewById(R.id.iv_right);

        Bitmap ko = null;
        ko = createCheckerBoard(10, 300);

        if (ko != null) {

            // Keeps the icon kind of the saved strip.
            if (img.isGambarSound()) {
                image2.setImageResource(R.drawable.ic_music_note_black_24dp);
            }else{
                image2.setImageResource(R.drawable.ic_library_music_black_24dp);
            }
        }

        ViewGroup.LayoutParams params = image1.getLayoutParams();
        Log.d("pesan","lebar="+waktuItem);

        params.width = (int) (dpToPx(this, 70) * img.getDuration()/(waktuItem/1000));

        image1.setLayoutParams(params);

        // Path and icon kind carry over, so export mixes the same file.
        image1.setGambarSound(img.isGambarSound());
        image1.setPath(img.getPath());

        float xlast=ImageArray.get(0).getX() + (int) (dpToPx(this, 70) * img.getAwal()/(waktuItem/1000));
        image1.setX(xlast);
        image1.setY(40+dpToPx(this, 70) / 2);
        image1.setLastX(xlast-ImageArray.get(0).getX());
        image1.setDuration(img.getDuration());
        image1.setAwal(img.getAwal());
        Log.d("pesan","range="+(rbRange.getRightIndex()-rbRange.getLeftIndex()));
        ImageArray3.add(image1);
        flTimeline.addView(image1);

        // the right icon removes the sound item from the timeline
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tapped icon is matched against each strip's own right icon to find the strip
                // to remove.
                int k;
                int index=-1;
                for (k = 0; k < ImageArray3.size(); k++) {
                    if (view == ImageArray3.get(k).findViewById(R.id.iv_right)) {
                        index = k;
                    }
                }
                if(index!=-1){
                    flTimeline.removeView(ImageArray3.get(index));
                    ImageArray3.remove(index);
                }

            }
        });

        image1.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {
                final int X = (int) event.getRawX() - getRelativeLeft(flTimeline);
                final int Y = (int) event.getRawY() - getRelativeTop(flTimeline);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (ImageArray3.size() > 0) {
                            _xDelta = X - (int) view.getX();
                            _yDelta = Y - (int) view.getY();
                            draging2 = true;

                            int k;
                            for (k = 0; k < ImageArray3.size(); k++) {
                                if (view == ImageArray3.get(k)) {
                                    Log.d("pesan","sama="+k);
                                    indexselectImg = k;
                                }
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        Log.d("pesan", "up");
                        draging2 = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (draging2) {
                            if(ImageArray3.size()>0) {
                                // The same bound as in addSoundFx keeps the start above 0.
                                if(X-_xDelta>ImageArray.get(0).getX()) {

                                    view.setX(X - _xDelta);
                                    ImageArray3.get(indexselectImg).setLastX(ImageArray3.get(indexselectImg).getX() - ImageArray.get(0).getX());

                                    float Lastdurasi = waktuItem / 1000;

                                    float awalnya = (ImageArray3.get(indexselectImg).getX() - ImageArray.get(0).getX()) * Lastdurasi / dpToPx(EditFixActivity.this, 70);
                                    ImageArray3.get(indexselectImg).setAwal(awalnya);


                                }
                            }
                        }
                        break;
                }
                return true;
            }
        });

    }


    /**
     * Converts dp to px with the screen density: 70 dp at density 3.0 is 210 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Sums getLeft up the parent chain until the parent is the root view, giving x relative to the
     * root; touch handlers subtract it from raw screen x. Parent scrolling and translations are
     * not counted.
     */
    private int getRelativeLeft(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }

    /**
     * Same walk as getRelativeLeft for the top edge.
     */
    private int getRelativeTop(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    /**
     * Draws a size by size bitmap split into jumlah by jumlah squares: a grey base with light
     * squares where row and column are both even or both odd.
     */
    private Bitmap createCheckerBoard(float jumlah, float size) {
        Bitmap tempBitmap = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(tempBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#f5f5f5"));

        Paint paint2 = new Paint();
        paint2.setColor(Color.parseColor("#bdbdbd"));
        tempCanvas.drawRect(0, 0, size, size, paint2);

        // With jumlah 10 and size 300 each square is 30 px.
        float pixelSize = size / jumlah;

        for (int i = 0; i < jumlah; i++) {
            for (int k = 0; k < jumlah; k++) {
                // Even-even and odd-odd cells get the light color, which makes the checker
                // pattern.
                if (i % 2 == 0 && k % 2 == 0) {
                    tempCanvas.drawRect(i * pixelSize, k * pixelSize, i * pixelSize + pixelSize, k * pixelSize + pixelSize, paint);
                }
                if (i % 2 == 1 && k % 2 == 1) {
                    tempCanvas.drawRect(i * pixelSize, k * pixelSize, i * pixelSize + pixelSize, k * pixelSize + pixelSize, paint);
                }
            }

        }

        return tempBitmap;
    }

    /**
     * Renders the view at its current size into a new ARGB bitmap. The view must already be laid
     * out, since a zero width or height makes createBitmap throw.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Laying out at the view's current bounds keeps its position, and drawing then uses the
        // view's own coordinates.
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(c);
        return b;
    }

    /**
     * Writes the bitmap as a full-quality PNG into the temp folder under the given name and
     * returns the file, or null when writing fails.
     */
    private File createFileFromInputBitmap(Bitmap bitmap, String isi){
        File file = null;
        try {
            File OUTPUT_DIR = new File(Environment.getExternalStorageDirectory(), "VideoFX/temp");
            if (!OUTPUT_DIR.exists()) {
                OUTPUT_DIR.mkdirs(); // Creates all of the folders in the path
            }
            file = new File(OUTPUT_DIR.getAbsolutePath() + "/"+isi);

            OutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

        } catch (IOException e) {
            file = null;
        }

        return file;
    }

    /**
     * Takes the height before the width; callers pass Yahir then Xahir.
     */
    public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        // For a 1080x1080 layer into 1080x607: xScale is 1, yScale about 0.56, so the scale is 1.
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth) / 2;
        // The image is then drawn 1080x1080 at top -236.5, so equal bands are cut from top and
        // bottom.
        float top = (newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }


    /**
     * Copies an asset into the temp folder under the name isi, overwriting any file there, and
     * returns it. It returns null when the asset cannot be opened or the write fails.
     */
    private File createFileFromInputStream(String input, String isi) {
        File file=null;
        AssetManager am = getAssets();

        // try-with-resources closes both streams on every path.
        try (InputStream inputStream = am.open(input)) {
            File OUTPUT_DIR = new File(Environment.getExternalStorageDirectory(), "VideoFX/temp");
            if (!OUTPUT_DIR.exists()) {
                OUTPUT_DIR.mkdirs(); // Creates all of the folders in the path
            }
            file = new File(OUTPUT_DIR.getAbsolutePath() + "/"+isi);

            try (OutputStream outputStream = new FileOutputStream(file)) {
                byte buffer[] = new byte[1024];
                int length = 0;

                while((length=inputStream.read(buffer)) >0) {
                    outputStream.write(buffer,0,length);
                }
            }

        } catch (IOException e) {
            file = null;
        }


        return file;
    }

    /**
     * Copies a raw resource into the temp folder; here input is the output file name and isi the
     * resource id. It returns null on failure.
     */
    private File createFileFromRaw(String input,int isi) {
        File file=null;

        Resources resources = getResources();

        try (InputStream inputStream = resources.openRawResource(isi)) {
            File OUTPUT_DIR = new File(Environment.getExternalStorageDirectory(), "VideoFX/temp");
            if (!OUTPUT_DIR.exists()) {
                OUTPUT_DIR.mkdirs(); // Creates all of the folders in the path
            }
            file = new File(OUTPUT_DIR.getAbsolutePath() + "/"+input);

            try (OutputStream outputStream = new FileOutputStream(file)) {
                byte buffer[] = new byte[1024];
                int length = 0;

                while((length=inputStream.read(buffer)) >0) {
                    outputStream.write(buffer,0,length);
                }
            }

        } catch (IOException e) {
            file = null;
        }


        return file;
    }
}
