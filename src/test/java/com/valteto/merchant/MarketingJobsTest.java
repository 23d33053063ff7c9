/*
 * Robolectric end-to-end tests that drive the merchant app's marketing screens through AppDriver,
 * against a Backend that is reset before each test. Each test signs in, opens a screen by tapping
 * a home tile, and follows each newly started activity with AppDriver.next and each popup with
 * ShadowDialog.getLatestDialog. Screens load data asynchronously, so tests poll with waitUntil
 * while advancing the main looper clock, and call waitForBackend after a send so that the next
 * screen reads the updated data. The helpers at the bottom find views by their shown text, pick
 * dates, read numbers out of labels and read the figures of comparison rows.
 */
package com.valteto.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.valteto.merchant.ROCC.Comparison.RoccComparisonNew;
import com.valteto.merchant.ROCcComparison.ROCcComparisonActivity;
import com.valteto.merchant.ROCcComparison.sku.ROCcCompSKUActivity;
import com.valteto.merchant.activities.ActivePromoDetails;
import com.valteto.merchant.activities.CampaignUserList;
import com.valteto.merchant.activities.CreateMessage;
import com.valteto.merchant.activities.HomeNew;
import com.valteto.merchant.activities.HomeNew2;
import com.valteto.merchant.activities.InstaCampaginPageRocc;
import com.valteto.merchant.activities.NEWChamgnPage;
import com.valteto.merchant.activities.NewCampaginDetails;
import com.valteto.merchant.activities.OldCampaignPage;
import com.valteto.merchant.activities.PromoOnePageUI;
import com.valteto.merchant.activities.RoccReportActivity;
import com.valteto.merchant.activities.SocialLink;
import com.valteto.merchant.activities.TemplateSms;
import com.valteto.merchant.activities.VisitBasedUserList;
import com.valteto.merchant.activities.WebViewActivity;
import com.valteto.merchant.activities.WhatsNew;
import com.valteto.merchant.activities.InstantCampaign.InsTantCampaign;
import com.valteto.merchant.activities.InstantCampaign.InstaCampaginDetails;
import com.valteto.merchant.activities.InstantCampaign.InstaCampaginPage;
import com.valteto.merchant.activities.InstantCampaign.CampaignSchedule.InstaCamSchedule;
import com.valteto.merchant.activities.InstantCampaign.InstaCamTab;
import com.valteto.merchant.activities.birthday_anniversary.BirthDayAni;
import com.valteto.merchant.activities.engagement.CampaignNewUi;
import com.valteto.merchant.fragments.engagement_fragments.ActvieCamTab;
import com.valteto.merchant.fragments.engagement_fragments.OverALllCamTab;
import com.valteto.merchant.fragments.engagement_fragments.ViewBasedReportFragment;
import com.valteto.merchant.network.ApiManager;
import com.valteto.merchant.support.AppDriver;
import com.valteto.merchant.support.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * The marketing jobs, each run from the start: send and schedule campaigns,
 * scheduled campaigns, campaign performance and ROCC, the engagement overview, promo codes,
 * birthdays and anniversaries, social links; and the rules they rest on (message text, SMS
 * credits, schedule dates).
 */
@RunWith(RobolectricTestRunner.class)
public class MarketingJobsTest {

    /**
     * Sign-in used by every test except campaignNeedsSmsCredits, which signs in with another
     * account.
     */
    private static final String OWNER = "owner@cafe-aurora.example";
    private static final String OWNER_PASSWORD = "Aurora@123";

    @Before
    public void backend() {
        // Runs before every test, so sends, schedules, cancellations and saved links made in one
        // test are not seen by the next.
        Backend.reset();
    }

