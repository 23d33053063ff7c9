/*
 * Binds menu items into RecyclerView rows that show a name, prices, a food type icon, a
 * customisation tag, a shortened description and cart controls. Each bind re-reads the stored
 * login JSON and derives the item's cart quantity from the static
 * OrderMainActivityHome.cartItemList. The plus and minus controls show only for users holding
 * pos_permission or settle_permission. Plain items are changed in the cart directly and the row is
 * rebound with notifyItemChanged, while items with variants or add-ons open OrderVarientzHome,
 * OrderAddOnHome or OrderSammaryHome instead. For add-on items already in the cart, a dialog edits
 * the quantity of the most recent matching cart entry, and when a changed item also appears in
 * fetureItemList a second refresh is requested from OrderMainActivityHome.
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
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.valteto.merchant.R;
import com.valteto.merchant.activities.billingTiles.OrderAddOnHome;
import com.valteto.merchant.activities.billingTiles.OrderMainActivityHome;
import com.valteto.merchant.activities.billingTiles.OrderSammaryHome;
import com.valteto.merchant.activities.billingTiles.OrderVarientzHome;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.utilities.App;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MenuItemAdapterHome extends RecyclerView.Adapter  {

    ViewAnimator viewAnimator;
    Context context;
    /**
     * The constructor stores the caller's list reference here, so the caller and this adapter
     * share one list; onBindViewHolder also writes item_qty back into its elements.
     */
    public List<MenuItemModel> item_list = new ArrayList<>();
    /**
     * Set from the constructor. It picks which refresh call follows a cart change and sets the
     * "fetureItem" extra sent to OrderVarientzHome: "ohyaah" when true, "nono" otherwise.
     */
    boolean isFeature = false;
    /**
     * Replaced on every bind by the user parsed from "user_data_valteto"; its details.permission
     * decides whether cart controls and row taps are active.
     */
    public UserLogin merchantDetails = new UserLogin();
    /**
     * Text style tier taken from the constructor argument i. Values 1 to 4 set the name colour and
     * text sizes in onBindViewHolder; any other value leaves the layout's own styling.
     */
    int label;

    public MenuItemAdapterHome(Context context, List<MenuItemModel> itemList, int i, boolean feature) {
        super();
        this.context = context;
        this.item_list = itemList;
        this.isFeature = feature;
        this.label = i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates order_item_new with attachToRoot false, because RecyclerView attaches the row
        // itself.
        View v = LayoutInflater.from(context).inflate(R.layout.order_item_new, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder myholder, final int position) {
        final MyViewHolder holder = (MyViewHolder) myholder;

        // user_data_valteto is read again and parsed from JSON on every bind. The permission checks
        // below need details.permission to be present.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);

        holder.foodItemName.setText(item_list.get(position).item_name);

        // Both price strings must parse as doubles, or parseDouble throws NumberFormatException
        // and the bind fails. "%.2f" turns "120" into "120.00" before it is passed to
        // App.getCurrencyStyle.
        holder.mrp_price.setText(App.getCurrencyStyle(String.format("%.2f", Double.parseDouble(item_list.get(position).item_marked_price))));
        holder.final_price.setText(App.getCurrencyStyle(String.format("%.2f", Double.parseDouble(item_list.get(position).item_selling_price))));

        Drawable veg = ContextCompat.getDrawable(context, R.drawable.food_type);
        Drawable nonVeg = ContextCompat.getDrawable(context, R.drawable.food_type2);

        // Type "1" gets the food_type2 drawable tinted "#269945", and type "2" gets the food_type
        // drawable tinted "#bf0828". Both drawables are built on every bind, even when the icon
        // ends up hidden.
        Drawable tintVeg = App.getItTint(veg, "#bf0828");
        Drawable tintNon = App.getItTint(nonVeg, "#269945");

        // Only the last row hides its divider. The else branch restores visibility on a holder
        // that was bound before.
        if (position == item_list.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The tag shows when either flag is exactly "1". Here equals is used, while the click
        // handlers below use equalsIgnoreCase.
        if (item_list.get(position).has_variants.equals("1") || item_list.get(position).has_addons.equals("1")) {
            holder.is_custom.setVisibility(View.VISIBLE);
        } else {
            holder.is_custom.setVisibility(View.GONE);
        }

        // Any type other than "1" or "2" hides the icon.
        if (item_list.get(position).type.equals("1")) {
            holder.item_type.setVisibility(View.VISIBLE);
            holder.item_type.setImageDrawable(tintNon);

        } else if (item_list.get(position).type.equals("2")) {
            holder.item_type.setVisibility(View.VISIBLE);
            holder.item_type.setImageDrawable(tintVeg);
        } else {
            holder.item_type.setVisibility(View.GONE);
        }


        // Higher tiers use the darker-numbered colour and smaller sizes; the description size
        // steps down with the name size, one size below it.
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

        // quantity of this item already in the cart: variants and add-ons are summed, a plain item takes its first cart entry
        int quantity = 0;
        if (OrderMainActivityHome.cartItemList.size() > 0){
            if (item_list.get(position).has_variants.equals("1")) {
                if(iContainVarient(item_list.get(position).item_id)){
                    // For example, two cart entries with base_item_id "7" and qty 2 and 1 give
                    // quantity 3 for variant item "7".
                    for (int i = 0; i < OrderMainActivityHome.cartItemList.size(); i++) {
                        if (OrderMainActivityHome.cartItemList.get(i).base_item_id.equals(item_list.get(position).item_id)) {
                            quantity = quantity + OrderMainActivityHome.cartItemList.get(i).item_qty;
                        }
                    }
                }
            } else if (item_list.get(position).has_addons.equals("1")) {
                if(iContain(item_list.get(position).item_id)){
                    for (int i = 0; i < OrderMainActivityHome.cartItemList.size(); i++) {
                        if (OrderMainActivityHome.cartItemList.get(i).item_id.equals(item_list.get(position).item_id)) {
                            quantity = quantity + OrderMainActivityHome.cartItemList.get(i).item_qty;
                        }
                    }
                }

            } else {
                if (iContain(item_list.get(position).item_id)) {
                    for (int i = 0; i < OrderMainActivityHome.cartItemList.size(); i++) {
                        if (OrderMainActivityHome.cartItemList.get(i).item_id.equals(item_list.get(position).item_id)) {
                            // The break keeps the first matching entry's item_qty, so a second
                            // entry with the same item_id is not added in.
                            quantity = OrderMainActivityHome.cartItemList.get(i).item_qty;
                            break;
                        }
                    }
                }
            }
        }

        // Without either permission the whole cart area is hidden, and the row tap handler further
        // down opens customisation screens instead.
        if (merchantDetails.details.permission.contains("pos_permission") || merchantDetails.details.permission.contains("settle_permission")) {
            holder.addOrderToCartLayout.setVisibility(View.VISIBLE);

            // Writes the derived count back into the shared list item, so later reads of item_qty
            // from item_list see the cart quantity. This happens only for permitted users.
            item_list.get(position).item_qty = quantity;

            // Zero shows the single add button; any positive count shows the plus and minus group
            // with the number.
            if (quantity > 0) {
                holder.itemCount.setText(String.valueOf(quantity));
                holder.addOrderButton.setVisibility(View.GONE);
                holder.addRemoveOrderButton.setVisibility(View.VISIBLE);
            } else {
                holder.addOrderButton.setVisibility(View.VISIBLE);
                holder.addRemoveOrderButton.setVisibility(View.GONE);
            }

        } else {
            holder.addOrderToCartLayout.setVisibility(View.GONE);
        }


        // Copied into a final local so the add_item lambda can read the quantity as it was at bind
        // time. It changes only when the row is bound again.
        final int finalQuantity = quantity;

        // Every listener captures the bind-time position and indexes item_list with it. Each cart
        // change calls notifyItemChanged, so the row binds again and gets fresh listeners.
        holder.addOrderButton.setOnClickListener(view -> {

            if (item_list.get(position).has_variants.equalsIgnoreCase("1")) {
                // Disabling the button for 500 ms makes further taps in that window do nothing, so
                // one tap starts one screen.
                holder.addOrderButton.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.addOrderButton.setEnabled(true);
                    }
                }, 500);

                Intent intent = new Intent(context, OrderVarientzHome.class);
                intent.putExtra("fetureItem", isFeature ? "ohyaah" : "nono");
                intent.putExtra("outlet", OrderMainActivityHome.outletId);
                intent.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                context.startActivity(intent);
            } else if (item_list.get(position).has_addons.equalsIgnoreCase("1")) {

                holder.addOrderButton.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.addOrderButton.setEnabled(true);
                    }
                }, 500);

                Intent intent = new Intent(context, OrderAddOnHome.class);
                intent.putExtra("outlet", OrderMainActivityHome.outletId);
                intent.putExtra("isVarients", "bo");
                intent.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                context.startActivity(intent);
            } else if (!item_list.get(position).has_addons.equalsIgnoreCase("1") && !item_list.get(position).has_variants.equalsIgnoreCase("1")) {


                OrderMainActivityHome.addToCart(item_list.get(position));

                // Rebinding this row recomputes quantity from cartItemList and switches between
                // the add button and the counter.
                notifyItemChanged(position);
                // If the item is also in fetureItemList, a second refresh is requested with its
                // outlet_item_id: refrshAllItemz when this adapter has isFeature true, and
                // refrshAdapter otherwise.
                if (isInFeture(item_list.get(position).item_id)) {
                    if (isFeature) {
                        OrderMainActivityHome.refrshAllItemz(item_list.get(position).outlet_item_id);
                    } else {
                        OrderMainActivityHome.refrshAdapter(item_list.get(position).outlet_item_id);
                    }
                }
            }
        });


        // The plus button repeats the add path with one difference. An add-on item whose bind-time
        // quantity is above 0 opens the confrm dialog for its latest cart entry instead of a new
        // add-on screen.
        holder.add_item.setOnClickListener(view -> {
            if (item_list.get(position).has_variants.equalsIgnoreCase("1")) {
                holder.addOrderButton.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.addOrderButton.setEnabled(true);
                    }
                }, 500);

                Intent intent = new Intent(context, OrderVarientzHome.class);
                intent.putExtra("outlet", OrderMainActivityHome.outletId);
                intent.putExtra("fetureItem", isFeature ? "ohyaah" : "nono");
                intent.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);

                context.startActivity(intent);
            } else if (item_list.get(position).has_addons.equalsIgnoreCase("1")) {

                holder.addOrderButton.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.addOrderButton.setEnabled(true);
                    }
                }, 500);


                if (finalQuantity > 0) {
                    confrm(item_list.get(position), position);
                } else {
                    Intent intent = new Intent(context, OrderAddOnHome.class);
                    intent.putExtra("outlet", OrderMainActivityHome.outletId);
                    intent.putExtra("isVarients", "bo");
                    intent.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                    context.startActivity(intent);
                }
            } else if (!item_list.get(position).has_addons.equalsIgnoreCase("1") && !item_list.get(position).has_variants.equalsIgnoreCase("1")) {


                OrderMainActivityHome.addToCart(item_list.get(position));

                notifyItemChanged(position);
                if (isInFeture(item_list.get(position).item_id)) {
                    if (isFeature) {
                        OrderMainActivityHome.refrshAllItemz(item_list.get(position).outlet_item_id);
                    } else {
                        OrderMainActivityHome.refrshAdapter(item_list.get(position).outlet_item_id);
                    }
                }
            }
        });

        // The minus button does not decrement customised items in place. Variant items reopen
        // OrderVarientzHome, and add-on items open OrderSammaryHome.
        holder.remove_item.setOnClickListener(view -> {
            if (item_list.get(position).has_variants.equalsIgnoreCase("1")) {

                holder.remove_item.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.remove_item.setEnabled(true);
                    }
                }, 500);

                Intent intent = new Intent(context, OrderVarientzHome.class);
                intent.putExtra("outlet", OrderMainActivityHome.outletId);
                intent.putExtra("fetureItem", isFeature ? "ohyaah" : "nono");
                intent.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);

                context.startActivity(intent);
            } else if (item_list.get(position).has_addons.equalsIgnoreCase("1")) {

                holder.remove_item.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.remove_item.setEnabled(true);
                    }
                }, 500);

                Intent intent = new Intent(context, OrderSammaryHome.class);
                intent.putExtra("outlet", OrderMainActivityHome.outletId);
                intent.putExtra("isVarients", "bo");
                // "gmsmodel" carries gmsModel, while "ochrge" and "tax" carry other_final_list and
                // tax_final serialised to JSON with Gson.
                intent.putExtra("gmsmodel", OrderMainActivityHome.gmsModel);
                intent.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                intent.putExtra("ochrge", new Gson().toJson(OrderMainActivityHome.other_final_list));
                intent.putExtra("tax", new Gson().toJson(OrderMainActivityHome.tax_final));
                context.startActivity(intent);
            } else if (!item_list.get(position).has_variants.equalsIgnoreCase("1")) {
                // The count is read back from the row's text, which bind set from the derived
                // quantity, and parseInt throws if that text is not a number. At 1 or below the
                // row switches to the add button at once, before notifyItemChanged rebinds it.
                if (Integer.parseInt(holder.itemCount.getText().toString()) > 1) {
                    OrderMainActivityHome.removeFromCart(item_list.get(position));
                } else {
                    OrderMainActivityHome.removeFromCart(item_list.get(position));
                    holder.addOrderButton.setVisibility(View.VISIBLE);
                    holder.addRemoveOrderButton.setVisibility(View.GONE);
                }

                notifyItemChanged(position);
                if (isInFeture(item_list.get(position).item_id)) {
                    if (isFeature) {
                        OrderMainActivityHome.refrshAllItemz(item_list.get(position).outlet_item_id);
                    } else {
                        OrderMainActivityHome.refrshAdapter(item_list.get(position).outlet_item_id);
                    }
                }
            }

        });

        // Replacing each newline with a space keeps the length equal to the raw description. As a
        // result, the 70-character test here and in the description tap handler agree.
        String details = item_list.get(position).description.replace("\n", " ");

        // Text longer than 70 characters shows its first 65 plus "..More". A 100-character
        // description becomes 65 + 6 = 71 characters, and the link colour and bold cover positions
        // 65 to 71, which is the "..More" part.
        if (details.length() > 70) {
            String finalText = details.substring(0, 65) + "..More";
            SpannableString ss = new SpannableString(finalText);

            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.linkClor)), finalText.length() - "..More".length(), finalText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), finalText.length() - "..More".length(), finalText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_details.setText(ss);
        } else holder.tv_details.setText(details);

        // Row taps act only for users with neither permission, who have no cart controls. They
        // open the variant or add-on screen; a plain item tap does nothing.
        holder.whole_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!merchantDetails.details.permission.contains("pos_permission") && !merchantDetails.details.permission.contains("settle_permission")) {


                    // The same 500 ms disable keeps a quick second tap from opening the screen
                    // twice.
                    holder.whole_view.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.whole_view.setEnabled(true);
                        }
                    }, 500);

                    // This second check serialises
                    // OrderMainActivityHome.merchantDetails.details.permission to JSON and
                    // searches that text for "pos_permission". It is separate from the copy parsed
                    // in this bind.
                    if (!new Gson().toJson(OrderMainActivityHome.merchantDetails.details.permission).contains("pos_permission")) {
                        if (item_list.get(position).has_variants.equalsIgnoreCase("1")) {
                            Intent intent = new Intent(context, OrderVarientzHome.class);
                            intent.putExtra("outlet", OrderMainActivityHome.outletId);
                            intent.putExtra("fetureItem", isFeature ? "ohyaah" : "nono");
                            intent.putExtra("outlet_item_id", item_list.get(position).outlet_item_id);
                            context.startActivity(intent);
                        } else if (item_list.get(position).has_addons.equalsIgnoreCase("1")) {
                            Intent intent = new Intent(context, OrderAddOnHome.class);
                            intent.putExtra("outlet", OrderMainActivityHome.outletId);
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

                // Tapping the description disables addOrderButton for 100 ms. The full text, with
                // newlines kept, opens in a popup only when it was shortened.
                holder.addOrderButton.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.addOrderButton.setEnabled(true);
                    }
                }, 100);

                if (item_list.get(position).description.length() > 70) {
                    showPOpup(item_list.get(position).description);
                }
            }
        });

        // Variant items hide both prices. Other items always show the selling price, and show the
        // marked price only when App.str2int ranks it higher, for example marked "150" over
        // selling "120".
        if (item_list.get(position).has_variants.equals("1")) {
            holder.mrp_price.setVisibility(View.GONE);
            holder.final_price.setVisibility(View.GONE);
        } else {
            holder.final_price.setVisibility(View.VISIBLE);

            if (App.str2int(item_list.get(position).item_marked_price) > App.str2int(item_list.get(position).item_selling_price)) {
                holder.mrp_price.setVisibility(View.VISIBLE);
                // The strike-through flag is ORed into the current paint flags, so the other flags
                // stay set.
                holder.mrp_price.setPaintFlags(holder.mrp_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.mrp_price.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    /**
     * Searches the whole cart case-insensitively for an entry whose item_id matches id. It stops
     * at the first hit and returns false for an empty cart.
     */
    public boolean iContain(String id) {
        boolean contain = false;
        for (MenuItemModel item : OrderMainActivityHome.cartItemList) {
            if (item.item_id.equalsIgnoreCase(id)) {
                contain = true;
                break;
            }
        }
        return contain;
    }

    /**
     * Runs the same search on base_item_id, the field the variant quantity loop matches against
     * the menu item's item_id.
     */
    public boolean iContainVarient(String id) {
        boolean contain = false;
        for (MenuItemModel item : OrderMainActivityHome.cartItemList) {
            if (item.base_item_id.equalsIgnoreCase(id)) {
                contain = true;
                break;
            }
        }
        return contain;
    }

    /**
     * Shows a non-cancellable dialog that edits the latest cart entry for this item's
     * outlet_item_id. Each plus or minus tap writes to the cart at once, and cancel dismisses the
     * dialog after opening OrderAddOnHome for a new customisation.
     */
    private void confrm(MenuItemModel obj, int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_add_item);
        dialog.setCancelable(false);

        // lastAddonItem also stores the entry's cart position in itemModel.index, which the plus
        // and minus handlers below use to reach the entry.
        final MenuItemModel itemModel = lastAddonItem(obj.outlet_item_id);
        TextView foodItemName_tv = dialog.findViewById(R.id.foodItemName);
        TextView send = dialog.findViewById(R.id.send);
        TextView itemCount = dialog.findViewById(R.id.itemCount);

        TextView cancel = dialog.findViewById(R.id.cancel);

        final ImageView addImg = dialog.findViewById(R.id.add_item);
        final ImageView removeImg = dialog.findViewById(R.id.remove_item);

        foodItemName_tv.setText(itemModel.item_name);
        itemCount.setText(String.valueOf(itemModel.item_qty));
        TextView tv_details = dialog.findViewById(R.id.tv_details);

        // For example, category Size with Large and category Sauce with Mayo and Chili give "Size:
        // Large,Sauce: Mayo,Chili" once the trailing comma is cut. If the last category has no
        // items, the text ends in ": " and the whole line is blanked.
        if (itemModel.addOnlist.size() > 0) {
            String det = "";
            for (AddOnMainItem main : itemModel.addOnlist) {
                det = det + main.add_on_category_name + ": ";
                for (AddOnItem sub : main.addon_item) {
                    det = det + sub.add_on_item_name + ",";
                }
            }
            if (det.endsWith(","))
                det = det.substring(0, det.length() - 1);
            tv_details.setText(det);
            if (det.endsWith(": ")) tv_details.setText("");

        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, OrderAddOnHome.class);
                intent.putExtra("outlet", OrderMainActivityHome.outletId);
                intent.putExtra("isVarients", "bo");
                intent.putExtra("outlet_item_id", itemModel.outlet_item_id);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        // Each tap raises the dialog count, totalQty by 1, totPrice by the entry's totPrice and
        // the entry's item_qty by 1. It then updates the cart view and rebinds this row.
        addImg.setOnClickListener(view -> {
            itemCount.setText(String.valueOf(Integer.parseInt(itemCount.getText().toString()) + 1));

            OrderMainActivityHome.totalQty += 1;
            OrderMainActivityHome.totPrice += OrderMainActivityHome.cartItemList.get(itemModel.index).totPrice;

            OrderMainActivityHome.cartItemList.get(itemModel.index).item_qty += 1;

            OrderMainActivityHome.updateCartView();
            notifyItemChanged(position);
            if (isInFeture(itemModel.item_id)) {
                if (isFeature) {
                    OrderMainActivityHome.refrshAllItemz(itemModel.outlet_item_id);
                } else {
                    OrderMainActivityHome.refrshAdapter(itemModel.outlet_item_id);
                }
            }
        });

        removeImg.setOnClickListener(view -> {
            // The count never goes below 1 here. Removing the entry entirely needs the summary
            // screen opened by the row's minus button.
            if (Integer.parseInt(itemCount.getText().toString()) == 1)
                return;

            itemCount.setText(String.valueOf(Integer.parseInt(itemCount.getText().toString()) - 1));
            OrderMainActivityHome.totalQty -= 1;
            // Mirrors the plus handler: each tap subtracts the entry's totPrice once and lowers
            // totalQty and item_qty by 1.
            OrderMainActivityHome.totPrice = OrderMainActivityHome.totPrice - OrderMainActivityHome.cartItemList.get(itemModel.index).totPrice;
            OrderMainActivityHome.cartItemList.get(itemModel.index).item_qty -= 1;
            OrderMainActivityHome.updateCartView();
            notifyItemChanged(position);

            if (isInFeture(itemModel.item_id)) {
                if (isFeature) {
                    OrderMainActivityHome.refrshAllItemz(itemModel.outlet_item_id);
                } else {
                    OrderMainActivityHome.refrshAdapter(itemModel.outlet_item_id);
                }
            }

        });



        // Send only dismisses the dialog, because every tap has already updated the cart.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Walks cartItemList from the end, so the most recently added entry with this outlet_item_id
     * wins. It records that position in the entry's index field and returns the entry, or a new
     * empty MenuItemModel if none matches. Each index it visits is logged at error level.
     */
    public MenuItemModel lastAddonItem(String id) {
        MenuItemModel bd = new MenuItemModel();

        for (int loop = OrderMainActivityHome.cartItemList.size() - 1; loop >= 0; loop--) {
            Log.e("loop val", String.valueOf(loop));

            if (OrderMainActivityHome.cartItemList.get(loop).outlet_item_id.equals(id)) {

                OrderMainActivityHome.cartItemList.get(loop).index = loop;

                bd = OrderMainActivityHome.cartItemList.get(loop);
                break;
            }
        }
        return bd;
    }

    /**
     * Shows the full description under the heading "Description", and the popup_minimize view
     * closes it.
     */
    public void showPOpup(String detaialsString) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_see_more);
        TextView head = dialog.findViewById(R.id.heading);
        TextView minimize = dialog.findViewById(R.id.popup_minimize);

        TextView text = dialog.findViewById(R.id.txt);
        text.setText(detaialsString);

        head.setText("Description");
        minimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Holds a row's views, looked up once per holder so that binds do not repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView foodItemName, tv_details, addOrderButton, itemCount, final_price, mrp_price, is_custom;
        ImageView item_type, remove_item, add_item;
        View divider;
        RelativeLayout addOrderToCartLayout;
        LinearLayout addRemoveOrderButton, whole_view;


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

    /**
     * Checks for an exact, case-sensitive item_id match in OrderMainActivityHome.fetureItemList.
     * The cart-change handlers use it to decide whether a second refresh is needed.
     */
    boolean isInFeture(String id) {
        for (MenuItemModel item : OrderMainActivityHome.fetureItemList) {
            if (item.item_id.equals(id)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returning the position gives every row its own view type. The recycled view pool therefore
     * only hands a holder back to the same position, and rows never share holders.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
