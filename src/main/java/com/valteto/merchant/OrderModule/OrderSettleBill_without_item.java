/*
 * Lets staff settle a member's bill by typing the subtotal, tax and other charges instead of
 * listing items, optionally taking off a coupon and redeeming the member's credits, then posting
 * the bill to the server. Three watchers on the amount fields and one on the credit field update
 * shared double fields, and calculateBill turns those fields into the net bill, the redeemable
 * base and the rounded amount to pay. onCreate must bind the views first, then parse the GMS_ITEM
 * extra, then load the merchant data, and only then ask the server for the member's credit
 * balance. settleBill sends the bill; if the reply asks for an OTP, a popup collects it and
 * getVerifyOtp sends the same bill again with the code. Either path ends in PaymentActivity once
 * the server returns a billing dump id.
 */
package com.valteto.merchant.OrderModule;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.valteto.merchant.OrderModule.Model.OrderConfirmModel;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.contracts.ApplyCouponContract;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.CartList;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.GmSItem;
import com.valteto.merchant.models.MargeListCArt;
import com.valteto.merchant.models.ResendOTPModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.availablecredits.AvailableCreditAPIService;
import com.valteto.merchant.models.availablecredits.AvailableCreditModel;
import com.valteto.merchant.models.coupon.ApplyCouponListAPIService;
import com.valteto.merchant.models.coupon.ApplyCouponsModel;
import com.valteto.merchant.models.coupon.ListOfCouponsAPIService;
import com.valteto.merchant.models.otps.GenerateApiService;
import com.valteto.merchant.models.otps.VerifyOTPApiService;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ApplyCouponContract so that the coupon list adapter can hand a chosen code back to
 * applyCoupon on this activity.
 */
public class OrderSettleBill_without_item extends BaseActivity implements ApplyCouponContract {

    /**
     * Parsed in setAllVariables from the JSON that App holds under "user_data_valteto"; it
     * supplies the merchant ids, the permission strings and every redemption limit used below.
     */
    public UserLogin merchantDetails;
    TextView channelTextview, serviceTextview, serverName, coverText, tableView, sectionView;
    int otp_Skip = 0, checkFetch = 0;

    GenerateApiService generateOtpApiService;
    AvailableCreditAPIService availableCreditAPIService;

    VerifyOTPApiService verifyOTPApiService;
    /**
     * Shared money state: billAmount, totTaxvalue and totOtherchargesvalue come from the three
     * input fields, couponValue comes from the server, and creditAplliedValue is the clamped
     * credit amount. calculateBill derives netBillAmt, redeamble_bill and netBillAmtToPay from
     * them.
     */
    double totCartValueFInal = 0, billAmount = 0, totCartvalue = 0,
            redeamble_bill = 0, totTaxvalue = 0, totOtherchargesvalue = 0,
            couponValue = 0, netBillAmt = 0, netBillAmtToPay = 0, creditAplliedValue = 0;
    RecyclerView recyclerView;
    /**
     * Created empty in setALlLayoutsId and refilled by getApiForListOfCoupons; the coupon adapter
     * is given this same list object.
     */
    List<MargeListCArt> tokenArrayList;
    /**
     * Holds "1" for a typed code, "2" for a coupon picked from the list and "0" when no coupon
     * code is set; it is sent with both the settle request and the OTP request.
     */
    String coupon_redemption_permission = "";
    TextWatcher textWatcher;
    /**
     * dialog is the coupon popup, which applyCouponInBill dismisses when the server replies, so a
     * coupon request assumes that popup was opened first; dialog3 is the OTP popup.
     */
    Dialog dialog, dialog3;
    GmSItem gmSItem;
    TextView errorText, round;
    TextView netBillPayAmount, netBillAmount, userNameAndNumberView, settleNewBill, dateTimeBeforeSettle, availableBalance, minusRedemLogo;
    EditText subTotalAmount, creditRedemValue, ocharges, taxs;
    EditText getBillNumber;
    ImageView cancelSettleBill, discardTheCoupon, needMoreInfo, imgViewOutlet, needMoreInfoOtherTax;
    ListOfCouponsAPIService listOfCouponsAPIService;
    ApplyCouponListAPIService applyCouponListAPIService;
    /**
     * maxRedeemValue is the percentage cap read from max_redeem_gbill and is divided by maxVal
     * (100) in tw; availBal is the member's balance from getAvailbal and stays 0 until that call
     * succeeds.
     */
    double maxVal = 100, availBal = 0, maxRedeemValue = 0;
    String repeat = "0", gms_Id = "", user_id = "", merchantID = "", loginId = "", server = "", table = "", outletId = "",
            creeditReedemPermission = "0", cover = "", couponCode = "", userName = "", couponName = "",
            dumpId = "";
    boolean isCouponApplied = false, isCreditApply = false, isCuApplied = false, isCuAppliedCu = false;
    DBManager dbManager;
    LinearLayout autoBillLayout, onlyuser_lay, apply_coupon_lay, applied_couponlay;
    Switch switchCredit;
    /**
     * True when the merchant's autobil value is "Yes"; in that case the bill number row is hidden
     * and settling does not require a bill number.
     */
    boolean isAutoBillPermissionEnable;
    TextView couponAmount, overview_applied_coupon;

