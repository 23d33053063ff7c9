/*
 * Builder writes its settings directly into one picker, and show() hands that picker to a new
 * PickerFragment. The fragment builds the date dialog from the initial date (or the current time)
 * and the min and max limits. onDateSet then opens the time dialog, and onTimeSet zeroes the
 * seconds, clamps the result to the limits and reports it. The chosen Calendar belongs to the
 * fragment, so the day set first carries over into the time step. A fragment re-created without
 * its picker dismisses itself.
 */
package com.github.jjobes.slidedatetimepicker;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for jjobes' SlideDateTimePicker (slidedatetimepicker is not served by any registry):
 * show() opens Android's DatePickerDialog, then a TimePickerDialog, and hands the chosen Date
 * (kept within the min and max dates) to the listener; cancelling either calls onDateTimeCancel.
 */
public class SlideDateTimePicker {

    private final FragmentManager fragmentManager;
    private SlideDateTimeListener listener;
    private Date initialDate;
    private Date minDate;
    private Date maxDate;
    private int indicatorColor;

    SlideDateTimePicker(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setInitialDate(Date initialDate) {
        this.initialDate = initialDate;
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
    }

    public void show() {
        PickerFragment fragment = new PickerFragment();
        fragment.picker = this;
        fragment.show(fragmentManager, "SlideDateTimePicker");
    }

    /** The indicator colour tints the dialog's buttons once it shows. */
    private void tint(final AlertDialog dialog) {
        if (indicatorColor == 0) return;
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(indicatorColor);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(indicatorColor);
            }
        });
    }

    private Date clamp(Date date) {
        if (minDate != null && date.before(minDate)) return minDate;
        if (maxDate != null && date.after(maxDate)) return maxDate;
        return date;
    }

    /** Hosts the date dialog, so the FragmentManager's activity gives the dialogs their context. */
    public static class PickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

        SlideDateTimePicker picker;
        private final Calendar chosen = Calendar.getInstance();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (picker == null) {
                // Re-created by the system without its picker: there is no one to report to.
                setShowsDialog(false);
                dismissAllowingStateLoss();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            chosen.setTime(picker.initialDate != null ? picker.initialDate : new Date());
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this,
                    chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
            if (picker.minDate != null) dialog.getDatePicker().setMinDate(picker.minDate.getTime());
            if (picker.maxDate != null) dialog.getDatePicker().setMaxDate(picker.maxDate.getTime());
            picker.tint(dialog);
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            chosen.set(year, month, dayOfMonth);
            TimePickerDialog timeDialog = new TimePickerDialog(getActivity(), this,
                    chosen.get(Calendar.HOUR_OF_DAY), chosen.get(Calendar.MINUTE),
                    DateFormat.is24HourFormat(getActivity()));
            final SlideDateTimeListener listener = picker.listener;
            timeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    listener.onDateTimeCancel();
                }
            });
            picker.tint(timeDialog);
            timeDialog.show();
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            chosen.set(Calendar.HOUR_OF_DAY, hourOfDay);
            chosen.set(Calendar.MINUTE, minute);
            chosen.set(Calendar.SECOND, 0);
            chosen.set(Calendar.MILLISECOND, 0);
            picker.listener.onDateTimeSet(picker.clamp(chosen.getTime()));
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            if (picker != null) picker.listener.onDateTimeCancel();
        }
    }

    /** Collects the picker's settings; build() makes the picker, whose show() opens it. */
    public static class Builder {

        private final SlideDateTimePicker picker;

        public Builder(FragmentManager fragmentManager) {
            picker = new SlideDateTimePicker(fragmentManager);
        }

        public Builder setListener(SlideDateTimeListener listener) {
            picker.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            picker.initialDate = initialDate;
            return this;
        }

        public Builder setMinDate(Date minDate) {
            picker.minDate = minDate;
            return this;
        }

        public Builder setMaxDate(Date maxDate) {
            picker.maxDate = maxDate;
            return this;
        }

        public Builder setIndicatorColor(int indicatorColor) {
            picker.indicatorColor = indicatorColor;
            return this;
        }

        public SlideDateTimePicker build() {
            return picker;
        }
    }
}
