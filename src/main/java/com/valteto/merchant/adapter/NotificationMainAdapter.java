/*
 * Shows a list of notification records as rows, each filling a title and a body text view from one
 * record. The adapter keeps the caller's list, so changes to it show once the adapter is notified.
 */
package com.valteto.merchant.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.NotificationDataModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationMainAdapter extends RecyclerView.Adapter<NotificationMainAdapter.OverviewMainCallViewHolder> {

    /**
     * Starts as an empty list, but the constructor replaces it with the caller's list, so both
     * share one list.
     */
    List<NotificationDataModel> list = new ArrayList<>();

    public NotificationMainAdapter(List<NotificationDataModel> list) {
        this.list = list;
    }

    @Override
    public OverviewMainCallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notifiaction_item, parent, false);
        return new OverviewMainCallViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(OverviewMainCallViewHolder holder, int position) {
        holder.body.setText(list.get(position).message);
        holder.title.setText(list.get(position).title);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each position reports its own view type, so a row holder is only ever reused for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class OverviewMainCallViewHolder extends RecyclerView.ViewHolder {
        TextView body, title, dateTime;

        public OverviewMainCallViewHolder(View itemView) {
            super(itemView);

            body = itemView.findViewById(R.id.body);
            title = itemView.findViewById(R.id.noti_title);
            dateTime = itemView.findViewById(R.id.noti_date_time);


        }
    }
}
