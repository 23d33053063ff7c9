package com.valteto.merchant.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.VerifyCouponCode.VerifyCodeResponse;
import com.valteto.merchant.models.VerifyCouponCode.VerifyCouponCode;
import com.valteto.merchant.models.VerifyCouponCode.VerifyCouponCodeConfirm;
import com.valteto.merchant.models.VerifyCouponCode.VerifyCouponCode_coupontype;
import com.valteto.merchant.models.VerifyCouponCode.VerifyCouponCode_user;
import com.valteto.merchant.models.VerifyCouponCode.VerifyTokenConfirmModel;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Partner-mode confirmation of a verified code (opened by ThirdPartyVerifyCode with the code in
 * "CouponCode" and the verifyCoupon answer as JSON in "CouponDetails"): shows the coupon and the
 * customer and, on OK, redeems it like VerifyCouponCodeDet does (codeConfirm for a coupon,
 * tokenConfirm when the answer carries a user token instead); the partner screen has no bill,
 * table or service details, so those go as "". On success it returns to HomeThirdParty.
 */
public class CouponVerifyThirdParty extends BaseActivity {
    TextView tv_ok, cancel;
    DBManager dbManager;
    UserLogin merchantDetails;
    VerifyCodeResponse details;
    String couponCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_verify_third_party);
        dbManager = new DBManager(this);
        // This is the merchant's stored login; only its outletId is used, in both redeem calls.
        merchantDetails = new Gson().fromJson(App.getString(Constants.USER_DATA), UserLogin.class);
        couponCode = getIntent().getStringExtra("CouponCode");
        // The verify answer is parsed from the extra rather than fetched again, so it reflects the
        // moment the code was checked.
        details = new Gson().fromJson(getIntent().getStringExtra("CouponDetails"), VerifyCouponCode.class).getResponse();
        VerifyCouponCode_coupontype coupon = details.getCoupontype();
        VerifyCouponCode_user user = details.getUser();

        ((TextView) findViewById(R.id.toolbar_title)).setText("Coupon Details");
        // The code shown is the one from "CouponCode", not one from the answer.
        setText(R.id.tv_coupon_code, couponCode);
        setText(R.id.tv_couponName, coupon.getName());
        setText(R.id.tv_coupon_description, coupon.getDescription());
        // A token carries its own expiry; a coupon's is the coupon type's.
        setText(R.id.tv_valid_till, details.getCoupon() != null ? coupon.getValid_till() : details.user_token.token_valide);
        setText(R.id.tv_validDays, coupon.getValid_on());
        setText(R.id.tv_timing, coupon.getTiming());
        setText(R.id.tc_tv, coupon.getTerms());
        setText(R.id.tv_customer_name, user.getName());
        setText(R.id.tv_mobile, user.getMobile());
        setText(R.id.tv_customer_email, user.getEmail());

        tv_ok = findViewById(R.id.tv_ok);
        cancel = findViewById(R.id.tv_cancel);
        ((ImageView) findViewById(R.id.banck)).setOnClickListener(view -> onBackPressed());
        cancel.setOnClickListener(view -> finish());
        tv_ok.setOnClickListener(view -> confirm());
    }

    /**
     * Empty values, and unset dates like "0000-00-00", show as "N/A".
     */
    void setText(int id, String value) {
        // The value is normalised by getStringChecked before the "" and "0000" tests.
        value = getStringChecked(value);
        ((TextView) findViewById(id)).setText(value.equals("") || value.startsWith("0000") ? "N/A" : value);
    }

    /**
     * Redeems the code; OK stays disabled while the request runs so it is sent once.
     */
    void confirm() {
        tv_ok.setEnabled(false);
        showDialog(this, "Please wait while we validate the coupon code");
        // The same customer id goes to both calls.
        String userId = details.getUser().getId();
        // A coupon in the answer selects codeConfirm; without one, user_token must be present for
        // the token path.
        if (details.getCoupon() != null) {
            new ApiManager().service.codeConfirm(details.getCoupon().getId(), dbManager.getMerchantID(), dbManager.getEmail(),
                    userId, details.getCoupontype().getClass_name(), details.getFeedback(), "", "", "", "", "", "", "", "", "",
                    merchantDetails.details.outletId).enqueue(new Callback<VerifyCouponCodeConfirm>() {
                @Override
                public void onResponse(Call<VerifyCouponCodeConfirm> call, Response<VerifyCouponCodeConfirm> response) {
                    // Both answers end in confirmed with their own error flag and message, so the
                    // two paths behave the same from here.
                    if (response.isSuccessful()) {
                        confirmed(response.body().isError(), response.body().getMessage());
                    } else {
                        // An HTTP error status shows the generic error instead of the server's
                        // message.
                        failed(false);
                    }
                }

                @Override
                public void onFailure(Call<VerifyCouponCodeConfirm> call, Throwable t) {
                    failed(true);
                }
            });
        } else {
            // Sends both the user token's own id and its token_id, plus the code from
            // "CouponCode".
            new ApiManager().service.tokenConfirm(dbManager.getMerchantID(), details.user_token.id, details.user_token.token_id,
                    couponCode, userId, dbManager.getEmail(), details.getFeedback(), "", "", "", "", "", "", "", "", "",
                    merchantDetails.details.outletId).enqueue(new Callback<VerifyTokenConfirmModel>() {
                @Override
                public void onResponse(Call<VerifyTokenConfirmModel> call, Response<VerifyTokenConfirmModel> response) {
                    if (response.isSuccessful()) {
                        confirmed(response.body().error, response.body().message);
                    } else {
                        failed(false);
                    }
                }

                @Override
                public void onFailure(Call<VerifyTokenConfirmModel> call, Throwable t) {
                    failed(true);
                }
            });
        }
    }

    /**
     * The server's message is shown either way; a refusal leaves the screen open.
     */
    void confirmed(boolean error, String message) {
        hideDialog();
        showToast(message);
        // OK is enabled again only here and in failed, so a refused code can be retried.
        if (error) {
            tv_ok.setEnabled(true);
        } else {
            finish();
        }
    }

    /**
     * network is true for a transport failure and false for an HTTP error status; OK is enabled
     * again either way.
     */
    void failed(boolean network) {
        hideDialog();
        tv_ok.setEnabled(true);
        if (network) {
            showApiFailure();
        } else {
            showMyError();
        }
    }
}
