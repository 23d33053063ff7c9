/*
 * Holds one series of entries and its label, with the colours and dp sizes the chart draws it
 * with.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineDataSet (MPAndroidChart is not served by any registry): a
 * labelled series of entries and how the stand-in LineChart draws it (sizes in dp).
 */
public class LineDataSet {

    private final List<Entry> entries;
    private final String label;
    private int color = 0xFF8CEAFF;
    private int valueTextColor = 0xFF000000;
    private float valueTextSize = 9;
    private float lineWidth = 1;
    private int circleColor = 0xFF8CEAFF;
    private float circleRadius = 4;
    private float circleHoleRadius = 2;
    private int circleHoleColor = 0xFFFFFFFF;
    /**
     * Nothing here changes this flag, so every point gets its hole, while MPAndroidChart's
     * setDrawCircleHole can turn it off.
     */
    private boolean drawCircleHole = true;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<Entry>();
        this.label = label;
    }

    public List<Entry> getValues() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleHoleRadius(float circleHoleRadius) {
        this.circleHoleRadius = circleHoleRadius;
    }

    public float getCircleHoleRadius() {
        return circleHoleRadius;
    }

    public void setCircleHoleColor(int circleHoleColor) {
        this.circleHoleColor = circleHoleColor;
    }

    public int getCircleHoleColor() {
        return circleHoleColor;
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }
}
