// Stand-in for MPAndroidChart's ComponentBase.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;
    private float xOffset = 5f, yOffset = 5f, textSize = 10f;
    private int textColor = 0xFF000000;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean v) { enabled = v; }
    public void setXOffset(float v) { xOffset = v; }
    public void setYOffset(float v) { yOffset = v; }
    public float getTextSize() { return textSize; }
    /**
     * Keeps the size as given, while MPAndroidChart clamps it to 6–24 and converts it from dp to
     * pixels.
     */
    public void setTextSize(float v) { textSize = v; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int v) { textColor = v; }
}
