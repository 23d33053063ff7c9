/*
 * Shows a per-user feedback overview for the logged-in account. It reads the stored login and
 * feedback JSON through App and builds an account list, a form list and a date-range list from the
 * intent extras. It then requests a paged overview from the feedback API and fills a RecyclerView,
 * the response total, the average rating and the most-used comment tags. The selections live in
 * shared fields (emailList, form_listing, itemDateList, startDate, endDate), which getSelected and
 * getSelectedFormId read when they are called, so each popup updates them before it calls getData.
 * Tapping a row opens a rating-band dialog whose counts launch FeedbackActivityNew with the same
 * filters plus a rating range.
 */
package com.valteto.merchant.feedback;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valteto.merchant.CustomLibrary.TagView.TagClickListener;
import com.valteto.merchant.CustomLibrary.TagView.TagModel;
import com.valteto.merchant.CustomLibrary.TagView.TagView;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.activities.EditProfileNew;
import com.valteto.merchant.feedback.feedbackadapter.FeebackOverViewUserAdapter;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.EmailWisefeedbackModel;
import com.valteto.merchant.models.FeedBackOverVIewResponse;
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
 * Acts as its own TagClickListener, to learn when the comment tags are laid out, and as the
 * OverViewItemClick the adapter calls when a row is tapped.
 */
public class FeedBackOverVIewUserWise extends BaseActivity implements TagClickListener<TagModel>, OverViewItemClick {

