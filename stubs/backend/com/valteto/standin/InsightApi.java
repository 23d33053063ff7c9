/*
 * Answers eighteen insight routes, each registered on the Router by register and computed on
 * demand from the Store collections, with nothing cached between calls. Scope narrows a merchant's
 * bills or claims by account, date range, weekdays and an hour window. Param pairs a Scope with a
 * parameter, a sign and a threshold, and matches() turns them into a map of customers to their
 * values. Multi-parameter and saved-segment queries keep only the customers found by every
 * parameter set. Customer lists go through sorted and then page, which returns 100 rows a page
 * with total, DND and target-audience counts, while the item, CES and leaderboard routes build
 * their own JSON envelopes.
 */
package com.valteto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

import static com.valteto.standin.Store.a;
import static com.valteto.standin.Store.d;
import static com.valteto.standin.Store.s;

/**
 * Insights: customer insight by parameter (InsightNew, its SKU screens,
 * InsightActivity), saved segments and multi-parameter insight (MySegmentsActivity,
 * MultiParamActivity), SKU insight, sales and frequently-bought-together (SkuInsight, SKUanalysis
 * tabs and their user lists), customer experience scores (CesActivity, CesuserList) and the
 * leaderboard. Every figure is computed from the merchant's bills (one per visit, with their items;
 * "activity": "checkin" marks a check-in, as ReportsApi reads them), reward_claims, user_coupons,
 * cards, customers, sku_items, ces_scores and insight_structures for the dates, hours, days and
 * account asked; user lists page by 100 as the screens expect.
 */
public final class InsightApi {

    static final int PAGE = 100;
    static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    /** Parameters read per customer rather than over a date range (Constants.CI_MI_PARAMETER_VALUE). */
    static final List<String> CUSTOMER_LEVEL = java.util.Arrays.asList("18", "19", "20", "21", "23", "24", "25", "26");
    /** InsightActivity's fields and the parameter each one is. */
    static final String[][] FIELDS = {{"total_billing", "1"}, {"total_transactions", "2"}, {"actual_total_visits", "3"},
            {"credits_issued", "4"}, {"credits_redeemed", "5"}, {"checkin_transactions", "6"},
            {"credits_issued_transactions", "7"}, {"credits_redeemed_transactions", "8"}, {"rewards_redeemed", "9"},
            {"coupons_redeemed", "10"}, {"promos_redeemed", "11"}, {"credits_issued_billing", "15"},
            {"credits_redeemed_billing", "16"}, {"checkin_billing", "17"}};

    private InsightApi() {
    }

    public static void register(Router r) {
        r.add("api/v1/merchant/CustomerInsightAPIUserList", InsightApi::customerInsight);
        r.add("api/v1/merchant/skuAnalyticsSalesCustomerInsightFilterApiWithOutUserList", InsightApi::insightItems);
        r.add("api/v1/merchant/customerInsightSKUInsightUserList", InsightApi::insightItemUsers);
        r.add("api/v1/user/insight/data-part2", InsightApi::topCustomers);
        r.add("api/v1/merchant/saveInsightStructure", InsightApi::saveStructure);
        r.add("api/v1/merchant/insightStructureListing", InsightApi::structures);
        r.add("api/v1/merchant/getUserListOfSavedSegment", InsightApi::segmentUsers);
        r.add("api/v1/merchant/multiParameterInsight", InsightApi::multiParameter);
        r.add("api/v1/merchant/itemWiseListingApiNew", InsightApi::items);
        r.add("api/v1/merchant/skuInsightUserList", InsightApi::skuInsightUsers);
        r.add("api/v1/merchant/skuAnalyticsSalesApi", InsightApi::skuSales);
        r.add("api/v1/merchant/skuSalesUserList", InsightApi::skuSalesUsers);
        r.add("api/v1/merchant/skuAnalyticsFBTApi", InsightApi::boughtTogether);
        r.add("api/v1/merchant/skuAnalyticsFBTUserList", InsightApi::boughtTogetherUsers);
        r.add("api/v1/merchant/mlWiseListCES", InsightApi::ces);
        r.add("api/v1/merchant/cesUserListApi", InsightApi::cesUsers);
        r.add("api/v1/merchant/leaderboardData", InsightApi::leaderboard);
        r.add("api/v1/merchant/leaderboardUserList", InsightApi::leaderboardUsers);
    }

    // ---- what a request asks for ------------------------------------------------------------

    /** Which of a merchant's bills and visits count: account, dates, hours of day, weekdays. */
    static final class Scope {
        String merchantId, loginId, start = "", end = "", startTime = "", endTime = "";
        Set<String> days = new HashSet<>();

        Scope(String merchantId, String account) {
            this.merchantId = merchantId;
            JsonObject login = Store.loginByEmail(account);
            loginId = login == null || !s(login, "merchant_id").equals(merchantId) ? null : s(login, "id");
        }

        Scope dates(String from, String to) {
            start = from;
            end = to;
            return this;
        }

        /** day is the screens' "'Monday','Friday'" ("" = every day); times are "H:mm:ss". */
        Scope hours(String from, String to, String day) {
            startTime = from;
            endTime = to;
            for (String name : day.replace("'", "").split(",")) if (!name.trim().isEmpty()) days.add(name.trim());
            return this;
        }

        boolean account(JsonObject record) {
            return loginId == null || s(record, "login_id").equals(loginId);
        }

        boolean when(JsonObject record) {
            String date = s(record, "date");
            if (!start.isEmpty() && date.compareTo(start) < 0) return false;
            if (!end.isEmpty() && date.compareTo(end) > 0) return false;
            if (!days.isEmpty() && !days.contains(weekday(date))) return false;
            if (!startTime.isEmpty() && !endTime.isEmpty()) {
                int t = seconds(s(record, "time"));
                return t >= seconds(startTime) && t <= seconds(endTime);
            }
            return true;
        }

