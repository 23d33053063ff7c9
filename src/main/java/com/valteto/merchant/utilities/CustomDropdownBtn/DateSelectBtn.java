/*
 * A custom LinearLayout that works as a date-range button. A tap opens a popup list of three
 * presets. Each one finishes by updating the label and calling DateSelectionDone.result with
 * yyyy-MM-dd start and end strings. Yesterday's date is worked out once in init and serves as the
 * default range and the latest date anyone can pick. The Custom Days dialog ends the range at
 * yesterday and starts it N days back through _daysBefore. The Custom Date Range dialog opens
 * SlideDateTimePicker through the activity's fragment manager and keeps startDate and endDate
 * between openings until setToDefaultDate resets them.
 */
package com.valteto.merchant.utilities.CustomDropdownBtn;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.activities.EditProfileNew;
import com.valteto.merchant.activities.Insight.Models.ComboEnum;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupListInactive;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * All three constructors store the context and go through init, so the layout, option list and
 * default dates exist however the view is created.
 */
public class DateSelectBtn extends LinearLayout {

    /**
     * The visible label; each selection path writes its summary text here.
     */
    private TextView titleSpace;
    /**
     * When non-null, it takes over every tap and the date popup never opens.
     */
    private View.OnClickListener listener;
    private ImageView dropImage;
    /**
     * Starts as the inflated label's colour and is replaced only by the text_color attribute;
     * setText and setHint reapply it.
     */
    private int textColor;
    private int hintColor;
    private int imageTintColor;

    Context context;

    public DateSelectBtn(Context context) {
        super(context);
        this.context=context;
        init(context, null);
    }

   public DateSelectBtn(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(context, attrs);
    }

