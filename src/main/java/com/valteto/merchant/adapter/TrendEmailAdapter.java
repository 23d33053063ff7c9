/*
 * Shows EmailListItem entries as a single-choice list, using the same row layout as the trend
 * list. A tap on a row's radio button or its name clears cheecked on every entry, sets it on the
 * tapped one and rebinds all rows. No other view is touched here, so a caller finds the choice by
 * reading the cheecked flags in the list it passed in.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.EmailListItem;

import java.util.List;

public class TrendEmailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;

    public List<EmailListItem> trendList;

    /**
     * Posts one notifyItemChanged per row to the current thread's looper, so the refreshes run
     * after the current callback returns.
     */
    public void notifyAdapter() {
        for (int position = 0; position < trendList.size(); position++) {
            int finalPosition = position;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(finalPosition, trendList.get(finalPosition));
                }
            });
        }
    }

    public TrendEmailAdapter(Context ctx, List<EmailListItem> trendList) {
        this.context = ctx;
        this.trendList = trendList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trend, parent, false);
        return new TrendViewHolder(v1);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final TrendViewHolder viewHolderItem = (TrendViewHolder) holder;

        final EmailListItem trendModel = trendList.get(position);

        // Taken from the model on every bind because recycled holders may still show another
        // entry's state.
        viewHolderItem.checkBox.setChecked(trendModel.cheecked);
        viewHolderItem.name.setText(trendModel.emailNmae);

        viewHolderItem.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing all flags first keeps exactly one entry selected.
                for (int i = 0; i < trendList.size(); i++) {
                    trendList.get(i).cheecked = false;
                }
                trendList.get(position).cheecked = true;
                notifyDataSetChanged();
            }
        });

        // Mirrors the radio button's handler so the name text is also tappable.
        viewHolderItem.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < trendList.size(); i++) {
                    trendList.get(i).cheecked = false;
                }
                trendList.get(position).cheecked = true;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return trendList.size();
    }

    public class TrendViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        RadioButton checkBox;
        LinearLayout root;

        public TrendViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.popup_root1);
            name = view.findViewById(R.id.trend_name);
            checkBox = view.findViewById(R.id.check_box);
        }
    }
}
