package com.valteto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static com.valteto.standin.Store.a;
import static com.valteto.standin.Store.s;

/**
 * Membership at a merchant: the customer lookup by mobile (models/CheckUserRes) and customers'
 * pending requests to join the merchant's loyalty programme (models/LoyaltyRoot, StatsData,
 * adapter/LoyaltyAdapter). Its mappers userinfo(), cardinfo() and enrol() are shared with the
 * other families.
 */
public final class LoyaltyApi {

    /** A validity containing 2027 is what the app shows as "Lifetime". */
    public static final String LIFETIME = "2027-12-31";

    private LoyaltyApi() {
    }

    public static void register(Router r) {
        r.add("api/v1/merchant/user_check_new", LoyaltyApi::checkUser);
        r.add("api/v1/merchant/loyaltyrequest", LoyaltyApi::requests);
        r.add("api/v1/merchant/totalPendingRequest", LoyaltyApi::pendingCount);
        r.add("api/v1/merchant/loyaltyrequestResponsenew", LoyaltyApi::respond);
        r.add("api/v1/merchant/loyaltyrequestBunchResponsenew", LoyaltyApi::respondAll);
    }

    /**
     * merchant_id, mobile_no, outlet_id, country_code → CheckUserRes. A member answers is_exist
     * "Yes" with card and figures at this merchant; a known non-member "No"; an unknown number gets
     * error with is_exist "new" and the id of a new, unregistered customer record that
     * registration then fills.
     */
    static Object checkUser(Request req) {
        JsonObject merchant = Store.merchant(req.get("merchant_id"));
        if (merchant == null) return Json.obj("error", true, "is_exist", "", "message", "Unknown merchant", "response", "Unknown merchant");
        String mobile = req.get("mobile_no").trim();
        String cc = req.get("country_code").trim();
        JsonObject customer = Store.customerByMobile(mobile, cc);
        if (customer == null) {
            customer = Store.insert("customers", Json.obj("name", "", "mobile", mobile,
                    "country_code", cc.isEmpty() ? s(merchant, "country_code") : cc, "registered", false,
                    "created_at", Store.now()));
        }
        if (!customer.has("registered") || !customer.get("registered").getAsBoolean()) {
            return Json.obj("error", true, "is_exist", "new", "userId", s(customer, "id"),
                    "message", "User not registered", "response", "User not registered");
        }
        String merchantId = s(merchant, "id");
        String userId = s(customer, "id");
        JsonObject card = Store.card(merchantId, userId);

        List<JsonObject> bills = Store.where("bills", "merchant_id", merchantId, "user_id", userId);
        double total = 0, added = 0, redeemed = 0;
        String last = "";
        for (JsonObject b : bills) {
            total += Store.d(b, "bill_amount");
            added += Store.d(b, "points_added");
            redeemed += Store.d(b, "points_redeemed");
            String at = s(b, "date") + " " + (s(b, "time").isEmpty() ? "00:00:00" : s(b, "time"));
            if (at.compareTo(last) > 0) last = at;
        }
        String rating = "";
        String ratedOn = "";
        for (JsonObject f : Store.where("feedback", "merchant_id", merchantId, "user_id", userId)) {
            if (s(f, "date").compareTo(ratedOn) >= 0) {
                ratedOn = s(f, "date");
                rating = s(f, "rating");
            }
        }
        JsonArray tags = new JsonArray();
        for (int i = 0; i < a(customer, "segment_names").size(); i++) {
            tags.add(Json.obj("segment_name", a(customer, "segment_names").get(i).getAsString()));
        }
        String visits = String.valueOf(bills.size());
        return Json.obj("error", false, "message", "User found", "response", "User found",
                "is_exist", card == null ? "No" : "Yes",
                "userId", userId,
                "userinfo", userinfo(customer),
                "cardinfo", card == null ? null : cardinfo(card, merchant, customer),
                "last_visit", last,
                "totalbill", String.valueOf(Store.num(total)),
                "total_visits", visits,
                "totalvisits", visits,
                "avg_credit", bills.isEmpty() ? "0" : String.valueOf(Math.round(added / bills.size())),
                "rewards_used", String.valueOf(Store.num(redeemed)),
                "totalrewards", Store.where("reward_claims", "merchant_id", merchantId, "user_id", userId).size(),
                "coupons_used", String.valueOf(Store.where("user_coupons", "merchant_id", merchantId, "user_id", userId, "status", "redeemed").size()),
                "lastrating", rating,
                "customer_tag", tags);
    }

    /** merchant_id → LoyaltyRoot: the pending requests with who asked. */
    static Object requests(Request req) {
        JsonArray items = new JsonArray();
        List<JsonObject> pending = Store.where("loyalty_requests", "merchant_id", req.get("merchant_id"), "status", "pending");
        for (JsonObject q : pending) {
            JsonObject c = Store.customer(s(q, "user_id"));
            items.add(Json.obj("id", s(q, "id"), "merchant_id", s(q, "merchant_id"), "user_id", s(q, "user_id"),
                    "userdetails", Json.obj("id", s(c, "id"), "name", s(c, "name"), "image", s(c, "image"))));
        }
        return Json.obj("error", false, "totalrequest", pending.size(), "response", items);
    }

