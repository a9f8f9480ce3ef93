package com.crystal.crystalrangeseekbar.interfaces;

/** Part of the range seekbar stand-in (library not served): told of each value while a thumb moves. */
public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
