/*
 * Shows each MenuItemModel of an order as a read-only row with its name, quantity, unit rate,
 * discount and line total. onBindViewHolder reads every value from list.get(position). It formats
 * each amount to two decimals with String.format, which follows the default locale, and passes the
 * result to App.getCurrencyStyle. The rate comes from getAddonAddedvalue, which adds the marked
 * price to the price of every add-on.
 */
package com.valteto.merchant.OrderModule.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.OrderModule.AddOnMainItem;
import com.valteto.merchant.OrderModule.Model.AddOnItem;
import com.valteto.merchant.OrderModule.Model.MenuItemModel;
import com.valteto.merchant.R;
import com.valteto.merchant.utilities.App;

import java.util.List;

public class OrderItemViewAdaper extends RecyclerView.Adapter {

    Context context;
    List<MenuItemModel> list;

    public OrderItemViewAdaper(Context context, List<MenuItemModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.order_item_view, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.item_name.setText(list.get(position).item_name);
        myViewHolder.qty.setText(String.valueOf(list.get(position).item_qty));
        // Rate is the marked price plus all add-on prices: marked "100" with add-ons "20" and "15"
        // gives 135.0, formatted as "135.00".
        myViewHolder.rate.setText(App.getCurrencyStyle(String.format("%.2f", getAddonAddedvalue(list.get(position).addOnlist, list.get(position).item_marked_price))));
        // Discount is the per-unit gap between marked and selling price times quantity: qty 3,
        // marked "120", selling "100" gives "60.00". A price string that is not a number throws
        // NumberFormatException here.
        myViewHolder.discount.setText(App.getCurrencyStyle(String.format("%.2f",
                (list.get(position).item_qty * (Double.parseDouble(list.get(position).item_marked_price)
                        - Double.parseDouble(list.get(position).item_selling_price))))));

        // totPrice is treated as a per-unit amount, so the line total is totPrice times quantity.
        myViewHolder.itemPrice.setText(App.getCurrencyStyle(String.format("%.2f",
                (list.get(position).totPrice * list.get(position).item_qty))));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        TextView itemPrice,
                discount,
                qty,
                rate,
                item_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemPrice = itemView.findViewById(R.id.itemPrice);
            item_name = itemView.findViewById(R.id.item_name);
            discount = itemView.findViewById(R.id.discount);
            rate = itemView.findViewById(R.id.rate);
            qty = itemView.findViewById(R.id.qty);

        }
    }

    /**
     * Walks every add-on group and every item in it, parsing and summing add_on_item_price, then
     * adds the parsed mrpPrice. An empty group list returns only the marked price. It is static,
     * so it can be called without an adapter instance.
     */
    public static double getAddonAddedvalue(List<AddOnMainItem> addOnMainItems, String mrpPrice) {

        double tot_addon_price = 0.0;

        for (AddOnMainItem item : addOnMainItems) {

            for (AddOnItem addOnItem : item.addon_item) {

                tot_addon_price += Double.parseDouble(addOnItem.add_on_item_price);
            }
        }


        return tot_addon_price + Double.parseDouble(mrpPrice);
    }
}
