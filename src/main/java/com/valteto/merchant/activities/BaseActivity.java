package com.valteto.merchant.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.florent37.viewanimator.ViewAnimator;
import com.valteto.merchant.R;
import com.valteto.merchant.models.ActivityModelItem;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.EmptyRecyclerViewListener;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Base of the app's screens: the progress dialog, toasts, the connectivity check and the list,
 * date and number helpers the screens share. mapAllViews and setCLickListener are hooks a screen
 * overrides and calls itself.
 */
public class BaseActivity extends AppCompatActivity implements EmptyRecyclerViewListener {

    /**
     * Dates as the server sends them, e.g. "2024-03-31".
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public ViewAnimator viewAnimator = new ViewAnimator();
    MaterialDialog progressDialog;

    /**
     * The indeterminate progress dialog shared by the screens and BaseFragment; it cannot be
     * cancelled by the user.
     */
    public static MaterialDialog buildProgressDialog(Context context, String content) {
        return new MaterialDialog.Builder(context).content(content).progress(true, 0).cancelable(false)
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf").build();
    }

    public void showDialog(Context context) {
        showDialog(context, "Please wait...");
    }

    /**
     * Shows the progress dialog with message, replacing one that is still showing, until
     * hideDialog.
     */
    public void showDialog(Context context, String message) {
        // Dismissing first keeps a single dialog on screen. A replaced dialog left showing would
        // have no reference left to dismiss it by.
        hideDialog();
        progressDialog = buildProgressDialog(context, message);
        progressDialog.show();
    }

    public void hideDialog() {
        // Does nothing when no dialog was shown or it is already closed, so callbacks can call it
        // on every path.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shown when the server cannot be reached or answers with an error status, and when there is
     * no data connection.
     */
    public void showApiFailure() {
        showToast(R.string.api_web_error);
    }

    /**
     * Shown when the server answers but reports an error of its own.
     */
    public void showMyError() {
        showToast(Constants.myerror);
    }

    public boolean isDataOn() {
        return isDataOn(this);
    }

    public static boolean isDataOn(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one still connecting, counts as off.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Hook for a screen that looks up its views in one place.
     */
    public void mapAllViews() {
    }

    /**
     * Hook for a screen that sets its click listeners in one place.
     */
    public void setCLickListener() {
    }

    /**
     * Hook for a screen that reloads when its data comes back from another screen.
     */
    protected void onDataChanged(Object object) {
    }

    public String changeToString(int value) {
        return String.valueOf(value);
    }

    public String changeToString(String value) {
        return String.valueOf(value);
    }

    public String changeToString(boolean value) {
        return String.valueOf(value);
    }

    /**
     * The selected items joined: ids with "," (e.g. "4,9") or names with ", " (e.g. "Tea, Coffee").
     */
    public String getSelectedServices(List<CityList> items, boolean isId) {
        return joinSelected(items, isId);
    }

    public static String joinSelected(List<CityList> items, boolean isId) {
        String s = "";
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                if (!isId) {
                    if (s.equals("")) {
                        s = items.get(i).name;
                    } else
                        s = s + ", " + items.get(i).name;
                } else {
                    if (s.equals("")) {
                        s = String.valueOf(items.get(i).id);
                    } else
                        s = s + "," + String.valueOf(items.get(i).id);
                }
            }
        }
        return s;
    }

    /**
     * Returns the same item objects in their order; changes to them show in the source list too.
     */
    public List<CityList> getSelectedServicesModel(List<CityList> items) {
        List<CityList> selected = new ArrayList<>();
        for (CityList item : items) {
            if (item.selected) {
                selected.add(item);
            }
        }
        return selected;
    }