    /** A message written in CreateMessage goes out to the full database and uses SMS credits. */
    @Test
    public void sendInstantCampaignToFullDatabase() {
        HomeNew home = signIn(OWNER, OWNER_PASSWORD);
        InsTantCampaign campaign = openCampaigns(home);
        // The balance is read before sending so it can be compared once the campaign screen is
        // reopened; number() keeps only the digits of the label.
        int balance = number(AppDriver.text(campaign, R.id.sms_balance));
        AppDriver.type(campaign, R.id.sms_campaign_name, "Christmas Cheer");
        writeMessage(campaign, "Merry Christmas from Cafe Aurora! Hot chocolate is on us this week.");
        assertEquals("Merry Christmas from Cafe Aurora! Hot chocolate is on us this week.", AppDriver.text(campaign, R.id.sms_message_text));
        AppDriver.click(campaign, R.id.sms_templates);
        TemplateSms templates = AppDriver.next(TemplateSms.class);
        // Tapping the first template's check icon copies it; the toast is the only sign of this
        // that the test checks.
        AppDriver.tap(templates.findViewById(R.id.check_img));
        assertEquals("Template copied successfully", String.valueOf(ShadowToast.getTextOfLatestToast()));

        AppDriver.click(campaign, R.id.sms_send_btn);
        AppDriver.waitForToast("Campaign sent");
        assertTrue(campaign.isFinishing());
        // Without this wait, reopening the screen could read the balance before the backend has
        // recorded the send, and the strict comparison below would fail.
        waitForBackend();

        // A fresh screen opened from the tile loads the balance again, instead of showing the
        // value it held before the send.
        InsTantCampaign again = openCampaigns(home);
        assertTrue("credits used", number(AppDriver.text(again, R.id.sms_balance)) < balance);
        // Tab index 1 is the reports page (InstaCamTab), where the sent campaign must appear by
        // name.
        View reports = tab(again, 1, InstaCamTab.class);
        waitFor(reports, "Christmas Cheer");
    }

    /** A campaign scheduled for tomorrow is listed as upcoming until it is cancelled. */
    @Test
    public void scheduledCampaignIsListedUntilCancelled() {
        HomeNew home = signIn(OWNER, OWNER_PASSWORD);
        InsTantCampaign campaign = openCampaigns(home);
        AppDriver.type(campaign, R.id.sms_campaign_name, "Weekend Brunch");
        writeMessage(campaign, "Brunch is back this weekend at Cafe Aurora!");
        AppDriver.click(campaign, R.id.sms_schedule_check);
        // Built from the current clock, so the chosen day is in the future on whatever day the
        // test runs.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        AppDriver.click(campaign, R.id.sms_schedule_date);
        pickDate(tomorrow);
        AppDriver.click(campaign, R.id.sms_schedule_time);
        // The time is given in 24-hour form; 11:30 is expected back as "11:30 AM" on the details
        // screen.
        pickTime(11, 30);
        AppDriver.click(campaign, R.id.sms_send_btn);
        AppDriver.waitForToast("Campaign scheduled");
        waitForBackend();

        // Tab 2 is the schedule page: recyclerView1 lists the upcoming campaigns and recyclerView3
        // the cancelled ones, as the checks after the cancellation show.
        View schedule = tab(openCampaigns(home), 2, InstaCamSchedule.class);
        waitFor(schedule.findViewById(R.id.recyclerView1), "Weekend Brunch");
        clickText(schedule.findViewById(R.id.recyclerView1), "Weekend Brunch");
        NewCampaginDetails details = AppDriver.next(NewCampaginDetails.class);
        assertEquals("Scheduled Date", AppDriver.text(details, R.id.schedule_date_title));
        assertEquals("11:30 AM", AppDriver.text(details, R.id.schedule_time));
        waitForBackend();
        // The tag popup is handled by choose(), which ticks "Festive" and taps its apply button.
        AppDriver.click(details, R.id.campaign_tag);
        choose("Festive");
        AppDriver.waitForToast("Tags updated successfully");
        AppDriver.click(details, R.id.cancel_campaign);
        // The confirmation is the most recent dialog shown; its positive button performs the
        // cancellation.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        AppDriver.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.waitForToast("Campaign cancelled successfully");
        assertTrue(details.isFinishing());

        InsTantCampaign again = openCampaigns(home);
        View after = tab(again, 2, InstaCamSchedule.class);
        waitFor(after.findViewById(R.id.recyclerView3), "Weekend Brunch");
        assertFalse(AppDriver.shownTexts(after.findViewById(R.id.recyclerView1)).contains("Weekend Brunch"));

        // the picked account's list stays after one of its campaigns has been opened and closed
        AppDriver.tap(after.findViewById(R.id.overview_email_lay));
        // Picks the owner's account in the popup opened from the overview email row.
        choose(OWNER);
        // Each poll advances the clock by 10 ms, so the list reload triggered by the account
        // choice can post its rows.
        AppDriver.waitUntil("the owner's campaigns", () -> {
            later(10);
            return AppDriver.shownTexts(after.findViewById(R.id.recyclerView1)).contains("New Year Brunch")
                    && !AppDriver.shownTexts(after.findViewById(R.id.recyclerView3)).contains("Rainy Day Chai");
        });
        clickText(after.findViewById(R.id.recyclerView1), "New Year Brunch");
        AppDriver.next(NewCampaginDetails.class).finish();
        // Pausing and resuming the screen imitates a return from the closed details screen; the
        // list must still be the chosen account's afterwards.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(again);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(again);
        waitFor(after.findViewById(R.id.recyclerView1), "New Year Brunch");
        // the cashier's cancelled "Rainy Day Chai" is not the owner's
        assertFalse(AppDriver.shownTexts(after.findViewById(R.id.recyclerView3)).contains("Rainy Day Chai"));
    }

