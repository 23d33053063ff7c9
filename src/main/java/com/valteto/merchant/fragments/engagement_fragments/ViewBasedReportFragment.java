/*
 * Builds a filter screen for a visit-based report and shows its two result rows. The user picks a
 * start and end date, an optional time window, days of the week, an account and campaign types.
 * These choices live in fields shared by the popups and pickers, and getData sends them through
 * ApiManager's getvisitBaseReport call. A successful reply fills dataModelList, which setdata
 * renders either as plain figures or as percentages of the second row. Tapping a figure passes the
 * same filters to VisitBasedUserList, because getData and go2UserList read the same fields.
 */
package com.valteto.merchant.fragments.engagement_fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.VisitBasedUserList;
import com.valteto.merchant.fragments.BaseFragment;
import com.valteto.merchant.fragments.engagement_fragments.viewmodels.ViewBasedReportViewModel;
import com.valteto.merchant.models.CamDetails;
import com.valteto.merchant.models.CampaignDetailsMainMOdel;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.valteto.merchant.utilities.CustomPopup.PopupListInactive;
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

/**
 * Acts as the listener for the account popup opened by showEmailPopup, receiving its result in
 * resultList.
 */
public class ViewBasedReportFragment extends BaseFragment implements PopupList.PopupListDone<EmailListItem> {
    private ViewBasedReportViewModel mViewModel;
    TextView engageGratTitle;
    TextView tv_total_visits2;
    TextView unique_visitors2;
    TextView tv_cam_bill2;
    LinearLayout engageGratLay;
    TextView days_select;
    TextView unique_visitors;
    TextView time_range;
    TextView tv_total_visits;
    TextView tv_cam_bill;
    TextView endDate;
    /**
     * Formats picked dates as yyyy-MM-dd, the form stored in startDAte and endDAte and sent with
     * the request.
     */
    public static SimpleDateFormat sdfSend = new SimpleDateFormat("yyyy-MM-dd");
    TextView startDate;
    TextView empty_view;
    TextView go;
    TextView email_name;
    LinearLayout email_lay;
    /**
     * Day-of-week choices for the days popup: index 0 is the All entry, followed by Sunday through
     * Saturday, and every entry starts checked.
     */
    List<EmailListItem> daysList = new ArrayList<>();
    LinearLayout details_container;
    /**
     * Day filter shared by getData and go2UserList; popUpDays rebuilds it whenever the days popup
     * closes.
     */
    String strd = "";
    /**
     * Start and end of the time window as H:mm:ss; empty means the whole day, which getData and
     * go2UserList replace with 00:00:00 and 23:59:59.
     */
    String starttym = "";
    String endTym = "";
    /**
     * Chosen dates in yyyy-MM-dd; getData sends a request only when both are non-empty.
     */
    String endDAte = "";
    String startDAte = "";
    String startDAte1 = "";
    /**
     * Dates the start and end pickers open on; each starts at yesterday and then follows the last
     * date picked with that picker.
     */
    String inidate1 = "";
    String inidate2 = "";
    /**
     * Only autoengageList is filled here; it holds the campaign-type choices shown by
     * preparePopup.
     */
    List<CityList> membersList, visitorsLay, autoengageList;
    LinearLayout members_pop;
    /**
     * Account choices built by setEmailAndSegmentData: All first, then a Merchant's own email,
     * then the sub-account emails.
     */
    List<EmailListItem> emailList = new ArrayList<>();
    /**
     * Report rows from the last successful response; setdata reads entries 0 and 1.
     */
    public List<CamDetails> dataModelList = new ArrayList<>();
    public static ViewBasedReportFragment newInstance() {
        return new ViewBasedReportFragment();
    }

