package com.priterix.videofx.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A bar on the timeline, for a text or a sound: where it starts (awal, seconds), how long it lasts
 * (duration, seconds), its offset on the timeline (lastX), the text's bitmap or the sound's file,
 * and the player of that sound.
 */
public class FrameLayout2 extends FrameLayout {
    /**
     * Export passes awal and duration as the start and length of a text, in seconds.
     */
    float awal = 0f, duration = 0f, lastX = 0f;
    String path = "";
    Bitmap bitmap = null;
    boolean gambarSound = false, awalMulai = false;
    /**
     * Each bar owns at most one player.
     */
    private MediaPlayer mediaPlayer;

    public FrameLayout2(Context context) {
        super(context);
    }

    public FrameLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Plays the sound file at url from its start, stopping any sound this bar was playing. */
    public void playAudio(String url) throws Exception {
        // The old player is released first, so a bar never plays two sounds at once.
        killMediaPlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(url);
        // prepare blocks the calling thread until the file is ready; any failure is thrown to the
        // caller.
        mediaPlayer.prepare();
        mediaPlayer.start();
    }

    public void killMediaPlayer() {
        if (mediaPlayer != null) {
            // Release errors are only logged, and the field is still cleared, so the next
            // playAudio starts fresh.
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
    }

    public float getAwal() {
        return awal;
    }

    public void setAwal(float awal) {
        this.awal = awal;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float getLastX() {
        return lastX;
    }

    public void setLastX(float lastX) {
        this.lastX = lastX;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isGambarSound() {
        return gambarSound;
    }

    public void setGambarSound(boolean gambarSound) {
        this.gambarSound = gambarSound;
    }

    public boolean isAwalMulai() {
        return awalMulai;
    }

    public void setAwalMulai(boolean awalMulai) {
        this.awalMulai = awalMulai;
    }
}
