/*
 * Shows two vertical lists, a last-order list and a favourites list, each backed by its own
 * adapter with a fixed count of five rows. The adapters bind no data: they inflate item_last_order
 * or item_fev for each row and only switch its divider on or off by position. The back button
 * returns through onBackPressed.
 */
package com.valteto.merchant.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;

public class FevListActivity extends BaseActivity {
    RecyclerView recyclerViewLastorder;
    ImageView back;
    RecyclerView recyclerViewFevItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fev_list);
        recyclerViewLastorder = findViewById(R.id.recyclerView);
        recyclerViewLastorder.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewLastorder.setAdapter(new LastOrderItemAdpater(this));

        recyclerViewFevItem = findViewById(R.id.recyclerviewfev);
        recyclerViewFevItem.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewFevItem.setAdapter(new FevItemAdpater(this));

        back = findViewById(R.id.back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
    /**
     * Serves five rows of the item_last_order layout; the row's position alone decides how it
     * looks.
     */
    private class LastOrderItemAdpater extends RecyclerView.Adapter {
        Context context;

        public LastOrderItemAdpater(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_last_order, parent, false);
            return new ViewHolderItemNew(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holde, final int i) {

            ViewHolderItemNew holder = (ViewHolderItemNew) holde;
            // no divider after the last of the five rows
            if (i == 4) {
                holder.divider.setVisibility(View.GONE);
            } else {
                // A recycled holder may have been used for position 4, so the divider must be made
                // visible again for every other row.
                holder.divider.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            // The row count is fixed at five and must stay in step with the position-4 check in
            // onBindViewHolder.
            return 5;
        }


        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            TextView time, email, name, table_no;
            LinearLayout bill_lay, totView, settle, edit_qms, exit_box, feedback_box;
            ImageView expand_arrow, wapp, sms, mob_lay;
            LinearLayout rootView;
            View divider;


            public ViewHolderItemNew(View itemView) {
                super(itemView);
                bill_lay = itemView.findViewById(R.id.bill_lay);
                // The row layout must contain a view with id divider, because onBindViewHolder
                // calls setVisibility on it without a check.
                divider =  itemView.findViewById(R.id.divider);


            }
        }
    }

    /**
     * Same pattern as LastOrderItemAdpater, with item_fev rows and its own holder class.
     */
    private class FevItemAdpater extends RecyclerView.Adapter {
        Context context;

        public FevItemAdpater(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_fev, parent, false);
            return new ViewHolderItemNew(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holde, final int i) {

            ViewHolderItemNew holder = (ViewHolderItemNew) holde;
            // no divider after the last of the five rows
            if (i == 4) {
                holder.divider.setVisibility(View.GONE);
            } else {
                // Reset for recycled holders, as in the last-order adapter.
                holder.divider.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            // Must stay in step with the position-4 check above.
            return 5;
        }


        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            TextView time, email, name, table_no;
            LinearLayout bill_lay, totView, settle, edit_qms, exit_box, feedback_box;
            ImageView expand_arrow, wapp, sms, mob_lay;
            LinearLayout rootView;
            View divider;


            public ViewHolderItemNew(View itemView) {
                super(itemView);
                divider =  itemView.findViewById(R.id.divider);
                bill_lay = itemView.findViewById(R.id.bill_lay);

            }
        }
    }

}
