/*
 * Builds a customer-insight screen. The user picks one parameter from a fixed list, a comparison
 * sign (or a gender for parameter 26) and a value, and can narrow the query by date range, time
 * window, weekdays, account, member type and visit type. Tapping Go fetches matching customers
 * page by page through ApiManager into the inner InsiteAdapter. The filter state lives in activity
 * fields (selectedParamId, selectedSignId, startDate/endDate, starttym/endTym, strd,
 * selectedEmail, mecrchantType, memberType, visitorType, currentPages, orderBy), and getData,
 * sendapiCall and the outgoing intents all read them. Changing the parameter, sign, value, gender,
 * account, days, dates, start time, member type or visit type calls resetData, which clears the
 * results and disables the SKU and send buttons until a load returns rows. From loaded results the
 * user can save the filter as a named structure, open an SKU list, start a campaign, or call,
 * message or chat with each customer.
 */
package com.valteto.merchant.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.TimePickerDialog;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.Insight.Models.InsightDateModel;
import com.valteto.merchant.activities.Insight.Models.MultiParamApiModel;
import com.valteto.merchant.activities.Insight.Models.MultiParamApiSubModel;
import com.valteto.merchant.activities.InstantCampaign.InsTantCampaign;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.InsiteModelParam;
import com.valteto.merchant.models.ResendOTPModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.customer_insight.CustomerInsightModel;
import com.valteto.merchant.models.customer_insight.Response;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomDropdownBtn.DateSelectBtn;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.valteto.merchant.utilities.CustomPopup.PopupListInactive;
import com.valteto.merchant.utilities.CustomTimePickerDialog2;
import com.valteto.merchant.utilities.WhatsAppOpener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * showEmailPopup registers the activity itself as the PopupList listener, so the account choice
 * comes back through resultList below.
 */
public class InsightNew extends BaseActivity implements PopupList.PopupListDone<EmailListItem> {

    ImageView save_click;
    TextView param_name;
    LinearLayout insight_param_click, sign_lay, gender_lay;
    TextView sign;
    TextView countOfItem, empty_view, start_date, end_date;
    EditText count;
    TextView dateTxt;

    DateSelectBtn date;
    RecyclerView recyclerView;
    TextView go;
    InsiteAdapter adapter;
    public String phno;
    ImageView sort;
    CheckBox checkbox_per;

    TextView time, day_name;

    LinearLayout insight_day_click, time_ly, ciMemberTypeLay, ciVisitTypeLay;
    LinearLayout emailLy;
    TextView emailTitle, sku_btn, send_ic_btn, gender_txt, ciMemberTypeTxt, ciVisitTypeTxt;

    /**
     * After setEmailAndSegmentData, emailList has the "All" entry at index 0 followed by the
     * accounts. daysList holds "All" and then the seven weekdays, all checked at start.
     */
    List<EmailListItem> emailList = new ArrayList<>(), daysList = new ArrayList<>();

    /**
     * Starts as "All" for a Merchant login and as the login's own email otherwise. It is sent as
     * login_id to getInsightData and to the SKU and campaign screens.
     */
    public String selectedEmail = "";
    String strd = "";

    /**
     * isSorted blocks further sort taps until the running request's callback clears it. isClicked
     * is set on Go and cleared in the same callbacks.
     */
    boolean isSorted = false, isClicked = false;

    /**
     * For most parameters selectedSignId holds the sign id: 1 for ">", 2 for "<", 3 for "=". For
     * parameter 26, getselected stores the chosen gender id here instead, and "" means no gender
     * has been picked yet.
     */
    public String selectedSignId = "", selectedParamId = "";

    private UserLogin merchantDetails;
    public String sevenDaysBackdate = "";


    /**
     * Holds "All" when every account is checked. When exactly one account is checked, setEmail
     * sets it to the login's own type or to "Employee". getInsightData receives it only for
     * Merchant logins, and sendapiCall maps "All" to "Merchant".
     */
    String mecrchantType = "All";

    /**
     * Either "desc" or "asc". Go and a new account choice reset it to "desc", and the sort icon
     * flips it.
     */
    String orderBy = "desc";

    /**
     * currentPages is the 1-based page the next getData asks for. The adapter increments it when
     * the last row binds, and totalNumberOfPages caps which pages are requested.
     */
    int totalNumberOfPages = 0, currentPages = 1;
    TextView send;
    List<CityList> itemDate = new ArrayList<>();
    List<CityList> signList = new ArrayList<>();
    public List<InsiteModelParam> paramList = new ArrayList<>();
    /**
     * This list object becomes InsiteAdapter's backing list, so list.size() here counts the rows
     * loaded so far. The sort guard and the SKU user_count extra rely on that.
     */
    public List<Response> list = new ArrayList<>();
    boolean isHaveCustomeDate = false;
    boolean isShowPer = false;
    float totVal1 = 0, totVal2 = 0;
    private int hour = 0;
    private int minute = 0;
    private int hour2 = 0;
    private int minute2 = 0;
    /**
     * Written by the time pickers as hour, two-digit minute and ":00", e.g. 9:05 becomes
     * "9:05:00". Both stay "" when no time window is set.
     */
    String starttym = "", endTym = "";
    /**
     * These hold display names. They are turned into ids with App.getMemberTypeId and
     * App.getVisitorsTypeId at request or intent time.
     */
    String memberType = "", visitorType = "";
    /**
     * Copied from the latest successful response and passed to the campaign screen as user_count
     * and dnd_count. They stay null until a load succeeds.
     */
    String totalAudience;
    String dndUserCount;
    /**
     * The order of this list matters. Index 0 must be the date picker, which manageSelectability
     * handles separately. Indexes 1 and 2 are the time and day rows, whose TextView children it
     * sets to "N/A" or restores.
     */
    List<LinearLayout> layoutLists = new ArrayList<>();
    /**
     * total_users from the last response. It is the denominator in the "Showing x/y" label that
     * addItems writes.
     */
    int totalUser;

