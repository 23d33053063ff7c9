package com.valteto.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.valteto.merchant.activities.AddOtherProfile;
import com.valteto.merchant.activities.AddPoints;
import com.valteto.merchant.activities.AddRedeemActivity;
import com.valteto.merchant.activities.EditProfileNew;
import com.valteto.merchant.activities.EmpList;
import com.valteto.merchant.activities.HomeNew;
import com.valteto.merchant.activities.HomeNew2;
import com.valteto.merchant.activities.OtherProfile;
import com.valteto.merchant.activities.RedeemPoints;
import com.valteto.merchant.activities.RegisterUserActivity;
import com.valteto.merchant.activities.ScanActivity;
import com.valteto.merchant.activities.TnCMAinActivity;
import com.valteto.merchant.activities.TnCNew;
import com.valteto.merchant.activities.TokenSelector;
import com.valteto.merchant.activities.UserMappingDetails;
import com.valteto.merchant.support.AppDriver;
import com.valteto.merchant.support.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The customer desk's profile jobs, each run from the start: find a customer
 * by mobile, enrol, edit, family profiles, add and redeem credits or stamps, scan a QR; then the
 * rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerProfileJobsTest {

    private static final String AURORA = "owner@cafe-aurora.example";
    private static final String AURORA_PASSWORD = "Aurora@123";
    private static final String ASHA = "9900000001";

    @Before
    public void backend() {
        // Balances are changed by each test, so the backend is reset before every one.
        Backend.reset();
    }

    /** The home screen's phone box opens the member's profile: name, card, credits, visits. */
    @Test
    public void findCustomerByMobileShowsProfile() {
        HomeNew2 profile = openProfile(AURORA, AURORA_PASSWORD, ASHA);
        assertEquals("Asha Rao", AppDriver.text(profile, R.id.customer_name));
        assertEquals("GOLD MEMBER", AppDriver.text(profile, R.id.customer_card_type));
        // The later tests build on this starting balance of 450.
        assertEquals("Credit Balance: 450", AppDriver.text(profile, R.id.customer_credit));
        assertEquals("No. of Bills: 3", AppDriver.text(profile, R.id.customer_total_visits));
        assertEquals("+91-9900000001", AppDriver.text(profile, R.id.customer_mobile));
    }

    /**
     * A number nobody has used opens as a new customer (the lookup's non-member case); Add Member
     * registers and enrols it, and the profile shows the new member.
     */
    @Test
    public void enrolNewNumberFromProfile() {
        HomeNew2 profile = openProfile(AURORA, AURORA_PASSWORD, "9876500001");
        assertEquals("Add Member", AppDriver.text(profile, R.id.customer_add_member));
        AppDriver.type(profile, R.id.customer_name2, "Kavya Menon");
        AppDriver.click(profile, R.id.customer_add_member);
        AppDriver.waitForToast("User added successfully");
        assertEquals("Kavya Menon", AppDriver.text(profile, R.id.customer_name));
        assertEquals("Credit Balance: 0", AppDriver.text(profile, R.id.customer_credit));
        // Once enrolled, the Add Member button is hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.customer_add_member).getVisibility());
    }

    /**
     * The registration form (from a new number's edit icon) enrols the customer and offers the
     * merchant's coupons to send.
     */
    @Test
    public void registerNewNumberWithFormThenPickCoupons() {
        HomeNew2 profile = openProfile(AURORA, AURORA_PASSWORD, "9876500003");
        // The profile drops taps within 800 ms, so this uses the paced tap.
        tap(profile, R.id.edit);
        RegisterUserActivity form = AppDriver.next(RegisterUserActivity.class);
        assertEquals("9876500003", AppDriver.text(form, R.id.register_mobile_number));
        AppDriver.type(form, R.id.register_user_name, "Dev Anand");
        AppDriver.type(form, R.id.register_user_email, "dev@mail.example");
        AppDriver.click(form, R.id.register_user_gender_male);
        AppDriver.type(form, R.id.register_user_pincode, "560001");
        AppDriver.click(form, R.id.register_user_add_member);
        // The test waits until the dialog's positive button is shown, not just until the dialog
        // exists.
        AppDriver.waitUntil("the offer to send coupons", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).isShown());
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Dev Anand is now a member of Cafe Aurora. Do you want to send coupons to the member?",
                offer.getContentView().getText().toString());
        AppDriver.tap(offer.getActionButton(DialogAction.POSITIVE));
        TokenSelector coupons = AppDriver.next(TokenSelector.class);
        RecyclerView list = coupons.findViewById(R.id.revSelectToken);
        AppDriver.waitUntil("the merchant's coupons", () -> row(list, "Free Cookie") != null);
    }

    /** Credits added on a bill, and the rule that they raise the balance the next lookup shows. */
    @Test
    public void addCreditsOnBillRaisesBalance() {
        HomeNew2 profile = openProfile(AURORA, AURORA_PASSWORD, ASHA);
        AppDriver.click(profile, R.id.profile_add_credits);
        AddPoints add = AppDriver.next(AddPoints.class);
        AppDriver.type(add, R.id.et_billAmount, "1000");
        // A bill of 1000 awards 100 credits, which is 10 %.
        assertEquals("100", AppDriver.text(add, R.id.et_awardedCredits));
        AppDriver.click(add, R.id.addPointsButt);
        AppDriver.waitUntil("the bill to be saved", add::isFinishing);
        backTo(profile);
        // 450 + 100 = 550.
        AppDriver.waitUntil("the new balance", () -> AppDriver.text(profile, R.id.customer_credit).equals("Credit Balance: 550"));

        // A percentage with a decimal part gives that share of the bill.
        AppDriver.click(profile, R.id.profile_add_credits);
        AddPoints again = AppDriver.next(AddPoints.class);
        AppDriver.type(again, R.id.et_billAmount, "1000");
        // The field must have focus for its watcher to recompute: 7.5 % of 1000 = 75.
        typeFocused(again, R.id.percentage_add_pts, "7.5");
        assertEquals("75", AppDriver.text(again, R.id.et_awardedCredits));
        AppDriver.click(again, R.id.addPointsButt);
        AppDriver.waitUntil("the bill to be saved", again::isFinishing);
        backTo(profile);
        // 550 + 75 = 625.
        AppDriver.waitUntil("the new balance", () -> AppDriver.text(profile, R.id.customer_credit).equals("Credit Balance: 625"));
    }

    /**
     * Credits redeemed with the OTP the member gets; the redemption shows in the redemption
     * mapping (EmpList, UserMappingDetails).
     */
    @Test
    public void redeemCreditsWithOtp() {
        HomeNew2 profile = openProfile(AURORA, AURORA_PASSWORD, ASHA);
        AppDriver.click(profile, R.id.profile_redeem_credits);
        RedeemPoints redeem = AppDriver.next(RedeemPoints.class);
        // A section, then a server: the table box still offers the section's tables.
        AppDriver.click(redeem, R.id.select_section);
        choose("Main Hall");
        AppDriver.click(redeem, R.id.select_server);
        choose("Ravi");
        AppDriver.click(redeem, R.id.select_table);
        choose("T1");
        assertEquals("T1", AppDriver.text(redeem, R.id.tv_table));
        typeFocused(redeem, R.id.et_billAmount, "1000");
        typeFocused(redeem, R.id.et_points_to_redeem, "100");
        // The net bill is 1000 − 100 = 900.
        assertEquals("900", AppDriver.text(redeem, R.id.et_nbill_redeem));
        AppDriver.click(redeem, R.id.tv_temp_redeem_stamps);
        // The code is read from the backend after the popup appears, once it has been sent.
        enterOtp(otpPopup(), Backend.lastOtp(ASHA));
        AppDriver.waitUntil("the redemption", redeem::isFinishing);
        backTo(profile);
        // 450 − 100 = 350.
        AppDriver.waitUntil("the new balance", () -> AppDriver.text(profile, R.id.customer_credit).equals("Credit Balance: 350"));
        tap(profile, R.id.profile_redeem_credits);
        // The fab opens the list of logins for the redemption mapping.
        AppDriver.click(AppDriver.next(RedeemPoints.class), R.id.fab);
        EmpList staff = AppDriver.next(EmpList.class);
        RecyclerView logins = staff.findViewById(R.id.emp_list_rv);
        AppDriver.waitUntil("the logins", () -> row(logins, AURORA) != null);
        AppDriver.tap(row(logins, AURORA));
        UserMappingDetails mine = AppDriver.next(UserMappingDetails.class);
        RecyclerView redemptions = mine.findViewById(R.id.user_mapping_rv);
        AppDriver.waitUntil("the redemption", () -> row(redemptions, ASHA) != null);
        // The mapping row shows the 100 credits redeemed.
        assertEquals("100", ((TextView) row(redemptions, ASHA).findViewById(R.id.map_points)).getText().toString());
    }

    /** Comment, membership number, tags, photo and details edited; the next lookup shows them. */
    @Test
    public void editDetailsPhotoMembershipTagsAndComment() {
        HomeNew2 profile = openProfile(AURORA, AURORA_PASSWORD, ASHA);
        saveOnProfile(profile, R.id.customer_commentText, "Allergic to nuts");
        saveOnProfile(profile, R.id.customer_membership_num, "GOLD-77");
        saveOnProfile(profile, R.id.customer_tag1, "vegan");
        // Without this permission the photo picker is not started.
        shadowOf(AppDriver.context()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(profile, R.id.take_pic);
        // The picker's result is faked with a PNG in the cache directory.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(pickedPhoto()));
        AppDriver.waitForToast("Profile photo updated");
        tap(profile, R.id.edit);
        EditProfileNew edit = AppDriver.next(EditProfileNew.class);
        assertEquals("Asha Rao", AppDriver.text(edit, R.id.aregister_user_name));
        AppDriver.type(edit, R.id.aregister_user_name, "Asha R. Rao");
        AppDriver.type(edit, R.id.aregister_user_email, "asha@mail.example");
        AppDriver.click(edit, R.id.aregister_user_add_member);
        AppDriver.waitForToast("Member Profile Updated.");
        assertTrue(edit.isFinishing());
        backTo(profile);
        AppDriver.waitUntil("the edited profile", () -> AppDriver.text(profile, R.id.customer_name).equals("Asha R. Rao"));
        assertEquals("asha@mail.example", AppDriver.text(profile, R.id.customer_email));
        assertEquals("Allergic to nuts", AppDriver.text(profile, R.id.customer_commentText));
        assertEquals("GOLD-77", AppDriver.text(profile, R.id.customer_membership_num));
        assertEquals("vegan", AppDriver.text(profile, R.id.customer_tag1));
        // Once a photo is set, the label reads "Update Photo".
        assertEquals("Update Photo", AppDriver.text(profile, R.id.photo_txt));
    }

    /** A family profile added to the member, then enrolled from the list. */
    @Test
    public void addFamilyProfileAndEnrolIt() {
        HomeNew2 profile = openProfile(AURORA, AURORA_PASSWORD, ASHA);
        tap(profile, R.id.other_profile);
        OtherProfile others = AppDriver.next(OtherProfile.class);
        AppDriver.waitUntil("the empty list", () -> others.findViewById(R.id.add_member).isShown());
        AppDriver.click(others, R.id.add_member);
        AddOtherProfile add = AppDriver.next(AddOtherProfile.class);
        AppDriver.type(add, R.id.name, "Riya Rao");
        AppDriver.type(add, R.id.mobile, "9876500002");
        AppDriver.type(add, R.id.relation, "Daughter");
        AppDriver.click(add, R.id.rad_female);
        AppDriver.click(add, R.id.rad_single);
        AppDriver.click(add, R.id.saveButton);
        AppDriver.waitForToast("Profile added");
        assertTrue(add.isFinishing());
        backTo(others);
        RecyclerView list = others.findViewById(R.id.recyclerView);
        AppDriver.waitUntil("the new profile", () -> row(list, "+91-9876500002 | Riya Rao") != null);
        AppDriver.tap(row(list, "+91-9876500002 | Riya Rao").findViewById(R.id.add_but));
        AppDriver.waitForToast("Profile added successfully");
        // The verified mark shows once the family profile is enrolled.
        AppDriver.waitUntil("the verified mark", () -> row(list, "+91-9876500002 | Riya Rao").findViewById(R.id.verify).isShown());
    }

    /** One bill that redeems credits (with OTP) and earns credits on the net amount. */
    @Test
    public void addAndRedeemInOneBill() {
        HomeNew2 profile = openProfile(AURORA, AURORA_PASSWORD, ASHA);
        tap(profile, R.id.profile_add_redeem_credits);
        AddRedeemActivity combo = AppDriver.next(AddRedeemActivity.class);
        typeFocused(combo, R.id.ar_et_billAmount, "1000");
        typeFocused(combo, R.id.ar_et_points_to_redeem, "200");
        // The net bill is 1000 − 200 = 800.
        assertEquals("800", AppDriver.text(combo, R.id.ar_et_nbill_redeem));
        // Credits are earned on the net amount: 10 % of 800 = 80.
        assertEquals("80", AppDriver.text(combo, R.id.ar_et_awardedCredits));
        AppDriver.click(combo, R.id.ar_btn);
        enterOtp(otpPopup(), Backend.lastOtp(ASHA));
        AppDriver.waitUntil("the bill", combo::isFinishing);
        backTo(profile);
        // 450 − 200 + 80 = 330.
        AppDriver.waitUntil("the new balance", () -> AppDriver.text(profile, R.id.customer_credit).equals("Credit Balance: 330"));
    }

    /**
     * The member's QRs scanned from the home screen: a token, then a reward coupon, whose second
     * scan is refused, then credits, where more than the balance is refused.
     */
    @Test
    public void scanCustomerRedeemQr() {
        HomeNew home = (HomeNew) AppDriver.signIn(AURORA, AURORA_PASSWORD);
        AppDriver.click(home, R.id.tvMenuScan);
        ScanActivity scan = AppDriver.next(ScanActivity.class);
        AppDriver.click(scan, R.id.scan_lock_icon);
        // Non-empty token IDs make this QR a token; the empty ones below make a reward coupon.
        scan.handleResult(rewardQr("CB221", "22", "2"));
        assertEquals("Buy 1 Get 1 Cold Brew redeemed successfully", receiptAndDismiss());
        scan.handleResult(rewardQr("CAP150", "", ""));
        assertEquals("Free Cappuccino redeemed successfully", receiptAndDismiss());
        // A second scan of the same coupon is refused.
        scan.handleResult(rewardQr("CAP150", "", ""));
        AppDriver.waitForToast("This coupon has already been used");
        AppDriver.click(scan, R.id.scan_lock_icon);
        scan.handleResult(redeemQr("101", "5001", "1000"));
        // 1000 is more than the balance of 450, so it is refused.
        AppDriver.waitForToast("Member does not have enough credits");
        scan.handleResult(redeemQr("101", "5001", "100"));
        android.app.Dialog receipt = receipt();
        assertEquals("100", ((TextView) receipt.findViewById(R.id.receipt_popup_points)).getText().toString());
        assertEquals("Credits redeemed", ((TextView) receipt.findViewById(R.id.stamp_or_point)).getText().toString());
        AppDriver.tap(receipt.findViewById(R.id.receipt_popup_dismiss));
        // Dismissing the credit receipt closes the scanner.
        assertTrue(scan.isFinishing());
        HomeNew2 profile = openProfile(home, ASHA);
        // 450 − 100 = 350.
        assertEquals("Credit Balance: 350", AppDriver.text(profile, R.id.customer_credit));
    }

    /**
     * Rule: a stamps merchant adds one stamp a bill and redeems stamps (this one without OTP), where a
     * credits merchant works in credits.
     */
    @Test
    public void stampsMerchantAddsAndRedeemsStamps() {
        HomeNew2 profile = openProfile(signInPastTerms("owner@bistro-verde.example", "Bistro@123"), "9900000003");
        // 7 + 1 = 8 after one bill, then 8 − 5 = 3 after the redemption.
        assertEquals("Stamps Balance: 7", AppDriver.text(profile, R.id.customer_credit));
        tap(profile, R.id.profile_add_credits);
        AddPoints add = AppDriver.next(AddPoints.class);
        assertEquals("Add Stamps", AppDriver.text(add, R.id.toolbar_title));
        // A stamps merchant enters no bill amount, only a bill number.
        assertEquals(View.GONE, add.findViewById(R.id.billAmount).getVisibility());
        AppDriver.type(add, R.id.et_billNo, "P-0101");
        AppDriver.click(add, R.id.addPointsButt);
        AppDriver.waitUntil("the stamp", add::isFinishing);
        backTo(profile);
        AppDriver.waitUntil("one more stamp", () -> AppDriver.text(profile, R.id.customer_credit).equals("Stamps Balance: 8"));
        tap(profile, R.id.profile_redeem_credits);
        RedeemPoints redeem = AppDriver.next(RedeemPoints.class);
        assertEquals("Redeem Stamps", AppDriver.text(redeem, R.id.toolbar_title));
        AppDriver.type(redeem, R.id.et_billNo, "P-0102");
        AppDriver.type(redeem, R.id.et_points_to_redeem, "5");
        AppDriver.click(redeem, R.id.tv_temp_redeem_stamps);
        AppDriver.waitUntil("the redemption, with no OTP", redeem::isFinishing);
        backTo(profile);
        AppDriver.waitUntil("fewer stamps", () -> AppDriver.text(profile, R.id.customer_credit).equals("Stamps Balance: 3"));
    }

    /** Rules: a redemption needs a bill amount, enough credits and the right OTP, with the code's messages. */
    @Test
    public void redemptionNeedsBillAmountEnoughCreditsAndRightOtp() {
        HomeNew2 profile = openProfile(AURORA, AURORA_PASSWORD, "9900000002");
        tap(profile, R.id.profile_redeem_credits);
        RedeemPoints redeem = AppDriver.next(RedeemPoints.class);
        typeFocused(redeem, R.id.et_points_to_redeem, "50");
        // The trailing space is part of the message as the code shows it.
        AppDriver.waitForToast("Please enter bill amount ");
        AppDriver.click(redeem, R.id.tv_temp_redeem_stamps);
        AppDriver.waitForToast("Bill amount is mandatory.");
        typeFocused(redeem, R.id.et_billAmount, "1000");
        AppDriver.waitForToast("Member does not have more balance");
        // This member holds 120 credits, and the field ends at 120; redeeming them leaves 0.
        assertEquals("120", AppDriver.text(redeem, R.id.et_points_to_redeem));
        AppDriver.click(redeem, R.id.tv_temp_redeem_stamps);
        android.app.Dialog popup = otpPopup();
        String otp = Backend.lastOtp("9900000002");
        // A wrong code is picked so that it can never equal the real one.
        enterOtp(popup, otp.equals("1000") ? "1001" : "1000");
        TextView error = popup.findViewById(R.id.popup_error_txt);
        // A wrong OTP is shown inside the popup, which stays open.
        AppDriver.waitUntil("the refusal", () -> error.isShown() && error.getText().toString().equals("Invalid OTP"));
        assertTrue(!redeem.isFinishing());
        enterOtp(popup, otp);
        AppDriver.waitUntil("the redemption", redeem::isFinishing);
        backTo(profile);
        AppDriver.waitUntil("the new balance", () -> AppDriver.text(profile, R.id.customer_credit).equals("Credit Balance: 0"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Signs in, types the number in the home screen's phone box and opens the profile it finds. */
    private static HomeNew2 openProfile(String email, String password, String mobile) {
        return openProfile((HomeNew) AppDriver.signIn(email, password), mobile);
    }

    private static HomeNew2 openProfile(HomeNew home, String mobile) {
        AppDriver.type(home, R.id.customer_phone_number_text, mobile);
        AppDriver.click(home, R.id.go_button);
        HomeNew2 profile = AppDriver.next(HomeNew2.class);
        // The profile loads after the screen opens; a non-empty name means it has arrived.
        AppDriver.waitUntil("the profile", () -> !AppDriver.text(profile, R.id.customer_name).isEmpty());
        return profile;
    }

    /** Signs in with an account whose terms are behind: agrees to them and lands on the home screen. */
    private static HomeNew signInPastTerms(String email, String password) {
        TnCNew terms = (TnCNew) AppDriver.signIn(email, password);
        // Agree is enabled only after the terms have loaded.
        AppDriver.waitUntil("the terms", () -> terms.findViewById(R.id.tnc_new_agree).isEnabled());
        AppDriver.click(terms, R.id.tnc_new_agree);
        TnCMAinActivity appTerms = AppDriver.next(TnCMAinActivity.class);
        AppDriver.click(appTerms, R.id.agree);
        return AppDriver.next(HomeNew.class);
    }

    /** A tap after a second's pause, as a person taps: the profile drops taps within 800 ms. */
    private static void tap(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppDriver.click(screen, id);
    }

    /** Ticks the row with this title in the popup list on top and applies it. */
    private static void choose(String title) {
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        View row = row(popup.findViewById(R.id.email_list_rv), title);
        assertTrue(title + " in " + AppDriver.shownTexts(popup.getWindow().getDecorView()), row != null);
        AppDriver.tap(row.findViewById(R.id.check_box));
        AppDriver.tap(popup.findViewById(R.id.apply));
        // Idling lets the popup close and the choice reach the screen.
        AppDriver.idle();
    }

    /** The shown row of a list that holds this text, or null. */
    private static View row(RecyclerView list, String text) {
        // The list is laid out at 1080 wide and up to 4000 tall, so RecyclerView creates its row
        // views. Without a layout it has no children to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.shownTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Edits one of the profile's inline fields and saves it with the profile's save bar. */
    private static void saveOnProfile(HomeNew2 profile, int field, String text) {
        typeFocused(profile, field, text);
        AppDriver.click(profile, R.id.customer_globel_save);
        AppDriver.waitForToast("Membership details updated.");
        // Toasts are cleared, so the next wait cannot match this save's message.
        org.robolectric.shadows.ShadowToast.reset();
    }

    /** What the camera reads off the QR a customer's app shows to redeem a token or a reward coupon. */
    private static Result rewardQr(String code, String tokenId, String userTokenId) {
        // Merchant "101" is the merchant ID the owner's login stores, and user 5001 is the
        // member's ID.
        return new Result("{\"scan_code\":\"VALTETO-5001\",\"type\":\"reward\",\"merchant_id\":\"101\",\"user_id\":\"5001\","
                + "\"redeem_code\":\"" + code + "\",\"tokenId\":\"" + tokenId + "\",\"userTokenId\":\"" + userTokenId
                + "\",\"username\":\"Asha Rao\",\"userMobile\":\"" + ASHA + "\"}", null, null, BarcodeFormat.QR_CODE);
    }

    /** The scan's receipt, once it shows. */
    private static android.app.Dialog receipt() {
        AppDriver.waitUntil("the receipt", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.receipt_popup_points) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The reward receipt's text; its Done button then closes it. */
    private static String receiptAndDismiss() {
        android.app.Dialog receipt = receipt();
        String text = ((TextView) receipt.findViewById(R.id.receipt_popup_points)).getText().toString();
        AppDriver.tap(receipt.findViewById(R.id.receipt_popup_dismiss));
        return text;
    }

    /** What the camera reads off the QR a customer's app shows to redeem credits. */
    private static Result redeemQr(String merchantId, String userId, String credits) {
        return new Result("{\"scan_code\":\"VALTETO-" + userId + "\",\"type\":\"redeem\",\"merchant_id\":\"" + merchantId
                + "\",\"user_id\":\"" + userId + "\",\"balance\":\"" + credits + "\",\"username\":\"Asha Rao\","
                + "\"userMobile\":\"" + ASHA + "\"}", null, null, BarcodeFormat.QR_CODE);
    }

    /** A photo in the phone's storage, as the picker hands it back. */
    private static Uri pickedPhoto() {
        File file = new File(AppDriver.context().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40×30 PNG; the quality value has no effect on PNG.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return Uri.fromFile(file);
    }

    /** Types into a field the way a person does: it has the focus (some watchers only act then). */
    private static void typeFocused(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        // Some watchers act only while their field has focus.
        field.requestFocus();
        AppDriver.type(field, text);
    }

    /** The screen below comes back to the front when the one above closes. */
    private static void backTo(Activity activity) {
        // The pause lets the closing screen finish first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The screen below is not resumed by itself here; this runs its onResume, which reloads
        // the balance.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        AppDriver.idle();
    }

    /** The OTP popup the screen shows once the stand-in has sent the code. */
    private static android.app.Dialog otpPopup() {
        // The popup appears only after the code is sent, so the test waits for it to show.
        AppDriver.waitUntil("the OTP popup", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.popup_otp_edt) != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Types the code into the OTP popup and confirms it. */
    private static void enterOtp(android.app.Dialog popup, String otp) {
        AppDriver.type(popup.findViewById(R.id.popup_otp_edt), otp);
        AppDriver.tap(popup.findViewById(R.id.popup_go_button));
        // Idling lets the OTP check's reply arrive before the next step.
        AppDriver.idle();
    }
}
