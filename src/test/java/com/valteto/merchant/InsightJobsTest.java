/*
 * Drives the merchant app's insight screens end to end under Robolectric and checks what they show
 * against the backend's seeded data. Each test signs in through AppDriver, clicks from the home
 * screen into a screen, fills its popups and date pickers, waits for the answer, then reads the
 * texts on screen in view-tree order. The helpers act on whatever dialog ShadowDialog reports as
 * the latest, so each call must come right after the tap that opened that dialog. Rows are found
 * by walking the view tree for an exact text, scrolling a RecyclerView when the row is not yet
 * bound.
 */
package com.valteto.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.merchant.activities.CesActivity;
import com.valteto.merchant.activities.CesInfo;
import com.valteto.merchant.activities.CesList;
import com.valteto.merchant.activities.CesuserList;
import com.valteto.merchant.activities.HomeNew;
import com.valteto.merchant.activities.HomeNew2;
import com.valteto.merchant.activities.Insight.Combo.MultiParamActivity;
import com.valteto.merchant.activities.Insight.MySegments.MySegmentsActivity;
import com.valteto.merchant.activities.InsightActivity;
import com.valteto.merchant.activities.InsightNew;
import com.valteto.merchant.activities.LeaderBoardNew;
import com.valteto.merchant.activities.LeaderBoardUserList;
import com.valteto.merchant.activities.SKUFbtuserList;
import com.valteto.merchant.activities.SKU_sales_userList;
import com.valteto.merchant.activities.SKUanalysis;
import com.valteto.merchant.activities.SkuInsight;
import com.valteto.merchant.activities.SKU_itemList;
import com.valteto.merchant.activities.SKUuserList;
import com.valteto.merchant.fragments.BTtab;
import com.valteto.merchant.fragments.InsightMainFragment;
import com.valteto.merchant.fragments.SKU_salesTab;
import com.valteto.merchant.support.AppDriver;
import com.valteto.merchant.support.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The insight jobs, each run from the start against the stand-in backend's
 * stored bills, items, visits, scores and segments: customer insight down to an item's buyers,
 * saved segments and the multi-parameter insight, SKU insight and analytics, the customer
 * experience score and the leaderboard; then the rules they rest on (date ranges, paging,
 * segment filters).
 */
@RunWith(RobolectricTestRunner.class)
public class InsightJobsTest {

    /**
     * Every test signs in as this account, and the account popup is expected to list it exactly
     * once.
     */
    private static final String OWNER = "owner@cafe-aurora.example";

    /**
     * Runs before each test, so every test starts from the same backend data whatever order the
     * tests run in.
     */
    @Before
    public void backend() {
        // Without this reset, a segment saved in one test could still be listed when another test
        // opens the saved segments.
        Backend.reset();
    }

    @Test
    public void customerInsightLeadsToAnItemsBuyersAndTheTopCustomers() {
        // signIn returns the first screen after login, and this cast fails at once if that screen
        // is not HomeNew.
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, "Aurora@123");
        AppDriver.click(home, R.id.home_insight);
        InsightNew insight = AppDriver.next(InsightNew.class);
        // Opens the account popup, checks that both accounts appear once each, then ticks only the
        // owner and applies, so later totals count only that account's bills.
        AppDriver.click(insight, R.id.insight_email_click);
        eachAccountOnce();
        choose(OWNER);
        // ago gives dates relative to today, so the range always covers the same span of the
        // seeded data: from 164 to 12 days back, 153 days inclusive.
        customRange(insight, R.id.date_ly, ago(164), ago(12));
        AppDriver.click(insight, R.id.insight_param_click);
        choose("Total Billing");
        // The Total Billing value is compared with this threshold, which leaves out any customer
        // whose total over the range is below it.
        AppDriver.type(insight, R.id.count, "1000");
        AppDriver.click(insight, R.id.go);
        // The count line starts with "Showing" only after the list answer has arrived, so that
        // text is the signal the asynchronous load is done.
        settle("the insight list", () -> AppDriver.text(insight, R.id.countOfItem).startsWith("Showing"));
        List<String> shown = shown(insight);
        System.out.println("InsightNew: " + shown);
        // the owner's own bills over the range: Priya 510 + 320 + 590, Kabir 990 + 360; Rohit's 520 stays out
        assertEquals("1,420", shown.get(shown.indexOf("Priya Menon") + 2));
        assertEquals("1,350", shown.get(shown.indexOf("Kabir Singh") + 2));
        // A smaller index means the row appears higher, so this checks that the larger total is
        // listed first.
        assertTrue(shown.indexOf("Priya Menon") < shown.indexOf("Kabir Singh"));
        assertFalse(shown.contains("Rohit Verma"));

