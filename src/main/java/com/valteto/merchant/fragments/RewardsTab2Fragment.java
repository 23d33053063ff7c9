/*
 * Shows a member's loyalty rewards in a list and takes the merchant through redeeming one for
 * them. The reward list comes from the server and fills a list shared with the adapter. A tap is
 * checked against the member's points and the reward's day and time status, then confirmed in a
 * dialog. Redeeming then runs a fixed chain of server calls, each started only from the success
 * branch of the previous one: send OTP, show the OTP popup, verify the OTP, buy the reward, verify
 * the returned coupon, and confirm it. The member and card data come from the host activity and
 * are read by every step, and the popup's timers share its views and are all cancelled when it
 * closes.
 */
package com.valteto.merchant.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.HomeNew;
import com.valteto.merchant.activities.RewardNewListActivity;
import com.valteto.merchant.adapter.CardLoyaltyStructure;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.EditProfileOtpModel;
import com.valteto.merchant.models.LoyaltyStructure;
import com.valteto.merchant.models.OTPVerifyModel;
import com.valteto.merchant.models.ReawrdsListModel;
import com.valteto.merchant.models.ResendOTPModel;
import com.valteto.merchant.models.RewardBuyModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.VerifyCouponCode.VerifyCouponCode;
import com.valteto.merchant.models.VerifyCouponCode.VerifyCouponCodeConfirm;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself with the adapter as its click listener, so taps on reward cards arrive in
 * onItemClick.
 */
public class RewardsTab2Fragment extends BaseFragment implements CardLoyaltyStructure.OnItemClickListener{


    public RecyclerView recyclerView;
    public CardLoyaltyStructure adapter;
    /**
     * Same list instance the adapter is built with, so loadData only adds to it and calls
     * notifyDataSetChanged instead of giving the adapter a new list.
     */
    public List<LoyaltyStructure> itemList;
    public TextView errorText;
    public DBManager dbManager;
    /**
     * Current OTP popup, kept as a field so verifyOtp can close it after a successful check.
     */
    public Dialog dialog3;
    /**
     * Member and card data taken from the host RewardNewListActivity; its userinfo and cardinfo
     * supply the ids, mobile number, country code and point balance used by every server call
     * here.
     */
    public CheckUserRes allData;
    public Toolbar toolbar;
    private UserLogin merchantDetails;
    /**
     * Built once in onCreateView and never shown in the code here.
     */
    private MaterialDialog rewardListProgress;
    private TextView emptyView;
    /**
     * Shown in verifyOtp and left open through the whole redeem chain; each failure branch
     * dismisses it, and the success path finishes the activity instead.
     */
    private MaterialDialog claimingProgress;
    /**
     * SMS balance text saved by resendOtpApi after a successful resend and read by the resend
     * timer in showOtpPopup; it stays empty until a resend succeeds.
     */
    private String smsBalanceLeft = "";
    TextView empty_view;


    public RewardsTab2Fragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything below needs a host Activity: the cast to RewardNewListActivity throws a
        // ClassCastException under any other host, and allData must already be set there because
        // the adapter parses its current_points.
        View v = inflater.inflate(R.layout.layout_rewards_tab2, container, false);
        recyclerView = v.findViewById(R.id.reward_rev2);
        emptyView = v.findViewById(R.id.empty_view);
        itemList = new ArrayList<>();
        dbManager = new DBManager(getActivity());
        // Merchant details are stored as JSON under this key; showOtpPopup later reads
        // details.call_otp_permission from them.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        rewardListProgress = new MaterialDialog.Builder(getActivity()).content("Loading...").typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf").build();
        claimingProgress = new MaterialDialog.Builder(getActivity()).content("Redeeming...").typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf").build();

