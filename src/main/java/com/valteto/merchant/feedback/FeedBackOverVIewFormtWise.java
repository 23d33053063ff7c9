/*
 * Shows feedback totals per form for one merchant login, or for all of them, over a chosen date
 * range, and lets the user drill into rating bands. onCreate restores the logged-in user and a
 * cached feedback response from App storage. It then builds the account list (setEmailList, which
 * calls setForm), sets up the four date options, applies the preset range from the intent and
 * wires the filter controls. getData sends the merchant ID, selected account, user type, form and
 * startDate/endDate to the feedback API, then fills the list, header, rating badge and comment
 * tags. Selections live in shared flags (cheecked on emailList, selected on form_listing and
 * itemDateList), read back by getSelected, getSelectedFormId and selectedDateItem.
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
import com.valteto.merchant.feedback.feedbackadapter.FeebackOverViewAccAdapter;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the TagView's listener (tag taps and the all-views-added callback) and as the row click
 * handler given to the adapter.
 */
public class FeedBackOverVIewFormtWise extends BaseActivity implements TagClickListener<TagModel>, OverViewItemClick {
    RecyclerView recyclerView;
    public UserLogin merchantDetails;
    TextView tv_form;

    /**
     * Rows shown by the adapter, which is built over this same list object; it is cleared and
     * refilled in place and then notified, never reassigned.
     */
    List<FeedbackOverviewItem> list = new ArrayList<>();
    FeebackOverViewAccAdapter adapter;
    TextView selectDate;
    TagView customer_tag_view;
    ImageView filetrFeedback;
    TextView formTItel;
    TextView empty_view;
    LinearLayout tag_lay;
    TextView go_button;
    /**
     * Last successful, error-free response from getData.
     */
    FeedBackOverVIewResponse mainModel;
    /**
     * Day strings produced by dateFormat; startDate and endDate are what getData sends and what is
     * forwarded to the screens opened from here.
     */
    public String toDaysString = "",yesterDate="",sevenDaysEgo="";
    public String startDate = "";
    public String endDate = "";
    /**
     * Lower bound for the end-date picker during custom range selection. It holds the chosen start
     * date, or is emptied while the start is being re-picked.
     */
    public String endDate2 = "";
    LinearLayout upper_view;
    LinearLayout heading;
    TextView no_of_respo;
    TextView feedback_rating;
    List<EmailListItem> emailList = new ArrayList<>();

