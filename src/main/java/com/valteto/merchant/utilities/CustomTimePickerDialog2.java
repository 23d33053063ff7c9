/*
 * Time picker dialog in the holo light theme whose minute spinner steps by TIME_PICKER_INTERVAL
 * minutes. The constructor gives the parent a null listener and keeps its own, so only the onClick
 * override reports a time, turning the spinner index back into minutes. onAttachedToWindow finds
 * the platform time picker and its minute spinner by their system ids and relabels the minutes.
 * updateTime and onClick read mTimePicker, so they depend on that lookup having run first.
 */
package com.valteto.merchant.utilities;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.List;

public class CustomTimePickerDialog2 extends TimePickerDialog {
    private static final int TIME_PICKER_INTERVAL = 1;
    private TimePicker mTimePicker;
    private final OnTimeSetListener mTimeSetListener;

    public CustomTimePickerDialog2(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        // The minute becomes a spinner index by division by the interval; with an interval of 1
        // the index equals the minute, so 37 stays 37.
        super(context, THEME_HOLO_LIGHT, null, hourOfDay, minute / TIME_PICKER_INTERVAL, is24HourView);
        mTimeSetListener = listener;
    }

    @Override
    public void updateTime(int hourOfDay, int minuteOfHour) {
        mTimePicker.setCurrentHour(hourOfDay);
        mTimePicker.setCurrentMinute(minuteOfHour / TIME_PICKER_INTERVAL);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_NEGATIVE) {
            cancel();
        } else if (which == BUTTON_POSITIVE) {
            if (mTimeSetListener != null) {
                mTimeSetListener.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(),
                        mTimePicker.getCurrentMinute() * TIME_PICKER_INTERVAL);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            mTimePicker = findViewById(Resources.getSystem().getIdentifier("timePicker", "id", "android"));

            NumberPicker mMinuteSpinner = mTimePicker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
            mMinuteSpinner.setMinValue(0);
            // With an interval of k, the spinner has 60/k slots labelled 00, k, 2k and so on; for
            // k = 1 that gives sixty slots labelled 00 to 59.
            mMinuteSpinner.setMaxValue((60 / TIME_PICKER_INTERVAL) - 1);
            List<String> displayedValues = new ArrayList<>();
            for (int i = 0; i < 60; i += TIME_PICKER_INTERVAL) {
                displayedValues.add(String.format("%02d", i));
            }
            mMinuteSpinner.setDisplayedValues(displayedValues.toArray(new String[displayedValues.size()]));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
