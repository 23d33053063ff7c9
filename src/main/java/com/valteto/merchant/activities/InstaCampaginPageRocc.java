/*
 * Shows a campaign's return-on-campaign report for a chosen look-up period and observation window,
 * and opens campaign details or a comparison screen from it. onCreate reads the logged-in merchant
 * from App storage and the campaign from the intent's "model" JSON, seeds the shared date strings
 * (start from the campaign, end at today), wires the pickers and buttons, and loads the report
 * once. Opening either picker hides the report until Go is pressed. getData validates the
 * observation days, requests the report for startDte2 to endDte2, and on success keeps the
 * RoccModel that the details and comparison buttons later pass on, then fills the views through
 * setData.
 */
package com.valteto.merchant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.ROCcComparison.ROCcComparisonActivity;
import com.valteto.merchant.activities.InstantCampaign.InstaCampaginDetails;
import com.valteto.merchant.models.CamDetails;
import com.valteto.merchant.models.CampaignName;
import com.valteto.merchant.models.MyBaseModel;
import com.valteto.merchant.models.RoccDetailsModel;
import com.valteto.merchant.models.RoccModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.MyCallBack;
import com.valteto.merchant.utilities.App;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Report screen; every date string field below holds yyyy-MM-dd text and is shared between the
 * pickers, the request and the footnote.
 */
public class InstaCampaginPageRocc extends BaseActivity {

    EditText ovs_day_et;

    TextView startDate, end_date, start_date;
    TextView endDate;
    TextView goButton;
    TextView campaign_cost, total_revenue;
    TextView observation_unique_visitors;
    TextView gross_revenue;
    TextView campaign_discount_percentage;
    TextView communication_cost;
    TextView absolute_cost;
    TextView gross_return_on_campaign;
    TextView net_revenue;
    TextView net_return_on_campaign;

    TextView target_audience, tot_member;

    TextView observation_visits;

    TextView tc_tv, observation_period, tc_tv2;

    TextView observation_transactions;

    TextView camp_name;
    ImageView details;
    TextView empty_view;

    public UserLogin merchantDetails;
    LinearLayout detailsContainer;
    CampaignName campaignNamemodel;
    String todayString;
    /**
     * Observation days of the last successful load, taken from the input field rather than from
     * the response; setData prints it in the footnote.
     */
    int loadedObsDay;
    public CamDetails detils;

    ImageView roccComparImg;

    /**
     * startDte is the campaign start and endDte is today; they bound the start picker, and endDte
     * also caps the end picker.
     */
    String startDte = "", endDte = "";
    /**
     * The period actually sent to getRoccReport and handed to the comparison screen.
     */
    String startDte2 = "", endDte2 = "";
    /**
     * Dates each picker opens on, so reopening a picker shows the last choice.
     */
    String inidate1 = "", inidate2 = "";
    /**
     * startDteE2 is the end picker's lower bound, so an end date can't precede the chosen start;
     * getDifference also parses it.
     */
    String startDteE2 = "", endDteE2 = "";


