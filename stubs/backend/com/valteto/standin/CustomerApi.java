package com.valteto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

import static com.valteto.standin.Store.a;
import static com.valteto.standin.Store.d;
import static com.valteto.standin.Store.s;

/**
 * Customer desk, profile side: what the customer profile
 * (HomeNew2) loads when it opens (tags, feedback forms; its reward list and cart are RewardsApi's),
 * registration and enrolment, profile edits (details, photo, validity, tags, comment), family profiles
 * ("profiles": merchant_id, user_id of the main customer, mobile, country_code, name, relation,
 * gender, marital_status, birthday, anniversary, notes, profile_picture, added_by), credits or
 * stamps added on a bill, redemptions with or without OTP and add-and-redeem bills (pending
 * OTP-confirmed ones in "redemptions": merchant_id, outlet_id, user_id, login_id, kind redeem |
 * combo, bill_no, bill_amount, netbill_amount, points_redeem, points_add, status pending | done,
 * sms_id), who redeemed what (EmpList, UserMappingDetails) and redemptions from a customer's QR.
 * Every bill lands in "bills" and moves the card's balance, which the next lookup shows.
 */
public final class CustomerApi {

    private static final String FEEDBACK_HOST = "feedback.loyalty-platform.example";

    private CustomerApi() {
    }

    public static void register(Router r) {
        // the profile screen as it opens
        r.add("api/v1/merchant/tagdisplay", CustomerApi::tags);
        r.add("api/v1/merchant/tagupdate", CustomerApi::toggleTag);
        r.add(FEEDBACK_HOST, "api/formlistWeblink", CustomerApi::feedbackForms);
        // registration, enrolment
        r.add("api/v1/merchant/merchantAppUserRegistration", CustomerApi::registerCustomer);
        r.add("api/v1/merchant/v2URegistration", CustomerApi::enrol);
        r.add("api/v1/merchant/sendUserrewards", CustomerApi::awardCard);
        // profile edits
        r.add("api/v1/merchant/update/userInformation", CustomerApi::updateProfile);
        r.add("api/v1/merchant/update/cardinfo", CustomerApi::updateCard);
        r.add("api/v1/merchant/update/tag", CustomerApi::saveTags);
        r.add("api/v1/merchant/temp_feedback", CustomerApi::saveComment);
        r.add("api/v1/merchant/merchant_region", CustomerApi::regions);
        r.add("api/v1/merchant/merchant_region_list", CustomerApi::regions);
        // family profiles
        r.add("api/v1/merchant/getmultiprofile", CustomerApi::profiles);
        r.add("api/v1/merchant/multiprofile", CustomerApi::saveProfile);
        r.add("api/v1/merchant/multiProfileDelete", CustomerApi::deleteProfile);
        // credits and stamps on a bill
        r.add("api/v1/merchant/MPAddPoint", req -> addOnBill(req, false));
        r.add("api/v1/merchant/v2/addpointnew", req -> addOnBill(req, true));
        // redemptions
        r.add("api/v1/merchant/redeempointgross", req -> redeem(req, true));
        r.add("api/v1/merchant/redeempointnew", req -> redeem(req, true));
        r.add("api/v1/merchant/redeempointWithOutOTP", req -> redeem(req, false));
        r.add("api/v1/merchant/redeempointWithOutOTP_old", req -> redeem(req, false));
        r.add("api/v1/user/otp/redeempoint/new", req -> confirm(req, "redeem", "OTP not match."));
        r.add("api/v1/merchant/resendOtp", req -> resendOtp(req, false));
        r.add("api/v1/merchant/otpOnCall", req -> resendOtp(req, true));
        r.add("api/v1/merchant/getSmsStaus", CustomerApi::smsStatus);
        r.add("api/v1/merchant/submap", CustomerApi::redeemersOfMerchant);
        r.add("api/v1/merchant/specific_map", CustomerApi::redemptionsOfLogin);
        // add and redeem in one bill
        r.add("api/v1/merchant/tempCombo", req -> combo(req, true));
        r.add("api/v1/merchant/tempCombo_otp_skip", req -> combo(req, false));
        r.add("api/v1/merchant/comboaddpoint_only", CustomerApi::comboAddOnly);
        r.add("api/v1/user/otp/combo/new", req -> confirm(req, "combo", "OTP is not match."));
        // a customer's QR
        r.add("api/v1/merchant/QrRedeemPoints", CustomerApi::qrRedeem);
        r.add("api/v1/merchant/QrRedeemPoints_new", CustomerApi::qrRedeem);
    }

    // ---- the profile screen ---------------------------------------------------------------

