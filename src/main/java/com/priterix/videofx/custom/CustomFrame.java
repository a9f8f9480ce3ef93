/*
 * A FrameLayout that is always measured as a square. The width spec is passed as the height spec
 * as well, so its height matches its width whatever its layout params ask for.
 */
package com.priterix.videofx.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomFrame extends FrameLayout {
    public CustomFrame(@NonNull Context context) {
        super(context);
    }

    public CustomFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFrame(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // square: height follows the width spec
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
