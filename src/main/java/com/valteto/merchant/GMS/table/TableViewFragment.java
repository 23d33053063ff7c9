/*
 * Shows a three-column grid of restaurant tables fetched from a remote service, filtered by
 * outlet, section and availability type. onCreateView restores the logged-in merchant from stored
 * JSON and seeds the filter lists, marking the first outlet and the first section. It then wires
 * each filter row to a popup and runs a first fetch. Section and type popups write the chosen
 * value and call getTableData again. The outlet popup instead calls changesAllList, which reloads
 * the section list from the server. Fetched rows go into responseModelArrayList, a list the
 * adapter shares, so it is updated in place.
 */
package com.valteto.merchant.GMS.table;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valteto.merchant.GMS.GmsSystem;
import com.valteto.merchant.R;
import com.valteto.merchant.adapter.table_cell_adapter.TableCellAdapter;
import com.valteto.merchant.fragments.BaseFragment;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.OutletItem;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.gms_bill_payment.TableApiService;
import com.valteto.merchant.models.gms_bill_payment.TableModel;
import com.valteto.merchant.models.gms_bill_payment.TableResponseModel;
import com.valteto.merchant.models.gms_profiile_booking.OutletWiseData;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.valteto.merchant.utilities.CustomPopup.PopupListInactive;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TableViewFragment extends BaseFragment {
    RecyclerView recyclerViewTable;
    RelativeLayout heading;
    ImageView finishTable;
    TextView floor;
    TextView type_avail;

    LinearLayout table_email_click;
    LinearLayout floor_ly;
    LinearLayout outlet;
    LinearLayout all_avail_list;
    TextView outlet_name;
    TextView goGmsTable;
    TextView email_table;
    TextView empty_view;
    LinearLayout showAdvancedFilter;
    ImageView gotoAdvanced;
    private UserLogin merchantDetails;
    private TableCellAdapter tableCellAdapter;
    private TableApiService tableApiService;
    private ArrayList<TableResponseModel> responseModelArrayList, selectedArrayList;
    GmsSystem gmsSystem;
    TextView confirm;
    /**
     * Starts at 2, the id given to the "All" type entry in onCreateView; only setFilter changes
     * it.
     */
    int itemAvailFilter = 2;
    List<CityList> itemFloorList = new ArrayList<>();
    List<OutletItem> itemOutletList = new ArrayList<>();
    List<CityList> itemTypList = new ArrayList<>();
    List<EmailListItem> emailList = new ArrayList<>();
    /**
     * selectedTypId starts as "2" to match the "All" entry that begins selected; selectedOutletId
     * is replaced in onCreateView by the activity's value.
     */
    private String selectedSectionId = "", selectedOutletId = "", selectedTypId = "2";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_table, container, false);
        confirm = view.findViewById(R.id.okay);

        // ButterKnife assigns the view fields here through TableViewFragment_ViewBinding, so every
        // use of outlet, recyclerViewTable and the other bound views must come after this call.
        ButterKnife.bind(this, view);

        // Later lines read details, type, outletdetails and section with no null checks, so the
        // stored "user_data_valteto" JSON must be present and complete.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        // The cast requires the host activity to be a GmsSystem, otherwise it throws
        // ClassCastException.
        gmsSystem = (GmsSystem) getActivity();
        selectedOutletId = gmsSystem.selectedOutletId;

        // The ids of these three entries are the availability type sent as the fourth request
        // argument: 2 for All, 0 for Occupied, 1 for Available.
        CityList allType = new CityList();
        allType.name = "All";
        allType.id = 2;
        allType.selected = true;

        CityList occupiedType = new CityList();
        occupiedType.name = "Occupied";
        occupiedType.id = 0;
        occupiedType.selected = false;

        CityList availableType = new CityList();
        availableType.name = "Available";
        availableType.id = 1;
        availableType.selected = false;


        // Cleared for the same reason as the outlet list below, because a recreated view would
        // otherwise add the three entries again.
        itemTypList.clear();
        itemTypList.add(allType);
        itemTypList.add(occupiedType);
        itemTypList.add(availableType);


        // Only accounts whose type is "Merchant" can change outlet; for any other type the row is
        // disabled and shown at half opacity.
        if (merchantDetails.details.type.equals("Merchant")) {
            outlet.setEnabled(true);
            outlet.setAlpha(1.0f);
        } else {
            outlet.setEnabled(false);
            outlet.setAlpha(0.5f);
        }

        // Cleared first because the list is a field and a recreated view would append the outlets
        // a second time.
        itemOutletList.clear();
        itemOutletList.addAll(merchantDetails.details.outletdetails);
        if (itemOutletList.size() != 0) {
            // Marking the first outlet lets getSelectedoutLet(false) return a name for the label
            // at the end of onCreateView.
            itemOutletList.get(0).cheecked = true;
        }

        itemFloorList.clear();
        itemFloorList.addAll(merchantDetails.details.section);
        if (itemFloorList.size() != 0) {
            // Marking the first section makes getSelectedSection(true) return an id, so the first
            // getTableData call passes its guard and sends a request.
            itemFloorList.get(0).selected = true;
        }


        tableApiService = new TableApiService();
        // The adapter keeps a reference to this list, and getTableData refills it with clear and
        // addAll; swapping in a new list would leave the adapter showing the old one.
        responseModelArrayList = new ArrayList<>();

        ViewPager viewPager = ((ViewPager) getActivity().findViewById(R.id.viewPager1));

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.min_horizontal_spacing);

        // The fourth argument is true only when the activity's pager shows page index 2 at the
        // time the view is created.
        tableCellAdapter = new TableCellAdapter(getActivity(), responseModelArrayList, false, viewPager.getCurrentItem() == 2, false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerViewTable.setLayoutManager(gridLayoutManager);
        recyclerViewTable.setAdapter(tableCellAdapter);
        // The same pixel size spaces both the left and right edges of every cell.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(spacingInPixels);
        recyclerViewTable.addItemDecoration(spacesItemDecoration);

        gotoAdvanced.setOnClickListener(v -> {
            showOffOn();

        });

        goGmsTable.setOnClickListener(v -> {
            getTableData();
        });

        table_email_click.setOnClickListener(v -> {
            preparePopup(emailList);
        });

        floor_ly.setOnClickListener(v -> {
            if (itemFloorList.size() > 0) {
                popupSection();
            } else {
                showToast("No Sections available");
            }

        });
        outlet.setOnClickListener(v -> {
            popUpOutlet();
        });
        all_avail_list.setOnClickListener(v -> {
            popuptYpe();
        });
        // The labels come from the entries marked above; the fetch that follows uses those same
        // marks.
        outlet_name.setText(getSelectedoutLet(false));
        floor.setText(getSelectedSection(false));
        getTableData();

        return view;
    }


    public void showOffOn() {
        if (showAdvancedFilter.getVisibility() == View.VISIBLE) {
            showAdvancedFilter.setVisibility(View.GONE);
        } else {
            showAdvancedFilter.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Each cell gets space on its left, right and bottom and none on top. Two cells side by side
     * therefore sit 2 × space apart, for example 16 px when space is 8.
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

    /**
     * "selected" and "name" are passed as the names of the CityList fields for the selection flag
     * and the title. The listener handles every entry still flagged after the popup, setting the
     * label and refetching once for each one.
     */
    private void popupSection() {
        PopupList targetRecyAdapter = new PopupList<>(getActivity());
        targetRecyAdapter.listener = list -> {
            for (int i = 0; i < list.size(); i++) {
                if (((CityList) list.get(i)).selected) {
                    floor.setText(((CityList) list.get(i)).name);
                    // The fetch does not send this id; getTableData reads the selected flag in
                    // itemFloorList through getSelectedSection(true).
                    selectedSectionId = String.valueOf(((CityList) list.get(i)).id);
                    recyclerViewTable.setVisibility(View.GONE);
                    getTableData();
                }
            }
        };
        targetRecyAdapter.isChecked = "selected";
        targetRecyAdapter.itemTitle = "name";
        targetRecyAdapter.showMyPopup(itemFloorList, false, "Select Section");
    }

    /**
     * This popup is set not to close on cancel and opens through showMyPopup2. The chosen entry's
     * id becomes selectedTypId, which getTableData sends directly.
     */
    private void popuptYpe() {
        PopupListInactive targetRecyAdapter = new PopupListInactive<>(getActivity());
        targetRecyAdapter.setCancellable(false);
        targetRecyAdapter.listener = list -> {
            for (int i = 0; i < list.size(); i++) {
                if (((CityList) list.get(i)).selected) {
                    selectedTypId = String.valueOf(((CityList) list.get(i)).id);
                    type_avail.setText(((CityList) list.get(i)).name);
                    recyclerViewTable.setVisibility(View.GONE);
                    getTableData();
                }
            }
        };
        targetRecyAdapter.isChecked = "selected";
        targetRecyAdapter.itemTitle = "name";
        targetRecyAdapter.showMyPopup2(itemTypList, false, "Select Type");
    }

    /**
     * Picking an outlet does not fetch tables. It hides the grid and reloads the sections, because
     * section ids depend on the outlet.
     */
    private void popUpOutlet() {
        PopupList targetRecyAdapter = new PopupList<>(getActivity());
        targetRecyAdapter.listener = list -> {
            for (int i = 0; i < list.size(); i++) {
                if (((OutletItem) list.get(i)).cheecked) {
                    outlet_name.setText(((OutletItem) list.get(i)).outlet_name);
                    selectedOutletId = String.valueOf(((OutletItem) list.get(i)).outlet_id);
                    recyclerViewTable.setVisibility(View.GONE);
                    changesAllList();
                }
            }
        };
        targetRecyAdapter.isChecked = "cheecked";
        targetRecyAdapter.itemTitle = "outlet_name";
        targetRecyAdapter.showMyPopup(itemOutletList, false, "Select Outlet");
    }


    /**
     * The popup is built over the emailList field, and its result is handed to applyFilter.
     */
    private void preparePopup(List<EmailListItem> emailList) {
        PopupList targetRecyAdapter = new PopupList<>(getActivity());
        targetRecyAdapter.listener = list -> applyFilter(list);
        targetRecyAdapter.isChecked = "cheecked";
        targetRecyAdapter.itemTitle = "emailNmae";
        targetRecyAdapter.showMyPopup(emailList, true, "Select Account");
    }

    /**
     * Serializes the field emailList, not the parameter, and treats any "true" in the JSON as at
     * least one account being checked.
     */
    private void applyFilter(List<EmailListItem> emailList) {
        String json_ = new Gson().toJson(this.emailList);
        if (json_.contains("true")) {
            getSelectedEmail();
        } else {
            showToast("Please select an account");
        }

    }

    public void setFilter(String value, int newValue) {
        type_avail.setText(value);
        itemAvailFilter = newValue;

    }

    /**
     * The label shows the first checked name, with "Others" shown as "Campaigns & Customer App",
     * plus a count of the other checked names. Example: with three checked the label is the first
     * 8 characters, then "...& 2 more". If no entry is false, including when the list is empty and
     * serializes to "[]", the label is "All".
     */
    private void getSelectedEmail() {
        int countVal = 0;
        String provideValue = "";
        for (int i = 0; i < emailList.size(); i++) {
            if (emailList.get(i).cheecked) {
                if (provideValue.equals("")) {
                    if (emailList.get(i).emailNmae.equalsIgnoreCase("Others")) {
                        provideValue = "Campaigns & Customer App";
                    } else {
                        provideValue = emailList.get(i).emailNmae;
                    }

                } else
                    countVal++;
            }
        }
        String json = new Gson().toJson(emailList);
        if (!json.contains("false")) {
            email_table.setText("All");
        } else
            if (countVal > 0) {
            email_table.setText(provideValue.substring(0, 8) + "..." + "& " + String.valueOf(countVal) + " more");
        } else {
            email_table.setText(provideValue);
        }
    }


    /**
     * Fetches the tables for the merchant, selectedOutletId, the section flagged in itemFloorList
     * and selectedTypId, then updates the grid, the heading and the empty view.
     */
    public void getTableData() {

        // With no sections, or none selected, no request is sent and the heading is hidden.
        if (itemFloorList.size() == 0) {
            empty_view.setText("No Sections available");
            heading.setVisibility(View.GONE);
            return;
        } else if (getSelectedSection(true).equals("")) {
            showToast("Please Select Section");
            heading.setVisibility(View.GONE);
            return;
        }
        // Each callback below calls hideDialog, so the progress dialog closes whether the call
        // succeeds, fails or gets an error response.
        showDialog(getActivity());
        new ApiManager().service.getTAbleView(
                merchantDetails.details.merchantID,
                selectedOutletId,
                getSelectedSection(true),
                selectedTypId
        ).enqueue(new Callback<TableModel>() {
            @Override
            public void onResponse(Call<TableModel> call, Response<TableModel> response) {
                hideDialog();
                // On an error status the old rows and visibility stay as they are, so a grid
                // hidden by a popup listener stays hidden.
                if (!response.isSuccessful()) {
                    return;
                }

                responseModelArrayList.clear();
                Log.d("TEMPARR", "" + String.valueOf(responseModelArrayList));
                responseModelArrayList.addAll(response.body().getResponses());
                Log.d("TEMPARR1", "" + String.valueOf(responseModelArrayList));
                // An empty result hides the heading and grid and shows the empty view; any other
                // result shows the grid again.
                if (responseModelArrayList.size() == 0) {
                    heading.setVisibility(View.GONE);
                    recyclerViewTable.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                } else {
                    heading.setVisibility(View.VISIBLE);
                    recyclerViewTable.setVisibility(View.VISIBLE);
                    empty_view.setVisibility(View.GONE);
                }

                tableCellAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<TableModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    /**
     * Returns the first flagged section, as its id when value is true or its name when false, and
     * "" if none is flagged. Example: a flagged section with id 5 gives "5".
     */
    private String getSelectedSection(boolean value) {
        String getValue = "";
        for (CityList cityList : itemFloorList) {
            if (cityList.selected) {
                if (value)
                    return String.valueOf(cityList.id);
                else
                    return cityList.name;
            }

        }
        return getValue;
    }

    /**
     * Same lookup over outlets using the cheecked flag: the outlet_id when value is true,
     * otherwise outlet_name, and "" if none is checked.
     */
    private String getSelectedoutLet(boolean value) {
        String getValue = "";
        for (OutletItem outLetItem : itemOutletList) {
            if (outLetItem.cheecked) {
                if (value)
                    return String.valueOf(outLetItem.outlet_id);
                else
                    return outLetItem.outlet_name;
            }

        }
        return getValue;
    }

    // reloads the section list for the selected outlet
    private void changesAllList() {
        showDialog(getActivity());
        // Sends the outlet flagged in itemOutletList, looked up through getSelectedoutLet(true).
        new ApiManager().service.feedbackResponseOtletWisedata(
                merchantDetails.details.merchantID,
                getSelectedoutLet(true)
        ).enqueue(new Callback<OutletWiseData>() {
            @Override
            public void onResponse(Call<OutletWiseData> call, Response<OutletWiseData> response) {
                if (response.isSuccessful()) {
                    // A successful response can still carry error set to true; in that case an
                    // error is shown and the sections stay unchanged.
                    if (response.body().error) {
                        showMyError();
                        hideDialog();
                    } else {
                        // The section list is replaced in place and the section label is cleared.
                        // No table fetch follows here, so the next getTableData runs only if a
                        // returned section carries the selected flag.
                        itemFloorList.clear();
                        itemFloorList.addAll(response.body().section);

                        floor.setText("");

                        hideDialog();

                    }

                } else {
                    showApiFailure();
                    hideDialog();
                }
            }

            @Override
            public void onFailure(Call<OutletWiseData> call, Throwable t) {
                t.printStackTrace();
                showApiFailure();
                hideDialog();

            }
        });

    }


}
