/*
 * Lets a merchant pick activities for one outlet and return the picks to the calling screen. The
 * merchant comes from stored JSON, and the outlet and any earlier picks come from intent extras.
 * Each fetch asks the API for the outlet's activities, filtered by an availability id, and shows
 * them in a three-column grid. Search text narrows a second list that the adapter displays, while
 * the full fetched list remains the source for confirm. The availability choice lives in
 * itemavailLIst: its first entry with selected set supplies both the id sent to the API and the
 * label shown.
 */
package com.valteto.merchant.GMS;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.models.ActivityModel;
import com.valteto.merchant.models.ActivityModelItem;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.UserLogin;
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

public class ActivityAddEditActivity extends BaseActivity {

  /**
   * Filled by ButterKnife.bind through ActivityAddEditActivity_ViewBinding, so these views are
   * null until that call in onCreate.
   */
  RecyclerView recyclerViewTable;
  ImageView finishTable;
  TextView type_avail;
  LinearLayout outlet;
  LinearLayout all_avail_list;
  TextView outlet_name;
  TextView goGmsTable;
  LinearLayout showAdvancedFilter;
  public OutletWiseData outletWiseData = new OutletWiseData();
  int itemAvailFilter = 2;
  TextView confirm;
  TextView empty_view;
  private UserLogin merchantDetails;
  /**
   * The full fetch result, the displayed subset handed to the adapter, and the picks passed in.
   * The adapter list is only cleared and refilled, never reassigned, so notifyDataSetChanged shows
   * the new contents.
   */
  private ArrayList<ActivityModelItem> responseModelArrayList, responseModelArrayList_Adapter = new ArrayList<>(), selectedArrayList = new ArrayList<>();
  private ActiVityCellAdapter tableCellAdapter;
  private String currentOutletTym = "", selectedOutletId = "";
  EditText search_bar;

  /**
   * Lets getTableData reread the outletId extra on its first call only, and only when no earlier
   * picks were passed.
   */
  boolean isFirst = true;

  List<CityList> itemavailLIst = new ArrayList<>();

