package com.priterix.videofx.model;

import android.graphics.Bitmap;

/**
 * A clip in a video strip: its path (title), thumbnail path, span (min and max, ms) and duration
 * (ms). A row with an empty title is the "add" slot.
 */
public class VideoData {
    private String title, thumnail, year;
    private Bitmap bitmap;
    private int min, max, duration;

    /**
     * This constructor leaves min, max and duration at 0.
     */
    public VideoData(String title, String thumnail, String year) {
        this.title = title;
        this.thumnail = thumnail;
        this.year = year;
    }

    /**
     * EditNewActivity passes the path as both path and thumb, with a span from 0 to the whole
     * duration.
     */
    public VideoData(String path, String thumb, int min, int max, int dur) {
        this.title = path;
        this.thumnail = thumb;
        this.min = min;
        this.max = max;
        this.duration = dur;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumnail() {
        return thumnail;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getDuration() {
        return duration;
    }
}
