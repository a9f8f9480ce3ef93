package com.priterix.videofx.custom;

/** Told which row of a list was clicked. */
public interface ClickCallback {
    /**
     * Called with the position of the clicked row.
     */
    void Clicked(int pos);
}
