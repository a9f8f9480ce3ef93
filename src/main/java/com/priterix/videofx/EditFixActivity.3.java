package com.priterix.videofx;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.kbeanie.multipicker.api.AudioPicker;
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenAudio;
import com.priterix.videofx.adapter.FontAdapter;
import com.priterix.videofx.application.LogoApplication;
import com.priterix.videofx.custom.FrameLayout2;
import com.priterix.videofx.iap.iapvar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class EditFixActivity extends AppCompatActivity implements AudioPickerCallback {
    private ImageView mVideoView;
    private AudioPicker audioPicker;
    private FontAdapter fontAdapter;
    public float Aspect=0;
    int Xahir=0;
    int Yahir=0;
    int XahirVid=0;
    int YahirVid=0;
    int XahirKecil=0;
    int YahirKecil=0;
    int XahirMed=0;
    int YahirMed=0;
    int XahirMedMin=0;
    int YahirMedMin=0;
    ArrayList<ImageView> ImageArray=new ArrayList<ImageView>();
    int rotation=0;
    private String newString;
    ArrayList<FrameLayout2> ImageArray2=new ArrayList<FrameLayout2>();
    ArrayList<FrameLayout2> ImageArray3=new ArrayList<FrameLayout2>();
    TextView tvWatermark;
    ObjectAnimator anim;
    ObjectAnimator anim2;
    private TextView tvTime;
    float waktuItem=1000;
    float lastWaktuSecond=0;
    float duration;
    int width;
	
	private void playVideo2(String stringExtra) {
    }
	
	private void pickFilesSingle() {
        audioPicker = getAudioPicker();
        audioPicker.pickAudio();
    }
	
	private AudioPicker getAudioPicker() {
        audioPicker = new AudioPicker(this);
        audioPicker.setAudioPickerCallback(this);
        // 400 is passed straight to AudioPicker as its cache location constant.
        audioPicker.setCacheLocation(400);
        return audioPicker;
    }
	
	@Override
    public void onError(String message) {
    }
	
	@Override
    public void onAudiosChosen(List<ChosenAudio> audios) {
        for (ChosenAudio audio : audios) {
            // Each copied audio gets a new numbered name from the app-wide counter, so several
            // picks never overwrite each other's temp file. The counter is increased before the
            // copy, so a failed copy still uses up a number.
            String desti="externalfile" + ((LogoApplication) getApplication()).jumlahExternal + ".mp3";
            ((LogoApplication) getApplication()).jumlahExternal++;
            try {
                File out=copyFile(audio.getOriginalPath(), desti);
                if(out!=null){
                    Log.d("pesanp", "getDuration=" + audio.getDuration());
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

        // Maps playback time onto the strip: each thumbnail is 70dp wide and stands for waktuItem
        // ms, and the centre of the view is the playhead. With waktuItem 1000 and 70dp = 210px, at
        // 2.5 s the first thumbnail sits 525px left of centre.
        float X = (width / 2) - (dpToPx(this, 70) * waktu * 1000) / waktuItem;


        for (int ko = 0; ko < ImageArray.size(); ko++) {
            ImageArray.get(ko).setX(X + ko * dpToPx(this, 70));
        }
        for (int ko = 0; ko < ImageArray2.size(); ko++) {
            // Overlay strips keep their own offset from the strip start in getLastX, so they move
            // together with the thumbnails.
            ImageArray2.get(ko).setX(X + (ImageArray2.get(ko).getLastX()));
        }
        for (int ko = 0; ko < ImageArray3.size(); ko++) {
            ImageArray3.get(ko).setX(X + (ImageArray3.get(ko).getLastX()));
        }

        // Reads the time back from the first thumbnail's position rather than reusing waktu, so
        // the label matches what is drawn; throws if ImageArray is empty.
        float waktu1 = (width / 2 - (float) ImageArray.get(0).getX());
        float waktu4 = waktu1 / (float) dpToPx(EditFixActivity.this, 70);

        // Converts thumbnail count back to seconds: 1.5 thumbnails at 1000 ms each gives 1.5.
        waktu4 = ((waktuItem *waktu4)/1000);
        lastWaktuSecond = waktu4;
        tvTime.setText(String.format("%.1f", waktu4));
    }
	
	private void playMainVidio(AssetFileDescriptor ass) {
    }
	
	private void playEffectVidio(AssetFileDescriptor ass) {
    }
	
	/**
	 * Copies src1 into VideoFX/temp on external storage under the name isi, overwriting any file
	 * already there. It throws if the source cannot be opened. A read returning 0 also ends the
	 * loop, the same as end of stream. Both streams are closed even when the copy fails.
	 */
	public static File copyFile(String src1, String isi) throws IOException {
        File src = new File(src1);
        File OUTPUT_DIR = new File(Environment.getExternalStorageDirectory(), "VideoFX/temp");
        if (!OUTPUT_DIR.exists()) {
            OUTPUT_DIR.mkdirs();
        }

        File dst=new File(OUTPUT_DIR.getAbsolutePath() + "/" + isi);
        Log.d("pesanp",  "file21=" + src.getAbsolutePath());


        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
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
        // 9777 is the picker's request code; the picker itself reads the result.
        if (requestCode == 9777 && resultCode == RESULT_OK) {
            audioPicker.submit(intent);
        }

        // 10001 returns from the purchase screen. The watermark visibility and font list are
        // refreshed in case the purchase changed iapvar.watermark_v1.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            fontAdapter.notifyDataSetChanged();
            if(iapvar.watermark_v1){
                tvWatermark.setVisibility(View.INVISIBLE);
            }
            else {
                tvWatermark.setVisibility(View.VISIBLE);
            }
        }
        // Code 1 and code 2 differ only in the last flag passed to addSoundFx.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String result = intent.getStringExtra("result");

            String result2 = intent.getStringExtra("result2");
            int durasi=intent.getIntExtra("dur", 0);
            Log.d("pesanp", "result=" + result);
            Log.d("pesanp", "result2=" + result2);
            Log.d("pesanp", "duration=" + durasi);
            // Spaces are replaced so the bundled asset name can be used as a file name.
            result2=result2.replace(" ", "_");
            File file=createFileFromInputStream(result, result2);

            addSoundFx(file.getAbsolutePath(), durasi, true);

            Log.d("pesan", "duration int=" + durasi);

        }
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
        if (requestCode == 3 && resultCode == RESULT_OK) {
            String Path = intent.getStringExtra("result");
            Log.d("pesanp", "path2=" + Path);

            // MediaPlayer.create returns null for unplayable input, and then nothing is added. The
            // player is used only to read the duration in ms and is released afterward.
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
        if (requestCode == 4 && resultCode == RESULT_OK && null != intent.getData()) {
            Uri selectedMediaUri = intent.getData();

            String Path = selectedMediaUri.getPath();
            // Content URIs have no usable file path, so the path is looked up through the
            // MediaStore _data column instead.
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
	 * Returns null when the query gives no cursor. The cursor is not closed here, unlike in
	 * getRealPathFromURI.
	 */
	public String getPathAudio(Uri uri) {
        String s = null;
        String[] projection = {"_data"};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow("_data");
            cursor.moveToFirst();
            s = cursor.getString(column_index);
        }
        return s;
    }
	
	public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {"_data"};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            // An empty result returns null; the finally block still closes the cursor.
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
	
	private void addPlayer(boolean mulai) {
        try {
            getContentResolver().openAssetFileDescriptor(Uri.parse(newString), "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(EditFixActivity.this, Uri.parse(newString));

        // Rotation stays 0 when the metadata is missing or not a number; Integer.valueOf throws on
        // null and the exception is swallowed.
        rotation=0;
        try {
            String RV = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            rotation=Integer.valueOf(RV);
        }catch (Exception e){}

        Bitmap thumb = retriever.getFrameAtTime();
        // A video with no decodable frame closes the editor, because every size below depends on
        // the frame.
        if (thumb == null) {
            finish();
            return;
        }
        int saveWidth=thumb.getWidth();
        int saveHeight=thumb.getHeight();
        Log.d("pesan", "rotatio=" + rotation);

        int x=0;
        int y=0;

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int x1 = size.x;
        int y1 = mVideoView.getWidth();
        int z1 = mVideoView.getHeight();

        x=saveWidth;
        y=saveHeight;

            XahirVid=x;
            YahirVid=y;

        Log.d("pesan", "x=" + x + ", y=" + y);

        Log.d("pesan", "x1=" + y1 + ",y1=" + z1);

        // Fits the video frame inside the view while keeping its aspect ratio. A 1920x1080 frame
        // in a 1080-wide view gets height 1080*1080/1920 = 607. Square frames match none of these
        // branches and keep the full view size.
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

        // Aspect, Xahir and Yahir hold the on-screen size of the fitted video.
        Aspect=((float)y1/(float)z1);
        Xahir=y1;
        Yahir=z1;

        new RelativeLayout.LayoutParams(y1, z1);
        // Derives three downscaled sizes by capping the longer side at 720, then 360, then 240.
        // Each pass starts from the previous result, so 1920x1080 gives 720x405, then 360x202,
        // then 240x134 with integer division.
        int batas=720;
        if (x > y && x > batas) {
            y = y * batas / x;
            x = batas;
        }
        if (x < y && y > batas) {
            x = x * batas / y;
            y = batas;
        }
        // Square frames are capped on both sides together because neither of the strict
        // comparisons above matches when x equals y.
        if (x == y && y > batas) {
            x = batas;
            y = batas;
        }
        XahirMed=x;
        YahirMed=y;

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

            // Places the watermark in the bottom-right corner of the fitted video, not of the
            // whole view, using the video size y1 by z1 centred in mVideoView.
            tvWatermark.setX((mVideoView.getWidth()/2+(y1/2))-tvWatermark.getWidth());
            tvWatermark.setY((mVideoView.getHeight()/2+(z1/2))-tvWatermark.getHeight());
            if (!iapvar.watermark_v1) {
                tvWatermark.setVisibility(View.VISIBLE);
                anim = (ObjectAnimator) AnimatorInflater.loadAnimator(EditFixActivity.this, R.animator.rotate_animation);
                anim.setTarget(tvWatermark);
                anim.setDuration(750);
                // The first rotation waits 5 seconds after the video is loaded.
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

            // The two animators restart each other: when anim ends, anim2 starts and the text
            // flips between the two messages; when anim2 ends, anim starts again. This makes an
            // endless loop as long as the watermark is shown. The text checks only match the exact
            // strings set here, so changing one string means changing all of them.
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
}
