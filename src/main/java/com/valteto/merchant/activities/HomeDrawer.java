/*
 * Builds and drives the navigation drawer for a home screen. setUp wires the header, the
 * stored-account list and log-out, while setUpPending and setUpSmsBalance hand over the badge and
 * balance views, and refresh reloads all three. The drawer's state lives in preferences through
 * App: the current login under USER_DATA, parsed once in the constructor, and the account list
 * under MULTI_USER_LIST, mirrored in userListModel and the adapter. Switching or adding an account
 * runs a Retrofit call and then openAccount, which rewrites DBManager and both preference entries
 * and restarts the app's screens on a fresh task. setUp must run before refresh, because
 * loadAccounts uses the adapter that setUp creates.
 */
package com.valteto.merchant.activities;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.valteto.merchant.R;
import com.valteto.merchant.adapter.MultiUserAdapter;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.MultiUserModel;
import com.valteto.merchant.models.SmsModel;
import com.valteto.merchant.models.SocialListArraymodel;
import com.valteto.merchant.models.StatsData;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import me.ydcool.lib.qrmodule.encoding.QrGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The drawer both home screens share (HomeNew and HomeThirdParty): the header with the merchant's
 * logo, email and QR, the accounts stored in multi_user_list (switch, add, remove), log-out, the
 * SMS balances and the pending loyalty-request badge.
 */
public class HomeDrawer {

    /**
     * The host screen, used for dialogs, toasts and starting activities; every Retrofit callback
     * writes back through it.
     */
    BaseActivity activity;
    DBManager dbManager;
    /**
     * The current login, read from USER_DATA once here. The header, the balance and badge calls
     * and the QR all use this copy, so a later switch is seen only by the next home screen's
     * drawer.
     */
    public UserLogin merchantDetails;
    /**
     * Starts empty, so the list stays empty when MULTI_USER_LIST holds nothing; loadAccounts
     * replaces it when a stored list parses.
     */
    MultiUserModel userListModel = new MultiUserModel();
    MultiUserAdapter multiUserAdapter;
    /**
     * Null until setUpPending runs, and refresh skips the badge call while it is null.
     */
    RelativeLayout pendingCountLay;
    TextView pendingCountTxt;
    /**
     * Null until setUpSmsBalance runs; refresh keys the balance call on promoBal alone, and
     * callBal may stay null even after that.
     */
    TextView promoBal, transBal, callBal;

    public HomeDrawer(BaseActivity activity) {
        this.activity = activity;
        dbManager = new DBManager(activity);
        merchantDetails = new Gson().fromJson(App.getString(Constants.USER_DATA), UserLogin.class);
    }

    public void setUp(ImageView profilePic, TextView headerEmail, ImageView headerScanImage,
                      LinearLayout drawerEmailLay, final ImageView drawerEmailDrop, final LinearLayout multiUserLay,
                      RecyclerView multiUserRev, LinearLayout multiUserAdd, TextView logout) {
        headerEmail.setText(merchantDetails.details.email);
        Glide.with(activity).load(merchantDetails.details.getBusiness_logo()).placeholder(R.drawable.ic_user_placeholder)
                .dontAnimate().into(profilePic);
        profilePic.setOnClickListener(v -> activity.startActivity(new Intent(activity, Profile.class)));
        headerScanImage.setOnClickListener(v -> showMerchantQr());

        // The adapter starts on the current list and gets the stored one from loadAccounts just
        // below, so the list can be tapped before any refresh.
        multiUserAdapter = new MultiUserAdapter(activity, userListModel.multiUserList);
        multiUserRev.setLayoutManager(new LinearLayoutManager(activity));
        multiUserRev.setAdapter(multiUserAdapter);
        // A tap logs in as that account and a long press offers to remove it from this device.
        multiUserAdapter.setOnItemClickListener((v, obj) -> switchAccount(obj));
        multiUserAdapter.setOnItemLongClickListener((v, obj) -> removeAccountPopup(obj));
        loadAccounts();

        // The email row opens and closes the list of the other stored accounts.
        multiUserLay.setVisibility(View.GONE);
        // The layout starts GONE just above, so the first tap expands it and flips the arrow up;
        // the next collapses it and flips it back down.
        drawerEmailLay.setOnClickListener(v -> {
            if (multiUserLay.getVisibility() == View.GONE) {
                HomeNew.expand(multiUserLay);
                drawerEmailDrop.setImageResource(android.R.drawable.arrow_up_float);
            } else {
                BaseActivity.collapse(multiUserLay);
                drawerEmailDrop.setImageResource(android.R.drawable.arrow_down_float);
            }
        });
        multiUserAdd.setOnClickListener(v -> addAccountPopup());
        // Log-out runs only from the dialog's positive button; Cancel leaves all stored data in
        // place.
        logout.setOnClickListener(v -> new MaterialDialog.Builder(activity)
                .content("Do you want to log out?")
                .positiveText("Log out")
                .negativeText("Cancel")
                .onPositive((dialog, which) -> logOut())
                .show());
    }

