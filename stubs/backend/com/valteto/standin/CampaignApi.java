package com.valteto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.valteto.standin.Store.a;
import static com.valteto.standin.Store.d;
import static com.valteto.standin.Store.s;

/**
 * Marketing: the target audience and SMS credits of a campaign, its coupons and
 * message templates, sending and scheduling instant campaigns (each reaches its recipients, sends
 * their SMS and uses the merchant's promotional credits), scheduled campaigns until cancelled, the
 * campaign tags, the lists of instant, auto-engagement and instant-gratification campaigns, their
 * performance and ROCC figures computed from the bills of the customers they reached, the
 * engagement overview, promo codes and upcoming birthdays and anniversaries.
 */
public final class CampaignApi {

    private CampaignApi() {
    }

    public static void register(Router r) {
        r.add("api/v1/merchant/target_audience", CampaignApi::targetAudience);
        r.add("api/v1/merchant/listofcoupon", CampaignApi::coupons);
        r.add("api/v1/merchant/campaignTemplateApi", CampaignApi::templates);
        r.add("api/v1/merchant/instantcampaign", req -> send(req, false));
        r.add("api/v1/merchant/instantcampaignschedule", req -> send(req, true));
        r.add("api/v1/merchant/engagementScheduleApi", CampaignApi::scheduled);
        r.add("api/v1/merchant/campaignDetailsApi", CampaignApi::scheduledDetails);
        r.add("api/v1/merchant/engagementScheduleCancelApi", CampaignApi::cancel);
        r.add("api/v1/merchant/campaignTagsApi", CampaignApi::tags);
        r.add("api/v1/merchant/updateCampaignTagApi", CampaignApi::updateTags);
        r.add("api/v1/merchant/updateScheduleTagApi", CampaignApi::updateTags);
        r.add("api/v1/merchant/campaign/listing", req -> list(req, "instant", null));
        r.add("api/v1/merchant/campaign/activelist", req -> list(req, "auto", true));
        r.add("api/v1/merchant/campaign/pastlist", req -> list(req, "auto", false));
        r.add("api/v1/merchant/igActiveListApi", req -> list(req, "ig", true));
        r.add("api/v1/merchant/igPastListApi", req -> list(req, "ig", false));
        r.add("api/v1/merchant/instantGratificationReportApi", CampaignApi::report);
        r.add("api/v1/merchant/obUserlist", CampaignApi::reachedUsers);
        r.add("api/v1/merchant/rocc_performance_apinew", CampaignApi::roccPerformance);
        r.add("api/v1/merchant/rocc_performance_report", CampaignApi::roccReport);
        r.add("api/v1/merchant/rocc_comparison_report", CampaignApi::roccComparison);
        r.add("api/v1/merchant/rocc_skudata_report", CampaignApi::roccSku);
        r.add("api/v1/merchant/consolidated-credits-campaign-report-without-comma", CampaignApi::consolidated);
        r.add("api/v1/merchant/engagementReportApi", CampaignApi::engagementReport);
        r.add("api/v1/merchant/engagementReportUserList", CampaignApi::engagementUsers);
        r.add("api/v1/merchant/active-promos", req -> promos(req, true));
        r.add("api/v1/merchant/past-promos", req -> promos(req, false));
        r.add("api/v1/merchant/getUpcomingEventsUserList", CampaignApi::upcomingEvents);
    }

    // ---- audience ---------------------------------------------------------------------------

    /** merchant_id, target_type (Full | Segment), email_id, segment_id → SmsCampBalModel. */
    static Object targetAudience(Request req) {
        JsonObject merchant = Store.merchant(req.get("merchant_id"));
        if (merchant == null) return Json.obj("error", true, "message", "Unknown merchant");
        List<JsonObject> target = target(req.get("merchant_id"), req.get("email_id"), req.get("target_type"), req.get("segment_id"));
        return Json.obj("error", false, "message", "", "business_name", s(merchant, "business_name"),
                "target_audience", String.valueOf(target.size()), "promo_balance", n(promoBalance(merchant)));
    }

