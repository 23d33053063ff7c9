/*
 * Lets the user choose an account and a trend type, then fetches that monthly trend and opens a
 * graph screen with it. On creation it requests the selectable account ids and trend types for the
 * merchant. `manipulateParameters` turns these into `EmailListItem` and `TrendModel` lists,
 * ticking the logged-in account. `PopupList` dialogs edit those lists. The `getSelected…` helpers
 * then copy the first ticked entry into `slectedEmail` or `selectedTrend`. `gotoGraphActivity`
 * needs both values to be non-empty, calls the trend-data endpoint and hands the body, as JSON, to
 * `MonthlyLineGRaph`. A failure to load the choices closes the host activity.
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
import com.valteto.merchant.activities.MonthlyLineGRaph;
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

public class MonnthlyTrendTab extends BaseFragment {
    LinearLayout emailLay,trendLay;
    public TextView emailTitle,trendTitle;
    TextView goButton;
    List<EmailListItem> emailList = new ArrayList<>();
    List<TrendModel> trendList = new ArrayList<>();
    public static Dialog dialog,dialog1;
    ImageView backBtn;
    TextView toolbarTitle;
    String slectedEmail="";
    /**
     * Starts empty, so pressing Go before a trend is picked only shows "Please select a trend".
     */
    String selectedTrend="";
    MonnthlyTrendTab trendTab;

    private UserLogin merchantDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_prmofst, container, false);
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        emailLay = v.findViewById(R.id.trend_email_lay);
        trendLay = v.findViewById(R.id.trend_lay);
        emailTitle = v.findViewById(R.id.trend_email_head);
        trendTitle = v.findViewById(R.id.trend_trend_head);
        goButton = v.findViewById(R.id.trend_go);

        // The request is asynchronous, so the popups can open on empty lists until the response
        // has been handled.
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
        // Both branches preselect the logged-in account's email. Employees additionally get the
        // account picker disabled, so they can only view their own account.
        if (merchantDetails.details.type.equals("Employee")){
            emailLay.setEnabled(false);
            emailTitle.setEnabled(false);
            slectedEmail=merchantDetails.details.email;
            emailTitle.setText(merchantDetails.details.email);

        }else{
            emailTitle.setEnabled(true);
            emailLay.setEnabled(true);
            slectedEmail=merchantDetails.details.email;
            emailTitle.setText(merchantDetails.details.email);
        }
        return v;
    }


    private void getParameters() {
        showDialog(getActivity());
        ApiManager post = new ApiManager();
        Call<TrendParameterModel> call = post.service.getTrendMonthlyEmailIds(merchantDetails.details.merchantID);
        call.enqueue(new Callback<TrendParameterModel>() {
            @Override
            public void onResponse(Call<TrendParameterModel> call, Response<TrendParameterModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // A body flagged as an error is shown as a toast and the screen is closed,
                    // since there is nothing to choose from.
                    if (!response.body().error)
                        manipulateParameters(response.body());
                    else{
                        showToast(response.body().message);
                        // The callback can arrive after the fragment has left its activity, so
                        // `getActivity()` may be null here.
                        if (getActivity() != null) getActivity().finish();
                    }

                } else {
                    showMyError();
                    if (getActivity() != null) getActivity().finish();
                }
            }

            @Override
            public void onFailure(Call<TrendParameterModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
                if (getActivity() != null) getActivity().finish();
            }
        });
    }

    private void manipulateParameters(TrendParameterModel body) {
        emailList.clear();
        // An id is ticked when it matches the logged-in email ignoring case, so the picker opens
        // with the user's own account marked. If an id appears twice, both copies are ticked and
        // `getSelectedEmail` takes the first.
        for (int i= 0 ; i<body.login_id.size() ; i++){
            EmailListItem model = new EmailListItem();
            if(merchantDetails.details.email.equalsIgnoreCase(body.login_id.get(i)))
                model.cheecked=true;
            else
                model.cheecked=false;
            model.emailNmae = body.login_id.get(i);
            emailList.add(model);
        }
        trendList.clear();
        for (int i= 0 ; i<body.trend_type.size() ; i++) {
            TrendModel model = new TrendModel();
            model.trendName= body.trend_type.get(i);
            model.isSelected = false;
            trendList.add(model);
        }
        // With no accounts or no trend types there is nothing to graph, so the host is closed. The
        // catch covers a detached fragment where `getActivity()` returns null.
        if(emailList.isEmpty() ||trendList.isEmpty() ){
            try {
                getActivity().finish();
            }catch (NullPointerException e){}

        }
    }

    /**
     * Besides returning the first ticked email, this stores it in `slectedEmail`. When nothing is
     * ticked it returns an empty string and leaves the field as it was.
     */
    public String getSelectedEmail(List<EmailListItem> emailLis){
        for (EmailListItem item : emailLis){
            if (item.cheecked) {
                slectedEmail = item.emailNmae;
                return item.emailNmae;
            }
        }
        return "";
    }

    public String getSelectedTrend(List<TrendModel> trendList1){
        for (TrendModel item : trendList1){
            if (item.isSelected) {
                selectedTrend = item.trendName;
                return item.trendName;
            }
        }
        return "";

    }

    private void showEmailPopup() {
            PopupList<EmailListItem> popupList = new PopupList(getActivity());
            popupList.listener = new PopupList.PopupListDone<EmailListItem>() {
                @Override
                public void resultList(List<EmailListItem> list) {
                    emailTitle.setText(getSelectedEmail(list));
                }
            };
            // These strings match the spelling of the `EmailListItem` fields `cheecked` and
            // `emailNmae`; they must change together if those fields are renamed.
            popupList.isChecked = "cheecked";
            popupList.itemTitle = "emailNmae";
            popupList.showMyPopup(emailList, false, "Select Account");


    }

    private void showTrendPopup() {
            PopupList<TrendModel> popupList = new PopupList(getActivity());
            popupList.listener = new PopupList.PopupListDone<TrendModel>() {
                @Override
                public void resultList(List<TrendModel> list) {
                    trendTitle.setText(getSelectedTrend(list));
                    // Choosing a trend fetches the graph straight away; the Go button is needed
                    // only to run the request again.
                    gotoGraphActivity();
                }
            };

            popupList.isChecked = "isSelected";
            popupList.itemTitle = "trendName";
            popupList.showMyPopup(trendList, false, "Select Trend");


    }

    private void gotoGraphActivity() {
         String email = slectedEmail;
         String trend = selectedTrend;

        // The account is checked before the trend, so with both missing only the account message
        // appears.
        if (email.isEmpty()) {
            showToast("Please select an account");
            return;
        } else if (trend.isEmpty()) {
            showToast("Please select a trend");
            return;
        }

        showDialog(getActivity());
        ApiManager post = new ApiManager();
        Call<TrendDataModel> call = post.service.getTrendDataMonthly(merchantDetails.details.merchantID,email,trend);
        call.enqueue(new Callback<TrendDataModel>() {
            @Override
            public void onResponse(Call<TrendDataModel> call, Response<TrendDataModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // A body flagged as an error only hides the progress dialog; no message is
                    // shown and no screen opens.
                    if ( !response.body().error) {
                        Intent in = new Intent(context, MonthlyLineGRaph.class);
                        // The whole response is passed as one JSON string extra, so the graph
                        // screen gets every field the server returned.
                        in.putExtra("model",new Gson().toJson(response.body()));
                        startActivity(in);
                    }

                } else {
                    showMyError();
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
