/*
 * Collects everything needed to issue one membership item to a customer and posts it in a single
 * API call. The fields covered are selling price, a start and end date, channel, section, tables,
 * service providers with weights, services and categories. onCreate calls mapAllViews first,
 * because that is where merchantDetails and allData are loaded, and only then builds picker lists
 * that mostly open with a placeholder row. It also preselects channel, section and tables from the
 * customer's existing gms record. Date listeners and the price watcher keep totDay and
 * sellingPPday current through getSalesDay. sendMembership then reads the selected flags, weights
 * and values that pickers and row adapters wrote onto the shared CityList objects.
 */
package com.valteto.merchant.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.QMSItem;
import com.valteto.merchant.models.ResendOTPModel;
import com.valteto.merchant.models.ServerWight;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.MembershipItem;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for issuing a membership item to a customer. The item and category list arrive as JSON
 * intent extras ("data", "datalist"), and the customer record arrives as "allData". The merchant
 * profile is read from the "user_data_valteto" string in App storage. Every picker list is rebuilt
 * here from that profile, so selections live only as long as this activity.
 */
public class MemberShipActivity extends BaseActivity {
    /**
     * Parsed in mapAllViews only when the "allData" extra exists, so it stays null otherwise;
     * onCreate reads its gms list and sendMembership its userinfo id.
     */
    public CheckUserRes allData;
    /**
     * Parsed in mapAllViews; its details lists (tag, server, services, table_counter, section)
     * seed every picker, and its ids and email go into the final request.
     */
    public UserLogin merchantDetails;
    TextView name, limit, tag, startDate, date_2, tv_section,tv_selll_price_per_day;
    TextView tv_cat, tv_mp_tot, selectTag, tv_services;
    LinearLayout mark_lay, select_cat, select_services, select_section;
    TextView selectTable, selectSErver;
    TextView confirm_cart;

    EditText sellingPrice;
    TextView markedPrice;
    /**
     * Item being issued; its "0"/"1" string flags decide which views show, whether the price is
     * editable, which server popup opens and whether the date range is fixed.
     */
    MembershipItem itemModel;
    ImageView sp_info, sp_info2;

    LinearLayout tagBox, serverBox, tableBox, segmentPanel;

    /**
     * Channel picker list: index 0 is the "Select Channel" placeholder, followed by the merchant's
     * tags, so a size below 2 means there are no real channels.
     */
    List<CityList> items1 = new ArrayList<>();
    /**
     * Service providers with no placeholder row. The server popups write selected, weight, value
     * and valueTXt straight onto these objects, and sendMembership reads them back.
     */
    List<CityList> itemsServer = new ArrayList<>();
    /**
     * Tables for the chosen section, headed by an "All" row once setSelectedtableList has built
     * it; every section change clears and rebuilds it.
     */
    List<CityList> itemsTble = new ArrayList<>();
    /**
     * Existing customer record chosen in onCreate; stays a fresh QMSItem when gms is empty, and
     * its channel, section and table_counter drive preselection.
     */
    QMSItem qmsItem = new QMSItem();
    /**
     * Starts empty and is filled only when the plain server popup is confirmed: an "All" row, then
     * the services the selected providers allow.
     */
    List<CityList> itemsServices = new ArrayList<>();
    /**
     * "Select Section" placeholder followed by the merchant's sections; popUpSection reads its
     * selected row to pick the table list.
     */
    List<CityList> itemsSection = new ArrayList<>();
    /**
     * Dates are yyyy-MM-dd strings. startDte2/endDte2 hold the range that is sent,
     * inidate1/inidate2 are each picker's initial date, startDte/endDte bound the start picker,
     * and startDteE2 is the end picker's minimum. The table strings are comma-joined.
     */
    String selectedTableId = "", selectedTAgID = "", selectedServerID = "", selectedSectionID = ""
            , selectedTAg = "", selectItem = "", selectedServer = "", selectedTable = "", todayDate = "", startDte = "",
            endDte = "", startDte2 = "", endDte2 = "", inidate1 = "", inidate2 = "", endDteE2 = "", startDteE2 = "";
    /**
     * Number of days in the chosen range; 0 means no usable range, and getSalesDay then blanks the
     * per-day price.
     */
    int totDay = 0;
    boolean isFirstAya = true;
    Dialog dialog4;
    /**
     * "Select Category" placeholder followed by the categories from the "datalist" extra.
     */
    public List<CityList> catagoryLIst = new ArrayList<>();
    /**
     * Selling price divided by totDay as computed by getSalesDay; sent as the per-day price and
     * compared with the item's lower and upper bounds.
     */
    double sellingPPday=0;
    /**
     * Attached to the selling price field at the end of setData, so each keystroke recomputes the
     * per-day price.
     */
    TextWatcher t_oc = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change, including the intermediate text while a number is being typed.
            getSalesDay();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Handles the end-date picker: shows the date, stores it as the range end and as the end
     * picker's next initial date, then recounts totDay.
     */
    private SlideDateTimeListener endListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {

            date_2.setText(App.getDataTHformat(dateFormat.format(date)));


            endDte2 = dateFormat.format(date);
            inidate2 = dateFormat.format(date);
            // Adds one to the value from getCountOfDays before getSalesDay divides the selling
            // price by totDay.
            totDay = getCountOfDays(startDte2, dateFormat.format(date)) + 1;
            getSalesDay();
        }

