/*
 * Shows the date up to which data for a chosen month is updated. The month name comes from the
 * "month_name" intent extra. addDataToMonths fills a name-to-next-month table and
 * getCorrectMonthInt looks the name up in it. setUpdatedDate turns the result into the last day of
 * that month and builds the label text. The back icon and the system back press both close the
 * screen with a fade animation.
 */
package com.valteto.merchant.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class CesInfo extends BaseActivity {

    /**
     * Keys are English month names, matched case-sensitively against monthNameCes; it stays empty
     * until addDataToMonths runs.
     */
    HashMap<String, Integer> monthsName=new HashMap<>();
    TextView updated_till_txt;
    /**
     * Set from the intent in onCreate; if the extra is absent it is null, no key matches and the
     * label stays blank.
     */
    String monthNameCes;
    /**
     * Used only to read the current year out of today's date.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ces_info);
        ImageView banck = findViewById(R.id.banck);
        updated_till_txt = findViewById(R.id.updated_till_txt);
        monthNameCes = getIntent().getStringExtra("month_name");
        // Must run before setUpdatedDate, otherwise the lookup finds nothing, returns 0 and the
        // label gets an empty string.
        addDataToMonths();
        updated_till_txt.setText(setUpdatedDate());
        banck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Overwrites monthNameCes with each key in turn, so afterwards the field holds whichever key
     * the HashMap iterated last; the lines follow HashMap order, not calendar order.
     */
    private void showMonthWiseUpdatedTill() {
        Iterator<String> monthIt=monthsName.keySet().iterator();
        String totWrk="";
        while (monthIt.hasNext()) {
            String monName = monthIt.next();
            monthNameCes = monName;

            String setThisDate = "For " + monthNameCes + " " + setUpdatedDate() + "\n\n";
            totWrk = totWrk + setThisDate;
        }
        showToast(totWrk);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fab_fade_in, R.anim.fab_fade_out);

    }

    // Each month maps to the number (1-based) of the month that follows it
    void addDataToMonths()
    {
        monthsName.put("January",2);
        monthsName.put("February",3);
        monthsName.put("March",4);
        monthsName.put("April",5);
        monthsName.put("May",6);
        monthsName.put("June",7);
        monthsName.put("July",8);
        monthsName.put("August",9);
        monthsName.put("September",10);
        monthsName.put("October",11);
        monthsName.put("November",12);
        monthsName.put("December",1);
    }

    /**
     * Returns an empty string when the month name is unknown; otherwise returns "Data updated till
     * " plus the BaseActivity.getDateThFormat rendering of a d-M-yyyy date.
     */
    String setUpdatedDate() {
        String finalValue="";
        int corrMon = getCorrectMonthInt();
        if(corrMon != 0) {

            Date date1 = new Date();
            String DardStr = dateFormat.format(date1);

            // Splitting "yyyy-MM-dd" on "-" puts the year at index 0, so the result always uses
            // the current year.
            List<String> dateSong = Arrays.asList(DardStr.split("-"));
            String year = dateSong.get(0);
            String finalYrMon = dateSong.get(0) + "-" + String.valueOf(corrMon)+ "-01";
            Log.e("Date", finalYrMon);
            Date date = new Date();
            try {
                date = dateFormat.parse(finalYrMon);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // First day of the following month minus one day gives the last day of the selected month
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("IST"));
            // Calendar months are 0-based, so corrMon - 1 is the month after the chosen one. For
            // example, March maps to 4, giving April 1 and then 31-3-year; December maps to 1,
            // giving January 1 and then 31-12 of the previous year.
            calendar.set(Integer.parseInt(year), corrMon - 1, 1);
            Log.e("Date1", String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            Log.e("Date1*", String.valueOf(calendar.get(Calendar.MONTH)));
            Log.e("Date1**", String.valueOf(calendar.get(Calendar.YEAR)));
            if(corrMon==1)
                calendar.add(Calendar.DATE, -1);
            else
                calendar.add(Calendar.DATE, -1);
            Log.e("Date2", String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            Log.e("Date2*", String.valueOf(calendar.get(Calendar.MONTH)));
            Log.e("Date2**", String.valueOf(calendar.get(Calendar.YEAR)));
            // Day and month are not zero-padded, and one is added back to MONTH because Calendar
            // counts months from 0.
            String tillMon=String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))+"-"+String.valueOf(calendar.get(Calendar.MONTH)+1)+"-"+String.valueOf(calendar.get(Calendar.YEAR));
            finalValue="Data updated till "+ BaseActivity.getDateThFormat(tillMon);
        }
        return finalValue;
    }

    /**
     * Scans every key for an exact match with monthNameCes and returns its mapped value. A null or
     * unmatched name leaves the result at 0, which setUpdatedDate treats as "no date".
     */
    int getCorrectMonthInt() {
        int a = 0;
        int corrMon=0;
        for (String name :monthsName.keySet()) {

             a = monthsName.get(name);
            Log.e(name, String.valueOf(a));
            if (name.equals(monthNameCes))
            {
                corrMon=a;
                break;

            }
        }

        return corrMon;
    }
}
