/*
 * Lets a merchant pick an account email and a trend type, then opens TrendActivity with the trend
 * data fetched for that pair. On creation it reads the cached profile JSON under
 * "user_data_valteto", the one FirebaseInstanceIDService writes. It then loads the selectable
 * emails and trend types from getTrendEmailIds and preselects the user's own email. Employees
 * cannot change that email. Choosing a trend in its popup, or tapping go, runs gotoGraphActivity,
 * which needs both selections to be non-empty. A failed load, an error flag or an empty list
 * closes the host activity.
 */
package com.valteto.merchant.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.TrendActivity;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.TrendDataModel;
import com.valteto.merchant.models.TrendModel;
import com.valteto.merchant.models.TrendParameterModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccumulatedTAb extends BaseFragment {


    ImageView backBtn;
    TextView toolbarTitle;
    LinearLayout emailLay, trendLay;
    public TextView emailTitle, trendTitle;
    TextView goButton;
    public static Dialog dialog, dialog1;
    private UserLogin merchantDetails;

    /**
     * These back the two popups; they are filled from the getTrendEmailIds reply.
     */
    List<EmailListItem> emailList = new ArrayList<>();

    List<TrendModel> trendList = new ArrayList<>();

    /**
     * An empty string means nothing is chosen, and gotoGraphActivity refuses to fetch in that
     * case.
     */
    String slectedEmail = "", selectedTrend = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_prmofst, container, false);
        // The rest of the fragment depends on this profile, which is saved after a successful
        // userCheck.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);


        emailLay = v.findViewById(R.id.trend_email_lay);
        trendLay = v.findViewById(R.id.trend_lay);
        emailTitle = v.findViewById(R.id.trend_email_head);
        trendTitle = v.findViewById(R.id.trend_trend_head);

        goButton = v.findViewById(R.id.trend_go);


        // The request is asynchronous. A popup opened before the reply arrives shows empty lists.
        getParameters();

        emailLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmailPopup();
            }
        });


        trendLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTrendPopup();
            }
        });


        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoGraphActivity();
            }
        });


        // Both branches preselect the user's own email; only employees get the chooser disabled.
        if (merchantDetails.details.type.equals("Employee")) {
            emailLay.setEnabled(false);
            emailTitle.setEnabled(false);
            slectedEmail = merchantDetails.details.email;
            emailTitle.setText(merchantDetails.details.email);
        } else {
            emailTitle.setEnabled(true);
            emailLay.setEnabled(true);
            slectedEmail = merchantDetails.details.email;
            emailTitle.setText(merchantDetails.details.email);
        }


        return v;
    }

    private void getParameters() {
        new ApiManager().service.getTrendEmailIds(merchantDetails.details.merchantID).enqueue(new Callback<TrendParameterModel>() {
            @Override
            public void onResponse(Call<TrendParameterModel> call, Response<TrendParameterModel> response) {
                hideDialog();
                if (response.isSuccessful()) {

                    if (!response.body().error) {
                        manipulateParameters(response.body());
                    } else {
                        showToast(response.body().message);
                        // An error flag shows the server message and closes the host activity.
                        finishActivity();
                    }
                } else {
                    showMyError();
                    finishActivity();
                }
            }

            @Override
            public void onFailure(Call<TrendParameterModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
                finishActivity();
            }
        });

    }

    /**
     * getActivity returns null once the fragment is detached. The NullPointerException is
     * swallowed so a late callback does not crash.
     */
    void finishActivity() {
        try {
            getActivity().finish();
        } catch (NullPointerException e) {
        }

    }

    private void manipulateParameters(TrendParameterModel response) {
        emailList.clear();
        for (int i = 0; i < response.login_id.size(); i++) {
            EmailListItem emailListItem = new EmailListItem();
            // The logged-in email, compared ignoring case, starts checked, so the popup opens with
            // it selected.
            emailListItem.cheecked = merchantDetails.details.email.equalsIgnoreCase(response.login_id.get(i)) ? true : false;
            emailListItem.emailNmae = response.login_id.get(i);
            emailList.add(emailListItem);
        }


        trendList.clear();
        for (int i = 0; i < response.trend_type.size(); i++) {
            TrendModel trendModel = new TrendModel();
            trendModel.trendName = response.trend_type.get(i);
            // No trend starts selected, so the user must pick one before any data is fetched.
            trendModel.isSelected = false;
            trendList.add(trendModel);
        }

        // If either list is empty the screen has nothing to choose, so it shows a notice and
        // closes.
        if (emailList.isEmpty() || trendList.isEmpty()) {
            showToast("Trend data will be visible from next month");
            try {
                finishActivity();
            } catch (Exception e) {
            }

        }

    }


    private void showEmailPopup() {
        PopupList<EmailListItem> popupList = new PopupList<EmailListItem>(getActivity());
        popupList.listener = new PopupList.PopupListDone<EmailListItem>() {
            @Override
            public void resultList(List<EmailListItem> list) {
                emailTitle.setText(getSelectedEmail(list));
            }
        };

        // These strings name the EmailListItem fields the popup uses for check state and label.
        // They must match the field names used in manipulateParameters and getSelectedEmail.
        popupList.isChecked = "cheecked";
        popupList.itemTitle = "emailNmae";
        popupList.showMyPopup(emailList, false, "Select Account");
    }


    /**
     * Returns the first checked item and stores it in slectedEmail. With none checked it returns
     * "", which blanks the title, while slectedEmail keeps its earlier value.
     */
    public String getSelectedEmail(List<EmailListItem> emailList) {

        for (EmailListItem list : emailList) {
            if (list.cheecked) {
                slectedEmail = list.emailNmae;
                return list.emailNmae;
            }
        }


        return "";
    }


    /**
     * Works like getSelectedEmail: the first selected trend is stored in selectedTrend. When none
     * is selected it returns "" and leaves the old value in place.
     */
    public String getSelectedTrend(List<TrendModel> trendList) {

        for (TrendModel trend : trendList) {
            if (trend.isSelected) {
                selectedTrend = trend.trendName;
                return trend.trendName;
            }
        }


        return "";
    }

    private void showTrendPopup() {

        PopupList<TrendModel> trendPopup = new PopupList<TrendModel>(getActivity());
        trendPopup.listener = new PopupList.PopupListDone<TrendModel>() {
            @Override
            public void resultList(List<TrendModel> list) {
                trendTitle.setText(getSelectedTrend(list));
                // Choosing a trend fetches data at once, without waiting for the go button.
                gotoGraphActivity();
            }
        };

        trendPopup.isChecked = "isSelected";
        trendPopup.itemTitle = "trendName";
        trendPopup.showMyPopup(trendList, false, "Select Trend");
    }


    private void gotoGraphActivity() {


        String email = slectedEmail;
        String trend = selectedTrend;

        // The email is checked before the trend, so with both empty only the account prompt
        // appears.
        if (email.isEmpty()) {
            showToast("Please select an account");
            return;
        }

        if (trend.isEmpty()) {
            showToast("Please select a trend");
            return;
        }

        // The progress dialog is hidden in both callbacks.
        showDialog(getActivity());
        new ApiManager().service.getTrendData(merchantDetails.details.merchantID, email, trend).enqueue(new Callback<TrendDataModel>() {
            @Override
            public void onResponse(Call<TrendDataModel> call, Response<TrendDataModel> response) {

                hideDialog();

                // An unsuccessful reply or an error flag closes the dialog and nothing more
                // happens.
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        Intent intent = new Intent(getActivity(), TrendActivity.class);
                        // The whole reply is serialized under the "model" extra for TrendActivity
                        // to rebuild.
                        intent.putExtra("model", new Gson().toJson(response.body()));
                        startActivity(intent);
                    }
                }


            }

            @Override
            public void onFailure(Call<TrendDataModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });

    }


}