    /** Leaving the scheduled campaigns while their reload is on its way, which then fails, ends without a crash. */
    @Test
    public void scheduledCampaignsLeftWhileTheirReloadFails() throws InterruptedException {
        InsTantCampaign campaign = openCampaigns(signIn(OWNER, OWNER_PASSWORD));
        View schedule = tab(campaign, 2, InstaCamSchedule.class);
        waitFor(schedule.findViewById(R.id.recyclerView1), "New Year Brunch");
        // With the backend stopped, the reload started by the resume below can only fail.
        Backend.stop();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The resume starts the reload; the back press and the full pause, stop and destroy then
        // happen before its failure arrives.
        instrumentation.callActivityOnPause(campaign);
        instrumentation.callActivityOnResume(campaign);
        campaign.onBackPressed();
        instrumentation.callActivityOnPause(campaign);
        instrumentation.callActivityOnStop(campaign);
        instrumentation.callActivityOnDestroy(campaign);
        // The page's view is still held after the activity is destroyed; the test passes when the
        // error text arrives there without a crash.
        TextView empty = schedule.findViewById(R.id.schedule_empty_text);
        AppDriver.waitUntil("the failed reload", () -> empty.getText().toString().equals("Network error. Please check your connection."));
    }

    /**
     * A sent campaign's performance, its returning customers and details; its ROCC and
     * comparison; an engagement's ROCC compared with another period, item by item.
     */
    @Test
    public void campaignPerformanceAndRocc() {
        HomeNew home = signIn(OWNER, OWNER_PASSWORD);
        View reports = tab(openCampaigns(home), 1, InstaCamTab.class);
        waitFor(reports, "Diwali Delight");
        clickText(reports, "Diwali Delight");
        choose("Performance Report");
        InstaCampaginPage performance = AppDriver.next(InstaCampaginPage.class);
        // The revenue is polled until it is above zero, so the exact checks below run only after
        // the figures have loaded.
        AppDriver.waitUntil("the figures", () -> number(AppDriver.text(performance, R.id.tv_tot_revenue)) > 0);
        assertEquals(2000, number(AppDriver.text(performance, R.id.tv_tot_revenue)));
        assertEquals(2, number(AppDriver.text(performance, R.id.tv_unique_parti)));
        assertEquals(4, number(AppDriver.text(performance, R.id.tv_target)));
        AppDriver.click(performance, R.id.revenue_lay);
        CampaignUserList users = AppDriver.next(CampaignUserList.class);
        waitFor(users.getWindow().getDecorView(), "Farah Khan");
        assertTrue(AppDriver.shownTexts(users.getWindow().getDecorView()).contains("Ishaan Bose"));
        // The campaign was sent for all accounts; sending a new one to its customers opens the campaign screen.
        AppDriver.click(users, R.id.send_ic_btn);
        AppDriver.next(InsTantCampaign.class);
        // The performance screen is still usable after the campaign screen has been started from
        // its user list.
        AppDriver.click(performance, R.id.details);
        NewCampaginDetails details = AppDriver.next(NewCampaginDetails.class);
        assertEquals("Diwali Delight", AppDriver.text(details, R.id.camp_name));

        // The reports view taken from the first campaign screen is used again; it opens the same
        // campaign's menu, this time for ROCC.
        clickText(reports, "Diwali Delight");
        choose("ROCC");
        RoccReportActivity rocc = AppDriver.next(RoccReportActivity.class);
        waitFor(rocc.getWindow().getDecorView(), "Return on Campaign");
        AppDriver.click(rocc, R.id.comparison);
        RoccComparisonNew periods = AppDriver.next(RoccComparisonNew.class);
        View rows = periods.findViewById(R.id.rocc_compr_rev);
        // figures() returns "" until the title has two texts shown before it, so this settles once
        // the row is filled in.
        AppDriver.settle("the report's figures", () -> !figures(rows, "Total Revenue").isEmpty());
        // Before the second period is picked, its figures are all zero.
        assertEquals("2000 vs 0", figures(rows, "Total Revenue"));
        assertEquals("2 vs 0", figures(rows, "Total Number of Bills"));
        // Both ends of the second period are set relative to today, so the period keeps its span
        // on whatever day the test runs.
        Calendar afterCouponRedeemed = Calendar.getInstance();
        afterCouponRedeemed.add(Calendar.DATE, -17);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        AppDriver.click(periods, R.id.comp_2_s_date);
        pickDateAndTime(afterCouponRedeemed);
        AppDriver.click(periods, R.id.comp_2_e_date);
        pickDateAndTime(yesterday);
        // Waits until the second period's revenue is no longer zero, that is, until its figures
        // have been loaded.
        AppDriver.settle("the second period's figures", () -> !figures(rows, "Total Revenue").endsWith(" vs 0"));
        assertEquals("2000 vs 1400", figures(rows, "Total Revenue"));
        assertEquals("2 vs 2", figures(rows, "Total Number of Bills"));
        assertEquals("0 vs 1", figures(rows, "Promo Redeemed"));
        assertEquals("1 vs 0", figures(rows, "Coupons Redeemed"));

        AppDriver.click(home, R.id.home_cam);
        CampaignNewUi engagements = AppDriver.next(CampaignNewUi.class);
        // The active page is looked up before the filter is applied; the same view then shows the
        // filtered list.
        View active = page(engagements, ActvieCamTab.class);
        AppDriver.click(engagements, R.id.auto_engagement_lay);
        choose("Instant Gratification");
        waitFor(active, "5th Visit Reward");
        clickText(active, "5th Visit Reward");
        choose("ROCC");
        InstaCampaginPageRocc igRocc = AppDriver.next(InstaCampaginPageRocc.class);
        // The observation period text contains "Days" only once the figures have been loaded, so
        // it is used as the ready signal.
        AppDriver.waitUntil("the ROCC figures", () -> AppDriver.text(igRocc, R.id.observation_period).contains("Days"));
        assertEquals(2600, number(AppDriver.text(igRocc, R.id.total_revenue)));
        AppDriver.click(igRocc, R.id.details);
        InstaCampaginDetails trigger = AppDriver.next(InstaCampaginDetails.class);
        assertTrue(AppDriver.shownTexts(trigger.getWindow().getDecorView()).contains("Visit(s)=5"));
        // The ROCC screen stays usable after its details screen has been started, so its
        // comparison button is tapped next.
        AppDriver.click(igRocc, R.id.rocc_compr);
        ROCcComparisonActivity comparison = AppDriver.next(ROCcComparisonActivity.class);
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, -30);
        AppDriver.click(comparison, R.id.comp_s_date);
        pickDateAndTime(from);
        AppDriver.click(comparison, R.id.comp_e_date);
        pickDateAndTime(yesterday);
        AppDriver.click(comparison, R.id.go_button);
        waitFor(comparison.getWindow().getDecorView(), "Total Revenue");
        // Tapping the revenue row of the comparison opens the item-by-item breakdown.
        clickText(comparison.findViewById(R.id.rocc_compr_rev), "Total Revenue");
        ROCcCompSKUActivity sku = AppDriver.next(ROCcCompSKUActivity.class);
        waitFor(sku.getWindow().getDecorView(), "Cappuccino");
    }

    /**
     * The engagement overview: active engagements, an instant gratification's report and
     * details, the overall report of a period and the visits of the customers reached.
     */
    @Test
    public void engagementOverview() {
        HomeNew home = signIn(OWNER, OWNER_PASSWORD);
        AppDriver.click(home, R.id.home_cam);
        CampaignNewUi engagements = AppDriver.next(CampaignNewUi.class);
        View active = page(engagements, ActvieCamTab.class);
        waitFor(active, "Birthday Treat");
        AppDriver.click(engagements, R.id.auto_engagement_lay);
        choose("Instant Gratification");
        waitFor(active, "5th Visit Reward");
        clickText(active, "5th Visit Reward");
        choose("Performance Report");
        NEWChamgnPage report = AppDriver.next(NEWChamgnPage.class);
        // The report loads only after Go is tapped; the campaign name showing up is the sign that
        // it has arrived.
        AppDriver.click(report, R.id.go_button);
        AppDriver.waitUntil("the report", () -> AppDriver.text(report, R.id.camp_name).equals("5th Visit Reward"));
        assertEquals(2, number(AppDriver.text(report, R.id.tv_target)));
        AppDriver.click(report, R.id.details);
        OldCampaignPage details = AppDriver.next(OldCampaignPage.class);
        List<String> shown = AppDriver.shownTexts(details.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("5th Visit Reward") && shown.contains("Visit(s)=5"));

        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, -60);
        Calendar to = Calendar.getInstance();
        to.add(Calendar.DATE, -1);
        // Tab 2 is the overall report; both dates of the period must be picked before Go is
        // tapped.
        View overall = tab(engagements, 2, OverALllCamTab.class);
        AppDriver.tap(overall.findViewById(R.id.s_date));
        pickDateAndTime(from);
        AppDriver.tap(overall.findViewById(R.id.e_date));
        pickDateAndTime(to);
        AppDriver.tap(overall.findViewById(R.id.go));
        // Go shows a dialog whose done button must be tapped before the report fills in.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.done));
        TextView target = overall.findViewById(R.id.tv_target);
        AppDriver.waitUntil("the overall report", () -> number(target.getText().toString()) > 0);

        // Tab 3 is the visits report, asked for over the same period.
        View visits = tab(engagements, 3, ViewBasedReportFragment.class);
        AppDriver.tap(visits.findViewById(R.id.s_date));
        pickDateAndTime(from);
        AppDriver.tap(visits.findViewById(R.id.e_date));
        pickDateAndTime(to);
        AppDriver.tap(visits.findViewById(R.id.go));
        TextView reached = visits.findViewById(R.id.tv_total_visits);
        AppDriver.waitUntil("the visits", () -> number(reached.getText().toString()) > 0);
        AppDriver.tap(visits.findViewById(R.id.tv_total_visits));
        VisitBasedUserList customers = AppDriver.next(VisitBasedUserList.class);
        waitFor(customers.getWindow().getDecorView(), "Farah Khan");
    }

    /** Active and past promo codes with their details. */
    @Test
    public void promoCodes() {
        HomeNew home = signIn(OWNER, OWNER_PASSWORD);
        AppDriver.click(home, R.id.home_promo);
        PromoOnePageUI promos = AppDriver.next(PromoOnePageUI.class);
        waitFor(promos.getWindow().getDecorView(), "Flat 100 off");
        clickText(promos.findViewById(R.id.pager2), "Flat 100 off");
        ActivePromoDetails details = AppDriver.next(ActivePromoDetails.class);
        assertTrue(AppDriver.shownTexts(details.getWindow().getDecorView()).contains("FLAT100"));

        // Tab 1 of the promo screen lists the past promo codes; idle lets the tab switch run
        // before the wait.
        AppDriver.tap(((TabLayout) promos.findViewById(R.id.tab_layout_tknnew)).getTabAt(1).view);
        AppDriver.idle();
        waitFor(promos.getWindow().getDecorView(), "Summer Coolers 20%");
        clickText(promos.findViewById(R.id.pager2), "Summer Coolers 20%");
        ActivePromoDetails past = AppDriver.next(ActivePromoDetails.class);
        assertTrue(AppDriver.shownTexts(past.getWindow().getDecorView()).contains("SUMMER2"));
    }

    /** Upcoming birthdays; a customer's profile, and a birthday campaign to all of them. */
    @Test
    public void birthdaysLeadToProfilesAndCampaign() {
        HomeNew home = signIn(OWNER, OWNER_PASSWORD);
        AppDriver.click(home, R.id.home_birth);
        BirthDayAni birthdays = AppDriver.next(BirthDayAni.class);
        // Seven days are asked for, which the campaign screen later shows as "Birthday, Next 7
        // Days".
        AppDriver.type(birthdays, R.id.edit_itemNo, "7");
        AppDriver.click(birthdays, R.id.go);
        later(50); // the screen clears its old rows 20 ms after Go, before the answer comes
        waitFor(birthdays.findViewById(R.id.insight_rev), "Farah Khan");
        // Only the text after the last slash is kept, so a label such as "10/12" gives 12, the
        // count of customers listed.
        int listed = number(AppDriver.text(birthdays, R.id.countOfItem).replaceAll(".*/", ""));
        clickText(birthdays.findViewById(R.id.insight_rev), "Farah Khan");
        // nextIntent reads the profile request without starting that screen; the profile is
        // identified by the class it names and the mobile number it carries.
        Intent profile = AppDriver.nextIntent();
        assertEquals(HomeNew2.class.getName(), profile.getComponent().getClassName());
        assertEquals("9900009501", profile.getStringExtra("mobNo"));

        AppDriver.click(birthdays, R.id.send_ic_btn);
        InsTantCampaign campaign = AppDriver.next(InsTantCampaign.class);
        assertEquals("Birthday, Next 7 Days", AppDriver.text(campaign, R.id.sms_param_name));
        AppDriver.waitUntil("the SMS balance", () -> number(AppDriver.text(campaign, R.id.sms_balance)) > 0);
        // The campaign's audience must be exactly the customers counted on the birthday screen.
        assertEquals(listed, number(AppDriver.text(campaign, R.id.sms_target_audience)));
        AppDriver.type(campaign, R.id.sms_campaign_name, "Birthday wishes");
        writeMessage(campaign, "Happy birthday from Cafe Aurora! Your dessert is on us.");
        AppDriver.click(campaign, R.id.sms_send_btn);
        AppDriver.waitForToast("Campaign sent");
        waitForBackend();
        waitFor(tab(openCampaigns(home), 1, InstaCamTab.class), "Birthday wishes");
    }

    /** A social link saved once shows on the home screen and opens in the web view; what's new. */
    @Test
    public void socialLinksAndWebPages() {
        HomeNew home = signIn(OWNER, OWNER_PASSWORD);
        // The add-link control sits in the navigation drawer, which must be opened first.
        AppDriver.openDrawer(home);
        AppDriver.click(home, R.id.social_add);
        SocialLink links = AppDriver.next(SocialLink.class);
        AppDriver.type(links, R.id.et_fb, "facebook.com/cafeaurora");
        clickText(links.findViewById(R.id.save_click), "Save");
        assertEquals("Saved Successfully", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(links.isFinishing());

        // The app is launched again, so the new home screen must load the saved link.
        AppDriver.launch();
        HomeNew again = AppDriver.next(HomeNew.class);
        AppDriver.openDrawer(again);
        ViewGroup icons = again.findViewById(R.id.social_lay_rv);
        // The row of social icons may be collapsed; tapping the toggle and running the clock for a
        // second lets it open before its first icon is tapped.
        if (!icons.isShown()) {
            AppDriver.click(again, R.id.social_click);
            later(1000);
        }
        // The first icon stands for the only link saved in this test.
        AppDriver.tap(icons.getChildAt(0));
        WebViewActivity page = AppDriver.next(WebViewActivity.class);
        assertEquals("Facebook", AppDriver.text(page, R.id.ttl));
        assertEquals("facebook.com/cafeaurora", AppDriver.text(page, R.id.linkText));

        AppDriver.click(again, R.id.home_whats_new);
        AppDriver.next(WhatsNew.class);
    }

    /** Rule: a campaign needs gratification or a message, and a message needs its text; a template fills it. */
    @Test
    public void messageNeedsText() {
        InsTantCampaign campaign = openCampaigns(signIn(OWNER, OWNER_PASSWORD));
        AppDriver.type(campaign, R.id.sms_campaign_name, "Empty");
        AppDriver.click(campaign, R.id.sms_send_btn);
        // With neither gratification nor communication ticked, the send is refused with this
        // toast.
        assertEquals("Either Gratification or Communication is mandatory", String.valueOf(ShadowToast.getTextOfLatestToast()));

        AppDriver.click(campaign, R.id.sms_communication_check);
        // The editor is started from the intent the campaign screen sent, so it can be tested
        // alone, without the writeMessage helper.
        CreateMessage editor = AppDriver.start(AppDriver.nextIntent());
        AppDriver.click(editor, R.id.instant_push_check);
        AppDriver.click(editor, R.id.confirm_comm);
        assertEquals("Body Text is required", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());

        AppDriver.click(editor, R.id.add_templt);
        Dialog picker = ShadowDialog.getLatestDialog();
        waitFor(picker.getWindow().getDecorView(), "Festive offer");
        clickText(picker.getWindow().getDecorView(), "Festive offer");
        AppDriver.tap(picker.findViewById(R.id.okay));
        // The clock is run on so the chosen template can be copied into the message text.
        later(200);
        assertTrue(AppDriver.text(editor, R.id.sms_content).startsWith("Dear ##Customer_First_Name##"));
        AppDriver.click(editor, R.id.confirm_comm);
        // The editor finishes only after a delayed post, hence the 1.1 s advance before the check.
        later(1100);
        assertTrue(editor.isFinishing());
    }

    /** Rule: each message row keeps its own text, and the campaign shows the first row's. */
    @Test
    public void eachMessageRowKeepsItsOwnText() {
        InsTantCampaign campaign = openCampaigns(signIn(OWNER, OWNER_PASSWORD));
        // Two texts give two message rows; the campaign screen must show the first one.
        writeMessage(campaign, "Lunch specials all week!", "Dinner specials too!");
        assertEquals("Lunch specials all week!", AppDriver.text(campaign, R.id.sms_message_text));

        AppDriver.click(campaign, R.id.sms_edit_message);
        // The reopened editor must show the rows saved before, each in its own row index.
        CreateMessage editor = AppDriver.start(AppDriver.nextIntent());
        later(200);
        assertEquals("Lunch specials all week!", messageRow(editor, 0).getText().toString());
        assertEquals("Dinner specials too!", messageRow(editor, 1).getText().toString());
    }

    /** Rule: without SMS credits for every recipient nothing is sent. */
    @Test
    public void campaignNeedsSmsCredits() {
        // The test expects this account to have fewer SMS credits than its audience, so the needed
        // balance shown is the audience size.
        HomeNew home = signIn("owner@tea-trail.example", "TeaTrail@123");
        InsTantCampaign campaign = openCampaigns(home);
        int audience = number(AppDriver.text(campaign, R.id.sms_target_audience));
        AppDriver.type(campaign, R.id.sms_campaign_name, "Chai Fridays");
        writeMessage(campaign, "Two cups of masala chai for the price of one this Friday!");
        AppDriver.click(campaign, R.id.sms_send_btn);
        assertEquals("You will need " + audience + " SMS balance to send this message", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertFalse(campaign.isFinishing());
        // Lets any request started by the screen finish before it is opened again.
        waitForBackend();

        View reports = tab(openCampaigns(home), 1, InstaCamTab.class);
        // The reports page shows its empty view, so nothing was sent.
        AppDriver.waitUntil("the reports list", () -> reports.findViewById(R.id.empty_view).isShown());
    }

    /** Rule: a scheduled campaign needs a date, and the date picker refuses days gone by. */
    @Test
    public void scheduleNeedsAFutureDate() {
        InsTantCampaign campaign = openCampaigns(signIn(OWNER, OWNER_PASSWORD));
        AppDriver.type(campaign, R.id.sms_campaign_name, "Later");
        writeMessage(campaign, "See you soon at Cafe Aurora!");
        AppDriver.click(campaign, R.id.sms_schedule_check);
        // Scheduling is ticked but no date has been picked, so the send is refused.
        AppDriver.click(campaign, R.id.sms_send_btn);
        assertEquals("Please select a valid schedule date", String.valueOf(ShadowToast.getTextOfLatestToast()));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        AppDriver.click(campaign, R.id.sms_schedule_date);
        // A past day is refused by the picker itself, so the date field is left empty.
        pickDate(yesterday);
        assertEquals("Please select a valid schedule date", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals("", AppDriver.text(campaign, R.id.sms_schedule_date));
        AppDriver.click(campaign, R.id.sms_send_btn);
        assertFalse(campaign.isFinishing());
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static HomeNew signIn(String email, String password) {
        // The sign-in must land on HomeNew; any other screen fails the cast with a
        // ClassCastException.
        return (HomeNew) AppDriver.signIn(email, password);
    }

    /** The SMS tile: the campaign screen, once it shows the audience and the SMS balance. */
    private static InsTantCampaign openCampaigns(HomeNew home) {
        AppDriver.click(home, R.id.home_sms);
        InsTantCampaign campaign = AppDriver.next(InsTantCampaign.class);
        // The audience arrives asynchronously; number() returns 0 for empty text, so polling for a
        // value above zero waits for the load.
        AppDriver.waitUntil("the target audience", () -> number(AppDriver.text(campaign, R.id.sms_target_audience)) > 0);
        return campaign;
    }

    /**
     * Ticks Communication, writes the SMS in CreateMessage, a row for each text, and brings the
     * saved message back.
     */
    private static void writeMessage(Activity campaign, String... texts) {
        // Ticking Communication sends the intent for CreateMessage; the test captures it and
        // starts that screen itself.
        AppDriver.click(campaign, R.id.sms_communication_check);
        Intent intent = AppDriver.nextIntent();
        CreateMessage editor = AppDriver.start(intent);
        // The push option is turned off, whatever state the editor starts in, so that only the SMS
        // rows are written.
        if (((CheckBox) editor.findViewById(R.id.instant_push_check)).isChecked()) {
            AppDriver.click(editor, R.id.instant_push_check);
        }
        for (int row = 0; row < texts.length; row++) {
            // Each row after the first is added with the add button, and the clock is run on so
            // the new row is laid out before messageRow reads it.
            if (row > 0) {
                AppDriver.click(editor, R.id.add_smsm);
                later(200);
            }
            AppDriver.type(messageRow(editor, row), texts[row]);
            later(200);
        }
        AppDriver.click(editor, R.id.confirm_comm);
        // The editor finishes only after a delayed post; the latest toast is the assertion
        // message, so a refusal shows its reason.
        later(1100);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), editor.isFinishing());
        // Robolectric does not pass results back on its own; this hands the editor's result to the
        // campaign screen under the same intent it sent.
        shadowOf(campaign).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        AppDriver.idle();
    }

    /** The message text field of a CreateMessage row. */
    private static TextView messageRow(CreateMessage editor, int row) {
        // The row index is used as the child index of the list, so a row that is not laid out
        // yields null and the call fails.
        return ((ViewGroup) editor.findViewById(R.id.recyclerView)).getChildAt(row).findViewById(R.id.sms_content);
    }

    /** Taps a tab of the screen's TabLayout and returns the view of the page it shows. */
    private static View tab(AppCompatActivity activity, int index, Class<? extends Fragment> page) {
        // Idle lets the tab switch and its fragment change run before page() searches for the
        // fragment.
        AppDriver.tap(((TabLayout) activity.findViewById(R.id.tab_layout_tknnew)).getTabAt(index).view);
        AppDriver.idle();
        return page(activity, page);
    }

    /** The view of the screen's page (fragment) of this class. */
    private static View page(AppCompatActivity activity, Class<? extends Fragment> page) {
        // Returns the view of the first fragment of that class; if none is attached, the test
        // fails with an AssertionError.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** Waits until the text shows under the view, the clock running on (lists add their rows a moment later). */
    private static void waitFor(View root, String text) {
        // Each poll advances the clock by 10 ms, so delayed posts run between checks.
        AppDriver.waitUntil("\"" + text + "\"", () -> {
            later(10);
            return AppDriver.shownTexts(root).contains(text);
        });
    }

    /** Taps the text the way a finger does: the nearest view around it that listens to taps. */
    private static void clickText(View root, String text) {
        View found = find(root, text);
        assertNotNull("\"" + text + "\" shown", found);
        // Climbs the parent chain until a view has a click listener; if none has one, the topmost
        // view reached is tapped.
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        AppDriver.tap(found);
        AppDriver.idle();
    }

    /**
     * Depth-first search in child order for a visible TextView whose trimmed text equals the given
     * text; a view that is not visible is skipped along with everything under it.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Ticks the entries of the popup list on screen and applies the choice. */
    private static void choose(String... entries) {
        // Works on the latest dialog: each entry is waited for and tapped in turn, then the
        // dialog's apply button is tapped.
        Dialog popup = ShadowDialog.getLatestDialog();
        View root = popup.getWindow().getDecorView();
        for (String entry : entries) {
            waitFor(root, entry);
            clickText(root, entry);
        }
        AppDriver.tap(popup.findViewById(R.id.apply));
        AppDriver.idle();
    }

    private static void pickDate(Calendar day) {
        // Idle first so the picker opened by the preceding click has been shown.
        AppDriver.idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months count from zero, the same as the month that DatePickerDialog.updateDate
        // expects, so no shift is needed.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        AppDriver.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.idle();
    }

    private static void pickTime(int hour, int minute) {
        AppDriver.idle();
        // The hour is given in 24-hour form, for example 11 and 30 for 11:30 AM.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        AppDriver.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.idle();
    }

    /** A date in the report screens' picker, which asks the day and then the time. */
    private static void pickDateAndTime(Calendar day) {
        pickDate(day);
        // Noon is used as the time whenever only the day matters.
        pickTime(12, 0);
    }

    /** A comparison row's figures, "period 1 vs period 2": the two texts shown before its title. */
    private static String figures(View rows, String title) {
        List<String> shown = AppDriver.shownTexts(rows);
        int at = shown.indexOf(title);
        // For shown texts such as "2000", "0", "Total Revenue", the result is "2000 vs 0"; a title
        // that is missing (index -1) or has fewer than two texts before it gives "".
        return at < 2 ? "" : shown.get(at - 2) + " vs " + shown.get(at - 1);
    }

    /** The number in a text such as "SMS balance : 1,200". */
    private static int number(String text) {
        // A trailing decimal part is dropped first, then every non-digit: "SMS balance : 1,200.50"
        // gives "1200". Digits anywhere in the label are joined together, and more than ten digits
        // make parseInt throw.
        String digits = text.replaceAll("\\.\\d*$", "").replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** Lets the main looper's clock run on, for the screens' delayed posts. */
    private static void later(long millis) {
        // Moves the main looper clock forward and runs the tasks that fall due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until no request of the app is on its way (a sent campaign's answer is not awaited by the app). */
    private static void waitForBackend() {
        try {
            // Reads ApiManager's private static CLIENT field by reflection and polls until its
            // dispatcher reports no calls running.
            Field field = ApiManager.class.getDeclaredField("CLIENT");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(null);
            AppDriver.waitUntil("the backend's answers", () -> client.dispatcher().runningCallsCount() == 0);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test instead of skipping the wait.
            throw new AssertionError(e);
        }
    }
}