        allData = ((RewardNewListActivity) getActivity()).allData;
        // The request is only queued here; Retrofit posts the callback to the main thread after
        // onCreateView returns, so the adapter created on the next line already exists when
        // loadData calls notifyDataSetChanged.
        loadData();
        // The third argument 2 is passed to the adapter as is, and the balance is parsed as a
        // double here, while onItemClick parses the same string as an int.
        adapter = new CardLoyaltyStructure(getActivity(), itemList, 2, Double.parseDouble(allData.cardinfo.current_points));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        return v;
    }

    /**
     * Fetches the rewards for the merchant id from the local database and appends them to
     * itemList, switching between the list and the empty view by the result.
     */
    public void loadData() {
        new ApiManager().service.getRewardList(dbManager.getMerchantID()).enqueue(new Callback<ReawrdsListModel>() {
            @Override
            public void onResponse(Call<ReawrdsListModel> call, Response<ReawrdsListModel> response) {
                // A non-successful HTTP response changes nothing, so the views keep the visibility
                // the layout gives them.
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        // Adds to the existing list rather than replacing it, so calling loadData
                        // again would append the same rewards twice.
                        itemList.addAll(response.body().response);
                        if (itemList.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ReawrdsListModel> call, Throwable t) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(View v, LoyaltyStructure viewModel, int requestCode) {
        // Only request code 1 from the adapter starts a redemption; any other code is ignored.
        if (requestCode == 1) {
            // Checks run in order and stop at the first failure. With current_points "120" and a
            // reward of "150" points, 120 < 150 shows "Not enough balance." and the day and time
            // statuses are never looked at.
            if (Integer.parseInt(allData.cardinfo.current_points) < Integer.parseInt(viewModel.getPoints())) {
                Toast.makeText(getActivity(), "Not enough balance.", Toast.LENGTH_SHORT).show();
            } else if (viewModel.daystatus.equals("invalid")) {
                Toast.makeText(getActivity(), "This reward cannot be redeemed today.", Toast.LENGTH_SHORT).show();
            } else if (viewModel.timestatus.equals("invalid")) {
                Toast.makeText(getActivity(), "This reward cannot be redeemed at this time of the day.", Toast.LENGTH_SHORT).show();
            } else {
                confirmUser(viewModel);
            }
        }
    }

    /**
     * Asks the merchant to confirm before any server call; only Confirm goes on to request an OTP,
     * and Cancel just closes the dialog.
     */
    private void confirmUser(final LoyaltyStructure viewModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        textView.setPadding(64, 64, 64, 64);
        textView.setText("Do you want to redeem this reward for the member?");
        textView.setGravity(Gravity.LEFT);
        textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Regular.ttf"));
        builder.setView(textView);

        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setOtpEdit(viewModel);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.show();
    }

    /**
     * Asks the server to send an OTP to the member for the "mRedeem" action, passing the reward id
     * and the current point balance. On success it opens the popup with the otp and otp_msg values
     * the server returned, which the resend and call buttons use later.
     */
    private void setOtpEdit(final LoyaltyStructure model) {
        new ApiManager().service.sendOtpForReward(allData.userinfo.id, dbManager.getMerchantID(), allData.userinfo.Mobile, dbManager.getEmail(), "mRedeem",String.valueOf(model.getId()),allData.cardinfo.current_points,allData.userinfo.country_code).enqueue(new Callback<EditProfileOtpModel>() {
            @Override
            public void onResponse(Call<EditProfileOtpModel> call, Response<EditProfileOtpModel> response) {
                // The response can arrive after the fragment is detached; without this check
                // getActivity() below would be null.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        showOtpPopup(model, response.body().otp, response.body().otp_msg);
                        Toast.makeText(getActivity(), response.body().message, Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getActivity(), response.body().message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<EditProfileOtpModel> call, Throwable t) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Second step after the OTP is verified: buys the reward for the member and passes the coupon
     * code it returns on to verifyReward.
     */
    private void redeemLoyalty(LoyaltyStructure viewModel) {
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("id", viewModel.getId().toString());
        stringMap.put("user_id", allData.userinfo.id);
        stringMap.put("class", viewModel.getClass_());
        // The six empty strings fill the optional fields of the buy request.
        new ApiManager().service.buyReward(String.valueOf(viewModel.getId()), allData.userinfo.id, viewModel.getClass_(), "", "", "", "", "", "").enqueue(new Callback<RewardBuyModel>() {
            @Override
            public void onResponse(Call<RewardBuyModel> call, Response<RewardBuyModel> response) {
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        verifyReward(response.body().response.coupoCode);
                    } else {
                        // On a server error the message is read from the nested response object,
                        // not from the top level as in the other callbacks.
                        Toast.makeText(getActivity(), response.body().response.message, Toast.LENGTH_SHORT).show();
                        claimingProgress.dismiss();
                    }
                } else {
                    Toast.makeText(getActivity(), "Oops..! Something went wrong", Toast.LENGTH_SHORT).show();
                    claimingProgress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<RewardBuyModel> call, Throwable t) {
                if (getActivity() == null) return;
                claimingProgress.dismiss();
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Third step: checks the new coupon for this merchant and member mobile, then passes the whole
     * verification result to redeemReward, which needs its coupon id and coupon type.
     */
    private void verifyReward(String coupon) {
        new ApiManager().service.verifyCoupon(dbManager.getMerchantID(), allData.userinfo.Mobile, coupon, "",allData.userinfo.country_code,"").enqueue(new Callback<VerifyCouponCode>() {
            @Override
            public void onResponse(Call<VerifyCouponCode> call, Response<VerifyCouponCode> response) {
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    if (!response.body().isError()) {
                        redeemReward(response.body());
                    } else {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        claimingProgress.dismiss();
                    }
                } else {
                    Toast.makeText(getActivity(), "Oops..! something went wrong", Toast.LENGTH_SHORT).show();
                    claimingProgress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<VerifyCouponCode> call, Throwable t) {
                if (getActivity() == null) return;
                claimingProgress.dismiss();
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Last step: confirms the verified coupon with the merchant's id and email and the member id.
     * On success it sets HomeNew.toBeRefreshed so that screen reloads, then finishes the host
     * activity, which also ends this fragment.
     */
    private void redeemReward(VerifyCouponCode code) {
        new ApiManager().service.codeConfirm(code.getResponse().getCoupon().getId(), dbManager.getMerchantID(), dbManager.getEmail(), allData.userinfo.id, code.getResponse().getCoupontype().getClass_name(), "", "", "", "", "", "", "", "", "", "", "").enqueue(new Callback<VerifyCouponCodeConfirm>() {
            @Override
            public void onResponse(Call<VerifyCouponCodeConfirm> call, Response<VerifyCouponCodeConfirm> response) {
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    if (!response.body().isError()) {
                        Toast.makeText(getActivity(), "Reward Redeemed Successfully.", Toast.LENGTH_SHORT).show();
                        HomeNew.toBeRefreshed = true;
                        getActivity().finish();
                    } else {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        claimingProgress.dismiss();
                    }
                } else {
                    Toast.makeText(getActivity(), "Oops..! Something went wrong", Toast.LENGTH_SHORT).show();
                    claimingProgress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<VerifyCouponCodeConfirm> call, Throwable t) {
                if (getActivity() == null) return;
                claimingProgress.dismiss();
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Builds the OTP entry dialog, which cannot be dismissed with Back or an outside tap. The
     * dialog is open for at most five minutes, and it has a resend option after 30 seconds and, if
     * the merchant is allowed, a call option.
     */
    public void showOtpPopup(final LoyaltyStructure viewModel, final String otp, final String otpMessage) {
        dialog3 = new Dialog(getActivity());
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog3.setContentView(R.layout.popup_otp_new);
        dialog3.setCancelable(false);
        final LinearLayout linearLayout = dialog3.findViewById(R.id.otp_popup_lay);
        final TextView timerText = dialog3.findViewById(R.id.popup_timer_text);
        final EditText value = dialog3.findViewById(R.id.popup_otp_edt);
        TextView minimize = dialog3.findViewById(R.id.popup_minimize);
        TextView goButton = dialog3.findViewById(R.id.popup_go_button);
        // Kept in a field instead of a local because verifyOtp writes the "Invalid OTP" message
        // into it.
        errorText = dialog3.findViewById(R.id.popup_error_txt);
        TextView dialogMessage = dialog3.findViewById(R.id.popup_dialog_mesg);
        TextView orText = dialog3.findViewById(R.id.popup_or_txt);
        final LinearLayout dialogLay = dialog3.findViewById(R.id.calling_lay);
        final LinearLayout resendLay = dialog3.findViewById(R.id.resend_otp_lay);
        // This local shadows the smsBalanceLeft String field, so the resend timer below has to
        // reach the field through RewardsTab2Fragment.this.
        final TextView smsBalanceLeft = dialog3.findViewById(R.id.sms_balance_txt);
        TextView resendOTP = dialog3.findViewById(R.id.popup_resent_otp);
        final TextView otpOnCall = dialog3.findViewById(R.id.popup_otp_on_call);
        final TextView callTimer = dialog3.findViewById(R.id.popup_call_timer_text);
        TextView callText = dialog3.findViewById(R.id.popup_call_dialog);
        orText.setVisibility(View.INVISIBLE);
        dialogMessage.setText("Ask the member to share the OTP with you to save the changes");
        minimize.setText("Cancel");

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String enteredOtp = value.getText().toString().trim();
                // The empty check runs on the untrimmed text, so input made only of spaces passes
                // and is sent as an empty trimmed OTP.
                if (value.getText().toString().equals("")) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("Enter OTP");
                } else {
                    verifyOtp(enteredOtp, viewModel);
                }
            }
        });

        minimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog3.dismiss();
            }
        });

        // Final copy so the anonymous timer and dismiss listener below can refer to this dialog.
        final Dialog otpDialog = dialog3;
        // Five-minute OTP lifetime ticking each second; when it runs out the popup is closed,
        // which in turn cancels all the timers through the dismiss listener.
        final CountDownTimer expiryTimer = new CountDownTimer(5 * 60 * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // For example 185000 ms left gives 185 total seconds and 3 whole minutes, so Secs
                // is 185 - 180 = 5 and the label reads "03 : 05".
                long totalSeconds = millisUntilFinished / 1000;
                long mins = millisUntilFinished / (1000 * 60);
                long Secs = totalSeconds - (mins * 60);
                String mins1 = String.format("%02d", mins);
                String Secs1 = String.format("%02d", Secs);
                timerText.setText(mins1 + " : " + Secs1);
            }

            public void onFinish() {
                otpDialog.dismiss();
                timerText.setText("00 : 00");
            }
        }.start();

        // 30-second wait before a resend is offered; each tick keeps the resend row hidden, and
        // its remaining time is worked out but shown nowhere.
        final CountDownTimer timer = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                resendLay.setVisibility(View.GONE);
                long totalSeconds = millisUntilFinished / 1000;
                long mins = millisUntilFinished / (1000 * 60);
                long Secs = totalSeconds - (mins * 60);
                String mins1 = String.format("%02d", mins);
                String Secs1 = String.format("%02d", Secs);
            }

            public void onFinish() {
                // This sets the five-minute expiry label, not a label of this timer.
                timerText.setText("00 : 00");
                // Stays 0 when the field is empty or not a number, because the parse exception is
                // swallowed; the credit count is then left out and only the resend row is shown.
                int smsCredit = 0;
                try {
                    // A decimal balance such as "12.7" is cut to 12 by the int cast.
                    smsCredit = (int) Double.parseDouble(RewardsTab2Fragment.this.smsBalanceLeft);
                } catch (Exception e) {
                }
                if (smsCredit != 0) {
                    smsBalanceLeft.setText("(" + String.valueOf(smsCredit) + " SMS Credits)");
                }
                resendLay.setVisibility(View.VISIBLE);
            }
        };
        timer.start();

        resendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the server-supplied OTP message again, then restarts the 30-second wait so
                // the resend row hides until it runs out again.
                resendOtpApi(otp, otpMessage);
                timer.start();
            }
        });

        // 30-second countdown shown after an OTP call is requested; the call option is hidden
        // while it runs and comes back when it ends.
        final CountDownTimer callTimerData = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                otpOnCall.setVisibility(View.GONE);
                dialogLay.setVisibility(View.VISIBLE);
                long totalSeconds = millisUntilFinished / 1000;
                long mins = millisUntilFinished / (1000 * 60);
                long Secs = totalSeconds - (mins * 60);
                String mins1 = String.format("%02d", mins);
                String Secs1 = String.format("%02d", Secs);
                callTimer.setText(mins1 + " : " + Secs1);
            }

            public void onFinish() {
                callTimer.setText("00 : 00");
                dialogLay.setVisibility(View.GONE);
                otpOnCall.setVisibility(View.VISIBLE);
            }
        };

        otpOnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callTimerData.start();
                sendOtpApiOnCall(otp, otpMessage);
            }
        });

        // Every way of closing the popup (Cancel, expiry or a verified OTP) ends here, so no timer
        // keeps ticking against the views of a closed dialog.
        otpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                expiryTimer.cancel();
                timer.cancel();
                callTimerData.cancel();
            }
        });

        // The call option appears only when the merchant's call_otp_permission is exactly 1;
        // otherwise both the button and its countdown row are hidden.
        if (merchantDetails.details.call_otp_permission == 1) {
            otpOnCall.setVisibility(View.VISIBLE);
        } else {
            otpOnCall.setVisibility(View.GONE);
            dialogLay.setVisibility(View.GONE);
        }
        dialog3.show();
    }


    /**
     * Resends the OTP by SMS. The otpMsg value goes first in the request, and the SMS balance from
     * a successful reply is stored for the resend timer to show.
     */
    private void resendOtpApi(String otpType, String otpMsg) {
        new ApiManager().service.resendOtp(otpMsg, allData.userinfo.Mobile, dbManager.getMerchantID(), dbManager.getEmail(), dbManager.getType(),allData.userinfo.country_code).enqueue(new Callback<ResendOTPModel>() {
            @Override
            public void onResponse(Call<ResendOTPModel> call, Response<ResendOTPModel> response) {
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        smsBalanceLeft = response.body().ballance;
                    }
                    // The server message is shown whether or not it reported an error, as long as
                    // the HTTP call succeeded.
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
     * Requests the OTP by phone call; only a server-side error is reported to the merchant, and a
     * success stays silent because the countdown row already shows the call is pending.
     */
    private void sendOtpApiOnCall(String otpType, String otpMsg) {
        new ApiManager().service.sendOtpOnCall(otpType, allData.userinfo.Mobile, dbManager.getMerchantID(), dbManager.getEmail(), dbManager.getType(),allData.userinfo.country_code).enqueue(new Callback<ResendOTPModel>() {
            @Override
            public void onResponse(Call<ResendOTPModel> call, Response<ResendOTPModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().error) {
                        showToast(response.body().message);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResendOTPModel> call, Throwable t) {
                showApiFailure();
            }
        });
    }

    /**
     * Checks the typed OTP for the "mRedeem" action. Success starts the redeem chain and closes
     * the popup, while a wrong OTP leaves the popup open with an inline error so the merchant can
     * try again.
     */
    private void verifyOtp(String enteredOtp, final LoyaltyStructure viewModel) {
        // The progress dialog stays open from here through the buy, verify and confirm calls,
        // since only their failure branches close it.
        claimingProgress.show();
        new ApiManager().service.getOtpVerified(allData.userinfo.id, dbManager.getMerchantID(), allData.userinfo.Mobile, "mRedeem", enteredOtp,allData.userinfo.country_code).enqueue(new Callback<OTPVerifyModel>() {
            @Override
            public void onResponse(Call<OTPVerifyModel> call, Response<OTPVerifyModel> response) {
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        redeemLoyalty(viewModel);
                        if(dialog3 != null){
                            if(dialog3.isShowing()){
                                dialog3.dismiss();
                            }
                        }
                        errorText.setVisibility(View.GONE);
                    } else {
                        // Only this exact server message counts as a wrong OTP and is shown inside
                        // the popup; any other error goes to a toast instead.
                        if (response.body().message.equals("OTP is not match.")) {
                            errorText.setVisibility(View.VISIBLE);
                            claimingProgress.dismiss();
                            errorText.setText("Invalid OTP");
                        }else{
                            claimingProgress.dismiss();
                            Toast.makeText(getActivity(), response.body().message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Oops..! Something went wrong", Toast.LENGTH_SHORT).show();
                    claimingProgress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<OTPVerifyModel> call, Throwable t) {
                if (getActivity() == null) return;
                claimingProgress.dismiss();
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
