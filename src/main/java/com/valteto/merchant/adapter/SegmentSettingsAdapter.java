/*
 * Shows a checkbox list of TrendModel items in which item 0 acts as a select-all entry. Tapping
 * either the checkbox or the name runs the same toggle. Item 0 copies its new state to every item.
 * Any other item toggles itself and then sets item 0 to true only when every other item is
 * selected. After each change notifyAdapter queues a refresh of every row, and bind reads
 * isSelected back into the checkbox.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.TrendModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SegmentSettingsAdapter extends RecyclerView.Adapter {

    /**
     * Public and kept by reference, so callers read the selections straight from these models.
     */
    public List<TrendModel> emailList2 = new ArrayList<>();
    Context context;


    public SegmentSettingsAdapter(Context viewdingMain, List<TrendModel> trendModels) {
        emailList2 = trendModels;
        context = viewdingMain;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_over_view, parent, false);
        return new TrendViewHolder(view);
    }

    public class TrendViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        CheckBox checkBox;

        public TrendViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.trend_name);
            checkBox = itemView.findViewById(R.id.check_box1);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        TrendViewHolder trendViewHolder = (TrendViewHolder) holder;

        final TrendModel trendModel = emailList2.get(position);

        trendViewHolder.checkBox.setChecked(trendModel.isSelected);

        // The "Members Added" entry is shown as "Members"; only the label changes, not the model.
        if (trendModel.trendName.equals("Members Added")) {
            trendViewHolder.name.setText("Members");
        } else {
            trendViewHolder.name.setText(trendModel.trendName);
        }

        trendViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailList2.get(position).isSelected = !emailList2.get(position).isSelected;

                // Example: unchecking item 0 in a list of four sets all four to false; checking it
                // sets all four to true.
                if (position == 0) {

                    // The first item selects or clears all others
                    for (int i = 0; i < emailList2.size(); i++) {
                        emailList2.get(i).isSelected = emailList2.get(0).isSelected;
                    }
                } else {

                    // Item 0 is left out so its own state does not decide whether the rest are all
                    // selected.
                    List<TrendModel> templistlist = new ArrayList<>();

                    templistlist.addAll(emailList2);
                    templistlist.remove(0);

                    // The first item is selected only when every other item is
                    String jsonListTemp = new Gson().toJson(templistlist);
                    // The remaining items are serialized to JSON and searched for the text
                    // "false". No match means each is selected, which happens only when the
                    // clicked item was just checked, so item 0 becomes true. Unchecking any item
                    // lands in the else branch.
                    if (!jsonListTemp.contains("false")) {
                        emailList2.get(0).isSelected = emailList2.get(position).isSelected;
                    } else {
                        emailList2.get(0).isSelected = false;
                    }
                }

                notifyAdapter();
            }
        });

        // Tapping the label behaves exactly like tapping the checkbox.
        trendViewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailList2.get(position).isSelected = !emailList2.get(position).isSelected;

                if (position == 0) {

                    for (int i = 0; i < emailList2.size(); i++) {
                        emailList2.get(i).isSelected = emailList2.get(0).isSelected;
                    }
                } else {

                    List<TrendModel> templistlist = new ArrayList<>();

                    templistlist.addAll(emailList2);
                    templistlist.remove(0);

                    String jsonListTemp = new Gson().toJson(templistlist);
                    if (!jsonListTemp.contains("false")) {
                        emailList2.get(0).isSelected = emailList2.get(position).isSelected;
                    } else {
                        emailList2.get(0).isSelected = false;
                    }
                }

                notifyAdapter();
            }
        });


    }

    /**
     * Each row is refreshed in its own Runnable, posted to a Handler on the calling thread's
     * looper, so the redraw runs after the click callback returns; the row's model is passed as
     * the change payload.
     */
    public void notifyAdapter() {
        for (int j = 0; j < emailList2.size(); j++) {
            final int finalJ = j;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(finalJ, emailList2.get(finalJ));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return emailList2.size();
    }
}
