/*
 * Android Application subclass that sets up process-wide state and offers static helpers to the
 * rest of the app. onCreate stores the application context and a DBManager in static fields and
 * replaces the default typefaces. Every preference, resource-string and database helper here reads
 * that static context, so none of them may run before onCreate. The helpers cover typed reads and
 * writes on the default SharedPreferences, amount formatting (abbreviated K/M/B or locale-grouped
 * full figures, chosen by the FULL_FIGURE preference), turning yyyy-MM-dd and HH:mm:ss strings
 * into ordinal display text, filter-option lists with their id mappings, and date ranges for
 * insight queries.
 */
package com.valteto.merchant.utilities;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.ImageDownloader;
import com.valteto.merchant.activities.Insight.Models.InsightDateModel;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.network.Constants;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class App extends Application {

    /**
     * Application context set in onCreate and shared by all static helpers; it is null until
     * onCreate runs.
     */
    public static Context context;
    /**
     * Single database manager built once in onCreate on the application context, so it lives as
     * long as the process.
     */
    public static DBManager dbManager;


    /**
     * Stores a string in the default preferences; apply() writes to disk asynchronously, but later
     * reads in the same process already see the value.
     */
    public static void putString(String key, String value) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Deletes the key, so later reads fall back to each getter's default ("" for getString, 0 for
     * getInteger, true for getBoolean).
     */
    public static void removeValue(String key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        editor.apply();
    }


    public static void putInteger(String key, int value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Returns "" rather than null when the key is absent; callers such as getFormattedString test
     * for "" to detect a missing value.
     */
    public static String getString(String key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(key, "");
    }


    public static int getInteger(String key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt(key, 0);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * A missing key reads as true. Flags like Constants.FULL_FIGURE are therefore on until
     * explicitly stored as false.
     */
    public static boolean getBoolean(String key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(key, true);
    }


    /**
     * Same lookup as getBoolean but a missing key reads as false.
     */
    public static boolean getBooleanDeafultFalse(String key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(key, false);
    }


    /**
     * Parses date as yyyy-MM-dd HH:mm:ss in the default locale and reports only the largest
     * non-zero unit. Minutes and hours are remainders within their larger unit, while days is the
     * full count. Example: 90 minutes back gives hours 1 and minutes 30, so the result is "1 hr
     * ago". A parse failure, a gap under one minute, or a date later than timeNow leaves the
     * result empty, and "Just now" is returned.
     */
    public static String getTimeDifference(long timeNow, String date) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String diff = "Just now";
        String finalTimeStampSTring = "";
        try {
            Date pastDate = format.parse(date);
            long diff2 = timeNow - pastDate.getTime();
            // Remainder arithmetic: minutes is 0..59 and hours is 0..23 for a non-negative gap, so
            // each is read only when all larger units are zero.
            long minutes = diff2 / (60 * 1000) % 60;
            long hours = diff2 / (60 * 60 * 1000) % 24;
            long days = diff2 / (24L * 60 * 60 * 1000);
            String minutesTxt = " mins ago";
            String hoursTxt = " hrs ago";
            if (minutes == 1 || minutes == 0) {
                minutesTxt = " min ago";
            }
            if (hours == 1 || hours == 0) {
                hoursTxt = " hr ago";
            }
            // Days take priority. A gap of 2 days 5 hours prints "2 days ago" and drops the hours.
            if (days > 0) {
                finalTimeStampSTring = days + (days == 1 ? " day ago" : " days ago");
            } else if (hours > 0) {
                finalTimeStampSTring = hours + hoursTxt;
            } else if (minutes > 0) {
                finalTimeStampSTring = minutes + minutesTxt;
            }
        } catch (Exception e) {
            Log.e("getTimeDifference", e.getMessage());
        }

        // An empty string means no unit was above zero or parsing failed, so the fixed fallback
        // text is used instead.
        return (finalTimeStampSTring.equals("")) ? diff : finalTimeStampSTring;
    }


    static double roundTwoDecimals(double number) {
        double twoDecimalForm = 0.0D;
        try {
            DecimalFormat decimalFormat = new DecimalFormat("#");

            twoDecimalForm = Double.valueOf(decimalFormat.format(number));
        } catch (Exception ignored) {
        }

        return twoDecimalForm;
    }


    /**
     * formats number in format like 1000K , 1M , 20B
     */
    public static Spannable getFormattedString(String value) {
        // With the "#.##" pattern, values under a thousand keep at most two fraction digits and
        // drop trailing zeros, so 12.50 prints as "12.5".
        DecimalFormat formatter = new DecimalFormat("#.##");
        // An empty value is shown as "0" before any parsing. A null value would throw here,
        // because equals is called on it.
        if (value.equals("")) return new SpannableString("0");
        // When the full-figure preference is on (it is on by default), the locale-grouped number
        // is returned. getCurrencyStyle reads the same flag and only calls back here when it is
        // off, so the two methods never loop.
        if (getBoolean(Constants.FULL_FIGURE))
            return new SpannableString(getCurrencyStyle(value));
        else {
            double vValue;
            try {
                vValue = Double.parseDouble(value);
            } catch (Exception e) {
                // Text that is not a number is returned unchanged rather than abbreviated.
                return new SpannableString(value);
            }
            try {
                // Negative values take the ranges mirrored below zero, so the suffix letter is
                // chosen by magnitude and the sign stays in the output.
                if (vValue < 0) {
/*                vValue is negative*/
                    if (vValue > -1000) {
                        return new SpannableString(formatter.format(vValue));
                    }
                    if (vValue > -1000000 && vValue < -999) {
                        return new SpannableString(formatter.format(Math.round(vValue / 1000.0)) + "K");
                    }
                    if (vValue > -1000000000) {
                        return new SpannableString(formatter.format(Math.round(vValue / 1000000.0)) + "M");
                    } else {
                        return new SpannableString(formatter.format(Math.round(vValue / 1000000000.0)) + "B");
                    }
                } else {
/*                vValue is positive*/

                    if (vValue < 1000) {
                        return new SpannableString(formatter.format(vValue));
                    }
                    // Anything below 1000 has already returned, so this branch covers 1000 up to
                    // just under a million.
                    if (vValue < 1000000 && vValue > 999) {
                        return new SpannableString(formatter.format(Math.round(vValue / 1000.0)) + "K");
                    }
                    // Only values of a million or more reach here; anything at or above a billion
                    // falls through to the "B" branch.
                    if (vValue < 1000000000) {
                        return new SpannableString(formatter.format(Math.round(vValue / 1000000.0)) + "M");
                    } else {
                        return new SpannableString(formatter.format(Math.round(vValue / 1000000000.0)) + "B");
                    }
                }
            } catch (Exception e) {
            }
        }
        // Reached only if the formatting inside the try throws; the raw value is returned as it
        // was given.
        return new SpannableString(value);
    }





    /**
     * formats number in format like 1000K , 1M , 20B
     */
    public static Spannable getFormattedString(String value,boolean fullFigure) {
        // Same abbreviation rules as the one-argument version. Passing true for fullFigure skips
        // the preference check, so the K/M/B form is always produced. With false, it behaves
        // exactly like the one-argument version.
        DecimalFormat formatter = new DecimalFormat("#.##");
        if (value.equals("")) return new SpannableString("0");
        if (getBoolean(Constants.FULL_FIGURE) && !fullFigure)
            return new SpannableString(getCurrencyStyle(value));
        else {
            double vValue;
            try {
                vValue = Double.parseDouble(value);
            } catch (Exception e) {
                return new SpannableString(value);
            }
            try {
                if (vValue < 0) {
/*                vValue is negative*/
                    if (vValue > -1000) {
                        return new SpannableString(formatter.format(vValue));
                    }
                    if (vValue > -1000000 && vValue < -999) {
                        return new SpannableString(formatter.format(Math.round(vValue / 1000.0)) + "K");
                    }
                    if (vValue > -1000000000) {
                        return new SpannableString(formatter.format(Math.round(vValue / 1000000.0)) + "M");
                    } else {
                        return new SpannableString(formatter.format(Math.round(vValue / 1000000000.0)) + "B");
                    }
                } else {
/*                vValue is positive*/

                    if (vValue < 1000) {
                        return new SpannableString(formatter.format(vValue));
                    }
                    if (vValue < 1000000 && vValue > 999) {
                        return new SpannableString(formatter.format(Math.round(vValue / 1000.0)) + "K");
                    }
                    if (vValue < 1000000000) {
                        return new SpannableString(formatter.format(Math.round(vValue / 1000000.0)) + "M");
                    } else {
                        return new SpannableString(formatter.format(Math.round(vValue / 1000000000.0)) + "B");
                    }
                }
            } catch (Exception e) {
            }
        }
        return new SpannableString(value);
    }


    /**
     * When FULL_FIGURE is on, the value is rounded to a whole number with Math.round and grouped
     * by the en-IN number format. Text that cannot be parsed shows as "0". When the flag is off,
     * the work is handed to the abbreviating formatter.
     */
    public static Spannable getCurrencyStyle(String value) {
        if (getBoolean(Constants.FULL_FIGURE)) {
            long vValue = 0;
            try {
                vValue = Math.round(Double.parseDouble(value));

            } catch (Exception e) {
            }
            NumberFormat format = NumberFormat.getNumberInstance(new Locale("en", "in"));


            return new SpannableString(format.format(vValue));

        } else {
            return getFormattedString(value);
        }
    }

    /**
     * Like getCurrencyStyle but keeps the fractional part, up to the number format's default
     * maximum fraction digits, instead of rounding to a whole number first. Unparseable text shows
     * as "0".
     */
    public static Spannable getCurrencyStyleNonRoundOff(String value) {

        if (getBoolean(Constants.FULL_FIGURE)) {

            double vValue = 0;
            try {
                vValue = Double.parseDouble(value);
            } catch (Exception e) {
            }


            NumberFormat format = NumberFormat.getNumberInstance(new Locale("en", "in"));
            return new SpannableString(format.format(vValue));
        } else {
            return getFormattedString(value);
        }
    }

    /**
     * Returns true when the given date is today or later. Both dates are packed into yyyyMMdd
     * integers, so numeric order matches calendar order. moth1 must be 1-based, because today's
     * month is converted with MONTH + 1. Example: 2024, 3, 5 becomes 20240305.
     */
    public static boolean isAfterToday2(int year1, int moth1, int day) {
        DecimalFormat mFormat = new DecimalFormat("00");
        Calendar mycal = Calendar.getInstance();
        mycal.setTime(new Date());

        String string_date = "";
        String string_date2 = "";

        string_date = String.valueOf(year1) + mFormat.format(moth1) + mFormat.format(day);
        string_date2 = String.valueOf(mycal.get(Calendar.YEAR)) + mFormat.format(mycal.get(Calendar.MONTH) + 1) + mFormat.format(mycal.get(Calendar.DATE));

        int givenDate = Integer.parseInt(string_date);
        int todayDate = Integer.parseInt(string_date2);

        // Equal values mean today, which counts as true. Otherwise the result is true only when
        // today's number is smaller.
        return todayDate == givenDate ? true : todayDate > givenDate ? false : true;
    }

    @Override
    public void onCreate() {
        // context must be assigned before DBManager or any static helper is used. Every preference
        // and resource lookup in this class dereferences it.
        super.onCreate();
        context = getApplicationContext();
        dbManager = new DBManager(context);
        // The same font file is set for each named default typeface, so text using any of these
        // families renders in one face.
        FontsOverride.setDefaultFont(this, "DEFAULT", "fonts/ProximaNova-Regular.ttf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/ProximaNova-Regular.ttf");
        FontsOverride.setDefaultFont(this, "SERIF", "fonts/ProximaNova-Regular.ttf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "fonts/ProximaNova-Regular.ttf");

    }

    /**
     * MultiDex.install runs right after the base context is attached, before onCreate, so classes
     * in secondary dex files can load during start-up.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    /**
     * Saves the bitmap as a Base64 string under bitmapName in the shared preferences. commit()
     * writes synchronously, unlike the apply() calls elsewhere, so the value is on disk when this
     * returns.
     */
    public static void saveImageItem(Bitmap bitmap, String bitmapName, String userName) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(bitmapName, ImageDownloader.encodeToBase64(bitmap));
        editor.commit();

    }


    /**
     * Returns the Base64 string stored by saveImageItem, or "" if nothing was saved under
     * imageName.
     */
    public static String getDownloadedImage(String imageName) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        return App.getString(imageName);
    }



    /**
     * Renders a view off screen at exactly width by height. measure must come before layout, and
     * layout before draw; without them the view has no size and draws nothing.
     */
    private static Bitmap getViewBitmap(View view, int width, int height) {

        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);


        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);


        // scale down to 80% of the requested size
        return App.getResizedBitmap(bitmap, 80 * width / 100, 80 * height / 100);


    }

    /**
     * Derives the aspect ratio from the requested size and recomputes the shorter side from the
     * longer one, then scales with filtering on.
     */
    private static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        float aspectRatio = newWidth / (float) newHeight;

        if (aspectRatio > 1) {
            newHeight = (int) (newWidth / aspectRatio);
        } else {
            newWidth = (int) (newHeight * aspectRatio);
        }
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    /**
     * Builds a timestamped file path inside a pdf_creation_by_xml folder in external storage,
     * creating the folder if needed. The PDF file itself is not created here. Two calls within the
     * same second return the same path.
     */
    public static String createPDFPath() {
        File file = new File(Environment.getExternalStorageDirectory() + "/pdf_creation_by_xml");
        if (!file.exists()) {
            file.mkdirs();
        }


        // The timestamp uses seconds as its finest unit.
        SimpleDateFormat sdfr = new SimpleDateFormat("dd_MM_yyyy_hh_mm_ss");// the format of your date

        String createtime = sdfr.format(Calendar.getInstance().getTime());


        String targetPdf = file + File.separator + "pdf_" + createtime + ".pdf";

        return targetPdf;

    }


    /**
     * Reads the value stored by putUsername; returns "" if none was stored.
     */
    public static String getUsername() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("internal_username", "");
    }

    /**
     * Reads the value stored by putPassword; returns "" if none was stored.
     */
    public static String getPassword() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("internal_password", "");
    }

    public static void putUsername(String value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("internal_username", value);
        editor.apply();
    }

    public static void putPassword(String value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("internal_password", value);
        editor.apply();
    }

    /**
     * True only when this build's package name matches, ignoring case; variants with another
     * application id return false.
     */
    public static boolean isBusinessApp() {
        return context.getPackageName().equalsIgnoreCase("com.valteto.merchant");
    }

    /**
     * Returns the last day of the month before the one in a yyyy-MM-dd string. The year part is
     * reused as is, so January gives December of the same year. Example: "2024-03-15" gives "29th
     * Feb, 2024", because February uses 29 when the year is divisible by 4. Empty input or a month
     * outside 01..12 gives "N/A". Input without a "-" would fail on index 1.
     */
    public static String setLastDayOfMonth(String date) {
        if (date.equals("")) return "N/A";
        String dateSplit[] = date.split("-");

        if (dateSplit[1].equals("01")) {
            return "31st Dec" + ", " + dateSplit[0];
        } else if (dateSplit[1].equals("02")) {
            return "31st Jan" + ", " + dateSplit[0];
        } else if (dateSplit[1].equals("03")) {
            if (Integer.parseInt(dateSplit[0]) % 4 == 0) {
                return "29th Feb" + ", " + dateSplit[0];
            } else {
                return "28th Feb" + ", " + dateSplit[0];
            }
        } else if (dateSplit[1].equals("04")) {
            return "31st Mar" + ", " + dateSplit[0];
        } else if (dateSplit[1].equals("05")) {
            return "30th Apr" + ", " + dateSplit[0];
        } else if (dateSplit[1].equals("06")) {
            return "31st May" + ", " + dateSplit[0];
        } else if (dateSplit[1].equals("07")) {
            return "30th June" + ", " + dateSplit[0];
        } else if (dateSplit[1].equals("08")) {
            return "31st July" + ", " + dateSplit[0];
        } else if (dateSplit[1].equals("09")) {
            return "31st Aug" + ", " + dateSplit[0];
        } else if (dateSplit[1].equals("10")) {
            return "30th Sept" + ", " + dateSplit[0];
        } else if (dateSplit[1].equals("11")) {
            return "31st Oct" + ", " + dateSplit[0];
        } else if (dateSplit[1].equals("12")) {
            return "30th Nov" + ", " + dateSplit[0];
        } else
            return "N/A";

    }


    /**
     * Turns yyyy-MM-dd into text such as "5th Mar, 2024". The day is printed through
     * String.valueOf(intDate), which drops the leading zero that the "dd" pattern adds. Empty
     * input, or any text containing "0000", gives "-".
     */
    public static String getDataTHformat(String startDate) {

        String monthName = "";
        String year = "";

        String dateString = startDate;
        String date = "";
        int intDate = 0;
        // Treats text holding "0000" as an empty date (for example an all-zero date) and shows "-"
        // instead of parsing it.
        if (!dateString.equalsIgnoreCase("") && !dateString.contains("0000")) {

            try {
                SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
                Date newDate = spf.parse(dateString);
                spf = new SimpleDateFormat("dd");
                date = spf.format(newDate);


                spf = new SimpleDateFormat("yyyy-MM-dd");
                newDate = spf.parse(dateString);
                spf = new SimpleDateFormat("MMM");
                monthName = spf.format(newDate);


                spf = new SimpleDateFormat("yyyy-MM-dd");
                newDate = spf.parse(dateString);
                spf = new SimpleDateFormat("yyyy");
                year =   spf.format(newDate);


                intDate = Integer.parseInt(date);


            } catch (ParseException e) {
                e.printStackTrace();
            }


            String string = "";


            // Ordinal suffix rule for days 1..31: the %20 and %30 checks match 21, 22, 23 and 31.
            // Days 11, 12 and 13 leave remainders 11, 12 and 13, so they fall through to "th". A
            // day of 0, left by a failed parse, also gets "th".
            if (intDate == 1 || intDate % 20 == 1 || intDate % 30 == 1) {
                string = "st";
            } else if (intDate == 2 || intDate % 20 == 2) {
                string = "nd";
            } else if (intDate == 3 || intDate % 20 == 3) {
                string = "rd";
            } else {
                string = "th";
            }
            date = String.valueOf(intDate) + string;
            date = date + " " + monthName;

            date = date+ ", " + year;

        } else {
            date = "-";
        }

        return date;
    }






    /**
     * Same parsing and suffix as the one-argument version, but each part can be switched off. Here
     * the day keeps its zero padding from the "dd" pattern. Example: "2024-03-05" with all flags
     * true gives "05th Mar, 2024". With only showMonth set, it gives "Mar". There is no check for
     * empty input, so a parse failure yields empty parts with a "th" suffix.
     */
    public static String getDataTHformat(String startDate, boolean showYear, boolean showMonth, boolean showDate) {

        String monthName = "";
        String year = "";
        String date = "";
        int intDate = 0;

        String dateString = startDate;

        try {
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
            Date newDate = spf.parse(dateString);
            spf = new SimpleDateFormat("dd");
            date = spf.format(newDate);


            spf = new SimpleDateFormat("yyyy-MM-dd");
            newDate = spf.parse(dateString);
            spf = new SimpleDateFormat("MMM");
            monthName = spf.format(newDate);


            spf = new SimpleDateFormat("yyyy-MM-dd");
            newDate = spf.parse(dateString);
            spf = new SimpleDateFormat("yyyy");
            year =   spf.format(newDate);


            intDate = Integer.parseInt(date);


        } catch (ParseException e) {
            e.printStackTrace();
        }


        String string = "";

        if (intDate == 1 || intDate % 20 == 1 || intDate % 30 == 1) {
            string = "st";
        } else if (intDate == 2 || intDate % 20 == 2) {
            string = "nd";
        } else if (intDate == 3 || intDate % 20 == 3) {
            string = "rd";
        } else {
            string = "th";
        }

        date = ((showDate ? date + string + " " : ""));
        date = date + ((showMonth ? monthName : ""));
        // The year carries its own ", " prefix, so hiding the year also removes the comma.
        date = date + ((showYear ? ", " + year : ""));


        return date;
    }


    /**
     * Converts a 24-hour HH:mm:ss string to 12-hour text, for example "14:05:00" to "02:05 PM".
     * The AM/PM marker follows the default locale. Text that does not parse gives "N/A".
     */
    public static String getAMPM(String time) {

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
        String dt = time;
        Date d = null;
        try {
            d = sdf.parse(dt);


            return sdfs.format(d);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "N/A";
    }


    /**
     * Like getDataTHformat, but returns only the zero-padded day with its suffix and the short
     * month, for example "2024-03-05" to "05th Mar". The year is parsed but not used in the
     * result.
     */
    public static String getDataTHnMonth(String startDate) {

        String monthName = "";
        String date = "";
        int intDate = 0;

        String dateString = startDate;
        try {
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
            Date newDate = spf.parse(dateString);
            spf = new SimpleDateFormat("dd");
            date = spf.format(newDate);


            spf = new SimpleDateFormat("yyyy-MM-dd");
            newDate = spf.parse(dateString);
            spf = new SimpleDateFormat("MMM");
            monthName = spf.format(newDate);


            spf = new SimpleDateFormat("yyyy-MM-dd");
            newDate = spf.parse(dateString);
            spf = new SimpleDateFormat("yyyy");
            String year = spf.format(newDate);


            intDate = Integer.parseInt(date);


        } catch (ParseException e) {
            e.printStackTrace();
        }


        String string = "";


        if (intDate == 1 || intDate % 20 == 1 || intDate % 30 == 1) {
            string = "st";
        } else if (intDate == 2 || intDate % 20 == 2) {
            string = "nd";
        } else if (intDate == 3 || intDate % 20 == 3) {
            string = "rd";
        } else {
            string = "th";
        }
        date = date + string;
        date = date + " " + monthName;

        return date;
    }

    /**
     * Returns just the zero-padded day with its ordinal suffix, for example "2024-03-21" to
     * "21st". A parse failure leaves "th" alone.
     */
    public static String getDayOnlyTHformat(String startDate) {

        String monthName = "";
        String year = "";

        String dateString = startDate;
        String date = "";
        int intDate = 0;

        try {
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
            Date newDate = spf.parse(dateString);
            spf = new SimpleDateFormat("dd");
            date = spf.format(newDate);


            spf = new SimpleDateFormat("yyyy-MM-dd");
            newDate = spf.parse(dateString);
            spf = new SimpleDateFormat("MMM");
            monthName = spf.format(newDate);


            spf = new SimpleDateFormat("yyyy-MM-dd");
            newDate = spf.parse(dateString);
            spf = new SimpleDateFormat("yyyy");
            year = spf.format(newDate);


            intDate = Integer.parseInt(date);


        } catch (ParseException e) {
            e.printStackTrace();
        }


        String string = "";


        if (intDate == 1 || intDate % 20 == 1 || intDate % 30 == 1) {
            string = "st";
        } else if (intDate == 2 || intDate % 20 == 2) {
            string = "nd";
        } else if (intDate == 3 || intDate % 20 == 3) {
            string = "rd";
        } else {
            string = "th";
        }

        date = date + string;


        return date;
    }


    /**
     * Subtracts 24 hours from the current time and formats the resulting local date. Near a
     * daylight-saving change, that can land on a date other than the previous calendar day.
     */
    public static String getYesterDayDateTHformat() {
        long MILLIS_PER_DAY = (24L * 60L * 60L * 1000L);
        Date today = new Date(System.currentTimeMillis() - MILLIS_PER_DAY);

        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        String yesterToday = dt.format(today);

        return getDataTHformat(yesterToday);

    }


    /**
     * Formats today's local date through the single-argument ordinal formatter, for example "5th
     * Mar, 2024".
     */
    public static String getTodDayDateTHformat() {
        Date today = new Date();

        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        String yesterToday = dt.format(today);

        return getDataTHformat(yesterToday);

    }

    /**
     * Wraps the drawable so the tint can be applied through DrawableCompat. SRC_ATOP replaces the
     * colour of its opaque pixels with the given hex colour. Color.parseColor throws
     * IllegalArgumentException for text it cannot read.
     */
    public static Drawable getItTint(Drawable homeAsUpIndicator, String hex) {

        Drawable d = DrawableCompat.wrap(homeAsUpIndicator);
        d.setColorFilter(Color.parseColor(hex), PorterDuff.Mode.SRC_ATOP);
        d.setBounds(0, 0, d.getMinimumHeight(), d.getMinimumWidth());
        return d;
    }

    /**
     * Accepts anything Double.parseDouble accepts, such as "12", "-3.5", "1e3" and "NaN". Null or
     * unparseable input returns false instead of throwing.
     */
    public static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * Returns eight fresh items, "All" first and then Sunday through Saturday, all checked. This
     * is the default when nothing has been chosen.
     */
    public static List<EmailListItem> getDaysList() {
        List<EmailListItem> mlistList = new ArrayList<>();

        EmailListItem s1 = new EmailListItem();
        s1.emailNmae = "All";
        s1.cheecked = true;

        EmailListItem s2 = new EmailListItem();
        s2.emailNmae = "Sunday";
        s2.cheecked = true;

        EmailListItem s3 = new EmailListItem();
        s3.emailNmae = "Monday";
        s3.cheecked = true;

        EmailListItem s4 = new EmailListItem();
        s4.emailNmae = "Tuesday";
        s4.cheecked = true;

        EmailListItem s5 = new EmailListItem();
        s5.emailNmae = "Wednesday";
        s5.cheecked = true;

        EmailListItem s6 = new EmailListItem();
        s6.emailNmae = "Thursday";
        s6.cheecked = true;

        EmailListItem s7 = new EmailListItem();
        s7.emailNmae = "Friday";
        s7.cheecked = true;

        EmailListItem s8 = new EmailListItem();
        s8.emailNmae = "Saturday";
        s8.cheecked = true;

        mlistList.add(s1);
        mlistList.add(s2);
        mlistList.add(s3);
        mlistList.add(s4);
        mlistList.add(s5);
        mlistList.add(s6);
        mlistList.add(s7);
        mlistList.add(s8);


        return mlistList;
    }


    /**
     * Checks each item when its name appears anywhere in selcted as a substring. That lets it read
     * the comma-joined text produced by joinToString, for example "Monday,Friday" checks only
     * those two days. A null selcted would throw.
     */
    public static List<EmailListItem> getSelectedDaysList(String selcted) {
        List<EmailListItem> mlistList = new ArrayList<>();


        EmailListItem s1 = new EmailListItem();
        s1.emailNmae = "All";
        s1.cheecked = selcted.contains(s1.emailNmae);

        EmailListItem s2 = new EmailListItem();
        s2.emailNmae = "Sunday";
        s2.cheecked = selcted.contains(s2.emailNmae);

        EmailListItem s3 = new EmailListItem();
        s3.emailNmae = "Monday";
        s3.cheecked = selcted.contains(s3.emailNmae);

        EmailListItem s4 = new EmailListItem();
        s4.emailNmae = "Tuesday";
        s4.cheecked = selcted.contains(s4.emailNmae);

        EmailListItem s5 = new EmailListItem();
        s5.emailNmae = "Wednesday";
        s5.cheecked = selcted.contains(s5.emailNmae);

        EmailListItem s6 = new EmailListItem();
        s6.emailNmae = "Thursday";
        s6.cheecked = selcted.contains(s6.emailNmae);

        EmailListItem s7 = new EmailListItem();
        s7.emailNmae = "Friday";
        s7.cheecked = selcted.contains(s7.emailNmae);

        EmailListItem s8 = new EmailListItem();
        s8.emailNmae = "Saturday";
        s8.cheecked = selcted.contains(s8.emailNmae);


        mlistList.add(s1);
        mlistList.add(s2);
        mlistList.add(s3);
        mlistList.add(s4);
        mlistList.add(s5);
        mlistList.add(s6);
        mlistList.add(s7);
        mlistList.add(s8);


        return mlistList;
    }


    /**
     * Joins the names of checked items with commas in list order, without spaces. No checked items
     * gives "". The result is the format getSelectedDaysList reads back.
     */
    public static String joinToString(List<EmailListItem> items) {
        String text = "";

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).cheecked) {
                if (text.equals("")) {
                    text = items.get(i).emailNmae;
                } else {
                    text = text + "," + items.get(i).emailNmae;
                }
            }
        }


        return text;
    }

    /**
     * Returns 0 for null, empty or non-integer text, so a real 0 cannot be told apart from a
     * failure.
     */
    public static int str2int(String str) {
        int i = 0;
        try {
            i = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return i;
    }

    /**
     * The ids 0, 1 and 2 match getMemberTypeFromId and getMemberTypeId. The third argument is true
     * only for the entry whose localized label equals selected. An unmatched selected leaves every
     * entry false.
     */
    public static List<CityList> getMemberTypeList(String selected) {


        CityList model1 = new CityList(0, context.getString(R.string.ALL_MEMBER), context.getString(R.string.ALL_MEMBER).equals(selected));
        CityList model2 = new CityList(1, context.getString(R.string.NEW), context.getString(R.string.NEW).equals(selected));
        CityList model3 = new CityList(2, context.getString(R.string.EXISTING), context.getString(R.string.EXISTING).equals(selected));

        List<CityList> modelList = new ArrayList<>();
        modelList.add(model1);
        modelList.add(model2);
        modelList.add(model3);


        return modelList;
    }

    /**
     * Default list with the first entry, the "all members" label, set true and the others false.
     */
    public static List<CityList> getMemberTypeList() {


        CityList model1 = new CityList(0, context.getString(R.string.ALL_MEMBER), true);
        CityList model2 = new CityList(1, context.getString(R.string.NEW), false);
        CityList model3 = new CityList(2, context.getString(R.string.EXISTING), false);

        List<CityList> modelList = new ArrayList<>();
        modelList.add(model1);
        modelList.add(model2);
        modelList.add(model3);


        return modelList;
    }

    /**
     * The ids 0, 1 and 2 match getVisitorsTypeFromId and getVisitorsTypeId. The third argument is
     * true only for the label equal to selected.
     */
    public static List<CityList> getVisitorTypeList(String selected) {


        CityList model1 = new CityList(0, context.getString(R.string.ALL_VISITORS), context.getString(R.string.ALL_VISITORS).equals(selected));
        CityList model2 = new CityList(1, context.getString(R.string.ONE), context.getString(R.string.ONE).equals(selected));
        CityList model3 = new CityList(2, context.getString(R.string.REPEAT), context.getString(R.string.REPEAT).equals(selected));

        List<CityList> modelList = new ArrayList<>();
        modelList.add(model1);
        modelList.add(model2);
        modelList.add(model3);


        return modelList;
    }

    /**
     * Default list with the first entry, the "all visitors" label, set true and the others false.
     */
    public static List<CityList> getVisitorTypeList() {


        CityList model1 = new CityList(0, context.getString(R.string.ALL_VISITORS), true);
        CityList model2 = new CityList(1, context.getString(R.string.ONE), false);
        CityList model3 = new CityList(2, context.getString(R.string.REPEAT), false);

        List<CityList> modelList = new ArrayList<>();
        modelList.add(model1);
        modelList.add(model2);
        modelList.add(model3);


        return modelList;
    }


    /**
     * Maps an id back to its localized label. Any id other than "1" or "2", including "0", gives
     * the "all members" label.
     */
    public static String getMemberTypeFromId(String id) {
        if (id.equals("0")) {
            return context.getString(R.string.ALL_MEMBER);
        } else if (id.equals("1")) {
            return context.getString(R.string.NEW);
        } else if (id.equals("2")) {
            return context.getString(R.string.EXISTING);

        }
        return context.getString(R.string.ALL_MEMBER);
    }


    /**
     * Any id other than "1" or "2" gives the "all visitors" label.
     */
    public static String getVisitorsTypeFromId(String id) {
        if (id.equals("0")) {
            return context.getString(R.string.ALL_VISITORS);
        } else if (id.equals("1")) {
            return context.getString(R.string.ONE);
        } else if (id.equals("2")) {
            return context.getString(R.string.REPEAT);

        }
        return context.getString(R.string.ALL_VISITORS);
    }


    /**
     * Inverse of getMemberTypeFromId. A label that matches none of the three resource strings in
     * the current locale maps to "0".
     */
    public static String getMemberTypeId(String member) {
        if (member.equals(context.getString(R.string.ALL_MEMBER))) {
            return "0";
        } else if (member.equals(context.getString(R.string.NEW))) {
            return "1";
        } else if (member.equals(context.getString(R.string.EXISTING))) {
            return "2";
        }
        return "0";
    }

    /**
     * Inverse of getVisitorsTypeFromId. An unknown label maps to "0".
     */
    public static String getVisitorsTypeId(String member) {
        if (member.equals(context.getString(R.string.ALL_VISITORS))) {
            return "0";
        } else if (member.equals(context.getString(R.string.ONE))) {
            return "1";
        } else if (member.equals(context.getString(R.string.REPEAT))) {
            return "2";
        }
        return "0";
    }


    /**
     * Computes a yyyy-MM-dd range counting back from today, with Calendar.add handling month and
     * year rollover. A days value that is not a number counts as 0. For any type other than "1",
     * "2" or "3", the model is returned with its fields untouched.
     */
    public static InsightDateModel getDateForParameter18(String type, String days) {
        InsightDateModel model = new InsightDateModel();


        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        int nowDays = isNumber(days) ? Integer.parseInt(days) : 0;

        Calendar cal = Calendar.getInstance();// today

        // Type "3" is a single day: both dates are today minus days, so days 0 gives today.
        if (type.equals("3")) {

            cal.add(Calendar.DAY_OF_YEAR, -nowDays);
            model.startDate = df.format(cal.getTime());

            model.endDate = df.format(cal.getTime());


        } else if (type.equals("2")) {

            // Type "2" ends yesterday and reaches back days - 1 more days, a window of exactly
            // days days. Example: days 7 on the 10th gives the 3rd to the 9th.
            cal.add(Calendar.DAY_OF_YEAR, -1);
            model.endDate = df.format(cal.getTime());

            cal.add(Calendar.DAY_OF_YEAR, -(nowDays - 1));
            model.startDate = df.format(cal.getTime());

        } else if (type.equals("1")) {

            // Type "1" ends days ago and starts 365 days before that end.
            cal.add(Calendar.DAY_OF_YEAR, -nowDays);
            model.endDate = df.format(cal.getTime());

            cal.add(Calendar.DAY_OF_YEAR, -365);
            model.startDate = df.format(cal.getTime());


        }
        return model;
    }


    /**
     * Range from the same date one year ago to today. Two calendars are used so moving the start
     * back does not shift the end.
     */
    public static InsightDateModel getDateForParameter19() {
        InsightDateModel model = new InsightDateModel();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");


        Calendar today = Calendar.getInstance();// today
        Calendar caltoday = Calendar.getInstance();// today

        // Calendar handles the leap day: on 29 February, subtracting one year gives 28 February.
        today.add(Calendar.YEAR, -1);
        model.startDate = df.format(today.getTime());

        model.endDate = df.format(caltoday.getTime());


        return model;
    }


    /**
     * Splits a "yyyy-MM-dd HH:mm:ss" stamp at the space and formats each half, for example
     * "2024-03-05 14:05:00" to "5th Mar, 2024 | 02:05 PM". Empty input gives "N/A". A non-empty
     * stamp with no space would fail on index 1.
     */
    public static String totstampToProperformat(String tosstamp) {
        if (tosstamp.equals("")) return "N/A";
        String date = tosstamp.split(" ")[0];
        String time = tosstamp.split(" ")[1];

        return getDataTHformat(date) + " | " + getAMPM(time);
    }
}
