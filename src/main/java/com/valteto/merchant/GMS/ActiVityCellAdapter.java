/*
 * Shows ActivityModelItem entries as selectable table cells, each with the activity name, its
 * allocation quota as an occupancy limit, a check mark when selected, and a red or green status
 * bar. A tap toggles the item's selected flag directly in the caller's list. isselect turns taps
 * off altogether; isBooking lets any item toggle and keeps the bar green; in other cases items
 * with zero availability can only be cleared. After each tap, notifyAdapter posts a change
 * notification for every row.
 */
package com.valteto.merchant.GMS;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.ActivityModelItem;

import java.util.ArrayList;

public class ActiVityCellAdapter extends RecyclerView.Adapter<ActiVityCellAdapter.TableCellViewHolder> {
    /**
     * isselect enables taps and isBooking switches to booking mode; both are fixed at
     * construction.
     */
    boolean isselect = true,isRectrict=false,isBooking=false;
    private ArrayList<ActivityModelItem> responseModelArrayList;
    private Context context;

    /**
     * Argument order is isselect, isBooking, isRectrict. The list is held, not copied, so
     * selection changes made here show up in the caller's list.
     */
    public ActiVityCellAdapter(Context context, ArrayList<ActivityModelItem> responseModelArrayList, boolean isselect,boolean isBooking,boolean isRectrict) {
        this.context = context;
        this.responseModelArrayList = responseModelArrayList;
        this.isselect = isselect;
        this.isRectrict = isRectrict;
        this.isBooking = isBooking;
        Log.d("HEYYRES",""+responseModelArrayList);
    }


    @Override
    public TableCellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TableCellViewHolder(LayoutInflater.from(context).inflate(R.layout.table_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(TableCellViewHolder holder, int position) {
        holder.tableName.setText(responseModelArrayList.get(position).activity_name);
        // The leading newline puts the occupancy text on its own line inside the pax view.
        holder.tablePax.setText("\nOccupancy Limit: " + responseModelArrayList.get(position).allocation_quota);
        holder.ocupancy_tym.setVisibility(View.GONE);
        if (!responseModelArrayList.get(position).selected) {
            holder.selected.setVisibility(View.GONE);
        } else {
            holder.selected.setVisibility(View.VISIBLE);
        }
        // Red only for zero availability outside booking mode; in booking mode the bar is always
        // green.
        if(responseModelArrayList.get(position).availability==0&&isBooking==false){
            holder.colorOfStatus.setBackgroundColor(context.getResources().getColor(R.color.red));
        }else {
            holder.colorOfStatus.setBackgroundColor(context.getResources().getColor(R.color.green));
        }
        // A new listener is attached on every bind, and it uses the position from that bind.
        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isselect) {
                    return;
                }
                if(isBooking){
                    if (!responseModelArrayList.get(position).selected) {
                        responseModelArrayList.get(position).selected = true;
                    } else {
                        responseModelArrayList.get(position).selected = false;
                    }
                    notifyAdapter();
                }
                else {
                    // Unavailable activities can only be deselected
                    if (responseModelArrayList.get(position).availability == 0){
                        if (responseModelArrayList.get(position).selected) {
                            responseModelArrayList.get(position).selected = false;
                        }
                        // Refreshes every row even when the item was already deselected.
                        notifyAdapter();
                        return;
                    }
                    if (!responseModelArrayList.get(position).selected) {
                        responseModelArrayList.get(position).selected = true;
                    } else {
                        responseModelArrayList.get(position).selected = false;
                    }
                    notifyAdapter();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return responseModelArrayList.size();
    }

    /**
     * Posts one notifyItemChanged per row to a Handler on the calling thread's looper, so the
     * updates run after the current click handling returns. Each Runnable reads the list when it
     * runs, and the item is passed as a payload; the two-argument onBindViewHolder still rebinds
     * the whole row.
     */
    public void notifyAdapter() {
        for (int j = 0; j < responseModelArrayList.size(); j++) {
            int finalJ = j;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(finalJ, responseModelArrayList.get(finalJ));
                }
            });
        }
    }

    /**
     * Caches the table_cell child views, which are looked up once for each inflated row.
     */
    class TableCellViewHolder extends RecyclerView.ViewHolder {
        TextView tableName, tablePax,ocupancy_tym;
        ImageView selected;
        LinearLayout background,colorOfStatus;

        TableCellViewHolder(View view) {
            super(view);
            tableName = view.findViewById(R.id.tableName);
            tablePax = view.findViewById(R.id.tablePax);
            selected = view.findViewById(R.id.selected);
            ocupancy_tym = view.findViewById(R.id.ocupancy_tym);
            background = view.findViewById(R.id.background);
            colorOfStatus = view.findViewById(R.id.colorOfStatus);
        }
    }
}
