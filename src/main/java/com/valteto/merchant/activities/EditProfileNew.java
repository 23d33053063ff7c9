/*
 * Runs the screen where a merchant edits a member's profile: name, email, gender, dates of birth
 * and anniversary, marital status, pincode, address, city and region. onCreate reads the member
 * record from the intent's JSON, fills the form, and loads the city list from a cached copy or the
 * server, then reloads regions from the server. City and region travel through my_var and my_var2,
 * which the autocomplete field, the region popup and the two update methods all share. Saving
 * either posts the form at once through registerMember, or goes through an email-change chain:
 * showpopEmail, sendOtpEdit, showOtpPopup, verifyCode, and finally registerMember2.
 */
package com.valteto.merchant.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.valteto.merchant.R;
import com.valteto.merchant.adapter.StatelistAdapterMain2;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.EditProfileModel;
import com.valteto.merchant.models.EditProfileOtpModel;
import com.valteto.merchant.models.MainCitymodel;
import com.valteto.merchant.models.OTPVerifyModel;
import com.valteto.merchant.models.ResendOTPModel;
import com.valteto.merchant.models.SegmentSubModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.ApiManagerPinCode;
import com.valteto.merchant.utilities.App;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the date rows and the save button, and as the marital radio
 * group's listener that shows or hides the anniversary row.
 */
