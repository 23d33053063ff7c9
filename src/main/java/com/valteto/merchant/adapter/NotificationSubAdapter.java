/*
 * Lists notification category names and styles each row by its flag. A value of "1" gives bold
 * black text; any other value gives normal grey text. Rows are styled again on every bind, so
 * reused holders never keep an old style.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.NotiCalSubModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationSubAdapter extends RecyclerView.Adapter {
    List<NotiCalSubModel> list = new ArrayList<>();
    Context context;

    public NotificationSubAdapter(Context context, List<NotiCalSubModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_noti_sub, parent, false);
        return new OverviewMainCallViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this holder type.
        final OverviewMainCallViewHolder overviewMainCallViewHolder = (OverviewMainCallViewHolder) holder;
        overviewMainCallViewHolder.title.setText(list.get(position).name);
        // A null value would throw here; only the exact string "1" counts as set, so "true" or "
        // 1" give the grey style.
        if (list.get(position).value.equals("1")) {
            // Bolds whatever typeface the view currently has.
            overviewMainCallViewHolder.title.setTypeface(overviewMainCallViewHolder.title.getTypeface(), Typeface.BOLD);
            overviewMainCallViewHolder.title.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            // Typeface.create with NORMAL first derives a non-bold face, because passing a bold
            // face with the NORMAL style would keep it bold.
            overviewMainCallViewHolder.title.setTypeface(Typeface.create(overviewMainCallViewHolder.title.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
            overviewMainCallViewHolder.title.setTextColor(context.getResources().getColor(R.color.grey_text));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class OverviewMainCallViewHolder extends RecyclerView.ViewHolder {
        TextView title, overview_value;

        public OverviewMainCallViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_noti);


        }
    }
}
