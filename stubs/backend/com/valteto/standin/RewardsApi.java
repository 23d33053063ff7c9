package com.valteto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.valteto.standin.Store.s;

/**
 * What a customer holds beyond points: coupons and the merchant's
 * tokens sent to a mobile (models/MultiToken, TokenSendFeedbackModel), their verification and
 * use (VerifyCouponCode, VerifyCouponCodeConfirm, VerifyTokenConfirmModel), promo codes
 * (network/VerifyPromo), the reward catalogue bought with credits (ReawrdsListModel,
 * RewardBuyModel) behind an OTP to the member (EditProfileOtpModel, OTPVerifyModel), the
 * customer's cart (CartList), e-wallet credit and e-booklets, coupon booklets (BookletModelResponse),
 * check-ins, the passbook, membership packages and the feedback link sent to a customer (feedback
 * host). Collections: see seed-rewards.json "_about_rewards".
 */
public final class RewardsApi {

    private static final String FEEDBACK_HOST = "feedback.loyalty-platform.example";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private RewardsApi() {
    }

    public static void register(Router r) {
        r.add("api/v1/merchant/tokenlist", RewardsApi::tokens);
        r.add("api/v1/merchant/subAccountTokenList", RewardsApi::tokens);
        r.add("api/v1/merchant/tokensend", RewardsApi::sendTokens);
        r.add("api/v1/merchant/couponverify_new", RewardsApi::verifyCode);
        r.add("api/v1/merchant/confirmfeedbacknew", RewardsApi::useCoupon);
        r.add("api/v1/merchant/confirmfeedbacknew_customer_cart", RewardsApi::useCoupon);
        r.add("api/v1/merchant/token_submit", RewardsApi::useToken);
        r.add("api/v1/merchant/token_submit_customer_cart", RewardsApi::useToken);
        r.add("api/v1/merchant/tokensubmitqr", RewardsApi::useToken);
        r.add("api/v1/merchant/confirmfeedbacknewqr", RewardsApi::useScannedCoupon);
        r.add("api/v1/merchant/promoCodeCheck", RewardsApi::checkPromo);
        r.add("api/v1/merchant/redeemPromoCode", RewardsApi::usePromo);
        r.add("api/v1/merchant/rewardList", RewardsApi::rewards);
        r.add("api/v1/merchant/m_loyaltyredeem", RewardsApi::buyReward);
        r.add("api/v1/merchant/get_customer_cart", RewardsApi::cart);
        r.add("api/v1/merchant/send_OTP_new", RewardsApi::sendOtp);
        r.add("api/v1/merchant/verify_OTP_new", RewardsApi::verifyOtp);
        r.add("api/v1/merchant/verify_OTP", RewardsApi::verifyOtp);
        r.add("api/v1/merchant/ewallet", RewardsApi::walletCredit);
        r.add("api/v1/merchant/get_ebooklet", RewardsApi::ebooklets);
        r.add("api/v1/merchant/send_ebooklet", RewardsApi::sendEbooklets);
        r.add("api/v1/merchant/get_booklet", RewardsApi::booklets);
        r.add("api/v1/merchant/checkin", RewardsApi::checkIn);
        r.add("api/v1/merchant/getPassbookData", RewardsApi::passbook);
        r.add("api/v1/membershipModule/membership_list_api", RewardsApi::packages);
        r.add("api/v1/membershipModule/membership_send", RewardsApi::sellPackage);
        r.add(FEEDBACK_HOST, "api/retriveUrl", RewardsApi::feedbackLink);
    }

    // ---- tokens ---------------------------------------------------------------------------

