// Stand-in for MPAndroidChart's RadarEntry.
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {
    private final Object data;

    public RadarEntry(float value, Object data) {
        super(0f, value);
        this.data = data;
    }

    public float getValue() { return getY(); }
    public Object getData() { return data; }
}
