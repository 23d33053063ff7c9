/*
 * Shows a summary of the cart held in OrderMainActivity's static fields and submits it to the
 * server through completeOrderFromMenu. onCreate reads the guest and table selection (GmSItem)
 * from an intent extra and the merchant login from App storage, lists the cart, fills the header
 * views and fetches the outlet's current time. The confirm button flattens each item's add-ons,
 * then calls settleBill when the merchant's permissions mention pos_permission, and kotPrintNgo
 * otherwise. kotPrintNgo either opens OrderSettleBill directly or first submits the order and
 * passes on the returned kot id, while settleBill submits and returns to GmsSystem.
 */
package com.valteto.merchant.OrderModule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.GMS.GmsSystem;
import com.valteto.merchant.OrderModule.Adapter.SamaryItemAdapter;
import com.valteto.merchant.OrderModule.Model.AddOnItem;
import com.valteto.merchant.OrderModule.Model.MenuCatagoryModel;
import com.valteto.merchant.OrderModule.Model.MenuItemModel;
import com.valteto.merchant.OrderModule.Model.OrderConfirmModel;
import com.valteto.merchant.OrderModule.Model.TaxItem;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.models.BaseModel;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.GmSItem;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.ApiManagerWL;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderSammary extends BaseActivity {
    RecyclerView recyclerView;
    MenuCatagoryModel datamodel = new MenuCatagoryModel();
    TextView coverText, channelTextview;
    TextView confirm_cart, tableView, serverName, sectionView;
    TextView userNameAndNumberView;
    LinearLayout onlyuser_lay;
    GmSItem gmSItem = new GmSItem();
    String kot_id = "";
    TextView serviceTextview, dateTimeBeforeSettle;
    ImageView divider;
    private UserLogin merchantDetails;
    /**
     * Public static and shared by every instance; onResume finishes this screen and resets the
     * flag whenever it is true.
     */
    public static boolean isTOGOBAck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Must run before setAllValue, which writes into the views found here; super.mapAllViews
        // runs first inside it.
        mapAllViews();
        confirm_cart = findViewById(R.id.confirm_cart);
        datamodel = new Gson().fromJson(getIntent().getStringExtra("model"), MenuCatagoryModel.class);
        // The server, table, service, channel and section lists in this model must be non-null,
        // because getSelectedServicesT calls size() on each of them.
        gmSItem = new Gson().fromJson(getIntent().getStringExtra("gmsmodel"), GmSItem.class);
        // Every request and the permission check read merchantDetails.details, so the stored login
        // must include a details object.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the shared static cart list itself, so the add-on flattening done
        // on confirm changes the same objects this list shows.
        recyclerView.setAdapter(new SamaryItemAdapter(this, OrderMainActivity.cartItemList, 1, false));
        // Besides filling the header, setAllValue starts the outlet-time request through
        // getCurntTym.
        setAllValue();
        confirm_cart.setOnClickListener(v -> {
            // Flattens each item's grouped add-ons into add_on_itemlist, stamping each add-on with
            // its group's category id so the server can tell groups apart. The list is cleared
            // first, so a repeated tap on confirm does not add the same add-ons again.
            for (MenuItemModel menuItemModel : OrderMainActivity.cartItemList) {
                List<AddOnItem> addOnItems = new ArrayList<>();
                // An item with no add-on groups leaves addOnItems empty, so the clear below
                // empties its add_on_itemlist.
                if (menuItemModel.addOnlist.size() != 0) {
                    for (AddOnMainItem addOnMainItem : menuItemModel.addOnlist) {
                        for (AddOnItem addOnItem : addOnMainItem.addon_item) {
                            // The add-on objects are not copied: the same instances end up in both
                            // addOnlist and add_on_itemlist, so this category id is visible
                            // through both.
                            addOnItem.add_on_category_id = addOnMainItem.add_on_category_id;
                        }
                        addOnItems.addAll(addOnMainItem.addon_item);
                    }

                }
                menuItemModel.add_on_itemlist.clear();
                menuItemModel.add_on_itemlist.addAll(addOnItems);
            }

            // The check is a substring test on the whole serialized permission object, so the text
            // pos_permission anywhere in it, as a key or as a value, selects settleBill.
            if (new Gson().toJson(merchantDetails.details.permission).contains("pos_permission")) {
                settleBill();
            } else {
                kotPrintNgo();
            }
        });

    }

    /**
     * When koitpermission is "0", opens OrderSettleBill without contacting the server and passes
     * an empty kot_id. Otherwise it submits the order first and opens OrderSettleBill only after a
     * reply with no error.
     */
    public void kotPrintNgo() {
        if (OrderMainActivity.koitpermission.equals("0")) {
            Intent intent = new Intent(this, OrderSettleBill.class);
            // The gmsmodel, tax and ochrge extras are forwarded as the raw strings this screen
            // received; ochrge is renamed to ocharges on the way.
            intent.putExtra("GMS_ITEM", getIntent().getStringExtra("gmsmodel"));
            intent.putExtra("cartItem", new Gson().toJson(OrderMainActivity.cartItemList));
            intent.putExtra("tax", getIntent().getStringExtra("tax"));
            intent.putExtra("qty", "" + OrderMainActivity.totalQty);
            intent.putExtra("isGms", "1");
            intent.putExtra("ocharges", getIntent().getStringExtra("ochrge"));
            intent.putExtra("kot_id", "");
            startActivity(intent);
        } else {
            showDialog(this);
            // ordertype is "2" only when the account type is exactly Merchant, otherwise "3";
            // auto_bill is "0" only when autobil is exactly No.
            String ordertype = merchantDetails.details.type.equals("Merchant") ? "2" : "3";
            String auto_bill = merchantDetails.details.autobil.equals("No") ? "0" : "1";
            String cartItemList = new Gson().toJson(OrderMainActivity.cartItemList);
            Type type = new TypeToken<ArrayList<MenuItemModel>>() {
            }.getType();
            // Round-trips the cart through JSON so the tax and charge rewrites below act on a
            // copy, leaving OrderMainActivity.cartItemList unchanged. The request sends this
            // copy with the scaled values.
            List<MenuItemModel> data = new Gson().fromJson(cartItemList, type);
            // Converts each charge and tax from a rate to an amount for its line. Type "1" is
            // multiplied by quantity, so 5 with qty 3 gives "15.0". Any other type is treated as a
            // percentage of totPrice, then multiplied by quantity, so 10 with totPrice 200 and qty
            // 2 gives 10*200/100*2 = "40.0".
            for (MenuItemModel menuItemModel : data) {
                if (menuItemModel.other_charges_list.size() > 0) {
                    for (TaxItem tax : menuItemModel.other_charges_list) {
                        // Every value string must parse as a double; a non-numeric value throws
                        // NumberFormatException before any request is sent.
                        if (tax.item_other_charges_value_type.equals("1")) {
                            tax.item_other_charges_value = String.valueOf(Double.parseDouble(tax.item_other_charges_value) * menuItemModel.item_qty);
                        } else {
                            tax.item_other_charges_value = String.valueOf((Double.parseDouble(tax.item_other_charges_value) * menuItemModel.totPrice) / 100 * menuItemModel.item_qty);
                        }
                    }
                }
                if (menuItemModel.tax_list.size() > 0) {
                    for (TaxItem tax : menuItemModel.tax_list) {
                        if (tax.item_tax_value_type.equals("1")) {
                            tax.item_tax_value = String.valueOf(Double.parseDouble(tax.item_tax_value) * menuItemModel.item_qty);
                        } else {
                            tax.item_tax_value = String.valueOf((Double.parseDouble(tax.item_tax_value) * menuItemModel.totPrice) / 100 * menuItemModel.item_qty);
                        }
                    }
                }
            }
            // Logs the shared cart, which still holds the unscaled rates, not the scaled copy that
            // is sent.
            Log.e("log kor", new Gson().toJson(OrderMainActivity.cartItemList));
            // The arguments are positional. The server, table, service, channel and section ids
            // are comma-joined by getSelectedServicesT, and an empty selection sends "". This call
            // differs from the one in settleBill only in sending "1" and 1 where settleBill sends
            // "0" and 0.
            new ApiManager().service.completeOrderFromMenu(
                    merchantDetails.details.merchantID,
                    merchantDetails.details.email,
                    gmSItem.user_id,
                    String.valueOf(gmSItem.gms_id),
                    OrderMainActivity.outletId,
                    getSelectedServicesT(gmSItem.server, true),
                    getSelectedServicesT(gmSItem.table, true),
                    getSelectedServicesT(gmSItem.service, true),
                    getSelectedServicesT(gmSItem.channel, true),
                    gmSItem.cover,
                    getSelectedServicesT(gmSItem.section, true),
                    "",
                    ordertype,
                    "0",
                    auto_bill,
                    "0",
                    "0",
                    "", "", "",
                    gmSItem.name,
                    gmSItem.mobile,
                    "In-House",
                    getCurrentDateTime(),
                    String.valueOf(OrderMainActivity.totPrice),
                    "0",
                    "0",
                    "0",
                    new Gson().toJson(data),
                    "",
                    "", "1", "0", "0", "0",
                    1,
                    "Android",
                    "",
                    "",
                    1,
                    merchantDetails.details.type, gmSItem.country_code
            ).enqueue(new Callback<OrderConfirmModel>() {
                @Override
                public void onResponse(Call<OrderConfirmModel> call, Response<OrderConfirmModel> response) {
                    hideDialog();
                    if (response.isSuccessful()) {
                        // A successful HTTP status is taken to always carry a body; the error flag
                        // inside it decides whether the user moves on.
                        if (response.body().error) {
                            showToast(response.body().message);
                        } else {
                            Intent intent = new Intent(OrderSammary.this, OrderSettleBill.class);
                            intent.putExtra("GMS_ITEM", getIntent().getStringExtra("gmsmodel"));
                            intent.putExtra("cartItem", new Gson().toJson(OrderMainActivity.cartItemList));
                            intent.putExtra("tax", getIntent().getStringExtra("tax"));
                            intent.putExtra("qty", "" + OrderMainActivity.totalQty);
                            intent.putExtra("isGms", "1");
                            intent.putExtra("ocharges", getIntent().getStringExtra("ochrge"));
                            // Passes the kot id the server returned, unlike the no-server path
                            // above, which passes "".
                            intent.putExtra("kot_id", response.body().response_data.kot_id);
                            startActivity(intent);
                        }
                    } else {
                        // A non-2xx status shows the error and keeps the user on this screen; the
                        // progress dialog has already been hidden above.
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
     * Requires at least one selected table and otherwise stops with a toast before any dialog or
     * request. It scales charges and taxes into a copy of the cart exactly as kotPrintNgo does,
     * then submits the order.
     */
    public void settleBill() {
        if (gmSItem.table.size() == 0) {
            showToast("Please select table");
            return;
        }
        showDialog(this);
        String ordertype = merchantDetails.details.type.equals("Merchant") ? "2" : "3";
        String auto_bill = merchantDetails.details.autobil.equals("No") ? "0" : "1";
        String cartItemList = new Gson().toJson(OrderMainActivity.cartItemList);
        Type type = new TypeToken<ArrayList<MenuItemModel>>() {
        }.getType();
        List<MenuItemModel> data = new Gson().fromJson(cartItemList, type);
        for (MenuItemModel menuItemModel : data) {

            if (menuItemModel.other_charges_list.size() > 0) {
                for (TaxItem tax : menuItemModel.other_charges_list) {
                    if (tax.item_other_charges_value_type.equals("1")) {
                        tax.item_other_charges_value = String.valueOf(Double.parseDouble(tax.item_other_charges_value) * menuItemModel.item_qty);
                    } else {
                        tax.item_other_charges_value = String.valueOf((Double.parseDouble(tax.item_other_charges_value) * menuItemModel.totPrice) / 100 * menuItemModel.item_qty);
                    }
                }
            }
            if (menuItemModel.tax_list.size() > 0) {
                for (TaxItem tax : menuItemModel.tax_list) {
                    if (tax.item_tax_value_type.equals("1")) {
                        tax.item_tax_value = String.valueOf(Double.parseDouble(tax.item_tax_value) * menuItemModel.item_qty);
                    } else {
                        tax.item_tax_value = String.valueOf((Double.parseDouble(tax.item_tax_value) * menuItemModel.totPrice) / 100 * menuItemModel.item_qty);
                    }
                }
            }

        }

        // Same call as in kotPrintNgo except for the "0" and 0 values sent where kotPrintNgo sends
        // "1" and 1.
        new ApiManager().service.completeOrderFromMenu(
                merchantDetails.details.merchantID,
                merchantDetails.details.email,
                gmSItem.user_id,
                String.valueOf(gmSItem.gms_id),
                OrderMainActivity.outletId,
                getSelectedServicesT(gmSItem.server, true),
                getSelectedServicesT(gmSItem.table, true),
                getSelectedServicesT(gmSItem.service, true),
                getSelectedServicesT(gmSItem.channel, true),
                gmSItem.cover,
                getSelectedServicesT(gmSItem.section, true),
                "",
                ordertype,
                "0",
                auto_bill,
                "0",
                "0",
                "", "", "",
                gmSItem.name,
                gmSItem.mobile,
                "In-House",
                getCurrentDateTime(),
                String.valueOf(OrderMainActivity.totPrice),
                "0",
                "0",
                "0",
                new Gson().toJson(data),
                "",
                "", "0", "0", "0", "0",
                0,
                "Android",
                "",
                "",
                1,
                merchantDetails.details.type, gmSItem.country_code).enqueue(new Callback<OrderConfirmModel>() {
            @Override
            public void onResponse(Call<OrderConfirmModel> call, Response<OrderConfirmModel> response) {
                hideDialog();
                // A 2xx reply whose body flags error shows the message and stays on this screen;
                // otherwise the message is shown and the user returns home.
                if (response.isSuccessful()) {
                    showToast(response.body().message);
                    if (response.body().error) {
                        return;
                    }
                    Intent intentHome = new Intent(OrderSammary.this, GmsSystem.class);
                    // CLEAR_TOP removes every activity above an existing GmsSystem instance, this
                    // screen included, so back does not return to the summary.
                    intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentHome);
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

    /**
     * Shows names, not ids: each list field is rendered with getSelectedServicesT(..., false), so
     * an empty selection displays N/A.
     */
    private void setAllValue() {
        serverName.setText(getSelectedServicesT(gmSItem.server, false));
        channelTextview.setText(getSelectedServicesT(gmSItem.channel, false));
        // A cover value of "0" is displayed as N/A; any other string is shown as-is.
        coverText.setText(gmSItem.cover.equals("0") ? "N/A" : gmSItem.cover);
        serviceTextview.setText(getSelectedServicesT(gmSItem.service, false));
        tableView.setText(getSelectedServicesT(gmSItem.table, false));
        getCurntTym();
        sectionView.setText(getSelectedServicesT(gmSItem.section, false));
        // Only an empty mobile number hides the contact line and its divider; the text is still
        // set below in both cases.
        if (gmSItem.mobile.equals("")) {
            userNameAndNumberView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            userNameAndNumberView.setVisibility(View.VISIBLE);
        }
        // The name is appended only when it is non-empty: country code 91, mobile 98765 and name
        // Guest give "+91-98765 | Guest", and an empty name gives "+91-98765".
        userNameAndNumberView.setText(gmSItem.name.isEmpty() ? "+" + gmSItem.country_code + "-" + gmSItem.mobile : "+" + gmSItem.country_code + "-" + gmSItem.mobile + " | " + gmSItem.name);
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
        // The on-screen back arrow goes through onBackPressed, so it also sets the refresh flag.
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set on every back exit, including the ones getCurntTym triggers when the time request
        // fails.
        OrderMainActivity.istoRefrsh = true;
    }

    /**
     * With getId true, joins the ids with "," and no space, giving "" for an empty list. With
     * getId false, joins the names with ", " and gives "N/A" for an empty list. Ids 4 and 7 named
     * A and B give "4,7" or "A, B". In name mode, an empty name followed by B yields just "B",
     * because an empty result is replaced rather than appended to.
     */
    public String getSelectedServicesT(List<CityList> list, boolean getId) {
        String selectedServices = getId ? "" : "N/A";
        for (int i = 0; i < list.size(); i++) {
            if (!getId) {
                if (!selectedServices.equals("") && !selectedServices.equals("N/A")) {
                    selectedServices = selectedServices + ", " + list.get(i).name;
                } else {
                    selectedServices = list.get(i).name;
                }
            } else {
                if (selectedServices.equals("")) {
                    selectedServices = String.valueOf(list.get(i).id);
                } else {
                    selectedServices = selectedServices + "," + String.valueOf(list.get(i).id);
                }
            }
        }
        return selectedServices;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen finishes first and the flag is then cleared, so one setting of the flag
        // closes this screen only once.
        if (isTOGOBAck) {
            finish();
            isTOGOBAck = false;
        }
    }

    /**
     * Called from setAllValue during onCreate. It keeps the progress dialog up until the reply
     * arrives, and on an error body, a non-2xx status or a network failure it leaves the screen
     * through onBackPressed.
     */
    private void getCurntTym() {
        showDialog(this);
        new ApiManagerWL().service.getCurrentOutletTime(merchantDetails.details.merchantID, OrderMainActivity.outletId)
                .enqueue(new Callback<BaseModel>() {
                    @Override
                    public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                        hideDialog();
                        if (response.isSuccessful()) {
                            if (response.body().error) {
                                showToast(response.body().message);
                                onBackPressed();
                            } else {
                                // current_time must contain a space separating date and time;
                                // without a second part, indexing currenttym[1] throws
                                // ArrayIndexOutOfBoundsException.
                                String currenttym[] = response.body().data.current_time.split(" ");
                                dateTimeBeforeSettle.setText(App.getDataTHformat(currenttym[0]) + " " + App.getAMPM(currenttym[1]));
                            }

                        } else {
                            showMyError();
                            onBackPressed();
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseModel> call, Throwable t) {
                        // Failure hides the dialog as well, so the back navigation below does not
                        // leave it showing.
                        showApiFailure();
                        hideDialog();
                        onBackPressed();
                    }
                });
    }

}
