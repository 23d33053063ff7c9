/*
 * Lists ActivityModelItem entries as removable rows built from the item_add_table layout, showing
 * the activity name and allocation quota with the section label hidden. The delete control removes
 * the row's item from the list given to the constructor. That list is held directly, so the
 * caller's list shrinks too, and then every row is rebound. notifyAdapter posts a per-row refresh
 * in the same way as the cell adapter's.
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
import com.valteto.merchant.models.ActivityModelItem;

import java.util.ArrayList;
import java.util.List;

public class ActivityAdapter extends RecyclerView.Adapter {
    /**
     * The empty default is replaced by the constructor's list, which is then shared with the
     * caller.
     */
    List<ActivityModelItem> list = new ArrayList<>();
    Context context;

    public ActivityAdapter(Context context, List<ActivityModelItem> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the parent's context, not the stored one.
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_table, parent, false);
        return new ViewHolderItemNew(v1);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates ViewHolderItemNew.
        ViewHolderItemNew vhin = (ViewHolderItemNew) holder;
        vhin.section.setVisibility(View.GONE);
        vhin.pax.setText(""+list.get(position).allocation_quota);
        vhin.table.setText(list.get(position).activity_name);
        vhin.table.setGravity(2);
        vhin.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the item at the holder's current adapter position, which is unknown
                // until the rows are laid out again, then rebinds every row.
                int pos = vhin.getAdapterPosition();
                // NO_POSITION means the row has no current adapter index, so the tap is dropped
                // rather than removing a wrong item.
                if (pos == RecyclerView.NO_POSITION) return;
                list.remove(pos);
                // A full data-set change rebinds every row, so each delete listener picks up the
                // current holder.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Posts one notifyItemChanged per row to a Handler on the calling thread's looper; each
     * Runnable reads the list when it runs.
     */
    public void notifyAdapter() {
        for (int j = 0; j < list.size(); j++) {
            int finalJ = j;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(finalJ, list.get(finalJ));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Only pax, delete, section and table are looked up; the other fields stay null.
     */
    public class ViewHolderItemNew extends RecyclerView.ViewHolder {
        LinearLayout bill_lay;
        LinearLayout call, wapp, msg, exit_box, feedback_box;
        TextView section, table, qunty, mobile, pax, delete;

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
