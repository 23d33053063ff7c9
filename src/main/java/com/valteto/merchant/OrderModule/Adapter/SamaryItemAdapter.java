/*
 * Shows the cart rows of an order summary and lets each row change the cart directly. The + and −
 * buttons update OrderMainActivity's static totalQty, totPrice and cartItemList, then call
 * notifyDataSetChanged so every row is bound again. Each row also shows a food-type icon and a
 * text listing its add-ons. It has an editable note that is saved back into the item's comment
 * field. The click handlers index cartItemList with the row position while the rows read
 * item_list, so the two lists must keep the same order for a row to change its own entry.
 */
package com.valteto.merchant.OrderModule.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.OrderModule.AddOnMainItem;
import com.valteto.merchant.OrderModule.Model.AddOnItem;
import com.valteto.merchant.OrderModule.Model.MenuItemModel;
import com.valteto.merchant.OrderModule.OrderMainActivity;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.AddUsers;
import com.valteto.merchant.utilities.App;
import com.github.florent37.viewanimator.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

public class SamaryItemAdapter extends RecyclerView.Adapter {

    /**
     * The initial empty list is replaced by the constructor's list, which is stored as given.
     */
    public List<MenuItemModel> item_list = new ArrayList<>();
    boolean isFeature = false;
    ViewAnimator viewAnimator;
    Context context;
    int label;