    /**
     * merchant_id, user_id, login_id → CustomerTagModel: data = the merchant's segments the
     * customer is in, data2 = its member tags ("custom" segments, answered as type "Members",
     * the ones staff may set) the customer is not in.
     */
    static Object tags(Request req) {
        JsonObject c = Store.customer(req.get("user_id"));
        if (c == null) return Json.obj("error", true, "message", "Customer not found");
        JsonArray in = new JsonArray();
        JsonArray out = new JsonArray();
        for (JsonObject seg : Store.where("segments", "merchant_id", req.get("merchant_id"))) {
            boolean member = s(seg, "segment_type").equalsIgnoreCase("custom");
            JsonObject tag = Json.obj("id", Store.l(seg, "id"), "merchant_id", s(seg, "merchant_id"),
                    "segment_name", s(seg, "segment_name"), "segment_type", member ? "Members" : s(seg, "segment_type"));
            if (a(c, "segment_names").contains(seg.get("segment_name"))) in.add(tag);
            else if (member) out.add(tag);
        }
        return Json.obj("error", false, "message", "", "response", Json.obj("data", in, "data2", out));
    }

    /** merchant_id, user_id, id (segment), tag_type "1" add | "0" remove → CustomerTagModel. */
    static Object toggleTag(Request req) {
        JsonObject c = Store.customer(req.get("user_id"));
        JsonObject seg = Store.first("segments", "id", req.get("id"), "merchant_id", req.get("merchant_id"));
        if (c == null || seg == null || !s(seg, "segment_type").equalsIgnoreCase("custom")) {
            return Json.obj("error", true, "message", "This tag can't be changed");
        }
        if (!c.has("segment_names")) c.add("segment_names", new JsonArray());
        JsonArray names = a(c, "segment_names");
        names.remove(seg.get("segment_name"));
        boolean add = req.get("tag_type").equals("1");
        if (add) names.add(seg.get("segment_name"));
        return Json.obj("error", false, "message", s(seg, "segment_name") + (add ? " tag added" : " tag removed"));
    }

    /** merchant_id, email, login_type → FeedbackSubmitResponse: the forms this account sends. */
    static Object feedbackForms(Request req) {
        JsonObject login = Store.loginByEmail(req.get("email"));
        JsonArray forms = new JsonArray();
        JsonArray names = new JsonArray();
        for (JsonObject f : Store.where("feedback_forms", "merchant_id", req.get("merchant_id"))) {
            if (login != null && !s(login, "type").equals("Merchant")
                    && !a(f, "login_ids").toString().matches(".*\\b" + s(login, "id") + "\\b.*")) continue;
            forms.add(Json.obj("id", s(f, "id"), "form_name", s(f, "name"), "is_server", Store.l(f, "is_server"),
                    "is_table", Store.l(f, "is_table"), "is_guest", Store.l(f, "is_guest"),
                    "is_bill_number", Store.l(f, "is_bill_number"), "is_bill_amount", Store.l(f, "is_bill_amount")));
            names.add(s(f, "name"));
        }
        return Json.obj("error", forms.size() == 0, "message", forms.size() == 0 ? "No feedback forms" : "", "feedback_forms", forms, "formNames", names);
    }

    // ---- registration and enrolment -------------------------------------------------------

    /**
     * mobile, and from RegisterUserActivity name, email, gender, dob (dd-MM-yyyy), marital,
     * anniversary_date, pincode, country_code → RegisterResponseModel with the customer's id. A
     * number looked up once (is_exist "new") becomes a registered customer.
     */
    static Object registerCustomer(Request req) {
        String mobile = req.get("mobile").trim();
        if (mobile.isEmpty()) return Json.obj("error", true, "message", "Mobile number is required", "response", "failure");
        JsonObject c = Store.customerByMobile(mobile, req.get("country_code"));
        if (c == null) {
            c = Store.insert("customers", Json.obj("name", "", "mobile", mobile,
                    "country_code", req.get("country_code").isEmpty() ? "91" : req.get("country_code"), "created_at", Store.now()));
        }
        for (String[] f : new String[][]{{"name", "name"}, {"email", "email"}, {"gender", "gender"}, {"marital", "marital"},
                {"pincode", "pincode"}, {"dob", "dob"}, {"anniversary_date", "anniversary"}}) {
            if (!req.get(f[0]).trim().isEmpty()) c.addProperty(f[1], value(f[1], req.get(f[0]).trim()));
        }
        if (!c.has("referral_code")) c.addProperty("referral_code", "");
        c.addProperty("registered", true);
        c.addProperty("updated_at", Store.now());
        return Json.obj("error", false, "response", "success", "message", "Customer registered", "userId", Store.l(c, "id"));
    }

    /**
     * merchant_id, merchant_email, user_id, added_by_id, cardvalidity, M_number, referral_code,
     * tag (channel), name → CheckUserRes of the new member (the profile the screen shows next).
     */
    static Object enrol(Request req) {
        JsonObject merchant = Store.merchant(req.get("merchant_id"));
        JsonObject c = Store.customer(req.get("user_id"));
        if (merchant == null || c == null) return refusal("Customer not found");
        if (Store.card(s(merchant, "id"), s(c, "id")) != null) return refusal(s(c, "name") + " is already a member");
        if (!req.get("name").trim().isEmpty()) c.addProperty("name", req.get("name").trim());
        c.addProperty("registered", true);
        String referral = req.get("referral_code").trim();
        if (!referral.isEmpty()) {
            if (Store.first("customers", "referral_code", referral) == null) return refusal("Invalid referral code");
            c.addProperty("referred_by", referral);
        }
        JsonObject by = Store.loginByEmail(req.get("merchant_email"));
        JsonObject card = LoyaltyApi.enrol(s(merchant, "id"), s(c, "id"), by == null ? "" : s(by, "id"), req.get("cardvalidity"));
        if (!req.get("M_number").trim().isEmpty()) card.addProperty("member_id", req.get("M_number").trim());
        card.addProperty("channel", req.get("tag"));
        return profile(merchant, c, "Member added");
    }

