package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

/**
 * Stand-in for MPAndroidChart's LargeValueFormatter (MPAndroidChart is not served by any
 * registry): writes values in full when fullFigures is set, else shortened with k, M or B
 * (thousands, millions, billions), e.g. 12500 as "12.5k".
 */
public class LargeValueFormatter implements IAxisValueFormatter {

    /**
     * MPAndroidChart's suffixes are lowercase and go one further: k, m, b, t.
     */
    private static final String[] SUFFIXES = {"", "k", "M", "B"};

    private final boolean fullFigures;
    private final DecimalFormat format = new DecimalFormat("###,###,##0.##");

    public LargeValueFormatter(boolean fullFigures) {
        this.fullFigures = fullFigures;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        if (fullFigures) return format.format(value);
        double v = value;
        int i = 0;
        while (Math.abs(v) >= 1000 && i < SUFFIXES.length - 1) {
            v /= 1000;
            i++;
        }
        return new DecimalFormat("##0.#").format(v) + SUFFIXES[i];
    }
}
