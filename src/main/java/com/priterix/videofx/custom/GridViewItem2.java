/*
 * Image view that measures itself square for grid cells.
 */
package com.priterix.videofx.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class GridViewItem2 extends AppCompatImageView {
    public GridViewItem2(Context context) {
        super(context);
    }

    public GridViewItem2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewItem2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * heightMeasureSpec is never used, so a width measured at exactly 200 pixels yields a 200
     * pixel height whatever height the layout asks for.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // square: height follows the width spec
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
