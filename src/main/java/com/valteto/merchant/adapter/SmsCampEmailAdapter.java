/*
 * Shows a radio-button list of EmailListItem entries in which item 0 selects every entry and any
 * other item becomes the only one selected. Tapping the radio button or the name runs the same
 * logic and writes the cheecked flags into the shared models. It then calls notifyAdapter, which
 * queues a refresh of each row so bind can copy the flags back into the buttons.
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

public class SmsCampEmailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and kept by reference, so the caller reads the choice straight from these items.
     */
    public List<EmailListItem> trendList;
    Context context;
    /**
     * Posts one Runnable per row to a Handler on the calling thread's looper. Each one calls
     * notifyItemChanged with that row's model as payload after the current callback returns.
     */
    public void notifyAdapter(){
        for (int j=0;j<trendList.size();j++){
            final int finalJ = j;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(finalJ, trendList.get(finalJ));
                }
            });
        }
    }
    public SmsCampEmailAdapter(Context viewdingMain, List<EmailListItem> trendModels) {
        trendList=trendModels;
        context=viewdingMain;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trend, parent, false);
        return new TrendViewHolder(view);
    }

    public class TrendViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        RadioButton checkBox;
        LinearLayout root;
        public TrendViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.popup_root1);
            name=itemView.findViewById(R.id.trend_name);
            checkBox=itemView.findViewById(R.id.check_box);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        TrendViewHolder trendViewHolder = (TrendViewHolder) holder;

        final EmailListItem trendModel = trendList.get(position);

        // Set on every bind because a recycled radio button keeps its last checked state.
        trendViewHolder.checkBox.setChecked(trendModel.cheecked);

        trendViewHolder.name.setText(trendModel.emailNmae);

        trendViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first item checks all; any other item is checked alone
                if (position==0){
                    // Example: in a list of four, tapping item 0 checks all four. Tapping item 2
                    // then unchecks 0, 1 and 3 and leaves only 2 checked. Tapping item 0 never
                    // unchecks it.
                    for (int i=0;i<trendList.size();i++){
                        trendList.get(i).cheecked =true;
                    }
                    notifyAdapter();
                }else {
                    for (int i=0;i<trendList.size();i++){
                        trendList.get(i).cheecked =false;
                    }
                    trendList.get(position).cheecked =true;
                    notifyAdapter();
                }


            }
        });

        // Same outcome as tapping the radio button, so either target can be used.
        trendViewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position==0){
                    for (int i=0;i<trendList.size();i++){
                        trendList.get(i).cheecked =true;
                    }
                    notifyAdapter();
                }else {
                    for (int i=0;i<trendList.size();i++){
                        trendList.get(i).cheecked =false;
                    }
                    trendList.get(position).cheecked =true;
                    notifyAdapter();
                }

            }
        });
    }






    @Override
    public int getItemCount() {
        return trendList.size();
    }

}