    /**
     * Account records from the cached response, each carrying its own form list; setForm looks up
     * forms here by login_id.
     */
    List<EmailWisefeedbackModel> emailTotalList = new ArrayList<>();
    LinearLayout emailLay;
    TextView emailTitle;
    /**
     * True until the first error-free response. While set, getData sends the "formid" intent extra
     * instead of the form selection and skips the form check.
     */
    boolean isFIrst = true;
    ImageView sort;
    /**
     * Comment tags with counts from the latest response, drawn by setTagview and viewMoreTag.
     */
    public List<CityList> most_used_comments = new ArrayList<>();
    /**
     * Form choices for the current account; setForm always puts an "All" entry at index 0.
     */
    public List<CityList> form_listing = new ArrayList<>();
    LinearLayout date_lay;
    TextView email_name_bottom;
 LinearLayout filterVisible;
 LinearLayout feedback_filter_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_feedback_acc_overview);

        mapAllViews();

        // mapAllViews binds most views; these four are looked up here instead.
        email_name_bottom = findViewById(R.id.email_name_bottom);
        no_of_respo = findViewById(R.id.no_of_respo);
        feedback_rating = findViewById(R.id.feedback_rating);
         tv_form = findViewById(R.id.tv_form);
        hideKeyBoardInstart();
        Gson gson = new Gson();
        // The stored user JSON is needed: merchantDetails.details is read below for type, email
        // and merchantID with no null check.
        merchantDetails = gson.fromJson(App.getString("user_data_valteto"), UserLogin.class);

        Date presentDate = new Date(System.currentTimeMillis());

        final Date date = new Date();
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, -90);
        cal.getTime();

        // Yesterday is the current instant minus 86,400,000 ms (24 × 60 × 60 × 1000), then
        // formatted to a day string.
        Date yesterday = new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        toDaysString = dateFormat.format(presentDate).toString();

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(presentDate);
        // The week range starts seven calendar days before today and ends today.
        cal2.add(Calendar.DAY_OF_YEAR, -7);
        Date date2 = cal2.getTime();


        // Order matters: index 0 is Today, 1 Yesterday, 2 Week and 3 Custom, which the intent
        // branches below select by position.
        CityList lsttoday = new CityList();
        lsttoday.name = "Today";
        lsttoday.selected = false;

        CityList lstyesterday = new CityList();
        lstyesterday.name = "Yesterday";
        lstyesterday.selected = false;


        CityList lst7Days = new CityList();
        lst7Days.name = "Week";
        lst7Days.selected = false;


        CityList lstCustom = new CityList();
        lstCustom.name = "Custom";
        lstCustom.selected = false;


        itemDateList.clear();
        itemDateList.add(lsttoday);
        itemDateList.add(lstyesterday);
        itemDateList.add(lst7Days);
        itemDateList.add(lstCustom);

        toDaysString = dateFormat.format(presentDate).toString();
        yesterDate = dateFormat.format(yesterday).toString();
        sevenDaysEgo = dateFormat.format(date2).toString();
        // The default range is the week; the branch matching the "dateslect" extra overwrites it
        // below.
        startDate = sevenDaysEgo;
        endDate = toDaysString;

        // The cached feedback response supplies account_listing, which seeds the account and form
        // pickers before any request is made.
        myMainModel = gson.fromJson(App.getString("feedback"), FeedBackOverVIewResponse.class);
        setEmailList(myMainModel.account_listing);
        cal2.setTime(presentDate);
        itemDateList.clear();
        itemDateList.add(lsttoday);
        itemDateList.add(lstyesterday);
        itemDateList.add(lst7Days);
        itemDateList.add(lstCustom);

        // The "dateslect" extra must be present: getStringExtra returns null when it is missing,
        // and calling equalsIgnoreCase on null throws.
        if (getIntent().getStringExtra("dateslect").equalsIgnoreCase("Today")) {
            selectDate.setText("Today");
            startDate = toDaysString;
            endDate = toDaysString;
            itemDateList.get(0).selected = true;
            hideResponce(true);

            getData(getSelected(), getSelectedFormId(true));
        } else if (getIntent().getStringExtra("dateslect").equalsIgnoreCase("Yesterday")) {
            selectDate.setText("Yesterday");
            startDate = yesterDate;
            itemDateList.get(1).selected = true;
            endDate = yesterDate;
            hideResponce(true);
            getData(getSelected(), getSelectedFormId(true));

        } else if (getIntent().getStringExtra("dateslect").equalsIgnoreCase("Week")) {
            selectDate.setText("Week");
            startDate = sevenDaysEgo;
            itemDateList.get(2).selected = true;
            endDate = toDaysString;
            hideResponce(true);
            getData(getSelected(), getSelectedFormId(true));

        } else {
            // Any other value is treated as a custom range taken from the "start" and "end"
            // extras. No request is started in this branch; the final getData call in onCreate
            // loads it.
            itemDateList.get(3).selected = true;
            {
                startDate = getIntent().getStringExtra("start");
                endDate = getIntent().getStringExtra("end");
                selectDate.setText(App.getDataTHformat(startDate) + " - " + App.getDataTHformat(endDate));
            }
        }

        // The filter icon expands the filter panel. It is disabled whenever the latest response
        // reported an error.
        findViewById(R.id.filetrFeedback).setOnClickListener(v -> expandView(filterVisible));

        emailLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmailPopup();
            }
        });
        date_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpDate();
            }
        });

        // Go reloads using the current account, form and range.
        go_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(getSelected(), getSelectedFormId(true));
            }
        });

        feedback_filter_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFormPopup();
            }
        });

        // The bottom label opens the same account picker as the top account row.
        email_name_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmailPopup();
            }
        });

        // Only a Merchant user may switch accounts. Other users see the control dimmed and
        // disabled, so their own login stays the selection.
        if (merchantDetails.details.type.equals("Merchant")) {
            email_name_bottom.setAlpha(1f);
            email_name_bottom.setEnabled(true);
        } else {
            email_name_bottom.setAlpha(0.5f);
            email_name_bottom.setEnabled(false);
        }

        adapter = new FeebackOverViewAccAdapter(this, list, this,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        if (merchantDetails.details.type.equals("Merchant")) {
            emailLay.setEnabled(true);
            emailLay.setAlpha(1);
            emailTitle.setText("All");


        } else {
            emailLay.setEnabled(false);
            emailLay.setAlpha(0.3f);
            // Non-merchant users see their own email as the account title instead of "All".
            emailTitle.setText(merchantDetails.details.email);
        }




        // An empty list is not sorted, so the dialog never opens with nothing to reorder.
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.size() == 0) {
                    return;
                }
                sortingPopup();
            }
        });

        findViewById(R.id.see_more_tag_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewMoreTag();
            }
        });

        tv_form.setText(getIntent().getStringExtra("formname"));
        // Opens the user-wise overview for all forms, using the current account and range. The
        // label is disabled for 500 ms after a tap so a double tap opens only one screen.
        tv_form.setOnClickListener(v -> {
            tv_form.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_form.setEnabled(true);
                }
            },500);
            Intent in = new Intent(this, FeedBackOverVIewUserWise.class);

            in.putExtra("email", getSelected());
            in.putExtra("start", startDate);
            in.putExtra("formname", "All");
            in.putExtra("dateRange",selectedDateItem());
            in.putExtra("end", endDate);
            in.putExtra("formid", "All");
            startActivity(in);
        });

        // For the Today, Yesterday and Week presets, this call follows the request already started
        // in the branch above. For Custom, it is the only initial load.
        getData("all", "all");

    }


    /**
     * Reads the first selected entry of form_listing. With id true it returns "All" when that
     * entry is named all, and otherwise its id as text. With id false it returns the name. Because
     * setForm puts "All" at index 0, selecting All plus form 12 yields "All". With nothing
     * selected the result is "".
     */
    private String getSelectedFormId(boolean id) {
        String name = "";
        for (CityList model : form_listing) {
            if (model.selected) {
                if (id) {
                    if (model.name.equalsIgnoreCase("all")) {
                        name =  "All";
                    } else {
                        name = String.valueOf(model.id);
                    }
                    return name;
                } else {

                    return String.valueOf(model.name);
                }


            }
        }
        return name;
    }

    /**
     * The account and formID arguments are not used; the request takes the account from
     * getSelected() and the form from the "formid" intent extra on the first load, then from the
     * form selection, with the current startDate and endDate.
     */
    private void getData(String account, String formID) {

        // Choosing Custom blanks this label until the custom dialog is confirmed, so no request
        // goes out with a half-chosen range.
        if (selectDate.getText().toString().equals("")) {
            showToast("Please Select Date Range");
            return;
        }

        // Gson writes each selected flag as true or false, so the substring test passes when at
        // least one form is selected. It is a plain text match over the whole JSON.
        String formJson = new Gson().toJson(form_listing);
        if (!formJson.contains("true")) {
            if (isFIrst) {

            } else {
                showToast("Please select a form");
                return;
            }

        }


        if (getSelected().equalsIgnoreCase("all")) {

        } else {
            if (getSelected().equalsIgnoreCase(merchantDetails.details.email)) {

            } else {

            }
        }

        // The summary block stays hidden until an error-free response arrives.
        upper_view.setVisibility(View.GONE);

        showDialog(this);
        ApiManagerFeedback apiManagerUser = new ApiManagerFeedback();


        // Arguments in order are merchant ID, selected account (or "All"), user type, form id,
        // start and end. While isFIrst is set, the form comes from the launching screen's "formid"
        // extra.
        apiManagerUser.service.getFeedbackOverViewFormWise(merchantDetails.details.merchantID,getSelected(),merchantDetails.details.type,isFIrst ? getIntent().getStringExtra("formid") : getSelectedFormId(true),startDate, endDate).enqueue(new Callback<FeedBackOverVIewResponse>() {
            @Override
            public void onResponse(Call<FeedBackOverVIewResponse> call, Response<FeedBackOverVIewResponse> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // On a server-reported error, the message replaces the list and filtering is
                    // disabled. isFIrst stays true, so the next attempt still uses the intent's
                    // form id.
                    if (response.body().error) {
                        heading.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                        empty_view.setText(response.body().message);
                        filetrFeedback.setEnabled(false);
                    } else {
                        upper_view.setVisibility(View.VISIBLE);
                        mainModel = response.body();
                        filetrFeedback.setEnabled(true);
                        // From now on, the form sent comes from form_listing.
                        isFIrst = false;
                        list.clear();
                        list.addAll(response.body().overview_data);
                        most_used_comments.clear();
                        most_used_comments.addAll(response.body().most_used_comments);
                        no_of_respo.setText(App.getCurrencyStyle(response.body().no_of_responses));
                        feedback_rating.setText(response.body().average_rating);
                        // The badge colour depends on the band: [0,1), [1,2), [2,3), [3,4) and 4
                        // or more each get their own colour, so 3.6 takes the [3,4) colour. A
                        // negative value matches no band and keeps the previous colour. A
                        // non-numeric string throws NumberFormatException.
                        float rating = Float.parseFloat(response.body().average_rating);
                        if (0 <= rating && rating < 1) {
                            feedback_rating.setBackgroundColor(Color.parseColor("#AF252B"));
                        } else if (1 <= rating && rating < 2) {
                            feedback_rating.setBackgroundColor(Color.parseColor("#D2742E"));

                        } else if (2 <= rating && rating < 3) {
                            feedback_rating.setBackgroundColor(Color.parseColor("#DEBC37"));
                        } else if (3 <= rating && rating < 4) {
                            feedback_rating.setBackgroundColor(Color.parseColor("#93C04F"));

                        } else if (4 <= rating) {
                            feedback_rating.setBackgroundColor(Color.parseColor("#4E8347"));
                        }


                        // Reapplies the current sort choice to the fresh rows and notifies the
                        // adapter.
                        makeItFiltered();
                        setTagview();

                        Log.d("BLAHAVGSC", "" + response.body().most_used_comments);
                        // With no rows, the heading is hidden and "No data found" replaces the
                        // list.
                        if (list.size() > 0) {
                            heading.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            empty_view.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            heading.setVisibility(View.GONE);
                            empty_view.setVisibility(View.VISIBLE);
                            empty_view.setText("No data found");
                        }
                    }

                } else {
                    // An HTTP error, like the network failure below, is reported and then the
                    // screen is left through onBackPressed.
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


    private void showEmailPopup() {
        // An empty account list shows a toast instead of the popup.
        if (emailList.isEmpty()) {
            showToast("No Account to show");
            return;
        }
        PopupList<EmailListItem> popupList = new PopupList<>(this);
        popupList.listener = new PopupList.PopupListDone<EmailListItem>() {
            @Override
            public void resultList(List<EmailListItem> list) {
                // Shows the newly selected account and starts a reload. hideResponce(false) runs
                // right after the request is queued, so the prompt text stays until the callback
                // redraws the list.
                email_name_bottom.setText(getSelected());
                getData("","");
                hideResponce(false);
            }
        };
        // These name the EmailListItem fields used for the check state and the row label.
        popupList.isChecked = "cheecked";
        popupList.itemTitle = "emailNmae";

        popupList.showMyPopup(emailList, false, "Select Account");

    }

    private void showFormPopup() {
        if (form_listing.isEmpty()) {
            showToast("No form to show");
            return;
        }
        PopupList<CityList> popupList = new PopupList<>(this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> list) {
                // The check runs against form_listing rather than the callback's list argument.
                String selectionJson = new Gson().toJson(form_listing);
                if (!selectionJson.contains("true")) {
                    showToast("Please select a form");
                } else {

                    hideDialog();

                    // The header shows the first selected form's name, then the reload sends its
                    // id.
                    formTItel.setText(getSelectedFormId(false));
                    getData(getSelected(), getSelectedFormId(true));

                    hideResponce(true);
                    hideDialog();
                }

            }
        };
        // These name the CityList fields used for the check state and the label.
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";

        popupList.showMyPopup(form_listing, false, "Select Form");

    }


    /**
     * Appends to emailTotalList, which is not cleared, and rebuilds emailList. Entry 0 is "All",
     * built with the Merchant flag, followed by one entry per login_id. If the "email" extra is
     * all, every login is checked. Otherwise only the matching login is checked and entry 0 is
     * unchecked, so getSelected returns that login. It finishes by loading that account's forms
     * with all of them selected.
     */
    void setEmailList(List<EmailWisefeedbackModel> list) {
        emailTotalList.addAll(list);
        emailList.clear();
        EmailListItem model = new EmailListItem(merchantDetails.details.type.equals("Merchant"), "All");

        emailList.add(0, model);

        if (getIntent().getStringExtra("email").equalsIgnoreCase("all")) {
            for (int i = 0; i < list.size(); i++) {
                EmailListItem item = new EmailListItem();
                item.emailNmae = list.get(i).login_id;
                item.cheecked = true;
                emailList.add(item);
            }
        } else {

            for (int i = 0; i < list.size(); i++) {
                EmailListItem item = new EmailListItem();
                item.emailNmae = list.get(i).login_id;

                if (getIntent().getStringExtra("email").equalsIgnoreCase(item.emailNmae)) {
                    item.cheecked = true;
                } else {
                    item.cheecked = false;
                }
                emailList.get(0).cheecked = false;
                emailList.add(item);

            }
        }

        email_name_bottom.setText(getSelected());
        setForm(true);
    }

    /**
     * Rebuilds form_listing as "All" plus the forms of one account: the merchant's own login when
     * the selection is all, otherwise the selected login. Every entry gets selected = forChk, and
     * false also clears the header text. If no login matches, only "All" remains.
     */
    public void setForm(boolean forChk) {
        form_listing.clear();
        if (!forChk) {
            formTItel.setText("");
        }
        CityList model = new CityList();
        model.selected = forChk;
        model.name = "All";
        form_listing.add(model);

        if (getSelected().equalsIgnoreCase("all")) {

            for (EmailWisefeedbackModel mod : emailTotalList) {

                if (mod.login_id.equalsIgnoreCase(merchantDetails.details.email)) {
                    // The new list copies references only, so setting selected below also changes
                    // the CityList objects held inside emailTotalList.
                    List<CityList> forms = new ArrayList<>();
                    forms.addAll(mod.form_listing);

                    for (CityList m1 : forms) {
                        m1.selected = forChk;
                    }

                    form_listing.addAll(forms);
                    break;

                }
            }
        }else{
            for (EmailWisefeedbackModel mod : emailTotalList) {
                if (mod.login_id.equalsIgnoreCase(getSelected())) {
                    List<CityList> forms = new ArrayList<>();
                    forms.addAll(mod.form_listing);

                    for (CityList m1 : forms) {
                        m1.selected = forChk;
                    }

                    form_listing.addAll(forms);
                    break;

                }
            }
        }


    }

    /**
     * Returns the name of the first checked entry, so "All" at index 0 wins when it is checked.
     * Returns "" when nothing is checked.
     */
    public String getSelected() {
        String selectedEmail = "";
        for (EmailListItem item : emailList) {
            if (item.cheecked) {
                selectedEmail = item.emailNmae;
                break;
            }
        }
        return selectedEmail;
    }


    /**
     * Cached response restored in onCreate; its account_listing seeds the pickers.
     */
    FeedBackOverVIewResponse myMainModel;

    @Override
    public void mapAllViews() {
        super.mapAllViews();
        recyclerView = findViewById(R.id.recyclerView);
        ImageView backBtn = findViewById(R.id.back_btn);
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
        filterVisible =  findViewById(R.id.filterVisible);
        feedback_filter_lay =  findViewById(R.id.feedback_filter_lay);

        // The on-screen back arrow behaves like the system back action.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Redraws the tag row from most_used_comments, each tag labelled "name (count)" and drawn as
     * selected. An empty list hides the tag row instead.
     */
    void setTagview() {
        List<TagModel> tagViewList = new ArrayList<>();


        tagViewList.clear();
        List<CityList> arrOfStr = most_used_comments;
        if (arrOfStr.size() == 0) {
            tag_lay.setVisibility(View.GONE);
            return;
        }
        tag_lay.setVisibility(View.VISIBLE);

        for (int i = 0; i < arrOfStr.size(); i++) {
            TagModel model = new TagModel();
            model.itemTitle = "" + arrOfStr.get(i).name + " (" + arrOfStr.get(i).count + ")";
            model.isItemSelected = true;
            model.selectedDrawableId = R.drawable.rectangular_blue_back;
            model.selectedTextColorId = R.color.white;
            tagViewList.add(model);
        }


        customer_tag_view.setItem(tagViewList);

        customer_tag_view.setOnTagClick(this);

    }

    @Override

    public void onItemClick(TagModel item, TextView tv) {


    }

    /**
     * Called by TagView after it adds its tag views. The "see more" link is shown only when the
     * child count differs from the number of comments.
     */
    @Override
    public void allViewsAdded() {
        Log.e("TagView count : ", String.valueOf(customer_tag_view.currentChildCount));
        if (customer_tag_view.getChildCount() == most_used_comments.size()) {
            findViewById(R.id.see_more_tag_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.see_more_tag_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rows with zero responses do nothing. Otherwise a dialog shows the count in each rating band,
     * and each band opens the feedback list for this row's id with its star bounds.
     */
    @Override
    public void onItemClick(FeedbackOverviewItem item) {
        if (item.total_responce.equalsIgnoreCase("0")) {
            return;
        }
        hideKeyBoardInstart();
        Dialog dialog = new Dialog(FeedBackOverVIewFormtWise.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_feedback_overview_no_of_responce);
        dialog.setCancelable(false);
        TextView send = dialog.findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView not_rated = dialog.findViewById(R.id.not_rated);
        TextView five_segment = dialog.findViewById(R.id.five_segment);
        TextView range_3_4 = dialog.findViewById(R.id.range_3_4);
        TextView range_2_3 = dialog.findViewById(R.id.range_2_3);
        TextView range_1_2 = dialog.findViewById(R.id.range_1_2);
        TextView range_0_1 = dialog.findViewById(R.id.range_0_1);
        TextView no_of_people = dialog.findViewById(R.id.no_of_people);

        not_rated.setText(item.range_not_rated);
        five_segment.setText(item.range_4_5);
        range_3_4.setText(item.range_3_4);
        no_of_people.setText(item.total_responce);
        range_2_3.setText(item.range_2_3);
        range_1_2.setText(item.range_1_2);
        range_0_1.setText(item.range_0_1);


        // Non-zero bands are coloured as links. Each band text must parse as a number, because
        // Double.parseDouble throws on anything else.
        range_0_1.setTextColor(Double.parseDouble(item.range_0_1) != 0.0 ? getResources().getColor(R.color.linkClor) : getResources().getColor(R.color.primary_text));
        range_1_2.setTextColor(Double.parseDouble(item.range_1_2) != 0.0 ? getResources().getColor(R.color.linkClor) : getResources().getColor(R.color.primary_text));
        range_2_3.setTextColor(Double.parseDouble(item.range_2_3) != 0.0 ? getResources().getColor(R.color.linkClor) : getResources().getColor(R.color.primary_text));
        range_3_4.setTextColor(Double.parseDouble(item.range_3_4) != 0.0 ? getResources().getColor(R.color.linkClor) : getResources().getColor(R.color.primary_text));
        five_segment.setTextColor(Double.parseDouble(item.range_4_5) != 0.0 ? getResources().getColor(R.color.linkClor) : getResources().getColor(R.color.primary_text));
        not_rated.setTextColor(Double.parseDouble(item.range_not_rated) != 0.0 ? getResources().getColor(R.color.linkClor) : getResources().getColor(R.color.primary_text));

        // Star bounds passed as min and max: total 0–5, bands 0.1–1, 1.1–2, 2.1–3, 3.1–4 and
        // 4.1–5, and not rated 0–0.
        no_of_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToFeedBackList(no_of_people, "0", "5",item.id);

            }
        });
        range_2_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToFeedBackList(range_2_3, "2.1", "3",item.id);

            }
        });
        range_0_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToFeedBackList(range_0_1, "0.1", "1",item.id);

            }
        });
        range_1_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToFeedBackList(range_1_2, "1.1", "2",item.id);

            }
        });
        range_3_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToFeedBackList(range_3_4, "3.1", "4",item.id);

            }
        });

        five_segment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToFeedBackList(five_segment, "4.1", "5",item.id);

            }
        });
        not_rated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToFeedBackList(not_rated, "0", "0",item.id);

            }
        });

        dialog.show();

    }

    List<CityList> itemDateList = new ArrayList<>();

    /**
     * Returns the name of the first selected date option, such as "Week", or "" if none is
     * selected.
     */
    public String selectedDateItem() {
        String date = "";
        for (CityList item : itemDateList) {
            if (item.selected) {
                date = item.name;
                break;
            }
        }
        return date;
    }


    /**
     * Shows the same tags as setTagview, but in a dialog allowing up to 100 lines so every comment
     * fits. Tag taps here do nothing.
     */
    void viewMoreTag() {
        Dialog dialog = new Dialog(FeedBackOverVIewFormtWise.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.popup_feedback_view_more);
        dialog.setCancelable(false);
        TextView send = dialog.findViewById(R.id.send);
        TagView customer_tag_view = dialog.findViewById(R.id.customer_tag_view);
        List<TagModel> tagViewList = new ArrayList<>();
        tagViewList.clear();
        List<CityList> arrOfStr = most_used_comments;
        for (int i = 0; i < arrOfStr.size(); i++) {
            TagModel model = new TagModel();
            model.itemTitle = "" + arrOfStr.get(i).name + " (" + arrOfStr.get(i).count + ")";
            model.isItemSelected = true;
            model.selectedDrawableId = R.drawable.rectangular_blue_back;
            model.selectedTextColorId = R.color.white;
            tagViewList.add(model);
        }


        customer_tag_view.setItem(tagViewList);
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
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the filtered feedback list unless the tapped count reads "0". It passes the star
     * range, the selected account, the date option name, the start and end dates, and the row id
     * as the form.
     */
    public void goToFeedBackList(TextView textRating, String min, String max,String formid) {
        if (textRating.getText().toString().equalsIgnoreCase("0")) {
            return;
        }

        // Blocks double taps while the next screen opens
        textRating.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                textRating.setEnabled(true);
            }
        }, 500);


        Intent in = new Intent(FeedBackOverVIewFormtWise.this, FeedbackActivityNew.class);
        in.putExtra("fromOverview_form", "fromOverview");
        in.putExtra("fromOverview", "fromOverview");
        in.putExtra("min_star", min);
        in.putExtra("max_star", max);
        in.putExtra("account", getSelected());
        in.putExtra("dateRange",selectedDateItem());
        in.putExtra("start_date", startDate);
        in.putExtra("end_date", endDate);
        in.putExtra("form", formid);

        startActivity(in);
    }


    /**
     * Resets the result area before a reload: hides the list, header and tags, clears the rows,
     * and shows "Loading..." when load is true or the prompt to press Go otherwise.
     */
    void hideResponce(boolean load) {
        recyclerView.setVisibility(View.GONE);
        heading.setVisibility(View.GONE);
        tag_lay.setVisibility(View.GONE);
        empty_view.setVisibility(View.VISIBLE);
        list.clear();
        if (load) {
            empty_view.setText("Loading...");
        } else {
            empty_view.setText("Please select all fields and tap on Go");
        }
    }

    /**
     * Sort state kept across reloads: isDate picks response count over rating, and isAssending
     * reverses the result.
     */
    boolean isAssending = false;
    boolean isRefresh = false;
    boolean isDate = true;


    /**
     * Sorts the list descending by total_responce when isDate is set, otherwise by avg_rating,
     * then reverses it if ascending was chosen. For example, counts 3, 10, 7 become 10, 7, 3, or
     * 3, 7, 10 ascending. Values are parsed on every comparison, so a non-numeric value throws.
     */
    private void makeItFiltered() {
        if (isDate) {

            Collections.sort(list, new Comparator<FeedbackOverviewItem>() {
                @Override
                public int compare(FeedbackOverviewItem lhs, FeedbackOverviewItem rhs) {
                    if (Integer.parseInt(lhs.total_responce) < Integer.parseInt(rhs.total_responce)) {
                        return 1;
                    } else if (Integer.parseInt(lhs.total_responce) > Integer.parseInt(rhs.total_responce)) {
                        return -1;
                    }
                    return 0;
                }
            });
            // Reversing after the stable sort also flips the order of equal items.
            if (isAssending) {
                Collections.reverse(list);
            } else {

            }
        } else {
            Collections.sort(list, new Comparator<FeedbackOverviewItem>() {
                @Override
                public int compare(FeedbackOverviewItem lhs, FeedbackOverviewItem rhs) {
                    if (Float.parseFloat(lhs.avg_rating) < Float.parseFloat(rhs.avg_rating)) {
                        return 1;
                    } else if (Float.parseFloat(lhs.avg_rating) > Float.parseFloat(rhs.avg_rating)) {
                        return -1;
                    }
                    return 0;
                }
            });
            if (isAssending) {
                Collections.reverse(list);
            } else {

            }
        }


        adapter.notifyDataSetChanged();
    }

    /**
     * The radio buttons start from the current sort state. Only Done applies the choice and
     * re-sorts; Cancel leaves the state untouched.
     */
    private void sortingPopup() {

        Dialog dialog = new Dialog(FeedBackOverVIewFormtWise.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.pop_up_rating_sort_overview);
        final RadioButton rad_date = dialog.findViewById(R.id.rad_date);
        final RadioButton rad_acending = dialog.findViewById(R.id.rad_acending);
        final RadioButton rad_decending = dialog.findViewById(R.id.rad_decending);
        final RadioButton rad_rating = dialog.findViewById(R.id.rad_rating);

        dialog.setCancelable(false);
        TextView mTextView = dialog.findViewById(R.id.send);
        TextView cancel = dialog.findViewById(R.id.cancel);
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
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAssending = rad_acending.isChecked();
                isDate = rad_date.isChecked();
                makeItFiltered();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Date option picker. Today, Yesterday and Week set both ends and reload at once. Custom
     * blanks the range label, which makes getData refuse to run, and opens the custom dialog.
     * Every selected item in the returned list is acted on.
     */
    public void popUpDate() {
        PopupListInactive<CityList> popupList2 = new PopupListInactive<>(this);
        popupList2.setCancellable(false);
        popupList2.listener = new PopupListInactive.PopupListDone2<CityList>() {
            @Override
            public void resultList2(List<CityList> list) {

                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).selected) {
                        if (list.get(i).name.equalsIgnoreCase("Today")) {
                            selectDate.setText("Today");
                            startDate = toDaysString;
                            endDate = toDaysString;
                            hideResponce(true);
                            getData(getSelected(), getSelectedFormId(true));
                        } else if (list.get(i).name.equalsIgnoreCase("Yesterday")) {
                            selectDate.setText("Yesterday");
                            startDate = yesterDate;
                            endDate = yesterDate;
                            hideResponce(true);
                            getData(getSelected(), getSelectedFormId(true));

                        } else if (list.get(i).name.equalsIgnoreCase("Week")) {
                            selectDate.setText("Week");
                            startDate = sevenDaysEgo;
                            endDate = toDaysString;
                            hideResponce(true);
                            getData(getSelected(), getSelectedFormId(true));

                        } else {
                            selectDate.setText("");
                            showCustomDate();
                        }
                    }
                }
            }
        };

        popupList2.isChecked = "selected";
        popupList2.itemTitle = "name";
        popupList2.showMyPopup2(itemDateList, false, "Select Date Range");
    }

    /**
     * Start picker, capped at today and opening on the current startDate. Both strings are parsed
     * as yyyy-MM-dd; if parsing fails, the exception is swallowed and no picker appears.
     */
    public void showDatePicker(SlideDateTimeListener listener, String start, String end) {

        try {
            Calendar calendar = Calendar.getInstance();
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            SlideDateTimePicker dt = new SlideDateTimePicker.Builder(
                    getSupportFragmentManager())
                    .setListener(listener)
                    .setMaxDate(sdf.parse(toDaysString))
                    .setInitialDate(sdf.parse(startDate))
                    .setIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .build();
            calendar.add(Calendar.YEAR, -99);
            dt.show();
        } catch (Exception e) {

        }

    }

    /**
     * End picker, capped at today and opening on endDate, or on today when endDate is empty. Its
     * minimum is the start argument. A ParseException means no picker is shown.
     */
    public void showEndDatePicker(SlideDateTimeListener listener, String start, String end) {
        try {
            Calendar calendar = Calendar.getInstance();

            String toshow = toDaysString;
            if (!endDate.equals("")) {
                toshow = endDate;
            }

            // When endDate2 is empty, startDate becomes both endDate2 and the minimum date.
            if (endDate2.equals("")) {
                endDate2 = startDate;
                start = startDate;
            }

            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SlideDateTimePicker dt = new SlideDateTimePicker.Builder(
                    getSupportFragmentManager())
                    .setListener(listener)
                    .setMaxDate(sdf.parse(toDaysString))
                    .setMinDate(sdf.parse(start))
                    .setInitialDate(sdf.parse(toshow))
                    .setIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .build();
            calendar.add(Calendar.YEAR, -99);
            dt.show();
        } catch (ParseException e) {

        }
    }

    TextView start_date;
    TextView end_date;

    /**
     * Custom range dialog. Picking a start empties the end date, so the end must be picked again
     * with the new start as its minimum. The end cannot be picked until a start is shown, and
     * confirming requires both before it writes the label and reloads.
     */
    private void showCustomDate() {

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.popup_date_custom_insite);
        dialog.setCancelable(false);
        TextView mTextView = dialog.findViewById(R.id.send);
        TextView cancel = dialog.findViewById(R.id.cancel);
        start_date = dialog.findViewById(R.id.start_date);
        end_date = dialog.findViewById(R.id.end_date);

        // The end picker's lower bound starts as the current start.
        endDate2 = startDate;
        if (!start_date.equals("")) {
            start_date.setText(App.getDataTHformat(startDate));
        }
        if (!endDate.equals("")) {
            end_date.setText(App.getDataTHformat(endDate));
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing forces the end to be picked again after any new start, so the end
                // picker's minimum always follows the chosen start.
                end_date.setText("");
                endDate = "";
                endDate2 = "";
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
                showEndDatePicker(endListener, endDate2, endDate);

            }
        });

        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (start_date.getText().toString().equals("") & end_date.getText().toString().equals("")) {
                    showToast("Please enter start and end date");
                    return;
                } else if (start_date.getText().toString().equals("")) {
                    showToast("Please enter start date");
                    return;
                } else if (end_date.getText().toString().equals("")) {
                    showToast("Please enter end date");
                    return;
                } else {

                }

                // The label uses the display format; startDate and endDate already hold the
                // request format set by the listeners.
                selectDate.setText(start_date.getText().toString() + " - " + end_date.getText().toString());
                getData(getSelected(), getSelectedFormId(true));
                // Runs after the request is queued, showing "Loading..." until the callback
                // redraws the list.
                hideResponce(true);

                dialog.dismiss();

            }
        });

        dialog.show();

    }

    /**
     * Stores the chosen end both as display text and, formatted with EditProfileNew.sdfSend, as
     * endDate for the request.
     */
    private SlideDateTimeListener endListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            end_date.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
            endDate = EditProfileNew.sdfSend.format(date);
        }

    };

    /**
     * Stores the chosen start as display text, in startDate for the request, and in endDate2 as
     * the end picker's minimum.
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

}
