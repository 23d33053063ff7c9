/*
 * Compares per-item sales between two periods for the signed-in merchant. The user picks a metric,
 * two date ranges, and an optional time-of-day window and set of weekdays for each period; Go then
 * sends one request covering both. The reply's two lists are merged by item id into finalItemLsit,
 * where each row holds the first period's figure in totalSoldOut1 and the second's in
 * totalSoldOut2, sorted by the first. Popup callbacks and picker listeners write shared fields
 * (startDate, endTym, strd and their period 2 twins), and getData and the row taps read those
 * fields at the moment they run. Tapping a non-empty cell opens SKU_sales_userList with that
 * period's filters.
 */
package com.valteto.merchant.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.EditProfileNew;
import com.valteto.merchant.activities.SKU_sales_userList;
import com.valteto.merchant.activities.SKUanalysis;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.SKUsaleItem;
import com.valteto.merchant.models.SKuSALEsMainMOdel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.valteto.merchant.utilities.CustomPopup.PopupListInactive;
import com.valteto.merchant.utilities.CustomTimePickerDialog2;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the PopupList listener for the account popup: showEmailPopup registers this fragment,
 * and the popup reports back through resultList.
 */
public class SKU_salesTab extends BaseFragment implements PopupList.PopupListDone<EmailListItem> {
    RecyclerView recyclerView;
    /**
     * Accounts offered by showEmailPopup; setEmailAndSegmentData fills the list, and resultList
     * and setEmail read it through each item's cheecked flag.
     */
    List<EmailListItem> emailList = new ArrayList<>();
    /**
     * Weekday choices for period 1, with "All" at index 0 followed by Sunday to Saturday;
     * daysList2 holds separate objects for period 2 so the two popups keep their own checks.
     */
    List<EmailListItem> daysList = new ArrayList<>();
    List<EmailListItem> daysList2 = new ArrayList<>();
    /**
     * Account sent as the login filter; it starts as the user's own email and only setEmail
     * changes it afterwards.
     */
    public String selectedEmail = "";
    MyAdpater adapter;
    String pos_registration_foreign_id = "";
    /**
     * Period 2 range. Both stay empty until a choice is made in the second date popup, and getData
     * sends them even when empty because it only checks period 1.
     */
    String endDate2 = "";
    String startDate2 = "";
    TextView send;
    TextView send_ic_btn;
    String selectedSignId = "";
    /**
     * Metric id sent to the server and passed on to the drill-down; popUpCriteria sets it from the
     * chosen CityList id, 1 for Quantity* and 2 for Billing*.
     */
    String selectedParamId = "";
    String sevenDaysBackdate = "";
    /**
     * True while finalItemLsit is in descending order of the period 1 figure; the sort button
     * flips it on each tap and getData resets it to true.
     */
    boolean isSorted = false;
    LinearLayout sku_sales_time_ly;
    LinearLayout sku_sales_time_ly2;
    /**
     * Merchant type passed to the drill-down; setEmail sets it to "All", to the user's own type,
     * or to "Employee".
     */
    String mecrchantType = "All";
    List<CityList> itemCriteriaList = new ArrayList<>();
    List<CityList> date1List = new ArrayList<>();
    List<CityList> date2List = new ArrayList<>();
    /**
     * Raw period 1 rows from the last successful reply; insertIfNotExist compares merged indexes
     * with its size to tell which period a row came from.
     */
    public List<SKUsaleItem> response1 = new ArrayList<>();
    public List<SKUsaleItem> response2 = new ArrayList<>();
    /**
     * Merged rows, one per item id, backing the adapter; getData replaces the list object each
     * time and the sort handler sorts it in place.
     */
    private List<SKUsaleItem> finalItemLsit = new ArrayList<>();
    /**
     * Set by checkbox_per; when true the cells show each value as a share of its period total
     * instead of the amount.
     */
    boolean isShowPer = false;
    LinearLayout emailLy;
    TextView emailTitle;
    TextView empty_view;
    ImageView sort;
    String todayString;
    String yesterDayStr;
    TextView dateTxt;
    TextView date2_name;
    TextView date1_name;
    LinearLayout date;
    TextView day_name;
    TextView day_name2;
    TextView time;
    /**
     * True once a custom range for period 1 has been confirmed with send; it makes the custom
     * dialog prefill its labels and stops popUpDAte1 from resetting startDate.
     */
    boolean isHaveCustomeDate= false;
    boolean isHaveCustomeDate2 = false;
    CheckBox checkbox_per;
    /**
     * Sums of the period 1 and period 2 figures, rebuilt on each successful reply and used as the
     * denominators of getPercentage and getPercentage2.
     */
    float totVal1 = 0, totVal2 = 0;

    LinearLayout sku_day_click, sku_day_click2;
    private UserLogin merchantDetails;
    LinearLayout headerLay;
    TextView time2;
    TextView start_date2;
    TextView end_date2;

    TextView end_date_2;
    TextView start_date_2;
    /**
     * Period 1 range as strings that the pickers parse with "yyyy-MM-dd"; both start at yesterday,
     * and an empty endDate makes getData refuse to send.
     */
    String startDate;
    String endDate;
    TextView end_date;
    LinearLayout date_1, date_2;
    TextView start_date;
    String phno;
    /**
     * Lower bound handed to the period 1 end date picker (endDate4 plays this role for period 2);
     * startListener sets it to the chosen start date, so the end cannot come before it.
     */
    String endDate3;
    String endDate4;
    /**
     * Picked start (hour, minute) and end (hour2, minute2) of the period 1 time window. A zero
     * start hour or minute counts as unset and is replaced by the clock when the start picker
     * opens.
     */
    private int hour = 0;
    private int minute = 0;

    private int hour2 = 0;
    private int minute2 = 0;

    /**
     * The same four values for the period 2 time window, kept apart so the two windows never
     * overwrite each other.
     */
    private int hour_2 = 0;
    private int minute_2 = 0;

    private int hour2_2 = 0;
    private int minute2_2 = 0;
    /**
     * Chosen weekdays of each period as a quoted comma list, such as 'Monday','Friday'; empty
     * means either All or no day checked.
     */
    String strd = "";
    String strd2 = "";
    /**
     * Time window strings sent to the server, built as hour:mm:00 with the minute padded, e.g.
     * 9:05:00; empty when no window was chosen.
     */
    String starttym = "";
    String endTym = "";
    String starttym2 = "";
    String endTym2 = "";
    TextView go;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views, builds the choice lists with their defaults, reads the stored login and
        // wires every listener; nothing is fetched until Go is pressed.
        View root = inflater.inflate(R.layout.frab_sku_sales, container, false);

