/*
 * A fragment that lists a member's cart of rewards and tokens and takes the merchant through
 * redeeming one of them. getList fills the adapter from the server. A tap runs OnItemClick, which
 * opens the form built by newConfirmUser, where the merchant picks channel, server, section,
 * tables and services and types the bill details. On Done, redeemLoyalty runs at once when
 * sms_skip is 1; otherwise rcheckcode verifies the code, sendOTP requests an OTP, showOtpPopup
 * collects it, and verifyOTP checks it before calling redeemLoyalty. The pickers share the items*
 * lists and the selected* fields that the redeem calls read, and a successful redeem sets
 * HomeNew.toBeRefreshed and finishes the host activity.
 */
package com.valteto.merchant.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valteto.merchant.R;
import com.valteto.merchant.adapter.CardLoyaltyStructureTab1;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.fragments.BaseFragment;
import com.valteto.merchant.models.CartList;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EditProfileOtpModel;
import com.valteto.merchant.models.MargeListCArt;
import com.valteto.merchant.models.OTPVerifyModel;
import com.valteto.merchant.models.QMSItem;
import com.valteto.merchant.models.ResendOTPModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.VerifyCouponCode.VerifyCouponCode;
import com.valteto.merchant.models.VerifyCouponCode.VerifyCouponCodeConfirm;
import com.valteto.merchant.models.VerifyCouponCode.VerifyTokenConfirmModel;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * It extends BaseFragment and implements the adapter's click listener, so each tapped cart row
 * comes back to OnItemClick. onCreateView casts its host to CartListActivity.
 */
public class CustomerCartActivity extends BaseFragment implements CardLoyaltyStructureTab1.OnItemClickListener {

    public RecyclerView recyclerView;

    public Toolbar toolbar;
    /**
     * Supplies the merchant id, email and type that the API calls send.
     */
    DBManager dbManager;
    /**
     * Member data taken from the host CartListActivity. The calls here read the member id, mobile
     * and country code from userinfo, and the queue entries from gms.
     */
    CheckUserRes allData;
    public CardLoyaltyStructureTab1 adapter;
    /**
     * Only verifyOTP reads this field. newConfirmUser declares a local Dialog with the same name,
     * so the confirmation form is never stored here.
     */
    public Dialog dialog;
    /**
     * dialog3 holds the OTP popup from showOtpPopup, which verifyOTP dismisses after a successful
     * check.
     */
    Dialog dialog3, dialog2, dialog_table, dialog_server;
    /**
     * Inline error label of the most recently built OTP popup. showOtpPopup reassigns it and
     * verifyOTP writes to it.
     */
    public TextView errorText;
    /**
     * Form values and picker choices sent by redeemLoyalty and rcheckcode. billNo, billmt and
     * feedback are copied from the confirmation form on Done. The id fields start at "0", and
     * select_table refuses to open while selectedSectionID is still "0".
     */
    String billNo = "", billmt = "", feedback = "", selectedTableId = "0", selectedTAgID = "0"
            , selectedServerID = "0", selectedSectionID = "0", serviceId = "0"
            , selectedTable = "", selectedServer = "", selectedTAg = "";
    /**
     * Merchant profile parsed from stored JSON. Its tag, server, table_counter, services and
     * section lists feed the pickers, and its sms_skip and call_otp_permission values choose
     * between flows.
     */
    private UserLogin merchantDetails;
    /**
     * Views inside the current confirmation form. newConfirmUser reassigns them on every run, so
     * the picker callbacks write into the form opened last.
     */
    TextView tableBox, serverBox, tv_services, selectTable, selectTag, tv_section, empty_view;
    TextView tagbox;
    /**
     * Picker sources for services and sections. Every picker list here keeps a placeholder row at
     * index 0, which is why the click handlers treat a size below 2 as having no real entries.
     */
    List<CityList> itemsServices = new ArrayList<>(), itemsSection = new ArrayList<>();
    /**
     * Queue entry chosen in newConfirmUser. setSelectedservicesList and setSelectedtableList read
     * its section, services and table_counter, so it must be assigned before they run.
     */
    QMSItem qmsItem = new QMSItem();
    private TextView emptyView;
    CartList cartList = new CartList();
    /**
     * rewardlistitems and cartTokenlistitems hold the rewards and tokens from the cart reply.
     * margerList backs the adapter and holds the rewards first, then the tokens.
     */
    List<MargeListCArt> rewardlistitems = new ArrayList<>();
    List<MargeListCArt> cartTokenlistitems = new ArrayList<>();
    List<MargeListCArt> margerList = new ArrayList<>();
    /**
     * Latest SMS balance returned by resendOtpApi and shown when the resend delay ends. It stays
     * empty until a resend succeeds.
     */
    private String smsBalanceLeft = "";
    /**
     * Picker sources for servers, channels (items1) and tables/counters, first built in
     * onCreateView, each with a placeholder row at the head.
     */
    List<CityList> itemsServer = new ArrayList<>(), items1 = new ArrayList<>(), itemsTble = new ArrayList<>();

