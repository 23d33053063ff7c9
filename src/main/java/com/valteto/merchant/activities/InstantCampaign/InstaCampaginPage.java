/*
 * Shows the response figures of one campaign over a date range and an observation period, and lets
 * the merchant change both and reload. onCreate reads the stored merchant and the campaign passed
 * as JSON in the "model" extra. It then sets the default range to run from the campaign's start
 * date to today and wires the pickers and tap handlers. Last, it calls getData. getData validates
 * the observation period and asks the server for details of startDte2 to endDte2; a successful
 * reply is stored in mainMOdel and detils and drawn by setData. The date pickers rewrite the
 * shared date strings that the next getData and the metric tap handlers read, and onResume reloads
 * once after the details screen was opened.
 */
package com.valteto.merchant.activities.InstantCampaign;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.BaseActivity;
import com.valteto.merchant.activities.CampaignUserList;
import com.valteto.merchant.activities.NewCampaginDetails;
import com.valteto.merchant.models.CamDetails;
import com.valteto.merchant.models.CampaignDetailsMainMOdel;
import com.valteto.merchant.models.CampaignName;
import com.valteto.merchant.models.CampaingnNxtModel;
import com.valteto.merchant.models.EmailListItem;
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

/**
 * Activity state is kept entirely in the fields below. Several String fields hold the same date in
 * different roles, so a picker callback must update every role it affects.
 */
public class InstaCampaginPage extends BaseActivity {

    ImageView details, details1;

    TextView camp_name, iSSued, revenue, time_range, eXpired, tc_tv, tc_tv2,
            startDate, visit, aCtive, active_name, issued_name, redeem_name, past_name, obvrv_day;

    TextView camp_name1, camp_name2, tv_redeemed;

    TextView val11, val12, val21, val22, val32, val42, val52, val61, val62;

    TextView start_date;

    LinearLayout couponActiveLay, couponExpiredLay, couponIssuedLay, couponRedeemedLay,lay_sms_triggered,lay_sms_sent,lay_dnd,couponRevenueLay,couponVisitLay;

    LinearLayout creditActiveLay, creditExpiredLay, creditIssuedLay, creditRedeemedLay,creditRevenueLay,creditVisitLay;

    TextView endDate;

    TextView end_date;
    EditText ovs_day_et;
    /**
     * Holds the observation days of the last successful load, parsed from the text captured when
     * that request was made. setData reads this value rather than the editable field, so the note
     * and the "updated till" date match the figures on screen.
     */
    int loadedObsDay;
    TextView empty_view;
    TextView goButton;
    TextView tv_tot_revenue,tv_tot_visit;
    TextView tv_transaction, tot_member, tv_unique_parti, dnd, tv_sms_sent,tv_sms_triggered,tv_push,tv_dnd,tv_target;
    private int hour = 0;
    private int minute = 0;
    private int hour2 = 0;
    private int minute2 = 0;
    TextView days_select;
    ImageView img_redeem;

    TextView creditRevenue,creditVisit,creditIssued,creditRedeemed,creditExpired,creditActive;
    TextView couponRevenue,couponVisit,couponIssued,couponRedeemed,couponExpired,couponActive;
    LinearLayout creditLay,couponLay,lay1,lay2;

    /**
     * Day choices for the days popup, filled in onCreate with "All" first and then Sunday to
     * Saturday, every entry checked. The same list object is handed to the popup each time it
     * opens.
     */
    List<EmailListItem> daysList=new ArrayList<>();

    TextView smsSent;

    public UserLogin merchantDetails;
    /**
     * Comma-separated, single-quoted day names built by popUpDays, or empty when "All" is chosen
     * or nothing is checked.
     */
    String strd="";
    /**
     * Replaced by each successful response. The details button and the four metric tap handlers
     * read its campaign_details and expect a load to have finished first.
     */
    CampaignDetailsMainMOdel mainMOdel;
    TextView tv_whatsapp,tv_visit_unique_coupon,tv_visit_unique_visit;

    LinearLayout transition_lay,unique_visit_lay,visit_lay,revenue_lay;

    ImageView back;

    /**
     * Shared yyyy-MM-dd formatter that turns picker dates into the strings sent to the server and
     * passed to other screens.
     */
    public static SimpleDateFormat  sdfSend = new SimpleDateFormat("yyyy-MM-dd");

    CardView details_card2,details_card1,details_card,card_whatsapp,card_sms,card_push,card_target;

    /**
     * startDte and endDte are the fixed outer bounds (campaign start, today) for the start picker.
     * startDte2 and endDte2 are the range actually requested and forwarded to CampaignUserList.
     */
    String  startDte = "", endDte = "",  startDte2 = "",  endDte2 = "";
    /**
     * inidate1 and inidate2 are the dates each picker opens on. startDteE2 is the lowest date the
     * end picker allows and the date getDifference parses first.
     */
    String inidate1="",inidate2="",startDteE2="",endDteE2="";
    /**
     * starttym and endTym hold the accepted times as "H:mm:00", with the minute padded to two
     * digits.
     */
    String  starttym = "", endTym = "",endDate2;
    CampaignName campaignNamemodel;
    public CamDetails detils;