        empty_view=root.findViewById(R.id.empty_view);
        emailLy=root.findViewById(R.id.insight_email_click);
        emailTitle=root.findViewById(R.id.email_name);
        date=root.findViewById(R.id.date_ly);
        checkbox_per=root.findViewById(R.id.checkbox_per);
        dateTxt=root.findViewById(R.id.date);
        headerLay=root.findViewById(R.id.bill_lay);
        date1_name=root.findViewById(R.id.date1_name);
        date2_name=root.findViewById(R.id.date2_name);
        time = root.findViewById(R.id.time);
        day_name = root.findViewById(R.id.day_name);
        time2 = root.findViewById(R.id.time2);
        day_name2  = root.findViewById(R.id.day_name2);
        date_1= root.findViewById(R.id.date_1);
        date_2= root.findViewById(R.id.date_2);
        go= root.findViewById(R.id.go);
        // "All" must stay at index 0: the day callbacks break out of their loop when it is
        // checked, and placing it first makes All override any other checked day.
        EmailListItem emailListItem = new EmailListItem();
        emailListItem.emailNmae =  "All";
        emailListItem.cheecked = true;

        EmailListItem emailListItem1 = new EmailListItem();
        emailListItem1.emailNmae =  "Sunday";
        emailListItem1.cheecked = true;

        EmailListItem emailListItem2 = new EmailListItem();
        EmailListItem emailListItem3 = new EmailListItem();
        EmailListItem emailListItem4 = new EmailListItem();
        EmailListItem emailListItem5 = new EmailListItem();
        EmailListItem emailListItem6 = new EmailListItem();
        EmailListItem emailListItem7 = new EmailListItem();
        emailListItem2.emailNmae =  "Monday";
        emailListItem2.cheecked = true;
        emailListItem3.emailNmae =  "Tuesday";
        emailListItem3.cheecked = true;
        emailListItem4.emailNmae =  "Wednesday";
        emailListItem4.cheecked = true;
        emailListItem5.emailNmae =  "Thursday";
        emailListItem5.cheecked = true;
        emailListItem6.emailNmae =  "Friday";
        emailListItem6.cheecked = true;
        emailListItem7.emailNmae =  "Saturday";
        emailListItem7.cheecked = true;

        daysList.add(emailListItem);
        daysList.add(emailListItem1);
        daysList.add(emailListItem2);
        daysList.add(emailListItem3);
        daysList.add(emailListItem4);
        daysList.add(emailListItem5);
        daysList.add(emailListItem6);
        daysList.add(emailListItem7);

        // These are fresh objects rather than the daysList ones, so checking days for period 2
        // never changes period 1.
        EmailListItem ass = new EmailListItem();
        ass.emailNmae =  "All";
        ass.cheecked = true;

        EmailListItem ass1 = new EmailListItem();
        ass1.emailNmae =  "Sunday";
        ass1.cheecked = true;

        EmailListItem ass2 = new EmailListItem();
        EmailListItem ass3 = new EmailListItem();
        EmailListItem ass4 = new EmailListItem();
        EmailListItem ass5 = new EmailListItem();
        EmailListItem ass6 = new EmailListItem();
        EmailListItem ass7 = new EmailListItem();
        ass2.emailNmae =  "Monday";
        ass2.cheecked = true;
        ass3.emailNmae =  "Tuesday";
        ass3.cheecked = true;
        ass4.emailNmae =  "Wednesday";
        ass4.cheecked = true;
        ass5.emailNmae =  "Thursday";
        ass5.cheecked = true;
        ass6.emailNmae =  "Friday";
        ass6.cheecked = true;
        ass7.emailNmae =  "Saturday";
        ass7.cheecked = true;

        daysList2.add(ass);
        daysList2.add(ass1);
        daysList2.add(ass2);
        daysList2.add(ass3);
        daysList2.add(ass4);
        daysList2.add(ass5);
        daysList2.add(ass6);
        daysList2.add(ass7);
        sku_day_click= root.findViewById(R.id.sku_day_click);
        sku_day_click2= root.findViewById(R.id.sku_day_click2);
        sku_sales_time_ly= root.findViewById(R.id.sku_sales_time_ly);
        sku_sales_time_ly2= root.findViewById(R.id.sku_sales_time_ly2);
        selectedParamId = "1";
        // The login saved under "user_data_valteto" is parsed with Gson. The local copy serves the
        // listeners below, and the field copy serves the other methods.
        UserLogin merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"),UserLogin.class);
        this.merchantDetails = merchantDetails;
        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        sku_sales_time_ly.setOnClickListener(view -> {
            showCustomTime();
        });
        sku_sales_time_ly2.setOnClickListener(view -> {
            showCustomTime2();
        });

        sku_day_click.setOnClickListener(view -> {
            popUpDays();
        });

        sku_day_click2.setOnClickListener(view -> {
            popUpDays2();
        });

        long now=System.currentTimeMillis();
        Date date = new Date(now);

        // Yesterday is now minus 86,400,000 ms (24 hours), formatted as yyyy-MM-dd. It is the
        // default for both period 1 dates and the latest date any picker allows.
        long last=now- (1000*60*60*24);
        Date date2 = new Date(last);

        SimpleDateFormat sdfLocal = new SimpleDateFormat("yyyy-MM-dd");

        selectedEmail = merchantDetails.details.email;
        emailTitle.setText(merchantDetails.details.email);
        String daString = sdfLocal.format(date2);

        yesterDayStr = daString;
        endDate = yesterDayStr;
        // Placeholder lower bounds for the end pickers until a start date is picked.
        endDate3 = "1990-01-01";
        endDate4 = "1990-01-01";
        startDate = yesterDayStr;

        // Quantity* (id 1) starts selected, matching the selectedParamId "1" set above.
        CityList qty = new CityList();
        qty.name = "Quantity*";
        qty.id = 1;
        qty.selected = true;

        CityList bill = new CityList();
        bill.name = "Billing*";
        bill.id = 2;
        bill.selected = false;

        itemCriteriaList.clear();
        itemCriteriaList.add(bill);
        itemCriteriaList.add(qty);

        CityList yesterday = new CityList();
        yesterday.name = "Yesterday";
        yesterday.selected = true;

        CityList custom = new CityList();
        custom.name = "Custom";
        custom.selected = false;

        date1List.clear();
        date1List.add(yesterday);
        date1List.add(custom);

        // Neither period 2 choice starts selected, matching the empty startDate2 and endDate2.
        CityList yesterday2 = new CityList();
        yesterday2.name = "Yesterday";
        yesterday2.selected = false;

        CityList custom2 = new CityList();
        custom2.name = "Custom";
        custom2.selected = false;

        date2List.clear();
        date2List.add(yesterday2);
        date2List.add(custom2);


        // Must run after merchantDetails is set, because it reads the account list from it.
        setEmailAndSegmentData();

