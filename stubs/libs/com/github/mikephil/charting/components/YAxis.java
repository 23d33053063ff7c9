package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's YAxis (MPAndroidChart is not served by any registry): the left or
 * right axis of y values of the stand-in LineChart.
 */
public class YAxis extends AxisBase {
}