  RelativeLayout lay_heading;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.booking_activity_lay);
    confirm = findViewById(R.id.okay);
    empty_view = findViewById(R.id.empty_view);

    // Must run before recyclerViewTable and the other bound views are used below.
    ButterKnife.bind(this);

    // Its merchantID is sent with every fetch, so the stored "user_data_valteto" JSON must be
    // present.
    merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
    lay_heading = findViewById(R.id.lay_heading);

    outletWiseData = new Gson().fromJson(getIntent().getStringExtra("outletData"), OutletWiseData.class);

    responseModelArrayList = new ArrayList<>();
    selectedOutletId = getIntent().getStringExtra("outletId");

    int space = getResources().getDimensionPixelSize(R.dimen.min_horizontal_spacing);


    // The "type" extra is required: a missing extra gives null and equalsIgnoreCase throws
    // NullPointerException. The last two flags are true for "booking" and "inHouse" in any letter
    // case.
    tableCellAdapter = new ActiVityCellAdapter(getApplicationContext(), this.responseModelArrayList_Adapter, true,
        getIntent().getStringExtra("type").equalsIgnoreCase("booking"), getIntent().getStringExtra("type").equalsIgnoreCase("inHouse"));
    recyclerViewTable.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
    recyclerViewTable.setAdapter(tableCellAdapter);
    recyclerViewTable.addItemDecoration(new SpacesItemDecoration(space));

    search_bar = findViewById(R.id.search_bar);


    // All three options start selected, and getSelectedAvail returns the first selected one, so
    // the first fetch sends "2" and the label reads "All" until the popup changes the flags.
    CityList itemAvail = new CityList();
    itemAvail.name = "All";
    itemAvail.selected = true;
    itemAvail.id = 2;

    CityList itemAvail2 = new CityList();
    itemAvail2.name = "Available";
    itemAvail2.selected = true;
    itemAvail2.id = 1;


    CityList itemAvail3 = new CityList();
    itemAvail3.name = "Occupied";
    itemAvail3.selected = true;
    itemAvail3.id = 0;

    itemavailLIst.add(itemAvail);
    itemavailLIst.add(itemAvail2);
    itemavailLIst.add(itemAvail3);

    // Earlier picks arrive as ActivityModel JSON; each fetch marks matching ids as selected.
    if (getIntent().hasExtra("selelcted")) {
      ActivityModel response = new Gson().fromJson(getIntent().getStringExtra("selelcted"), ActivityModel.class);
      selectedArrayList.addAll(response.data.activity_list);
    }

    finishTable.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    goGmsTable.setOnClickListener(v -> getTableData());
    all_avail_list.setOnClickListener(v -> {
      popAvail();
    });
    confirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ArrayList<ActivityModelItem> temp = new ArrayList<>();
        ActivityModel response = new ActivityModel();
        // Reads the full list, not the filtered one, so picks hidden by the current search are
        // still returned. The caller gets them with result code 38.
        for (ActivityModelItem globalModel : responseModelArrayList) {
          if (globalModel.selected) {
            temp.add(globalModel);
          }
        }
        response.data.activity_list.addAll(temp);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("model", new Gson().toJson(response));
        setResult(38, returnIntent);
        finish();
      }
    });
    search_bar.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text restores the full list; otherwise a case-insensitive substring match on
        // activity_name, so "yo" keeps "Yoga". Selected flags sit on the shared item objects and
        // survive filtering.
        responseModelArrayList_Adapter.clear();
        if (s.length() == 0) {
          responseModelArrayList_Adapter.addAll(responseModelArrayList);
        } else {
          for (ActivityModelItem s1 : responseModelArrayList) {
            if (s1.activity_name.toLowerCase().contains(s.toString().toLowerCase())) {
              responseModelArrayList_Adapter.add(s1);
            }
          }
        }
        tableCellAdapter.notifyDataSetChanged();


      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    outlet_name.setText(getIntent().getStringExtra("outletSelect"));
    // Initial load, after all listeners and the label are set.
    getTableData();
  }


  /**
   * Sets the label and itemAvailFilter, then refetches; the request itself takes its value from
   * getSelectedAvail.
   */
  public void setFilter(String value, int availId) {
    type_avail.setText(value);
    itemAvailFilter = availId;
    getTableData();
  }

  public void cancelPopUp() {
    Toast.makeText(getApplicationContext(), "please select a option", Toast.LENGTH_LONG).show();
  }

  /**
   * Shows a progress dialog and requests the list for the merchant, the selected outlet and the
   * availability id. On success it replaces both lists, switches between grid and empty view,
   * re-marks earlier picks and refreshes the grid.
   */
  void getTableData() {
    if (isFirst && !getIntent().hasExtra("selelcted")) {
      selectedOutletId = getIntent().getStringExtra("outletId");

      isFirst = false;
    }
    showDialog(ActivityAddEditActivity.this);
    new ApiManager().service.getActivityList(merchantDetails.details.merchantID, selectedOutletId, getSelectedAvail(true))
        .enqueue(new Callback<ActivityModel>() {
          @Override
          public void onResponse(Call<ActivityModel> call, Response<ActivityModel> response) {
            hideDialog();
            if (response.isSuccessful()) {
              ActivityModel activityModel = new ActivityModel();
              activityModel = response.body();
              responseModelArrayList_Adapter.clear();
              responseModelArrayList.clear();
              // Both lists get the full response, so any search text still in the bar is not
              // reapplied until it changes.
              responseModelArrayList.addAll(activityModel.data.activity_list);
              responseModelArrayList_Adapter.addAll(activityModel.data.activity_list);
              // With no results, confirm is disabled and dimmed so an empty pick list cannot be
              // returned.
              if (responseModelArrayList.size() == 0) {
                lay_heading.setVisibility(View.GONE);
                recyclerViewTable.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);
                empty_view.setText("No activity found");
                confirm.setEnabled(false);
                confirm.setAlpha(0.5f);
              } else {
                confirm.setEnabled(true);
                confirm.setAlpha(1f);
                recyclerViewTable.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.GONE);
              }
              // Matches earlier picks by id across every pair, so the cost is picks times results.
              // It only ever sets selected, never clears it.
              for (ActivityModelItem selectedModelItem : selectedArrayList) {
                for (ActivityModelItem globalModel : responseModelArrayList) {
                  if (selectedModelItem.id == (globalModel.id)) {
                    globalModel.selected = (true);
                  }
                }
              }
              tableCellAdapter.notifyDataSetChanged();
            }
          }

          @Override
          public void onFailure(Call<ActivityModel> call, Throwable t) {
            // On failure the lists keep their previous contents.
            hideDialog();
            showApiFailure();
          }
        });
  }

  /**
   * Shows a non-cancellable popup over itemavailLIst that reads the fields named "selected" and
   * "name". The listener ignores its argument and reads the label back from the flags the popup
   * leaves, then refetches.
   */
  private void popAvail() {
    PopupListInactive<CityList> filterPopup = new PopupListInactive<>(ActivityAddEditActivity.this);
    filterPopup.setCancellable(false);
    filterPopup.listener = data -> {
      type_avail.setText(getSelectedAvail(false));
      getTableData();
    };
    filterPopup.isChecked = "selected";
    filterPopup.itemTitle = "name";
    filterPopup.showMyPopup2(itemavailLIst, false, "Select Type");
  }

  /**
   * Returns the first selected entry's id as text when b is true, otherwise its name, or "" if
   * none is selected. If only "Available" is left selected, it gives "1" for the request and
   * "Available" for the label.
   */
  private String getSelectedAvail(boolean b) {
    for (CityList area : itemavailLIst) {
      if (area.selected) {
        if (b) {
          return String.valueOf(area.id);
        }
        return area.name;
      }
    }
    return "";
  }


  /**
   * Gives each grid cell the same left, right and bottom gap and no top gap.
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