    /** merchant_id (subaccount_id, type) → MultiToken: the merchant's live tokens under "message". */
    static Object tokens(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject t : Store.where("tokens", "merchant_id", req.get("merchant_id"), "is_active", "1")) {
            if (s(t, "valid_till").compareTo(Store.today()) >= 0) list.add(Json.copy(t));
        }
        return Json.obj("error", false, "message", list);
    }

    /**
     * merchant_id, mobile_no, country_code, token_id "3,7", use_limit "1,2", merchant_email,
     * feedback, server, services, outlet_id → TokenSendFeedbackModel. Each token becomes a
     * 5-character code for the customer (an unknown number is kept as an unregistered customer),
     * sent by SMS.
     */
    static Object sendTokens(Request req) {
        String merchantId = req.get("merchant_id");
        String[] ids = req.get("token_id").split(",");
        String[] limits = req.get("use_limit").split(",");
        if (req.get("token_id").isEmpty()) return Json.obj("error", true, "message", "Select at least one coupon");
        for (int i = 0; i < ids.length; i++) {
            JsonObject t = Store.first("tokens", "id", ids[i].trim(), "merchant_id", merchantId);
            if (t == null) return Json.obj("error", true, "message", "Unknown coupon");
            if (i >= limits.length || !limits[i].trim().matches("[1-9][0-9]*")) {
                return Json.obj("error", true, "message", "Enter how many times " + s(t, "name") + " can be used");
            }
        }
        JsonObject c = customerOrNew(req.get("mobile_no"), req.get("country_code"), merchantId);
        StringBuilder sms = new StringBuilder(s(Store.merchant(merchantId), "business_name") + " sent you:");
        for (int i = 0; i < ids.length; i++) {
            JsonObject t = Store.first("tokens", "id", ids[i].trim(), "merchant_id", merchantId);
            String code = newCode(5);
            Store.insert("user_tokens", Json.obj("merchant_id", Long.parseLong(merchantId), "user_id", Store.l(c, "id"),
                    "token_id", Store.l(t, "id"), "token_code", code, "use_limit", limits[i].trim(), "actul_used", "0",
                    "token_valide", validTill(t), "comment", req.get("feedback"), "send_account", req.get("merchant_email"),
                    "server", req.get("server"), "services", req.get("services"), "outlet_id", req.get("outlet_id"),
                    "created_at", Store.now()));
            t.addProperty("temp_issue", String.valueOf(Store.l(t, "temp_issue") + 1));
            sms.append(' ').append(s(t, "name")).append(" (code ").append(code).append(')');
        }
        SmsGatewayApi.send(merchantId, req.get("mobile_no"), sms.toString());
        return Json.obj("error", false, "message", ids.length == 1 ? "Coupon sent successfully" : ids.length + " coupons sent successfully");
    }

    /** A token's expiry for a new holder: its validity in days from today, not past the token's own end. */
    private static String validTill(JsonObject token) {
        int days = (int) Store.l(token, "validity");
        if (days <= 0) return s(token, "valid_till");
        String end = plusDays(Store.today(), days);
        return end.compareTo(s(token, "valid_till")) < 0 ? end : s(token, "valid_till");
    }

    // ---- codes: coupons, rewards bought, tokens ----------------------------------------------

    /**
     * merchant_id, mobile, country_code, coupon (the code), feedback, bill_amount →
     * VerifyCouponCode. A coupon or bought reward answers with "coupon", a token with
     * "user_token"; a code of another customer, an expired one or one used up is refused.
     */
    static Object verifyCode(Request req) {
        String merchantId = req.get("merchant_id");
        String code = req.get("coupon").trim();
        JsonObject customer = Store.customerByMobile(req.get("mobile"), req.get("country_code").trim());
        JsonObject coupon = Store.filter("user_coupons", o -> s(o, "merchant_id").equals(merchantId)
                && s(o, "code").equalsIgnoreCase(code)).stream().findFirst().orElse(null);
        JsonObject token = Store.filter("user_tokens", o -> s(o, "merchant_id").equals(merchantId)
                && s(o, "token_code").equalsIgnoreCase(code)).stream().findFirst().orElse(null);
        JsonObject held = coupon != null ? coupon : token;
        if (held == null) return refusal("Invalid code");
        if (customer == null || !s(held, "user_id").equals(s(customer, "id"))) {
            return refusal("This code does not belong to this mobile number");
        }
        JsonObject type;
        String validTill;
        if (coupon != null) {
            if (s(coupon, "status").equals("redeemed")) return refusal("This coupon has already been used");
            type = couponType(coupon);
            validTill = s(type, "valid_till");
        } else {
            if (Store.l(token, "actul_used") >= Store.l(token, "use_limit")) return refusal("This coupon has already been used");
            JsonObject t = Store.first("tokens", "id", s(token, "token_id"));
            type = Json.obj("id", s(t, "id"), "name", s(t, "name"), "class", "token", "description", s(t, "terms"),
                    "location", s(t, "location"), "merchant_id", merchantId, "valid_on", s(t, "valid_on"),
                    "timing", s(t, "timing"), "terms", s(t, "terms"), "valid_till", s(token, "token_valide"));
            validTill = s(token, "token_valide");
        }
        if (!validTill.isEmpty() && validTill.compareTo(Store.today()) < 0) return refusal("This coupon has expired");
        if (!validToday(s(type, "valid_on"))) return refusal("This coupon cannot be used today");
        JsonObject card = Store.card(merchantId, s(customer, "id"));
        JsonObject response = Json.obj("user", codeUser(customer), "coupontype", type, "feedback", req.get("feedback"),
                "card", card == null ? new JsonObject() : LoyaltyApi.cardinfo(card, Store.merchant(merchantId), customer));
        if (coupon != null) {
            response.add("coupon", Json.obj("id", s(coupon, "id"), "user_id", s(coupon, "user_id"), "coupon_code", s(coupon, "code"),
                    "class", s(type, "class"), "merchant_id", merchantId, "is_used", "0", "created_at", s(coupon, "issued_at")));
        } else {
            response.add("user_token", Json.copy(token));
        }
        return Json.obj("error", false, "message", "Valid code", "Type", coupon != null ? "coupon" : "token", "response", response);
    }

    /** What a held coupon is: its coupon type, or the reward it was bought for. */
    private static JsonObject couponType(JsonObject coupon) {
        if (!s(coupon, "reward_id").isEmpty()) {
            JsonObject r = Store.first("rewards", "id", s(coupon, "reward_id"));
            return Json.obj("id", s(r, "id"), "name", s(r, "name"), "class", "rewards", "description", s(r, "name"),
                    "points", s(r, "points"), "merchant_id", s(r, "merchant_id"), "valid_on", s(r, "valid_on"),
                    "timing", s(r, "timing"), "terms", s(r, "terms"), "valid_till", s(coupon, "valid_till"));
        }
        JsonObject c = Store.first("coupons", "id", s(coupon, "coupon_id"));
        String value = s(c, "type").equals("percent") ? s(c, "value") + "% off the bill" : "Rs " + s(c, "value") + " off the bill";
        return Json.obj("id", s(c, "id"), "name", s(c, "name"), "class", "coupon", "description", value,
                "merchant_id", s(c, "merchant_id"), "valid_on", s(c, "valid_on"), "timing", s(c, "timing"),
                "terms", Store.d(c, "min_bill") > 0 ? "On bills of Rs " + s(c, "min_bill") + " or more" : s(c, "terms"),
                "valid_till", s(c, "valid_till"));
    }

    private static JsonObject codeUser(JsonObject c) {
        return Json.obj("id", s(c, "id"), "name", s(c, "name"), "email", s(c, "email"), "mobile", s(c, "mobile"),
                "dob", s(c, "dob"), "gender", s(c, "gender"), "marital", s(c, "marital"), "pincode", s(c, "pincode"),
                "anniversary_date", s(c, "anniversary"), "image", s(c, "image"), "referral_code", s(c, "referral_code"));
    }

    private static JsonObject refusal(String message) {
        return Json.obj("error", true, "message", message, "Type", "");
    }

    /**
     * coupon_id (a held coupon's id), merchant_id, user_id, user_email, class, feedback, bill_no,
     * bill_amount, outlet_id, ... → VerifyCouponCodeConfirm. Uses the coupon once.
     */
    static Object useCoupon(Request req) {
        JsonObject coupon = Store.first("user_coupons", "id", req.get("coupon_id"), "merchant_id", req.get("merchant_id"),
                "user_id", req.get("user_id"));
        if (coupon == null) return Json.obj("error", true, "message", "Invalid coupon");
        if (s(coupon, "status").equals("redeemed")) return Json.obj("error", true, "message", "This coupon has already been used");
        JsonObject c = Store.first("coupons", "id", s(coupon, "coupon_id"));
        if (c != null && Store.d(c, "min_bill") > 0 && !req.get("bill_amount").isEmpty()
                && req.getDouble("bill_amount", 0) < Store.d(c, "min_bill")) {
            return Json.obj("error", true, "message", "This coupon needs a bill of Rs " + s(c, "min_bill") + " or more");
        }
        coupon.addProperty("status", "redeemed");
        coupon.addProperty("redeemed_at", Store.now());
        coupon.addProperty("redeemed_by", req.get("user_email"));
        coupon.addProperty("bill_no", req.get("bill_no"));
        coupon.addProperty("bill_amount", req.get("bill_amount"));
        coupon.addProperty("comment", req.get("feedback"));
        coupon.addProperty("outlet_id", req.get("outlet_id"));
        return Json.obj("error", false, "message", s(couponType(coupon), "name") + " redeemed successfully");
    }

    /**
     * coupon_code, merchant_id, user_email, user_id, class, feedback (a reward QR the customer shows)
     * → ScanResponseModel. Uses the customer's coupon with that code once.
     */
    static Object useScannedCoupon(Request req) {
        JsonObject coupon = Store.filter("user_coupons", o -> s(o, "merchant_id").equals(req.get("merchant_id"))
                && s(o, "user_id").equals(req.get("user_id")) && s(o, "code").equalsIgnoreCase(req.get("coupon_code").trim()))
                .stream().findFirst().orElse(null);
        if (coupon == null) return Json.obj("error", true, "message", "Invalid code");
        req.form.put("coupon_id", s(coupon, "id"));
        return useCoupon(req);
    }

    /**
     * merchant_id, usertoken_id, token_id, token_code, user_id, merchant_email, feedback, bill_no,
     * bill_amount, outlet_id, ... → VerifyTokenConfirmModel (a scanned reward QR's token: ScanResponseModel).
     * One use of the token.
     */
    static Object useToken(Request req) {
        JsonObject token = Store.first("user_tokens", "id", req.get("usertoken_id"), "merchant_id", req.get("merchant_id"),
                "user_id", req.get("user_id"));
        if (token == null || !s(token, "token_code").equalsIgnoreCase(req.get("token_code").trim())) {
            return Json.obj("error", true, "message", "Invalid code");
        }
        if (Store.l(token, "actul_used") >= Store.l(token, "use_limit")) {
            return Json.obj("error", true, "message", "This coupon has already been used");
        }
        token.addProperty("actul_used", String.valueOf(Store.l(token, "actul_used") + 1));
        Store.insert("token_uses", Json.obj("merchant_id", s(token, "merchant_id"), "user_id", s(token, "user_id"),
                "user_token_id", s(token, "id"), "token_id", s(token, "token_id"), "login_email", req.get("merchant_email"),
                "bill_no", req.get("bill_no"), "bill_amount", req.get("bill_amount"), "comment", req.get("feedback"),
                "outlet_id", req.get("outlet_id"), "date", Store.today(), "time", Store.now().substring(11)));
        JsonObject t = Store.first("tokens", "id", s(token, "token_id"));
        if (t != null) t.addProperty("temp_redeem", String.valueOf(Store.l(t, "temp_redeem") + 1));
        return Json.obj("error", false, "message", s(t, "name") + " redeemed successfully");
    }

    // ---- promo codes ------------------------------------------------------------------------

    /**
     * merchant_id, mobile, country_code, coupon (the 7-character code), feedback, type,
     * merchant_email, bill_amount → VerifyPromo for a registered customer, while the promo runs and
     * the customer has uses left.
     */
    static Object checkPromo(Request req) {
        String code = req.get("coupon").trim();
        JsonObject promo = Store.filter("promos", o -> s(o, "merchant_id").equals(req.get("merchant_id"))
                && s(o, "promo_code").equalsIgnoreCase(code)).stream().findFirst().orElse(null);
        JsonObject customer = Store.customerByMobile(req.get("mobile"), req.get("country_code").trim());
        if (promo == null || !s(promo, "is_active").equals("1")) return Json.obj("error", true, "message", "Invalid promo code");
        if (customer == null || !s(customer, "registered").equals("true")) {
            return Json.obj("error", true, "message", "This mobile number is not registered");
        }
        String refused = promoRefusal(promo, s(customer, "id"));
        if (refused != null) return Json.obj("error", true, "message", refused);
        JsonObject p = Json.copy(promo);
        p.addProperty("feedback", req.get("feedback"));
        return Json.obj("error", false, "Type", "promo", "message", "Valid promo code",
                "response", Json.obj("feedback", req.get("feedback"), "user", codeUser(customer), "promo", p));
    }

    private static String promoRefusal(JsonObject promo, String userId) {
        String today = Store.today();
        if (s(promo, "start_date").substring(0, 10).compareTo(today) > 0) return "This promo code has not started yet";
        if (s(promo, "end_date").substring(0, 10).compareTo(today) < 0) return "This promo code has expired";
        if (!validToday(s(promo, "valid_days"))) return "This promo code cannot be used today";
        int used = Store.where("promo_redemptions", "promo_id", s(promo, "id"), "user_id", userId).size();
        if (Store.l(promo, "user_unlimited") != 1 && used >= Store.l(promo, "redeem_limit_per_user")) {
            return "This promo code has already been used by this customer";
        }
        if (Store.l(promo, "total_unlimited") != 1 && Store.l(promo, "actual_redeem_counter") >= Store.l(promo, "total_redeem_limit")) {
            return "This promo code has reached its limit";
        }
        return null;
    }

    /**
     * merchant_id, promo_code_id, class, user_id, user_email, feedback, bill_no, bill_amount,
     * outlet_id, ... → VerifyTokenConfirmModel: one use of the promo by the customer.
     */
    static Object usePromo(Request req) {
        JsonObject promo = Store.first("promos", "id", req.get("promo_code_id"), "merchant_id", req.get("merchant_id"));
        if (promo == null || Store.customer(req.get("user_id")) == null) return Json.obj("error", true, "message", "Invalid promo code");
        String refused = promoRefusal(promo, req.get("user_id"));
        if (refused != null) return Json.obj("error", true, "message", refused);
        Store.insert("promo_redemptions", Json.obj("merchant_id", s(promo, "merchant_id"), "promo_id", s(promo, "id"),
                "user_id", req.get("user_id"), "login_email", req.get("user_email"), "bill_no", req.get("bill_no"),
                "bill_amount", req.get("bill_amount"), "comment", req.get("feedback"), "outlet_id", req.get("outlet_id"),
                "date", Store.today(), "time", Store.now().substring(11)));
        promo.addProperty("actual_redeem_counter", String.valueOf(Store.l(promo, "actual_redeem_counter") + 1));
        return Json.obj("error", false, "message", s(promo, "promo_name") + " applied successfully");
    }

    // ---- rewards bought with credits, the cart -----------------------------------------------

    /** merchant_id → ReawrdsListModel: the catalogue, each marked valid or not for today and now. */
    static Object rewards(Request req) {
        JsonArray list = new JsonArray();
        JsonObject merchant = Store.merchant(req.get("merchant_id"));
        for (JsonObject r : Store.where("rewards", "merchant_id", req.get("merchant_id"))) {
            list.add(Json.obj("id", Store.l(r, "id"), "merchant_id", Store.l(r, "merchant_id"), "name", s(r, "name"),
                    "points", s(r, "points"), "image", s(r, "image"), "validity", s(r, "validity_days"), "class", "rewards",
                    "redeem", "", "valid_till", plusDays(Store.today(), (int) Store.l(r, "validity_days")),
                    "valid_on", s(r, "valid_on"), "timing", s(r, "timing"), "location", s(merchant, "business_name"),
                    "business_name", s(merchant, "business_name"), "image_logo", s(merchant, "business_logo"),
                    "terms", s(r, "terms"),
                    "daystatus", validToday(s(r, "valid_on")) ? "valid" : "invalid",
                    "timestatus", validNow(s(r, "timing")) ? "valid" : "invalid"));
        }
        return Json.obj("error", false, "response", list);
    }

    /**
     * id (the reward), user_id, class, server, table_counter, tag, section, services, outlet_id →
     * RewardBuyModel. Takes the reward's credits from the member's card, which must hold enough,
     * and gives a 6-character code for the reward that the app then verifies and uses.
     */
    static Object buyReward(Request req) {
        JsonObject reward = Store.first("rewards", "id", req.get("id"));
        if (reward == null) return buyRefusal("Unknown reward");
        JsonObject card = Store.card(s(reward, "merchant_id"), req.get("user_id"));
        if (card == null) return buyRefusal("The customer is not a member");
        double points = Store.d(reward, "points");
        if (Store.d(card, "current_points") < points) {
            return buyRefusal("Not enough credits: " + s(reward, "name") + " needs " + s(reward, "points"));
        }
        card.addProperty("current_points", Store.num(Store.d(card, "current_points") - points));
        card.addProperty("updated_at", Store.now());
        Store.insert("reward_claims", Json.obj("merchant_id", Store.l(reward, "merchant_id"), "user_id", Store.l(card, "user_id"),
                "reward_id", Store.l(reward, "id"), "points", Store.num(points), "date", Store.today()));
        String code = newCode(6);
        Store.insert("user_coupons", Json.obj("merchant_id", Store.l(reward, "merchant_id"), "user_id", Store.l(card, "user_id"),
                "reward_id", Store.l(reward, "id"), "code", code, "status", "issued", "issued_at", Store.now(),
                "valid_till", plusDays(Store.today(), (int) Store.l(reward, "validity_days"))));
        return Json.obj("error", false, "response", Json.obj("message", s(reward, "name") + " bought",
                "rewardid", s(reward, "id"), "currentpoints", s(card, "current_points"), "coupoCode", code));
    }

    private static JsonObject buyRefusal(String message) {
        return Json.obj("error", true, "response", Json.obj("message", message));
    }

    /**
     * merchant_id, user_id → CartList: the rewards the member holds unused (their code in "redeem")
     * and the tokens with uses left (their code in "token_code").
     */
    static Object cart(Request req) {
        String merchantId = req.get("merchant_id");
        String userId = req.get("user_id");
        JsonArray rewards = new JsonArray();
        for (JsonObject c : Store.where("user_coupons", "merchant_id", merchantId, "user_id", userId, "status", "issued")) {
            if (s(c, "reward_id").isEmpty() || s(c, "valid_till").compareTo(Store.today()) < 0) continue;
            JsonObject r = Store.first("rewards", "id", s(c, "reward_id"));
            rewards.add(Json.obj("id", Store.l(c, "id"), "reward_id", s(c, "id"), "name", s(r, "name"), "type", "rewards",
                    "daystatus", validToday(s(r, "valid_on")) ? "valid" : "invalid",
                    "timestatus", validNow(s(r, "timing")) ? "valid" : "invalid",
                    "redeem", s(c, "code"), "token_code", "n/a", "use_limit", "1", "actul_used", 0, "is_expired", 0));
        }
        JsonArray tokens = new JsonArray();
        for (JsonObject u : Store.where("user_tokens", "merchant_id", merchantId, "user_id", userId)) {
            if (Store.l(u, "actul_used") >= Store.l(u, "use_limit") || s(u, "token_valide").compareTo(Store.today()) < 0) continue;
            JsonObject t = Store.first("tokens", "id", s(u, "token_id"));
            tokens.add(Json.obj("id", Store.l(u, "id"), "token_id", Store.l(u, "token_id"), "name", s(t, "name"), "type", "tokens",
                    "daystatus", validToday(s(t, "valid_on")) ? "valid" : "invalid",
                    "timestatus", validNow(s(t, "timing")) ? "valid" : "invalid",
                    "redeem", "n/a", "token_code", s(u, "token_code"), "use_limit", s(u, "use_limit"),
                    "actul_used", Store.l(u, "actul_used"), "comment", s(u, "comment"), "is_expired", 0));
        }
        return Json.obj("error", false, "response", Json.obj("tokens", tokens, "rewards", rewards));
    }

    // ---- OTP to the member before a redemption -------------------------------------------------

    /**
     * user_id, merchant_id, mobile, user_email, class (what the OTP is for), r_id, currentPoints,
     * country_code → EditProfileOtpModel. For a reward (r_id) the member must hold its credits.
     * The code goes to the member by SMS; t_id names this OTP for the verify call.
     */
    static Object sendOtp(Request req) {
        JsonObject customer = Store.customer(req.get("user_id"));
        if (customer == null) return Json.obj("error", true, "message", "Customer not found");
        String purpose = req.get("class");
        if (purpose.equals("mRedeem") && !req.get("r_id").isEmpty()) {
            JsonObject reward = Store.first("rewards", "id", req.get("r_id"));
            JsonObject card = Store.card(req.get("merchant_id"), req.get("user_id"));
            if (reward == null || card == null) return Json.obj("error", true, "message", "Unknown reward");
            if (Store.d(card, "current_points") < Store.d(reward, "points")) {
                return Json.obj("error", true, "message", "Not enough credits: " + s(reward, "name") + " needs " + s(reward, "points"));
            }
        }
        String otp = Otp.issue(s(customer, "mobile"), purpose);
        String text = otp + " is your OTP at " + s(Store.merchant(req.get("merchant_id")), "business_name");
        if (!SmsGatewayApi.send(req.get("merchant_id"), s(customer, "mobile"), text)) {
            return Json.obj("error", true, "message", "No SMS credits left to send the OTP");
        }
        JsonObject sent = Otp.last(s(customer, "mobile"));
        return Json.obj("error", false, "message", "OTP sent to " + s(customer, "mobile"), "otp", purpose,
                "otp_msg", purpose, "t_id", s(sent, "id"), "jobid", 0);
    }

    /** user_id, merchant_id, mobile, class, otp (t_id, country_code) → OTPVerifyModel. */
    static Object verifyOtp(Request req) {
        JsonObject customer = Store.customer(req.get("user_id"));
        if (customer == null) return Json.obj("error", true, "message", "Customer not found");
        if (!Otp.check(s(customer, "mobile"), req.get("class"), req.get("otp"))) {
            return Json.obj("error", true, "message", "OTP is not match.");
        }
        return Json.obj("error", false, "message", "OTP verified");
    }

    // ---- e-wallet and e-booklets --------------------------------------------------------------

    /**
     * mobile_no, country_code, bill_no, points, merchant_id, user_email, feedback, server,
     * valid_days, services, outlet_id → EwalletModel: credits put on the member's card.
     */
    static Object walletCredit(Request req) {
        String merchantId = req.get("merchant_id");
        JsonObject customer = Store.customerByMobile(req.get("mobile_no"), req.get("country_code").trim());
        JsonObject card = customer == null ? null : Store.card(merchantId, s(customer, "id"));
        if (card == null) return Json.obj("error", true, "message", "The customer is not a member");
        double points = req.getDouble("points", 0);
        if (points <= 0) return Json.obj("error", true, "message", "Enter the credits to add");
        return Json.obj("error", false, "message", credit(card, points, req.get("bill_no"), req.get("valid_days"),
                req.get("feedback"), req.get("user_email"), "E-wallet"));
    }

    /** Adds credits to a card and notes them for the passbook; returns the message shown. */
    private static String credit(JsonObject card, double points, String billNo, String validDays, String comment,
                                 String byEmail, String type) {
        card.addProperty("current_points", Store.num(Store.d(card, "current_points") + points));
        card.addProperty("total_points", Store.num(Store.d(card, "total_points") + points));
        card.addProperty("updated_at", Store.now());
        int days = validDays.trim().matches("[0-9]+") ? Integer.parseInt(validDays.trim()) : 0;
        Store.insert("ewallet_credits", Json.obj("merchant_id", Store.l(card, "merchant_id"), "user_id", Store.l(card, "user_id"),
                "points", Store.num(points), "bill_no", billNo, "valid_till", days > 0 ? plusDays(Store.today(), days) : s(card, "user_validity"),
                "comment", comment, "login_email", byEmail, "type", type, "date", Store.today(), "time", Store.now().substring(11)));
        return Store.num(points) + " credits added to the e-wallet";
    }

    /** merchant_id (subaccount_id, type) → BookletWalletModelResponse: the e-booklets on sale. */
    static Object ebooklets(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject b : Store.where("ebooklets", "merchant_id", req.get("merchant_id"))) {
            list.add(Json.obj("booklet_id", Store.l(b, "id"), "booklet_name", s(b, "name"),
                    "booklet_credit", s(b, "credit"), "booklet_price", s(b, "price")));
        }
        return Json.obj("error", false, "message", list);
    }

    /** merchant_id (subaccount_id, type) → BookletModelResponse: the coupon booklets with their coupons. */
    static Object booklets(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject b : Store.where("booklets", "merchant_id", req.get("merchant_id"))) {
            list.add(Json.obj("booklet_id", Store.l(b, "id"), "booklet_name", s(b, "name"), "booklet_value", s(b, "value"),
                    "no_of_coupons", Store.a(b, "coupons").size(), "coupon_details", Store.a(b, "coupons")));
        }
        return Json.obj("error", false, "message", list);
    }

    /**
     * merchant_id, employee_id, type, userid, feedback, booklets_id "51,52", server, services,
     * outlet_id → BookletSENDResponse: each e-booklet's credits go on the member's card.
     */
    static Object sendEbooklets(Request req) {
        JsonObject card = Store.card(req.get("merchant_id"), req.get("userid"));
        if (card == null) return Json.obj("error", true, "message", "The customer is not a member");
        if (req.get("booklets_id").trim().isEmpty()) return Json.obj("error", true, "message", "Select at least one booklet");
        JsonObject login = Store.first("logins", "merchant_id", req.get("merchant_id"), "type", "Merchant");
        JsonObject employee = Store.first("logins", "id", req.get("employee_id"), "type", "Employee");
        String by = s(employee != null ? employee : login, "email");
        double total = 0;
        for (String id : req.get("booklets_id").split(",")) {
            JsonObject b = Store.first("ebooklets", "id", id.trim(), "merchant_id", req.get("merchant_id"));
            if (b == null) return Json.obj("error", true, "message", "Unknown booklet");
        }
        for (String id : req.get("booklets_id").split(",")) {
            JsonObject b = Store.first("ebooklets", "id", id.trim(), "merchant_id", req.get("merchant_id"));
            credit(card, Store.d(b, "credit"), "", s(b, "validity_days"), req.get("feedback"), by, "E-booklet " + s(b, "name"));
            total += Store.d(b, "credit");
        }
        return Json.obj("error", false, "message", "E-booklets sent: " + Store.num(total) + " credits added");
    }

    // ---- check-in and passbook ----------------------------------------------------------------

    /**
     * merchant_id, mobile_no, country_code, check_in_date, check_in_time, bill_number,
     * bill_amount, number_of_guests, activity, login_type, merchant_email, feedback, tag, server,
     * table_counter, outlet_id, section, services → UserInfoRoot. A member's visit.
     */
    static Object checkIn(Request req) {
        String merchantId = req.get("merchant_id");
        JsonObject customer = Store.customerByMobile(req.get("mobile_no"), req.get("country_code").trim());
        if (customer == null || Store.card(merchantId, s(customer, "id")) == null) {
            return Json.obj("error", true, "message", "The customer is not a member");
        }
        JsonObject login = Store.loginByEmail(req.get("merchant_email"));
        String date = req.get("check_in_date").isEmpty() ? Store.today() : req.get("check_in_date");
        String time = req.get("check_in_time").isEmpty() ? Store.now().substring(11) : req.get("check_in_time");
        Store.insert("visits", Json.obj("merchant_id", Long.parseLong(merchantId), "outlet_id", req.get("outlet_id"),
                "user_id", Store.l(customer, "id"), "login_id", s(login, "id"), "date", date, "time", time,
                "bill_no", req.get("bill_number"), "bill_amount", req.get("bill_amount"), "guests", req.get("number_of_guests"),
                "activity", req.get("activity"), "comment", req.get("feedback"), "tag", req.get("tag"),
                "server", req.get("server"), "table_counter", req.get("table_counter"), "section", req.get("section"),
                "services", req.get("services")));
        return Json.obj("error", false, "message", s(customer, "name") + " checked in");
    }

    /**
     * merchant_id, user_id → PassBookMainMOdel: the member's bills, e-wallet credits, rewards,
     * coupons, tokens, promos and check-ins at the merchant, newest first.
     */
    static Object passbook(Request req) {
        String mid = req.get("merchant_id");
        String uid = req.get("user_id");
        JsonObject card = Store.card(mid, uid);
        if (card == null) return Json.obj("error", true, "message", "The customer is not a member");
        JsonArray rows = new JsonArray();
        for (JsonObject b : Store.where("bills", "merchant_id", mid, "user_id", uid)) {
            String by = s(Store.first("logins", "id", s(b, "login_id")), "email");
            if (Store.d(b, "points_added") > 0) {
                rows.add(row(s(b, "date"), s(b, "time"), "Credits added", s(b, "bill_no"), s(b, "bill_amount"),
                        s(b, "points_added"), s(card, "user_validity"), "", by));
            }
            if (Store.d(b, "points_redeemed") > 0) {
                rows.add(row(s(b, "date"), s(b, "time"), "Credits redeemed", s(b, "bill_no"), s(b, "bill_amount"),
                        "-" + s(b, "points_redeemed"), "", "", by));
            }
        }
        for (JsonObject e : Store.where("ewallet_credits", "merchant_id", mid, "user_id", uid)) {
            rows.add(row(s(e, "date"), s(e, "time"), s(e, "type"), s(e, "bill_no"), "", s(e, "points"), s(e, "valid_till"),
                    s(e, "comment"), s(e, "login_email")));
        }
        for (JsonObject c : Store.where("reward_claims", "merchant_id", mid, "user_id", uid)) {
            rows.add(row(s(c, "date"), "00:00:00", "Reward: " + s(Store.first("rewards", "id", s(c, "reward_id")), "name"), "", "",
                    "-" + s(c, "points"), "", "", ""));
        }
        for (JsonObject c : Store.where("user_coupons", "merchant_id", mid, "user_id", uid, "status", "redeemed")) {
            rows.add(row(s(c, "redeemed_at").substring(0, 10), s(c, "redeemed_at").substring(11), "Coupon used: "
                    + s(couponType(c), "name"), s(c, "bill_no"), s(c, "bill_amount"), "0", "", s(c, "comment"), s(c, "redeemed_by")));
        }
        for (JsonObject u : Store.where("token_uses", "merchant_id", mid, "user_id", uid)) {
            rows.add(row(s(u, "date"), s(u, "time"), "Coupon used: " + s(Store.first("tokens", "id", s(u, "token_id")), "name"),
                    s(u, "bill_no"), s(u, "bill_amount"), "0", "", s(u, "comment"), s(u, "login_email")));
        }
        for (JsonObject p : Store.where("promo_redemptions", "merchant_id", mid, "user_id", uid)) {
            rows.add(row(s(p, "date"), s(p, "time"), "Promo used: " + s(Store.first("promos", "id", s(p, "promo_id")), "promo_name"),
                    s(p, "bill_no"), s(p, "bill_amount"), "0", "", s(p, "comment"), s(p, "login_email")));
        }
        for (JsonObject v : Store.where("visits", "merchant_id", mid, "user_id", uid)) {
            rows.add(row(s(v, "date"), s(v, "time"), "Check-in", s(v, "bill_no"), s(v, "bill_amount"), "0", "",
                    s(v, "comment"), s(Store.first("logins", "id", s(v, "login_id")), "email")));
        }
        List<JsonElement> sorted = new java.util.ArrayList<>();
        rows.forEach(sorted::add);
        sorted.sort((a, b) -> (s(b.getAsJsonObject(), "date") + s(b.getAsJsonObject(), "time"))
                .compareTo(s(a.getAsJsonObject(), "date") + s(a.getAsJsonObject(), "time")));
        return Json.obj("error", false, "message", "", "data", Json.obj("passbookdata", Json.arr(sorted)));
    }

    private static JsonObject row(String date, String time, String type, String billNo, String billAmount, String credit,
                                  String validity, String comment, String account) {
        return Json.obj("date", date, "time", time, "type", type, "bill_num", billNo, "bill_amt", billAmount.isEmpty() ? "0" : billAmount,
                "credit", credit, "validity", validity, "comment", comment, "m_account", account);
    }

    // ---- membership packages ------------------------------------------------------------------

    /** merchant_id, login_id, type → MembershipMainModel: the packages on sale and their categories. */
    static Object packages(Request req) {
        String mid = req.get("merchant_id");
        JsonArray list = new JsonArray();
        for (JsonObject p : Store.where("memberships", "merchant_id", mid)) {
            JsonObject o = Json.copy(p);
            o.addProperty("id", Store.l(p, "id"));
            long remaining = Store.l(p, "total_issue_limit") - Store.l(p, "temp_issue_limit");
            o.addProperty("total_issue_remaining", s(p, "total_issue_limit_type").equals("1") ? String.valueOf(Math.max(remaining, 0)) : "");
            o.addProperty("total_marked_price", s(p, "marked_price"));
            list.add(o);
        }
        JsonArray categories = new JsonArray();
        for (JsonObject c : Store.where("membership_categories", "merchant_id", mid)) {
            categories.add(Json.obj("id", Store.l(c, "id"), "name", s(c, "name")));
        }
        return Json.obj("error", false, "message", list.size() == 0 ? "No membership packages" : "", "list", list,
                "category_list", categories);
    }

    /**
     * package_id, user_id, start_date, end_date, selling_price, selling_price_per_day, total_days,
     * merchant_id, login_id (e-mail), employee_id, type, category_id, services, outlet_id,
     * server_detail, ... → ResendOTPModel. Sells the package: the member joins its segment, which
     * the profile shows among the customer's tags.
     */
    static Object sellPackage(Request req) {
        JsonObject p = Store.first("memberships", "id", req.get("package_id"), "merchant_id", req.get("merchant_id"));
        JsonObject customer = Store.customer(req.get("user_id"));
        if (p == null || customer == null) return Json.obj("error", true, "message", "Unknown package or customer");
        if (Store.card(req.get("merchant_id"), req.get("user_id")) == null) return Json.obj("error", true, "message", "The customer is not a member");
        if (s(p, "total_issue_limit_type").equals("1") && Store.l(p, "temp_issue_limit") >= Store.l(p, "total_issue_limit")) {
            return Json.obj("error", true, "message", "This package is sold out");
        }
        if (req.get("start_date").isEmpty() || req.get("end_date").compareTo(req.get("start_date")) < 0) {
            return Json.obj("error", true, "message", "Check the start and end dates");
        }
        Store.insert("membership_sales", Json.obj("merchant_id", s(p, "merchant_id"), "package_id", s(p, "id"),
                "user_id", req.get("user_id"), "start_date", req.get("start_date"), "end_date", req.get("end_date"),
                "selling_price", req.get("selling_price"), "total_days", req.get("total_days"), "category_id", req.get("category_id"),
                "login_email", req.get("login_id"), "outlet_id", req.get("outlet_id"), "created_at", Store.now()));
        p.addProperty("temp_issue_limit", String.valueOf(Store.l(p, "temp_issue_limit") + 1));
        JsonArray segments = Store.a(customer, "segment_names");
        if (!customer.has("segment_names")) customer.add("segment_names", segments);
        if (!segments.contains(new com.google.gson.JsonPrimitive(s(p, "segment_name")))) segments.add(s(p, "segment_name"));
        return Json.obj("error", false, "message", s(p, "name") + " sold to " + s(customer, "name"));
    }

    // ---- feedback link ------------------------------------------------------------------------

    /**
     * merchant_id, login_id (e-mail), user_id, form_id, server_id, table_id, bill_number,
     * bill_amount, communication_mode (1 WhatsApp: the app sends the link itself | 2 SMS),
     * people_count, section, services, channels → FeedbackWeblinkSentModel.
     */
    static Object feedbackLink(Request req) {
        JsonObject customer = Store.customer(req.get("user_id"));
        JsonObject form = Store.first("feedback_forms", "id", req.get("form_id"), "merchant_id", req.get("merchant_id"));
        if (customer == null || form == null) return Json.obj("error", true, "message", "Select a form and a customer");
        String token = newCode(8);
        String url = "https://" + FEEDBACK_HOST + "/f/" + token;
        boolean sms = !req.get("communication_mode").equals("1");
        if (sms && !SmsGatewayApi.send(req.get("merchant_id"), s(customer, "mobile"),
                "Tell " + s(Store.merchant(req.get("merchant_id")), "business_name") + " about your visit: " + url)) {
            return Json.obj("error", true, "message", "No SMS credits left to send the link");
        }
        Store.insert("feedback_links", Json.obj("merchant_id", req.get("merchant_id"), "login_email", req.get("login_id"),
                "user_id", req.get("user_id"), "form_id", req.get("form_id"), "mode", sms ? 2 : 1, "token", token,
                "server", req.get("server_id"), "table", req.get("table_id"), "bill_no", req.get("bill_number"),
                "bill_amount", req.get("bill_amount"), "people", req.get("people_count"), "sent_at", Store.now()));
        return Json.obj("error", false, "message", sms ? "Feedback link sent to " + s(customer, "mobile") : "Feedback link ready",
                "web_url", url);
    }

    // ---- shared -------------------------------------------------------------------------------

    /** The customer with this mobile; an unknown number is kept as an unregistered customer. */
    private static JsonObject customerOrNew(String mobile, String cc, String merchantId) {
        JsonObject c = Store.customerByMobile(mobile, cc.trim());
        if (c != null) return c;
        return Store.insert("customers", Json.obj("name", "", "mobile", mobile.trim(),
                "country_code", cc.trim().isEmpty() ? s(Store.merchant(merchantId), "country_code") : cc.trim(),
                "registered", false, "created_at", Store.now()));
    }

    /** A code no held coupon or token has yet. */
    private static String newCode(int length) {
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < length; i++) b.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
            String code = b.toString();
            if (Store.where("user_coupons", "code", code).isEmpty() && Store.where("user_tokens", "token_code", code).isEmpty()) {
                return code;
            }
        }
    }

    /** "" or "All days" is every day; otherwise a list naming days ("Mon,Tue" or "Monday, Friday"). */
    static boolean validToday(String days) {
        if (days.trim().isEmpty() || days.toLowerCase(Locale.ROOT).contains("all")) return true;
        String today = new SimpleDateFormat("EEE", Locale.ENGLISH).format(new Date()).toLowerCase(Locale.ROOT);
        return days.toLowerCase(Locale.ROOT).contains(today);
    }

    /** "" or "All day" is any time; otherwise "HH:mm-HH:mm". */
    static boolean validNow(String timing) {
        String t = timing.replace(" ", "");
        if (!t.matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d")) return true;
        String now = Store.now().substring(11, 16);
        return now.compareTo(t.substring(0, 5)) >= 0 && now.compareTo(t.substring(6)) <= 0;
    }

    static String plusDays(String date, int days) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(date));
            c.add(Calendar.DATE, days);
            return f.format(c.getTime());
        } catch (java.text.ParseException e) {
            return date;
        }
    }
}
