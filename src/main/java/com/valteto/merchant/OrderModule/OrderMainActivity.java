/*
 * Loads one outlet's menu from the API, shows it as a category list with a text search over the
 * items, and keeps a cart that goes to the order summary screen. The cart, totals, menu lists and
 * tax lists are static fields, so static methods (addToCart, removeFromCart, addAddon,
 * updateCartView) can change them without an activity instance. Each cart change updates quantity
 * and price totals and then calls updateCartView to redraw the bottom bar. Confirming serializes
 * the cart, taxes and other charges to JSON for OrderSammary, and onDestroy resets most of the
 * static state.
 */
package com.valteto.merchant.OrderModule;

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
import com.valteto.merchant.OrderModule.Adapter.MenuItemAdapter;
import com.valteto.merchant.OrderModule.Adapter.MenuMainAdapter;
import com.valteto.merchant.OrderModule.Model.AddOnItem;
import com.valteto.merchant.OrderModule.Model.MenuCatagoryModel;
import com.valteto.merchant.OrderModule.Model.MenuItemModel;
import com.valteto.merchant.OrderModule.Model.MenuResponceModel;
import com.valteto.merchant.OrderModule.Model.TaxItem;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.models.GmSItem;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static fields keep their values across instances of this activity until onDestroy clears them.
 */
public class OrderMainActivity extends BaseActivity {
    /**
     * When the response has featured items, index 0 holds a synthetic featured category and the
     * server categories follow it.
     */
    public static List<MenuCatagoryModel> catagory_list = new ArrayList<>();
    /**
     * addToCart keeps one entry per item_id, but addAddon can add several lines with the same
     * outlet_item_id that differ in add-ons.
     */
    public static List<MenuItemModel> cartItemList = new ArrayList<>();
    /**
     * Flattened items from the nested server categories, filled by makeItemListz and used only for
     * searching.
     */
    public static List<MenuItemModel> totalItemList = new ArrayList<>();

    ImageView back;
    RecyclerView recyclerView;
    static LinearLayout confirm_cart;
    static TextView item_cart;
    static TextView value_cart;
    /**
     * Running sum of each added unit's price: every add adds a line's unit totPrice and every
     * remove subtracts it.
     */
    public static Double totPrice = 0.0;
    /**
     * Number of units in the cart, not the number of lines; 0 hides the cart bar.
     */
    public static int totalQty = 0;
    static LinearLayout addItemToCart_lay;

    /**
     * Set when the summary screen opens so onResume redraws the lists and the bar once on return.
     */
    public static boolean istoRefrsh = false;
    public static String gmsModel = "";
    static MenuMainAdapter menuMainAdapter;

