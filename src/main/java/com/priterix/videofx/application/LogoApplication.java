/*
 * Keeps editing state in the Application object, where every screen of the process can reach it: a
 * result bitmap, the video list, sound, overlay and filter strings, an alpha value and lists of
 * text and FrameLayout2 views. Getters return the live objects, so a caller that adds to a
 * returned list changes what every other caller sees. Setters swap in a new object, and references
 * fetched earlier keep pointing at the old one.
 */
package com.priterix.videofx.application;

import android.app.Application;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.priterix.videofx.custom.FrameLayout2;
import com.priterix.videofx.model.VideoData;

import java.util.ArrayList;

public class LogoApplication extends Application {

    /**
     * Null until setBitmapResult is called.
     */
    public Bitmap bitmapResult=null;

    public Bitmap getBitmapResult() {
        return bitmapResult;
    }

    public void setBitmapResult(Bitmap bitmapResult) {
        this.bitmapResult = bitmapResult;
    }

    public double showingPromt=0;

    public double getShowingPromt() {
        return showingPromt;
    }

    public void setShowingPromt(double showingPromt) {
        this.showingPromt = showingPromt;
    }
    /**
     * Starts at 1f until setAlpha changes it.
     */
    float alpha=1f;
    /**
     * The same lists are handed out by the getters, not copies.
     */
    ArrayList<TextView> TextArray = new ArrayList<>();
    ArrayList<FrameLayout2> ImageArray2 = new ArrayList<>();
    ArrayList<FrameLayout2> ImageArray3 = new ArrayList<>();
    ArrayList<VideoData> videosList = new ArrayList<>();
    /**
     * These strings start empty rather than null.
     */
    String soundPath="";
    String overlayUri="";
    String imageFilter="";

    public ArrayList<VideoData> getVideosList() {
        return videosList;
    }

    public void setVideosList(ArrayList<VideoData> videosList) {
        this.videosList = videosList;
    }

    public String getImageFilter() {
        return imageFilter;
    }

    public void setImageFilter(String imageFilter) {
        this.imageFilter = imageFilter;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }





    public ArrayList<FrameLayout2> getImageArray3() {
        return ImageArray3;
    }

    public void setImageArray3(ArrayList<FrameLayout2> imageArray3) {
        ImageArray3 = imageArray3;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public String getOverlayUri() {
        return overlayUri;
    }

    public void setOverlayUri(String overlayUri) {
        this.overlayUri = overlayUri;
    }

    /**
     * Empties only the text list and ImageArray2; ImageArray3 and videosList keep their contents.
     */
    public void clearArray(){
        TextArray.clear();
        ImageArray2.clear();

    }

    public ArrayList<TextView> getTextArray() {
        return TextArray;
    }

    public void setTextArray(ArrayList<TextView> textArray) {
        TextArray = textArray;
    }

    public ArrayList<FrameLayout2> getImageArray2() {
        return ImageArray2;
    }

    public void setImageArray2(ArrayList<FrameLayout2> imageArray2) {
        ImageArray2 = imageArray2;
    }
    public int jumlahExternal=0;

}