    /**
     * Requests can be answered only with the loyalityrequest permission, so the row shows only
     * then.
     */
    public void setUpPending(RelativeLayout pendingReqLay, RelativeLayout pendingCountLay, TextView pendingCountTxt) {
        this.pendingCountLay = pendingCountLay;
        this.pendingCountTxt = pendingCountTxt;
        // The permission is read from DBManager, which openAccount refills with the current
        // login's details.
        pendingReqLay.setVisibility(dbManager.verifyPermissions("loyalityrequest") ? View.VISIBLE : View.GONE);
        pendingReqLay.setOnClickListener(v -> activity.startActivity(new Intent(activity, PendindReq.class)));
    }

    /**
     * callBal may be null: only HomeNew shows the call balance.
     */
    public void setUpSmsBalance(TextView promoBal, TextView transBal, TextView callBal) {
        this.promoBal = promoBal;
        this.transBal = transBal;
        this.callBal = callBal;
    }

    /**
     * Reloads the account list, the pending-request count and the SMS balances.
     */
    public void refresh() {
        // Accounts always reload; the other two calls run only once their views have been handed
        // over.
        loadAccounts();
        if (pendingCountLay != null) {
            loadPendingCount();
        }
        if (promoBal != null) {
            loadSmsBalance();
        }
    }

    void loadAccounts() {
        // A missing or empty MULTI_USER_LIST parses to null, which keeps the previous model rather
        // than clearing the list.
        MultiUserModel stored = new Gson().fromJson(App.getString(Constants.MULTI_USER_LIST), MultiUserModel.class);
        if (stored != null) {
            userListModel = stored;
        }
        // The adapter gets the model's list object itself, so the in-place edits in openAccount
        // and removeAccountPopup reach it before notifyDataSetChanged.
        multiUserAdapter.setAdapterData(userListModel.multiUserList);
        multiUserAdapter.notifyDataSetChanged();
    }

    void loadPendingCount() {
        new ApiManager().service.getStatsData(merchantDetails.details.merchantID).enqueue(new Callback<StatsData>() {
            @Override
            public void onResponse(Call<StatsData> call, Response<StatsData> response) {
                if (response.isSuccessful()) {
                    int count = response.body().totalrequest;
                    pendingCountTxt.setText(String.valueOf(count));
                    // The count is always written, but the badge shows only for a count above
                    // zero; for example, a count of 2 shows the badge and a count of 0 hides it.
                    pendingCountLay.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }
            }

            // A failed call leaves the badge as it was, with no message to the user.
            @Override
            public void onFailure(Call<StatsData> call, Throwable t) {
            }
        });
    }

