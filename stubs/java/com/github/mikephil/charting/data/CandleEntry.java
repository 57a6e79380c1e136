// Stand-in for MPAndroidChart's CandleEntry.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private final float high, low, open, close;

    /** y is the middle of high and low. */
    public CandleEntry(float x, float high, float low, float open, float close) {
        super(x, (high + low) / 2f);
        this.high = high;
        this.low = low;
        this.open = open;
        this.close = close;
    }

    public float getHigh() { return high; }
    public float getLow() { return low; }
    public float getOpen() { return open; }
    public float getClose() { return close; }

    @Override
    float getLowest() { return low; }
    @Override
    float getHighest() { return high; }
}
