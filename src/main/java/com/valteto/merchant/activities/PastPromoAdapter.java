/*
 * Turns a list of promo items into item_promo_list rows showing name, code, redemption count and
 * revenue. The last two are passed through App.getFormattedString. The list is held by reference,
 * so the caller's list is what getItemCount and binding read. The row's click listener sends the
 * bound item to the details screen.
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

/**
 * Binds promo rows; tapping a row opens ActivePromoDetails with that promo.
 */
public class PastPromoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The empty default list is replaced by the constructor's list; the adapter keeps that
     * reference rather than a copy.
     */
    public List<ActivePromoListitem> promoList = new ArrayList<>();
    Context context;


    public PastPromoAdapter(Context context, List<ActivePromoListitem> promoList) {
        this.context = context;
        this.promoList = promoList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_promo_list, viewGroup, false);
        return new ViewHolderItemNew(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int pos) {
        // The cast holds because onCreateViewHolder only ever creates ViewHolderItemNew.
        final ViewHolderItemNew vhin = (ViewHolderItemNew) viewHolder;
        final ActivePromoListitem model = promoList.get(pos);
        vhin.name.setText(model.promo_name);
        vhin.promo.setText(model.promo_code);
        vhin.rdm.setText(App.getFormattedString(model.actual_redeem_counter));
        vhin.rev.setText(App.getFormattedString(model.revenue));
        // The listener goes on the tot_view container, so a tap anywhere in it opens the details.
        // The final model captured here is the item for this position at bind time.
        vhin.tot_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivePromoDetails.class);
                // The whole item is sent as JSON under "cName"; ActivePromoDetails must read that
                // key and type.
                intent.putExtra("cName", new Gson().toJson(model));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the size of the held list, so the count follows whatever the caller put in it.
        return promoList.size();
    }

    /**
     * Caches the row's child views once per holder so binding does not look them up again.
     */
    public static class ViewHolderItemNew extends RecyclerView.ViewHolder {
        TextView name, promo, rdm, rev;
        ImageView go;
        LinearLayout tot_view;
        public ViewHolderItemNew(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            go = view.findViewById(R.id.go);
            promo = view.findViewById(R.id.promo);
            rdm = view.findViewById(R.id.rdm);
            rev = view.findViewById(R.id.rev);
            tot_view = view.findViewById(R.id.tot_view);
        }
    }

}
