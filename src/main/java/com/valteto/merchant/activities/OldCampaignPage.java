/*
 * Shows one campaign's details and lets the merchant change the campaign's tag. onCreate restores
 * the login from a stored JSON preference and the campaign from the "model" intent extra, picks
 * the icon and remarks visibility, starts loading the merchant's tags, and fills the text views
 * through setValue and its small formatting helpers. When the tags arrive, setPredefinedTags marks
 * those the campaign already has. The tag button then opens a checklist popup; the chosen tag's id
 * goes into idOfTag and is sent to one of two update endpoints, chosen by the campaign's schedule
 * type. mapAllViews must run before any view is touched.
 */
package com.valteto.merchant.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OldCampaignPage extends BaseActivity {
    ImageView back;

    TextView campName, Remarks,trigger_segment,trigger_account;
    TextView campPeriod;
    TextView triggerCriteria;
    TextView triggerFreq;
    TextView couponIssuePerTrigger;
    TextView creditIssuePerTrigger;
    TextView creditValidity, totTrigger, tolCouponRdm, UniquePerticipent;
    TextView customText;
    TextView note;
    View divider;

    LinearLayout trigger_lay1,trigger_lay2, RemarksLay,trigger_segment_lay,trigger_account_lay;
    /**
     * True for every "from" extra other than "active"; decides whether the remarks row is shown.
     */
    boolean isPast;
    ImageView cam_icon;
    CampaignDetailsMainMOdel campaignDetails;
    private UserLogin merchantDetails;
    DateSelectBtn updateTag;
    /**
     * Tag choices loaded from the server, kept as CityList entries with id, name and a selected
     * flag; the popup is given this list.
     */
    List<CityList> tagList = new ArrayList<>();
    /**
     * Id of the tag last picked in the popup, as a string; stays empty until a pick matches a
     * loaded tag, and is sent by both update calls.
     */
    String idOfTag ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_detils);
        mapAllViews();
        Gson gson = new Gson();
        merchantDetails = gson.fromJson(App.getString("user_data_valteto"), UserLogin.class);
        campaignDetails = new Gson().fromJson(getIntent().getStringExtra("model"), CampaignDetailsMainMOdel.class);


        // The "from" extra must be present, since equals is called on it directly.
        if (getIntent().getStringExtra("from").equals("active")) {
            isPast = false;
        } else {
            isPast = true;
        }


        // Past campaigns show the remarks row, which setValue fills with the campaign status;
        // active campaigns hide it.
        if (isPast) {
            cam_icon.setImageResource(R.drawable.ic_past_cam);
            RemarksLay.setVisibility(View.VISIBLE);

        } else {
            cam_icon.setImageResource(R.drawable.ic_active_cam);
            RemarksLay.setVisibility(View.GONE);
        }


        // Loading is asynchronous, so until the reply arrives tagList is empty and a tap on the
        // tag button only shows the no-tags message.
        getCustomerTags();
        updateTag.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (tagList.size() == 0)
                    showToast(R.string.no_tags_text);
                else
                popUpTags();

            }
        });

        // Only the presence of "pagesfrom" is checked, not its value.
        if (getIntent().hasExtra("pagesfrom")) {
            cam_icon.setImageResource(R.drawable.engagements);
        } else {
            cam_icon.setImageResource(R.drawable.ic_active_cam);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setValue();
    }

    /**
     * Fetches all of the merchant's campaign tags behind a progress dialog and copies each into an
     * unselected CityList. The body is read only when the status is successful and the reply is
     * not flagged as an error; otherwise nothing is added and no message is shown.
     */
    private void getCustomerTags() {
        showDialog(this);
        new ApiManager().service.getCampaignTags(merchantDetails.getUserDetails().merchantID, "all").enqueue
                (new Callback<TagCampaignModel>() {
                    @Override
                    public void onResponse(Call<TagCampaignModel> call, Response<TagCampaignModel> response) {
                        hideDialog();
                        if (response.isSuccessful() && !response.body().getError()) {
                            for (int i = 0; i < response.body().getCampaign_tag_list().size(); i++) {
                                CityList cityList = new CityList();
                                cityList.id = response.body().getCampaign_tag_list().get(i).getId();
                                cityList.name = response.body().getCampaign_tag_list().get(i).getName();
                                cityList.selected = false;
                                tagList.add(cityList);
                            }

                            // Runs after the loop because it marks entries in tagList and would
                            // find none before they are added.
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
     * Campaigns of class "login_segment" show the segment and account rows in place of
     * trigger_lay1; every other class shows trigger_lay1 and hides those rows.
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
        campPeriod.setText(App.getDataTHformat(campaignDetails.campaign_details.stratDate) + " - " + App.getDataTHformat(campaignDetails.campaign_details.endDate));
        triggerCriteria.setText(getTriggerCriteira());
        triggerFreq.setText(getTriggerFreq());
        couponIssuePerTrigger.setText(getTriggerCoupon());
        creditIssuePerTrigger.setText(getTriggerCredits());
        creditValidity.setText(getTriggerCreditValidity());
        customText.setText(getCustomText());
        note.setText(campaignDetails.campaign_details.noteText);

        Remarks.setText(campaignDetails.campaign_details.status);

        // The match ignores case, so "ALL" or "all" both display as "All Accounts"; any other
        // value is shown unchanged.
        if (campaignDetails.campaign_details.subAccount.equalsIgnoreCase("all")) {
            trigger_account.setText("All Accounts");

        } else {
            trigger_account.setText(campaignDetails.campaign_details.subAccount);

        }

        // A target audience of "Full" in any case shows "Full Database"; otherwise the segment
        // name is shown.
        if (campaignDetails.campaign_details.targetaudience.equalsIgnoreCase("Full")) {
            trigger_segment.setText("Full Database");

        } else {
            trigger_segment.setText(campaignDetails.campaign_details.segment_name);

        }

    }

    private String getCustomText() {
        // An smsStatus of 1 shows the SMS text; any other value shows "N/A".
        if (campaignDetails.campaign_details.smsStatus == 1) {
            return campaignDetails.campaign_details.smsText;
        } else {
            return "N/A";
        }
    }


    /**
     * The next three helpers share one rule: referrerRewardType must equal "Coupon" or "Credit"
     * exactly, case included. For "Credit" with creditValidity 30, the credit value and "30 days"
     * are shown while the coupon row shows "N/A".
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


    private String getTriggerCreditValidity() {
        if (campaignDetails.campaign_details.referrerRewardType.equals("Credit")) {
            return campaignDetails.campaign_details.creditValidity + " days";
        } else {
            return "N/A";
        }
    }

    /**
     * Only the strings "1", "7" and "31" map to Daily, Weekly and Monthly; any other string falls
     * through to Quarterly.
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
     * Event campaigns read as a countdown: trigureValue 3 with class "credit_expiring" gives "3
     * day(s) before credits expiry.", and any other class name is appended as it stands. Other
     * campaigns build a comparison: class "Visits", trigureType 1 and value 5 give "Visit(s)=5",
     * while any other trigureType uses ">". Class "last_visit" gives, for value 30 and type 2,
     * "Last visit>30 day(s) ago ".
     */
    private String getTriggerCriteira() {
        if (campaignDetails.campaign_details.campaignType.equals("event")) {
            if (campaignDetails.campaign_details.classwa.equals("credit_expiring")) {
                return campaignDetails.campaign_details.trigureValue + " day(s) before credits expiry.";
            } else {
                return campaignDetails.campaign_details.trigureValue + " day(s) before " + campaignDetails.campaign_details.classwa;
            }
        } else {
            String criteria = (campaignDetails.campaign_details.classwa.equals("Referral")) ? "Referral" : (campaignDetails.campaign_details.classwa.equals("Visits")) ? "Visit(s)" : "Last visit";
            criteria = (campaignDetails.campaign_details.trigureType == 1) ? criteria + "=" + campaignDetails.campaign_details.trigureValue : criteria + ">" + campaignDetails.campaign_details.trigureValue;

            return (campaignDetails.campaign_details.classwa.equals("last_visit")) ? criteria + " day(s) ago " : criteria;
        }
    }


    /**
     * Joins the campaign's tag names with ", ", so tags A and B give "A, B". With no tags the
     * button text and the selected flags are left as they are.
     */
    private void setPredefinedTags() {
        String tagNames = "";
        if (campaignDetails.campaign_details.campaign_tags.size() > 0) {
            for (CampaignTag campaignTag : campaignDetails.campaign_details.campaign_tags) {
                tagNames += (tagNames.length() == 0) ? campaignTag.getName() : ", " + campaignTag.getName();
            }
        }
        if (tagNames.length() > 0) {
            updateTag.setText(tagNames);

            for (CityList cityList : tagList) {
                // Each campaign tag name is compared against each tag name, so every tag the
                // campaign already has is preselected while the button shows the joined names.
                for (CampaignTag campaignTag : campaignDetails.campaign_details.campaign_tags) {
                    if (cityList.name.equalsIgnoreCase(campaignTag.getName())) {
                        cityList.selected = true;
                    }
                }
            }


        }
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
        updateTag = findViewById(R.id.campaign_tag);
        RemarksLay = findViewById(R.id.remarks_lay);
        trigger_segment= findViewById(R.id.trigger_segment);
        trigger_account=findViewById(R.id.trigger_account);
        trigger_segment_lay=findViewById(R.id.trigger_segment_lay);
        trigger_account_lay=findViewById(R.id.trigger_account_lay);
        trigger_lay1 = findViewById(R.id.trigger_lay1);
        trigger_lay2 = findViewById(R.id.trigger_lay2);
    }

    /**
     * Returns the name of the first selected entry in the popup result and copies into idOfTag the
     * id of the tagList entry with exactly that name; if names repeat, the last match wins. With
     * nothing selected it returns "" and idOfTag keeps its previous value.
     */
    private String getSelectedTag(List<CityList> cityLists) {


        for (CityList cityList : cityLists) {
            if (cityList.selected) {

                for (int i = 0; i < tagList.size(); i++) {
                    if (cityList.name.equals(tagList.get(i).name)) {
                        idOfTag = String.valueOf(tagList.get(i).id);
                    }
                }


                return cityList.name;
            }
        }


        return "";
    }

    void popUpTags() {

        // Repeats the button's empty check so this method can be called on its own.
        if (tagList.size() == 0) {
            showToast("No tags to display");
            return;
        }

        PopupList<CityList> popupList = new PopupList<>(OldCampaignPage.this);
        popupList.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> cityLists) {
                // The button text is set first, and getSelectedTag also updates idOfTag, which the
                // update call then sends.
                updateTag.setText(getSelectedTag(cityLists));
                // Upcoming and past scheduled campaigns use the schedule endpoint; any other
                // schedule type, or none, uses the regular tag endpoint.
                if (campaignDetails.scheduleCampaignType != null) {
                    if (campaignDetails.scheduleCampaignType == CampaignDetailsMainMOdel.ScheduleCampaignType
                            .UPCOMING || campaignDetails.scheduleCampaignType == CampaignDetailsMainMOdel
                            .ScheduleCampaignType.PAST) {
                        updateScheduleTags();
                    } else {
                        updateTags();
                    }
                } else {
                    updateTags();
                }

            }
        };
        // These strings match the CityList field names selected and name.
        popupList.isChecked = "selected";
        popupList.itemTitle = "name";
        popupList.showMyPopup(tagList, false, "Select Tag");


    }


    /**
     * Sends the merchant ID, the chosen tag id, "all" and the campaign id to the schedule tag
     * endpoint. The dialog is hidden on both success and failure; a successful status shows the
     * server's message, and a network failure shows the generic API failure message.
     */
    void updateScheduleTags() {
        showDialog(OldCampaignPage.this);
        String campaignId = campaignDetails.campaignId;

        new ApiManager().service.getCampaignScheduleTagsUpdate(merchantDetails.getUserDetails().merchantID, idOfTag, "all", campaignId).enqueue
                (new Callback<TagCampaignModel>() {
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
     * Works like updateScheduleTags but calls the regular tag endpoint and sends "All" with a
     * capital A.
     */
    void updateTags() {
        showDialog(OldCampaignPage.this);
        String campaignId = campaignDetails.campaignId;

        new ApiManager().service.getCampaignTagsUpdate(merchantDetails.getUserDetails().merchantID, idOfTag, "All", campaignId).enqueue
                (new Callback<TagCampaignModel>() {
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


}
