/*
 * Shows a paged list of customers for one item's sales and lets the user call, text, WhatsApp or
 * open a profile for each row, or start a campaign in InsTantCampaign with the same filters. The
 * filters come from the launching Intent and are sent to ApiManager's getSKU_sales_userList.
 * getData fetches one page, and its callback posts the rows into MyAdpater, which shares the
 * activity's list. Binding the last row asks for the next page. currentPage, totalPage, isScrolled
 * and isSorted are shared between the callback and the adapter, so only one page or sort request
 * runs at a time. Tapping sort flips orderBy and reloads from page 1, replacing the rows.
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
import com.valteto.merchant.models.sku_analytics_sale.Response;
import com.valteto.merchant.models.sku_analytics_sale.SkuAnalyticsSale;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.WhatsAppOpener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SKU_sales_userList extends BaseActivity {
    TextView send_ic_btn;
    MyAdpater adpater;
    /**
     * Row store shared by reference with adpater, so rows appended by MyAdpater.addItems also
     * appear here for the totals loops in getData.
     */
    List<Response> list = new ArrayList<>();
    /**
     * Page number sent to the API; starts at 1, grows by one per load-more and is rolled back when
     * that load fails.
     */
    int currentPage = 1;
    /**
     * Page count from the last response: total_users divided by 100, rounded up.
     */
    int totalPage;
    /**
     * Sort order sent with each request; the first tap on sort switches it from "desc" to "asc".
     */
    String orderBy="desc";
    /**
     * When true, rows show billing and quantity as percentages of totVal2 and totVal1 instead of
     * formatted figures.
     */
    boolean isShowPer=false;
    /**
     * True while a sort request is in flight: further sort taps are ignored, getData asks for page
     * 1, and the callback clears the old rows first.
     */
    boolean isSorted=false;
    /**
     * True while a next-page request is in flight, so binding the last row again does not start
     * another one.
     */
    boolean isScrolled=false;
    /**
     * Running sums of quantity (totVal1) and billing (totVal2), used as the denominators in
     * getPercentage and getPercentage2.
     */
    float totVal1=0f;
    float totVal2=0f;
    /**
     * Parsed from the latest response and passed as "dnd_count" and, with totalAudience, as
     * "user_count" to InsTantCampaign.
     */
    int dndUserCount;

    int totalAudience;
    TextView countOfItem;
    RecyclerView recyclerView;
    TextView toolbar_title;
    ImageView sort;
    /**
     * Logged-in merchant parsed from the stored "user_data_valteto" JSON; its permissions,
     * merchant id, email and type feed the campaign button and every request.
     */
    private UserLogin merchantDetails;
    String pos_registration_foreign_id;
    /**
     * Parsed from the response's total_users and shown as the denominator of the "Showing x/y"
     * label.
     */
    int totalUser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_squ_user);
        countOfItem=findViewById(R.id.countOfItem);
        toolbar_title=findViewById(R.id.toolbar_title);
        sort=findViewById(R.id.sort);
        send_ic_btn=findViewById(R.id.send_ic_btn);
        recyclerView=findViewById(R.id.recyclerView);
        list.clear();
        adpater=new MyAdpater(this,list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adpater);
        String merchantDetailsJson = App.getString("user_data_valteto");
        // Must be parsed before campaignBtnActivity and getData run below, since both read
        // merchantDetails.details.
        merchantDetails = new Gson().fromJson(merchantDetailsJson, UserLogin.class);

        toolbar_title.setText(getIntent().getStringExtra("name"));
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the current sort request ends; each accepted tap flips
                // orderBy, so the order alternates between asc and desc.
                if(!isSorted){
                    isSorted=true;
                    if(orderBy.equals("asc")){
                        orderBy="desc";
                        getData();
                    }else {
                        orderBy="asc";
                        getData();
                    }
                }
            }
        });


        // The campaign button is wired at once but stays dimmed and disabled until a response with
        // at least one row arrives.
        goToCampaign();
        campaignBtnActivity(false);
        getData();
    }

    /**
     * Enables the campaign button only when isActive is true and the merchant's permission list
     * contains "bulk_sms"; otherwise it is disabled and drawn at 0.4 alpha.
     */
    private void campaignBtnActivity(boolean isActive) {
        send_ic_btn.setAlpha(merchantDetails.details.permission.contains("bulk_sms")&&isActive?1.0f:0.4f);
        send_ic_btn.setEnabled(merchantDetails.details.permission.contains("bulk_sms")&&isActive);
    }


    private void goToCampaign() {
        send_ic_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards this screen's filters (item, login, date and time range, day, pos
                // registration id) with the audience and DND counts, read at tap time so they
                // match the latest load.
                Intent intent = new Intent(SKU_sales_userList.this, InsTantCampaign.class);
                intent.putExtra("item_id", getIntent().getStringExtra("selected_item_id"));
                intent.putExtra("login_id", getIntent().getStringExtra("login_id"));
                intent.putExtra("insight_start_date", getIntent().getStringExtra("start_date"));
                intent.putExtra("insight_end_date", getIntent().getStringExtra("end_date"));
                intent.putExtra("param_name", getIntent().getStringExtra("name"));
                intent.putExtra("pos_registration_id", getIntent().getStringExtra("pos_registration_foreign_id"));
                intent.putExtra("type", "SKU-Sales");
                intent.putExtra("param_name", getIntent().getStringExtra("name"));
                Log.d("VUUTUTU",getIntent().getStringExtra("name") );
                intent.putExtra("user_count", changeToString(totalAudience));
                intent.putExtra("dnd_count",  changeToString(dndUserCount));
                intent.putExtra("sign","0");
                intent.putExtra("start_time",getIntent().getStringExtra("start_time"));
                intent.putExtra("end_time",getIntent().getStringExtra("end_time"));
                intent.putExtra("day",getIntent().getStringExtra("day"));
                startActivity(intent);
            }
        });

    }


    /**
     * Clears the adapter after 10 ms on the main thread, ahead of the 20 ms addItems post from the
     * same response, so only the freshly sorted page remains.
     */
    private void sortData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adpater.removeItems();
            }
        },10);

    }

    private void getData(){

        showDialog(this);
        // The type argument is the merchant's own type when login_id equals the merchant's email
        // and "Employee" otherwise; the page argument is forced to 1 during a sort.
        Call<SkuAnalyticsSale> call = new ApiManager().service.getSKU_sales_userList(
                getIntent().getStringExtra("pos_registration_foreign_id"),
                merchantDetails.details.merchantID,
                merchantDetails.details.email.equals(getIntent().getStringExtra("login_id")) ? merchantDetails.details.type : "Employee",
                getIntent().getStringExtra("start_date"),
                getIntent().getStringExtra("end_date"),
                getIntent().getStringExtra("login_id"),getIntent().getStringExtra("selected_item_id"),changeToString((isSorted)?1:currentPage),orderBy,
                getIntent().getStringExtra("start_time"),
                getIntent().getStringExtra("end_time"),
                getIntent().getStringExtra("day")
        );

        call.enqueue(new retrofit2.Callback<SkuAnalyticsSale>() {
            @Override
            public void onResponse(Call<SkuAnalyticsSale> call, retrofit2.Response<SkuAnalyticsSale> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if(!response.body().getError()){

                        // On a sort reply, schedule the clear and reset paging so load-more
                        // continues from page 2 in the new order.
                        if(isSorted){
                            sortData();
                            isSorted=false;
                            currentPage=1;
                        }
                        totVal1=0;
                        totVal2=0;
                        // Counts arrive as strings and are re-parsed on every page, replacing the
                        // previous values.
                        dndUserCount=Integer.parseInt(response.body().getDnd_user_count());
                        totalAudience=Integer.parseInt(response.body().getTarget_audience());
                        totalUser=Integer.parseInt(response.body().getTotal_users());
                        // The campaign button is enabled only when this page returned at least one
                        // row.
                        if(response.body().getResponse().size()>0){
                            campaignBtnActivity(true);

                        }else {
                            campaignBtnActivity(false);
                        }

                        // Rows are appended 20 ms later, after any sort clear posted at 10 ms;
                        // isScrolled is cleared only then, so load-more stays blocked until the
                        // rows are in.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adpater.addItems(response.body().getResponse());
                                isScrolled=false;
                            }
                        },20);

                        // Pages hold 100 users: for total_users "250", 250.0/100 = 2.5, which
                        // rounds up to 3 pages.
                        totalPage=(int)Math.ceil(Double.valueOf(response.body().getTotal_users())/100);
                        // These sums run over list as it stands when the reply arrives; this
                        // reply's rows are appended afterwards by the posted addItems.
                        for(int i=0;i<list.size();i++){
                            totVal1=totVal1+getFloat(list.get(i).getQuantity());
                        }
                        for(int i=0;i<list.size();i++){
                            totVal2=totVal2+getFloat(list.get(i).getBilling());
                        }

                    }else {
                        // On an API error, show its msg, leave the screen, and undo paging state
                        // so a failed load-more does not skip a page.
                        showToast(response.body().getMsg());
                        onBackPressed();
                        campaignBtnActivity(false);
                        isSorted=false;
                        if(isScrolled){
                            currentPage--;
                            isScrolled=false;
                        }
                    }

                }else {
                    // On an HTTP error, show the error, leave the screen and apply the same paging
                    // rollback.
                    showMyError();
                    isSorted=false;
                    onBackPressed();
                    if(isScrolled){
                        currentPage--;
                        isScrolled=false;
                    }
                }
            }

            @Override
            public void onFailure(Call<SkuAnalyticsSale> call, Throwable t) {
                // On a network failure, show the failure, leave the screen, disable the campaign
                // button and apply the same paging rollback.
                hideDialog();
                showApiFailure();
                onBackPressed();
                campaignBtnActivity(false);
                isSorted=false;
                if(isScrolled){
                    currentPage--;
                    isScrolled=false;
                }
            }
        });

    }

    /**
     * Parses a decimal string and returns 0 for null or unparsable input, so such rows add nothing
     * to the totals.
     */
    private float getFloat(String tt){
        float d=0f;
        try {
            float val=Float.parseFloat(tt);
            d=val;

        }catch (Exception e){

        }
        return d;

    }
    /**
     * Number dialled after CALL_PHONE is granted; each row's call button sets it before asking for
     * permission.
     */
    String phno="";
    /**
     * Rounds the quantity's share of totVal1 to a whole percent: a quantity of 5 against a total
     * of 20 gives "25%". An unparsable quantity gives "-".
     */
    public String getPercentage(String quantity){
        String per="-";
        try {
            int val=Math.round(Float.parseFloat(quantity)*100/totVal1);
            per=val+"%";

        }catch (Exception e){

        }
        return per;
    }
    /**
     * Same as getPercentage but against the billing total totVal2: a billing of 150 against 600
     * gives "25%".
     */
    public String getPercentage2(String quantity){
        String per="-";
        try {
            int val=Math.round(Float.parseFloat(quantity)*100/totVal2);
            per=val+"%";

        }catch (Exception e){

        }
        return per;
    }

    /**
     * Dials at once with ACTION_CALL; without CALL_PHONE granted it returns and nothing happens,
     * so callers go through isPermissionGranted first.
     */
    public void callAction(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        //checkPermission
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return ;
        }
        startActivity(intent);
    }

    /**
     * Returns true when CALL_PHONE is held or the SDK is below 23. Otherwise it requests the
     * permission with code 1 and returns false, and the call continues in
     * onRequestPermissionsResult.
     */
    public  boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG","Permission is granted");
                return true;
            } else {

                Log.v("TAG","Permission is re1voked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG","Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled, and an empty result is ignored; a grant dials the number
        // saved in phno.
        if (requestCode == 1 && grantResults.length != 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callAction(phno);
            }
        }
    }

    /**
     * Adapter over the activity's list; besides binding rows, it starts load-more from
     * onBindViewHolder and updates the "Showing x/y" label.
     */
    private class MyAdpater extends RecyclerView.Adapter {
        List<Response> list = new ArrayList<>();
        Context context;
        /**
         * Debounce flag for the mobile number tap, reset 1200 ms after HomeNew2 is opened.
         */
        boolean isClicked = false;
        public MyAdpater(Context context, List<Response> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sku_user, parent, false);

            return new ViewHolderItemNew(view);
        }
        /**
         * Appends a page, updates the count label from the new size and totalUser, and notifies
         * only the inserted range: with 100 rows held and 50 added, it notifies 50 rows from index
         * 100.
         */
        public void addItems(List<Response> list) {
            Log.d("Hhbhfsfhhfs",""+list.size());
            int st=this.list.size();
            this.list.addAll(list);

            if(App.getBoolean(Constants.FULL_FIGURE)){
                countOfItem.setText("Showing "+ App.getCurrencyStyle(changeToString(this.list.size()))+"/"+App.getCurrencyStyle(changeToString(totalUser)));
            }else {
                countOfItem.setText("Showing "+ App.getFormattedString(changeToString(this.list.size()))+"/"+App.getFormattedString(changeToString(totalUser)));
            }
            notifyItemRangeInserted(st, this.list.size() - st);
            Log.d("Hhbhfsfhhfs",""+this.list.size());
        }
        /**
         * The size is captured before clearing so the removal notice covers every old row.
         */
        public void removeItems() {
            int st=list.size();
            this.list.clear();
            notifyItemRangeRemoved(0, st);
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i1) {
            // Final copy of the position for use inside the click listeners below.
            final int i = i1;

            // Binding the last row triggers loading the next page, but only while pages remain
            // and no page is still loading.
            if(i==list.size()-1 && !isScrolled && currentPage<totalPage){
                currentPage+=1;
                if(totalPage>=currentPage){
                    Log.d("Hhbhfsfhhfs",""+currentPage);
                    isScrolled=true;
                    getData();
                }
            }

            ViewHolderItemNew viewHolderItem2 = (ViewHolderItemNew) holder;
            viewHolderItem2.name.setText(list.get(i).getName());
            viewHolderItem2.mobile.setText("+"+list.get(i).getCountry_code()+"-"+list.get(i).getMobile());

            viewHolderItem2.mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isClicked) {
                        isClicked = true;
                        // Opens HomeNew2 with the row's mobile number and country code; further
                        // taps are ignored for 1200 ms.
                        Intent intent = new Intent(context, HomeNew2.class);
                        intent.putExtra("mobNo", list.get(i).getMobile());
                        intent.putExtra("country", list.get(i).getCountry_code());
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

            // Raw values are set first and then replaced below by either the percentage or the
            // formatted figure.
            viewHolderItem2.amt.setText(list.get(i).getBilling());
            viewHolderItem2.qunty.setText(list.get(i).getQuantity());

           if(isShowPer){
               viewHolderItem2.amt.setText(getPercentage2(list.get(i).getBilling()));
           }else {
               // The FULL_FIGURE setting picks App.getCurrencyStyle; otherwise
               // App.getFormattedString is used, and the same choice applies to the count label in
               // addItems.
               if(App.getBoolean(Constants.FULL_FIGURE)){
                   viewHolderItem2.amt.setText(App.getCurrencyStyle(list.get(i).getBilling()));
               }else {
                   viewHolderItem2.amt.setText(App.getFormattedString( list.get(i).getBilling()));
               }

           }

            if(isShowPer){
                viewHolderItem2.qunty.setText(getPercentage(list.get(i).getQuantity()));
            }else {
                if(App.getBoolean(Constants.FULL_FIGURE)){
                    viewHolderItem2.qunty.setText(App.getCurrencyStyle(list.get(i).getQuantity()));
                }else {
                    viewHolderItem2.qunty.setText(App.getFormattedString(list.get(i).getQuantity()));
                }

            }



            viewHolderItem2.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved as "+", country code and mobile with no separator, for the permission
                    // callback to dial later.
                    phno=( "+" + list.get(i).getCountry_code() + list.get(i).getMobile());
                        if(isPermissionGranted()) {
                            callAction("+" + list.get(i).getCountry_code() + list.get(i).getMobile()) ;
                        }
                }
            });

            viewHolderItem2.wapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens WhatsApp's send link for the row's number with empty prefilled text,
                    // through WhatsAppOpener.
                    WhatsAppOpener.openWhatsapp("https://api.whatsapp.com/send?phone="+"+"+list.get(i).getCountry_code() + list.get(i).getMobile()+"&text=","",SKU_sales_userList.this);

                }
            });

            viewHolderItem2.msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_VIEW with an sms: URI opens a messaging app addressed to the row's
                    // number.
                    Intent sent_sms = new Intent(Intent.ACTION_VIEW);
                    sent_sms.setData(Uri.parse("sms:" + "+" + list.get(i).getCountry_code() + list.get(i).getMobile()));
                    startActivity(sent_sms);
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }


        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            TextView name,mobile,time,amt,qunty,email;
            LinearLayout call,msg,wapp,exit_box,feedback_box,bill_lay ;
            public ViewHolderItemNew(View itemView) {
                super(itemView);
                bill_lay=itemView.findViewById(R.id.bill_lay);
                name=itemView.findViewById(R.id.name);
                amt=itemView.findViewById(R.id.amt);
                qunty=itemView.findViewById(R.id.qunty);
                mobile=itemView.findViewById(R.id.mobile);
                call=itemView.findViewById(R.id.call);
                msg=itemView.findViewById(R.id.msg);
                wapp=itemView.findViewById(R.id.wapp);
            }
        }
    }

}
