/*
 * Runs the merchant screen that redeems a member's credits or stamps against a bill, with or
 * without a one-time password. onCreate reads the signed-in merchant from stored JSON and the
 * member from the "allData" intent extra, picks the matching employee record, and prefills the
 * channel, server, section, table and service pick lists, each headed by a placeholder entry. Two
 * text watchers keep the points field and the derived net bill in step with the merchant's
 * percentage, per-transaction and balance limits. The submit button goes through finalCall to one
 * of four redemption requests. The OTP-based requests open showOtpPopup, whose timers and buttons
 * end in redemptionComplete, while the selection fields and a stored badge counter are shared
 * across these steps.
 */
package com.valteto.merchant.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialripple.MaterialRippleLayout;
import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.QMSItem;
import com.valteto.merchant.models.RedemptionModel;
import com.valteto.merchant.models.ResendOTPModel;
import com.valteto.merchant.models.ResponseModel;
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
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements LocalMessageCallback so handleMessage can react to a forced-redemption message; the
 * listener is added in onCreate and onResume and removed in onPause and onDestroy, so messages
 * arrive only while the screen is in the foreground.
 */
public class RedeemPoints extends BaseActivity implements LocalMessageCallback {

    /**
     * Assigned each time showOtpPopup builds a dialog and read by redemptionComplete to show
     * "Invalid OTP"; it only refers to a live view after a popup has been created.
     */
    public TextView errorText;
    TextView selectTag, tv_section, selectTable, toolbarTitle, selectSErver, tv_services, bagdeCount;
    EditText points_to_redeem, uniqueID, comments, bill_no, bill_amount, netBillAmount;
    FloatingActionButton fab;
    MaterialRippleLayout addPointsButt;
    RelativeLayout bagdeLay;
    ImageView infoRdmPts, notiIcon;
    LinearLayout tagBox, tableBox, serverBox, select_services, select_section,
            nBillTill,
            commentTill,
            pointsToRdmTil,
            billAmtTill,
            billNoTill;
    TextView tv_redeem_stamps;
    ScrollView scrollView;


    /**
     * Each pick list keeps a placeholder header at index 0 followed by the real entries, so a size
     * below 2 means there is nothing to choose; the click handlers rely on this to show their
     * "none available" toasts. The popups change the selected flags of these same objects in
     * place.
     */
    List<CityList> itemsServer = new ArrayList<>();
    List<CityList> items1 = new ArrayList<>();
    List<CityList> itemsTble = new ArrayList<>();

    DBManager dbManager;
    public Dialog dialog, dialog3;
    /**
     * Not referenced by any of the shown methods.
     */
    private static long animationDuration = 200;
    Dialog dialog2, dialog4;
    public Toast lowBalToast = null;
    public Toast maxRdmTransToast = null;
    private MaterialDialog progress;

    ApiManager api = new ApiManager();
    private CheckUserRes allData;
    private UserLogin merchantDetails;
    /**
     * percentageValue is the highest percent of the bill that may be redeemed and maxRedeemValue
     * is the per-transaction cap; both stay 0 when the merchant setting does not parse as a
     * number.
     */
    private double percentageValue = 0, maxRedeemValue = 0;
    /**
     * countToast and countToast1 make the balance warnings of the bill and points watchers appear
     * at most once per screen instance. finalCustomerBal and finalMinBalToRdm keep the balance
     * check from onCreate, so the submit paths can repeat it without parsing again.
     */
    private int countToast = 0, countToast1 = 0, finalCustomerBal = 0, finalMinBalToRdm = 0;
    private String selectedServer = "";
    private String loyaltyType;
    /**
     * An ID of "0" means nothing is chosen. getSelectedTag writes "" instead when the channel
     * header is picked, so the server can receive either form.
     */
    String selectedTable = "", selectedTAg = "", selectedTableId = "0", selectedTAgID = "0";

    String selectedServerID = "0";

    String selectedSectionID = "0";
    List<CityList> itemsServices = new ArrayList<>();
    List<CityList> itemsSection = new ArrayList<>();


