package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Description (MPAndroidChart is not served by any registry): the
 * text the stand-in LineChart writes in its bottom right corner.
 */
public class Description {

    private String text = "Description Label";

    public String getText() {
        return text;
    }
}
