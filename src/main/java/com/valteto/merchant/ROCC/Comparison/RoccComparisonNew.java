/*
 * Compares a campaign's ROCC figures over two date ranges side by side. Period 1 starts with the
 * figures and dates of the report that opened the screen, and period 2 starts with zeros. A column
 * is replaced when the user picks that period's end date, which calls getData for the range;
 * getData stores the result in period1 or period2, and setComparisonUIData rebuilds every row from
 * both. Picking a start clears that period's end, and the second period's end can't be picked
 * before its start, so a fetch runs only after an end is picked for the period's current start.
 */
package com.valteto.merchant.ROCC.Comparison;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.valteto.merchant.R;
import com.valteto.merchant.ROCC.Comparison.Model.ComparisonUIModel;
import com.valteto.merchant.models.ROccCampaignDetailsMainMOdel;
import com.valteto.merchant.models.RoccDataModel;
import com.valteto.merchant.models.RoccPerformanceModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManagerTest;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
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
import retrofit2.Response;

public class RoccComparisonNew extends AppCompatActivity {
    RecyclerView rocc_comparison_recyclerview;
    /**
     * Rebuilt whole by setComparisonUIData. Row 0 is a blank placeholder that the adapter turns
     * into the heading.
     */
    List<ComparisonUIModel> comparisonUIModel;
    RoccComparisonAdapter roccComparisonAdapter;

    /**
     * Shared yyyy-MM-dd format for the date strings sent to the server, shown in the fields and
     * passed as picker bounds.
     */
    public static SimpleDateFormat sdfSend = new SimpleDateFormat("yyyy-MM-dd");

    TextView comp_1_s_date, comp_1_e_date, comp_2_s_date, comp_2_e_date;

