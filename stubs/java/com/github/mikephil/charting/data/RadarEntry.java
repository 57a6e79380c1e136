// Stand-in for MPAndroidChart's RadarEntry.
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {
    /** The data object is not kept: nothing reads it. */
    public RadarEntry(float value, Object data) {
        super(0f, value);
    }

    public float getValue() { return getY(); }
}
