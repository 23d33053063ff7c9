/*
 * A fragment form that awards credit to a customer: it reads the merchant from stored JSON and the
 * customer lookup from the static EwalletNew.allData, preselects a service provider and its
 * services, and posts everything through ApiManager on submit. onCreateView builds itemsServer (a
 * "Serviced by" placeholder followed by the merchant's servers) and itemsServices (an "All" entry
 * followed by the services that provider offers). setSelectedservicesList rebuilds itemsServices
 * whenever the provider changes. The preselection and the popup callbacks write selectedServerId
 * and serviceId, which submitEwallet later sends. EwalletNew.allData and EwalletNew.refresh_butt
 * must already be set when onCreateView runs, since it reads both directly.
 */
package com.valteto.merchant.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.fragments.BaseFragment;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EwalletModel;
import com.valteto.merchant.models.QMSItem;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EwalletTab extends BaseFragment {

    @BindView(R.id.select_services)
    LinearLayout select_services;

    @BindView(R.id.tv_services)
    TextView tv_services;
    QMSItem qmsItem;
    EditText pointsAwarded;
    EditText et_validity;

    EditText uniqueID;
    EditText bill_no;
    EditText comments;

    TextView tv_add_butt;
    LinearLayout billAmount;
    LinearLayout serverBox;
    LinearLayout billNoTil;
    TextView selectSErver;
    TextView selectTag;
    LinearLayout tagBox;
    public UserLogin merchantDetails;
    DBManager dbManager;
    Dialog dialog3;
    /**
     * Name and id of the chosen provider, set by the preselection in onCreateView and by
     * getSelectedServer; the id is the server argument of the submit call.
     */
    String selectedServer = "";
    String selectedServerId = "";
    /**
     * Sent as the services parameter on submit; it starts as "0", is set to "" when another
     * provider is picked, and otherwise holds whatever concatStringIdValteto returns.
     */
    String serviceId = "0";
    /**
     * setSelectedservicesList puts the "All" item at index 0, so a size under 2 means there is no
     * real service to pick.
     */
    List<CityList> itemsServices = new ArrayList<>();
    /**
     * Index 0 is the "Serviced by" placeholder, whose selection getSelectedServer treats as no
     * provider.
     */
    List<CityList> itemsServer = new ArrayList<>();
    /**
     * Non-cancelable spinner shown for the length of the submit call and dismissed in both
     * callbacks.
     */
    private MaterialDialog progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_e_wallet_new, container, false);
        ButterKnife.bind(this, view);
        progress = new MaterialDialog.Builder(getContext())
                .content("sending credits...")
                .cancelable(false)
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .progress(true, 0)
                .build();
        selectSErver = view.findViewById(R.id.tv_server);
        serverBox = view.findViewById(R.id.select_server);
        et_validity = view.findViewById(R.id.et_validity);
        pointsAwarded = view.findViewById(R.id.et_billAmount_ew);
        uniqueID = view.findViewById(R.id.et_uniqueID_ew);
        bill_no = view.findViewById(R.id.et_billNo_ew);
        comments = view.findViewById(R.id.et_Comments_ew);
        tv_add_butt = view.findViewById(R.id.add_but_ew);
        billNoTil = view.findViewById(R.id.eWallet_bill_til);
        dbManager = new DBManager(getContext());
        // The merchant's server and services lists, parsed from the JSON user data that
        // App.getString returns, are the source for both pick lists.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        List<QMSItem> QMSItems = new ArrayList<>();
        select_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fewer than two entries means only the "All" item, or nothing, is present.
                if (itemsServices.size() < 2) {
                    showToast(R.string.no_service_text);
                } else {
                    popUpServices();
                }
            }
        });

        qmsItem = new QMSItem();
        CheckUserRes allData = new CheckUserRes();
        // Static data held by EwalletNew; its gms list holds the QMS entries and its userinfo
        // supplies the country code sent on submit.
        allData = EwalletNew.allData;
        List<CityList> server = new ArrayList<>();
        // server copies the list but not its CityList objects, so setting selected below also
        // changes merchantDetails.details.server.
        server.addAll(merchantDetails.details.server);

        boolean filt = true;
        // With no QMS entry, filt is false and the form starts with no provider and the full list
        // of merchant services.
        if (allData.gms.size() == 0) {
            filt = false;
        } else {

            QMSItems.addAll(allData.gms);
            if (QMSItems.size() == 1)
                qmsItem = QMSItems.get(0);
            else {
                // pick the QMS entry belonging to the logged-in merchant
                for (int i = 0; i < QMSItems.size(); i++) {
                    // When several entries match, the last one wins; with no match, qmsItem stays
                    // the empty QMSItem made above.
                    if (QMSItems.get(i).login_id.equalsIgnoreCase(merchantDetails.details.email))
                        qmsItem = QMSItems.get(i);
                }
            }
        }
        if (filt) {

            CityList selectServer = new CityList();
            selectServer.name = "Serviced by";
            selectServer.selected = true;
            // qmsItem.server holds a server id as text; the matching server is preselected and its
            // services loaded. Example: qmsItem.server "12" picks the server whose id is 12 and
            // turns the placeholder off.
            if (!qmsItem.server.isEmpty()) {
                for (int j = 0; j < server.size(); j++) {
                    if (qmsItem.server.equalsIgnoreCase(String.valueOf(server.get(j).id))) {
                        server.get(j).selected = true;
                        selectedServer = server.get(j).name;
                        selectedServerId = String.valueOf(server.get(j).id);
                        selectServer.selected = false;
                        // An empty custom_services counts as 0, which offers every merchant
                        // service; any other value must parse as an int or parseInt throws
                        // NumberFormatException.
                        if (server.get(j).custom_services.equals("")) {
                            setSelectedservicesList(0, server.get(j).services_id);
                        } else {
                            setSelectedservicesList(Integer.parseInt(server.get(j).custom_services), server.get(j).services_id);
                        }
                    }
                }
            } else {
                // No provider in the QMS entry: keep the placeholder selected and offer every
                // service.
                setSelectedservicesList(0, "");
                selectServer.selected = true;
            }
            itemsServer.add(selectServer);
            itemsServer.addAll(server);
            // Shows "" when no server id matched, since selectedServer then keeps its initial
            // value.
            selectSErver.setText(selectedServer);

        } else {
            setSelectedservicesList(0, "");

            CityList selectServer = new CityList();
            selectServer.name = "Serviced by";
            selectServer.selected = true;
            itemsServer.add(selectServer);
            itemsServer.addAll(server);
        }


        serverBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemsServer.size() < 2) {
                    showToast(R.string.no_service_provider_text);
                } else {
                    popUpServer();
                }
            }
        });
        // A Mobile extra from the hosting activity prefills the customer id and locks the field.
        if (getActivity().getIntent().hasExtra("Mobile")) {
            uniqueID.setText(getActivity().getIntent().getStringExtra("Mobile"));
            uniqueID.setSelection(6);
            uniqueID.setEnabled(false);
        }
        // the bill number is hidden and filled with a timestamp
        bill_no.setVisibility(View.GONE);
        billNoTil.setVisibility(View.GONE);
        bill_no.setText(String.valueOf(System.currentTimeMillis()));
        pointsAwarded.requestFocus();
        // Refresh clears the inputs and rebuilds itemsServer with every server unselected; it
        // leaves itemsServices, tv_services, serviceId and selectedServer as they were, so the
        // previous service choice is still sent.
        EwalletNew.refresh_butt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pointsAwarded.setText("");
                bill_no.setText("");
                comments.setText("");
                selectedServerId = "";
                selectSErver.setText("");
                itemsServer.clear();
                CityList selectServer = new CityList();
                selectServer.name = "Serviced by";
                selectServer.selected = true;
                itemsServer.add(selectServer);
                // These are the same objects as in server, so this also clears the preselection
                // flag set in onCreateView.
                for (int i = 0; i < merchantDetails.details.server.size(); i++) {
                    merchantDetails.details.server.get(i).selected = false;
                }
                itemsServer.addAll(merchantDetails.details.server);
            }
        });
        tv_add_butt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed values "", "." and "0" are rejected, so "0.0" or "00" reach the
                // validity check; validity is compared untrimmed and must not be "" or "0".
                if (!pointsAwarded.getText().toString().trim().equals("") && !pointsAwarded.getText().toString().trim().equals(".") && !pointsAwarded.getText().toString().trim().equals("0")) {
                    if (et_validity.getText().toString().equals("") || et_validity.getText().toString().equals("0")) {
                        showToast("Please add validity field to submit");
                    } else {

                        submitEwallet();
                    }
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "Please fill Award Credit field to submit", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    /**
     * Opens the picker over itemsServices; its callback replaces serviceId and the tv_services
     * label with values built from the whole list it returns.
     */
    private void popUpServices() {
        PopupList<CityList> popup = new PopupList<>(getContext());
        popup.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> serviceList) {
                serviceId = concatStringIdValteto(serviceList);
                tv_services.setText(concatStringValteto(serviceList));
            }
        };
        // The two strings match the CityList field names selected and name.
        popup.isChecked = "selected";
        popup.itemTitle = "name";
        popup.showMyPopup(itemsServices, true, "Select Services:");
    }

    /**
     * Rebuilds itemsServices for one provider: custom_services 0 offers every merchant service,
     * and any other value offers only the ids in services_id, in that list's order. When
     * qmsItem.section is not empty, services whose ids appear in qmsItem.services are marked
     * selected, and if any are, serviceId and the label are set from them. Example: services_id
     * "3,1" with services 1, 2 and 3 gives [3, 1]; if qmsItem.services is "1", only service 1 is
     * selected and the label shows its name.
     */
    void setSelectedservicesList(int custom_services, String services_id) {
        CityList all = new CityList();
        all.name = "All";
        all.selected = false;
        List<CityList> selectedServices = new ArrayList<>();
        List<CityList> services = new ArrayList<>();
        services.addAll(merchantDetails.details.services);
        // Resetting here changes the shared CityList objects in merchantDetails.details.services,
        // because services holds only references to them.
        for (CityList city : services) {
            city.selected = false;
        }
        String concatedServecesName = "";
        if (custom_services == 0) {
            selectedServices.addAll(services);
        } else if (custom_services == 0 && services_id.equals("")) {
            selectedServices.addAll(services);
        } else {
            // Ids are matched as text, so "3, 1" yields " 1", which matches no id; an id repeated
            // in services_id adds that service twice.
            List<String> toSendServices = new ArrayList<>(Arrays.asList(services_id.split(",")));

            for (int i = 0; i < toSendServices.size(); i++) {
                for (CityList city : services) {
                    if (String.valueOf(city.id).equals(toSendServices.get(i))) {
                        selectedServices.add(city);
                    }
                }
            }
        }
        ArrayList<String> qmsServices = new ArrayList<>();
        if (!qmsItem.section.isEmpty()) {
            qmsServices.addAll(Arrays.asList(qmsItem.services.split(",")));
            for (int i = 0; i < selectedServices.size(); i++) {
                if (qmsServices.contains(String.valueOf(selectedServices.get(i).id))) {
                    selectedServices.get(i).selected = true;
                    concatedServecesName = concatedServecesName + selectedServices.get(i).name + ",";
                }
            }
            if (!concatedServecesName.isEmpty()) {
                // Drops the trailing comma: "Wash,Cut," becomes "Wash,Cut". When nothing matched,
                // serviceId and the label keep their previous values.
                concatedServecesName = new StringBuilder(concatedServecesName).deleteCharAt(concatedServecesName.length() - 1).toString();
                serviceId = concatStringIdValteto(selectedServices);
                tv_services.setText(concatedServecesName);
            }
        }
        // "All" is checked only when every listed service is selected
        String s = new Gson().toJson(selectedServices);
        // Any "false" in the JSON turns All off; an empty list serializes to [] and so leaves All
        // on.
        if (s.contains("false")) {
            all.selected = false;
        } else {
            all.selected = true;
        }
        // All goes first, so the popup and the size check in the click handler see it at index 0.
        itemsServices.clear();
        itemsServices.add(all);
        itemsServices.addAll(selectedServices);
    }

    /**
     * Sends the customer id, the literal "auto", the award, the merchant id and email from
     * DBManager, the comments, the provider id, the validity, serviceId, the outlet id and the
     * customer's country code, in the order addBYeWallet takes them. Each callback dismisses the
     * progress dialog before its detached-fragment check, so the dialog closes even when the
     * fragment has left its activity.
     */
    public void submitEwallet() {


        progress.show();
        ApiManager mgr = new ApiManager();
        mgr.service.addBYeWallet(uniqueID.getText().toString().trim(),
                "auto", pointsAwarded.getText().toString().trim(), dbManager.
                        getMerchantID(), dbManager.getEmail(), comments.getText().toString().trim(),
                selectedServerId, et_validity.getText().toString().trim(), serviceId,
                merchantDetails.details.outletId, EwalletNew.allData.userinfo.country_code).enqueue(new Callback<EwalletModel>() {
            @Override
            public void onResponse(Call<EwalletModel> call, Response<EwalletModel> response) {
                progress.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // A 2xx reply shows the server message; only error == false closes the screen and
                // sets the static AddPoints.toGoBack and HomeNew2.toBeRefreshed flags.
                if (response.isSuccessful()) {
                    Toast.makeText(getActivity().getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                    if (!response.body().error) {
                        getActivity().finish();
                        AddPoints.toGoBack = true;
                        HomeNew2.toBeRefreshed = true;
                    }
                } else {
                    progress.dismiss();
                    // Any non-2xx status is reported to the user as a missing connection.
                    Toast.makeText(getActivity().getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<EwalletModel> call, Throwable t) {
                progress.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // Transport errors and failed response conversion arrive here rather than in
                // onResponse.
                Toast.makeText(getActivity().getApplicationContext(), "Oops..! Something went wrong..!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * A provider pick first clears the service label, itemsServices and serviceId, then records
     * the provider through getSelectedServer and rebuilds the services from the first selected
     * entry. If no entry comes back selected, itemsServices stays empty and tapping the services
     * box only shows the no-service toast.
     */
    private void popUpServer() {
        PopupList<CityList> popup = new PopupList<>(getActivity());
        popup.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> serviceList) {
                tv_services.setText("");
                itemsServices.clear();
                serviceId = "";
                selectSErver.setText(getSelectedServer(serviceList));
                for (CityList city : serviceList) {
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
        popup.isChecked = "selected";
        popup.itemTitle = "name";
        popup.showMyPopup(itemsServer, false, "Select Service Provider:");
    }

    /**
     * Returns the name of the first selected entry and stores its name and id; the "Serviced by"
     * placeholder clears both and returns "", while a list with nothing selected returns "" but
     * keeps the previous values.
     */
    private String getSelectedServer(List<CityList> serviceList) {
        for (CityList services : serviceList) {
            if (services.selected) {
                if (services.name.equalsIgnoreCase("Serviced by")) {
                    selectedServer = "";
                    selectedServerId = "";
                    return "";
                }
                selectedServer = services.name;
                selectedServerId = String.valueOf(services.id);

                return services.name;
            }
        }
        return "";
    }
}