        List<JsonObject> bills() {
            return Store.filter("bills", b -> s(b, "merchant_id").equals(merchantId) && account(b) && when(b));
        }

        /** Reward claims or redeemed coupons (a collection and its date field) in scope; the owner's when no login is kept. */
        List<JsonObject> claims(String collection, String dateField) {
            String owner = s(Store.first("logins", "merchant_id", merchantId, "type", "Merchant"), "id");
            return Store.filter(collection, o -> s(o, "merchant_id").equals(merchantId)
                    && (loginId == null || (o.has("login_id") ? s(o, "login_id") : owner).equals(loginId))
                    && (!collection.equals("user_coupons") || s(o, "status").equals("redeemed"))
                    && when(Json.obj("date", s(o, dateField).split(" ")[0], "time", s(o, dateField).contains(" ") ? s(o, dateField).split(" ")[1] : "")));
        }

        /** The same account, every date. */
        Scope lifetime() {
            Scope all = new Scope(merchantId, "");
            all.loginId = loginId;
            return all;
        }
    }

    /** One parameter set of an insight: what is measured, compared how, and over which records. */
    static final class Param {
        String parameter = "", minValue = "", sign = "1", type = "1", memberType = "", visitType = "";
        Scope scope;

        static Param of(String merchantId, String account, JsonObject p) {
            Param param = new Param();
            param.parameter = s(p, "parameter");
            param.minValue = s(p, "min_value");
            param.sign = s(p, "sign");
            param.type = s(p, "type").isEmpty() ? "1" : s(p, "type");
            param.scope = new Scope(merchantId, account).dates(s(p, "start_date"), s(p, "end_date"))
                    .hours(s(p, "start_time"), s(p, "end_time"), s(p, "day"));
            return param;
        }

        /** The customers that meet this set, each with its value. */
        Map<String, Double> matches() {
            Map<String, Double> out = new LinkedHashMap<>();
            Map<String, List<JsonObject>> bills = byUser(scope.bills());
            boolean customerLevel = type.equals("1") && CUSTOMER_LEVEL.contains(parameter);
            Set<String> users = new HashSet<>(bills.keySet());
            if (customerLevel) users.addAll(universe(scope));
            for (String userId : users) {
                JsonObject customer = Store.customer(userId);
                if (customer == null || !member(userId) || !visitor(userId)) continue;
                List<JsonObject> b = bills.getOrDefault(userId, new ArrayList<>());
                Double value = type.equals("2") ? quantity(b, parameter) : value(customer, b);
                if (value != null && meets(value)) out.put(userId, value);
            }
            return out;
        }

        boolean meets(double value) {
            if (type.equals("1") && parameter.equals("26")) return value == 1;
            double min = parse(minValue);
            return sign.equals("2") ? value < min : sign.equals("3") ? value == min : value > min;
        }

        /** New members joined within the dates, existing ones before; one-time and repeat visitors by visits up to the end date. */
        boolean member(String userId) {
            if (memberType.isEmpty() || memberType.equals("0")) return true;
            JsonObject card = Store.card(scope.merchantId, userId);
            if (card == null) return false;
            String joined = s(card, "created_at").split(" ")[0];
            return memberType.equals("1") ? joined.compareTo(scope.start) >= 0 && joined.compareTo(scope.end) <= 0
                    : joined.compareTo(scope.start) < 0;
        }

        boolean visitor(String userId) {
            if (visitType.isEmpty() || visitType.equals("0")) return true;
            String end = scope.end;
            int visits = Store.filter("bills", b -> s(b, "merchant_id").equals(scope.merchantId) && s(b, "user_id").equals(userId)
                    && (end.isEmpty() || s(b, "date").compareTo(end) <= 0)).size();
            return visitType.equals("1") ? visits == 1 : visits > 1;
        }

        /** The parameter's value for a customer (InsightNew's list of 26), or null when it has none. */
        Double value(JsonObject customer, List<JsonObject> bills) {
            String userId = s(customer, "id");
            JsonObject card = Store.card(scope.merchantId, userId);
            List<String> dates = new ArrayList<>();
            for (JsonObject o : filterUser(scope.lifetime().bills(), userId)) dates.add(s(o, "date"));
            dates.sort(null);
            switch (parameter) {
                case "18":
                    return dates.isEmpty() ? null : (double) daysBetween(dates.get(dates.size() - 1), Store.today());
                case "19":
                    return card == null ? null : d(card, "current_points");
                case "20":
                    return card == null ? null : (double) daysBetween(s(card, "created_at").split(" ")[0], Store.today());
                case "21":
                    return dates.isEmpty() ? null : Math.round(dates.size() * 100.0
                            / Math.max(1, Math.ceil(daysBetween(dates.get(0), Store.today()) / 30.0))) / 100.0;
                case "22":
                    return bills.isEmpty() ? null : Math.round(sum(bills, "bill_amount", o -> true) * 100.0 / bills.size()) / 100.0;
                case "23":
                    return inDates(s(customer, "app_downloaded")) ? 1.0 : 0.0;
                case "24":
                    return !dates.isEmpty() && inDates(dates.get(0)) ? 1.0 : 0.0;
                case "25":
                    return !dates.isEmpty() && inDates(dates.get(dates.size() - 1)) ? 1.0 : 0.0;
                case "26":
                    String gender = s(customer, "gender");
                    String code = gender.equalsIgnoreCase("male") ? "1" : gender.equalsIgnoreCase("female") ? "2" : "3";
                    return code.equals(sign) ? 1.0 : 0.0;
                default:
                    return rangeValue(parameter, bills, scope, userId);
            }
        }

        boolean inDates(String date) {
            return !date.isEmpty() && date.compareTo(scope.start) >= 0 && date.compareTo(scope.end) <= 0;
        }
    }

