package com.crystal.crystalrangeseekbar.interfaces;

/** Part of the range seekbar stand-in (library not served): told of the values when a thumb is let go. */
public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
