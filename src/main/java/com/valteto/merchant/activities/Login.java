/*
 * Drives the sign-in screen for two account roles, picked by a radio group that maps to "Merchant"
 * or "Employee", and two ways in: email plus password, or a mobile number plus a one-time code.
 * The checkbox switches the form between these modes. The label of the main button decides what
 * the next tap does, so the label is the screen's state. Successful logins clear and rewrite the
 * local database, shared preferences and the App string store before opening the next screen. A
 * 30-second countdown limits how soon the code can be sent again.
 */
package com.valteto.merchant.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.MultiUserModel;
import com.valteto.merchant.models.SocialListArraymodel;
import com.valteto.merchant.models.SocialListModel;
import com.valteto.merchant.models.SocialModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.register.RegisterResponseModel;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both login calls and the two code-sending calls run asynchronously through Retrofit enqueue.
 * Their callbacks update this activity's views and fields, so each must tolerate the activity
 * state at the moment the reply arrives.
 */
public class Login extends BaseActivity {

    EditText username, pwd;
    RadioGroup rGroup;

    TextView forgotPw;
    /**
     * Holds the typed password between sending a request and handling its reply. The password path
     * empties it once the login succeeds. The code-sending paths fill it from the field, which in
     * number mode holds whatever was typed as the code.
     */
    String pwdval = "";

    public String phno = "";

    /**
     * Static, so its value outlives this activity instance. onResume copies it into the username
     * field only while isFRPWD is true. Both fields are reset in onDestroy and when the
     * forgot-password link is tapped.
     */
    public static String savedMAil = "";
    public static boolean isFRPWD = false;

    RadioButton admin, subAccount;

    TextView connectWithUs, timer_tv, resend_otp_lay;

    /**
     * Used only by the two login requests, and it blocks the screen until dismissed. The
     * code-sending requests use showDialog and hideDialog instead.
     */
    private MaterialDialog progress;
    DBManager dbManager;

    /**
     * Tracks whether the password is currently shown as plain text, and the eye icon toggles it.
     */
    boolean isShow = false;

    /**
     * Row holding the password or code field. It is hidden while a number is being entered and
     * shown again once a code has been sent.
     */
    LinearLayout passWordLay;
    /**
     * Shared by both login calls. The code-sending methods each build their own ApiManager.
     */
    ApiManager api = new ApiManager();

