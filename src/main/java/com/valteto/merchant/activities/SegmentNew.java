/*
 * Shows member, billing, credit, check-in and redemption figures for one customer segment as a
 * list of summary cards, scoped to a chosen account. On creation it reads the stored login and the
 * "settingseg" card settings, then loads the sub-account list and splits the login's segments into
 * RFM and other lists. Picking an account or a segment in a popup fetches that segment's data. The
 * first entry of the response is rounded to whole numbers, built into up to ten titled cards and
 * filtered by the stored visibility settings before the adapter is refreshed. Static click
 * counters are read from those settings at start and written back on back press.
 */
package com.valteto.merchant.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valteto.merchant.R;
import com.valteto.merchant.adapter.SegmentMainAdapter;
import com.valteto.merchant.fragments.SegmentMainFragment;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.MAinModelforSaveSettings;
import com.valteto.merchant.models.OverViewSettingListMAin;
import com.valteto.merchant.models.SEgmentCalSubModel;
import com.valteto.merchant.models.SegmentCalMainModel;
import com.valteto.merchant.models.SegmentDataModel;
import com.valteto.merchant.models.SegmentDataSubModel;
import com.valteto.merchant.models.SegmentEmployeeModel;
import com.valteto.merchant.models.SegmentSubModel;
import com.valteto.merchant.models.TrendModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.UserOverView;
import com.valteto.merchant.network.AccountMAinModel;
import com.valteto.merchant.network.AccountModel;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the listener for the account popup, so resultList receives account picks; the segment
 * popup uses its own anonymous listener instead.
 */
public class SegmentNew extends BaseActivity implements PopupList.PopupListDone<SegmentEmployeeModel> {
    ImageView bck;
    TextView toolbar_title;
    ImageView overview_settings;
    public LinearLayoutManager layoutManager;
    TextView reguler_custnm_name;
    /**
     * Static flag reset to false on each onCreate; nothing else in this class reads it.
     */
    public static boolean isloaded = false;

    public UserLogin merchantDetails;
    TextView email_name, empty_view;
    SegmentMainAdapter adapter2;
    LinearLayout mv;
    RecyclerView recyclerView;
    LinearLayout email_lay;
    LinearLayout segmentClickBox;
    SegmentMainFragment fragment;
    ScrollView scrollView;
    MaterialDialog progress;
    public List<SegmentDataSubModel> dataList = new ArrayList<>();
    /**
     * Normalised figures from the latest response; recalculateData replaces it with a fresh model
     * each time.
     */
    SegmentDataSubModel modelData = new SegmentDataSubModel();
    /**
     * Cards that passed isAvailable in the latest build, in card order; filterList copies them
     * into tempList.
     */
    List<SegmentCalMainModel> dataCalculatedList = new ArrayList<>();
    /**
     * The list the adapter was created with. It must only be changed in place (clear/addAll),
     * because the adapter keeps this exact reference. A local of the same name in
     * prepareCalculatedDataList hides it.
     */
    List<SegmentCalMainModel> tempList = new ArrayList<>();
    /**
     * First stored settings group; its overviewFilterList supplies titles, visibility flags and
     * counts. It keeps its earlier value when the stored settings cannot be read.
     */
    public OverViewSettingListMAin mainList = new OverViewSettingListMAin();
    public MAinModelforSaveSettings modelforSaveSettings = new MAinModelforSaveSettings();
    TextView tot_ref;
    TextView memVstHead;
    ViewAnimator viewAnimator;

    /**
     * Card click counters, static so they outlive this instance. onCreate loads them from filter
     * positions 1 to 9; onBackPressed writes them back and zeroes them.
     */
    public static int memberCount;
    public static int checkintionsCount;
    public static int billingCount;
    public static int creditsCount;

    public static int eWalletCount;
    public static int bookletCount;
    public static int couponCount;
    public static int promoCount;
    public static int rewardCount;
    List<SegmentMainFragment> fragmentList = new ArrayList<>();
    List<SegmentSubModel> segmentListRFM = new ArrayList<>();
    List<SegmentEmployeeModel> emailList = new ArrayList<>();
    // Working copy of emailList edited by the account popup
    List<SegmentEmployeeModel> emailList2 = new ArrayList<>();
    /**
     * Chosen segment id as text. Empty means none is chosen, and getData then stops with a toast.
     * It is cleared whenever the radio choice changes.
     */
    public String selectedSegmentId = "";
    /**
     * Filled by saveEmailAndData from the login ids in each response, with an "All" entry put
     * first.
     */
    public List<EmailListItem> emailItems = new ArrayList<>();
    public List<EmailListItem> emailItems2 = new ArrayList<>();
    /**
     * Non-RFM segments of the login, while segmentListRFM holds the RFM ones. Both are rebuilt
     * only after the account list loads, so they are empty before then.
     */
    List<SegmentSubModel> segmentList = new ArrayList<>();
    public List<SegmentEmployeeModel> finalList = new ArrayList<>();
    private List<TrendModel> overviewFilterListFinal = new ArrayList<>();
    RadioButton segmentselect;
    RadioButton rfmSelect;
    RadioGroup sms_camp_radio_grp;
    /**
     * True until getData is first called; while it is true, onResume does not fetch.
     */
    boolean isFst = true;
    UserOverView model = new UserOverView();

