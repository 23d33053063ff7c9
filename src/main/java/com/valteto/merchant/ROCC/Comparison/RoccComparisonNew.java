package com.valteto.merchant.ROCC.Comparison;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.ROCC.Comparison.Model.ComparisonUIModel;
import com.valteto.merchant.utilities.App;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Screen comparing campaign metrics across two look-up periods.
 */
public class RoccComparisonNew extends AppCompatActivity {
    RecyclerView rocc_comparison_recyclerview;
    List<ComparisonUIModel> comparisonUIModel;
    RoccComparisonAdapter roccComparisonAdapter;

    /**
     * A shared static formatter. SimpleDateFormat is not thread-safe, so use it only from the UI
     * thread.
     */
    public static SimpleDateFormat sdfSend = new SimpleDateFormat("yyyy-MM-dd");

    TextView comp_1_s_date, comp_1_e_date, comp_2_s_date, comp_2_e_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rocc_comparison_new);

        rocc_comparison_recyclerview = findViewById(R.id.rocc_compr_rev);

        comp_1_s_date = findViewById(R.id.comp_1_s_date);
        comp_1_e_date = findViewById(R.id.comp_1_e_date);
        comp_2_s_date = findViewById(R.id.comp_2_s_date);
        comp_2_e_date = findViewById(R.id.comp_2_e_date);

        // The handler is empty, so tapping this date does nothing yet.
        comp_1_s_date.setOnClickListener(v -> {

        });

        setComparisonUIData();
    }

    /**
     * Builds the comparison rows from fixed sample values.
     */
    public void setComparisonUIData(){
        comparisonUIModel = new ArrayList<>();

        // A blank first row; the adapter turns position 0 into the column heading.
        ComparisonUIModel comparisonUIModel1 = new ComparisonUIModel();
        comparisonUIModel1.icons = 0;
        comparisonUIModel1.title = "";
        comparisonUIModel1.look_up_period1 = 0;
        comparisonUIModel1.look_up_period2 = 0;

        ComparisonUIModel comparisonUIModel2 = new ComparisonUIModel();
        comparisonUIModel2.icons = R.drawable.rocc_return_on_campaign;
        comparisonUIModel2.title = "Return on Campaign";
        comparisonUIModel2.look_up_period1 = 2000;
        comparisonUIModel2.look_up_period2 = 2500;

        ComparisonUIModel comparisonUIModel3 = new ComparisonUIModel();
        comparisonUIModel3.icons = R.drawable.rocc_hit_rate;
        comparisonUIModel3.title = "Hit Rate";
        comparisonUIModel3.look_up_period1 = 700;
        comparisonUIModel3.look_up_period2 = 650;

        ComparisonUIModel comparisonUIModel4 = new ComparisonUIModel();
        comparisonUIModel4.icons = R.drawable.rocc_total_revenue;
        comparisonUIModel4.title = "Total Revenue";
        comparisonUIModel4.look_up_period1 = 1000;
        comparisonUIModel4.look_up_period2 = 2000;

        ComparisonUIModel comparisonUIModel5 = new ComparisonUIModel();
        comparisonUIModel5.icons = R.drawable.rocc_total_cost;
        comparisonUIModel5.title = "Total Cost";
        comparisonUIModel5.look_up_period1 = 1500;
        comparisonUIModel5.look_up_period2 = 2000;

        ComparisonUIModel comparisonUIModel6 = new ComparisonUIModel();
        comparisonUIModel6.icons = R.drawable.rocc_total_number_of_bills;
        comparisonUIModel6.title = "Total Number of Bills";
        comparisonUIModel6.look_up_period1 = 600;
        comparisonUIModel6.look_up_period2 = 700;

        ComparisonUIModel comparisonUIModel7 = new ComparisonUIModel();
        comparisonUIModel7.icons = R.drawable.rocc_redeemed;
        comparisonUIModel7.title = "Credits Redeemed";
        comparisonUIModel7.look_up_period1 = 700;
        comparisonUIModel7.look_up_period2 = 750;

        ComparisonUIModel comparisonUIModel8 = new ComparisonUIModel();
        comparisonUIModel8.icons = R.drawable.rocc_revenue;
        comparisonUIModel8.title = "Credits Revenue";
        comparisonUIModel8.look_up_period1 = 150;
        comparisonUIModel8.look_up_period2 = 300;

        ComparisonUIModel comparisonUIModel9 = new ComparisonUIModel();
        comparisonUIModel9.icons = R.drawable.rocc_redeemed;
        comparisonUIModel9.title = "Coupons Redeemed";
        comparisonUIModel9.look_up_period1 = 600;
        comparisonUIModel9.look_up_period2 = 620;

        ComparisonUIModel comparisonUIModel10 = new ComparisonUIModel();
        comparisonUIModel10.icons = R.drawable.rocc_revenue;
        comparisonUIModel10.title = "Coupons Revenue";
        comparisonUIModel10.look_up_period1 = 500;
        comparisonUIModel10.look_up_period2 = 450;

        ComparisonUIModel comparisonUIModel11 = new ComparisonUIModel();
        comparisonUIModel11.icons = R.drawable.rocc_redeemed;
        comparisonUIModel11.title = "Promo Redeemed";
        comparisonUIModel11.look_up_period1 = 500;
        comparisonUIModel11.look_up_period2 = 500;

        ComparisonUIModel comparisonUIModel12 = new ComparisonUIModel();
        comparisonUIModel12.icons = R.drawable.rocc_revenue;
        comparisonUIModel12.title = "Promo Revenue";
        comparisonUIModel12.look_up_period1 = 100;
        comparisonUIModel12.look_up_period2 = 800;

        // Order matters here, because the adapter treats index 0 as the heading.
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

        roccComparisonAdapter = new RoccComparisonAdapter(this, comparisonUIModel);
        rocc_comparison_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        rocc_comparison_recyclerview.setAdapter(roccComparisonAdapter);
    }

    /**
     * Shows the picked date as the first period's start.
     */
    private SlideDateTimeListener start_1_Listener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            comp_1_s_date.setText(App.getDataTHformat(sdfSend.format(date)));
        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    /**
     * Shows the picked date as the first period's end.
     */
    private SlideDateTimeListener end_1_Listener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            comp_1_e_date.setText(App.getDataTHformat(sdfSend.format(date)));
        }

        @Override
        public void onDateTimeCancel() {

        }
    };


    /**
     * All three dates must be yyyy-MM-dd. If any of them fails to parse, the picker is not shown
     * and nothing is reported.
     */
    public void showDOBDatePicker(SlideDateTimeListener listener, String beginDate, String startDate, String endDate) {

        try {
            Calendar calendar = Calendar.getInstance();
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            Date mCheckInDate = sdf.parse(beginDate);
            Date minDate = sdf.parse(startDate);
            Date maxDate = sdf.parse(endDate);

            SlideDateTimePicker dialog = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listener)
                    .setMaxDate(maxDate)
                    .setMinDate(minDate)
                    .setInitialDate(mCheckInDate)
                    .setIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .build();

            // The calendar is not used after this line, so it has no effect on the picker.
            calendar.add(Calendar.YEAR, -99);
            dialog.show();

        } catch (ParseException e) {
        }
    }
}
