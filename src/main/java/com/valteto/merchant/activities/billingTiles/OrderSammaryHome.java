/*
 * Shows an order summary for the cart held in OrderMainActivityHome and lets staff choose channel,
 * server, services, section, table, cover count and customer before submitting the order. The
 * outlet's option lists are fetched in onCreate. The channel, server and section pick lists each
 * start with a header entry. Services and tables are kept in master lists that a server or section
 * choice filters. Every choice is written into the shared gmSItem, and the confirm button turns it
 * into id strings for completeOrderFromMenu. A permission check then either settles the order and
 * returns to HomeNew, or runs kotPrintNgo, which opens OrderSettleBill.
 */
package com.valteto.merchant.activities.billingTiles;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.OrderModule.AddOnMainItem;
import com.valteto.merchant.OrderModule.Model.AddOnItem;
import com.valteto.merchant.OrderModule.Model.MenuCatagoryModel;
import com.valteto.merchant.OrderModule.Model.MenuItemModel;
import com.valteto.merchant.OrderModule.Model.OrderConfirmModel;
import com.valteto.merchant.OrderModule.Model.TaxItem;
import com.valteto.merchant.OrderModule.OrderSettleBill;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.activities.HomeNew;
import com.valteto.merchant.activities.billingTiles.adapter.SamaryItemAdapterHome;
import com.valteto.merchant.models.BaseModel;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.GmSItem;
import com.valteto.merchant.models.ResponseModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.gms_profiile_booking.OutletWiseData;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.ApiManagerWL;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hbb20.CountryCodePicker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one summary session: the pick lists behind each popup, the master lists they are filtered
 * from, and gmSItem with the current choices.
 */
