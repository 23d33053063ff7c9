package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Stand-in for MPAndroidChart's IAxisValueFormatter (MPAndroidChart is not served by any
 * registry): writes a value for an axis label (or, with a null axis, beside a point).
 */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
