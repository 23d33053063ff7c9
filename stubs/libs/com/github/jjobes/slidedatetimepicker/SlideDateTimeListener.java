package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

/**
 * Stand-in for jjobes' SlideDateTimeListener (slidedatetimepicker is not served by any registry):
 * told the date and time the user set, or that the picker was cancelled.
 */
public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date date);

    public void onDateTimeCancel() {
        // Callers that don't care about a cancel need not override this.
    }
}
