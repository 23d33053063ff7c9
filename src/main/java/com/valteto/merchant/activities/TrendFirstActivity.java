package com.valteto.merchant.activities;

import android.app.Dialog;
import android.widget.TextView;

/**
 * Holds the statics TrendAdapter reads: it writes the picked trend into trendTitle and closes
 * dialog.
 */
public class TrendFirstActivity {
    /**
     * Both are static and hold the last values set. They must be set before TrendAdapter reacts to
     * a pick.
     */
    public static TextView trendTitle;
    public static Dialog dialog;
}
