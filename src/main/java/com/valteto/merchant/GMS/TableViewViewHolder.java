/*
 * Holds one inflated table row for TableViewRecyclerAdapter by passing the row view to the
 * RecyclerView base holder.
 */
package com.valteto.merchant.GMS;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class TableViewViewHolder extends RecyclerView.ViewHolder {
    TextView textView;
    public TableViewViewHolder(View itemView) {
        super(itemView);
    }
}