        // this.date is the layout field; the local Date named date above shadows it here.
        this.date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpCriteria();
            }
        });

        date_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpDAte1();
            }
        });

        date_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpDAte2();
            }
        });

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled for 500 ms to absorb repeated taps; a timer turns it back
                // on, not the end of the request.
                go.setEnabled(false);
                getData();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        go.setEnabled(true);
                    }
                }, 500);
            }
        });

        emailLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a user of type "Merchant" can pick another account; for other users
                // setEmailAndSegmentData greys out the label.
                if (merchantDetails.details.type.equals("Merchant")){
                    showEmailPopup();
                }
            }
        });

        // The sort control is a static view on the host activity; each tap flips the list between
        // ascending and descending order of the period 1 figure.
        SKUanalysis.sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This also keeps the adapter from being used before it exists, since
                // finalItemLsit only gains rows in getData, which then creates the adapter.
                if (finalItemLsit.size()==0){
                    return;
                }

                // isSorted true means the list is descending now, so this branch sorts it
                // ascending; for example, 30, 12, 5 becomes 5, 12, 30.
                if (isSorted) {
                    Collections.sort(finalItemLsit, new Comparator<SKUsaleItem>() {
                        @Override
                        public int compare(SKUsaleItem presetItem, SKUsaleItem t1) {
                            if (Float.parseFloat(presetItem.totalSoldOut1) <Float.parseFloat(t1.totalSoldOut1)) {
                                return -1;
                            }

                            if (Float.parseFloat(presetItem.totalSoldOut1) > Float.parseFloat(t1.totalSoldOut1)) {
                                return 1;
                            }

                            return 0;
                        }
                    });
                    isSorted = false;
                }

                else {
                    // Descending order: the comparator returns 1 when the first value is smaller,
                    // so larger figures come first.
                    isSorted = true;
                    Collections.sort(finalItemLsit, new Comparator<SKUsaleItem>() {
                        @Override
                        public int compare(SKUsaleItem presetItem, SKUsaleItem t1) {
                            if (Float.parseFloat(presetItem.totalSoldOut1) <Float.parseFloat(t1.totalSoldOut1)) {
                                return 1;
                            }

                            if (Float.parseFloat(presetItem.totalSoldOut1) > Float.parseFloat(t1.totalSoldOut1)) {
                                return -1;
                            }

                            return 0;
                        }
                    });
                }
                // The adapter holds the same list object that was just sorted in place, so a
                // refresh is enough.
                adapter.notifyDataSetChanged();
            }
        });

        // Only a redraw is needed, because onBindViewHolder reads isShowPer each time it binds a
        // row.
        checkbox_per.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isShowPer = b;
                adapter.notifyDataSetChanged();
            }
        });

        return root;
    }

    /**
     * Shows the period 1 weekday popup over daysList and, when the popup reports back, rebuilds
     * strd and the day_name label from the checked entries.
     */
    private void popUpDays() {
        PopupListInactive inActive = new PopupListInactive(getActivity());
        inActive.setCancellable(false);
        inActive.listener = new PopupListInactive.PopupListDone2<EmailListItem>() {
            @Override
            public void resultList2(List<EmailListItem> list) {
                // Reset before scanning so days from an earlier choice never carry over.
                strd = "";
                String day = "";

                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).cheecked) {
                        // When All is checked, strd is cleared and the scan stops; because All
                        // sits at index 0, no later day is added.
                        if (list.get(i).emailNmae.equalsIgnoreCase("All")){
                            strd = "";
                            day = "All Days";
                            break;
                        }

                        // Example: Monday and Friday checked give strd 'Monday','Friday' and the
                        // label Monday,Friday; with nothing checked, both stay empty.
                        if (strd.equals("")) {
                            strd = "'"+list.get(i).emailNmae+"'";
                            day = day+ list.get(i).emailNmae;
                        } else {
                            strd = strd + ",'"+list.get(i).emailNmae+"'";
                            day = day+ "," + list.get(i).emailNmae;
                        }
                    }
                }

                day_name.setText(day);
            }
        };

        inActive.isChecked = "cheecked";
        inActive.itemTitle = "emailNmae";
        inActive.showMyPopup2(daysList, true, "Select Days");
    }
    /**
     * Same as popUpDays for period 2, writing strd2 and day_name2 from daysList2.
     */
    private void popUpDays2() {
        PopupListInactive inActive = new PopupListInactive(getActivity());
        inActive.setCancellable(false);
        inActive.listener = new PopupListInactive.PopupListDone2<EmailListItem>() {
            @Override
            public void resultList2(List<EmailListItem> list) {
                strd2 = "";
                String day = "";

                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).cheecked) {
                        if (list.get(i).emailNmae.equalsIgnoreCase("All")){
                            strd2 = "";
                            day = "All Days";
                            break;
                        }

                        if (strd2.equals("")) {
                            strd2 = "'"+list.get(i).emailNmae+"'";
                            day = day+ list.get(i).emailNmae;
                        } else {
                            strd2 = strd2 + ",'"+list.get(i).emailNmae+"'";
                            day = day+ "," + list.get(i).emailNmae;
                        }
                    }
                }

                day_name2.setText(day);
            }
        };

        inActive.isChecked = "cheecked";
        inActive.itemTitle = "emailNmae";
        inActive.showMyPopup2(daysList2, true, "Select Days");
    }

    /**
     * Time window for period 1. Only the label is set here. starttym and endTym are filled by the
     * pickers, so cancelling this dialog puts back the times it opened with.
     */
    private void showCustomTime() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.popup_time_custom_insite);
        dialog.setCancelable(false);

        TextView send = dialog.findViewById(R.id.send);
        TextView cancel = dialog.findViewById(R.id.cancel);
        // start_date and end_date are fields that showCustomDate also sets; the time picker
        // callbacks write to whichever dialog assigned them last.
        start_date = dialog.findViewById(R.id.start_date);
        end_date = dialog.findViewById(R.id.end_date);
        final String oldStartTym = starttym, oldEndTym = endTym;
        final int oldHour = hour, oldMinute = minute, oldHour2 = hour2, oldMinute2 = minute2;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starttym = oldStartTym;
                endTym = oldEndTym;
                hour = oldHour;
                minute = oldMinute;
                hour2 = oldHour2;
                minute2 = oldMinute2;
                dialog.dismiss();
            }
        });

        start_date.setText(getFormatedTime(starttym));
        end_date.setText(getFormatedTime(endTym));

        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking a new start clears the end label and hour2/minute2, so send is refused
                // until an end is picked again; endTym keeps its old value until then.
                end_date.setText("");
                hour2 = 0;
                minute2 = 0;
                showStartTimePicker();
            }
        });

        end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The end picker needs a start first, because it checks the end against hour and
                // minute.
                if (start_date.getText().length() == 0) {
                    showToast("Select start time first");
                    return;
                }

                showStartTimePicker2();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (start_date.getText().toString().equals("")&end_date.getText().toString().equals("")) {
                    showToast("Please enter start and end time");
                    return;
                }
                if (start_date.getText().toString().equals("")) {
                    showToast("Please enter start time");
                    return;
                }
                if (end_date.getText().toString().equals("")) {
                    showToast("Please enter end time");
                    return;
                }
                // Confirming only updates the time label; getData later sends starttym and endTym
                // as they stand.
                time.setText(start_date.getText().toString()+"-"+end_date.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Period 2 version of showCustomTime. It uses its own views start_date_2 and end_date_2 and
     * the _2 fields, and cancel likewise puts back the values the dialog opened with.
     */
    private void showCustomTime2() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.popup_time_custom_insite);
        dialog.setCancelable(false);

        TextView send = dialog.findViewById(R.id.send);
        TextView cancel = dialog.findViewById(R.id.cancel);
        start_date_2 = dialog.findViewById(R.id.start_date);
        end_date_2 = dialog.findViewById(R.id.end_date);
        final String oldStartTym2 = starttym2, oldEndTym2 = endTym2;
        final int oldHour_2 = hour_2, oldMinute_2 = minute_2, oldHour2_2 = hour2_2, oldMinute2_2 = minute2_2;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starttym2 = oldStartTym2;
                endTym2 = oldEndTym2;
                hour_2 = oldHour_2;
                minute_2 = oldMinute_2;
                hour2_2 = oldHour2_2;
                minute2_2 = oldMinute2_2;
                dialog.dismiss();
            }
        });

        start_date_2.setText(getFormatedTime(starttym2));
        end_date_2.setText(getFormatedTime(endTym2));

        start_date_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                end_date_2.setText("");
                hour2_2 = 0;
                minute2_2 = 0;
                showStartTimePicker_2();
            }
        });

        end_date_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (start_date_2.getText().length() == 0) {
                    showToast("Select start time first");
                    return;
                }
                showStartTimePicker2_2();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (start_date_2.getText().toString().equals("")&end_date_2.getText().toString().equals("")) {
                    showToast("Please enter start and end time");
                    return;
                }
                if (start_date_2.getText().toString().equals("")) {
                    showToast("Please enter start time");
                    return;
                }
                if (end_date_2.getText().toString().equals("")) {
                    showToast("Please enter end time");
                    return;
                }
                time2.setText(start_date_2.getText().toString()+"-"+end_date_2.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the period 1 start picker at the stored start, or at the current time when unset, and
     * stores the choice in starttym, hour and minute.
     */
    public void showStartTimePicker() {
        Calendar currentTime = Calendar.getInstance();
        // Zero doubles as "not chosen", so a stored start of 0:00 reopens at the current hour and
        // minute.
        if (hour == 0) {
            hour = currentTime.get(Calendar.HOUR_OF_DAY);
        }
        if (minute == 0) {
            minute = currentTime.get(Calendar.MINUTE);
        }

        String sdfd = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());

        Log.d("HUUU", "");

        TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                String m = String.valueOf(minute);
                if (m.length() == 1) {
                    m = "0" + m;
                }

                // The label gets the unpadded minute while starttym gets the padded one: 9:05
                // passes 9:5:00 to getFormatedTime and stores 9:05:00 in starttym.
                start_date.setText(getFormatedTime(hourOfDay + ":" + minute + ":00"));
                starttym = hourOfDay + ":" + m + ":00";
                // The listener parameter minute shadows the field, so the field is reached through
                // SKU_salesTab.this.
                SKU_salesTab.this.minute = minute;
                SKU_salesTab.this.hour = hourOfDay;
            }
        };

        CustomTimePickerDialog2 timePickerDialog = new CustomTimePickerDialog2(getActivity(), mTimeSetListener, hour, minute,false);

        timePickerDialog.setTitle("Choose Start Time:");
        timePickerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        timePickerDialog.show();
    }

    /**
     * Opens the period 1 end picker one minute past the chosen start and stores an accepted end in
     * endTym, hour2 and minute2.
     */
    public void showStartTimePicker2() {
        Calendar currentTime = Calendar.getInstance();
        Log.d("HUUU", "");

        TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                // Compares minutes of the day. With a start of 14:30 (870), an end of 14:30 is
                // refused and 14:31 (871) is accepted, so a window never runs past midnight.
                if (((hourOfDay * 60) + minute) <= ((hour * 60) + SKU_salesTab.this.minute)) {
                    showToast("Please enter a valid time");
                    return;
                }

                String m = String.valueOf(minute);
                if (m.length() == 1) {
                    m = "0" + m;
                }

                hour2 = hourOfDay;
                minute2 = minute;
                end_date.setText(getFormatedTime(hourOfDay + ":" + minute + ":00"));
                endTym = hourOfDay + ":" + m + ":00";
            }
        };

        CustomTimePickerDialog2 timePickerDialog = new CustomTimePickerDialog2(getActivity(), mTimeSetListener, hour, minute + 1,false);

        timePickerDialog.setTitle("Choose End Time:");
        timePickerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        timePickerDialog.show();
    }

    /**
     * Period 2 start picker; it follows the same rules as showStartTimePicker on hour_2, minute_2
     * and starttym2, writing its label to start_date_2.
     */
    public void showStartTimePicker_2() {
        Calendar currentTime = Calendar.getInstance();
        if (hour_2 == 0) {
            hour_2 = currentTime.get(Calendar.HOUR_OF_DAY);
        }
        if (minute_2 == 0) {
            minute_2 = currentTime.get(Calendar.MINUTE);
        }

        String sdfd = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());

        Log.d("HUUU", "");

        TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                String m = String.valueOf(minute);
                if (m.length() == 1) {
                    m = "0" + m;
                }

                start_date_2.setText(getFormatedTime(hourOfDay + ":" + minute + ":00"));
                starttym2 = hourOfDay + ":" + m + ":00";
                SKU_salesTab.this.minute_2 = minute;
                SKU_salesTab.this.hour_2 = hourOfDay;
            }
        };

        CustomTimePickerDialog2 timePickerDialog = new CustomTimePickerDialog2(getActivity(), mTimeSetListener, hour_2, minute_2,false);

        timePickerDialog.setTitle("Choose End Time:");
        timePickerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        timePickerDialog.show();
    }

    public void showStartTimePicker2_2() {
        Calendar currentTime = Calendar.getInstance();
        Log.d("HUUU", "");

        TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                // Same minutes-of-day rule as period 1: the end must be later than hour_2:minute_2
                // on the same day.
                if (((hourOfDay*60)+minute) <= ((hour_2*60)+minute_2)) {
                    showToast("Please enter a valid time");
                    return;
                }

                String m = String.valueOf(minute);
                if (m.length() == 1) {
                    m = "0" + m;
                }

                hour2_2 = hourOfDay;
                minute2_2 = minute;
                end_date_2.setText(getFormatedTime(hourOfDay + ":" + minute + ":00"));
                endTym2 = hourOfDay + ":" + m + ":00";
            }
        };

        // Opens one minute past the period 2 start.
        CustomTimePickerDialog2 timePickerDialog = new CustomTimePickerDialog2(getActivity(), mTimeSetListener, hour_2, minute_2 + 1,false);

        timePickerDialog.setTitle("Choose End Time:");
        timePickerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        timePickerDialog.show();
    }

    /**
     * Sends one request covering both periods with every filter field. On success it merges,
     * totals and sorts the rows and installs a new adapter.
     */
    private void getData() {
        // Only period 1 is required; an empty startDate or endDate stops here with a toast.
        if (startDate.equalsIgnoreCase("")){
            showToast("Select Start Date");
            return;
        }
        if (endDate.equalsIgnoreCase("")){
            showToast("Select End Date");
            return;
        }

        // A start time without an end is dropped, so a half-chosen window is sent as no window at
        // all.
        if (!starttym.equals("")&&endTym.equals("")){
            starttym = "";
        }

        if (!starttym2.equals("")&&endTym2.equals("")){
            starttym2 = "";
        }

        // Hidden while loading and shown again only on success, so the percent switch is offered
        // only for totals that match the rows on screen.
        checkbox_per.setVisibility(View.GONE);
        showDialog(getActivity());
        Call<SKuSALEsMainMOdel> call = new ApiManager().service.getSKU_analysis_sales_Data(
                merchantDetails.details.merchantID,
                selectedEmail,
                startDate,
                endDate,
                startDate2,
                endDate2,
                selectedParamId,
                starttym,endTym,strd,starttym2,endTym2,strd2
        );

        call.enqueue(new Callback<SKuSALEsMainMOdel>() {
            @Override
            public void onResponse(Call<SKuSALEsMainMOdel> call, Response<SKuSALEsMainMOdel> response) {

                hideDialog();
                // There are three outcomes. A body with error set shows its msg in empty_view; a
                // missing body or an HTTP error calls showMyError; otherwise the rows are built.
                // The header is hidden on every path except the success path.
                if (response.isSuccessful()){
                    if (response.body() != null) {
                        if (response.body().error){
                            empty_view.setText(response.body().msg);
                            recyclerView.setVisibility(View.GONE);
                            empty_view.setVisibility(View.VISIBLE);
                            headerLay.setVisibility(View.GONE);
                        } else {
                            response1.clear();
                            response1.addAll(response.body().response1);
                            totVal1 = 0;
                            totVal2 = 0;
                            pos_registration_foreign_id = response.body().pos_registration_foreign_id;
                            checkbox_per.setVisibility(View.VISIBLE);
                            for (int i = 0 ; i<response1.size();i++) {
                                // getFloat counts a value that does not parse as 0, so one bad
                                // figure lowers the total instead of failing the whole reply.
                                totVal1 = totVal1  + getFloat(response1.get(i).totalSoldOut);
                            }

                            response2.clear();
                            response2.addAll(response.body().response2);
                            for (int i = 0 ; i<response2.size();i++) {
                                totVal2 = totVal2  + getFloat(response2.get(i).totalSoldOut);
                            }

                            // Inserting response2 and then response1 at index 0 leaves period 1
                            // first. insertIfNotExist relies on this order when it compares
                            // indexes with response1.size().
                            List<SKUsaleItem> items = new ArrayList<>();
                            items.addAll(0, response2);
                            items.addAll(0, response1);

                            // A new list each time, so the old adapter keeps its rows until the
                            // new adapter is set below.
                            finalItemLsit = new ArrayList<>();
                            for (int i = 0; i < items.size(); i++) {
                                SKUsaleItem bItem = items.get(i);
                                insertIfNotExist(bItem, i);
                            }
                            recyclerView.setVisibility(View.VISIBLE);
                            empty_view.setVisibility(View.GONE);

                            // Sorts descending by the period 1 figure. Collections.sort is stable,
                            // so ties keep their merge order, and items found only in period 2
                            // carry "0" here and sort below every positive figure.
                            Collections.sort(finalItemLsit, new Comparator<SKUsaleItem>() {
                                @Override
                                public int compare(SKUsaleItem presetItem, SKUsaleItem t1) {
                                    if (Float.parseFloat(presetItem.totalSoldOut1) <Float.parseFloat(t1.totalSoldOut1)) {
                                        return 1;
                                    }

                                    if (Float.parseFloat(presetItem.totalSoldOut1) > Float.parseFloat(t1.totalSoldOut1)) {
                                        return -1;
                                    }

                                    return 0;
                                }
                            });
                            // Records that the list is now descending, so the next sort tap turns
                            // it ascending.
                            isSorted = true;
                            // An empty merge still shows the list, with no rows, and hides only
                            // the header.
                            if (finalItemLsit.size()>0) {
                                headerLay.setVisibility(View.VISIBLE);
                            } else {
                                headerLay.setVisibility(View.GONE);
                            }
                            // A new adapter each time, bound to the list just sorted; the sort
                            // button and the checkbox later refresh it.
                            adapter = new MyAdpater(getActivity(), finalItemLsit);
                            recyclerView.setAdapter(adapter);

                        }
                    } else {
                        showMyError();
                        headerLay.setVisibility(View.GONE);
                    }
                } else {
                    headerLay.setVisibility(View.GONE);
                    showMyError();
                }
            }

            @Override
            public void onFailure(Call<SKuSALEsMainMOdel> call, Throwable t) {
                hideDialog();
                showApiFailure();
                headerLay.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Parses a figure for the totals; any exception, including one from a null value, gives 0.
     */
    private float getFloat(String totalSoldOut) {
        try{
            return Float.parseFloat(totalSoldOut);
        }catch (Exception ex) {
            return 0;
        }
    }

    // Indexes past the response1 entries belong to the second period's column.
    void insertIfNotExist(SKUsaleItem bItem, int index) {
        boolean isContain = false;
        int psoi = 0;
        // The lookup runs over finalItemLsit as it stands, so each call sees every row merged
        // before it.
        List<String> list = getInsertPosition(bItem.item_id);
        isContain = list.get(0).equalsIgnoreCase("true");
        psoi = Integer.parseInt(list.get(1));
        if (!isContain) {
            SKUsaleItem item = new SKUsaleItem();
            item.item_id = bItem.item_id;
            item.item_name = bItem.item_name;

            // Worked example: response1 [A 5, B 3] and response2 [B 7, C 2] merge as indexes 0 to
            // 3 and yield A (5, 0), B (3, 7) and C (0, 2).
            item.totalSoldOut1 = index > response1.size() -1 ? "0" : bItem.totalSoldOut;
            item.totalSoldOut2 = index > response1.size() -1 ? bItem.totalSoldOut : "0";

            // Rows with an empty item id are dropped. They are never found later either, so
            // neither of their columns is filled.
            if (!item.item_id.equals("")) {
                finalItemLsit.add(item);
            }
        } else {
            // A repeated id takes the later figure for its period instead of adding it to the
            // earlier one.
            if (index > response1.size() -1) {
                finalItemLsit.get(psoi).totalSoldOut2 = bItem.totalSoldOut;
            } else {
                finalItemLsit.get(psoi).totalSoldOut1 = bItem.totalSoldOut;
            }
        }
    }

    // Returns ["true"/"false", position] for the item id in finalItemLsit.
    List<String> getInsertPosition(String id) {
        List<String> stringList = new ArrayList<String>();
        // Stops at the first match, so when ids repeat the first row wins. When nothing matches,
        // the position 0 is a placeholder that insertIfNotExist does not use.
        for (int i = 0; i < finalItemLsit.size(); i++) {
            if (finalItemLsit.get(i).item_id.equals(id)) {
                stringList.add(0,"true");
                stringList.add(1,String.valueOf(i));
                return stringList;
            }
        }

        stringList.add(0,"false");
        stringList.add(1,"0");
        return stringList;
    }


    /**
     * Shows the period 2 date popup. Yesterday sets both dates to yesterday and clears the custom
     * flag; Custom opens showCustomDate2.
     */
    private void popUpDAte2() {
        PopupListInactive inActive = new PopupListInactive(getActivity());
        inActive.setCancellable(false);
        inActive.listener = new PopupListInactive.PopupListDone2<CityList>() {
            @Override
            public void resultList2(List<CityList> list) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).selected) {
                        if (list.get(i).name.equalsIgnoreCase("custom")) {
                            // A confirmed custom range is kept so the dialog can show it again;
                            // otherwise the start falls back to yesterday first.
                            if (isHaveCustomeDate2){

                            } else {
                                startDate2 = yesterDayStr;
                            }
                            showCustomDate2();
                        } else {
                            isHaveCustomeDate2 = false;
                            date2_name.setText(list.get(i).name);
                            startDate2 = yesterDayStr;
                            endDate2 = yesterDayStr;
                        }
                    }
                }
            }
        };

        inActive.isChecked = "selected";
        inActive.itemTitle = "name";
        inActive.showMyPopup2(date2List, false, "Select Date");
    }

    /**
     * Dialog for a custom period 1 range. Its start and end labels open the date pickers, whose
     * listeners store startDate and endDate, and send only confirms that both labels are filled.
     */
    private void showCustomDate() {
        // The label is blanked while the dialog is open and only send refills it; cancelling
        // leaves it blank even though startDate and endDate keep their values.
        date1_name.setText("");
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.popup_date_custom_insite);
        dialog.setCancelable(false);
        send = dialog.findViewById(R.id.send);
        TextView cancel = dialog.findViewById(R.id.cancel);
        start_date = dialog.findViewById(R.id.start_date);
        end_date = dialog.findViewById(R.id.end_date);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                end_date.setText("");
                // A new start empties endDate and endDate3, so getData refuses until an end date
                // is picked again, and the end picker's lower bound then comes from the new start.
                endDate = "";
                endDate3 = "";
                showDatePicker(startListener, startDate, true);
            }
        });
        // Prefills the labels with the last confirmed range so send works without picking the
        // dates again.
        if (isHaveCustomeDate) {
            start_date.setText(App.getDataTHformat(startDate));
            end_date.setText(App.getDataTHformat(endDate));
        }
        end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (start_date.getText().length() == 0) {
                    showToast("Select start date first");
                    return;
                }
                // endDate3 holds the chosen start date and is the earliest date the end picker
                // allows.
                showEndDatePicker(endListener, endDate3, true);
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (start_date.getText().toString().equals("")&end_date.getText().toString().equals("")) {
                    showToast("Please enter start and end date");
                    return;
                }
                if (start_date.getText().toString().equals("")) {
                    showToast("Please enter start date");
                    return;
                }
                if (end_date.getText().toString().equals("")) {
                    showToast("Please enter end date");
                    return;
                }
                // Marks the range as custom so popUpDAte1 keeps startDate next time instead of
                // resetting it.
                isHaveCustomeDate = true;
                date1_name.setText( start_date.getText().toString()+ "-"+end_date.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Period 2 twin of showCustomDate, using its own labels start_date2 and end_date2 and the
     * listeners startListener2 and endListener2; the send field is shared between the two dialogs.
     */
    private void showCustomDate2() {
        date2_name.setText("");
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.popup_date_custom_insite);
        dialog.setCancelable(false);
        send = dialog.findViewById(R.id.send);
        TextView cancel = dialog.findViewById(R.id.cancel);
        start_date2 = dialog.findViewById(R.id.start_date);
        end_date2 = dialog.findViewById(R.id.end_date);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        start_date2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                end_date2.setText("");
                // Only endDate2 is emptied here; endDate4 keeps the earlier start until
                // startListener2 runs.
                endDate2 = "";
                showDatePicker(startListener2, startDate2, false);
            }
        });

        end_date2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (start_date2.getText().length() == 0) {
                    showToast("Select start date first");
                    return;
                }
                // endDate4 is the earliest date the end picker allows; startListener2 sets it to
                // the chosen start.
                showEndDatePicker(endListener2, endDate4, false);
            }
        });

        if (isHaveCustomeDate2) {
            start_date2.setText(App.getDataTHformat(startDate2));
            end_date2.setText(App.getDataTHformat(endDate2));
        }

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (start_date2.getText().toString().equals("")&end_date2.getText().toString().equals("")) {
                    showToast("Please enter start and end date");
                    return;
                }
                if (start_date2.getText().toString().equals("")) {
                    showToast("Please enter start date");
                    return;
                }
                if (end_date2.getText().toString().equals("")) {
                    showToast("Please enter end date");
                    return;
                }
                isHaveCustomeDate2 = true;
                date2_name.setText( start_date2.getText().toString()+ "-"+end_date2.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Period 1 start date callback. It formats the picked date with EditProfileNew.sdfSend and
     * stores it both as startDate and as endDate3, the end picker's lower bound.
     */
    private SlideDateTimeListener startListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            start_date.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
            endDate3 = EditProfileNew.sdfSend.format(date);
            startDate = EditProfileNew.sdfSend.format(date);
        }

        @Override
        public void onDateTimeCancel() {
            // Overriding onDateTimeCancel() is optional.
        }

    };

    /**
     * Period 1 end date callback; a refused date leaves endDate and its label as they were.
     */
    private SlideDateTimeListener endListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {

            // getDayseDiff compares the stored start with the picked end. When it returns true,
            // the toast states a one-year limit and nothing is stored.
            if (getDayseDiff(startDate, EditProfileNew.sdfSend.format(date))) {
                showToast("The max date range selected can be 1 year");
                return;
            }
            end_date.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));

            endDate = EditProfileNew.sdfSend.format(date);
        }

    };


    /**
     * Period 2 start callback, storing startDate2 and the lower bound endDate4.
     */
    private SlideDateTimeListener startListener2 = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            start_date2.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
            endDate4 = EditProfileNew.sdfSend.format(date);
            startDate2 = EditProfileNew.sdfSend.format(date);
        }

        @Override
        public void onDateTimeCancel() {
            // Overriding onDateTimeCancel() is optional.
        }

    };

    /**
     * Period 2 end callback; the picker's minimum date, endDate4, keeps the pick at or after the
     * chosen start.
     */
    private SlideDateTimeListener endListener2 = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            end_date2.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
            endDate2 = EditProfileNew.sdfSend.format(date);
        }

    };

    /**
     * Opens a start date picker capped at yesterday. It starts at the stored start of the chosen
     * period, or at yesterday when that is empty; defaultStart true selects period 1.
     */
    public void showDatePicker(SlideDateTimeListener listener, String startDate22,boolean defaultStart) {

        try {
            Calendar c2 = Calendar.getInstance();

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            String src = yesterDayStr;
            if (defaultStart) {
                if (!startDate.equals("")) {
                    src = startDate;
                }
            } else {
                if (!startDate2.equals("")) {
                    src = startDate2;
                }
            }

            SimpleDateFormat sdf2S = new SimpleDateFormat("yyyy-MM-dd");
            // setMaxDate makes yesterday the latest selectable date. A string that fails to parse
            // throws ParseException, which ends the method with no picker shown.
            SlideDateTimePicker slideDateTimePicker =  new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager())
                    .setListener(listener)
                    .setMaxDate(sdf2S.parse(yesterDayStr))
                    .setInitialDate(sdf2.parse(src))
                    .setIndicatorColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                    .build();

            c2.add(Calendar.YEAR, -99);
            slideDateTimePicker.show();

        } catch (ParseException e) {
        }

    }

    /**
     * Opens an end date picker between startDate22 (the lower bound endDate3 or endDate4) and
     * yesterday. It starts at the stored end of the chosen period, or at yesterday.
     */
    public void showEndDatePicker(SlideDateTimeListener listener, String startDate22,boolean defaultStart) {
        try {
            Calendar c2 = Calendar.getInstance();

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            String src = yesterDayStr;
            if (defaultStart) {
                if (!endDate.equals("")) {
                    src= endDate;
                }
            } else {
                if (!endDate2.equals("")) {
                    src = endDate2;
                }
            }

            SimpleDateFormat sdf2S = new SimpleDateFormat("yyyy-MM-dd");
            // If startDate22 is empty or not in yyyy-MM-dd, parse throws and no picker appears.
            SlideDateTimePicker slideDateTimePicker =  new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager())
                    .setListener(listener)
                    .setMaxDate(sdf2S.parse(yesterDayStr))
                    .setMinDate(sdf2S.parse(startDate22))
                    .setInitialDate(sdf2.parse(src))
                    .setIndicatorColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                    .build();
            c2.add(Calendar.YEAR, -99);
            slideDateTimePicker.show();
        } catch (ParseException e) {
        }
    }
    /**
     * Shows the period 1 date popup. Custom opens showCustomDate; Yesterday sets both dates to
     * yesterday and clears the custom flag.
     */
    private void popUpDAte1() {
        PopupListInactive inActive = new PopupListInactive(getActivity());
        inActive.setCancellable(false);
        inActive.listener = new PopupListInactive.PopupListDone2<CityList>() {
            @Override
            public void resultList2(List<CityList> list) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).selected) {
                        if (list.get(i).name.equalsIgnoreCase("custom")) {
                            if (isHaveCustomeDate){

                            } else {
                                startDate = yesterDayStr;
                            }
                            showCustomDate();
                        } else {
                            isHaveCustomeDate = false;
                            date1_name.setText(list.get(i).name);
                            // The Yesterday entry makes the range a single day, with startDate and
                            // endDate both set to yesterday.
                            if (i == 0) {
                                startDate = yesterDayStr;
                                endDate = yesterDayStr;
                            } else if (i == 1) {
                                startDate = yesterDayStr;
                                endDate = yesterDayStr;
                            }
                        }
                    }
                }
            }
        };

        inActive.isChecked = "selected";
        inActive.itemTitle = "name";
        inActive.showMyPopup2(date1List, false, "Select Date");
    }

    /**
     * Shows the metric popup and copies the selected entry's name to dateTxt and its id to
     * selectedParamId; the rows change only after the next fetch.
     */
    private void popUpCriteria() {
        PopupListInactive inActive = new PopupListInactive(getActivity());
        inActive.setCancellable(false);
        inActive.listener = new PopupListInactive.PopupListDone2<CityList>() {
            @Override
            public void resultList2(List<CityList> list) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).selected) {
                        dateTxt.setText(list.get(i).name);
                        selectedParamId = String.valueOf(list.get(i).id);
                    }
                }
            }
        };

        inActive.isChecked = "selected";
        inActive.itemTitle = "name";
        inActive.showMyPopup2(itemCriteriaList, false, "Select Parameter");
    }

    /**
     * Builds emailList from the sub-accounts, checking the one whose email matches the user's. For
     * a Merchant it adds the user's own email, then sorts the list by email, ignoring case.
     */
    private void setEmailAndSegmentData() {
        emailList.clear();
        for (int i = 0; i < merchantDetails.details.sub_account_listing.size(); i++) {
            EmailListItem emailListItem = new EmailListItem();
            emailListItem.emailNmae = merchantDetails.details.sub_account_listing.get(i).email;
            emailListItem.cheecked = merchantDetails.details.email.equalsIgnoreCase(merchantDetails.details.sub_account_listing.get(i).email);
            emailList.add(emailListItem);
        }
        // A Merchant also gets its own email as a checked entry; since the list is sorted
        // afterwards, that entry need not stay first.
        if (merchantDetails.details.type.equals("Merchant")) {
            emailList.add(0, new EmailListItem(true, merchantDetails.details.email));
        }

        // Full opacity marks the label as tappable for a Merchant; other users see it greyed at
        // 0.3, matching the click guard in onCreateView.
        if (merchantDetails.details.type.equals("Merchant")) {
            emailTitle.setAlpha(1);
        } else {
            emailTitle.setText(merchantDetails.details.email);
            emailTitle.setAlpha(0.3f);
        }

        Collections.sort(emailList, new Comparator<EmailListItem>() {
            @Override
            public int compare(EmailListItem graphItem, EmailListItem t1) {
                return graphItem.emailNmae.compareToIgnoreCase(t1.emailNmae);
            }
        });

    }

    /**
     * Account popup callback; both the check and setEmail read emailList rather than the list
     * argument.
     */
    @Override
    public void resultList(List<EmailListItem> list) {
        // Serialising to JSON and searching for "true" is how it tells that at least one entry is
        // checked. With none checked, it asks for an account and keeps the old selection.
        if (new Gson().toJson(emailList).contains("true")) {
            setEmail();
            Log.e("selectedEmail", selectedEmail);
        } else {
            showToast("Please select an account");
        }
    }

    /**
     * Builds the account label from the checked entries and, where the choice maps to one value,
     * updates selectedEmail and mecrchantType.
     */
    private void setEmail() {
        int index = 0;
        String first = "";
        for (int i = 0; i < emailList.size(); i++) {
            if (emailList.get(i).cheecked) {
                if (first.equals("")) {
                    // The first checked name is shown, with "Others" displayed as "Campaigns &
                    // Customer App"; index counts the checked entries after it.
                    if (emailList.get(i).emailNmae.equalsIgnoreCase("Others")) {
                        first = "Campaigns & Customer App";
                    } else {
                        first = emailList.get(i).emailNmae;
                    }
                } else {
                    index = index + 1;
                }
            }
        }

        // A "false" in the JSON means at least one entry is unchecked. For example, three of five
        // checked gives "first + 2 more" and leaves selectedEmail as it was; one checked selects
        // that account; all checked gives "All".
        if (new Gson().toJson(emailList).contains("false")) {
            if (index > 0) {
                emailTitle.setText(first + " + " + String.valueOf(index) + " more");
            } else {
                emailTitle.setText(first);
                selectedEmail = first;
                // The user's own email keeps the user's type; any other account is sent as
                // "Employee".
                mecrchantType = merchantDetails.details.email.equals(selectedEmail) ? merchantDetails.details.type : "Employee";
            }
        } else {
            emailTitle.setText("All");
            selectedEmail = "All";
            mecrchantType = "All";
        }
    }

    /**
     * Opens the account popup over emailList with this fragment as listener; an empty list only
     * shows a toast.
     */
    private void showEmailPopup() {
        if (emailList.isEmpty()) {
            showToast("No data to show");
            return;
        }
        PopupList popup = new PopupList(getActivity());
        popup.listener = this;
        popup.isChecked = "cheecked";
        popup.itemTitle = "emailNmae";
        popup.showMyPopup(emailList, false, "Select Account");
    }

    /**
     * Shows one merged row per item: qunty holds the period 1 figure and amt the period 2 figure,
     * each as an amount or a share. Tapping a cell opens the drill-down for that period.
     */
    private class MyAdpater extends RecyclerView.Adapter {


        List<SKUsaleItem> list = new ArrayList<>();
        Context context;

        public MyAdpater(Context context, List<SKUsaleItem> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sku_sales_user, parent, false);
            return new ViewHolderItemNew(view);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {

            final ViewHolderItemNew holder = (ViewHolderItemNew) h;

            holder.mobile.setText(list.get(position).item_name);

            // Only the exact string "0" counts as no sales and is shown as a dash in the normal
            // text colour; other values get the link colour, and only those cells open the
            // drill-down.
            if (list.get(position).totalSoldOut2.equals("0")) {
                holder.amt.setText("-");
                holder.amt.setTextColor(getActivity().getResources().getColor(R.color.primary_text));
            } else {
                holder.amt.setTextColor(getActivity().getResources().getColor(R.color.linkClor));
                if (isShowPer) {
                    holder.amt.setText(getPercentage2(list.get(position).totalSoldOut2));
                } else {
                    // The stored FULL_FIGURE flag chooses between App.getCurrencyStyle and
                    // App.getFormattedString for the amount.
                    if (App.getBoolean(Constants.FULL_FIGURE)) {
                        holder.amt.setText(App.getCurrencyStyle(list.get(position).totalSoldOut2));
                    } else {
                        holder.amt.setText(App.getFormattedString(list.get(position).totalSoldOut2));
                    }
                }
            }

            if (list.get(position).totalSoldOut1.equals("0")) {
                holder.qunty.setText("-");
                holder.qunty.setTextColor(getActivity().getResources().getColor(R.color.primary_text));
            } else {
                holder.qunty.setTextColor(getActivity().getResources().getColor(R.color.linkClor));
                if (isShowPer) {
                    holder.qunty.setText(getPercentage(list.get(position).totalSoldOut1));
                } else {
                    if (App.getBoolean(Constants.FULL_FIGURE)) {
                        holder.qunty.setText(App.getCurrencyStyle(list.get(position).totalSoldOut1));
                    } else {
                        holder.qunty.setText(App.getFormattedString(list.get(position).totalSoldOut1));
                    }
                }
            }

            // Period 1 drill-down: a dash cell does nothing; otherwise the tap passes startDate,
            // endDate, starttym, endTym and strd along with the item.
            holder.qunty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.qunty.getText().toString().equals("-")) {
                        return;
                    }
                    // The extras are read at tap time, so the drill-down receives selections
                    // changed after the last Go.
                    Intent intent = new Intent(context, SKU_sales_userList.class);
                    intent.putExtra("main_item_id",selectedParamId);
                    intent.putExtra("login_id",selectedEmail);
                    intent.putExtra("start_date",startDate);
                    intent.putExtra("insight",false);
                    intent.putExtra("end_date",endDate);
                    intent.putExtra("merchant_type",merchantDetails.details.type.equals("Merchant") ? mecrchantType : "Employee");
                    intent.putExtra("pos_registration_foreign_id",pos_registration_foreign_id);
                    intent.putExtra("name",list.get(position).item_name);
                    intent.putExtra("selected_item_id",list.get(position).item_id);
                    intent.putExtra("start_time",starttym);
                    intent.putExtra("end_time",endTym);
                    intent.putExtra("day",strd);
                    startActivity(intent);
                }
            });

            // Period 2 drill-down, built the same way from startDate2, endDate2, starttym2,
            // endTym2 and strd2.
            holder.amt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.amt.getText().toString().equals("-")) {
                        return;
                    }
                    Intent intent = new Intent(context, SKU_sales_userList.class);
                    intent.putExtra("main_item_id",selectedParamId);
                    intent.putExtra("login_id",selectedEmail);
                    intent.putExtra("start_date",startDate2);
                    intent.putExtra("insight",false);
                    intent.putExtra("end_date",endDate2);
                    intent.putExtra("merchant_type",merchantDetails.details.type.equals("Merchant") ? mecrchantType : "Employee");
                    intent.putExtra("pos_registration_foreign_id",pos_registration_foreign_id);
                    intent.putExtra("name",list.get(position).item_name);
                    intent.putExtra("selected_item_id",list.get(position).item_id);
                    intent.putExtra("start_time",starttym2);
                    intent.putExtra("end_time",endTym2);
                    intent.putExtra("day",strd2);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Returning the position gives each row its own view type, so RecyclerView reuses a holder
         * only for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Holds the row views looked up from item_sku_sales_user; onBindViewHolder fills amt,
         * qunty and mobile.
         */
        public class ViewHolderItemNew extends RecyclerView.ViewHolder {

            LinearLayout exit_box;
            LinearLayout feedback_box;
            TextView email;
            TextView time;
            LinearLayout bill_lay;
            TextView name;
            TextView amt;
            TextView qunty;
            TextView mobile;

            public ViewHolderItemNew(View itemView) {
                super(itemView);
                bill_lay = itemView.findViewById(R.id.bill_lay);
                name = itemView.findViewById(R.id.name);
                amt = itemView.findViewById(R.id.amt);
                qunty = itemView.findViewById(R.id.qunty);
                mobile = itemView.findViewById(R.id.mobile);
            }
        }
    }

    /**
     * Share of the period 1 total with two decimals: 25 out of a 200 total gives 12.50%. Because
     * the pattern is #.00, a share below 1 shows without a leading zero, e.g. .50%; a value that
     * does not parse gives "-".
     */
    public String getPercentage(String totalSoldOut1) {
        try {
            return new DecimalFormat("#.00").format(Float.parseFloat(totalSoldOut1) * 100 / totVal1) + "%";
        }catch (Exception ex) {
            return "-";
        }
    }

    /**
     * Same as getPercentage, measured against totVal2, for the period 2 column.
     */
    public String getPercentage2(String totalSoldOut1) {
        try {
            return new DecimalFormat("#.00").format(Float.parseFloat(totalSoldOut1) * 100 / totVal2) + "%";
        }catch (Exception ex) {
            return "-";
        }
    }
}
