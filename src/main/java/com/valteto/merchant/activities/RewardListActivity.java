/*
 * Lets a merchant redeem a loyalty reward for a customer. It loads the merchant's rewards into a
 * list, and a tap checks the customer's point balance and the reward's time and day status before
 * a confirmation dialog opens. In that dialog the channel, server, section, tables and services
 * are picked from lists built from the stored merchant profile and preselected from the customer's
 * gms entry. Confirming either redeems at once or first sends and verifies an OTP. Redemption then
 * runs buyReward, verifyCoupon and codeConfirm in turn, each started from the previous success
 * callback, while the Redeeming progress dialog stays up. Picker selections live in shared fields
 * and lists that the last two requests read.
 */
package com.valteto.merchant.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valteto.merchant.R;
import com.valteto.merchant.adapter.CardLoyaltyStructure;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EditProfileOtpModel;
import com.valteto.merchant.models.LoyaltyStructure;
import com.valteto.merchant.models.OTPVerifyModel;
import com.valteto.merchant.models.QMSItem;
import com.valteto.merchant.models.ReawrdsListModel;
import com.valteto.merchant.models.ResendOTPModel;
import com.valteto.merchant.models.RewardBuyModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.VerifyCouponCode.VerifyCouponCode;
import com.valteto.merchant.models.VerifyCouponCode.VerifyCouponCodeConfirm;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class RewardListActivity extends BaseActivity implements CardLoyaltyStructure.OnItemClickListener {
    public RecyclerView recyclerView;
    public CardLoyaltyStructure adapter;
    /**
     * Starts empty in onCreate and is handed to the adapter there; loadData appends the fetched
     * rewards and then calls notifyDataSetChanged.
     */
    public List<LoyaltyStructure> itemList;
    ImageView back;
    public DBManager dbManager;
    /**
     * Customer record parsed from the JSON "allData" intent extra. onCreate, onItemClick and every
     * request read it, so the activity needs that extra.
     */
    public CheckUserRes allData;
    TextView emptyView;
    public TextView errorText;
    /**
     * Non-cancelable "Redeeming..." dialog built once and reused across the OTP send, OTP verify
     * and three-step redeem chain; every error path dismisses it.
     */
    private MaterialDialog claimingProgress;
    /**
     * Merchant profile parsed from the stored "user_data_valteto" string. Its tag, server,
     * table_counter, services and section lists feed every picker, and the picker lists hold the
     * same CityList objects, so selected flags set on one are seen in the other.
     */
    private UserLogin merchantDetails;
    /**
     * OTP dialog from showOtpPopup, kept in a field so verifyOtp can dismiss it once the OTP is
     * accepted.
     */
    public Dialog dialog3;
    /**
     * Services picker list: an "All" entry at index 0, then the services allowed for the chosen
     * server, rebuilt by setSelectedservicesList.
     */
    List<CityList> itemsServices = new ArrayList<>();
    /**
     * Customer's gms entry picked in newConfirmUser. setSelectedtableList and
     * setSelectedservicesList preselect tables and services from it when its section is non-empty.
     */
    QMSItem qmsItem = new QMSItem();
    /**
     * Section picker list: a "Select Section" header at index 0, then the merchant's sections.
     */
    List<CityList> itemsSection = new ArrayList<>();
    TextView tagbox, serverBox, tableBox, tv_services, selectTable, tv_section;
    /**
     * Shared selection state. Ids start at "0"; getSelectedTag and getSelectedServer set them to
     * "" when the header is picked. The table name and id strings can hold comma-separated lists.
     * billNo, billmt and feedback are read from the confirm dialog and sent by redeemReward.
     */
    String selectedTable = "", selectedServer = "", selectedTAg = "", selectedTableId = "0", selectedTAgID = "0", selectedServerID = "0", serviceId = "0", selectedSectionID = "0", billNo = "", billmt = "", feedback = "";
    Dialog dialog_table, dialog_server,dialog2;
    /**
     * Remaining SMS credit stored by resendOtpApi and shown only when the resend cooldown in
     * showOtpPopup finishes.
     */
    private String smsBalanceLeft="";
    /**
     * Server picker list with a "Serviced by" header at index 0; the getters treat a selected
     * header as no choice.
     */
    List<CityList> itemsServer = new ArrayList<>();
    /**
     * Channel picker list with a "Channel" header at index 0.
     */
    List<CityList> items1 = new ArrayList<>();
    /**
     * Table picker list. onCreate puts a "Table/Counter" header at index 0, and
     * setSelectedtableList replaces it with an "All" entry plus the tables of one section.
     */
    List<CityList> itemsTble = new ArrayList<>();
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reward);
        back = findViewById(R.id.banck);
        emptyView = findViewById(R.id.empty_view);

        itemList = new ArrayList<>();
        dbManager =new DBManager(this);
        back.setOnClickListener(v -> onBackPressed());
        // Built once here and shown or dismissed by the redeem and OTP steps, so those steps share
        // one dialog instance.
        claimingProgress = new MaterialDialog.Builder(
                RewardListActivity.this
        ).content("Redeeming...").typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf").cancelable(false).build();

        // Parsing happens before any list is built, because every picker below starts from
        // merchantDetails.details.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        // When the extra is absent allData stays null, yet the code below reads allData.gms, so
        // callers must always pass it.
        if (getIntent().hasExtra("allData")) {
            allData = new Gson().fromJson(getIntent().getStringExtra("allData"), CheckUserRes.class);
        }
        List<QMSItem> gmsList = new ArrayList<>();

        List<CityList> tag = new ArrayList<>();
        List<CityList> server = new ArrayList<>();
        List<CityList> rate = new ArrayList<>();
        // True when the customer has gms entries. Only then are preselections copied from the
        // chosen entry.
        boolean emergm;
        tag.addAll(merchantDetails.details.tag);
        server.addAll(merchantDetails.details.server);
        rate.addAll(merchantDetails.details.table_counter);
        QMSItem gmsselected = new QMSItem();
        // Picks the gms entry to preselect from. With a single entry it is used as is. With
        // several, the entry whose login_id matches the merchant email, ignoring case, wins; if
        // more than one matches the last one wins. If none match, gmsselected stays a fresh
        // QMSItem.
        if (allData.gms.size() == 0)
            emergm = false;
        else {
            emergm = true;
            gmsList.addAll(allData.gms);
            if (gmsList.size() == 1) {
                gmsselected = gmsList.get(0);
            } else {
                for (int i = 0; i < gmsList.size(); i++) {
                    if (gmsList.get(i).login_id.equalsIgnoreCase(merchantDetails.details.email))
                        gmsselected = gmsList.get(i);
                }
            }
        }


        // A header's selected flag marks "nothing chosen". It starts true and is cleared only when
        // a real item matching the gms entry is found.
        if (emergm) {
            CityList cityListkycrequest = new CityList();
            cityListkycrequest.name = "Channel";
            cityListkycrequest.selected = true;
            // An empty channel skips matching. Otherwise each tag whose id, after changeToString,
            // equals the channel ignoring case is marked selected and becomes the default channel
            // name and id.
            if (!gmsselected.channel.isEmpty()) {
                for (int k = 0; k < tag.size(); k++) {
                    if (gmsselected.channel.equalsIgnoreCase(changeToString(tag.get(k).id))) {
                        // tag holds the same objects as merchantDetails.details.tag, so this flag
                        // stays on the master list until the cancel button clears it.
                        tag.get(k).selected = true;
                        selectedTAg = tag.get(k).name;
                        selectedTAgID = String.valueOf(tag.get(k).id);

                        cityListkycrequest.selected = false;
                    }
                }

            } else {
                cityListkycrequest.selected = true;
            }
            // The header goes first so the "size < 2" checks in newConfirmUser can tell a list
            // with no real items.
            items1.add(cityListkycrequest);
            items1.addAll(tag);

            CityList cityListfeedback = new CityList();
            cityListfeedback.name = "Serviced by";
            cityListfeedback.selected = true;
            // Same matching as for the channel, applied to the server list with the gms server
            // value.
            if (!gmsselected.server.isEmpty()) {
                for (int k = 0; k < server.size(); k++) {
                    if (gmsselected.server.equalsIgnoreCase(changeToString(server.get(k).id))) {
                        server.get(k).selected = true;
                        selectedServer = server.get(k).name;
                        selectedServerID = String.valueOf(server.get(k).id);

                        cityListfeedback.selected = false;
                    }
                }
            } else {
                cityListfeedback.selected = true;
            }

            itemsServer.add(cityListfeedback);
            itemsServer.addAll(server);


            CityList cityrate = new CityList();
            cityrate.name = "Table/Counter";
            cityrate.selected = true;

            List<String> test = new ArrayList<>();
            if (!gmsselected.table_counter.isEmpty()) {
                // table_counter is a comma-separated id list. For "3,5", tables with ids 3 and 5
                // are both marked selected.
                test.addAll(Arrays.asList(gmsselected.table_counter.split(",")));


                for (int j = 0; j < rate.size(); j++) {
                    if (test.contains(changeToString(rate.get(j).id))) {
                        rate.get(j).selected = true;
                        // Each match overwrites selectedTable and selectedTableId, so with several
                        // matches these fields keep only the last table, even though every matched
                        // table is flagged.
                        selectedTable = rate.get(j).name;
                        selectedTableId = String.valueOf(rate.get(j).id);
                        cityrate.selected = false;
                    }
                }
            } else {
                cityrate.selected = true;
            }

            itemsTble.add(cityrate);
            itemsTble.addAll(rate);

        } else {
            CityList cityListkycrequest = new CityList();
            cityListkycrequest.name = "Channel";
            cityListkycrequest.selected = true;
            items1.add(cityListkycrequest);
            items1.addAll(tag);

            CityList cityListfeedback = new CityList();
            cityListfeedback.name = "Serviced by";
            cityListfeedback.selected = true;
            itemsServer.add(cityListfeedback);
            itemsServer.addAll(server);


            CityList cityrate = new CityList();
            cityrate.name = "Table/Counter";
            cityrate.selected = true;
            itemsTble.add(cityrate);
            itemsTble.addAll(rate);

        }

        toolbar = findViewById(R.id.reward_toolbar);
        setSupportActionBar(toolbar);

        // The request is only queued here. Retrofit delivers its callbacks on the main thread
        // after onCreate returns, so the adapter created below already exists when onResponse uses
        // it.
        loadData();
        // current_points is parsed as a double, so a decimal balance such as "10.5" is compared as
        // it is; a non-numeric value throws. onItemClick parses it the same way.
        adapter = new CardLoyaltyStructure(getApplicationContext(), itemList,  2, Double.parseDouble(allData.cardinfo.current_points));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView = findViewById(R.id.reward_rev);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        // The activity receives the adapter's clicks and only acts when onItemClick gets pos 1.
        adapter.setOnItemClickListener(RewardListActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void loadData() {
        showDialog(this);
        // Fetches the reward list for the merchant id held in DBManager, with the shared progress
        // dialog from showDialog up until either callback runs.
        new ApiManager().service.getRewardList(dbManager.getMerchantID()).enqueue(new retrofit2.Callback<ReawrdsListModel>() {
            @Override
            public void onResponse(Call<ReawrdsListModel> call, Response<ReawrdsListModel> response) {
                hideDialog();
                // A non-2xx response only hides the dialog; the list and both views stay as they
                // were.
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        // Rewards are appended, not replaced. The empty view is shown only when
                        // the list is still empty after appending.
                        itemList.addAll(response.body().response);
                        if (itemList.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ReawrdsListModel> call, Throwable throwable) {
                hideDialog();
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onItemClick(View v, LoyaltyStructure viewModel, int pos) {
        // Only pos 1 starts a redemption; any other value is ignored.
        if (pos == 1) {
            double currPoint = Double.parseDouble(allData.cardinfo.current_points);
            // current_points is parsed as a double and the reward's points as an int, so a points
            // value such as "12.5" throws here.
            int req = Integer.parseInt(viewModel.getPoints());
            // The checks run in order: balance, then time of day, then day. For example, 10.5
            // points against a reward needing 12 stops at the balance toast, even if the time
            // status is also "invalid".
            if (currPoint < req) {
                Toast.makeText(getApplicationContext(), "Not enough balance.", Toast.LENGTH_SHORT).show();
            } else if (viewModel.timestatus.equals("invalid")) {
                Toast.makeText(getApplicationContext(), "This reward cannot be redeemed at this time of the day.", Toast.LENGTH_SHORT).show();
            } else if (viewModel.daystatus.equals("invalid")) {
                Toast.makeText(getApplicationContext(), "This reward cannot be redeemed today.", Toast.LENGTH_SHORT).show();
            } else {
                newConfirmUser(viewModel);
            }
        }
    }

    private void newConfirmUser(LoyaltyStructure viewModel) {
        // Local dialog shadowing the dialog2 field; its listeners below close over this local.
        Dialog dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        dialog2.setContentView(R.layout.popup_confirm_new);
        dialog2.setCancelable(false);

        TextView txt = dialog2.findViewById(R.id.txt);
        TextView done = dialog2.findViewById(R.id.done);
        TextView cancel = dialog2.findViewById(R.id.cancel);
        // tableBox and selectTable both bind R.id.tv_table, so they are the same view under two
        // names.
        tagbox = dialog2.findViewById(R.id.tv_tag);
        serverBox = dialog2.findViewById(R.id.tv_server);
        tableBox = dialog2.findViewById(R.id.tv_table);
        TextView billNoBox = dialog2.findViewById(R.id.et_billNo);
        TextView billAmt = dialog2.findViewById(R.id.et_billAmount);
        TextView comments = dialog2.findViewById(R.id.et_Comments);
        LinearLayout selectTag = dialog2.findViewById(R.id.select_tag);
        LinearLayout selectServer = dialog2.findViewById(R.id.select_server);
        LinearLayout select_table = dialog2.findViewById(R.id.select_table);
        LinearLayout select_services = dialog2.findViewById(R.id.select_services);
        LinearLayout select_section = dialog2.findViewById(R.id.select_section);
        tv_services = dialog2.findViewById(R.id.tv_services);
        selectTable = dialog2.findViewById(R.id.tv_table);
        tv_section = dialog2.findViewById(R.id.tv_section);
        // The texts start from the defaults chosen in onCreate or by an earlier dialog, and may be
        // overwritten below once the gms entry is applied again.
        serverBox.setText(selectedServer);
        tagbox.setText(selectedTAg);
        tableBox.setText(selectedTable);
        List<QMSItem> gmsList = new ArrayList<>();
        List<CityList> tag = new ArrayList<>();
        List<CityList> server = new ArrayList<>();
        List<CityList> rate = new ArrayList<>();
        List<CityList> services = new ArrayList<>();
        List<CityList> section = new ArrayList<>();
        // Fresh lists holding the master CityList objects; setting selected on their items also
        // changes merchantDetails.details.
        tag.addAll(merchantDetails.details.tag);
        server.addAll(merchantDetails.details.server);
        services.addAll(merchantDetails.details.services);
        rate.addAll(merchantDetails.details.table_counter);
        section.addAll(merchantDetails.details.section);
        boolean emergm;
        // Same gms choice as in onCreate, but the result goes to the qmsItem field so
        // setSelectedtableList and setSelectedservicesList can read it.
        if (allData.gms.size() == 0)
            emergm = false;
        else {
            emergm = true;
            gmsList.addAll(allData.gms);
            if (gmsList.size() == 1) {
                qmsItem = gmsList.get(0);
            } else {
                for (int i = 0; i < gmsList.size(); i++) {
                    if (gmsList.get(i).login_id.equalsIgnoreCase(merchantDetails.details.email))
                        qmsItem = gmsList.get(i);
                }
            }
        }
        // The section list is rebuilt on every dialog open, so its header and items do not pile up
        // across openings.
        itemsSection.clear();
        if (emergm) {
            CityList cityListkycrequest = new CityList();
            cityListkycrequest.name = "Channel";
            cityListkycrequest.selected = true;
            // This repeats the channel matching from onCreate and updates selectedTAg and
            // selectedTAgID; the header created above is not added to items1.
            if (!qmsItem.channel.isEmpty()) {
                for (int k = 0; k < tag.size(); k++) {
                    if (qmsItem.channel.equalsIgnoreCase(changeToString(tag.get(k).id))) {
                        tag.get(k).selected = true;
                        selectedTAg = tag.get(k).name;
                        selectedTAgID = String.valueOf(tag.get(k).id);

                        cityListkycrequest.selected = false;
                    }
                }

            } else {
                cityListkycrequest.selected = true;
            }


            CityList cityListfeedback = new CityList();
            cityListfeedback.name = "Serviced by";
            cityListfeedback.selected = true;
            // A matched server also limits the services list. An empty custom_services is passed
            // as 0, and setSelectedservicesList then offers every service.
            if (!qmsItem.server.isEmpty()) {
                for (int k = 0; k < server.size(); k++) {
                    if (qmsItem.server.equalsIgnoreCase(changeToString(server.get(k).id))) {
                        server.get(k).selected = true;
                        selectedServer = server.get(k).name;
                        selectedServerID = String.valueOf(server.get(k).id);
                        cityListfeedback.selected = false;
                        // custom_services must be an integer string or empty here. As in the server
                        // popup, an empty value is treated as 0.
                        setSelectedservicesList(server.get(k).custom_services.equals("") ? 0 : Integer.parseInt(server.get(k).custom_services), server.get(k).services_id);
                    }
                }
            } else {
                cityListfeedback.selected = true;
                // No gms server means no server limit, so every service is offered.
                setSelectedservicesList(0, "");
            }


            CityList cityrate = new CityList();
            cityrate.name = "Select Section";
            cityrate.selected = true;

            // A matched section fills itemsTble with that section's tables and sets
            // selectedSectionID, which is what lets the table picker open.
            if (!qmsItem.section.isEmpty()) {
                for (int j = 0; j < section.size(); j++) {
                    if (qmsItem.section.equalsIgnoreCase(changeToString(section.get(j).id))) {
                        section.get(j).selected = true;
                        selectedSectionID = String.valueOf(section.get(j).id);
                        tv_section.setText(section.get(j).name);
                        // true makes setSelectedtableList write the preselected table names into
                        // the table view.
                        setSelectedtableList(section.get(j).id, true);
                        cityrate.selected = false;
                    }
                }
            } else {
                cityrate.selected = true;
            }
            itemsSection.add(cityrate);
            itemsSection.addAll(section);

            serverBox.setText(selectedServer);
            tagbox.setText(selectedTAg);
            // Shows every selected table in itemsTble as a comma-separated string.
            // getSelectedtable also updates selectedTable and selectedTableId.
            tableBox.setText(getSelectedtable(itemsTble));


        } else {
            CityList cityListkycrequest = new CityList();
            cityListkycrequest.name = "Channel";
            cityListkycrequest.selected = true;

            CityList cityListfeedback = new CityList();
            cityListfeedback.name = "Serviced by";
            cityListfeedback.selected = true;


            CityList cityrate = new CityList();
            cityrate.name = "Select Table";
            cityrate.selected = true;
            // Without gms data no section is chosen, so selectedSectionID stays "0" and the table
            // picker stays blocked until a section is picked.
            itemsTble.add(cityrate);
            itemsTble.addAll(rate);
            // Without gms data the services list offers every service with nothing preselected.
            setSelectedservicesList(0, "");

            CityList cityrate2 = new CityList();
            cityrate2.name = "Select Section";
            cityrate2.selected = true;
            itemsSection.add(cityrate2);
            itemsSection.addAll(section);
        }



        // Each picker opens only when its list has at least two entries, because index 0 is always
        // a header or "All" entry and not a real choice.
        selectTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items1.size() < 2)
                    showToast(R.string.no_channels_text);
                else
                    popupTag();
            }
        });
        selectServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemsServer.size() < 2)
                    showToast(R.string.no_service_provider_text);
                else
                    popUpServer();
            }
        });
        select_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A table can only be picked after a section, because itemsTble holds the tables
                // of the chosen section.
                if (selectedSectionID.equals("0"))
                    showToast(R.string.select_section_text);
                else {
                    if (itemsTble.size() < 2)
                        showToast(R.string.no_table_text);
                    else
                        popUpTable();
                }
            }
        });
        select_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemsServices.size() < 2)
                    showToast(R.string.no_service_text);
                else
                    popUpServices();
            }
        });
        select_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemsSection.size() < 2)
                    showToast(R.string.no_section_text);
                else
                    popUpSection();
            }
        });


        // The dialog closes before any request starts. Bill number, amount and comments are read
        // into fields here because redeemReward sends them later, after the async chain.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                billNo = billNoBox.getText().toString();
                billmt = billAmt.getText().toString();
                feedback = comments.getText().toString();
                // When sms_skip is 1 the OTP step is skipped and redemption starts at once; any
                // other value goes through setOtpEdit and the OTP popup.
                if (merchantDetails.details.sms_skip == 1) {
                    redeemLoyalty(viewModel);
                    claimingProgress.show();
                } else {
                    setOtpEdit(viewModel);
                }
            }
        });
        // Cancel restores the server, table and channel lists to header-plus-master-items form
        // with every flag cleared. Because the master objects are shared, this also undoes the
        // preselection flags set in onCreate and in this dialog.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemsServer.clear();
                CityList cityServer = new CityList();
                cityServer.name = "Serviced by";
                cityServer.selected = true;
                itemsServer.add(cityServer);
                for (int i = 0; i < merchantDetails.details.server.size(); i++) {
                    merchantDetails.details.server.get(i).selected = false;
                }
                itemsServer.addAll(merchantDetails.details.server);

                itemsTble.clear();
                CityList citySelectTable = new CityList();
                citySelectTable.name = "Table/Counter";
                citySelectTable.selected = true;
                itemsTble.add(citySelectTable);
                for (int i = 0; i < merchantDetails.details.table_counter.size(); i++) {
                    merchantDetails.details.table_counter.get(i).selected = false;
                }
                itemsTble.addAll(merchantDetails.details.table_counter);

                items1.clear();
                CityList cityListkycrequest = new CityList();
                cityListkycrequest.name = "Channel";
                cityListkycrequest.selected = true;
                items1.add(cityListkycrequest);
                for (int i = 0; i < merchantDetails.details.tag.size(); i++) {
                    merchantDetails.details.tag.get(i).selected = false;
                }
                items1.addAll(merchantDetails.details.tag);
                dialog2.cancel();

            }
        });
        dialog2.show();
    }

    private void setOtpEdit(LoyaltyStructure viewModel) {
        // The progress dialog covers the OTP send request and is dismissed in both callbacks.
        claimingProgress.show();
        // Asks the server to send an OTP for the "mRedeem" action, naming the customer, merchant,
        // reward id and the customer's current points.
        new ApiManager().service.sendOtpForReward(
                allData.userinfo.id,
                dbManager.getMerchantID(),
                allData.userinfo.Mobile,
                dbManager.getEmail(), "mRedeem", String.valueOf(viewModel.getId()),
                allData.cardinfo.current_points,allData.userinfo.country_code
        ).enqueue(new retrofit2.Callback<EditProfileOtpModel>() {
            @Override
            public void onResponse(Call<EditProfileOtpModel> call, Response<EditProfileOtpModel> response) {
                claimingProgress.dismiss();
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        // The otp, otp_msg, t_id and jobid returned here feed the popup's resend,
                        // call and status actions and the verify step.
                        showOtpPopup(viewModel,response.body().otp,response.body().otp_msg,response.body().t_id,response.body().jobid);
                        Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<EditProfileOtpModel> call, Throwable throwable) {
                claimingProgress.dismiss();
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void redeemLoyalty(LoyaltyStructure viewModel) {
        Map<String, String> redeemLoyalty = new HashMap<>();
        redeemLoyalty.put("id", viewModel.getId().toString());
        redeemLoyalty.put("user_id", allData.userinfo.id);
        redeemLoyalty.put("class", viewModel.getClass_());
        // Buys the reward with the chosen server, tag and section ids. Tables and services are
        // read from the flags in itemsTble and itemsServices through getSelectedServices, not from
        // selectedTableId or serviceId.
        new ApiManager().service.buyReward(String.valueOf(viewModel.getId()),
                allData.userinfo.id,
                viewModel.getClass_(),
                selectedServerID,
                getSelectedServices(itemsTble, true),
                selectedTAgID,
                selectedSectionID,
                getSelectedServices(itemsServices, true),
                merchantDetails.details.outletId
        ).enqueue(new retrofit2.Callback<RewardBuyModel>() {
            @Override
            public void onResponse(Call<RewardBuyModel> call, Response<RewardBuyModel> response) {
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        // claimingProgress stays up on success; verifyReward carries the chain on
                        // with the returned coupon code.
                        verifyReward( response.body().response.coupoCode);
                    } else {
                        // On a server error the message is taken from
                        // response.body().response.message, and the chain stops here.
                        Toast.makeText(getApplicationContext(), response.body().response.message, Toast.LENGTH_SHORT).show();
                        claimingProgress.dismiss();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Oops..! Something went wrong", Toast.LENGTH_SHORT).show();
                    claimingProgress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<RewardBuyModel> call, Throwable throwable) {
                claimingProgress.dismiss();
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void verifyReward(String coupon_code) {
        // Verifies the coupon just bought against the merchant and the customer's mobile and
        // country code; the two empty strings fill the request's other arguments.
        new ApiManager().service.verifyCoupon(
                dbManager.getMerchantID(),
                allData.userinfo.Mobile,
                coupon_code,
                "",
                allData.userinfo.country_code,""
        ).enqueue(new retrofit2.Callback<VerifyCouponCode>() {
            @Override
            public void onResponse(Call<VerifyCouponCode> call, Response<VerifyCouponCode> response) {
                if (response.isSuccessful()) {
                    if (!response.body().isError()) {
                        // The verified coupon data is passed on whole; redeemReward reads the
                        // coupon id and class name from it.
                        redeemReward(response.body());
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        claimingProgress.dismiss();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Oops..! something went wrong", Toast.LENGTH_SHORT).show();
                    claimingProgress.dismiss();

                }
            }

            @Override
            public void onFailure(Call<VerifyCouponCode> call, Throwable throwable) {
                claimingProgress.dismiss();
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void redeemReward(VerifyCouponCode code) {
        // Confirms the coupon with the bill details read by the done button and the same server,
        // table, tag, section and service choices sent to buyReward.
        new ApiManager().service.codeConfirm(
                code.getResponse().getCoupon().getId(),
                dbManager.getMerchantID(),
                dbManager.getEmail(),
                allData.userinfo.id,
                code.getResponse().getCoupontype().getClass_name(),
                feedback,
                billNo,
                billmt,
                "",
                "",
                selectedServerID,
                getSelectedServices(itemsTble, true),
                selectedTAgID,
                selectedSectionID,
                getSelectedServices(itemsServices, true),
                merchantDetails.details.outletId
        ).enqueue(new retrofit2.Callback<VerifyCouponCodeConfirm>() {
            @Override
            public void onResponse(Call<VerifyCouponCodeConfirm> call, Response<VerifyCouponCodeConfirm> response) {
                if (response.isSuccessful()) {
                    // Only this last success finishes the activity. claimingProgress is not
                    // dismissed on this path.
                    if (!response.body().isError()) {
                        Toast.makeText(getApplicationContext(), "Reward Redeemed Successfully.", Toast.LENGTH_SHORT).show();
                        HomeNew2.toBeRefreshed = true;
                        RewardListActivity.this.finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        claimingProgress.dismiss();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Oops..! Something went wrong", Toast.LENGTH_SHORT).show();
                    claimingProgress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<VerifyCouponCodeConfirm> call, Throwable throwable) {
                claimingProgress.dismiss();
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Builds the OTP entry dialog with a five-minute expiry timer, a 30-second resend cooldown and
     * an optional 30-second call cooldown, all cancelled together when the dialog is dismissed.
     */
    public void showOtpPopup(LoyaltyStructure viewModel, String otp, String msg, String tid , int jobTid) {
        dialog3 = new Dialog( this);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog3.setContentView(R.layout.popup_otp_new);
        dialog3.setCancelable(false);
        LinearLayout otpLay = dialog3.findViewById(R.id.otp_popup_lay);

        final TextView timerTxt = dialog3.findViewById(R.id.popup_timer_text);
        EditText otpEdt = dialog3.findViewById(R.id.popup_otp_edt);
        TextView cancel = dialog3.findViewById(R.id.popup_minimize);
        TextView go = dialog3.findViewById(R.id.popup_go_button);
        // Kept in a field so verifyOtp can show "Invalid OTP" inline in this dialog.
        errorText = dialog3.findViewById(R.id.popup_error_txt);
        TextView dialog_msg = dialog3.findViewById(R.id.popup_dialog_mesg);
        TextView popup_or_txt = dialog3.findViewById(R.id.popup_or_txt);
        LinearLayout calling_lay = dialog3.findViewById(R.id.calling_lay);
        LinearLayout resend_otp_lay = dialog3.findViewById(R.id.resend_otp_lay);
        TextView sms_varification = dialog3.findViewById(R.id.sms_balance_txt);
        TextView resend_otp = dialog3.findViewById(R.id.popup_resent_otp);
        TextView otp_on_call = dialog3.findViewById(R.id.popup_otp_on_call);
        TextView call_timer_text = dialog3.findViewById(R.id.popup_call_timer_text);
        TextView call_dialog = dialog3.findViewById(R.id.popup_call_dialog);
        popup_or_txt.setVisibility(View.INVISIBLE);

            dialog_msg.setText("Ask the member to share the OTP with you to save the changes");
            cancel.setText("Cancel");
        final TextView popup_otp_refresh = dialog3.findViewById(R.id.popup_otp_refresh);
        final ImageView refresh_status = dialog3.findViewById(R.id.refresh_status);

        // A jobTid of 0 hides the OTP status link; the rest of the dialog works the same.
        if (jobTid==0)
        {   popup_otp_refresh.setVisibility(View.GONE);

        }
        // The status link and the refresh icon both query the status of the same OTP transaction
        // id.
        popup_otp_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpStatusApiCall(tid,popup_otp_refresh,refresh_status);

            }
        });
        refresh_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpStatusApiCall(tid,popup_otp_refresh,refresh_status);
            }
        });
            // The status link starts in its link colour with the default label and the refresh
            // icon hidden; otpStatusApiCall changes both after a successful lookup.
            popup_otp_refresh.setTextColor(getResources().getColor(R.color.linkClor));
            popup_otp_refresh.setText("OTP Status");
        refresh_status.setVisibility(View.GONE);


        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp1 = otpEdt.getText().toString().trim();
                // The trimmed input must be non-empty; its format is left to the server, which
                // verifyOtp checks against the tid.
                if (otp1.equals(""))
                    showToast("Enter OTP");
                else {
                    verifyOtp(otp1, viewModel,tid);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
            }
        });

        // A 300000 ms timer ticking every second shows minutes and seconds. For 125000 ms left:
        // seconds = 125, minutes = 2, seconds becomes 125 - 120 = 5, so the text is "02 : 05".
        CountDownTimer otpTimer = new CountDownTimer(300000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                long minutes = seconds / 60;

                String min = String.format("%02d", minutes);
                seconds = seconds - (60 * minutes);
                String sec = String.format("%02d", seconds);
                timerTxt.setText(min + " : " + sec);
            }

            @Override
            public void onFinish() {
                // When the five minutes run out the dialog closes, and the dismiss listener below
                // cancels all three timers.
                dialog3.dismiss();
                timerTxt.setText("00 : 00");
            }
        }.start();


        // Resend cooldown. The resend option stays hidden while it runs and appears when it
        // finishes.
        CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                resend_otp_lay.setVisibility(View.GONE);

                long seconds = millisUntilFinished / 1000;
                long minutes = seconds / 60;

                String min = String.format("%02d", minutes);
                seconds = seconds - (60 * minutes);
                String sec = String.format("%02d", seconds);
            }

            @Override
            public void onFinish() {
                timerTxt.setText("00 : 00");

                // smsBalanceLeft is parsed and truncated to an int, so "42.0" shows "(42 SMS
                // Credits)". An empty or non-numeric value leaves balance at 0, and then the
                // credit text is not changed.
                int balance=0;
                try {
                    balance= (int) Double.parseDouble(smsBalanceLeft);
                }catch (Exception e)
                {
                    // balance stays 0 when the value cannot be parsed
                }
                if (balance!=0){
                    sms_varification.setText("(" +String.valueOf(balance) + " SMS Credits)");
                }
                resend_otp_lay.setVisibility(View.VISIBLE);

            }
        };
        countDownTimer.start();

        // Resending resets the status link, asks the server to send the OTP message again, and
        // starts the 30-second cooldown again, hiding the resend option.
        resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    popup_otp_refresh.setTextColor(getResources().getColor(R.color.linkClor));
                    popup_otp_refresh.setText("OTP Status");
                    refresh_status.setVisibility(View.GONE);

                resendOtpApi(otp,msg);
                countDownTimer.start();
            }
        });

        // Call cooldown. While it runs the call button is hidden and the calling layout shows the
        // remaining time; when it ends the button comes back labelled "Resend OTP on call".
        CountDownTimer countDownTimer2 = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                otp_on_call.setVisibility(View.GONE);

                calling_lay.setVisibility(View.VISIBLE);

                long seconds = millisUntilFinished / 1000;
                long minutes = seconds / 60;

                String min = String.format("%02d", minutes);
                seconds = seconds - (60 * minutes);
                String sec = String.format("%02d", seconds);

                call_timer_text.setText(min + " : " + sec);
            }

            @Override
            public void onFinish() {
                call_timer_text.setText("00 : 00");
                calling_lay.setVisibility(View.GONE);

                otp_on_call.setVisibility(View.VISIBLE);
                otp_on_call.setText("Resend OTP on call");

            }
        };

        // The call cooldown starts only when the call option is used, not when the dialog opens.
        otp_on_call.setOnClickListener(v -> {
            countDownTimer2.start();
            sendOtpApiOnCall(otp,msg);
        });

        // When call_otp_permission is not 1, both the call button and its countdown layout stay
        // hidden.
        if (merchantDetails.details.call_otp_permission == 1) {
            otp_on_call.setVisibility(View.VISIBLE);
        } else {
            otp_on_call.setVisibility(View.GONE);
            calling_lay.setVisibility(View.GONE);
        }
        // Cancelling every timer on dismiss stops their callbacks from changing views of the
        // closed dialog, whether the dialog was closed by Cancel, by expiry or by verifyOtp.
        dialog3.setOnDismissListener(d -> {
            otpTimer.cancel();
            countDownTimer.cancel();
            countDownTimer2.cancel();
        });
        dialog3.show();
    }


    /**
     * Sends the stored OTP message to the customer's mobile again. On success the returned balance
     * is kept for the resend cooldown's finish handler.
     */
    private void resendOtpApi(String otp, String msg) {
        new ApiManager().service.resendOtp(msg,  allData.userinfo.Mobile,dbManager.getMerchantID(),dbManager.getEmail()
                ,dbManager.getType(),allData.userinfo.country_code).enqueue(new retrofit2.Callback<ResendOTPModel>() {
            @Override
            public void onResponse(Call<ResendOTPModel> call, Response<ResendOTPModel> response) {
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        smsBalanceLeft=response.body().ballance;

                    }
                    // For any 2xx response the server's message is shown, whether or not its error
                    // flag is set.
                    showToast(response.body().message);
                }
            }

            @Override
            public void onFailure(Call<ResendOTPModel> call, Throwable throwable) {
                showApiFailure();
            }
        });
    }

    /**
     * Asks the server to deliver the OTP by phone call. Only an error reply is shown to the user;
     * success is silent.
     */
    private void sendOtpApiOnCall(String otp ,String msg) {
        new ApiManager().service.sendOtpOnCall(otp,allData.userinfo.Mobile,dbManager.getMerchantID(),dbManager.getEmail()
                ,dbManager.getType(),allData.userinfo.country_code).enqueue(new retrofit2.Callback<ResendOTPModel>() {
            @Override
            public void onResponse(Call<ResendOTPModel> call, Response<ResendOTPModel> response) {
                if (response.isSuccessful() && response.body().error) {
                    showToast(response.body().message);
                }
            }

            @Override
            public void onFailure(Call<ResendOTPModel> call, Throwable throwable) {
                showApiFailure();
            }
        });
    }

    /**
     * On success, redemption starts and claimingProgress is left showing for that chain. For
     * any error, the progress dialog is dismissed.
     */
    private void verifyOtp(String otp1, LoyaltyStructure viewModel,String tid) {

        claimingProgress.show();
        new ApiManager().service.getOtpVerified_tId(
                allData.userinfo.id,
                dbManager.getMerchantID(),
                allData.userinfo.Mobile,
                "mRedeem",
                otp1,
                tid,
                allData.userinfo.country_code
        ).enqueue(new retrofit2.Callback<OTPVerifyModel>() {
            @Override
            public void onResponse(Call<OTPVerifyModel> call, Response<OTPVerifyModel> response) {
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        // Redemption starts before the OTP dialog closes; claimingProgress stays
                        // up for the whole buy, verify and confirm chain.
                        redeemLoyalty(viewModel);
                        if (dialog3 != null && dialog3.isShowing()) {
                            dialog3.dismiss();
                        }
                        errorText.setVisibility(View.GONE);
                    } else {
                        // The exact message "OTP is not match." is shown inline as "Invalid OTP"
                        // and leaves the dialog open for another try; any other error message goes
                        // to a toast.
                        if (response.body().message.equals("OTP is not match.")) {
                            errorText.setVisibility(View.VISIBLE);
                            claimingProgress.dismiss();
                            errorText.setText("Invalid OTP");
                        } else {
                            claimingProgress.dismiss();
                            Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Oops..! Something went wrong", Toast.LENGTH_SHORT).show();
                    claimingProgress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<OTPVerifyModel> call, Throwable throwable) {
                claimingProgress.dismiss();
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Opens a multi-select picker over itemsTble. The chosen names are shown in the table view,
     * and the ids sent later are read from itemsTble itself.
     */
    private void popUpTable() {
        PopupList popUpDashboard = new PopupList<>(this);
        popUpDashboard.listener = new PopupList.PopupListDone<CityList>() {

            @Override
            public void resultList(List<CityList> list) {
                tableBox.setText(getSelectedServices(list, false));


            }
        };
        // The strings name the CityList fields "selected" and "name" that PopupList is set to
        // read.
        popUpDashboard.isChecked = "selected";
        popUpDashboard.itemTitle = "name";
        popUpDashboard.showMyPopup(itemsTble, true, "Select Table/Counter:");

    }

    /**
     * Opens a single-select picker over the server list. The result updates the server fields and
     * rebuilds the services list from the chosen server.
     */
    private void popUpServer() {
        PopupList popUpDashboard = new PopupList<>(this);
        popUpDashboard.listener = new PopupList.PopupListDone<CityList>() {

            @Override
            public void resultList(List<CityList> list) {
                serverBox.setText(getSelectedServer(list));
                // Services already chosen are cleared, because they may not belong to the new
                // server.
                itemsServices.clear();
                tv_services.setText("");
                // Only the first selected entry counts. An empty custom_services is treated as 0,
                // which offers every service.
                for (CityList selectedServer : list) {
                    if (selectedServer.selected) {
                        if (selectedServer.custom_services.equals(""))
                            setSelectedservicesList(0, selectedServer.services_id);
                        else
                            setSelectedservicesList(Integer.parseInt(selectedServer.custom_services), selectedServer.services_id);

                        break;
                    }
                }

            }
        };
        popUpDashboard.isChecked = "selected";
        popUpDashboard.itemTitle = "name";
        popUpDashboard.showMyPopup(itemsServer, false, "Select Service Provider:");

    }

    /**
     * Opens a single-select picker over the channel list; getSelectedTag turns the result into the
     * shown name and the stored id.
     */
    private void popupTag() {
        PopupList popUpDashboard = new PopupList<>(this);
        popUpDashboard.listener = new PopupList.PopupListDone<CityList>() {

            @Override
            public void resultList(List<CityList> list) {
                tagbox.setText(getSelectedTag(list));


            }
        };
        popUpDashboard.isChecked = "selected";
        popUpDashboard.itemTitle = "name";
        popUpDashboard.showMyPopup(items1, false, "Select Channel:");

    }

    /**
     * Returns the name of the first selected entry and stores its name and id. For a list with a
     * "Bar" entry of id 4 selected, it returns "Bar" and sets selectedTAgID to "4". If nothing is
     * selected it returns "" and leaves the fields unchanged.
     */
    private String getSelectedTag(List<CityList> orderType) {

        for (CityList c : orderType) {
            if (c.selected) {
                // A selected "Channel" header means no channel, so the name and id are cleared to
                // "" rather than set back to "0".
                if (c.name.equalsIgnoreCase("Channel")) {
                    selectedTAg = "";
                    selectedTAgID = "";
                    return "";
                } else {
                    selectedTAg = c.name;
                    selectedTAgID = String.valueOf(c.id);
                    return c.name;
                }
            }
        }
        return "";
    }

    /**
     * Works like getSelectedTag for the server list: the first selected entry wins, and a selected
     * "Serviced by" header clears both server fields to "".
     */
    private String getSelectedServer(List<CityList> orderType) {
        for (CityList c : orderType) {
            if (c.selected) {
                if (c.name.equalsIgnoreCase("Serviced by")) {
                    selectedServer = "";
                    selectedServerID = "";
                    return "";
                } else {
                    selectedServer = c.name;
                    selectedServerID = String.valueOf(c.id);
                    return c.name;
                }
            }
        }
        return "";
    }

    /**
     * Opens a multi-select picker over itemsServices. serviceId and the shown text come from the
     * selected entries via concatStringIdValteto and concatStringValteto.
     */
    private void popUpServices() {
        PopupList popUpDashboard = new PopupList<>(this);
        popUpDashboard.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> list) {

                serviceId = concatStringIdValteto(list);
                tv_services.setText(concatStringValteto(list));
            }
        };
        popUpDashboard.isChecked = "selected";
        popUpDashboard.itemTitle = "name";
        popUpDashboard.showMyPopup(itemsServices, true, "Select Services:");

    }

    /**
     * Opens a single-select picker over sections. The first selected entry rebuilds the table list
     * for that section and becomes selectedSectionID.
     */
    private void popUpSection() {
        PopupList popUpDashboard = new PopupList<>(this);
        popUpDashboard.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> list) {
                tv_section.setText(getSelectedSections(list));

                for (CityList selectedectedTable : list) {
                    if (selectedectedTable.selected) {
                        // Changing the section drops the old table choice and its text, since
                        // tables are listed per section.
                        itemsTble.clear();
                        selectTable.setText("");

                        // false keeps setSelectedtableList from writing preselected names into the
                        // table view, which was just cleared.
                        setSelectedtableList(selectedectedTable.id, false);
                        selectedSectionID = String.valueOf(selectedectedTable.id);
                        break;
                    }
                }

            }
        };
        popUpDashboard.isChecked = "selected";
        popUpDashboard.itemTitle = "name";
        popUpDashboard.showMyPopup(itemsSection, false, "Select Section:");

    }

    /**
     * Returns the first selected section's name, or "" when the header or nothing is selected; no
     * fields change.
     */
    private String getSelectedSections(List<CityList> routeTypeItem) {

        for (CityList v : routeTypeItem) {
            if (v.selected) {
                if (v.name.equalsIgnoreCase("Select Section")) {
                    return "";
                } else {
                    return v.name;
                }
            }
        }
        return "";
    }

    /**
     * Collects every selected table into a comma-separated string of names and also appends to
     * selectedTable and selectedTableId. If the "Table/Counter" header comes up selected first, it
     * clears both fields and returns "".
     */
    private String getSelectedtable(List<CityList> routeTypeItems) {
        String selected = "";
        for (CityList v : routeTypeItems) {
            if (v.selected) {
                if (v.name.equalsIgnoreCase("Table/Counter")) {
                    selectedTable = "";
                    selectedTableId = "";
                    return "";
                } else {
                    // Each name and id is followed by a comma, which is removed after the loop.
                    // With T1 (id 3) and T2 (id 5) selected and both fields empty, the result is
                    // "T1,T2" with selectedTableId "3,5".
                    selectedTable = selectedTable + v.name + ",";
                    selectedTableId = selectedTableId + String.valueOf(v.id) + ",";
                    selected = selected + v.name + ",";
                }
            }
        }
        // The trailing comma is removed only when something was selected; deleteCharAt on an empty
        // builder would throw.
        if (!selected.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append(selected);
            sb.deleteCharAt(selected.length() - 1);
            String d = sb.toString();

            StringBuilder sb2 = new StringBuilder();
            sb2.append(selectedTable);
            sb2.deleteCharAt(selectedTable.length() - 1);
            selectedTable = sb2.toString();

            StringBuilder sb4 = new StringBuilder();
            sb4.append(selectedTableId);
            sb4.deleteCharAt(selectedTableId.length() - 1);
            selectedTableId = sb4.toString();
            Log.d("BLDMKDN", selectedTableId + "/*/*/*");
            return d;
        }
        return "";
    }

    /**
     * The int parameter is a section id and hides the itemsSection field inside this method. The
     * rebuilt itemsTble holds an "All" entry, then the master tables of that section.
     */
    void setSelectedtableList(int itemsSection, boolean isFirstAttempt) {
        CityList cityall = new CityList();
        cityall.name = "All";
        cityall.selected = false;
        itemsTble.clear();
        List<CityList> studentArrayList = new ArrayList<>();
        List<CityList> studentArrayList2 = new ArrayList<>();
        studentArrayList2.addAll(merchantDetails.details.table_counter);
        // The flags are cleared on the shared master objects, so selections from another section
        // do not carry over.
        for (CityList studentdata : studentArrayList2) {
            studentdata.selected = false;
        }
        for (int j = 0; j < studentArrayList2.size(); j++) {
            // A table's section is stored as a string, so the id is compared in its String.valueOf
            // form; for section 2, only tables with section "2" are kept.
            if (studentArrayList2.get(j).section.equals(String.valueOf(itemsSection))) {
                studentArrayList.add(studentArrayList2.get(j));
            }
        }

        List<String> test = new ArrayList<>();
        // Preselection runs only when the gms entry has a section. Tables whose ids appear in its
        // comma-separated table_counter are flagged and appended to selectedTable and
        // selectedTableId.
        if (!qmsItem.section.isEmpty()) {
            test.addAll(Arrays.asList(qmsItem.table_counter.split(",")));

            for (int i = 0; i < studentArrayList.size(); i++) {
                if (test.contains(changeToString(studentArrayList.get(i).id))) {
                    studentArrayList.get(i).selected = true;
                    selectedTable = selectedTable + studentArrayList.get(i).name + ",";
                    selectedTableId = selectedTableId + String.valueOf(studentArrayList.get(i).id) + ",";
                }
            }
            // The trailing comma is removed from both strings, but the names are shown only on the
            // first attempt from newConfirmUser.
            if (!selectedTable.isEmpty()) {
                StringBuilder sb4 = new StringBuilder();
                sb4.append(selectedTable);
                sb4.deleteCharAt(selectedTable.length() - 1);
                selectedTable = sb4.toString();
                if (isFirstAttempt)
                    selectTable.setText(selectedTable);

                StringBuilder sb5 = new StringBuilder();
                sb5.append(selectedTableId);
                sb5.deleteCharAt(selectedTableId.length() - 1);
                selectedTableId = sb5.toString();
                Log.d("BLDMKDN", selectedTableId + "*/*/**");
            }
        }

        // "All" is selected only when the list's JSON text has no "false" anywhere. That happens
        // when every table is selected, and also for an empty section, whose JSON is "[]".
        Gson gsin1 = new Gson();
        String jsonIn1 = gsin1.toJson(studentArrayList);
        if (jsonIn1.contains("false"))
            cityall.selected = false;
        else
            cityall.selected = true;

        itemsTble.add(cityall);
        itemsTble.addAll(studentArrayList);
    }

    /**
     * Rebuilds itemsServices as an "All" entry followed by the services offered for the chosen
     * server, preselected from the gms entry.
     */
    void setSelectedservicesList(int customservices, String services_id) {
        CityList cityall = new CityList();
        cityall.name = "All";
        cityall.selected = false;
        itemsServices.clear();
        List<CityList> studentArrayList = new ArrayList<>();
        List<CityList> studentArrayList2 = new ArrayList<>();
        studentArrayList2.addAll(merchantDetails.details.services);
        for (CityList studentdata : studentArrayList2) {
            studentdata.selected = false;
        }
        String selected = "";

        // When customservices is 0 every master service is offered. Any other value keeps only the
        // ids listed in services_id.
        if (customservices == 0)
            studentArrayList.addAll(studentArrayList2);
        else if (customservices == 0 && services_id.equals("")) {
            studentArrayList.addAll(studentArrayList2);

        } else {
            // Services are added in the order their ids appear in services_id. For "7,2", service
            // 7 comes before service 2, and an id that appears twice adds that service twice.
            List<String> myList = new ArrayList<String>(Arrays.asList(services_id.split(",")));
            for (int i = 0; i < myList.size(); i++) {
                for (CityList c1 : studentArrayList2) {
                    if (String.valueOf(c1.id).equals(myList.get(i))) {
                        studentArrayList.add(c1);
                    }
                }
            }
        }

        List<String> test = new ArrayList<>();
        // Preselection depends on the gms entry's section being non-empty, the same test as
        // setSelectedtableList; the ids are taken from its comma-separated services value.
        if (!qmsItem.section.isEmpty()) {
            test.addAll(Arrays.asList(qmsItem.services.split(",")));

            for (int i = 0; i < studentArrayList.size(); i++) {
                if (test.contains(changeToString(studentArrayList.get(i).id))) {
                    studentArrayList.get(i).selected = true;
                    selected = selected + studentArrayList.get(i).name + ",";
                }
            }
            if (!selected.isEmpty()) {
                StringBuilder sb4 = new StringBuilder();
                sb4.append(selected);
                sb4.deleteCharAt(selected.length() - 1);
                // serviceId is recomputed from the whole filtered list through
                // concatStringIdValteto once at least one service was preselected.
                serviceId = concatStringIdValteto(studentArrayList);
                String d = sb4.toString();
                tv_services.setText(d);
            }
        }

        // The same whole-JSON "false" test as for tables decides whether "All" is selected.
        Gson gsin1 = new Gson();
        String jsonIn1 = gsin1.toJson(studentArrayList);
        if (jsonIn1.contains("false"))
            cityall.selected = false;
        else
            cityall.selected = true;
        itemsServices.clear();
        itemsServices.add(cityall);
        itemsServices.addAll(studentArrayList);
    }

    /**
     * Looks up the delivery status of the OTP transaction tid and shows it on the status link,
     * with the shared progress dialog up during the call.
     */
    private void otpStatusApiCall(String tid,TextView textView,ImageView refresh_status) {
        showDialog(this);
        // The arguments are the merchant id, the customer id, the fixed value "8" and the
        // transaction id; the reply is parsed into a CityList, whose error, msg and status fields
        // are read.
        new ApiManager().service.smsSatus(
                merchantDetails.details.merchantID,
                allData.userinfo.id,
                "8",
                tid).enqueue(new retrofit2.Callback<CityList>() {
            @Override
            public void onResponse(Call<CityList> call, Response<CityList> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (response.body().error) {
                        showToast(response.body().msg);

                    } else {
                        // On success the link shows the returned status in gray and the refresh
                        // icon appears, so the status can be fetched again from either control.
                        textView.setText("OTP Status- "+response.body().status);
                        textView.setTextColor(getResources().getColor(R.color.gray_new));
                        refresh_status.setVisibility(View.VISIBLE);
                    }
                } else {
                    showMyError();
                }
            }

            @Override
            public void onFailure(Call<CityList> call, Throwable throwable) {
                hideDialog();
                showApiFailure();
            }
        });
    }
}
