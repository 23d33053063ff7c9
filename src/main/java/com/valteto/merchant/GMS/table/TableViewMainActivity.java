/*
 * Shows one outlet's tables in a three-column grid, filtered by section and availability, and
 * passes the tables the user picks on to AddtoInHouseFromTAble. onCreate reads the merchant from
 * stored JSON and the outlet from intent extras. It builds itemFloorList from the outlet's
 * sections and itemavailLIst from three fixed options, wires the click listeners, then makes the
 * first request. getTableData sends merchant, outlet, section id and availability id to
 * getTAbleView. Its callback refills responseModelArrayList, the same list the adapter draws from.
 * The current filters are read back from the selected flags of both lists, so the popups change a
 * filter only by flipping those flags.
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

import butterknife.ButterKnife;

import com.valteto.merchant.GMS.AddtoInHouseFromTAble;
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

public class TableViewMainActivity extends BaseActivity {

    RecyclerView recyclerViewTable;
    ImageView finishTable;

    TextView floor;
    TextView type_avail;
    LinearLayout floor_ly;
    LinearLayout all_avail_list;
    TextView goGmsTable;

    LinearLayout showAdvancedFilter;

    RelativeLayout lay_heading;
    private UserLogin merchantDetails;
    TextView confirm, empty_view;
    private TableCellAdapter tableCellAdapter;

    /**
     * Replaced in onCreate by the outlet parsed from the "outletData" extra; its section list
     * seeds itemFloorList.
     */
    public OutletWiseData outletWiseData = new OutletWiseData();
    int itemAvailFilter = 2;
    List<CityList> itemFloorList = new ArrayList<>();
    private ArrayList<TableResponseModel> responseModelArrayList = new ArrayList<>();
    /**
     * Tables whose table_id matches an entry here (ignoring case) are marked selected again after
     * every reload.
     */
    private ArrayList<TableResponseModel> selectedArrayList = new ArrayList<>();
    private String selectedSectionId = "";
    private String selectedOutletId = "";
    private TableApiService tableApiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_table_lay_new);
        confirm = findViewById(R.id.okay);
        empty_view = findViewById(R.id.empty_view);
        // ButterKnife fills recyclerViewTable, finishTable and the other bound fields through
        // TableViewMainActivity_ViewBinding; they are null until this runs, so it must come before
        // any listener is set on them.
        ButterKnife.bind(this);

        // The stored login supplies details.merchantID, which every table request sends.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        lay_heading = findViewById(R.id.lay_heading);
        outletWiseData = new Gson().fromJson(getIntent().getStringExtra("outletData"), OutletWiseData.class);
        // The list is made fresh before the adapter below is built, because the adapter keeps this
        // instance and later loads mutate it in place rather than replacing it.
        responseModelArrayList = new ArrayList<>();

        selectedOutletId = getIntent().getStringExtra("outletId");
        int spacing = getResources().getDimensionPixelSize(R.dimen.min_horizontal_spacing);
        tableCellAdapter = new TableCellAdapter(getApplicationContext(), responseModelArrayList, true, false, true);
        recyclerViewTable.setLayoutManager(
                new GridLayoutManager(getApplicationContext(), 3));
        recyclerViewTable.setAdapter(tableCellAdapter);
        // Each cell gets `spacing` pixels on its left, right and bottom sides; see
        // SpacesItemDecoration.
        recyclerViewTable.addItemDecoration(new SpacesItemDecoration(spacing));
        itemFloorList.addAll(outletWiseData.section);

        // All three options start selected, and getSelectedAvail returns the first selected entry
        // in list order, so the first request asks for "All" with id 2.
        CityList model1 = new CityList();
        model1.name = "All";
        model1.selected = true;
        model1.id = 2;
        CityList model2 = new CityList();
        model2.name = "Available";
        model2.selected = true;
        model2.id = 1;
        CityList model3 = new CityList();
        model3.name = "Occupied";
        model3.selected = true;
        model3.id = 0;
        itemavailLIst.add(model1);
        itemavailLIst.add(model2);
        itemavailLIst.add(model3);
        // With no sections nothing is selected, so getSelectedSection returns "" and requests go
        // out with an empty section id.
        if (itemFloorList.size() != 0) {
            itemFloorList.get(0).selected = true;
            selectedSectionId = String.valueOf(itemFloorList.get(0).id);
        }
        finishTable.setOnClickListener(view -> {
            finish();
        });
        goGmsTable.setOnClickListener(view -> {
            getTableData();
        });

        floor_ly.setOnClickListener(view -> {
            popupSection();
        });
        all_avail_list.setOnClickListener(view -> {
            popAvail();
        });
        // Collects every table flagged selected, stamps each with the current section id and sends
        // them as TableModel JSON under "result", with the outlet id under "outlet".
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ArrayList<TableResponseModel> selectedTableListss = new ArrayList<>();
                for (TableResponseModel model : responseModelArrayList) {
                    if (model.selected) {
                        model.section_id = getSelectedSection(true);
                        selectedTableListss.add(model);
                    }
                }

                TableModel mm = new TableModel(false, "", selectedTableListss);
                Intent x = new Intent(TableViewMainActivity.this, AddtoInHouseFromTAble.class);
                // With CLEAR_TOP, if AddtoInHouseFromTAble is already in the task, the activities
                // above it are closed and it receives this intent.
                x.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                x.putExtra("result", new Gson().toJson(mm));
                x.putExtra("outlet", selectedOutletId);
                startActivity(x);


            }
        });
        // Shows the selected section's name, or an empty label when there are no sections.
        floor.setText(getSelectedSection(false));
        getTableData();
    }

    /**
     * The popup edits the selected flags of itemavailLIst; its listener then relabels from the
     * first selected entry and reloads.
     */
    private void popAvail() {
        PopupListInactive popupWindow = new PopupListInactive(this);
        popupWindow.setCancellable(false);


        popupWindow.listener = (l) -> {
            type_avail.setText(getSelectedAvail(false));
            getTableData();

        };
        // These strings match the names of CityList's flag field and label field.
        popupWindow.isChecked = "selected";
        popupWindow.itemTitle = "name";
        popupWindow.showMyPopup2(itemavailLIst, false, "Select Type");


    }

    /**
     * For each entry left selected, the listener updates the label and selectedSectionId, hides
     * the grid, disables confirm and sends a request, so several selected entries mean several
     * requests.
     */
    private void popupSection() {
        PopupListInactive popupWindow = new PopupListInactive(this);
        popupWindow.setCancellable(false);


        popupWindow.listener = (l) -> {
            for (int i = 0; i < l.size(); i++) {
                if (((CityList) l.get(i)).selected) {

                    floor.setText(((CityList) l.get(i)).name);

                    selectedSectionId = String.valueOf(((CityList) l.get(i)).id);
                    recyclerViewTable.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                    empty_view.setText("Select parameters and tap to go");
                    confirm.setEnabled(false);
                    confirm.setAlpha(0.5f);


                    getTableData();
                }
            }

        };
        popupWindow.isChecked = "selected";
        popupWindow.itemTitle = "name";
        popupWindow.showMyPopup2(itemFloorList, false, "Select Section");

    }

    /**
     * Sets the label and itemAvailFilter, then reloads.
     */
    public void setFilter(String item, int id) {
        type_avail.setText(item);
        itemAvailFilter = id;
        getTableData();
    }

    /**
     * Guards the one-time setup in getTableData; only the branch without the "selelcted" extra
     * clears it.
     */
    boolean isFirst = true;

    void getTableData() {

        // On the first load the outlet comes from the launching intent, unless a selection was passed in
        if (isFirst) {
            // When the launching intent carries "selelcted", nothing is reset here and isFirst
            // stays true, so this check runs again on every load.
            if (getIntent().hasExtra("selelcted")) {

            } else {
                selectedOutletId = getIntent().getStringExtra("outletId");

                Log.d("VUUTTUTU", selectedOutletId + "**");


                // The first section of the outlet is taken only when itemFloorList has entries.
                if (itemFloorList.size() != 0) {
                    selectedSectionId = String.valueOf(itemFloorList.get(0).id);
                }
                isFirst = false;
            }
        }
        showDialog(TableViewMainActivity.this);
        ApiManager apiManager = new ApiManager();
        // Section and availability come from getSelectedSection(true) and getSelectedAvail(true),
        // which read the lists' selected flags, not from selectedSectionId.
        apiManager.service.getTAbleView(merchantDetails.details.merchantID, selectedOutletId, getSelectedSection(true), getSelectedAvail(true)).enqueue(new Callback<TableModel>() {
            @Override
            public void onResponse(Call<TableModel> call, Response<TableModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    TableModel tableModel = new TableModel();
                    tableModel = response.body();
                    responseModelArrayList.clear();
                    responseModelArrayList.addAll(tableModel.getResponses());
                    // An empty result hides the heading and grid, shows " No table found" and
                    // disables confirm at half opacity.
                    if (responseModelArrayList.size() == 0) {
                        lay_heading.setVisibility(View.GONE);
                        recyclerViewTable.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                        empty_view.setText(" No table found");
                        confirm.setEnabled(false);
                        confirm.setAlpha(0.5f);
                    } else {
                        lay_heading.setVisibility(View.VISIBLE);
                        confirm.setEnabled(true);
                        confirm.setAlpha(1f);
                        recyclerViewTable.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    }
                    // Compares every remembered table with every loaded one, so the cost is the
                    // product of the two list sizes.
                    for (TableResponseModel temp : selectedArrayList) {
                        for (TableResponseModel tempMan : responseModelArrayList) {
                            if (temp.table_id.equalsIgnoreCase(tempMan.table_id)) {
                                tempMan.selected = true;
                            }
                        }


                    }
                    // The shared list changed in place, so the adapter needs this to redraw.
                    tableCellAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<TableModel> call, Throwable t) {
                hideDialog();
                // On failure the previous rows stay in the list and on screen.
                showApiFailure();
            }
        });


    }

    /**
     * Returns the id (ifId true) or the name of the first selected section; for example, with
     * sections {5, selected} and {7} this gives "5". Returns "" when the list is empty or nothing
     * is selected.
     */
    private String getSelectedSection(boolean ifId) {
        if (ifId) {
            for (CityList temp : itemFloorList) {
                if (temp.selected) {
                    return String.valueOf(temp.id);
                }
            }
            return "";
        } else {
            for (CityList temp : itemFloorList) {
                if (temp.selected) {
                    return temp.name;
                }
            }
            return "";
        }
    }

    /**
     * The availability options built in onCreate, with ids 2 All, 1 Available and 0 Occupied.
     */
    List<CityList> itemavailLIst = new ArrayList<>();

    /**
     * Same lookup over itemavailLIst; with the initial all-selected list it gives "2" or "All".
     */
    private String getSelectedAvail(boolean ifId) {
        if (ifId) {
            for (CityList temp : itemavailLIst) {
                if (temp.selected) {
                    return String.valueOf(temp.id);
                }
            }
            return "";
        } else {
            for (CityList temp : itemavailLIst) {
                if (temp.selected) {

                    return temp.name;
                }
            }
            return "";
        }
    }

    /**
     * With equal left and right insets, two neighbouring cells in a row sit 2 × space apart, and
     * the grid's outer edges get a single space.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = 0;
        }
    }


}
