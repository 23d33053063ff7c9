/*
 * Shows a dialog where the user picks a date range from radio entries such as Today, Yesterday,
 * Week or Custom. The chosen CityList entry goes back through CustomDaysRangeListener with
 * startDate and endDate filled in. The caller's list is shared, so selection flags and saved
 * ranges are written into its entries and last between popups. Preset ranges are computed from
 * today as yyyy-MM-dd. Custom shows two date fields whose picks flow through startListener and
 * endListener. Both pickers stop at today.
 */
package com.valteto.merchant.Popups.CustomDateRangePopup;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.activities.EditProfileNew;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.utilities.App;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class CustomDayRangePopup {
    private BaseActivity context;
    private CustomDaysRangeListener customDaysDataListener;
    List<CityList> lists;
    TextView formTItel;
    MyAdpater myAdpater;
    LinearLayout datelay;
    TextView emailTitle, start_date, end_date, selectDate;
    /**
     * Pattern for the today-relative strings; the pickers parse every stored date with the same
     * yyyy-MM-dd pattern.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private int day=0;
    /**
     * Range strings in yyyy-MM-dd. startDate and endDate outlive one showPopup call, so a reopened
     * popup first shows the last values. endDate2 is cleared on each start click and set only when
     * the start picker returns.
     */
    String toDaysString="",yesterDate="", sevenDaysEgo="", startDate="", endDate="", endDate2="";
    int selctedPos=0;

    /**
     * Keeps the list by reference; the popup changes the selected flags and the startDate/endDate
     * of its entries in place, so the caller sees those changes.
     */
    public CustomDayRangePopup(BaseActivity context, List<CityList> lists, CustomDaysRangeListener customDaysDataListener) {
        this.context = context;
        this.customDaysDataListener = customDaysDataListener;
        this.lists = lists;
    }

    public void showPopup() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.popup_days_range);

        EditText customDaysEdit = dialog.findViewById(R.id.custom_days_edt);
        TextView applyButton = dialog.findViewById(R.id.custom_days_apply);
        TextView cancelButton = dialog.findViewById(R.id.custom_days_cancel);
        datelay = dialog.findViewById(R.id.custom_days_lay);

        myAdpater = new MyAdpater(context, lists);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(myAdpater);


        Date date = new Date(System.currentTimeMillis());
        Date d = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(d);
        calendar.add(Calendar.DAY_OF_MONTH, -90);
        Date calendarTime = calendar.getTime();
        // Yesterday is now minus 86,400,000 ms (1000*60*60*24, well inside int range).
        Date yesterday = new Date(System.currentTimeMillis() - (1000 * 60 * 60 * 24));

        toDaysString = dateFormat.format(date);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Goes back seven days by calendar: on the 10th of a month sevenDaysEgo becomes the 3rd,
        // and Week runs from that day through today.
        cal.add(Calendar.DAY_OF_YEAR, -7);
        Date sevenDaysEgoDate = cal.getTime();

        toDaysString = dateFormat.format(date);
        yesterDate = dateFormat.format(yesterday);
        sevenDaysEgo = dateFormat.format(sevenDaysEgoDate);

        start_date = dialog.findViewById(R.id.start_date);
        end_date = dialog.findViewById(R.id.end_date);

        // Shows values left over from the previous popup before the selected entry overrides the
        // fields below, so the shown text and the field can differ until a picker is used.
        if(!startDate.equals("")){
            start_date.setText(App.getDataTHformat(startDate));
        }
        if(!endDate.equals("")){

            end_date.setText(App.getDataTHformat(endDate));
        }
        // Takes the first entry with selected true; the list is expected to contain one, since its
        // name is read straight away.
        CityList selected = getSelected();

        // Names match case-insensitively. Presets take ranges from today; any other name, Custom
        // included, reloads the range that apply last saved on that entry.
        if (selected.name.equalsIgnoreCase("Today")) {
            endDate = startDate = toDaysString;
        }else if (selected.name.equalsIgnoreCase("Yesterday")) {
            endDate = startDate = yesterDate;
        }else if (selected.name.equalsIgnoreCase("Week")) {
            startDate = sevenDaysEgo;
            endDate = toDaysString;
        } else {
            startDate = selected.startDate;
            endDate = selected.endDate;
        }


        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks when both dates are empty, or when Custom has a start date with no end.
                if((startDate.equals("") && endDate.equals("")) || (endDate.equals("") && getSelected().name.equalsIgnoreCase("Custom"))){
                    context.showToast("Please select date and end date");
                }else {
                    // The selection is read again because a radio tap after opening may have
                    // changed it; the seeding above reflects only the entry selected when the
                    // popup opened.
                    CityList selected = getSelected();

                    // Presets are recomputed from today, so picker values left in startDate and
                    // endDate are ignored for them.
                    if (selected.name.equalsIgnoreCase("Today")) {
                        startDate = toDaysString;
                        endDate = toDaysString;
                        selected.startDate = toDaysString;
                        selected.endDate = toDaysString;
                    }else if (selected.name.equalsIgnoreCase("Yesterday")) {
                        startDate = yesterDate;
                        endDate = yesterDate;
                        selected.startDate = yesterDate;
                        selected.endDate = yesterDate;
                    }else if (selected.name.equalsIgnoreCase("Week")) {
                        startDate = sevenDaysEgo;
                        endDate = toDaysString;
                        selected.startDate = sevenDaysEgo;
                        selected.endDate = toDaysString;
                    } else {
                        // Custom, and any other name, stores the picked fields on the entry so the
                        // next showPopup can reload them.
                        selected.startDate =startDate;
                        selected.endDate = endDate;
                    }
                    // The listener receives the shared list entry itself, and the dialog closes
                    // only after an apply that passes the check.
                    customDaysDataListener.onDaysSelected(selected);
                    dialog.dismiss();
                }
            }
        });


        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing a new start clears the end, so an end earlier than the new start cannot
                // remain. endDate2 is cleared too, so the end picker falls back to startDate
                // unless the start picker returns.
                end_date.setText("");
                endDate= "";
                endDate2= "";
                showDatePicker(startListener, startDate, endDate);
            }
        });


        end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the visible start text rather than startDate, so a start shown from a
                // previous popup is enough to open the end picker.
                if (start_date.getText().length() == 0) {
                    context.showToast("Select start date first");
                } else {
                   // endDate2 is the start date set by startListener; without it the kept startDate
                   // becomes the minimum date.
                   showEndDatePicker(endListener, endDate2.equals("") ? startDate : endDate2, endDate);
                }
            }
        });


        // Cancel notifies nobody, but picker results already written to startDate and endDate stay
        // in the fields and appear as text the next time the popup opens.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Scans in list order and returns the first selected entry, or null when none is selected.
     */
    private CityList getSelected() {
        for (CityList listdata : lists) {
            if (listdata.selected) {
                return listdata;
            }
        }
        return null;
    }

    private String getSelectedDate() {
        for (CityList listdata : lists) {
            if (listdata.selected) {
                return listdata.name;
            }
        }
        return null;
    }


    /**
     * The start and end arguments are ignored. The picker opens on the field startDate, which must
     * parse as yyyy-MM-dd, and dates after today are blocked. An empty startDate opens on today;
     * any other parse failure is swallowed, so no picker appears.
     */
    public void showDatePicker(SlideDateTimeListener startListener, String start, String end
    ) {
        try {
            Calendar mcurrentDate = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            SlideDateTimePicker slideDateTimePicker = new SlideDateTimePicker.Builder(context.getSupportFragmentManager())
                    .setListener(startListener)
                    .setMaxDate(formatter.parse(toDaysString))
                    .setInitialDate(formatter.parse(startDate.equals("") ? toDaysString : startDate))
                    .setIndicatorColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .build();

            mcurrentDate.add(Calendar.YEAR, -99);

            slideDateTimePicker.show();


        } catch (Exception ex) {
        }
    }




    /**
     * Stores the pick formatted by EditProfileNew.sdfSend and shows it through
     * App.getDataTHformat. The end picker later parses endDate as yyyy-MM-dd, so the two formats
     * must agree for that picker to open.
     */
    private SlideDateTimeListener endListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            end_date.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
            endDate=EditProfileNew.sdfSend.format(date);

        }
    };


    /**
     * Sets startDate and endDate2 to the same picked value; endDate2 then tells the end click that
     * this popup's start picker returned, and it becomes the end picker's minimum.
     */
    private SlideDateTimeListener startListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            start_date.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
            endDate2= EditProfileNew.sdfSend.format(date);
            startDate=EditProfileNew.sdfSend.format(date);

        }

        // Optional cancel listener
        @Override
        public void onDateTimeCancel() {
        }
    };



    /**
     * The end argument is not read; the initial date is endDate when set, otherwise today. start
     * becomes the minimum and is parsed as yyyy-MM-dd. Only ParseException is caught, so a bad
     * string shows no picker, while other exceptions propagate.
     */
    public void showEndDatePicker(SlideDateTimeListener listener, String start, String end) {
        try {

            Calendar mcurrentDate = Calendar.getInstance();
            String d = toDaysString;
            if (!endDate.equals(""))
                d = endDate;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            SlideDateTimePicker slideDateTimePicker = new SlideDateTimePicker.Builder(
                    context.getSupportFragmentManager())
                    .setListener(listener)
                    .setMaxDate(formatter.parse(toDaysString))
                    .setMinDate(formatter.parse(start))
                    .setInitialDate(formatter.parse(d))
                    .setIndicatorColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .build();

            mcurrentDate.add(Calendar.YEAR, -99);

            slideDateTimePicker.show();

        } catch (ParseException e) {
        }
    }

    /**
     * Radio list over the shared entries that also shows or hides datelay, the Custom date fields,
     * as rows are bound and tapped.
     */
    private class MyAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context context;
        List<CityList> list = new ArrayList<>();

        /**
         * Stores the given list by reference in place of the empty initial list, so flag changes
         * land in the caller's entries.
         */
        public MyAdpater(Context context, List<CityList> lis) {
            this.list = lis;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.item_radio_group, viewGroup, false);
            return new ViewHolderItemNew(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holderw, final int position) {
            ViewHolderItemNew holder = (ViewHolderItemNew) holderw;
            holder.name.setText(list.get(position).name);
            // The checked state follows the selected flag on every bind, so rebinding after a tap
            // unchecks the rows that lost selection.
            holder.name.setChecked(list.get(position).selected);

            if(list.get(position).name.equalsIgnoreCase("Custom") && list.get(position).selected){
            datelay.setVisibility(View.VISIBLE);
            }else{
                datelay.setVisibility(View.GONE);
            }

            holder.name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Only a check acts. The rows are separate RadioButtons with no shared group,
                    // so only one stays chosen because every flag is cleared, this row's flag is
                    // set, and all rows are rebound with the position captured at bind.
                    if (b) {
                        if (list.get(position).name.equalsIgnoreCase("Custom")) {
                            datelay.setVisibility(View.VISIBLE);
                        }else {
                            datelay.setVisibility(View.GONE);
                        }
                        Log.d("VUUT",list.get(position).name);
                        Log.d("VUUT",""+list.get(position).name.equalsIgnoreCase("Custom"));

                        for (CityList s : list) {
                            s.selected = false;
                        }
                        list.get(position).selected = true;
                        myAdpater.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            RadioButton name;

            public ViewHolderItemNew(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.radioButtonCheckItem);
            }
        }

    }

}
