/*
 * Lets the merchant choose which overview metrics to show and saves the choice as JSON under
 * "settingListRenewdD". When that stored JSON yields no usable filter list, a built-in list of
 * twelve metrics, all selected, is used. Two lists are kept: overviewFilterList feeds the adapter,
 * and overviewFilterListFinal is what gets saved. Apply copies selections from the adapter onto
 * the saved list, refuses to save when nothing is selected, and flags OverviewMainActivity.isFst
 * false before closing. Back closes with isFst set true instead.
 */
package com.valteto.merchant.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.adapter.OverViewSettingsAdapter;
import com.valteto.merchant.models.MAinModelforSaveSettings;
import com.valteto.merchant.models.MultiUserModel;
import com.valteto.merchant.models.OverViewSettingListMAin;
import com.valteto.merchant.models.TrendModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.overview.OverviewMainActivity;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class OverViewSettings extends BaseActivity {

    RecyclerView recyclerView;
    ImageView back;
    TextView applyButton;
    /**
     * List shown by the adapter. It holds the same TrendModel objects as overviewFilterListFinal,
     * because both are filled from one source with addAll.
     */
    List<TrendModel> overviewFilterList = new ArrayList<>();
    OverViewSettingsAdapter adapter;
    boolean gotDmail = false;

    private MultiUserModel userListModel;
    private List<TrendModel> overviewFilterListFinal = new ArrayList<>();
    public OverViewSettingListMAin mainList = new OverViewSettingListMAin();
    public MAinModelforSaveSettings modelforSaveSettings = new MAinModelforSaveSettings();

    public UserLogin merchantDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_overview_setting);
        mapAllViews();

        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        TextView overview_title = findViewById(R.id.overview_title);
        // Any exception while reading the first saved entry's filter list, such as get(0) on an
        // empty saved list, resets the model and falls back to the defaults.
        modelforSaveSettings = new Gson().fromJson(App.getString("settingListRenewdD"), MAinModelforSaveSettings.class);
        try {
            overviewFilterList.addAll(modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList);
            overviewFilterListFinal.addAll(modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList);
        } catch (Exception e) {
            modelforSaveSettings = new MAinModelforSaveSettings();
            setFilterList();
        }

        // Covers a saved entry whose filter list is empty. After the catch path the list already
        // has 12 items, so defaults are not added twice.
        if (overviewFilterList.size() == 0)
            setFilterList();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new OverViewSettingsAdapter(OverViewSettings.this, overviewFilterList);
        recyclerView.setAdapter(adapter);

        applyButton.setOnClickListener(view -> {
            showDialog(OverViewSettings.this,"Applying your settings...");
            // Index i of the adapter's emailList2 is mapped onto index i of
            // overviewFilterListFinal. The loop only ever sets isSelected to true, never back to
            // false, and overviewFilterListFinal must have at least as many entries as emailList2.
            for (int i = 0; i < adapter.emailList2.size(); i++) {
                if (adapter.emailList2.get(i).isSelected)
                    overviewFilterListFinal.get(i).isSelected = true;
            }
            // With no saved entry yet, a new one is created carrying the final list and the
            // merchant's email; otherwise the first entry's list is replaced.
            if (modelforSaveSettings.overViewSettingListMAins.size() == 0) {
                OverViewSettingListMAin mainLst = new OverViewSettingListMAin();
                mainLst.overviewFilterList.addAll(overviewFilterListFinal);
                mainLst.selectedMail = merchantDetails.details.getEmail();
                modelforSaveSettings.overViewSettingListMAins.add(mainLst);
            } else {
                modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList = overviewFilterListFinal;
            }
            OverViewSettingListMAin mainLst = new OverViewSettingListMAin();
            mainLst.overviewFilterList.addAll(overviewFilterListFinal);
            mainLst.selectedMail = merchantDetails.details.getEmail();
            // The selection check serializes a throwaway copy and looks for the text "true"
            // anywhere in the JSON. Any selected item passes; if nothing matches, the dialog is
            // closed and nothing is written.
            if(!new Gson().toJson(mainLst).contains("true")){
                hideDialog();
                showToast("Please select atleast one parameter");
                return;
            }
            // Storing happens only after the check passes; isFst=false is set before leaving.
            App.putString("settingListRenewdD", new Gson().toJson(modelforSaveSettings));
            OverviewMainActivity.isFst = false;
            onBackPressed();

        });
        back.setOnClickListener(view -> {
            // Leaving by back marks isFst true, unlike a successful apply.
            OverviewMainActivity.isFst = true;
            onBackPressed();
        });


    }

    @Override
    public void mapAllViews() {
        super.mapAllViews();
        recyclerView = findViewById(R.id.recyclerView);
        applyButton = findViewById(R.id.apply);
        back = findViewById(R.id.overview_back);
    }

    /**
     * Example: a fresh install produces entries 0–11, each with the id equal to its list position
     * and isSelected true. Only entry 1 has different first and second labels. The adapter list
     * then receives the same twelve objects.
     */
    private void setFilterList() {
        overviewFilterListFinal.add(0, new TrendModel(0, "All", "All", true));
        overviewFilterListFinal.add(1, new TrendModel(1, "MEMBERS ADDED", "MEMBERS VISITED", true));
        overviewFilterListFinal.add(2, new TrendModel(2, "BILLING", "BILLING", true));
        overviewFilterListFinal.add(3, new TrendModel(3, "TOTAL BILL RETURNS", "TOTAL BILL RETURNS", true));
        overviewFilterListFinal.add(4, new TrendModel(4, "CREDITS REDEEMED", "CREDITS REDEEMED", true));
        overviewFilterListFinal.add(5, new TrendModel(5, "CREDITS ISSUED", "CREDITS ISSUED", true));
        overviewFilterListFinal.add(6, new TrendModel(6, "CHECK-INS", "CHECK-INS", true));
        overviewFilterListFinal.add(7, new TrendModel(7, "eWALLETS ISSUED", "eWALLETS ISSUED", true));
        overviewFilterListFinal.add(8, new TrendModel(8, "BOOKLETS ISSUED", "BOOKLETS ISSUED", true));
        overviewFilterListFinal.add(9, new TrendModel(9, "COUPONS REDEEMED", "COUPONS REDEEMED", true));
        overviewFilterListFinal.add(10, new TrendModel(10, "PROMOS REDEEMED", "PROMOS REDEEMED", true));
        overviewFilterListFinal.add(11, new TrendModel(11, "REWARDS REDEEMED", "REWARDS REDEEMED", true));

        overviewFilterList.addAll(overviewFilterListFinal);

    }
}
