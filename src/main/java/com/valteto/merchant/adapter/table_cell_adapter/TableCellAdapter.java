/*
 * Renders one cell per table, showing its name, capacity, an occupancy colour with timer, and a
 * selection mark, and toggles selection when a cell is tapped. The selected flag is written onto
 * the TableResponseModel objects in the list reference passed in, so the caller's list reflects
 * each toggle. Three constructor flags decide whether taps do anything, whether occupied tables
 * may be newly chosen, and whether occupancy is shown at all. After each toggle every row is
 * rebound.
 */
package com.valteto.merchant.adapter.table_cell_adapter;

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
import com.valteto.merchant.models.gms_bill_payment.TableResponseModel;

import java.util.ArrayList;

public class TableCellAdapter extends RecyclerView.Adapter<TableCellAdapter.TableCellViewHolder> {
    private Context context;
    private ArrayList<TableResponseModel> responseModelArrayList;
    /**
     * When false, the click listener returns at once and selection never changes.
     */
    boolean isselect = true;
    /**
     * When true, an occupied table (availability 0) cannot be newly selected, though one already
     * selected can still be cleared.
     */
    boolean isRectrict = false;
    /**
     * When true, every cell is drawn green with no timer, whatever its availability.
     */
    boolean isBooking = false;

    public TableCellAdapter(Context context, ArrayList<TableResponseModel> responseModelArrayList, boolean isselect, boolean isBooking, boolean isRectrict) {
        super();
        this.context = context;
        this.responseModelArrayList = responseModelArrayList;
        this.isselect = isselect;
        this.isRectrict = isRectrict;
        this.isBooking = isBooking;
        Log.d("HEYYRES", "" + this.responseModelArrayList);
    }

    @Override
    public TableCellViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new TableCellViewHolder(LayoutInflater.from(context).inflate(R.layout.table_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(final TableCellViewHolder holder, final int position) {
        holder.tableName.setText(responseModelArrayList.get(position).table_name);
        holder.tablePax.setText("Pax " + responseModelArrayList.get(position).table_capacity);

        // availability must be an integer string, or parseInt throws NumberFormatException. The
        // parsed value is captured for the click listener, so a tap acts on the availability seen
        // at bind time. Example: "0" with isBooking false shows the timer on red, and "1" shows
        // green.
        final int temp = Integer.parseInt(responseModelArrayList.get(position).availability);
        Log.d("TMPCAH", "" + temp);
        if (temp == 0 && !isBooking) {
            holder.ocupancy_tym.setVisibility(View.VISIBLE);
            holder.ocupancy_tym.setText(responseModelArrayList.get(position).user_contain.inhouse_timer);
            holder.colorOfStatus.setBackgroundColor(context.getResources().getColor(R.color.red));
        } else {
            holder.colorOfStatus.setBackgroundColor(context.getResources().getColor(R.color.green));
            // INVISIBLE rather than GONE keeps the timer's space in the layout.
            holder.ocupancy_tym.setVisibility(View.INVISIBLE);
        }

        if (!responseModelArrayList.get(position).selected) {
            holder.selected.setVisibility(View.GONE);
        } else {
            holder.selected.setVisibility(View.VISIBLE);
        }
        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isselect) {
                    return;
                }
                // The check requires selected to be false, so restriction only blocks choosing an
                // occupied table and deselecting one is still allowed.
                if (temp == 0 && isRectrict && !responseModelArrayList.get(position).selected) {
                    return;
                }
                // Toggles the flag in place without clearing other rows, so several tables can be
                // selected at once.
                if (!responseModelArrayList.get(position).selected) {
                    responseModelArrayList.get(position).selected = true;
                } else {
                    responseModelArrayList.get(position).selected = false;
                }
                notifyAdapter();
            }
        });
    }

    @Override
    public int getItemCount() {
        return responseModelArrayList.size();
    }

    /**
     * Posts one notifyItemChanged per index to a Handler on the calling thread, so the rebinds run
     * after the current click dispatch finishes. The model passed as payload is not read by the
     * two-argument onBindViewHolder here, so each row is fully rebound.
     */
    public void notifyAdapter() {
        for (int i = 0; i < responseModelArrayList.size(); i++) {
            final int index = i;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(index, responseModelArrayList.get(index));
                }
            });
        }
    }

    /**
     * Looks the cell's views up once from table_cell so each bind only sets values.
     */
    class TableCellViewHolder extends RecyclerView.ViewHolder {
        TextView tableName, tablePax, ocupancy_tym;
        ImageView selected;
        LinearLayout background, colorOfStatus;

        TableCellViewHolder(View itemView) {
            super(itemView);
            tableName = itemView.findViewById(R.id.tableName);
            tablePax = itemView.findViewById(R.id.tablePax);
            selected = itemView.findViewById(R.id.selected);
            ocupancy_tym = itemView.findViewById(R.id.ocupancy_tym);
            background = itemView.findViewById(R.id.background);
            colorOfStatus = itemView.findViewById(R.id.colorOfStatus);
        }
    }
}
