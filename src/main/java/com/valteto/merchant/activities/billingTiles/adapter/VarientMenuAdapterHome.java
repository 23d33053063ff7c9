/*
 * Binds menu items to the rows of a RecyclerView on an order-taking screen. Each row shows the
 * name, prices, a shortened description, a type icon and cart controls, and their state is read
 * from the static cart list in OrderVarientzHome. Every bind recomputes the row's cart quantity
 * from that shared list, so after a cart change the row is refreshed with notifyItemChanged rather
 * than edited in place. Plain items go straight to OrderVarientzHome.addToCart or removeFromCart.
 * Items with add-ons open the OrderAddOnHome screen or, once some are in the cart, the confrm
 * dialog, whose inner PopUpMenuAdapter edits the shared totals and entry quantities through
 * indices stored by lastAddonItem.
 */
package com.valteto.merchant.activities.billingTiles.adapter;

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
import android.text.Spanned;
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
import com.valteto.merchant.R;
import com.valteto.merchant.activities.AddUsers;
import com.valteto.merchant.activities.billingTiles.OrderAddOnHome;
import com.valteto.merchant.activities.billingTiles.OrderMainActivityHome;
import com.valteto.merchant.activities.billingTiles.OrderVarientzHome;
import com.valteto.merchant.utilities.App;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder casts each holder to MyViewHolder.
 * Every listener reads the list through the position captured when the row was bound.
 */
public class VarientMenuAdapterHome extends RecyclerView.Adapter {

    Context context;
    /**
     * Holds the caller's list by reference from the constructor. Its size drives getItemCount and
     * the test that finds the last row.
     */
    public List<MenuItemModel> item_list = new ArrayList<>();
    /**
     * Text style level: 1 to 4 each select one set of title colour, title size and description
     * size in onBindViewHolder, and any other value applies none, leaving the layout's own
     * styling.
     */
    int label;
    ViewAnimator viewAnimator;

