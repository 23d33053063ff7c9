/*
 * Shows a coupon's details from the launching Intent's extras and, when the merchant taps OK, asks
 * the server to confirm the redemption before returning to HomeNew2. onCreate binds the views,
 * parses the stored merchant data and the optional "allData" extra, fills each detail field (an
 * empty value shows N/A), and wires the back, OK and cancel actions. The OK handler chooses
 * tokenConfirm or codeConfirm from the length of tokenCode. Each callback hides the wait dialog
 * and toasts a message. On success it relaunches HomeNew2 with the mobile number and country code;
 * otherwise it either re-enables OK for a retry or closes the screen.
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
import com.valteto.merchant.models.VerifyCouponCode.VerifyCouponCodeConfirm;
import com.valteto.merchant.models.VerifyCouponCode.VerifyTokenConfirmModel;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyCouponCodeDet extends BaseActivity {

    @BindView(R.id.tv_valid_till)
    TextView tv_valid_till;
    /**
     * Not annotated, so ButterKnife does not set it; onCreate assigns it with
     * findViewById(R.id.tc_tv), and it shows the terms text or N/A.
     */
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
    /**
     * Assigned in onCreate from R.id.banck; tapping it runs onBackPressed.
     */
    ImageView backbtn;
/**
 * Parsed in onCreate from the JSON string App.getString returns for "user_data_valteto"; only
 * details.outletId is read, as the last argument of both confirm requests.
 */
private UserLogin merchantDetails ;
    TextView comment;

    /**
     * Its service field supplies both the tokenConfirm call and the codeConfirm call made from the
     * OK handler.
     */
    ApiManager api = new ApiManager();
    @BindView(R.id.toolbar_main)
    Toolbar toolbar;
    ActionBar actionBar;
/**
 * Created in onCreate; getEmail() supplies the email sent with tokenConfirm, while codeConfirm
 * sends the userEmail extra instead.
 */
DBManager dbManager;

/**
 * Starts as an empty CheckUserRes and is replaced only when the Intent carries an "allData" JSON
 * extra. Its userinfo.country_code is passed to HomeNew2 after a successful confirm.
 */
CheckUserRes allData=new CheckUserRes();



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify_coupon_code_det_new);
        // Must follow setContentView so the @BindView ids exist in the inflated layout.
        // VerifyCouponCodeDet_ViewBinding performs the lookups, and a missing required view throws
        // here.
        ButterKnife.bind(this);
        Intent intent = getIntent();

        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"),UserLogin.class);


        // This local shadows the comment field, so the visibility and text set below apply to this
        // view only.
        TextView comment = findViewById(R.id.item_comment);
        // userTokenId and tokenCode are used only by the token branch of the OK handler.
        String userTokenId = intent.getStringExtra("userTokenId");
        String tokenCode = intent.getStringExtra("tokenCode");
        tncTv=findViewById(R.id.tc_tv);
        intent.getStringExtra("phoneUser");
        intent.getStringExtra("locationUser");
        intent.getStringExtra("userEmailAdddress");
        backbtn=findViewById(R.id.banck);
