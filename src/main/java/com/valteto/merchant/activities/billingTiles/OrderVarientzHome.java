/*
 * Lets the user change cart quantities for the variants of one outlet menu item, working on a
 * private copy of OrderMainActivityHome's cart. onCreate deep-copies the main cart and its totals
 * into static fields, and getData loads the variants and seeds the cart bar's totals from matching
 * lines. The static addToCart, removeFromCart and addAddon methods change the copy and both sets
 * of totals, then call updateCartView. The confirm button writes the copy and the listing totals
 * back to the main screen. Leaving by back or confirm resets the static state, and the static view
 * and adapter fields must be set by a loaded screen before the static methods run.
 */
package com.valteto.merchant.activities.billingTiles;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.OrderModule.AddOnMainItem;
import com.valteto.merchant.OrderModule.Model.AddOnItem;
import com.valteto.merchant.OrderModule.Model.MenuItemModel;
import com.valteto.merchant.OrderModule.Model.MenuVArientResponceModel;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.activities.billingTiles.adapter.VarientMenuAdapterHome;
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

public class OrderVarientzHome extends BaseActivity {
    RecyclerView recyclerView;
    static  LinearLayout addItemToCart_lay;
    static  TextView item_cart;
    static  TextView value_cart;
   static  LinearLayout confirm_cart;
    private UserLogin merchantDetails;
    /**
     * Bar totals for this screen: getData starts them from only those main-cart lines that match a
     * loaded variant, and each add or remove changes them.
     */
    public static Double totPrice = 0.0;
    public static int totalQty = 0;
    public static String outletId = "";
    /**
     * Working copy of the main cart; each line's totPrice is a unit price (base plus add-ons), so
     * a line's value is totPrice times item_qty.
     */
    public static List<MenuItemModel> cartItemList=new ArrayList<>() ;
  /**
   * Every variant shown, kept for addAddon's lookup when no cart line matches.
   */
  public static List<MenuItemModel> totalItemList=new ArrayList<>() ;
    EditText search_item_in_menu;
    static VarientMenuAdapterHome adapter;
    /**
     * Totals for the whole cart, started from the main screen's totals; on confirm they become the
     * main screen's totals.
     */
    public static Double listingtotPrice = 0.0;
    public static int listingtotalQty = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_varient);
        recyclerView=findViewById(R.id.recyclerView);
        // Merchant details come from the stored JSON, and getData needs details.merchantID from
        // it.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        confirm_cart=findViewById(R.id.confirm_cart);
        item_cart=findViewById(R.id.item_cart);
        value_cart=findViewById(R.id.value_cart);
        search_item_in_menu=findViewById(R.id.search_item_in_menu);
          addItemToCart_lay=findViewById(R.id.addItemToCart_lay);
        ImageView back= findViewById(R.id.back);
        back.setOnClickListener(view -> {
            onBackPressed();
        });
        outletId = getIntent().getStringExtra("outlet");
        getData();
        OrderMainActivityHome.istoRefrsh=true;
        // deep copy of the main cart so edits here stay local until confirmed
        Gson gson = new Gson();
        String json = gson.toJson(OrderMainActivityHome.cartItemList);
        Type type = new TypeToken<ArrayList<MenuItemModel>>() {}.getType();
        cartItemList = gson.fromJson(json, type);
        // Example: the main cart has 5 units worth 300 in total, 2 of them for variants shown here
        // at 50 each. The listing totals start at 5 and 300, while getData adds 2 and 100 to
        // totalQty and totPrice.
        listingtotalQty=OrderMainActivityHome.totalQty;
        listingtotPrice=OrderMainActivityHome.totPrice;
        confirm_cart.setOnClickListener(view -> {
            // Disabled first, so a second tap cannot run the write-back again after the copy is
            // cleared.
            confirm_cart.setEnabled(false);
            // The main cart is emptied and then refilled from the copy, which also holds the lines
            // for other items copied in onCreate.
            OrderMainActivityHome.cartItemList.clear();
            try {
                // Walking the list from the end lets every zero-quantity entry be dropped
                // without skipping any.
                for (int i = cartItemList.size() - 1; i >= 0; i--) {
                    if (cartItemList.get(i).item_qty == 0) {
                        cartItemList.remove(i);
                    }
                }
            }catch (Exception e){

            }
            OrderMainActivityHome.cartItemList.addAll(cartItemList);
            OrderMainActivityHome.totalQty=listingtotalQty;
            OrderMainActivityHome.totPrice=listingtotPrice;
            // addAll has already put the line objects into the main list, so clearing cartItemList
            // here leaves the main cart filled.
            totPrice = 0.0;
            cartItemList.clear();
            outletId = "";
            totalQty = 0;
            listingtotalQty = 0;
            listingtotPrice = 0.0;
            OrderMainActivityHome.updateCartView();
            onBackPressed();
        });
    }
    private void getData() {
        showDialog(this);
        ApiManager manager = new ApiManager();
        // Loads the variants for the merchant, the outlet and the outlet_item_id passed in the
        // intent.
        manager.service.getMenuVarient( merchantDetails.details.merchantID,getIntent().getStringExtra("outlet"),getIntent().getStringExtra("outlet_item_id")).enqueue(new Callback<MenuVArientResponceModel>() {
            @Override
            public void onResponse(Call<MenuVArientResponceModel> call, Response<MenuVArientResponceModel> response) {
                hideDialog();

                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        List<MenuItemModel> items=new ArrayList<>();
                        // When the fetureItem extra equals "ohyaah", only variants whose
                        // has_featured is "1" are kept.
                        if( getIntent().getStringExtra("fetureItem").equals("ohyaah")){
                            for(MenuItemModel item:response.body().variant){
                                if(item.has_featured.equals("1")){
                                    items.add(item);
                                }
                            }
                        }else{
                            items.addAll(response.body().variant);
                        }
                        // Example: a main-cart line with qty 2 and unit totPrice 50 sets the
                        // variant's qty to 2 and adds 2 to totalQty and 100 to totPrice. These
                        // values add onto the static totals.
                        for (MenuItemModel item : items) {
                          for(int i=0;i<OrderMainActivityHome.cartItemList.size();i++){
                              if ( item.item_id.equals(OrderMainActivityHome.cartItemList.get(i).item_id)) {
                                  item.item_qty=OrderMainActivityHome.cartItemList.get(i).item_qty;
                                  totalQty += item.item_qty;
                                  totPrice += OrderMainActivityHome.cartItemList.get(i).totPrice * item.item_qty;
                              }
                          }
                        }
                        if (   totalQty == 0) {
                            addItemToCart_lay.setVisibility(View.GONE);
                        } else {
                            item_cart.setText(String.valueOf (totalQty +" "+"Items"+"- "));
                            value_cart.setText(String.valueOf (totPrice));
                            addItemToCart_lay.setVisibility(View.VISIBLE);
                        }
                        // finish() does not leave this method, so the lists and the adapter below
                        // are still set.
                        if(items.size()==0){
                            showToast("No Items Found");
                            finish();
                        }
                        totalItemList.clear();
                        totalItemList.addAll(items);
                        recyclerView.setLayoutManager(new LinearLayoutManager(OrderVarientzHome.this));
                        // The adapter is kept in a static field so the static cart methods can
                        // refresh it.
                        adapter = new VarientMenuAdapterHome(OrderVarientzHome.this, items, 1);
                        recyclerView.setAdapter(adapter);
                    } else {
                        showToast(response.body().message);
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
     * Adds one unit at item_selling_price. Example: a price of "120.50" adds 120.5 to both price
     * totals and 1 to both quantities.
     */
    public static void addToCart(MenuItemModel item) {
        addItemToCart_lay.setVisibility(View.VISIBLE);
        // Items are matched by item_id among lines without add-ons. A repeat adds one unit at the
        // current selling price and overwrites the line's unit totPrice.
        for (int i = 0; i < cartItemList.size(); i++) {
            if ( item.item_id.equals(cartItemList.get(i).item_id)
                    && (cartItemList.get(i).addOnlist == null || cartItemList.get(i).addOnlist.isEmpty())) {
                cartItemList.get(i).item_qty = cartItemList.get(i).item_qty + 1;
                totPrice = totPrice + Double.parseDouble(item.item_selling_price);
                cartItemList.get(i). totPrice =Double.parseDouble(item.item_selling_price);
                totalQty++;
                listingtotalQty++;
                listingtotPrice = listingtotPrice + cartItemList.get(i).totPrice;
                updateCartView();
                return;
            }

        }

        // The new line is the object that was passed in, not a copy, so its item_qty and totPrice
        // change along with the cart.
        item.item_qty = 1;
        cartItemList.add(item);
        totalQty++;
        totPrice = totPrice + Double.parseDouble(item.item_selling_price);
        item.totPrice =Double.parseDouble(item.item_selling_price);
        listingtotalQty = listingtotalQty+1;
        listingtotPrice = listingtotPrice + item.totPrice;


      updateCartView();
    }

    /**
     * Removes one unit from the first line with the same item_id, whether or not that line has
     * add-ons, and subtracts that line's unit totPrice from both price totals.
     */
    public static void removeFromCart(MenuItemModel item) {
        for (int i = 0; i < cartItemList.size(); i++) {
            if ( item.item_id.equals(cartItemList.get(i).item_id)) {
                totalQty = totalQty - 1;
                totPrice = totPrice - cartItemList.get(i).totPrice;
                listingtotalQty = listingtotalQty-1;
                listingtotPrice = listingtotPrice - cartItemList.get(i).totPrice;
                // The choice to drop the line is made on the argument's item_qty, not on the cart
                // line's own quantity.
                if (  item.item_qty == 1) {
                    cartItemList.get(i).item_qty = cartItemList.get(i).item_qty -1;
                    cartItemList.remove(cartItemList.get(i));
                } else
                    cartItemList.get(i).item_qty = cartItemList.get(i).item_qty -1;
                updateCartView();
                break;
            }

        }
      // Runs whether or not a line matched, so the bar is shown and refreshed either way.
      updateCartView();
    }



   /**
    * Rewrites the bar's label and value and always makes the bar visible, including when the count
    * is 0. The label is singular only for exactly one item.
    */
   public static void updateCartView(){
        if( totalQty==1) {
            item_cart.setText(totalQty + " Item" + "- ");
            }else{
            item_cart.setText(totalQty + " Items" + "- ");

            }
        // Example: a totPrice of 135.5 is formatted as "135.50" before App.getCurrencyStyle styles
        // it.
        value_cart.setText( App.getCurrencyStyle(String.format("%.2f",totPrice)));
         addItemToCart_lay.setVisibility(View.VISIBLE);


        // The Handler uses the looper of the calling thread, and the adapter refresh is posted 10
        // ms later. It needs adapter to be set by getData.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        },10);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the price, both lists and the outlet id when the activity is destroyed.
        totPrice = 0.0;
        cartItemList.clear();
        totalItemList.clear();
        outletId = "";
    }

    /**
     * An existing line for outlet_item_id gets one more unit only if its add-ons serialise to the
     * same JSON. Otherwise a Gson deep copy with the new add-ons becomes a new line. Only the first
     * line with that outlet_item_id is examined.
     */
    public static void addAddon(List<AddOnMainItem> addOnlist, String outlet_item_id) {

        // Lines are matched here on outlet_item_id, whereas addToCart matches on item_id.
        for (MenuItemModel item : cartItemList) {

            if (item.outlet_item_id.equals(outlet_item_id)) {
                // The two add-on lists count as the same only if their JSON strings are equal, so
                // the same add-ons in a different order make a new line.
                if (new Gson().toJson(addOnlist).equals(new Gson().toJson(item.addOnlist))) {


                    cartItemList.get(cartItemList.indexOf(item)).item_qty = cartItemList.get(cartItemList.indexOf(item)).item_qty + 1;
                    totPrice = totPrice + cartItemList.get(cartItemList.indexOf(item)).totPrice;
                    totalQty = totalQty + 1;
                    listingtotalQty = listingtotalQty + 1;
                    listingtotPrice = listingtotPrice + cartItemList.get(cartItemList.indexOf(item)).totPrice;
                    updateCartView();
                    return;
                } else {
                    MenuItemModel item2 = new MenuItemModel();
                    Gson gson = new Gson();
                    String json = gson.toJson(item);
                    item2 = gson.fromJson(json, MenuItemModel.class);
                    // The copy keeps the matched line's other fields and has its add-ons replaced;
                    // this needs the copied addOnlist to be non-null.
                    item2.addOnlist.clear();
                    item2.addOnlist.addAll(addOnlist);
                    item2.item_qty = 1;
                    item2.totPrice= getAddonAddedvalue(item2.addOnlist, item2.item_selling_price);
                    totPrice = totPrice + item2.totPrice;
                    totalQty = totalQty + 1;
                    listingtotalQty = listingtotalQty + 1;
                    listingtotPrice=listingtotPrice+item2.totPrice;
                    cartItemList.add(item2);
                    updateCartView();
                    return;

                }
            }
        }




        // bring the item with the matching outlet_item_id to the front
        Collections.sort(totalItemList, new Comparator<MenuItemModel>() {
            @Override
            public int compare(MenuItemModel item, MenuItemModel t1) {
                if (item.outlet_item_id.equals(outlet_item_id)) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        // Whatever is at index 0 after the sort is copied as the new line, so totalItemList must
        // hold at least one item, which getData supplies.
        MenuItemModel item1 = new MenuItemModel();
        Gson gson = new Gson();
        String json = gson.toJson(totalItemList.get(0));
        item1 = gson.fromJson(json, MenuItemModel.class);
        item1.item_qty = 1;
        item1.addOnlist.clear();
        item1.addOnlist.addAll(addOnlist);
        item1.totPrice= getAddonAddedvalue(item1.addOnlist, item1.item_selling_price);
        totPrice = totPrice + item1.totPrice;
        totalQty = totalQty + 1;
        listingtotalQty=listingtotalQty+1;
        listingtotPrice=listingtotPrice+item1.totPrice;
        cartItemList.add(item1);
        updateCartView();
    }


    @Override
    public void onBackPressed() {
        // Leaving without confirming drops every change: the main cart was never edited because
        // onCreate worked on a deep copy.
        super.onBackPressed();
        totPrice = 0.0;
        cartItemList.clear();
        outletId = "";
        totalQty = 0;
        listingtotalQty=0;
        listingtotPrice=0.0;

    }

    /**
     * Returns the base price plus every add-on price in every group. Example: base "100" with
     * add-ons "20" and "15.5" gives 135.5, and an empty list gives just the base.
     */
    public static double getAddonAddedvalue(List<AddOnMainItem> addOnlist,String value) {

        double value1 = 0.0;

        for (AddOnMainItem item : addOnlist) {

            for (AddOnItem item1 : item.addon_item) {
                value1 = value1 + Double.parseDouble(item1.add_on_item_price);

            }
        }
        return value1 + Double.parseDouble(value);
    }

    /**
     * When this flag is set, the next onResume refreshes the list once and then clears the flag.
     */
    public static boolean istoRefrsh=false;
    @Override
    protected void onResume() {
        super.onResume();
        if ( istoRefrsh){
            // This needs adapter to be set when the flag is on.
            adapter.notifyDataSetChanged();
            istoRefrsh=false;
        }
    }
}
