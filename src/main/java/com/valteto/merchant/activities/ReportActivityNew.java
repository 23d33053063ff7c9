/*
 * Shows the credits-given report and lets a merchant narrow it to chosen accounts or delete an
 * entry. onCreate reads the stored login, then getSubAccounts fetches the account list, addEmails
 * turns it into checkable items, loadDataMainData fetches every report into list and a copy into
 * reportLists, and applyFilter trims reportLists to the checked accounts and refreshes the
 * adapter. reportLists is the same list the adapter displays, so it is changed in place and
 * followed by notifyDataSetChanged. Deleting goes from item click to a confirmation dialog, then
 * the delete call, then a full reload that reapplies the filter.
 */
package com.valteto.merchant.activities;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valteto.merchant.R;
import com.valteto.merchant.adapter.ReportAdapter;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.ReportList;
import com.valteto.merchant.models.ReportModelMain;
import com.valteto.merchant.models.SegmentEmployeeModel;
import com.valteto.merchant.models.SegmentMainModel;
import com.valteto.merchant.models.SmsCampBalModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupListInactive;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportActivityNew extends BaseActivity implements View.OnClickListener,ReportAdapter.OnItemClickListener{
    ImageView back;
    LinearLayout email_lay, email_layTot, emailMainClick;
    public static TextView email_name;
    TextView toolbarTitle,emptyView;
    RecyclerView recyclerView;
    ReportAdapter adapter;
    /**
     * Full, unfiltered report set from the last successful fetch; applyFilter reads it and never
     * changes it.
     */
    List<ReportList> list = new ArrayList<>();
    /**
     * Filtered rows on screen; setrecyclerView hands this exact instance to ReportAdapter, so it
     * is cleared and refilled rather than replaced.
     */
    List<ReportList> reportLists = new ArrayList<>();
    TextView tv_done,tv_delete;
    /**
     * Passed to ReportAdapter as is; true when the user lacks the delete_entry permission,
     * matching the visibility given to tv_delete.
     */
    boolean isHide = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_new);
        mapAllViews();
        setCLickListener();
        // Login data is cached as JSON under user_data_valteto; every later method dereferences
        // merchantDetails, so this must run before the calls below.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);



        // The permission object is serialized to JSON and searched as text, so any occurrence of
        // delete_entry in it turns on the delete control.
        tv_delete.setVisibility(new Gson().toJson(merchantDetails.details.permission).contains("delete_entry") ? View.VISIBLE : View.GONE);




        if (new Gson().toJson(merchantDetails.details.permission).contains("delete_entry")) {
            isHide = false;

        } else {
            isHide = true;
        }


        // Only a Merchant may change the account selection; for other users the label is disabled
        // below and onClick also refuses to open the picker.
        if (merchantDetails.details.type.equals("Merchant")) {
            email_name.setText("All");
        } else {
            email_name.setText(merchantDetails.getUserDetails().email);
        }

        // Only starts the request; its callbacks run later and go on to loadDataMainData and
        // applyFilter, which use the adapter built by setrecyclerView.
        getSubAccounts();
        setrecyclerView();
        if (merchantDetails.details.type.equals("Merchant")) {
            email_name.setEnabled(true);
        } else {
            email_name.setEnabled(false);
        }

        toolbarTitle.setText("Credits Given Report for " + App.getTodDayDateTHformat());

    }
    /**
     * Account choices for the picker: All first, then the user's own email, then each employee;
     * the cheecked flag of each item drives the filter.
     */
    public List<EmailListItem> emailitems1=new ArrayList<>();
    UserLogin merchantDetails;

    private void getSubAccounts() {

        // Opens the progress dialog; addEmails or the error branches close it, and applyFilter
        // hides it again at the end.
        showDialog(this);

        new ApiManager().service
                .getInsightTitleList(merchantDetails.details.merchantID)
                .enqueue(new Callback<SegmentMainModel>() {

                    @Override
                    public void onResponse(Call<SegmentMainModel> call, Response<SegmentMainModel> response) {
                        if (response.isSuccessful()) {
                            if (!response.body().error) {
                                // Reports are requested only after the account list is built,
                                // because applyFilter needs emailitems1 to decide which rows to
                                // keep.
                                addEmails(response.body().employee);
                                loadDataMainData();

                            } else {

                                hideDialog();
                            }
                        } else {

                            hideDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<SegmentMainModel> call, Throwable t) {
                        hideDialog();
                        // On network failure no report request is made, so the empty view shows
                        // the no-internet message in place of the list.
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(R.string.no_internet);
                    }
                });
    }

    private void loadDataMainData() {

        new ApiManager().service.getReports(merchantDetails.details.merchantID).enqueue(new Callback<ReportModelMain>() {
            @Override
            public void onResponse(Call<ReportModelMain> call, Response<ReportModelMain> response) {
                if (response.isSuccessful()) {
                    if (response.body().error) {
                        showMyError();
                        hideDialog();
                    } else {
                        // Both lists are refilled from the same response; list keeps everything
                        // and reportLists starts as a full copy before filtering.
                        list.clear();
                        reportLists.clear();
                        list.addAll(response.body().transction_list);
                        reportLists.addAll(response.body().transction_list);

                        // This empty-state choice is provisional: applyFilter below sets it again
                        // from the filtered result.
                        if (response.body().transction_list.size() == 0) {

                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText("No Data Found.");

                        } else {

                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);

                        }

                        // Reapplies the current account selection, so a reload after a delete
                        // keeps the user's filter; it also hides the dialog.
                        applyFilter(emailitems1);

                    }

                } else {
                    showMyError();
                    hideDialog();

                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(R.string.api_web_error);
                }
            }

            @Override
            public void onFailure(Call<ReportModelMain> call, Throwable t) {
                hideDialog();
                showApiFailure();

                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(R.string.no_internet);

            }
        });

    }
    @Override
    public void mapAllViews() {
        super.mapAllViews();
        back = findViewById(R.id.banck);
        emailMainClick = findViewById(R.id.insight_email_click);
        email_name = findViewById(R.id.email_name);
        email_lay = findViewById(R.id.email_lay);
        email_layTot = findViewById(R.id.email_ly);
        recyclerView = findViewById(R.id.recyclerView);
        toolbarTitle = findViewById(R.id.toolbar_title);
        emptyView = findViewById(R.id.empty_view);
        tv_delete = findViewById(R.id.tv_delete);

    }

    @Override
    public void setCLickListener() {
        super.setCLickListener();
        back.setOnClickListener(this);
        emailMainClick.setOnClickListener(this);
    }

    /**
     * Opens the multi-select account popup over the given items; when the user finishes, the list
     * it returns is run through applyFilter.
     */
    private void preparePopup(List<EmailListItem> emailitems) {


        PopupListInactive<EmailListItem> popup = new PopupListInactive(this);
        popup.listener = new PopupListInactive.PopupListDone2<EmailListItem>() {
            @Override
            public void resultList2(List<EmailListItem> mlist) {
                applyFilter(mlist);
            }
        };

        // field names the popup reads by reflection
        popup.isChecked = "cheecked";

        // These strings must match EmailListItem's flag and label field names exactly, the same
        // fields applyFilter and setEmail read.
        popup.itemTitle = "emailNmae";
        popup.showMyPopup2(emailitems, true, "Select Account");

    }

    // keeps only the reports whose account is checked in the given list
    private void applyFilter(List<EmailListItem> emailitems) {

        // A checked item serializes its flag as true, so finding no true in the JSON is taken as
        // nothing selected; reportLists then stays empty and the no-data view shows.
        String item_list = new Gson().toJson(emailitems);
        reportLists.clear();

        if (!item_list.contains("true")) {
            showToast("Please Select an Account.");
        } else {

            // For each checked account, every report whose M_account equals its name, ignoring
            // case, is appended; e.g. checked a@x then b@x over reports from b@x, c@x, a@x yields
            // the a@x row then the b@x row, ordered by account before report.
            for (int i = 0; i < emailitems.size(); i++) {
                if (emailitems.get(i).cheecked) {
                    for (int j = 0; j < list.size(); j++) {
                        if (emailitems.get(i).emailNmae.equalsIgnoreCase(list.get(j).M_account)) {
                            reportLists.add(list.get(j));
                        }
                    }
                }
            }
        }


        if (reportLists.size() == 0) {

            emptyView.setText("No Data Found.");

            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

        } else {

            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

        }

        // reportLists was changed in place, so the adapter only needs to be told to redraw.
        adapter.notifyDataSetChanged();
        setEmail();
        hideDialog();

    }

    /**
     * A Merchant gets every item checked; any other user gets only entries equal to their own
     * email checked. Inserting at index 0 twice puts All before the user's own email. Example:
     * non-merchant b@x with employees a@x and b@x gives All off, b@x off, a@x off, b@x on.
     */
    private void addEmails(List<SegmentEmployeeModel> employee) {
        emailitems1.clear();
        for (SegmentEmployeeModel pointEnityModel : employee) {

            EmailListItem pointEnity= new EmailListItem(
                    merchantDetails.details.type.equalsIgnoreCase("Merchant")||merchantDetails.details.email.equals(pointEnityModel.email)
                    ,pointEnityModel.email);

            emailitems1.add(pointEnity);
        }

        EmailListItem pointEnity= new EmailListItem(
                merchantDetails.details.type.equalsIgnoreCase("Merchant"),
                merchantDetails.details.email);

        emailitems1.add(0, pointEnity);


        pointEnity= new EmailListItem(
                merchantDetails.details.type.equalsIgnoreCase("Merchant"),
                "All");

        emailitems1.add(0, pointEnity);


        hideDialog();

    }

    /**
     * The first checked name becomes the label and counter counts the other checked ones; when no
     * item is unchecked the label is simply All. Example: All off, me on, a on, b off gives me + 1
     * more.
     */
    private void setEmail() {
        int counter = 0;
        String account = "";
        for (int i = 0; i < emailitems1.size(); i++) {
            if (emailitems1.get(i).cheecked) {
                if (account.equals("")) {
                    account = emailitems1.get(i).emailNmae;
                } else {
                    counter++;
                }
            }

        }

        String item_list = new Gson().toJson(emailitems1);


        if (!item_list.contains("false")) {
            email_name.setText("All");

        } else {
            if (counter > 0) {
                email_name.setText(account + " + " + String.valueOf(counter) + " more");
            } else {
                email_name.setText(account);
            }
        }
    }



    @Override
    public void onClick(View view) {


        int i = view.getId();
        if (i == R.id.banck) {
            onBackPressed();

        } else if (i == R.id.insight_email_click) {

            // The picker opens only for a Merchant who has at least one account item.
            if (merchantDetails.details.type.equals("Merchant")) {
                if (merchantDetails.details.type.equals("Merchant")) {
                    if (emailitems1.size() > 0) {

                        preparePopup(emailitems1);

                    } else {
                        email_lay.setEnabled(false);
                    }
                }

            }
        }


    }


    public void setrecyclerView() {
       recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // isHide is passed through as computed from the permission check in onCreate; row taps
        // come back to this activity through onItemClick.
        adapter = new ReportAdapter(this, reportLists,isHide);
        adapter.setOnItemClickListener(this);
       recyclerView.setAdapter(adapter);
    }

    /**
     * Builds a confirmation dialog with a custom-font message view; only Confirm goes on to
     * deleteApiCall with the tapped row.
     */
    private void confirmPop(ReportList reportList){
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this,R.style.AlertDialogStyle);

        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setPadding(34, 44, 34, 24);
        textView.setGravity(Gravity.LEFT);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.ttf");
        textView.setTypeface(typeface);
        builder.setView(textView);
        textView.setText("Are you sure you want to delete this transaction? This is an irreversible action.");
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                deleteApiCall(reportList);

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Deletes one entry by merchant id and row id. On success it shows the server message, reloads
     * all reports through loadDataMainData, which reapplies the filter, and sets
     * HomeNew.toBeRefreshed.
     */
    private void deleteApiCall(ReportList transction_list) {

        showDialog(this);

        new ApiManager()
                .service
                .deleteEntry(merchantDetails.details.merchantID,transction_list.id)
                .enqueue(new Callback<SmsCampBalModel>() {
                    @Override
                    public void onResponse(Call<SmsCampBalModel> call, Response<SmsCampBalModel> response) {

                        // The dialog is closed before the result is inspected, so every response
                        // branch leaves it hidden; the reload that follows runs without one.
                        hideDialog();

                        if (response.isSuccessful()) {
                            if (response.body().error) {

                                Toast.makeText(ReportActivityNew.this, response.body().message, Toast.LENGTH_LONG).show();

                            } else {

                                showToast(response.body().message);



                                loadDataMainData();

                                HomeNew.toBeRefreshed = true;

                            }
                        } else {
                            showMyError();
                        }


                    }

                    @Override
                    public void onFailure(Call<SmsCampBalModel> call, Throwable t) {
                        hideDialog();
                        showApiFailure();


                    }
                });


    }

    @Override
    public void onItemClick(ReportList reportList) {

        confirmPop(reportList);

    }

}
