/*
 * Edits one GmSItem passed in as JSON and sends the changes through ApiManager.updateGms. The
 * channel, server and services pickers are filled from the logged-in merchant's stored details
 * when the item belongs to the merchant's own outlet. Otherwise they are filled from an
 * outlet-wise fetch. In both cases enterPreSelectedData runs only after those lists exist, because
 * it marks entries inside them. Selection lives in each CityList's selected flag, with a
 * placeholder at index 0 of every list. Tables and activities are picked in child screens (request
 * codes 37 and 38) and held in result and activityModelItemsList, which updateInfo reads when
 * building the request.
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
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.GmSItem;
import com.valteto.merchant.models.ResponseModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.gms_bill_payment.TableModel;
import com.valteto.merchant.models.gms_bill_payment.TableResponseModel;
import com.valteto.merchant.models.gms_profiile_booking.OutletWiseData;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.valteto.merchant.utilities.CustomTimePickerDialog2;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GmsEdit extends BaseActivity {

    TextView toolbar_title, date, select_server, select_services, select_channel, ocupancy_tym, start_tym, select_outlet;
    ImageView plus_btn, minus_btn, back;
    EditText customer_phone_number_text, comment_text;
    TextView goBtn, add_activity;
    TextView cover;
    UserLogin merchantDetails;
    RecyclerView recyclerView_table, recyclerView_activity;
    TextView add_table;
    TableAdapter adpater;
    ActivityAdapter activityAdapter;
    LinearLayout rest_layout;
    /**
     * Channel choices; index 0 is the "Select Channel" placeholder, and choosing it means no
     * channel is sent.
     */
    List<CityList> itemsChanel = new ArrayList<>();
    /**
     * Server choices; index 0 is the "Serviced by" placeholder, which getSelectedServer and
     * getSelectedServerItem treat as no server.
     */
    List<CityList> itemsServer = new ArrayList<>();
    /**
     * Service choices; index 0 is the "All" entry, so getSelectedList starts counting from index
     * 1.
     */
    List<CityList> itemsServices = new ArrayList<>();
    GmSItem itemGms = new GmSItem();
    /**
     * Occupancy in hours, shown as e.g. "1.5 Hours" and sent as whole minutes; stepped in 0.5
     * increments by changeTym.
     */
    Double selectedTym = 0.5;

    /**
     * Start date in yyyy-MM-dd as sent to the server and used as the picker's initial date.
     */
    String selectedstartDate = "";
    /**
     * Start time as "H:mm:ss" (hour unpadded, minutes padded), sent as-is and parsed back by
     * showStartTimePicker.
     */
    String selectedStartTym = "";
    String startDate;
    String endDate;
    String endDate2;

    String tommowdate;
    String todayString = "";
    /**
     * Section id sent with the update; it is set only as a side effect of getSelectedTableid.
     */
    String selectedSection = "";
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    /**
     * Tables chosen for the item; rebuilt from the item in enterPreSelectedData and replaced by
     * the table screen's result.
     */
    ArrayList<TableResponseModel> result = new ArrayList<>();
    public OutletWiseData outletWiseData = new OutletWiseData();
    TableModel mainModel = new TableModel();

    /**
     * Sent to both child screens and cleared after the first launch of either one, so only the
     * very first child screen opened sees true.
     */
    boolean isFst = true;
    List<ActivityModelItem> activityModelItemsList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        mapAllViews();
        add_table = findViewById(R.id.add_table);
        recyclerView_table = findViewById(R.id.recyclerView_table);
        back = findViewById(R.id.back);
        select_outlet = findViewById(R.id.select_outlet);
        // Merchant profile stored at login; its details supply outlet id, sections, tags, servers
        // and services.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        comment_text = findViewById(R.id.comment_text);
        itemGms = new Gson().fromJson(getIntent().getStringExtra("model"), GmSItem.class);
        // Same outlet: the picker lists can be built synchronously from the stored profile;
        // otherwise changesAllList loads them asynchronously and repeats the isEdit branch itself.
        if (merchantDetails.details.outletId.equals(itemGms.outletId)) {
            outletWiseData.section = merchantDetails.details.section;
            CityList cityListTag = new CityList();
            cityListTag.name = "Select Channel";
            // Placeholders start selected here, so with no booking data the first selected item is
            // the placeholder and the getters return "".
            cityListTag.selected = true;
            itemsChanel.add(cityListTag);
            itemsChanel.addAll(merchantDetails.details.tag);
            CityList cityList = new CityList();
            cityList.name = "Serviced by";
            cityList.selected = true;
            itemsServer.add(cityList);
            itemsServer.addAll(merchantDetails.details.server);
            CityList cityListAll = new CityList();
            cityListAll.id = 0;
            cityListAll.name = "All";
            itemsServices.add(cityListAll);
            itemsServices.addAll(merchantDetails.details.services);

            // Prefilling must follow the list setup above, because enterPreSelectedData flips
            // selected flags on entries of these lists.
            if (getIntent().getBooleanExtra("isEdit", false)) {
                rest_layout.setVisibility(View.VISIBLE);
                enterPreSelectedData();
            } else {
                rest_layout.setVisibility(View.GONE);
            }
        } else {
            changesAllList();
        }

        add_table.setOnClickListener(view -> {

            // Both child screens need at least one section to choose from, so the button stops
            // here when the list is empty.
            if (outletWiseData.section.size() == 0) {
                showToast("No Sections available");
                return;
            }

            String type = "";
            if (getIntent().hasExtra("vType")) {
                if (getIntent().getStringExtra("vType").equals("inHouse")) {
                    type = "inHouse";
                }
            }


            Intent intent = new Intent(GmsEdit.this, TableAddEditActivity.class);
            // The current tables are wrapped in mainModel and passed only when non-empty, so the
            // table screen starts blank on a first add.
            mainModel.setResponses(result);
            if (result.size() > 0) {
                intent.putExtra("selelcted", new Gson().toJson(mainModel));
            }
            intent.putExtra("isFst", isFst);
            intent.putExtra("outletData", new Gson().toJson(outletWiseData));
            intent.putExtra("outletSelect", itemGms.outletname);
            intent.putExtra("outletId", itemGms.outletId);
            intent.putExtra("type", type);
            // Result arrives in onActivityResult under code 37.
            startActivityForResult(intent, 37);
            isFst = false;
        });

        select_outlet.setText(itemGms.outletname);
        select_channel.setOnClickListener(view -> {
            // Size 1 means only the placeholder is present, which also holds while changesAllList
            // has not yet answered.
            if (itemsChanel.size() > 1) {
                popUpChannel();
            } else {
                showToast("No Channel available");
            }
        });
        select_server.setOnClickListener(view -> {
            if (itemsServer.size() > 1) {
                popUpServer();
            } else {
                showToast("No Service Providers available");
            }
        });
        select_services.setOnClickListener(view -> {
            if (itemsServices.size() > 1) {
                popUpServices();
            } else {
                showToast("No Services available");
            }
        });
        toolbar_title.setText(getIntent().getStringExtra("titel"));
        // Only titles containing "Booking" enable the date and time controls; for other titles
        // they are just dimmed to half opacity.
        if (getIntent().getStringExtra("titel").contains("Booking")) {
            date.setEnabled(true);
            start_tym.setEnabled(true);
            date.setAlpha(1);
            start_tym.setAlpha(1);
        } else {
            date.setAlpha(0.5f);
            start_tym.setAlpha(0.5f);
        }

        back.setOnClickListener(view -> GmsEdit.this.onBackPressed());
        plus_btn.setOnClickListener(view -> changeTym(true));
        minus_btn.setOnClickListener(view -> changeTym(false));
        goBtn.setOnClickListener(view -> updateInfo());
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(startListener, selectedstartDate, "");
            }
        });
        start_tym.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStartTimePicker();
            }
        });

        comment_text.setOnKeyListener(new View.OnKeyListener() {
            // Consumes every Enter key event (down and up) so it never reaches the comment field.
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        add_activity.setOnClickListener(view -> {
            if (outletWiseData.section.size() == 0) {
                showToast("No Sections available");
                return;
            }

            Intent intent = new Intent(GmsEdit.this, ActivityAddEditActivity.class);
            ActivityModel activityModel = new ActivityModel();
            // Same hand-off as the table button but wrapped in an ActivityModel; the result
            // returns under code 38 with the "model" extra.
            activityModel.data.activity_list.addAll(activityModelItemsList);
            if (activityModelItemsList.size() > 0) {
                intent.putExtra("selelcted", new Gson().toJson(activityModel));
            }
            intent.putExtra("isFst", isFst);
            intent.putExtra("outletData", new Gson().toJson(outletWiseData));
            intent.putExtra("outletSelect", itemGms.outletname);
            intent.putExtra("outletId", itemGms.outletId);
            // The child screen is told it is a booking by the same title check that enables date
            // and time.
            if (getIntent().getStringExtra("titel").contains("Booking")) {
                intent.putExtra("type", "booking");
            } else {
                intent.putExtra("type", "");
            }
            startActivityForResult(intent, 38);
            isFst = false;
        });
    }

    /**
     * Opens the date picker with todayString as the earliest date and the given yyyy-MM-dd string
     * as the initial date; the chosen date goes to the listener. If either string fails to parse,
     * the catch returns quietly and no dialog is shown.
     */
    public void showDatePicker(SlideDateTimeListener listener, String date, String type) {
        try {
            final Calendar myCalendar = Calendar.getInstance();
            SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
            SlideDateTimePicker dialog = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listener)
                    .setMinDate(formatDate.parse(todayString))
                    .setInitialDate(formatDate.parse(date))
                    .setIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .build();

            myCalendar.add(Calendar.YEAR, -99);

            dialog.show();
        } catch (ParseException e) {

        }
    }

    /**
     * Opens a 12-hour time picker seeded from selectedStartTym, or from the current time when
     * nothing is stored yet. The chosen time updates both the label and selectedStartTym.
     */
    public void showStartTimePicker() {

        final Calendar cal = Calendar.getInstance();
        int hour = 0;
        int min = 0;
        if (selectedStartTym.equals("")) {
            hour = cal.get(Calendar.HOUR_OF_DAY);
            min = cal.get(Calendar.MINUTE);
        } else {
            // Expects at least "H:mm"; only the first two fields are read, so a stored "14:30:00"
            // seeds 14 and 30.
            String[] elements = selectedStartTym.split(":");
            hour = Integer.parseInt(elements[0]);
            min = Integer.parseInt(elements[1]);
        }

        TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                start_tym.setText(BaseActivity.getFormatedTime(hourOfDay + ":" + minute + ":00"));
                // Only the minutes are zero-padded: picking 9:05 stores "9:05:00", not "09:05:00".
                String min = String.valueOf(minute);
                if (min.length() == 1)
                    min = "0" + min;
                selectedStartTym = hourOfDay + ":" + min + ":00";
            }
        };
        CustomTimePickerDialog2   _timePickerDialog = new CustomTimePickerDialog2(this, mTimeSetListener,
                hour, min, false);
        _timePickerDialog.setTitle("Choose Start Time:");
        _timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        _timePickerDialog.show();

    }

    /**
     * Copies the item's stored values into the form and the picker lists. It locks the phone
     * field, converts occupancy minutes to hours and marks the stored channel, server and services
     * as selected. It also rebuilds the table list and the activity list. Called only in edit
     * mode, and only after itemsChanel, itemsServer and itemsServices are filled.
     */
    private void enterPreSelectedData() {
        customer_phone_number_text.setEnabled(false);
        customer_phone_number_text.setText(itemGms.mobile);
        comment_text.setText(itemGms.comments);
        cover.setText(itemGms.cover);
        try {
            // Occupancy is stored in minutes; "90" becomes 1.5 hours. Any parse failure, including
            // a missing value, falls back to 0.5.
            selectedTym = Double.parseDouble(itemGms.occupancy_time) / 60;
        } catch (Exception ex) {
            selectedTym = 0.5;
        }
        ocupancy_tym.setText(selectedTym + " Hours");

        date.setText(App.getDataTHformat(itemGms.start_date));
        Date todayDate = new Date(System.currentTimeMillis());
        // todayString becomes the date picker's minimum, so past dates cannot be picked after
        // prefill.
        todayString = dateFormat.format(todayDate);
        selectedstartDate = itemGms.start_date;
        sdf.format(todayDate);
        start_tym.setText(App.getAMPM(itemGms.start_time));
        selectedStartTym = itemGms.start_time;


        List<CityList> channel = new ArrayList<>();
        List<CityList> server = new ArrayList<>();
        List<CityList> service = new ArrayList<>();
        channel.addAll(itemGms.channel);
        server.addAll(itemGms.server);
        service.addAll(itemGms.service);
        activityModelItemsList.addAll(itemGms.activity);
        if (activityModelItemsList.size() > 0) {
            recyclerView_activity.setLayoutManager(new LinearLayoutManager(this));
            activityAdapter = new ActivityAdapter(this, activityModelItemsList);
            recyclerView_activity.setAdapter(activityAdapter);
        }
        if (channel.size() > 0) {
            select_channel.setText(channel.get(0).name);
            // Clears the placeholder first so that, when the stored channel matches an entry, that
            // entry is the first selected one and getSelectedTag returns it. Only the first stored
            // channel is used.
            itemsChanel.get(0).selected = false;
            for (int i = 0; i < itemsChanel.size(); i++) {
                if (channel.get(0).id == itemsChanel.get(i).id) {
                    itemsChanel.get(i).selected = true;
                    break;
                }
            }
        }

        if (server.size() > 0) {
            select_server.setText(server.get(0).name);
            // Same approach for the server; only its first entry counts, and the match is by id.
            itemsServer.get(0).selected = false;
            for (int i = 0; i < itemsServer.size(); i++) {
                if (server.get(0).id == itemsServer.get(i).id) {
                    itemsServer.get(i).selected = true;
                    break;
                }
            }
        }

        if (itemGms.table.size() > 0) {
            // Every table is tagged with the item's first section, since the stored item keeps one
            // section list for all its tables.
            for (CityList item : itemGms.table) {
                TableResponseModel responseModel = new TableResponseModel();
                responseModel.table_name = item.name;
                responseModel.selected = true;
                if (itemGms.section.size() > 0) {
                    responseModel.section_id = String.valueOf(itemGms.section.get(0).id);
                    responseModel.section_name = itemGms.section.get(0).name;
                }

                responseModel.outlet_id = itemGms.outletId;
                responseModel.table_id = String.valueOf(item.id);
                responseModel.table_capacity = item.capacity;
                result.add(responseModel);
            }
            recyclerView_table.setLayoutManager(new LinearLayoutManager(this));
            adpater = new TableAdapter(this, result);
            recyclerView_table.setAdapter(adpater);
        }


        // The service choices are narrowed to the selected server: custom_services "0" keeps all
        // merchant services, otherwise only the ids in its comma-separated services_id are kept,
        // in that order.
        if (getSelectedServerItem(itemsServer).custom_services.equals("0")) {
            setSrvicesList(new String[]{"0"});
        } else {
            setSrvicesList(getSelectedServerItem(itemsServer).services_id.split(","));
        }

        // setSrvicesList has just cleared every flag; here each service whose id appears in the
        // item's stored services is ticked.
        for (int i = 0; i < itemsServices.size(); i++) {
            for (int j = 0; j < service.size(); j++) {
                if (itemsServices.get(i).id == service.get(j).id) {
                    itemsServices.get(i).selected = true;
                }
            }

        }

        // The "All" entry is taken out so the following check looks only at real services.
        if (itemsServices.size() > 0) {
            itemsServices.remove(0);
        }

        CityList cityList = new CityList();
        cityList.name = "All";

        String strList = new Gson().toJson(itemsServices);
        // The JSON of the remaining services is searched for the text false. Three services all
        // ticked give no match, so "All" is ticked; one unticked service leaves it off. An empty
        // list also yields no match and ticks "All".
        if (!strList.contains("false")) {
            cityList.selected = true;
        } else {
            cityList.selected = false;
        }

        itemsServices.add(0, cityList);

        // isValue is false here so the occupancy read from the item is not overwritten by service
        // times.
        select_services.setText(getSelectedList(itemsServices, false));

    }

    /**
     * Single-choice server picker. On done it shows the chosen server and resets the service
     * choices to what that server offers. The placeholder, or custom_services "0", gives the full
     * merchant list. Otherwise it is the server's services_id list.
     */
    private void popUpServer() {
        PopupList popupList = new PopupList(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> cityLists) {
                select_server.setText(getSelectedServer(cityLists, false));
                // Services must be re-picked after a server change, because setSrvicesList
                // rebuilds the list with every flag cleared.
                select_services.setText("");
                itemsServices.clear();
                // Each setSrvicesList call clears the list again, so if more than one item came
                // back selected, the last one decides the service choices.
                for (CityList item : cityLists) {
                    if (item.selected) {
                        if (item.name.equalsIgnoreCase("Serviced by")) {
                            String[] result = {"0"};
                            setSrvicesList(result);
                            continue;
                        }
                        if (item.custom_services.equals("0")) {
                            String[] result = {"0"};
                            setSrvicesList(result);
                        } else {
                            String checkArray = item.services_id;
                            String[] result = checkArray.split(",");
                            setSrvicesList(result);
                        }

                    }
                }
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(itemsServer, false, "Select Service Provider:");
    }

    /**
     * Channel picker; the label gets the first selected name, or blank for the placeholder.
     */
    private void popUpChannel() {
        PopupList popupList = new PopupList(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> cityLists) {
                select_channel.setText(getSelectedTag(cityLists, false));
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(itemsChanel, false, "Select Channel:");
    }


    /**
     * Multi-choice service picker. Passing true to getSelectedList also recomputes occupancy from
     * the chosen services' rendering times.
     */
    private void popUpServices() {
        PopupList popupList = new PopupList(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> cityLists) {
                select_services.setText(getSelectedList(cityLists, true));
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.isRestrict = "yes";
        popupList.showMyPopup(itemsServices, true, "Select Service(s):");
    }


    @Override
    public void mapAllViews() {
        super.mapAllViews();
        rest_layout = findViewById(R.id.rest_layout);
        toolbar_title = findViewById(R.id.toolbar_title);
        customer_phone_number_text = findViewById(R.id.customer_phone_number_text);
        date = findViewById(R.id.date);
        select_server = findViewById(R.id.select_server);
        select_services = findViewById(R.id.select_services);
        select_channel = findViewById(R.id.select_channel);
        minus_btn = findViewById(R.id.minus_btn);
        add_activity = findViewById(R.id.add_activity);
        goBtn = findViewById(R.id.okay);
        plus_btn = findViewById(R.id.plus_btn);
        ocupancy_tym = findViewById(R.id.ocupancy_tym);
        recyclerView_activity = findViewById(R.id.recyclerView_activity);
        start_tym = findViewById(R.id.start_tym);
        cover = findViewById(R.id.cover);

    }


    /**
     * Returns the first selected channel, as its id when isID is true or else its name. Returns ""
     * for the placeholder or when nothing is selected.
     */
    private String getSelectedTag(List<CityList> cityLists, boolean isID) {
        for (CityList cityList : cityLists) {
            if (cityList.selected) {
                if (cityList.name.equalsIgnoreCase("Select Channel")) {
                    return "";
                } else if (isID) {
                    return String.valueOf(cityList.id);
                } else {
                    return cityList.name;
                }
            }
        }
        return "";
    }

    /**
     * Same rule as getSelectedTag, but against the "Serviced by" placeholder of the server list.
     */
    private String getSelectedServer(List<CityList> cityLists, boolean isID) {
        for (CityList cityList : cityLists) {
            if (cityList.selected) {
                if (cityList.name.equalsIgnoreCase("Serviced by")) {
                    return "";
                } else if (isID) {
                    return String.valueOf(cityList.id);
                } else {
                    return cityList.name;
                }
            }
        }
        return "";
    }


    /**
     * Returns the first selected server. Returns a fresh CityList when the placeholder is selected
     * or nothing is, so callers never get the placeholder itself.
     */
    private CityList getSelectedServerItem(List<CityList> cityLists) {
        for (CityList cityList : cityLists) {
            if (cityList.selected) {
                if (cityList.name.equalsIgnoreCase("Serviced by")) {
                    return new CityList();
                } else {
                    return cityList;
                }
            }
        }
        return new CityList();
    }

    /**
     * Joins the names of selected items from index 1 onward with commas, skipping the "All" entry.
     * With isValue true it also sums their rendering_time minutes and turns the total into hours.
     * Two services of 30 and 45 minutes give "A,B" and 75/60 = 1.25 Hours.
     */
    public String getSelectedList(List<CityList> list, boolean isValue) {
        String result = "";
        Double selectedTime = 0.0;
        for (int i = 1; i < list.size(); i++) {
            if (list.get(i).selected) {
                if (result.equals("")) {
                    result = list.get(i).name;
                    selectedTime = Double.valueOf(list.get(i).rendering_time);
                } else {
                    result += "," + list.get(i).name;
                    selectedTime = selectedTime + Double.valueOf(list.get(i).rendering_time);
                }
            }
        }
        if (isValue) {
            // With nothing selected the sum stays 0.0, so occupancy drops to 0.0 hours.
            selectedTym = selectedTime / 60;
            ocupancy_tym.setText(selectedTym + " Hours");
        }
        return result;
    }

    /**
     * Steps occupancy by half an hour. Decrement stops at 0.5: 1.0 goes to 0.5 and 0.5 stays. A
     * value below 0.5 that came from service times, such as 0.25, is left as is by minus, and plus
     * turns it into 0.75.
     */
    public void changeTym(boolean isIncrement) {
        if (isIncrement) {
            selectedTym = selectedTym + 0.5;
        } else {
            if (selectedTym > 0.5) {
                selectedTym = selectedTym - 0.5;
            }
        }
        ocupancy_tym.setText(selectedTym + " Hours");
    }


    /**
     * Sends the edited item to the server. Success with no error flag closes the screen. A success
     * carrying an error flag only shows the server's message and keeps the form open. A
     * non-success HTTP status shows an error and closes. A network failure closes without a
     * message.
     */
    public void updateInfo() {
        if (!isDataOn()) {
            showApiFailure();
            return;
        }
        showDialog(this);
        // Must run before the call is built: it sets selectedSection as a side effect, and
        // selectedSection is passed in the same request.
        String columnId = getSelectedTableid();
        final ApiManager manager = new ApiManager();
        // Hours go back to whole minutes here: 1.25 hours is sent as "75".
        Call<ResponseModel> call = manager.service.updateGms(itemGms.gms_id, cover.getText().toString(), comment_text.getText().toString(),
                getSelectedServices(itemsServices, true), getSelectedTag(itemsChanel, true), getSelectedServer(itemsServer, true),
                selectedSection, String.valueOf(Math.round(selectedTym * 60)),
                columnId, selectedstartDate, selectedStartTym, "", itemGms.outletId, getList2StrActivityID(activityModelItemsList));
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    ResponseModel model = response.body();
                    showToast(model.msg);
                    if (!model.error) {
                        GmsEdit.this.onBackPressed();
                    }

                } else {
                    showMyError();
                    onBackPressed();

                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                hideDialog();
                onBackPressed();

            }
        });
    }

    /**
     * Rebuilds itemsServices from the merchant's services with "All" in front. A first element of
     * "0" keeps every service. Otherwise the listed ids are kept in the order given, and a
     * repeated id adds the same entry again. Every flag is then cleared, including those on the
     * shared objects in merchantDetails.details.services, since those are added by reference.
     */
    public void setSrvicesList(String[] arrVal) {
        List<CityList> list = new ArrayList<>();
        list.clear();
        itemsServices.clear();
        list.addAll(merchantDetails.details.services);
        CityList cityList = new CityList();
        cityList.id = 0;
        cityList.name = "All";
        // With no merchant services at all, itemsServices is left empty, without even the "All"
        // entry.
        if (list.size() == 0) {
            return;
        }
        itemsServices.add(cityList);
        if (arrVal[0].equals("0")) {
            itemsServices.addAll(list);
        } else {
            for (int j = 0; j < arrVal.length; j++) {
                for (int i = 0; i < list.size(); i++) {
                    if (arrVal[j].equals(String.valueOf(list.get(i).id))) {
                        itemsServices.add(list.get(i));
                    }
                }
            }
        }


        for (CityList service : itemsServices) {
            service.selected = false;
        }

    }

    /**
     * Joins the chosen table ids with commas, e.g. ids 4 and 7 give "4,7". It also takes the
     * section id from the first table only. With no tables it returns "" and leaves
     * selectedSection unchanged.
     */
    public String getSelectedTableid() {
        if (result.size() > 0) {
            String tableId = "";
            selectedSection = result.get(0).section_id;
            for (TableResponseModel model : result) {
                if (tableId.equals("")) {
                    tableId = model.table_id;
                } else {
                    tableId += "," + model.table_id;
                }
            }
            return tableId;
        } else {
            return "";
        }
    }

    private SlideDateTimeListener startListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            // The date is formatted once in the send format and stored as such; the label shows it
            // converted for display.
            GmsEdit.this.date.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
            selectedstartDate = EditProfileNew.sdfSend.format(date);
        }

        @Override
        public void onDateTimeCancel() {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Table screen result. If data is null, the NullPointerException is caught before anything
        // changes, and the previous tables stay shown.
        if (requestCode == 37) {
            try {
                mainModel = new Gson().fromJson(data.getStringExtra("result"), TableModel.class);
                result.clear();
                // The field now points at the returned list object; the old list was emptied
                // first.
                result = mainModel.getResponses();
                recyclerView_table.setLayoutManager(new LinearLayoutManager(this));
                adpater = new TableAdapter(this, result);
                recyclerView_table.setAdapter(adpater);

            } catch (Exception ex) {
            }
        }

        // Activity screen result. The list object is kept and its contents replaced, which keeps
        // the reference used by updateInfo the same.
        if (requestCode == 38) {
            try {
                ActivityModel activityModel = new ActivityModel();
                activityModel = new Gson().fromJson(data.getStringExtra("model"), ActivityModel.class);
                activityModelItemsList.clear();
                activityModelItemsList.addAll(activityModel.data.activity_list);
                recyclerView_activity.setLayoutManager(new LinearLayoutManager(this));
                activityAdapter = new ActivityAdapter(this, activityModelItemsList);
                recyclerView_activity.setAdapter(activityAdapter);
            } catch (Exception ex) {
            }
        }

    }

    /**
     * Loads the item's outlet data when it is not the merchant's own outlet. It replaces the
     * services, servers, sections and channels with that outlet's values, clears the three labels,
     * then runs the same isEdit branch as onCreate. The loading dialog is hidden on every path.
     */
    private void changesAllList() {
        showDialog(this);
        final ApiManager manager = new ApiManager();
        Call<OutletWiseData> call = manager.service.feedbackResponseOtletWisedata(merchantDetails.details.merchantID, itemGms.outletId);
        call.enqueue(new Callback<OutletWiseData>() {
            @Override
            public void onResponse(Call<OutletWiseData> call, Response<OutletWiseData> response) {
                if (response.isSuccessful()) {
                    OutletWiseData model = response.body();
                    if (model.error) {
                        showMyError();
                        hideDialog();
                    } else {

                        CityList cityListAll = new CityList();
                        cityListAll.id = 0;
                        cityListAll.name = "All";
                        itemsServices.clear();
                        itemsServices.add(cityListAll);
                        itemsServices.addAll(model.services);
                        // The stored profile's services are overwritten in memory, so later
                        // setSrvicesList calls build from this outlet's services.
                        merchantDetails.details.services.clear();
                        merchantDetails.details.services.addAll(model.services);
                        CityList cityList = new CityList();
                        cityList.name = "Serviced by";
                        // Unlike the same-outlet branch, the placeholders start unselected here.
                        // enterPreSelectedData clears index 0 in any case.
                        cityList.selected = false;
                        itemsServer.clear();
                        itemsServer.add(cityList);
                        itemsServer.addAll(model.server);

                        outletWiseData.section.clear();
                        outletWiseData.section.addAll(model.section);

                        CityList cityListTag = new CityList();
                        cityListTag.name = "Select Channel";
                        cityListTag.selected = false;
                        itemsChanel.clear();
                        itemsChanel.add(cityListTag);
                        itemsChanel.addAll(model.tag);
                        select_channel.setText("");
                        select_services.setText("");
                        select_server.setText("");
                        if (getIntent().getBooleanExtra("isEdit", false)) {
                            rest_layout.setVisibility(View.VISIBLE);
                            enterPreSelectedData();
                        } else {
                            rest_layout.setVisibility(View.GONE);
                        }

                        hideDialog();

                    }

                } else {
                    showApiFailure();
                    hideDialog();
                }
            }

            @Override
            public void onFailure(Call<OutletWiseData> call, Throwable t) {
                // Failure only logs and reports; the lists stay empty, so the picker buttons keep
                // showing their "not available" messages.
                t.printStackTrace();
                showApiFailure();
                hideDialog();
            }
        });
    }


}
