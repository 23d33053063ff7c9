/*
 * Shows a merchant's advanced overview figures in two pager tabs, one for the last month and one
 * for the lifetime totals. On create it reads the stored user login and builds two selection
 * lists, the accounts to include and the member types. It then requests the lifetime figures. A
 * successful lifetime response starts the monthly request, and the monthly response or its server
 * error builds the pager. Each response is turned into eight titled sections of label and value
 * rows, kept in public static lists together with a date string for each period. Picking accounts
 * or member types in a popup restarts the same request chain.
 */
package com.valteto.merchant.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.adapter.AdvanceOverviewAdapter;
import com.valteto.merchant.fragments.AdvOverviewLIfetime;
import com.valteto.merchant.fragments.AdvaOverviewMonth;
import com.valteto.merchant.models.AdvOverviewSubModel;
import com.valteto.merchant.models.AdvanceOverviewModel;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.SEgmentCalSubModel;
import com.valteto.merchant.models.SegmentCalMainModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Both network callbacks write into the static lists and date strings below, and evaluateTab
 * builds a new pager adapter each time the monthly step ends. A refresh therefore replaces
 * everything the tabs show.
 */
public class AdvanceOverview extends BaseActivity {

    ImageView back;
    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Lifetime and monthly sections, one entry per section in a fixed order of eight. They are
     * public static so other classes can read them without a reference to this activity. They are
     * reassigned to new lists on every refresh, so a reference taken earlier keeps pointing at the
     * old, cleared list.
     */
    public static List<SegmentCalMainModel> dataCalculatedList = new ArrayList<>();
    public static List<SegmentCalMainModel> dataCalculatedListMonthly = new ArrayList<>();

    /**
     * Monthly period label made by setLastDayOfMonthDuration. updateLifedate holds the lifetime
     * response date exactly as the server sent it, with no formatting.
     */
    public static String updatedMonthdate = "";
    public static String updateLifedate = "";
    /**
     * Member-type choices shown in the segment popup. Their selected flags are the state that
     * getSelectedMember reads when building a request.
     */
    List<CityList> itemsServer = new ArrayList<>();



    //for the pager
    OverViewPagerAdapterTemp adapter;
    AdvanceOverviewAdapter adapter2;
    LinearLayoutManager layoutManager;

    //trends purposes
    TextView emailTitle,classTxt;

    /**
     * When true, both getFormattedString overloads skip the K/M/B shortening and return the full
     * grouped figure from getCurrencyStyle. Nothing in this class assigns it.
     */
    boolean istoCheck = false;

    /**
     * Account choices for the email popup. Index 0 is always the "All" entry, and every other
     * entry carries an email and a cheecked flag.
     */
    List<EmailListItem> emailList = new ArrayList<>();

    /**
     * Replaced in onCreate by the login parsed from stored JSON. Most methods read details.type,
     * details.email, details.merchantID and details.sub_account_listing from it, so details must
     * be present.
     */
    UserLogin merchantDetails = new UserLogin();

