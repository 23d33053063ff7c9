/*
 * Shows one paged list of customers for a retention segment, and lets the user call, text, message
 * on WhatsApp or open each customer, or start a bulk campaign for the whole segment. The segment
 * comes from intent extras (type, base month, support month, turn-up, class and login id), and two
 * date helpers turn the month strings into server and title formats. getData fetches one page into
 * the shared list, while the adapter asks for the next page when its last row is bound. The fields
 * currentPage, totaPage and isPageLoading hold that paging state between the two. The campaign
 * button stays disabled until a page has loaded, since its click handler reads the loaded
 * response.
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
import com.valteto.merchant.models.SKUuserItem;
import com.valteto.merchant.models.SKUuserListMAinModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.WhatsAppOpener;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Retention_sales_userList extends BaseActivity {

    TextView send_ic_btn;
    private UserLogin merchantDetails;
    RecyclerView recyclerView;
    MyAdpater adpater;
    /**
     * This same list object is handed to the adapter, so pages appended here appear in the
     * RecyclerView after notifyDataSetChanged.
     */
    List<SKUuserItem> list=new ArrayList<>();
    /**
     * Holds the last successful response body and is read by the campaign button for audience and
     * DND counts; it stays null until a page loads.
     */
    SKUuserListMAinModel mAinModel;
    boolean isShowPer=false;
    float totVal1=0,totVal2=0;
    TextView toolbar_title,showing_no;
    /**
     * Number waiting to be dialled while the CALL_PHONE permission prompt is open, so
     * onRequestPermissionsResult can place the call afterwards.
     */
    String phno="";
    /*pegination*/
    int currentPage=1,totaPage=0;
    /**
     * Set while a request is in flight so that binding the last row again cannot start a second
     * request for the same page.
     */
    boolean isPageLoading=false;
    String sortList="ASC";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crc_user_retention);
        toolbar_title=findViewById(R.id.toolbar_title);
        send_ic_btn=findViewById(R.id.send_ic_btn);
        showing_no=findViewById(R.id.showing_no);
        recyclerView=findViewById(R.id.recyclerView);
        adpater = new MyAdpater(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adpater);
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        // The support month is reformatted for display, e.g. "Jan'21" becomes "January'21", while
        // the other parts are shown as received.
        toolbar_title.setText(getIntent().getStringExtra("typ")

                +" - "+getIntent().getStringExtra("base_month")

                +" - "+getIntent().getStringExtra("turn_up_name")

                +" - "+getThikThakDatefull(getIntent().getStringExtra("support_month"))
        );
        ((ImageView)findViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        send_ic_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Retention_sales_userList.this,InsTantCampaign.class);
                intent.putExtra("login_id",getIntent().getStringExtra("login_id"));
                intent.putExtra("type","CRC-Realtime");
                // mAinModel is non-null here because the button is enabled only after a successful
                // response has set it.
                intent.putExtra("user_count",mAinModel.target_audience);
                intent.putExtra("dnd_count",mAinModel.dnd_user_count);
                intent.putExtra("turn_up",getIntent().getStringExtra("turn_up"));
                intent.putExtra("crc_class",String.valueOf(getIntent().getIntExtra("crc_class",1)));
                intent.putExtra("sign","0");
                intent.putExtra("param_name",getIntent().getStringExtra("typ")

                        +" - "+getIntent().getStringExtra("base_month")

                        +" - "+getIntent().getStringExtra("turn_up_name")

                        +" - "+getThikThakDatefull(getIntent().getStringExtra("support_month"))
                );
                // Both months are sent as the first day of the month in yyyy-MM-dd form, e.g.
                // "Jan'21" becomes "2021-01-01".
                intent.putExtra("base_month",getThikThakDate(getIntent().getStringExtra("base_month")));
                intent.putExtra("next_month",getThikThakDate(getIntent().getStringExtra("support_month")));
                startActivity(intent);
            }
        });
        // Disabled until data arrives, then enabled again in onResponse.
        campaignBtnActivity(false);
        getData();
    }
    /**
     * The button works only when the merchant's permission list contains "bulk_sms" and isActivity
     * is true; otherwise it is dimmed to 0.4 alpha and not clickable.
     */
    private void campaignBtnActivity(boolean isActivity) {
        send_ic_btn.setAlpha((merchantDetails.details.permission.contains("bulk_sms")&&isActivity)?1.0f:0.4f);
        send_ic_btn.setEnabled((merchantDetails.details.permission.contains("bulk_sms")&&isActivity));
    }
    private void getData(){
            showDialog(Retention_sales_userList.this);
            isPageLoading=true;
            String type = "Employee";
            // The role sent is "Employee" unless the requested login id is the signed-in
            // merchant's own email, in which case the merchant's own type is used.
            if (getIntent().getStringExtra("login_id").equals(merchantDetails.details.email))
                type = merchantDetails.details.type;

            new ApiManager().service.getRetention_sales_userList_with_pegination(
                   merchantDetails.details.merchantID, getIntent().getIntExtra("crc_class",1), getIntent().getStringExtra("login_id"), getThikThakDate(getIntent().getStringExtra("base_month")),
                    getThikThakDate(getIntent().getStringExtra("support_month")),String.valueOf(currentPage), type, getIntent().getStringExtra("turn_up")).
                    enqueue(new Callback<SKUuserListMAinModel>() {
                        @Override
                        public void onResponse(Call<SKUuserListMAinModel> call, Response<SKUuserListMAinModel> response) {
                            isPageLoading=false;
                            hideDialog();
                            if (response.isSuccessful()) {
                                if (response.body().error) {
                                    showToast(response.body().msg);
                                    // Undoes the increment made by the adapter, so the next scroll
                                    // to the end asks for the same page again; page 1 is never
                                    // decremented.
                                    if (currentPage > 1) currentPage--;
                                    campaignBtnActivity(false);
                                } else {
                                    // Results are appended, not replaced, so the list grows one
                                    // page at a time.
                                    list.addAll(response.body().response);
                                    adpater.notifyDataSetChanged();
                                    mAinModel = response.body();
                                    campaignBtnActivity(true);
                                    // The left figure is the rows loaded so far and the right is
                                    // the server's total, both formatted by App.getCurrencyStyle.
                                    showing_no.setText("Showing " + App.getCurrencyStyle(String.valueOf(list.size())) + " / " + App.getCurrencyStyle(response.body().total_users));
                                    // For example, total_users "250" gives ceil(2.5) = 3 pages; if
                                    // the total cannot be parsed, totaPage keeps its old value.
                                    try {
                                        // 100 users per page
                                        totaPage= (int) Math.ceil (Double.valueOf(response.body().total_users)/100.0);
                                    }catch (Exception e){}

                                }
                            } else {
                                // An HTTP error rolls the page number back just as an API error
                                // does, but it leaves the campaign button in whatever state it
                                // had.
                                if (currentPage > 1) currentPage--;
                                showMyError();
                            }
                        }

                        @Override
                        public void onFailure(Call<SKUuserListMAinModel> call, Throwable t) {
                            isPageLoading=false;
                            hideDialog();
                            if (currentPage > 1) currentPage--;
                            showApiFailure();
                            campaignBtnActivity(false);
                        }
                    });

    }

    /**
     * Returns 0 for null or non-numeric input instead of throwing.
     */
    private float getFloat(String s) {
        try {
            return Float.parseFloat(s);
        }catch (Exception e){return 0;}
    }
    /**
     * Dials directly with ACTION_CALL; it returns without doing anything if CALL_PHONE is not
     * granted, so callers check or request the permission first.
     */
    public void callAction(String pNumber) {


        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + pNumber));

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
            return;
        startActivity(intent);

    }
    /**
     * On API 23 and above it checks CALL_PHONE at runtime and, if missing, starts the request with
     * code 1 and returns false; the call then goes ahead in onRequestPermissionsResult.
     */
    public boolean isPermissionGranted() {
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
        switch (requestCode) {
            case 1: {
                // A denied or cancelled request (empty results) does nothing; a grant dials the
                // number saved in phno.
                if (grantResults.length == 0|| grantResults[0] !=PackageManager.PERMISSION_GRANTED){
                }else {
                    callAction(phno);
                }
                break;
            }
        }
    }

    /**
     * Binds each customer row and triggers loading of the next page. Its list field is the
     * activity's list, so appends made in getData are visible here.
     */
    private class MyAdpater extends RecyclerView.Adapter {
        List<SKUuserItem> list=new ArrayList<>();
        Context context;
        public MyAdpater(Context context, List<SKUuserItem> list) {
            this.list=list;
            this.context=context;
        }
        /**
         * Debounce flag shared by all rows: after a tap on a mobile number, further taps are
         * ignored for 1200 ms so the profile screen does not open twice.
         */
        boolean isClicked=false;
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolderItemNew vh;
            View v;
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crc_user, parent, false);
            vh = new ViewHolderItemNew(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Binding the last row asks for the next page. This happens only when at least 100
            // rows are loaded (position 99 or more), pages remain and no page is still loading.
            if(position==list.size()-1&&position>98&&!isPageLoading&&currentPage<totaPage) {
                currentPage++;
                getData();//pegi
            }
            ViewHolderItemNew vh = (ViewHolderItemNew) holder;
        vh.name.setText(list.get(position).name);
        vh.mobile.setText("+"+list.get(position).country_code+"-"+list.get(position).mobile);

            vh.mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isClicked) {
                        isClicked=true;
                        Intent intent=new Intent(context,HomeNew2.class);
                        intent.putExtra("country",list.get(position).country_code);
                        intent.putExtra("mobNo",list.get(position).mobile);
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
        vh.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before the permission check so the number is still there if the permission
                // prompt interrupts this click.
                phno="+"+list.get(position).country_code+list.get(position).mobile;
                if (isPermissionGranted()) {
                    callAction("+"+list.get(position).country_code+list.get(position).mobile);

                }
            }
        });
            vh.wapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Country code and mobile are joined with a leading "+" into the WhatsApp send
                // link, with an empty text parameter.
                WhatsAppOpener.openWhatsapp("https://api.whatsapp.com/send?phone=+"+list.get(position).country_code+list.get(position).mobile+"&text=","",Retention_sales_userList.this);
            }
        });
            vh.msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW with an sms: URI opens the messaging app with the number filled in;
                // nothing is sent automatically.
                smsIntent.setData(Uri.parse("sms:"+"+"+list.get(position).country_code+list.get(position).mobile));
                startActivity(smsIntent);
            }
        });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            LinearLayout  bill_lay;
            LinearLayout feedback_box,exit_box;
            TextView time,name,amt,qunty,mobile,email;
            LinearLayout call,msg,wapp;
            /**
             * Only some of the declared views are looked up; time, email, feedback_box and
             * exit_box stay null.
             */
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
    /**
     * Expects "Mon'yy" input, e.g. "Mar'22" is split on the apostrophe into "Mar" and "22", parsed
     * as "2022-Mar-01" and returned as "2022-03-01". Input that will not parse returns an empty
     * string, and input without an apostrophe throws on dates[1].
     */
    String getThikThakDate(String inputStr){
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MMM-dd");
        SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd");
        String[] dates=inputStr.split("'");

        String year="20"+dates[1];
        String month=dates[0];
        Date date = null;
        try {
            date= inFormat.parse(year+"-"+month+"-01");
            Log.d("dateeeee",String.valueOf(date));
            return outFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Same parsing as getThikThakDate, but the output is the full month name joined to the
     * two-digit year by an apostrophe, e.g. "Mar'22" becomes "March'22"; on a parse failure it
     * returns an empty string.
     */
    String getThikThakDatefull(String inputStr){
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MMM-dd");
        SimpleDateFormat outFormat = new SimpleDateFormat("MMMM yy");
        String[] dates=inputStr.split("'");
        String year="20"+dates[1];
        String month=dates[0];
        Date date = null;
        try {
            date= inFormat.parse(year+"-"+month+"-01");
            Log.d("dateeeee",String.valueOf(date));
            // Month names come from the device's default locale, so the text before the space is
            // the localized month name.
            dates=outFormat.format(date).split(" ");
            dates[1]="'"+dates[1];
            return (dates[0]+dates[1]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
}
