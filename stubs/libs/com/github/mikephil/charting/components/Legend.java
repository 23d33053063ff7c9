package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Legend (MPAndroidChart is not served by any registry): whether the
 * stand-in LineChart writes each data set's colour and label under the chart.
 */
public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