    /**
     * Filled only by a successful resendOtpApi reply, so it is null until the first resend; the
     * resend timer's parse failure on null is caught and leaves the credit label unchanged.
     */
    private String smsBalanceLeft;
    /**
     * Starts as an empty record and is replaced in onCreate before the list builders run.
     * setSelectedtableList and setSelectedservicesList read its section, table_counter and
     * services fields, so they must not run before that assignment.
     */
    QMSItem qmsItem = new QMSItem();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_points);

        selectTag = findViewById(R.id.tv_tag);
        tagBox = findViewById(R.id.select_tag);
        tableBox = findViewById(R.id.select_table);
        selectTable = findViewById(R.id.tv_table);
        toolbarTitle = findViewById(R.id.toolbar_title);
        selectSErver = findViewById(R.id.tv_server);
        serverBox = findViewById(R.id.select_server);

        ButterKnife.bind(this);

        select_services = findViewById(R.id.select_services);
        tv_section = findViewById(R.id.tv_section);
        tv_services = findViewById(R.id.tv_services);
        select_section = findViewById(R.id.select_section);


        ImageView back = findViewById(R.id.banck);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        countToast = 0;
        countToast1 = 0;

        dbManager = new DBManager(this);

        // Both objects are needed by almost every later step: merchantDetails supplies the lists
        // and redemption rules, and allData supplies the member's card balance, user info and
        // employee records.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        if (getIntent().hasExtra("allData")) {
            allData = new Gson().fromJson(getIntent().getStringExtra("allData"), CheckUserRes.class);
        }


        // These local lists copy references to the merchant's CityList objects, so setting
        // selected on them also marks the same objects held inside merchantDetails.
        List<QMSItem> gmsItemList = new ArrayList<>();
        List<CityList> allTags = new ArrayList<>();
        List<CityList> allServers = new ArrayList<>();
        List<CityList> allTables = new ArrayList<>();
        List<CityList> allServices = new ArrayList<>();
        List<CityList> allSection = new ArrayList<>();

        allTags.addAll(merchantDetails.details.tag);
        allServers.addAll(merchantDetails.details.server);
        allServices.addAll(merchantDetails.details.services);
        allTables.addAll(merchantDetails.details.table_counter);
        allSection.addAll(merchantDetails.details.section);
        // Choosing the employee record: a single record is used directly; with several, the loop
        // keeps the last one whose login_id equals the merchant email ignoring case; with no match
        // qmsItem stays the empty default.
        boolean is_this_employee = true;
        if (allData.gms.size() == 0) {
            is_this_employee = false;
        } else {
            gmsItemList.addAll(allData.gms);
            if (gmsItemList.size() == 1) {
                qmsItem = gmsItemList.get(0);
            } else {
                for (int i = 0; i < gmsItemList.size(); i++)
                    if (gmsItemList.get(i).login_id.equalsIgnoreCase(merchantDetails.details.email)) {
                        qmsItem = gmsItemList.get(i);
                    }
            }
        }


        // For an employee, every list is prefilled from qmsItem, and the placeholder header stays
        // selected only when no real entry matched.
        if (is_this_employee) {
            // The channel header starts selected and is cleared as soon as a tag's id, converted
            // with changeToString, equals qmsItem.channel ignoring case; the matching tag also
            // fills selectedTAg and selectedTAgID.
            CityList cityList7 = new CityList();
            cityList7.name = "Channel";
            cityList7.selected = true;
            if (!qmsItem.channel.isEmpty()) {
                for (int i = 0; i < allTags.size(); i++) {
                    if (qmsItem.channel.equalsIgnoreCase(changeToString(allTags.get(i).id))) {
                        allTags.get(i).selected = true;
                        selectedTAg = allTags.get(i).name;
                        selectedTAgID = String.valueOf(allTags.get(i).id);
                        cityList7.selected = false;
                    }
                }
            } else {
                cityList7.selected = true;

            }
            items1.add(cityList7);
            items1.addAll(allTags);


            // A matching server also rebuilds the services list from that server's own settings.
            // Example: custom_services "1" and services_id "4,2" lead to
            // setSelectedservicesList(1, "4,2"), which offers only services 4 and 2. An empty
            // custom_services becomes 0, which offers every service.
            CityList cityList = new CityList();
            cityList.name = "Serviced by";
            cityList.selected = true;

            if (!qmsItem.server.isEmpty()) {
                for (int i = 0; i < allServers.size(); i++) {
                    if (qmsItem.server.equalsIgnoreCase(String.valueOf(allServers.get(i).id))) {
                        allServers.get(i).selected = true;
                        selectedServer = allServers.get(i).name;
                        selectedServerID = String.valueOf(allServers.get(i).id);
                        cityList.selected = false;
                        setSelectedservicesList(allServers.get(i).custom_services.equals("") ? 0 : Integer.parseInt(allServers.get(i).custom_services), allServers.get(i).services_id);

                    }
                }
            } else {
                // Without a server in the employee record, every merchant service is offered.
                cityList.selected = true;
                setSelectedservicesList(0, "");

            }


            itemsServer.add(cityList);
            itemsServer.addAll(allServers);


            CityList cityList8 = new CityList();
            cityList8.name = "Select Section";
            cityList8.selected = true;
            // A matching section also rebuilds itemsTble for that section with set true, so the
            // table label and selectedTableId come from the employee's table_counter. Without a
            // match itemsTble stays empty and selectedSectionID stays "0", and the table box then
            // asks for a section first.
            if (!qmsItem.section.isEmpty()) {

                for (int i = 0; i < allSection.size(); i++) {
                    if (qmsItem.section.equalsIgnoreCase(String.valueOf(allSection.get(i).id))) {
                        allSection.get(i).selected = true;
                        selectedSectionID = String.valueOf(allSection.get(i).id);
                        tv_section.setText(allSection.get(i).name);
                        setSelectedtableList(allSection.get(i).id, true);
                        cityList8.selected = false;
                    }
                }
            } else {
                cityList8.selected = true;
            }
            itemsSection.add(cityList8);
            itemsSection.addAll(allSection);


            // The labels are written after all loops because selectedTable is filled inside
            // setSelectedtableList, called from the section loop above.
            selectSErver.setText(selectedServer);
            selectTag.setText(selectedTAg);
            selectTable.setText(selectedTable);


        } else {
            // For a non-employee, every header stays selected and tables are not filtered by
            // section; the services list is built with agent 0, which offers all services.
            CityList cityList7 = new CityList();
            cityList7.name = "Channel";
            cityList7.selected = true;
            items1.add(cityList7);
            items1.addAll(allTags);


            CityList cityList = new CityList();
            cityList.name = "Serviced by";
            cityList.selected = true;
            itemsServer.add(cityList);
            itemsServer.addAll(allServers);


            CityList cityList6 = new CityList();
            cityList6.name = "Select Table";
            cityList6.selected = true;
            itemsTble.add(cityList6);
            itemsTble.addAll(allTables);
            setSelectedservicesList(0, "");

            CityList cityList8 = new CityList();
            cityList8.name = "Select Section";
            cityList8.selected = true;
            itemsSection.add(cityList8);
            itemsSection.addAll(allSection);


        }


        // The channel list opens only if it holds at least one tag besides the "Channel" header.
        tagBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items1.size() < 2) {
                    showToast(R.string.no_channels_text);
                } else {
                    popUpState();
                }
            }
        });


        serverBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemsServer.size() < 2) {
                    showToast(R.string.no_service_provider_text);
                } else {
                    popUpServer();
                }
            }
        });


        // Tables are filtered by section in setSelectedtableList, so a section has to be chosen
        // first; "0" is the value that means none has been.
        tableBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSectionID.equals("0")) {
                    showToast(R.string.select_section_text);
                    return;
                }
                if (itemsTble.size() < 2) {
                    showToast(R.string.no_table_text);
                } else {
                    popUpTable();
                }
            }
        });

        select_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemsServices.size() < 2) {
                    showToast(R.string.no_service_text);
                } else {
                    popUpServices();
                }
            }
        });
        select_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsSection.size() < 2) {
                    showToast(R.string.no_section_text);
                } else {
                    popUpSection();
                }
            }
        });


        // In "Stamp" mode the bill amount and net bill rows and the info icon are hidden, and both
        // text watchers skip their logic because of their loyalty-type checks. The progress dialog
        // is built once here and reused by every request.
        loyaltyType = dbManager.getLoyaltyType();

        if (loyaltyType.equals("Stamp")) {
            toolbarTitle.setText("Redeem Stamps");
            tv_redeem_stamps.setText("Redeem Stamps");
            infoRdmPts.setVisibility(View.GONE);
            netBillAmount.setVisibility(View.GONE);
            nBillTill.setVisibility(View.GONE);
            billAmtTill.setVisibility(View.GONE);
            progress = new MaterialDialog.Builder(this)
                    .content(R.string.redeem_stamps_progress)
                    .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                    .cancelable(false)
                    .progress(true, 0)
                    .build();

        } else {
            billAmtTill.setVisibility(View.VISIBLE);
            progress = new MaterialDialog.Builder(this)
                    .content(R.string.redeem_points_progres)
                    .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                    .cancelable(false)
                    .progress(true, 0)
                    .build();
        }


        // A mobile number passed in the intent locks the member identifier field, greys its hint
        // and puts the cursor at index 6.
        if (getIntent().hasExtra("Mobile")) {
            uniqueID.setText(getIntent().getStringExtra("Mobile"));
            uniqueID.setSelection(6);
            uniqueID.setEnabled(false);
            uniqueID.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_inactive));
        }

        // With automatic billing in non-stamp mode, the bill number row is hidden and preset to
        // "auto"; the submit handler writes "auto" again whenever that row is hidden.
        if (merchantDetails.getUserDetails().autobil.equals("Yes") && !loyaltyType.equals("Stamp")) {
            billNoTill.setVisibility(View.GONE);
            bill_no.setText("auto");
        }


        // Focus matters here: only the field that has focus runs its text watcher, so this picks
        // which watcher reacts to the user's first input.
        if (merchantDetails.getUserDetails().autobil.equals("Yes") && !loyaltyType.equals("Stamp")) {
            bill_amount.requestFocus();
        } else {
            bill_no.requestFocus();
        }

        netBillAmount.setEnabled(false);

        // Failed parses are ignored and leave the field at 0. A percentage of 0 makes the bill
        // watcher always suggest 0 points.
        try {
            percentageValue = Double.parseDouble(merchantDetails.getUserDetails().max_redeem_gbill);
        } catch (Exception ignored) {
        }
        try {

            maxRedeemValue = Double.parseDouble(merchantDetails.getUserDetails().maxallow_redeem_trans);
        } catch (Exception ignored) {
        }
        netBillAmount.setEnabled(false);


        // The balance is cut to an int, so "99.9" counts as 99. With a minimum of 100 that member
        // fails the check, and in non-stamp mode the bill, points and comment rows are dimmed and
        // the submit button is disabled.
        int minBalToRdm = 0;
        int customerBalance = 0;
        try {
            customerBalance = (int) Double.parseDouble(allData.cardinfo.current_points);
        } catch (Exception ignored) {
        }
        try {
            minBalToRdm = Integer.parseInt(merchantDetails.getUserDetails().mim_balance_redeem);
        } catch (Exception ignored) {
        }

        if (customerBalance < minBalToRdm && !loyaltyType.equals("Stamp")) {
            bill_amount.setEnabled(false);
            points_to_redeem.setEnabled(false);
            billNoTill.setEnabled(false);
            billNoTill.setAlpha(0.5f);
            commentTill.setEnabled(false);
            commentTill.setAlpha(0.5f);
            billAmtTill.setAlpha(0.5f);
            pointsToRdmTil.setAlpha(0.5f);
            Toast.makeText(getApplicationContext(), "Member doesn't have min balance required to redeem i.e. " + new DecimalFormat("#").format(minBalToRdm), Toast.LENGTH_SHORT).show();
            addPointsButt.setEnabled(false);
            addPointsButt.setAlpha(0.6f);
        }

        finalCustomerBal = customerBalance;
        finalMinBalToRdm = minBalToRdm;


        // A visible bill number row must be filled before finalCall runs; when the row is hidden
        // the number is forced to "auto" first.
        addPointsButt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (billNoTill.getVisibility() == View.VISIBLE) {
                    if (!bill_no.getText().toString().equals(""))
                        finalCall();
                    else
                        Toast.makeText(RedeemPoints.this, "Bill Number is mandatory.", Toast.LENGTH_SHORT).show();
                } else {
                    bill_no.setText("auto");
                    finalCall();
                }

            }
        });

        // Employees open UserMappingDetails with the merchant ID and email from the local
        // database; every other account type opens EmpList.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (dbManager.getType().equals("Employee")) {
                    Intent intent = new Intent(RedeemPoints.this, UserMappingDetails.class);
                    intent.putExtra("KEY_MERCH_ID", dbManager.getMerchantID());
                    intent.putExtra("KEY_EMAIL", dbManager.getEmail());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(RedeemPoints.this, EmpList.class));
                }

            }
        });

        // Suggests a points value from the bill amount and writes the net bill. It acts only while
        // the bill field has focus, so text written into it by code, such as clearing after a
        // reply, does not start a new suggestion.
        bill_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (bill_amount.hasFocus() && !loyaltyType.equals("Stamp")) {

                    // An empty field or a lone "." is skipped here because Double.parseDouble
                    // would throw on both; those cases reset points and net bill to "0" below.
                    if (!s.toString().equals("") && !s.toString().equals(".")) {
                        double lastBillAmount = Double.parseDouble(s.toString());
                        // parsed only as a check; the value itself is not used here
                        Double.parseDouble(merchantDetails.getUserDetails().mim_balance_redeem);
                        // The member's balance is cut to an int, just as in onCreate, before it is
                        // compared with the suggested value.
                        int currentPoints = 0;
                        if (!allData.cardinfo.current_points.equals("")) {
                            currentPoints = (int) Double.parseDouble(allData.cardinfo.current_points);

                        }
                        double d1 = 0;
                        if (!bill_amount.getText().toString().trim().equals("") && !bill_amount.getText().toString().trim().equals(".")) {
                            d1 = Double.parseDouble(bill_amount.getText().toString().trim());
                        }
                        double AdminPerc = percentageValue;

                        double value = 0;
                        // Example: a bill of 500 at 10 percent gives value 50.
                        value = d1 * AdminPerc / 100;

                        // With the per-transaction limit on, the suggestion is the smallest of
                        // value, cap and balance. Example: value 50, cap 40 and balance 30 gives
                        // 30 points and a net of 470; with balance 100 it gives 40 points and a
                        // net of 460.
                        if (merchantDetails.getUserDetails().limit_max_redeem.equals("Yes")) {
                            if (value > maxRedeemValue) {
                                if (maxRedeemValue > currentPoints) {
                                    if (countToast == 0) {
                                        Toast.makeText(getApplicationContext(), "Member does not have more balance", Toast.LENGTH_SHORT).show();
                                        countToast++;
                                    }
                                    // DecimalFormat("#") rounds to a whole number (half-even by
                                    // default), and the net bill is computed from that rounded
                                    // text. Example: a bill of 455 at 10 percent gives 45.5,
                                    // written as "46", so the net is 409.
                                    points_to_redeem.setText(new DecimalFormat("#").format(currentPoints));
                                    double finalNetbillAmount = lastBillAmount - Double.parseDouble(points_to_redeem.getText().toString().trim());
                                    netBillAmount.setText(new DecimalFormat("#").format(finalNetbillAmount));
                                } else {
                                    if (countToast == 0) {
                                        Toast.makeText(getApplicationContext(), " Max credits that can be redeemed : " + String.valueOf((int) maxRedeemValue), Toast.LENGTH_SHORT).show();
                                        countToast++;
                                    }
                                    points_to_redeem.setText(new DecimalFormat("#").format(maxRedeemValue));
                                    double finalNetbillAmount = lastBillAmount - Double.parseDouble(points_to_redeem.getText().toString().trim());
                                    netBillAmount.setText(new DecimalFormat("#").format(finalNetbillAmount));
                                }
                            } else if (value > currentPoints) {
                                if (countToast == 0) {
                                    Toast.makeText(getApplicationContext(), "Member does not have more balance", Toast.LENGTH_SHORT).show();
                                    countToast++;
                                }
                                points_to_redeem.setText(new DecimalFormat("#").format(currentPoints));
                                double finalNetbillAmount = lastBillAmount - Double.parseDouble(points_to_redeem.getText().toString().trim());
                                netBillAmount.setText(new DecimalFormat("#").format(finalNetbillAmount));
                            } else {
                                points_to_redeem.setText(new DecimalFormat("#").format(value));
                                double finalNetbillAmount = lastBillAmount - Double.parseDouble(points_to_redeem.getText().toString().trim());
                                netBillAmount.setText(new DecimalFormat("#").format(finalNetbillAmount));
                            }
                        } else {
                            // With the limit off, only the balance limits the suggestion: value 50
                            // and balance 30 give 30 points and a net of 470.
                            if (value > currentPoints) {
                                if (countToast == 0) {
                                    Toast.makeText(getApplicationContext(), "Member does not have more balance", Toast.LENGTH_SHORT).show();
                                    countToast++;
                                }
                                points_to_redeem.setText(new DecimalFormat("#").format(currentPoints));
                                double finalNetbillAmount = lastBillAmount - Double.parseDouble(points_to_redeem.getText().toString().trim());
                                netBillAmount.setText(new DecimalFormat("#").format(finalNetbillAmount));

                            } else {
                                points_to_redeem.setText(new DecimalFormat("#").format(value));
                                double finalNetbillAmount = lastBillAmount - Double.parseDouble(points_to_redeem.getText().toString().trim());
                                netBillAmount.setText(new DecimalFormat("#").format(finalNetbillAmount));
                            }
                        }
                    } else {
                        points_to_redeem.setText("0");
                        netBillAmount.setText("0");

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        points_to_redeem.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                return false;
            }
        });


        // Checks a typed points value against balance, minimum balance, percentage and cap rules,
        // rewriting the field and the net bill when a rule is broken. Each rewrite first clears
        // focus, so the watcher's own setText call fails the focus check and does not run the
        // rules again.
        points_to_redeem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (points_to_redeem.hasFocus() && !loyaltyType.equals("Stamp")) {
                    if (!s.toString().equals("") && !s.toString().equals(".")) {
                        // The bill amount and the minimum balance are read fresh on every
                        // keystroke, so a bill typed after the points still counts at the next
                        // edit.
                        double pointsRedeem = Double.parseDouble(s.toString().trim());
                        double customermaxBall = 0;
                        if (!allData.cardinfo.current_points.equals("")) {
                            customermaxBall = Double.parseDouble(allData.cardinfo.current_points);
                        }


                        double lastBill = 0;
                        if (!bill_amount.getText().toString().trim().equals("") && !bill_amount.getText().toString().trim().equals("."))
                            lastBill = Double.parseDouble(bill_amount.getText().toString().trim());
                        double minbalance = Double.parseDouble(merchantDetails.getUserDetails().mim_balance_redeem);

                        // Example: a bill of 500 at 10 percent allows at most 50 points by
                        // percentage.
                        double maxAmToRdm = percentageValue * lastBill / 100;
                        double finalNetbillAmount = 0;


                        // A member below the minimum balance can redeem nothing: the field becomes
                        // "0" and the net bill is shown as bill minus the whole balance.
                        if (customermaxBall < minbalance) {
                            if (countToast1 == 0) {
                                Toast.makeText(getApplicationContext(), "Member doesn't have min balance required to redeem i.e. " + new DecimalFormat("#").format(minbalance), Toast.LENGTH_SHORT).show();
                                countToast1++;
                            }
                            points_to_redeem.clearFocus();

                            points_to_redeem.setText("0");
                            finalNetbillAmount = lastBill - Double.parseDouble(allData.cardinfo.current_points);
                            netBillAmount.setText(String.valueOf(new DecimalFormat("#").format(finalNetbillAmount)));
                            return;
                        }

                        // With the limit off: points above the balance are cut to the balance, an
                        // empty bill stops the check with a toast, and points above the percentage
                        // share are cut to it. Example: bill 500, 10 percent, balance 200, typed
                        // 80 gives "50" and a net of 450.
                        if (merchantDetails.getUserDetails().limit_max_redeem.equals("No")) {
                            //dont check max allowed limit
                            if (maxAmToRdm > customermaxBall && pointsRedeem > Double.parseDouble(allData.cardinfo.current_points)) {
                                if (countToast1 == 0) {
                                    Toast.makeText(getApplicationContext(), "Member does not have more balance", Toast.LENGTH_SHORT).show();
                                    countToast1++;
                                }
                                points_to_redeem.clearFocus();
                                points_to_redeem.setText(allData.cardinfo.current_points);
                                finalNetbillAmount = lastBill - Double.parseDouble(allData.cardinfo.current_points);
                                netBillAmount.setText(String.valueOf(new DecimalFormat("#").format(finalNetbillAmount)));
                                return;
                            }

                            if (bill_amount.getText().toString().trim().equals("") || bill_amount.getText().toString().trim().equals(".")) {
                                Toast.makeText(getApplicationContext(), "Please enter bill amount ", Toast.LENGTH_SHORT).show();
                                points_to_redeem.clearFocus();
                                return;
                            }

                            if (pointsRedeem > maxAmToRdm) {
                                Toast.makeText(getApplicationContext(), "Max " + String.valueOf((int) percentageValue) + " % of bill can be redeemed", Toast.LENGTH_SHORT).show();
                                points_to_redeem.clearFocus();
                                points_to_redeem.setText(String.valueOf((int) maxAmToRdm));
                                finalNetbillAmount = lastBill - maxAmToRdm;
                                finalNetbillAmount = finalNetbillAmount < 0 ? 0 : finalNetbillAmount;
                                netBillAmount.setText(String.valueOf((int) finalNetbillAmount));
                                return;
                            }
                        } else {
                            //check customer max limit
                            if (maxAmToRdm > maxRedeemValue) {
                                if (pointsRedeem > maxRedeemValue) {
                                    if (maxRedeemValue > customermaxBall) {
                                        Toast.makeText(getApplicationContext(), " Member does not have more balance", Toast.LENGTH_SHORT).show();
                                        points_to_redeem.clearFocus();
                                        points_to_redeem.setText(String.valueOf((int) customermaxBall));
                                        finalNetbillAmount = lastBill - customermaxBall;
                                        finalNetbillAmount = finalNetbillAmount < 0 ? 0 : finalNetbillAmount;
                                        netBillAmount.setText(String.valueOf((int) finalNetbillAmount));
                                        return;
                                    } else {
                                        Toast.makeText(getApplicationContext(), " Max credits that can be redeemed : " + String.valueOf((int) maxRedeemValue), Toast.LENGTH_SHORT).show();
                                        pointsRedeem = maxRedeemValue;
                                        points_to_redeem.clearFocus();
                                        points_to_redeem.setText(String.valueOf((int) pointsRedeem));
                                        finalNetbillAmount = lastBill - pointsRedeem;
                                        finalNetbillAmount = finalNetbillAmount < 0 ? 0 : finalNetbillAmount;
                                        netBillAmount.setText(String.valueOf((int) finalNetbillAmount));
                                        return;
                                    }
                                }
                            } else if (pointsRedeem > maxAmToRdm) {
                                if (maxAmToRdm > customermaxBall) {
                                    Toast.makeText(getApplicationContext(), "Member does not have more balance", Toast.LENGTH_SHORT).show();
                                    points_to_redeem.clearFocus();
                                    points_to_redeem.setText(String.valueOf((int) customermaxBall));
                                    finalNetbillAmount = lastBill - customermaxBall;
                                    finalNetbillAmount = finalNetbillAmount < 0 ? 0 : finalNetbillAmount;
                                    netBillAmount.setText(String.valueOf((int) finalNetbillAmount));
                                    return;
                                } else {
                                    if (bill_amount.getText().toString().trim().equals("") || bill_amount.getText().toString().trim().equals(".")) {
                                        Toast.makeText(getApplicationContext(), "Please enter bill amount ", Toast.LENGTH_SHORT).show();
                                        points_to_redeem.clearFocus();
                                        return;
                                    }
                                    Toast.makeText(getApplicationContext(), "Max " + String.valueOf((int) percentageValue) + " % of bill can be redeemed", Toast.LENGTH_SHORT).show();
                                    points_to_redeem.clearFocus();
                                    points_to_redeem.setText(String.valueOf((int) maxAmToRdm));
                                    finalNetbillAmount = lastBill - maxAmToRdm;
                                    finalNetbillAmount = finalNetbillAmount < 0 ? 0 : finalNetbillAmount;
                                    netBillAmount.setText(String.valueOf((int) finalNetbillAmount));
                                    return;
                                }
                            }
                            // Points within every other limit are still cut to the member's
                            // balance; the raw balance text is written back, so it can carry a
                            // fractional part.
                            if (pointsRedeem > Double.parseDouble(allData.cardinfo.current_points)) {
                                if (countToast1 == 0) {
                                    Toast.makeText(getApplicationContext(), "Member does not have more balance", Toast.LENGTH_SHORT).show();
                                    countToast1++;
                                }
                                points_to_redeem.clearFocus();
                                points_to_redeem.setText(allData.cardinfo.current_points);
                                finalNetbillAmount = lastBill - Double.parseDouble(allData.cardinfo.current_points);
                                netBillAmount.setText(String.valueOf(new DecimalFormat("#").format(finalNetbillAmount)));
                                return;
                            }
                        }


                        // The net bill never goes below 0, and the int cast drops any fraction: a
                        // bill of 99.9 with 10 points shows 89.
                        finalNetbillAmount = lastBill - pointsRedeem;
                        finalNetbillAmount = finalNetbillAmount < 0 ? 0 : finalNetbillAmount;
                        netBillAmount.setText(String.valueOf((int) finalNetbillAmount));

                    } else {
                        // Clearing the points field shows the full bill as the net bill, or "0"
                        // when no bill has been entered.
                        double lastBillAmount;
                        if (bill_amount.getText().toString().trim().equals("") || bill_amount.getText().toString().trim().equals(".")) {
                            lastBillAmount = 0;
                        } else {
                            lastBillAmount = Double.parseDouble(bill_amount.getText().toString().trim());
                        }
                        if (lastBillAmount > 0) {
                            netBillAmount.setText(new DecimalFormat("#").format(lastBillAmount));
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


        notiIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RedeemPoints.this, NotiActivity.class);
                intent.putExtra("notificType", "0");
                startActivity(intent);
            }
        });


        infoRdmPts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInfoPopup();
            }
        });

        // Registered here and again in onResume, so the first resume follows this call.
        LocalMessageManager.getInstance().addListener(this);

    }

    /**
     * Routes a submission. An empty points field stops here. sms_skip == 1 takes the no-OTP route,
     * stamp mode uses redeemPoints, and credit mode checks its conditions before calling
     * redeemPointsNew, whose reply opens the OTP popup.
     */
    private void finalCall() {
        if (points_to_redeem.getText().toString().trim().equals("")) {
            showToast("Credits to be redeemed cannot be blank");
        } else {

            if (merchantDetails.details.sms_skip == 1) {
                RedeemPointsWithOutOTP();
            } else {
                if (loyaltyType.equals("Stamp")) {
                    redeemPoints();
                } else {
                    // Repeats the minimum-balance check from onCreate, since the button handler
                    // can still be reached by other means than the disabled button.
                    if (finalCustomerBal < finalMinBalToRdm) {
                        Toast.makeText(getApplicationContext(), "Member doesn't have min balance required to redeem i.e. " + new DecimalFormat("#").format(finalMinBalToRdm), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    double currentpoints = Double.parseDouble(allData.cardinfo.current_points);
                    double rdmpoits = 0;
                    // The points are parsed only when the bill text is non-empty, not ".", not "0"
                    // and does not start with "0"; for a bill like "050" rdmpoits stays 0 in the
                    // balance comparison below.
                    if (!bill_amount.getText().toString().trim().equals("") && !bill_amount.getText().toString().trim().equals(".") && !bill_amount.getText().toString().trim().equals("0") && !bill_amount.getText().toString().trim().startsWith("0"))
                        rdmpoits = Double.parseDouble(points_to_redeem.getText().toString().trim());

                    // The member ID, a bill amount other than "" or "0", and points within the
                    // balance are all required. When any of them fails, the same "Bill amount is
                    // mandatory." toast is shown.
                    if (!String.valueOf(uniqueID.getText()).trim().equals("") && !bill_amount.getText().toString().trim().equals("") && !bill_amount.getText().toString().trim().equals("0") && rdmpoits <= currentpoints) {
                        progress.show();
                        // The argument order must match the service method; tables and services
                        // are both sent through the two-argument getSelectedServices, while
                        // channel, server and section go as the plain IDs kept in the fields.
                        api.service.redeemPointsNew(
                                uniqueID.getText().toString().trim(),
                                points_to_redeem.getText().toString().trim(),
                                dbManager.getMerchantID(),
                                dbManager.getEmail(),
                                String.valueOf(netBillAmount.getText()),
                                bill_amount.getText().toString().trim(),
                                String.valueOf(bill_no.getText()),
                                comments.getText().toString().trim(),
                                selectedServerID,
                                getSelectedServices(itemsTble, true),
                                selectedTAgID,
                                selectedSectionID,
                                getSelectedServices(itemsServices, true),
                                merchantDetails.details.outletId,
                                allData.userinfo.country_code
                        ).enqueue(new Callback<ResponseModel>() {
                            @Override
                            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                                progress.dismiss();
                                // An HTTP error only dismisses the progress dialog; a body flagged
                                // error shows the server message and keeps the form so it can be
                                // corrected.
                                if (response.isSuccessful()) {
                                    if (!response.body().error) {
                                        ResponseModel respnse = response.body();
                                        Toast.makeText(RedeemPoints.this, respnse.message, Toast.LENGTH_SHORT).show();
                                        // The bill is cleared before the points on purpose: if the
                                        // bill field has focus, its watcher writes "0" into
                                        // points, and the following line clears that again.
                                        bill_no.setText("");
                                        bill_amount.setText("");
                                        points_to_redeem.setText("");
                                        comments.setText("");
                                        showOtpPopup(response.body().otp, response.body().otp_msg, response.body().t_id, response.body().jobid);
                                    } else {
                                        Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            // A network failure closes the screen, so the user has to start the
                            // redemption again.
                            @Override
                            public void onFailure(Call<ResponseModel> call, Throwable t) {
                                progress.dismiss();
                                Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });

                    } else {
                        Toast.makeText(this, "Bill amount is mandatory.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * The same rules as the credit part of finalCall, but the request completes without an OTP.
     * Success marks HomeNew2 for a refresh and closes the screen; a body flagged error shows its
     * message and also closes the screen.
     */
    private void RedeemPointsWithOutOTP() {
        if (loyaltyType.equals("Stamp")) {
            redeemFOrStampWithoutOTP();
        } else {
            if (finalCustomerBal < finalMinBalToRdm) {
                Toast.makeText(getApplicationContext(), "Member doesn't have min balance required to redeem i.e. " + new DecimalFormat("#").format(finalMinBalToRdm), Toast.LENGTH_SHORT).show();
                return;
            }
            double currentpoints = Double.parseDouble(allData.cardinfo.current_points);
            double rdmpoits = 0;
            if (!bill_amount.getText().toString().trim().equals("") && !bill_amount.getText().toString().trim().equals(".") && !bill_amount.getText().toString().trim().equals("0") && !bill_amount.getText().toString().trim().startsWith("0"))
                rdmpoits = Double.parseDouble(points_to_redeem.getText().toString().trim());

            if (!String.valueOf(uniqueID.getText()).trim().equals("") && !bill_amount.getText().toString().trim().equals("") && !bill_amount.getText().toString().trim().equals("0") && rdmpoits <= currentpoints) {
                progress.show();
                // Takes the same arguments in the same order as redeemPointsNew in finalCall.
                api.service.redeemCreditsWithoutOTP(uniqueID.getText().toString().trim(),
                        points_to_redeem.getText().toString().trim(),
                        dbManager.getMerchantID(),
                        dbManager.getEmail(),
                        String.valueOf(netBillAmount.getText()),
                        bill_amount.getText().toString().trim(),
                        String.valueOf(bill_no.getText()),
                        comments.getText().toString().trim(),
                        selectedServerID,
                        getSelectedServices(itemsTble, true),
                        selectedTAgID,
                        selectedSectionID,
                        getSelectedServices(itemsServices, true),
                        merchantDetails.details.outletId,
                        allData.userinfo.country_code
                ).enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                        progress.dismiss();
                        if (response.isSuccessful()) {
                            if (!response.body().error) {
                                ResponseModel respnse = response.body();
                                Toast.makeText(RedeemPoints.this, respnse.message, Toast.LENGTH_SHORT).show();
                                bill_no.setText("");
                                bill_amount.setText("");
                                points_to_redeem.setText("");
                                comments.setText("");
                                HomeNew2.toBeRefreshed = true;
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel> call, Throwable t) {
                        progress.dismiss();
                        Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });

            } else {
                Toast.makeText(this, "Bill amount is mandatory.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stamp redemption without an OTP, guarded only by a non-empty points field. Tables are sent
     * as the raw selectedTableId string instead of being built from the list.
     */
    private void redeemFOrStampWithoutOTP() {
        if (points_to_redeem.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "Please fill all fields", Toast.LENGTH_SHORT).show();
        } else {
            progress.show();
            ApiManager api = new ApiManager();
            // The merchant ID fills both of the first two parameters of this call.
            api.service.redeemStampWithoutOTP(dbManager.getMerchantID(),
                    dbManager.getMerchantID(),
                    uniqueID.getText().toString().trim(),
                    bill_no.getText().toString().trim(),
                    bill_amount.getText().toString().trim(),
                    points_to_redeem.getText().toString().trim(),
                    comments.getText().toString().trim(),
                    selectedServerID,
                    selectedTableId, selectedTAgID, selectedSectionID, getSelectedServices(itemsServices, true),
                    merchantDetails.details.outletId,
                    allData.userinfo.country_code).enqueue(new Callback<ResponseModel>() {
                @Override
                public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                    progress.dismiss();
                    if (response.isSuccessful()) {
                        if (!response.body().error) {
                            ResponseModel respnse = response.body();
                            Toast.makeText(RedeemPoints.this, respnse.message, Toast.LENGTH_SHORT).show();
                            bill_no.setText("");
                            bill_amount.setText("");
                            points_to_redeem.setText("");
                            comments.setText("");
                            HomeNew2.toBeRefreshed = true;
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel> call, Throwable t) {
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    }

    /**
     * Stamp redemption that needs an OTP: a reply without error clears the form and opens the OTP
     * popup with the returned code, message, transaction ID and job ID.
     */
    private void redeemPoints() {
        if (points_to_redeem.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "Please fill all fields", Toast.LENGTH_SHORT).show();
        } else {
            progress.show();
            ApiManager api = new ApiManager();
            api.service.redeemPoint(dbManager.getMerchantID(),
                    dbManager.getMerchantID(),
                    uniqueID.getText().toString().trim(),
                    bill_no.getText().toString().trim(),
                    bill_amount.getText().toString().trim(),
                    points_to_redeem.getText().toString().trim(),
                    comments.getText().toString().trim(),
                    selectedServerID,
                    selectedTableId,
                    selectedTAgID,
                    selectedSectionID,
                    getSelectedServices(itemsServices, true),
                    merchantDetails.details.outletId,
                    allData.userinfo.country_code).enqueue(new Callback<ResponseModel>() {

                @Override
                public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                    // Here the progress dialog is dismissed only inside the successful-response
                    // branch.
                    if (response.isSuccessful()) {
                        progress.dismiss();
                        if (!response.body().error) {
                            ResponseModel respnse = response.body();
                            Toast.makeText(RedeemPoints.this, respnse.message, Toast.LENGTH_SHORT).show();
                            bill_no.setText("");
                            bill_amount.setText("");
                            points_to_redeem.setText("");
                            comments.setText("");
                            showOtpPopup(response.body().otp, response.body().otp_msg, response.body().t_id, response.body().jobid);
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel> call, Throwable t) {
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    }

    /**
     * Shows the merchant's redemption rules as stored, without parsing them. The line about the
     * per-transaction cap is shown only when limit_max_redeem is "Yes".
     */
    public void showInfoPopup() {


        // This local dialog hides the dialog4 field, so the field is never set by this method.
        final Dialog dialog4 = new Dialog(this);
        dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog4.setContentView(R.layout.popup_redeem_user);

        TextView minBalReq = dialog4.findViewById(R.id.minBalReq);
        TextView maxAlowed = dialog4.findViewById(R.id.maxPercentage);
        TextView maxAlowedNew = dialog4.findViewById(R.id.maxAlwd);
        TextView cancelPopuoRdmVal = dialog4.findViewById(R.id.cancel_pop_rdm_val);
        if (merchantDetails.getUserDetails().limit_max_redeem.equals("Yes")) {
            maxAlowedNew.setVisibility(View.VISIBLE);
        } else {
            maxAlowedNew.setVisibility(View.GONE);
        }
        minBalReq.setText("Min credits balance should be " + merchantDetails.getUserDetails().mim_balance_redeem + " to redeem");
        maxAlowed.setText("Max " + merchantDetails.getUserDetails().max_redeem_gbill + " % of bill amount can be redeemed");
        maxAlowedNew.setText("Max " + merchantDetails.getUserDetails().maxallow_redeem_trans + " credits can be redeemed");

        cancelPopuoRdmVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog4.dismiss();
            }
        });
        dialog4.show();

    }


    /**
     * Builds the OTP entry dialog for transaction t_id and starts three timers: a 5-minute
     * lifetime, a 30-second resend cooldown and, on request, a 30-second call cooldown. The dialog
     * and errorText are kept in fields so redemptionComplete and handleMessage can reach them
     * later.
     */
    public void showOtpPopup(final String otp, final String otp_msg, final String t_id, int jobid) {
        dialog3 = new Dialog(this);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog3.setContentView(R.layout.popup_otp_new);
        // Not cancelable, so only DISMISS, the lifetime timer, a successful OTP or a
        // forced-redemption message closes it.
        dialog3.setCancelable(false);
        LinearLayout otp_popup_lay = dialog3.findViewById(R.id.otp_popup_lay);
        final TextView timerValueTxt = dialog3.findViewById(R.id.popup_timer_text);
        final EditText otpValueEdt = dialog3.findViewById(R.id.popup_otp_edt);
        TextView cancelPopup = dialog3.findViewById(R.id.popup_minimize);
        final TextView okPop = dialog3.findViewById(R.id.popup_go_button);
        errorText = dialog3.findViewById(R.id.popup_error_txt);
        TextView popup_dialog_mesg = dialog3.findViewById(R.id.popup_dialog_mesg);
        TextView popup_or_txt = dialog3.findViewById(R.id.popup_or_txt);


        final LinearLayout call_layout = dialog3.findViewById(R.id.calling_lay);
        final LinearLayout resend_otp_lay = dialog3.findViewById(R.id.resend_otp_lay);
        final TextView smsCredits = dialog3.findViewById(R.id.sms_balance_txt);
        final TextView popup_resent_otp = dialog3.findViewById(R.id.popup_resent_otp);
        final TextView popup_otp_on_call = dialog3.findViewById(R.id.popup_otp_on_call);
        final TextView popup_call_timer_text = dialog3.findViewById(R.id.popup_call_timer_text);
        final TextView popup_call_dialog = dialog3.findViewById(R.id.popup_call_dialog);


        popup_or_txt.setVisibility(View.INVISIBLE);
        popup_dialog_mesg.setText("Ask the member to share the OTP with you to save the changes");
        cancelPopup.setText("DISMISS");
        final TextView popup_otp_refresh = dialog3.findViewById(R.id.popup_otp_refresh);
        final ImageView refresh_status = dialog3.findViewById(R.id.refresh_status);
        // A job ID of 0 hides the "OTP Status" link; both the link and the status icon query
        // otpStatusApiCall for the same transaction.
        if (jobid == 0) {
            popup_otp_refresh.setVisibility(View.GONE);
        }
        popup_otp_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otpStatusApiCall(t_id, popup_otp_refresh, refresh_status);
            }
        });
        refresh_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otpStatusApiCall(t_id, popup_otp_refresh, refresh_status);
            }
        });
        popup_otp_refresh.setTextColor(getResources().getColor(R.color.linkClor));
        popup_otp_refresh.setText("OTP Status");
        refresh_status.setVisibility(View.GONE);
        // An empty entry shows "Invalid OTP" at once without a request; anything else is sent to
        // redemptionComplete with this transaction's ID.
        okPop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String otpEnterValue = otpValueEdt.getText().toString().trim();
                if (!otpEnterValue.equals(""))
                    redemptionComplete(otpEnterValue, t_id);
                else {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("Invalid OTP");
                }
            }
        });

        // Dismissing without completing adds one to the stored BAGDE_COUNT and shows the badge
        // with the new value.
        cancelPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog3.dismiss();
                App.putInteger("BAGDE_COUNT", App.getInteger("BAGDE_COUNT") + 1);
                if (App.getInteger("BAGDE_COUNT") > 0) {
                    bagdeLay.setVisibility(View.VISIBLE);
                    bagdeCount.setText(String.valueOf(App.getInteger("BAGDE_COUNT")));
                } else {
                    bagdeLay.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Shows minutes and seconds left and closes the dialog after 300000 ms, which is 5
        // minutes.
        final CountDownTimer otpCountDonwn = new CountDownTimer(300000, 1000) {
            public void onTick(long millisUntilFinished) {
                long millis = millisUntilFinished;
                // Example: 125000 ms gives 2 minutes and 125 − 120 = 5 seconds, shown as "02 :
                // 05".
                String hms = String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(millis));
                hms += " : " + String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                timerValueTxt.setText(hms);//set text
            }

            public void onFinish() {
                if (dialog3 != null)
                    dialog3.dismiss();//dismiss dialog
                timerValueTxt.setText("00 : 00");
            }
        }.start();


        // During the 30-second cooldown the resend row stays hidden; when it ends the row appears,
        // with the SMS credit count only when smsBalanceLeft parses to a non-zero number.
        final CountDownTimer resendCountDonwn = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                resend_otp_lay.setVisibility(View.GONE);
                long millis = millisUntilFinished;
                String hms = String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(millis));
                hms += " : " + String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
            }

            public void onFinish() {

                timerValueTxt.setText("00 : 00");
                int smsCreds = 0;
                try {
                    smsCreds = (int) Double.parseDouble(smsBalanceLeft);
                } catch (Exception ignored) {
                }
                if (smsCreds != 0) {
                    smsCredits.setText("(" + String.valueOf(smsCreds) + " SMS Credits)");
                }
                resend_otp_lay.setVisibility(View.VISIBLE);
            }
        };
        resendCountDonwn.start();

        // Resending resets the status link, sends the OTP message again and restarts the cooldown,
        // which hides the resend row.
        popup_resent_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_otp_refresh.setTextColor(getResources().getColor(R.color.linkClor));
                popup_otp_refresh.setText("OTP Status");
                refresh_status.setVisibility(View.GONE);
                resendOtpApi(otp, otp_msg);
                resendCountDonwn.start();
            }
        });


        // While counting down, the call option is replaced by the call timer row; at the end the
        // option returns as "Resend OTP on call".
        final CountDownTimer callCountDonwn = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                popup_otp_on_call.setVisibility(View.GONE);
                call_layout.setVisibility(View.VISIBLE);
                long millis = millisUntilFinished;
                String hms = String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(millis));
                hms += " : " + String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                popup_call_timer_text.setText(hms);//set text
            }

            public void onFinish() {
                popup_call_timer_text.setText("00 : 00");
                call_layout.setVisibility(View.GONE);
                popup_otp_on_call.setVisibility(View.VISIBLE);
                popup_otp_on_call.setText("Resend OTP on call");
            }
        };

        popup_otp_on_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCountDonwn.start();

                sendOtpApiOnCall(otp, otp_msg);
            }
        });


        // The call option is offered only when call_otp_permission equals 1.
        if (merchantDetails.details.call_otp_permission == 1) {
            popup_otp_on_call.setVisibility(View.VISIBLE);
        } else {
            popup_otp_on_call.setVisibility(View.GONE);
            call_layout.setVisibility(View.GONE);
        }


        // Cancelling all three timers on dismiss stops them from writing into, or dismissing, a
        // dialog that is already gone.
        dialog3.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                otpCountDonwn.cancel();
                resendCountDonwn.cancel();
                callCountDonwn.cancel();
            }
        });
        dialog3.show();

    }

    /**
     * Asks for the delivery status of transaction t_id. On success it writes the status into the
     * link in grey and shows the refresh icon, so the user can ask again.
     */
    private void otpStatusApiCall(String t_id, final TextView popup_otp_refresh, final ImageView refresh_status) {
        showDialog(this);
        ApiManager api = new ApiManager();
        api.service.smsSatus(merchantDetails.details.merchantID,
                allData.userinfo.id,
                "5",
                t_id).enqueue(new Callback<CityList>() {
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
     * Sends otp_msg to the member's mobile number; the otp argument is not part of this request. A
     * successful reply saves the SMS balance for the resend timer, and the reply message is shown
     * whether or not it is flagged error.
     */
    private void resendOtpApi(String otp, String otp_msg) {
        ApiManager api = new ApiManager();
        api.service.resendOtp(
                otp_msg,
                allData.userinfo.Mobile,
                dbManager.getMerchantID(),
                dbManager.getEmail(),
                dbManager.getType(),
                allData.userinfo.country_code
        ).enqueue(new Callback<ResendOTPModel>() {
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
     * Asks for the code to be delivered by phone call; a message appears only when the reply is
     * flagged error.
     */
    private void sendOtpApiOnCall(String otp, String otp_msg) {

        ApiManager api = new ApiManager();
        api.service.sendOtpOnCall(
                otp,
                allData.userinfo.Mobile,
                dbManager.getMerchantID(),
                dbManager.getEmail(),
                dbManager.getType(),
                allData.userinfo.country_code
        ).enqueue(new Callback<ResendOTPModel>() {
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
     * Confirms the redemption with the entered code. The reply is classified by its message text:
     * exactly "OTP not match." keeps the dialog open with "Invalid OTP"; any other message counts
     * as success.
     */
    public void redemptionComplete(String otpEnterValue, String t_id) {
        if (otpEnterValue.length() != 0) {
            progress.show();
            ApiManager api = new ApiManager();
            api.service.otpRedemption_tid(otpEnterValue, dbManager.getMerchantID(), "Y", t_id).enqueue(new Callback<RedemptionModel>() {
                @Override
                public void onResponse(Call<RedemptionModel> call, Response<RedemptionModel> response) {
                    if (response.isSuccessful()) {
                        progress.dismiss();
                        if (response.body().message.equals("OTP not match.")) {
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("Invalid OTP");
                        } else {

                            errorText.setVisibility(View.GONE);
                            HomeNew2.toBeRefreshed = true;
                            // The screen is finished only if the OTP dialog is still showing; the
                            // refresh flag is set in either case.
                            if (dialog3 != null) {
                                if (dialog3.isShowing()) {
                                    dialog3.dismiss();
                                    finish();
                                }
                            }
                            Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                        }
                    }
                    progress.dismiss();
                }

                @Override
                public void onFailure(Call<RedemptionModel> call, Throwable t) {
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "Please enter the OTP", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A forced-redemption message closes any open OTP dialog and adds one to the stored badge
     * count, as the DISMISS button does.
     */
    @Override
    public void handleMessage(LocalMessage localMessage) {
        if (localMessage.getId() == Constants.FORCED_PUSHED_REDEMPTION) {
            if (dialog3 != null) {
                if (dialog3.isShowing()) {
                    dialog3.dismiss();
                }
            }
            App.putInteger("BAGDE_COUNT", App.getInteger("BAGDE_COUNT") + 1);
            if (App.getInteger("BAGDE_COUNT") > 0) {
                bagdeLay.setVisibility(View.VISIBLE);
                bagdeCount.setText(String.valueOf(App.getInteger("BAGDE_COUNT")));
            } else {
                bagdeLay.setVisibility(View.INVISIBLE);
            }
        }
    }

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
     * The badge is shown again from the stored count on every resume, since handleMessage and the
     * OTP dialog may have changed it elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (App.getInteger("BAGDE_COUNT") > 0) {
            bagdeLay.setVisibility(View.VISIBLE);
            bagdeCount.setText(String.valueOf(App.getInteger("BAGDE_COUNT")));
        } else {
            bagdeLay.setVisibility(View.INVISIBLE);
        }
        LocalMessageManager.getInstance().addListener(this);
    }


    /**
     * Single-choice server picker. After a choice the services list is rebuilt from the first
     * selected entry's custom_services and services_id, and the services label is cleared so no
     * earlier choice is shown.
     */
    private void popUpServer() {
        PopupList popupList = new PopupList<>(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> itemList) {
                selectSErver.setText(getSelectedServer(itemList));
                itemsServices.clear();
                tv_services.setText("");
                for (CityList city : itemList) {
                    if (city.selected) {
                        if (city.custom_services.equals("")) {
                            setSelectedservicesList(0, city.services_id);
                        } else {
                            setSelectedservicesList(Integer.parseInt(city.custom_services), city.services_id);
                        }
                        break;
                    }
                }
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";

        popupList.showMyPopup(itemsServer, false, "Select Service Provider:");
    }

    /**
     * Multi-choice table picker over itemsTble, which setSelectedtableList keeps filtered to the
     * chosen section.
     */
    private void popUpTable() {
        PopupList popupList = new PopupList<>(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> itemList) {
                selectTable.setText(getSelectedServices(itemList, false));
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";

        popupList.showMyPopup(itemsTble, true, "Select Table/Counter:");
    }

    /**
     * Single-choice channel picker; getSelectedTag stores the choice in selectedTAg and
     * selectedTAgID.
     */
    private void popUpState() {
        PopupList popupList = new PopupList<>(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> itemList) {
                selectTag.setText(getSelectedTag(itemList));
            }
        };

        popupList.isChecked = "selected";
        popupList.itemTitle = "name";

        popupList.showMyPopup(items1, false, "Select Channel:");
    }

    /**
     * Returns the first selected entry's name and stores its name and id. The "Channel" header
     * sets both fields to "" and returns "", so the channel label goes blank.
     */
    private String getSelectedTag(List<CityList> selectedList) {
        for (CityList city : selectedList) {

            if (city.selected) {
                if (city.name.equalsIgnoreCase("Channel")) {
                    selectedTAg = "";
                    selectedTAgID = "";
                    return "";
                } else {
                    selectedTAg = city.name;
                    selectedTAgID = String.valueOf(city.id);
                    return city.name;
                }
            }
        }
        return "";
    }

    /**
     * Like getSelectedTag, but the "Serviced by" header sets both server fields to "0".
     */
    private String getSelectedServer(List<CityList> selectedList) {
        for (CityList city : selectedList) {
            if (city.selected) {
                if (city.name.equalsIgnoreCase("Serviced by")) {
                    selectedServer = "0";
                    selectedServerID = "0";
                    return "";
                } else {
                    selectedServer = city.name;
                    selectedServerID = String.valueOf(city.id);
                    return city.name;
                }
            }
        }
        return "";
    }


    /**
     * Collects the names and IDs of all selected entries joined by commas. A selected
     * "Table/Counter" entry ends the loop early and resets everything to "".
     */
    private String getSelectedtable(List<CityList> selectedList) {
        String tableNames = "";
        for (CityList city : selectedList) {
            if (city.selected) {
                if (city.name.equalsIgnoreCase("Table/Counter")) {
                    selectedTable = "";
                    selectedTableId = "";
                    return "";
                } else {
                    selectedTable = selectedTable + city.name + ",";
                    selectedTableId = selectedTableId + String.valueOf(city.id) + ",";
                    tableNames = tableNames + city.name + ",";

                }
            }
        }

        // Each string is built as "A,B," and loses its last comma here, so "A,B," becomes "A,B".
        // With nothing selected the method returns "" before this step.
        if (!tableNames.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(tableNames);
            stringBuilder.deleteCharAt(tableNames.length() - 1);
            tableNames = stringBuilder.toString();

            stringBuilder = new StringBuilder();
            stringBuilder.append(selectedTable);
            stringBuilder.deleteCharAt(selectedTable.length() - 1);
            selectedTable = stringBuilder.toString();

            stringBuilder = new StringBuilder();
            stringBuilder.append(selectedTableId);
            stringBuilder.deleteCharAt(selectedTableId.length() - 1);
            selectedTableId = stringBuilder.toString();

            Log.d("BLDMKDN", selectedTableId + "/*/*/*");
        } else {
            return "";
        }

        return tableNames;
    }

    /**
     * Rebuilds itemsTble as an "All" header plus the merchant tables whose section equals
     * section_id. When the employee record has a section, tables listed in its table_counter are
     * selected and joined into selectedTable and selectedTableId; set controls whether the label
     * is also written.
     */
    void setSelectedtableList(int section_id, boolean set) {
        CityList cityList6 = new CityList();
        cityList6.name = "All";
        cityList6.selected = false;

        itemsTble.clear();
        List<CityList> tmpTbl = new ArrayList<>();
        List<CityList> allTables = new ArrayList<>();

        allTables.addAll(merchantDetails.details.table_counter);

        // Clears the selected flag on the shared merchant table objects, so a table chosen earlier
        // is not still marked after the section changes.
        for (CityList s : allTables) {
            s.selected = false;
        }


        for (int i = 0; i < allTables.size(); i++) {
            if (allTables.get(i).section.equals(String.valueOf(section_id))) {
                tmpTbl.add(allTables.get(i));
            }
        }

        List<String> stringList = new ArrayList<>();

        // Example: section 3 holds tables A (id 7) and B (id 9) and table_counter is "7"; A is
        // selected, selectedTable becomes "A" and selectedTableId "7". When none of the listed IDs
        // is in this section, selectedTableId falls back to "0".
        if (!qmsItem.section.isEmpty()) {

            stringList.addAll(Arrays.asList(qmsItem.table_counter.split(",")));
            selectedTable = "";
            selectedTableId = "";

            for (int i = 0; i < tmpTbl.size(); i++) {
                if (stringList.contains(changeToString(tmpTbl.get(i).id))) {
                    tmpTbl.get(i).selected = true;
                    selectedTable = selectedTable + tmpTbl.get(i).name + ",";
                    selectedTableId = selectedTableId + String.valueOf(tmpTbl.get(i).id) + ",";


                }
            }

            if (!selectedTable.isEmpty()) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(selectedTable);
                stringBuilder.deleteCharAt(selectedTable.length() - 1);
                selectedTable = stringBuilder.toString();
                if (set) {
                    selectTable.setText(selectedTable);

                }


                stringBuilder = new StringBuilder();
                stringBuilder.append(selectedTableId);
                stringBuilder.deleteCharAt(selectedTableId.length() - 1);
                selectedTableId = stringBuilder.toString();
                Log.d("BLDMKDN", selectedTableId + "*/*/**");

            } else {
                selectedTableId = "0";
            }
        }

        // "All" is marked when the JSON of the filtered tables holds no "false", which means every
        // table is selected; an empty list serializes to "[]", so "All" is marked then as well.
        if (new Gson().toJson(tmpTbl).contains("false")) {

            cityList6.selected = false;

        } else {
            cityList6.selected = true;
        }

        itemsTble.add(cityList6);
        itemsTble.addAll(tmpTbl);
    }

    /**
     * Rebuilds itemsServices as an "All" header plus the services offered. An agent of 0 offers
     * every merchant service; any other value offers only the IDs in seletedService, in the order
     * listed, so "4,2" yields service 4, then 2.
     */
    void setSelectedservicesList(int agent, String seletedService) {
        CityList cityList6 = new CityList();
        cityList6.name = "All";
        cityList6.selected = false;

        itemsServices.clear();
        List<CityList> tmpTbl = new ArrayList<>();
        List<CityList> allTables = new ArrayList<>();

        // The merchant data is parsed again from storage, so the services here are new objects
        // whose selected flags start cleared, and merchantDetails itself is replaced.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        allTables.addAll(merchantDetails.details.services);

        for (CityList s : allTables) {
            s.selected = false;
        }

        if (agent == 0) {
            tmpTbl.addAll(allTables);
        } else {
            if (agent == 0 && seletedService.equals("")) {
                tmpTbl.addAll(allTables);
            } else {
                List<String> myCustomservices =
                        new ArrayList<>(Arrays.asList(seletedService.split(",")));
                for (int j = 0; j < myCustomservices.size(); j++) {

                    for (CityList c : allTables) {
                        if (String.valueOf(c.id).equals(myCustomservices.get(j))) {
                            tmpTbl.add(c);

                        }
                    }
                }

            }
        }

        String tableNames = "";

        List<String> stringList = new ArrayList<>();

        // Services from the employee record are preselected and shown in the label only when that
        // record holds a section; otherwise nothing is preselected here.
        if (!qmsItem.section.isEmpty()) {

            stringList.addAll(Arrays.asList(qmsItem.services.split(",")));

            for (int i = 0; i < tmpTbl.size(); i++) {
                if (stringList.contains(changeToString(tmpTbl.get(i).id))) {
                    tmpTbl.get(i).selected = true;
                    tableNames = tableNames + tmpTbl.get(i).name + ",";


                }
            }

            if (!tableNames.isEmpty()) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(tableNames);
                stringBuilder.deleteCharAt(tableNames.length() - 1);
                tableNames = stringBuilder.toString();
                tv_services.setText(tableNames);
            }
        }

        // As with tables, "All" is marked only when no service in the list is unselected, and also
        // when the list is empty.
        if (new Gson().toJson(tmpTbl).contains("false")) {

            cityList6.selected = false;

        } else {
            cityList6.selected = true;
        }

        itemsServices.clear();
        itemsServices.add(cityList6);
        itemsServices.addAll(tmpTbl);
    }

    /**
     * The services label shows only the first selected entry's name, even though the picker allows
     * several to be chosen.
     */
    private void popUpServices() {
        PopupList popupList = new PopupList<>(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> itemList) {
                tv_services.setText(getSelectedServices(itemList));

            }
        };

        popupList.isChecked = "selected";
        popupList.itemTitle = "name";

        popupList.showMyPopup(itemsServices, true, "Select Services:");
    }

    /**
     * After a section is chosen, the label updates, the table label is cleared and itemsTble is
     * rebuilt for the first selected entry with set false, and selectedSectionID is updated for
     * the table box check.
     */
    private void popUpSection() {
        PopupList popupList = new PopupList<>(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> itemList) {
                tv_section.setText(getSelectedSections(itemList));

                for (CityList city : itemList) {
                    if (city.selected) {
                        itemsTble.clear();
                        selectTable.setText("");
                        setSelectedtableList(city.id, false);
                        selectedSectionID = String.valueOf(city.id);
                        break;
                    }
                }

            }
        };

        popupList.isChecked = "selected";
        popupList.itemTitle = "name";

        popupList.showMyPopup(itemsSection, false, "Select Section:");
    }

    /**
     * Returns the first selected entry's name, or "" when it is the "Select Services" header or
     * nothing is selected.
     */
    private String getSelectedServices(List<CityList> selectedList) {
        for (CityList city : selectedList) {
            if (city.selected) {
                if (city.name.equalsIgnoreCase("Select Services")) {
                    return "";
                } else {
                    return city.name;
                }
            }
        }
        return "";
    }

    /**
     * Returns the first selected entry's name, or "" when it is the "Select Section" header or
     * nothing is selected.
     */
    private String getSelectedSections(List<CityList> selectedList) {
        for (CityList city : selectedList) {
            if (city.selected) {
                if (city.name.equalsIgnoreCase("Select Section")) {
                    return "";
                } else {
                    return city.name;
                }
            }
        }
        return "";
    }


    /**
     * A single-choice adapter over a CityList list: tapping a row's radio button or name selects
     * only that row and copies its name into the field chosen by iStag ("a" channel, "b" server,
     * "c" table).
     */
    public class StatelistAdapter extends RecyclerView.Adapter {
        List<CityList> itemsList = new ArrayList<>();
        Context context;
        String iStag;

        public StatelistAdapter(Context context, List<CityList> itemsList, String iStag) {
            this.context = context;
            this.itemsList = itemsList;
            this.iStag = iStag;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;

            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.drop_down_list2, parent, false);

            viewHolder = new ViewHolderItemNew(v1);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolderItemNew viewHolderItemNew = (ViewHolderItemNew) holder;

            viewHolderItemNew.emailNmae.setText(itemsList.get(position).name);

            if (itemsList.get(position).selected) {
                viewHolderItemNew.checkBox.setChecked(true);
            } else {
                viewHolderItemNew.checkBox.setChecked(false);
            }
            viewHolderItemNew.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every flag is cleared before the tapped row is set, which keeps at most one
                    // entry selected; notifyDataSetChanged then redraws all radio buttons from
                    // those flags.
                    for (int i = 0; i < itemsList.size(); i++) {
                        itemsList.get(i).selected = false;
                    }
                    itemsList.get(position).selected = true;
                    itemsList.get(position).selected = true;

                    if (iStag.equals("a")) {
                        selectedTAg = itemsList.get(position).name;
                    } else if (iStag.equals("b")) {
                        selectedServer = itemsList.get(position).name;
                    } else if (iStag.equals("c")) {
                        selectedTable = itemsList.get(position).name;
                    }
                    notifyDataSetChanged();

                }
            });
            // Tapping the name does the same as tapping the radio button, so the whole row acts as
            // one target.
            viewHolderItemNew.emailNmae.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < itemsList.size(); i++) {
                        itemsList.get(i).selected = false;
                    }
                    itemsList.get(position).selected = true;
                    itemsList.get(position).selected = true;

                    if (iStag.equals("a")) {
                        selectedTAg = itemsList.get(position).name;
                    } else if (iStag.equals("b")) {
                        selectedServer = itemsList.get(position).name;
                    } else if (iStag.equals("c")) {
                        selectedTable = itemsList.get(position).name;
                    }
                    notifyDataSetChanged();

                }
            });
        }


        @Override
        public int getItemCount() {
            return itemsList.size();
        }

        /**
         * Holds the radio button and the name view of one row inflated from drop_down_list2.
         */
        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            RadioButton checkBox;
            TextView emailNmae;

            public ViewHolderItemNew(View v) {
                super(v);
                emailNmae = v.findViewById(R.id.email_name);
                checkBox = v.findViewById(R.id.check_box);
            }
        }

    }


}
