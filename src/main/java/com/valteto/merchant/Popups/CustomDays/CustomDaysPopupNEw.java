/*
 * Lets the user enter a number of days in a dialog, prefilled from the model, and passes an
 * accepted count to a listener. showPopup inflates popup_custom_days into a new dialog, fills the
 * field from getDaysCount, and wires Apply and Cancel. Apply enforces the optional bound, then
 * requires a number above 0, and only then calls onDaysSelected and closes. Messages are plain
 * Toasts, so the three-argument constructor works with any Context, while the bounded one still
 * takes a BaseActivity.
 */
package com.valteto.merchant.Popups.CustomDays;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.activities.Insight.Models.ComboEnum;
import com.valteto.merchant.activities.Insight.Models.MultiParamModel;
import com.valteto.merchant.utilities.App;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomDaysPopupNEw {
  private CustomDaysDataListener customDaysDataListener;
  /**
   * Used for the dialog and the validation Toasts.
   */
  private Context context;
  private MultiParamModel dataModel;
  /**
   * Stays 0 unless the bounded constructor sets it.
   */
  private int day = 0;

  public CustomDaysPopupNEw(Context context, MultiParamModel dataModel,
      CustomDaysDataListener customDaysDataListener) {
    this.context = context;
    this.customDaysDataListener = customDaysDataListener;
    this.dataModel = dataModel;
  }

  public CustomDaysPopupNEw(BaseActivity context, MultiParamModel dataModel, int day,
      CustomDaysDataListener customDaysDataListener) {
    this.context = context;
    this.customDaysDataListener = customDaysDataListener;
    this.dataModel = dataModel;
    this.day = day;
  }

  public void showPopup() {

    final Dialog dialog = new Dialog(context);
    dialog.setContentView(R.layout.popup_custom_days);

    final EditText countParam = dialog.findViewById(R.id.custom_days_edt);
    TextView applyButton = dialog.findViewById(R.id.custom_days_apply);
    TextView cancelButton = dialog.findViewById(R.id.custom_days_cancel);

    countParam.setText(getDaysCount(dataModel));

    applyButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // a day of 0 means no upper limit
        if (day != 0) {
          // This check runs first and only for numeric text. With day 60, "61" is refused here,
          // while non-numeric text falls to the last branch.
          if (App.isNumber(countParam.getText().toString().trim())
              && Integer.parseInt(countParam.getText().toString().trim()) > day) {
            Toast.makeText(App.context, "Days can't be more than " + day, Toast.LENGTH_SHORT)
                .show();
            return;
          }
        }
        String textValue = countParam.getText().toString().trim();
        if (App.isNumber(textValue)) {
          // A count of 0 or less keeps the dialog open with a message.
          if (Integer.parseInt(textValue) <= 0) {
            Toast.makeText(context, "No. of days should be greater than 0", Toast.LENGTH_SHORT)
                .show();
          } else {
            // For "14", onDaysSelected(14) runs and then the dialog closes.
            customDaysDataListener.onDaysSelected(Integer.parseInt(textValue));
            dialog.dismiss();
          }
        } else {
          Toast.makeText(context, "Please enter valid days", Toast.LENGTH_SHORT).show();
        }
      }
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });

    dialog.show();
  }

  /**
   * Returns the day count from start_date to today as text. It is empty when the model isn't in
   * LAST_X_DAYS mode or the date fails to parse.
   */
  public static String getDaysCount(MultiParamModel dataModel) {
    String countOfDays = "";

    if (dataModel.dateType.equals(ComboEnum.LAST_X_DAYS)) {
      try {
        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = dates.parse(dataModel.start_date);
        String curr_date = dates.format(new Date());
        // Round-tripping today through the pattern sets it to midnight, matching the parsed start
        // date.
        Date d2 = dates.parse(curr_date);
        //in milliseconds
        Log.e("current time", String.valueOf(d2.getTime()));
        Log.e("current time", String.valueOf(d1.getTime()));

        long diff = d2.getTime() - d1.getTime();
        Log.e("Difference", String.valueOf(diff));
        // Rounds to the nearest whole day, so a daylight-saving hour does not shift the count. For
        // example, a difference of 172800000 ms gives 2.
        countOfDays = String.valueOf((int) Math.round(diff / (24.0 * 60 * 60 * 1000)));
      } catch (Exception e) {

      }
    }

    return countOfDays;
  }
}
