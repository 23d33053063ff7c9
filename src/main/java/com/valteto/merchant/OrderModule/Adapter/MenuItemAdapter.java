/*
 * Binds menu items (MenuItemModel) into RecyclerView rows that show the name, prices, a food-type
 * badge, a shortened description and cart controls. Cart state is held in the static lists and
 * totals on OrderMainActivity. Each bind recomputes the row's quantity from
 * OrderMainActivity.cartItemList, and each cart change calls notifyItemChanged so the row is
 * rebound from that state. Plain items are added and removed directly through OrderMainActivity.
 * Items with variants or add-ons send taps to the OrderVarientz, OrderAddOn or OrderSammary
 * screens instead. For an add-on item already in the cart, the plus button opens a dialog that
 * changes the quantity of the newest matching cart line.
 */
package com.valteto.merchant.OrderModule.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteto.merchant.OrderModule.AddOnMainItem;
import com.valteto.merchant.OrderModule.Model.AddOnItem;
import com.valteto.merchant.OrderModule.Model.MenuItemModel;
import com.valteto.merchant.OrderModule.OrderAddOn;
import com.valteto.merchant.OrderModule.OrderMainActivity;
import com.valteto.merchant.OrderModule.OrderSammary;
import com.valteto.merchant.OrderModule.OrderVarientz;
import com.valteto.merchant.R;
import com.valteto.merchant.utilities.App;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MenuItemAdapter extends RecyclerView.Adapter {

    /**
     * Rows shown by this adapter, one per position; the constructor replaces this initial empty
     * list with the caller's list, and onBindViewHolder writes each row's computed cart quantity
     * back into its model's item_qty.
     */
    public List<MenuItemModel> item_list = new ArrayList<>();
    /**
     * Selects one of four text colour and size schemes in onBindViewHolder (1 largest to 4
     * smallest); any other value leaves colour and sizes as the layout sets them.
     */
    int label;
    ViewAnimator viewAnimator;
    /**
     * Decides the "fetureItem" extra sent to OrderVarientz and which OrderMainActivity refresh
     * call runs after a cart change.
     */
    boolean isFeature = false;
    Context context;

    public MenuItemAdapter(Context context, List<MenuItemModel> item_list, int label, boolean isFeature) {
        this.context = context;
        this.item_list = item_list;
        this.isFeature = isFeature;
        this.label = label;

    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position it was created for.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.order_item_new, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        final MyViewHolder holder = (MyViewHolder) holder1;
        holder.foodItemName.setText(item_list.get(position).item_name);
        // The price strings are parsed as doubles and formatted to two decimals before
        // App.getCurrencyStyle, e.g. "120" becomes "120.00"; a non-numeric price throws
        // NumberFormatException here.
        holder.mrp_price.setText(App.getCurrencyStyle(String.format("%.2f", Double.parseDouble(item_list.get(position).item_marked_price))));
        holder.final_price.setText(App.getCurrencyStyle(String.format("%.2f", Double.parseDouble(item_list.get(position).item_selling_price))));

        Drawable tempFoodRed, tempFoodGreen;

        // Two badge drawables are loaded and tinted on every bind; type "1" uses the green-tinted
        // one and type "2" the red-tinted one.
        tempFoodRed = ContextCompat.getDrawable(context, R.drawable.food_type);
        tempFoodGreen = ContextCompat.getDrawable(context, R.drawable.food_type2);

        tempFoodRed = App.getItTint(tempFoodRed, "#bf0828");
        tempFoodGreen = App.getItTint(tempFoodGreen, "#269945");


        // The last row hides its divider. The else branch matters because a holder keeps the
        // visibility from its previous bind.
        if (position == item_list.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The is_custom marker shows when the item has either variants or add-ons flagged as "1".
        if (item_list.get(position).has_variants.equals("1") || item_list.get(position).has_addons.equals("1")) {
            holder.is_custom.setVisibility(View.VISIBLE);
        } else {
            holder.is_custom.setVisibility(View.GONE);
        }

        if (item_list.get(position).type.equals("1")) {
            holder.item_type.setVisibility(View.VISIBLE);
            holder.item_type.setImageDrawable(tempFoodGreen);
        } else
        if (item_list.get(position).type.equals("2")) {
            holder.item_type.setVisibility(View.VISIBLE);
            holder.item_type.setImageDrawable(tempFoodRed);
        } else {
            holder.item_type.setVisibility(View.GONE);
        }

        // Label 1 gives the name text_size_large and the details text_size_13; each higher label
        // moves both down one step, ending at label 4 with text_size_11 and text_size_small.
        if (label == 1) {
            holder.foodItemName.setTextColor(context.getResources().getColor(R.color.black1));
            holder.tv_details.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_13));
            holder.foodItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_large));
        } else if (label == 2) {
            holder.foodItemName.setTextColor(context.getResources().getColor(R.color.black2));
            holder.tv_details.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_mid));
            holder.foodItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_13));
        } else if (label == 3) {
            holder.foodItemName.setTextColor(context.getResources().getColor(R.color.black3));
            holder.tv_details.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_11));
            holder.foodItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_mid));
        } else if (label == 4) {
            holder.foodItemName.setTextColor(context.getResources().getColor(R.color.black4));
            holder.tv_details.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_small));
            holder.foodItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_11));
        }

        // The quantity shown is derived from the cart, not from the model. For variant items,
        // every cart line whose base_item_id matches is summed: lines with quantities 2 and 1 give
        // 3. Add-on items sum every line with the same item_id. Plain items take only the first
        // matching line's quantity.
        int cartQty = 0;
        if (OrderMainActivity.cartItemList.size() > 0) {
            // The iContainVarient and iContain checks only skip the loop when nothing matches; the
            // loops would give 0 anyway.
            if (item_list.get(position).has_variants.equals("1")) {
                if (iContainVarient(item_list.get(position).item_id)) {
                    for (int i = 0; i < OrderMainActivity.cartItemList.size(); i++) {
                        if (OrderMainActivity.cartItemList.get(i).base_item_id.equals(item_list.get(position).item_id)) {
                            cartQty += OrderMainActivity.cartItemList.get(i).item_qty;
                        }
                    }
                }
            } else if (item_list.get(position).has_addons.equals("1")) {
                if (iContain(item_list.get(position).item_id)) {
                    for (int i = 0; i < OrderMainActivity.cartItemList.size(); i++) {
                        if (OrderMainActivity.cartItemList.get(i).item_id.equals(item_list.get(position).item_id)) {
                            cartQty += OrderMainActivity.cartItemList.get(i).item_qty;
                        }
                    }
                }
            } else if (iContain(item_list.get(position).item_id)) {
                for (int i = 0; i < OrderMainActivity.cartItemList.size(); i++) {
                    if (OrderMainActivity.cartItemList.get(i).item_id.equals(item_list.get(position).item_id)) {
                        cartQty = OrderMainActivity.cartItemList.get(i).item_qty;
                        break;
                    }
                }
            }

        } else {
            cartQty = 0;
        }

        // Cart controls appear only when the merchant permission contains "pos_permission" or
        // "settle_permission". Otherwise the whole cart area is hidden and item_qty is not
        // updated.
        if (OrderMainActivity.merchantDetails.details.permission.contains("pos_permission") || OrderMainActivity.merchantDetails.details.permission.contains("settle_permission")) {
            holder.addOrderToCartLayout.setVisibility(View.VISIBLE);
            item_list.get(position).item_qty = cartQty;
            // A positive quantity swaps the single add button for the plus/minus stepper that
            // shows the count; zero shows the add button again.
            if (cartQty > 0) {
                holder.itemCount.setText(String.valueOf(cartQty));
                holder.addOrderButton.setVisibility(View.GONE);
                holder.addRemoveOrderButton.setVisibility(View.VISIBLE);
            } else {
                holder.addOrderButton.setVisibility(View.VISIBLE);
                holder.addRemoveOrderButton.setVisibility(View.GONE);
            }
        } else {
            holder.addOrderToCartLayout.setVisibility(View.GONE);
        }

        // Copies the quantity computed at bind time for use in the plus handler; it is renewed on
        // each rebind triggered by notifyItemChanged.
        final int finalCartQty = cartQty;
        // Add button. Variant items open OrderVarientz and add-on items open OrderAddOn, both
        // keyed by outlet_item_id and OrderMainActivity.outletId. Plain items are added to the
        // cart directly.
        holder.addOrderButton.setOnClickListener(v -> {


            if (item_list.get(position).has_variants.equalsIgnoreCase("1")) {
                // Disabling the button for 500 ms ignores repeat taps in that window, so the same
                // screen is not started twice.
                holder.addOrderButton.setEnabled(false);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.addOrderButton.setEnabled(true);
                    }
                }, 500);
                Intent intent = new Intent(context, OrderVarientz.class);
                intent.putExtra("fetureItem", isFeature ? "ohyaah" : "nono");
                intent.putExtra("outlet", OrderMainActivity.outletId);
                intent.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                context.startActivity(intent);
            } else if (item_list.get(position).has_addons.equalsIgnoreCase("1")) {

                holder.addOrderButton.setEnabled(false);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.addOrderButton.setEnabled(true);
                    }
                }, 500);
                Intent intent = new Intent(context, OrderAddOn.class);
                intent.putExtra("outlet", OrderMainActivity.outletId);
                intent.putExtra("isVarients", "bo");
                intent.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                context.startActivity(intent);
            } else {
                // After the cart changes, notifyItemChanged rebinds this row, which recomputes
                // cartQty and switches to the stepper.
                OrderMainActivity.addToCart(item_list.get(position));
                notifyItemChanged(position);
                // When the item also appears in OrderMainActivity.fetureItemList, the other list
                // is refreshed by outlet_item_id: refrshAllItemz when this adapter shows featured
                // items, refrshAdapter otherwise.
                if (isInFeture(item_list.get(position).item_id)) {
                    if(isFeature){
                        OrderMainActivity.refrshAllItemz(item_list.get(position).outlet_item_id);
                    }else {
                        OrderMainActivity.refrshAdapter(item_list.get(position).outlet_item_id);
                    }
                }
            }

        });
        // Stepper plus button. It behaves like the add button, except that an add-on item already
        // in the cart opens the confrm dialog instead of a fresh OrderAddOn screen.
        holder.add_item.setOnClickListener(v -> {
            if (item_list.get(position).has_variants.equalsIgnoreCase("1")) {
                holder.addOrderButton.setEnabled(false);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.addOrderButton.setEnabled(true);
                    }
                }, 500);
                Intent intent = new Intent(context, OrderVarientz.class);
                intent.putExtra("outlet", OrderMainActivity.outletId);
                intent.putExtra("fetureItem", isFeature ? "ohyaah" : "nono");
                intent.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                context.startActivity(intent);
            } else if (item_list.get(position).has_addons.equalsIgnoreCase("1")) {

                holder.addOrderButton.setEnabled(false);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.addOrderButton.setEnabled(true);
                    }
                }, 500);
                // With a bind-time quantity above zero, the dialog changes the newest matching
                // cart line; with zero, the user starts a new add-on selection.
                if (finalCartQty > 0) {
                    confrm(item_list.get(position), position);
                } else {
                    Intent intent = new Intent(context, OrderAddOn.class);
                    intent.putExtra("outlet", OrderMainActivity.outletId);
                    intent.putExtra("isVarients", "bo");
                    intent.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                    context.startActivity(intent);
                }
            } else {
                OrderMainActivity.addToCart(item_list.get(position));
                notifyItemChanged(position);
                if (isInFeture(item_list.get(position).item_id)) {
                    if(isFeature){
                        OrderMainActivity.refrshAllItemz(item_list.get(position).outlet_item_id);
                    }else {
                        OrderMainActivity.refrshAdapter(item_list.get(position).outlet_item_id);
                    }
                }
            }

        });

        // Stepper minus button. Variant items go back to OrderVarientz, add-on items open
        // OrderSammary, and plain items lose one unit straight from the cart.
        holder.remove_item.setOnClickListener(v -> {
            if (item_list.get(position).has_variants.equalsIgnoreCase("1")) {
                holder.remove_item.setEnabled(false);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.remove_item.setEnabled(true);
                    }
                }, 500);
                Intent intent = new Intent(context, OrderVarientz.class);
                intent.putExtra("outlet", OrderMainActivity.outletId);
                intent.putExtra("fetureItem", isFeature ? "ohyaah" : "nono");
                intent.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                context.startActivity(intent);
            } else if (item_list.get(position).has_addons.equalsIgnoreCase("1")) {
                holder.remove_item.setEnabled(false);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.remove_item.setEnabled(true);
                    }
                }, 500);
                // OrderSammary receives the outlet, the item, OrderMainActivity.gmsModel, and the
                // other-charges and tax lists serialised to JSON with Gson.
                Intent intent = new Intent(context, OrderSammary.class);
                intent.putExtra("outlet", OrderMainActivity.outletId);
                intent.putExtra("isVarients", "bo");
                intent.putExtra("gmsmodel", OrderMainActivity.gmsModel);
                intent.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                intent.putExtra("ochrge", new Gson().toJson(OrderMainActivity.other_final_list));
                intent.putExtra("tax", new Gson().toJson(OrderMainActivity.tax_final));
                context.startActivity(intent);
            } else {
                // The count shown on screen decides the case. At 1 the removal empties the row, so
                // the add button is shown and the stepper hidden at once, before the rebind.
                if (Integer.parseInt(holder.itemCount.getText().toString()) > 1) {
                    OrderMainActivity.removeFromCart(item_list.get(position));
                } else {
                    OrderMainActivity.removeFromCart(item_list.get(position));
                    holder.addOrderButton.setVisibility(View.VISIBLE);
                    holder.addRemoveOrderButton.setVisibility(View.GONE);
                }
                notifyItemChanged(position);

                if (isInFeture(item_list.get(position).item_id)) {
                    if(isFeature){
                        OrderMainActivity.refrshAllItemz(item_list.get(position).outlet_item_id);
                    }else {
                        OrderMainActivity.refrshAdapter(item_list.get(position).outlet_item_id);
                    }
                }
            }
        });

        // Newlines become spaces so the description fits on one line. Over 70 characters it is cut
        // to 65 and "..More" is added: an 80-character text becomes 71 characters, and the last 6
        // ("..More") are coloured and bolded.
        String des = item_list.get(position).description.replace("\n", " ");
        if (des.length() > 70) {
            String text = des.substring(0, 65) + "..More";

            Spannable spannable = new SpannableString(text);
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.linkClor)), text.length() - 6, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), text.length() - 6, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_details.setText(spannable);
        } else {
            holder.tv_details.setText(des);
        }

        holder.whole_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row taps only act for merchants with neither cart permission. With variants or
                // add-ons they open the matching screen; plain items do nothing.
                if (!OrderMainActivity.merchantDetails.details.permission.contains("pos_permission") && !OrderMainActivity.merchantDetails.details.permission.contains("settle_permission")) {
                    holder.whole_view.setEnabled(false);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.whole_view.setEnabled(true);
                        }
                    }, 500);
                    if (!new Gson().toJson(OrderMainActivity.merchantDetails.details.permission).contains("pos_permission")) {
                        if (item_list.get(position).has_variants.equalsIgnoreCase("1")) {
                            Intent intent = new Intent(context, OrderVarientz.class);
                            intent.putExtra("outlet", OrderMainActivity.outletId);
                            intent.putExtra("fetureItem", isFeature ? "ohyaah" : "nono");
                            intent.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                            context.startActivity(intent);
                        } else if (item_list.get(position).has_addons.equalsIgnoreCase("1")) {
                            Intent intent = new Intent(context, OrderAddOn.class);
                            intent.putExtra("outlet", OrderMainActivity.outletId);
                            intent.putExtra("isVarients", "bo");
                            intent.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });


        holder.tv_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.addOrderButton.setEnabled(false);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.addOrderButton.setEnabled(true);
                    }
                }, 100);
                // Tapping the details opens the full, unmodified description in a popup only when
                // it is over 70 characters, which is when the row shows the "..More" link.
                if (item_list.get(position).description.length() > 70)
                    showPOpup(item_list.get(position).description);
            }
        });

        // Variant items hide both prices. Other items always show the selling price, and show the
        // marked price struck through only when App.str2int of the marked price is greater than
        // that of the selling price.
        if (item_list.get(position).has_variants.equals("1")) {
            holder.mrp_price.setVisibility(View.GONE);
            holder.final_price.setVisibility(View.GONE);
        } else {
            holder.final_price.setVisibility(View.VISIBLE);
            if (App.str2int(item_list.get(position).item_marked_price) > App.str2int(item_list.get(position).item_selling_price)) {
                holder.mrp_price.setVisibility(View.VISIBLE);
                holder.mrp_price.setPaintFlags(holder.mrp_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.mrp_price.setVisibility(View.GONE);
            }
        }

    }


    /*recycler items class and views*/
    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * View references are looked up once in the constructor so each bind avoids repeated
         * findViewById calls.
         */
        ImageView remove_item, add_item;
        TextView foodItemName;
        View divider;
        TextView tv_details, addOrderButton, itemCount, mrp_price, final_price, is_custom;
        LinearLayout addRemoveOrderButton, whole_view;
        RelativeLayout addOrderToCartLayout;
        ImageView item_type;

        /**
         * Looks up every row view by id in the order_item_new layout inflated in
         * onCreateViewHolder.
         */
        public MyViewHolder(View view) {
            super(view);
            remove_item = view.findViewById(R.id.remove_item);
            add_item = view.findViewById(R.id.add_item);
            addOrderToCartLayout = view.findViewById(R.id.addOrderToCart);
            foodItemName = view.findViewById(R.id.foodItemName);
            divider = view.findViewById(R.id.divider);
            tv_details = view.findViewById(R.id.tv_details);
            addOrderButton = view.findViewById(R.id.addOrderButton);
            itemCount = view.findViewById(R.id.itemCount);
            whole_view = view.findViewById(R.id.whole_view);
            final_price = view.findViewById(R.id.final_price);
            mrp_price = view.findViewById(R.id.mrp_price);
            addRemoveOrderButton = view.findViewById(R.id.addRemoveOrderButton);
            item_type = view.findViewById(R.id.item_type);
            is_custom = view.findViewById(R.id.is_custom);
        }
    }


    @Override
    public int getItemCount() {
        // One row per entry in item_list.
        return item_list.size();
    }

    /*check items in cart or if ccontain this value or not*/
    public boolean iContain(String value) {
        // True when any cart line's item_id equals value, ignoring case; an empty cart gives
        // false.
        for (MenuItemModel s : OrderMainActivity.cartItemList) {
            if (s.item_id.equalsIgnoreCase(value))
                return true;
        }
        return false;
    }

    /*check items in cart or if ccontain this value or not*/
    public boolean iContainVarient(String value) {
        // Like iContain, but matches the cart line's base_item_id, which groups variant lines
        // under their parent item.
        for (MenuItemModel s : OrderMainActivity.cartItemList) {
            if (s.base_item_id.equalsIgnoreCase(value))
                return true;
        }
        return false;
    }

    /*confirmation popup*/
    private void confrm(MenuItemModel item, int position) {
        // The dialog cannot be closed by back or outside taps; it closes only through the send or
        // cancel buttons.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_add_item);
        dialog.setCancelable(false);

        // Works on the newest cart line for this outlet_item_id, and the dialog's count starts at
        // that line's quantity.
        MenuItemModel model = lastAddonItem(item.outlet_item_id);
        TextView foodItemName = dialog.findViewById(R.id.foodItemName);
        TextView send = dialog.findViewById(R.id.send);
        TextView itemCount = dialog.findViewById(R.id.itemCount);
        TextView cancel = dialog.findViewById(R.id.cancel);
        ImageView add_item = dialog.findViewById(R.id.add_item);
        ImageView remove_item = dialog.findViewById(R.id.remove_item);
        foodItemName.setText(model.item_name);
        itemCount.setText(String.valueOf(model.item_qty));
        TextView tv_details = dialog.findViewById(R.id.tv_details);
        // Builds "Category: item,item," for each add-on group and then removes one trailing comma,
        // e.g. "Size: Large,Extra: Cheese,Mayo". If the last group has no items the text ends in
        // ": " and the whole detail text is cleared.
        if (model.addOnlist.size() > 0) {
            String desc = "";
            for (AddOnMainItem item1 : model.addOnlist) {
                desc += item1.add_on_category_name + ": ";
                Iterator iterator = item1.addon_item.iterator();
                while (iterator.hasNext()) {
                    desc += ((AddOnItem) iterator.next()).add_on_item_name + ",";
                }
            }
            if (desc.endsWith(","))
                desc = desc.substring(0, desc.length() - 1);
            tv_details.setText(desc);
            if (desc.endsWith(": ")) {
                tv_details.setText("");
            }
        } else {
            tv_details.setText("");
        }
        // Cancel starts a new OrderAddOn selection for the same outlet item and then closes the
        // dialog.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderAddOn.class);
                intent.putExtra("outlet", OrderMainActivity.outletId);
                intent.putExtra("isVarients", "bo");
                intent.putExtra("outlet_item_id", model.outlet_item_id);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        // Each plus adds one to the dialog count, to OrderMainActivity.totalQty and to the cart
        // line's item_qty. It also adds that line's totPrice to the grand total. model.index, set
        // by lastAddonItem, addresses the line in cartItemList.
        add_item.setOnClickListener(v -> {
            itemCount.setText(String.valueOf(Integer.parseInt(itemCount.getText().toString()) + 1));
            OrderMainActivity.totalQty += 1;
            OrderMainActivity.totPrice = OrderMainActivity.totPrice + OrderMainActivity.cartItemList.get(model.index).totPrice;
            OrderMainActivity.cartItemList.get(model.index).item_qty += 1;
            // The cart summary is redrawn and this row rebound, so its stepper count follows the
            // dialog while the dialog stays open.
            OrderMainActivity.updateCartView();
            notifyItemChanged(position);
            if (isInFeture(model.item_id)) {
                if(isFeature){
                    OrderMainActivity.refrshAllItemz(model.outlet_item_id);
                }else {
                    OrderMainActivity.refrshAdapter(model.outlet_item_id);
                }
            }
        });
        remove_item.setOnClickListener(v -> {
            // The dialog never lowers the quantity below 1; the row's minus button is used to
            // remove the line.
            if (Integer.parseInt(itemCount.getText().toString()) == 1) {
                return;
            } else {
                itemCount.setText(String.valueOf(Integer.parseInt(itemCount.getText().toString()) - 1));
                OrderMainActivity.totalQty -= 1;
                // Reverses the plus step: one unit and the line's totPrice are taken from the
                // totals, and the line's quantity drops by one.
                OrderMainActivity.totPrice = OrderMainActivity.totPrice - OrderMainActivity.cartItemList.get(model.index).totPrice;
                OrderMainActivity.cartItemList.get(model.index).item_qty -= 1;
                OrderMainActivity.updateCartView();
                notifyItemChanged(position);
                if (isInFeture(model.item_id)) {
                    if(isFeature){
                        OrderMainActivity.refrshAllItemz(model.outlet_item_id);
                    }else {
                        OrderMainActivity.refrshAdapter(model.outlet_item_id);
                    }
                }
            }
        });
        // Send only closes the dialog, since each plus and minus has already updated the cart.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /*provide last addon item*/
    public MenuItemModel lastAddonItem(String id) {
        // Scans from the end so the most recently added line with this outlet_item_id is found.
        // Its position is stored in index for the dialog's handlers.
        for (int i = OrderMainActivity.cartItemList.size() - 1; i >= 0; i--) {
            Log.e("loop val", String.valueOf(i));
            if (OrderMainActivity.cartItemList.get(i).outlet_item_id.equals(id)) {
                OrderMainActivity.cartItemList.get(i).index = i;
                return OrderMainActivity.cartItemList.get(i);
            }
        }
        // With no matching line, a new empty MenuItemModel is returned instead of null.
        return new MenuItemModel();
    }

    /*popup to show more description*/
    public void showPOpup(String msg) {
        // Shows the full text in a popup_see_more dialog under the heading "Description";
        // popup_minimize closes it.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_see_more);
        TextView heading = dialog.findViewById(R.id.heading);
        TextView popup_minimize = dialog.findViewById(R.id.popup_minimize);
        TextView txt = dialog.findViewById(R.id.txt);
        txt.setText(msg);
        heading.setText("Description");
        popup_minimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * True when any entry in OrderMainActivity.fetureItemList has this item_id, compared
     * case-sensitively; this decides whether the cart handlers refresh a second list.
     */
    boolean isInFeture(String id) {
        for (MenuItemModel m : OrderMainActivity.fetureItemList) {
            if (m.item_id.equals(id)) {
                return true;
            }
        }
        return false;
    }


}
