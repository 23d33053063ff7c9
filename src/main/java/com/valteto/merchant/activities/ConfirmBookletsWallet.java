/*
 * Confirmation screen for sending a set of booklets to one customer. onCreate decodes the chosen
 * booklets from the "conformation" intent extra and joins their ids into newStr. It builds the
 * "Serviced by" provider list and the service list from stored login data and the QMS entries in
 * EwalletNew.allData, preselecting what the matching QMS entry names. The two pickers rewrite
 * selectedServerId and serviceId. The send button posts newStr, selectedServerId and serviceId,
 * and closes the screen when the server reports no error. setSelectedservicesList reads qmsItem,
 * so the QMS block in onCreate must assign it before any call.
 */
package com.valteto.merchant.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valteto.merchant.R;
import com.valteto.merchant.adapter.BookLetWalletConfirmAdapter;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.BookletListWalletModel;
import com.valteto.merchant.models.BookletSENDResponse;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.QMSItem;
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

public class ConfirmBookletsWallet extends BaseActivity {
    Button editButton, finalSend;
    
    /**
     * Hold the joined ids and counts built in onCreate. The send request reads newStr, not these
     * two fields.
     */
    private String token_id, use_limit;
    private ApiManager api;
    private DBManager dbManager;

    private MaterialDialog progress;
    RecyclerView recyclerView;
    BookLetWalletConfirmAdapter tokenConfirmAdapter;
    private String userId;
    /**
     * Booklets decoded from the intent extra. The adapter shows them and their ids are joined into
     * newStr.
     */
    private ArrayList<BookletListWalletModel> newValue;
    ImageView backBtn;
    BookletListWalletModel bookletListModel;
    BookletSENDResponse bookletSENDResponse;
    Toolbar toolbar;

    @BindView(R.id.select_services)
    LinearLayout select_services;


    /**
     * Items for the multi-select service popup. After setSelectedservicesList runs, index 0 is its
     * synthetic "All" entry, followed by the real services.
     */
    List<CityList> itemsServices = new ArrayList<>();
    @BindView(R.id.tv_services)
    TextView tv_services;

    Dialog dialog3;
    /**
     * Comma-joined booklet ids sent as the booklet list on finalSend.
     */
    String newStr = "";
    /**
     * Comma-joined service ids sent with the request. It starts as "0", is replaced by a QMS
     * preselection or the service popup, and popUpServer resets it to "".
     */
    String serviceId = "0";

    String newUseLimit = "";

    public SharedPreferences prefs;
    public UserLogin loginModel;

    EditText comments;

    String commnt = "";