    public UserLogin merchantDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_based_report_fragment, container, false);
        engageGratLay = v.findViewById(R.id.auto_engagement_lay);
        engageGratTitle = v.findViewById(R.id.auto_engagement_head);
        time_range = v.findViewById(R.id.time_range);
        tv_total_visits2 = v.findViewById(R.id.tv_total_visits2);
        unique_visitors2 = v.findViewById(R.id.unique_visitors2);
        tv_cam_bill2 = v.findViewById(R.id.tv_cam_bill2);
        unique_visitors = v.findViewById(R.id.unique_visitors);
        tv_total_visits = v.findViewById(R.id.tv_total_visits);
        tv_cam_bill = v.findViewById(R.id.tv_cam_bill);
        empty_view = v.findViewById(R.id.empty_view);
        go = v.findViewById(R.id.go);
        email_lay = v.findViewById(R.id.email_lay);
        days_select = v.findViewById(R.id.days_select);
        email_name = v.findViewById(R.id.email_name);
        details_container = v.findViewById(R.id.details_container);
        // Account data is read back from the JSON stored under user_data_valteto; its details
        // supply the type, email, sub-account list, merchant id and report date limit used
        // throughout the screen.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        EmailListItem dayitemAll = new EmailListItem();
        dayitemAll.emailNmae = "All";
        dayitemAll.cheecked = true;
        EmailListItem dayitem0 = new EmailListItem();
        dayitem0.emailNmae = "Sunday";
        dayitem0.cheecked = true;
        EmailListItem dayitem1 = new EmailListItem();
        dayitem1.emailNmae = "Monday";
        dayitem1.cheecked = true;
        EmailListItem dayitem2 = new EmailListItem();
        dayitem2.emailNmae = "Tuesday";
        dayitem2.cheecked = true;
        EmailListItem dayitem3 = new EmailListItem();
        dayitem3.emailNmae = "Wednesday";
        dayitem3.cheecked = true;
        EmailListItem dayitem4 = new EmailListItem();
        dayitem4.emailNmae = "Thursday";
        dayitem4.cheecked = true;
        EmailListItem dayitem5 = new EmailListItem();
        dayitem5.emailNmae = "Friday";
        dayitem5.cheecked = true;
        EmailListItem dayitem6 = new EmailListItem();
        dayitem6.emailNmae = "Saturday";
        dayitem6.cheecked = true;
        daysList.add(dayitemAll);
        daysList.add(dayitem0);
        daysList.add(dayitem1);
        daysList.add(dayitem2);
        daysList.add(dayitem3);
        daysList.add(dayitem4);
        daysList.add(dayitem5);
        daysList.add(dayitem6);
        // quoted, comma-separated day names sent with the report request
        for (EmailListItem itemd : daysList) {
            // All is skipped while the string is still empty, so the seven days give
            // 'Sunday','Monday',...,'Saturday'.
            if (strd.equals("")) {
                if (!itemd.emailNmae.equalsIgnoreCase("All")) {
                    strd = "'" + itemd.emailNmae + "'";
                }
            } else {
                strd = strd + ",'" + itemd.emailNmae + "'";

            }
        }
        // The time_range label opens the dialog for an optional time window; without one the
        // request covers the full day.
        time_range.setOnClickListener(v1 -> {
            showCustomTime();
        });
        startDate = v.findViewById(R.id.s_date);
        endDate = v.findViewById(R.id.e_date);
        // Yesterday's date (now minus 24 hours) is the default latest selectable day and the
        // initial date for both pickers.
        Date date = new Date(System.currentTimeMillis() - 1000L * 60 * 60 * 24);
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
        todayString = spf.format(date);
        inidate1 = todayString;
        inidate2 = todayString;
        // Campaign types for preparePopup, with ids 0 to 3 and All first; all start selected, so
        // the default filter covers every type.
        CityList SystemList = new CityList();
        SystemList.id = 0;
        SystemList.name = "All";
        SystemList.selected = true;
        CityList membersList2 = new CityList();
        membersList2.id = 1;
        membersList2.name = "Auto Engagement";
        membersList2.selected = true;
        CityList msgList2 = new CityList();
        msgList2.id = 2;
        msgList2.name = "Instant Campaign";
        msgList2.selected = true;
        CityList preBirthrdayList2 = new CityList();
        preBirthrdayList2.id = 3;
        preBirthrdayList2.name = "Instant Gratification";
        preBirthrdayList2.selected = true;
        autoengageList = new ArrayList<>();
        autoengageList.add(SystemList);
        autoengageList.add(membersList2);
        autoengageList.add(msgList2);
        autoengageList.add(preBirthrdayList2);

        // Only a Merchant may change the account filter; for other types the disabled email layout
        // does not fire its click, so the filter stays on their own email.
        if (merchantDetails.details.type.equals("Merchant")) {
            email_lay.setEnabled(true);
            email_name.setEnabled(true);
        } else {
            email_name.setEnabled(false);
            email_lay.setEnabled(false);
        }
        // Must run after merchantDetails is parsed and email_name is bound, since it reads the
        // first and writes the second.
        setEmailAndSegmentData();
        // Go reads every filter at tap time, so a change made in any popup applies to the next
        // request.
        go.setOnClickListener(view -> getData());
        email_lay.setOnClickListener(v13 -> showEmailPopup());
        engageGratLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preparePopup(autoengageList);
            }
        });
        days_select.setOnClickListener(v12 -> popUpDays());

        // Toggling the checkbox switches the first-row figures between raw values and percentages
        // of the second row, and redraws them through setdata.
        checkbox_per = v.findViewById(R.id.checkbox_per);
        checkbox_per.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isShowPer = b;
                setdata();
            }
        });
        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end picker uses startDAte as its minimum date, so a start date is required
                // first.
                if(startDate.getText().toString().equals("")){
                    showToast("Please select start date");
                }else
                {
                    // An empty engagement_report_date, or one beginning with 00, falls back to
                    // yesterday as the latest selectable day; otherwise that date caps the picker.
                    if(merchantDetails.details.engagement_report_date.equals("") || merchantDetails.details.engagement_report_date.startsWith("00") ){
                        showDOBDatePicker(endListener, inidate2, startDAte, false, todayString);

                    }else {
                        showDOBDatePicker(endListener, inidate2, startDAte, false, merchantDetails.details.engagement_report_date);

                    }
                }
            }
        });

        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(merchantDetails.details.engagement_report_date.equals("") || merchantDetails.details.engagement_report_date.startsWith("00") ){
                    showDOBDatePicker(startListener, inidate1, "2012-01-01", true,  todayString);

                }else {
                    showDOBDatePicker(startListener, inidate1, "2012-01-01", true, merchantDetails.details.engagement_report_date);
                }
                // Clearing the end date whenever the start picker opens forces a new end date to
                // be picked against the new minimum, even if the start picker is cancelled.
                endDate.setText("");
                endDAte = "";
            }
        });
        return v;
    }

    /**
     * Opens a date picker for the given listener that starts at iniDate and is bounded by mindate
     * and maxDate, all parsed as yyyy-MM-dd. When intital is true the minimum is replaced by a
     * date 99 years before now, so the start picker's 2012-01-01 minimum is not the one that
     * applies. If any of the three strings fails to parse, the ParseException is swallowed and no
     * picker appears.
     */
    public void showDOBDatePicker(SlideDateTimeListener Listener, String iniDate, String mindate, boolean intital, String maxDate) {
        SlideDateTimePicker slideDateTimePicker = null;
        try {
            Calendar
                    calendar = Calendar.getInstance();
            Date initialDate = null;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            initialDate = dateFormat.parse(iniDate);
            slideDateTimePicker = new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager())
                    .setListener(Listener)
                    .setMinDate(dateFormat.parse(mindate))
                    .setInitialDate(initialDate)
                    .setMaxDate(dateFormat.parse(maxDate))
                    .setIndicatorColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                    .build();
            if (intital) {
                calendar.add(Calendar.YEAR, -99);

                Date minedate = calendar.getTime();
                slideDateTimePicker.setMinDate(minedate);


            }
            slideDateTimePicker.show();
        } catch (ParseException e) {
        }
    }

    /**
     * Shows the picked start date on its label in display form, and stores it as yyyy-MM-dd in
     * startDAte for the request and in inidate1 for reopening the picker.
     */
    private SlideDateTimeListener startListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            startDate.setText(App.getDataTHformat(sdfSend.format(date)));
            startDAte = sdfSend.format(date);
            inidate1 = sdfSend.format(date);
        }

        @Override
        public void onDateTimeCancel() {
        }
    };
    CheckBox checkbox_per;
    String todayString;
    /**
     * Works like startListener for the end date, filling endDAte and inidate2.
     */
    private SlideDateTimeListener endListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            endDate.setText(App.getDataTHformat(sdfSend.format(date)));
            endDAte = sdfSend.format(date);
            inidate2 = sdfSend.format(date);
        }

        @Override
        public void onDateTimeCancel() {
        }
    };

    /**
     * The popup reads and toggles each item through its selected and name fields; when it closes,
     * the header shows the summary from getSelectedField.
     */
    private void preparePopup(List<CityList> data) {
        PopupList<CityList> popupList = new PopupList<CityList>(getActivity());
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> cityLists) {
                engageGratTitle.setText(getSelectedField());
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(data, true, "Select Type");
    }

    /**
     * Summarises the campaign-type choice as the first selected name plus a count of the other
     * selected items. If the serialized list contains no false, every flag is true and All is
     * returned. For example, with only Auto Engagement and Instant Campaign selected the result is
     * Auto Engagement + 1 more. With nothing selected it returns an empty string.
     */
    public String getSelectedField() {
        String name = "";
        int count = 0;
        for (int i = 0; i < autoengageList.size(); i++) {
            if (autoengageList.get(i).selected) {
                if (name.equals("")) {
                    name = autoengageList.get(i).name;
                } else {
                    count++;
                }
            }
        }

        if (!new Gson().toJson(autoengageList).contains("false"))
            return "All";
        if (count > 0)
            return name + " + " + String.valueOf(count) + " more";
        else

            return name;
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is obtained once the activity exists; the report rows themselves are kept
        // in dataModelList.
        mViewModel = ViewModelProviders.of(this).get(ViewBasedReportViewModel.class);
    }


    /**
     * Rebuilds emailList from details.sub_account_listing. A Merchant gets every sub-account
     * checked plus their own email and a checked All, and the label reads All. Any other type gets
     * only its matching email checked and an unchecked All, and the label shows its email. Both
     * insertions use index 0, so the merchant email goes in first and is then pushed to index 1 by
     * All.
     */
    private void setEmailAndSegmentData() {
        emailList.clear();
        for (int i = 0; i < merchantDetails.details.sub_account_listing.size(); i++) {
            EmailListItem emailListItem = new EmailListItem();
            emailListItem.emailNmae = merchantDetails.details.sub_account_listing.get(i).email;
            if (merchantDetails.details.email.equalsIgnoreCase(merchantDetails.details.sub_account_listing.get(i).email) || merchantDetails.details.type.equals("Merchant")) {
                emailListItem.cheecked = true;
            } else {
                emailListItem.cheecked = false;
            }
            emailList.add(emailListItem);
        }
        if (merchantDetails.details.type.equals("Merchant"))
            emailList.add(0, new EmailListItem(true, merchantDetails.details.email));   //checked = true
        emailList.add(0, new EmailListItem(merchantDetails.details.type.equals("Merchant"), "All"));
        if (merchantDetails.details.type.equals("Merchant")) {
            email_name.setText("All");
        } else
            email_name.setText(merchantDetails.details.email);
    }

    private void showEmailPopup() {
        if (emailList.isEmpty()) {
            showToast("No data to show");
            return;
        }
        PopupList<EmailListItem> popupList = new PopupList<EmailListItem>(getContext());
        // The popup's choice comes back through this fragment's resultList.
        popupList.listener = this;
        popupList.isChecked = "cheecked";
        popupList.itemTitle = "emailNmae";
        popupList.showMyPopup(emailList, false, "Select account");
    }

    @Override
    public void resultList(List<EmailListItem> dataList) {
        if (!new Gson().toJson(emailList).contains("true")) {
            showToast("Please select an account");
        } else {
            if (getSelectedEmail().equalsIgnoreCase("all")) {
                email_name.setText("All");
            } else
                email_name.setText(getSelectedEmail());
        }

    }

    /**
     * Returns the first checked account in list order: lower-case all when the All entry at index
     * 0 is checked, otherwise that account's email, or an empty string when none is checked.
     * getData and go2UserList send this value as the login filter.
     */
    private String getSelectedEmail() {
        for (int i = 0; i < emailList.size(); i++) {
            if (emailList.get(i).cheecked) {
                if (emailList.get(i).emailNmae.equalsIgnoreCase("all"))
                    return "all";
                else
                    return emailList.get(i).emailNmae;
            }
        }
        return "";
    }

    /**
     * Checks the date range, hides old results, shows a progress dialog and sends the report
     * request with every current filter. A reply with error set shows its msg in empty_view;
     * otherwise the rows replace dataModelList and setdata renders them. A non-successful HTTP
     * reply goes to showMyError, and a transport failure goes to showApiFailure with empty_view
     * shown.
     */
    void getData() {
        if (startDAte.equalsIgnoreCase("")) {
            showToast("Select Start date");
            return;
        } else if (endDAte.equalsIgnoreCase("")) {
            showToast("Select End date");
            return;
        }
        details_container.setVisibility(View.GONE);
        showDialog(getActivity());
        String starttime = starttym;
        String endtime = endTym;
        // With no time window chosen, the request spans the full day.
        if (starttym.equals(""))
            starttime = "00:00:00";
        if (endTym.equals(""))
            endtime = "23:59:59";
        new ApiManager().service.getvisitBaseReport(merchantDetails.details.merchantID, getSelectedEmail(), startDAte, endDAte, starttime, endtime, strd, getSelectedLists(autoengageList, true)).enqueue(new Callback<CampaignDetailsMainMOdel>() {
            @Override
            public void onResponse(Call<CampaignDetailsMainMOdel> call, Response<CampaignDetailsMainMOdel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (response.body().error) {
                        empty_view.setVisibility(View.VISIBLE);
                        empty_view.setText(response.body().msg);
                    } else {
                        empty_view.setVisibility(View.GONE);
                        details_container.setVisibility(View.VISIBLE);
                        dataModelList.clear();
                        // The list is replaced rather than appended to, so setdata sees only this
                        // response's rows.
                        dataModelList.addAll(response.body().data);
                        setdata();
                    }
                } else {
                    showMyError();
                }
            }

            @Override
            public void onFailure(Call<CampaignDetailsMainMOdel> call, Throwable t) {
                showApiFailure();
                empty_view.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * Shows the day list in a popup that cannot be cancelled, then rebuilds strd and the days
     * label from the checked items. A checked All wins: strd becomes all seven quoted days and the
     * label reads All Days. Otherwise checked days are joined in list order, so Monday and Friday
     * give 'Monday','Friday' and the label Monday,Friday. With none checked, both are empty.
     */
    private void popUpDays() {
        PopupListInactive<EmailListItem> popupList = new PopupListInactive<EmailListItem>(getActivity());
        popupList.setCancellable(false);
        popupList.listener = new PopupListInactive.PopupListDone2<EmailListItem>() {
            @Override
            public void resultList2(List<EmailListItem> emailLists) {
                strd = "";
                String days = "";
                for (int i = 0; i < emailLists.size(); i++) {
                    if (emailLists.get(i).cheecked) {
                        if (emailLists.get(i).emailNmae.equalsIgnoreCase("All")) {
                            strd = "";
                            for (EmailListItem itemd : daysList) {
                                if (strd.equals("")) {
                                    if (!itemd.emailNmae.equalsIgnoreCase("All")) {
                                        strd = "'" + itemd.emailNmae + "'";
                                    }
                                } else {
                                    strd = strd + ",'" + itemd.emailNmae + "'";

                                }
                            }
                            days = "All Days";
                            break;
                        } else {
                            if (strd.equals("")) {
                                strd = "'" + emailLists.get(i).emailNmae + "'";
                                days = days + emailLists.get(i).emailNmae;
                            } else {
                                strd = strd + ",'" + emailLists.get(i).emailNmae + "'";
                                days = days + "," + emailLists.get(i).emailNmae;
                            }
                        }
                    }
                }
                days_select.setText(days);
            }
        };
        popupList.isChecked = "cheecked";
        popupList.itemTitle = "emailNmae";
        popupList.showMyPopup2(daysList, true, "Select Days");
    }

    /**
     * Labels inside the time dialog, bound again each time showCustomTime opens it.
     */
    TextView start_date, end_date;
    /**
     * Hour and minute of the chosen start (hour, minute) and end (hour2, minute2) on a 24-hour
     * clock; showStartTimePicker treats 0 as unset.
     */
    private int hour = 0;
    private int minute = 0;
    private int hour2 = 0;
    private int minute2 = 0;

    /**
     * Opens the time-window dialog. It snapshots starttym, endTym and the four hour and minute
     * fields so Cancel can restore them, because the pickers write those fields as soon as a time
     * is chosen. Send updates the time_range label only once both labels are filled.
     */
    private void showCustomTime() {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_time_custom_insite);
        dialog.setCancelable(false);
        TextView send = dialog.findViewById(R.id.send);
        TextView cancel = dialog.findViewById(R.id.cancel);
        start_date = dialog.findViewById(R.id.start_date);
        end_date = dialog.findViewById(R.id.end_date);
        final String oldStartTym = starttym;
        final String oldEndTym = endTym;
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
                dialog.dismiss();
            }
        });
        String formatedstarttym =getFormatedTime(starttym);
        String formatedEndtym =getFormatedTime(endTym);
        start_date.setText(formatedstarttym);
        end_date.setText(formatedEndtym);
        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the start clears the end, so the end must be picked again and checked
                // against the new start.
                end_date.setText("");
                hour2 = 0;
                minute2 = 0;
                showStartTimePicker();
            }
        });
        end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end picker compares against the start, so a start time is needed first.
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
                if (start_date.getText().toString().equals("") &
                        end_date.getText().toString().equals("")) {
                    showToast("Please enter start and end time");
                } else if (start_date.getText().toString().equals("")) {
                    showToast("Please enter start time");
                } else if (end_date.getText().toString().equals("")) {
                    showToast("Please enter end time");
                } else {
                    // Only the label is set here; starttym and endTym were already written by the
                    // pickers.
                    time_range.setText(start_date.getText().toString() + "-" +
                            end_date.getText().toString());
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Opens the start time picker at the stored hour and minute, or at the current time for any
     * part that is 0, so a start hour of 0 reopens at the current hour.
     */
    public void showStartTimePicker() {
        Calendar calendar = Calendar.getInstance();
        if (hour == 0)
            hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (minute == 0)
            minute = calendar.get(Calendar.MINUTE);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        formatter.format(Calendar.getInstance().getTime());
        Log.d("HUUU", "");
        TimePickerDialog.OnTimeSetListener timePickerListener =
                new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                        // Only starttym gets a zero-padded minute: picking 9:05 stores 9:05:00,
                        // while the label is built from the unpadded 9:5:00 through
                        // getFormatedTime.
                        String min = String.valueOf(selectedMinute);
                        if (min.length() == 1)
                            min = "0" + min;
                        start_date.setText(getFormatedTime(selectedHour + ":" + selectedMinute + ":" + "00"));
                        starttym = selectedHour + ":" + min + ":" + "00";
                        minute = selectedMinute;
                        hour = selectedHour;
                    }
                };
        CustomTimePickerDialog2 timePickerDialog = new CustomTimePickerDialog2(getActivity(), timePickerListener, hour, minute, false);
        timePickerDialog.setTitle("Choose Start Time:");
        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        timePickerDialog.show();
    }

    /**
     * Opens the end time picker at the start hour, one minute after the start minute.
     */
    public void showStartTimePicker2() {
        Calendar calendar = Calendar.getInstance();
        Log.d("HUUU", "");
        TimePickerDialog.OnTimeSetListener timePickerListener =
                new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                        // Both times become minutes since midnight, and the end must be strictly
                        // later. With a 9:30 start (570), 9:15 (555) is rejected with a toast and
                        // 10:00 (600) is accepted. hour2 and minute2 are stored even when the time
                        // is rejected.
                        int TotalMinPre = (hour) * 60 + minute;
                        boolean condition0 = false;
                        hour2 = selectedHour;
                        minute2 = selectedMinute;
                        int TotalMinCurr = (hour2) * 60 + minute2;

                        condition0 = TotalMinCurr > TotalMinPre;
                        if (condition0) {
                            String min = String.valueOf(selectedMinute);
                            if (min.length() == 1)
                                min = "0" + min;
                            end_date.setText(getFormatedTime(selectedHour + ":" + selectedMinute + ":" + "00"));
                            endTym = selectedHour + ":" + min + ":" + "00";
                        } else {
                            showToast("Please enter a valid time");
                        }

                    }
                };
        CustomTimePickerDialog2 timePickerDialog = new CustomTimePickerDialog2(getActivity(), timePickerListener, hour, minute + 1, false);
        timePickerDialog.setTitle("Choose Start Time:");
        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        timePickerDialog.show();
    }

    /**
     * Fills the two result rows from dataModelList, which must hold at least two entries. Row two
     * always shows entry 1's raw values. Row one shows entry 0 raw or, when isShowPer is set, as a
     * percentage of entry 1. checkColor then greys out zero or dash values, and each first-row
     * figure opens the user list when tapped.
     */
    private void setdata() {
        if (isShowPer) {
            tv_cam_bill.setText(getPercentage(dataModelList.get(0).billing, dataModelList.get(1).billing));
            unique_visitors.setText(getPercentage(dataModelList.get(0).unique_visitors, dataModelList.get(1).unique_visitors));
            tv_total_visits.setText(getPercentage(dataModelList.get(0).total_visits, dataModelList.get(1).total_visits));
        } else {
            tv_cam_bill.setText(App.getCurrencyStyle(dataModelList.get(0).billing));
            unique_visitors.setText(App.getCurrencyStyle(dataModelList.get(0).unique_visitors));
            tv_total_visits.setText(App.getCurrencyStyle(dataModelList.get(0).total_visits));
        }
        tv_cam_bill2.setText(App.getCurrencyStyle(dataModelList.get(1).billing));
        unique_visitors2.setText(App.getCurrencyStyle(dataModelList.get(1).unique_visitors));
        tv_total_visits2.setText(App.getCurrencyStyle(dataModelList.get(1).total_visits));
        checkColor(tv_cam_bill);
        checkColor(unique_visitors);
        checkColor(tv_total_visits);
        tv_total_visits.setOnClickListener(v -> {
            go2UserList();
        });
        unique_visitors.setOnClickListener(v -> {
            go2UserList();
        });
        tv_cam_bill.setOnClickListener(v -> {

            go2UserList();

        });
    }

    /**
     * A figure whose text is exactly 0 or - is drawn in primary_text and disabled, which stops its
     * click listener from opening the user list; any other text uses linkClor and is enabled.
     */
    private void checkColor(TextView t) {
        if (t.getText().toString().equalsIgnoreCase("0") || t.getText().toString().equalsIgnoreCase("-")) {
            t.setTextColor(getActivity().getResources().getColor(R.color.primary_text));
            t.setEnabled(false);
        } else {
            t.setTextColor(getActivity().getResources().getColor(R.color.linkClor));
            t.setEnabled(true);
        }
    }


    /**
     * Set by checkbox_per; turns on percentage display in setdata.
     */
    boolean isShowPer = false;

    /**
     * Returns count as a percentage of totalVisit with two decimals; for example, 25 of 200 gives
     * 12.50%. If either string is null or not a number the parse throws and - is returned, which
     * checkColor then treats as not clickable.
     */
    public String getPercentage(String count, String totalVisit) {
        try {
            float per = Float.parseFloat(count) * 100 / Float.parseFloat(totalVisit);
            return String.format("%.2f", per) + "%";
        } catch (Exception e) {
            return "-";
        }
    }

    /**
     * Opens VisitBasedUserList with the same filters getData sends, applying the same full-day
     * defaults to an empty time window; param_name is a fixed label.
     */
    void go2UserList() {

        String starttime = starttym;
        String endtime = endTym;
        if (starttym.equals(""))
            starttime = "00:00:00";
        if (endTym.equals(""))
            endtime = "23:59:59";
        Intent i = new Intent(getActivity(), VisitBasedUserList.class);
        i.putExtra("start_date", startDAte);
        i.putExtra("end_date", endDAte);
        i.putExtra("login_id", getSelectedEmail());
        i.putExtra("campaign_type", getSelectedLists(autoengageList, true));
        i.putExtra("start_time", starttime);
        i.putExtra("param_name", "Engagement Response Members");
        i.putExtra("end_time", endtime);
        i.putExtra("day", strd);
        startActivity(i);

    }
}