    EditText search_item_in_menu;
    RecyclerView recyclerView_search;
    public List<MenuItemModel> searchIteMList = new ArrayList<>();
    GmSItem gmSItem = new GmSItem();
    public static String outletId = "";
    public static String koitpermission = "";
    public static UserLogin merchantDetails = new UserLogin();
    TextView empty_view;
    NestedScrollView scrollMainView;
    public static List<TaxItem> tax_final = new ArrayList<>();
    public static List<TaxItem> other_final_list = new ArrayList<>();
    LinearLayout search_bar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_main);
        empty_view =findViewById(R.id.empty_view);
        scrollMainView =findViewById(R.id.scrollMainView);
        mapAllViews();
        // getStringExtra returns null when the caller did not supply this extra.
        koitpermission = getIntent().getStringExtra("koitpermission");
        search_item_in_menu.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count) {
                // Before the menu loads, totalItemList is empty and seachAdapter is still null, so
                // typing does nothing until then.
                if(totalItemList.size()==0){
                    return;
                }
                // count is the number of characters this edit inserted, not the field length, so a
                // deletion (count 0) shows the category list again while filtering still runs on
                // the remaining text.
                if (count>0){
                    recyclerView.setVisibility(View.GONE);
                    recyclerView_search.setVisibility(View.VISIBLE);
                }else {

                    recyclerView.setVisibility(View.VISIBLE);
                    menuMainAdapter.notifyDataSetChanged();
                    recyclerView_search.setVisibility(View.GONE);
                }
              // The result list is rebuilt in place on every edit with a case-insensitive
              // substring match, e.g. "pan" matches "Paneer Tikka".
              searchIteMList.clear();

                    for (MenuItemModel item : totalItemList) {
                        if (item.item_name.toLowerCase().contains(s.toString().toLowerCase())) {
                            searchIteMList.add(item);
                        }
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

        // The cart goes out as a MenuCatagoryModel holding it in item_list, together with the tax
        // and charge lists, all as Gson JSON.
        confirm_cart.setOnClickListener(view -> {
            MenuCatagoryModel model =new MenuCatagoryModel();
            model.item_list=cartItemList;
            istoRefrsh=true;
            Intent intent =new Intent(OrderMainActivity.this,OrderSammary.class);
            intent.putExtra("model",new Gson().toJson(model));
            intent.putExtra("gmsmodel",getIntent().getStringExtra("gmsmodel"));
            intent.putExtra("tax",new Gson().toJson(tax_final));
            intent.putExtra("ochrge",new Gson().toJson(other_final_list));


            startActivity(intent);

        });
        gmsModel = getIntent().getStringExtra("gmsmodel");
        // Stored login JSON; its details.merchantID goes into the favourites intent.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);

        gmSItem = new Gson().fromJson(getIntent().getStringExtra("gmsmodel"), GmSItem.class);
        // Runs after the views and listeners are set up, because the response handler writes to
        // those views.
        getDAta();

        fev_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderMainActivity.this, FavouritesActivity.class);
                intent.putExtra("out_let", outletId);
                intent.putExtra("m_id", merchantDetails.details.merchantID);
                intent.putExtra("mob", gmSItem.mobile);
                startActivity(intent);
            }
        });

        // The listener stays attached, but the button is hidden and takes no taps.
        fev_lay.setVisibility(View.INVISIBLE);

    }

    private void getDAta() {
        // Cleared before each load so featured items are not added twice.
        fetureItemList.clear();
        showDialog(this);
        // Kept in a static field so the favourites screen gets the same outlet.
        outletId =getIntent().getStringExtra("outlet");
        new ApiManager().service.getMenuList(getIntent().getStringExtra("email"), getIntent().getStringExtra("outlet")).enqueue(new Callback<MenuResponceModel>() {
            @Override
            public void onResponse(Call<MenuResponceModel> call, Response<MenuResponceModel> response) {
                hideDialog();
                if (response.isSuccessful()){
                    // A successful HTTP call can still carry an error flag. The search bar and
                    // list are then hidden and the server message is shown.
                    if (response.body().error){
                        search_bar.setVisibility(View.GONE);

                        empty_view.setText(response.body().message);
                        empty_view.setVisibility(View.VISIBLE);
                        scrollMainView.setVisibility(View.GONE);
                    }
                    else {
                        scrollMainView.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                        search_bar.setVisibility(View.VISIBLE);
                        catagory_list.clear();
                        // Featured items become a synthetic first category marked isFeature, and a
                        // copy goes into fetureItemList for addAddon.
                        if(response.body().featured_item.size()>0)
                        {
                            MenuCatagoryModel model =new MenuCatagoryModel();
                            model.item_list.addAll(response.body().featured_item);
                            fetureItemList.addAll(response.body().featured_item);
                            model.isFeature=true;
                            model.name =response.body().featured_item_name;
                            model.isFeature=true;
                            catagory_list.add(model);
                        }
                        // These lists are appended here and cleared only in onDestroy.
                        tax_final.addAll(response.body().tax_list);
                        other_final_list.addAll(response.body().other_charges_list);
                        catagory_list.addAll(response.body().category_list);
                        menuMainAdapter=new MenuMainAdapter(com.valteto.merchant.OrderModule.OrderMainActivity.this,catagory_list);
                        recyclerView.setLayoutManager(new LinearLayoutManager(com.valteto.merchant.OrderModule.OrderMainActivity.this));
                        recyclerView.setAdapter(menuMainAdapter);
                        // Only the server categories are flattened, so featured items are not
                        // searched unless they also appear in a category.
                        makeItemListz(response.body().category_list);

                    }
                }
                else {
                    // On a non-success HTTP status the screen closes before the error is shown.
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

    ImageView fev_lay;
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
        back.setOnClickListener(view -> onBackPressed());

        fev_lay =findViewById(R.id.fev_lay);
        search_bar= findViewById(R.id.search_bar);

    }

    /**
     * Created in makeItemListz, so it is null until the menu response arrives.
     */
    MenuItemAdapter seachAdapter;


    /**
     * Finds the first cart entry with the same item_id. If one exists, its quantity rises by one
     * and its stored unit price is added to the total, e.g. an entry priced 120 at qty 2 becomes
     * qty 3 and totPrice grows by 120. Otherwise the passed object itself is stored as a new line
     * at qty 1, priced from item_selling_price. Double.parseDouble throws if that string is not
     * numeric.
     */
    public static void addToCart(MenuItemModel model) {
        addItemToCart_lay.setVisibility(View.VISIBLE);
        for (int i=0;i<cartItemList.size();i++){
            if(model.item_id.equals(cartItemList.get(i).item_id))
            {


                cartItemList.get(i).item_qty=cartItemList.get(i).item_qty+1;


                // The unit price, add-ons included, is read from the cart entry.
                model.totPrice = cartItemList.get(i).totPrice;

                totPrice+=model.totPrice;
                totalQty++;
                updateCartView();
                return;
            }
        }

        model.item_qty=1;



        model.totPrice = Double.parseDouble(model.item_selling_price);
        cartItemList.add(model);
        totalQty++;
        totPrice+=model.totPrice;
        updateCartView();


    }

    /**
     * Takes one unit off the first entry with the same item_id and subtracts its unit price from
     * the total. If no entry matches, neither the totals nor the bar change.
     */
    public static void removeFromCart(MenuItemModel model) {

        for (int i=0;i<cartItemList.size();i++){
            if(model.item_id.equals(cartItemList.get(i).item_id))
            {



                cartItemList.get(i).item_qty=cartItemList.get(i).item_qty-1;
                totalQty--;
                totPrice-=cartItemList.get(i).totPrice;
                // The zero check reads the cart entry that was just decremented, so the line is
                // dropped once its quantity runs out.
                if(cartItemList.get(i).item_qty<=0){
                    cartItemList.remove(cartItemList.get(i));

                }
                updateCartView();
                return;
            }
        }


    }
    /**
     * Matches cart lines by outlet_item_id and compares only the first matching line. Identical
     * add-ons add one unit to that line. Different add-ons create a copy priced as base plus
     * add-ons, added as a new line at qty 1.
     */
    public static void addAddon(List<AddOnMainItem> addOnMainItemList,String item_uniq_id){

        for ( MenuItemModel model:cartItemList) {
            if(model.outlet_item_id.equals(item_uniq_id)){

                // The comparison uses Gson JSON strings, so the same add-ons in a different order
                // count as different.
                if(new Gson().toJson(addOnMainItemList).equals(new Gson().toJson(model.addOnlist))){
                    cartItemList.get(cartItemList.indexOf(model)).item_qty=cartItemList.get(cartItemList.indexOf(model)).item_qty+1;
                    totPrice+=cartItemList.get(cartItemList.indexOf(model)).totPrice;
                    totalQty++;
                    updateCartView();
                    return;
                }
                else {
                    MenuItemModel model1 =new MenuItemModel();
                    String data =new Gson().toJson(model);
                    // A Gson round trip builds a new object graph, so clearing the copy's add-on
                    // list leaves the existing cart line untouched.
                    model1=new Gson().fromJson(data,MenuItemModel.class);
                    model1.addOnlist.clear();
                    model1.addOnlist.addAll(addOnMainItemList);
                    model1.item_qty =1;
                    model1.totPrice = getAddonAddedvalue(model1.addOnlist,model1.item_selling_price);
                    totPrice+=model1.totPrice;
                    totalQty++;
                    cartItemList.add(model1);
                    updateCartView();
                    return;

                }


            }
        }
        // Reached only when no cart line has this outlet_item_id. The first matching menu or
        // featured item gets a new line and adds to the totals.
        List<MenuItemModel> menuItems = new ArrayList<>(totalItemList);
        menuItems.addAll(fetureItemList);
        for (MenuItemModel item :
                menuItems) {
            // If neither list has this id, the cart stays the same and only the bar is redrawn.
            if(item.outlet_item_id.equals(item_uniq_id)){
                MenuItemModel model1 =new MenuItemModel();
                String data =new Gson().toJson(item);
                model1=new Gson().fromJson(data,MenuItemModel.class);
                model1.item_qty =1;
                model1.addOnlist.clear();
                model1.addOnlist.addAll(addOnMainItemList);
                model1.totPrice = getAddonAddedvalue(model1.addOnlist,model1.item_selling_price);
                totPrice+=model1.totPrice;
                totalQty++;
                cartItemList.add(model1);
                break;
            }
        }

        updateCartView();
    }

    /**
     * Redraws the bar from the static totals: a quantity of 1 gives "1 Item- " and 3 gives "3
     * Items- ". The price is formatted to two decimals before currency styling, e.g. 135.5 becomes
     * "135.50".
     */
    public static void updateCartView(){

        if(totalQty==1){
            item_cart.setText(String.valueOf(totalQty )+" Item- ");
        }
        else {
            item_cart.setText(String.valueOf(totalQty )+" Items- ");}
        Double v =Double.parseDouble(String.valueOf(totPrice));
        CharSequence vo = App.getCurrencyStyle(String.format("%.2f",v));

        value_cart.setText(vo);
        if(totalQty==0){
            addItemToCart_lay.setVisibility(View.GONE);
        }else {
            addItemToCart_lay.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Redraws only row 0, the featured row when featured items are present.
     */
    public static void refrshAdapter(String id) {
        menuMainAdapter.notifyItemChanged(0);
    }


    /**
     * Starts at index 1, skipping the first row. A row is redrawn when its whole JSON contains id
     * as a substring, so any field holding that text matches, e.g. "12" also matches "112".
     */
    public static void refrshAllItemz(String id) {
        for(int i=1;i<catagory_list.size();i++){

            if(new Gson().toJson( catagory_list.get(i)).contains(id)){
                menuMainAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        totPrice = 0.0;
        istoRefrsh = false;
        totalQty = 0;
        fetureItemList.clear();
        totalItemList.clear();
        gmsModel = "";
        cartItemList.clear();
        tax_final.clear();
        other_final_list.clear();
        outletId ="";
    }

    // Collects the items of up to seven levels of nested categories into totalItemList for searching.
    public void makeItemListz(List<MenuCatagoryModel> catagory_list) {
        // Cleared first so a repeated load does not duplicate items.
        totalItemList.clear();
        for (MenuCatagoryModel menuCatagoryModel1 :
                catagory_list) {
            totalItemList.addAll(menuCatagoryModel1.item_list);
            for (MenuCatagoryModel menuCatagoryModel2 :
                    menuCatagoryModel1.category_list) {
                totalItemList.addAll(menuCatagoryModel2.item_list);
                for (MenuCatagoryModel menuCatagoryModel3 :
                        menuCatagoryModel2.category_list) {
                    totalItemList.addAll(menuCatagoryModel3.item_list);
                    for (MenuCatagoryModel menuCatagoryModel4 :
                            menuCatagoryModel3.category_list) {
                        totalItemList.addAll(menuCatagoryModel4.item_list);
                        for (MenuCatagoryModel menuCatagoryModel5 :
                                menuCatagoryModel4.category_list) {
                            totalItemList.addAll(menuCatagoryModel5.item_list);
                            // Items in categories nested below the innermost loop are not added,
                            // so search cannot find them.
                            for (MenuCatagoryModel menuCatagoryModel6 :
                                    menuCatagoryModel5.category_list) {
                                totalItemList.addAll(menuCatagoryModel6.item_list);

                            }
                        }
                    }
                }
            }
        }


        // Bound to searchIteMList, which the text watcher refills in place before calling
        // notifyDataSetChanged.
        seachAdapter = new MenuItemAdapter(com.valteto.merchant.OrderModule.OrderMainActivity.this, searchIteMList, 1,false);
        recyclerView_search.setLayoutManager(new LinearLayoutManager(com.valteto.merchant.OrderModule.OrderMainActivity.this));
        recyclerView_search.setAdapter(seachAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once per return from the summary screen, because the flag is reset right here.
        if(istoRefrsh){
            menuMainAdapter.notifyDataSetChanged();
            updateCartView();
            istoRefrsh=false;
            if(searchIteMList.size()>0)
            {
                seachAdapter.notifyDataSetChanged();
            }

        }
        // When this static flag is set, the activity finishes as soon as it resumes.
        if (GmsSystem.isTOgoHere) {
            finish();
        }
    }

    /**
     * Unit price of a line: every add-on price in every group plus the selling price, e.g. base
     * "100" with add-ons "20" and "15" gives 135.0, and an empty list gives the base price. Any
     * non-numeric price string makes parseDouble throw.
     */
    public static double getAddonAddedvalue(List<AddOnMainItem> addOnlist ,String item_selling_price) {
        double intt=0;
        for (AddOnMainItem addOnItem:addOnlist
             ) {
            for (AddOnItem item : addOnItem.addon_item) {
                intt+=Double.parseDouble(item.add_on_item_price);
            }

        }
        intt+=Double.parseDouble(item_selling_price);
        return intt;
    }
    /**
     * AddOnMainItem here is a type parameter, not the class, so this works for any element type.
     * Set comparison ignores order and duplicates and uses the elements' equals and hashCode.
     */
    public static <AddOnMainItem> boolean listEqualsIgnoreOrder(List<AddOnMainItem> list1, List<AddOnMainItem> list2) {
        return new HashSet<>(list1).equals(new HashSet<>(list2));
    }

    /**
     * Featured items kept apart from totalItemList. addAddon searches both lists when no cart line
     * matches.
     */
    public static List<MenuItemModel> fetureItemList =new ArrayList<>();

}
