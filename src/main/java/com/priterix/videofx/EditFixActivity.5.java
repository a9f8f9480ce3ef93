package com.priterix.videofx;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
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
import android.widget.TextView;

import com.appyvet.rangebar.RangeBar;
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.priterix.videofx.adapter.ColorAdapter;
import com.priterix.videofx.adapter.FontAdapter;
import com.priterix.videofx.custom.CustomFrame;
import com.priterix.videofx.custom.FrameLayout2;
import java.util.ArrayList;

public class EditFixActivity extends AppCompatActivity implements
        AudioPickerCallback {


    LinearLayout llFont;
    LayoutInflater layoutInflater;
    private ImageView tvTimeline;
    FrameLayout flTimeline;

    private RangeBar rbRange;

    ArrayList<TextView> TextArray = new ArrayList<>();
    ArrayList<FrameLayout2> ImageArray2 = new ArrayList<>();
    CustomFrame cfDraw = null;
    FrameLayout flSelector = null;
    LinearLayout llSelector = null;

    LinearLayout llMainMenu;
    LinearLayout llTextMenu;

    private ColorAdapter colorAdapter;
    private FontAdapter fontAdapter;


    private int _xDelta;
    private int _yDelta;

    private int indexselect = -1;

    boolean editTextMode = false;

    float lastEditProperty_X = 0;
    float lastEditProperty_Y = 0;
    float lastEditProperty_Rot = 0;
    float lastEditProperty_Size = 0;
    ColorStateList lastEditProperty_Color = null;
    Typeface lastEditProperty_Font = null;

    float lastEditProperty2_X = 0;
    int lastEditProperty2_Width = 0;
    float lastEditProperty2_LastX = 0;
    float lastEditProperty2_Duration = 0;
    float lastEditProperty2_Awal = 0;

    /**
     * Opens the text editor dialog on a double tap. When a text is selected (indexselect != -1),
     * confirming replaces it with a new view that keeps its position, rotation, size, colour and
     * font.
     */
    private void doubleTapText() {
        llMainMenu.setVisibility(View.GONE);
        // Hides the main menu and resets the range bar pins to indices 0 and 2 before the dialog
        // opens.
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
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        alertDialog.show();

        // The focus and keyboard request is delayed 100 ms so it runs after the dialog window is
        // shown. showSoftInput only attaches to a focused view in a visible window.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);

        // Editing an existing entry fills the field with its current text and puts the cursor at
        // the end.
        if (indexselect != -1) {
            editText.setText(TextArray.get(indexselect).getText().toString());
            editText.setSelection(editText.getText().length());
        }

        dclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling leaves the text and timeline entry untouched. Only the menus are
                // switched back.
                alertDialog.dismiss();
                // Fullscreen is set again 1 s after the dialog closes, once the dialog and
                // keyboard have gone.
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
                // The old view's properties must be read before it is removed. addText(..., true)
                // applies them to the replacement, so the edited text stays where it was.
                if (indexselect != -1) {
                    lastEditProperty_X = TextArray.get(indexselect).getX();
                    lastEditProperty_Y = TextArray.get(indexselect).getY();
                    lastEditProperty_Rot = TextArray.get(indexselect).getRotation();
                    lastEditProperty_Size = TextArray.get(indexselect).getTextSize();
                    lastEditProperty_Color = TextArray.get(indexselect).getTextColors();
                    lastEditProperty_Font = TextArray.get(indexselect).getTypeface();

                    // These are read from the timeline entry at the same index, so this step
                    // depends on TextArray and ImageArray2 staying in parallel.
                    lastEditProperty2_X = ImageArray2.get(indexselect).getX();
                    lastEditProperty2_Width = ImageArray2.get(indexselect).getWidth();
                    lastEditProperty2_LastX = ImageArray2.get(indexselect).getLastX();
                    lastEditProperty2_Duration = ImageArray2.get(indexselect).getDuration();
                    lastEditProperty2_Awal = ImageArray2.get(indexselect).getAwal();

                    // Each list is removed at indexselect straight after its view, so the two
                    // lists keep matching indices. Changing the order or removing from only one
                    // list would pair texts with the wrong timeline entries.
                    cfDraw.removeView(TextArray.get(indexselect));
                    TextArray.remove(indexselect);
                    flTimeline.removeView(ImageArray2.get(indexselect));
                    ImageArray2.remove(indexselect);

                    tvTimeline.setVisibility(View.INVISIBLE);

                    // move the selector off screen
                    flSelector.setX(5000 - dpToPx(EditFixActivity.this, 10));
                    flSelector.setY(5000 - dpToPx(EditFixActivity.this, 10));
                    // Reset here because the old index no longer exists after the removals above.
                    indexselect = -1;
                }
                // Set before addText, so the new text can be dragged in its ACTION_MOVE handler.
                editTextMode = true;
                // With empty input nothing is added. If an existing text was being edited, it has
                // already been removed, so confirming empty text deletes it.
                if (editText.getText().toString().length() > 0) {
                    addText(editText.getText().toString(), editText.getWidth(), editText.getHeight(), true);

                    resetView();
                    llFont.setVisibility(View.VISIBLE);
                    llMainMenu.setVisibility(View.GONE);
                    llTextMenu.setVisibility(View.VISIBLE);
                    // The text effects panel and adapters are refreshed only when a text was
                    // actually added.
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

    View view;
    int width;

    /**
     * Inflates a text view and adds it to cfDraw. xxo and yyo are the width and height used for
     * centring. When edittext is true, the saved lastEditProperty_* values override the centred
     * position and default style.
     */
    private void addText(final String text, final int xxo, final int yyo, boolean edittext) {
        view = layoutInflater.inflate(R.layout.text_layout, cfDraw, false);
        final TextView testext1 = (TextView) view.findViewById(R.id.text);

        Log.d("pesan", "xxo=" + xxo + ",yyo=" + yyo);
        testext1.setText(text);
        // Centres using integer division. Example: cfDraw width 1080 and xxo 400 give x = 540 -
        // 200 = 340.
        testext1.setX(cfDraw.getWidth() / 2 - xxo / 2);
        testext1.setY(cfDraw.getHeight() / 2 - yyo / 2);
        testext1.setTextColor(Color.parseColor("#f5f5f5"));

        cfDraw.addView(testext1);

        // Taken before TextArray.add below, so it equals the index the new view gets. Adding to
        // the list earlier would make it point one past the new view.
        indexselect = TextArray.size();

        tvTimeline.setVisibility(View.VISIBLE);

        if (edittext) {
            testext1.setX(lastEditProperty_X);
            testext1.setY(lastEditProperty_Y);
            testext1.setRotation(lastEditProperty_Rot);
            // getTextSize() returns pixels, so the size is applied in COMPLEX_UNIT_PX. The default
            // unit (sp) would scale it a second time.
            testext1.setTextSize(TypedValue.COMPLEX_UNIT_PX,lastEditProperty_Size);
            // The null checks keep the default colour and typeface when no previous text was
            // captured.
            if (lastEditProperty_Color != null)
                testext1.setTextColor(lastEditProperty_Color);
            if (lastEditProperty_Font != null)
                testext1.setTypeface(lastEditProperty_Font);
        }
        // The new view has width and height 0 until it is laid out, so the selector is sized 200
        // ms later from the measured size.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                flSelector.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams existingLayoutParams = llSelector.getLayoutParams();
                existingLayoutParams.width = testext1.getWidth();
                existingLayoutParams.height = testext1.getHeight();
                llSelector.setLayoutParams(existingLayoutParams);

                ViewGroup.LayoutParams existingLayoutParams2 = flSelector.getLayoutParams();
                // The outer selector is 20 dp larger than the text and shifted by 10 dp (line
                // 242), which leaves a 10 dp margin on every side.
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
        // One listener per view handles both dragging and double-tap detection.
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
                // Raw screen coordinates are converted to cfDraw's space so they can be compared
                // with view.getX()/getY().
                final int X = (int) event.getRawX() - getRelativeLeft(cfDraw);
                final int Y = (int) event.getRawY() - getRelativeTop(cfDraw);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stores where inside the view the finger landed. Example: touch at X=300
                        // on a view at x=250 gives _xDelta=50. Moving to X=400 then places the
                        // view at 350, so it does not jump under the finger. The deltas are shared
                        // fields, so only one drag at a time is tracked.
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

                        // Selection follows the touched view by identity, not by position, so
                        // indexselect stays correct after removals shift the list.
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
                        // Dragging needs a selection and, for views made by addText, editTextMode
                        // to be true.
                        if (indexselect != -1) {
                            if (editTextMode) {
                                view.setX(X - _xDelta);
                                view.setY(Y - _yDelta);
                                // The selector follows with the same 10 dp offset used when it was
                                // placed.
                                flSelector.setX(X - _xDelta - dpToPx(EditFixActivity.this, 10));
                                flSelector.setY(Y - _yDelta - dpToPx(EditFixActivity.this, 10));
                            }
                        }

                        break;
                    case MotionEvent.ACTION_BUTTON_PRESS:
                        break;
                }
                mainview = view;
                // Every event is passed to the detector, whatever the switch did, so it sees the
                // full down/up sequence needed to detect a double tap.
                gestureDetector.onTouchEvent(event);
                // Returning true consumes ACTION_DOWN. Without it the view would get no MOVE or UP
                // events.
                return true;
            }
        });
    }

    /**
     * Duplicates a text at the same position, rotation, size, font and colour, adds it to
     * TextArray and selects it. Size is copied in px, for the same reason as in addText.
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

        // Read before TextArray.add, so it is the copy's index once added.
        indexselect = TextArray.size();

        tvTimeline.setVisibility(View.VISIBLE);
        // Waits 100 ms for the copy to be measured before sizing the selector around it.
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
                    case MotionEvent.ACTION_MOVE:
                        // Unlike addText's handler, dragging here does not check editTextMode.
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

}
