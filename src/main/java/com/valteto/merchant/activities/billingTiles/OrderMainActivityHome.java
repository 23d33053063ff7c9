/*
 * Loads an outlet's menu from the server and shows it as a list of categories, with a name search
 * over every item flattened out of the nested categories. The cart lives in static fields (line
 * list, running quantity and price) that the static add, remove and add-on methods change and that
 * updateCartView shows in the bottom bar. Those static methods rely on views bound by mapAllViews
 * and on data loaded by getDAta, so they only work after onCreate and a successful menu load.
 * Picking another outlet reloads the menu and empties the cart. Confirming sends the cart, taxes
 * and other charges as JSON to OrderSammaryHome.
 */
package com.valteto.merchant.activities.billingTiles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.GMS.GmsSystem;
import com.valteto.merchant.OrderModule.AddOnMainItem;
import com.valteto.merchant.OrderModule.Adapter.MenuMainAdapter;
import com.valteto.merchant.OrderModule.Model.AddOnItem;
import com.valteto.merchant.OrderModule.Model.MenuCatagoryModel;
import com.valteto.merchant.OrderModule.Model.MenuItemModel;
import com.valteto.merchant.OrderModule.Model.MenuResponceModel;
import com.valteto.merchant.OrderModule.Model.TaxItem;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.activities.billingTiles.adapter.MenuItemAdapterHome;
import com.valteto.merchant.models.GmSItem;
import com.valteto.merchant.models.OutletItem;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderMainActivityHome extends BaseActivity {

    ImageView back;

    /**
     * Categories shown by menuMainAdapter; when the server sends featured items, a featured
     * pseudo-category is inserted at index 0 ahead of the real ones.
     */
    public static List<MenuCatagoryModel> catagory_list = new ArrayList<>();
    static MenuMainAdapter menuMainAdapter;
    static TextView
            item_cart, value_cart;

    RecyclerView recyclerView;
    /**
     * Each entry is one cart line with its own item_qty and unit totPrice; one menu item can fill
     * several lines that differ only in their add-ons.
     */
    public static List<MenuItemModel> cartItemList = new ArrayList<>();//for cart
    public static List<MenuItemModel> totalItemList = new ArrayList<>();// for search item
    /**
     * Running totals kept in step by the add and remove methods, never recomputed from
     * cartItemList, so every cart change must go through those methods.
     */
    public static Double totPrice = 0.0;
    public static int totalQty = 0;


    static LinearLayout confirm_cart;
    EditText search_item_in_menu;
    static LinearLayout addItemToCart_lay;
    NestedScrollView scrollMainView;
    TextView empty_view;

    /**
     * Set when the summary screen is opened so onResume redraws the lists and cart bar on return,
     * then cleared.
     */
    public static boolean istoRefrsh = false;
    public static String outletId = "";
    public static String koitpermission = "";
    public static UserLogin merchantDetails = new UserLogin();
    public static List<TaxItem> tax_final = new ArrayList<>();
    public static List<TaxItem> other_final_list = new ArrayList<>();

    /**
     * Filtered items the search adapter shows; rebuilt on every text change.
     */
    public List<MenuItemModel> searchIteMList = new ArrayList<>();//for search Ui visibility

    RecyclerView recyclerView_search;
    public static String gmsModel = "";
    GmSItem gmSItem = new GmSItem();

    MenuItemAdapterHome seachAdapter;
    ImageView fev_lay;
    LinearLayout search_bar;

    /**
     * Featured items kept apart because makeItemListz only flattens category_list, so addAddon
     * searches this list as well.
     */
    public static List<MenuItemModel> fetureItemList = new ArrayList<>();//for featured items


    //outletz
    List<OutletItem> outletList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_main);
        // These two views are not bound in mapAllViews, so they are looked up here before anything
        // uses them.
        empty_view = findViewById(R.id.empty_view);
        scrollMainView = findViewById(R.id.scrollMainView);
        mapAllViews();

        search_item_in_menu.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Until a menu has loaded nothing is searched; this also means menuMainAdapter and
                // seachAdapter exist past this point.
                if (totalItemList.size() == 0)
                    return;
                // count is the number of characters just inserted, so a change that only deletes
                // text shows the category list again, while any insertion shows the search
                // results.
                if (count > 0) {
                    recyclerView.setVisibility(View.GONE);
                    recyclerView_search.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    menuMainAdapter.notifyDataSetChanged();
                    recyclerView_search.setVisibility(View.GONE);

                }
                searchIteMList.clear();
                // Case-insensitive substring match, so "pan" matches "Paneer Tikka"; empty text
                // matches every item.
                for (MenuItemModel m :totalItemList) {
                    if (m.item_name.toLowerCase().contains(s.toString().toLowerCase()))
                        searchIteMList.add(m);

                }
                seachAdapter.notifyDataSetChanged();


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The cart is wrapped in a MenuCatagoryModel so the summary screen receives it as a single
        // JSON "model" extra.
        confirm_cart.setOnClickListener(v -> {
            MenuCatagoryModel m = new MenuCatagoryModel();
            m.item_list = cartItemList;
            istoRefrsh = true;
            Intent intent = new Intent(OrderMainActivityHome.this, OrderSammaryHome.class);
            intent.putExtra("model", new Gson().toJson(m));
            intent.putExtra("gmsmodel", getIntent().getStringExtra("gmsmodel"));
            intent.putExtra("tax", new Gson().toJson(tax_final));
            intent.putExtra("ochrge", new Gson().toJson(other_final_list));
            startActivity(intent);

        });
        gmsModel = getIntent().getStringExtra("gmsmodel");
        // Merchant data and its outlets come from JSON stored under "user_data_valteto"; the menu
        // request needs its merchantID.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);

        outletList.clear();
        outletList.addAll(merchantDetails.details.outletdetails);
        getDefaultOutlet(merchantDetails.details.outletId);
        getDAta();

        fev_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOutletPopup();
            }
        });

        fev_lay.setImageResource(R.drawable.outlet_icon_4);

    }

    /**
     * Marks every outlet whose id matches as checked and copies its id and kot_permission; with no
     * match, outletId keeps its previous value.
     */
    private void getDefaultOutlet(String expectedOutletId) {
        for (int i = 0; i < outletList.size(); i++) {
            if (outletList.get(i).outlet_id.equals(expectedOutletId)) {
                outletList.get(i).cheecked = true;
                outletId = outletList.get(i).outlet_id;
                gmSItem.outletId = outletList.get(i).outlet_id;
                koitpermission = String.valueOf(outletList.get(i).kot_permission);


            }
        }

    }

    /**
     * The popup edits the checked flags on outletList; the first checked outlet in the result
     * becomes current and its menu is reloaded, while a result with none checked changes nothing.
     */
    private void showOutletPopup() {
        if (outletList.isEmpty()) {
            showToast("No outlet to show");
            return;
        }
        PopupList<OutletItem> itemPopupList = new PopupList<>(this);
        itemPopupList.listener = new PopupList.PopupListDone<OutletItem>() {
            @Override
            public void resultList(List<OutletItem> spList) {
                for (int i = 0; i < spList.size(); i++) {
                    if (spList.get(i).cheecked) {
                        outletId = spList.get(i).outlet_id;
                        koitpermission = String.valueOf(spList.get(i).kot_permission);
                        getDAta();
                        break;
                    }
                }


            }
        };
        // PopupList is told by name which OutletItem fields hold the check state and the title.
        itemPopupList.isChecked = "cheecked";
        itemPopupList.itemTitle = "outlet_name";
        itemPopupList.showMyPopup(outletList, false, "Select Outlet");
    }


    /**
     * Cart, totals, taxes and featured items are emptied before the request, so switching outlets
     * always starts with an empty cart.
     */
    private void getDAta() {
        totPrice = 0.0;
        totalQty = 0;
        fetureItemList.clear();

        totalItemList.clear();
        gmsModel = "";
        cartItemList.clear();
        tax_final.clear();
        other_final_list.clear();
        fetureItemList.clear();
        showDialog(OrderMainActivityHome.this);
        new ApiManager().service.getMenuList(merchantDetails.details.merchantID, outletId).enqueue(new Callback<MenuResponceModel>() {
            @Override
            public void onResponse(Call<MenuResponceModel> call, Response<MenuResponceModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // A successful HTTP reply can still carry error=true; its message then
                    // replaces the menu in empty_view.
                    if (response.body().error) {
                        search_bar.setVisibility(View.GONE);
                        empty_view.setText(response.body().message);
                        empty_view.setVisibility(View.VISIBLE);
                        scrollMainView.setVisibility(View.GONE);
                    } else {
                        scrollMainView.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                        search_bar.setVisibility(View.VISIBLE);
                        catagory_list.clear();
                        // The featured pseudo-category takes row 0, which is why refrshAdapter
                        // redraws row 0 and refrshAllItemz starts at row 1.
                        if (response.body().featured_item.size() > 0) {
                            MenuCatagoryModel m = new MenuCatagoryModel();
                            m.item_list.addAll(response.body().featured_item);
                            fetureItemList.addAll(response.body().featured_item);
                            m.isFeature = true;
                            m.name = response.body().featured_item_name;//for featured item
                            m.isFeature = true;
                            catagory_list.add(m);
                        }

                        tax_final.addAll(response.body().tax_list);
                        other_final_list.addAll(response.body().other_charges_list);
                        catagory_list.addAll(response.body().category_list);

                        menuMainAdapter = new MenuMainAdapter(OrderMainActivityHome.this, catagory_list);
                        recyclerView.setLayoutManager(new LinearLayoutManager(OrderMainActivityHome.this));
                        recyclerView.setAdapter(menuMainAdapter);
                        // Only real categories are flattened for search; featured items stay out
                        // of totalItemList.
                        makeItemListz(response.body().category_list);

                        // The cart was emptied before the request, so the cart bar starts hidden.
                        addItemToCart_lay.setVisibility(View.GONE);
                    }
                } else {

                    // On an HTTP error or a failed call the screen is left and an error is shown.
                    onBackPressed();
                    showMyError();

                }
            }

            @Override
            public void onFailure(Call<MenuResponceModel> call, Throwable t) {
                hideDialog();
                onBackPressed();
                showApiFailure();
            }
        });


    }

    /**
     * Binds the views that the static cart methods and the search watcher use.
     */
    @Override
    public void mapAllViews() {
        super.mapAllViews();
        back = findViewById(R.id.back);
        recyclerView = findViewById(R.id.recyclerView);
        confirm_cart = findViewById(R.id.confirm_cart);
        item_cart = findViewById(R.id.item_cart);
        value_cart = findViewById(R.id.value_cart);
        search_item_in_menu = findViewById(R.id.search_item_in_menu);
        addItemToCart_lay = findViewById(R.id.addItemToCart_lay);
        recyclerView_search = findViewById(R.id.recyclerView_search);
        back.setOnClickListener(v -> onBackPressed());
        fev_lay = findViewById(R.id.fev_lay);
        search_bar = findViewById(R.id.search_bar);

    }

    /**
     * Plain items merge by item_id. A repeat raises that line's qty by one and adds that line's unit
     * price, add-ons included, to the total. For example, a price of "120.50" added twice gives a
     * total of 241.0.
     */
    public static void addToCart(MenuItemModel m) {

        addItemToCart_lay.setVisibility(View.VISIBLE);

        for (int i = 0; i < cartItemList.size(); i++) {
            if (m.item_id.equals(cartItemList.get(i).item_id)) {
                cartItemList.get(i).item_qty = cartItemList.get(i).item_qty + 1;
                m.totPrice = cartItemList.get(i).totPrice;
                totPrice += m.totPrice;
                totalQty++;
                updateCartView();
                return;

            }

        }

        m.item_qty = 1;
        m.totPrice = Double.parseDouble(m.item_selling_price);
        cartItemList.add(m);
        totalQty++;
        totPrice += m.totPrice;

        updateCartView();


    }

    /**
     * Works on the first line whose item_id matches, lowering its qty by one and the total by that
     * line's unit totPrice; a line reaching zero is dropped. With no match nothing changes and the
     * cart bar is not redrawn.
     */
    public static void removeFromCart(MenuItemModel m) {
        for (int i = 0; i < cartItemList.size(); i++) {
            if (m.item_id.equals(cartItemList.get(i).item_id)) {
                cartItemList.get(i).item_qty = cartItemList.get(i).item_qty - 1;
                totalQty--;
                totPrice -= cartItemList.get(i).totPrice;
                if (cartItemList.get(i).item_qty <= 0) {
                    // Safe inside the index loop only because the loop breaks right after.
                    cartItemList.remove(cartItemList.get(i));

                }
                updateCartView();

                break;
            }

        }

    }

    /**
     * Add-on selections are compared as Gson JSON, so the same add-ons in a different order count
     * as a different line. Example: price "100" with add-ons "20" and "15" creates a line with
     * totPrice 135.0; the same selection again raises that line's qty to 2 and the total by
     * another 135.0.
     */
    public static void addAddon(List<AddOnMainItem> addOnMainItems, String outletItemID) {
        for (MenuItemModel m : cartItemList) {
            if (m.outlet_item_id.equals(outletItemID)) {
                if (new Gson().toJson(addOnMainItems).equals(new Gson().toJson(m.addOnlist))) {
                    cartItemList.get(cartItemList.indexOf(m)).item_qty = cartItemList.get(cartItemList.indexOf(m)).item_qty + 1;
                    totPrice += cartItemList.get(cartItemList.indexOf(m)).totPrice;
                    totalQty++;
                    updateCartView();
                    return;
                } else if (!hasLineWithAddons(addOnMainItems, outletItemID)) {

                    MenuItemModel m2 = new MenuItemModel();
                    // Round-tripping through Gson makes a separate copy, so clearing its addOnlist
                    // leaves the existing line untouched.
                    String iitemz = new Gson().toJson(m);
                    m2 = new Gson().fromJson(iitemz, MenuItemModel.class);
                    m2.addOnlist.clear();
                    m2.addOnlist.addAll(addOnMainItems);
                    m2.item_qty = 1;
                    m2.totPrice = getAddonAddedvalue(m2.addOnlist, m2.item_selling_price);
                    totPrice += m2.totPrice;
                    totalQty++;

                    cartItemList.add(m2);
                    updateCartView();
                    return;

                }
            }
        }

        // Reached only when no cart line has this outlet_item_id. The first matching menu or
        // featured item gets a new line.
        List<MenuItemModel> menuItems = new ArrayList<>(totalItemList);
        menuItems.addAll(fetureItemList);
        for (MenuItemModel m : menuItems) {
            if (m.outlet_item_id.equals(outletItemID)) {
                MenuItemModel m2 = new MenuItemModel();
                String iitemz = new Gson().toJson(m);
                m2 = new Gson().fromJson(iitemz, MenuItemModel.class);
                m2.item_qty = 1;
                m2.addOnlist.clear();
                m2.addOnlist.addAll(addOnMainItems);
                m2.totPrice = getAddonAddedvalue(m2.addOnlist, m2.item_selling_price);
                totPrice += m2.totPrice;
                totalQty++;

                cartItemList.add(m2);
                break;
            }
        }
        updateCartView();


    }

    /**
     * Shows "1 Item- " or "N Items- " and the total with two decimals, e.g. totPrice 241.0 becomes
     * "241.00" before App.getCurrencyStyle; the bar hides when the quantity falls to zero.
     */
    public static void updateCartView() {
        if (totalQty == 1)
            item_cart.setText(String.valueOf(totalQty) + " Item- ");
        else
            item_cart.setText(String.valueOf(totalQty) + " Items- ");
        value_cart.setText(App.getCurrencyStyle(String.format("%.2f", Double.parseDouble(String.valueOf(totPrice)))));
        if (totalQty == 0)
            addItemToCart_lay.setVisibility(View.GONE);
        else
            addItemToCart_lay.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws row 0, the featured category when one is present.
     */
    public static void refrshAdapter(String p) {
        menuMainAdapter.notifyItemChanged(0);


    }

    /**
     * Redraws each category row from index 1 whose JSON contains the given text, leaving row 0 to
     * refrshAdapter.
     */
    public static void refrshAllItemz(String gsonmodel) {

        for (int i = 1; i < catagory_list.size(); i++) {
            if (new Gson().toJson(catagory_list.get(i)).contains(gsonmodel)) {
                menuMainAdapter.notifyItemChanged(i);

            }
        }

    }


    /**
     * The statics outlive this activity, so cart, totals, lists and the outlet id are reset here
     * for the next instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        istoRefrsh = false;
        totPrice = 0.0;
        totalQty = 0;
        fetureItemList.clear();
        totalItemList.clear();
        gmsModel = "";
        cartItemList.clear();
        tax_final.clear();
        other_final_list.clear();
        outletId = "";

    }

    /**
     * Collects items from each top-level category and up to six nested levels below it; items
     * nested deeper are not searchable. The parameter hides the field of the same name. Then the
     * search adapter is attached to searchIteMList.
     */
    public void makeItemListz(List<MenuCatagoryModel> catagory_list) {
        totalItemList.clear();
        for (MenuCatagoryModel mm : catagory_list) {
            //menu0
            totalItemList.addAll(mm.item_list);
            for (MenuCatagoryModel menu1 : mm.category_list) {
                totalItemList.addAll(menu1.item_list);
                for (MenuCatagoryModel menu2 : menu1.category_list) {
                    totalItemList.addAll(menu2.item_list);
                    for (MenuCatagoryModel menu3 : menu2.category_list) {
                        totalItemList.addAll(menu3.item_list);
                        for (MenuCatagoryModel menu4 : menu3.category_list) {
                            totalItemList.addAll(menu4.item_list);
                            for (MenuCatagoryModel menu5 : menu4.category_list) {
                                totalItemList.addAll(menu5.item_list);
                                for (MenuCatagoryModel menu6 : menu5.category_list) {
                                    totalItemList.addAll(menu6.item_list);// sixth menu level
                                }

                            }

                        }

                    }

                }

            }

        }

        seachAdapter = new MenuItemAdapterHome(this, searchIteMList, 1, false);
        recyclerView_search.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_search.setAdapter(seachAdapter);


    }

    /**
     * Returning from the summary redraws the lists and cart bar once; GmsSystem.isTOgoHere closes
     * this screen and is reset.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (istoRefrsh) {

            menuMainAdapter.notifyDataSetChanged();
            updateCartView();
            istoRefrsh = false;
            if (searchIteMList.size() > 0)
                seachAdapter.notifyDataSetChanged();
        }
        if (GmsSystem.isTOgoHere) {
            finish();
            GmsSystem.isTOgoHere = false;
        }
    }


    /**
     * Sums every add-on price across all groups and adds the item price, all parsed from strings,
     * e.g. "100" with "20" and "15" gives 135.0; a non-numeric price throws NumberFormatException.
     */
    public static double getAddonAddedvalue(List<AddOnMainItem> addOnMainItems, String itemPrice) {
        double totalAddedPrice = 0;
        for (AddOnMainItem addOnMainItem : addOnMainItems)
            for (AddOnItem main : addOnMainItem.addon_item)
                totalAddedPrice += Double.parseDouble(main.add_on_item_price);
        return totalAddedPrice + Double.parseDouble(itemPrice);
    }

    /**
     * The type parameter is a generic that only shares its name with the AddOnMainItem class;
     * comparing as sets ignores order and duplicates, so [a, a, b] equals [b, a].
     */
    public static <AddOnMainItem> boolean listEqualsIgnoreOrder(List<AddOnMainItem> list1, List<AddOnMainItem> list2) {
        return new HashSet<>(list1).equals(new HashSet<>(list2));
    }

    /**
     * Uses the same JSON comparison as addAddon, so order matters here too.
     */
    private static boolean hasLineWithAddons(List<AddOnMainItem> addOnMainItems, String outletItemID) {
        for (MenuItemModel c : cartItemList)
            if (c.outlet_item_id.equals(outletItemID) && new Gson().toJson(addOnMainItems).equals(new Gson().toJson(c.addOnlist)))
                return true;
        return false;
    }


}
