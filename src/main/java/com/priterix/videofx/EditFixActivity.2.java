package com.priterix.videofx;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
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
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.priterix.videofx.adapter.ColorAdapter;
import com.priterix.videofx.adapter.FontAdapter;
import com.priterix.videofx.application.LogoApplication;
import com.priterix.videofx.custom.CustomFrame;
import com.priterix.videofx.custom.FrameLayout2;
import com.priterix.videofx.custom.RecyclerItemClickListener;
import com.priterix.videofx.iap.iapvar;
import com.priterix.videofx.model.DataItem;
import com.priterix.videofx.model.InputVideo;

import java.io.File;
import java.util.ArrayList;
import org.wysaid.view.VideoPlayerGLSurfaceView2;

public class EditFixActivity extends AppCompatActivity implements AudioPickerCallback {

    ProgressDialog progressExport;

    MediaMetadataRetriever mediaMetadataRetriever;
    int width;
    private String newString;
    private boolean baruSeek = true;
    float duration,waktuItem = 1000;
    Handler mHandlerEffect;

    CustomFrame cfDraw = null;
    private CustomFrame cfUi;

    private ArrayList<InputVideo> inputVideos=new ArrayList<>();
    private ProgressBar progres,progress,progress1;
    private ImageView mVideoView,tvPlay,ivImage2,ivScreen,tvStop,tvExport,tvTimeline,filterclose,filterdone,overlayclose,overlaydone;
    ImageView tvRangeclose,tvRangedone,tvAnimationclose,tvAnimationdone,
            tvColorclose,tvColordone,tvFontclose,tvFontdone;
    TextView tvAnimationButton,tvFontButton,tvColorButton;
    private TextView tvRange;
    VideoPlayerGLSurfaceView2 mPlayerView;

    ArrayList<TextView> TextArray=new ArrayList<>();
    ArrayList<ImageView> ImageArray=new ArrayList<>();
    ArrayList<FrameLayout2> ImageArray2=new ArrayList<>();
    ArrayList<FrameLayout2> ImageArray3=new ArrayList<>();
    FrameLayout flSelector = null;LinearLayout llSelector = null;
    ImageView tvSelectorX = null,tvSelectorS = null,tvSelectorR = null;

    private int _xDelta;
    private int _yDelta;
    private int filterSelected=0, overlaySelected=0;
    private double _jarakAwal, _jarakAwalX, _jarakAwalY, _ukuranFontAwal=0;
    private RangeBar rbRange;
    private Bitmap mainThumb;

    private RecyclerView fontRecyclerView,colorRecyclerView;

    LinearLayout llMainMenu,llFadeInText,llFadeOutText,llTextMenu,llAnimation,llFont,llColor,llFilterTool,llOverlayTool,llSoundToolButton,llMusicToolButton,
            llRecordToolButton,llMainTextTool,llTextToolButton;
    private LinearLayout llContainer;

    private FontAdapter fontAdapter;
    private ColorAdapter colorAdapter;
    private ArrayList<DataItem> fontList=new ArrayList<>();
    private ArrayList<DataItem> colorList=new ArrayList<>();

    boolean draging = false;
    int indexselectImg=-1;
    int Xahir=0,Yahir=0;
    private int indexselect=-1;
    LayoutInflater layoutInflater;

    boolean finishVideo=true,editTextMode=false;

    TextView tvWatermark;
    private TextView tvTime;
    float lastWaktuSecond=0;
    boolean timelineMove = false;
    int lastTimeline = 0;

