/*
 * Holds one bitmap together with the start value awal and the duration that go with it; the fields
 * are public and also have plain getters and setters.
 */
package org.wysaid.media;

import android.graphics.Bitmap;

public class TextOverlay{

    public float duration = 2.0f;
    public float awal = 0.0f;
    public Bitmap bitmap = null;

    /**
     * The bitmap reference is stored as given and is not copied.
     */
    public TextOverlay(Bitmap bm, float awl, float drt){
        bitmap=bm;
        awal=awl;
        duration=drt;
    }
    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }
    public float getAwal() {
        return awal;
    }

    public void setAwal(float awal) {
        this.awal = awal;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
