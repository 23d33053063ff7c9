/*
 * Shows the items sold together with one chosen item. The user picks an account, an item, a date
 * range, an optional time window and weekdays, then taps go to fetch the other items from the same
 * sales. The choices live in fragment fields (startDate, endDate, starttym, endTym, strd,
 * selectedParamId, selectedPosId, selectedEmail) that popups and dialogs write, and getData and
 * the drill-down intents read them. getItemData runs once at creation to load every account's item
 * list, and setItemList narrows it to one account whenever the account changes, which clears the
 * item choice. getData sorts the returned items by quantity, moves the chosen item into the header
 * and gives the rest to MyAdpater, whose rows open SKUFbtuserList with the same filters.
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
import com.valteto.merchant.activities.SKUFbtuserList;
import com.valteto.merchant.activities.SKUanalysis;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.SKUITemWiseLIstMain;
import com.valteto.merchant.models.SKUITemwise;
import com.valteto.merchant.models.SkuInsightEmail;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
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
import java.util.GregorianCalendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The account popup returns its result through resultList below; the item, day and date popups use
 * their own anonymous listeners instead.
 */
public class BTtab extends BaseFragment implements PopupList.PopupListDone<EmailListItem> {
    TextView empty_view,send;
    RecyclerView recyclerView;
    MyAdpater adapter;
    LinearLayout emailLy,date,item_lay;
    LinearLayout  headerLay, bt_day_click,bt_time_ly,fev_item_lay;
    ImageView sort;
    View divider;
    TextView emailTitle, go,time,end_date,start_date,dateTxt,name_item,amt_item,day_name,date2_name,start_date2,item_txt;
    /**
     * Account choices for the account popup. Each item's cheecked flag is the selection state, so
     * the popup and setEmail work on these same objects.
     */
    List<EmailListItem> emailList = new ArrayList<>();
    /**
     * Holds "All" first and then the seven weekdays, all checked at start; popUpDays turns their
     * flags into the strd filter.
     */
    List<EmailListItem> daysList = new ArrayList<>();
    /**
     * Sent as the login id to getData and the drill-down screens, and used to filter item lists;
     * setEmail sets it to "All" when every account is checked.
     */
    public String selectedEmail = "";
    /**
     * Set together with selectedParamId in popUpCriteria; an empty selectedParamId makes getData
     * refuse to run.
     */
    String selectedPosId = "";
    String  selectedParamId = "";
    /**
     * Holds the date 30 days before today in yyyy-MM-dd form, set in onCreateView and used by the
     * "Last 30 Days" choice.
     */
    String  sevenDaysBackdate = "";
    String  mecrchantType ="All";
    /**
     * Options for the date popup. Their order matters because popUpDAte branches on the selected
     * index.
     */
    List<CityList> itemDate = new ArrayList<>();
    /**
     * Per-account item lists from getItemData, each tagged with a login_id. setItemList flattens
     * the matching ones into paramList.
     */
    public List<SkuInsightEmail> emailWaiseItemList = new ArrayList<>();
    public List<SKUITemwise> paramList = new ArrayList<>();
    /**
     * The same list object is handed to MyAdpater, so getData refills it in place and then only
     * notifies the adapter.
     */
    public List<SkuInsightEmail> itemDataList = new ArrayList<>();
    /**
     * All dates are yyyy-MM-dd strings. endDate2 serves as the earliest date the end picker allows
     * and follows the chosen start date.
     */
    String startDate, endDate,endDate2,endDate3,endDate4, todayString,  yesterDayStr,phno,fevItemId,fevItemName;
    /**
     * True once a custom range has been confirmed; reopening the custom dialog then prefills its
     * labels and keeps startDate.
     */
    boolean isHaveCustomeDate = false;
    /**
     * Snapshot of the range taken before the custom dialog opens, restored if that dialog is
     * cancelled.
     */
    String prevStartDate = "", prevEndDate = "";
    CheckBox checkbox_per;
    boolean   isShowPer = false;
    /**
     * Sum of totalSoldOutItem over the listed items, excluding the chosen item, used as the
     * divisor in getPercentage.
     */
    float totVal1 = 0;
    private UserLogin merchantDetails;
    /**
     * Start (hour, minute) and end (hour2, minute2) of the time window in 24-hour values; 0 is
     * read as unset when the start picker opens.
     */
    private int hour = 0, minute = 0,hour2 = 0, minute2 = 0;
    /**
     * strd is the quoted day list sent to the server. starttym and endTym hold "H:mm:00" strings
     * and stay empty until a time is picked.
     */
    String strd = "",starttym = "", endTym = "",selectParam = "";