    FrameLayout flTimeline,flTimeline2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);UiChangeListener();
        setContentView(R.layout.activity_edit_fix);
        int vstar = -1, vend = -1;

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                newString = null;
            } else {
                newString = extras.getString("uri");
                vstar = extras.getInt("start");
                vend = extras.getInt("end");
            }
        } else {
            // A restored instance finishes immediately, because the editing state is not saved
            // across recreation.
            finish();
        }

        if(newString == null)finish();

        InputVideo inputVideo = new InputVideo(newString);
        // The trim range from the extras is used when both values are present and the end is
        // non-zero. Otherwise the range covers the whole video, converted from milliseconds to
        // seconds.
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
        width = size.x;

        mainThumb = ThumbnailUtils.createVideoThumbnail(newString, 2);

        mPlayerView = (VideoPlayerGLSurfaceView2) findViewById(R.id.videoGLSurfaceView);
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

        tvWatermark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(EditFixActivity.this, SalesActivity.class);
                i.putExtra("INT_I_NEED", 1);
                startActivityForResult(i, 10001);
            }
        });
        rbRange.setRangePinsByIndices(0, 2);
        rbRange.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex,
                                              int rightPinIndex, String leftPinValue, String rightPinValue) {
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
                float finalx = mainThumb.getWidth();
                float finaly = mainThumb.getHeight();
                if(mainThumb.getWidth()>=mainThumb.getHeight()){
                    finalx = width;
                    finaly = mainThumb.getHeight()*finalx/mainThumb.getWidth();
                    finaly = finaly+((finalx-finaly)/2);
                }
                if(mainThumb.getWidth()<mainThumb.getHeight()){
                    finaly = width;
                    finalx = mainThumb.getWidth()*finaly/mainThumb.getHeight();
                    finalx = finalx+((finaly-finalx)/2);
                }
                if(!iapvar.watermark_v1) {
                    tvWatermark.setVisibility(View.VISIBLE);
                    tvWatermark.setX(finalx - tvWatermark.getWidth());
                    tvWatermark.setY(finaly - tvWatermark.getHeight());
                }
            }
        }, 2000);

        progress1.setVisibility(View.GONE);
        progressExport.setMessage("Importing");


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
        tvRangeclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);
                flSelector.setVisibility(View.GONE);
                llMainMenu.setVisibility(View.VISIBLE);
                llTextMenu.setVisibility(View.GONE);
                // Closing the range step removes the text that was just added, which is assumed to
                // be at index 0.
                cfDraw.removeView(TextArray.get(0));
                editTextMode=false;
            }
        });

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
                if (indexselect != -1) {
                    // A new color replaces only red, green and blue, and the text's current alpha
                    // is kept.
                    int warnaLama = TextArray.get(indexselect).getTextColors().getDefaultColor();
                    int OpacityLama = Color.alpha(warnaLama);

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
                // Fonts after index 10 need the font purchase. Without it, the sales screen opens
                // instead of applying the font.
                if(position>10 && !iapvar.font_v1){
                    Log.d("pesan", "pos=bayar" );
                    Intent i = new Intent(EditFixActivity.this, SalesActivity.class);
                    i.putExtra("INT_I_NEED", 3);
                    startActivityForResult(i, 10001);
                }else if (indexselect != -1) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "font/" + fontList.get(position).getGenre());
                    TextArray.get(indexselect).setTypeface(custom_font);

                    // resize the selector once the new typeface has been laid out
                    Handler handler = new Handler();
                    // The selector is resized 50 ms later so the text has been laid out with the
                    // new typeface and reports its new width and height. The index is checked
                    // again because the selection may have changed or been removed in the
                    // meantime.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if(indexselect >= 0) {
                                if (indexselect < TextArray.size()) {
                                    ViewGroup.LayoutParams existingLayoutParams = llSelector.getLayoutParams();
                                    existingLayoutParams.width = TextArray.get(indexselect).getWidth();
                                    existingLayoutParams.height = TextArray.get(indexselect).getHeight();
                                    llSelector.setLayoutParams(existingLayoutParams);

                                    ViewGroup.LayoutParams existingLayoutParams2 = flSelector.getLayoutParams();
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

        tvTimeline.setVisibility(View.INVISIBLE);

        tvTimeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(EditFixActivity.this);
                View dialogView = getLayoutInflater().inflate(R.layout.alert_label_time, null);
                dialogBuilder.setView(dialogView);
                final EditText etStartMenit = (EditText) dialogView.findViewById(R.id.et_startmenit);
                final EditText etStartSecond = (EditText) dialogView.findViewById(R.id.et_startsecond);
                final EditText etEndMenit = (EditText) dialogView.findViewById(R.id.et_endmenit);
                final EditText etEndSecond = (EditText) dialogView.findViewById(R.id.et_endsecond);
                final TextView tvOk = (TextView) dialogView.findViewById(R.id.tv_ok);
                if (indexselect != -1) {
                    // The selected bar's start and end are shown as minutes and seconds. For
                    // example, a start of 75.5 s shows as "01" and "15.50".
                    float starttime = ImageArray2.get(indexselect).getAwal();
                    Log.d("pesan","start time="+starttime);
                    int awal = (int) starttime;
                    int menitawal = awal / 60;
                    float secondawal = starttime - (menitawal * 60);

                    int ahir = (int) (ImageArray2.get(indexselect).getDuration() + starttime);
                    int menitahir = ahir / 60;
                    float secondahir = ImageArray2.get(indexselect).getDuration() + starttime - (menitahir * 60);

                    etStartMenit.setText(String.format("%02d", menitawal));
                    etStartSecond.setText(String.format("%.2f", secondawal));
                    etEndMenit.setText(String.format("%02d", menitahir));
                    etEndSecond.setText(String.format("%.2f", secondahir));
                }
                final android.support.v7.app.AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (indexselect != -1) {
                            float starMen = 0;float starSec = 0;float endMen = 0;float endSec = 0;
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

                            float ahirawal=starMen*60+starSec, ahirahir = endMen*60+endSec;
                            Log.d("pesan", "ahir awal=" + ahirawal);
                            Log.d("pesan", "ahir ahir=" + ahirahir);
                            // A range is applied only if the end is after the start; otherwise the
                            // dialog closes with no change. Fields that are empty or fail to parse
                            // count as zero.
                            if(ahirahir>ahirawal) {
                                float dur = ahirahir - ahirawal;
                                ViewGroup.LayoutParams params;
                                params = ImageArray2.get(indexselect).getLayoutParams();
                                // The bar width is the duration times 70dp per time unit.
                                // waktuItem is 1000 ms, so that unit is one second. For example, 3
                                // s gives a bar 210dp wide.
                                params.width = (int) ((dpToPx(EditFixActivity.this, 70) * (dur)) / ((float) waktuItem / 1000f));
                                ImageArray2.get(indexselect).setLayoutParams(params);
                                ImageArray2.get(indexselect).setDuration(dur);
                                ImageArray2.get(indexselect).setAwal(ahirawal);
                                // The bar's x position is the start time times 70dp, measured from
                                // the first thumbnail. lastX keeps that same offset relative to
                                // the strip, so later drags keep the bar in place.
                                ImageArray2.get(indexselect).setX(ImageArray.get(0).getX() + (int) ((dpToPx(EditFixActivity.this, 70) * ahirawal) / ((float) waktuItem/ 1000f)));
                                int x2 = (int)(ImageArray.get(0).getX() + (int) ((dpToPx(EditFixActivity.this, 70) * ahirawal) / ((float) waktuItem /1000f)));
                                ImageArray2.get(indexselect).setLastX(x2 - ImageArray.get(0).getX());
                            }
                        }
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

        llSoundToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(EditFixActivity.this, AddSoundActivity.class);
                startActivityForResult(i, 1);
            }
        });

        llMusicToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickFilesSingle();
            }
        });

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
                llMainMenu.setVisibility(View.GONE);rbRange.setRangePinsByIndices(0, 2);
                android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(EditFixActivity.this);
                View dialogView = getLayoutInflater().inflate(R.layout.alert_label_editor, null);
                dialogBuilder.setView(dialogView);
                final EditText editText = (EditText) dialogView.findViewById(R.id.label_field);
                final ImageView dclose = (ImageView) dialogView.findViewById(R.id.d_close);
                final ImageView dcheck = (ImageView) dialogView.findViewById(R.id.d_check);

                final android.support.v7.app.AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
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
                tvPlay.setVisibility(View.INVISIBLE);tvStop.setVisibility(View.VISIBLE);
                cfDraw.setVisibility(View.INVISIBLE);
                if(indexselect != -1){
                    indexselect = -1;
                    flSelector.setX(5000 - dpToPx(EditFixActivity.this, 10));
                    flSelector.setY(5000 - dpToPx(EditFixActivity.this, 10));
                }
                indexselect = -1;
                Log.d("pesan", "clicked");

                // Each text layer is snapshotted the same way as on export, so playback can show
                // each text as its own bitmap. TextArray and ImageArray2 must stay the same
                // length.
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

                for (int i11 = 0; i11 < ImageArray3.size(); i11++) {
                    ImageArray3.get(i11).setAwalMulai(true);
                }
                Uri videoUri = Uri.parse(newString);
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
                // Before exporting, each text layer is rendered alone by hiding all the others and
                // drawing cfDraw to a bitmap. That bitmap is center-cropped to Xahir by Yahir and
                // stored on the timeline bar with the same index. This relies on TextArray and
                // ImageArray2 having matching indices.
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

                // The text layers and their timeline bars are handed to the application together
                // only when both lists are non-empty. Otherwise the application's copies are
                // cleared, so the next screen never sees layers left over from an earlier edit.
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

                if(ImageArray3.size()>0) {
                    progressExport.setMessage("Mixing Sound...");
                    progressExport.setCancelable(false);
                    progressExport.setCanceledOnTouchOutside(false);
                    progressExport.show();
                    final File file2 = createFileFromInputStream("cover.png", "cover.png");
                    final File file = new File(Environment.getExternalStorageDirectory(),"VideoFX");
                    final String out1 = file.getAbsolutePath()+"/temp/result.mp4";
                    String s = "";s = s+"-y -i "+newString;
                    String Inputcmd = ""; Inputcmd = "-loop 1 -i "+ file2;String Filtercmd = " -filter_complex ";
                    for (int i = 0; i < ImageArray3.size(); i++) {
                        Inputcmd = Inputcmd + " -i "+ImageArray3.get(i).getPath();
                        int delay = (Math.round(ImageArray3.get(i).getAwal() * 1000f));
                        // A start time that rounds to 0 ms is raised to 1 ms, so every clip always
                        // gets an adelay filter with a positive value.
                        if(delay==0)delay=1;
                        // Each sound clip is delayed by its start time in milliseconds on both
                        // channels. For example, a clip starting at 2.35 s gives
                        // "[2:a]adelay=2350|2350[dl2];".
                        Filtercmd += "["+(i+2)+":a]adelay="+(delay)+"|"+(delay)+"[dl"+(i + 2)+"];";
                    }
                    Filtercmd+="[0:a]";
                    for (int i=0;i<ImageArray3.size();i++){
                        Filtercmd+="[dl"+(i+2)+"]";
                    }
                    // amix takes the video's audio plus one input per clip, and duration=first
                    // makes the mix as long as the video's own audio track. The video stream
                    // mapped to the output is the cover image trimmed to one second.
                    Filtercmd = Filtercmd+"amix=inputs="+(ImageArray3.size()+1)+":duration=first[a1];[1:v]trim=duration=1" +"[tmp] -map [tmp] -map [a1] "+out1;
                    Log.d("pesanp", "Inputcmd=" + Inputcmd);
                    Log.d("pesanp", "Inputcmd=" + Filtercmd);
                    // The command string is split on single spaces, so any path containing a space
                    // (the video, cover image or a sound file) breaks into separate arguments and
                    // ffmpeg receives a malformed command.
                    Inputcmd = Inputcmd+Filtercmd;
                    String[] cmd0 = Inputcmd.split(" ");
                    // The array is sized for the three leading tokens "-y", "-i" and the video
                    // path, plus every token from the split command. Input 0 is the video, input 1
                    // is the looped cover image, and sound clip i becomes input i+2.
                    final String[] cmd1 = new String[cmd0.length+2+1];
                    cmd1[0] = "-y"; cmd1[1] = "-i";cmd1[2] = newString;
                    for(int i=0;i<cmd0.length;i++){cmd1[i+3]=cmd0[i];}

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
                                        // Only ffmpeg status lines containing frame=, fps= and
                                        // time= are parsed for progress. Token 14 of the
                                        // space-split line is assumed to hold a "key=value" pair
                                        // whose value is shown in the dialog, and lines with 14 or
                                        // fewer tokens are ignored.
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
                                    public void onFailure(String s){Log.d("pesano", "cmd =" + s);}

                                    @Override
                                    public void onSuccess(String s){Log.d("pesano", "cmd =" + s);}

                                    // onFinish runs after both success and failure, so the output
                                    // path is stored and the activity is closed even when mixing
                                    // failed. The UI work is moved to the main thread with
                                    // runOnUiThread.
                                    @Override
                                    public void onFinish(){
                                        Log.d("pesano", "finish ="  + System.currentTimeMillis());
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressExport.dismiss();
                                                ((LogoApplication) getApplication()).setSoundPath(out1);
                                                finish();
                                            }
                                        });


                                    }});}
                            catch (FFmpegCommandAlreadyRunningException e) {}
                        }
                    }).start();
                }else{
                    Log.d("pesanp","gagal sound efects");
                    progressExport.dismiss();
                    finish();
                }
            }
        });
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
        mediaMetadataRetriever = new MediaMetadataRetriever();
        if (newString != null) {
            mediaMetadataRetriever.setDataSource(EditFixActivity.this, Uri.parse(newString));
        }else{
            finish();
        }
        Log.d("pesan", "duration=" + duration);

        flTimeline.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                final int X = (int) event.getRawX() - getRelativeLeft(flTimeline);
                final int Y = (int) event.getRawY() - getRelativeTop(flTimeline);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if(ImageArray.size()>0) {
                            _xDelta = X - (int) ImageArray.get(0).getX();
                            _yDelta = Y - (int) ImageArray.get(0).getY();
                            draging = true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (draging && !timelineMove) {
                            // A drag is applied only while the thumbnail strip still covers the
                            // screen's horizontal center. This keeps the playhead between the
                            // start and end of the strip.
                            if ((X - _xDelta) <= width / 2 && (X - _xDelta) + (ImageArray.size() * dpToPx(EditFixActivity.this, 70)) >= width / 2) {
                                for (int ko = 0; ko < ImageArray.size(); ko++) {
                                    ImageArray.get(ko).setX((X - _xDelta) + (ko * dpToPx(EditFixActivity.this, 70)));
                                }
                                for (int ko = 0; ko < ImageArray2.size(); ko++) {
                                    // Text and sound bars move by their stored offset (lastX) from
                                    // the strip's origin, so they stay aligned with the thumbnails
                                    // while the strip is dragged.
                                    ImageArray2.get(ko).setX(ImageArray2.get(ko).getLastX()+(X - _xDelta));
                                }
                                for (int ko = 0; ko < ImageArray3.size(); ko++) {
                                    ImageArray3.get(ko).setX(ImageArray3.get(ko).getLastX()+(X - _xDelta));
                                }
                            }
                            // The timeline time in seconds is how far the first thumbnail has
                            // scrolled left of the screen's center, with one thumbnail (70dp) per
                            // second. For example, if the first thumb is 140dp left of center,
                            // waktu is 2.0.
                            float waktu = (width / 2 - ImageArray.get(0).getX()) / dpToPx(EditFixActivity.this, 70);
                            Log.d("pesanA", "waktu=" + waktu);
                            lastWaktuSecond = waktu;
                            tvTime.setText(String.format("%.1f", waktu));
                            Log.d("pesanA", "lastTimeline=" + lastTimeline);
                            // The selection is recomputed from scratch on every move. The text
                            // whose time window contains the playhead becomes selected and
                            // visible, and when several windows overlap the last one wins. This
                            // loop indexes TextArray with ImageArray2 indices, so the two lists
                            // must match.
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
                                    // With no text under the playhead, the selector is parked far
                                    // off-screen instead of being hidden.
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

                        if (mPlayerView!=null&&mPlayerView.getPlayer()!=null&& !mPlayerView.getPlayer().isPlaying()) {
                            // On release, the paused player is seeked to the playhead time in
                            // milliseconds, but only when that time is shorter than the video's
                            // duration.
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
                if (indexselect != -1) {
                // The text view and its timeline bar are removed at the same index, which keeps
                // the two lists aligned.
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
                    float xoo = testext1.getX()+testext1.getWidth()/2;
                    float yoo = testext1.getY()+testext1.getHeight()/2;
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            Log.d("pesan","r="+testext1.getRotation());
                            // The starting angle is stored minus the current rotation, so the text
                            // rotates relative to where the finger first touched instead of
                            // jumping to the absolute angle.
                            _jarakAwal =-testext1.getRotation()+ getAngle(X, Y, xoo,yoo);
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float jarakahir = getAngle(X, Y, xoo,yoo);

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
                    float xoo = X - testext1.getX();
                    float yoo = Y - testext1.getY();
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:

                            _jarakAwal = Math.sqrt(xoo * xoo + yoo * yoo);
                            _jarakAwalX = X;
                            _jarakAwalY = Y;
                            _ukuranFontAwal = testext1.getTextSize();
                            Log.d("pesan","0="+testext1.getTextSize());
                            // The size is written back in pixel units right away, because
                            // getTextSize returns pixels and setTextSize with no unit would read
                            // the value as sp.
                            testext1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) _ukuranFontAwal);
                            Log.d("pesan","1="+testext1.getTextSize());

                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            double _jarakAhir = Math.sqrt(xoo * xoo + yoo * yoo);
                            // The font size changes by 0.2 px for each pixel the finger moves away
                            // from or toward the text's top-left corner. For example, moving 50 px
                            // farther adds 10 px to the size.
                            double _ukuranFontahir = _ukuranFontAwal + ((_jarakAhir - _jarakAwal))*0.2;
                            Log.d("pesan","1="+_ukuranFontahir+",2="+_ukuranFontAwal);
                            testext1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) _ukuranFontahir);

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

        // Player setup, thumbnail extraction and ads start 200 ms after onCreate, once the views
        // have been attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addPlayer(true);
                if (newString != null) {
                    extractImage(newString);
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
}
