/*
 * Records one bill for a member: points redeemed against the bill lower it to a net amount, and
 * credits are awarded as a percentage of that net amount. onCreate reads the merchant profile from
 * stored JSON and the member record from the intent. It builds the channel, server, section, table
 * and services pick lists, each headed by a placeholder entry, and can preselect entries from a
 * matching queue item. Text watchers chain the figures: bill amount fills points and net bill,
 * points refill net bill, and every net bill change recomputes credits. The add button goes
 * through finalAddCall to either a direct call or a combo call, and the combo reply leads to an
 * OTP dialog or to callOnlyAddCredits. The selected-ID string fields and the pick lists are shared
 * state that every request reads when it is built.
 */
package com.valteto.merchant.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.ComboResponseModel;
import com.valteto.merchant.models.OTPVerifyModel;
import com.valteto.merchant.models.QMSItem;
import com.valteto.merchant.models.ResendOTPModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.google.gson.Gson;

import eu.inloop.localmessagemanager.LocalMessage;
import eu.inloop.localmessagemanager.LocalMessageCallback;
import eu.inloop.localmessagemanager.LocalMessageManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements LocalMessageCallback so that handleMessage receives local messages while the activity
 * is registered with LocalMessageManager.
 */
public class AddRedeemActivity extends BaseActivity implements LocalMessageCallback {

    @BindView(R.id.bill_no_add_Rdion)
    EditText bill_no;

    @BindView(R.id.bill_amount_add_Rdion)
    EditText bill_amount;

    /**
     * Output field only: onCreate disables it, the bill and points watchers write it, and its own
     * watcher turns each new value into credits.
     */
    @BindView(R.id.net_bill_amount_add_Rdion)
    EditText netBillAmount;


    /**
     * Disabled for input; its text comes only from the percentage and net bill watchers and is
     * sent as the credits figure.
     */
    @BindView(R.id.credits_awarded_add_Rdion)
    EditText creditsAwarded;

    /**
     * The points watcher reacts only while this field has focus, so values the bill watcher writes
     * here do not start another round of clamping.
     */
    @BindView(R.id.points_to_redeem_add_Rdion)
    EditText points_to_redeem;

    @BindView(R.id.add_butt_AddEdb)
    TextView tv_add_butt;


    /**
     * Filled from the "Mobile" intent extra and then locked; it is sent first in every add
     * request.
     */
    @BindView(R.id.uniqueID)
    EditText uniqueID;

    @BindView(R.id.comments_AddRdm)
    EditText comments;


    @BindView(R.id.ar_info_rdm_points)
    ImageView infoButton;


    @BindView(R.id.ar_credits_awarded_till)
    LinearLayout creditsAwardedTill;
    @BindView(R.id.ar_net_bill_till)
    LinearLayout nBillTill;
    @BindView(R.id.ar_bill_amount_till)
    LinearLayout billAmount;

    @BindView(R.id.ar_add_pnts_button)
    RelativeLayout addPointsButt;

    @BindView(R.id.ar_points_to_redeem1)
    LinearLayout pointsToRdmTil;


    @BindView(R.id.ar_bill_no_till)
    LinearLayout billNoTill;


    @BindView(R.id.checkBox)
    CheckBox checkBox;


    @BindView(R.id.ar_info_rdm_points1)
    ImageView infoRdmPts;


    /**
     * Award percentage. It starts from the member's tier rate capped by maxPercentage, and it can
     * be edited only when edit_award is "Yes".
     */
    @BindView(R.id.percentage_add)
    EditText percentageTxt;


    @BindView(R.id.percentage_layout)
    LinearLayout percentageLay;

    /**
     * Assigned each time showOtpPopup builds a dialog. addRedeemApiCall writes to it, and that
     * method runs only from the dialog's OK button.
     */
    private TextView errorText;

    /**
     * Parsed in onCreate from the stored "user_data_valteto" string, and parsed again each time
     * setSelectedservicesList runs.
     */
    private UserLogin merchantDetails;

    /**
     * Award rate for the member's card tier. It is only used to pick the percentage shown at
     * start.
     */
    public double percentage = 0;
    /**
     * Upper bound on the award percentage, from maxallow_award_trans. It is used for the initial
     * value and for the typing clamp.
     */
    public double maxPercentage = 0;
    /**
     * Largest credit count for one bill. It applies only when max_credits_permission is "Yes".
     */
    public double max_credits_value = 0;
    /**
     * Net bills below this amount earn 0 credits.
     */
    public double min_bill_add_credits = 0;
    public String max_credits_permission = "";

    TextView toolbarTitle;

    TextView selectTag;

    LinearLayout tagBox;

    LinearLayout tableBox;

    TextView selectTable;

    TextView selectSErver;


    LinearLayout select_services;

    LinearLayout serverBox;

    TextView tv_section;
    TextView tv_services;

    LinearLayout select_section;

    ImageView infoBtn2;

    LinearLayout addPercntageActivity;

    private CheckUserRes allData;
    private MaterialDialog progress;
    DBManager dbManager;
    /**
     * Channel choices. Index 0 is a placeholder named "Channel", so the list has real options only
     * when its size is 2 or more.
     */
    List<CityList> items1 = new ArrayList<>();
    /**
     * Names and IDs of the current choices, read when the requests are built. The IDs start as
     * "0"; the getters set them to "" when the placeholder is chosen.
     */
    String selectedTable = "";
    String selectedTAg = "";
    String selectedServer = "";
    String selectedTableId = "0";
    String selectedTAgID = "0";
    String selectedServerID = "0";
    /**
     * While this stays "0", the table picker refuses to open, so a section must be chosen first.
     */
    String selectedSectionID = "0";

    List<CityList> itemsServer = new ArrayList<>();

    /**
     * Table choices. The header is "Select Table" when no queue item exists; otherwise
     * setSelectedtableList rebuilds the list with an "All" header.
     */
    List<CityList> itemsTble = new ArrayList<>();

    ApiManager apiManager = new ApiManager();
    /**
     * The OTP dialog that is open now. handleMessage and addRedeemApiCall dismiss it from outside
     * showOtpPopup.
     */
    Dialog dialog3;
    /**
     * Percentage of the bill that may be redeemed, from max_redeem_gbill. For example, 20 on a
     * bill of 500 allows 100 points.
     */
    private double percentageValue = 0.0;
    /**
     * Per-transaction redemption cap, from maxallow_redeem_trans. It is used only when
     * limit_max_redeem is "Yes".
     */
    private double maxRedeemValue = 0.0;
    /**
     * Toast counters for the bill and points watchers. They are never reset, so each warning
     * guarded by them shows once per screen.
     */
    private int countToast = 0;
    private int countToast1 = 0;
    /**
     * SMS balance from the last successful resend. It is shown when the resend option appears
     * again.
     */
    private String smsBalanceLeft = "";
    /**
     * Queue entry used for preselection. It stays a default instance when no gms entry matches the
     * merchant email.
     */
    QMSItem qmsItem = new QMSItem();
     List<CityList> itemsServices = new ArrayList<>();
    List<CityList> itemsSection = new ArrayList<>();



