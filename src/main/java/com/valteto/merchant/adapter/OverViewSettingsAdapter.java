/*
 * Shows a checkbox list of trend options in which row 0 acts as "select all". Ticking row 0 copies
 * its state to every row. Ticking any other row recomputes row 0 from the rest, so row 0 is set
 * only when every other row is selected. Selection lives in each model's isSelected flag. Both the
 * checkbox and the name run the same toggle logic, and notifyAdapter then refreshes every row.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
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

public class OverViewSettingsAdapter extends RecyclerView.Adapter {
    /**
     * Public and shared with the caller, who can read the isSelected flags from it after the user
     * edits them.
     */
    public List<TrendModel> emailList2 = new ArrayList<>();

    Context context;

    public OverViewSettingsAdapter(Context context, List<TrendModel> emailList2) {
        this.emailList2 = emailList2;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_over_view, parent, false);

        return new TrendViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        TrendViewHolder temp = (TrendViewHolder) holder;

        TrendModel trendModel = emailList2.get(position);
        // Setting the checked state here does not fire the handlers below, because they listen for
        // clicks rather than for changes to the checked state.
        temp.checkBox.setChecked(trendModel.isSelected);
        temp.name.setText(trendModel.trendName);

        temp.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, so this assumes the list is not
                // reordered between binding and clicking.
                emailList2.get(position).isSelected = !emailList2.get(position).isSelected;


                // Example: with rows [all, A, B] all unticked, a click on row 0 makes it true, and
                // the loop then sets A and B true as well.
                if (position == 0) {
                    for (int i = 0; i < emailList2.size(); i++) {
                        emailList2.get(i).isSelected = emailList2.get(0).isSelected;
                    }
                } else {
                    // Row 0 is left out of the copy so that only the individual options decide the
                    // "all" state; position is never 0 here, so the list has at least two rows.
                    List<TrendModel> emailLists = new ArrayList<>();
                    emailLists.addAll(emailList2);
                    emailLists.remove(0);

                    String carListAsString = new Gson().toJson(emailLists);

                    // Gson writes booleans as true or false, so the JSON lacks the text "false"
                    // only when every remaining row has isSelected set to true.
                    if (!carListAsString.contains("false")) {
                        // Row 0 gets the clicked row's state, which is true at this point.
                        // Example: with [all=false, A=true, B=false], ticking B leaves no "false"
                        // in the rows after 0, so "all" becomes true.
                        emailList2.get(0).isSelected = emailList2.get(position).isSelected;
                    } else {
                        emailList2.get(0).isSelected = false;
                    }

                }

                notifyAdapter();
            }
        });
        // Same logic as the checkbox handler, so tapping the label toggles the row just as the box
        // does.
        temp.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailList2.get(position).isSelected = !emailList2.get(position).isSelected;

                if (position == 0) {
                    for (int i = 0; i < emailList2.size(); i++) {
                        emailList2.get(i).isSelected = emailList2.get(0).isSelected;
                    }
                } else {
                    List<TrendModel> emailLists = new ArrayList<>();
                    emailLists.addAll(emailList2);
                    emailLists.remove(0);

                    String carListAsString = new Gson().toJson(emailLists);

                    if (!carListAsString.contains("false")) {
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
     * Posts one notifyItemChanged per row through a Handler on the calling thread's looper. Each
     * change therefore runs after the current click handling ends. The row model goes in as the
     * payload, but since only the two-argument onBindViewHolder is overridden, every row is fully
     * rebound from its flag.
     */
    public void notifyAdapter() {
        for (int i = 0; i < emailList2.size(); i++) {
            final int finalI = i;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(finalI, emailList2.get(finalI));
                }
            });

        }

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
    public int getItemCount() {
        return emailList2.size();
    }


}
