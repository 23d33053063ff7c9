package com.valteto.merchant.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal list: lays the views of its adapter side by side in one row that scrolls
 * sideways when wider than the screen.
 */
public class HorizontalListView extends HorizontalScrollView {
    private LinearLayout row;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A HorizontalScrollView holds one child. This row, as wide as its content, is what
        // scrolls.
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the row with one view per adapter item.
     */
    public void setAdapter(ListAdapter adapter) {
        // Every call rebuilds all item views and passes no old view to reuse.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            row.addView(adapter.getView(i, null, row));
        }
    }
}
