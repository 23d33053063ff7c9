/*
 * Binds a single-choice list of TrendModel rows, each with a radio button and a name. Tapping
 * either the button or the name clears isSelected on every model, sets it on that row and rebinds
 * the whole list, so a tap leaves exactly one model selected. The models in trendList are the
 * caller's own objects edited in place, so the caller sees the choice without any callback.
 */
package com.valteto.merchant.activities;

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
import com.valteto.merchant.models.TrendModel;

import java.util.List;

public class ReportSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<TrendModel> trendList;
    Context context;

    // refreshes every row, each change posted to the main loop
    public void notifyAdapter() {
        for (int i = 0; i < trendList.size(); i++) {
            // A copy is needed because the Runnable can only capture an effectively final local,
            // not the loop counter.
            int j = i;

            // new Handler() takes the calling thread's looper, so this must be called from a
            // thread that has one; each row's model is passed as the change payload.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(j, trendList.get(j));
                }
            });
        }
    }

    public ReportSelectAdapter(Context mContext, List<TrendModel> trendList1) {
        context = mContext;
        trendList = trendList1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trend, parent, false);
        return new TrendViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        TrendViewHolder emailViewHolder = (TrendViewHolder)
                holder;

        final TrendModel pointEnityModel = trendList.get(position);



        emailViewHolder.checkBox.setChecked(pointEnityModel.isSelected);
        emailViewHolder.name.setText(pointEnityModel.trendName);


        // single choice: selecting a row clears all others
        emailViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                for (int i = 0; i < trendList.size(); i++) {

                    trendList.get(i).isSelected = false;

                }
                // position is the one captured at bind time; notifyDataSetChanged rebinds every
                // row, so each listener is replaced with one holding its current position.
                trendList.get(position).isSelected = true;
                notifyDataSetChanged();




            }
        });

        // The name is a second tap target with the same effect as the radio button.
        emailViewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < trendList.size(); i++) {

                    trendList.get(i).isSelected = false;

                }
                trendList.get(position).isSelected = true;
                notifyDataSetChanged();
            }
        });


    }


    public class TrendViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView name;
        RadioButton checkBox;

        public TrendViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.popup_root1);
            name = itemView.findViewById(R.id.trend_name);

            checkBox = itemView.findViewById(R.id.check_box);
        }
    }

    @Override
    public int getItemCount() {
        return trendList.size();
    }


}
