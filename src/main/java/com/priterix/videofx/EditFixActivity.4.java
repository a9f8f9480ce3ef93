package com.priterix.videofx;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.priterix.videofx.adapter.FontAdapter;
import com.priterix.videofx.adapter.OverlayAdapter;
import com.priterix.videofx.application.LogoApplication;
import com.priterix.videofx.custom.CustomFrame;
import com.priterix.videofx.custom.FrameLayout2;
import com.priterix.videofx.model.DataItem;
import java.io.IOException;
import java.util.ArrayList;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Timeline editor screen. Thumbnails, text overlays and sound effects live in parallel lists
 * indexed by position, so TextArray.get(i) and ImageArray2.get(i) describe the same item.
 */
public class EditFixActivity extends AppCompatActivity implements AudioPickerCallback {
    LayoutInflater layoutInflater;

    /**
     * Decodes one thumbnail per second of video on a background thread and hands each one to the
     * UI thread. The parameter is not read; the source is always newString.
     */
    public void extractImage(String input) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                FFmpegMediaMetadataRetriever mmr = new FFmpegMediaMetadataRetriever();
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
                // Rounds the duration up to whole seconds, so a 4500 ms clip gives ceil(4.5) = 5
                // frames, taken at 0 s to 4 s. A zero duration gives no frames, and the UI
                // callback never runs.
                jumlahframe = (int) (Math.ceil((mmr.getMetadata().getInt(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION) / 1000f)));
                for (int i = 0; i < jumlahframe; i++) {
                    // one frame per second of video
                    Bitmap bk = mmr.getScaledFrameAtTime(1000000L * i, FFmpegMediaMetadataRetriever.OPTION_CLOSEST, xb, yb);
                    // rotation can never be 0 and 360 at once, so this test is always true and
                    // every non-null frame is passed to rotateBitmap, including frames with
                    // rotation 0.
                    if (bk != null && (rotation != 0 || rotation != 360)) {
                        bk = rotateBitmap(bk, rotation);
                    }
                    // Copies into final locals because the anonymous Runnable can only capture
                    // effectively final values. Each posted task keeps its own frame and index.
                    final Bitmap bi = bk;
                    final int ik = i;
                    Log.d("pesand", "waktu=" + (i));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The first frame to arrive builds the whole strip. It adds
                            // jumlahframe slots that all show that first bitmap, and later frames
                            // replace their slot in the else branch. barumulai is cleared at once
                            // so the build happens only once.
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
                                    for (int po1 = 0; po1 < TextArray_.size(); po1++) {
                                        copyText(TextArray_.get(po1));
                                        copyTextFx(ImageArray2_.get(po1));
                                    }
                                }
                                if (((LogoApplication) getApplication()).getImageArray3().size() > 0 ) {
                                    ArrayList<FrameLayout2> ImageArray3_ = ((LogoApplication) getApplication()).getImageArray3();
                                    for (int po2 = 0; po2 < ImageArray3_.size(); po2++) {
                                        copySoundFx(ImageArray3_.get(po2));
                                    }
                                }

                                // waktu sekarang info
                                int waktu = 0;

