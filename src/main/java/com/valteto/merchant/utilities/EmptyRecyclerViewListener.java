/*
 * Callback that receives a text view, a recycler view, a showing flag and an error message.
 */
package com.valteto.merchant.utilities;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

public interface EmptyRecyclerViewListener {
    void emptyRecyclerViewListener(TextView textView, RecyclerView recyclerView, boolean showing, String errorMsg);
}