//Var Bindings
        intent.getStringExtra("anni");
        // Locals such as mob, merchID and couponID are captured by the anonymous OK handler and
        // its callbacks, which read them when OK is tapped.
        final String valid_till = intent.getStringExtra("valid_till");
        final String mob=getIntent().getStringExtra("mob");
        intent.getStringExtra("name");
        intent.getStringExtra("img");
        intent.getStringExtra("uniqueID");
        intent.getStringExtra("gender");
        intent.getStringExtra("maritialStatus");
        intent.getStringExtra("dob");
        intent.getStringExtra("memStatus");
        intent.getStringExtra("dateOfJoining");
        intent.getStringExtra("totPoints");
        String couponName = intent.getStringExtra("couponName");
        intent.getStringExtra("status");
        String validOn = intent.getStringExtra("validOn");
        String timing = intent.getStringExtra("timing");
        intent.getStringExtra("curPoints");
        final String couponID = intent.getStringExtra("couponID");
        final String merchID = intent.getStringExtra("merchID");
        final String userEmail = intent.getStringExtra("userEmail");
        final String couponClass = intent.getStringExtra("couponClass");
        final String userID = intent.getStringExtra("userID");
        final String feedback = intent.getStringExtra("feedback");
        final String tnc = intent.getStringExtra("tnc");
        String commentup = intent.getStringExtra("comment");
        final String guset_no = intent.getStringExtra("no_guiest");
        final String activity_et = intent.getStringExtra("activity");
        final String billNo = intent.getStringExtra("bill_no");
        final String billAmt = intent.getStringExtra("bill_amt");
        final String server = intent.getStringExtra("server");
        final String tbl = intent.getStringExtra("tbl");
        final String tag = intent.getStringExtra("selectedTAg");
        final String selectedSectionID = intent.getStringExtra("selectedSectionID");
        final String serviceId = intent.getStringExtra("serviceId");
        // Without this extra, allData keeps the empty instance created at field initialisation.
        if(getIntent().hasExtra("allData")) {
            allData = new Gson().fromJson(getIntent().getStringExtra("allData"), CheckUserRes.class);
        }
        //Binding ends
        setSupportActionBar(toolbar);

        toolbarTitle.setText("Coupon Details ");
        dbManager=new DBManager(this);
        dbManager.getLoyaltyType();

        // Close the screen automatically after one minute
        final Handler handler = new Handler();
        // Handler() with no argument uses the looper of the calling thread, so finish runs on the
        // UI thread. The timer is never cancelled by any action on this screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 60000);

        // Empty values and any value containing the substring "0000" both display N/A; every other
        // value is shown as is.
        if (!valid_till.equals("") && !valid_till.contains("0000")) {
            tv_valid_till.setText(valid_till);
        } else {
            tv_valid_till.setText("N/A");

        }

        // validOn, couponName, timing and tnc follow a simpler rule: only an empty string shows
        // N/A.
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

        // An empty comment hides the view with GONE, so it takes no layout space, instead of
        // showing N/A.
        if(commentup.equals("")){
            comment.setVisibility(View.GONE);

        }
        else {
            comment.setText(commentup);
        }


        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // OK is disabled before the request is queued, so repeated taps cannot send a
                // second confirmation. Only the error outcomes that keep the screen open re-enable
                // it.
                tv_ok.setEnabled(false);
                // The wait dialog stays up until one of the callbacks calls hideDialog.
                showDialog(VerifyCouponCodeDet.this,"Please wait while we validate the coupon code");
                // Five-character codes are confirmed as tokens, anything else as a coupon code
                if(tokenCode.length()==5) {
                    // Sends userTokenId and tokenCode together with the email from dbManager and
                    // the bill, guest, server, table, tag, section and service values. For
                    // example, tokenCode "AB12C" (length 5) takes this branch, while "AB12CD" goes
                    // to codeConfirm.
                    api.service.tokenConfirm(merchID,
                            userTokenId, couponID, tokenCode, userID, dbManager.getEmail(), feedback
                            , billNo, billAmt, activity_et, guset_no, server, tbl, tag, selectedSectionID, serviceId,merchantDetails.details.outletId).enqueue(new Callback<VerifyTokenConfirmModel>() {

                        @Override
                        public void onResponse(Call<VerifyTokenConfirmModel> call, Response<VerifyTokenConfirmModel> response) {

                            // Only a 2xx HTTP status reaches the body checks; after that, the
                            // body's own error flag decides the outcome.
                            if (response.isSuccessful()) {
                                hideDialog();

                                if (response.body().error == false) {
                                    VerifyTokenConfirmModel bean = response.body();
                                    Toast.makeText(VerifyCouponCodeDet.this, bean.message, Toast.LENGTH_SHORT).show();
                                    HomeNew2.toBeRefreshed = false;

                                    Intent intent = new Intent(VerifyCouponCodeDet.this, HomeNew2.class);
                                    intent.putExtra("mobNo", mob);
                                    intent.putExtra("country",allData.userinfo.country_code);
                                    // NEW_TASK together with CLEAR_TOP brings an existing HomeNew2
                                    // forward and removes every activity above it. That removes
                                    // this screen when HomeNew2 is below it in the task, since
                                    // finish is not called on this path.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else {
                                    // When the server rejects the token, the screen stays open and
                                    // OK is re-enabled so the merchant can retry.
                                    tv_ok.setEnabled(true);
                                    Toast.makeText(VerifyCouponCodeDet.this, response.body().message, Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                hideDialog();
                                // For a non-2xx status, the dialog is closed, OK is re-enabled and
                                // the generic Constants.myerror text is shown.
                                tv_ok.setEnabled(true);
                                Toast.makeText(VerifyCouponCodeDet.this, Constants.myerror, Toast.LENGTH_SHORT).show();
                            }
                        }


                        @Override
                        public void onFailure(Call<VerifyTokenConfirmModel> call, Throwable t) {
                            hideDialog();
                            Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_LONG).show();
                            // A transport failure closes the screen without re-enabling OK.
                            finish();
                        }
                    });


                }



                    else {

                        // Sends the userEmail extra and couponClass in place of the token values.
                        api.service.codeConfirm(
                                        couponID, merchID, userEmail, userID, couponClass, feedback, billNo, billAmt, activity_et, guset_no,server,tbl,tag,selectedSectionID,serviceId,merchantDetails.details.outletId)
                                .enqueue(new Callback<VerifyCouponCodeConfirm>() {
                                    @Override
                                    public void onResponse(Call<VerifyCouponCodeConfirm> call, Response<VerifyCouponCodeConfirm> response) {
                                        // Unlike the token branch, the dialog is hidden before the
                                        // status check, so every response closes it.
                                        hideDialog();
                                        if (response.isSuccessful()) {
                                                // A server-side rejection closes the screen here,
                                                // whereas the token branch keeps it open for a
                                                // retry.
                                                if (response.body().isError()) {
                                                    Toast.makeText(VerifyCouponCodeDet.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                                    finish();
                                                } else {
                                                    VerifyCouponCodeConfirm bean = response.body();
                                                    Toast.makeText(VerifyCouponCodeDet.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                                                    HomeNew2.toBeRefreshed = false;

                                                    Intent intent = new Intent(VerifyCouponCodeDet.this, HomeNew2.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    intent.putExtra("country",allData.userinfo.country_code);
                                                    intent.putExtra("mobNo", mob);
                                                    startActivity(intent);
                                                }
                                        } else {
                                            // A non-2xx status re-enables OK and shows a fixed
                                            // message rather than Constants.myerror.
                                            tv_ok.setEnabled(true);
                                            Toast.makeText(VerifyCouponCodeDet.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<VerifyCouponCodeConfirm> call, Throwable t) {
                                        hideDialog();
                                        Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_LONG).show();

                                        finish();
                                    }
                                });

                    }

            }
        });
        // Cancel closes the screen without contacting the server.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });




    }
}
