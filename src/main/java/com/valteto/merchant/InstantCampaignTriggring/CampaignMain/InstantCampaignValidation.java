/*
 * Checks the campaign in the shared InstantCampaignBaseModel singleton before it is sent and
 * returns an ERROR_TYPE. Checks run in a fixed order, and the first one that fails shows a toast
 * through the owning CampaignTriggeringClass and returns FALSE. A pending disclaimer returns its
 * own value instead, and TRUE is returned only when everything passes. The owner also supplies the
 * merchant details, and BalanceCheckListener decides whether the SMS balance check may be skipped.
 */
package com.valteto.merchant.InstantCampaignTriggring.CampaignMain;

import com.valteto.merchant.InstantCampaignTriggring.InstantCampaignBaseModel;
import com.valteto.merchant.activities.CreateMessageItem;
import com.valteto.merchant.activities.InstantCampaign.BalanceCheckListener;
import com.valteto.merchant.utilities.App;

import java.util.ArrayList;
import java.util.List;

public class InstantCampaignValidation {

    CampaignTriggeringClass context;
    BalanceCheckListener balanceCheckListener;

    public InstantCampaignValidation(CampaignTriggeringClass context,BalanceCheckListener balanceCheckListener) {
        this.context = context;
        this.balanceCheckListener=balanceCheckListener;
    }

