/*
 * Shows a paged, sortable list of users for one login and month, fetched with getCesDataUser. The
 * "log_in" extra picks the merchant login, sent as "All" when it is "Consolidated". getData loads
 * a page and posts the rows to MyAdpater. MyAdpater calls getData again when its last row is
 * bound, until every page is loaded. Four fields link these paths: currentPage, totalPage,
 * isScrolled and isSortClick. The sort icon toggles asc/desc and reloads, and the checkbox
 * switches values between raw figures and shares of the running totals. The floating button opens
 * InsTantCampaign with the counts from the last response. It is shown only when a page returned
 * rows and the merchant has the "bulk_sms" permission.
 */
package com.valteto.merchant.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.Insight.Models.sku_ces_model.Response;
import com.valteto.merchant.activities.Insight.Models.sku_ces_model.SkuCesUserlistModel;
import com.valteto.merchant.activities.InstantCampaign.InsTantCampaign;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class CesuserList extends BaseActivity {
    private UserLogin merchantDetails;
    CesuserList.MyAdpater adpater;
    /**
     * Passed by reference to MyAdpater, so the activity and the adapter share this one list; the
     * totals loop in getData reads the rows the adapter has added.
     */
    List<Response> list = new ArrayList<Response>();
    /**
     * totalUser feeds the "Showing x/y" text, totalPage bounds paging, and dndUserCount and
     * totalAudience go to the campaign screen; all are set from the latest successful response.
     */
    int totalUser, totalPage,dndUserCount,totalAudience;
    ImageView sort;
    TextView toolbar_title;
    /**
     * Running sums of billing (totVal1) and score (totVal2), used as denominators by
     * getPercentage2 and getPercentage.
     */
    float totVal1 = 0;
    float totVal2 = 0;
    /**
     * isScrolled marks that a next-page load is in flight, so binding the last row again does not
     * start another. isSortClick blocks repeat sort taps until the response or failure clears it.
     */
    boolean isShowPer=false,isSortClick=false,isScrolled=false;
    int currentPage=1;
    
    FloatingActionButton fab;
    RecyclerView recyclerView ;
    TextView countOfItem;
    String orderBy="desc";
    CheckBox checkbox_per;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ces_user);
        toolbar_title = findViewById(R.id.toolbar_title);
        fab=findViewById(R.id.fab);

        recyclerView = findViewById(R.id.recyclerView);
        list.clear();
        countOfItem=findViewById(R.id.countOfItem);
        adpater = new CesuserList.MyAdpater(this,list);
        checkbox_per=findViewById(R.id.checkbox_per);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adpater);
        sort = findViewById(R.id.sort);
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        toolbar_title.setText(getIntent().getStringExtra("log_in")+" - "+getIntent().getStringExtra("month_name"));
        ImageView back_btn=findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        // The later "user_count" put replaces the earlier one, so the campaign gets
        // changeToString(totalAudience) rather than the intent's user_count.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mcId = "";
                if (getIntent().getStringExtra("log_in").equalsIgnoreCase("Consolidated"))
                    mcId = "All";
                else
                    mcId = getIntent().getStringExtra("log_in");

                Intent i = new Intent(CesuserList.this, InsTantCampaign.class);
                i.putExtra("login_id", mcId);
                i.putExtra("name", getIntent().getStringExtra("CES"));
                i.putExtra("type", "CES-Campaign-Realtime");
                i.putExtra("insight_parameter", "");
                i.putExtra("param_name", "CES");
                i.putExtra("min_value", "");
                i.putExtra("user_count", getIntent().getStringExtra("user_count"));
                i.putExtra("ces_type",getIntent().getStringExtra("value"));
                i.putExtra("ces_month",getIntent().getStringExtra("month_name"));
                i.putExtra("user_count", changeToString(totalAudience));
                i.putExtra("dnd_count", changeToString(dndUserCount));
                i.putExtra("sign", "0");
                Log.d("HUHUUHUH", i.toURI());
                startActivity(i);
            }
        });

        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignored while a sort reload is pending; otherwise flips orderBy and refetches,
                // and getData then asks for page 1.
                if(!isSortClick) {

                    isSortClick=true;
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

        // Only changes how bound rows render; a full rebind redraws every value as a raw figure or
        // a percentage.
        checkbox_per.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean val) {
                isShowPer=val;
                adpater.notifyDataSetChanged();
            }
        });
        // Hides the button until a response with rows arrives.
        campaignBtn(false);
        getData();
    }

    /**
     * Clears the list after 10 ms, before the 25 ms add in getData runs, so the sorted page
     * replaces the old rows instead of being appended to them.
     */
    private void sortData() {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            adpater.removeItems();
        }, 10);
    }

    /**
     * Shows the button only when set is true and the merchant's permission contains "bulk_sms";
     * every other call hides it.
     */
    private void campaignBtn(boolean set) {
        if (set && merchantDetails.details.permission.contains("bulk_sms")) {
            fab.show();
        } else {
            fab.hide();
        }

    }

    /**
     * Hides the campaign button and shows a progress dialog, then requests one page. On an error
     * body or HTTP failure it shows a message and closes the screen; on a network failure it only
     * shows a message. Each failure path undoes a scroll-triggered page increment and clears
     * isSortClick so later loads and sorts can run.
     */
    private void getData() {
        campaignBtn(false);
        showDialog(CesuserList.this);
        String mcId = "";
        // A missing "log_in" extra makes equalsIgnoreCase throw here.
        if (getIntent().getStringExtra("log_in").equalsIgnoreCase("Consolidated"))
            mcId = "All";
        else
            mcId = getIntent().getStringExtra("log_in");

        int curPage=0;
        // A sort reload always asks for page 1; otherwise the page advanced by the adapter is
        // used.
        if(isSortClick)
            curPage=1;
        else
            curPage=currentPage;

        Call<SkuCesUserlistModel> call = new ApiManager().service.getCesDataUser(merchantDetails.details.merchantID, mcId, getIntent().getStringExtra("value"),changeToString(curPage),orderBy,merchantDetails.getUserDetails().type);
        call.enqueue(new Callback<SkuCesUserlistModel>() {
            @Override
            public void onResponse(Call<SkuCesUserlistModel> call, retrofit2.Response<SkuCesUserlistModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    SkuCesUserlistModel tranReportModel = response.body();
                    if (tranReportModel.getError()) {
                        showToast(response.body().getMsg());
                        if(isScrolled)
                        {
                            // Undoes the increment made in onBindViewHolder so the same page is
                            // asked for next time.
                            currentPage--;
                            isScrolled=false;
                        }
                        isSortClick=false;
                        onBackPressed();

                    } else {
                        if(isSortClick)
                        {
                            sortData();
                            isSortClick=false;
                        }

                        totalUser=Integer.valueOf(response.body().getTotal_users());
                        totalAudience=Integer.valueOf(response.body().getTarget_audience());
                        dndUserCount=Integer.valueOf(response.body().getDnd_user_count());
                        // The rows are added 25 ms later on the main thread, and isScrolled is
                        // cleared only then, so the next page cannot be triggered before this one
                        // is in the list.
                        Handler handler = new Handler();
                        handler.postDelayed(() -> {
                            adpater.addItems(response.body().getResponse());
                            isScrolled=false;
                        }, 25);

                        // These loops run before the posted add, so they sum only the rows already
                        // held. Nothing resets the totals, so each response adds to them.
                        for(int i = 0; i<list.size(); i++)
                            totVal1 += getFloat(list.get(i).getTotal_billing());
                        for(int i = 0; i<list.size(); i++)
                            totVal2 += getFloat(list.get(i).getTotal_score());

                        // The page count divides by 100, which assumes 100 users per page; for
                        // example, 250 users gives ceil(2.5) = 3 pages.
                        totalPage= (int) Math.ceil(Double.valueOf(response.body().getTotal_users())/100.0);
                        if(response.body().getResponse().size()>0) {
                            campaignBtn(true);
                        }
                    }
                } else {
                    showMyError();
                    if(isScrolled)
                    {
                        currentPage--;
                        isScrolled=false;
                    }
                    isSortClick=false;
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<SkuCesUserlistModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
                if(isScrolled)
                {
                    currentPage--;
                    isScrolled=false;
                }
                isSortClick=false;

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Drops one trailing comma if present, so "a,b," becomes "a,b"; null or empty input is
     * returned as is.
     */
    public String method(String str) {
        if (str != null && str.length() > 0 && str.charAt(str.length() - 1) == ',') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Returns 0 for null or non-numeric text instead of throwing.
     */
    private float getFloat(String getVal) {
        float returnVal = 0;
        try{
            returnVal = Float.parseFloat(getVal);
        }catch (Exception e){

        }
        return returnVal;
    }

    /**
     * Score as a rounded share of totVal2; for example, a score of 25 with a total of 200 gives
     * 12.5, shown as "13%". Text that does not parse gives "-".
     */
    public String getPercentage(String cal) {
        String val = "-";
        try {
            int per = Math.round(Float.parseFloat(cal)*100/totVal2);
            val = per+"%";
        } catch (Exception e) {
        }
        return val;
    }

    /**
     * Same calculation for billing against totVal1.
     */
    public String getPercentage2(String cal) {
        String val = "-";
        try {
            int per = Math.round(Float.parseFloat(cal)*100/totVal1);
            val = per+"%";
        } catch (Exception e) {
        }
        return val;
    }

    private class MyAdpater extends RecyclerView.Adapter {
        List<Response> list = new ArrayList<>();
        Context context;

        public MyAdpater(Context context, List<Response> datum) {
            this.list = datum;
            this.context = context;
        }

        /**
         * Appends the page, updates the "Showing loaded/total" text using the full or short number
         * style chosen by FULL_FIGURE, and notifies only the new range starting at the old size.
         */
        public void addItems(List<Response> datum) {
            Log.d("Hhbhfsfhhfs", datum.size()+"");
            int oldSize=list.size();
            list.addAll(datum);
            if(App.getBoolean(Constants.FULL_FIGURE)) {
                countOfItem.setText("Showing "+App.getCurrencyStyle(changeToString(list.size()))+ "/" + App.getCurrencyStyle(changeToString(totalUser)));
            }else{
                countOfItem.setText("Showing "+App.getFormattedString(changeToString(list.size()))+ "/" + App.getFormattedString(changeToString(totalUser)));
            }
            notifyItemRangeInserted(oldSize, datum.size());
            Log.d("Hhbhfsfhhfs", list.size() +"");
        }

        /**
         * The size is taken before clearing so the removal notice covers every old row.
         */
        public void removeItems() {
            int size = list.size();
            list.clear();
            notifyItemRangeRemoved(0, size);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ces_user, parent, false);
            return new ViewHolderItemNew(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolderItemNew itemMain = (ViewHolderItemNew) holder;

            // Reaching the last row loads the next page, unless one is still loading or every
            // page is loaded
            if(position==(list.size()-1) && !isScrolled && currentPage<totalPage){
                currentPage++;
                if(totalPage>=currentPage) {
                    Log.d("Hhbhfsfhhfs", currentPage + "");
                    isScrolled = true;
                    getData();
                }
            }

            // Even positions are white and odd ones header_background.
            if (position % 2 == 0) {
                itemMain.root.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                itemMain.root.setBackgroundColor(getResources().getColor(R.color.header_background));
            }
            itemMain.mobile.setText("+" + list.get(position).getCountry_code()+ "-" + list.get(position).getMobile());

            // A value of exactly "0" is shown as "0" without formatting or a percentage.
            if (list.get(position).getTotal_billing().equals("0"))
                itemMain.amt.setText("0");
            else {
                if(isShowPer)
                {
                    itemMain.amt.setText(getPercentage2(list.get(position).getTotal_billing()));
                }else {
                    if(App.getBoolean(Constants.FULL_FIGURE)) {
                        itemMain.amt.setText(App.getCurrencyStyle(list.get(position).getTotal_billing()));
                    }else{
                        itemMain.amt.setText(App.getFormattedString(list.get(position).getTotal_billing()));
                    }
                }
            }

            if(list.get(position).getTotal_score().equals("0"))
                itemMain.qunty.setText( "0");
            else {
                if(isShowPer)
                {
                    itemMain.qunty.setText(getPercentage(list.get(position).getTotal_score()));
                }else {
                    if(App.getBoolean(Constants.FULL_FIGURE)) {
                        itemMain.qunty.setText(App.getCurrencyStyle(list.get(position).getTotal_score()));
                    }else{
                        itemMain.qunty.setText(App.getFormattedString(list.get(position).getTotal_score()));
                    }
                }
            }

        }


        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Only some fields are looked up; time, email and feedback_box are never assigned here.
         */
        public class ViewHolderItemNew extends RecyclerView.ViewHolder {

            TextView name,time,email,qunty,amt,mobile;
            LinearLayout bill_lay,root,feedback_box;

            public ViewHolderItemNew(View itemView) {
                super(itemView);
                bill_lay=itemView.findViewById(R.id.bill_lay);
                name=itemView.findViewById(R.id.name);
                root=itemView.findViewById(R.id.root);
                amt=itemView.findViewById(R.id.amt);
                qunty=itemView.findViewById(R.id.qunty);
                mobile=itemView.findViewById(R.id.mobile);
            }
        }
    }

}