        @Override
        public void onDateTimeCancel() {
        }
    };
    /**
     * Handles the start-date picker. Besides storing the start, it moves the end picker's initial
     * date and minimum (inidate2, startDteE2) to the new start, so the end can't be set before it.
     */
    private SlideDateTimeListener startListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {

            startDate.setText(App.getDataTHformat(dateFormat.format(date)));
            startDte2 = dateFormat.format(date);
            inidate1 = dateFormat.format(date);
            inidate2 = dateFormat.format(date);
            endDteE2 = dateFormat.format(date);
            startDteE2 = dateFormat.format(date);
            // For free-length items the end date and totDay are cleared here and the end must be
            // picked again.
            if (!itemModel.days.equals("")){
                // Fixed-length items end days − 1 after the start, so days "30" starting on the
                // 1st ends on the 30th; totDay keeps the value setData gave it.
                endDte2 = getNextXday(startDte2, Integer.parseInt(itemModel.days) - 1);
                date_2.setText(App.getDataTHformat(getNextXday(startDte2, Integer.parseInt(itemModel.days) - 1)));
                getSalesDay();
            } else {
                endDte2 = "";
                totDay = 0;
                getSalesDay();
            }
        }


        // Optional cancel listener
        @Override
        public void onDateTimeCancel() {
        }
    };
    /**
     * One pattern for every date string in the class, so values formatted here parse back in
     * getNextXday and showDOBDatePicker.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership);
        mapAllViews();
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<CityList>>() {
        }.getType();
        // Category list for catagoryLIst, decoded with a TypeToken so Gson builds CityList objects
        // rather than untyped maps.
        List<CityList> myList = gson.fromJson(getIntent().getStringExtra("datalist"), listType);
        itemModel = new Gson().fromJson(getIntent().getStringExtra("data"), MembershipItem.class);
        List<QMSItem> qmsItemList = new ArrayList<>();
        boolean isFound = false;
        List<CityList> tagList = new ArrayList<>();
        List<CityList> myListServer = new ArrayList<>();
        List<CityList> myListTable = new ArrayList<>();
        List<CityList> itemsServices1 = new ArrayList<>();
        List<CityList> itemsSection1 = new ArrayList<>();
        // addAll copies references, so the CityList objects are the ones inside merchantDetails;
        // setting selected on them also marks the profile objects.
        tagList.addAll(merchantDetails.details.tag);
        myListServer.addAll(merchantDetails.details.server);
        itemsServices1.addAll(merchantDetails.details.services);
        myListTable.addAll(merchantDetails.details.table_counter);
        itemsSection1.addAll(merchantDetails.details.section);

        // With exactly one gms record it is used as is. With several, the last one whose login_id
        // matches the merchant's email (ignoring case) wins, and with no match qmsItem stays the
        // fresh default.
        if (allData.gms.size() == 0) {
            isFound = false;
        } else {
            //qms
            qmsItemList.addAll(allData.gms);
            isFound = true;
            if (qmsItemList.size() == 1) {
                qmsItem = qmsItemList.get(0);
            } else {
                for (int x = 0; x < qmsItemList.size(); x++) {
                    if (qmsItemList.get(x).login_id.equalsIgnoreCase(merchantDetails.details.email)) {
                        qmsItem = qmsItemList.get(x);
                    }
                }
            }
        }

        // A record was found, so the channel and section pickers start with the record's values
        // and their placeholders unselected.
        if (isFound) {
            CityList cityList = new CityList();
            cityList.name = "Select Channel";
            cityList.selected = true;
            if (!qmsItem.channel.isEmpty()) {
                // Every tag whose id text matches the record's channel is marked; if several
                // match, the last one's name and id end up in selectedTAg and selectedTAgID.
                for (int x = 0; x < tagList.size(); x++) {
                    if (qmsItem.channel.equalsIgnoreCase(changeToString(tagList.get(x).id))) {
                        tagList.get(x).selected = true;
                        selectedTAg = tagList.get(x).name;
                        selectedTAgID = String.valueOf(tagList.get(x).id);
                        cityList.selected = false;
                    }
                }
            } else {
                cityList.selected = true;
            }

            items1.add(cityList);
            items1.addAll(tagList);

            CityList cityList6 = new CityList();
            cityList6.name = "Select Section";
            cityList6.selected = true;
            if (!qmsItem.section.isEmpty()) {
                for (int x = 0; x < itemsSection1.size(); x++) {
                    if (qmsItem.section.equalsIgnoreCase(changeToString(itemsSection1.get(x).id))) {
                        itemsSection1.get(x).selected = true;
                        selectedSectionID = String.valueOf(itemsSection1.get(x).id);
                        tv_section.setText(itemsSection1.get(x).name);
                        // Builds the section's table list and, with flg true, shows the record's
                        // tables in the table field straight away.
                        setSelectedtableList(itemsSection1.get(x).id, true);
                        cityList6.selected = false;
                    }
                }
            } else
                cityList6.selected = true;
            itemsSection.add(cityList6);
            itemsSection.addAll(itemsSection1);
            // Pushes the preselected names into the visible fields; the table text was just set by
            // setSelectedtableList as well.
            selectSErver.setText(selectedServer);
            selectTag.setText(selectedTAg);
            selectTable.setText(selectedTable);

        } else {
            // No record: every picker starts on its placeholder, and the table list starts as
            // "Select Table" plus all tables until a section is chosen.
            CityList cityList = new CityList();
            cityList.name = "Select Channel";
            cityList.selected = true;
            items1.add(cityList);
            items1.addAll(tagList);

            CityList cityList4 = new CityList();
            cityList4.name = "Serviced by";
            cityList4.selected = true;

            CityList cityList5 = new CityList();
            cityList5.name = "Select Table";
            cityList5.selected = true;
            itemsTble.add(cityList5);
            itemsTble.addAll(myListTable);


            CityList cityList6 = new CityList();
            cityList6.name = "Select Section";
            cityList6.selected = true;
            itemsSection.add(cityList6);
            itemsSection.addAll(itemsSection1);

        }


        // Categories get a placeholder in both branches, and providers get none, which is why the
        // server box checks size() == 0 while the others check size() < 2.
        CityList cityList1 = new CityList();
        cityList1.name = "Select Category";
        cityList1.selected = true;
        catagoryLIst.add(cityList1);
        catagoryLIst.addAll(myList);
        itemsServer.addAll(myListServer);
        // Each box opens its picker only when the list holds more than its placeholder row,
        // otherwise it shows a toast.
        tagBox.setOnClickListener(view -> {
            if (items1.size() < 2) {
                showToast(R.string.no_channels_text);
            }else {
                popUpTAg();
            }
        });
        select_cat.setOnClickListener(view -> {
            if (catagoryLIst.size() == 0) {
                showToast(R.string.no_category_text);
            }else {
                popCat();
            }
        });
        serverBox.setOnClickListener(view -> {
            if (itemsServer.size() == 0) {
                showToast(R.string.no_service_provider_text);
            } else {
                // serverwise_service "1" picks services per provider inside the server popup;
                // otherwise providers get weights only and services come from the separate picker.
                if (itemModel.serverwise_service.equals("1")) {
                    serverWiseServicePopUP();
                } else
                    serverPopUP();
            }


        });
        tableBox.setOnClickListener(view -> {
            // Tables are filtered by section, so the table picker needs a section first;
            // selectedSectionID is set in popUpSection or by preselection.
            if(selectedSectionID.isEmpty()){
                showToast(R.string.select_section_text);
            }else
                if (itemsTble.size() < 2) {
                    showToast(R.string.no_table_text);
                } else {
                    popUpTable();
                }
        });
        select_services.setOnClickListener(view -> {
            if (itemsServices.size() < 2) {
                showToast(R.string.no_service_text);
            }else {
                popUpServices();
            }
        });
        select_section.setOnClickListener(view -> {
            if (itemsSection.size() < 2) {
                showToast(R.string.no_section_text);
            } else popUpSection();


        });
        confirm_cart.setOnClickListener(v -> sendMembership());


        // In per-provider mode the global services picker is hidden, because each provider row
        // carries its own service choice.
        if (itemModel.serverwise_service.equals("1")) {
            select_services.setVisibility(View.GONE);
        } else {
            select_services.setVisibility(View.VISIBLE);
        }
        // Runs after the lists exist; setData fills the item fields and the dates and attaches the
        // price watcher last.
        setData();
    }

    private void setData() {
        // Shows the item's name, issue count and price, and sets the date bounds and fixed or free
        // range from itemModel.
        tv_mp_tot.setText(itemModel.total_marked_price);

        name.setText(itemModel.name);
        // total_issue_limit_type "1" shows issued versus a cap, as "5/20", and any other value
        // shows the count over "Unlimited".
        if (itemModel.total_issue_limit_type.equals("1")) {
            limit.setText(App.getCurrencyStyle(itemModel.temp_issue_limit)
                    + "/" + App.getCurrencyStyle(itemModel.total_issue_limit));
        } else {
            limit.setText(App.getCurrencyStyle(itemModel.temp_issue_limit)
                    + "/Unlimited");
        }
        if (itemModel.edit_permission.equals("0")) {
            sellingPrice.setEnabled(false);
        } else {
            sellingPrice.setEnabled(true);
        }
        // Prefills the price before the watcher is attached, so this setText does not call
        // getSalesDay; the fixed-length branch below calls it directly.
        if (!itemModel.total_marked_price.equals("0")) {
            sellingPrice.setText(itemModel.total_marked_price);
        }
        Date currentTime1 = new Date(System.currentTimeMillis());

        // Adds one day: 1000 × 60 × 60 × 24 = 86,400,000 ms, which is tomorrow at the same time.
        Date currentTime = new Date(System.currentTimeMillis() + (1000 * 60 * 60 * 24));
        tag.setText(itemModel.segment_name);


        if (itemModel.segment_name.equals(""))
            segmentPanel.setVisibility(View.GONE);
        else segmentPanel.setVisibility(View.VISIBLE);

        // day_zero_permission "0" makes tomorrow the earliest start; any other value allows today.
        if (itemModel.day_zero_permission.equals("0"))
            todayDate = dateFormat.format(currentTime);
        else todayDate = dateFormat.format(currentTime1);


        // The end bound for both pickers is ten years from now.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, 10);
        Date date = c.getTime();


        startDte = todayDate;
        inidate1 = todayDate;
        inidate2 = todayDate;
        endDte = dateFormat.format(date);
        endDteE2 = todayDate;
        startDteE2 = todayDate;
        startDte2 = todayDate;

        // limit_edit_permission "0" hides both info icons. Otherwise validity_type "1" shows the
        // total-price rules and "2" shows the per-day rules.
        if (itemModel.limit_edit_permission.equals("0")) {
            sp_info.setVisibility(View.GONE);
            sp_info2.setVisibility(View.GONE);

        } else {
            if (itemModel.validity_type.equals("2"))
                sp_info2.setVisibility(View.VISIBLE);
            else
                sp_info2.setVisibility(View.GONE);
            if (itemModel.validity_type.equals("1"))
                sp_info.setVisibility(View.VISIBLE);
            else sp_info.setVisibility(View.GONE);
        }
        // Empty days means a free-length item: the end picker stays enabled and totDay stays 0
        // until an end is picked. Otherwise the range is fixed at days from today and the end
        // field is dimmed and disabled.
        if (itemModel.days.equals("")) {
            mark_lay.setVisibility(View.GONE);
            date_2.setEnabled(true);
            date_2.setAlpha(1.0f);
            startDate.setText(App.getDataTHformat(todayDate));
            markedPrice.setText(String.format("%.2f", Double.parseDouble(itemModel.marked_price)));
        } else {
            date_2.setAlpha(0.4f);
            date_2.setEnabled(false);
            mark_lay.setVisibility(View.VISIBLE);
            totDay = Integer.parseInt(itemModel.days);
            startDate.setText(App.getDataTHformat(todayDate));
            // For days "7" starting today, the end is today + 6, giving 7 days counted inclusively
            // and totDay 7.
            endDte2 = getNextXday(todayDate, Integer.parseInt(itemModel.days) - 1);
            markedPrice.setText(String.format("%.2f", Double.parseDouble(itemModel.total_marked_price)));
            date_2.setText(App.getDataTHformat(getNextXday(todayDate, Integer.parseInt(itemModel.days) - 1)));
            getSalesDay();
        }

        // The end picker opens from inidate2 with the chosen start (startDteE2) as its minimum and
        // the ten-year bound as its maximum.
        date_2.setOnClickListener(v -> {
            if (startDate.getText().toString().equals(""))
                showToast("Please select Start Date");
            else showDOBDatePicker(endListener, inidate2, startDteE2, endDte);
        });
        // Opening the start picker clears the visible end date, but endDte2 keeps its old value.
        // startListener rewrites it for fixed-length items and clears it for free-length ones.
        startDate.setOnClickListener(v -> {
            showDOBDatePicker(startListener, inidate1, startDte, endDte);
            date_2.setText("");
        });

        // Attached last so the prefill above doesn't fire it.
        sellingPrice.addTextChangedListener(t_oc);
    }

    /**
     * Parses the initial, minimum and maximum date strings with the yyyy-MM-dd pattern and shows
     * the picker with that range. If any string fails to parse, ParseException is caught and no
     * picker appears.
     */
    public void showDOBDatePicker(SlideDateTimeListener listener, String iniDt, String startDte, String endDte) {


        try {

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = formatter.parse(iniDt);
            SlideDateTimePicker slideDateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listener)
                    .setMaxDate(formatter.parse(endDte))
                    .setMinDate(formatter.parse(startDte))
                    .setInitialDate(date)
                    .setIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .build();

            calendar.add(Calendar.YEAR, -99);
            slideDateTimePicker.show();
        } catch (ParseException e) {

        }

    }

    /**
     * Multi-select picker over itemsTble; the strings "selected" and "name" match the CityList
     * fields for the check state and the label.
     */
    private void popUpTable() {
        PopupList phonePop = new PopupList<>(this);
        phonePop.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> items) {
                // getSelectedtable turns the ticked rows into the shown text and updates
                // selectedTable and selectedTableId.
                selectTable.setText(getSelectedtable(items));
            }
        };

        phonePop.isChecked = "selected";
        phonePop.itemTitle = "name";
        phonePop.showMyPopup(itemsTble, true, "Select Table/Counter:");
    }


    /**
     * Binds views and loads merchantDetails and allData; onCreate depends on both being ready once
     * this returns.
     */
    @Override
    public void mapAllViews() {
        super.mapAllViews();

        selectTag = findViewById(R.id.tv_tag);
        tagBox = findViewById(R.id.select_tag);
        selectSErver = findViewById(R.id.tv_server);
        serverBox = findViewById(R.id.select_server);
        ImageView back = findViewById(R.id.banck);
        tv_selll_price_per_day=findViewById(R.id.tv_selll_price_per_day);
        back.setOnClickListener(v -> onBackPressed());
        sp_info = findViewById(R.id.sp_info);
        sp_info2 = findViewById(R.id.sp_info2);
        mark_lay = findViewById(R.id.mark_lay);
        tableBox = findViewById(R.id.select_table);
        selectTable = findViewById(R.id.tv_table);
        limit = findViewById(R.id.limit);
        name = findViewById(R.id.name);
        tag = findViewById(R.id.tag);
        tv_cat = findViewById(R.id.tv_cat);
        segmentPanel = findViewById(R.id.segmentPanel);
        select_services = findViewById(R.id.select_services);
        sellingPrice = findViewById(R.id.tv_selll_price);
        tv_section = findViewById(R.id.tv_section);
        select_cat = findViewById(R.id.select_cat);
        tv_mp_tot = findViewById(R.id.tv_mp_tot);
        tv_services = findViewById(R.id.tv_services);
        select_section = findViewById(R.id.select_section);
        startDate = findViewById(R.id.day_name);
        confirm_cart = findViewById(R.id.confirm_cart);
        date_2 = findViewById(R.id.time);
        markedPrice = findViewById(R.id.tv_mp);
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);

        if (getIntent().hasExtra("allData"))
            allData = new Gson().fromJson(getIntent().getStringExtra("allData"), CheckUserRes.class);


        sp_info.setOnClickListener(v -> showInfoPopup());
        sp_info2.setOnClickListener(v -> showInfoPopup2());
    }

    /**
     * Single-select channel picker over items1; getSelectedTag stores the chosen name and id.
     */
    private void popUpTAg() {
        PopupList phonePop = new PopupList<>(this);
        phonePop.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> items) {
                selectTag.setText(getSelectedTag(items));
            }
        };

        phonePop.isChecked = "selected";
        phonePop.itemTitle = "name";
        phonePop.showMyPopup(items1, false, "Select Channel:");
    }

    private void popCat() {
        PopupList phonePop = new PopupList<>(this);
        phonePop.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> items) {
                // A selected placeholder at index 0 clears the category text; otherwise all
                // selected names are joined with ", ".
                if (items.get(0).selected) {
                    tv_cat.setText("");
                } else {
                    tv_cat.setText(getSelectedServices(items, false));
                }

            }
        };

        phonePop.isChecked = "selected";
        phonePop.itemTitle = "name";
        phonePop.showMyPopup(catagoryLIst, false, "Select Category:");
    }

    /**
     * Takes the first selected row only. Choosing the "Select Channel" placeholder clears the text
     * and both fields, and any other row stores its name and id.
     */
    private String getSelectedTag(List<CityList> items) {
        String selected = "";
        for (CityList model : items) {
            if (model.selected) {
                if (model.name.equalsIgnoreCase("Select Channel")) {
                    selected = "";
                    selectedTAg = "";
                    selectedTAgID = "";
                    break;
                } else {
                    selected = model.name;
                    selectedTAg = model.name;
                    selectedTAgID = String.valueOf(model.id);
                    break;
                }
            }
        }
        return selected;
    }

    /**
     * Appends every selected row's name and id to selectedTable and selectedTableId with trailing
     * commas, then trims the last comma. Starting empty with rows T1 (id 4) and T2 (id 9) ticked
     * gives "T1,T2" and "4,9".
     */
    private String getSelectedtable(List<CityList> items) {
        String selected = "";

        for (CityList model : items) {
            if (model.selected) {

                // A selected row named "Table/Counter" clears the result and both fields and stops
                // the loop.
                if (model.name.equalsIgnoreCase("Table/Counter")) {
                    selected = "";

                    selectedTable = "";
                    selectedTableId = "";
                    break;
                } else {
                    selectedTable = selectedTable + model.name + ",";
                    selectedTableId = selectedTableId + String.valueOf(model.id) + ",";
                    selected = selected + model.name + ",";
                }
            }
        }

        // Trimming runs only when something was added, since deleteCharAt on an empty builder
        // would throw.
        if (!selected.isEmpty()) {
            StringBuilder d = new StringBuilder();
            d.append(selected);
            d.deleteCharAt(selected.length() - 1);
            selected = d.toString();

            d = new StringBuilder();
            d.append(selectedTable);
            d.deleteCharAt(selectedTable.length() - 1);
            selectedTable = d.toString();

            d = new StringBuilder();
            d.append(selectedTableId);
            d.deleteCharAt(selectedTableId.length() - 1);
            selectedTableId = d.toString();
            Log.d("BLDMKDN", selectedTableId + "/*/*/*");


        }
        return selected;
    }


    /**
     * Rebuilds itemsTble for one section: clears selected on every profile table, keeps those
     * whose section text equals sectionId, and puts an "All" row first. flg decides whether the
     * table field is updated.
     */
    void setSelectedtableList(int sectionId, boolean flg) {
        CityList cityList2 = new CityList();
        cityList2.name = "All";
        cityList2.selected = false;
        itemsTble.clear();
        List<CityList> myListTable2 = new ArrayList<>();
        List<CityList> myListTable = new ArrayList<>();
        myListTable.addAll(merchantDetails.details.table_counter);
        for (CityList model : myListTable) {
            model.selected = false;
        }
        for (int i = 0; i < myListTable.size(); i++) {
            // Section is compared as text, so the int id is turned into a string before matching.
            if (myListTable.get(i).section.equals(String.valueOf(sectionId))) {
                myListTable2.add(myListTable.get(i));
            }
        }
        List<String> ids = new ArrayList<>();
        // When the record has a section, tables whose id appears in its comma-separated
        // table_counter are re-ticked and appended to selectedTable and selectedTableId.
        if (!qmsItem.section.isEmpty()) {
            ids.addAll(Arrays.asList(qmsItem.table_counter.split(",")));

            for (int i = 0; i < myListTable2.size(); i++) {
                if (ids.contains(changeToString(myListTable2.get(i).id))) {
                    myListTable2.get(i).selected = true;
                    selectedTable = selectedTable + myListTable2.get(i).name + ",";
                    selectedTableId = selectedTableId + String.valueOf(myListTable2.get(i).id) + ",";
                }
            }
            if (!selectedTable.isEmpty()) {
                StringBuilder d = new StringBuilder();
                d.append(selectedTable);
                d.deleteCharAt(selectedTable.length() - 1);
                selectedTable = d.toString();
                if(flg)
                selectTable.setText(selectedTable);


                d = new StringBuilder();
                d.append(selectedTableId);
                d.deleteCharAt(selectedTableId.length() - 1);
                selectedTableId = d.toString();
                Log.d("BLDMKDN", selectedTableId + "*/*/**");
            }
        }
        String r_f = new Gson().toJson(myListTable2);
        // "All" is ticked only if the Gson text of the section's tables has no "false" anywhere.
        // With tables 4, 9 and 12 and table_counter "4,9", table 12 stays false and "All" stays
        // unticked.
        if (r_f.contains("false")) {
            cityList2.selected = false;
        } else cityList2.selected = true;
        itemsTble.add(cityList2);
        itemsTble.addAll(myListTable2);
    }

    /**
     * Lists the services the selected providers allow. A selected provider with custom_services
     * "0" yields every service and ends the loop; others add each service whose id is in their
     * services_id. Providers "2,5" and "5,7" give services 2, 5 and 7 in profile order.
     */
    List<CityList> setSelectedservicesList() {
        List<CityList> temp = new ArrayList<>();
        List<CityList> itemsServices1 = new ArrayList<>();
        itemsServices1.addAll(merchantDetails.details.services);
        // With no providers there is nothing to filter, so an empty list is returned.
        if (itemsServer.size() == 0)
            return new ArrayList<>();
        for (CityList model : itemsServer) {
            if (model.selected) {
                if (model.custom_services.equals("0")) {
                    temp.addAll(itemsServices1);
                    break;
                } else {
                    List<String> ids = new ArrayList<>(Arrays.asList(model.services_id.split(",")));
                    for (CityList model1 : itemsServices1) {
                        if (ids.contains(String.valueOf(model1.id))) {
                            // The contains check keeps a service that two providers offer from
                            // being added twice.
                            if (!temp.contains(model1)) {
                                temp.add(model1);
                            }
                        }
                    }
                }
            }
        }
        return temp;
    }

    private void popUpServices() {
        PopupList phonePop = new PopupList<>(this);
        phonePop.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> items) {
                // The text comes from itemsServices itself rather than the callback's list;
                // getSelectedServicesT skips index 0, the "All" row.
                tv_services.setText(getSelectedServicesT(itemsServices, false));
            }
        };

        phonePop.isChecked = "selected";
        phonePop.itemTitle = "name";
        // isRestrict "yes" is set here and in the per-provider services picker, but not on the
        // other pickers.
        phonePop.isRestrict = "yes";
        phonePop.showMyPopup(itemsServices, true, "Select Services:");
    }

    /**
     * Single-select section picker. Picking a section clears the current table choice and rebuilds
     * the table list for it.
     */
    private void popUpSection() {
        PopupList phonePop = new PopupList<>(this);
        phonePop.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> items) {
                tv_section.setText(getSelectedSections(items));
                // Only the first selected row counts; its id becomes selectedSectionID, which
                // unlocks the table box.
                for (CityList model : items) {
                    if (model.selected) {
                        itemsTble.clear();
                        selectTable.setText("");
                        selectedTable = "";
                        selectedTableId = "";
                        // flg false leaves the table field empty; setSelectedtableList may still
                        // re-tick the record's tables in the list.
                        setSelectedtableList(model.id, false);
                        selectedSectionID = String.valueOf(model.id);
                        break;
                    }
                }
            }
        };

        phonePop.isChecked = "selected";
        phonePop.itemTitle = "name";
        phonePop.showMyPopup(itemsSection, false, "Select Section:");
    }

    /**
     * Returns the first selected row's name, or "" when that row is the "Select Section"
     * placeholder.
     */
    private String getSelectedSections(List<CityList> items) {
        String selectedItems = "";

        for (CityList model : items) {
            if (model.selected) {
                if (model.name.equalsIgnoreCase("Select Section")) {
                   selectedItems="";
                    } else {
                        selectedItems = selectedItems + model.name;
                }
                break;
            }
        }


        return selectedItems;
    }

    /**
     * Adds day days to a yyyy-MM-dd date; Calendar carries over month and year ends, so adding 2
     * to the 30th of a 31-day month gives the 1st of the next. If parsing fails the stack trace is
     * printed and the count starts from the current time.
     */
    String getNextXday(String date, int day) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Calendar c = Calendar.getInstance();
        try {
            c.setTime(simpleDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.add(Calendar.DATE, day);  // number of days to add
        return simpleDateFormat.format(c.getTime());
    }

    /**
     * Per-day price is the typed price divided by totDay, shown with two decimals; 300 over 30
     * days shows "10.00" and sets sellingPPday to 10. With no range or a blank field both are
     * cleared.
     */
    void getSalesDay() {
        if (totDay == 0 || sellingPrice.getText().toString().trim().equals("")) {
            tv_selll_price_per_day.setText("");
            sellingPPday=0;
           return;
        } else {
            // parseDouble throws NumberFormatException on text it cannot read, such as a lone "."
            // typed into the field. Such text is treated like a blank field.
            double price;
            try {
                price = Double.parseDouble(sellingPrice.getText().toString().trim());
            } catch (NumberFormatException e) {
                tv_selll_price_per_day.setText("");
                sellingPPday = 0;
                return;
            }
            double price2 = price / totDay;
            tv_selll_price_per_day.setText(String.format("%.2f", price2));
            sellingPPday=price2;
        }
    }
    /**
     * Shows the total-price rules. floor or ceiling type "1" is a fixed amount, and any other type
     * is a percentage below or above the marked price; a rule whose permission isn't "1" is
     * hidden.
     */
    public void showInfoPopup() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_redeem_user);
        TextView minBalReq = dialog.findViewById(R.id.minBalReq);
        TextView maxPercent = dialog.findViewById(R.id.maxPercentage);
        TextView maxAlwd = dialog.findViewById(R.id.maxAlwd);
        TextView cancel_pop_rdm_val = dialog.findViewById(R.id.cancel_pop_rdm_val);
        maxAlwd.setVisibility(View.GONE);
        if (itemModel.floor_limit_permission.equals("1")) {
            if (itemModel.floor_value_type.equals("1")) {
                minBalReq.setText("Minimum Selling Price should be " + itemModel.floor_value);
            } else
                minBalReq.setText("Minimum Selling Price can be " + itemModel.floor_value + "% below Marked Price");
        } else
            minBalReq.setVisibility(View.GONE);
        if (itemModel.ceiling_limit_permission.equals("1")) {
            if (itemModel.ceiling_value_type.equals("1")) {
                maxPercent.setText("Maximum Selling Price should be " + itemModel.ceiling_value);
            } else
                maxPercent.setText("Maximum Selling Price can be " + itemModel.ceiling_value + "% above Marked Price");
        } else
            maxPercent.setVisibility(View.GONE);
        cancel_pop_rdm_val.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }
    /**
     * Same layout and logic as showInfoPopup, worded for the per-day price.
     */
    public void showInfoPopup2() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_redeem_user);
        TextView minBalReq = dialog.findViewById(R.id.minBalReq);
        TextView maxPercent = dialog.findViewById(R.id.maxPercentage);
        TextView maxAlwd = dialog.findViewById(R.id.maxAlwd);
        TextView cancel_pop_rdm_val = dialog.findViewById(R.id.cancel_pop_rdm_val);
        maxAlwd.setVisibility(View.GONE);
        if (itemModel.floor_limit_permission.equals("1")) {
            if (itemModel.floor_value_type.equals("1")) {
                minBalReq.setText("Minimum Selling Price/day should be " + itemModel.floor_value);
            } else
                minBalReq.setText("Minimum Selling Price/day can be " + itemModel.floor_value + "% below Marked Price/day");
        } else
            minBalReq.setVisibility(View.GONE);
        if (itemModel.ceiling_limit_permission.equals("1")) {
            if (itemModel.ceiling_value_type.equals("1")) {
                maxPercent.setText("Maximum Selling Price/day should be " + itemModel.ceiling_value);
            } else
                maxPercent.setText("Maximum Selling Price/day can be " + itemModel.ceiling_value + "% above Marked Price/day");
        } else
            maxPercent.setVisibility(View.GONE);
        cancel_pop_rdm_val.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Weight-only provider popup. Rows edit the CityList objects in itemsServer directly, so a
     * Gson copy taken on open is what cancel restores.
     */
    public void serverPopUP() {
        Dialog dialog;
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.popup_server);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        TextView cancel_pop_rdm_val = dialog.findViewById(R.id.cancel_pop_rdm_val);
        TextView confrm_pop_rdm_val = dialog.findViewById(R.id.confrm_pop_rdm_val);
        final List<CityList> tempList = new ArrayList<>();
        // Serialises itemsServer before any edits; the decoded copy holds separate objects that
        // keep the old selected flags and weights.
        String r = new Gson().toJson(itemsServer);
        // tempList is what the adapter shows; the search watcher empties and refills it from
        // itemsServer while the adapter keeps the same list reference.
        tempList.addAll(itemsServer);
        EditText searchItemInMenu = dialog.findViewById(R.id.search_item_in_menu);
        final List<CityList> tempCopy = new ArrayList<>();
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<CityList>>() {
        }.getType();
        List<CityList> finalTempList = gson.fromJson(r, listType);
        final MyAdaper serverAdapter = new MyAdaper(dialog.getContext(), tempList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(serverAdapter);
        confrm_pop_rdm_val.setOnClickListener(v -> {

            // Confirm needs at least one selected provider and selected weights summing to exactly
            // 100 as a double: 60 + 40 passes, but 33.3 three times gives 99.9 and is rejected.
            if (getSelectedServices(itemsServer, false).equals("")) {
                showToast("Please select Service Provider");
            } else if (getTOTweight() != 100) {
                showToast("Sum of the weights must be equal to 100%");
            } else {
                selectSErver.setText(getSelectedServices(itemsServer, false));
                // Rebuilds the services picker list from the confirmed providers: an "All" row
                // ticked only when the Gson text of the allowed services has no "false", then
                // those services.
                itemsServices.clear();
                CityList cityList1 = new CityList();
                cityList1.name = "All";
                String r1 = new Gson().toJson(setSelectedservicesList());
                if (r1.contains("false"))
                    cityList1.selected = false;
                else cityList1.selected = true;
                itemsServices.add(cityList1);
                itemsServices.addAll(setSelectedservicesList());
                dialog.dismiss();
            }
        });
        cancel_pop_rdm_val.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel puts the pre-edit copies back, undoing the edits made through the rows,
                // and discards the rest.
                itemsServer.clear();
                itemsServer.addAll(finalTempList);
                dialog.dismiss();
            }
        });

        searchItemInMenu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering matches names by case-insensitive substring against every provider,
                // not just the rows on screen, so clearing the search shows them all again.
                if (itemsServer.size() == 0)
                    return;
                tempList.clear();
                for (CityList model : itemsServer) {

                    if (model.name.toLowerCase().contains(s.toString().toLowerCase())) {
                        tempList.add(model);
                    }
                }
                // The adapter refresh is posted to a Handler and runs 10 ms later instead of
                // inside the text callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        serverAdapter.notifyDataSetChanged();
                    }
                }, 10);


            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialog.show();

    }

    /**
     * Per-provider variant: each row also picks its own services into value and valueTXt. Confirm
     * checks the same selection and 100-weight rules but leaves itemsServices alone, since that
     * picker is hidden in this mode.
     */
    public void serverWiseServicePopUP() {
        Dialog dialog;
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_server);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        TextView cancel_pop_rdm_val = dialog.findViewById(R.id.cancel_pop_rdm_val);
        TextView confrm_pop_rdm_val = dialog.findViewById(R.id.confrm_pop_rdm_val);
        final List<CityList> tempList = new ArrayList<>();
        String r = new Gson().toJson(itemsServer);
        tempList.addAll(itemsServer);
        EditText searchItemInMenu = dialog.findViewById(R.id.search_item_in_menu);
        final List<CityList> tempCopy = new ArrayList<>();
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<CityList>>() {
        }.getType();
        List<CityList> finalTempList = gson.fromJson(r, listType);
        final MySWSAdaper serverAdapter = new MySWSAdaper(dialog.getContext(), tempList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(serverAdapter);
        confrm_pop_rdm_val.setOnClickListener(v -> {
            if (getSelectedServices(itemsServer, false).equals("")) {
                showToast("Please select Service Provider");
            } else if (getTOTweight() != 100) {
                showToast("Sum of the weights must be equal to 100%");
            } else {
                selectSErver.setText(getSelectedServices(itemsServer, false));
                dialog.dismiss();
            }

        });
        cancel_pop_rdm_val.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemsServer.clear();
                itemsServer.addAll(finalTempList);
                dialog.dismiss();
            }
        });

        searchItemInMenu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (itemsServer.size() == 0)
                    return;
                tempList.clear();
                for (CityList model : itemsServer) {

                    if (model.name.toLowerCase().contains(s.toString().toLowerCase())) {
                        tempList.add(model);
                    }
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        serverAdapter.notifyDataSetChanged();
                    }
                }, 10);


            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialog.show();

    }

    /**
     * p is the row's index in the adapter's list, which is the filtered tempList.
     * The chosen services are stored on c_model1, the row's own server.
     */
    private void popUpMyServicesWW(final int p, final TextView view, CityList c_model1) {
        List<CityList> itemList1 = new ArrayList<>();
        // The list is built fresh each time with every row unselected, so earlier choices for this
        // provider don't show as ticked.
        itemList1.addAll(setSelectedservicWW(c_model1));
        if (itemList1.size() == 0) {
            showToast("No services available");
        } else {
            PopupList phonePop = new PopupList<>(this);
            phonePop.listener = new PopupList.PopupListDone<CityList>() {
                @Override
                public void resultList(List<CityList> items) {
                    view.setText(getSelectedServicesT(items, false));
                    // value holds the comma-joined ids and valueTXt the names, both skipping the
                    // "All" row at index 0. sendMembership sends value as the provider's
                    // service_list, and the adapter shows valueTXt on rebind.
                    c_model1.value = (getSelectedServicesT(items, true));
                    c_model1.valueTXt = (getSelectedServicesT(items, false));
                }
            };

            phonePop.isChecked = "selected";
            phonePop.itemTitle = "name";
            phonePop.isRestrict = "yes";
            phonePop.showMyPopup(itemList1, true, "Select Services:");
        }

    }

    /**
     * Candidate services for one provider: all services when custom_services is "0", otherwise
     * those whose id is in services_id. An "All" row is added in front only when at least one
     * service matched.
     */
    List<CityList> setSelectedservicWW(CityList c_model) {
        List<CityList> temp = new ArrayList<>();


        List<CityList> itemsServices1 = new ArrayList<>();
        itemsServices1.addAll(merchantDetails.details.services);


        if (c_model.custom_services.equals("0")) {
            temp.addAll(itemsServices1);
        } else {
            List<String> ids = new ArrayList<>(Arrays.asList(c_model.services_id.split(",")));
            for (CityList model1 : itemsServices1) {
                if (ids.contains(String.valueOf(model1.id))) {
                    if (!temp.contains(model1)) {
                        temp.add(model1);
                    }
                }

            }
        }
        CityList cityList2 = new CityList();
        cityList2.selected = false;
        cityList2.name = "All";
        if (temp.size() > 0)
            temp.add(0, cityList2);
        // Clearing selected touches the same profile objects that itemsServices holds, so their
        // flags are reset there too.
        for (CityList model : temp) {
            model.selected = false;
        }
        return temp;
    }

    /**
     * Sums weight over selected providers in itemsServer, so a selected provider hidden by the
     * search filter still counts toward 100.
     */
    double getTOTweight() {
        double a = 0;
        for (CityList model : itemsServer) {
            if (model.selected) {
                a = a + model.weight;
            }
        }
        return a;
    }


    /**
     * Joins the selected rows from index 0 on: names with ", " for display, ids with "," when isId
     * is true. Rows with ids 3 and 8 give "3,8".
     */
    @Override
    public String getSelectedServices(List<CityList> items, boolean isId) {
        String s = "";
        for (int i = 0; i < items.size(); ++i) {

            if (items.get(i).selected) {
                if (!isId) {

                    if (s.equals("")) {
                        s = items.get(i).name;
                    } else
                        s = s + ", " + items.get(i).name;
                } else {
                    if (s.equals("")) {
                        s = String.valueOf(items.get(i).id);
                    } else
                        s = s + "," + String.valueOf(items.get(i).id);
                }
            }

        }
        return s;
    }


    /**
     * Same joining but starts at index 1, skipping the placeholder or "All" row. With All, A (id
     * 2) and B (id 5) all ticked, ids come out as "2,5".
     */
    public String getSelectedServicesT(List<CityList> items, boolean isId) {
        String s = "";
        for (int i = 1; i < items.size(); ++i) {

            if (items.get(i).selected) {
                if (!isId) {

                    if (s.equals("")) {
                        s = items.get(i).name;
                    } else
                        s = s + ", " + items.get(i).name;
                } else {
                    if (s.equals("")) {
                        s = String.valueOf(items.get(i).id);
                    } else
                        s = s + "," + String.valueOf(items.get(i).id);
                }
            }

        }

        return s;
    }

    /**
     * Row adapter for the weight-only popup; check state and typed weight go straight onto the
     * CityList objects in the list it is given.
     */
    private class MyAdaper extends RecyclerView.Adapter {
        Context context;
        List<CityList> list;

        public MyAdaper(Context context, List<CityList> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.server_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.name.setText(list.get(position).name);
            // Rows without a positive weight show "0" so the field is never blank on open.
            viewHolder.name.setChecked(list.get(position).selected);
            if (list.get(position).weight > 0) {
                viewHolder.weight.setText(String.valueOf(list.get(position).weight));
            } else
                viewHolder.weight.setText("0");

            if (list.get(position).selected) {
                viewHolder.weight.setEnabled(true);
            } else
                viewHolder.weight.setEnabled(false);

            viewHolder.name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The write lands on the object shared with itemsServer, which is what
                    // getTOTweight and sendMembership read.
                    list.get(position).selected = isChecked;
                    if (isChecked)
                        viewHolder.weight.setEnabled(true);
                    else
                        viewHolder.weight.setEnabled(false);
                    // Setting "0" fires the weight watcher, which then stores 0 on the model as
                    // well.
                    if (!isChecked)
                        viewHolder.weight.setText("0");
                }
            });
            // A new watcher is added on every bind, and each one captures this bind's position.
            viewHolder.weight.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes typed weights straight into the shared CityList. Text that is not a
                    // number, such as "." alone, counts as 0.
                    if (viewHolder.weight.getText().toString().equals(""))
                        list.get(position).weight = 0;
                    else
                        try {
                            list.get(position).weight = Double.parseDouble(viewHolder.weight.getText().toString());
                        } catch (NumberFormatException e) {
                            list.get(position).weight = 0;
                        }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives each row its own view type, so a holder is only reused
            // for the same position.
            return position;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            CheckBox name;
            EditText weight;


            public MyViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                weight = itemView.findViewById(R.id.weight);

            }
        }
    }

    /**
     * Row adapter for the per-provider popup; like MyAdaper, but each row also opens a services
     * picker for its own provider.
     */
    private class MySWSAdaper extends RecyclerView.Adapter {
        Context context;
        List<CityList> list;

        public MySWSAdaper(Context context, List<CityList> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.server_sws_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int p) {
            final MyViewHolder viewHolder = (MyViewHolder) holder;

            viewHolder.name.setText(list.get(p).name);

            if (list.get(p).weight > 0) {
                viewHolder.weight.setText(String.valueOf(list.get(p).weight));
            } else
                viewHolder.weight.setText("0");

            if (list.get(p).selected) {
                viewHolder.weight.setEnabled(true);
                viewHolder.tv_services.setEnabled(true);
                viewHolder.name.setChecked(true);

            } else {
                viewHolder.weight.setEnabled(false);
                viewHolder.tv_services.setEnabled(false);
                viewHolder.name.setChecked(false);
            }
            // valueTXt brings back the provider's chosen service names when the row is bound
            // again.
            viewHolder.tv_services.setText(list.get(p).valueTXt);
            viewHolder.tv_services.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row object itself, so the picker's result is stored on the right
                    // provider even while the list is filtered.
                    popUpMyServicesWW(p, viewHolder.tv_services, list.get(p));
                }
            });

            viewHolder.name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    list.get(p).selected = isChecked;
                    if (isChecked) {
                        viewHolder.weight.setEnabled(true);
                        viewHolder.tv_services.setEnabled(true);

                    } else {
                        viewHolder.weight.setEnabled(false);
                        viewHolder.tv_services.setEnabled(false);
                    }

                    // Unchecking wipes the provider's service ids and weight on the model, so
                    // reselecting starts from scratch.
                    if (!isChecked) {
                        viewHolder.tv_services.setText("");
                        viewHolder.weight.setText("0");
                        list.get(p).value = ("");
                        list.get(p).weight = 0;
                    }
                }
            });
            viewHolder.weight.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (viewHolder.weight.getText().toString().equals(""))
                        list.get(p).weight = 0;
                    else
                        try {
                            list.get(p).weight = (Double.parseDouble(viewHolder.weight.getText().toString()));
                        } catch (NumberFormatException e) {
                            list.get(p).weight = 0;
                        }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_services;
            CheckBox name;
            EditText weight;


            public MyViewHolder(View itemView) {
                super(itemView);
                tv_services = itemView.findViewById(R.id.tv_services);
                name = itemView.findViewById(R.id.name);
                weight = itemView.findViewById(R.id.weight);

            }
        }
    }


    /**
     * Disables confirm for 500 ms to absorb repeat taps, then validates in order: price present,
     * per-day price inside the item's bounds, start set, end set. Only then is the request sent.
     */
    void sendMembership() {
        confirm_cart.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                confirm_cart.setEnabled(true);
            }
        }, 500);
        if (sellingPrice.getText().toString().equals("")) {
            showToast("Please enter selling price");
        } else if (!itemModel.selling_lower_price.equals("") && Double.parseDouble(itemModel.selling_lower_price) >sellingPPday )
            showToast("Selling price cannot be less than " + itemModel.selling_lower_price);
        else if (!itemModel.selling_uppper_price.equals("") && sellingPPday > Double.parseDouble(itemModel.selling_uppper_price))
            showToast("Selling price cannot be more than " + itemModel.selling_uppper_price);
        else if (startDte2.equals(""))
            showToast("Please select Start Date");
        else if (endDte2.equals(""))
            showToast("Please select End Date");
        else {
            showDialog(this);
            List<ServerWight> myList = new ArrayList<>();
            // Each selected provider becomes one ServerWight with its id, weight and service id
            // list (value, empty in weight-only mode).
            for (CityList model : itemsServer) {
                if (model.selected) {
                    ServerWight m = new ServerWight();
                    m.id = model.id;
                    m.weight = model.weight;
                    m.service_list = model.value;
                    myList.add(m);
                }
            }
            List<ServerWight> myList2 = new ArrayList<>();

            if (itemModel.serverwise_service.equals("1")) {
                myList2.addAll(myList);
            }


            ApiManager apiManager = new ApiManager();
            // Sends the provider JSON (first and last argument), merchant email, item and customer
            // ids, range, the price as typed, per-day price, totDay, and ids for channels,
            // services and categories. Channels and services skip their index-0 row; categories
            // include it when it is selected.
            Call<ResendOTPModel> call = apiManager.service.sendMemberShip(new Gson().toJson(myList), merchantDetails.details.email
                    , String.valueOf(itemModel.id), allData.userinfo.id, startDte2, endDte2,
                    sellingPrice.getText().toString(), String.valueOf(sellingPPday),String.valueOf(totDay)
                    , "", getSelectedServicesT(items1, true), "",
                    getSelectedServicesT(itemsServices, true), merchantDetails.details.outletId, merchantDetails.details.getEmployeeId(),
                    merchantDetails.details.merchantID, merchantDetails.details.type, getSelectedServices(catagoryLIst, true),new Gson().toJson(myList));
            call.enqueue(new Callback<ResendOTPModel>() {
                @Override
                public void onResponse(Call<ResendOTPModel> call, Response<ResendOTPModel> response) {
                    hideDialog();
                    // A successful HTTP reply shows the server's message, and the screen closes
                    // only when the body's error flag is false. Other HTTP codes call showMyError
                    // and transport failures call showApiFailure; both paths hide the progress
                    // dialog first.
                    if (response.isSuccessful()) {
                        showToast(response.body().message);
                        if (!response.body().error)
                            onBackPressed();

                    } else {
                        showMyError();
                    }
                }

                @Override
                public void onFailure(Call<ResendOTPModel> call, Throwable t) {
                    hideDialog();
                    showApiFailure();

                }
            });
        }
    }

}