    /**
     * Stored login parsed from App's saved user data. It supplies the merchant id for each fetch.
     */
    UserLogin merchantDetails;
    /**
     * Parsed from the rocc_details extra. Besides period 1's figures, it supplies the campaign id
     * for fetches and the campaign start date as the earliest date that can be picked.
     */
    RoccDataModel roccDetails;
    // Each period's figures; a period without dates shows zeros.
    RoccPerformanceModel period1 = new RoccPerformanceModel(), period2 = new RoccPerformanceModel();
    // yyyy-MM-dd; an empty end means the period still needs one before its figures load.
    String start_1 = "", end_1 = "", start_2 = "", end_2 = "", today = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rocc_comparison_new);

        rocc_comparison_recyclerview = findViewById(R.id.rocc_compr_rev);

        comp_1_s_date = findViewById(R.id.comp_1_s_date);
        comp_1_e_date = findViewById(R.id.comp_1_e_date);
        comp_2_s_date = findViewById(R.id.comp_2_s_date);
        comp_2_e_date = findViewById(R.id.comp_2_e_date);

        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        // The report the screen is opened from gives the first period: its figures and dates.
        roccDetails = new Gson().fromJson(getIntent().getStringExtra("rocc_details"), RoccDataModel.class);
        // Without figures in the report, period 1 keeps its empty default model, like period 2.
        if (roccDetails.rocc_perfomance != null) {
            period1 = roccDetails.rocc_perfomance;
        }
        // Period 1's dates come from the intent and must be yyyy-MM-dd, since the pickers parse
        // them with that pattern.
        start_1 = getIntent().getStringExtra("start_date_of_campaign");
        end_1 = getIntent().getStringExtra("end_date_of_campaign");
        // Formatted once here, so the upper bound stays at the day the screen opened.
        today = sdfSend.format(new Date());
        comp_1_s_date.setText(App.getDataTHformat(start_1));
        comp_1_e_date.setText(App.getDataTHformat(end_1));

        // A start can be picked from the campaign's start up to today, an end from the period's
        // start up to today.
        comp_1_s_date.setOnClickListener(v -> showDOBDatePicker(start_1_Listener, start_1, roccDetails.campaign_details.stratDate, today));
        // The end picker opens on today, and its lowest allowed date is period 1's current start.
        comp_1_e_date.setOnClickListener(v -> showDOBDatePicker(end_1_Listener, today, start_1, today));
        comp_2_s_date.setOnClickListener(v -> showDOBDatePicker(start_2_Listener, start_1, roccDetails.campaign_details.stratDate, today));
        comp_2_e_date.setOnClickListener(v -> {
            // Without this check, an empty start_2 would fail to parse in showDOBDatePicker and
            // the tap would open nothing.
            if (start_2.isEmpty()) {
                Toast.makeText(this, "Please select start date", Toast.LENGTH_SHORT).show();
            } else {
                showDOBDatePicker(end_2_Listener, today, start_2, today);
            }
        });

        // First build: period 1 from the report, period 2 all zeros.
        setComparisonUIData();
    }

    /**
     * Builds the comparison rows from the two periods' figures.
     */
    public void setComparisonUIData(){
        // A fresh list each time, so a rebuild replaces the rows instead of adding to them.
        comparisonUIModel = new ArrayList<>();

        // Placeholder for row 0, which the adapter draws as the column heading, so it must stay
        // first.
        ComparisonUIModel comparisonUIModel1 = new ComparisonUIModel();
        comparisonUIModel1.icons = 0;
        comparisonUIModel1.title = "";
        comparisonUIModel1.look_up_period1 = 0;
        comparisonUIModel1.look_up_period2 = 0;

        ComparisonUIModel comparisonUIModel2 = new ComparisonUIModel();
        comparisonUIModel2.icons = R.drawable.rocc_return_on_campaign;
        comparisonUIModel2.title = "Return on Campaign";
        // Figures arrive as text. For example, "12.9" becomes 12 in the row.
        comparisonUIModel2.look_up_period1 = getIntFromString(period1.return_on_campaign);
        comparisonUIModel2.look_up_period2 = getIntFromString(period2.return_on_campaign);

        ComparisonUIModel comparisonUIModel3 = new ComparisonUIModel();
        comparisonUIModel3.icons = R.drawable.rocc_hit_rate;
        comparisonUIModel3.title = "Hit Rate";
        comparisonUIModel3.look_up_period1 = getIntFromString(period1.hit_rate);
        comparisonUIModel3.look_up_period2 = getIntFromString(period2.hit_rate);

        ComparisonUIModel comparisonUIModel4 = new ComparisonUIModel();
        comparisonUIModel4.icons = R.drawable.rocc_total_revenue;
        comparisonUIModel4.title = "Total Revenue";
        comparisonUIModel4.look_up_period1 = getIntFromString(period1.total_revenue);
        comparisonUIModel4.look_up_period2 = getIntFromString(period2.total_revenue);

        ComparisonUIModel comparisonUIModel5 = new ComparisonUIModel();
        comparisonUIModel5.icons = R.drawable.rocc_total_cost;
        comparisonUIModel5.title = "Total Cost";
        comparisonUIModel5.look_up_period1 = getIntFromString(period1.total_cost);
        comparisonUIModel5.look_up_period2 = getIntFromString(period2.total_cost);

        ComparisonUIModel comparisonUIModel6 = new ComparisonUIModel();
        comparisonUIModel6.icons = R.drawable.rocc_total_number_of_bills;
        comparisonUIModel6.title = "Total Number of Bills";
        comparisonUIModel6.look_up_period1 = getIntFromString(period1.total_bill);
        comparisonUIModel6.look_up_period2 = getIntFromString(period2.total_bill);

        ComparisonUIModel comparisonUIModel7 = new ComparisonUIModel();
        comparisonUIModel7.icons = R.drawable.rocc_redeemed;
        comparisonUIModel7.title = "Credits Redeemed";
        comparisonUIModel7.look_up_period1 = getIntFromString(period1.credit_redeem);
        comparisonUIModel7.look_up_period2 = getIntFromString(period2.credit_redeem);

        ComparisonUIModel comparisonUIModel8 = new ComparisonUIModel();
        comparisonUIModel8.icons = R.drawable.rocc_revenue;
        comparisonUIModel8.title = "Credits Revenue";
        comparisonUIModel8.look_up_period1 = getIntFromString(period1.credit_revenue);
        comparisonUIModel8.look_up_period2 = getIntFromString(period2.credit_revenue);

        ComparisonUIModel comparisonUIModel9 = new ComparisonUIModel();
        comparisonUIModel9.icons = R.drawable.rocc_redeemed;
        comparisonUIModel9.title = "Coupons Redeemed";
        comparisonUIModel9.look_up_period1 = getIntFromString(period1.coupon_redeem);
        comparisonUIModel9.look_up_period2 = getIntFromString(period2.coupon_redeem);

        ComparisonUIModel comparisonUIModel10 = new ComparisonUIModel();
        comparisonUIModel10.icons = R.drawable.rocc_revenue;
        comparisonUIModel10.title = "Coupons Revenue";
        comparisonUIModel10.look_up_period1 = getIntFromString(period1.coupon_revenue);
        comparisonUIModel10.look_up_period2 = getIntFromString(period2.coupon_revenue);

        ComparisonUIModel comparisonUIModel11 = new ComparisonUIModel();
        comparisonUIModel11.icons = R.drawable.rocc_redeemed;
        comparisonUIModel11.title = "Promo Redeemed";
        comparisonUIModel11.look_up_period1 = getIntFromString(period1.promo_redeem);
        comparisonUIModel11.look_up_period2 = getIntFromString(period2.promo_redeem);

        ComparisonUIModel comparisonUIModel12 = new ComparisonUIModel();
        comparisonUIModel12.icons = R.drawable.rocc_revenue;
        comparisonUIModel12.title = "Promo Revenue";
        comparisonUIModel12.look_up_period1 = getIntFromString(period1.promo_revenue);
        comparisonUIModel12.look_up_period2 = getIntFromString(period2.promo_revenue);

        // The order of adds is the display order: the heading, then the overall figures, then
        // credits, coupons and promos.
        comparisonUIModel.add(comparisonUIModel1);

        comparisonUIModel.add(comparisonUIModel2);
        comparisonUIModel.add(comparisonUIModel3);
        comparisonUIModel.add(comparisonUIModel4);
        comparisonUIModel.add(comparisonUIModel5);

        comparisonUIModel.add(comparisonUIModel6);

        comparisonUIModel.add(comparisonUIModel7);
        comparisonUIModel.add(comparisonUIModel8);
        comparisonUIModel.add(comparisonUIModel9);
        comparisonUIModel.add(comparisonUIModel10);
        comparisonUIModel.add(comparisonUIModel11);
        comparisonUIModel.add(comparisonUIModel12);

        // A new adapter and layout manager on every rebuild redraw the whole list from the new
        // rows.
        roccComparisonAdapter = new RoccComparisonAdapter(this, comparisonUIModel);
        rocc_comparison_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        rocc_comparison_recyclerview.setAdapter(roccComparisonAdapter);
    }

    /**
     * Shows the picked date as the first period's start; its end is then picked again.
     */
    private SlideDateTimeListener start_1_Listener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            comp_1_s_date.setText(App.getDataTHformat(sdfSend.format(date)));
            // Stored in the yyyy-MM-dd form that getData sends.
            start_1 = sdfSend.format(date);
            // With the end cleared, period 1's column keeps its old figures until a new end is
            // picked and fetched.
            end_1 = "";
            comp_1_e_date.setText("");
        }

        // Cancelling changes nothing, and the previous dates and figures stay.
        @Override
        public void onDateTimeCancel() {

        }
    };

    /**
     * Shows the picked date as the first period's end and loads that period's figures.
     */
    private SlideDateTimeListener end_1_Listener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            comp_1_e_date.setText(App.getDataTHformat(sdfSend.format(date)));
            end_1 = sdfSend.format(date);
            // Fetches period 1 with its current start. The true flag routes the result to the
            // first column.
            getData(start_1, end_1, true);
        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    /**
     * Shows the picked date as the second period's start; its end is then picked again.
     */
    private SlideDateTimeListener start_2_Listener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            comp_2_s_date.setText(App.getDataTHformat(sdfSend.format(date)));
            start_2 = sdfSend.format(date);
            // start_2 is now set, which is what lets the end field open its picker.
            end_2 = "";
            comp_2_e_date.setText("");
        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    /**
     * Shows the picked date as the second period's end and loads that period's figures.
     */
    private SlideDateTimeListener end_2_Listener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            comp_2_e_date.setText(App.getDataTHformat(sdfSend.format(date)));
            end_2 = sdfSend.format(date);
            // The false flag routes the result to the second column.
            getData(start_2, end_2, false);
        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    /**
     * Fetches the campaign's ROCC figures for a period, as the report does for its own dates, and
     * rebuilds the rows with them in that period's column.
     */
    private void getData(String startDate, String endDate, boolean isPeriod1) {
        // The campaign id is sent as a whole number through getIntFromString. Requests are not
        // cancelled, so if two are in flight, the one answering last sets the column.
        new ApiManagerTest().service.get_rocc_performance_apinew(merchantDetails.details.merchantID, getIntFromString(roccDetails.campaign_details.id), startDate, endDate).enqueue(new retrofit2.Callback<ROccCampaignDetailsMainMOdel>() {
            @Override
            public void onResponse(Call<ROccCampaignDetailsMainMOdel> call, Response<ROccCampaignDetailsMainMOdel> response) {
                // There are three failure cases: a non-2xx reply, an empty body, or a body flagged
                // as an error. Only the last has a server message to show; the others show
                // Constants.myerror.
                if (!response.isSuccessful() || response.body() == null || response.body().error) {
                    Toast.makeText(RoccComparisonNew.this, response.isSuccessful() && response.body() != null ? response.body().message : Constants.myerror, Toast.LENGTH_SHORT).show();
                } else {
                    // A successful reply without figures resets the period to an empty model
                    // rather than keeping the old figures.
                    RoccPerformanceModel performance = response.body().data.rocc_perfomance != null ? response.body().data.rocc_perfomance : new RoccPerformanceModel();
                    if (isPeriod1) {
                        period1 = performance;
                    } else {
                        period2 = performance;
                    }
                    // Both columns are redrawn, since each row holds both periods' values.
                    setComparisonUIData();
                }
            }

            @Override
            public void onFailure(Call<ROccCampaignDetailsMainMOdel> call, Throwable t) {
                // A network or conversion failure leaves both periods as they were.
                Toast.makeText(RoccComparisonNew.this, Constants.myerror, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The whole part of a figure the server sends as text, such as "620.75"; 0 when it is not a
     * number.
     */
    int getIntFromString(String value) {
        return App.isNumber(value) ? (int) Double.parseDouble(value) : 0;
    }


    /**
     * Opens the date picker with beginDate as the shown date and startDate to endDate as the
     * allowed range, all in yyyy-MM-dd. If any of them fails to parse, the ParseException is
     * caught and no picker opens.
     */
    public void showDOBDatePicker(SlideDateTimeListener listener, String beginDate, String startDate, String endDate) {

        try {
            Calendar calendar = Calendar.getInstance();
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            Date mCheckInDate = sdf.parse(beginDate);
            Date minDate = sdf.parse(startDate);
            Date maxDate = sdf.parse(endDate);

            // The picker is a fragment shown through this activity's support fragment manager, and
            // the listener receives the chosen Date.
            SlideDateTimePicker dialog = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listener)
                    .setMaxDate(maxDate)
                    .setMinDate(minDate)
                    .setInitialDate(mCheckInDate)
                    .setIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .build();

            calendar.add(Calendar.YEAR, -99);
            dialog.show();

        } catch (ParseException e) {
        }
    }
}
