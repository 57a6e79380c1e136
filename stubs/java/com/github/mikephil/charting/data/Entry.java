// Stand-in for MPAndroidChart's Entry.
package com.github.mikephil.charting.data;

public class Entry {
    private float x;
    /**
     * Final here, while MPAndroidChart's Entry offers setY.
     */
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }
    public void setX(float v) { x = v; }
    public float getY() { return y; }

    float getLowest() { return y; }
    float getHighest() { return y; }
}
