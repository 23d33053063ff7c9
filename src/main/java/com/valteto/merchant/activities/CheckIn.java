/*
 * Runs the screen where a merchant user checks a member in. It reads the stored merchant profile
 * and the member lookup passed in the intent, then picks a queue entry (QMSItem) that pre-fills
 * channel, server, section, tables and services. Each choice list starts with a placeholder or
 * "All" entry, followed by the merchant's real entries. Popups change the selections by flipping
 * `selected` flags and updating the shared selection strings and text views. The submit button
 * sends everything through one Retrofit `UserCheckin` call and finishes the activity whatever the
 * outcome. qmsItem must be chosen before setSelectedtableList and setSelectedservicesList run,
 * because both read its section, table_counter and services.
 */
package com.valteto.merchant.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.AddPoint;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.InHouse.UserInfoRoot;
import com.valteto.merchant.models.QMSItem;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckIn extends BaseActivity {

    Toolbar toolbar;

    ActionBar actionBar;

    Dialog dialog2, dialog3, dialog4;
    LinearLayout tagBox;
    LinearLayout serverBox;
    LinearLayout tableBox;
    LinearLayout select_services;
    LinearLayout select_section;
    ImageView back;
    /**
     * Parsed from the JSON stored under "user_data_valteto". setSelectedservicesList replaces it
     * with a freshly parsed copy each time it runs.
     */
    public UserLogin merchantDetails;
    TextView selectTag, selectSErver, selectTable, toolbarTitle, tv_services, tv_section;
    EditText activity_et;
    EditText guset_no;

    @BindView(R.id.tv_add_butt)
    TextView tv_add_butt;

    @BindView(R.id.bill_amount)
    EditText bill_amount;

    @BindView(R.id.bill_no)
    EditText bill_no;


    @BindView(R.id.comments)
    EditText comments;

    @BindView(R.id.unique_number)
    EditText uniqueID;

    String selectItem = "";

    /**
     * Names and ids chosen in the popups or pre-filled from qmsItem. The ids, not the names, are
     * what the check-in request sends.
     */
    String selectedServer = "";
    String selectedTAg = "";

    String selectedTable = "";

    ApiManager api;

    /**
     * Channel choices: a "Channel" placeholder at index 0, then the merchant's tags.
     */
    List<CityList> items1 = new ArrayList<>();

    /**
     * Server choices: a "Serviced by" placeholder at index 0, then the merchant's servers.
     */
    List<CityList> itemsServer = new ArrayList<>();

    /**
     * Table choices. setSelectedtableList fills it with an "All" entry plus the tables of one
     * section; with no queue entry it holds a "Select Table" placeholder plus every table.
     */
    List<CityList> itemsTble = new ArrayList<>();

    /**
     * Member lookup decoded from the "allData" intent extra. Its gms list drives pre-selection and
     * its userinfo.country_code is sent on check-in.
     */
    public CheckUserRes allData;

    /**
     * Captured once in onCreate, so the request carries the time the screen opened, not the time
     * of submission.
     */
    String date = "", time = "";

    String billNo = "";
    String billAmnt = "";
    String guestNo = "";
    String activity = "";
    String feedback = "";

    /**
     * The request sends the tables rebuilt from itemsTble flags, not selectedTableId.
     * selectedTableId is only logged.
     */
    String selectedTableId = "";
    String selectedTAgID = "";
    String selectedServerID = "";
    String selectedSectionID = "";
    List<CityList> itemsServices;
    List<CityList> itemsSection;
    DBManager dbManager;
    AddPoint addPoints;


    /**
     * Gives qmsItem a default object so it is set even when allData carries no queue entries.
     */
    public CheckIn() {
        api = new ApiManager();
        itemsServices = new ArrayList<>();
        itemsSection = new ArrayList<>();
        qmsItem = new QMSItem();
    }

    /**
     * Queue entry matched to this merchant. Its channel, server, section, table_counter and
     * services strings hold the ids to pre-select.
     */
    QMSItem qmsItem;

    /**
     * Non-cancelable spinner, shown from submit until the request returns.
     */
    private MaterialDialog progressInHouse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_checkin);
        guset_no = findViewById(R.id.et_guest);

        activity_et = findViewById(R.id.et_activity);

        selectTag = findViewById(R.id.tv_tag);
        tagBox = findViewById(R.id.select_tag);

        selectSErver = findViewById(R.id.tv_server);
        serverBox = findViewById(R.id.select_server);
        back = findViewById(R.id.banck);
        back.setOnClickListener(view -> onBackPressed());
        tableBox = findViewById(R.id.select_table);
        selectTable = findViewById(R.id.tv_table);
        select_services = findViewById(R.id.select_services);
        tv_section = findViewById(R.id.tv_section);
        tv_services = findViewById(R.id.tv_services);
        select_section = findViewById(R.id.select_section);
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);

        dbManager = new DBManager(this);

        if (getIntent().hasExtra("allData")) {
            allData = new Gson().
                    fromJson(getIntent().getStringExtra("allData"), CheckUserRes.class);
        }

        // Binds the @BindView fields. It has to come after setContentView so the views exist.
        ButterKnife.bind(this);
        // For example, 2024-03-05 and 14:07:09 in the formats "yyyy-MM-dd" and "HH:mm:ss".
        date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        // These lists copy references only, so setting `selected` on an entry changes the same
        // CityList object held in merchantDetails.
        final List<QMSItem> items = new ArrayList<>();
        final List<CityList> itemss = new ArrayList<>();
        final List<CityList> servers = new ArrayList<>();
        final List<CityList> tables = new ArrayList<>();
        final List<CityList> services = new ArrayList<>();
        final List<CityList> sections = new ArrayList<>();

        itemss.addAll(merchantDetails.details.tag);
        servers.addAll(merchantDetails.details.server);
        services.addAll(merchantDetails.details.services);
        tables.addAll(merchantDetails.details.table_counter);
        sections.addAll(merchantDetails.details.section);

        // With one queue entry it is used as is. With several, the last one whose login_id equals
        // the merchant email, ignoring case, wins. If none match, qmsItem stays the default
        // object.
        boolean gotQMs = false;
        if (allData.gms.size() == 0) {
            gotQMs = false;
        } else {
            gotQMs = true;
            items.addAll(allData.gms);
            if (items.size() == 1) {
                qmsItem = items.get(0);
            } else {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).login_id.equalsIgnoreCase(merchantDetails.details.email)) {
                        qmsItem = items.get(i);
                    }
                }
            }
        }
        if (gotQMs) {

            // The placeholder starts selected and is unselected once a tag id matches
            // qmsItem.channel. With no match, the channel text stays empty.
            CityList cityList = new CityList();
            cityList.name = "Channel";
            cityList.selected = true;

            if (!qmsItem.channel.isEmpty()) {
                for (int i = 0; i < itemss.size(); i++) {
                    if (qmsItem.channel.equalsIgnoreCase(changeToString(itemss.get(i).id))) {
                        itemss.get(i).selected = true;
                        selectedTAg = itemss.get(i).name;
                        selectedTAgID = String.valueOf(itemss.get(i).id);
                        cityList.selected = false;
                    }
                }

            } else {
                cityList.selected = true;
            }
            items1.add(cityList);
            items1.addAll(itemss);
            CityList cityList2 = new CityList();
            cityList2.name = "Serviced by";
            cityList2.selected = true;
            // A matching server also rebuilds the services list from that server's custom_services
            // and services_id.
            if (!qmsItem.server.isEmpty()) {
                for (int i = 0; i < servers.size(); i++) {
                    if (qmsItem.server.equalsIgnoreCase(changeToString(servers.get(i).id))) {
                        servers.get(i).selected = true;
                        selectedServer = servers.get(i).name;
                        selectedServerID = String.valueOf(servers.get(i).id);
                        cityList2.selected = false;
                        // custom_services is parsed as an int here. As in popUpServer, "" is
                        // treated as 0; a non-numeric value throws.
                        setSelectedservicesList(servers.get(i).custom_services.equals("") ? 0 : Integer.parseInt(servers.get(i).custom_services), servers.get(i).services_id);

                    }
                }

            } else {
                cityList2.selected = true;
                // With no server in the queue entry, every merchant service is offered.
                setSelectedservicesList(0, "");
            }

            itemsServer.add(cityList2);
            itemsServer.addAll(servers);
            CityList cityList3 = new CityList();
            cityList3.name = "Select Section";
            cityList3.selected = true;
            // A matching section rebuilds itemsTble with show=true, so the matched tables' names
            // are also written to the table text.
            if (!qmsItem.section.isEmpty()) {
                for (int i = 0; i < sections.size(); i++) {
                    if (qmsItem.section.equalsIgnoreCase(changeToString(sections.get(i).id))) {
                        sections.get(i).selected = true;
                        selectedSectionID = String.valueOf(sections.get(i).id);
                        tv_section.setText(sections.get(i).name);
                        setSelectedtableList(sections.get(i).id, true);
                        cityList3.selected = false;
                    }
                }
            } else {
                cityList3.selected = true;
            }
            itemsSection.add(cityList3);
            itemsSection.addAll(sections);


            // selectedTable may already hold the comma-joined names set by setSelectedtableList
            // above.
            selectSErver.setText(selectedServer);
            selectTag.setText(selectedTAg);
            selectTable.setText(selectedTable);
        } else {
            // Without a queue entry, every placeholder stays selected and the table list holds all
            // tables regardless of section.
            CityList cityList = new CityList();
            cityList.name = "Channel";
            cityList.selected = true;
            items1.add(cityList);
            items1.addAll(itemss);

            CityList cityList2 = new CityList();
            cityList2.name = "Serviced by";
            cityList2.selected = true;
            itemsServer.add(cityList2);
            itemsServer.addAll(servers);

            CityList cityList3 = new CityList();
            cityList3.name = "Select Table";
            cityList3.selected = true;
            itemsTble.add(cityList3);
            itemsTble.addAll(tables);

            setSelectedservicesList(0, "");
            CityList cityList4 = new CityList();
            cityList4.name = "Select Section";
            cityList4.selected = true;
            itemsSection.add(cityList4);
            itemsSection.addAll(sections);

        }

        progressInHouse = new MaterialDialog.Builder(CheckIn.this)
                .content("Checking in the member\u2026")
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .progress(true, 0).cancelable(false).build();

        // The number is shown locked. setSelection(6) needs at least six characters of text,
        // because Android throws for a cursor past the end.
        if (getIntent().hasExtra("Mobile")) {
            uniqueID.setText(getIntent().getStringExtra("Mobile"));
            uniqueID.setSelection(6);
            uniqueID.setEnabled(false);
        }
        // A size below 2 means the list holds only its placeholder, so a toast is shown instead of
        // a popup.
        tagBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items1.size() < 2) {
                    showToast(R.string.no_channels_text);
                } else {
                    popUpTAg();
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

        // Tables are grouped by section, so a section must be chosen before the table popup opens.
        tableBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSectionID.isEmpty()) {
                    showToast(R.string.select_section_text);

                } else {
                    if (itemsTble.size() < 2) {
                        showToast(R.string.no_table_text);
                    } else {
                        popUpTable();
                    }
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


        // Reads the form fields and sends the check-in. The progress dialog is dismissed in every
        // callback path.
        tv_add_butt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressInHouse.show();

                billAmnt = bill_amount.getText().toString();
                billNo = bill_no.getText().toString();
                guestNo = guset_no.getText().toString();
                activity = activity_et.getText().toString();
                feedback = comments.getText().toString();

                // The text "Select Tag" or an empty text clears the tag name. The request still
                // sends selectedTAgID.
                if (selectTag.getText().toString().equals("") || selectTag.getText().toString().equals("Select Tag")) {
                    selectedTAg = "";
                } else {
                    selectedTAg = selectTag.getText().toString();
                }

                // Tables and services go out as comma-joined ids built from the `selected` flags,
                // skipping index 0. "Mobile" is null when the intent lacks that extra.
                new ApiManager().
                        service.UserCheckin(merchantDetails.details.getMerchantID(),
                        date,
                        time,
                        billNo,
                        billAmnt,
                        guestNo,
                        activity,
                        merchantDetails.getUserDetails().type,
                        merchantDetails.details.email,
                        getIntent().getStringExtra("Mobile"),
                        feedback, selectedTAgID, selectedServerID, getSelectedServices(itemsTble, true)
                        , merchantDetails.details.outletId, selectedSectionID, getSelectedServices(itemsServices, true), allData.userinfo.country_code)
                        .enqueue(new Callback<UserInfoRoot>() {
                            @Override
                            public void onResponse(Call<UserInfoRoot> call, Response<UserInfoRoot> response) {
                                // On an HTTP success with error false, the activity closes and
                                // sets the static HomeNew2.toBeRefreshed flag. An error body shows
                                // the server message instead.
                                if (response.isSuccessful()) {
                                    progressInHouse.dismiss();
                                    if (!response.body().error) {
                                        finish();
                                        HomeNew2.toBeRefreshed = true;
                                        Toast.makeText(getApplicationContext(), "Member checked-in successfully", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                } else {
                                    progressInHouse.dismiss();
                                    finish();
                                    Toast.makeText(getApplicationContext(), "Something wents wrong", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<UserInfoRoot> call, Throwable t) {
                                progressInHouse.dismiss();
                                Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                                finish();
                            }


                        });
            }
        });

    }

    /**
     * Shows itemsTble, with isChecked and itemTitle naming CityList's "selected" and "name"
     * fields. The callback writes the joined table names to the table text.
     */
    private void popUpTable() {
        PopupList<CityList> popupList = new PopupList<>(CheckIn.this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> selectedlist) {
                selectTable.setText(getSelectedtable(selectedlist));
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(itemsTble, true, "Select Table/Counter:");
    }

    private void popUpTAg() {
        PopupList<CityList> popupList = new PopupList<>(CheckIn.this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> selectedlist) {
                selectTag.setText(getSelectedTag(selectedlist));
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(items1, false, "Select Channel:");
    }

    /**
     * After a server is picked, the services list is cleared and rebuilt from the first selected
     * entry. An empty custom_services is treated as 0, which offers all services.
     */
    private void popUpServer() {
        PopupList<CityList> popupList = new PopupList<>(CheckIn.this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> selectedlist) {
                selectSErver.setText(getSelectedServer(selectedlist));
                itemsServices.clear();
                tv_services.setText("");
                for (CityList item : selectedlist) {
                    if (item.selected) {
                        if (item.custom_services.equals("")) {
                            setSelectedservicesList(0, item.services_id);
                        } else {
                            setSelectedservicesList(Integer.parseInt(item.custom_services), item.services_id);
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
     * Takes the first selected entry only. The "Channel" placeholder clears both tag fields, for
     * example, while a tag named "Walk-in" with id 4 sets "Walk-in" and "4".
     */
    private String getSelectedTag(List<CityList> selectedlist) {
        for (CityList item : selectedlist) {
            if (item.selected) {
                if (item.name.equalsIgnoreCase("Channel")) {
                    selectedTAg = "";
                    selectedTAgID = "";
                    return "";
                } else {
                    selectedTAg = item.name;
                    selectedTAgID = String.valueOf(item.id);
                    return item.name;
                }
            }
        }
        return "";
    }

    /**
     * Same rule as getSelectedTag: the first selected entry wins, and the "Serviced by"
     * placeholder clears the server name and id.
     */
    private String getSelectedServer(List<CityList> selectedlist) {
        for (CityList item : selectedlist) {
            if (item.selected) {
                if (item.name.equalsIgnoreCase("Serviced by")) {
                    selectedServer = "";
                    selectedServerID = "";
                    return "";
                } else {
                    selectedServer = item.name;
                    selectedServerID = String.valueOf(item.id);
                    return item.name;
                }
            }
        }
        return "";
    }

    /**
     * Joins every selected entry's name and id, then strips the trailing comma. For example, A (id
     * 3) and B (id 5) give "A,B" and "3,5". These are appended to whatever selectedTable and
     * selectedTableId already hold, and a selected "Table/Counter" entry returns "" at once.
     */
    private String getSelectedtable(List<CityList> selectedlist) {
        String selected = "";
        for (CityList item : selectedlist) {
            if (item.selected) {
                if (item.name.equalsIgnoreCase("Table/Counter")) {
                    selectedTable = "";
                    selectedTableId = "";
                    return "";
                } else {
                    selectedTable = selectedTable + item.name + ",";
                    selectedTableId = selectedTableId + String.valueOf(item.id) + ",";
                    selected = selected + item.name + ",";
                }
            }
        }
        if (!selected.isEmpty()) {
            selected = selected.substring(0, selected.length() - 1);
            selectedTable = selectedTable.substring(0, selectedTable.length() - 1);
            selectedTableId = selectedTableId.substring(0, selectedTableId.length() - 1);
            Log.d("BLDMKDN", selectedTableId + "/*/*/*");
            return selected;
        }
        return "";
    }

    /**
     * Clears every merchant table's flag, keeps tables whose section string equals sectionId, and
     * marks those listed in qmsItem.table_counter. show decides whether the joined names go to the
     * table text. popUpSection passes false after clearing the strings.
     */
    void setSelectedtableList(int sectionId, boolean show) {
        CityList cityList3 = new CityList();
        cityList3.name = "All";
        cityList3.selected = false;

        itemsTble.clear();
        List<CityList> clonedTables = new ArrayList<>();
        List<CityList> tables = new ArrayList<>();
        tables.addAll(merchantDetails.details.table_counter);
        for (CityList item : tables) {
            item.selected = false;
        }
        for (int i = 0; i < tables.size(); i++) {
            if (tables.get(i).section.equals(String.valueOf(sectionId))) {
                clonedTables.add(tables.get(i));
            }
        }
        List<String> sectionTables = new ArrayList<>();
        if (!qmsItem.section.isEmpty()) {
            // For example, table_counter "3,5" marks the tables with ids 3 and 5 when they belong
            // to this section. Ids from other sections are ignored.
            sectionTables.addAll(Arrays.asList(qmsItem.table_counter.split(",")));
            for (int i = 0; i < clonedTables.size(); i++) {
                if (sectionTables.contains(changeToString(clonedTables.get(i).id))) {
                    clonedTables.get(i).selected = true;
                    selectedTable = selectedTable + clonedTables.get(i).name + ",";
                    selectedTableId = selectedTableId + String.valueOf(clonedTables.get(i).id) + ",";
                }
            }
            if (!selectedTable.isEmpty()) {
                selectedTable = selectedTable.substring(0, selectedTable.length() - 1);
                if (show) {
                    selectTable.setText(selectedTable);
                }
                selectedTableId = selectedTableId.substring(0, selectedTableId.length() - 1);
                Log.d("BLDMKDN", selectedTableId + "*/*/**");
            }
        }
        // "All" is selected only when the kept tables' JSON contains no "false", meaning every
        // kept table is marked. An empty list serializes as "[]", so it also leaves "All"
        // selected.
        if (new Gson().toJson(clonedTables).contains("false"))
            cityList3.selected = false;
        else
            cityList3.selected = true;
        itemsTble.add(cityList3);

        itemsTble.addAll(clonedTables);
    }

    /**
     * custom 0 offers every merchant service. Otherwise only services whose id appears in the
     * comma list ids are kept, in the order of ids. Re-parsing the stored profile gives fresh
     * CityList objects, so clearing their flags leaves the other lists untouched.
     */
    void setSelectedservicesList(int custom, String ids) {
        CityList cityList3 = new CityList();
        cityList3.name = "All";
        cityList3.selected = false;

        List<CityList> clonedServices = new ArrayList<>();
        List<CityList> services = new ArrayList<>();
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        services.addAll(merchantDetails.details.services);
        for (CityList item : services) {
            item.selected = false;
        }
        String selected = "";
        if (custom == 0) {
            clonedServices.addAll(services);
        } else {
            if (custom == 0 && ids.equals("")) {
                clonedServices.addAll(services);
            } else {
                // For example, ids "4,7" keep the service with id 4, then the one with id 7. Ids
                // with no matching service are skipped, and a repeated id adds that service twice.
                List<String> serviceIds = new ArrayList<>(Arrays.asList(ids.split(",")));
                for (int i2 = 0; i2 < serviceIds.size(); i2++) {
                    for (CityList cityList : services) {
                        if (String.valueOf(cityList.id).equals(serviceIds.get(i2)))
                            clonedServices.add(cityList);
                    }
                }
            }
        }
        List<String> sectionServices = new ArrayList<>();
        // Services are pre-marked from qmsItem.services only when the queue entry names a section.
        // The names are comma-joined into the services text.
        if (!qmsItem.section.isEmpty()) {
            sectionServices.addAll(Arrays.asList(qmsItem.services.split(",")));
            for (int i = 0; i < clonedServices.size(); i++) {
                if (sectionServices.contains(changeToString(clonedServices.get(i).id))) {
                    clonedServices.get(i).selected = true;
                    selected = selected + clonedServices.get(i).name + ",";
                }
            }
            if (!selected.isEmpty()) {
                selected = selected.substring(0, selected.length() - 1);
                tv_services.setText(selected);
            }
        }
        // The same rule as for tables: "All" is selected only if no kept service is unselected.
        if (new Gson().toJson(clonedServices).contains("false"))
            cityList3.selected = false;
        else
            cityList3.selected = true;
        itemsServices.clear();
        itemsServices.add(cityList3);
        itemsServices.addAll(clonedServices);
    }

    /**
     * Shows itemsServices. The callback writes the selected names, joined with ", ", to the
     * services text.
     */
    private void popUpServices() {
        PopupList<CityList> popupList = new PopupList<>(CheckIn.this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> selectedlist) {
                tv_services.setText(getSelectedServices(selectedlist, false));
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(itemsServices, true, "Select Services:");
    }


    /**
     * Picking a section wipes the table text and strings and rebuilds itemsTble for that section
     * without showing names. Only then is the new section id saved.
     */
    private void popUpSection() {
        PopupList<CityList> popupList = new PopupList<>(CheckIn.this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> selectedlist) {
                tv_section.setText(getSelectedSections(selectedlist));
                for (CityList item : selectedlist) {
                    if (item.selected) {
                        itemsTble.clear();
                        selectTable.setText("");
                        selectedTable = "";
                        selectedTableId = "";
                        setSelectedtableList(item.id, false);
                        selectedSectionID = String.valueOf(item.id);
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
     * Starts at index 1 to skip the placeholder or "All" entry. With id true it joins ids by ",",
     * for example "3,5"; with id false it joins names by ", ", for example "A, B". It returns ""
     * when nothing is selected.
     */
    @Override
    public String getSelectedServices(List<CityList> values, boolean id) {
        String selected = "";
        for (int i = 1; i < values.size(); i++) {
            if (values.get(i).selected) {
                if (!id) {
                    if (selected.equals("")) {
                        selected = values.get(i).name;
                    } else {
                        selected = selected + ", " + values.get(i).name;
                    }
                } else {
                    if (selected.equals("")) {
                        selected = String.valueOf(values.get(i).id);
                    } else {
                        selected = selected + "," + String.valueOf(values.get(i).id);
                    }
                }

            }
        }
        return selected;
    }


    /**
     * Returns the first selected entry's name, or "" when that entry is the "Select Section"
     * placeholder or none is selected.
     */
    private String getSelectedSections(List<CityList> selectedlist) {
        for (CityList item : selectedlist) {
            if (item.selected) {
                if (item.name.equalsIgnoreCase("Select Section")) {
                    return "";
                } else {
                    return item.name;
                }
            }
        }
        return "";
    }

    public static boolean toGoBack;
}