        // The item button opens the item list for the current result; clickRow climbs from the
        // item's text up to the clickable row before tapping it.
        AppDriver.click(insight, R.id.sku_btn);
        SKU_itemList items = AppDriver.next(SKU_itemList.class);
        settle("the items", () -> shown(items).contains("Blueberry Muffin"));
        clickRow(items, "Blueberry Muffin");
        SKUuserList buyers = AppDriver.next(SKUuserList.class);
        settle("the buyers", () -> shown(buyers).contains("Priya Menon"));
        List<String> buyerRows = shown(buyers);
        System.out.println("SKUuserList: " + buyerRows);
        // muffins on those bills: Kabir 3 for 450, Priya 2 for 300, most first
        assertEquals("Blueberry Muffin", AppDriver.text(buyers, R.id.toolbar_title));
        // Quantity and amount are the third and fourth texts of a buyer row, so each pair is read
        // as the two entries following the name plus one.
        assertEquals(Arrays.asList("3", "450"), buyerRows.subList(buyerRows.indexOf("Kabir Singh") + 2, buyerRows.indexOf("Kabir Singh") + 4));
        assertEquals(Arrays.asList("2", "300"), buyerRows.subList(buyerRows.indexOf("Priya Menon") + 2, buyerRows.indexOf("Priya Menon") + 4));
        assertTrue(buyerRows.indexOf("Kabir Singh") < buyerRows.indexOf("Priya Menon"));
        // Tapping the mobile number, not the row, is what opens HomeNew2 with that customer's
        // profile.
        AppDriver.tap(rowOf(buyers, "Priya Menon").findViewById(R.id.mobile));
        HomeNew2 profile = AppDriver.next(HomeNew2.class);
        AppDriver.waitUntil("the profile", () -> AppDriver.text(profile, R.id.customer_name).equals("Priya Menon"));

