/*
 * Binds one bill's item list into five-column rows, taking each column's visibility and width from
 * the matching entry of item_title. Column i reads item_title.get(i), so item_title needs at least
 * five entries in heading order.
 */
package com.valteto.merchant.OrderModule.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.OrderModule.Model.BillItemDetails;
import com.valteto.merchant.OrderModule.Model.BillMainItem;
import com.valteto.merchant.R;

/**
 * Item rows of a bill under the five headings of item_title: serial no, item, quantity, rate and
 * total. Each column is shown and weighted like its heading in BillMainAdapter (permission 1
 * shows it, type 2 takes weight 0.7), so rows line up with the headings.
 */
public class BillItemAdaperNew extends RecyclerView.Adapter {
    Context context;
    BillMainItem item;

    public BillItemAdaperNew(Context context, BillMainItem item) {
        this.context = context;
        this.item = item;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.order_item_bill_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        BillItemDetails row = item.item_list.get(position);
        // This order must match the columns and item_title: serial, name, quantity, rate, total.
        String[] values = {row.serial_no, row.item_name, row.item_quantity, row.item_rate, row.total_price};
        for (int i = 0; i < holder.columns.length; i++) {
            holder.columns[i].setText(values[i]);
            holder.columns[i].setVisibility(item.item_title.get(i).permission == 1 ? View.VISIBLE : View.GONE);
            // Example: a heading of type 2 gives its column weight 0.7 against 1.0 for the others,
            // so it takes a narrower share of the row.
            holder.columns[i].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    item.item_title.get(i).type == 2 ? 0.7f : 1.0f));
        }
    }

    @Override
    public int getItemCount() {
        return item.item_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView[] columns;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // The order of these five views sets which value each column shows.
            columns = new TextView[]{itemView.findViewById(R.id.column1), itemView.findViewById(R.id.column2),
                    itemView.findViewById(R.id.column3), itemView.findViewById(R.id.column4), itemView.findViewById(R.id.column5)};
        }
    }
}
