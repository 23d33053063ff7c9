/*
 * Shows a paged list of customers tied to a selected item and a main item within a date, time and
 * day window. Every filter arrives as an Intent extra. getData sends those extras to the server
 * and appends each returned page to the shared list through the adapter. Binding the last visible
 * row asks for the next page. The sort button flips the order and reloads from page 1. The send
 * button forwards the same filters and the latest audience counts to the campaign screen, and each
 * row offers call, WhatsApp, SMS and detail actions.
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
import com.valteto.merchant.activities.InstantCampaign.InsTantCampaign;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.sku_bt_model.Response;
import com.valteto.merchant.models.sku_bt_model.SkuBtModel;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.WhatsAppOpener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class SKUFbtuserList extends BaseActivity {

    TextView toolbar_title,countOfItem;
    ImageView sort;
    TextView send_ic_btn;
    RecyclerView recyclerView;
    MyAdpater adpater;
    /**
     * Backing list for the adapter. MyAdpater keeps this same reference, so its addItems and
     * removeItems change this list, and the total loops in getData read it.
     */
    List<Response> list = new ArrayList<>();
    /**
     * isSorted marks a pending reload from page 1 after a sort click. isScrolled marks a next-page
     * request in flight. Each is cleared when the request finishes, whether it succeeds or fails.
     */
    boolean isSorted = false, isScrolled = false;
    /**
     * Starts as "desc", so the first sort click switches to "asc".
     */
    String orderBy = "desc";
    boolean isShowPer=false;
    String totalUser;
    /**
     * currentPAge is the last page requested. totalNumberOfPages is recomputed from each
     * successful response's total user count.
     */
    int currentPAge=1,totalNumberOfPages;
    private UserLogin merchantDetails;
    /**
     * Both counts come from the latest successful response and are passed to the campaign screen.
     * They stay null until one arrives.
     */
    String dndUserCount;
    String totalAudience;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_squ_user);


        toolbar_title = findViewById(R.id.toolbar_title);
        countOfItem = findViewById(R.id.countOfItem);
        sort = findViewById(R.id.sort);
        send_ic_btn = findViewById(R.id.send_ic_btn);
        recyclerView = findViewById(R.id.recyclerView);

        list.clear();
        adpater = new MyAdpater(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adpater);

        // Merchant details are parsed from stored JSON. Later code dereferences details directly,
        // so a stored login record is expected here.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);

        toolbar_title.setText(getIntent().getStringExtra("selected_item_name"));


        ImageView backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Copies the filters into the campaign screen's extras. Some keys are renamed on the way,
        // such as start_date to insight_start_date and posRegistration_id to pos_registration_id.
        send_ic_btn.setOnClickListener(view -> {

            Intent intent = new Intent(SKUFbtuserList.this, InsTantCampaign.class);
            intent.putExtra("login_id", getIntent().getStringExtra("login_id"));
            intent.putExtra("insight_start_date", getIntent().getStringExtra("start_date"));
            intent.putExtra("insight_end_date", getIntent().getStringExtra("end_date"));
            intent.putExtra("type", "SKU-FBT");
            intent.putExtra("main_item_id", getIntent().getStringExtra("main_item_id"));
            intent.putExtra("main_item_name", getIntent().getStringExtra("main_item_name"));

            intent.putExtra("pos_registration_id", getIntent().getStringExtra("posRegistration_id"));
            intent.putExtra("selected_item_id", getIntent().getStringExtra("selected_item_id"));
            intent.putExtra("selected_item_name", getIntent().getStringExtra("selected_item_name"));


            intent.putExtra("user_count", totalAudience);
            intent.putExtra("dnd_count", dndUserCount);
            // For a selected item "A" and a main item "B" this gives "A with B".
            intent.putExtra("param_name", getIntent().getStringExtra("selected_item_name") + " with " + getIntent().getStringExtra("main_item_name"));
            intent.putExtra("sign", "0");

            Log.d(" bbnbn","" +getIntent().getStringExtra("posRegistration_id"));
            Log.d(" bbnbn","" +getIntent().getStringExtra("main_item_name"));
            Log.d(" bbnbn","" +getIntent().getStringExtra("main_item_id"));
            Log.d(" bbnbn","" +getIntent().getStringExtra("selected_item_id"));
            Log.d(" bbnbn","" +getIntent().getStringExtra("selected_item_name"));

            intent.putExtra("start_time", getIntent().getStringExtra("start_time"));
            intent.putExtra("end_time", getIntent().getStringExtra("end_time"));
            intent.putExtra("day", getIntent().getStringExtra("day"));


            startActivity(intent);
        });


        /*************** sort **************/
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a sort reload is still pending, further clicks are ignored, so the order
                // cannot flip twice before the list is refreshed.
                if (isSorted == false) {
                    isSorted = true;
                    if (orderBy.equals("asc")) {
                        orderBy = "desc";
                        getData();
                    } else {
                        orderBy = "asc";
                        getData();
                    }
                }
            }
        });

        // The button stays disabled until a response returns at least one row.
        campaignBtnActivity(false);

        getData();
    }

    /**
     * The button is enabled only when the merchant's permissions contain "bulk_sms" and b is true.
     * Otherwise it is dimmed to 40% opacity and disabled.
     */
    private void campaignBtnActivity(boolean b) { // true mean enabled
        send_ic_btn.setAlpha(merchantDetails.details.permission.contains("bulk_sms") && b ? 1.0f : .4f);
        send_ic_btn.setEnabled(merchantDetails.details.permission.contains("bulk_sms") && b);
    }

    private void sortData() {
        // The clear is posted with a 10 ms delay. onResponse posts the append with 20 ms, so on
        // the main looper old rows are removed before the new page is added.
        new Handler().postDelayed(() -> adpater.removeItems(), 10);
    }

    private void getData() {
        showDialog(this);
        // A sort reload always asks for page 1, whatever page the list had reached. The user type
        // is the merchant's own type when the logged-in email equals the login_id extra, and
        // "Employee" otherwise.
        Call<SkuBtModel> call = new ApiManager().service.getSKU_FBT_userList(changeToString(isSorted ? 1 : currentPAge),
                getIntent().getStringExtra("start_date"),
                getIntent().getStringExtra("posRegistration_id"),getIntent().getStringExtra("main_item_id"),orderBy,
                getIntent().getStringExtra("end_date"),getIntent().getStringExtra("login_id"),getIntent().getStringExtra("selected_item_id"),
                merchantDetails.details.merchantID,
                merchantDetails.details.email.equals(getIntent().getStringExtra("login_id")) ? merchantDetails.details.type : "Employee"
                ,getIntent().getStringExtra("start_time"),getIntent().getStringExtra("end_time"),getIntent().getStringExtra("day"));
        call.enqueue(new Callback<SkuBtModel>() {
            @Override
            public void onResponse(Call<SkuBtModel> call, retrofit2.Response<SkuBtModel> response) {
                hideDialog();

                if (response.isSuccessful()) {
                    // A server-side error closes the screen after a toast and resets the counter.
                    // If this was a next-page request, the page number is rolled back so the
                    // increment made in onBindViewHolder is undone.
                    if (response.body().getError()) {
                        showToast(response.body().getMsg());
                        onBackPressed();
                        campaignBtnActivity(false);

                            countOfItem.setText("Showing 0/0");

                        isSorted=false;
                        if (isScrolled) {
                            currentPAge--;
                            isScrolled = false;
                        }

                    } else {
                        // A successful sort reload clears the old rows and restarts paging from
                        // page 1.
                        if (isSorted) {
                            sortData();
                            isSorted = false;
                            currentPAge=1;
                        }
                        totalUser = response.body().getTotal_users();
                        // Page count assumes 100 users per page. For example, a total of "250"
                        // gives 2.5, rounded up to 3 pages.
                        totalNumberOfPages = (int) Math.ceil(Double.valueOf(response.body().getTotal_users()) / 100);
                        // Appending after 20 ms keeps it behind the 10 ms clear from sortData.
                        // isScrolled is released only after the rows are in, so the next page can
                        // then be triggered.
                        new Handler().postDelayed(() -> {
                            adpater.addItems(response.body().getResponse());
                            isScrolled = false;
                        }, 20);

                        // totVal1 and totVal2 are reset and then re-summed over the rows in list
                        // at this moment. They serve as the denominators for the per-row
                        // percentages.
                        totVal1 = 0.0f;
                        totVal2 = 0.0f;

                        if (response.body().getResponse().size() > 0) {
                            campaignBtnActivity(true);
                        } else {
                            campaignBtnActivity(false);
                        }

                        dndUserCount = response.body().getDnd_user_count();
                        totalAudience = response.body().getTarget_audience();

                        for (int i = 0; i < list.size(); i++) {
                            totVal1 += getFloat(list.get(i).getQuantity());
                        }
                        for (int i = 0; i < list.size(); i++) {
                            totVal2 += getFloat(list.get(i).getBilling());
                        }

                    }
                } else {
                    // An unsuccessful HTTP status gets the same rollback as the error branch, with
                    // a generic error shown.
                    onBackPressed();
                    showMyError();
                    isSorted = false;
                    if (isScrolled) {
                        currentPAge--;
                        isScrolled = false;
                    }
                }
            }

            @Override
            public void onFailure(Call<SkuBtModel> call, Throwable t) {
                hideDialog();
                // A network failure also leaves the screen, disables the campaign button, and
                // undoes any next-page increment.
                onBackPressed();
                isSorted = false;
                campaignBtnActivity(false);

                if (isScrolled) {
                    currentPAge--;
                    isScrolled = false;
                }

                showApiFailure();
            }
        });
    }

    /**
     * Any value that fails to parse, including null, counts as 0, so one bad row does not break
     * the totals.
     */
    private float getFloat(String quantity) {
        try {
            return Float.parseFloat(quantity);
        } catch (Exception e) {
            return 0.0f;
        }
    }

    /**
     * Holds the activity's list by reference and reads the activity's paging fields to trigger
     * further loads.
     */
    private class MyAdpater extends RecyclerView.Adapter {
        List<Response> list = new ArrayList<>();
        Context context;
        /**
         * Debounce flag so repeated taps on a mobile number within 1200 ms open only one detail
         * screen.
         */
        boolean isClicked=false;

        public MyAdpater(Context context, List<Response> list1) {
            list = list1;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sku_user, viewGroup, false);
            return new ViewHolderItemNew(view);
        }

        /**
         * Appends a page and then updates the "Showing x/y" label. With FULL_FIGURE set the
         * numbers use currency style, otherwise the shorter formatted style. The insert
         * notification starts at the old size, so rows already shown are not rebound.
         */
        public void addItems(List<Response> list1) {
            Log.d("Hhbhfsfhhfs",""+list1.size());
            int oldSize=list.size();
            list.addAll(list1);
            if (App.getBoolean(Constants.FULL_FIGURE))
                countOfItem.setText("Showing " + App.getCurrencyStyle(changeToString(list.size())) + "/" + App.getCurrencyStyle(changeToString(totalUser)));
            else
                countOfItem.setText("Showing " + App.getFormattedString(changeToString(list.size())) + "/" + App.getFormattedString(changeToString(totalUser)));

            notifyItemRangeInserted(oldSize,list1.size());
            Log.d("Hhbhfsfhhfs",""+list.size());
        }

        /**
         * The size is read before clearing, so the removal notification covers every row that was
         * displayed.
         */
        public void removeItems() {
            int size=list.size();
            list.clear();
            notifyItemRangeRemoved(0,size);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

            ViewHolderItemNew holder = (ViewHolderItemNew) viewHolder;

            // Binding the last row is the trigger for the next page. Skipped while a next-page
            // request is still running or when every page is loaded.
            if (i == list.size() - 1 && !isScrolled && currentPAge < totalNumberOfPages) {
                // The page is advanced and isScrolled set before the request, so rebinding the
                // last row does not fire a second request. A failed or error response rolls
                // currentPAge back.
                currentPAge++;
                if(totalNumberOfPages>= currentPAge){
                    Log.d("Hhbhfsfhhfs",""+ currentPAge);
                    isScrolled = true;
                    getData();
                }
            }

            holder.name.setText(list.get(i).getName());
            // Displayed as "+", country code, "-", number, for example "+44-1234".
            holder.mobile.setText("+"+ list.get(i).getCountry_code()+"-"+list.get(i).getMobile());
            holder.mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is reset by a delayed post, so taps during the 1200 ms window after
                    // opening are dropped.
                    if (!isClicked)
                    {
                        isClicked=true;
                        Intent intent = new Intent(context, HomeNew2.class);
                        intent.putExtra("mobNo", list.get(i).getMobile());
                        intent.putExtra("country", list.get(i).getCountry_code());
                        startActivity(intent);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isClicked=false;
                            }
                        },1200);
                    }
                }
            });

            // In percentage mode billing is shown against totVal2. Otherwise it uses the same
            // FULL_FIGURE choice between currency style and formatted style as the count label.
            if (isShowPer)
                holder.amt.setText(getPercentage2(list.get(i).getBilling()));
            else if (App.getBoolean(Constants.FULL_FIGURE))
                holder.amt.setText(App.getCurrencyStyle(list.get(i).getBilling()));
            else
                holder.amt.setText(App.getFormattedString(list.get(i).getBilling()));

            if (isShowPer)
                holder.qunty.setText(getPercentage(list.get(i).getQuantity()));
            else if (App.getBoolean(Constants.FULL_FIGURE))
                holder.qunty.setText(App.getCurrencyStyle(list.get(i).getQuantity()));
            else
                holder.qunty.setText(App.getFormattedString(list.get(i).getQuantity()));


            holder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The number is stored before the permission check, so
                    // onRequestPermissionsResult can still place this call once the user grants
                    // access.
                    phno="+"+ list.get(i).getCountry_code()+ list.get(i).getMobile();

                    if (isPermissionGranted())
                        callAction("+"+ list.get(i).getCountry_code()+ list.get(i).getMobile());

                }
            });

            holder.wapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The number is passed as "+", country code and number with no separator, plus
                    // an empty text parameter.
                    WhatsAppOpener.openWhatsapp("https://api.whatsapp.com/send?phone="
                            +"+"+ list.get(i).getCountry_code()+ list.get(i).getMobile()+"&text=","",SKUFbtuserList.this);


                }
            });


            holder.msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    // Opens the messaging app addressed to the same full number, using the sms:
                    // scheme.
                    sendIntent.setData(Uri.parse("sms:"+ "+" + list.get(i).getCountry_code()+ list.get(i).getMobile()));
                    startActivity(sendIntent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            TextView name,amt,qunty;
            TextView email,mobile,time;
            LinearLayout msg,wapp,call,feedback_box,exit_box,bill_lay;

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
     * Sums of quantity and billing across the loaded rows. They are used only as percentage
     * denominators.
     */
    float totVal1=0.0f, totVal2=0.0f;

    /**
     * Gives a row's share of the total quantity, rounded to a whole percent. For example, "5"
     * against a total of 20 gives 25 * 1 = "25%". Non-numeric input returns "-".
     */
    public String getPercentage(String val) {
        try {
            float f1 = Float.parseFloat(val);
            float p = (f1 * 100) /totVal1;
            return (Math.round(p) + "%");
        } catch (Exception e) {
            return ("-");
        }
    }

    /**
     * Same as getPercentage but measured against the billing total totVal2. For example, "30"
     * against 120 gives "25%".
     */
    public String getPercentage2(String val) {
        try {
            float f1 = Float.parseFloat(val);
            float p = (f1 * 100) /totVal2;
            return (Math.round(p) + "%");
        } catch (Exception e) {
            return ("-");
        }
    }

    /**
     * ACTION_CALL dials immediately rather than opening the dialer, so it needs CALL_PHONE.
     * Without that permission the method returns silently.
     */
    public void callAction( String name) {
        // Use format with "tel:" and phone number to create phoneNumber.
        String phoneNumber = "tel:" + name;
        Intent dialIntent = new Intent(Intent.ACTION_CALL);
        dialIntent.setData(Uri.parse(phoneNumber));
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        startActivity(dialIntent);
    }


    public boolean isPermissionGranted() {
        // From API 23 on, CALL_PHONE must be granted at runtime. A missing grant triggers a
        // request with code 1 and returns false, so the caller does not dial yet. Below 23 it is
        // treated as granted at install.
        if (Build.VERSION.SDK_INT >= 23) {
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {

                Log.v("TAG", "Permission is re1voked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else {
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    /**
     * Number from the last call tap, kept for dialing after a permission prompt.
     */
    String phno="";


    /**
     * When request code 1 comes back granted, the stored number is dialed. A denied or empty
     * result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Check if the only required permission has been granted
        if (requestCode == 1) {
            if (grantResults.length == 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            } else {
                callAction( phno);
            }
        }
    }
}
