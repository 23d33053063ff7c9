package com.valteto.merchant.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.adapter.TrendAdapter;
import com.valteto.merchant.adapter.TrendEmailAdapter;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.TrendDataModel;
import com.valteto.merchant.models.TrendModel;
import com.valteto.merchant.models.TrendParameterModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Trend picker screen: choose an account and a trend type from two list dialogs, then the trend
 * is fetched and shown in TrendActivity. TrendAdapter writes the picked trend into trendTitle and
 * closes dialog, so both are static.
 */
public class TrendFirstActivity extends BaseActivity {
    public static TextView trendTitle;
    public static Dialog dialog;
    TextView emailTitle, goButton;
    LinearLayout emailLay, trendLay;
    ImageView backBtn;
    UserLogin merchantDetails;
    List<EmailListItem> emailList = new ArrayList<>();
    List<TrendModel> trendList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_first);
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        mapAllViews();
        setCLickListener();
        // An Employee sees only their own account.
        emailTitle.setText(merchantDetails.details.email);
        emailLay.setEnabled(!merchantDetails.details.type.equals("Employee"));
        getParameters();
    }

    @Override
    public void mapAllViews() {
        super.mapAllViews();
        backBtn = findViewById(R.id.back_btn);
        emailLay = findViewById(R.id.trend_email_lay);
        trendLay = findViewById(R.id.trend_lay);
        emailTitle = findViewById(R.id.trend_email_head);
        trendTitle = findViewById(R.id.trend_trend_head);
        goButton = findViewById(R.id.trend_go);
    }

    @Override
    public void setCLickListener() {
        super.setCLickListener();
        backBtn.setOnClickListener(v -> onBackPressed());
        emailLay.setOnClickListener(v -> showEmailDialog());
        trendLay.setOnClickListener(v -> showTrendDialog());
        goButton.setOnClickListener(v -> getTrendData());
    }

    private void getParameters() {
        showDialog(this);
        new ApiManager().service.getTrendEmailIds(merchantDetails.details.merchantID).enqueue(new Callback<TrendParameterModel>() {
            @Override
            public void onResponse(Call<TrendParameterModel> call, Response<TrendParameterModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        emailList.clear();
                        for (String email : response.body().login_id)
                            emailList.add(new EmailListItem(merchantDetails.details.email.equalsIgnoreCase(email), email));
                        trendList.clear();
                        for (String trend : response.body().trend_type)
                            trendList.add(new TrendModel(0, trend, trend, false));
                        if (emailList.isEmpty() || trendList.isEmpty()) {
                            showToast("Trend data will be visible from next month");
                            finish();
                        }
                    } else {
                        showToast(response.body().message);
                        finish();
                    }
                } else {
                    showMyError();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<TrendParameterModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
                finish();
            }
        });
    }

    private Dialog listDialog(String title, RecyclerView.Adapter adapter) {
        Dialog listDialog = new Dialog(this);
        listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listDialog.setContentView(R.layout.popup_trend_list);
        ((TextView) listDialog.findViewById(R.id.trend_popup_title)).setText(title);
        RecyclerView recyclerView = listDialog.findViewById(R.id.trend_popup_rev);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        return listDialog;
    }

    private void showEmailDialog() {
        Dialog emailDialog = listDialog("Select Account", new TrendEmailAdapter(this, emailList));
        emailDialog.findViewById(R.id.trend_popup_done).setOnClickListener(v -> {
            emailTitle.setText(getSelectedEmail());
            emailDialog.dismiss();
        });
        emailDialog.show();
    }

    private void showTrendDialog() {
        dialog = listDialog("Select Trend", new TrendAdapter(this, trendList));
        dialog.findViewById(R.id.trend_popup_done).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private String getSelectedEmail() {
        for (EmailListItem item : emailList) {
            if (item.cheecked)
                return item.emailNmae;
        }
        return "";
    }

    private String getSelectedTrend() {
        for (TrendModel trend : trendList) {
            if (trend.isSelected)
                return trend.trendName;
        }
        return "";
    }

    private void getTrendData() {
        String email = emailTitle.getText().toString().trim();
        String trend = getSelectedTrend();
        if (email.isEmpty()) {
            showToast("Please select an account");
            return;
        }
        if (trend.isEmpty()) {
            showToast("Please select a trend");
            return;
        }
        showDialog(this);
        new ApiManager().service.getTrendData(merchantDetails.details.merchantID, email, trend).enqueue(new Callback<TrendDataModel>() {
            @Override
            public void onResponse(Call<TrendDataModel> call, Response<TrendDataModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        Intent intent = new Intent(TrendFirstActivity.this, TrendActivity.class);
                        intent.putExtra("model", new Gson().toJson(response.body()));
                        startActivity(intent);
                    } else {
                        showToast(response.body().message);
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