    /** Active, unblocked members of a merchant. */
    static List<JsonObject> members(String merchantId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject card : Store.where("cards", "merchant_id", merchantId, "is_active", "1", "is_blocked", "0")) {
            JsonObject c = Store.customer(s(card, "user_id"));
            if (c != null) out.add(c);
        }
        return out;
    }

    /**
     * The members an account reaches: "All" (or the owner's own e-mail) reaches every member, an
     * employee's e-mail the members that login enrolled.
     */
    static List<JsonObject> accountMembers(String merchantId, String email) {
        JsonObject login = email.isEmpty() || email.equalsIgnoreCase("All") ? null : Store.loginByEmail(email);
        if (login == null || s(login, "type").equals("Merchant")) return members(merchantId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : members(merchantId)) {
            if (s(Store.card(merchantId, s(c, "id")), "added_by").equals(s(login, "id"))) out.add(c);
        }
        return out;
    }

    /** Full database or one segment (a customer is in it when its segment_names hold the segment's name). */
    static List<JsonObject> target(String merchantId, String email, String targetType, String segmentId) {
        List<JsonObject> out = accountMembers(merchantId, email);
        if (targetType.equalsIgnoreCase("Segment")) {
            JsonObject segment = Store.first("segments", "id", segmentId, "merchant_id", merchantId);
            out.removeIf(c -> segment == null || !a(c, "segment_names").toString().contains("\"" + s(segment, "segment_name") + "\""));
        }
        return out;
    }

    static double promoBalance(JsonObject merchant) {
        return merchant.has("sms_balance") ? d(merchant.getAsJsonObject("sms_balance"), "promo") : 0;
    }

    /** merchant_id → SMSCouponModel: the merchant's coupons still valid, as {id, name}. */
    static Object coupons(Request req) {
        JsonArray tokens = new JsonArray();
        for (JsonObject c : Store.where("coupons", "merchant_id", req.get("merchant_id"))) {
            if (s(c, "valid_till").isEmpty() || s(c, "valid_till").compareTo(Store.today()) >= 0) {
                tokens.add(Json.obj("id", c.get("id"), "name", s(c, "name"), "selected", false));
            }
        }
        return Json.obj("error", false, "message", tokens.size() == 0 ? "No coupons found" : "", "time", Store.now(), "tokens", tokens);
    }

    /** merchant_id, login_id, campaign_type → MyBaseModel of CityList {list: templates}. */
    static Object templates(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject t : Store.where("sms_templates", "merchant_id", req.get("merchant_id"))) {
            if (!req.get("campaign_type").isEmpty() && !s(t, "campaign_type").equals(req.get("campaign_type"))) continue;
            list.add(Json.obj("id", t.get("id"), "name", s(t, "name"), "content", s(t, "content"),
                    "content_replace", s(t, "content"), "entity_id", s(t, "entity_id"), "telemarketer_id", s(t, "telemarketer_id"),
                    "dlt_template_id", s(t, "dlt_template_id"), "bulk_check", t.get("bulk_check"), "selected", false));
        }
        if (list.size() == 0) return Json.obj("error", true, "message", "No templates found");
        return Json.obj("error", false, "message", "", "data", Json.obj("list", list));
    }

    // ---- sending -----------------------------------------------------------------------------

    /**
     * The multipart instantcampaign / instantcampaignschedule form → InstantCampResponse. An
     * instant campaign reaches its target now; a scheduled one waits for its date and time (a past
     * one is refused) and is sent by the first list call after it falls due.
     */
    static Object send(Request req, boolean schedule) {
        String merchantId = req.get("merchant_id");
        JsonObject merchant = Store.merchant(merchantId);
        if (merchant == null) return Json.obj("error", true, "message", "Unknown merchant");
        String type = req.get("type");
        String targetType = req.get("target_type").isEmpty() ? type : req.get("target_type");
        JsonObject camp = Json.obj("merchant_id", merchant.get("id"), "kind", "instant",
                "classwa", "instant campaign", "name", req.get("campaign_name"),
                "login_email", req.get("email_id").isEmpty() ? "All" : req.get("email_id"),
                "type", type, "target_type", targetType, "segment_id", req.get("segment_id"), "segment_name", req.get("segment_name"),
                "source_campaign_id", req.get("campaign_id"), "min_value", req.get("min_value"), "ob_day", req.get("ob_day"),
                "source_start_date", req.get("start_date"), "source_end_date", req.get("end_date"),
                "observation_day", "7", "sms_text", req.get("sms_text_body"), "sms_heading", req.get("sms_text_heading"),
                "sms_parts", Math.max(1, req.getInt("target_count", 1)),
                "sms_status", "true".equals(req.get("select_communication")) && "true".equals(req.get("sms_text")) ? "1" : "0",
                "push_status", "true".equals(req.get("select_communication")) && "true".equals(req.get("push_notification")) ? "1" : "0",
                "coupon_id", "true".equals(req.get("coupon_text")) ? req.get("coupon_id") : "",
                "coupon_uses", "true".equals(req.get("coupon_text")) ? req.get("number_of_uses") : "",
                "credits_value", "true".equals(req.get("credits_text")) ? req.get("credits_value") : "",
                "credits_validity", "true".equals(req.get("credits_text")) ? req.get("credits_validity") : "",
                "silent", req.get("silent_campaign"), "bulk", req.get("bulk_check"),
                "cost_per_sms", req.get("cost_per_sms").isEmpty() ? costPerSms(merchantId) : req.getDouble("cost_per_sms", 0),
                "absolute_cost", req.getDouble("absolute_cost", 0), "recipients", new JsonArray(), "dnd_count", 0, "sms_sent", 0,
                "tag_ids", new JsonArray(), "remarks", "", "created_at", Store.now(),
                "push_image", req.files.containsKey("image") ? "uploads/campaigns/" + req.fileNames.get("image") : "");
        if (s(camp, "name").trim().isEmpty()) return Json.obj("error", true, "message", "Please enter campaign name");
        if (schedule) {
            String at = req.get("schedule_date") + " " + req.get("schedule_time");
            if (!at.matches("\\d{4}-\\d{2}-\\d{2} \\d{1,2}:\\d{1,2}:\\d{2}") || dateTime(at).before(new Date())) {
                return Json.obj("error", true, "message", "Please select a future date and time");
            }
            camp.addProperty("status", "scheduled");
            camp.addProperty("schedule_date", req.get("schedule_date"));
            camp.addProperty("schedule_time", req.get("schedule_time"));
            camp.addProperty("start_date", req.get("schedule_date"));
            camp.addProperty("end_date", req.get("schedule_date"));
            Store.insert("campaigns", camp);
            return Json.obj("error", false, "message", "Campaign scheduled for " + req.get("schedule_date") + " " + req.get("schedule_time"));
        }
        String refusal = reach(camp, merchant);
        if (refusal != null) return Json.obj("error", true, "message", refusal);
        Store.insert("campaigns", camp);
        return Json.obj("error", false, "message", "Campaign sent to " + a(camp, "recipients").size() + " customer(s)");
    }

    /**
     * Reaches the campaign's target now: SMS to every recipient not on DND (one promotional credit
     * per SMS part, refused when the credits don't cover them), its coupon and credits to each.
     * Returns a refusal message, or null once sent.
     */
    static String reach(JsonObject camp, JsonObject merchant) {
        String merchantId = s(merchant, "id");
        List<JsonObject> target = recipients(camp);
        if (target.isEmpty()) return "Your target audience is 0";
        boolean sms = s(camp, "sms_status").equals("1") && !s(camp, "silent").equals("1");
        int dnd = 0;
        for (JsonObject c : target) if (s(c, "dnd_status").equals("1")) dnd++;
        long parts = Store.l(camp, "sms_parts");
        long needed = sms ? (target.size() - dnd) * parts : 0;
        if (needed > promoBalance(merchant) && !s(merchant.getAsJsonObject("settings"), "sms_skip").equals("1")) {
            return "You will need " + needed + " SMS balance to send this message";
        }
        if (!camp.has("id")) camp.addProperty("id", Store.nextId("campaigns"));
        JsonArray ids = new JsonArray();
        int sent = 0;
        for (JsonObject c : target) {
            ids.add(c.get("id"));
            if (sms && !s(c, "dnd_status").equals("1")) {
                SmsGatewayApi.send(merchantId, s(c, "mobile"), s(camp, "sms_text"));
                sent++;
            }
            if (!s(camp, "coupon_id").isEmpty()) {
                Store.insert("user_coupons", Json.obj("merchant_id", merchant.get("id"), "user_id", c.get("id"),
                        "coupon_id", s(camp, "coupon_id"), "code", "CMP" + s(camp, "coupon_id") + "-" + s(c, "id") + "-" + Store.nextId("user_coupons"),
                        "status", "issued", "issued_at", Store.now(), "campaign_id", camp.get("id")));
            }
            double credits = d(camp, "credits_value");
            JsonObject card = Store.card(merchantId, s(c, "id"));
            if (credits > 0 && card != null) {
                card.addProperty("current_points", Store.num(d(card, "current_points") + credits));
                card.addProperty("total_points", Store.num(d(card, "total_points") + credits));
                card.addProperty("updated_at", Store.now());
            }
        }
        if (needed > 0 && merchant.has("sms_balance")) {
            merchant.getAsJsonObject("sms_balance").addProperty("promo", Store.num(promoBalance(merchant) - sent * parts));
        }
        camp.add("recipients", ids);
        camp.addProperty("dnd_count", dnd);
        camp.addProperty("sms_sent", sent * parts);
        camp.addProperty("status", "sent");
        camp.addProperty("start_date", Store.today());
        camp.addProperty("end_date", Store.today());
        camp.addProperty("sent_at", Store.now());
        return null;
    }

    /** Whom a campaign reaches: its customer list's people, the upcoming birthdays or anniversaries, or its target. */
    static List<JsonObject> recipients(JsonObject camp) {
        String merchantId = s(camp, "merchant_id");
        String type = s(camp, "type");
        if (type.equalsIgnoreCase("Birthday") || type.equalsIgnoreCase("Anniversary")) {
            List<JsonObject> out = upcoming(merchantId, s(camp, "login_email"), type.toLowerCase(Locale.ENGLISH), (int) d(camp, "min_value"));
            out.sort((x, y) -> s(x, "id").compareTo(s(y, "id")));
            return out;
        }
        if (type.equals("Ob_user_list")) {
            JsonObject source = Store.first("campaigns", "id", s(camp, "source_campaign_id"), "merchant_id", merchantId);
            List<JsonObject> out = new ArrayList<>();
            if (source == null) return out;
            Perf p = observed(source, s(camp, "source_start_date"), s(camp, "source_end_date"), (int) d(camp, "ob_day"));
            for (String id : p.users) out.add(Store.customer(id));
            return out;
        }
        return target(merchantId, s(camp, "login_email"), s(camp, "target_type"), s(camp, "segment_id"));
    }

    static double costPerSms(String merchantId) {
        return d(Store.first("sms_rates", "merchant_id", merchantId), "cost_per_sms");
    }

    /** Sends the scheduled campaigns whose date and time have come; one the credits don't cover fails, with the reason. */
    static void sendDue(String merchantId) {
        for (JsonObject c : Store.where("campaigns", "merchant_id", merchantId, "status", "scheduled")) {
            if (!dateTime(s(c, "schedule_date") + " " + s(c, "schedule_time")).after(new Date())) {
                String refusal = reach(c, Store.merchant(merchantId));
                if (refusal != null) {
                    c.addProperty("status", "failed");
                    c.addProperty("remarks", refusal);
                }
            }
        }
    }

    // ---- scheduled campaigns -----------------------------------------------------------------

    /** merchant_id, login_id (All or an account) → CampaignScheduleModel: upcoming, past (sent on schedule) and cancelled. */
    static Object scheduled(Request req) {
        sendDue(req.get("merchant_id"));
        JsonArray upcoming = new JsonArray(), past = new JsonArray(), cancelled = new JsonArray();
        for (JsonObject c : campaigns(req.get("merchant_id"), req.get("login_id"), "instant")) {
            if (s(c, "schedule_date").isEmpty()) continue;
            JsonObject row = Json.obj("campaign_id", c.get("id"), "merchant_id", c.get("merchant_id"), "login_id", s(c, "login_email"),
                    "campaign_name", s(c, "name"), "schedule_date", s(c, "schedule_date"), "schedule_time", s(c, "schedule_time"),
                    "cancel_date", s(c, "cancel_date"), "cancel_time", s(c, "cancel_time"));
            String status = s(c, "status");
            (status.equals("scheduled") ? upcoming : status.equals("cancelled") ? cancelled : past).add(row);
        }
        return Json.obj("error", false, "message", "", "upcoming_campaigns", upcoming, "past_campaigns", past,
                "cancelled_campaigns", cancelled);
    }

    /** id, merchant_id, login_id → CampaignScheduleDetailsModel. */
    static Object scheduledDetails(Request req) {
        JsonObject c = Store.first("campaigns", "id", req.get("id"), "merchant_id", req.get("merchant_id"));
        if (c == null) return Json.obj("error", true, "message", "Campaign not found");
        return Json.obj("error", false, "message", "", "campaign_details", details(c));
    }

    /** id, merchant_id, login_id → CampaignScheduleDetailsModel; only a campaign still waiting for its time can be cancelled. */
    static Object cancel(Request req) {
        JsonObject c = Store.first("campaigns", "id", req.get("id"), "merchant_id", req.get("merchant_id"));
        if (c == null) return Json.obj("error", true, "message", "Campaign not found");
        sendDue(req.get("merchant_id"));
        if (!s(c, "status").equals("scheduled")) return Json.obj("error", true, "message", "Only an upcoming campaign can be cancelled");
        c.addProperty("status", "cancelled");
        c.addProperty("cancel_date", Store.today());
        c.addProperty("cancel_time", Store.now().substring(11));
        return Json.obj("error", false, "message", "Campaign cancelled successfully", "campaign_details", details(c));
    }

    // ---- tags --------------------------------------------------------------------------------

    /** merchant_id, login_id → TagCampaignModel. */
    static Object tags(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject t : Store.where("campaign_tags", "merchant_id", req.get("merchant_id"))) {
            list.add(Json.obj("id", t.get("id"), "name", s(t, "name")));
        }
        return Json.obj("error", false, "message", "", "current_time", Store.now(), "campaign_tag_list", list);
    }

    /** merchant_id, tag_id (comma list), login_id, id → TagCampaignModel; the campaign's tags become these. */
    static Object updateTags(Request req) {
        JsonObject c = Store.first("campaigns", "id", req.get("id"), "merchant_id", req.get("merchant_id"));
        if (c == null) return Json.obj("error", true, "message", "Campaign not found", "campaign_tag_list", new JsonArray());
        JsonArray ids = new JsonArray();
        for (String id : req.get("tag_id").split(",")) {
            if (Store.first("campaign_tags", "id", id.trim(), "merchant_id", req.get("merchant_id")) != null) ids.add(Long.parseLong(id.trim()));
        }
        c.add("tag_ids", ids);
        return Json.obj("error", false, "message", "Tags updated successfully", "current_time", Store.now(),
                "campaign_tag_list", tagList(c, "id", "name"));
    }

    static JsonArray tagList(JsonObject c, String idKey, String nameKey) {
        JsonArray out = new JsonArray();
        for (JsonElement id : a(c, "tag_ids")) {
            JsonObject t = Store.first("campaign_tags", "id", id.getAsString());
            if (t != null) out.add(Json.obj(idKey, t.get("id"), nameKey, s(t, "name")));
        }
        return out;
    }

    // ---- lists -------------------------------------------------------------------------------

    /** A merchant's campaigns of a kind for an account ("All" = every account's), newest first. */
    static List<JsonObject> campaigns(String merchantId, String account, String kind) {
        List<JsonObject> out = Store.filter("campaigns", c -> s(c, "merchant_id").equals(merchantId) && s(c, "kind").equals(kind)
                && (account.isEmpty() || account.equalsIgnoreCase("All") || s(c, "login_email").equalsIgnoreCase(account)
                || s(c, "login_email").equalsIgnoreCase("All")));
        out.sort((x, y) -> s(y, "start_date").compareTo(s(x, "start_date")));
        return out;
    }

    /**
     * merchant_id, merchant_email, type → CampaignMainMOdel: sent instant campaigns, or the auto
     * and instant-gratification campaigns still running (active) or ended (past).
     */
    static Object list(Request req, String kind, Boolean active) {
        sendDue(req.get("merchant_id"));
        JsonArray out = new JsonArray();
        for (JsonObject c : campaigns(req.get("merchant_id"), req.get("merchant_email"), kind)) {
            if (active == null ? !s(c, "status").equals("sent") : isActive(c) != active) continue;
            out.add(Json.obj("id", c.get("id"), "name", s(c, "name"), "stratDate", s(c, "start_date"), "endDate", s(c, "end_date"),
                    "observation_day", s(c, "observation_day"), "pause_status", Store.l(c, "pause_status"),
                    "last_pause_date", s(c, "last_pause_date")));
        }
        return Json.obj("error", false, "message", "", "campaign_list", out);
    }

    static boolean isActive(JsonObject c) {
        return s(c, "end_date").isEmpty() || s(c, "end_date").compareTo(Store.today()) >= 0;
    }

    // ---- performance -------------------------------------------------------------------------

    /** What the bills of a campaign's recipients in a window add up to. */
    static final class Perf {
        final List<JsonObject> bills = new ArrayList<>();
        final Set<String> users = new LinkedHashSet<>();
        double revenue, creditsRedeemed, creditRevenue;
        int creditBills;
        String from, to;

        /** Whether a date or date-time falls inside the window's dates. */
        boolean holds(String at) {
            String date = at.split(" ")[0];
            return date.compareTo(from) >= 0 && date.compareTo(to) <= 0;
        }
    }

    /** Bills of the campaign's recipients from..to (yyyy-MM-dd), optionally within a time range and on the given days. */
    static Perf perf(JsonObject camp, String from, String to, String startTime, String endTime, String days) {
        Set<String> reached = new LinkedHashSet<>();
        for (JsonElement id : a(camp, "recipients")) reached.add(id.getAsString());
        Perf p = new Perf();
        p.from = from;
        p.to = to;
        for (JsonObject b : Store.where("bills", "merchant_id", s(camp, "merchant_id"))) {
            String date = s(b, "date");
            if (!reached.contains(s(b, "user_id")) || !p.holds(date)) continue;
            if (!startTime.isEmpty() && seconds(s(b, "time")) < seconds(startTime)) continue;
            if (!endTime.isEmpty() && seconds(s(b, "time")) > seconds(endTime)) continue;
            if (!days.isEmpty() && !days.contains("'" + dayName(date) + "'")) continue;
            p.bills.add(b);
            p.users.add(s(b, "user_id"));
            p.revenue += d(b, "bill_amount");
            if (d(b, "points_redeemed") > 0) {
                p.creditsRedeemed += d(b, "points_redeemed");
                p.creditRevenue += d(b, "bill_amount");
                p.creditBills++;
            }
        }
        return p;
    }

    /** The observation window: bills within ob days of the campaign's start, inside from..to. */
    static Perf observed(JsonObject camp, String from, String to, int obDays) {
        String start = s(camp, "start_date");
        String obEnd = shift(start, Math.max(obDays, 1) - 1);
        String lo = max(from.isEmpty() ? start : from, start);
        String hi = to.isEmpty() ? obEnd : min(to, obEnd);
        return perf(camp, lo, hi, "", "", "");
    }

    /** Coupons a campaign issued (in user_coupons). */
    static List<JsonObject> issuedCoupons(JsonObject camp) {
        return Store.where("user_coupons", "campaign_id", s(camp, "id"));
    }

    /** The discount its coupons redeemed in the window gave: a flat value, or the percentage of that day's bill. */
    static double couponDiscount(JsonObject camp, Perf p) {
        double discount = 0;
        for (JsonObject uc : issuedCoupons(camp)) {
            if (!s(uc, "status").equals("redeemed") || !p.holds(s(uc, "redeemed_at"))) continue;
            JsonObject coupon = Store.first("coupons", "id", s(uc, "coupon_id"));
            if (s(coupon, "type").equals("flat")) {
                discount += d(coupon, "value");
                continue;
            }
            for (JsonObject b : p.bills) {
                if (s(b, "user_id").equals(s(uc, "user_id")) && s(uc, "redeemed_at").startsWith(s(b, "date"))) {
                    discount += d(b, "bill_amount") * d(coupon, "value") / 100;
                }
            }
        }
        return discount;
    }

    static boolean couponCampaign(JsonObject c) {
        return !s(c, "coupon_id").isEmpty() || s(c, "reward_type").equals("Coupon");
    }

    static boolean creditCampaign(JsonObject c) {
        return d(c, "credits_value") > 0 || s(c, "reward_type").equals("Credit");
    }

    /** Credits a campaign gave, how many have expired by now, the coupons' issued / expired / active counts, and those redeemed in the window. */
    static Map<String, String> rewards(JsonObject c, Perf p) {
        Map<String, String> m = new HashMap<>();
        int reached = a(c, "recipients").size();
        double issued = creditCampaign(c) ? d(c, "credits_value") * reached : 0;
        double redeemed = Math.min(p.creditsRedeemed, issued);
        boolean lapsed = !s(c, "credits_validity").isEmpty()
                && shift(s(c, "start_date"), (int) d(c, "credits_validity")).compareTo(Store.today()) < 0;
        m.put("credits_issued", n(issued));
        m.put("credits_redeem", n(redeemed));
        m.put("credits_expired", n(lapsed ? issued - redeemed : 0));
        m.put("credits_active", n(lapsed ? 0 : issued - redeemed));
        int cIssued = 0, cRedeemed = 0, cExpired = 0, cActive = 0;
        Set<String> couponUsers = new LinkedHashSet<>();
        for (JsonObject uc : issuedCoupons(c)) {
            cIssued++;
            JsonObject coupon = Store.first("coupons", "id", s(uc, "coupon_id"));
            if (s(uc, "status").equals("redeemed")) {
                if (!p.holds(s(uc, "redeemed_at"))) continue;
                cRedeemed++;
                couponUsers.add(s(uc, "user_id"));
            } else if (!s(coupon, "valid_till").isEmpty() && s(coupon, "valid_till").compareTo(Store.today()) < 0) {
                cExpired++;
            } else {
                cActive++;
            }
        }
        double couponRevenue = 0;
        int couponVisits = 0;
        for (JsonObject b : p.bills) {
            if (couponUsers.contains(s(b, "user_id"))) {
                couponRevenue += d(b, "bill_amount");
                couponVisits++;
            }
        }
        m.put("coupons_issued", String.valueOf(cIssued));
        m.put("coupons_redeemed", String.valueOf(cRedeemed));
        m.put("coupons_expired", String.valueOf(cExpired));
        m.put("coupons_active", String.valueOf(cActive));
        m.put("coupons_revenue", n(couponRevenue));
        m.put("coupons_visits", String.valueOf(couponVisits));
        m.put("coupons_unique_visitor", String.valueOf(couponUsers.size()));
        return m;
    }

    /** CamDetails of a campaign for a window. */
    static JsonObject camDetails(JsonObject c, Perf p) {
        Map<String, String> r = rewards(c, p);
        int reached = a(c, "recipients").size();
        JsonObject o = Json.obj("name", s(c, "name"), "type", s(c, "kind"), "classwa", s(c, "classwa"),
                "referrerRewardType", s(c, "reward_type"), "target_audience", String.valueOf(reached),
                "sms_triggered", String.valueOf(s(c, "sms_status").equals("1") ? reached : 0),
                "dnd", s(c, "dnd_count").isEmpty() ? "0" : s(c, "dnd_count"), "sms_sent", n(d(c, "sms_sent")),
                "total_issued_count", String.valueOf(reached), "sms_status", s(c, "sms_status"), "push_status", s(c, "push_status"),
                "push_trigger", s(c, "push_status").equals("1") ? String.valueOf(reached) : "0",
                "coupon_permission", couponCampaign(c) ? "1" : "0", "credit_permission", creditCampaign(c) ? "1" : "0",
                "observation_revenue", n(p.revenue), "observation_transactions", String.valueOf(p.bills.size()),
                "observation_visits", String.valueOf(p.bills.size()), "observation_unique_visitors", String.valueOf(p.users.size()),
                "unique_visitors", String.valueOf(p.users.size()), "total_visits", String.valueOf(p.bills.size()),
                "billing", n(p.revenue), "revenue", n(p.creditRevenue), "visits", String.valueOf(p.creditBills),
                "credits_unique_visitor", String.valueOf(creditUsers(p)));
        for (Map.Entry<String, String> e : r.entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    static int creditUsers(Perf p) {
        Set<String> users = new LinkedHashSet<>();
        for (JsonObject b : p.bills) if (d(b, "points_redeemed") > 0) users.add(s(b, "user_id"));
        return users.size();
    }

    /** CampaingnNxtModel of a campaign. */
    static JsonObject details(JsonObject c) {
        boolean event = s(c, "classwa").equals("birthday") || s(c, "classwa").equals("anniversary") || s(c, "classwa").equals("credit_expiring");
        JsonObject coupon = Store.first("coupons", "id", s(c, "coupon_id"));
        boolean sms = s(c, "sms_status").equals("1");
        return Json.obj("id", s(c, "id"), "name", s(c, "name"), "stratDate", s(c, "start_date"), "endDate", s(c, "end_date"),
                "campaignType", event ? "event" : s(c, "kind"), "targetaudience", s(c, "target_type"),
                "trigureValue", s(c, "trigger_value"), "subAccount", s(c, "login_email"), "classwa", s(c, "classwa"),
                "trigureType", Store.l(c, "trigger_type"), "nextTrigureDay", s(c, "next_trigger_day"),
                "referrerRewardType", s(c, "reward_type"), "referrerCouponName", s(coupon, "name"),
                "referrerCreditValue", s(c, "credits_value"), "creditValidity", s(c, "credits_validity"),
                "smsStatus", sms ? 1 : 0, "smsText", s(c, "sms_text"), "noteText", s(c, "note"),
                "segment_name", s(c, "segment_name"), "status", s(c, "remarks"), "valid_days", s(c, "credits_validity"),
                "heading_text", s(c, "sms_heading"), "push_status", s(c, "push_status"), "sms_status", s(c, "sms_status"),
                "push_image", s(c, "push_image"), "body_text", s(c, "sms_text"), "credit_type", creditCampaign(c) ? "1" : "",
                "absolute_value", s(c, "credits_value"), "percentage_value", "", "coupon_code", s(coupon, "name"),
                "coupon_uses", s(c, "coupon_uses"), "credit_validity", s(c, "credits_validity"),
                "unique", String.valueOf(a(c, "recipients").size()), "total", String.valueOf(a(c, "recipients").size()),
                "schedule_date", s(c, "schedule_date"), "schedule_time", s(c, "schedule_time"),
                "cancel_date", s(c, "cancel_date"), "cancel_time", s(c, "cancel_time"), "campaign_tags", tagList(c, "id", "name"),
                "coupon_permission", couponCampaign(c) ? "1" : "0", "credit_permission", creditCampaign(c) ? 1 : 0,
                "observation_day", s(c, "observation_day"), "whatsapp_messages_sent", "0", "whatsapp_status", "0");
    }

    static JsonObject campaign(Request req) {
        return Store.first("campaigns", "id", req.get("campaign_id"), "merchant_id", req.get("merchant_id"));
    }

    /**
     * merchant_id, campaign_id, start_date, end_date and either observation_day (an instant
     * campaign's report) or start_time, end_time, day (an engagement's) → CampaignDetailsMainMOdel.
     */
    static Object report(Request req) {
        JsonObject c = campaign(req);
        if (c == null) return Json.obj("error", true, "message", "Campaign not found", "msg", "Campaign not found");
        Perf p = req.has("observation_day")
                ? observed(c, req.get("start_date"), req.get("end_date"), req.getInt("observation_day", 7))
                : perf(c, req.get("start_date"), req.get("end_date"), req.get("start_time"), req.get("end_time"), req.get("day"));
        return Json.obj("error", false, "message", "", "msg", "", "result", camDetails(c, p), "campaign_details", details(c));
    }

    /**
     * merchant_id, start_date, end_date, campaign_id, type (1 revenue, 2 visits, 3 unique
     * visitors, 4 transactions), ob_day, order_by, current_page → CampaignModel: the reached
     * customers who came back in the observation window, 100 a page.
     */
    static Object reachedUsers(Request req) {
        JsonObject c = campaign(req);
        if (c == null) return Json.obj("error", true, "msg", "Campaign not found");
        Perf p = observed(c, req.get("start_date"), req.get("end_date"), req.getInt("ob_day", 7));
        Map<String, Double> totals = new LinkedHashMap<>();
        for (JsonObject b : p.bills) {
            totals.merge(s(b, "user_id"), req.get("type").equals("1") ? d(b, "bill_amount") : 1, Double::sum);
        }
        List<Map.Entry<String, Double>> rows = new ArrayList<>(totals.entrySet());
        rows.sort((x, y) -> req.get("order_by").equals("asc") ? Double.compare(x.getValue(), y.getValue()) : Double.compare(y.getValue(), x.getValue()));
        int page = Math.max(1, req.getInt("current_page", 1));
        JsonArray out = new JsonArray();
        int dnd = 0;
        for (Map.Entry<String, Double> e : rows) if (s(Store.customer(e.getKey()), "dnd_status").equals("1")) dnd++;
        for (int i = (page - 1) * 100; i < Math.min(rows.size(), page * 100); i++) {
            JsonObject cu = Store.customer(rows.get(i).getKey());
            out.add(Json.obj("user_id", Store.l(cu, "id"), "name", s(cu, "name"), "mobile", s(cu, "mobile"),
                    "country_code", s(cu, "country_code"), "total", req.get("type").equals("3") ? "" : n(rows.get(i).getValue())));
        }
        if (rows.isEmpty()) return Json.obj("error", true, "msg", "No customers came back in this period");
        return Json.obj("error", false, "msg", "", "current_page", page, "total_users", rows.size(), "target_audience", rows.size(),
                "dnd_user_count", dnd, "response", out);
    }

    /** Costs of a campaign for a window: credits redeemed, coupon discount, communication and absolute cost. */
    static double[] costs(JsonObject c, Perf p) {
        double credit = creditCampaign(c) ? p.creditsRedeemed : 0;
        double coupon = couponDiscount(c, p);
        double communication = d(c, "sms_sent") * d(c, "cost_per_sms");
        double absolute = d(c, "absolute_cost");
        return new double[]{credit, coupon, communication, absolute, credit + coupon + communication + absolute};
    }

    /** merchant_id, campaign_id, start_date, end_date → ROccCampaignDetailsMainMOdel (RoccReportActivity). */
    static Object roccPerformance(Request req) {
        JsonObject c = campaign(req);
        if (c == null) return Json.obj("error", true, "message", "Campaign not found");
        Perf p = perf(c, req.get("start_date"), req.get("end_date"), "", "", "");
        double[] cost = costs(c, p);
        int reached = a(c, "recipients").size();
        Map<String, String> r = rewards(c, p);
        JsonObject rocc = Json.obj("return_on_campaign", cost[4] > 0 ? n(Math.round(p.revenue * 100 / cost[4])) : "0",
                "hit_rate", reached > 0 ? n(Math.round(p.users.size() * 100.0 / reached)) : "0",
                "total_revenue", n(p.revenue), "total_cost", n(cost[4]), "campaign_cost", n(cost[0] + cost[1]),
                "campaign_cost_credit", n(cost[0]), "campaign_cost_coupon", n(cost[1]), "absolute_cost", n(cost[3]),
                "communication_cost", n(cost[2]), "total_bill", String.valueOf(p.bills.size()),
                "unique_visitors", String.valueOf(p.users.size()), "new_members", String.valueOf(newMembers(c, req)),
                "credit_redeem", n(p.creditsRedeemed), "credit_transaction", String.valueOf(p.creditBills),
                "credit_revenue", n(p.creditRevenue), "coupon_redeem", r.get("coupons_redeemed"),
                "coupon_revenue", r.get("coupons_revenue"), "sms_triggered", String.valueOf(s(c, "sms_status").equals("1") ? reached : 0),
                "push_trigger", s(c, "push_status").equals("1") ? String.valueOf(reached) : "0", "sms_sent", n(d(c, "sms_sent")),
                "whatsapp_sent", "0", "email_sent", "0", "facebook_display", "0", "facebook_impression", "0", "facebook_spend", "0",
                "facebook_clicks", "0", "instagram_display", "0", "instagram_impression", "0", "instagram_spend", "0",
                "instagram_clicks", "0", "target_audience", String.valueOf(reached),
                "win_back_100_days", String.valueOf(winBacks(c, p, 100)), "win_back_200_days", String.valueOf(winBacks(c, p, 200)),
                "campaign_tag_count", String.valueOf(a(c, "tag_ids").size()), "campaign_tags", tagList(c, "tag_id", "tag_name"));
        double promoRevenue = 0;
        int promoRedeem = 0;
        for (JsonObject b : p.bills) {
            if (Store.first("promo_redemptions", "user_id", s(b, "user_id"), "bill_no", s(b, "bill_no")) != null) {
                promoRedeem++;
                promoRevenue += d(b, "bill_amount");
            }
        }
        rocc.addProperty("promo_redeem", String.valueOf(promoRedeem));
        rocc.addProperty("promo_revenue", n(promoRevenue));
        return Json.obj("error", false, "message", "", "data", Json.obj("rocc_perfomance", rocc, "campaign_details", details(c)));
    }

    /** Recipients whose card was made within the window. */
    static int newMembers(JsonObject c, Request req) {
        int count = 0;
        for (JsonElement id : a(c, "recipients")) {
            String created = s(Store.card(s(c, "merchant_id"), id.getAsString()), "created_at");
            if (created.length() >= 10 && created.substring(0, 10).compareTo(req.get("start_date")) >= 0
                    && created.substring(0, 10).compareTo(req.get("end_date")) <= 0) count++;
        }
        return count;
    }

    /** Visitors of the window whose visit before it was more than `days` days earlier. */
    static int winBacks(JsonObject c, Perf p, int days) {
        int count = 0;
        for (String user : p.users) {
            String first = "9999-99-99";
            for (JsonObject b : p.bills) if (s(b, "user_id").equals(user) && s(b, "date").compareTo(first) < 0) first = s(b, "date");
            String before = "";
            for (JsonObject b : Store.where("bills", "merchant_id", s(c, "merchant_id"), "user_id", user)) {
                if (s(b, "date").compareTo(first) < 0 && s(b, "date").compareTo(before) > 0) before = s(b, "date");
            }
            if (!before.isEmpty() && shift(before, days).compareTo(first) < 0) count++;
        }
        return count;
    }

    /** merchant_id, campaign_id, start_date, end_date, observation_day → MyBaseModel of RoccModel (InstaCampaginPageRocc). */
    static Object roccReport(Request req) {
        JsonObject c = campaign(req);
        if (c == null) return Json.obj("error", true, "message", "Campaign not found");
        int ob = req.getInt("observation_day", 7);
        if (ob <= 0) return Json.obj("error", true, "message", "Observation Period cannot be blank or 0");
        // An instant campaign is watched for ob days after it went out; an engagement keeps
        // reaching customers, so its whole period counts.
        Perf p = s(c, "kind").equals("instant") ? observed(c, req.get("start_date"), req.get("end_date"), ob)
                : perf(c, req.get("start_date"), req.get("end_date"), "", "", "");
        double[] cost = costs(c, p);
        double campaignCost = cost[0] + cost[1];
        double gross = p.revenue + campaignCost;
        double net = p.revenue - cost[4];
        JsonObject rocc = Json.obj("campaignId", s(c, "id"), "total_revenue", n(p.revenue), "absolute_cost", n(cost[3]),
                "credits_redeemed", n(cost[0]), "coupon_discount", n(cost[1]), "campaign_cost", n(campaignCost),
                "communication_cost", n(cost[2]), "net_revenue", n(net),
                "gross_return_on_campaign", cost[4] > 0 ? n(round2(p.revenue / cost[4])) : "0",
                "net_return_on_campaign", cost[4] > 0 ? n(round2(net / cost[4])) : "0",
                "observation_visits", String.valueOf(p.bills.size()), "observation_transactions", String.valueOf(p.bills.size()),
                "observation_unique_visitors", String.valueOf(p.users.size()), "gross_revenue", n(gross),
                "campaign_discount_percentage", gross > 0 ? n(round2(campaignCost * 100 / gross)) : "0",
                "target_audience", String.valueOf(a(c, "recipients").size()));
        JsonObject det = details(c);
        det.addProperty("observation_day", String.valueOf(ob));
        return Json.obj("error", false, "message", "", "data", Json.obj("rocc_details", rocc, "campaign_details", det, "campaignId", s(c, "id")));
    }

    /** merchant_id, campaign_id, start_date, end_date (comparison period), base_* → ROCcCompDataModel. */
    static Object roccComparison(Request req) {
        JsonObject c = campaign(req);
        if (c == null) return Json.obj("error", true, "message", "Campaign not found");
        if (req.get("start_date").compareTo(req.get("end_date")) > 0) return Json.obj("error", true, "message", "Please select a valid period");
        Perf p = perf(c, req.get("start_date"), req.get("end_date"), "", "", "");
        return Json.obj("error", false, "message", "", "data", Json.obj("total_revenue", n(p.revenue),
                "avg_revenue", p.users.isEmpty() ? "0" : String.valueOf((int) (p.revenue / p.users.size())),
                "total_visit", String.valueOf(p.bills.size()), "unique_visitors", String.valueOf(p.users.size())));
    }

    /** merchant_id, campaign_id, base_start_date, base_end_date, start_date, end_date, limit, page → ROCcCompSKUDataModel. */
    static Object roccSku(Request req) {
        JsonObject c = campaign(req);
        if (c == null) return Json.obj("error", true, "message", "Campaign not found");
        Map<String, double[]> items = new LinkedHashMap<>();
        addItems(items, perf(c, req.get("base_start_date"), req.get("base_end_date"), "", "", ""), 0);
        addItems(items, perf(c, req.get("start_date"), req.get("end_date"), "", "", ""), 1);
        List<Map.Entry<String, double[]>> rows = new ArrayList<>(items.entrySet());
        rows.sort((x, y) -> Double.compare(y.getValue()[2] + y.getValue()[3], x.getValue()[2] + x.getValue()[3]));
        int limit = Math.max(1, req.getInt("limit", 20));
        int page = Math.max(1, req.getInt("page", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) {
            double[] v = rows.get(i).getValue();
            JsonObject item = Store.first("sku_items", "id", rows.get(i).getKey());
            out.add(Json.obj("id", rows.get(i).getKey(), "item_name", item == null ? "Item " + rows.get(i).getKey() : s(item, "item_name"),
                    "item_base_qty", Store.num(v[0]), "item_comp_qty", Store.num(v[1]),
                    "item_total_base_value", Store.num(v[2]), "item_total_comp_value", Store.num(v[3])));
        }
        if (rows.isEmpty()) return Json.obj("error", true, "message", "No items were billed to this campaign's customers in these periods");
        return Json.obj("error", false, "message", "", "total_page", (rows.size() + limit - 1) / limit, "current_page", page, "data", out);
    }

    static void addItems(Map<String, double[]> items, Perf p, int period) {
        for (JsonObject b : p.bills) {
            for (JsonElement e : a(b, "items")) {
                JsonObject it = e.getAsJsonObject();
                double[] v = items.computeIfAbsent(s(it, "item_id"), k -> new double[4]);
                v[period] += d(it, "qty");
                v[2 + period] += d(it, "qty") * d(it, "price");
            }
        }
    }

    // ---- engagement overview -----------------------------------------------------------------

    /**
     * The campaign kinds an overview type names: ids "0,1,2,3" (0 all, 1 auto engagement, 2 instant
     * campaign, 3 instant gratification) or a label ("All", "Instant Campaign"); a label "X + 2 more"
     * does not say which others, so it stands for all of them.
     */
    static Set<String> kinds(String type) {
        Set<String> all = new LinkedHashSet<>(Arrays.asList("auto", "instant", "ig"));
        String[] labels = {"All", "Auto Engagement", "Instant Campaign", "Instant Gratification"};
        String[] names = {"", "auto", "instant", "ig"};
        if (type.trim().isEmpty() || type.contains(" more")) return all;
        Set<String> out = new LinkedHashSet<>();
        for (String part : type.split(",")) {
            for (int i = 0; i < labels.length; i++) {
                if (part.trim().equals(String.valueOf(i)) || part.trim().equals(labels[i])) {
                    if (i == 0) return all;
                    out.add(names[i]);
                }
            }
        }
        return out;
    }

    /** Campaigns of the given kinds that ran in the period for an account. */
    static List<JsonObject> running(String merchantId, String account, Set<String> kinds, String from, String to) {
        List<JsonObject> out = new ArrayList<>();
        for (String kind : kinds) {
            for (JsonObject c : campaigns(merchantId, account, kind)) {
                if (s(c, "status").equals("scheduled") || s(c, "status").equals("cancelled")) continue;
                if (s(c, "start_date").compareTo(to) <= 0 && (s(c, "end_date").isEmpty() || s(c, "end_date").compareTo(from) >= 0)) out.add(c);
            }
        }
        return out;
    }

    /**
     * merchant_id, merchant_email, start_date, end_date, type → CampaignConsolidaredMainMOdel: the
     * credit campaigns (result) and the coupon campaigns (coupon_report) of the period, summed.
     */
    static Object consolidated(Request req) {
        List<JsonObject> list = running(req.get("merchant_id"), req.get("merchant_email"), kinds(req.get("type")),
                req.get("start_date"), req.get("end_date"));
        if (list.isEmpty()) return Json.obj("error", true, "message", "No campaigns ran in this period");
        return Json.obj("error", false, "message", "", "result", sum(list, req, true), "coupon_report", sum(list, req, false));
    }

    static JsonObject sum(List<JsonObject> list, Request req, boolean credit) {
        double issued = 0, active = 0, expired = 0, revenue = 0, redeemed = 0, dnd = 0, triggered = 0, visits = 0, sent = 0, target = 0;
        Set<String> users = new LinkedHashSet<>();
        for (JsonObject c : list) {
            if (credit ? !creditCampaign(c) : !couponCampaign(c)) continue;
            Perf p = perf(c, max(req.get("start_date"), s(c, "start_date")), req.get("end_date"), "", "", "");
            Map<String, String> r = rewards(c, p);
            String k = credit ? "credits_" : "coupons_";
            issued += Double.parseDouble(r.get(k + "issued"));
            active += Double.parseDouble(r.get(k + "active"));
            expired += Double.parseDouble(r.get(k + "expired"));
            redeemed += Double.parseDouble(r.get(credit ? "credits_redeem" : "coupons_redeemed"));
            revenue += credit ? p.creditRevenue : Double.parseDouble(r.get("coupons_revenue"));
            visits += credit ? p.creditBills : Double.parseDouble(r.get("coupons_visits"));
            users.addAll(p.users);
            int reached = a(c, "recipients").size();
            target += reached;
            triggered += s(c, "sms_status").equals("1") ? reached : 0;
            dnd += d(c, "dnd_count");
            sent += d(c, "sms_sent");
        }
        return Json.obj(credit ? "unique_user" : "unique_participants", String.valueOf(users.size()), "total_issued", n(issued),
                "total_active", n(active), "total_expired", n(expired), "revenue_earned", n(revenue), "total_redeemed", n(redeemed),
                "dnd", n(dnd), "total_issued_count", n(triggered), "visits", n(visits), "sms_sent", n(sent), "target_count", n(target),
                "whatsapp_messages_sent", "0");
    }

    /** Bills of the period whose customer a campaign of the kinds reached (or every bill when reachedOnly is false). */
    static List<JsonObject> periodBills(Request req, boolean reachedOnly) {
        Set<String> reached = new LinkedHashSet<>();
        for (JsonObject c : running(req.get("merchant_id"), req.get("login_id"), kinds(req.get("campaign_type")),
                req.get("start_date"), req.get("end_date"))) {
            for (JsonElement id : a(c, "recipients")) reached.add(id.getAsString());
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : Store.where("bills", "merchant_id", req.get("merchant_id"))) {
            String date = s(b, "date");
            if (date.compareTo(req.get("start_date")) < 0 || date.compareTo(req.get("end_date")) > 0) continue;
            if (!req.get("start_time").isEmpty() && seconds(s(b, "time")) < seconds(req.get("start_time"))) continue;
            if (!req.get("end_time").isEmpty() && seconds(s(b, "time")) > seconds(req.get("end_time"))) continue;
            if (!req.get("day").isEmpty() && !req.get("day").contains("'" + dayName(date) + "'")) continue;
            if (!reachedOnly || reached.contains(s(b, "user_id"))) out.add(b);
        }
        return out;
    }

    /**
     * merchant_id, login_id, start_date, end_date, start_time, end_time, day, campaign_type →
     * CampaignDetailsMainMOdel: data[0] the visits of customers the campaigns reached, data[1] all visits.
     */
    static Object engagementReport(Request req) {
        JsonArray data = new JsonArray();
        for (boolean reachedOnly : new boolean[]{true, false}) {
            List<JsonObject> bills = periodBills(req, reachedOnly);
            double billing = 0;
            Set<String> users = new LinkedHashSet<>();
            for (JsonObject b : bills) {
                billing += d(b, "bill_amount");
                users.add(s(b, "user_id"));
            }
            data.add(Json.obj("billing", n(billing), "unique_visitors", String.valueOf(users.size()), "total_visits", String.valueOf(bills.size())));
        }
        return Json.obj("error", false, "message", "", "msg", "", "data", data);
    }

    /** The same filters → SkuSalesMainModel: the reached customers who visited, with their billing and visits, 100 a page. */
    static Object engagementUsers(Request req) {
        Map<String, double[]> users = new LinkedHashMap<>();
        for (JsonObject b : periodBills(req, true)) {
            double[] v = users.computeIfAbsent(s(b, "user_id"), k -> new double[2]);
            v[0] += d(b, "bill_amount");
            v[1]++;
        }
        if (users.isEmpty()) return Json.obj("error", true, "msg", "No customers found");
        List<Map.Entry<String, double[]>> rows = new ArrayList<>(users.entrySet());
        rows.sort((x, y) -> Double.compare(y.getValue()[0], x.getValue()[0]));
        int page = Math.max(1, req.getInt("current_page", 1));
        JsonArray out = new JsonArray();
        int dnd = 0;
        for (Map.Entry<String, double[]> e : rows) if (s(Store.customer(e.getKey()), "dnd_status").equals("1")) dnd++;
        for (int i = (page - 1) * 100; i < Math.min(rows.size(), page * 100); i++) {
            JsonObject cu = Store.customer(rows.get(i).getKey());
            double[] v = rows.get(i).getValue();
            out.add(Json.obj("user_id", Store.l(cu, "id"), "name", s(cu, "name"), "mobile", s(cu, "mobile"), "country_code", s(cu, "country_code"),
                    "login_id", req.get("login_id"), "billing", n(v[0]), "total_billing", n(v[0]), "total_visits", n(v[1]), "quantity", n(v[1])));
        }
        return Json.obj("error", false, "msg", "", "current_page", String.valueOf(page), "total_users", String.valueOf(rows.size()),
                "target_audience", String.valueOf(rows.size()), "dnd_user_count", String.valueOf(dnd), "response", out);
    }

    // ---- promos ------------------------------------------------------------------------------

    /** merchant_id → ActivePromoRes: promo codes still running (active) or ended (past), with their redemptions and revenue. */
    static Object promos(Request req, boolean active) {
        JsonArray out = new JsonArray();
        for (JsonObject p : Store.where("promos", "merchant_id", req.get("merchant_id"))) {
            if ((s(p, "end_date").length() >= 10 && s(p, "end_date").substring(0, 10).compareTo(Store.today()) >= 0) != active) continue;
            List<JsonObject> used = Store.where("promo_redemptions", "promo_id", s(p, "id"));
            double revenue = 0;
            Set<String> users = new LinkedHashSet<>();
            for (JsonObject r : used) {
                revenue += d(r, "bill_amount");
                users.add(s(r, "user_id"));
            }
            JsonArray subs = new JsonArray();
            for (JsonElement e : a(p, "sub_logins")) subs.add(Json.obj("email", e.getAsString()));
            out.add(Json.obj("id", p.get("id"), "merchant_id", p.get("merchant_id"), "promo_name", s(p, "promo_name"),
                    "promo_code", s(p, "promo_code"), "promo_class", s(p, "promo_class"), "sub_logins_allowed_to_redeem", String.valueOf(subs.size()),
                    "total_redeem_limit", s(p, "total_redeem_limit"), "actual_redeem_counter", String.valueOf(used.size()),
                    "unique_member_count", String.valueOf(users.size()), "redeem_limit_per_user", s(p, "redeem_limit_per_user"),
                    "terms", s(p, "terms"), "start_date", s(p, "start_date"), "end_date", s(p, "end_date"), "valid_days", s(p, "valid_days"),
                    "remarks", s(p, "remarks"), "block_time_option", s(p, "block_time_option"), "valid_timing", s(p, "valid_timing"),
                    "total_unlimited", Store.l(p, "total_unlimited"), "user_unlimited", Store.l(p, "user_unlimited"),
                    "revenue", n(revenue), "sub_account", subs));
        }
        return Json.obj("error", false, "message", out.size() == 0 ? "No promos found" : "", "activePromoList", out);
    }

    // ---- birthdays and anniversaries -----------------------------------------------------------

    /** Members of an account whose birthday (dob) or anniversary falls within the next `days` days, soonest first. */
    static List<JsonObject> upcoming(String merchantId, String account, String type, int days) {
        String field = type.equals("anniversary") ? "anniversary" : "dob";
        List<JsonObject> out = new ArrayList<>();
        Map<JsonObject, Integer> inDays = new HashMap<>();
        for (JsonObject c : accountMembers(merchantId, account)) {
            int until = daysUntil(s(c, field));
            if (until >= 0 && until < days) {
                out.add(c);
                inDays.put(c, until);
            }
        }
        out.sort((x, y) -> inDays.get(x) - inDays.get(y));
        return out;
    }

    /** merchant_id, type (birthday | anniversary), day, login_id, current_page → BirthDayAniModel, 100 a page. */
    static Object upcomingEvents(Request req) {
        int days = req.getInt("day", 0);
        if (days <= 0) return Json.obj("error", true, "msg", "Enter number of days");
        List<JsonObject> list = upcoming(req.get("merchant_id"), req.get("login_id"), req.get("type"), days);
        if (list.isEmpty()) {
            return Json.obj("error", true, "msg", "No " + (req.get("type").equals("anniversary") ? "anniversaries" : "birthdays")
                    + " in the next " + days + " days");
        }
        int page = Math.max(1, req.getInt("current_page", 1));
        JsonArray out = new JsonArray();
        int dnd = 0;
        for (JsonObject c : list) if (s(c, "dnd_status").equals("1")) dnd++;
        for (int i = (page - 1) * 100; i < Math.min(list.size(), page * 100); i++) {
            JsonObject c = list.get(i);
            JsonObject card = Store.card(req.get("merchant_id"), s(c, "id"));
            JsonObject login = Store.first("logins", "id", s(card, "added_by"));
            out.add(Json.obj("user_id", s(c, "id"), "name", s(c, "name"), "mobile", s(c, "mobile"), "country_code", s(c, "country_code"),
                    "dob", s(c, "dob"), "anniversary", s(c, "anniversary"), "login_id", s(login, "email")));
        }
        return Json.obj("error", false, "msg", "", "current_page", String.valueOf(page), "total_users", String.valueOf(list.size()),
                "target_audience", String.valueOf(list.size()), "dnd_user_count", String.valueOf(dnd), "response", out);
    }

    // ---- dates and numbers -------------------------------------------------------------------

    static int daysUntil(String date) {
        if (date.length() < 10) return -1;
        try {
            Calendar today = Calendar.getInstance();
            Date start = new SimpleDateFormat("yyyy-MM-dd").parse(Store.today());
            Calendar next = Calendar.getInstance();
            next.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            next.set(Calendar.YEAR, today.get(Calendar.YEAR));
            if (next.getTime().before(start)) next.add(Calendar.YEAR, 1);
            return (int) ((next.getTimeInMillis() - start.getTime() + 3600000L) / 86400000L);
        } catch (ParseException e) {
            return -1;
        }
    }

    static String shift(String date, int days) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            c.add(Calendar.DATE, days);
            return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        } catch (ParseException e) {
            return date;
        }
    }

    static Date dateTime(String at) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd H:m:s").parse(at.trim());
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    static String dayName(String date) {
        try {
            return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            return "";
        }
    }

    static int seconds(String time) {
        String[] p = time.trim().split(":");
        try {
            return Integer.parseInt(p[0]) * 3600 + (p.length > 1 ? Integer.parseInt(p[1]) * 60 : 0) + (p.length > 2 ? Integer.parseInt(p[2]) : 0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String max(String x, String y) {
        return x.compareTo(y) >= 0 ? x : y;
    }

    static String min(String x, String y) {
        return x.compareTo(y) <= 0 ? x : y;
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** A figure as the app shows it: 2000 rather than 2000.0. */
    static String n(double v) {
        return String.valueOf(Store.num(round2(v)));
    }
}
