package com.priterix.videofx;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import java.util.ArrayList;

// Adds text and sound items to the timeline and handles dragging and resizing them.
public class EditFixActivity extends AppCompatActivity implements AudioPickerCallback {

    FrameLayout flTimeline;
    LayoutInflater layoutInflater;
    private RangeBar rbRange;
    View view;
    int width;
    ArrayList<ImageView> ImageArray = new ArrayList<>();
    ArrayList<FrameLayout2> ImageArray2 = new ArrayList<>();
    ArrayList<FrameLayout2> ImageArray3 = new ArrayList<>();
    CustomFrame cfDraw = null;
    boolean draging2 = false;
    boolean rightDrag = false;
    int indexselectImg = -1;
    float waktuItem = 1000.0F;
    float lastEditProperty2_X = 0.0F;
    int lastEditProperty2_Width = 0;
    float lastEditProperty2_LastX = 0.0F;
    float lastEditProperty2_Duration = 0.0F;
    float lastEditProperty2_Awal = 0.0F;
    boolean addSoundBol = false;

    /**
     * Adds a text item to the timeline, or rebuilds one from the lastEditProperty2_ fields when
     * editText is true. ImageArray must hold at least one view, because its first entry's X is the
     * timeline origin every offset is measured from.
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
        // Timeline scale is dpToPx(70) pixels per waktuItem milliseconds, so a new text item spans
        // two such units. With waktuItem 1000 that is 140dp, or 2 seconds.
        params.width = (int)(dpToPx(this,70)*2/(waktuItem/1000));
        image1.setLayoutParams(params);



        image1.setX(width/2);
        image1.setY(40.0f + dpToPx(this,10)/2);
        // LastX is the item's pixel offset from the timeline origin. Awal below is the same offset
        // converted to seconds.
        image1.setLastX(((width/2) - ImageArray.get(0).getX()));
        image1.setDuration(rbRange.getRightIndex()-rbRange.getLeftIndex());
        // Pixels to seconds: offset * (waktuItem/1000) / dpToPx(70). For example, a 420px offset
        // at 210px per 70dp with waktuItem 1000 gives awal 2.0.
        float awal = ((width/2) - ImageArray.get(0).getX())*(waktuItem/1000)/dpToPx(this,70);
        image1.setAwal(awal);



        // In edit mode the saved width, position, duration and awal replace the defaults computed
        // above, so the item reappears exactly where it was.
        if(editText) {
            params = image1.getLayoutParams();
            params.width = (int)(lastEditProperty2_Width);
            image1.setLayoutParams(params);

            image1.setX(lastEditProperty2_X);
            image1.setLastX(lastEditProperty2_LastX);
            image1.setDuration(lastEditProperty2_Duration);
            image1.setAwal(lastEditProperty2_Awal);
        }

        // The item is registered in ImageArray2 before its handlers run. The handlers find their
        // item by searching this list, so its order decides indexselectImg.
        ImageArray2.add(image1);
        ImageView ivLeft = (ImageView)view.findViewById(R.id.iv_left);
        ImageView ivRight = (ImageView)view.findViewById(R.id.iv_right);

        flTimeline.addView(image1);


        ivLeft.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {
                // Raw screen coordinates are shifted into the timeline's own coordinate space,
                // matching the space of getX()/setX() on its children.
                final int X = (int) event.getRawX()-getRelativeLeft(flTimeline);
                final int Y = (int) event.getRawY()-getRelativeTop(flTimeline);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d("pesan","left--");

                        if(ImageArray2.size()>0) {
                            int prevIndex = indexselectImg;

                            // indexselectImg is shared by the text and sound handlers. It keeps
                            // its previous value when nothing matches, and the last matching index
                            // wins.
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
                                // _xDelta2 is the finger's distance from the item's left edge.
                                // Keeping it constant makes the left edge follow the finger.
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
                            // Dragging the left handle left makes X smaller and the width larger.
                            // Moving 30px left from a 200px width gives 230px, so the right edge
                            // stays in place.
                            int delta = _wDelta+ _xDelta -X;

                            Log.d("pesan","delta="+ delta);
                            // The new width in pixels is converted to seconds with the same
                            // 70dp-per-waktuItem scale. It becomes the item's duration.
                            float lebar = (float)delta/(float)dpToPx(EditFixActivity.this, 70);
                            lebar = waktuItem*lebar/1000;
                            Log.d("pesan","lebar="+lebar);
                            //Layout parameters
                            ViewGroup.LayoutParams params = ImageArray2.get(indexselectImg).getLayoutParams();
                            params.width = (int) (delta);

                            ImageArray2.get(indexselectImg).setLayoutParams(params);

                            ImageArray2.get(indexselectImg).setDuration(lebar);
                            ImageArray2.get(indexselectImg).setX(X-_xDelta2);

                            // Moving the left edge changes the start offset, so LastX and awal are
                            // recomputed from the new X.
                            ImageArray2.get(indexselectImg).setLastX(ImageArray2.get(indexselectImg).getX()-ImageArray.get(0).getX());

                            float awal = ((ImageArray2.get(indexselectImg).getX()-ImageArray.get(0).getX()))*(waktuItem/1000)/(dpToPx(EditFixActivity.this, 70));
                            ImageArray2.get(indexselectImg).setAwal(awal);


                        }

                        break;
                }
                // Returning true consumes ACTION_DOWN. Without that, the view would not receive
                // the following ACTION_MOVE and ACTION_UP events.
                return true;
            }
        });

        ivRight.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {

                final int X = (int) event.getRawX()-getRelativeLeft(flTimeline);
                final int Y = (int) event.getRawY()-getRelativeTop(flTimeline);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d("pesan","right--");

                        if(ImageArray2.size()>0) {
                            // store the X value when the user's finger was pressed down
                            _xDelta = X;
                            rightDrag = true;


                            int prevIndex = indexselectImg;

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
                            // The right handle only changes width. The left edge, LastX and awal
                            // stay the same, and only the duration follows the drag distance.
                            int delta = X - _xDelta + _wDelta;

                            Log.d("pesan","delta="+ delta);
                            float lebar = (float)delta/(float)dpToPx(EditFixActivity.this, 70);
                            lebar = waktuItem*lebar/1000;
                            Log.d("pesan","lebar="+lebar);
                            //Layout parameters
                            ViewGroup.LayoutParams params = ImageArray2.get(indexselectImg).getLayoutParams();
                            params.width = (int) (delta);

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
                            int prevIndex = indexselectImg;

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

                        // The whole item moves, so width and duration are kept and only the start
                        // offset and awal change.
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

    private int _xDelta;
    private int _yDelta;
    private int _xDelta2;
    private int _wDelta;



    /**
     * Adds a sound item whose width comes from its length in milliseconds. sound picks which icon
     * is shown, and url is stored as the item's path.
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
        // Width = dpToPx(70) * seconds / (waktuItem/1000). A 3000ms clip with waktuItem 1000 spans
        // three 70dp units.
        params.width = (int)(dpToPx(this, 70)*(duration/1000.0f)/(waktuItem/1000));

        image1.setLayoutParams(params);
        image1.setGambarSound(sound);
        image1.setPath(url); //bisa uri atau nama file

        image1.setX(width/2);
        image1.setY(40.0f + dpToPx(this,70)/2);
        image1.setLastX(((width/2) - ImageArray.get(0).getX()));
        // Duration is kept in seconds, matching the unit of awal and of the text item durations.
        image1.setDuration(duration/1000.0f);

        float awal = ((width/2) - ImageArray.get(0).getX())*(waktuItem/1000)/dpToPx(this,70);
        image1.setAwal(awal);

        ImageView ivLeft = (ImageView)view.findViewById(R.id.iv_left);
        ImageArray3.add(image1);
        ImageView ivRight = (ImageView)view.findViewById(R.id.iv_right);

        flTimeline.addView(image1);


        // the right handle removes the sound item from the timeline
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                int indexSelected = -1;

                // Finds the item whose own right handle was clicked. If none matches, the index
                // stays at -1 and nothing is removed.
                for(int i=0;i<ImageArray3.size();i++) {
                    if (view==ImageArray3.get(i).findViewById(R.id.iv_right))
                    {
                        indexSelected = i;
                    }
                }

                if(indexSelected!=-1) {
                    // The view is removed from the timeline before the list entry, while
                    // indexSelected still points at the right item.
                    flTimeline.removeView(ImageArray3.get(indexSelected));
                    ImageArray3.remove(indexSelected);
                }
            }
        });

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
                            int prevIndex = indexselectImg;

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
                            // A sound item can only be moved to positions right of the timeline
                            // origin, so its awal stays above zero.
                            if((X - _xDelta) > ImageArray.get(0).getX()) {
                                view.setX(X - _xDelta);
                                ImageArray3.get(indexselectImg).setLastX(ImageArray3.get(indexselectImg).getX() - ImageArray.get(0).getX());
                                float awal = ((ImageArray3.get(indexselectImg).getX() - ImageArray.get(0).getX())) * (waktuItem / 1000) / (dpToPx(EditFixActivity.this, 70));

                                Log.d("pesanA", "----------------awal=" + awal);
                                ImageArray3.get(indexselectImg).setAwal(awal);
                                // Moving a sound item sets addSoundBol again, the same as adding
                                // one does.
                                addSoundBol = true;
                            }
                        }

                        break;
                }
                return true;
            }
        });

    }
}