    /**
     * Layout binding must follow setContentView, because ButterKnife.bind looks up views in the
     * inflated layout. The rest of the method builds the lists, reads the numeric limits with
     * defaults of 0, and attaches the watchers in an order that does not matter, because each
     * watcher is tied to its own field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_redeem);
        ButterKnife.bind(this);
        selectTag = findViewById(R.id.tv_tag);
        tagBox = findViewById(R.id.select_tag);
        tableBox = findViewById(R.id.select_table);
        selectTable = findViewById(R.id.tv_table);
        selectSErver = findViewById(R.id.tv_server);
        select_services = findViewById(R.id.select_services);
        tv_section = findViewById(R.id.tv_section);
        tv_services = findViewById(R.id.tv_services);
        select_section = findViewById(R.id.select_section);

        infoBtn2 = findViewById(R.id.ar_info_rdm_points2);
        serverBox = findViewById(R.id.select_server);
        addPercntageActivity = findViewById(R.id.ar_ar_add_crdts_lay);
        toolbarTitle .setText("Redeem & Add Credits");
        // One progress dialog serves every request on this screen. It cannot be cancelled, so it
        // stays up until the callback dismisses it.
        progress = new MaterialDialog.Builder(this)
                .content(R.string.combo_points_progres)
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .progress(true, 0)
                .cancelable(false)
                .build();

        dbManager = new DBManager(this);

        ((ImageView) findViewById(R.id.banck)).setOnClickListener((v) -> onBackPressed());
        // When the loyalty type is "Stamp", the bill, points and net bill watchers do no
        // arithmetic, and auto billing does not hide the bill number.
        String loyltyType = dbManager.getLoyaltyType();
        merchantDetails =new Gson().fromJson(App.getString("user_data_valteto"),
                UserLogin.class);
        Log.e("merchantDetails", new Gson().toJson(merchantDetails));

        // Member record from the previous screen, as JSON. The code below reads its gms, cardinfo
        // and userinfo.
        if (getIntent().hasExtra("allData")) {
            allData =new Gson().fromJson(getIntent().getStringExtra("allData"), CheckUserRes.class);
        }
        // ArrayList.addAll copies references, so setting selected on these entries also marks the
        // matching CityList objects held in merchantDetails.
        List<QMSItem> itemlist = new ArrayList<>();
        List<CityList> tagL = new ArrayList<>();
        List<CityList> serverL = new ArrayList<>();
        List<CityList> tableCounter = new ArrayList<>();
        List<CityList> services = new ArrayList<>();
        List<CityList> section = new ArrayList<>();
        boolean isEmailExist=false;
        tagL.addAll(merchantDetails.details.tag);

        serverL.addAll(merchantDetails.details.server);
        services.addAll(merchantDetails.details.services);
        tableCounter.addAll(merchantDetails.details.table_counter);
        section.addAll(merchantDetails.details.section);
        // With no queue entries, the lists get placeholders only and nothing is preselected.
        if (allData.gms.size() == 0) {
            isEmailExist=false;

        } else {
            isEmailExist=true;
            itemlist.addAll(allData.gms);
            // A single entry is used as is. With several, the entry whose login_id equals the
            // merchant email, ignoring case, is kept, and if more than one matches, the last one
            // wins.
            if (itemlist.size()==1){
                qmsItem=itemlist.get(0);
            }else {
                for (int i = 0; i < itemlist.size(); i++) {
                    if(itemlist.get(i).login_id.equalsIgnoreCase(merchantDetails.details.email)){
                        qmsItem=itemlist.get(i);
                    }
                }
            }
            }
            if (isEmailExist){
              // The placeholder stays selected unless a tag id matches qmsItem.channel. For
              // example, channel "12" and a tag with id 12 mark that tag, set selectedTAgID to
              // "12" and clear the placeholder.
              CityList  cityList = new CityList();
                cityList.name = "Channel";
                cityList.selected=true;
                if (!qmsItem.channel.isEmpty()){
                    for (int k = 0; k < tagL.size(); k++) {
                        if (qmsItem.channel.equalsIgnoreCase(changeToString(tagL.get(k).id))) {
                            tagL.get(k).selected = true;
                            selectedTAg = tagL.get(k).name;
                            selectedTAgID = String.valueOf(tagL.get(k).id);
                            cityList.selected=false;
                        }
                    }
                }
                else
                    cityList.selected=true;

                // The placeholder goes first so that the click handlers' size < 2 test means there
                // are no real options.
                items1.add(cityList);
                items1.addAll(tagL);
                CityList cityList1 = new CityList();
            cityList1.name = "Serviced by";
            cityList1.selected=true;

                // A server is matched the same way as the channel. The match also limits the
                // services list to that server's custom_services and services_id.
                if (!qmsItem.server.isEmpty()) {
                    for (int k = 0; k < serverL.size(); k++) {
                        if (qmsItem.server.equalsIgnoreCase(changeToString(serverL.get(k).id))) {
                            serverL.get(k).selected = true;
                            selectedServer = serverL.get(k).name;
                            selectedServerID = String.valueOf(serverL.get(k).id);
                            cityList1.selected = false;
                            // An empty custom_services counts as 0, as in the picker path in
                            // popUpServer; a non-numeric value still throws here.
                            setSelectedservicesList(serverL.get(k).custom_services.equals("") ? 0 : Integer.parseInt(serverL.get(k).custom_services), serverL.get(k).services_id);

                        }
                    }
                }else {
                    cityList1.selected = true;
                    // No server in the queue item, so the services list gets every service from
                    // the profile.
                    setSelectedservicesList(0, "");
                }

                itemsServer.add(cityList1);
                itemsServer.addAll(serverL);
                CityList cityList2 = new CityList();
                cityList2.name = "Select Section";
                cityList2.selected=true;
                    // A matching section rebuilds the table list for that section and preselects
                    // tables from qmsItem.table_counter. The true argument also writes their names
                    // into the table field.
                    if (!qmsItem.section.isEmpty()) {
                        for (int k = 0; k < section.size(); k++) {
                            if (qmsItem.section.equalsIgnoreCase(changeToString(section.get(k).id))) {
                                section.get(k).selected = true;
                                selectedSectionID = String.valueOf(section.get(k).id);
                                tv_section.setText(section.get(k).name);
                                setSelectedtableList(section.get(k).id, true);
                                cityList2.selected = false;
                            }
                        }

                    }
                else {
                    cityList2.selected = true;
                }
                    itemsSection.add(cityList2);
                    itemsSection.addAll(section);

                // Shows the names gathered above. selectedTable was filled by
                // setSelectedtableList, or stays "" if nothing matched.
                selectSErver.setText(selectedServer);
                selectTag.setText(selectedTAg);
                selectTable.setText(selectedTable);
            }else {
            // With no queue item, the table list holds every counter, not filtered by section.
            // Choosing a section later replaces it through setSelectedtableList.
            CityList cityList = new CityList();


            cityList.name = "Channel";
            cityList.selected = true;
            items1.add(cityList);
            items1.addAll(tagL);

            CityList cityList1 = new CityList();


            cityList1.name = "Serviced by";
            cityList1.selected = true;
            itemsServer.add(cityList1);
            itemsServer.addAll(serverL);

            CityList cityList2 = new CityList();
            cityList2.name = "Select Table";
            cityList2.selected = true;
            itemsTble.add(cityList2);
            itemsTble.addAll(tableCounter);
            // Passing 0 loads every profile service into itemsServices.
            setSelectedservicesList(0, "");

                    CityList cityList3 = new CityList();
                    cityList3.name = "Select Section";
                    cityList3.selected=true;
                    itemsSection.add(cityList3);
                    itemsSection.addAll(section);
        }

        tagBox.setOnClickListener((v) -> {
            if (items1.size() < 2){
                showToast(R.string.no_channels_text);
            } else {
                popUpState();
            }
        });

        serverBox.setOnClickListener((v) -> {
            if (itemsServer.size() < 2){
                showToast(R.string.no_service_provider_text);
            } else {
                popUpServer();
            }
        });
        // Tables depend on the section: the table picker opens only after selectedSectionID has
        // moved off "0".
        tableBox.setOnClickListener((v) -> {
            if (selectedSectionID.equals("0")){
                showToast(R.string.select_section_text);
            } else {
                if (itemsTble.size() < 2) {
                    showToast(R.string.no_table_text);
                } else {
                    popUpTable();
                }
            }
        });
        select_services.setOnClickListener((v) -> {
            if (itemsServices.size() < 2){
                showToast(R.string.no_service_text);
            } else {
                popUpServices();
            }
        });
        select_section.setOnClickListener((v) -> {
            if (itemsSection.size() < 2){
                showToast(R.string.no_section_text);
            } else {
                popUpSection();
            }
        });
        infoBtn2.setOnClickListener((view) -> showInfoPopup_per());
        /**********--------set uniqueID & Disabled----------********/
        if (getIntent().hasExtra("Mobile")) {
            uniqueID.setText(getIntent().getStringExtra("Mobile"));
            uniqueID.setSelection(6);
            uniqueID.setEnabled(false);
            uniqueID.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_inactive));
        }

        // With auto billing the bill number row is hidden and the field holds "auto", which passes
        // the mandatory bill number checks. Stamp loyalty keeps the row.
        if (merchantDetails.getUserDetails().autobil.equals("Yes") && !loyltyType.equals("Stamp")) {
            billNoTill.setVisibility(View.GONE);
            bill_no.setText("auto");
        }

        // Net bill and credits are derived figures, so they are turned off for typing.
        netBillAmount.setEnabled(false);
        creditsAwarded.setEnabled(false);
        creditsAwardedTill.setEnabled(false);
        percentageLay.setEnabled(false);
        // One try block covers all four reads. If max_redeem_gbill fails to parse, the three after
        // it keep their defaults of 0, 0 and "".
        try {
            percentageValue = Double.parseDouble(merchantDetails.getUserDetails().max_redeem_gbill);
            max_credits_value = Double.parseDouble(merchantDetails.details.max_credits_value);
            min_bill_add_credits = Double.parseDouble(merchantDetails.details.min_bill_add_credits);
            max_credits_permission = merchantDetails.details.max_credits_permission;
        } catch (Exception e) {

        }

        // A separate try block, so maxRedeemValue falls back to 0 on its own without affecting the
        // limits above.
        try {
            maxRedeemValue = Double.parseDouble(merchantDetails.getUserDetails().maxallow_redeem_trans);
        } catch (Exception e) {
        }

        netBillAmount.setEnabled(false);


        // A missing or non-numeric balance counts as 0 here. The watchers parse current_points
        // again on their own.
        int currentPoints = 0;
        try {
            currentPoints = Integer.parseInt(allData.cardinfo.current_points);
        } catch (Exception e) {

        }

        int mim_balance_redeem = 0;
        try {
            mim_balance_redeem = Integer.parseInt(merchantDetails.getUserDetails().mim_balance_redeem);
        } catch (Exception e) {
        }

        // With a "Normal" structure every member gets the simple rate. Otherwise the card type
        // picks the platinum, gold or silver rate, and any other type falls back to simple.
        try {

            if (merchantDetails.getUserDetails().merchantstructure_type.equals("Normal")) {
                percentage = Double.parseDouble(merchantDetails.getUserDetails().simple);
            } else {
                if (allData.cardinfo.card_type.equals("Platinum")) {

                    percentage = Double.parseDouble(merchantDetails.getUserDetails().platinum);

                } else if (allData.cardinfo.card_type.equals("Gold")) {
                    percentage = Double.parseDouble(merchantDetails.getUserDetails().gold);
                } else if (allData.cardinfo.card_type.equals("Silver")) {
                    percentage = Double.parseDouble(merchantDetails.getUserDetails().silver);
                } else {
                    percentage = Double.parseDouble(merchantDetails.getUserDetails().simple);
                }
            }
        } catch (Exception e) {
            percentageTxt.setText("0");
        }

        try {
            maxPercentage = Double.parseDouble(merchantDetails.getUserDetails().maxallow_award_trans);
        } catch (Exception e) {

        }

        // Shows the rate truncated to a whole number and capped. For example, rate 12 with a cap
        // of 10 shows "10", while rate 7.9 with a cap of 10 shows "7".
        if (percentage > maxPercentage || percentage > 100) {
            percentageTxt.setText(String.valueOf((int) maxPercentage));
        } else {
            percentageTxt.setText(String.valueOf((int) percentage));
        }


        // Warns once on opening when the balance is below the redemption minimum; the points
        // watcher repeats this check while typing.
        if ((currentPoints < mim_balance_redeem && !loyltyType.equals("Stamp"))) {
            Toast.makeText(getApplicationContext(), "Member doesn't have min balance required to redeem i.e. " + new DecimalFormat("#").format(mim_balance_redeem), Toast.LENGTH_SHORT).show();
        }

        if (merchantDetails.getUserDetails().edit_award.equals("Yes")) {
            percentageTxt.setEnabled(true);
            percentageTxt.setAlpha(1);
        } else {
            percentageTxt.setEnabled(false);
            percentageTxt.setAlpha((float) 0.5);
        }

        percentageTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Runs only while the percentage field has focus, so programmatic writes from other
            // code do not recompute credits here.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (percentageTxt.hasFocus()) {
                    if (!charSequence.toString().equals("") && !charSequence.toString().equals(".")) {
                        // Over the cap, the field is reset to the cap and credits use the cap. For
                        // example, cap 10, net 450 and typed 15 give text "10" and credits
                        // round(45.0) = 45.
                        if (Double.parseDouble(charSequence.toString()) > maxPercentage) {
                            Toast.makeText(getApplicationContext(), "Maximum " + String.valueOf((int) maxPercentage) + " % credits can be awarded", Toast.LENGTH_SHORT).show();
                            // Focus is cleared before setText so that the nested onTextChanged
                            // call skips the focus test and does not run again.
                            percentageTxt.clearFocus();
                            percentageTxt.setText(String.valueOf((int) maxPercentage));
                            percentageTxt.setSelection(percentageTxt.getText().toString().trim().length());


                            double netBillAmount1 = 0;
                            if (!netBillAmount.getText().toString().trim().equals("")) {
                                netBillAmount1 = Double.parseDouble(netBillAmount.getText().toString().trim());
                            }
                            int CreditToBeawarded = (int) Math.round((maxPercentage * netBillAmount1) / 100);
                            // Net bills under the minimum earn 0. Otherwise, with permission
                            // "Yes", credits are capped; for example, a computed 60 with a cap of
                            // 40 becomes 40.
                            if (netBillAmount1 < min_bill_add_credits) {
                                CreditToBeawarded = 0;
                            } else if (max_credits_permission.equalsIgnoreCase("Yes") && CreditToBeawarded > max_credits_value) {
                                CreditToBeawarded = (int) max_credits_value;
                            }
                            creditsAwarded.setText(String.valueOf(CreditToBeawarded));

                        } else {
                            double netBillAmount1 = 0;
                            if (!netBillAmount.getText().toString().trim().equals("")) {
                                netBillAmount1 = Double.parseDouble(netBillAmount.getText().toString().trim());
                            }
                            // The percentage is parsed as a double, so a decimal such as "7.5"
                            // is accepted here as well.
                            double perVlaue = Double.parseDouble(percentageTxt.getText().toString().trim());
                            // Example: 7.5 % of a net 200 gives round(15.0) = 15 credits.
                            int CreditToBeawarded = (int) Math.round((perVlaue * netBillAmount1) / 100);
                            if (netBillAmount1 < min_bill_add_credits) {
                                CreditToBeawarded = 0;
                            } else if (max_credits_permission.equalsIgnoreCase("Yes") && CreditToBeawarded > max_credits_value) {
                                CreditToBeawarded = (int) max_credits_value;
                            }
                            creditsAwarded.setText(String.valueOf(CreditToBeawarded));
                        }
                    } else {
                        // An empty field or a lone "." means no percentage yet, so credits show 0.
                        creditsAwarded.setText("0");
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        points_to_redeem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Clamps the typed redemption and rewrites the net bill. Writing to netBillAmount then
            // fires its watcher, which recomputes credits.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                double currentpoints;
                double bill_amt1;

                if ((points_to_redeem.hasFocus()) && !loyltyType.equals("Stamp")) {
                    if (!(s.toString().equals(""))
                            && !(s.toString().equals("."))) {

                        // The loop above excludes "" and ".", which keeps this parse from seeing
                        // those inputs.
                        double points_to_be_redeem = Double.parseDouble(s.toString().trim());


                        if (!(allData.cardinfo.current_points.equals(""))) {
                            currentpoints = Double.parseDouble(allData.cardinfo.current_points);
                        } else {
                            currentpoints = 0;
                        }

                        if (!(bill_amount.getText().toString().trim().equals("")) && !(bill_amount.getText().toString().trim().equals("."))) {
                            bill_amt1 = Double.parseDouble(bill_amount.getText().toString().trim());
                        } else {
                            bill_amt1 = 0;
                        }

                        double mim_balance_redeemCr = Double.parseDouble(merchantDetails.getUserDetails().mim_balance_redeem);

                        // Percentage cap on redemption. Example: percentageValue 20 and bill 500
                        // give 100.
                        double max_points_to_be_redeem = (percentageValue * bill_amt1) / 100;

                        // Below the minimum balance, nothing can be redeemed. The field is forced
                        // to 0 and the warning shows at most once.
                        if ((currentpoints < mim_balance_redeemCr)) {

                            if (countToast1 == 0) {
                                Toast.makeText(getApplicationContext(), "Member doesn't have min balance required to redeem i.e. "
                                        + new DecimalFormat("#").format(mim_balance_redeemCr), Toast.LENGTH_SHORT).show();
                                countToast1 = countToast1 + 1;
                            }
                            points_to_redeem.clearFocus();
                            points_to_redeem.setText("0");
                            // The redemption is forced to 0 here, so the net bill equals the
                            // whole bill.
                            double netbillamnt = bill_amt1;
                            netBillAmount.setText(String.valueOf(new DecimalFormat("#").format(netbillamnt)));

                        } else {
                            // With limit_max_redeem "No", only the percentage cap and the balance
                            // apply. Example: balance 80, bill 500, cap 100, typed 90 clamps to 80
                            // and net 420.
                            if (merchantDetails.getUserDetails().limit_max_redeem.equals("No")) {
                                if (max_points_to_be_redeem > currentpoints && points_to_be_redeem > Double.parseDouble(allData.cardinfo.current_points)) {

                                    if (countToast1 == 0) {
                                        Toast.makeText(getApplicationContext(), "Member does not have more balance", Toast.LENGTH_SHORT).show();
                                        countToast1 = countToast1 + 1;
                                    }
                                    points_to_redeem.clearFocus();
                                    points_to_redeem.setText(allData.cardinfo.current_points);
                                    double netbillamnt = (bill_amt1 - Double.parseDouble(allData.cardinfo.current_points));
                                    netBillAmount.setText(String.valueOf(new DecimalFormat("#").format(netbillamnt)));
                                } else if (points_to_be_redeem > max_points_to_be_redeem) {
                                    Toast.makeText(getApplicationContext(), "Max " + String.valueOf((int) percentageValue) + " % of bill can be redeemed", Toast.LENGTH_SHORT).show();
                                    points_to_redeem.clearFocus();
                                    points_to_redeem.setText(String.valueOf((int) max_points_to_be_redeem));
                                    double netbillamnt = (bill_amt1 - max_points_to_be_redeem);
                                    if (netbillamnt < 0) {
                                        netbillamnt = 0;
                                    }
                                    // The cast truncates the net bill, and negatives were raised
                                    // to 0 just above, so a bill smaller than the redemption shows
                                    // 0.
                                    netBillAmount.setText(String.valueOf((int) netbillamnt));
                                } else {
                                    double netbillamnt = (bill_amt1 - points_to_be_redeem);
                                    if (netbillamnt < 0) {
                                        netbillamnt = 0;
                                    }
                                    netBillAmount.setText(String.valueOf((int) netbillamnt));
                                }

                            } else {
                                // With the fixed cap on, the smaller of the two caps rules. This
                                // branch is for when the percentage cap exceeds maxRedeemValue.
                                if (max_points_to_be_redeem > maxRedeemValue) {
                                    if (points_to_be_redeem > maxRedeemValue) {
                                        // Example: bill 1000 (20 % cap 200), maxRedeemValue 150,
                                        // typed 180. With balance 100 it clamps to 100 and net
                                        // 900; with balance 500 it clamps to 150 and net 850.
                                        if (maxRedeemValue > currentpoints) {
                                            Toast.makeText(getApplicationContext(), " Member does not have more balance", Toast.LENGTH_SHORT).show();

                                            points_to_redeem.clearFocus();
                                            points_to_redeem.setText(String.valueOf((int) currentpoints));
                                            double netbillamnt = (bill_amt1 - currentpoints);
                                            if (netbillamnt < 0) {
                                                netbillamnt = 0;
                                            }
                                            netBillAmount.setText(String.valueOf((int) netbillamnt));
                                        } else {
                                            Toast.makeText(getApplicationContext(), " Max credits that can be redeemed : " + String.valueOf((int) maxRedeemValue), Toast.LENGTH_SHORT).show();

                                            points_to_redeem.clearFocus();
                                            points_to_redeem.setText(String.valueOf((int) maxRedeemValue));
                                            double netbillamnt = (bill_amt1 - maxRedeemValue);
                                            if (netbillamnt < 0) {
                                                netbillamnt = 0;
                                            }
                                            netBillAmount.setText(String.valueOf((int) netbillamnt));
                                        }
                                    } else if (points_to_be_redeem > Double.parseDouble(allData.cardinfo.current_points)) {
                                        if (countToast1 == 0) {
                                            Toast.makeText(getApplicationContext(), "Member does not have more balance", Toast.LENGTH_SHORT).show();
                                            countToast1 = countToast1 + 1;
                                        }
                                        points_to_redeem.clearFocus();
                                        points_to_redeem.setText(allData.cardinfo.current_points);
                                        double netbillamnt = (bill_amt1 - Double.parseDouble(allData.cardinfo.current_points));
                                        netBillAmount.setText(String.valueOf(new DecimalFormat("#").format(netbillamnt)));
                                    } else {
                                        double netbillamnt = (bill_amt1 - points_to_be_redeem);
                                        if (netbillamnt < 0) {
                                            netbillamnt = 0;
                                        }
                                        netBillAmount.setText(String.valueOf((int) netbillamnt));
                                    }

                                } else {
                                    // Over the percentage cap when the cap itself exceeds the
                                    // balance, the balance is used instead of the cap.
                                    if (points_to_be_redeem > max_points_to_be_redeem && max_points_to_be_redeem > currentpoints) {
                                        Toast.makeText(getApplicationContext(), "Member does not have more balance", Toast.LENGTH_SHORT).show();

                                        points_to_redeem.clearFocus();
                                        points_to_redeem.setText(String.valueOf((int) currentpoints));
                                        double netbillamnt = (bill_amt1 - currentpoints);
                                        if (netbillamnt < 0) {
                                            netbillamnt = 0;
                                        }
                                        netBillAmount.setText(String.valueOf((int) netbillamnt));
                                    } else if (points_to_be_redeem > max_points_to_be_redeem) {
                                        Toast.makeText(getApplicationContext(), "Max " + String.valueOf((int) percentageValue) + " % of bill can be redeemed", Toast.LENGTH_SHORT).show();
                                        points_to_redeem.clearFocus();
                                        points_to_redeem.setText(String.valueOf((int) max_points_to_be_redeem));
                                        double netbillamnt = (bill_amt1 - max_points_to_be_redeem);
                                        if (netbillamnt < 0) {
                                            netbillamnt = 0;
                                        }
                                        netBillAmount.setText(String.valueOf((int) netbillamnt));
                                    } else if (points_to_be_redeem > Double.parseDouble(allData.cardinfo.current_points)) {
                                        if (countToast1 == 0) {
                                            Toast.makeText(getApplicationContext(), "Member does not have more balance", Toast.LENGTH_SHORT).show();
                                            countToast1 = countToast1 + 1;
                                        }
                                        points_to_redeem.clearFocus();
                                        points_to_redeem.setText(allData.cardinfo.current_points);
                                        double netbillamnt = (bill_amt1 - Double.parseDouble(allData.cardinfo.current_points));
                                        netBillAmount.setText(String.valueOf(new DecimalFormat("#").format(netbillamnt)));
                                    } else {
                                        double netbillamnt = (bill_amt1 - points_to_be_redeem);
                                        if (netbillamnt < 0) {
                                            netbillamnt = 0;
                                        }
                                        netBillAmount.setText(String.valueOf((int) netbillamnt));
                                    }

                                }


                            }
                        }
                    } else {
                        // An empty field or "." means no redemption, so the net bill is the whole
                        // bill rounded to a whole number, or "0" when there is no bill.
                        double bill_amt;
                        if (!(bill_amount.getText().toString().trim().equals(""))
                                && !(bill_amount.getText().toString().trim().equals("."))) {
                            bill_amt = Double.parseDouble(bill_amount.getText().toString().trim());
                        } else {
                            bill_amt = 0;
                        }
                        if (bill_amt > 0) {
                            netBillAmount.setText(new DecimalFormat("#").format(bill_amt));
                        } else {
                            netBillAmount.setText("0");
                        }
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        bill_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Fills points with the largest redemption allowed for the typed bill and sets the net
            // bill. The points watcher ignores these writes because its field lacks focus.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (bill_amount.hasFocus() && !loyltyType.equals("Stamp")) {
                    if (!(s.toString().equals(""))
                            && !(s.toString().equals("."))) {

                        // billamnt and bill_amt1 come from the same text: the first from the event
                        // and the second from the trimmed field.
                        double billamnt = Double.parseDouble(s.toString());

                        double mim_balance_redeemFrmt = Double.parseDouble(merchantDetails.getUserDetails().mim_balance_redeem);
                        int currentpoints;
                        if (!(allData.cardinfo.current_points.equals(""))) {
                            currentpoints = Integer.parseInt(allData.cardinfo.current_points);
                        } else {
                            currentpoints = 0;
                        }
                        double bill_amt1;
                        if (!(bill_amount.getText().toString().trim().equals(""))
                                && !(bill_amount.getText().toString().trim().equals("."))) {
                            bill_amt1 = Double.parseDouble(bill_amount.getText().toString().trim());
                        } else {
                            bill_amt1 = 0;

                        }
                        // Suggested redemption: percentageValue % of the bill. Example: bill 400
                        // at 25 % suggests 100 points.
                        double points_to_be_redeem = (bill_amt1 * percentageValue) / 100;

                        if ((double) currentpoints >= mim_balance_redeemFrmt) {

                            // With the fixed cap on, a suggestion above maxRedeemValue is cut to
                            // that cap, or to the balance if the balance is smaller.
                            if (merchantDetails.getUserDetails().limit_max_redeem.equals("Yes")) {
                                if (points_to_be_redeem > maxRedeemValue) {
                                    if (maxRedeemValue > currentpoints) {
                                        if (countToast == 0) {
                                            Toast.makeText(getApplicationContext(), "Member does not have more balance", Toast.LENGTH_SHORT).show();
                                            countToast = countToast + 1;
                                        }
                                        // The net bill is computed from the points text read back
                                        // after formatting, so it matches the whole number shown.
                                        // Example: bill 333 at 25 % shows 83 points and net 250.
                                        points_to_redeem.setText(new DecimalFormat("#").format(currentpoints));
                                        double netbillamnt = (billamnt - (Double.parseDouble(points_to_redeem.getText().toString().trim())));
                                        netBillAmount.setText(new DecimalFormat("#").format(netbillamnt));
                                    } else {
                                        if (countToast == 0) {
                                            Toast.makeText(getApplicationContext(), " Max credits that can be redeemed : " + String.valueOf((int) maxRedeemValue), Toast.LENGTH_SHORT).show();
                                            countToast = countToast + 1;
                                        }
                                        points_to_redeem.setText(new DecimalFormat("#").format(maxRedeemValue));
                                        double netbillamnt = (billamnt - (Double.parseDouble(points_to_redeem.getText().toString().trim())));
                                        netBillAmount.setText(new DecimalFormat("#").format(netbillamnt));
                                    }
                                } else {
                                    if (points_to_be_redeem > currentpoints) {
                                        if (countToast == 0) {
                                            Toast.makeText(getApplicationContext(), "Member does not have more balance", Toast.LENGTH_SHORT).show();
                                            countToast = countToast + 1;
                                        }
                                        points_to_redeem.setText(new DecimalFormat("#").format(currentpoints));
                                        double netbillamnt = (billamnt - (Double.parseDouble(points_to_redeem.getText().toString().trim())));
                                        netBillAmount.setText(new DecimalFormat("#").format(netbillamnt));
                                    } else {
                                        points_to_redeem.setText(new DecimalFormat("#").format(points_to_be_redeem));
                                        double netbillamnt = (billamnt - (Double.parseDouble(points_to_redeem.getText().toString().trim())));
                                        netBillAmount.setText(new DecimalFormat("#").format(netbillamnt));
                                    }
                                }


                            } else {

                                // Without the fixed cap, only the balance limits the suggestion.
                                // Example: suggestion 120 with balance 90 gives 90 points.
                                if(points_to_be_redeem>currentpoints){
                                    if (countToast == 0) {
                                        Toast.makeText(getApplicationContext(), "Member does not have more balance", Toast.LENGTH_SHORT).show();
                                        countToast = countToast + 1;
                                    }
                                    points_to_redeem.setText(new DecimalFormat("#").format(currentpoints));
                                    double netbillamnt = (billamnt - (Double.parseDouble(points_to_redeem.getText().toString().trim())));
                                    netBillAmount.setText(new DecimalFormat("#").format(netbillamnt));
                                }else{
                                    points_to_redeem.setText(new DecimalFormat("#").format(points_to_be_redeem));
                                    double netbillamnt = (billamnt - (Double.parseDouble(points_to_redeem.getText().toString().trim())));
                                    netBillAmount.setText(new DecimalFormat("#").format(netbillamnt));
                                }

                            }

                        } else {

                            // Below the minimum balance, no points are proposed and the net bill
                            // equals the bill.
                            points_to_redeem.setText("0");

                            netBillAmount.setText(new DecimalFormat("#").format(billamnt));

                        }

                    } else {
                        // Clearing the bill also zeroes points and net bill, and the net bill
                        // watcher then sets credits to 0.
                        points_to_redeem.setText("0");
                        netBillAmount.setText("0");
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        netBillAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // There is no focus test here on purpose. Every write from the other watchers reaches
            // this method, which keeps credits in step with the net bill.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!loyltyType.equals("Stamp")) {
                    if (!(s.toString().equals(""))
                            && !(s.toString().equals("."))) {

                        // An empty percentage shows this toast on every net bill change and leaves
                        // credits unchanged.
                        if ((percentageTxt.getText().toString().trim().equals(""))) {
                            Toast.makeText(getApplicationContext(), "Please enter % to be awarded", Toast.LENGTH_SHORT).show();
                        } else {


                            double percentage_value;
                            if (!percentageTxt.getText().toString().trim().equals("") && !percentageTxt.getText().toString().trim().equals(".")) {
                                percentage_value = Double.parseDouble(percentageTxt.getText().toString().trim());
                            } else {
                                percentage_value = 0;
                            }

                            if (percentage_value > 0) {


                                double netBillAmount1 = Double.parseDouble(s.toString());


                                // Math.round gives a whole number, so net 455 at 10 % gives 45.5,
                                // which rounds to 46 credits.
                                double CreditToBeawarded = Math.round((netBillAmount1 * percentage_value) / 100);

                                // The minimum bill rule is checked before the credit cap, so a
                                // bill under the minimum earns 0 even when a cap exists.
                                if (netBillAmount1 < min_bill_add_credits) {
                                    CreditToBeawarded = 0;
                                } else if (max_credits_permission.equalsIgnoreCase("Yes") && CreditToBeawarded > max_credits_value) {
                                    CreditToBeawarded = max_credits_value;
                                }


                                creditsAwarded.setText(String.valueOf((int) CreditToBeawarded));

                            } else {
                                creditsAwarded.setText("0");

                            }
                        }


                    } else {
                        creditsAwarded.setText("0");

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // When the bill number field is visible, it must be filled first. finalAddCall then checks
        // the bill fields again, unless sms_skip is 1.
        addPointsButt.setOnClickListener((view) -> {
            if (bill_no.getVisibility() == View.VISIBLE) {
                if (!bill_no.getText().toString().equals("")) {
                    finalAddCall();
                } else {
                    Toast.makeText(AddRedeemActivity.this, "Bill Number is mandatory.", Toast.LENGTH_SHORT).show();
                }
            } else {
                finalAddCall();
            }

        });
        infoRdmPts.setOnClickListener((view) -> showInfoPopup());
        // Sets the first focused field. The bill watcher works only on a focused field, so with
        // auto billing the cursor starts on the amount.
        if (merchantDetails.getUserDetails().autobil.equals("Yes")) {
            bill_amount.requestFocus();
        } else {
            bill_no.requestFocus();
        }

        // onResume also registers the listener and onPause removes it, so messages arrive while
        // the screen is in front.
        LocalMessageManager.getInstance().addListener(this);

        // When advanced_loyalty_permission equals 2, the percentage and award section is hidden.
        if (merchantDetails.getUserDetails().advanced_loyalty_permission == 2) {
            addPercntageActivity.setVisibility(View.GONE);
        } else {
            addPercntageActivity.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks run in order: a percentage is required; sms_skip 1 goes straight to CallApiSkip
     * without bill checks; otherwise the bill amount must not be "" or "0", and without auto
     * billing the bill number is also required.
     */
    private void finalAddCall() {
        if (percentageTxt.getText().toString().equals("")) {
            showToast("Please enter % to be awarded");
        } else {

            if (merchantDetails.details.sms_skip == 1) {
                CallApiSkip();

            } else {
                if (merchantDetails.getUserDetails().autobil.equals("Yes")) {
                    if (bill_amount.getText().toString().trim().equals("")||bill_amount.getText().toString().trim().equals("0")) {
                        Toast.makeText(getApplicationContext(), "Bill amount is mandatory.", Toast.LENGTH_SHORT).show();
                    } else {
                        callTheApiForCombo();
                    }
                } else {

                    if ((bill_amount.getText().toString().trim().equals("")) || (bill_no.getText().toString().trim().equals("")) || (bill_amount.getText().toString().trim().equals("0"))) {
                        Toast.makeText(getApplicationContext(), "Bill amount & bill number are mandatory.", Toast.LENGTH_SHORT).show();
                    } else {
                        callTheApiForCombo();
                    }
                }
            }
        }

    }

    /**
     * Direct submission. The advanced endpoint is used when advanced_loyalty_permission equals 2;
     * otherwise the plain one, with the same arguments. The screen closes after any HTTP reply.
     */
    private void CallApiSkip() {
        progress.show();
        if (merchantDetails.details.advanced_loyalty_permission == 2) {
            // The values are read from the fields at call time, so they hold the figures the
            // watchers last wrote. Selections go as IDs; for example, a placeholder chosen in a
            // picker sends "" for selectedServerID.
            new ApiManager().service.comboCreditsSkip_AdvLoy(uniqueID.getText().toString().trim(),
                    bill_no.getText().toString().trim(),
                    bill_amount.getText().toString().trim(),
                    netBillAmount.getText().toString().trim(),
                    merchantDetails.getUserDetails().getMerchantID(),
                    allData.userinfo.id,
                    creditsAwarded.getText().toString().trim(),
                    points_to_redeem.getText().toString().trim(),
                    merchantDetails.getUserDetails().email,
                    comments.getText().toString().trim(),
                    selectedServerID,
                    getSelectedServices(itemsTble, true),
                    selectedTAgID,
                    selectedSectionID, getSelectedServices(itemsServices, true),
                    merchantDetails.details.outletId, allData.userinfo.country_code).enqueue(new Callback<ComboResponseModel>() {
                @Override
                public void onResponse(Call<ComboResponseModel> call, Response<ComboResponseModel> response) {
                    progress.dismiss();
                    // On success the fields are cleared and HomeNew2.toBeRefreshed is set before
                    // the screen closes and the server message is shown.
                    if (response.isSuccessful()) {
                        if (!response.body().error) {
                            bill_amount.setText("");
                            points_to_redeem.setText("");
                            netBillAmount.setText("");
                            creditsAwarded.setText("");
                            HomeNew2.toBeRefreshed = true;

                            AddRedeemActivity.this.finish();
                            Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                            AddRedeemActivity.this.finish();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), " Somthing Wents Wrong", Toast.LENGTH_SHORT).show();
                        AddRedeemActivity.this.finish();
                    }
                }

                // Only a network failure keeps the screen open, so the same entry can be sent
                // again.
                @Override
                public void onFailure(Call<ComboResponseModel> call, Throwable t) {
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();

                }
            });

        } else {
            new ApiManager().service.comboCreditsSkip(uniqueID.getText().toString().trim(),
                    bill_no.getText().toString().trim(),
                    bill_amount.getText().toString().trim(),
                    netBillAmount.getText().toString().trim(),
                    merchantDetails.getUserDetails().getMerchantID(),
                    allData.userinfo.id,
                    creditsAwarded.getText().toString().trim(),
                    points_to_redeem.getText().toString().trim(),
                    merchantDetails.getUserDetails().email,
                    comments.getText().toString().trim(),
                    selectedServerID,
                    getSelectedServices(itemsTble, true),
                    selectedTAgID,
                    selectedSectionID, getSelectedServices(itemsServices, true),
                    merchantDetails.details.outletId, allData.userinfo.country_code).enqueue(new Callback<ComboResponseModel>() {
                @Override
                public void onResponse(Call<ComboResponseModel> call, Response<ComboResponseModel> response) {
                    progress.dismiss();
                    if (response.isSuccessful()) {
                        if (!response.body().error) {
                            bill_amount.setText("");
                            points_to_redeem.setText("");
                            netBillAmount.setText("");
                            creditsAwarded.setText("");
                            HomeNew2.toBeRefreshed = true;

                            AddRedeemActivity.this.finish();
                            Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                            AddRedeemActivity.this.finish();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), " Somthing Wents Wrong", Toast.LENGTH_SHORT).show();
                        AddRedeemActivity.this.finish();
                    }
                }

                @Override
                public void onFailure(Call<ComboResponseModel> call, Throwable t) {
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();

                }
            });
        }

    }

    /**
     * Combo submission, with the same endpoint choice as CallApiSkip. A successful reply either
     * opens the OTP dialog or posts credits directly. An unsuccessful HTTP reply only dismisses
     * the progress dialog, with no message.
     */
    public void callTheApiForCombo() {
        progress.show();
        if (merchantDetails.details.advanced_loyalty_permission == 2) {
            new ApiManager().service.comboCredits_AdvLoy(uniqueID.getText().toString().trim(), bill_no.getText().toString().trim(), bill_amount.getText().toString().trim(), netBillAmount.getText().toString().trim(),
                    merchantDetails.getUserDetails().getMerchantID(), allData.userinfo.id, creditsAwarded.getText().toString().trim(), points_to_redeem.getText().toString().trim(),
                    merchantDetails.getUserDetails().email, comments.getText().toString().trim(), selectedServerID,
                    getSelectedServices(itemsTble, true),
                    selectedTAgID,
                    selectedSectionID,
                    getSelectedServices(itemsServices, true),
                    merchantDetails.details.outletId, allData.userinfo.country_code).enqueue(new Callback<ComboResponseModel>() {
                @Override
                public void onResponse(Call<ComboResponseModel> call, Response<ComboResponseModel> response) {
                    progress.dismiss();
                    if (response.isSuccessful()) {
                        if (!response.body().error) {
                            bill_amount.setText("");
                            points_to_redeem.setText("");
                            netBillAmount.setText("");
                            creditsAwarded.setText("");
                            // With auto billing the bill number stays "auto" for the next entry;
                            // otherwise it is cleared along with the figures.
                            if (!merchantDetails.getUserDetails().autobil.equals("Yes")) {
                                bill_no.setText("");
                            }
                            HomeNew2.toBeRefreshed = true;
                            // Any action other than "onlyadd" needs OTP confirmation. The reply's
                            // jobid becomes the flag, and 0 hides the status link in the dialog.
                            if (!response.body().action.equals("onlyadd")) {
                                showOtpPopup(response.body().otp, response.body().otp_msg, response.body().t_id, response.body().jobid);
                                Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                            } else {
                                // For "onlyadd", the reply's data is passed on as the job id for
                                // the direct add.
                                callOnlyAddCredits(response.body().data);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();

                        }
                    }
                }

                @Override
                public void onFailure(Call<ComboResponseModel> call, Throwable t) {
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            new ApiManager().service.comboCredits(uniqueID.getText().toString().trim(), bill_no.getText().toString().trim(), bill_amount.getText().toString().trim(), netBillAmount.getText().toString().trim(),
                    merchantDetails.getUserDetails().getMerchantID(), allData.userinfo.id, creditsAwarded.getText().toString().trim(), points_to_redeem.getText().toString().trim(),
                    merchantDetails.getUserDetails().email, comments.getText().toString().trim(), selectedServerID,
                    getSelectedServices(itemsTble, true),
                    selectedTAgID,
                    selectedSectionID,
                    getSelectedServices(itemsServices, true),
                    merchantDetails.details.outletId, allData.userinfo.country_code).enqueue(new Callback<ComboResponseModel>() {
                @Override
                public void onResponse(Call<ComboResponseModel> call, Response<ComboResponseModel> response) {
                    progress.dismiss();
                    if (response.isSuccessful()) {
                        if (!response.body().error) {
                            bill_amount.setText("");
                            points_to_redeem.setText("");
                            netBillAmount.setText("");
                            creditsAwarded.setText("");
                            if (!merchantDetails.getUserDetails().autobil.equals("Yes")) {
                                bill_no.setText("");
                            }
                            HomeNew2.toBeRefreshed = true;
                            if (!response.body().action.equals("onlyadd")) {
                                showOtpPopup(response.body().otp, response.body().otp_msg, response.body().t_id, response.body().jobid);
                                Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                            } else {
                                callOnlyAddCredits(response.body().data);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();

                        }
                    }
                }

                @Override
                public void onFailure(Call<ComboResponseModel> call, Throwable t) {
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }
    /**
     * This posts credits for a job that needs no OTP. The screen closes only when the server
     * reports no error. A non-successful HTTP reply only closes the progress dialog.
     */
    private void callOnlyAddCredits(String jobid) {
        // The merchant id here comes from dbManager, while the combo calls take it from the parsed
        // profile.
        progress.show();
        if (merchantDetails.details.advanced_loyalty_permission == 2) {
            new ApiManager().service.comboAddPoints_AdvLoy(jobid, allData.userinfo.id, dbManager.getMerchantID(),

                    comments.getText().toString().trim(), selectedServerID,
                    getSelectedServices(itemsTble, true),
                    selectedTAgID,
                    selectedSectionID,
                    getSelectedServices(itemsServices, true),
                    merchantDetails.details.outletId).enqueue(new Callback<OTPVerifyModel>() {
                @Override
                public void onResponse(Call<OTPVerifyModel> call, Response<OTPVerifyModel> response) {
                    // The server message shows whether or not it reports an error; the screen
                    // stays open on an error so the message can be read.
                    if (response.isSuccessful()) {
                        progress.dismiss();
                        Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                        if (!response.body().error) {
                            HomeNew2.toBeRefreshed = true;

                            AddRedeemActivity.this.finish();
                        }

                    } else {
                        progress.dismiss();
                    }

                }

                @Override
                public void onFailure(Call<OTPVerifyModel> call, Throwable t) {
                    progress.dismiss();

                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            new ApiManager().service.comboAddPoints(jobid, allData.userinfo.id, dbManager.getMerchantID(),

                    comments.getText().toString().trim(), selectedServerID,
                    getSelectedServices(itemsTble, true),
                    selectedTAgID,
                    selectedSectionID,
                    getSelectedServices(itemsServices, true),
                    merchantDetails.details.outletId).enqueue(new Callback<OTPVerifyModel>() {
                @Override
                public void onResponse(Call<OTPVerifyModel> call, Response<OTPVerifyModel> response) {
                    if (response.isSuccessful()) {
                        progress.dismiss();
                        Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                        if (!response.body().error) {
                            HomeNew2.toBeRefreshed = true;


                            AddRedeemActivity.this.finish();
                        }

                    } else {
                        progress.dismiss();
                    }

                }

                @Override
                public void onFailure(Call<OTPVerifyModel> call, Throwable t) {
                    progress.dismiss();

                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * The text comes straight from the profile strings, not from the parsed limits, so unparsable
     * values appear as they were stored. The per-transaction line is shown only when
     * limit_max_redeem is "Yes".
     */
    public void showInfoPopup() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_redeem_user);

        TextView min_bal_req_txt = dialog.findViewById(R.id.minBalReq);
        TextView max_per_txt = dialog.findViewById(R.id.maxPercentage);
        TextView max_rdm_txt = dialog.findViewById(R.id.maxAlwd);
        TextView cancel_btn = dialog.findViewById(R.id.cancel_pop_rdm_val);
        if (merchantDetails.getUserDetails().limit_max_redeem.equals("Yes")) {
            max_rdm_txt.setVisibility(View.VISIBLE);
        } else {
            max_rdm_txt.setVisibility(View.GONE);
        }
        min_bal_req_txt.setText("Min credits balance should be " + merchantDetails.getUserDetails().mim_balance_redeem + " to redeem");
        max_per_txt.setText("Max " + merchantDetails.getUserDetails().max_redeem_gbill + " % of bill amount can be redeemed");
        max_rdm_txt.setText("Max " + merchantDetails.getUserDetails().maxallow_redeem_trans + " credits can be redeemed");
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * Builds the OTP dialog for transaction tid. It cannot be cancelled by touch or back. Three
     * timers run in it: a five-minute validity count (300000 ms), a 30-second wait before resend,
     * and a 30-second call-retry count. OK verifies the code through addRedeemApiCall.
     */
    public void showOtpPopup(String otp, String otpMessage, String tid, int flag) {
        dialog3 = new Dialog(this);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog3.setContentView(R.layout.popup_otp_new);
        dialog3.setCancelable(false);

        LinearLayout otp_popup_lay = dialog3.findViewById(R.id.otp_popup_lay);
        TextView timer_txt = dialog3.findViewById(R.id.popup_timer_text);
        EditText otp_edt_text = dialog3.findViewById(R.id.popup_otp_edt);
        TextView cancel_btn = dialog3.findViewById(R.id.popup_minimize);
        TextView ok_btn = dialog3.findViewById(R.id.popup_go_button);
        errorText = dialog3.findViewById(R.id.popup_error_txt);

        TextView popup_dialog_mesg = dialog3.findViewById(R.id.popup_dialog_mesg);

        TextView popup_or_text = dialog3.findViewById(R.id.popup_or_txt);


        LinearLayout calling_lay = dialog3.findViewById(R.id.calling_lay);

        LinearLayout resend_otp_lay = dialog3.findViewById(R.id.resend_otp_lay);
        TextView sms_balance_txt = dialog3.findViewById(R.id.sms_balance_txt);
        TextView resentotp = dialog3.findViewById(R.id.popup_resent_otp);

        TextView otp_on_call_txt = dialog3.findViewById(R.id.popup_otp_on_call);
        TextView otp_on_call_timer_txt = dialog3.findViewById(R.id.popup_call_timer_text);
        TextView popup_call_dialog = dialog3.findViewById(R.id.popup_call_dialog);
        cancel_btn.setText("DISMISS");
        popup_or_text.setVisibility(View.INVISIBLE);
        TextView popup_otp_refresh = dialog3.findViewById(R.id.popup_otp_refresh);
        ImageView refresh_status = dialog3.findViewById(R.id.refresh_status);
        // A flag of 0 hides the status link, so no status lookup is offered for that job.
        if (flag == 0) {
            popup_otp_refresh.setVisibility(View.GONE);
        }
        // The link and the refresh icon both fetch the delivery status for the same tid.
        popup_otp_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpStatusApiCall(tid, popup_otp_refresh, refresh_status);
            }
        });
        refresh_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpStatusApiCall(tid, popup_otp_refresh, refresh_status);
            }
        });
        popup_otp_refresh.setTextColor(getResources().getColor(R.color.linkClor));
        popup_otp_refresh.setText("OTP Status");
        refresh_status.setVisibility(View.GONE);
        // An empty code is rejected in the dialog without a request; otherwise the trimmed code
        // and tid are sent for verification.
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otlEdt = otp_edt_text.getText().toString().trim();
                if (!otp_edt_text.getText().toString().trim().equals("")) {
                    addRedeemApiCall(tid, otlEdt);
                } else {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("Invalid OTP");

                }

            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
            }
        });

        // Ticks split the remaining time into minutes and seconds. Example: 185000 ms gives mins 3
        // and secs 185 − 180 = 5, shown as "03 : 05".
        CountDownTimer otpTimer = new CountDownTimer(300000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long mins = millisUntilFinished / 60000;
                long secs = (millisUntilFinished / 1000) - (mins * 60);

                String minSt = String.format("%02d", mins);
                String secSt = String.format("%02d", secs);
                timer_txt.setText(minSt + " : " + secSt);

            }

            // After five minutes the dialog closes itself, and its dismiss listener cancels the
            // other timers.
            public void onFinish() {
                dialog3.dismiss();
                timer_txt.setText("00 : 00");
            }
        }.start();


        // While this runs the resend option stays hidden; when it ends, the option reappears. The
        // SMS balance text is updated only when the stored balance parses to a non-zero number.
        CountDownTimer twd = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                resend_otp_lay.setVisibility(View.GONE);
                long mins = millisUntilFinished / 60000;
                long secs = (millisUntilFinished / 1000) - (mins * 60);

                String minSt = String.format("%02d", mins);
                String secSt = String.format("%02d", secs);
            }

            public void onFinish() {

                timer_txt.setText("00 : 00");
                int balanceIntNum = 0;
                try {
                    // Example: "12.0" becomes 12. An empty balance, as before any resend, fails to
                    // parse and leaves 0, so the balance label keeps its old text.
                    balanceIntNum = (int) Double.parseDouble(smsBalanceLeft);
                } catch (Exception e) {

                }
                if (balanceIntNum != 0) {
                    sms_balance_txt.setText("(" + String.valueOf(balanceIntNum) + " SMS Credits)");
                }

                resend_otp_lay.setVisibility(View.VISIBLE);
            }
        };
        twd.start();
        // Resending resets the status link to its starting state, sends the message again and
        // restarts the 30-second wait that hides the option.
        resentotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_otp_refresh.setTextColor(getResources().getColor(R.color.linkClor));
                popup_otp_refresh.setText("OTP Status");
                refresh_status.setVisibility(View.GONE);
                resendOtpApi(otp, otpMessage);
                twd.start();

            }
        });


        // While counting, the call option is replaced by a countdown; at the end, the option comes
        // back as "Resend OTP on call".
        CountDownTimer twd2 = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                otp_on_call_txt.setVisibility(View.GONE);
                calling_lay.setVisibility(View.VISIBLE);
                long mins = millisUntilFinished / 60000;
                long secs = (millisUntilFinished / 1000) - (mins * 60);

                String minSt = String.format("%02d", mins);
                String secSt = String.format("%02d", secs);
                otp_on_call_timer_txt.setText(minSt + " : " + secSt);
            }

            public void onFinish() {

                otp_on_call_timer_txt.setText("00 : 00");
                calling_lay.setVisibility(View.GONE);
                otp_on_call_txt.setVisibility(View.VISIBLE);
                otp_on_call_txt.setText("Resend OTP on call");
            }
        };
        otp_on_call_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twd2.start();
                sendOtpApiOnCall(otp, otpMessage);

            }
        });

        // The call option appears only when call_otp_permission equals 1; otherwise the option and
        // its countdown are both hidden.
        if (merchantDetails.details.call_otp_permission == 1) {
            otp_on_call_txt.setVisibility(View.VISIBLE);
        } else {
            otp_on_call_txt.setVisibility(View.GONE);
            calling_lay.setVisibility(View.GONE);
        }


        // Cancelling the timers on dismiss stops them from writing to a closed dialog or
        // dismissing it again.
        dialog3.setOnDismissListener(d -> {
            otpTimer.cancel();
            twd.cancel();
            twd2.cancel();
        });
        dialog3.show();
    }

    /**
     * Looks up delivery of tid's message for this member. On success the link shows the returned
     * status in gray, and the refresh icon appears so the lookup can be repeated.
     */
    private void otpStatusApiCall(String tid, TextView popup_otp_refresh, ImageView refresh_status) {
        showDialog(this);
        new ApiManager().service.smsSatus(merchantDetails.details.merchantID, allData.userinfo.id, "6", tid).enqueue(new Callback<CityList>() {
            @Override
            public void onResponse(Call<CityList> call, Response<CityList> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (response.body().error) {
                        showToast(response.body().msg);
                    } else {
                        popup_otp_refresh.setText("OTP Status- " + response.body().status);
                        popup_otp_refresh.setTextColor(getResources().getColor(R.color.gray_new));
                        refresh_status.setVisibility(View.VISIBLE);
                    }
                } else {
                    showMyError();

                }
            }

            @Override
            public void onFailure(Call<CityList> call, Throwable t) {
                hideDialog();
                showApiFailure();

            }
        });
    }

    /**
     * Sends otpMessage, not resend_OTP, to the member's mobile. A reply without error stores the
     * balance, and the message is shown for any successful HTTP reply.
     */
    private void resendOtpApi(String resend_OTP, String otpMessage) {
        new ApiManager().service.resendOtp(otpMessage, allData.userinfo.Mobile, dbManager.getMerchantID(), dbManager.getEmail(), dbManager.getType(), allData.userinfo.country_code).enqueue(new Callback<ResendOTPModel>() {
            @Override
            public void onResponse(Call<ResendOTPModel> call, Response<ResendOTPModel> response) {

                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        smsBalanceLeft = response.body().ballance;
                    }
                    showToast(response.body().message);
                }
            }

            @Override
            public void onFailure(Call<ResendOTPModel> call, Throwable t) {
                showApiFailure();
            }
        });
    }

    /**
     * Unlike the SMS resend, this sends the OTP value itself. The server message is shown only
     * when it reports an error.
     */
    private void sendOtpApiOnCall(String resend_OTP, String otpMessage) {
        new ApiManager().service.sendOtpOnCall(resend_OTP, allData.userinfo.Mobile, dbManager.getMerchantID(), dbManager.getEmail(), dbManager.getType(), allData.userinfo.country_code).enqueue(new Callback<ResendOTPModel>() {
            @Override
            public void onResponse(Call<ResendOTPModel> call, Response<ResendOTPModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().error) {

                        showToast(response.body().message);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResendOTPModel> call, Throwable t) {

                showApiFailure();

            }
        });

    }

    /**
     * Verifies the typed code for tID. A reply without error shows the message and finishes the
     * screen. The message text then decides the dialog: the exact text "OTP is not match." keeps
     * it open with "Invalid OTP"; any other message closes it.
     */
    public void addRedeemApiCall(String tID, String verified_otp) {
        progress.show();

        if (merchantDetails.details.advanced_loyalty_permission == 2) {
            new ApiManager().service.getComboOtpVerified_AdvLoy("Y", dbManager.getMerchantID(), verified_otp, tID).enqueue(new Callback<OTPVerifyModel>() {
                @Override
                public void onResponse(Call<OTPVerifyModel> call, Response<OTPVerifyModel> response) {

                    if (response.isSuccessful()) {


                        progress.dismiss();
                        if (!response.body().error) {
                            Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                            AddRedeemActivity.this.finish();
                        }

                        // A mismatch reported in any other wording falls to the else branch, which
                        // closes the dialog and shows the message instead.
                        if (response.body().message.equals("OTP is not match.")) {
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("Invalid OTP");

                        } else {

                            try {

                                errorText.setVisibility(View.GONE);
                            } catch (Exception c) {

                            }
                            if (dialog3.isShowing() && dialog3 != null) {
                                dialog3.dismiss();
                            }

                            Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();


                        }


                    } else {
                        progress.dismiss();

                    }
                }

                // A failed request only removes the progress dialog; the OTP dialog stays open for
                // another try.
                @Override
                public void onFailure(Call<OTPVerifyModel> call, Throwable t) {
                    progress.dismiss();

                }
            });
        } else {
            new ApiManager().service.getComboOtpVerified_tid("Y", dbManager.getMerchantID(), verified_otp, tID).enqueue(new Callback<OTPVerifyModel>() {
                @Override
                public void onResponse(Call<OTPVerifyModel> call, Response<OTPVerifyModel> response) {

                    if (response.isSuccessful()) {


                        progress.dismiss();
                        if (!response.body().error) {
                            Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                            AddRedeemActivity.this.finish();
                        }

                        if (response.body().message.equals("OTP is not match.")) {
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("Invalid OTP");

                        } else {

                            try {

                                errorText.setVisibility(View.GONE);
                            } catch (Exception c) {

                            }
                            if (dialog3.isShowing() && dialog3 != null) {
                                dialog3.dismiss();
                            }

                            Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();


                        }


                    } else {
                        progress.dismiss();

                    }
                }

                @Override
                public void onFailure(Call<OTPVerifyModel> call, Throwable t) {
                    progress.dismiss();

                }
            });
        }

    }

    /**
     * Message id FORCED_PUSHED_REDEMPTION closes any open OTP dialog and bumps a stored badge
     * counter.
     */
    @Override
    public void handleMessage(LocalMessage localMessage) {
        switch (localMessage.getId()) {

            case Constants.FORCED_PUSHED_REDEMPTION:
                if (dialog3 != null && dialog3.isShowing()) {
                    dialog3.dismiss();
                }

                // The new count is built from "BAGDE_COUNT" plus one and stored under
                // "BAGDE_COUNT_NEW". For example, a stored 4 becomes 5.
                App.putInteger("BAGDE_COUNT_NEW", App.getInteger("BAGDE_COUNT") + 1);
                App.getInteger("BAGDE_COUNT_NEW");

                break;
        }
    }

    /**
     * Removing the listener here means a message sent while the screen is in the background is not
     * handled by it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LocalMessageManager.getInstance().removeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalMessageManager.getInstance().removeListener(this);
    }

    /**
     * Registers again on every return to the foreground, to match the removal in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        LocalMessageManager.getInstance().addListener(this);
    }
    /**
     * Choosing a server updates selectedServer and its ID, clears any chosen services, and
     * rebuilds the services list from the first selected entry. An empty custom_services counts as
     * 0, which loads every service.
     */
    private void popUpServer()
    {
        PopupList popupList = new PopupList(this);
        popupList.listener = (PopupList.PopupListDone<CityList>) items -> {
            selectSErver.setText(getSelectedServer(items));
            itemsServices.clear();
            tv_services.setText("");
            for (CityList city : items) {
                if (!city.selected)continue;
                if (city.custom_services.equals("")) {
                    setSelectedservicesList(0, city.services_id);
                } else {
                    setSelectedservicesList(Integer.parseInt(city.custom_services), city.services_id);
                }
                break;
            }
        };
        popupList.isChecked ="selected";
        popupList.itemTitle ="name";
        popupList.showMyPopup(itemsServer, false, "Select Service Provider:");
    }


    /**
     * Channel picker. getSelectedTag writes selectedTAg and selectedTAgID as a side effect of
     * producing the label.
     */
    private void popUpState()
    {
        PopupList popupList = new PopupList(this);
        popupList.listener = (PopupList.PopupListDone<CityList>) items -> selectTag.setText(getSelectedTag(items));
        popupList.isChecked ="selected";
        popupList.itemTitle ="name";
        popupList.showMyPopup(items1, false, "Select Channel:");
    }

    /**
     * Table picker over itemsTble. The field shows the label built from the checked entries.
     */
    private void popUpTable()
    {
        PopupList popupList = new PopupList(this);
        popupList.listener = (PopupList.PopupListDone<CityList>) items ->
                selectTable.setText(getSelectedServices(items, false));
        popupList.isChecked ="selected";
        popupList.itemTitle ="name";
        popupList.showMyPopup(itemsTble, true, "Select Table/Counter:");
    }

    /**
     * Example text: min bill 99.6 shows as 100, because Math.round rounds to the nearest whole
     * number. The per-bill credit cap line appears only when max_credits_permission is "Yes".
     */
    public void showInfoPopup_per() {
        Dialog dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.popup_info_ad_pts);
        dialog2.setCancelable(false);

        TextView max_crdt_alwd = dialog2.findViewById(R.id.inpo_max_crdt_alwd);
        TextView cancel = dialog2.findViewById(R.id.inpo_cancel);

        if (max_credits_permission.equalsIgnoreCase("Yes")) {
            max_crdt_alwd.setText("Min billing to earn credits : " + Math.round(min_bill_add_credits)
                    + "\n\nMaximum % allowed to be awarded : " + String.valueOf((int) maxPercentage)
                    + " %" + "\n\nMax Credits in one bill : " + Math.round(max_credits_value));
        } else {
            max_crdt_alwd.setText("Min billing to earn credits :" + Math.round(min_bill_add_credits)
                    + "\n\nMaximum % allowed to be awarded : " + String.valueOf((int) maxPercentage)
                    + " %");
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog2.dismiss();
            }
        });
        dialog2.show();
    }

    /**
     * Returns the first selected entry's name and stores its name and ID. The "Channel"
     * placeholder sets both to "", not "0", so requests then send an empty tag ID.
     */
    private String getSelectedTag(List<CityList> data)
    {
        for (CityList cityList : data) {
            if (cityList.selected) {
                if(cityList.name.equalsIgnoreCase("Channel")){
                    selectedTAg ="";
                    selectedTAgID = "";
                    return "";
                }else {
                    selectedTAg = cityList.name;
                    selectedTAgID = String.valueOf(cityList.id);
                    return cityList.name;
                }
            }
        }
        return "";
    }

    /**
     * Same rule as getSelectedTag, for the server. The "Serviced by" placeholder clears the name
     * and ID to "".
     */
    private String getSelectedServer(List<CityList> data)
    {
        for (CityList cityList : data) {
            if (cityList.selected) {
                if(cityList.name.equalsIgnoreCase("Serviced by")){
                    selectedServer ="";
                    selectedServerID = "";
                    return "";
                }else {
                    selectedServer = cityList.name;
                    selectedServerID = String.valueOf(cityList.id);
                    return cityList.name;
                }
            }
        }
        return "";
    }

    /**
     * Joins the selected names with commas and appends names and IDs to the current selectedTable
     * and selectedTableId. Example, starting from empty strings: A (id 3) and B (id 7) give "A,B"
     * and "3,7". An entry named "Table/Counter" clears both and returns "".
     */
    private String getSelectedtable(List<CityList> data)
    {
        String table="";
        for (CityList cityList : data) {
            if (cityList.selected) {
                if(cityList.name.equalsIgnoreCase("Table/Counter")){
                    selectedTable ="";
                    selectedTableId = "";
                    return "";
                }else {
                    selectedTable = selectedTable+cityList.name+",";
                    selectedTableId = selectedTableId+String.valueOf(cityList.id)+",";
                    table = table + cityList.name + ",";
                }
            }
        }
        // Each built string ends with a comma, so the last character is removed from all three.
        if (!table.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append(table);
            sb.deleteCharAt(table.length() - 1);
            table = sb.toString();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(selectedTable);
            sb2.deleteCharAt(selectedTable.length() - 1);
            selectedTable = sb2.toString();
            StringBuilder sb3 = new StringBuilder();
            sb3.append(selectedTableId);
            sb3.deleteCharAt(selectedTableId.length() - 1);
            selectedTableId = sb3.toString();
            Log.d("BLDMKDN", selectedTableId + "/*/*/*");
            return table;

        }
        return "";
    }

    /**
     * Rebuilds itemsTble for one section, with an "All" header first. All profile tables are
     * unmarked, then the tables whose section text equals sectionid are kept. Example: sectionid 4
     * keeps tables whose section is "4".
     */
    void setSelectedtableList(int sectionid,boolean isSetText) {
        CityList cityList1 = new CityList();
        cityList1.name = "All";


        cityList1.selected = false;
        itemsTble.clear();
        List<CityList> data = new ArrayList<>();
        List<CityList> dataAll = new ArrayList<>();
        dataAll.addAll(merchantDetails.details.table_counter);
        for (CityList cityList : dataAll) {


            cityList.selected = false;

        }
        for (int i = 0; i < dataAll.size(); i++) {
            if (dataAll.get(i).section.equals(String.valueOf(sectionid))) {
                data.add(dataAll.get(i));
            }
        }

        List<String> strings = new ArrayList<String>();

        // Tables listed in qmsItem.table_counter are marked and appended to the current
        // selectedTable and selectedTableId. Example: "11,15" marks table 11 if it belongs to this
        // section.
        if (!qmsItem.section.isEmpty()) {
            strings.addAll(Arrays.asList(qmsItem.table_counter.split(",")));

            for (int i = 0; i < data.size(); i++) {
                if (strings.contains(changeToString(data.get(i).id))) {
                    data.get(i).selected = true;
                    selectedTable = selectedTable + data.get(i).name + ",";
                    selectedTableId = selectedTableId + String.valueOf(data.get(i).id) + ",";
                }
            }
            if (!selectedTable.isEmpty()) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(selectedTable);
                sb2.deleteCharAt(selectedTable.length() - 1);
                selectedTable = sb2.toString();
                if(isSetText)
                selectTable.setText(selectedTable);
                StringBuilder sb3 = new StringBuilder();
                sb3.append(selectedTableId);
                sb3.deleteCharAt(selectedTableId.length() - 1);
                selectedTableId = sb3.toString();
                Log.d("BLDMKDN", selectedTableId + "*/*/**");
            }
        }

        String json = new Gson().toJson(data);
        // A text test on the serialized entries: "All" is marked only when "false" appears nowhere
        // in the JSON, for example when no table belongs to the section and the JSON is "[]".
        if (json.contains("false")) {

            cityList1.selected = false;

        } else {

            cityList1.selected = true;

        }


        itemsTble.add(cityList1);

        itemsTble.addAll(data);
    }
    /**
     * Rebuilds itemsServices with an "All" header. Re-reading the stored profile gives fresh
     * service objects, so the selected marks left by earlier pickers are gone. A services value of
     * 0 keeps every service; otherwise the IDs in servicesId are kept, in that order.
     */
    void setSelectedservicesList(int services, String servicesId) {
        CityList cityList1 = new CityList();
        cityList1.name = "All";


        cityList1.selected = false;
        itemsServices.clear();
        List<CityList> data = new ArrayList<>();

        List<CityList> dataAll = new ArrayList<>();
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"),
                UserLogin.class);
        dataAll.addAll(merchantDetails.details.services);
        for (CityList cityList : dataAll) {
            cityList.selected = false;
        }
        if (services == 0) {
            data.addAll(dataAll);
        } else {
            if (services == 0 && servicesId.equals("")) {
                data.addAll(dataAll);
            } else {
                // Example: servicesId "5,2" adds service 5, then service 2. IDs with no matching
                // service add nothing, and a repeated ID adds the same entry twice.
                List<String> strings = new ArrayList<String>(Arrays.asList(servicesId.split(",")));
                for (int i = 0; i < strings.size(); i++) {
                    for (CityList cityList : dataAll) {
                        if (String.valueOf(cityList.id).equals(strings.get(i))) {
                            data.add(cityList);
                        }
                    }
                }
            }
        }

        List<String> strings = new ArrayList<String>();
        String seslected = "";
        // Preselection runs only when the queue item has a section, and it marks the services
        // named in qmsItem.services, showing their names joined by commas.
        if (!qmsItem.section.isEmpty()) {
            strings.addAll(Arrays.asList(qmsItem.services.split(",")));

            for (int i = 0; i < data.size(); i++) {
                if (strings.contains(changeToString(data.get(i).id))) {
                    data.get(i).selected = true;
                    seslected = seslected + data.get(i).name + ",";
                }
            }
            if (!seslected.isEmpty()) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(seslected);
                sb2.deleteCharAt(seslected.length() - 1);
                seslected = sb2.toString();
                    tv_services.setText(seslected);

            }
        }

        String json = new Gson().toJson(data);
        // Same text test as for tables: "All" is marked only when the serialized services contain
        // no "false".
        if (json.contains("false")) {

            cityList1.selected = false;

        } else {

            cityList1.selected = true;

        }
        itemsServices.clear();
        itemsServices.add(cityList1);
        itemsServices.addAll(data);
    }

    /**
     * The label is the first selected name. Because this list's header is named "All", choosing it
     * shows "All"; only an entry named "Select Services" gives "".
     */
    private void popUpServices()
    {
        PopupList popupList = new PopupList(this);
        popupList.listener = (PopupList.PopupListDone<CityList>) items -> tv_services.setText(getSelectedServices(items));
        popupList.isChecked ="selected";
        popupList.itemTitle ="name";
        popupList.showMyPopup(itemsServices, true, "Select Services:");
    }

    /**
     * After the label is set, the first selected section rebuilds the table list without
     * preselected text, clears the table field and becomes selectedSectionID, which unlocks the
     * table picker.
     */
    private void popUpSection()
    {
        PopupList popupList = new PopupList(this);
        popupList.listener = (PopupList.PopupListDone<CityList>) items -> {
            tv_section.setText(getSelectedSections(items));
            for (CityList city : items) {
                if (!city.selected)continue;
                itemsTble.clear();
                selectTable.setText("");
                setSelectedtableList(city.id,false);
                selectedSectionID = String.valueOf(city.id);
                break;
            }
        };
        popupList.isChecked ="selected";
        popupList.itemTitle ="name";
        popupList.showMyPopup(itemsSection, false, "Select Section:");
    }

    /**
     * Returns the first selected entry's name, or "" for an entry named "Select Services" or when
     * nothing is selected. It changes no fields.
     */
    private String getSelectedServices(List<CityList> data)
    {
        for (CityList cityList : data) {
            if (cityList.selected) {
                if(cityList.name.equalsIgnoreCase("Select Services")){
                    return "";
                }else {
                    return cityList.name;
                }
            }
        }
        return "";
    }
    /**
     * Returns only the label. popUpSection sets selectedSectionID itself.
     */
    private String getSelectedSections(List<CityList> data)
    {
        for (CityList cityList : data) {
            if (cityList.selected) {
                if(cityList.name.equalsIgnoreCase("Select Section")){
                    return "";
                }else {
                    return cityList.name;
                }
            }
        }
        return "";
    }

}