    CheckBox check_box_login;
    TextView register;
    ImageView show_pwd;
    CountryCodePicker contry_picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);


        contry_picker = findViewById(R.id.contry_picker);
        dbManager = new DBManager(Login.this);


        show_pwd = findViewById(R.id.show_pwd);


        LinearLayout orLayout = findViewById(R.id.or);

        // Indeterminate and not cancelable, so the user cannot dismiss it by hand. Every branch of
        // both login callbacks must call dismiss, including errors and network failure.
        progress = new MaterialDialog.Builder(Login.this)
                .content(R.string.login_wait)
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .progress(true, 0)
                .cancelable(false)
                .build();


        // Opens a mail composer addressed to the support mailbox. Any exception from
        // startActivity, for example when no app handles mailto, is caught and ignored, so the tap
        // then does nothing.
        connectWithUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto", "support@loyalty.example", null));
                    startActivity(sendIntent);

                } catch (Exception e) {

                }
            }
        });


        // Swaps between a password mask and plain text and switches the icon to match.
        show_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isShow) {
                    pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isShow = false;
                    show_pwd.setImageResource(R.drawable.pw_hide);
                    // Moves the cursor back to the end of the text, because changing the
                    // transformation method can move it elsewhere.
                    pwd.setSelection(pwd.getText().length());
                } else {
                    pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    show_pwd.setImageResource(R.drawable.pw_show);
                    isShow = true;
                    pwd.setSelection(pwd.getText().length());
                }


            }
        });


        // Runs for 30 seconds with a tick every second. Each tick splits the remaining
        // milliseconds into minutes and seconds. For example, 25400 ms gives 25400/60000 = 0
        // minutes and 25400/1000 − 0 = 25 seconds, shown as "00 : 25".
        countDownTimer = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {


                // The resend link stays hidden for as long as the countdown runs.
                resend_otp_lay.setVisibility(View.GONE);
                long minutes = (millisUntilFinished / 60000);
                long seconds = (millisUntilFinished / 1000) - (minutes * 60);

                String minutesStr = String.format("%02d", minutes);
                String secondsStr = String.format("%02d", seconds);
                timer_tv.setText(minutesStr + " : " + secondsStr);
            }

            // Only when the countdown ends does the resend link appear again.
            public void onFinish() {
                timer_tv.setText("00 : 00");
                resend_otp_lay.setVisibility(View.VISIBLE);
            }

        };
        // The timer restarts before the request is sent, so the link hides again at once even if
        // the request later fails.
        resend_otp_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.start();
                resendOtpApi();
            }
        });


        // Restores email-and-password mode and clears the static refill state before opening the
        // forgot-password screen. Unchecking the box, when it was checked, also runs the
        // listener's unchecked branch.
        forgotPw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent forgotpw = new Intent(Login.this, ForGotPassword.class);
                isFRPWD = false;
                savedMAil = "";
                passWordLay.setVisibility(View.VISIBLE);


                username.setHint("Enter Registered E-mail ID");
                register.setText("Log in");
                username.setText("");
                pwd.setHint("Enter Password");
                check_box_login.setChecked(false);

                startActivity(forgotpw);
            }
        });


        // The label and checkbox together pick the action. "Log in" with the box unchecked runs a
        // password login. "Log in" with the box checked runs a code login, because generateOTP
        // sets the label back to "Log in" after a code is sent. "Generate OTP" requests a code.
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (register.getText().toString().equals("Log in")
                        && !check_box_login.isChecked()) {


                    // Both fields must be non-empty. Otherwise a single combined toast is shown.
                    if (!username.getText().toString().equals("") && !pwd.getText().toString().equals("")) {
                        if (username.getText().toString().equals("")) {
                            showToast("Enter Email id");
                        } else if (pwd.getText().toString().equals("")) {
                            showToast("Enter Password");
                        } else {


                            normalLOgin();
                        }

                    } else {
                        showToast("Enter Email id and Password");
                    }

                } else if (register.getText().toString().equals("Log in")
                        && check_box_login.isChecked()) {


                    otpLogin();

                } else if (register.getText().toString().equals("Generate OTP")) {


                    // The number must be exactly 10 characters, so 9 or 11 digits are rejected.
                    // The country code travels separately from the picker.
                    if (!username.getText().toString().equals("") &&
                            username.getText().toString().length() == 10) {
                        generateOTP(username.getText().toString());
                    } else {
                        showToast("Please enter valid mobile number");
                    }


                }


            }
        });


        // Checking the box switches to number mode: the code row, password toggle, forgot link and
        // "or" block are hidden and the country picker is shown. Unchecking restores email mode.
        // Both branches clear the typed text and re-enable the username field, which generateOTP
        // may have locked.
        check_box_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {

                    passWordLay.setVisibility(View.GONE);
                    username.setHint("Registered Mobile Number");
                    register.setText("Generate OTP");
                    username.setText("");
                    pwd.setText("");
                    show_pwd.setVisibility(View.GONE);
                    // Numeric keyboard for the code that will be typed into the same field.
                    pwd.setInputType(InputType.TYPE_CLASS_NUMBER);
                    username.setInputType(InputType.TYPE_CLASS_PHONE);
                    username.setEnabled(true);
                    forgotPw.setVisibility(View.GONE);
                    contry_picker.setVisibility(View.VISIBLE);

                    orLayout.setVisibility(View.GONE);


                } else {
                    passWordLay.setVisibility(View.VISIBLE);
                    username.setHint("Enter Registered E-mail ID");
                    register.setText("Log in");
                    username.setText("");
                    pwd.setText("");
                    // Hides the countdown text. The resend link is also hidden a few lines further
                    // down.
                    timer_tv.setVisibility(View.GONE);

                    pwd.setHint("Enter Password");
                    pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    username.setInputType(InputType.TYPE_CLASS_TEXT);
                    contry_picker.setVisibility(View.INVISIBLE);
                    show_pwd.setVisibility(View.VISIBLE);
                    username.setEnabled(true);
                    resend_otp_lay.setVisibility(View.GONE);
                    forgotPw.setVisibility(View.VISIBLE);


                    orLayout.setVisibility(View.VISIBLE);


                }
            }
        });

    }


    /**
     * Asks the server to send the code again to the current number for the chosen role. Any reply
     * with a body shows the server message, whether or not it reports an error. A missing body or
     * a network failure shows the generic failure.
     */
    private void resendOtpApi() {
        int selectedId = rGroup.getCheckedRadioButtonId();
        RadioButton checkedRadioBtn = findViewById(selectedId);
        showDialog(Login.this, "Sending OTP..");

        pwdval = pwd.getText().toString();
        // Starts as "Merchant" and becomes "Employee" only when the sub-account button is checked.
        String val = "Merchant";
        if (subAccount.isChecked()) {
            val = "Employee";
        }


        ApiManager apiManager = new ApiManager();
        Call<RegisterResponseModel> call = apiManager.service.sendOTPforLOginResend(
                username.getText().toString(),
                val,
                contry_picker.getSelectedCountryCode()
        );
        call.enqueue(new Callback<RegisterResponseModel>() {
            @Override
            public void onResponse(Call<RegisterResponseModel> call, Response<RegisterResponseModel> response) {


                hideDialog();
                // Retrofit leaves the body null for non-2xx replies, as well as for empty ones.
                if (response.body() == null) {
                    showApiFailure();
                } else if (response.body().error) {
                    showToast(response.body().message);
                } else {
                    showToast(response.body().message);
                }

            }

            @Override
            public void onFailure(Call<RegisterResponseModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });

    }


    /**
     * Requests the first code for phNo. Only a reply without an error flag moves the form into
     * code entry. At that point the code row is shown, the number is locked, the timer starts and
     * the label returns to "Log in", so the next tap reaches otpLogin.
     */
    private void generateOTP(String phNo) {
        int selectedId = rGroup.getCheckedRadioButtonId();
        RadioButton checkedRadioBtn = findViewById(selectedId);
        showDialog(Login.this, "Sending OTP..");

        pwdval = pwd.getText().toString();
        String val = "Merchant";
        if (subAccount.isChecked()) {
            val = "Employee";
        }


        ApiManager apiManager = new ApiManager();
        Call<RegisterResponseModel> call = apiManager.service.sendOTPforLOgin(
                username.getText().toString(),
                val,
                contry_picker.getSelectedCountryCode()
        );
        call.enqueue(new Callback<RegisterResponseModel>() {
            @Override
            public void onResponse(Call<RegisterResponseModel> call, Response<RegisterResponseModel> response) {


                hideDialog();
                if (response.body() == null) {
                    showApiFailure();
                } else if (response.body().error) {
                    showToast(response.body().message);
                } else {
                    showToast(response.body().message);

                    passWordLay.setVisibility(View.VISIBLE);
                    username.setText(phNo);
                    pwd.setHint("Enter OTP");
                    timer_tv.setVisibility(View.VISIBLE);
                    register.setText("Log in");
                    countDownTimer.start();
                    // Locks the number so the code is checked against the same number it was sent
                    // to. Toggling the checkbox unlocks it.
                    username.setEnabled(false);

                }

            }

            @Override
            public void onFailure(Call<RegisterResponseModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });

    }

    /**
     * Requires a trimmed non-empty number, a non-empty code and a selected role button. The radio
     * group returns -1 when no button is selected. If any check fails, the fill-all-fields toast
     * is shown and no request is made.
     */
    private void otpLogin() {

        if (!username.getText().toString().trim().equals("") && !String.valueOf(pwd.getText()).equals("") && rGroup.getCheckedRadioButtonId() != -1) {
            int selectedId = rGroup.getCheckedRadioButtonId();
            RadioButton checkedRadioBtn = findViewById(selectedId);
            String val = "Merchant";
            if (subAccount.isChecked()) {
                val = "Employee";
            }
            progress.show();
            String token;
            // A missing push token is sent as the literal "empty", so the request always has a
            // value for it.
            token = FirebaseInstanceId.getInstance().getToken();
            if (token == null) {
                token = "empty";
            }


            // Sends the number, code, role, token, platform and the country code from the picker.
            Call<UserLogin> loginCall = api.service.userLoginByOTP(String.valueOf(username.getText()), String.valueOf(pwd.getText()), val,
                    token, "android", contry_picker.getSelectedCountryCode());

            loginCall.enqueue(new Callback<UserLogin>() {
                @Override
                public void onResponse(Call<UserLogin> call, Response<UserLogin> response) {
                    // isSuccessful covers only 2xx responses. The body's error flag then separates
                    // a rejected login from an accepted one.
                    if (response.isSuccessful()) {
                        UserLogin loginData = response.body();
                        if (!loginData.getError()) {


                            // A thirdPartyUI value of exactly "Yes" sends the user to the
                            // third-party home screen. Any other value takes the standard path
                            // with its terms check.
                            if (response.body().thirdPartyUI.equals("Yes")) {
                                // Clears existing rows first, so only this login's details remain
                                // stored locally.
                                dbManager.deleteData();

                                // The stored details never carry a password on the code-login
                                // path.
                                loginData.details.pwd = "";
                                dbManager.addUserDetails(loginData.details);

                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                // The whole login response is saved as JSON. apply writes
                                // asynchronously, which lets the activity finish straight away.
                                prefs.edit().putString("user_data_valteto", new Gson().toJson(loginData)).apply();
                                prefs.edit().putString("pwd", pwdval).apply();

                                // The saved list is rebuilt with this login as its only entry,
                                // replacing whatever list was stored under that key.
                                MultiUserModel userModel = new MultiUserModel();
                                userModel.multiUserList.add(loginData);
                                App.putString("multi_user_list", new Gson().toJson(userModel));
                                Intent loginSucc = new Intent(Login.this, HomeThirdParty.class);
                                progress.dismiss();
                                startActivity(loginSucc);
                                finish();
                            } else {

                                dbManager.deleteData();

                                pwdval = "";
                                loginData.details.pwd = pwdval;
                                dbManager.addUserDetails(loginData.details);

                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                prefs.edit().putString("user_data_valteto", new Gson().toJson(loginData)).apply();

                                MultiUserModel userModel = new MultiUserModel();
                                userModel.multiUserList.add(loginData);


                                SocialModel socialModel = new SocialModel();
                                SocialListModel socialListModel = new SocialListModel();
                                SocialListArraymodel socialListArraymodel = new SocialListArraymodel();
                                // Social links are reset to a newly built list object at each
                                // standard login.
                                App.putString("SOCIAL_LINKS", new Gson().toJson(socialListArraymodel));


                                App.putString("multi_user_list", new Gson().toJson(userModel));
                                progress.dismiss();

                                // Equal versions open the home screen. Otherwise the terms screen
                                // opens, for example when new_version is 3 and accepted_version is
                                // 2.
                                if (loginData.details.new_version == loginData.details.accepted_version) {
                                    Intent loginSucc = new Intent(Login.this, HomeNew.class);
                                    startActivity(loginSucc);
                                } else {
                                    Intent loginSucc = new Intent(Login.this, TnCNew.class);
                                    startActivity(loginSucc);
                                }
                                // Removes the login screen from the back stack, so Back does not
                                // return to it.
                                finish();
                            }

                        } else {
                            progress.dismiss();
                            Toast.makeText(getApplicationContext(), loginData.message, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progress.dismiss();
                        Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<UserLogin> call, Throwable t) {
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_LONG).show();
                }
            });

        } else {
            Toast.makeText(getApplicationContext(), R.string.fill_all_fields, Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Works like otpLogin but sends email and password without a country code. The body passes
     * through manageFeedbackOnly before the error flag is read. On a rejected login the message is
     * read from the nested response object.
     */
    public void normalLOgin() {
        if (!username.getText().toString().trim().equals("") && !String.valueOf(pwd.getText()).equals("") && rGroup.getCheckedRadioButtonId() != -1) {
            int selectedId = rGroup.getCheckedRadioButtonId();
            RadioButton checkedRadioBtn = findViewById(selectedId);
            // Captured before the request, then cleared as soon as the server accepts the login.
            pwdval = pwd.getText().toString();
            String val = "Merchant";
            if (subAccount.isChecked()) {
                val = "Employee";
            }
            progress.show();
            String token;
            token = FirebaseInstanceId.getInstance().getToken();
            if (token == null) {
                token = "empty";
            }

            Call<UserLogin> loginCall = api.service.userLogin(String.valueOf(username.getText()), String.valueOf(pwd.getText()), val,
                    token, "android");

            loginCall.enqueue(new Callback<UserLogin>() {
                @Override
                public void onResponse(Call<UserLogin> call, Response<UserLogin> response) {
                    if (response.isSuccessful()) {
                        UserLogin loginData = manageFeedbackOnly(response.body());
                        if (!loginData.getError()) {
                            // The password is not kept once the login has succeeded.
                            pwdval = "";


                            // Reads thirdPartyUI from the raw body, while the rest of this branch
                            // uses the object returned by manageFeedbackOnly.
                            if (response.body().thirdPartyUI.equals("Yes")) {
                                dbManager.deleteData();


                                loginData.details.pwd = pwdval;
                                dbManager.addUserDetails(loginData.details);

                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                prefs.edit().putString("user_data_valteto", new Gson().toJson(loginData)).apply();
                                prefs.edit().putString("pwd", pwdval).apply();

                                MultiUserModel userModel = new MultiUserModel();
                                userModel.multiUserList.add(loginData);
                                App.putString("multi_user_list", new Gson().toJson(userModel));
                                Intent loginSucc = new Intent(Login.this, HomeThirdParty.class);
                                progress.dismiss();
                                startActivity(loginSucc);
                                finish();
                            } else {

                                dbManager.deleteData();


                                loginData.details.pwd = pwdval;
                                dbManager.addUserDetails(loginData.details);

                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                prefs.edit().putString("user_data_valteto", new Gson().toJson(loginData)).apply();

                                MultiUserModel userModel = new MultiUserModel();
                                userModel.multiUserList.add(loginData);


                                SocialModel socialModel = new SocialModel();
                                SocialListModel socialListModel = new SocialListModel();
                                SocialListArraymodel socialListArraymodel = new SocialListArraymodel();
                                App.putString("SOCIAL_LINKS", new Gson().toJson(socialListArraymodel));


                                App.putString("multi_user_list", new Gson().toJson(userModel));
                                progress.dismiss();

                                if (loginData.details.new_version == loginData.details.accepted_version) {
                                    Intent loginSucc = new Intent(Login.this, HomeNew.class);
                                    startActivity(loginSucc);
                                } else {
                                    Intent loginSucc = new Intent(Login.this, TnCNew.class);
                                    startActivity(loginSucc);
                                }
                                finish();
                            }

                        } else {
                            progress.dismiss();
                            // Unlike the code path, the rejection text comes from
                            // loginData.response.message.
                            Toast.makeText(getApplicationContext(), loginData.response.message, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progress.dismiss();
                        Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<UserLogin> call, Throwable t) {
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_LONG).show();
                }
            });

        } else {
            Toast.makeText(getApplicationContext(), R.string.fill_all_fields, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the static refill state, so a later instance of this screen does not reuse it.
        isFRPWD = false;
        savedMAil = "";

    }

    @Override
    protected void onResume() {

        // Runs before super.onResume. When isFRPWD is true, the email held in savedMAil is put
        // into the username field.
        if (isFRPWD) {

            username.setText(savedMAil);
        }
        super.onResume();
    }


    /**
     * Created in onCreate. It is started by a successful code request and by each tap on resend.
     */
    public CountDownTimer countDownTimer;

}
