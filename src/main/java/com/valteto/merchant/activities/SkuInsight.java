/*
 * Activity that lets a merchant pick an account, an item, a date range, an optional time window
 * and weekdays, and a comparison sign with a number, then loads a paged list of customers whose
 * quantity of that item passes the filter. Each result row offers call, SMS and WhatsApp actions,
 * and the whole filter can be handed to InsTantCampaign. onCreate builds the fixed option lists,
 * parses the stored login and fetches the item list through getParam. The popups and dialogs write
 * the selection fields. The Go and sort buttons reach getData through sortData. Results are
 * appended to the shared list by the inner InsiteAdapter, whose binding of the last row asks
 * getData for the next page.
 */
package com.valteto.merchant.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.Insight.sku_insight.Response;
import com.valteto.merchant.activities.Insight.sku_insight.SkuInsightUserLIstModel;
import com.valteto.merchant.activities.InstantCampaign.InsTantCampaign;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.SKUITemWiseLIstMain;
import com.valteto.merchant.models.SKUITemwise;
import com.valteto.merchant.models.SkuInsightEmail;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.valteto.merchant.utilities.CustomPopup.PopupListInactive;
import com.valteto.merchant.utilities.CustomTimePickerDialog2;
import com.valteto.merchant.utilities.WhatsAppOpener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import retrofit2.Call;

/**
 * Implements PopupList.PopupListDone so that the account popup opened by showEmailPopup reports
 * back through resultList; the day, date, sign and item popups use their own anonymous listeners.
 */
public class SkuInsight extends BaseActivity implements PopupList.PopupListDone<EmailListItem> {
    TextView param_name;
    LinearLayout insight_param_click;
    LinearLayout date;
    TextView sign;
    TextView send_ic_btn;
    TextView time;
    TextView day_name;
    TextView countOfItem;
    CheckBox checkbox_per;
    RecyclerView recyclerView;
    LinearLayout insight_day_click;
    LinearLayout time_ly;
    TextView dateTxt;
    TextView go;
    EditText count;
    ImageView sort;
    TextView empty_view;
    LinearLayout emailLy;
    TextView emailTitle;
    /**
     * Accounts offered in the account popup, built by setEmailAndSegmentData; setEmail reads their
     * cheecked flags to decide selectedEmail and the title text.
     */
    List<EmailListItem> emailList = new ArrayList<>();
    /**
     * "All" followed by the seven weekdays, each starting checked; popUpDays turns the checked
     * entries into strd and the day label.
     */
    List<EmailListItem> daysList = new ArrayList<>();
    public String selectedEmail = "";
    /**
     * Holds "1", "2" or "3", the id of the chosen entry in signList (">", "<", "="); getData
     * validates the entered count against it and sends it unchanged.
     */
    String selectedSignId = "";
    /**
     * item_id of the chosen item, set by setParam and cleared by setItemList; getData refuses to
     * run while it is empty.
     */
    String selectedParamId = "";
    String selectedParamForgainId = "";
    /**
     * Set in onCreate to the date 30 days before today, formatted yyyy-MM-dd; popUpDAte uses it as
     * the start of the "Last 30 Days" range.
     */
    String sevenDaysBackdate = "";
    /**
     * One-based page number sent to the server: Go and sort reset it to 1, the adapter raises it
     * when the last row is bound, and each failed or error response lowers it by one.
     */
    int currentPAge = 1;
    String sortBy = "desc";
    private UserLogin merchantDetails;
    List<CityList> itemDate = new ArrayList<>();
    List<CityList> signList = new ArrayList<>();
    public List<SKUITemwise> paramList = new ArrayList<>();
    /**
     * Every row loaded so far across all pages; the adapter's itemsList is this same object, so
     * adding or clearing here is what the RecyclerView shows.
     */
    public List<Response> list = new ArrayList<>();
    /**
     * Only the rows of the most recent response; its size alone decides whether the results view
     * and the send button are shown.
     */
    public List<Response> list2 = new ArrayList<>();
    List<SkuInsightEmail> emailWaiseItemList = new ArrayList<>();

    InsiteAdapter adapter;
    boolean isHaveCustomeDate = false;
    boolean isShowPer = false;

