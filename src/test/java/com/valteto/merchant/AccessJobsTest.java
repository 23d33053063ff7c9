/*
 * Runs the merchant app's access flows end to end under Robolectric, from launch through Login to
 * the home screens, against a Backend that is reset before each test. Most tests sign in with
 * AppDriver, walk the screens each step opens through next(), and then check what was saved in
 * DBManager and in the preference keys user_data_valteto and multi_user_list. The helpers at the
 * end do the shared steps: OTP mode, log-out through the drawer, finding rows and notifications,
 * delivering a push, reading the stored JSON back, and wiping local storage to act as a new
 * device. Asynchronous results are awaited with waitUntil or waitForToast and never read straight
 * away.
 */
package com.valteto.merchant;

import static com.valteto.merchant.support.AppDriver.click;
import static com.valteto.merchant.support.AppDriver.context;
import static com.valteto.merchant.support.AppDriver.next;
import static com.valteto.merchant.support.AppDriver.text;
import static com.valteto.merchant.support.AppDriver.type;
import static com.valteto.merchant.support.AppDriver.waitForToast;
import static com.valteto.merchant.support.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.valteto.merchant.activities.ChangePwd;
import com.valteto.merchant.activities.ForGotPassword;
import com.valteto.merchant.activities.HomeNew;
import com.valteto.merchant.activities.HomeNew2;
import com.valteto.merchant.activities.HomeThirdParty;
import com.valteto.merchant.activities.Login;
import com.valteto.merchant.activities.NotiActivity;
import com.valteto.merchant.activities.NotificationActivity;
import com.valteto.merchant.activities.Profile;
import com.valteto.merchant.activities.RedeemPoints;
import com.valteto.merchant.activities.Splash;
import com.valteto.merchant.activities.TnCActivity;
import com.valteto.merchant.activities.TnCMAinActivity;
import com.valteto.merchant.activities.TnCNew;
import com.valteto.merchant.db.DBManager;
import com.valteto.merchant.firebase.FirebaseInstanceIDService;
import com.valteto.merchant.firebase.FirebaseMessagingService;
import com.valteto.merchant.models.MultiUserModel;
import com.valteto.merchant.models.UserLogin;
import com.valteto.merchant.support.AppDriver;
import com.valteto.merchant.support.Backend;
import com.valteto.merchant.utilities.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * Job family A (access): logging in with a password or an OTP, forgotten and changed passwords,
 * the terms gate, push token and notifications, the home drawer and the notification lists, each
 * run from the app's start against the stand-in backend; then the rules the logins rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessJobsTest {

    /**
     * The owner account is the one most tests sign in with; the mobile number is its OTP login,
     * and the cashier is added as a second account in the drawer test.
     */
    private static final String OWNER = "owner@cafe-aurora.example";
    private static final String OWNER_PWD = "Aurora@123";
    private static final String OWNER_MOBILE = "9810000001";
    private static final String CASHIER = "cashier@cafe-aurora.example";

    @Before
    public void backend() {
        // Each test starts from the Backend's initial data, so the OTP codes and passwords changed
        // in one test do not leak into another.
        Backend.reset();
    }

    /** A password login opens home and is stored as Login stores it. */
    @Test
    public void passwordLoginOpensHomeAndIsStored() {
        // signIn goes from launch through Login and returns the screen the login opened, so its
        // class shows which route openAccount-style rules chose.
        Activity home = AppDriver.signIn(OWNER, OWNER_PWD);

        assertTrue(home instanceof HomeNew);
        assertEquals("Cafe Aurora", text(home, R.id.toolbar_title));
        assertEquals(OWNER, new DBManager(context()).getEmail());
        assertEquals("Cafe Aurora", new DBManager(context()).getBusinessName());
        assertEquals("101", storedLogin().details.merchantID);
        assertEquals(OWNER, accounts().get(0).details.email);
        assertEquals(1, accounts().size());
        // Both stored JSON strings are joined so that one check covers the stored login and the
        // account list.
        assertFalse("the password is kept", (App.getString("user_data_valteto") + App.getString("multi_user_list")).contains(OWNER_PWD));
    }

    /** An OTP login, with the code sent again after the timer, opens home and is stored. */
    @Test
    public void otpLoginWithTheResentCodeOpensHome() {
        Login login = otpMode();
        type(login, R.id.userName, OWNER_MOBILE);
        click(login, R.id.login);
        waitForToast("OTP sent to +91 " + OWNER_MOBILE);
        String otp = Backend.lastOtp(OWNER_MOBILE);
        // Once the code is sent, the password field must be prompting for the OTP rather than a
        // password.
        assertEquals("[Enter OTP]", AppDriver.shownTexts(login.findViewById(R.id.pwd)).get(0));

        // The main looper is moved 31 seconds ahead, so the resend timer has run out and the
        // resend row shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(login.findViewById(R.id.resend_otp_lay).isShown());
        click(login, R.id.resend_otp_lay);
        waitForToast("OTP resent to +91 " + OWNER_MOBILE);
        // Resending gives back the same code, so the code read before the resend still logs in.
        assertEquals(otp, Backend.lastOtp(OWNER_MOBILE));

        type(login, R.id.pwd, otp);
        click(login, R.id.login);
        HomeNew home = next(HomeNew.class);

        assertEquals("Cafe Aurora", text(home, R.id.toolbar_title));
        assertEquals(OWNER, new DBManager(context()).getEmail());
        assertEquals(OWNER, storedLogin().details.email);
        assertEquals(OWNER, accounts().get(0).details.email);
    }

    /** Login → ForGotPassword; an unknown e-mail is refused, a known one gets a link and returns to Login with it. */
    @Test
    public void forgotPasswordSendsALinkAndReturnsToLogin() {
        AppDriver.launch();
        // Login is built by hand from the intent Splash asked for, so the test holds its
        // controller and can pause it while ForGotPassword runs and then resume it.
        ActivityController<Login> screen = Robolectric.buildActivity(Login.class, AppDriver.nextIntent()).setup();
        Login login = screen.get();
        click(login, R.id.frgt_pw);
        ForGotPassword forgot = next(ForGotPassword.class);
        screen.pause();

        type(forgot, R.id.userName, "nobody@example.com");
        click(forgot, R.id.login);
        waitForToast("This e-mail ID is not registered with us");
        // A refused email keeps the screen open; only a sent link finishes it.
        assertFalse(forgot.isFinishing());

        type(forgot, R.id.userName, OWNER);
        click(forgot, R.id.login);
        waitForToast("A link to reset your password has been sent to " + OWNER);
        assertTrue(forgot.isFinishing());

        screen.resume();
        // After resuming, Login's email field holds the address that was sent the link.
        assertEquals(OWNER, text(login, R.id.userName));
    }

    /**
     * Terms behind → TnCNew → the app's terms (TnCMAinActivity, the full page TnCActivity) →
     * HomeNew; a login on a new device goes straight home.
     */
    @Test
    public void acceptingTheTermsOpensHomeFromThenOn() {
        TnCNew terms = (TnCNew) AppDriver.signIn("owner@bistro-verde.example", "Bistro@123");
        // The terms text arrives from the Backend, so the test polls until version 3 is shown.
        waitUntil("the terms", () -> text(terms, R.id.tnc_new_content).contains("Merchant terms of use (version 3)"));
        click(terms, R.id.tnc_new_agree);

        TnCMAinActivity welcome = next(TnCMAinActivity.class);
        click(welcome, R.id.details);
        TnCActivity full = next(TnCActivity.class);
        WebView page = full.findViewById(R.id.pdf_web);
        assertEquals("file:///android_asset/aphtml.html", shadowOf(page).getLastLoadedUrl());
        // The agree button stays disabled until the page is scrolled; a scroll to y 5000 reaches
        // the point that enables it.
        assertFalse(full.findViewById(R.id.argree_button).isEnabled());
        page.scrollTo(0, 5000);
        assertTrue(full.findViewById(R.id.argree_button).isEnabled());
        click(full, R.id.argree_button);
        next(HomeNew.class);

        // With DBManager and all preferences wiped, only the Backend remembers the acceptance, so
        // a straight route home proves it was saved there.
        freshInstall();
        assertTrue(AppDriver.signIn("owner@bistro-verde.example", "Bistro@123") instanceof HomeNew);
    }

    /** HomeNew → Profile → ChangePwd → back to Profile; the new password logs in, the old is refused. */
    @Test
    public void changedPasswordReplacesTheOldOne() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, OWNER_PWD);
        AppDriver.openDrawer(home);
        click(home, R.id.header_user_image_img);
        Profile profile = next(Profile.class);
        assertEquals(OWNER, text(profile, R.id.profile_email));
        click(profile, R.id.profile_change_pwd);

        ChangePwd change = next(ChangePwd.class);
        type(change, R.id.old_pwd, OWNER_PWD);
        type(change, R.id.new_pwd, "Aurora@2025");
        // change_pwd is a container, and its first child is the control that takes the tap.
        AppDriver.tap(((ViewGroup) change.findViewById(R.id.change_pwd)).getChildAt(0));
        waitForToast("Password changed successfully");
        assertTrue(change.isFinishing());

        // Logging out first means both later logins start from a clean Login.
        Login login = logOut(home);
        type(login, R.id.userName, OWNER);
        type(login, R.id.pwd, OWNER_PWD);
        click(login, R.id.login);
        // The old password is now refused with the same message as any wrong password.
        waitForToast("Incorrect password");
        type(login, R.id.pwd, "Aurora@2025");
        click(login, R.id.login);
        next(HomeNew.class);
    }

    /**
     * A token refresh rewrites the stored login from checkusernew2; a push posts a
     * notification that opens Splash while nobody is logged in and HomeNew once someone is.
     */
    @Test
    public void pushTokenAndNotificationsOpenTheAppsScreens() {
        // The push arrives before any login, so the notification must route to Splash.
        push("New loyalty request", "Rahul Iyer asked to join your loyalty programme");
        Notification loggedOut = notification("New loyalty request");
        assertEquals("Rahul Iyer asked to join your loyalty programme", loggedOut.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Splash.class.getName(), opened(loggedOut).getComponent().getClassName());

        AppDriver.signIn(OWNER, OWNER_PWD);
        // The message field tells which call the stored login came from: the login response says
        // "Login successful" and the refresh gives "User details".
        assertEquals("Login successful", storedLogin().message);
        // Starting the token service triggers the refresh; its result lands later, hence the wait.
        Robolectric.buildService(FirebaseInstanceIDService.class).create().startCommand(0, 1);
        waitUntil("the refreshed login", () -> "User details".equals(storedLogin().message));
        assertEquals(OWNER, new DBManager(context()).getEmail());

        push("Credits redeemed", "Asha Rao redeemed 100 credits");
        Notification loggedIn = notification("Credits redeemed");
        assertEquals("Asha Rao redeemed 100 credits", loggedIn.extras.getString(Notification.EXTRA_TEXT));
        // Starting the notification's own intent shows it opens a working HomeNew for the
        // logged-in owner.
        HomeNew home = AppDriver.start(opened(loggedIn));
        assertEquals("Cafe Aurora", text(home, R.id.toolbar_title));
    }

    /**
     * The drawer shows the SMS balances, the pending-request badge and the merchant's QR,
     * adds a second account and switches back to the first, then logs out, leaving no stored login.
     */
    @Test
    public void drawerSwitchesAccountsAndLogsOut() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, OWNER_PWD);
        AppDriver.openDrawer(home);
        // The balances come from an enqueued call, so the test waits for the promotional one
        // before reading the other two at once.
        waitUntil("the SMS balances", () -> text(home, R.id.sms_bal).equals("1200"));
        assertEquals("850", text(home, R.id.txn_sms_bal));
        assertEquals("60", text(home, R.id.cal_bal));
        // The badge shows only for a count above zero, and the Backend reports 2 pending requests.
        waitUntil("the pending badge", () -> home.findViewById(R.id.redemp_badge).getVisibility() == View.VISIBLE);
        assertEquals("2", text(home, R.id.pending_count));
        click(home, R.id.scan_image);
        // The QR dialog is found by the tag showMerchantQr gives it; a drawable in it means
        // encoding succeeded.
        Dialog qr = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("show_qr")).getDialog();
        assertTrue(((ImageView) qr.findViewById(R.id.ivQR)).getDrawable() != null);
        AppDriver.tap(qr.findViewById(R.id.bdDismiss));
        // The email row must expand the account list before the add row can be tapped.
        click(home, R.id.drawer_email_lay);
        click(home, R.id.multi_user_add);
        Dialog popup = ShadowDialog.getLatestDialog();
        type(popup.findViewById(R.id.add_account_email), CASHIER);
        type(popup.findViewById(R.id.add_account_pwd), "Cashier@123");
        // Ticking the box sends the type "Employee" for the cashier.
        AppDriver.tap(popup.findViewById(R.id.add_account_employee));
        AppDriver.tap(popup.findViewById(R.id.add_account_login));
        HomeNew cashierHome = next(HomeNew.class);
        assertEquals(CASHIER, text(cashierHome, R.id.header_email));
        // The cashier is added after the owner, giving two entries.
        assertEquals(2, accounts().size());
        // addAccount blanks the password, so it must not appear in the saved list.
        assertFalse("the password is kept", App.getString("multi_user_list").contains("Cashier@123"));

        AppDriver.openDrawer(cashierHome);
        click(cashierHome, R.id.drawer_email_lay);
        // The owner's row is found by its email text, so the test does not depend on row order.
        View ownerRow = accountRow(cashierHome, OWNER);
        AppDriver.tap(ownerRow);
        HomeNew ownerHome = next(HomeNew.class);
        assertEquals(OWNER, text(ownerHome, R.id.header_email));
        assertEquals(OWNER, new DBManager(context()).getEmail());

        logOut(ownerHome);
        // After log-out every stored value reads back as "", the value these getters return for
        // missing data.
        assertEquals("", new DBManager(context()).getEmail());
        assertEquals("", App.getString("user_data_valteto"));
        assertEquals("", App.getString("multi_user_list"));
    }

    /**
     * The home bell lists all the merchant's notifications; RedeemPoints' bell (home →
     * customer → redeem) lists only the redemption alerts.
     */
    @Test
    public void notificationListsShowTheMerchantsNotifications() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, OWNER_PWD);
        click(home, R.id.ivNotiBtn);
        NotificationActivity all = next(NotificationActivity.class);
        // The list loads asynchronously, so the test waits for all 3 items before reading the
        // shown texts.
        waitUntil("the notifications", () -> rows(all, R.id.recyclerView) == 3);
        List<String> shown = AppDriver.shownTexts(all.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Rahul Iyer asked to join your loyalty programme"));
        assertTrue(shown.contains("Asha Rao redeemed 100 credits at Aurora - MG Road"));

        // Typing a customer's number on home and pressing go opens that customer's profile.
        type(home, R.id.customer_phone_number_text, "9900000001");
        click(home, R.id.go_button);
        HomeNew2 customer = next(HomeNew2.class);
        // The redeem button must be both shown and enabled before it can be clicked, and the
        // customer's data loads asynchronously.
        waitUntil("the customer", () -> customer.findViewById(R.id.profile_redeem_credits).isShown() && customer.findViewById(R.id.profile_redeem_credits).isEnabled());
        click(customer, R.id.profile_redeem_credits);
        RedeemPoints redeem = next(RedeemPoints.class);
        click(redeem, R.id.noti_icon_rp);
        NotiActivity alerts = next(NotiActivity.class);
        waitUntil("the redemption alerts", () -> rows(alerts, R.id.noti_list) == 2);
        shown = AppDriver.shownTexts(alerts.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Vikram Shah redeemed 34 credits at Aurora - MG Road"));
        // The redemption list leaves out the loyalty request that the full list showed.
        assertFalse(shown.contains("Rahul Iyer asked to join your loyalty programme"));
    }

    /** Rules: the terms version and the partner flag decide the screen a login opens. */
    @Test
    public void loginOpensTermsWhenBehindAndPartnerHomeForPartners() {
        assertTrue(AppDriver.signIn("owner@bistro-verde.example", "Bistro@123") instanceof TnCNew);
        UserLogin behind = storedLogin();
        // The stored login's versions differ, which is the case that routes to TnCNew.
        assertTrue(behind.details.accepted_version != behind.details.new_version);

        freshInstall();
        assertTrue(AppDriver.signIn("desk@pointsplus.example", "Partner@123") instanceof HomeThirdParty);
        assertEquals("desk@pointsplus.example", new DBManager(context()).getEmail());
        // A partner login opens HomeThirdParty and leaves no stored password under "pwd".
        assertEquals("", App.getString("pwd"));
    }

    /** Rules: empty fields and a wrong password get the code's messages, stay on Login and store nothing. */
    @Test
    public void refusedLoginShowsWhyAndStoresNothing() {
        AppDriver.launch();
        Login login = next(Login.class);
        // With both fields empty, Login refuses before any call goes out.
        click(login, R.id.login);
        waitForToast("Enter Email id and Password");

        type(login, R.id.userName, OWNER);
        type(login, R.id.pwd, "Aurora@999");
        click(login, R.id.login);
        waitForToast("Incorrect password");
        assertFalse(login.isFinishing());
        // No activity was started and nothing was stored, so a refused login leaves the device as
        // it found it.
        assertNull(shadowOf(context()).getNextStartedActivity());
        assertEquals("", new DBManager(context()).getEmail());
        assertEquals("", App.getString("user_data_valteto"));

        // Switching to OTP mode with the email still typed fails the mobile-number check.
        click(login, R.id.check_box_login);
        click(login, R.id.login);
        waitForToast("Please enter valid mobile number");
    }

    /** Rules: a wrong OTP is refused; a used one is refused on the next login. */
    @Test
    public void wrongOrUsedOtpIsRefused() {
        Login login = otpMode();
        type(login, R.id.userName, OWNER_MOBILE);
        click(login, R.id.login);
        waitForToast("OTP sent to +91 " + OWNER_MOBILE);
        String otp = Backend.lastOtp(OWNER_MOBILE);
        // The wrong code only has to differ from the real one: if the real one is "1000" it types
        // "1001", otherwise "1000".
        type(login, R.id.pwd, otp.equals("1000") ? "1001" : "1000");
        click(login, R.id.login);
        waitForToast("Invalid or expired OTP");
        type(login, R.id.pwd, otp);
        click(login, R.id.login);
        HomeNew home = next(HomeNew.class);

        // The correct code logged in once, and log-out returns to Login for the reuse attempt.
        login = logOut(home);
        click(login, R.id.check_box_login);
        type(login, R.id.userName, OWNER_MOBILE);
        click(login, R.id.login);
        waitForToast("OTP sent to +91 " + OWNER_MOBILE);
        // The earlier code, typed after a new one was sent, is refused, and nothing is stored.
        type(login, R.id.pwd, otp);
        click(login, R.id.login);
        waitForToast("Invalid or expired OTP");
        assertEquals("", new DBManager(context()).getEmail());
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** Starts the app and ticks Login's "Log in with OTP". */
    private Login otpMode() {
        AppDriver.launch();
        Login login = next(Login.class);
        click(login, R.id.check_box_login);
        assertEquals("Generate OTP", text(login, R.id.login));
        return login;
    }

    /** Logs out from the home drawer, confirming the dialog; returns the Login screen it opens. */
    private Login logOut(HomeNew home) {
        AppDriver.openDrawer(home);
        click(home, R.id.header_logout);
        // The confirm dialog is the latest one shown, and its positive button runs HomeDrawer's
        // logOut.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        AppDriver.tap(confirm.getActionButton(DialogAction.POSITIVE));
        return next(Login.class);
    }

    /** The drawer's row of a stored account. */
    private View accountRow(HomeNew home, String email) {
        RecyclerView list = home.findViewById(R.id.multi_user_rev);
        // The rows are laid out asynchronously, so the search waits for at least one child. Hidden
        // rows are skipped, and the error lists every shown text to help diagnose a failure.
        waitUntil("the account rows", () -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE && AppDriver.shownTexts(row).contains(email)) {
                return row;
            }
        }
        throw new AssertionError("no row for " + email + " in " + AppDriver.shownTexts(list));
    }

    private int rows(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        // Counts adapter items rather than laid-out rows, and gives 0 while no adapter is set yet,
        // so waitUntil can poll it before the data arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Delivers a push message through the push stand-in, with the data the server sends. */
    private void push(String name, String message) {
        Intent data = new Intent(context(), FirebaseMessagingService.class);
        // The extras mirror the server's push data: act "normal" with the title in name and the
        // body in message.
        data.putExtra("act", "normal");
        data.putExtra("name", name);
        data.putExtra("message", message);
        // The service is created and started directly with the intent, which delivers the push
        // without a network.
        Robolectric.buildService(FirebaseMessagingService.class, data).create().startCommand(0, 1);
    }

    /** The notification the app posted with this title. */
    private Notification notification(String title) {
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted notifications are matched by their title extra, and the first match is returned;
        // a title never posted fails the test.
        for (Notification posted : shadowOf(manager).getAllNotifications()) {
            if (title.equals(posted.extras.getString(Notification.EXTRA_TITLE))) {
                return posted;
            }
        }
        throw new AssertionError("no notification titled " + title);
    }

    /** The screen a tap on the notification opens. */
    private Intent opened(Notification notification) {
        // Reads the intent saved in the notification's PendingIntent, which is the screen a tap
        // would open.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private UserLogin storedLogin() {
        // Parses the current login the way HomeDrawer reads USER_DATA; it gives null when nothing
        // is stored.
        return new Gson().fromJson(App.getString("user_data_valteto"), UserLogin.class);
    }

    private List<UserLogin> accounts() {
        // Parses the saved account list, in insertion order as openAccount appends it.
        return new Gson().fromJson(App.getString("multi_user_list"), MultiUserModel.class).multiUserList;
    }

    /** A new device: nothing stored by an earlier login. */
    private void freshInstall() {
        // DBManager and all default preferences are wiped, and commit writes at once, so the next
        // sign-in sees no earlier login.
        new DBManager(context()).deleteData();
        PreferenceManager.getDefaultSharedPreferences(context()).edit().clear().commit();
    }
}