public class OrderSammaryHome extends BaseActivity {
    ImageView divider;
    TextView serverName;
    TextView coverText;
    TextView channelTextview;
    TextView serviceTextview;
    TextView tableView;
    TextView sectionView;
    TextView userNameAndNumberView;
    TextView dateTimeBeforeSettle,confirm_cart;
    /**
     * Static flag read in onResume; when another screen sets it true, this activity finishes the
     * next time it resumes and clears the flag, so each setting closes it once.
     */
    public static boolean isTOGOBAck = false;
    /**
     * Logged-in merchant, parsed from the JSON stored under user_data_valteto; its merchantID,
     * email, type, autobil and permission fields feed every request and the choice of submit path.
     */
    private UserLogin merchantDetails;
    LinearLayout onlyuser_lay;
    RecyclerView recyclerView;
    /**
     * Filled from the model intent extra in onCreate.
     */
    MenuCatagoryModel datamodel = new MenuCatagoryModel();
    /**
     * Collects every choice made here (channel, server, services, section, table, cover,
     * customer); both submit methods prune its lists to selected entries and serialize it into the
     * next screen's intent.
     */
    GmSItem gmSItem = new GmSItem();
    String  kot_id="";
    /**
     * Channel pick list; index 0 is a Channel header added in changesAllList, so fewer than two
     * entries means no real channel.
     */
    List<CityList> items1 = new ArrayList<>();
    /**
     * Server pick list with a Serviced by header at index 0, filled when the outlet data arrives.
     */
    List<CityList> itemsServer = new ArrayList<>();
    /**
     * Tables of the chosen section, rebuilt by setSelectedtableList with an All entry at index 0;
     * it stays empty until a section is picked.
     */
    List<CityList> itemsTble = new ArrayList<>();
    /**
     * Services shown in the services popup, rebuilt by setSelectedservicesList from
     * serviceMailLIst with an All entry at index 0.
     */
    List<CityList> itemsServices = new ArrayList<>();
    /**
     * Section pick list with a Select Section header at index 0.
     */
    List<CityList> itemsSection = new ArrayList<>();
    /**
     * All services of the outlet as returned by the server; setSelectedservicesList rebuilds the
     * visible services list from here.
     */
    List<CityList> serviceMailLIst = new ArrayList<>();
    /**
     * All tables and counters of the outlet; setSelectedtableList filters it by section id.
     */
    List<CityList> tableMailLIst = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details_home);
        // Views must be bound before any listener below is attached to them.
        mapAllViews();
        confirm_cart=findViewById(R.id.confirm_cart);
        datamodel = new Gson().fromJson(getIntent().getStringExtra("model"), MenuCatagoryModel.class);
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        // The outlet id comes from the static field on OrderMainActivityHome, so it must be set
        // before this screen starts; the same id goes into every request made here.
        gmSItem.outletId = OrderMainActivityHome.outletId;
        // Starts the async fetch of the outlet lists; until it returns the lists are empty, so
        // tapping a field early shows the matching no-data toast instead of a popup.
        changesAllList();
        channelTextview.setOnClickListener(view -> {
            // Fewer than two entries means only the header is present, so there is nothing to
            // choose.
            if (items1.size() < 2) {
                showToast(R.string.no_channels_text);
            } else {
                popUpTAg();
            }

        });
        serverName.setOnClickListener(view -> {
            if (itemsServer.size() < 2) {
                showToast(R.string.no_service_provider_text);
            } else {
                popUpServer();
            }

        });
        tableView.setOnClickListener(view -> {
            // Tables depend on the section, so when getSelectedServices gives an empty string for
            // the section list the user is asked to pick a section first.
            if (getSelectedServices(itemsSection, true).equals("")) {
                showToast(R.string.select_section_text);
            } else {
                // A section with no tables leaves only the All entry, which this check treats as
                // no tables.
                if (itemsTble.size() < 2) {
                    showToast(R.string.no_table_text);
                } else {
                    popUpTable();
                }
            }

        });
        serviceTextview.setOnClickListener(view -> {
            if (itemsServices.size() < 2) {
                showToast(R.string.no_service_text);
            } else {
                popUpServices();

            }

        });
        sectionView.setOnClickListener(view -> {
            if (itemsSection.size() < 2) {
                showToast(R.string.no_section_text);

            } else {
                popUpSection();


            }

        });
        // Cover count and customer details are edited in dialogs that write straight into gmSItem.
        coverText.setOnClickListener(view -> {
            singeleInputpopup();
        });
        userNameAndNumberView.setOnClickListener(view -> {
            addUserAPiCAll();
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built on the static cart list of OrderMainActivityHome, the same list the
        // submit methods read.
        recyclerView.setAdapter(new SamaryItemAdapterHome(this, OrderMainActivityHome.cartItemList,1,false));
        // Fetches the outlet's current time for the header; a failed request also closes the
        // screen.
        getCurntTym();
        confirm_cart.setOnClickListener(view -> {
            // Flattens each cart item's grouped add-ons into add_on_itemlist, which is part of the
            // cart that gets serialized. Each add-on first gets its group's add_on_category_id so
            // its group is still known after flattening.
            for (MenuItemModel menuItemModel : OrderMainActivityHome.cartItemList) {
                List<AddOnItem> add_on_itemlist = new ArrayList<>();
                if (menuItemModel.addOnlist.size() != 0) {
                    for (AddOnMainItem mainItem : menuItemModel.addOnlist) {
                        for (AddOnItem addOnItem : mainItem.addon_item) {
                            addOnItem.add_on_category_id = mainItem.add_on_category_id;
                        }
                        add_on_itemlist.addAll(mainItem.addon_item);
                    }
                }
                // Clearing before adding rebuilds the list from addOnlist on every tap, so tapping
                // confirm again does not duplicate add-ons: groups of 2 and 1 items always give 3
                // entries.
                menuItemModel.add_on_itemlist.clear();
                menuItemModel.add_on_itemlist.addAll(add_on_itemlist);
            }

            // The permission object is serialized and searched for the text pos_permission; if it
            // appears anywhere in that JSON the order is settled at once, otherwise it goes
            // through kotPrintNgo.
            if (new Gson().toJson(merchantDetails.details.permission).contains("pos_permission")) {
                settleBill();
            } else {
                kotPrintNgo();
            }
        });
    }

    /**
     * Loads the outlet's channels, servers, services, tables and sections and builds the pick
     * lists. An HTTP error, an error flag or a network failure shows a message and leaves the
     * screen, because no choice can be made without this data.
     */
    private void changesAllList() {
        showDialog(this);
        Call<OutletWiseData> call = new ApiManager().service.feedbackResponseOtletWisedata(merchantDetails.details.merchantID, OrderMainActivityHome.outletId);
        call.enqueue(new Callback<OutletWiseData>() {
            @Override
            public void onResponse(Call<OutletWiseData> call, Response<OutletWiseData> response) {
                if (response.isSuccessful()) {
                    hideDialog();
                    OutletWiseData orderListModel = response.body();
                    // A successful HTTP reply can still carry an error flag, which is treated like
                    // a failure.
                    if (orderListModel.error) {
                        showMyError();
                        onBackPressed();
                    } else {

                        List<CityList> itemChannel = new ArrayList<>();
                        List<CityList> itemServes = new ArrayList<>();
                        List<CityList> tblitem = new ArrayList<>();
                        List<CityList> serviceitemsList = new ArrayList<>();
                        List<CityList> sectionList = new ArrayList<>();
                        itemChannel.addAll(orderListModel.tag);
                        itemServes.addAll(orderListModel.server);
                        serviceitemsList.addAll(orderListModel.services);
                        tblitem.addAll(orderListModel.table_counter);
                        sectionList.addAll(orderListModel.section);

                        // The channel, server and section lists each get a non-data first entry
                        // flagged selected; the size < 2 checks in onCreate depend on this extra
                        // entry.
                        CityList cityList = new CityList();
                        cityList.name = "Channel";
                        cityList.selected = true;
                        items1.add(cityList);
                        items1.addAll(itemChannel);
                        cityList = new CityList();
                        cityList.name = "Serviced by";
                        cityList.selected = true;
                        itemsServer.add(cityList);
                        itemsServer.addAll(itemServes);

                        cityList = new CityList();
                        cityList.name = "Select Table";
                        cityList.selected = true;

                        // Tables and services go into the master lists instead; their visible
                        // lists are derived when a section or server is chosen.
                        tableMailLIst.clear();
                        tableMailLIst.addAll(tblitem);

                        serviceMailLIst.clear();
                        serviceMailLIst.addAll(serviceitemsList);

                        // Builds the initial services list from every service, before any server
                        // has been chosen.
                        setSelectedservicesList(0, "");
                        cityList = new CityList();
                        cityList.name = "Select Section";
                        cityList.selected = true;
                        itemsSection.add(cityList);

                        itemsSection.addAll(sectionList);
                    }
                } else {
                    showApiFailure();
                    hideDialog();
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<OutletWiseData> call, Throwable t) {
                t.printStackTrace();
                showApiFailure();
                onBackPressed();
                hideDialog();
            }
        });
    }

    /**
     * Submits the order through this path. It cuts each choice list in gmSItem down to its
     * selected entries. When koitpermission is "0" it opens OrderSettleBill at once with an empty
     * kot_id. Otherwise it sends the order with completeOrderFromMenu and opens OrderSettleBill
     * with the kot_id from the reply.
     */
    public void kotPrintNgo() {
        // Pruning keeps entries whose selected flag is set, in their order; running it again on an
        // already pruned list changes nothing, so a retry after a failed request sends the same
        // choices.
        if (gmSItem.service.size() > 0) {
            List<CityList> newLIst = new ArrayList<>();
            for (int i = 0; i < gmSItem.service.size(); i++) {
                if (gmSItem.service.get(i).selected) {
                    newLIst.add(gmSItem.service.get(i));
                }
            }
            gmSItem.service.clear();
            gmSItem.service.addAll(newLIst);
        }
        if (gmSItem.server.size() > 0) {
            List<CityList> newLIst = new ArrayList<>();
            for (int i = 0; i < gmSItem.server.size(); i++) {
                if (gmSItem.server.get(i).selected) {
                    newLIst.add(gmSItem.server.get(i));
                }
            }
            gmSItem.server.clear();
            gmSItem.server.addAll(newLIst);
        }
        if (gmSItem.table.size() > 0) {
            List<CityList> newLIst = new ArrayList<>();
            for (int i = 0; i < gmSItem.table.size(); i++) {
                if (gmSItem.table.get(i).selected) {
                    newLIst.add(gmSItem.table.get(i));
                }
            }
            gmSItem.table.clear();
            gmSItem.table.addAll(newLIst);
        }
        if (gmSItem.channel.size() > 0) {
            List<CityList> newLIst = new ArrayList<>();
            for (int i = 0; i < gmSItem.channel.size(); i++) {
                if (gmSItem.channel.get(i).selected) {
                    newLIst.add(gmSItem.channel.get(i));
                }
            }
            gmSItem.channel.clear();
            gmSItem.channel.addAll(newLIst);
        }
        if (gmSItem.section.size() > 0) {
            List<CityList> newLIst = new ArrayList<>();
            for (int i = 0; i < gmSItem.section.size(); i++) {
                if (gmSItem.section.get(i).selected) {
                    newLIst.add(gmSItem.section.get(i));
                }
            }
            gmSItem.section.clear();
            gmSItem.section.addAll(newLIst);
        }

        // With koitpermission "0" no request is made; the settle screen gets the choices, the
        // shared cart, the tax and other-charge extras passed into this screen, and the total
        // quantity.
        if (OrderMainActivityHome.koitpermission.equals("0")) {
            Intent intent=new Intent(this, OrderSettleBill.class);
            intent.putExtra("GMS_ITEM", new Gson().toJson(gmSItem));
            intent.putExtra("cartItem", new Gson().toJson(OrderMainActivityHome.cartItemList));
            intent.putExtra("tax", getIntent().getStringExtra("tax"));
            intent.putExtra("qty", OrderMainActivityHome.totalQty + "");
            intent.putExtra("isGms", "0");
            intent.putExtra("ocharges", getIntent().getStringExtra("ochrge"));
            intent.putExtra("kot_id", "");
            startActivity(intent);
        } else {
            showDialog(this);
            // order_type is "2" for a Merchant account and "3" for any other type value.
            String order_type = "3";
            if (merchantDetails.details.type.equals("Merchant")) {
                order_type = "2";
            }
            // issync_cs is "0" only when autobil equals "No" exactly; any other value, including
            // other letter case, gives "1".
            String issync_cs = "0";
            if (merchantDetails.details.autobil.equals("No")) {
                issync_cs = "0";
            } else {
                issync_cs = "1";
            }
            // The cart is copied by a Gson round trip so the scaling below changes only the copy;
            // the shared cartItemList keeps its original values and is what both intents carry.
            String cartData = new Gson().toJson(OrderMainActivityHome.cartItemList);
            Type listType = new TypeToken<ArrayList<MenuItemModel>>() {
            }.getType();
            List<MenuItemModel> data = new Gson().fromJson(cartData, listType);
            for (MenuItemModel m : data) {
                if (m.other_charges_list.size() > 0) {
                    for (TaxItem t : m.other_charges_list) {
                        // Type "1" is a flat amount per unit times item_qty: 10 with quantity 3
                        // gives "30.0". Any other type is a percent of totPrice times item_qty: 5
                        // on totPrice 200 with quantity 2 gives 5 * 200 / 100 * 2 = "20.0". The
                        // result is stored back as the string form of a double.
                        if (t.item_other_charges_value_type.equals("1")) {
                            double val = (((Double.parseDouble(t.item_other_charges_value))) ) * m.item_qty;
                            t.item_other_charges_value = val + "";
                        } else {
                            double val = (Double.parseDouble(t.item_other_charges_value) * m.totPrice / 100.0) * m.item_qty;
                            t.item_other_charges_value = val + "";

                        }
                    }
                }

                // Taxes follow the same rule as other charges: type "1" is flat per unit, anything
                // else is a percent of totPrice, both multiplied by item_qty.
                if (m.tax_list.size() > 0) {
                    for (TaxItem t : m.tax_list) {

                        if (t.item_tax_value_type.equals("1")) {
                            double val = (Double.parseDouble(t.item_tax_value)) * m.item_qty;
                            t.item_tax_value = val + "";
                        } else {
                            double val = (Double.parseDouble(t.item_tax_value) * m.totPrice / 100.0) * m.item_qty;

                            t.item_tax_value = val + "";

                        }


                    }
                }
            }
            Log.e("log kor", new Gson().toJson(OrderMainActivityHome.cartItemList));

            // Server, table, service, channel and section go as comma-joined id strings from
            // getSelectedServicesT, and the scaled cart copy goes as JSON. This call matches the
            // one in settleBill except two flags, sent here as "1" and 1 and there as "0" and 0.
            Call<OrderConfirmModel> call = new ApiManager().service.completeOrderFromMenu(merchantDetails.details.merchantID,
                    merchantDetails.details.email, gmSItem.user_id, "" + gmSItem.gms_id, OrderMainActivityHome.outletId
                    , getSelectedServicesT(gmSItem.server, true), getSelectedServicesT(gmSItem.table, true)
                    , getSelectedServicesT(gmSItem.service, true), getSelectedServicesT(gmSItem.channel, true), gmSItem.cover
                    , getSelectedServicesT(gmSItem.section, true), ""
                    , order_type, "0", issync_cs, "0", "0", "", "", "", gmSItem.name
                    , gmSItem.mobile, "In-House", getCurrentDateTime(), OrderMainActivityHome.totPrice + "", "0", "0", "0", new Gson().toJson(data),
                    "", "", "1", "0", "0", "0",
                    1, "Android","","",0,merchantDetails.details.type, gmSItem.country_code);
            call.enqueue(new Callback<OrderConfirmModel>() {
                @Override
                public void onResponse(Call<OrderConfirmModel> call, Response<OrderConfirmModel> response) {
                    hideDialog();
                    if (response.isSuccessful()) {
                        OrderConfirmModel loginModel = response.body();
                        // On an error flag the server message is shown and the user stays here and
                        // can confirm again.
                        if (loginModel.error) {
                            showToast(loginModel.message);

                        } else {
                            Intent intent = new Intent(OrderSammaryHome.this, OrderSettleBill.class);
                            intent.putExtra("GMS_ITEM", new Gson().toJson(gmSItem));
                            intent.putExtra("cartItem", new Gson().toJson(OrderMainActivityHome.cartItemList));
                            intent.putExtra("isGms", "0");
                            intent.putExtra("tax", getIntent().getStringExtra("tax"));
                            intent.putExtra("qty", OrderMainActivityHome.totalQty + "");
                            intent.putExtra("ocharges", getIntent().getStringExtra("ochrge"));
                            // kot_id is taken from the reply; the other extras match the
                            // no-request path above.
                            intent.putExtra("kot_id", loginModel.response_data.kot_id);
                            startActivity(intent);
                        }
                    } else {
                        showMyError();
                    }
                }

                @Override
                public void onFailure(Call<OrderConfirmModel> call, Throwable t) {
                    hideDialog();
                    showApiFailure();
                }
            });

        }
    }

    /**
     * Settles the order directly. It prunes gmSItem the same way as kotPrintNgo and requires at
     * least one selected table. It sends the same scaled cart and, on success, returns to HomeNew.
     */
    public void settleBill() {
        if (gmSItem.service.size() > 0) {
            List<CityList> newLIst = new ArrayList<>();
            for (int i = 0; i < gmSItem.service.size(); i++) {
                if (gmSItem.service.get(i).selected) {
                    newLIst.add(gmSItem.service.get(i));
                }
            }
            gmSItem.service.clear();
            gmSItem.service.addAll(newLIst);
        }
        if (gmSItem.server.size() > 0) {
            List<CityList> newLIst = new ArrayList<>();
            for (int i = 0; i < gmSItem.server.size(); i++) {
                if (gmSItem.server.get(i).selected) {
                    newLIst.add(gmSItem.server.get(i));
                }
            }
            gmSItem.server.clear();
            gmSItem.server.addAll(newLIst);
        }
        if (gmSItem.table.size() > 0) {
            List<CityList> newLIst = new ArrayList<>();
            for (int i = 0; i < gmSItem.table.size(); i++) {
                if (gmSItem.table.get(i).selected) {
                    newLIst.add(gmSItem.table.get(i));
                }
            }
            gmSItem.table.clear();
            gmSItem.table.addAll(newLIst);
        }
        if (gmSItem.channel.size() > 0) {
            List<CityList> newLIst = new ArrayList<>();
            for (int i = 0; i < gmSItem.channel.size(); i++) {
                if (gmSItem.channel.get(i).selected) {
                    newLIst.add(gmSItem.channel.get(i));
                }
            }
            gmSItem.channel.clear();
            gmSItem.channel.addAll(newLIst);
        }
        if (gmSItem.section.size() > 0) {
            List<CityList> newLIst = new ArrayList<>();
            for (int i = 0; i < gmSItem.section.size(); i++) {
                if (gmSItem.section.get(i).selected) {
                    newLIst.add(gmSItem.section.get(i));
                }
            }
            gmSItem.section.clear();
            gmSItem.section.addAll(newLIst);
        }
        // Unlike kotPrintNgo, settling needs a table; an empty table list after pruning stops here
        // before any request.
        if (gmSItem.table.size() == 0) {
            showToast("Please select table");

        } else {

            showDialog(this);
            String order_type = "3";
            if (merchantDetails.details.type.equals("Merchant")) {
                order_type = "2";
            }
            String issync_cs = "0";
            if (merchantDetails.details.autobil.equals("No")) {
                issync_cs = "0";
            } else {
                issync_cs = "1";
            }
            // Same copy-and-scale step as in kotPrintNgo, so the shared cart keeps its original
            // values.
            String cartData = new Gson().toJson(OrderMainActivityHome.cartItemList);
            Type listType = new TypeToken<ArrayList<MenuItemModel>>() {
            }.getType();
            List<MenuItemModel> data = new Gson().fromJson(cartData, listType);

            for (MenuItemModel m : data) {
                if (m.other_charges_list.size() > 0) {
                    for (TaxItem t : m.other_charges_list) {

                        if (t.item_other_charges_value_type.equals("1")) {
                            double val = ((((Double.parseDouble(t.item_other_charges_value)))) ) * m.item_qty;

                            t.item_other_charges_value = val + "";
                        } else {

                            double val = (Double.parseDouble(t.item_other_charges_value) * m.totPrice / 100.0) * m.item_qty;

                            t.item_other_charges_value = val + "";
                        }
                    }
                }

                if (m.tax_list.size() > 0) {
                    for (TaxItem t : m.tax_list) {
                        if (t.item_tax_value_type.equals("1")) {
                            double val = (Double.parseDouble(t.item_tax_value)) * m.item_qty;

                            t.item_tax_value = val + "";
                        } else {
                            double val = (Double.parseDouble(t.item_tax_value) * m.totPrice / 100.0) * m.item_qty;

                            t.item_tax_value = val + "";
                        }
                    }
                }
            }
            // Same payload as in kotPrintNgo except the two flags, sent here as "0" and 0.
            Call<OrderConfirmModel> call = new ApiManager().service.completeOrderFromMenu(merchantDetails.details.merchantID,
                    merchantDetails.details.email, gmSItem.user_id, "" + gmSItem.gms_id, OrderMainActivityHome.outletId
                    , getSelectedServicesT(gmSItem.server, true), getSelectedServicesT(gmSItem.table, true)
                    , getSelectedServicesT(gmSItem.service, true), getSelectedServicesT(gmSItem.channel, true), gmSItem.cover
                    , getSelectedServicesT(gmSItem.section, true), ""
                    , order_type, "0", issync_cs, "0", "0", "", "", "", gmSItem.name
                    , gmSItem.mobile, "In-House", getCurrentDateTime(), OrderMainActivityHome.totPrice + "", "0", "0", "0",
                    new Gson().toJson(data), "", "", "0", "0", "0", "0", 0,
                    "Android","","",0,merchantDetails.details.type, gmSItem.country_code);
            call.enqueue(new Callback<OrderConfirmModel>() {
                @Override
                public void onResponse(Call<OrderConfirmModel> call, Response<OrderConfirmModel> response) {
                    hideDialog();
                    if (response.isSuccessful()) {
                        OrderConfirmModel loginModel = response.body();
                        // The server message is shown for both outcomes; an error flag returns
                        // early and keeps the user on this screen.
                        showToast(loginModel.message);
                        if (loginModel.error) {
                            return;
                        }
                        Intent intent = new Intent(OrderSammaryHome.this, HomeNew.class);
                        // CLEAR_TOP with NEW_TASK brings HomeNew to the front and, if it is
                        // already in the task, closes the activities above it, this one included.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    } else {
                        showMyError();
                    }
                }

                @Override
                public void onFailure(Call<OrderConfirmModel> call, Throwable t) {
                    hideDialog();
                    showApiFailure();
                }
            });
        }

    }

    @Override
    public void mapAllViews() {
        super.mapAllViews();
        divider = findViewById(R.id.divider);
        serverName = findViewById(R.id.server_naame);
        coverText = findViewById(R.id.coverText);
        channelTextview = findViewById(R.id.channelTextview);
        serviceTextview = findViewById(R.id.serviceTextview);
        tableView = findViewById(R.id.tableView);
        onlyuser_lay = findViewById(R.id.onlyuser_lay);
        sectionView = findViewById(R.id.sectionView);
        userNameAndNumberView = findViewById(R.id.userNameAndNumberView);
        dateTimeBeforeSettle = findViewById(R.id.dateTimeBeforeSettle);
        ImageView back=findViewById(R.id.back);
        // The back icon goes through onBackPressed, so leaving by the icon also sets the refresh
        // flag.
        back.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        OrderMainActivityHome.istoRefrsh = true;
    }

    /**
     * Joins the entries of list into one string. With check_index true it gives ids separated by
     * commas with no spaces, as the order request takes them: ids 4 and 9 give "4,9", and an empty
     * list gives "". With check_index false it joins names with ", ": Hall and Patio give "Hall,
     * Patio", and an empty list gives "N/A".
     */
    public String getSelectedServicesT(List<CityList> list, boolean check_index) {
        String remove_phone = "";
        if (!check_index) {
            remove_phone = "N/A";
        }

        // In name mode the "N/A" seed counts as empty, so the first name replaces it rather than
        // being appended to it.
        for (int i = 0; i < list.size(); i++) {
            if (!check_index) {
                if (!remove_phone.equals("") && !remove_phone.equals("N/A")) {
                    remove_phone = remove_phone + ", " + list.get(i).name;
                } else {
                    remove_phone = list.get(i).name;
                }
            } else {
                if (remove_phone.equals("")) {
                    remove_phone = String.valueOf(list.get(i).id);
                } else {
                    remove_phone = remove_phone + "," + String.valueOf(list.get(i).id);
                }

            }
        }
        return remove_phone;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared right after finish(), so only this one resume acts on it.
        if (isTOGOBAck) {
            finish();
            isTOGOBAck = false;
        }
    }


    /**
     * Dialog to look up or add the customer by mobile, name and an optional referral number. Both
     * country pickers start at the merchant's country code. A successful reply supplies the user
     * id, name and mobile kept in gmSItem. The dialog ignores outside taps and closes only on
     * Cancel or a successful reply.
     */
    private void addUserAPiCAll() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setContentView(R.layout.popup_gms_add_user_new);
        dialog.setCancelable(false);
        EditText et_mob = dialog.findViewById(R.id.et_mob);
        EditText edit_ref = dialog.findViewById(R.id.edit_ref);
        EditText et_name = dialog.findViewById(R.id.et_name);
        TextView done = dialog.findViewById(R.id.done);
        TextView cancel = dialog.findViewById(R.id.cancel);
        et_name.setVisibility(View.VISIBLE);
        et_mob.setText(gmSItem.mobile);
        et_name.setText(gmSItem.name);
        CountryCodePicker contry_picker_2 = dialog.findViewById(R.id.contry_picker_2);
        CountryCodePicker contry_picker = dialog.findViewById(R.id.contry_picker);
        // parseInt needs the stored country_code to be plain digits such as 91; other text throws
        // NumberFormatException before the dialog is shown.
        contry_picker.setCountryForPhoneCode(Integer.parseInt(merchantDetails.details.internationpermission.country_code));
        contry_picker_2.setCountryForPhoneCode(Integer.parseInt(merchantDetails.details.internationpermission.country_code));
        done.setOnClickListener(view -> {
            // Length checks apply only with code 91: a non-blank referral number and the mobile
            // number must then have exactly 10 characters after trimming. Any other code passes
            // with any length, and a blank referral number passes for every code.
            if (!edit_ref.getText().toString().trim().equals("") && edit_ref.getText().toString().trim().length() != 10 && contry_picker_2.getSelectedCountryCode().equals("91")) {
                showToast("Please enter a valid Referral Mobile Number");
            } else if (et_mob.getText().toString().trim().length() != 10 && contry_picker.getSelectedCountryCode().equals("91")) {
                showToast("Please enter a valid Mobile Number");
            } else {

                showDialog(this);

                // Each number goes with its own picker's country code; the numbers are trimmed but
                // the name is sent as typed.
                Call<ResponseModel> call = new ApiManager().service.addtoCardUniversal(merchantDetails.details.merchantID, merchantDetails.details.email, merchantDetails.details.type,
                        "android",
                        "", edit_ref.getText().toString().trim(), merchantDetails.details.outletId, et_name.getText().toString(),
                        et_mob.getText().toString().trim(), contry_picker.getSelectedCountryCode(), contry_picker_2.getSelectedCountryCode());
                call.enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                        hideDialog();
                        if (response.isSuccessful()) {
                            ResponseModel loginModel = response.body();
                            showToast(loginModel.msg);
                            // Only a reply without the error flag updates gmSItem and the label
                            // and closes the dialog; with the flag set the dialog stays open so
                            // the input can be corrected.
                            if (!loginModel.error) {
                                showToast(loginModel.msg);
                                gmSItem.mobile = loginModel.user_mobile;
                                gmSItem.name = loginModel.user_name;
                                gmSItem.user_id = loginModel.user_id;
                                // The label shows "+code-mobile" on the first line and the name on
                                // the second, e.g. "+91-<mobile>" then the name.
                                userNameAndNumberView.setText("+" + contry_picker.getSelectedCountryCode() + "-" + loginModel.user_mobile + "\n" + loginModel.user_name);
                                dialog.cancel();


                            }

                        } else {
                            showMyError();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel> call, Throwable t) {


                        hideDialog();
                        showApiFailure();
                    }
                });


            }
        });
        cancel.setOnClickListener(view -> {
            dialog.cancel();
        });
        dialog.show();

    }

    /**
     * Dialog to enter the cover count, prefilled with the current value from gmSItem.
     */
    private void singeleInputpopup() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setContentView(R.layout.popup_gms_add_cover);
        dialog.setCancelable(false);
        EditText et_mob = dialog.findViewById(R.id.et_mob);
        et_mob.setText(gmSItem.cover);
        TextView done = dialog.findViewById(R.id.done);
        TextView cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(view -> {
            dialog.cancel();
        });
        done.setOnClickListener(view -> {
            // Blank and zero are rejected, and parseInt throws NumberFormatException on text that
            // is not an integer. A value such as "05" passes and is stored and shown exactly as
            // typed.
            if (et_mob.getText().toString().equals("")) {
                showToast("Cover can not be blank");
            } else if (Integer.parseInt(et_mob.getText().toString()) == 0) {
                showToast("Cover can not be 0");
            } else {
                coverText.setText(et_mob.getText().toString());
                gmSItem.cover = et_mob.getText().toString();
                dialog.cancel();
            }
        });
        dialog.show();

    }

    /**
     * Rebuilds itemsServices as an All entry followed by services from serviceMailLIst. With
     * custom 0 every service is kept. Otherwise pre_cat is read as comma-separated ids and
     * matching services are kept in pre_cat order: custom 1 with "3,7" keeps ids 3 then 7, and an
     * id listed twice is added twice.
     */
    void setSelectedservicesList(int custom, String pre_cat) {
        CityList cityList = new CityList();
        cityList.name = "All";
        cityList.selected = false;
        List<CityList> Backup_category = new ArrayList<>();
        List<CityList> postBackup_category = new ArrayList<>();
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        // The copy holds the same CityList objects as serviceMailLIst, so resetting selected below
        // also clears the ticks in the master list.
        postBackup_category.addAll(serviceMailLIst);
        for (CityList obj : postBackup_category) {
            obj.selected = false;
        }
        if (custom == 0) {
            Backup_category.addAll(postBackup_category);
        } else {
            if (custom == 0 && pre_cat.equals("")) {
                Backup_category.addAll(postBackup_category);
            } else {
                List<String> items = new ArrayList<>(Arrays.asList(pre_cat.split(",")));
                for (int j = 0; j < items.size(); j++) {
                    for (CityList obj : postBackup_category) {
                        if (String.valueOf(obj.id).equals(items.get(j))) {
                            Backup_category.add(obj);
                        }
                    }
                }
            }
        }
        // All is ticked only when the serialized list contains no text false; an empty result
        // serializes as [], so a filter that matches nothing leaves All ticked.
        if (new Gson().toJson(Backup_category).contains("false")) {
            cityList.selected = false;
        } else {
            cityList.selected = true;
        }
        itemsServices.clear();
        itemsServices.add(cityList);
        itemsServices.addAll(Backup_category);
    }

    /**
     * Services popup over itemsServices; on done the chosen entries replace gmSItem.service and
     * their names go to the label.
     */
    private void popUpServices() {

        PopupList popupList = new PopupList<>(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> list) {
                gmSItem.service.clear();
                gmSItem.service.addAll(getSelectedServicesModel(list));
                serviceTextview.setText(getSelectedServices(list, false));

            }
        };
        // These strings match the CityList fields selected and name, which this file uses as tick
        // state and label.
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.isRestrict = "yes";
        popupList.showMyPopup(itemsServices, true, "Select Services:");
    }


    /**
     * Section popup. Besides storing the choice, the first selected entry in the returned list
     * decides which section's tables fill itemsTble. The table label is reset to Add + so the old
     * table text is not shown.
     */
    private void popUpSection() {

        PopupList popupList = new PopupList<>(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> list) {
                sectionView.setText(getSelectedServices(list, false));
                gmSItem.section.clear();
                gmSItem.section.addAll(getSelectedServicesModel(list));
                for (CityList selection : list) {
                    if (selection.selected) {
                        itemsTble.clear();
                        tableView.setText("Add +");
                        setSelectedtableList(selection.id, false);
                        break;

                    }
                }
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(itemsSection, false, "Select Section:");
    }

    /**
     * Rebuilds itemsTble as an All entry followed by every master table whose section text equals
     * id: id 5 keeps tables with section "5". The entries are shared with tableMailLIst and get
     * selected reset to false, so ticks from an earlier section are cleared.
     */
    void setSelectedtableList(int id, boolean edit) {
        CityList allTables = new CityList();
        allTables.name = "All";
        allTables.selected = false;
        itemsTble.clear();
        List<CityList> Backup_category = new ArrayList<>();
        List<CityList> postBackup_category = new ArrayList<>();
        postBackup_category.addAll(tableMailLIst);
        for (CityList obj : postBackup_category) {
            obj.selected = false;
        }
        for (int i = 0; i < postBackup_category.size(); i++) {
            if (postBackup_category.get(i).section.equals(String.valueOf(id))) {
                Backup_category.add(postBackup_category.get(i));
            }
        }

        List<CityList> seletedTbls = new ArrayList<>();
        // Same rule as for services: no text false in the JSON, for example when no table matches,
        // leaves All ticked.
        if (new Gson().toJson(Backup_category).contains("false")) {
            allTables.selected = false;
        } else {
            allTables.selected = true;
        }
        itemsTble.add(allTables);
        itemsTble.addAll(Backup_category);
    }

    /**
     * Channel popup; the chosen entries replace gmSItem.channel and their names go to the label.
     */
    private void popUpTAg() {

        PopupList popupList = new PopupList<>(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> list) {
                channelTextview.setText(getSelectedServices(list, false));
                gmSItem.channel.clear();
                gmSItem.channel.addAll(getSelectedServicesModel(list));
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(items1, false, "Select Channel:");
    }
    /**
     * Server popup. A new server choice empties the services list and label and rebuilds services
     * from the first selected server in the returned list.
     */
    private void popUpServer() {

        PopupList popupList = new PopupList<>(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> list) {
                serverName.setText(getSelectedServices(list, false));
                itemsServices.clear();
                serviceTextview.setText("Add +");
                gmSItem.server.clear();
                gmSItem.server.addAll(getSelectedServicesModel(list));
                // If no entry is selected, itemsServices stays empty and the services field shows
                // its no-services toast until a server is picked.
                for (CityList selection : list) {
                    if (selection.selected) {
                        // A blank custom_services means every service. Otherwise it is parsed as
                        // an int: 0 still means every service, and any other value limits the list
                        // to the ids in services_id. For example, custom_services "1" with
                        // services_id "2,5" leaves services 2 and 5. Text that is not an integer
                        // makes parseInt throw.
                        if (selection.custom_services.equals("")) {
                            setSelectedservicesList(0, selection.services_id);
                        } else {
                            setSelectedservicesList(Integer.parseInt(selection.custom_services), selection.services_id);
                        }
                        break;
                    }

                }
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(itemsServer, false, "Select Service Provider:");
    }

    /**
     * Table popup over itemsTble; the chosen tables replace gmSItem.table, which settleBill checks
     * before sending.
     */
    private void popUpTable() {
        PopupList popupList = new PopupList<>(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> list) {
                tableView.setText(getSelectedServices(list, false));
                gmSItem.table.clear();
                gmSItem.table.addAll(getSelectedServicesModel(list));

            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.isRestrict = "yes";
        popupList.showMyPopup(itemsTble, true, "Select Table/Counter:");
    }

    /**
     * Fetches the outlet's current time through ApiManagerWL and shows it, formatted by App
     * helpers, in dateTimeBeforeSettle. An error flag, an HTTP error or a network failure closes
     * the screen, as with the outlet data.
     */
    private void getCurntTym() {
        showDialog(this);
        Call<BaseModel> call = new ApiManagerWL().service.getCurrentOutletTime(merchantDetails.details.merchantID, OrderMainActivityHome.outletId);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    BaseModel loginModel = response.body();
                    if (loginModel.error) {
                        showToast(loginModel.message);
                        onBackPressed();
                    } else {
                        String dattime = loginModel.data.current_time;
                        // The value must hold a date and a time separated by a space; with no
                        // space, reading index 1 of the split throws
                        // ArrayIndexOutOfBoundsException.
                        String date = dattime.split(" ")[0];
                        String time = dattime.split(" ")[1];

                        dateTimeBeforeSettle.setText(App.getDataTHformat(date) + " " + App.getAMPM(time));
                    }
                } else {
                    showMyError();
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                showApiFailure();
                hideDialog();
                onBackPressed();
            }
        });
    }
}