    /**
     * The order of calls matters: setAllVariables reads views bound by setALlLayoutsId and the
     * gmSItem parsed here, and getAvailbal needs the merchantDetails that setAllVariables loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle_bill_order_no_item);

        setALlLayoutsId();

        // The GMS_ITEM extra must hold the JSON of a GmSItem, because setAllVariables and
        // getAvailbal read its fields straight away.
        String req = getIntent().getStringExtra("GMS_ITEM");
        gmSItem = new Gson().fromJson(req, GmSItem.class);

        setAllVariables();
        getAvailbal();

        // Repeats the check made in setAllVariables, but this one also hides the layout when auto
        // billing is on.
        isAutoBillPermissionEnable = merchantDetails.getUserDetails().autobil.equals("Yes") ? true : false;
        if (!isAutoBillPermissionEnable)
            autoBillLayout.setVisibility(View.VISIBLE);
        else
            autoBillLayout.setVisibility(View.GONE);


        LinearLayout redeem_credits_lay = findViewById(R.id.redeem_credits_lay);
        // This is a substring test on the permission string, so any permission name that contains
        // this text also shows the redeem row.
        if (merchantDetails.details.permission.contains("gms_redeem_credits_permission"))
            redeem_credits_lay.setVisibility(View.VISIBLE);
        else
            redeem_credits_lay.setVisibility(View.GONE);


    }


    /**
     * Recomputes the totals from the shared fields. Example: billAmount 1000, tax 50, charges 20
     * and coupon 100 give netBillAmt 970. The redeemable base then depends on the permissions: 970
     * with both, 950 with tax only, 920 with charges only, and 900 with neither. It does not
     * re-clamp creditAplliedValue; callers that keep credits on rewrite creditRedemValue
     * afterwards so that tw runs its limits again.
     */
    private void calculateBill(boolean isFetchFromEditText) {

        // calculation  :- according to the type
        netBillAmt = (billAmount + totOtherchargesvalue + totTaxvalue) - couponValue;
        if (merchantDetails.details.redeem_on_tax_permission == 1 && merchantDetails.details.redemption_on_charges_permission == 1) {
            redeamble_bill = (billAmount + totOtherchargesvalue + totTaxvalue) - couponValue;
        } else if (merchantDetails.details.redeem_on_tax_permission == 1) {
            redeamble_bill = (billAmount + totTaxvalue) - couponValue;
        } else if (merchantDetails.details.redemption_on_charges_permission == 1) {
            redeamble_bill = (billAmount + totOtherchargesvalue) - couponValue;
        } else {
            redeamble_bill = billAmount - couponValue;
        }
        // The display text is built from the double, so 970 is passed on as "970.0" to
        // getCurrencyFormat.
        netBillAmount.setText(getCurrencyFormat(String.valueOf(netBillAmt)));
        netBillAmtToPay = netBillAmt - creditAplliedValue;
        // Shows the rounding adjustment as the rounded payable minus the exact payable. For
        // example, 970.4 rounds to 970, so the label shows about -0.4, while 970.6 gives about
        // +0.4.
        round.setText(getCurrencyFormat(String.valueOf(Math.round(netBillAmtToPay) - netBillAmtToPay)));
        netBillPayAmount.setText(getCurrencyFormat(String.valueOf(Math.round(netBillAmtToPay))));

    }

    /**
     * Loads the member's current credit points with a progress dialog. The switch listener
     * compares them with the minimum balance, and tw uses them as a cap.
     */
    private void getAvailbal() {
        showDialog(OrderSettleBill_without_item.this);
        ApiManager apiManager = new ApiManager();
        apiManager.service.
                getAvailableCreditResponse(merchantDetails.details.merchantID, merchantDetails.details.email, gmSItem.user_id, String.valueOf(gmSItem.gms_id))
                .enqueue(new Callback<AvailableCreditModel>() {
                    @Override
                    public void onResponse(Call<AvailableCreditModel> call, Response<AvailableCreditModel> response) {
                        hideDialog();
                        if (response.isSuccessful()) {
                            if (!response.body().getError()) {
                                // current_points arrives as a string and is parsed to a double;
                                // the label truncates it, so 152.7 shows as 152. If the body flags
                                // an error, nothing changes and availBal stays 0.
                                availBal = Double.parseDouble(response.body().getResponse().getCurrent_points());
                                availableBalance.setText("(Available Balance: " + (int) availBal + ")");
                            }

                        } else {
                            showMyError();
                        }
                    }

                    @Override
                    public void onFailure(Call<AvailableCreditModel> call, Throwable t) {  // error case
                        hideDialog();
                        // A network failure closes this screen before the failure message is
                        // shown, so a bill cannot be settled without a balance request that
                        // reached the server.
                        onBackPressed();
                        showApiFailure();
                    }
                });

    }