    Date todayDate = Calendar.getInstance().getTime();

    LinearLayout detailsContainer;

    /**
     * Order matters: the layout must be set before mapAllViews, and mapAllViews before any field
     * holding a view is used. getData runs only after every listener is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insta_campaign_latest);
        // The merchant comes from JSON stored under "user_data_valteto"; its details.merchantID is
        // the first argument of every request made here.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        // The caller has to pass the campaign as JSON in the "model" extra; its fields are read at
        // once below without a null check.
        campaignNamemodel=new Gson().fromJson(getIntent().getStringExtra("model"),CampaignName.class);
        mapAllViews();

        // A stored observation day of "0" is shown as 7, so the first load has a positive period;
        // any other stored value is shown unchanged and still has to pass the check in getData.
        if(campaignNamemodel.observation_day.equals("0")){
            ovs_day_et.setText("7");
        }else {
            ovs_day_et.setText(campaignNamemodel.observation_day);
        }

        // todayString is the device's current date in yyyy-MM-dd. It is the default end of the
        // range and the upper bound of both pickers.
        Date calendar = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
       todayString = format.format(calendar);

       // A start date that contains "00-00" or is empty is replaced with today. The pickers and
       // the request then always get a date that parses as yyyy-MM-dd.
       if(campaignNamemodel.stratDate.contains("00-00")||campaignNamemodel.stratDate.equals("")){
           campaignNamemodel.stratDate = todayString;

       }

        // The campaign's own end date is always overwritten, so the default range always runs from
        // the start date to today.
        campaignNamemodel.endDate = todayString;


        // Every start role begins as the campaign start and every end role as today. For a start
        // date that was empty, the first request asks for today only.
        startDte = campaignNamemodel.stratDate;
        endDte = campaignNamemodel.endDate;
        startDte2 = campaignNamemodel.stratDate;
        startDteE2 = campaignNamemodel.stratDate;
        endDteE2 =  todayString;
        inidate1 = campaignNamemodel.stratDate ;
        inidate2 = todayString;
        endDte2 = campaignNamemodel.endDate;



        String[] datedobSplit = campaignNamemodel.endDate.split("-");
        String[] datedobSplit2 = campaignNamemodel.stratDate.split("-");


        // Both date labels show the display form from App.getDataTHformat. The Go button and the
        // end picker check these labels, not the date strings, to decide whether a date was
        // chosen.
        startDate.setText(App.getDataTHformat(campaignNamemodel.stratDate));
        endDate.setText(App.getDataTHformat(campaignNamemodel.endDate));

        // Each entry starts checked, so the days popup first opens with everything selected.
        EmailListItem all=new EmailListItem();
        all.emailNmae="All";
        all.cheecked=true;

        EmailListItem sunday=new EmailListItem();
        sunday.emailNmae="Sunday";
        sunday.cheecked=true;

        EmailListItem monday=new EmailListItem();

        EmailListItem tuesday=new EmailListItem();
        EmailListItem wednesday=new EmailListItem();
        EmailListItem thursday=new EmailListItem();
        EmailListItem friday=new EmailListItem();
        EmailListItem saturday=new EmailListItem();

        monday.emailNmae="Monday";
        monday.cheecked=true;

        tuesday.emailNmae="Tuesday";
        tuesday.cheecked=true;

        wednesday.emailNmae="Wednesday";
        wednesday.cheecked=true;

        thursday.emailNmae="Thursday";
        thursday.cheecked=true;

        friday.emailNmae="Friday";
        friday.cheecked=true;

        saturday.emailNmae="Saturday";
        saturday.cheecked=true;

        // "All" has to stay at index 0: resultList2 walks the list in order and stops at the first
        // checked "All".
        daysList.add(all);
        daysList.add(sunday);
        daysList.add(monday);
        daysList.add(tuesday);
        daysList.add(wednesday);
        daysList.add(thursday);
        daysList.add(friday);
        daysList.add(saturday);

        days_select.setOnClickListener(v -> popUpDays());
        time_range.setOnClickListener(v -> showCustomTime());

        inidate1=startDte ;
        inidate2 =endDte;
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The end picker opens on the last chosen end and allows only dates from the chosen start
        // (startDteE2) to today (endDte). An end before the start cannot be picked.
        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startDate.getText().toString().equals("")) {
                    showToast("Please Select Start Date");
                } else {
                    showDOBDatePicker(endListener, inidate2, startDteE2, endDte);
                }
            }
        });
        // The start picker is bounded by the campaign start and today. Clearing the end label
        // right after opening it forces a new end choice before Go accepts, although endDte2 keeps
        // its old value until one is picked.
        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDOBDatePicker(startListener, inidate1, startDte, endDte);
                endDate.setText("");
            }
        });

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore repeated taps within a short delay
                if(!isGOBU){
                    isGOBU=true;
                    // The Handler is created on the main thread, so the reset runs on it about 30
                    // ms later; until then further taps fall through doing nothing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isGOBU=false;
                        }
                    },30);
                    // Both checks look at the displayed labels; an end label cleared by the start
                    // picker stops the request here.
                    if (startDate.getText().toString().equals("")) {
                        showToast("Please Select Start Date");
                    } else if (endDate.getText().toString().equals("")) {
                        showToast("Please Select End Date");
                    } else {
                    getData();

                    }

                }

            }
        });

        // Opens the campaign's detail screen with the last loaded response, tagged with this
        // campaign's id.
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMOdel.campaignId=""+campaignNamemodel.id;
                Intent intent ;
                // These six trigger classes, matched without case, go to InstaCampaginDetails;
                // every other class goes to NewCampaginDetails. setData treats the same six
                // classes specially.
                if (   mainMOdel.campaign_details.classwa.equalsIgnoreCase("anniversary")
                        || mainMOdel.campaign_details.classwa.equalsIgnoreCase("birthday")
                        || mainMOdel.campaign_details.classwa.equalsIgnoreCase("credit_expiring")
                        || mainMOdel.campaign_details.classwa.equalsIgnoreCase("last_visit")
                        || mainMOdel.campaign_details.classwa.equalsIgnoreCase("Referral")
                        || mainMOdel.campaign_details.classwa.equalsIgnoreCase("Visits")) {
                    intent = new Intent(InstaCampaginPage.this, InstaCampaginDetails.class);
                } else {
                    intent = new Intent(InstaCampaginPage.this, NewCampaginDetails.class);
                }
                intent.putExtra("model", new Gson().toJson(mainMOdel));
                intent.putExtra("campaingn", true);
                intent.putExtra("from", "active");
                // Set before leaving so that onResume reloads the figures once when this screen
                // comes back.
                istoRefrsh=true;
                startActivity(intent);
            }
        });
        // First load, using the default range set above and the observation day shown in the
        // field.
        getData();

        // Revenue tap opens the user list with type "1". The handler does nothing when the
        // displayed total is exactly "0", a check that relies on App.getCurrencyStyle rendering
        // zero as "0".
        revenue_lay.setOnClickListener(v -> {
            if (tv_tot_revenue.getText().toString().trim().equals("0")) return;
            Intent intent=new Intent(InstaCampaginPage.this, CampaignUserList.class);
            // The list screen gets the currently requested range, which may differ from the range
            // of the figures on screen if a picker changed it without a reload.
            intent.putExtra("start_date",startDte2);
            intent.putExtra("end_date",endDte2);
            intent.putExtra("campaign_id",String.valueOf(campaignNamemodel.id));
            intent.putExtra("type","1");
            intent.putExtra("camp_name",mainMOdel.campaign_details.name);
            intent.putExtra("toolbars_title","Revenue Details");
            intent.putExtra("observation","Observation Revenue");
            intent.putExtra("ob_day",ovs_day_et.getText().toString());
            intent.putExtra("loginId",mainMOdel.campaign_details.subAccount);
            startActivity(intent);
        });

        // Visits tap uses type "2" and the same extras as the revenue tap; a displayed total of
        // "0" opens nothing.
        visit_lay.setOnClickListener(v -> {
            if (tv_tot_visit.getText().toString().trim().equals("0")) return;
            Intent intent=new Intent(InstaCampaginPage.this, CampaignUserList.class);
            intent.putExtra("start_date",startDte2);
            intent.putExtra("end_date",endDte2);
            intent.putExtra("campaign_id",String.valueOf(campaignNamemodel.id));
            intent.putExtra("type","2");
            intent.putExtra("camp_name",mainMOdel.campaign_details.name);
            intent.putExtra("toolbars_title","Visits Details");
            intent.putExtra("observation","Observation Visits");
            intent.putExtra("ob_day",ovs_day_et.getText().toString());
            intent.putExtra("loginId",mainMOdel.campaign_details.subAccount);
            startActivity(intent);
        });

        // Transactions tap uses type "4"; a displayed count of "0" opens nothing.
        transition_lay.setOnClickListener(v -> {
            if (tv_transaction.getText().toString().trim().equals("0")) return;
            Intent intent=new Intent(InstaCampaginPage.this, CampaignUserList.class);
            intent.putExtra("start_date",startDte2);
            intent.putExtra("end_date",endDte2);
            intent.putExtra("campaign_id",String.valueOf(campaignNamemodel.id));
            intent.putExtra("type","4");
            intent.putExtra("camp_name",mainMOdel.campaign_details.name);
            intent.putExtra("toolbars_title","Transactions Details");
            intent.putExtra("observation","Observation Transactions");
            intent.putExtra("ob_day",ovs_day_et.getText().toString());
            intent.putExtra("loginId",mainMOdel.campaign_details.subAccount);
            startActivity(intent);
        });
        // Unique visitors tap uses type "3" and logs the intent's URI form before starting the
        // list screen.
        unique_visit_lay.setOnClickListener(v -> {
            if (tv_unique_parti.getText().toString().trim().equals("0")) return;
            Intent intent=new Intent(InstaCampaginPage.this, CampaignUserList.class);
            intent.putExtra("start_date",startDte2);
            intent.putExtra("end_date",endDte2);
            intent.putExtra("campaign_id",String.valueOf(campaignNamemodel.id));
            intent.putExtra("type","3");
            intent.putExtra("camp_name",mainMOdel.campaign_details.name);
            intent.putExtra("toolbars_title","Unique Visitors Details");
            intent.putExtra("observation","Observation Unique Visitors");
            intent.putExtra("ob_day",ovs_day_et.getText().toString());
            intent.putExtra("loginId",mainMOdel.campaign_details.subAccount);
            Log.d("HUHUHU",intent.toURI());
            startActivity(intent);
        });
    }

    private void getData() {
        String x=ovs_day_et.getText().toString().trim();
        // The observation period must be numeric and greater than zero. setData uses this
        // validated value, kept in loadedObsDay, not the field's raw text.
        if(!App.isNumber(x) || Integer.parseInt(x)<=0){
            showToast("Observation Period cannot be blank or 0");
            return;
        }
        // The progress dialog is shown only after validation passes, and both callbacks below hide
        // it.
        showDialog(this);
        // Sends merchant id, campaign id, the requested range and the trimmed observation days.
        // Retrofit delivers these callbacks on the main thread on Android, so the views are
        // updated directly.
        new ApiManagerTest().service
                .getIGDetailsFromIC(merchantDetails.details.merchantID,
                        campaignNamemodel.id,startDte2, endDte2,ovs_day_et.getText().toString().trim())
                .enqueue(new Callback<CampaignDetailsMainMOdel>() {
                    @Override
                    public void onResponse(Call<CampaignDetailsMainMOdel> call, Response<CampaignDetailsMainMOdel> response) {
                        hideDialog();
                        if (response.isSuccessful()) {
                            // A reply with its error flag set shows the server message twice, as a
                            // toast and in empty_view, and hides the details.
                            if (response.body().error) {
                                empty_view.setVisibility(View.VISIBLE);
                                showToast(response.body().message);
                                detailsContainer.setVisibility(View.GONE);
                                empty_view.setText(response.body().message);
                            } else {
                                detailsContainer.setVisibility(View.VISIBLE);
                                empty_view.setVisibility(View.GONE);
                                // Both detils and mainMOdel are replaced only here, so after an
                                // error the tap handlers still see the last good response.
                                detils=response.body().result;
                                mainMOdel=response.body();
                                camp_name.setText(mainMOdel.campaign_details.name);
                                 obvrv_day.setText("Observation Period ("+ovs_day_et.getText().toString()+" Days)");
                                // This repeats the parse that already passed validation for the
                                // same captured text x, so it cannot fail here.
                                loadedObsDay = Integer.parseInt(x);
                                setData(response.body(),response.body().campaign_details.classwa);
                            }
                        } else {
                            // A non-2xx reply hides the details and shows the empty view without
                            // changing its text.
                            showMyError();
                            detailsContainer.setVisibility(View.GONE);
                            empty_view.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<CampaignDetailsMainMOdel> call, Throwable t) {
                        // A network failure only hides the dialog; the earlier figures and
                        // visibility stay as they were.
                        hideDialog();
                    }
                });
    }

    /**
     * Draws one response: the observation totals, the channel cards, the credit and coupon
     * sections, and the footnotes. triggered_class picks whether the reward flags come from the
     * server or from referrerRewardType.
     */
    private void setData(CampaignDetailsMainMOdel body, String triggered_class) {
        CamDetails InsitesModel = body.result;
        CampaingnNxtModel model=body.campaign_details;
        camp_name.setText(InsitesModel.name);
        tv_tot_visit.setText(App.getCurrencyStyle(InsitesModel.observation_visits));
        // A non-"0" total is drawn in the link colour, the same "0" test the tap handlers use to
        // decide whether the total opens a list.
        if (!InsitesModel.observation_visits.equals("0")){
            tv_tot_visit.setTextColor(getApplicationContext().getResources().getColor(R.color.linkClor));
        }
        if (!InsitesModel.observation_revenue.equals("0")){
            tv_tot_revenue.setTextColor(getApplicationContext().getResources().getColor(R.color.linkClor));
        }
        if (!InsitesModel.observation_unique_visitors.equals("0")){
            tv_unique_parti.setTextColor(getApplicationContext().getResources().getColor(R.color.linkClor));
        }
        tv_tot_revenue.setText(App.getCurrencyStyle(InsitesModel.observation_revenue));
        tv_target.setText(App.getCurrencyStyle(InsitesModel.target_audience));

        if (!InsitesModel.observation_transactions.equals("0")){
            tv_transaction.setTextColor(getApplicationContext().getResources().getColor(R.color.linkClor));
        }
        tv_transaction.setText(App.getCurrencyStyle(InsitesModel.observation_transactions));
        tv_visit_unique_visit.setText(App.getCurrencyStyle(InsitesModel.credits_unique_visitor));
        tv_visit_unique_coupon.setText(App.getCurrencyStyle(InsitesModel.coupons_unique_visitor));
        tv_unique_parti.setText(App.getCurrencyStyle(InsitesModel.observation_unique_visitors));

        // For the six trigger classes, the three flags are derived from referrerRewardType and
        // overwrite the server's values. For example "Credit" gives credit_permission "1",
        // coupon_permission "0" and sms_status "0", so only the credit section is shown.
        if(triggered_class.equalsIgnoreCase("anniversary") || triggered_class.equalsIgnoreCase("birthday")||triggered_class.equalsIgnoreCase("credit_expiring")|| triggered_class.equalsIgnoreCase("last_visit") || triggered_class.equalsIgnoreCase("Referral") || triggered_class.equalsIgnoreCase("Visits")) {
            InsitesModel.coupon_permission = body.campaign_details.referrerRewardType.equalsIgnoreCase("Coupon")?"1":"0";
            InsitesModel.credit_permission = body.campaign_details.referrerRewardType.equalsIgnoreCase("Credit")?"1":"0";
            InsitesModel.sms_status = body.campaign_details.referrerRewardType.equalsIgnoreCase("Sms")?"1":"0";
        }
        // Each channel card is shown only when its flag is exactly "1", compared without case; any
        // other value, including an empty string, hides it.
        if(InsitesModel.push_status.equalsIgnoreCase("1")){
            card_push.setVisibility(View.VISIBLE);
        }else{
            card_push.setVisibility(View.GONE);
        }
        if(model.whatsapp_status.equalsIgnoreCase("1")){
            card_whatsapp.setVisibility(View.VISIBLE);
        }else{
            card_whatsapp.setVisibility(View.GONE);
        }
        if(InsitesModel.sms_status.equalsIgnoreCase("1")){
            card_sms.setVisibility(View.VISIBLE);
        }else{
            card_sms.setVisibility(View.GONE);
        }
        // The whole communication block is hidden only when none of push, SMS or WhatsApp is "1".
        if(!InsitesModel.push_status.equalsIgnoreCase("1") && !InsitesModel.sms_status.equalsIgnoreCase("1") && !model.whatsapp_status.equals("1")){

            findViewById(R.id.communication_view).setVisibility(View.GONE);
        }else{

            findViewById(R.id.communication_view).setVisibility(View.VISIBLE);
        }
        if(!InsitesModel.coupon_permission.equalsIgnoreCase("1")) {
            InsitesModel.credit_permission.equalsIgnoreCase("1");
        }
        int initial = getIntDateFromString(startDte2);
        int fin = getIntDateFromString(todayString);


        Log.d("HFUHFHFUH",""+initial+"***");
        Log.d("HFUHFHFUH",""+fin+"**");
        String dd="";
        // dForRev is null only when startDteE2 does not parse, and dd then stays empty in the note
        // below.
        Date dForRev=getDifference(loadedObsDay);
        if(dForRev!=null){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

          dd = App.getDataTHformat(sdfSend.format(dForRev));
        }
        // The note repeats the observation days that getData validated as a positive integer.
        tc_tv.setText("* This shows data of target audience's response to this campaign within the "
                + "next "+loadedObsDay+" observation days. Data updated till "+dd);

        // The second footnote appears when either reward section is shown.
        if (InsitesModel.credit_permission.equals("1")||InsitesModel.coupon_permission.equals("1")){
            tc_tv2.setVisibility(View.VISIBLE);
        }else {
            tc_tv2.setVisibility(View.GONE);
        }



        // Channel counts are written whether or not their cards are visible.
        tv_push.setText(App.getCurrencyStyle(InsitesModel.push_trigger));
        tv_whatsapp.setText(App.getCurrencyStyle(model.whatsapp_messages_sent));
        tv_sms_triggered.setText(App.getCurrencyStyle(InsitesModel.sms_triggered));
        tv_dnd.setText(App.getCurrencyStyle(InsitesModel.dnd));
        tv_sms_sent.setText(App.getCurrencyStyle(InsitesModel.sms_sent));


        // Credit figures are written only when the section is shown. A hidden section keeps
        // whatever text an earlier load put in it.
        if(InsitesModel.credit_permission.equalsIgnoreCase("1")) {
            creditLay.setVisibility(View.VISIBLE);
            creditRevenue.setText(App.getCurrencyStyle(InsitesModel.revenue));
            creditVisit.setText(App.getCurrencyStyle(InsitesModel.visits));

            creditIssued.setText(App.getCurrencyStyle(InsitesModel.credits_issued));
            creditRedeemed.setText(App.getCurrencyStyle(InsitesModel.credits_redeem));
            creditExpired.setText(App.getCurrencyStyle(InsitesModel.credits_expired));
            creditActive.setText(App.getCurrencyStyle(InsitesModel.credits_active));
        }else{
            creditLay.setVisibility(View.GONE);
        }

        // Coupon figures follow the same rule as the credit section, driven by coupon_permission.
        if(InsitesModel.coupon_permission.equalsIgnoreCase("1")) {
            couponLay.setVisibility(View.VISIBLE);

            couponRevenue.setText(App.getCurrencyStyle(InsitesModel.coupons_revenue));
            couponVisit.setText(App.getCurrencyStyle(InsitesModel.coupons_visits));

            couponIssued.setText(App.getCurrencyStyle(InsitesModel.coupons_issued));
            couponRedeemed.setText(App.getCurrencyStyle(InsitesModel.coupons_redeemed));
            couponExpired.setText(App.getCurrencyStyle(InsitesModel.coupons_expired));
            couponActive.setText(App.getCurrencyStyle(InsitesModel.coupons_active));
        }else{
            couponLay.setVisibility(View.GONE);
        }
    }
    /**
     * Set true by a Go tap and cleared by the delayed runnable; while true, Go taps are ignored.
     */
    boolean isGOBU=false;
    /**
     * Set when the details screen is opened and cleared by onResume after it reloads.
     */
    boolean istoRefrsh=false;
   /**
    * A chosen start date becomes the requested start (startDte2), the date the start picker
    * reopens on (inidate1) and the lowest date the end picker allows (startDteE2). It does not
    * reload; Go must be tapped.
    */
   private SlideDateTimeListener startListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            startDate.setText(App.getDataTHformat(sdfSend.format(date)));
            startDte2=sdfSend.format(date);
            inidate1=sdfSend.format(date);
            endDteE2=sdfSend.format(date);
            startDteE2=sdfSend.format(date);

        }

        @Override
        public void onDateTimeCancel() {
        }

    };

   /**
    * A chosen end date becomes the requested end and the date the end picker reopens on. As with
    * the start, nothing reloads until Go.
    */
   private SlideDateTimeListener endListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            endDate.setText(App.getDataTHformat(sdfSend.format(date)));
            endDte2=sdfSend.format(date);
            inidate2=sdfSend.format(date);
        }

        @Override
        public void onDateTimeCancel() {
        }

    };

    /**
     * All three strings must be yyyy-MM-dd. If any fails to parse, the ParseException is swallowed
     * before show(), so no picker appears and the current dates stay.
     */
    public void showDOBDatePicker(SlideDateTimeListener listener, String setDate, String datefrom, String dateto){
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date=format.parse(setDate);
            SlideDateTimePicker dateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listener)
                    .setMaxDate(format.parse(dateto))
                    .setMinDate(format.parse(datefrom))
                    .setInitialDate(date)
                    .setIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .build();

            c.add(Calendar.YEAR, -99);

            dateTimePicker.show();
        } catch (ParseException x) {
        }
    }

    /**
     * Drops the dashes and parses the rest, so a yyyy-MM-dd string becomes the eight-digit number
     * yyyyMMdd, which orders the same way as the dates. Any text that does not parse, including an
     * empty string, gives 0.
     */
    int getIntDateFromString(String x) {
        int k = 0;
        String d = x.replaceAll("-", "");
        try {
            k = Integer.parseInt(d);
        } catch (Exception y) {
            y.printStackTrace();
        }
        return k;
    }
    String todayString;
    /**
     * Returns the start of the day before the current device date, used as the "Data updated till"
     * date. The return is null when startDteE2 fails to parse, because that parse comes first.
     */
    Date getDifference(int da) {
        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d1 = sdformat.parse(startDteE2);
           Calendar c = Calendar.getInstance();
            c.setTime(d1);
            c.add(Calendar.DATE, da);
            Date d2 = c.getTime();

            // yesterday, at the start of the day
             d1 = new Date();
            // Formatting and reparsing with the dateFormat field, which is not declared in this
            // class, keeps only the fields its pattern holds.
            d1 = dateFormat.parse(dateFormat.format(d1));
             // 86400000 ms is 24 hours, so this steps back one day from that truncated time.
             d1 = new Date(d1.getTime() - 86400000L);

            return d1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Binds every view used above; it must run after setContentView. The fields visit and
     * tv_unique_parti are bound to the same view id.
     */
    @Override
    public void mapAllViews() {
        super.mapAllViews();
        details = findViewById(R.id.details);
        tv_transaction = findViewById(R.id.tv_transaction);
        camp_name = findViewById(R.id.camp_name);
        tv_unique_parti = findViewById(R.id.tv_unique_parti);
        time_range = findViewById(R.id.time_range);
        days_select = findViewById(R.id.days_select);
        back = findViewById(R.id.banck);
        ovs_day_et = findViewById(R.id.ovs_day_et);
        visit = findViewById(R.id.tv_unique_parti);
        tv_target = findViewById(R.id.tv_target);
        dnd = findViewById(R.id.dnd);
        smsSent = findViewById(R.id.tv_tot_issue);
        revenue= findViewById(R.id.tv_tot_earned_rev);
        obvrv_day= findViewById(R.id.obvrv_day);
        tot_member = findViewById(R.id.tot_member);
        startDate = findViewById(R.id.s_date);
        endDate = findViewById(R.id.e_date);
        goButton = findViewById(R.id.go_button);
        details_card = findViewById(R.id.details_card);
        tc_tv = findViewById(R.id.tc_tv);
        tc_tv2= findViewById(R.id.tc_tv2);
        empty_view = findViewById(R.id.empty_view);
        tv_tot_revenue=findViewById(R.id.tv_tot_revenue);
        img_redeem=findViewById(R.id.img_redeem);
        tv_tot_visit=findViewById(R.id.tv_tot_visit);
        lay1=findViewById(R.id.lay1);
        lay2=findViewById(R.id.lay2);


        card_push=findViewById(R.id.card_push);
        card_whatsapp=findViewById(R.id.card_whatsapp);
        card_sms=findViewById(R.id.card_sms);
        card_target=findViewById(R.id.card_target);



        lay_sms_triggered=findViewById(R.id.lay_sms_triggered);
        lay_dnd=findViewById(R.id.lay_dnd);
        tv_dnd=findViewById(R.id.tv_dnd);
        tv_push=findViewById(R.id.tv_push);
        tv_whatsapp=findViewById(R.id.tv_whatsapp);
        tv_target=findViewById(R.id.tv_target);
        tv_sms_triggered=findViewById(R.id.tv_sms_triggered);
        lay_dnd=findViewById(R.id.lay_dnd);
        tv_sms_sent=findViewById(R.id.tv_sms_sent);
        lay_sms_sent=findViewById(R.id.lay_sms_sent);

        creditLay=findViewById(R.id.credit_lay);
        couponLay=findViewById(R.id.coupon_lay);

        creditRevenue=findViewById(R.id.tv_revenue);
        creditVisit=findViewById(R.id.tv_visit);
        creditIssued=findViewById(R.id.tv_issue);
        creditRedeemed=findViewById(R.id.tv_redeemed);
        creditExpired=findViewById(R.id.tv_expired);
        creditActive=findViewById(R.id.tv_active);

        couponRevenue=findViewById(R.id.tv_revenue_cop);
        couponVisit=findViewById(R.id.tv_visit_cop);
        couponIssued=findViewById(R.id.tv_issue_cop);
        couponRedeemed=findViewById(R.id.tv_redeemed_cop);
        couponExpired=findViewById(R.id.tv_expired_cop);
        couponActive=findViewById(R.id.tv_active_cop);

        creditRevenueLay=findViewById(R.id.lay_revenue);
        creditVisitLay=findViewById(R.id.lay_visit);
        creditIssuedLay=findViewById(R.id.lay_issue);
        creditRedeemedLay=findViewById(R.id.lay_redeemed);
        creditExpiredLay=findViewById(R.id.lay_expired);
        creditActiveLay=findViewById(R.id.lay_active);


        couponRevenueLay=findViewById(R.id.lay_revenue_cop);
        couponVisitLay=findViewById(R.id.lay_visit_cop);
        couponIssuedLay=findViewById(R.id.lay_issue_cop);
        couponRedeemedLay=findViewById(R.id.lay_redeemed_cop);
        couponExpiredLay=findViewById(R.id.lay_expired_cop);
        couponActiveLay=findViewById(R.id.lay_active_cop);




        detailsContainer = findViewById(R.id.details_container);
        tv_visit_unique_coupon = findViewById(R.id.tv_visit_unique_coupon);
        tv_visit_unique_visit= findViewById(R.id.tv_visit_unique_visit);
        revenue_lay=findViewById(R.id.revenue_lay);
        visit_lay=findViewById(R.id.visit_lay);
        unique_visit_lay=findViewById(R.id.unique_visit_lay);
        transition_lay=findViewById(R.id.transition_lay);

    }

    /**
     * Lets the user pick a start and an end time. Send requires both and writes "start-end" into
     * time_range. Cancel leaves the earlier range untouched and puts back the times it opened with.
     */
    private void showCustomTime() {
        final Dialog mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDialog.setContentView(R.layout.popup_time_custom_insite);
        mDialog.setCancelable(false);

        TextView send = mDialog.findViewById(R.id.send);
        TextView canceled = mDialog.findViewById(R.id.cancel);
        start_date = mDialog.findViewById(R.id.start_date);
        end_date = mDialog.findViewById(R.id.end_date);
        // Snapshot of the accepted times, taken when the dialog opens. The pickers write starttym,
        // endTym and the hour and minute fields as soon as a time is set, so Cancel needs these
        // copies to undo that.
        final String oldStartTym = starttym, oldEndTym = endTym;
        final int oldHour = hour, oldMinute = minute, oldHour2 = hour2, oldMinute2 = minute2;

        canceled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starttym = oldStartTym;
                endTym = oldEndTym;
                hour = oldHour;
                minute = oldMinute;
                hour2 = oldHour2;
                minute2 = oldMinute2;
                mDialog.dismiss();
            }
        });


        // The dialog opens showing the last accepted times through BaseActivity.getFormatedTime.
        start_date.setText(BaseActivity.getFormatedTime(starttym));
        end_date.setText(BaseActivity.getFormatedTime(endTym));

        // Picking a start clears the end and resets hour2 and minute2, so an end must be chosen
        // again and is checked against the new start.
        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end_date.setText("");
                hour2 = 0;
                minute2 = 0;
                showStartTimePicker();
            }
        });
        end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end picker compares against hour and minute, so it needs a start time chosen
                // first.
                if (start_date.getText().length() == 0) {
                    showToast("Select start time first");
                } else {
                    showStartTimePicker2();
                }


            }
        });


        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When both times are empty, one message names both; otherwise the first missing
                // time is named.
                if (start_date.getText().toString().equals("") & end_date.getText().toString().equals("")) {
                    showToast("Please enter start and end time");
                } else if (start_date.getText().toString().equals("")) {
                    showToast("Please enter start time");
                } else if (end_date.getText().toString().equals("")) {
                    showToast("Please enter end time");
                } else {


                    // Send only writes the label; starttym and endTym were already set by the
                    // pickers.
                    time_range.setText(start_date.getText().toString() + "-" + end_date.getText().toString());


                    mDialog.dismiss();
                }

            }
        });
        mDialog.show();

    }
    /**
     * Opens the start-time picker. A zero hour or minute is replaced by the current clock value
     * before the picker opens.
     */
    public void showStartTimePicker() {
        final Calendar calendar = Calendar.getInstance();
        if (hour == 0) {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
        }
        if (minute == 0) {
            minute = calendar.get(Calendar.MINUTE);
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = format.format(Calendar.getInstance().getTime());
        Log.d("HUUU", "");
        TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // The padded minute goes into starttym. For example 9 h 5 min stores "9:05:00",
                // while the label is built from "9:5:00".
                String k = String.valueOf(selectedMinute);

                if (k.length() == 1) {
                    k = "0" + k;
                }


                start_date.setText(BaseActivity.getFormatedTime(selectedHour + ":" + selectedMinute + ":00"));
                starttym = selectedHour + ":" + k + ":00";
                // hour and minute are the start the end picker checks against.
                minute = selectedMinute;
                hour = selectedHour;
            }
        };

        CustomTimePickerDialog2 timePickerDialog2 = new CustomTimePickerDialog2(InstaCampaginPage.this, timePickerListener, hour, minute, false);

        timePickerDialog2.setTitle("Choose Start Time:");
        timePickerDialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        timePickerDialog2.show();
    }

    /**
     * Opens the end-time picker, which accepts only a time later on the same day than the chosen
     * start.
     */
    public void showStartTimePicker2() {

        final Calendar calendar = Calendar.getInstance();

        Log.d("HUUU", "");
        TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String k = String.valueOf(selectedMinute);
                if (k.length() == 1) {
                    k = "0" + k;
                }
                // the end time must come after the start time
                int x = selectedHour * 60 + selectedMinute;
                // Both times become minutes since midnight. With a start of 9:30 (570), an end of
                // 9:30 (570) is rejected and 9:31 (571) is accepted. A rejected time only shows a
                // toast and keeps the earlier end.
                int y = hour * 60 + minute;
                if (x <= y) {
                    showToast("Please enter a valid time");
                    return;
                }


                hour2 = selectedHour;
                minute2 = selectedMinute;
                end_date.setText(BaseActivity.getFormatedTime(selectedHour + ":" + selectedMinute + ":00"));
                endTym = selectedHour + ":" + k + ":00";

            }
        };

        // The picker opens one minute after the start, so a start of 9:30 opens it at 9:31.
        CustomTimePickerDialog2 timePickerDialog2 = new CustomTimePickerDialog2(InstaCampaginPage.this, timePickerListener, hour, minute + 1, false);

        timePickerDialog2.setTitle("Choose End Time:");
        timePickerDialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        timePickerDialog2.show();


    }

    /**
     * Opens the days popup and turns the checked entries into strd and the days_select label.
     */
    private void popUpDays() {
        PopupListInactive listPopup= new PopupListInactive<EmailListItem>(this);
        listPopup.setCancellable(false);
        listPopup.listener=new PopupListInactive.PopupListDone2<EmailListItem>() {
            @Override
            public void resultList2(List<EmailListItem> list) {
                strd="";
                String setData="";
                // Entries are read in list order. With Monday and Friday checked and "All"
                // unchecked, strd becomes 'Monday','Friday' and the label "Monday,Friday". A
                // checked "All" empties strd, sets "All Days" and ends the loop; with nothing
                // checked both stay empty.
                for(int i=0;i<list.size();i++){
                    if(list.get(i).cheecked == true){
                        if (list.get(i).emailNmae.equalsIgnoreCase("All")){
                            strd="";
                            setData ="All Days";
                            break;
                        }
                        else if(strd.equals("")){
                            strd="'" + list.get(i).emailNmae + "'";
                            setData = setData+list.get(i).emailNmae;
                        }else{
                            strd = strd + "," + "'" + list.get(i).emailNmae + "'";
                            setData = setData+","+list.get(i).emailNmae;
                        }
                    }
                }
                days_select.setText(setData);
            }
        };

        // Tells the popup the names of the EmailListItem fields that hold the check state and the
        // label.
        listPopup.isChecked="cheecked";
        listPopup.itemTitle="emailNmae";
        listPopup.showMyPopup2(daysList,true,"Select Days");
    }

    /**
     * onResume also runs on first start, but the flag is false then, so the first load comes only
     * from onCreate. After the details screen it reloads once with the current range and field
     * values.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (istoRefrsh) {
            getData();
            istoRefrsh = false;
        }
    }
}
