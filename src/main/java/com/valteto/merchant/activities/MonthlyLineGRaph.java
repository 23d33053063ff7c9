/*
 * Draws a six-point line chart of a trend report that arrives as JSON. onCreate parses the "model"
 * extra, copies its report_list, titles the toolbar from the first report, then calls setGRAPH to
 * plot that report's six values. The x-axis labels come from the model's current_date: its month
 * and two-digit year pick six month names from a two-year table, which are then reversed so index
 * 0 is the oldest. Touch is turned off, so the chart is display-only.
 */
package com.valteto.merchant.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.TrendDataModel;
import com.valteto.merchant.models.TrendDataSubModel;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MonthlyLineGRaph extends BaseActivity {

    LineChart chart;
    List<TrendDataSubModel> trendDataModelList = new ArrayList<>();
    TrendDataModel mainModel;
    ImageView back;
    TextView kvalue;

    private String[] monthList = new String[50];
    public List<String> monList = new ArrayList<>();
    public String[] months = new String[6];
    public String[] finalmonths = new String[6];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gv);
        chart = findViewById(R.id.linechart);
        kvalue = findViewById(R.id.kvalue);


        chart.setExtraRightOffset(30);
        chart.setExtraLeftOffset(30);
        back = findViewById(R.id.banck);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonthlyLineGRaph.this.onBackPressed();
            }
        });

        // Expects the "model" extra to hold TrendDataModel JSON with at least one entry in
        // report_list; index 0 supplies both the title and the plotted values.
        mainModel = new Gson().fromJson(getIntent().getStringExtra("model"), TrendDataModel.class);

        trendDataModelList.addAll(mainModel.report_list);

        TextView tvName = findViewById(R.id.toolbar_title);

        // With trend_type "Sales" and login_id "shop1" the title reads "Sales  for shop1", and the
        // span shrinks everything after "Sales" to 70% size.
        SpannableString spannableString = new SpannableString(mainModel.report_list.get(0).trend_type + "  for " + mainModel.report_list.get(0).login_id);
        spannableString.setSpan(new RelativeSizeSpan(.7f), (mainModel.report_list.get(0).trend_type).length(), spannableString.length(), 0);
        tvName.setText(spannableString);

        setGRAPH();

    }

    private void setGRAPH()
    {
        ArrayList<Entry> values = new ArrayList<>();
        // Fields one to six are parsed as floats and placed at x 0 to 5; a non-numeric string
        // throws NumberFormatException here.
        values.add(new Entry(0, Float.parseFloat(trendDataModelList.get(0).one)));
        values.add(new Entry(1, Float.parseFloat(trendDataModelList.get(0).two)));
        values.add(new Entry(2, Float.parseFloat(trendDataModelList.get(0).three)));
        values.add(new Entry(3, Float.parseFloat(trendDataModelList.get(0).four)));
        values.add(new Entry(4, Float.parseFloat(trendDataModelList.get(0).five)));
        values.add(new Entry(5, Float.parseFloat(trendDataModelList.get(0).six)));

        LineDataSet lineData = new LineDataSet(values, "Customized values");

        lineData.setColor(ContextCompat.getColor(this, R.color.graph_visits));


        lineData.setValueTextColor(ContextCompat.getColor(this,R.color.black));
        lineData.setLineWidth(3);
        lineData.setCircleColor(getResources().getColor(R.color.black));
        lineData.setCircleRadius(4);
        lineData.setCircleHoleRadius(2);
        lineData.setCircleHoleColor(getResources().getColor(R.color.graph_visits));

        lineData.isDrawCircleHoleEnabled();

        lineData.setValueTextSize(10);

        XAxis xAxis = chart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // current_date is split on hyphens. Part 0 must have at least four characters, and its
        // third and fourth (for 2024, "24") form str11; part 1 is the month number. str22 is that
        // year minus one as an integer, so "23".
        String[] currentMonth =  mainModel.current_date.split("-");
        String month=currentMonth[1];
        String str11=currentMonth[0].substring(2,4);
        int future=Integer.parseInt(str11);
        String str22= String.valueOf(future-1);

        // Index 0 is December of str11 and each step goes one month back, so index k holds month
        // 12 - k of str11 for k 0 to 11 and month 24 - k of str22 for k 12 to 23.
        monthList = new String[] { "Dec'"+str11,"Nov'"+str11,"Oct'"+str11,"Sep'"+str11,"Aug'"+str11, "Jul'"+str11,"Jun'"+str11,"May'"+str11,"Apr'"+str11,"Mar'"+str11,"Feb'"+str11,"Jan'"+str11,"Dec'"+str22,"Nov'"+str22,"Oct'"+str22,"Sep'"+str22,"Aug'"+str22,"Jul'"+str22,"Jun'"+str22,"May'"+str22,"Apr'"+str22,"Mar'"+str22,"Feb'"+str22,"Jan'"+str22};
        int mon =Integer.parseInt(month);

        // Six months ending with the current one, newest first
        for (int i = 0; i < 6; i++)
        {
            // For month 3 the indices are 10 to 15, giving Feb and Jan of str11, then Dec, Nov,
            // Oct and Sep of str22. Month 1 gives 12 to 17 and month 12 gives 1 to 6, so every
            // month stays inside the 24 entries.
            months[i] = monthList[13 - mon+i];

        }

        // Reverse into oldest-first order for the x-axis
        for (int i = 0; i <months.length ; i++)
        {
            // For example [Feb, Jan, Dec, Nov, Oct, Sep] becomes [Sep, Oct, Nov, Dec, Jan, Feb],
            // matching the x order of the entries.
            finalmonths[i] = months[months.length-i-1];

        }

        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates the axis value, and granularity 1 keeps labels on whole x
                // values 0 to 5, which index finalmonths directly.
                return finalmonths[(int) value];
            }
        };



        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(formatter);

        // hide right axis
        YAxis leftAxis = chart.getAxisRight();
        // With the left axis also disabled below, no y-axis is drawn; only the value labels on the
        // points show magnitudes.
        leftAxis.setEnabled(false);

        chart.getAxisLeft().setDrawGridLines(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.setDescription(null);
        chart.getAxisLeft().setEnabled(false);
        chart.getLegend().setEnabled(false); // Hide the legend


        LineData json = new LineData(lineData);

        // kvalue is visible exactly when FULL_FIGURE is false, and the same flag goes to the value
        // formatter, so the label and the number format switch together.
        if (!App.getBoolean(Constants.FULL_FIGURE)) {
            kvalue.setVisibility(View.VISIBLE);
        } else {
            kvalue.setVisibility(View.INVISIBLE);
        }
        json.setValueFormatter(new LargeValueFormatter(App.getBoolean(Constants.FULL_FIGURE)));

        // No panning, zooming or highlighting of points.
        chart.setTouchEnabled(false);

        chart.setData(json);

        // Redraws the chart so the data set just passed to setData appears.
        chart.invalidate();


    }

}
