/*
 * Adapter that reports a fixed 52 rows and inflates each row from gms_table_item into a
 * TableViewViewHolder, with no data set behind it.
 */
package com.valteto.merchant.GMS;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valteto.merchant.R;

public class TableViewRecyclerAdapter extends RecyclerView.Adapter<TableViewViewHolder> {
    @Override
    public TableViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against parent without attaching lets the row take its layout params from the
        // RecyclerView, which attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gms_table_item,parent,false);

        return new TableViewViewHolder(v);
    }


    @Override
    public int getItemCount() {
        // The count is a constant, so the list always has 52 rows.
        return 52;
    }

    @Override
    public void onBindViewHolder(TableViewViewHolder holder, int position) {

    }
}