    RecyclerView recyclerView;
    FeebackOverViewUserAdapter adapter;
    /**
     * start_date and end_date are bound only when showCustomDate builds its dialog; the picker
     * listeners write into whichever dialog was opened last.
     */
    TextView go_button, selectDate, email_name_bottom, no_of_respo, feedback_rating, end_date, start_date, countOfItem;
    LinearLayout upper_view, emailLay, filterVisible, date_lay;
    ImageView filetrFeedback, sort;
    LinearLayout tag_lay, heading, feedback_filter_lay;
    TextView emailTitle, formTItel, tv_form, empty_view;
    public UserLogin merchantDetails;
    TagView customer_tag_view;
    FeedBackOverVIewResponse mainModel;
    /**
     * The adapter is built with this same list object, so getData fills it in place and then calls
     * notifyDataSetChanged instead of handing the adapter a new list.
     */
    List<FeedbackOverviewItem> list = new ArrayList<>();
    public int totalUser;
    /**
     * All of these are yyyy-MM-dd style strings produced by dateFormat; endDate2 holds the
     * earliest day the end-date picker may offer, which is the chosen start date.
     */
    public String toDaysString = "", yesterDate = "", sevenDaysEgo = "", startDate = "", endDate = "", endDate2 = "";
    /**
     * Index 0 is always the "All" entry added by setEmailList; getSelected returns the first
     * checked entry's name.
     */
    List<EmailListItem> emailList = new ArrayList<>();
    /**
     * Raw account entries from the stored feedback JSON; setEmailList only appends here, and
     * setForm reads the forms of index 0.
     */
    List<EmailWisefeedbackModel> emailTotalList = new ArrayList<>();
    FeedBackOverVIewResponse myMainModel;
    /**
     * Stays true until the first successful response, so the "Please select a form" check in
     * getData is skipped on the initial load.
     */
    boolean isFIrst = true;
    public List<CityList> most_used_comments = new ArrayList<>();
    public List<CityList> form_listing = new ArrayList<>();
    List<CityList> itemDateList = new ArrayList<>();
    /**
     * Together with isDate, this is turned into the orderBy and ascDesc request parameters and
     * preselects the radio buttons in sortingPopup.
     */
    boolean isAssending = false;
    boolean isRefresh = false;
    boolean isDate = true;
    public int currentPage = 1;
    public int totalPage;
    boolean isShowPer = false;
    boolean isSorted = false;
    boolean isScrolled = false;
    /**
     * Derived from total_response_count at 100 rows per page, e.g. 250 responses give 3.
     */
    public int totalNumberOfPages = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_feedback_frm_overview);
        // Views must be bound before setEmailList and the date branches below run, because those
        // write to tv_form, selectDate and email_name_bottom.
        mapAllViews();
        email_name_bottom = findViewById(R.id.email_name_bottom);
        no_of_respo = findViewById(R.id.no_of_respo);
        feedback_rating = findViewById(R.id.feedback_rating);
        tv_form = findViewById(R.id.tv_form);
        hideKeyBoardInstart();
        // details.type decides whether the account picker is usable; setEmailList also reads it,
        // so this parse has to come first.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        myMainModel = new Gson().fromJson(App.getString("feedback"), FeedBackOverVIewResponse.class);

        setEmailList(myMainModel.account_listing);


        // Only the "Merchant" type can switch accounts; every other type sees the control dimmed
        // to half opacity and disabled.
        if (merchantDetails.details.type.equals("Merchant")) {
            email_name_bottom.setAlpha(1f);
            email_name_bottom.setEnabled(true);
        } else {
            email_name_bottom.setAlpha(0.5f);
            email_name_bottom.setEnabled(false);
        }

        Date today = new Date(System.currentTimeMillis());
        final Date pastThreeMonthes = new Date();
        Calendar cal = new GregorianCalendar();
        cal.setTime(pastThreeMonthes);
        cal.add(Calendar.DAY_OF_MONTH, -90);
        cal.getTime();
        // 1000*60*60*24 is 86,400,000 ms, which fits in an int, so yesterday is computed as
        // exactly 24 hours before now.
        Date yesTerDay = new Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24);
        toDaysString = dateFormat.format(today);

        // DAY_OF_YEAR with -7 lets Calendar roll back across month and year boundaries, so
        // sevenDaysEgo is always a valid date seven days ago.
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.setTime(today);
        weekAgo.add(Calendar.DAY_OF_YEAR, -7);
        Date weekAgoDate = weekAgo.getTime();

        // The four range options are later selected by index 0 to 3, so this order must match the
        // Today, Yesterday, Week and Custom branches below.
        CityList today1 = new CityList();
        today1.name = "Today";
        today1.selected = false;

        CityList yesterDay = new CityList();
        yesterDay.name = "Yesterday";
        yesterDay.selected = false;

        CityList weekDay = new CityList();
        weekDay.name = "Week";
        weekDay.selected = false;

        CityList custome = new CityList();
        custome.name = "Custom";
        custome.selected = false;

        itemDateList.clear();
        itemDateList.add(today1);
        itemDateList.add(yesterDay);
        itemDateList.add(weekDay);
        itemDateList.add(custome);

        toDaysString = dateFormat.format(today);
        yesterDate = dateFormat.format(yesTerDay);
        // Defaults to the last seven days up to today until a dateRange branch overrides it.
        startDate = sevenDaysEgo = dateFormat.format(weekAgoDate);
        endDate = toDaysString;
        myMainModel = new Gson().fromJson(App.getString("feedback"), FeedBackOverVIewResponse.class);
        setEmailList(myMainModel.account_listing);

        weekAgo.setTime(today);
        itemDateList.clear();
        itemDateList.add(today1);
        itemDateList.add(yesterDay);
        itemDateList.add(weekDay);
        itemDateList.add(custome);

        // The caller must pass a dateRange extra. "Today", "Yesterday" and "Week" pick precomputed
        // dates, mark the matching itemDateList entry and start a fresh load.
        if (getIntent().getStringExtra("dateRange").equalsIgnoreCase("Today")) {
            selectDate.setText("Today");
            startDate = toDaysString;
            endDate = toDaysString;
            itemDateList.get(0).selected = true;
            hideResponce(true);
            getData(getSelected(), getSelectedFormId(true), true);

        } else if (getIntent().getStringExtra("dateRange").equalsIgnoreCase("Yesterday")) {
            selectDate.setText("Yesterday");
            startDate = yesterDate;
            itemDateList.get(1).selected = true;
            endDate = yesterDate;
            hideResponce(true);
            getData(getSelected(), getSelectedFormId(true), true);

        } else if (getIntent().getStringExtra("dateRange").equalsIgnoreCase("Week")) {
            selectDate.setText("Week");
            startDate = sevenDaysEgo;
            itemDateList.get(2).selected = true;
            endDate = toDaysString;
            hideResponce(true);
            getData(getSelected(), getSelectedFormId(true), true);

        } else {
            itemDateList.get(3).selected = true;
            startDate = getIntent().getStringExtra("start");
            endDate = getIntent().getStringExtra("end");
            selectDate.setText(App.getDataTHformat(startDate) + " - " + App.getDataTHformat(endDate));
        }

        date_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpDate();
            }
        });

        // Hands the filter panel to expandView each time the filter icon is tapped.
        filetrFeedback.setOnClickListener(ss -> {
            expandView(filterVisible);
        });

        emailLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmailPopup();
            }
        });

        go_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Go reloads from page 1 using whatever account, form and dates are currently
                // selected.
                getData(getSelected(), getSelectedFormId(true), true);
            }
        });
        feedback_filter_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFormPopup();
            }
        });


        email_name_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmailPopup();
            }
        });
        // this is passed as both the context and the row-click listener; currentPage and
        // totalNumberOfPages are ints and are copied by value here, so later changes to these
        // fields do not reach the adapter through this call.
        adapter = new FeebackOverViewUserAdapter(this, list, this, this, currentPage, totalNumberOfPages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);


        // Merchants start with "All" shown; other types see their own login email and cannot open
        // the account picker.
        if (merchantDetails.details.type.equals("Merchant")) {
            emailLay.setEnabled(true);
            emailLay.setAlpha(1f);
            emailTitle.setText("All");

        } else {
            emailLay.setEnabled(false);
            emailLay.setAlpha(0.3f);
            emailTitle.setText(merchantDetails.details.email);
        }

        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sorting is offered only when rows are loaded, since applying it triggers a full
                // reload.
                if (list.size() == 0) return;
                sortingPopup();
            }
        });
        findViewById(R.id.see_more_tag_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewMoreTag();
            }
        });
        // Opens the full feedback list for every user in the current account, form and date
        // filters, with the whole 0 to 5 rating range.
        no_of_respo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FeedBackOverVIewUserWise.this, FeedbackActivityNew.class);
                i.putExtra("email", getSelected());
                i.putExtra("start", startDate);
                i.putExtra("formname", getSelectedFormId(false));
                i.putExtra("end", endDate);
                i.putExtra("user_id", "all");
                i.putExtra("formid", getSelectedFormId(true));
                i.putExtra("userwiseFeedback", "yes");
                i.putExtra("start_rating", "0");
                i.putExtra("end_rating", "5");
                startActivity(i);
            }
        });


        tv_form.setText(getIntent().getStringExtra("formname"));
        // Disabling the view for 500 ms absorbs a quick second tap that would otherwise open a
        // second form popup.
        tv_form.setOnClickListener(ss -> {
            tv_form.setEnabled(false);

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_form.setEnabled(true);
                }
            }, 500);

            showFormPopup();
        });

        // Runs whichever dateRange branch was taken, so the preset ranges reach getData both there
        // and here.
        getData("all", "all", true);
    }

    /**
     * Returns the first selected form. With isId true, an entry named "all" (any case) yields
     * "All" and any other entry yields its numeric id as a string; with isId false it yields the
     * name. It returns "" when nothing is selected. When setForm has selected every entry, the
     * "All" entry at index 0 wins, giving "All" either way.
     */
    public String getSelectedFormId(boolean isId) {
        for (CityList s : form_listing) {
            if (s.selected) {
                if (isId) {
                    if (s.name.equalsIgnoreCase("all")) return "All";
                    return String.valueOf(s.id);
                } else
                    return String.valueOf(s.name);
            }
        }
        return "";
    }


    /**
     * Validates the selections, then asks the API for one page of the overview. With isToclear
     * true it restarts at page 1 and replaces the list and the summary; with false it appends the
     * returned page and leaves the summary as it is.
     */
    public void getData(String email, String formName, boolean isToclear) {


        // selectDate is blank only after "Custom" was picked in popUpDate and not yet confirmed in
        // showCustomDate, so no request goes out with half-chosen dates.
        if (selectDate.getText().toString().equals("")) {
            showToast("Please Select Date Range");
            return;
        }

        // Detects whether any form is selected by serialising form_listing to JSON and looking for
        // "true"; the check is skipped before the first successful load.
        if (!new Gson().toJson(this.form_listing).contains("true") && !isFIrst) {
            showToast("Please select a form");
            return;
        }

        if (!getSelected().equalsIgnoreCase("all")) {
            if (getSelected().equalsIgnoreCase(merchantDetails.details.email)) {
            } else {
            }
        }

        // The summary panel stays hidden until a non-error response arrives.
        upper_view.setVisibility(View.GONE);

        // "1" orders by date and "2" by rating, as chosen in sortingPopup.
        String orderBy = isDate ? "1" : "2";
        String ascDesc = isAssending ? "asc" : "desc";
        // A fresh load resets paging and swaps the list for a "Loading..." placeholder; a page
        // append keeps the current rows on screen.
        if (isToclear) {
            currentPage = 1;
            countOfItem.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
            empty_view.setText("Loading...");
        } else showDialog(this);


        showDialog(this);


        // The request takes its account and form from getSelected() and getSelectedFormId(true) at
        // call time, together with the current dates, page and sort. Retrofit's enqueue runs it in
        // the background and delivers the callback on the main thread, where views may be touched.
        new ApiManagerFeedback().service.feedbackResponseOverviewUserwise(merchantDetails.details.merchantID, getSelected(), merchantDetails.details.type, getSelectedFormId(true), startDate, endDate, currentPage, orderBy, ascDesc).enqueue(new Callback<FeedBackOverVIewResponse>() {
            @Override
            public void onResponse(Call<FeedBackOverVIewResponse> call, Response<FeedBackOverVIewResponse> response) {
                hideDialog();
                if (response.isSuccessful()) {

                    // An error flag in a successful HTTP response shows the server's message in
                    // place of the list.
                    if (response.body().error) {
                        upper_view.setVisibility(View.GONE);
                        heading.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                        empty_view.setText(response.body().message);

                    } else {
                        upper_view.setVisibility(View.VISIBLE);
                        mainModel = response.body();
                        filetrFeedback.setEnabled(true);
                        isFIrst = false;

                        // Clearing first makes a fresh load replace the rows; without isToclear
                        // the new page is appended after the rows already shown.
                        if (isToclear) list.clear();
                        list.addAll(response.body().overview_data);

                        // The summary, rating and comment tags describe the whole query, so they
                        // are refreshed only on fresh loads, not on page appends.
                        if (isToclear) {
                            most_used_comments.clear();
                            most_used_comments.addAll(response.body().most_used_comments);

                            no_of_respo.setText(App.getCurrencyStyle(response.body().no_of_responses));
                            feedback_rating.setText(response.body().average_rating);
                            // average_rating must be numeric text; Float.parseFloat throws on
                            // anything else.
                            float ratting = Float.parseFloat(response.body().average_rating);

                            // The rating picks one of five background colours by whole-number
                            // band, e.g. 3.5 lands in [3,4) and gets the fourth. A negative value
                            // matches no branch and leaves the previous colour.
                            if (0 <= ratting && ratting < 1) {
                                feedback_rating.setBackgroundColor(Color.parseColor("#AF252B"));
                            } else if (1 <= ratting && ratting < 2) {
                                feedback_rating.setBackgroundColor(Color.parseColor("#D2742E"));
                            } else if (2 <= ratting && ratting < 3) {
                                feedback_rating.setBackgroundColor(Color.parseColor("#DEBC37"));
                            } else if (3 <= ratting && ratting < 4) {
                                feedback_rating.setBackgroundColor(Color.parseColor("#93C04F"));
                            } else if (4 <= ratting) {
                                feedback_rating.setBackgroundColor(Color.parseColor("#4E8347"));
                            }
                            // Runs after most_used_comments has been refilled, so the tags match
                            // this response.
                            setTagview();
                        }

                        adapter.notifyDataSetChanged();

                        Log.d("BLAHAVGSC", "" + response.body().most_used_comments);

                        if (list.size() > 0) {
                            heading.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            empty_view.setVisibility(View.GONE);
                            countOfItem.setVisibility(View.VISIBLE);
                            totalUser = Integer.parseInt(response.body().total_response_count);
                            // The page count assumes 100 rows per page: 250 responses give
                            // ceil(2.5) = 3.
                            totalNumberOfPages = (int) Math.ceil(Double.valueOf(response.body().total_response_count) / 100);
                            // Shows loaded rows against the total, e.g. "Showing 100/250" after
                            // the first page of 250.
                            countOfItem.setText("Showing " + App.getCurrencyStyle(changeToString(list.size())) + "/" + App.getCurrencyStyle(changeToString(totalUser)));
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            countOfItem.setVisibility(View.GONE);
                            heading.setVisibility(View.GONE);
                            empty_view.setVisibility(View.VISIBLE);
                            // The "No data found" text is set only for fresh loads; an empty page
                            // append keeps whatever text is already there.
                            if (isToclear) empty_view.setText("No data found");
                        }
                    }

                } else {
                    // A non-2xx response reports an error and leaves the screen, as does a network
                    // failure below.
                    showMyError();
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<FeedBackOverVIewResponse> call, Throwable t) {
                hideDialog();
                showApiFailure();
                onBackPressed();

            }
        });
    }

    /**
     * Lets the user switch account. The PopupList is told to use EmailListItem's cheecked and
     * emailNmae fields for the check state and the title.
     */
    private void showEmailPopup() {
        if (emailList.isEmpty()) {
            showToast("No Account to show");
            return;
        }
        PopupList<EmailListItem> emailPopup = new PopupList<>(this);
        emailPopup.listener = new PopupList.PopupListDone<EmailListItem>() {
            @Override
            public void resultList(List<EmailListItem> resultList) {
                // The choice is read back from emailList through getSelected rather than from
                // resultList, and the data is reloaded from page 1.
                email_name_bottom.setText(getSelected());
                getData("", "", true);
                // Runs after getData has queued the request, so the cleared list and the "tap on
                // Go" text last only until the response repopulates them.
                hideResponce(false);
            }
        };
        emailPopup.isChecked = "cheecked";
        emailPopup.itemTitle = "emailNmae";

        emailPopup.showMyPopup(emailList, false, "Select Account");
    }

    /**
     * Lets the user pick a form; the PopupList uses CityList's selected and name fields for the
     * check state and the label.
     */
    private void showFormPopup() {
        if (form_listing.isEmpty()) {
            showToast("No form to show");
            return;
        }
        PopupList<CityList> formPopup = new PopupList<>(this);
        formPopup.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> resultList) {
                // Reloads only when at least one form is still selected, using the same JSON
                // "true" test as getData.
                if (new Gson().toJson(form_listing).contains("true")) {
                    hideDialog();
                    tv_form.setText(getSelectedFormId(false));
                    getData(getSelected(), getSelectedFormId(true), true);
                    hideResponce(true);
                    hideDialog();
                } else {
                    showToast("Please select a form");
                }
            }
        };

        formPopup.isChecked = "selected";
        formPopup.itemTitle = "name";
        formPopup.showMyPopup(form_listing, false, "Select Form");
    }


    /**
     * Builds emailList from the stored accounts. The "All" entry starts checked only for the
     * "Merchant" type. If the email extra is "all", every account is checked too; otherwise only
     * the account whose login_id matches the extra, ignoring case, is checked and "All" is
     * unchecked. For example, an extra of "userA" with accounts [userB, userA] gives [All(off),
     * userB(off), userA(on)], and getSelected returns "userA".
     */
    void setEmailList(List<EmailWisefeedbackModel> list) {
        emailTotalList.addAll(list);
        emailList.clear();
        emailList.add(0, new EmailListItem(merchantDetails.details.type.equals("Merchant"), "All"));
        if (getIntent().getStringExtra("email").equalsIgnoreCase("all")) {
            for (int i = 0; i < list.size(); i++) {
                EmailListItem e = new EmailListItem();
                e.emailNmae = list.get(i).login_id;
                e.cheecked = true;
                emailList.add(e);
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                EmailListItem e = new EmailListItem();
                e.emailNmae = list.get(i).login_id;
                if (getIntent().getStringExtra("email").equalsIgnoreCase(e.emailNmae)) {
                    e.cheecked = true;
                } else {
                    e.cheecked = false;
                }

                emailList.get(0).cheecked = false;
                emailList.add(e);
            }

        }


        // After the account label is set, the form list is built from the same accounts.
        email_name_bottom.setText(getSelected());
        setForm();
    }

    /**
     * Rebuilds form_listing as an "All" entry followed by the first account's forms. A formid
     * extra of "all" selects every entry; any other value selects the entries whose name equals
     * the formname extra exactly. Matching is by name, not id.
     */
    public void setForm() {
        form_listing.clear();
        CityList allForm = new CityList();
        allForm.selected = false;
        allForm.name = "All";
        form_listing.add(allForm);

        if (emailTotalList.size() > 0) form_listing.addAll(emailTotalList.get(0).form_listing);

        if (!getIntent().getStringExtra("formid").equalsIgnoreCase("all")) {
            for (CityList s : form_listing) {
                if (getIntent().getStringExtra("formname").equals(s.name)) {
                    s.selected = true;
                } else {
                    s.selected = false;
                }
            }
        } else {
            for (CityList c : form_listing) {
                c.selected = true;
            }
        }
        // The form label shows the first selected name, which is "All" when every entry is
        // selected.
        tv_form.setText(getSelectedFormId(false));

    }


    /**
     * Returns the first checked account's name, or "" when none is checked.
     */
    public String getSelected() {
        for (EmailListItem s : emailList) {
            if (s.cheecked) {
                return s.emailNmae;
            }
        }
        return "";
    }


    /**
     * Binds the views used throughout the screen; onCreate calls it before anything touches them.
     */
    @Override
    public void mapAllViews() {
        super.mapAllViews();
        recyclerView = findViewById(R.id.recyclerView);
        ImageView back = findViewById(R.id.back_btn);
        selectDate = findViewById(R.id.selectDate);
        customer_tag_view = findViewById(R.id.customer_tag_view);
        filetrFeedback = findViewById(R.id.filetrFeedback);
        formTItel = findViewById(R.id.feedback_filter_head);
        empty_view = findViewById(R.id.empty_view);
        tag_lay = findViewById(R.id.tag_lay);
        go_button = findViewById(R.id.go_button);
        upper_view = findViewById(R.id.upper_view);
        heading = findViewById(R.id.heading);
        emailLay = findViewById(R.id.email_lay);
        emailTitle = findViewById(R.id.email_name);
        sort = findViewById(R.id.sort);
        date_lay = findViewById(R.id.date_lay);
        filterVisible = findViewById(R.id.filterVisible);
        countOfItem = findViewById(R.id.countOfItem);
        feedback_filter_lay = findViewById(R.id.feedback_filter_lay);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Builds the comment tags from most_used_comments, each titled as name plus count, e.g. a
     * comment used 12 times shows "(12)". The tag row is hidden when there are no comments.
     */
    void setTagview() {

        List<TagModel> tagItems = new ArrayList<>();
        tagItems.clear();
        List<CityList> mostPopular = most_used_comments;
        if (mostPopular.size() == 0) {
            tag_lay.setVisibility(View.GONE);
            return;
        }
        tag_lay.setVisibility(View.VISIBLE);
        for (int i = 0; i < mostPopular.size(); i++) {
            TagModel tagItem = new TagModel();
            tagItem.itemTitle = mostPopular.get(i).name + " (" + mostPopular.get(i).count + ")";
            tagItem.isItemSelected = true;

            tagItem.selectedDrawableId = R.drawable.rectangular_blue_back;
            tagItem.selectedTextColorId = R.color.white;
            tagItems.add(tagItem);

        }
        customer_tag_view.setItem(tagItems);
        // Registering this activity is what later triggers allViewsAdded, which decides whether
        // "see more" is shown.
        customer_tag_view.setOnTagClick(this);

    }

    @Override
    public void onItemClick(TagModel item, TextView tv) {

    }

    /**
     * The "see more" button appears only when the tag view holds fewer child views than there are
     * comments, e.g. 5 tags shown out of 8.
     */
    @Override
    public void allViewsAdded() {
        Log.e("TagView count : ", String.valueOf(customer_tag_view.currentChildCount));
        if (customer_tag_view.getChildCount() == most_used_comments.size())
            findViewById(R.id.see_more_tag_view).setVisibility(View.GONE);
        else
            findViewById(R.id.see_more_tag_view).setVisibility(View.VISIBLE);
    }

    /**
     * Shows one user's response count split into rating bands. Rows with a total of "0" open
     * nothing.
     */
    @Override
    public void onItemClick(FeedbackOverviewItem item) {
        if (item.total_responce.equalsIgnoreCase("0")) return;
        hideKeyBoardInstart();
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_feedback_overview_no_of_responce);
        dialog.setCancelable(false);
        TextView send = dialog.findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView no_of_people = dialog.findViewById(R.id.no_of_people);
        TextView not_rated = dialog.findViewById(R.id.not_rated);
        TextView range_3_4 = dialog.findViewById(R.id.range_3_4);
        TextView five_segment = dialog.findViewById(R.id.five_segment);
        TextView range_1_2 = dialog.findViewById(R.id.range_1_2);
        TextView range_2_3 = dialog.findViewById(R.id.range_2_3);
        TextView range_0_1 = dialog.findViewById(R.id.range_0_1);

        not_rated.setText(item.range_not_rated);
        five_segment.setText(item.range_4_5);
        range_3_4.setText(item.range_3_4);
        no_of_people.setText(item.total_responce);
        range_2_3.setText(item.range_2_3);
        range_1_2.setText(item.range_1_2);
        range_0_1.setText(item.range_0_1);


        // Zero counts use the primary text colour and non-zero counts the link colour, marking
        // which bands are tappable. Each band value must parse as a number.
        range_0_1.setTextColor(Double.parseDouble(item.range_0_1) == 0 ? getResources().getColor(R.color.primary_text) : getResources().getColor(R.color.linkClor));
        range_1_2.setTextColor(Double.parseDouble(item.range_1_2) == 0 ? getResources().getColor(R.color.primary_text) : getResources().getColor(R.color.linkClor));
        range_2_3.setTextColor(Double.parseDouble(item.range_2_3) == 0 ? getResources().getColor(R.color.primary_text) : getResources().getColor(R.color.linkClor));
        range_3_4.setTextColor(Double.parseDouble(item.range_3_4) == 0 ? getResources().getColor(R.color.primary_text) : getResources().getColor(R.color.linkClor));
        five_segment.setTextColor(Double.parseDouble(item.range_4_5) == 0 ? getResources().getColor(R.color.primary_text) : getResources().getColor(R.color.linkClor));
        not_rated.setTextColor(Double.parseDouble(item.range_not_rated) == 0 ? getResources().getColor(R.color.primary_text) : getResources().getColor(R.color.linkClor));

        // Each band opens the feedback list for its rating range: the total uses 0 to 5, the bands
        // start at .1 above the lower bound (e.g. 2.1 to 3), and "not rated" uses 0 to 0.
        no_of_people.setOnClickListener(view -> {
            goToFeedBackList(no_of_people, "0", "5", item.user_id);
        });
        range_2_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFeedBackList(range_2_3, "2.1", "3", item.user_id);
            }
        });
        range_0_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFeedBackList(range_0_1, "0.1", "1", item.user_id);
            }
        });
        range_1_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFeedBackList(range_1_2, "1.1", "2", item.user_id);

            }
        });
        range_3_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFeedBackList(range_3_4, "3.1", "4", item.user_id);
            }
        });
        five_segment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFeedBackList(five_segment, "4.1", "5", item.user_id);

            }
        });
        not_rated.setOnClickListener(view -> goToFeedBackList(not_rated, "0", "0", item.user_id));


        dialog.show();
    }

    /**
     * Returns the name of the selected date-range option ("Today", "Yesterday", "Week" or
     * "Custom"), or "" if none is selected; goToFeedBackList forwards it.
     */
    String selectedDateItem() {
        for (CityList s : itemDateList) {
            if (s.selected) {
                return s.name;
            }
        }
        return "";
    }


    /**
     * Shows every comment tag in a dialog. The dialog's own TagView, with maxLines raised to 100,
     * shadows the field of the same name, and its click callbacks do nothing.
     */
    void viewMoreTag() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.popup_feedback_view_more);
        dialog.setCancelable(false);
        TextView send = dialog.findViewById(R.id.send);
        TagView customer_tag_view = dialog.findViewById(R.id.customer_tag_view);


        List<TagModel> tagItems = new ArrayList<>();
        tagItems.clear();
        List<CityList> mostPopular = most_used_comments;

        for (int i = 0; i < mostPopular.size(); i++) {
            TagModel tagItem = new TagModel();
            tagItem.itemTitle = mostPopular.get(i).name + " (" + mostPopular.get(i).count + ")";
            tagItem.isItemSelected = true;
            tagItem.selectedDrawableId = R.drawable.rectangular_blue_back;
            tagItem.selectedTextColorId = R.color.white;
            tagItems.add(tagItem);

        }
        customer_tag_view.setItem(tagItems);
        customer_tag_view.maxLines = 100;

        customer_tag_view.setOnTagClick(new TagClickListener() {
            @Override
            public void onItemClick(Object item, TextView tv) {

            }

            @Override
            public void allViewsAdded() {

            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Opens the feedback list for one user and one rating range, using the current account, dates
     * and form. Counts shown as "0" are ignored, and the tapped view is disabled for 500 ms to
     * absorb repeated taps.
     */
    public void goToFeedBackList(TextView no_of_people, String start_rating, String end_rating, String user_id) {
        if (no_of_people.getText().toString().equalsIgnoreCase("0")) {
            return;
        }
        no_of_people.setEnabled(false);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                no_of_people.setEnabled(true);
            }
        }, 500);

        Intent i = new Intent(this, FeedbackActivityNew.class);
        i.putExtra("userwiseFeedback", "fromOverview");
        i.putExtra("start_rating", start_rating);
        i.putExtra("end_rating", end_rating);
        i.putExtra("email", getSelected());
        // This path sends start_date and end_date extras, while the no_of_respo handler sends
        // start and end.
        i.putExtra("dateRange", selectedDateItem());
        i.putExtra("start_date", startDate);
        i.putExtra("end_date", endDate);
        i.putExtra("user_id", user_id);
        i.putExtra("formid", getSelectedFormId(true));
        startActivity(i);
    }

    /**
     * Clears the list and hides the results. isLoading chooses between the "Loading..." text and a
     * prompt to pick filters and tap Go. The adapter is not notified here; the next getData
     * response does that.
     */
    void hideResponce(boolean isLoading) {
        recyclerView.setVisibility(View.GONE);
        heading.setVisibility(View.GONE);
        tag_lay.setVisibility(View.GONE);
        empty_view.setVisibility(View.VISIBLE);
        list.clear();
        if (isLoading) {
            empty_view.setText("Loading...");
        } else {
            empty_view.setText("Please select all fields and tap on Go");
        }

    }


    /**
     * Opens the sort dialog with the radio buttons set from isAssending and isDate. Cancel keeps
     * the old flags; send stores the new ones and reloads from page 1.
     */
    private void sortingPopup() {
        Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        d.setContentView(R.layout.pop_up_rating_sort_overview);
        RadioButton byDate = d.findViewById(R.id.rad_date);
        RadioButton acending = d.findViewById(R.id.rad_acending);
        RadioButton dasending = d.findViewById(R.id.rad_decending);
        RadioButton byRating = d.findViewById(R.id.rad_rating);
        d.setCancelable(false);
        TextView send = d.findViewById(R.id.send);
        TextView cancel = d.findViewById(R.id.cancel);

        if (isAssending) {
            acending.setChecked(true);
        } else {
            dasending.setChecked(true);
        }

        if (isDate) {
            byDate.setChecked(true);
        } else {
            byRating.setChecked(true);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAssending = acending.isChecked();
                isDate = byDate.isChecked();
                getData("", "", true);
                d.dismiss();
            }
        });
        d.show();

    }


    /**
     * Applies the chosen date range. The three presets set the dates and reload at once. "Custom"
     * blanks selectDate, so getData refuses to run until showCustomDate confirms a range.
     */
    public void popUpDate() {
        PopupListInactive<CityList> popupLists = new PopupListInactive<>(this);
        popupLists.setCancellable(false);
        popupLists.listener = new PopupListInactive.PopupListDone2<CityList>() {
            @Override
            public void resultList2(List<CityList> resultList) {
                for (int i = 0; i < resultList.size(); i++) {
                    if (resultList.get(i).selected) {
                        if (resultList.get(i).name.equalsIgnoreCase("Today")) {
                            selectDate.setText("Today");
                            startDate = toDaysString;
                            endDate = toDaysString;
                            hideResponce(true);
                            getData(getSelected(), getSelectedFormId(true), true);

                        } else if (resultList.get(i).name.equalsIgnoreCase("Yesterday")) {
                            selectDate.setText("Yesterday");
                            startDate = yesterDate;
                            endDate = yesterDate;
                            hideResponce(true);
                            getData(getSelected(), getSelectedFormId(true), true);

                        } else if (resultList.get(i).name.equalsIgnoreCase("Week")) {
                            selectDate.setText("Week");
                            startDate = sevenDaysEgo;
                            endDate = toDaysString;
                            hideResponce(true);
                            getData(getSelected(), getSelectedFormId(true), true);

                        } else {
                            selectDate.setText("");
                            showCustomDate();
                        }
                    }
                }

            }
        };

        popupLists.isChecked = "selected";
        popupLists.itemTitle = "name";
        popupLists.showMyPopup2(itemDateList, false, "Select Date Range");
    }


    //========DATE PICKER=====================================================================
    public void showDatePicker(SlideDateTimeListener listener, String startDate, String endDate) {
        // The picker is capped at today and opens on the startDate field rather than on the
        // parameter of the same name. A date that fails to parse lands in the empty catch, so no
        // picker is shown.
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            SlideDateTimePicker distance = new SlideDateTimePicker.Builder(getSupportFragmentManager()).setListener(listener).setMaxDate(simpleDateFormat.parse(toDaysString)).setInitialDate(simpleDateFormat.parse(this.startDate)).setIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary)).build();
            cal.add(Calendar.YEAR, -99);
            distance.show();
        } catch (Exception e) {

        }
    }

    /**
     * The end picker cannot go below endDate2, the chosen start, or above today. It opens on the
     * current endDate, or on today when endDate is empty.
     */
    public void showEndDatePicker(SlideDateTimeListener listener, String startDate, String endDate) {
        try {
            Calendar cal = Calendar.getInstance();
            String date = toDaysString;
            if (!this.endDate.equals("")) {
                date = this.endDate;
            }
            if (endDate2.equals("")) endDate2 = this.startDate;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // This local endDate2 is the picker and hides the field, which is why the minimum date
            // is read through this.endDate2.
            SlideDateTimePicker endDate2 = new SlideDateTimePicker.Builder(getSupportFragmentManager()).setListener(listener).setMaxDate(simpleDateFormat.parse(toDaysString)).setMinDate(simpleDateFormat.parse(this.endDate2)).setInitialDate(simpleDateFormat.parse(date)).setIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary)).build();
            cal.add(Calendar.YEAR, -99);
            endDate2.show();
        } catch (ParseException e) {

        }
    }

    /**
     * Stores the end date formatted with EditProfileNew.sdfSend. The pickers parse these strings
     * as yyyy-MM-dd, so the two formats must agree.
     */
    private SlideDateTimeListener endListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            end_date.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
            endDate = EditProfileNew.sdfSend.format(date);
        }
    };
    /**
     * A new start date also becomes endDate2, so the end picker cannot offer a day before it.
     */
    private SlideDateTimeListener startListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            start_date.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
            endDate2 = EditProfileNew.sdfSend.format(date);
            startDate = EditProfileNew.sdfSend.format(date);
        }

        @Override
        public void onDateTimeCancel() {
        }
    };

    /**
     * Builds the custom-range dialog and points the start_date and end_date fields at its views.
     * The current dates are shown, and endDate2 starts at the current start.
     */
    private void showCustomDate() {
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        d.setContentView(R.layout.popup_date_custom_insite);
        d.setCancelable(false);

        TextView send = d.findViewById(R.id.send);
        TextView cancel = d.findViewById(R.id.cancel);
        start_date = d.findViewById(R.id.start_date);
        end_date = d.findViewById(R.id.end_date);
        endDate2 = startDate;
        if (!start_date.equals("")) start_date.setText(App.getDataTHformat(startDate));
        if (!endDate.equals("")) end_date.setText(App.getDataTHformat(endDate));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a new start clears the end date, so a previously chosen end can never
                // precede the new start.
                end_date.setText("");
                endDate = "";
                endDate2 = "";
                showDatePicker(startListener, startDate, endDate);
            }
        });
        end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end picker needs a start date first, because its minimum comes from that
                // start.
                if (start_date.getText().length() == 0) {
                    showToast("Select start date first");
                    return;
                }
                showEndDatePicker(endListener, endDate2, endDate);
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (start_date.getText().toString().equals("") & end_date.getText().toString().equals("")) {
                    showToast("Please enter start and end date");
                } else if (start_date.getText().toString().equals("")) {
                    showToast("Please enter start date");
                } else if (end_date.getText().toString().equals("")) {
                    showToast("Please enter end date");
                } else {
                    // Filling selectDate lets getData's date check pass. hideResponce then runs
                    // after the request is queued and shows "Loading..." until the response
                    // arrives.
                    selectDate.setText(start_date.getText().toString() + " - " + end_date.getText().toString());
                    getData(getSelected(), getSelectedFormId(true), true);
                    hideResponce(true);
                    d.dismiss();
                }
            }
        });
        d.show();
    }


}