    /**
     * Reads the merchant session and the GmSItem into fields, fills the header views and wires
     * every listener. The views must already be bound by setALlLayoutsId.
     */
    void setAllVariables() {

        dbManager = new DBManager(this);
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        otp_Skip = merchantDetails.details.sms_skip;
        Log.d("OTPAINA", merchantDetails.details.sms_skip + "***");
        generateOtpApiService = new GenerateApiService();
        outletId = getIntent().getStringExtra("outletId");
        round = findViewById(R.id.round);
        listOfCouponsAPIService = new ListOfCouponsAPIService();
        applyCouponListAPIService = new ApplyCouponListAPIService();
        availableCreditAPIService = new AvailableCreditAPIService();

        // If max_redeem_gbill is missing or not numeric, maxRedeemValue stays 0, which makes the
        // percentage cap in tw 0, so any typed credit is cut to 0.
        try {
            maxRedeemValue = Double.parseDouble(merchantDetails.getUserDetails().max_redeem_gbill);
        } catch (Exception e) {

        }

        isAutoBillPermissionEnable = merchantDetails.getUserDetails().autobil.equals("Yes") ? true : false;
        if (!isAutoBillPermissionEnable)
            autoBillLayout.setVisibility(View.VISIBLE);

        merchantID = String.valueOf(merchantDetails.details.merchantID);
        gms_Id = String.valueOf(gmSItem.gms_id);
        user_id = String.valueOf(gmSItem.user_id);
        // A cover of "0" is only displayed as N/A; settleBill and getVerifyOtp still send the raw
        // gmSItem.cover.
        cover = gmSItem.cover.equals("0") ? "N/A" : gmSItem.cover;


        userName = gmSItem.name;

        // Passing false builds a comma-separated list of names, or "N/A" for an empty list.
        serverName.setText(getSelectedServicesT(gmSItem.server, false));
        serviceTextview.setText(getSelectedServicesT(gmSItem.service, false));
        channelTextview.setText(getSelectedServicesT(gmSItem.channel, false));
        coverText.setText(cover);
        tableView.setText(getSelectedServicesT(gmSItem.table, false));
        dateTimeBeforeSettle.setText(parseDateToddMMyyyy());
        sectionView.setText(getSelectedServicesT(gmSItem.section, false));
        // With no mobile number the member rows are hidden, although the text below is still set.
        if (gmSItem.mobile.equals(""))
        {
            userNameAndNumberView.setVisibility(View.GONE);
            onlyuser_lay.setVisibility(View.GONE);
        }else{
            onlyuser_lay.setVisibility(View.VISIBLE);
            userNameAndNumberView.setVisibility(View.VISIBLE);
        }
        // Shows the mobile number alone when the name is empty, or the mobile number and the name
        // on two lines.
        userNameAndNumberView.setText(userName.isEmpty() ? gmSItem.mobile : gmSItem.mobile + "\n" + userName);

        loginId = merchantDetails.details.email;

        apply_coupon_lay.setOnClickListener(view -> getApiForListOfCoupons());
        // Tapping the applied coupon removes it. Turning the switch off here also runs the switch
        // listener, which clears the credits, before the bill is recalculated without the coupon.
        applied_couponlay.setOnClickListener(view -> {
            couponValue = 0;
            applied_couponlay.setVisibility(View.GONE);
            apply_coupon_lay.setVisibility(View.VISIBLE);
            couponCode = "";
            couponName = "";
            couponAmount.setText("");
            coupon_redemption_permission = "0";
            switchCredit.setChecked(false);
            calculateBill(false);
        });


        needMoreInfo.setOnClickListener(view -> showInfoPopup());

        // Turning credits on needs a non-zero subtotal and a balance of at least
        // mim_balance_redeem; if either check fails, the switch is turned off again, which runs
        // the else branch and clears the credit field.
        switchCredit.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (isChecked) {
                if (billAmount == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter sub-total amount", Toast.LENGTH_LONG).show();
                    switchCredit.setChecked(false);
                } else {
                    if (availBal >= convertDouble(merchantDetails.getUserDetails().mim_balance_redeem)) {

                        creditRedemValue.setEnabled(true);
                        // tw is removed before it is added so that repeated toggles never register
                        // it twice, which would run the clamps twice for each keystroke.
                        creditRedemValue.removeTextChangedListener(tw);
                        creditRedemValue.addTextChangedListener(tw);
                        try {
                            // Pre-fills the largest candidate, for example 950.6 rounds to "951".
                            // Setting the text runs tw, which then cuts it to the percentage,
                            // transaction and balance limits.
                            creditRedemValue.setText(String.valueOf(Math.round(redeamble_bill)));
                        } catch (Exception e) {
                        }
                    } else {
                        showToast("Min credits balance should be " + merchantDetails.getUserDetails().mim_balance_redeem + " to redeem");
                        switchCredit.setChecked(false);

                    }
                }

            } else {
                // tw is detached before the field is cleared, so clearing it does not run the
                // redemption logic again; the bill is then recalculated with no credits.
                creditAplliedValue = 0;
                creditRedemValue.removeTextChangedListener(tw);
                creditRedemValue.setText("");
                creditRedemValue.setEnabled(false);
                calculateBill(true);
            }
        });


        // Registers tw once at start-up; the switch listener later detaches and reattaches it.
        creditRedemValue.addTextChangedListener(tw);

        settleNewBill.setOnClickListener(view -> {
            // A bill number is required only when auto billing is off; with auto billing on, an
            // empty bill number is sent.
            if (getBillNumber.getText().toString().trim().length() == 0 && !isAutoBillPermissionEnable) // check if permission is not there so bill number is mandatory
            {
                showToast("Enter Bill Number");
            } else {
                settleBill();
            }
        });


        // Each watcher writes its own shared field and calls calculateBill; only the subtotal
        // watcher also removes the coupon.
        subTotalAmount.addTextChangedListener(t_subTotWather);
        taxs.addTextChangedListener(t_taxAmt);
        ocharges.addTextChangedListener(t_oc);


    }


    /**
     * Shows the redemption limits that tw enforces. The line about the maximum credit count
     * appears only when limit_max_redeem is "Yes", the same case in which tw applies
     * maxallow_redeem_trans.
     */
    public void showInfoPopup() {
        final Dialog dialog4 = new Dialog(OrderSettleBill_without_item.this);
        dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog4.setContentView(R.layout.popup_redeem_user);
        TextView minBalReq, maxPercentage, maxAlwd, cancel_pop_rdm_val;
        minBalReq = dialog4.findViewById(R.id.minBalReq);
        maxPercentage = dialog4.findViewById(R.id.maxPercentage);
        maxAlwd = dialog4.findViewById(R.id.maxAlwd);
        cancel_pop_rdm_val = dialog4.findViewById(R.id.cancel_pop_rdm_val);

        if (merchantDetails.getUserDetails().limit_max_redeem.equals("Yes"))
            maxAlwd.setVisibility(View.VISIBLE);
        else
            maxAlwd.setVisibility(View.GONE);

        minBalReq.setText("Min credits balance should be " + merchantDetails.getUserDetails().mim_balance_redeem + " to redeem");
        maxPercentage.setText("Max " + merchantDetails.getUserDetails().max_redeem_gbill + " % of bill amount can be redeemed");
        maxAlwd.setText("Max " + merchantDetails.getUserDetails().maxallow_redeem_trans + " credits can be redeemed");

        cancel_pop_rdm_val.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog4.dismiss();
            }
        });
        dialog4.show();
    }


    /**
     * Checks the input, builds the flag strings and posts the bill. The reply decides between
     * going straight to payment and asking for an OTP first.
     */
    public void settleBill() {


        if (billAmount == 0) {
            Toast.makeText(getApplicationContext(), "Please enter sub-total amount", Toast.LENGTH_LONG).show();
        } else {
            // A coupon flag left over after the coupon was removed is reset, so "0" is sent
            // whenever there is no coupon code.
            if (couponCode.equals("")) coupon_redemption_permission = "0";

            // The person type is "2" for a merchant login and "3" for any other type.
            String person_check = merchantDetails.details.type.equals("Merchant") ? "2" : "3";
            String isCheckedVerify = "", is_autobillFinal = "";
            if (switchCredit.isChecked()) {
                // With the switch on, a credit amount of 0 blocks settling, so the switch cannot
                // be sent as on with nothing to redeem.
                if (creditAplliedValue == 0) {
                    showToast("Enter credits to be redeemed");
                    return;
                }
                isCheckedVerify = "1";
            } else
                isCheckedVerify = "0";

            // With credits off, the redeemable base is sent as 0. This overwrites the shared
            // field, and the next calculateBill restores it.
            if (isCheckedVerify.equals("0")) {
                redeamble_bill = 0;
            }
            // Only an autobil value of exactly "No" sends "0"; any other value sends "1".
            if (merchantDetails.details.autobil.equals("No")) {
                is_autobillFinal = "0";
            } else {
                is_autobillFinal = "1";
            }
            showDialog(this);
            ApiManager apiManager = new ApiManager();

            // Every amount is sent unrounded through String.valueOf, for example "670.0". The
            // second-to-last amount is the payable minus tax, so 670 minus 50 is sent as "620.0".
            // couponValue is passed in two places.
            apiManager.service.completeOrderFromMenu(
                    merchantDetails.details.merchantID,
                    loginId, gmSItem.user_id, String.valueOf(gmSItem.gms_id), outletId, getSelectedServicesT(gmSItem.server, true),
                    getSelectedServicesT(gmSItem.table, true), getSelectedServicesT(gmSItem.service, true), getSelectedServicesT(gmSItem.channel, true),
                    gmSItem.cover, getSelectedServicesT(gmSItem.section, true), getBillNumber.getText().toString().trim(), person_check,
                    isCheckedVerify, is_autobillFinal, coupon_redemption_permission, String.valueOf(creditAplliedValue), couponName, couponCode, String.valueOf(couponValue), gmSItem.name,
                    gmSItem.mobile, "In-House", getCurrentDateTime(), String.valueOf(billAmount), String.valueOf(totTaxvalue),
                    String.valueOf(totOtherchargesvalue), String.valueOf(couponValue), "", "", "", "1", "", String.valueOf(netBillAmtToPay - totTaxvalue),
                    String.valueOf(netBillAmtToPay), 0, "Android", "", String.valueOf(redeamble_bill), 1, merchantDetails.details.type, gmSItem.country_code)
                    .enqueue(new Callback<OrderConfirmModel>() {
                        @Override
                        public void onResponse(Call<OrderConfirmModel> call, Response<OrderConfirmModel> response) {
                            hideDialog();
                            if (response.isSuccessful()) {
                                // An error flag shows the server message. has_otp 0 means the bill
                                // was accepted and payment opens with the returned dump id; any
                                // other value opens the OTP popup with the temp id and the OTP
                                // from the reply.
                                if (response.body().error)// Error
                                    showToast(response.body().message);
                                else if (response.body().has_otp == 0)
                                {
                                    startPaymentActivity(response.body().response_data.pos_billing_dump_id);// Done
                                } else // otp enabled
                                {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                                        showOtpPopup(response.body().response_data.temp_id, response.body().response_data.otp);
                                    }
                                }
                            } else {
                                showMyError();
                            }
                        }

                        @Override
                        public void onFailure(Call<OrderConfirmModel> call, Throwable t) {
                            hideDialog();
                            showApiFailure();
                        }
                    });
        }

    }


    /**
     * Sends the same bill again from the current field values, together with the entered OTP, the
     * temp id and a resend flag ("0" from the Go button, "1" from resend). Unlike settleBill, it
     * does not check for zero credits and does not zero redeamble_bill when the switch is off.
     */
    public void getVerifyOtp(String item, String tempId, String resend) {
        showDialog(this);
        String checkedVerify = "", is_autobillFinal = "";
        if (couponCode.equals("")) coupon_redemption_permission = "0";

        if (switchCredit.isChecked()) {
            checkedVerify = "1";
        } else
            checkedVerify = "0";


        if (merchantDetails.details.autobil.equals("No")) {
            is_autobillFinal = "0";
        } else {
            is_autobillFinal = "1";
        }

        ApiManager apiManager = new ApiManager();

        Log.e("itemmm++", item);
        apiManager.service.completeOrderFromMenuWithOtp(
                merchantDetails.details.merchantID,
                loginId, gmSItem.user_id, String.valueOf(gmSItem.gms_id), outletId, getSelectedServicesT(gmSItem.server, true),
                getSelectedServicesT(gmSItem.table, true), getSelectedServicesT(gmSItem.service, true), getSelectedServicesT(gmSItem.channel, true),
                gmSItem.cover, getSelectedServicesT(gmSItem.section, true), getBillNumber.getText().toString().trim(), merchantDetails.details.type.equals("Merchant") ? "2" : "3",
                checkedVerify, is_autobillFinal, coupon_redemption_permission, String.valueOf(creditAplliedValue), couponName, couponCode, String.valueOf(couponValue), gmSItem.name,
                gmSItem.mobile, "In-House", getCurrentDateTime(), String.valueOf(billAmount), String.valueOf(totTaxvalue),
                String.valueOf(totOtherchargesvalue), String.valueOf(couponValue), "", "", "", "", item, tempId,
                resend, "",
                String.valueOf(netBillAmtToPay - totTaxvalue), String.valueOf(netBillAmtToPay), "1", "Android", "", String.valueOf(redeamble_bill), 1
                , merchantDetails.details.type,
                gmSItem.country_code)

                .enqueue(new Callback<OrderConfirmModel>() {
                    @Override
                    public void onResponse(Call<OrderConfirmModel> call, Response<OrderConfirmModel> response) {
                        hideDialog();

                        // Only an error reply or has_otp 0 is acted on; any other successful reply
                        // leaves the OTP popup open for another try.
                        if (response.isSuccessful()) {
                            if (response.body().error)// Error
                                showToast(response.body().message);
                            else if (response.body().has_otp == 0) {
                                startPaymentActivity(response.body().response_data.pos_billing_dump_id);// Done
                            }

                        } else {
                            showMyError();
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderConfirmModel> call, Throwable t) {  // error case
                        hideDialog();
                        showApiFailure();
                    }
                });
    }

    /**
     * The payable amount is passed on rounded, for example 819.6 becomes "820". The GmSItem goes
     * along as JSON, in the same form it arrived in.
     */
    void startPaymentActivity(String dumpId) {
        Intent intent = new Intent(getApplicationContext(), PaymentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("GMS_ITEM", new Gson().toJson(gmSItem));
        intent.putExtra("Net_bill", String.valueOf(Math.round(netBillAmtToPay)));
        intent.putExtra("dumpId", dumpId);
        // This screen is finished before the payment screen starts, so going back from payment
        // does not return to this bill form.
        finish();
        startActivity(intent);
    }

    /**
     * Watches the subtotal. Any change drops an applied coupon, because applyCouponInBill priced
     * that coupon against the previous billAmount.
     */
    TextWatcher t_subTotWather = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence ij, int start, int before, int count) {
            // couponCode is cleared, but coupon_redemption_permission is not; settleBill resets it
            // to "0" because the code is empty.
            couponValue = 0;
            applied_couponlay.setVisibility(View.GONE);
            apply_coupon_lay.setVisibility(View.VISIBLE);
            couponCode = "";
            couponName = "";
            couponAmount.setText("");


            // An empty subtotal zeroes the bill and the credits and turns the switch off, which
            // also clears the credit field through the switch listener.
            if (ij.length() == 0) {
                billAmount = 0;
                creditAplliedValue = 0;
                switchCredit.setChecked(false);

                calculateBill(true);
            } else {
                // The watcher is detached while it updates state, and it is reattached 10 ms later
                // by the Handler, so edits made in that window are not seen.
                subTotalAmount.removeTextChangedListener(t_subTotWather);
                try {
                    // Text that does not parse, such as a lone ".", counts as a subtotal of 0.
                    billAmount = Double.valueOf(ij.toString().trim());
                } catch (Exception e) {
                    billAmount = 0;
                }
                calculateBill(false);

                // With credits on, the credit field is reset to the truncated base, for example
                // 950.6 becomes "950", which runs tw again against the new bill. The switch
                // listener rounds instead.
                if (switchCredit.isChecked())
                    creditRedemValue.setText(String.valueOf((int) redeamble_bill));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        subTotalAmount.addTextChangedListener(t_subTotWather);
                    }
                }, 10);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };


    /**
     * Same pattern as the subtotal watcher, but for other charges, and an applied coupon is kept.
     */
    TextWatcher t_oc = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence ij, int start, int before, int count) {
            // An empty charges field recalculates the bill but does not reset the credit field, so
            // the credit amount is checked again only at the next edit.
            if (ij.length() == 0) {
                totOtherchargesvalue = 0;
                calculateBill(true);
            }

            else {
                ocharges.removeTextChangedListener(t_oc);
                try {
                    totOtherchargesvalue = Double.valueOf(ij.toString().trim());
                }catch (Exception e)
                {
                    totOtherchargesvalue = 0;
                }

                calculateBill(false);
                if (switchCredit.isChecked())
                    creditRedemValue.setText(String.valueOf((int) redeamble_bill));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ocharges.addTextChangedListener(t_oc);
                    }
                }, 10);

            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    /**
     * Same pattern for the tax field; an empty value zeroes totTaxvalue without touching the
     * credit field.
     */
    TextWatcher t_taxAmt = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence ij, int start, int before, int count) {
            if (ij.length() == 0) {
                totTaxvalue = 0;
                calculateBill(true);
            }
            else {
                taxs.removeTextChangedListener(t_taxAmt);
                try {
                    totTaxvalue = Double.valueOf(ij.toString().trim());
                }catch (Exception e)
                {
                    totTaxvalue = 0;
                }

                calculateBill(false);
                if (switchCredit.isChecked())
                    creditRedemValue.setText(String.valueOf((int) redeamble_bill));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        taxs.addTextChangedListener(t_taxAmt);
                    }
                }, 10);

            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };


    /**
     * Clamps the typed credit amount in order: percentage of the redeemable base, then (when
     * limit_max_redeem is "Yes") the per-transaction maximum, then the balance. The balance check
     * comes last, so the result never exceeds availBal.
     */
    TextWatcher tw = new TextWatcher() {   //  Total Redemed value

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence ij, int start, int before, int count) {
            // A value of "0" or an empty field removes the credits. Only the payable text is
            // refreshed here; the round label keeps the value from the last calculateBill.
            if (ij.toString().trim().equals("0") || ij.toString().trim().equals("")) {
                creditAplliedValue = 0;

                netBillAmtToPay = netBillAmt - creditAplliedValue;
                netBillPayAmount.setText(getCurrencyFormat(String.valueOf(Math.round(netBillAmtToPay))));

            } else {
                creditAplliedValue = Double.parseDouble(String.valueOf(ij));

                double valueToAdd = Double.parseDouble(String.valueOf(ij));
                // The percentage cap, for example a base of 950 with maxRedeemValue 20 gives a cap
                // of 190. If maxRedeemValue is 100, the cap is the whole base and no toast is
                // shown when it is cut.
                double maxValue = (redeamble_bill * maxRedeemValue) / maxVal;
                if (merchantDetails.getUserDetails().limit_max_redeem.equals("No")) // no
                {
                    if (maxValue < creditAplliedValue) {
                        if (maxRedeemValue != 100)
                            Toast.makeText(getApplicationContext(), "Max " + String.valueOf(Math.round(maxRedeemValue)) + " % of bill can be redeemed", Toast.LENGTH_SHORT).show();
                        creditAplliedValue = maxValue;
                    }
                    if (availBal < creditAplliedValue) {
                        Toast.makeText(getApplicationContext(), " Member does not have more balance", Toast.LENGTH_SHORT).show();
                        creditAplliedValue = availBal;
                    }
                } else {// yes
                    if (maxValue < creditAplliedValue) {
                        if (maxRedeemValue != 100)
                            Toast.makeText(getApplicationContext(), "Max " + String.valueOf(Math.round(maxRedeemValue)) + " % of bill can be redeemed", Toast.LENGTH_SHORT).show();
                        creditAplliedValue = maxValue;
                    }
                    // The per-transaction limit, for example 190 is cut to 100 when
                    // maxallow_redeem_trans is "100".
                    if (creditAplliedValue > Double.parseDouble(merchantDetails.getUserDetails().maxallow_redeem_trans)) {
                        showToast("Max " + merchantDetails.getUserDetails().maxallow_redeem_trans + " credits can be redeemed");
                        creditAplliedValue = Double.parseDouble(merchantDetails.getUserDetails().maxallow_redeem_trans);

                    }

                    // Example with limit "No": typing 500 with a cap of 190 and a balance of 150
                    // gives 190 and then 150.
                    if (availBal < creditAplliedValue) {
                        Toast.makeText(getApplicationContext(), " Member does not have more balance", Toast.LENGTH_SHORT).show();
                        creditAplliedValue = availBal;
                    }
                }
                // Kept credits are whole numbers, for example 149.6 becomes 150.
                creditAplliedValue = Math.round(creditAplliedValue);
                // The field is rewritten only when the kept value is below the typed one, for
                // example typed 500 and kept 150 shows "150". tw is detached during the rewrite so
                // that the new text does not run it again.
                if (creditAplliedValue < valueToAdd) {
                    creditRedemValue.removeTextChangedListener(tw);
                    creditRedemValue.setText(String.valueOf(Math.round(creditAplliedValue)));
                    creditRedemValue.addTextChangedListener(tw);
                }

                // Example: a netBillAmt of 970 with 150 credits shows a payable of 820.
                netBillAmtToPay = netBillAmt - creditAplliedValue;
                netBillPayAmount.setText(getCurrencyFormat(String.valueOf(Math.round(netBillAmtToPay))));
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * The request starts before couponCode is set; its callback runs later on the main thread, so
     * the error path that clears couponCode still sees this assignment.
     */
    @Override
    public void applyCoupon(String coupon_code, String couponType) {
        applyCouponInBill(coupon_code);
        couponCode = coupon_code;

    }

    /**
     * Prices the code against the current billAmount on the server. On success it stores
     * couponValue, shows the coupon name and amount, and turns credits off, because the redeemable
     * base changes with the coupon.
     */
    void applyCouponInBill(String coupon_code) {
        showDialog(this, "Applying Coupon..");
        ApiManager applyCoupon = new ApiManager();

        applyCoupon.service.getCouponListResponse(merchantID, loginId, gms_Id, user_id, coupon_code, String.valueOf(billAmount))
                .enqueue(new Callback<ApplyCouponsModel>() {
                    @Override
                    public void onResponse(Call<ApplyCouponsModel> call, Response<ApplyCouponsModel> response) {
                        hideDialog();
                        // The coupon popup is closed whether the code is accepted or not; on a
                        // network failure it stays open.
                        dialog.dismiss();


                        if (response.isSuccessful()) {
                            if (response.body().getError())// Error
                            {
                                showToast(response.body().getMsg());
                                couponCode = "";
                            } else
                            {

                                couponValue = Double.valueOf(response.body().getResponse().getCouponValue());
                                apply_coupon_lay.setVisibility(View.GONE);
                                applied_couponlay.setVisibility(View.VISIBLE);
                                overview_applied_coupon.setText(response.body().getResponse().getName());
                                // The applied amount is shown with two decimals, for example 100.0
                                // becomes "[-] 100.00".
                                couponAmount.setText("[-] " + String.format("%.2f", couponValue));
                                switchCredit.setChecked(false);
                               calculateBill(true);

                            }
                        } else {
                            showMyError();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApplyCouponsModel> call, Throwable t) {  // error case
                        showApiFailure();
                        hideDialog();

                    }
                });
    }


    /**
     * Builds a new coupon popup each time, listing the current tokenArrayList with an adapter that
     * calls back into this activity. A verify-code row appears only with
     * gms_verify_code_permission.
     */
    public void applyCouponPopup() {
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.apply_coupon_popup);
        EditText customCouponEdit;
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView_coupon);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CouponViewAdpater(this, tokenArrayList, this));
        ImageView cancel;
        TextView applyTheCoupon;
        customCouponEdit = dialog.findViewById(R.id.customCoupon);
        applyTheCoupon = dialog.findViewById(R.id.applyTheCoupon);
        cancel = dialog.findViewById(R.id.cancel);
        TextView toolbar_title = dialog.findViewById(R.id.toolbar_title);
        LinearLayout verify_lay = dialog.findViewById(R.id.verify_lay);
        if (merchantDetails.details.permission.contains("gms_verify_code_permission"))
            verify_lay.setVisibility(View.VISIBLE);
        else
            verify_lay.setVisibility(View.GONE);

        applyTheCoupon.setOnClickListener(view -> {
            // A typed code must be 5 to 7 characters long, so "AB12" is rejected and "AB12C" is
            // sent. The flag becomes "1" after the request has started.
            if (customCouponEdit.getText().toString().length() >= 5 && customCouponEdit.getText().toString().length() <= 7) {
                applyCoupon(customCouponEdit.getText().toString(), "");
                isCuAppliedCu = true;
                coupon_redemption_permission = "1";
            } else {
                showToast("Please enter a Valid code");
            }

        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    /**
     * Needs a subtotal, because a coupon is priced against billAmount. The member's rewards and
     * tokens are loaded before the popup opens.
     */
    public void getApiForListOfCoupons() {
        if (billAmount == 0) {
            Toast.makeText(getApplicationContext(), "Please enter Sub-total amount", Toast.LENGTH_LONG).show();
        } else {
            showDialog(this);
            ApiManager apiManager = new ApiManager();
            apiManager.service.getCastomerCartList(merchantDetails.details.merchantID, gmSItem.user_id).enqueue(new Callback<CartList>() {
                @Override
                public void onResponse(Call<CartList> call, Response<CartList> myResponse) {
                    hideDialog();
                    if (myResponse.isSuccessful()) {
                        if (!myResponse.body().error) {

                            // The list is filled with rewards first and then tokens. On an error
                            // flag or an HTTP error the popup still opens, but with whatever the
                            // list held before.
                            tokenArrayList.clear();
                            tokenArrayList.addAll(myResponse.body().response.rewards);
                            tokenArrayList.addAll(myResponse.body().response.tokens);
                            applyCouponPopup();
                        } else applyCouponPopup();

                    } else {
                        applyCouponPopup();
                    }
                }

                @Override
                public void onFailure(Call<CartList> call, Throwable t) {
                    // On a network failure only the progress dialog is hidden, and no coupon popup
                    // opens.
                    hideDialog();
                }
            });
        }
    }


    /**
     * Shows the OTP entry popup, which cannot be cancelled by tapping outside it. It runs three
     * timers: a 5-minute limit that closes the popup, a 30-second delay before resend becomes
     * available, and a 30-second call timer started from the call button.
     */
    public void showOtpPopup(final String tempId, final String otp) {
        dialog3 = new Dialog(this);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog3.setContentView(R.layout.popup_otp_new);
        dialog3.setCancelable(false);
        LinearLayout otp_popup_lay;
        TextView timerText, goButton, orText, dialogText, minimizeButton, resendOtp, otpOnCall, timerTextOnCall, dialogMesgOnCall, otpOnSms_balance_txt;
        LinearLayout callOtplay, resendOtpPost30Sec;
        final EditText otpEdit;
        otp_popup_lay = dialog3.findViewById(R.id.otp_popup_lay);
        timerText = dialog3.findViewById(R.id.popup_timer_text);
        otpEdit = dialog3.findViewById(R.id.popup_otp_edt);
        minimizeButton = dialog3.findViewById(R.id.popup_minimize);
        goButton = dialog3.findViewById(R.id.popup_go_button);
        errorText = dialog3.findViewById(R.id.popup_error_txt);
        dialogText = dialog3.findViewById(R.id.popup_dialog_mesg);
        orText = dialog3.findViewById(R.id.popup_or_txt);
        callOtplay = dialog3.findViewById(R.id.calling_lay);
        resendOtpPost30Sec = dialog3.findViewById(R.id.resend_otp_lay);
        otpOnSms_balance_txt = dialog3.findViewById(R.id.sms_balance_txt);
        resendOtp = dialog3.findViewById(R.id.popup_resent_otp);
        otpOnCall = dialog3.findViewById(R.id.popup_otp_on_call);
        timerTextOnCall = dialog3.findViewById(R.id.popup_call_timer_text);
        dialogMesgOnCall = dialog3.findViewById(R.id.popup_call_dialog);
        orText.setVisibility(View.INVISIBLE);
        dialogText.setText("Ask the member to share the OTP with you to save the changes");
        minimizeButton.setText("DISMISS");
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String otp = otpEdit.getText().toString().trim();
                // An empty code is not sent; the popup shows an inline error instead.
                if (!otp.equals(""))
                    getVerifyOtp(otp, tempId, "0");
                else {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("Invalid OTP");
                }
            }
        });
        minimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog3.dismiss();
            }
        });


        final CountDownTimer otpTimer = new CountDownTimer(300000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Splits the remaining milliseconds into minutes and seconds, for example 125000
                // ms gives 2 minutes and 125 - 120 = 5 seconds, shown as "02 : 05".
                long mins = millisUntilFinished / 60000;
                long sec = (millisUntilFinished / 1000) - (mins * 60);
                String s_timeMin = String.format("%02d", mins);
                String s_timeSec = String.format("%02d", sec);
                String timer = s_timeMin + " : " + s_timeSec;
                timerText.setText(timer);

            }

            // When the 5 minutes run out, the popup is dismissed, so a new code can only come from
            // settling again.
            public void onFinish() {
                if (dialog3 != null)
                    dialog3.dismiss();
                timerText.setText("00 : 00");

            }
        }.start();


        /*---------------------------- resend otp timer-------------------------*/
        final CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                resendOtpPost30Sec.setVisibility(View.GONE);
                long mins = millisUntilFinished / 60000;
                long sec = (millisUntilFinished / 1000) - (mins * 60);
                String s_timeMin = String.format("%02d", mins);
                String s_timeSec = String.format("%02d", sec);
            }

            public void onFinish() {
                // The end of the resend timer also sets the 5-minute label to zero, until the next
                // tick of that timer writes it again.
                timerText.setText("00 : 00");
                resendOtpPost30Sec.setVisibility(View.VISIBLE);
            }
        };
        // The resend row is hidden on every tick, so it appears only after 30 seconds.
        countDownTimer.start();
        resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String otp = otpEdit.getText().toString().trim();
                // Resend sends the bill again with the flag "1" and whatever is in the OTP box,
                // which may be empty, and then starts the 30-second delay again.
                getVerifyOtp(otp, tempId, "1");

                countDownTimer.start();
            }
        });
        final CountDownTimer countDownTimerOtpCall = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                otpOnCall.setVisibility(View.GONE);
                callOtplay.setVisibility(View.VISIBLE);
                long mins = millisUntilFinished / 60000;
                long sec = (millisUntilFinished / 1000) - (mins * 60);
                String s_timeMin = String.format("%02d", mins);
                String s_timeSec = String.format("%02d", sec);
                String timer = s_timeMin + " : " + s_timeSec;
                timerTextOnCall.setText(timer);
            }

            public void onFinish() {
                timerTextOnCall.setText("00 : 00");
                callOtplay.setVisibility(View.GONE);
                otpOnCall.setVisibility(View.VISIBLE);
                otpOnCall.setText("Resend OTP on call");

            }
        };
        otpOnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countDownTimerOtpCall.start();
                // The call request carries the OTP from the settle reply, not the text the user
                // typed.
                sendOtpApiOnCall(otp);
            }
        });

        // The call option is shown only when call_otp_permission is 1.
        if (merchantDetails.details.call_otp_permission == 1)
            otpOnCall.setVisibility(View.VISIBLE);
        else {
            otpOnCall.setVisibility(View.GONE);
            callOtplay.setVisibility(View.GONE);

        }

        // Closing this popup stops its timers, so an old timer cannot close a later popup.
        dialog3.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                otpTimer.cancel();
                countDownTimer.cancel();
                countDownTimerOtpCall.cancel();
            }
        });
        dialog3.show();
    }

    /**
     * Binds the views that setAllVariables and the watchers use, so it must run first. It also
     * creates the coupon list and makes the back icon leave the screen.
     */
    void setALlLayoutsId() {

        ocharges = findViewById(R.id.ocharges);
        needMoreInfoOtherTax = findViewById(R.id.needMoreInfoOtherTax);
        serviceTextview = findViewById(R.id.serviceTextview);
        taxs = findViewById(R.id.taxs);

        tokenArrayList = new ArrayList<>();
        getBillNumber = findViewById(R.id.getBillNumber);
        dateTimeBeforeSettle = findViewById(R.id.dateTimeBeforeSettle);
        cancelSettleBill = findViewById(R.id.banck);
        creditRedemValue = findViewById(R.id.creditRedemValue);
        serverName = findViewById(R.id.serverName);
        overview_applied_coupon = findViewById(R.id.overview_applied_coupon);
        coverText = findViewById(R.id.coverText);
        onlyuser_lay = findViewById(R.id.onlyuser_lay);
        channelTextview = findViewById(R.id.channelTextview);
        tableView = findViewById(R.id.tableView);
        sectionView = findViewById(R.id.sectionView);
        autoBillLayout = findViewById(R.id.autoBillLayout);
        switchCredit = findViewById(R.id.switchCredit);
        subTotalAmount = findViewById(R.id.subTotalAmount);
        needMoreInfo = findViewById(R.id.needMoreInfo);
        minusRedemLogo = findViewById(R.id.minusRedemLogo);
        settleNewBill = findViewById(R.id.settleNewBill);
        imgViewOutlet = findViewById(R.id.imgViewOutlet);
        userNameAndNumberView = findViewById(R.id.userNameAndNumberView);
        netBillAmount = findViewById(R.id.netBillAmount);
        netBillPayAmount = findViewById(R.id.netBillPayAmount);
        applied_couponlay = findViewById(R.id.applied_coupon_lay);
        couponAmount = findViewById(R.id.couponAmount);
        availableBalance = findViewById(R.id.availableBalance);
        discardTheCoupon = findViewById(R.id.discardTheCoupon);

        verifyOTPApiService = new VerifyOTPApiService();
        apply_coupon_lay = findViewById(R.id.apply_coupon_lay);

        cancelSettleBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    /**
     * Asks the server to deliver the OTP by phone call to the member's number; only an error flag
     * in the reply is shown.
     */
    private void sendOtpApiOnCall(String item) {

        ApiManager apiManager = new ApiManager();
        apiManager.service.sendOtpOnCall(item, gmSItem.mobile, merchantDetails.details.merchantID, merchantDetails.details.email, merchantDetails.details.type, gmSItem.country_code)
                .enqueue(new Callback<ResendOTPModel>() {
                    @Override
                    public void onResponse(Call<ResendOTPModel> call, Response<ResendOTPModel> response) {
                        if (response.isSuccessful()) {
                            if (response.body().error)
                                showToast(response.body().message);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResendOTPModel> call, Throwable t) {
                        showApiFailure();
                    }
                });
    }

    /**
     * Formats the current time in the default locale. The literal "th" follows every day number,
     * whatever the day.
     */
    @Override
    public String parseDateToddMMyyyy() {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd'th' MMM, yyyy | h:mm a");
        Date date = new Date();
        return inputFormat.format(date);
    }

    /**
     * With checkIfForId false it joins names with ", " and starts from "N/A", so an empty list
     * gives "N/A" and names A and B give "A, B". With true it joins ids with "," and no space, so
     * an empty list gives "" and ids 3 and 7 give "3,7".
     */
    public String getSelectedServicesT(List<CityList> list, boolean checkIfForId) {
        String uaw = "";
        if (!checkIfForId) uaw = "N/A";
        for (int k = 0; k < list.size(); k++) {
            if (!checkIfForId) {
                if (!uaw.equals("") && !uaw.equals("N/A")) uaw = uaw + ", " + list.get(k).name;
                else uaw = list.get(k).name;
            } else {
                if (uaw.equals("")) uaw = String.valueOf(list.get(k).id);
                else uaw = uaw + "," + String.valueOf(list.get(k).id);
            }
        }
        return uaw;
    }


    /**
     * Lists the member's coupons. Rows that are valid now offer an apply button; other rows only
     * explain why they cannot be used.
     */
    private class CouponViewAdpater extends RecyclerView.Adapter {
        Context context;
        List<MargeListCArt> tokenArrayList;
        ApplyCouponContract applyCouponContract;

        public CouponViewAdpater(Context context, List<MargeListCArt> tokenArrayList, ApplyCouponContract applyCouponContract) {
            this.tokenArrayList = tokenArrayList;
            this.context = context;
            this.applyCouponContract = applyCouponContract;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // view type is the item position, so each row picks its own layout
            if (tokenArrayList.get(viewType).daystatus.equals("valid") && tokenArrayList.get(viewType).timestatus.equals("valid")) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_available_coupon, parent, false);
                return new ViewHolderItemNew(itemView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_notavailable_coupon, parent, false);

                return new ViewHolderItemNotAvailable(itemView);

            }

        }

        /**
         * Picks the bind call by holder class, which onCreateViewHolder chose from the validity of
         * the row at that position.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            if (holder instanceof ViewHolderItemNotAvailable) {
                ((ViewHolderItemNotAvailable) holder).onBind(tokenArrayList.get(position));
            } else {
                ((ViewHolderItemNew) holder).onBind(tokenArrayList.get(position));
            }

        }

        @Override
        public int getItemCount() {
            return tokenArrayList.size();
        }

        /**
         * Because each position is its own view type, RecyclerView cannot reuse a holder for a
         * different row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }


        public class ViewHolderItemNew extends RecyclerView.ViewHolder {

            TextView booking_tym, time, email;
            ImageView sms, wapp, mob_lay, expand_arrow;
            LinearLayout rootView, totView, mainView, in_waiting, in_house_lay, assign_lay, table_box, mLay;

            TextView name,
                    comment,
                    uses,
                    applyButton
                    ;

            public ViewHolderItemNew(View itemView) {
                super(itemView);
                mLay = itemView.findViewById(R.id.lay);
                name = itemView.findViewById(R.id.nameOfCoupon);
                comment = itemView.findViewById(R.id.couponComment);
                uses = itemView.findViewById(R.id.usesOfCoupon);
                applyButton = itemView.findViewById(R.id.applyButton);

            }

            /**
             * The comment line is hidden when it is empty. Rewards always show one use; tokens
             * show use_limit minus actul_used, so 5 minus 2 shows "Uses: 3".
             */
            void onBind(MargeListCArt cArt) {

                name.setText(cArt.name);
                if (cArt.comment.equals("")) comment.setVisibility(View.GONE);
                else comment.setVisibility(View.VISIBLE);
                comment.setText(cArt.comment);
                if (cArt.type.equals("rewards"))
                    uses.setText("Uses: 1");
                else {
                    int total = Integer.parseInt(cArt.use_limit);
                    int gotThis = cArt.actul_used;
                    int actual = total - gotThis;
                    uses.setText("Uses: " + actual);
                }
                // Marks the coupon as picked from the list before applying it. token_code is used
                // unless it is "n/a", in which case the redeem value is sent.
                applyButton.setOnClickListener(view -> {
                    coupon_redemption_permission = "2";
                    if (!cArt.token_code.equals("n/a"))
                        applyCouponContract.applyCoupon(cArt.token_code, cArt.name);
                    else
                        applyCouponContract.applyCoupon(cArt.redeem, cArt.name);

                });
            }
        }


        public class ViewHolderItemNotAvailable extends RecyclerView.ViewHolder {

            TextView booking_tym, time, email;
            ImageView sms, wapp, mob_lay, expand_arrow;
            LinearLayout rootView, totView, mainView, in_waiting, in_house_lay, assign_lay, table_box,
                    mLay;

            TextView name,
                    comment,
                    uses,
                    applyButton
                    ;

            ViewHolderItemNotAvailable(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.nameOfCouponDis);
                comment = itemView.findViewById(R.id.couponCommentDis);
                uses = itemView.findViewById(R.id.usesOfCouponDis);
                applyButton = itemView.findViewById(R.id.applyButtonDis);
            }

            /**
             * Unlike the available row, the comment line is always shown here, even when it is
             * empty.
             */
            void onBind(MargeListCArt cArt) {
                name.setText(cArt.name);
                comment.setText(cArt.comment);
                if (cArt.type.equals("rewards"))
                    uses.setText("Uses: 1");
                else {
                    int total = Integer.parseInt(cArt.use_limit);
                    int gotThis = cArt.actul_used;
                    int actual = total - gotThis;
                    uses.setText("Uses: " + actual);
                }
                // A message appears only when exactly one of the day or time status is "invalid";
                // when both are invalid, the tap does nothing.
                applyButton.setOnClickListener(view -> {
                    if (cArt.daystatus.equals("invalid") && cArt.timestatus.equals("valid"))
                        showToast("This coupon is not available at this day");
                    if (cArt.timestatus.equals("invalid") && cArt.daystatus.equals("valid"))
                        showToast("This coupon is not available at this time");

                });
            }
        }

    }

}
