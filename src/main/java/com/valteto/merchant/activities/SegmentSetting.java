/*
 * Lets the merchant choose which overview metrics are shown, and stores that choice as JSON under
 * the "settingseg" key. onCreate reads the saved model and copies its first entry's items into two
 * lists: overviewFilterList, which the adapter displays, and overviewFilterListFinal, which is
 * saved. When nothing usable is stored, a default list of ten items is built instead. On apply,
 * the adapter's selections are copied onto the saved list by position, and the model is written
 * back only if at least one item is selected.
 */
package com.valteto.merchant.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.adapter.SegmentSettingsAdapter;
import com.valteto.merchant.models.MAinModelforSaveSettings;
import com.valteto.merchant.models.MultiUserModel;
import com.valteto.merchant.models.OverViewSettingListMAin;
import com.valteto.merchant.models.TrendModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SegmentSetting extends BaseActivity {


    SegmentSettingsAdapter adapter;

    RecyclerView recyclerView;
    ImageView back;

    TextView applyButton;
    /**
     * Holds the same TrendModel objects as overviewFilterListFinal, because addAll copies
     * references rather than items, so a flag changed on one list's item shows in both.
     */
    List<TrendModel> overviewFilterList = new ArrayList<>();

    boolean gotDmail = false;
    /**
     * The list whose items end up in the saved settings model.
     */
    private List<TrendModel> overviewFilterListFinal = new ArrayList<>();



    public UserLogin merchantDetails;
    private MultiUserModel userListModel;


        public OverViewSettingListMAin mainList=new OverViewSettingListMAin();
        public MAinModelforSaveSettings modelforSaveSettings = new MAinModelforSaveSettings();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_overview_setting);
        mapAllViews();


        // Load merchant details
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);


        TextView title = findViewById(R.id.overview_title);



            // If the stored text parses to null, or to a model without a first entry, the reads
            // below throw and the catch falls back to defaults.
            modelforSaveSettings = new Gson().fromJson(App.getString("settingseg"), MAinModelforSaveSettings.class);


        try {
            overviewFilterList.addAll(modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList);
            overviewFilterListFinal.addAll(modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList);

        }catch (Exception e){
            // Resets to an empty model so the apply handler's size() check starts from zero
            // entries and creates the first one.
            modelforSaveSettings= new MAinModelforSaveSettings();
            setFilterList();


        }

        // The catch has already filled the lists, so this only fires when a stored first entry
        // held an empty list; that keeps defaults from being added twice.
        if (overviewFilterList.size() == 0) {
            setFilterList();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SegmentSettingsAdapter(this, overviewFilterList);
        recyclerView.setAdapter(adapter);

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDialog(SegmentSetting.this, "Applying your settings...");
                // Index i in the adapter's list is mapped to index i in the final list, so both
                // must keep the same order and length. This loop only ever sets a flag to true and
                // never clears one.
                for (int i = 0; i < adapter.emailList2.size(); i++) {
                    if (adapter.emailList2.get(i).isSelected) {
                        overviewFilterListFinal.get(i).isSelected = true;
                    }
                }

                // The first save creates the single entry and tags it with the merchant's email;
                // later saves replace that entry's list.
                if (modelforSaveSettings.overViewSettingListMAins.size() == 0) {
                    OverViewSettingListMAin mAin=new OverViewSettingListMAin();
                    mAin.overviewFilterList.addAll(overviewFilterListFinal);
                    mAin.selectedMail=merchantDetails.details.getEmail();
                    modelforSaveSettings.overViewSettingListMAins.add(mAin);
                } else {
                    modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList = overviewFilterListFinal;
                }


                // This entry is built only to test whether anything is selected, and it is never
                // stored.
                OverViewSettingListMAin mAin=new OverViewSettingListMAin();
                mAin.overviewFilterList.addAll(overviewFilterListFinal);
                mAin.selectedMail=merchantDetails.details.getEmail();



                String jj=new Gson().toJson(mAin);

                // At least one filter must be selected before saving
                if(jj.contains("true")){

                }else{
                    hideDialog();
                    showToast("Please select atleast one parameter");
                    return;
                }


                // Overwrites the same key that onCreate reads, so the next visit restores this
                // selection.
                App.putString("settingseg",new Gson().toJson(modelforSaveSettings));


                hideDialog();

                onBackPressed();
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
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
     * Ten defaults, all selected, whose ids 0 to 9 match their list positions; the displayed list
     * then receives references to these same objects.
     */
    private void setFilterList() {
        overviewFilterListFinal.add(0, new TrendModel(0, "All", "All", true));
        overviewFilterListFinal.add(1, new TrendModel(1, "TOTAL MEMBERS", "TOTAL MEMBERS", true));
        overviewFilterListFinal.add(2, new TrendModel(2, "BILLING", "BILLING", true));
        overviewFilterListFinal.add(3, new TrendModel(3, "CREDITS REDEEMED", "CREDITS REDEEMED", true));
        overviewFilterListFinal.add(4, new TrendModel(4, "CHECK-INS", "CHECK-INS", true));
        overviewFilterListFinal.add(5, new TrendModel(5, "eWALLETS ISSUED", "eWALLETS ISSUED", true));

        overviewFilterListFinal.add(6, new TrendModel(6, "BOOKLETS ISSUED", "BOOKLETS ISSUED", true));
        overviewFilterListFinal.add(7, new TrendModel(7, "COUPONS REDEEMED", "COUPONS REDEEMED", true));
        overviewFilterListFinal.add(8, new TrendModel(8, "PROMOS REDEEMED", "PROMOS REDEEMED", true));
        overviewFilterListFinal.add(9, new TrendModel(9, "REWARDS REDEEMED", "REWARDS REDEEMED", true));

        overviewFilterList.addAll(overviewFilterListFinal);

    }
}
