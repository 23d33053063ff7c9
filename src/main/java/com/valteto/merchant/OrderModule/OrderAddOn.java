/*
 * Loads the add-on categories for one outlet item, using the outlet and outlet_item_id extras, and
 * hands them to AddOnMenuAdapter. The adapter works on the same list objects this activity later
 * reads. When the cart button is tapped, processDone first checks each category's minimum
 * selection. It then trims every category to its selected items and passes the result to a static
 * addAddon on OrderVarientz or OrderMainActivity, chosen by the isVarients extra. The stored login
 * JSON is parsed before getData and the permission check, because both read merchantDetails.
 */
package com.valteto.merchant.OrderModule;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valteto.merchant.OrderModule.Adapter.AddOnMenuAdapter;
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
import retrofit2.Callback;
import retrofit2.Response;

public class OrderAddOn extends BaseActivity {

    RecyclerView recyclerView;
    List<AddOnMainItem> list = new ArrayList<>();
    AddOnMenuAdapter adapter;
    LinearLayout addItemToCart_lay ;
    private UserLogin merchantDetails;
    /**
     * Chooses which screen receives the selection, and is also passed to the adapter.
     */
    boolean isFromVarient = false ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_addon);

        addItemToCart_lay = findViewById(R.id.addItemToCart_lay);
        recyclerView = findViewById(R.id.recyclerView);
        // Parsed from the JSON stored under user_data_valteto, and must be set before getData,
        // which sends merchantID.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);

        ((ImageView) findViewById(R.id.back)).setOnClickListener(v -> onBackPressed());

        // The isVarients extra must be present, since equals on a missing (null) extra throws
        // NullPointerException. Only "yo" routes to OrderVarientz.
        if (getIntent().getStringExtra("isVarients").equals("yo"))
        {
            isFromVarient = true;
        }
        else
        {
            isFromVarient = false;
        }

        getData();

        // The button stays visible if either pos_permission or settle_permission is present. With
        // neither, it is hidden and processDone cannot be reached.
        if (!merchantDetails.details.permission.contains("pos_permission") && !merchantDetails.details.permission.contains("settle_permission")) {
            addItemToCart_lay.setVisibility(View.GONE);
        } else {
            addItemToCart_lay.setVisibility(View.VISIBLE);
        }

        addItemToCart_lay.setOnClickListener(view -> {
            processDone();
        });

    }

    /**
     * Works in two passes: the first only validates and collects, and the second changes state.
     * For example, a category with min limit permission "1", min limit "2" and one selected item
     * makes the first pass stop, so no category loses its items.
     */
    private void processDone() {

        List<AddOnMainItem> addOnMainItemList = new ArrayList<>();
        List<List<AddOnItem>> selectedItemLists = new ArrayList<>();

        for (AddOnMainItem mainItem : list) {

            List<AddOnItem> items = new ArrayList<>();

            for (AddOnItem addOnItem : mainItem.addon_item) {

                if (addOnItem.selected) {

                    items.add(addOnItem);
                }
            }

            // The min limit is parsed only when the permission flag is "1"; a non-numeric or
            // empty min limit then throws NumberFormatException.
            if (mainItem.add_on_category_min_limit_permission.equals("1") && Integer.parseInt(mainItem.add_on_category_min_limit) > items.size()) {

                showToast("Please select at least " + mainItem.add_on_category_min_limit + " item(s) from " + mainItem.add_on_category_name);
                // Returning here leaves all categories untouched.
                return;
            }

            // The two lists grow together and stay index-aligned, and the second loop pairs them
            // by index.
            selectedItemLists.add(items);
            addOnMainItemList.add(mainItem);
        }

        // Edits each addon_item in place, so the objects in list, which the adapter shares, now
        // hold only their selected items. For example, a category with 5 items and 2 selected
        // keeps 2.
        for (int i = 0; i < addOnMainItemList.size(); i++) {
            addOnMainItemList.get(i).addon_item.clear();
            addOnMainItemList.get(i).addon_item.addAll(selectedItemLists.get(i));
        }


        // Blocks a second tap from adding the same add-ons again before the screen closes.
        addItemToCart_lay.setEnabled(false);
        if (isFromVarient)
        {
            OrderVarientz.istoRefrsh = true;
            // Passes outlet_item_id along, so the receiver knows which item these add-ons belong
            // to.
            OrderVarientz.addAddon(addOnMainItemList, getIntent().getStringExtra("outlet_item_id"));
        }
        else
        {
            OrderMainActivity.istoRefrsh = true;
            OrderMainActivity.addAddon(addOnMainItemList, getIntent().getStringExtra("outlet_item_id"));
        }
        onBackPressed();

    }


    private void getData() {


        showDialog(this);
        // The request needs the merchant ID and the outlet and outlet_item_id extras.
        new ApiManager().service.getMenuADDON(merchantDetails.details.merchantID,
                getIntent().getStringExtra("outlet"),
                getIntent().getStringExtra("outlet_item_id"))
                .enqueue(new Callback<MenuADDonResponceModel>() {
                    @Override
                    public void onResponse(Call<MenuADDonResponceModel> call, Response<MenuADDonResponceModel> response) {

                        hideDialog();
                        if (response.isSuccessful()) {

                            if (response.body().error) {
                                showToast(response.body().message);
                            } else {

                                // With no categories, a toast is shown and the activity is told to
                                // finish.
                                if (response.body().addon_list.size() == 0)
                                {

                                    showToast("No Items Found");
                                    finish();
                                }

                                // Appends the response categories to list, and the adapter is
                                // built over that same list.
                                list.addAll(response.body().addon_list);
                                recyclerView.setLayoutManager(new LinearLayoutManager(OrderAddOn.this));
                                adapter = new AddOnMenuAdapter(OrderAddOn.this, list, isFromVarient);
                                recyclerView.setAdapter(adapter);


                            }
                        } else {
                            // Reached on a non-2xx HTTP status. The dialog has already been hidden
                            // above.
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
