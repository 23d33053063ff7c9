/*
 * Shows a merchant's feedback overview for one date range: a response count, an average rating
 * with a coloured band, the most-used comment tags, and a sortable list of per-account rows. The
 * account, form and date-range pickers each write shared state (the checked entry in emailList,
 * the selected flags in form_listing, startDate and endDate) and then call getData, which sends
 * that state to the feedback API. The first good response builds the account and form lists; each
 * response after that only refills the rows and the tags. Tapping a row opens a dialog of rating
 * buckets, and each count in it opens the detailed feedback list filtered to that star range.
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
import com.valteto.merchant.feedback.feedbackadapter.FeebackOverViewAdapter;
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

public class FeedBackOverVIew extends BaseActivity implements TagClickListener<TagModel>, OverViewItemClick {
    RecyclerView recyclerView;
    TagView customer_tag_view;
    FeebackOverViewAdapter adapter;
    /**
     * Rows shown in the recycler. Each response clears and refills this list, and the sort options
     * reorder it in place.
     */
    List<FeedbackOverviewItem> list = new ArrayList<>();
    /**
     * Logged-in user read from stored JSON in onCreate. Later code reads details.type, email and
     * merchantID from it with no null check, so the stored login data must exist.
     */
    public UserLogin merchantDetails;
    TextView no_of_respo, feedback_rating, go_button, selectDate, empty_view;
    FeedBackOverVIewResponse mainModel;
    ImageView filetrFeedback;
    LinearLayout emailLay;
    TextView emailTitle;
    TextView formTItel;
    LinearLayout tag_lay, heading, date_lay, filterVisible, buttom_lay, feedback_filter_lay;
    /**
     * The first three strings are fixed in onCreate from one dateFormat. startDate and endDate
     * hold the range sent to the API. endDate2 is the lowest date the custom end picker allows.
     */
    public String toDaysString = "";
    public String yesterDate = "";
    public String sevenDaysEgo = "";
    public String startDate = "";
    public String endDate = "";
    public String endDate2 = "";
    /**
     * Account choices for the account popup. Index 0 is always the "All" entry, and getSelected
     * returns the first entry whose check flag is set.
     */
    List<EmailListItem> emailList = new ArrayList<>();
    /**
     * Every account record from the first response, with each account's forms. setForm reads this
     * to build form_listing.
     */
    List<EmailWisefeedbackModel> emailTotalList = new ArrayList<>();
    /**
     * Stays true until the first response that succeeds without an error flag. While it is true,
     * getData skips the form check and the response is used to build the account and form lists.
     */
    boolean isFIrst = true;
    public List<CityList> most_used_comments = new ArrayList<>();
    public List<CityList> form_listing = new ArrayList<>();
    /**
     * The four date options in the order Today, Yesterday, Week, Custom. Week starts selected to
     * match the default range set in onCreate.
     */
    List<CityList> itemDateList = new ArrayList<>();
    TextView email_name_bottom,tv_form;
    ImageView sort;
    /**
     * Sort direction and key used by makeItFiltered and sortingPopup. isDate true means sort by
     * response count, false means sort by average rating.
     */
    boolean isAssending = false;
    boolean isRefresh = false;
    boolean isDate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_feedback_overview);
        feedback_rating = findViewById(R.id.feedback_rating);
        no_of_respo = findViewById(R.id.no_of_respo);
        buttom_lay = findViewById(R.id.buttom_lay);
        email_name_bottom = findViewById(R.id.email_name_bottom);
        tv_form =findViewById(R.id.tv_form);
        hideKeyBoardInstart();
        // Depends on the login JSON saved under this key. If that key is missing or empty, later
        // reads of merchantDetails.details will throw.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        Date today = new Date(System.currentTimeMillis());
        Date date = new Date();
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DATE, -90);
        cal.getTime();
        // One day back in milliseconds: 1000*60*60*24 = 86,400,000, which fits in an int, so the
        // product does not overflow.
        final Date date2 = new Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24);
        toDaysString = dateFormat.format(today);
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        // DAY_OF_YEAR subtraction rolls back across month and year ends. Seven days before the 3rd
        // of a month lands near the end of the previous month.
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        final Date date3 = calendar.getTime();
        CityList city = new CityList();
        city.name = "Today";
        city.selected = false;
        CityList city2 = new CityList();
        city2.name = "Yesterday";
        city2.selected = false;
        CityList city3 = new CityList();
        city3.name = "Week";
        city3.selected = true;
        CityList city4 = new CityList();
        city4.name = "Custom";
        city4.selected = false;
        itemDateList.clear();
        itemDateList.add(city);
        itemDateList.add(city2);
        itemDateList.add(city3);
        itemDateList.add(city4);
        toDaysString = dateFormat.format(today);
        yesterDate = dateFormat.format(date2);
        sevenDaysEgo = dateFormat.format(date3);
        // The default range is the last seven days up to today, which matches the preselected
        // "Week" option.
        startDate = sevenDaysEgo;
        endDate = toDaysString;
        mapAllViews();
        filetrFeedback.setOnClickListener(view -> {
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
                // Reloads using the current account and the id of the selected form, leaving the
                // range as it is.
                getData(getSelected(), getSelectedFormId(true));
            }
        });
        feedback_filter_lay.setOnClickListener(view -> {
            showFormPopup();
        });
        tv_form.setOnClickListener(view -> {
            // Disables the form label for 500 ms so a quick double tap cannot open two form
            // popups.
            tv_form.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_form.setEnabled(true);
                }
            }, 500);
            showFormPopup();
        });
        date_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpDate();
            }
        });
        // Only "Merchant" users may switch accounts. Any other type gets a dimmed, disabled
        // account picker and always sees its own email.
        if (merchantDetails.details.type.equals("Merchant")) {
            emailLay.setEnabled(true);
            emailLay.setAlpha(1);
            emailTitle.setText("All");
        } else {
            emailLay.setEnabled(false);
            emailLay.setAlpha((float) 0.3);
            emailTitle.setText(merchantDetails.details.email);
            email_name_bottom.setText(merchantDetails.details.email);
        }
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortList();
            }
        });
        findViewById(R.id.see_more_tag_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewMoreTag();
            }
        });
        // The first load passes "all" as the form, because form_listing is still empty. isFIrst
        // lets this call past getData's form check.
        if (merchantDetails.details.type.equals("Merchant")) {
            getData("all", "all");
        } else
            getData(merchantDetails.details.email, "all");

        email_name_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the form-wise breakdown for the current account and range, always with
                // form "All", and passes the selected date option name.
                Intent intent = new Intent(FeedBackOverVIew.this, FeedBackOverVIewFormtWise.class);
                intent.putExtra("email", getSelected());
                intent.putExtra("start", startDate);
                intent.putExtra("end", endDate);
                intent.putExtra("formname", "All");
                intent.putExtra("formid", "All");
                intent.putExtra("dateslect", getSelecteddateItem());
                startActivity(intent);
            }
        });

        // Tapping sort opens the sort dialog, but only when there are rows to sort.
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.size() == 0)
                    return;
                sortingPopup();
            }
        });
    }

    /**
     * Returns data for the first selected form. With isId true it returns "All" for the all-forms
     * entry (matched case-insensitively) and the form id otherwise. With isId false it returns the
     * form name. It returns an empty string when nothing is selected. After setForm(true) every
     * entry is selected, so index 0 wins and the result is "All".
     */
    public String getSelectedFormId(boolean isId) {
        for (CityList p : form_listing) {
            if (p.selected) {
                if (isId){
                    if (p.name.equalsIgnoreCase("all")){
                        return "All";
                    }else
                        return String.valueOf(p.id);
                }else
                    return String.valueOf(p.name);
            }
        }
        return "";
    }

    private void getData(String email, String form) {
        // Hides the footer and shows a loading text before the checks, so a failed check leaves
        // its own message in empty_view.
        buttom_lay.setVisibility(View.GONE);
        empty_view.setText("Loading..");
        // selectDate is blank only while a custom range is being chosen, because popUpDate clears
        // it before opening the custom dialog. No request is sent until a range is confirmed.
        if (selectDate.getText().toString().equals("")) {
            empty_view.setText("Please Select Date Range");
            showToast("Please Select Date Range");
            return;
        }
        // A form counts as chosen when the JSON of form_listing contains the text "true", such as
        // a set selected flag. The first load is exempt because the list is empty then.
        if (!new Gson().toJson(form_listing).contains("true")&&!isFIrst) {
            showToast("Please select a form");
            empty_view.setText("Please select a form");
            return;
        }
        showDialog(this);
        // Email and form are lowercased, so "All" is sent as "all". Both dates go as plain strings
        // in the format they are stored in.
        new ApiManagerFeedback()
                .service
                .getFeedbackOverView(
                        merchantDetails.details.merchantID,
                        email.toLowerCase(),
                        merchantDetails.details.type,
                        form.toLowerCase(),
                        startDate,
                        endDate
                ).enqueue(new Callback<FeedBackOverVIewResponse>() {
            @Override
            public void onResponse(Call<FeedBackOverVIewResponse> call, Response<FeedBackOverVIewResponse> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // An API-level error hides the results and shows the server's message. It also
                    // disables the filter toggle until a later good response turns it back on.
                    if (response.body().error) {
                        heading.setVisibility(View.GONE);
                        buttom_lay.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                        empty_view.setText(response.body().message);
                        filetrFeedback.setEnabled(false);
                    } else {
                        mainModel = response.body();
                        filetrFeedback.setEnabled(true);
                        // Runs only once: builds the account and form lists, then caches a new
                        // response object that holds only account_listing under the "feedback"
                        // key.
                        if (isFIrst) {
                            setEmailList(response.body().account_listing);
                            FeedBackOverVIewResponse au = new FeedBackOverVIewResponse();
                            au.account_listing.addAll(mainModel.account_listing);
                            App.putString("feedback", new Gson().toJson(au));
                        }
                        isFIrst = false;
                        list.clear();
                        list.addAll(response.body().overview_data);
                        most_used_comments.clear();
                        most_used_comments.addAll(response.body().most_used_comments);
                        no_of_respo.setText(App.getCurrencyStyle(response.body().no_of_responses));
                        feedback_rating.setText(response.body().average_rating);
                        // A total of zero shows in plain text and any other count in the link
                        // colour. parseDouble throws on a non-numeric string.
                        email_name_bottom.setTextColor(getResources().getColor(Double.parseDouble(response.body().no_of_responses) == 0 ? R.color.primary_text : R.color.linkClor));
                        float staRR = Float.parseFloat(response.body().average_rating);
                        // Picks a background by whole-star band, for example 3.5 falls in the 3.0
                        // to 4.0 band. A negative value matches no band and keeps the previous
                        // background.
                        if (0.0 <= staRR && staRR < 1)
                            feedback_rating.setBackgroundColor(Color.parseColor("#AF252B"));
                        else if (1.0 <= staRR && staRR < 2.0)
                            feedback_rating.setBackgroundColor(Color.parseColor("#D2742E"));
                        else if (2.0 <= staRR && staRR < 3.0)
                            feedback_rating.setBackgroundColor(Color.parseColor("#DEBC37"));
                        else if (3.0 <= staRR && staRR < 4.0)
                            feedback_rating.setBackgroundColor(Color.parseColor("#93C04F"));
                        else if (4.0 <= staRR)
                            feedback_rating.setBackgroundColor(Color.parseColor("#4E8347"));
                        // Tags are rebuilt before makeItFiltered sorts the new rows by the current
                        // sort settings and attaches a fresh adapter.
                        setTagview();
                        Log.d("BLAHAVGSC", "" + response.body().most_used_comments);
                        makeItFiltered();
                        if (list.size() > 0) {
                            heading.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            empty_view.setVisibility(View.GONE);
                            buttom_lay.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            buttom_lay.setVisibility(View.GONE);
                            heading.setVisibility(View.GONE);
                            empty_view.setVisibility(View.VISIBLE);
                            empty_view.setText("No data found");
                        }
                    }
                } else {
                    // A non-2xx status reports an error and leaves the screen. A network failure
                    // below does the same.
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
        if (emailList.isEmpty()) {
            showToast("No Account to show"); return;
        }
        // The popup is given the names of the fields that hold the check flag and the title on
        // EmailListItem.
        PopupList<EmailListItem> popup = new PopupList<EmailListItem>(FeedBackOverVIew.this);
        popup.listener = new PopupList.PopupListDone<EmailListItem>() {
            @Override
            public void resultList(List<EmailListItem> itemList) {
                // Labels are updated from the new choice before reloading. hideResponce runs after
                // getData only queues the request, so "Loading..." shows until the callback runs.
                emailTitle.setText(getSelected());
                email_name_bottom.setText(getSelected());
                getData(getSelected(), getSelectedFormId(true));
                hideResponce(true);

            }
        };
        popup.isChecked = "cheecked";
        popup.itemTitle = "emailNmae";
        popup.showMyPopup(emailList, false, "Select Account");
    }

    private void showFormPopup() {
        if (form_listing.isEmpty()){
            showToast("No form to show");return;
        }
        PopupList<CityList> popups = new PopupList<CityList>(this);
        popups.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> itemList) {
                // The same "true" text check as in getData, so the popup cannot leave the screen
                // with no form selected.
                if (!new Gson().toJson(form_listing).contains("true")) {
                    showToast("Please select a form");
                } else {
                    hideDialog();
                    // The selected form's name goes to both the filter header and the form label,
                    // then the data is reloaded for that form.
                    formTItel.setText(getSelectedFormId(false));
                    tv_form.setText(getSelectedFormId(false));
                    getData(getSelected(), getSelectedFormId(true));
                    hideResponce(true);
                    hideDialog();
                }
            }
        };
        popups.isChecked = "selected";
        popups.itemTitle = "name";
        popups.showMyPopup(form_listing, false, "Select Form");
    }

    /**
     * Builds the account choices from the first response. The "All" entry is checked only for
     * merchants. Each account entry is created checked, so for other users getSelected returns the
     * first account's login_id.
     */
    void setEmailList(List<EmailWisefeedbackModel> emails) {
        // addAll appends, so this relies on being called once. The isFIrst guard in getData
        // ensures that for the calls shown.
        emailTotalList.addAll(emails);
        emailList.clear();
        emailList.add(0, new EmailListItem(merchantDetails.details.type.equals("Merchant"), "All"));
        for (int i = 0; i < emails.size(); i++) {
            EmailListItem ma = new EmailListItem();
            ma.emailNmae = emails.get(i).login_id;
            ma.cheecked = true;
            emailList.add(ma);
        }
        setForm(true);
    }

    /**
     * Rebuilds form_listing as "All" plus the forms of one account, with every entry's selected
     * flag set to check. When the selected account is "all", it uses the forms of the account
     * whose login_id matches the user's own email.
     */
    public void setForm(boolean check) {
        form_listing.clear();
        if (!check)
            formTItel.setText("");
        CityList ma = new CityList();
        ma.selected = check;
        ma.name = "All";
        form_listing.add(ma);
        if (getSelected().equalsIgnoreCase("all")) {
            for (EmailWisefeedbackModel em : emailTotalList) {
                if (em.login_id.equalsIgnoreCase(merchantDetails.details.email)) {
                    List<CityList> list = new ArrayList<>();
                    // The copy holds the same CityList objects, so setting selected below also
                    // changes the forms stored in emailTotalList.
                    list.addAll(em.form_listing);
                    for (CityList p : list) {
                        p.selected = check;
                    }
                    form_listing.addAll(list);
                    break;
                }
            }
        } else
            for (EmailWisefeedbackModel em : emailTotalList) {
                if (em.login_id.equalsIgnoreCase(getSelected())) {
                    List<CityList> list = new ArrayList<>();
                    list.addAll(em.form_listing);
                    for (CityList p : list) {
                        p.selected = check;
                    }
                    form_listing.addAll(list);
                    break;
                }
            }

        // Reattaches a new adapter built with the current rows, response, account and range, so
        // the recycler shows the current values.
        adapter = new FeebackOverViewAdapter(FeedBackOverVIew.this,
                list
                , this, mainModel, getSelected(), startDate, endDate, FeedBackOverVIew.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(FeedBackOverVIew.this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns the name of the first checked account, or an empty string when none is checked or
     * the list is still empty.
     */
    private String getSelected() {
        for (EmailListItem item : emailList) {
            if (item.cheecked) {
                return item.emailNmae;
            }
        }
        return "";
    }

    /**
     * Returns the name of the first selected date option, such as "Week". The popup changes the
     * selected flags on these shared objects.
     */
    public String getSelecteddateItem() {
        for (CityList p : itemDateList) {
            if (p.selected) {
                return p.name;
            }
        }
        return "";
    }

    @Override
    public void mapAllViews() {
        // Called from onCreate after setContentView, so every lookup below finds its view in the
        // inflated layout.
        super.mapAllViews();
        recyclerView = findViewById(R.id.recyclerView);
        ImageView backButton = findViewById(R.id.back_btn);
        selectDate = findViewById(R.id.selectDate);
        customer_tag_view = findViewById(R.id.customer_tag_view);
        filetrFeedback = findViewById(R.id.filetrFeedback);
        formTItel = findViewById(R.id.feedback_filter_head);
        empty_view = findViewById(R.id.empty_view);
        tag_lay = findViewById(R.id.tag_lay);
        go_button = findViewById(R.id.go_button);
        heading = findViewById(R.id.heading);
        emailLay = findViewById(R.id.email_lay);
        emailTitle = findViewById(R.id.email_name);
        sort = findViewById(R.id.sort);
        date_lay = findViewById(R.id.date_lay);
        filterVisible = findViewById(R.id.filterVisible);
        feedback_filter_lay = findViewById(R.id.feedback_filter_lay);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds one selected tag per most-used comment, labelled with its count, for example "Quick
     * service (12)". The whole tag area is hidden when there are no comments.
     */
    void setTagview() {
        List<TagModel> arrayList = new ArrayList<>();
        arrayList.clear();
        List<CityList> cityLists = most_used_comments;
        if (cityLists.size() == 0) {
            tag_lay.setVisibility(View.GONE);
            return;
        }
        tag_lay.setVisibility(View.VISIBLE);
        for (int i = 0; i < cityLists.size(); i++) {
            TagModel tg = new TagModel();
            tg.itemTitle = cityLists.get(i).name + " (" + cityLists.get(i).count + ")";
            tg.isItemSelected = true;
            tg.selectedDrawableId = R.drawable.rectangular_blue_back;
            tg.selectedTextColorId = R.color.white;
            arrayList.add(tg);
        }
        customer_tag_view.setItem(arrayList);
        customer_tag_view.setOnTagClick(this);
    }

    @Override
    public void onItemClick(TagModel object, TextView v) {
    }

    /**
     * TagView calls this once it has added its children. The "see more" link stays visible while
     * fewer tags were laid out than there are comments, for example 5 shown of 8.
     */
    @Override
    public void allViewsAdded() {
        Log.e("TagView count : ", String.valueOf(customer_tag_view.currentChildCount));
        if (customer_tag_view.getChildCount() == most_used_comments.size())
            findViewById(R.id.see_more_tag_view).setVisibility(View.GONE);
        else
            findViewById(R.id.see_more_tag_view).setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(FeedbackOverviewItem item) {
        // A row with no responses opens nothing. The text compared is exactly "0".
        if (item.total_responce.equalsIgnoreCase("0"))
            return;
        hideKeyBoardInstart();
        Dialog dialog = new Dialog(FeedBackOverVIew.this);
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
        TextView no_of_people = dialog.findViewById(R.id.no_of_people),
                not_rated = dialog.findViewById(R.id.not_rated),
                range_3_4 = dialog.findViewById(R.id.range_3_4),
                five_segment = dialog.findViewById(R.id.five_segment),
                range_1_2 = dialog.findViewById(R.id.range_1_2),
                range_2_3 = dialog.findViewById(R.id.range_2_3),
                range_0_1 = dialog.findViewById(R.id.range_0_1);
        not_rated.setText(item.range_not_rated);
        five_segment.setText(item.range_4_5);
        range_3_4.setText(item.range_3_4);
        no_of_people.setText(item.total_responce);
        range_2_3.setText(item.range_2_3);
        range_1_2.setText(item.range_1_2);
        range_0_1.setText(item.range_0_1);
        // Each bucket count is parsed as a number. Zero counts use plain text and the rest use the
        // link colour, which marks them as openable.
        range_0_1.setTextColor(getResources().getColor(Double.parseDouble(item.range_0_1) == 0 ? R.color.primary_text : R.color.linkClor));
        range_1_2.setTextColor(getResources().getColor(Double.parseDouble(item.range_1_2) == 0 ? R.color.primary_text : R.color.linkClor));
        range_2_3.setTextColor(getResources().getColor(Double.parseDouble(item.range_2_3) == 0 ? R.color.primary_text : R.color.linkClor));
        range_3_4.setTextColor(getResources().getColor(Double.parseDouble(item.range_3_4) == 0 ? R.color.primary_text : R.color.linkClor));
        five_segment.setTextColor(getResources().getColor(Double.parseDouble(item.range_4_5) == 0 ? R.color.primary_text : R.color.linkClor));
        not_rated.setTextColor(getResources().getColor(Double.parseDouble(item.range_not_rated) == 0 ? R.color.primary_text : R.color.linkClor));
        no_of_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total count opens the full 0–5 star range. Each bucket below opens its own
                // range, from 0.1–1 up to 4.1–5, and "not rated" uses 0–0.
                goToFeedBackList(no_of_people, "0", "5", item.account_name);

            }
        });
        range_2_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFeedBackList(range_2_3, "2.1", "3", item.account_name);
            }
        });
        range_0_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFeedBackList(range_0_1, "0.1", "1", item.account_name);
            }
        });
        range_1_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFeedBackList(range_1_2, "1.1", "2", item.account_name);
            }
        });
        range_3_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFeedBackList(range_3_4, "3.1", "4", item.account_name);
            }
        });
        five_segment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFeedBackList(five_segment, "4.1", "5", item.account_name);
            }
        });
        not_rated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFeedBackList(not_rated, "0", "0", item.account_name);
            }
        });
        dialog.show();
    }

    /**
     * Same lookup as getSelecteddateItem. It supplies the dateRange extra when the feedback list
     * is opened.
     */
    String selectedDateItem() {
        for (CityList city : itemDateList)
            if (city.selected)
                return city.name;
        return "";
    }

    /**
     * Custom range dialog. It stores its two text views in the start_date and end_date fields so
     * the picker listeners can write the chosen dates into them.
     */
    private void showCustomDate() {
        Dialog dialog = new Dialog(FeedBackOverVIew.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.popup_date_custom_insite);
        dialog.setCancelable(false);
        TextView send = dialog.findViewById(R.id.send), cancel = dialog.findViewById(R.id.cancel);
        start_date = dialog.findViewById(R.id.start_date);
        end_date = dialog.findViewById(R.id.end_date);
        // Seeds the lowest allowed end date with the current start date before any picker is used.
        endDate2 = startDate;
        if (!start_date.equals(""))
            start_date.setText(App.getDataTHformat(startDate));

        if (!endDate.equals(""))
            end_date.setText(App.getDataTHformat(endDate));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a new start clears the end, so the user must pick the end again and
                // cannot keep an end that is earlier than the new start.
                end_date.setText("");
                endDate = "";
                endDate2 = "";
                showDatePicker(startListener, startDate, endDate);
            }
        });
        end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end picker needs a start, because the start sets its lowest allowed date.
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
                // Writing the range into selectDate is what lets getData's empty-date check pass.
                // startDate and endDate were already set by the picker listeners.
                selectDate.setText(start_date.getText().toString() + "-\n" + end_date.getText().toString());
                getData(getSelected(), getSelectedFormId(true));
                hideResponce(true);
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Point at the views of the custom dialog opened most recently. The picker listeners write
     * into them.
     */
    TextView start_date, end_date;
    private SlideDateTimeListener endListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            // The API value is formatted with EditProfileNew.sdfSend, and the displayed text is
            // that value reformatted by App.getDataTHformat.
            end_date.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
            endDate = EditProfileNew.sdfSend.format(date);
        }
    };

    /**
     * Opens a picker capped at today that starts on the current startDate. A date string that
     * fails to parse ends in the catch, and no picker opens.
     */
    public void showDatePicker(SlideDateTimeListener startListener, String start, String end) {
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SlideDateTimePicker slide =
                    new SlideDateTimePicker.Builder(getSupportFragmentManager())
                            .setListener(startListener)
                            .setMaxDate(sdf.parse(toDaysString))
                            .setInitialDate(sdf.parse(startDate))
                            .setIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary))
                            .build();
            calendar.add(Calendar.YEAR, -99);
            slide.show();
        } catch (Exception e) {
        }

    }

    /**
     * The end picker may not go before start, which is passed endDate2 (startDate when endDate2 is
     * empty), or past today. It opens on the current end if one is set, and on today otherwise.
     */
    public void showEndDatePicker(SlideDateTimeListener endListener, String start, String end) {
        try {
            Calendar calendar = Calendar.getInstance();
            String dateStart = toDaysString;
            if (!endDate.equals(""))
                dateStart = endDate;
            // endDate2 is empty when the start picker was opened and then cancelled after the
            // start was cleared. The current startDate then becomes the lower bound.
            if (endDate2.equals("")) {
                endDate2 = startDate;
                start = startDate;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SlideDateTimePicker slide =
                    new SlideDateTimePicker.Builder(getSupportFragmentManager())
                            .setListener(endListener)
                            .setMaxDate(sdf.parse(toDaysString))
                            .setMinDate(sdf.parse(start))
                            .setInitialDate(sdf.parse(dateStart))
                            .setIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary))
                            .build();
            calendar.add(Calendar.YEAR, -99);
            slide.show();
        } catch (ParseException e) {
        }
    }

    /**
     * A picked start becomes both startDate and the end picker's lower bound.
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
     * Applies the chosen date option. Today, Yesterday and Week set both ends of the range from
     * the strings fixed in onCreate and reload at once. Custom clears selectDate and opens the
     * custom dialog instead.
     */
    public void popUpDate() {

        PopupListInactive<CityList> popup = new PopupListInactive<CityList>(FeedBackOverVIew.this);
        popup.setCancellable(false);
        popup.listener = new PopupListInactive.PopupListDone2<CityList>() {
            @Override
            public void resultList2(List<CityList> itemList) {
                for (int i = 0; i < itemList.size(); i++) {
                    if (itemList.get(i).selected) {
                        if (itemList.get(i).name.equalsIgnoreCase("Today")) {
                            selectDate.setText("Today");
                            // Today uses the same date for start and end, so the request covers
                            // that single day.
                            startDate = toDaysString;
                            endDate = toDaysString;
                            hideResponce(true);
                            getData(getSelected(), getSelectedFormId(true));

                        } else if (itemList.get(i).name.equalsIgnoreCase("Yesterday")) {
                            selectDate.setText("Yesterday");
                            startDate = yesterDate;
                            endDate = yesterDate;
                            hideResponce(true);
                            getData(getSelected(), getSelectedFormId(true));

                        } else if (itemList.get(i).name.equalsIgnoreCase("Week")) {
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
        popup.isChecked = "selected";
        popup.itemTitle = "name";
        popup.showMyPopup2(itemDateList, false, "Select Date Range");


    }

    /**
     * Sorts rows by average rating in place, with the direction given by isAssending, then flips
     * the flag. Starting false, ratings 2.5, 4.0, 3.1 become 4.0, 3.1, 2.5. The next call returns
     * 2.5, 3.1, 4.0.
     */
    void sortList() {
        if (!isAssending) {
            Collections.sort(list, new Comparator<FeedbackOverviewItem>() {
                @Override
                public int compare(final FeedbackOverviewItem object1, final FeedbackOverviewItem object2) {
                    if (Float.parseFloat(object1.avg_rating) < Float.parseFloat(object2.avg_rating)) {
                        return 1;
                    } else if (Float.parseFloat(object1.avg_rating) > Float.parseFloat(object2.avg_rating)) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        } else {
            Collections.sort(list, new Comparator<FeedbackOverviewItem>() {
                @Override
                public int compare(final FeedbackOverviewItem object1, final FeedbackOverviewItem object2) {
                    if (Float.parseFloat(object1.avg_rating) > Float.parseFloat(object2.avg_rating)) {
                        return 1;
                    } else if (Float.parseFloat(object1.avg_rating) < Float.parseFloat(object2.avg_rating)) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        }
        isAssending = !isAssending;
        // Rows are reordered in place and the existing adapter is told to redraw.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows every most-used comment tag in a dialog. maxLines is raised to 100 so tags hidden on
     * the main screen fit, and tag clicks do nothing.
     */
    void viewMoreTag() {
        Dialog dialog = new Dialog(FeedBackOverVIew.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.popup_feedback_view_more);
        dialog.setCancelable(false);
        TextView send = dialog.findViewById(R.id.send);
        TagView customerViews = dialog.findViewById(R.id.customer_tag_view);
        List<TagModel> arrayList = new ArrayList<>();
        arrayList.clear();
        List<CityList> cityLists = most_used_comments;
        for (int y = 0; y < cityLists.size(); y++) {
            TagModel tg = new TagModel();
            tg.itemTitle = cityLists.get(y).name + " (" + cityLists.get(y).count + ")";
            tg.isItemSelected = true;
            tg.selectedDrawableId = R.drawable.rectangular_blue_back;
            tg.selectedTextColorId = R.color.white;
            arrayList.add(tg);
        }
        customerViews.setItem(arrayList);
        customerViews.maxLines = 100;
        customerViews.setOnTagClick(new TagClickListener() {
            @Override
            public void onItemClick(Object object, TextView textView) {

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
     * Opens the detailed feedback list for one star range, account, date range and form. A count
     * whose text is "0" opens nothing. The tapped view is disabled for 500 ms so a double tap
     * cannot start two screens.
     */
    public void goToFeedBackList(TextView not_rated, String min, String max, String account) {
        if (not_rated.getText().toString().equalsIgnoreCase("0"))
            return;
        not_rated.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                not_rated.setEnabled(true);
            }
        }, 500);
        Intent i = new Intent(FeedBackOverVIew.this, FeedbackActivityNew.class);
        i.putExtra("fromOverview", "fromOverview");
        i.putExtra("min_star", min);
        i.putExtra("max_star", max);
        i.putExtra("account", account);
        i.putExtra("dateRange", selectedDateItem());
        i.putExtra("start_date", startDate);
        i.putExtra("end_date", endDate);
        i.putExtra("form", getSelectedFormId(true));
        startActivity(i);
    }

    /**
     * Clears the rows and shows a placeholder while new data loads. isGo picks "Loading..." rather
     * than the prompt to choose fields.
     */
    void hideResponce(boolean isGo) {
        recyclerView.setVisibility(View.GONE);
        heading.setVisibility(View.GONE);
        tag_lay.setVisibility(View.GONE);
        empty_view.setVisibility(View.VISIBLE);
        list.clear();
        if (isGo)
            empty_view.setText("Loading...");
        else
            empty_view.setText("Please select all fields and tap on Go");
    }

    /**
     * Sorts rows in descending order, by total_responce parsed as an int when isDate is true and
     * by avg_rating otherwise. It reverses them for ascending order. Counts 3, 10, 7 become 10, 7,
     * 3, or 3, 7, 10 when reversed. Then it attaches a fresh adapter.
     */
    private void makeItFiltered() {
        if (isDate) {
            Collections.sort(list, new Comparator<FeedbackOverviewItem>() {
                @Override
                public int compare(final FeedbackOverviewItem object1, final FeedbackOverviewItem object2) {
                    if (Integer.parseInt(object1.total_responce) < Integer.parseInt(object2.total_responce)) {
                        return 1;
                    } else if (Integer.parseInt(object1.total_responce) > Integer.parseInt(object2.total_responce)) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
            if (isAssending)
                Collections.reverse(list);
        } else {
            Collections.sort(list, new Comparator<FeedbackOverviewItem>() {
                @Override
                public int compare(final FeedbackOverviewItem object1, final FeedbackOverviewItem object2) {
                    if (Float.parseFloat(object1.avg_rating) < Float.parseFloat(object2.avg_rating)) {
                        return 1;
                    } else if (Float.parseFloat(object1.avg_rating) > Float.parseFloat(object2.avg_rating)) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
            if (isAssending)
                Collections.reverse(list);
        }
        adapter = new FeebackOverViewAdapter(FeedBackOverVIew.this, list, FeedBackOverVIew.this,
                mainModel, getSelected(), startDate, endDate, FeedBackOverVIew.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(FeedBackOverVIew.this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The radio buttons open showing the current settings. Only Send applies a change, by copying
     * both choices into the flags and re-sorting. Cancel leaves the order as it is.
     */
    private void sortingPopup() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.pop_up_rating_sort_overview);
        RadioButton rad_date = dialog.findViewById(R.id.rad_date),
                rad_acending = dialog.findViewById(R.id.rad_acending),
                rad_decending = dialog.findViewById(R.id.rad_decending),
                rad_rating = dialog.findViewById(R.id.rad_rating);
        dialog.setCancelable(false);
        TextView send = dialog.findViewById(R.id.send), cancel = dialog.findViewById(R.id.cancel);
        if (isAssending)
            rad_acending.setChecked(true);
        else
            rad_decending.setChecked(true);
        if (isDate)
            rad_date.setChecked(true);
        else
            rad_rating.setChecked(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAssending = rad_acending.isChecked();
                isDate = rad_date.isChecked();
                makeItFiltered();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
