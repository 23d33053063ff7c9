/*
 * Shows one list of menu items in a RecyclerView and lets the user add or remove them from the
 * cart held in the static fields of OrderVarientz. While binding each row, the adapter reads the
 * quantity already in that cart and decides whether to show a plain add button or a stepper,
 * depending on the merchant's permissions. Items without add-ons go straight through
 * OrderVarientz.addToCart and removeFromCart. Items with add-ons either open the OrderAddOn screen
 * or show a dialog listing the cart entries already made for that item. That dialog's inner
 * adapter edits the shared quantity and price totals directly, using indexes that lastAddonItem
 * stamps onto the cart entries. Long descriptions are shortened and open a popup showing the full
 * text.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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
import com.valteto.merchant.OrderModule.OrderVarientz;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.AddUsers;
import com.valteto.merchant.utilities.App;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VarientMenuAdapter extends RecyclerView.Adapter {

    /**
     * The constructor stores the caller's list reference, so changes made here, such as item_qty
     * being written back during binding, are visible to the caller and the reverse.
     */
    public List<MenuItemModel> item_list = new ArrayList<>();
    Context context;
    ViewAnimator viewAnimator;
    /**
     * Selects one of four text colour and size styles in onBindViewHolder; any value other than 1
     * to 4 leaves the sizes and colours set in the layout.
     */
    int label;

    public VarientMenuAdapter(Context context, List<MenuItemModel> item_list, int label) {
        this.context = context;
        this.item_list = item_list;
        this.label = label;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.order_item_new, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder11, int position) {
        MyViewHolder holder = (MyViewHolder) holder11;
        holder.foodItemName.setText(item_list.get(position).item_name);
        // Double.parseDouble throws on a null or non-numeric price, and "%.2f" turns "120" into
        // "120.00". String.format uses the default locale, so the decimal separator can be a
        // comma.
        holder.mrp_price.setText(App.getCurrencyStyle(String.format("%.2f",Double.parseDouble(item_list.get(position).item_marked_price))));
        holder.final_price.setText(App.getCurrencyStyle(String.format("%.2f",Double.parseDouble(item_list.get(position).item_selling_price))));
        String str = "";
        // Swapping each newline for a space keeps the length unchanged, so the 70-character test
        // here gives the same result as the one on the raw description in the click handler.
        str = item_list.get(position).description.replace("\n", " ");
        String str2 = "";
        // long descriptions are cut and end with a highlighted "..More" link
        if (str.length() > 70) {
            // A 100-character description becomes 65 characters plus "..More", 71 in total. The
            // span then covers offsets 65 to 71, which is exactly the six link characters.
            str2 = str.substring(0, 65);
            str2 = str2 + "..More";
            Spannable WordtoSpan = new SpannableString(str2);
            int first = 0;
            int last = 0;
            first = str2.length() - 6;
            last = str2.length();
            WordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.linkClor)), first, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            WordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), first, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_details.setText(WordtoSpan);
        } else {
            holder.tv_details.setText(str);
        }

        holder.tv_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the add button off for 100 ms keeps a tap on the description from also
                // registering as an add.
                holder.addOrderButton.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.addOrderButton.setEnabled(true);
                    }
                }, 100);

                // The popup opens only for descriptions that were shortened; short ones ignore the
                // tap.
                if (item_list.get(position).description.length() > 70)
                    showPOpup(item_list.get(position).description);
            }
        });
        Drawable yourDrawable;
        Drawable yourDrawable2;
        // Two tinted icons are built on every bind: type "1" gets the green one, type "2" gets the
        // red one, and any other type hides the icon.
        yourDrawable = ContextCompat.getDrawable(context, R.drawable.food_type);
        yourDrawable2 = ContextCompat.getDrawable(context, R.drawable.food_type2);

        Drawable yourDrawableRed = App.getItTint(yourDrawable, "#bf0828");
        Drawable yourDrawableGreen = App.getItTint(yourDrawable2, "#269945");

        // The divider is hidden on the last row so the list ends without a trailing line.
        if (position == (item_list.size() - 1)) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The customisable marker shows for any has_addons value other than "0".
        if (item_list.get(position).has_addons.equals("0")) {
            holder.is_custom.setVisibility(View.GONE);
        } else {
            holder.is_custom.setVisibility(View.VISIBLE);
        }
        if (item_list.get(position).type.equals("1")) {
            holder.item_type.setVisibility(View.VISIBLE);
            holder.item_type.setImageDrawable(yourDrawableGreen);
        } else if (item_list.get(position).type.equals("2")) {
            holder.item_type.setVisibility(View.VISIBLE);
            holder.item_type.setImageDrawable(yourDrawableRed);
        } else {
            holder.item_type.setVisibility(View.GONE);
        }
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

        // The original price appears struck through only when App.str2int rates the marked price
        // above the selling price. Otherwise it is hidden, so an equal or lower marked price shows
        // nothing.
        if (App.str2int(item_list.get(position).item_marked_price) > App.str2int(item_list.get(position).item_selling_price)) {
            holder.mrp_price.setVisibility(View.VISIBLE);
            holder.mrp_price.setPaintFlags(holder.mrp_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.mrp_price.setVisibility(View.GONE);
        }

        // quantity of this item already in the cart
        int prevPresentQty = 0;
        // Items with variants add up every cart entry whose base_item_id matches, because each
        // chosen variant is stored as its own entry. Add-on items add up every entry with the same
        // item_id, one per customisation. Plain items take the first matching entry's quantity,
        // since they keep only one entry.
        if (OrderVarientz.cartItemList.size() > 0) {
            if (item_list.get(position).has_variants.equals("1")) {
                if (iContainVarient(item_list.get(position).item_id)) {
                    for (int v = 0; v < OrderVarientz.cartItemList.size(); v++) {
                        if (OrderVarientz.cartItemList.get(v).base_item_id.equals(item_list.get(position).item_id)) {
                            prevPresentQty += OrderVarientz.cartItemList.get(v).item_qty;
                        }
                    }
                }
            } else if (item_list.get(position).has_addons.equals("1")) {
                if (iContain(item_list.get(position).item_id)) {
                    for (int v = 0; v < OrderVarientz.cartItemList.size(); v++) {
                        if (OrderVarientz.cartItemList.get(v).item_id.equals(item_list.get(position).item_id)) {
                            prevPresentQty += OrderVarientz.cartItemList.get(v).item_qty;
                        }
                    }
                }
            } else {
                if (iContain(item_list.get(position).item_id)) {
                    for (int v = 0; v < OrderVarientz.cartItemList.size(); v++) {
                        if (OrderVarientz.cartItemList.get(v).item_id.equals(item_list.get(position).item_id)) {
                            prevPresentQty = OrderVarientz.cartItemList.get(v).item_qty;
                            break;
                        }
                    }
                }
            }

        }

        // The cart controls appear only when the permission holds pos_permission or
        // settle_permission. Otherwise the whole add area is hidden and the row click below takes
        // over.
        if (OrderMainActivity.merchantDetails.details.permission.contains("pos_permission") || OrderMainActivity.merchantDetails.details.permission.contains("settle_permission")) {
            if (prevPresentQty > 0) {
                // The quantity found in the cart is written back onto the listed model, so the row
                // and the model show the same count.
                item_list.get(position).item_qty = prevPresentQty;
                holder.addOrderToCartLayout.setVisibility(View.VISIBLE);
                holder.itemCount.setText(String.valueOf(prevPresentQty));
                holder.addOrderButton.setVisibility(View.GONE);
                holder.addRemoveOrderButton.setVisibility(View.VISIBLE);
            } else {
                holder.addOrderButton.setVisibility(View.VISIBLE);
                holder.addRemoveOrderButton.setVisibility(View.GONE);
            }
        } else {
            holder.addOrderToCartLayout.setVisibility(View.GONE);
        }

        holder.addOrderButton.setOnClickListener(view -> {
            // Items with add-ons cannot be added straight away; the OrderAddOn screen is opened
            // with the outlet, the outlet item id and the "isVarients" extra so the user can pick
            // add-ons. Other items go straight into the cart, and the row is rebound so it
            // switches to the stepper.
            if (item_list.get(position).has_addons.equalsIgnoreCase("1")) {
                holder.addOrderButton.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.addOrderButton.setEnabled(true);
                    }
                }, 100);

                Intent intent = new Intent(context, OrderAddOn.class);
                intent.putExtra("outlet", OrderVarientz.outletId);
                intent.putExtra("isVarients", "yo");
                intent.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                context.startActivity(intent);
            } else {
                OrderVarientz.addToCart(item_list.get(position));
                notifyItemChanged(position);
            }
        });
        // The lambda needs an effectively final copy. It keeps the quantity as it was at bind
        // time, which stays current because each add to the cart rebinds the row.
        int finalPrevPresentQty = prevPresentQty;
        holder.add_item.setOnClickListener(view -> {
            if (item_list.get(position).has_addons.equalsIgnoreCase("1")) {
                // When add-on entries already exist for this item, the confirm dialog lets the
                // user repeat one of them. When none exist, the add-on screen opens to build the
                // first one.
                if (finalPrevPresentQty > 0) {
                    confrm(item_list.get(position), position);
                } else {
                    holder.addOrderButton.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.addOrderButton.setEnabled(true);
                        }
                    }, 100);

                    Intent intent = new Intent(context, OrderAddOn.class);
                    intent.putExtra("outlet", OrderVarientz.outletId);
                    intent.putExtra("isVarients", "yo");
                    intent.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                    context.startActivity(intent);
                }
            } else {
                OrderVarientz.addToCart(item_list.get(position));
                notifyItemChanged(position);
            }
        });
        holder.remove_item.setOnClickListener(view -> {
            if (item_list.get(position).has_addons.equalsIgnoreCase("1")) {
                // Add-on items always go through the dialog, because the user has to pick which
                // customised entry to reduce.
                confrm(item_list.get(position), position);
            } else {
                // Both branches remove one unit. When the displayed count is 1 or less, the row
                // also switches back to the plain add button, because the item is leaving the
                // cart.
                if (Integer.parseInt(holder.itemCount.getText().toString()) > 1){
                    OrderVarientz.removeFromCart(item_list.get(position));
                }
                else {
                    OrderVarientz.removeFromCart(item_list.get(position));
                    holder.addOrderButton.setVisibility(View.VISIBLE);
                    holder.addRemoveOrderButton.setVisibility(View.GONE);
                }
            }
        });

        holder.whole_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the whole row does something only for merchants without either cart
                // permission, and then it only opens the add-on screen for add-on items. The row
                // is disabled for 500 ms so a double tap cannot open the screen twice.
                if (!OrderMainActivity.merchantDetails.details.permission.contains("pos_permission") && !OrderMainActivity.merchantDetails.details.permission.contains("settle_permission")) {
                    holder.whole_view.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.whole_view.setEnabled(true);
                        }
                    }, 500);

                    Gson gson = new Gson();
                    // The permission value is turned into JSON with Gson, and the text is searched
                    // for "pos_permission" again before the add-on screen is opened.
                    String json = gson.toJson(OrderMainActivity.merchantDetails.details.permission);
                    if (!json.contains("pos_permission")) {
                        if (item_list.get(position).has_addons.equalsIgnoreCase("1")) {
                            Intent intent = new Intent(context, OrderAddOn.class);
                            intent.putExtra("outlet", OrderVarientz.outletId);
                            intent.putExtra("isVarients", "yo");
                            intent.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    /**
     * The recycler's visibility is the only record of the expanded or collapsed state. When it is
     * GONE, the arrow turns to -90 degrees over 200 ms and the list expands; otherwise the list
     * collapses and the arrow turns back to 0.
     */
    public void expandView(RecyclerView recyclerView, ImageView itemExpand) {
        if (recyclerView.getVisibility() == View.GONE) {
            ViewAnimator.animate(itemExpand)
                    .rotation(-90.0f)
                    .duration(200)
                    .start();

            AddUsers.expand(recyclerView);
        } else {
            AddUsers.collapse(recyclerView);
            ViewAnimator.animate(itemExpand)
                    .rotation(0.0f)
                    .duration(200)
                    .start();
        }
    }

    /**
     * Compares item_id without regard to case against every entry in the shared cart; an empty
     * cart returns false.
     */
    public boolean iContain(String item_id) {
        for (MenuItemModel data : OrderVarientz.cartItemList) {
            if (data.item_id.equalsIgnoreCase(item_id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works like iContain but matches base_item_id, which links variant entries to the item they
     * came from.
     */
    public boolean iContainVarient(String item_id) {
        for (MenuItemModel data : OrderVarientz.cartItemList) {
            if (data.base_item_id.equalsIgnoreCase(item_id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The dialog cannot be cancelled by a back press or an outside tap, so it closes only through
     * its two buttons. Changes made with the steppers in the list have already been applied to the
     * cart by the time it closes.
     */
    private void confrm(MenuItemModel menuItemModel, int position) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_add_item_nw);
        dialog.setCancelable(false);

        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        List<MenuItemModel> itemModelList = new ArrayList<>();
        // This prunes zero-quantity entries from the shared cart before it collects the entries,
        // so the dialog's indexes match the cart as it stands after pruning.
        itemModelList = lastAddonItem(menuItemModel.outlet_item_id);

        TextView send = dialog.findViewById(R.id.send);
        TextView cancel = dialog.findViewById(R.id.cancel);

        PopUpMenuAdapter obj = new PopUpMenuAdapter(dialog.getContext(), itemModelList, position);
        recyclerView.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
        recyclerView.setAdapter(obj);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The "cancel" view opens the add-on screen so a new customisation can be built,
                // and then closes the dialog.
                Intent intent = new Intent(context, OrderAddOn.class);
                intent.putExtra("outlet", OrderVarientz.outletId);
                intent.putExtra("isVarients", "yo");
                intent.putExtra("outlet_item_id", menuItemModel.outlet_item_id);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "send" view only closes the dialog, keeping whatever the steppers changed.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Lists one row per customised cart entry for a single item. indx is the outer row position
     * that confrm passes in; the steppers hand it to this adapter's own notifyItemChanged.
     */
    private class PopUpMenuAdapter extends RecyclerView.Adapter {

        List<MenuItemModel> itemModelList;
        Context context;
        int indx;

        public PopUpMenuAdapter(Context context, List<MenuItemModel> itemModelList, int indx) {
            this.context = context;
            this.indx = indx;
            this.itemModelList = itemModelList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHol(LayoutInflater.from(context).inflate(R.layout.order_item_pop, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder11, int position) {
            MyViewHol holder = (MyViewHol) holder11;
            holder.foodItemName.setText(itemModelList.get(position).item_name);
            holder.itemCount.setText(String.valueOf(itemModelList.get(position).item_qty));
            // Builds text such as "Sauce: Mint,Chilli" across the add-on categories. Because
            // breaking is never reset, a category without items clears the text only while no
            // earlier category has added an item name.
            if (itemModelList.get(position).addOnlist.size() > 0) {
                String addonItem = "";
                boolean breaking = false;
                for (AddOnMainItem item : itemModelList.get(position).addOnlist) {
                    addonItem += item.add_on_category_name + ": ";
                    for (AddOnItem addonInnerItem : item.addon_item) {
                        addonItem += addonInnerItem.add_on_item_name + ",";
                        breaking = true;
                    }
                    if (!breaking) {
                        addonItem = "";
                    }
                }

                // Only the trailing comma is removed; the separators between names and the
                // category labels stay.
                if (addonItem.endsWith(",")) {
                    addonItem = addonItem.substring(0, addonItem.length() - 1);
                }

                if (breaking) {
                    holder.tv_details.setText(addonItem);
                } else {
                    holder.tv_details.setText("");
                }

            } else {
                holder.tv_details.setText("");
            }

            holder.add_item.setOnClickListener(view -> {
                        holder.itemCount.setText(String.valueOf(Integer.parseInt(holder.itemCount.getText().toString()) + 1));

                        OrderVarientz.totalQty++;
                        // The entry's totPrice is added once for each added unit, so it serves as
                        // a unit price. For example, an entry with totPrice 150 and qty 2 becomes
                        // qty 3, and the totals grow by 150.
                        OrderVarientz.totPrice = OrderVarientz.totPrice + OrderVarientz.cartItemList.get(itemModelList.get(position).index).totPrice;

                        // listing qty
                        OrderVarientz.listingtotalQty++;
                        // The listing totals change in step with the cart totals, so both counters
                        // stay equal to what this dialog changed.
                        OrderVarientz.listingtotPrice = OrderVarientz.listingtotPrice + OrderVarientz.cartItemList.get(itemModelList.get(position).index).totPrice;

                        OrderVarientz.cartItemList.get(itemModelList.get(position).index).item_qty = OrderVarientz.cartItemList.get(itemModelList.get(position).index).item_qty + 1;
                        // updateCartView is called after the quantities and totals have changed,
                        // so the cart summary shows the new figures.
                        OrderVarientz.updateCartView();
                        notifyItemChanged(indx);
                    }
            );
            holder.remove_item.setOnClickListener(view -> {

                        // At a displayed count of 0 the tap does nothing, so this button never
                        // takes the entry's quantity or the shared totals below what they held at
                        // zero.
                        if (Integer.parseInt(holder.itemCount.getText().toString()) == 0) {
                            return;
                        }
                        // The display, both pairs of totals and the entry's qty all go down by one
                        // and the entry's totPrice, the exact reverse of the add handler.
                        holder.itemCount.setText(String.valueOf(Integer.parseInt(holder.itemCount.getText().toString()) - 1));

                        // listing qty
                        OrderVarientz.listingtotalQty--;
                        OrderVarientz.listingtotPrice = OrderVarientz.listingtotPrice - OrderVarientz.cartItemList.get(itemModelList.get(position).index).totPrice;

                        OrderVarientz.totalQty--;
                        OrderVarientz.totPrice = OrderVarientz.totPrice - OrderVarientz.cartItemList.get(itemModelList.get(position).index).totPrice;

                        OrderVarientz.cartItemList.get(itemModelList.get(position).index).item_qty = OrderVarientz.cartItemList.get(itemModelList.get(position).index).item_qty - 1;

                        OrderVarientz.updateCartView();
                        notifyItemChanged(indx);
                    }
            );
        }

        @Override

        public int getItemCount() {
            return itemModelList.size();
        }

        public class MyViewHol extends RecyclerView.ViewHolder {

            TextView itemCount;
            TextView foodItemName;
            ImageView add_item, remove_item;
            TextView tv_details;

            public MyViewHol(View itemView) {
                super(itemView);

                itemCount = itemView.findViewById(R.id.itemCount);
                foodItemName = itemView.findViewById(R.id.foodItemName);
                add_item = itemView.findViewById(R.id.add_item);
                remove_item = itemView.findViewById(R.id.remove_item);
                tv_details = itemView.findViewById(R.id.tv_details);
            }
        }
    }

    /**
     * Cart entries at quantity zero are removed first, and any exception thrown while removing
     * them is ignored. The loop then gathers every entry for this outlet item and records its
     * position in the cart on it. For example, a cart of A (qty 2, outlet 7), B (qty 0) and C (qty
     * 1, outlet 7) becomes [A, C], and both are returned with indexes 0 and 1.
     */
    public List<MenuItemModel> lastAddonItem(String outlet_item_id) {
        List<MenuItemModel> itemModelList = new ArrayList<>();
        try {
            Iterator<MenuItemModel> iterator = OrderVarientz.cartItemList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().item_qty == 0) {
                    iterator.remove();
                }
            }
        } catch (Exception e) {
        }


        for (int v = 0; v < OrderVarientz.cartItemList.size(); v++) {
            if (OrderVarientz.cartItemList.get(v).outlet_item_id.equals(outlet_item_id)) {
                MenuItemModel menuItemModel = OrderVarientz.cartItemList.get(v);
                // The index is written onto the shared cart object itself, not a copy, and the
                // popup steppers use it to reach that entry.
                menuItemModel.index = v;
                itemModelList.add(menuItemModel);
            }
        }
        return itemModelList;
    }

    /**
     * Holds the views of one order_item_new row. addOrderButton and addRemoveOrderButton are
     * swapped so only one shows at a time, depending on whether the item is in the cart.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_details;
        TextView final_price;
        TextView foodItemName;
        TextView mrp_price;
        TextView itemCount;
        TextView addOrderButton, tv_addon;
        LinearLayout whole_view;
        LinearLayout addRemoveOrderButton;
        RelativeLayout addOrderToCartLayout;
        ImageView add_item, remove_item, item_type;

        View divider;
        TextView is_custom;

        public MyViewHolder(View itemView) {
            super(itemView);
            addOrderToCartLayout = itemView.findViewById(R.id.addOrderToCart);
            tv_addon = itemView.findViewById(R.id.tv_addon);

            remove_item = itemView.findViewById(R.id.remove_item);
            add_item = itemView.findViewById(R.id.add_item);

            foodItemName = itemView.findViewById(R.id.foodItemName);
            divider = itemView.findViewById(R.id.divider);

            tv_details = itemView.findViewById(R.id.tv_details);
            addOrderButton = itemView.findViewById(R.id.addOrderButton);
            itemCount = itemView.findViewById(R.id.itemCount);
            whole_view = itemView.findViewById(R.id.whole_view);

            final_price = itemView.findViewById(R.id.final_price);
            mrp_price = itemView.findViewById(R.id.mrp_price);

            addRemoveOrderButton = itemView.findViewById(R.id.addRemoveOrderButton);
            item_type = itemView.findViewById(R.id.item_type);
            is_custom = itemView.findViewById(R.id.is_custom);
        }
    }

    /**
     * Shows the full description under the heading "Description" in a dialog. Unlike the confirm
     * dialog this one stays cancellable, and popup_minimize closes it.
     */
    public void showPOpup(String str2) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_see_more);


        TextView tv_menu = dialog.findViewById(R.id.heading);
        TextView popup_minimize = dialog.findViewById(R.id.popup_minimize);
        TextView txt = dialog.findViewById(R.id.txt);
        txt.setText(str2);
        tv_menu.setText("Description");

        popup_minimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
