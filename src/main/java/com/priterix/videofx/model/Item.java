package com.priterix.videofx.model;

/** A gallery row: type 0 is a folder header, type 1 a video; isi is the folder name or the path. */
public class Item {
    private int type;
    private String isi;

    /**
     * The constructor accepts any type, but only 0 and 1 have a meaning.
     */
    public Item(int type, String isi) {
        this.type = type;
        this.isi = isi;
    }

    public int getType() {
        return type;
    }

    public String getIsi() {
        return isi;
    }
}
