/*
 * Shows a per-account table of customer counts, billing totals and scores for three months plus a
 * fourth column, fetched from the CES endpoint for the signed-in merchant. onCreate reads the
 * stored login JSON, then getData loads rows into cesList, sets the month headers and hands off to
 * setEmailAndSegmentData. That method builds emailList and selectedMailList and rebuilds the
 * adapter. The adapter draws one row per entry in selectedMailList and finds each account in
 * cesList by email, so both lists must be filled before rows bind. The account popup edits the
 * checked flags in emailList, and applyFilter turns them back into selectedMailList through
 * getSelectedEmail.
 */
package com.valteto.merchant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valteto.merchant.R;
import com.valteto.merchant.models.CESModel;
import com.valteto.merchant.models.CESResponse;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupListInactive;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows come from three shared lists: cesList holds server data, emailList holds the popup's
 * choices with their checked flags, and selectedMailList holds the emails whose rows are shown, in
 * display order.
 */
public class CesActivity extends BaseActivity {
    ImageView back,info;
    TextView emptyView,month1,month2,month3,emailTitle;
    CesAdapter adapter;
    RecyclerView recyclerView;
    LinearLayout monthlay, emailLay;
    List<EmailListItem> emailList = new ArrayList<>();
    List<String> selectedMailList = new ArrayList<>();
    List<CESResponse> cesList = new ArrayList<>();
    int index = 0;
    private UserLogin merchantDetails;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ces);
        back = findViewById(R.id.banck);
        emptyView = findViewById(R.id.empty_view);
        monthlay = findViewById(R.id.mainvw);
        info = findViewById(R.id.info);
        emailTitle = findViewById(R.id.overview_email_name);
        emailLay = findViewById(R.id.insight_email_click);
        // Created over the initial cesList so the RecyclerView has an adapter before data arrives;
        // setEmailAndSegmentData later replaces it.
        adapter = new CesAdapter(cesList);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        month1 = findViewById(R.id.month1);
        month2 = findViewById(R.id.month2);
        month3 = findViewById(R.id.month3);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The stored login JSON must be present, since merchantDetails.details is read right away
        // here and later by getData for the merchant ID.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        // Only the Merchant type can pick accounts; other users get the picker disabled and dimmed
        // to 30% opacity, since they see only their own row.
        if (merchantDetails.details.type.equals("Merchant")){
            emailLay.setEnabled(true);
            emailLay.setAlpha((float) 1.0);
        }
        else{
            emailLay.setEnabled(false);
            emailLay.setAlpha((float) 0.3);
        }
        // Runs after merchantDetails is set because the request needs its merchantID.
        getData();
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent i = new Intent(CesActivity.this, CesInfo.class);
               // The info screen gets the third month header, which stays blank until getData has
               // filled the headers.
               i.putExtra("month_name",month3.getText().toString().trim());
                startActivity(i);
                overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
            }
        });
        emailLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              preparePopup(emailList);
            }
        });
    }
    /**
     * Rebuilds selectedMailList from the checked items in emailList and returns the title label:
     * the first checked email, with "+ n more" when other items are also checked, or "All" when
     * nothing is unchecked. For example, with All unchecked and a, b and c checked, name becomes
     * a, count becomes 2, and the result is "a + 2 more".
     */
    public String getSelectedEmail(){
        selectedMailList.clear();
       String name ="";
       int count = 0;
       for (int i = 0; i < emailList.size(); i++){
          if (emailList.get(i).cheecked){
              Log.e("email name",emailList.get(i).emailNmae);
              selectedMailList.add(emailList.get(i).emailNmae);
              if (name.equals("")){
                 name = emailList.get(i).emailNmae;
              }else{
                  count= count +1;
              }
            }
        }
        // Any unchecked item puts a false flag into the JSON, which is how a partial selection is
        // told apart from a full one.
        String str = new Gson().toJson(emailList);
       if (str.contains("false")){
          if (count>0){
              name = name + " + " + String.valueOf(count) + " more";
            }
           return name;
        }
        else{
          // With every item checked, the first collected entry is dropped; when the All item sits
          // at index 0 this leaves only real account emails for the adapter to look up.
          selectedMailList.remove(0);
           return "All";
        }
    }
    /**
     * Builds the account filter list and rebuilds the adapter. Non-Merchant users see only the row
     * whose login_id matches their own email, ignoring case. If no row matches, the list is left
     * empty.
     */
    private void setEmailAndSegmentData(){
        // For non-Merchant users cesList is replaced by a new list holding at most the matched
        // row, so the adapter must be rebuilt below to see it.
        if(!merchantDetails.details.type.equals("Merchant")){
            CESResponse logedcheck = null;
            for (int i = 0; i < cesList.size();i++){
                if (merchantDetails.details.getEmail().equalsIgnoreCase(cesList.get(i).login_id)){
                    logedcheck = cesList.get(i);
                    break;
                }
            }
            // Every other account's row is dropped here; the matched row was saved in logedcheck
            // first so it survives.
            cesList.clear();
            cesList = new ArrayList<>();
            // emailList and selectedMailList get only the user's own email, checked, so the
            // adapter shows exactly one row.
            if (logedcheck != null){
                cesList.add(logedcheck);
                EmailListItem emailListItem = new EmailListItem();
                emailListItem.emailNmae = logedcheck.login_id;
                emailListItem.cheecked = true;
                selectedMailList.add(emailListItem.emailNmae);
                emailList.add(emailListItem);
            }
        }else{
            // Merchants start with an All entry built from the Merchant flag, then one checked
            // item per account, so every account starts selected and selectedMailList lists every
            // account email.
            emailList.clear();
            emailList.add(0,new EmailListItem((merchantDetails.details.type.equals("Merchant")), "All"));
            for (int i =0;i < cesList.size();i++){
                EmailListItem emailListItem = new EmailListItem();
                emailListItem.emailNmae = cesList.get(i).login_id;
                emailListItem.cheecked = true;
                selectedMailList.add(emailListItem.emailNmae);
                emailList.add(emailListItem);
            }
            Collections.sort(emailList, new Comparator<EmailListItem>(){
                @Override
                public int compare(EmailListItem b1, EmailListItem b2) {
                    if (b2.email.equalsIgnoreCase("Consolidated"))
                        return 1;
                    if (b1.email.equalsIgnoreCase("Consolidated"))
                        return 1;
                    return 0;
                }
            });
        }
        // Empty state is judged on the final list, which for non-Merchant users can be empty even
        // when the server returned rows.
        if(cesList.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // A new adapter is needed because the non-Merchant branch swaps cesList for a new list
        // object that the old adapter does not hold.
        adapter = new CesAdapter(cesList);
        recyclerView.setAdapter(adapter);
        if (merchantDetails.details.type.equals("Merchant")){
            emailTitle.setText("All");
        }else{
            // Non-Merchant users see their own email as the title, matching the single row kept
            // above.
            emailTitle.setText(merchantDetails.details.email);
        }
    }
    /**
     * Shows the account picker over the given list; when the popup returns its result it calls
     * back into applyFilter.
     */
    private void preparePopup(List<EmailListItem> emailList2){
        PopupListInactive<EmailListItem> filterPopup = new PopupListInactive<>(this);
        filterPopup.listener = new PopupListInactive.PopupListDone2<EmailListItem>() {

            @Override
            public void resultList2(List<EmailListItem> list) {
                CesActivity.this.applyFilter(list);
            }
        };
        // These strings are the names of the EmailListItem fields that hold the check state and
        // the label, so they change along with those fields.
        filterPopup.isChecked = "cheecked";
        filterPopup.itemTitle = "emailNmae";
        filterPopup.showMyPopup2(emailList2, true, "Select Account");


    }
    /**
     * Acts only when at least one item in emailList is checked, judged by a true flag in its JSON;
     * otherwise the previous rows stay and a toast asks for a selection.
     */
    private void applyFilter(List<EmailListItem> list){
        String str = new Gson().toJson(emailList);
        if (str.contains("true")){
            // getSelectedEmail runs inside this call and rebuilds selectedMailList before
            // notifyDataSetChanged, so the refreshed rows and their count match the new selection.
            emailTitle.setText(getSelectedEmail());
            adapter.notifyDataSetChanged();
        }else{
            showToast("Please select an account");
        }
    }
    /**
     * Fetches CES data for the merchant ID asynchronously behind a progress dialog; the callback
     * decides whether the screen stays open.
     */
    public void getData()  {
       // Clearing first keeps a repeated call from appending the same accounts to cesList a second
       // time.
       cesList.clear();
        showDialog(this);
        ApiManager apiManager = new ApiManager();
        Call<CESModel> call = apiManager.service.getCesData(merchantDetails.details.merchantID);
        call.enqueue(new Callback<CESModel>() {
            @Override
            public void onResponse(Call<CESModel> call, Response<CESModel> response) {
                hideDialog();
                if (response.isSuccessful()){
                  // A successful response with no body leaves the screen open with the dialog
                  // hidden and no rows filled.
                  if (response.body() != null){
                      // The error flag and an empty response list both close the screen with the
                      // next-month message.
                      if (response.body().error){
                          finishForNextMonthData();
                      }else{
                          cesList.addAll(response.body().response);
                          if(cesList.size()  == 0){
                              finishForNextMonthData();
                              recyclerView.setVisibility(View.GONE);
                              monthlay.setVisibility(View.GONE);
                              emptyView.setVisibility(View.VISIBLE);
                          }else{
                              // Sorting runs before the headers are set, so the month names come
                              // from whichever row ends up first.
                              Collections.sort(cesList, new Comparator<CESResponse>() {
                                  @Override
                                  public int compare(CESResponse b1, CESResponse b2) {
                                      if (b2.login_id.equalsIgnoreCase("Consolidated"))
                                          return 1;
                                      if (b1.login_id.equalsIgnoreCase("Consolidated"))
                                          return 1;
                                      return 0;
                                  }
                              });
                              recyclerView.setVisibility(View.VISIBLE);
                              monthlay.setVisibility(View.VISIBLE);
                              emptyView.setVisibility(View.GONE);
                              // The headers need the first row to hold at least three data
                              // entries; the adapter later also reads index 3 for the last column.
                              month1.setText(cesList.get(0).data.get(0).month);
                              month2.setText(cesList.get(0).data.get(1).month);
                              month3.setText(cesList.get(0).data.get(2).month);
                          }
                          // Also runs for an empty list, where the screen is already set to close.
                          setEmailAndSegmentData();
                      }
                  }
                }else{
                    // On an HTTP error the finish is posted first and the toast 10 ms later, so
                    // the activity is closing when showMyError shows the message through the
                    // application context.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showMyError();

                        }
                    }, 10);
                }
            }

            @Override
            public void onFailure(Call<CESModel> call, Throwable t) {
                hideDialog();
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showApiFailure();
                    }
                }, 10);

            }
        });
    }

    /**
     * Posts finish and then, 10 ms later, the toast, so the user lands back on the previous screen
     * and sees the message there.
     */
    private void finishForNextMonthData() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast("CES data will be visible from next month");
            }
        }, 10);
    }

    /**
     * Case-insensitive linear search of cesList by login_id; on no match, or on an empty list, it
     * returns 0, so callers must check that the returned row really has the email they asked for.
     */
    public int getIndexFromMail(String email){
        for (int i = 0; i < cesList.size(); i++){
            if (cesList.get(i).login_id.equalsIgnoreCase(email)){
              return i;
            }
        }
        return 0;
    }

    /**
     * Binds rows by selectedMailList position, not by list position; list is only searched by
     * email, so row order follows the selection.
     */
    private class CesAdapter extends RecyclerView.Adapter {
        public List<CESResponse> list = new ArrayList<>();


        public CesAdapter(List<CESResponse> list) {
            // Keeps a reference to the list it is given, so later changes to that same list object
            // show on the next refresh.
            this.list = list;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ces, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ViewHolder holder1 = (ViewHolder) holder;
            // Even positions are white and odd ones use the header background, giving alternating
            // stripes.
            if (position % 2 == 0) {
                holder1.root.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                holder1.root.setBackgroundColor(getResources().getColor(R.color.header_background));

            }
            // getItemCount is selectedMailList's size, so every bound position has a selected
            // email here.
            String selMail = selectedMailList.get(position);
            // Because getIndexFromMail falls back to row 0, this check keeps an email with no
            // matching account from being filled with the first account's figures.
            if (list.get(getIndexFromMail(selMail)).login_id.equalsIgnoreCase(selMail)){
                holder1.email_name.setText(list.get(getIndexFromMail(selMail)).login_id);
                // Data indexes 0 to 3 fill the four columns: the three month headers and a fourth
                // that getMonthName calls Lifetime.
                holder1.tv_m1.setText(App.getCurrencyStyle(String.valueOf(list.get(getIndexFromMail(selMail)).data.get(0).user_count)));
                // A count of "0" is shown in black and any other in the link colour, matching the
                // click listeners below, which ignore a zero count.
                if (list.get(getIndexFromMail(selMail)).data.get(0).user_count.equalsIgnoreCase("0")){
                    holder1.tv_m1.setTextColor(getResources().getColor(R.color.black));
                }else{
                    holder1.tv_m1.setTextColor(getResources().getColor(R.color.linkClor));
                }
                holder1.tv_m2.setText(App.getCurrencyStyle(String.valueOf(list.get(getIndexFromMail(selMail)).data.get(1).user_count)));
                if (list.get(getIndexFromMail(selMail)).data.get(1).user_count.equalsIgnoreCase("0")){
                    holder1.tv_m2.setTextColor(getResources().getColor(R.color.black));
                }else{
                    holder1.tv_m2.setTextColor(getResources().getColor(R.color.linkClor));
                }
                holder1.tv_m3.setText(App.getCurrencyStyle(String.valueOf(list.get(getIndexFromMail(selMail)).data.get(2).user_count)));
                if (list.get(getIndexFromMail(selMail)).data.get(2).user_count.equalsIgnoreCase("0")){
                    holder1.tv_m3.setTextColor(getResources().getColor(R.color.black));
                }else{
                    holder1.tv_m3.setTextColor(getResources().getColor(R.color.linkClor));
                }
                holder1.tv_m4.setText(App.getCurrencyStyle(String.valueOf(list.get(getIndexFromMail(selMail)).data.get(3).user_count)));
                if (list.get(getIndexFromMail(selMail)).data.get(3).user_count.equalsIgnoreCase("0")){
                    holder1.tv_m4.setTextColor(getResources().getColor(R.color.black));
                }else{
                    holder1.tv_m4.setTextColor(getResources().getColor(R.color.linkClor));
                }
                // The FULL_FIGURE preference picks App.getCurrencyStyle for billing figures;
                // otherwise App.getFormattedString formats them.
                if (App.getBoolean(Constants.FULL_FIGURE)){
                    holder1.totalBill1.setText(App.getCurrencyStyle(list.get(getIndexFromMail(selMail)).data.get(0).total_billing));
                    holder1.totalBill2.setText(App.getCurrencyStyle(list.get(getIndexFromMail(selMail)).data.get(1).total_billing));
                    holder1.totalBill3.setText(App.getCurrencyStyle(list.get(getIndexFromMail(selMail)).data.get(2).total_billing));
                    holder1.totalBill4.setText(App.getCurrencyStyle(list.get(getIndexFromMail(selMail)).data.get(3).total_billing));
                }else{
                    holder1.totalBill1.setText(App.getFormattedString(list.get(getIndexFromMail(selMail)).data.get(0).total_billing));
                    holder1.totalBill2.setText(App.getFormattedString(list.get(getIndexFromMail(selMail)).data.get(1).total_billing));
                    holder1.totalBill3.setText(App.getFormattedString(list.get(getIndexFromMail(selMail)).data.get(2).total_billing));
                    holder1.totalBill4.setText(App.getFormattedString(list.get(getIndexFromMail(selMail)).data.get(3).total_billing));
                }
                // Scores follow the same preference as billing, so both rows of figures use one
                // format.
                if (App.getBoolean(Constants.FULL_FIGURE)){
                    holder1.totalScore1.setText(App.getCurrencyStyle(list.get(getIndexFromMail(selMail)).data.get(0).total_score));
                    holder1.totalScore2.setText(App.getCurrencyStyle(list.get(getIndexFromMail(selMail)).data.get(1).total_score));
                    holder1.totalScore3.setText(App.getCurrencyStyle(list.get(getIndexFromMail(selMail)).data.get(2).total_score));
                    holder1.totalScore4.setText(App.getCurrencyStyle(list.get(getIndexFromMail(selMail)).data.get(3).total_score));
                }else{
                    holder1.totalScore1.setText(App.getFormattedString(list.get(getIndexFromMail(selMail)).data.get(0).total_score));
                    holder1.totalScore2.setText(App.getFormattedString(list.get(getIndexFromMail(selMail)).data.get(1).total_score));
                    holder1.totalScore3.setText(App.getFormattedString(list.get(getIndexFromMail(selMail)).data.get(2).total_score));
                    holder1.totalScore4.setText(App.getFormattedString(list.get(getIndexFromMail(selMail)).data.get(3).total_score));
                }
            }
            // A count opens the user list only when its shown text is not "0" and isDataOn()
            // passes, otherwise showApiFailure reports it. The extras carry the 1-based column as
            // value, the account email, the raw count and the column's month name.
            holder1.tv_m1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!holder1.tv_m1.getText().toString().equalsIgnoreCase("0")){
                        if (isDataOn()){
                            Intent i = new Intent(CesActivity.this, CesuserList.class);
                            i.putExtra("value","1");
                            i.putExtra("log_in",selMail);
                            i.putExtra("user_count",list.get(getIndexFromMail(selMail)).data.get(0).user_count);
                            i.putExtra("month_name",getMonthName(0));
                            startActivity(i);
                        }else{
                            showApiFailure();
                        }
                    }
                }
            });
            // Same as the first column, with data index 1, value "2" and the month2 header.
            holder1.tv_m2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!holder1.tv_m2.getText().toString().equalsIgnoreCase("0")){
                        if (isDataOn()){
                            Intent i = new Intent(CesActivity.this, CesuserList.class);
                            i.putExtra("value","2");
                            i.putExtra("user_count",list.get(getIndexFromMail(selMail)).data.get(1).user_count);
                            i.putExtra("log_in",selMail);
                            i.putExtra("month_name",getMonthName(1));
                            startActivity(i);
                        }else{
                            showApiFailure();
                        }
                    }
                }
            });
            // Same again with data index 2, value "3" and the month3 header.
            holder1.tv_m3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!holder1.tv_m3.getText().toString().equalsIgnoreCase("0")){
                        if (isDataOn()){
                            Intent i = new Intent(CesActivity.this, CesuserList.class);
                            i.putExtra("user_count",list.get(getIndexFromMail(selMail)).data.get(2).user_count);
                            i.putExtra("value","3");
                            i.putExtra("log_in",selMail);
                            i.putExtra("month_name",getMonthName(2));
                            startActivity(i);
                        }else{
                            showApiFailure();
                        }
                    }
                }
            });
            // The last column uses data index 3, value "4" and the month name Lifetime from
            // getMonthName(3).
            holder1.tv_m4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!holder1.tv_m4.getText().toString().equalsIgnoreCase("0")){
                        if (isDataOn()){
                            Intent i = new Intent(CesActivity.this, CesuserList.class);
                            i.putExtra("user_count",list.get(getIndexFromMail(selMail)).data.get(3).user_count);
                            i.putExtra("value","4");
                            i.putExtra("log_in",selMail);
                            i.putExtra("month_name",getMonthName(3));
                            startActivity(i);
                        }else{
                            showApiFailure();
                        }
                    }
                }
            });
            // A column's total score opens the scored users behind it.
            holder1.totalScore1.setOnClickListener(view -> openCesList(selMail, 0));
            holder1.totalScore2.setOnClickListener(view -> openCesList(selMail, 1));
            holder1.totalScore3.setOnClickListener(view -> openCesList(selMail, 2));
            holder1.totalScore4.setOnClickListener(view -> openCesList(selMail, 3));
        }
        @Override
        public int getItemCount() {
            // One row per selected email, not per account in list; the two only line up after
            // setEmailAndSegmentData or getSelectedEmail has filled selectedMailList.
            return selectedMailList.size();
        }

        /**
         * Holds the item_ces views for one account row: its email, four counts, four billing
         * totals and four scores.
         */
        protected class ViewHolder extends RecyclerView.ViewHolder {
            TextView email_name, tv_m1,usrLFt;
            TextView tv_m2,userComment;
            TextView tv_m3;
            TextView tv_m4;
            TextView totalBill1,totalBill2,totalBill3,totalBill4;
            TextView totalScore1,totalScore2,totalScore3,totalScore4;
            LinearLayout root;
            View view01;
            ImageView go,verify;
            public ViewHolder(View itemView) {
                super(itemView);
                email_name = itemView.findViewById(R.id.ces_email_name);
                tv_m1 = itemView.findViewById(R.id.tv_m1);
                tv_m2 = itemView.findViewById(R.id.tv_m2);
                root = itemView.findViewById(R.id.root);
                tv_m3 =itemView.findViewById(R.id.tv_m3);
                tv_m4 = itemView.findViewById(R.id.tv_m4);
                totalBill1 = itemView.findViewById(R.id.total_bill_1);
                totalBill2 = itemView.findViewById(R.id.total_bill_2);
                totalBill3 = itemView.findViewById(R.id.total_bill_3);
                totalBill4 = itemView.findViewById(R.id.total_bill_4);
                totalScore1 = itemView.findViewById(R.id.total_score_1);
                totalScore2 = itemView.findViewById(R.id.total_score_2);
                totalScore3 = itemView.findViewById(R.id.total_score_3);
                totalScore4 = itemView.findViewById(R.id.total_score_4);
            }
        }
    }

    /**
     * Opens CesList with one column's scored users (mobile, score, billing), from the data this
     * screen already holds.
     */
    private void openCesList(String selMail, int column) {
        // The details travel through a static field on CesList, set before startActivity so the
        // new screen can read them when it starts; value is the 1-based column, so column index 3
        // sends "4".
        CesList.itemsFinal = cesList.get(getIndexFromMail(selMail)).data.get(column).details;
        Intent i = new Intent(CesActivity.this, CesList.class);
        i.putExtra("value", String.valueOf(column + 1));
        i.putExtra("account", selMail);
        startActivity(i);
    }

   /**
    * Maps a column index to its header text: 0 to 2 give the trimmed month1 to month3 text, 3
    * gives Lifetime, and any other value gives the empty string.
    */
   private String getMonthName(int pos){
        String val="";
        switch (pos){
            case 0 :
                val = month1.getText().toString().trim();
                break;
            case 1 :
                val = month2.getText().toString().trim();
                break;
            case 2:
                val = month3.getText().toString().trim();
                break;
            case 3 :
               val = "Lifetime";
                break;
        }
        return val;
   }
    @Override
    public void showMyError() {
        try {
            Toast.makeText(getApplicationContext(), R.string.api_web_error, Toast.LENGTH_SHORT).show();

        } catch (Exception e) {

        }
    }
}