    /**
     * totVal1 is the sum of the quantities of all rows in list, recomputed after each page, and is
     * the denominator of getPercentage.
     */
    float totVal1 = 0, totVal2 = 0;
    String yesterDayStr;
    String startDate;
    String endDate;
    /**
     * Minimum date for the custom range's end picker; it follows the picked start date and is
     * "1990-01-01" until a start date is chosen.
     */
    String endDate2;
    int totalNumberOfUser;
    int totalNumberOfPages;
    /**
     * True while a getData request is in flight, so that binding the last row cannot start a
     * second page request at the same time.
     */
    boolean isPageLoading = false;
    /**
     * start_date and end_date are reassigned whenever showCustomTime or showCustomDate builds its
     * dialog, so they point at the views of the most recently built dialog, which is where
     * startListener and endListener write.
     */
    TextView start_date, end_date, send;
    String mecrchantType;
    /**
     * hour and minute hold the last picked start time; a value of 0 is treated as unset and
     * replaced by the current clock in showStartTimePicker.
     */
    private int hour = 0;
    private int minute = 0;
    String totalAudience;
    private int hour2 = 0;
    private int minute2 = 0;
    /**
     * starttym and endTym are 24-hour "H:mm:00" strings sent to the server and to the campaign
     * screen; strd is the quoted weekday list, and "" for all three means no time or day filter.
     */
    String starttym = "";
    String endTym = "";
    String strd = "";
    String dndUserCount;
    String phno;
    String startTimeForShow = "";
    private SlideDateTimeListener startListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            // The picked date becomes both startDate and endDate2, so the end picker opened next
            // cannot go below the new start.
            start_date.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
            endDate2 = EditProfileNew.sdfSend.format(date);
            startDate = EditProfileNew.sdfSend.format(date);
        }

        @Override
        public void onDateTimeCancel() {
        }

    };
    String endTimeToShow = "";
    private SlideDateTimeListener endListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {

            // When getDayseDiff returns true the pick is refused with a toast, and endDate and the
            // end field keep their previous values.
            if (getDayseDiff(startDate, EditProfileNew.sdfSend.format(date))) {
                showToast("The max date range selected can be 1 year");
            } else {
                end_date.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
                endDate = EditProfileNew.sdfSend.format(date);
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sku_insight);

        param_name = findViewById(R.id.param_name);
        insight_param_click = findViewById(R.id.insight_param_click);
        date = findViewById(R.id.date_ly);
        sign = findViewById(R.id.sign);
        send_ic_btn = findViewById(R.id.send_ic_btn);
        time = findViewById(R.id.time);
        day_name = findViewById(R.id.day_name);
        countOfItem = findViewById(R.id.countOfItem);
        checkbox_per = findViewById(R.id.checkbox_per);
        recyclerView = findViewById(R.id.recyclerView);
        insight_day_click = findViewById(R.id.insight_day_click);
        time_ly = findViewById(R.id.time_ly);
        go = findViewById(R.id.go);
        count = findViewById(R.id.count);
        sort = findViewById(R.id.sort);
        empty_view = findViewById(R.id.empty_view);
        emailLy = findViewById(R.id.insight_email_click);
        emailTitle = findViewById(R.id.email_name);


        dateTxt = findViewById(R.id.date);

        // The time window and the weekday filter each open their own popup; their results only
        // reach the server through the next getData call.
        time_ly.setOnClickListener(v -> showCustomTime());
        insight_day_click.setOnClickListener(v -> popUpDays());

        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSortClicked ignores further taps until getData's response or failure clears
                // it; each accepted tap flips the order and reloads from page 1.
                if (!isSortClicked) {
                    isSortClicked = true;
                    if (sortBy.equals("asc")) {
                        sortBy = "desc";
                        currentPAge = 1;
                        sortData();

                    } else {
                        sortBy = "asc";
                        currentPAge = 1;
                        sortData();

                    }
                }
            }
        });
        // Matches the ">" entry that addSign marks as selected, so the sign label and the id agree
        // before the sign popup is ever opened.
        selectedSignId = "1";
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The order of these three entries matters: popUpDAte maps index 0 to yesterday and any
        // other non-custom index to the 30-day range.
        CityList mCityList = new CityList();
        mCityList.name = "Yesterday";
        mCityList.selected = true;
        CityList mCityList6 = new CityList();
        mCityList6.name = "Last 30 Days";
        mCityList6.selected = false;
        CityList mCityList66 = new CityList();
        mCityList66.name = "Custom Date Range";
        mCityList66.selected = false;
        itemDate.clear();
        itemDate.add(mCityList);
        itemDate.add(mCityList6);
        itemDate.add(mCityList66);

        addSign();

        // "All" plus every weekday start checked, while strd starts as "", so the default is no
        // day filter.
        EmailListItem mEmailListItem = new EmailListItem();
        mEmailListItem.emailNmae = "All";
        mEmailListItem.cheecked = true;
        EmailListItem mEmailListItem2 = new EmailListItem();
        mEmailListItem2.emailNmae = "Sunday";
        mEmailListItem2.cheecked = true;
        EmailListItem mEmailListItem3 = new EmailListItem();
        EmailListItem mEmailListItem4 = new EmailListItem();
        EmailListItem mEmailListItem5 = new EmailListItem();
        EmailListItem mEmailListItem6 = new EmailListItem();
        EmailListItem mEmailListItem7 = new EmailListItem();
        EmailListItem mEmailListItem8 = new EmailListItem();
        mEmailListItem3.emailNmae = "Monday";
        mEmailListItem3.cheecked = true;
        mEmailListItem4.emailNmae = "Tuesday";
        mEmailListItem4.cheecked = true;
        mEmailListItem5.emailNmae = "Wednesday";
        mEmailListItem5.cheecked = true;
        mEmailListItem6.emailNmae = "Thursday";
        mEmailListItem6.cheecked = true;
        mEmailListItem7.emailNmae = "Friday";
        mEmailListItem7.cheecked = true;
        mEmailListItem8.emailNmae = "Saturday";
        mEmailListItem8.cheecked = true;

        daysList.add(mEmailListItem);
        daysList.add(mEmailListItem2);
        daysList.add(mEmailListItem3);
        daysList.add(mEmailListItem4);
        daysList.add(mEmailListItem5);
        daysList.add(mEmailListItem6);
        daysList.add(mEmailListItem7);
        daysList.add(mEmailListItem8);
        // The stored login JSON supplies merchantID, email, type, permission and sub-accounts;
        // every later request and the account and send controls depend on it.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);

        // The item list for the user's own login is fetched first; getParam fills
        // emailWaiseItemList and then paramList through setItemList.
        getParam(merchantDetails.details.email);
        setEmailAndSegmentData();

        Date today = new Date(System.currentTimeMillis());
        // Yesterday is taken as now minus 24 hours, and today is not read afterwards.
        Date yest = new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000);


        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");


        selectedEmail = merchantDetails.details.email;
        emailTitle.setText(merchantDetails.details.email);

        yesterDayStr = format.format(yest);
        endDate = yesterDayStr;
        // startDate and endDate both start at yesterday, matching the preselected "Yesterday"
        // option.
        endDate2 = "1990-01-01";
        startDate = yesterDayStr;

        Date mDate=new Date();

        Calendar calendar=new GregorianCalendar();

        // Goes back 30 calendar days from now; the result is used by popUpDAte for the "Last 30
        // Days" option.
        calendar.add(Calendar.DATE, -30);
        sevenDaysBackdate=format.format(calendar.getTime());
        // The send button stays disabled until a non-empty result page arrives and
        // campaignPermission(true) enables it.
        send_ic_btn.setEnabled(false);
        send_ic_btn.setAlpha(0.5f);
        // The adapter gets the list field itself, not a copy, which is why addItems and
        // removeItems change list directly.
        adapter = new InsiteAdapter(SkuInsight.this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(SkuInsight.this));
        recyclerView.setAdapter(adapter);

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popUpDAte();
            }
        });


        emailLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a user whose type is "Merchant" can switch accounts; for everyone else the
                // account row stays dimmed and ignores taps.
                if (!merchantDetails.details.type.equals("Merchant"))
                    return;

                showEmailPopup();
            }
        });

        insight_param_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popUpParam();
            }
        });
        sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popUpSign();
            }
        });

        // Go always starts again at page 1 in descending order, leaving isSortClicked untouched so
        // the requested page is currentPAge.
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPAge=1;
                sortBy="desc";
              sortData();
            }
        });


        send_ic_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Hands the current filter to InsTantCampaign; item_id and pos_registration_id are
                // looked up again by the displayed item name rather than taken from the selection
                // fields.
                Intent intent = new Intent(SkuInsight.this, InsTantCampaign.class);
                intent.putExtra("login_id", selectedEmail);
                intent.putExtra("insight_start_date", startDate);
                intent.putExtra("insight_end_date", endDate);
                intent.putExtra("type", "SKU");
                intent.putExtra("insight_parameter", selectedParamId);
                intent.putExtra("pos_registration_id", getPosRegistration());
                intent.putExtra("param_name", param_name.getText().toString().trim());
                intent.putExtra("param_name", param_name.getText().toString());
                intent.putExtra("min_value", count.getText().toString().trim());
                intent.putExtra("user_count", totalAudience);
                intent.putExtra("dnd_count", dndUserCount);
                intent.putExtra("item_id", getItemId());
                intent.putExtra("sign", selectedSignId);
                intent.putExtra("start_time", starttym);
                intent.putExtra("end_time", endTym);
                intent.putExtra("day", strd);
                startActivity(intent);


            }
        });

        // Toggling the checkbox only switches rows between raw quantity and percentage, then
        // rebinds every row; no request is made.
        checkbox_per.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowPer = isChecked;
                adapter.notifyDataSetChanged();
            }
        });

        // Forces the send button into its disabled look even when the user has the bulk_sms
        // permission, since no result is loaded yet.
        campaignPermission(false);
    }




    /**
     * Clears the loaded rows and, after a 200 ms delay on the main thread, fetches again; clearing
     * first makes addItems start at index 0, so the "Showing" counter restarts.
     */
    private void sortData() {
        final Handler handler = new Handler();
        handler.postDelayed(() -> {

            adapter.removeItems();

            getData();

        }, 200);
    }

    /**
     * Builds the comparison choices with ids 1 ">", 2 "<" and 3 "="; getData's validation rules
     * are written against these ids.
     */
    private void addSign() {
        CityList mCityList = new CityList();
        mCityList.name = ">";
        mCityList.selected = true;
        mCityList.id = 1;
        CityList mCityList6 = new CityList();
        mCityList6.name = "<";
        mCityList6.selected = false;
        mCityList6.id = 2;
        CityList mCityList666 = new CityList();
        mCityList666.name = "=";
        mCityList666.selected = false;
        mCityList666.id = 3;
        signList.clear();
        signList.add(mCityList);
        signList.add(mCityList6);
        signList.add(mCityList666);


    }


    /**
     * Opens the time-window dialog, filled from starttym and endTym; OK only copies the two texts
     * into the time label, because the pickers have already stored starttym and endTym when a time
     * was picked.
     */
    private void showCustomTime() {

        final Dialog dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog2.setContentView(R.layout.popup_time_custom_insite);
        dialog2.setCancelable(false);
        TextView send = dialog2.findViewById(R.id.send);
        TextView cancel = dialog2.findViewById(R.id.cancel);
        start_date = dialog2.findViewById(R.id.start_date);
        end_date = dialog2.findViewById(R.id.end_date);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

        start_date.setText(getFormatedTime(starttym));
        end_date.setText(getFormatedTime(endTym));

        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a new start time clears the end text and the end hour and minute, so the
                // end time must be picked again after any change of start.
                end_date.setText("");
                hour2 = 0;
                minute2 = 0;
                showStartTimePicker();
            }
        });

        end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (start_date.getText().length() == 0) {
                    showToast("Select start time first");
                    return;
                }
                showStartTimePicker2();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Checks both-empty before each single field so that the most specific message is
                // shown; only when both are filled is the label written and the dialog closed.
                if ((start_date.getText().toString().equals("")) & (end_date.getText().toString().equals(""))) {
                    showToast("Please enter start and end time");

                } else if (start_date.getText().toString().equals("")) {
                    showToast("Please enter start time");

                } else if (end_date.getText().toString().equals("")) {
                    showToast("Please enter end time");

                } else {
                    time.setText(start_date.getText().toString() + "-" + end_date.getText().toString());
                    dialog2.dismiss();
                }

            }
        });


        dialog2.show();
    }

    public void showStartTimePicker() {


        final Calendar calendar = Calendar.getInstance();
        // Opening the picker the first time, or after a 0 was stored, starts it at the current
        // hour and minute.
        if (hour == 0)
            hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (minute == 0)
            minute = calendar.get(Calendar.MINUTE);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        String str = formatter.format(Calendar.getInstance().getTime());
        Log.d("HUUU", "");
        TimePickerDialog.OnTimeSetListener myTimeListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteum) {

                String strMinute = String.valueOf(minuteum);
                if (strMinute.length() == 1) {
                    strMinute = "0" + strMinute;

                }


                start_date.setText(getFormatedTime(hourOfDay + ":" + minuteum + ":00"));
                // Only the minute is padded to two digits, so hour 9 minute 5 gives "9:05:00" and
                // hour 14 minute 30 gives "14:30:00".
                starttym = hourOfDay + ":" + strMinute + ":00";
                minute = minuteum;
                hour = hourOfDay;

            }

        };

        CustomTimePickerDialog2 timePickerDialog = new CustomTimePickerDialog2(this, myTimeListener, hour, minute, false);
        timePickerDialog.setTitle("Choose Start Time:");
        timePickerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        timePickerDialog.show();


    }

    public void showStartTimePicker2() {


        final Calendar calendar = Calendar.getInstance();

        Log.d("HUUU", "");
        TimePickerDialog.OnTimeSetListener myTimeListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteum) {


                // the end time must come after the chosen start time
                if (((hourOfDay * 60) + minuteum) <= ((hour * 60) + minute)) {
                    // Both sides are minutes since midnight: with a start of 9:30 (570), an end of
                    // 9:15 (555) or 9:30 (570) lands here and nothing is stored.
                    showToast("Please enter a valid time");
                    return;
                }


                String strMinute = String.valueOf(minuteum);
                if (strMinute.length() == 1) {
                    strMinute = "0" + strMinute;

                }
                hour2 = hourOfDay;
                minute2 = minuteum;
                end_date.setText(getFormatedTime(hourOfDay + ":" + minuteum + ":00"));
                endTym = hourOfDay + ":" + strMinute + ":00";


            }

        };

        // The end picker opens one minute after the stored start time, the first value the check
        // above accepts.
        CustomTimePickerDialog2 timePickerDialog = new CustomTimePickerDialog2(this, myTimeListener, hour, minute + 1, false);
        timePickerDialog.setTitle("Choose End Time:");
        timePickerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        timePickerDialog.show();


    }

    /**
     * Shows the weekday popup and rebuilds strd and the day label from the checked entries.
     */
    private void popUpDays() {
        PopupListInactive<EmailListItem> myPopupList = new PopupListInactive(SkuInsight.this);
        myPopupList.setCancellable(false);
        myPopupList.listener = new PopupListInactive.PopupListDone2<EmailListItem>() {
            @Override
            public void resultList2(List<EmailListItem> mList) {

                strd = "";
                String s = "";
                for (int i = 0; i < mList.size(); i++) {

                    if (mList.get(i).cheecked) {


                        // Because "All" is the first entry, checking it ends the loop at once with
                        // strd "" and the label "All Days", whatever else is checked.
                        if (mList.get(i).emailNmae.equalsIgnoreCase("All")) {
                            strd = "";
                            s = "All Days";
                            break;
                        } else {

                            if (strd.equals("")) {
                                // Names are quoted and comma-joined: with Monday and Friday
                                // checked, strd becomes "'Monday','Friday'" and the label
                                // "Monday,Friday".
                                strd = "'" + mList.get(i).emailNmae + "'";
                                s = s + mList.get(i).emailNmae;

                            } else {
                                strd = strd + ",'" + mList.get(i).emailNmae + "'";
                                s = s + "," + mList.get(i).emailNmae;
                            }
                        }


                    }
                }
                day_name.setText(s);
            }
        };


        myPopupList.isChecked = "cheecked";
        myPopupList.itemTitle = "emailNmae";
        myPopupList.showMyPopup2(daysList, true, "Select Days");
    }


    /**
     * Fetches the items for the merchant and the given login id, stores them per account in
     * emailWaiseItemList and then filters them for that account with setItemList.
     */
    private void getParam(String email) {
        showDialog(SkuInsight.this);
        Log.e("lskdnfsjdfnvsjdlnv", "email-" + email);
        new ApiManager().service.getFBTitemList(merchantDetails.details.merchantID, email).enqueue(new retrofit2.Callback<SKUITemWiseLIstMain>() {
            @Override
            public void onResponse(Call<SKUITemWiseLIstMain> call, retrofit2.Response<SKUITemWiseLIstMain> response) {
                hideDialog();

                if (response.isSuccessful()) {
                    // An error flag in the body only shows a toast, so emailWaiseItemList and
                    // paramList keep what they held before.
                    if (response.body().error) {
                        showToast("No items in the list");
                        return;
                    }
                    emailWaiseItemList.clear();
                    emailWaiseItemList.addAll(response.body().response);
                    setItemList(email);
                } else {
                    // A non-successful HTTP response or a network failure closes the screen
                    // through onBackPressed, since no item can be chosen without this list.
                    showMyError();
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<SKUITemWiseLIstMain> call, Throwable t) {
                showApiFailure();
                hideDialog();
                onBackPressed();
            }
        });
    }

    /**
     * Looks up the item by its displayed name under selectedEmail, the login id whose items
     * setItemList shows. With no match, "" is returned.
     */
    String getPosRegistration() {
        String paramName = param_name.getText().toString().trim();
        String accId = selectedEmail;
        for (SkuInsightEmail skuInsightEmail : emailWaiseItemList) {
            if (skuInsightEmail.login_id.equals(accId)) {
                for (SKUITemwise skuItemWise : skuInsightEmail.data) {
                    if (skuItemWise.item_name.equals(paramName)) {
                        return skuItemWise.pos_registration_foreign_id;
                    }
                }
            }
        }

        return "";
    }

    /**
     * Same lookup as getPosRegistration but returns item_id; both match login_id exactly and
     * case-sensitively against selectedEmail.
     */
    String getItemId() {
        String paramName = param_name.getText().toString().trim();
        String accId = selectedEmail;
        for (SkuInsightEmail skuInsightEmail : emailWaiseItemList) {
            if (skuInsightEmail.login_id.equals(accId)) {
                for (SKUITemwise skuItemWise : skuInsightEmail.data) {
                    if (skuItemWise.item_name.equals(paramName)) {
                        return skuItemWise.item_id;
                    }
                }
            }
        }

        return "";
    }

    /**
     * Resets the item choice, then gathers the data of every entry whose login_id matches id
     * ignoring case and sorts it by item_name so that the popup lists items alphabetically.
     */
    private void setItemList(String id) {

        param_name.setText("");
        selectedParamId = "";
        paramList.clear();

        Log.e("sdlivlsnhvljs", id + " " + new Gson().toJson(emailWaiseItemList));


        for (int i = 0; i < emailWaiseItemList.size(); i++) {
            if (emailWaiseItemList.get(i).login_id.equalsIgnoreCase(id)) {
                paramList.addAll(emailWaiseItemList.get(i).data);
            }
        }


        Collections.sort(paramList, new Comparator<SKUITemwise>() {
            @Override
            public int compare(SKUITemwise z1, SKUITemwise z2) {
                return z1.item_name.compareTo(z2.item_name);
            }
        });


        Log.e("sdlivlsnhvljs", id + " " + new Gson().toJson(paramList));
    }

    /**
     * Builds emailList from the sub-accounts, checking the one equal to the user's own email; for
     * a Merchant it also dims or undims the account title and keeps the list sorted by name
     * ignoring case.
     */
    private void setEmailAndSegmentData() {

        emailList.clear();
        for (int i = 0; i < merchantDetails.details.sub_account_listing.size(); i++) {
            EmailListItem emailListItem = new EmailListItem();
            emailListItem.emailNmae = merchantDetails.details.sub_account_listing.get(i).email;
            emailListItem.cheecked = merchantDetails.details.email.equalsIgnoreCase(merchantDetails.details.sub_account_listing.get(i).email);
            emailList.add(emailListItem);
        }


        if (merchantDetails.details.type.equals("Merchant")) {
            // A Merchant's own email is added checked at index 0, but the sort below can move it.
            emailList.add(0, new EmailListItem(true, merchantDetails.details.email));
        }
        if (merchantDetails.details.type.equals("Merchant")) {

            emailTitle.setAlpha(1f);
        } else {
            emailTitle.setText(merchantDetails.details.email);
            emailTitle.setAlpha(0.3f);


        }
        Collections.sort(emailList, new Comparator<EmailListItem>() {
            @Override
            public int compare(EmailListItem z1, EmailListItem z2) {
                return z1.emailNmae.compareToIgnoreCase(z2.emailNmae);
            }
        });
    }

    /**
     * Called by the account popup; it checks the checked flags held in emailList, not in mList,
     * and does nothing but show a toast when no account is checked.
     */
    @Override
    public void resultList(List<EmailListItem> mList) {

        if (!new Gson().toJson(emailList).contains("true")) {
            showToast("Please select an account");
        } else {
            setEmail();
            Log.e("selectedEmail", selectedEmail);
        }


    }

    /**
     * The first checked account gives the title and login id and each further checked one is only
     * counted; "Others" is shown as "Campaigns & Customer App".
     */
    private void setEmail() {
        String name = "";
        String loginId = "";
        int count = 0;
        for (int i = 0; i < emailList.size(); i++) {
            if (emailList.get(i).cheecked) {
                if (name.equals("")) {
                    loginId = emailList.get(i).emailNmae;
                    if (emailList.get(i).emailNmae.equalsIgnoreCase("Others"))
                        name = "Campaigns & Customer App";
                    else
                        name = emailList.get(i).emailNmae;
                } else {
                    count++;
                }
            }
        }

        // When the serialized list holds no false flag, every account is checked and the selection
        // becomes "All".
        if (!new Gson().toJson(emailList).contains("false")) {
            emailTitle.setText("All");
            selectedEmail = "All";
            mecrchantType = "All";


        } else if (count > 0) {
            // With two or more checked, for example a and b, the title reads "a + 1 more".
            emailTitle.setText(name + " + " + String.valueOf(count) + " more");
        } else {
            emailTitle.setText(name);

            selectedEmail = loginId;
            mecrchantType = merchantDetails.details.email.equals(selectedEmail) ? merchantDetails.details.type : "Employee";

        }
        // setItemList runs at once against the list already held and again when getParam's
        // response arrives with the new account's items.
        getParam(selectedEmail);
        setItemList(selectedEmail);

    }

    /**
     * Opens the multi-select account popup over emailList; its result comes back through
     * resultList.
     */
    private void showEmailPopup() {

        if (emailList.isEmpty()) {
            showToast("No data to show");
            return;
        }
        PopupList<EmailListItem> myPopupList = new PopupList(this);

        myPopupList.listener = SkuInsight.this;
        myPopupList.isChecked = "cheecked";
        myPopupList.itemTitle = "emailNmae";
        myPopupList.showMyPopup(emailList, false, "Select Account");
    }


    /**
     * Shows the date-range choices; the selected entry either sets startDate and endDate at once
     * or opens showCustomDate.
     */
    private void popUpDAte() {
        PopupListInactive<CityList> myPopupList = new PopupListInactive(SkuInsight.this);
        myPopupList.setCancellable(false);
        myPopupList.listener = new PopupListInactive.PopupListDone2<CityList>() {
            @Override
            public void resultList2(List<CityList> mList) {

                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).selected) {
                        if (mList.get(i).name.equalsIgnoreCase("Custom Date Range")) {
                            showCustomDate();
                        } else {
                            isHaveCustomeDate = false;

                            dateTxt.setText(mList.get(i).name);
                            // Index 0 is yesterday for both ends; the other preset runs from
                            // sevenDaysBackdate to yesterday, e.g. today 2 March gives 31 January
                            // to 1 March.
                            if (i == 0) {
                                startDate = yesterDayStr;
                                endDate = yesterDayStr;
                            } else {
                                startDate = sevenDaysBackdate;
                                endDate = yesterDayStr;
                            }
                        }
                    }
                }


            }
        };
        myPopupList.isChecked = "selected";
        myPopupList.itemTitle = "name";
        myPopupList.showMyPopup2(itemDate, false, "Select Date");
    }


    /**
     * Shows the sign choices; if several came back selected, the last one wins for both the label
     * and selectedSignId.
     */
    private void popUpSign() {
        PopupListInactive<CityList> myPopupList = new PopupListInactive(SkuInsight.this);
        myPopupList.setCancellable(false);
        myPopupList.listener = new PopupListInactive.PopupListDone2<CityList>() {
            @Override
            public void resultList2(List<CityList> mList) {

                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).selected) {

                        sign.setText(mList.get(i).name);
                        selectedSignId = String.valueOf(mList.get(i).id);
                    }
                }


            }
        };
        myPopupList.isChecked = "selected";
        myPopupList.itemTitle = "name";
        myPopupList.showMyPopup2(signList, false, "Select Sign");
    }


    /**
     * Shows a searchable single-choice popup over paramList; an answer with nothing selected is
     * rejected with a toast.
     */
    private void popUpParam() {

        if (paramList.isEmpty()) {
            showToast("No item found");
            return;
        }
        PopupList<SKUITemwise> myPopupList = new PopupList(this);
        myPopupList.listener = new PopupList.PopupListDone<SKUITemwise>() {
            @Override
            public void resultList(List<SKUITemwise> mList) {

                if (!new Gson().toJson(mList).contains("true")) {
                    showToast("Please Select Item");
                } else {
                    setParam(mList);
                }
            }
        };

        myPopupList.isChecked = "selected";
        myPopupList.itemTitle = "item_name";
        myPopupList.isSarchBarVisible = true;
        myPopupList.showMyPopup(paramList, false, "Select Item");
    }

    /**
     * Takes the last selected item from the popup's list, then marks only the paramList entry with
     * that item_id as selected so that the popup reopens with it checked.
     */
    private void setParam(List<SKUITemwise> mList) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).selected) {

                param_name.setText(mList.get(i).item_name);

                selectedParamId = String.valueOf(mList.get(i).item_id);
                selectedParamForgainId = String.valueOf(mList.get(i).pos_registration_foreign_id);

            }
        }

        for (SKUITemwise mSkuItemWise : paramList) {
            if (mSkuItemWise.item_id.equalsIgnoreCase(selectedParamId)) {
                mSkuItemWise.selected = true;
            } else {
                mSkuItemWise.selected = false;
            }
        }

    }

    /**
     * Opens the custom date-range dialog; the start and end pickers write startDate, endDate and
     * endDate2 directly, and Cancel restores the values saved when the dialog opened.
     */
    private void showCustomDate() {


        final Dialog dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog2.setContentView(R.layout.popup_date_custom_insite);
        dialog2.setCancelable(false);
        send = dialog2.findViewById(R.id.send);
        TextView cancel = dialog2.findViewById(R.id.cancel);
        start_date = dialog2.findViewById(R.id.start_date);
        end_date = dialog2.findViewById(R.id.end_date);


        // Earlier dates are shown only if a custom range was confirmed before; otherwise both
        // fields open empty.
        if (isHaveCustomeDate) {
            start_date.setText(App.getDataTHformat(startDate));
            end_date.setText(App.getDataTHformat(endDate));
        }

        // Snapshot used by Cancel, because the pickers change the fields as soon as a date is
        // picked.
        final String prevStartDate = startDate;
        final String prevEndDate = endDate;
        final String prevEndDate2 = endDate2;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDate = prevStartDate;
                endDate = prevEndDate;
                endDate2 = prevEndDate2;
                dialog2.dismiss();
            }
        });

        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing endDate and endDate2 before picking a start means showEndDatePicker
                // opens at yesterday and takes its minimum from the new start date.
                end_date.setText("");
                endDate2 = "";
                endDate = "";
                showDatePicker(startListener, startDate, endDate);
            }
        });

        end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (start_date.getText().length() == 0) {
                    showToast("Select start date first");
                    return;
                }

                // endDate2 is passed as the end picker's minimum, so the end date can be no
                // earlier than the picked start.
                showEndDatePicker(endListener, endDate2, endDate);
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if ((start_date.getText().toString().equals("")) & (end_date.getText().toString().equals(""))) {
                    showToast("Please enter start and end date");

                } else if (start_date.getText().toString().equals("")) {
                    showToast("Please enter start date");

                } else if (end_date.getText().toString().equals("")) {
                    showToast("Please enter end date");

                } else {

                    // Marks the range as custom so that reopening the dialog shows these dates.
                    isHaveCustomeDate = true;
                    dateTxt.setText(start_date.getText().toString() + "-" + end_date.getText().toString());

                    dialog2.dismiss();
                }

            }
        });

        dialog2.show();
    }

    /**
     * Opens the start-date picker bounded above by yesterday and starting at startDate; both
     * values come from fields.
     */
    public void showDatePicker(SlideDateTimeListener listener, String endDAte, String maxDate) {

        // A ParseException, such as from an empty date string, leaves the picker unshown and no
        // message appears.
        try {
            Calendar calendar = Calendar.getInstance();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            SlideDateTimePicker picker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listener)
                    .setMaxDate(sdf.parse(yesterDayStr))
                    .setInitialDate(sdf.parse(startDate))

                    .setIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .build();

            calendar.add(Calendar.YEAR, -99);


            picker.show();
        } catch (ParseException e) {

        }
    }

    /**
     * Opens the end-date picker between the date passed as endDAte and yesterday, starting at
     * endDate when it is set and at yesterday otherwise.
     */
    public void showEndDatePicker(SlideDateTimeListener listener, String endDAte, String maxDate) {

        try {
            Calendar calendar = Calendar.getInstance();
            String str = yesterDayStr;
            if (!endDate.equals(""))
                str = endDate;

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            SlideDateTimePicker picker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listener)
                    .setMaxDate(sdf.parse(yesterDayStr))
                    .setMinDate(sdf.parse(endDAte))
                    .setInitialDate(sdf.parse(str))
                    .setIndicatorColor(ContextCompat.getColor(SkuInsight.this, R.color.colorPrimary))
                    .build();

            calendar.add(Calendar.YEAR, -99);


            picker.show();
        } catch (ParseException e) {

        }
    }


    /**
     * Hides the list and shows the prompt text; used when validation fails and after some failed
     * loads.
     */
    private void hideShowView() {
        empty_view.setVisibility(View.VISIBLE);
        empty_view.setText("Please select date, item and tap on go");
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Set by the sort button and cleared by each getData response or failure; while set, getData
     * asks for page 1 and further sort taps are ignored.
     */
    boolean isSortClicked;

    /**
     * Validates the filter, then requests one page of matching customers and appends it through
     * the adapter; the first page after sortData lands in an empty list.
     */
    public void getData() {
        if (selectedParamId.equals("")) {
            countOfItem.setText("");
            showToast("Please select an item");
            hideShowView();
            return;
        }

        if (count.getText().toString().trim().equals("")) {
            countOfItem.setText("");
            showToast("Please enter a value");
            hideShowView();
            return;
        }

        // For "<" and "=" a value of "0" is rejected, and for "<" a value of "1" is also rejected;
        // e.g. "< 1" stops here.
        if ((selectedSignId.equals("2") || selectedSignId.equals("3")) && count.getText().toString().trim().equals("0")) {
            countOfItem.setText("");
            showToast("Parameter must be greater than 0");
            hideShowView();
            return;

        }

        if (selectedSignId.equals("2") && count.getText().toString().trim().equals("1")) {
            countOfItem.setText("");
            showToast("Parameter cannot be less than 1");
            hideShowView();
            return;

        }


        // The send button is disabled and isPageLoading set before the call, so a stale result
        // cannot be sent and no second page starts meanwhile.
        send_ic_btn.setEnabled(false);
        send_ic_btn.setAlpha(0.5f);
        campaignPermission(false);
        showDialog(SkuInsight.this);
        isPageLoading = true;
        // The account type sent is the login's own type when selectedEmail is the user's own email
        // and "Employee" otherwise.
        new ApiManager().service.getSKU_InsightData(selectedParamForgainId, selectedEmail, merchantDetails.details.email.equals(selectedEmail) ? merchantDetails.details.type : "Employee", merchantDetails.details.merchantID, changeToString(isSortClicked ? 1 : currentPAge), sortBy, startDate, endDate, selectedParamId, count.getText().toString().trim(), selectedSignId, starttym, endTym, strd).enqueue(new retrofit2.Callback<SkuInsightUserLIstModel>() {
            @Override
            public void onResponse(Call<SkuInsightUserLIstModel> call, retrofit2.Response<SkuInsightUserLIstModel> response) {
                isPageLoading = false;
                hideDialog();
                checkbox_per.setVisibility(View.GONE);
                if (response.isSuccessful()) {

                    // An error body shows the server's message, drops the page number back and
                    // clears the counter, but keeps the rows already loaded.
                    if (response.body().getError()) {
                        empty_view.setVisibility(View.VISIBLE);
                        empty_view.setText(response.body().getMsg());
                        checkbox_per.setVisibility(View.GONE);
                        isSortClicked = false;
                        currentPAge--;
                        countOfItem.setText("");
                    } else {
                        empty_view.setVisibility(View.GONE);
                        isSortClicked = false;

                        list2.clear();
                        // Totals come as strings: total_users drives the "Showing" counter and the
                        // page count, and target_audience and the DND count are passed on by the
                        // send button.
                        totalNumberOfUser = Integer.valueOf(response.body().getTotal_users());
                        list2.addAll(response.body().getResponse());

                        totalAudience = response.body().getTarget_audience();


                        // 100 users per page
                        totalNumberOfPages = (int) Math.ceil(Double.valueOf((response.body().getTotal_users())) / 100.0);

                        dndUserCount = response.body().getDnd_user_count();
                        adapter.addItems(response.body().getResponse());

                        // Recomputed over all loaded pages, so percentages shown for earlier rows
                        // change after each new page is rebound.
                        totVal1 = 0;
                        for (int i = 0; i < list.size(); i++) {
                            totVal1 = totVal1 + (getFloat(list.get(i).getQuantity()));
                        }

                        // A non-empty page enables sending, subject to the bulk_sms permission in
                        // campaignPermission.
                        if (list2.size() > 0) {

                            campaignPermission(true);
                            empty_view.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            checkbox_per.setVisibility(View.GONE);


                        } else {
                            empty_view.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            checkbox_per.setVisibility(View.GONE);
                        }
                    }


                } else {
                    showMyError();

                }
            }

            @Override
            public void onFailure(Call<SkuInsightUserLIstModel> call, Throwable t) {
                // On failure the page number steps back so the same page can be asked for again,
                // and the list is hidden only if nothing had loaded or a sort was in progress.
                isPageLoading = false;
                hideDialog();
                showApiFailure();
                if (list2.size() == 0) {
                    hideShowView();
                    countOfItem.setText("");
                }
                if (isSortClicked) {
                    hideShowView();
                    countOfItem.setText("");
                    empty_view.setText("No Data found");
                }
                currentPAge--;
                isSortClicked = false;
                checkbox_per.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The send button is active only when the login's permission string contains "bulk_sms" and
     * flag is true; otherwise it is disabled and drawn at 0.4 alpha.
     */
    private void campaignPermission(boolean flag) {
        if (merchantDetails.details.permission.contains("bulk_sms") && flag) {
            send_ic_btn.setEnabled(true);
            send_ic_btn.setAlpha(1f);
        } else {
            send_ic_btn.setEnabled(false);
            send_ic_btn.setAlpha(0.4f);
        }
    }

    /**
     * Any text that does not parse as a float, null included, counts as 0 so that one bad quantity
     * does not stop the total.
     */
    private float getFloat(String string) {
        try {
            return Float.parseFloat(string);
        }catch (Exception e){
            return 0;
        }
    }


    /**
     * Shows one customer row per entry with name, number and quantity, and starts the next page
     * when the last row is bound.
     */
    public class InsiteAdapter extends RecyclerView.Adapter {
        Context context;

        List<Response> itemsList = new ArrayList<>();


        public InsiteAdapter(Context context, List<Response> list1) {
            this.context = context;
            // itemsList becomes the activity's list object itself, so list and itemsList are used
            // interchangeably below.
            this.itemsList = list1;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate((R.layout.bithday_item), parent, false);

            return new ViewHolderItemNew(v);
        }


        /**
         * Appends a page to list, updates the "Showing loaded/total" counter in full or short
         * number style, and notifies only the inserted range.
         */
        public void addItems(List<Response> mModel) {

            Log.d("Hhbhfsfhhfs", "" + mModel.size());
            int id = list.size();
            list.addAll(mModel);

            if (App.getBoolean(Constants.FULL_FIGURE)) {
                countOfItem.setText("Showing " + String.valueOf(App.getCurrencyStyle(changeToString(list.size()))) + "/" + App.getCurrencyStyle(changeToString(totalNumberOfUser)));
            } else {
                countOfItem.setText("Showing " + String.valueOf(App.getFormattedString(changeToString(list.size()))) + "/" + App.getFormattedString(changeToString(totalNumberOfUser)));
            }
            // With 100 rows loaded and 100 more added, id is 100 and 100 rows are reported
            // inserted from position 100.
            notifyItemRangeInserted(id, list.size() - id);
            Log.d("Hhbhfsfhhfs", "" + list.size());
        }

        // method for clearing current items in list
        public void removeItems() {


            // Clears the shared list and reports every previous position removed, so the
            // RecyclerView empties without a full rebind.
            int size = SkuInsight.this.list.size();
            SkuInsight.this.list.clear();
            notifyItemRangeRemoved(0, size);


        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


            ViewHolderItemNew old = (ViewHolderItemNew) holder;
            // reaching the last row loads the next page
            if (position == list.size() - 1) {


                // The page counter goes up only when no page is loading and more pages remain.
                // Each getData failure or error body steps it back by one.
                if (!isPageLoading && totalNumberOfPages > currentPAge) {
                    currentPAge++;
                    Log.d("Hhbhfsfhhfs", "" + totalNumberOfPages);

                    Log.d("Hhbhfsfhhfs", "" + currentPAge);
                    // With 250 users there are 3 pages: binding row 99 requests page 2, binding
                    // row 199 requests page 3, and then totalNumberOfPages no longer exceeds
                    // currentPAge.
                    getData();
                }
            }

            Response model = itemsList.get(position);
            old.name.setText(model.getName());
            old.mobile.setTextColor(context.getResources().getColor(R.color.linkClor));
            old.mobile.setText("+" + model.getCountry_code() + "-" + itemsList.get(position).getMobile());
            // With the checkbox on, the quantity is shown as a share of totVal1; otherwise the raw
            // quantity text is shown.
            if (isShowPer) {
                old.date.setText(getPercentage(list.get(position).getQuantity()));

            } else {
                old.date.setText(list.get(position).getQuantity());
            }

            // Tapping the number opens HomeNew2 with the row's country code and mobile number.
            old.mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HomeNew2.class);
                    intent.putExtra("country", model.getCountry_code());
                    intent.putExtra("mobNo", model.getMobile());
                    startActivity(intent);

                }
            });

            old.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The number is kept in phno because, if permission has to be requested first,
                    // onRequestPermissionsResult places the call later.
                    phno = "+" + model.getCountry_code() + model.getMobile();
                    if (isPermissionGranted())
                        callAction("+" + model.getCountry_code() + model.getMobile());
                }
            });

            old.wapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens WhatsApp through a send link built from the country code and mobile
                    // number, with empty text.
                    WhatsAppOpener.openWhatsapp("https://api.whatsapp.com/send?phone=+" + model.getCountry_code() + model.getMobile() + "&text=", "", SkuInsight.this);

                }
            });

            old.msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the SMS app at the row's number through a sms: URI with ACTION_VIEW.
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setData(Uri.parse("sms:" + "+" + model.getCountry_code() + model.getMobile()));
                    startActivity(sendIntent);
                }
            });


        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so it reflects additions and clears made through addItems
            // and removeItems.
            return itemsList.size();
        }


        /**
         * Holds the row's text views and the call, SMS and WhatsApp tap areas so that binding does
         * not look them up again.
         */
        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            TextView mobile, name, date;
            LinearLayout call, msg, wapp, mainlay;

            public ViewHolderItemNew(View view) {
                super(view);
                mobile = view.findViewById(R.id.insight_mobile);
                name = view.findViewById(R.id.insight_name);
                date = view.findViewById(R.id.date);

                call = view.findViewById(R.id.call);
                msg = view.findViewById(R.id.msg);
                wapp = view.findViewById(R.id.wapp);
                mainlay = view.findViewById(R.id.mainlay);

            }
        }


    }


    /**
     * Rounds the quantity as a share of totVal1: quantities 2, 3 and 5 give a total of 10, so "3"
     * shows "30%"; text that does not parse shows "-".
     */
    public String getPercentage(String s) {
        try {
            Float num = Float.parseFloat(s);
            int per = Math.round(num * 100 / (totVal1));
            return per + "%";
        } catch (Exception e) {
            return "-";
        }


    }


    /**
     * Returns the name of the last checked entry, or "" when none is checked.
     */
    public String getSelectedLoginID(List<EmailListItem> list) {

        String email = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).cheecked) {

                email = list.get(i).emailNmae;
            }
        }


        return email;
    }


    /**
     * Places the call through ACTION_CALL; if CALL_PHONE is not granted at that moment it returns
     * without doing anything.
     */
    public void callAction(String mnobile) {
        Intent myIntent = new Intent(Intent.ACTION_CALL);
        myIntent.setData(Uri.parse("tel:" + mnobile));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(myIntent);
    }


    /**
     * On API 23 and above, when CALL_PHONE is not granted it asks for it with request code 1 and
     * returns false; the answer arrives in onRequestPermissionsResult.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {

                Log.v("TAG", "Permission is re1voked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    /**
     * Request code 1 is the CALL_PHONE request from isPermissionGranted; once granted, the number
     * stored in phno is called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {

                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    callAction(phno);
                }
                break;
            }

            default: {
                break;
            }
        }
    }


}
