/*
 * Shows TrendModel entries as a single-choice list. A tap on either a row's radio button or its
 * name selects that entry alone, rebinds all rows, copies the chosen name into
 * TrendFirstActivity's static trendTitle and dismisses its static dialog. Those two static fields
 * must therefore be set before any row is tapped. Selection lives in each model's isSelected flag,
 * so it survives recycling.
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
import com.valteto.merchant.activities.TrendFirstActivity;
import com.valteto.merchant.models.TrendModel;

import java.util.List;

public class TrendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<TrendModel> trendList;
    Context context;

    /**
     * Posts one notifyItemChanged per row, row 0 included, to the current thread's looper, so each
     * refresh runs after the current callback returns.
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

    public TrendAdapter(Context ctx, List<TrendModel> trendList) {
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

        final TrendModel trendModel = trendList.get(position);

        // Set from the model on each bind because holders are reused for other positions.
        viewHolderItem.checkBox.setChecked(trendModel.isSelected);
        viewHolderItem.name.setText(trendModel.trendName);

        viewHolderItem.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every flag first so that exactly one entry ends up selected.
                for (int i = 0; i < trendList.size(); i++) {
                    trendList.get(i).isSelected = false;
                }
                trendList.get(position).isSelected = true;
                // Rebinds every row so radio buttons showing an old selection are unchecked.
                notifyDataSetChanged();
                TrendFirstActivity.trendTitle.setText(trendList.get(position).trendName);
                TrendFirstActivity.dialog.dismiss();
            }
        });

        // Does the same as the radio button, so tapping the name also selects the row.
        viewHolderItem.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < trendList.size(); i++) {
                    trendList.get(i).isSelected = false;
                }
                trendList.get(position).isSelected = true;
                notifyDataSetChanged();
                TrendFirstActivity.trendTitle.setText(trendList.get(position).trendName);
                TrendFirstActivity.dialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return trendList.size();
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter.
     */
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