        // The original home screen object is still alive, so clicking it again starts the next
        // screen without backing out of the ones opened since.
        AppDriver.click(home, R.id.home_insight_report);
        InsightActivity report = AppDriver.next(InsightActivity.class);
        // The report opens with a dialog while it loads the accounts; the screen is only used once
        // that dialog has been dismissed.
        settle("the accounts", () -> !ShadowDialog.getLatestDialog().isShowing());
        AppDriver.type(report, R.id.edit_itemNo, "5");
        AppDriver.click(report, R.id.email_ly);
        choose("Total Billing");
        // Tab index 1 is the one whose fragment the lifetime helper looks for, so tapping it
        // creates that fragment.
        AppDriver.tap(((TabLayout) report.findViewById(R.id.tab_layout1)).getTabAt(1).view);
        // lifetime returns null until the tab's fragment has a view; the null check comes first so
        // scrollTo is never given a null root.
        settle("the lifetime top customers", () -> lifetime(report) != null && scrollTo(lifetime(report), "Priya Menon") != null);
        System.out.println("InsightActivity: " + shown(report));
        // lifetime billing: Asha 4,510 ranks before Priya 1,900
        int asha = rank(lifetime(report), "Asha Rao"), priya = rank(lifetime(report), "Priya Menon");
        assertTrue(asha + " before " + priya, asha < priya);
    }

    @Test
    public void savedSegmentWithSeveralParametersIsKeptAndListed() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, "Aurora@123");
        AppDriver.click(home, R.id.home_my_segments);
        MySegmentsActivity segments = AppDriver.next(MySegmentsActivity.class);
        // Saved segments are loaded more than once at start, so the screen is only touched once
        // loading has stayed quiet.
        savedSegmentsLoaded();
        AppDriver.click(segments, R.id.combo_email_click);
        // After the once-each check, the popup is left through its cancel_filter button rather
        // than apply.
        AppDriver.tap(eachAccountOnce().findViewById(R.id.cancel_filter));
        AppDriver.click(segments, R.id.combo_param_click);
        choose("Total Billing");
        AppDriver.click(segments, R.id.combo_date_ly);
        setRange(ago(164), ago(12));
        AppDriver.type(segments, R.id.combo_count, "1000");
        // The condition is always true, so this only runs the looper once with the clock moving,
        // letting the typed value's delayed handling run.
        settle("the value", () -> true);

        // The plus button fires an intent that Robolectric does not start by itself; nextIntent
        // captures it and start launches it, keeping the same Intent for receiveResult later.
        AppDriver.click(segments, R.id.combo_plus_btn);
        Intent plus = AppDriver.nextIntent();
        MultiParamActivity multi = AppDriver.start(plus);
        // MultiParamActivity loads its item choices behind a dialog, and it is only used once that
        // dialog is gone.
        settle("the items", () -> !ShadowDialog.getLatestDialog().isShowing());
        AppDriver.click(multi, R.id.multi_param_add);
        settle("the second set", () -> shown(multi).contains("Parameter 2"));
        // Parameter rows are looked up again before each later tap because the list may rebind
        // after a popup closes, which would leave an earlier view reference stale.
        View second = rowOf(multi, "Parameter 2");
        AppDriver.tap(second.findViewById(R.id.multi_param_type));
        choose("SKU");
        AppDriver.tap(rowOf(multi, "Parameter 2").findViewById(R.id.multi_param_name));
        choose("Blueberry Muffin");
        // With the value set to 2, only customers with more than two muffins in the range pass
        // this second parameter set.
        AppDriver.type(rowOf(multi, "Parameter 2").findViewById(R.id.multi_param_value), "2");
        AppDriver.tap(rowOf(multi, "Parameter 2").findViewById(R.id.multi_param_date));
        setRange(ago(164), ago(12));
        AppDriver.click(multi, R.id.multi_param_go);
        settle("the combined insight", () -> AppDriver.text(multi, R.id.countOfItem).startsWith("Showing"));
        List<String> both = shown(multi);
        System.out.println("MultiParamActivity: " + both);
        // billing over 1,000 and more than 2 muffins: Kabir (3) and Priya (4); Rohit has no muffins
        assertTrue(both.contains("Kabir Singh") && both.contains("Priya Menon"));
        assertFalse(both.contains("Rohit Verma"));

        // Apply sets the activity result, but Robolectric does not hand it back; receiveResult
        // delivers its code and data to the segments screen under the original intent.
        AppDriver.click(multi, R.id.multi_param_apply);
        shadowOf(segments).receiveResult(plus, shadowOf(multi).getResultCode(), shadowOf(multi).getResultIntent());
        // The exact text, including its trailing space, shows that one parameter set has been
        // added beyond the first.
        settle("the sets back", () -> AppDriver.text(segments, R.id.combo_see_more).equals("+ 1 more "));
        // The sort button opens the save dialog, whose start_date and end_date fields take the
        // segment's name and description.
        AppDriver.click(segments, R.id.sort);
        Dialog save = ShadowDialog.getLatestDialog();
        AppDriver.type(save.findViewById(R.id.start_date), "Muffin Fans");
        AppDriver.type(save.findViewById(R.id.end_date), "Big spenders who love muffins");
        AppDriver.tap(save.findViewById(R.id.send));
        settle("the save", () -> "Segment saved successfully".equals(ShadowToast.getTextOfLatestToast()));

        // Finishing and then reopening from home proves the segment was kept by the backend, not
        // just held in the screen's state.
        segments.finish();
        AppDriver.click(home, R.id.home_my_segments);
        MySegmentsActivity again = AppDriver.next(MySegmentsActivity.class);
        savedSegmentsLoaded();
        // Picks the saved segment by name and runs it; the list must then match what the combined
        // insight showed before saving.
        AppDriver.click(again, R.id.segment_click);
        choose("Muffin Fans");
        AppDriver.click(again, R.id.combo_insight_go);
        settle("the segment's customers", () -> shown(again).contains("Priya Menon"));
        List<String> listed = shown(again);
        System.out.println("MySegmentsActivity: " + listed);
        assertTrue(listed.contains("Kabir Singh"));
        assertFalse(listed.contains("Rohit Verma"));
    }

    /** Rules: the saved segments offered are those of the account picked last. */
    @Test
    public void savedSegmentsFollowThePickedAccount() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, "Aurora@123");
        AppDriver.click(home, R.id.home_my_segments);
        MySegmentsActivity segments = AppDriver.next(MySegmentsActivity.class);
        savedSegmentsLoaded();
        AppDriver.click(segments, R.id.combo_email_click);
        // Choosing another account makes the screen load its saved segments again, so the loader
        // wait is repeated before the segment popup is opened.
        choose("cashier@cafe-aurora.example");
        savedSegmentsLoaded();
        // the owner's "Big Spenders" is not the cashier's
        AppDriver.click(segments, R.id.segment_click);
        AppDriver.waitForToast("No insights available");
    }

    @Test
    public void skuInsightSalesAndItemsBoughtTogether() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, "Aurora@123");
        AppDriver.click(home, R.id.home_sku);
        SkuInsight sku = AppDriver.next(SkuInsight.class);
        settle("the items", () -> !ShadowDialog.getLatestDialog().isShowing());
        AppDriver.click(sku, R.id.insight_email_click);
        // The account check runs and the popup is closed through cancel_filter, the same way as on
        // the segments screen.
        AppDriver.tap(eachAccountOnce().findViewById(R.id.cancel_filter));
        AppDriver.click(sku, R.id.date_ly);
        choose("Custom Date Range");
        pickRange(ShadowDialog.getLatestDialog(), ago(164), ago(12));
        AppDriver.click(sku, R.id.insight_param_click);
        choose("Blueberry Muffin");
        // The value 2 makes the item insight keep only customers with more than two of the chosen
        // item.
        AppDriver.type(sku, R.id.count, "2");
        AppDriver.click(sku, R.id.go);
        settle("the item's customers", () -> AppDriver.text(sku, R.id.countOfItem).startsWith("Showing"));
        System.out.println("SkuInsight: " + shown(sku));
        // more than 2 muffins on the owner's bills: Kabir 3; Priya's 2 stay out
        assertTrue(shown(sku).contains("Kabir Singh"));
        assertFalse(shown(sku).contains("Priya Menon"));

        AppDriver.click(home, R.id.home_sku_analysis);
        SKUanalysis analysis = AppDriver.next(SKUanalysis.class);
        // The sales tab is the first tab, so its fragment already has a view here and is not
        // waited for.
        View sales = fragmentView(analysis, SKU_salesTab.class);
        // The two periods are contiguous and do not overlap: days 164 to 73 back, then 72 to 12
        // back.
        AppDriver.tap(sales.findViewById(R.id.date_1));
        choose("Custom");
        pickRange(ShadowDialog.getLatestDialog(), ago(164), ago(73));
        AppDriver.tap(sales.findViewById(R.id.date_2));
        choose("Custom");
        pickRange(ShadowDialog.getLatestDialog(), ago(72), ago(12));
        AppDriver.tap(sales.findViewById(R.id.go));
        // find does not scroll, so this waits until the item's row is bound and visible in the
        // sales list.
        settle("the item sales", () -> find(sales, "Blueberry Muffin") != null);
        View muffins = rowIn(sales, "Blueberry Muffin");
        System.out.println("SKU_salesTab: " + AppDriver.shownTexts(sales));
        // the owner's muffins in the first period: Priya 1, Neha 1, Kabir 3
        assertEquals("5", ((TextView) muffins.findViewById(R.id.qunty)).getText().toString());
        // Tapping the quantity of the first period opens the list of buyers behind that number.
        AppDriver.tap(muffins.findViewById(R.id.qunty));
        SKU_sales_userList buyers = AppDriver.next(SKU_sales_userList.class);
        settle("the buyers", () -> shown(buyers).contains("Kabir Singh"));
        List<String> rows = shown(buyers);
        System.out.println("SKU_sales_userList: " + rows);
        assertEquals(Arrays.asList("3", "450"), rows.subList(rows.indexOf("Kabir Singh") + 2, rows.indexOf("Kabir Singh") + 4));
        assertTrue(rows.contains("Neha Kapoor") && rows.contains("Priya Menon"));

        AppDriver.tap(((TabLayout) analysis.findViewById(R.id.tab_layout_tknnew)).getTabAt(1).view);
        // The second tab's fragment is created only after the tab is tapped, so this waits until
        // fragmentView finds it with a view.
        settle("the paired tab", () -> fragmentView(analysis, BTtab.class) != null);
        View paired = fragmentView(analysis, BTtab.class);
        AppDriver.tap(paired.findViewById(R.id.item_lay));
        choose("Blueberry Muffin");
        AppDriver.tap(paired.findViewById(R.id.date_ly));
        choose("Custom Date Range");
        pickRange(ShadowDialog.getLatestDialog(), ago(164), ago(73));
        AppDriver.tap(paired.findViewById(R.id.go));
        settle("the items bought with it", () -> find(paired, "Cappuccino") != null);
        System.out.println("BTtab: " + AppDriver.shownTexts(paired));
        // the owner's 3 bills with a muffin in the first period (Priya, Neha, Kabir); 2 hold a cappuccino
        assertEquals("3", ((TextView) paired.findViewById(R.id.amt_item)).getText().toString());
        View cappuccino = rowIn(paired, "Cappuccino");
        assertEquals("2", ((TextView) cappuccino.findViewById(R.id.amt)).getText().toString());
        // Tapping the paired item's bill area opens the customers whose bills held both items.
        AppDriver.tap(cappuccino.findViewById(R.id.bill_lay));
        SKUFbtuserList together = AppDriver.next(SKUFbtuserList.class);
        settle("who bought both", () -> shown(together).contains("Priya Menon"));
        System.out.println("SKUFbtuserList: " + shown(together));
        assertTrue(shown(together).contains("Kabir Singh"));
        assertFalse(shown(together).contains("Neha Kapoor"));
    }

    @Test
    public void customerExperienceScoresDownToTheCustomers() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, "Aurora@123");
        AppDriver.click(home, R.id.ces_home);
        CesActivity ces = AppDriver.next(CesActivity.class);
        // The "Consolidated" row appears only once the scores have arrived.
        settle("the scores", () -> shown(ces).contains("Consolidated"));
        System.out.println("CesActivity: " + shown(ces));
        View all = rowOf(ces, "Consolidated");
        // lifetime: 7 customers scored, 66 points in all
        assertEquals("7", ((TextView) all.findViewById(R.id.tv_m4)).getText().toString());
        assertEquals("66", ((TextView) all.findViewById(R.id.total_score_4)).getText().toString());

        AppDriver.click(ces, R.id.info);
        CesInfo info = AppDriver.next(CesInfo.class);
        // Only checks that some "updated till" text is shown, whatever its value.
        assertTrue(AppDriver.text(info, R.id.updated_till_txt).length() > 0);

        AppDriver.tap(all.findViewById(R.id.tv_m4));
        CesuserList users = AppDriver.next(CesuserList.class);
        // This overload adds the user list's texts to the failure message, so a wrong count shows
        // what was on screen.
        settle(users, "the scored customers", () -> AppDriver.text(users, R.id.countOfItem).equals("Showing 7/7"));
        System.out.println("CesuserList: " + shown(users));
        assertEquals("Consolidated - Lifetime", AppDriver.text(users, R.id.toolbar_title));
        // the highest scores first: Priya 17 (9 + 8) at the top, Kabir's 3 at the bottom
        View top = rowOf(users, "+91-9920006101");
        assertEquals("17", ((TextView) top.findViewById(R.id.qunty)).getText().toString());
        RecyclerView rows = users.findViewById(R.id.recyclerView);
        // Adapter position 0 is the first row; after scrolling to the seventh number, position 6
        // makes it the last of the 7 rows.
        assertEquals(0, rows.getChildAdapterPosition(top));
        scrollTo(users.getWindow().getDecorView(), "+91-9920006106");
        assertEquals(6, rows.getChildAdapterPosition(rowOf(users, "+91-9920006106")));

        AppDriver.tap(all.findViewById(R.id.total_score_4));
        CesList list = AppDriver.next(CesList.class);
        // CesList shows numbers without the "+91-" prefix, and the score is the text that directly
        // follows the number.
        settle("the list", () -> shown(list).contains("9920006106"));
        List<String> scored = shown(list);
        System.out.println("CesList: " + scored);
        assertEquals("3", scored.get(scored.indexOf("9920006106") + 1));
    }

    @Test
    public void leaderboardOpensAnAccountsVisitors() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, "Aurora@123");
        AppDriver.click(home, R.id.home_leaderboard);
        LeaderBoardNew board = AppDriver.next(LeaderBoardNew.class);
        settle("the leaderboard", () -> shown(board).contains("cashier@cafe-aurora.example"));
        System.out.println("LeaderBoardNew: " + shown(board));
        View cashier = rowOf(board, "cashier@cafe-aurora.example");
        // Tapping the member_1 cell of the cashier's row opens that account's one-time visitors.
        AppDriver.tap(cashier.findViewById(R.id.member_1));
        LeaderBoardUserList visitors = AppDriver.next(LeaderBoardUserList.class);
        settle(visitors, "the one-time visitors", () -> AppDriver.text(visitors, R.id.showing_no).startsWith("Showing"));
        System.out.println("LeaderBoardUserList: " + shown(visitors));
        assertEquals("Lifetime - One Time Visitors", AppDriver.text(visitors, R.id.toolbar_title));
        // Sara came once to the cashier; Arjun twice, a repeat visitor
        View root = visitors.getWindow().getDecorView();
        // scrollTo tries every adapter position before giving up, so a null result means no row in
        // the whole list shows that name.
        assertNotNull(scrollTo(root, "Sara Thomas"));
        assertNull(scrollTo(root, "Arjun Das"));
    }

    @Test
    public void dateRangesKeepToTheLimitsTheScreensSet() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, "Aurora@123");
        AppDriver.click(home, R.id.home_sku);
        SkuInsight sku = AppDriver.next(SkuInsight.class);
        settle("the items", () -> !ShadowDialog.getLatestDialog().isShowing());
        AppDriver.click(sku, R.id.date_ly);
        choose("Custom Date Range");
        Dialog range = ShadowDialog.getLatestDialog();
        // Tapping the end field first is refused with a toast, so the start must always be set
        // before the end.
        AppDriver.tap(range.findViewById(R.id.end_date));
        AppDriver.waitForToast("Select start date first");
        AppDriver.tap(range.findViewById(R.id.start_date));
        // A start 500 days back with an end 1 day back spans 499 days, more than the one year this
        // screen allows, so the end is refused and left empty.
        pickDate(ago(500));
        AppDriver.tap(range.findViewById(R.id.end_date));
        pickDate(ago(1));
        AppDriver.waitForToast("The max date range selected can be 1 year");
        assertEquals("", ((TextView) range.findViewById(R.id.end_date)).getText().toString());
        // the end picker starts at the start date: an earlier end becomes the start
        AppDriver.tap(range.findViewById(R.id.end_date));
        pickDate(ago(600));
        assertEquals(((TextView) range.findViewById(R.id.start_date)).getText().toString(),
                ((TextView) range.findViewById(R.id.end_date)).getText().toString());

        // Customer insight allows three years: 1200 days back to 1 day back is 1199 days, over 3 ×
        // 365 = 1095, so it is refused there too.
        AppDriver.click(home, R.id.home_insight);
        InsightNew insight = AppDriver.next(InsightNew.class);
        AppDriver.click(insight, R.id.date_ly);
        choose("Custom Date Range");
        Dialog custom = ShadowDialog.getLatestDialog();
        AppDriver.tap(custom.findViewById(R.id.start_date));
        pickDate(ago(1200));
        AppDriver.tap(custom.findViewById(R.id.end_date));
        pickDate(ago(1));
        AppDriver.waitForToast("The max date range selected can be 3 years");
        // Sending without an end asks for one, which shows that the refused end was left unset on
        // this screen as well.
        AppDriver.tap(custom.findViewById(R.id.send));
        AppDriver.waitForToast("Please enter end date");
    }

    @Test
    public void visitorAndMemberTypesNarrowTheInsight() {
        // octoberBills returns only after every page has loaded, so the last guest is already on
        // screen.
        InsightNew insight = octoberBills();
        // ordered by name after the equal values, the last guest only comes with page 2
        assertTrue(shown(insight).contains("Walk-in Guest 105"));
        // The count before the filter is kept so that newCount can tell the filtered answer apart
        // from the old one still on screen.
        String all = AppDriver.text(insight, R.id.countOfItem);
        AppDriver.click(insight, R.id.ci_visit_type_lay);
        choose("Repeat");
        AppDriver.click(insight, R.id.go);
        settle("the repeat visitors", () -> newCount(insight, all));
        List<String> repeat = shown(insight);
        System.out.println("Repeat visitors: " + repeat);
        assertTrue(repeat.contains("Priya Menon") && repeat.contains("Rohit Verma"));
        assertFalse(repeat.contains("Arjun Das") || repeat.contains("Walk-in Guest 001"));

        AppDriver.click(insight, R.id.ci_visit_type_lay);
        // Visit type is set back to all before member type is chosen, so the second answer is
        // filtered by member type alone.
        choose("All Visitors");
        AppDriver.click(insight, R.id.ci_member_type_lay);
        choose("New");
        // The repeat-visitor count becomes the baseline for the next answer in the same way.
        String repeatCount = AppDriver.text(insight, R.id.countOfItem);
        AppDriver.click(insight, R.id.go);
        settle("the new members", () -> newCount(insight, repeatCount));
        List<String> joined = shown(insight);
        System.out.println("New members: " + joined);
        assertTrue(joined.contains("Arjun Das"));
        assertFalse(joined.contains("Priya Menon") || joined.contains("Walk-in Guest 001"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Runs the main looper with its clock moving, so the screens' delayed posts run too. */
    private static void settle(String what, BooleanSupplier condition) {
        // With no screen given, a timeout fails with AppDriver's message alone.
        settle(null, what, condition);
    }

    /**
     * AppDriver.settle throws AssertionError on timeout; this catches it and rethrows it with the
     * screen's texts added when a screen is given.
     */
    private static void settle(Activity screen, String what, BooleanSupplier condition) {
        try {
            AppDriver.settle(what, condition);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + (screen == null ? "" : "; shown: " + shown(screen)));
        }
    }

    private static List<String> shown(Activity activity) {
        // Reads every shown text under the window's decor view, so shown lists include toolbars
        // and count lines as well as rows.
        return AppDriver.shownTexts(activity.getWindow().getDecorView());
    }

    /** The account popup on top lists the owner and the cashier once each. */
    private static Dialog eachAccountOnce() {
        // A frequency of exactly 1 fails both when an account is missing and when it is listed
        // twice; the popup's rows become the failure message.
        Dialog popup = ShadowDialog.getLatestDialog();
        List<String> rows = AppDriver.shownTexts(popup.getWindow().getDecorView());
        for (String account : new String[] {OWNER, "cashier@cafe-aurora.example"}) {
            assertEquals(rows.toString(), 1, Collections.frequency(rows, account));
        }
        // The popup is returned so callers can tap its own buttons after the check.
        return popup;
    }

    /**
     * MySegmentsActivity asks for its parameters and twice for the saved segments at start, all
     * under one progress dialog that the first answer hides, and each segment answer renews the
     * list (and drops a choice), so the screen is used once the progress dialog stays away.
     */
    private static void savedSegmentsLoaded() {
        // The one-element array lets the lambda keep a timestamp between polls; 0 means the screen
        // is busy or not yet seen quiet.
        long[] calmSince = {0};
        settle("the saved segments", () -> {
            boolean busy = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            // A showing dialog resets the mark to 0, and the first quiet poll stamps the time. For
            // example, quiet from 1000 ms gives false at 2500 and true at 3100, while a dialog
            // showing again at 2800 starts the wait over.
            if (busy || calmSince[0] == 0) calmSince[0] = busy ? 0 : System.currentTimeMillis();
            // The quiet time is measured on the wall clock, and a missing dialog counts as quiet.
            return calmSince[0] != 0 && System.currentTimeMillis() - calmSince[0] > 2000;
        });
    }

    /** Ticks the rows with these titles in the popup list on top and applies it. */
    private static void choose(String... rows) {
        // The popup is captured once, so every row and the final apply are tapped in that same
        // dialog.
        Dialog popup = ShadowDialog.getLatestDialog();
        for (String row : rows) {
            // Popup lists are RecyclerViews, so each row is scrolled into view first; the assert
            // message lists what the popup shows when a row is not found.
            View box = scrollTo(popup.getWindow().getDecorView(), row);
            assertNotNull("popup row " + row + " in " + AppDriver.shownTexts(popup.getWindow().getDecorView()), box);
            AppDriver.tap(box);
            // Idling after each tap lets the tick be handled before the next row is looked for.
            AppDriver.idle();
        }
        AppDriver.tap(popup.findViewById(R.id.apply));
        AppDriver.idle();
    }

    private static String ago(int days) {
        // LocalDate.toString gives yyyy-MM-dd, the format that pickDate splits into year, month
        // and day.
        return LocalDate.now().minusDays(days).toString();
    }

    /** InsightActivity's Lifetime tab, once its answer is in. */
    private static View lifetime(InsightActivity report) {
        // Scans the report's fragments for the main insight fragment set to the LIFETIME category;
        // its view stays null until the fragment has been created.
        for (Fragment f : report.getSupportFragmentManager().getFragments()) {
            if (f instanceof InsightMainFragment && ((InsightMainFragment) f).insightTabCategory == InsightMainFragment.InsightTabCategory.LIFETIME) {
                return f.getView();
            }
        }
        return null;
    }

    /** The rank number the insight row of this customer shows. */
    private static int rank(View tab, String name) {
        // Scrolls first so the row is bound; rowIn then asserts the row exists, and the bg text is
        // parsed as the rank number.
        scrollTo(tab, name);
        return Integer.parseInt(((TextView) rowIn(tab, name).findViewById(R.id.bg)).getText().toString());
    }

    /** A new answer is on screen: the count line shows again, with another count. */
    private static boolean newCount(InsightNew insight, String before) {
        // All three checks are needed: the count line is visible, it starts with "Showing", and it
        // differs from the earlier count, so the old answer is never taken for the new one.
        String count = AppDriver.text(insight, R.id.countOfItem);
        return insight.findViewById(R.id.countOfItem).getVisibility() == View.VISIBLE && count.startsWith("Showing") && !count.equals(before);
    }

    /** Customer insight of everyone with a bill in October (the walk-in day among them), by number of bills. */
    private static InsightNew octoberBills() {
        // A range from 72 to 42 days back with Number of Bills above 0 keeps every customer who
        // had any bill in those days.
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, "Aurora@123");
        AppDriver.click(home, R.id.home_insight);
        InsightNew insight = AppDriver.next(InsightNew.class);
        customRange(insight, R.id.date_ly, ago(72), ago(42));
        AppDriver.click(insight, R.id.insight_param_click);
        choose("Number of Bills");
        AppDriver.type(insight, R.id.count, "0");
        AppDriver.click(insight, R.id.go);
        settle("every page", () -> {
            // "Showing 1,020/1,020" becomes ["1020", "1020"] once the prefix and commas are
            // removed; the wait ends only when the shown and total counts match, so "Showing
            // 20/25" keeps waiting.
            String[] count = AppDriver.text(insight, R.id.countOfItem).replace("Showing ", "").replace(",", "").split("/");
            return count.length == 2 && count[0].equals(count[1]);
        });
        return insight;
    }

    /** The view of the screen's fragment of this class, once it has one. */
    private static View fragmentView(FragmentActivity screen, Class<?> type) {
        // Returns the first fragment of that type that already has a view, or null, so callers can
        // wait on it with settle.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        }
        return null;
    }

    /** Sets both ends on a custom date range dialog with start_date, end_date and send. */
    private static void pickRange(Dialog range, String start, String end) {
        // The custom range dialog's send button confirms both ends.
        pickEnds(range, start, end, R.id.send);
    }

    /** On the date popup of a parameter set: "Custom", then both ends, then Apply. */
    private static void setRange(String start, String end) {
        // Choosing "Custom" applies the date popup and opens the custom days dialog, which is then
        // the latest dialog and is confirmed with custom_days_apply.
        choose("Custom");
        pickEnds(ShadowDialog.getLatestDialog(), start, end, R.id.custom_days_apply);
    }

    private static void pickEnds(Dialog range, String start, String end, int apply) {
        // The start is always set before the end because the screens refuse an end while no start
        // is set; the idle after each tap lets the date picker open before pickDate reads it.
        AppDriver.tap(range.findViewById(R.id.start_date));
        AppDriver.idle();
        pickDate(start);
        AppDriver.tap(range.findViewById(R.id.end_date));
        AppDriver.idle();
        pickDate(end);
        AppDriver.tap(range.findViewById(apply));
        AppDriver.idle();
    }

    /** The list item (a RecyclerView child) that shows this text. */
    private static View rowOf(Activity screen, String text) {
        return rowIn(screen.getWindow().getDecorView(), text);
    }

    private static View rowIn(View root, String text) {
        // Climbs from the matching text to the view whose parent is the RecyclerView, which is the
        // whole row, so the row's other fields can be read by id.
        View view = find(root, text);
        assertNotNull(text, view);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** Picks "Custom Date Range" on a DateSelectBtn and sets both ends with the date pickers. */
    private static void customRange(Activity screen, int dateButton, String start, String end) {
        // Opens the screen's date button, picks the custom option and fills the dialog that opens
        // next.
        AppDriver.click(screen, dateButton);
        choose("Custom Date Range");
        pickRange(ShadowDialog.getLatestDialog(), start, end);
    }

    /** Sets the date picker on top (yyyy-MM-dd) and accepts it and the time picker after it. */
    private static void pickDate(String date) {
        // The idle lets the date picker dialog appear before it is read as the latest dialog.
        AppDriver.idle();
        String[] p = date.split("-");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from 0, so "…-03-…" becomes 2 while year and day are passed as
        // written.
        picker.updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        AppDriver.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.idle();
        // Accepting the date opens a time picker, which is accepted as it is; the range field is
        // only filled after both.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        AppDriver.tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.idle();
    }

    /** Taps the list row (its clickable parent) that shows this text. */
    private static void clickRow(Activity screen, String text) {
        // Climbs from the text to the nearest ancestor that has a click listener, which is the
        // view that reacts to the tap.
        View view = find(screen.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        AppDriver.tap(view);
        AppDriver.idle();
    }

    /** Finds the view showing this text, scrolling the lists under root until one shows it. */
    private static View scrollTo(View root, String text) {
        // Checks without scrolling first, then scrolls position by position and idles after each
        // so new rows bind, stopping at the first match. It returns null once every position has
        // been tried.
        View found = find(root, text);
        // Only the first RecyclerView in depth-first order is scrolled; lists found later under
        // the same root are not.
        RecyclerView list = list(root);
        for (int i = 0; found == null && list != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppDriver.idle();
            found = find(root, text);
        }
        return found;
    }

    private static RecyclerView list(View view) {
        // Depth-first search that returns the first RecyclerView it meets, or null when the tree
        // has none.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        // A match needs the whole trimmed text to equal the one sought, not just contain it; the
        // first match in depth-first order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
