/*
 * Shows a customer's profile from a JSON extra and, for an existing member, their card stats,
 * validity and an editable feedback comment. onCreate parses the extra into allData and calls
 * checkForExisting, which picks the layout and wiring by the is_exist flag: "No" hides the member
 * panels and lets the validity radio group be used, and any other value fills and locks them. It
 * then fills the shared profile fields, sets listeners and builds three reusable progress dialogs
 * that the network callbacks show and dismiss. The expand and collapse helpers animate the comment
 * button bar open and shut.
 */
package com.valteto.merchant.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.valteto.merchant.R;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.models.CheckUserRes;
import com.valteto.merchant.models.CommentFeedbackModel;
import com.valteto.merchant.models.InHouse.UserInfoRoot;
import com.valteto.merchant.network.ApiManager;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Months;
import org.joda.time.Years;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddUsers extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * The comment field stays disabled except while the user is editing it through commentButton.
     */
    EditText etValidity, commentText;
    EditText etMemberIDNonExist;
    ImageView maleFemaleIndicator, commentButton, ivLogo, userCardColor;
    /**
     * One client is shared by the in-house and feedback calls; both go through its service and run
     * asynchronously via enqueue.
     */
    ApiManager api = new ApiManager();
    /**
     * Formats the date shown in etValidity after picking; selectedDate keeps a separate
     * year-month-day form of the same date.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
    /**
     * Holds the validity date as a string; it changes only in the date picker listener and when
     * the unlimited option is checked.
     */
    String selectedDate = DEFAULT_DATE;
    private MaterialDialog progress, progressComment, progressInHouse;
    /**
     * Parsed once in onCreate and read by every handler; the save callback updates
     * cardinfo.temp_feedback so later cancels restore the last saved text.
     */
    CheckUserRes allData;
    private static final String DEFAULT_DATE = "0000-00-00";
    DBManager dbManager;
    Button cancelButton, saveButton;
    TextView tvAnni, membershipNumber, tvAnniNonExist, creaditBalance, averageCreditEarned, totalCreditEarned,
            totalVisits, lastVisitDate, addMemberButtonText, tvMaritalStatus, tvMaleFemale,
            mobileNumber, tvEmail, tvDOB, tvPin, gValidityText;
    LinearLayout totalVisitAndLastVisitLay, creaditAndAverageLay, commentButtons,
            lifetimeValidityLay, memberNoAndTotalPointsLay, llAnni, nonExistAnni, commentLay;
    RadioGroup gValidity;
    RelativeLayout selectToken, bSubmit;
    ScrollView sv;
    /**
     * Intent extra key whose value must be a JSON string that Gson can map to CheckUserRes.
     */
    public static final String KEY_INPUT_USER = "KEY_INPUT_USER";
    Toolbar toolbar;
    TextView toolbarTitle;

    /**
     * Duration in milliseconds for both expand and collapse, so the two run at the same speed.
     */
    private static long animationDuration = 200;
    /**
     * Grows a view from one pixel to its measured height while scaling it vertically from zero.
     * Example: with a target height of 300 px, at interpolated time 0.5 the height is set to 150
     * px, and at time 1 it switches to WRAP_CONTENT.
     */
    public static void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measured before the view is shown, so this is the height the animation aims for.
        final int targetHeight = v.getMeasuredHeight();

        // Scale up from 0% to 100%
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 0f, 1f);

        // Starting at one pixel keeps the newly visible view from drawing at full height before
        // the first animation frame.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the final frame the height returns to WRAP_CONTENT so the view can still
                // resize to later content changes.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }


            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Passing true makes the scale and height animations share one interpolator, so they stay
        // in step.
        AnimationSet mAnimSet = new AnimationSet(true);
        mAnimSet.addAnimation(scaleAnimation);
        mAnimSet.addAnimation(a);

        a.setDuration(animationDuration);
        // The set's duration is applied to both child animations.
        mAnimSet.setDuration(animationDuration);
        v.startAnimation(mAnimSet);
    }

    /**
     * Shrinks a view from its last measured height to zero, then hides it with GONE. Example: from
     * 300 px at interpolated time 0.25 the height becomes 300 - 75 = 225 px.
     */
    public static void collapse(final View v) {
        // Uses the height from the last measure pass, so the view should already have been laid
        // out.
        final int initialHeight = v.getMeasuredHeight();

        // Scale down from 100% to 0%
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 1.0f, 0f);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // The final frame hides the view instead of leaving a zero-height view; its
                    // layout height stays at the last frame's value until expand resets it to one
                    // pixel.
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        AnimationSet mAnimSet = new AnimationSet(true);
        mAnimSet.addAnimation(scaleAnimation);
        mAnimSet.addAnimation(a);
        mAnimSet.setDuration(animationDuration);
        v.startAnimation(mAnimSet);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);

        // Binding comes before the first use of the view fields, starting with etMemberIDNonExist
        // just below.
        ButterKnife.bind(this);

        dbManager = new DBManager(AddUsers.this);
        etMemberIDNonExist.setText("");

        Gson gson = new Gson();
        // The extra must hold valid JSON for CheckUserRes; every later step reads allData and its
        // userinfo without a null check.
        allData = gson.fromJson(getIntent().getStringExtra(KEY_INPUT_USER), CheckUserRes.class);

        // Runs before the radio group listener is registered further down, so the check calls it
        // makes don't trigger onCheckedChanged.
        checkForExisting();


        if (allData.userinfo.Name.isEmpty()) {
            toolbar.setTitle("N/A");

        } else {
            // The title is set before setSupportActionBar so the toolbar shows the customer name,
            // or N/A when it is empty.
            toolbar.setTitle(allData.userinfo.Name);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            toolbar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        }
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(AddUsers.this, R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow = ResourcesCompat.getDrawable(this.getResources(), R.drawable.home_up, null);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // The three progress dialogs are built once here and only shown and dismissed by the click
        // handlers and network callbacks.
        progressInHouse = new MaterialDialog.Builder(AddUsers.this)
                .content(R.string.adding_user_in_house)
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .progress(true, 0)
                .build();

        progressComment = new MaterialDialog.Builder(AddUsers.this)
                .content(R.string.adding_user_comment)
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .progress(true, 0)
                .build();
        progress = new MaterialDialog.Builder(AddUsers.this)
                .content(R.string.adding_user)
                .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                .progress(true, 0)
                .build();
        // Loads the profile image by appending userinfo.image to a fixed base URL, cropped to fill
        // ivLogo with no fade-in.
        Glide.with(this)
                .load("https://www.loyalty-host.example/" + allData.userinfo.image)
                .centerCrop()
                .dontAnimate()
                .into(ivLogo);


        // Setting up marital status, male-female indicator, mobile number, email id, date of birth,
        // pincode
        if (allData.userinfo.Marital.equals("")) {
            tvMaritalStatus.setText("N/A");

        } else {
            tvMaritalStatus.setText(allData.userinfo.Marital);
        }
        if (allData.userinfo.Gender.equals("")) {
            tvMaleFemale.setText("N/A");

        } else {
            tvMaleFemale.setText(allData.userinfo.Gender);

        }
        mobileNumber.setText(allData.userinfo.Mobile);
        if (allData.userinfo.Email.isEmpty()) {
            tvEmail.setText("N/A");

        } else {
            tvEmail.setText(allData.userinfo.Email);

        }

        // A date of birth containing "0000" is treated the same as an empty one and shown as N/A.
        if (allData.userinfo.DOB.contains("0000") || allData.userinfo.DOB.isEmpty()) {
            tvDOB.setText("N/A");
        } else {
            tvDOB.setText(allData.userinfo.DOB);
        }
        // The literal text "(null)", in any case, counts as no pincode.
        if (allData.userinfo.Pincode.equalsIgnoreCase("(null)") || allData.userinfo.Pincode.isEmpty()) {
            tvPin.setText("N/A");
        } else {
            tvPin.setText(allData.userinfo.Pincode);
        }

        // Registered only after checkForExisting has set the initial checked radio button.
        gValidity.setOnCheckedChangeListener(this);

        etValidity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValidityDatePicker();
            }
        });


        selectToken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // TokenSelector receives the user info as a JSON string under its own extra key
                // rather than the whole CheckUserRes.
                Intent i = new Intent(AddUsers.this, TokenSelector.class);
                Gson gson = new Gson();

                // convert java object to JSON format,
                // and returned as JSON formatted string
                String json = gson.toJson(allData.userinfo);
                i.putExtra("KEY_INPUT_USER_INFO", json);
                startActivity(i);

            }
        });
        bSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only customers flagged "Yes" (any case) are sent to the in-house list; for other
                // values this click does nothing.
                if (allData.is_exist.equalsIgnoreCase("Yes")) {
                    progressInHouse.show();
                    // Sends the merchant ID from local storage, the fixed "2" and " " arguments,
                    // and the customer's mobile number and country code.
                    api.service.addToInHouseList(
                            dbManager.getMerchantID(),
                            "2", allData.userinfo.Mobile," ",allData.userinfo.country_code).enqueue(new Callback<UserInfoRoot>() {
                        @Override
                        public void onResponse(Call<UserInfoRoot> call, Response<UserInfoRoot> response) {
                            progressInHouse.dismiss();
                            // body() is null on a non-2xx response, so the HTTP status message
                            // is shown instead.
                            UserInfoRoot addToInHouseRoot = response.body();
                            if (addToInHouseRoot == null) {
                                Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The server's message is shown in a dialog that can't be cancelled by
                            // tapping outside, so the user has to press OK.
                            new MaterialDialog.Builder(AddUsers.this)
                                    .title("Info")
                                    .content(addToInHouseRoot.message)
                                    .positiveText("OK")
                                    .typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf")
                                    .cancelable(false)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                           dialog.dismiss();
                                        }
                                    })
                                    .build().show();


                        }

                        @Override
                        public void onFailure(Call<UserInfoRoot> call, Throwable t) {
                            // Any transport failure is reported as no internet, whatever the
                            // Throwable was.
                            progressInHouse.dismiss();
                            Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * Sets up the layout according to allData.is_exist. The "No" branch hides card, visit, credit
     * and comment panels and enables the validity radio buttons. Every other value shows those
     * panels filled from cardinfo and the top-level stats, disables the radio buttons and wires
     * the comment edit, save and cancel buttons.
     */
    void checkForExisting() {
        if(allData.is_exist.equalsIgnoreCase("No")){
            // INVISIBLE rather than GONE keeps the layout's space reserved, which the custom
            // validity choice later reveals.
            lifetimeValidityLay.setVisibility(View.INVISIBLE);
            etValidity.setVisibility(View.GONE);
            selectToken.setVisibility(View.GONE);
            memberNoAndTotalPointsLay.setVisibility(View.GONE);
            llAnni.setVisibility(View.GONE);
            commentButtons.setVisibility(View.GONE);
            creaditAndAverageLay.setVisibility(View.GONE);
            totalVisitAndLastVisitLay.setVisibility(View.GONE);
            commentLay.setVisibility(View.GONE);
            membershipNumber.setVisibility(View.GONE);
            gValidityText.setVisibility(View.GONE);
            nonExistAnni.setVisibility(View.VISIBLE);
            gValidity.setVisibility(View.VISIBLE);

            // An anniversary is shown only for customers not marked Single and with a date not
            // containing "0000".
            if (allData.userinfo.Marital.equalsIgnoreCase("Single") ||allData.userinfo.anniversary_date.contains("0000")){
                tvAnniNonExist.setText("N/A");

            }else {
                tvAnniNonExist.setText(allData.userinfo.anniversary_date);

            }
            // Radio buttons are clickable here so a validity can be chosen for a customer who is
            // not yet a member.
            for (int i = 0; i < gValidity.getChildCount(); i++)
                gValidity.getChildAt(i).setClickable(true);
        }else{
            TextView txtAnniversaryDate;

            txtAnniversaryDate = findViewById(R.id.membershipLifetimeValue);
            // A NullPointerException while reading or formatting the card creation date is
            // swallowed, leaving the label with its layout text.
            try {
            txtAnniversaryDate.setText(getTimeAgo(allData.cardinfo.created_at));
            }catch (NullPointerException e){}
            commentButtons.setVisibility(View.GONE);

            // Only Silver, Gold and Platinum, matched exactly, get an image; any other card type
            // hides the image but keeps its space.
            switch (allData.cardinfo.card_type) {
                case "Silver":
                    userCardColor.setImageResource(R.drawable.silver);
                    break;


                case "Gold":
                    userCardColor.setImageResource(R.drawable.gold);

                    break;

                case "Platinum":
                    userCardColor.setImageResource(R.drawable.platinum);
                    break;
                default:
                    userCardColor.setVisibility(View.INVISIBLE);
            }
            etValidity.setVisibility(View.GONE);
            nonExistAnni.setVisibility(View.GONE);
            memberNoAndTotalPointsLay.setVisibility(View.VISIBLE);
            creaditAndAverageLay.setVisibility(View.VISIBLE);
            totalVisitAndLastVisitLay.setVisibility(View.VISIBLE);
            commentLay.setVisibility(View.VISIBLE);
            // The field starts with the saved feedback and disabled until the edit button is
            // pressed.
            commentText.setText(allData.cardinfo.temp_feedback);
            commentText.setEnabled(false);

            if (allData.userinfo.Marital.equalsIgnoreCase("Single") ||allData.userinfo.anniversary_date.contains("0000")){
                tvAnni.setText("N/A");

            }else {
                tvAnni.setText(allData.userinfo.anniversary_date);

            }
            // The save handler sends the trimmed text, then collapses the editor at once without
            // waiting for the reply.
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String comment = commentText.getText().toString().trim();

                    progressComment.show();

                    api.service.getCommentFeedback(
                            dbManager.getMerchantID(),
                            allData.userinfo.id,
                            comment
                    )
                            .enqueue(new Callback<CommentFeedbackModel>() {
                                @Override
                                public void onResponse(Call<CommentFeedbackModel> call, Response<CommentFeedbackModel> response) {
                                    CommentFeedbackModel commentFeedbackModel = response.body();

                                    progressComment.dismiss();

                                    if (commentFeedbackModel == null) {
                                        Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // Only on success is temp_feedback replaced, so a later cancel
                                    // shows the newly saved comment; on an error flag the server
                                    // message is only toasted.
                                    if (!commentFeedbackModel.error) {
                                        showMessage(commentFeedbackModel.message);
                                        allData.cardinfo.temp_feedback = comment;
                                        commentText.setText(comment);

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
                    // These steps run right after enqueue, before the response arrives, so the
                    // editor closes even if the save later fails.
                    commentButton.setVisibility(View.VISIBLE);
                    collapse(commentButtons);
                    commentText.setEnabled(false);
                    commentText.setBackgroundResource(0);
                    commentText.setHint("");
                }
            });

            // Discards edits by restoring the last saved feedback and closing the editor.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentButton.setVisibility(View.VISIBLE);
                    collapse(commentButtons);
                    commentText.setEnabled(false);
                    commentText.setBackgroundResource(0);
                    commentText.setText(allData.cardinfo.temp_feedback);
                    commentText.setHint("");

                }
            });

            // Opens the editor: shows the save and cancel bar, enables and focuses the field and
            // forces the soft keyboard up.
            commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expand(commentButtons);
                    commentButton.setVisibility(View.GONE);
                    commentText.setBackgroundResource(R.drawable.rectangular_white_background);
                    commentText.setEnabled(true);

                    commentText.requestFocus();
                    commentText.setHint("Type your comment here");
                    commentText.setFocusableInTouchMode(true);
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(commentText, InputMethodManager.SHOW_FORCED);
                    // Puts the cursor at the end of the text in the field, which after a failed
                    // save may differ from temp_feedback.
                    commentText.setSelection(commentText.getText().length());

                }
            });

            // For existing members the radio group only displays the stored validity; clicks on
            // its buttons are turned off.
            for (int i = 0; i < gValidity.getChildCount(); i++)
                gValidity.getChildAt(i).setClickable(false);

            // A validity string containing "2027" is shown as Lifetime, matching the value
            // onCheckedChanged stores for the unlimited option; any other string is shown as is
            // under the custom option.
            if (allData.cardinfo.user_validity.contains("2027")){
                gValidityText.setText("Lifetime");
                gValidity.check(R.id.gbUnlimited);
            }else{
                gValidityText.setText(allData.cardinfo.user_validity);
                gValidity.check(R.id.gbCustom);

            }

            addMemberButtonText.setText("In House");
            creaditBalance.setVisibility(View.VISIBLE);
            averageCreditEarned.setVisibility(View.VISIBLE);
            totalVisits.setVisibility(View.VISIBLE);
            lastVisitDate.setVisibility(View.VISIBLE);
            // Each stat falls back to N/A when the server sends an empty string.
            if (allData.cardinfo.current_points.equals("")) {
                creaditBalance.setText("N/A");
            } else {
                creaditBalance.setText(allData.cardinfo.current_points);
            }
            if (allData.avg_credit.equals("")) {
                averageCreditEarned.setText("N/A");
            } else {
                averageCreditEarned.setText(allData.avg_credit);
            }
            if (allData.totalvisits.equals("")) {
                totalVisits.setText("N/A");
            } else {
                totalVisits.setText(allData.totalvisits);
            }
            if (allData.cardinfo.total_points.equals("")) {
                totalCreditEarned.setText("N/A");
            } else {
                totalCreditEarned.setText(allData.cardinfo.total_points);
            }
            if (allData.userinfo.Marital.equalsIgnoreCase("Single") ||allData.userinfo.anniversary_date.contains("0000")){
                tvAnni.setText("N/A");

            }else {
                tvAnni.setText(allData.userinfo.anniversary_date);

            }
            if (allData.cardinfo.member_id.isEmpty()) {
                membershipNumber.setText("N/A");
            } else {
                membershipNumber.setText(allData.cardinfo.member_id);
            }

            // The last visit arrives as year-month-day hour:minute:second and is shown as
            // day-month-year, with the time dropped.
            if (!allData.last_visit.equals("")) {
                String s = allData.last_visit;
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = format.parse(s);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat form = new SimpleDateFormat("dd-MM-yyyy");
                String newFormat = form.format(date);
                lastVisitDate.setText(newFormat);
            } else {
                lastVisitDate.setText("N/A");
            }


            // When the merchant's stored loyalty type is exactly "Stamp", the three stat captions
            // are relabelled from credits to stamps; the values are unchanged.
            if (dbManager.getLoyaltyType().equals("Stamp")) {
                TextView totalCreditsEarnedText,averageCreditsEarnedText,creditBalanceText;
                creditBalanceText =  findViewById(R.id.creditBalanceText);
                totalCreditsEarnedText =  findViewById(R.id.totalCreditsEarnedText);
                averageCreditsEarnedText =  findViewById(R.id.averageCreditsEarnedText);

                totalCreditsEarnedText.setText("Total Stamps Earned");
                creditBalanceText.setText("Stamps Balance");
                averageCreditsEarnedText.setText("Average Stamps Earned");
            }
        }
    }
    /**
     * Turns a year-month-day hour:minute:second timestamp into the largest whole unit elapsed
     * until now. Example: 40 days ago gives months 1 and years 0, so "1 Month"; 10 days ago gives
     * months 0, so "10 Days"; 14 months ago gives years 1, so "1 Year". A timestamp in the future
     * makes the day count negative and returns "Expired".
     */
    public static String getTimeAgo(String incomingDate){
        DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTime then = format.parseDateTime(incomingDate);
        DateTime now = DateTime.now();
        Years y = Years.yearsBetween(then,now);
        Months m = Months.monthsBetween(then,now);
        Days d = Days.daysBetween(then,now);

        // The singular form is chosen only for exactly one; zero and larger counts get the plural,
        // e.g. "0 Days".
        String monthSuffix = (m.getMonths() == 1)?"Month":"Months";
        String daySuffix = (d.getDays() == 1)?"Day":"Days";
        if (d.getDays() >= 0) {

            // Years are tested only when at least one whole month has passed, since a year can't
            // pass without one.
            if (m.getMonths() > 0) {

                if (y.getYears() > 0) {
                    return y.getYears() + " " + ((y.getYears() == 1)?"Year":"Years");
                } else {
                    return m.getMonths() + " " +monthSuffix ;
                }

            }

            else {
                return d.getDays() + " "+daySuffix;
            }

        }
        else{
           return "Expired";
        }


    }

    /**
     * Opens a date-time picker that starts at and can't go below the current moment, so past
     * validity dates can't be picked. The chosen date is shown as day, full month name and year,
     * and stored in selectedDate as year-month-day.
     */
    void showValidityDatePicker() {
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setInitialDate(new Date())
                .setMinDate(new Date())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        etValidity.setText(sdf.format(date));
                        selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    }
                }).build()
                .show();
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // Handles validity radio changes; for existing members it isn't called by the initial
        // check because the listener is added later.
        switch (checkedId) {

            case R.id.gbUnlimited:
                gValidityText.setVisibility(View.VISIBLE);
                etValidity.setText("");
                // Unlimited validity is stored as this fixed date, and the picker field is cleared
                // and hidden.
                selectedDate = "2027-01-01";
                lifetimeValidityLay.setVisibility(View.INVISIBLE);
                break;

            case R.id.gbCustom:
                // Choosing custom only reveals the date field; selectedDate keeps its previous
                // value until a date is picked in the picker.
                gValidityText.setVisibility(View.GONE);
                lifetimeValidityLay.setVisibility(View.VISIBLE);
                etValidity.setVisibility(View.VISIBLE);
                etValidity.requestFocus();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Shows a plain info dialog with an Ok button that just closes it, used after a successful
     * feedback save.
     */
    private void showMessage(String message) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Info");
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