    void loadSmsBalance() {
        new ApiManager().service.getSmsBalance(merchantDetails.details.merchantID, merchantDetails.details.email,
                merchantDetails.details.type).enqueue(new Callback<SmsModel>() {
            @Override
            public void onResponse(Call<SmsModel> call, Response<SmsModel> response) {
                if (response.isSuccessful()) {
                    // The balances are written only when the body's error flag is false; otherwise
                    // the text views keep their earlier values.
                    if (!response.body().error) {
                        promoBal.setText(response.body().smsbalance.promo);
                        transBal.setText(response.body().smsbalance.trans);
                        // Only HomeNew passes a call-balance view, so HomeThirdParty's null is
                        // skipped here.
                        if (callBal != null) {
                            callBal.setText(response.body().smsbalance.call);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SmsModel> call, Throwable t) {
            }
        });
    }

    /**
     * Logs in again as a stored account (checkusernew2, as the push-token refresh does) and opens
     * its home screen.
     */
    void switchAccount(final UserLogin account) {
        activity.showDialog(activity, "Switching account...");
        String token = FirebaseInstanceId.getInstance().getToken();
        // A missing push token is sent as the literal text "empty", so the login call always gets
        // a token value.
        if (token == null) {
            token = "empty";
        }
        // The stored account's email and type are sent again, and the server answers with a fresh
        // UserLogin for it.
        new ApiManager().service.userCheck(account.details.email, account.details.type, token, "android").enqueue(new Callback<UserLogin>() {
            @Override
            public void onResponse(Call<UserLogin> call, Response<UserLogin> response) {
                activity.hideDialog();
                if (response.isSuccessful()) {
                    if (!response.body().getError()) {
                        UserLogin loginData = activity.manageFeedbackOnly(response.body());
                        // The fresh login takes the stored account's pwd, because openAccount
                        // writes the whole object back into the account list.
                        loginData.details.pwd = account.details.pwd;
                        openAccount(loginData);
                    } else {
                        // On a refused switch the message comes from the top level of the body,
                        // which differs from addAccount's nested response.message.
                        activity.showToast(response.body().message);
                    }
                } else {
                    activity.showApiFailure();
                }
            }

            @Override
            public void onFailure(Call<UserLogin> call, Throwable t) {
                activity.hideDialog();
                activity.showApiFailure();
            }
        });
    }

    void addAccountPopup() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_add_account);
        EditText email = dialog.findViewById(R.id.add_account_email);
        EditText pwd = dialog.findViewById(R.id.add_account_pwd);
        CheckBox employee = dialog.findViewById(R.id.add_account_employee);
        dialog.findViewById(R.id.add_account_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.add_account_login).setOnClickListener(v -> {
            // The email is checked after trimming and the password as typed, so a password of
            // spaces passes; the email check runs first.
            if (email.getText().toString().trim().equals("")) {
                activity.showToast("Enter Email id");
            } else if (pwd.getText().toString().equals("")) {
                activity.showToast("Enter Password");
            } else {
                dialog.dismiss();
                // The tick box picks the account type, "Employee" when checked and "Merchant"
                // otherwise, and the trimmed email is what gets sent.
                addAccount(email.getText().toString().trim(), pwd.getText().toString(),
                        employee.isChecked() ? "Employee" : "Merchant");
            }
        });
        dialog.show();
    }

    /**
     * Checks the typed account (merchant_check, the same fields as Login's loginnew2), keeps it in
     * the account list and opens it.
     */
    void addAccount(String email, final String pwd, String type) {
        activity.showDialog(activity, "Adding Account...");
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token == null) {
            token = "empty";
        }
        // The typed password goes to the server only in this call; after that it is dropped.
        new ApiManager().service.userLoginVerify(email, pwd, type, token, "android").enqueue(new Callback<UserLogin>() {
            @Override
            public void onResponse(Call<UserLogin> call, Response<UserLogin> response) {
                activity.hideDialog();
                if (response.isSuccessful()) {
                    if (!response.body().getError()) {
                        UserLogin loginData = activity.manageFeedbackOnly(response.body());
                        // The password is blanked before openAccount, so neither USER_DATA nor the
                        // account list ever holds the typed password.
                        loginData.details.pwd = "";
                        openAccount(loginData);
                    } else {
                        activity.showToast(response.body().response.message);
                    }
                } else {
                    activity.showApiFailure();
                }
            }

            @Override
            public void onFailure(Call<UserLogin> call, Throwable t) {
                activity.hideDialog();
                activity.showApiFailure();
            }
        });
    }

