/*
 * Collects an in-house entry for one outlet and posts it through
 * ApiManager.addInhouseApiGmsFromtable. The entry holds a phone number with country code, a cover
 * count, a channel, a service provider, services, occupancy hours, tables and activities. onCreate
 * reads the signed-in merchant from stored JSON and the chosen outlet and tables from the intent,
 * then calls changesAllList to load that outlet's services, providers, sections and channels, and
 * getCurntTym to fetch the outlet's current time. Each loaded list gets a placeholder at index 0,
 * which the click guards and getSelected helpers skip. Tables and activities come back from child
 * screens in onActivityResult under request codes 37 and 38, and picking another outlet sets
 * outletId before both loads run again.
 */
package com.valteto.merchant.GMS;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valteto.merchant.GMS.table.TableAddEditActivity;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.activities.EditProfileNew;
import com.valteto.merchant.models.ActivityModel;
import com.valteto.merchant.models.ActivityModelItem;
import com.valteto.merchant.models.BaseModel;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.OutletItem;
import com.valteto.merchant.models.ResponseModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.gms_bill_payment.TableModel;
import com.valteto.merchant.models.gms_bill_payment.TableResponseModel;
import com.valteto.merchant.models.gms_profiile_booking.OutletWiseData;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.ApiManagerWL;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.valteto.merchant.utilities.CustomTimePickerDialog2;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in these fields. changesAllList refills the lists, and the getSelected
 * helpers read them back when addtoInhouse builds the request.
 */
public class AddtoInHouseFromTAble extends BaseActivity {

    TextView toolbar_title;
    ImageView back;
    TextView cover, add_table, date_txt, start_tym, select_channel, select_server, select_services, select_outlet, ocupancy_tym, add_activity;
    EditText customer_phone_number_text, comment_text;
    LinearLayout rest_layout;
    ImageView plus_btn, minus_btn;
    /**
     * Once changesAllList has run, each of these three lists holds a placeholder at index 0, so a
     * size above one means real entries exist.
     */
    List<CityList> itemsChanel = new ArrayList<>();
    List<CityList> itemsServer = new ArrayList<>();
    List<CityList> itemsServices = new ArrayList<>();
    /**
     * Copied from the merchant's outlet details in onCreate. The cheecked flag on each item marks
     * the current outlet, and getSelectedoutlet reads that flag back.
     */
    List<OutletItem> outletList = new ArrayList<>();
    TextView goBtn;
    String tommowdate;
    String startDate, endDate, endDate2;
    UserLogin merchantDetails;
    /**
     * Occupancy in hours. changeTym moves it in 0.5 steps and getSelectedList recomputes it from
     * service rendering times; it is sent as whole minutes, so 1.5 becomes "90".
     */
    Double selectedTym = 0.5;
    /**
     * Starts as the "outlet" intent extra and is replaced by getSelectedoutlet. Both remote loads
     * and the final request use it.
     */
    String outletId = "";
    public CheckUserRes allData = new CheckUserRes();
    /**
     * todayString stays empty until getCurntTym parses the outlet time; selectedSection is filled
     * by getSelectedTableid just before the request is sent.
     */
    String todayString = "", selectedSection = "";
    String selectedstartDate = "", selectedStartTym = "", selectedEndTym = "";

    /**
     * Tables picked on TableAddEditActivity. Their ids are joined for the request, and the first
     * entry's section_id becomes the section.
     */
    ArrayList<TableResponseModel> result = new ArrayList<>();
    TableModel mainModel = new TableModel();
    TableAdapter adpater;
    RecyclerView recyclerView_table;
    /**
     * Shared by the table and activity launchers, so it is true only for whichever child screen
     * opens first.
     */
    boolean isFst = true;
    public OutletWiseData outletWiseData = new OutletWiseData();
    ActivityAdapter activityAdapter;
    CountryCodePicker countryCodePicker;

    /**
     * True only until the first outlet load succeeds, so the tables passed in with the intent
     * survive that load; later loads after an outlet change clear them.
     */
    boolean freshData = true;
    List<ActivityModelItem> activityModelItemsList = new ArrayList<>();
    RecyclerView recyclerView_activity;

