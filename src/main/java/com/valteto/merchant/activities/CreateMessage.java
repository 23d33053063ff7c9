/*
 * Lets a merchant compose one or more campaign message drafts. Each draft is a RecyclerView row
 * with a body, an optional push heading and image, optional WhatsApp heading and footer, and DLT
 * IDs. Placeholder tags such as ##Business_Name## can be inserted into the body; each tag counts
 * as a fixed width toward the length limit and the SMS segment count. A popup can fill a row from
 * a template fetched from the server. All draft state lives in itemsList. onCreate restores it
 * from App storage under "createMsg" and related keys, and confirm validates the first item, may
 * warn about missing coupon or credit tags, saves everything back under the same keys and finishes
 * with result 334.
 */
package com.valteto.merchant.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.valteto.merchant.R;
import com.valteto.merchant.adapter.SmsmTmpltAdapter;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.EmailModel;
import com.valteto.merchant.models.MyBaseModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.network.MyCallBack;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
import com.valteto.merchant.utilities.CustomPopup.PopupList3;
import com.valteto.merchant.utilities.CustomPopup.PopupListInactive;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.theartofdev.edmodo.cropper.CropImage;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The activity and its inner adapter share state through fields. et_Entity_ID, et_Telemarketer_ID
 * and et_DLT_Template_ID are reassigned by every ViewHolderItemNew constructor, so confirm,
 * restrictDlt, refresh and template selection all act on the views of the row whose holder was
 * created last.
 */
public class CreateMessage extends BaseActivity {
    ImageView back;
    TextView confirmBtn;
    RecyclerView recyclerView;
    /**
     * The adapter sizes and binds itself from this field directly. Index 0 is the only item that
     * confirm validates and the only item that receives DLT IDs and template data.
     */
    public List<CreateMessageItem> itemsList = new ArrayList<>();
    CreateMsgAdapter adapter;
    CheckBox pushCheck, smsCheck;
    TextView type, add_smsm, okay, email;
    File compressedImage;


    private UserLogin merchantDetails;
    CheckBox whatsApp;
    RecyclerView recyclerViewpop;
    EditText et_Entity_ID, et_Telemarketer_ID, et_DLT_Template_ID;
    public TextView empty_view;
    private File pickedImage = null;
    /**
     * dropdownList holds the tags offered by the parameter popup, and manageCountValue uses it to
     * compute counted length. tagUsedList gets one entry for each tag inserted, and it is saved
     * under "usedTagsList".
     */
    List<CityList> dropdownList = new ArrayList<>(), tagUsedList = new ArrayList<>();
    boolean isEdit = false;
    boolean isPush = false, isCouponSelected = false, isCreditsSelected = false, isWhatsapp = false;
    private int countFromTags = 0, totalCount = 0;
    /**
     * Set by confirm when the body lacks required coupon or credit tags. It decides whether the
     * warning dialog is shown or the draft is saved at once, and both dialog buttons reset it.
     */
    boolean flag = false;