    /**
     * Ids 1 to 3 stand for Male, Female and Not disclosed. When parameter 26 is active, the chosen
     * id is what getData sends as the sign.
     */
    List<CityList> genDerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_insight);
        save_click = findViewById(R.id.save_click);
        gender_lay = findViewById(R.id.gender_lay);
        gender_txt = findViewById(R.id.gender_txt);
        param_name = findViewById(R.id.param_name);
        sign_lay = findViewById(R.id.sign_lay);
        insight_param_click = findViewById(R.id.insight_param_click);
        date = findViewById(R.id.date_ly);
        date.giveMeActivity(this);
        sign = findViewById(R.id.sign);
        send_ic_btn = findViewById(R.id.send_ic_btn);
        recyclerView = findViewById(R.id.recyclerView);
        go = findViewById(R.id.go);
        count = findViewById(R.id.count);
        sku_btn = findViewById(R.id.sku_btn);
        countOfItem = findViewById(R.id.countOfItem);
        sort = findViewById(R.id.sort);
        empty_view = findViewById(R.id.empty_view);


        time = findViewById(R.id.time);
        insight_day_click = findViewById(R.id.insight_day_click);
        time_ly = findViewById(R.id.time_ly);
        day_name = findViewById(R.id.day_name);
        emailLy = findViewById(R.id.insight_email_click);
        checkbox_per = findViewById(R.id.checkbox_per);
        emailTitle = findViewById(R.id.email_name);
        dateTxt = findViewById(R.id.date);

        ciMemberTypeTxt = findViewById(R.id.ci_member_type_txt);
        ciVisitTypeTxt = findViewById(R.id.ci_visit_type_txt);
        ciMemberTypeLay = findViewById(R.id.ci_member_type_lay);
        ciVisitTypeLay = findViewById(R.id.ci_visit_type_lay);


        // Both types start from the string resources' all-members and all-visitors names, the
        // names that App maps to ids for the request.
        memberType = getString(R.string.ALL_MEMBER);
        visitorType = getString(R.string.ALL_VISITORS);

        // The date picker has to be added first, because manageSelectability treats index 0 as the
        // date picker.
        layoutLists.add(date);


        layoutLists.add(time_ly);
        layoutLists.add(insight_day_click);
        CityList cityList = new CityList();
        cityList.name = "Male";
        cityList.id = 1;

        CityList cityList2 = new CityList();
        cityList2.name = "Female";
        cityList2.id = 2;

        CityList cityList3 = new CityList();
        cityList3.name = "Not disclosed";
        cityList3.id = 3;

        genDerList.add(cityList);
        genDerList.add(cityList2);
        genDerList.add(cityList3);

        time_ly.setOnClickListener(v -> {
            showCustomTime();
        });


        // model3 ("All") is added first to daysList. popUpDays stops at a checked "All", so it has
        // to stay at index 0 to override the weekdays.
        EmailListItem model3 = new EmailListItem();

        EmailListItem model1 = new EmailListItem();
        EmailListItem model2 = new EmailListItem();
        EmailListItem model4 = new EmailListItem();
        EmailListItem model5 = new EmailListItem();
        EmailListItem model6 = new EmailListItem();
        EmailListItem model7 = new EmailListItem();
        EmailListItem model8 = new EmailListItem();

        model3.emailNmae = "All";
        model3.cheecked = true;

        model1.emailNmae = "Sunday";
        model1.cheecked = true;

        model2.emailNmae = "Monday";
        model2.cheecked = true;

        model4.emailNmae = "Tuesday";
        model4.cheecked = true;

        model5.emailNmae = "Wednesday";
        model5.cheecked = true;

        model6.emailNmae = "Thursday";
        model6.cheecked = true;

        model7.emailNmae = "Friday";
        model7.cheecked = true;

        model8.emailNmae = "Saturday";
        model8.cheecked = true;

        daysList.add(model3);
        daysList.add(model1);
        daysList.add(model2);

        daysList.add(model4);
        daysList.add(model5);
        daysList.add(model6);
        daysList.add(model7);
        daysList.add(model8);


        // The sort icon does nothing while no rows are shown. Otherwise it flips orderBy and
        // reloads from page 1, and isSorted keeps repeated taps from stacking requests.
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (list.size() == 0) {
                    return;
                }
                if (!isSorted) {
                    if (orderBy.equals("asc")) {
                        orderBy = "desc";
                        currentPages = 1;
                        sortData();
                    } else {
                        orderBy = "asc";
                        currentPages = 1;
                        sortData();
                    }

                    isSorted = true;

                }
            }
        });


        // The sign starts at id 1, which matches addSign marking ">" as selected.
        selectedSignId = "1";
        ImageView imageView = findViewById(R.id.back_btn);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        save_click.setOnClickListener(v -> {
            saveParam();
        });
        addSign();


        // The stored login JSON is parsed here. It must happen before setEmailAndSegmentData and
        // the type checks below, which dereference merchantDetails.details.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);


        getParam();

        setEmailAndSegmentData();


        Date d = new Date(System.currentTimeMillis());
        // newDate is now minus 24 * 3600 * 1000 = 86,400,000 ms, which fits in an int. Formatted
        // as yyyy-MM-dd it gives yesterday's date, the default start and end of the range.
        Date newDate = new Date(System.currentTimeMillis() - 24 * 3600 * 1000);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Merchant logins query across all accounts by default, while other logins are tied to
        // their own email.
        if (merchantDetails.details.type.equals("Merchant")) {
            selectedEmail = "All";
        } else {
            selectedEmail = merchantDetails.details.email;
        }

        String strDate = sdf.format(newDate);
        yesterDayStr = strDate;

        endDate = yesterDayStr;
        startDate = yesterDayStr;

        // The follow-on buttons stay disabled until getData returns at least one row and the
        // permission checks pass.
        sku_btn.setEnabled(false);
        sku_btn.setAlpha(0.5f);
        send_ic_btn.setEnabled(false);
        send_ic_btn.setAlpha(0.5f);

        list.clear();
        // The adapter receives this same list object, so rows it adds or clears are visible
        // through the activity's list field.
        adapter = new InsiteAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);


        // A new date range replaces both ends and clears the results shown for the old range.
        date.setResultListener(new DateSelectBtn.DateSelectionDone() {
            @Override
            public void result(String start, String end) {

                startDate = start;
                endDate = end;
                resetData();


            }
        });

        emailLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only Merchant logins may change the account. Other logins keep the account set
                // in setEmailAndSegmentData.
                if (!merchantDetails.details.type.equals("Merchant")) {
                    return;
                }
                showEmailPopup();
            }
        });

        insight_param_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                popUpParam();
            }
        });
        gender_lay.setOnClickListener(view -> {

            popUpGender();
        });
        insight_day_click.setOnClickListener(v -> {

            popUpDays();
        });

        sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popUpSign();
            }
        });

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Go is disabled for 500 ms to damp double taps. Each accepted tap reloads from
                // page 1 in descending order through sortData.
                go.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        go.setEnabled(true);
                    }
                }, 500);

                isClicked = true;
                orderBy = "desc";
                currentPages = 1;
                sortData();


            }
        });

        sku_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(InsightNew.this, SKU_itemList.class);

                // For parameters in CI_MI_PARAMETER_VALUE, start_date and end_date come from App
                // helpers or from the screen's range as described below. insight_start_date and
                // insight_end_date always carry the screen's range. All other parameters send the
                // screen's range in both pairs.
                if (Constants.CI_MI_PARAMETER_VALUE.contains(selectedParamId)) {
                    // For parameter 18 the range comes from App.getDateForParameter18, which takes
                    // the current sign id and the typed value.
                    if (selectedParamId.equals("18")) {
                        InsightDateModel model = App.getDateForParameter18(selectedSignId, count.getText().toString().trim());

                        intent.putExtra("start_date", model.startDate);
                        intent.putExtra("end_date", model.endDate);
                        intent.putExtra("insight_start_date", startDate);
                        intent.putExtra("insight_end_date", endDate);
                    } else if (selectedParamId.equals("19") || selectedParamId.equals("21") || selectedParamId.equals("20")) {
                        InsightDateModel model = App.getDateForParameter19();
                        intent.putExtra("start_date", model.startDate);
                        intent.putExtra("end_date", model.endDate);
                        intent.putExtra("insight_start_date", startDate);
                        intent.putExtra("insight_end_date", endDate);
                    } else {
                        // Parameters also in CI_MI_PARAMETER_VALUE_EX keep the screen's range. The
                        // remaining ones use App.getDateForParameter19, like 19, 20 and 21.
                        if (Constants.CI_MI_PARAMETER_VALUE_EX.contains(selectedParamId)) {
                            intent.putExtra("start_date", startDate);
                            intent.putExtra("end_date", endDate);
                            intent.putExtra("insight_start_date", startDate);
                            intent.putExtra("insight_end_date", endDate);
                        } else {
                            InsightDateModel model = App.getDateForParameter19();
                            intent.putExtra("start_date", model.startDate);
                            intent.putExtra("end_date", model.endDate);
                            intent.putExtra("insight_start_date", startDate);
                            intent.putExtra("insight_end_date", endDate);
                        }

                    }

                } else {
                    intent.putExtra("start_date", startDate);
                    intent.putExtra("end_date", endDate);
                    intent.putExtra("insight_start_date", startDate);
                    intent.putExtra("insight_end_date", endDate);
                }
                intent.putExtra("login_id", selectedEmail);
                intent.putExtra("type", "Insight");
                intent.putExtra("insight_parameter", selectedParamId);
                intent.putExtra("param_name", param_name.getText().toString());
                intent.putExtra("min_value", count.getText().toString().trim());
                // This counts the rows loaded so far from the shared list, not the server total.
                // The campaign screen receives the server's target audience instead.
                intent.putExtra("user_count", String.valueOf(list.size()));
                intent.putExtra("start_time", starttym);
                intent.putExtra("end_time", endTym);
                intent.putExtra("day", strd);
                intent.putExtra("sign", selectedSignId);


                // Member and visit types leave as ids, mapped from the display names at tap time.
                intent.putExtra("memberTypeId", App.getMemberTypeId(memberType));
                intent.putExtra("visitTypeId", App.getVisitorsTypeId(visitorType));

                startActivity(intent);


            }
        });

        send_ic_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(InsightNew.this, InsTantCampaign.class);
                intent.putExtra("login_id", selectedEmail);

                intent.putExtra("insight_start_date", startDate);
                intent.putExtra("insight_end_date", endDate);
                intent.putExtra("type", "Insight");
                intent.putExtra("insight_parameter", selectedParamId);
                intent.putExtra("param_name", param_name.getText().toString());
                intent.putExtra("min_value", count.getText().toString().trim());
                // Both counts come from the last successful getData response. They are null if no
                // load has succeeded yet.
                intent.putExtra("user_count", totalAudience);
                intent.putExtra("dnd_count", dndUserCount);


                intent.putExtra("sign", selectedSignId);

                intent.putExtra("start_time", starttym);
                intent.putExtra("end_time", endTym);
                intent.putExtra("day", strd);
                intent.putExtra("memberTypeId", App.getMemberTypeId(memberType));
                intent.putExtra("visitTypeId", App.getVisitorsTypeId(visitorType));
                startActivity(intent);

            }
        });

        ciMemberTypeLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMemberTypePopup();
            }
        });

        ciVisitTypeLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVisitorTypePopup();
            }
        });

        clearDataOnCountChange();
    }

    /**
     * Any edit to the value field clears the results, since they no longer match the value. This
     * includes manageSelectability writing "0" into it.
     */
    private void clearDataOnCountChange() {
        count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                resetData();
            }
        });
    }

    private void showVisitorTypePopup() {

        PopupListInactive popupListInactive = new PopupListInactive(this);
        popupListInactive.setCancellable(false);
        popupListInactive.listener = new PopupListInactive.PopupListDone2<CityList>() {
            @Override
            public void resultList2(List<CityList> items) {
                // Each selected entry sets visitorType to its trimmed name, updates the label and
                // clears the results. With a single selection that happens once.
                for (int a = 0; a < items.size(); a++) {
                    if (items.get(a).selected) {
                        visitorType = items.get(a).name.trim();
                        ciVisitTypeTxt.setText(items.get(a).name);
                        resetData();
                    }
                }
            }
        };
        popupListInactive.isChecked = "selected";
        popupListInactive.itemTitle = "name";
        popupListInactive.showMyPopup2(App.getVisitorTypeList(visitorType), false, getString(R.string.member_type_heading));
    }

    private void showMemberTypePopup() {

        PopupListInactive popupListInactive = new PopupListInactive(this);
        popupListInactive.setCancellable(false);
        popupListInactive.listener = new PopupListInactive.PopupListDone2<CityList>() {
            @Override
            public void resultList2(List<CityList> items) {
                // The same pattern as the visitor popup: the selected entry becomes memberType,
                // its name is shown, and the stale results are cleared.
                for (int a = 0; a < items.size(); a++) {
                    if (items.get(a).selected) {
                        memberType = items.get(a).name.trim();
                        ciMemberTypeTxt.setText(items.get(a).name);
                        resetData();
                    }
                }
            }
        };
        popupListInactive.isChecked = "selected";
        popupListInactive.itemTitle = "name";
        popupListInactive.showMyPopup2(App.getMemberTypeList(memberType), false, getString(R.string.member_type_heading));
    }

    /**
     * signList ends up ordered ">", "<", "=" with ids 1, 2, 3. manageSelectability addresses
     * entries by position, so index 0 must stay ">" and the list must keep exactly these three.
     */
    private void addSign() {
        CityList cityList = new CityList();
        cityList.name = ">";
        cityList.selected = true;
        cityList.id = 1;

        CityList cityList3 = new CityList();
        cityList3.name = "=";
        cityList3.selected = false;
        cityList3.id = 3;

        CityList cityList2 = new CityList();
        cityList2.name = "<";
        cityList2.selected = false;
        cityList2.id = 2;
        signList.clear();
        signList.add(cityList);

        signList.add(cityList2);
        signList.add(cityList3);
    }

    /**
     * Builds the parameter list from a fixed JSON array of id/key pairs. It then sorts it by key
     * so the popup is alphabetical, which means parameters are identified by id and never by
     * position.
     */
    private void getParam() {

        String jsonMap = "[{\"id\":1,\"key\":\"Total Billing\"},{\"id\":2,\"key\":\"Number of Bills\"},{\"id\":3,\"key\":\"Total Visits\"},{\"id\":4,\"key\":\"Credits Issued\"},{\"id\":5,\"key\":\"Credits Redeemed\"},{\"id\":6,\"key\":\"Check-in Transactions\"},{\"id\":7,\"key\":\"Credits Issued Transactions\"},{\"id\":8,\"key\":\"Credits Redeemed Transactions\"},{\"id\":9,\"key\":\"Rewards Redeemed Transactions\"},{\"id\":10,\"key\":\"Coupons Redeemed Transactions\"},{\"id\":11,\"key\":\"Promo Redeemed Transactions\"},{\"id\":12,\"key\":\"Rewards Redeemed Billing\"},{\"id\":13,\"key\":\"Coupon Redeemed Billing\"},{\"id\":14,\"key\":\"Promo Redeemed Billing\"},{\"id\":15,\"key\":\"Credits Issued Billing\"},{\"id\":16,\"key\":\"Credits Redeemed Billing\"},{\"id\":17,\"key\":\"Check-in Billing\"},{\"id\":18,\"key\":\"Days Since Last Visit\"},{\"id\":19,\"key\":\"Current Credits\"},{\"id\":20,\"key\":\"Days Since Joining\"},{\"id\":21,\"key\":\"Avg Visits Per Month\"},{\"id\":22,\"key\":\"Avg Billing per Visit\"},{\"id\":23,\"key\":\"App Downloaded\"},{\"id\":24,\"key\":\"First Visit Date\"},{\"id\":25,\"key\":\"Last Visit Date\"},{\"id\":26,\"key\":\"Gender\"}]";
        Type type = new TypeToken<ArrayList<InsiteModelParam>>() {
                }.getType();
        paramList = new Gson().fromJson(jsonMap, type);
        Collections.sort(paramList, new Comparator<InsiteModelParam>() {
            @Override
            public int compare(InsiteModelParam o1, InsiteModelParam o2) {

                return o1.key.compareTo(o2.key);
            }
        });

    }


    public String yesterDayStr;
    public String startDate, endDate;

    private void setEmailAndSegmentData() {


        emailList.clear();
        // Each sub-account becomes an entry. It starts checked if its email matches the login's
        // email, case-insensitively, or if the login is a Merchant.
        for (int a = 0; a < merchantDetails.details.sub_account_listing.size(); a++) {

            EmailListItem model = new EmailListItem();
            model.emailNmae = merchantDetails.details.sub_account_listing.get(a).email;
            boolean dd = false;
            if (merchantDetails.details.email.equalsIgnoreCase(merchantDetails.details.sub_account_listing.get(a).email) || merchantDetails.details.type.equals("Merchant")) {
                dd = true;
            }
            model.cheecked = dd;
            emailList.add(model);
        }

        // A Merchant login also adds its own email, checked, before sorting, so it is ordered
        // among the sub-accounts.
        if (merchantDetails.details.type.equals("Merchant")) {
            EmailListItem model = new EmailListItem(true, merchantDetails.details.email);
            emailList.add(0, model);
        }

        // Sorting is case-insensitive by email text. It runs before "All" is inserted so that
        // "All" stays at index 0.
        Collections.sort(emailList, new Comparator<EmailListItem>() {
            @Override
            public int compare(EmailListItem m, EmailListItem k) {
                return m.emailNmae.compareToIgnoreCase(k.emailNmae);
            }
        });

        // "All" is checked only for Merchant logins, which matches selectedEmail starting as "All"
        // for them.
        EmailListItem model = new EmailListItem(merchantDetails.details.type.equals("Merchant") ? true : false, "All");
        emailList.add(0, model);

        // A non-Merchant login sees its own email dimmed, because the account row ignores its
        // taps.
        if (merchantDetails.details.type.equals("Merchant")) {
            emailTitle.setAlpha(1f);
        } else {
            emailTitle.setText(merchantDetails.details.email);
            emailTitle.setAlpha(0.3f);
        }


    }

    /**
     * The items argument is not read. The check runs on emailList, the list that showEmailPopup
     * passed to the popup.
     */
    @Override
    public void resultList(List<EmailListItem> items) {


        {
            // The serialized list contains the text true only if at least one entry is checked.
            // Otherwise the selection is refused and the results are left as they were.
            if (!new Gson().toJson(emailList).contains("true")) {
                showToast("Please select an account");
            } else {
                setEmail();
                Log.e("selectedEmail", selectedEmail);

                currentPages = 1;
                orderBy = "desc";
                resetData();
            }
        }

    }

    /**
     * s becomes the name of the first checked entry, with "Others" shown as "Campaigns & Customer
     * App", and ss counts the checked entries after it. For example, with a, b and c checked the
     * title reads "a + 2 more".
     */
    private void setEmail() {
        int ss = 0;
        String s = "";
        for (int a = 0; a < emailList.size(); a++) {
            if (emailList.get(a).cheecked) {
                if (s.equals("")) {
                    s = emailList.get(a).emailNmae.equalsIgnoreCase("Others") ? "Campaigns & Customer App" : emailList.get(a).emailNmae;
                } else {
                    ss++;
                }
            }
        }
        // No "false" in the serialized list means every entry, "All" included, is checked, so the
        // query covers all accounts.
        if (!new Gson().toJson(emailList).contains("false")) {
            emailTitle.setText("All");
            selectedEmail = "All";
            mecrchantType = "All";
        } else {
            // When several but not all accounts are checked, only the title changes, and
            // selectedEmail and mecrchantType keep their previous values.
            if (ss > 0) {
                emailTitle.setText(s + " + " + String.valueOf(ss) + " more");
            } else {
                emailTitle.setText(s);
                selectedEmail = s;
                // With one account checked, the type is the login's own type if that account is
                // the login's email, and "Employee" otherwise.
                mecrchantType = merchantDetails.details.email.equals(selectedEmail) ? merchantDetails.details.type : "Employee";
            }
        }
    }

    /**
     * Guards the popup against an empty account list, e.g. a login with no sub-accounts that is
     * not a Merchant.
     */
    private void showEmailPopup() {
        if (emailList.isEmpty()) {
            showToast("No data to show");
            return;
        }
        PopupList popupList = new PopupList(this);
        popupList.listener = this;
        popupList.isChecked = "cheecked";
        popupList.itemTitle = "emailNmae";

        popupList.showMyPopup(emailList, false, "Select Account(s)");

    }

    public void showStartTimePicker() {
        final Calendar cal = Calendar.getInstance();
        // A stored 0 counts as unset and is replaced by the current clock value. The dialog
        // therefore opens at the last chosen start time, or at the present time when none was
        // chosen or the chosen hour or minute was 0.
        if (hour == 0) {
            hour = cal.get(Calendar.HOUR_OF_DAY);
        }
        if (minute == 0) {
            minute = cal.get(Calendar.MINUTE);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
        Log.d("HUUU", "");


        TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int ho, int min) {


                // s2 pads the minute to two digits for starttym. The label is formatted by
                // getFormatedTime from the unpadded values.
                String s = String.valueOf(min);
                String s2 = s.length() == 1 ? "0" + s : s;
                start_date.setText(getFormatedTime(ho + ":" + min + ":00"));
                // Picking a start time clears the results right away. The end time is stored
                // afterwards without a reset unless it is rejected.
                resetData();
                starttym = ho + ":" + s2 + ":00";
                // hour and minute are kept so that the end picker can open just after the start
                // and reject earlier end times.
                minute = min;
                hour = ho;
            }
        };


        // Create the time picker dialog
        CustomTimePickerDialog2 timePickerDialog = new CustomTimePickerDialog2(this,
                timePickerListener, hour, minute,
                false);
        timePickerDialog.setTitle("Choose Start Time:");

        timePickerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        timePickerDialog.getWindow()
                .setBackgroundDrawableResource(
                        android.R.color.transparent);


        timePickerDialog.show();
    }


    public void showStartTimePicker2() {
        final Calendar cal = Calendar.getInstance();

        Log.d("HUUU", "");


        // The end picker opens at the start hour with minute + 1, and its listener compares
        // against hour and minute.
        TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int ho, int min) {

                // The comparison is in minutes since midnight. With a start of 10:30 (630), an end
                // of 10:15 (615) or 10:30 (630) is rejected: the end label and endTym are cleared
                // and the results reset.
                if (ho * 60 + min <= hour * 60 + minute) {
                    end_date.setText("");
                    endTym = "";
                    resetData();
                    showToast("Please enter a valid time");
                    return;
                }

                String s = String.valueOf(min);
                String s2 = s.length() == 1 ? "0" + s : s;

                // hour2 and minute2 record the accepted end time. The start-time click resets them
                // to 0.
                hour2 = ho;
                minute2 = min;
                end_date.setText(getFormatedTime(ho + ":" + min + ":00"));
                endTym = ho + ":" + s2 + ":00";
            }
        };


        // Create the time picker dialog
        CustomTimePickerDialog2 timePickerDialog = new CustomTimePickerDialog2(this,
                timePickerListener, hour, minute + 1,
                false);
        timePickerDialog.setTitle("Choose End Time:");

        timePickerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        timePickerDialog.getWindow()
                .setBackgroundDrawableResource(
                        android.R.color.transparent);


        timePickerDialog.show();
    }

    private void popUpDays() {


        PopupListInactive popupListInactive = new PopupListInactive(this);
        popupListInactive.setCancellable(false);
        popupListInactive.listener = new PopupListInactive.PopupListDone2<EmailListItem>() {

            @Override
            public void resultList2(List<EmailListItem> items) {
                // strd is rebuilt from scratch on every confirmation, so unchecked days drop out.
                strd = "";
                String allNames = "";
                for (int a = 0; a < items.size(); a++) {
                    if (items.get(a).cheecked) {
                        // A checked "All" empties strd, which sends no day filter, and stops the
                        // scan. Because "All" is first in daysList, it wins over any checked
                        // weekdays.
                        if (items.get(a).emailNmae.equalsIgnoreCase("All")) {
                            strd = "";
                            allNames = "All Days";
                            break;
                        } else {
                            // strd becomes a quoted, comma-separated list for the request while
                            // the label stays plain. For example, Monday and Friday give
                            // "'Monday','Friday'" and "Monday,Friday".
                            if (strd.equals("")) {
                                strd = "'" + items.get(a).emailNmae + "'";
                                allNames += items.get(a).emailNmae;
                            } else {
                                strd = strd + ",'" + items.get(a).emailNmae + "'";
                                allNames += "," + items.get(a).emailNmae;
                            }
                        }

                    }
                }
                day_name.setText(allNames);
                resetData();
            }
        };
        popupListInactive.isChecked = "cheecked";
        popupListInactive.itemTitle = "emailNmae";
        popupListInactive.showMyPopup2(daysList, true, "Select Days");


    }

    /**
     * Opens the time-window dialog. It rebinds the start_date and end_date fields to this dialog's
     * views, which the two time pickers then write into.
     */
    private void showCustomTime() {
        Dialog dialog = new Dialog(this);
        // Must call before setting content view
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.popup_time_custom_insite);
        dialog.setCancelable(false);
        TextView send_btn = dialog.findViewById(R.id.send);
        TextView cancel_btn = dialog.findViewById(R.id.cancel);
        start_date = dialog.findViewById(R.id.start_date);
        end_date = dialog.findViewById(R.id.end_date);
        cancel_btn.setOnClickListener(v -> dialog.dismiss());


        // The dialog opens showing the current window, formatted from starttym and endTym.
        start_date.setText(getFormatedTime(starttym));
        end_date.setText(getFormatedTime(endTym));

        // Choosing a new start clears the end label and hour2/minute2, so the end has to be picked
        // again after the start.
        start_date.setOnClickListener(v -> {
            end_date.setText("");
            hour2 = 0;
            minute2 = 0;
            showStartTimePicker();
        });

        // The end picker needs a start time first, because it opens relative to the start and
        // validates against it.
        end_date.setOnClickListener(v -> {
            if (start_date.getText().length() == 0) {
                showToast("Select start time first");
            } else {
                showStartTimePicker2();
            }
        });
        send_btn.setOnClickListener(v -> {
            // Both labels must be filled before the time row shows "start-end". The values
            // themselves were already stored by the pickers.
            if (start_date.getText().toString().equals("") & end_date.getText().toString().equals("")) {
                showToast("Please enter start and end time");
            } else if (start_date.getText().toString().equals("")) {
                showToast("Please enter start time");
            } else if (end_date.getText().toString().equals("")) {
                showToast("Please enter end time");
            } else {
                time.setText(start_date.getText().toString() + "-" + end_date.getText().toString());
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    private void popUpSign() {


        PopupListInactive popupListInactive = new PopupListInactive(this);
        popupListInactive.setCancellable(false);
        popupListInactive.listener = new PopupListInactive.PopupListDone2<CityList>() {

            @Override
            public void resultList2(List<CityList> items) {
                // The selected sign updates the label and selectedSignId, and clears the results
                // for the old sign.
                for (int a = 0; a < items.size(); a++) {
                    if (items.get(a).selected) {
                        sign.setText(items.get(a).name);
                        selectedSignId = String.valueOf(items.get(a).id);
                        resetData();
                    }
                }


            }
        };
        popupListInactive.isChecked = "selected";
        popupListInactive.itemTitle = "name";
        popupListInactive.showMyPopup2(signList, false, "Select Sign");

    }

    private void popUpParam() {

        PopupList popupList = new PopupList(this);
        popupList.listener = new PopupList.PopupListDone<InsiteModelParam>() {
            @Override
            public void resultList(List<InsiteModelParam> items) {
                // The serialized items contain true only when a parameter is selected. The results
                // are cleared before setParam changes the filters.
                if (!new Gson().toJson(items).contains("true")) {
                    showToast("Please Select Parameter");
                } else {
                    resetData();
                    setParam(items);
                }
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "key";

        popupList.showMyPopup(paramList, false, "Select Parameter");

    }
    private void popUpGender() {

        PopupList popupList = new PopupList(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> items) {
                // Refuses to close on an empty choice. Otherwise getselected both returns the
                // gender name and stores its id in selectedSignId.
                if (!new Gson().toJson(items).contains("true")) {
                    showToast("Please Select Parameter");
                } else {
                    resetData();
                    gender_txt.setText(getselected(items));
                }
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";

        popupList.showMyPopup(genDerList, false, "Select Gender");

    }

    /**
     * Returns the first selected entry's name and stores its id as the sign. If nothing is
     * selected it returns "" and leaves selectedSignId unchanged.
     */
    private String getselected(List<CityList> items) {
        for (CityList cityList : items) {
            if (cityList.selected) {
                selectedSignId = String.valueOf(cityList.id);
                return cityList.name;
            }
        }
        return "";
    }

    private void setParam(List<InsiteModelParam> param) {
        // preParamId is the previous parameter id, or 0 when selectedParamId is empty or not
        // numeric.
        int preParamId = 0;
        try {
            preParamId =  Integer.parseInt(selectedParamId);
        } catch (Exception e) {

        }
        for (int a = 0; a < param.size(); a++) {
            if (param.get(a).selected) {

                param_name.setText(param.get(a).key);
                selectedParamId = String.valueOf(param.get(a).id);

                // Parameters in CI_MI_PARAMETER_VALUE lock the date, time and day filters (false).
                // All others unlock them (true).
                if (App.isNumber(selectedParamId)) {
                    if (Constants.CI_MI_PARAMETER_VALUE.contains(selectedParamId)) {
                        manageSelectability(false, preParamId);
                    } else {
                        manageSelectability(true, preParamId);
                    }
                }
            }
        }
    }

    /**
     * b true means the date, time and day filters are usable. Besides the layouts, it also resets
     * the sign, value and gender state for the new parameter.
     */
    void manageSelectability(Boolean b, int preParamId) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // A locked parameter that is also in CI_MI_PARAMETER_VALUE_EX gets its value fixed at "0"
        // and its sign fixed at ">" (id 1), so it is queried as greater than zero.
        if (!b && Constants.CI_MI_PARAMETER_VALUE_EX.contains(selectedParamId)) {
            count.setEnabled(false);
            count.setText("0");

            sign.setEnabled(false);
            sign.setAlpha(0.4f);
            signList.get(0).selected = true;
            sign.setText(">");
            signList.get(1).selected = false;
            signList.get(2).selected = false;
            selectedSignId = "1";
        } else {
            sign.setAlpha(1f);


            count.setEnabled(true);

            sign.setEnabled(true);

        }
        // Parameter 26 hides the sign row and shows the gender row with nothing selected.
        // selectedSignId becomes "", so getData and saveParam refuse until a gender is picked.
        if (selectedParamId.equals("26")) {

            sign_lay.setVisibility(View.GONE);
            selectedSignId ="";
            signList.get(0).selected = false;
            signList.get(1).selected = false;
            signList.get(2).selected = false;
            genDerList.get(0).selected = false;
            genDerList.get(1).selected = false;
            genDerList.get(2).selected = false;
            gender_txt.setText("");
            gender_lay.setVisibility(View.VISIBLE);
        } else {
            // Any other parameter resets the sign to ">" (id 1), even when the previous parameter
            // used another sign.
            signList.get(0).selected = true;
            sign.setText(">");
            signList.get(1).selected = false;
            signList.get(2).selected = false;
            selectedSignId = "1";
            sign_lay.setVisibility(View.VISIBLE);
            gender_lay.setVisibility(View.GONE);
        }


        // Walks layoutLists in order. Index 0 is the date picker, and the other entries are
        // scanned for TextView children.
        for (int a = 0; a < layoutLists.size(); a++) {
            if (a == 0) {
                // A locked parameter in CI_MI_PARAMETER_VALUE_EX keeps the date picker active,
                // reset to "Yesterday". Other locked parameters show "N/A" with the range fixed at
                // yesterday.
                if (!b) {

                    if (Constants.CI_MI_PARAMETER_VALUE_EX.contains(selectedParamId)) {
                        date.setEnabled(true);
                        date.setAlpha(1f);
                        date.setText("Yesterday");
                        date.setToDefaultDate();
                    } else {
                        date.setEnabled(false);
                        date.setAlpha(0.4f);
                        date.setText("N/A");
                        startDate = endDate = yesterDayStr;
                        date.setToDefaultDate();
                    }
                } else {
                    date.setEnabled(true);
                    date.setAlpha(1f);
                }
            } else {
                for (int k = 0; k < layoutLists.get(a).getChildCount(); k++) {
                    if (layoutLists.get(a).getChildAt(k) instanceof TextView) {
                        if (!b) {
                            // When locked, the range returns to yesterday, and the time or day row
                            // is disabled and its text set to "N/A".
                            startDate = endDate = yesterDayStr;
                            date.setToDefaultDate();
                            layoutLists.get(a).setEnabled(false);
                            layoutLists.get(a).setAlpha(0.4f);
                            TextView txt = (TextView) layoutLists.get(a).getChildAt(k);
                            txt.setText("N/A");
                        } else {

                            date.setEnabled(true);
                            date.setAlpha(1f);

                            layoutLists.get(a).setEnabled(b);
                            TextView txt = (TextView) layoutLists.get(a).getChildAt(k);
                            layoutLists.get(a).setAlpha(b ? 1f : 0.4f);
                            // When unlocked, a row that still shows "N/A" is restored. The day row
                            // becomes "All Days" with every entry checked and strd emptied, and
                            // the time row is cleared along with starttym and endTym.
                            if (txt == day_name && txt.getText().toString().trim().equals("N/A")) {
                                day_name.setText("All Days");
                                for (int p = 0; p < daysList.size(); p++) {
                                    daysList.get(p).cheecked = true;
                                }
                                strd = "";
                            } else if (txt == time && txt.getText().toString().trim().equals("N/A")) {
                                time.setText("");
                                starttym = "";
                                endTym = "";
                            }
                            // A date picker left at "N/A" by a locked parameter goes back to
                            // "Yesterday" with yesterday as both ends.
                            if (date.getTxt().equals("N/A")) {
                                date.setText("Yesterday");
                                startDate = endDate = yesterDayStr;
                                isHaveCustomeDate = false;
                                startDate = endDate = yesterDayStr;
                            }
                        }
                    }
                }
            }
        }


    }






    /**
     * After a 200 ms delay it clears the rows, shows the empty view and calls getData. Callers set
     * currentPages to 1 first, so the load starts at page 1.
     */
    private void sortData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                adapter.removeItems();
                countOfItem.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);

                getData();
            }
        }, 200);
    }


    /**
     * Requests page currentPages with the current filters. The adapter also calls it for later
     * pages, and the new rows are appended to the existing ones.
     */
    public void getData() {

        // The follow-on buttons stay disabled during the request and are re-enabled only when a
        // page returns rows and the permissions allow it.
        sku_btn.setEnabled(false);
        sku_btn.setAlpha(0.4f);
        send_ic_btn.setEnabled(false);
        send_ic_btn.setAlpha(0.4f);


        // These checks match saveParam, so a filter that cannot be loaded cannot be saved either.
        if (selectedParamId.equals("")) {
            showToast("Please select a parameter");
            return;
        } else if (count.getText().toString().trim().equals("")) {
            showToast("Please enter a value");
            return;
        } else if (!selectedParamId.equals("26") && (selectedSignId.equals("2") || selectedSignId.equals("3")) && count.getText().toString().trim().equals("0")) {
            showToast("Parameter must be greater than 0");
            return;
        } else if (!selectedParamId.equals("26") && selectedSignId.equals("2") && count.getText().toString().trim().equals("1")) {
            showToast("Parameter cannot be less than 1");
            return;
        }
        else if (selectedParamId.equals("26") && selectedSignId.equals("")) {

            // Parameter 26 needs a gender, because the gender id is sent as the sign.
            showToast("Please select a gender");

            return;
        }

        String  memberTypeId = App.getMemberTypeId(memberType);
        String  visitorsTypeId = App.getVisitorsTypeId(visitorType);


        showDialog(this);
        // Merchant logins send mecrchantType and other logins send "Employee". The page number
        // goes through changeToString, and the sort order comes from orderBy.
        new ApiManager().service.getInsightData(selectedEmail, merchantDetails.details.type.equals("Merchant") ? mecrchantType : "Employee", merchantDetails.details.merchantID, startDate, endDate, starttym, endTym, strd, selectedParamId, count.getText().toString().trim(), selectedSignId, changeToString(currentPages), orderBy, memberTypeId, visitorsTypeId).enqueue(new Callback<CustomerInsightModel>() {
            @Override
            public void onResponse(Call<CustomerInsightModel> call, retrofit2.Response<CustomerInsightModel> response) {
                hideDialog();

                checkbox_per.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    // When the body reports an error, its message replaces the empty-view prompt
                    // and no rows are added.
                    if (response.body().getError()) {
                        empty_view.setText(response.body().getMsg());
                        countOfItem.setVisibility(View.GONE);
                        checkbox_per.setVisibility(View.GONE);
                        hideDialog();

                    } else {
                        // total_users has to be an integer string, otherwise parseInt throws here.
                        // It is set before addItems, which shows it as the total.
                        totalUser = Integer.parseInt(response.body().getTotal_users());
                        adapter.addItems(response.body().getResponse());
                        countOfItem.setVisibility(View.VISIBLE);
                        totalAudience = response.body().getTarget_audience();
                        dndUserCount = response.body().getDnd_user_count();

                        // The page count assumes 100 rows per page. For example, "250" gives 2.5,
                        // which rounds up to 3 pages, and "0" gives 0.
                        totalNumberOfPages = (int) Math.ceil((Double.valueOf(response.body().getTotal_users()))/100);
                        if (response.body().getResponse().size() > 0) {
                            checkbox_per.setVisibility(View.GONE);
                            empty_view.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);


                            // SKU needs the sku_permission permission and a specific account. It
                            // stays disabled while "all" is selected.
                            if (merchantDetails.details.permission.contains("sku_permission") && !selectedEmail.equalsIgnoreCase("all")) {
                                sku_btn.setEnabled(true);
                                sku_btn.setAlpha(1f);
                            } else {
                                sku_btn.setEnabled(false);
                                sku_btn.setAlpha(0.4f);
                            }


                            // The campaign button needs the bulk_sms permission.
                            if (merchantDetails.details.permission.contains("bulk_sms")) {
                                send_ic_btn.setEnabled(true);
                                send_ic_btn.setAlpha(1f);
                            } else {
                                send_ic_btn.setEnabled(false);
                                send_ic_btn.setAlpha(0.4f);
                            }


                        } else {
                            empty_view.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            checkbox_per.setVisibility(View.GONE);


                        }
                    }

                    hideDialog();
                } else {
                    showMyError();
                    hideDialog();
                }


                // Both callbacks clear these flags, so the sort icon and Go work again after any
                // result, error or failure.
                isClicked = false;
                isSorted = false;

            }


            @Override
            public void onFailure(Call<CustomerInsightModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
                checkbox_per.setVisibility(View.GONE);

                isClicked = false;
                isSorted = false;
            }
        });
    }


    /**
     * Places the call only when CALL_PHONE is granted, and returns silently otherwise.
     */
    public void callAction(String sessionPhoneno) {
        Intent calling = new Intent(Intent.ACTION_CALL);

        calling.setData(Uri.parse("tel:" + sessionPhoneno));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            startActivity(calling);
        }
    }

    /**
     * Below API 23 the permission is granted at install. From API 23 on it requests CALL_PHONE
     * with request code 1 and returns false, and the call then continues in
     * onRequestPermissionsResult.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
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
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request in isPermissionGranted. When it is granted, the number stored
        // in phno by the row's call button is dialled.
        if (requestCode == 1) {

            // If request is cancelled, the result arrays are empty.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                callAction(phno);
            }
        }
    }


    /**
     * Validates the filter exactly as getData does, then asks for a segment name and description
     * before saving.
     */
    private void saveParam() {
        if (selectedParamId.equals("")) {
            showToast("Please select a parameter");
            return;
        } else if (count.getText().toString().trim().equals("")) {
            showToast("Please enter a value");
            return;
        } else if (!selectedParamId.equals("26") && (selectedSignId.equals("2") || selectedSignId.equals("3")) && count.getText().toString().trim().equals("0")) {
            showToast("Parameter must be greater than 0");
            return;
        } else if (!selectedParamId.equals("26") && selectedSignId.equals("2") && count.getText().toString().trim().equals("1")) {
            showToast("Parameter cannot be less than 1");
            return;
        }
        else if (selectedParamId.equals("26") && selectedSignId.equals("")) {
            showToast("Please select gender");
            return;
        }



        Dialog dialog = new Dialog(this);
        // Must call before setting content view
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.confirm_save_ci);
        dialog.setCancelable(false);
        TextView send_btn = dialog.findViewById(R.id.send);
        TextView cancel_btn = dialog.findViewById(R.id.cancel);
        // start_date and end_date are reused here for the name and description inputs, so after
        // this they point at this dialog's views.
        start_date = dialog.findViewById(R.id.start_date);
        end_date = dialog.findViewById(R.id.end_date);
        cancel_btn.setOnClickListener(v -> dialog.dismiss());


        send_btn.setOnClickListener(v -> {
            if (start_date.getText().toString().equals("")) {
                showToast("Please enter a segment name");
            } else if (end_date.getText().toString().equals("")) {
                showToast("Please enter segment description");
            } else {
                dialog.dismiss();
                sendapiCall(start_date.getText().toString(), end_date.getText().toString());
            }
        });


        dialog.show();
    }

    /**
     * Wraps the current filter in one MultiParamApiSubModel of type "1" inside param_list,
     * serializes it with Gson and sends it along with the name and description.
     */
    private void sendapiCall(String saveName, String descr) {
        showDialog(this, "Saving Structure..");


        MultiParamApiModel model = new MultiParamApiModel();

        MultiParamApiSubModel subModel = new MultiParamApiSubModel();
        subModel.start_date = startDate;
        subModel.end_date = endDate;
        subModel.min_value = count.getText().toString().trim();
        subModel.parameter = selectedParamId;
        subModel.sign = selectedSignId;
        subModel.type = "1";
        subModel.day = strd;
        subModel.start_time = starttym;
        subModel.end_time = endTym;


        model.param_list.add(subModel);

        String SS = new Gson().toJson(model);


        // "All" saves under the login's email. A Merchant login sends "Merchant" when all accounts
        // are selected and mecrchantType otherwise, and every other login sends "Employee".
        new ApiManager().service.saveInsightStructure(selectedEmail.equals("All") ? merchantDetails.details.email : selectedEmail, merchantDetails.details.merchantID, merchantDetails.details.type.equals("Merchant") ? mecrchantType.equals("All") ? "Merchant" : mecrchantType : "Employee", "MultiPara", SS, saveName, descr, "0").enqueue(new Callback<ResendOTPModel>() {
            @Override
            public void onResponse(Call<ResendOTPModel> call, retrofit2.Response<ResendOTPModel> response) {


                hideDialog();
                if (response.isSuccessful()) {
                    showToast(response.body().msg);
                } else {
                    showMyError();
                }


            }


            @Override
            public void onFailure(Call<ResendOTPModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    /**
     * Returns the screen to the state before Go: no rows, the prompt text, no count and disabled
     * follow-on buttons. The filters themselves are kept.
     */
    public void resetData() {
        adapter.removeItems();
        empty_view.setText("Please select a parameter and tap on Go");
        empty_view.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        checkbox_per.setVisibility(View.GONE);
        countOfItem.setText("");
        countOfItem.setVisibility(View.GONE);

        send_ic_btn.setEnabled(false);
        send_ic_btn.setAlpha(0.4f);

        sku_btn.setEnabled(false);
        sku_btn.setAlpha(0.4f);


    }


    /**
     * Shows customer rows from the activity's list. Binding the last row can trigger the next page
     * through getData.
     */
    public class InsiteAdapter extends RecyclerView.Adapter {

        Context context;
        List<Response> list = new ArrayList<>();
        boolean isClickeed = false;
        /**
         * The list size when the last page request fired. It is -1 after removeItems, so the next
         * last-row bind can request again.
         */
        int lastRequestedSize = -1;

        public InsiteAdapter(Context context, List<Response> response) {
            this.context = context;
            this.list = response;
        }

        public void addItems(List<Response> responses) {
            Log.d("Hhbhfsfhhfs", "" + responses.size());
            Log.d("HhbhfsfhhfsGG", "" + list.size());
            // size is taken before appending so that only the new range is announced to the
            // RecyclerView.
            int size = list.size();
            list.addAll(responses);


            // The FULL_FIGURE setting chooses between App.getCurrencyStyle and
            // App.getFormattedString for both numbers of "Showing x/y".
            if (App.getBoolean(Constants.FULL_FIGURE)) {
                countOfItem.setText("Showing " + App.getCurrencyStyle(changeToString(list.size())) + "/" + App.getCurrencyStyle((changeToString(totalUser))));
            } else {
                countOfItem.setText("Showing " + App.getFormattedString(changeToString(list.size())) + "/" + App.getFormattedString((changeToString(totalUser))));
            }
            notifyItemRangeInserted(size, responses.size());

            Log.d("HhbhfsfhhfsLL", "" + list.size());
        }

        /**
         * Clears the shared list and resets lastRequestedSize so paging starts fresh for the next
         * query.
         */
        public void removeItems() {
            int size = list.size();
            list.clear();
            lastRequestedSize = -1;
            notifyItemRangeRemoved(0, size);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bithday_item, viewGroup, false);
            return new ViewHolderItemNew(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // Reaching the last row loads the next page
            if (i == list.size() - 1 && list.size() != lastRequestedSize) {
                // Example: with 100 rows from page 1, binding row 99 records 100 and moves to page
                // 2. Binding row 99 again does not request again. If totalNumberOfPages is 1,
                // currentPages still becomes 2 but no request is made.
                lastRequestedSize = list.size();
                currentPages++;
                if (totalNumberOfPages >= currentPages) {
                    Log.d("Hhbhfsfhhfs", "" + currentPages);
                    getData();
                }
            }
            ViewHolderItemNew holder = (ViewHolderItemNew) viewHolder;
            Response responseItem = list.get(i);
            holder.name.setText(responseItem.getName());
            holder.mobile.setTextColor(context.getResources().getColor(R.color.linkClor));
            holder.mobile.setText("+" + list.get(i).getCountry_code() + "-" + list.get(i).getMobile());
            // For parameters in CI_MI_PARAMETER_VALUE the value column is shown only for parameter
            // 19 and left blank otherwise. All other parameters always show it.
            if (Constants.CI_MI_PARAMETER_VALUE.contains(selectedParamId)) {


                if (!selectedParamId.equals("19")) {
                    holder.date.setText("");
                } else {

                    if (App.getBoolean(Constants.FULL_FIGURE)) {
                        holder.date.setText(App.getCurrencyStyle(list.get(i).getValue()));
                    } else {
                        holder.date.setText(App.getFormattedString(list.get(i).getValue()));
                    }
                }

            } else {
                if (App.getBoolean(Constants.FULL_FIGURE)) {
                    holder.date.setText(App.getCurrencyStyle(list.get(i).getValue()));
                } else {
                    holder.date.setText(App.getFormattedString(list.get(i).getValue()));
                }
            }

            holder.mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens HomeNew2 for this customer. isClickeed ignores further taps for 1200
                    // ms so only one screen opens.
                    if (!isClickeed) {
                        isClickeed = true;
                        Intent intent = new Intent(context, HomeNew2.class);
                        intent.putExtra("mobNo", list.get(i).getMobile());
                        intent.putExtra("country", list.get(i).getCountry_code());
                        startActivity(intent);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isClickeed = false;
                            }
                        }, 1200);

                    }
                }
            });


            holder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // phno is stored before the permission check so that
                    // onRequestPermissionsResult can dial it once permission is granted.
                    phno = "+" + responseItem.getCountry_code() + responseItem.getMobile();
                    if (isPermissionGranted()) {
                        String session = "+" + responseItem.getCountry_code() + responseItem.getMobile();
                        callAction(session);
                    }

                }
            });

            holder.wapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a chat with the customer's number through WhatsAppOpener, with empty
                    // message text.
                    WhatsAppOpener.openWhatsapp("https://api.whatsapp.com/send?phone=+" + responseItem.getCountry_code() + responseItem.getMobile() + "&text=", "", InsightNew.this);
                }
            });

            holder.msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens an SMS app addressed to the customer's number.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("sms:" + "+" + responseItem.getCountry_code() + responseItem.getMobile()));
                    startActivity(intent);

                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }


        /**
         * Caches the row's views so onBindViewHolder can fill them and attach the call, chat and
         * message actions.
         */
        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            TextView name, mobile, date;
            LinearLayout mainlay, call, wapp, msg;


            public ViewHolderItemNew(View x) {
                super(x);

                mobile = x.findViewById(R.id.insight_mobile);
                name = x.findViewById(R.id.insight_name);
                date = x.findViewById(R.id.date);
                call = x.findViewById(R.id.call);
                msg = x.findViewById(R.id.msg);
                wapp = x.findViewById(R.id.wapp);

                mainlay = x.findViewById(R.id.mainlay);
            }
        }

    }


}
