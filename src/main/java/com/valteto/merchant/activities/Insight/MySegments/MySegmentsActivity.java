/*
 * Shows the customers in a saved segment or RFM group that the merchant picks, pages through them,
 * and can open an instant campaign for them. onCreate wires the views and creates a
 * ParamDateLogicApi, which runs the popups and reports choices back through the
 * ComboDataChangeListener callbacks implemented here. The shared state is multiParamModelList,
 * whose first model holds the selected account (login_id), dates, parameter and sign, and almost
 * every method reads or writes index 0. Changing the account fetches that account's saved
 * segments. Go, or a result returned from MultiParamActivity, fetches page 1 of users, and the
 * adapter asks for later pages through onPagenateItems. Edits to the controls call clearData,
 * which hides old results and the campaign button until the next fetch.
 */
package com.valteto.merchant.activities.Insight.MySegments;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valteto.merchant.Popups.CustomDays.CustomDaysPopup;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.activities.Insight.BusinessFunctions.ParamDateLogicApi;
import com.valteto.merchant.activities.Insight.Combo.MultiParamActivity;
import com.valteto.merchant.activities.Insight.ComboInsightAdapter;
import com.valteto.merchant.activities.Insight.Interfaces.CallPermissionListener;
import com.valteto.merchant.activities.Insight.Interfaces.ComboDataChangeListener;
import com.valteto.merchant.activities.Insight.Interfaces.PagenationCallback;
import com.valteto.merchant.activities.Insight.Models.ComboEnum;
import com.valteto.merchant.activities.Insight.Models.MultiParamModel;
import com.valteto.merchant.activities.Insight.Models.multi_insight.MUltiInsight;
import com.valteto.merchant.activities.Insight.Models.multi_insight.Response;
import com.valteto.merchant.activities.InstantCampaign.InsTantCampaign;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.InsiteModelParam;
import com.valteto.merchant.models.ResendOTPModel;
import com.valteto.merchant.models.SegmentSubModel;
import com.valteto.merchant.models.SkuInsightEmail;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.customer_insight.MySavedSegmentMainModel;
import com.valteto.merchant.models.customer_insight.MySavedSegmentModel;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class MySegmentsActivity extends BaseActivity implements View.OnClickListener, ComboDataChangeListener, CallPermissionListener, PagenationCallback {
    TextView days_select, emailTitle, dateTitle, paramTitle, typeTitle, signDropdown, time_range, goBtn;
    EditText countEdt;
    List<InsiteModelParam> paramList = new ArrayList<>();
    List<Response> insightSubModelList = new ArrayList<>();
    List<EmailListItem> emailList = new ArrayList<>();

    LinearLayout emailDropdown;
    LinearLayout dateDropdown;
    LinearLayout paramDropdown;
    LinearLayout daysDropDown, timeDropDown;
    LinearLayout typeDropdown;

    ImageView plusBtn;
    ImageView backBtn;
    ImageView saveBtn;
    TextView countOfItem;
    TextView start_date, end_date;
    String mobileNumber;

    /**
     * Page to fetch next. At 1, onDataChanged rebuilds the adapter and stores the audience counts.
     * Any higher value appends rows to the existing adapter.
     */
    int currentPage = 1;
    List<CityList> typeList = new ArrayList<>();
    List<SkuInsightEmail> skuInsightEmailList = new ArrayList<>();
    List<MultiParamModel> multiParamModelList = new ArrayList<>();
    RecyclerView recyclerView;
    TextView emptyView;
    ComboInsightAdapter adapter;
    /**
     * Stored only from a page-1 result and forwarded to the campaign screen, where null becomes
     * "0".
     */
    String totalAudience;
    /**
     * Parsed from the stored login JSON once, when the activity is constructed. The account type,
     * email, sub-accounts, permissions and RFM list used throughout come from this object.
     */
    UserLogin merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
    String memberType = "";
    String selectedSignId = "";
    String visitorType = "";
    LinearLayout sign_lay;
    LinearLayout gender_lay;
    TextView gender_txt;
    TextView ciMemberTypeTxt, ciVisitTypeTxt;
    LinearLayout ciMemberTypeLay, ciVisitTypeLay;
    List<LinearLayout> layoutLists = new ArrayList<>();
    FloatingActionButton sendCampBtn;
    LinearLayout segmentLay;
    TextView segmentName;
    RadioGroup insightType;
    RadioButton myInsights, myFrm;
    /**
     * Saved segments of the current account, refilled by getSegmentList and replaced by the popup
     * result. The entry whose isSelected flag is set is the segment that getSavedSegmentId sends.
     */
    private List<MySavedSegmentModel> segmentList = new ArrayList<>();
    /**
     * RFM groups copied from the login data in initiateData. It is chosen from instead of
     * segmentList while the RFM radio button is checked.
     */
    List<SegmentSubModel> segmentListRFM = new ArrayList<>();

    private ParamDateLogicApi paramDateLogicApi;
    String dndUserCount;
    /**
     * Total from the last two-argument countOfItems call, reused by the one-argument variant.
     */
    int totalItem;
    TextView seeMoreParamBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_segment);
        mapAllViews();
        // One model must exist before putData runs, because the callbacks it triggers and every
        // click handler index position 0.
        multiParamModelList.add(new MultiParamModel(this));
        sendCampBtn.hide();
        // Starts in the empty state with the prompt text until a segment is chosen and Go is
        // tapped.
        emptyRecyclerViewListener(emptyView, recyclerView, true, "Please select an insight and tap on go");
        setCLickListener();
        // The "all" labels are the defaults, which match an empty member or visit type id in the
        // model (see memberTypeClicked).
        memberType = getString(R.string.ALL_MEMBER);
        visitorType = getString(R.string.ALL_VISITORS);
        layoutLists.add(dateDropdown);
        layoutLists.add(timeDropDown);
        layoutLists.add(daysDropDown);
        CityList cityList = new CityList();
        cityList.name = "Male";
        cityList.id = 1;
        CityList cityList1 = new CityList();
        cityList1.name = "Female";
        cityList1.id = 2;

        CityList cityList2 = new CityList();
        cityList2.name = "Not disclosed";
        cityList2.id = 3;
        // putData runs before initiateData. The segment fetches it starts answer later on the main
        // thread and read myFrm and segmentName, which initiateData looks up. initiateData also
        // sets login_id and the email title again, to the same account the last onEmailChanged
        // chose.
        putData();//Initiate data param
        initiateData();
        listenInsightTypeChange();

    }

    private void setOtherListener() {
        // ParamDateLogicApi is itself the TextWatcher, so typing in the count field reaches it
        // directly. onMinimumValueChanged detaches it for a moment during programmatic edits.
        countEdt.addTextChangedListener(paramDateLogicApi);
    }

    private void putData() {
        // Must exist before setOtherListener registers it and before any click handler runs, since
        // they all delegate to it.
        paramDateLogicApi = new ParamDateLogicApi(this, this);
        paramDateLogicApi.initializeData();
        setEmailData();
        setOtherListener();
    }

    /**
     * Builds the account chooser and selects the starting account. Each sub-account is ticked when
     * its email matches the logged-in email. A Merchant also gets its own email, unticked, and an
     * "All" entry that is ticked.
     */
    public void setEmailData() {
        /*Set multi instance of email structure*/
        List<EmailListItem> emailItems = new ArrayList<>();
        emailItems.clear();
        for (int i = 0; i < merchantDetails.details.sub_account_listing.size(); i++) {
            EmailListItem emailListItem = new EmailListItem();
            emailListItem.emailNmae = merchantDetails.details.sub_account_listing.get(i).email;
            emailListItem.cheecked = merchantDetails.details.email.equalsIgnoreCase(merchantDetails.details.sub_account_listing.get(i).email);

            emailItems.add(emailListItem);
        }//SubAccountListing
        // The Merchant's own email is inserted before sorting, so it ends up in alphabetical
        // position among the sub-accounts.
        if (merchantDetails.details.type.equals("Merchant"))
            emailItems.add(0, new EmailListItem(false, merchantDetails.details.email));

        // Case-insensitive sort by email, for example "b@x" and "A@x" give "A@x", "b@x".
        Collections.sort(emailItems, new Comparator<EmailListItem>() {
            @Override
            public int compare(EmailListItem lhs, EmailListItem rhs) {
                return lhs.emailNmae.compareToIgnoreCase(rhs.emailNmae);
            }
        });

        // "All" is added after the sort so it stays at index 0. As the first ticked entry, it is
        // the one onEmailData picks for a Merchant.
        if (merchantDetails.details.type.equals("Merchant")) {
            emailItems.add(0, new EmailListItem(true, "All"));
        }
        // onEmailData can already fire a segment fetch for the ticked entry, and onEmailChanged
        // below fires another one. Both run on this path. A Merchant's second fetch is for "All",
        // the account initiateData then shows.
        onEmailData(emailItems);
        if (merchantDetails.details.type.equals("Merchant")) {
            onEmailVisibility(true);
            onEmailChanged("All");
        } else {
            onEmailVisibility(false);
            onEmailChanged(merchantDetails.details.email);
        }
        /*end of email structure*/

    }


    @Override
    public void setCLickListener() {
        super.setCLickListener();
        days_select.setOnClickListener(view -> paramDateLogicApi.popUpDays(multiParamModelList.get(0)));
        time_range.setOnClickListener(v -> paramDateLogicApi.showCustomTime(multiParamModelList.get(0)));
        // apiParams turns all models into the value passed as index. savePram stops silently when
        // that value is empty.
        saveBtn.setOnClickListener(v -> savePram(multiParamModelList.get(0), MultiParamActivity.apiParams(multiParamModelList)));
        emailDropdown.setOnClickListener(this);
        dateDropdown.setOnClickListener(this);
        paramDropdown.setOnClickListener(this);
        plusBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        signDropdown.setOnClickListener(this);
        typeDropdown.setOnClickListener(this);
        sendCampBtn.setOnClickListener(this);
        seeMoreParamBtn.setOnClickListener(this);
        goBtn.setOnClickListener(this);
        ciMemberTypeLay.setOnClickListener(this);
        ciVisitTypeLay.setOnClickListener(this);
        gender_lay.setOnClickListener(v -> popUpGender());
    }

    private void popUpGender() {
        paramDateLogicApi.popUpGender(multiParamModelList.get(0));
    }


    @Override
    public void mapAllViews() {
        super.mapAllViews();
        // Only the filter views are found here. The segment chooser views are found later, in
        // initiateData.
        days_select = findViewById(R.id.days_combo);
        emailTitle = findViewById(R.id.combo_email_name);
        dateTitle = findViewById(R.id.combo_date);
        paramTitle = findViewById(R.id.combo_param_name);
        typeTitle = findViewById(R.id.combo_type);
        signDropdown = findViewById(R.id.combo_sign);
        countOfItem = findViewById(R.id.countOfItem);
        emailDropdown = findViewById(R.id.combo_email_click);
        dateDropdown = findViewById(R.id.combo_date_ly);
        paramDropdown = findViewById(R.id.combo_param_click);
        typeDropdown = findViewById(R.id.combo_type_lay);
        time_range = findViewById(R.id.time_combo);
        countEdt = findViewById(R.id.combo_count);
        plusBtn = findViewById(R.id.combo_plus_btn);
        backBtn = findViewById(R.id.back_btn);
        goBtn = findViewById(R.id.combo_insight_go);
        daysDropDown = findViewById(R.id.insight_day_click);
        timeDropDown = findViewById(R.id.time_ly);
        saveBtn = findViewById(R.id.sort);
        recyclerView = findViewById(R.id.combo_insight_rev);
        emptyView = findViewById(R.id.combo_insight_empty_view);
        seeMoreParamBtn = findViewById(R.id.combo_see_more);
        sign_lay = findViewById(R.id.sign_lay);
        gender_lay = findViewById(R.id.gender_lay);
        ciMemberTypeTxt = findViewById(R.id.mi_member_type_txt);
        ciVisitTypeTxt = findViewById(R.id.mi_visit_type_txt);
        ciMemberTypeLay = findViewById(R.id.mi_member_type_lay);
        ciVisitTypeLay = findViewById(R.id.mi_visit_type_lay);
        gender_txt = findViewById(R.id.gender_txt);
        sendCampBtn = findViewById(R.id.combo_campaign_fab);
    }

    /**
     * Answers any local broadcast it receives with an "activity-2-viewHolder" broadcast. The reply
     * carries the parameter lists as JSON and the current login id.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent intent2 = new Intent("activity-2-viewHolder");
            intent2.putExtra("parameterList", new Gson().toJson(paramList));
            intent2.putExtra("skuParameterList", new Gson().toJson(skuInsightEmailList));
            intent2.putExtra("login_id", multiParamModelList.get(0).login_id);
            LocalBroadcastManager.getInstance(App.context).sendBroadcast(intent2);
        }
    };
    /**
     * Removes both receivers, itself included, so one signal ends the exchange.
     */
    BroadcastReceiver unregister = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(App.context).unregisterReceiver(receiver);
            LocalBroadcastManager.getInstance(App.context).unregisterReceiver(unregister);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers again so neither outlives the activity.
        LocalBroadcastManager.getInstance(App.context).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(App.context).unregisterReceiver(unregister);
    }

    @Override
    public void countOfItems(int counter, int total) {
        totalItem = total;
        if (App.getBoolean(Constants.FULL_FIGURE)) countOfItem.setText("Showing " + (App.getCurrencyStyle(changeToString(counter)) + "/" + App.getCurrencyStyle(changeToString(total))));
        else
            countOfItem.setText("Showing " + (App.getFormattedString(changeToString(counter))) + "/" + App.getFormattedString(changeToString(total)));

    }

    @Override
    public void countOfItems(int counter) {
        if (App.getBoolean(Constants.FULL_FIGURE)) countOfItem.setText("Showing " + (App.getCurrencyStyle(changeToString(counter)) + "/" + App.getCurrencyStyle(changeToString(totalItem))));
        else
            countOfItem.setText("Showing " + (App.getFormattedString(changeToString(counter))) + "/" + App.getFormattedString(changeToString(totalItem)));

    }


    @Override
    public void onClick(View v) {
        // Dispatches clicks by view id. Views wired with lambdas in setCLickListener do not pass
        // through here.
        switch (v.getId()) {
            case R.id.mi_visit_type_lay:
                visitorTypeClicked();
                break;

            case R.id.mi_member_type_lay:
                memberTypeClicked();
                break;

            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.combo_email_click:
                manageEmailClick();
                break;
            case R.id.combo_date_ly:
                manageDateClick();
                break;
            case R.id.combo_param_click:
                manageParamClick();
                break;
            case R.id.combo_see_more:
                seeMoreParamBtnAction();
                break;
            case R.id.combo_plus_btn:
                managePlusClick();
                break;
            case R.id.combo_sign:
                showSignPopup();
                break;
            case R.id.combo_type_lay:
                showTypeDropdown();
                break;
            case R.id.combo_insight_go:
                // Go always restarts at page 1, so the result replaces the list instead of
                // appending to it.
                currentPage = 1;
                countOfItem.setVisibility(View.VISIBLE);
                getData();
                break;
            case R.id.combo_campaign_fab:
                goToCampaignPage();
                break;
        }
    }

    private void visitorTypeClicked() {
        // An empty visit type id means all visitors, so the popup is given the default label.
        // Otherwise the id is mapped to its name.
        paramDateLogicApi.showVisitorTypePopup(multiParamModelList.get(0).customer_visit_type.equals("") ? getString(R.string.ALL_VISITORS) : App.getVisitorsTypeFromId(multiParamModelList.get(0).customer_visit_type));
    }

    private void memberTypeClicked() {
        paramDateLogicApi.showMemberTypePopup(multiParamModelList.get(0).member_type.equals("") ? getString(R.string.ALL_MEMBER) : App.getMemberTypeFromId(multiParamModelList.get(0).member_type));
    }

    private void seeMoreParamBtnAction() {
        // The editor is opened only when more than one model exists, that is when the "+ N more"
        // label is showing.
        if (multiParamModelList.size() > 1)
            managePlusClick();
    }

    private void getData() {
        getDataFromAPI();
    }

    private void listenInsightTypeChange() {
        // Switching between My Insights and RFM empties the segment label and sets the matching
        // hint. It also drops the selection in the list that was left and hides the old results.
        insightType.setOnCheckedChangeListener((group, id) -> {
            segmentName.setText("");
            segmentName.setHint((myFrm.isChecked() ? "Select RFM" : "Select Insight"));
            clearSelectedInsights(wasRFMSelected(id));
            clearData();
        });
    }

    private void clearSelectedInsights(boolean rfmSelected) {
        // Clears the isSelected flag on the first selected entry of the chosen list only. The loop
        // stops there, so at most one flag changes per call.
        if (rfmSelected) {
            for (int i = 0; i < segmentListRFM.size(); i++) {
                if (segmentListRFM.get(i).isSelected) {
                    segmentListRFM.get(i).isSelected = false;
                    break;
                }
            }
        } else {
            for (int i = 0; i < segmentList.size(); i++) {
                if (segmentList.get(i).isSelected) {
                    segmentList.get(i).isSelected = false;
                    break;
                }
            }
        }

    }

    private void initiateData() {
        // A Merchant starts on "All" and any other account starts on its own email, matching what
        // setEmailData selected.
        if (merchantDetails.details.type.equals("Merchant"))
            multiParamModelList.get(0).login_id = "All";
        else
            multiParamModelList.get(0).login_id = merchantDetails.details.email;
        emailTitle.setText(multiParamModelList.get(0).login_id);

        segmentLay = findViewById(R.id.segment_click);
        segmentName = findViewById(R.id.segment_name);
        myFrm = findViewById(R.id.rad_rfm);
        myInsights = findViewById(R.id.rad_my_insights);
        insightType = findViewById(R.id.insights_radio_grp);
        // The segment chooser opens the RFM list or the saved-segment list, depending on which
        // radio button is checked when it is tapped.
        segmentLay.setOnClickListener(v -> {
            if (myFrm.isChecked())
                popupRfm(segmentListRFM);
            else
                popupSegment(segmentList);
        });

        // Copies each RFM group into a new model with isSelected false, so later selection changes
        // do not touch the objects held by merchantDetails.
        segmentListRFM.clear();
        for (SegmentSubModel rfm : merchantDetails.details.new_rfm) {
            SegmentSubModel segmentSubModel = new SegmentSubModel();
            segmentSubModel.segment_name = rfm.segment_name;
            segmentSubModel.isSelected = false;
            segmentSubModel.id = rfm.id;
            segmentListRFM.add(segmentSubModel);
        }
    }

    private void getSegmentList() {
        boolean isForMyData;
        // The request counts as the user's own data when the selected account is their own email
        // or "All". Then their own account type is sent; any other sub-account is sent as
        // "Employee".
        if (multiParamModelList.get(0).login_id.equals(merchantDetails.details.email) || multiParamModelList.get(0).login_id.equals("All")) {
            isForMyData = true;
        } else {
            isForMyData = false;
        }
        final boolean myData = isForMyData;
        // The "All" entry is sent to this endpoint in lower case as "all". Other accounts are sent
        // as their email.
        String selected_email_id = multiParamModelList.get(0).login_id.equals("All") ? "all" : multiParamModelList.get(0).login_id;
        String merchant_id = merchantDetails.details.merchantID;
        String type = myData ? merchantDetails.details.type : "Employee";

        showDialog(this);
        ApiManager apiManager = new ApiManager();
        apiManager.service.getSavedSegmentsList(selected_email_id, merchant_id, type).enqueue(new Callback<MySavedSegmentMainModel>() {
            @Override
            public void onResponse(Call<MySavedSegmentMainModel> call, retrofit2.Response<MySavedSegmentMainModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // The label is emptied only in My Insights mode, because the refreshed list
                    // replaces the saved segments but not the RFM groups.
                    if (!myFrm.isChecked())
                        segmentName.setText("");
                    // An error flag in the body leaves the list empty, so the chooser then shows
                    // "No insights available".
                    if (response.body().error) {
                        segmentList.clear();
                    } else {
                        segmentList.clear();
                        segmentList.addAll(response.body().data);
                        // Segments are sorted by name, ignoring case, before they are offered in
                        // the popup.
                        Collections.sort(segmentList, new Comparator<MySavedSegmentModel>() {
                            @Override
                            public int compare(MySavedSegmentModel lhs, MySavedSegmentModel rhs) {
                                return lhs.segment_name.compareToIgnoreCase(rhs.segment_name);
                            }
                        });

                    }

                } else {
                    showMyError();
                }
            }

            @Override
            public void onFailure(Call<MySavedSegmentMainModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    public void popupRfm(List<SegmentSubModel> segmentList) {
        // An empty list only shows a toast. Otherwise a single-choice popup opens, since
        // showMyPopup is passed false.
        if (segmentList.isEmpty()) {
            showToast("No rfm available");
        } else {
            PopupList<SegmentSubModel> popupList = new PopupList<>(this);
            popupList.listener = new PopupList.PopupListDone<SegmentSubModel>() {

                @Override
                public void resultList(List<SegmentSubModel> resultList) {
                    // The label is taken from the selected entry of the list that was shown, and
                    // the results are cleared. The field is then replaced with resultList, which
                    // getSavedSegmentId reads later.
                    for (SegmentSubModel model : segmentList) {
                        if (model.isSelected == true) {
                            segmentName.setText(model.segment_name);
                            clearData();
                        }
                    }
                    segmentListRFM = resultList;
                }

            };
            // The popup is given the property names of the selection flag and of the title shown
            // for each row.
            popupList.isChecked = "isSelected";
            popupList.itemTitle = "segment_name";
            popupList.showMyPopup(segmentList, false, "Select Insight");
        }
    }

    /**
     * Same flow as popupRfm, applied to the saved segments of the current account.
     */
    public void popupSegment(List<MySavedSegmentModel> segmentList) {
        if (segmentList.isEmpty()) {
            showToast("No insights available");
        } else {
            PopupList<MySavedSegmentModel> popupList = new PopupList<>(this);
            popupList.listener = new PopupList.PopupListDone<MySavedSegmentModel>() {

                @Override
                public void resultList(List<MySavedSegmentModel> resultList) {
                    for (MySavedSegmentModel model : segmentList) {
                        if (model.isSelected == true) {
                            segmentName.setText(model.segment_name);
                            clearData();
                        }
                    }
                    MySegmentsActivity.this.segmentList = resultList;
                }

            };
            popupList.isChecked = "isSelected";
            popupList.itemTitle = "segment_name";
            popupList.showMyPopup(segmentList, false, "Select Insight");
        }
    }

    /**
     * Returns the id of the first selected entry in the list for the active mode. It returns 0
     * when nothing is selected, so an entry with id 0 would look unselected too.
     */
    int getSavedSegmentId() {
        if (myFrm.isChecked()) {
            for (SegmentSubModel segmentSubModel : segmentListRFM) {
                if (segmentSubModel.isSelected == true)
                    return segmentSubModel.id;
            }
        } else {
            for (MySavedSegmentModel segmentSubModel : segmentList) {
                if (segmentSubModel.isSelected == true)
                    return segmentSubModel.id;
            }
        }
        return 0;
    }

    private void getDataFromAPI() {
        // Without a selected segment nothing is fetched; only a mode-specific toast appears.
        if (getSavedSegmentId() == 0) {
            if (myFrm.isChecked())
                showToast("Please select RFM");
            else
                showToast("Please select an insight");
            return;
        }
        showDialog(this);
        // Unlike getSegmentList, this request sends login_id unchanged, so "All" keeps its capital
        // letter.
        String selected_email_id = multiParamModelList.get(0).login_id;
        String merchant_id = merchantDetails.details.merchantID;
        String page = String.valueOf(currentPage);
        String segment_id = String.valueOf(getSavedSegmentId());
        ApiManager apiManager = new ApiManager();
        apiManager.service.getSavedSegmentsUserList(selected_email_id, merchant_id, page, segment_id).enqueue(new Callback<MUltiInsight>() {
            @Override
            public void onResponse(Call<MUltiInsight> call, retrofit2.Response<MUltiInsight> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (response.body().getError()) {
                        // The server message set on the next line replaces the fixed prompt that
                        // onEmptyViewDataChanged writes, so the message is what the user sees.
                        onEmptyViewDataChanged(response.body().getMsg());
                        emptyView.setText(response.body().getMsg());
                        onInstantCampaignBtn(false);
                        onDataChanged(true);
                    } else {
                        /*Now set the data here*/
                        List<Response> list = new ArrayList<>();
                        list.clear();
                        list.addAll(response.body().getResponse());

                        Log.d("HhbhfsfhhfsPARAm", list.size() + "");
                        // Page count with 100 users per page, rounded up. For example, 250 total
                        // users gives ceil(2.5) = 3 pages, and exactly 200 gives 2.
                        int totalPages = (int) Math.ceil(Double.valueOf(response.body().getTotal_users()) / 100);
                        countOfItems(list.size(), Integer.valueOf(response.body().getTotal_users()));
                        if (list.size() > 0) {
                            // The campaign button is offered only when the login permissions
                            // include bulk SMS and at least one user came back.
                            if (merchantDetails.details.permission.contains("bulk_sms")) {
                                onInstantCampaignBtn(true);
                            } else {
                                onInstantCampaignBtn(false);
                            }
                            // onDataChanged(false) runs after the rows are delivered. It asks
                            // onInstantCampaignBtn to show the button again, and that method
                            // applies the same permission check.
                            onDataChanged(list, totalPages, response.body().getTarget_audience(), response.body().getDnd_user_count());
                            onDataChanged(false);
                        } else {
                            onDataChanged(true);
                            onInstantCampaignBtn(false);
                            onEmptyViewDataChanged(response.body().getMsg());
                            emptyView.setText(response.body().getMsg());
                        }
                    }

                } else {
                    showMyError();
                    onDataChanged(true);
                    onInstantCampaignBtn(false);
                }
            }

            @Override
            public void onFailure(Call<MUltiInsight> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    private void goToCampaignPage() {
        // Sends the chosen segment to the campaign screen as a "segment_structure" campaign, with
        // its id, name and the audience and DND counts stored from page 1.
        Intent intent = new Intent(this, InsTantCampaign.class);
        intent.putExtra("item_id", "");
        intent.putExtra("login_id", multiParamModelList.get(0).login_id);
        intent.putExtra("insight_start_date", "");
        intent.putExtra("insight_end_date", "");
        intent.putExtra("name", "");

        intent.putExtra("display_param_name", "");
        intent.putExtra("type", "segment_structure");
        intent.putExtra("insight_parameter", "");
        // The second put of "display_param_name" overwrites the empty value put earlier, so the
        // segment name is what arrives.
        intent.putExtra("display_param_name", segmentName.getText().toString().trim());
        intent.putExtra("param_name", segmentName.getText().toString().trim());
        intent.putExtra("min_value", "");
        intent.putExtra("sign", "0");
        intent.putExtra("user_count", totalAudience == null ? "0" : totalAudience);
        intent.putExtra("dnd_count", dndUserCount == null ? "0" : dndUserCount);
        intent.putExtra("param", "");
        intent.putExtra("segment_structure_id", String.valueOf(getSavedSegmentId()));
        intent.putExtra("segment_name", segmentName.getText().toString().trim());
        startActivity(intent);
    }

    private void showTypeDropdown() {
        // Refreshes the type list for the current model and then shows typeList, which onTypeData
        // filled.
        paramDateLogicApi.getTypeList(multiParamModelList.get(0));
        paramDateLogicApi.showTypePopup(typeList);
    }

    private void showSignPopup() {
        // The sign choices depend on the current model, so the list is rebuilt on each tap.
        paramDateLogicApi.popUpSign(paramDateLogicApi.getSignList(multiParamModelList.get(0)));
    }

    private void manageEmailClick() {
        paramDateLogicApi.showEmailPopup(emailList);
    }

    private void manageDateClick() {
        paramDateLogicApi.popUpDate(multiParamModelList.get(0));
    }

    private void manageParamClick() {
        paramDateLogicApi.popUpParam(paramList, skuInsightEmailList, multiParamModelList.get(0));
    }

    private void managePlusClick() {
        // Hands all models to MultiParamActivity as JSON. Its edited list comes back in
        // onActivityResult under request code 1213.
        Intent intent = new Intent(this, MultiParamActivity.class);
        intent.putExtra("paramList", new Gson().toJson(multiParamModelList));
        startActivityForResult(intent, 1213);
    }

    @Override
    public void onPagenateItems(int number) {
        this.currentPage = number;
        getData();
    }

    @Override
    public void onDateChanged(String startDate, String endDate, String type) {
        clearData();
        String formattedStart = App.getDataTHformat(startDate);
        String formattedEnd = App.getDataTHformat(endDate);
        if (type.equals(ComboEnum.CUSTOM)) {
            dateTitle.setText(formattedStart + " - " + formattedEnd);
        } else if (type.equals(ComboEnum.YESTERDAY)) {
            dateTitle.setText("Yesterday");
        } else if (type.equals(ComboEnum.LAST_X_DAYS)) {
            String days = CustomDaysPopup.getDaysCount(multiParamModelList.get(0));
            dateTitle.setText("Last " + days + " days");
        }
        multiParamModelList.get(0).start_date = startDate;
        multiParamModelList.get(0).end_date = endDate;
        multiParamModelList.get(0).dateType = type;
    }

    @Override
    public void onEmailChanged(String email) {
        clearData();
        emailTitle.setText(email);
        // login_id is set first, because the segment list reads the account from the model.
        multiParamModelList.get(0).login_id = email;
        getSegmentList();
    }

    @Override
    public void onTypeChanged(String type) {
        //If type changed clear param
        if (!multiParamModelList.get(0).type.equals(type)) {
            // Leaving a customer-insight parameter for SKU turns the date, time and days controls
            // back on. It also restores the "1" sign and applies the yesterday defaults, because
            // that parameter had set them to N/A.
            if (Constants.CI_MI_PARAMETER_VALUE.contains(multiParamModelList.get(0).parameterId) && type.equals("SKU")) {
                daysDropDown.setEnabled(true);
                days_select.setEnabled(true);
                daysDropDown.setAlpha(1f);
                timeDropDown.setEnabled(true);
                timeDropDown.setAlpha(1f);
                time_range.setEnabled(true);
                dateDropdown.setEnabled(true);
                dateDropdown.setAlpha(1f);
                gender_txt.setText("");
                selectedSignId = "1";
                multiParamModelList.get(0).sign = ("1");
                sign_lay.setVisibility(View.VISIBLE);
                gender_lay.setVisibility(View.GONE);
                defaultData(0);
            }

            // The old parameter and the selection flags in both parameter lists are cleared, so no
            // item from the previous type stays ticked.
            multiParamModelList.get(0).parameter = ("");
            multiParamModelList.get(0).parameterId = ("");
            multiParamModelList.get(0).pos_registration_foreign_id = ("");
            paramTitle.setText("");
            if (multiParamModelList.get(0).paramList != null)
                for (int i = 0; i < multiParamModelList.get(0).paramList.size(); i++) {
                    multiParamModelList.get(0).paramList.get(i).selected = false;
                }
            if (multiParamModelList.get(0).skuInsightEmailList != null)
                for (int i = 0; i < multiParamModelList.get(0).skuInsightEmailList.size(); i++)
                    multiParamModelList.get(0).skuInsightEmailList.get(i).selected = false;
        }

        // The hint changes with the type even when the type is unchanged.
        paramTitle.setHint(type.equals("SKU") ? "Select Item" : "Select Parameter");

        typeTitle.setText(type);
        multiParamModelList.get(0).type = type;
    }

    @Override
    public void onParameterChanged(String param, String paramId, String pos_registration_foreign_id) {
        clearData();
        // The previous id is captured before it is overwritten, so the code below can tell a real
        // change from re-applying the same parameter.
        String oldPram = multiParamModelList.get(0).parameterId;


        paramTitle.setText(param);
        multiParamModelList.get(0).parameter = (param);
        multiParamModelList.get(0).parameterId = (paramId);
        multiParamModelList.get(0).pos_registration_foreign_id = (pos_registration_foreign_id);

        // SKU items use every filter. Defaults are applied only if a control still shows "N/A"
        // from a customer-insight parameter.
        if (multiParamModelList.get(0).type.equals("SKU")) {
            daysDropDown.setEnabled(true);
            days_select.setEnabled(true);
            daysDropDown.setAlpha(1f);
            timeDropDown.setEnabled(true);
            timeDropDown.setAlpha(1f);
            time_range.setEnabled(true);
            dateDropdown.setEnabled(true);
            dateDropdown.setAlpha(1f);
            if (isDefaultNeeded())
                defaultData(0);
        } else if (Constants.CI_MI_PARAMETER_VALUE.contains(multiParamModelList.get(0).parameterId)) {
            // On moving to a different customer-insight parameter, yesterday defaults are applied
            // only if the date shows "N/A". This runs before the lines below may set "N/A" again.
            if (!oldPram.equals(paramId)) {
                if (dateTitle.getText().toString().trim().contains("N/A")) {
                    defaultData(0);
                }
            }
            // Parameters in the EX subset keep the date usable but lock the sign and count. The
            // other customer-insight parameters lock the date, show "N/A" there and keep sign and
            // count usable.
            if (Constants.CI_MI_PARAMETER_VALUE_EX.contains(multiParamModelList.get(0).parameterId)) {
                dateDropdown.setEnabled(true);
                dateDropdown.setAlpha(1f);
                signDropdown.setAlpha(0.4f);
                signDropdown.setEnabled(false);
                countEdt.setEnabled(false);
            } else {
                dateDropdown.setEnabled(false);
                dateDropdown.setAlpha(0.4f);
                dateTitle.setText("N/A");
                signDropdown.setAlpha(1f);
                signDropdown.setEnabled(true);
                countEdt.setEnabled(true);
            }

            // Parameter 26 is chosen by gender, so the sign row is replaced by the gender row. The
            // sign becomes "0" only when arriving from another parameter, so re-applying 26 keeps
            // the gender already picked.
            if (multiParamModelList.get(0).parameterId.equals("26")) {
                sign_lay.setVisibility(View.GONE);
                selectedSignId = "";
                gender_lay.setVisibility(View.VISIBLE);
                if (!oldPram.equals("26")) {
                    multiParamModelList.get(0).sign = "0";
                }

            } else {
                gender_txt.setText("");
                selectedSignId = "1";
                multiParamModelList.get(0).sign = ("1");
                sign_lay.setVisibility(View.VISIBLE);
                gender_lay.setVisibility(View.GONE);
            }
            // Customer-insight parameters never use days or time, so both are locked and show
            // "N/A". isDefaultNeeded later reads that text.
            daysDropDown.setEnabled(false);
            days_select.setEnabled(false);
            daysDropDown.setAlpha(0.4f);
            days_select.setText("N/A");

            timeDropDown.setEnabled(false);
            timeDropDown.setAlpha(0.4f);
            time_range.setEnabled(false);
            time_range.setText("N/A");
        } else {
            sign_lay.setVisibility(View.VISIBLE);
            gender_lay.setVisibility(View.GONE);
            daysDropDown.setEnabled(true);
            days_select.setEnabled(true);
            daysDropDown.setAlpha(1f);
            timeDropDown.setEnabled(true);
            timeDropDown.setAlpha(1f);
            time_range.setEnabled(true);
            dateDropdown.setEnabled(true);
            dateDropdown.setAlpha(1f);
            signDropdown.setAlpha(1f);
            signDropdown.setEnabled(true);
            countEdt.setEnabled(true);
            gender_txt.setText("");
            selectedSignId = "1";
            multiParamModelList.get(0).sign = ("1");
            if (isDefaultNeeded())
                defaultData(0);
        }
    }

    @Override
    public void onSignChanged(String sign, String id, String pos_registration_foreign_id) {
        clearData();
        if (sign.equals("Male") || sign.equals("Female") || sign.equals("Not disclosed") || pos_registration_foreign_id.equals("26"))
            gender_txt.setText(paramDateLogicApi.getParamNeam(id));
        else
            signDropdown.setText(sign);
        if (!multiParamModelList.get(0).sign.equals("")) {
            multiParamModelList.get(0).sign = (id);
        } else {
            if (!multiParamModelList.get(0).parameterId.equals("26"))
                multiParamModelList.get(0).sign = "1";
        }

    }

    @Override
    public void onParamData(final List<InsiteModelParam> paramList) {
        clearData();
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                MySegmentsActivity.this.paramList.clear();
                MySegmentsActivity.this.paramList.addAll(paramList);
            }
        });
    }

    @Override
    public void onInstantCampaignBtn(boolean isShow) {
        if (!isShow) {
            sendCampBtn.hide();
        } else {
            if (merchantDetails.details.permission.contains("bulk_sms")) {
                sendCampBtn.show();
            } else
                sendCampBtn.hide();

        }
    }

    @Override
    public void onEmailVisibility(boolean show) {
        emailDropdown.setAlpha(show ? 1f : 0.4f);
        emailDropdown.setEnabled(show);
    }

    @Override
    public void onEmailData(List<EmailListItem> emailList) {
        clearData();
        if (this.emailList.size() == 0)
            this.emailList.addAll(emailList);
        for (EmailListItem emailListItem : emailList) {
            if (emailListItem.cheecked) {
                emailTitle.setText(emailListItem.emailNmae);
                multiParamModelList.get(0).login_id = emailListItem.emailNmae;
                getSegmentList();
                break;
            }
        }
    }

    @Override
    public void onDataChanged(boolean isEmpty) {
        if (isEmpty) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            onInstantCampaignBtn(false);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            onInstantCampaignBtn(true);
        }
    }

    @Override
    public void onDateTypeSelection(String type) {
        clearData();
        multiParamModelList.get(0).dateType = type;
    }

    @Override
    public void onEmptyViewDataChanged(String msg) {
        emptyView.setText("Please select an insight and tap on go");
    }

    @Override
    public void onDataChanged(List<Response> list, final int totalPages, String audience, String dndUser) {
        Log.d("blasdsvlvsTOTA", "" + totalPages);
        if (currentPage == 1) {
            insightSubModelList.clear();
            insightSubModelList.addAll(list);
            adapter = new ComboInsightAdapter(this, insightSubModelList, this, this, totalPages);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            this.dndUserCount = dndUser;
            this.totalAudience = audience;
        } else {
            Log.d("HhbhfsfhhfsACTI", list.size() + "");
            final Handler handler = new Handler();
            handler.postDelayed(() -> adapter.addItems(list), 100);
        }
    }

    /**
     * Request code 1 is the one used in requestCallPermission. The stored number is dialled only
     * when the first result is granted, and it is then cleared.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If request is cancelled, the result arrays are empty.
        if (requestCode == 1 && grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callToNumber(mobileNumber);
            mobileNumber = "";
        }
    }

    /**
     * Stores the number so it can be dialled once permission arrives. Below API 23 runtime
     * permission requests do not exist, so the number is dialled straight away.
     */
    @Override
    public void requestCallPermission(String mobile) {
        this.mobileNumber = mobile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    1);
        } else {
            callToNumber(mobile);
            mobileNumber = "";
        }

    }

    /**
     * Fills typeList only the first time, so repeated callbacks do not add duplicates.
     */
    @Override
    public void onTypeData(List<CityList> typeList) {
        clearData();
        if (this.typeList.size() == 0)
            this.typeList.addAll(typeList);
    }

    /**
     * Like onTypeData, fills the SKU list only while it is still empty.
     */
    @Override
    public void onSKUParameterData(final List<SkuInsightEmail> skuInsightEmailList) {
        clearData();
        if (this.skuInsightEmailList.size() == 0)
            this.skuInsightEmailList.addAll(skuInsightEmailList);
    }

    /**
     * Copies every field from the given model into model 0. It then replays each change callback
     * so the labels and enabled states match.
     */
    @Override
    public void onParamInitialized(MultiParamModel multiParamModel) {
        multiParamModelList.get(0).start_date = multiParamModel.start_date;
        multiParamModelList.get(0).end_date = multiParamModel.end_date;
        multiParamModelList.get(0).min_value = multiParamModel.min_value;
        multiParamModelList.get(0).type = multiParamModel.type;
        multiParamModelList.get(0).dateType = multiParamModel.dateType;
        multiParamModelList.get(0).sign = multiParamModel.sign;
        multiParamModelList.get(0).pos_registration_foreign_id = multiParamModel.pos_registration_foreign_id;
        multiParamModelList.get(0).parameterId = multiParamModel.parameterId;
        multiParamModelList.get(0).parameter = multiParamModel.parameter;

        multiParamModelList.get(0).start_time = multiParamModel.start_time;
        multiParamModelList.get(0).end_time = multiParamModel.end_time;
        multiParamModelList.get(0).days = multiParamModel.days;

        multiParamModelList.get(0).member_type = multiParamModel.member_type;
        multiParamModelList.get(0).customer_visit_type = multiParamModel.customer_visit_type;

        onDaysSelected(multiParamModel.days);
        onTimeSelected(multiParamModel.start_time, multiParamModel.end_time);
        onDateChanged(multiParamModel.start_date, multiParamModel.end_date,
                multiParamModel.dateType);

        onMinimumValueChanged(multiParamModel.min_value);

        // type was already copied above, so onTypeChanged sees no change and keeps the parameter
        // instead of clearing it.
        onTypeChanged(multiParamModel.type);

        onDateTypeSelection(multiParamModel.dateType);

        onSignChanged(multiParamModel.getSignValue(), multiParamModel.sign, multiParamModel.parameterId);

        // oldPram equals the new id here, so a 26 gender sign is not reset. Yesterday defaults can
        // still replace the copied dates if any control shows "N/A".
        onParameterChanged(multiParamModel.parameter, multiParamModel.parameterId,
                multiParamModel.pos_registration_foreign_id);

        onMemberTypeSelected(App.getMemberTypeFromId(multiParamModel.member_type), multiParamModel.member_type);

        onVisitorTypeSelected(App.getVisitorsTypeFromId(multiParamModel.customer_visit_type), multiParamModel.customer_visit_type);
    }


    /**
     * Sets the count field from code without ParamDateLogicApi seeing it as typing. The watcher is
     * detached around setText and the cursor is moved to the end.
     */
    @Override
    public void onMinimumValueChanged(final String value) {
        clearData();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                multiParamModelList.get(0).min_value = (value);
                countEdt.removeTextChangedListener(paramDateLogicApi);
                countEdt.setText(multiParamModelList.get(0).min_value);
                countEdt.setSelection(multiParamModelList.get(0).min_value.length());
                final Handler handler1 = new Handler();
                // postAtTime takes an uptime, and 10 ms since boot has always passed. The watcher
                // is therefore re-attached on the next turn of the queue, after setText has
                // finished.
                handler1.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        countEdt.addTextChangedListener(paramDateLogicApi);
                    }
                }, 10);
            }
        }, 10);

    }

    /**
     * Only results for request 1213 that carry data are used. A cancelled editor leaves the models
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1213) {
            if (data != null)
                onDataChanged(data.getSerializableExtra("paramDataList"));
        }

    }

    /**
     * Replaces all models with the list returned by MultiParamActivity and restarts at page 1. The
     * first model is re-applied to the UI and the data is fetched again.
     */
    @Override
    protected void onDataChanged(Object object) {
        clearData();
        currentPage = 1;
        multiParamModelList.clear();
        // Unchecked cast: the extra is expected to be a List of MultiParamModel, and index 0 must
        // exist for the next line.
        multiParamModelList = ((List<MultiParamModel>) object);
        onParamInitialized(multiParamModelList.get(0));
        if (multiParamModelList.size() > 1) {
            // Counts the models beyond the first; for example, 3 models gives "+ 2 more ".
            String text = "+ " + String.valueOf(multiParamModelList.size() - 1) + " more ";

            seeMoreParamBtn.setText(text);
            seeMoreParamBtn.setVisibility(View.VISIBLE);
        } else {
            seeMoreParamBtn.setText("");
            seeMoreParamBtn.setVisibility(View.INVISIBLE);
        }
        // The fetch still requires a selected segment, so getDataFromAPI may only show a toast.
        getData();
    }

    /**
     * Same as onDateChanged, except the day count for LAST_X_DAYS is passed in instead of read
     * from the model.
     */
    @Override
    public void onDateChangedCustom(String startDate, String endDate, String type, int days) {
        clearData();
        String formattedStart = App.getDataTHformat(startDate);
        String formattedEnd = App.getDataTHformat(endDate);
        if (type.equals(ComboEnum.CUSTOM)) {
            dateTitle.setText(formattedStart + " - " + formattedEnd);
        } else if (type.equals(ComboEnum.YESTERDAY)) {
            dateTitle.setText("Yesterday");
        } else if (type.equals(ComboEnum.LAST_X_DAYS)) {
            dateTitle.setText("Last " + String.valueOf(days) + " days");
        }
        multiParamModelList.get(0).start_date = startDate;
        multiParamModelList.get(0).end_date = endDate;
        multiParamModelList.get(0).dateType = type;
    }

    @Override
    public void onSKUPermission(boolean show) {
        if (!show) {
            typeDropdown.setEnabled(false);
            typeDropdown.setAlpha(0.4f);
        } else {
            typeDropdown.setEnabled(true);
            typeDropdown.setAlpha(1f);
        }
    }

    /**
     * A comma-separated value with exactly 8 entries is shown as "All Days"; any other count shows
     * the raw text. The model always stores the raw value.
     */
    @Override
    public void onDaysSelected(String days) {
        String[] days_split = days.split(",");
        if (days_split.length == 8) {
            days_select.setText("All Days");
        } else {
            days_select.setText(days);
        }

        multiParamModelList.get(0).days = (days);
    }

    @Override
    public void onTimeSelected(String startTyme, String endTime) {
        // An empty start time blanks the label but leaves the model times as they were.
        if (startTyme.equals("")) {
            time_range.setText("");
        } else {
            time_range.setText(getFormatedTime(startTyme) + "-" + getFormatedTime(endTime));
            multiParamModelList.get(0).start_time = (startTyme);
            multiParamModelList.get(0).end_time = (endTime);
        }
    }

    //Clear data on make changes on components
    void clearData() {
        // Any exception from resetting the views is ignored, so callers carry on with their own
        // updates.
        try {
            emptyRecyclerViewListener(emptyView, recyclerView, true, "Please select an insight and tap on go");
            onInstantCampaignBtn(false);
        } catch (Exception e) {
        }
    }

    /**
     * Drops an "All," entry and quotes each remaining day, for example "All,Mon,Tue" becomes
     * "'Mon','Tue'".
     */
    public String methodtoremoveCOmma(String days) {
        days = days.replace("All,", "");
        String[] daylist = days.split(",");
        String inDays = "";
        for (int i = 0; i < daylist.length; i++) {
            if (inDays.equals(""))
                inDays = "'" + daylist[i] + "'";
            else
                inDays = inDays + ",'" + daylist[i] + "'";
        }
        return inDays;
    }

    /**
     * Stores the id in the model and the readable name in the label.
     */
    @Override
    public void onMemberTypeSelected(String name, String id) {
        clearData();
        multiParamModelList.get(0).member_type = id;
        ciMemberTypeTxt.setText(name);
    }

    /**
     * Same as onMemberTypeSelected, for the visit type.
     */
    @Override
    public void onVisitorTypeSelected(String name, String id) {
        clearData();
        multiParamModelList.get(0).customer_visit_type = id;
        ciVisitTypeTxt.setText(name);
    }

    /**
     * Resets the model at the given position to yesterday, with no time range and all days. It
     * then replays the callbacks so the labels show "Yesterday", an empty time and the days text.
     */
    private void defaultData(int position) {
        multiParamModelList.get(position).dateType = ComboEnum.YESTERDAY;
        multiParamModelList.get(position).start_date = getYesterdayDate();
        multiParamModelList.get(position).end_date = getYesterdayDate();
        multiParamModelList.get(position).start_time = "";
        multiParamModelList.get(position).end_time = "";
        multiParamModelList.get(position).days = (App.joinToString(App.getDaysList()));
        // The popup helper keeps its own time selection, which is cleared as well so it does not
        // bring back the old range.
        paramDateLogicApi.starttym = "";
        paramDateLogicApi.endTym = "";

        onDateChanged(multiParamModelList.get(position).start_date, multiParamModelList.get(position).end_date, multiParamModelList.get(position).dateType);
        onTimeSelected(multiParamModelList.get(position).start_time, multiParamModelList.get(position).end_time);
        onDaysSelected(multiParamModelList.get(position).days);
    }

    /**
     * True when any date, time or days label still shows the "N/A" that customer-insight
     * parameters set.
     */
    private boolean isDefaultNeeded() {
        return days_select.getText().toString().trim().equals("N/A")
                || dateTitle.getText().toString().trim().equals("N/A")
                || time_range.getText().toString().trim().equals("N/A");
    }

    /**
     * Checks the first model and then asks for a segment name and description before saving. The
     * checks run in order, and the first that fails shows its toast and stops.
     */
    void savePram(final MultiParamModel multiParamModel, final String index) {
        if (index.equals("")) {
            return;
        }

        String paramId = multiParamModel.parameterId;
        String minVal = multiParamModel.min_value;
        String sign = multiParamModel.sign;

        if (paramId.equals("")) {
            if (multiParamModel.type.equals("SKU"))
                showToast("Please select an item");
            else
                showToast("Please select a parameter");
            return;
        } else if (minVal.equals("")) {
            showToast("Please enter a value");
            return;
        } else if ((!paramId.equals("26") && (sign.equals("2") || sign.equals("3")) && minVal.equals("0"))) {
            showToast("Parameter must be greater than 0");
            return;
        } else if ((!paramId.equals("26") && sign.equals("2") && minVal.equals("1"))) {
            showToast("Parameter cannot be less than 1");
            return;
        } //The following are only for parameterId = 26
        else if (paramId.equals("26") && sign.equals("")) {
            showToast("Please select a gender");
            return;
        } else if (paramId.equals("26") && (sign.equals("") || sign.equals("0"))) {
            showToast("Please select a gender");
            return;
        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.confirm_save_ci);
        dialog.setCancelable(false);

        final TextView send = dialog.findViewById(R.id.send);
        final TextView cancel = dialog.findViewById(R.id.cancel);
        // These dialog fields take the segment name and description. They are reassigned each time
        // the dialog opens.
        start_date = dialog.findViewById(R.id.start_date);
        end_date = dialog.findViewById(R.id.end_date);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty; only then is the dialog closed and the save sent.
                if (start_date.getText().toString().equals("")) {
                    showToast("Please enter a segment name");
                } else if (end_date.getText().toString().equals("")) {
                    showToast("Please enter segment description");
                } else {
                    dialog.dismiss();
                    sendapiCall(multiParamModel, index, start_date.getText().toString(), end_date.getText().toString());
                }


            }
        });

        dialog.show();
    }

    /**
     * Sends the saved structure with the chosen account, merchant, account type and SKU flag. The
     * server message is shown as a toast on success.
     */
    private void sendapiCall(MultiParamModel multiParamModel, String priority, String segment_name, String segment_description) {
        showDialog(this, "Saving Structure..");
        boolean isForMyData = false;
        // A Merchant saving for an account other than their own email is sent as "Employee". Their
        // own account, or a non-Merchant, is sent with their own type.
        if (merchantDetails.details.type.equals("Merchant") && !merchantDetails.details.email.equals(multiParamModel.login_id)) {
            isForMyData = true;
        } else
            isForMyData = false;
        ApiManager apiManager = new ApiManager();
        String type = isForMyData ? "Employee" : merchantDetails.details.type;
        String skusType = getSKUStatus();
        apiManager.service.saveInsightStructure(multiParamModel.login_id, merchantDetails.details.merchantID, type,
                "MultiPara", priority, segment_name, segment_description, skusType).enqueue(new Callback<ResendOTPModel>() {
            @Override
            public void onResponse(Call<ResendOTPModel> call, retrofit2.Response<ResendOTPModel> response) {
                hideDialog();
                if (response.isSuccessful()) showToast(response.body().msg);
                else
                    showMyError();
            }

            @Override
            public void onFailure(Call<ResendOTPModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    /**
     * Returns "1" if any model uses the SKU type and "0" otherwise, for example ["Customer",
     * "SKU"] gives "1".
     */
    private String getSKUStatus() {
        for (MultiParamModel model : multiParamModelList) {
            if (model.type.equals("SKU")) {
                return "1";
            }
        }
        return "0";
    }

    /**
     * True when My Insights is the newly checked button. The caller then clears the RFM selection,
     * which belongs to the mode just left.
     */
    private boolean wasRFMSelected(int id) {
        return id == R.id.rad_my_insights;
    }

    @Override
    public void validateParameterType(boolean isValidated) {

    }
}
