/*
 * Shows a paged list of customer feedback records fetched from a feedback service, filtered by
 * date range, account email, form, a lower and upper rating bound and responded state, and sorted
 * by date or rating in either direction. Filter choices live in in-memory lists whose checked or
 * selected flags the popups edit in place; the getSelected helpers read those flags and getData
 * turns them into one request. Each request takes a new sequence number, so only the newest reply
 * updates the screen, and the inner adapter asks for the next page when the last row binds. Intent
 * extras from an overview screen preset the filters, and a per-user extra switches to a separate
 * request built only from extras. Each row opens respond, history, form-detail and contact
 * actions.
 */
package com.valteto.merchant.feedback;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.AddUsers;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.activities.EditProfileNew;
import com.valteto.merchant.activities.HomeNew2;
import com.valteto.merchant.activities.Insight.Models.MultiParamModel;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.EmailModel;
import com.valteto.merchant.models.FeedBackFormModel;
import com.valteto.merchant.models.FeedbackDataModel;
import com.valteto.merchant.models.FeedbackResponse;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManagerFeedback;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.valteto.merchant.utilities.CustomPopup.PopupListInactive;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PopupList.PopupListDone so that the account popup opened by showEmailPopup reports
 * its confirmed choice back through resultList on this activity.
 */
public class FeedbackActivityNew extends BaseActivity implements PopupList.PopupListDone<EmailListItem> {
    /**
     * Replaced in onCreate by the logged-in user parsed from stored JSON; its details supply the
     * merchant id, login type and email that go into every request and into the extras passed to
     * row screens.
     */
    UserLogin merchantDetails = new UserLogin();
    RecyclerView feedbackRecycler;
    /**
     * Account filter entries, built once from the first successful response by
     * setEmailAndSegmentData; index 0 is always the "All" entry, and the first checked entry is
     * the account sent to the service.
     */
    List<EmailListItem> emailList = new ArrayList<>();
    List<EmailListItem> filterList = new ArrayList<>();
    /**
     * Form filter entries, filled once: a synthetic "All" entry with id "0" first, then the forms
     * from the server, so a size below 2 means the server returned no forms.
     */
    List<FeedBackFormModel> formList = new ArrayList<>();
    /**
     * The same list instance is handed to the adapter, so a fresh load clears it and a page load
     * appends to it, and the adapter sees either change after a notify or a rebuild.
     */
    List<FeedbackDataModel> feedbackDataList = new ArrayList<>();
    /**
     * Date range options in a fixed order, Today, Yesterday, Week, Custom, so indexes 0 to 3 are
     * used directly when presetting the selected flag.
     */
    List<CityList> itemDateList = new ArrayList<>();
    /**
     * Responded filter options; the id of the selected entry (2 for All, 1 for Responded, 0 for
     * Not Responded) is what goes into the request, while the name is only the label.
     */
    List<CityList> itemRespondedList = new ArrayList<>();

    /**
     * Lower rating bound options "0", "0.1", "1.1", "2.1", "3.1", "4.1" and "5", and upper bound
     * options "0" through "5"; the entry text doubles as the value sent to the service.
     */
    List<EmailListItem> startStarList = new ArrayList<>();
    List<EmailListItem> endStarList = new ArrayList<>();
    LinearLayout emailLay, filterLay, date_lay, fst_rating_lay, last_rating_lay, whole_view, respond_lay;
    TextView selectDate, snd_str, fst_star, countOfItem, emailTitle, filterTitle, emptyView, responceTv;
    ImageView back_btn, filetrFeedback, sort;
    LinearLayout filterVisible;
    /**
     * Holds the body of the latest reply whose error flag was true, so its form list can decide
     * whether the filter toggle stays enabled.
     */
    FeedbackResponse feedbackResponse;
    /**
     * Kept between the call tap and the permission result so that onRequestPermissionsResult can
     * dial the same number after the user answers the prompt.
     */
    public String phonNo = "";

    /**
     * Today, the day 24 hours back and the day seven days back, all as yyyy-MM-dd strings computed
     * once in onCreate and reused by every range choice.
     */
    String toDaysString = "", yesterDate = "", sevenDaysEgo = "";
    /**
     * startDate and endDate are sent as the request range; endDate2 holds the earliest allowed end
     * date while the custom range dialog is open.
     */
    String startDate = "", endDate = "", endDate2 = "";
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    TextView start_date, end_date;
    FeedbackRecyclerAdapter feedbackRecyclerAdapter;
    /**
     * Static, so one flag is shared by every instance of this screen; when it is true at onResume
     * the list reloads once and the flag resets, and onDestroy also clears it.
     */
    public static boolean isRefresh;
    /**
     * Sort field and direction: isDate sends "1" for date or "2" for rating, and isAssending sends
     * "asc" or "desc"; the default is newest first by date.
     */
    boolean isDate = true;
    boolean isAssending = false;
    /**
     * One-based page index sent with each request; a fresh load resets it to 1 and the adapter
     * raises it when the last row binds.
     */
    int currentPage = 1;
    /**
     * Page count derived from the total response count at 100 records per page; the adapter stops
     * requesting pages once currentPage passes it.
     */
    int totalNumberOfPages;
    int totalUser, totalPage;

    boolean isShowPer = false;
    boolean isSorted = false;
    boolean isScrolled = false;
    /**
     * True only while an appended page request is pending, which stops the adapter from asking for
     * the same page again each time the last row rebinds.
     */
    boolean isPageLoading = false;
    /**
     * Raised before every request from either getData or getDAtaUserWise; each callback compares
     * its captured value with this field and drops the reply when a newer request has been sent
     * since.
     */
    int feedbackRequestSeq = 0;
    MultiParamModel dataModel = new MultiParamModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mapAllViews();
        // Must run before any request, since getData and setEmailAndSegmentData read
        // merchantDetails.details for the merchant id, type and email.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        feedbackRecycler = findViewById(R.id.feedback_recycler);
        // The adapter is attached before any data arrives, holding the feedbackDataList reference
        // that later loads fill in.
        feedbackRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        feedbackRecyclerAdapter = new FeedbackRecyclerAdapter(feedbackDataList, this);
        feedbackRecycler.setAdapter(feedbackRecyclerAdapter);
        Date todays = new Date(System.currentTimeMillis());
        Date dateTodays = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(dateTodays);
        // The instant exactly 24 hours before now; it is formatted below as yesterDate, so
        // Yesterday means the calendar date of that instant.
        Date sevenDaysEgo1 = new Date(System.currentTimeMillis() - (24 * 60 * 60 * 1000));
        toDaysString = dateFormat.format(todays);
        Calendar cal = Calendar.getInstance();
        cal.setTime(todays);
        // Seven calendar days back from today starts the Week range; with today as the end, a week
        // reaching back from the 10th runs from the 3rd through the 10th, eight dates inclusive.
        cal.add(Calendar.DAY_OF_YEAR, -7);
        Date enddate = cal.getTime();

