/*
 * Shows a merchant's ROCC performance report for one campaign over a date range the user can
 * change. onCreate reads the stored merchant and the campaign passed in the intent. It works out
 * the default query range: campaign start to today, or start plus seven days once the campaign is
 * at least a week old. It then fetches at once. getData sends the merchant ID, campaign ID and the
 * query range held in startDte2/endDte2, and a successful body goes to processData, which flattens
 * the figures into parent rows with child rows for the adapter. The two date pickers share several
 * date strings that both bound each other and feed the next query; the details screen sets a flag
 * that makes onResume fetch again.
 */
package com.valteto.merchant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.Popups.iconPopup.IconPopup;
import com.valteto.merchant.R;
import com.valteto.merchant.ROCC.Comparison.RoccComparisonNew;
import com.valteto.merchant.activities.InstantCampaign.InstaCampaginDetails;
import com.valteto.merchant.adapter.RoccPerformnceAdapter;
import com.valteto.merchant.models.CampaignDetailsMainMOdel;
import com.valteto.merchant.models.CampaignName;
import com.valteto.merchant.models.CampaingnNxtModel;
import com.valteto.merchant.models.ROccCampaignDetailsMainMOdel;
import com.valteto.merchant.models.RoccDataModel;
import com.valteto.merchant.models.RoccPerformanceModel;
import com.valteto.merchant.models.RoccVIewModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManagerTest;
import com.valteto.merchant.utilities.App;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

public class RoccReportActivity extends BaseActivity {

