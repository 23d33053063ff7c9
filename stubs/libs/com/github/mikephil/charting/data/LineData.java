package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineData (MPAndroidChart is not served by any registry): the data
 * sets of a LineChart and how their values are written beside the points.
 */
public class LineData {

    private final List<LineDataSet> dataSets;
    private IAxisValueFormatter valueFormatter;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    /**
     * MPAndroidChart takes an IValueFormatter here.
     */
    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** The value as written beside its point: through the formatter, else as a plain number. */
    public String getFormattedValue(float value) {
        if (valueFormatter != null) return valueFormatter.getFormattedValue(value, null);
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }
}
