/*
 * Lists the membership packages of the logged-in merchant and opens MemberShipActivity for the one
 * tapped. onCreate wires the RecyclerView and then reads the stored login JSON into
 * merchantDetails. Each onResume then calls the membership list service with that merchant's ID,
 * email and type. The response fills two lists held by the activity: the packages, which the inner
 * adapter renders from the very same ArrayList instance, and the categories, which are only
 * forwarded on tap. An empty or failed response closes the screen instead of showing an empty
 * list.
 */
package com.valteto.merchant.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.GmSItem;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.MembershipItem;
import com.valteto.merchant.network.MembershipMainModel;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberShipListActivity extends BaseActivity {
    TextView toolbar_title, empty_view;
    ImageView back;
    RecyclerView recyclerView;

    /**
     * Rebuilt in onCreate before the adapter is made, so the adapter's res and this field are one
     * object; the network callback mutates it and then notifies the adapter.
     */
    private ArrayList<MembershipItem> responseArrayList = new ArrayList<>();
    private QmsHomeAdpater qmsHomeAdpater;
    boolean isFirstAya = true;

    /**
     * Filled from the same response as the packages; it is never shown here, only serialized into
     * the "datalist" extra when a row is tapped.
     */
    public List<CityList> catagoryLIst = new ArrayList<>();

    public UserLogin merchantDetails;
    /**
     * Stays null when the launching intent lacks "allData"; Gson then serializes it onward as the
     * string null.
     */
    public CheckUserRes allData;

    String loginId, userId, gmsID, merchantId;
    GmSItem gmSItem;


    /**
     * The adapter is attached and getDataFromIntent has run before onResume triggers the first
     * request.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mem_lay);
        recyclerView = findViewById(R.id.recyclerView);

        // The extra is CheckUserRes JSON, passed on to MemberShipActivity as it was parsed.
        if (getIntent().hasExtra("allData")) {
            allData = new Gson().
                    fromJson(getIntent().getStringExtra("allData"), CheckUserRes.class);
        }
        empty_view = findViewById(R.id.empty_view);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Membership Packages");
        responseArrayList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        qmsHomeAdpater = new QmsHomeAdpater(this, responseArrayList);
        recyclerView.setAdapter(qmsHomeAdpater);
        back = findViewById(R.id.back_btn);
        back.setOnClickListener(view -> {
            onBackPressed();
        });
        getDataFromIntent();
    }


    /**
     * Runs on first show and on every return, for example back from MemberShipActivity, so the
     * issue counts and the dimmed state of rows are refetched from the server each time.
     */
    protected void onResume() {
        super.onResume();
        getBillsAPI();

    }

    void getDataFromIntent() {
        // This expects "user_data_valteto" to hold a stored UserLogin JSON. getBillsAPI reads
        // merchantDetails, so this has to run before onResume.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        merchantId = merchantDetails.details.merchantID;
        loginId = merchantDetails.details.email;

    }


    /**
     * Shows the progress dialog before enqueueing, and each of the two callbacks hides it first,
     * so it does not stay up after a reply or a failure. Retrofit on Android delivers these
     * callbacks on the main thread, which is why they can touch views.
     */
    void getBillsAPI() {
        showDialog(this);

        new ApiManager().service.membership_list_api(merchantDetails.details.merchantID,
                merchantDetails.details.email, merchantDetails.details.type).
                enqueue(new Callback<MembershipMainModel>() {
                    @Override
                    public void onResponse(Call<MembershipMainModel> call, Response<MembershipMainModel> response) {
                        hideDialog();
                        if (response.isSuccessful()) {
                            // Both lists are cleared before refilling, so repeated onResume calls
                            // replace the rows instead of appending duplicates.
                            responseArrayList.clear();
                            catagoryLIst.clear();
                            catagoryLIst.addAll(response.body().category_list);
                            responseArrayList.addAll(response.body().list);
                            isFirstAya = false;
                            // An empty package list is an end state: the server's message is
                            // toasted and the activity closes, so empty_view is never shown by
                            // this path.
                            if (responseArrayList.size() == 0) {
                                showToast(response.body().message);
                                onBackPressed();
                            } else {
                                qmsHomeAdpater.notifyDataSetChanged();
                                recyclerView.setVisibility(View.VISIBLE);
                                empty_view.setVisibility(View.GONE);

                            }
                        } else {
                            // A non-2xx HTTP status also closes the screen, after the generic
                            // error.
                            showMyError();
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onFailure(Call<MembershipMainModel> call, Throwable t) {
                        hideDialog();
                        onBackPressed();
                        showApiFailure();
                    }
                });


    }


    /**
     * onBindViewHolder reads rows from responseArrayList directly; that matches getItemCount only
     * because res is the same instance.
     */
    class QmsHomeAdpater extends RecyclerView.Adapter {
        Context context;
        ArrayList<MembershipItem> res;


        public QmsHomeAdpater(Context context, ArrayList<MembershipItem> res) {
            this.res = res;
            this.context = context;
        }


        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_membership, parent, false);
            return new ViewHolderItemNew(view);
        }

        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ViewHolderItemNew vhin = (ViewHolderItemNew) holder;

            vhin.name.setText(responseArrayList.get(position).name);

            // Limit type "1" shows a capped total: temp 5 and total 20 become the formatted 5, a
            // slash and the formatted 20. Any other type shows the formatted temp value followed
            // by /Unlimited.
            if (responseArrayList.get(position).total_issue_limit_type.equals("1")) {
                vhin.limit.setText(App.getCurrencyStyle(responseArrayList.get(position).temp_issue_limit) + "/" + App.getCurrencyStyle(responseArrayList.get(position).total_issue_limit));
            } else {
                vhin.limit.setText(App.getCurrencyStyle(responseArrayList.get(position).temp_issue_limit) + "/Unlimited");
            }

            // Rows with "0" remaining are drawn at 40% opacity, and the click handler checks the
            // same field to ignore taps on them. The else branch resets alpha because recycled
            // holders keep the previous row's value.
            if (responseArrayList.get(position).total_issue_remaining.equals("0")) {
                vhin.bill_lay.setAlpha(0.4f);
            } else {
                vhin.bill_lay.setAlpha(1f);
            }

            // Validity type "1" shows marked_price as a per-day price; otherwise
            // total_marked_price, converted with String.valueOf, is shown as the whole price.
            if (responseArrayList.get(position).validity_type.equals("1")) {
                vhin.itemPrice.setText(App.getCurrencyStyle(responseArrayList.get(position).marked_price));
                vhin.price_txt.setText("Price/day:");
            } else {
                vhin.price_txt.setText("Price:");
                vhin.itemPrice.setText(App.getCurrencyStyle(String.valueOf(responseArrayList.get(position).total_marked_price)));
            }


            vhin.bill_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (responseArrayList.get(position).total_issue_remaining.equals("0")) {
                        return;
                    }

                    // Disables the row and schedules re-enabling 500 ms later, so a quick double
                    // tap cannot launch two MemberShipActivity instances. The Handler is built on
                    // the main thread, so the re-enable runs there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vhin.bill_lay.setEnabled(true);
                        }
                    }, 500);
                    vhin.bill_lay.setEnabled(false);
                    // The three extras carry the JSON of allData, the tapped package and the whole
                    // category list.
                    Intent intent = new Intent(context, MemberShipActivity.class);
                    intent.putExtra("allData", new Gson().toJson(allData));
                    intent.putExtra("data", new Gson().toJson(responseArrayList.get(position)));
                    intent.putExtra("datalist", new Gson().toJson(catagoryLIst));
                    startActivity(intent);
                }
            });

        }

        /**
         * Counts res, the shared list, so the count matches what onBindViewHolder indexes.
         */
        public int getItemCount() {
            return res.size();
        }

        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            TextView lsBillNumber;
            TextView billListTimeDate;
            TextView billListNetPrice;
            LinearLayout exit_box, feedback_box, bill_lay;
            TextView name, limit, itemPrice, price_txt;

            public ViewHolderItemNew(View itemview) {
                super(itemview);
                bill_lay = itemview.findViewById(R.id.bill_lay);
                name = itemview.findViewById(R.id.listShowBillNumber);
                itemPrice = itemview.findViewById(R.id.itemPrice);
                limit = itemview.findViewById(R.id.limit);
                price_txt = itemview.findViewById(R.id.price_txt);
            }
        }
    }


}