    /**
     * Parameters 1-17 over a customer's bills in the scope: a visit is any bill, a bill one with an
     * amount; rewards and coupons redeemed come from reward_claims and user_coupons, with the
     * billing of the customer's visits on those days. No promo redemptions are kept, so 11 and 14
     * count none.
     */
    static double rangeValue(String parameter, List<JsonObject> bills, Scope scope, String userId) {
        Predicate<JsonObject> issued = b -> d(b, "points_added") > 0, redeemed = b -> d(b, "points_redeemed") > 0,
                checkin = b -> s(b, "activity").equals("checkin");
        Set<String> rewardDays = new HashSet<>(), couponDays = new HashSet<>();
        for (JsonObject o : filterUser(scope.claims("reward_claims", "date"), userId)) rewardDays.add(s(o, "date"));
        for (JsonObject o : filterUser(scope.claims("user_coupons", "redeemed_at"), userId)) couponDays.add(s(o, "redeemed_at").split(" ")[0]);
        switch (parameter) {
            case "1": return sum(bills, "bill_amount", b -> true);
            case "2": return count(bills, b -> d(b, "bill_amount") > 0);
            case "3": return bills.size();
            case "4": return sum(bills, "points_added", b -> true);
            case "5": return sum(bills, "points_redeemed", b -> true);
            case "6": return count(bills, checkin);
            case "7": return count(bills, issued);
            case "8": return count(bills, redeemed);
            case "9": return filterUser(scope.claims("reward_claims", "date"), userId).size();
            case "10": return filterUser(scope.claims("user_coupons", "redeemed_at"), userId).size();
            case "12": return sum(bills, "bill_amount", b -> rewardDays.contains(s(b, "date")));
            case "13": return sum(bills, "bill_amount", b -> couponDays.contains(s(b, "date")));
            case "15": return sum(bills, "bill_amount", issued);
            case "16": return sum(bills, "bill_amount", redeemed);
            case "17": return sum(bills, "bill_amount", checkin);
            default: return 0;
        }
    }

    /** Everyone who is a member of the merchant or has been there (by the scope's account). */
    static Set<String> universe(Scope scope) {
        Set<String> users = new HashSet<>();
        if (scope.loginId == null) {
            for (JsonObject c : Store.where("cards", "merchant_id", scope.merchantId)) users.add(s(c, "user_id"));
        }
        for (JsonObject b : scope.lifetime().bills()) users.add(s(b, "user_id"));
        return users;
    }

    // ---- customer insight (InsightNew, SKU_itemList, SKUuserList, InsightActivity) ----------

    /** InsightNew's filters as a parameter set. */
    static Param insightParam(Request req, String start, String end) {
        Param p = new Param();
        p.parameter = req.get("parameter");
        p.minValue = req.get("min_value");
        p.sign = req.get("sign");
        p.memberType = req.get("member_type");
        p.visitType = req.get("customer_visit_type");
        p.scope = new Scope(req.get("merchant_id"), req.get("login_id")).dates(start, end)
                .hours(req.get("start_time"), req.get("end_time"), req.get("day"));
        return p;
    }

    /** CustomerInsightAPIUserList → CustomerInsightModel: the customers meeting the parameter, by value. */
    static Object customerInsight(Request req) {
        Param p = insightParam(req, req.get("start_date"), req.get("end_date"));
        if (p.parameter.isEmpty()) return refusal("Please select a parameter");
        Map<String, Double> found = p.matches();
        List<String> users = sorted(found, req.get("order_by"));
        return page(users, req.getInt("current_page", 1), userId -> {
            JsonObject c = Store.customer(userId);
            return Json.obj("login_id", account(req.get("login_id")), "mobile", s(c, "mobile"), "name", s(c, "name"),
                    "user_id", Store.l(c, "id"), "value", String.valueOf(Store.num(found.get(userId))), "country_code", s(c, "country_code"));
        }, "No customers found for this parameter");
    }