        Date yesterDay = sevenDaysEgo1;
        toDaysString = dateFormat.format(todays);
        yesterDate = dateFormat.format(yesterDay);
        sevenDaysEgo = dateFormat.format(enddate);
        // Week is the default range until an overview extra or a popup choice replaces it.
        startDate = sevenDaysEgo;
        endDate = toDaysString;
        // The loading dialog opened here is hidden by the first request's callback.
        showDialog(FeedbackActivityNew.this);
        // The rating lists must exist before the first getData call, because getSelected1stStar
        // and getSelected2ndStar read them to build the request.
        putDAtaInList();

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Sorting is ignored while no rows are shown, so the popup never opens on an empty list.
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (feedbackDataList.size() == 0) {
                    return;
                }
                sortingPopup();
            }
        });
        // The per-user path skips all filter setup, so only back and sort react to taps, and each
        // reload, sort included, goes through getDAtaUserWise.
        if (getIntent().hasExtra("userwiseFeedback")) {
            getDAtaUserWise(true);
        } else {
            CityList itemToday = new CityList();
            itemToday.name = "Today";
            itemToday.selected = false;
            CityList itemYesterday = new CityList();
            itemYesterday.name = "Yesterday";
            itemYesterday.selected = false;
            CityList itemWeek = new CityList();
            itemWeek.name = "Week";
            itemWeek.selected = false;
            CityList itemCustom = new CityList();
            itemCustom.name = "Custom ";
            itemCustom.selected = false;
            itemDateList.clear();
            itemDateList.add(itemToday);
            itemDateList.add(itemYesterday);
            itemDateList.add(itemWeek);
            itemDateList.add(itemCustom);

            // With the overview extra present, the "dateRange" extra must also be present, since
            // its value is compared directly; any value other than Today, Yesterday or Week is
            // treated as custom, taking the raw "start_date" and "end_date" extras as the range.
            if (getIntent().hasExtra("fromOverview")) {
                if (getIntent().getStringExtra("dateRange").equalsIgnoreCase("Today")) {
                    selectDate.setText("Today");
                    startDate = toDaysString;
                    endDate = toDaysString;
                    itemDateList.get(0).selected = true;
                } else if (getIntent().getStringExtra("dateRange").equalsIgnoreCase("Yesterday")) {
                    selectDate.setText("Yesterday");
                    startDate = yesterDate;
                    endDate = yesterDate;
                    itemDateList.get(1).selected = true;
                } else if (getIntent().getStringExtra("dateRange").equalsIgnoreCase("Week")) {
                    selectDate.setText("Week");
                    startDate = sevenDaysEgo;
                    endDate = toDaysString;
                    itemDateList.get(2).selected = true;
                } else {
                    itemDateList.get(3).selected = true;
                    startDate = getIntent().getStringExtra("start_date");
                    endDate = getIntent().getStringExtra("end_date");
                    selectDate.setText("" + startDate + "-\n" + endDate);
                }
            } else {
                // Without an overview preset, Week is marked to match the default startDate and
                // endDate set above.
                itemDateList.get(2).selected = true;
            }

            //              putting data resopnd
            CityList dateAll = new CityList();
            dateAll.name = "All";
            dateAll.selected = true;
            dateAll.id = 2;
            CityList dateResponded = new CityList();
            dateResponded.name = "Responded";
            dateResponded.selected = false;
            dateResponded.id = 1;
            CityList dateNotResponded = new CityList();
            dateNotResponded.name = "Not Responded";
            dateNotResponded.selected = false;
            dateNotResponded.id = 0;
            itemRespondedList.clear();
            itemRespondedList.add(dateAll);
            itemRespondedList.add(dateResponded);
            itemRespondedList.add(dateNotResponded);
            // The filter toggle stays disabled until a successful response enables it, so the
            // filter panel cannot open before the form and account lists exist.
            filetrFeedback.setEnabled(false);
            filetrFeedback.setOnClickListener(view -> expandView(filterVisible));
            // Screens reached from the overview keep the filter toggle hidden, because their form
            // and account come from extras that getData uses on every call anyway.
            if (getIntent().hasExtra("fromOverview")) {
                filetrFeedback.setVisibility(View.GONE);
            } else {
                filetrFeedback.setVisibility(View.VISIBLE);
            }
            sort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (feedbackDataList.size() == 0) {
                        return;
                    }
                    sortingPopup();
                }
            });
            date_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popUpDate();
                }
            });


            emailLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showEmailPopup();
                }
            });
            filterLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFormPopup(false);
                }
            });
            last_rating_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    show2ndstar_Popup();
                }
            });
            fst_rating_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    show1star_Popup();
                }
            });
            respond_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    respond_Popup();
                }
            });
            // The first load is a fresh one, starting at page 1 with the empty view showing
            // "Loading...".
            getData(true);
        }
    }

    /**
     * Offers the four range options in a popup that cannot be cancelled; on confirm it walks the
     * returned list and acts on each selected entry, setting both dates and reloading for the
     * fixed ranges, or opening the custom range dialog for anything else.
     */
    public void popUpDate() {
        PopupListInactive<CityList> objAddNew = new PopupListInactive<>(this);
        objAddNew.setCancellable(false);
        objAddNew.listener = new PopupListInactive.PopupListDone2<CityList>() {
            @Override
            public void resultList2(List<CityList> list) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).selected) {
                        if (list.get(i).name.equalsIgnoreCase("Today")) {
                            selectDate.setText("Today");
                            startDate = toDaysString;
                            endDate = toDaysString;
                            // The loader is shown only when a connection exists, because getData
                            // handles the offline case itself by reporting failure and leaving the
                            // screen.
                            if (isDataOn()) {
                                showDialog(FeedbackActivityNew.this);
                            }
                            getData(true);
                        } else if (list.get(i).name.equalsIgnoreCase("Yesterday")) {
                            selectDate.setText("Yesterday");
                            startDate = yesterDate;
                            endDate = yesterDate;
                            if (isDataOn()) {
                                showDialog(FeedbackActivityNew.this);
                            }
                            getData(true);
                        } else if (list.get(i).name.equalsIgnoreCase("Week")) {
                            selectDate.setText("Week");
                            startDate = sevenDaysEgo;
                            endDate = toDaysString;
                            if (isDataOn()) {
                                showDialog(FeedbackActivityNew.this);
                            }
                            getData(true);
                        } else {
                            showCustomDate();
                        }
                    }
                }
            }
        };
        objAddNew.isChecked = "selected";
        objAddNew.itemTitle = "name";
        objAddNew.showMyPopup2(itemDateList, false, "Select Date Range");
    }

    /**
     * Builds the account list from the server's emails and checks entries by login type. A
     * Merchant gets every entry checked, "All" included; any other type gets only the entry equal
     * to its own email, ignoring case. With emails a and b and a non-merchant logged in as b, the
     * list becomes All unchecked, a unchecked, b checked, the title shows b, and the account row
     * is dimmed and disabled.
     */
    private void setEmailAndSegmentData(List<EmailModel> emailList2) {
        emailList.clear();
        for (int i = 0; i < emailList2.size(); i++) {
            EmailListItem item = new EmailListItem();
            item.emailNmae = emailList2.get(i).email;
            item.cheecked = (merchantDetails.details.email.equalsIgnoreCase(emailList2.get(i).email)
                    || merchantDetails.details.type.equals("Merchant"));
            emailList.add(item);
        }
        // The "All" entry goes to index 0 after the loop, so getSelectedEmail returns "All" for a
        // Merchant, whose entries are all checked.
        emailList.add(0, new EmailListItem(merchantDetails.details.type.equals("Merchant"), "All"));
        if (merchantDetails.details.type.equals("Merchant")) {
            emailLay.setEnabled(true);
            emailTitle.setText("All");
            emailLay.setAlpha(1f);
        } else {
            emailLay.setAlpha(0.3f);
            emailLay.setEnabled(false);
            emailTitle.setText(merchantDetails.details.email);
        }
        // On an overview screen the entry equal to the "account" extra, ignoring case, becomes the
        // only checked one; when that extra names the "All" entry the loop stops and the defaults
        // remain.
        if (getIntent().hasExtra("fromOverview")) {
            for (int j = 0; j < emailList.size(); j++) {
                if (emailList.get(j).emailNmae.equalsIgnoreCase(getIntent().getStringExtra("account"))) {
                    if (emailList.get(j).emailNmae.equalsIgnoreCase("all")) {
                        break;
                    }
                    for (EmailListItem item : emailList) {
                        item.cheecked = false;
                    }
                    emailList.get(j).cheecked = true;
                }
            }
            emailTitle.setText(getSelectedEmail());
        }
    }

    private void showEmailPopup() {
        // The list stays empty until the first successful response fills it, so the popup is
        // refused before then.
        if (emailList.isEmpty()) {
            showToast("No data to show");
            return;
        }
        PopupList<EmailListItem> objAddNew = new PopupList<>(this);
        objAddNew.listener = this;
        objAddNew.isChecked = "cheecked";
        objAddNew.itemTitle = "emailNmae";

        objAddNew.showMyPopup(emailList, false, "Select Account");
    }

    /**
     * Treats the selection as non-empty when the serialized account list contains the text true,
     * as a checked flag serializes, then updates the title from the first checked entry and starts
     * a fresh load.
     */
    @Override
    public void resultList(List<EmailListItem> list) {
        String s = new Gson().toJson(emailList);
        if (s.contains("true")) {
            feedbackRecycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emailTitle.setText(getSelectedEmail());
            showDialog(FeedbackActivityNew.this);
            getData(true);
            hideDialog();
        } else {
            showToast("Please select an account");
        }
    }

    /**
     * Returns the first checked account in list order, or an empty string when none is checked,
     * which getData replaces with a default for the login type.
     */
    public String getSelectedEmail() {
        String selectedEmailString = "";
        for (EmailListItem item2 : emailList) {
            if (item2.cheecked) {
                selectedEmailString = item2.emailNmae;
                break;
            }
        }
        return selectedEmailString;
    }

    public String getSelectedForm() {
        String selectedEmailString = "";
        for (FeedBackFormModel item2 : formList) {
            if (item2.cheecked) {
                selectedEmailString = item2.name;
                break;
            }
        }
        return selectedEmailString;
    }

    /**
     * The "All" entry returns its name rather than its id "0", so with All checked the request
     * sends the text All; any other form sends its server id.
     */
    public String getSelectedFormId() {
        String selectedEmailString = "";
        for (FeedBackFormModel item2 : formList) {
            if (item2.cheecked) {
                if (item2.name.equalsIgnoreCase("all")) {
                    selectedEmailString = item2.name;
                } else {
                    selectedEmailString = item2.id;
                }
                break;
            }
        }
        return selectedEmailString;
    }

    /**
     * Defaults to "0", the lowest bound, when no lower rating entry is checked, for example when
     * the overview's "min_star" extra matched no option.
     */
    public String getSelected1stStar() {
        String selectedEmailString = "0";
        for (EmailListItem item2 : startStarList) {
            if (item2.cheecked) {
                selectedEmailString = item2.emailNmae;
                break;
            }
        }
        return selectedEmailString;
    }

    /**
     * Defaults to "5", the highest bound, when no upper rating entry is checked.
     */
    public String getSelected2ndStar() {
        String selectedEmailString = "5";
        for (EmailListItem item2 : endStarList) {
            if (item2.cheecked) {
                selectedEmailString = item2.emailNmae;
                break;
            }
        }
        return selectedEmailString;
    }

    /**
     * Returns the selected option's name for the label; getselectedResponce at the end of the
     * class returns the id that is actually sent.
     */
    public String getSelectedResponce() {
        String selectedEmailString = "5";
        for (CityList item2 : itemRespondedList) {
            if (item2.selected) {
                selectedEmailString = item2.name;
                break;
            }
        }
        return selectedEmailString;
    }

    public void getData(boolean isToClearFeedbackList) {
        // Without a connection the screen reports the failure and closes instead of sending a
        // request.
        if (!isDataOn()) {
            showApiFailure();
            onBackPressed();
            showApiFailure();
            return;
        }
        String selectedForm = "";
        // The date label serves as the check that a range has been chosen; an empty label stops
        // the request with a prompt.
        if (selectDate.getText().toString().equals("")) {
            showToast("Please Select Date Range");
            return;
        }
        if (isToClearFeedbackList) {
            currentPage = 1;
        }
        // Overview extras take priority over popup choices on every call, page loads included, so
        // on those screens the form and account always come from the "form" and "account" extras.
        if (getIntent().hasExtra("fromOverview_form") || getIntent().hasExtra("fromOverview")) {
            selectedForm = getIntent().getStringExtra("form");
        } else {
            selectedForm = getSelectedFormId();
        }
        if (selectedForm.equals("")) {
            selectedForm = "all";
        }
        String selectedEmailString = "";
        if (getIntent().hasExtra("fromOverview") || getIntent().hasExtra("fromOverview_form")) {
            selectedEmailString = getIntent().getStringExtra("account");
        } else {
            selectedEmailString = getSelectedEmail();
        }
        // With no account chosen, a Merchant asks for "all" and any other login type asks only for
        // its own email.
        if (selectedEmailString.equals("")) {
            selectedEmailString = (merchantDetails.details.type.equals("Merchant")) ? "all" : merchantDetails.details.email;
        }

        String sorByDate_Rating = (isDate) ? "1" : "2";
        String assending_decendingString = (isAssending) ? "asc" : "desc";
        // A fresh load swaps the list for the empty view showing "Loading...", while a page load
        // keeps the rows visible and shows the dialog instead.
        if (isToClearFeedbackList) {
            countOfItem.setVisibility(View.GONE);
            feedbackRecycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("Loading...");
        } else {
            showDialog(FeedbackActivityNew.this);
        }
        // Set before sending so the adapter will not request another page until this one answers;
        // a fresh load leaves it false.
        isPageLoading = !isToClearFeedbackList;
        final int requestSeq = ++feedbackRequestSeq;
        ApiManagerFeedback managerFeedback = new ApiManagerFeedback();
        managerFeedback.service.feedbackResponseList_new(merchantDetails.details.merchantID,
                selectedEmailString, merchantDetails.details.type, startDate, endDate,
                getSelected1stStar(), getSelected2ndStar(),
                selectedForm,
                currentPage, sorByDate_Rating, assending_decendingString, getselectedResponce()).enqueue(new Callback<FeedbackResponse>() {
            @Override
            public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                // A reply to an older request is dropped unchanged. If page 2 is pending as
                // request 2 and the user changes a filter, sending request 3, the late reply to
                // request 2 returns here and cannot add rows to the new list.
                if (requestSeq != feedbackRequestSeq) {
                    return;
                }
                isPageLoading = false;
                hideDialog();
                // A non-2xx reply only hides the dialog and clears the pending-page flag; the list
                // and the empty view keep their current state.
                if (response.isSuccessful()) {
                    filetrFeedback.setEnabled(true);
                    if (response.body().error == false) {
                        // The form and account lists are filled only by the first successful
                        // reply, so later replies never change the filter options.
                        if (formList.size() == 0) {
                            FeedBackFormModel objNew = new FeedBackFormModel();
                            objNew.name = "All";
                            objNew.cheecked = true;
                            objNew.id = "0";
                            formList.add(objNew);
                            formList.addAll(response.body().feedback_forms);
                        }
                        if (emailList.size() == 0) {
                            setEmailAndSegmentData(response.body().feedback_emails);
                        }
                        // Only a fresh load clears the list; a page load appends the new rows
                        // below those already shown.
                        if (isToClearFeedbackList) {
                            feedbackDataList.clear();
                        }
                        feedbackDataList.addAll(response.body().feedback_data);

                        if (feedbackDataList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText(response.body().message);
                            feedbackRecycler.setVisibility(View.GONE);
                            countOfItem.setVisibility(View.GONE);
                        } else {
                            countOfItem.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            feedbackRecycler.setVisibility(View.VISIBLE);
                            // A fresh load builds a new layout manager and adapter, which returns
                            // the list to the top; a page load only notifies, keeping the scroll
                            // position.
                            if (isToClearFeedbackList) {
                                feedbackRecycler.setLayoutManager(new LinearLayoutManager(
                                        getApplicationContext()));
                                feedbackRecyclerAdapter = new FeedbackRecyclerAdapter(
                                        feedbackDataList, FeedbackActivityNew.this);
                                feedbackRecycler.setAdapter(feedbackRecyclerAdapter);
                            } else {
                                feedbackRecyclerAdapter.notifyDataSetChanged();
                            }
                        }
                        // The count arrives as a string; a total of "250" gives 250 / 100 = 2.5,
                        // rounded up to 3 pages.
                        totalUser = Integer.parseInt(response.body().total_response_count);
                        totalNumberOfPages = (int) Math.ceil(Double.valueOf(response.body().total_response_count) / 100);
                        // Shows rows loaded against the total, for example 100 of 250 after the
                        // first page, both numbers passed through App.getCurrencyStyle.
                        countOfItem.setText("Showing " + App.getCurrencyStyle(changeToString(feedbackDataList.size())) + "/" + App.getCurrencyStyle(changeToString(totalUser)));
                    } else {
                        // A reply with its error flag set hides the list, shows the server message
                        // and enables the filter toggle only when the reply still carries forms.
                        feedbackResponse = response.body();
                        feedbackRecycler.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        if (feedbackResponse.feedback_forms.size() == 0) {
                            filetrFeedback.setEnabled(false);
                        } else {
                            filetrFeedback.setEnabled(true);
                        }
                        emptyView.setText(response.body().message);
                    }
                }
            }

            @Override
            public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                // A network failure from the newest request disables the filter toggle and closes
                // the screen after hiding the dialog.
                if (requestSeq != feedbackRequestSeq) {
                    return;
                }
                isPageLoading = false;
                hideDialog();
                filetrFeedback.setEnabled(false);
                onBackPressed();
                showApiFailure();
            }
        });
    }

    /**
     * Builds both rating bound lists and picks their initial entries: on overview screens the
     * entries equal to the "min_star" and "max_star" extras, ignoring case, otherwise "0" for the
     * lower bound and "5" for the upper. An extra that matches nothing leaves that list unchecked,
     * so its getter falls back to its default.
     */
    private void putDAtaInList() {
        EmailListItem item = new EmailListItem();
        item.emailNmae = "0";
        item.cheecked = false;

        EmailListItem item1 = new EmailListItem();
        item1.emailNmae = "0.1";
        item1.cheecked = false;

        EmailListItem item2 = new EmailListItem();
        item2.emailNmae = "1.1";
        item2.cheecked = false;

        EmailListItem item3 = new EmailListItem();
        item3.emailNmae = "2.1";
        item3.cheecked = false;

        EmailListItem item4 = new EmailListItem();
        item4.emailNmae = "3.1";
        item4.cheecked = false;

        EmailListItem item5 = new EmailListItem();
        item5.emailNmae = "4.1";
        item5.cheecked = false;

        EmailListItem item6 = new EmailListItem();
        item6.emailNmae = "5";
        item6.cheecked = false;
        startStarList.clear();
        endStarList.clear();
        startStarList.add(item);
        startStarList.add(item1);
        startStarList.add(item2);
        startStarList.add(item3);
        startStarList.add(item4);
        startStarList.add(item5);
        startStarList.add(item6);

        if (getIntent().hasExtra("fromOverview")) {
            for (EmailListItem item7 : startStarList) {
                if (getIntent().getStringExtra("min_star").equalsIgnoreCase(item7.emailNmae)) {
                    item7.cheecked = true;
                    break;
                }
            }
        } else
            startStarList.get(0).cheecked = true;

        EmailListItem item7 = new EmailListItem();
        item7.emailNmae = "0";
        item7.cheecked = false;

        EmailListItem item28 = new EmailListItem();
        item28.emailNmae = "1";
        item28.cheecked = false;

        EmailListItem item29 = new EmailListItem();
        item29.emailNmae = "2";
        item29.cheecked = false;

        EmailListItem item38 = new EmailListItem();
        item38.emailNmae = "3";
        item38.cheecked = false;

        EmailListItem item48 = new EmailListItem();
        item48.emailNmae = "4";
        item48.cheecked = false;

        EmailListItem item58 = new EmailListItem();
        item58.emailNmae = "5";
        item58.cheecked = false;

        endStarList.add(item7);
        endStarList.add(item28);
        endStarList.add(item29);
        endStarList.add(item38);
        endStarList.add(item48);
        endStarList.add(item58);
        if (getIntent().hasExtra("fromOverview")) {
            for (EmailListItem item9 : endStarList) {
                if (getIntent().getStringExtra("max_star").equalsIgnoreCase(item9.emailNmae)) {
                    item9.cheecked = true;
                    break;
                }
            }

        } else
            endStarList.get(5).cheecked = true;
        // Labels read like "5 Rating" and "0 Rating", taken from the getters so that the fallback
        // defaults are shown as well.
        snd_str.setText("" + getSelected2ndStar() + " " + "Rating");
        fst_star.setText("" + getSelected1stStar() + " " + "Rating");
    }

    /**
     * Lets the user pick the lower bound; the popup reads each entry's isEnable flag to know which
     * options to offer, and after a confirmed pick the list reloads and chekEnableLIst recomputes
     * those flags from the new bounds.
     */
    private void show1star_Popup() {
        PopupList<EmailListItem> objAddNew = new PopupList<>(FeedbackActivityNew.this);
        objAddNew.listener = new PopupList.PopupListDone<EmailListItem>() {
            @Override
            public void resultList(List<EmailListItem> list) {
                String s = new Gson().toJson(list);
                if (s.contains("true")) {
                    fst_star.setText("" + getSelected1stStar() + " " + "Rating");

                    // The request reads the bounds before chekEnableLIst runs, so the flags only
                    // shape the next time a rating popup opens.
                    getData(true);
                    chekEnableLIst();
                } else {
                    showToast("Please select a Rating");
                }
            }
        };
        objAddNew.isChecked = "cheecked";
        objAddNew.itemTitle = "emailNmae";
        objAddNew.isEnabled = "isEnable";
        objAddNew.showMyPopup(startStarList, false, "Select Rating");
    }

    /**
     * The label comes from the selected option's name, while getData sends that option's id
     * through getselectedResponce.
     */
    private void respond_Popup() {
        PopupListInactive<CityList> objAddNew = new PopupListInactive<CityList>(FeedbackActivityNew.this);
        objAddNew.listener = new PopupListInactive.PopupListDone2<CityList>() {
            @Override
            public void resultList2(List<CityList> list) {
                String s = new Gson().toJson(list);
                if (s.contains("true")) {
                    responceTv.setText(getSelectedResponce());
                    getData(true);
                } else {
                    showToast("Please select an option");
                }
            }
        };
        objAddNew.isChecked = "selected";
        objAddNew.itemTitle = "name";
        objAddNew.showMyPopup2(itemRespondedList, false, "View Responses By");
    }

    /**
     * Mirrors show1star_Popup for the upper bound, reloading and then recomputing which options
     * each bound may still offer.
     */
    private void show2ndstar_Popup() {
        PopupList<EmailListItem> objAddNew = new PopupList<>(FeedbackActivityNew.this);
        objAddNew.listener = new PopupList.PopupListDone<EmailListItem>() {
            @Override
            public void resultList(List<EmailListItem> list) {
                String s = new Gson().toJson(list);
                if (s.contains("true")) {
                    snd_str.setText("" + getSelected2ndStar() + " " + "Rating");

                    getData(true);
                    chekEnableLIst();
                } else {
                    showToast("Please select a Rating");
                }
            }
        };
        objAddNew.isChecked = "cheecked";
        objAddNew.itemTitle = "emailNmae";
        objAddNew.isEnabled = "isEnable";
        objAddNew.showMyPopup(endStarList, false, "Select Rating");
    }

    /**
     * Keeps the lower bound at or below the upper by flagging which entries stay selectable. With
     * a lower bound of "2.1" and an upper of "4", the lower list enables 0, 0.1, 1.1, 2.1 and 3.1
     * but not 4.1 or 5, and the upper list disables 0, 1 and 2 while enabling 3, 4 and 5. Entry
     * texts must parse as floats.
     */
    public void chekEnableLIst() {
        for (int i = 0; i < startStarList.size(); i++) {
            if (Float.parseFloat(startStarList.get(i).emailNmae) <= Float.parseFloat(getSelected2ndStar())) {
                startStarList.get(i).isEnable = true;
            } else {
                startStarList.get(i).isEnable = false;
            }
        }

        for (int i = 0; i < endStarList.size(); i++) {
            if (Float.parseFloat(endStarList.get(i).emailNmae) >= Float.parseFloat(getSelected1stStar())) {
                endStarList.get(i).isEnable = true;
            } else {
                endStarList.get(i).isEnable = false;
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 1 comes from isPermissionGranted in the adapter; the stored number is
            // dialled whatever the user chose, and callAction itself declines when the permission
            // was refused.
            case 1:
                callAction(phonNo);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Places a direct call, which needs the CALL_PHONE permission; without it nothing starts and
     * nothing is shown.
     */
    public void callAction(String phonenumber) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phonenumber));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager
                .PERMISSION_GRANTED) {
            startActivity(callIntent);
        }
    }


    /**
     * Runs first in onCreate, before any listener is attached, since every field bound here is
     * used by the setup that follows.
     */
    @Override
    public void mapAllViews() {
        super.mapAllViews();
        emailLay = findViewById(R.id.feedback_email_lay);
        filterLay = findViewById(R.id.feedback_filter_lay);

        selectDate = findViewById(R.id.selectDate);
        back_btn = findViewById(R.id.back_btn);
        filetrFeedback = findViewById(R.id.filetrFeedback);
        countOfItem = findViewById(R.id.countOfItem);
        filterVisible = findViewById(R.id.filterVisible);
        fst_star = findViewById(R.id.fst_star);
        date_lay = findViewById(R.id.date_lay);
        snd_str = findViewById(R.id.snd_str);
        emailTitle = findViewById(R.id.feedback_email_head);
        filterTitle = findViewById(R.id.feedback_filter_head);
        fst_rating_lay = findViewById(R.id.fst_rating_lay);
        last_rating_lay = findViewById(R.id.last_rating_lay);
        emptyView = findViewById(R.id.empty_view);
        whole_view = findViewById(R.id.whole_view);
        sort = findViewById(R.id.sort);
        respond_lay = findViewById(R.id.respond_lay);
        responceTv = findViewById(R.id.responceTv);
    }

    /**
     * Opens the custom range dialog, which cannot be cancelled by tapping outside. The pickers
     * write startDate and endDate directly as the user picks, so the values saved here are
     * restored on Cancel, leaving the previous range untouched.
     */
    private void showCustomDate() {
        final Dialog objDialog = new Dialog(FeedbackActivityNew.this);
        objDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        objDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        objDialog.setContentView(R.layout.popup_date_custom_insite);
        objDialog.setCancelable(false);

        TextView send = objDialog.findViewById(R.id.send);
        TextView cancel = objDialog.findViewById(R.id.cancel);
        start_date = objDialog.findViewById(R.id.start_date);
        end_date = objDialog.findViewById(R.id.end_date);
        // Seeds the earliest allowed end date with the current start so that the end picker's
        // minimum is valid before a new start is picked.
        endDate2 = startDate;
        final String savedStartDate = startDate;
        final String savedEndDate = endDate;
        if (!start_date.equals("")) {
            // Both fields open showing the current range, formatted by App.getDataTHformat.
            start_date.setText(App.getDataTHformat(startDate));
        }
        if (!endDate.equals("")) {
            end_date.setText(App.getDataTHformat(endDate));
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDate = savedStartDate;
                endDate = savedEndDate;
                objDialog.dismiss();
            }
        });
        // Choosing a new start clears the end field and endDate2, so the end has to be picked
        // again and cannot stay before the new start.
        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                end_date.setText("");
                endDate2 = "";
                showDatePicker(startListener, startDate, endDate);
            }
        });
        end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start field's text is the check that a start was picked, so the end picker
                // opens only after it.
                if (start_date.getText().length() == 0) {
                    showToast("Select start date first");
                } else {
                    showEndDatePicker(endListener, endDate2, endDate);
                }
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are checked, giving a combined prompt when both are empty and a
                // separate prompt for each missing one.
                if ((start_date.getText().toString().equals("") & end_date.getText().toString().equals(""))) {
                    showToast("Please enter start and end date");
                } else if (start_date.getText().toString().equals("")) {
                    showToast("Please enter start date");
                } else if (end_date.getText().toString().equals("")) {
                    showToast("Please enter end date");
                } else {
                    // The range label shows both dates on two lines, and the reload uses startDate
                    // and endDate as the pickers set them.
                    selectDate.setText("" + App.getDataTHformat(startDate) + " -" + "\n" + App.getDataTHformat(endDate));
                    if (isDataOn()) {
                        showDialog(FeedbackActivityNew.this);
                    }
                    getData(true);
                    objDialog.dismiss();
                }
            }
        });
        objDialog.show();
    }

    /**
     * Opens the start picker at the current startDate, with today as the latest choice; a date
     * that fails to parse is caught, and the picker then simply does not open.
     */
    public void showDatePicker(SlideDateTimeListener listener, String startValue, String endValue) {
        try {
            Calendar todayDate = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SlideDateTimePicker picker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listener)
                    .setMaxDate(sdf.parse(toDaysString))
                    .setInitialDate(sdf.parse(startDate))
                    .setIndicatorColor(ContextCompat.getColor(FeedbackActivityNew.this, R.color.colorPrimary))
                    .build();
            todayDate.add(Calendar.YEAR, -99);
            picker.show();
        } catch (Exception e) {

        }

    }

    /**
     * Opens the end picker between the chosen start and today, starting at the current end or at
     * today when none is set. When endDate2 was cleared, the current start becomes the minimum.
     * Only parse errors are caught here.
     */
    public void showEndDatePicker(SlideDateTimeListener listener, String startValue, String endValue) {
        try {
            Calendar todayDate = Calendar.getInstance();
            String indDate = toDaysString;
            if (!endDate.equals("")) {
                indDate = endDate;
            }
            if (endDate2.equals("")) {
                endDate2 = startDate;
                startValue = startDate;
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SlideDateTimePicker picker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listener)
                    .setMaxDate(sdf.parse(toDaysString))
                    .setMinDate(sdf.parse(startValue))
                    .setInitialDate(sdf.parse(indDate))
                    .setIndicatorColor(ContextCompat.getColor(FeedbackActivityNew.this, R.color.colorPrimary))
                    .build();
            todayDate.add(Calendar.YEAR, -99);
            picker.show();
        } catch (ParseException e) {

        }

    }

    /**
     * Stores the end in EditProfileNew.sdfSend format; since the pickers parse these strings with
     * yyyy-MM-dd and getData sends them as they are, that format has to match for a reopened
     * picker or the request to work.
     */
    private SlideDateTimeListener endListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            end_date.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
            endDate = EditProfileNew.sdfSend.format(date);
        }
    };


    /**
     * Setting a start also moves the end picker's minimum to that day, while endDate keeps its old
     * value until an end is picked.
     */
    private SlideDateTimeListener startListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            start_date.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
            endDate2 = EditProfileNew.sdfSend.format(date);
            startDate = EditProfileNew.sdfSend.format(date);
        }

        // Optional cancel listener
        @Override
        public void onDateTimeCancel() {
        }
    };

    /**
     * Presets the radio buttons from the current flags; Cancel leaves them as they are, and Send
     * stores both choices and reloads through whichever request path this screen uses.
     */
    private void sortingPopup() {
        final Dialog objDialog = new Dialog(this);
        objDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        objDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        objDialog.setContentView(R.layout.pop_up_rating_sort);
        final RadioButton rad_date = objDialog.findViewById(R.id.rad_date);
        final RadioButton rad_acending = objDialog.findViewById(R.id.rad_acending);
        final RadioButton rad_decending = objDialog.findViewById(R.id.rad_decending);
        final RadioButton rad_rating = objDialog.findViewById(R.id.rad_rating);
        objDialog.setCancelable(false);

        TextView send = objDialog.findViewById(R.id.send);
        TextView cancel = objDialog.findViewById(R.id.cancel);

        if (isAssending) {
            rad_acending.setChecked(true);
        } else {
            rad_decending.setChecked(true);
        }
        if (isDate) {
            rad_date.setChecked(true);
        } else {
            rad_rating.setChecked(true);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                objDialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAssending = rad_acending.isChecked();
                isDate = rad_date.isChecked();
                if (getIntent().hasExtra("userwiseFeedback")) {
                    getDAtaUserWise(true);
                } else {
                    getData(true);
                }
                objDialog.dismiss();
            }
        });
        objDialog.show();
    }

    /**
     * Concatenates the date parts split on hyphens and the time parts split on colons into one
     * number, so zero-padded timestamps of the same shape compare in time order. Any string
     * without both a space-separated date and time, or with non-numeric parts, returns 0.
     */
    @Override
    public long getDateStr(String checkDate) {
        try {
            String testDateString = checkDate;
            String date = testDateString.split(" ")[0];
            String time = testDateString.split(" ")[1];
            String[] dateWithoutHyphen = date.split("-");
            String[] timewithoutColon = time.split(":");
            return Long.parseLong(dateWithoutHyphen[0] + dateWithoutHyphen[1] + dateWithoutHyphen[2] + timewithoutColon[0] + timewithoutColon[1] + timewithoutColon[2]);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reloads once when the shared isRefresh flag is set, through the same request path onCreate
     * used, then clears the flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isRefresh) {
            if (getIntent().hasExtra("userwiseFeedback")) {
                getDAtaUserWise(true);
            } else {
                getData(true);
            }
            isRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRefresh = false;
    }

    /**
     * Loads one user's feedback using only intent extras for account, date range, user id, rating
     * bounds and form; only the page and the sort order change between calls, and the filter
     * toggle stays hidden.
     */
    private void getDAtaUserWise(boolean isToClearFeedbackList) {
        filetrFeedback.setVisibility(View.GONE);
        String sorByDate_Rating = (isDate) ? "1" : "2";
        String assending_decendingString = (isAssending) ? "asc" : "desc";
        if (isToClearFeedbackList) {
            currentPage = 1;
            countOfItem.setVisibility(View.GONE);
            feedbackRecycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("Loading...");
        } else {
            showDialog(FeedbackActivityNew.this);
        }
        isPageLoading = !isToClearFeedbackList;
        // Shares the sequence counter with getData, so a reply from either path is dropped once
        // any newer request has been sent.
        final int requestSeq = ++feedbackRequestSeq;
        ApiManagerFeedback managerFeedback = new ApiManagerFeedback();
        managerFeedback.service.feedbackResponseList_userWise_new(
                merchantDetails.details.merchantID,
                getIntent().getStringExtra("email"), merchantDetails.details.type,
                getIntent().getStringExtra("start_date"), getIntent().getStringExtra("end_date"),
                getIntent().getStringExtra("user_id"), getIntent().getStringExtra("start_rating"),
                getIntent().getStringExtra("end_rating"),
                getIntent().getStringExtra("formid"), currentPage, sorByDate_Rating, assending_decendingString).enqueue(new Callback<FeedbackResponse>() {
            @Override
            public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                if (requestSeq != feedbackRequestSeq) {
                    return;
                }
                isPageLoading = false;
                hideDialog();
                if (response.isSuccessful()) {
                    filetrFeedback.setEnabled(true);
                    if (response.body().error == false) {
                        if (formList.size() == 0) {
                            FeedBackFormModel objNew = new FeedBackFormModel();
                            objNew.name = "All";
                            objNew.cheecked = true;
                            objNew.id = "0";
                            formList.add(objNew);
                            formList.addAll(response.body().feedback_forms);
                        }
                        if (emailList.size() == 0) {
                            setEmailAndSegmentData(response.body().feedback_emails);
                        }
                        if (isToClearFeedbackList) {
                            feedbackDataList.clear();
                        }
                        feedbackDataList.addAll(response.body().feedback_data);
                        if (feedbackDataList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText(response.body().message);
                            feedbackRecycler.setVisibility(View.GONE);
                            countOfItem.setVisibility(View.GONE);
                        } else {
                            countOfItem.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            feedbackRecycler.setVisibility(View.VISIBLE);
                            // This path always notifies the existing adapter, including on a fresh
                            // load, so the scroll position is kept instead of returning to the
                            // top.
                            feedbackRecyclerAdapter.notifyDataSetChanged();
                        }
                        totalUser = Integer.parseInt(response.body().total_response_count);
                        totalNumberOfPages = (int) Math.ceil(Double.valueOf(response.body().total_response_count) / 100);
                        countOfItem.setText("Showing " + App.getCurrencyStyle(changeToString(feedbackDataList.size())) + "/" + App.getCurrencyStyle(changeToString(totalUser)));
                    } else {
                        feedbackResponse = response.body();
                        feedbackRecycler.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        if (feedbackResponse.feedback_forms.size() == 0) {
                            filetrFeedback.setEnabled(false);
                        } else {
                            filetrFeedback.setEnabled(true);
                        }
                        emptyView.setText(response.body().message);
                    }
                }
            }

            @Override
            public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                if (requestSeq != feedbackRequestSeq) {
                    return;
                }
                isPageLoading = false;
                hideDialog();
                filetrFeedback.setEnabled(false);
                onBackPressed();
                showApiFailure();
            }
        });
    }

    /**
     * Needs at least two entries because index 0 is the synthetic "All"; the flag passed in
     * decides whether the popup's cancel option is turned off.
     */
    private void showFormPopup(boolean isCancelDisabled) {
        if (formList.size() < 2) {
            showToast("No form to show");
            return;
        }

        PopupList<FeedBackFormModel> objAddNew = new PopupList<>(FeedbackActivityNew.this);

        objAddNew.listener = new PopupList.PopupListDone<FeedBackFormModel>() {
            @Override
            public void resultList(List<FeedBackFormModel> list) {
                String s = new Gson().toJson(emailList);
                if (s.contains("true")) {
                    feedbackRecycler.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    filterTitle.setText(getSelectedForm());
                    showDialog(FeedbackActivityNew.this);
                    getData(true);
                    hideDialog();
                } else {
                    showToast("Please select a form");
                }

            }
        };

        if (isCancelDisabled) {
            objAddNew.isCancleDisable = true;
        } else {
            objAddNew.isCancleDisable = false;
        }
        objAddNew.isChecked = "cheecked";
        objAddNew.itemTitle = "name";
        objAddNew.showMyPopup(formList, false, "Select Form");
    }

    /**
     * Binds feedback rows from the activity's shared list and triggers page loads as the user
     * scrolls to the end.
     */
    public class FeedbackRecyclerAdapter extends RecyclerView.Adapter<FeedbackRecyclerAdapter.MyViewHolder> {
        List<FeedbackDataModel> feedbackDataModels;
        Context context;

        /**
         * The list is kept by reference, so rows added or cleared in the activity appear after the
         * next notify.
         */
        public FeedbackRecyclerAdapter(List<FeedbackDataModel> feedbackDataModels, Context context) {
            this.feedbackDataModels = feedbackDataModels;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feedback_item_layout, viewGroup, false);
            return new MyViewHolder(v1);
        }

        /**
         * Each call binds one row. Reaching the last loaded row asks for the next page, as long as
         * pages remain. currentPage goes up on every bind of that row while no page request is
         * pending, even when no request is sent.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int i) {
            // reaching the last row loads the next page
            if (i == feedbackDataList.size() - 1 && !isPageLoading) {
                currentPage++;
                // With 3 pages in total, binding the last row while on page 2 raises the index to
                // 3 and requests page 3; after that, the index reaches 4 and no request is sent.
                if (totalNumberOfPages >= currentPage) {
                    if (getIntent().hasExtra("userwiseFeedback")) {
                        getDAtaUserWise(false);
                    } else {
                        getData(false);
                    }
                }
            }
            // The rating string is parsed as a float for both the label and the colour band, so
            // "4" is shown as "4.0".
            float ratingNeww = Float.parseFloat(feedbackDataModels.get(i).rating);
            final String email = feedbackDataModels.get(i).email;
            String time = feedbackDataModels.get(i).date_time;
            // date_time has to contain a space: the part before it is formatted as the date here,
            // and the part after it becomes the time through App.getAMPM further down.
            String[] timeSpit = time.split(" ");
            time = App.getDataTHformat(timeSpit[0]);
            // Table, outlet and server names that are blank after trimming show N/A, while the
            // user name shows N/A only when it is exactly empty.
            holder.table.setText(feedbackDataModels.get(i).table_name.trim().isEmpty() ? "N/A" : feedbackDataModels.get(i).table_name);
            holder.outletName.setText(feedbackDataModels.get(i).outlet_name.trim().isEmpty() ? "N/A" : feedbackDataModels.get(i).outlet_name);
            holder.server.setText(feedbackDataModels.get(i).server_name.trim().isEmpty() ? "N/A" : feedbackDataModels.get(i).server_name);
            holder.feedback.setText(feedbackDataModels.get(i).form_name);
            holder.billAmount.setText(BaseActivity.getStringChecked(feedbackDataModels.get(i).bill_amount));

            // The tick appears only when the responded field is "1", ignoring case.
            if (feedbackDataList.get(i).responded.equalsIgnoreCase("1")) {
                holder.tick_img.setVisibility(View.VISIBLE);
            } else {
                holder.tick_img.setVisibility(View.GONE);
            }

            if (feedbackDataModels.get(i).user_name.equals("")) {
                holder.name.setText("N/A");
            } else {
                holder.name.setText(feedbackDataModels.get(i).user_name);
            }
            holder.rating.setText(String.valueOf(ratingNeww));
            holder.respondTextView.setOnClickListener(v -> {
                if (!isDataOn()) {
                    showApiFailure();
                    return;
                }
                // Disabling the button for 500 ms stops a quick double tap from opening the
                // respond screen twice.
                holder.respondTextView.setEnabled(false);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.respondTextView.setEnabled(true);
                    }
                }, 500);
                Intent intent = new Intent(FeedbackActivityNew.this, RespondedActivity.class);
                intent.putExtra("phone", feedbackDataModels.get(i).mobile);
                intent.putExtra("isResponded", feedbackDataModels.get(i).responded);
                intent.putExtra("merchantId", merchantDetails.details.merchantID);
                intent.putExtra("userId", feedbackDataModels.get(i).user_id);
                intent.putExtra("consolidated_id", feedbackDataList.get(i).id);
                intent.putExtra("email", merchantDetails.details.email);
                intent.putExtra("login_type", merchantDetails.details.type);
                startActivity(intent);
            });

            holder.dateTime.setText(time + " | " + App.getAMPM(timeSpit[1]));
            // Five rating bands pick the background: below 1, 1 to below 2, 2 to below 3, 3 to
            // below 4, and 4 or more; a negative rating matches none and keeps the view's current
            // background.
            if (0 <= ratingNeww && ratingNeww < 1) {
                holder.rating.setBackgroundColor(Color.parseColor("#AF252B"));
            } else if (1 <= ratingNeww && ratingNeww < 2) {
                holder.rating.setBackgroundColor(Color.parseColor("#D2742E"));
            } else if (2 <= ratingNeww && ratingNeww < 3) {
                holder.rating.setBackgroundColor(Color.parseColor("#DEBC37"));
            } else if (3 <= ratingNeww && ratingNeww < 4) {
                holder.rating.setBackgroundColor(Color.parseColor("#93C04F"));
            } else if (4 <= ratingNeww) {
                holder.rating.setBackgroundColor(Color.parseColor("#4E8347"));
            }
            holder.email.setText(email);
            // Shown as plus, country code, hyphen and mobile; tapping it opens HomeNew2 with the
            // code and number as separate extras.
            holder.mob_lay.setText("+" + feedbackDataList.get(i).country_code + "-" + feedbackDataModels.get(i).mobile);
            // Tapping the row toggles its detail section and rotates the arrow through expandView.
            holder.rootView.setOnClickListener(v -> {
                expandView(holder.tot_lay, holder.expand_arrow);
            });

            holder.historyOpen.setOnClickListener(v -> {
                if (!isDataOn()) {
                    showApiFailure();
                    return;
                }
                holder.historyOpen.setEnabled(false);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.historyOpen.setEnabled(true);
                    }
                }, 500);
                // The row model travels to the history screen as JSON, along with the first
                // checked account and the login type.
                Gson gson = new Gson();
                String data = gson.toJson(feedbackDataModels.get(i));
                Intent intent = new Intent(FeedbackActivityNew.this, FeedBackHistoryActivity.class);
                intent.putExtra("modelData", data);
                intent.putExtra("email", getSelectedEmail());
                intent.putExtra("login_type", merchantDetails.details.type);
                startActivity(intent);
            });

            holder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The number is stored before the permission check, so the permission callback
                    // can still dial it when the user grants access only after being asked.
                    phonNo = "+" + feedbackDataModels.get(i).country_code + feedbackDataModels.get(i).mobile;
                    if (isPermissionGranted()) {
                        callAction("+" + feedbackDataModels.get(i).country_code + feedbackDataModels.get(i).mobile);
                    }
                }
            });
            holder.viewForm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isDataOn()) {
                        showApiFailure();
                        return;
                    }
                    holder.viewForm.setEnabled(false);
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.viewForm.setEnabled(true);
                        }
                    }, 500);
                    startActivity(new Intent(FeedbackActivityNew.this, FeedbackDetailsActivity.class).putExtra("consolidated_id", feedbackDataList.get(i).id));
                }
            });
            holder.mob_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.mob_lay.setEnabled(false);
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.mob_lay.setEnabled(true);
                        }
                    }, 500);


                    Intent intent = new Intent(FeedbackActivityNew.this, HomeNew2.class);
                    intent.putExtra("country", feedbackDataList.get(i).country_code);
                    intent.putExtra("mobNo", feedbackDataList.get(i).mobile);
                    startActivity(intent);
                }
            });
            holder.wapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Builds a send link from plus, country code and mobile with an empty text
                        // parameter; any exception from building or starting it, such as no app to
                        // open it, is ignored.
                        Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + "+" + feedbackDataModels.get(i).country_code + feedbackDataModels.get(i).mobile + "&text=");

                        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(sendIntent);
                    } catch (Exception e) {

                    }
                }
            });
            holder.sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The SMS number is country code followed by mobile, without the leading plus
                    // the call and chat actions use.
                    sendSMS(view, feedbackDataModels.get(i).country_code + feedbackDataModels.get(i).mobile);
                }
            });

        }

        @Override
        public int getItemCount() {
            return feedbackDataModels.size();
        }

        /**
         * Returning the position makes each position its own view type, so RecyclerView never
         * reuses a holder bound at one position for another.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView name, mob_lay, rating, table, email, dateTime, feedback, server, outletName, billAmount;
            TextView respondedTextView;
            ImageView wapp, call, sms, tick_img, expand_arrow;
            LinearLayout rootView, tot_lay, respondTextView, viewForm, historyOpen;

            public MyViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                mob_lay = itemView.findViewById(R.id.mob_lay);
                rating = itemView.findViewById(R.id.feedback_rating);
                table = itemView.findViewById(R.id.table);
                dateTime = itemView.findViewById(R.id.time);
                wapp = itemView.findViewById(R.id.wapp);
                call = itemView.findViewById(R.id.call);
                sms = itemView.findViewById(R.id.sms);
                historyOpen = itemView.findViewById(R.id.historyOpen);
                tick_img = itemView.findViewById(R.id.tick_img);
                email = itemView.findViewById(R.id.email);
                rootView = itemView.findViewById(R.id.root);
                tot_lay = itemView.findViewById(R.id.tot_lay);
                expand_arrow = itemView.findViewById(R.id.expand_arrow);
                respondTextView = itemView.findViewById(R.id.respondTextView);
                viewForm = itemView.findViewById(R.id.viewForm);
                feedback = itemView.findViewById(R.id.feedback);
                server = itemView.findViewById(R.id.server);
                outletName = itemView.findViewById(R.id.outletName);
                rootView = itemView.findViewById(R.id.root);
                billAmount = itemView.findViewById(R.id.billAmount);
            }
        }

        /**
         * A hidden section expands with its arrow turning to 90 degrees; a shown one collapses
         * with the arrow returning to 0, each rotation taking 200 ms.
         */
        public void expandView(LinearLayout linearLayout, ImageView imageArrow){
            if (linearLayout.getVisibility() == View.GONE) {
                viewAnimator.animate(imageArrow).rotation(90).duration(200).start();
                AddUsers.expand(linearLayout);
            } else {
                AddUsers.collapse(linearLayout);
                viewAnimator.animate(imageArrow).rotation(0).duration(200).start();
            }
        }

        /**
         * From API 23 on, CALL_PHONE is checked at run time; when it is missing the request goes
         * out with code 1 and false is returned, so dialling waits for onRequestPermissionsResult.
         * Below 23 it always returns true.
         */
        public boolean isPermissionGranted() {
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(FeedbackActivityNew.this,
                        Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    Log.v("TAG", "Permission is granted");
                    return true;
                } else {
                    Log.v("TAG", "Permission is re1voked");
                    ActivityCompat.requestPermissions(FeedbackActivityNew.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    return false;
                }
            } else { //permission is automatically granted on sdk<23 upon installation
                Log.v("TAG", "Permission is granted");
                return true;
            }
        }
    }

    /**
     * Returns the id of the first selected responded option as a string; the default "2" equals
     * the All entry's id, for when nothing is selected.
     */
    public String getselectedResponce() {
        String selectedEmailString = "2";
        for (CityList item2 : itemRespondedList) {
            if (item2.selected) {
                selectedEmailString = String.valueOf(item2.id);
                break;
            }
        }
        return selectedEmailString;
    }

}
