/*
 * Shows the read-only details of one campaign, past or active, from JSON passed in the launching
 * Intent. onCreate maps the views, decodes the extras, picks the icon and remarks row from the
 * "from" extra, then fills the screen through one of two fill paths. The "Instant Gratification"
 * path hides most trigger rows and shows a valid-days row, while the other path fills every row
 * including note and remarks. Both paths share small helpers that turn raw campaign fields into
 * display strings, with "N/A" when a field does not apply.
 */
package com.valteto.merchant.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.models.CampaignDetailsMainMOdel;
import com.valteto.merchant.models.IGResponse;
import com.valteto.merchant.utilities.App;
import com.google.gson.Gson;

public class PastCampaginDetails extends BaseActivity {
    ImageView back, cam_icon;
    TextView campName, Remarks, campPeriod, triggerCriteria, triggerFreq, couponIssuePerTrigger, creditValidity, UniquePerticipent, tolCouponRdm, note, totTrigger, creditIssuePerTrigger, customText;
    /**
     * Derived in onCreate: false only when the "from" extra equals "active", true for any other
     * value.
     */
    boolean isPast;
    LinearLayout RemarksLay, notesLay, trigger_segment_lay, trigger_account_lay, trigger_lay1, trigger_lay2, validDaysLay;
    CampaignDetailsMainMOdel campaignDetails;
    TextView trigger_segment, trigger_account, validDaysTv;
    IGResponse igModelDetails;
    /**
     * Replaced by the "engagename" extra in onCreate; its value chooses between setIGValue and
     * setValue.
     */
    String engageName = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_detils);
        // Must run after setContentView, because findViewById only finds views in the inflated
        // layout, and before any view field is used below.
        mapAllViews();
        // The sender must put a CampaignDetailsMainMOdel serialized as JSON under "model"; every
        // helper below reads from campaign_details of this object.
        campaignDetails = new Gson().fromJson(getIntent().getStringExtra("model"), CampaignDetailsMainMOdel.class);
        igModelDetails = new Gson().fromJson(getIntent().getStringExtra("ig_model"), IGResponse.class);
        engageName = getIntent().getStringExtra("engagename");

        if (getIntent().getStringExtra("from").equals("active")) {
            isPast = false;
        } else {
            isPast = true;
        }

        // Past campaigns show the past icon and the remarks row, which is filled with the status
        // text; active ones hide the remarks row.
        if (isPast) {
            cam_icon.setImageResource(R.drawable.ic_past_cam);
            RemarksLay.setVisibility(View.VISIBLE);
        } else {
            cam_icon.setImageResource(R.drawable.ic_active_cam);
            RemarksLay.setVisibility(View.GONE);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // This check runs after the isPast branch, so for Instant Gratification the remarks row
        // stays hidden even for past campaigns. setIGValue runs after these hides and can show the
        // segment and account rows again when classwa is "login_segment".
        if (engageName.equalsIgnoreCase("Instant Gratification")) {
            trigger_lay1.setVisibility(View.GONE);
            trigger_lay2.setVisibility(View.GONE);
            RemarksLay.setVisibility(View.GONE);
            notesLay.setVisibility(View.GONE);
            trigger_segment_lay.setVisibility(View.GONE);
            validDaysLay.setVisibility(View.VISIBLE);
            validDaysTv.setText(campaignDetails.campaign_details.valid_days);
            setIGValue();
        } else {
            setValue();
        }
    }

    /**
     * Fills every row for campaigns that are not Instant Gratification. With classwa
     * "login_segment" (any case), the segment and account rows replace trigger_lay1; otherwise
     * trigger_lay1 shows and they are hidden. trigger_lay2 is left as the layout set it.
     */
    private void setValue() {
        if (campaignDetails.campaign_details.classwa.equalsIgnoreCase("login_segment")) {
            trigger_segment_lay.setVisibility(View.VISIBLE);
            trigger_account_lay.setVisibility(View.VISIBLE);
            trigger_lay1.setVisibility(View.GONE);
        } else {
            trigger_segment_lay.setVisibility(View.GONE);
            trigger_account_lay.setVisibility(View.GONE);
            trigger_lay1.setVisibility(View.VISIBLE);

        }
        campName.setText(campaignDetails.campaign_details.name);
        // The period is the start and end dates, each formatted by App.getDataTHformat and joined
        // with " - ".
        campPeriod.setText(App.getDataTHformat(campaignDetails.campaign_details.stratDate) + " - " + App.getDataTHformat(campaignDetails.campaign_details.endDate));
        triggerCriteria.setText(getTriggerCriteira());
        triggerFreq.setText(getTriggerFreq());
        couponIssuePerTrigger.setText(getTriggerCoupon());
        creditIssuePerTrigger.setText(getTriggerCredits());
        creditValidity.setText(getTriggerCreditValidity());
        customText.setText(getCustomText());
        note.setText(campaignDetails.campaign_details.noteText);
        Remarks.setText(campaignDetails.campaign_details.status);
        // A subAccount of "all", in any case, is shown as "All Accounts"; any other value is shown
        // as it is.
        if (campaignDetails.campaign_details.subAccount.equalsIgnoreCase("all")) {
            trigger_account.setText("All Accounts");
        } else {
            trigger_account.setText(campaignDetails.campaign_details.subAccount);
        }


        // A targetaudience of "Full", in any case, is shown as "Full Database"; any other value
        // shows the segment name.
        if (campaignDetails.campaign_details.targetaudience.equalsIgnoreCase("Full")) {
            trigger_segment.setText("Full Database");
        } else {
            trigger_segment.setText(campaignDetails.campaign_details.segment_name);
        }
    }

    /**
     * Same fields as setValue except note and remarks, which stay hidden on this path. It does not
     * touch trigger_lay1, so that row stays hidden from onCreate.
     */
    private void setIGValue() {
        if (campaignDetails.campaign_details.classwa.equalsIgnoreCase("login_segment")) {
            trigger_segment_lay.setVisibility(View.VISIBLE);
            trigger_account_lay.setVisibility(View.VISIBLE);
        } else {
            trigger_segment_lay.setVisibility(View.GONE);
            trigger_account_lay.setVisibility(View.GONE);

        }
        campName.setText(campaignDetails.campaign_details.name);
        campPeriod.setText(App.getDataTHformat(campaignDetails.campaign_details.stratDate) + " - " + App.getDataTHformat(campaignDetails.campaign_details.endDate));
        triggerCriteria.setText(getTriggerCriteira());
        triggerFreq.setText(getTriggerFreq());
        couponIssuePerTrigger.setText(getTriggerCoupon());
        creditIssuePerTrigger.setText(getTriggerCredits());
        creditValidity.setText(getTriggerCreditValidity());
        customText.setText(getCustomText());

        if (campaignDetails.campaign_details.subAccount.equalsIgnoreCase("all")) {
            trigger_account.setText("All Accounts");
        } else {
            trigger_account.setText(campaignDetails.campaign_details.subAccount);
        }
        if (campaignDetails.campaign_details.targetaudience.equalsIgnoreCase("Full")) {
            trigger_segment.setText("Full Database");
        } else {
            trigger_segment.setText(campaignDetails.campaign_details.segment_name);
        }
    }

    /**
     * The SMS text is shown only when smsStatus is exactly 1; any other status gives "N/A".
     */
    private String getCustomText() {
        if (campaignDetails.campaign_details.smsStatus == 1) {
            return campaignDetails.campaign_details.smsText;
        } else {
            return "N/A";
        }
    }

    /**
     * The match on "Coupon" is case-sensitive; a reward type of "Credit" or anything else gives
     * "N/A" here.
     */
    private String getTriggerCoupon() {
        if (campaignDetails.campaign_details.referrerRewardType.equals("Coupon")) {
            return campaignDetails.campaign_details.referrerCouponName;
        } else {
            return "N/A";
        }
    }

    private String getTriggerCredits() {
        if (campaignDetails.campaign_details.referrerRewardType.equals("Credit")) {
            return campaignDetails.campaign_details.referrerCreditValue;
        } else {
            return "N/A";
        }
    }

    /**
     * Only credit rewards have a validity; e.g. creditValidity 30 is shown as "30 days".
     */
    private String getTriggerCreditValidity() {
        if (campaignDetails.campaign_details.referrerRewardType.equals("Credit")) {
            return campaignDetails.campaign_details.creditValidity + " days";
        } else {
            return "N/A";
        }
    }

    /**
     * Maps the day gap to a label: "1" gives Daily, "7" Weekly, "31" Monthly. Any other value,
     * such as "90", falls through to "Quarterly".
     */
    private String getTriggerFreq() {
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

    /**
     * Builds the trigger text. For "event" campaigns it counts days before the event, e.g. classwa
     * "credit_expiring" with trigureValue 3 gives "3 day(s) before credits expiry."; another
     * classwa is named as it stands. Other campaigns join a label, a comparison sign and the
     * value.
     */
    private String getTriggerCriteira() {
        String msg = "";
        String afterNew = "";
        String trigur_vl = "";
        if (campaignDetails.campaign_details.campaignType.equals("event")) {

            if (campaignDetails.campaign_details.classwa.equals("credit_expiring")) {
                afterNew = campaignDetails.campaign_details.trigureValue + " day(s) before credits expiry.";
            } else {
                afterNew = campaignDetails.campaign_details.trigureValue + " day(s) before " + campaignDetails.campaign_details.classwa;
            }
        } else {
            if (campaignDetails.campaign_details.classwa.equals("Referral")) {
                msg = "Referral";
            } else {
                if (campaignDetails.campaign_details.classwa.equals("Visits")) {
                    msg = "Visit(s)";
                } else {
                    msg = "Last visit";
                }
            }
            // trigger type 1 means an exact match, anything else means "more than"
            if (campaignDetails.campaign_details.trigureType == 1) {
                trigur_vl = "=";
            } else {
                trigur_vl = ">";
            }
            // The compound assignment appends to msg and copies the result into afterNew. E.g.
            // classwa "Visits", trigureType 1, value 5 gives "Visit(s)=5".
            afterNew = msg += trigur_vl + campaignDetails.campaign_details.trigureValue;
            // Only an exact "last_visit" adds the day suffix, e.g. "Last visit>30 day(s) ago " for
            // type 2 and value 30.
            if (campaignDetails.campaign_details.classwa.equals("last_visit")) {
                afterNew += " day(s) ago ";
            }
        }
        return afterNew;

    }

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
    }
}
