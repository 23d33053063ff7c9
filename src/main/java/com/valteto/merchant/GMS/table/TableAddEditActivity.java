/*
 * Lets the user pick tables in one section of an outlet and hands the picked tables back to the
 * calling screen. onCreate reads the stored merchant, the outlet data and the intent extras. It
 * builds a section list from the outlet and a fixed availability list (All, Available, Occupied),
 * then sets up a three-column grid whose adapter shares responseModelArrayList. getTableData sends
 * the selected section id and availability id to the API and refills that shared list. The section
 * and availability popups change the `selected` flags in those lists and trigger a reload. Confirm
 * returns the selected rows as JSON with result code 37.
 */
package com.valteto.merchant.GMS.table;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.adapter.table_cell_adapter.TableCellAdapter;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.gms_bill_payment.TableApiService;
import com.valteto.merchant.models.gms_bill_payment.TableModel;
import com.valteto.merchant.models.gms_bill_payment.TableResponseModel;
import com.valteto.merchant.models.gms_profiile_booking.OutletWiseData;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupListInactive;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TableAddEditActivity extends BaseActivity {

    TextView empty_view;
    LinearLayout all_avail_list;
    RecyclerView recyclerViewTable;
    TextView type_avail;
    TextView floor;
    LinearLayout floor_ly;
    TextView confirm;
    ImageView finishTable;

    private TableApiService tableApiService;
    private TableCellAdapter tableCellAdapter;
    private ArrayList<TableResponseModel> responseModelArrayList;

    LinearLayout outlet;
    TextView outlet_name;
    public OutletWiseData outletWiseData = new
            OutletWiseData();
    RelativeLayout lay_heading;

    private UserLogin merchantDetails;

    /**
     * The default of 2 matches the id given to the "All" option built in onCreate.
     */
    int itemAvailFilter = 2;
    List<CityList> itemFloorList = new ArrayList<>();
    /**
     * Tables passed in through the "selelcted" extra. Every successful load marks returned tables
     * with a matching table_id as selected.
     */
    private ArrayList<TableResponseModel> selectedArrayList = new ArrayList<>();
    private String selectedSectionId = "";
    private String selectedOutletId = "";
    /**
     * Lets the first getTableData call set the outlet id and default section once.
     */
    boolean isFirst = true;
    TextView goGmsTable;
    LinearLayout showAdvancedFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_table_lay);
        confirm = findViewById(R.id.okay);
        empty_view=findViewById(R.id.empty_view);

        ButterKnife.bind(this);
        // The merchant is read from JSON stored under "user_data_valteto"; its merchantID goes
        // into every table request.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        lay_heading=findViewById(R.id.lay_heading);
        outletWiseData = new Gson().fromJson(getIntent().getStringExtra("outletData"),
                OutletWiseData.class);
        tableApiService = new TableApiService();
        responseModelArrayList = new ArrayList<>();
        selectedOutletId = getIntent().getStringExtra("outletId");


        int spacing = getResources().getDimensionPixelSize(R.dimen.min_horizontal_spacing);
        tableCellAdapter = new TableCellAdapter(getApplicationContext(), responseModelArrayList, true,
                getIntent().getStringExtra("type").equalsIgnoreCase("booking"),
                getIntent().getStringExtra("type").equalsIgnoreCase("inHouse"));
        recyclerViewTable.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        recyclerViewTable.setAdapter(tableCellAdapter);
        recyclerViewTable.addItemDecoration(new SpacesItemDecoration(spacing));
        // The `selected` flags on these section entries decide which section id getSelectedSection
        // sends.
        itemFloorList.addAll(outletWiseData.section);

        // The ids 2, 1 and 0 are what getSelectedAvail(true) sends. All three options start
        // selected, so getSelectedAvail returns the first one, "All" (id 2), until a popup changes
        // the flags.
        CityList allOPt = new CityList();
        allOPt.name = "All";
        allOPt.selected = true;
        allOPt.id = 2;

        CityList availOption = new CityList();
        availOption.name = "Available";
        availOption.selected = true;
        availOption.id = 1;

        CityList unAvailOption = new CityList();
        unAvailOption.name = "Occupied";
        unAvailOption.selected = true;
        unAvailOption.id = 0;

        itemavailLIst.add(allOPt);
        itemavailLIst.add(availOption);
        itemavailLIst.add(unAvailOption);

        // In booking mode the heading is hidden and the availability filter is dimmed and
        // disabled.
        if (getIntent().getStringExtra("type").equalsIgnoreCase("booking")) {
            lay_heading.setVisibility(View.GONE);
            all_avail_list.setEnabled(false);
            all_avail_list.setAlpha(0.5f);
        }
        // When an earlier selection is passed in, the section of its first table is marked
        // selected by comparing the section id as a string. For example, id 5 matches section_id
        // "5". Without a selection, the first section is chosen instead.
        if (getIntent().hasExtra("selelcted")) {
            TableModel tableModel = new Gson().fromJson(getIntent().getStringExtra("selelcted"),
                    TableModel.class);
            selectedArrayList.addAll(tableModel.getResponses());
            if (!selectedArrayList.isEmpty()) {
                for (CityList sectionList : itemFloorList) {
                    if (String.valueOf(sectionList.id).equals(selectedArrayList.get(0).section_id))
                        sectionList.selected = true;
                }
                selectedOutletId = getIntent().getStringExtra("outletId");
            }
        } else {
            // With no sections, nothing is selected and getSelectedSection returns "".
            if (itemFloorList.size() != 0) {
                itemFloorList.get(0).selected = true;
                selectedSectionId = String.valueOf(itemFloorList.get(0).id);
            }
        }


        finishTable.setOnClickListener(v -> finish());

        goGmsTable.setOnClickListener(view -> {
            getTableData();
        });

        floor_ly.setOnClickListener(v -> {
            popupSection();
        });

        all_avail_list.setOnClickListener(v -> {
            popAvail();
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<TableResponseModel> tempArr = new ArrayList<>();

                // Each selected row is stamped with the current section id before it is returned,
                // so every returned table carries the section shown in the filter.
                for (TableResponseModel tableResponseModel : responseModelArrayList) {
                    if (tableResponseModel.selected) {
                        tableResponseModel.section_id = getSelectedSection(true);
                        tempArr.add(tableResponseModel);
                    }
                }

                TableModel tableModel = new TableModel(false,
                        "", tempArr);
                Intent intent = new Intent();
                intent.putExtra("result", new Gson().toJson(tableModel));
                setResult(37, intent);
                finish();
            }
        });

        outlet_name.setText(getIntent().getStringExtra("outletSelect"));
        // Shows the name of the first selected section, or empty text if none is selected.
        floor.setText(getSelectedSection(false));
        getTableData();
    }


    /**
     * The popup sets the `selected` flags in itemFloorList itself. For each selected entry, the
     * listener then updates the label, hides the grid, disables confirm and reloads. With several
     * entries selected, each one triggers its own reload.
     */
    private void popupSection() {
        PopupListInactive popup = new PopupListInactive(this);
        popup.setCancellable(false);
        popup.listener = list -> {
            for (int k = 0; k < list.size(); k++) {
                if (((CityList) list.get(k)).selected) {

                    floor.setText(((CityList) list.get(k)).name);
                    selectedSectionId = String.valueOf(((CityList) list.get(k)).id);
                    recyclerViewTable.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                    empty_view.setText("Select parameters and tap to go");
                    confirm.setEnabled(false);
                    confirm.setAlpha(0.5f);
                    getTableData();
                }
            }
        };
        popup.isChecked = "selected";
        popup.itemTitle = "name";
        popup.showMyPopup2(itemFloorList, false, "Select Section");
    }

    /**
     * Updates the label and the stored filter id, then reloads.
     */
    public void setFilter(String name, int id) {
        type_avail.setText(name);
        itemAvailFilter = id;
        getTableData();
    }

    public void cancelPopUp() {
        Toast.makeText(getApplicationContext(), "please select a option", Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a progress dialog and requests the tables with the merchant id, the outlet id, the
     * first selected section id and the first selected availability id. Both callbacks hide the
     * dialog.
     */
    void getTableData() {
        // Runs once, on the first load, and only when no earlier selection was passed in. The
        // guard checks itemFloorList's size before indexing it.
        if (isFirst && !getIntent().hasExtra("selelcted")) {
            selectedOutletId = getIntent().getStringExtra("outletId");
            Log.d("VUUTTUTU", selectedOutletId + "**");
            if (itemFloorList.size() != 0)
                selectedSectionId = String.valueOf(itemFloorList.get(0).id);
            isFirst = false;
        }
        showDialog(this);
        new ApiManager().service.
                getTAbleView(merchantDetails.details.merchantID, selectedOutletId,
                        getSelectedSection(true), getSelectedAvail(true)).enqueue(new Callback<TableModel>() {
            @Override
            public void onResponse(Call<TableModel> call, Response<TableModel> response) {
                hideDialog();
                // A response that is not successful only hides the dialog, so the list and views
                // keep their previous state.
                if (response.isSuccessful()) {
                    TableModel tableModelArrayList = new TableModel();
                    tableModelArrayList = response.body();
                    responseModelArrayList.clear();
                    responseModelArrayList.addAll(tableModelArrayList.getResponses());
                    // An empty result hides the heading and grid, shows " No table found" and
                    // disables confirm. Otherwise the heading and grid are shown and confirm is
                    // enabled.
                    if (responseModelArrayList.size() == 0) {
                        lay_heading.setVisibility(View.GONE);
                        recyclerViewTable.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                        empty_view.setText(" No table found");
                        confirm.setEnabled(false);
                        confirm.setAlpha(0.5f);
                    }else{
                        lay_heading.setVisibility(View.VISIBLE);
                        confirm.setEnabled(true);
                        confirm.setAlpha(1f);
                        recyclerViewTable.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }
                    // Re-applies the passed-in selection after every reload by comparing table_id
                    // case-insensitively. The nested loops compare every selected table with every
                    // returned table.
                    for (TableResponseModel tt3 : selectedArrayList) {
                        for (TableResponseModel t : responseModelArrayList) {
                            if (tt3.table_id.equalsIgnoreCase(t.table_id)) {
                                t.selected = true;
                            }
                        }
                    }

                    tableCellAdapter.notifyDataSetChanged();

                }
            }


            @Override
            public void onFailure(Call<TableModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    /**
     * Returns the id (isID true) or name of the first selected section, or "" if none is selected.
     * The request and the floor label both use it.
     */
    private String getSelectedSection(boolean isID) {
        for (CityList pc : itemFloorList) {
            if (pc.selected)
                return isID ? String.valueOf(pc.id) : pc.name;
        }
        return "";
    }

    /**
     * Applies the same first-selected rule to the list it is given.
     */
    private String getSelectedoutLet(List<CityList> itemOutletLIst, boolean isID) {
        for (CityList pc : itemOutletLIst) {
            if (pc.selected)
                return isID ? String.valueOf(pc.id) : pc.name;
        }
        return "";
    }

    private void popAvail() {
        PopupListInactive popup = new PopupListInactive(this);
        popup.setCancellable(false);
        // The listener ignores the returned list and reads the flags through getSelectedAvail. The
        // first selected option in the order All, Available, Occupied therefore sets both the
        // label and the request.
        popup.listener = list -> {
            type_avail.setText(getSelectedAvail(false));
            getTableData();
        };
        popup.isChecked = "selected";
        popup.itemTitle = "name";
        popup.showMyPopup2(itemavailLIst, false, "Select Type");
    }


    List<CityList> itemavailLIst = new ArrayList<>();

    private String getSelectedAvail(boolean isID) {
        for (CityList pc : itemavailLIst) {
            if (pc.selected)
                return isID ? String.valueOf(pc.id) : pc.name;
        }
        return "";
    }
    /**
     * Adds left, right and bottom spacing around each grid cell. The top stays 0, so the gap
     * between rows is a single bottom spacing rather than two.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = 0;
        }
    }

}
