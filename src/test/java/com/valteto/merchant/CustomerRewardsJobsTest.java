package com.valteto.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valteto.merchant.activities.BookLetCouponsList;
import com.valteto.merchant.activities.CartListActivity;
import com.valteto.merchant.activities.ConfirmBookletsWallet;
import com.valteto.merchant.activities.CheckIn;
import com.valteto.merchant.activities.CouponConformationFinal;
import com.valteto.merchant.activities.AddPoints;
import com.valteto.merchant.activities.EwalletNew;
import com.valteto.merchant.activities.CouponVerifyThirdParty;
import com.valteto.merchant.activities.HomeNew;
import com.valteto.merchant.activities.HomeNew2;
import com.valteto.merchant.activities.HomeThirdParty;
import com.valteto.merchant.activities.MemberShipActivity;
import com.valteto.merchant.activities.MemberShipListActivity;
import com.valteto.merchant.activities.PassBookActivity;
import com.valteto.merchant.activities.PendindReq;
import com.valteto.merchant.activities.TokenSelectorNew;
import com.valteto.merchant.activities.RewardListActivity;
import com.valteto.merchant.activities.RewardNewListActivity;
import com.valteto.merchant.activities.VerifyCoupon;
import com.valteto.merchant.activities.VerifyCouponCodeDet;
import com.valteto.merchant.activities.VerifyPromoCodeDet;
import com.valteto.merchant.support.AppDriver;
import com.valteto.merchant.support.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The customer desk's reward jobs and the partner mode, each run
 * from the start against the stand-in: verify coupon and promo codes, buy and redeem rewards,
 * the customer cart, send coupons, e-wallet credit and e-booklets, check-in, membership,
 * passbook, feedback link, pending loyalty requests; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerRewardsJobsTest {

    private static final String OWNER = "owner@cafe-aurora.example";
    private static final String OWNER_PWD = "Aurora@123";
    private static final String ASHA = "9900000001";

    @Before
    public void backend() {
        // Every test begins from the same data, so fixed figures such as a 450 credit balance or
        // two pending requests hold whatever order the tests run in.
        Backend.reset();
    }

    /**
     * A coupon code checked and used from the profile, which then counts it; a used code
     * is refused; a promo code checked and applied.
     */
    @Test
    public void verifyCouponAndPromoCodes() {
        HomeNew2 profile = profileFrom((HomeNew) AppDriver.signIn(OWNER, OWNER_PWD), ASHA);
        // The count goes from 1 here to 2 below because the reopened profile counts the
        // redemption.
        assertEquals("Coupons Used: 1", AppDriver.text(profile, R.id.customer_coupon_used));
        VerifyCouponCodeDet coupon = (VerifyCouponCodeDet) checkCode(profile, "AUR200");
        assertEquals("Rs 200 off above Rs 1000", AppDriver.text(coupon, R.id.tv_couponName));
        AppDriver.click(coupon, R.id.tv_ok);
        AppDriver.waitForToast("Rs 200 off above Rs 1000 redeemed successfully");
        profile = shownProfile();
        assertEquals("Coupons Used: 2", AppDriver.text(profile, R.id.customer_coupon_used));

        refused(profile, "AUR200", "This coupon has already been used");

        VerifyPromoCodeDet promo = (VerifyPromoCodeDet) checkCode(profile, "FLAT100");
        assertEquals("Flat 100 off", AppDriver.text(promo, R.id.tv_couponName));
        AppDriver.click(promo, R.id.tv_ok);
        AppDriver.waitForToast("Flat 100 off applied successfully");
        shownProfile();
    }

    /**
     * A reward bought with the member's credits behind the OTP sent to the member, from
     * the reward tile and again from the reward menu the rewards-redeemed count opens; each next
     * lookup shows the credits it took.
     */
    @Test
    public void buyARewardWithCredits() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, OWNER_PWD);
        HomeNew2 profile = profileFrom(home, ASHA);
        assertEquals("Credit Balance: 450", AppDriver.text(profile, R.id.customer_credit));
        RewardListActivity rewards = chooseReward(profile, "Free Cappuccino");
        enterOtp();
        AppDriver.waitForToast("Reward Redeemed Successfully.");
        assertTrue(rewards.isFinishing());

        // This is a fresh lookup from the home screen, because the profile opened before the
        // purchase still shows the balance it loaded. 450 - 150 for the cappuccino = 300.
        profile = profileFrom(home, ASHA);
        assertEquals("Credit Balance: 300", AppDriver.text(profile, R.id.customer_credit));
        tap(profile, R.id.customer_rewards_redeemed);
        RewardNewListActivity menu = AppDriver.next(RewardNewListActivity.class);
        // The list sits in a page created after the activity starts, so its view is checked for
        // null before any row is looked for.
        AppDriver.waitUntil("the reward menu", () -> menu.findViewById(R.id.reward_rev2) != null
                && row(menu.findViewById(R.id.reward_rev2), "Free Cappuccino") != null);
        AppDriver.tap(row(menu.findViewById(R.id.reward_rev2), "Free Cappuccino").findViewById(R.id.buyButtonLay));
        // From the menu a plain confirmation dialog asks first, instead of the redemption-details
        // dialog that chooseReward confirms.
        AppDriver.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        enterOtp();
        AppDriver.waitForToast("Reward Redeemed Successfully.");
        assertTrue(menu.isFinishing());
        // 300 - 150 = 150, so the second purchase took the same 150 credits.
        assertEquals("Credit Balance: 150", AppDriver.text(profileFrom(home, ASHA), R.id.customer_credit));
    }

    /**
     * A reward the member holds, redeemed from the cart after its code is checked and the
     * member's OTP given; the cart then no longer holds it.
     */
    @Test
    public void redeemFromTheCustomerCart() {
        HomeNew2 profile = profileFrom((HomeNew) AppDriver.signIn(OWNER, OWNER_PWD), ASHA);
        RecyclerView cart = openCart(profile);
        AppDriver.waitUntil("the cart", () -> row(cart, "Free Cappuccino") != null);
        // Once the first row is shown the list has loaded, so the second is checked without
        // waiting.
        assertTrue(row(cart, "Buy 1 Get 1 Cold Brew") != null);
        AppDriver.tap(row(cart, "Free Cappuccino").findViewById(R.id.buyButtonLay));
        dialogClick(R.id.done);
        enterOtp();
        AppDriver.waitForToast("Redeemed Successfully");

        RecyclerView again = openCart(profile);
        // Waiting on the row that stays proves the reloaded cart has loaded, so the missing row
        // below means it was redeemed rather than not yet shown.
        AppDriver.waitUntil("the cart", () -> row(again, "Buy 1 Get 1 Cold Brew") != null);
        assertTrue(row(again, "Free Cappuccino") == null);
    }

    /** A coupon sent to the member from the profile lands in the member's cart. */
    @Test
    public void sendCouponsToTheMember() {
        HomeNew2 profile = profileFrom((HomeNew) AppDriver.signIn(OWNER, OWNER_PWD), ASHA);
        tap(profile, R.id.profile_send_coupons);
        TokenSelectorNew selector = AppDriver.next(TokenSelectorNew.class);
        RecyclerView tokens = selector.findViewById(R.id.revSelectToken);
        AppDriver.waitUntil("the coupons", () -> row(tokens, "Free Cookie") != null);
        AppDriver.tap(row(tokens, "Free Cookie").findViewById(R.id.add_view));
        AppDriver.click(selector, R.id.confirmButton);
        CouponConformationFinal confirm = AppDriver.next(CouponConformationFinal.class);
        AppDriver.type(confirm, R.id.comments_text, "Thanks for visiting");
        AppDriver.click(confirm, R.id.finalSendButton);
        AppDriver.waitForToast("Coupon sent successfully");
        assertTrue(confirm.isFinishing());

        RecyclerView cart = openCart(profile);
        AppDriver.waitUntil("the coupon in the cart", () -> row(cart, "Free Cookie") != null);
    }

    /**
     * E-wallet credits and an e-booklet put on the member's card, which the next lookups
     * show; Add Credits opened afterwards stays open.
     */
    @Test
    public void eWalletCreditAndEBooklet() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, OWNER_PWD);
        HomeNew2 profile = profileFrom(home, ASHA);
        tap(profile, R.id.profile_e_wallet);
        EwalletNew wallet = AppDriver.next(EwalletNew.class);
        AppDriver.type(wallet, R.id.et_billAmount_ew, "200");
        AppDriver.type(wallet, R.id.et_validity, "30");
        AppDriver.click(wallet, R.id.add_but_ew);
        AppDriver.waitForToast("200 credits added to the e-wallet");
        assertTrue(wallet.isFinishing());
        profile = profileFrom(home, ASHA);
        // 450 + 200 = 650.
        assertEquals("Credit Balance: 650", AppDriver.text(profile, R.id.customer_credit));

        tap(profile, R.id.profile_e_wallet);
        EwalletNew booklets = AppDriver.next(EwalletNew.class);
        RecyclerView list = booklets.findViewById(R.id.booklet_wallet_rv);
        AppDriver.waitUntil("the e-booklets", () -> row(list, "Coffee Card 1000") != null);
        AppDriver.tap(row(list, "Coffee Card 1000").findViewById(R.id.check_view));
        AppDriver.click(booklets, R.id.booklet_wallet_confirm);
        ConfirmBookletsWallet confirm = AppDriver.next(ConfirmBookletsWallet.class);
        AppDriver.click(confirm, R.id.finalSendButton);
        AppDriver.waitForToast("E-booklets sent: 1000 credits added");
        assertTrue(confirm.isFinishing());
        profile = profileFrom(home, ASHA);
        // 650 + 1000 from the booklet = 1650, shown with a thousands separator.
        assertEquals("Credit Balance: 1,650", AppDriver.text(profile, R.id.customer_credit));
        // Credits with a decimal part: the next lookup shows the balance rounded.
        tap(profile, R.id.profile_e_wallet);
        EwalletNew more = AppDriver.next(EwalletNew.class);
        AppDriver.type(more, R.id.et_billAmount_ew, "50.5");
        AppDriver.type(more, R.id.et_validity, "30");
        AppDriver.click(more, R.id.add_but_ew);
        AppDriver.waitForToast("50.5 credits added to the e-wallet");
        profile = profileFrom(home, ASHA);
        // 1650 + 50.5 = 1700.5, which shows as 1,701.
        assertEquals("Credit Balance: 1,701", AppDriver.text(profile, R.id.customer_credit));
        tap(profile, R.id.profile_add_credits);
        assertFalse("Add Credits stays open", AppDriver.next(AddPoints.class).isFinishing());
    }

    /** A coupon booklet on the profile's send-coupons screen opens the coupons it holds. */
    @Test
    public void couponBookletShowsItsCoupons() {
        HomeNew2 profile = profileFrom((HomeNew) AppDriver.signIn(OWNER, OWNER_PWD), ASHA);
        tap(profile, R.id.profile_send_coupons);
        TokenSelectorNew selector = AppDriver.next(TokenSelectorNew.class);
        // Tab 1 is the second tab, where the booklets list lives; getTabAt returns null when the
        // layout holds fewer tabs, and this line then throws.
        AppDriver.tap(((TabLayout) selector.findViewById(R.id.token_tab_layout)).getTabAt(1).view);
        AppDriver.waitUntil("the booklets", () -> selector.findViewById(R.id.booklet_rv) != null
                && row(selector.findViewById(R.id.booklet_rv), "Weekday Treats") != null);
        AppDriver.tap(row(selector.findViewById(R.id.booklet_rv), "Weekday Treats").findViewById(R.id.rootView_booklet));
        BookLetCouponsList coupons = AppDriver.next(BookLetCouponsList.class);
        assertEquals("Weekday Treats", AppDriver.text(coupons, R.id.toolbar_title));
        // The count is read as the second text the row shows, so reordering the row's texts
        // changes what this reads.
        assertEquals("4", AppDriver.shownTexts(row(coupons.findViewById(R.id.booklet_coupons_rv), "Free Cappuccino")).get(1));
    }

    /** A member checked in from the profile; the visit shows in the passbook. */
    @Test
    public void checkInShowsInThePassbook() {
        HomeNew2 profile = profileFrom((HomeNew) AppDriver.signIn(OWNER, OWNER_PWD), ASHA);
        tap(profile, R.id.profile_in_house);
        CheckIn checkIn = AppDriver.next(CheckIn.class);
        assertEquals(ASHA, AppDriver.text(checkIn, R.id.unique_number));
        AppDriver.type(checkIn, R.id.bill_no, "A-2001");
        AppDriver.type(checkIn, R.id.comments, "Table for two");
        AppDriver.click(checkIn, R.id.tv_add_butt);
        AppDriver.waitForToast("Member checked-in successfully");
        assertTrue(checkIn.isFinishing());

        RecyclerView passbook = openPassbook(profile);
        AppDriver.waitUntil("the check-in", () -> row(passbook, "Check-in") != null);
        assertTrue(AppDriver.shownTexts(row(passbook, "Check-in")).contains("A-2001"));
    }

    /** A membership package sold from the profile; the next lookup shows its tag. */
    @Test
    public void membershipSoldShowsOnTheProfile() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, OWNER_PWD);
        HomeNew2 profile = profileFrom(home, ASHA);
        tap(profile, R.id.profile_membership);
        MemberShipListActivity packages = AppDriver.next(MemberShipListActivity.class);
        RecyclerView list = packages.findViewById(R.id.recyclerView);
        AppDriver.waitUntil("the packages", () -> row(list, "Coffee Club Monthly") != null);
        AppDriver.tap(row(list, "Coffee Club Monthly").findViewById(R.id.bill_lay));
        MemberShipActivity sell = AppDriver.next(MemberShipActivity.class);
        assertEquals("1500", AppDriver.text(sell, R.id.tv_selll_price));
        AppDriver.click(sell, R.id.confirm_cart);
        AppDriver.waitForToast("Coffee Club Monthly sold to Asha Rao");
        assertTrue(sell.isFinishing());

        HomeNew2 again = profileFrom(home, ASHA);
        AppDriver.waitUntil("the membership tag", () -> AppDriver.shownTexts(again.findViewById(R.id.customer_tag_view))
                .contains("Coffee Club"));
    }

    /** The passbook lists the member's bills with their credits. */
    @Test
    public void passbookListsTheMembersHistory() {
        HomeNew2 profile = profileFrom((HomeNew) AppDriver.signIn(OWNER, OWNER_PWD), ASHA);
        RecyclerView passbook = openPassbook(profile);
        AppDriver.waitUntil("the passbook", () -> row(passbook, "B-0210") != null);
        assertTrue(AppDriver.shownTexts(row(passbook, "B-0210")).contains("Credits added"));
        assertTrue(row(passbook, "A-1044") != null);
    }

    /**
     * A feedback link sent to the member by SMS from the profile; the SMS gateway's report
     * of the day then shows it delivered to the member.
     */
    @Test
    public void feedbackLinkBySmsAndItsDelivery() {
        HomeNew2 profile = profileFrom((HomeNew) AppDriver.signIn(OWNER, OWNER_PWD), ASHA);
        Dialog feedback = feedbackForm(profile);
        assertEquals(ASHA, ((TextView) feedback.findViewById(R.id.feedback_user_mob)).getText().toString());
        AppDriver.tap(feedback.findViewById(R.id.feedback_send_link));
        AppDriver.waitForToast("Feedback link sent to " + ASHA);

        tap(profile, R.id.profile_sms_check);
        dialogClick(R.id.login);
        // The report opens in a dialog whose list appears only after it loads, hence the wait
        // before reading it.
        AppDriver.waitUntil("the delivery report", () -> ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView) != null);
        RecyclerView report = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        AppDriver.waitUntil("the member's message delivered", () -> row(report, "DELIVRD") != null);

        feedback = feedbackForm(profile);
        AppDriver.tap(feedback.findViewById(R.id.feedback_via_whatsapp));
        AppDriver.tap(feedback.findViewById(R.id.feedback_send_link));
        // getNextStartedActivity removes the intent it returns, so the first non-null one is kept
        // in this one-slot array; a lambda can't assign a plain local.
        Intent[] opened = new Intent[1];
        AppDriver.waitUntil("WhatsApp to open", () -> (opened[0] = shadowOf(AppDriver.context()).getNextStartedActivity()) != null);
        Intent whatsApp = opened[0];
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        // The mobile goes with the +91 prefix, and the form link travels URL-encoded in the text
        // parameter; only the start of the URL is compared.
        assertTrue(whatsApp.getDataString().startsWith("https://api.whatsapp.com/send?phone=+91" + ASHA
                + "&text=https%3A%2F%2Ffeedback.loyalty-platform.example%2Ff%2F"));
    }

    /** The drawer's pending requests; accepting one makes the customer a member. */
    @Test
    public void pendingLoyaltyRequestAcceptedMakesAMember() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, OWNER_PWD);
        AppDriver.openDrawer(home);
        AppDriver.click(home, R.id.pending_req_lay);
        PendindReq pending = AppDriver.next(PendindReq.class);
        RecyclerView list = pending.findViewById(R.id.pending_list);
        AppDriver.waitUntil("the requests", () -> row(list, "Meera Nair") != null);
        assertEquals("Pending Requests (2)", AppDriver.text(pending, R.id.pending_title));

        AppDriver.tap(row(list, "Meera Nair").findViewById(R.id.bAccept));
        AppDriver.waitForToast("Meera Nair has been added to your loyalty programme");
        // The title's count drops from 2 to 1 once the accepted request leaves the list.
        AppDriver.waitUntil("the list to reload", () -> AppDriver.text(pending, R.id.pending_title).equals("Pending Requests (1)"));

        HomeNew2 profile = profileFrom(home, "9900000003");
        // The accepted customer now has a membership number; only its prefix is compared.
        assertTrue(AppDriver.text(profile, R.id.customer_membership_num).startsWith("M101-"));
    }

    /** A partner verifies and uses a customer's code, and sends coupons to a mobile. */
    @Test
    public void partnerVerifiesACodeAndSendsCoupons() {
        // A partner account signs in to a different home screen, hence the cast to HomeThirdParty.
        HomeThirdParty home = (HomeThirdParty) AppDriver.signIn("desk@pointsplus.example", "Partner@123");
        AppDriver.type(home, R.id.et_3_party_vc_mobile, ASHA);
        AppDriver.type(home, R.id.et_3_party_vc_code, "PP150");
        AppDriver.click(home, R.id.verify_coupon_btn);
        CouponVerifyThirdParty details = AppDriver.next(CouponVerifyThirdParty.class);
        assertEquals("PointsPlus 15% Voucher", AppDriver.text(details, R.id.tv_couponName));
        assertEquals("Asha Rao", AppDriver.text(details, R.id.tv_customer_name));
        assertEquals(ASHA, AppDriver.text(details, R.id.tv_mobile));
        AppDriver.click(details, R.id.tv_ok);
        AppDriver.waitForToast("PointsPlus 15% Voucher redeemed successfully");
        assertTrue(details.isFinishing());

        RecyclerView tokens = home.findViewById(R.id.third_party_token_rv);
        AppDriver.waitUntil("the partner's coupons", () -> row(tokens, "PointsPlus 15% Voucher") != null);
        AppDriver.tap(row(tokens, "PointsPlus 15% Voucher").findViewById(R.id.add_view));
        AppDriver.type(home, R.id.et_third_party_mobile, "9900000002");
        AppDriver.click(home, R.id.third_party_token_btn);
        CouponConformationFinal confirm = AppDriver.next(CouponConformationFinal.class);
        RecyclerView chosen = confirm.findViewById(R.id.revConfirmfinal);
        AppDriver.waitUntil("the chosen coupon", () -> row(chosen, "PointsPlus 15% Voucher") != null);
        AppDriver.click(confirm, R.id.finalSendButton);
        AppDriver.waitForToast("Coupon sent successfully");
        assertTrue(confirm.isFinishing());
    }

    // ---- rules ------------------------------------------------------------------------------

    /**
     * A code is used no more often than it allows: a coupon sent for two uses works twice, then
     * is refused; a promo code works once for a customer.
     */
    @Test
    public void usedCodesAreRefused() {
        HomeNew2 profile = profileFrom((HomeNew) AppDriver.signIn(OWNER, OWNER_PWD), ASHA);
        // Two uses, as the coupon allows. Each finished use reopens the profile, so the loop
        // carries on with the one shownProfile returns.
        for (int use = 1; use <= 2; use++) {
            VerifyCouponCodeDet token = (VerifyCouponCodeDet) checkCode(profile, "CB221");
            AppDriver.click(token, R.id.tv_ok);
            AppDriver.waitForToast("Buy 1 Get 1 Cold Brew redeemed successfully");
            profile = shownProfile();
        }
        refused(profile, "CB221", "This coupon has already been used");

        AppDriver.click(checkCode(profile, "FLAT100"), R.id.tv_ok);
        AppDriver.waitForToast("Flat 100 off applied successfully");
        // The promo refusal is per customer and has its own message, unlike the coupon's.
        refused(shownProfile(), "FLAT100", "This promo code has already been used by this customer");
    }

    /**
     * A reward needs the member's credits: the screen refuses one the balance it shows can't
     * cover, and the backend refuses one the real balance can't cover when the screen shows an
     * older balance.
     */
    @Test
    public void aRewardNeedsEnoughCredits() {
        HomeNew home = (HomeNew) AppDriver.signIn(OWNER, OWNER_PWD);
        // This profile keeps the 450 it loaded. The platter brings the backend balance down to 50
        // (450 - 400), which this screen never learns.
        HomeNew2 stale = profileFrom(home, ASHA);
        chooseReward(stale, "Dessert Platter");
        enterOtp();
        AppDriver.waitForToast("Reward Redeemed Successfully.");

        // The stale screen still shows 450, enough for the 150 cappuccino, so only the backend can
        // refuse it.
        RewardListActivity refused = chooseReward(stale, "Free Cappuccino");
        // the backend's refusal asks for no OTP and leaves the rewards open
        AppDriver.waitUntil("the backend's answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        // No OTP field in the latest dialog means no OTP dialog opened.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.popup_otp_edt) == null && !refused.isFinishing());

        HomeNew2 fresh = profileFrom(home, ASHA);
        // The fresh lookup shows 50, below the cappuccino's 150, so this time the refusal comes
        // from the screen itself.
        assertEquals("Credit Balance: 50", AppDriver.text(fresh, R.id.customer_credit));
        tap(fresh, R.id.customer_reward);
        RecyclerView list = AppDriver.next(RewardListActivity.class).findViewById(R.id.reward_rev);
        AppDriver.waitUntil("the rewards", () -> row(list, "Free Cappuccino") != null);
        AppDriver.tap(row(list, "Free Cappuccino").findViewById(R.id.buyButtonLay));
        AppDriver.waitForToast("Not enough balance.");
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static HomeNew2 profileFrom(HomeNew home, String mobile) {
        AppDriver.type(home, R.id.customer_phone_number_text, mobile);
        AppDriver.click(home, R.id.go_button);
        HomeNew2 profile = AppDriver.next(HomeNew2.class);
        // An empty name means the lookup hasn't answered yet; the profile is returned only once
        // the name is filled.
        AppDriver.waitUntil("the profile", () -> !AppDriver.text(profile, R.id.customer_name).isEmpty());
        return profile;
    }

    /** From the profile's verify-code tile: types the code and opens the details it leads to. */
    private static Activity checkCode(HomeNew2 profile, String code) {
        tap(profile, R.id.profile_verify_code);
        VerifyCoupon verify = AppDriver.next(VerifyCoupon.class);
        // The member's mobile comes prefilled from the profile; refused() types only the code and
        // relies on the same prefill.
        assertEquals(ASHA, AppDriver.text(verify, R.id.et_uniqueID));
        AppDriver.type(verify, R.id.et_codeNo, code);
        AppDriver.click(verify, R.id.verifyLayout);
        // The verify screen picks the details screen by the kind of code, coupon or promo, so this
        // returns a plain Activity and callers cast it. Starting the intent here gives the test
        // that instance.
        return AppDriver.start(AppDriver.nextIntent());
    }

    /** The profile's feedback-link dialog with Cafe Aurora's form chosen. */
    private static Dialog feedbackForm(HomeNew2 profile) {
        tap(profile, R.id.feedback_button);
        // The feedback dialog is kept before the form picker opens, because the picker then
        // becomes the latest dialog.
        Dialog feedback = ShadowDialog.getLatestDialog();
        dialogClick(R.id.feedback_select_form);
        RecyclerView forms = ShadowDialog.getLatestDialog().findViewById(R.id.email_list_rv);
        AppDriver.waitUntil("the forms", () -> row(forms, "Cafe Aurora Visit") != null);
        AppDriver.tap(row(forms, "Cafe Aurora Visit").findViewById(R.id.check_box));
        dialogClick(R.id.apply);
        // The chosen form's name written back into the first dialog shows the picker's apply
        // reached it.
        assertEquals("Cafe Aurora Visit", ((TextView) feedback.findViewById(R.id.tv_form)).getText().toString());
        return feedback;
    }

    /** Verifying this code from the profile is refused with the message. */
    private static void refused(HomeNew2 profile, String code, String message) {
        tap(profile, R.id.profile_verify_code);
        VerifyCoupon verify = AppDriver.next(VerifyCoupon.class);
        AppDriver.type(verify, R.id.et_codeNo, code);
        AppDriver.click(verify, R.id.verifyLayout);
        AppDriver.waitForToast(message);
    }

    /** From the profile's reward tile: picks the reward and confirms the redemption details. */
    private static RewardListActivity chooseReward(HomeNew2 profile, String reward) {
        tap(profile, R.id.customer_reward);
        RewardListActivity rewards = AppDriver.next(RewardListActivity.class);
        RecyclerView list = rewards.findViewById(R.id.reward_rev);
        AppDriver.waitUntil("the rewards", () -> row(list, reward) != null);
        AppDriver.tap(row(list, reward).findViewById(R.id.buyButtonLay));
        dialogClick(R.id.done);
        return rewards;
    }

    /** The OTP the member got, typed into the OTP dialog and sent. */
    private static void enterOtp() {
        // Waiting for this toast first means the OTP exists when lastOtp reads it and the OTP
        // dialog is the latest one.
        AppDriver.waitForToast("OTP sent to " + ASHA);
        // The code is read from the backend rather than fixed, so whatever OTP it issues is the
        // one typed.
        AppDriver.type(ShadowDialog.getLatestDialog().findViewById(R.id.popup_otp_edt), Backend.lastOtp(ASHA));
        dialogClick(R.id.popup_go_button);
    }

    /** The profile a finished job opens again, once it has loaded. */
    private static HomeNew2 shownProfile() {
        // The finished job reopens the profile itself, so this takes the next started profile
        // rather than looking the member up again.
        HomeNew2 profile = AppDriver.next(HomeNew2.class);
        AppDriver.waitUntil("the profile", () -> !AppDriver.text(profile, R.id.customer_name).isEmpty());
        return profile;
    }

    /** A tap after a second's pause, as a person taps: the profile drops taps within 800 ms. */
    private static void tap(Activity screen, int id) {
        // Advancing the main looper's clock by a full second also runs whatever the previous step
        // posted within that second, so the screen has settled before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppDriver.click(screen, id);
    }

    /** The profile's cart: its list once the pager has shown it. */
    private static RecyclerView openCart(HomeNew2 profile) {
        tap(profile, R.id.customer_cart);
        CartListActivity cart = AppDriver.next(CartListActivity.class);
        // The cart's list belongs to a pager page that appears after the activity starts.
        AppDriver.waitUntil("the cart page", () -> cart.findViewById(R.id.reward_rev1) != null);
        return cart.findViewById(R.id.reward_rev1);
    }

    /** The profile's passbook list. */
    private static RecyclerView openPassbook(HomeNew2 profile) {
        tap(profile, R.id.profile_passbook);
        // Nothing waits here; callers wait for the rows they need.
        return AppDriver.next(PassBookActivity.class).findViewById(R.id.recyclerView);
    }

    /** Clicks a view of the dialog shown last. */
    private static void dialogClick(int id) {
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(id));
        // Idling lets the click's handlers run and lets any dialog they open register, so the next
        // getLatestDialog call sees it.
        AppDriver.idle();
    }

    /** The shown row of a list that holds this text, or null. */
    private static View row(RecyclerView list, String text) {
        // The list is measured and laid out here before its children are read: 1080 px wide and at
        // most 4000 px tall. Only rows that fit in that height become children, so a row further
        // down is reported as missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // The first child whose shown texts include the text exactly is returned. When two rows
        // match, the upper one wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.shownTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