    /**
     * Activity names joined with ", "; "N/A" for none.
     */
    public static String getList2StrActivity(List<ActivityModelItem> list) {
        if (list.size() == 0) {
            return "N/A";
        }
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                str = list.get(i).activity_name;
            } else {
                str += ", " + list.get(i).activity_name;
            }
        }
        return str;
    }

    /**
     * Activity ids joined with ",", as the server takes them; "" for none.
     */
    public static String getList2StrActivityID(List<ActivityModelItem> list) {
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                str = String.valueOf(list.get(i).id);
            } else {
                str += "," + list.get(i).id;
            }
        }
        return str;
    }

    /**
     * Ids of the selected items joined with ","; the popups' "All" row is left out.
     */
    public static String concatStringIdValteto(List<CityList> items) {
        String ids = "";
        for (CityList item : items) {
            // item.name must not be null, since equals is called on it. Only the exact text "All"
            // is left out.
            if (item.selected && !item.name.equals("All")) {
                ids = ids.equals("") ? String.valueOf(item.id) : ids + "," + item.id;
            }
        }
        return ids;
    }

    /**
     * Names of the selected items joined with ","; the popups' "All" row is left out.
     */
    public static String concatStringValteto(List<CityList> items) {
        String names = "";
        for (CityList item : items) {
            if (item.selected && !item.name.equals("All")) {
                names = names.equals("") ? item.name : names + "," + item.name;
            }
        }
        return names;
    }

    /**
     * "H:m:ss" to "hh:mm a", e.g. "9:5:00" gives "09:05 AM"; "" when there is no time.
     */
    public static String getFormatedTime(String time) {
        try {
            // One-digit hours and minutes are read, but seconds are required: "9:05" alone gives
            // "". Time zone and locale are the device's.
            Date date = new SimpleDateFormat("H:m:ss").parse(time);
            return new SimpleDateFormat("hh:mm a").format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    public String getCurrentDateTime() {
        // Device time zone, 24-hour clock.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public String getYesterdayDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        // Uses the shared dateFormat, so the result is "yyyy-MM-dd" in the device time zone.
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Whole days from startDate to endDate, both "yyyy-MM-dd"; 0 when either cannot be read.
     */
    public int getCountOfDays(String startDate, String endDate) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            long diff = format.parse(endDate).getTime() - format.parse(startDate).getTime();
            // Rounding rather than truncating absorbs an hour lost or gained across a
            // daylight-saving change. For example, 2024-03-01 to 2024-03-31 gives 30. An end
            // before the start gives a negative count.
            return (int) Math.round(diff / (1000.0 * 60 * 60 * 24));
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * True when the range from fromDate to toDate ("yyyy-MM-dd") is longer than a year, or when
     * the dates cannot be read.
     */
    public static boolean getDayseDiff(String fromDate, String toDate) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            long diff = format.parse(toDate).getTime() - format.parse(fromDate).getTime();
            // Integer division drops part days. 2023-01-01 to 2024-01-01 (365 days) gives false;
            // 2024-01-01 to 2025-01-01 (366 days) gives true.
            return diff / (1000L * 60 * 60 * 24) > 365;
        } catch (Exception e) {
            // Catching every exception makes null dates count as too long as well.
            return true;
        }
    }

    /**
     * Two decimals with comma grouping, e.g. "1234567.5" gives "1,234,567.50".
     */
    public String getCurrencyFormat(String value) {
        // Text that is not a number shows as "0.00". DecimalFormat rounds half to even, so 0.125
        // gives "0.12". Separators follow the device locale.
        return new DecimalFormat("#,##0.00").format(convertDouble(value));
    }

    public double convertDouble(String value) {
        try {
            // null, "" and any non-numeric text all give 0.
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Now, e.g. "31st Mar, 2024 | 9:05 PM".
     */
    public String parseDateToddMMyyyy() {
        Date now = new Date();
        return App.getDataTHformat(dateFormat.format(now)) + " | " + new SimpleDateFormat("h:mm a").format(now);
    }

    public String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" as a sortable number, e.g. 20240331210500; 0 when it cannot be read.
     */
    public long getDateStr(String checkDate) {
        try {
            // Fields are joined as written, so they must be zero-padded. "2024-3-1 9:05:00" gives
            // 20243190500, which does not sort with padded values. A value without a time part
            // gives 0.
            String[] date = checkDate.split(" ")[0].split("-");
            String[] time = checkDate.split(" ")[1].split(":");
            return Long.parseLong(date[0] + date[1] + date[2] + time[0] + time[1] + time[2]);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * "d-M-yyyy" in the app's "31st Mar, 2024" form.
     */
    public static String getDateThFormat(String date) {
        try {
            // Parsing is lenient: "31-2-2024" is read as 2 March 2024.
            return App.getDataTHformat(new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("d-M-yyyy").parse(date)));
        } catch (ParseException e) {
            return App.getDataTHformat("");
        }
    }

    /**
     * The server's null comes through as null or as the text "null"; both show as "".
     */
    public static String getStringChecked(String value) {
        return (value == null || value.equals("null")) ? "" : value;
    }

    /**
     * Opens the view when hidden and closes it when shown.
     */
    public void expandView(View view) {
        if (view.getVisibility() == View.GONE) {
            AddUsers.expand(view);
        } else {
            AddUsers.collapse(view);
        }
    }

    public static void collapse(View view) {
        AddUsers.collapse(view);
    }

    public void hideKeyBoardInstart() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Opens the messaging app on a new message to mobile.
     */
    public void sendSMS(View view, String mobile) {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + mobile));
        view.getContext().startActivity(smsIntent);
    }

    /**
     * Dials at once; does nothing without CALL_PHONE, which the screen asks for first.
     */
    public void callToNumber(String mobile) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + mobile));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(callIntent);
        }
    }

    /**
     * An info dialog with the message; the title row is shown only when isVisible is true.
     */
    public static void showPOpup(String message, boolean isVisible, String title, Context context) {
        // context must be able to show a window, such as an Activity.
        final Dialog dialog = new Dialog(context);
        // Must come before setContentView, which fixes the window's features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_see_info);
        TextView popup_minimize = dialog.findViewById(R.id.popup_minimize);
        TextView txt = dialog.findViewById(R.id.txt);
        LinearLayout title_lay = dialog.findViewById(R.id.title_lay);
        TextView title_text = dialog.findViewById(R.id.title_text);
        // 15 links web addresses, e-mails, phone numbers and map addresses in the message.
        txt.setAutoLinkMask(15);
        txt.setText(message);
        popup_minimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (isVisible) {
            title_lay.setVisibility(View.VISIBLE);
            title_text.setText(title);
        } else {
            title_lay.setVisibility(View.GONE);
        }
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Shows errorMsg in textView in place of the list while showing is true.
     */
    @Override
    public void emptyRecyclerViewListener(TextView textView, RecyclerView recyclerView, boolean showing, String errorMsg) {
        if (showing) {
            textView.setText(errorMsg);
            textView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A user flagged feedback_only == 1 gets their permission list replaced by the single entry
     * "feedback", whatever the server sent.
     */
    public UserLogin manageFeedbackOnly(UserLogin details) {
        // A failed login is passed back unchanged. The permission list is edited in place on the
        // object passed in, and that same object is returned.
        if (!details.error && details.getUserDetails().feedback_only == 1) {
            details.getUserDetails().permission.clear();
            details.getUserDetails().permission.add("feedback");
        }
        return details;
    }
}