    private SlideDateTimeListener startListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            date_txt.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
            // Kept in EditProfileNew.sdfSend format, while the label shows the App.getDataTHformat
            // rendering of the same string.
            selectedstartDate = EditProfileNew.sdfSend.format(date);
        }

        @Override
        public void onDateTimeCancel() {
        }

    };
    String timeStrF = "";
    /**
     * Holds device time until getCurntTym parses the outlet's time; if that parse fails, the
     * previous value is kept and still formatted.
     */
    Date mydate = new Date(System.currentTimeMillis());
    /**
     * Matches the "yyyy-MM-dd HH:mm:ss" shape expected in current_time. dateFormat and sdf split
     * that value into date and time.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_gms_new);
        // Views must be bound here before any listener or setText below touches them.
        mapAllViews();
        back = findViewById(R.id.back);
        // Read from stored JSON. onCreate relies on details, outletdetails, section and
        // internationpermission being present in it.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        allData = new Gson().fromJson(getIntent().getStringExtra("KEY_INPUT_USER_INFO"), CheckUserRes.class);
        comment_text = findViewById(R.id.comment_text);

        outletList.clear();
        outletList.addAll(merchantDetails.details.outletdetails);

        outletId = getIntent().getStringExtra("outlet");
        countryCodePicker = findViewById(R.id.contry_picker);
        // The merchant's country code is parsed as an integer dial code; getSelectedoutlet later
        // switches it to the chosen outlet's code.
        countryCodePicker.setCountryForPhoneCode(Integer.parseInt(merchantDetails.details.internationpermission.country_code));

        // Marks only items whose outlet_id equals the intent's outletId, so the popup opens with
        // the current outlet ticked.
        for (OutletItem outletItemNew : outletList) {
            if (outletItemNew.outlet_id.equals(outletId)) {
                outletItemNew.cheecked = true;
            } else {
                outletItemNew.cheecked = false;
            }
        }

        // Swallow the Enter key so the comment stays on one line
        comment_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        // Seeds sections from the merchant so the table and activity buttons work before the
        // outlet load returns; changesAllList replaces them.
        outletWiseData.section.addAll(merchantDetails.details.section);

        select_channel.setOnClickListener(view -> {
            popUpChannel();
        });

        select_server.setOnClickListener(view -> {
            if (itemsServer.size() > 1) {
                popUpServer();
            } else {
                showToast("No Service Providers available");
            }
        });

        // A view keeps one click listener, so this replaces the one set above: the channel popup
        // opens only when the list holds more than its placeholder.
        select_channel.setOnClickListener(view -> {
            if (itemsChanel.size() > 1) {
                popUpChannel();
            } else {
                showToast("No Channels available");
            }
        });

        // Only the "Merchant" type may switch outlets; other accounts see the field dimmed and
        // disabled.
        if (merchantDetails.details.type.equals("Merchant")) {
            select_outlet.setEnabled(true);
            select_outlet.setAlpha(1.0f);
        } else {
            select_outlet.setEnabled(false);
            select_outlet.setAlpha(0.5f);
        }

        // Also sets the matching item's cheecked flag, and shows an empty label when no outlet id
        // matches.
        select_outlet.setText(getDefaultOutlet(outletId));
        select_outlet.setOnClickListener(v -> {
            popUpoutlets();
        });

        select_services.setOnClickListener(view -> {
            if (itemsServices.size() > 1) {
                popUpServices();
            } else {
                showToast("No Services available");
            }
        });

        toolbar_title.setText("Add In-House");
        // Dimmed until getCurntTym fills both labels with the outlet's current date and time.
        date_txt.setAlpha(0.5f);
        start_tym.setAlpha(0.5f);

        back.setOnClickListener(view -> onBackPressed());

        plus_btn.setOnClickListener(view -> {
            changeTym(true);
        });

        minus_btn.setOnClickListener(view -> {
            changeTym(false);
        });

        goBtn.setOnClickListener(view -> {
            // The network check runs before any validation in addtoInhouse.
            if (!isDataOn()) {
                showApiFailure();
                return;
            }
            addtoInhouse();
        });

        date_txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePicker(startListener, "", "");

            }
        });

        start_tym.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStartTimePicker();
            }
        });

        add_table.setOnClickListener(view -> {
            // The child screen needs at least one section, either from the merchant seed or from
            // the outlet load.
            if (outletWiseData.section.size() == 0) {
                showToast("No Sections available");
                return;
            }
            Intent i = new Intent(this, TableAddEditActivity.class);
            // The current selection is sent only when non-empty, so the child screen can start
            // from it.
            mainModel.setResponses(result);
            if (result.size() > 0) {
                i.putExtra("selelcted", new Gson().toJson(mainModel));
            }
            i.putExtra("outletData", new Gson().toJson(outletWiseData));
            i.putExtra("isFst", isFst);
            // Called twice for the name and the id. Each call also sets outletId and the country
            // code picker from the ticked outlet.
            i.putExtra("outletSelect", getSelectedoutlet(outletList, false));
            i.putExtra("outletId", getSelectedoutlet(outletList, true));
            i.putExtra("type", "inHouse");
            // Request code 37 routes the returned tables to the first branch of onActivityResult.
            startActivityForResult(i, 37);
            isFst = false;
        });

        add_activity.setOnClickListener(view -> {
            if (outletWiseData.section.size() == 0) {
                showToast("No Sections available");
                return;
            }
            Intent i = new Intent(this, ActivityAddEditActivity.class);
            ActivityModel activityModel = new ActivityModel();
            // The chosen activities are wrapped in an ActivityModel so the child screen gets the
            // same JSON shape it returns.
            activityModel.data.activity_list.addAll(activityModelItemsList);
            if (activityModelItemsList.size() > 0) {
                i.putExtra("selelcted", new Gson().toJson(activityModel));
            }
            i.putExtra("isFst", isFst);
            i.putExtra("outletSelect", getSelectedoutlet(outletList, false));
            i.putExtra("outletId", getSelectedoutlet(outletList, true));
            i.putExtra("type", "inHouse");
            // Request code 38 routes the returned activities to the second branch of
            // onActivityResult.
            startActivityForResult(i, 38);
            isFst = false;
        });

        try {
            // Tables chosen before this screen opened arrive in the "result" extra. Any exception
            // while reading or showing them is swallowed.
            mainModel = new Gson().fromJson(getIntent().getStringExtra("result"), TableModel.class);
            result.clear();
            result = mainModel.getResponses();
            recyclerView_table.setLayoutManager(new LinearLayoutManager(this));
            adpater = new TableAdapter(this, result);
            recyclerView_table.setAdapter(adpater);
        } catch (Exception e) {
        }
        // Both loads use outletId, which must be set from the intent first.
        changesAllList();
        getCurntTym();
    }

    /**
     * The dialog opens at the device's current hour and minute, not the outlet time from
     * getCurntTym.
     */
    public void showStartTimePicker() {
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        TimePickerDialog.OnTimeSetListener timePickerListener =
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        String text = getFormatedTime(hourOfDay + ":" + minute + ":" + "00");
                        start_tym.setText(text);
                        // Only the minute is zero-padded, so 9:05 is stored as "9:05:00" while the
                        // hour stays unpadded.
                        String temp = String.valueOf(minute);
                        if (temp.length() == 1) {
                            temp = "0" + temp;
                        }
                        selectedStartTym = hourOfDay + ":" + temp + ":" + "00";
                    }
                };

        // Create Time Picker Dialog
        TimePickerDialog timePickerDialog = new CustomTimePickerDialog2(this, timePickerListener, hour, minute, false);
        timePickerDialog.setTitle("Choose Start Time:");
        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        timePickerDialog.show();
    }


    /**
     * The minimum and initial date both come from todayString. If it cannot be parsed, the catch
     * returns without showing the picker.
     */
    public void showDatePicker(SlideDateTimeListener listener, String maxTym, String minTym) {
        try {
            Calendar dater = Calendar.getInstance();
            SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
            SlideDateTimePicker.Builder slideDateTimePickerBuilder = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listener)
                    .setMinDate(mFormat.parse(todayString))
                    .setInitialDate(mFormat.parse(todayString))
                    .setIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary));
            dater.add(Calendar.YEAR, -99);
            slideDateTimePickerBuilder.build()
                    .show();
        } catch (ParseException e) {

        }
    }

    /**
     * Picking a provider clears the services label and rebuilds itemsServices, so services chosen
     * earlier are dropped.
     */
    private void popUpServer() {
        PopupList<CityList> popup = new PopupList<>(this);
        popup.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> selectedList) {
                select_server.setText(getSelectedServer(selectedList, false));
                select_services.setText("");
                itemsServices.clear();
                for (CityList tagcheked : selectedList) {
                    if (tagcheked.selected) {
                        // The placeholder, or a provider whose custom_services is "0", offers
                        // every service; passing "0" tells setSrvicesList not to filter.
                        if (tagcheked.name.equalsIgnoreCase("Serviced by")) {
                            String[] sevicesId = {"0"};
                            setSrvicesList(sevicesId);
                        } else if (tagcheked.custom_services.equals("0")) {
                            String[] sevicesId = {"0"};
                            setSrvicesList(sevicesId);
                        } else {
                            // services_id is a comma list, for example "3,7", which limits the
                            // services to those ids. Each selected entry rebuilds the list, so the
                            // last one wins.
                            String[] sevicesId = tagcheked.services_id.split(",");
                            setSrvicesList(sevicesId);
                        }
                    }
                }
            }
        };

        // isChecked and itemTitle name the item fields PopupList reads for the tick state and the
        // label.
        popup.isChecked = "selected";
        popup.itemTitle = "name";

        popup.showMyPopup(itemsServer, false, "Select Service Provider:");
    }

    private void popUpChannel() {
        PopupList<CityList> popup = new PopupList<>(this);
        popup.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> selectedList) {
                select_channel.setText(getSelectedTag(selectedList, false));
            }
        };
        popup.isChecked = "selected";
        popup.itemTitle = "name";
        popup.showMyPopup(itemsChanel, false, "Select Channel:");
    }

    private void popUpoutlets() {
        if (outletList.size() < 1) return;
        PopupList<OutletItem> popup = new PopupList<>(this);
        popup.listener = new PopupList.PopupListDone<OutletItem>() {
            @Override
            public void resultList(List<OutletItem> selectedList) {
                // getSelectedoutlet runs first and updates outletId, so the two reloads below
                // fetch data for the newly picked outlet.
                select_outlet.setText(getSelectedoutlet(selectedList, false));
                changesAllList();
                getCurntTym();
            }
        };

        popup.isChecked = "cheecked";
        popup.itemTitle = "outlet_name";
        popup.showMyPopup(outletList, false, "Select Outlet:");
    }

    /**
     * Loads the services, providers, sections and channels for outletId, and resets the screen's
     * choices to match that outlet.
     */
    private void changesAllList() {
        showDialog(this);
        new ApiManager().service
                .feedbackResponseOtletWisedata(merchantDetails.details.merchantID, outletId)
                .enqueue(new Callback<OutletWiseData>() {
                    @Override
                    public void onResponse(Call<OutletWiseData> call, Response<OutletWiseData> response) {
                        if (response.isSuccessful()) {
                            if (response.body().error) {
                                showMyError();
                                hideDialog();
                            } else {
                                // The "All" entry with id 0 sits at index 0; getSelectedList
                                // starts at index 1 to skip it.
                                CityList l = new CityList();
                                l.id = 0;
                                l.name = "All";

                                itemsServices.clear();
                                itemsServices.add(l);
                                itemsServices.addAll(response.body().services);
                                // The merchant's services are replaced too, because setSrvicesList
                                // filters from that list when a provider is picked.
                                merchantDetails.details.services.clear();
                                merchantDetails.details.services.addAll(response.body().services);


                                // The "Serviced by" placeholder lets the user clear the provider;
                                // getSelectedServer maps it to an empty id.
                                CityList l2 = new CityList();
                                l2.name = "Serviced by";
                                l2.selected = false;

                                itemsServer.clear();
                                itemsServer.add(l2);
                                itemsServer.addAll(response.body().server);

                                // Sections are replaced, not merged with the merchant seed from
                                // onCreate.
                                outletWiseData.section.clear();
                                outletWiseData.section.addAll(response.body().section);

                                CityList l1 = new CityList();
                                l1.name = "Select Channel";
                                l1.selected = false;
                                itemsChanel.clear();
                                itemsChanel.add(l1);
                                itemsChanel.addAll(response.body().tag);

                                select_channel.setText("");
                                select_services.setText("");
                                select_server.setText("");

                                select_channel.setHint("Select Channel");
                                select_services.setHint("Select Service(s)");
                                select_server.setHint("Select Service Provider");
                                // The first load keeps the intent's tables; any later load clears
                                // them together with the section they implied.
                                if (!freshData) {
                                    result.clear();
                                    selectedSection = "";
                                    adpater = new TableAdapter(AddtoInHouseFromTAble.this, result);
                                    recyclerView_table.setAdapter(adpater);
                                }
                                // Activities are cleared on every successful load, including the
                                // first.
                                activityModelItemsList.clear();
                                recyclerView_activity.setLayoutManager(new LinearLayoutManager(AddtoInHouseFromTAble.this));
                                activityAdapter = new ActivityAdapter(AddtoInHouseFromTAble.this, activityModelItemsList);
                                recyclerView_activity.setAdapter(activityAdapter);

                                freshData = false;
                                hideDialog();
                            }
                        } else {
                            showApiFailure();
                            hideDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<OutletWiseData> call, Throwable t) {
                        t.printStackTrace();
                        showApiFailure();
                        hideDialog();
                    }
                });
    }

    private void popUpServices() {
        PopupList<CityList> popup = new PopupList<>(this);
        popup.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> selectedList) {
                // Passing true also recomputes selectedTym from the chosen services' rendering
                // times.
                select_services.setText(getSelectedList(selectedList, true));
            }
        };

        popup.isChecked = "selected";
        popup.itemTitle = "name";
        popup.isRestrict = "yes";
        popup.showMyPopup(itemsServices, true, "Select Service(s):");
    }

    @Override
    public void mapAllViews() {
        super.mapAllViews();
        rest_layout = findViewById(R.id.rest_layout);
        toolbar_title = findViewById(R.id.toolbar_title);
        customer_phone_number_text = findViewById(R.id.customer_phone_number_text);
        date_txt = findViewById(R.id.date);
        select_server = findViewById(R.id.select_server);
        select_services = findViewById(R.id.select_services);
        select_channel = findViewById(R.id.select_channel);
        minus_btn = findViewById(R.id.minus_btn);
        goBtn = findViewById(R.id.okay);
        select_outlet = findViewById(R.id.select_outlet);
        plus_btn = findViewById(R.id.plus_btn);
        ocupancy_tym = findViewById(R.id.ocupancy_tym);
        start_tym = findViewById(R.id.start_tym);
        cover = findViewById(R.id.cover);
        add_table = findViewById(R.id.add_table);
        add_activity = findViewById(R.id.add_activity);
        recyclerView_activity = findViewById(R.id.recyclerView_activity);
        recyclerView_table = findViewById(R.id.recyclerView_table);
    }

    /**
     * Returns the first selected channel's name or id. The "Select Channel" placeholder, or no
     * selection, gives "".
     */
    private String getSelectedTag(List<CityList> list, boolean ifRequiredIds) {
        for (CityList tagcheked : list) {
            if (tagcheked.selected) {
                if (tagcheked.name.equalsIgnoreCase("Select Channel")) {
                    return "";
                }
                if (ifRequiredIds) {
                    return String.valueOf(tagcheked.id);
                }
                return tagcheked.name;
            }
        }
        return "";
    }


    /**
     * Returns the first outlet whose id matches and ticks it without unticking others. No match
     * gives "".
     */
    private String getDefaultOutlet(String id) {
        for (int i = 0; i < outletList.size(); i++) {
            if (outletList.get(i).outlet_id.equals(id)) {
                outletList.get(i).cheecked = true;
                return outletList.get(i).outlet_name;
            }
        }
        return "";
    }

    /**
     * Besides returning the first ticked outlet's name or id, it sets outletId and the country
     * code picker from that outlet.
     */
    private String getSelectedoutlet(List<OutletItem> list, boolean ifRequiredIds) {
        for (OutletItem tagcheked : list) {
            if (tagcheked.cheecked) {
                outletId = tagcheked.outlet_id;
                countryCodePicker.setCountryForPhoneCode(Integer.parseInt(tagcheked.country_code));
                if (ifRequiredIds) {
                    return tagcheked.outlet_id;

                }
                return tagcheked.outlet_name;

            }
        }
        return "";
    }

    /**
     * Returns the first selected provider's name or id, and "" for the "Serviced by" placeholder
     * or no selection.
     */
    private String getSelectedServer(List<CityList> list, boolean ifRequiredIds) {
        for (CityList tagcheked : list) {
            if (tagcheked.selected) {
                if (tagcheked.name.equalsIgnoreCase("Serviced by")) {
                    return "";
                }
                if (ifRequiredIds) {

                    return String.valueOf(tagcheked.id);
                }
                return tagcheked.name;

            }
        }
        return "";
    }

    /**
     * Joins the names of selected entries and sums their rendering_time minutes. Index 0, the
     * "All" entry, is never counted.
     */
    public String getSelectedList(List<CityList> myData, boolean calculatetym) {
        String selectedData = "";
        Double tym = 0.0;
        // Example: selected services of 30 and 45 minutes give "A, B" and 75 minutes, which
        // becomes 1.25 hours below.
        for (int i = 1; i < myData.size(); i++) {
            if (myData.get(i).selected) {
                if (selectedData.equals("")) {
                    selectedData = myData.get(i).name;
                    tym = Double.valueOf(myData.get(i).rendering_time);
                } else {
                    selectedData = selectedData + ", " + myData.get(i).name;
                    tym = tym + (Double.valueOf(myData.get(i).rendering_time));
                }
            }
        }

        // With no selection the sum is 0.0, so the label shows "0.0 Hours". changeTym may then
        // step from any value, such as 1.25 to 1.75.
        if (calculatetym) {
            selectedTym = tym / 60;
            ocupancy_tym.setText(selectedTym + " Hours");
        }
        return selectedData;
    }


    public void changeTym(boolean plus) {
        if (plus) {
            selectedTym += 0.5;
        } else {
            // The minus step stops at 0.5: from 1.0 one press gives 0.5, and the next press leaves
            // it there.
            if (selectedTym > 0.5) {
                selectedTym -= 0.5;
            }
        }
        ocupancy_tym.setText(selectedTym + " Hours");
    }

    public void addtoInhouse() {
        // The length check runs only for a non-empty number with dial code "91": it needs exactly
        // 10 characters after trimming. An empty number is allowed through.
        if (!customer_phone_number_text.getText().toString().trim().equals("")) {
            if (countryCodePicker.getSelectedCountryCode().equals("91")) {
                if (customer_phone_number_text.getText().toString().trim().length() != 10) {
                    showToast("Enter vaild mobile no");
                    return;
                }
            }
        }
        showDialog(this);
        // Must run before the call is built, because it also sets selectedSection, which is passed
        // below.
        String selelcted = getSelectedTableid();
        new ApiManager().service.addInhouseApiGmsFromtable(merchantDetails.details.merchantID,
                merchantDetails.details.email,
                customer_phone_number_text.getText().toString().trim(),
                "2",
                "android",
                outletId,
                "",
                comment_text.getText().toString(),  //comment
                cover.getText().toString().trim(),//count person
                getSelectedServices(itemsServices, true),//services
                getSelectedTag(itemsChanel, true),// tag
                getSelectedServer(itemsServer, true),//server
                selectedSection,//section
                String.valueOf(Math.round(selectedTym * 60)),
                selelcted,//table id
                0,
                "1",
                merchantDetails.details.type,
                getList2StrActivityID(activityModelItemsList),
                countryCodePicker.getSelectedCountryCode()
        ).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        showToast(response.body().msg);
                        // On success the screen closes and GmsSystem opens on tab 0; a server
                        // error only shows its message and keeps the form.
                        finish();
                        Intent intent = new Intent(AddtoInHouseFromTAble.this, GmsSystem.class);
                        intent.putExtra("tab", 0);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    } else {
                        showToast(response.body().msg);
                    }
                } else {
                    showApiFailure();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    /**
     * Rebuilds itemsServices as "All" plus the services whose ids are listed, or all of them when
     * the first id is "0".
     */
    public void setSrvicesList(String[] sevicesNewFav) {
        List<CityList> serviceses = new ArrayList<>();
        serviceses.clear();
        itemsServices.clear();
        serviceses.addAll(merchantDetails.details.services);
        CityList l = new CityList();
        l.id = 0;
        l.name = "All";
        // With no merchant services, the list is left empty after the clear above, without even
        // the "All" entry.
        if (serviceses.size() == 0)
            return;
        itemsServices.add(l);
        if (sevicesNewFav[0].equals("0")) {
            itemsServices.addAll(serviceses);
        } else {
            // Order follows the id list, and an id listed twice adds its service twice. For
            // example, {"7","3"} over services 3, 5 and 7 gives All, 7, 3.
            for (int i = 0; i < sevicesNewFav.length; i++) {
                for (int j = 0; j < serviceses.size(); j++) {
                    if (sevicesNewFav[i].equals(String.valueOf(serviceses.get(j).id))) {
                        itemsServices.add(serviceses.get(j));
                    }
                }
            }
        }
        // Every entry, including "All", starts unticked in the next services popup.
        for (CityList tagcheked : itemsServices) {
            tagcheked.selected = false;
        }
    }

    /**
     * Joins table ids with commas, for example "12,15". The section comes from the first table
     * only, and an empty list leaves selectedSection unchanged.
     */
    public String getSelectedTableid() {
        String selectedTableSection = "";
        if (result.size() > 0) {
            selectedSection = result.get(0).section_id;
            for (TableResponseModel responseModel : result) {

                if (selectedTableSection.equals(""))
                    selectedTableSection = responseModel.table_id;
                else
                    selectedTableSection = selectedTableSection + "," + responseModel.table_id;
            }
        }
        return selectedTableSection;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 37) {
            try {
                // When the child screen returns no data, reading the extra throws before the
                // clear, so the existing tables stay shown.
                mainModel = new Gson().fromJson(data.getStringExtra("result"), TableModel.class);
                result.clear();
                result = mainModel.getResponses();
                recyclerView_table.setLayoutManager(new LinearLayoutManager(this));
                adpater = new TableAdapter(this, result);
                recyclerView_table.setAdapter(adpater);
            } catch (Exception e) {

            }
        }

        if (requestCode == 38) {
            try {
                ActivityModel bean = new ActivityModel();

                // The list is read from the "model" extra. A null result throws before the clear
                // below, which keeps the existing activities.
                bean = new Gson().fromJson(data.getStringExtra("model"), ActivityModel.class);
                activityModelItemsList.clear();
                activityModelItemsList.addAll(bean.data.activity_list);

                recyclerView_activity.setLayoutManager(new LinearLayoutManager(this));
                activityAdapter = new ActivityAdapter(this, activityModelItemsList);
                recyclerView_activity.setAdapter(activityAdapter);

            } catch (Exception e) {

            }
        }
    }
    /**
     * Fetches the outlet's current time. It sets todayString, the date picker's lower bound, and
     * the default date and time labels.
     */
    private void getCurntTym() {
        showDialog(this);
        new ApiManagerWL().service.getCurrentOutletTime(merchantDetails.details.merchantID, outletId).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (response.body().error) {
                        showToast(response.body().message);
                        // A server error or a failed request leaves the screen, since the form
                        // cannot start without the outlet's date.
                        onBackPressed();
                    } else {
                        timeStrF = response.body().data.current_time;
                        try {
                            // Parses current_time with sdf1. On failure the message is shown and
                            // the code below formats whatever mydate already holds.
                            mydate = sdf1.parse(timeStrF);
                            startDate = dateFormat.format(mydate);
                        } catch (ParseException e) {
                            showToast(e.getMessage());
                            e.printStackTrace();
                        }
                        todayString = dateFormat.format(mydate);
                        // The default date is today at the outlet, until the user picks another
                        // date through startListener.
                        selectedstartDate = todayString;
                        String calTm = sdf.format(mydate);
                        date_txt.setText(App.getDataTHformat(todayString));
                        start_tym.setText(App.getAMPM(calTm));
                    }
                } else {
                    showMyError();
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                showApiFailure();
                hideDialog();
                onBackPressed();
            }
        });
    }


}