    /** merchant_id → StatsData: the number of pending requests (the drawer badge). */
    static Object pendingCount(Request req) {
        return Json.obj("error", false, "totalrequest",
                Store.where("loyalty_requests", "merchant_id", req.get("merchant_id"), "status", "pending").size());
    }

    /** id, merchant_id, user_email, user_id, action (accept | reject) → ResponseModel. */
    static Object respond(Request req) {
        JsonObject q = Store.first("loyalty_requests", "id", req.get("id"), "merchant_id", req.get("merchant_id"), "status", "pending");
        if (q == null) return Json.obj("error", true, "message", "This request has already been answered");
        boolean accept = req.get("action").equalsIgnoreCase("accept");
        answer(q, accept, req.get("user_email"));
        String name = s(Store.customer(s(q, "user_id")), "name");
        return Json.obj("error", false, "message", accept ? name + " has been added to your loyalty programme"
                : "Request from " + name + " rejected");
    }

    /** merchant_id, user_email, action → ResponseModel; answers every pending request at once. */
    static Object respondAll(Request req) {
        boolean accept = req.get("action").equalsIgnoreCase("accept");
        List<JsonObject> pending = Store.where("loyalty_requests", "merchant_id", req.get("merchant_id"), "status", "pending");
        if (pending.isEmpty()) return Json.obj("error", true, "message", "No pending requests");
        for (JsonObject q : pending) answer(q, accept, req.get("user_email"));
        return Json.obj("error", false, "message", pending.size() + (accept ? " requests accepted" : " requests rejected"));
    }

    private static void answer(JsonObject request, boolean accept, String byEmail) {
        request.addProperty("status", accept ? "accepted" : "rejected");
        request.addProperty("answered_by", byEmail);
        request.addProperty("answered_at", Store.now());
        if (accept && Store.card(s(request, "merchant_id"), s(request, "user_id")) == null) {
            JsonObject by = Store.loginByEmail(byEmail);
            enrol(s(request, "merchant_id"), s(request, "user_id"), by == null ? "" : s(by, "id"), LIFETIME);
        }
    }

    // ---- shared with the other families ---------------------------------------------------

    /** Makes a customer a member: a new card with no points. */
    public static JsonObject enrol(String merchantId, String userId, String addedByLoginId, String validity) {
        long n = Store.where("cards", "merchant_id", merchantId).size() + 1;
        return Store.insert("cards", Json.obj("merchant_id", Long.parseLong(merchantId), "user_id", Long.parseLong(userId),
                "card_number", "C" + merchantId + "-" + String.format("%06d", n),
                "member_id", "M" + merchantId + "-" + String.format("%04d", n),
                "card_type", "", "current_points", 0, "total_points", 0,
                "user_validity", validity.isEmpty() ? LIFETIME : validity,
                "is_active", "1", "is_blocked", "0", "created_at", Store.now(), "updated_at", Store.now(),
                "temp_feedback", "", "added_by", addedByLoginId));
    }

    /** models/UserInfo from a customer record. */
    public static JsonObject userinfo(JsonObject c) {
        return Json.obj("id", s(c, "id"), "Name", s(c, "name"), "Mobile", s(c, "mobile"), "country_code", s(c, "country_code"),
                "Email", s(c, "email"), "Gender", s(c, "gender"), "Marital", s(c, "marital"),
                "DOB", s(c, "dob"), "Dob2", s(c, "dob"), "anniversary_date", s(c, "anniversary"), "Doa2", s(c, "anniversary"),
                "Pincode", s(c, "pincode"), "image", s(c, "image"), "referral_code", s(c, "referral_code"),
                "tag", s(c, "tag"), "dnd_status", s(c, "dnd_status"), "last_updated_on", s(c, "updated_at"));
    }

    /** models/UserCardInfo from a card record (all text, as the model has it). */
    public static JsonObject cardinfo(JsonObject card, JsonObject merchant, JsonObject customer) {
        return Json.obj("id", s(card, "id"), "user_id", s(card, "user_id"), "merchant_id", s(card, "merchant_id"),
                "card_number", s(card, "card_number"), "member_id", s(card, "member_id"), "card_type", s(card, "card_type"),
                "current_points", s(card, "current_points"), "total_points", s(card, "total_points"),
                "user_validity", s(card, "user_validity"), "is_active", s(card, "is_active"), "is_blocked", s(card, "is_blocked"),
                "created_at", s(card, "created_at"), "updated_at", s(card, "updated_at"), "temp_feedback", s(card, "temp_feedback"),
                "loyatly_type", s(merchant, "loyalty_type"), "name", s(customer, "name"),
                "companyName", s(card, "company_name"), "companyAdddress", s(card, "company_address"));
    }
}
