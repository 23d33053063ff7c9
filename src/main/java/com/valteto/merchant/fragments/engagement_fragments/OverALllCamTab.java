/*
 * Shows a merchant's combined campaign report for a chosen date range and set of engagement types.
 * onCreateView binds the views, reads the merchant from stored login JSON, and sets yesterday as
 * both the default and the latest pickable date. It also wires the two date pickers, the Go button
 * and the type popup. Go needs both date texts filled, then calls getData. The first call only
 * shows a confirmation dialog, whose Done button clears isshowDecliamer and calls getData again to
 * send the request. A successful reply goes to setData, which sums the credit figures (result) and
 * coupon figures (coupon_report) into the channel totals and fills each section's own numbers.
 */
package com.valteto.merchant.fragments.engagement_fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.merchant.R;
import com.valteto.merchant.fragments.BaseFragment;
import com.valteto.merchant.models.CampaignConsolidaredMainMOdel;
import com.valteto.merchant.models.CityList;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.utilities.App;
import com.valteto.merchant.utilities.CustomPopup.PopupList;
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

public class OverALllCamTab extends BaseFragment {

    /**
     * Channel totals filled by setData; each is the sum of the credit and coupon values for that
     * metric.
     */
    TextView tv_dnd, tv_sms_sent, tv_whatsapp, tv_push, tv_target, tv_sms_triggered;
    ImageView details, back;
    /**
     * Several of these alias one view: iSSued, tv_redeemed, eXpired and aCtive are bound to the
     * same ids as creditIssued, creditRedeemed, creditExpired and creditActive.
     */
    TextView visit, iSSued, tv_redeemed, eXpired, aCtive, smsSent, revenue, dnd, smssent2, tc_tv, active_name, creditRevenue, creditVisit,
            creditIssued, creditRedeemed, creditExpired, creditActive, couponRevenue, couponVisit, couponIssued, couponRedeemed,
            couponExpired, couponActive, empty_view, issued_name, redeem_name, past_name;
    public UserLogin merchantDetails;
    TextView tot_member, tot_member2, endDate, startDate, goButton;
    LinearLayout creditLay, couponLay, creditRevenueLay, creditVisitLay, creditIssuedLay, creditRedeemedLay, creditExpiredLay,
            creditActiveLay, couponRevenueLay, couponVisitLay, couponIssuedLay, couponRedeemedLay, couponExpiredLay, couponActiveLay,
            detailsContainer, lay_sms_triggered, lay_dnd, lay_sms_sent;
    /**
     * Stays true until the user presses Done in the confirmation dialog; while true, getData shows
     * that dialog instead of calling the API.
     */
    public boolean isshowDecliamer = true;
    CardView details_card, details_card2, card_push, card_sms, card_whatsapp, card_target;

    /**
     * endDAte and startDAte hold the yyyy-MM-dd strings sent to the API, set only by the date
     * listeners and empty until picked. todayString actually holds yesterday's date.
     */
    String endDAte = "", startDAte = "", startDAte1 = "", todayString;

    /**
     * Formats picked dates as yyyy-MM-dd, the form used both for the request and for the pickers'
     * initial dates.
     */
    public static SimpleDateFormat sdfSend = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Dates the start and end pickers open on; both begin at yesterday and then follow the last
     * value picked.
     */
    String inidate1 = "", inidate2 = "";
    LinearLayout engageGratLay;
    TextView engageGratTitle;

