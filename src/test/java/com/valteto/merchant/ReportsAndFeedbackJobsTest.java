/*
 * Tests that sign in as the owner and walk the report and feedback screens of the merchant app
 * with Robolectric, checking the shown texts against the figures the backend holds. Each step
 * clicks or taps a view, then takes the screen opened next with AppDriver.next, so a click must
 * come before the matching next call. The private helpers below the tests search the visible view
 * tree by exact text, tap the nearest clickable parent, tick rows in the popup on top and accept
 * the date and time pickers. The settle calls are given a condition that becomes true only once
 * the screen has loaded the figure being checked. Backend.reset runs before every test, so replies
 * sent and settings changed in one test do not reach another.
 */
package com.valteto.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.valteto.merchant.support.AppDriver.settle;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.valteto.merchant.activities.AdvanceOverview;
import com.valteto.merchant.activities.HomeNew;
import com.valteto.merchant.activities.LeaderBoardNew;
import com.valteto.merchant.activities.OverViewSettings;
import com.valteto.merchant.activities.ProgramOverViewNew;
import com.valteto.merchant.activities.ReportActivityNew;
import com.valteto.merchant.activities.Retention_sales_userList;
import com.valteto.merchant.activities.SegmentNew;
import com.valteto.merchant.activities.SegmentSetting;
import com.valteto.merchant.activities.MonthlyLineGRaph;
import com.valteto.merchant.activities.TrendActivity;
import com.valteto.merchant.activities.TrendAnalycysNew;
import com.valteto.merchant.feedback.FeedBackHistoryActivity;
import com.valteto.merchant.feedback.FeedBackOverVIew;
import com.valteto.merchant.feedback.FeedBackOverVIewFormtWise;
import com.valteto.merchant.feedback.FeedBackOverVIewUserWise;
import com.valteto.merchant.feedback.FeedbackActivityNew;
import com.valteto.merchant.feedback.FeedbackDetailsActivity;
import com.valteto.merchant.feedback.FeedbackRespondActivity;
import com.valteto.merchant.feedback.RespondedActivity;
import com.valteto.merchant.fragments.AccumulatedTAb;
import com.valteto.merchant.fragments.AdvOverviewLIfetime;
import com.valteto.merchant.fragments.AdvaOverviewMonth;
import com.valteto.merchant.fragments.LeaderBoardFragment;
import com.valteto.merchant.fragments.OverviewMainFragment;
import com.valteto.merchant.fragments.MonnthlyTrendTab;
import com.valteto.merchant.overview.OverviewMainActivity;
import com.valteto.merchant.overview.OverviewRevampFragment;
import com.valteto.merchant.support.AppDriver;
import com.valteto.merchant.support.Backend;
import com.valteto.merchant.utilities.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The report and feedback jobs, each run from the start against the stand-in
 * backend's stored visits, members and feedback of Harbour Bistro: the retention user list, the
 * monthly and accumulated trends, the overviews and segments, the credits-given report and the
 * feedback overview down to one response, its details and a reply with a reward; then the rules
 * they rest on (date ranges, overview figures for the dates asked, a reply being kept). The
 * screen is a tall phone, so the report lists show all their rows without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ReportsAndFeedbackJobsTest {

    /**
     * The account every test signs in with; it also appears as a row label on the trend,
     * leaderboard and feedback screens.
     */
    private static final String OWNER = "owner@harbour-bistro.example";
    /**
     * A second account: the credits-given report and the feedback overview use it as an account
     * filter and as a row label.
     */
    private static final String CASHIER = "cashier@harbour-bistro.example";

    @Before
    public void backend() {
        // Both feedback tests send a reply and the overview tests change which figures are shown,
        // so stored data is reset before each test to keep the expected counts fixed.
        Backend.reset();
    }

    @Test
    public void trendsShowTheMonthlyGraphAndTheAccumulatedBars() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, "Harbour@123");
        AppDriver.click(home, R.id.home_trend);
        TrendAnalycysNew trends = AppDriver.next(TrendAnalycysNew.class);
        // The monthly tab is found by its exact class on the pager, and its view is kept so later
        // lookups search only that page.
        View monthly = fragment(trends, MonnthlyTrendTab.class).getView();
        // The trend screen shows a progress dialog until the accounts arrive; tapping before it
        // closes would open the popup with no rows.
        settle("the trend accounts", () -> !progressShowing());
        assertEquals(OWNER, ((TextView) monthly.findViewById(R.id.trend_email_head)).getText().toString());
        // Tapping the trend layout opens a popup; choose ticks Billing and applies it, which opens
        // the line graph.
        AppDriver.tap(monthly.findViewById(R.id.trend_lay));
        choose("Billing");
        MonthlyLineGRaph graph = AppDriver.next(MonthlyLineGRaph.class);
        assertEquals("Billing  for " + OWNER, AppDriver.text(graph, R.id.toolbar_title));
        LineChart chart = graph.findViewById(R.id.linechart);
        // the six months before this one, oldest first: the owner's billing in each
        float[] billing = new float[6];
        // Reads the y value of the first six points of the first data set; point 0 is six months
        // back, as the axis label check below confirms, so point 4 is two months back.
        for (int i = 0; i < 6; i++) billing[i] = chart.getData().getDataSets().get(0).getValues().get(i).getY();
        assertEquals(800f, billing[0], 0);
        assertEquals(1200f, billing[1], 0);
        assertEquals(1000f, billing[4], 0);
        assertEquals(month(-6), chart.getXAxis().getFormattedLabel(0));

        // The accumulated tab is another page of the same pager, so no new screen is opened to
        // reach it.
        View accumulated = fragment(trends, AccumulatedTAb.class).getView();
        AppDriver.tap(accumulated.findViewById(R.id.trend_lay));
        choose("Visits");
        TrendActivity bars = AppDriver.next(TrendActivity.class);
        // Prints every shown text so a failed assertion can be checked against what the screen
        // held.
        System.out.println("TrendActivity: " + shown(bars));
        assertEquals("Total Visits", AppDriver.text(bars, R.id.type11));
        // up to the end of two months ago: five visits, by two customers, both back again
        assertEquals("5", AppDriver.text(bars, R.id.val51));
        assertEquals("2", AppDriver.text(bars, R.id.val52));
        assertEquals("2", AppDriver.text(bars, R.id.val53));
    }

    @Test
    public void overviewsAndSegmentsCountTheStoredVisits() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, "Harbour@123");
        AppDriver.click(home, R.id.home_over);
        OverviewMainActivity overview = AppDriver.next(OverviewMainActivity.class);
        // The Yesterday page is picked by its isYesterday flag rather than by pager position.
        View yesterday = revamp(overview, true).getView();
        settle("yesterday's figures", () -> find(yesterday, "BILLING") != null);
        // Shown texts come in screen order, so the text right after a label is that label's value.
        List<String> figures = AppDriver.shownTexts(yesterday);
        System.out.println("Overview, yesterday: " + figures);
        assertEquals("4,450", figures.get(figures.indexOf("BILLING") + 1));
        assertEquals("2", figures.get(figures.indexOf("MEMBERS ADDED") + 1));
        // The Lifetime and Week pages load their own figures, so each gets its own settle on an
        // expected total.
        View lifetime = page(overview, OverviewMainActivity.OverviewCategory.LIFETIME).getView();
        settle("the lifetime figures", () -> find(lifetime, "15,140") != null);
        View week = page(overview, OverviewMainActivity.OverviewCategory.WEEK).getView();
        settle("the last seven days' figures", () -> find(week, "7,340") != null);
        System.out.println("Overview, week: " + AppDriver.shownTexts(week));

        AppDriver.click(overview, R.id.overview_settings);
        OverViewSettings settings = AppDriver.next(OverViewSettings.class);
        settle("the settings", () -> find(settings.getWindow().getDecorView(), "CREDITS ISSUED") != null);
        // Tapping the label toggles that figure in the settings list, and Apply sends the choice
        // back to the overview.
        tap(settings.getWindow().getDecorView(), "CREDITS ISSUED");
        AppDriver.click(settings, R.id.apply);
        // Pausing and resuming the overview makes it read the settings again; the yesterday view
        // taken earlier is checked again below, not a new one.
        comeBack(overview);
        settle("the overview without credits issued", () -> find(yesterday, "CREDITS ISSUED") == null);
        assertNotNull(find(yesterday, "CREDITS REDEEMED"));

        // The home screen is still running, so its buttons can be clicked again without going back
        // through the open screens.
        AppDriver.click(home, R.id.adv_overview);
        AdvanceOverview advanced = AppDriver.next(AdvanceOverview.class);
        // The lifetime page of the advanced overview is taken only once its view exists and shows
        // the programme heading; before that, getView may return null.
        settle("the advanced overview", () -> advanced.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getClass() == AdvOverviewLIfetime.class && f.getView() != null && find(f.getView(), "PROGRAM OVERVIEW") != null));
        View advLifetime = fragment(advanced, AdvOverviewLIfetime.class).getView();
        // The heading is tapped first; after it, the text that follows the heading is read as the
        // count.
        tap(advLifetime, "PROGRAM OVERVIEW");
        List<String> program = AppDriver.shownTexts(advLifetime);
        System.out.println("Advanced overview, lifetime: " + program);
        assertEquals("4", program.get(program.indexOf("PROGRAM OVERVIEW") + 1));
        assertEquals("13,200", program.get(program.indexOf("Total Billing") + 1));
        // The month page shows the same heading, so both pages of the advanced overview are built.
        assertNotNull(find(fragment(advanced, AdvaOverviewMonth.class).getView(), "PROGRAM OVERVIEW"));

        AppDriver.click(home, R.id.home_program);
        ProgramOverViewNew programOverview = AppDriver.next(ProgramOverViewNew.class);
        // The total-visits field starts empty and is filled when the backend answers.
        settle("the programme overview", () -> !AppDriver.text(programOverview, R.id.tot_vst).isEmpty());
        assertEquals(OWNER, AppDriver.text(programOverview, R.id.email_name));
        assertEquals("9", AppDriver.text(programOverview, R.id.tot_vst));
        assertEquals("11,000", AppDriver.text(programOverview, R.id.tot_bill));

        AppDriver.click(home, R.id.home_seg);
        SegmentNew segments = AppDriver.next(SegmentNew.class);
        settle("the accounts", () -> !progressShowing());
        // The customer layout opens the segment popup; picking a segment loads its figures on the
        // same screen.
        AppDriver.click(segments, R.id.cust_lay);
        choose("Coffee Lovers");
        settle("the segment's figures", () -> find(segments.getWindow().getDecorView(), "TOTAL MEMBERS") != null);
        List<String> segment = shown(segments);
        System.out.println("Segment: " + segment);
        assertEquals("2", segment.get(segment.indexOf("TOTAL MEMBERS") + 1));
        assertEquals("11,850", segment.get(segment.indexOf("BILLING") + 1));
        AppDriver.click(segments, R.id.overview_settings);
        SegmentSetting segmentSettings = AppDriver.next(SegmentSetting.class);
        settle("the segment settings", () -> find(segmentSettings.getWindow().getDecorView(), "BILLING") != null);
        // Same toggle as the overview settings: after Apply the segment no longer shows a billing
        // label, while its member count stays.
        tap(segmentSettings.getWindow().getDecorView(), "BILLING");
        AppDriver.click(segmentSettings, R.id.apply);
        comeBack(segments);
        settle("the segment without billing", () -> find(segments.getWindow().getDecorView(), "BILLING") == null);
        assertNotNull(find(segments.getWindow().getDecorView(), "TOTAL MEMBERS"));
    }

    @Test
    public void creditsGivenReportListsTodaysVisitsByAccount() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, "Harbour@123");
        AppDriver.click(home, R.id.home_rectification);
        ReportActivityNew report = AppDriver.next(ReportActivityNew.class);
        // The report is ready once the H-3012 row is shown; both H-3012 and H-3013 are listed for
        // all accounts.
        settle("the report", () -> find(report.getWindow().getDecorView(), "H-3012") != null);
        List<String> rows = shown(report);
        System.out.println("Credits given: " + rows);
        assertTrue(rows.contains("H-3013"));
        AppDriver.click(report, R.id.insight_email_click);
        // All is ticked and then the cashier; afterwards H-3012 is gone while H-3013 stays, so
        // only the cashier's rows are left.
        choose("All", CASHIER);
        settle("the cashier's rows", () -> find(report.getWindow().getDecorView(), "H-3012") == null);
        assertNotNull(find(report.getWindow().getDecorView(), "H-3013"));
        assertEquals(CASHIER, AppDriver.text(report, R.id.email_name));
    }

    @Test
    public void feedbackOverviewLeadsToOneResponseAndAReplyWithCredits() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, "Harbour@123");
        AppDriver.click(home, R.id.feedback_box);
        FeedBackOverVIew overview = AppDriver.next(FeedBackOverVIew.class);
        // The overview lists accounts by email, so the cashier's row showing means the figures
        // have loaded.
        settle("the accounts' feedback", () -> find(overview.getWindow().getDecorView(), CASHIER) != null);
        System.out.println("Feedback overview: " + shown(overview));
        assertEquals("4", AppDriver.text(overview, R.id.no_of_respo));
        assertEquals("3.3", AppDriver.text(overview, R.id.feedback_rating));
        // The cashier's row leads to the form-wise screen, whose response count covers only that
        // account.
        tap(overview.getWindow().getDecorView(), CASHIER);
        FeedBackOverVIewFormtWise forms = AppDriver.next(FeedBackOverVIewFormtWise.class);
        settle("the cashier's forms", () -> find(forms.getWindow().getDecorView(), "Quick Service") != null);
        assertEquals("2", AppDriver.text(forms, R.id.no_of_respo));
        tap(forms.getWindow().getDecorView(), "Dine-in Experience");
        FeedBackOverVIewUserWise customers = AppDriver.next(FeedBackOverVIewUserWise.class);
        settle("the form's customers", () -> find(customers.getWindow().getDecorView(), "+91-9900000013 | Priya Das") != null);
        tap(customers.getWindow().getDecorView(), "+91-9900000013 | Priya Das");
        FeedbackActivityNew responses = AppDriver.next(FeedbackActivityNew.class);
        settle("Priya's responses", () -> find(responses.getWindow().getDecorView(), "Priya Das") != null);
        // The response list has one row here; its first child is the response whose rating,
        // details, history and reply are checked below.
        View response = ((ViewGroup) responses.findViewById(R.id.feedback_recycler)).getChildAt(0);
        assertEquals("2.0", ((TextView) response.findViewById(R.id.feedback_rating)).getText().toString());

        // The row is tapped first, then the view-form control inside it, which opens the answers.
        AppDriver.tap(response.findViewById(R.id.root));
        AppDriver.tap(response.findViewById(R.id.viewForm));
        FeedbackDetailsActivity details = AppDriver.next(FeedbackDetailsActivity.class);
        settle("the answers", () -> find(details.getWindow().getDecorView(), "How was the food?") != null
                && find(details.getWindow().getDecorView(), "Masala Dosa") != null);
        System.out.println("Feedback details: " + shown(details));
        assertNotNull(find(details.getWindow().getDecorView(), "Cold food"));

        AppDriver.tap(response.findViewById(R.id.historyOpen));
        FeedBackHistoryActivity history = AppDriver.next(FeedBackHistoryActivity.class);
        // The history screen is ready when the total responses field reads 2.
        settle("Priya's history", () -> AppDriver.text(history, R.id.tot_responce).equals("2"));
        assertEquals("Neutral", AppDriver.text(history, R.id.sentiment));

        AppDriver.tap(response.findViewById(R.id.respondTextView));
        RespondedActivity reply = AppDriver.next(RespondedActivity.class);
        // The reward box is ticked before the award type is chosen; the credit amount and its
        // validity typed here are the values shown later as "Credits: 50 (validity: 30)".
        AppDriver.tap(reply.findViewById(R.id.checkReward));
        AppDriver.click(reply, R.id.selectAwardLay);
        choose("Credits");
        AppDriver.type(reply, R.id.et_credits, "50");
        AppDriver.type(reply, R.id.credit_val, "30");
        AppDriver.click(reply, R.id.done);
        // The toast names the customer the reply went to, and the reply screen then finishes.
        settle("the reply", () -> "Response sent to Priya Das".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(reply.isFinishing());

        // Resuming the response list makes it reload; the tick image on the first row shows the
        // response has been replied to.
        comeBack(responses);
        settle("the replied mark", () -> ((ViewGroup) responses.findViewById(R.id.feedback_recycler)).getChildCount() > 0
                && ((ViewGroup) responses.findViewById(R.id.feedback_recycler)).getChildAt(0).findViewById(R.id.tick_img).getVisibility() == View.VISIBLE);
        AppDriver.tap(((ViewGroup) responses.findViewById(R.id.feedback_recycler)).getChildAt(0).findViewById(R.id.respondTextView));
        RespondedActivity replied = AppDriver.next(RespondedActivity.class);
        // Opening the reply screen for a replied response shows the already-responded layout,
        // which leads to the list of replies sent.
        assertEquals(View.VISIBLE, replied.findViewById(R.id.alreadyRespondLayout).getVisibility());
        AppDriver.click(replied, R.id.gotoResponsesHistory);
        FeedbackRespondActivity sent = AppDriver.next(FeedbackRespondActivity.class);
        settle("the reply sent", () -> find(sent.getWindow().getDecorView(), "Credits: 50 (validity: 30)") != null);
        System.out.println("Replies: " + shown(sent));
    }

    /**
     * The leaderboard's last-month page opens an account's retention list: the one-time visitors
     * of the month before last who did not come back last month, and a campaign to them.
     */
    @Test
    public void retentionListShowsWhoDidNotComeBack() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, "Harbour@123");
        AppDriver.click(home, R.id.home_leaderboard);
        LeaderBoardNew board = AppDriver.next(LeaderBoardNew.class);
        // A one-element array lets the lambda store the page view it found, since a lambda may
        // only capture effectively final locals.
        View[] lastMonth = new View[1];
        // The last-month page is the LeaderBoardFragment whose pagetype is "2"; the view is stored
        // as a side effect inside anyMatch, and the match holds only once the owner's row is
        // visible.
        settle("the last month's accounts", () -> board.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LeaderBoardFragment
                && ((LeaderBoardFragment) f).pagetype.equals("2") && (lastMonth[0] = f.getView()) != null && find(lastMonth[0], OWNER) != null));
        AppDriver.tap(find(lastMonth[0], OWNER));
        Retention_sales_userList retention = AppDriver.next(Retention_sales_userList.class);
        settle("the customers", () -> find(retention.getWindow().getDecorView(), "Neha Kapoor") != null);
        System.out.println("Retention: " + shown(retention));
        // The title names the month before last through month(-2); the text after the final dash
        // is not checked.
        assertTrue(AppDriver.text(retention, R.id.toolbar_title).startsWith("One Time Visitors - " + month(-2) + " - Did Not Come Back - "));
        assertEquals("Showing 1 / 1", AppDriver.text(retention, R.id.showing_no));
        // Only one customer qualifies, matching "Showing 1 / 1"; the other customer must not be
        // shown at all.
        assertEquals(null, find(retention.getWindow().getDecorView(), "Priya Das"));
        AppDriver.click(retention, R.id.send_ic_btn);
        // The send button starts a campaign screen; the intent is taken instead of opening that
        // screen.
        Intent campaign = AppDriver.nextIntent();
        // The greedy pattern removes everything up to the last dot, so a fully qualified name such
        // as a.b.InsTantCampaign becomes InsTantCampaign.
        assertEquals("InsTantCampaign", AppDriver.screenOf(campaign).replaceAll(".*\\.", ""));
        assertEquals("CRC-Realtime", campaign.getStringExtra("type"));
        // The user count in the campaign matches the single customer listed.
        assertEquals("1", campaign.getStringExtra("user_count"));
    }

    @Test
    public void customOverviewKeepsItsRangeInOrderAndCountsTheDaysAsked() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, "Harbour@123");
        AppDriver.click(home, R.id.home_over);
        OverviewMainActivity overview = AppDriver.next(OverviewMainActivity.class);
        // The Custom page is the OverviewRevampFragment whose isYesterday is false.
        View custom = revamp(overview, false).getView();
        // a new start clears the end, and Go asks for one
        AppDriver.tap(custom.findViewById(R.id.s_date));
        // Every pick goes through pickDate, which also accepts the time picker that follows the
        // date picker.
        pickDate(day(-3));
        assertEquals("", ((TextView) custom.findViewById(R.id.e_date)).getText().toString());
        AppDriver.tap(custom.findViewById(R.id.go_button));
        AppDriver.waitForToast("Please select end date");
        // the end can't go before the start: an earlier pick stays on the start
        AppDriver.tap(custom.findViewById(R.id.e_date));
        // Ten days ago is before the chosen start three days ago, so the end is set to the start
        // day and the figures below cover that single day.
        pickDate(day(-10));
        assertEquals(((TextView) custom.findViewById(R.id.s_date)).getText(), ((TextView) custom.findViewById(R.id.e_date)).getText().toString());
        AppDriver.tap(custom.findViewById(R.id.go_button));
        settle("the start day's figures", () -> AppDriver.shownTexts(custom).contains("950"));
        List<String> oneDay = AppDriver.shownTexts(custom);
        assertEquals("950", oneDay.get(oneDay.indexOf("BILLING") + 1));
        // nor more than a year after the start
        AppDriver.tap(custom.findViewById(R.id.s_date));
        // A start 800 days back with yesterday as end spans far more than a year.
        pickDate(day(-800));
        AppDriver.tap(custom.findViewById(R.id.e_date));
        pickDate(day(-1));
        // The expected end is built the same way: 800 days back, then one year on, which is
        // roughly 435 days ago and so before yesterday, so the year limit applies and not the
        // yesterday limit.
        Calendar yearOn = Calendar.getInstance();
        yearOn.add(Calendar.DATE, -800);
        yearOn.add(Calendar.YEAR, 1);
        // The date field shows App.getDataTHformat's form of the date, so the expected value goes
        // through the same conversion.
        assertEquals(App.getDataTHformat(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(yearOn.getTime())),
                ((TextView) custom.findViewById(R.id.e_date)).getText().toString());
        // nor after yesterday: a later pick stays on yesterday, and the figures cover those days
        AppDriver.tap(custom.findViewById(R.id.s_date));
        pickDate(day(-3));
        AppDriver.tap(custom.findViewById(R.id.e_date));
        // Five days ahead is after yesterday, so the end is set to yesterday; the range then
        // covers three days ago up to yesterday.
        pickDate(day(5));
        assertEquals(App.getDataTHformat(day(-1)), ((TextView) custom.findViewById(R.id.e_date)).getText().toString());
        AppDriver.tap(custom.findViewById(R.id.go_button));
        settle("the range's figures", () -> AppDriver.shownTexts(custom).contains("5,400"));
        List<String> range = AppDriver.shownTexts(custom);
        System.out.println("Overview, custom: " + range);
        assertEquals("5,400", range.get(range.indexOf("BILLING") + 1));
        assertEquals("2", range.get(range.indexOf("MEMBERS ADDED") + 1));
    }

    @Test
    public void aReplyIsKeptWithItsResponse() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, "Harbour@123");
        AppDriver.click(home, R.id.feedback_box);
        FeedBackOverVIew overview = AppDriver.next(FeedBackOverVIew.class);
        settle("the accounts' feedback", () -> find(overview.getWindow().getDecorView(), OWNER) != null);
        // The response-count view in the owner's row opens a dialog of choices; row finds the list
        // row first, so the view is the one inside the owner's row.
        AppDriver.tap(row(find(overview.getWindow().getDecorView(), OWNER)).findViewById(R.id.no_of_people));
        Dialog ranges = ShadowDialog.getLatestDialog();
        // The dialog has its own response-count view, which opens the full list of the owner's
        // responses.
        AppDriver.tap(ranges.findViewById(R.id.no_of_people));
        FeedbackActivityNew responses = AppDriver.next(FeedbackActivityNew.class);
        settle("the owner's responses", () -> AppDriver.text(responses, R.id.countOfItem).equals("Showing 2/2"));
        // The row is found from the customer's name, since the order of the two rows is not relied
        // on.
        View neha = row(find(responses.getWindow().getDecorView(), "Neha Kapoor"));
        AppDriver.tap(neha.findViewById(R.id.root));
        AppDriver.tap(neha.findViewById(R.id.respondTextView));
        RespondedActivity reply = AppDriver.next(RespondedActivity.class);
        // The custom-message box is ticked so the typed text is sent with the reply.
        AppDriver.tap(reply.findViewById(R.id.checkCustomisedDetails));
        AppDriver.type(reply, R.id.sms_content, "Oat milk is on the menu from Monday");
        AppDriver.tap(reply.findViewById(R.id.checkReward));
        AppDriver.click(reply, R.id.selectAwardLay);
        choose("Coupon");
        // The coupon layout is shown only after Coupon is chosen as the award, so it is waited for
        // before it is clicked.
        settle("the coupons", () -> reply.findViewById(R.id.coupon_lay).getVisibility() == View.VISIBLE);
        AppDriver.click(reply, R.id.coupon_lay);
        choose("Free dessert");
        // The number of uses typed here appears in the kept reply as "(uses: 2)".
        AppDriver.type(reply, R.id.numberOfUses, "2");
        AppDriver.click(reply, R.id.done);
        settle("the reply", () -> "Response sent to Neha Kapoor".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        comeBack(responses);
        // The list reloads on resume and still counts both responses before any filter is set.
        settle("the list again", () -> AppDriver.text(responses, R.id.countOfItem).equals("Showing 2/2"));
        // The respond filter splits the two responses: one under Responded, the other under Not
        // Responded.
        AppDriver.click(responses, R.id.respond_lay);
        choose("Responded");
        settle("the replied responses", () -> AppDriver.text(responses, R.id.countOfItem).equals("Showing 1/1"));
        assertNotNull(find(responses.getWindow().getDecorView(), "Neha Kapoor"));
        AppDriver.click(responses, R.id.respond_lay);
        choose("Not Responded");
        settle("the others", () -> find(responses.getWindow().getDecorView(), "Arjun Menon") != null);
        assertEquals("Showing 1/1", AppDriver.text(responses, R.id.countOfItem));

        // A new overview is opened from home, so the kept reply is reached without the list that
        // sent it.
        AppDriver.click(home, R.id.feedback_box);
        FeedBackOverVIew again = AppDriver.next(FeedBackOverVIew.class);
        settle("the overview", () -> find(again.getWindow().getDecorView(), OWNER) != null);
        AppDriver.tap(row(find(again.getWindow().getDecorView(), OWNER)).findViewById(R.id.no_of_people));
        // The not-rated choice in the dialog lists the response with no rating, which is the one
        // replied to.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.not_rated));
        FeedbackActivityNew unrated = AppDriver.next(FeedbackActivityNew.class);
        settle("the unrated response", () -> find(unrated.getWindow().getDecorView(), "Neha Kapoor") != null);
        View kept = ((ViewGroup) unrated.findViewById(R.id.feedback_recycler)).getChildAt(0);
        // The tick image shows the reply is still attached to the response.
        assertEquals(View.VISIBLE, kept.findViewById(R.id.tick_img).getVisibility());
        AppDriver.tap(kept.findViewById(R.id.root));
        AppDriver.tap(kept.findViewById(R.id.respondTextView));
        RespondedActivity replied = AppDriver.next(RespondedActivity.class);
        AppDriver.click(replied, R.id.gotoResponsesHistory);
        FeedbackRespondActivity sent = AppDriver.next(FeedbackRespondActivity.class);
        settle("the reply kept", () -> find(sent.getWindow().getDecorView(), "Oat milk is on the menu from Monday") != null);
        assertNotNull(find(sent.getWindow().getDecorView(), "Coupon: Free dessert (uses: 2)"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Today plus n days, yyyy-MM-dd. */
    private static String day(int n) {
        // Calendar.add rolls across month and year ends, so day(-1) on the first of a month gives
        // the last day of the month before.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, n);
        // An English locale keeps the digits plain, which pickDate's split and the
        // App.getDataTHformat checks rely on.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
    }

    /** The Yesterday (true) or Custom page of the overview. */
    private static OverviewRevampFragment revamp(OverviewMainActivity overview, boolean isYesterday) {
        // Returns the first matching page; a missing one fails the test with an AssertionError
        // instead of a null later.
        for (Fragment f : overview.getSupportFragmentManager().getFragments()) {
            if (f instanceof OverviewRevampFragment && ((OverviewRevampFragment) f).isYesterday == isYesterday) return (OverviewRevampFragment) f;
        }
        throw new AssertionError("no overview page");
    }

    /** The overview's page of a category (Today, Week, Lifetime). */
    private static OverviewMainFragment page(OverviewMainActivity overview, OverviewMainActivity.OverviewCategory category) {
        // Pages are matched by their category field, so the order of pages in the pager does not
        // matter.
        for (Fragment f : overview.getSupportFragmentManager().getFragments()) {
            if (f instanceof OverviewMainFragment && ((OverviewMainFragment) f).category == category) return (OverviewMainFragment) f;
        }
        throw new AssertionError("no " + category + " page");
    }

    /** Back on a screen once the one it opened has closed: it pauses and resumes. */
    private static void comeBack(Activity screen) {
        // Pausing and resuming by hand runs the screen's own resume work, as when a screen it
        // opened closes; idle then runs what that queued.
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnResume(screen);
        AppDriver.idle();
    }

    /** "Mon'yy" of this month plus n months, as the monthly graph labels its axis. */
    private static String month(int n) {
        // The day is set to the 1st before months are added, so the result depends only on the
        // month and not on the day the test runs.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, n);
        // The doubled quote is a literal apostrophe, giving the short month name, an apostrophe
        // and two year digits.
        return new SimpleDateFormat("MMM''yy", Locale.ENGLISH).format(c.getTime());
    }

    /** The page of a pager screen that is of this fragment class (not a subclass). */
    private static Fragment fragment(FragmentActivity screen, Class<? extends Fragment> type) {
        // The class is compared with ==, so a subclass of the type does not match; the first exact
        // match is returned.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) return f;
        }
        throw new AssertionError("no " + type.getSimpleName() + " on " + screen.getClass().getSimpleName());
    }

    /** Whether a progress dialog is still up (the screens show one until the backend answers). */
    private static boolean progressShowing() {
        // Only the latest dialog is looked at, so if another kind of dialog opened after the
        // progress dialog this reports false.
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof com.afollestad.materialdialogs.MaterialDialog && latest.isShowing();
    }

    private static List<String> shown(Activity activity) {
        return AppDriver.shownTexts(activity.getWindow().getDecorView());
    }

    /** Ticks the rows with these titles in the popup list on top and applies it. */
    private static void choose(String... rows) {
        // The popup is taken once before the loop, so every row is ticked in the same popup even
        // if a tap puts another dialog on top.
        Dialog popup = ShadowDialog.getLatestDialog();
        for (String row : rows) {
            // Each row is waited for, since the popup may fill its list after it opens; the
            // assertion message lists the shown rows when one is missing.
            settle("popup row " + row, () -> find(popup.getWindow().getDecorView(), row) != null);
            View box = find(popup.getWindow().getDecorView(), row);
            assertNotNull("popup row " + row + " in " + AppDriver.shownTexts(popup.getWindow().getDecorView()), box);
            AppDriver.tap(box);
            AppDriver.idle();
        }
        // Apply is tapped even when no row is given, which closes the popup unchanged.
        AppDriver.tap(popup.findViewById(R.id.apply));
        AppDriver.idle();
    }

    /** Sets the date picker on top (yyyy-MM-dd) and accepts it and the time picker after it. */
    private static void pickDate(String date) {
        // The date splits into year, month and day, and the month is lowered by one because the
        // picker counts months from 0, so "10" becomes 9.
        String[] p = date.split("-");
        settle("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        AppDriver.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.idle();
        // Accepting the date opens a time picker, which must be accepted too before the field is
        // filled.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        AppDriver.tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.idle();
    }

    /** Taps the view showing this text, or its nearest parent that listens for taps. */
    private static void tap(View root, String text) {
        // The view holding the text is often a label inside a clickable row, so parents are
        // climbed until one has a click listener.
        View view = find(root, text);
        assertNotNull(text + " in " + AppDriver.shownTexts(root), view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        AppDriver.tap(view);
        AppDriver.idle();
    }

    /** The list row a view is in. */
    private static View row(View view) {
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) view = (View) view.getParent();
        // Climbs until the parent is the RecyclerView, so the returned view is the whole row and
        // ids inside it can be looked up.
        return view;
    }

    /**
     * Depth-first search in child order that returns the first visible TextView whose trimmed text
     * equals the text exactly; gone or invisible views and their children are skipped, and null
     * means no match.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView
                && ((TextView) view).getText().toString().trim().equals(text)) return view;
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
