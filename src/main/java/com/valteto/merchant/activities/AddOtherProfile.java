/*
 * A form for adding or editing an extra profile linked to a user. onCreate reads the parent user
 * from the "profileDetails" extra and the logged-in account from App storage. When "isedit" is
 * true it also parses the "profile" extra into profileItem, prefills the form and shows the delete
 * action. Date pickers, radio buttons and an image cropper store their choices in the activity's
 * String and File fields, which sendFORedit packs into a multipart request with the merchant id
 * and login email. Save and delete both run asynchronously through Retrofit, call showDialog
 * before the request and hideDialog on every outcome, and close the screen only when the server
 * reports no error.
 */
package com.valteto.merchant.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.EditProfileModel;
import com.valteto.merchant.models.MultipleProfileItem;
import com.valteto.merchant.models.ResponseModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddOtherProfile extends BaseActivity {

    ImageView overview_back, action_delete;
    EditText mobile, name, note_txt, relationEdt;
    TextView tvDOB, ani_text, saveButton, toolbar_title;
    RadioGroup ani_group;
    RadioButton rad_female, rad_male, rad_single, rad_married;
    LinearLayout dobLay, ani_lay, editAniLay;

    DBManager dbManager;
    /**
     * Set only by putValue in edit mode. deleteProfile reads its id, and the delete action that
     * leads there is shown only in edit mode.
     */
    MultipleProfileItem profileItem;


    CountryCodePicker countryCodePicker;

    CircleImageView profile_pic;
    /**
     * Stays null until a crop finishes with RESULT_OK; prepareFilePart then returns null instead
     * of building a picture part.
     */
    private File pickedImage = null;

    /**
     * Starting dates for the pickers when no date is stored. They must be in yyyy-MM-dd form,
     * because showDOBDatePicker parses them with that pattern.
     */
    String iniDob = "1990-01-01", iniAni = "1990-01-01";

    /**
     * Empty strings are sent to the server when the user picks nothing and no date is stored.
     */
    String selectDOb = "", selectedAni = "", selelctedMArital = "", selectedGENder = "";

    /**
     * Formats picked dates into the form sent to the server; for example, 5 March 1992 becomes
     * "1992-03-05".
     */
    public static SimpleDateFormat sdfSend = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Replaced by the parsed extra in onCreate; sendFORedit sends its userinfo.id as the parent
     * user.
     */
    public CheckUserRes allData = new CheckUserRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_other);
        mapAllViews();
        dbManager = new DBManager(this);
        allData = new Gson().fromJson(getIntent().getStringExtra("profileDetails"), CheckUserRes.class);
        UserLogin userLogin = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        // The stored country code must be numeric text, or Integer.parseInt throws
        // NumberFormatException. In edit mode putValue may later replace this country with the
        // profile's own code.
        countryCodePicker.setCountryForPhoneCode(Integer.parseInt(userLogin.details.internationpermission.country_code));
        setCLickListener();

        // Listeners are attached before putValue. Checking a marital radio while prefilling can
        // therefore fire the group listener, and putValue then sets the anniversary section's
        // visibility itself as well.
        if (getIntent().getBooleanExtra("isedit", false)) {
            putValue();
            action_delete.setVisibility(View.VISIBLE);
            toolbar_title.setText("Edit Profile");
        } else {
            toolbar_title.setText("Add Profile");
            action_delete.setVisibility(View.GONE);
        }

        action_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteAlert();
            }
        });


    }


    private void showDeleteAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddOtherProfile.this);
        builder.setMessage("Are you sure you want to delete this profile?");
        // Only "Yes" triggers the delete request; "No" just dismisses the dialog.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                deleteProfile();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }


    private void deleteProfile() {
        showDialog(AddOtherProfile.this);
        // profileItem.id identifies the profile to delete.
        Call<ResponseModel> call = new ApiManager().service.deleteUser(profileItem.id);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // A successful HTTP reply can still carry an error flag. The server's message
                    // is then shown and the screen stays open; without the flag the message is
                    // shown and the screen closes.
                    if (response.body().error) {
                        showToast(response.body().message);
                    } else {
                        showToast(response.body().message);
                        finish();
                    }
                } else {
                    // HTTP status outside the 2xx range; showMyError is used instead of the body.
                    showMyError();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // Network or conversion failure, with no response received.
                showApiFailure();
                hideDialog();
            }
        });

    }


    private void putValue() {
        // gender, marital_status, country_code, anniversary and birthday are read with equals
        // calls on the values themselves, so they must not be null in the JSON.
        profileItem = new Gson().fromJson(getIntent().getStringExtra("profile"), MultipleProfileItem.class);
        name.setText(profileItem.name);
        mobile.setText(profileItem.mobile);
        // The number can't be changed in edit mode, but sendFORedit still sends the shown value.
        mobile.setEnabled(false);
        relationEdt.setText(profileItem.relation);
        // The match ignores case, so "MALE" checks rad_male; any value other than male or female
        // leaves both gender radios unchecked, which sendFORedit later sends as "".
        if (profileItem.gender.equalsIgnoreCase("male")) {
            rad_male.setChecked(true);
        } else if (profileItem.gender.equalsIgnoreCase("female")) {
            rad_female.setChecked(true);
        }
        if (profileItem.marital_status.equalsIgnoreCase("single")) {
            rad_single.setChecked(true);
        } else if (profileItem.marital_status.equalsIgnoreCase("married")) {
            rad_married.setChecked(true);
        }


        // An empty code keeps the country taken from the login data in onCreate.
        if (!profileItem.country_code.equals("")) {
            countryCodePicker.setCountryForPhoneCode(Integer.parseInt(profileItem.country_code));
        }

        // If neither marital radio is checked, the anniversary section keeps whatever visibility
        // it already has.
        if (rad_single.isChecked()) {
            ani_lay.setVisibility(View.GONE);
        } else if (rad_married.isChecked()) {
            ani_lay.setVisibility(View.VISIBLE);
        }

        // Both "" and "0000-00-00" mean no anniversary is stored, so the text keeps its layout
        // default.
        if (!profileItem.anniversary.equals("") && !profileItem.anniversary.equals("0000-00-00")) {
            ani_text.setText(App.getDataTHformat(profileItem.anniversary));
        }


        if (!profileItem.birthday.equals("") && !profileItem.birthday.equals("0000-00-00")) {
            // The picker's starting dates and the values sent on save are set from the stored
            // values, so saving without picking keeps the stored dates.
            iniDob = profileItem.birthday;
            selectDOb = profileItem.birthday;
            tvDOB.setText(App.getDataTHformat(profileItem.birthday));
        }
        // Same test as above. Here it seeds the anniversary picker and the value sent on save.
        if (!profileItem.anniversary.equals("") && !profileItem.anniversary.equals("0000-00-00")) {
            iniAni = profileItem.anniversary;
            selectedAni = profileItem.anniversary;
        }

        // Glide shows the placeholder while loading and if the load fails. dontAnimate skips the
        // transition, which suits a CircleImageView.
        Glide.with(getApplicationContext()).load(profileItem.profile_picture).dontAnimate().placeholder(R.drawable.ic_user_placeholder).into(profile_pic);

        note_txt.setText(profileItem.notes);
    }

    @Override
    public void mapAllViews() {
        // Each lookup needs the layout already set by setContentView in onCreate.
        super.mapAllViews();
        overview_back = findViewById(R.id.overview_back);
        profile_pic = findViewById(R.id.dp);
        mobile = findViewById(R.id.mobile);
        dobLay = findViewById(R.id.edit_dob_lay);
        ani_lay = findViewById(R.id.ani_lay);
        editAniLay = findViewById(R.id.edit_ani_lay);
        name = findViewById(R.id.name);

        ani_group = findViewById(R.id.ani_group);
        rad_female = findViewById(R.id.rad_female);
        rad_male = findViewById(R.id.rad_male);
        rad_single = findViewById(R.id.rad_single);
        rad_married = findViewById(R.id.rad_married);

        tvDOB = findViewById(R.id.tvDOB);
        note_txt = findViewById(R.id.note_txt);
        ani_text = findViewById(R.id.ani_text);
        saveButton = findViewById(R.id.saveButton);
        toolbar_title = findViewById(R.id.toolbar_title);
        action_delete = findViewById(R.id.action_delete);
        relationEdt = findViewById(R.id.relation);
        countryCodePicker = findViewById(R.id.contry_picker);
    }

    @Override
    public void setCLickListener() {
        super.setCLickListener();
        overview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });

        dobLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The earliest date that can be picked is "1919-01-01", and the latest is today,
                // set in showDOBDatePicker. The picker opens on the stored birthday or on the
                // default.
                showDOBDatePicker(dobListener, "1919-01-01", iniDob);
            }
        });

        editAniLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDOBDatePicker(aniListener, "1919-01-01", iniAni);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFORedit();
            }
        });

        // Choosing single hides the anniversary section, and any other choice shows it. Hiding
        // does not clear selectedAni, so a stored or picked anniversary is still sent.
        ani_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rad_single) {
                    ani_lay.setVisibility(View.GONE);
                } else {
                    ani_lay.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void pickImage() {
        // If permission is missing, request code 1 is used; onRequestPermissionsResult matches
        // that code to start the crop after the user grants it.
        int permission = ActivityCompat.checkSelfPermission(AddOtherProfile.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            // When permission is already held, the cropper starts without the 400 by 600
            // result-size limit used after a fresh grant.
            CropImage.activity()
                    .start(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty results array means the request was interrupted; that case and a denial
            // both do nothing, so the user must tap again.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.activity().setMaxCropResultSize(400, 600)
                        .start(this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the cropper's result is handled here; other request codes are ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // The crop result's URI path becomes the file that is uploaded, and the preview
                // loads from the same URI.
                pickedImage = new File(resultUri.getPath());
                Glide.with(this).load(resultUri).into(profile_pic);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }
    }

    /**
     * Returns null when nothing was picked, and that null goes straight to the upload call. The
     * file's absolute path is used as the part's filename.
     */
    private static MultipartBody.Part prepareFilePart(String partName, File file) {
        if (file == null) return null;

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        return MultipartBody.Part.createFormData(partName, file.getAbsolutePath(), requestFile);
    }

    /**
     * Both date strings must be in yyyy-MM-dd form. If either fails to parse, the ParseException
     * is caught and no picker is shown.
     */
    public void showDOBDatePicker(SlideDateTimeListener listener, String min, String set) {
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            SlideDateTimePicker dobDatePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listener)
                    .setMinDate(simpleDateFormat.parse(min))
                    .setInitialDate(simpleDateFormat.parse(set))
                    .setMaxDate(new Date())
                    .setIndicatorColor(ContextCompat.getColor(AddOtherProfile.this, R.color.colorPrimary))
                    .build();
            calendar.add(Calendar.YEAR, -99);
            dobDatePicker.show();
        } catch (ParseException e) {

        }
    }

    private SlideDateTimeListener dobListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            // The stored value is the one sent on save, while the label shows the same date
            // through App.getDataTHformat. Cancelling the picker leaves both unchanged.
            selectDOb = sdfSend.format(date);
            tvDOB.setText(App.getDataTHformat(sdfSend.format(date)));

        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    private SlideDateTimeListener aniListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            // Same pattern as dobListener, for the anniversary.
            selectedAni = sdfSend.format(date);
            ani_text.setText(App.getDataTHformat(sdfSend.format(date)));
        }

        @Override
        public void onDateTimeCancel() {

        }
    };


    private void sendFORedit() {
        // The length check applies only when the selected country code is "91". With "91", a
        // trimmed number of 9 characters gets the toast; with "44", even an empty number passes.
        if (mobile.getText().toString().trim().length() == 10 || !countryCodePicker.getSelectedCountryCode().equals("91")) {
            // With neither radio checked, an empty gender string is sent; the marital status below
            // follows the same rule.
            if (rad_male.isChecked()) {
                selectedGENder = "Male";
            } else if (rad_female.isChecked()) {
                selectedGENder = "Female";
            } else {
                selectedGENder = "";
            }

            if (rad_single.isChecked()) {
                selelctedMArital = "Single";
            } else if (rad_married.isChecked()) {
                selelctedMArital = "Married";
            } else {
                selelctedMArital = "";
            }

            showDialog(AddOtherProfile.this);
            HashMap<String, RequestBody> data = new HashMap<>();
            // Built before the text fields; null when no new picture was cropped.
            MultipartBody.Part fileImage = prepareFilePart("profile_picture", pickedImage);

            // Every text field is sent as a form-data part. Numbers are turned into strings by
            // appending "".
            data.put("merchant_id", RequestBody.create(MediaType.parse("multipart/form-data"), dbManager.getMerchantID() + ""));
            data.put("user_id", RequestBody.create(MediaType.parse("multipart/form-data"), allData.userinfo.id + ""));
            data.put("name", RequestBody.create(MediaType.parse("multipart/form-data"), name.getText().toString()));
            data.put("relation", RequestBody.create(MediaType.parse("multipart/form-data"), relationEdt.getText().toString()));
            data.put("marital", RequestBody.create(MediaType.parse("multipart/form-data"), selelctedMArital));
            data.put("mobile", RequestBody.create(MediaType.parse("multipart/form-data"), mobile.getText().toString().trim()));
            data.put("birthday", RequestBody.create(MediaType.parse("multipart/form-data"), selectDOb));
            data.put("anniversary", RequestBody.create(MediaType.parse("multipart/form-data"), selectedAni));
            data.put("gender", RequestBody.create(MediaType.parse("multipart/form-data"), selectedGENder));
            data.put("notes", RequestBody.create(MediaType.parse("multipart/form-data"), note_txt.getText().toString()));
            data.put("country_code", RequestBody.create(MediaType.parse("multipart/form-data"), countryCodePicker.getSelectedCountryCode()));
            // The login email comes from the App-wide DBManager, not from this activity's own
            // dbManager.
            data.put("login_id", RequestBody.create(MediaType.parse("multipart/form-data"), App.dbManager.getEmail()));

            // Adding and editing use the same endpoint, and the form carries no field for the
            // edited profile's id.
            Call<EditProfileModel> call = new ApiManager().service.AddMultipleUser(data, fileImage);
            call.enqueue(new Callback<EditProfileModel>() {
                @Override
                public void onResponse(Call<EditProfileModel> call, Response<EditProfileModel> response) {
                    hideDialog();
                    if (response.isSuccessful()) {
                        // The screen closes only when the body's error flag is false; otherwise
                        // the server's message is shown and the form stays open for correction.
                        if (!response.body().error) {
                            showToast(response.body().message);
                            finish();
                        } else {
                            showToast(response.body().message);
                        }
                    } else {
                        showMyError();
                    }
                }

                @Override
                public void onFailure(Call<EditProfileModel> call, Throwable t) {
                    showApiFailure();
                    hideDialog();
                }
            });
        } else {
            showToast("Enter valid mobile no");
        }

    }

}