    /**
     * Builds the picker lists before the adapter is set up and getList starts the download. With
     * one queue entry in gms that entry is used; with several, it is the last one whose login_id
     * matches the merchant email ignoring case; if none match, gmsItem keeps the blank QMSItem
     * created below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_rewards_tab1, container, false);
        recyclerView = view.findViewById(R.id.reward_rev1);
        empty_view = view.findViewById(R.id.empty_view);
        dbManager = new DBManager(getContext());
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        CartListActivity cartListActivity = (CartListActivity) getActivity();
        allData = cartListActivity.allData;
        // Merchant details are read back from the JSON stored under "user_data_valteto"; a missing
        // or malformed entry leaves merchantDetails null and the next lines throw.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        List<QMSItem> gmsList = new ArrayList<>();
        List<CityList> tagList = new ArrayList<>();
        List<CityList> serverList = new ArrayList<>();
        List<CityList> tableList = new ArrayList<>();
        // addAll copies references, so setting selected on these elements also changes the objects
        // held inside merchantDetails.
        tagList.addAll(merchantDetails.details.tag);
        serverList.addAll(merchantDetails.details.server);
        tableList.addAll(merchantDetails.details.table_counter);
        QMSItem gmsItem = new QMSItem();
        boolean isGms = false;
        if (allData.gms.size() != 0) {
            gmsList.addAll(allData.gms);
            isGms = true;
            if (gmsList.size() == 1) {
                gmsItem = gmsList.get(0);
            } else {
                for (int i = 0; i < gmsList.size(); i++) {
                    if (gmsList.get(i).login_id.equalsIgnoreCase(merchantDetails.details.email)) {
                        gmsItem = gmsList.get(i);
                    }
                }
            }
        }
        // Preselect channel, server and table from the member's queue entry, if any
        if (isGms) {
            // Placeholder row. It stays selected unless some channel id, compared as text ignoring
            // case, equals the queue entry's channel; each match stores its name and id, so with
            // several matches the last one wins.
            CityList defaultTag = new CityList();
            defaultTag.name = "Channel";
            defaultTag.selected = true;
            if (!gmsItem.channel.isEmpty()) {
                for (int i = 0; i < tagList.size(); i++) {
                    if (gmsItem.channel.equalsIgnoreCase(String.valueOf(tagList.get(i).id))) {
                        tagList.get(i).selected = true;
                        selectedTAg = tagList.get(i).name;
                        selectedTAgID = String.valueOf(tagList.get(i).id);
                        defaultTag.selected = false;
                    }
                }
            } else {
                defaultTag.selected = true;
            }
            items1.add(defaultTag);
            items1.addAll(tagList);
            // Servers follow the same rule, matching the queue entry's server against each server
            // id as text.
            CityList defaultServer = new CityList();
            defaultServer.name = "Serviced by";
            defaultServer.selected = true;
            if (!gmsItem.server.isEmpty()) {
                for (int i = 0; i < serverList.size(); i++) {
                    if (gmsItem.server.equalsIgnoreCase(String.valueOf(serverList.get(i).id))) {
                        serverList.get(i).selected = true;
                        selectedServer = serverList.get(i).name;
                        selectedServerID = String.valueOf(serverList.get(i).id);
                        defaultServer.selected = false;
                    }
                }
            } else {
                defaultServer.selected = true;
            }
            itemsServer.add(defaultServer);
            itemsServer.addAll(serverList);
            // A Table/Counter placeholder heads itemsTble here. newConfirmUser later clears
            // itemsTble and rebuilds it for the chosen section.
            CityList defaulTable = new CityList();
            defaulTable.name = "Table/Counter";
            defaulTable.selected = true;
            List<String> ids = new ArrayList<>();
            if (!gmsItem.table_counter.isEmpty()) {
                ids.addAll(Arrays.asList(gmsItem.table_counter.split(",")));
                for (int i = 0; i < tableList.size(); i++) {
                    if (ids.equals(tableList.get(i).id)) {
                        tableList.get(i).selected = true;
                        selectedTable = tableList.get(i).name;
                        selectedTableId = String.valueOf(tableList.get(i).id);
                        defaulTable.selected = false;
                    }
                }
            } else {
                defaulTable.selected = true;
            }
            itemsTble.add(defaulTable);
            itemsTble.addAll(tableList);
        } else {
            // With no queue entry, every placeholder stays selected and the selected* fields keep
            // their initial values.
            CityList defaultTag = new CityList();
            defaultTag.name = "Channel";
            defaultTag.selected = true;
            items1.add(defaultTag);
            items1.addAll(tagList);
            CityList defaultServer = new CityList();
            defaultServer.name = "Serviced by";
            defaultServer.selected = true;
            itemsServer.add(defaultServer);
            itemsServer.addAll(serverList);
            CityList defaulTable = new CityList();
            defaulTable.name = "Table/Counter";
            defaulTable.selected = true;
            itemsTble.add(defaulTable);
            itemsTble.addAll(tableList);
        }
        // The adapter is given margerList itself, so getList only has to fill that list and call
        // notifyDataSetChanged.
        adapter = new CardLoyaltyStructureTab1(getActivity(), margerList);
        adapter.setOnItemCLickListener(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        getList();
        return view;
    }

    @Override
    public void OnItemClick(View v, MargeListCArt model) {
        // Rows marked invalid for the day are refused before the time check, and only rows that
        // pass both checks reach the confirmation form.
        if (model.daystatus.equals("invalid")) {
            Toast.makeText(getActivity(), "Not redeemable today", Toast.LENGTH_SHORT).show();
            return;
        }
        if (model.timestatus.equals("invalid")) {
            Toast.makeText(getActivity(), "Not redeemable at this time", Toast.LENGTH_SHORT).show();
            return;
        }
        newConfirmUser(model);
    }


    /**
     * Loads the member's cart for this merchant. On a 2xx reply whose error is false, tokens and
     * rewards are appended to the lists rather than replacing them, so this expects to run once
     * per view, as it does from onCreateView.
     */
    public void getList() {
        showDialog(getActivity());
        Call<CartList> call = new ApiManager().service.getCastomerCartList(dbManager.getMerchantID(), allData.userinfo.id);
        call.enqueue(new Callback<CartList>() {
            @Override
            public void onResponse(Call<CartList> call, Response<CartList> response) {
                if (response.isSuccessful()) {
                    if (response.body().error == false) {
                        cartList = response.body();
                        // An empty cart, with zero tokens and zero rewards, shows empty_view in
                        // place of the list.
                        if (cartList.response.tokens.size() == 0 && cartList.response.rewards.size() == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            empty_view.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        cartTokenlistitems.addAll(cartList.response.tokens);
                        rewardlistitems.addAll(cartList.response.rewards);
                        // Example: 2 rewards and 3 tokens give margerList rows R1, R2, T1, T2, T3.
                        margerList.addAll(rewardlistitems);
                        margerList.addAll(cartTokenlistitems);
                        adapter.notifyDataSetChanged();
                        hideDialog();
                    }
                } else {
                    // A non-2xx reply toasts the HTTP message. A body with error true shows
                    // nothing and only hides the progress dialog.
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
                hideDialog();
            }

            @Override
            public void onFailure(Call<CartList> call, Throwable t) {
                hideDialog();
            }
        });
    }


    /**
     * Builds and shows the non-cancelable OTP dialog. tempOtp and smsmsg are passed on to the
     * resend and call requests, and t identifies the transaction for verifyOTP and
     * otpStatusApiCall. Three CountDownTimers drive the display, and all three are cancelled on
     * dismiss.
     */
    public void showOtpPopup(MargeListCArt item, String tempOtp, String smsmsg, String t, int batchID) {
        dialog3 = new Dialog(getActivity());
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog3.setContentView(R.layout.popup_otp_new);
        dialog3.setCancelable(false);
        LinearLayout ll = dialog3.findViewById(R.id.otp_popup_lay);
        TextView timerText = dialog3.findViewById(R.id.popup_timer_text);
        EditText otpEdit = dialog3.findViewById(R.id.popup_otp_edt);
        TextView minimizeText = dialog3.findViewById(R.id.popup_minimize);
        TextView goButton = dialog3.findViewById(R.id.popup_go_button);
        errorText = dialog3.findViewById(R.id.popup_error_txt);
        TextView dialogMesg = dialog3.findViewById(R.id.popup_dialog_mesg);
        TextView orText = dialog3.findViewById(R.id.popup_or_txt);
        LinearLayout callingLay = dialog3.findViewById(R.id.calling_lay);
        LinearLayout resendOtpLay = dialog3.findViewById(R.id.resend_otp_lay);
        TextView smsBalTxt = dialog3.findViewById(R.id.sms_balance_txt);
        TextView resentText = dialog3.findViewById(R.id.popup_resent_otp);
        TextView otpOnCall = dialog3.findViewById(R.id.popup_otp_on_call);
        TextView callTimerTxt = dialog3.findViewById(R.id.popup_call_timer_text);
        TextView callingDialog = dialog3.findViewById(R.id.popup_call_dialog);
        orText.setVisibility(View.INVISIBLE);
        dialogMesg.setText("Ask the member to share the OTP with you to save the changes");
        minimizeText.setText("Cancel");
        TextView popup_otp_refresh = dialog3.findViewById(R.id.popup_otp_refresh);
        ImageView refresh_status = dialog3.findViewById(R.id.refresh_status);
        // A batchID of 0 hides the OTP Status link. Because the refresh icon also starts hidden,
        // otpStatusApiCall then cannot be reached from this popup.
        if (batchID == 0) {
            popup_otp_refresh.setVisibility(View.GONE);
        }
        popup_otp_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpStatusApiCall(t, popup_otp_refresh, refresh_status);
            }
        });
        refresh_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpStatusApiCall(t, popup_otp_refresh, refresh_status);
            }
        });
        // Sets the link's initial look. resentText applies the same reset, so a new resend clears
        // any old status.
        popup_otp_refresh.setTextColor(getResources().getColor(R.color.linkClor));
        popup_otp_refresh.setText("OTP Status");
        refresh_status.setVisibility(View.GONE);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows the error label and a toast; nothing is sent.
                if (otpEdit.getText().toString().equals("")) {
                    errorText.setVisibility(View.VISIBLE);
                    showToast("Enter OTP");
                } else {
                    verifyOTP(otpEdit.getText().toString(), item, t);
                }
            }
        });
        minimizeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
            }
        });
        // Five-minute window (300000 ms) that ticks each second and closes the dialog when it
        // ends. Example: with 125000 ms left, minutes is 2 and seconds is 125 - 120 = 5, shown as
        // 02 : 05.
        CountDownTimer counter = new CountDownTimer(300000, 1000) {
            public void onTick(long millisUntilFinished) {
                long minutes = (millisUntilFinished / 60000);
                long seconds = (millisUntilFinished / 1000) - (minutes * 60);
                String minutes_str = String.format("%02d", minutes);
                String seconds_str = String.format("%02d", seconds);
                timerText.setText(minutes_str + " : " + seconds_str);
            }

            public void onFinish() {
                dialog3.dismiss();
                try {
                    timerText.setText("00 : 00");
                } catch (Exception e) {
                }
            }
        };
        counter.start();
        // 30-second delay before the resend option appears; the resend layout is hidden on every
        // tick.
        CountDownTimer resendLayTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                resendOtpLay.setVisibility(View.GONE);
                long minutes = (millisUntilFinished / 60000);
                long seconds = (millisUntilFinished / 1000) - (minutes * 60);
                String minutes_str = String.format("%02d", minutes);
                String seconds_str = String.format("%02d", seconds);
            }

            // When the delay ends, the balance is parsed as a double and truncated, so "12.7"
            // shows 12 credits. An empty or non-numeric balance leaves 0, and the credits label is
            // not changed.
            public void onFinish() {
                timerText.setText("00 : 00");
                int smsCredits = 0;
                try {
                    smsCredits = (int) Double.parseDouble(smsBalanceLeft);
                } catch (Exception e) {
                }
                if (smsCredits != 0) {
                    smsBalTxt.setText("(" + String.valueOf(smsCredits) + " SMS Credits)");
                }
                resendOtpLay.setVisibility(View.VISIBLE);
            }
        };
        resendLayTimer.start();
        // Each resend restarts the 30-second delay, which hides the resend option again until it
        // finishes.
        resentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_otp_refresh.setTextColor(getResources().getColor(R.color.linkClor));
                popup_otp_refresh.setText("OTP Status");
                refresh_status.setVisibility(View.GONE);
                resendOtpApi(tempOtp, smsmsg);
                resendLayTimer.start();
            }
        });
        // While this countdown runs, the call option is replaced by the calling layout with its
        // own mm : ss. At the end the option returns, labelled Resend OTP on call. Only a tap on
        // otpOnCall starts it.
        CountDownTimer callTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                otpOnCall.setVisibility(View.GONE);
                callingLay.setVisibility(View.VISIBLE);
                long minutes = (millisUntilFinished / 60000);
                long seconds = (millisUntilFinished / 1000) - (minutes * 60);
                String minutes_str = String.format("%02d", minutes);
                String seconds_str = String.format("%02d", seconds);
                callTimerTxt.setText(minutes_str + " : " + seconds_str);
            }

            public void onFinish() {
                callTimerTxt.setText("00 : 00");
                callingLay.setVisibility(View.GONE);
                otpOnCall.setVisibility(View.VISIBLE);
                otpOnCall.setText("Resend OTP on call");
            }
        };
        otpOnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callTimer.start();
                sendOtpApiOnCall(tempOtp, smsmsg);
            }
        });
        // Only merchants whose call_otp_permission is 1 see the call option.
        if (merchantDetails.details.call_otp_permission == 1) {
            otpOnCall.setVisibility(View.VISIBLE);
        } else {
            otpOnCall.setVisibility(View.GONE);
            callingLay.setVisibility(View.GONE);
        }
        // Cancelling on dismiss stops the timers' tick and finish handlers from touching views of
        // a closed dialog, including the five-minute timer's own dismiss.
        dialog3.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                counter.cancel();
                resendLayTimer.cancel();
                callTimer.cancel();
            }
        });
        dialog3.show();
    }

    /**
     * Asks the server to resend the SMS text smsmsg to the member's mobile. On a 2xx reply, an
     * error of false stores the returned balance in smsBalanceLeft, and the reply message is
     * toasted in both cases.
     */
    private void resendOtpApi(String tempOtp, String smsmsg) {
        new ApiManager().service.resendOtp(smsmsg, allData.userinfo.Mobile, dbManager.getMerchantID()
                , dbManager.getEmail(), dbManager.getType(), allData.userinfo.country_code).enqueue(new Callback<ResendOTPModel>() {
            @Override
            public void onResponse(Call<ResendOTPModel> call, Response<ResendOTPModel> response) {
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        smsBalanceLeft = response.body().ballance;
                    }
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
     * Requests the OTP tempOtp by phone call. Only an error body produces a toast; on success the
     * only feedback is the call timer started by the click handler.
     */
    private void sendOtpApiOnCall(String tempOtp, String smsmsg) {
        new ApiManager().service.sendOtpOnCall(tempOtp, allData.userinfo.Mobile, dbManager.getMerchantID()
                , dbManager.getEmail(), dbManager.getType(), allData.userinfo.country_code).enqueue(new Callback<ResendOTPModel>() {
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
     * Checks the typed OTP against transaction t for the rewardsRedeemed purpose. On success it
     * starts redeemLoyalty, then closes the OTP popup.
     */
    private void verifyOTP(String otp, MargeListCArt model, String t) {
        showDialog(getActivity(), "Redeeming...");
        new ApiManager().service.getOtpVerified_tId(allData.userinfo.id, dbManager.getMerchantID()
                , allData.userinfo.Mobile, "rewardsRedeemed", otp, t,
                allData.userinfo.country_code).enqueue(new Callback<OTPVerifyModel>() {
            @Override
            public void onResponse(Call<OTPVerifyModel> call, Response<OTPVerifyModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        redeemLoyalty(model);
                        dialog3.dismiss();
                        if (dialog != null && dialog.isShowing()) {
                            dialog3.dismiss();
                        }
                        errorText.setVisibility(View.GONE);
                    } else {
                        String temp = response.body().message;
                        // The reply text must equal "OTP is not match." exactly to show Invalid
                        // OTP inline; any other error message is toasted instead.
                        if (temp.equals("OTP is not match.")) {
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("Invalid OTP");
                        } else {
                            Toast.makeText(getActivity(), response.body().message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Oops..! Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OTPVerifyModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    /**
     * Confirms the redemption using the picks and bill details held in the fields. The code is
     * token_code when redeem is n/a, and redeem when token_code is n/a; otherwise it stays empty,
     * and its length of 0 sends it down the reward call.
     */
    private void redeemLoyalty(MargeListCArt model) {
        showDialog(getActivity(), "Redeeming...");
        String Coupen_Code = "";
        if (model.redeem.equals("n/a")) {
            Coupen_Code = model.token_code;
        } else if (model.token_code.equals("n/a")) {
            Coupen_Code = model.redeem;
        }
        // Five-character codes are tokens, everything else is confirmed as a reward
        if (Coupen_Code.length() == 5) {
            // Example: token_code "AB12C" with redeem "n/a" gives a five-character code, so this
            // token call sends the row id, token_id and that code.
            new ApiManager().service.tokenConfirmCastomerCart(dbManager.getMerchantID(),
                    String.valueOf(model.id), String.valueOf(model.token_id), Coupen_Code,
                    allData.userinfo.id, dbManager.getEmail(), feedback, billNo, billmt,
                    "", "", selectedServerID,
                    getSelectedLists(itemsTble, true), selectedTAgID, selectedSectionID,
                    getSelectedLists(itemsServices, true),merchantDetails.details.outletId).enqueue(new Callback<VerifyTokenConfirmModel>() {
                @Override
                public void onResponse(Call<VerifyTokenConfirmModel> call, Response<VerifyTokenConfirmModel> response) {
                    if (response.isSuccessful()) {
                        hideDialog();
                        VerifyTokenConfirmModel temp = response.body();

                        // On success the host activity is finished after HomeNew.toBeRefreshed is
                        // set, so the screen shown next can refresh.
                        if (!temp.error) {
                            Toast.makeText(getContext(), "Redeemed Successfully", Toast.LENGTH_SHORT).show();
                            HomeNew.toBeRefreshed = true;
                            getActivity().finish();
                        } else {
                            Toast.makeText(getContext(), temp.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // This second hideDialog also covers a non-2xx reply, which shows no message
                    // on this path.
                    hideDialog();
                }

                @Override
                public void onFailure(Call<VerifyTokenConfirmModel> call, Throwable t) {
                    Toast.makeText(getContext(), "something went wrong", Toast.LENGTH_SHORT).show();
                    hideDialog();
                }
            });
        } else {
            // The reward path sends reward_id with the fixed type "rewards" in place of the row id
            // and the code.
            new ApiManager().service.codeConfirmCastomerCart(String.valueOf(model.reward_id), dbManager.getMerchantID(),
                    dbManager.getEmail(), allData.userinfo.id, "rewards", feedback,
                    billNo, billmt, "", "", selectedServerID,
                    getSelectedLists(itemsTble, true), selectedTAgID, selectedSectionID,
                    getSelectedLists(itemsServices, true),merchantDetails.details.outletId).enqueue(new Callback<VerifyCouponCodeConfirm>() {
                @Override
                public void onResponse(Call<VerifyCouponCodeConfirm> call, Response<VerifyCouponCodeConfirm> response) {
                    hideDialog();
                    if (response.isSuccessful()) {
                        VerifyCouponCodeConfirm result = response.body();
                        if (!result.isError()) {
                            Toast.makeText(getContext(), "Redeemed Successfully", Toast.LENGTH_SHORT).show();
                            HomeNew.toBeRefreshed = true;
                            getActivity().finish();
                        } else {
                            Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<VerifyCouponCodeConfirm> call, Throwable t) {
                    hideDialog();
                    Toast.makeText(getContext(), "something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Requests an OTP for redeeming row model.id, passing the member's current points. A
     * successful reply opens showOtpPopup with the returned otp, otp_msg and t_id, and its jobid
     * becomes batchID.
     */
    private void sendOTP(MargeListCArt model) {
        showDialog(getActivity());
        new ApiManager().service.sendOtpForReward(allData.userinfo.id, dbManager.getMerchantID(),
                allData.userinfo.Mobile, dbManager.getEmail(), "rewardsRedeemed", String.valueOf(model.id),
                allData.cardinfo.current_points, allData.userinfo.country_code)
                .enqueue(new Callback<EditProfileOtpModel>() {
                    @Override
                    public void onResponse(Call<EditProfileOtpModel> call, Response<EditProfileOtpModel> response) {
                        hideDialog();
                        if (response.isSuccessful()) {
                            EditProfileOtpModel temp = response.body();
                            if (!temp.error) {
                                showOtpPopup(model, response.body().otp, response.body().otp_msg, response.body().t_id,
                                        response.body().jobid);
                                Toast.makeText(getContext(), temp.message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), temp.message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getContext(), "something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<EditProfileOtpModel> call, Throwable t) {
                        hideDialog();
                        Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Opens the confirmation form for one cart row. It chooses the queue entry into qmsItem again,
     * rebuilds itemsSection, itemsTble and itemsServices, wires each picker, and on Done hands off
     * to redeemLoyalty or checkCode. items1 and itemsServer keep what onCreateView or the last
     * Cancel left.
     */
    private void newConfirmUser(MargeListCArt model) {

        // This local dialog shadows the dialog field.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setContentView(R.layout.popup_confirm_new);
        dialog.setCancelable(false);
        TextView txt = dialog.findViewById(R.id.txt);

        // Rows whose redeem is n/a are worded as coupons; all others are worded as rewards.
        if (model.redeem.equals("n/a")) {
            txt.setText("Do you want to redeem this coupon for the member?");
        } else {
            txt.setText("Do you want to redeem this reward for the member?");
        }
        tagbox = dialog.findViewById(R.id.tv_tag);
        serverBox = dialog.findViewById(R.id.tv_server);
        tableBox = dialog.findViewById(R.id.tv_table);
        LinearLayout select_tag = dialog.findViewById(R.id.select_tag);
        LinearLayout select_server = dialog.findViewById(R.id.select_server);
        LinearLayout select_table = dialog.findViewById(R.id.select_table);
        LinearLayout select_services = dialog.findViewById(R.id.select_services);
        LinearLayout select_section = dialog.findViewById(R.id.select_section);

        // The boxes start from the names chosen earlier, which persist across forms in the
        // selected* fields.
        serverBox.setText(selectedServer);
        tagbox.setText(selectedTAg);
        tableBox.setText(selectedTable);
        TextView txtdone = dialog.findViewById(R.id.done);
        TextView txtcan = dialog.findViewById(R.id.cancel);
        TextView et_billNo = dialog.findViewById(R.id.et_billNo);
        TextView tv_server = dialog.findViewById(R.id.tv_server);
        TextView et_billAmount = dialog.findViewById(R.id.et_billAmount);
        tv_services = dialog.findViewById(R.id.tv_services);
        selectTable = dialog.findViewById(R.id.tv_table);
        TextView et_Comments = dialog.findViewById(R.id.et_Comments);
        tv_section = dialog.findViewById(R.id.tv_section);

        List<QMSItem> gmsList = new ArrayList<>();
        List<CityList> tagList = new ArrayList<>();
        List<CityList> serverList = new ArrayList<>();
        List<CityList> tableList = new ArrayList<>();
        List<CityList> servicesList = new ArrayList<>();
        List<CityList> sectionList = new ArrayList<>();

        tagList.addAll(merchantDetails.details.tag);
        serverList.addAll(merchantDetails.details.server);
        servicesList.addAll(merchantDetails.details.services);
        tableList.addAll(merchantDetails.details.table_counter);
        sectionList.addAll(merchantDetails.details.section);

        boolean isGms = false;
        if (allData.gms.size() != 0) {
            gmsList.addAll(allData.gms);
            isGms = true;
            // Same queue-entry choice as in onCreateView, but stored in the qmsItem field that the
            // list builders read.
            if (gmsList.size() == 1) {
                qmsItem = gmsList.get(0);
            } else {
                for (int i = 0; i < gmsList.size(); i++) {
                    if (gmsList.get(i).login_id.equalsIgnoreCase(merchantDetails.details.email)) {
                        qmsItem = gmsList.get(i);
                    }
                }
            }
        }
        // The section list is rebuilt every time the dialog opens, so it is cleared first to avoid
        // repeated rows, and so is the table list.
        itemsSection.clear();
        itemsTble.clear();
        // In the queue branch, itemsTble stays empty unless the queue entry's section matches one,
        // because setSelectedtableList is what refills it. defaultTag and defaultServer here only
        // track selection and are not added to any list.
        if (isGms) {
            CityList defaultTag = new CityList();
            defaultTag.name = "Channel";
            defaultTag.selected = true;
            if (!qmsItem.channel.isEmpty()) {
                for (int i = 0; i < tagList.size(); i++) {
                    if (qmsItem.channel.equalsIgnoreCase(String.valueOf(tagList.get(i).id))) {
                        tagList.get(i).selected = true;
                        selectedTAg = tagList.get(i).name;
                        selectedTAgID = String.valueOf(tagList.get(i).id);
                        defaultTag.selected = false;
                    }
                }
            } else {
                defaultTag.selected = true;
            }
            CityList defaultServer = new CityList();
            defaultServer.name = "Serviced by";
            defaultServer.selected = true;
            // A matching server also decides, through setSelectedservicesList, which services are
            // offered. With no queue server, every service is offered.
            if (!qmsItem.server.isEmpty()) {
                for (int i = 0; i < serverList.size(); i++) {
                    if (qmsItem.server.equalsIgnoreCase(String.valueOf(serverList.get(i).id))) {
                        serverList.get(i).selected = true;
                        selectedServer = serverList.get(i).name;
                        selectedServerID = String.valueOf(serverList.get(i).id);
                        defaultServer.selected = false;
                        // An empty custom_services offers every service, as in popUpServer.
                        if (serverList.get(i).custom_services.equals("")) {
                            setSelectedservicesList(0, serverList.get(i).services_id);
                        } else {
                            // custom_services must be an integer string here, or parseInt throws
                            // NumberFormatException.
                            int num = Integer.parseInt(serverList.get(i).custom_services);
                            setSelectedservicesList(num, serverList.get(i).services_id);
                        }
                    }
                }
            } else {
                defaultServer.selected = true;
                setSelectedservicesList(0, "");
            }
            CityList defaultSec = new CityList();
            defaultSec.name = "Select Section";
            defaultSec.selected = true;
            // A matching section loads its tables with flag true, so the table box shows the
            // queue's tables at once.
            if (!qmsItem.section.isEmpty()) {
                for (int i = 0; i < sectionList.size(); i++) {
                    if (qmsItem.section.equalsIgnoreCase(String.valueOf(sectionList.get(i).id))) {
                        sectionList.get(i).selected = true;
                        selectedSectionID = String.valueOf(sectionList.get(i).id);
                        tv_section.setText(sectionList.get(i).name);
                        setSelectedtableList(sectionList.get(i).id, true);
                        defaultSec.selected = false;
                    }
                }
            } else {
                defaultSec.selected = true;
            }
            itemsSection.add(defaultSec);
            itemsSection.addAll(sectionList);
            // Refreshes the server and table boxes after the matching above changed the selected*
            // fields.
            tv_server.setText(selectedServer);
            selectTable.setText(getSelectedLists(itemsTble, false));
        } else {
            // Without a queue entry, tables are not filtered by section: every table follows a
            // Select Table placeholder, and all services are offered.
            CityList defaultTag = new CityList();
            defaultTag.name = "Channel";
            defaultTag.selected = true;
            CityList defaultServer = new CityList();
            defaultServer.name = "Serviced by";
            defaultServer.selected = true;
            CityList defaulTable = new CityList();
            defaulTable.name = "Select Table";
            defaulTable.selected = true;
            itemsTble.add(defaulTable);
            itemsTble.addAll(tableList);
            setSelectedservicesList(0, "");
            CityList defaultSec = new CityList();
            defaultSec.name = "Select Section";
            defaultSec.selected = true;
            itemsSection.add(defaultSec);
            itemsSection.addAll(sectionList);
        }

        select_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items1.size() < 2) {
                    showToast(R.string.no_channels_text);
                } else {
                    popupTag();
                }
            }
        });
        select_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsServer.size() < 2) {
                    showToast(R.string.no_service_provider_text);
                } else {
                    popUpServer();
                }
            }
        });
        // Tables depend on the chosen section, so this picker is refused while selectedSectionID
        // is "0". Choosing a section in popUpSection sets that id and rebuilds itemsTble.
        select_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSectionID.equals("0")) {
                    showToast(R.string.select_section_text);
                } else {
                    if (itemsTble.size() < 2) {
                        showToast(R.string.no_table_text);
                    } else {
                        popUpTable();
                    }
                }
            }
        });


        select_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsServices.size() < 2) {
                    showToast(R.string.no_service_text);
                } else {
                    popUpServices();
                }
            }
        });

        select_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsSection.size() < 2) {
                    showToast(R.string.no_section_text);
                } else {
                    popUpSection();
                }
            }
        });


        // Bill number, amount and comments are copied into fields before redeeming, because
        // redeemLoyalty and rcheckcode read them from there. An sms_skip of 1 redeems straight
        // away; otherwise the code check and the OTP steps come first.
        txtdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                billNo = et_billNo.getText().toString();
                billmt = et_billAmount.getText().toString();
                feedback = et_Comments.getText().toString();
                if (merchantDetails.details.sms_skip == 1) {
                    redeemLoyalty(model);
                } else {
                    checkCode(model);
                }
            }
        });
        // Cancel rebuilds the server, table and channel lists with their placeholders and clears
        // the selected flags on merchantDetails' objects, so the next form opens with nothing
        // ticked. The selected* name and id fields are left unchanged.
        txtcan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemsServer.clear();
                CityList defaultServer = new CityList();
                defaultServer.name = "Serviced by";
                defaultServer.selected = true;
                itemsServer.add(defaultServer);
                for (int i = 0; i < merchantDetails.details.server.size(); i++) {
                    merchantDetails.details.server.get(i).selected = false;
                }
                itemsServer.addAll(merchantDetails.details.server);
                itemsTble.clear();
                CityList defaultBox = new CityList();
                defaultBox.name = "Table/Counter";
                defaultBox.selected = true;
                itemsTble.add(defaultBox);
                for (int i = 0; i < merchantDetails.details.table_counter.size(); i++) {
                    merchantDetails.details.table_counter.get(i).selected = false;
                }
                itemsTble.addAll(merchantDetails.details.table_counter);
                items1.clear();
                CityList defaultTag = new CityList();
                defaultTag.name = "Channel";
                defaultTag.selected = true;
                items1.add(defaultTag);
                for (int i = 0; i < merchantDetails.details.tag.size(); i++) {
                    merchantDetails.details.tag.get(i).selected = false;
                }
                items1.addAll(merchantDetails.details.tag);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Delegates to rcheckcode and adds no logic of its own.
     */
    void checkCode(MargeListCArt model) {
        rcheckcode(model);
    }

    /**
     * Validates the code with the server, choosing it the same way as redeemLoyalty and sending
     * the comments and bill amount. Only a reply with error false moves on to sendOTP; error
     * bodies show their message, and non-2xx replies or failures show the generic API failure.
     */
    public void rcheckcode(MargeListCArt model) {
        String Coupen_Code = "";
        if (model.redeem.equals("n/a")) {
            Coupen_Code = model.token_code;
        } else if (model.token_code.equals("n/a")) {
            Coupen_Code = model.redeem;
        }
        showDialog(getActivity());
        new ApiManager().service.verifyCoupon(dbManager.getMerchantID(),
                String.valueOf(allData.userinfo.Mobile), Coupen_Code, feedback, allData.userinfo.country_code, billmt)
                .enqueue(new Callback<VerifyCouponCode>() {
                    @Override
                    public void onResponse(Call<VerifyCouponCode> call, Response<VerifyCouponCode> response) {
                        hideDialog();
                        if (response.isSuccessful()) {
                            VerifyCouponCode temp = response.body();
                            if (!temp.isError()) {

                                sendOTP(model);
                            } else {
                                showToast(temp.getMessage());
                            }
                        } else
                            showApiFailure();
                    }

                    @Override
                    public void onFailure(Call<VerifyCouponCode> call, Throwable t) {
                        hideDialog();
                        showApiFailure();
                    }
                });
    }

    /**
     * Rebuilds itemsServices as an All row followed by the services a server offers.
     * merchantDetails is first re-read from storage, which replaces the field with a new object,
     * and every service starts unselected.
     */
    void setSelectedservicesList(int num, String ids) {
        CityList defaulTable = new CityList();
        defaulTable.name = "All";
        defaulTable.selected = false;
        itemsServices.clear();
        List<CityList> selectedItems = new ArrayList<>();
        List<CityList> allitems = new ArrayList<>();
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"),
                UserLogin.class);
        allitems.addAll(merchantDetails.details.services);
        for (CityList model : allitems) {
            model.selected = false;
        }
        String temp = "";
        // A num of 0 offers every service. Any other num keeps the services whose ids appear in
        // the comma list ids, in that list's order.
        if (num == 0) {
            selectedItems.addAll(allitems);
        } else {
            if (num == 0 && ids.equals("")) {
                selectedItems.addAll(allitems);
            } else {
                // Example: ids "4,2" with services 2 and 4 gives [4, 2]. An id with no matching
                // service is skipped, and an id listed twice adds its service twice.
                List<String> ids1 = new ArrayList<>(Arrays.asList(ids.split(",")));
                for (int i = 0; i < ids1.size(); i++) {
                    for (CityList model : allitems) {
                        if (String.valueOf(model.id).equals(ids1.get(i))) {
                            selectedItems.add(model);
                        }
                    }
                }
            }
        }
        List<String> queueServiceIds = new ArrayList<>();
        // Preselection happens only when the queue entry has a section. Services listed in
        // qmsItem.services are then ticked, and their names are written to tv_services. Example:
        // ticked names A and C give "A,C,", and dropping the last character leaves "A,C".
        if (!qmsItem.section.isEmpty()) {
            queueServiceIds.addAll(Arrays.asList(qmsItem.services.split(",")));
            for (int i = 0; i < selectedItems.size(); i++) {
                if (queueServiceIds.contains(String.valueOf(selectedItems.get(i).id))) {
                    selectedItems.get(i).selected = true;
                    temp = temp + selectedItems.get(i).name + ",";
                }
            }
            if (!temp.isEmpty()) {
                StringBuilder str3 = new StringBuilder(temp);
                str3.deleteCharAt(temp.length() - 1);
                temp = str3.toString();
                tv_services.setText(temp);
            }
        }
        // All is ticked only when the JSON of the kept services contains no "false" text at all,
        // as when every one is selected or the list is empty. Any other field that serializes to
        // false also leaves All unticked.
        if (new Gson().toJson(selectedItems).contains("false")) {
            defaulTable.selected = false;
        } else {
            defaulTable.selected = true;
        }
        itemsServices.clear();
        itemsServices.add(defaulTable);
        itemsServices.addAll(selectedItems);
    }

    /**
     * PopupList reads the tick and label through the field names given as strings below. After a
     * choice, the box text is rebuilt from itemsTble.
     */
    private void popUpTable() {
        if (itemsTble.size() < 2) {
            showToast("No table/counter available");
        } else {
            PopupList<CityList> popupList = new PopupList<CityList>(getActivity());
            popupList.listener = new PopupList.PopupListDone<CityList>() {
                @Override
                public void resultList(List<CityList> list) {
                    tableBox.setText(getSelectedLists(itemsTble, false));
                }
            };
            popupList.isChecked = "selected";
            popupList.itemTitle = "name";
            popupList.showMyPopup(itemsTble, true, "Select Table/Counter:");
        }
    }

    /**
     * After a choice, getSelectedServer updates the server box and the selectedServer and
     * selectedServerID fields, and the services list and its text are cleared. The first ticked
     * entry then decides the services offered, as in newConfirmUser.
     */
    private void popUpServer() {
        if (itemsServer.size() < 2) {
            showToast("No service provider available");
        } else {
            PopupList<CityList> popupList = new PopupList<CityList>(getActivity());
            popupList.listener = new PopupList.PopupListDone<CityList>() {
                @Override
                public void resultList(List<CityList> list) {
                    serverBox.setText(getSelectedServer(list));
                    itemsServices.clear();
                    tv_services.setText("");
                    for (CityList model : list) {
                        if (model.selected) {
                            if (model.custom_services.equals("")) {
                                setSelectedservicesList(0, model.services_id);
                            } else {
                                int num = Integer.parseInt(model.custom_services);
                                setSelectedservicesList(num, model.services_id);
                            }
                            break;
                        }
                    }
                }
            };
            popupList.isChecked = "selected";
            popupList.itemTitle = "name";
            popupList.showMyPopup(itemsServer, false, "Select Service Provider:");
        }
    }

    /**
     * After a choice, getSelectedTag updates the channel box and the selectedTAg and selectedTAgID
     * fields.
     */
    private void popupTag() {
        if (items1.size() < 2) {
            showToast("No channel available");
        } else {
            PopupList<CityList> popupList = new PopupList<CityList>(getActivity());
            popupList.listener = new PopupList.PopupListDone<CityList>() {
                @Override
                public void resultList(List<CityList> list) {
                    tagbox.setText(getSelectedTag(list));
                }
            };
            popupList.isChecked = "selected";
            popupList.itemTitle = "name";
            popupList.showMyPopup(items1, false, "Select Channel:");
        }
    }

    /**
     * Uses the first ticked row. Picking the Channel placeholder clears selectedTAg and sets
     * selectedTAgID to an empty string rather than its initial "0". A real channel stores its name
     * and id and returns the name for the box.
     */
    private String getSelectedTag(List<CityList> list) {
        CityList model;
        for (int i = 0; i < list.size(); i++) {
            model = list.get(i);
            if (model.selected) {
                if (model.name.equalsIgnoreCase("Channel")) {
                    selectedTAg = "";
                    selectedTAgID = "";
                    return "";
                } else {
                    selectedTAg = model.name;
                    selectedTAgID = String.valueOf(model.id);
                    return model.name;
                }
            }
        }
        return "";
    }

    /**
     * Follows the same rule as getSelectedTag for servers, with Serviced by as the placeholder
     * that clears both fields.
     */
    private String getSelectedServer(List<CityList> list) {
        CityList model;
        for (int i = 0; i < list.size(); i++) {
            model = list.get(i);
            if (model.selected) {
                if (model.name.equalsIgnoreCase("Serviced by")) {
                    selectedServer = "";
                    selectedServerID = "";
                    return "";
                } else {
                    selectedServer = model.name;
                    selectedServerID = String.valueOf(model.id);
                    return model.name;
                }
            }
        }
        return "";
    }


    /**
     * Joins the names of all ticked rows. If the Table/Counter placeholder is ticked, both fields
     * are cleared and an empty string is returned. Names and ids are appended to the current
     * selectedTable and selectedTableId with a trailing comma each, then all three strings drop
     * their last character.
     */
    private String getSelectedtable(List<CityList> list) {
        String txt = "";
        CityList model;
        for (int i = 0; i < list.size(); i++) {
            model = list.get(i);
            if (model.selected) {
                if (model.name.equalsIgnoreCase("Table/Counter")) {
                    selectedTable = "";
                    selectedTableId = "";
                    return "";
                } else {
                    selectedTable = selectedTable + model.name + ",";
                    selectedTableId = selectedTableId + String.valueOf(model.id) + ",";
                    txt = txt + model.name + ",";
                }
            }
        }
        // Example: starting from empty fields, ticked tables T1 (id 3) and T2 (id 5) give "T1,T2"
        // and ids "3,5".
        if (!txt.isEmpty()) {
            StringBuilder str3 = new StringBuilder(txt);
            str3.deleteCharAt(txt.length() - 1);
            txt = str3.toString();
            StringBuilder str4 = new StringBuilder(selectedTable);
            str4.deleteCharAt(selectedTable.length() - 1);
            selectedTable = str4.toString();
            StringBuilder str5 = new StringBuilder(selectedTableId);
            str5.deleteCharAt(selectedTableId.length() - 1);
            selectedTableId = str5.toString();
            Log.d("BLDMKDN", selectedTableId + "/*/*/*");
            return txt;
        }
        return "";
    }

    /**
     * After a choice, the section box is updated. For the first ticked row, the table list and box
     * are cleared, that section's tables are loaded with flag false so the box stays empty, and
     * selectedSectionID becomes the row's id.
     */
    private void popUpSection() {
        PopupList<CityList> popupList = new PopupList<CityList>(getContext());
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> list) {
                tv_section.setText(getSelectedSections(list));
                for (CityList model : list) {
                    if (model.selected) {
                        itemsTble.clear();
                        selectTable.setText("");
                        setSelectedtableList(model.id, false);
                        selectedSectionID = String.valueOf(model.id);
                        break;
                    }
                }
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(itemsSection, false, "Select Section:");
    }

    /**
     * Rebuilds itemsTble as an All row plus the tables whose section text equals num. Each table's
     * selected flag is reset first, and these are the objects inside merchantDetails, so earlier
     * ticks are lost.
     */
    void setSelectedtableList(int num, boolean flag) {
        CityList defaulTable = new CityList();
        defaulTable.name = "All";
        defaulTable.selected = false;
        itemsTble.clear();
        List<CityList> selectedItems = new ArrayList<>();
        List<CityList> allitems = new ArrayList<>();
        allitems.addAll(merchantDetails.details.table_counter);
        for (CityList model : allitems) {
            model.selected = false;
        }
        for (int i = 0; i < allitems.size(); i++) {
            // Example: a num of 2 keeps tables whose section is "2"; a table whose section is "12"
            // does not match.
            if (allitems.get(i).section.equals(String.valueOf(num))) {
                selectedItems.add(allitems.get(i));
            }
        }
        List<String> ids = new ArrayList<>();
        // With a queue section, tables listed in qmsItem.table_counter are ticked, and their names
        // and ids are appended with commas to the current selectedTable and selectedTableId, whose
        // final character is then dropped. A flag of true also writes the names into the table
        // box.
        if (!qmsItem.section.isEmpty()) {
            ids.addAll(Arrays.asList(qmsItem.table_counter.split(",")));
            for (int i = 0; i < selectedItems.size(); i++) {
                if (ids.contains(String.valueOf(selectedItems.get(i).id))) {
                    selectedItems.get(i).selected = true;
                    selectedTable = selectedTable + selectedItems.get(i).name + ",";
                    selectedTableId = selectedTableId + String.valueOf(selectedItems.get(i).id) + ",";
                }
            }
            if (!selectedTable.isEmpty()) {
                StringBuilder str = new StringBuilder(selectedTable);
                str.deleteCharAt(selectedTable.length() - 1);
                selectedTable = str.toString();
                if (flag) {
                    selectTable.setText(selectedTable);
                }
                StringBuilder str2 = new StringBuilder(selectedTableId);
                str2.deleteCharAt(selectedTableId.length() - 1);
                selectedTableId = str2.toString();
                Log.d("BLDMKDN", selectedTableId + "*/*/**");
            }
        }
        // Uses the same JSON text test as setSelectedservicesList to decide whether All is ticked.
        if (new Gson().toJson(selectedItems).contains("false")) {
            defaulTable.selected = false;
        } else {
            defaulTable.selected = true;
        }
        itemsTble.add(defaulTable);
        itemsTble.addAll(selectedItems);
    }

    /**
     * Returns the first ticked section name, or an empty string when the Select Section
     * placeholder is ticked or nothing is. Unlike the tag and server helpers, it changes no
     * fields.
     */
    private String getSelectedSections(List<CityList> list) {
        CityList model;
        for (int i = 0; i < list.size(); i++) {
            model = list.get(i);
            if (model.selected) {
                if (model.name.equalsIgnoreCase("Select Section")) {
                    return "";
                } else {
                    return model.name;
                }
            }
        }
        return "";
    }

    /**
     * serviceId and the services box are set from the ticked rows. redeemLoyalty reads the ticks
     * from itemsServices, not from serviceId.
     */
    private void popUpServices() {
        PopupList<CityList> popupList = new PopupList<CityList>(getContext());
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> list) {
                serviceId = concatStringIdValteto(list);
                tv_services.setText(concatStringValteto(list));
            }
        };
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(itemsServices, true, "Select Services:");
    }


    /**
     * Asks for the OTP status of transaction t for this merchant and member. A success writes the
     * status into the link in gray and reveals the refresh icon, which calls back here; an error
     * body toasts its msg.
     */
    private void otpStatusApiCall(String t, TextView popup_otp_refresh, ImageView refresh_status) {
        showDialog(getActivity());
        new ApiManager().service.smsSatus(merchantDetails.details.merchantID,
                allData.userinfo.id, "7", t)
                .enqueue(new Callback<CityList>() {
                    @Override
                    public void onResponse(Call<CityList> call, Response<CityList> response) {
                        hideDialog();
                        if (response.isSuccessful()) {
                            if (response.body().error) {
                                showToast(response.body().msg);
                            } else {
                                popup_otp_refresh.setText("OTP Status- " + response.body().status);
                                popup_otp_refresh.setTextColor(getResources().getColor(R.color.gray_new));
                                refresh_status.setVisibility(View.VISIBLE);
                            }
                        } else {
                            showMyError();
                        }
                    }

                    @Override
                    public void onFailure(Call<CityList> call, Throwable t) {
                        hideDialog();
                        showApiFailure();
                    }
                });
    }

}