    private int checkCharCount = 0;
    private int businessNameLength = 0;
    /**
     * Dialog text for the last non-empty warning. Confirm builds the text in a same-named local
     * and copies it here only when a warning exists.
     */
    String warningMsg;
    /**
     * Set to false when a compressed image fails the size or type check, and to true when one is
     * accepted.
     */
    private boolean imageValid = true;
    boolean isFirstTime=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_create_sms);

        back = findViewById(R.id.banck);
        // The logged-in user's data is parsed from stored JSON. Later code dereferences details
        // without checks, so that data must already be stored when this screen opens.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        // selectedEmail chooses whose DLT setting restrictDlt applies. bulkCheck hides push,
        // WhatsApp and dynamic parameters, and limits templates to those with bulk_check 1.
        selectedEmail = getIntent().getStringExtra("SELECTED_CAMPAIGN_EMAIL");
        bulkCheck = App.getBoolean("bulkCheck");
        // Both the "All" entry and the user's own e-mail start checked. getTemplt and the template
        // popup use the first checked entry, so a merchant's default account is "All" and anyone
        // else's is their own e-mail.
        EmailListItem email1 = new EmailListItem();
        email1.emailNmae = "All";
        email1.cheecked = true;
        EmailListItem email2 = new EmailListItem();
        email2.emailNmae = merchantDetails.details.email;
        email2.cheecked = true;
        if (merchantDetails.details.type.equals("Merchant")) {
            emailList.add(email1);
        }
        emailList.add(email2);
        // Sub-accounts are appended after the own e-mail. They start checked only for a merchant;
        // for other types cheecked keeps whatever default EmailListItem gives it.
        for (int i = 0; i < merchantDetails.details.sub_account_listing.size(); i++) {
            // An employee's list holds its own e-mail, which email2 already is.
            if (merchantDetails.details.email.equalsIgnoreCase(merchantDetails.details.sub_account_listing.get(i).email)) continue;
            EmailListItem email = new EmailListItem();
            email.emailNmae = merchantDetails.details.sub_account_listing.get(i).email;
            if (merchantDetails.details.type.equals("Merchant")) {
                email.cheecked = true;
            }
            emailList.add(email);
        }
        add_smsm = findViewById(R.id.add_smsm);
        confirmBtn = findViewById(R.id.confirm_comm);
        pushCheck = findViewById(R.id.instant_push_check);
        smsCheck = findViewById(R.id.instant_sms_check);
        whatsApp = findViewById(R.id.instant_whatsapp);
        // WhatsApp is shown only with permission 1 outside bulk mode. Its checked state is
        // restored from "createMsgSmsWhatsapp", which defaults to false. isWhatsapp, which drives
        // the WhatsApp fields in each row, is loaded only when the same three conditions hold, so
        // otherwise it stays false.
        whatsApp.setVisibility(merchantDetails.details.whatsapp_permission == 1 && !bulkCheck ? View.VISIBLE : View.GONE);
        whatsApp.setChecked(merchantDetails.details.whatsapp_permission == 1 && App.getBooleanDeafultFalse("createMsgSmsWhatsapp") && !bulkCheck);
        if (merchantDetails.details.whatsapp_permission == 1 && App.getBooleanDeafultFalse("createMsgSmsWhatsapp") && !bulkCheck) {
            isWhatsapp = App.getBoolean("createMsgSmsWhatsapp");
        }
        // A non-empty "createMsg" means a saved draft exists. The items, used tags, push flag and
        // both channel checks are restored from storage, and push visibility is left as the layout
        // has it.
        if (App.getString("createMsg") != null && App.getString("createMsg").length() > 0) {
            isEdit = true;
            itemsList = new Gson().fromJson(App.getString("createMsg"), new TypeToken<List<CreateMessageItem>>() {
            }.getType());
            tagUsedList = new Gson().fromJson(App.getString("usedTagsList"), new TypeToken<List<CityList>>() {
            }.getType());
            isPush = App.getBoolean("createMsgPush");
            pushCheck.setChecked(isPush);
            smsCheck.setChecked(App.getBoolean("createMsgSms"));
        } else {
            smsCheck.setChecked(true);
            if (merchantDetails.details.white_label_permission.equals("1") && !bulkCheck) {
                pushCheck.setVisibility(View.VISIBLE);
                isPush = true;
                pushCheck.setChecked(true);
            } else {
                isPush = false;
                pushCheck.setVisibility(View.GONE);
                pushCheck.setChecked(false);
            }
            CreateMessageItem item = new CreateMessageItem();
            item.id = 1;
            itemsList.add(item);
        }
        // Bulk mode hides push in both branches, including a restored draft whose push was saved
        // as checked.
        if (bulkCheck){
            pushCheck.setVisibility(View.GONE);

        }

        recyclerView = findViewById(R.id.recyclerView);
        // The adapter must be created after itemsList may have been replaced by the restored list.
        // It reads the field at bind time, so later replacement would also show through.
        adapter = new CreateMsgAdapter(this, itemsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        setCLickListener();

        // Each tag's charCount is the width it counts as toward the length limit, whatever the
        // literal length of its name. For example, ##Coupon-Expiry_Date## is 22 characters but
        // counts as 13. bName's 10 is replaced below by the business name's length.
        CityList fName = new CityList();
        fName.id = 1;
        fName.name = "##Customer_First_Name##";
        fName.charCount = 10;
        fName.selected = false;
        CityList bName = new CityList();
        bName.id = 2;
        bName.name = "##Business_Name##";
        bName.charCount = 10;
        bName.selected = false;
        CityList lName = new CityList();
        lName.id = 3;
        lName.name = "##Customer_Last_Name##";
        lName.charCount = 10;
        lName.selected = false;
        CityList currentBalance = new CityList();
        currentBalance.id = 4;
        currentBalance.name = "##Current_Balance##";
        currentBalance.charCount = 4;
        currentBalance.selected = false;
        CityList couponCode = new CityList();
        couponCode.id = 5;
        couponCode.name = "##Coupon_Code##";
        couponCode.charCount = 5;
        couponCode.selected = false;
        CityList couponExpiry = new CityList();
        couponExpiry.id = 6;
        couponExpiry.name = "##Coupon-Expiry_Date##";
        couponExpiry.charCount = 13;
        couponExpiry.selected = false;
        CityList couponDays = new CityList();
        couponDays.id = 7;
        couponDays.name = "##Coupon-Days_to_Expiry##";
        couponDays.charCount = 3;
        couponDays.selected = false;
        CityList creditsVal = new CityList();
        creditsVal.id = 8;
        creditsVal.name = "##Credits_Value##";
        creditsVal.charCount = 4;
        creditsVal.selected = false;
        CityList creditsExp = new CityList();
        creditsExp.id = 9;
        creditsExp.name = "##Credits-Expiry_Date##";
        creditsExp.charCount = 13;
        creditsExp.selected = false;
        CityList creditsSpend = new CityList();
        creditsSpend.id = 10;
        creditsSpend.name = "##Credits-Days_to_Expiry##";
        creditsSpend.charCount = 3;
        creditsSpend.selected = false;
        CityList creditBalance = new CityList();
        creditBalance.id = 11;
        creditBalance.name = "##Updated_Balance##";
        creditBalance.charCount = 4;
        creditBalance.selected = false;
        CityList applicableDays = new CityList();
        applicableDays.id = 12;
        applicableDays.name = "##Applicable_Days##";
        applicableDays.charCount = 17;
        applicableDays.selected = false;
        CityList applicableTime = new CityList();
        applicableTime.id = 13;
        applicableTime.name = "##Applicable_Time##";
        applicableTime.charCount = 20;
        applicableTime.selected = false;


        // Template type choices sent by getTemplt as the id of the last entry with selected set.
        // Instant Campaign, id 1, is selected first.
        CityList autoEngagement = new CityList();
        autoEngagement.name = "Auto Engagement";
        autoEngagement.id = 3;
        autoEngagement.selected = false;
        CityList instantGratification = new CityList();
        instantGratification.name = "Instant Gratification";
        instantGratification.id = 2;
        instantGratification.selected = false;
        CityList instantCampaign = new CityList();
        instantCampaign.name = "Instant Campaign";
        instantCampaign.id = 1;
        instantCampaign.selected = true;

        typList.add(autoEngagement);
        typList.add(instantGratification);
        typList.add(instantCampaign);

        // The business-name tag counts as the stored name's real length. For example, a
        // 9-character name makes ##Business_Name## count as 9 instead of its 17 literal
        // characters.
        String name = App.getString("businessName");
        businessNameLength = name.length();
        bName.charCount = businessNameLength;
        // These intent flags decide which extra tags the popup offers and which tags confirm
        // requires in the body.
        isCouponSelected = getIntent().getBooleanExtra("couponCheck", false);
        isCreditsSelected = getIntent().getBooleanExtra("creditsCheck", false);

        // The four base tags are always present. Coupon adds five and credits add four, so the
        // list holds 4, 8, 9 or 13 tags.
        dropdownList.add(fName);
        dropdownList.add(bName);
        dropdownList.add(lName);
        dropdownList.add(currentBalance);
        if (isCouponSelected) {
            dropdownList.add(couponCode);
            dropdownList.add(couponExpiry);
            dropdownList.add(couponDays);
            dropdownList.add(applicableDays);
            dropdownList.add(applicableTime);

        }
        if (isCreditsSelected) {
            dropdownList.add(creditsVal);
            dropdownList.add(creditsExp);
            dropdownList.add(creditsSpend);
            dropdownList.add(creditBalance);
        }


        // Checks run in order and the first failure returns with a toast. The order is DLT IDs, at
        // least one channel, counted length, push heading, then body. After that comes the
        // optional tag warning and finally the save.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("kdjsbvkdsjbv", new Gson().toJson(itemsList));
                if (restrictDlt())
                    return;
                // Tags the body is expected to contain when coupon or credits were set. Each is
                // matched as a case-insensitive substring of item 0's msgContent.
                String[] coupon_Tags = {"##Coupon_Code##", "##Coupon-Expiry_Date##", "##Applicable_Days#", "##Applicable_Time##"};
                String[] credits_Tags = {"##Credits_Value##", "##Credits-Expiry_Date##"};

                if (!pushCheck.isChecked() && !smsCheck.isChecked() && !whatsApp.isChecked()) {
                    showToast("Please select a communication preference");
                    return;
                }
                int textLen;
                // msgCharCount is a string written by manageCountValue. An empty or non-numeric
                // value falls back to 0, so the length check passes.
                try {
                    textLen = Integer.parseInt(itemsList.get(0).msgCharCount);
                } catch (Exception e) {
                    textLen = 0;
                }
                // The limit is 306 while SMS or push is checked, and 918 otherwise.
                if (textLen > textLimitationValue()) {
                    showToast("Message should have less than " + String.valueOf(textLimitationValue()) + " characters");
                    return;
                }
                if (pushCheck.isChecked() && itemsList.get(0).msgHeading.equals("")) {
                    showToast("Heading Text is required");
                    return;
                }
                // msgCount is the SMS segment count, so 0 means the counted body length is 0.
                if ((smsCheck.isChecked() || whatsApp.isChecked()) && itemsList.get(0).msgCount == 0) {
                    showToast("Body Text is required");
                    return;
                }

                Log.e("confirm", itemsList.get(0).msgContent);
                // If neither coupon nor credits was set, flag is not touched here and keeps the
                // false value left by the dialog buttons or the field's default.
                String warningMsg = "";
                // Each missing tag is listed with a trailing comma. For example, if all coupon
                // tags are present but ##Credits-Expiry_Date## is missing, the coupon part is
                // empty and warningMsg becomes "\nYou have set Credits in gratification but not
                // selected ##Credits-Expiry_Date##, in communication. Please recheck your
                // communication content."
                if (isCouponSelected && isCreditsSelected) {
                    String coupon = "";
                    for (int i = 0; i < 4; i++) {
                        if (!itemsList.get(0).msgContent.toLowerCase().contains(coupon_Tags[i].toLowerCase())) {
                            coupon = coupon + coupon_Tags[i] + ", ";
                        }
                    }
                    warningMsg = coupon.length() == 0 ? "" : ("You have set Coupon in gratification but not selected " + coupon + "in communication. Please recheck your communication content.\n");
                    coupon = "";
                    for (int i = 0; i < 2; i++) {
                        if (!itemsList.get(0).msgContent.toLowerCase().contains(credits_Tags[i].toLowerCase())) {
                            coupon = coupon + credits_Tags[i] + ", ";
                        }
                    }
                    coupon = coupon.length() == 0 ? "" : ("\nYou have set Credits in gratification but not selected " + coupon + "in communication. Please recheck your communication content.");
                    warningMsg = warningMsg + coupon;
                    if (warningMsg.length() == 0) {
                        flag = false;
                    } else {
                        flag = true;
                        CreateMessage.this.warningMsg = warningMsg;
                    }
                } else if (isCouponSelected) {
                    warningMsg = "";
                    for (int i = 0; i < 4; i++) {
                        if (!itemsList.get(0).msgContent.toLowerCase().contains(coupon_Tags[i].toLowerCase())) {
                            warningMsg = warningMsg + coupon_Tags[i] + ", ";
                        }
                    }
                    if (warningMsg.length() == 0) {
                        flag = false;
                    } else {
                        warningMsg = "You have set Coupon in gratification but not selected " + warningMsg + "in communication. Please recheck your communication content.";
                        flag = true;
                        CreateMessage.this.warningMsg = warningMsg;
                    }
                } else if (isCreditsSelected) {
                    warningMsg = "";
                    for (int i = 0; i < 2; i++) {
                        if (!itemsList.get(0).msgContent.toLowerCase().contains(credits_Tags[i].toLowerCase())) {
                            warningMsg = warningMsg + credits_Tags[i] + ", ";
                        }
                    }
                    if (warningMsg.length() == 0) {
                        flag = false;
                    } else {
                        warningMsg = "You have set Credits in gratification but not selected " + warningMsg + "in communication. Please recheck your communication content.";
                        flag = true;
                        CreateMessage.this.warningMsg = warningMsg;
                    }
                }
                // The dialog is built on every confirm, but it is shown only when flag is true.
                MaterialDialog.Builder builder = new MaterialDialog.Builder(CreateMessage.this);
                builder.title("Warning");
                builder.content(CreateMessage.this.warningMsg);
                builder.positiveText("Proceed anyway");
                builder.negativeText("Back to Edit");

                builder.cancelable(false);
                builder.typeface("ProximaNova-Regular.ttf", "ProximaNova-Regular.ttf");

                // Proceeding anyway saves the draft exactly as the no-warning path does. The DLT
                // fields and WhatsApp choice are copied onto item 0, then the items, used tags and
                // the three channel flags are written under the keys onCreate reads back.
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        flag = false;
                        dialog.dismiss();
                        itemsList.get(0).dlt_template_id = et_DLT_Template_ID.getText().toString();
                        itemsList.get(0).entity_id = et_Entity_ID.getText().toString();
                        itemsList.get(0).telemarketer_id = et_Telemarketer_ID.getText().toString();
                        itemsList.get(0).whatsAppPermission = whatsApp.isChecked();
                        App.putString("createMsg", new Gson().toJson(itemsList));
                        App.putString("usedTagsList", new Gson().toJson(tagUsedList));
                        App.putBoolean("createMsgPush", pushCheck.isChecked());
                        App.putBoolean("createMsgSmsWhatsapp", whatsApp.isChecked());
                        App.putBoolean("createMsgSms", smsCheck.isChecked());

                        setResult(334);
                        finish();


                    }
                });
                builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        flag = false;
                        dialog.dismiss();
                    }
                });
                MaterialDialog materialDialog = builder.build();
                // With no warning, the draft is saved at once and result 334 is set. finish runs
                // when the one-second CountDownTimer ends, and its ticks do nothing.
                if (flag)
                    materialDialog.show();
                else {
                    itemsList.get(0).dlt_template_id = et_DLT_Template_ID.getText().toString();
                    itemsList.get(0).entity_id = et_Entity_ID.getText().toString();
                    itemsList.get(0).telemarketer_id = et_Telemarketer_ID.getText().toString();
                    itemsList.get(0).whatsAppPermission = whatsApp.isChecked();
                    App.putString("createMsg", new Gson().toJson(itemsList));
                    App.putString("usedTagsList", new Gson().toJson(tagUsedList));
                    App.putBoolean("createMsgPush", pushCheck.isChecked());
                    App.putBoolean("createMsgSms", smsCheck.isChecked());
                    App.putBoolean("createMsgSmsWhatsapp", whatsApp.isChecked());


                    setResult(334);
                    new CountDownTimer(1000, 100) {

                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            finish();
                        }
                    }.start();
                }
            }
        });
        // Rebinding every row after a channel change shows or hides the push and WhatsApp fields,
        // and refreshes the limit shown in counters and hints, which depends on the SMS and push
        // checks.
        pushCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isPush = b;
                reloadSmsCountData();
            }
        });
        smsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                reloadSmsCountData();
            }
        });
        whatsApp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isWhatsapp = isChecked;
                reloadSmsCountData();
            }
        });
    }

    /**
     * Returns true, after a toast for the first empty field, when DLT IDs are required and
     * missing, so confirm stops. The requirement comes from the user's own dlt_check. When a
     * merchant targets another account's e-mail, the matching sub-account's dlt_check overrides
     * it, and if no sub-account matches the own value stands. Whitespace-only input counts as
     * empty, and fields are checked as Entity, Telemarketer, then Template.
     */
    public boolean restrictDlt() {
        boolean isDlt = merchantDetails.details.dlt_check == 1.0;
        if (merchantDetails.details.type.equals("Merchant") && !merchantDetails.details.email.equals(selectedEmail)) {
            for (EmailModel model : merchantDetails.details.sub_account_listing) {
                if (model.email.equals(selectedEmail)) {
                    if (model.dlt_check == 1) {
                        isDlt = true;
                    } else {
                        isDlt = false;
                    }
                    break;
                }
            }
        }
        if (isDlt) {
            if (et_Entity_ID.getText().toString().trim().equals("")) {

                showToast("Please enter Entity ID.");
                return true;

            } else if (et_Telemarketer_ID.getText().toString().trim().equals("")) {

                showToast("Please enter Telemarketer ID.");
                return true;


            } else if (et_DLT_Template_ID.getText().toString().trim().equals("")) {

                showToast("Please enter DLT Template ID.");
                return true;
            }
        }
        return false;
    }

    @Override
    public void setCLickListener() {
        super.setCLickListener();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        add_smsm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addNEW();
            }
        });
    }

    /**
     * The new item's id is the list size after adding. For example, with two items the new one
     * gets id 3. All rows are rebound, which also shows the remove buttons once there are two
     * rows.
     */
    public void addNEW() {
        CreateMessageItem item = new CreateMessageItem();
        item.id = itemsList.size() + 1;
        itemsList.add(item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds one row per itemsList entry. pos, ivToSend, smsContentoutside and msgCharCountOutside
     * remember the row whose image picker or parameter popup was opened last; the activity uses
     * pos and ivToSend when a cropped image comes back. countValue is the most recently computed
     * counted length, shared by every row.
     */
    public class CreateMsgAdapter extends RecyclerView.Adapter {


        InputFilter filter;
        public TextView msgCharCountOutside;
        ImageView ivToSend;
        int pos;
        public TextView smsContentoutside;
        public TextView smsHeadoutside;
        private Context context;
        public List<CreateMessageItem> emailitems = new ArrayList<>();
        EditText search_bar;
        private TextWatcher textWatcher;
        int countValue = 0;
        boolean hasChanged = false;

        public CreateMsgAdapter(Context context, List<CreateMessageItem> emailitems) {
            this.context = context;
            this.emailitems = emailitems;

        }

        /**
         * Counts non-overlapping matches by jumping past each one. For example, countChar("####",
         * "##") is 2. findString must not be empty, since a zero-length step would never advance.
         */
        public int countChar(String str, String findString) {
            int count = 0;
            int fromIndex = 0;
            while ((fromIndex = str.indexOf(findString, fromIndex)) != -1) {
                count++;
                fromIndex = fromIndex + findString.length();
            }
            return count;
        }

        /**
         * Recomputes the counted length of the message and stores it on the item of the row being
         * edited, which onBindViewHolder attaches to the EditText. Each tag counts as its
         * charCount, not its literal length. For example, "Hi ##Customer_First_Name##" is 26
         * characters. The tag is 23 characters long but counts as 10, so the result is 26 - 13 =
         * 13.
         */
        void manageCountValue(String text, TextView charCount, EditText editText, TextView smsCount) {
            // The row item is read from the EditText's tag now, so the update lands on the right
            // row even if the tag changes during the 50 ms delay. Each newline is also excluded
            // from the count. For example, "Hi\nthere" is 8 characters and counts as 7.
            CreateMessageItem rowItem = (CreateMessageItem) editText.getTag();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Integer> tagMap = new HashMap<>();
                    int deductid = 0;
                    CityList item;
                    for (int i = 0; i < dropdownList.size(); i++) {
                        item = dropdownList.get(i);
                        deductid = deductid + (countChar(text, item.name) * (item.name.length() - item.charCount));
                    }
                    int spAce = countChar(text, "\n");
                    countValue = text.length() - deductid - spAce;
                    rowItem.msgContent = editText.getText().toString();
                    // The counted length is converted to SMS segments with getRightHandedInteger
                    // and stored with the length on the row item. Confirm reads these values
                    // later.
                    rowItem.msgCount = getRightHandedInteger(countValue);
                    rowItem.msgCharCount = String.valueOf(countValue);
                    charCount.setText(String.valueOf(countValue) + "/" + String.valueOf(textLimitationValue()));
                    smsCount.setText("SMS count : " + String.valueOf(rowItem.msgCount));
                }
            }, 50);
        }

        /**
         * Only an exact match with a tag name currently in dropdownList counts, so tags outside
         * the enabled coupon or credit sets are treated as plain text.
         */
        boolean isItParameter(String sequence) {
            for (CityList cityList : dropdownList) {
                if (cityList.name.equals(sequence))
                    return true;
            }
            return false;
        }

        /**
         * Finds a span [sp, ep] around the cursor. It scans forward to the next "##" pair and
         * backward to a previous one. When the forward scan stops at a space or at the text end, a
         * second backward scan locates both ends. Returns true only when the span's text is
         * exactly a known tag name.
         */
        boolean isRemovingParameter(int pos, String sequence) {
            String spse = "";
            int ep = pos;
            String se = "";
            // scan forward from the cursor for the end of a ##tag##
            while (!se.equals(" ")) {
                int chkPos = ep + 1;
                if (chkPos > sequence.length()) {
                    se = " ";
                    break;
                }
                se = String.valueOf(sequence.charAt(ep - 1));
                if (sequence.charAt(ep) == '#' && sequence.charAt(chkPos) == '#') {
                    ep = chkPos;
                    break;
                }
                ep = chkPos;
            }
            int space = se.equals(" ") ? 1 : 0;
            int sp = pos;
            String spe = "";
            // scan backward for the start of the tag
            while (!spe.equals(" ")) {
                spe = String.valueOf(sequence.charAt(sp - 1));
                if (sequence.charAt(sp - space) == '#' && sequence.charAt(sp - (space != 0 ? 2 : 1)) == '#') {
                    sp--;
                    break;
                }
                sp--;
            }
            if (space != 0) {
                int tsp = sp - 2;
                String tse = "";
                while (!tse.equals(" ")) {
                    int tep = tsp - 1;
                    tse = String.valueOf(sequence.charAt(tep));
                    if (sequence.charAt(tsp) == '#' && sequence.charAt(tep) == '#') {
                        tsp--;
                        break;
                    }
                    tsp--;
                }
                ep = sp;
                sp = tsp;
            }
            for (int i = sp; i <= ep; i++) {
                spse = spse + String.valueOf(sequence.charAt(i));
            }
            if (isItParameter(spse)) {
                new StringBuilder(sequence).delete(sp, ep + 1);
                return true;
            }
            new StringBuilder(sequence).deleteCharAt(pos);
            return false;
        }

        /**
         * Uses the same span search as isRemovingParameter, so the two agree on the span. For
         * example, with "Hi ##Business_Name## x" and a span of 3..19, delete(3, 20) returns "Hi
         * x". When the span is not a tag, only the character at pos is removed.
         */
        String removeWordAtPos(int pos, String sequence) {
            String spse = "";
            int ep = pos;
            String se = "";
            // scan forward from the cursor for the end of a ##tag##
            while (!se.equals(" ")) {
                int chkPos = ep + 1;
                if (chkPos > sequence.length()) {
                    se = " ";
                    break;
                }
                se = String.valueOf(sequence.charAt(ep - 1));
                if (sequence.charAt(ep) == '#' && sequence.charAt(chkPos) == '#') {
                    ep = chkPos;
                    break;
                }
                ep = chkPos;
            }
            int space = se.equals(" ") ? 1 : 0;
            int sp = pos;
            String spe = "";
            // scan backward for the start of the tag
            while (!spe.equals(" ")) {
                spe = String.valueOf(sequence.charAt(sp - 1));
                if (sequence.charAt(sp - space) == '#' && sequence.charAt(sp - (space != 0 ? 2 : 1)) == '#') {
                    sp--;
                    break;
                }
                sp--;
            }
            if (space != 0) {
                int tsp = sp - 2;
                String tse = "";
                while (!tse.equals(" ")) {
                    int tep = tsp - 1;
                    tse = String.valueOf(sequence.charAt(tep));
                    if (sequence.charAt(tsp) == '#' && sequence.charAt(tep) == '#') {
                        tsp--;
                        break;
                    }
                    tsp--;
                }
                ep = sp;
                sp = tsp;
            }
            for (int i = sp; i <= ep; i++) {
                spse = spse + String.valueOf(sequence.charAt(i));
            }

            return isItParameter(spse) ? new StringBuilder(sequence).delete(sp, ep + 1).toString() : new StringBuilder(sequence).deleteCharAt(pos).toString();
        }


        public class ViewHolderItemNew extends RecyclerView.ViewHolder {
            public ImageView ic_refresh, addImg;
            public CheckBox chk_template_msg;
            LinearLayout smsLay, add_templt, uploadImgContainer;

            public EditText smsHeadingEt, smsContentEt, whatsapp_heading, whatsapp_footer;

            TextView smsHead, smsCount, charCount, uploadImgLabel, emailNmae, removeTemplate;
            RadioButton checkBox;

            /**
             * Each holder creation overwrites the activity's three DLT field references with this
             * row's views.
             */
            public ViewHolderItemNew(final View itemView) {
                super(itemView);
                removeTemplate = itemView.findViewById(R.id.remove_template);
                checkBox = itemView.findViewById(R.id.check_box);
                addImg = itemView.findViewById(R.id.add_sms_img);
                smsLay = itemView.findViewById(R.id.communication_sms_lay);
                smsHead = itemView.findViewById(R.id.sms_content_head);
                ic_refresh = itemView.findViewById(R.id.refresh);
                smsContentEt = itemView.findViewById(R.id.sms_content);
                et_Telemarketer_ID = itemView.findViewById(R.id.et_Telemarketer_ID);
                et_Entity_ID = itemView.findViewById(R.id.et_Entity_ID);
                et_DLT_Template_ID = itemView.findViewById(R.id.et_DLT_Template_ID);
                add_templt = itemView.findViewById(R.id.add_templt);
                smsHeadingEt = itemView.findViewById(R.id.sms_heading);
                smsCount = itemView.findViewById(R.id.sms_count);
                uploadImgLabel = itemView.findViewById(R.id.upload_img_label);
                uploadImgContainer = itemView.findViewById(R.id.upload_img_container);
                charCount = itemView.findViewById(R.id.msg_character_count);
                whatsapp_footer = itemView.findViewById(R.id.whatsapp_footer);
                whatsapp_heading = itemView.findViewById(R.id.whatsapp_heading);
                chk_template_msg = itemView.findViewById(R.id.chk_template_msg);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_msg, parent, false);
            return new ViewHolderItemNew(itemView);
        }

        @Override
        public int getItemCount() {
            return itemsList.size();
        }

        /**
         * Using the position as the view type keeps every row in its own holder type, so
         * RecyclerView never moves a holder to a different position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Fills a row from its item, shows or hides optional fields, and attaches listeners. The
         * listeners capture the bind-time position, so heading, footer and template edits are
         * written to the item at that index.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ViewHolderItemNew viewHolderItemNew = (ViewHolderItemNew) holder;
            // Counters are set only when a count is stored, so a new row keeps the layout's
            // default text.
            if (itemsList.get(position).msgCharCount.length() > 0) {
                viewHolderItemNew.charCount.setText(itemsList.get(position).msgCharCount + "/" + String.valueOf(textLimitationValue()));
            }
            if (itemsList.get(position).msgCount != 0) {
                viewHolderItemNew.smsCount.setText("SMS count : " + String.valueOf(itemsList.get(position).msgCount));
            }
            // The remove control appears only with more than one row, so it cannot remove the last
            // row.
            if (itemsList.size() > 1) {
                viewHolderItemNew.removeTemplate.setVisibility(View.VISIBLE);
            } else {
                viewHolderItemNew.removeTemplate.setVisibility(View.GONE);
            }
            // Push fields (heading, image) appear only when push is on outside bulk mode, and
            // WhatsApp fields only when WhatsApp is on outside bulk mode.
            if (isPush && !bulkCheck) {

                viewHolderItemNew.uploadImgLabel.setVisibility(View.VISIBLE);
                viewHolderItemNew.uploadImgContainer.setVisibility(View.VISIBLE);
                viewHolderItemNew.smsHeadingEt.setVisibility(View.VISIBLE);
            } else {
                viewHolderItemNew.uploadImgLabel.setVisibility(View.GONE);
                viewHolderItemNew.uploadImgContainer.setVisibility(View.GONE);
                viewHolderItemNew.smsHeadingEt.setVisibility(View.GONE);
            }
            if (isWhatsapp && !bulkCheck) {
                viewHolderItemNew.whatsapp_footer.setVisibility(View.VISIBLE);
                viewHolderItemNew.chk_template_msg.setVisibility(View.VISIBLE);
                viewHolderItemNew.whatsapp_heading.setVisibility(View.VISIBLE);
            } else {
                viewHolderItemNew.whatsapp_heading.setVisibility(View.GONE);

                viewHolderItemNew.whatsapp_footer.setVisibility(View.GONE);
                viewHolderItemNew.chk_template_msg.setVisibility(View.GONE);

            }

            viewHolderItemNew.smsHead.setText(itemsList.get(position).msgType);
            // The tag links this EditText to its item, so manageCountValue knows which item to
            // update.
            viewHolderItemNew.smsContentEt.setTag(itemsList.get(position));
            viewHolderItemNew.smsContentEt.setText(itemsList.get(position).msgContent);
            viewHolderItemNew.smsContentEt.setSelection(itemsList.get(position).msgContent.length());
            viewHolderItemNew.smsHeadingEt.setText(itemsList.get(position).msgHeading);
            viewHolderItemNew.whatsapp_heading.setText(itemsList.get(position).whatsappHeading);
            viewHolderItemNew.whatsapp_footer.setText(itemsList.get(position).enterFooter);
            viewHolderItemNew.chk_template_msg.setChecked(itemsList.get(position).templateMessage);
            String hint = "Type your text here (max " + String.valueOf(textLimitationValue()) + " characters)";
            viewHolderItemNew.smsContentEt.setHint(hint);


            // The shared DLT fields show this row's values. Each field is disabled and dimmed to
            // 0.4 when its value came from a selected template.
            et_DLT_Template_ID.setText(itemsList.get(position).dlt_template_id);
            et_Entity_ID.setText(itemsList.get(position).entity_id);
            et_Telemarketer_ID.setText(itemsList.get(position).telemarketer_id);

            if (itemsList.get(position).dlt_template_id_from_backend) {
                et_DLT_Template_ID.setEnabled(false);
                et_DLT_Template_ID.setAlpha(0.4f);
            } else {
                et_DLT_Template_ID.setEnabled(true);
                et_DLT_Template_ID.setAlpha(1f);
            }

            if (itemsList.get(position).entity_id_from_backend) {
                et_Entity_ID.setEnabled(false);
                et_Entity_ID.setAlpha(0.4f);
            } else {
                et_Entity_ID.setEnabled(true);
                et_Entity_ID.setAlpha(1f);
            }

            if (itemsList.get(position).telemarketer_id_from_backend) {
                et_Telemarketer_ID.setEnabled(false);
                et_Telemarketer_ID.setAlpha(0.4f);
            } else {
                et_Telemarketer_ID.setEnabled(true);
                et_Telemarketer_ID.setAlpha(1f);
            }

            // A body filled from a template is locked, along with the parameter control, until
            // refresh unlocks them.
            if (itemsList.get(position).is_tmplt) {
                viewHolderItemNew.smsContentEt.setEnabled(false);
                viewHolderItemNew.smsContentEt.setAlpha(0.4f);

                viewHolderItemNew.smsLay.setEnabled(false);
                viewHolderItemNew.smsLay.setAlpha(0.4f);
            } else {
                viewHolderItemNew.smsLay.setEnabled(true);
                viewHolderItemNew.smsLay.setAlpha(1f);
                viewHolderItemNew.smsContentEt.setEnabled(true);
                viewHolderItemNew.smsContentEt.setAlpha(1f);
            }
            if (itemsList.get(position).image != null && !itemsList.get(position).image.equals(""))
                Glide.with(CreateMessage.this).load(Uri.parse(itemsList.get(position).image)).into(viewHolderItemNew.addImg);

            // Clears the row's image and text before removing its item by adapter position, then
            // rebinds everything so remove visibility and counters update.
            viewHolderItemNew.removeTemplate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewHolderItemNew) holder).addImg.setImageResource(R.drawable.add_image);
                    ((ViewHolderItemNew) holder).smsContentEt.setText("");
                    itemsList.remove(holder.getAdapterPosition());
                    notifyItemRemoved(holder.getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
            // Records the row index and its ImageView before the picker starts, because
            // compressTheImage later reads both through getItemPos and getIvToSend.
            viewHolderItemNew.addImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pos = holder.getAdapterPosition();
                    pickImage();
                    setIv(((ViewHolderItemNew) holder).addImg);

                }
            });
            // Remembers this row's EditText and counter for the popup. In bulk mode dynamic
            // parameters are refused.
            viewHolderItemNew.smsLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bulkCheck) {
                        showToast("Cannot select dynamic parameter on Bulk Campaign");
                        return;
                    }
                    showPopup(dropdownList, ((ViewHolderItemNew) holder).smsContentEt, ((ViewHolderItemNew) holder).charCount, ((ViewHolderItemNew) holder).smsCount);
                    setContent(((ViewHolderItemNew) holder).smsContentEt);
                    setContentCount(((ViewHolderItemNew) holder).charCount);
                }
            });
            viewHolderItemNew.smsContentEt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // While a finger is down on the body, the parent may not intercept the touch,
                    // so the multi-line field can scroll inside the list. Returning false leaves
                    // normal editing intact.
                    if (v.getId() == R.id.sms_content) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                    }
                    return false;
                }
            });

            // msgType is copied from the header text, and the watcher below keeps it in step
            // afterwards.
            itemsList.get(position).msgType = viewHolderItemNew.smsHead.getText().toString();
            viewHolderItemNew.chk_template_msg.setOnCheckedChangeListener((buttonView, isChecked) -> {
                itemsList.get(position).templateMessage = isChecked;
            });
            viewHolderItemNew.smsHeadingEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    itemsList.get(position).msgHeading = viewHolderItemNew.smsHeadingEt.getText().toString();

                }
            });
            viewHolderItemNew.whatsapp_footer.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    itemsList.get(position).enterFooter = viewHolderItemNew.whatsapp_footer.getText().toString();

                }
            });
            viewHolderItemNew.whatsapp_heading.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    itemsList.get(position).whatsappHeading = viewHolderItemNew.whatsapp_heading.getText().toString();

                }
            });

            // textWatcher is one adapter-wide field. The previous watcher is detached here before
            // a new one is created, and delayed re-attachment adds whichever watcher the field
            // holds at that moment.
            if (textWatcher != null) {
                viewHolderItemNew.smsContentEt.removeTextChangedListener(textWatcher);
            }

            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    try {
                        // When the change fits the limit, or the text is already over it, the
                        // cursor is checked for a tag. If one is found, the whole tag is cut out,
                        // the count is recomputed and the text is replaced. The watcher stays
                        // detached for 110 ms so this setText does not re-enter it. deletePos must
                        // exceed 2 because the scans look back two characters.
                        if ((countValue + count <= textLimitationValue() || countValue > textLimitationValue())) {

                            int deletePos = viewHolderItemNew.smsContentEt.getSelectionStart();
                            if (deletePos > 2 && isRemovingParameter(deletePos, s.toString())) {
                                String sequence = removeWordAtPos(deletePos, s.toString());
                                viewHolderItemNew.smsContentEt.removeTextChangedListener(textWatcher);
                                manageCountValue(sequence, viewHolderItemNew.charCount, viewHolderItemNew.smsContentEt, viewHolderItemNew.smsCount);
                                viewHolderItemNew.smsContentEt.setText(sequence);
                                viewHolderItemNew.smsContentEt.setSelection(sequence.length());

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        viewHolderItemNew.smsContentEt.addTextChangedListener(textWatcher);
                                    }
                                }, 110);
                            }
                        }

                        // An edit that would push the counted length over the limit restores the
                        // text as it was before the edit. For example, with countValue 300 and a
                        // limit of 306, pasting 10 characters gives 300 + 10 - 0 = 310, so the
                        // paste is undone. Exceptions from the span scans are caught and only
                        // logged.
                        if ((countValue + after - count > textLimitationValue() || countValue > textLimitationValue())) {
                            viewHolderItemNew.smsContentEt.removeTextChangedListener(textWatcher);
                            viewHolderItemNew.smsContentEt.setText(String.valueOf(s));
                            viewHolderItemNew.smsContentEt.setSelection(String.valueOf(s).length());
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewHolderItemNew.smsContentEt.addTextChangedListener(textWatcher);
                                }
                            }, 110);
                            return;
                        }
                        Log.e("before", String.valueOf(s));


                    } catch (Exception e) {
                        Log.e("before", "Error occured");
                        Log.e("before", String.valueOf(s));
                        Log.e("before", e.getMessage());
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.e("on", String.valueOf(s));

                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.e("after", String.valueOf(s));
                    try {
                        // Recomputes counted length, segment count and stored content after every
                        // accepted edit.
                        manageCountValue(String.valueOf(s), viewHolderItemNew.charCount, viewHolderItemNew.smsContentEt, viewHolderItemNew.smsCount);
                    } catch (Exception e) {
                        Log.e("before", "Error occured");
                        Log.e("before", String.valueOf(s));
                        Log.e("before", e.getMessage());
                    }

                }
            };
            viewHolderItemNew.smsContentEt.addTextChangedListener(textWatcher);

            viewHolderItemNew.smsHead.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    itemsList.get(position).msgType = viewHolderItemNew.smsHead.getText().toString();

                }
            });
            viewHolderItemNew.add_templt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    templtPOpup(((ViewHolderItemNew) holder).smsContentEt, position, viewHolderItemNew.smsLay, ((ViewHolderItemNew) holder).charCount, ((ViewHolderItemNew) holder).smsCount);
                }
            });
            // Refresh empties the body and unlocks it along with the parameter control and the DLT
            // fields. It clears the IDs, backend flags and is_tmplt on item 0, whichever row was
            // tapped.
            viewHolderItemNew.ic_refresh.setOnClickListener(view -> {
                viewHolderItemNew.smsContentEt.setText("");
                et_Entity_ID.setText("");
                et_Entity_ID.setEnabled(true);
                et_DLT_Template_ID.setEnabled(true);

                et_Telemarketer_ID.setEnabled(true);
                et_Entity_ID.setAlpha(1f);
                et_DLT_Template_ID.setAlpha(1f);
                et_Telemarketer_ID.setAlpha(1f);
                viewHolderItemNew.smsContentEt.setAlpha(1f);
                viewHolderItemNew.smsContentEt.setEnabled(true);
                viewHolderItemNew.smsLay.setAlpha(1f);
                viewHolderItemNew.smsLay.setEnabled(true);

                et_DLT_Template_ID.setText("");
                et_Telemarketer_ID.setText("");
                itemsList.get(0).entity_id = "";
                itemsList.get(0).dlt_template_id ="";
                itemsList.get(0).telemarketer_id = "";
                itemsList.get(0).dlt_template_id_from_backend = false;
                itemsList.get(0).telemarketer_id_from_backend = false;
                itemsList.get(0).entity_id_from_backend = false;
                itemsList.get(0).is_tmplt = false;


            });
        }

        /**
         * getTemplt must run after empty_view and recyclerViewpop are bound to this dialog,
         * because it writes to them as soon as it is called. The account label shows the first
         * checked e-mail, and the type label shows the last selected type.
         */
        public void templtPOpup(EditText view, int pos1, LinearLayout layout, TextView charCount, TextView smsCount) {
            Dialog dialog = new Dialog(CreateMessage.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            dialog.setContentView(R.layout.sms_tmplt);
            email = dialog.findViewById(R.id.email);
            empty_view = dialog.findViewById(R.id.empty_view);
            recyclerViewpop = dialog.findViewById(R.id.recyclerView);
            search_bar = dialog.findViewById(R.id.search_bar);
            getTemplt();
            type = dialog.findViewById(R.id.type);
            okay = dialog.findViewById(R.id.okay);
            for (int i = 0; i < emailList.size(); i++) {
                if (emailList.get(i).cheecked) {
                    email.setText(emailList.get(i).emailNmae);
                    break;
                }
            }
            for (int i = 0; i < typList.size(); i++) {
                if (typList.get(i).selected) {
                    type.setText(typList.get(i).name);
                }
            }

            search_bar.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Builds a new adapter on each keystroke from templates whose content or name
                    // contains the query, ignoring case. smsTmtList itself is not changed.
                    List<CityList> searchItems = new ArrayList<>();
                    for (CityList list : smsTmtList) {
                        if (list.content_replace.toLowerCase().contains(s.toString().toLowerCase()) || list.name.toLowerCase().contains(s.toString().toLowerCase())) {
                            searchItems.add(list);
                        }
                    }
                    recyclerViewpop.setLayoutManager(new LinearLayoutManager(CreateMessage.this));
                    recyclerViewpop.setAdapter(new SmsmTmpltAdapter(CreateMessage.this, searchItems));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            okay.setOnClickListener(view1 -> {
                // A selection is detected by searching the serialized template list for the text
                // true, so any true boolean in any template passes this check.
                String charToString = new Gson().toJson(smsTmtList);
                if (!charToString.contains("true")) {
                    Toast.makeText(dialog.getContext(), "Please select a template", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Item 0's IDs are cleared first. Each selected template then fills the DLT
                // fields, and every non-empty ID is locked and marked as from the backend. The
                // body gets the template text with carriage returns removed and is locked with
                // is_tmplt. The dialog closes and the count is recomputed from the template
                // content.
                itemsList.get(0).entity_id = "";
                itemsList.get(0).dlt_template_id = "";
                itemsList.get(0).telemarketer_id = "";
                for (CityList list : smsTmtList) {
                    if (list.selected) {
                        et_Entity_ID.setText(list.entity_id);
                        layout.setEnabled(false);
                        layout.setAlpha(.4f);
                        if (!list.entity_id.equals("")) {
                            et_Entity_ID.setEnabled(false);
                            et_Entity_ID.setAlpha(.4f);
                            itemsList.get(0).entity_id = list.entity_id;
                            itemsList.get(0).entity_id_from_backend = true;
                        } else {
                            et_Entity_ID.setEnabled(true);
                            itemsList.get(0).entity_id_from_backend = false;
                            et_Entity_ID.setAlpha(1f);
                        }
                        if (!list.dlt_template_id.equals("")) {
                            et_DLT_Template_ID.setAlpha(.4f);
                            itemsList.get(0).dlt_template_id = list.dlt_template_id;
                            itemsList.get(0).dlt_template_id_from_backend = true;
                            et_DLT_Template_ID.setEnabled(false);
                        } else {
                            itemsList.get(0).dlt_template_id_from_backend = false;
                            et_DLT_Template_ID.setEnabled(true);
                            et_DLT_Template_ID.setAlpha(1f);

                        }
                        if (!list.telemarketer_id.equals("")) {
                            et_Telemarketer_ID.setAlpha(.4f);
                            itemsList.get(0).telemarketer_id = list.telemarketer_id;
                            itemsList.get(0).telemarketer_id_from_backend = true;
                            et_Telemarketer_ID.setEnabled(false);
                        } else {
                            itemsList.get(0).telemarketer_id_from_backend = false;

                            et_Telemarketer_ID.setEnabled(true);
                            et_Telemarketer_ID.setAlpha(1f);
                        }
                        et_DLT_Template_ID.setText(list.dlt_template_id);
                        et_Telemarketer_ID.setText(list.telemarketer_id);
                        view.setText(list.content_replace.replaceAll("\r",""));
                        view.findFocus();
                        view.setEnabled(false);
                        view.setAlpha(.4f);
                        itemsList.get(0).is_tmplt=true;
                        dialog.dismiss();
                        manageCountValue(list.content_replace, charCount, view, smsCount);
                    }
                }


            });
            type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupType();
                }
            });
            email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupEmail();
                }
            });
            dialog.setCancelable(false);
            TextView cancel = dialog.findViewById(R.id.cancel);
            cancel.setOnClickListener(view12 -> dialog.dismiss());
            dialog.show();
        }

        public void setIv(ImageView ivToSend1) {
            ivToSend = ivToSend1;
        }

        public void setContent(EditText view) {
            smsContentoutside = view;
        }

        public void setContentCount(TextView msgCharCountoutside) {
            msgCharCountOutside = msgCharCountoutside;
        }

        public TextView getMsgCharCountOutside() {
            return msgCharCountOutside;
        }

        public ImageView getIvToSend() {
            return ivToSend;
        }

        public int getItemPos() {
            return pos;
        }

        /**
         * When storage permission is missing it is requested with code 1 and the picker does not
         * open in this call. Otherwise the crop screen starts, and its result arrives in
         * onActivityResult.
         */
        private void pickImage() {
            if (ActivityCompat.checkSelfPermission(CreateMessage.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(CreateMessage.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            } else {
                CropImage.activity().start(CreateMessage.this);

            }
        }

        /**
         * The popup returns the tag list with selected flags, indexed alongside dropdownList. The
         * first selected tag whose literal name would push countValue past the limit stops all
         * further insertions.
         */
        private void showPopup(List<CityList> dropdownList, EditText smsContent, TextView charCount, TextView smsCount) {
            PopupList3 popupList = new PopupList3(context);
            popupList.listener = new PopupList3.PopupListDone3<CityList>() {
                @Override
                public void resultList(List<CityList> list) {
                    CityList item;
                    for (int i = 0; i < dropdownList.size(); i++) {
                        item = list.get(i);
                        if (item.selected) {

                            if (countValue + item.name.length() > textLimitationValue()) {
                                return;
                            }

                            tagUsedList.add(item);
                            // A space is added before the tag only when earlier text exists and
                            // doesn't already end in a space or space-newline, and one space
                            // always follows it. For example, "Hi" with the cursor at 2 plus
                            // ##Coupon_Code## becomes "Hi ##Coupon_Code## " with the cursor at 2 +
                            // 17 = 19.
                            boolean isPreviousWordExist = !smsContent.getText().toString().endsWith(" ") && !smsContent.getText().toString().endsWith(" \n") && smsContent.getText().toString().trim().length() != 0;
                            String insertion = (isPreviousWordExist ? " " : "") + item.name + " ";
                            int pos = smsContent.getSelectionStart();
                            int len = insertion.length();
                            String contentStr = smsContent.getText().toString();
                            String text = contentStr.substring(0, pos) + insertion + contentStr.substring(pos, contentStr.length());
                            smsContent.setText(text);
                            smsContent.setSelection(pos + insertion.length());
                            Log.e("total count", String.valueOf(totalCount));
                            manageCountValue(String.valueOf(text), charCount, smsContent, smsCount);
                        }
                    }


                }
            };
            popupList.isChecked = "selected";
            popupList.itemTitle = "name";
            popupList.showMyPopup(dropdownList, false, "Select Parameter");
        }
    }

    /**
     * Only request code 2 is handled here. A granted result starts the crop screen with its result
     * capped at 400 by 600.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 2) {
            if (grantResults.length != 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CropImage.activity()
                            .setMaxCropResultSize(400, 600)
                            .start(this);
                }
            }
        }

    }

    /**
     * getTemplt builds its request from typList's selected flags, not from the label set here, and
     * it reloads once for each selected entry.
     */
    public void popupType() {
        PopupListInactive<CityList> popupListInactive = new PopupListInactive<>(this);
        popupListInactive.setCancellable(false);
        popupListInactive.listener = new PopupListInactive.PopupListDone2<CityList>() {
            @Override
            public void resultList2(List<CityList> list) {
                CityList item;
                for (int j = 0; j < list.size(); j++) {
                    item = list.get(j);
                    if (item.selected) {
                        type.setText(item.name);
                        getTemplt();
                    }
                }
            }
        };

        popupListInactive.isChecked = "selected";
        popupListInactive.itemTitle = "name";
        popupListInactive.showMyPopup2(typList, false, "Select Campaign Type");
    }

    /**
     * The label is set from the first checked account and templates are reloaded. getTemplt uses
     * the first checked entry of emailList.
     */
    public void popupEmail() {
        PopupList<EmailListItem> popupList1 = new PopupList<>(this);
        popupList1.listener = new PopupList.PopupListDone<EmailListItem>() {
            @Override
            public void resultList(List<EmailListItem> list) {
                EmailListItem item;
                for (int j = 0; j < list.size(); j++) {
                    item = list.get(j);
                    if (item.cheecked) {
                        email.setText(item.emailNmae);
                        getTemplt();
                        break;

                    }
                }
            }
        };

        popupList1.isChecked = "cheecked";
        popupList1.itemTitle = "emailNmae";
        popupList1.showMyPopup(emailList, false, "Select account");
    }

    /**
     * A successful crop is compressed from its file path. A failed crop only reads the error, and
     * the image stays unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                File image = new File(resultUri.getPath());
                compressTheImage(image);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {

                result.getError();
            }
        }
    }

    long file_size = 0;

    /**
     * Compresses to quality 50 within 320 by 240 on an IO thread and handles the result on the
     * main thread. The result is accepted only when it is at most 50 KB by integer division and
     * its extension is jpg, jpeg or png, ignoring case. For example, a 51199-byte file is 49 KB
     * and is accepted. Otherwise the output is compressed again. An accepted file's URI goes to
     * the item at the remembered row and is shown in the remembered ImageView.
     */
    void compressTheImage(File file) {
        file_size = file.length() / 1024;
        new Compressor(this)
                .setQuality(50)
                .setMaxHeight(240)
                .setMaxWidth(320)
                .compressToFileAsFlowable(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file2) {
                        Log.e("E", file2.toURI() + "**********");
                        file_size = file2.length() / 1024;
                        String fullName = file2.getName();
                        int indexof = file2.getName().lastIndexOf(".");
                        String fileName = fullName.substring(indexof);

                        fileName = fileName.replace(".", "");
                        Log.e("image name", String.valueOf(file_size));

                        Log.e("image ext", String.valueOf(fileName));
                        if (
                                file_size > 50
                                        || !(fileName.equalsIgnoreCase(
                                        "jpg")
                                        || fileName.equalsIgnoreCase(
                                        "jpeg")
                                        || fileName.equalsIgnoreCase(
                                        "png"))) {

                            imageValid = false;
                            compressTheImage(file2);
                            return;
                        }
                        imageValid = true;
                        itemsList.get(adapter.getItemPos()).image = Uri.fromFile(file2).toString();
                        Glide.with(CreateMessage.this).load(Uri.fromFile(file2)).into(adapter.getIvToSend());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        showToast(throwable.getMessage());
                    }
                });
    }


    /**
     * Holds the templates from the last successful fetch. The search box and the okay button both
     * read it.
     */
    List<CityList> smsTmtList = new ArrayList<>();
    List<CityList> typList = new ArrayList<>();

    /**
     * Shows a loading state, then requests templates for the merchant, the first checked account
     * and the last selected type id. A null response shows a no-connection message, and an error
     * shows the server message. On success the list is replaced, keeping only bulk_check 1
     * templates in bulk mode.
     */
    void getTemplt() {
        empty_view.setVisibility(View.VISIBLE);
        empty_view.setText("Loading..");
        recyclerViewpop.setVisibility(View.GONE);
        String login_id = "";
        for (int i = 0; i < emailList.size(); i++) {
            if (emailList.get(i).cheecked) {
                login_id = emailList.get(i).emailNmae;
                break;
            }
        }
        String templateType = "";
        for (int i = 0; i < typList.size(); i++) {
            if (typList.get(i).selected) {
                templateType = String.valueOf(typList.get(i).id);
            }
        }
        ApiManager apiManager = new ApiManager();
        apiManager.service.getTempltz(merchantDetails.details.merchantID, login_id, templateType).enqueue(new MyCallBack<MyBaseModel<CityList>>(true) {
            @Override
            public void myResponse(MyBaseModel<CityList> response) {
                super.myResponse(response);
                hideDialog();
                if (response == null) {
                    empty_view.setVisibility(View.VISIBLE);
                    empty_view.setText("No Internet Connection");
                    showApiFailure();
                } else if (response.error) {
                    empty_view.setVisibility(View.VISIBLE);
                    empty_view.setText(response.message);
                    showToast(response.message);
                } else {
                    smsTmtList.clear();
                    empty_view.setVisibility(View.GONE);
                    recyclerViewpop.setVisibility(View.VISIBLE);
                    if (bulkCheck) {
                        for (CityList city : response.data.list) {
                            if (city.bulk_check == 1) {
                                smsTmtList.add(city);
                            }
                        }
                    } else {
                        smsTmtList.addAll(response.data.list);
                    }

                    recyclerViewpop.setLayoutManager(new LinearLayoutManager(CreateMessage.this));
                    recyclerViewpop.setAdapter(new SmsmTmpltAdapter(CreateMessage.this, smsTmtList));
                }
            }
        });
    }

    List<EmailListItem> emailList = new ArrayList<>();
    boolean bulkCheck = false;
    String selectedEmail = "";

    /**
     * Push or SMS keeps the limit at 306 counted characters. With only WhatsApp, or nothing,
     * checked it is 306 * 3 = 918.
     */
    private int textLimitationValue() {
        if (!smsCheck.isChecked() && !pushCheck.isChecked()) return 306 * 3;
        return 306;
    }


    /**
     * Rebinds all rows so visibility, limits and counters match the current checks.
     */
    private void reloadSmsCountData() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Segment count is ceil(n / 160) up to 160 characters, then 1 + ceil((n - 160) / 146). For
     * example, 0 gives 0, 160 gives 1, 161 gives 2, 306 gives exactly 2 and 307 gives 3. Each
     * quotient is rounded to nine decimals with US symbols, so parseDouble always sees a '.'
     * separator.
     */
    public int getRightHandedInteger(double countValue) {
        DecimalFormat df = new DecimalFormat("#.#########", DecimalFormatSymbols.getInstance(Locale.US));
        double nextVal = countValue <= 160 ? (Double.parseDouble(df.format(countValue / 160))) : (1 + Double.parseDouble(df.format((countValue - 160) / 146)));
        int rightHandedInteger = (int) nextVal;
        if ((nextVal - rightHandedInteger) > 0) {
            return rightHandedInteger + 1;
        }
        return rightHandedInteger;
    }


}
