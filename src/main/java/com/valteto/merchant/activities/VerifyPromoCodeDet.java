/*
 * Shows a promo coupon's details from Intent extras and redeems the promo through PromoReddem when
 * OK is tapped, then returns to HomeNew2 on success. onCreate binds the views, parses the stored
 * merchant data and the optional "allData" extra, and fills the detail fields, showing N/A for
 * empty values. It also wires the back, OK and cancel actions. The OK handler disables itself,
 * shows a wait dialog and sends one request. Its callbacks either relaunch HomeNew2, re-enable OK
 * for a retry, or close the screen on a network failure.
 */
package com.valteto.merchant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.VerifyCouponCode.VerifyTokenConfirmModel;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyPromoCodeDet extends BaseActivity {

    @BindView(R.id.tv_valid_till)
    TextView tv_valid_till;
    TextView tncTv;
    @BindView(R.id.tv_validDays)
    TextView tv_valid_Days;
    @BindView(R.id.tv_timing)
    TextView tv_timing;
    @BindView(R.id.tv_couponName)
    TextView tv_couponName;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.tv_cancel)
    TextView cancel;
    TextView comment;
    @BindView(R.id.toolbar_main)
    Toolbar toolbar;
    /**
     * Assigned in onCreate from R.id.banck; tapping it runs onBackPressed.
     */
    ImageView back;
    ApiManager api = new ApiManager();
    ActionBar actionBar;
    DBManager dbManager;
    /**
     * Parsed from the "user_data_valteto" JSON; only details.outletId is sent with the redeem
     * request.
     */
    private UserLogin merchantDetails ;

    /**
     * Stays empty unless the "allData" JSON extra is present; its userinfo.country_code goes to
     * HomeNew2 on success.
     */
    CheckUserRes allData=new CheckUserRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares its layout with the coupon-code screen, so every id bound by ButterKnife or found
        // below must exist in activity_verify_coupon_code_det_new.
        setContentView(R.layout.activity_verify_coupon_code_det_new);
        ButterKnife.bind(this);
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"),UserLogin.class);
        if(getIntent().hasExtra("allData")) {
            allData = new Gson().fromJson(getIntent().getStringExtra("allData"), CheckUserRes.class);
        }
        setSupportActionBar(toolbar);
        toolbarTitle.setText("Coupon Details ");

        // This local shadows the comment field; the screen always hides this view further down.
        TextView comment = findViewById(R.id.item_comment);
        back=findViewById(R.id.banck);
        dbManager=new DBManager(this);
        dbManager.getLoyaltyType();
        // Close the screen automatically after one minute
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 60000);
        Intent intent = getIntent();
        intent.getStringExtra("userTokenId");
        intent.getStringExtra("tokenCode");
        tncTv=findViewById(R.id.tc_tv);
        //Intent bindings
        final String mob=getIntent().getStringExtra("mob");
        final String valid_till = intent.getStringExtra("valid_till");
        String couponName = intent.getStringExtra("couponName");
        String validOn = intent.getStringExtra("validOn");
        String timing = intent.getStringExtra("timing");
        // couponID is read as an int extra here, not a string. It defaults to 0 when absent or
        // stored under another type, and is boxed to Integer for the request.
        final Integer couponID = intent.getIntExtra("couponID", 0);
        final String merchID = intent.getStringExtra("merchID");
        intent.getStringExtra("userEmail");
        final String couponClass = intent.getStringExtra("couponClass");
        final String userID = intent.getStringExtra("userID");
        final String feedback = intent.getStringExtra("feedback");
        final String tnc = intent.getStringExtra("tnc");
        final String server=intent.getStringExtra("server");
        final String guset_no = intent.getStringExtra("no_guiest");
        final String activity_et = intent.getStringExtra("activity");
        final String billNo = intent.getStringExtra("bill_no");
        final String billAmt = intent.getStringExtra("bill_amt");
        final String tbl = intent.getStringExtra("tbl");
        final String tag = intent.getStringExtra("selectedTAg");

        // An empty valid_till, or one containing "0000", displays N/A; the fields below show N/A
        // only when empty.
        if (!valid_till.equals("") && !valid_till.contains("0000")) {
            tv_valid_till.setText(valid_till);
        } else {
            tv_valid_till.setText("N/A");
        }

        if (validOn.equals("")) {
            tv_valid_Days.setText("N/A");
        } else {
            tv_valid_Days.setText(validOn);
        }

        if (couponName.equals("")) {
            tv_couponName.setText("N/A");
        } else {
            tv_couponName.setText(couponName);
        }


        if (timing.equals("")) {
            tv_timing.setText("N/A");
        } else {
            tv_timing.setText(timing);
        }

        if(tnc.equals("")){
            tncTv.setText("N/A");
        }
        else {
            tncTv.setText(tnc);
        }

        // The comment row is hidden unconditionally; this screen reads no "comment" extra.
        comment.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(VerifyPromoCodeDet.this,"Please wait while we validate the coupon code");

                // Both the dialog and the disabled state are set before the request is queued, so
                // a second tap cannot send a duplicate redeem.
                tv_ok.setEnabled(false);
                // serviceId and the "section" extra are read from the Intent when OK is tapped,
                // not in onCreate. The email comes from dbManager and outletId from the stored
                // merchant data.
                api.service.PromoReddem(merchID, couponID, couponClass, userID, dbManager.getEmail(),feedback, billNo, billAmt, activity_et, guset_no,
                        server,tbl,tag,merchantDetails.details.outletId,getIntent().getStringExtra("serviceId"),getIntent().getStringExtra("section")).enqueue(new Callback<VerifyTokenConfirmModel>() {

                    @Override
                    public void onResponse(Call<VerifyTokenConfirmModel> call, Response<VerifyTokenConfirmModel> response) {

                        // A 2xx status is required before the body's error flag is checked.
                        if (response.isSuccessful()) {
                            hideDialog();
                            if (!response.body().error) {
                                VerifyTokenConfirmModel bean = response.body();
                                Toast.makeText(VerifyPromoCodeDet.this, bean.message, Toast.LENGTH_SHORT).show();
                                HomeNew2.toBeRefreshed = false;
                                Intent intent = new Intent(VerifyPromoCodeDet.this, HomeNew2.class);
                                intent.putExtra("mobNo", mob);
                                intent.putExtra("country",allData.userinfo.country_code);
                                // CLEAR_TOP with NEW_TASK removes the activities above an existing
                                // HomeNew2. That takes this screen off the stack when HomeNew2
                                // lies below it, since finish is not called on this path.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                            } else {
                                // A server-side rejection keeps the screen open and makes OK
                                // usable again.
                                tv_ok.setEnabled(true);
                                Toast.makeText(VerifyPromoCodeDet.this, response.body().message, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // For a non-2xx status, the dialog is closed, OK is re-enabled and the
                            // generic Constants.myerror text is shown.
                            hideDialog();
                            tv_ok.setEnabled(true);
                            Toast.makeText(VerifyPromoCodeDet.this, Constants.myerror, Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onFailure(Call<VerifyTokenConfirmModel> call, Throwable t) {
                        hideDialog();
                        Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_LONG).show();
                        // A network failure closes the screen rather than offering a retry.
                        finish();
                    }
                });
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


     /**
      * Routes Up navigation through onBackPressed; returning true marks it as handled.
      */
     @Override
     public boolean onNavigateUp() {
         onBackPressed();
         return true;
     }

}
