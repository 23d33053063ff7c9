/*
 * Shows one customer's loyalty profile for the signed-in merchant and lets staff look up a mobile
 * number, enrol the customer, and edit membership number, validity, note and tags. A lookup
 * through checkUserAndResolve stores the server reply in allData and calls putAllData, which picks
 * one of three states: a new number with no account, a known user who is not yet a member, or a
 * member. That state lives in isNewUser and isMember and decides which controls are enabled. Edits
 * are saved per field through a floating save bar, whose field is recorded in target by focus
 * listeners, or all together through the prompt shown on leaving. onCreate must run first because
 * it loads the merchant record, permissions and views that every later method uses, and onResume
 * repeats the lookup for an existing user each time the screen comes back.
 */
package com.valteto.merchant.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.CartList;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.CommentFeedbackModel;
import com.valteto.merchant.models.InHouse.UserInfoRoot;
import com.valteto.merchant.models.LoyaltyStructure;
import com.valteto.merchant.models.MargeListCArt;
import com.valteto.merchant.models.ReawrdsListModel;
import com.valteto.merchant.models.RedemptionModel;
import com.valteto.merchant.models.TagModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.register.RegisterResponseModel;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One activity serves as the click listener for the action tiles and the membership button, and as
 * the listener for the validity radio group, so onClick and onCheckedChanged switch on the view or
 * button id.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Permission flags are filled once in onCreate from DBManager and read by onClick and
     * onCreate. They are boxed Booleans, so they are unboxed in every if test and must be set
     * before any tile can be tapped.
     */
    Boolean verifyCodePer;
    Boolean addPointsPer;
    Boolean checkDetPer;
    Boolean loyaltyReqPer;
    Boolean redeemPointsPer;
    /**
     * Holds the membership number most recently sent by updateUserDetails, taken trimmed from the
     * membership field.
     */
    String membershipNo = "";
    public LinearLayout addCredits;
    public LinearLayout addRedeemButton;
    public LinearLayout redeemCredits;
    public LinearLayout verifyCode;
    public LinearLayout sendCoupons;
    public LinearLayout inHouse;
    public LinearLayout eWallet;
    public ImageView profileImageCustomer;
    public TextView customerName;
    public TextView customerCredit;
    public TextView customerTotalBillings;
    public TextView customerRewardsRedeemed;
    public TextView customerLastVisit;
    public TextView customerLastRating;
    public TextView customerLifetime;
    public TextView customerAddMember;
    public TextView customerCardType;
    public TextView customerEmail;
    public TextView customerMobile;
    public TextView customerGender;
    public TextView customerMarital;
    public TextView customerPincode;
    public TextView customerBirthDay;
    public TextView customerAnniDay;
    public RadioGroup customerGValidity;
    public RadioButton customerGbUnlimited;
    public RadioButton customerGbCustom;
    public LinearLayout lifetimeValidityInputLay;
    public EditText customerEtValidity;
    public LinearLayout commentLay;
    public ImageView customerCommentButton;
    public EditText customerCommentText;
    public EditText membershipNumber;
    public ImageView customerGenderIcon;
    public ImageView customerMaritalIcon;
    public LinearLayout anniLay;
    public ImageView removeTag;
    public TextView memValTxt;
    public TextView valiTilTxt;
    public TextView memNumTxt;
    public TextView noteTxt;
    public TextView tagTxt;
    public Button globelCancel;
    public Button globelSave;
    public LinearLayout globelSaveLay;
    public CountryCodePicker countryCodePicker;
    public EditText mobileEditNum;
    public ImageView goButton;
    public LinearLayout commentButtonLay;
    public Button saveComment;
    public Button cancelComment;
    public LinearLayout customerDetailsButtonLay;
    public Button saveDetails;
    public Button cancelDetails;
    public ImageView customerAddTag;
    public EditText tag1;
    public EditText tag2;
    public EditText tag3;
    public EditText tag4;
    public ImageView customerReward;
    public ScrollView scrollView;
    public EditText referralCodeEdt;
    private View focusReq;
    public ImageView scanButton;
    private TextView addCreditBtnTxt, redeemCreditBtnTxt;
    MaterialDialog progress;
    MaterialDialog progressInHouse;
    MaterialDialog progressComment;
    MaterialDialog progressAdduser;
    public Toolbar toolbar;
    public DBManager dbManager;
    public UserLogin merchantDetails;
    public SimpleDateFormat sdf;
    /**
     * True while the number has no account on the server. putAllData and the membership button
     * take a separate path for it, and onResume skips the lookup.
     */
    public boolean isNewUser;
    /**
     * Last lookup reply for the shown customer. The update callbacks patch its cardinfo and
     * userinfo so later change checks compare against the saved values.
     */
    public CheckUserRes allData;
    public String userId;
    private MaterialDialog addingUser;
    public ActionBar actionBar;
    public List<LoyaltyStructure> itemList;
    /**
     * Set by putAllData from allData.is_exist. It gates sending coupons, the rewards screen, the
     * save prompts and the leave prompt.
     */
    private boolean isMember;
    /**
     * Set to true once a claimable reward or cart item is found by setRewardIconColor. No shown
     * code sets it back to false.
     */
    public boolean ishaveReward;
    public static boolean toBeRefreshed;
    CartList cartList;
    MargeListCArt margeListCArt;
    /**
     * Placeholder validity meaning no date has been picked. addUserAPICall refuses a custom
     * validity while selectedDate still equals it.
     */
    private static final String DEFAULT_DATE = "0000-00-00";


    /**
     * The display format "dd MMMM yyyy" in sdf is used only for the validity text field. The value
     * sent to the server is kept separately in selectedDate as yyyy-MM-dd.
     */
    public ProfileActivity() {
        sdf = new SimpleDateFormat("dd MMMM yyyy");
        isNewUser = false;
        count = 0;
    }

    /**
     * Counts completed fills of an existing user's data by putAllData. onCheckedChanged treats a
     * radio change as a user edit only when count is above zero, so the radio checks made during a
     * fill, which run while callers have reset count to zero, do not mark data as changed.
     */
    public int count;
    /**
     * Shared by expand and collapse, in milliseconds, so the save bar opens and closes at the same
     * speed.
     */
    private static long animationDuration = 200;
    /**
     * Validity date sent to the server as yyyy-MM-dd. It is set by the date picker, by the
     * unlimited radio to the lifetime value, or from cardinfo.user_validity.
     */
    String selectedDate = DEFAULT_DATE;
    /**
     * Set only by a user change of the validity radio. It is cleared after a successful update or
     * when the user declines to save, and onBackPressed reads it.
     */
    private boolean isDataChanged;
    /**
     * Which field the shared save button saves: 1 is the note, 2 is the tags and 3 is the
     * membership number. It is set when that field gains focus and read by solveSaveButton.
     */
    private int target;

    /**
     * Grows a hidden view from a height of 1 to its measured height over animationDuration,
     * running a vertical scale at the same time.
     */
    public static void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The view is measured before it is shown so the target height is known while it is still
        // collapsed.
        final int targetHeight = v.getMeasuredHeight();

        ScaleAnimation scale = new ScaleAnimation(1, 1, 0, 1);

        // start from a height of 1 so the view is laid out while it grows
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);

        Animation expand = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // For a measured height of 120 px, the height is 60 px halfway through. At the end
                // it switches to WRAP_CONTENT so the view can resize to later content instead of
                // staying fixed at 120.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                // Changing LayoutParams alone does not resize the view, so a layout pass is
                // requested on every frame.
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // run both animations together
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scale);
        set.addAnimation(expand);

        // Both the inner animation and the set get the same duration so the scale and the height
        // change finish together.
        expand.setDuration(animationDuration);
        set.setDuration(animationDuration);
        v.startAnimation(set);
    }

    /**
     * Shrinks a view from its current measured height to nothing and then marks it GONE.
     */
    public static void collapse(final View v) {
        // Uses the height from the last layout, so the view should already have been measured and
        // shown, as expand does.
        final int initialHeight = v.getMeasuredHeight();

        ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0);

        Animation collapse = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // At the last frame the view becomes GONE instead of height 0, so it stops
                    // taking space. Its height stays at the last set value, which is why expand
                    // resets it to 1 first.
                    v.setVisibility(View.GONE);
                } else {
                    // With an initial height of 120 px, a quarter of the way through the height is
                    // 120 - 30 = 90 px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scale);
        set.addAnimation(collapse);

        set.setDuration(animationDuration);
        v.startAnimation(set);
    }


    String selectedDateFinal = "";
    String selectedAniFanal = "";


    /**
     * Commas are blocked in the tag fields because tagSave and getTagSaveResolved join the four
     * tags with commas, and putAllData splits the stored tag string on commas.
     */
    private String blockCharacterSet = ",";
    /**
     * Number currently shown. It comes from the intent or from the last successful lookup and is
     * passed to AddRedeemActivity and to registration.
     */
    private String mobileNo = "";

    /**
     * Shared by all four tag fields through setFilters in onCreate.
     */
    private InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // The test checks whether the whole inserted text occurs inside blockCharacterSet.
            // Typing a single comma gives source "," so "" is returned and nothing is inserted.
            // Returning null keeps the input as typed.
            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_new);

        // The merchant record is stored as JSON under this key and is decoded on each start. Later
        // code reads getUserDetails() and details from it without null checks, so the stored
        // record must be present.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);    //keep the keyboard hidden on start

        dbManager = new DBManager(ProfileActivity.this);

        toBeRefreshed = false;

        Log.e("Loyalty Type", dbManager.getLoyaltyType());


        // A full lookup result passed in takes priority. With the "new_user" extra instead,
        // allData stays null, so onResume must not dereference it on that path.
        if (getIntent().hasExtra("KEY_INPUT_USER")) {
            allData = new Gson().fromJson(getIntent().getStringExtra("KEY_INPUT_USER"), CheckUserRes.class);
            userId = allData.userinfo.id;
            mobileNo = allData.userinfo.Mobile;
            count = 0;
        } else if (getIntent().hasExtra("new_user")) {
            isNewUser = true;
            count = 0;
            mobileNo = getIntent().getStringExtra("mobile");
        }

        // An explicit userId extra overrides the id taken from the lookup JSON above.
        if (getIntent().hasExtra("userId")) {
            userId = getIntent().getStringExtra("userId");
        }

        // Verify Permission
        addPointsPer = dbManager.verifyPermissions("addpoints");
        verifyCodePer = dbManager.verifyPermissions("verifycuponcode");
        checkDetPer = dbManager.verifyPermissions("checkuserdetails");
        loyaltyReqPer = dbManager.verifyPermissions("loyalityrequest");
        redeemPointsPer = dbManager.verifyPermissions("redeempoints");

        // Progress dialog used while registering a new number and while adding a member.
        addingUser = new MaterialDialog.Builder(this)
                .content(R.string.adding_user_registration)
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .progress(true, 0)
                .build();

        //initialize views
        scrollView = findViewById(R.id.profile_scroll_view);
        focusReq = findViewById(R.id.focus_view);
        scanButton = findViewById(R.id.scan_button);
        referralCodeEdt = findViewById(R.id.customer_refer);
        addCredits = findViewById(R.id.profile_add_credits);
        redeemCredits = findViewById(R.id.profile_redeem_credits);
        verifyCode = findViewById(R.id.profile_verify_code);
        sendCoupons = findViewById(R.id.profile_send_coupons);
        inHouse = findViewById(R.id.profile_in_house);
        eWallet = findViewById(R.id.profile_e_wallet);
        addCreditBtnTxt = findViewById(R.id.add_credits_txt);
        redeemCreditBtnTxt = findViewById(R.id.redeem_credits_txt);
        addRedeemButton = findViewById(R.id.profile_add_redeem_credits);
        Log.e("Merchant_type", dbManager.getLoyaltyType());
        // The add-and-redeem tile ends up visible only when comboPermission is "Yes", slab_based
        // is not "Yes" and the loyalty type is not "Stamp". In every other combination the checks
        // below leave it GONE.
        if (dbManager.getLoyaltyType().equals("Stamp")) {
            addRedeemButton.setVisibility(View.GONE);
            addCreditBtnTxt.setText("Add");
            redeemCreditBtnTxt.setText("Redeem");
        }
        // For slab-based merchants the combined tile is hidden at once. Otherwise it is hidden
        // unless combo permission is granted.
        if (merchantDetails.getUserDetails().slab_based.equals("Yes")) {
            addRedeemButton.setVisibility(View.GONE);
        } else {
            if (!merchantDetails.getUserDetails().comboPermission.equals("Yes")) {
                addRedeemButton.setVisibility(View.GONE);
            }
        }
        // With combo permission and point-based loyalty, the single tiles are relabelled "Add" and
        // "Redeem" to sit next to the combined tile. Slab-based merchants still do not get the
        // combined tile.
        if (merchantDetails.getUserDetails().comboPermission.equals("Yes") && !dbManager.getLoyaltyType().equals("Stamp")) {
            addCreditBtnTxt.setText("Add");
            redeemCreditBtnTxt.setText("Redeem");
            if (!merchantDetails.getUserDetails().slab_based.equals("Yes")) {
                addRedeemButton.setVisibility(View.VISIBLE);
            }
        }

        // All six action tiles share the activity's onClick, which dispatches on view id and
        // checks permissions there.
        addCredits.setOnClickListener(this);
        redeemCredits.setOnClickListener(this);
        verifyCode.setOnClickListener(this);
        sendCoupons.setOnClickListener(this);
        inHouse.setOnClickListener(this);
        eWallet.setOnClickListener(this);

        toolbar = findViewById(R.id.profile_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        // The up arrow calls onSupportNavigateUp, which sends it through onBackPressed so the
        // unsaved-changes prompt also applies to it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.home_up, null);
        actionBar.setHomeAsUpIndicator(drawable);

        profileImageCustomer = findViewById(R.id.profile_image_customer);
        customerName = findViewById(R.id.customer_name);
        customerCredit = findViewById(R.id.customer_credit);
        customerTotalBillings = findViewById(R.id.customer_total_billings);
        customerRewardsRedeemed = findViewById(R.id.customer_rewards_redeemed);
        customerLastVisit = findViewById(R.id.customer_last_visit);
        customerLastRating = findViewById(R.id.customer_last_rating);
        customerLifetime = findViewById(R.id.customer_lifrtime);
        customerAddMember = findViewById(R.id.customer_add_member);
        customerCardType = findViewById(R.id.customer_card_type);
        customerReward = findViewById(R.id.customer_reward);


        customerEmail = findViewById(R.id.customer_email);
        customerMobile = findViewById(R.id.customer_mobile);
        customerGender = findViewById(R.id.customer_gender);
        customerMarital = findViewById(R.id.customer_marital);
        customerPincode = findViewById(R.id.customer_pincode);
        customerBirthDay = findViewById(R.id.customer_birth_day);
        customerAnniDay = findViewById(R.id.customer_anni_day);
        customerGValidity = findViewById(R.id.customer_gValidity);
        customerGbUnlimited = findViewById(R.id.customer_gbUnlimited);
        customerGbCustom = findViewById(R.id.customer_gbCustom);
        lifetimeValidityInputLay = findViewById(R.id.lifetimeValidityInputLay);
        customerEtValidity = findViewById(R.id.customer_etValidity);
        commentLay = findViewById(R.id.customer_commentLay);
        customerCommentButton = findViewById(R.id.customer_commentButton);
        customerCommentText = findViewById(R.id.customer_commentText);
        membershipNumber = findViewById(R.id.customer_membership_num);
        customerGenderIcon = findViewById(R.id.customer_gender_icon);
        customerMaritalIcon = findViewById(R.id.customer_marital_icon);
        anniLay = findViewById(R.id.customer_anni_lay);
        removeTag = findViewById(R.id.customer_remove_tag);
        memValTxt = findViewById(R.id.mem_val_txt);
        valiTilTxt = findViewById(R.id.valid_till_txt);
        memNumTxt = findViewById(R.id.mem_num_txt);
        noteTxt = findViewById(R.id.note_txt);
        tagTxt = findViewById(R.id.tag_txt);
        globelCancel = findViewById(R.id.customer_globel_cancel);
        globelSave = findViewById(R.id.customer_globel_save);
        globelSaveLay = findViewById(R.id.customer_globel_save_lay);
        countryCodePicker = findViewById(R.id.ccp);
        mobileEditNum = findViewById(R.id.customer_phone_number_text);
        goButton = findViewById(R.id.go_button);
        commentButtonLay = findViewById(R.id.customer_comment_button_lay);
        saveComment = findViewById(R.id.customer_comment_save);
        cancelComment = findViewById(R.id.customer_comment_cancel);
        customerDetailsButtonLay = findViewById(R.id.customer_details_button_lay);
        saveDetails = findViewById(R.id.customer_details_save);
        cancelDetails = findViewById(R.id.customer_details_cancel);
        customerAddTag = findViewById(R.id.customer_add_tag);
        tag1 = findViewById(R.id.customer_tag1);
        tag2 = findViewById(R.id.customer_tag2);
        tag3 = findViewById(R.id.customer_tag3);
        tag4 = findViewById(R.id.customer_tag4);


        // Each tag field gets the comma filter so a typed comma cannot split one tag into two when
        // the tags are joined.
        tag1.setFilters(new InputFilter[]{filter});
        tag2.setFilters(new InputFilter[]{filter});
        tag3.setFilters(new InputFilter[]{filter});
        tag4.setFilters(new InputFilter[]{filter});

        // The e-wallet tile needs both the merchant's wallet setting and the add-points permission
        // to be visible. onClick checks the separate "ewallet" permission on each tap.
        if (merchantDetails.getUserDetails().wallet.equals("Yes") && addPointsPer) {
            eWallet.setVisibility(View.VISIBLE);
        } else {
            eWallet.setVisibility(View.GONE);
        }


        // Radio changes go to onCheckedChanged. Tapping the validity text opens the date picker
        // through onClick.
        customerGValidity.setOnCheckedChangeListener(this);
        customerEtValidity.setOnClickListener(this);
        // Progress dialog for the lookup request. It is shown by checkUserAndResolve and dismissed
        // in its callbacks.
        progress = new MaterialDialog.Builder(this)
                .content(R.string.check_user_exit_for_adding)
                .progress(true, 0)
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .build();

        progressInHouse = new MaterialDialog.Builder(this)
                .content(R.string.adding_user_in_house)
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .progress(true, 0)
                .build();

        progressAdduser = new MaterialDialog.Builder(this)
                .content(R.string.adding_user)
                .progress(true, 0)
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .build();

        progressComment = new MaterialDialog.Builder(this)
                .content(R.string.adding_user_comment)
                .progress(true, 0)
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .build();

        // Looks up the typed number and resets count so the fill that follows is not taken for a
        // user edit.
        goButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                count = 0;
                // For India the number must be exactly 10 characters, so "98765" gets a warning
                // and no lookup. Any other selected country sends the trimmed text with no length
                // check.
                if (countryCodePicker.getSelectedCountryName().equals("India")) {
                    if (mobileEditNum.getText().length() == 10) {
                        checkUserAndResolve(mobileEditNum.getText().toString().trim());
                    } else
                        Toast.makeText(getApplicationContext(), "Please enter a valid Mobile Number", Toast.LENGTH_SHORT).show();

                } else {
                    checkUserAndResolve(mobileEditNum.getText().toString().trim());
                }
            }


        });

        // Each editable field opens the shared save bar on focus and records itself in target.
        // Moving focus from one field to another collapses and then expands the bar again.
        customerCommentText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    expand(globelSaveLay);
                    target = 1;
                } else {
                    //Hide save btn
                    collapse(globelSaveLay);
                }
            }
        });

        membershipNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    expand(globelSaveLay);
                    target = 3;
                } else {
                    //Hide save btn
                    collapse(globelSaveLay);
                }
            }
        });

        customerAddMember.setOnClickListener(this);

        // Saves the field named by target, then hides the bar and keyboard.
        globelSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // solveSaveButton must run before the fields lose focus. Clearing focus fires the
                // focus listeners, which only collapse the bar and do not change target.
                solveSaveButton();

                collapse(globelSaveLay);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                customerCommentText.clearFocus();
                membershipNumber.clearFocus();
                tag1.clearFocus();
                tag2.clearFocus();
                tag3.clearFocus();
                tag4.clearFocus();
            }
        });

        // Cancel only hides the bar and keyboard. The edited text stays in the fields, so
        // onBackPressed still sees it as unsaved and offers to save it.
        globelCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse(globelSaveLay);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                customerCommentText.clearFocus();
                membershipNumber.clearFocus();
                tag1.clearFocus();
                tag2.clearFocus();
                tag3.clearFocus();
                tag4.clearFocus();

            }
        });

        // The rewards list opens only for an existing member. For anyone else the tap does
        // nothing.
        customerReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNewUser) {
                    if (isMember) {
                        Intent intent = new Intent(ProfileActivity.this, RewardNewListActivity.class);
                        intent.putExtra("KEY_INPUT_USER_INFO", new Gson().toJson(allData));
                        startActivity(intent);
                    }
                }
            }
        });

        // All four tag fields share target 2, so saving from any of them sends all four tags
        // together.
        tag1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    expand(globelSaveLay);
                    target = 2;
                } else {
                    //Hide save btn
                    collapse(globelSaveLay);
                }
            }
        });

        tag2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    expand(globelSaveLay);
                    target = 2;
                } else {
                    //Hide save btn
                    collapse(globelSaveLay);
                }
            }
        });
        tag3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    expand(globelSaveLay);
                    target = 2;
                } else {
                    //Hide save btn
                    collapse(globelSaveLay);
                }
            }
        });
        tag4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    expand(globelSaveLay);
                    target = 2;
                } else {
                    //Hide save btn
                    collapse(globelSaveLay);
                }
            }
        });


        // Opens the scanner screen. No result is read back here, and onResume repeats the lookup
        // for an existing user when this screen returns.
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileActivity.this, ScanActivity.class));
            }
        });

        // Passes the shown number and the full lookup reply, as JSON, to the combined
        // add-and-redeem screen.
        addRedeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, AddRedeemActivity.class);
                intent.putExtra("Mobile", mobileNo);
                intent.putExtra("allData", new Gson().toJson(allData));
                startActivity(intent);
            }
        });

        // Holds the reward definitions fetched by setRewardIconColor.
        itemList = new ArrayList<LoyaltyStructure>();

        // The keyboard's Done key runs the same lookup and validation as the go button.
        mobileEditNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                count = 0;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (countryCodePicker.getSelectedCountryName().equals("India")) {
                        if (mobileEditNum.getText().length() == 10) {
                            checkUserAndResolve(mobileEditNum.getText().toString().trim());
                        } else
                            Toast.makeText(getApplicationContext(), "Please enter a valid Mobile Number", Toast.LENGTH_SHORT).show();

                    } else {
                        checkUserAndResolve(mobileEditNum.getText().toString().trim());
                    }
                    // Returning true consumes Done so the keyboard does not also apply its default
                    // action. Other actions return false and keep the default behaviour.
                    return true;
                }
                return false;
            }
        });


        // Called last because it writes into every view found above. With the "new_user" extra it
        // fills placeholders; otherwise it reads allData.
        putAllData();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!isNewUser) {
            // The lookup sends the number stored in allData, not the one in the input box.
            checkUserAndResolve(allData.userinfo.Mobile);
        }
    }


    /**
     * Reveals the first hidden tag field in the order tag2, tag3, tag4 and moves focus to it, with
     * tag1 only made visible. From two visible fields on, the remove button is shown. With all
     * four visible it does nothing.
     */
    public void addTagView() {
        if (tag1.getVisibility() == View.GONE) {
            tag1.setVisibility(View.VISIBLE);
        } else if (tag2.getVisibility() == View.GONE) {
            tag2.setVisibility(View.VISIBLE);
            tag1.clearFocus();
            tag2.requestFocus();
            removeTag.setVisibility(View.VISIBLE);
        } else if (tag3.getVisibility() == View.GONE) {
            tag3.setVisibility(View.VISIBLE);
            tag2.clearFocus();
            tag3.requestFocus();
            removeTag.setVisibility(View.VISIBLE);
        } else if (tag4.getVisibility() == View.GONE) {
            tag4.setVisibility(View.VISIBLE);
            tag3.clearFocus();
            tag4.requestFocus();
            removeTag.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Hides the last visible tag field among tag4, tag3 and tag2. When tag2 goes, the remove
     * button becomes INVISIBLE, so it keeps its space in the layout. tag1 is never hidden here.
     */
    public void removeTagView() {
        if (tag4.getVisibility() == View.VISIBLE) {
            tag4.setVisibility(View.GONE);
        } else if (tag3.getVisibility() == View.VISIBLE) {
            tag3.setVisibility(View.GONE);
        } else if (tag2.getVisibility() == View.VISIBLE) {
            tag2.setVisibility(View.GONE);
            removeTag.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onBackPressed() {
        if (isMember) {
            // For example, if the membership field reads "A12" while cardinfo.member_id is "A11",
            // the first test fails and saveChangesDialogFinal is shown.
            if (membershipNumber.getText().toString().trim().equals(allData.cardinfo.member_id)
                    && customerCommentText.getText().toString().trim().equals(allData.cardinfo.temp_feedback)
                    && getTagSaveResolved()) {

                if (isDataChanged) {
                    // With a changed validity and the custom radio checked but no date entered,
                    // the user is told nothing was saved and the screen closes. With a date
                    // entered, the save prompt is shown.
                    if (customerGbCustom.isChecked()) {
                        if (customerEtValidity.getText().toString().trim().isEmpty()) {
                            Toast.makeText(getApplicationContext(), "User details not updated", Toast.LENGTH_SHORT).show();
                            super.onBackPressed();
                        } else {
                            if (!customerEtValidity.getText().toString().trim().isEmpty()) {
                                saveChangesDialogFinal();
                            } else {
                                super.onBackPressed();
                            }
                        }
                    } else {
                        super.onBackPressed();
                    }

                } else {
                    super.onBackPressed();
                }
            } else {
                saveChangesDialogFinal();
            }
        } else {
            super.onBackPressed();
        }


    }


    /**
     * Shows a one-button info dialog with the given text.
     */
    private void showMessage(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Info");
        builder.setMessage(text);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Asks the server whether the number belongs to a user of this merchant's outlet and refreshes
     * the whole screen from the reply. The progress dialog is shown first and dismissed in the
     * success and network-failure callbacks.
     */
    void checkUserAndResolve(String mobile) {
        progress.show();
        Call<CheckUserRes> call;
        // The country code comes from allData.userinfo, even when the number typed into
        // mobileEditNum has another country selected in the picker. On a screen opened for a new
        // user, or after a "new" answer, there is no userinfo and the picker's code is sent.
        call = new ApiManager().service.checkUserForAddingToLoyalty(dbManager.getMerchantID(), mobile, merchantDetails.details.outletId,
                allData == null || allData.userinfo == null ? countryCodePicker.getSelectedCountryCode() : allData.userinfo.country_code);

        call.enqueue(new Callback<CheckUserRes>() {
            @Override
            public void onResponse(Call<CheckUserRes> call, Response<CheckUserRes> response) {
                // The referral field is cleared on any HTTP success, before the reply is examined.
                if (response.isSuccessful()) {
                    referralCodeEdt.setText("");
                    Log.d("my response", new Gson().toJson(response.body()));
                    progress.dismiss();
                    // A reply without an error is an existing user. It replaces allData and resets
                    // the change state before putAllData, so the radio checks made during the fill
                    // are not taken as user edits.
                    if (!response.body().error) {
                        allData = response.body();
                        userId = allData.userinfo.id;
                        mobileNo = mobile;
                        isNewUser = false;
                        isDataChanged = false;
                        count = 0;
                        putAllData();
                    } else {
                        // An error reply with is_exist "new" means the number has no account.
                        // allData becomes an empty CheckUserRes and isNewUser is set, so
                        // putAllData takes its placeholder branch and never reads the empty
                        // object. Any other error shows the server's message and leaves the screen
                        // as it was.
                        if (response.body().is_exist.equals("new")) {
                            allData = new CheckUserRes();
                            isNewUser = true;
                            isMember = false;
                            mobileNo = mobile;
                            userId = response.body().userId;
                            count = 0;
                            putAllData();
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().response, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Runs after putAllData has set isMember, so the reward icon is checked only
                    // for members.
                    if (!isNewUser && isMember) {
                        setRewardIconColor();
                    }


                } else {
                    // An HTTP error status only shows a message and leaves the current data on
                    // screen.
                    Toast.makeText(getApplicationContext(), "Opps..! Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CheckUserRes> call, Throwable t) {
                // A network failure dismisses the progress dialog and leaves the screen unchanged.
                progress.dismiss();
                Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Writes allData, or placeholders for a new number, into every profile view and enables or
     * disables the editing controls to match. It expects allData.userinfo and its string fields to
     * be non-null whenever isNewUser is false.
     */
    private void putAllData() {

        // Loads the profile photo from the relative path in userinfo.image, with a placeholder
        // while loading or on failure.
        if (!isNewUser) {
            Glide.with(getApplicationContext()).load("https://www.merchant.example/" + allData.userinfo.image).crossFade().centerCrop().placeholder(R.drawable.ic_user_placeholder).dontAnimate().into(profileImageCustomer);


            // is_exist "No" marks a known user who is not yet a member here. The controls are
            // disabled, the referral field is shown and the button offers to add the member.
            if (allData.is_exist.equalsIgnoreCase("No")) {
                customerCardType.setVisibility(View.GONE);
                referralCodeEdt.setVisibility(View.VISIBLE);
                isMember = false;
                invalidateAllOptions();
                customerAddMember.setText("Add Member");
                if (dbManager.getLoyaltyType().equals("Stamp")) {
                    customerLastRating.setVisibility(View.GONE);
                    customerTotalBillings.setVisibility(View.GONE);
                }
                // An empty name is shown as "N/A". The same rule is used below for email, mobile,
                // gender, marital status and pincode.
                if (allData.userinfo.Name.isEmpty() || allData.userinfo.Name.equals("")) {
                    customerName.setText("N/A");
                } else {
                    customerName.setText(allData.userinfo.Name);
                }
                customerLifetime.setText(getColoredString("Member Lifetime: ", "N/A", Color.BLACK));
                customerLastVisit.setText(getColoredString("Last Visit Date: ", "N/A", Color.BLACK));
                customerLastRating.setText(getColoredString("Last Rating: ", "N/A", Color.BLACK));
                customerTotalBillings.setText(getColoredString("Total Billing: ", "N/A", Color.BLACK));
                customerRewardsRedeemed.setText(getColoredString("Rewards Redeemed: ", "N/A", Color.BLACK));
                customerCommentText.setText("");
                membershipNumber.setText("");
                customerEtValidity.setText("");
                if (dbManager.getLoyaltyType().equals("Stamp")) {
                    customerCredit.setText(getColoredString("Stamps Balance: ", "N/A", Color.BLACK));
                } else {
                    customerCredit.setText(getColoredString("Credit Balance: ", "N/A", Color.BLACK));
                }
                tag1.setText("");
                tag2.setText("");
                tag3.setText("");
                tag4.setText("");
            } else {
                // A member gets a coloured badge for the Platinum, Gold or Silver card types. Any
                // other card type hides the badge.
                isMember = true;
                referralCodeEdt.setVisibility(View.GONE);
                if (allData.cardinfo.card_type.equals("Platinum")) {
                    customerCardType.setVisibility(View.VISIBLE);
                    customerCardType.setBackgroundResource(R.drawable.rectangular_platinum);
                    customerCardType.setText("Platinum");
                } else if (allData.cardinfo.card_type.equals("Gold")) {
                    customerCardType.setVisibility(View.VISIBLE);
                    customerCardType.setBackgroundResource(R.drawable.rectangular_gold);
                    customerCardType.setText("Gold");
                } else if (allData.cardinfo.card_type.equals("Silver")) {
                    customerCardType.setVisibility(View.VISIBLE);
                    customerCardType.setBackgroundResource(R.drawable.rectangular_silver);
                    customerCardType.setText("Silver");
                } else {
                    customerCardType.setVisibility(View.GONE);
                }
                // Enables the member-only controls before the fields are filled.
                validateAllOptions();
                customerAddMember.setText("Edit Profile");
                if (allData.userinfo.Name.equals("") || allData.userinfo.Name.isEmpty()) {
                    customerName.setText("N/A");
                } else {
                    customerName.setText(allData.userinfo.Name);
                }
                if (dbManager.getLoyaltyType().equals("Stamp")) {
                    // Stamps are parsed as a long, credits as a double rounded to the nearest whole
                    // unit. Both are formatted with the en-IN locale, where 1234567 becomes
                    // "12,34,567". A non-numeric value throws before the text is set.
                    customerCredit.setText(getColoredString("Stamps Balance: ", NumberFormat.getNumberInstance(new Locale("en", "in")).format(Long.parseLong(allData.cardinfo.current_points)), Color.BLACK));
                } else {
                    customerCredit.setText(getColoredString("Credit Balance: ", NumberFormat.getNumberInstance(new Locale("en", "in")).format(Math.round(Double.parseDouble(allData.cardinfo.current_points))), Color.BLACK));
                }
                // Lifetime is the relative time since cardinfo.created_at, as worked out by
                // AddUsers.getTimeAgo.
                customerLifetime.setText(getColoredString("Member Lifetime: ", AddUsers.getTimeAgo(allData.cardinfo.created_at), Color.BLACK));

                // A last visit arrives as "yyyy-MM-dd HH:mm:ss" and is shown as day, full month
                // name, comma and year. An empty value shows "N/A" and checks the unlimited radio.
                if (!allData.last_visit.equals("")) {
                    String inputPattern = "yyyy-MM-dd HH:mm:ss";
                    String outputPattern = "dd MMMM, yyyy";
                    DateFormat inputFormat = new SimpleDateFormat(inputPattern);

                    String str = allData.last_visit;

                    Date date = null;

                    try {
                        date = inputFormat.parse(str);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    String last_visitFormat = new SimpleDateFormat(outputPattern)
                            .format(date);

                    customerLastVisit.setText(getColoredString("Last Visit Date: ", last_visitFormat, Color.BLACK));

                    // Only when there is a last visit does the stored validity become the value
                    // that would be sent on the next update.
                    selectedDate = allData.cardinfo.user_validity;
                } else {
                    customerGValidity.check(R.id.customer_gbUnlimited);
                    customerLastVisit.setText(getColoredString("Last Visit Date: ", "N/A", Color.BLACK));
                }


                // A validity containing "2027" is the lifetime value that the unlimited radio
                // stores as "2027-01-01", so it is shown as "Lifetime" with the date input hidden.
                // Any other value is shown as stored, with the custom radio checked.
                if (allData.cardinfo.user_validity.contains("2027")) {
                    customerEtValidity.setText("Lifetime");
                    lifetimeValidityInputLay.setVisibility(View.GONE);
                    // check() fires onCheckedChanged, which sets selectedDate to the lifetime
                    // value. count is still zero at this point, so no save prompt appears.
                    customerGValidity.check(R.id.customer_gbUnlimited);
                } else {
                    customerEtValidity.setText(allData.cardinfo.user_validity);
                    lifetimeValidityInputLay.setVisibility(View.VISIBLE);
                    customerGValidity.check(R.id.customer_gbCustom);
                }
                // lastrating is shown as received, with no "N/A" fallback.
                customerLastRating.setText(getColoredString("Last Rating: ", allData.lastrating, Color.BLACK));

                if (allData.cardinfo.member_id.isEmpty()) {
                    membershipNumber.setText("N/A");
                } else
                    membershipNumber.setText(allData.cardinfo.member_id);
                membershipNumber.setText(allData.cardinfo.member_id);
                // Total billing uses the en-IN grouping, so 1234567 is shown as "12,34,567".
                customerTotalBillings.setText(getColoredString("Total Billing: ", NumberFormat.getNumberInstance(new Locale("en", "in")).format(allData.totalbill), Color.BLACK));
                customerRewardsRedeemed.setText(getColoredString("Rewards Redeemed: ", String.valueOf(allData.totalrewards), Color.BLACK));
                customerCommentText.setText(allData.cardinfo.temp_feedback);

                // Stored tags are comma separated, and split() drops trailing empty parts. For
                // "vip,regular,," the list is ["vip","regular"], so tag1 gets "vip", tag2 is shown
                // with "regular", and tag3 and tag4 are left as they were. The cursor is placed at
                // the end of each filled field.
                if (!allData.userinfo.tag.equals("")) {
                    List<String> tagList = Arrays.asList(allData.userinfo.tag.split(","));
                    if (tagList.size() > 0) {
                        tag1.setText(tagList.get(0));
                    }
                    if (tagList.size() > 1) {
                        tag2.setVisibility(View.VISIBLE);
                        tag2.setText(tagList.get(1));
                        tag2.setSelection(tagList.get(1).length());
                    }
                    if (tagList.size() > 2) {
                        tag3.setVisibility(View.VISIBLE);
                        tag3.setText(tagList.get(2));
                        tag3.setSelection(tagList.get(2).length());
                    }
                    if (tagList.size() > 3) {
                        tag4.setVisibility(View.VISIBLE);
                        tag4.setText(tagList.get(3));
                        tag4.setSelection(tagList.get(3).length());
                    }
                } else {
                    tag1.setText("");
                    tag2.setText("");
                    tag3.setText("");
                    tag4.setText("");
                }
            }

            // From here on the code runs for members and non-members alike. The marital status
            // sets the icon and a default anniversary text, which the next check replaces with the
            // date or hides.
            if (allData.userinfo.Marital.equals("Married")) {
                customerAnniDay.setText("Married");
                customerMaritalIcon.setImageResource(R.drawable.icon_married);

            } else {
                anniLay.setVisibility(View.INVISIBLE);
                customerMaritalIcon.setImageResource(R.drawable.icon_single);
                customerAnniDay.setText("Single");
            }
            // The anniversary row is shown only for a non-empty date without "0000" on a user who
            // is not "Single". Otherwise the row stays INVISIBLE, keeping its space.
            if (!allData.userinfo.anniversary_date.isEmpty() && !allData.userinfo.anniversary_date.equals("") && !allData.userinfo.Marital.equals("Single") && !allData.userinfo.anniversary_date.contains("0000")) {
                anniLay.setVisibility(View.VISIBLE);
                customerAnniDay.setText(allData.userinfo.anniversary_date);
            } else {
                anniLay.setVisibility(View.INVISIBLE);
            }

            if (allData.userinfo.Email.isEmpty() || allData.userinfo.Email.equals("")) {
                customerEmail.setText("N/A");
            } else {
                customerEmail.setText(allData.userinfo.Email);
            }

            if (allData.userinfo.Mobile.isEmpty() || allData.userinfo.Mobile.equals("")) {
                customerMobile.setText("N/A");
            } else {
                customerMobile.setText(allData.userinfo.Mobile);
            }

            // "Female" gets the venus icon and any other non-empty gender gets the generic icon.
            // Both are tinted with the same colour. An empty gender leaves the icon unchanged.
            if (allData.userinfo.Gender.isEmpty() || allData.userinfo.Gender.equals("")) {
                customerGender.setText("N/A");
            } else {
                Drawable mDrawable;
                if (allData.userinfo.Gender.equals("Female")) {
                    mDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_venus);
                    DrawableCompat.setTint(mDrawable, ContextCompat.getColor(this, R.color.new_gift_color));
                    customerGenderIcon.setImageDrawable(mDrawable);

                } else {
                    mDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_gender);
                    DrawableCompat.setTint(mDrawable, ContextCompat.getColor(this, R.color.new_gift_color));
                    customerGenderIcon.setImageDrawable(mDrawable);

                }
                customerGender.setText(allData.userinfo.Gender);


            }

            if (allData.userinfo.Marital.isEmpty() || allData.userinfo.Marital.equals("")) {
                customerMarital.setText("N/A");
            } else {
                customerMarital.setText(allData.userinfo.Marital);
            }

            if (allData.userinfo.Pincode.isEmpty() || allData.userinfo.Pincode.equals("")) {
                customerPincode.setText("N/A");
            } else {
                customerPincode.setText(allData.userinfo.Pincode);
            }

            // Dates containing "0000" are treated as unset, so a stored "0000-00-00" birthday is
            // shown as "N/A".
            if (allData.userinfo.DOB.isEmpty() || allData.userinfo.DOB.equals("") || allData.userinfo.DOB.contains("0000")) {
                customerBirthDay.setText("N/A");
            } else {
                customerBirthDay.setText(allData.userinfo.DOB);
            }

            // Raised only after all radio checks above, which is how onCheckedChanged tells the
            // fill apart from later user changes.
            count = count + 1;


        } else {
            // A new number has no account data, so every action is disabled, every field shows a
            // placeholder or is emptied, and only the typed number is shown.
            invalidateAllOptions();
            profileImageCustomer.setImageResource(R.drawable.ic_user_placeholder);
            customerAddMember.setText("Add Member");
            customerName.setText("N/A");
            customerMobile.setText(mobileNo);
            customerLifetime.setText(getColoredString("Member Lifetime: ", "N/A", Color.BLACK));
            customerLastVisit.setText(getColoredString("Last Visit Date: ", "N/A", Color.BLACK));
            customerLastRating.setText(getColoredString("Last Rating: ", "N/A", Color.BLACK));
            customerTotalBillings.setText(getColoredString("Total Billing: ", "N/A", Color.BLACK));
            customerRewardsRedeemed.setText(getColoredString("Rewards Redeemed: ", "N/A", Color.BLACK));
            customerCommentText.setText("");
            membershipNumber.setText("");
            customerEtValidity.setText("");
            if (dbManager.getLoyaltyType().equals("Stamp")) {
                customerCredit.setText(getColoredString("Stamps Balance: ", "N/A", Color.BLACK));
            } else {
                customerCredit.setText(getColoredString("Credit Balance: ", "N/A", Color.BLACK));
            }
            // "N/A" replaces the empty membership number set a few steps above, so the final text
            // is "N/A".
            membershipNumber.setText("N/A");
            customerAnniDay.setText("N/A");
            customerEmail.setText("N/A");
            customerGender.setText("N/A");
            customerMarital.setText("N/A");
            customerPincode.setText("N/A");
            customerBirthDay.setText("N/A");
            customerCardType.setVisibility(View.GONE);
            referralCodeEdt.setVisibility(View.VISIBLE);
            tag1.setText("");
            tag2.setText("");
            tag3.setText("");
            tag4.setText("");
        }


    }


    /**
     * Colours only the value part. For "Credit Balance: " (16 characters) and "1,234", the span
     * covers positions 16 to 21, so the label keeps its default colour.
     */
    public Spannable getColoredString(String s1, String s2, int color) {

        String str = s1 + s2;
        Spannable span = new SpannableString(str);
        span.setSpan(new ForegroundColorSpan(color), s1.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profile_add_credits:
                // The stored permission flag decides between opening the screen and a
                // no-permission message. Add and redeem both receive the number and the full
                // lookup reply as JSON.
                if (addPointsPer) {
                    Intent i = new Intent(this, AddPoints.class);
                    i.putExtra("Mobile", allData.userinfo.Mobile);
                    i.putExtra("allData", new Gson().toJson(allData));
                    startActivity(i);
                } else
                    Toast.makeText(this, R.string.noPermission, Toast.LENGTH_SHORT).show();
                break;

            case R.id.profile_redeem_credits:
                if (redeemPointsPer) {
                    Intent intent = new Intent(this, RedeemPoints.class);
                    intent.putExtra("Mobile", allData.userinfo.Mobile);
                    intent.putExtra("allData", new Gson().toJson(allData));
                    startActivity(intent);

                } else
                    Toast.makeText(this, R.string.noPermission, Toast.LENGTH_SHORT).show();
                break;
            case R.id.profile_verify_code:
                if (verifyCodePer) {
                    Intent intent2 = new Intent(this, VerifyCoupon.class);
                    intent2.putExtra("Mobile", allData.userinfo.Mobile);
                    startActivity(intent2);

                } else
                    Toast.makeText(this, R.string.noPermission, Toast.LENGTH_SHORT).show();
                break;
            case R.id.profile_send_coupons:
                // Coupons can be sent only to members. For others the tap does nothing and no
                // message is shown.
                if (isMember) {
                    Intent intent3 = new Intent(this, TokenSelectorNew.class);
                    intent3.putExtra("KEY_INPUT_USER_INFO", new Gson().toJson(allData.userinfo));
                    startActivity(intent3);
                }
                break;
            // One button covers three states: a new number is registered first, a known non-member
            // is added as a member, and a member opens the profile editor with the lookup reply
            // and the picker's country name.
            case R.id.customer_add_member:
                if (!isNewUser) {
                    if (!isMember) {
                        addUserAPICall();
                    } else {
                        Intent i = new Intent(this, EditProfileNew.class);
                        i.putExtra("KEY_INPUT_USER", new Gson().toJson(allData));
                        i.putExtra("mobile", allData.userinfo.Mobile);
                        i.putExtra("Country", countryCodePicker.getSelectedCountryName());
                        startActivity(i);
                    }
                } else {//new user
                    registerMember();
                }
                break;
            // The validity text is not typed. Tapping it opens the date picker.
            case R.id.customer_etValidity:
                showValidityDatePicker();
                break;
            case R.id.profile_in_house:
                addToInHouse();
                break;

            // The e-wallet permission is read from the database on each tap instead of from a flag
            // loaded in onCreate.
            case R.id.profile_e_wallet:
                if (!dbManager.verifyPermissions("ewallet")) {
                    Toast.makeText(this, R.string.noPermission, Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent intent = new Intent(this, EwalletNew.class);
                intent.putExtra("KEY_INPUT_USER_INFO", new Gson().toJson(allData.userinfo));
                intent.putExtra("Mobile", allData.userinfo.Mobile);
                startActivity(intent);
                break;

        }
    }

    /**
     * The picker starts at the current date and time and does not allow earlier dates. The chosen
     * date is shown in the sdf format and stored in selectedDate as yyyy-MM-dd.
     */
    void showValidityDatePicker() {
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setInitialDate(new Date())
                .setMinDate(new Date())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        customerEtValidity.setText(sdf.format(date));
                        // The prompt is only shown here. Its YES callback runs after this method
                        // returns, by which point selectedDate already holds the picked date, so
                        // the save sends the new value.
                        saveChangesDialog();
                        SimpleDateFormat stf = new SimpleDateFormat("yyyy-MM-dd");
                        selectedDate = stf.format(date);
                    }
                })
                .build()
                .show();
    }

    /**
     * Asks whether to save a validity change. A custom validity must have a date first: an empty
     * field or one containing "0000" gives a warning and no prompt.
     */
    public void saveChangesDialog() {

        if (customerGbCustom.isChecked()) {
            // The custom radio clears the field when chosen by the user, so choosing custom and
            // then saving with no date stops here.
            if (customerEtValidity.getText().toString().isEmpty() || customerEtValidity.getText().toString().contains("0000")) {
                Toast.makeText(getApplicationContext(), "Please provide card validity", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        MaterialDialog dialog = new MaterialDialog.Builder(ProfileActivity.this)
                .content("Do you want to save the changes you made?")
                .positiveText("YES")
                .negativeText("NO")
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only members have a card to update. For others the user is asked to add
                        // them first.
                        dialog.dismiss();
                        if (isMember) {
                            updateUserDetails();
                        } else {
                            Toast.makeText(getApplicationContext(), "Add the user first", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    // Declining restores the screen from allData. count and isDataChanged are
                    // cleared first so the radio checks made during the refill are not taken as
                    // new edits.
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.cancel();
                        count = 0;
                        isDataChanged = false;
                        putAllData();
                    }
                })
                .build();
        dialog.show();


    }

    /**
     * Used when leaving with unsaved edits. YES saves the validity and membership number, and also
     * the note and tags if they differ from the stored values. NO closes the screen without
     * saving.
     */
    public void saveChangesDialogFinal() {

        MaterialDialog dialog = new MaterialDialog.Builder(ProfileActivity.this)
                .content("Do you want to save the changes you made?")
                .positiveText("YES")
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .negativeText("NO")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The three requests run side by side. updateUserDetailsFinal closes the
                        // screen when its response arrives, and the other callbacks use the
                        // application context, so their messages still show after the screen has
                        // closed.
                        dialog.dismiss();
                        if (isMember) {
                            updateUserDetailsFinal();
                            if (!allData.cardinfo.temp_feedback.equals(customerCommentText.getText().toString().trim())) {
                                commentSave();
                            }
                            if (!getTagSaveResolved()) {
                                tagSave();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Add the user first", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    // Closes the screen with the edits discarded. Nothing is written back to
                    // allData.
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.cancel();
                        count = 0;
                        finish();
                    }
                })
                .build();
        dialog.show();


    }

    /**
     * Sends the membership number and selectedDate for the user to the server. On success the
     * local allData is updated with both, so onBackPressed no longer treats them as changed.
     */
    private void updateUserDetails() {
        membershipNo = membershipNumber.getText().toString().trim();

        Call<RedemptionModel> call = new ApiManager().service.updateUserValidity(allData.userinfo.id, dbManager.getMerchantID(), membershipNo, selectedDate);

        call.enqueue(new Callback<RedemptionModel>() {
            @Override
            public void onResponse(Call<RedemptionModel> call, Response<RedemptionModel> response) {
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        // The membership number is read from the field again in the callback, so
                        // it reflects any edits typed while the request was running.
                        allData.cardinfo.member_id = membershipNumber.getText().toString().trim();
                        allData.cardinfo.user_validity = selectedDate;
                        // The success notice and the reset of isDataChanged happen only when the
                        // body reports no error.
                        Toast.makeText(getApplicationContext(), "Membership details updated.", Toast.LENGTH_SHORT).show();
                        isDataChanged = false;
                    } else {
                        Toast.makeText(getApplicationContext(), "Oops..! Something went wrong..!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Oops..! Something went wrong..!", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<RedemptionModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same request as updateUserDetails, but used on leaving. It does not update allData because
     * the screen closes afterwards.
     */
    private void updateUserDetailsFinal() {

        Call<RedemptionModel> call = new ApiManager().service.updateUserValidity(allData.userinfo.id, dbManager.getMerchantID(), membershipNumber.getText().toString().trim(), selectedDate);

        call.enqueue(new Callback<RedemptionModel>() {
            @Override
            public void onResponse(Call<RedemptionModel> call, Response<RedemptionModel> response) {

                // A successful response shows the updated message and closes the screen. An HTTP
                // error shows an error message and keeps the screen open.
                if (response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), "Membership details updated.", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Oops..! Something went wrong..!", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<RedemptionModel> call, Throwable t) {
                // A network failure shows a message and also closes the screen.
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }


    /**
     * Adds the customer to the merchant's in-house list. The request is sent only when
     * allData.is_exist is "Yes"; otherwise the tap does nothing.
     */
    public void addToInHouse() {
        if (allData.is_exist.equalsIgnoreCase("Yes")) {
            progressInHouse.show();
            Call<UserInfoRoot> call = new ApiManager().service.addToInHouseList(dbManager.getMerchantID(), "2", allData.userinfo.Mobile, " ", allData.userinfo.country_code);

            call.enqueue(new Callback<UserInfoRoot>() {
                @Override
                public void onResponse(Call<UserInfoRoot> call, Response<UserInfoRoot> response) {
                    progressInHouse.dismiss();
                    // response.body() is null for an HTTP error, so a generic message is shown in
                    // that case.
                    if (response.isSuccessful() && response.body() != null) {
                        Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Oops..! Something went wrong..!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<UserInfoRoot> call, Throwable t) {

                    progressInHouse.dismiss();
                    Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Validates the state for adding a member and shows the adding dialog.
     */
    public void addUserAPICall() {
        final String merchantId;
        // Staff signed in as an employee use the employee id in place of the merchant id.
        if (dbManager.getType().equals("Employee")) {
            merchantId = dbManager.getEmployeeId();
        } else {
            merchantId = dbManager.getMerchantID();
        }

        // A custom validity needs a picked date. For example, choosing custom but never picking a
        // date leaves selectedDate as "0000-00-00", so a message is shown and the method returns
        // before the dialog appears.
        if (customerGValidity.getCheckedRadioButtonId() == R.id.customer_gbCustom)
            if (DEFAULT_DATE.equals(selectedDate)) {
                Toast.makeText(getApplicationContext(), R.string.select_validity_date, Toast.LENGTH_SHORT).show();
                return;
            }
        addingUser.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.customer_gbCustom:
                lifetimeValidityInputLay.setVisibility(View.VISIBLE);
                // Choosing custom by hand clears the old date and shows a "DD-MM-YYYY" hint. The
                // save prompt then waits until a date is picked in showValidityDatePicker.
                if (count > 0) {
                    isDataChanged = true;
                    customerEtValidity.setText("");
                    customerEtValidity.setHint("DD-MM-YYYY");
                }

                break;
            case R.id.customer_gbUnlimited:

                // The lifetime value is stored even during a fill, because putAllData checks this
                // radio for lifetime members. Chosen by hand, it also marks the change and offers
                // to save at once.
                selectedDate = "2027-01-01";
                if (count > 0) {
                    isDataChanged = true;
                    saveChangesDialog();
                }
                lifetimeValidityInputLay.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Greys out and disables every action tile and editable field. Disabled views ignore clicks
     * and input, which keeps onClick and the editors from running without member data.
     */
    public void invalidateAllOptions() {
        addCredits.setEnabled(false);
        redeemCredits.setEnabled(false);
        verifyCode.setEnabled(false);
        sendCoupons.setEnabled(false);
        eWallet.setEnabled(false);
        inHouse.setEnabled(false);
        customerGValidity.setEnabled(false);
        membershipNumber.setEnabled(false);
        commentLay.setEnabled(false);
        customerAddTag.setEnabled(false);

        customerCommentText.setEnabled(false);
        tag1.setEnabled(false);
        tag2.setEnabled(false);
        tag3.setEnabled(false);
        tag4.setEnabled(false);
        customerEtValidity.setEnabled(false);
        customerGbCustom.setEnabled(false);
        customerGbUnlimited.setEnabled(false);
        customerReward.setEnabled(false);
        customerReward.setImageResource(R.drawable.icon_reward_gray);
        addRedeemButton.setEnabled(false);

        memValTxt.setEnabled(false);
        valiTilTxt.setEnabled(false);
        memNumTxt.setEnabled(false);
        noteTxt.setEnabled(false);
        tagTxt.setEnabled(false);

        addCredits.setAlpha(0.2F);
        redeemCredits.setAlpha(0.2F);
        verifyCode.setAlpha(0.2F);
        sendCoupons.setAlpha(0.2F);
        eWallet.setAlpha(0.2F);
        inHouse.setAlpha(0.2F);
        customerGValidity.setAlpha(0.2F);
        membershipNumber.setAlpha(0.2F);
        customerAddTag.setAlpha(0.2F);

        customerCommentText.setAlpha(0.2F);
        tag1.setAlpha(0.2F);
        tag2.setAlpha(0.2F);
        tag3.setAlpha(0.2F);
        tag4.setAlpha(0.2F);
        customerEtValidity.setAlpha(0.2F);
        // The validity radio buttons are dimmed less than the other controls, to 0.8 instead of
        // 0.2.
        customerGbCustom.setAlpha(0.8F);
        customerGbUnlimited.setAlpha(0.8F);

        memValTxt.setAlpha(0.2F);
        valiTilTxt.setAlpha(0.2F);
        memNumTxt.setAlpha(0.2F);
        noteTxt.setAlpha(0.2F);
        tagTxt.setAlpha(0.2F);
        customerReward.setAlpha(0.2F);
        addRedeemButton.setAlpha(0.2F);
    }


    /**
     * Reverses invalidateAllOptions for members, restoring full opacity and input. The reward icon
     * image is not reset here; setRewardIconColor sets it after the lookup.
     */
    public void validateAllOptions() {
        addCredits.setEnabled(true);
        redeemCredits.setEnabled(true);
        verifyCode.setEnabled(true);
        sendCoupons.setEnabled(true);
        eWallet.setEnabled(true);
        inHouse.setEnabled(true);
        customerGValidity.setEnabled(true);
        membershipNumber.setEnabled(true);
        commentLay.setEnabled(true);

        customerAddTag.setEnabled(true);
        customerCommentText.setEnabled(true);
        tag1.setEnabled(true);
        tag2.setEnabled(true);
        tag3.setEnabled(true);
        tag4.setEnabled(true);
        customerEtValidity.setEnabled(true);
        customerGbCustom.setEnabled(true);
        customerGbUnlimited.setEnabled(true);

        memValTxt.setEnabled(true);
        valiTilTxt.setEnabled(true);
        memNumTxt.setEnabled(true);
        noteTxt.setEnabled(true);
        tagTxt.setEnabled(true);
        customerReward.setEnabled(true);
        addRedeemButton.setEnabled(true);


        addCredits.setAlpha(1.0F);
        redeemCredits.setAlpha(1.0F);
        verifyCode.setAlpha(1.0F);
        sendCoupons.setAlpha(1.0F);
        eWallet.setAlpha(1.0F);
        inHouse.setAlpha(1.0F);
        customerGValidity.setAlpha(1.0F);
        membershipNumber.setAlpha(1.0F);
        customerAddTag.setAlpha(1.0F);

        customerCommentText.setAlpha(1.0F);
        tag1.setAlpha(1.0F);
        tag2.setAlpha(1.0F);
        tag3.setAlpha(1.0F);
        tag4.setAlpha(1.0F);
        customerEtValidity.setAlpha(1.0F);
        customerGbCustom.setAlpha(1.0F);
        customerGbUnlimited.setAlpha(1.0F);
        memValTxt.setAlpha(1.0F);
        valiTilTxt.setAlpha(1.0F);
        memNumTxt.setAlpha(1.0F);
        noteTxt.setAlpha(1.0F);
        tagTxt.setAlpha(1.0F);
        customerReward.setAlpha(1.0F);
        addRedeemButton.setAlpha(1.0F);
    }

    /**
     * Hides the extra tag fields tag2 to tag4 and leaves tag1. Their text is not cleared.
     */
    public void refreshTagView() {
        if (tag2.getVisibility() == View.VISIBLE) {
            tag2.setVisibility(View.GONE);
        }
        if (tag3.getVisibility() == View.VISIBLE) {
            tag3.setVisibility(View.GONE);
        }
        if (tag4.getVisibility() == View.VISIBLE) {
            tag4.setVisibility(View.GONE);
        }
    }

    /**
     * Saves only the field recorded in target. With target still 0, when no field has gained focus
     * yet, the tap saves nothing.
     */
    public void solveSaveButton() {
        if (target == 1) {
            commentSave();
        }
        if (target == 2) {
            tagSave();
        }
        if (target == 3) {
            updateUserDetails();
        }
    }

    private void tagSave() {
        // All four fields are always joined, empty ones included. For example, "vip", "regular",
        // "" and "" become "vip,regular,,", the same form that getTagSaveResolved compares
        // against.
        String inputTags = tag1.getText().toString().trim() + "," + tag2.getText().toString().trim() + "," + tag3.getText().toString().trim() + "," + tag4.getText().toString().trim();

        Call<TagModel> call = new ApiManager().service.saveTag(allData.userinfo.id, dbManager.getMerchantID(), inputTags);

        call.enqueue(new Callback<TagModel>() {
            @Override
            public void onResponse(Call<TagModel> call, Response<TagModel> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), "Membership details updated.", Toast.LENGTH_SHORT).show();
                    // Storing the joined string locally makes getTagSaveResolved return true
                    // afterwards, so leaving the screen does not prompt about tags again.
                    allData.userinfo.tag = inputTags;
                }
            }

            @Override
            public void onFailure(Call<TagModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the trimmed note for this user to the server and, on success, keeps the saved text in
     * allData.
     */
    private void commentSave() {
        // The text is captured before the request, so edits typed while it runs are not what gets
        // recorded as saved.
        final String updatedComment = customerCommentText.getText().toString().trim();
        Call<CommentFeedbackModel> call = new ApiManager().service.getCommentFeedback(dbManager.getMerchantID(), allData.userinfo.id, updatedComment);
        call.enqueue(new Callback<CommentFeedbackModel>() {
            @Override
            public void onResponse(Call<CommentFeedbackModel> call, Response<CommentFeedbackModel> response) {
                CommentFeedbackModel commentFeedbackModel = response.body();
                progressComment.dismiss();
                // An HTTP error gives a null body here, so a generic message is shown instead.
                if (commentFeedbackModel == null) {
                    Toast.makeText(getApplicationContext(), "Oops..! Something went wrong..!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!commentFeedbackModel.error) {
                    Toast.makeText(getApplicationContext(), "Membership details updated.", Toast.LENGTH_SHORT).show();
                    // Updating temp_feedback lets onBackPressed see the note as saved. The field
                    // is set again to the trimmed text.
                    allData.cardinfo.temp_feedback = updatedComment;
                    customerCommentText.setText(updatedComment);
                } else {
                    Toast.makeText(getApplicationContext(), commentFeedbackModel.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommentFeedbackModel> call, Throwable t) {
                progressComment.dismiss();
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Registers the shown number as a new user, then continues with the member-add step in
     * addUserAPICall.
     */
    private void registerMember() {
        addingUser.show();
        String number = getIntent().getStringExtra("mobile");
        HashMap<String, String> hashMap = new HashMap<>();
        // The number sent is mobileNo, which comes from the intent or from the last lookup.
        hashMap.put("mobile", mobileNo);
        Call<RegisterResponseModel> call = new ApiManager().service.getUserRegisterResponse(hashMap);
        call.enqueue(new Callback<RegisterResponseModel>() {
            @Override
            public void onResponse(Call<RegisterResponseModel> call, Response<RegisterResponseModel> response) {
                addingUser.hide();
                if (response.isSuccessful()) {
                    // On success the screen leaves the new-number state and takes the server's id
                    // before the add step, so the membership button later follows the
                    // existing-user path.
                    if (!response.body().error) {
                        isNewUser = false;
                        userId = String.valueOf(response.body().userId);
                        addUserAPICall();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RegisterResponseModel> call, Throwable t) {
                addingUser.hide();
                Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Returns true when the four tag fields match the stored tags. With fields "vip", "regular",
     * "" and "" the joined text is "vip,regular,,", which matches a stored "vip,regular,,".
     */
    public boolean getTagSaveResolved() {
        String inputTags = tag1.getText().toString().trim() + "," + tag2.getText().toString().trim() + "," + tag3.getText().toString().trim() + "," + tag4.getText().toString().trim();
        if (allData.userinfo.tag.equals(inputTags)) {
            return true;
        }
        // Four empty fields join to ",,,". When nothing is stored, that case also counts as
        // unchanged.
        String compareInput = ",,,";
        if (allData.userinfo.tag.equals("") && inputTags.equals(compareInput)) {
            return true;
        }
        return false;
    }

    /**
     * Turns the reward icon into a gift when the member can claim something: first a reward whose
     * points the balance covers, otherwise an item in the member's cart. Both checks skip entries
     * whose day or time status is "invalid".
     */
    public void setRewardIconColor() {
        Call<ReawrdsListModel> call = new ApiManager().service.getRewardList(dbManager.getMerchantID());
        call.enqueue(new Callback<ReawrdsListModel>() {
            @Override
            public void onResponse(Call<ReawrdsListModel> call, Response<ReawrdsListModel> response) {
                if (response.isSuccessful()) {
                    if (!response.body().error) {
                        // The loop stops at the first reward the member can claim and shows the
                        // gift icon. Each reward that fails the test sets the gray icon, so with
                        // no match the icon ends up gray.
                        itemList.addAll(response.body().response);
                        if (itemList.size() > 0) {
                            for (int i = 0; i < itemList.size(); i++) {
                                LoyaltyStructure loyaltyStructure = itemList.get(i);
                                // The balance is parsed as a double and the reward's points as
                                // int, so a decimal balance such as "10.5" is compared as it is. A
                                // non-numeric or empty points string throws NumberFormatException
                                // on the main thread. A reward counts only if the balance covers it
                                // and neither its time status nor its day status is "invalid".
                                if (Double.parseDouble(allData.cardinfo.current_points) >= Integer.parseInt(loyaltyStructure.getPoints())
                                        && !loyaltyStructure.timestatus.equals("invalid")
                                        && !loyaltyStructure.daystatus.equals("invalid")) {
                                    customerReward.setImageResource(R.drawable.gift_icon);
                                    ishaveReward = true;
                                    return;
                                }
                                customerReward.setImageResource(R.drawable.icon_reward_gray);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ReawrdsListModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });

        // Retrofit delivers the reward response later on the main thread, so at this point
        // ishaveReward still holds the value from earlier calls. When it is already true, the cart
        // request is skipped.
        if (!ishaveReward) {
            Call<CartList> call2 = new ApiManager().service.getCastomerCartList(dbManager.getMerchantID(), allData.userinfo.id);
            call2.enqueue(new Callback<CartList>() {
                @Override
                public void onResponse(Call<CartList> call, Response<CartList> response) {
                    if (response.isSuccessful()) {
                        cartList = response.body();
                        if (!cartList.error) {
                            // A cart reward is claimable when neither its day status nor its time
                            // status is "invalid". The first one found sets the gift icon and the
                            // flag and stops the search.
                            if (cartList.response.rewards.size() > 0) {
                                for (int i = 0; i < cartList.response.rewards.size(); i++) {
                                    margeListCArt = cartList.response.rewards.get(i);
                                    if (!margeListCArt.daystatus.equals("invalid")) {
                                        if (!margeListCArt.timestatus.equals("invalid")) {
                                            customerReward.setImageResource(R.drawable.gift_icon);
                                            ishaveReward = true;
                                            return;
                                        }
                                    }
                                    customerReward.setImageResource(R.drawable.icon_reward_gray);
                                }
                            }
                            // Tokens are checked only when no cart reward qualified. A valid token
                            // shows the gift icon but does not set ishaveReward.
                            if (!ishaveReward && cartList.response.tokens.size() > 0) {
                                for (int i = 0; i < cartList.response.tokens.size(); i++) {
                                    margeListCArt = cartList.response.tokens.get(i);
                                    if (!margeListCArt.daystatus.equals("invalid")) {
                                        if (!margeListCArt.timestatus.equals("invalid")) {
                                            customerReward.setImageResource(R.drawable.gift_icon);
                                            return;
                                        }
                                    }
                                    customerReward.setImageResource(R.drawable.icon_reward_gray);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<CartList> call, Throwable t) {

                }
            });
        }
    }

}
