/*
 * Binds name and value pairs into the cells of the nested grid built by SegmentMainAdapter. An
 * entry named exactly "Total Visits" gets a second, smaller line carrying yesterday's date from
 * App; every other name is shown as given.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.SEgmentCalSubModel;
import com.valteto.merchant.overview.OverviewMainActivity;
import com.valteto.merchant.utilities.App;

import java.util.ArrayList;
import java.util.List;

public class SegmentSubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Received already stripped of the header entry by SegmentMainAdapter.
     */
    List<SEgmentCalSubModel> itemList = new ArrayList<>();
    Context context;
    String date = "";
    public OverviewMainActivity.OverviewCategory category;

    public SegmentSubAdapter(Context context, List<SEgmentCalSubModel> itemList) {
        this.context = context;
        this.itemList = itemList;
        this.category = category;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_segment_sub, parent, false);
        return new OverviewSubViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SEgmentCalSubModel model = itemList.get(position);
        OverviewSubViewHolder subViewHolder = (OverviewSubViewHolder) holder;
        // Exact, case-sensitive match; name must not be null, since equals is called on it.
        if (model.name.equals("Total Visits")) {
            // Smaller text for the "(Upto: ...)" part after the label
            String text = "Total Visits\n(Upto: " + App.getYesterDayDateTHformat() + ")";
            SpannableString spannableString  = new SpannableString(text);
            // "Total Visits\n" is 13 characters, so the span from index 13 to the end shrinks only
            // the "(Upto: ...)" line to 70% of normal size. Changing the label text means changing
            // this offset.
            spannableString.setSpan(new RelativeSizeSpan(.7f), 13, text.length(), 0);
            subViewHolder.name.setText(spannableString);
        } else {
            subViewHolder.name.setText(model.name);
        }

        // The value is set as given, with no formatting.
        subViewHolder.value.setText(model.value);

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class OverviewSubViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView value;

        public OverviewSubViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.overview_sub_name);
            value = itemView.findViewById(R.id.overview_sub_value);
        }
    }
}