    TextView selectTag;
    LinearLayout tagBox;
    TextView selectSErver;
    LinearLayout serverBox;
    public UserLogin merchantDetails;
    /**
     * Name and id of the chosen provider. Empty means the "Serviced by" placeholder is chosen, and
     * then an empty selectedServerId is sent.
     */
    String selectedServer = "", selectedServerId = "";
    /**
     * Items for the single-select provider popup: a "Serviced by" placeholder first, then every
     * server from the login data.
     */
    List<CityList> itemsServer = new ArrayList<>();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_booklet_confirm);

        backBtn = findViewById(R.id.banck);

        // The binder assigns recyclerView, editButton and finalSend, which are used further down
        // without findViewById, so this call must come before those lines.
        ButterKnife.bind(this);

        selectSErver = findViewById(R.id.tv_server);
        serverBox = findViewById(R.id.select_server);

        api = new ApiManager();
        dbManager = new DBManager(this);
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);

        progress = new MaterialDialog.Builder(this)
                .content("Sending...")
                .cancelable(false)
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .progress(true, 0).build();
        backBtn.setOnClickListener(view -> onBackPressed());
        comments = findViewById(R.id.comments_text);
        Intent intent = getIntent();
        String stringTitle = intent.getStringExtra("conformation");

        userId =  intent.getStringExtra("User_Id");
        Log.e("Final view",stringTitle);
        // The extra must hold a JSON object whose "conformationValue" array decodes into
        // BookletListWalletModel items.
        ConfirmationValue3 objForMyresponse = new Gson().fromJson(stringTitle, ConfirmationValue3.class);
        newValue = objForMyresponse.conformationValue;

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        loginModel = new Gson().fromJson(prefs.getString("user_data_valteto", ""), UserLogin.class);


        select_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first entry is the synthetic "All", so a size under two means there is no
                // real service to pick.
                if (itemsServices.size() < 2) {
                    showToast(R.string.no_service_text);
                } else {
                    popUpServices();
                }
            }
        });

        List<QMSItem> qmsARRAY = new ArrayList<>();
        qmsItem = new QMSItem();
        List<CityList> qmsLoginSevices = new ArrayList<>();

        boolean isQMSSAvl = false;


        CheckUserRes responMessage1 = new CheckUserRes();
        // Reads the static EwalletNew.allData, which must already hold a response with a gms list
        // when this screen opens.
        responMessage1 = EwalletNew.allData;

        qmsLoginSevices.addAll(loginModel.details.server);//all servers

        if (responMessage1.gms.size() == 0) {
            isQMSSAvl = false;
        } else {
            qmsARRAY.addAll(responMessage1.gms);
            // With a single QMS entry, that entry is used whatever its login_id. With several, the
            // last entry whose login_id equals the merchant email (ignoring case) wins. If none
            // matches, qmsItem stays the empty QMSItem from above.
            if (qmsARRAY.size() == 1) {
                qmsItem = qmsARRAY.get(0);
            } else {
                for (int i = 0; i < qmsARRAY.size(); i++) {
                    if (qmsARRAY.get(i).login_id.equalsIgnoreCase(loginModel.details.email)) {
                        qmsItem = qmsARRAY.get(i);
                    }
                }
            }
            isQMSSAvl = true;

        }
        if (isQMSSAvl) {
            CityList select_Serviced_by = new CityList();//default "Serviced by" entry
            select_Serviced_by.name = "Serviced by";
            select_Serviced_by.selected = true;
            // Looks for the login server whose id, as a string, equals qmsItem.server, then marks
            // it, records it and unmarks the placeholder. For example, server "12" matching id 12
            // with custom_services "1" and services_id "3,5" leads to setSelectedservicesList(1,
            // "3,5"). An empty custom_services counts as 0.
            if (!qmsItem.server.isEmpty()) {//Service by is found in qms
                for (int i = 0; i < qmsLoginSevices.size(); i++) {
                    if (qmsItem.server.equalsIgnoreCase(changeToString(qmsLoginSevices.get(i).id))) {
                        qmsLoginSevices.get(i).selected = true;
                        selectedServer = qmsLoginSevices.get(i).name;
                        selectedServerId = String.valueOf(qmsLoginSevices.get(i).id);
                        select_Serviced_by.selected = false;
                        setSelectedservicesList(qmsLoginSevices.get(i).custom_services.equals("") ? 0 : Integer.parseInt(qmsLoginSevices.get(i).custom_services),//0,1
                                qmsLoginSevices.get(i).services_id);//customservice id.
                    }
                }

            } else {//service by not found in qms
                select_Serviced_by.selected = true;

                setSelectedservicesList(0, "");//no custom service or all selected
            }
            itemsServer.add(select_Serviced_by);
            itemsServer.addAll(qmsLoginSevices);
            selectSErver.setText(selectedServer);
        } else {//Qms is not activated

            // Without QMS data, the full outlet service list is offered and the placeholder stays
            // selected.
            setSelectedservicesList(0, ""); //no custom service or all selected

            CityList select_Serviced_by = new CityList();
            select_Serviced_by.name = "Serviced by";
            select_Serviced_by.selected = true;
            itemsServer.add(select_Serviced_by);
            itemsServer.addAll(qmsLoginSevices);
        }




        if (newValue.size() != 0) {
            String token_id = "";
            String use_limit = "";

            // If the first booklet is switched on, every booklet is included. Otherwise only those
            // with on set are included. For example, booklet 7 (off) then booklet 9 (on, textCount
            // 2) gives token_id "9," and use_limit "2,".
            if (newValue.get(0).on) {

                for (int i = 0; i < newValue.size(); i++) {
                    BookletListWalletModel ob = newValue.get(i);
                    token_id += ob.booklet_id + ",";
                    use_limit += ob.textCount + ",";
                }

            } else {
                for (int i = 0; i < newValue.size(); i++) {
                    BookletListWalletModel ob = newValue.get(i);
                    if (ob.on) {
                        token_id += ob.booklet_id + ",";
                        use_limit += ob.textCount + ",";
                    }
                }
            }

            // Drops the trailing comma, so "9,4," becomes "9,4".
            if (token_id != null && token_id.length() > 1) {
                newStr = token_id.substring(0, token_id.length() - 1);
            }

            if (use_limit != null && use_limit.length() > 1) {
                newUseLimit = use_limit.substring(0, use_limit.length() - 1);
            }
            this.use_limit = newUseLimit;
            this.token_id = newStr;
            Log.e("ID", newStr);
            Log.e("Use Limit", newUseLimit);
        }




        serverBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (itemsServer.size() == 0) {
                    showToast(R.string.no_service_provider_text);
                } else {
                    popUpServer();

                }

            }
        });


        // When more than one booklet was passed, newStr is rebuilt from every booklet id in list
        // order, ignoring the on flags and replacing the value built above. With one booklet, the
        // earlier value stays.
        for (int i = 0; i < newValue.size(); i++) {
            if (newValue.size() > 1) {
                if (i == 0)
                    newStr = String.valueOf(newValue.get(0).booklet_id);
                else
                    newStr = newStr + "," + String.valueOf(newValue.get(i).booklet_id);
            }
        }

        Toast.makeText(ConfirmBookletsWallet.this, newStr, Toast.LENGTH_SHORT);
        tokenConfirmAdapter = new BookLetWalletConfirmAdapter(getApplicationContext(), newValue);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(tokenConfirmAdapter);

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        finalSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The progress dialog is not cancelable, so it must be hidden on each way out.
                progress.show();
                commnt = comments.getText().toString();
                    // Merchant, employee and type come from DBManager. The customer id comes from
                    // the intent, and the outlet id comes from merchantDetails.
                    new ApiManager().service.sendBookletWallet(dbManager.getMerchantID(), dbManager.getEmployeeId(), dbManager.getType(), userId, commnt, newStr,selectedServerId,serviceId,merchantDetails.details.outletId).
                            enqueue(new Callback<BookletSENDResponse>() {
                                @Override
                                public void onResponse(Call<BookletSENDResponse> call, Response<BookletSENDResponse> response) {
                                    progress.hide();
                                    // On an unsuccessful HTTP status, the dialog is hidden and the
                                    // screen stays open with no message.
                                    if (response.isSuccessful()) {

                                        bookletSENDResponse = response.body();
                                        if (!bookletSENDResponse.error) {
                                            // Static flags are left set for other screens to read
                                            // before this one finishes.
                                            HomeNew2.toBeRefreshed = true;
                                            TokenSelector.toGoBack = true;
                                            Constants.isCOUPONsend = true;
                                            Toast.makeText(getApplicationContext(), bookletSENDResponse.message, Toast.LENGTH_SHORT).show();

                                            finish();

                                        } else {
                                            Toast.makeText(getApplicationContext(), bookletSENDResponse.message, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<BookletSENDResponse> call, Throwable t) {

                                    progress.hide();
                                    Toast.makeText(getApplicationContext(), "Something Wents Wrong ", Toast.LENGTH_SHORT).show();
                                }
                            });




            }
        });

    }

    /**
     * QMS entry chosen in onCreate. It is initialised there before any setSelectedservicesList
     * call reads its section, services and server fields.
     */
    QMSItem qmsItem;


    /**
     * Opens a multi-select popup over itemsServices. PopupList is told to read each item's
     * "selected" and "name" fields. The picked list then sets serviceId and the services label.
     */
    private void popUpServices(){
        PopupList popupList = new PopupList(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> adapterList) {
                serviceId = concatStringIdValteto(adapterList);
                tv_services.setText(concatStringValteto(adapterList));
            }
        };

        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(itemsServices,true,"Select Services:");

    }

    /**
     * Success alert whose Ok button reopens HomeNew with FLAG_ACTIVITY_CLEAR_TOP, so activities
     * above an existing HomeNew are cleared. It then sets the refresh flags and finishes this
     * screen.
     */
    private void showMessage(String msg) {
        AlertDialog.Builder alert = new AlertDialog.Builder(ConfirmBookletsWallet.this);
        alert.setTitle("Success");
        alert.setMessage(msg);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent(ConfirmBookletsWallet.this, HomeNew.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                HomeNew2.toBeRefreshed = true;
                TokenSelector.toGoBack = true;
                finish();


            }
        });
        alert.show();
    }

    /**
     * Rebuilds itemsServices from the outlet services in merchantDetails. customServices 0 takes
     * every outlet service. Any other value takes only services whose id appears in the comma list
     * customSerid, in that list's order. For example, "5,3" against outlet ids 3, 5 and 8 yields
     * [5, 3].
     */
    void setSelectedservicesList(int customServices, String customSerid) {
        CityList serviceAll = new CityList();
        serviceAll.name = "All";
        serviceAll.selected = false;
        List<CityList> sevicebyArray = new ArrayList<>();
        List<CityList> outletServices = new ArrayList<>();

        outletServices.addAll(merchantDetails.details.services);

        // addAll copies references, so this clears the selected flag on the CityList objects held
        // in merchantDetails itself.
        for (CityList aOutletService : outletServices) {//deselected all outletservice assigned
            aOutletService.selected = false;
        }

        String serviceStr = "";

        if (customServices == 0) {//No servies list is assigned hence take all service
            sevicebyArray.addAll(outletServices);
        } else {
            if (customServices == 0 && customSerid.equals("")) {
                sevicebyArray.addAll(outletServices);
            } else {
                ArrayList<String> customServiceidArray = new ArrayList<>(Arrays.asList(customSerid.split(",")));
                for (int custom = 0; custom < customServiceidArray.size(); custom++) {
                    for (CityList servicesall : outletServices) {
                        if (String.valueOf(servicesall.id).equals(customServiceidArray.get(custom))) {
                            sevicebyArray.add(servicesall);
                        }
                    }
                }
            }
        }
        ArrayList<String> QmsServiceIdForSelectTheList = new ArrayList<>();

        // When the QMS entry has a section, services whose id appears in qmsItem.services are
        // preselected. The label and serviceId are set only if at least one matched.
        if (!qmsItem.section.isEmpty()) {

            QmsServiceIdForSelectTheList.addAll(Arrays.asList(qmsItem.services.split(",")));

            for (int k = 0; k < sevicebyArray.size(); k++) {
                if (QmsServiceIdForSelectTheList.contains(changeToString(sevicebyArray.get(k).id))) {//all services id list present in qms services list
                    sevicebyArray.get(k).selected = true;
                    serviceStr = serviceStr + sevicebyArray.get(k).name + ",";
                }
            }
            if (!serviceStr.isEmpty()) {
                StringBuilder str2 = new StringBuilder();
                str2.append(serviceStr);
                // Removes the trailing comma, so "Wash,Cut," becomes "Wash,Cut".
                str2.deleteCharAt(serviceStr.length() - 1);
                serviceStr = str2.toString();
                serviceId = concatStringIdValteto(sevicebyArray);
                tv_services.setText(serviceStr);
            }
        }
        Gson gson = new Gson();
        String jsonString = gson.toJson(sevicebyArray);
        // "All" is checked only when every listed service is selected
        if (jsonString.contains("false")) {
            serviceAll.selected = false;
        } else {
            serviceAll.selected = true;
        }
        // Clearing before adding keeps "All" at index 0 and avoids duplicates across repeated
        // calls.
        itemsServices.clear();
        itemsServices.add(serviceAll);
        itemsServices.addAll(sevicebyArray);
    }



    /**
     * Failure alert whose Ok button only dismisses it, leaving the user on this screen.
     */
    private void showMessageFail(String msg) {
        AlertDialog.Builder alert = new AlertDialog.Builder(ConfirmBookletsWallet.this);
        alert.setTitle("Coupon(s) Not Sent");
        alert.setMessage(msg);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();


            }
        });
        alert.show();
    }


    /**
     * Opens a single-select popup over itemsServer. On result, it empties the service list, label
     * and serviceId, then rebuilds services from the first selected provider's custom_services and
     * services_id.
     */
    private void popUpServer() {

        PopupList popupList = new PopupList<>(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> adapterList) {

                tv_services.setText("");
                itemsServices.clear();
                tv_services.setText("");
                itemsServices.clear();

                serviceId = "";
                for (CityList adapObj : adapterList) {
                    if (adapObj.selected) {
                        if (adapObj.custom_services.equals("")) {
                            setSelectedservicesList(0, adapObj.services_id); //no custom service
                        } else {
                            setSelectedservicesList(Integer.parseInt(adapObj.custom_services), adapObj.services_id);
                        }
                        break;
                    }
                }
                // Updates selectedServer and selectedServerId as a side effect of
                // getSelectedServer, besides setting the label.
                selectSErver.setText(getSelectedServer(adapterList));
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(itemsServer,false,"Select Service Provider:");
    }

    /**
     * Returns the first selected entry's name and stores its name and id. If that entry is the
     * "Serviced by" placeholder (ignoring case) or nothing is selected, both fields become "" and
     * so does the label.
     */
    private String getSelectedServer(List<CityList> servi) {
        for (CityList Serv : servi) {
            if (Serv.selected) {
                if (Serv.name.equalsIgnoreCase("Serviced by")) {
                    selectedServer = "";
                    selectedServerId = "";
                    return "";
                } else {
                    selectedServer = Serv.name;
                    selectedServerId = String.valueOf(Serv.id);
                    return Serv.name;
                }
            }
        }
        return "";
    }

}