    /**
     * Replaced by each successful response; read by the details and comparison click handlers.
     */
    RoccModel mainMOdel = new RoccModel();
    RoccDetailsModel rocc_details = new RoccDetailsModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rocc);
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        campaignNamemodel = new Gson().fromJson(getIntent().getStringExtra("model"), CampaignName.class);
        mapAllViews();

        // A stored observation day of "0" or blank becomes the default of 7; any other text is
        // copied unchecked and validated only when getData runs.
        if (campaignNamemodel.observation_day.equals("0") || campaignNamemodel.observation_day.equals("")) {
            ovs_day_et.setText("7");
        } else {
            ovs_day_et.setText(campaignNamemodel.observation_day);

        }

        java.util.Date currentTime = new java.util.Date(System.currentTimeMillis());

        // today's date as yyyy-MM-dd
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        todayString = dateFormat.format(currentTime);

        // A zeroed date (text containing "00-00") or a blank one falls back to today.
        if (campaignNamemodel.stratDate.contains("00-00") || campaignNamemodel.stratDate.equals("")) {
            campaignNamemodel.stratDate = todayString;
        }
        if (campaignNamemodel.endDate.contains("00-00") || campaignNamemodel.endDate.equals("")) {
            campaignNamemodel.endDate = todayString;
        }
        // The end date is forced to today whatever the campaign stored, so the initial range is
        // campaign start to today.
        campaignNamemodel.endDate=todayString;
        startDte = campaignNamemodel.stratDate;
        endDte = todayString;
        startDte2 = campaignNamemodel.stratDate;
        startDteE2 = campaignNamemodel.stratDate;
        endDteE2 = todayString;
        inidate1 = campaignNamemodel.stratDate;
        inidate2 = todayString;
        endDte2 = todayString;


        String[] endDateListForStartDate = campaignNamemodel.endDate.split("-");
        String[] startDateListForStartDate = campaignNamemodel.stratDate.split("-");

        startDate.setText(App.getDataTHformat(campaignNamemodel.stratDate));
        endDate.setText(App.getDataTHformat(campaignNamemodel.endDate));

        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The campaign id is copied into the model before it is serialized, so the details
                // screen receives it with the report.
                mainMOdel.campaignId = String.valueOf(campaignNamemodel.id);
                Intent i = null;
                // Case-insensitive match: these six campaign classes open InstaCampaginDetails,
                // and every other class opens NewCampaginDetails.
                if (mainMOdel.campaign_details.classwa.equalsIgnoreCase("anniversary")
                        || mainMOdel.campaign_details.classwa.equalsIgnoreCase("birthday")
                        || mainMOdel.campaign_details.classwa.equalsIgnoreCase("credit_expiring")
                        || mainMOdel.campaign_details.classwa.equalsIgnoreCase("last_visit")
                        || mainMOdel.campaign_details.classwa.equalsIgnoreCase("Referral")
                        || mainMOdel.campaign_details.classwa.equalsIgnoreCase("Visits")) {

                    i = new Intent(InstaCampaginPageRocc.this, InstaCampaginDetails.class);
                } else {

                    i = new Intent(InstaCampaginPageRocc.this, NewCampaginDetails.class);
                }
                i.putExtra("model", new Gson().toJson(mainMOdel));
                i.putExtra("campaingn", true);
                i.putExtra("from", "active");
                startActivity(i);
            }
        });


        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end picker is offered only after a start date is shown; its range runs from
                // the chosen start (startDteE2) to today (endDte).
                if (startDate.getText().toString().equals(""))
                    showToast("Please Select Start Date");
                else
                    showDOBDatePicker(endListener, inidate2, startDteE2, endDte);
            }
        });
        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the start picker also blanks the end label, so Go refuses to load until
                // an end date is picked again.
                showDOBDatePicker(startListener, inidate1, startDte, endDte);
                endDate.setText("");
            }
        });


        roccComparImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToComparisonScreen();
            }
        });
        // Loads the report once with the seeded range and observation days.
        getData();
    }

    /**
     * Passes the latest report JSON plus the period it was requested for.
     */
    void goToComparisonScreen() {
        Intent i = new Intent(this, ROCcComparisonActivity.class);
        i.putExtra("rocc_details", new Gson().toJson(mainMOdel));
        i.putExtra("start_date_of_campaign", startDte2);
        i.putExtra("end_date_of_campaign", endDte2);
        startActivity(i);
    }


    @Override
    public void mapAllViews() {
        super.mapAllViews();
        ovs_day_et = findViewById(R.id.ovs_day_et);
        startDate = findViewById(R.id.s_date);
        endDate = findViewById(R.id.e_date);
        goButton = findViewById(R.id.go_button);

        ImageView backImg = findViewById(R.id.banck);
        backImg.setOnClickListener(v -> onBackPressed());
        tc_tv = findViewById(R.id.tc_tv);
        empty_view = findViewById(R.id.empty_view);

        goButton.setOnClickListener(v -> {

            Handler handler = new Handler();

            Runnable r = new Runnable() {
                public void run() {
                }
            };
            handler.postDelayed(r, 30);
            // Both date labels must be non-empty before a request is made; the request itself uses
            // the stored strings, not the label text.
            if (startDate.getText().toString().equals(""))
                showToast("Please Select Start Date");
            else if (endDate.getText().toString().equals(""))
                showToast("Please Select End Date");
            else
                getData();

        });


        camp_name = findViewById(R.id.camp_name);

        detailsContainer = findViewById(R.id.details_container);

        campaign_cost = findViewById(R.id.campaign_cost);
        total_revenue = findViewById(R.id.total_revenue);

        observation_unique_visitors = findViewById(R.id.observation_unique_visitors);

        gross_revenue = findViewById(R.id.gross_revenue);
        campaign_discount_percentage = findViewById(R.id.campaign_discount_percentage);
        communication_cost = findViewById(R.id.communication_cost);
        absolute_cost = findViewById(R.id.absolute_cost);
        net_revenue = findViewById(R.id.net_revenue);
        gross_return_on_campaign = findViewById(R.id.gross_return_on_campaign);
        net_return_on_campaign = findViewById(R.id.net_return_on_campaign);

        target_audience = findViewById(R.id.target_audience);
        observation_visits = findViewById(R.id.observation_visits);
        details = findViewById(R.id.details);
        observation_period = findViewById(R.id.observation_period);
        observation_transactions = findViewById(R.id.observation_transactions);
        roccComparImg = findViewById(R.id.rocc_compr);


    }

    /**
     * Parameters are, in order, the initial date, the minimum and the maximum, all yyyy-MM-dd;
     * they shadow the startDate and endDate label fields. The report area is cleared first, so a
     * ParseException on any of the three leaves it hidden with no picker shown.
     */
    public void showDOBDatePicker(SlideDateTimeListener sdt, String dObDate, String startDate, String endDate) {
        try {
            clearData( "Please select look-up period and click on go");
            Calendar minCalendar = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = dateFormat.parse(dObDate);

            new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(sdt)
                    .setMaxDate(dateFormat.parse(endDate))
                    .setMinDate(dateFormat.parse(startDate))
                    .setInitialDate(date)
                    .setIndicatorColor(ContextCompat.getColor(InstaCampaginPageRocc.this, R.color.colorPrimary))
                    .build()
                    .show();
            minCalendar.add(Calendar.YEAR, -99);
        } catch (ParseException e) {

        }
    }

    private SlideDateTimeListener startListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            // The label shows the App.getDataTHformat form, while the same sdfSend text is stored
            // as the request start, the picker's reopen date and the end picker's lower bound.
            startDate.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
            startDte2 = EditProfileNew.sdfSend.format(date);
            inidate1 = EditProfileNew.sdfSend.format(date);
            endDteE2 = EditProfileNew.sdfSend.format(date);
            startDteE2 = EditProfileNew.sdfSend.format(date);
        }

        @Override
        public void onDateTimeCancel() {

        }
    };


    private SlideDateTimeListener endListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {

            endDate.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
            // Sets the request's end date and the date the end picker reopens on.
            endDte2 = EditProfileNew.sdfSend.format(date);
            inidate2 = EditProfileNew.sdfSend.format(date);
        }

        @Override
        public void onDateTimeCancel() {

        }
    };


    private void getData() {

        // The observation days are read at request time, so an edit takes effect only on the next
        // Go or picker-driven load.
        String val = ovs_day_et.getText().toString().trim();
        if(!App.isNumber(val)){
            showToast("Observation Period cannot be blank or 0");
            return;
        }
        int obs_day =Integer.parseInt(val);
        // A value that passes App.isNumber but is 0 or negative is still rejected here, before any
        // dialog is shown.
        if(obs_day<=0){
            showToast("Observation Period cannot be blank or 0");
            return;

        }
        showDialog(InstaCampaginPageRocc.this);
        // Sends merchant id, campaign id, the selected period and the trimmed observation days;
        // the dialog shown above is hidden by the first step of the callback.
        new ApiManager().service.getRoccReport(
                merchantDetails.details.merchantID,
                campaignNamemodel.id,
                startDte2,
                endDte2,
                ovs_day_et.getText().toString().trim()).enqueue(new MyCallBack<MyBaseModel<RoccModel>>(true) {
            @Override
            public void myResponse(MyBaseModel<RoccModel> MyBaseModel) {
                super.myResponse(MyBaseModel);
                hideDialog();
                // A null body means the call failed; an error flag with a body instead shows the
                // server's message in the empty view.
                if (MyBaseModel == null) {
                    showApiFailure();
                } else {
                    if (MyBaseModel.error) {
                        clearData(MyBaseModel.message);
                    } else {
                        detailsContainer.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE

                        );
                        // The old model is dropped here; later clicks on details or comparison use
                        // this response.
                        mainMOdel = MyBaseModel.data;
                        camp_name.setText(campaignNamemodel.name);
                        // The heading uses the server's observation_day, while the footnote in
                        // setData uses the locally entered value kept in loadedObsDay.
                        observation_period.setText("Observation Period "
                                + "( " + mainMOdel.campaign_details.observation_day + " Days )");
                        loadedObsDay = obs_day;
                        setData(MyBaseModel.data.rocc_details);
                        rocc_details = MyBaseModel.data.rocc_details;
                    }
                }
            }
        });
    }


    /**
     * Shows the message in place of the report; used by the date pickers and for server errors.
     */
    private void clearData(String s) {

        empty_view.setVisibility(View.VISIBLE);
        detailsContainer.setVisibility(View.GONE);
        empty_view.setText(s);

    }

    /**
     * Money fields use the NonRoundOff formatter and counts (transactions, audience, visitors,
     * visits) use getCurrencyStyle; the discount percentage gets a "%" suffix.
     */
    private void setData(RoccDetailsModel roccDetails) {

        total_revenue.setText(App.getCurrencyStyleNonRoundOff((roccDetails.total_revenue)));
        campaign_cost.setText(App.getCurrencyStyleNonRoundOff((roccDetails.campaign_cost)));
        gross_revenue.setText(App.getCurrencyStyleNonRoundOff((roccDetails.gross_revenue)));
        campaign_discount_percentage.setText(App.getCurrencyStyleNonRoundOff(roccDetails.campaign_discount_percentage) + "%");
        communication_cost.setText(App.getCurrencyStyleNonRoundOff((roccDetails.communication_cost)));
        absolute_cost.setText(App.getCurrencyStyleNonRoundOff((roccDetails.absolute_cost)));
        observation_transactions.setText(App.getCurrencyStyle(roccDetails.observation_transactions));
        gross_return_on_campaign.setText(App.getCurrencyStyleNonRoundOff((roccDetails.gross_return_on_campaign)));
        target_audience.setText(App.getCurrencyStyle((roccDetails.target_audience)));
        observation_unique_visitors.setText(App.getCurrencyStyle((roccDetails.observation_unique_visitors)));
        observation_visits.setText(App.getCurrencyStyle((roccDetails.observation_visits)));
        net_revenue.setText(App.getCurrencyStyleNonRoundOff(roccDetails.net_revenue));
        net_return_on_campaign.setText(App.getCurrencyStyleNonRoundOff((roccDetails.net_return_on_campaign)));

        // A null result from getDifference leaves the "updated till" date empty instead of
        // failing.
        Date retDate = getDifference(loadedObsDay);
        String updatedDate = "";
        if (retDate != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            updatedDate = App.getDataTHformat(EditProfileNew.sdfSend.format(retDate));
        }
        tc_tv.setText("* This shows data of target audience's response to this campaign within the next "
                + loadedObsDay + " observation days. Data updated till " + updatedDate);
        ImageView imgDetails = findViewById(R.id.details_campaign_cost);
        // The listener is replaced on each load, so the tooltip always shows credits redeemed and
        // coupon discount from the latest roccDetails.
        imgDetails.setOnClickListener(v -> new SimpleTooltip.Builder(InstaCampaginPageRocc.this)
                .anchorView(imgDetails)
                .arrowColor(getResources().getColor(R.color.gray_holo_dark))
                .textColor(getResources().getColor(R.color.white))
                .backgroundColor(getResources().getColor(R.color.gray_holo_dark))
                .text("Credits Redeemed*: " + App.getCurrencyStyleNonRoundOff(roccDetails.credits_redeemed)
                        + "\n" + "Coupon Discount*: " + App.getCurrencyStyleNonRoundOff(roccDetails.coupon_discount))
                .gravity(Gravity.TOP)
                .animated(false)
                .build()
                .show());


    }

    /**
     * Returns midnight of the day before today, or null when either date can't be parsed; the
     * dayss argument only feeds a calendar whose result is not used for the return value.
     */
    Date getDifference(int dayss) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date1;
        try {
            // A startDteE2 that isn't yyyy-MM-dd throws here and the method returns null.
            date1 = dateFormat.parse(startDteE2);
            Calendar c = Calendar.getInstance();
            c.setTime(date1);
            c.add(Calendar.DATE, dayss);
            c.getTime();
            Date date = new Date();
            // Formatting now with the inherited dateFormat and parsing it back with the local
            // yyyy-MM-dd pattern keeps only the day and drops the time of day; a text that doesn't
            // match throws ParseException.
            date = dateFormat.parse(this.dateFormat.format(date));
            // one day before today
            return new Date(date.getTime() - 24 * 60 * 60 * 1000);

        } catch (ParseException e) {
            // Parse failures are only logged; the caller handles the null that follows.
            e.printStackTrace();
        }

        return null;
    }


}
