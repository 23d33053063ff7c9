package com.adroitandroid.chipcloud;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for adroitandroid's ChipCloud view (chipcloud is not served by any registry): the app
 * only places it in a layout and looks it up by id, adding no chips, so it is a plain LinearLayout.
 */
public class ChipCloud extends LinearLayout {

    public ChipCloud(Context context) {
        super(context);
    }

    public ChipCloud(Context context, AttributeSet attrs) {
        // The library's ChipCloud reads its own chip attributes from the layout here; this one
        // ignores them.
        super(context, attrs);
    }
}
