/*
 * Pairs each in-app product ID with a static flag that tells whether it is owned. All flags start
 * false and, being plain statics, are shared by the whole process and return to false when a new
 * process starts.
 */
package com.priterix.videofx.iap;

public class iapvar {
    public static final String FILTER_SKU="com.priterix.videofx.filter_v1";
    /**
     * Must be set again from purchase state after each process start.
     */
    public static boolean filter_v1=false;

    public static final String SOUND_SKU="com.priterix.videofx.sound_v1";
    public static boolean sound_v1=false;

    public static final String OVERLAY_SKU="com.priterix.videofx.effect_v1";
    public static boolean overlay_v1=false;

    public static final String WATERMARK_SKU="com.priterix.videofx.watermark_v1";
    public static boolean watermark_v1=false;

    public static final String ALLPRODUCT_SKU="com.priterix.videofx.allproduct_v1";
    public static boolean allproduct_v1=false;
    public static final String FONT_SKU="com.priterix.videofx.font_v1";
    public static boolean font_v1=false;
    public static final String MERGE_SKU="com.priterix.videofx.merge_v1";
    public static boolean merge_v1=false;

}