    public VarientMenuAdapterHome(Context context, List<MenuItemModel> item_list, int label) {
        this.context = context;
        this.item_list = item_list;
        this.label = label;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates order_item_new without attaching it to the parent, because the RecyclerView
        // attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.order_item_new, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position1) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;

        myViewHolder.foodItemName.setText(item_list.get(position1).item_name);
        // Parses both prices as doubles and formats them to two decimals before
        // App.getCurrencyStyle, so "12.5" becomes "12.50". A price string that is not numeric
        // throws NumberFormatException here and the bind fails.
        myViewHolder.mrp_price.setText(App.getCurrencyStyle(String.format("%.2f", Double.parseDouble(item_list.get(position1).item_marked_price))));
        myViewHolder.final_price.setText(App.getCurrencyStyle(String.format("%.2f", Double.parseDouble(item_list.get(position1).item_selling_price))));

        // Flattens newlines to spaces so the preview reads as one run of text.
        String temp = item_list.get(position1).description.replace("\n", " ");

        // Descriptions over 70 characters are cut to 65 and given the six-character "..More" tail.
        // An 80-character text becomes 71 characters, and both spans cover indices 65 to 71, so
        // only the tail is coloured and bolded. A text of exactly 70 characters is shown in full.
        if (temp.length() > 70) {
            String str = temp.substring(0, 65) + "..More";
            Spannable spannable = new SpannableString(str);
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.linkClor)), str.length() - 6, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), str.length() - 6, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            myViewHolder.tv_details.setText(spannable);

        } else {
            myViewHolder.tv_details.setText(temp);
        }
        // Tapping the description disables the add button for 100 ms, then opens the full text
        // through showPOpup if the stored description is longer than 70 characters.
        myViewHolder.tv_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myViewHolder.addOrderButton.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myViewHolder.addOrderButton.setEnabled(true);
                    }
                }, 100);

                if (item_list.get(position1).description.length() > 70) {
                    showPOpup(item_list.get(position1).description);
                }
            }
        });

        // Loads and tints both type icons on every bind. Type "1" shows the second one, type "2"
        // the first, and any other type hides the icon.
        Drawable d1 = ContextCompat.getDrawable(context, R.drawable.food_type);
        Drawable d2 = ContextCompat.getDrawable(context, R.drawable.food_type2);
        Drawable str1 = App.getItTint(d1, "#bf0828");
        Drawable str2 = App.getItTint(d2, "#269945");

        // Only the last row hides its divider, so a recycled holder that was last gets it back
        // when bound elsewhere.
        if (position1 == item_list.size() - 1) {
            myViewHolder.divider.setVisibility(View.GONE);
        } else {
            myViewHolder.divider.setVisibility(View.VISIBLE);
        }

        // is_custom is hidden only when has_addons is exactly "0", and any other value shows it.
        if (item_list.get(position1).has_addons.equals("0")) {
            myViewHolder.is_custom.setVisibility(View.GONE);
        } else {
            myViewHolder.is_custom.setVisibility(View.VISIBLE);
        }

        if (item_list.get(position1).type.equals("1")) {
            myViewHolder.item_type.setVisibility(View.VISIBLE);
            myViewHolder.item_type.setImageDrawable(str2);
        } else if (item_list.get(position1).type.equals("2")) {
            myViewHolder.item_type.setVisibility(View.VISIBLE);
            myViewHolder.item_type.setImageDrawable(str1);

        } else {
            myViewHolder.item_type.setVisibility(View.GONE);
        }

        // Since label is fixed for the adapter, every recycled holder gets the same style set
        // again on each bind.
        if (label == 1) {
            //  Item title color
            myViewHolder.foodItemName.setTextColor(context.getResources().getColor(R.color.black1));
            myViewHolder.tv_details.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_13));
            myViewHolder.foodItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_large));
        } else if (label == 2) {
            myViewHolder.foodItemName.setTextColor(context.getResources().getColor(R.color.black2));
            myViewHolder.tv_details.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_mid));
            myViewHolder.foodItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_13));
        } else if (label == 3) {
            myViewHolder.foodItemName.setTextColor(context.getResources().getColor(R.color.black3));
            myViewHolder.tv_details.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_11));
            myViewHolder.foodItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_mid));
        } else if (label == 4) {
            myViewHolder.foodItemName.setTextColor(context.getResources().getColor(R.color.black4));
            myViewHolder.tv_details.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_small));
            myViewHolder.foodItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_11));
        }
        // Shows the struck-through marked price only when App.str2int of the marked price exceeds
        // that of the selling price. STRIKE_THRU_TEXT_FLAG is OR-ed in, which keeps the other
        // paint flags.
        if (App.str2int(item_list.get(position1).item_marked_price) > App.str2int(item_list.get(position1).item_selling_price)) {
            myViewHolder.mrp_price.setVisibility(View.VISIBLE);
            myViewHolder.mrp_price.setPaintFlags(myViewHolder.mrp_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            myViewHolder.mrp_price.setVisibility(View.GONE);
        }

        // quantity of this item already in the cart, decides add vs add/remove buttons
        int qty = 0;
        // An empty cart leaves qty at 0 without any scan.
        if (OrderVarientzHome.cartItemList.size() > 0) {
            // Variant items count every cart entry whose base_item_id matches this item, so
            // entries of 2 and 1 give 3. This branch is tested first, so an item flagged for both
            // variants and add-ons is counted here.
            if (item_list.get(position1).has_variants.equals("1")) {

                if (iContainVarient(item_list.get(position1).item_id)) {
                    for (int i = 0; i < OrderVarientzHome.cartItemList.size(); i++) {

                        if (OrderVarientzHome.cartItemList.get(i).base_item_id.equals(item_list.get(position1).item_id)) {
                            qty += OrderVarientzHome.cartItemList.get(i).item_qty;
                        }
                    }
                }
            } else if (item_list.get(position1).has_addons.equals("1")) {

                if (iContain(item_list.get(position1).item_id)) {
                    for (int i = 0; i < OrderVarientzHome.cartItemList.size(); i++) {
                        if (OrderVarientzHome.cartItemList.get(i).item_id.equals(item_list.get(position1).item_id)) {
                            qty += OrderVarientzHome.cartItemList.get(i).item_qty;
                        }
                    }
                }

            } else {

                // Plain items take the quantity of the first matching entry only and stop
                // scanning.
                if (iContain(item_list.get(position1).item_id)) {
                    for (int i = 0; i < OrderVarientzHome.cartItemList.size(); i++) {
                        if (OrderVarientzHome.cartItemList.get(i).item_id.equals(item_list.get(position1).item_id)) {
                            qty = OrderVarientzHome.cartItemList.get(i).item_qty;
                            break;
                        }
                    }
                }
            }
        }

        // The cart controls appear only when the merchant holds either of the two permissions.
        // Without them, the whole add/remove area is hidden.
        boolean check = OrderMainActivityHome.merchantDetails.details.permission.contains("pos_permission");
        boolean check2 = OrderMainActivityHome.merchantDetails.details.permission.contains("settle_permission");
        if (check || check2) {
            if (qty > 0) {
                // Writes the computed total back onto the menu item, so the model matches the
                // count the row shows.
                item_list.get(position1).item_qty = qty;
                myViewHolder.addOrderToCartLayout.setVisibility(View.VISIBLE);
                myViewHolder.itemCount.setText(String.valueOf(qty));
                myViewHolder.addOrderButton.setVisibility(View.GONE);
                myViewHolder.addRemoveOrderButton.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.addOrderButton.setVisibility(View.VISIBLE);
                myViewHolder.addRemoveOrderButton.setVisibility(View.GONE);
            }
        } else {
            myViewHolder.addOrderToCartLayout.setVisibility(View.GONE);
        }

        // Add-on items open OrderAddOnHome with the outlet id and outlet_item_id instead of being
        // added directly. Other items are added, and the row is rebound, which reruns the quantity
        // count above and swaps to the plus/minus controls.
        myViewHolder.addOrderButton.setOnClickListener(v -> {

            if (item_list.get(position1).has_addons.equalsIgnoreCase("1")) {
                myViewHolder.addOrderButton.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myViewHolder.addOrderButton.setEnabled(true);
                    }
                }, 100);

                Intent intent = new Intent(context, OrderAddOnHome.class);
                intent.putExtra("outlet", OrderVarientzHome.outletId);
                intent.putExtra("isVarients", "yo");

                intent.putExtra("outlet_item_id", item_list.get(position1).outlet_item_id);
                context.startActivity(intent);

            } else {
                OrderVarientzHome.addToCart(item_list.get(position1));
                VarientMenuAdapterHome.this.notifyItemChanged(position1);
            }
        });

        // Copies qty into an effectively final variable so the lambda below can capture it. It
        // holds the quantity as of the last bind.
        int finalQty = qty;
        // For add-on items already in the cart, plus opens the confrm dialog, where each existing
        // entry can be raised. With none in the cart, it opens the add-on screen. Other items add
        // one unit and rebind the row.
        myViewHolder.add_item.setOnClickListener(v -> {
            if (item_list.get(position1).has_addons.equalsIgnoreCase("1")) {
                if (finalQty > 0) {
                    confrm(item_list.get(position1), position1);
                } else {
                    myViewHolder.addOrderButton.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            myViewHolder.addOrderButton.setEnabled(true);
                        }
                    }, 100);

                    Intent intent = new Intent(context, OrderAddOnHome.class);
                    intent.putExtra("outlet", OrderVarientzHome.outletId);
                    intent.putExtra("isVarients", "yo");

                    intent.putExtra("outlet_item_id", item_list.get(position1).outlet_item_id);
                    context.startActivity(intent);
                }
            } else {
                OrderVarientzHome.addToCart(item_list.get(position1));
                VarientMenuAdapterHome.this.notifyItemChanged(position1);
            }
        });

        // Minus on add-on items always goes through confrm. For other items one unit is removed,
        // and when the shown count is 1 or less the row also switches back to the single add
        // button at once.
        myViewHolder.remove_item.setOnClickListener(v -> {

            if (item_list.get(position1).has_addons.equalsIgnoreCase("1")) {
                confrm(item_list.get(position1), position1);
            } else {
                if (Integer.parseInt(myViewHolder.itemCount.getText().toString()) > 1) {
                    OrderVarientzHome.removeFromCart(item_list.get(position1));
                } else {
                    OrderVarientzHome.removeFromCart(item_list.get(position1));
                    myViewHolder.addOrderButton.setVisibility(View.VISIBLE);
                    myViewHolder.addRemoveOrderButton.setVisibility(View.GONE);
                }
            }
        });

        // Row taps only act when the merchant has neither permission. The row is disabled for 500
        // ms, then an add-on item opens the add-on screen.
        myViewHolder.whole_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean check = OrderMainActivityHome.merchantDetails.details.permission.contains("pos_permission");
                boolean check2 = OrderMainActivityHome.merchantDetails.details.permission.contains("settle_permission");
                if (!check && !check2) {
                    myViewHolder.whole_view.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            myViewHolder.whole_view.setEnabled(true);
                        }
                    }, 500);

                    if (!(new Gson().toJson(OrderMainActivityHome.merchantDetails.details.permission).contains("pos_permission"))) {

                        if (item_list.get(position1).has_addons.equalsIgnoreCase("1")) {

                            Intent intent = new Intent(context, OrderAddOnHome.class);
                            intent.putExtra("outlet", OrderVarientzHome.outletId);
                            intent.putExtra("isVarients", "yo");
                            intent.putExtra("outlet_item_id", item_list.get(position1).outlet_item_id);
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
     * Toggles a nested RecyclerView with AddUsers.expand or collapse, and GONE counts as closed.
     * The arrow image turns to -90 degrees on opening and back to 0 on closing, each over 200 ms.
     */
    public void expandView(final RecyclerView view, final ImageView imageView) {
        if (view.getVisibility() == View.GONE) {
            ViewAnimator
                    .animate(imageView)
                    .rotation(-90)
                    .duration(200)
                    .start();
            AddUsers.expand(view);
        } else {
            AddUsers.collapse(view);
            ViewAnimator
                    .animate(imageView)
                    .rotation(0)
                    .duration(200)
                    .start();
        }
    }

    /**
     * Returns true as soon as one cart entry's item_id matches ignoring case. The counting loops
     * in onBindViewHolder then compare with case-sensitive equals.
     */
    public boolean iContain(String id) {
        boolean contain = false;
        for (MenuItemModel menuItemModel : OrderVarientzHome.cartItemList) {
            if (menuItemModel.item_id.equalsIgnoreCase(id)) {
                contain = true;
                break;
            }
        }
        return contain;
    }

    /**
     * The same early-exit test as iContain, made against base_item_id instead of item_id.
     */
    public boolean iContainVarient(String id) {
        boolean contain = false;
        for (MenuItemModel menuItemModel : OrderVarientzHome.cartItemList) {
            if (menuItemModel.base_item_id.equalsIgnoreCase(id)) {
                contain = true;
                break;
            }
        }
        return contain;
    }

    /**
     * Shows a dialog listing this item's cart entries. setCancelable(false) keeps back-press from
     * closing it, so only the two buttons do. Cancel opens the add-on screen for the item and
     * dismisses. Send only dismisses, because PopUpMenuAdapter has already applied every quantity
     * change to the cart.
     */
    private void confrm(MenuItemModel item, int tappedPos) {

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_add_item_nw);
        dialog.setCancelable(false);


        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        List<MenuItemModel> itemModelList = new ArrayList<>();
        // lastAddonItem also stamps each returned entry with its current cart index, which the
        // popup rows use to reach the shared entry.
        itemModelList = lastAddonItem(item.outlet_item_id);
        TextView tvSend = dialog.findViewById(R.id.send);
        TextView tvCancel = dialog.findViewById(R.id.cancel);

        // tappedPos is handed on so that popup edits can rebind the outer row they came from.
        PopUpMenuAdapter popUpMenuAdapter = new PopUpMenuAdapter(dialog.getContext(), itemModelList, tappedPos);
        recyclerView.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
        recyclerView.setAdapter(popUpMenuAdapter);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(context, OrderAddOnHome.class);
                intent.putExtra("outlet", OrderVarientzHome.outletId);
                intent.putExtra("isVarients", "yo");

                intent.putExtra("outlet_item_id", item.outlet_item_id);
                context.startActivity(intent);

                dialog.dismiss();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Lists one item's cart entries with their add-on choices and lets their quantities change in
     * place. Every change goes straight to OrderVarientzHome's entries and totals, then the outer
     * row at indx is rebound so its summed count updates.
     */
    private class PopUpMenuAdapter extends RecyclerView.Adapter {

        Context context;

        List<MenuItemModel> itemModelList;

        int indx;

        public PopUpMenuAdapter(Context context, List<MenuItemModel> itemModelList, int indx) {
            this.context = context;
            this.indx = indx;
            this.itemModelList = itemModelList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Popup rows inflate order_item_pop, a lighter layout than the main rows.
            return new MyViewHol(LayoutInflater.from(context).inflate(R.layout.order_item_pop, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final MyViewHol myViewHol = (MyViewHol) holder;

            myViewHol.foodItemName.setText(itemModelList.get(position).item_name);

            // The count text is seeded from the entry's item_qty, and the plus and minus handlers
            // below later read it back as the current value.
            myViewHol.itemCount.setText(String.valueOf(itemModelList.get(position).item_qty));

            // Builds the add-on summary as category name, colon, then comma-separated item names.
            // Categories follow the previous item's comma, so Sauce with Red and Hot, then Size
            // with Large, gives "Sauce: Red,Hot,Size: Large" once the final comma is cut.
            if (itemModelList.get(position).addOnlist.size() > 0) {
                String addOns = "";
                boolean isAddons = false;
                for (AddOnMainItem addOnMainItem : itemModelList.get(position).addOnlist) {
                    addOns = addOns + addOnMainItem.add_on_category_name + ": ";

                    for (AddOnItem addOnItem : addOnMainItem.addon_item) {
                        addOns = addOns + addOnItem.add_on_item_name + ",";
                        isAddons = true;
                    }

                    if (!isAddons) {
                        addOns = "";
                    }
                }

                if (addOns.endsWith(",")) {
                    addOns = addOns.substring(0, addOns.length() - 1);
                }

                if (isAddons) {
                    myViewHol.tv_details.setText(addOns);
                } else {
                    myViewHol.tv_details.setText("");
                }

            }

            // Each plus raises the shown count by one and adds one unit and the entry's totPrice
            // to both quantity and price totals in OrderVarientzHome. It then bumps that entry's
            // item_qty through the stored index, refreshes the cart view and rebinds the outer
            // row.
            myViewHol.add_item.setOnClickListener(v -> {

                myViewHol.itemCount.setText(String.valueOf(Integer.parseInt(myViewHol.itemCount.getText().toString()) + 1));

                OrderVarientzHome.totalQty += 1;
                OrderVarientzHome.totPrice += OrderVarientzHome.cartItemList.get(itemModelList.get(position).index).totPrice;
                OrderVarientzHome.listingtotalQty += 1;
                OrderVarientzHome.listingtotPrice += OrderVarientzHome.cartItemList.get(itemModelList.get(position).index).totPrice;
                OrderVarientzHome.cartItemList.get(itemModelList.get(position).index).item_qty += 1;
                OrderVarientzHome.updateCartView();
                VarientMenuAdapterHome.this.notifyItemChanged(indx);

            });

            // Does nothing at a shown count of 0, so neither the count nor the totals drop below
            // it. Otherwise it is the exact reverse of the plus handler.
            myViewHol.remove_item.setOnClickListener(v -> {
                if (Integer.parseInt(myViewHol.itemCount.getText().toString()) == 0) {
                    return;
                }

                myViewHol.itemCount.setText(String.valueOf(Integer.parseInt(myViewHol.itemCount.getText().toString()) - 1));
                OrderVarientzHome.listingtotalQty -= 1;
                OrderVarientzHome.listingtotPrice -= OrderVarientzHome.cartItemList.get(itemModelList.get(position).index).totPrice;
                OrderVarientzHome.totalQty -= 1;
                OrderVarientzHome.totPrice -= OrderVarientzHome.cartItemList.get(itemModelList.get(position).index).totPrice;
                OrderVarientzHome.cartItemList.get(itemModelList.get(position).index).item_qty -= 1;
                OrderVarientzHome.updateCartView();

                VarientMenuAdapterHome.this.notifyItemChanged(indx);
            });

        }

        @Override
        public int getItemCount() {
            return itemModelList.size();
        }

        /**
         * Holds the views of one order_item_pop row, looked up once per inflated view.
         */
        public class MyViewHol extends RecyclerView.ViewHolder {

            TextView itemCount;
            TextView foodItemName;
            ImageView remove_item;
            ImageView add_item;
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
     * Returns the cart entries whose outlet_item_id equals id, in cart order. Each one's index is
     * set to its position in the cart so popup edits reach the same element, and those indices
     * only hold until the cart list is reordered or shrunk.
     */
    public List<MenuItemModel> lastAddonItem(String id) {
        List<MenuItemModel> itemModels = new ArrayList<>();


        try {
            for (MenuItemModel menuItemModel : OrderVarientzHome.cartItemList) {
                if (menuItemModel.item_qty == 0) {
                    OrderVarientzHome.cartItemList.remove(menuItemModel);
                }
            }

        } catch (Exception e) {


        }

        for (int i = 0; i < OrderVarientzHome.cartItemList.size(); i++) {
            if (OrderVarientzHome.cartItemList.get(i).outlet_item_id.equals(id)) {
                OrderVarientzHome.cartItemList.get(i).index = i;
                itemModels.add(OrderVarientzHome.cartItemList.get(i));
            }
        }
        return itemModels;
    }


    /**
     * Shows the full stored description, newlines kept, under a fixed "Description" heading. The
     * dialog keeps Dialog's default cancelable setting, so back-press also closes it besides the
     * minimize text.
     */
    public void showPOpup(String det) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_see_more);

        TextView heading = dialog.findViewById(R.id.heading);
        TextView minimize = dialog.findViewById(R.id.popup_minimize);
        TextView txt = dialog.findViewById(R.id.txt);


        txt.setText(det);
        heading.setText("Description");


        minimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Caches every view of an order_item_new row so onBindViewHolder does no repeated lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout whole_view;
        LinearLayout addRemoveOrderButton;
        RelativeLayout addOrderToCartLayout;
        TextView addOrderButton, itemCount;
        TextView tv_details;
        TextView foodItemName;
        TextView mrp_price;
        TextView final_price;
        View divider;
        ImageView item_type;
        ImageView remove_item;
        ImageView add_item;
        TextView tv_addon;
        TextView is_custom;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The cart control container is found by the id addOrderToCart, and the permission
            // check in onBindViewHolder hides or shows it as one block.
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

}