    /**
     * The four type options shown in the popup; getSelectedField reads this list, not the popup's
     * result, to build the label and the type sent to the API.
     */
    List<CityList> autoengageList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_consolid, container, false);

        details = rootView.findViewById(R.id.details);
        back = rootView.findViewById(R.id.banck);
        visit = rootView.findViewById(R.id.tv_unique_parti);
        tv_target = rootView.findViewById(R.id.tv_target);
        dnd = rootView.findViewById(R.id.dnd);
        revenue = rootView.findViewById(R.id.tv_tot_earned_rev);
        iSSued = rootView.findViewById(R.id.tv_issue);
        tv_redeemed = rootView.findViewById(R.id.tv_redeemed);
        eXpired = rootView.findViewById(R.id.tv_expired);
        aCtive = rootView.findViewById(R.id.tv_active);
        tot_member = rootView.findViewById(R.id.tot_member);
        smsSent = rootView.findViewById(R.id.tv_tot_issue);
        engageGratLay = rootView.findViewById(R.id.auto_engagement_lay);
        engageGratTitle = rootView.findViewById(R.id.auto_engagement_head);

        startDate = rootView.findViewById(R.id.s_date);
        endDate = rootView.findViewById(R.id.e_date);
        goButton = rootView.findViewById(R.id.go);
        details_card = rootView.findViewById(R.id.details_card);
        tc_tv = rootView.findViewById(R.id.tc_tv);
        empty_view = rootView.findViewById(R.id.empty_view);
        issued_name = rootView.findViewById(R.id.issued_name);
        redeem_name = rootView.findViewById(R.id.redeem_name);
        active_name = rootView.findViewById(R.id.active_name);
        past_name = rootView.findViewById(R.id.past_name);
        card_push = rootView.findViewById(R.id.card_push);
        card_whatsapp = rootView.findViewById(R.id.card_whatsapp);
        card_sms = rootView.findViewById(R.id.card_sms);
        card_target = rootView.findViewById(R.id.card_target);
        lay_sms_triggered = rootView.findViewById(R.id.lay_sms_triggered);
        lay_dnd = rootView.findViewById(R.id.lay_dnd);
        tv_dnd = rootView.findViewById(R.id.tv_dnd);

        tv_push = rootView.findViewById(R.id.tv_push);
        tv_target = rootView.findViewById(R.id.tv_target);
        tv_sms_triggered = rootView.findViewById(R.id.tv_sms_triggered);
        lay_dnd = rootView.findViewById(R.id.lay_dnd);
        tv_sms_sent = rootView.findViewById(R.id.tv_sms_sent);
        lay_sms_sent = rootView.findViewById(R.id.lay_sms_sent);
        tv_whatsapp = rootView.findViewById(R.id.tv_whatsapp);


        creditLay = rootView.findViewById(R.id.credit_lay);
        couponLay = rootView.findViewById(R.id.coupon_lay);
        creditRevenue = rootView.findViewById(R.id.tv_revenue);
        creditVisit = rootView.findViewById(R.id.tv_visit);
        // These ids were already bound to iSSued, tv_redeemed, eXpired and aCtive above, so both
        // sets of fields point to the same views.
        creditIssued = rootView.findViewById(R.id.tv_issue);
        creditRedeemed = rootView.findViewById(R.id.tv_redeemed);
        creditExpired = rootView.findViewById(R.id.tv_expired);
        creditActive = rootView.findViewById(R.id.tv_active);
        couponRevenue = rootView.findViewById(R.id.tv_revenue_cop);
        couponVisit = rootView.findViewById(R.id.tv_visit_cop);
        couponIssued = rootView.findViewById(R.id.tv_issue_cop);
        couponRedeemed = rootView.findViewById(R.id.tv_redeemed_cop);
        couponExpired = rootView.findViewById(R.id.tv_expired_cop);
        couponActive = rootView.findViewById(R.id.tv_active_cop);
        creditRevenueLay = rootView.findViewById(R.id.lay_revenue);
        creditVisitLay = rootView.findViewById(R.id.lay_visit);
        creditIssuedLay = rootView.findViewById(R.id.lay_issue);
        creditRedeemedLay = rootView.findViewById(R.id.lay_redeemed);
        creditExpiredLay = rootView.findViewById(R.id.lay_expired);
        creditActiveLay = rootView.findViewById(R.id.lay_active);
        couponRevenueLay = rootView.findViewById(R.id.lay_revenue_cop);
        couponVisitLay = rootView.findViewById(R.id.lay_visit_cop);
        couponIssuedLay = rootView.findViewById(R.id.lay_issue_cop);
        couponRedeemedLay = rootView.findViewById(R.id.lay_redeemed_cop);
        couponExpiredLay = rootView.findViewById(R.id.lay_expired_cop);
        couponActiveLay = rootView.findViewById(R.id.lay_active_cop);
        detailsContainer = rootView.findViewById(R.id.details_container);
        // Merchant ID and email for the report request come from the login JSON stored under
        // "user_data_valteto".
        merchantDetails = new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
        // yesterday is the latest selectable date
        Date date = new Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24);
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Subtracting 86,400,000 ms gives this moment yesterday. Its yyyy-MM-dd string becomes the
        // picker maximum and both initial picker dates.
        todayString = inFormat.format(date);
        inidate1 = todayString;
        inidate2 = todayString;

        // The end picker's minimum is the chosen start date, so an end date cannot be set before
        // the start. Opening it without a start date only shows a toast.
        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (startDate.getText().toString().equals(""))
                    showToast("Please select start date");
                else
                    showDOBDatePicker(endListener, inidate2, startDAte, false, todayString);
            }
        });

        // The 2012-01-01 minimum is replaced inside showDOBDatePicker because showYear is true.
        // The end text is cleared as soon as the picker opens, even if it is then cancelled, so Go
        // forces a new end date after any start change.
        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDOBDatePicker(startListener, inidate1, "2012-01-01", true, todayString);
                endDate.setText("");
            }
        });

        // Only the displayed texts are checked; the request uses startDAte and endDAte, which the
        // same listeners set.
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (startDate.getText().toString().equals(""))
                    showToast("Please select start date");
                else if (endDate.getText().toString().equals(""))
                    showToast("Please select end date");
                else
                    getData();
            }
        });
        // Every option starts selected, so the title's first computed value is "All".
        CityList data = new CityList();
        data.id = 0;
        data.name = "All";
        data.selected = true;

        CityList data1 = new CityList();
        data1.id = 1;
        data1.name = "Auto Engagement";
        data1.selected = true;

        CityList data2 = new CityList();
        data2.id = 2;
        data2.name = "Instant Campaign";
        data2.selected = true;

        CityList data3 = new CityList();
        data3.id = 3;
        data3.name = "Instant Gratification";
        data3.selected = true;

        autoengageList = new ArrayList<>();
        autoengageList.add(data);
        autoengageList.add(data1);
        autoengageList.add(data2);
        autoengageList.add(data3);

        engageGratLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preparePopup(autoengageList);
            }
        });


        return rootView;
    }

    /**
     * PopupList is told which fields to use by name: "selected" for the check state and "name" for
     * the row text. When it finishes, the title is rebuilt from autoengageList.
     */
    private void preparePopup(List<CityList> data) {
        PopupList<CityList> prf = new PopupList(getActivity());
        prf.listener = new PopupList.PopupListDone<CityList>() {
            @Override
            public void resultList(List<CityList> result) {
                String value = getSelectedField();
                engageGratTitle.setText(value);
            }
        };

        prf.isChecked = "selected";
        prf.itemTitle = "name";
        prf.showMyPopup(data, false, "Select Type");
    }

    /**
     * Returns the first selected name plus a count of the other selected entries. "All" counts as
     * an ordinary entry here. Example: only Auto Engagement and Instant Gratification selected
     * gives "Auto Engagement + 1 more". Every entry selected gives "All", and none selected gives
     * "".
     */
    public String getSelectedField() {
        String type = "";
        int countSel = 0;

        for (int i = 0; i < autoengageList.size(); i++) {
            if (autoengageList.get(i).selected) {
                if (type.equals("")) {
                    type = autoengageList.get(i).name;
                } else {
                    countSel++;
                }
            }
        }
        // every entry selected
        if (!new Gson().toJson(autoengageList).contains("false")) {
            // The JSON holds "false" only if some entry's selected flag is false, since none of
            // the four names contain that text.
            type = "All";
        } else if (countSel > 0) {
            type = type + " + " + String.valueOf(countSel) + " more";
        }
        return type;
    }


    /**
     * The first call after the fragment is created goes through showDecliamer, which calls back
     * here once the user confirms.
     */
    private void getData() {
        if (isshowDecliamer) {
            showDecliamer();
        } else {
            showDialog(getActivity());

            // The type argument is the same label shown in the title, such as "All" or "Auto
            // Engagement + 2 more".
            new ApiManager().service.getConsolidaredCampaignNew(merchantDetails.details.merchantID
                    , merchantDetails.details.email, startDAte, endDAte, getSelectedField())
                    .enqueue(new retrofit2.Callback<CampaignConsolidaredMainMOdel>() {
                        @Override
                        public void onResponse(Call<CampaignConsolidaredMainMOdel> call, Response<CampaignConsolidaredMainMOdel> response) {
                            // The loader is hidden before any branch so it closes on every
                            // response. tc_tv stays hidden unless setData runs and shows it again.
                            hideDialog();
                            tc_tv.setVisibility(View.GONE);

                            if (response.isSuccessful()) {
                                // A 2xx reply can still carry error=true; its message is then
                                // shown in empty_view in place of the details.
                                if (!response.body().error) {
                                    empty_view.setVisibility(View.GONE);
                                    detailsContainer.setVisibility(View.VISIBLE);
                                    setData(response.body());

                                } else {
                                    empty_view.setVisibility(View.VISIBLE);
                                    detailsContainer.setVisibility(View.GONE);
                                    empty_view.setText(response.body().message);
                                }
                            } else {
                                // Non-2xx status: neither the details nor empty_view are changed
                                // here.
                                showMyError();
                            }
                        }

                        @Override
                        public void onFailure(Call<CampaignConsolidaredMainMOdel> call, Throwable t) {
                            // Network or conversion failure: the earlier report, if any, stays on
                            // screen.
                            showApiFailure();
                            hideDialog();
                        }
                    });
        }
    }

    /**
     * Runs only for a successful reply with error false, and expects both result and coupon_report
     * to be present.
     */
    private void setData(CampaignConsolidaredMainMOdel data) {

        // The push card is hidden every time data arrives.
        card_push.setVisibility(View.GONE);
        tc_tv.setVisibility(View.VISIBLE);

        // WhatsApp counts are parsed inside a try: if either value is missing or not numeric, the
        // total stays 0. Example: "12" and "30" give 42.
        int whatsappApp2 = 0;
        try {
            String whatsappApp1 = data.result.whatsapp_messages_sent;
            String whatsappApp22 = data.coupon_report.whatsapp_messages_sent;
            int a1 = Integer.parseInt(whatsappApp1);
            int a2 = Integer.parseInt(whatsappApp22);
            whatsappApp2 = a1 + a2;
        } catch (Exception e) {

        }


        // Unlike WhatsApp, these four sums are parsed with no guard, so a missing or non-numeric
        // count throws from inside onResponse. total_issued_count goes to tv_sms_triggered and
        // target_count to tv_target. Example: target counts "100" and "50" give 150.
        int totalTarget = Integer.parseInt(data.result.total_issued_count) + Integer.parseInt(data.coupon_report.total_issued_count);
        int dnd = Integer.parseInt(data.result.dnd) + Integer.parseInt(data.coupon_report.dnd);
        int sms_sent = Integer.parseInt(data.result.sms_sent) + Integer.parseInt(data.coupon_report.sms_sent);
        int all = Integer.parseInt(data.result.target_count) + Integer.parseInt(data.coupon_report.target_count);

        tv_target.setText(App.getFormattedString(String.valueOf(all)));
        tv_whatsapp.setText(App.getFormattedString(String.valueOf(whatsappApp2)));
        tv_sms_triggered.setText(App.getFormattedString(String.valueOf(totalTarget)));
        tv_dnd.setText(App.getFormattedString(String.valueOf(dnd)));
        tv_sms_sent.setText(App.getFormattedString(String.valueOf(sms_sent)));
        creditRevenue.setText(App.getFormattedString(data.result.revenue_earned));
        // Visits are set as received, without App.getFormattedString.
        creditVisit.setText(data.result.visits);
        creditIssued.setText(App.getFormattedString(data.result.total_issued));
        creditRedeemed.setText(App.getFormattedString(data.result.total_redeemed));
        creditExpired.setText(App.getFormattedString(data.result.total_expired));
        creditActive.setText(App.getFormattedString(data.result.total_active));
        couponRevenue.setText(App.getFormattedString(data.coupon_report.revenue_earned));
        couponVisit.setText(data.coupon_report.visits);
        couponIssued.setText(App.getFormattedString(data.coupon_report.total_issued));
        couponRedeemed.setText(App.getFormattedString(data.coupon_report.total_redeemed));
        couponExpired.setText(App.getFormattedString(data.coupon_report.total_expired));
        couponActive.setText(App.getFormattedString(data.coupon_report.total_active));


    }

    /**
     * Parses date, minDAte and todayString as yyyy-MM-dd. If any of them fails to parse, the
     * ParseException is swallowed and no picker appears. The end picker gets startDAte as its
     * minimum, which is set whenever the start text is.
     */
    public void showDOBDatePicker(SlideDateTimeListener listener, String date, String minDAte, boolean showYear, String
            todayString) {
        try {
            String dateToday = todayString;
            Calendar now = Calendar.getInstance();
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
            String selectedDate = date;
            Date curDate = dateFormatter.parse(selectedDate);

            SlideDateTimePicker min = new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager())
                    .setListener(listener)
                    .setMinDate(dateFormatter.parse(minDAte))
                    .setInitialDate(curDate)
                    .setMaxDate(dateFormatter.parse(dateToday))
                    .setIndicatorColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary)).build();
            // For the start picker, the minimum becomes 99 years before now, overriding the
            // minDAte passed in.
            if (showYear) {
                now.add(Calendar.YEAR, -99);
                min.setMinDate(now.getTime());
            }

            min.show();
        } catch (ParseException e1) {
        }
    }

    /**
     * Keeps three forms of the picked start: the display text from App.getDataTHformat, the
     * request string, and the next initial date for the picker.
     */
    private SlideDateTimeListener startListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            startDate.setText(App.getDataTHformat(sdfSend.format(date)));
            startDAte = sdfSend.format(date);

            inidate1 = sdfSend.format(date);

        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    /**
     * Same as the start listener, for the end date. Its minimum was the start date when the picker
     * opened.
     */
    private SlideDateTimeListener endListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {

            endDate.setText(App.getDataTHformat(sdfSend.format(date)));
            endDAte = sdfSend.format(date);

            inidate2 = sdfSend.format(date);
        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    /**
     * Confirmation before the first request. It cannot be dismissed by back or outside taps. Done
     * clears the flag and calls getData again, which now sends the request. Cancel leaves the flag
     * true, so the next Go shows the dialog again.
     */
    private void showDecliamer() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_confirm_overall);
        dialog.setCancelable(false);
        TextView txt = dialog.findViewById(R.id.txt);
        TextView done = dialog.findViewById(R.id.done);
        TextView cancel = dialog.findViewById(R.id.cancel);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isshowDecliamer = false;
                getData();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }
}