    /**
     * Writes to whatever start_date view was assigned last, which is the label in the custom date
     * dialog.
     */
    private SlideDateTimeListener startListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            start_date.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
            // The start date also becomes the lower bound for the end picker through endDate2.
            endDate2 = EditProfileNew.sdfSend.format(date);
            startDate = EditProfileNew.sdfSend.format(date);
        }

        @Override
        public void onDateTimeCancel() {
        }
    };

    private SlideDateTimeListener endListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            // When getDayseDiff returns true for the picked end date, the toast reports a range
            // over one year and nothing is stored.
            if (getDayseDiff(startDate, EditProfileNew.sdfSend.format(date))) {
                showToast("The max date range selected can be 1 year");
                return;
            }
            end_date.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
            endDate = EditProfileNew.sdfSend.format(date);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_fbt, container, false);
        empty_view = view.findViewById(R.id.empty_view);
        emailLy = view.findViewById(R.id.insight_email_click);
        emailTitle = view.findViewById(R.id.email_name);
        date = view.findViewById(R.id.date_ly);
        name_item = view.findViewById(R.id.name_item);
        amt_item = view.findViewById(R.id.amt_item);
        checkbox_per = view.findViewById(R.id.checkbox_per);
        go = view.findViewById(R.id.go);
        divider = view.findViewById(R.id.divider);
        time = view.findViewById(R.id.time);
        day_name = view.findViewById(R.id.day_name);
        bt_time_ly = view.findViewById(R.id.bt_time_ly);
        bt_day_click = view.findViewById(R.id.bt_day_click);
        fev_item_lay = view.findViewById(R.id.fev_item_lay);
        item_txt = view.findViewById(R.id.item_txt);
        item_lay = view.findViewById(R.id.item_lay);



        // Profile JSON saved at login. The code below reads merchantDetails.details without a null
        // check, so this entry must be present.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);

        dateTxt = view.findViewById(R.id.date_name);
        adapter = new MyAdpater(getActivity(), itemDataList);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);



        Date start = new Date(System.currentTimeMillis());
        // 86400000 ms is 24 hours, so this is the same moment yesterday, formatted below as
        // yesterDayStr.
        Date end = new Date(System.currentTimeMillis() - 86400000L);

        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
        todayString = dfDate.format(start);

        selectedEmail = merchantDetails.details.email;
        emailTitle.setText(merchantDetails.details.email);

        yesterDayStr = dfDate.format(end);

        endDate = yesterDayStr;
        // Until a start date is picked, the end picker's lower bound is this fixed early date.
        endDate2 = "1990-01-01";

        endDate4 = "1990-01-01";
        // The default range is yesterday, matching the date label that starts on
        // "Yesterday". Choosing a preset sets both ends to yesterday.
        endDate3 = startDate = yesterDayStr;

        // Runs after emailTitle is looked up, because it sets the title's text and alpha.
        setEmailAndSegmentData();

        Date now = new Date();
        Calendar c = new GregorianCalendar();
        // Moves the calendar back 30 days from now for the "Last 30 Days" preset.
        c.add(Calendar.DAY_OF_MONTH, -30);
        sevenDaysBackdate =  dfDate.format(c.getTime());

        EmailListItem item = new EmailListItem();
        item.emailNmae = "All";
        item.cheecked = true;

        EmailListItem item1 = new EmailListItem();
        item1.emailNmae = "Sunday";
        item1.cheecked = true;

        EmailListItem item2 = new EmailListItem();
        EmailListItem item3 = new EmailListItem();
        EmailListItem item4 = new EmailListItem();
        EmailListItem item5 = new EmailListItem();
        EmailListItem item6 = new EmailListItem();
        EmailListItem item7 = new EmailListItem();

        item2.emailNmae = "Monday";
        item2.cheecked = true;

        item3.emailNmae = "Tuesday";
        item3.cheecked = true;

        item4.emailNmae = "Wednesday";
        item4.cheecked = true;

        item5.emailNmae = "Thursday";
        item5.cheecked = true;

        item6.emailNmae = "Friday";
        item6.cheecked = true;

        item7.emailNmae = "Saturday";
        item7.cheecked = true;

        // "All" must stay first: popUpDays stops at a checked "All", and a check on it at index 0
        // wins over any weekday.
        daysList.add(item);
        daysList.add(item1);
        daysList.add(item2);
        daysList.add(item3);
        daysList.add(item4);
        daysList.add(item5);
        daysList.add(item6);
        daysList.add(item7);

        bt_time_ly.setOnClickListener(view1 -> showCustomTime());

        bt_day_click.setOnClickListener(view1 -> popUpDays());

        emailLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "Merchant" accounts may switch accounts; for other types the title is
                // dimmed and taps do nothing.
                if (!merchantDetails.details.type.equals("Merchant")) return;
                showEmailPopup();
            }
        });

        // The order Yesterday, Last 30 Days, Custom Date Range matches the index checks in
        // popUpDAte.
        CityList city = new CityList();
        city.name = "Yesterday";
        city.selected = true;

        CityList city2 = new CityList();
        city2.name = "Last 30 Days";
        city2.selected = false;

        CityList city4 = new CityList();
        city4.name = "Custom Date Range";
        city4.selected = false;

        itemDate.clear();
        itemDate.add(city);
        itemDate.add(city2);
        itemDate.add(city4);
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpDAte();
            }
        });

        // Loads every account's item list so the item popup has data; nothing is fetched for
        // display until go is tapped.
        getItemData();

        item_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // paramList stays empty until getItemData returns and setItemList fills it for the
                // current account.
                if (paramList.size() > 0) {
                    popUpCriteria();
                } else {
                    showToast("No items in the list");
                }
            }
        });


        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the button disabled for 500 ms so a quick double tap does not queue two
                // identical requests.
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


        checkbox_per.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Rebinds every row so the amounts switch between currency and percentage of
                // totVal1.
                isShowPer = isChecked;
                adapter.notifyDataSetChanged();
            }
        });

        // getData sorts in descending order, so each tap flips the list between high-to-low and
        // low-to-high.
        SKUanalysis.sort2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemDataList.size()==0){
                    return;
                }
                Collections.reverse(itemDataList);
                adapter.notifyDataSetChanged();
            }
        });

        // Opens the detail screen for the chosen item itself; fevItemId and fevItemName are filled
        // only when a getData response contained that item.
        fev_item_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SKUFbtuserList.class);
                i.putExtra("main_item_id",selectedParamId);
                i.putExtra("main_item_name",selectParam);
                i.putExtra("selected_item_name",fevItemName);
                i.putExtra("login_id",selectedEmail);
                i.putExtra("start_date",startDate);
                i.putExtra("end_date",endDate);
                i.putExtra("selected_item_id",fevItemId);
                i.putExtra("posRegistration_id",selectedPosId);
                i.putExtra("start_time",starttym);
                i.putExtra("end_time",endTym);
                i.putExtra("day",strd);
                Log.e("start_time",starttym);
                Log.e("end_time",endTym);


                startActivity(i);
            }
        });

        return view;
    }


    /**
     * Edits the time window in a dialog. The pickers write starttym, endTym and the hour/minute
     * fields directly, and send only confirms the label.
     */
    private void showCustomTime() {
        Dialog fDialog = new Dialog(getActivity());
        fDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        fDialog.setContentView(R.layout.popup_time_custom_insite);
        fDialog.setCancelable(false);
        TextView send = fDialog.findViewById(R.id.send);
        TextView cancel = fDialog.findViewById(R.id.cancel);
        // Points the shared start_date and end_date fields at this dialog's views so the picker
        // callbacks update these labels.
        start_date = fDialog.findViewById(R.id.start_date);
        end_date = fDialog.findViewById(R.id.end_date);
        // Saves the current window so cancel can undo any times picked while this dialog was open.
        final String oldStartTym = starttym, oldEndTym = endTym;
        final int oldHour = hour, oldMinute = minute, oldHour2 = hour2, oldMinute2 = minute2;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starttym = oldStartTym;
                endTym = oldEndTym;
                hour = oldHour;
                minute = oldMinute;
                hour2 = oldHour2;
                minute2 = oldMinute2;
                fDialog.dismiss();
            }
        });

        start_date.setText(getFormatedTime(starttym));
        end_date.setText(getFormatedTime(endTym));
        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the start clears the end label and end values, since the end is checked
                // against the start and must be picked again.
                end_date.setText("");
                hour2 = 0;
                minute2 =0;
                showStartTimePicker();
            }
        });

        end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end picker needs a start time first, because its check compares against hour
                // and minute.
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
                if (start_date.getText().toString().equals("") & end_date.getText().toString().equals("")) {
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

                // Only the label is set here. The times that are sent come from starttym and
                // endTym, which the pickers already updated. Cancel rolls back times picked in
                // this dialog.
                time.setText(start_date.getText().toString() + "-" + end_date.getText().toString());
                fDialog.dismiss();
            }
        });
        fDialog.show();
    }

    /**
     * Opens on the last chosen start, or on the current time when hour or minute is 0.
     */
    public void showStartTimePicker() {
        final Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (hour == 0) hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (minute == 0) minute = calendar.get(Calendar.MINUTE);
        String fdate = sdf.format(Calendar.getInstance().getTime());
        Log.d("HUUU", "");
        final TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Pads the minute to two digits, so hour 9 and minute 5 are stored as "9:05:00".
                String value = String.valueOf(selectedMinute);
                if (value.length() == 1) {
                    value = "0" + value;
                }
                start_date.setText(getFormatedTime(selectedHour + ":" + selectedMinute + ":00"));
                starttym = selectedHour + ":" + value + ":00";
                minute = selectedMinute;
                hour = selectedHour;
            }
        };

        CustomTimePickerDialog2 timePickerDialog = new CustomTimePickerDialog2(getActivity(), timePickerListener, hour, minute, false);
        timePickerDialog.setTitle("Choose Start Time:");
        timePickerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        timePickerDialog.show();
    }

    public void showStartTimePicker2() {
        final Calendar calendar = Calendar.getInstance();
        Log.d("HUUU", "");
        final TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                // end time must be later than the chosen start time
                if((selectedHour * 60 + selectedMinute) <= (hour * 60 + minute)){
                    // With a start of 9:30 (570), a pick of 9:30 is rejected and 9:31 (571) is
                    // accepted.
                    showToast("Please enter a valid time");
                    return;
                }
                String value = String.valueOf(selectedMinute);
                if (value.length() == 1) {
                    value = "0" + value;
                }
                hour2 = selectedHour;
                minute2 =selectedMinute;

                end_date.setText(getFormatedTime(selectedHour + ":" + selectedMinute + ":00"));
                endTym = selectedHour + ":" + value + ":00";
            }
        };

        // Opens one minute after the chosen start, the earliest value that passes the check.
        CustomTimePickerDialog2 timePickerDialog = new CustomTimePickerDialog2(getActivity(), timePickerListener, hour, minute + 1, false);
        timePickerDialog.setTitle("Choose End Time:");
        timePickerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        timePickerDialog.show();
    }

    /**
     * Builds the weekday filter from daysList. strd gets the server form, such as
     * 'Monday','Friday', and the label gets Monday,Friday.
     */
    private void popUpDays() {
        PopupListInactive list = new PopupListInactive(getActivity());
        list.setCancellable(false);
        list.listener = new PopupListInactive.PopupListDone2() {
            @Override
            public void resultList2(List list) {
                // Rebuilt from scratch on each confirm; if no day is checked, both strd and the
                // label end up empty.
                strd = "";
                String dd = "";

                for (int i = 0; i < list.size(); i++) {
                    if (((EmailListItem) list.get(i)).cheecked) {
                        // A checked "All" sends an empty strd and shows "All Days", ignoring any
                        // weekday checks.
                        if(((EmailListItem) list.get(i)).emailNmae.equalsIgnoreCase("All")){
                            strd="";
                            dd="All Days";
                            break;
                        }
                        if (strd.equals("")) {
                            strd = "\'" + ((EmailListItem) list.get(i)).emailNmae + "\'";
                            dd += ((EmailListItem) list.get(i)).emailNmae;
                        } else {
                            strd += (",\'" + ((EmailListItem) list.get(i)).emailNmae) + "\'";
                            dd += "," + ((EmailListItem) list.get(i)).emailNmae;
                        }

                    }
                }
                day_name.setText(dd);
            }
        };
        list.isChecked = "cheecked";
        list.itemTitle = "emailNmae";
        list.showMyPopup2(daysList, true, "Select Days");
    }

    /**
     * Returns the text without its last character. The input must be non-empty, or deleteCharAt
     * throws StringIndexOutOfBoundsException.
     */
    public String deleteLastElementFromString(String string) {
        StringBuilder sb = new StringBuilder(string);
        sb.deleteCharAt(string.length() - 1);
        return sb.toString();
    }

    /**
     * Fetches the items sold with selectedParamId for the current account, dates, time window and
     * days, and fills the list.
     */
    private void getData() {
        if (selectedParamId.equals("")) {
            showToast("Please select an item");
            return;
        }

        showDialog(getActivity());
        ApiManager apiManager = new ApiManager();
        // All filters come from fields; empty starttym, endTym and strd are sent as they are.
        Call<SKUITemWiseLIstMain> call = apiManager.service
                .getFBTdata(merchantDetails.details.merchantID, selectedPosId,
                        startDate, endDate, selectedParamId,
                        selectedEmail, starttym, endTym, strd);
        call.enqueue(new Callback<SKUITemWiseLIstMain>() {
            @Override
            public void onResponse(Call<SKUITemWiseLIstMain> call, Response<SKUITemWiseLIstMain> response) {
                hideDialog();
                // A failed HTTP status or empty body only hides the progress dialog and leaves the
                // screen unchanged.
                if (!response.isSuccessful() || response.body() == null) return;
                // A server-side error shows its msg in empty_view and hides the list, header row,
                // percentage toggle and divider.
                if (response.body().error) {
                    empty_view.setText(response.body().msg);
                    empty_view.setVisibility(View.VISIBLE);
                    fev_item_lay.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    checkbox_per.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                } else {
                    empty_view.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    fev_item_lay.setVisibility(View.VISIBLE);
                    // Cleared before the refill so the adapter's shared list holds only this
                    // response.
                    itemDataList.clear();
                    divider.setVisibility(View.VISIBLE);
                    checkbox_per.setVisibility(View.VISIBLE);
                    itemDataList.addAll(response.body().response);

                    totVal1 = 0;
                    // Finds the chosen item in the response, shows it in the header and removes
                    // it, so the list and totVal1 cover only the other items.
                    for (int i = 0; i < itemDataList.size(); i++) {
                        if(itemDataList.get(i).item_id.equals(selectedParamId)){
                            name_item.setText(itemDataList.get(i).item_name);
                            fevItemId =  itemDataList.get(i).item_id;
                            fevItemName =  itemDataList.get(i).item_name;
                            amt_item.setText(App.getCurrencyStyle(String.valueOf(itemDataList.get(i).totalSoldOutItem)));
                            itemDataList.remove(i);
                        }
                    }

                    // Sums the remaining quantities. For example, 9, 5 and 2 give a totVal1 of 16
                    // for the percentage view.
                    for (int i = 0; i < itemDataList.size(); i++) {
                        totVal1 += itemDataList.get(i).totalSoldOutItem;
                    }

                    // Sorts in descending quantity order, so 5, 9, 2 becomes 9, 5, 2; equal
                    // quantities compare as 0.
                    Collections.sort(itemDataList, new Comparator<SkuInsightEmail>() {
                        @Override
                        public int compare(SkuInsightEmail lhs, SkuInsightEmail rhs) {
                            return lhs.totalSoldOutItem < rhs.totalSoldOutItem ? 1 : (lhs.totalSoldOutItem > rhs.totalSoldOutItem) ? -1 : 0;
                        }
                    });

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<SKUITemWiseLIstMain> call, Throwable t) {
                hideDialog();
                // On a network failure the percentage toggle and divider are hidden, and the
                // previous list rows stay as they were.
                checkbox_per.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                showApiFailure();
            }
        });
    }

    /**
     * Loads item lists for every account under the merchant, then selects the logged-in account's
     * items.
     */
    private void getItemData() {
        showDialog(getActivity());
        ApiManager apiManager = new ApiManager();
        Call<SKUITemWiseLIstMain> call = apiManager.service.getFBTitemList(merchantDetails.details.merchantID, selectedEmail);
        call.enqueue(new Callback<SKUITemWiseLIstMain>() {
            @Override
            public void onResponse(Call<SKUITemWiseLIstMain> call, Response<SKUITemWiseLIstMain> response) {
                hideDialog();
                if (!response.isSuccessful()) return;
                if (!response.body().error) {
                    emailWaiseItemList.clear();
                    emailWaiseItemList.addAll(response.body().response);
                    // Filters by the logged-in email, not by selectedEmail, because this runs once
                    // at creation.
                    setItemList(merchantDetails.details.email);
                }
            }

            @Override
            public void onFailure(Call<SKUITemWiseLIstMain> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });


    }

    /**
     * Rebuilds paramList for the account dd and clears the current item choice, so an item must be
     * picked again after an account change.
     */
    private void setItemList(String dd) {
        item_txt.setText("");
        selectedParamId= "";
        paramList.clear();
        for (int i = 0; i < emailWaiseItemList.size(); i++) {
            // Login ids match case-insensitively. With dd "All" only a group whose login_id is
            // literally "All" matches.
            if (emailWaiseItemList.get(i).login_id.equalsIgnoreCase(dd)) {
                paramList.addAll(emailWaiseItemList.get(i).data);
            }
        }
        // Sorts items alphabetically by item_name with case-sensitive String ordering.
        Collections.sort(paramList, new Comparator<SKUITemwise>() {
            @Override
            public int compare(SKUITemwise lhs, SKUITemwise rhs) {
                return lhs.item_name.compareTo(rhs.item_name);
            }
        });
    }


    /**
     * Single-choice item popup with a search bar; the listener copies the chosen item's name and
     * ids into the selection fields.
     */
    private void popUpCriteria() {
        PopupList list = new PopupList(getActivity());
        list.listener = new PopupList.PopupListDone<SKUITemwise>() {

            @Override
            public void resultList(List<SKUITemwise> list) {
                // If more than one item comes back as selected, the last one in the list wins.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).selected) {
                        item_txt.setText(list.get(i).item_name);
                        selectParam = String.valueOf(list.get(i).item_name);
                        selectedParamId = String.valueOf(list.get(i).item_id);
                        selectedPosId = String.valueOf(list.get(i).pos_registration_foreign_id);
                    }
                }

                // Marks only the item whose id matches as selected in paramList, so the popup
                // reopens with the current choice highlighted.
                for (SKUITemwise list1:paramList){
                  if(list1.item_id.equalsIgnoreCase(selectedParamId)){
                      list1.selected = true;
                  }else {
                      list1.selected = false;
                  }
                }


            }
        };
        list.isChecked = "selected";
        list.itemTitle = "item_name";
        list.isSarchBarVisible = true;
        list.showMyPopup(paramList, false, "Select Item");
    }



    /**
     * Fills emailList from the profile's sub-accounts, checking the one whose email equals the
     * logged-in email.
     */
    private void setEmailAndSegmentData() {
        emailList.clear();
        for (int i = 0; i < merchantDetails.details.sub_account_listing.size(); i++) {
            EmailListItem item = new EmailListItem();
            item.emailNmae = merchantDetails.details.sub_account_listing.get(i).email;
            item.cheecked = merchantDetails.details.email.equalsIgnoreCase
                    (merchantDetails.details.sub_account_listing.get(i).email);
            emailList.add(item);
        }

        // A "Merchant" also gets its own email, checked, added to the list; the sort below decides
        // its final position.
        if (merchantDetails.details.type.equals("Merchant"))
            emailList.add(0, new EmailListItem(true, merchantDetails.details.email));

        if (merchantDetails.details.type.equals("Merchant")) {
            emailTitle.setAlpha(1.0f);
        } else {
            emailTitle.setText(merchantDetails.details.email);
            // Non-merchant accounts see their own email dimmed, to match the click handler that
            // ignores them.
            emailTitle.setAlpha(0.3f);
        }

        Collections.sort(emailList, new Comparator<EmailListItem>() {
            @Override
            public int compare(EmailListItem lhs, EmailListItem rhs) {
                // Case-insensitive alphabetical order by email.
                return lhs.emailNmae.compareToIgnoreCase(rhs.emailNmae);
            }
        });
    }


    /**
     * Applies a date preset or opens the custom range dialog, based on which entry of itemDate is
     * selected.
     */
    private void popUpDAte() {
        PopupListInactive list = new PopupListInactive(getActivity());
        list.setCancellable(false);
        list.listener = new PopupListInactive.PopupListDone2() {
            @Override
            public void resultList2(List list) {
                for (int i = 0; i < list.size(); i++) {
                    if (((CityList) list.get(i)).selected) {
                        if (((CityList) list.get(i)).name.equalsIgnoreCase("Custom Date Range")) {
                            // Saves the current range before the custom dialog can change it, so
                            // cancel there restores it.
                            prevStartDate = startDate;
                            prevEndDate = endDate;
                            // Without an earlier custom range, the start picker opens at
                            // yesterday.
                            if (!isHaveCustomeDate) {
                                startDate = yesterDayStr ;
                            }
                            showCustomDate();
                        } else {
                            isHaveCustomeDate = false;
                            dateTxt.setText(((CityList) list.get(i)).name);
                            // Index 0 is Yesterday (start and end both yesterday); index 1 is the
                            // last 30 days ending yesterday.
                            if (i == 0) {
                                startDate = yesterDayStr;
                                endDate =  yesterDayStr;
                            } else if (i == 1) {
                                startDate =sevenDaysBackdate;
                                endDate = yesterDayStr;
                            } else {
                                startDate =sevenDaysBackdate;
                                endDate = yesterDayStr;
                            }
                        }
                    }
                }
            }
        };
        list.isChecked = "selected";
        list.itemTitle = "name";
        list.showMyPopup2(itemDate, false, "Select Date");
    }

    /**
     * Custom range dialog. The pickers write startDate, endDate and endDate2 through the
     * listeners, and send confirms the label.
     */
    private void showCustomDate() {
        final Dialog fDialog = new Dialog(getActivity());
        fDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        fDialog.setContentView(R.layout.popup_date_custom_insite);
        fDialog.setCancelable(false);
        send = fDialog.findViewById(R.id.send);
        TextView cancel = fDialog.findViewById(R.id.cancel);
        // Reassigns the shared fields so startListener and endListener update this dialog's
        // labels.
        start_date = fDialog.findViewById(R.id.start_date);
        end_date = fDialog.findViewById(R.id.end_date);
        TextView start_tym = fDialog.findViewById(R.id.start_tym);
        TextView end_tym = fDialog.findViewById(R.id.end_tym);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the range saved in popUpDAte, discarding dates picked in this dialog.
                startDate = prevStartDate;
                endDate = prevEndDate;
                fDialog.dismiss();
            }
        });

        if (isHaveCustomeDate) {
            start_date.setText(App.getDataTHformat(startDate));
            end_date.setText(App.getDataTHformat(endDate));
        }

        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a new start clears the end, so the end must be picked again against the
                // new lower bound.
                end_date.setText("");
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
                // endDate2 holds the picked start date and serves as the end picker's minimum.
                showEndDatePicker(endListener,endDate2, endDate);
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (start_date.getText().toString().equals("") & end_date.getText().toString().equals("")) {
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

                // Marks the range as custom so the next popUpDAte keeps startDate and prefills the
                // labels.
                isHaveCustomeDate = true;

                dateTxt.setText(start_date.getText().toString() + "-" + end_date.getText().toString());

                fDialog.dismiss();
            }
        });

        fDialog.show();
    }

    /**
     * Date picker bounded between minDate and yesterday. It opens on endDate, or on today when
     * endDate has been cleared.
     */
    public void showEndDatePicker(SlideDateTimeListener slideListener, String minDate, String maxDate) {
        try {
            final Calendar calendar = Calendar.getInstance();
            String initialDate = todayString;
            if (!endDate.equals("")) initialDate = endDate;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SlideDateTimePicker startDatepicker;

            // If any of the date strings fails to parse, the catch below swallows the
            // ParseException and no picker appears.
            startDatepicker = new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager())
                    .setListener(slideListener)
                    .setMaxDate(sdf.parse(yesterDayStr))
                    .setMinDate(sdf.parse(minDate))
                    .setInitialDate(sdf.parse(initialDate))
                    .setIndicatorColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                    .build();
            calendar.add(Calendar.YEAR, -99);
            startDatepicker.show();
        } catch (ParseException e) {
        }
    }

    /**
     * Start date picker capped at yesterday with no lower bound, opening on the current startDate.
     */
    public void showDatePicker(SlideDateTimeListener slideListener, String minDate, String maxDate) {
        try {
            final Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SlideDateTimePicker startDatepicker;


            startDatepicker = new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager())
                    .setListener(slideListener)
                    .setMaxDate(sdf.parse(yesterDayStr))
                    .setInitialDate(sdf.parse(startDate))
                    .setIndicatorColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                    .build();
            calendar.add(Calendar.YEAR, -99);
            startDatepicker.show();
        } catch (ParseException e) {
        }
    }


    /**
     * Shows the items from getData with name and quantity (or percentage), and opens the detail
     * screen for a tapped row.
     */
    private class MyAdpater extends RecyclerView.Adapter {
        List<SkuInsightEmail> list = new ArrayList<>();
        Context context;

        public MyAdpater(Context context, List<SkuInsightEmail> list) {
            // Keeps the fragment's itemDataList reference, so refills and reversals in the
            // fragment appear after notifyDataSetChanged.
            this.list = list;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_sku, viewGroup, false);
            return new ViewHolderItemNew(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            ViewHolderItemNew holder = (ViewHolderItemNew) viewHolder;
            holder.name.setText(list.get(i).item_name);
            // Reads the fragment's isShowPer on each bind, so the checkbox only needs a data-set
            // change to switch formats.
            if (isShowPer)
                holder.amt.setText(getPercentage(String.valueOf(list.get(i).totalSoldOutItem)));
            else
                holder.amt.setText(App.getCurrencyStyle(String.valueOf(list.get(i).totalSoldOutItem)));
            holder.bill_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i1 = new Intent(context, SKUFbtuserList.class);
                    i1.putExtra("main_item_id",selectedParamId);
                    i1.putExtra("main_item_name",selectParam);
                    // Uses the tapped row's item as the selected item, together with the
                    // fragment's current filters.
                    i1.putExtra("selected_item_name",list.get(i).item_name);
                    i1.putExtra("login_id",selectedEmail);
                    i1.putExtra("start_date",startDate);
                    // A "Merchant" login sends "Employee" here; other logins send mecrchantType as
                    // setEmail left it.
                    i1.putExtra("merchant_type",merchantDetails.details.type.equals("Merchant")?"Employee":mecrchantType);
                    i1.putExtra("end_date",endDate);
                    i1.putExtra("selected_item_id",list.get(i).item_id);
                    i1.putExtra("posRegistration_id",selectedPosId);
                    i1.putExtra("start_time",starttym);
                    i1.putExtra("end_time",endTym);
                    i1.putExtra("day",strd);
                    startActivity(i1);
                }
            });

        }


        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            TextView name, amt, time, email;
            LinearLayout exit_box, bill_lay, feedback_box;

            public ViewHolderItemNew(View itemView) {
                super(itemView);
                bill_lay = itemView.findViewById(R.id.bill_lay);
                name = itemView.findViewById(R.id.name);
                amt = itemView.findViewById(R.id.amt);
            }
        }

    }

    /**
     * Called when the account popup is confirmed. The checked flags are read from emailList, whose
     * items the popup edits.
     */
    @Override
    public void resultList(List<EmailListItem> list) {
        // Serialises emailList and looks for "true" to require at least one checked account.
        if (!new Gson().toJson(emailList).contains("true")) {
            showToast("Please select an account");
            return;
        }
        setEmail();
        Log.e("selectedEmail",selectedEmail);
        // Rebuilds the item list for the new account, which clears the current item choice.
        setItemList(selectedEmail);

    }

    /**
     * Sets the account title and filters from the checked accounts. For example, three of five
     * checked, with "a" first, shows "a + 2 more".
     */
    private void setEmail() {
        String te = "";
        int count = 0;
        for (int i = 0; i < emailList.size(); i++) {
            if (emailList.get(i).cheecked) {
                if (te.equals("")) {
                    // An account named "Others" is shown and sent under the label "Campaigns &
                    // Customer App".
                    if (emailList.get(i).emailNmae.equalsIgnoreCase("Others"))
                        te = "Campaigns & Customer App";
                    else te = emailList.get(i).emailNmae;
                } else {
                    ++count;
                }
            }
        }
        // No "false" in the serialised list means every account is checked, so the filter becomes
        // "All".
        if (!new Gson().toJson(emailList).contains("false")) {
            emailTitle.setText("All");
            selectedEmail = "All";
            mecrchantType = "All";
        } else if (count > 0) {
            emailTitle.setText(te + " + " + String.valueOf(count) + " more");
        } else {
            emailTitle.setText(te);
            selectedEmail = te;
            // A single account gets the profile's type if it is the logged-in email, and
            // "Employee" otherwise.
            mecrchantType = merchantDetails.details.email.equals(selectedEmail) ? merchantDetails.details.type : "Employee";
        }
    }

    private void showEmailPopup() {
        // Only possible when the profile has no sub-accounts and the user is not a "Merchant".
        if (emailList.isEmpty()) {
            showToast("No data to show");
            return;
        }
        PopupList list = new PopupList(getActivity());
        list.listener = this;
        list.isChecked = "cheecked";
        list.itemTitle = "emailNmae";
        list.showMyPopup(emailList, false, "Select Account");
    }

    /**
     * Returns val as a share of totVal1 with two decimals. For example, 25 of 200 gives "12.50%",
     * and a value that cannot be parsed gives "-".
     */
    public String getPercentage(String val) {
        try {
            DecimalFormat df = new DecimalFormat("#.00");
            String val1 = df.format((100 * Float.parseFloat(val)) / totVal1);
            return val1 + "%";
        } catch (Exception e) {
            return "-";
        }
    }


}
