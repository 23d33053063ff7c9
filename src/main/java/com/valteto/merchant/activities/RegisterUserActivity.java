/*
 * Collects a new member's details on a form, registers them with the server, then attaches a
 * reward card for the current merchant. onCreate binds the views, reads the country, country code
 * and mobile number from the launching intent, and wires click, focus, text and radio listeners.
 * The radio listener expands or collapses the anniversary and custom card-date fields, and three
 * date-picker listeners write the chosen dates into their fields. Tapping the add button runs
 * registerMember, whose success calls addRewardsToUser with the returned user id. Depending on the
 * reward reply, the screen either closes or looks the member up and opens TokenSelector with that
 * member as JSON. Both requests share one progress dialog.
 */
package com.valteto.merchant.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.register.RegisterResponseModel;
import com.valteto.merchant.models.register.RewardAwardedModel;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.ApiManagerPinCode;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterUserActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Intent extra key under which the looked-up member info, serialized as JSON, is handed to
     * TokenSelector.
     */
    public static final String KEY_INPUT_USER_INFO = "KEY_INPUT_USER_INFO";

    @BindView(R.id.register_user_toolbar)
    Toolbar toolbar;

    @BindView(R.id.register_user_name)
    EditText userName;

    @BindView(R.id.register_user_email)
    EditText email;

    @BindView(R.id.register_user_gender)
    RadioGroup gender;

    @BindView(R.id.register_user_dob)
    EditText dob;

    @BindView(R.id.register_user_marital_status)
    RadioGroup maritalStatus;

    @BindView(R.id.register_user_pincode)
    EditText pincode;

    @BindView(R.id.register_user_card_type)
    RadioGroup cardValidity;

    @BindView(R.id.register_user_card_custom_value)
    EditText cardCustomValue;

    @BindView(R.id.register_user_membership_id)
    EditText membershipId;

    @BindView(R.id.register_user_add_member)
    TextView addMember;

    @BindView(R.id.register_mobile_number)
    TextView mobileEdt;

    /**
     * Progress dialog shown during the register request and shown again during the reward request;
     * each callback hides it before reporting anything.
     */
    private MaterialDialog addingUser;
    private ApiManager apiManager;
    private DBManager dbManager;
    /**
     * Read from the "mobile" intent extra and shown in mobileEdt; registerMember sends the
     * displayed text, not this field.
     */
    private String mobileNumber;
    private ApiManagerPinCode apiManagerPinCode;
    /**
     * Duration in milliseconds shared by expand and collapse.
     */
    private static long animationDuration = 200;
    /**
     * Expiry sent for a lifetime card, and also the fallback when neither card option is checked;
     * it uses the same yyyy-MM-dd pattern as sdfSend2.
     */
    private static final String DEFAULT_DATE_CARD = "2027-01-01";
    /**
     * Stays empty unless the intent carries a "Country" extra; any value other than exactly
     * "India" hides the pin code field.
     */
    private String country ="";
    private String country_code="";
    private boolean returnBool = false;

    /**
     * Day-first pattern used for date of birth and anniversary; for example, 5 March 1990 becomes
     * "05-03-1990".
     */
    public static SimpleDateFormat sdfSend =
            new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Year-first pattern used for the custom card expiry, so a picked date reads like
     * "2027-01-01", matching DEFAULT_DATE_CARD.
     */
    public static SimpleDateFormat sdfSend2 =
            new SimpleDateFormat("yyyy-MM-dd");

    @BindView(R.id.register_user_pincode_txt_int)
    TextInputLayout pincodeLay;

    @BindView(R.id.register_email_lay)
    TextInputLayout emailLay;

    @BindView(R.id.register_user_marital_lay)
    LinearLayout maritalLay;

    @BindView(R.id.register_user_marital_anni_date)
    EditText anni;

    /**
     * Receives the date from the picker opened on the date of birth field; cancelling leaves the
     * current text unchanged.
     */
    private SlideDateTimeListener dobListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            dob.setText( sdfSend.format(date));
        }

        // Optional cancel listener
        @Override
        public void onDateTimeCancel() {
        }
    };
    /**
     * Fills the custom card expiry in yyyy-MM-dd form, which addRewardsToUser sends exactly as
     * written.
     */
    private SlideDateTimeListener cardCustomValidityListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            cardCustomValue.setText( sdfSend2.format(date));
        }

        // Optional cancel listener
        @Override
        public void onDateTimeCancel() {
        }
    };

    /**
     * Anniversary listener; it shares the day-first format with date of birth.
     */
    private SlideDateTimeListener anniListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            anni.setText( sdfSend.format(date));
        }

        // Optional cancel listener
        @Override
        public void onDateTimeCancel() {
        }
    };

    /**
     * Reveals a view by growing its height from 1 px up to its measured height, while a scale
     * animation stretches it vertically from 0 to 1 over the same time.
     */
    public static void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measured before the height is forced to 1 px, so this is the size the view wants at full
        // extent.
        final int targetHeight = v.getMeasuredHeight();

        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 0, 1);

        v.getLayoutParams().height = 1;
        // The view is made visible at a tiny height so the first frames grow it from almost
        // nothing instead of popping it in at full size.
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The height follows progress: with a measured 120 px it is 60 px at halfway. On
                // the final frame it becomes WRAP_CONTENT, so later content changes can still
                // resize the view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                // A new layout pass is needed each frame, or the changed height would not take
                // effect.
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the framework that this animation changes the view's bounds, not just how
                // it is drawn.
                return true;
            }
        };

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(a);

        a.setDuration(animationDuration);
        // Both animations get animationDuration, so the scale and the height change finish
        // together.
        animationSet.setDuration(animationDuration);
        v.startAnimation(animationSet);
    }

    /**
     * Hides a view by shrinking its height from the current measured height to zero alongside a
     * vertical scale-down, then sets it GONE.
     */
    public static void collapse(final View v) {
        // Before the first layout, as when called from onCreate, this is 0, so the animation only
        // ends by making the view GONE.
        final int initialHeight = v.getMeasuredHeight();

        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 1, 0);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // On the last frame the view is removed from layout instead of being left at
                    // zero height.
                    v.setVisibility(View.GONE);
                } else {
                    // For example, 120 px at progress 0.25 gives 120 - 30 = 90 px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(a);
        animationSet.setDuration(animationDuration);
        v.startAnimation(animationSet);
    }

    /**
     * Order matters here: the layout must be set before ButterKnife.bind, and bind must run before
     * any bound view field is touched, since those fields are null until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user);
        apiManager = new ApiManager();
        dbManager = new DBManager(getApplicationContext());
        apiManagerPinCode = new ApiManagerPinCode();

        //butter knifed the widgets
        ButterKnife.bind(this);

        //Initialize the widgets with their initial state i.e for example view gone or expandable in appearance
        collapse(cardCustomValue);
        // Both fields start hidden and are revealed only by the married and custom-card radio
        // choices.
        collapse(anni);

        //dialog
        addingUser = new MaterialDialog.Builder(this)
                .content(R.string.adding_user_registration)
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .progress(true, 0)
                .build();

        getSupportActionBar();
        // The toolbar becomes the action bar here, so the getSupportActionBar calls below
        // configure it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Register Member");
        toolbar.setTitleTextColor(ContextCompat.getColor(this,R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.home_up, null);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        //set listener
        dob.setOnClickListener(this);
        // A single onClick serves all four views, choosing the action by view id.
        cardCustomValue.setOnClickListener(this);
        addMember.setOnClickListener(this);
        anni.setOnClickListener(this);

        //radio group
        maritalStatus.setOnCheckedChangeListener(this);
        // Both radio groups share onCheckedChanged; their buttons have distinct ids, so one switch
        // can serve them both.
        cardValidity.setOnCheckedChangeListener(this);
        if(getIntent().hasExtra("Country")){
            country = getIntent().getStringExtra("Country");
        }
        if(getIntent().hasExtra("Country_code")){
            country_code = getIntent().getStringExtra("Country_code");
        }
            mobileNumber = getIntent().getStringExtra("mobile");
        this.mobileEdt.setText(mobileNumber);
        // The email is checked when the field loses focus; an empty email produces no error.
        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    validateEmail(email.getText().toString().trim());

                }
            }
        });
        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the error only once the text becomes valid; errors are raised only by the
                // focus listener.
                if (isValidEmail(s.toString())) {

                    emailLay.setError(null);
                    emailLay.setErrorEnabled(false);
                }
            }
        });

        pincode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Validates when focus is lost, then clears the error again if the field is empty,
                // so a blank pin code leaves no error showing.
                if (!b) {
                    validatePincode(pincode.getText().toString().trim());
                    if (pincode.getText().toString().trim().length() == 0) {
                        pincodeLay.setError(null);
                        pincodeLay.setErrorEnabled(false);
                    }
                }
            }
        });
        pincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Reaching six characters clears any error; shorter text while typing never raises
                // one.
                if (s.length() == 6) {
                    pincodeLay.setErrorEnabled(false);
                    pincodeLay.setError(null);
                    validatePincode(s.toString());
                }
            }
        });

        // Any country other than "India", including the empty default, hides the pin code area
        // with INVISIBLE, which still keeps its space in the layout.
        if(!country.equals("India")){
            pincodeLay.setVisibility(View.INVISIBLE);
        }
        else {
            pincodeLay.setVisibility(View.VISIBLE);
        }

    }



    /**
     * Returns true and shows an error when the length is not 6; returns false and clears the error
     * when it is. Only the length is checked, so "560001" passes and "5600" fails.
     */
    public boolean validatePincode(String pincode) {
        if (pincode.length() != 6) {
            pincodeLay.setError("Please a valid Indian 6 digit Pin Code");
            return true;
        } else {
            pincodeLay.setError(null);
            pincodeLay.setErrorEnabled(false);
            return false;
        }
    }


    /**
     * The whole string must match Android's Patterns.EMAIL_ADDRESS.
     */
    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Returns true and shows an error only for non-empty text that fails isValidEmail; empty text
     * counts as acceptable and clears the error.
     */
    public boolean validateEmail(String email) {
        if (!isValidEmail(email) && email.length() != 0) {
            emailLay.setError("Please enter a valid email address");
            return true;
        } else {
            emailLay.setError(null);
            emailLay.setErrorEnabled(false);
            return false;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_user_dob:
                showDOBDatePicker(dobListener);
                break;
            case R.id.register_user_card_custom_value:
                showDatePickerCardValidity(cardCustomValidityListener);
                break;
            case R.id.register_user_add_member:
                registerMember();
                break;
            case R.id.register_user_marital_anni_date:
                // The anniversary reuses the date-of-birth picker, so it gets the same bounds: no
                // later than now and no earlier than 99 years ago.
                showDOBDatePicker(anniListener);
        }

    }


    /**
     * Returns "Single" when no button is checked.
     */
    public String getMaritalStatus() {
        String marital = "Single";
        if (maritalStatus.getCheckedRadioButtonId() == R.id.register_user_marital_married)
            marital = "Married";
        else if (maritalStatus.getCheckedRadioButtonId() == R.id.register_user_marital_single)
            marital = "Single";

        return marital;
    }

    /**
     * Any state other than female checked, including nothing checked, yields "Male".
     */
    private String getGender() {
        String gender_val = "Male";
        if (gender.getCheckedRadioButtonId() == R.id.register_user_gender_female)
            gender_val = "Female";

        return gender_val;
    }

    /**
     * Builds a string map of the form values and posts it. Optional fields are left out rather
     * than sent empty, except the anniversary and the country fields.
     */
    private void registerMember() {
        addingUser.show();
        // Sends the displayed number, which onCreate set from the "mobile" extra.
        String mobile_no = mobileEdt.getText().toString().trim();
        HashMap<String, String> data = new HashMap<>();
        data.put("mobile",mobile_no);
        if (!userName.getText().toString().trim().isEmpty())
            data.put("name", userName.getText().toString().trim());
        // An invalid or empty email is simply left out; it does not block registration.
        if (isValidEmail(email.getText().toString().trim()))
            data.put("email", email.getText().toString().trim());
        data.put("gender", getGender());
        if (!dob.getText().toString().trim().isEmpty())
            data.put("dob", dob.getText().toString().trim());
        data.put("marital", getMaritalStatus());
        // The anniversary is sent whenever married is checked, as an empty string if no date was
        // picked.
        if (maritalStatus.getCheckedRadioButtonId() == R.id.register_user_marital_married)
            data.put("anniversary_date", anni.getText().toString().trim());
        // validatePincode returns false only for a 6-character value, so only such a value is
        // sent. A shorter value is left out, and this call also shows the pin code error on the
        // layout.
        if (!validatePincode(pincode.getText().toString().trim()))
        data.put("pincode",pincode.getText().toString().trim());
        // Both country fields are always sent, as empty strings when the intent lacked those
        // extras.
        data.put("country_name",country);
        data.put("country_code",country_code);

        apiManager.service.getUserRegisterResponse(data).enqueue(new Callback<RegisterResponseModel>() {
            @Override
            public void onResponse(Call<RegisterResponseModel> call, Response<RegisterResponseModel> response) {
                addingUser.hide();
                if(response.isSuccessful()) {
                    // A successful HTTP reply with error set to true closes the progress dialog
                    // and shows a short message.
                    boolean error = response.body().error;
                    if(!error) {
                        // The new user id is passed on as a string to attach the reward card; the
                        // progress dialog is shown again there.
                        addRewardsToUser(String.valueOf(response.body().userId));
                    } else {
                        Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RegisterResponseModel> call, Throwable t) {

                addingUser.hide();
                // Any transport failure is reported with the no-internet message.
                Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Attaches a card for this user to the merchant id stored in DBManager, with an expiry date
     * and the membership id text, which may be empty.
     */
    public void addRewardsToUser(String id) {

        addingUser.show();
        String membership_id = membershipId.getText().toString().trim();
        String date = DEFAULT_DATE_CARD;
        // Lifetime keeps DEFAULT_DATE_CARD; custom sends the field text, which is empty if no date
        // was ever picked.
        if (cardValidity.getCheckedRadioButtonId() == R.id.register_user_card_lifetime) {
            date = DEFAULT_DATE_CARD;
        } else if (cardValidity.getCheckedRadioButtonId() == R.id.register_user_card_custom)
            date = cardCustomValue.getText().toString().trim();

        apiManager.service.addRewardsToUser(id, dbManager.getMerchantID(), date, membership_id).enqueue(new Callback<RewardAwardedModel>() {
            @Override
            public void onResponse(Call<RewardAwardedModel> call, Response<RewardAwardedModel> response) {
                addingUser.hide();
                // Stops on an HTTP error or a missing body, so the field reads below never see a
                // null body.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
                    return;
                }
                // A token_exist of "Yes" offers to continue to token selection. Any other value
                // shows the server message and closes the screen on Ok.
                if (response.body().token_exist.equals("Yes")) {


                    new MaterialDialog.Builder(RegisterUserActivity.this)
                            .content( response.body().response)
                            .positiveText("Yes")
                            .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                        // The country code passed here is the country_code
                                        // received in the intent.
                                        apiManager.service.checkUserForAddingToLoyalty(dbManager.getMerchantID(), mobileEdt.getText().toString().trim(),"",country_code).enqueue(new Callback<CheckUserRes>() {
                                            @Override
                                            public void onResponse(Call<CheckUserRes> call, Response<CheckUserRes> response) {
                                                // Moves on only for a non-null, error-free reply
                                                // whose is_exist is "Yes"; any other reply, or a
                                                // failure, leaves the user on this screen with
                                                // nothing shown.
                                                if (response.body() != null && response.body().error == false) {
                                                    if (response.body().is_exist.equals("Yes")) {

                                                        Gson gson = new Gson();
                                                        // The userinfo object is turned into JSON with Gson
                                                        // so it can travel as a string extra under
                                                        // KEY_INPUT_USER_INFO.
                                                        String json = gson.toJson(response.body().userinfo);
                                                        Intent intent = new Intent(RegisterUserActivity.this, TokenSelector.class);
                                                        intent.putExtra(KEY_INPUT_USER_INFO, json);
                                                        RegisterUserActivity.this.startActivity(intent);
                                                        // Finishing means Back from TokenSelector does not
                                                        // return to the filled-in form.
                                                        finish();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<CheckUserRes> call, Throwable t) {

                                            }
                                        });

                                    // The dialog is dismissed as soon as the lookup is queued,
                                    // without waiting for its reply.
                                    dialog.dismiss();
                                }
                            })
                            .negativeText("No")
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                    // Declining closes the registration screen.
                                    RegisterUserActivity.this.finish();

                                }
                            })
                            .build()
                            .show();

                } else {
                    new MaterialDialog.Builder(RegisterUserActivity.this)
                            .content(response.body().response)
                            .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                            .positiveText("Ok")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                    // Acknowledging the message also closes the registration
                                    // screen.
                                    RegisterUserActivity.this.finish();
                                }
                            })
                            .build()
                            .show();
                }
            }

            @Override
            public void onFailure(Call<RewardAwardedModel> call, Throwable t) {
                addingUser.hide();
                Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Expands or collapses the dependent field for whichever group changed; the single and
     * lifetime choices hide their fields, and the married and custom choices reveal them.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.register_user_marital_single:
                collapse(anni);
                break;
            case R.id.register_user_marital_married:
                expand(anni);
                break;
            case R.id.register_user_card_custom:
                expand(cardCustomValue);
                break;
            case R.id.register_user_card_lifetime:
                collapse(cardCustomValue);
                cardCustomValue.setFocusable(true);
                break;


        }
    }

    /**
     * Opens a picker that starts at 1 January 1986 and allows dates from 99 years before now up to
     * now; the chosen date goes to the given listener. A parse failure is swallowed and no picker
     * appears.
     */
    public void showDOBDatePicker(final SlideDateTimeListener _dobListener) {

        try {
            Calendar minCal = Calendar.getInstance();
             SimpleDateFormat shortFormat = new SimpleDateFormat("dd-MM-yyyy");
            Date date = shortFormat.parse("01-01-1986");
            SlideDateTimePicker building = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(_dobListener)
                    .setMaxDate(new Date())
                    .setInitialDate(date)
                    .setIndicatorColor(ContextCompat.getColor(this, R.color.colorAccent))
                    .build();
            // Moves the minimum to the same moment 99 years earlier.
            minCal.add(Calendar.YEAR,-99);
            building.setMinDate(minCal.getTime());
            building.show();
        }
        catch (ParseException ex){
        }
    }

    /**
     * Opens a picker for the card expiry with a fixed initial date, no upper bound, and the
     * current moment as the earliest choice.
     */
    public void showDatePickerCardValidity(final SlideDateTimeListener _Listener) {
        try {
            Calendar minCal = Calendar.getInstance();
            SimpleDateFormat shortFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = shortFormat.parse("2017-01-25");
            SlideDateTimePicker building = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(_Listener)
                    .setInitialDate(date)
                    .setIndicatorColor(ContextCompat.getColor(this, R.color.colorAccent))
                    .build();
            // minCal is never shifted, so past dates cannot be chosen.
            building.setMinDate(minCal.getTime());
            building.show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
