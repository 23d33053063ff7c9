/*
 * Joins the passed rows into comma-separated token id and count strings. Builds the provider and
 * service pick lists from the merchant details stored as "user_data_valteto", then sends
 * everything in one getMultiTokenFeedback call. Provider and service choice share state: picking a
 * provider rebuilds itemsServices and resets the service checks to those of the customer's QMS
 * entry through setSelectedservicesList. Earlier service picks are therefore dropped. qmsItem is
 * replaced only when allData is present, and setServerList runs once in onCreate to fill both
 * lists before either popup can open.
 */
package com.valteto.merchant.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.adapter.TokenConfirmAdapter;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.ConformationValue;
import com.valteto.merchant.models.QMSItem;
import com.valteto.merchant.models.TokenList;
import com.valteto.merchant.models.TokenSendFeedbackModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Confirmation of the coupons (tokens) chosen in TokenTab, TokenSelector or the third-party
 * selector: lists them with their counts, lets the user pick a service provider, services and a
 * comment, and sends them to the mobile number in "User_mobile" in one request. The optional
 * "allData" extra (the customer) preselects the provider and services from its QMS entry.
 */
public class CouponConformationFinal extends BaseActivity {
    RecyclerView recyclerView;
    Button editButton, finalSend;
    EditText comments;
    ImageView back;
    LinearLayout serverBox, select_services;
    TextView selectSErver, tv_services, toolbarTitle;
    TokenConfirmAdapter tokenConfirmAdapter;
    /**
     * Rows deserialized from the "conformation" extra; each row supplies an id and a textCount.
     */
    ArrayList<TokenList> newValue = new ArrayList<>();
    CheckUserRes allData;
    UserLogin merchantDetails;
    DBManager dbManager;
    QMSItem qmsItem = new QMSItem();
    String mobile = "", countryCode = "";
    /**
     * Both start empty and are built once in onCreate; they are never rebuilt after that.
     */
    String token_id = "", use_limit = "";
    /**
     * An empty value means no provider, and it is sent as "".
     */
    String selectedServerId = "";
    /**
     * Sent as the services parameter; "0" until services are chosen or preselected.
     */
    String serviceId = "0";
    /**
     * Index 0 is always the "Serviced by" placeholder.
     */
    List<CityList> itemsServer = new ArrayList<>();
    /**
     * Index 0 is always the "All" row.
     */
    List<CityList> itemsServices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_confirm_final);
        recyclerView = findViewById(R.id.revConfirmfinal);
        editButton = findViewById(R.id.editButton);
        finalSend = findViewById(R.id.finalSendButton);
        comments = findViewById(R.id.comments_text);
        back = findViewById(R.id.banck);
        serverBox = findViewById(R.id.select_server);
        selectSErver = findViewById(R.id.tv_server);
        select_services = findViewById(R.id.select_services);
        tv_services = findViewById(R.id.tv_services);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Confirm Coupons");
        back.setOnClickListener(view -> onBackPressed());

        dbManager = new DBManager(this);
        // Also the source of the outletId, fallback country code, servers and services used below.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        newValue = new Gson().fromJson(getIntent().getStringExtra("conformation"), ConformationValue.class).conformationValue;
        mobile = getIntent().getStringExtra("User_mobile");
        // Gson returns null for a null string, so a missing extra yields null, which the checks
        // below allow for.
        allData = new Gson().fromJson(getIntent().getStringExtra("allData"), CheckUserRes.class);
        // The customer's own country code when known, otherwise the merchant's.
        if (allData != null && allData.userinfo != null) {
            countryCode = allData.userinfo.country_code;
        } else {
            countryCode = merchantDetails.details.internationpermission.country_code;
        }

        // Every row passed here is one the user chose; "3,7" and "1,2" send tokens 3 and 7 with
        // counts 1 and 2.
        for (TokenList token : newValue) {
            // Both strings grow in the same loop, so the nth id and the nth count always come from
            // the same row.
            token_id = token_id.isEmpty() ? token.id : token_id + "," + token.id;
            use_limit = use_limit.isEmpty() ? token.textCount : use_limit + "," + token.textCount;
        }

        // Runs before the buttons are wired, and may already set the provider text and the
        // services text.
        setServerList();

        tokenConfirmAdapter = new TokenConfirmAdapter(this, newValue);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(tokenConfirmAdapter);

        serverBox.setOnClickListener(view -> {
            // A size below 2 means the list holds only the "Serviced by" placeholder.
            if (itemsServer.size() < 2) {
                showToast(R.string.no_service_provider_text);
            } else {
                popUpServer();
            }
        });
        select_services.setOnClickListener(view -> {
            // A size below 2 means only the "All" row exists.
            if (itemsServices.size() < 2) {
                showToast(R.string.no_service_text);
            } else {
                popUpServices();
            }
        });
        // Edit just closes this screen, going back to the one below with its choices.
        editButton.setOnClickListener(view -> finish());
        finalSend.setOnClickListener(view -> sendCoupons());
    }

    /**
     * Builds "Serviced by" plus the merchant's servers, preselecting the server of the customer's
     * QMS entry (the one of the logged-in login when there are several).
     */
    void setServerList() {
        // Only the list is copied; the CityList objects are shared with merchantDetails, so the
        // selected flags set here persist on them.
        List<CityList> servers = new ArrayList<>(merchantDetails.details.server);
        // A single entry is taken whatever its login. With several entries, the loop has no break,
        // so the last one whose login_id matches the merchant email wins.
        if (allData != null && allData.gms.size() == 1) {
            qmsItem = allData.gms.get(0);
        } else if (allData != null) {
            for (QMSItem item : allData.gms) {
                if (item.login_id.equalsIgnoreCase(merchantDetails.details.email)) {
                    qmsItem = item;
                }
            }
        }
        CityList servicedBy = new CityList();
        servicedBy.name = "Serviced by";
        // The placeholder starts checked and is unchecked only when a server matches.
        servicedBy.selected = true;
        // Resets services to the full outlet list first, so with no matching server every outlet
        // service is still offered.
        setSelectedservicesList("0", "");
        for (CityList server : servers) {
            server.selected = false;
            // Ids are compared as strings; for example, a QMS server of "12" matches a server with
            // id 12.
            if (!qmsItem.server.isEmpty() && qmsItem.server.equals(String.valueOf(server.id))) {
                server.selected = true;
                servicedBy.selected = false;
                selectedServerId = String.valueOf(server.id);
                selectSErver.setText(server.name);
                // A matched server narrows the services to its own set.
                setSelectedservicesList(server.custom_services, server.services_id);
            }
        }
        itemsServer.clear();
        itemsServer.add(servicedBy);
        itemsServer.addAll(servers);
    }

    /**
     * Rebuilds "All" plus the services the provider may give: every outlet service when
     * custom_services is "0" or empty, otherwise those listed in services_id. Those named in the
     * QMS entry are checked.
     */
    void setSelectedservicesList(String customServices, String servicesId) {
        List<CityList> services = new ArrayList<>();
        // For example, "3,5" gives ["3","5"], while "" gives [""], which matches no id.
        List<String> allowed = Arrays.asList(servicesId.split(","));
        for (CityList service : merchantDetails.details.services) {
            service.selected = false;
            // Example: custom_services "1" with services_id "3,5" keeps only services 3 and 5.
            if (customServices.isEmpty() || customServices.equals("0") || allowed.contains(String.valueOf(service.id))) {
                services.add(service);
            }
        }
        List<String> qmsServices = Arrays.asList(qmsItem.services.split(","));
        boolean allSelected = true;
        for (CityList service : services) {
            // Example: QMS services "3" against services 3 and 5 checks 3 only, which leaves
            // allSelected false.
            service.selected = qmsServices.contains(String.valueOf(service.id));
            allSelected = allSelected && service.selected;
        }
        CityList all = new CityList();
        all.name = "All";
        // With no services, the loop leaves allSelected true, so the empty check keeps "All"
        // unchecked.
        all.selected = allSelected && !services.isEmpty();
        itemsServices.clear();
        itemsServices.add(all);
        itemsServices.addAll(services);
        String names = concatStringValteto(services);
        tv_services.setText(names);
        // serviceId changes only when some name text results, so otherwise it keeps its earlier
        // value ("0" at start, "" after popUpServer clears it).
        if (!names.isEmpty()) {
            serviceId = concatStringIdValteto(services);
        }
    }

    private void popUpServer() {
        PopupList<CityList> popup = new PopupList<>(this);
        popup.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> list) {
                // Cleared first, so choosing the placeholder or nothing sends no provider and no
                // services.
                serviceId = "";
                selectedServerId = "";
                selectSErver.setText("");
                setSelectedservicesList("0", "");
                for (CityList server : list) {
                    if (server.selected) {
                        // The loop stops at the first checked row; choosing "Serviced by" leaves
                        // the cleared values in place.
                        if (!server.name.equalsIgnoreCase("Serviced by")) {
                            selectedServerId = String.valueOf(server.id);
                            selectSErver.setText(server.name);
                            setSelectedservicesList(server.custom_services, server.services_id);
                        }
                        break;
                    }
                }
            }
        };
        popup.isChecked = "selected";
        popup.itemTitle = "name";
        popup.showMyPopup(itemsServer, false, "Select Service Provider:");
    }

    private void popUpServices() {
        PopupList<CityList> popup = new PopupList<>(this);
        popup.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> list) {
                // Replaced by whatever comes back, even when nothing is checked.
                serviceId = concatStringIdValteto(list);
                tv_services.setText(concatStringValteto(list));
            }
        };
        popup.isChecked = "selected";
        popup.itemTitle = "name";
        popup.showMyPopup(itemsServices, true, "Select Services:");
    }

    /**
     * Sends the tokens; on success the screens below are told to close or refresh.
     */
    void sendCoupons() {
        // Offline: no request is made and the dialog is not shown.
        if (!isDataOn()) {
            showApiFailure();
            return;
        }
        showDialog(this);
        // Arguments are positional, so their order must match the service method's parameters.
        new ApiManager().service.getMultiTokenFeedback(dbManager.getMerchantID(), mobile, use_limit,
                dbManager.getEmail(), token_id, comments.getText().toString().trim(), selectedServerId,
                serviceId, merchantDetails.details.outletId, countryCode).enqueue(new Callback<TokenSendFeedbackModel>() {
            @Override
            public void onResponse(Call<TokenSendFeedbackModel> call, Response<TokenSendFeedbackModel> response) {
                hideDialog();
                // The server's message is shown for both accepted and refused answers.
                if (response.isSuccessful()) {
                    showToast(response.body().message);
                    if (!response.body().error) {
                        // These static flags are set only on success, so that the other screens
                        // can close or refresh when they next run.
                        HomeNew2.toBeRefreshed = true;
                        TokenSelector.toGoBack = true;
                        Constants.isCOUPONsend = true;
                        finish();
                    }
                } else {
                    // A non-2xx response leaves this screen open.
                    showMyError();
                }
            }

            @Override
            public void onFailure(Call<TokenSendFeedbackModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }
}
