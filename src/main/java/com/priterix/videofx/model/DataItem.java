package com.priterix.videofx.model;

/**
 * One row of the font, colour, sound, overlay, filter and effect lists. What the three strings hold
 * depends on the list, e.g. a colour row keeps its "#AARRGGBB" value in title.
 */
public class DataItem {
    private String title, genre, year;

    /**
     * Any of the strings may be empty; row 0 of the filter and effect lists uses "" for genre and
     * year.
     */
    public DataItem(String title, String genre, String year) {
        this.title = title;
        this.genre = genre;
        this.year = year;
    }

    public String getTitle() {
        return title;
    }

    public String getGenre() {
        return genre;
    }

    public String getYear() {
        return year;
    }
}