    /** The SKU screens after an insight: items bought by the insight's customers over start_date1..end_date1. */
    static Object insightItems(Request req) {
        Param p = insightParam(req, req.get("start_date1"), req.get("end_date1"));
        Set<String> users = p.matches().keySet();
        List<JsonObject> bills = filterUsers(p.scope.bills(), users);
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, double[]> e : itemTotals(bills).entrySet()) {
            double total = req.get("criteria").equals("2") ? e.getValue()[1] : e.getValue()[0];
            rows.add(Json.obj("item_id", e.getKey(), "item_name", itemName(e.getKey()), "totalSoldOut", String.valueOf(Store.num(total))));
        }
        sortDesc(rows, "totalSoldOut");
        if (rows.size() == 0) return Json.obj("error", true, "msg", "No items sold to these customers", "pos_registration_id", "", "response1", rows);
        return Json.obj("error", false, "msg", "", "pos_registration_id", pos(req.get("merchant_id")), "response1", rows);
    }

    static Object insightItemUsers(Request req) {
        Param p = insightParam(req, req.get("start_date"), req.get("end_date"));
        Set<String> users = p.matches().keySet();
        return itemUsers(req, filterUsers(p.scope.bills(), users), req.get("item_id"), req.get("criteria").equals("2"),
                (c, bills) -> Json.obj("total_visits", String.valueOf(bills.size()),
                        "total_billing", String.valueOf(Store.num(sum(bills, "bill_amount", b -> true)))));
    }

    /** data-part2 → InsightMainModel: top customers by one field, yesterday and lifetime. */
    static Object topCustomers(Request req) {
        String field = req.get("parameter"), merchantId = req.get("merchant_id");
        int top = req.getInt("top", 5);
        String yesterday = shift(Store.today(), Calendar.DATE, -1);
        return Json.obj("error", false, "message", "", "msg", "",
                "yesterday", ranked(new Scope(merchantId, req.get("sub_login_id")).dates(yesterday, yesterday), field, top),
                "list", ranked(new Scope(merchantId, req.get("sub_login_id")).dates("", yesterday), field, top));
    }

    static JsonArray ranked(Scope scope, String field, int top) {
        Map<String, List<JsonObject>> bills = byUser(scope.bills());
        List<JsonObject> rows = new ArrayList<>();
        for (String userId : bills.keySet()) {
            JsonObject c = Store.customer(userId);
            if (c == null) continue;
            List<JsonObject> b = bills.get(userId);
            JsonObject row = Json.obj("id", Store.l(c, "id"), "merchant_id", Long.parseLong(scope.merchantId),
                    "login_id", b.isEmpty() ? "" : email(s(b.get(b.size() - 1), "login_id")), "user_id", Store.l(c, "id"),
                    "name", s(c, "name"), "mobile", s(c, "mobile"), "country_code", s(c, "country_code"));
            for (String[] f : FIELDS) row.addProperty(f[0], String.valueOf(Store.num(rangeValue(f[1], b, scope, userId))));
            for (String zero : new String[]{"credits_expired", "coupons_issued", "booklets_quantity_sold", "booklets_revenue",
                    "ewallet_quantity_sold", "ewallet_revenue", "total_referrals"}) row.addProperty(zero, "0");
            if (d(row, field) > 0) rows.add(row);
        }
        rows.sort(Comparator.comparingDouble((JsonObject o) -> -d(o, field)).thenComparing(o -> s(o, "name")));
        return Json.arr(rows.subList(0, Math.min(top, rows.size())));
    }

    // ---- saved segments and multi-parameter insight -----------------------------------------

    /** saveInsightStructure → ResendOTPModel; the segment is kept for insightStructureListing. */
    static Object saveStructure(Request req) {
        String name = req.get("segment_name").trim();
        JsonObject structure;
        try {
            structure = new JsonParser().parse(req.get("insight_structure_data")).getAsJsonObject();
            structure.getAsJsonArray("param_list").size();
        } catch (RuntimeException e) {
            return Json.obj("error", true, "msg", "Invalid insight structure", "message", "Invalid insight structure");
        }
        for (JsonObject o : Store.where("insight_structures", "merchant_id", req.get("merchant_id"))) {
            if (s(o, "segment_name").equalsIgnoreCase(name)) {
                return Json.obj("error", true, "msg", "A segment with this name already exists", "message", "A segment with this name already exists");
            }
        }
        Store.insert("insight_structures", Json.obj("merchant_id", Long.parseLong(req.get("merchant_id")), "login_id", req.get("login_id"),
                "merchant_type", req.get("merchant_type"), "class_name", req.get("class_name"), "segment_name", name,
                "description", req.get("description"), "sku_status", req.getInt("sku_status", 0),
                "insight_structure_data", structure, "created_at", Store.now()));
        return Json.obj("error", false, "msg", "Segment saved successfully", "message", "Segment saved successfully");
    }

    /** insightStructureListing → MySavedSegmentMainModel: login_id "all" lists every account's segments. */
    static Object structures(Request req) {
        JsonArray data = new JsonArray();
        for (JsonObject o : Store.where("insight_structures", "merchant_id", req.get("merchant_id"))) {
            if (!req.get("login_id").equalsIgnoreCase("all") && !s(o, "login_id").equalsIgnoreCase(req.get("login_id"))) continue;
            data.add(Json.obj("id", o.get("id"), "sku_status", Store.l(o, "sku_status"), "segment_name", s(o, "segment_name"),
                    "description", s(o, "description"), "class_name", s(o, "class_name"), "merchant_id", o.get("merchant_id"),
                    "login_id", s(o, "login_id"), "merchant_type", s(o, "merchant_type")));
        }
        return data.size() == 0 ? Json.obj("error", true, "msg", "No saved segments", "data", data) : Json.obj("error", false, "msg", "", "data", data);
    }

    /** getUserListOfSavedSegment → MUltiInsight: a saved segment's structure run now, or an RFM segment's customers. */
    static Object segmentUsers(Request req) {
        String merchantId = req.get("merchant_id"), segmentId = req.get("segment_id");
        JsonObject saved = Store.first("insight_structures", "merchant_id", merchantId, "id", segmentId);
        if (saved != null) {
            return comboAnswer(req, merchantId, saved.getAsJsonObject("insight_structure_data").getAsJsonArray("param_list"));
        }
        JsonObject rfm = Store.first("segments", "merchant_id", merchantId, "id", segmentId);
        if (rfm == null) return refusal("Segment not found");
        Map<String, Double> found = new LinkedHashMap<>();
        for (JsonObject card : Store.where("cards", "merchant_id", merchantId)) {
            JsonObject c = Store.customer(s(card, "user_id"));
            for (JsonElement name : a(c, "segment_names")) {
                if (name.getAsString().equals(s(rfm, "segment_name"))) found.put(s(c, "id"), 0.0);
            }
        }
        return comboPage(req, found);
    }

    /** multiParameterInsight → MUltiInsight: the customers meeting every set of params' param_list. */
    static Object multiParameter(Request req) {
        JsonArray params;
        try {
            params = new JsonParser().parse(req.get("params")).getAsJsonObject().getAsJsonArray("param_list");
        } catch (RuntimeException e) {
            return refusal("Please select a parameter");
        }
        return comboAnswer(req, req.get("merchant_id"), params);
    }

    static Object comboAnswer(Request req, String merchantId, JsonArray params) {
        Map<String, Double> found = null;
        for (JsonElement e : params) {
            Map<String, Double> set = Param.of(merchantId, req.get("login_id"), e.getAsJsonObject()).matches();
            if (found == null) found = set;
            else found.keySet().retainAll(set.keySet());
        }
        return comboPage(req, found == null ? new LinkedHashMap<>() : found);
    }

    static Object comboPage(Request req, Map<String, Double> found) {
        List<String> users = new ArrayList<>(found.keySet());
        users.sort(Comparator.comparing(u -> s(Store.customer(u), "name")));
        return page(users, req.getInt("current_page", 1), userId -> {
            JsonObject c = Store.customer(userId);
            return Json.obj("login_id", account(req.get("login_id")), "mobile", s(c, "mobile"), "name", s(c, "name"),
                    "user_id", Store.l(c, "id"), "country_code", s(c, "country_code"));
        }, "No customers match these parameters");
    }

    // ---- SKU items, insight, sales and bought-together ---------------------------------------

    /**
     * itemWiseListingApiNew → SKUITemWiseLIstMain. With login_id (SkuInsight, BTtab): one entry
     * per account and one for "All", each with the items that account has billed in its data;
     * without (the multi-parameter screens): the merchant's items, one entry each.
     */
    static Object items(Request req) {
        String merchantId = req.get("merchant_id");
        JsonArray response = new JsonArray();
        if (!req.has("login_id")) {
            for (JsonObject item : Store.where("sku_items", "merchant_id", merchantId)) {
                JsonObject row = Json.obj("merchant_id", merchantId, "login_id", "", "pos_registration_foreign_id", s(item, "pos_registration_id"),
                        "item_id", s(item, "id"), "item_name", s(item, "item_name"), "data", new JsonArray());
                row.addProperty("totalSoldOutItem", Math.round(quantity(new Scope(merchantId, "").bills(), s(item, "id"))));
                response.add(row);
            }
        } else {
            List<String> accounts = new ArrayList<>();
            accounts.add("All");
            for (JsonObject l : Store.where("logins", "merchant_id", merchantId)) accounts.add(s(l, "email"));
            for (String account : accounts) {
                Set<String> sold = itemTotals(new Scope(merchantId, account).bills()).keySet();
                JsonArray data = new JsonArray();
                for (JsonObject item : Store.where("sku_items", "merchant_id", merchantId)) {
                    if (!sold.contains(s(item, "id"))) continue;
                    data.add(Json.obj("pos_registration_foreign_id", s(item, "pos_registration_id"), "item_id", s(item, "id"), "item_name", s(item, "item_name")));
                }
                response.add(Json.obj("merchant_id", merchantId, "login_id", account, "data", data));
            }
        }
        return response.size() == 0 ? Json.obj("error", true, "msg", "No items in the list", "response", response)
                : Json.obj("error", false, "msg", "", "response", response);
    }

    /** skuInsightUserList → SkuInsightUserLIstModel: customers whose quantity of the item meets the sign and value. */
    static Object skuInsightUsers(Request req) {
        Param p = new Param();
        p.type = "2";
        p.parameter = req.get("item_id");
        p.minValue = req.get("min_value");
        p.sign = req.get("sign");
        p.scope = new Scope(req.get("merchant_id"), req.get("login_id")).dates(req.get("start_date"), req.get("end_date"))
                .hours(req.get("start_time"), req.get("end_time"), req.get("day"));
        Map<String, Double> found = p.matches();
        return page(sorted(found, req.get("order_by")), req.getInt("current_page", 1), userId -> {
            JsonObject c = Store.customer(userId);
            return Json.obj("login_id", account(req.get("login_id")), "mobile", s(c, "mobile"), "name", s(c, "name"),
                    "quantity", String.valueOf(Store.num(found.get(userId))), "user_id", Store.l(c, "id"), "country_code", s(c, "country_code"));
        }, "No customers bought this item");
    }

    /** skuAnalyticsSalesApi → SKuSALEsMainMOdel: each item's quantity or billing in two periods. */
    static Object skuSales(Request req) {
        String merchantId = req.get("merchant_id");
        boolean billing = req.get("criteria").equals("2");
        JsonArray[] periods = new JsonArray[2];
        for (int i = 0; i < 2; i++) {
            String n = String.valueOf(i + 1);
            periods[i] = new JsonArray();
            if (req.get("start_date" + n).isEmpty() || req.get("end_date" + n).isEmpty()) continue;
            Scope scope = new Scope(merchantId, req.get("login_id")).dates(req.get("start_date" + n), req.get("end_date" + n))
                    .hours(req.get("start_time_" + n), req.get("end_time_" + n), req.get("day_" + n));
            for (Map.Entry<String, double[]> e : itemTotals(scope.bills()).entrySet()) {
                periods[i].add(Json.obj("item_id", e.getKey(), "item_name", itemName(e.getKey()),
                        "totalSoldOut", String.valueOf(Store.num(e.getValue()[billing ? 1 : 0]))));
            }
        }
        if (periods[0].size() == 0 && periods[1].size() == 0) {
            return Json.obj("error", true, "msg", "No items sold in these dates", "pos_registration_foreign_id", "", "response1", periods[0], "response2", periods[1]);
        }
        return Json.obj("error", false, "msg", "", "pos_registration_foreign_id", pos(merchantId), "response1", periods[0], "response2", periods[1]);
    }

    /** skuSalesUserList → SkuAnalyticsSale: who bought the item, with quantity and billing. */
    static Object skuSalesUsers(Request req) {
        Scope scope = new Scope(req.get("merchant_id"), req.get("login_id")).dates(req.get("start_date"), req.get("end_date"))
                .hours(req.get("start_time"), req.get("end_time"), req.get("day"));
        return itemUsers(req, scope.bills(), req.get("item_id"), false, null);
    }

    /** skuAnalyticsFBTApi → SKUITemWiseLIstMain: in the bills holding the item, how many also hold each other item. */
    static Object boughtTogether(Request req) {
        String merchantId = req.get("merchant_id"), main = req.get("item_id");
        Scope scope = new Scope(merchantId, req.get("login_id")).dates(req.get("start_date"), req.get("end_date"))
                .hours(req.get("start_time"), req.get("end_time"), req.get("day"));
        Map<String, Long> baskets = new TreeMap<>();
        for (JsonObject bill : scope.bills()) {
            Set<String> inBill = new HashSet<>();
            for (JsonElement it : a(bill, "items")) inBill.add(s(it.getAsJsonObject(), "item_id"));
            if (!inBill.contains(main)) continue;
            for (String item : inBill) baskets.merge(item, 1L, Long::sum);
        }
        JsonArray response = new JsonArray();
        for (Map.Entry<String, Long> e : baskets.entrySet()) {
            JsonObject row = Json.obj("merchant_id", merchantId, "login_id", account(req.get("login_id")), "pos_registration_foreign_id", pos(merchantId),
                    "item_id", e.getKey(), "item_name", itemName(e.getKey()), "data", new JsonArray());
            row.addProperty("totalSoldOutItem", e.getValue());
            response.add(row);
        }
        return response.size() == 0 ? Json.obj("error", true, "msg", "No bills with this item in these dates", "response", response)
                : Json.obj("error", false, "msg", "", "response", response);
    }

    /** skuAnalyticsFBTUserList → SkuBtModel: who bought the selected item in the same bill as the main item. */
    static Object boughtTogetherUsers(Request req) {
        String main = req.get("main_item_id"), selected = req.get("selected_item_id");
        Scope scope = new Scope(req.get("merchant_id"), req.get("login_id")).dates(req.get("start_date"), req.get("end_date"))
                .hours(req.get("start_time"), req.get("end_time"), req.get("day"));
        List<JsonObject> together = new ArrayList<>();
        for (JsonObject bill : scope.bills()) {
            if (quantity(listOf(bill), main) > 0 && quantity(listOf(bill), selected) > 0) together.add(bill);
        }
        return itemUsers(req, together, selected, false, null);
    }

    interface Extra {
        JsonObject of(JsonObject customer, List<JsonObject> bills);
    }

    /** One page of the customers who bought an item in these bills: quantity and what they spent on it. */
    static Object itemUsers(Request req, List<JsonObject> bills, String itemId, boolean byBilling, Extra extra) {
        Map<String, List<JsonObject>> byUser = byUser(bills);
        Map<String, Double> qty = new LinkedHashMap<>(), spent = new LinkedHashMap<>();
        for (Map.Entry<String, List<JsonObject>> e : byUser.entrySet()) {
            double q = quantity(e.getValue(), itemId);
            if (q <= 0) continue;
            qty.put(e.getKey(), q);
            spent.put(e.getKey(), itemBilling(e.getValue(), itemId));
        }
        return page(sorted(byBilling ? spent : qty, req.get("order_by")), req.getInt("current_page", 1), userId -> {
            JsonObject c = Store.customer(userId);
            JsonObject row = Json.obj("billing", String.valueOf(Store.num(spent.get(userId))), "login_id", account(req.get("login_id")),
                    "mobile", s(c, "mobile"), "name", s(c, "name"), "quantity", String.valueOf(Store.num(qty.get(userId))),
                    "user_id", Store.l(c, "id"), "country_code", s(c, "country_code"));
            if (extra != null) {
                for (Map.Entry<String, JsonElement> e : extra.of(c, byUser.get(userId)).entrySet()) row.add(e.getKey(), e.getValue());
            }
            return row;
        }, "No customers bought this item");
    }

    // ---- customer experience score ----------------------------------------------------------

    /** The four CES columns: the last three whole months (oldest first) and lifetime, as [start, end, label]. */
    static String[][] cesPeriods() {
        String[][] out = new String[4][];
        String firstOfMonth = Store.today().substring(0, 8) + "01";
        for (int i = 0; i < 3; i++) {
            String start = shift(firstOfMonth, Calendar.MONTH, i - 3);
            String end = shift(shift(start, Calendar.MONTH, 1), Calendar.DATE, -1);
            out[i] = new String[]{start, end, monthName(start)};
        }
        out[3] = new String[]{"", Store.today(), "Lifetime"};
        return out;
    }

    /** Per customer: [total score, billing] of the scores given in the period by the account (null = all). */
    static Map<String, double[]> cesTotals(String merchantId, String loginId, String[] period) {
        Map<String, double[]> out = new TreeMap<>();
        for (JsonObject sc : Store.where("ces_scores", "merchant_id", merchantId)) {
            String date = s(sc, "date");
            if ((loginId != null && !s(sc, "login_id").equals(loginId)) || date.compareTo(period[0]) < 0 || date.compareTo(period[1]) > 0) continue;
            out.computeIfAbsent(s(sc, "user_id"), u -> new double[2])[0] += d(sc, "score");
        }
        for (Map.Entry<String, double[]> e : out.entrySet()) {
            Scope scope = new Scope(merchantId, "").dates(period[0], period[1]);
            scope.loginId = loginId;
            e.getValue()[1] = sum(filterUser(scope.bills(), e.getKey()), "bill_amount", b -> true);
        }
        return out;
    }

    /** mlWiseListCES → CESModel: per account and "Consolidated", users scored, their scores and billing per column. */
    static Object ces(Request req) {
        String merchantId = req.get("merchant_id");
        Map<String, String> accounts = new LinkedHashMap<>();
        accounts.put("Consolidated", null);
        for (JsonObject l : Store.where("logins", "merchant_id", merchantId)) accounts.put(s(l, "email"), s(l, "id"));
        JsonArray response = new JsonArray();
        if (!Store.where("ces_scores", "merchant_id", merchantId).isEmpty()) {
            for (Map.Entry<String, String> account : accounts.entrySet()) {
                JsonArray data = new JsonArray();
                for (String[] period : cesPeriods()) {
                    Map<String, double[]> totals = cesTotals(merchantId, account.getValue(), period);
                    JsonArray details = new JsonArray();
                    double score = 0, billing = 0;
                    for (Map.Entry<String, double[]> e : totals.entrySet()) {
                        JsonObject c = Store.customer(e.getKey());
                        score += e.getValue()[0];
                        billing += e.getValue()[1];
                        details.add(Json.obj("mobile", s(c, "mobile"), "total_score", String.valueOf(Store.num(e.getValue()[0])),
                                "total_billing", String.valueOf(Store.num(e.getValue()[1])), "user_id", Store.l(c, "id"), "country_code", s(c, "country_code")));
                    }
                    data.add(Json.obj("month", period[2], "total_score", String.valueOf(Store.num(score)),
                            "total_billing", String.valueOf(Store.num(billing)), "user_count", String.valueOf(totals.size()), "details", details));
                }
                response.add(Json.obj("login_id", account.getKey(), "data", data));
            }
        }
        return Json.obj("error", response.size() == 0, "message", response.size() == 0 ? "No CES data yet" : "", "response", response, "total_user", new JsonArray());
    }

    /** cesUserListApi → SkuCesUserlistModel: one column's users (type 1-4), by score. */
    static Object cesUsers(Request req) {
        int column = req.getInt("type", 4) - 1;
        if (column < 0 || column > 3) return refusal("Unknown CES column");
        JsonObject login = Store.loginByEmail(req.get("login_id"));
        Map<String, double[]> totals = cesTotals(req.get("merchant_id"), login == null ? null : s(login, "id"), cesPeriods()[column]);
        Map<String, Double> scores = new LinkedHashMap<>();
        for (Map.Entry<String, double[]> e : totals.entrySet()) scores.put(e.getKey(), e.getValue()[0]);
        return page(sorted(scores, req.get("order_by")), req.getInt("current_page", 1), userId -> {
            JsonObject c = Store.customer(userId);
            return Json.obj("login_id", account(req.get("login_id")), "mobile", s(c, "mobile"), "name", s(c, "name"),
                    "total_billing", String.valueOf(Store.num(totals.get(userId)[1])), "total_score", String.valueOf(Store.num(totals.get(userId)[0])),
                    "country_code", s(c, "country_code"), "user_id", Store.l(c, "id"));
        }, "No customers scored in this period");
    }

    // ---- leaderboard ------------------------------------------------------------------------

    /**
     * The customers an account served, split in two groups with their bills: lifetime (type 1
     * one-time, 2 repeat visitors, bills up to yesterday) or last month (3 new members, joined
     * that month, 4 existing members).
     */
    static Map<String, List<JsonObject>> leaderGroup(String merchantId, String loginId, String type) {
        boolean lifetime = type.equals("1") || type.equals("2");
        String firstOfMonth = Store.today().substring(0, 8) + "01";
        String start = lifetime ? "" : shift(firstOfMonth, Calendar.MONTH, -1);
        String end = shift(lifetime ? Store.today() : firstOfMonth, Calendar.DATE, -1);
        Scope scope = new Scope(merchantId, "").dates(start, end);
        scope.loginId = loginId;
        Map<String, List<JsonObject>> out = new TreeMap<>();
        for (Map.Entry<String, List<JsonObject>> e : byUser(scope.bills()).entrySet()) {
            JsonObject card = Store.card(merchantId, e.getKey());
            boolean first;
            if (lifetime) {
                first = e.getValue().size() == 1;
            } else {
                if (card == null) continue;
                first = s(card, "created_at").compareTo(start) >= 0;
            }
            if (first == (type.equals("1") || type.equals("3"))) out.put(e.getKey(), e.getValue());
        }
        return out;
    }

    /** leaderboardData → LederBoardModel: per account, its two groups' size, visits, billing and average bill. */
    static Object leaderboard(Request req) {
        String merchantId = req.get("merchant_id");
        boolean lifetime = !req.get("criteria").equals("2");
        JsonObject asker = Store.loginByEmail(req.get("login_id"));
        JsonArray response = new JsonArray();
        for (JsonObject l : Store.where("logins", "merchant_id", merchantId)) {
            if (!req.get("login_type").equals("Merchant") && asker != null && !s(asker, "id").equals(s(l, "id"))) continue;
            JsonObject row = Json.obj("login_id", s(l, "email"));
            String[] suffix = {"_one", "_multiple"};
            for (int g = 0; g < 2; g++) {
                Map<String, List<JsonObject>> group = leaderGroup(merchantId, s(l, "id"), String.valueOf((lifetime ? 1 : 3) + g));
                int visits = 0;
                double billing = 0;
                for (List<JsonObject> bills : group.values()) {
                    visits += bills.size();
                    billing += sum(bills, "bill_amount", b -> true);
                }
                row.addProperty("members" + suffix[g], String.valueOf(group.size()));
                row.addProperty("visits" + suffix[g], String.valueOf(visits));
                row.addProperty("billing" + suffix[g], String.valueOf(Store.num(billing)));
                row.addProperty("average_billing" + suffix[g], String.valueOf(visits == 0 ? 0 : Math.round(billing / visits)));
            }
            response.add(row);
        }
        return Json.obj("error", response.size() == 0, "msg", "", "response", response,
                "updated_till_date", shift(Store.today(), Calendar.DATE, -1));
    }

    /** leaderboardUserList → SKUuserListMAinModel: one group's customers with their visits and billing. */
    static Object leaderboardUsers(Request req) {
        JsonObject login = Store.loginByEmail(req.get("login_id"));
        if (login == null) return refusal("Unknown account");
        Map<String, List<JsonObject>> group = leaderGroup(req.get("merchant_id"), s(login, "id"), req.get("type"));
        List<String> users = new ArrayList<>(group.keySet());
        users.sort(Comparator.comparing((String u) -> -sum(group.get(u), "bill_amount", b -> true)).thenComparing(u -> s(Store.customer(u), "name")));
        return page(users, req.getInt("current_page", 1), userId -> {
            JsonObject c = Store.customer(userId);
            double billing = sum(group.get(userId), "bill_amount", b -> true);
            return Json.obj("id", userId, "user_id", userId, "name", s(c, "name"), "mobile", s(c, "mobile"), "country_code", s(c, "country_code"),
                    "totalvisit", String.valueOf(group.get(userId).size()), "totalbill", String.valueOf(Store.num(billing)),
                    "totalSold", "", "totalItem", "");
        }, "No customers in this group");
    }

    // ---- shared -----------------------------------------------------------------------------

    interface Row {
        JsonObject of(String userId);
    }

    /** One page (100 a page) of a user list, with the envelope the list models share. */
    static Object page(List<String> users, int page, Row row, String emptyMessage) {
        JsonArray rows = new JsonArray();
        int from = Math.max(0, (page - 1) * PAGE);
        for (int i = from; i < Math.min(users.size(), from + PAGE); i++) rows.add(row.of(users.get(i)));
        int dnd = 0;
        for (String u : users) if (s(Store.customer(u), "dnd_status").equals("1")) dnd++;
        return Json.obj("error", users.isEmpty(), "msg", users.isEmpty() ? emptyMessage : "", "current_page", String.valueOf(page),
                "total_users", String.valueOf(users.size()), "target_audience", String.valueOf(users.size() - dnd),
                "dnd_user_count", String.valueOf(dnd), "response", rows);
    }

    static JsonObject refusal(String message) {
        return Json.obj("error", true, "msg", message, "message", message, "current_page", "1", "total_users", "0",
                "target_audience", "0", "dnd_user_count", "0", "response", new JsonArray());
    }

    /** By value, "asc" or highest first, then by name. */
    static List<String> sorted(Map<String, Double> values, String orderBy) {
        List<String> users = new ArrayList<>(values.keySet());
        Comparator<String> byValue = Comparator.comparingDouble(values::get);
        if (!orderBy.equalsIgnoreCase("asc")) byValue = byValue.reversed();
        users.sort(byValue.thenComparing(u -> s(Store.customer(u), "name")));
        return users;
    }

    static void sortDesc(JsonArray rows, String field) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : rows) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparingDouble((JsonObject o) -> -d(o, field)).thenComparing(o -> s(o, "item_name")));
        while (rows.size() > 0) rows.remove(0);
        for (JsonObject o : list) rows.add(o);
    }

    static Map<String, List<JsonObject>> byUser(List<JsonObject> records) {
        Map<String, List<JsonObject>> out = new TreeMap<>();
        for (JsonObject o : records) out.computeIfAbsent(s(o, "user_id"), u -> new ArrayList<>()).add(o);
        return out;
    }

    static List<JsonObject> filterUser(List<JsonObject> records, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : records) if (s(o, "user_id").equals(userId)) out.add(o);
        return out;
    }

    static List<JsonObject> filterUsers(List<JsonObject> records, Set<String> users) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : records) if (users.contains(s(o, "user_id"))) out.add(o);
        return out;
    }

    static List<JsonObject> listOf(JsonObject o) {
        List<JsonObject> out = new ArrayList<>();
        out.add(o);
        return out;
    }

    /** Per item: [quantity, billing] over the bills' items. */
    static Map<String, double[]> itemTotals(List<JsonObject> bills) {
        Map<String, double[]> out = new TreeMap<>();
        for (JsonObject bill : bills) {
            for (JsonElement e : a(bill, "items")) {
                JsonObject it = e.getAsJsonObject();
                double[] t = out.computeIfAbsent(s(it, "item_id"), k -> new double[2]);
                t[0] += d(it, "qty");
                t[1] += d(it, "qty") * d(it, "price");
            }
        }
        return out;
    }

    static double quantity(List<JsonObject> bills, String itemId) {
        double[] t = itemTotals(bills).get(itemId);
        return t == null ? 0 : t[0];
    }

    static double itemBilling(List<JsonObject> bills, String itemId) {
        double[] t = itemTotals(bills).get(itemId);
        return t == null ? 0 : t[1];
    }

    static double sum(List<JsonObject> records, String field, Predicate<JsonObject> which) {
        double total = 0;
        for (JsonObject o : records) if (which.test(o)) total += d(o, field);
        return total;
    }

    static int count(List<JsonObject> records, Predicate<JsonObject> which) {
        int n = 0;
        for (JsonObject o : records) if (which.test(o)) n++;
        return n;
    }

    static String itemName(String itemId) {
        return s(Store.first("sku_items", "id", itemId), "item_name");
    }

    static String pos(String merchantId) {
        return s(Store.first("sku_items", "merchant_id", merchantId), "pos_registration_id");
    }

    /** An account as the lists echo it: a login's e-mail, else "All". */
    static String account(String requested) {
        return Store.loginByEmail(requested) == null ? "All" : requested;
    }

    static String email(String loginId) {
        return s(Store.first("logins", "id", loginId), "email");
    }

    static double parse(String number) {
        try {
            return Double.parseDouble(number.trim());
        } catch (NumberFormatException e) {
            return 0;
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

    static Calendar calendar(String date) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a date: " + date);
        }
        return c;
    }

    static String shift(String date, int field, int amount) {
        Calendar c = calendar(date);
        c.add(field, amount);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static long daysBetween(String from, String to) {
        return Math.round((calendar(to).getTimeInMillis() - calendar(from).getTimeInMillis()) / 86400000.0);
    }

    static String weekday(String date) {
        try {
            return DAYS[calendar(date).get(Calendar.DAY_OF_WEEK) - 1];
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    static String monthName(String date) {
        return new SimpleDateFormat("MMMM", Locale.ENGLISH).format(calendar(date).getTime());
    }
}
