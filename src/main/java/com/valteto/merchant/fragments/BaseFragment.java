/*
 * Gives fragments helpers that match BaseActivity. Most methods delegate to BaseActivity's static
 * versions. Only progressDialog is per-fragment state. The toasts and isDataOn use context, which
 * onAttach sets, so calls made before attach pass a null context.
 */
package com.valteto.merchant.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.models.ActivityModelItem;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.network.Constants;

import java.util.List;

/**
 * Base of the app's fragments: the same progress dialog, toasts and helpers as BaseActivity.
 * context is the host activity, kept from onAttach so late network callbacks still have it.
 */
public class BaseFragment extends Fragment {

    public Context context;
    /**
     * Holds only the most recent dialog. It is null until showDialog is first called.
     */
    MaterialDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This is kept for the toast and isDataOn helpers below.
        this.context = context;
    }

    public void showDialog(Context context) {
        showDialog(context, "Please wait...");
    }

    /**
     * Shows the progress dialog with message, replacing one that is still showing, until
     * hideDialog.
     */
    public void showDialog(Context context, String message) {
        // The current dialog is hidden first so that only one is ever tracked. Without this, the
        // old dialog would stay on screen with no reference left to dismiss it.
        hideDialog();
        progressDialog = BaseActivity.buildProgressDialog(context, message);
        progressDialog.show();
    }

    public void hideDialog() {
        // Does nothing if no dialog was ever shown or the current one is already gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public void showApiFailure() {
        showToast(R.string.api_web_error);
    }

    public void showMyError() {
        showToast(Constants.myerror);
    }

    public boolean isDataOn() {
        return BaseActivity.isDataOn(context);
    }

    public String getFormatedTime(String time) {
        return BaseActivity.getFormatedTime(time);
    }

    public String getList2StrActivity(List<ActivityModelItem> list) {
        return BaseActivity.getList2StrActivity(list);
    }

    public String getList2StrActivityID(List<ActivityModelItem> list) {
        return BaseActivity.getList2StrActivityID(list);
    }

    public String concatStringIdValteto(List<CityList> items) {
        return BaseActivity.concatStringIdValteto(items);
    }

    public String concatStringValteto(List<CityList> items) {
        return BaseActivity.concatStringValteto(items);
    }

    public String getSelectedLists(List<CityList> items, boolean isId) {
        // isId is passed through unchanged, so BaseActivity.joinSelected decides which field of
        // each item is joined.
        return BaseActivity.joinSelected(items, isId);
    }

    public boolean getDayseDiff(String fromDate, String toDate) {
        return BaseActivity.getDayseDiff(fromDate, toDate);
    }

    public static String getStringChecked(String value) {
        return BaseActivity.getStringChecked(value);
    }

    public static void showPOpup(String message, Context context) {
        // BaseActivity's extra arguments are fixed here as false and an empty string.
        BaseActivity.showPOpup(message, false, "", context);
    }
}