                                if (ImageArray2.size() > 0) {
                                    indexselect = -1;

                                    for (int i = 0; i < ImageArray2.size(); i++) {
                                        TextArray.get(i).setVisibility(View.INVISIBLE);

                                        Log.d("pesanA", "starttime=" + ImageArray2.get(i).getAwal());
                                        // An item is visible when awal <= waktu <= awal +
                                        // duration, both ends included. For example, awal 2 and
                                        // duration 3 cover 2 through 5. If several items match,
                                        // the last one becomes indexselect.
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
                                        if (indexselect >= 0 && indexselect < TextArray.size()) {
                                            ViewGroup.LayoutParams existingLayoutParams = llSelector.getLayoutParams();
                                            existingLayoutParams.width = TextArray.get(indexselect).getWidth();
                                            existingLayoutParams.height = TextArray.get(indexselect).getHeight();
                                            llSelector.setLayoutParams(existingLayoutParams);

                                            existingLayoutParams = flSelector.getLayoutParams();
                                            // The outer selector is 20 dp larger than the text and
                                            // is shifted 10 dp up and left, which leaves a 10 dp
                                            // margin on every side.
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
                                        // With no selection, the selector is moved to 5000,5000 to
                                        // push it off screen. The 200 ms delay lets this run after
                                        // pending layout passes.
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
                                // Later frames overwrite the placeholder bitmap in their slot. The
                                // bounds check skips frames whose slot was never created.
                                if (ik < ImageArray.size()) {
                                    ImageArrayBit.set(ik, bi);
                                    ImageArray.get(ik).setImageBitmap(bi);
                                }
                            }
                        }
                    });
                    // Clearing sudahextract stops the loop after the current frame has been
                    // posted. The flag is read without synchronization, so the decoding thread may
                    // not see the change right away.
                    if (sudahextract == false) {
                        break;
                    }
                }


                Log.d("pesand", "waktu=" + (System.currentTimeMillis() - wa));
            }
        });
        thread.start();
    }

    /**
     * Returns a new bitmap rotated about its origin. createBitmap sizes the output to the rotated
     * bounds, so a 90° turn swaps width and height. The input bitmap is not recycled.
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
     * Acts only when thumbnail ko covers the horizontal centre of the screen, meaning its 70 dp
     * span contains width/2. It then resets the selection when ko changes or when change is true.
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
                    // For an int set to 0, i == 0 is always true, so this condition always holds
                    // and the block is empty.
                    if (overlaySelected == 0 && i == 0 || i == 0) {

                    }
                }

            }

        }
    }


    /**
     * Thumbnails are laid out 70 dp apart, starting at the screen centre. So slot 0 sits at
     * width/2 and slot 2 at width/2 + 140 dp. The slots must be added in order, because each
     * position is read from the previous one.
     */
    private void addImage(int kol, Bitmap lop) {
        // The view is inflated with cfDraw as the parent for layout params only, and is not
        // attached there. The ImageView found inside it is then added to flTimeline.
        view = layoutInflater.inflate(R.layout.image_layout, cfDraw, false);
        final ImageView image1 = (ImageView) view.findViewById(R.id.image);
        Log.d("pesan", "kol=" + kol);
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
     * Returns the angle from the centre (xc, yc) to the point (xo, yo), mapped from atan2's range
     * of -180 to 180 into 0 to 360. For example, -90 becomes 270.
     */
    public float getAngle(double xo, double yo, double xc, double yc) {
        float angle = (float) Math.toDegrees(Math.atan2(yo - yc, xo - xc));
        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }

    CustomFrame cfDraw = null;

    FrameLayout flTimeline;
    View view;
    int width;
    FrameLayout flSelector = null;
    LinearLayout llSelector = null;
    private FontAdapter fontAdapter;
    private OverlayAdapter overlayAdapter;
    private ArrayList<DataItem> fontList = new ArrayList<>();
    private ArrayList<DataItem> colorList = new ArrayList<>();
    private int indexselect = -1;
    /**
     * Target thumbnail size that the frame decoder scales to.
     */
    int XahirKecil = 0, YahirKecil = 0;
    private String newString;
    int rotation = 0;
    ArrayList<TextView> TextArray = new ArrayList<TextView>();
    ArrayList<ImageView> ImageArray = new ArrayList<ImageView>();
    ArrayList<Bitmap> ImageArrayBit = new ArrayList<Bitmap>();
    ArrayList<FrameLayout2> ImageArray2 = new ArrayList<FrameLayout2>();
    private ArrayList<DataItem> overlayList = new ArrayList<>();
    LinearLayout llRecordToolButton;
    private ImageView tvTimeline, tvPlay;
    private int overlaySelected = 0;

    LinearLayout llMusicToolButton, llSoundToolButton, llTextToolButton;

    private void addOverlay() {
        // The empty first entry stands for "no overlay" at index 0. That matches overlaySelected
        // == 0.
        overlayList.add(new DataItem("", "", ""));
        String path = "img";
        String[] list = new String[1];
        try {
            // If list() fails, the placeholder array of length 1 remains, and the length > 1 test
            // below skips it. The same test also ignores a folder with exactly one asset.
            list = getAssets().list(path);
        } catch (IOException e) {
        }
        if (list.length > 1) {
            for (int k = 0; k < list.length; k++) {
                String namefont = "file:///android_asset/img/" + list[k];
                // Each overlay image img/X.png is paired with a video asset named video/X.ts.
                String name = "file:///android_asset/video/" + list[k].replace(".png", ".ts");
                overlayList.add(new DataItem(name, namefont, ""));
            }
        }
        overlayAdapter.notifyDataSetChanged();

    }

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

    int lastTimeline = 0;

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
                // The display name drops the .otf extension and turns dashes and underscores into
                // spaces, so "Open_Sans-Bold.otf" is shown as "Open Sans Bold". The file name is
                // kept for loading.
                String name = list[k].replace(".otf", "").replace("-", " ").replace("_", " ");
                fontList.add(new DataItem(name, namefont, ""));
            }
        }
        fontAdapter.notifyDataSetChanged();
    }

    boolean loadingpreview = true;
    /**
     * True until the first decoded frame builds the timeline strip.
     */
    boolean barumulai = true;

    int jumlahframe = 0;
    /**
     * Extraction continues while this is true. Setting it to false stops the decoding loop after
     * its next frame.
     */
    boolean sudahextract = true;
}
