package com.priterix.videofx;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.appyvet.rangebar.RangeBar;
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.priterix.videofx.custom.CustomFrame;
import com.priterix.videofx.custom.FrameLayout2;
import com.priterix.videofx.custom.ImageView2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class EditFixActivity extends AppCompatActivity  implements AudioPickerCallback{
    private int _xDelta;
    private int _yDelta;
    private int _xDelta2;
    private int _wDelta;
    ArrayList<ImageView> ImageArray = new ArrayList<>();
    ArrayList<FrameLayout2> ImageArray2 = new ArrayList<>();
    ArrayList<FrameLayout2> ImageArray3 = new ArrayList<>();
    LayoutInflater layoutInflater;
    View view;
    FrameLayout flTimeline;
    CustomFrame cfDraw = null;
    boolean draging2 = false;
    boolean rightDrag = false;
    int indexselectImg=-1;
    int width;
    private RangeBar rbRange;
    float waktuItem=1000;

    /**
     * Builds a text item on the timeline from an existing item, sized and placed from its duration
     * and start. The scale is 70dp per waktuItem milliseconds, so with waktuItem 1000 an item
     * lasting 2.5 s is 175dp wide.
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

                // Width in px equals 70dp times the duration divided by the seconds per 70dp;
                // dividing waktuItem by 1000 turns milliseconds into seconds.
                params.width = (int) (dpToPx(this, 70) * img.getDuration()/(waktuItem/1000));

                image1.setLayoutParams(params);

                // The start offset is measured from the first item in ImageArray, which serves as
                // the timeline's zero point; every later offset and start value is computed
                // against that same view.
                float xlast=ImageArray.get(0).getX() + (int) (dpToPx(this, 70) * img.getAwal()/(waktuItem/1000));
                image1.setX(xlast);
                image1.setY(40+dpToPx(this, 10) / 2);
                // lastX keeps the offset from the zero point, not the absolute x, so it stays
                // valid if the first item moves.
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

                    public boolean onTouch(View view, MotionEvent event) {
                        // Raw screen coordinates minus the timeline's offset from the root give a
                        // touch position in the timeline's own coordinate space, so it can be
                        // compared with child getX() values.
                        final int X = (int) event.getRawX() - getRelativeLeft(flTimeline);
                        final int Y = (int) event.getRawY() - getRelativeTop(flTimeline);
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                Log.d("pesan", "left--");
                                if (ImageArray2.size() > 0) {
                                    int k;
                                    // The handle that fired is found by identity among the items'
                                    // left handles; the last match wins, and indexselectImg keeps
                                    // its earlier value when nothing matches.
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
                                        // _xDelta2 is where the finger sits inside the item, so
                                        // moving keeps that grab point under the finger instead of
                                        // snapping the item's left edge to it.
                                        _xDelta2 = X - (int) ImageArray2.get(indexselectImg).getX();
                                        // The width at touch-down is the base for every move
                                        // event, so the resize is the total finger travel rather
                                        // than a sum of small steps.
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
                                    // Dragging the left handle leftwards makes X smaller and the
                                    // item wider by the same amount: a 20px drag to the left on a
                                    // 100px item gives 120px. The right edge therefore stays put
                                    // while the left edge follows the finger.
                                    int delta=_wDelta+_xDelta-X;
                                    Log.d("pesan","delta="+delta);
                                    float lebar = ((float) delta / dpToPx(EditFixActivity.this, 70));
                                    // Pixels become 70dp units and then seconds: 140px at 2 px/dp
                                    // is 1 unit, which with waktuItem 1000 is 1.0 s.
                                    lebar = (waktuItem * lebar / 1000);
                                    Log.d("pesan","lebar="+lebar);

                                    ViewGroup.LayoutParams params = ImageArray2.get(indexselectImg).getLayoutParams();
                                    params.width = delta;
                                    ImageArray2.get(indexselectImg).setLayoutParams(params);
                                    ImageArray2.get(indexselectImg).setDuration(lebar);


                                    // The item is moved as well as resized so that trimming the
                                    // start shifts its left edge and leaves the end where it was.
                                    ImageArray2.get(indexselectImg).setX(X-_xDelta2);
                                    ImageArray2.get(indexselectImg).setLastX(ImageArray2.get(indexselectImg).getX()-ImageArray.get(0).getX());

                                    float Lastdurasi = waktuItem/1000;

                                    // The start in seconds is recomputed from the new x on every
                                    // move, using the same 70dp-per-waktuItem scale as the width.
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
                        final int Y = (int) event.getRawY() - getRelativeTop(flTimeline);
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                Log.d("pesan", "right--");
                                if (ImageArray2.size() > 0) {
                                    // The touch-down X is stored before the handle is looked up,
                                    // so a later move is measured from where the finger first
                                    // landed.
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
                                    // Dragging the right handle rightwards widens the item by the
                                    // finger travel from touch-down; the left edge and the start
                                    // value are left unchanged.
                                    int delta=X-_xDelta+_wDelta;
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


                image1.setOnTouchListener(new View.OnTouchListener() {

                    public boolean onTouch(View view, MotionEvent event) {
                        final int X = (int) event.getRawX() - getRelativeLeft(flTimeline);
                        final int Y = (int) event.getRawY() - getRelativeTop(flTimeline);

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                if (ImageArray2.size() > 0) {
                                    // _xDelta here is the grab offset inside the item, unlike the
                                    // handle listeners where it holds the touch-down X; the two
                                    // uses share the field.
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
                                        // Moving the whole item changes only its start; duration
                                        // and width stay the same.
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
     * Builds a sound item on the timeline from an existing one, copying its path and icon type
     * along with its timing.
     */
    private void copySoundFx(FrameLayout2 img){
        view = layoutInflater.inflate(R.layout.image_layout3, cfDraw, false);
        FrameLayout2 image1 = (FrameLayout2) view.findViewById(R.id.container);
        ImageView2 image2 = (ImageView2) view.findViewById(R.id.image);
        ImageView iv_right = (ImageView) view.findViewById(R.id.iv_right);

        Bitmap ko = null;
        ko = createCheckerBoard(10, 300);

        if (ko != null) {

            // The flag picks between two icons for the two kinds of sound item.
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

        image1.setGambarSound(img.isGambarSound());
        image1.setPath(img.getPath());

        float xlast=ImageArray.get(0).getX() + (int) (dpToPx(this, 70) * img.getAwal()/(waktuItem/1000));
        image1.setX(xlast);
        // Sound items sit on a lower row than text items, offset by 70dp instead of 10dp.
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

                int k;
                int index=-1;
                // The item to delete is found by identity of its remove icon.
                for (k = 0; k < ImageArray3.size(); k++) {
                    if (view == ImageArray3.get(k).findViewById(R.id.iv_right)) {
                        index = k;
                    }
                }
                if(index!=-1){
                    // The view and its list entry are removed together, so list positions keep
                    // matching the items still shown.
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
                                // A sound item can only be dragged to positions right of the zero
                                // point, so its start never goes negative; moves past that point
                                // are ignored and the item stays where it was.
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
     * Converts dp to px using the screen density; with density 2, 70dp is 140px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Adds up getLeft() from the view through its parents, stopping at the child of the root view,
     * which gives the view's x inside the root.
     */
    private int getRelativeLeft(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }

    private int getRelativeTop(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    /**
     * Draws a size by size board split into jumlah squares per side; with 10 and 300 each square
     * is 30px. Squares whose row and column are both even or both odd are light, the rest keep the
     * darker background.
     */
    private Bitmap createCheckerBoard(float jumlah, float size) {
        Bitmap tempBitmap = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(tempBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#f5f5f5"));

        Paint paint2 = new Paint();
        paint2.setColor(Color.parseColor("#bdbdbd"));
        tempCanvas.drawRect(0, 0, size, size, paint2);

        float pixelSize = size / jumlah;

        for (int i = 0; i < jumlah; i++) {
            for (int k = 0; k < jumlah; k++) {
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
     * Renders a view into a bitmap of its current size; the view must already have been laid out,
     * since a zero width or height makes createBitmap fail.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(c);
        return b;
    }

    /**
     * Writes the bitmap as PNG into VideoFX/temp on external storage under the given name,
     * replacing any file already there. Returns null if writing fails.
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
     * Scales to cover the target and crops the overflow evenly from both sides. A 200x100 source
     * cut to 100x100 gives scales 0.5 and 1.0, picks 1.0, and draws at left -50 so the middle
     * 100px remains.
     */
    public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth) / 2;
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
     * Copies an asset into VideoFX/temp under the given name; returns null on an IO error.
     */
    private File createFileFromInputStream(String input, String isi) {
        File file=null;
        AssetManager am = getAssets();

        try {
            InputStream inputStream = am.open(input);
            File OUTPUT_DIR = new File(Environment.getExternalStorageDirectory(), "VideoFX/temp");
            if (!OUTPUT_DIR.exists()) {
                OUTPUT_DIR.mkdirs(); // Creates all of the folders in the path
            }
            file = new File(OUTPUT_DIR.getAbsolutePath() + "/"+isi);

            OutputStream outputStream = new FileOutputStream(file);
            byte buffer[] = new byte[1024];
            int length = 0;

            // read returns -1 at end of stream, which ends the loop.
            while((length=inputStream.read(buffer)) >0) {
                outputStream.write(buffer,0,length);
            }

            outputStream.close();
            inputStream.close();

        } catch (IOException e) {
            file = null;
        }


        return file;
    }

    /**
     * Same as the asset copy, but the source is a raw resource id and the first argument is the
     * output file name.
     */
    private File createFileFromRaw(String input,int isi) {
        File file=null;

        Resources resources = getResources();

        try {
            InputStream inputStream = resources.openRawResource(isi);
            File OUTPUT_DIR = new File(Environment.getExternalStorageDirectory(), "VideoFX/temp");
            if (!OUTPUT_DIR.exists()) {
                OUTPUT_DIR.mkdirs(); // Creates all of the folders in the path
            }
            file = new File(OUTPUT_DIR.getAbsolutePath() + "/"+input);

            OutputStream outputStream = new FileOutputStream(file);
            byte buffer[] = new byte[1024];
            int length = 0;

            while((length=inputStream.read(buffer)) >0) {
                outputStream.write(buffer,0,length);
            }

            outputStream.close();
            inputStream.close();

        } catch (IOException e) {
            file = null;
        }


        return file;
    }
}
