/*
 * Shows a paged list of the users tied to one campaign, fetched from the server and appended as
 * the list is scrolled, with per-row actions to call, text, open a chat link or open a user's
 * detail screen. getData is the one fetch path; it runs on create, on a sort tap and from the
 * adapter when the last row is bound. It shares currentPage, totalPage, isSorted and isScrolled
 * with the adapter to pick the page to request and to roll back after a failure. After each
 * response campaignBtnActivity resets the send button, whose tap passes the intent extras and the
 * latest response's counts to the instant campaign screen.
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
import com.valteto.merchant.models.sku_user_list_model.CampaignModel;
import com.valteto.merchant.models.sku_user_list_model.Response;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.WhatsAppOpener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CampaignUserList extends BaseActivity {
TextView heading_txt,toolbar_title,send_ic_btn,showing_no;
ImageView sort;
/**
 * Latest successful page response, null until the first one arrives; the send handler reads its
 * target audience and DND counts.
 */
CampaignModel mAinModel;
int dndUserCount;
 /**
  * Ids this login may act for, in the order "all", the merchant's own email (Merchant accounts
  * only), then each sub-account email; both send-button checks look up the lowercased loginId
  * extra here.
  */
 ArrayList<String> emailList = new ArrayList<>();

    int totalAudience;
/**
 * Total user count from the latest response; it drives the "Showing x/y" label and totalPage.
 */
