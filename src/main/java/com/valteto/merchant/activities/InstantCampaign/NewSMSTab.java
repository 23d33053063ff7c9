/*
 * Builds and sends an instant or scheduled SMS campaign. onCreateView chooses the mode from
 * whether the launching intent has a "type" extra. With it, the account, target and counts come
 * from extras and only the SMS balance is fetched. Without it, the account and target choices are
 * built from the stored login and the audience is fetched after each choice. The message lives in
 * preferences written by CreateMessage and is reloaded by setItemsListData. sendCampaign copies
 * extras, choices and message onto the InstantCampaignBaseModel singleton; CampaignTriggeringClass
 * validates it and answers through onError, showLoading and onCampaignComplete.
 */
package com.valteto.merchant.activities.InstantCampaign;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valteto.merchant.InstantCampaignTriggring.CampaignMain.CampaignTriggeringClass;
import com.valteto.merchant.InstantCampaignTriggring.CampaignMain.InstantCampaignEnum;
import com.valteto.merchant.InstantCampaignTriggring.CampaignMain.InstantCampaignInterface;
import com.valteto.merchant.InstantCampaignTriggring.InstantCampaignBaseModel;
import com.valteto.merchant.R;
import com.valteto.merchant.activities.CreateMessage;
import com.valteto.merchant.activities.CreateMessageItem;
import com.valteto.merchant.activities.TemplateSms;
import com.valteto.merchant.fragments.BaseFragment;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.SMSCouponModel;
import com.valteto.merchant.models.SegmentSubModel;
import com.valteto.merchant.models.SmsCampBalModel;
import com.valteto.merchant.models.SmsModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Send Campaign tab of InsTantCampaign. Opened from a customer list (a "type" extra) it sends
 * to that list; opened on its own the merchant picks the account and the target (full database or
 * a segment). Here the gratification (coupon, credits), the message (CreateMessage, kept in the
 * "createMsg" preferences), bulk, silent and schedule options are chosen, then the draft is put on
 * the shared InstantCampaignBaseModel and CampaignTriggeringClass validates and sends it.
 */
public class NewSMSTab extends BaseFragment implements InstantCampaignInterface, BalanceCheckListener {

    /**
     * Request code the host activity receives with the CreateMessage result.
     */
    private static final int CREATE_MESSAGE_REQUEST = 334;
    /**
     * Sent as is as the target type of the balance request; TARGET_SEGMENT also makes
     * getTargetAudience wait until a segment is picked.
     */
    private static final String TARGET_FULL = "Full";
    private static final String TARGET_SEGMENT = "Segment";

    UserLogin merchantDetails;
    Bundle extras;
    /**
     * True when the intent has a "type" extra. It fixes the mode for the fragment's life and is
     * passed on to validation.
     */
    boolean isFromInsight = false;

    TextView paramName, emailName, targetTypeName, segmentName, targetAudienceTv, balanceTv;
    TextView couponName, messageText, editMessage, templates, scheduleDate, scheduleTime, sendBtn;
    LinearLayout emailLay, targetLay, segmentLay, couponLay, creditsLay, messageLay, scheduleLay;
    EditText campaignName, couponUses, creditsValue, creditsValidity;
    CheckBox couponCheck, creditsCheck, communicationCheck, bulkCheck, silentCheck, scheduleCheck;

    List<EmailListItem> emailList = new ArrayList<>();
    List<CityList> targetList = new ArrayList<>();
    List<SegmentSubModel> segmentList = new ArrayList<>();
    List<CityList> couponList = new ArrayList<>();
    List<CreateMessageItem> msgItemsList = new ArrayList<>();

