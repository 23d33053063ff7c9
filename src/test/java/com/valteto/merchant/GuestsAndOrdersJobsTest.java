/*
 * Signs in through AppDriver and walks the guest-list, queue, order, settle, payment and
 * bill-history screens under Robolectric, asserting on the texts the screens show. The helpers lay
 * out RecyclerViews by hand and search their rows by text, select ViewPager pages and wait for
 * their fragments, and tap views inside rows and dialogs. Each tap is followed by a one-second
 * advance of the main looper, so work the screens post for later has run before the next check.
 * Every screen the test opens goes through next into the shared static list opened. closeScreens
 * destroys those screens after each test, and the backend is reset before each one, so tests do
 * not see each other's carts or bills.
 */
package com.valteto.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valteto.merchant.GMS.ActivityAddEditActivity;
import com.valteto.merchant.GMS.AddtoGms;
import com.valteto.merchant.GMS.AddtoInHouseFromTAble;
import com.valteto.merchant.GMS.GmsBookingList;
import com.valteto.merchant.GMS.GmsBookingTab;
import com.valteto.merchant.GMS.GmsEdit;
import com.valteto.merchant.GMS.GmsInHouseTab;
import com.valteto.merchant.GMS.GmsSystem;
import com.valteto.merchant.GMS.GmsWaitingTab;
import com.valteto.merchant.GMS.gms_bill.BillGmsActivity;
import com.valteto.merchant.GMS.new_settlebill.SettleBillNew;
import com.valteto.merchant.GMS.table.TableAddEditActivity;
import com.valteto.merchant.GMS.table.TableViewFragment;
import com.valteto.merchant.GMS.table.TableViewMainActivity;
import com.valteto.merchant.OrderModule.OrderAddOn;
import com.valteto.merchant.OrderModule.OrderBillActivity;
import com.valteto.merchant.OrderModule.OrderMainActivity;
import com.valteto.merchant.OrderModule.OrderSammary;
import com.valteto.merchant.OrderModule.OrderSettleBill;
import com.valteto.merchant.OrderModule.OrderSettleBill_without_item;
import com.valteto.merchant.OrderModule.OrderVarientz;
import com.valteto.merchant.OrderModule.PaymentActivity;
import com.valteto.merchant.activities.ActivityUserDetails;
import com.valteto.merchant.activities.AddUsers;
import com.valteto.merchant.activities.BillListActivity;
import com.valteto.merchant.activities.HomeNew;
import com.valteto.merchant.activities.HomeNew2;
import com.valteto.merchant.activities.InHouse;
import com.valteto.merchant.activities.QMSactivity;
import com.valteto.merchant.activities.billingTiles.BillListActivityHome;
import com.valteto.merchant.activities.billingTiles.OrderAddOnHome;
import com.valteto.merchant.activities.billingTiles.OrderMainActivityHome;
import com.valteto.merchant.activities.billingTiles.OrderSammaryHome;
import com.valteto.merchant.activities.billingTiles.OrderVarientzHome;
import com.valteto.merchant.fragments.QmsHomeTab;
import com.valteto.merchant.fragments.QmsWaitingTab;
import com.valteto.merchant.support.AppDriver;
import com.valteto.merchant.support.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Guests, tables and orders, each run from the start against the stand-in:
 * adding guests to the lists, working the live lists and the table view, the queue and older
 * in-house screens, table orders and the billing tile, settling and paying bills, and the bill
 * history; then the rules they rest on (order totals and taxes, list moves, settling with credits).
 */
@RunWith(RobolectricTestRunner.class)
public class GuestsAndOrdersJobsTest {

    /**
     * Account every test signs in with through AppDriver.signIn.
     */
    private static final String OWNER = "owner@cafe-aurora.example";
    private static final String PASSWORD = "Aurora@123";

    /** The screens a test opened; the system destroys them when the test's session ends. */
    private static final List<Activity> opened = new ArrayList<>();

    /**
     * Runs before each test, so guests moved and bills made by one test are gone in the next; the
     * bill numbers the tests expect, such as GMS-0002 for the first bill a test makes, rest on
     * this reset.
     */
    @Before
    public void backend() {
        Backend.reset();
    }

