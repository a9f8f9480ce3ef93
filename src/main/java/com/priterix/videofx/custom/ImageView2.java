/*
 * Only forwards the three standard view constructors to AppCompatImageView, so it can be inflated
 * from XML like any image view. It adds no behaviour of its own.
 */
package com.priterix.videofx.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** The icon of a timeline bar (text or sound). */
public class ImageView2 extends AppCompatImageView {
    public ImageView2(Context context) {
        super(context);
    }

    public ImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