    /**
     * Defaults describe the full database: targetType Full with an empty segment id, which is also
     * what the balance request gets for that target.
     */
    String selectedEmail = "", targetType = TARGET_FULL, selectedSegment = "", selectedSegmentName = "";
    String selectedCoupon = "", selectedCouponName = "";
    /**
     * Numbers kept as strings. targetAudience and dndCount go through wholeNumber, and
     * promoBalance is only replaced by a numeric value, so each stays "0" on bad data.
     */
    String targetAudience = "0", promoBalance = "0", dndCount = "0";
    String scheduleDateValue = "", scheduleTimeValue = "";
    // Set once the merchant has confirmed the matching disclaimer, so the next try goes through.
    boolean communicationDisclaimerSeen = false, dndDisclaimerSeen = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_sms_tab, container, false);
        // Read from the stored login JSON each time the view is built; type, email, sub accounts,
        // segments and sms_skip are all read from this object.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        // May be null when the intent has no extras; extra() handles that case.
        extras = getActivity().getIntent().getExtras();
        isFromInsight = getActivity().getIntent().hasExtra("type");
        mapViews(view);

        // CreateMessage reads the bulk flag with a default of true, so it is always written here.
        App.putBoolean(Constants.BULK_CHECK, false);
        // No listener is attached yet (manageClicks runs later), so this only resets the box; the
        // line above writes the preference.
        bulkCheck.setChecked(false);
        campaignName.setText(extra("camp_name"));

        if (isFromInsight) {
            selectedEmail = extra("login_id");
            // A non-empty target_type wins. Example: with no target_type and type "Segment",
            // targetType becomes "Segment".
            targetType = extra("target_type").isEmpty() ? extra("type") : extra("target_type");
            // Example: "1250.0" becomes "1250".
            targetAudience = wholeNumber(extra("user_count"));
            dndCount = wholeNumber(extra("dnd_count"));
            paramName.setVisibility(View.VISIBLE);
            paramName.setText(extra("param_name"));
            emailName.setText(selectedEmail);
            // The account is fixed by the extras, so its popup is disabled and the target and
            // segment pickers are hidden.
            emailLay.setEnabled(false);
            targetLay.setVisibility(View.GONE);
            segmentLay.setVisibility(View.GONE);
            showAudience();
            // The audience is already known from the extras, so only the balance is fetched.
            getSmsBalance();
        } else {
            paramName.setVisibility(View.GONE);
            setEmailAndTargetData();
            // The first fetch uses the defaults just set: "All" or the merchant's own email, with
            // the full database.
            getTargetAudience();
        }

        manageClicks();
        // Starts the coupon load; until it succeeds the coupon list is empty and the picker shows
        // a toast.
        getCoupons();
        // Shows a message already saved in the preferences, or switches communication off if there
        // is none.
        setItemsListData();
        return view;
    }

    private void mapViews(View view) {
        paramName = view.findViewById(R.id.sms_param_name);
        emailLay = view.findViewById(R.id.sms_email_lay);
        emailName = view.findViewById(R.id.sms_email_name);
        targetLay = view.findViewById(R.id.sms_target_lay);
        targetTypeName = view.findViewById(R.id.sms_target_type);
        segmentLay = view.findViewById(R.id.sms_segment_lay);
        segmentName = view.findViewById(R.id.sms_segment_name);
        targetAudienceTv = view.findViewById(R.id.sms_target_audience);
        balanceTv = view.findViewById(R.id.sms_balance);
        campaignName = view.findViewById(R.id.sms_campaign_name);
        couponCheck = view.findViewById(R.id.sms_coupon_check);
        couponLay = view.findViewById(R.id.sms_coupon_lay);
        couponName = view.findViewById(R.id.sms_coupon_name);
        couponUses = view.findViewById(R.id.sms_coupon_uses);
        creditsCheck = view.findViewById(R.id.sms_credits_check);
        creditsLay = view.findViewById(R.id.sms_credits_lay);
        creditsValue = view.findViewById(R.id.sms_credits_value);
        creditsValidity = view.findViewById(R.id.sms_credits_validity);
        communicationCheck = view.findViewById(R.id.sms_communication_check);
        messageLay = view.findViewById(R.id.sms_message_lay);
        messageText = view.findViewById(R.id.sms_message_text);
        editMessage = view.findViewById(R.id.sms_edit_message);
        templates = view.findViewById(R.id.sms_templates);
        bulkCheck = view.findViewById(R.id.sms_bulk_check);
        silentCheck = view.findViewById(R.id.sms_silent_check);
        scheduleCheck = view.findViewById(R.id.sms_schedule_check);
        scheduleLay = view.findViewById(R.id.sms_schedule_lay);
        scheduleDate = view.findViewById(R.id.sms_schedule_date);
        scheduleTime = view.findViewById(R.id.sms_schedule_time);
        sendBtn = view.findViewById(R.id.sms_send_btn);
    }

    /**
     * The text of an extra whatever type the sender put it as; "" when absent.
     */
    private String extra(String key) {
        // extras.get returns an Object; String.valueOf turns any type into text, so an int 25
        // becomes "25".
        if (extras == null || extras.get(key) == null) {
            return "";
        }
        return String.valueOf(extras.get(key));
    }

    private String wholeNumber(String value) {
        // The double is cut to a long, dropping the fraction: "12.9" gives "12". Anything
        // App.isNumber rejects gives "0".
        return App.isNumber(value) ? String.valueOf((long) Double.parseDouble(value)) : "0";
    }

    /**
     * A merchant may send for all accounts, its own or a sub-account's; others only for their own.
     */
    private void setEmailAndTargetData() {
        emailList.clear();
        // An exact, case-sensitive match on the login's type string.
        boolean isMerchant = merchantDetails.details.type.equals("Merchant");
        if (isMerchant) {
            emailList.add(new EmailListItem(true, "All"));
        }
        // Example: a Merchant with two sub accounts gets four entries (All checked, own email, two
        // sub emails). Any other type gets one checked entry with its own email.
        emailList.add(new EmailListItem(!isMerchant, merchantDetails.details.email));
        if (isMerchant) {
            for (int i = 0; i < merchantDetails.details.sub_account_listing.size(); i++) {
                emailList.add(new EmailListItem(false, merchantDetails.details.sub_account_listing.get(i).email));
            }
        }
        emailLay.setEnabled(isMerchant);
        selectedEmail = isMerchant ? "All" : merchantDetails.details.email;
        emailName.setText(selectedEmail);

        targetList.clear();
        // The order matters: the target popup reads index 1 to learn whether Segment was picked.
        targetList.add(new CityList(1, "Full Database", true));
        targetList.add(new CityList(2, "Segment", false));
        targetTypeName.setText("Full Database");
        segmentLay.setVisibility(View.GONE);

        segmentList.clear();
        for (SegmentSubModel segment : merchantDetails.details.segments) {
            // Fresh copies with isSelected false, so picking in the popup leaves the login's own
            // segment objects unchanged.
            SegmentSubModel model = new SegmentSubModel();
            model.id = segment.id;
            model.segment_name = segment.segment_name;
            model.segment_type = segment.segment_type;
            model.isSelected = false;
            segmentList.add(model);
        }
    }

    private void manageClicks() {
        emailLay.setOnClickListener(v -> {
            PopupList<EmailListItem> popupList = new PopupList<>(getActivity());
            // The popup returns the whole list with its flags, and the first checked entry wins.
            // If none is checked, selectedEmail keeps its old value.
            popupList.listener = list -> {
                for (EmailListItem item : list) {
                    if (item.cheecked) {
                        selectedEmail = item.emailNmae;
                        break;
                    }
                }
                emailName.setText(selectedEmail);
                // Each account change fetches the audience and balance again.
                getTargetAudience();
            };
            popupList.isChecked = "cheecked";
            popupList.itemTitle = "emailNmae";
            popupList.showMyPopup(emailList, false, "Select account");
        });

        targetLay.setOnClickListener(v -> {
            PopupList<CityList> popupList = new PopupList<>(getActivity());
            popupList.listener = list -> {
                // Depends on Segment being at index 1 of targetList.
                boolean isSegment = list.get(1).selected;
                targetType = isSegment ? TARGET_SEGMENT : TARGET_FULL;
                targetTypeName.setText(isSegment ? "Segment" : "Full Database");
                segmentLay.setVisibility(isSegment ? View.VISIBLE : View.GONE);
                // Leaving Segment drops the chosen segment, so the next request sends an empty
                // segment id again.
                if (!isSegment) {
                    selectedSegment = "";
                    selectedSegmentName = "";
                    segmentName.setText("");
                }
                getTargetAudience();
            };
            popupList.isChecked = "selected";
            popupList.itemTitle = "name";
            popupList.showMyPopup(targetList, false, "Send to");
        });

        segmentLay.setOnClickListener(v -> {
            // Segments come only from the login data; with none, a toast is shown instead of an
            // empty popup.
            if (segmentList.isEmpty()) {
                showToast("No segments to show");
                return;
            }
            PopupList<SegmentSubModel> popupList = new PopupList<>(getActivity());
            popupList.listener = list -> {
                for (SegmentSubModel segment : list) {
                    if (segment.isSelected) {
                        // The id is kept as text because the balance request and the model take it
                        // as a string.
                        selectedSegment = String.valueOf(segment.id);
                        selectedSegmentName = segment.segment_name;
                        break;
                    }
                }
                segmentName.setText(selectedSegmentName);
                getTargetAudience();
            };
            popupList.isChecked = "isSelected";
            popupList.itemTitle = "segment_name";
            popupList.showMyPopup(segmentList, false, "Select segment");
        });

        // Hiding a section keeps what was typed in it; sendCampaign passes the field values along
        // with the box states.
        couponCheck.setOnCheckedChangeListener((b, checked) -> couponLay.setVisibility(checked ? View.VISIBLE : View.GONE));
        creditsCheck.setOnCheckedChangeListener((b, checked) -> creditsLay.setVisibility(checked ? View.VISIBLE : View.GONE));
        scheduleCheck.setOnCheckedChangeListener((b, checked) -> scheduleLay.setVisibility(checked ? View.VISIBLE : View.GONE));
        // Written on each change so CreateMessage reads the current bulk choice.
        bulkCheck.setOnCheckedChangeListener((b, checked) -> App.putBoolean(Constants.BULK_CHECK, checked));

        couponName.setOnClickListener(v -> {
            // Empty until getCoupons gets a successful reply, and stays empty if that request
            // fails.
            if (couponList.isEmpty()) {
                showToast("No coupons to show");
                return;
            }
            PopupList<CityList> popupList = new PopupList<>(getActivity());
            popupList.listener = list -> {
                for (CityList coupon : list) {
                    if (coupon.selected) {
                        selectedCoupon = String.valueOf(coupon.id);
                        selectedCouponName = coupon.name;
                        break;
                    }
                }
                couponName.setText(selectedCouponName);
            };
            popupList.isChecked = "selected";
            popupList.itemTitle = "name";
            popupList.showMyPopup(couponList, false, "Select coupon");
        });

        // Ticking communication without a saved message opens the message editor; the box stays
        // ticked only once a message is saved (see setItemsListData). Unticking drops the message,
        // whose SMS flag the validation and the request read from the preferences.
        communicationCheck.setOnClickListener(v -> {
            // A click listener runs after the box has toggled, so unchecked here means the
            // merchant just cleared it.
            if (!communicationCheck.isChecked()) {
                clearMessagePrefs();
                setItemsListData();
            } else if (msgItemsList.isEmpty()) {
                // Unticked again until a message is saved.
                communicationCheck.setChecked(false);
                openCreateMessage();
            }
        });
        editMessage.setOnClickListener(v -> openCreateMessage());
        templates.setOnClickListener(v -> startActivity(new Intent(getActivity(), TemplateSms.class)));

        scheduleDate.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            // Both strings are zero-padded year-month-day, so compareTo orders them the same way
            // as the dates.
            String today = String.format(Locale.ENGLISH, "%tF", calendar);
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), (picker, year, month, day) -> {
                // DatePickerDialog reports months from 0, hence month + 1.
                String chosen = String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, day);
                // A day gone by is refused, as the picker's minimum date says.
                if (chosen.compareTo(today) < 0) {
                    showToast("Please select a valid schedule date");
                    return;
                }
                scheduleDateValue = chosen;
                scheduleDate.setText(App.getDataTHformat(scheduleDateValue));
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // The minimum is the current moment, which greys out earlier days in the picker.
            dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
            dialog.show();
        });
        scheduleTime.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            new TimePickerDialog(getActivity(), (picker, hour, minute) -> {
                // Stored as 24-hour HH:mm:00; for example 3:05 pm becomes "15:05:00", shown
                // through App.getAMPM.
                scheduleTimeValue = String.format(Locale.ENGLISH, "%02d:%02d:00", hour, minute);
                scheduleTime.setText(App.getAMPM(scheduleTimeValue));
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
        });

        sendBtn.setOnClickListener(v -> sendCampaign());
    }

    private void openCreateMessage() {
        Intent intent = new Intent(getActivity(), CreateMessage.class);
        // Passes the account and gratification choices so CreateMessage knows the current context.
        intent.putExtra(Constants.SELECTED_CAMPAIGN_EMAIL, selectedEmail);
        intent.putExtra(Constants.COUPON_CHECK, couponCheck.isChecked());
        intent.putExtra(Constants.CREDITS_CHECK, creditsCheck.isChecked());
        // Started through the activity, whose onActivityResult hands the result back here.
        getActivity().startActivityForResult(intent, CREATE_MESSAGE_REQUEST);
    }

    /**
     * Reloads the message saved by CreateMessage; with none saved, communication is switched off.
     */
    public void setItemsListData() {
        // A null view means onCreateView has not run yet, so there is nothing to update.
        if (messageText == null) {
            return;
        }
        // A JSON list of CreateMessageItem; only the first item is shown, and only its fields are
        // used when sending.
        String saved = App.getString(Constants.CREATE_MSG);
        msgItemsList = new ArrayList<>();
        if (saved != null && saved.length() > 0) {
            List<CreateMessageItem> items = new Gson().fromJson(saved, new TypeToken<List<CreateMessageItem>>() {
            }.getType());
            if (items != null) {
                msgItemsList.addAll(items);
            }
        }
        if (msgItemsList.isEmpty()) {
            communicationCheck.setChecked(false);
            messageLay.setVisibility(View.GONE);
            messageText.setText("");
        } else {
            CreateMessageItem item = msgItemsList.get(0);
            communicationCheck.setChecked(true);
            messageLay.setVisibility(View.VISIBLE);
            // Example: heading "Sale" and content "Get_20%" show as "Sale" and "Get 20%" on two
            // lines. Underscores are replaced only in the displayed text.
            String text = item.msgHeading.isEmpty() ? item.msgContent : item.msgHeading + "\n" + item.msgContent;
            messageText.setText(text.replace("_", " "));
        }
    }

    /**
     * Forgets the message draft CreateMessage keeps in the preferences.
     */
    public void clearMessagePrefs() {
        // Removes the message list, the used-tag list and the SMS, push and WhatsApp flags
        // together, so no channel flag outlives its message.
        App.removeValue(Constants.CREATE_MSG);
        App.removeValue(Constants.USEDTAGSLIST);
        App.removeValue(Constants.CREATE_MSG_SMS);
        App.removeValue(Constants.CREATE_MSG_PUSH);
        App.removeValue(Constants.CREATE_MSG_WHATSAPP);
    }

    private void showAudience() {
        targetAudienceTv.setText("Target audience : " + targetAudience);
        balanceTv.setText("SMS balance : " + promoBalance);
    }

    /**
     * Audience and SMS balance of the chosen account and target; a segment target waits for its
     * segment.
     */
    private void getTargetAudience() {
        // A segment target without a chosen segment shows 0 without sending a request.
        if (targetType.equals(TARGET_SEGMENT) && selectedSegment.isEmpty()) {
            targetAudience = "0";
            showAudience();
            return;
        }
        // The dialog stays up until either callback hides it.
        showDialog(getActivity());
        new ApiManager().service.getSmsCampBalance(merchantDetails.details.merchantID, targetType, selectedEmail, selectedSegment)
                .enqueue(new Callback<SmsCampBalModel>() {
                    @Override
                    public void onResponse(Call<SmsCampBalModel> call, Response<SmsCampBalModel> response) {
                        hideDialog();
                        if (response.isSuccessful()) {
                            // A reply with its error flag set shows the server message and keeps
                            // the old figures.
                            if (response.body().error) {
                                showToast(response.body().message);
                            } else {
                                targetAudience = wholeNumber(response.body().target_audience);
                                // The balance is replaced only when numeric, so a bad value leaves
                                // the previous one.
                                if (App.isNumber(response.body().promo_balance)) {
                                    promoBalance = response.body().promo_balance;
                                }
                                showAudience();
                            }
                        } else {
                            showMyError();
                        }
                    }

                    @Override
                    public void onFailure(Call<SmsCampBalModel> call, Throwable t) {
                        hideDialog();
                        showApiFailure();
                    }
                });
    }

    private void getSmsBalance() {
        new ApiManager().service.getSmsBalance(merchantDetails.details.merchantID, merchantDetails.details.email, merchantDetails.details.type)
                .enqueue(new Callback<SmsModel>() {
                    @Override
                    public void onResponse(Call<SmsModel> call, Response<SmsModel> response) {
                        // A non-2xx reply, an error flag or a non-numeric balance leave the
                        // balance unchanged without a message.
                        if (response.isSuccessful() && !response.body().error && App.isNumber(response.body().smsbalance.promo)) {
                            promoBalance = response.body().smsbalance.promo;
                            showAudience();
                        }
                    }

                    @Override
                    public void onFailure(Call<SmsModel> call, Throwable t) {
                        showApiFailure();
                    }
                });
    }

    private void getCoupons() {
        new ApiManager().service.getCouponListInSMS(merchantDetails.details.merchantID).enqueue(new Callback<SMSCouponModel>() {
            @Override
            public void onResponse(Call<SMSCouponModel> call, Response<SMSCouponModel> response) {
                // The list is replaced only on success; a failure keeps whatever was loaded
                // before.
                if (response.isSuccessful() && !response.body().error) {
                    couponList.clear();
                    couponList.addAll(response.body().tokens);
                }
            }

            @Override
            public void onFailure(Call<SMSCouponModel> call, Throwable t) {
            }
        });
    }

    /**
     * Puts the draft on the shared model and hands it to CampaignTriggeringClass.
     */
    private void sendCampaign() {
        // With isDataOn false, nothing is built and the failure message is shown.
        if (!isDataOn()) {
            showApiFailure();
            return;
        }
        // With no saved message, a default item is used, so the field reads below still work.
        CreateMessageItem message = msgItemsList.isEmpty() ? new CreateMessageItem() : msgItemsList.get(0);
        boolean hasGratification = couponCheck.isChecked() || creditsCheck.isChecked();
        // SMS counts as on only when communication is ticked and CreateMessage stored its SMS
        // flag.
        boolean smsOn = communicationCheck.isChecked() && App.getBooleanDeafultFalse(Constants.CREATE_MSG_SMS);
        InstantCampaignEnum.SILENT silent = new InstantCampaignEnum.SILENT(silentCheck.isChecked() ? "1" : "0");

        // One shared instance; each send overwrites its fields before the triggering class reads
        // them.
        InstantCampaignBaseModel model = InstantCampaignBaseModel.Companion.getInstance();
        // Absent extras come through as "", so a standalone send passes mostly empty strings. The
        // schedule date, time and the SCHEDULE or INSTANT type come from this screen.
        model.setInstance(extra("insight_start_date"), extra("item_id"), extra("pos_registration_id"),
                extra("target_type"), extra("insight_parameter"), extra("sign"), "",
                extra("insight_end_date"), extra("name"), extra("min_value"), extra("ces_type"),
                extra("ces_month"), extra("param"), extra("leaderboard_type"), extra("leaderboard_date"),
                extra("main_item_name"), extra("selected_item_name"), extra("main_item_id"),
                extra("selected_item_id"), extra("turn_up"), extra("crc_class"), extra("base_month"),
                extra("next_month"), extra("type"), extra("campaign_id"), extra("start_date"),
                extra("end_date"), extra("camp_name"), extra("ob_day"), scheduleDateValue, scheduleTimeValue,
                "", scheduleCheck.isChecked() ? Constants.SCHEDULE_CAMPAIGN : Constants.INSTANT_CAMPAIGN,
                extra("start_time"), extra("end_time"), extra("day"), extra("cam_type"), extra("outlet_id"),
                extra("channel_id"), extra("section_id"), extra("server_id"), extra("services_id"),
                extra("pax_condition"), extra("pax_value"), extra("memberTypeId"), extra("visitTypeId"),
                extra("segment_name"), extra("segment_structure_id"), message.entity_id,
                message.telemarketer_id, message.dlt_template_id, "", "", silent, "",
                bulkCheck.isChecked() ? 1 : 0);
        // The two boolean arguments ask for disclaimers. The first is true when a coupon or
        // credits are ticked without communication and not yet confirmed. The second is true when
        // SMS is on, dndCount is non-zero and not yet confirmed. dndCount is only set from extras,
        // so a standalone send never asks the DND question. After Proceed, the matching seen flag
        // makes that argument false on the retry.
        model.setCampaignValidationElements(message.msgCount, isFromInsight, targetAudience,
                segmentLay.getVisibility(), promoBalance, selectedCouponName, message.msgContent, msgItemsList,
                creditsValue.getText().toString().trim(), creditsValidity.getText().toString().trim(),
                selectedCoupon, couponUses.getText().toString().trim(),
                hasGratification && !communicationCheck.isChecked() && !communicationDisclaimerSeen,
                smsOn && !dndCount.equals("0") && !dndDisclaimerSeen,
                new InstantCampaignEnum.COUPONS(couponCheck.isChecked()),
                new InstantCampaignEnum.CREDITS(creditsCheck.isChecked()),
                new InstantCampaignEnum.COMMUNICATION(String.valueOf(communicationCheck.isChecked())),
                new InstantCampaignEnum.PUSH(String.valueOf(App.getBooleanDeafultFalse(Constants.CREATE_MSG_PUSH))),
                selectedSegment, targetType, selectedSegmentName, selectedEmail,
                campaignName.getText().toString().trim());
        // Null when the message has no image or its file is missing.
        model.setImage(getImagePart(message.image));

        // The fragment fills all three constructor slots; it implements InstantCampaignInterface
        // and BalanceCheckListener.
        new CampaignTriggeringClass(this, this, this).triggerCampaign();
    }

    /**
     * The image CreateMessage attached to the message, as an upload part; null without one.
     */
    private MultipartBody.Part getImagePart(String image) {
        if (image == null || image.isEmpty()) {
            return null;
        }
        // The image is stored as a URI string; only its path is used to find the file.
        File file = new File(Uri.parse(image).getPath());
        if (!file.exists()) {
            return null;
        }
        // Uploads the whole file as the form part named "image", with its own file name.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData("image", file.getName(), body);
    }

    @Override
    public void onError(InstantCampaignEnum.ERROR_TYPE type) {
        // FALSE has already been explained by a toast from the validation.
        if (type == InstantCampaignEnum.ERROR_TYPE.COMMUNICATION_DISCLAIMER) {
            // true marks the communication disclaimer, so Proceed sets
            // communicationDisclaimerSeen.
            confirm("Your customers will not be informed about this gratification, as no communication is selected.", true);
        } else if (type == InstantCampaignEnum.ERROR_TYPE.SHOW_DISCLAIMER) {
            // dndCount is shown as given in the extras.
            confirm(dndCount + " customer(s) of this target are on DND and will not receive the SMS.", false);
        }
    }

    private void confirm(String content, boolean isCommunication) {
        new MaterialDialog.Builder(getActivity())
                .title("Please note")
                .content(content)
                .positiveText("Proceed")
                .negativeText("Back to Edit")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Back to Edit has no handler, so the flags stay false and the same
                        // question comes up on the next send.
                        if (isCommunication) {
                            communicationDisclaimerSeen = true;
                        } else {
                            dndDisclaimerSeen = true;
                        }
                        dialog.dismiss();
                        // Runs sendCampaign again, which rebuilds the model from the current views
                        // with the new flag.
                        sendCampaign();
                    }
                })
                .show();
    }

    @Override
    public void showLoading() {
        // Hidden again in onCampaignComplete.
        showDialog(getActivity());
    }

    /**
     * The request is on its way once this is called; the screen closes and its draft is dropped
     * by InsTantCampaign.onDestroy.
     */
    @Override
    public void onCampaignComplete() {
        hideDialog();
        // The schedule box decides the wording, matching the campaign type set on the model.
        showToast(scheduleCheck.isChecked() ? "Campaign scheduled" : "Campaign sent");
        getActivity().finish();
    }

    @Override
    public boolean shouldSkipBalanceCheck() {
        // Only an sms_skip of exactly 1 skips the balance check; any other value keeps it.
        return merchantDetails.details.sms_skip == 1;
    }
}