    LinearLayout emailLay,segmentLay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_adv_overview);

        // These two views must be found before mapAllViews runs, because mapAllViews adds tabs to
        // tabLayout and attaches a listener to viewPager.
        tabLayout = findViewById(R.id.overview_tab);
        viewPager = findViewById(R.id.overview_pager);


          // Must run before setEmailAndSegmentData and setEmailAlpha, which read details.type and
          // the sub-account list from this object.
          merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);

        // Order matters here. mapAllViews binds emailTitle, classTxt, segmentLay, emailLay and
        // back. The steps after it write to or attach listeners on those views, so they would fail
        // if run earlier.
        mapAllViews();
        setEmailAndSegmentData();
        setCLickListener();

        // The first item starts selected, so the first request goes out with the section value
        // "All Members". Example: only "Both" selected makes getSelectedMember(true) return its
        // section, "All Members".
        CityList cityListItem3 = new CityList();
        cityListItem3.id = 0;
        cityListItem3.name = "Both";
        cityListItem3.section = "All Members";
        cityListItem3.selected = true;


        CityList cityListItem = new CityList();
        cityListItem.id = 1;
        cityListItem.name = "One Time Visitors";
        cityListItem.section = "One Visit Members";
        cityListItem.selected = false;

        CityList cityListItem2 = new CityList();
        cityListItem2.id = 1;
        cityListItem2.name = "Repeat Visitors";
        cityListItem2.section = "Regular Members";
        cityListItem2.selected = false;

        // List order decides the popup order, and it also decides which selected item's name or
        // section getSelectedMember reports first.
        itemsServer.add(cityListItem3);
        itemsServer.add(cityListItem);
        itemsServer.add(cityListItem2);


        // Only the member-type list is passed here. Confirming the popup goes through
        // applyFilter1, which refreshes the label and refetches.
        segmentLay.setOnClickListener(v -> {
            showSegmentPopup(itemsServer);
        });


        // Starts the lifetime request. The monthly request and the pager setup follow from its
        // response, so the tabs stay empty until both calls have returned.
        getData();
        setEmailAlpha();

    }

    /**
     * A merchant account is the only type whose email header opens the account popup, as
     * setCLickListener shows. Other types see the header at 0.3 opacity.
     */
    void setEmailAlpha(){
        if (merchantDetails.details.type.equals("Merchant")){
            emailTitle.setAlpha((float) 1.0);
        } else {
            emailTitle.setAlpha((float) 0.3);
        }
    }


    /**
     * Shows the member types in a PopupList and hands the returned list to applyFilter1. The
     * parameter is named emailList but receives itemsServer, not the email field.
     */
    private void showSegmentPopup(List<CityList> emailList) {
        PopupList popupList = new PopupList(AdvanceOverview.this);
        popupList.listener = resultList -> {
            applyFilter1(resultList);
        };

        // These strings are the names of the CityList fields that hold the check state and the
        // label. Renaming those fields would leave these strings out of step.
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";

        popupList.showMyPopup(
                emailList,
                false,
                "Select Member Type"
        );
    }



    /**
     * Builds a fresh pager adapter and attaches the tab listener. It runs after the monthly step,
     * whether that step succeeded or got a server error, and a request failure skips it.
     */
    private void evaluateTab() {


        // The page count is the number of tabs that mapAllViews added, which is two, matching the
        // two positions OverViewPagerAdapterTemp.getItem handles.
        adapter = new OverViewPagerAdapterTemp(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // Keeps the page in step with the tab already selected, so a rebuild after a refresh does
        // not jump back to the first page.
        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
        // Runs here, after the tabs exist, because changeTabsFont walks the tab views that are
        // present at the time it is called.
        changeTabsFont();




        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    viewPager.setCurrentItem(tab.getPosition());
                }catch (Exception ex){
                    // Falls back to the first page, "Last Month", if setting the selected position
                    // throws.
                    viewPager.setCurrentItem(0);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }



    /**
     * Handles the member-type popup result. At least one item must be selected before the label is
     * updated and both requests are run again.
     */
    private void applyFilter1(List<CityList> data) {
        boolean isSelected = false;
        // The whole list is serialized to JSON, and the text is searched for "true" to find any
        // selected item, instead of checking each flag in turn.
        String isM = new Gson().toJson(data);
        if (isM.contains("true")) {
            isSelected = true;
        }

        if (!isSelected) {
            showToast("Please select an account");
        } else {
            // The label uses names, not sections. Example: "Both" and "One Time Visitors" both
            // selected gives "Both + 1 more".
            classTxt.setText(getSelectedMember(false));
            getData();
        }

    }






    /**
     * Rebuilds emailList from the login. A merchant gets every sub-account checked plus its own
     * email. Any other type gets only the sub-account whose email matches its own checked.
     */
    private void setEmailAndSegmentData() {
        emailList.clear();

        for (int i = 0; i < merchantDetails.details.sub_account_listing.size(); i++) {
            EmailListItem emailItem = new EmailListItem();
            emailItem.emailNmae = merchantDetails.details.sub_account_listing.get(i).email;
            // The email match ignores case, and for a merchant every entry is checked no matter
            // what the email is.
            if (merchantDetails.details.email.equalsIgnoreCase(merchantDetails.details.sub_account_listing.get(i).email) || merchantDetails.details.type.equals("Merchant")) {
                emailItem.cheecked = true;
            } else {
                emailItem.cheecked = false;
            }

            emailList.add(emailItem);
        }

        if (merchantDetails.details.type.equals("Merchant")) {
            // The merchant's own email is added only for the merchant type, and it is added before
            // sorting so it takes its alphabetical place.
            emailList.add(0, new EmailListItem(true, merchantDetails.details.email));
        }

        // The sort ignores case and runs before "All" is inserted, so "All" is never moved away
        // from index 0.
        Collections.sort(emailList, new Comparator<EmailListItem>() {
            @Override
            public int compare(EmailListItem a, EmailListItem b) {
                return a.emailNmae.compareToIgnoreCase(b.emailNmae);
            }
        });

        // "All" starts checked only for a merchant. For other types it stays unchecked, so
        // getSelectedEmailList then returns that user's own email.
        emailList.add(0, new EmailListItem(
                merchantDetails.details.type.equals("Merchant") ? true : false,
                "All"
        ));

        // The header matches the initial selection: "All" for a merchant, whose entries are all
        // checked, otherwise the user's own email.
        if (merchantDetails.details.type.equals("Merchant")) {
            emailTitle.setText("All");
        } else {
            emailTitle.setText(merchantDetails.details.email);

        }

    }

    /**
     * Opens the account popup over emailList and sends the confirmed result to applyFilter.
     * setCLickListener calls it only for a merchant.
     */
    private void preparePopup(List<EmailListItem> emailList) {
        PopupList popupList = new PopupList(AdvanceOverview.this);
        popupList.listener = resultList -> {
            applyFilter(resultList);
        };

        // Like the member popup, these strings are the EmailListItem field names, including their
        // spelling, that hold the check flag and the label.
        popupList.isChecked = "cheecked";
        popupList.itemTitle = "emailNmae";

        popupList.showMyPopup(
                emailList,
                false,
                "Select Account"
        );
    }


    /**
     * The check serializes the emailList field, not the data argument, so a selection counts only
     * as far as it shows up in that field. It then updates the header and refetches.
     */
    private void applyFilter(List<EmailListItem> data) {
        boolean isSelected = false;
        String isM = new Gson().toJson(emailList);
        if (isM.contains("true")) {
            isSelected = true;
        }

        if (!isSelected) {
            showToast("Please select an account");
        } else {
            emailTitle.setText(getSelectedEmail());
            getData();
        }

    }


    /**
     * Builds the header text. The first checked entry's name is used, followed by how many more
     * are checked. Example: "a" and "b" checked, others not, gives "a + 1 more".
     */
    public String getSelectedEmail() {
        int count = 0;
        String selected = "";

        boolean allSelected = false;

        for (int i = 0; i < emailList.size(); i++) {
            if (emailList.get(i).cheecked) {
                if (selected.equals("")) {
                    selected = emailList.get(i).emailNmae;
                } else {
                    count++;
                }
            }

        }  //for

        // When no entry in the serialized list has a false flag, every entry is checked and the
        // result is "All" instead of the first name.
        String isM = new Gson().toJson(emailList);
        if (isM.contains("false")) {
            allSelected = false;
        } else {
            allSelected = true;
        }

        if (allSelected) {
            return "All";
        } else {
            if (count > 0) {
                return selected + " + " + String.valueOf(count) + " more";
            } else {
                return selected;
            }

        }

    }


    /**
     * Builds the email parameter for both requests. It is "All" when every entry is checked, one
     * name when only one is checked, and otherwise the checked names joined by commas in list
     * order.
     */
    public String getSelectedEmailList() {
        int count = 0;
        String selected = "";

        boolean allSelected = false;

        String allSelectedItem = "";

        for (int i = 0; i < emailList.size(); i++) {
            if (emailList.get(i).cheecked) {
                if (selected.equals("")) {
                    selected = emailList.get(i).emailNmae;
                } else {

                    count++;

                    // The first extra match starts the joined string from the first name. Example:
                    // a, b, c checked with others not gives "a,b" and then "a,b,c".
                    if (count == 1) {
                        allSelectedItem = selected + "," + emailList.get(i).emailNmae;
                    } else {
                        allSelectedItem = allSelectedItem + "," + emailList.get(i).emailNmae;

                    }

                }
            }

        }  //for

        // The serialized list is checked the same way as in getSelectedEmail, so any unchecked
        // entry prevents the "All" result.
        String isM = new Gson().toJson(emailList);
        if (isM.contains("false")) {
            allSelected = false;
        } else {
            allSelected = true;
        }

        if (allSelected) {
            return "All";
        } else {
            if (count > 0) {
                return allSelectedItem;
            } else {
                return selected;
            }

        }

    }


    /**
     * Returns either the section or the name of the first selected member type, following the
     * order of itemsServer. getData passes true to get the section, and the label uses false to
     * get the name.
     */
    public String getSelectedMember(boolean isSectionId) {
        int count = 0;
        String selected = "";

        boolean allSelected = false;

        for (int i = 0; i < itemsServer.size(); i++) {
            if (itemsServer.get(i).selected) {
                if (selected.equals("")) {
                    if (isSectionId) selected = itemsServer.get(i).section;
                    else
                        selected = itemsServer.get(i).name;
                } else {
                    count++;
                }
            }

        }  //for

        // Only when all three types are selected does this return "All Members", whichever of
        // section or name was asked for.
        String isM = new Gson().toJson(itemsServer);
        if (isM.contains("false")) {
            allSelected = false;
        } else {
            allSelected = true;
        }

        if (allSelected) {
            return "All Members";
        } else {
            if (count > 0) {
                return selected + " + " + String.valueOf(count) + " more";
            } else {
                return selected;
            }

        }

    }







    /**
     * Binds the header views and adds two tabs. "Last Month" is index 0 and "Lifetime" is index 1,
     * which match positions 0 and 1 in OverViewPagerAdapterTemp.getItem.
     */
    @Override
    public void mapAllViews() {
        super.mapAllViews();
        back = findViewById(R.id.banck);
        emailTitle = findViewById(R.id.trend_email_head);
        segmentLay = findViewById(R.id.member_lay);
        emailLay = findViewById(R.id.trend_email_lay);
        classTxt =findViewById(R.id.merber_head);

        tabLayout.addTab(tabLayout.newTab().setText("Last Month"));
        tabLayout.addTab(tabLayout.newTab().setText("Lifetime"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Keeps the tab highlight in step when the user swipes the pager, while the listener in
        // evaluateTab covers the other direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    public void setCLickListener() {
        super.setCLickListener();
        back.setOnClickListener(view -> onBackPressed());
        emailLay.setOnClickListener(view -> {

            // Non-merchant users can tap the header, but no popup opens, so their account filter
            // stays fixed to their own email.
            if (merchantDetails.details.type.equals("Merchant")) {
                preparePopup(emailList);
            }

        });
    }


    /**
     * Lifetime request. It clears the lifetime list, sends the merchant id, the joined emails and
     * the member section, and shows a dialog that every callback path hides.
     */
    void getData() {
        dataCalculatedList.clear();

        String merchantId = merchantDetails.details.merchantID;
        // The email and section values are read from the current selection flags at call time, so
        // popups must update those flags before calling this.
        String email = getSelectedEmailList();
        String memberTypeName = classTxt.getText().toString().trim();
        String sectionId = getSelectedMember(true);


        showDialog(AdvanceOverview.this);
        Call<AdvanceOverviewModel> call = new ApiManager().service.getAdvanceOverviewData(merchantId, email, sectionId);
        call.enqueue(new retrofit2.Callback<AdvanceOverviewModel>() {
            @Override
            public void onResponse(Call<AdvanceOverviewModel> call, Response<AdvanceOverviewModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // On success the sections are built, which also starts the monthly request,
                    // and then the raw response date is stored.
                    if (!response.body().getError()) {
                        prepareCalculatedDataList(response.body().getData());
                        updateLifedate = response.body().getDate();
                    } else {
                        // A server error flag closes this screen. The toast is posted to the
                        // handler so it runs after onBackPressed returns rather than inside it.
                        onBackPressed();
                        new Handler().postDelayed(() -> showToast("Advanced Overview data will be available from next month"), 10);
                    }
                } else {
                    // A non-success HTTP status shows an error and also leaves the screen, without
                    // trying the monthly request.
                    showMyError();
                    onBackPressed();
                }
            }


            @Override
            public void onFailure(Call<AdvanceOverviewModel> call, Throwable t) {
                // A failed request leaves the screen, so the monthly request and pager setup never
                // run for this refresh.
                showApiFailure();
                hideDialog();
                onBackPressed();
            }
        });

    }


    /**
     * Monthly request, sent with the same merchant, emails and section as the lifetime one. It is
     * only started from prepareCalculatedDataList, so it always follows a successful lifetime
     * response.
     */
    void getData4Month() {
        dataCalculatedListMonthly.clear();
        String merchantId = merchantDetails.details.merchantID;
        String email = getSelectedEmailList();
        String sectionId = getSelectedMember(true);
        String memberTypeName = classTxt.getText().toString().trim();

        showDialog(AdvanceOverview.this);
        // A different endpoint is used for the monthly figures, but its response model is the same
        // as the lifetime one and is parsed the same way.
        Call<AdvanceOverviewModel> call = new ApiManager().service.getAdvanceOverviewDataMOnthly(merchantId, email, sectionId);
        call.enqueue(new retrofit2.Callback<AdvanceOverviewModel>() {
            @Override
            public void onResponse(Call<AdvanceOverviewModel> call, Response<AdvanceOverviewModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (!response.body().getError()) {
                        // prepareCalculatedDataListMonth already calls evaluateTab. The period
                        // label is set right after that, from the response date.
                        prepareCalculatedDataListMonth(response.body().getData());
                        updatedMonthdate = setLastDayOfMonthDuration(response.body().getDate());
                    } else {
                        // Even with a server error flag the pager is built, and the monthly list
                        // then stays empty because it was cleared at the start.
                        evaluateTab();
                    }
                } else {
                    showMyError();
                    evaluateTab();
                }
            }


            @Override
            public void onFailure(Call<AdvanceOverviewModel> call, Throwable t) {
                // Unlike the lifetime failure, this path neither leaves the screen nor builds the
                // pager.
                showMyError();
                hideDialog();
            }
        });

    }


    /**
     * Get Calculated list of advanced models
     */
    List<SegmentCalMainModel> tempList = new ArrayList<>();

    /**
     * Turns one lifetime response into eight sections: program overview, loyalty, check-in,
     * eWallets, coupon booklets, rewards, promos and campaigns. Each row pairs a label with a
     * value shortened by getFormattedString.
     */
    private void prepareCalculatedDataList(AdvOverviewSubModel data) {

        //PROGRAM OVERVIEW
        SegmentCalMainModel programOverviewModel = new SegmentCalMainModel();
        programOverviewModel.title = "PROGRAM OVERVIEW";
        programOverviewModel.imageId = R.drawable.members_added;
        // Double.valueOf returns a Double, so this selects the Double overload of
        // getFormattedString, which also honours the full-figure setting.
        programOverviewModel.list.add(0, new SEgmentCalSubModel("Total Members", getFormattedString(Double.valueOf(data.getTotal_members()))));
        programOverviewModel.list.add(1, new SEgmentCalSubModel("Total Visits", getFormattedString(Double.valueOf(data.getTotal_visits()))));
        programOverviewModel.list.add(2, new SEgmentCalSubModel("Total Billing", getFormattedString(Double.valueOf(data.getTotal_billing()))));
        programOverviewModel.list.add(3, new SEgmentCalSubModel("Total Credits Issued", getFormattedString(Double.valueOf(data.getTotal_credits_issued()))));
        programOverviewModel.list.add(4, new SEgmentCalSubModel("Total Credits Redeemed", getFormattedString(Double.valueOf(data.getTotal_credits_redeemed()))));
        programOverviewModel.list.add(5, new SEgmentCalSubModel("Total Credits Expired", getFormattedString(Double.valueOf(data.getTotal_credits_expired()))));
        programOverviewModel.list.add(6, new SEgmentCalSubModel("Total Coupons Issued", getFormattedString(Double.valueOf(data.getTotal_coupons_issued()))));
        programOverviewModel.list.add(7, new SEgmentCalSubModel("Total Coupons Redeemed", getFormattedString(Double.valueOf(data.getTotal_coupons_redeemed()))));
        programOverviewModel.list.add(8, new SEgmentCalSubModel("Total Coupons Expired", getFormattedString(Double.valueOf(data.getTotal_coupons_expired()))));

        //LOYALTY PROGRAM
        SegmentCalMainModel loyaltyProgramModel = new SegmentCalMainModel();
        loyaltyProgramModel.title = "LOYALTY PROGRAM";
        loyaltyProgramModel.imageId = R.drawable.loyalty_program;
        loyaltyProgramModel.list.add(0, new SEgmentCalSubModel("Credits Issued", getFormattedString(Double.valueOf(data.getLoyalty_credits_issued()))));
        loyaltyProgramModel.list.add(1, new SEgmentCalSubModel("Credits Issued Transactions", getFormattedString(Double.valueOf(data.getLoyalty_credits_issued_transactions()))));
        loyaltyProgramModel.list.add(2, new SEgmentCalSubModel("Credits Redeemed", getFormattedString(Double.valueOf(data.getLoyalty_credits_redeemed()))));
        loyaltyProgramModel.list.add(3, new SEgmentCalSubModel("Credits Redeemed Transactions", getFormattedString(Double.valueOf(data.getLoyalty_credits_redeemed_transactions()))));
        loyaltyProgramModel.list.add(4, new SEgmentCalSubModel("Credits Redeemed Billing", getFormattedString(Double.valueOf(data.getLoyalty_credits_redeemed_billing()))));
        loyaltyProgramModel.list.add(5, new SEgmentCalSubModel("Credits Expired", getFormattedString(Double.valueOf(data.getLoyalty_credits_expired()))));

        //CHECK IN
        SegmentCalMainModel checkInModel = new SegmentCalMainModel();
        checkInModel.title = "CHECK-IN";
        checkInModel.imageId = R.drawable.check_in;
        checkInModel.list.add(0, new SEgmentCalSubModel("Check-In Transactions", getFormattedString(Double.valueOf(data.getCheck_in_transactions()))));
        checkInModel.list.add(1, new SEgmentCalSubModel("Check-In Billing", getFormattedString(Double.valueOf(data.getCheck_in_billing()))));

        //EBOOKLET
        SegmentCalMainModel eBookletModel = new SegmentCalMainModel();
        eBookletModel.title = "eWALLETS & CUSTOM eWALLETS";
        eBookletModel.imageId = R.drawable.ewallets;
        eBookletModel.list.add(0, new SEgmentCalSubModel("eWallets", getFormattedString(Double.valueOf(data.getEbooklet_revenue()))));
        eBookletModel.list.add(1, new SEgmentCalSubModel("eWallets Issued", getFormattedString(Double.valueOf(data.getEbooklet_issued()))));
        eBookletModel.list.add(2, new SEgmentCalSubModel("eWallet Revenue", getFormattedString(Double.valueOf(data.getEbooklet_revenue()))));
        eBookletModel.list.add(3, new SEgmentCalSubModel("eWallet Credits Issued", getFormattedString(Double.valueOf(data.getEbooklet_credits_issued()))));
        eBookletModel.list.add(4, new SEgmentCalSubModel("eWallet Credits Redeemed", getFormattedString(Double.valueOf(data.getEbooklet_credits_redeemed()))));
       eBookletModel.list.add(5, new SEgmentCalSubModel("Redeemed Billing", getFormattedString(Double.valueOf(data.getEbooklet_credits_redeemed_billing()))));
        eBookletModel.list.add(6, new SEgmentCalSubModel("eWallet Credits Expired", getFormattedString(Double.valueOf(data.getEbooklet_credits_expired()))));


        // A row with no figure acts as a subheading. It uses the String overload, which does not
        // check the full-figure setting.
        eBookletModel.list.add(7, new SEgmentCalSubModel("Custom eWALLETS", getFormattedString("")));
        eBookletModel.list.add(8, new SEgmentCalSubModel("eWallets Issued", getFormattedString(Double.valueOf(data.getCustom_ewallet_issued()))));
        eBookletModel.list.add(9, new SEgmentCalSubModel("eWallet Credits Issued", getFormattedString(Double.valueOf(data.getCustom_ewallet_credits_issued()))));
        eBookletModel.list.add(10, new SEgmentCalSubModel("eWallet Credits Redeemed", getFormattedString(Double.valueOf(data.getCustom_ewallet_credits_redeemed()))));
        eBookletModel.list.add(11, new SEgmentCalSubModel("Redeemed Billing", getFormattedString(Double.valueOf(data.getCustom_ewallet_credits_redeemed_billing()))));
        eBookletModel.list.add(12, new SEgmentCalSubModel("eWallet Credits Expired", getFormattedString(Double.valueOf(data.getCustom_ewallet_credits_expired()))));


        //COUPON BOOKLETS
        SegmentCalMainModel couponsModel = new SegmentCalMainModel();
        couponsModel.title = "COUPON BOOKLETS";
        couponsModel.imageId = R.drawable.coupons;
        couponsModel.list.add(0, new SEgmentCalSubModel("Booklets Issued", getFormattedString(Double.valueOf(data.getBooklets_issued()))));
        couponsModel.list.add(1, new SEgmentCalSubModel("Booklet Revenue", getFormattedString(Double.valueOf(data.getBooklets_revenue()))));
        couponsModel.list.add(2, new SEgmentCalSubModel("Coupons Issued", getFormattedString(Double.valueOf(data.getBooklets_coupons_issued()))));
        couponsModel.list.add(3, new SEgmentCalSubModel("Coupons Redeemed", getFormattedString(Double.valueOf(data.getBooklets_coupons_redeemed()))));
        couponsModel.list.add(4, new SEgmentCalSubModel("Revenue", getFormattedString(Double.valueOf(data.getBooklets_coupons_redeemed_billing()))));
        couponsModel.list.add(5, new SEgmentCalSubModel("Coupons Expired", getFormattedString(Double.valueOf(data.getBooklets_coupons_expired()))));


        //REWARDS
        SegmentCalMainModel rewardsModel = new SegmentCalMainModel();
        rewardsModel.title = "REWARDS";
        rewardsModel.imageId = R.drawable.rewards;
        rewardsModel.list.add(0, new SEgmentCalSubModel("Rewards Redeemed", getFormattedString(Double.valueOf(data.getRewards_redeemed()))));
        rewardsModel.list.add(1, new SEgmentCalSubModel("Revenue", getFormattedString(Double.valueOf(data.getRewards_redeemed_billing()))));


        //PROMOS
        SegmentCalMainModel promosModel = new SegmentCalMainModel();
        promosModel.title = "PROMOS";
        promosModel.imageId = R.drawable.promos;
        promosModel.list.add(0, new SEgmentCalSubModel("Promos Redeemed", getFormattedString(Double.valueOf(data.getPromo_redeemed()))));
        promosModel.list.add(1, new SEgmentCalSubModel("Revenue", getFormattedString(Double.valueOf(data.getPromo_redeemed_billing()))));


        //CAMPAIGNS
        SegmentCalMainModel campaignsModel = new SegmentCalMainModel();
        campaignsModel.title = "CAMPAIGNS";
        campaignsModel.imageId = R.drawable.campaigns;
        // Subheading rows split the campaign rows into a credits group (rows 1 to 3) and a coupons
        // group (rows 5 to 7).
        campaignsModel.list.add(0, new SEgmentCalSubModel("Credits", getFormattedString("")));
        campaignsModel.list.add(1, new SEgmentCalSubModel("Credits Redeemed", getFormattedString(Double.valueOf(data.getCampaign_credits_redeemed()))));
        campaignsModel.list.add(2, new SEgmentCalSubModel("Visits", getFormattedString(Double.valueOf(data.getCampaign_credits_visits()))));
        campaignsModel.list.add(3, new SEgmentCalSubModel("Revenue", getFormattedString(Double.valueOf(data.getCampaign_credits_revenue()))));
        campaignsModel.list.add(4, new SEgmentCalSubModel("Coupons", getFormattedString("")));
        campaignsModel.list.add(5, new SEgmentCalSubModel("Coupons Redeemed", getFormattedString(Double.valueOf(data.getCampaign_coupons_redeemed()))));
        campaignsModel.list.add(6, new SEgmentCalSubModel("Visits", getFormattedString(Double.valueOf(data.getCampaign_coupons_visits()))));
        campaignsModel.list.add(7, new SEgmentCalSubModel("Revenue", getFormattedString(Double.valueOf(data.getCampaign_coupons_revenue()))));

        // The static list is replaced with a new object, so anyone holding the old list sees it
        // emptied and never filled again.
        dataCalculatedList.clear();
        dataCalculatedList = new ArrayList<>();
        tempList.clear();
        tempList.add(0, programOverviewModel);
        tempList.add(1, loyaltyProgramModel);
        tempList.add(2, checkInModel);
        tempList.add(3, eBookletModel);
        tempList.add(4, couponsModel);
        tempList.add(5, rewardsModel);
        tempList.add(6, promosModel);
        tempList.add(7, campaignsModel);

        // addAll copies the section references into dataCalculatedList. The shared tempList can
        // then be cleared by the monthly method without emptying the lifetime list. The monthly
        // request is started right after this.
        dataCalculatedList.addAll(tempList);

        //perform for month
        getData4Month();

    }


    /**
     * Builds the same eight sections in the same order from the monthly response, stores them in
     * dataCalculatedListMonthly, and then builds the pager.
     */
    private void prepareCalculatedDataListMonth(AdvOverviewSubModel data) {

        //PROGRAM OVERVIEW
        SegmentCalMainModel programOverviewModel = new SegmentCalMainModel();
        programOverviewModel.title = "PROGRAM OVERVIEW";
        // This is the one section whose icon differs from the lifetime version, which uses
        // members_added.
        programOverviewModel.imageId = R.drawable.program_overview;
        programOverviewModel.list.add(0, new SEgmentCalSubModel("Total Members", getFormattedString(Double.valueOf(data.getTotal_members()))));
        programOverviewModel.list.add(1, new SEgmentCalSubModel("Total Visits", getFormattedString(Double.valueOf(data.getTotal_visits()))));
        programOverviewModel.list.add(2, new SEgmentCalSubModel("Total Billing", getFormattedString(Double.valueOf(data.getTotal_billing()))));
        programOverviewModel.list.add(3, new SEgmentCalSubModel("Total Credits Issued", getFormattedString(Double.valueOf(data.getTotal_credits_issued()))));
        programOverviewModel.list.add(4, new SEgmentCalSubModel("Total Credits Redeemed", getFormattedString(Double.valueOf(data.getTotal_credits_redeemed()))));
        programOverviewModel.list.add(5, new SEgmentCalSubModel("Total Credits Expired", getFormattedString(Double.valueOf(data.getTotal_credits_expired()))));
        programOverviewModel.list.add(6, new SEgmentCalSubModel("Total Coupons Issued", getFormattedString(Double.valueOf(data.getTotal_coupons_issued()))));
        programOverviewModel.list.add(7, new SEgmentCalSubModel("Total Coupons Redeemed", getFormattedString(Double.valueOf(data.getTotal_coupons_redeemed()))));
        programOverviewModel.list.add(8, new SEgmentCalSubModel("Total Coupons Expired", getFormattedString(Double.valueOf(data.getTotal_coupons_expired()))));


        //LOYALTY PROGRAM
        SegmentCalMainModel loyaltyProgramModel = new SegmentCalMainModel();
        loyaltyProgramModel.title = "LOYALTY PROGRAM";
        loyaltyProgramModel.imageId = R.drawable.loyalty_program;
        loyaltyProgramModel.list.add(0, new SEgmentCalSubModel("Credits Issued", getFormattedString(Double.valueOf(data.getLoyalty_credits_issued()))));
        loyaltyProgramModel.list.add(1, new SEgmentCalSubModel("Credits Issued Transactions", getFormattedString(Double.valueOf(data.getLoyalty_credits_issued_transactions()))));
        loyaltyProgramModel.list.add(2, new SEgmentCalSubModel("Credits Redeemed", getFormattedString(Double.valueOf(data.getLoyalty_credits_redeemed()))));
        loyaltyProgramModel.list.add(3, new SEgmentCalSubModel("Credits Redeemed Transactions", getFormattedString(Double.valueOf(data.getLoyalty_credits_redeemed_transactions()))));
        loyaltyProgramModel.list.add(4, new SEgmentCalSubModel("Credits Redeemed Billing", getFormattedString(Double.valueOf(data.getLoyalty_credits_redeemed_billing()))));
        loyaltyProgramModel.list.add(5, new SEgmentCalSubModel("Credits Expired", getFormattedString(Double.valueOf(data.getLoyalty_credits_expired()))));

        //CHECK IN
        SegmentCalMainModel checkInModel = new SegmentCalMainModel();
        checkInModel.title = "CHECK-IN";
        checkInModel.imageId = R.drawable.check_in;
        checkInModel.list.add(0, new SEgmentCalSubModel("Check-In Transactions", getFormattedString(Double.valueOf(data.getCheck_in_transactions()))));
        checkInModel.list.add(1, new SEgmentCalSubModel("Check-In Billing", getFormattedString(Double.valueOf(data.getCheck_in_billing()))));

        //EBOOKLET
        SegmentCalMainModel eBookletModel = new SegmentCalMainModel();
        eBookletModel.title = "eWALLETS & CUSTOM eWALLETS";
        eBookletModel.imageId = R.drawable.ewallets;
        eBookletModel.list.add(0, new SEgmentCalSubModel("eWallets", getFormattedString(Double.valueOf(data.getEbooklet_revenue()))));
        eBookletModel.list.add(1, new SEgmentCalSubModel("eWallets Issued", getFormattedString(Double.valueOf(data.getEbooklet_issued()))));
        eBookletModel.list.add(2, new SEgmentCalSubModel("eWallet Revenue", getFormattedString(Double.valueOf(data.getEbooklet_revenue()))));
        eBookletModel.list.add(3, new SEgmentCalSubModel("eWallet Credits Issued", getFormattedString(Double.valueOf(data.getEbooklet_credits_issued()))));
        eBookletModel.list.add(4, new SEgmentCalSubModel("eWallet Credits Redeemed", getFormattedString(Double.valueOf(data.getEbooklet_credits_redeemed()))));
        eBookletModel.list.add(5, new SEgmentCalSubModel("Redeemed Billing", getFormattedString(Double.valueOf(data.getEbooklet_credits_redeemed_billing()))));
        eBookletModel.list.add(6, new SEgmentCalSubModel("eWallet Credits Expired", getFormattedString(Double.valueOf(data.getEbooklet_credits_expired()))));


        eBookletModel.list.add(7, new SEgmentCalSubModel("Custom eWALLETS", getFormattedString("")));
        eBookletModel.list.add(8, new SEgmentCalSubModel("eWallets Issued", getFormattedString(Double.valueOf(data.getCustom_ewallet_issued()))));
        eBookletModel.list.add(9, new SEgmentCalSubModel("eWallet Credits Issued", getFormattedString(Double.valueOf(data.getCustom_ewallet_credits_issued()))));
        eBookletModel.list.add(10, new SEgmentCalSubModel("eWallet Credits Redeemed", getFormattedString(Double.valueOf(data.getCustom_ewallet_credits_redeemed()))));
        eBookletModel.list.add(11, new SEgmentCalSubModel("Redeemed Billing", getFormattedString(Double.valueOf(data.getCustom_ewallet_credits_redeemed_billing()))));
        eBookletModel.list.add(12, new SEgmentCalSubModel("eWallet Credits Expired", getFormattedString(Double.valueOf(data.getCustom_ewallet_credits_expired()))));


        //COUPON BOOKLETS
        SegmentCalMainModel couponsModel = new SegmentCalMainModel();
        couponsModel.title = "COUPON BOOKLETS";
        couponsModel.imageId = R.drawable.coupons;
        couponsModel.list.add(0, new SEgmentCalSubModel("Booklets Issued", getFormattedString(Double.valueOf(data.getBooklets_issued()))));
        couponsModel.list.add(1, new SEgmentCalSubModel("Booklet Revenue", getFormattedString(Double.valueOf(data.getBooklets_revenue()))));
        couponsModel.list.add(2, new SEgmentCalSubModel("Coupons Issued", getFormattedString(Double.valueOf(data.getBooklets_coupons_issued()))));
        couponsModel.list.add(3, new SEgmentCalSubModel("Coupons Redeemed", getFormattedString(Double.valueOf(data.getBooklets_coupons_redeemed()))));
        couponsModel.list.add(4, new SEgmentCalSubModel("Revenue", getFormattedString(Double.valueOf(data.getBooklets_coupons_redeemed_billing()))));
        couponsModel.list.add(5, new SEgmentCalSubModel("Coupons Expired", getFormattedString(Double.valueOf(data.getBooklets_coupons_expired()))));


        //REWARDS
        SegmentCalMainModel rewardsModel = new SegmentCalMainModel();
        rewardsModel.title = "REWARDS";
        rewardsModel.imageId = R.drawable.rewards;
        rewardsModel.list.add(0, new SEgmentCalSubModel("Rewards Redeemed", getFormattedString(Double.valueOf(data.getRewards_redeemed()))));
        rewardsModel.list.add(1, new SEgmentCalSubModel("Revenue", getFormattedString(Double.valueOf(data.getRewards_redeemed_billing()))));


        //PROMOS
        SegmentCalMainModel promosModel = new SegmentCalMainModel();
        promosModel.title = "PROMOS";
        promosModel.imageId = R.drawable.promos;
        promosModel.list.add(0, new SEgmentCalSubModel("Promos Redeemed", getFormattedString(Double.valueOf(data.getPromo_redeemed()))));
        promosModel.list.add(1, new SEgmentCalSubModel("Revenue", getFormattedString(Double.valueOf(data.getPromo_redeemed_billing()))));


        //CAMPAIGNS
        SegmentCalMainModel campaignsModel = new SegmentCalMainModel();
        campaignsModel.title = "CAMPAIGNS";
        campaignsModel.imageId = R.drawable.campaigns;


        campaignsModel.list.add(0, new SEgmentCalSubModel("Credits", getFormattedString("")));
        campaignsModel.list.add(1, new SEgmentCalSubModel("Credits Redeemed", getFormattedString(Double.valueOf(data.getCampaign_credits_redeemed()))));
        campaignsModel.list.add(2, new SEgmentCalSubModel("Visits", getFormattedString(Double.valueOf(data.getCampaign_credits_visits()))));
        campaignsModel.list.add(3, new SEgmentCalSubModel("Revenue", getFormattedString(Double.valueOf(data.getCampaign_credits_revenue()))));
        campaignsModel.list.add(4, new SEgmentCalSubModel("Coupons", getFormattedString("")));
        campaignsModel.list.add(5, new SEgmentCalSubModel("Coupons Redeemed", getFormattedString(Double.valueOf(data.getCampaign_coupons_redeemed()))));
        campaignsModel.list.add(6, new SEgmentCalSubModel("Visits", getFormattedString(Double.valueOf(data.getCampaign_coupons_visits()))));
        campaignsModel.list.add(7, new SEgmentCalSubModel("Revenue", getFormattedString(Double.valueOf(data.getCampaign_coupons_revenue()))));


        // Same replacement as for the lifetime list. tempList is reused, and the lifetime list is
        // unaffected because its sections were already copied out.
        dataCalculatedListMonthly.clear();
        dataCalculatedListMonthly = new ArrayList<>();
        tempList.clear();

        tempList.add(0, programOverviewModel);
        tempList.add(1, loyaltyProgramModel);
        tempList.add(2, checkInModel);
        tempList.add(3, eBookletModel);
        tempList.add(4, couponsModel);
        tempList.add(5, rewardsModel);
        tempList.add(6, promosModel);
        tempList.add(7, campaignsModel);


        dataCalculatedListMonthly.addAll(tempList);
        // The pager is built only after both static lists have been filled for this refresh.
        evaluateTab();


    }


    /**
     * String-input formatter. It parses the text, rounds it to a whole number, and shortens values
     * of 1000 or more to K, M or B. Unlike the Double overload, it never checks the full-figure
     * setting.
     */
    String getFormattedString(String value) {

        DecimalFormat formatter = new DecimalFormat("#.##");

        if (istoCheck) {
            return getCurrencyStyle(value);

        } else {

            double valueDouble = 0.0d;
            double ret;

            // Text that cannot be parsed leaves valueDouble at 0.0, so the value falls into the
            // below-1000 branch.
            try {
                valueDouble = Double.parseDouble(value);
            } catch (Exception ignored) {
            }

            try {
                valueDouble = roundTwoDecimals(valueDouble);
            } catch (Exception ignored) {
            }

            try {

                // Values under 1000, negative ones included, are shown as they are. Example: -5000
                // stays "-5000", because only the first branch accepts negatives.
                if (valueDouble < 1000) {
                    ret = valueDouble;
                    return formatter.format(ret);
                } else if (valueDouble < 1000000 && valueDouble > 999) {
                    ret = valueDouble / 1000;
                    return formatter.format(Math.round(ret)) + "K";
                } else if (valueDouble < 1000000000) {
                    ret = valueDouble / 1000000;
                    return formatter.format(Math.round(ret)) + "M";
                } else {
                    ret = valueDouble / 1000000000;
                    return formatter.format(Math.round(ret)) + "B";
                }

            } catch (Exception ignored) {
                return "0";
            }
        }

    }


    /**
     * Numeric-input formatter used by every figure row. It rounds to a whole number first, then
     * shows either the full grouped figure or the shortened K/M/B form.
     */
    String getFormattedString(Double doubleValue) {

        DecimalFormat formatter = new DecimalFormat("#.##");

        // With istoCheck set, the value goes to getCurrencyStyle without rounding first, and
        // getCurrencyStyle rounds it itself with Math.round.
        if (istoCheck) {
            return getCurrencyStyle(String.valueOf(doubleValue));
        } else {

            double valueDouble = 0.0d;
            double ret;

            try {
                valueDouble = roundTwoDecimals(doubleValue);
            } catch (Exception ignored) {
            }


            // A stored preference chooses full figures. Example: 1234567 is then shown with Indian
            // grouping as "12,34,567" instead of "1M".
            if (App.getBoolean(Constants.FULL_FIGURE)) {
                return getCurrencyStyle(String.valueOf(valueDouble));
            } else {

                try {

                    if (valueDouble < 1000) {
                        ret = valueDouble;
                        return formatter.format(ret);
                    } else if (valueDouble < 1000000 && valueDouble > 999) {
                        ret = valueDouble / 1000;
                        return formatter.format(Math.round(ret)) + "K";
                    } else if (valueDouble < 1000000000) {
                        ret = valueDouble / 1000000;
                        return formatter.format(Math.round(ret)) + "M";
                    } else {
                        ret = valueDouble / 1000000000;
                        return formatter.format(Math.round(ret)) + "B";
                    }

                } catch (Exception ignored) {
                    return "0";
                }

            }

        }

    }


    /**
     * Despite its name, the "#" pattern rounds to a whole number with DecimalFormat's default
     * half-even mode. Examples: 1234.56 gives 1235.0, 2.5 gives 2.0 and 3.5 gives 4.0. If
     * reparsing the result fails, the method returns 0.0.
     */
    double roundTwoDecimals(double d) {
        try {
            DecimalFormat twoDForm = new DecimalFormat("#");
            return Double.valueOf(twoDForm.format(d));
        } catch (Exception ignored) {
            return 0.0;
        }
    }


    /**
     * Turns the response date into a month range. The first part split by "-" is the year and the
     * second is a two-digit month, for example month "04" gives "1st Apr, <year> - 30th Apr,
     * <year>".
     */
    public String setLastDayOfMonthDuration(String dateVal) {
        String ret = "";
        // An empty date gives "N/A". Any non-empty value must contain at least one "-", or reading
        // dateParts[1] throws.
        if (dateVal.equals("")) {
            ret = "N/A";
        } else {
            String strDate = "N/A";
            String[] dateParts = dateVal.split("-");
            // Months are compared as exact two-digit strings, so a value such as "4" matches no
            // branch and the result stays "N/A".
            String month = dateParts[1];


            // December is the one month written as "1st Dec to 31st Dec, <year>", with the year
            // shown only once.
            if (month.equals("12")) {
                strDate = "1st Dec to 31st Dec, " + dateParts[0];

            } else if (month.equals("01")) {
                strDate = "1st Jan, " + dateParts[0] + " - 31st Jan, " + dateParts[0];
            } else if (month.equals("02")) {
                // February gets 29 days for any year divisible by 4, since that is the only test
                // made. A non-numeric year throws here, and only in this branch.
                int daysInFeb = 0;
                // February - consider leap year...
                if (Integer.parseInt(dateParts[0]) % 4 == 0) {
                    daysInFeb = 29;
                } else {
                    daysInFeb = 28;
                }

                strDate = "1st Feb, " + dateParts[0] + " - " + daysInFeb + "th Feb, " + dateParts[0];

            } else if (month.equals("03")) {
                strDate = "1st Mar, " + dateParts[0] + " - 31st Mar, " + dateParts[0];

            } else if (month.equals("04")) {
                strDate = "1st Apr, " + dateParts[0] + " - 30th Apr, " + dateParts[0];
            } else if (month.equals("05")) {
                strDate = "1st May, " + dateParts[0] + " - 31st May, " + dateParts[0];
            } else if (month.equals("06")) {
                strDate = "1st Jun, " + dateParts[0] + " - 30th Jun, " + dateParts[0];
            } else if (month.equals("07")) {
                strDate = "1st Jul, " + dateParts[0] + " - 31st Jul, " + dateParts[0];
            } else if (month.equals("08")) {
                strDate = "1st Aug, " + dateParts[0] + " - 31st Aug, " + dateParts[0];
            } else if (month.equals("09")) {
                strDate = "1st Sept, " + dateParts[0] + " - 30th Sept, " + dateParts[0];
            } else if (month.equals("10")) {
                strDate = "1st Oct, " + dateParts[0] + " - 31st Oct, " + dateParts[0];
            } else if (month.equals("11")) {
                strDate = "1st Nov, " + dateParts[0] + " - 30th Nov, " + dateParts[0];
            }
            // Months that match none of the branches keep the "N/A" set at the start of this
            // branch.
            ret = strDate;
        }

        return ret;
    }


    /**
     * Change the Tabs font
     */
    private void changeTabsFont() {
        // Relies on TabLayout's inner structure: its first child holds one ViewGroup per tab, and
        // each tab's TextView children receive the asset font. A typeface is loaded from assets
        // for every matching TextView.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.ttf");
                    ((TextView) tabViewChild).setTypeface(typeface);
                }
            }
        }
    }


    /**
     * prepare comma separated number style
     **/
    public String getCurrencyStyle(String actualNumber) {     //here actualNumber is `72828329`
        // Rounds the parsed value to a whole number with Math.round. Text that cannot be parsed
        // stays 0 and is formatted as "0".
        long resultNumber = 0L;
        try {
            resultNumber = Math.round(Double.parseDouble(actualNumber));
        } catch (Exception ignored) {

        }

        // Indian grouping puts commas every two digits after the first three. Example: 1234567.6
        // rounds to 1234568 and is shown as "12,34,568".
        NumberFormat numberFormat = NumberFormat.getNumberInstance(new Locale("en", "in"));  //"en,in" for Indian currency format
        return numberFormat.format(resultNumber);     //output `7,28,28,329`
    }


    /**
     * Inner pager adapter that builds a new tab fragment for each position. Its count comes from
     * the tab count given when evaluateTab creates it.
     */
    public class OverViewPagerAdapterTemp extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public OverViewPagerAdapterTemp(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {

            // Positions follow the tab order set in mapAllViews: 0 is the monthly fragment and 1
            // is the lifetime fragment.
            switch (position) {
                case 0:
                    return new AdvaOverviewMonth();

                case 1:
                    return new AdvOverviewLIfetime();

                // Any other position returns null. Since the count passed in is the number of
                // tabs, only positions 0 and 1 are normally requested.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // This is the value given to the constructor, which evaluateTab sets from
            // tabLayout.getTabCount().
            return mNumOfTabs;
        }
    }


}
