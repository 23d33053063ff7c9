/*
 * Binds each active promotion to an item_promo_list row showing its name, code, redeemed count and
 * revenue, with the last two formatted by App.getFormattedString. Tapping a row serializes that
 * promotion to JSON and opens ActivePromoDetails, which reads it back from the same "cName" extra.
 */
package com.valteto.merchant.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.ActivePromoListitem;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ActivePromoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor swaps in the caller's list reference, so both sides see the same items.
     */
    public List<ActivePromoListitem> promoList = new ArrayList<>();
    Context context;

    public ActivePromoAdapter(Context context, List<ActivePromoListitem> itemList) {
        this.context = context;
        this.promoList = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_promo_list, parent, false);

        return new ViewHolderItemNew(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolderItemNew itemNew = (ViewHolderItemNew) holder;
        final ActivePromoListitem model = promoList.get(position);

        itemNew.name.setText(model.promo_name);
        itemNew.promo.setText(model.promo_code);
        itemNew.rdm.setText(App.getFormattedString(model.actual_redeem_counter));
        itemNew.rev.setText(App.getFormattedString(model.revenue));
        // Rebound on every bind so a recycled row opens the promotion it currently shows.
        itemNew.tot_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, ActivePromoDetails.class);
                // The key "cName" must match the one ActivePromoDetails reads with getStringExtra.
                i.putExtra("cName", new Gson().toJson(model));
                context.startActivity(i);

            }
        });

    }

    @Override
    public int getItemCount() {
        return promoList.size();
    }

    public static class ViewHolderItemNew extends RecyclerView.ViewHolder {
        TextView name;
        ImageView go;
        LinearLayout tot_view;

        TextView promo, rdm, rev;

        /**
         * Looks up the views once per inflated row, so binding only sets text.
         */
        public ViewHolderItemNew(View itemView) {
            super(itemView);
            name =  itemView.findViewById(R.id.name);
            go =  itemView.findViewById(R.id.go);
            tot_view =  itemView.findViewById(R.id.tot_view);
            promo =  itemView.findViewById(R.id.promo);
            rdm =  itemView.findViewById(R.id.rdm);
            rev =  itemView.findViewById(R.id.rev);
        }
    }
}