    /**
     * Stores the login as Login does (DBManager and user_data_valteto, social links reset), puts
     * it in the account list in place of the entry with the same email, or at the end, and opens
     * the home screen Login would open for it.
     */
    void openAccount(UserLogin loginData) {
        // The previous user's row is deleted before the new details are added, so DBManager holds
        // just one user at a time.
        dbManager.deleteData();
        dbManager.addUserDetails(loginData.details);
        App.putString(Constants.USER_DATA, new Gson().toJson(loginData));
        // Social links are reset to an empty model, so the new account never sees the previous
        // one's links.
        App.putString(Constants.SOCIAL_LINKS, new Gson().toJson(new SocialListArraymodel()));

        boolean stored = false;
        // The loop does not stop at the first match: every entry with the same email is replaced.
        // For example, with [A, B], logging in as B keeps two entries with B refreshed, and
        // logging in as C gives [A, B, C].
        for (int i = 0; i < userListModel.multiUserList.size(); i++) {
            if (userListModel.multiUserList.get(i).details.email.equals(loginData.details.email)) {
                userListModel.multiUserList.set(i, loginData);
                stored = true;
            }
        }
        if (!stored) {
            userListModel.multiUserList.add(loginData);
        }
        App.putString(Constants.MULTI_USER_LIST, new Gson().toJson(userListModel));

        Intent intent;
        // The partner flag is checked first; otherwise equal terms versions lead home and any
        // difference leads to TnCNew, so a partner is never sent to the terms screen here.
        if (loginData.thirdPartyUI.equals("Yes")) {
            intent = new Intent(activity, HomeThirdParty.class);
        } else if (loginData.details.new_version == loginData.details.accepted_version) {
            intent = new Intent(activity, HomeNew.class);
        } else {
            intent = new Intent(activity, TnCNew.class);
        }
        // Clearing the task drops the old account's screens, so Back cannot return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    void removeAccountPopup(final UserLogin account) {
        new MaterialDialog.Builder(activity)
                .content("Remove " + account.details.email + " from this device?")
                .positiveText("Remove")
                .negativeText("Cancel")
                .onPositive((dialog, which) -> {
                    // Only the first entry with the email is removed, unlike openAccount, which
                    // replaces every match; an email not in the list changes nothing but is still
                    // saved.
                    for (int i = 0; i < userListModel.multiUserList.size(); i++) {
                        if (userListModel.multiUserList.get(i).details.email.equals(account.details.email)) {
                            userListModel.multiUserList.remove(i);
                            break;
                        }
                    }
                    App.putString(Constants.MULTI_USER_LIST, new Gson().toJson(userListModel));
                    // The removal shows at once because the adapter shares the list object. The
                    // current login in USER_DATA is left in place even when its own entry is
                    // removed.
                    multiUserAdapter.notifyDataSetChanged();
                })
                .show();
    }

    /**
     * Clears what Login stored (DBManager, the stored login, the account list and password) and
     * returns to Login.
     */
    void logOut() {
        // DBManager is cleared and the three keys are removed, so a later read of any of them
        // gives "" and Splash or Login finds no one logged in.
        dbManager.deleteData();
        App.removeValue(Constants.USER_DATA);
        App.removeValue(Constants.MULTI_USER_LIST);
        App.removeValue(Constants.USER_PWD);
        Intent intent = new Intent(activity, Login.class);
        // The cleared task drops every home screen, so Back from Login cannot reopen the
        // logged-out account.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Shows the merchant's QR, made from the enc code of the login, in QRShowFrag.
     */
    void showMerchantQr() {
        // An empty enc string means there is nothing to encode, so a toast is shown and no dialog
        // opens.
        if (merchantDetails.details.enc.equals("")) {
            activity.showToast(R.string.error_gen_qr);
            return;
        }
        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // Two thirds of the shorter screen side, multiplied before dividing so integer
            // division loses little; for example, 1080 by 1920 pixels gives 1080 * 2 / 3 = 720.
            int smallerDimension = Math.min(displaymetrics.heightPixels, displaymetrics.widthPixels) * 2 / 3;
            // The bitmap goes into HomeNew's static field and not into the fragment, and it is set
            // before the fragment is shown.
            HomeNew.qrImageBitmap = new QrGenerator.Builder().content(merchantDetails.details.enc)
                    .qrSize(smallerDimension)
                    .margin(2)
                    .color(0xFF000000)
                    .bgColor(0xFFFFFFFF)
                    .ecc(ErrorCorrectionLevel.H)
                    .encode();
            // The fragment is tagged "show_qr", and the drawer test finds the dialog by that tag.
            new QRShowFrag().show(activity.getSupportFragmentManager(), "show_qr");
        } catch (WriterException e) {
            activity.showToast(R.string.error_gen_qr);
        }
    }
}
