/*
 * Shows the details of one scheduled campaign that arrives as JSON in the "model" intent extra.
 * onCreate first binds every view, then parses that JSON with Gson into campaignDetails, and only
 * then calls setValue. setValue fills the screen from the parsed model, using the helper methods
 * to turn codes into readable text. The "type" extra decides whether the cancel action is visible.
 * The cancel action asks for confirmation in a dialog before it calls cancelCampaign. Tapping the
 * push image opens a full-screen dialog that loads the picture with Glide.
 */
package com.valteto.merchant.activities.InstantCampaign.CampaignSchedule;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.models.CampaignDetailsMainMOdel;
import com.valteto.merchant.utilities.App;

public class NewInstantCampaginDetails extends BaseActivity {

    LinearLayout couponUsesLay, creditLay, couponLay;
    TextView couponUsesTv;
    View divider;
    String engageName = "";
    ImageView back;
    TextView note, trigger_account, trigger_segment, toolbar_title;
    TextView campName, campPeriod;
    TextView Remarks;
    TextView triggerCriteria, triggerFreq, couponIssuePerTrigger, creditIssuePerTrigger, creditValidity;
    LinearLayout trigger_lay2, trigger_lay1;
    TextView cancel_campaign;
    LinearLayout notesLay, validDaysLay, databaseLay, smsLay,
            trigger_segment_lay, trigger_account_lay;
    LinearLayout RemarksLay;
    TextView validDaysTv, db_selection, push_img, push_heading_text;
    ImageView cam_icon;
    TextView customText;
    /**
     * Set once in onCreate and read by every text helper, so it must hold a value before setValue
     * or any of the helpers run.
     */
    CampaignDetailsMainMOdel campaignDetails;
    boolean isPast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insnt_detils_new);

        // These four views are looked up here rather than in mapAllViews, and setValue needs both
        // groups to be bound.
        couponUsesLay = findViewById(R.id.coupon_uses_lay);
        creditLay = findViewById(R.id.credit_lay);
        couponLay = findViewById(R.id.coupon_lay);
        couponUsesTv = findViewById(R.id.coupon_uses);

        // Views must be bound before setValue, because setValue writes into them straight away.
        mapAllViews();
        campaignDetails = new Gson().fromJson(getIntent().getStringExtra("model"), CampaignDetailsMainMOdel.class);
        setValue();


        // The match ignores case, so both "Cancelled" and "cancelled" show the cancel action, and
        // every other type hides it.
        if (getIntent().getStringExtra("type").equalsIgnoreCase("cancelled")) {
            cancel_campaign.setVisibility(View.VISIBLE);
        } else {
            cancel_campaign.setVisibility(View.GONE);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Does not cancel straight away: it opens the confirmation dialog, and only its confirm
        // button goes on to cancelCampaign.
        cancel_campaign.setOnClickListener((View v) -> exitPopUp());
    }

    private void setValue() {

        // Each flag is a string compared with "1", and any other value counts as off. The push
        // heading and the divider show only for push.
        if(campaignDetails.campaign_details.push_status.equals("1")){
            divider.setVisibility(View.VISIBLE);
            push_heading_text.setVisibility(View.VISIBLE);
        }
        else{
            divider.setVisibility(View.GONE);
            push_heading_text.setVisibility(View.GONE);
        }
        // The message section stays visible if either SMS or push is on.
        if(campaignDetails.campaign_details.sms_status.equals("1") || campaignDetails.campaign_details.push_status.equals("1")){
            smsLay.setVisibility(View.VISIBLE);
        }
        else{
            smsLay.setVisibility(View.GONE);
        }

        db_selection.setText(campaignDetails.campaign_details.targetaudience);
        validDaysTv.setText(campaignDetails.campaign_details.valid_days);
        campName.setText(campaignDetails.campaign_details.name);
        // Each date is formatted on its own by App.getDataTHformat, and the two are joined with "
        // - ".
        campPeriod.setText(App.getDataTHformat(campaignDetails.campaign_details.stratDate) + " - " + App.getDataTHformat(campaignDetails.campaign_details.endDate));
        // The match is case-sensitive here, while getTriggerFreq compares the same value ignoring
        // case.
        if(campaignDetails.campaign_details.classwa.equals("instant gratification")){
            triggerCriteria.setText(campaignDetails.campaign_details.targetaudience);
        }
        else{
            triggerCriteria.setText(getTriggerCriteira());
        }

        triggerFreq.setText(getTriggerFreq());

        // The permission flags come from result, not from campaign_details. For example,
        // coupon_uses "3" is shown as "3 Use(s)".
        if (campaignDetails.result.coupon_permission.equals("1")) {
            couponLay.setVisibility(View.VISIBLE);
            couponIssuePerTrigger.setText(campaignDetails.campaign_details.coupon_code);
            couponUsesTv.setText(campaignDetails.campaign_details.coupon_uses + " Use(s)");
        } else {
            couponLay.setVisibility(View.GONE);
        }

        // For example, credit_validity "30" is shown as "30 Days".
        if (campaignDetails.result.credit_permission.equals("1")) {
            creditLay.setVisibility(View.VISIBLE);
            creditValidity.setText(campaignDetails.campaign_details.credit_validity + " Days");
            creditIssuePerTrigger.setText(getTriggerCredits());
        } else {
            creditLay.setVisibility(View.GONE);
        }

        customText.setText(campaignDetails.campaign_details.body_text);
        push_heading_text.setText(campaignDetails.campaign_details.heading_text);
        note.setText(campaignDetails.campaign_details.noteText);

        // An empty status is shown as "N/A".
        if(campaignDetails.campaign_details.status.equals(""))
        {
            Remarks.setText("N/A");
        }
        else
        {
            Remarks.setText(campaignDetails.campaign_details.status);
        }

        // The image button needs both a non-empty image path and push turned on.
        if (!campaignDetails.campaign_details.push_image.equals("") && campaignDetails.campaign_details.push_status.equals("1")) {
            push_img.setVisibility(View.VISIBLE);

        } else {
            push_img.setVisibility(View.GONE);
        }

        // The listener is attached whether or not the button is visible. On a click, the stored
        // path is added after a fixed base address to make the full image location.
        push_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpImg("https://www.loyalty-portal.example/" + campaignDetails.campaign_details.push_image);
            }
        });

        // "all" in any case is shown as "All Accounts"; any other value is shown as it stands.
        if (campaignDetails.campaign_details.subAccount.equalsIgnoreCase("all")) {
            trigger_account.setText("All Accounts");
        } else {
            trigger_account.setText(campaignDetails.campaign_details.subAccount);
        }
        // A "Full" audience hides the segment row. Any other audience shows the segment name, or
        // "N/A" when the name is empty.
        if (campaignDetails.campaign_details.targetaudience.equalsIgnoreCase("Full")) {
            trigger_segment_lay.setVisibility(View.GONE);
            trigger_segment.setText("Full Database");
        } else {
            if (campaignDetails.campaign_details.segment_name.equals("")) {
                trigger_segment.setText("N/A");
            } else {
                trigger_segment.setText(campaignDetails.campaign_details.segment_name);
            }
            trigger_segment_lay.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Gives the referrer coupon name only when the reward type is exactly "Coupon", and "N/A"
     * otherwise.
     */
    private String getTriggerCoupon() {
        if (campaignDetails.campaign_details.referrerRewardType.equals("Coupon")) {
            return campaignDetails.campaign_details.referrerCouponName;
        } else {
            return "N/A";
        }
    }

    /**
     * credit_type "1" gives absolute_value unchanged. "2" gives, for example, percentage_value
     * "10" as "10% of the bill amount ". Any other type gives "N/A".
     */
    private String getTriggerCredits() {
        return campaignDetails.campaign_details.credit_type.equals("1") ? campaignDetails.campaign_details.absolute_value :
                campaignDetails.campaign_details.credit_type.equals("2") ? campaignDetails.campaign_details.percentage_value + "% of the bill amount " : "N/A";
    }

    /**
     * Turns the day gap between triggers into a label. Only "1", "7" and "31" have their own
     * labels, and every other value, including an empty one, falls through to "Quarterly".
     */
    private String getTriggerFreq() {



        if(campaignDetails.campaign_details.classwa.equalsIgnoreCase("instant gratification"))
        {
            return "N/A";
        }
        else
        {
            if (campaignDetails.campaign_details.nextTrigureDay.equals("1")) {
                return "Daily";
            } else if (campaignDetails.campaign_details.nextTrigureDay.equals("7")) {
                return "Weekly";
            } else if (campaignDetails.campaign_details.nextTrigureDay.equals("31")) {
                return "Monthly";
            } else {
                return "Quarterly";
            }

        }

    }

    /**
     * Event campaigns are described as a number of days before the event. All other campaigns are
     * built as a label, a comparison sign and a value.
     */
    private String getTriggerCriteira() {

        if (campaignDetails.campaign_details.campaignType.equals("event")) {
            // For example, trigureValue "3" gives "3 day(s) before credits expiry.". For other
            // event classes the class text itself ends the sentence, as in "3 day(s) before "
            // followed by classwa.
            if(campaignDetails.campaign_details.classwa.equals("credit_expiring")){
                return campaignDetails.campaign_details.trigureValue + " day(s) before credits expiry.";
            }
            return campaignDetails.campaign_details.trigureValue + " day(s)" + " before "
                    + campaignDetails.campaign_details.classwa;
        }else{

            // Only "Referral" and "Visits" have their own labels, and any other class is shown as
            // "Last visit".
            String xStr = campaignDetails.campaign_details.classwa.equals("Referral") ? "Referral" : (campaignDetails.campaign_details.classwa.equals("Visits") ? "Visit(s)" : "Last visit");

            // trigureType is an int: 1 gives "=", and any other value gives ">". For example,
            // class "Visits", type 1 and value 5 give "Visit(s)=5".
            String str = campaignDetails.campaign_details.trigureType == 1 ? xStr + "=" : xStr + ">";

            String zStr = str + campaignDetails.campaign_details.trigureValue;

            // For example, class "last_visit", type 2 and value 30 give "Last visit>30 day(s) ago
            // ".
            if (campaignDetails.campaign_details.classwa.equals("last_visit")) {
                return zStr + " day(s) ago ";
            } else {
                return zStr;
            }
        }


    }

    /**
     * Calls the base version first, then binds this screen's views. onCreate runs it before any
     * view is used.
     */
    @Override
    public void mapAllViews() {
        super.mapAllViews();

        back = findViewById(R.id.banck);
        campName = findViewById(R.id.camp_name);
        triggerCriteria = findViewById(R.id.trigger_criteria);
        triggerFreq = findViewById(R.id.trigger_freq);
        couponIssuePerTrigger = findViewById(R.id.coupon_issu_per_trigger);
        creditIssuePerTrigger = findViewById(R.id.credit_issu_per_trigger);
        creditValidity = findViewById(R.id.credit_val);
        note = findViewById(R.id.note);
        customText = findViewById(R.id.custom_text);
        campPeriod = findViewById(R.id.camp_preiod);
        Remarks = findViewById(R.id.remarks);
        cam_icon = findViewById(R.id.cam_icon);
        RemarksLay = findViewById(R.id.remarks_lay);
        trigger_segment = findViewById(R.id.trigger_segment);
        trigger_account = findViewById(R.id.trigger_account);
        trigger_segment_lay = findViewById(R.id.trigger_segment_lay);
        trigger_account_lay = findViewById(R.id.trigger_account_lay);
        trigger_lay1 = findViewById(R.id.trigger_lay1);
        trigger_lay2 = findViewById(R.id.trigger_lay2);
        notesLay = findViewById(R.id.notes_lay);
        validDaysLay = findViewById(R.id.valid_days_lay);
        validDaysTv = findViewById(R.id.valid_days_tv);
        databaseLay = findViewById(R.id.database_lay);
        db_selection = findViewById(R.id.db_selection);
        smsLay = findViewById(R.id.sms_lay);
        push_img = findViewById(R.id.push_img);
        push_heading_text = findViewById(R.id.push_heading_text);
        divider = findViewById(R.id.divider);
        toolbar_title = findViewById(R.id.toolbar_title);
        cancel_campaign = findViewById(R.id.cancel_campaign);

    }

    /**
     * Sets the window to fill the screen, then loads the image at the given location into the
     * dialog's image view with Glide, with animation turned off. The title feature has to be
     * requested before setContentView.
     */
    private void popUpImg(String img) {
        final Dialog customDialog = new Dialog(NewInstantCampaginDetails.this);
        customDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.pop_up_image);
        ImageView i = customDialog.findViewById(R.id.img);
        Glide.with(NewInstantCampaginDetails.this).load(img).dontAnimate().into(i);

        customDialog.show();
    }

    /**
     * The dialog cannot be cancelled, so back presses and outside touches do nothing, and only its
     * two buttons close it.
     */
    private void exitPopUp() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setContentView(R.layout.popup_exit);
        dialog.setCancelable(false);

        TextView text = dialog.findViewById(R.id.text);
        final TextView send = dialog.findViewById(R.id.send);

        TextView text_for = dialog.findViewById(R.id.text);
        // Both text and text_for point to the same view, and the question is set through text_for.
        text_for.setText("Are you sure you want to cancel this scheduled campaign ?");
        TextView cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog is dismissed before cancelCampaign runs.
                dialog.dismiss();
                cancelCampaign();

            }
        });
        dialog.show();
    }

    /**
     * Called only from the confirm button in exitPopUp, after the dialog has been dismissed.
     */
    private void cancelCampaign() {

    }
}
