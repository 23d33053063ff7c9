package com.valteto.merchant.activities;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialripple.MaterialRippleLayout;
import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.EwalletModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single-screen e-wallet credit (Ewallet_ViewBinding's form): the credit EwalletTab sends, without
 * its service-provider and service choice. Takes the "Mobile" and "allData" extras EwalletNew
 * takes.
 */
public class Ewallet extends BaseActivity {

    TextView toolbarTitle;
    Toolbar toolbar;
    EditText pointsAwarded;
    EditText uniqueID;
    EditText bill_no;
    EditText comments;
    MaterialRippleLayout addPointsButt;
    TextView tv_add_butt;
    TextInputLayout billAmount;
    TextInputLayout billNoTil;
    EditText et_validity;
    DBManager dbManager;
    private MaterialDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ewallet);
        ButterKnife.bind(this);
        et_validity = findViewById(R.id.et_validity);
        dbManager = new DBManager(this);
        toolbarTitle.setText("E-Wallet");
        progress = new MaterialDialog.Builder(this)
                .content("sending credits...")
                .cancelable(false)
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .progress(true, 0)
                .build();
        if (getIntent().hasExtra("Mobile")) {
            uniqueID.setText(getIntent().getStringExtra("Mobile"));
            uniqueID.setEnabled(false);
        }
        // As in EwalletTab, the bill number is not asked for.
        bill_no.setVisibility(View.GONE);
        billNoTil.setVisibility(View.GONE);
        tv_add_butt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String points = pointsAwarded.getText().toString().trim();
                if (points.equals("") || points.equals(".") || points.equals("0")) {
                    Toast.makeText(getApplicationContext(), "Please fill Award Credit field to submit", Toast.LENGTH_SHORT).show();
                } else if (et_validity.getText().toString().equals("") || et_validity.getText().toString().equals("0")) {
                    showToast("Please add validity field to submit");
                } else {
                    submitEwallet();
                }
            }
        });
    }

    public void submitEwallet() {
        UserLogin merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        CheckUserRes allData = new Gson().fromJson(getIntent().getStringExtra("allData"), CheckUserRes.class);
        progress.show();
        new ApiManager().service.addBYeWallet(uniqueID.getText().toString().trim(), "auto",
                pointsAwarded.getText().toString().trim(), dbManager.getMerchantID(), dbManager.getEmail(),
                comments.getText().toString().trim(), "", et_validity.getText().toString().trim(), "0",
                merchantDetails.details.outletId, allData.userinfo.country_code).enqueue(new Callback<EwalletModel>() {
            @Override
            public void onResponse(Call<EwalletModel> call, Response<EwalletModel> response) {
                progress.dismiss();
                if (response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                    if (!response.body().error) {
                        HomeNew2.toBeRefreshed = true;
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<EwalletModel> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(getApplicationContext(), "Oops..! Something went wrong..!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
