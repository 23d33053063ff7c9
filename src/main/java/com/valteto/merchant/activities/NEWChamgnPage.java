/*
 * Shows performance figures for one campaign over a date range, an optional time-of-day window and
 * a set of weekdays, all chosen before pressing go. onCreate reads the stored merchant and the
 * campaign from JSON, seeds both dates (campaign start and today) and the weekday list, and wires
 * the pickers. getData sends the chosen filters to getIGDetails, and setData fills the credit,
 * coupon, push, WhatsApp and SMS cards from the reply. Picker listeners write activity fields that
 * getData reads, so a pick only affects the next request once its listener has run. Opening the
 * details screen sets a flag that makes onResume fetch again on return.
 */
package com.valteto.merchant.activities;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valteto.merchant.R;
import com.valteto.merchant.models.CamDetails;
import com.valteto.merchant.models.CampaignDetailsMainMOdel;
import com.valteto.merchant.models.CampaignName;
import com.valteto.merchant.models.CampaingnNxtModel;
import com.valteto.merchant.models.EmailListItem;
import com.valteto.merchant.models.IGResponse;
import com.valteto.merchant.models.IGResultModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManagerTest;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupListInactive;
import com.valteto.merchant.utilities.CustomTimePickerDialog2;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NEWChamgnPage extends BaseActivity {

    ImageView details, back, cam_icon;
    TextView camp_name, tc_tv, empty_view, goButton, creditRevenue, couponRevenue, creditVisit, couponVisit, creditIssued, couponIssued, creditRedeemed, couponRedeemed, creditExpired, couponExpired, creditActive, couponActive;
    CardView details_card,details_card1,details_card2;
    LinearLayout creditLay;
    LinearLayout couponLay;
    LinearLayout detailsContainer;
    LinearLayout creditRevenueLay;
    LinearLayout couponRevenueLay;
    LinearLayout creditVisitLay;
    LinearLayout couponVisitLay;
    LinearLayout creditIssuedLay;
    LinearLayout couponIssuedLay;
    LinearLayout creditRedeemedLay;
    LinearLayout couponRedeemedLay;
    LinearLayout creditExpiredLay;
    LinearLayout couponExpiredLay;
    LinearLayout creditActiveLay;
    LinearLayout couponActiveLay;


    LinearLayout reachLine2Lay, dndLay, igLay;

    TextView tv_push, tv_target, tv_sms_sent,tv_sms_triggered, tv_dnd, tv_whatsapp, tv_unique_parti_coupon;

    CardView card_push, card_whatsapp, card_sms, card_target;

    public UserLogin merchantDetails;

    CampaignName campaignNamemodel;

    String engageName;

    CampaignDetailsMainMOdel mainMOdel;

    private IGResponse igModel;

    public CamDetails detils;

    public IGResultModel igdetails;

    LinearLayout lay_sms_triggered, lay_dnd, lay_sms_sent,lay1,lay2;
    View smsTriggeredBottomBorder, dndBottomBorder;

    TextView days_select, time_range, startDate, endDate;

    /**
     * Start and end time of the time window as chosen in the time pickers; hour and minute also
     * bound the earliest allowed end time in showStartTimePicker2.
     */
    private int hour = 0;
    private int minute = 0;
    private int hour2 = 0;
    private int minute2 = 0;
    TextView start_date, end_date, tv_unique_parti;
    /**
     * All dates here are yyyy-MM-dd strings. startDte and endDte bound the start picker, startDte2
     * and endDte2 are the dates sent to the API, and inidate1 and inidate2 are where each picker
     * opens.
     */
    String startDte = "", endDte = "", startDte2 = "", endDte2 = "", inidate1 = "", inidate2 = "";

    /**
     * startDteE2 is the lowest date the end picker allows; the start listener moves it to the
     * chosen start so the end can never come before it.
     */
    String startDteE2 = "";
    String endDteE2 = "";
    /**
     * Weekday choices shown by popUpDays; index 0 is the "All" entry, which popUpDays treats as a
     * shortcut for no day filter.
     */
    List<EmailListItem> daysList = new ArrayList<>();
    Date todayDate = Calendar.getInstance().getTime();
    boolean isGOBU = false;
    /**
     * Set when the details screen is opened so that onResume reloads the figures once on return.
     */
    boolean istoRefrsh = false;

    /**
     * Shared yyyy-MM-dd formatter used by both date listeners to build the strings that are shown
     * and sent.
     */
    public static SimpleDateFormat sdfSend = new SimpleDateFormat("yyyy-MM-dd");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.campaign_latest);
        mapAllViews();

        // todayString is today as yyyy-MM-dd; it becomes the end date and the upper limit of both
        // date pickers.
        Date cDate = new Date(System.currentTimeMillis());

        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        todayString = dateFormatter.format(cDate);


        // maxdate holds the date 365 days before today in the same format.
        Calendar oneMonthEarlier = Calendar.getInstance();
        oneMonthEarlier.add(Calendar.DAY_OF_YEAR, -365);
        long oneMonthEarlierInMillis = oneMonthEarlier.getTimeInMillis();

        maxdate = dateFormatter.format(oneMonthEarlierInMillis);

        // pageTyp is passed on to the details screen as its "from" extra.
        if (!getIntent().getBooleanExtra("isPast", false)) {
            pageTyp = "active";
        } else
            pageTyp = "past";

        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        campaignNamemodel = new Gson().fromJson(getIntent().getStringExtra("model1"), CampaignName.class);
        engageName = getIntent().getStringExtra("Engagement");

        // A campaign start with a zeroed or empty date is replaced by today so the pickers and the
        // API get a parseable date.
        if (campaignNamemodel.stratDate.contains("00-00") || campaignNamemodel.stratDate.contains("0000") || campaignNamemodel.stratDate.equals("")) {
            campaignNamemodel.stratDate = todayString;
        }

        // The end date is always reset to today, whatever the campaign carried.
        campaignNamemodel.endDate = todayString;

        // Builds "All" and the seven weekdays, every one checked, so the default selection covers
        // every day.
        EmailListItem emailListItem = new EmailListItem();

        emailListItem.emailNmae = "All";
        emailListItem.cheecked = true;

        EmailListItem emailListItem1 = new EmailListItem();

        emailListItem1.emailNmae = "Sunday";
        emailListItem1.cheecked = true;
        EmailListItem emailListItem2 = new EmailListItem();
        EmailListItem emailListItem3 = new EmailListItem();
        EmailListItem emailListItem4 = new EmailListItem();
        EmailListItem emailListItem5 = new EmailListItem();
        EmailListItem emailListItem6 = new EmailListItem();
        EmailListItem emailListItem7 = new EmailListItem();

        emailListItem2.emailNmae = "Monday";
        emailListItem2.cheecked = true;


        emailListItem3.emailNmae = "Tuesday";
        emailListItem3.cheecked = true;

        emailListItem4.emailNmae = "Wednesday";
        emailListItem4.cheecked = true;


        emailListItem5.emailNmae = "Thursday";
        emailListItem5.cheecked = true;


        emailListItem6.emailNmae = "Friday";
        emailListItem6.cheecked = true;


        emailListItem7.emailNmae = "Saturday";
        emailListItem7.cheecked = true;
        daysList.add(emailListItem);
        daysList.add(emailListItem1);
        daysList.add(emailListItem2);
        daysList.add(emailListItem3);
        daysList.add(emailListItem4);
        daysList.add(emailListItem5);
        daysList.add(emailListItem6);
        daysList.add(emailListItem7);


        // Seeds the picker bounds and the request dates from the same campaign start and today.
        startDte = campaignNamemodel.stratDate;
        endDte2 = endDte = todayString;
        startDte2 = campaignNamemodel.stratDate;


        startDteE2 = campaignNamemodel.stratDate;


        endDteE2 = todayString;


        inidate1 = campaignNamemodel.stratDate;
        inidate2 = todayString;

        campaignNamemodel.endDate.split("-");
        // From here stratDate must split into three numeric year, month and day parts, since each
        // part goes through Integer.parseInt.
        String[] dt1 = campaignNamemodel.stratDate.split("-");
        startDate.setText(App.getDataTHformat(campaignNamemodel.stratDate));


        endDate.setText(App.getDataTHformat(todayString));

        // A campaign that starts in the future is clamped to today, so the start picker's lower
        // bound (startDte) is never after its upper bound (endDte, today).
        if (App.isAfterToday2(Integer.parseInt(dt1[0]), Integer.parseInt(dt1[1]), Integer.parseInt(dt1[2]))) {
            startDate.setText(App.getDataTHformat(todayString));
            startDte = todayString;
            startDteE2 = todayString;
            startDte2 = todayString;
            campaignNamemodel.stratDate = todayString;

        }

        // The pickers open on the possibly clamped start and on today.
        inidate1 = startDte;
        inidate2 = endDte;

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The end picker may range from the chosen start (startDteE2) to today and needs a start
        // date to be shown first.
        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (startDate.getText().toString().equals("")) {
                    showToast("Please select start date");
                    return;
                }
                showDOBDatePicker(endListener, inidate2, startDteE2, endDte);

            }
        });
        // The start picker ranges from the campaign start to today. Clearing the end text forces a
        // new end pick, which keeps the end at or after the new start.
        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showDOBDatePicker(startListener, inidate1, startDte, endDte);
                endDate.setText("");
            }
        });

        days_select.setOnClickListener(v -> popUpDays());

        time_range.setOnClickListener(a -> showCustomTime());


        // Both dates must be shown before a request is made; the time window and day filter may
        // stay empty.
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (startDate.getText().toString().equals("")) {
                    showToast("Please select start date");
                } else {

                    if (endDate.getText().toString().equals("")) {
                        showToast("Please select end date");
                    } else {
                        getData();
                    }
                }


            }
        });


        // Does nothing until a successful getData has stored mainMOdel.
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mainMOdel == null) {
                    return;
                }
                // The campaign id from the intent model is copied into the reply before it is
                // handed on as JSON.
                mainMOdel.campaignId = String.valueOf(campaignNamemodel.id);


                Intent intent;
                // The same six campaign classes that setData treats specially open
                // OldCampaignPage; every other class opens NewCampaginDetails.
                if (mainMOdel.campaign_details.classwa.equalsIgnoreCase("anniversary") || mainMOdel.campaign_details.classwa.equalsIgnoreCase("birthday") || mainMOdel.campaign_details.classwa.equalsIgnoreCase("credit_expiring") || mainMOdel.campaign_details.classwa.equalsIgnoreCase("last_visit") || mainMOdel.campaign_details.classwa.equalsIgnoreCase("Referral") || mainMOdel.campaign_details.classwa.equalsIgnoreCase("Visits")) {
                    intent = new Intent(NEWChamgnPage.this, OldCampaignPage.class);

                } else {
                    intent = new Intent(NEWChamgnPage.this, NewCampaginDetails.class);

                }


                intent.putExtra("model", new Gson().toJson(mainMOdel));
                intent.putExtra("ig_model", new Gson().toJson(igModel));
                intent.putExtra("from", pageTyp);
                intent.putExtra("pagesfrom", false);
                intent.putExtra("engagename", engageName);
                // Setting the flag before starting the screen makes onResume reload when the user
                // comes back.
                istoRefrsh = true;
                startActivity(intent);
            }
        });
    }

    @Override
    public void mapAllViews() {
        super.mapAllViews();
        details = findViewById(R.id.details);
        camp_name = findViewById(R.id.camp_name);
        back = findViewById(R.id.banck);
        days_select = findViewById(R.id.days_select);
        startDate = findViewById(R.id.s_date);
        time_range = findViewById(R.id.time_range);
        endDate = findViewById(R.id.e_date);
        goButton = findViewById(R.id.go_button);
        details_card = findViewById(R.id.details_card);
        tc_tv = findViewById(R.id.tc_tv);


        empty_view = findViewById(R.id.empty_view);
        igLay = findViewById(R.id.lay_ig);
        tv_unique_parti_coupon = findViewById(R.id.tv_unique_parti_coupon);
        card_push = findViewById(R.id.card_push);
        card_whatsapp = findViewById(R.id.card_whatsapp);
        card_sms = findViewById(R.id.card_sms);
        card_target = findViewById(R.id.card_target);
        lay_sms_triggered = findViewById(R.id.lay_sms_triggered);
        tv_unique_parti = findViewById(R.id.tv_unique_parti);

        lay_dnd = findViewById(R.id.lay_dnd);

        tv_dnd = findViewById(R.id.tv_dnd);
        tv_push = findViewById(R.id.tv_push);
        tv_whatsapp = findViewById(R.id.tv_whatsapp);
        tv_target = findViewById(R.id.tv_target);
        tv_sms_triggered = findViewById(R.id.tv_sms_triggered);
        lay_dnd = findViewById(R.id.lay_dnd);
        tv_sms_sent = findViewById(R.id.tv_sms_sent);

        lay_sms_sent = findViewById(R.id.lay_sms_sent);

        cam_icon = findViewById(R.id.cam_icon);
        creditLay = findViewById(R.id.credit_lay);
        couponLay = findViewById(R.id.coupon_lay);


        smsTriggeredBottomBorder = findViewById(R.id.sms_triggered_bottom_border);

        dndBottomBorder = findViewById(R.id.dnd_bottom_border);


        creditRevenue = findViewById(R.id.tv_revenue);
        creditVisit = findViewById(R.id.tv_visit);
        creditIssued = findViewById(R.id.tv_issue);
        creditRedeemed = findViewById(R.id.tv_redeemed);
        creditExpired = findViewById(R.id.tv_expired);
        creditActive = findViewById(R.id.tv_active);
        couponRevenue = findViewById(R.id.tv_revenue_cop);
        couponVisit = findViewById(R.id.tv_visit_cop);
        couponIssued = findViewById(R.id.tv_issue_cop);
        couponRedeemed = findViewById(R.id.tv_redeemed_cop);
        couponExpired = findViewById(R.id.tv_expired_cop);
        couponActive = findViewById(R.id.tv_active_cop);
        creditRevenueLay = findViewById(R.id.lay_revenue);
        creditVisitLay = findViewById(R.id.lay_visit);
        creditIssuedLay = findViewById(R.id.lay_issue);
        creditRedeemedLay = findViewById(R.id.lay_redeemed);
        creditExpiredLay = findViewById(R.id.lay_expired);
        creditActiveLay = findViewById(R.id.lay_active);
        couponRevenueLay = findViewById(R.id.lay_revenue_cop);
        couponVisitLay = findViewById(R.id.lay_visit_cop);
        couponIssuedLay = findViewById(R.id.lay_issue_cop);
        couponRedeemedLay = findViewById(R.id.lay_redeemed_cop);
        couponExpiredLay = findViewById(R.id.lay_expired_cop);
        couponActiveLay = findViewById(R.id.lay_active_cop);
        detailsContainer = findViewById(R.id.details_container);
    }


    String endDate2;
    TextView tot_member;
    String maxdate;


    /**
     * Opens a date picker limited to minDate through endDate2 and starting at iniDate, all
     * yyyy-MM-dd. If any of the three strings fails to parse, the ParseException is caught and no
     * picker appears.
     */
    public void showDOBDatePicker(SlideDateTimeListener listener, String iniDate, String minDate, String endDate2) {
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            Date initialDate = sdf.parse(iniDate);

            SlideDateTimePicker picker =
                    new SlideDateTimePicker.Builder(getSupportFragmentManager())
                            .setListener(listener)
                            .setMaxDate(sdf.parse(endDate2))
                            .setMinDate(sdf.parse(minDate))
                            .setInitialDate(initialDate)
                            .setIndicatorColor(ContextCompat.getColor(NEWChamgnPage.this, R.color.colorPrimary))

                            .build();

            calendar.add(Calendar.YEAR, -99);
            picker.show();

        } catch (ParseException e) {
        }

    }


    /**
     * Stores the chosen end both as the request date (endDte2) and as where the end picker reopens
     * (inidate2).
     */
    private SlideDateTimeListener endListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            endDate.setText(App.getDataTHformat(sdfSend.format(date)));
            endDte2 = sdfSend.format(date);
            inidate2 = sdfSend.format(date);

        }

        @Override
        public void onDateTimeCancel() {

        }
    };
    /**
     * The chosen start becomes the request start (startDte2), the start picker's reopening date
     * and the end picker's lower bound (startDteE2). endDte2 is not touched here; the go button
     * still needs the end text that the start click cleared, so a new end must be picked first.
     */
    private SlideDateTimeListener startListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            startDate.setText(App.getDataTHformat(sdfSend.format(date)));

            startDte2 = sdfSend.format(date);

            inidate1 = sdfSend.format(date);
            endDteE2 = sdfSend.format(date);

            startDteE2 = sdfSend.format(date);

        }

        @Override
        public void onDateTimeCancel() {
        }
    };
    /**
     * Today as yyyy-MM-dd, set in onCreate before any other use.
     */
    String todayString;


    /**
     * Shows a progress dialog that both callbacks hide. The request carries the merchant ID, the
     * campaign id, the two request dates, the time window strings and the quoted day list.
     */
    private void getData() {
        showDialog(this);
        new ApiManagerTest().service.getIGDetails(merchantDetails.details.merchantID, campaignNamemodel.id, startDte2, endDte2, starttym, endTym, strd).enqueue(new Callback<CampaignDetailsMainMOdel>() {
            @Override
            public void onResponse(Call<CampaignDetailsMainMOdel> call, Response<CampaignDetailsMainMOdel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // An error flag in a successful HTTP reply is shown as a toast and in the
                    // empty view; the previous figures stay as they were.
                    if (response.body().error) {
                        showToast(response.body().message);
                        empty_view.setText(response.body().message);


                    } else {
                        // The reply is kept so the details button can forward it and so setData
                        // can read it.
                        detils = response.body().result;
                        mainMOdel = response.body();
                        empty_view.setVisibility(View.GONE);
                        tc_tv.setVisibility(View.VISIBLE);
                        detailsContainer.setVisibility(View.VISIBLE);

                        setData(response.body(), response.body().campaign_details.classwa);
                    }
                } else {
                    // A non-success HTTP status goes to showMyError; a network failure below only
                    // hides the dialog.
                    showMyError();
                }
            }

            @Override
            public void onFailure(Call<CampaignDetailsMainMOdel> call, Throwable t) {
                hideDialog();
            }
        });


    }


    /**
     * Decides which cards appear and fills them from the reply; classsw is the campaign class and
     * picks the branch.
     */
    private void setData(CampaignDetailsMainMOdel mainMOdel, String classsw) {


        CamDetails details = mainMOdel.result;

        CampaingnNxtModel nxtModel = mainMOdel.campaign_details;
        camp_name.setText(details.name);
        tv_target.setText(App.getCurrencyStyle(details.target_audience));


        // For these six classes the reward type alone chooses which section shows: e.g.
        // referrerRewardType "Coupon" sets coupon_permission "1" and credit_permission "0". SMS is
        // forced on, and the DND and sent rows with their borders are hidden.
        if (classsw.equalsIgnoreCase("anniversary")||classsw.equalsIgnoreCase("birthday")||classsw.equalsIgnoreCase("credit_expiring")||classsw.equalsIgnoreCase("last_visit")||classsw.equalsIgnoreCase("Referral")||classsw.equalsIgnoreCase("Visits")) {

            details.coupon_permission = (mainMOdel.campaign_details.referrerRewardType.equalsIgnoreCase("Coupon") ? "1" : "0");

            details.credit_permission = (mainMOdel.campaign_details.referrerRewardType.equalsIgnoreCase("Credit") ? "1" : "0");

            details.sms_status = "1";

            lay_dnd.setVisibility(View.GONE);
            smsTriggeredBottomBorder.setVisibility(View.GONE);
            lay_sms_sent.setVisibility(View.GONE);
            dndBottomBorder.setVisibility(View.GONE);

        } else {
            smsTriggeredBottomBorder.setVisibility(View.VISIBLE);
            lay_dnd.setVisibility(View.VISIBLE);
            lay_sms_sent.setVisibility(View.VISIBLE);
            dndBottomBorder.setVisibility(View.VISIBLE);
        }


        // Push visibility comes from the result object, WhatsApp visibility from campaign_details.
        if (details.push_status.equalsIgnoreCase("1")) {
            card_push.setVisibility(View.VISIBLE);
        } else {
            card_push.setVisibility(View.GONE);
        }


        if (nxtModel.whatsapp_status.equalsIgnoreCase("1")) {
            card_whatsapp.setVisibility(View.VISIBLE);
        } else {
            card_whatsapp.setVisibility(View.GONE);
        }

        tv_push.setText(App.getCurrencyStyle(details.push_trigger));

        tv_whatsapp.setText(App.getCurrencyStyle(nxtModel.whatsapp_messages_sent));
        if (details.sms_status.equalsIgnoreCase("1")) {
            card_sms.setVisibility(View.VISIBLE);
        } else {
            card_sms.setVisibility(View.GONE);
        }


        // For instant gratification the sent count is derived as triggered minus DND, e.g. 120
        // triggered and 20 DND gives 100. If either value fails to parse, 0 is shown.
        if (mainMOdel.campaign_details.classwa.equalsIgnoreCase("instant gratification")) {
            int finalValue = 0;
            try {
                int smsTriggered = Integer.parseInt(mainMOdel.result.sms_triggered);
                int dnd = Integer.parseInt(mainMOdel.result.dnd);
                finalValue = smsTriggered - dnd;
            } catch (Exception e) {
            }
            tv_sms_sent.setText(App.getCurrencyStyle(String.valueOf(finalValue)));

        } else
            tv_sms_sent.setText(App.getCurrencyStyle(details.sms_sent));


        tv_dnd.setText(App.getCurrencyStyle(details.dnd));
        tv_sms_triggered.setText(App.getCurrencyStyle(details.sms_triggered));

        // Credit figures are filled only when the section is visible; a hidden section keeps
        // whatever text it had.
        if (details.credit_permission.equalsIgnoreCase("1")) {
            creditLay.setVisibility(View.VISIBLE);
            creditRevenue.setText(App.getCurrencyStyle(details.revenue));
            creditVisit.setText(App.getCurrencyStyle(details.visits));
            tv_unique_parti.setText(App.getCurrencyStyle(details.credits_unique_visitor));
            creditIssued.setText(App.getCurrencyStyle(details.credits_issued));
            creditRedeemed.setText(App.getCurrencyStyle(details.credits_redeem));
            creditExpired.setText(App.getCurrencyStyle(details.credits_expired));
            creditActive.setText(App.getCurrencyStyle(details.credits_active));
        } else {
            creditLay.setVisibility(View.GONE);
        }

        if (details.coupon_permission.equalsIgnoreCase("1")) {
            couponLay.setVisibility(View.VISIBLE);
            couponRevenue.setText(App.getCurrencyStyle(details.coupons_revenue));
            couponVisit.setText(App.getCurrencyStyle(details.coupons_visits));
            tv_unique_parti_coupon.setText(App.getCurrencyStyle(details.coupons_unique_visitor));
            couponIssued.setText(App.getCurrencyStyle(details.coupons_issued));
            couponRedeemed.setText(App.getCurrencyStyle(details.coupons_redeemed));
            couponExpired.setText(App.getCurrencyStyle(details.coupons_expired));
            couponActive.setText(App.getCurrencyStyle(details.coupons_active));
        } else {
            couponLay.setVisibility(View.GONE);
        }

    }

    /**
     * Quoted, comma-separated weekday list built by popUpDays; it stays empty for all days and is
     * sent as is.
     */
    String strd = "";

    /**
     * Start and end of the time window as H:mm:00; empty until chosen in showCustomTime and sent
     * as is.
     */
    String starttym = "";
    String endTym = "";
    /**
     * "active" or "past", set in onCreate from the isPast extra.
     */
    String pageTyp = "";

    /**
     * Time-window dialog. The picker listeners write starttym and endTym as soon as a time is
     * chosen, so the values stay in effect unless cancel puts back the copies taken below.
     */
    private void showCustomTime() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.popup_time_custom_insite);
        // Not cancelable, so only the cancel and send buttons close it and the restore step always
        // runs on cancel.
        dialog.setCancelable(false);
        TextView sendButton = dialog.findViewById(R.id.send);
        TextView cancel = dialog.findViewById(R.id.cancel);
        start_date = dialog.findViewById(R.id.start_date);
        end_date = dialog.findViewById(R.id.end_date);

        // Cancel puts back the times in effect when the dialog opened.
        final String keptStart = starttym, keptEnd = endTym;
        final int keptHour = hour, keptMinute = minute, keptHour2 = hour2, keptMinute2 = minute2;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starttym = keptStart;
                endTym = keptEnd;
                hour = keptHour;
                minute = keptMinute;
                hour2 = keptHour2;
                minute2 = keptMinute2;
                dialog.dismiss();
            }
        });

        // The dialog opens showing the times currently in effect.
        start_date.setText(getFormatedTime(starttym));
        end_date.setText(getFormatedTime(endTym));
        // Picking a new start clears the end and resets hour2 and minute2, so the end has to be
        // chosen again against the new start.
        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                end_date.setText("");
                hour2 = 0;
                minute2 = 0;
                showStartTimePicker();
            }
        });
        end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The end picker needs a start, since its lower bound comes from hour and minute.
                if (start_date.getText().length() == 0) {
                    showToast("Select start time first");
                    return;
                }


                showStartTimePicker2();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields empty gets its own message before the single-field checks below.
                if (start_date.getText().toString().equals("") & end_date.getText().toString().equals("")) {
                    showToast("Please enter start and end time");
                    return;
                }
                if (start_date.getText().toString().equals("")) {
                    showToast("Please enter start time");
                    return;
                }
                if (end_date.getText().toString().equals("")) {
                    showToast("Please enter end time");
                    return;
                }
                // The visible range and the times are kept only on send; cancel restores the
                // earlier times.
                time_range.setText(start_date.getText().toString() + "-" + end_date.getText().toString());
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * A stored hour or minute of 0 counts as unset, so the picker opens on the current time in
     * that case.
     */
    public void showStartTimePicker() {
        // Get Current Time
        final Calendar c = Calendar.getInstance();
        if (hour == 0)
            hour = c.get(Calendar.HOUR_OF_DAY);
        if (minute == 0)
            minute = c.get(Calendar.MINUTE);

        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        String fromDate = format1.format(Calendar.getInstance().getTime());

        Log.d("HUUU", "");
        TimePickerDialog.OnTimeSetListener mTimeSetListener =
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minutes) {
                        // Only the minute is zero-padded in the stored string: 9:05 becomes
                        // "9:05:00", 14:30 becomes "14:30:00".
                        String min = String.valueOf(minutes);
                        if (min.length() == 1) {
                            min = "0" + min;
                        }
                        start_date.setText(getFormatedTime(hourOfDay + ":" + minutes + ":" + "00"));
                        starttym = hourOfDay + ":" + min + ":00";
                        // hour and minute are updated so the end picker compares against this
                        // start.
                        minute = minutes;
                        hour = hourOfDay;
                    }
                };

        CustomTimePickerDialog2 timePickerDialog = new CustomTimePickerDialog2(this, mTimeSetListener, hour, minute,
                false);
        timePickerDialog.setTitle("Choose Start Time:");
        timePickerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        timePickerDialog.show();
    }


    /**
     * End-time picker that opens one minute after the chosen start.
     */
    public void showStartTimePicker2() {
        final Calendar c = Calendar.getInstance();


        Log.d("HUUU", "");
        TimePickerDialog.OnTimeSetListener mTimeSetListener =
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minutes) {

                        // The end time must be later than the chosen start time
                        int userSelectedTimeInMinutes = hourOfDay * 60 + minutes;
                        int specifiedTimeInMinutes = hour * 60 + minute;
                        if (userSelectedTimeInMinutes <= specifiedTimeInMinutes) {
                            showToast("Please enter a valid time");
                            return;
                        }
                        String min = String.valueOf(minutes);
                        if (min.length() == 1) {
                            min = "0" + min;
                        }
                        hour2 = hourOfDay;
                        minute2 = minutes;
                        end_date.setText(getFormatedTime(hourOfDay + ":" + minutes + ":" + "00"));
                        // Stored in the same H:mm:00 form as starttym.
                        endTym = hourOfDay + ":" + min + ":00";


                    }
                };

        CustomTimePickerDialog2 timePickerDialog = new CustomTimePickerDialog2(this, mTimeSetListener, hour, minute + 1,
                false);
        timePickerDialog.setTitle("Choose End Time:");
        timePickerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        timePickerDialog.show();
    }

    /**
     * Shows the weekday list and rebuilds both the request filter and the label from the checked
     * items when the popup returns.
     */
    private void popUpDays() {
        PopupListInactive popupList = new PopupListInactive<EmailListItem>(this);
        popupList.setCancellable(false);

        popupList.listener = new PopupListInactive.PopupListDone2() {
            @Override
            public void resultList2(List list) {
                // strd and the label are rebuilt from scratch each time, so unchecking a day
                // removes it.
                strd = "";
                String sd = "";
                for (int i = 0; i < list.size(); i++) {
                    EmailListItem detailsFilts = (EmailListItem) list.get(i);
                    if (detailsFilts.cheecked == true) {


                        // A checked "All" wins: the filter is emptied, the label reads "All Days"
                        // and the loop stops.
                        if (detailsFilts.emailNmae.equalsIgnoreCase("All")) {
                            strd = "";
                            sd = "All Days";
                            break;
                        }

                            // Each checked day is quoted and joined with commas, e.g. Monday and
                            // Friday give "'Monday','Friday'" for the request and "Monday,Friday"
                            // for the label.
                            if (strd.equals("")) {
                                strd = ("'" + detailsFilts.emailNmae + "'");

                                sd = sd + detailsFilts.emailNmae;
                            } else {
                                strd = strd + (",'" + detailsFilts.emailNmae + "'");

                                sd = sd + "," + detailsFilts.emailNmae;
                            }
                        }

                }
                days_select.setText(sd);
            }
        };

        // The popup is given the names of the EmailListItem fields that hold the checked flag and
        // the title.
        popupList.isChecked = "cheecked";
        popupList.itemTitle = "emailNmae";
        popupList.showMyPopup2(daysList, true, "Select Days");
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (istoRefrsh) {
            getData();
            // The flag is cleared so later resumes do not fetch again.
            istoRefrsh = false;
        }
    }
}
