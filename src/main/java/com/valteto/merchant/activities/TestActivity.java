/*
 * Shows a campaign's date-range screen. It reads the merchant JSON from App storage and a
 * CampaignName passed as JSON in the intent extra "model1". Blank or zero-filled campaign dates
 * become yesterday, and the range is shown on two text views. Tapping either date opens a slide
 * picker bounded by the stored range strings, and each listener writes the picked day back into
 * those strings so later pickers start from it. setData, setData1 and setData2 fill the stats card
 * from detils with a reduced layout, credit labels or coupon labels.
 */
package com.valteto.merchant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valteto.merchant.R;
import com.valteto.merchant.models.CamDetails;
import com.valteto.merchant.models.CampaignDetailsMainMOdel;
import com.valteto.merchant.models.CampaignName;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.utilities.App;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TestActivity extends BaseActivity {


    CampaignDetailsMainMOdel mainMOdel;
    TextView camp_name, tv_target, dnd, startDate,
            endDate, tv_redeemed, goButton, empty_view,
            tc_tv, issued_name, redeem_name, past_name, active_name, tot_member, smsSent, revenue, visit, tc_tv2,
            aCtive, eXpired, iSSued;
    ImageView back, img_redeem, details;
    CardView details_card, details_card2, details_card1;
    /**
     * All hold dates as "yyyy-MM-dd", the form showDOBDatePicker parses. inidate1 and inidate2 are
     * where the start and end pickers open. startDte and endDte bound the start picker. startDteE2
     * is the end picker's lower bound and moves to whatever start day is picked.
     */
    String startDte = "", endDte = "", startDte2 = "", endDte2 = "", inidate1 = "", inidate2 = "", startDteE2 = "", endDteE2 = "";
    /**
     * Captured once, when the activity object is constructed.
     */
    Date todayDate = Calendar.getInstance().getTime();
    CampaignName campaignNamemodel;

    /**
     * Shared by both picker listeners to turn a picked Date into the "yyyy-MM-dd" text kept in the
     * date fields; being static, one instance serves every TestActivity.
     */
    public static SimpleDateFormat sdfSend = new SimpleDateFormat("yyyy-MM-dd");
    LinearLayout lay1, lay2;

    public UserLogin merchantDetails;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.past_cham);

        mapAllViews();



        // Yesterday is taken as exactly 24 hours (86 400 000 ms) back from now and formatted in
        // the default time zone. dateS is both the fallback date and the upper bound of every
        // range on this screen.
        Date yesterday = new Date(System.currentTimeMillis() - 86400000);
        String dateS = new SimpleDateFormat("yyyy-MM-dd").format(yesterday);
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        // The caller must supply "model1" with non-null stratDate and endDate, because both are
        // dereferenced on the next lines.
        campaignNamemodel = new Gson().fromJson(getIntent().getStringExtra("model1"), CampaignName.class);
        // A date containing "00-00" or "0000", or an empty one, counts as unset. For example,
        // "0000-00-00" is replaced by yesterday.
        if (campaignNamemodel.stratDate.contains("00-00") || campaignNamemodel.stratDate.contains("0000") || campaignNamemodel.stratDate.equals("")) {
            campaignNamemodel.stratDate = dateS;
        }

        if (campaignNamemodel.endDate.contains("00-00") || campaignNamemodel.endDate.contains("0000") || campaignNamemodel.endDate.equals("")) {
            campaignNamemodel.endDate = dateS;
        }
        // The start side spans the campaign start to yesterday; the end side starts at yesterday
        // rather than at the campaign's endDate.
        startDte = campaignNamemodel.stratDate;
        endDte = dateS;
        endDte2 = dateS;
        startDte2 = campaignNamemodel.stratDate;
        startDteE2 = campaignNamemodel.stratDate;
        endDteE2 = dateS;
        inidate1 = campaignNamemodel.stratDate;
        inidate2 = dateS;
        String[] sp = campaignNamemodel.endDate.split("-");
        // splite holds year, month and day; the parseInt calls below need exactly three numeric
        // parts, so a start in any other form throws here.
        String[] splite = campaignNamemodel.stratDate.split("-");
        startDate.setText(App.getDataTHformat(campaignNamemodel.stratDate));
        endDate.setText(App.getDataTHformat(dateS));

        // When App.isAfterToday2 returns true for the start's parts, the start is reset to
        // yesterday in the label, startDte, startDteE2 and the model. The start picker's minimum
        // then equals its maximum, dateS, instead of lying past it.
        if (App.isAfterToday2(Integer.parseInt(splite[0]), Integer.parseInt(splite[1]), Integer.parseInt(splite[2]))) {
            startDate.setText(App.getDataTHformat(dateS));
            startDte = dateS;
            startDteE2 = dateS;
            campaignNamemodel.stratDate = dateS;
        }
        // Re-read after the possible reset so both pickers open on the range actually shown.
        inidate1 = startDte;
        inidate2 = endDte;

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The end picker needs a start label first. It opens at inidate2, can go no earlier than
        // startDteE2 (the picked start) and no later than endDte (yesterday).
        endDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (startDate.getText().toString().equals(""))
                    showToast("Please select start date");
                else
                    showDOBDatePicker(endListener, inidate2,
                            startDteE2, endDte);
            }
        });
        // Opens the start picker between startDte and endDte, then clears the end label at once,
        // even if the picker is later cancelled. The end date must be picked again after the start
        // changes.
        startDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showDOBDatePicker(startListener, inidate1,
                        startDte, endDte);
                endDate.setText("");
            }
        });
        // The start date is checked before the end date, so only one toast shows when both are
        // empty.
        goButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                if ((startDate.getText().toString().equals("")))
                    showToast("Please select start date");
                else if ((endDate.getText().toString().equals("")))
                    showToast("Please select end date");

            }
        });
        // Passes mainMOdel as JSON, and "from" as "active", to PastCampaginDetails; the model is
        // serialised as it stands when the click happens. Nothing is opened while no details are
        // loaded.
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mainMOdel == null) {
                    return;
                }
                Intent search_intent = new Intent(TestActivity.this, PastCampaginDetails.class);
                search_intent.putExtra("model", new Gson().toJson(mainMOdel));
                search_intent.putExtra("from", "active");
                startActivity(search_intent);
            }
        });
    }


    /**
     * Shows the picked end through App.getDataTHformat and stores it in inidate2, so the next end
     * picker opens on this day; cancelling leaves every field as it was.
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

            // Do nothing
        }
    };


    /**
     * The picked start becomes the start picker's next initial date (inidate1) and the end
     * picker's minimum (startDteE2), so an end date can't be chosen before it.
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
     * Shows the full stats card, including lay1, lay2 and tc_tv, with credit labels and the
     * credit1 image. Every value comes from detils, which must be non-null before this runs.
     */
    private void setData1() {
        empty_view.setVisibility(View.GONE);
        details_card.setVisibility(View.VISIBLE);
        tc_tv.setVisibility(View.VISIBLE);
        lay1.setVisibility(View.VISIBLE);
        lay2.setVisibility(View.VISIBLE);
        aCtive.setText(App.getFormattedString(detils.total_active));
        eXpired.setText(App.getFormattedString(detils.total_expired));
        tv_redeemed.setText(App.getFormattedString(detils.total_redeemed));
        iSSued.setText(App.getFormattedString(detils.total_issued));
        tv_target.setText(App.getFormattedString(detils.total_issued_count));
        dnd.setText(App.getFormattedString(detils.dnd));
        smsSent.setText(App.getFormattedString((detils.sms_sent)));
        revenue.setText(App.getFormattedString((detils.redeem_bill_amount)));
        visit.setText(App.getFormattedString((detils.visits)));
        tot_member.setText(App.getFormattedString((detils.target_audience)));

        issued_name.setText("Credits Issued");
        redeem_name.setText("Credits Redeemed");
        past_name.setText("Credits Expired");
        active_name.setText("Credits Active");

        Glide.with(this)
                .load(R.drawable.credit1)
                .into(img_redeem);
    }

    /**
     * Parameter order is initial date, minimum, maximum, all parsed as "yyyy-MM-dd". With initDate
     * and endDate both yesterday, the picker opens on yesterday and won't go past it. A
     * ParseException on any of the three skips the picker without a message.
     */
    public void showDOBDatePicker(SlideDateTimeListener listener, String initDate, String startDate, String endDate) {

        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = format.parse(initDate);
            Date date2 = format.parse(endDate);
            Date date3 = format.parse(startDate);

            new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listener)
                    .setMaxDate(date2)
                    .setMinDate(date3)
                    .setInitialDate(date1)
                    .setIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .build()
                    .show();
            c.add(Calendar.YEAR, -99);
        } catch (ParseException e) {
        }


    }

    /**
     * Same fields as setData1, filled in a slightly different order, but with coupon labels and
     * the coupon_redeemed image.
     */
    private void setData2() {
        empty_view.setVisibility(View.GONE);
        tc_tv.setVisibility(View.VISIBLE);
        details_card.setVisibility(View.VISIBLE);
        lay1.setVisibility(View.VISIBLE);
        lay2.setVisibility(View.VISIBLE);
        tot_member.setText(App.getFormattedString(detils.target_audience));
        aCtive.setText(App.getFormattedString(detils.total_active));
        eXpired.setText(App.getFormattedString(detils.total_expired));
        tv_redeemed.setText(App.getFormattedString(detils.total_redeemed));
        iSSued.setText(App.getFormattedString(detils.total_issued));
        tv_target.setText(App.getFormattedString(detils.total_issued_count));
        dnd.setText(App.getFormattedString(detils.dnd));
        smsSent.setText(App.getFormattedString((detils.sms_sent)));
        revenue.setText(App.getFormattedString((detils.redeem_bill_amount)));
        visit.setText(App.getFormattedString((detils.visits)));

        issued_name.setText("Coupons Issued");
        redeem_name.setText("Coupons Redeemed");
        past_name.setText("Coupons Expired");
        active_name.setText("Coupons Active");

        Glide.with(this)
                .load(R.drawable.coupon_redeemed)
                .into(img_redeem);
    }

    /**
     * Reduced view: lay1, lay2 and tc_tv are hidden, and only the audience, issued count, dnd and
     * SMS figures are filled from detils.
     */
    private void setData() {
        empty_view.setVisibility(View.GONE);
        lay1.setVisibility(View.GONE);
        lay2.setVisibility(View.GONE);
        details_card.setVisibility(View.VISIBLE);
        tc_tv.setVisibility(View.GONE);
        tot_member.setText(App.getFormattedString(detils.target_audience));
        tv_target.setText(App.getFormattedString(detils.total_issued_count));
        dnd.setText(App.getFormattedString(detils.dnd));
        smsSent.setText(App.getFormattedString(String.valueOf(detils.sms_sent)));
    }

    /**
     * Called from onCreate after setContentView, since every findViewById here looks in that
     * layout; the back arrow's id is R.id.banck.
     */
    @Override
    public void mapAllViews() {
        super.mapAllViews();
        details = findViewById(R.id.details);
        camp_name = findViewById(R.id.camp_name);
        back = findViewById(R.id.banck);


        tv_target = findViewById(R.id.tv_target);
        dnd = findViewById(R.id.dnd);
        smsSent = findViewById(R.id.tv_tot_issue);
        revenue = findViewById(R.id.tv_tot_earned_rev);
        visit = findViewById(R.id.tv_unique_parti);
        iSSued = findViewById(R.id.tv_issue);
        tv_redeemed = findViewById(R.id.tv_redeemed);
        eXpired = findViewById(R.id.tv_expired);
        aCtive = findViewById(R.id.tv_active);
        startDate = findViewById(R.id.s_date);
        endDate = findViewById(R.id.e_date);
        goButton = findViewById(R.id.go_button);
        details_card = findViewById(R.id.details_card);
        tc_tv = findViewById(R.id.tc_tv);
        empty_view = findViewById(R.id.empty_view);
        issued_name = findViewById(R.id.issued_name);
        redeem_name = findViewById(R.id.redeem_name);
        active_name = findViewById(R.id.active_name);
        past_name = findViewById(R.id.past_name);
        lay1 = findViewById(R.id.lay1);
        lay2 = findViewById(R.id.lay2);
        img_redeem = findViewById(R.id.img_redeem);
        tot_member = findViewById(R.id.tot_member);
    }
    /**
     * Read by all three setData methods; it must be assigned before any of them runs.
     */
    public CamDetails detils;
    /**
     * The "#" pattern keeps no fraction digits, so d is rounded to a whole number with
     * DecimalFormat's default HALF_EVEN mode: 2.5 gives 2.0 and 3.7 gives 4.0. Any exception while
     * formatting or parsing returns 0.
     */
    double roundTwoDecimals(double d) {
        try {
            DecimalFormat twoDForm = new DecimalFormat("#");
            return Double.valueOf(twoDForm.format(d));
        } catch (Exception e) {
            return 0;
        }
    }
}