    /**
     * The menus keep their carts and the menu's taxes in static fields until they are destroyed, as
     * the system does once they are finished; the next test starts with them destroyed.
     */
    @After
    public void closeScreens() {
        // Goes from the last screen opened to the first, so the screens are destroyed top-down, in
        // the reverse of the order they were opened.
        for (int i = opened.size() - 1; i >= 0; i--) {
            // Screens the app already finished and the system destroyed are skipped, so no screen
            // is destroyed twice.
            if (!opened.get(i).isDestroyed()) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(opened.get(i));
            }
        }
        // The list is static and shared by every test in the class, so it is emptied here or the
        // next test would try to destroy these screens again.
        opened.clear();
    }

    /** From the customer's profile, the guest is seated with a table and an activity, then booked. */
    @Test
    public void addGuestToInHouseWaitingAndBooking() {
        // Signs in, looks up the customer by mobile and waits for the profile to load, returning
        // the profile screen.
        HomeNew2 profile = openProfile((HomeNew) AppDriver.signIn(OWNER, PASSWORD), "9900000001");
        AppDriver.click(profile, R.id.in_house);
        // The add screen records the new guest; its title tells the in-house variant apart from
        // the booking one opened later from the same class.
        AddtoGms add = next(AddtoGms.class);
        assertEquals("Add In-House", AppDriver.text(add, R.id.toolbar_title));
        // The table picker is started for a result: a row is chosen by tapping its background,
        // okay finishes it, and returnResult hands the choice back to the add screen.
        AppDriver.click(add, R.id.add_table);
        TableAddEditActivity tables = next(TableAddEditActivity.class);
        clickIn(row(tables.getWindow().getDecorView(), R.id.recyclerViewTable, "T2"), R.id.background);
        AppDriver.click(tables, R.id.okay);
        returnResult(tables, add);
        AppDriver.click(add, R.id.add_activity);
        ActivityAddEditActivity activities = next(ActivityAddEditActivity.class);
        clickIn(row(activities.getWindow().getDecorView(), R.id.recyclerViewTable, "Coffee Tasting"), R.id.background);
        AppDriver.click(activities, R.id.okay);
        returnResult(activities, add);
        // The cover count typed here is what the seated row must show as "3" below.
        AppDriver.type(add, R.id.cover, "3");
        AppDriver.click(add, R.id.okay);
        AppDriver.waitForToast("Guest added to In-House list");
        GmsSystem gms = next(GmsSystem.class);
        // Tab 0 of the guest screen is the in-house list; the guest's row must carry the chosen
        // table, the activity and the cover.
        List<String> seated = texts(tabRow(gms, 0, GmsInHouseTab.class, "Asha Rao"));
        assertTrue(seated.toString(), seated.contains("T2") && seated.contains("Coffee Tasting") && seated.contains("3"));

        // The same mobile cannot also go on the waiting list while the guest is in-house; the
        // screen refuses it with a toast naming the number.
        AppDriver.click(profile, R.id.in_waiting);
        AppDriver.waitForToast("9900000001 already exist in In-House List");

        AppDriver.click(profile, R.id.in_booking);
        AddtoGms booking = next(AddtoGms.class);
        // The booking screen fills its date after it loads the outlet's time, so the time is
        // picked only once the date is there.
        AppDriver.waitUntil("the outlet's time", () -> !AppDriver.text(booking, R.id.date).isEmpty());
        AppDriver.click(booking, R.id.start_tym);
        // The latest dialog is the time picker opened by start_tym; the time is set to 21:30 and
        // the positive button confirms it.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(21, 30);
        AppDriver.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.click(booking, R.id.okay);
        AppDriver.waitForToast("Booking added");
        GmsSystem lists = next(GmsSystem.class);
        // Tab 2 is the booking list; the row itself is unused, and the call waits for the new
        // booking to be listed.
        tabRow(lists, 2, GmsBookingTab.class, "Asha Rao");

        AppDriver.click(profile, R.id.in_booking);
        // With a booking already made, the same tap shows a dialog whose send button opens the
        // list of bookings instead of the add screen.
        clickInDialog(R.id.send);
        GmsBookingList bookings = next(GmsBookingList.class);
        View booked = row(bookings.getWindow().getDecorView(), R.id.recyclerView, "Asha Rao");
        // One tap on edit opens the booking's details.
        clickIn(booked, R.id.edit_qms);
        next(GmsEdit.class);
    }

    /** The waiting guest is seated, edited and billed; a walk-in is seated from the table view. */
    @Test
    public void workTheLiveGuestLists() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, PASSWORD);
        AppDriver.click(home, R.id.home_gms);
        GmsSystem gms = next(GmsSystem.class);

        // Tab 1 is the waiting list.
        View vikram = tabRow(gms, 1, GmsWaitingTab.class, "Vikram Shah");
        // On a waiting row, feedback_box and the dialog's send seat the guest; the toast and the
        // two tab checks confirm the move.
        clickIn(vikram, R.id.feedback_box);
        clickInDialog(R.id.send);
        AppDriver.waitForToast("Guest moved to In-House list");
        View seated = tabRow(gms, 0, GmsInHouseTab.class, "Vikram Shah");
        // Waits until the waiting tab, reloaded, no longer lists the guest.
        tabShows(gms, 1, GmsWaitingTab.class, "Vikram Shah", false);

        clickIn(seated, R.id.edit_qms);
        GmsEdit edit = next(GmsEdit.class);
        AppDriver.type(edit, R.id.cover, "4");
        AppDriver.click(edit, R.id.okay);
        AppDriver.waitForToast("Details updated");
        // A saved edit closes its screen; resume then brings the guest screen back to the front,
        // as the system would, so the list reloads.
        assertTrue(edit.isFinishing());
        resume(gms);
        // The row is looked up again on every poll because the reload rebuilds the list and the
        // earlier row view goes stale.
        AppDriver.waitUntil("the new cover", () -> texts(tabRow(gms, 0, GmsInHouseTab.class, "Vikram Shah")).contains("4"));
        // Fields the edit did not touch, such as the area "Terrace", stay on the row.
        assertTrue(texts(tabRow(gms, 0, GmsInHouseTab.class, "Vikram Shah")).contains("Terrace"));

        clickIn(tabRow(gms, 0, GmsInHouseTab.class, "Vikram Shah"), R.id.bill_lay);
        BillListActivity bills = next(BillListActivity.class);
        // The guest has no bills yet, so the bill list ends on its empty view.
        AppDriver.waitUntil("the guest's bills", () -> bills.findViewById(R.id.empty_view).isShown());
        assertTrue(AppDriver.text(bills, R.id.bill_list_guest).contains("Vikram Shah"));

        // Home's views are tapped directly even with other screens opened over it; the table view
        // that opens is what next returns.
        AppDriver.click(home, R.id.tmpTableView);
        TableViewMainActivity tables = next(TableViewMainActivity.class);
        clickIn(row(tables.getWindow().getDecorView(), R.id.recyclerViewTable, "T1"), R.id.background);
        AppDriver.click(tables, R.id.okay);
        AddtoInHouseFromTAble seat = next(AddtoInHouseFromTAble.class);
        AppDriver.type(seat, R.id.cover, "2");
        AppDriver.click(seat, R.id.okay);
        AppDriver.waitForToast("Guest added to In-House list");
        GmsSystem lists = next(GmsSystem.class);
        // A walk-in seated from the table view has no name of its own and is listed as "Add
        // Member".
        View walkIn = tabRow(lists, 0, GmsInHouseTab.class, "Add Member");
        assertTrue(texts(walkIn).contains("T1"));
        // Tab 3 holds the table grid. It is laid out again on each poll until T1 shows the two
        // seated guests as "Pax 2".
        AppDriver.waitUntil("the table grid with the seated walk-in", () -> {
            RecyclerView grid = tab(lists, 3, TableViewFragment.class).getView().findViewById(R.id.recyclerViewTable);
            layOut(grid);
            return texts(grid).contains("T1") && texts(grid).contains("Pax 2");
        });
    }

    /** The queue seats its waiting guest; a member is added in-house and looked up on the older screens. */
    @Test
    public void queueAndOlderInHouseScreens() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, PASSWORD);
        AppDriver.click(home, R.id.home_qms);
        QMSactivity queue = next(QMSactivity.class);
        // The queue screen's pager has the waiting guests on page 1 and the seated ones on page 0.
        View vikram = pageRow(queue, R.id.viewPager, 1, QmsWaitingTab.class, "Vikram Shah");
        clickIn(vikram, R.id.msg);
        AppDriver.waitForToast("Message sent to 9900000002");
        // Done in the assign dialog without touching its pickers keeps the guest's channel.
        clickIn(vikram, R.id.assign_lay);
        clickInDialog(R.id.done);
        AppDriver.waitForToast("Guest added to Waiting list");
        // The assign reloads the waiting page, so the row is fetched again before it is tapped.
        vikram = pageRow(queue, R.id.viewPager, 1, QmsWaitingTab.class, "Vikram Shah");
        clickIn(vikram, R.id.assign_lay);
        // Reopening the assign dialog shows the channel tag still "Walk-in"; cancel closes it
        // without a change.
        assertEquals("Walk-in", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tag)).getText().toString());
        clickInDialog(R.id.cancel);
        clickIn(vikram, R.id.in_house_lay);
        AppDriver.waitForToast("Guest added to In-House list");
        pageRow(queue, R.id.viewPager, 0, QmsHomeTab.class, "Vikram Shah");

        // The mobile typed on home is the customer the add-member screen submits; its answer
        // appears in a MaterialDialog.
        AppDriver.type(home, R.id.customer_phone_number_text, "9900000001");
        AppDriver.click(home, R.id.home_add_member);
        AddUsers addUser = next(AddUsers.class);
        AppDriver.click(addUser, R.id.bSubmit);
        // The check wants both the dialog type and its text, because the latest dialog may still
        // be an earlier one while the answer loads.
        AppDriver.waitUntil("the answer", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Asha Rao is added to the in-house list"));

        AppDriver.click(home, R.id.home_in_house);
        InHouse inHouse = next(InHouse.class);
        // Lists the guest seated from the queue alongside the member just added.
        row(inHouse.getWindow().getDecorView(), R.id.recyclerView, "Vikram Shah");
        // Tapping the row's rl layout opens the member's details.
        clickIn(row(inHouse.getWindow().getDecorView(), R.id.recyclerView, "Asha Rao"), R.id.rl);
        ActivityUserDetails details = next(ActivityUserDetails.class);
        assertEquals("Asha Rao", AppDriver.text(details, R.id.tv1));
        assertEquals("450", AppDriver.text(details, R.id.tv9));
    }

    /** A table order with a plain item, a variant and an add-on reaches the settle screen with its totals. */
    @Test
    public void tableOrderFromTheMenu() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, PASSWORD);
        OrderMainActivity menu = openMenuOfSeatedGuest(home);
        // Tapping the category's root opens "Hot Coffee" inside the same list; item then finds the
        // innermost row, so the tap lands on the item and not on its category.
        clickIn(item(menu, R.id.recyclerView, "Hot Coffee"), R.id.menu_item_main_root);
        clickIn(item(menu, R.id.recyclerView, "Espresso"), R.id.addOrderButton);

        // An item with variants opens the variant screen instead of going straight into the cart.
        clickIn(item(menu, R.id.recyclerView, "Cappuccino"), R.id.addOrderButton);
        OrderVarientz variants = next(OrderVarientz.class);
        clickIn(item(variants, R.id.recyclerView, "Cappuccino Large"), R.id.addOrderButton);
        AppDriver.click(variants, R.id.confirm_cart);
        // Confirming closes the variant screen, and resume lets the menu refresh its cart from
        // what was chosen.
        assertTrue(variants.isFinishing());
        resume(menu);

        clickIn(item(menu, R.id.recyclerView, "Veg Burger"), R.id.addOrderButton);
        OrderAddOn addOns = next(OrderAddOn.class);
        clickIn(item(addOns, R.id.recyclerView, "Extra Cheese"), R.id.addon_check);
        AppDriver.click(addOns, R.id.addItemToCart_lay);
        assertTrue(addOns.isFinishing());
        resume(menu);
        // One each of Espresso, Cappuccino Large and the burger with its add-on gives "3 Items-";
        // the label is trimmed before the compare.
        assertEquals("3 Items-", AppDriver.text(menu, R.id.item_cart).trim());

        AppDriver.click(menu, R.id.confirm_cart);
        OrderSammary summary = next(OrderSammary.class);
        AppDriver.click(summary, R.id.confirm_cart);
        OrderSettleBill settle = next(OrderSettleBill.class);
        // The credits show only once the settle screen has loaded the customer, so the totals are
        // read after that.
        AppDriver.waitUntil("the customer's credits", () -> AppDriver.text(settle, R.id.availableBalance).contains("300"));
        assertEquals("3", AppDriver.text(settle, R.id.tot_qty));
        // 430 subtotal, 5% of it (21.5) as tax and another 21.5 as other charges make the net of
        // 430 + 21.5 + 21.5 = 473.
        assertTrue(AppDriver.text(settle, R.id.subTotalAmount).contains("430"));
        assertTrue(AppDriver.text(settle, R.id.taxs).contains("21.5"));
        assertTrue(AppDriver.text(settle, R.id.ocharges).contains("21.5"));
        assertTrue(AppDriver.text(settle, R.id.netBillPayAmount).contains("473"));
    }

    /** The billing tile takes a counter order for a customer added on the summary. */
    @Test
    public void quickBillingTile() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, PASSWORD);
        AppDriver.click(home, R.id.home_billing);
        OrderMainActivityHome menu = next(OrderMainActivityHome.class);
        // The first tap puts one portion of fries in the cart. add_item on the row, fetched again
        // after the rebind, makes it two, so the cart later counts 2 + 1 + 1 = 4.
        View fries = item(menu, R.id.recyclerView, "Masala Fries");
        clickIn(fries, R.id.addOrderButton);
        clickIn(item(menu, R.id.recyclerView, "Masala Fries"), R.id.add_item);

        clickIn(item(menu, R.id.recyclerView, "Hot Coffee"), R.id.menu_item_main_root);
        clickIn(item(menu, R.id.recyclerView, "Cappuccino"), R.id.addOrderButton);
        OrderVarientzHome variants = next(OrderVarientzHome.class);
        clickIn(item(variants, R.id.recyclerView, "Cappuccino Regular"), R.id.addOrderButton);
        AppDriver.click(variants, R.id.confirm_cart);
        resume(menu);

        clickIn(item(menu, R.id.recyclerView, "Veg Burger"), R.id.addOrderButton);
        OrderAddOnHome addOns = next(OrderAddOnHome.class);
        clickIn(item(addOns, R.id.recyclerView, "Jalapenos"), R.id.addon_check);
        AppDriver.click(addOns, R.id.addItemToCart_lay);
        resume(menu);
        assertEquals("4 Items-", AppDriver.text(menu, R.id.item_cart).trim());

        AppDriver.click(menu, R.id.confirm_cart);
        OrderSammaryHome summary = next(OrderSammaryHome.class);
        assertTrue(texts(summary.findViewById(R.id.recyclerView)).contains("Cappuccino Regular"));
        // The customer field opens a dialog that takes a mobile; done attaches that customer to
        // the bill, and the field then shows the customer's name.
        AppDriver.click(summary, R.id.userNameAndNumberView);
        Dialog customer = ShadowDialog.getLatestDialog();
        AppDriver.type(customer.findViewById(R.id.et_mob), "9900000002");
        clickInDialog(R.id.done);
        AppDriver.waitForToast("Customer added to the bill");
        assertTrue(AppDriver.text(summary, R.id.userNameAndNumberView).contains("Vikram Shah"));
        AppDriver.click(summary, R.id.confirm_cart);
        OrderSettleBill settle = next(OrderSettleBill.class);
        AppDriver.waitUntil("the customer's credits", () -> AppDriver.text(settle, R.id.availableBalance).contains("120"));
        // Net 561 is the 510 subtotal plus 10%, the 5% tax and 5% charge seen on the table order.
        assertTrue(AppDriver.text(settle, R.id.subTotalAmount), AppDriver.text(settle, R.id.subTotalAmount).contains("510"));
        assertTrue(AppDriver.text(settle, R.id.netBillPayAmount), AppDriver.text(settle, R.id.netBillPayAmount).contains("561"));
    }

    /**
     * A typed bill is settled and paid and its PDF saved; a quick settle redeeming credits
     * goes through the OTP the customer gets (its temp_id made on one host, verified on another).
     */
    @Test
    public void settleBillAndTakePayment() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, PASSWORD);
        AppDriver.click(home, R.id.home_gms);
        GmsSystem gms = next(GmsSystem.class);
        // Settle on an in-house row opens the bill without items, where only the amount is typed.
        clickIn(tabRow(gms, 0, GmsInHouseTab.class, "Kabir Sethi"), R.id.settle);
        OrderSettleBill_without_item settle = next(OrderSettleBill_without_item.class);
        AppDriver.waitUntil("the customer's credits", () -> AppDriver.text(settle, R.id.availableBalance).contains("300"));
        // The amount goes in with the field focused, since the screen works out its totals as the
        // focused field changes.
        typeFocused(settle, R.id.subTotalAmount, "400");
        AppDriver.click(settle, R.id.settleNewBill);
        PaymentActivity payment = next(PaymentActivity.class);
        assertTrue(AppDriver.text(payment, R.id.payment_net_bill).contains("400"));
        AppDriver.click(payment, R.id.payment_settle);
        BillGmsActivity bill = next(BillGmsActivity.class);
        // The receipt shows the whole 400 as paid, with the guest, the server and the service
        // type.
        assertEquals("400.00", AppDriver.text(bill, R.id.netBillPayAmountSett));
        assertTrue(AppDriver.text(bill, R.id.userNameAndNumberViewConfirm).contains("Kabir Sethi"));
        assertEquals("Ravi", AppDriver.text(bill, R.id.serverNameCnfrm));
        assertEquals("Dine-in", AppDriver.text(bill, R.id.serviceNameCnfrm));
        AppDriver.click(bill, R.id.imgWhatsApp);
        // The storage permission is granted by calling the screen's result method directly with
        // request code 222, after which the PDF is written.
        bill.onRequestPermissionsResult(222, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The saved bill lies at the root of external storage; a length above zero shows it was
        // written.
        File pdf = new File(Environment.getExternalStorageDirectory(), "Bill_GMS.pdf");
        assertTrue("the bill's PDF", pdf.length() > 0);

        resume(gms);
        // settle_new on the same row opens the quick settle screen instead.
        clickIn(tabRow(gms, 0, GmsInHouseTab.class, "Kabir Sethi"), R.id.settle_new);
        SettleBillNew quick = next(SettleBillNew.class);
        typeFocused(quick, R.id.subTotalAmount, "500");
        assertEquals("the 300 credits and 40 earned on the bill", "340", AppDriver.text(quick, R.id.creditRedemValue));
        // More credits than the balance: only the balance is taken, the rest of the bill is still to pay.
        typeFocused(quick, R.id.creditRedemValue, "400");
        assertEquals("340", AppDriver.text(quick, R.id.creditRedemValue));
        // With 340 in credits taken off the 500 bill, 500 − 340 = 160 is left to pay.
        assertEquals("160", AppDriver.text(quick, R.id.netBillPayAmount));
        AppDriver.click(quick, R.id.settleNewBill);
        AppDriver.waitUntil("the OTP popup", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.popup_otp_edt_settle) != null);
        // The OTP the backend last sent for the customer's mobile is typed in; popup_minimize
        // submits it and leads on to payment for the 160 left.
        AppDriver.type(ShadowDialog.getLatestDialog().findViewById(R.id.popup_otp_edt_settle), Backend.lastOtp("9900005301"));
        clickInDialog(R.id.popup_minimize);
        PaymentActivity rest = next(PaymentActivity.class);
        assertTrue(AppDriver.text(rest, R.id.payment_net_bill).contains("160"));
    }

    /**
     * Yesterday's paid bill is found in the bill history, opened and shared again as a PDF;
     * a bill left unpaid is paid in part from the history, which then asks for the rest.
     */
    @Test
    public void billHistoryAndReprint() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, PASSWORD);
        AppDriver.click(home, R.id.home_bill_list);
        BillListActivityHome history = next(BillListActivityHome.class);
        // The row of yesterday's bill shows its total of 341.
        View paid = row(history.getWindow().getDecorView(), R.id.recyclerView, "Bill No: GMS-0001");
        assertTrue(texts(paid).toString(), texts(paid).toString().contains("341"));
        clickIn(paid, R.id.bill_lay);
        OrderBillActivity bill = next(OrderBillActivity.class);
        // The bill's lines load after the screen opens, so the check waits for an item to appear.
        AppDriver.waitUntil("the bill", () -> texts(bill.findViewById(R.id.recyclerView)).contains("Masala Fries"));
        List<String> shown = texts(bill.findViewById(R.id.recyclerView));
        assertTrue(shown.toString(), shown.contains("Cafe Aurora") && shown.contains("GMS-0001") && shown.contains("GST")
                && shown.contains("15.50") && shown.contains("341.00") && shown.contains("Paid (Cash)"));
        AppDriver.click(bill, R.id.imgWhatsApp);
        bill.onRequestPermissionsResult(222, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The copy from history is saved in the app's external cache directory, under a name other
        // than the one the settle flow's PDF uses.
        assertTrue("the bill's PDF", new File(bill.getExternalCacheDir(), "Bill_COPY.pdf").length() > 0);

        AppDriver.click(home, R.id.home_gms);
        clickIn(tabRow(next(GmsSystem.class), 0, GmsInHouseTab.class, "Kabir Sethi"), R.id.settle);
        OrderSettleBill_without_item settle = next(OrderSettleBill_without_item.class);
        AppDriver.waitUntil("the customer's credits", () -> AppDriver.text(settle, R.id.availableBalance).contains("300"));
        // Settling 455 and stopping at the payment screen leaves GMS-0002 unpaid in the history.
        typeFocused(settle, R.id.subTotalAmount, "455");
        AppDriver.click(settle, R.id.settleNewBill);
        next(PaymentActivity.class);
        AppDriver.click(home, R.id.home_bill_list);
        // Opening an unpaid bill from the history goes straight to payment for its full amount.
        clickIn(row(next(BillListActivityHome.class).getWindow().getDecorView(), R.id.recyclerView, "Bill No: GMS-0002"), R.id.bill_lay);
        PaymentActivity payment = next(PaymentActivity.class);
        assertTrue(AppDriver.text(payment, R.id.payment_net_bill).contains("455"));
        AppDriver.type(payment, R.id.payment_amount, "100");
        AppDriver.click(payment, R.id.payment_settle);
        BillGmsActivity receipt = next(BillGmsActivity.class);
        // The receipt keeps the bill's net of 455.00 apart from the 100.00 paid now.
        assertEquals("455.00", AppDriver.text(receipt, R.id.netBillSettle));
        assertEquals("100.00", AppDriver.text(receipt, R.id.netBillPayAmountSett));
        AppDriver.click(home, R.id.home_bill_list);
        View part = row(next(BillListActivityHome.class).getWindow().getDecorView(), R.id.recyclerView, "Bill No: GMS-0002");
        // The history row now shows 455 − 100 = 355 still due, and the paid marker stays hidden.
        assertTrue(texts(part).toString(), texts(part).toString().contains("355"));
        assertFalse(part.findViewById(R.id.ispaid).isShown());
    }

    // ---- rules ------------------------------------------------------------------------------

    /**
     * An order's total comes from its items, variants, add-ons and taxes: the bill the stand-in
     * makes from the menu (2 Cappuccino Large at 160, a Veg Burger at 150 with both add-ons, 5% GST
     * on each, 5% service charge on the subtotal) asks what the settle screen showed.
     */
    @Test
    public void orderTotalComesFromItemsVariantsAddOnsAndTaxes() {
        // 572 is what 520 before taxes gives: 520 plus 5% GST (26) plus 5% service charge (26).
        // With 2 × 160 = 320 for the coffees and 150 for the burger, the two add-ons make up the
        // last 50.
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, PASSWORD);
        OrderMainActivity menu = openMenuOfSeatedGuest(home);
        clickIn(item(menu, R.id.recyclerView, "Hot Coffee"), R.id.menu_item_main_root);
        clickIn(item(menu, R.id.recyclerView, "Cappuccino"), R.id.addOrderButton);
        OrderVarientz variants = next(OrderVarientz.class);
        View large = item(variants, R.id.recyclerView, "Cappuccino Large");
        clickIn(large, R.id.addOrderButton);
        // A first tap adds one Large; add_item on the row, fetched again, raises it to two.
        clickIn(item(variants, R.id.recyclerView, "Cappuccino Large"), R.id.add_item);
        AppDriver.click(variants, R.id.confirm_cart);
        resume(menu);
        clickIn(item(menu, R.id.recyclerView, "Veg Burger"), R.id.addOrderButton);
        OrderAddOn addOns = next(OrderAddOn.class);
        clickIn(item(addOns, R.id.recyclerView, "Extra Cheese"), R.id.addon_check);
        clickIn(item(addOns, R.id.recyclerView, "Jalapenos"), R.id.addon_check);
        AppDriver.click(addOns, R.id.addItemToCart_lay);
        resume(menu);
        AppDriver.click(menu, R.id.confirm_cart);
        OrderSammary summary = next(OrderSammary.class);
        AppDriver.click(summary, R.id.confirm_cart);
        // Going back from the settle screen and confirming again bills the add-ons once.
        AppDriver.click(next(OrderSettleBill.class), R.id.banck);
        resume(summary);
        AppDriver.click(summary, R.id.confirm_cart);
        OrderSettleBill settle = next(OrderSettleBill.class);
        AppDriver.waitUntil("the customer's credits", () -> AppDriver.text(settle, R.id.availableBalance).contains("300"));
        // On failure the message lists every text on the screen, to show which total was reached.
        assertTrue(texts(settle.getWindow().getDecorView()).toString(), AppDriver.text(settle, R.id.netBillPayAmount).contains("572"));
        AppDriver.click(settle, R.id.settleNewBill);
        // The bill is left at the payment screen unpaid, so it shows in the history as GMS-0002.
        next(PaymentActivity.class);

        AppDriver.click(home, R.id.home_bill_list);
        BillListActivityHome history = next(BillListActivityHome.class);
        // The first confirm's bill, GMS-0002, keeps the same 572; the add-ons were not billed
        // twice.
        View unpaid = row(history.getWindow().getDecorView(), R.id.recyclerView, "Bill No: GMS-0002");
        assertTrue(texts(unpaid).toString(), texts(unpaid).toString().contains("572"));
        // Each confirm sends the order to the POS; the bill settled after the second one is the same.
        View settled = row(history.getWindow().getDecorView(), R.id.recyclerView, "Bill No: GMS-0004");
        assertTrue(texts(settled).toString(), texts(settled).toString().contains("572"));
        // The filter dialog's paid option, sent, narrows the history to paid bills.
        AppDriver.click(history, R.id.filetrFeedback);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rad_paid));
        clickInDialog(R.id.send);
        // The unpaid GMS-0002 must drop out of the list while yesterday's paid GMS-0001 stays.
        AppDriver.waitUntil("only the paid bill", () -> {
            List<String> bills = texts(history.findViewById(R.id.recyclerView));
            return bills.contains("Bill No: GMS-0001") && !bills.contains("Bill No: GMS-0002");
        });
    }

    /** A guest moved between lists leaves the list it was on: booking to waiting to in-house, then out. */
    @Test
    public void movedGuestLeavesTheListItWasOn() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, PASSWORD);
        AppDriver.click(home, R.id.home_gms);
        GmsSystem gms = next(GmsSystem.class);
        // in_waiting on a booking row, confirmed in the dialog, moves the guest from the booking
        // tab to the waiting tab.
        clickIn(tabRow(gms, 2, GmsBookingTab.class, "Rahul Iyer"), R.id.in_waiting);
        clickInDialog(R.id.send);
        AppDriver.waitForToast("Guest moved to Waiting list");
        View waiting = tabRow(gms, 1, GmsWaitingTab.class, "Rahul Iyer");
        tabShows(gms, 2, GmsBookingTab.class, "Rahul Iyer", false);

        clickIn(waiting, R.id.feedback_box);
        clickInDialog(R.id.send);
        AppDriver.waitForToast("Guest moved to In-House list");
        View seated = tabRow(gms, 0, GmsInHouseTab.class, "Rahul Iyer");
        tabShows(gms, 1, GmsWaitingTab.class, "Rahul Iyer", false);
        // Only the guest moved leaves the waiting list; another waiting guest is still listed.
        tabShows(gms, 1, GmsWaitingTab.class, "Vikram Shah", true);

        // exit_box on an in-house row, confirmed, takes the guest off the in-house list.
        clickIn(seated, R.id.exit_box);
        clickInDialog(R.id.send);
        AppDriver.waitForToast("Guest exited");
        tabShows(gms, 0, GmsInHouseTab.class, "Rahul Iyer", false);
    }

    /**
     * Credits redeemed on a bill need the OTP the customer gets (a wrong one is refused) and come
     * off the customer's balance, as the profile then shows.
     */
    @Test
    public void settlingWithCreditsTakesThemOffTheBalance() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, PASSWORD);
        OrderMainActivity menu = openMenuOfSeatedGuest(home);
        clickIn(item(menu, R.id.recyclerView, "Hot Coffee"), R.id.menu_item_main_root);
        clickIn(item(menu, R.id.recyclerView, "Espresso"), R.id.addOrderButton);
        AppDriver.click(menu, R.id.confirm_cart);
        AppDriver.click(next(OrderSammary.class), R.id.confirm_cart);
        OrderSettleBill settle = next(OrderSettleBill.class);
        AppDriver.waitUntil("the customer's credits", () -> AppDriver.text(settle, R.id.availableBalance).contains("300"));
        // The switch turns on credit redemption so that the credit field counts toward the net.
        AppDriver.click(settle, R.id.switchCredit);
        AppDriver.type(settle, R.id.creditRedemValue, "50");
        assertTrue(AppDriver.text(settle, R.id.netBillPayAmount).contains("49"));
        AppDriver.click(settle, R.id.settleNewBill);
        AppDriver.waitUntil("the OTP popup", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.popup_otp_edt) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        String code = Backend.lastOtp("9900005301");
        // Picks whichever of two codes differs from the real one, so the first try is always wrong
        // and must be refused.
        AppDriver.type(otp.findViewById(R.id.popup_otp_edt), code.equals("1111") ? "2222" : "1111");
        clickIn(otp.getWindow().getDecorView(), R.id.popup_go_button);
        AppDriver.waitForToast("Invalid OTP");
        // The real code goes into the same dialog, which stayed open after the refusal.
        AppDriver.type(otp.findViewById(R.id.popup_otp_edt), code);
        clickIn(otp.getWindow().getDecorView(), R.id.popup_go_button);
        PaymentActivity payment = next(PaymentActivity.class);
        assertTrue(AppDriver.text(payment, R.id.payment_net_bill).contains("49"));
        AppDriver.click(payment, R.id.payment_add_points);
        AppDriver.click(payment, R.id.payment_settle);
        BillGmsActivity bill = next(BillGmsActivity.class);
        // The receipt shows the 50 redeemed credits as a deduction.
        assertEquals("[-] 50.00", AppDriver.text(bill, R.id.creeditsReedemed));

        HomeNew2 profile = openProfile(home, "9900005301");
        // The profile balance drops by the redeemed credits: 300 − 50 = 250.
        assertTrue(AppDriver.text(profile, R.id.customer_credit), AppDriver.text(profile, R.id.customer_credit).contains("250"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static HomeNew2 openProfile(HomeNew home, String mobile) {
        // The home screen looks the customer up by the mobile typed in its search field.
        AppDriver.type(home, R.id.customer_phone_number_text, mobile);
        AppDriver.click(home, R.id.go_button);
        HomeNew2 profile = next(HomeNew2.class);
        // The profile fills in after the lookup returns, so the name is waited for before it is
        // used.
        AppDriver.waitUntil("the profile", () -> !AppDriver.text(profile, R.id.customer_name).isEmpty());
        return profile;
    }

    /** The next screen the app opens (AppDriver.next), remembered to be destroyed after the test. */
    private static <T extends Activity> T next(Class<T> expected) {
        // Recording the screen in opened is what lets closeScreens destroy it after the test.
        T screen = AppDriver.next(expected);
        opened.add(screen);
        return screen;
    }

    /** Types into a field the way a person does: the field has the focus while the text changes. */
    private static void typeFocused(Activity screen, int id, String text) {
        View field = screen.findViewById(id);
        // Focus comes first because the screen reacts to changes in the focused field. later then
        // runs the work the change posted.
        field.requestFocus();
        AppDriver.type(screen, id, text);
        later();
    }

    /** A screen started for a result closes; its caller gets the result. */
    private static void returnResult(Activity child, Activity caller) {
        // The child must have finished itself. Its request intent, result code and result data go
        // to the caller's onActivityResult by hand, and idle runs what that posts.
        assertTrue(child.isFinishing());
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppDriver.idle();
    }

    /** Opens the guest lists and the menu for Kabir Sethi, seated in-house at T3. */
    private static OrderMainActivity openMenuOfSeatedGuest(HomeNew home) {
        AppDriver.click(home, R.id.home_gms);
        GmsSystem gms = next(GmsSystem.class);
        // orde_lay on the seated guest's row opens the menu for that guest's table.
        clickIn(tabRow(gms, 0, GmsInHouseTab.class, "Kabir Sethi"), R.id.orde_lay);
        OrderMainActivity menu = next(OrderMainActivity.class);
        // Returns only once the menu lists an item, so callers can tap its categories right away.
        item(menu, R.id.recyclerView, "Veg Burger");
        return menu;
    }

    /** The innermost shown row of a (possibly nested) list whose texts include the text. */
    private static View item(Activity screen, int listId, String text) {
        RecyclerView list = screen.findViewById(listId);
        // A one-element array carries the row out of the lambda, which cannot assign a local.
        final View[] found = new View[1];
        try {
            AppDriver.waitUntil("\"" + text + "\" in the list", () -> {
                layOut(list);
                found[0] = search(list, text);
                return found[0] != null;
            });
        } catch (AssertionError e) {
            // On a timeout, every text on the screen is added to the message to show what the list
            // did hold.
            throw new AssertionError(e.getMessage() + " " + texts(screen.getWindow().getDecorView()), e);
        }
        return found[0];
    }

    /**
     * Depth-first, with children checked before the view itself, so the deepest matching row wins.
     * A matching row must sit directly in a RecyclerView, and hidden views and their children are
     * skipped.
     */
    private static View search(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = search(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.getParent() instanceof RecyclerView && texts(view).contains(text) ? view : null;
    }

    /** Selects a page of a screen's pager and waits for its fragment's view. */
    private static <F extends Fragment> F pagerTab(FragmentActivity screen, int pagerId, int position, Class<F> type) {
        // Cleared on each poll, so after the wait the list holds just the page found on the last
        // one.
        final List<F> found = new ArrayList<>();
        AppDriver.waitUntil("the " + type.getSimpleName() + " tab", () -> {
            found.clear();
            F page = shownPage(screen, pagerId, position, type);
            if (page != null) {
                found.add(page);
            }
            return page != null;
        });
        return found.get(0);
    }

    /** The pager's page now shown at position (selected first), or null while it is being built. */
    private static <F extends Fragment> F shownPage(FragmentActivity screen, int pagerId, int position, Class<F> type) {
        android.support.v4.view.ViewPager pager = screen.findViewById(pagerId);
        // The pager has no adapter until the screen sets it up; null here makes the caller poll
        // again.
        if (pager.getAdapter() == null) {
            return null;
        }
        if (pager.getCurrentItem() != position) {
            // Selects the page only when another one is shown; idle lets its fragment be created
            // and resumed.
            pager.setCurrentItem(position);
            AppDriver.idle();
        }
        F page = null;
        // After a reload there can be several fragments of the type. Only one with a view, resumed
        // and not being removed counts, and the last such one in the manager's list is kept.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.isResumed() && !f.isRemoving()) {
                page = type.cast(f);
            }
        }
        return page;
    }

    /** Selects a tab of the guest screen and waits for its fragment's view. */
    private static <F extends Fragment> F tab(GmsSystem gms, int position, Class<F> type) {
        // viewPager1 is the guest screen's pager; its tabs are 0 in-house, 1 waiting, 2 booking
        // and 3 the table grid.
        return pagerTab(gms, R.id.viewPager1, position, type);
    }

    /** The row of a guest on a tab of the guest screen, waiting for the tab as reloaded to list it. */
    private static View tabRow(GmsSystem gms, int position, Class<? extends Fragment> type, String text) {
        return pageRow(gms, R.id.viewPager1, position, type, text);
    }

    /** The row on a pager's page, waiting for the page as rebuilt after a reload to list it. */
    private static View pageRow(FragmentActivity screen, int pagerId, int position, Class<? extends Fragment> type, String text) {
        final View[] found = new View[1];
        AppDriver.waitUntil(text + " on page " + position, () -> {
            Fragment page = shownPage(screen, pagerId, position, type);
            if (page == null) {
                return false;
            }
            // The page is looked up again on each poll because a reload can replace the fragment
            // and its list.
            RecyclerView list = page.getView().findViewById(R.id.recyclerView);
            layOut(list);
            // Only rows the list has laid out are children, which is why layOut runs first.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits until the guest screen's tab, as reloaded, lists (or no longer lists) a guest. */
    private static void tabShows(GmsSystem gms, int position, Class<? extends Fragment> type, String text, boolean shown) {
        AppDriver.waitUntil((shown ? "" : "no ") + text + " on tab " + position, () -> {
            Fragment page = shownPage(gms, R.id.viewPager1, position, type);
            // Compares the contains result with shown, so one wait serves for a guest appearing
            // and for one leaving.
            return page != null && texts(page.getView().findViewById(R.id.recyclerView)).contains(text) == shown;
        });
    }

    /** The row of a list whose texts include the given one (laid out first if needed). */
    private static View row(View root, int listId, String text) {
        RecyclerView list = root.findViewById(listId);
        // Fails with the list's resource name when the id is not under root, instead of a
        // NullPointerException later.
        assertNotNull("list " + root.getResources().getResourceEntryName(listId), list);
        final View[] found = new View[1];
        try {
            AppDriver.waitUntil("a row with \"" + text + "\"", () -> {
                layOut(list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (texts(list.getChildAt(i)).contains(text)) {
                        found[0] = list.getChildAt(i);
                        return true;
                    }
                }
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " " + texts(list), e);
        }
        return found[0];
    }

    private static void layOut(View view) {
        // A fixed 1080 width and up to 20000 in height let the list lay out many rows at once, so
        // rows far down exist as children to be searched.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    private static List<String> texts(View view) {
        // A RecyclerView is laid out first so that its children match its current data.
        if (view instanceof RecyclerView) {
            layOut(view);
        }
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped with all its children, so hidden text such as an
        // ispaid marker never counts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            // Texts are trimmed, so compares ignore the spaces around them.
            out.add(((android.widget.TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void clickIn(View row, int id) {
        View view = row.findViewById(id);
        // Fails with the view's resource name when the row has no such view.
        assertNotNull("view " + row.getResources().getResourceEntryName(id), view);
        AppDriver.tap(view);
        later();
    }

    /** Runs what the screen put off for a moment (list refreshes and buttons re-enabled after a tap). */
    private static void later() {
        // Advances the paused main looper's clock by one second and runs every task due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps a view of the dialog the screen shows once it has come up. */
    private static void clickInDialog(int id) {
        final Dialog[] shown = new Dialog[1];
        // The latest dialog may still be an earlier one; the wait holds until a shown dialog
        // contains the view.
        AppDriver.waitUntil("a dialog with " + AppDriver.context().getResources().getResourceEntryName(id), () -> {
            shown[0] = ShadowDialog.getLatestDialog();
            return shown[0] != null && shown[0].isShowing() && shown[0].findViewById(id) != null;
        });
        AppDriver.tap(shown[0].findViewById(id));
        later();
    }

    /** The screen the user comes back to resumes, as it does when the one above it closes. */
    private static void resume(Activity activity) {
        // Calls onResume directly, without the pause and stop the other screen's closing would
        // bring; idle then runs the reload it posts.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        AppDriver.idle();
    }
}
