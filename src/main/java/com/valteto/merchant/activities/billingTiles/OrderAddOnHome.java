/*
 * Loads the add-on categories for one outlet item, lets the user pick items, and passes the picks
 * back to the screen that opened it. onCreate reads the stored login and the intent extras and
 * starts getData, which fills list and attaches AddOnMenuAdapter. processDone checks each
 * category's minimum, reduces each category in list to its selected items, and hands the result to
 * OrderVarientzHome or OrderMainActivityHome through their static addAddon before closing. The
 * intent must carry "isVarients", "outlet" and "outlet_item_id".
 */
package com.valteto.merchant.activities.billingTiles;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valteto.merchant.OrderModule.Adapter.AddOnMenuAdapter;
import com.valteto.merchant.OrderModule.AddOnMainItem;
import com.valteto.merchant.OrderModule.Model.AddOnItem;
import com.valteto.merchant.OrderModule.Model.MenuADDonResponceModel;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class OrderAddOnHome extends BaseActivity {
    RecyclerView recyclerView;
    AddOnMenuAdapter adapter;

    List<AddOnMainItem> list = new ArrayList<>();
    LinearLayout addItemToCart_lay;
    private UserLogin merchantDetails;

    /**
     * Chooses which screen receives the result; it is true only when the "isVarients" extra equals
     * "yo", and a missing extra makes the equals call throw.
     */
    boolean isFromVarient = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_addon);
        addItemToCart_lay = findViewById(R.id.addItemToCart_lay);
        recyclerView = findViewById(R.id.recyclerView);
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(v -> onBackPressed());
        if (getIntent().getStringExtra("isVarients").equals("yo")) {
            isFromVarient = true;
        } else {
            isFromVarient = false;
        }
        getData();

        // The add button appears only if the permission string contains "pos_permission" or
        // "settle_permission".
        if (merchantDetails.details.permission.contains("pos_permission") ||
                merchantDetails.details.permission.contains("settle_permission")) {
            addItemToCart_lay.setVisibility(View.VISIBLE);

        } else {
            addItemToCart_lay.setVisibility(View.GONE);
        }

        addItemToCart_lay.setOnClickListener(v -> processDone());

    }

    private void processDone() {
        // The first loop only reads selections, and the method returns at the first category below
        // its minimum, so nothing in list changes unless every category passes.
        List<AddOnMainItem> responseList1 = new ArrayList<>();
        List<List<AddOnItem>> checkedLists = new ArrayList<>();
        for (AddOnMainItem res : list) {
            List<AddOnItem> checkedItems = new ArrayList<>();
            for (AddOnItem addOnItem : res.addon_item) {
                if (addOnItem.selected) {
                    checkedItems.add(addOnItem);
                }
            }
            // e.g. a minimum of "2" with one item selected and permission "1" blocks the action;
            // with any other permission the minimum is ignored and not parsed.
            if (res.add_on_category_min_limit_permission.equals("1") && Integer.parseInt(res.add_on_category_min_limit) > checkedItems.size()) {
                showToast("You have to choose " + res.add_on_category_min_limit + " item(s) for " + res.add_on_category_name);
                return;
            }
            checkedLists.add(checkedItems);
            responseList1.add(res);
        }
        // Once every category passes, changes the loaded categories in place, so list holds only
        // the selected items afterwards.
        for (int i = 0; i < responseList1.size(); i++) {
            responseList1.get(i).addon_item.clear();
            responseList1.get(i).addon_item.addAll(checkedLists.get(i));
        }
        // Disabled before handing off the result so that a second tap cannot add the same add-ons
        // twice.
        addItemToCart_lay.setEnabled(false);
        if (isFromVarient) {
            OrderVarientzHome.istoRefrsh = true;
            OrderVarientzHome.addAddon(responseList1, getIntent().getStringExtra("outlet_item_id"));
        } else {
            OrderMainActivityHome.istoRefrsh = true;
            OrderMainActivityHome.addAddon(responseList1, getIntent().getStringExtra("outlet_item_id"));
        }
        onBackPressed();
    }

    private void getData() {
        showDialog(this);
        new ApiManager().service.getMenuADDON(merchantDetails.details.merchantID, getIntent().getStringExtra("outlet"),
                getIntent().getStringExtra("outlet_item_id")).enqueue(new retrofit2.Callback<MenuADDonResponceModel>() {
            @Override
            public void onResponse(Call<MenuADDonResponceModel> call, Response<MenuADDonResponceModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (!response.body().error) {

                        // finish() does not stop this method, so the empty list and adapter are
                        // still set up before the screen closes.
                        if (response.body().addon_list.size() == 0) {
                            showToast("No Items Found");
                            finish();
                        }
                        list.addAll(response.body().addon_list);
                        recyclerView.setLayoutManager(new LinearLayoutManager(OrderAddOnHome.this));

                        adapter = new AddOnMenuAdapter(OrderAddOnHome.this, list,isFromVarient);
                        recyclerView.setAdapter(adapter);
                    } else {
                        showToast(response.body().message);
                    }
                } else {
                    showMyError();
                }

            }

            @Override
            public void onFailure(Call<MenuADDonResponceModel> call, Throwable t) {
                showApiFailure();
                hideDialog();
            }
        });

    }
}