    /**
     * user_id, merchant_id, card (validity yyyy-MM-dd), M_number → RewardAwardedModel: the
     * registered customer becomes a member; token_exist "Yes" when the merchant has tokens to
     * send next.
     */
    static Object awardCard(Request req) {
        JsonObject merchant = Store.merchant(req.get("merchant_id"));
        JsonObject c = Store.customer(req.get("user_id"));
        if (merchant == null || c == null) return Json.obj("error", true, "response", "Customer not found", "token_exist", "No");
        JsonObject card = Store.card(s(merchant, "id"), s(c, "id"));
        if (card == null) card = LoyaltyApi.enrol(s(merchant, "id"), s(c, "id"), "", req.get("card"));
        if (!req.get("M_number").trim().isEmpty()) card.addProperty("member_id", req.get("M_number").trim());
        boolean tokens = !Store.where("tokens", "merchant_id", s(merchant, "id"), "is_active", "1").isEmpty();
        String who = s(c, "name").isEmpty() ? s(c, "mobile") : s(c, "name");
        return Json.obj("error", false, "userreward", s(card, "card_number"), "token_exist", tokens ? "Yes" : "No",
                "response", who + " is now a member of " + s(merchant, "business_name")
                        + (tokens ? ". Do you want to send coupons to the member?" : "."));
    }

    // ---- profile edits --------------------------------------------------------------------

    /**
     * The customer's details (EditProfileNew: form fields; HomeNew2's photo: multipart with an
     * "image" file and ani_day) → EditProfileModel. Empty values keep what is stored.
     */
    static Object updateProfile(Request req) {
        JsonObject c = Store.customer(req.get("user_id"));
        if (c == null) return Json.obj("error", true, "message", "Customer not found", "response", Json.obj("error", true, "message", "Customer not found"));
        for (String[] f : new String[][]{{"name", "name"}, {"email", "email"}, {"gender", "gender"}, {"marital", "marital"},
                {"pincode", "pincode"}, {"dob", "dob"}, {"anniversary_date", "anniversary"}, {"ani_day", "anniversary"},
                {"country_code", "country_code"}}) {
            if (!req.get(f[0]).trim().isEmpty()) c.addProperty(f[1], value(f[1], req.get(f[0]).trim()));
        }
        JsonObject card = Store.card(req.get("merchant_id"), s(c, "id"));
        if (card != null) {
            for (String f : new String[]{"address", "city", "region", "companyName", "companyAdddress"}) {
                if (req.has(f)) card.addProperty(f.equals("companyName") ? "company_name" : f.equals("companyAdddress") ? "company_address" : f, req.get(f).trim());
            }
        }
        String message = "Profile updated";
        if (req.files.containsKey("image")) {
            c.addProperty("image", "uploads/customers/" + s(c, "id") + "-" + System.currentTimeMillis() + ".jpg");
            message = "Profile photo updated";
        }
        c.addProperty("updated_at", Store.now());
        return Json.obj("error", false, "message", message, "response", Json.obj("error", false, "message", message));
    }

    /** user_id, merchant_id, M_number, cardvalidity (yyyy-MM-dd) → RedemptionModel. */
    static Object updateCard(Request req) {
        JsonObject card = Store.card(req.get("merchant_id"), req.get("user_id"));
        if (card == null) return Json.obj("error", true, "message", "Customer is not a member");
        card.addProperty("member_id", req.get("M_number").trim());
        String validity = req.get("cardvalidity").trim();
        if (validity.matches("\\d{4}-\\d\\d-\\d\\d") && !validity.startsWith("0000")) card.addProperty("user_validity", validity);
        card.addProperty("updated_at", Store.now());
        return Json.obj("error", false, "message", "Membership details updated");
    }

    /** user_id, merchant_id, tag (four comma-separated notes) → TagModel. */
    static Object saveTags(Request req) {
        JsonObject c = Store.customer(req.get("user_id"));
        if (c == null || Store.card(req.get("merchant_id"), req.get("user_id")) == null) {
            return Json.obj("error", true, "message", "Customer not found");
        }
        c.addProperty("tag", req.get("tag"));
        c.addProperty("updated_at", Store.now());
        return Json.obj("error", false, "message", "Tags saved");
    }

    /** merchant_id, user_id, feedback_temp → CommentFeedbackModel: the comment on the card. */
    static Object saveComment(Request req) {
        JsonObject card = Store.card(req.get("merchant_id"), req.get("user_id"));
        if (card == null) return Json.obj("error", true, "message", "Customer is not a member");
        card.addProperty("temp_feedback", req.get("feedback_temp"));
        card.addProperty("updated_at", Store.now());
        return Json.obj("error", false, "message", "Comment saved");
    }

