/*
 * Shows insight metrics as name/value rows and highlights the row whose name matches the selected
 * parameter with a gradient and white text. Two names are handled specially. "Total Visits" gets a
 * smaller cutoff-date line on every tab except yesterday. "Avg Billing" is worked out at bind time
 * by dividing the first row's value by the second row's value, not read from its own item.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.fragments.InsightMainFragment;
import com.valteto.merchant.models.InsightSubData;
import com.valteto.merchant.utilities.App;

import java.util.List;

public class InsightSubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<InsightSubData> itemList;
    /**
     * Compared case-insensitively with each row's name to choose the highlighted style.
     */
    String selectedParameter = "";
    InsightMainFragment.InsightTabCategory tabCategory;

    public InsightSubAdapter(List<InsightSubData> itemList, Context context, String selectedParameter, InsightMainFragment.InsightTabCategory tabCategory) {
        this.itemList = itemList;
        this.context = context;
        this.selectedParameter = selectedParameter;
        this.tabCategory = tabCategory;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sub_insight, parent, false);
        return this.new InsightSubViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InsightSubData item = itemList.get(position);
        InsightSubViewHolder viewHolder = (InsightSubViewHolder) holder;
        // Both branches set background and text colour, so a recycled holder never keeps the
        // previous row's highlight.
        if (item.name.equalsIgnoreCase(selectedParameter)) {
            viewHolder.name.setBackground(ContextCompat.getDrawable(context, R.drawable.center_gradient));
            viewHolder.value.setBackground(ContextCompat.getDrawable(context, R.drawable.center_gradient));
            viewHolder.name.setTextColor(ContextCompat.getColor(context, R.color.white));
            viewHolder.value.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            viewHolder.name.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            viewHolder.value.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            viewHolder.name.setTextColor(ContextCompat.getColor(context, R.color.black));
            viewHolder.value.setTextColor(ContextCompat.getColor(context, R.color.ins5));
        }
        if (item.name.equals("Total Visits")) {
            if (tabCategory == InsightMainFragment.InsightTabCategory.YESTERDAY) {
                viewHolder.name.setText("Total Visits");
            } else {
                // Example: "Total Visits" is 12 characters and the newline sits at index 12, so
                // the span from 13 to the end shrinks only the "(Upto: ...)" part to 70% size.
                String name = "Total Visits" + "\n(Upto: " + App.getYesterDayDateTHformat() + ")";
                SpannableString ss1 = new SpannableString(name);
                ss1.setSpan(new RelativeSizeSpan(0.7f), 13, name.length(), 0); // set size
                viewHolder.name.setText(ss1);
            }
        } else {
            viewHolder.name.setText(item.name);
        }

        if (item.name.equals("Avg Billing")) {
            String avgbilling = "0";

            // Row 0 is read as total sales and row 1 as the bill count; a bill count of "0" or an
            // empty sales value shows "0" instead of dividing.
            if (!itemList.get(1).value.equals("0") && !itemList.get(0).value.equals("")) {
                if (!itemList.get(1).value.equals("0")) {
                    try {
                        float totalsale = Float.parseFloat((itemList.get(0).value));
                        float totalbill = Float.parseFloat(itemList.get(1).value);
                        // Example: sales "1000" and bills "3" give 333.33, which rounds to 333; if
                        // either value fails to parse, avgbilling stays "0".
                        avgbilling = String.valueOf(Math.round(totalsale / totalbill));
                    } catch (Exception e) {

                    }
                    viewHolder.value.setText(App.getFormattedString(avgbilling));
                }
            } else {
                viewHolder.value.setText("0");
            }


        } else {
            viewHolder.value.setText(App.getFormattedString(item.value));
        }

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }


    class InsightSubViewHolder extends RecyclerView.ViewHolder {
        TextView name, value;
        LinearLayout root;

        public InsightSubViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.insight_sub_name);
            value = itemView.findViewById(R.id.insight_sub_value);
            root = itemView.findViewById(R.id.insight_sub_root);
        }
    }


}
