/*
 * Callback that receives the chosen range entry with its startDate and endDate already filled in.
 */
package com.valteto.merchant.Popups.CustomDateRangePopup;

import com.valteto.merchant.models.CityList;

public interface CustomDaysRangeListener {
    void onDaysSelected(CityList list);
}