public class EditProfileNew extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    public static final String KEY_INPUT_USER_INFO = "KEY_INPUT_USER_INFO";
    @BindView(R.id.aregister_user_add_member) TextView addMember;
    @BindView(R.id.aregister_user_name) EditText userName;
    @BindView(R.id.aregister_user_mobile) TextView mobileEdt;
    @BindView(R.id.aregister_user_dob) TextView dob;
    @BindView(R.id.edit_dob_lay) LinearLayout dobLay;
    @BindView(R.id.aregister_user_anni) TextView anni;
    @BindView(R.id.ani) LinearLayout anniLay;
    @BindView(R.id.aregister_user_pincode) EditText pincode;
    @BindView(R.id.error_text) public TextView errorText;
    @BindView(R.id.aregister_user_gender) RadioGroup gender;
    @BindView(R.id.aregister_user_marital) RadioGroup maritalStatus;
    @BindView(R.id.aregister_user_email) EditText email;
    @BindView(R.id.profile_image) public ImageView profileImage;
    @BindView(R.id.company_name) TextView company_name;
    @BindView(R.id.company_address) TextView company_address;
    @BindView(R.id.user_address) TextView user_address;
    @BindView(R.id.regain_click) LinearLayout regain_click;
    @BindView(R.id.banck) ImageView back;
    @BindView(R.id.area_click) LinearLayout area_click;
    @BindView(R.id.regian_click) LinearLayout regian_click;
    @BindView(R.id.user_area) AutoCompleteTextView autoCompleteTextView1;
    @BindView(R.id.user_region) TextView autoCompleteTextView2;
    @BindView(R.id.edit_address) ImageView edit_address;
    /**
     * Set to false by selectRegion once it finds any region for the chosen city.
     */
    boolean isFst = true;
    /**
     * Holds the city and region lists; onCreate replaces it with the cached copy, and getCityList
     * replaces it with a fetched one.
     */
    MainCitymodel citymodel = new MainCitymodel();
    private static final String DEFAULT_DATE_CARD = "2027-01-01";
    /**
     * Anniversary sent as anniversary_date in yyyy-MM-dd form; it stays empty unless the saved
     * Doa2 has no "0000" or a date is picked.
     */
    String selectedAni = "";
    /**
     * Start date for the DOB picker; the 1986-01-01 default is kept when the saved Dob2 is empty
     * or contains "00".
     */
    String dobSaved = "1986-01-01";
    String aniSaved = "1986-01-01";
    /**
     * Filled from the "Country" and "Country_code" extras and sent with every update; each stays
     * empty when its extra is missing.
     */
    private String country = "", country_code = "";
    /**
     * DOB value sent as dob, set from the saved Dob2 or from the picker.
     */
    String selectDAte = "";
    private UserLogin merchantDetails;
    private DBManager dbManager;
    private ApiManager apiManager;
    private ApiManagerPinCode apiManagerPinCode;
    private boolean returnBool = false;
    /**
     * Set from the resend response's balance; the resend timer's onFinish parses it to show
     * remaining SMS credits.
     */
    public String smsBalanceLeft = "";
    /**
     * Read from the "mobile" extra and shown read-only, so the update sends the same number back.
     */
    private String mobileNumber;
    /**
     * Indeterminate progress dialog shown during profile updates and OTP checks.
     */
    private MaterialDialog addingUser;
    /**
     * All three formatters use yyyy-MM-dd; the picker listeners use sdfSend for the text shown and
     * sent, and sdfSend2 for the date the next picker opens on.
     */
    public static SimpleDateFormat sdfSend = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat sdfSend2 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * dialog2 is the email popup, dialog3 the OTP popup and dialog4 the address popup; sendOtpEdit
     * and verifyCode dismiss them through these fields.
     */
    private Dialog dialog2, dialog3, dialog4;
    /**
     * Duration in milliseconds of the anniversary row's expand and collapse animations.
     */
    private static long animationDuration = 200;
    /**
     * Member and card record parsed from the "KEY_INPUT_USER" extra; nearly every field of the
     * form starts from it.
     */
    public CheckUserRes allData;
    /**
     * Text field of whichever popup opened last, the address popup or the email popup; sendOtpEdit
     * reads the email from it.
     */
    EditText value_email;
    /**
     * City value sent as city. It starts as the saved city, is cleared by any typing in the city
     * field, and is set only by picking a suggestion, so free-typed text is never sent.
     */
    String my_var = "";
    /**
     * Region value sent as region; cleared whenever the city text changes and set by RegainTitle
     * after the region popup.
     */
    String my_var2 = "";
    /**
     * City saved at open; registerMember uses it to decide whether to blank the region.
     */
    public String savedAddress = "";
    public String savedREgion = "";

    /**
     * Rows for the region popup, rebuilt by selectRegion for the current city.
     */
    List<SegmentSubModel> regainLIst = new ArrayList<>();
    /**
     * Backing list of the city autocomplete adapter; filled from the cache in onCreate or later by
     * getCityList.
     */
    List<String> listOfCity = new ArrayList<>();
    List<String> listOfRegion = new ArrayList<>();
    /**
     * Static, so it survives across instances of this screen; RegainTitle copies it into my_var2
     * and onBackPressed resets it to empty.
     */
    public static String selecteditemsState2 = "";
    /**
     * Writes the picked anniversary into the visible text, the value to send and the next picker's
     * start date, so all three stay the same.
     */
    private SlideDateTimeListener anniListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            anni.setText(sdfSend.format(date));
            selectedAni = sdfSend.format(date);
            aniSaved = sdfSend2.format(date);
        }

        @Override
        public void onDateTimeCancel() {
            // Overriding onDateTimeCancel() is optional.
        }
    };
    /**
     * Same as the anniversary listener, but for the date of birth.
     */
    private SlideDateTimeListener dobListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            selectDAte = sdfSend.format(date);
            dob.setText(sdfSend.format(date));
            dobSaved = sdfSend2.format(date);
        }

        @Override
        public void onDateTimeCancel() {
            // Overriding onDateTimeCancel() is optional.
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        company_name = findViewById(R.id.company_name);
        back = findViewById(R.id.banck);
        company_address = findViewById(R.id.company_address);
        // A Gson parse of the intent JSON; everything read from allData below depends on this
        // record.
        allData = new Gson().fromJson(getIntent().getStringExtra("KEY_INPUT_USER"), CheckUserRes.class);
        edit_address = findViewById(R.id.edit_address);
        user_address = findViewById(R.id.user_address);
        TextView ttl = findViewById(R.id.ttl);

        apiManager = new ApiManager();
        dbManager = new DBManager(getApplicationContext());
        apiManagerPinCode = new ApiManagerPinCode();
        area_click = findViewById(R.id.area_click);
        autoCompleteTextView1 = findViewById(R.id.user_area);
        // Merchant record from the stored user JSON; its merchantID is sent with the city, region
        // and update calls.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        regian_click = findViewById(R.id.regian_click);
        // With a cached city list, the cached regions are dropped and fetched again while the city
        // names fill the adapter list; without a cache, getCityList fetches everything.
        citymodel = new Gson().fromJson(App.getString("cityList"), MainCitymodel.class);
        if (citymodel == null) {
            getCityList();
        } else {
            citymodel.region.clear();
            getRegionList();
            for (int i = 0; i < citymodel.city.size(); i++) {
                listOfCity.add(citymodel.city.get(i).name);
            }
        }
        autoCompleteTextView2 = findViewById(R.id.user_region);
        // Binding fills the @BindView fields used from here on, such as dobLay, addMember, anniLay
        // and maritalStatus.
        ButterKnife.bind(this);
        // progress(true, 0) makes the dialog an indeterminate spinner.
        addingUser = new MaterialDialog.Builder(this).content("Updating user details").typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf").progress(true, 0)
                .build();

        ttl.setText("Edit Member Profile");

        dobLay.setOnClickListener(this);
        addMember.setOnClickListener(this);
        anniLay.setOnClickListener(this);
        maritalStatus.setOnCheckedChangeListener(this);

        if (getIntent().hasExtra("Country")) {
            country = getIntent().getStringExtra("Country");
        }
        if (getIntent().hasExtra("Country_code")) {
            country_code = getIntent().getStringExtra("Country_code");
        }

        mobileNumber = getIntent().getStringExtra("mobile");
        mobileEdt.setText(mobileNumber);


        userName.setText(allData.userinfo.Name);
        dob.setText(allData.userinfo.DOB);
        anni.setText(allData.userinfo.anniversary_date);
        // Puts the cursor at the end of the prefilled name.
        userName.setSelection(allData.userinfo.Name.length());
        pincode.setText(allData.userinfo.Pincode);
        // Any gender value other than "Female", in any letter case, selects Male.
        if (allData.userinfo.Gender.equalsIgnoreCase("Female")) {
            gender.check(R.id.aregister_user_gender_female);
        } else {
            gender.check(R.id.aregister_user_gender_male);
        }
        // A saved Doa2 becomes the picker's start date only if it is non-empty and has no "00";
        // "0000-00-00" keeps the 1986-01-01 default.
        if (!(allData.userinfo.Doa2.contains("00") || allData.userinfo.Doa2.equals(""))) {
            aniSaved = allData.userinfo.Doa2;
        }
        if (!(allData.userinfo.Dob2.contains("00") || allData.userinfo.Dob2.equals(""))) {
            dobSaved = allData.userinfo.Dob2;
        }
        // The saved dates are sent again unless new ones are picked; "0000-00-00" means no date.
        if (!(allData.userinfo.Doa2.contains("0000") || allData.userinfo.Doa2.equals(""))) {
            selectedAni = allData.userinfo.Doa2;
        }
        if (!(allData.userinfo.Dob2.contains("0000") || allData.userinfo.Dob2.equals(""))) {
            selectDAte = allData.userinfo.Dob2;
        }
        company_address.setText(allData.cardinfo.companyAdddress);
        company_name.setText(allData.cardinfo.companyName);
        email.setText(allData.userinfo.Email);

        //click events
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // my_var and my_var2 start from the saved card city and region, so an untouched form sends
        // them back unchanged.
        my_var = allData.cardinfo.city;
        savedAddress = allData.cardinfo.city;
        my_var2 = allData.cardinfo.region;
        // Region choice needs a confirmed city; my_var is empty after any typing until a
        // suggestion is picked.
        regian_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (my_var.equals("")) {
                    showToast("Please input a valid city name");
                } else {
                    selectRegion();
                }
            }
        });
        user_address.setText(allData.cardinfo.address);
        autoCompleteTextView2.setText(allData.cardinfo.region);
        autoCompleteTextView1.setText(allData.cardinfo.city);
        // Only "Married", in any letter case, checks Married; any other value checks Single and
        // collapses the anniversary row.
        if (allData.userinfo.Marital.equalsIgnoreCase("Married")) {
            maritalStatus.check(R.id.aregister_user_marital_married);
            if (!(allData.userinfo.anniversary_date.equals(""))) {
                if (!allData.userinfo.anniversary_date.contains("0000")) {
                    anni.setText(allData.userinfo.anniversary_date);
                }
            }
        } else {
            maritalStatus.check(R.id.aregister_user_marital_single);
        }
        edit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showpopAddress();
            }
        });
        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                        validateEmail(email.getText().toString().trim());
                }
            }
        });
        // The adapter wraps listOfCity itself, so getCityList can add names later and call
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listOfCity);
        autoCompleteTextView1.setAdapter(adapter);//setting the adapter data into the AutoCompleteTextView
        autoCompleteTextView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // AutoCompleteTextView replaces the text before calling this listener, so the
                // TextWatcher first clears my_var and this line then sets it to the picked city.
                my_var = adapter.getItem(position).toString();
            }
        });
        autoCompleteTextView1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the confirmed city, so a typed name that is not picked from the
                // list sends an empty city.
                my_var = "";
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Regions depend on the city, so changing the city also clears the chosen region
                // and its text.
                my_var2 = "";
                autoCompleteTextView2.setText("");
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
                isValidEmail(s.toString());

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
                if (s.length() == 6) {
                    validatePincode(s.toString());
                }
            }
        });


        // For countries other than India the form is filled again, and the profile image and the
        // DOB from Dob2 are loaded too.
        if (!country.equals("India")) {
            setPreFilledData();
        }
    }

    /**
     * Appends the server's regions to citymodel.region, which onCreate cleared just before; a
     * response whose error flag is true adds nothing.
     */
    private void getRegionList() {
        showDialog(this);
        new ApiManager().service.getregion(merchantDetails.details.merchantID).enqueue(new Callback<MainCitymodel>() {
            @Override
            public void onResponse(Call<MainCitymodel> call, Response<MainCitymodel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        citymodel.region.addAll(response.body().region);
                    }
                } else {
                    showMyError();
                }
            }

            @Override
            public void onFailure(Call<MainCitymodel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    ArrayAdapter<String> adapter;

    /**
     * Replaces citymodel with the server's copy and caches its JSON under "cityList", so later
     * opens take the cached path in onCreate.
     */
    private void getCityList() {
        showDialog(this);
        new ApiManager().service.getCity(merchantDetails.details.merchantID).enqueue(new Callback<MainCitymodel>() {
            @Override
            public void onResponse(Call<MainCitymodel> call, Response<MainCitymodel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        citymodel = response.body();
                        App.putString("cityList", new Gson().toJson(citymodel));
                        for (int i = 0; i < citymodel.city.size(); i++) {
                            listOfCity.add(citymodel.city.get(i).name);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showApiFailure();
                }
            }

            @Override
            public void onFailure(Call<MainCitymodel> call, Throwable t) {
                hideDialog();
            }
        });
    }

    /**
     * Keeps regions whose city matches my_var ignoring case, and marks the one equal to my_var2
     * (case-sensitive) as selected. Example: my_var "Pune", regions Pune/Kothrud, PUNE/Baner and
     * Mumbai/Andheri, my_var2 "Baner": two rows, with Baner selected.
     */
    private void selectRegion() {
        regainLIst.clear();
        for (int i = 0; i <= citymodel.region.size() - 1; i++) {
            if (citymodel.region.get(i).city.equalsIgnoreCase(my_var)) {
                SegmentSubModel gg = new SegmentSubModel();
                gg.id = citymodel.region.get(i).id;
                if (citymodel.region.get(i).region.equals(my_var2)) {
                    gg.isSelected = true;
                } else {
                    gg.isSelected = false;
                }
                gg.segment_name = citymodel.region.get(i).region;
                regainLIst.add(gg);
                isFst = false;
            }
        }
        // With no matching region a toast is shown and no popup opens.
        if (regainLIst.size() == 0) {
            showToast("Region not available");
        } else {
            showpopupRegain();
        }
    }

    private void showpopupRegain() {
        // This local dialog2 hides the field of the same name, so the email popup held in the
        // field is not affected.
        final Dialog dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.pop_up_statelist);
        final TextView apply = dialog2.findViewById(R.id.apply);
        final TextView txt = dialog2.findViewById(R.id.qq);
        final TextView cancel_filter = dialog2.findViewById(R.id.cancel_filter);
        txt.setText("Select Region:");
        RecyclerView myList = dialog2.findViewById(R.id.email_list_rv);
        myList.setLayoutManager(new LinearLayoutManager(dialog2.getContext()));
        myList.setAdapter(new StatelistAdapterMain2(dialog2.getContext(), regainLIst));
        cancel_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gson = new Gson();
                String json = gson.toJson(regainLIst);
                // A selected row serializes its isSelected as true, so finding "true" in the JSON
                // means at least one row is selected.
                if (!json.contains("true")) {
                    showToast("Please select a region");
                } else {
                    dialog2.dismiss();
                    RegainTitle();
                }
            }
        });
        dialog2.show();
    }

    /**
     * Takes the region chosen in the popup from the static selecteditemsState2 and shows it.
     */
    private void RegainTitle() {
        my_var2 = selecteditemsState2;
        autoCompleteTextView2.setText(my_var2);
    }

    /**
     * Opens the address editor prefilled with the current address and the cursor at the end; Go
     * copies the text back into user_address with no check.
     */
    public void showpopAddress() {
        dialog4 = new Dialog(this);
        dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog4.setContentView(R.layout.popup_address);
        dialog4.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        RelativeLayout popupLay = dialog4.findViewById(R.id.otp_popup_lay);
        TextView goBtn = dialog4.findViewById(R.id.popup_go_button);
        // Reassigns the shared value_email, which the email flow also uses.
        value_email = dialog4.findViewById(R.id.popup_otp_edt);
        value_email.setText(user_address.getText().toString());
        value_email.setSelection(user_address.getText().toString().length());
        final TextView errorxtx = dialog4.findViewById(R.id.popup_error_txt);
        dialog4.show();
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog4.dismiss();
                errorxtx.setVisibility(View.GONE);
                user_address.setText(value_email.getText().toString());

            }
        });
    }

    /**
     * Sends an OTP with purpose "pEdit" to the member's saved mobile. On a successful response the
     * email popup closes and the OTP popup opens with the typed email, the returned otp, otp_msg
     * and t_id; an error flag shows the server's message instead.
     */
    private void sendOtpEdit() {
        new ApiManager().service
                .sendOtpForAll(allData.userinfo.id, dbManager.getMerchantID(), allData.userinfo.Mobile,
                        dbManager.getEmail(), "pEdit", allData.userinfo.country_code)
                .enqueue(new Callback<EditProfileOtpModel>() {
                    @Override public void onResponse(Call<EditProfileOtpModel> call, Response<EditProfileOtpModel> response) {
                        if (response.isSuccessful()) {
                            dialog2.dismiss();
                            if (!response.body().error) {
                                showOtpPopup(value_email.getText().toString(), response.body().otp, response.body().otp_msg,
                                        response.body().t_id);
                            } else {
                                Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override public void onFailure(Call<EditProfileOtpModel> call, Throwable t) {
                        dialog2.dismiss();
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fills the same form fields as onCreate, and also loads the profile image from the member's
     * image path, with a placeholder, and shows Dob2 when it has no "0000".
     */
    public void setPreFilledData() {
        userName.setText(allData.userinfo.Name);
        pincode.setText(allData.userinfo.Pincode);

        if (allData.userinfo.Gender.equalsIgnoreCase("Female")) {
            gender.check(R.id.aregister_user_gender_female);
        } else {
            gender.check(R.id.aregister_user_gender_male);
        }
        email.setText(allData.userinfo.Email);
        if (allData.userinfo.Marital.equalsIgnoreCase("Married")) {
            maritalStatus.check(R.id.aregister_user_marital_married);
            if (!allData.userinfo.anniversary_date.equals("") && !allData.userinfo.anniversary_date.contains("0000")) {
                anni.setText(allData.userinfo.anniversary_date);
            }
        } else {
            maritalStatus.check(R.id.aregister_user_marital_single);
        }

        // profile pic
        Glide.with(getApplicationContext())
                .load("https://www.merchant-portal.example/" + allData.userinfo.image)
                .placeholder(R.drawable.ic_user_placeholder)
                .into(profileImage);
        // pre dob check
        if (!allData.userinfo.Dob2.isEmpty() && !allData.userinfo.Dob2.equals("")
                && !allData.userinfo.Dob2.contains("0000")) {
            dob.setText(allData.userinfo.Dob2);
        }
    }

    /**
     * Returns true when the pincode should be rejected, that is when its length is not 6; callers
     * include it only on false. Example: "41100" gives true and is left out, "411001" gives false
     * and is sent.
     */
    public boolean validatePincode(String pincode) {
        if (pincode.length() != 6) {
            return true;
        }
        return false;
    }

    /**
     * Function to validate email
     **/
    public boolean validateEmail(String email) {
        // Returns true only for non-empty text that fails the email pattern, so true marks an
        // invalid entry and an empty field counts as acceptable.
        if (isValidEmail(email) || email.length() == 0) {
            return false;
        }
        return true;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ani:
                showDOBDatePicker(anniListener, false);
                break;
            case R.id.edit_dob_lay:
                showDOBDatePicker(dobListener, true);
                break;
            case R.id.aregister_user_add_member:
                // The save button posts the update at once, without the OTP step.
                registerMember("12345");
                break;
        }
    }

    public String getMaritalStatus() {
        String selectedLabel;
        // Any checked id other than Married, including -1 when nothing is checked, gives "Single".
        int selectedId = maritalStatus.getCheckedRadioButtonId();

        if (selectedId == R.id.aregister_user_marital_married) {
            selectedLabel = "Married";
        } else {
            selectedLabel = "Single";
        }

        return selectedLabel;
    }

    private String getGender() {
        String selectedLabel;
        int selectedId = gender.getCheckedRadioButtonId();
        // As with marital status, anything but the Female button, including nothing checked, gives
        // "Male".
        if (selectedId == R.id.aregister_user_gender_female) {
            selectedLabel = "Female";
        } else {
            selectedLabel = "Male";
        }

        return selectedLabel;
    }

    /**
     * Builds the update from the form. Name, email, dob, anniversary and pincode are sent only
     * when present or valid, and the anniversary only for married members. On success the home
     * screen is flagged to refresh and this screen closes.
     */
    private void registerMember(String code) {
        addingUser.show();
        String mobile = mobileEdt.getText().toString().trim();
        HashMap<String, String> params = new HashMap<>();
        params.put("merchant_id", merchantDetails.details.merchantID);
        params.put("mobile", mobile);
        params.put("user_id", allData.userinfo.id);

        if (!userName.getText().toString().trim().isEmpty()) {
            params.put("name", userName.getText().toString().trim());
        }
        // The email is sent only when it fully matches the pattern; an invalid or empty email is
        // left out, not blanked.
        if (isValidEmail(email.getText().toString().trim())) {
            params.put("email", email.getText().toString().trim());
        }
        params.put("gender", getGender());
        // The date sent is selectDAte, not the visible text, so the yyyy-MM-dd form is kept.
        if (!dob.getText().toString().trim().isEmpty()) {
            params.put("dob", selectDAte);
        }
        params.put("marital", getMaritalStatus());
        if (maritalStatus.getCheckedRadioButtonId() == R.id.aregister_user_marital_married) {
            params.put("anniversary_date", selectedAni);
        }
        if (!validatePincode(pincode.getText().toString().trim())) {
            params.put("pincode", pincode.getText().toString().trim());
        }
        params.put("country_name", country);
        params.put("country_code", country_code);
        params.put("address", user_address.getText().toString());
        params.put("city", my_var);
        params.put("companyName", company_name.getText().toString());
        params.put("companyAdddress", company_address.getText().toString());

        // When the member had no saved city and none has been picked, the region is forced empty
        // so no region goes out without a city.
        if (savedAddress.equals("") && my_var.equals("")) {
            my_var2 = "";
        }
        params.put("region", my_var2);
        new ApiManager().service.updateUser(params).enqueue(new Callback<EditProfileModel>() {
            @Override public void onResponse(Call<EditProfileModel> call, Response<EditProfileModel> response) {
                addingUser.dismiss();

                if (response.isSuccessful()) {
                    HomeNew2.toBeRefreshed = true;
                    Toast.makeText(getApplicationContext(), "Member Profile Updated.", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override public void onFailure(Call<EditProfileModel> call, Throwable t) {
                addingUser.dismiss();
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Patterns.EMAIL_ADDRESS must match the whole string.
     */
    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Email-change popup that can't be cancelled by back or outside taps; only minimize closes it
     * before a send.
     */
    public void showpopEmail() {
        dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.popup_email);
        dialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog2.setCancelable(false);
        LinearLayout popupLay = dialog2.findViewById(R.id.otp_popup_lay);
        TextView minimize = dialog2.findViewById(R.id.popup_minimize);
        final TextView goBtn = dialog2.findViewById(R.id.popup_go_button);
        value_email = dialog2.findViewById(R.id.popup_otp_edt);
        final TextView errorxtx = dialog2.findViewById(R.id.popup_error_txt);
        dialog2.show();
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //close the keyboard
                closeKeyboard();

                // Only a light check before sending: the text must be non-empty and contain both
                // "@" and ".".
                if (value_email.getText().toString().equals("") || !value_email.getText().toString().contains("@") ||
                        !value_email.getText().toString().contains(".")) {
                    errorxtx.setVisibility(View.VISIBLE);
                    errorxtx.setText("invalid email");
                } else {
                    sendOtpEdit();
                    errorxtx.setVisibility(View.GONE);
                    // Go stays disabled after a send for the life of this dialog, so it can start
                    // only one OTP request.
                    goBtn.setEnabled(false);
                }

            }
        });
        minimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
    }

    /**
     * Shows the OTP entry with a 5-minute expiry countdown, a 30-second resend countdown, and a
     * call-based resend when the merchant has that permission. tId is passed on to verifyCode to
     * check the code.
     */
    public void showOtpPopup(final String email, final String otp, final String otpMessage, String tId) {
        dialog3 = new Dialog(this);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog3.setContentView(R.layout.popup_otp_new);
        dialog3.setCancelable(false);
        LinearLayout popupLay = dialog3.findViewById(R.id.otp_popup_lay);
        final TextView timerText = dialog3.findViewById(R.id.popup_timer_text);
        final EditText otpValue = dialog3.findViewById(R.id.popup_otp_edt);
        TextView minimize = dialog3.findViewById(R.id.popup_minimize);
        TextView goBtn = dialog3.findViewById(R.id.popup_go_button);

        // Points the shared errorText at this popup's error view, so verifyCode writes "Invalid
        // OTP" here.
        errorText = dialog3.findViewById(R.id.popup_error_txt);
        TextView dispText = dialog3.findViewById(R.id.popup_dialog_mesg);
        TextView orText = dialog3.findViewById(R.id.popup_or_txt);
        final LinearLayout callingLay = dialog3.findViewById(R.id.calling_lay);
        final LinearLayout resendOtpLay = dialog3.findViewById(R.id.resend_otp_lay);
        final TextView smsBalanceLeft2 = dialog3.findViewById(R.id.sms_balance_txt);
        TextView resendOtpTxt = dialog3.findViewById(R.id.popup_resent_otp);
        final TextView callOtpText = dialog3.findViewById(R.id.popup_otp_on_call);
        final TextView callTimeText = dialog3.findViewById(R.id.popup_call_timer_text);
        TextView dialogCallText = dialog3.findViewById(R.id.popup_call_dialog);
        orText.setVisibility(View.INVISIBLE);
        dispText.setText("Ask the member to share the OTP with you to save the changes");

        minimize.setText("Cancel");
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otpValue1 = otpValue.getText().toString().trim();

                if (otpValue1.equals("")) {
                    showToast("Enter OTP first.");
                } else {
                    verifyCode(otpValue1, email, tId);
                }
            }
        });

        minimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
            }
        });


        // 300000 ms is five minutes. Example: at 125000 ms left, minutes = 2 and seconds = 125 -
        // 120 = 5, shown as "02 : 05".
        new CountDownTimer(300000, 1000) {
            public void onTick(long millisUntilFinished) {
                long minutes = (millisUntilFinished / (1000 * 60));
                long seconds = (millisUntilFinished / 1000) - (minutes * 60);
                String minute = String.format("%02d", minutes);
                String second = String.format("%02d", seconds);
                timerText.setText(minute + " : " + second);
            }

            public void onFinish() {
                timerText.setText("00 : 00");
            }
        }.start(); //5 minute timer start...


        // Keeps the resend row hidden for 30 seconds and then shows it, with the SMS credits when
        // known.
        CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                resendOtpLay.setVisibility(View.GONE);
                long minutes = (millisUntilFinished / (1000 * 60));
                long seconds = (millisUntilFinished / 1000) - (minutes * 60);
                String minute = String.format("%02d", minutes);
                String second = String.format("%02d", seconds);
            }

            public void onFinish() {
                timerText.setText("00 : 00");
                int smsLeft = 0;
                try {
                    // A balance such as "150.0" parses to 150; an empty or unparsable balance
                    // leaves 0, and the credits label is not changed.
                    smsLeft = (int) Double.parseDouble(smsBalanceLeft);
                } catch (Exception e) {
                }
                if (smsLeft != 0) {
                    smsBalanceLeft2.setText("(" + String.valueOf(smsLeft) + " SMS Credits)");
                }
                resendOtpLay.setVisibility(View.VISIBLE);
            }
        }.start();

        //resend otp text click
        resendOtpTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOtpApi(otp, otpMessage);
                // A resend restarts the 30-second timer, which hides the resend row again until it
                // runs out.
                countDownTimer.start();
            }
        });

        // Built but not started until the call option is tapped; while it runs, the calling layout
        // shows a countdown in place of the call link.
        CountDownTimer countDownTimer2 = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                callOtpText.setVisibility(View.GONE);
                callingLay.setVisibility(View.VISIBLE);
                long minutes = (millisUntilFinished / (1000 * 60));
                long seconds = (millisUntilFinished / 1000) - (minutes * 60);
                String minute = String.format("%02d", minutes);
                String second = String.format("%02d", seconds);
                callTimeText.setText(minute + " : " + second);
            }

            public void onFinish() {
                callTimeText.setText("00 : 00");
                callingLay.setVisibility(View.GONE);
                callOtpText.setVisibility(View.VISIBLE);
                callOtpText.setText("Resend OTP on call");
            }
        };

        callOtpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer2.start();
                sendOtpApiOnCall(otp, otpMessage);
            }
        });

        // OTP on call only when the merchant has the permission
        if (merchantDetails.details.call_otp_permission == 1) {
            callOtpText.setVisibility(View.VISIBLE);
        } else {
            callOtpText.setVisibility(View.GONE);
            callingLay.setVisibility(View.GONE);
        }

        dialog3.show();
    }

    /**
     * Sends the OTP message text, not the code, to the resend endpoint. The SMS balance is updated
     * only when the error flag is false, but the server's message is shown for any successful
     * response.
     */
    private void resendOtpApi(String otp, final String callText) {
        new ApiManager().service
                .resendOtp(callText, allData.userinfo.Mobile, dbManager.getMerchantID(), dbManager.getEmail(), dbManager.getType(),
                        allData.userinfo.country_code)
                .enqueue(new Callback<ResendOTPModel>() {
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
     * Asks the server to deliver the OTP by phone call; a toast appears only when the response's
     * error flag is set.
     */
    private void sendOtpApiOnCall(String otp, final String callText) {
        new ApiManager().service
                .sendOtpOnCall(otp, allData.userinfo.Mobile, dbManager.getMerchantID(), dbManager.getEmail(), dbManager.getType(),
                        allData.userinfo.country_code)
                .enqueue(new Callback<ResendOTPModel>() {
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
     * Checks the entered code with purpose "pEdit" and the t_id passed in as type. On a match it
     * saves through registerMember2 with the new email and closes the OTP popup; the exact message
     * "OTP is not match." shows "Invalid OTP" inline, and any other error shows a toast.
     */
    private void verifyCode(final String valueText, final String email, final String type) {
        addingUser.show();
        new ApiManager().service
                .getOtpVerified_tId(allData.userinfo.id, dbManager.getMerchantID(), allData.userinfo.Mobile, "pEdit", valueText, type,
                        allData.userinfo.country_code)
                .enqueue(new Callback<OTPVerifyModel>() {
                    @Override
                    public void onResponse(Call<OTPVerifyModel> call, Response<OTPVerifyModel> response) {
                        if (response.isSuccessful()) {
                            if (!response.body().error) {
                                // The progress dialog stays up here; registerMember2 shows it
                                // again and dismisses it when its own call returns.
                                registerMember2(valueText, email);

                                errorText.setVisibility(View.GONE);
                                dialog3.dismiss();
                            } else if (response.body().message.equals("OTP is not match.")) {
                                addingUser.dismiss();
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText("Invalid OTP");
                            } else {
                                Toast.makeText(getApplicationContext(), "Oops..! Something went wrong", Toast.LENGTH_SHORT).show();
                                addingUser.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<OTPVerifyModel> call, Throwable t) {
                        dialog3.dismiss();
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Married expands the anniversary row and Single collapses it, including when onCreate checks
     * a button by code.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId){switch (checkedId) { case R.id.aregister_user_marital_married:
        expand(anniLay);
    break; case R.id.aregister_user_marital_single:
    collapse(anniLay);
    break;}}
    /**
     * Measures the view to find its full height, starts it at 1 px and visible, then grows the
     * height in step with the animation; at the end it sets WRAP_CONTENT so later content changes
     * can resize it. Example: target 120 px, halfway gives 60 px. A vertical scale animation runs
     * with it.
     */
    public static void expand(final View v) {
        v.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1 ? LinearLayout.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override public boolean willChangeBounds() {
                return true;
            }
        };

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(a);
        a.setDuration(animationDuration);
        animationSet.setDuration(animationDuration);
        v.startAnimation(animationSet);
    }

    /**
     * Shrinks from the last measured height to nothing and then sets the view GONE. Example: 120
     * px at a quarter of the way gives 120 - 30 = 90 px.
     */
    public static void collapse(final View v) {

        final int initialHeight = v.getMeasuredHeight();

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
        Animation a = new Animation() {
            @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override public boolean willChangeBounds() {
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
     * parse picks the start date: dobSaved when true, aniSaved when false. The picker is limited
     * to dates from 99 years ago through today; a ParseException ends the method without showing
     * the picker.
     */
    public void showDOBDatePicker(SlideDateTimeListener dobListener, boolean parse) {
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date;
            if (parse) {
                date = sdf.parse(dobSaved);
            } else {
                date = sdf.parse(aniSaved);
            }

            SlideDateTimePicker slideDateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager()).setListener(
                    dobListener)
                    .setMaxDate(new Date()).setInitialDate(date).setIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .build();
            c.add(Calendar.YEAR, -99);
            Date minDate = c.getTime();
            slideDateTimePicker.setMinDate(minDate);
            slideDateTimePicker.show();
        } catch (ParseException e) {
        }
    }

    /**
     * Picker for a card validity date, opening on a fixed date with the current time as its
     * minimum.
     */
    public void showDatePickerCardValidity(SlideDateTimeListener dobListener) {
        //card validity date picker
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateStringCardValidity = "2017-01-25";
            Date date = sdf.parse(dateStringCardValidity);

            SlideDateTimePicker slideDateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setInitialDate(date).setListener(dobListener)
                    .setIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary)).build();
            Date minDate = c.getTime();
            slideDateTimePicker.setMinDate(minDate);
            slideDateTimePicker.show();
        } catch (ParseException ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Posts the update after OTP checking. It always sends the given email, leaves out the company
     * fields, and sends my_var2 without the empty-city check that registerMember makes.
     */
    private void registerMember2(String otpValue, String email) {
        addingUser.show();
        String mobile = mobileEdt.getText().toString().trim();
        HashMap<String, String> params = new HashMap<>();
        params.put("merchant_id", merchantDetails.details.merchantID);
        params.put("mobile", mobile);
        params.put("user_id", allData.userinfo.id);

        if (!userName.getText().toString().trim().isEmpty()) {
            params.put("name", userName.getText().toString().trim());
        }
        params.put("email", email);
        params.put("gender", getGender());
        if (!dob.getText().toString().trim().isEmpty()) {
            params.put("dob", selectDAte);
        }
        params.put("marital", getMaritalStatus());
        if (maritalStatus.getCheckedRadioButtonId() == R.id.aregister_user_marital_married) {
            params.put("anniversary_date", selectedAni);
        }
        if (!validatePincode(pincode.getText().toString().trim())) {
            params.put("pincode", pincode.getText().toString().trim());
        }
        params.put("country_name", country);
        params.put("country_code", country_code);
        params.put("address", user_address.getText().toString());
        params.put("city", my_var);
        params.put("region", my_var2);

        new ApiManager().service.updateUser(params).enqueue(new Callback<EditProfileModel>() {
            @Override public void onResponse(Call<EditProfileModel> call, Response<EditProfileModel> response) {
                addingUser.dismiss();

                if (response.isSuccessful()) {
                    addingUser.dismiss();

                    HomeNew2.toBeRefreshed = true;
                    addingUser.dismiss();
                    Toast.makeText(getApplicationContext(), "Member Profile Updated.", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }

            @Override public void onFailure(Call<EditProfileModel> call, Throwable t) {
                addingUser.dismiss();
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hides the keyboard before going back; any exception, such as no focused view, is ignored so
     * the back navigation still happens.
     */
    @Override public boolean onSupportNavigateUp() {
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }
        onBackPressed();
        return true;
    }

    public void closeKeyboard() {
        // this will give us the view
        // which is currently focus
        // in this layout
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Falls back to a new View when nothing has focus, so hideSoftInputFromWindow always gets
        // a view to take a token from.
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        // Clears the static region selection so the next time this screen opens it does not start
        // with this session's region.
        selecteditemsState2 = "";
    }
}