    public MAinModelforSaveSettings modelforSaveSettingsTEmp = new MAinModelforSaveSettings();
    ApiManager apiManager = new ApiManager();
    SegmentDataSubModel selectedDataModel = new SegmentDataSubModel();
    /**
     * Body of the last successful segment response; saveEmailAndData reads its list again when
     * building cards.
     */
    SegmentDataModel responceMOdel;
    private TabLayout tabLayout;
    private SegmentMainFragment yesterdayFragment, todayFragment, weekFragment;

    private SegmentMainFragment lifetimeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_segnew_new);
        // Binds the overview_* header views first. The later lookups of email_name and
        // toolbar_title below replace two of those bindings with other ids.
        mapAllViews();
        bck = findViewById(R.id.banck);
        overview_settings = findViewById(R.id.overview_settings);
        email_lay = findViewById(R.id.email_lay);
        segmentClickBox = findViewById(R.id.cust_lay);
        reguler_custnm_name = findViewById(R.id.reguler_custnm_name);
        isloaded = false;
        recyclerView = findViewById(R.id.overview_rev);
        // Every later branch on details.type and details.email depends on this stored login, so it
        // must have been saved before this screen opens.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        email_name = findViewById(R.id.email_name);
        empty_view = findViewById(R.id.empty_view);
        segmentselect = findViewById(R.id.rad_my_segment);
        sms_camp_radio_grp = findViewById(R.id.sms_camp_radio_grp);
        rfmSelect = findViewById(R.id.rad_rfm);
        // Only a login whose type is exactly "Merchant" may switch accounts; other logins see
        // their own email, dimmed by setEmailAlpha.
        if (merchantDetails.details.type.equals("Merchant")) {
            email_name.setEnabled(true);
        } else
            email_name.setEnabled(false);
        // Positions 1 to 9 of the first filter group hold the card counters, in the same order
        // onBackPressed writes them back. If any read throws, for example because the setting is
        // absent, setFilterList stores the default entries and the counters keep their current
        // static values.
        modelforSaveSettings = new Gson().fromJson(App.getString("settingseg"), MAinModelforSaveSettings.class);
        try {
            memberCount = modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList.get(1).clickCount;
            billingCount = modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList.get(2).clickCount;
            creditsCount = modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList.get(3).clickCount;
            checkintionsCount = modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList.get(4).clickCount;
            eWalletCount = modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList.get(5).clickCount;
            bookletCount = modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList.get(6).clickCount;
            couponCount = modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList.get(7).clickCount;
            promoCount = modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList.get(8).clickCount;
            rewardCount = modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList.get(9).clickCount;
        } catch (Exception e) {
            setFilterList();
        }
        bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The popup works on emailList2, so emailList is replaced only when resultList accepts a
        // choice. Taps from non-Merchant logins do nothing, and an empty account list shows a
        // toast instead.
        email_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (merchantDetails.details.type.equals("Merchant")) {
                    if (emailList.size()>0){
                        emailList2.clear();
                        emailList2.addAll(emailList);
                        preparepopup(emailList2);
                    }
                    else
                        showToast("No accounts available");
                }
            }
        });
        // Offers the segment list that matches the checked radio button; with neither button
        // checked the tap is ignored.
        segmentClickBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (segmentselect.isChecked()) {
                    popUpSegment(segmentList);

                } else if (rfmSelect.isChecked()) {
                    popUpSegment(segmentListRFM);
                }
            }
        });
        reguler_custnm_name = findViewById(R.id.reguler_custnm_name);
        toolbar_title = findViewById(R.id.toolbar_title);
        HomeNew.toBeRefreshed = false;
        toolbar_title.setText("Segments");
        // Any radio change clears the chosen segment and hides the cards. Data for one segment
        // type therefore stays hidden under the other type until a new segment is picked.
        sms_camp_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                empty_view.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                reguler_custnm_name.setText("Select Segment");
                selectedSegmentId = "";
            }
        });

        // Modal spinner shared by both network calls. It cannot be cancelled, so the screen waits
        // for each response or failure.
        progress = new MaterialDialog.Builder(this)
                .content("Loading")
                .progress(true, 0)
                .cancelable(false)
                .build();
        // Placeholder entry for the login's own email; loadEmailList clears it once the account
        // list arrives.
        emailList.add(0, new SegmentEmployeeModel(merchantDetails.details.email, true));
        // Must run after progress is built, since it shows the dialog at once.
        loadEmailList();
        // Binds the adapter to tempList before any data arrives, so later loads only need
        // filterList to redraw.
        setUpRecyclerView();
        mv = findViewById(R.id.mainvw);
        if (merchantDetails.details.type.equalsIgnoreCase("Merchant")) {
            email_name.setText("All");
        } else
            email_name.setText(merchantDetails.details.email);

        overview_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SegmentNew.this, SegmentSetting.class);
                startActivity(intent);
            }
        });
        setEmailAlpha();
    }

    /**
     * Dims the account label for non-Merchant logins, matching the disabled state set in onCreate.
     */
    void setEmailAlpha() {
        if (merchantDetails.details.type.equals("Merchant")) {
            email_name.setAlpha(1);
        } else {
            email_name.setAlpha(0.3f);
        }
    }

    /**
     * Fetches sub-accounts for the merchant id. On success it rebuilds emailList and sorts the
     * login's stored segments by segment_type: "RFM" ones go to segmentListRFM, every other type
     * to segmentList, each unselected. An error flag in the body, or a failed call, shows an error
     * and closes the screen.
     */
    private void loadEmailList() {
        progress.show();
        new ApiManager().service.getSubAccountList(merchantDetails.details.merchantID)
                .enqueue(new Callback<AccountMAinModel>() {
                    @Override
                    public void onResponse(Call<AccountMAinModel> call, Response<AccountMAinModel> response) {
                        progress.dismiss();
                        if (response.isSuccessful()) {
                            if (!response.body().error) {
                                emailList.clear();
                                addEmail(response.body().login_id);
                                prepareEmailList();
                                segmentList.clear();
                                segmentListRFM.clear();
                                // The segments come from the stored login, not from this response;
                                // they are only rebuilt at the time this response arrives.
                                for (int i = 0; i < merchantDetails.details.segments.size(); i++) {
                                    if (merchantDetails.details.segments.get(i).segment_type.equals("RFM")) {
                                        SegmentSubModel model = new SegmentSubModel();
                                        model.segment_name = merchantDetails.details.segments.get(i).segment_name;
                                        model.isSelected = false;
                                        model.id = merchantDetails.details.segments.get(i).id;

                                        segmentListRFM.add(model);
                                    } else {
                                        SegmentSubModel model = new SegmentSubModel();
                                        model.segment_name = merchantDetails.details.segments.get(i).segment_name;
                                        model.isSelected = false;
                                        model.id = merchantDetails.details.segments.get(i).id;

                                        segmentList.add(model);
                                    }
                                }


                            } else {
                                showMyError();

                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AccountMAinModel> call, Throwable t) {
                        progress.dismiss();
                        showApiFailure();
                        finish();
                    }
                });
    }

    /**
     * Adds one selected entry per returned login id, skipping any id equal to "others" in any
     * letter case; the returned list must be non-null.
     */
    private void addEmail(List<AccountModel> login_id) {

        for (AccountModel model : login_id) {
            if (!model.login_id.equalsIgnoreCase("others")) {
                SegmentEmployeeModel model1 = new SegmentEmployeeModel(model.login_id, true);
                emailList.add(model1);
            }
        }

    }

    /**
     * Marks every account selected for a Merchant; otherwise only the entry matching the login
     * email is marked. It then sorts by email ignoring case and puts a selected "All" entry first.
     * Example: for a Merchant, ids "beta" and "Alpha" give All, Alpha, beta, all selected, so
     * getSelectedEmail returns "All".
     */
    private void prepareEmailList() {
        for (int i = 0; i < emailList.size(); i++) {
            if (merchantDetails.details.type.equals("Merchant")) {
                emailList.get(i).isSelected = true;
            } else {
                if (merchantDetails.details.email.equalsIgnoreCase(emailList.get(i).email)) {
                    emailList.get(i).isSelected = true;
                } else
                    emailList.get(i).isSelected = false;
            }
        }
        Collections.sort(emailList, new Comparator<SegmentEmployeeModel>() {
            @Override
            public int compare(SegmentEmployeeModel model1, SegmentEmployeeModel model2) {
                return model1.email.compareToIgnoreCase(model2.email);
            }
        });
        emailList.add(0, new SegmentEmployeeModel("All", true));
    }

    /**
     * Empty lists get a toast instead of a popup. The popup reads and sets the isSelected field
     * and shows segment_name, both named by string. On completion a pick is accepted when the
     * serialized list contains true. setSegmentTitle then reads the flags from whichever list
     * matches the checked radio button, and getData fetches.
     */
    private void popUpSegment(List<SegmentSubModel> list) {
        if (list.size() == 0) {
            showToast("No segments found");
            return;
        }
        PopupList popupList = new PopupList<>(this);
        popupList.listener = new PopupList.PopupListDone<SegmentSubModel>() {
            @Override
            public void resultList(List<SegmentSubModel> list1) {
                if (new Gson().toJson(list1).contains("true")) {
                    setSegmentTitle();
                    getData();
                } else
                    showToast("Please select a segment");
            }

        };
        popupList.isChecked = "isSelected";
        popupList.itemTitle = "segment_name";
        popupList.showMyPopup(list, false, "Select Segment");
    }

    /**
     * Extends the base view binding with the overview header views; onCreate calls it before its
     * own lookups.
     */
    @Override
    public void mapAllViews() {
        super.mapAllViews();

        toolbar_title = findViewById(R.id.overview_title);
        email_name = findViewById(R.id.overview_email_name);
        overview_settings = findViewById(R.id.overview_settings);

    }

    /**
     * Called by the account popup. A pick counts when the serialized list contains true, that is,
     * when at least one account is flagged. emailList then takes emailList2's entries, the label
     * shows the first flagged email, and data is fetched for the current segment.
     */
    @Override
    public void resultList(List<SegmentEmployeeModel> list) {

        if (new Gson().toJson(list).contains("true")) {
            emailList.clear();
            emailList.addAll(emailList2);
            setUpEmailTitle();

            getData();

        } else
            showToast("Please select an account");
    }

    /**
     * Takes the first flagged segment of the list for the checked radio button as
     * selectedSegmentId and as the label. If none is flagged, both keep their earlier values.
     */
    private void setSegmentTitle() {
        if (segmentselect.isChecked()) {
            for (SegmentSubModel model : segmentList) {
                if (model.isSelected) {
                    selectedSegmentId = String.valueOf(model.id);
                    String name = model.segment_name;
                    reguler_custnm_name.setText(name);
                    break;
                }
            }
        } else if (rfmSelect.isChecked()) {
            for (SegmentSubModel model : segmentListRFM) {
                if (model.isSelected) {
                    selectedSegmentId = String.valueOf(model.id);
                    String name = model.segment_name;
                    reguler_custnm_name.setText(name);
                    break;
                }
            }
        }
    }

    /**
     * Shows the account popup with this activity as its listener, so resultList receives the
     * outcome; the parameter hides the emailList field of the same name.
     */
    private void preparepopup(List<SegmentEmployeeModel> emailList) {
        PopupList popupList = new PopupList<>(SegmentNew.this);
        popupList.listener = SegmentNew.this;
        popupList.isChecked = "isSelected";
        popupList.itemTitle = "email";
        popupList.showMyPopup(emailList, false, "Select Account");
    }

    /**
     * Shows the first flagged email, which is "All" when that head entry is flagged, or an empty
     * label when nothing is flagged.
     */
    private void setUpEmailTitle() {
        String name = "";
        for (SegmentEmployeeModel model : emailList) {
            if (model.isSelected) {
                name = model.email;
                break;
            }
        }
        email_name.setText(name);
    }

    /**
     * Clears isFst even when it returns early, so later resumes retry the fetch.
     */
    private void getData() {
        isFst = false;

        if (selectedSegmentId.equals("")) {
            showToast("Please select a segment");
            return;
        }
        progress.show();
        // A Merchant requests the first flagged account, often "All"; any other login always
        // requests its own email, whatever the popup state.
        String email = "";
        if (merchantDetails.details.type.equals("Merchant"))
            email = getSelectedEmail();
        else
            email = merchantDetails.details.email;
        email_name.setText(email);
        // On success the cards are rebuilt through saveEmailAndData. An error flag shows the
        // server message in empty_view but leaves the list's visibility unchanged.
        new ApiManager().service.getSegmentDataList(merchantDetails.details.merchantID,
                selectedSegmentId, email)
                .enqueue(new Callback<SegmentDataModel>() {
                    @Override
                    public void onResponse(Call<SegmentDataModel> call, Response<SegmentDataModel> response) {
                        progress.dismiss();
                        if (response.isSuccessful()) {
                            if (!response.body().error) {
                                recyclerView.setVisibility(View.VISIBLE);
                                empty_view.setVisibility(View.GONE);
                                responceMOdel = response.body();
                                saveEmailAndData(responceMOdel);
                            } else {
                                empty_view.setText(response.body().message);
                                empty_view.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SegmentDataModel> call, Throwable t) {
                        progress.hide();
                        showApiFailure();
                    }
                });
    }

    /**
     * Returns the email of the first flagged entry, or an empty string when none is flagged.
     */
    public String getSelectedEmail() {
        for (SegmentEmployeeModel model : emailList) {
            if (model.isSelected)
                return model.email;
        }
        return "";
    }

    /**
     * Records each returned login id as an email item, selected for a Merchant or when it equals
     * the login email. "All" is put at the head, selected only for a Merchant. Cards are then
     * built from responceMOdel, which getData set to this same body just before the call.
     */
    private void saveEmailAndData(SegmentDataModel body) {
        for (SegmentDataSubModel model : body.list) {
            boolean select = merchantDetails.details.type.equalsIgnoreCase("Merchant") ||
                    merchantDetails.details.email.equals(model.login_id);
            emailItems.add(new EmailListItem(select, model.login_id));

        }
        emailItems.add(0, new EmailListItem(merchantDetails.details.type.equalsIgnoreCase("Merchant"), "All"));
        recalculateData(responceMOdel.list);
    }


    /**
     * Skips the first resume. After any getData call, each return to this screen, for example from
     * SegmentSetting, fetches again, so the cards follow the stored settings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isFst) {
            getData();
            isFst = false;
        }
    }

    /**
     * The layout manager is kept in a field because Scroll2Position starts its scroll through it.
     */
    private void setUpRecyclerView() {
        adapter2 = new SegmentMainAdapter(this, tempList, this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter2);
    }

    /**
     * Uses only the first entry of the list, so the list must hold at least one. Every figure
     * passes through getNumberedString, so modelData holds whole-number strings such as "1235.0",
     * and unreadable values become "0.0".
     */
    private void recalculateData(List<SegmentDataSubModel> list) {
        modelData = null;
        modelData = new SegmentDataSubModel();
        SegmentDataSubModel demoModel = list.get(0);

        modelData.total_members = getNumberedString(demoModel.total_members);
        modelData.credits_issued_transactions = getNumberedString(demoModel.credits_issued_transactions);
        modelData.credits_redeemed_transactions = getNumberedString(demoModel.credits_redeemed_transactions);
        modelData.checkin_transactions = getNumberedString(demoModel.checkin_transactions);
        modelData.total_transactions = getNumberedString(demoModel.total_transactions);


        modelData.credits_issued = getNumberedString(demoModel.credits_issued);
        modelData.credits_redeemed = getNumberedString(demoModel.credits_redeemed);
        modelData.credits_expired = getNumberedString(demoModel.credits_expired);

        modelData.coupons_issued = getNumberedString(demoModel.coupons_issued);
        modelData.coupons_redeemed = getNumberedString(demoModel.coupons_redeemed);
        modelData.rewards_issued = getNumberedString(demoModel.rewards_issued);

        modelData.rewards_redeemed = getNumberedString(demoModel.rewards_redeemed);
        modelData.ewallet_quantity_sold = getNumberedString(demoModel.ewallet_quantity_sold);


        modelData.ewallet_revenue = getNumberedString(demoModel.ewallet_revenue);
        modelData.booklets_quantity_sold = getNumberedString(demoModel.booklets_quantity_sold);


        modelData.booklets_revenue = getNumberedString(demoModel.booklets_revenue);
        modelData.credits_issued_billing = getNumberedString(demoModel.credits_issued_billing);
        modelData.credits_redeemed_billing = getNumberedString(demoModel.credits_redeemed_billing);
        modelData.checkin_billing = getNumberedString(demoModel.checkin_billing);
        modelData.total_billing = getNumberedString(demoModel.total_billing);

        modelData.promos_redeemed = getNumberedString(demoModel.promos_redeemed);
        modelData.actual_total_visits = getNumberedString(demoModel.actual_total_visits);
        modelData.promo_redeemed_billing = getNumberedString(demoModel.promo_redeemed_billing);
        modelData.reward_redeemed_billing = getNumberedString(demoModel.reward_redeemed_billing);
        modelData.coupon_redeemed_billing = getNumberedString(demoModel.coupon_redeemed_billing);

        prepareCalculatedDataList();
    }

    /**
     * The pattern "#" keeps no fraction digits. DecimalFormat rounds half-even to a whole number,
     * so 2.5 gives 2.0, 3.5 gives 4.0 and 1234.56 gives 1235.0. Any formatting or parsing error
     * yields 0.0.
     */
    double roundTwoDecimals(double d) {
        try {
            DecimalFormat twoDForm = new DecimalFormat("#");
            return Double.valueOf(twoDForm.format(d));
        } catch (Exception e) {
            return 0.0;
        }

    }

    /**
     * Parses the server text as a double, treating null or non-numeric text as 0. It rounds
     * through roundTwoDecimals and returns Double's text form: "12.7" becomes "13.0" and ""
     * becomes "0.0".
     */
    String getNumberedString(String s) {
        double d = 0;
        try {
            d = Double.parseDouble(s);
        } catch (Exception e) {

        }
        d = roundTwoDecimals(d);
        return String.valueOf(d);
    }

    /**
     * Builds ten cards whose titles must equal the titles stored by setFilterList, because both
     * the click counts and the visibility check match on title. Settings are read again from
     * storage on each build, so stored changes apply on the next fetch.
     */
    private void prepareCalculatedDataList() {
        SegmentCalMainModel model1 = new SegmentCalMainModel();
        model1.title = "TOTAL MEMBERS";
        model1.imageId = R.drawable.ic_member_added;

        model1.list.add(0, new SEgmentCalSubModel("Members Added", getFormattedString(modelData.total_members)));
        model1.list.add(1, new SEgmentCalSubModel("Total Visits", getFormattedString(modelData.actual_total_visits)));

        SegmentCalMainModel model2 = new SegmentCalMainModel();
        model2.title = "BILLING";
        model2.imageId = R.drawable.billing;

        model2.list.add(0, new SEgmentCalSubModel("Credits Issued", getFormattedString(modelData.total_billing)));
        model2.list.add(1, new SEgmentCalSubModel("No. of Bills", getFormattedString(modelData.total_transactions)));
        // The zero test must match "0.0" because the values come from getNumberedString. Example:
        // total_billing "12500.0" divided by total_transactions "50.0" gives 250.0, shown as
        // "250".
        if (modelData.total_transactions.equals("0.0") || modelData.total_transactions.equals("0") ||
                modelData.total_transactions.equals("") || modelData.total_billing.equals("")) {
            model2.list.add(2, new SEgmentCalSubModel("Avg. Billing", "0"));
        } else
            model2.list.add(2, new SEgmentCalSubModel("Avg. Billing", getFormattedString(String.valueOf(
                    Double.parseDouble(modelData.total_billing) /
                            Double.parseDouble(modelData.total_transactions)))));

        SegmentCalMainModel model3 = new SegmentCalMainModel();
        model3.title = "CREDITS REDEEMED";
        model3.imageId = R.drawable.credits_redeemed;

        model3.list.add(0, new SEgmentCalSubModel("Redeemed", getFormattedString(modelData.credits_redeemed)));
        model3.list.add(1, new SEgmentCalSubModel("Redeemed Billing", getFormattedString(modelData.credits_redeemed_billing)));
        model3.list.add(2, new SEgmentCalSubModel("Redeemed Transactions", getFormattedString(modelData.credits_redeemed_transactions)));

        SegmentCalMainModel model4 = new SegmentCalMainModel();
        model4.title = "CREDITS ISSUED";
        model4.imageId = R.drawable.credits_issued;
        model4.list.add(0, new SEgmentCalSubModel("Credits Issued", getFormattedString(modelData.credits_issued)));
        model4.list.add(1, new SEgmentCalSubModel("Issued Transactions", getFormattedString(modelData.credits_issued_transactions)));

        model4.list.add(2, new SEgmentCalSubModel("Credits Expired", getFormattedString(modelData.credits_expired)));

        SegmentCalMainModel model5 = new SegmentCalMainModel();
        model5.title = "CHECK-INS";
        model5.imageId = R.drawable.check_in;
        model5.list.add(0, new SEgmentCalSubModel("Total", getFormattedString(modelData.checkin_transactions)));
        model5.list.add(1, new SEgmentCalSubModel("Check-in Billing", getFormattedString(modelData.checkin_billing)));

        SegmentCalMainModel model6 = new SegmentCalMainModel();
        model6.title = "eWALLETS ISSUED";
        model6.imageId = R.drawable.ewallets_issued;
        model6.list.add(0, new SEgmentCalSubModel("Quantity Sold", getFormattedString(modelData.ewallet_quantity_sold)));
        model6.list.add(1, new SEgmentCalSubModel("Revenue Earned", getFormattedString(modelData.ewallet_revenue)));

        SegmentCalMainModel model7 = new SegmentCalMainModel();
        model7.title = "BOOKLETS ISSUED";
        model7.imageId = R.drawable.booklets_issued;
        model7.list.add(0, new SEgmentCalSubModel("Quantity Sold", getFormattedString(modelData.booklets_quantity_sold)));
        model7.list.add(1, new SEgmentCalSubModel("Revenue Earned", getFormattedString(modelData.booklets_revenue)));

        SegmentCalMainModel model8 = new SegmentCalMainModel();
        model8.title = "COUPONS REDEEMED";
        model8.imageId = R.drawable.ic_new_rewards_rdm;
        model8.list.add(0, new SEgmentCalSubModel("Coupons Redeemed", getFormattedString(modelData.coupons_redeemed)));
        model8.list.add(1, new SEgmentCalSubModel("Revenue Earned", getFormattedString(modelData.coupon_redeemed_billing)));

        SegmentCalMainModel model9 = new SegmentCalMainModel();
        model9.title = "PROMOS REDEEMED";
        model9.imageId = R.drawable.promos_redeemed;
        model9.list.add(0, new SEgmentCalSubModel("Promos Redeemed", getFormattedString(modelData.promos_redeemed)));
        model9.list.add(1, new SEgmentCalSubModel("Revenue Earned", getFormattedString(modelData.promo_redeemed_billing)));


        SegmentCalMainModel model10 = new SegmentCalMainModel();
        model10.title = "REWARDS REDEEMED";
        model10.imageId = R.drawable.reward_sredeemed;
        model10.list.add(0, new SEgmentCalSubModel("Rewards Redeemed", getFormattedString(modelData.rewards_redeemed)));
        model10.list.add(1, new SEgmentCalSubModel("Revenue Earned", getFormattedString(modelData.reward_redeemed_billing)));


        // The card list is rebuilt from scratch. This local tempList hides the adapter's field of
        // the same name, which filterList updates later.
        dataCalculatedList.clear();
        dataCalculatedList = new ArrayList<>();
        List<SegmentCalMainModel> tempList = new ArrayList<>();
        tempList.clear();
        tempList.add(0, model1);
        tempList.add(1, model2);
        tempList.add(2, model3);
        tempList.add(3, model4);
        tempList.add(4, model5);
        tempList.add(5, model6);
        tempList.add(6, model7);
        tempList.add(7, model8);
        tempList.add(8, model9);
        tempList.add(9, model10);
        // If the stored settings cannot be read or hold no group, mainList keeps its earlier
        // value.
        modelforSaveSettings = new Gson().fromJson(App.getString("settingseg"), MAinModelforSaveSettings.class);
        try {
            mainList = modelforSaveSettings.overViewSettingListMAins.get(0);
        } catch (Exception e) {

        }
        // Copies each stored entry's finalCount into the card with the same title. Cards with no
        // matching title keep their default count, and any error stops the copying without a
        // message.
        try {
            for (int i = 0; i < tempList.size(); i++) {
                for (int j = 0; j < mainList.overviewFilterList.size(); j++) {
                    if (tempList.get(i).title.equals(mainList.overviewFilterList.get(j).title)) {
                        tempList.get(i).clickCout = mainList.overviewFilterList.get(j).finalCount();
                    }

                }

            }
        } catch (Exception e) {

        }
        // Keeps the ten-card order while dropping cards that isAvailable rejects.
        for (int j = 0; j < tempList.size(); j++) {
            if (isAvailable(tempList.get(j))) {
                dataCalculatedList.add(dataCalculatedList.size(), tempList.get(j));
            }

        }
        filterList();
    }

    /**
     * With the FULL_FIGURE flag set, returns the value rounded and grouped by getCurrencyStyle.
     * Otherwise the value is rounded to a whole number and shortened: below 1000 it is shown as
     * is. Up to 999999 it is divided by 1000, rounded and given K; below a billion M; else B.
     * Example: 15400 gives 15.4, shown as "15K"; 1600000 gives "2M". Negative values always fall
     * in the first branch.
     */
    String getFormattedString(String s) {
        DecimalFormat twoDForm = new DecimalFormat("#.##");
        if (App.getBoolean(Constants.FULL_FIGURE)) {
            s = getCurrencyStyle(s);
        } else {

            double d = 0;
            try {
                d = roundTwoDecimals(Double.parseDouble(s));
            } catch (Exception e) {

            }

            try {
                if (d < 1000) {
                    s = twoDForm.format(d);
                } else if (d < 1000000 && d > 999) {
                    d = d / 1000;
                    d = Math.round(d);
                    s = twoDForm.format(d) + "K";
                } else if (d < 1000000000) {
                    d = d / 1000000;
                    d = Math.round(d);
                    s = twoDForm.format(d) + "M";
                } else {
                    d = d / 1000000000;
                    d = Math.round(d);
                    s = twoDForm.format(d) + "B";
                }
            } catch (Exception e) {
                s = "0";
            }
        }
        return s;
    }

    /**
     * Rounds to the nearest long, with unparseable input giving 0. The result is formatted with
     * the en-IN locale's grouping separators and, being whole, has no fraction digits. It is
     * static, so it can be used without an instance.
     */
    public static String getCurrencyStyle(String value) {
        long k = 0;
        try {
            k = Math.round(Double.parseDouble(value));
        } catch (Exception e) {

        }
        Locale myLocal = new Locale("en", "in");
        NumberFormat numberFormat = NumberFormat.getNumberInstance(myLocal);
        return numberFormat.format(k);
    }

    /**
     * Updates the adapter's list in place, as the adapter holds this exact list object;
     * notifyDataSetChanged then redraws every card.
     */
    private void filterList() {
        tempList.clear();
        tempList.addAll(dataCalculatedList);
        adapter2.notifyDataSetChanged();
    }

    /**
     * With no stored entries, every card shows. Otherwise the first entry whose title is contained
     * in the card title decides, through its isSelected flag. A card matching no entry is shown,
     * as is any card when an error occurs, such as a null list. Example: card "BILLING" with a
     * stored, unselected "BILLING" entry is hidden.
     */
    boolean isAvailable(SegmentCalMainModel model1) {

        try {
            if (mainList.overviewFilterList.size() == 0) {
                return true;
            } else {
                for (int k = 0; k < mainList.overviewFilterList.size(); k++) {

                    if (model1.title.contains(mainList.overviewFilterList.get(k).title)

                    ) {
                        if (mainList.overviewFilterList.get(k).isSelected) {
                            return true;
                        } else {
                            return false;
                        }

                    }

                }
            }
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Finishes through super first, then re-reads the stored settings and writes the static
     * counters back to filter positions 1 to 9. The TEmp field points to the same object, so
     * writes through either name change one model. The counters are zeroed afterwards whether or
     * not saving succeeded.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        modelforSaveSettings = new Gson().fromJson(App.getString("settingseg"), MAinModelforSaveSettings.class);

        modelforSaveSettingsTEmp = modelforSaveSettings;
        try {
            modelforSaveSettings.overViewSettingListMAins.get(0).overviewFilterList.get(1).clickCount = memberCount;
            modelforSaveSettingsTEmp.overViewSettingListMAins.get(0).overviewFilterList.get(2).clickCount = billingCount;
            modelforSaveSettingsTEmp.overViewSettingListMAins.get(0).overviewFilterList.get(3).clickCount = creditsCount;
            modelforSaveSettingsTEmp.overViewSettingListMAins.get(0).overviewFilterList.get(4).clickCount = checkintionsCount;
            modelforSaveSettingsTEmp.overViewSettingListMAins.get(0).overviewFilterList.get(5).clickCount = eWalletCount;
            modelforSaveSettingsTEmp.overViewSettingListMAins.get(0).overviewFilterList.get(6).clickCount = bookletCount;
            modelforSaveSettingsTEmp.overViewSettingListMAins.get(0).overviewFilterList.get(7).clickCount = couponCount;
            modelforSaveSettingsTEmp.overViewSettingListMAins.get(0).overviewFilterList.get(8).clickCount = promoCount;
            modelforSaveSettingsTEmp.overViewSettingListMAins.get(0).overviewFilterList.get(9).clickCount = rewardCount;

            App.putString("settingseg", new Gson().toJson(modelforSaveSettingsTEmp));
        } catch (Exception e) {

        }
        memberCount = 0;
        checkintionsCount = 0;
        billingCount = 0;
        creditsCount = 0;

        eWalletCount = 0;
        bookletCount = 0;
        couponCount = 0;
        promoCount = 0;
        rewardCount = 0;
    }

    /**
     * Smoothly scrolls so the item at position snaps to the top of the list. The scroll starts 300
     * ms later on the looper of the calling thread, while the scroller itself is created at once
     * with context c.
     */
    public void Scroll2Position(Context c, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(c) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        smoothScroller.setTargetPosition(position);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutManager.startSmoothScroll(smoothScroller);
            }
        }, 300);

    }

    /**
     * Writes the default settings: one group of eleven entries, all selected. Position 0 is "All",
     * then the ten card titles follow in card order. On the next start onCreate reads the counters
     * from positions 1 to 9 of this layout.
     */
    private void setFilterList() {
        overviewFilterListFinal.add(0, new TrendModel(0, "All", "All", true));
        overviewFilterListFinal.add(1, new TrendModel(1, "TOTAL MEMBERS", "TOTAL MEMBERS", true));
        overviewFilterListFinal.add(2, new TrendModel(2, "BILLING", "BILLING", true));
        overviewFilterListFinal.add(3, new TrendModel(3, "CREDITS REDEEMED", "CREDITS REDEEMED",true));
        overviewFilterListFinal.add(4, new TrendModel(4, "CREDITS ISSUED", "CREDITS ISSUED",true));
        overviewFilterListFinal.add(5, new TrendModel(5, "CHECK-INS", "CHECK-INS",true));
        overviewFilterListFinal.add(6, new TrendModel(6, "eWALLETS ISSUED", "eWALLETS ISSUED",true));
        overviewFilterListFinal.add(7, new TrendModel(7, "BOOKLETS ISSUED", "BOOKLETS ISSUED",true));
        overviewFilterListFinal.add(8, new TrendModel(8, "COUPONS REDEEMED", "COUPONS REDEEMED",true));
        overviewFilterListFinal.add(9, new TrendModel(9, "PROMOS REDEEMED", "PROMOS REDEEMED",true));
        overviewFilterListFinal.add(10, new TrendModel(10, "REWARDS REDEEMED", "REWARDS REDEEMED",true));

        modelforSaveSettings = new MAinModelforSaveSettings();
        OverViewSettingListMAin mainList = new OverViewSettingListMAin();
        mainList.overviewFilterList = overviewFilterListFinal;
        modelforSaveSettings.overViewSettingListMAins.add(mainList);
        App.putString("settingseg", new Gson().toJson(modelforSaveSettings));
    }
}
