/*
 * Reuses the parent adapter's row binding and then replaces its plus and minus click handlers.
 * Each tap changes the static cart list and the running quantity and price held in
 * OrderMainActivityHome.
 */
package com.valteto.merchant.activities.billingTiles.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.valteto.merchant.OrderModule.Adapter.SamaryItemAdapter;
import com.valteto.merchant.OrderModule.Model.MenuItemModel;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.billingTiles.OrderMainActivityHome;

import java.util.List;

/**
 * Cart summary rows of the billing tile: the rows of SamaryItemAdapter, with plus and minus
 * editing the cart and running totals of OrderMainActivityHome instead of OrderMainActivity.
 */
public class SamaryItemAdapterHome extends SamaryItemAdapter {

    public SamaryItemAdapterHome(Context context, List<MenuItemModel> list, int label, boolean isFeature) {
        super(context, list, label, isFeature);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Minus takes one unit off both totals using the row's totPrice; a row at quantity 1 is
        // removed, and any other row has its quantity lowered by one.
        holder.itemView.findViewById(R.id.remove_item).setOnClickListener(v -> {
            OrderMainActivityHome.totalQty = OrderMainActivityHome.totalQty - 1;
            OrderMainActivityHome.totPrice = OrderMainActivityHome.totPrice - OrderMainActivityHome.cartItemList.get(position).totPrice;
            if (item_list.get(position).item_qty == 1) {
                OrderMainActivityHome.cartItemList.remove(position);
            } else {
                OrderMainActivityHome.cartItemList.get(position).item_qty = OrderMainActivityHome.cartItemList.get(position).item_qty - 1;
            }
            // Redraws every row, so each gets a new handler bound to its current position after a
            // removal shifts the rows up.
            notifyDataSetChanged();
            // Once the last item is gone the summary closes and the menu redraws its cart.
            if (item_list.size() == 0) {
                OrderMainActivityHome.istoRefrsh = true;
                ((Activity) v.getContext()).finish();
            }
        });
        // Plus follows the minus path in reverse, with no removal case.
        holder.itemView.findViewById(R.id.add_item).setOnClickListener(v -> {
            OrderMainActivityHome.totalQty = OrderMainActivityHome.totalQty + 1;
            OrderMainActivityHome.totPrice = OrderMainActivityHome.totPrice + OrderMainActivityHome.cartItemList.get(position).totPrice;
            OrderMainActivityHome.cartItemList.get(position).item_qty = OrderMainActivityHome.cartItemList.get(position).item_qty + 1;
            notifyDataSetChanged();
        });
    }
}
