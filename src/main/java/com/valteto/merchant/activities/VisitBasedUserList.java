/*
 * Shows a paged list of customers from a visit-based report request, filtered by the stored
 * merchant ID and by the date, time, day, login and campaign-type extras of the launching intent.
 * getData posts the request, and on success it appends the returned rows through the adapter.
 * Binding the adapter's last row starts the next page request. The fields currentPAge,
 * totalNumberOfPages and isScrolled coordinate that paging. Each row offers profile, call, SMS and
 * WhatsApp actions, and calling goes through a runtime CALL_PHONE check that can resume later with
 * the number kept in phno.
 */
package com.valteto.merchant.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.Insight.Models.skus_sales_model.Response;
import com.valteto.merchant.activities.Insight.Models.skus_sales_model.SkuSalesMainModel;
import com.valteto.merchant.activities.InstantCampaign.InsTantCampaign;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.WhatsAppOpener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class VisitBasedUserList extends BaseActivity {

    TextView send_ic_btn;

    RecyclerView recyclerView;
    TextView toolbar_title;
    ImageView sort;
    /**
     * Backing list handed to the adapter by reference, so addItems and removeItems change this
     * same list object.
     */
    List<Response> list = new ArrayList<>();
    MyAdpater adpater;
    /**
     * isSorted makes the next request ask for page 1 and clear the rows before the new ones are
     * added. isScrolled marks a next-page request in flight and tells every failure path to roll
     * currentPAge back.
     */
    boolean isSorted = false, isScrolled = false;
    int totalUsers;
    /**
     * currentPAge is the last requested page, counting from 1. totalNumberOfPages is derived from
     * total_users at 100 rows per page.
     */
    int currentPAge = 1, totalNumberOfPages;
    String sortList = "desc";
    private UserLogin merchantDetails;
    TextView countOfItem;
    boolean isHaveCustomeDate = false;
    boolean isShowPer = false;
    float totVal1 = 0, totVal2 = 0;
    /**
     * Number of the row whose call button was tapped last, kept so onRequestPermissionsResult can
     * place the call once CALL_PHONE is granted.
     */
    String phno = "";

    TextView h1, h2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_squ_user);

        toolbar_title = findViewById(R.id.toolbar_title);
        sort = findViewById(R.id.sort);
        send_ic_btn = findViewById(R.id.send_ic_btn);
        recyclerView = findViewById(R.id.recyclerView);
        h1 = findViewById(R.id.qunty);
        h2 = findViewById(R.id.amt);
        countOfItem = findViewById(R.id.countOfItem);
        list.clear();
        adpater = new MyAdpater(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adpater);
        // Every later use reads merchantDetails.details with no null check, so the stored user
        // JSON must be present before this screen opens.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        toolbar_title.setText(getIntent().getStringExtra("param_name"));
        ImageView imageView = findViewById(R.id.back_btn);
        h1.setText("Total Visits");
        h2.setText("Total Billing");
        sort.setVisibility(View.GONE);


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A tap is ignored while a sort request is pending, because isSorted stays true until one
        // of the response paths resets it. Otherwise the tap flips sortList and reloads from page
        // 1.
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSorted) {
                    isSorted = true;
                    if (sortList.equals("asc")) {
                        sortList = "desc";
                        getData();

                    } else {
                        sortList = "asc";
                        getData();
                    }
                }

            }
        });
        // The send button starts disabled and stays that way until a non-empty page arrives. After
        // that, the click listener is attached and the first page is requested.
        campaignBtnActivity(false);
        goToCampaign();
        getData();

    }

    /**
     * Clears the rows after 10 ms. The success path in getData appends the new rows after 20 ms,
     * so this clear runs before the fresh page is added.
     */
    private void sortData() {
        new Handler().postDelayed(() -> {
            adpater.removeItems();
        }, 10);
    }

    /**
     * Enabled and fully opaque only when flag is true and the merchant's permission list contains
     * "bulk_sms". Otherwise the button is dimmed to 0.4 alpha and disabled.
     */
    private void campaignBtnActivity(boolean flag) {
        send_ic_btn.setAlpha(merchantDetails.details.permission.contains("bulk_sms") && flag ? 1.0f : 0.4f);
        send_ic_btn.setEnabled(merchantDetails.details.permission.contains("bulk_sms") && flag);

    }

    /**
     * Filled from target_audience and dnd_user_count of the latest successful response and
     * forwarded to the campaign screen. They stay null until then, while the button is still
     * disabled.
     */
    String totalAudience;
    String dndUserCount;

    /**
     * Forwards the same date, time, day, login and campaign_type filters the report used, along
     * with fixed "Engagement Reaction" labels and sign "0".
     */
    private void goToCampaign() {
        send_ic_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VisitBasedUserList.this, InsTantCampaign.class);
                intent.putExtra("login_id", getIntent().getStringExtra("login_id"));
                intent.putExtra("start_date", getIntent().getStringExtra("start_date"));
                intent.putExtra("end_date", getIntent().getStringExtra("end_date"));
                intent.putExtra("name", "Engagement Reaction");
                intent.putExtra("display_param_name", "Engagement Reaction");
                intent.putExtra("type", "Engagement-Reaction");
                intent.putExtra("param_name", "Engagement Reaction");
                intent.putExtra("cam_type", getIntent().getStringExtra("campaign_type"));
                intent.putExtra("user_count", totalAudience);
                intent.putExtra("dnd_count", dndUserCount);
                intent.putExtra("sign", "0");
                intent.putExtra("end_time", (getIntent().getStringExtra("end_time")));
                intent.putExtra("start_time", (getIntent().getStringExtra("start_time")));
                intent.putExtra("day", (getIntent().getStringExtra("day")));
                startActivity(intent);


            }
        });
    }

    /**
     * Requests page 1 during a sort reload and currentPAge otherwise. Example: after the first
     * page, currentPAge is 1. A scroll raises it to 2 and sets isScrolled. If that request fails,
     * currentPAge is rolled back to 1, so the next scroll retries page 2.
     */
    private void getData() {
        showDialog(VisitBasedUserList.this);
        new ApiManager().service.getvisitBaseReportUserList(merchantDetails.details.merchantID,
                getIntent().getStringExtra("start_date"),
                getIntent().getStringExtra("end_date"),
                getIntent().getStringExtra("login_id"),
                getIntent().getStringExtra("campaign_type"),
                getIntent().getStringExtra("start_time"),
                getIntent().getStringExtra("end_time"),
                getIntent().getStringExtra("day"),
                changeToString(isSorted ? 1 : currentPAge)
        ).enqueue(new Callback<SkuSalesMainModel>() {
            @Override
            public void onResponse(Call<SkuSalesMainModel> call, retrofit2.Response<SkuSalesMainModel> response) {
                hideDialog();

                if (response.isSuccessful()) {


                    // On a server-reported error the screen shows the message, disables the
                    // button, leaves via onBackPressed and undoes any page increment.
                    if (response.body().getError()) {
                        showToast(response.body().getMsg());
                        campaignBtnActivity(false);
                        onBackPressed();
                        isSorted = false;
                        if (isScrolled) {
                            currentPAge = currentPAge - 1;
                            isScrolled = false;
                        }
                    } else {

                        // A sort reload clears the current rows (delayed) and restarts paging from
                        // page 1.
                        if (isSorted) {
                            sortData();
                            isSorted = false;
                            currentPAge = 1;
                        }
                        // total_users goes through Integer.parseInt, so a non-numeric value throws
                        // NumberFormatException inside this callback.
                        totalUsers = Integer.parseInt(response.body().getTotal_users());
                        // isScrolled is cleared only after the rows are actually added. This stops
                        // the last-row bind from requesting another page before the current one is
                        // in the list.
                        new Handler().postDelayed(() -> {
                            adpater.addItems(response.body().getResponse());
                            isScrolled = false;

                        }, 20);
                        Log.d("fsbhdghjvdf", "" + response.body().getTotal_users());
                        dndUserCount = response.body().getDnd_user_count();
                        totalAudience = response.body().getTarget_audience();
                        // Example: total_users "250" gives 250 / 100 = 2.5, and the ceiling gives
                        // 3 pages.
                        totalNumberOfPages = (int) Math.ceil(Double.valueOf(response.body().getTotal_users()) / 100);
                        // Each page decides the button state on its own, so an empty page disables
                        // the campaign button again.
                        if (response.body().getResponse().size() > 0) {

                            campaignBtnActivity(true);

                        } else {

                            campaignBtnActivity(false);
                        }
                    }

                } else {
                    // A non-success HTTP status gets the same rollback of currentPAge, isScrolled
                    // and isSorted as a server error, but the screen stays open.
                    campaignBtnActivity(false);
                    showMyError();
                    if (isScrolled) {
                        currentPAge = currentPAge - 1;
                        isScrolled = false;
                    }
                    isSorted = false;
                }

            }

            @Override
            public void onFailure(Call<SkuSalesMainModel> call, Throwable t) {
                // Network or parsing failure: the dialog is dismissed and the paging state is
                // restored so a later scroll can retry.
                hideDialog();

                campaignBtnActivity(false);
                showApiFailure();
                isSorted = false;
                if (isScrolled) {
                    currentPAge = currentPAge - 1;
                    isScrolled = false;
                }

            }
        });
    }

    /**
     * Returns 0 for any input that Float.parseFloat rejects, including null, since every exception
     * is caught.
     */
    private float getFloat(String s) {


        float result = 0;
        try {
            result = Float.parseFloat(s);
        } catch (Exception e) {

        }
        return result;

    }

    /**
     * Binds report rows and starts next-page loading from onBindViewHolder. isClicked is shared by
     * all rows and debounces profile opening.
     */
    private class MyAdpater extends RecyclerView.Adapter {
        List<Response> list = new ArrayList<>();
        Context context;
        boolean isClicked = false;

        public MyAdpater(Context context, List<Response> list1) {
            list = list1;
            this.context = context;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sku_user, parent, false);


            return new ViewHolderItemNew(view);
        }

        /**
         * Appends the new rows and notifies only the inserted range. The "Showing shown/total"
         * label uses currency style when FULL_FIGURE is set, and the formatted string otherwise.
         * Example: 100 held plus 100 new rows gives notifyItemRangeInserted(100, 100) and "Showing
         * 200/250".
         */
        public void addItems(List<Response> list1) {


            Log.d("Hhbhfsfhhfs", "" + list1.size());
            int oldPos = this.list.size();
            this.list.addAll(list1);
            if (App.getBoolean(Constants.FULL_FIGURE)) {
                countOfItem.setText("Showing " + App.getCurrencyStyle(changeToString(this.list.size())) + "/" + App.getCurrencyStyle(changeToString(totalUsers)));
            } else {
                countOfItem.setText("Showing " + App.getFormattedString(changeToString(this.list.size())) + "/" + App.getFormattedString(changeToString(totalUsers)));
            }

            notifyItemRangeInserted(oldPos, list1.size());


            Log.d("Hhbhfsfhhfs", "" + this.list.size());

        }

        /**
         * The size is captured before clear so that the removal notice covers every former row.
         */
        public void removeItems() {

            int positionStart = list.size();
            list.clear();
            notifyItemRangeRemoved(0, positionStart);


        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding the last row requests the next page
            if (position == list.size() - 1 && !isScrolled && currentPAge < totalNumberOfPages) {
                // Skipped while a next-page request is still running or when every page is
                // loaded. The request is made only while currentPAge is at most
                // totalNumberOfPages.
                currentPAge++;
                Log.d("Hhbhfsfhhfs+++", "" + totalNumberOfPages);
                // Example with 3 pages: binding the last of 200 rows raises currentPAge from 2 to
                // 3 and fetches page 3. After that, the outer test fails because 3 < 3 is false.
                if (totalNumberOfPages >= currentPAge) {
                    Log.d("Hhbhfsfhhfs", "" + currentPAge);
                    isScrolled = true;
                    getData();
                }
            }


            ViewHolderItemNew holderItems = (ViewHolderItemNew) holder;

            holderItems.name.setText(list.get(position).getName());

            // The display joins country code and number as "+code-mobile". The call, SMS and
            // WhatsApp actions below join them without the dash.
            holderItems.mobile.setText("+" + list.get(position).getCountry_code() + "-" + list.get(position).getMobile());
            holderItems.mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The flag blocks repeat taps for 1200 ms, so a quick double tap opens a
                    // single HomeNew2 screen.
                    if (!isClicked) {
                        isClicked = true;
                        Intent intent = new Intent(context, HomeNew2.class);
                        intent.putExtra("mobNo", list.get(position).getMobile());
                        intent.putExtra("country", list.get(position).getCountry_code());


                        startActivity(intent);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isClicked = false;

                            }
                        }, 1200);
                    }

                }
            });

            if (App.getBoolean(Constants.FULL_FIGURE)) {
                holderItems.amt.setText(App.getCurrencyStyle(list.get(position).getTotal_billing()));

            } else {
                holderItems.amt.setText(App.getFormattedString(list.get(position).getTotal_billing()));


            }
            if (App.getBoolean(Constants.FULL_FIGURE)) {
                holderItems.qunty.setText(App.getCurrencyStyle(list.get(position).getTotal_visits()));

            } else {
                holderItems.qunty.setText(App.getFormattedString(list.get(position).getTotal_visits()));


            }


            holderItems.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // phno is saved before the permission check. If a permission prompt is needed,
                    // isPermissionGranted returns false, and the call is placed later from
                    // onRequestPermissionsResult.
                    phno = "+" + list.get(position).getCountry_code() + list.get(position).getMobile();

                    if (isPermissionGranted()) {

                        callAction("+" + list.get(position).getCountry_code() + list.get(position).getMobile());
                    }
                }
            });

            holderItems.wapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds a WhatsApp send link from the country code and number, with an empty
                    // message text.
                    WhatsAppOpener.openWhatsapp("https://api.whatsapp.com/send?phone=+" + list.get(position).getCountry_code() + list.get(position).getMobile() + "&text=", "", VisitBasedUserList.this);
                }
            });

            holderItems.msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The sms: URI opens the default messaging app addressed to this number,
                    // without sending anything.
                    intent.setData(Uri.parse("sms:" + "+" + list.get(position).getCountry_code() + list.get(position).getMobile()));
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            TextView name, amt, qunty, mobile;
            LinearLayout call, msg, wapp, bill_lay;
            TextView time, email;
            LinearLayout feedback_box, exit_box;


            public ViewHolderItemNew(View view) {
                super(view);

                bill_lay = view.findViewById(R.id.bill_lay);


                name = view.findViewById(R.id.name);


                amt = view.findViewById(R.id.amt);

                qunty = view.findViewById(R.id.qunty);

                mobile = view.findViewById(R.id.mobile);

                call = view.findViewById(R.id.call);
                msg = view.findViewById(R.id.msg);
                wapp = view.findViewById(R.id.wapp);


            }
        }
    }

    /**
     * Computes val × 100 / totVal1, rounded. Example: "25" with a total of 200 gives 12.5, which
     * rounds to "13%". Unparsable input gives "-". A zero total does not throw: float division
     * yields infinity for a positive val, which rounds to Integer.MAX_VALUE.
     */
    public String getPercentage(String val) {
        try {

            int value = Math.round((Float.parseFloat(val) * 100) / totVal1);
            return value + "%";
        } catch (Exception e) {
            return "-";
        }

    }

    /**
     * Same computation as getPercentage but divides by totVal2, returning "-" for unparsable
     * input.
     */
    public String getPercentage2(String val) {
        try {

            int value = Math.round((Float.parseFloat(val) * 100) / totVal2);
            return value + "%";
        } catch (Exception e) {
            return "-";
        }

    }

    /**
     * ACTION_CALL dials straight away without user confirmation. The method re-checks CALL_PHONE
     * and returns silently if it is not granted.
     */
    public void callAction(String mob) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);

        callIntent.setData(Uri.parse("tel:" + mob));

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        startActivity(callIntent);
    }

    /**
     * On API 23 and above, a missing permission triggers the system prompt with request code 1 and
     * returns false. The pending call then depends on onRequestPermissionsResult.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            }

            Log.v("TAG", "Permission is re1voked");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return false;
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request made in isPermissionGranted. The call goes to phno only when
        // the first result is granted, and an empty result array (prompt dismissed) does nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //resume task needing this permission
                callAction(phno);
            }
        }
    }

}
