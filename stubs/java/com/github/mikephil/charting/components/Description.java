// Stand-in for MPAndroidChart's Description.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";

    public String getText() { return text; }
    public void setText(String v) { text = v; }
}
