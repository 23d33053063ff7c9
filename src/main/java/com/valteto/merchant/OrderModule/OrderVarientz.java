/*
 * Shows the variants of one outlet item fetched from the server and lets the user change their
 * cart quantities and add-ons before handing the result back to OrderMainActivity. onCreate copies
 * the main activity's cart into the static cartItemList and its totals into listingtotalQty and
 * listingtotPrice, while getData loads the variants and seeds totalQty and totPrice from matching
 * cart entries. The static addToCart, removeFromCart and addAddon methods are reached without an
 * instance; each adjusts both pairs of totals together and calls updateCartView to redraw the
 * footer and list. Confirming writes the non-empty entries and the listing totals back to
 * OrderMainActivity, and leaving through onBackPressed resets the shared statics.
 */
package com.valteto.merchant.OrderModule;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.OrderModule.Adapter.VarientMenuAdapter;
import com.valteto.merchant.OrderModule.Model.AddOnItem;
import com.valteto.merchant.OrderModule.Model.MenuItemModel;
import com.valteto.merchant.OrderModule.Model.MenuVArientResponceModel;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderVarientz extends BaseActivity {
    /**
     * Parsed from the stored login JSON; its merchant ID is the first argument of the variant
     * request.
     */
    private UserLogin merchantDetails;
    RecyclerView recyclerView;
    /**
     * Static so the static cart methods can reach the adapter and footer views; they point at
     * whichever instance last ran onCreate or getData.
     */
    static VarientMenuAdapter adapter;
    static LinearLayout confirm_cart,addItemToCart_lay;
    static TextView item_cart, value_cart;
    EditText search_item_in_menu;
    /**
     * totPrice and totalQty count only the variants of this item; they are seeded in getData and
     * changed by the cart methods.
     */
    public static Double totPrice = 0.0;
    public static int totalQty = 0;
    public static String outletId = "";
    /**
     * The working copy of the cart, separate from OrderMainActivity.cartItemList until the confirm
     * button copies it back.
     */
    public static List<MenuItemModel> cartItemList = new ArrayList<>();
    /**
     * The variants currently listed, kept so addAddon can clone one when no cart entry matches.
     */
    public static List<MenuItemModel> totalItemList = new ArrayList<>();
    public static boolean istoRefrsh;
    /**
     * Whole-cart totals, started from OrderMainActivity's totals and moved in step with totalQty
     * and totPrice.
     */
    public static Double listingtotPrice = 0.0;
    public static int listingtotalQty = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_varient);
        recyclerView = findViewById(R.id.recyclerView);
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        confirm_cart = findViewById(R.id.confirm_cart);
        item_cart = findViewById(R.id.item_cart);
        value_cart = findViewById(R.id.value_cart);
        search_item_in_menu = findViewById(R.id.search_item_in_menu);
        addItemToCart_lay = findViewById(R.id.addItemToCart_lay);
        ImageView back = findViewById(R.id.back);

        back.setOnClickListener(view -> onBackPressed());
        outletId = getIntent().getStringExtra("outlet");
        getData();
        OrderMainActivity.istoRefrsh = true;
        // Serialising the main cart and parsing it back yields new MenuItemModel objects, so
        // quantity edits here leave the main list untouched until confirm.
        Gson gson = new Gson();
        String listjson = gson.toJson(OrderMainActivity.cartItemList);
        Type type = new TypeToken<ArrayList<MenuItemModel>>() {
        }.getType();
        cartItemList = gson.fromJson(listjson, type);
        listingtotalQty = OrderMainActivity.totalQty;
        listingtotPrice = OrderMainActivity.totPrice;

        confirm_cart.setOnClickListener(view -> {
            // Disabled at once so a second tap cannot run the hand-back twice.
            confirm_cart.setEnabled(false);
            OrderMainActivity.cartItemList.clear();
            try {
                // Walking the list from the end lets every zero-quantity entry be dropped
                // without skipping any.
                for (int i = cartItemList.size() - 1; i >= 0; i--) {
                    if (cartItemList.get(i).item_qty == 0)
                        cartItemList.remove(i);
                }
            }catch (Exception e){}
            // The main list was cleared first, so afterwards it holds exactly the surviving
            // entries.
            OrderMainActivity.cartItemList.addAll(cartItemList);
            OrderMainActivity.totalQty = listingtotalQty;
            OrderMainActivity.totPrice = listingtotPrice;
            // After the hand-back, every static total and the working list start from zero for the
            // next item opened.
            totPrice = 0.0;
            cartItemList.clear();
            outletId = "";
            totalQty = 0;
            listingtotalQty = 0;
            listingtotPrice =0.0;
            OrderMainActivity.updateCartView();
            onBackPressed();
        });

    }

    private void getData() {
        // The progress dialog is hidden in both the response and the failure callback.
        showDialog(this);
        Call<MenuVArientResponceModel> call = new ApiManager().service.getMenuVarient(merchantDetails.details.merchantID, getIntent().getStringExtra("outlet"),
                getIntent().getStringExtra("outlet_item_id"));
        call.enqueue(new Callback<MenuVArientResponceModel>() {
            @Override
            public void onResponse(Call<MenuVArientResponceModel> call, Response<MenuVArientResponceModel> responseData) {
                hideDialog();
                if (responseData.isSuccessful()) {
                    if (!responseData.body().error) {
                        List<MenuItemModel> tempList = new ArrayList<>();
                        // The extra "fetureItem" equal to "ohyaah" keeps only variants whose
                        // has_featured is "1"; any other value keeps every variant.
                        if (!getIntent().getStringExtra("fetureItem").equals("ohyaah")) {
                            tempList.addAll(responseData.body().variant);
                        } else {
                            for (MenuItemModel menuItemModel : responseData.body().variant) {
                                if (menuItemModel.has_featured.equals("1")) {
                                    tempList.add(menuItemModel);
                                }
                            }
                        }

                        // Each variant takes the quantity of the cart entry with the same item_id,
                        // and the totals add that entry's unit price times its quantity; an entry
                        // with totPrice 50 and item_qty 2 adds 2 to totalQty and 100 to totPrice.
                        for (MenuItemModel m : tempList) {
                            for (int i = 0; i < OrderMainActivity.cartItemList.size(); i++) {
                                if (m.item_id.equals(OrderMainActivity.cartItemList.get(i).item_id)) {
                                    m.item_qty = OrderMainActivity.cartItemList.get(i).item_qty;
                                    totalQty += m.item_qty;
                                    totPrice += OrderMainActivity.cartItemList.get(i).totPrice * m.item_qty;
                                }
                            }
                        }
                        // With no carted variants the footer is hidden; otherwise it shows the
                        // count and raw price total.
                        if (totalQty == 0) {
                            addItemToCart_lay.setVisibility(View.GONE);
                        } else {
                            item_cart.setText(String.valueOf(totalQty) + " Items- ");
                            value_cart.setText(String.valueOf(totPrice));
                            addItemToCart_lay.setVisibility(View.VISIBLE);
                        }
                        if (tempList.size() == 0) {
                            showToast("No Items Found");
                            finish();
                        }
                        // The listed variants are copied into totalItemList, while the adapter
                        // receives tempList itself, holding the same objects whose item_qty was
                        // just set.
                        totalItemList.clear();
                        totalItemList.addAll(tempList);
                        recyclerView.setLayoutManager(new LinearLayoutManager(OrderVarientz.this));
                        adapter = new VarientMenuAdapter(OrderVarientz.this, tempList, 1);
                        recyclerView.setAdapter(adapter);
                    } else {
                        showToast(responseData.body().message);
                    }
                } else {
                    showMyError();
                }
            }

            @Override
            public void onFailure(Call<MenuVArientResponceModel> call, Throwable t) {
                showApiFailure();
                hideDialog();
            }
        });

    }

    /**
     * A matching item_id adds one to that entry and adds the selling price to both totals; a
     * selling price "40.5" raises totPrice by 40.5 and stores 40.5 as the entry's unit price.
     */
    public static void addToCart(MenuItemModel item) {
        addItemToCart_lay.setVisibility(View.VISIBLE);
        for (int i = 0; i < cartItemList.size(); i++) {
            if (item.item_id.equals(cartItemList.get(i).item_id)) {
                cartItemList.get(i).item_qty = cartItemList.get(i).item_qty + 1;
                totPrice += Double.parseDouble(item.item_selling_price);
                cartItemList.get(i).totPrice = Double.parseDouble(item.item_selling_price);
                totalQty++;
                listingtotalQty++;
                listingtotPrice+=cartItemList.get(i).totPrice;

                updateCartView();
                return;
            }
        }
        // A new entry is the passed item object itself, so its quantity and the listed row's
        // quantity are one object.
        item.item_qty = 1;
        cartItemList.add(item);
        totalQty++;
        totPrice += Double.parseDouble(item.item_selling_price);
        item.totPrice = Double.parseDouble(item.item_selling_price);
        listingtotalQty++;
        listingtotPrice+=item.totPrice;
        updateCartView();
    }

    /**
     * Subtracts the entry's stored unit price from both totals and lowers its quantity, removing
     * the entry when it drops out of the cart.
     */
    public static void removeFromCart(MenuItemModel item) {
        for (int i = 0; i < cartItemList.size(); i++) {
            if (item.item_id.equals(cartItemList.get(i).item_id)) {
                totalQty--;
                totPrice -= cartItemList.get(i).totPrice;
                listingtotalQty--;
                listingtotPrice-=cartItemList.get(i).totPrice;

                // The check reads the quantity of the passed item, not of the matched cart entry.
                if (item.item_qty == 1) {
                    cartItemList.get(i).item_qty = cartItemList.get(i).item_qty - 1;
                    cartItemList.remove(cartItemList.get(i));
                } else {
                    cartItemList.get(i).item_qty = cartItemList.get(i).item_qty - 1;
                }
                updateCartView();
                break;
            }
        }
        updateCartView();
    }

    /**
     * Uses "Item" only for a count of exactly 1, and "Items" for 0 or more than 1.
     */
    public static void updateCartView() {
        if (totalQty == 1) {
            item_cart.setText(String.valueOf(totalQty) + " Item- ");
        } else {
            item_cart.setText(String.valueOf(totalQty) + " Items- ");
        }
        // The total is formatted to two decimals first, so 12.5 becomes "12.50" before
        // App.getCurrencyStyle styles it.
        value_cart.setText(App.getCurrencyStyle(String.format("%.2f", totPrice)));
        addItemToCart_lay.setVisibility(View.VISIBLE);
        // The list refresh is posted 10 ms later on the calling thread's looper, so the adapter
        // must already exist by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 10);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the working cart, the listed variants and the outlet ID when the activity is
        // destroyed.
        totPrice = 0.0;
        cartItemList.clear();
        totalItemList.clear();
        outletId = "";
    }

    /**
     * Adds one unit of the item with the given outlet_item_id carrying the given add-on groups,
     * either to an existing cart line or as a new line whose unit price includes the add-ons.
     */
    public static void addAddon(List<AddOnMainItem> addOnlist, String outlet_item_id) {
        // Returns -1 whenever the first argument has the given outlet_item_id and 0 otherwise.
        Comparator<MenuItemModel> comparator = new Comparator<MenuItemModel>() {
            @Override
            public int compare(MenuItemModel o1, MenuItemModel o2) {
                if (o1.outlet_item_id.equals(outlet_item_id))
                    return -1;
                else
                    return 0;
            }
        };
        // Only the first cart entry with this outlet_item_id is considered, since both of its
        // branches return.
        for (MenuItemModel m : cartItemList) {
            if (m.outlet_item_id.equals(outlet_item_id)) {
                if(addOnlist.iterator().equals(m.addOnlist.iterator())){
                    m = cartItemList.get(cartItemList.indexOf(m));
                    m.item_qty = m.item_qty + 1;
                    totPrice += cartItemList.get(cartItemList.indexOf(m)).totPrice;
                    totalQty++;
                    listingtotalQty++;
                    listingtotPrice+=cartItemList.get((cartItemList.indexOf(m))).totPrice;
                    updateCartView();
                    return;
                }
                // A Gson round trip clones the entry, so the new line gets its own add-on list and
                // quantity while the original line stays unchanged.
                MenuItemModel temp = new MenuItemModel();
                Gson gson = new Gson();
                String jsn = gson.toJson(m);
                temp = gson.fromJson(jsn, MenuItemModel.class);
                temp.addOnlist.clear();
                temp.addOnlist.addAll(addOnlist);
                temp.item_qty = 1;
                // Unit price is the base selling price plus every chosen add-on price, computed by
                // getAddonAddedvalue.
                temp.totPrice = getAddonAddedvalue(temp.addOnlist,temp.item_selling_price);
                totPrice +=temp.totPrice;
                totalQty++;
                listingtotalQty++;
                listingtotPrice+=temp.totPrice;
                cartItemList.add(temp);
                updateCartView();
                return;
            }
        }
        // With no matching cart entry, the sorted variant list supplies its first element as the
        // template for the new line.
        Collections.sort(totalItemList,comparator);
        MenuItemModel temp = new MenuItemModel();
        Gson gson = new Gson();
        String jsn = gson.toJson(totalItemList.get(0));
        temp = gson.fromJson(jsn, MenuItemModel.class);
        temp.item_qty = 1;
        temp.addOnlist.clear();
        temp.addOnlist.addAll(addOnlist);
        temp.totPrice = getAddonAddedvalue(temp.addOnlist,temp.item_selling_price);
        totPrice +=temp.totPrice;
        totalQty++;
        listingtotalQty++;
        listingtotPrice+=temp.totPrice;
        cartItemList.add(temp);
        updateCartView();
    }

    @Override
    public void onBackPressed() {
        // After the parent handles back, the working cart and all counters are reset so the next
        // variant screen starts empty.
        super.onBackPressed();
        totPrice = 0.0;
        cartItemList.clear();
        outletId = "";
        totalQty = 0;
        listingtotalQty = 0;
        listingtotPrice =0.0;
    }

    /**
     * Sums add_on_item_price over every item in every group, then adds the base price; base "100"
     * with add-ons "10" and "15" gives 125.0, and an empty list returns the base alone.
     */
    public static double getAddonAddedvalue(List<AddOnMainItem> addOnlist,String price) {
        double add =0;
        for (AddOnMainItem addon : addOnlist) {
            for (AddOnItem item : addon.addon_item) {
                add += Double.parseDouble(item.add_on_item_price);
            }
        }
        add = add + Double.parseDouble(price);
        return add;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When istoRefrsh is set, the list is redrawn once and the flag is cleared.
        if(istoRefrsh) {
            adapter.notifyDataSetChanged();
            istoRefrsh=false;
        }
    }
}
