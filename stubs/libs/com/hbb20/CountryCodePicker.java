/*
 * A TextView showing the chosen country and its calling code, where the library's picker is a
 * RelativeLayout. Tapping it opens a dialog that changes the choice.
 */
package com.hbb20;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for com.hbb20's CountryCodePicker view (no registry serves a support-library build;
 * the served ccp releases are androidx): shows the selected country and its calling code, India
 * (+91) at first, and a tap opens a list of countries to choose from.
 */
public class CountryCodePicker extends TextView {

    /** Name and calling code of each country offered. */
    private static final String[][] COUNTRIES = {
            {"India", "91"}, {"Afghanistan", "93"}, {"Australia", "61"}, {"Bahrain", "973"},
            {"Bangladesh", "880"}, {"Bhutan", "975"}, {"Canada", "1"}, {"China", "86"},
            {"Egypt", "20"}, {"France", "33"}, {"Germany", "49"}, {"Hong Kong", "852"},
            {"Indonesia", "62"}, {"Italy", "39"}, {"Japan", "81"}, {"Kenya", "254"},
            {"Kuwait", "965"}, {"Malaysia", "60"}, {"Maldives", "960"}, {"Mauritius", "230"},
            {"Myanmar", "95"}, {"Nepal", "977"}, {"Netherlands", "31"}, {"New Zealand", "64"},
            {"Nigeria", "234"}, {"Oman", "968"}, {"Pakistan", "92"}, {"Philippines", "63"},
            {"Qatar", "974"}, {"Russia", "7"}, {"Saudi Arabia", "966"}, {"Singapore", "65"},
            {"South Africa", "27"}, {"Spain", "34"}, {"Sri Lanka", "94"}, {"Thailand", "66"},
            {"United Arab Emirates", "971"}, {"United Kingdom", "44"}, {"United States", "1"},
            {"Vietnam", "84"},
    };

    private int selected;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        showSelected();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openList();
            }
        });
    }

    public String getSelectedCountryCode() {
        return COUNTRIES[selected][1];
    }

    public String getSelectedCountryName() {
        return COUNTRIES[selected][0];
    }

    /** Selects the first country with this calling code; an unknown code keeps the selection. */
    public void setCountryForPhoneCode(int code) {
        String wanted = String.valueOf(code);
        for (int i = 0; i < COUNTRIES.length; i++) {
            if (COUNTRIES[i][1].equals(wanted)) {
                selected = i;
                showSelected();
                return;
            }
        }
    }

    private static String label(int i) {
        return COUNTRIES[i][0] + " (+" + COUNTRIES[i][1] + ")";
    }

    private void showSelected() {
        setText(label(selected));
    }

    /**
     * Only the forty countries in the table are offered, in a plain single-choice list without the
     * library's search box.
     */
    private void openList() {
        String[] labels = new String[COUNTRIES.length];
        for (int i = 0; i < COUNTRIES.length; i++) {
            labels[i] = label(i);
        }
        new AlertDialog.Builder(getContext())
                .setTitle("Select country")
                .setSingleChoiceItems(labels, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = which;
                        showSelected();
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