    /** merchant_id → MainCitymodel: the cities and regions of the merchant's customers' addresses. */
    static Object regions(Request req) {
        JsonArray cities = new JsonArray();
        JsonArray regions = new JsonArray();
        for (JsonObject r : Store.where("regions", "merchant_id", req.get("merchant_id"))) {
            boolean known = false;
            for (int i = 0; i < cities.size(); i++) known |= s(cities.get(i).getAsJsonObject(), "name").equals(s(r, "city"));
            if (!known) cities.add(Json.obj("id", cities.size() + 1, "name", s(r, "city")));
            regions.add(Json.obj("id", Store.l(r, "id"), "city", s(r, "city"), "region", s(r, "region")));
        }
        return Json.obj("error", false, "city", cities, "region", regions);
    }

    // ---- family profiles ------------------------------------------------------------------

    /** merchant_id, user_id → MultipleProfileMOdel; status "1" when that number is a member here. */
    static Object profiles(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject p : Store.where("profiles", "merchant_id", req.get("merchant_id"), "user_id", req.get("user_id"))) {
            JsonObject o = Json.copy(p);
            JsonObject c = Store.customerByMobile(s(p, "mobile"), s(p, "country_code"));
            o.addProperty("status", c != null && Store.card(req.get("merchant_id"), s(c, "id")) != null ? "1" : "0");
            o.addProperty("cards_id", "");
            for (String f : new String[]{"id", "merchant_id", "added_by", "mobile", "name", "gender", "birthday", "marital_status",
                    "anniversary", "notes", "profile_picture", "relation", "country_code"}) {
                o.addProperty(f, s(p, f));
            }
            o.remove("user_id");
            list.add(o);
        }
        return Json.obj("error", list.size() == 0, "message", list.size() == 0 ? "No other profiles" : "", "response", list);
    }

    /**
     * Multipart merchant_id, user_id, name, relation, marital, mobile, birthday, anniversary,
     * gender, notes, country_code, login_id, file profile_picture → EditProfileModel. Adds a
     * profile, or edits the one with that mobile; the number becomes a registered customer.
     */
    static Object saveProfile(Request req) {
        String merchantId = req.get("merchant_id");
        String userId = req.get("user_id");
        String mobile = req.get("mobile").trim();
        String cc = req.get("country_code").trim();
        if (Store.customer(userId) == null) return Json.obj("error", true, "message", "Customer not found");
        if (mobile.isEmpty() || req.get("name").trim().isEmpty()) return Json.obj("error", true, "message", "Name and mobile number are required");
        JsonObject p = Store.first("profiles", "merchant_id", merchantId, "user_id", userId, "mobile", mobile);
        boolean added = p == null;
        if (added) {
            p = Store.insert("profiles", Json.obj("merchant_id", merchantId, "user_id", userId, "mobile", mobile,
                    "added_by", req.get("login_id"), "profile_picture", "", "created_at", Store.now()));
        }
        p.addProperty("country_code", cc);
        p.addProperty("name", req.get("name").trim());
        p.addProperty("relation", req.get("relation").trim());
        p.addProperty("gender", req.get("gender"));
        p.addProperty("marital_status", req.get("marital"));
        p.addProperty("notes", req.get("notes"));
        if (!req.get("birthday").isEmpty() || added) p.addProperty("birthday", req.get("birthday"));
        if (!req.get("anniversary").isEmpty() || added) p.addProperty("anniversary", req.get("anniversary"));
        if (req.files.containsKey("profile_picture")) {
            p.addProperty("profile_picture", "https://www.loyaltyapp.example/uploads/profiles/" + s(p, "id") + ".jpg");
        }
        JsonObject c = Store.customerByMobile(mobile, cc);
        if (c == null) {
            c = Store.insert("customers", Json.obj("mobile", mobile, "country_code", cc, "email", "", "image", "",
                    "referral_code", "", "tag", "", "dnd_status", "0", "created_at", Store.now()));
        }
        if (!c.has("registered") || !c.get("registered").getAsBoolean()) {
            c.addProperty("name", s(p, "name"));
            c.addProperty("gender", s(p, "gender").toLowerCase(Locale.ROOT));
            c.addProperty("marital", s(p, "marital_status").toLowerCase(Locale.ROOT));
            c.addProperty("dob", s(p, "birthday"));
            c.addProperty("anniversary", s(p, "anniversary"));
            c.addProperty("registered", true);
            c.addProperty("updated_at", Store.now());
        }
        String message = added ? "Profile added" : "Profile updated";
        return Json.obj("error", false, "message", message, "response", Json.obj("error", false, "message", message));
    }

    /** id → ResponseModel. */
    static Object deleteProfile(Request req) {
        JsonObject p = Store.first("profiles", "id", req.get("id"));
        if (p == null) return Json.obj("error", true, "message", "Profile not found");
        Store.remove("profiles", p);
        return Json.obj("error", false, "message", "Profile deleted");
    }

    // ---- credits and stamps ---------------------------------------------------------------

    /**
     * mobile_no, country_code, bill_no ("auto" = numbered here), bill_amount, points (credits,
     * MPAddPoint) | user_type (addpointnew), merchant_id, user_email, feedback, outlet_id →
     * AddPoint. A stamps merchant gives one stamp a bill; a credits merchant the points the app
     * worked out (addpointnew: the card type's % of the bill).
     */
    static Object addOnBill(Request req, boolean byMerchantRule) {
        JsonObject merchant = Store.merchant(req.get("merchant_id"));
        JsonObject c = merchant == null ? null : Store.customerByMobile(req.get("mobile_no"), req.get("country_code"));
        JsonObject card = c == null ? null : Store.card(s(merchant, "id"), s(c, "id"));
        if (card == null) return Json.obj("error", true, "message", "This customer is not a member");
        boolean stamps = s(merchant, "loyalty_type").equals("Stamp");
        double amount = req.getDouble("bill_amount", 0);
        if (amount <= 0) return Json.obj("error", true, "message", "Bill Amount is Mandatory");
        if (req.get("bill_no").trim().isEmpty()) return Json.obj("error", true, "message", "Bill Number is Mandatory");
        double points;
        if (stamps) points = 1;
        else if (byMerchantRule) points = Math.round(amount * rate(merchant, card) / 100);
        else points = Math.max(0, Math.round(req.getDouble("points", 0)));
        JsonObject bill = bill(merchant, c, req, amount, points, 0);
        credit(card, points, 0);
        String unit = stamps ? (points == 1 ? "stamp" : "stamps") : "credits";
        return Json.obj("error", false, "message", Store.num(points) + " " + unit + " added to " + who(c)
                + " on bill " + s(bill, "bill_no") + ". Balance: " + s(card, "current_points"));
    }

    // ---- redemptions ----------------------------------------------------------------------

    /**
     * redeem_mobile_no, point_redeem, merchant_id, user_email, netbill_amount, bill_amount,
     * bill_no, feedback, outlet_id, country_code → ResponseModel. With OTP the redemption waits
     * (t_id) for the code sent to the customer; without, it is made at once. The balance must
     * cover it.
     */
    static Object redeem(Request req, boolean withOtp) {
        JsonObject merchant = Store.merchant(req.get("merchant_id"));
        JsonObject c = merchant == null ? null : Store.customerByMobile(req.get("redeem_mobile_no"), req.get("country_code"));
        JsonObject card = c == null ? null : Store.card(s(merchant, "id"), s(c, "id"));
        if (card == null) return Json.obj("error", true, "message", "This customer is not a member");
        boolean stamps = s(merchant, "loyalty_type").equals("Stamp");
        double points = req.getDouble("point_redeem", 0);
        if (points <= 0) return Json.obj("error", true, "message", "Enter the " + (stamps ? "stamps" : "credits") + " to redeem");
        if (points > d(card, "current_points")) {
            return Json.obj("error", true, "message", "Member does not have enough " + (stamps ? "stamps" : "credits")
                    + " (balance " + s(card, "current_points") + ")");
        }
        if (!withOtp) {
            JsonObject bill = bill(merchant, c, req, req.getDouble("bill_amount", 0), 0, points);
            credit(card, 0, points);
            notifyRedemption(merchant, c, points, stamps);
            return Json.obj("error", false, "message", Store.num(points) + (stamps ? " stamps" : " credits") + " redeemed on bill "
                    + s(bill, "bill_no") + ". Balance: " + s(card, "current_points"));
        }
        JsonObject t = pending(merchant, c, req, "redeem", req.getDouble("bill_amount", 0), req.getDouble("netbill_amount", 0), 0, points);
        return Json.obj("error", false, "message", "OTP sent to " + who(c), "otp", "", "otp_msg", "redeem",
                "t_id", s(t, "id"), "jobid", Store.l(t, "sms_id"), "user_id", s(c, "id"), "user_mobile", s(c, "mobile"),
                "user_name", s(c, "name"), "country_code", s(c, "country_code"));
    }

    /**
     * otp, merchant_id, action, t_id → RedemptionModel / OTPVerifyModel: the right code makes
     * the waiting redemption (or add-and-redeem bill); a wrong one is refused with the message
     * the screen looks for.
     */
    static Object confirm(Request req, String kind, String mismatch) {
        JsonObject t = Store.first("redemptions", "id", req.get("t_id"), "merchant_id", req.get("merchant_id"), "kind", kind);
        if (t == null || !s(t, "status").equals("pending")) return Json.obj("error", true, "message", "This request has expired");
        JsonObject c = Store.customer(s(t, "user_id"));
        if (!Otp.check(s(c, "mobile"), kind, req.get("otp"))) return Json.obj("error", true, "message", mismatch);
        JsonObject merchant = Store.merchant(s(t, "merchant_id"));
        JsonObject card = Store.card(s(merchant, "id"), s(c, "id"));
        double redeem = d(t, "points_redeem");
        if (card == null || redeem > d(card, "current_points")) {
            t.addProperty("status", "refused");
            return Json.obj("error", true, "message", "Member does not have enough credits");
        }
        t.addProperty("status", "done");
        return Json.obj("error", false, "message", settle(merchant, c, card, t));
    }

    /** otp (the OTP's kind) | "", mobile, merchant_id, email, type, country_code → ResendOTPModel. */
    static Object resendOtp(Request req, boolean call) {
        String mobile = req.get("mobile").trim();
        String kind = req.get("otp").equals("combo") ? "combo" : "redeem";
        if (!req.get("otp").isEmpty() && Otp.pending(mobile, req.get("otp")) != null) kind = req.get("otp"); // RewardsApi's OTPs name their kind
        String code = Otp.pending(mobile, kind);
        if (code == null && req.get("otp").isEmpty()) code = Otp.pending(mobile, kind = "combo");
        if (code == null) return Json.obj("error", true, "message", "No OTP is waiting for this number");
        JsonObject merchant = Store.merchant(req.get("merchant_id"));
        if (!call && !SmsGatewayApi.send(req.get("merchant_id"), mobile, otpText(merchant, code))) {
            return Json.obj("error", true, "message", "Not enough SMS credits");
        }
        JsonObject account = Store.first("sms_accounts", "merchant_id", req.get("merchant_id"));
        return Json.obj("error", false, "message", call ? "The customer will get a call with the OTP" : "OTP sent again",
                "ballance", account == null ? "0" : s(account, "balance"));
    }

    /** merchant_id, user_id, activity, activity_id (t_id) → CityList: the OTP SMS's delivery. */
    static Object smsStatus(Request req) {
        JsonObject t = Store.first("redemptions", "id", req.get("activity_id"), "merchant_id", req.get("merchant_id"));
        JsonObject sms = t == null ? null : Store.first("sms_log", "id", s(t, "sms_id"));
        if (sms == null) return Json.obj("error", true, "msg", "No SMS found for this OTP");
        return Json.obj("error", false, "status", s(sms, "status"));
    }

    /** merchant_id, user_email, user_type → MerchantMapRoot: each login with its redemptions. */
    static Object redeemersOfMerchant(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject login : Store.where("logins", "merchant_id", req.get("merchant_id"))) {
            int n = Store.filter("bills", b -> s(b, "login_id").equals(s(login, "id")) && d(b, "points_redeemed") > 0).size();
            list.add(Json.obj("email", s(login, "email"), "total", String.valueOf(n)));
        }
        return Json.obj("error", false, "response", list);
    }

    /** merchant_id, user_email → UserMapRoot: the redemptions that login made. */
    static Object redemptionsOfLogin(Request req) {
        JsonObject login = Store.loginByEmail(req.get("user_email"));
        JsonArray list = new JsonArray();
        if (login != null) {
            for (JsonObject b : Store.where("bills", "merchant_id", req.get("merchant_id"), "login_id", s(login, "id"))) {
                if (d(b, "points_redeemed") <= 0) continue;
                JsonObject c = Store.customer(s(b, "user_id"));
                JsonObject card = Store.card(s(b, "merchant_id"), s(b, "user_id"));
                list.add(Json.obj("id", s(b, "id"), "merchant_id", s(b, "merchant_id"), "user_id", s(b, "user_id"),
                        "mobile_no", s(c, "mobile"), "M_account", s(card, "member_id"), "bill_no", s(b, "bill_no"),
                        "bill_amount", s(b, "bill_amount"), "point_redeem", s(b, "points_redeemed"), "redeem_by", s(login, "email"),
                        "created_at", s(b, "date") + " " + s(b, "time"), "image", s(c, "image")));
            }
        }
        return Json.obj("error", false, "response", list);
    }

    // ---- add and redeem in one bill -------------------------------------------------------

    /**
     * mobile_no, bill_no, bill_amount, netbill_amount, merchant_id, user_id, addcredits,
     * redeemcredits, user_email, outlet_id, country_code → ComboResponseModel. Nothing to redeem:
     * action "onlyadd" with the waiting bill's id in data. Else the redemption needs the OTP sent
     * now (or, skipping it, the bill is made at once).
     */
    static Object combo(Request req, boolean withOtp) {
        JsonObject merchant = Store.merchant(req.get("merchant_id"));
        JsonObject c = Store.customer(req.get("user_id"));
        JsonObject card = merchant == null || c == null ? null : Store.card(s(merchant, "id"), s(c, "id"));
        if (card == null) return Json.obj("error", true, "message", "This customer is not a member");
        double amount = req.getDouble("bill_amount", 0);
        if (amount <= 0) return Json.obj("error", true, "message", "Bill amount is mandatory.");
        double add = Math.max(0, req.getDouble("addcredits", 0));
        double redeem = Math.max(0, req.getDouble("redeemcredits", 0));
        if (redeem > d(card, "current_points")) {
            return Json.obj("error", true, "message", "Member does not have enough credits (balance " + s(card, "current_points") + ")");
        }
        if (!withOtp) {
            JsonObject t = pending(merchant, c, req, "combo", amount, req.getDouble("netbill_amount", 0), add, redeem);
            t.addProperty("status", "done");
            return Json.obj("error", false, "action", "done", "message", settle(merchant, c, card, t));
        }
        JsonObject t = pending(merchant, c, req, "combo", amount, req.getDouble("netbill_amount", 0), add, redeem);
        if (redeem == 0) return Json.obj("error", false, "action", "onlyadd", "data", s(t, "id"), "message", "");
        return Json.obj("error", false, "action", "otp", "message", "OTP sent to " + who(c), "otp", "", "otp_msg", "combo",
                "t_id", s(t, "id"), "jobid", Store.l(t, "sms_id"));
    }

    /** id (the waiting bill), user_id, merchant_id, feedback, outlet_id → OTPVerifyModel. */
    static Object comboAddOnly(Request req) {
        JsonObject t = Store.first("redemptions", "id", req.get("id"), "merchant_id", req.get("merchant_id"), "kind", "combo");
        if (t == null || !s(t, "status").equals("pending") || d(t, "points_redeem") > 0) {
            return Json.obj("error", true, "message", "This bill has already been saved");
        }
        JsonObject merchant = Store.merchant(s(t, "merchant_id"));
        JsonObject c = Store.customer(s(t, "user_id"));
        t.addProperty("status", "done");
        return Json.obj("error", false, "message", settle(merchant, c, Store.card(s(merchant, "id"), s(c, "id")), t));
    }

    // ---- a customer's QR ------------------------------------------------------------------

    /**
     * merchant_id, user_id, point_redeem, merchant_email (and from QrRedeemPoints_new
     * netbill_amount, gbill_amount, bill_no) → ScanResponseModel; the message is "<n> Credits"
     * (or Stamps), which the receipt splits into number and word.
     */
    static Object qrRedeem(Request req) {
        JsonObject merchant = Store.merchant(req.get("merchant_id"));
        JsonObject c = Store.customer(req.get("user_id"));
        JsonObject card = merchant == null || c == null ? null : Store.card(s(merchant, "id"), s(c, "id"));
        if (card == null) return Json.obj("error", true, "message", "This customer is not a member");
        boolean stamps = s(merchant, "loyalty_type").equals("Stamp");
        double points = req.getDouble("point_redeem", 0);
        if (points <= 0 || points > d(card, "current_points")) {
            return Json.obj("error", true, "message", "Member does not have enough " + (stamps ? "stamps" : "credits"));
        }
        JsonObject by = Store.loginByEmail(req.get("merchant_email"));
        Store.insert("bills", Json.obj("merchant_id", Store.l(merchant, "id"), "outlet_id", by == null ? "" : s(by, "outlet_id"),
                "user_id", Store.l(c, "id"), "login_id", by == null ? "" : s(by, "id"), "bill_no", billNo(merchant, req.get("bill_no")),
                "bill_amount", Store.num(req.getDouble("gbill_amount", 0)), "points_added", 0, "points_redeemed", Store.num(points),
                "date", Store.today(), "time", Store.now().substring(11)));
        credit(card, 0, points);
        notifyRedemption(merchant, c, points, stamps);
        return Json.obj("error", false, "merchant_id", s(merchant, "id"), "message", Store.num(points) + (stamps ? " Stamps" : " Credits"));
    }

    // ---- shared ---------------------------------------------------------------------------

    /** A redemption or add-and-redeem bill waiting for its OTP; the OTP goes out by SMS. */
    private static JsonObject pending(JsonObject merchant, JsonObject c, Request req, String kind, double amount,
                                      double net, double add, double redeem) {
        JsonObject by = Store.loginByEmail(req.get("user_email"));
        JsonObject t = Store.insert("redemptions", Json.obj("merchant_id", Store.l(merchant, "id"),
                "outlet_id", req.get("outlet_id"), "user_id", Store.l(c, "id"), "login_id", by == null ? "" : s(by, "id"),
                "kind", kind, "bill_no", req.get("bill_no"), "bill_amount", Store.num(amount), "netbill_amount", Store.num(net),
                "points_add", Store.num(add), "points_redeem", Store.num(redeem), "feedback", req.get("feedback"),
                "status", "pending", "sms_id", 0, "created_at", Store.now()));
        if (redeem > 0) {
            String code = Otp.issue(s(c, "mobile"), kind);
            if (SmsGatewayApi.send(s(merchant, "id"), s(c, "mobile"), otpText(merchant, code))) {
                List<JsonObject> log = Store.where("sms_log", "mobile", s(c, "mobile"));
                t.addProperty("sms_id", Store.l(log.get(log.size() - 1), "id"));
            }
        }
        return t;
    }

    /** Makes the bill of a confirmed redemption or add-and-redeem and moves the balance. */
    private static String settle(JsonObject merchant, JsonObject c, JsonObject card, JsonObject t) {
        double add = d(t, "points_add");
        double redeem = d(t, "points_redeem");
        JsonObject bill = Store.insert("bills", Json.obj("merchant_id", Store.l(merchant, "id"), "outlet_id", s(t, "outlet_id"),
                "user_id", Store.l(c, "id"), "login_id", s(t, "login_id"), "bill_no", billNo(merchant, s(t, "bill_no")),
                "bill_amount", Store.num(d(t, "bill_amount")), "points_added", Store.num(add), "points_redeemed", Store.num(redeem),
                "date", Store.today(), "time", Store.now().substring(11)));
        t.addProperty("bill_id", Store.l(bill, "id"));
        credit(card, add, redeem);
        boolean stamps = s(merchant, "loyalty_type").equals("Stamp");
        if (redeem > 0) notifyRedemption(merchant, c, redeem, stamps);
        String unit = stamps ? " stamps" : " credits";
        String done = redeem > 0 && add > 0 ? Store.num(redeem) + unit + " redeemed and " + Store.num(add) + unit + " added"
                : redeem > 0 ? Store.num(redeem) + unit + " redeemed" : Store.num(add) + unit + " added";
        return done + " on bill " + s(bill, "bill_no") + ". Balance: " + s(card, "current_points");
    }

    private static JsonObject bill(JsonObject merchant, JsonObject c, Request req, double amount, double added, double redeemed) {
        JsonObject by = Store.loginByEmail(req.get("user_email"));
        return Store.insert("bills", Json.obj("merchant_id", Store.l(merchant, "id"), "outlet_id", req.get("outlet_id"),
                "user_id", Store.l(c, "id"), "login_id", by == null ? "" : s(by, "id"), "bill_no", billNo(merchant, req.get("bill_no")),
                "bill_amount", Store.num(amount), "points_added", Store.num(added), "points_redeemed", Store.num(redeemed),
                "comment", req.get("feedback"), "date", Store.today(), "time", Store.now().substring(11)));
    }

    /** A bill number the app leaves to the server ("auto" or empty) is the merchant's next. */
    private static String billNo(JsonObject merchant, String given) {
        if (!given.trim().isEmpty() && !given.trim().equalsIgnoreCase("auto")) return given.trim();
        return "AUTO-" + (Store.where("bills", "merchant_id", s(merchant, "id")).size() + 1);
    }

    private static void credit(JsonObject card, double added, double redeemed) {
        card.addProperty("current_points", Store.num(d(card, "current_points") + added - redeemed));
        card.addProperty("total_points", Store.num(d(card, "total_points") + added));
        card.addProperty("updated_at", Store.now());
    }

    /** A redemption alert for the merchant (RedeemPoints' bell lists type "0"). */
    private static void notifyRedemption(JsonObject merchant, JsonObject c, double points, boolean stamps) {
        Store.insert("notifications", Json.obj("merchant_id", Store.l(merchant, "id"), "type", "0",
                "title", stamps ? "Stamps redeemed" : "Credits redeemed",
                "message", who(c) + " redeemed " + Store.num(points) + (stamps ? " stamps" : " credits"), "created_at", Store.now()));
    }

    /** The award % of the card's type (the merchant's simple/silver/gold/platinum settings), capped. */
    private static double rate(JsonObject merchant, JsonObject card) {
        JsonObject set = merchant.getAsJsonObject("settings");
        String type = s(card, "card_type").toLowerCase(Locale.ROOT);
        double rate = d(set, s(set, "merchantstructure_type").equals("Normal") || !set.has(type) || type.isEmpty() ? "simple" : type);
        return Math.min(rate, d(set, "maxallow_award_trans"));
    }

    private static String otpText(JsonObject merchant, String code) {
        return code + " is your OTP to redeem at " + s(merchant, "business_name") + ". Share it only with the cashier.";
    }

    private static String who(JsonObject c) {
        return s(c, "name").isEmpty() ? "+" + s(c, "country_code") + "-" + s(c, "mobile") : s(c, "name");
    }

    /** Stored values as the seed writes them: dates yyyy-MM-dd (the app may send dd-MM-yyyy), gender/marital lower case. */
    private static String value(String field, String v) {
        if ((field.equals("dob") || field.equals("anniversary")) && v.matches("\\d\\d-\\d\\d-\\d{4}")) {
            return v.substring(6) + "-" + v.substring(3, 5) + "-" + v.substring(0, 2);
        }
        return field.equals("gender") || field.equals("marital") ? v.toLowerCase(Locale.ROOT) : v;
    }

    private static JsonObject refusal(String message) {
        return Json.obj("error", true, "is_exist", "", "message", message, "response", message);
    }

    /** The member's profile as the lookup (user_check_new) shows it. */
    private static JsonObject profile(JsonObject merchant, JsonObject c, String message) {
        JsonObject answer = (JsonObject) LoyaltyApi.checkUser(lookup(merchant, c));
        answer.addProperty("message", message);
        answer.addProperty("response", message);
        return answer;
    }

    private static Request lookup(JsonObject merchant, JsonObject c) {
        String query = "merchant_id=" + s(merchant, "id") + "&mobile_no=" + s(c, "mobile") + "&country_code=" + s(c, "country_code");
        return new Request("POST", "", "api/v1/merchant/user_check_new", query, null, new byte[0]);
    }
}