    public DateSelectBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
       this.context=context;
        init(context, attrs);
    }

    /**
     * Needed before the user opens the date range pickers, because showDatePicker builds the
     * picker from this activity's support fragment manager.
     */
    public void giveMeActivity(BaseActivity activity){
        this.activity= activity;
    }

    /**
     * Each successful selection calls this callback directly, so it has to be set before the user
     * can pick anything.
     */
    public void setResultListener(DateSelectionDone dateSelectionDone){
        this.dateSelectionDone = dateSelectionDone;
    }

    /**
     * CityList is reused here as a generic row with name, id and selected; the popup is later told
     * to read the fields named "name" and "selected".
     */
    List<CityList> listOfDateSelection = new ArrayList<>();
    /**
     * The day count last applied in the Custom Days dialog, used to prefill it; 0 means no count
     * is kept.
     */
    int day=0;
    BaseActivity activity;
    DateSelectionDone dateSelectionDone;
    /**
     * Shared formatter that getDayseDiff also uses for parsing.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Inflates the layout, builds the option rows, computes the default dates, wires the tap
     * handler and then applies any XML attributes.
     */
    public void init(Context context, AttributeSet attrs){
        //Add the layout to your complex view
        inflate(context, R.layout.custom_dropdown_btn, this);


        // Yesterday starts as the selected row, and ids 1 to 3 are what resultList2 branches on.
        CityList cityList = new CityList();
        cityList.name = "Yesterday";
        cityList.id = 1;
        cityList.selected = true;
        CityList cityList1 = new CityList();
        cityList1.name = "Custom Days";
        cityList1.id = 2;
        CityList cityList2 = new CityList();
        cityList2.name = "Custom Date Range";
        cityList2.id = 3;
        listOfDateSelection.add(cityList);
        listOfDateSelection.add(cityList1);
        listOfDateSelection.add(cityList2);

        Date todayDate = new Date(System.currentTimeMillis());
        // Yesterday is the current instant minus 86,400,000 ms, formatted in the device time zone;
        // it is computed once, so it stays fixed for the life of the view.
        Date yesterDayDate = new Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        today = dateFormat.format(todayDate);
        yesterDayStr = dateFormat.format(yesterDayDate);
        endDate2 = "1990-01-01";
        // A default range of yesterday to yesterday gives the range dialog prefilled labels and
        // gives showDatePicker strings it can parse.
        startDate = yesterDayStr;
        endDate = yesterDayStr;

        titleSpace= findViewById(R.id.title_space);
        dropImage= findViewById(R.id.drop_image);
        // These are captured before the attributes are read, so a missing text_color or hint_color
        // leaves the layout's own colours in place.
        textColor = titleSpace.getCurrentTextColor();
        hintColor = titleSpace.getCurrentHintTextColor();

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A listener given through setClickListener takes the tap instead of the date popup.
                if (listener != null) {
                    listener.onClick(v);
                    return;
                }

                // A new popup is built on every tap over the same listOfDateSelection, so the
                // selected flags from the previous choice carry over.
                PopupListInactive<CityList> popupListInactive = new PopupListInactive<>(context);
                popupListInactive.listener = new PopupListInactive.PopupListDone2<CityList>() {
                    @Override
                    public void resultList2(List<CityList> list) {

                        // The branch is picked by the id of the first row whose selected flag is
                        // set.
                        if (getSelected(list).id == 1) {
                            day =0;
                            titleSpace.setText(getSelected(list).name);

                            dateSelectionDone.result(yesterDayStr, yesterDayStr);

                        }
                        else if (getSelected(list).id == 2) {
                            // Custom Days leaves the label alone and reports nothing until its
                            // Apply button succeeds.
                            showPopup();
                        }
                        else if (getSelected(list).id == 3) {
                            // Clearing day means the next Custom Days dialog opens empty.
                            day =0;
                            showCustomDate();
                        }
                        else if (getSelected(list).id == 4) {
                            day =0;
                            titleSpace.setText(getSelected(list).name);

                            dateSelectionDone.result("2010-01-01",yesterDayStr);


                        }
                    }
                };
                popupListInactive.isChecked = "selected";
                popupListInactive.itemTitle = "name";
                popupListInactive.showMyPopup2(listOfDateSelection, false, "Select Date");

            }
        });


        // Read attributes.
        if (attrs != null) {
            // Attributes come from the CustomDropBtn styleable, and each one is applied only when
            // hasValue reports it was set.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomDropBtn);
            try {

                if(a.hasValue(R.styleable.CustomDropBtn_text_color)) {
                    textColor = a.getColor(R.styleable.CustomDropBtn_text_color, getResources().getColor(R.color.black));
                }
                if(a.hasValue(R.styleable.CustomDropBtn_hint_color)) {
                    hintColor = a.getColor(R.styleable.CustomDropBtn_hint_color, getResources().getColor(R.color.gray));
                }
                if(a.hasValue(R.styleable.CustomDropBtn_image_tint)) {
                    // The tint mode call needs API 21, while setColorFilter tints the arrow on
                    // every version.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        dropImage.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
                    }

                    imageTintColor = a.getColor(R.styleable.CustomDropBtn_image_tint, getResources().getColor(R.color.black));
                    dropImage.setColorFilter(a.getColor(R.styleable.CustomDropBtn_image_tint, getResources().getColor(R.color.black)));
                }

                if(a.hasValue(R.styleable.CustomDropBtn_mText)){
                    titleSpace.setText(a.getString(R.styleable.CustomDropBtn_mText));

                    if(a.hasValue(R.styleable.CustomDropBtn_text_color)){
                        titleSpace.setTextColor(a.getColor(R.styleable.CustomDropBtn_text_color, getResources().getColor(R.color.black)));

                    }
                    // When mText is an empty string and a hint is given, the hint string is set as
                    // the label's text, not as its hint.
                    if(a.getString(R.styleable.CustomDropBtn_mText).length() == 0 && a.hasValue(R.styleable.CustomDropBtn_hint)){
                        titleSpace.setText(a.getString(R.styleable.CustomDropBtn_hint));
                        if(a.hasValue(R.styleable.CustomDropBtn_hint_color)){
                            titleSpace.setHintTextColor(a.getColor(R.styleable.CustomDropBtn_hint_color, getResources().getColor(R.color.gray)));

                        }
                    }
                }
                else if(a.hasValue(R.styleable.CustomDropBtn_hint)) {
                    titleSpace.setHint(a.getString(R.styleable.CustomDropBtn_hint));
                    if(a.hasValue(R.styleable.CustomDropBtn_hint_color)){
                        titleSpace.setHintTextColor(a.getColor(R.styleable.CustomDropBtn_hint_color, getResources().getColor(R.color.gray)));

                    }
                }

            } finally {
                // Recycling in finally returns the TypedArray even if reading an attribute throws.
                a.recycle();
            }
        }

    }

    public void setText(String text){
        titleSpace.setText(text);
        // textColor and hintColor keep the layout's colours unless the matching attributes were
        // set in XML.
        titleSpace.setTextColor(textColor);
        titleSpace.setHintTextColor(hintColor);
    }


    /**
     * The text is cleared first because a TextView only shows its hint while its text is empty.
     */
    public void setHint(String hint){
        titleSpace.setText("");
        titleSpace.setHint(hint);
        titleSpace.setTextColor(textColor);
        titleSpace.setHintTextColor(hintColor);
    }

    public String getTxt(){
        return titleSpace.getText().toString();
    }

    public void setClickListener(OnClickListener listener){
        this.listener = listener;
    }

    /**
     * Returns the first row with selected set; if the list is empty or has no selected row, a
     * fresh CityList is returned.
     */
    private CityList getSelected(List<CityList> list) {
        for (CityList cityList : list) {
            if (cityList.selected) {
                return cityList;
            }
        }
        return new CityList();
    }


    /**
     * Subtracts calendar days from today; for del = 7 with today as day T it gives T-7, and with
     * the end at yesterday (T-1) the range covers 7 days.
     */
    public String _daysBefore(int del) {

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -del);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(calendar.getTime());
    }


    String yesterDayStr;
    String today;

    /**
     * Builds a new dialog on each call, so only day carries the previous entry across openings.
     */
    public void showPopup() {

        final Dialog dialog1;
        dialog1 = new Dialog(context);
        dialog1.setContentView(R.layout.popup_custom_days);
        final EditText countParam = dialog1.findViewById(R.id.custom_days_edt);

        TextView apply = dialog1.findViewById(R.id.custom_days_apply);
        TextView cancele = dialog1.findViewById(R.id.custom_days_cancel);

        // A count from an earlier Apply is shown again; 0 leaves the field empty.
        if (day  > 0) {
            countParam.setText(String.valueOf(day));
        }


        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = countParam.getText().toString().trim();
                // Any text that fails App.isNumber, not only empty text, ends in the "should not
                // be blank" toast, and the dialog stays open.
                if (App.isNumber(text)) {
                    // Zero or a negative count is rejected before day is changed, so the previous
                    // count survives.
                    if (Integer.parseInt(text) <=0) {
                        Toast.makeText(context, "No. of days should be greater than 0", Toast.LENGTH_SHORT).show();

                        return;
                    }

                    day  = Integer.parseInt(text);

                    titleSpace.setText("Last "+text+" Days");
                    // For text "30" the result is 30 days before today through yesterday, which is
                    // 30 days inclusive.
                    dateSelectionDone.result(_daysBefore(Integer.parseInt(text)),yesterDayStr);
                    dialog1.dismiss();

                } else {
                    Toast.makeText(context, "No. of days should not be blank", Toast.LENGTH_SHORT).show();

                }
            }
        });
        cancele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }


    String startDate;
    String endDate;
    private TextView start_date;
    private TextView end_date;
    String endDate2;

    /**
     * The fields start_date and end_date are reassigned on each call, so the picker listeners
     * always write into the most recently opened dialog.
     */
    private void showCustomDate() {
        final Dialog myDialog;
        // custom dialog
        myDialog = new Dialog(context);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        myDialog.setContentView(R.layout.popup_date_custom_insite);
        // With cancelable off, only the Cancel and Send buttons close this dialog.
        myDialog.setCancelable(false);
        TextView send = myDialog.findViewById(R.id.send);
        TextView cancel = myDialog.findViewById(R.id.cancel);

        start_date = myDialog.findViewById(R.id.start_date);
        end_date = myDialog.findViewById(R.id.end_date);

        // startDate and endDate are set in init, so they are never null here; an empty string
        // leaves the label blank.
        if (!startDate.equals("")) {
            start_date.setText(App.getDataTHformat(startDate));


        }
        if (!endDate.equals("")) {
            end_date.setText(App.getDataTHformat(endDate));
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Choosing a new start clears the end label, so Send is refused until an end is
                // picked again, although the endDate string keeps its old value.
                end_date.setText("");
                showDatePicker(startDateListener, ComboEnum.START_DATE, v);

            }
        });
        end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end picker needs a start, since showDatePicker uses startDate as the end
                // picker's minimum date.
                if (start_date.getText().length() == 0) {
                    Toast.makeText(context, "Please enter start date", Toast.LENGTH_SHORT).show();

                    return;
                }


                showDatePicker(endDateListener, ComboEnum.END_DATE, v);

            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Both labels are checked so a single toast can name whichever dates are still
                // missing.
                if (start_date.getText().toString().equals("") & end_date.getText().toString().equals("")) {
                    Toast.makeText(context, "Please enter start and end date", Toast.LENGTH_SHORT).show();

                } else if (start_date.getText().toString().equals("")) {
                    Toast.makeText(context, "Please enter start date", Toast.LENGTH_SHORT).show();

                } else


                if (end_date.getText().toString().equals("")) {
                    Toast.makeText(context, "Please enter end date", Toast.LENGTH_SHORT).show();

                } else {
                    // The label shows the display form from App.getDataTHformat, while the
                    // callback receives the stored strings.
                    titleSpace.setText(start_date.getText().toString()+"-"+end_date.getText().toString());

                    dateSelectionDone.result(startDate,endDate);
                    myDialog.dismiss();
                }

            }
        });
        myDialog.show();
    }


    /**
     * The stored string is later parsed with yyyy-MM-dd by showDatePicker and getDayseDiff, so
     * sdfSend's output must follow that pattern.
     */
    private SlideDateTimeListener startDateListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            start_date.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
            startDate = EditProfileNew.sdfSend.format(date);
        }

        // Optional cancel listener
        @Override
        public void onDateTimeCancel() {
        }

    };

    /**
     * A rejected end date leaves both the end label and endDate unchanged.
     */
    private SlideDateTimeListener endDateListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {



            // getDayseDiff returns true when the span is over 1098 whole days or a date fails to
            // parse, and either case shows the toast.
            if (getDayseDiff(startDate,EditProfileNew.sdfSend.format(date))){
                Toast.makeText(context, "The max date range selected can be "+String.valueOf(3)+" years", Toast.LENGTH_SHORT).show();
            }
            else {
                end_date.setText(App.getDataTHformat(EditProfileNew.sdfSend.format(date)));
                endDate = EditProfileNew.sdfSend.format(date);
            }


        }

    };

    /**
     * type is compared with equals, so the ComboEnum constants passed in are Strings; a
     * ParseException on any stored date is swallowed and no picker appears.
     */
    private void showDatePicker(SlideDateTimeListener listener, String type, View id) {
        try {

            Calendar c1 = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//for min and max dates


            // The maximum date is yesterday for both pickers, matching the end date used by the
            // other presets.
            SlideDateTimePicker slideDateTimePicker1 = new SlideDateTimePicker.Builder(activity.getSupportFragmentManager())
                    .setListener(listener)
                    .setMaxDate(dateFormat.parse(yesterDayStr))
                    .setIndicatorColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .build();

            c1.add(Calendar.YEAR, -99);

            // The end picker is held to dates on or after startDate and opens on endDate, while
            // the start picker opens on startDate.
            if (type.equals(ComboEnum.END_DATE)) {

                slideDateTimePicker1.setMinDate(dateFormat.parse(startDate));
                Date cc = dateFormat.parse(endDate);
                slideDateTimePicker1.setInitialDate(cc);
            } else
                slideDateTimePicker1.setInitialDate(dateFormat.parse(startDate));

            slideDateTimePicker1.show();
        } catch (ParseException e) {

        }
    }

    // Returns true when the range exceeds the allowed maximum or the dates cannot be parsed
    public boolean getDayseDiff(String fromDate,String toDate){
        boolean isGreater= true;
        // This is the shared field instance, so parsing here depends on its yyyy-MM-dd pattern.
        SimpleDateFormat formater = dateFormat;
        Date date;
        try	{
            date = formater.parse(fromDate);
            java.util.Calendar fromDateCal = Calendar.getInstance();
            fromDateCal.setTimeInMillis(date.getTime());

            date = formater.parse(toDate);

            java.util.Calendar toDateCal = Calendar.getInstance();
            toDateCal.setTimeInMillis(date.getTime());

            // The millisecond gap is cut to whole days by integer division; a gap of 1098 days
            // returns false and 1099 returns true, and a negative gap also returns false.
            int diff = (int) ((toDateCal.getTimeInMillis() -fromDateCal.getTimeInMillis())/1000/60/60/24);
            if(diff<=1098){
                isGreater =false;
            }else{
                isGreater=true;

            }
        }catch(Exception e){

        }
        return isGreater;
    }

    /**
     * Resets the selected flags and the stored range to yesterday, but leaves the label text and
     * the callback untouched.
     */
    public void setToDefaultDate(){

        listOfDateSelection.get(0).selected=true;
        listOfDateSelection.get(1).selected=false;
        listOfDateSelection.get(2).selected=false;
        startDate=yesterDayStr;
        endDate=yesterDayStr;
        day=0;
    }

    /**
     * Receives the start and end of the chosen range as yyyy-MM-dd strings, earlier date first.
     */
    public interface DateSelectionDone{
        public void result(String start,String end);
    }
}