int totalUsers;
    private UserLogin merchantDetails;

    RecyclerView recyclerView;
        MyAdpater adpater;
        List<Response> list = new ArrayList<>();
         boolean isShowPer = false;
         /**
          * True while a sort-triggered fetch is pending: further sort taps are ignored, page 1 is
          * requested, and on success the old rows are cleared before the new ones are added.
          */
         boolean isSorted = false;
         /**
          * Set when the adapter asks for the next page; it blocks more page requests until the
          * response arrives and tells the failure paths to undo the currentPage increment.
          */
         boolean isScrolled = false;
         /**
          * Divisors for getPercentage and getPercentage2 respectively.
          */
         float totVal1 = 0;
         float totVal2 = 0;
         /**
          * Number saved for the call placed from onRequestPermissionsResult once CALL_PHONE is
          * granted.
          */
         String phno = "";
         /**
          * Set when the title contains "Unique"; it hides the sort toggle and skips the per-row
          * total.
          */
         boolean isUnique = false;
       /**
        * Sort order sent to the server, flipped between "asc" and "desc" by the sort toggle.
        */
       String orderBy = "desc";
       /**
        * One-based page to request; totalPage is derived from total_users in each successful
        * response.
        */
       int currentPage = 1;
       int totalPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_campaign);
        heading_txt=  findViewById(R.id.heading_txt);
        toolbar_title=findViewById(R.id.toolbar_title);
        sort=findViewById(R.id.sort);
        send_ic_btn=findViewById(R.id.send_ic_btn);
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter gets the same list instance, so its addItems and removeItems change this
        // list directly.
        adpater = new MyAdpater(this, list);
        showing_no = findViewById(R.id.showing_no);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adpater);
        Gson g = new Gson();
        // Merchant details are parsed from the stored login JSON; every later method reads
        // merchantDetails.details, so the stored data must be present before this screen opens.
        merchantDetails = g.fromJson(App.getString("user_data_valteto"), UserLogin.class);
        toolbar_title.setText(getIntent().getStringExtra("toolbars_title"));
        setEmailAndSegmentData();
        // Puts the button in its inactive state before any data is loaded, unless the loginId is
        // not a known id.
        campaignBtnActivity(false);
        if(getIntent().getStringExtra("toolbars_title").contains("Unique")){
            isUnique = true;
            sort.setVisibility(View.GONE);
        }

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Each accepted tap flips the order and refetches from page 1, e.g. desc becomes asc on
        // the first tap; taps during that fetch are ignored.
        sort.setOnClickListener(view2 -> {
            if (!isSorted) {
                isSorted = true;
                if (orderBy.equals("asc")) {
                    orderBy = "desc";
                    getData();
                } else {
                    orderBy = "asc";
                    getData();
                }
            }
        });
        getData();
        send_ic_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks sending for a login id that is no longer among this merchant's accounts.
                if (!(emailList.contains(getIntent().getStringExtra("loginId").toLowerCase()))) {
                    showToast(getIntent().getStringExtra("loginId") +" does not exist anymore so a new campaign cannot be sent for this account");
                    return;
                }
                Intent intent = new Intent(CampaignUserList.this, InsTantCampaign.class);
                // "all" in any letter case is passed on as "All"; other ids are passed unchanged.
                intent.putExtra("login_id", getIntent().getStringExtra("loginId").equalsIgnoreCase("all") ? "All" : getIntent().getStringExtra("loginId"));
                intent.putExtra("start_date", getIntent().getStringExtra("start_date"));
                intent.putExtra("end_date", getIntent().getStringExtra("end_date"));
                intent.putExtra("type", "Ob_user_list");
                intent.putExtra("target_type", getIntent().getStringExtra("type"));
                intent.putExtra("ob_day", getIntent().getStringExtra("ob_day"));
                intent.putExtra("insight_parameter", "");
                intent.putExtra("camp_name", getIntent().getStringExtra("camp_name"));
                intent.putExtra("campaign_id", getIntent().getStringExtra("campaign_id"));
                intent.putExtra("param_name",getIntent().getStringExtra("observation"));
                intent.putExtra("min_value","");
                intent.putExtra("user_count", changeToString(mAinModel.getTarget_audience()));
                intent.putExtra("dnd_count", changeToString(mAinModel.getDnd_user_count()));
                intent.putExtra("sign", "0");

                startActivity(intent);
            }
        });
    }

    /**
     * Each add(0, ...) inserts ahead of earlier entries, so for a Merchant with sub-accounts a and
     * b the list ends as [all, merchant email, a, b].
     */
    private void setEmailAndSegmentData() {
        emailList.clear();
        for (int i = 0; i < merchantDetails.details.sub_account_listing.size(); i++) {
            emailList.add(merchantDetails.details.sub_account_listing.get(i).email);
        }
        if (merchantDetails.details.type.equals("Merchant")) {
            emailList.add(0, merchantDetails.details.email);
        }
        emailList.add(0, "all");
    }

    /**
     * For a known loginId the button is opaque and enabled only when flag is true and the
     * permissions contain "bulk_sms", otherwise dimmed to 0.4 and disabled. An unknown loginId
     * leaves the button enabled, and the send handler then shows a toast instead.
     */
    private void campaignBtnActivity(boolean flag) {
        Log.d("HHUHUHUHU", emailList + "**");
        Log.d("HHUHUHUHU", getIntent().getStringExtra("loginId") + "**");
        // The login id is lowercased before the lookup, as in the check in the send handler, so
        // the two agree on mixed-case ids.
        if (emailList.contains(getIntent().getStringExtra("loginId").toLowerCase())) {
            send_ic_btn.setAlpha(merchantDetails.details.permission.contains("bulk_sms") && flag ?  1.0f : 0.4f);
            send_ic_btn.setEnabled(merchantDetails.details.permission.contains("bulk_sms") && flag ? true : false);
        } else {
            send_ic_btn.setAlpha(1.0f);
            send_ic_btn.setEnabled(true);
        }
    }

    /**
     * Posted with a 10 ms delay so it runs before the 20 ms addItems post from the same response,
     * making a sorted page replace the old rows instead of being appended.
     */
    private void sortData() {
        new Handler().postDelayed(() -> adpater.removeItems(), 10);
    }
    private void getData(){

        // The send button stays dimmed and disabled while the request is in flight; each response
        // path sets it again through campaignBtnActivity.
        showDialog(this);
        send_ic_btn.setEnabled(false);
        send_ic_btn.setAlpha(0.5f);
        String segemnt;
        if (getIntent().getStringExtra("loginId").equals(merchantDetails.details.email)) {
            segemnt = merchantDetails.details.type;
        }
        ApiManager m = new ApiManager();
        m.service.campaign_userList_with_pegination(merchantDetails.details.merchantID,
                getIntent().getStringExtra("start_date"), getIntent().getStringExtra("end_date"),
                getIntent().getStringExtra("campaign_id"), merchantDetails.details.email,
                getIntent().getStringExtra("type"), getIntent().getStringExtra("ob_day"), orderBy, merchantDetails.details.type,changeToString( isSorted ? 1 : currentPage)).enqueue(new retrofit2.Callback<CampaignModel>() {
            @Override
            public void onResponse(Call<CampaignModel> call, retrofit2.Response<CampaignModel> response) {
                hideDialog();

                if(response.isSuccessful()){
                    // A server-reported error ends any pending sort and takes back the page
                    // increment made by a scroll request, so the same page can be requested again.
                    if(response.body().getError()){
                        showToast(response.body().getMsg());
                        isSorted = false;
                        if (isScrolled) {
                            currentPage--;
                            isScrolled = false;
                        }
                        campaignBtnActivity(false);
                    }else{
                        // For a sort response the old rows are cleared and paging restarts from
                        // page 1.
                        if (isSorted) {
                            sortData();
                            isSorted = false;
                            currentPage = 1;
                        }

                        isScrolled = false;
                        campaignBtnActivity(true);
                        mAinModel = response.body();
                       dndUserCount = response.body().getDnd_user_count();
                        totalAudience=response.body().getTarget_audience();
                        totalUsers=response.body().getTotal_users();
                        // Rows are appended after a 20 ms delay, which keeps them after sortData's
                        // 10 ms removal.
                        new Handler().postDelayed(() -> adpater.addItems(response.body().getResponse()), 20);
                        // Page count with 100 rows per page, e.g. 250 users gives ceil(2.5) = 3
                        // pages.
                        totalPage = (int) Math.ceil(Double.valueOf(response.body().getTotal_users())/100);
                    }
                }else{
                    // HTTP error status: the same rollback as a server-reported error.
                    showMyError();
                    isSorted = false;
                    if (isScrolled) {
                        currentPage--;
                        isScrolled = false;
                    }
                    campaignBtnActivity(false);
                }
            }
            @Override
            public void onFailure(Call<CampaignModel> call, Throwable t) {
                // Network or conversion failure: the same rollback as the other failure paths.
                hideDialog();
                showApiFailure();
                isSorted = false;
                campaignBtnActivity(false);
                if (isScrolled) {
                    currentPage--;
                    isScrolled = false;
                }


            }
        });
    }

    /**
     * Returns 0 when the text is not a valid float, including null.
     */
    private float getFloat(String no) {
        float amt = 0;
        try {
            amt = Float.parseFloat(no);
        } catch (Exception e) {

        }
        return amt;
    }

    /**
     * Rounded share of totVal1 as a percent string, e.g. "25" with totVal1 at 100 gives "25%";
     * unparseable input gives "-".
     */
    public String getPercentage(String coming_param) {
        float l = 0;
        try {
                l = Float.parseFloat(coming_param);
            return Math.round((l * 100f) / totVal1) + "%";

        } catch (Exception e) {
            return "-";
        }
    }

    /**
     * Same as getPercentage, but divides by totVal2.
     */
    public String getPercentage2(String coming_param) {
        float l = 0;
        try {
            l = Float.parseFloat(coming_param);
            return Math.round((l * 100f) / totVal2) + "%";

        } catch (Exception e) {
            return "-";
        }
    }

    /**
     * ACTION_CALL dials straight away, so without CALL_PHONE the method returns without doing
     * anything.
     */
    public void callAction(String mobileNumber) {
        final Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + mobileNumber));
        if (ActivityCompat.checkSelfPermission(CampaignUserList.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        startActivity(callIntent);
    }

    /**
     * On API 23 and above it asks for CALL_PHONE with request code 1 and returns false; the call
     * is then placed from onRequestPermissionsResult if the user grants it.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(CampaignUserList.this, Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED) {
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
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:

                // Dials the number saved in phno by the row's call button before the permission
                // request.
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                    callAction(phno);
                }
                break;
        }
    }
    /**
     * Adapter over the activity's shared list; binding the last row starts the fetch for the next
     * page.
     */
    private class MyAdpater extends RecyclerView.Adapter  {

        List<Response> list = new ArrayList<>();
        Context context;
        /**
         * Debounce flag that ignores repeat taps on a mobile number for 1.2 s after opening the
         * detail screen.
         */
        boolean isClicked = false;
        public MyAdpater(Context context, List<Response> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leader_user, parent, false);
            return new ViewHolderItemNew(view);
        }

        public void addItems(List<Response> list) {
            Log.d("Hhbhfsfhhfs",list.size() + "");
            // The old size is the first inserted index, so only the new rows are announced.
            int start = this.list.size();
            this.list.addAll(list);
            // FULL_FIGURE chooses full currency style or the shortened format, e.g. "Showing
            // 100/250".
            if(App.getBoolean(Constants.FULL_FIGURE)) {
                showing_no.setText("Showing "+App.getCurrencyStyle(changeToString(this.list.size()))+"/"+App.getCurrencyStyle(changeToString(totalUsers)));
            }else{
                showing_no.setText("Showing "+App.getFormattedString(changeToString(this.list.size()))+"/"+App.getFormattedString(changeToString(totalUsers)));
            }
            notifyItemRangeInserted(start, list.size());
            Log.d("Hhbhfsfhhfs",this.list.size() + "");
        }

        public void removeItems() {
            // The size is taken before clearing because the removal notice needs the old count.
            int size = list.size();
            list.clear();
            notifyItemRangeRemoved(0, size);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ViewHolderItemNew vhin = (ViewHolderItemNew) holder;
            // Load the next page once the last item is bound
            if(position == list.size()-1 && !isScrolled){
               // With page 1 loaded (totalPage 3), binding row 99 moves currentPage to 2 and
               // fetches it; isScrolled stops further requests until that response arrives.
               currentPage++;
               if(totalPage >= currentPage){
                   Log.d("Hhbhfsfhhfs", currentPage+"");
                   isScrolled = true;
                   getData();
               }
            }
            // Unique lists leave the total view as inflated.
            if(!isUnique){
                if(App.getBoolean(Constants.FULL_FIGURE)) {
                    vhin.dataTotal.setText(App.getCurrencyStyle(list.get(position).getTotal()));
                }else{
                    vhin.dataTotal.setText(App.getFormattedString(list.get(position).getTotal()));
                }
            }

            vhin.name.setText(list.get(position).getName());
            // Displayed as "+code-number", while the call and chat actions join the code and
            // number without a dash.
            vhin.mobile.setText("+" + list.get(position).getCountry_code() + "-" + list.get(position).getMobile());

            vhin.mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isClicked) {
                        isClicked = true;
                        Intent subItem = new Intent(context, HomeNew2.class);
                        subItem.putExtra("mobNo", list.get(position).getMobile());
                        subItem.putExtra("country", list.get(position).getCountry_code());
                        startActivity(subItem);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isClicked = false;
                            }
                        }, 1200);
                    }
                }
            });
            vhin.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saved before the permission check so the permission callback can dial the
                    // same number.
                    phno = "+"+list.get(position).getCountry_code() + list.get(position).getMobile();
                    if (isPermissionGranted())
                    {
                        callAction("+" + list.get(position).getCountry_code() + list.get(position).getMobile());
                    }
                }
            });
            vhin.wapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String text = "";
                    // Opens a chat link for the full international number with empty prefilled
                    // text.
                    WhatsAppOpener.openWhatsapp("https://api.whatsapp.com/send?phone=+" + list.get(position).getCountry_code() + list.get(position).getMobile() + "&text=", text,CampaignUserList.this);
                }
            });
            vhin.msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("sms:"+list.get(position).getMobile()));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds the row views looked up in the item layout; onBindViewHolder uses name, mobile,
         * dataTotal, call, msg and wapp.
         */
        public class ViewHolderItemNew extends RecyclerView.ViewHolder {

            LinearLayout bill_lay, feedback_box, exit_box,call,msg,wapp;
            TextView name,amt,dataTotal,time,email,mobile;

            public ViewHolderItemNew(View v) {
                super(v);
                bill_lay = v.findViewById(R.id.bill_lay);
                name = v.findViewById(R.id.name);
                amt = v.findViewById(R.id.amt);
                mobile=v.findViewById(R.id.mobile);
                call=v.findViewById(R.id.call);
                msg=v.findViewById(R.id.msg);
                wapp=v.findViewById(R.id.wapp);
                dataTotal = v.findViewById(R.id.dataTotal);

            }
        }
    }
}
