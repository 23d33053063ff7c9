/*
 * Lists the tables added so far, showing each entry's section, capacity and name, and lets the
 * user delete one. The adapter keeps the caller's list reference, so a delete also removes the
 * entry from the caller's list. notifyAdapter queues a change notification for every row.
 */
package com.valteto.merchant.GMS;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.gms_bill_payment.TableResponseModel;

import java.util.ArrayList;

public class TableAdapter extends RecyclerView.Adapter {
    /**
     * Replaced in the constructor by the caller's list, so this empty default applies only until
     * construction finishes.
     */
    ArrayList<TableResponseModel> list = new ArrayList<>();
    Context context;

    public TableAdapter(Context context, ArrayList<TableResponseModel> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_add_table, parent, false);
        return new ViewHolderItemNew(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        final ViewHolderItemNew vhin = (ViewHolderItemNew) holder;
        vhin.section.setText(list.get(i).section_name);
        vhin.pax.setText(list.get(i).table_capacity);
        vhin.table.setText(list.get(i).table_name);
        vhin.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is removed by the holder's current adapter position, which is unknown
                // until the rows are laid out again. notifyDataSetChanged then rebinds every row.
                int pos = vhin.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                list.remove(pos);
                notifyDataSetChanged();

            }
        });
    }

    /**
     * Posts one notifyItemChanged per row to the calling thread's looper, passing the item as the
     * payload, so each refresh runs after the current callback returns rather than during it.
     */
    public void notifyAdapter() {
        for (int i = 0; i < list.size(); i++) {
            // A copy of i is needed because the anonymous Runnable can only capture an effectively
            // final variable.
            int j = i;
            // new Handler() binds to the calling thread's Looper, so this method must be called
            // from a thread that has one, such as the main thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(j, list.get(j));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolderItemNew extends RecyclerView.ViewHolder {
        TextView qunty;
        TextView mobile;
        LinearLayout msg;
        LinearLayout call;
        LinearLayout exit_box;
        LinearLayout bill_lay;
        LinearLayout feedback_box;
        LinearLayout wapp;
        TextView section, table, pax, delete;

        public ViewHolderItemNew(View itemView) {
            super(itemView);
            pax = itemView.findViewById(R.id.pax);
            delete = itemView.findViewById(R.id.delete);
            section = itemView.findViewById(R.id.section);
            table = itemView.findViewById(R.id.table);
            section = itemView.findViewById(R.id.section);

        }
    }
}