    TextView camp_name, endDate;
    /**
     * Campaign details from the latest successful response; its name fills the title.
     */
    public CampaingnNxtModel detils;
    ImageView back, info, details, img_redeem, comparison;
    CardView details_card, details_card1, details_card2;
    TextView tot_member, startDate, goButton, tc_tv, tc_tv2, empty_view, rocc_disclaimer, tags_count;
    RecyclerView recyclerView;
    RoccPerformnceAdapter roccPerformnceAdapter;
    LinearLayout lay1, lay2, detailsContainer, tag_lay;
    /**
     * Parsed from the stored user JSON; details.merchantID is sent with every fetch, so it must be
     * present.
     */
    public UserLogin merchantDetails;
    /**
     * Campaign passed in the intent; onCreate rewrites its stratDate and endDate before any of
     * them is used.
     */
    CampaignName campaignNamemodel;
    /**
     * Both hold yyyy-MM-dd strings: todayString is today and roccDate is one day earlier, shown
     * only in the disclaimer.
     */
    String todayString, roccDate;
    /**
     * Campaign start plus seven days, used as the default query end for campaigns at least a week
     * old.
     */
    String seven_days;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rocc_report);
        // onCreate must read both inputs before anything else, because the date logic below reads
        // campaignNamemodel at once.
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        campaignNamemodel = new Gson().fromJson(getIntent().getStringExtra("model"), CampaignName.class);
        // Binds every view field; it must run after setContentView and before any listener or text
        // is set below.
        mapAllViews();
        Date date = new Date(System.currentTimeMillis());
        // 1 * 24 * 3600 * 1000 is 86,400,000 ms, which fits in an int, so subtracting it from the
        // long time gives this moment yesterday without overflow.
        Date roccD = new Date(System.currentTimeMillis() - 1 * 24 * 3600 * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        todayString = sdf.format(date);
        roccDate = sdf.format(roccD);
        // This runs before the start date is parsed, so a zeroed start counts as today.
        if (campaignNamemodel.stratDate.contains("00-00")) {
            campaignNamemodel.stratDate = todayString;
        }
        Date d1 = new Date();
        Date d2 = new Date();
        try {
            // If either parse fails, d1 and d2 keep the current time they were created with, so
            // diff is close to zero and the range ends today.
            d1 = sdfSend.parse(campaignNamemodel.stratDate);
            d2 = sdfSend.parse(todayString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long diff = d2.getTime() - d1.getTime();
        // convert truncates toward zero. Both dates are midnights, so diff is whole days except
        // across a clock change, where a 6.96-day gap counts as 6.
        int diffDays = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        Calendar c = Calendar.getInstance();
        try {
            // Parsed again into a Calendar so seven days can be added; if this parse fails, c
            // keeps the current time and seven_days becomes today plus seven.
            c.setTime(sdfSend.parse(campaignNamemodel.stratDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // For a campaign that started 20 days ago this gives the day 13 days ago, which becomes
        // the query end below.
        c.add(Calendar.DATE, 7);  // number of days to add
        Date d = new Date(c.getTimeInMillis());
        seven_days = sdfSend.format(d);
        if (campaignNamemodel.stratDate.equals(0)) {
            campaignNamemodel.stratDate = todayString;
        }
        // The campaign's own end date is replaced, so the picker's upper bound is always today.
        campaignNamemodel.endDate = todayString;

        // startDte/endDte fix the picker bounds (campaign start, today), startDte2/endDte2 form
        // the query range, inidate1/inidate2 are each picker's initial date, and startDteE2 is the
        // end picker's lower bound.
        startDte = campaignNamemodel.stratDate;
        endDte = campaignNamemodel.endDate;
        startDte2 = campaignNamemodel.stratDate;
        startDteE2 = campaignNamemodel.stratDate;
        endDteE2 = todayString;
        inidate1 = campaignNamemodel.stratDate;
        inidate2 = todayString;
        // A campaign started 3 days ago queries start through today; one started 20 days ago
        // queries only its first seven days.
        if (diffDays < 7) {
            endDte2 = todayString;
        } else {
            endDte2 = seven_days;
        }

        startDate.setText(App.getDataTHformat(campaignNamemodel.stratDate));
        // The end field shows the query end, not today, so for older campaigns the two fields
        // cover the first week.
        endDate.setText(App.getDataTHformat(endDte2));
        // The disclaimer names yesterday's date after the localized disclaimer text.
        rocc_disclaimer.setText(getResources().getString(R.string.rocc_disclaimer) + " " + App.getDataTHformat(roccDate) + ".");

        // These repeat the values already assigned above, so the pickers still open on campaign
        // start and today.
        inidate1 = startDte;
        inidate2 = endDte;
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startDate.getText().toString().equals(0)) {
                    showToast("Please Select Start Date");
                } else {
                    // The end picker opens on the last chosen end, cannot go before the currently
                    // chosen start, and cannot go past today.
                    showDOBDatePicker(endListener, inidate2, startDteE2, endDte);
                }
            }
        });
        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start picker is limited to the campaign start through today and opens on the
                // last chosen start.
                showDOBDatePicker(startListener, inidate1, startDte, endDte);
                // Clearing the end text forces a new end choice: Go refuses to fetch while this
                // field is empty.
                endDate.setText("");
            }
        });
        info.setOnClickListener(v -> showPOpup(getResources().getString(R.string.rocc_text), true, "What is ROCC?", this));

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isGOBU ignores further taps until the posted runnable clears it 30 ms later, so
                // a double tap cannot start two fetches.
                if (!isGOBU) {
                    isGOBU = true;
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            isGOBU = false;
                        }
                    }, 30);
                    if (startDate.getText().toString().equals(0)) {
                        showToast("Please Select Start Date");
                    } else if (endDate.getText().toString().isEmpty()) {
                        showToast("Please Select End Date");
                    } else {
                        // Sends whatever startDte2 and endDte2 the pickers last set.
                        getData();
                    }
                }

            }
        });
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // These six campaign classes, matched without regard to case, open the instant
                // campaign details screen; every other class opens the regular one.
                if (mainMOdel.campaign_details.classwa.equalsIgnoreCase("anniversary") || mainMOdel.campaign_details.classwa.equalsIgnoreCase("birthday") || mainMOdel.campaign_details.classwa.equalsIgnoreCase("credit_expiring") || mainMOdel.campaign_details.classwa.equalsIgnoreCase("last_visit") || mainMOdel.campaign_details.classwa.equalsIgnoreCase("Referral") || mainMOdel.campaign_details.classwa.equalsIgnoreCase("Visits")) {
                    intent = new Intent(RoccReportActivity.this, InstaCampaginDetails.class);
                } else {
                    intent = new Intent(RoccReportActivity.this, NewCampaginDetails.class);
                }
                // The details screen gets a wrapper holding only the campaign details and its id,
                // serialized to JSON under "model".
                CampaignDetailsMainMOdel campaignDetailsMainMOdel = new CampaignDetailsMainMOdel();
                campaignDetailsMainMOdel.campaign_details = mainMOdel.campaign_details;
                campaignDetailsMainMOdel.campaignId = mainMOdel.campaign_details.id;
                intent.putExtra("model", new Gson().toJson(campaignDetailsMainMOdel));
                intent.putExtra("campaingn", true);
                intent.putExtra("from", "active");
                // Marks the report for a fresh fetch when this screen resumes after the details
                // screen closes.
                istoRefrsh = true;
                startActivity(intent);
            }
        });
        comparison.setOnClickListener(v -> {
            goToComparisonScreen();
        });
        // First fetch, using the default range computed above.
        getData();
    }


    /**
     * Date strings shared by onCreate, the two picker listeners, getData and the comparison
     * screen; every value is yyyy-MM-dd.
     */
    String startDte = "", endDte = "", startDte2 = "", endDte2 = "", inidate1 = "", inidate2 = "", startDteE2 = "", endDteE2 = "";

    /**
     * Holds the latest successful data; the details and comparison buttons read it, so before the
     * first success they see an empty model.
     */
    RoccDataModel mainMOdel = new RoccDataModel();

    /**
     * isGOBU is the Go button's tap lock; istoRefrsh asks onResume for one more fetch.
     */
    boolean isGOBU = false, istoRefrsh = false;

    private void getData() {
        // The loading dialog is hidden in both callbacks, so it never stays up after a reply or a
        // failure.
        showDialog(this);
        new ApiManagerTest().service.get_rocc_performance_apinew(merchantDetails.details.merchantID, campaignNamemodel.id, startDte2, endDte2).enqueue(new retrofit2.Callback<ROccCampaignDetailsMainMOdel>() {
            @Override
            public void onResponse(Call<ROccCampaignDetailsMainMOdel> call, Response<ROccCampaignDetailsMainMOdel> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    // A 2xx reply can still carry an error flag; then the server message is shown
                    // both as a toast and in the empty view, and the report is hidden.
                    if (response.body().error) {
                        empty_view.setVisibility(View.VISIBLE);
                        showToast(response.body().message);
                        detailsContainer.setVisibility(View.GONE);
                        rocc_disclaimer.setVisibility(View.GONE);
                        empty_view.setText(response.body().message);
                    } else {
                        detailsContainer.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                        rocc_disclaimer.setVisibility(View.VISIBLE);
                        // Stored before processData runs, so the details and comparison buttons
                        // use the same data the list shows.
                        mainMOdel = response.body().data;
                        detils = response.body().data.campaign_details;
                        camp_name.setText(detils.name);
                        processData(response.body().data.rocc_perfomance);
                    }
                } else {
                    // A non-2xx reply shows a generic error and the empty view, keeping whatever
                    // text the empty view last had.
                    showMyError();
                    detailsContainer.setVisibility(View.GONE);
                    rocc_disclaimer.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ROccCampaignDetailsMainMOdel> call, Throwable t) {
                // On a network failure only the dialog is hidden; the views keep showing the last
                // result.
                hideDialog();
            }
        });
    }

    private void processData(RoccPerformanceModel rr) {

        // The tag count arrives as a string and is compared to "0" as text, so "00" would count as
        // nonzero.
        tags_count.setText(rr.campaign_tag_count + " Tags Assigned");

        if (rr.campaign_tag_count.equals("0")) {
            tags_count.setTextColor(getColor(R.color.primary_text));
        } else {
            tags_count.setTextColor(getColor(R.color.linkClor));
        }

        List<String> camp_nm = new ArrayList<>();
        List<Integer> camp_img = new ArrayList<>();
        // One name and one icon per tag, in server order, so the popup's two lists stay aligned by
        // index.
        for (int i = 0; i < rr.campaign_tags.size(); i++) {
            camp_nm.add(rr.campaign_tags.get(i).tag_name);
            camp_img.add(R.drawable.rocc_tag);
        }
        // The tag popup only opens when at least one tag is reported.
        if (!rr.campaign_tag_count.equals("0")) {
            tags_count.setOnClickListener(v1 -> {
                new IconPopup().showIconListPopup(camp_nm, camp_img, true, "Assigned Tag", RoccReportActivity.this);
            });
        }
        // Each parent row gets a headline value, an icon and child rows; awwrow is true for every
        // parent with children here, and stays unset on rows without them.
        RoccVIewModel roccVIewModel1 = new RoccVIewModel();
        roccVIewModel1.item_name = "Return on Campaign";
        roccVIewModel1.item_value = rr.return_on_campaign + "%";
        roccVIewModel1.item_img = R.drawable.rocc_return_on_campaign;
        roccVIewModel1.awwrow = true;

        RoccVIewModel cp1 = new RoccVIewModel();
        cp1.item_name = "Total Revenue";
        cp1.item_img = R.drawable.rocc_total_revenue;
        cp1.item_value = rr.total_revenue;

        RoccVIewModel cp2 = new RoccVIewModel();
        cp2.item_name = "Total Cost";
        cp2.item_img = R.drawable.rocc_total_cost;
        cp2.item_value = rr.total_cost;
        // The formula is attached to the last child of this group.
        cp2.formula = getString(R.string.rocc_hit_return_on_campaign_formula);

        roccVIewModel1.child_item.add(cp1);
        roccVIewModel1.child_item.add(cp2);

        RoccVIewModel roccVIewModel2 = new RoccVIewModel();
        roccVIewModel2.item_name = "Hit Rate";
        roccVIewModel2.item_value = rr.hit_rate + "%";
        roccVIewModel2.item_img = R.drawable.rocc_hit_rate;
        roccVIewModel2.awwrow = true;

        RoccVIewModel cp3 = new RoccVIewModel();
        cp3.item_name = "Unique Visitors";
        cp3.item_img = R.drawable.unique_visitor_new;
        cp3.item_value = rr.unique_visitors;

        RoccVIewModel cp4 = new RoccVIewModel();
        cp4.item_name = "Target Audience";
        cp4.item_img = R.drawable.rocc_target_audience;
        cp4.item_value = rr.target_audience;
        cp4.formula = getString(R.string.rocc_hit_rate_formula);

        roccVIewModel2.child_item.add(cp3);
        roccVIewModel2.child_item.add(cp4);

        RoccVIewModel roccVIewModel3 = new RoccVIewModel();
        // The asterisk tells this headline row apart from the Total Revenue child row inside
        // Return on Campaign.
        roccVIewModel3.item_name = "Total Revenue*";
        roccVIewModel3.item_value = rr.total_revenue;
        roccVIewModel3.item_img = R.drawable.rocc_total_revenue;


        RoccVIewModel roccVIewModel4 = new RoccVIewModel();
        roccVIewModel4.item_name = "Total Cost";
        roccVIewModel4.item_value = rr.total_cost;
        roccVIewModel4.item_img = R.drawable.rocc_total_cost;
        roccVIewModel4.awwrow = true;

        RoccVIewModel cp5 = new RoccVIewModel();
        cp5.item_name = "Campaign Cost";
        cp5.item_img = R.drawable.rocc_campaign_cost;
        cp5.item_value = rr.campaign_cost;

        RoccVIewModel cp6 = new RoccVIewModel();
        cp6.item_name = "Credit Redeemed";
        cp6.item_img = R.drawable.rocc_credit_redeemed;
        cp6.item_value = rr.campaign_cost_credit;

        RoccVIewModel cp7 = new RoccVIewModel();
        cp7.item_name = "Coupon Discount";
        cp7.item_img = R.drawable.rocc_coupon_discount;
        cp7.item_value = rr.campaign_cost_coupon;


        RoccVIewModel cp8 = new RoccVIewModel();
        cp8.item_name = "Absolute Cost";
        cp8.item_img = R.drawable.rocc_absolute_cost;
        cp8.item_value = rr.absolute_cost;


        RoccVIewModel cp9 = new RoccVIewModel();
        cp9.item_name = "Communication Cost";
        cp9.item_img = R.drawable.rocc_communication_cost;
        cp9.item_value = rr.communication_cost;


        roccVIewModel4.child_item.add(cp5);
        roccVIewModel4.child_item.add(cp6);
        roccVIewModel4.child_item.add(cp7);
        roccVIewModel4.child_item.add(cp8);
        roccVIewModel4.child_item.add(cp9);


        RoccVIewModel roccVIewModel5 = new RoccVIewModel();
        roccVIewModel5.item_name = "Total Number of Bills";
        roccVIewModel5.item_value = rr.total_bill;
        roccVIewModel5.item_img = R.drawable.rocc_total_number_of_bills;
        roccVIewModel5.awwrow = true;

        RoccVIewModel cp10 = new RoccVIewModel();
        cp10.item_name = "Unique Visitors*";
        cp10.item_value = rr.unique_visitors;
        cp10.item_img = R.drawable.unique_visitor_new;


        roccVIewModel5.child_item.add(cp10);

        RoccVIewModel roccVIewModel6 = new RoccVIewModel();
        // Appends the localized info string to the label; its headline value is empty, so only the
        // children carry numbers.
        roccVIewModel6.item_name = "Win Backs " + getApplicationContext().getResources().getString(R.string.info);
        roccVIewModel6.item_value = "";
        roccVIewModel6.item_img = R.drawable.rocc_win_backs;
        roccVIewModel6.awwrow = true;

        RoccVIewModel cp11 = new RoccVIewModel();
        cp11.item_name = "Last 100 Days";
        cp11.item_img = R.drawable.rocc_time;
        cp11.item_value = rr.win_back_100_days;

        RoccVIewModel cp12 = new RoccVIewModel();
        cp12.item_name = "Last 200 Days";
        cp12.item_img = R.drawable.rocc_time;
        cp12.item_value = rr.win_back_200_days;

        roccVIewModel6.child_item.add(cp11);
        roccVIewModel6.child_item.add(cp12);

        RoccVIewModel roccVIewModel7 = new RoccVIewModel();
        roccVIewModel7.item_name = "Redemption";
        roccVIewModel7.item_value = "";
        roccVIewModel7.item_img = R.drawable.rocc_redemtion;
        roccVIewModel7.awwrow = true;

        RoccVIewModel cp13 = new RoccVIewModel();
        // item_title is set only on the first row of each group, so Credits, Coupons and Promos
        // each begin a labelled block of rows.
        cp13.item_title = "Credits";
        cp13.item_name = "Redeemed";
        cp13.item_img = R.drawable.rocc_redeemed;
        cp13.item_value = rr.credit_redeem;

        RoccVIewModel cp14 = new RoccVIewModel();
        cp14.item_name = "Transactions";
        cp14.item_img = R.drawable.rocc_total_number_of_bills;
        cp14.item_value = rr.credit_transaction;

        RoccVIewModel cp15 = new RoccVIewModel();
        cp15.item_name = "Revenue";
        cp15.item_img = R.drawable.rocc_revenue;
        cp15.item_value = rr.credit_revenue;


        RoccVIewModel cp16 = new RoccVIewModel();
        cp16.item_title = "Coupons";
        cp16.item_name = "Redeemed";
        cp16.item_img = R.drawable.rocc_redeemed;
        cp16.item_value = rr.coupon_redeem;

        RoccVIewModel cp17 = new RoccVIewModel();
        cp17.item_name = "Revenue";
        cp17.item_img = R.drawable.rocc_revenue;
        cp17.item_value = rr.coupon_revenue;

        RoccVIewModel cp18 = new RoccVIewModel();
        cp18.item_title = "Promos";
        cp18.item_name = "Redeemed";
        cp18.item_img = R.drawable.rocc_redeemed;
        cp18.item_value = rr.promo_redeem;

        RoccVIewModel cp19 = new RoccVIewModel();
        cp19.item_name = "Revenue";
        cp19.item_img = R.drawable.rocc_revenue;
        cp19.item_value = rr.promo_revenue;


        roccVIewModel7.child_item.add(cp13);
        roccVIewModel7.child_item.add(cp14);
        roccVIewModel7.child_item.add(cp15);
        roccVIewModel7.child_item.add(cp16);
        roccVIewModel7.child_item.add(cp17);
        roccVIewModel7.child_item.add(cp18);
        roccVIewModel7.child_item.add(cp19);


        RoccVIewModel cp20 = new RoccVIewModel();
        cp20.item_name = "Target Audience";
        cp20.item_img = R.drawable.rocc_target_audience;
        cp20.item_value = rr.target_audience;
        // This row has no children, so its flag is set to false.
        cp20.awwrow = false;


        RoccVIewModel roccVIewModel8 = new RoccVIewModel();
        roccVIewModel8.item_name = "Communication";
        roccVIewModel8.item_value = "";
        roccVIewModel8.item_img = R.drawable.rocc_communication;
        roccVIewModel8.awwrow = true;

        RoccVIewModel cp21 = new RoccVIewModel();
        cp21.item_name = "Push Triggered";
        cp21.item_img = R.drawable.rocc_push_triggered;
        cp21.item_value = rr.push_trigger;

        RoccVIewModel cp22 = new RoccVIewModel();
        cp22.item_name = "WhatsApp Messages Sent";
        cp22.item_img = R.drawable.rocc_whatsapp;
        cp22.item_value = rr.whatsapp_sent;


        RoccVIewModel cp23 = new RoccVIewModel();
        cp23.item_name = "SMS Triggered";
        cp23.item_img = R.drawable.rocc_sms;
        cp23.item_value = rr.sms_triggered;

        RoccVIewModel cp24 = new RoccVIewModel();
        cp24.item_name = "Email";
        cp24.item_img = R.drawable.rocc_email;
        cp24.item_value = rr.email_sent;

        roccVIewModel8.child_item.add(cp21);
        roccVIewModel8.child_item.add(cp22);
        roccVIewModel8.child_item.add(cp23);
        roccVIewModel8.child_item.add(cp24);


        RoccVIewModel roccVIewModel9 = new RoccVIewModel();
        roccVIewModel9.item_name = "Facebook";
        roccVIewModel9.item_value = "";
        roccVIewModel9.item_img = R.drawable.rocc_facebook;
        roccVIewModel9.awwrow = true;


        RoccVIewModel cp25 = new RoccVIewModel();
        cp25.item_name = "Impressions";
        cp25.item_img = R.drawable.rocc_impressions;
        cp25.item_value = rr.facebook_impression;

        RoccVIewModel cp26 = new RoccVIewModel();
        cp26.item_name = "Spend";
        cp26.item_img = R.drawable.rocc_spends;
        cp26.item_value = rr.facebook_spend;


        RoccVIewModel cp27 = new RoccVIewModel();
        cp27.item_name = "Clicks";
        cp27.item_img = R.drawable.rocc_clicks;
        cp27.item_value = rr.facebook_clicks;

        roccVIewModel9.child_item.add(cp25);
        roccVIewModel9.child_item.add(cp26);
        roccVIewModel9.child_item.add(cp27);

        RoccVIewModel roccVIewModel10 = new RoccVIewModel();
        roccVIewModel10.item_name = "Instagram";
        roccVIewModel10.item_value = "";
        roccVIewModel10.item_img = R.drawable.rocc_instagram;
        roccVIewModel10.awwrow = true;

        RoccVIewModel cp28 = new RoccVIewModel();
        cp28.item_name = "Impressions";
        cp28.item_img = R.drawable.rocc_impressions;
        cp28.item_value = rr.instagram_impression;

        RoccVIewModel cp29 = new RoccVIewModel();
        cp29.item_name = "Spend";
        cp29.item_img = R.drawable.rocc_spends;
        cp29.item_value = rr.instagram_spend;

        RoccVIewModel cp30 = new RoccVIewModel();
        cp30.item_name = "Clicks";
        cp30.item_img = R.drawable.rocc_clicks;
        cp30.item_value = rr.instagram_clicks;

        roccVIewModel10.child_item.add(cp28);
        roccVIewModel10.child_item.add(cp29);
        roccVIewModel10.child_item.add(cp30);


        RoccVIewModel last = new RoccVIewModel();
        last.item_name = "New Members";
        last.item_img = R.drawable.rocc_new_members;
        last.item_value = rr.new_members;

        // Clearing first keeps a repeated fetch from appending a second copy of the rows.
        roccVIewModelList.clear();

        roccVIewModelList.add(roccVIewModel1);
        roccVIewModelList.add(roccVIewModel2);
        roccVIewModelList.add(roccVIewModel3);
        roccVIewModelList.add(roccVIewModel4);
        roccVIewModelList.add(roccVIewModel5);
        roccVIewModelList.add(roccVIewModel6);
        roccVIewModelList.add(roccVIewModel7);
        roccVIewModelList.add(last);
        // The final order is ten rows: seven metric groups, then New Members, Target Audience and
        // Communication.
        roccVIewModelList.add(cp20);
        roccVIewModelList.add(roccVIewModel8);
        setAdapter();

    }

    List<RoccVIewModel> roccVIewModelList = new ArrayList<>();

    private void setAdapter() {
        // A new adapter is built on each fetch rather than updating the old one, so the list
        // always shows exactly the rows just built.
        roccPerformnceAdapter = new RoccPerformnceAdapter(this, roccVIewModelList);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(roccPerformnceAdapter);
    }


    public void showDOBDatePicker(SlideDateTimeListener listener, String inidate, String start, String end) {
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // inidate, start and end must all be yyyy-MM-dd; if any fails to parse, the catch
            // below swallows it and no picker appears.
            Date date = simpleDateFormat.parse(inidate);

            SlideDateTimePicker dateTime = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listener)
                    .setMaxDate(simpleDateFormat.parse(end))
                    .setMinDate(simpleDateFormat.parse(start))
                    .setInitialDate(date)
                    .setIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .build();
            cal.add(Calendar.YEAR, -99);

            dateTime.show();
        } catch (ParseException e) {
        }
    }

    /**
     * Picking a start moves the query start, the start picker's next initial date and the end
     * picker's lower bound, so a later end cannot fall before it.
     */
    private SlideDateTimeListener startListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            startDate.setText(App.getDataTHformat(sdfSend.format(date)));
            // Formatted once per assignment with the shared yyyy-MM-dd format, so every field
            // holds the same string.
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
     * Static and created at class load, so onCreate can use it even though it is declared below;
     * it is used only on the main thread here.
     */
    public static SimpleDateFormat sdfSend = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Picking an end sets the query end and the end picker's next initial date; the start bounds
     * are unchanged.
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
     * Dashes are removed so a yyyy-MM-dd string becomes an eight-digit yyyyMMdd number that sorts
     * like the dates: year digits outrank month digits, which outrank day digits. Returns 0 if the
     * string does not parse.
     */
    int getIntDateFromString(String date) {
        String newDate = date.replaceAll("-", "");
        int newDateint = 0;
        try {
            newDateint = Integer.parseInt(newDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newDateint;
    }

    /**
     * Returns midnight of today, as reformatted through dateFormat, minus one day; returns null if
     * startDteE2 or that string fails to parse.
     */
    Date getDifference(int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date initial = sdf.parse(startDteE2);
            Calendar cal = Calendar.getInstance();
            cal.setTime(initial);
            cal.add(Calendar.DAY_OF_MONTH, days);  // number of days to add
            cal.getTime();
            Date tod = new Date();
            Date toda = sdf.parse(dateFormat.format(tod));
            return new Date(toda.getTime() - 1 * 24 * 3600 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void mapAllViews() {
        super.mapAllViews();
        details = findViewById(R.id.details);
        camp_name = findViewById(R.id.camp_name);
        back = findViewById(R.id.banck);
        tot_member = findViewById(R.id.tot_member);
        startDate = findViewById(R.id.s_date);
        endDate = findViewById(R.id.e_date);
        goButton = findViewById(R.id.go_button);
        details_card = findViewById(R.id.details_card);
        tc_tv = findViewById(R.id.tc_tv);
        tc_tv2 = findViewById(R.id.tc_tv2);
        info = findViewById(R.id.info);
        empty_view = findViewById(R.id.empty_view);
        img_redeem = findViewById(R.id.img_redeem);
        lay1 = findViewById(R.id.lay1);
        lay2 = findViewById(R.id.lay2);
        detailsContainer = findViewById(R.id.details_container);
        rocc_disclaimer = findViewById(R.id.rocc_disclaimer);
        tags_count = findViewById(R.id.tags_count);
        tag_lay = findViewById(R.id.tag_lay);
        comparison = findViewById(R.id.comparison);
    }

    /**
     * Passes the latest successful data as JSON with the current query range. The pickers change
     * that range as soon as a date is chosen, even before Go is pressed.
     */
    void goToComparisonScreen() {
        Intent intent = new Intent(this, RoccComparisonNew.class);
        intent.putExtra("rocc_details", new Gson().toJson(mainMOdel));
        intent.putExtra("start_date_of_campaign", startDte2);
        intent.putExtra("end_date_of_campaign", endDte2);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again once after returning from the details screen, then clears the flag so
        // later resumes do not fetch.
        if (istoRefrsh) {
            getData();
            istoRefrsh = false;
        }
    }
}
