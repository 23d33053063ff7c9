/*
 * Callback that receives the day count a user confirms in the custom-days dialog.
 */
package com.valteto.merchant.Popups.CustomDays;

public interface CustomDaysDataListener {
    void onDaysSelected(int dayCount);
}
