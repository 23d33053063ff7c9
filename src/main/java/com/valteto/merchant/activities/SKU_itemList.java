/*
 * Shows per-item SKU totals fetched from the server, filtered by values passed in the launching
 * Intent and by a criterion chosen in a popup: Quantity (id 1) or Billing (id 2). getData calls
 * getSKUList and refills the list that the adapter shares by reference. It also sums each item's
 * totalSoldOut into totVal1 so rows can be shown as percentages of that total. The checkbox
 * switches rows between currency amounts and percentages, and the sort button reverses the current
 * order. Tapping a row opens SKUuserList with the same filters plus that item's id.
 */
package com.valteto.merchant.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.SKUItem;
import com.valteto.merchant.models.SKUListMAinModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupListInactive;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SKU_itemList extends BaseActivity {
    MyAdpater adpater;
    RecyclerView recyclerView;
    CheckBox checkbox_per;
    /**
     * The adapter holds this same list instance, so every clear, addAll or reverse on it must be
     * followed by notifyDataSetChanged for the screen to match.
     */
    List<SKUItem> list = new ArrayList<>();
    ImageView sort;
    TextView dateTxt;
    LinearLayout date, date_1, date_2, emailLy;
    private UserLogin merchantDetails;
    List<CityList> itemCriteriaList = new ArrayList<>();
    /**
     * Starts as "1" to match the Quantity entry, which is preselected below. It is sent to
     * getSKUList as the criterion and passed on to the next screen as "criteria".
     */
    String selectedParamId = "1";
    boolean isHaveCustomeDate = false;
    /**
     * Read by onBindViewHolder on every bind, so changing it only takes effect after the adapter
     * is notified.
     */
    boolean isShowPer = false;
    /**
     * totVal1 is the sum of totalSoldOut over the loaded list. getPercentage divides each row's
     * value by it.
     */
    float totVal1 = 0, totVal2 = 0;
    /**
     * Reset at the start of each fetch and filled from a successful response. It is forwarded to
     * SKUuserList under two extra keys.
     */
    private String posRegistrationId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_squ_listing);
        sort = findViewById(R.id.sort);
        adpater = new MyAdpater(SKU_itemList.this, list);
        checkbox_per = findViewById(R.id.checkbox_per);
        date = findViewById(R.id.date_ly);
        dateTxt = findViewById(R.id.date);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adpater);
        // getData reads merchantDetails.details.merchantID, so this parse must happen before the
        // first getData call below.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);

        // Each entry's id becomes selectedParamId when picked, and its name becomes the label in
        // dateTxt.
        CityList paramCriteriaPayload = new CityList();
        paramCriteriaPayload.name = "Quantity";
        paramCriteriaPayload.id = 1;
        paramCriteriaPayload.selected = true;

        CityList paramCriteriaPayload2 = new CityList();
        paramCriteriaPayload2.name = "Billing";
        paramCriteriaPayload2.id = 2;
        paramCriteriaPayload2.selected = false;

        itemCriteriaList.clear();
        itemCriteriaList.add(paramCriteriaPayload);
        itemCriteriaList.add(paramCriteriaPayload2);


        // Rebinds every row so amounts switch between currency style and percentage of totVal1.
        checkbox_per.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isShowPer = b;
                adpater.notifyDataSetChanged();
            }
        });

        ImageView back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The first fetch uses the default criterion "1", because no popup choice has been made
        // yet.
        getData();

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpCriteria();
            }
        });

        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses the current order in place rather than sorting by value; on an empty
                // list it does nothing.
                if (list.size() > 0) {
                    Collections.reverse(list);
                    adpater.notifyDataSetChanged();
                }
            }
        });

    }


    private void popUpCriteria() {
        PopupListInactive paramCriteria = new PopupListInactive<CityList>(SKU_itemList.this);
        paramCriteria.setCancellable(false);
        paramCriteria.listener = new PopupListInactive.PopupListDone2<CityList>() {
            @Override
            public void resultList2(List<CityList> list) {
                // Each entry marked selected updates the label and the criterion, then triggers
                // its own fetch.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).selected) {
                        dateTxt.setText(list.get(i).name);
                        selectedParamId = String.valueOf(list.get(i).id);
                        getData();
                    }
                }
            }
        };
        paramCriteria.isChecked = "selected";
        paramCriteria.itemTitle = "name";
        paramCriteria.showMyPopup2(itemCriteriaList, false, "Select Parameter");
    }


    /**
     * Shows a progress dialog, builds the request from Intent extras and the current criterion,
     * then fills the list and totVal1 asynchronously.
     */
    private void getData() {
        showDialog(SKU_itemList.this);
        posRegistrationId = "";
        String memberTypeId = "";
        // memberTypeId and visitTypeId fall back to "" when absent. The other extras are passed as
        // read and may be null.
        if (getIntent().hasExtra("memberTypeId")) {
            memberTypeId = getIntent().getStringExtra("memberTypeId");
        }
        String visitTypeId = "";
        if (getIntent().hasExtra("visitTypeId")) {
            visitTypeId = getIntent().getStringExtra("visitTypeId");
        }
        Call<SKUListMAinModel> call = new ApiManager().service.getSKUList(merchantDetails.details.merchantID, getIntent().getStringExtra("login_id"), getIntent().getStringExtra("start_date"), getIntent().getStringExtra("end_date"), getIntent().getStringExtra("insight_parameter"), getIntent().getStringExtra("min_value"), selectedParamId, getIntent().getStringExtra("sign"), getIntent().getStringExtra("start_time"), getIntent().getStringExtra("end_time"), getIntent().getStringExtra("day"), memberTypeId, visitTypeId);
        call.enqueue(new Callback<SKUListMAinModel>() {
            @Override
            public void onResponse(Call<SKUListMAinModel> call, Response<SKUListMAinModel> response) {
                hideDialog();
                // The checkbox is hidden first and shown again only after a successful, non-error
                // response has loaded data.
                checkbox_per.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // A server-reported error shows its message and leaves this screen instead of
                    // showing an empty list.
                    if (response.body().error) {
                        showToast(response.body().msg);
                        onBackPressed();
                    } else {
                        posRegistrationId = response.body().pos_registration_id;
                        list.clear();
                        checkbox_per.setVisibility(View.VISIBLE);
                        list.addAll(response.body().response1);

                        // Recomputed from zero on every load. For example, totalSoldOut values
                        // "10", "30" and "abc" give 10 + 30 + 0 = 40.
                        totVal1 = 0;
                        for (int i = 0; i < list.size(); i++) {
                            totVal1 += getFloat(list.get(i).totalSoldOut);
                        }
                        adpater.notifyDataSetChanged();

                    }
                } else {
                    showMyError();
                }
            }

            @Override
            public void onFailure(Call<SKUListMAinModel> call, Throwable t) {
                hideDialog();
                // A network failure also closes the screen, after dismissing the dialog.
                onBackPressed();
                checkbox_per.setVisibility(View.GONE);
                showApiFailure();

            }
        });
    }

    /**
     * Returns 0 for null or non-numeric text, because Float.parseFloat throws on both and the
     * catch turns that into 0.
     */
    private float getFloat(String str) {
        try {
            return Float.parseFloat(str);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Rounds value × 100 / totVal1 to a whole number. With totVal1 = 40 and searched "10", 10 ×
     * 100 / 40 = 25, giving "25%". Unparsable input gives "-".
     */
    public String getPercentage(String searched) {
        try {
            int per = Math.round(Float.parseFloat(searched) * 100 / totVal1);
            return per + "%";
        } catch (Exception ex) {
            return "-";
        }
    }


    /**
     * Binds each SKUItem's name and amount into item_sku rows and starts the drill-down screen on
     * tap.
     */
    private class MyAdpater extends RecyclerView.Adapter {
        List<SKUItem> list = new ArrayList<>();
        Context context;

        public MyAdpater(Context context, List<SKUItem> list) {
            // Keeps the caller's list reference rather than a copy, which is why changes made by
            // the activity show after a notify.
            this.list = list;
            this.context = context;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sku, parent, false);

            return new ViewHolderItemNew(v);
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
            ViewHolderItemNew holder = (ViewHolderItemNew) holder1;
            holder.name.setText(list.get(position).item_name);
            // The amount cell shows either the percentage of totVal1 or the raw total in currency
            // style, depending on the checkbox.
            if (isShowPer) {
                holder.amt.setText(getPercentage(list.get(position).totalSoldOut));
            } else {
                holder.amt.setText(App.getCurrencyStyle(list.get(position).totalSoldOut));
            }

            // A new listener is set on each bind, capturing the position the row was bound at.
            holder.bill_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(SKU_itemList.this, SKUuserList.class);
                    i.putExtra("item_id", list.get(position).item_id);
                    // posRegistrationId goes out under both pos_registration_foreign_id and
                    // pos_registration_id.
                    i.putExtra("pos_registration_foreign_id", posRegistrationId);
                    i.putExtra("login_id", getIntent().getStringExtra("login_id"));
                    i.putExtra("start_date", getIntent().getStringExtra("start_date"));
                    i.putExtra("end_date", getIntent().getStringExtra("end_date"));
                    i.putExtra("param_name", list.get(position).item_name);
                    i.putExtra("display_param_name", getIntent().getStringExtra("param_name"));
                    i.putExtra("pos_registration_id", posRegistrationId);
                    // Passes the criterion currently selected, so the next screen uses the same
                    // Quantity or Billing choice.
                    i.putExtra("criteria", selectedParamId);
                    i.putExtra("insight_parameter", getIntent().getStringExtra("insight_parameter"));
                    i.putExtra("min_value", getIntent().getStringExtra("min_value"));
                    // user_count is the number of rows currently loaded, sent as a string.
                    i.putExtra("user_count", String.valueOf(list.size()));
                    i.putExtra("sign", getIntent().getStringExtra("sign"));
                    i.putExtra("start_time", getIntent().getStringExtra("start_time"));
                    i.putExtra("end_time", getIntent().getStringExtra("end_time"));
                    i.putExtra("day", getIntent().getStringExtra("day"));

                    // The same "" defaults as in getData, so the next screen receives an empty
                    // string rather than no extra.
                    String memberTypeId = "";
                    if (getIntent().hasExtra("memberTypeId")) {
                        memberTypeId = getIntent().getStringExtra("memberTypeId");
                    }
                    String visitTypeId = "";
                    if (getIntent().hasExtra("visitTypeId")) {
                        visitTypeId = getIntent().getStringExtra("visitTypeId");
                    }

                    i.putExtra("memberTypeId", memberTypeId);
                    i.putExtra("visitTypeId", visitTypeId);
                    startActivity(i);


                }
            });
        }


        @Override
        public int getItemCount() {
            return list.size();
        }


        /**
         * Holds the views one item_sku row needs: bill_lay for the click target, name and amt for
         * the text.
         */
        public class ViewHolderItemNew extends RecyclerView.ViewHolder {

            LinearLayout feedback_box, bill_lay, exit_box;
            TextView email, time, amt, name;

            public ViewHolderItemNew(View view) {
                super(view);


                bill_lay = view.findViewById(R.id.bill_lay);

                name = view.findViewById(R.id.name);
                amt = view.findViewById(R.id.amt);


            }
        }


    }
}
