/*
 * Shows the details of one campaign, parsed from JSON in the launching intent's "model" extra, and
 * lets the merchant change its tags or cancel it when it is upcoming. onCreate binds the views,
 * picks either a scheduled date/time block or a start–end date range from the campaign's schedule
 * type, starts an asynchronous tag fetch, wires the tag and cancel buttons, picks an icon from the
 * intent extras and finally fills the text fields in setValue. The tag fetch fills tagList, puts
 * an "All" entry at index 0 and marks the campaign's existing tags as selected. The popup then
 * edits those flags in place, and the selected ids are posted through one of two update calls.
 * Every request takes its merchant ID from the login JSON stored in App under "user_data_valteto".
 */
package com.valteto.merchant.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valteto.merchant.CustomLibrary.TagView.TagModel;
import com.valteto.merchant.CustomLibrary.TagView.TagView;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.InstantCampaign.CampaignSchedule.CampaignScheduleDetailsModel;
import com.valteto.merchant.models.CampaignDetailsMainMOdel;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.models.campaignsTags.CampaignTag;
import com.valteto.merchant.models.campaignsTags.TagCampaignModel;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomDropdownBtn.DateSelectBtn;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewCampaginDetails extends BaseActivity {

    /**
     * View references bound in onCreate and mapAllViews; each is null until then, so nothing may
     * touch them before those calls run.
     */
    TextView campName,campPeriod,triggerCriteria,triggerFreq,couponIssuePerTrigger,creditIssuePerTrigger;
    TextView creditValidity,coupon_uses,note,Remarks,customText,trigger_account,trigger_segment,push_img,push_heading_text;
    LinearLayout trigger_segment_lay,trigger_account_lay,trigger_lay1,trigger_lay2;
    LinearLayout coupon_uses_lay,credit_lay,coupon_lay,databaseLay,normalDateRange,scheduleDateTime,RemarksLay,validDaysLay,updateTag_lay;
    ImageView back,cam_icon;
    LinearLayout notesLay,smsLay;
    TextView validDaysTv,db_selection,toolbar_title,tagOKBtn,cancelCampaignBtn,scheduleDateTitle,scheduleDateVal,scheduleTimeTitle,scheduleTimeVal;
    View divider;
    /**
     * True for any "from" extra other than "active"; it controls the icon and whether remarks are
     * shown.
     */
    boolean isPast;
    /**
     * Parsed once in onCreate and read by almost every method, so every display and request path
     * assumes it and its campaign_details are non-null.
     */
    CampaignDetailsMainMOdel campaignDetails;
    DateSelectBtn updateTag;

    /**
     * Parsed from stored login JSON; supplies merchantID to the tag fetch, both tag updates and
     * the cancel request.
     */
    private UserLogin merchantDetails;
    TagView tagView;
    /**
     * Empty until the tag fetch returns, then server tags with an "All" entry at index 0; the
     * selected flags are set by setPredefinedTags and the popup and read by getMultipleTags.
     */
    List<CityList> tagList = new ArrayList<>();
    /**
     * idOfTag receives the id of the tag matched in getSelectedTag.
     */
    String idOfTag = "", engageName = "";
    List<TagModel> itemListTag = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_detils_new);
        coupon_uses_lay = findViewById(R.id.coupon_uses_lay);
        credit_lay = findViewById(R.id.credit_lay);
        coupon_lay = findViewById(R.id.coupon_lay);
        coupon_uses = findViewById(R.id.coupon_uses);
        // Must be parsed before getCustomerTags, which reads merchantID from it.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        tagView = findViewById(R.id.customer_tag_view);
        // Binds the remaining fields; everything below dereferences them, so this has to come
        // right after setContentView.
        mapAllViews();

        // Defaults for an unscheduled campaign; the switch below overrides them for the scheduled
        // types.
        updateTag_lay.setVisibility(View.GONE);
        scheduleDateTime.setVisibility(View.GONE);
        normalDateRange.setVisibility(View.VISIBLE);
        campaignDetails = new Gson().fromJson(getIntent().getStringExtra("model"), CampaignDetailsMainMOdel.class);
        // scheduleCampaignType must be non-null here, since switching on a null enum throws
        // NullPointerException. Scheduled types show one date/time block with their own labels; a
        // cancelled campaign shows the cancel date but still the schedule time.
        switch (campaignDetails.scheduleCampaignType) {
            case UPCOMING:
                manageDateTimeAndTagFields(true);
                scheduleDateVal.setText(App.getDataTHformat(campaignDetails.campaign_details.schedule_date));
                scheduleTimeVal.setText(getFormattedTime(campaignDetails.campaign_details.schedule_time));
                scheduleDateTitle.setText("Scheduled Date");
                scheduleTimeTitle.setText("Scheduled Time");
                notesLay.setVisibility(View.GONE);
                break;
            case PAST:
                manageDateTimeAndTagFields(true);
                scheduleDateVal.setText(App.getDataTHformat(campaignDetails.campaign_details.schedule_date));
                scheduleTimeVal.setText(getFormattedTime(campaignDetails.campaign_details.schedule_time));
                scheduleDateTitle.setText("Date");
                scheduleTimeTitle.setText("Time");
                notesLay.setVisibility(View.GONE);
                break;
            case CANCELLED:
                manageDateTimeAndTagFields(true);
                scheduleDateVal.setText(App.getDataTHformat(campaignDetails.campaign_details.cancel_date));
                scheduleTimeVal.setText(getFormattedTime(campaignDetails.campaign_details.schedule_time));
                scheduleDateTitle.setText("Cancelled Date");
                scheduleTimeTitle.setText("Cancelled Time");
                notesLay.setVisibility(View.GONE);
                break;
            // Any other type keeps the start–end range and shows the notes section.
            case OTHERS:
            default:
                manageDateTimeAndTagFields(false);
                notesLay.setVisibility(View.VISIBLE);
                break;
        }
        // The fetch is asynchronous, so until it answers tagList is empty and a tap on the tag
        // button only shows the no-tags message.
        getCustomerTags();
        // Applies the same rule as manageDateTimeAndTagFields: only cancelled campaigns hide tag
        // editing.
        updateTag_lay.setVisibility(
                campaignDetails.scheduleCampaignType == CampaignDetailsMainMOdel.ScheduleCampaignType.CANCELLED
                ? View.GONE : View.VISIBLE);
        updateTag.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tagList.size()==0) {
                    showToast(R.string.no_tags_text);
                } else {
                    popUpTags();
                }
            }
        });
        // The listener is attached for every type; the handler itself ignores taps unless the
        // campaign is upcoming.
        setCampaignCancelAction();

        engageName = getIntent().getStringExtra("engagename");
        // The "from" extra must be present, because calling equals on a missing extra throws.
        if (getIntent().getStringExtra("from").equals("active")) {
            isPast = false;
        } else {
            isPast = true;
        }
        // Only the presence of "pagesfrom" counts, not its value.
        boolean isEngage = getIntent().hasExtra("pagesfrom");
        // The "campaingn" flag sets the title and hides the second trigger layout; without it that
        // layout is shown.
        if (getIntent().getBooleanExtra("campaingn", false)) {
            toolbar_title.setText("Campaign Details");
            trigger_lay2.setVisibility(View.GONE);
        } else {

            trigger_lay2.setVisibility(View.VISIBLE);
        }

        // Remarks appear only for a past campaign that is not one of the three scheduled types.
        if (isPast) {
            cam_icon.setImageResource(R.drawable.ic_past_cam);
            if (isFromSchedule()) {
                RemarksLay.setVisibility(View.GONE);
            } else {
                RemarksLay.setVisibility(View.VISIBLE);
            }

        } else {
            cam_icon.setImageResource(R.drawable.ic_active_cam);
            RemarksLay.setVisibility(View.GONE);
        }
        // Icon assignments run in sequence and the last one wins: this branch replaces the icon
        // chosen from isPast, and "from" equal to "campaign" replaces both. For example,
        // from="campaign" without "pagesfrom" sets the past icon, then the active icon, then the
        // campaigns icon.
        if (isEngage) {
            cam_icon.setImageResource(R.drawable.engagements);
        } else {
            cam_icon.setImageResource(R.drawable.ic_active_cam);
        }
        if(getIntent().getStringExtra("from").equals("campaign"))
        {
            cam_icon.setImageResource(R.drawable.campaigns);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Runs last so that views and campaignDetails are both ready.
        setValue();
    }

    /**
     * True for upcoming, past and cancelled; false for OTHERS and for a null type.
     */
    private boolean isFromSchedule() {
        if (campaignDetails.scheduleCampaignType == CampaignDetailsMainMOdel.ScheduleCampaignType.UPCOMING
                || campaignDetails.scheduleCampaignType == CampaignDetailsMainMOdel.ScheduleCampaignType.PAST
                || campaignDetails.scheduleCampaignType == CampaignDetailsMainMOdel.ScheduleCampaignType.CANCELLED) {
            return true;
        } else {
            return false;
        }
    }

    private void setCampaignCancelAction() {
        cancelCampaignBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is visible only for upcoming campaigns; this check keeps a tap on any
                // other type from doing anything.
                if (campaignDetails.scheduleCampaignType != CampaignDetailsMainMOdel.ScheduleCampaignType.UPCOMING) {
                    return;
                }
                new AlertDialog.Builder(NewCampaginDetails.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage("Are you sure, you want to cancel this campaign?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            // "Yes" sends the cancel request; "No" only dismisses the dialog.
                            public void onClick(DialogInterface dialog, int which) {
                                cancelCampaign();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();

            }
        });
    }

    /**
     * Sends the campaign id, merchant id and sub-account. The progress dialog is hidden in both
     * callbacks. On any successful HTTP response the server message is toasted, and the screen
     * closes only when the error flag is false. Non-2xx responses and transport failures show the
     * network error. A successful response is assumed to carry a body.
     */
    private void cancelCampaign() {
        String merchantID = this.merchantDetails.getUserDetails().merchantID;
        String corporate = campaignDetails.campaign_details.subAccount;
        String campID = campaignDetails.campaignId;
        showDialog(this);
        new ApiManager().service.cancelScheduleCampaign(campID, merchantID, corporate).enqueue(new Callback<CampaignScheduleDetailsModel>() {
            @Override
            public void onResponse(Call<CampaignScheduleDetailsModel> call, Response<CampaignScheduleDetailsModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    showToast(response.body().getMessage());
                    if (!response.body().getError()) {
                        NewCampaginDetails.this.finish();
                    }
                } else {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onFailure(Call<CampaignScheduleDetailsModel> call, Throwable t) {
                hideDialog();
                showToast(R.string.network_error);
            }
        });

    }

    /**
     * Called after the tag fetch fills tagList. It joins the campaign's tag names for the button,
     * e.g. tags "Gold" and "VIP" give "Gold, VIP", and marks matching entries in tagList. If the
     * campaign has no tags, the button text is left as it is and nothing is preselected.
     * campaign_tags must be non-null.
     */
    private void setPredefinedTags() {
        int tagsListSize = campaignDetails.campaign_details.campaign_tags.size();
        String predefinedTagStr = "";
        if (tagsListSize > 0) {
            for (CampaignTag tag : campaignDetails.campaign_details.campaign_tags) {
                // The separator is added only once the string already holds a name, so no leading
                // comma appears.
                predefinedTagStr += predefinedTagStr.length() == 0 ? tag.getName() : ", " + tag.getName();
            }
        }
        if (predefinedTagStr.length() > 0) {
            updateTag.setText(predefinedTagStr);
            for (CityList cityList : tagList) {
                // Each campaign tag name is compared against each tag name, so every tag the
                // campaign already has is preselected while the button shows the joined names.
                for (CampaignTag tag : campaignDetails.campaign_details.campaign_tags) {
                    if (cityList.name.equalsIgnoreCase(tag.getName())) {
                        cityList.selected = true;
                    }
                }
            }
        }
    }

    /**
     * Converts a 24-hour "HH:mm:ss" string to 12-hour form with the default locale's AM/PM marker,
     * e.g. "14:05:00" gives "02:05 PM". Parsing is lenient, so "25:00:00" rolls over to "01:00
     * AM". Unparseable text yields "N/A".
     */
    public String getFormattedTime(String time24) {

        String time12 = "N/A";
        try {
            Date dateObj = new SimpleDateFormat("HH:mm:ss").parse(time24);
            time12 = new SimpleDateFormat("hh:mm a").format(dateObj);
        } catch (final ParseException e) {
            e.printStackTrace();
        }
        return time12;
    }

    /**
     * The flag only swaps the two date blocks. The cancel button and the tag layout depend on the
     * campaign's schedule type, whatever flag is passed.
     */
    private void manageDateTimeAndTagFields(boolean isScheduleCampaign) {
        cancelCampaignBtn.setVisibility(
                campaignDetails.scheduleCampaignType == CampaignDetailsMainMOdel.ScheduleCampaignType.UPCOMING
                ? View.VISIBLE : View.GONE);
        normalDateRange.setVisibility(isScheduleCampaign ? View.GONE : View.VISIBLE);
        scheduleDateTime.setVisibility(isScheduleCampaign ? View.VISIBLE : View.GONE);
        updateTag_lay.setVisibility(
                campaignDetails.scheduleCampaignType == CampaignDetailsMainMOdel.ScheduleCampaignType.CANCELLED
                        ? View.GONE : View.VISIBLE);

    }

    /**
     * Fills all text fields from campaign_details. The string fields are compared with equals, so
     * each must be non-null. The status flags use the string "1" for enabled.
     */
    private void setValue() {
        if (campaignDetails.campaign_details.push_status.equals("1")) {
            divider.setVisibility(View.VISIBLE);
            push_heading_text.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
            push_heading_text.setVisibility(View.GONE);
        }
        // The message section shows when either SMS or push is enabled; the push heading and
        // divider above need push specifically.
        if (campaignDetails.campaign_details.sms_status.equals("1") || campaignDetails.campaign_details.push_status.equals("1")) {
            smsLay.setVisibility(View.VISIBLE);
        } else {
            smsLay.setVisibility(View.GONE);
        }
        db_selection.setText(campaignDetails.campaign_details.targetaudience);
        validDaysTv.setText(campaignDetails.campaign_details.valid_days);

        campName.setText(campaignDetails.campaign_details.name);
        campPeriod.setText(App.getDataTHformat(campaignDetails.campaign_details.stratDate) + " - "
                + App.getDataTHformat(campaignDetails.campaign_details.endDate));

        // Instant-gratification campaigns show the target audience as their criterion. This check
        // is case-sensitive, while getTriggerFreq matches the same value ignoring case.
        if (campaignDetails.campaign_details.classwa.equals("instant gratification")) {
            triggerCriteria.setText(campaignDetails.campaign_details.targetaudience);
        } else {
            triggerCriteria.setText(getTriggerCriteira());
        }

        triggerFreq.setText(getTriggerFreq());

        // The coupon permission is the string "1", while the credit permission below is compared
        // as the int 1.
        if (campaignDetails.campaign_details.coupon_permission.equals("1")) {

            coupon_lay.setVisibility(View.VISIBLE);

            couponIssuePerTrigger.setText(campaignDetails.campaign_details.coupon_code);
            // For example, coupon_uses 3 displays "3 Use(s)".
            coupon_uses.setText(campaignDetails.campaign_details.coupon_uses + " Use(s)");
        } else {
            coupon_lay.setVisibility(View.GONE);
        }
        if (campaignDetails.campaign_details.credit_permission == 1) {
            credit_lay.setVisibility(View.VISIBLE);
            creditValidity.setText(campaignDetails.campaign_details.credit_validity + " Day(s)");
            creditIssuePerTrigger.setText(getTriggerCredits());

        } else {
            credit_lay.setVisibility(View.GONE);
        }


        customText.setText(campaignDetails.campaign_details.body_text);
        push_heading_text.setText(campaignDetails.campaign_details.heading_text);
        note.setText(campaignDetails.campaign_details.noteText);
        // An empty status is shown as "N/A" instead of a blank field.
        if (campaignDetails.campaign_details.status.equals("")) {
            Remarks.setText("N/A");
        } else {
            Remarks.setText(campaignDetails.campaign_details.status);

        }

        // The image link appears only when a path exists and push is enabled.
        if ((!campaignDetails.campaign_details.push_image.equals("")) && campaignDetails.campaign_details.push_status.equals("1")) {
            push_img.setVisibility(View.VISIBLE);
        } else {
            push_img.setVisibility(View.GONE);
        }
        push_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String img = campaignDetails.campaign_details.push_image;
                boolean isImg = false;
                // Absolute http or https URLs are used unchanged; any other value is treated as a
                // relative path.
                if (img.startsWith("http://") || img.startsWith("https://")) {
                    isImg = true;
                }
                String fullUrl = "";
                if (isImg) {
                    fullUrl = campaignDetails.campaign_details.push_image;
                } else {
                    // Relative image paths are served from the web host
                    fullUrl = "https://www.campaign-host.example/" + campaignDetails.campaign_details.push_image;
                }
                popUpImg(fullUrl);
            }
        });
        // "all" in any letter case is shown as "All Accounts"; any other value is shown as stored.
        if (campaignDetails.campaign_details.subAccount.equalsIgnoreCase("all")) {
            trigger_account.setText("All Accounts");
        } else {
            trigger_account.setText(campaignDetails.campaign_details.subAccount);
        }

        // A "Full" audience hides the segment row, though its text is still set; any other
        // audience shows the segment name, or "N/A" when it is empty.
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
     * Returns the referrer coupon name only when the reward type is exactly "Coupon", otherwise
     * "N/A".
     */
    private String getTriggerCoupon() {
        if (campaignDetails.campaign_details.referrerRewardType.equals("Coupon")) {
            return campaignDetails.campaign_details.referrerCouponName;
        } else {

            return "N/A";
        }
    }

    /**
     * credit_type "1" shows the absolute value as stored; "2" shows a percentage, e.g. "10" gives
     * "10% of the bill amount "; any other value gives "N/A".
     */
    private String getTriggerCredits() {
        if (campaignDetails.campaign_details.credit_type.equals("1")) {
            return campaignDetails.campaign_details.absolute_value;
        } else if (campaignDetails.campaign_details.credit_type.equals("2")) {
            return campaignDetails.campaign_details.percentage_value + "% of the bill amount ";
        } else {
            return "N/A";
        }
    }

    /**
     * Returns the name of the first selected entry and stops there, so with several selections the
     * button shows only the first, while getMultipleTags sends them all. It also stores the id of
     * the tagList entry with that exact name in idOfTag. With nothing selected it returns an empty
     * string.
     */
    private String getSelectedTag(List<CityList> cityList) {
        String tagName = "";
        for (CityList list : cityList) {
            if (list.selected) {
                for (int i = 0; i < tagList.size(); i++) {
                    if (list.name.equals(tagList.get(i).name)) {
                        idOfTag = tagList.get(i).id + "";
                    }
                }
                tagName = list.name;
                break;
            }

        }
        return tagName;
    }

    /**
     * The popup gets the field names "name" and "selected" as strings and edits the selected flags
     * of tagList entries in place. On completion the button label is updated and the selection is
     * sent. Upcoming and past campaigns use the schedule tag update; cancelled, OTHERS and a null
     * type use the regular one.
     */
    void popUpTags() {
        if (tagList.size() == 0) {
            showToast("No tags to display");
            return;
        }
        PopupList<CityList> popupList = new PopupList<>(this);
        popupList.itemTitle = "name";
        popupList.isChecked = "selected";
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> cityLists) {
                updateTag.setText(getSelectedTag(cityLists));
                if (campaignDetails.scheduleCampaignType != null) {
                    if (campaignDetails.scheduleCampaignType == CampaignDetailsMainMOdel.ScheduleCampaignType.UPCOMING
                            || campaignDetails.scheduleCampaignType == CampaignDetailsMainMOdel.ScheduleCampaignType.PAST) {
                        updateScheduleTags();
                    } else {
                        updateTags();
                    }
                } else {
                    updateTags();
                }
            }
        };

        popupList.showMyPopup(tagList, true, "Select Tag");
    }

    /**
     * Builds tagList from the merchant's tags for the campaign's sub-account, with every entry
     * unselected. "All" is put at index 0 only when at least one tag exists, which shifts the
     * server tags to start at index 1. Then the campaign's current tags are preselected. An error
     * flag or non-2xx response leaves the list empty with no message; a transport failure shows
     * the API failure message.
     */
    private void getCustomerTags() {
        showDialog(this);
        new ApiManager().service.getCampaignTags(merchantDetails.getUserDetails().merchantID, campaignDetails.campaign_details.subAccount)
                .enqueue(new Callback<TagCampaignModel>() {
                    @Override
                    public void onResponse(Call<TagCampaignModel> call, Response<TagCampaignModel> response) {
                        hideDialog();
                        if (response.isSuccessful() && !response.body().getError()) {
                            for (int i = 0; i < response.body().getCampaign_tag_list().size(); i++) {
                                CityList campaignTag = new CityList();
                                campaignTag.id = response.body().getCampaign_tag_list().get(i).getId();
                                campaignTag.name = response.body().getCampaign_tag_list().get(i).getName();
                                campaignTag.selected = false;
                                tagList.add(campaignTag);

                            }
                            if (!tagList.isEmpty()) {
                                CityList campaignTag = new CityList();
                                campaignTag.name = "All";
                                tagList.add(0, campaignTag);
                            }
                            setPredefinedTags();
                        }
                    }

                    @Override
                    public void onFailure(Call<TagCampaignModel> call, Throwable t) {
                        showApiFailure();
                        hideDialog();
                    }
                });
    }

    /**
     * Instant-gratification campaigns have no frequency. nextTrigureDay "1", "7" and "31" map to
     * daily, weekly and monthly; any other value, empty included, is shown as "Quarterly".
     */
    private String getTriggerFreq() {
        if (campaignDetails.campaign_details.classwa.equalsIgnoreCase("instant gratification")) {
            return "N/A";
        }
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
     * Sends the comma-joined ids of the selected tags, or an empty string when none are selected,
     * for the campaign and sub-account. The server message is toasted on a 2xx response; a non-2xx
     * response shows nothing.
     */
    void updateTags() {
        showDialog(this);
        String campID = campaignDetails.campaignId;
        String TagIdOfCampaign = getMultipleTags(tagList);
        Log.e("kajfhkjfbdskjab", "List-" + TagIdOfCampaign);
        new ApiManager().service.getCampaignTagsUpdate(merchantDetails.getUserDetails().merchantID, TagIdOfCampaign, campaignDetails.campaign_details.subAccount, campID)
                .enqueue(new Callback<TagCampaignModel>() {
                    @Override
                    public void onResponse(Call<TagCampaignModel> call, Response<TagCampaignModel> response) {
                        hideDialog();
                        if (response.isSuccessful()) {
                            showToast(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<TagCampaignModel> call, Throwable t) {
                        hideDialog();
                        showApiFailure();

                    }
                });
    }
    /**
     * Same request shape as updateTags, sent to the schedule tag endpoint; it is used for upcoming
     * and past campaigns.
     */
    void updateScheduleTags() {
        showDialog(this);
        String campID = campaignDetails.campaignId;
        String TagIdOfCampaign = getMultipleTags(tagList);

        Log.e("kajfhkjfbdskjab", "ID- " + TagIdOfCampaign);
        new ApiManager().service.getCampaignScheduleTagsUpdate(merchantDetails.getUserDetails().merchantID,
                TagIdOfCampaign, campaignDetails.campaign_details.subAccount, campID).enqueue(new Callback<TagCampaignModel>() {
            @Override
            public void onResponse(Call<TagCampaignModel> call, Response<TagCampaignModel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    showToast(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<TagCampaignModel> call, Throwable t) {
                hideDialog();
                showApiFailure();
            }
        });
    }

    /**
     * Event campaigns read "N day(s) before credits expiry." or "N day(s) before" followed by the
     * class. Other campaigns get a label ("Referral", "Visit(s)" for "Visits", otherwise "Last
     * visit"), then "=" when trigureType is 1 or ">" for any other value, then the trigger value.
     * For example, "Visits" with type 2 and value 5 gives "Visit(s)>5".
     */
    private String getTriggerCriteira() {
        String result = "";
        if (campaignDetails.campaign_details.campaignType.equals("event")) {
            if(campaignDetails.campaign_details.classwa.equals("credit_expiring")){
                result = campaignDetails.campaign_details.trigureValue + " day(s) before credits expiry.";
            }
            else{
                result = campaignDetails.campaign_details.trigureValue + " day(s) before " + campaignDetails.campaign_details.classwa;
            }


        } else {
            String signeCriteria = "";

            String triggerCriteria = campaignDetails.campaign_details.classwa.equals("Referral") ? "Referral" : (campaignDetails.campaign_details.classwa.equals("Visits") ? "Visit(s)" : "Last visit");
            if (campaignDetails.campaign_details.trigureType == 1) {
                triggerCriteria += "=";
            } else {
                triggerCriteria += ">";
            }

            triggerCriteria += campaignDetails.campaign_details.trigureValue;

            // The suffix needs the exact value "last_visit", e.g. type 1 and value 30 give "Last
            // visit=30 day(s) ago ".
            if (campaignDetails.campaign_details.classwa.equals("last_visit"))
                signeCriteria = " day(s) ago ";

            result = triggerCriteria + signeCriteria;
        }
        return result;
    }

    @Override
    public void mapAllViews() {
        // The base class binds its views first; this then binds the detail screen's own views.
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
        updateTag_lay = findViewById(R.id.update_tag_lay);
        updateTag = findViewById(R.id.campaign_tag);
        scheduleDateTitle = findViewById(R.id.schedule_date_title);
        scheduleDateVal = findViewById(R.id.schedule_date);
        scheduleTimeTitle = findViewById(R.id.schedule_time_title);
        scheduleTimeVal = findViewById(R.id.schedule_time);
        normalDateRange = findViewById(R.id.campaign_date_range);
        scheduleDateTime = findViewById(R.id.schedule_date_time);
        cancelCampaignBtn = findViewById(R.id.cancel_campaign);
    }

    /**
     * Opens a title-less dialog sized to match the parent and loads the image with Glide without a
     * fade animation.
     */
    private void popUpImg(String imgUrl) {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_up_image);
        ImageView img = dialog.findViewById(R.id.img);
        Glide.with(this).load(imgUrl).dontAnimate().into(img);
        Log.d("HBDFBGF", imgUrl);
        dialog.show();
    }

    // Index 0 holds the "All" entry, so it is skipped
    public String getMultipleTags(List<CityList> myl) {
        // Joins the ids of the selected entries from index 1 on. For example, [All, id 4 selected,
        // id 7 not, id 9 selected] gives "4,9". Returns an empty string when nothing is selected
        // or the list has at most one entry.
        String tag = "";
        for (int m = 1; m < myl.size(); m++) {
            if (myl.get(m).selected) {
                if (tag.equals("")) {
                    tag = myl.get(m).id + "";
                } else {
                    tag = tag + "," + myl.get(m).id;
                }

            }
        }
        return tag;
    }

}
