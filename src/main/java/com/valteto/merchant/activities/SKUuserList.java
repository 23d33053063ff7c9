/*
 * Shows a paged, sortable list of customers who bought one SKU. The list comes from a Retrofit
 * endpoint, filtered by extras in the launching Intent. From it the merchant can call, text or
 * WhatsApp a customer, open one, or start a campaign aimed at the whole audience. onCreate wires
 * the adapter and buttons, then getData asks for page one, and each successful response appends
 * rows through the adapter after a short delay. Binding the last row asks for the next page, and a
 * sort tap reloads from page one. A failed request undoes the page step that caused it.
 */
package com.valteto.merchant.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

public class SKUuserList extends BaseActivity {

    TextView toolbar_title;
    ImageView sort;
    /**
     * Set from the latest successful response and passed to the campaign screen as "dnd_count";
     * stays null until a response succeeds.
     */
    String dndUserCount;
    RecyclerView recyclerView;
    /**
     * This same list instance is handed to the adapter, so both see one backing list.
     */
    List<Response> list = new ArrayList<>();
    /**
     * isSorted is true while a sort reload is running and blocks more sort taps; isScrolled is
     * true while a next-page request is running and blocks more page requests.
     */
    boolean isSorted = false, isScrolled = false;
    MyAdpater adpater;
    private UserLogin merchantDetails;
    /**
     * One-based number of the page requested last; it is raised before a scroll request and
     * lowered again if that request fails.
     */
    int currentPAge = 1;
    /**
     * Sent as the sort order; starts as "desc", so the first sort tap switches to "asc" and each
     * later tap flips it back.
     */
    String sortList = "desc";
    boolean isHaveCustomeDate = false;
    boolean isShowPer = false;
    /**
     * totalNumberOfPages limits scroll paging; totalUsers is the denominator in the "Showing x/y"
     * label.
     */
    int totalNumberOfPages, totalUsers;
    float totVal1 = 0;
    float totVal2 = 0;
    TextView send_ic_btn, countOfItem;
    /**
     * Target audience count from the latest response, passed on as "user_count".
     */
    String totalAudience;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_squ_user);
        toolbar_title = findViewById(R.id.toolbar_title);
        sort = findViewById(R.id.sort);
        send_ic_btn = findViewById(R.id.send_ic_btn);
        recyclerView = findViewById(R.id.recyclerView);
        countOfItem = findViewById(R.id.countOfItem);
        list.clear();
        adpater = new MyAdpater(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adpater);
        // Parsed before the campaign button and getData run below, because both dereference
        // merchantDetails.details.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        toolbar_title.setText(getIntent().getStringExtra("param_name"));
        ImageView back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a sort reload is pending; otherwise the order flips and
                // getData fetches page one again.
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
        // The campaign button stays dimmed and disabled until a page with at least one row
        // arrives.
        campaignBtnActivity(false);
        goToCampaign();
        getData();

    }

    /**
     * Clears the rows after 10 ms. The sorted rows are appended after 20 ms, so on the main looper
     * the old rows are removed before the new first page goes in.
     */
    private void sortData() {
        new Handler().postDelayed(() -> {
            adpater.removeItems();
        }, 10);
    }

    private void campaignBtnActivity(boolean isActive) {
        // Fully opaque and enabled only when the merchant's permission string contains "bulk_sms"
        // and isActive is true; in every other case it is dimmed to 0.4 and disabled.
        send_ic_btn.setAlpha(merchantDetails.details.permission.contains("bulk_sms") && isActive ? 1f : 0.4f);
        send_ic_btn.setEnabled(merchantDetails.details.permission.contains("bulk_sms") && isActive);
    }

    /**
     * Passes the insight filters from this screen's Intent, plus the audience and DND counts from
     * the last response, to the campaign screen.
     */
    private void goToCampaign() {
        send_ic_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SKUuserList.this, InsTantCampaign.class);
                i.putExtra("item_id", getIntent().getStringExtra("item_id"));
                i.putExtra("login_id", getIntent().getStringExtra("login_id"));
                i.putExtra("insight_start_date", getIntent().getStringExtra("start_date"));
                i.putExtra("insight_end_date", getIntent().getStringExtra("end_date"));
                i.putExtra("name", getIntent().getStringExtra("name"));
                i.putExtra("display_param_name", getIntent().getStringExtra("display_param_name"));
                i.putExtra("pos_registration_id", getIntent().getStringExtra("pos_registration_id"));
                i.putExtra("type", "SKU-Customer-Insight-New");
                i.putExtra("insight_parameter", getIntent().getStringExtra("insight_parameter"));
                i.putExtra("param_name", getIntent().getStringExtra("param_name"));
                i.putExtra("min_value", getIntent().getStringExtra("min_value"));
                i.putExtra("user_count", totalAudience);
                i.putExtra("dnd_count", dndUserCount);
                i.putExtra("sign", getIntent().getStringExtra("sign"));
                i.putExtra("start_time", getIntent().getStringExtra("start_time"));
                i.putExtra("end_time", getIntent().getStringExtra("end_time"));
                i.putExtra("day", getIntent().getStringExtra("day"));
                // A missing extra is sent as an empty string, not omitted.
                String memberTypeId = getIntent().hasExtra("memberTypeId") ? getIntent().getStringExtra("memberTypeId") : "";
                String visitTypeId = getIntent().hasExtra("visitTypeId") ? getIntent().getStringExtra("visitTypeId") : "";
                i.putExtra("memberTypeId", memberTypeId);
                i.putExtra("visitTypeId", visitTypeId);
                startActivity(i);
            }
        });
    }


    /**
     * Shows the progress dialog and sends one page request built from the Intent filters and the
     * current sort and page state. The callback updates the list, the counters and the campaign
     * button.
     */
    private void getData() {
        showDialog(this);
        // Uses the merchant's own account type when login_id matches the account email; any other
        // login is sent as "Employee".
        String type = getIntent().getStringExtra("login_id").equals(merchantDetails.details.email) ? merchantDetails.details.type : "Employee";

        String memberTypeId = getIntent().hasExtra("memberTypeId") ? getIntent().getStringExtra("memberTypeId") : "";
        String visitTypeId = getIntent().hasExtra("visitTypeId") ? getIntent().getStringExtra("visitTypeId") : "";
        // The page argument is 1 during a sort reload, whatever currentPAge holds, so the new
        // order always starts from the top.
        new ApiManager().service.getSKUuserList(merchantDetails.details.merchantID, type, getIntent().getStringExtra("pos_registration_foreign_id"),
                getIntent().getStringExtra("start_date"), getIntent().getStringExtra("end_date"), getIntent().getStringExtra("login_id"),
                getIntent().getStringExtra("item_id"), getIntent().getStringExtra("insight_parameter"), changeToString(isSorted ? 1 : currentPAge), sortList,
                getIntent().getStringExtra("min_value"), getIntent().getStringExtra("criteria"), getIntent().getStringExtra("sign"),
                getIntent().getStringExtra("start_time"), getIntent().getStringExtra("end_time"),
                getIntent().getStringExtra("day"), memberTypeId, visitTypeId).enqueue(new retrofit2.Callback<SkuSalesMainModel>() {
            @Override
            public void onResponse(Call<SkuSalesMainModel> call, retrofit2.Response<SkuSalesMainModel> response) {

                hideDialog();
                if (response.isSuccessful()) {

                    // On an error flag from the server the screen shows the message and closes. It
                    // clears the sort flag and undoes a pending scroll page step.
                    if (response.body().getError()) {
                        showToast(response.body().getMsg());
                        campaignBtnActivity(false);
                        onBackPressed();
                        isSorted = false;
                        if (isScrolled) {
                            currentPAge--;
                            isScrolled = false;
                        }


                    } else {
                        // After a sort reload, the page resets to 1 so that later scroll paging
                        // goes on from page 2.
                        if (isSorted) {
                            sortData();
                            isSorted = false;
                            currentPAge = 1;
                        }
                        totalUsers = Integer.parseInt(response.body().getTotal_users());

                        // isScrolled is cleared only once the rows are in, so binding the old last
                        // row cannot fire another page request in the 20 ms gap.
                        new Handler().postDelayed(() -> {
                            adpater.addItems(response.body().getResponse());
                            isScrolled = false;
                        }, 20);

                        Log.d("fsbhdghjvdf", response.body().getTotal_users() + "");

                        dndUserCount = response.body().getDnd_user_count();
                        totalAudience = response.body().getTarget_audience();

                        // Assumes 100 rows per page; for example, total_users "250" gives 2.5,
                        // which rounds up to 3 pages, so scrolling stops after page 3.
                        totalNumberOfPages = (int) Math.ceil(Double.valueOf(response.body().getTotal_users()) / 100);

                        // The campaign button is enabled only when this page returned rows.
                        if (response.body().getResponse().size() > 0) {
                            campaignBtnActivity(true);
                        } else {
                            campaignBtnActivity(false);
                        }
                    }
                } else {
                    // Non-2xx HTTP response: it disables the campaign button and rolls back the
                    // same paging and sort state as the error-flag branch.
                    campaignBtnActivity(false);
                    showMyError();
                    if (isScrolled) {
                        currentPAge--;
                        isScrolled = false;
                    }
                    isSorted = false;

                }
            }

            @Override
            public void onFailure(Call<SkuSalesMainModel> call, Throwable t) {
                hideDialog();
                campaignBtnActivity(false);
                showApiFailure();
                isSorted = false;
                if (isScrolled) {
                    currentPAge--;
                    isScrolled = false;
                }


            }
        });

    }


    private float getFloat(String val) {
        try {
            return Float.parseFloat(val);

        } catch (Exception e) {
            return 0.0f;
        }
    }

    public String getPercentage(String val) {

        try {

            return Math.round((Float.parseFloat(val) * 100) / totVal1) + "%";

        } catch (Exception e) {
            return "-";
        }
    }

    public String getPercentage2(String val) {

        try {

            return Math.round((Float.parseFloat(val) * 100) / totVal2) + "%";

        } catch (Exception e) {
            return "-";
        }
    }


    /**
     * Reads and changes the activity's paging fields directly (currentPAge, isScrolled,
     * totalNumberOfPages), so the activity and the adapter share paging state.
     */
    private class MyAdpater extends RecyclerView.Adapter {

        List<Response> list = new ArrayList<>();
        boolean isClicked = false;

        Context context;

        /**
         * The constructor replaces the field's initial empty list with the caller's list, so rows
         * added here also show in the activity's list.
         */
        public MyAdpater(Context context, List<Response> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sku_user, parent, false);
            return new ViewHolderItemNew(v);
        }

        /**
         * Appends one page and updates the count label, then notifies only the inserted range.
         * With 100 rows shown and 100 added, it notifies positions 100 to 199 and the label reads
         * "Showing 200/250" when total_users is 250.
         */
        public void addItems(List<Response> items) {
            Log.d("Hhbhfsfhhfs", "" + items.size());
            int startIn = list.size();
            list.addAll(items);
            // The FULL_FIGURE preference chooses between currency-style full numbers and the
            // compact formatted form.
            if (App.getBoolean(Constants.FULL_FIGURE)) {
                countOfItem.setText("Showing " + App.getCurrencyStyle(changeToString(list.size())) + "/" + App.getCurrencyStyle(changeToString(totalUsers)));
            } else {
                countOfItem.setText("Showing " + App.getFormattedString(changeToString(list.size())) + "/" + App.getFormattedString(changeToString(totalUsers)));

            }
            notifyItemRangeInserted(startIn, items.size());
            Log.d("Hhbhfsfhhfs", "" + list.size());
        }

        public void removeItems() {
            // The size is taken before clearing because the removal notice needs the old count.
            int s = list.size();
            list.clear();
            notifyItemRangeRemoved(0, s);
        }

        @SuppressLint({"SetTextI18n", "ResourceAsColor"})
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Binding the last item requests the next page, if any is left
            if (position == list.size() - 1 && !isScrolled && currentPAge < totalNumberOfPages) {
                // Skipped while a next-page request is still running or when every page is
                // loaded. A failed request rolls the page number back.
                currentPAge++;
                Log.d("Hhbhfsfhhfs+++", totalNumberOfPages + "");

                if (totalNumberOfPages >= currentPAge) {

                    Log.d("Hhbhfsfhhfs", currentPAge + "");
                    // Set before getData so that further binds of the last row do not send a
                    // second request for the same page.
                    isScrolled = true;
                    getData();
                }
            }

            ViewHolderItemNew vhin = (ViewHolderItemNew) holder;


            vhin.name.setText(list.get(position).getName());
            vhin.mobile.setText("+" + list.get(position).getCountry_code() + "-" + list.get(position).getMobile());

            vhin.mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isClicked belongs to the adapter, not the row, so one tap on any number
                    // blocks every row's number taps for 1200 ms; this keeps a double tap from
                    // opening the screen twice.
                    if (!isClicked) {
                        isClicked = true;
                        Intent i = new Intent(context, HomeNew2.class);
                        i.putExtra("mobNo", list.get(position).getMobile());
                        i.putExtra("country", list.get(position).getCountry_code());

                        startActivity(i);


                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                isClicked = false;
                            }
                        }, 1200);
                    }
                }
            });


            // Shows billing as a percentage when isShowPer is set; otherwise it shows billing in
            // the same full or compact number style as the count label.
            if (isShowPer)
                vhin.amt.setText(getPercentage2(list.get(position).getBilling()));
            else {
                if (App.getBoolean(Constants.FULL_FIGURE)) {
                    vhin.amt.setText(App.getCurrencyStyle(list.get(position).getBilling()));
                } else {

                    vhin.amt.setText(App.getFormattedString(list.get(position).getBilling()));
                }
            }
            if (isShowPer)
                vhin.qunty.setText(getPercentage(list.get(position).getQuantity()));
            else {

                if (App.getBoolean(Constants.FULL_FIGURE)) {
                    vhin.qunty.setText(App.getCurrencyStyle(list.get(position).getQuantity()));
                } else {

                    vhin.qunty.setText(App.getFormattedString(list.get(position).getQuantity()));
                }
            }
            vhin.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is saved before the permission check so that
                    // onRequestPermissionsResult can dial it if the permission has to be asked for
                    // first.
                    phno = "+" + list.get(position).getCountry_code() + "" + list.get(position).getMobile();
                    if (isPermissionGranted()) {
                        callAction("+" + list.get(position).getCountry_code() + "" + list.get(position).getMobile());
                    }

                }
            });
            vhin.wapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The link is built as "+<country code><mobile>" with an empty message text.
                    WhatsAppOpener.openWhatsapp("https://api.whatsapp.com/send?phone=+" + list.get(position).getCountry_code() + "" + list.get(position).getMobile() + "&text=", "", SKUuserList.this);


                }
            });
            vhin.msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    // The number is URI-encoded because it begins with "+".
                    intent.setData(Uri.parse("sms:" + Uri.encode("+" + list.get(position).getCountry_code() + "" + list.get(position).getMobile())));

                    startActivity(intent);


                }
            });


        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            TextView name, mobile, email, time, amt, qunty;
            LinearLayout exit_box, bill_lay, call, msg, wapp, feedback_box;

            public ViewHolderItemNew(View itemView) {
                super(itemView);
                bill_lay = itemView.findViewById(R.id.bill_lay);
                name = itemView.findViewById(R.id.name);
                amt = itemView.findViewById(R.id.amt);
                qunty = itemView.findViewById(R.id.qunty);
                mobile = itemView.findViewById(R.id.mobile);
                call = itemView.findViewById(R.id.call);
                msg = itemView.findViewById(R.id.msg);
                wapp = itemView.findViewById(R.id.wapp);


            }
        }
    }


    /**
     * Places a direct call; without CALL_PHONE it returns without doing anything, since
     * ACTION_CALL needs that permission.
     */
    public void callAction(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    /**
     * On API 23 and above, a missing CALL_PHONE permission sends a request with code 1 and returns
     * false; the result then arrives in onRequestPermissionsResult.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {

                Log.v("TAG", "Permission is re1voked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1 matches the request from isPermissionGranted. An empty result (a cancelled
        // dialog) or a denial does nothing; a grant dials the saved phno.
        if (requestCode == 1) {

            if (grantResults.length == 0
                    || grantResults[0] !=
                    PackageManager.PERMISSION_GRANTED) {


            } else {
                callAction(phno);
            }
        }
    }

    /**
     * Number of the last row whose call button was tapped; it stays empty until the first tap.
     */
    String phno = "";

}