    public SamaryItemAdapter(Context context,
                             List<MenuItemModel> list,
                             int label,
                             boolean isFeature) {
        this.context = context;
        this.item_list = list;
        this.isFeature = isFeature;
        this.label = label;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.order_item_samary, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;

        myViewHolder.foodItemName.setText(item_list.get(position).item_name);
        // totPrice is one unit's price including add-ons, so totPrice 55.5 with qty 2 shows
        // "111.00".
        double price = item_list.get(position).totPrice * item_list.get(position).item_qty;

        myViewHolder.final_price.setText(App.getCurrencyStyle(String.format("%.2f", price)));
        myViewHolder.itemCount.setText(String.valueOf(item_list.get(position).item_qty));

        // Both icons are loaded and tinted on every bind. Type "1" shows the second drawable, type
        // "2" shows the first, and any other value hides the icon. A null type throws here.
        Drawable tempDrawable = ContextCompat.getDrawable(context, R.drawable.food_type);
        Drawable tempDrawable2 = ContextCompat.getDrawable(context, R.drawable.food_type2);

        Drawable drawable = App.getItTint(tempDrawable, "#bf0828");
        Drawable drawable2 = App.getItTint(tempDrawable2, "#269945");

        if (item_list.get(position).type.equals("1")) {
            myViewHolder.item_type.setVisibility(View.VISIBLE);
            myViewHolder.item_type.setImageDrawable(drawable2);
        } else if (item_list.get(position).type.equals("2")) {

            myViewHolder.item_type.setVisibility(View.VISIBLE);
            myViewHolder.item_type.setImageDrawable(drawable);

        } else {
            myViewHolder.item_type.setVisibility(View.GONE);
        }

        // Removing one unit always lowers totalQty by 1 and totPrice by one unit's totPrice. With
        // qty 2 and totPrice 50, qty becomes 1 and the running total drops by 50. The position is
        // the one captured at bind; because every row is rebound after a change, it stays current.
        myViewHolder.remove_item.setOnClickListener(v -> {

            //subtracting 1 from quantity

            if (item_list.get(position).item_qty == 1) {
                OrderMainActivity.totalQty = OrderMainActivity.totalQty - 1;
                // The unit price is read before the entry is removed, because after
                // remove(position) that index points at another entry or none.
                OrderMainActivity.totPrice = OrderMainActivity.totPrice - OrderMainActivity.cartItemList.get(position).totPrice;
                OrderMainActivity.cartItemList.remove(position);
                notifyDataSetChanged();

            } else {
                OrderMainActivity.cartItemList.get(position).item_qty = OrderMainActivity.cartItemList.get(position).item_qty - 1;
                OrderMainActivity.totalQty = OrderMainActivity.totalQty - 1;
                OrderMainActivity.totPrice = OrderMainActivity.totPrice - OrderMainActivity.cartItemList.get(position).totPrice;
                notifyDataSetChanged();
            }
            // When the last row is gone, the caller is flagged to refresh and the host screen is
            // closed. The context must be an Activity, or the cast throws ClassCastException.
            if (item_list.size() == 0) {
                OrderMainActivity.istoRefrsh = true;
                ((Activity) context).finish();

            }
        });

        // Adding one unit is the mirror of removing: the count goes up by 1 and the running total
        // goes up by one unit's totPrice.
        myViewHolder.add_item.setOnClickListener(v -> {
            OrderMainActivity.totalQty = OrderMainActivity.totalQty + 1;
            OrderMainActivity.totPrice = OrderMainActivity.totPrice + OrderMainActivity.cartItemList.get(position).totPrice;
            OrderMainActivity.cartItemList.get(position).item_qty = OrderMainActivity.cartItemList.get(position).item_qty + 1;
            notifyDataSetChanged();

        });


        // Cleared first because a recycled row may still show the add-on text of the item it held
        // before.
        myViewHolder.tv_details.setText("");
        if (item_list.get(position).has_addons.equals("1") && item_list.get(position).addOnlist.size() > 0) {
            String addon = "";

            boolean isaddonAdded = false;

            // Each group adds a line "\nCategory: " followed by its item names. Groups "Size" with
            // "Large" and "Extra" with "Cheese" and "Olives" give "\nSize: Large, \nExtra: Cheese,
            // Olives".
            for (AddOnMainItem item : item_list.get(position).addOnlist) {
                addon = addon + ("\n" + item.add_on_category_name + ": ");
                for (AddOnItem addOnItem : item.addon_item) {
                    addon = addon + (addOnItem.add_on_item_name + ", ");
                    isaddonAdded = true;

                }

            }

            // Only the trailing ", " after the last name is trimmed. Separators that end a group's
            // line before the next newline stay.
            if (addon.endsWith(", ")) {
                addon = addon.substring(0, addon.length() - 2);
            }

            // The details text is set only when at least one add-on name was written, so a row
            // whose groups are all empty keeps the details text empty.
            if (isaddonAdded) {

                myViewHolder.tv_details.setText(addon);
            }

        }

        // The watcher from the previous bind is removed before the note is shown, so a recycled row
        // writes its note only to the item it is bound to.
        if (myViewHolder.reqest_txt.getTag() instanceof TextWatcher) {
            myViewHolder.reqest_txt.removeTextChangedListener((TextWatcher) myViewHolder.reqest_txt.getTag());
        }
        // The note is set while no watcher is attached, so loading it does not write it back into
        // the item.
        myViewHolder.reqest_txt.setText(item_list.get(position).comment);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Saves the full note text into the item at the bound position after every edit.
                item_list.get(position)
                        .comment = myViewHolder.reqest_txt.getText().toString();
            }
        };
        myViewHolder.reqest_txt.addTextChangedListener(watcher);
        // The watcher is kept in the tag so the next bind of this holder can find and detach it.
        myViewHolder.reqest_txt.setTag(watcher);

    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView add_item, remove_item;
        LinearLayout addRemoveOrderButton, whole_view;
        TextView foodItemName, final_price;
        TextView mrp_price, itemCount;
        View divider;
        TextView tv_details, addOrderButton, is_custom;
        EditText reqest_txt;
        ImageView item_type;

        public MyViewHolder(View itemView) {
            super(itemView);
            add_item = itemView.findViewById(R.id.add_item);
            remove_item = itemView.findViewById(R.id.remove_item);
            reqest_txt = itemView.findViewById(R.id.reqest_txt);
            foodItemName = itemView.findViewById(R.id.foodItemName);
            divider = itemView.findViewById(R.id.divider);
            tv_details = itemView.findViewById(R.id.tv_details);

            addOrderButton = itemView.findViewById(R.id.addOrderButton);
            itemCount = itemView.findViewById(R.id.itemcount);
            whole_view = itemView.findViewById(R.id.whole_view);
            final_price = itemView.findViewById(R.id.final_price);
            mrp_price = itemView.findViewById(R.id.mrp_price);
            addRemoveOrderButton = itemView.findViewById(R.id.addRemoveOrderButton);
            item_type = itemView.findViewById(R.id.item_type);
            is_custom = itemView.findViewById(R.id.is_custom);

        }
    }

    /**
     * If the target view is hidden, the indicator turns to -90 degrees over 200 ms and
     * AddUsers.expand shows the view. Otherwise AddUsers.collapse hides it and the indicator turns
     * back to 0.
     */
    public void expandView(final RecyclerView tv_details, ImageView expand) {


        if (tv_details.getVisibility() == View.GONE) {
            viewAnimator.animate(expand).rotation(-90).duration(200).start();
            AddUsers.expand(tv_details);
        } else {
            AddUsers.collapse(tv_details);
            viewAnimator.animate(expand).rotation(0).duration(200).start();

        }

    }

    /**
     * Searches the shared cart in order and returns true at the first item_id that matches,
     * ignoring case. An empty cart returns false.
     */
    public boolean iContain(String itemId) {

        for (MenuItemModel model : OrderMainActivity.cartItemList) {
            if (model.item_id.equalsIgnoreCase(itemId)) {

                return true;
            }
        }
        return false;
    }

    /**
     * The same search, matched on base_item_id, so it finds any cart entry built from the given
     * base item.
     */
    public boolean iContainVarient(String baseitemId) {

        for (MenuItemModel model : OrderMainActivity.cartItemList) {
            if (model.base_item_id.equalsIgnoreCase(baseitemId)) {

                return true;
            }
        }
        return false;
    }
}