    /**
     * Every value is read from the singleton at call time, so the result reflects the model as it
     * is when triggerCampaign runs.
     */
    InstantCampaignEnum.ERROR_TYPE getValidation() {


        // Starts as FALSE, so each early return reports FALSE unless a disclaimer or success value
        // replaces it.
        InstantCampaignEnum.ERROR_TYPE type = InstantCampaignEnum.ERROR_TYPE.FALSE;
        InstantCampaignBaseModel instances = InstantCampaignBaseModel.Companion.getInstance();
        int totalSms = instances.getTotalSms();
        boolean isFromInsight = instances.isFromInsight();
        String targetAudience = instances.getTargetAudience();
        int segmentPosition = instances.getSegmentVisibility();
        String balance = instances.getPromoBalance();
        instances.getCouponVal();
        instances.getSmsTxt();
        List<CreateMessageItem> list = instances.getMsgItemsList();
        String creditsValue = instances.getCreditZ();
        String redeemInMonth = instances.getCreditV();
        String couponCode = instances.getSelectedCoupon();
        String couponUses = instances.getCouponval();
        boolean showCommisDisclaimer = instances.getNotCommunicatioShow();
        boolean showDisclaimer = instances.getIsshowDecliamer();
        InstantCampaignEnum.COUPONS couponChecked = instances.getCouponCheck();
        InstantCampaignEnum.CREDITS creditChecked = instances.getCreditsCheck();
        InstantCampaignEnum.COMMUNICATION smsChecked = instances.getAdd_sms();
        instances.getPushing();
        String segment = instances.getSelectedSegment();
        instances.getSelectedSegmentName();
        String targetType = instances.getTargetType();
        InstantCampaignEnum.SILENT silent = instances.getSilent_campaign();


        // The segment check applies only to "Segment" targeting that did not come from insight,
        // and only when neither a position nor a segment is set.
        if (segmentPosition == 0 && segment.isEmpty() && targetType.equals("Segment") && !isFromInsight) {
            context.showToast("Please select a segment");
            return type;
        }
        else if (targetAudience.equals("0")) {
            context.showToast("your target audience is 0");
            return type;
        }else if(App.getBooleanDeafultFalse("createMsgSms")){
            /*before sending, checks for enough balance*/

            if (totalSms == 0) {
                // A zero SMS count is treated as one message per recipient, so the balance check
                // never compares against zero.
                totalSms = 1;
            }
            // Worked example: a balance of "150", totalSms of 2 and an audience of "100" gives 150
            // < 200, so the toast asks for 200 SMS. That happens unless the listener says to skip
            // the check. A non-numeric balance or audience throws NumberFormatException.
            if (Double.parseDouble(balance) < totalSms * Double.parseDouble(targetAudience)&&!balanceCheckListener.shouldSkipBalanceCheck()) {
                String msg = "You will need " + (totalSms * Integer.parseInt(targetAudience)) + " SMS balance to send this message";
                context.showToast(msg);
                return type;
            }

        }

        // At least one of coupons, credits or SMS must be checked, or silent must be something
        // other than "0".
        if (!couponChecked.isChecked && !creditChecked.isChecked
                && !smsChecked.isChecked && silent.isChecked.equals("0")) {
            context.showToast("Either Gratification or Communication is mandatory");
            return type;
        } else {
            List<String> counts = new ArrayList<>();
            List<String> mMsgContent = new ArrayList<>();
            List<String> mMsgHead = new ArrayList<>();
            counts.add("0");

            String OldID = context.merchantDetails.details.merchantID;
            String emailId = instances.getSelectedEmail();

            if (smsChecked.isChecked) {
                if (list != null) {
                    /* Collects the SMS contents, headings and the last message count */
                    for (int i = 0; i < list.size(); i++) {
                        // Underscores in message content become spaces, so "Hi_there" is stored as
                        // "Hi there".
                        mMsgContent.add(list.get(i).msgContent.replaceAll("_", " "));
                        mMsgHead.add(list.get(i).msgHeading);
                        counts.clear();
                        counts.add(String.valueOf(list.get(i).msgCount));
                    }
                }
            }

            // An account email is required whatever gratification is chosen.
            if (emailId.isEmpty()) {
                context.showToast("Please select an account");
                return type;
            }
            else if (!creditChecked.isChecked) {
                creditsValue = "";
                redeemInMonth = "";
            }

            // An empty value or one parsing to 0 is rejected. Text that is not an integer, such as
            // "abc", throws NumberFormatException instead of showing a toast.
            if ((creditsValue.equals("") || Integer.parseInt(creditsValue) == 0) && creditChecked.isChecked) {
                context.showToast("Credits value cannot be blank or 0");
                return type;
            }

            if (redeemInMonth.equals("") && creditChecked.isChecked) {
                context.showToast("Please enter validity for credits");
                return type;
            } else if (couponChecked.isChecked && couponCode.equals("")) {
                context.showToast("Please select a coupon");
                return type;
            } else if (couponChecked.isChecked && (couponUses.equals("") || Integer.parseInt(couponUses) == 0)) {
                context.showToast("Coupon uses cannot be blank or 0");
                return type;
            } else {

                // Scheduled campaigns are checked only by shape. The date must be four digits, two
                // digits and two digits joined by hyphens. The time must be hour:minute:second
                // with two-digit seconds, and one- or two-digit hours and minutes are allowed, so
                // 9:5:00 passes but 9:05 fails.
                if(instances.getCampaignType().equals("Schedule_campaign")) {
                    String scheduleDate = instances.getSchedule_date();
                    String scheduleTime = instances.getSchedule_time();
                    if(!scheduleDate.matches("\\d{4}-\\d{2}-\\d{2}") ){
                        context.showToast("Please select a valid schedule date");
                        return type;
                    }else if(!scheduleTime.matches("\\d{2}:\\d{2}:\\d{2}") && !scheduleTime.matches("\\d{1,2}:\\d{1,2}:\\d{2}")){
                        context.showToast("Please select a valid schedule time");
                        return type;
                    }
                }

                // The disclaimers are checked after every field check. The communication
                // disclaimer wins over the general one, and the campaign name is checked only when
                // no disclaimer is pending.
                if (showCommisDisclaimer) {
                    type = InstantCampaignEnum.ERROR_TYPE.COMMUNICATION_DISCLAIMER;
                    return type;

                } else if (showDisclaimer) {
                    type = InstantCampaignEnum.ERROR_TYPE.SHOW_DISCLAIMER;
                    return type;

                } else if (instances.getCampaignName().trim().equals("")) {
                    context.showToast("Please enter campaign name");
                    return type;
                } else {
                    type = InstantCampaignEnum.ERROR_TYPE.TRUE;
                    return type;
                }
            }

        }

    }
}
