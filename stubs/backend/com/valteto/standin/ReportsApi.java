package com.valteto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.valteto.standin.Store.a;
import static com.valteto.standin.Store.d;
import static com.valteto.standin.Store.s;

/**
 * Reports of a merchant's programme (trends, overviews, segments, credits given,
 * retention): every figure is counted from the stored bills (one per visit; "activity": "checkin"
 * marks a check-in, "redeemed" a coupon, reward or promo used on the bill), cards (members added,
 * by added_by), user_coupons and reward_claims, for the dates and accounts asked. Figures are per
 * login (the login that entered the bill or added the member; coupons and rewards without one
 * count for the owner's login). Expiries, eWallets, booklets and returns are kept by no one here,
 * so they read 0.
 */
public final class ReportsApi {

    private static final String[] TREND_TYPES = {"Visits", "Billing", "Credits"};
    private static final String[][] TREND_SERIES = {{"Total Visits", "New Visitors", "Repeat Visitors"},
            {"Total Billing", "New Visitors' Billing", "Repeat Visitors' Billing"}, {"Credits Issued", "Credits Redeemed", "Net Credits"}};

    private ReportsApi() {
    }

    public static void register(Router r) {
        r.add("api/v1/user/get-login-email", ReportsApi::accounts);
        r.add("api/v1/user/insight-login-id", ReportsApi::insightAccounts);
        r.add("api/v1/user/trend-report-monthly/login-id", ReportsApi::trendAccounts);
        r.add("api/v1/user/trend-report/login-id", ReportsApi::trendAccounts);
        r.add("api/v1/user/trend-report-monthly", req -> trend(req, false));
        r.add("api/v1/user/trend-report", req -> trend(req, true));
        r.add("api/v1/merchant/overview_for_businessapp", ReportsApi::overviewForRange);
        r.add("api/v1/merchant/overview_yesterday", ReportsApi::overviewYesterday);
        r.add("api/v1/merchant/overview_daily", ReportsApi::overviewToday);
        r.add("api/v1/merchant/overview_weekly_new", ReportsApi::overviewWeek);
        r.add("api/v1/merchant/overview", ReportsApi::overviewLifetime);
        r.add("api/v1/merchant/advance/overview", req -> advanceOverview(req, false));
        r.add("api/v1/merchant/advance/overviewLastMonth", req -> advanceOverview(req, true));
        r.add("api/v1/user/segmented-user-list", ReportsApi::segment);
        r.add("api/v1/merchant/credit-given-report", ReportsApi::creditsGiven);
        r.add("api/v1/merchant/crcUserList", ReportsApi::retentionUsers);
    }

    // ---- accounts ----------------------------------------------------------------------------

    /** merchant_id → AccountMAinModel: the e-mail of every login of the merchant, owner first. */
    static Object accounts(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject l : logins(req.get("merchant_id"))) list.add(Json.obj("login_id", s(l, "email")));
        return Json.obj("error", list.size() == 0, "message", list.size() == 0 ? "No accounts found" : "", "login_id", list);
    }

    /** merchant_id → SegmentMainModel: the merchant's segments and its employees' e-mails. */
    static Object insightAccounts(Request req) {
        String merchantId = req.get("merchant_id");
        JsonArray segments = new JsonArray();
        for (JsonObject sg : Store.where("segments", "merchant_id", merchantId)) {
            segments.add(Json.obj("id", sg.get("id"), "segment_type", s(sg, "segment_type"), "segment_name", s(sg, "segment_name")));
        }
        JsonArray employees = new JsonArray();
        for (JsonObject l : logins(merchantId)) {
            if (s(l, "type").equals("Employee")) employees.add(Json.obj("id", l.get("id"), "email", s(l, "email")));
        }
        return Json.obj("error", false, "message", "", "list", segments, "employee", employees);
    }

    // ---- trends ------------------------------------------------------------------------------

    /**
     * merchant_id → TrendParameterModel: the accounts that entered a visit before this month and
     * the trend types; both are empty until a month with visits has ended.
     */
    static Object trendAccounts(Request req) {
        String monthStart = monthStart(0);
        JsonArray emails = new JsonArray();
        for (JsonObject l : logins(req.get("merchant_id"))) {
            String id = s(l, "id");
            if (!Store.filter("bills", b -> s(b, "merchant_id").equals(req.get("merchant_id")) && s(b, "login_id").equals(id)
                    && s(b, "date").compareTo(monthStart) < 0).isEmpty()) emails.add(s(l, "email"));
        }
        JsonArray types = new JsonArray();
        if (emails.size() > 0) for (String t : TREND_TYPES) types.add(t);
        return Json.obj("error", false, "message", "", "login_id", emails, "trend_type", types);
    }

    /**
     * merchant_id, login_id (e-mail), trend_type → TrendDataModel: three series over the six months
     * before this one, oldest first ("one" to "six"). Monthly: what happened in each month;
     * accumulated: the totals up to the end of each month. Visits: visits, customers on their first
     * visit, customers back again; Billing: billing, of first visits, of later visits; Credits:
     * issued, redeemed, issued less redeemed. The account's own visits count.
     */
    static Object trend(Request req, boolean accumulated) {
        JsonObject login = Store.loginByEmail(req.get("login_id"));
        String type = req.get("trend_type");
        if (login == null || !s(login, "merchant_id").equals(req.get("merchant_id"))) return Json.obj("error", true, "message", "Unknown account");
        int kind = Arrays.asList(TREND_TYPES).indexOf(type);
        if (kind < 0) return Json.obj("error", true, "message", "Unknown trend");
        List<JsonObject> bills = Store.filter("bills", b -> s(b, "merchant_id").equals(req.get("merchant_id")) && s(b, "login_id").equals(s(login, "id")));
        Map<String, String> firstVisit = new LinkedHashMap<>();
        for (JsonObject b : bills) {
            String u = s(b, "user_id");
            if (!firstVisit.containsKey(u) || s(b, "date").compareTo(firstVisit.get(u)) < 0) firstVisit.put(u, s(b, "date"));
        }
        double[][] values = new double[3][6];
        for (int m = 0; m < 6; m++) {
            String from = accumulated ? "" : monthStart(m - 6);
            String to = monthStart(m - 5);
            Set<String> newUsers = new HashSet<>();
            Set<String> repeatUsers = new HashSet<>();
            for (JsonObject b : bills) {
                String date = s(b, "date");
                if (date.compareTo(from) < 0 || date.compareTo(to) >= 0) continue;
                boolean first = date.equals(firstVisit.get(s(b, "user_id")));
                (first ? newUsers : repeatUsers).add(s(b, "user_id"));
                if (kind == 0) {
                    values[0][m]++;
                } else if (kind == 1) {
                    values[0][m] += d(b, "bill_amount");
                    values[first ? 1 : 2][m] += d(b, "bill_amount");
                } else {
                    values[0][m] += d(b, "points_added");
                    values[1][m] += d(b, "points_redeemed");
                    values[2][m] += d(b, "points_added") - d(b, "points_redeemed");
                }
            }
            if (kind == 0) {
                values[1][m] = newUsers.size();
                values[2][m] = repeatUsers.size();
            }
        }
        JsonArray series = new JsonArray();
        String[] keys = {"one", "two", "three", "four", "five", "six"};
        for (int i = 0; i < 3; i++) {
            JsonObject o = Json.obj("trend_parameters", TREND_SERIES[kind][i], "trend_type", type, "login_id", s(login, "email"));
            for (int m = 0; m < 6; m++) o.addProperty(keys[m], String.valueOf(Store.num(Math.round(values[i][m]))));
            series.add(o);
        }
        return Json.obj("error", false, "message", "", "current_date", Store.today(), "report_list", series);
    }

    // ---- overviews ---------------------------------------------------------------------------

    /**
     * merchant_id, login_id (e-mails joined by commas; "" = every account), start_date, end_date →
     * OverviewDataModel: one set of figures for the accounts and days asked.
     */
    static Object overviewForRange(Request req) {
        String from = req.get("start_date");
        String to = req.get("end_date");
        if (from.compareTo(to) > 0) return Json.obj("error", true, "message", "End date can not be before start date");
        Map<String, Double> f = figures(req.get("merchant_id"), loginIds(req.get("merchant_id"), req.get("login_id")), from, to, null);
        JsonObject row = Json.obj("merchant_id", Store.num(d(Store.merchant(req.get("merchant_id")), "id")), "login_id", req.get("login_id"));
        put(row, "members_added", f.get("members"));
        put(row, "visits", f.get("visits"));
        put(row, "billing", f.get("billing"));
        put(row, "no_of_bills", f.get("bills"));
        put(row, "average_billing", f.get("bills") == 0 ? 0 : f.get("billing") / f.get("bills"));
        put(row, "credits_redeemed", f.get("redeemed"));
        put(row, "redeemed_billing", f.get("redeemed_billing"));
        put(row, "redeemed_transactions", f.get("redeemed_visits"));
        put(row, "credits_issued", f.get("issued"));
        put(row, "issued_billing", f.get("issued_billing"));
        put(row, "issued_transactions", f.get("issued_visits"));
        put(row, "credits_expired", 0);
        put(row, "check_in", f.get("checkins"));
        put(row, "check_in_billing", f.get("checkin_billing"));
        put(row, "coupons_redeemed", f.get("coupons_redeemed"));
        put(row, "coupons_revenue_earned", f.get("coupon_billing"));
        put(row, "reward_redeemed", f.get("rewards_redeemed"));
        put(row, "rewards_revenue_earned", f.get("reward_billing"));
        put(row, "promos_redeemed", f.get("promos_redeemed"));
        put(row, "promos_revenue_earned", f.get("promo_billing"));
        for (String none : new String[]{"eWallet_issued", "eWallet_revenue_earned", "booklet_issued", "booklets_revenue_earned", "total_returns", "no_of_returns", "no_of_returns_bill", "return_amount_bill"}) {
            put(row, none, 0);
        }
        JsonArray response = new JsonArray();
        response.add(row);
        return Json.obj("error", false, "message", "", "response", response);
    }

    /** merchant_id → UserOverView: yesterday's figures and the day before's, one row per login. */
    static Object overviewYesterday(Request req) {
        String yesterday = day(-1);
        String before = day(-2);
        return Json.obj("error", false, "message", "", "response", Json.obj("message", "",
                "data", rows(req.get("merchant_id"), yesterday, yesterday),
                "day_before_yesterday", rows(req.get("merchant_id"), before, before)));
    }

    /** merchant_id → UserOverView: today's figures, one row per login. */
    static Object overviewToday(Request req) {
        return Json.obj("error", false, "message", "", "response", Json.obj("message", "",
                "data", rows(req.get("merchant_id"), day(0), day(0)), "day_before_yesterday", new JsonArray()));
    }

    /**
     * merchant_id → UserOverViewWeek: data1 = the lifetime figures up to today, data2 = up to the
     * day before this week (the last seven days) began, rows in the same login order, so data1 less
     * data2 is the week; data2 rows carry the week's first day as created_at.
     */
    static Object overviewWeek(Request req) {
        String weekStart = day(-6);
        JsonArray data2 = rows(req.get("merchant_id"), "", day(-7));
        for (int i = 0; i < data2.size(); i++) data2.get(i).getAsJsonObject().addProperty("created_at", weekStart);
        return Json.obj("error", false, "message", "", "response", Json.obj("message", "",
                "data1", rows(req.get("merchant_id"), "", day(0)), "data2", data2, "currentdate", day(0)));
    }

    /** merchant_id → UserOverView: the figures since the start, one row per login. */
    static Object overviewLifetime(Request req) {
        JsonArray data = rows(req.get("merchant_id"), "", day(0));
        if (data.size() == 0) return Json.obj("error", true, "message", "", "response", Json.obj("message", "No data found"));
        return Json.obj("error", false, "message", "", "response", Json.obj("message", "", "data", data,
                "day_before_yesterday", new JsonArray()));
    }

    /**
     * merchant_id, login_id ("All" or e-mails joined by commas), class ("All Members", "One Visit
     * Members", "Regular Members") → AdvanceOverviewModel: the figures since the start up to
     * yesterday, or of last month; error (the app: available from next month) when there is none.
     */
    static Object advanceOverview(Request req, boolean lastMonth) {
        String merchantId = req.get("merchant_id");
        String from = lastMonth ? monthStart(-1) : "";
        String to = lastMonth ? day(monthStart(0), -1) : day(-1);
        Set<String> loginIds = loginIds(merchantId, req.get("login_id").equalsIgnoreCase("All") ? "" : req.get("login_id"));
        Set<String> users = memberClass(merchantId, req.get("class"), to);
        Map<String, Double> f = figures(merchantId, loginIds, from, to, users);
        if (f.get("visits") == 0 && f.get("members") == 0) return Json.obj("error", true, "message", "No data for this period", "date", "");
        Map<String, Double> all = figures(merchantId, loginIds, "", to, users);
        JsonObject data = new JsonObject();
        put(data, "total_members", lastMonth ? f.get("members") : all.get("members"));
        put(data, "total_visits", f.get("visits"));
        put(data, "total_billing", f.get("billing"));
        put(data, "total_credits_issued", f.get("issued"));
        put(data, "total_credits_redeemed", f.get("redeemed"));
        put(data, "total_coupons_issued", f.get("coupons_issued"));
        put(data, "total_coupons_redeemed", f.get("coupons_redeemed"));
        put(data, "loyalty_credits_issued", f.get("issued"));
        put(data, "loyalty_credits_issued_transactions", f.get("issued_visits"));
        put(data, "loyalty_credits_issued_billing", f.get("issued_billing"));
        put(data, "loyalty_credits_redeemed", f.get("redeemed"));
        put(data, "loyalty_credits_redeemed_transactions", f.get("redeemed_visits"));
        put(data, "loyalty_credits_redeemed_billing", f.get("redeemed_billing"));
        put(data, "check_in_transactions", f.get("checkins"));
        put(data, "check_in_billing", f.get("checkin_billing"));
        put(data, "coupons_issued", f.get("coupons_issued"));
        put(data, "coupons_redeemed", f.get("coupons_redeemed"));
        put(data, "coupons_redeemed_billing", f.get("coupon_billing"));
        put(data, "rewards_redeemed", f.get("rewards_redeemed"));
        put(data, "rewards_redeemed_billing", f.get("reward_billing"));
        put(data, "promo_redeemed", f.get("promos_redeemed"));
        put(data, "promo_redeemed_billing", f.get("promo_billing"));
        return Json.obj("error", false, "message", "", "date", lastMonth ? monthStart(-1) : to, "data", data);
    }

    /**
     * merchant_id, segment_id, sub_login_id ("All" or an e-mail) → SegmentDataModel: the figures of
     * the segment's members (customers whose segment_names hold the segment's name).
     */
    static Object segment(Request req) {
        String merchantId = req.get("merchant_id");
        JsonObject sg = Store.first("segments", "merchant_id", merchantId, "id", req.get("segment_id"));
        if (sg == null) return Json.obj("error", true, "message", "Segment not found");
        Set<String> users = new HashSet<>();
        for (JsonObject c : Store.filter("customers", c -> a(c, "segment_names").toString().contains("\"" + s(sg, "segment_name") + "\""))) {
            if (Store.card(merchantId, s(c, "id")) != null) users.add(s(c, "id"));
        }
        String login = req.get("sub_login_id");
        Map<String, Double> f = figures(merchantId, loginIds(merchantId, login.equalsIgnoreCase("All") ? "" : login), "", day(0), users);
        double members = users.size();
        JsonObject row = Json.obj("merchant_id", Store.num(d(Store.merchant(merchantId), "id")), "login_id", login, "name", s(sg, "segment_name"),
                "today", day(0), "updated_at", Store.now());
        put(row, "total_members", members);
        put(row, "total_transactions", f.get("visits"));
        put(row, "actual_total_visits", f.get("visits"));
        put(row, "credits_issued_transactions", f.get("issued_visits"));
        put(row, "credits_redeemed_transactions", f.get("redeemed_visits"));
        put(row, "checkin_transactions", f.get("checkins"));
        put(row, "credits_issued_billing", f.get("issued_billing"));
        put(row, "credits_redeemed_billing", f.get("redeemed_billing"));
        put(row, "checkin_billing", f.get("checkin_billing"));
        put(row, "total_billing", f.get("billing"));
        put(row, "credits_issued", f.get("issued"));
        put(row, "credits_redeemed", f.get("redeemed"));
        put(row, "credits_expired", 0);
        put(row, "coupons_issued", f.get("coupons_issued"));
        put(row, "coupons_redeemed", f.get("coupons_redeemed"));
        put(row, "coupon_redeemed_billing", f.get("coupon_billing"));
        put(row, "rewards_redeemed", f.get("rewards_redeemed"));
        put(row, "reward_redeemed_billing", f.get("reward_billing"));
        put(row, "promos_redeemed", f.get("promos_redeemed"));
        put(row, "promo_redeemed_billing", f.get("promo_billing"));
        put(row, "avgVisitPerCustomer", members == 0 ? 0 : f.get("visits") / members);
        put(row, "avgBillingPerCustomer", members == 0 ? 0 : f.get("billing") / members);
        put(row, "avgBillingPerVisit", f.get("visits") == 0 ? 0 : f.get("billing") / f.get("visits"));
        JsonArray list = new JsonArray();
        list.add(row);
        return Json.obj("error", false, "message", "", "list", list);
    }

    // ---- credits given, retention --------------------------------------------------------------

    /** merchant_id → ReportModelMain: today's visits that earned credits, newest first, with who entered them. */
    static Object creditsGiven(Request req) {
        List<JsonObject> bills = Store.filter("bills", b -> s(b, "merchant_id").equals(req.get("merchant_id"))
                && s(b, "date").equals(day(0)) && d(b, "points_added") > 0);
        bills.sort((x, y) -> s(y, "time").compareTo(s(x, "time")));
        JsonArray list = new JsonArray();
        for (JsonObject b : bills) {
            JsonObject c = Store.customer(s(b, "user_id"));
            JsonObject l = Store.first("logins", "id", s(b, "login_id"));
            list.add(Json.obj("id", b.get("id"), "mobile_no", s(c, "mobile"), "name", s(c, "name"), "bill_no", s(b, "bill_no"),
                    "bill_amount", s(b, "bill_amount"), "original_points", s(b, "points_added"),
                    "M_account", l == null ? "Others" : s(l, "email"), "date", s(b, "date"), "time", s(b, "time")));
        }
        return Json.obj("error", false, "transction_list", list);
    }

    /**
     * merchant_id, crc_class, login_id, base_month, next_month (yyyy-MM-01), current_page,
     * merchant_type, turn_up → SKUuserListMAinModel: the customers with crc_class visits (3 = three
     * or more) in the base month who did (turn_up "1") or did not ("0") visit again in the next
     * month; a Merchant sees every account's visits, an Employee only the login's; 100 a page.
     */
    static Object retentionUsers(Request req) {
        String merchantId = req.get("merchant_id");
        JsonObject login = Store.loginByEmail(req.get("login_id"));
        boolean all = req.get("merchant_type").equals("Merchant");
        if (login == null) return Json.obj("error", true, "msg", "Unknown account");
        String base = req.get("base_month");
        String next = req.get("next_month");
        int crcClass = req.getInt("crc_class", 1);
        Map<String, Integer> baseVisits = new LinkedHashMap<>();
        Set<String> cameBack = new HashSet<>();
        Map<String, Double> spent = new LinkedHashMap<>();
        for (JsonObject b : Store.where("bills", "merchant_id", merchantId)) {
            if (!all && !s(b, "login_id").equals(s(login, "id"))) continue;
            String month = s(b, "date").length() < 7 ? "" : s(b, "date").substring(0, 7);
            if (base.startsWith(month)) {
                baseVisits.merge(s(b, "user_id"), 1, Integer::sum);
                spent.merge(s(b, "user_id"), d(b, "bill_amount"), Double::sum);
            }
            if (next.startsWith(month)) cameBack.add(s(b, "user_id"));
        }
        List<JsonObject> users = new ArrayList<>();
        int dnd = 0;
        for (Map.Entry<String, Integer> e : baseVisits.entrySet()) {
            boolean inClass = crcClass >= 3 ? e.getValue() >= 3 : e.getValue() == crcClass;
            if (!inClass || cameBack.contains(e.getKey()) != req.get("turn_up").equals("1")) continue;
            JsonObject c = Store.customer(e.getKey());
            if (s(c, "dnd_status").equals("1")) dnd++;
            users.add(Json.obj("id", e.getKey(), "user_id", e.getKey(), "name", s(c, "name"), "mobile", s(c, "mobile"),
                    "country_code", s(c, "country_code"), "totalvisit", String.valueOf(e.getValue()),
                    "totalbill", String.valueOf(Store.num(spent.get(e.getKey())))));
        }
        int page = Math.max(1, req.getInt("current_page", 1));
        return Json.obj("error", false, "msg", "", "current_page", String.valueOf(page), "total_users", String.valueOf(users.size()),
                "target_audience", String.valueOf(users.size() - dnd), "dnd_user_count", String.valueOf(dnd),
                "response", Json.arr(users.subList(Math.min(users.size(), (page - 1) * 100), Math.min(users.size(), page * 100))));
    }

    // ---- figures -------------------------------------------------------------------------------

    /** One UserOverViewList row per login of the merchant for the days from..to ("" = open). */
    private static JsonArray rows(String merchantId, String from, String to) {
        JsonArray out = new JsonArray();
        for (JsonObject l : logins(merchantId)) {
            Set<String> one = new HashSet<>();
            one.add(s(l, "id"));
            Map<String, Double> f = figures(merchantId, one, from, to, null);
            JsonObject row = Json.obj("id", l.get("id"), "merchant_id", s(l, "merchant_id"), "login_id", s(l, "email"),
                    "created_at", Store.now(), "updated_at", Store.now());
            put(row, "total_members", f.get("members"));
            put(row, "total_visits", f.get("visits"));
            put(row, "actual_total_visits", f.get("visits"));
            put(row, "credits_issued_visits", f.get("issued_visits"));
            put(row, "credits_redeemed_visits", f.get("redeemed_visits"));
            put(row, "coupon_redeemed_visits", f.get("coupons_redeemed"));
            put(row, "rewards_redeemed_visits", f.get("rewards_redeemed"));
            put(row, "checkin_visits", f.get("checkins"));
            put(row, "credits_issued", f.get("issued"));
            put(row, "credits_redeemed", f.get("redeemed"));
            put(row, "credits_issued_billing", f.get("issued_billing"));
            put(row, "credits_redeemed_billing", f.get("redeemed_billing"));
            put(row, "checkin_billing", f.get("checkin_billing"));
            put(row, "total_billing", f.get("billing"));
            put(row, "coupons_issued", f.get("coupons_issued"));
            put(row, "coupons_redeemed", f.get("coupons_redeemed"));
            put(row, "coupon_redeemed_billing", f.get("coupon_billing"));
            put(row, "rewards_redeemed", f.get("rewards_redeemed"));
            put(row, "reward_redeemed_billing", f.get("reward_billing"));
            put(row, "promos_redeemed", f.get("promos_redeemed"));
            put(row, "promo_redeemed_billing", f.get("promo_billing"));
            for (String none : new String[]{"credits_expired", "credits_usage", "coupons_expired", "coupons_usage", "rewards_issued",
                    "rewards_expired", "rewards_usage", "ewallet_quantity_sold", "ewallet_revenue", "booklets_quantity_sold",
                    "booklets_revenue"}) {
                put(row, none, 0);
            }
            out.add(row);
        }
        return out;
    }

    /**
     * The figures of a merchant's records for the logins (null = all), the days from..to (yyyy-MM-dd,
     * inclusive, "" = open) and the customers (null = all).
     */
    static Map<String, Double> figures(String merchantId, Set<String> loginIds, String from, String to, Set<String> users) {
        Map<String, Double> f = new LinkedHashMap<>();
        for (String k : new String[]{"visits", "bills", "billing", "checkins", "checkin_billing", "issued", "issued_visits",
                "issued_billing", "redeemed", "redeemed_visits", "redeemed_billing", "members", "coupons_issued",
                "coupons_redeemed", "coupon_billing", "rewards_redeemed", "reward_billing", "promos_redeemed", "promo_billing"}) {
            f.put(k, 0.0);
        }
        String owner = ownerId(merchantId);
        for (JsonObject b : Store.where("bills", "merchant_id", merchantId)) {
            if (!counts(b, s(b, "login_id"), s(b, "date"), loginIds, from, to, users)) continue;
            double amount = d(b, "bill_amount");
            f.merge("visits", 1.0, Double::sum);
            if (s(b, "activity").equals("checkin")) {
                f.merge("checkins", 1.0, Double::sum);
                f.merge("checkin_billing", amount, Double::sum);
            }
            if (amount > 0) {
                f.merge("bills", 1.0, Double::sum);
                f.merge("billing", amount, Double::sum);
            }
            if (d(b, "points_added") > 0) {
                f.merge("issued", d(b, "points_added"), Double::sum);
                f.merge("issued_visits", 1.0, Double::sum);
                f.merge("issued_billing", amount, Double::sum);
            }
            if (d(b, "points_redeemed") > 0) {
                f.merge("redeemed", d(b, "points_redeemed"), Double::sum);
                f.merge("redeemed_visits", 1.0, Double::sum);
                f.merge("redeemed_billing", amount, Double::sum);
            }
            if (!s(b, "redeemed").isEmpty()) f.merge(s(b, "redeemed") + "_billing", amount, Double::sum);
            if (s(b, "redeemed").equals("promo")) f.merge("promos_redeemed", 1.0, Double::sum);
        }
        for (JsonObject c : Store.where("cards", "merchant_id", merchantId)) {
            if (counts(c, s(c, "added_by"), s(c, "created_at"), loginIds, from, to, users)) f.merge("members", 1.0, Double::sum);
        }
        for (JsonObject uc : Store.where("user_coupons", "merchant_id", merchantId)) {
            String by = uc.has("login_id") ? s(uc, "login_id") : owner;
            if (counts(uc, by, s(uc, "issued_at"), loginIds, from, to, users)) f.merge("coupons_issued", 1.0, Double::sum);
            if (s(uc, "status").equals("redeemed") && counts(uc, by, s(uc, "redeemed_at"), loginIds, from, to, users)) {
                f.merge("coupons_redeemed", 1.0, Double::sum);
            }
        }
        for (JsonObject rc : Store.where("reward_claims", "merchant_id", merchantId)) {
            if (counts(rc, rc.has("login_id") ? s(rc, "login_id") : owner, s(rc, "date"), loginIds, from, to, users)) {
                f.merge("rewards_redeemed", 1.0, Double::sum);
            }
        }
        return f;
    }

    private static boolean counts(JsonObject o, String loginId, String when, Set<String> loginIds, String from, String to, Set<String> users) {
        String date = when.length() >= 10 ? when.substring(0, 10) : when;
        return (loginIds == null || loginIds.contains(loginId)) && (users == null || users.contains(s(o, "user_id")))
                && (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0);
    }

    /** The ids of the logins named by e-mails joined by commas; null (every login) for "". */
    private static Set<String> loginIds(String merchantId, String emails) {
        if (emails.trim().isEmpty()) return null;
        Set<String> ids = new HashSet<>();
        for (String e : emails.split(",")) {
            JsonObject l = Store.loginByEmail(e);
            if (l != null && s(l, "merchant_id").equals(merchantId)) ids.add(s(l, "id"));
        }
        return ids;
    }

    /**
     * The members of a class: "One Visit Members" visited once up to the day, "Regular Members"
     * more than once; null (everyone) for any other class.
     */
    private static Set<String> memberClass(String merchantId, String memberClass, String upTo) {
        boolean once = memberClass.equals("One Visit Members");
        if (!once && !memberClass.equals("Regular Members")) return null;
        Map<String, Integer> visits = new LinkedHashMap<>();
        for (JsonObject c : Store.where("cards", "merchant_id", merchantId)) visits.put(s(c, "user_id"), 0);
        for (JsonObject b : Store.where("bills", "merchant_id", merchantId)) {
            if (s(b, "date").compareTo(upTo) <= 0) visits.merge(s(b, "user_id"), 1, Integer::sum);
        }
        Set<String> users = new HashSet<>();
        for (Map.Entry<String, Integer> e : visits.entrySet()) {
            if (once ? e.getValue() == 1 : e.getValue() > 1) users.add(e.getKey());
        }
        return users;
    }

    /** The merchant's logins, the owner (type Merchant) first. */
    static List<JsonObject> logins(String merchantId) {
        List<JsonObject> list = Store.where("logins", "merchant_id", merchantId);
        list.sort((x, y) -> Boolean.compare(!s(x, "type").equals("Merchant"), !s(y, "type").equals("Merchant")));
        return list;
    }

    private static String ownerId(String merchantId) {
        List<JsonObject> list = logins(merchantId);
        return list.isEmpty() || !s(list.get(0), "type").equals("Merchant") ? "" : s(list.get(0), "id");
    }

    /** A whole figure as a whole number ("12"), any other to two places ("1483.33"). */
    private static void put(JsonObject o, String key, double v) {
        o.addProperty(key, String.valueOf(Store.num(Math.round(v * 100) / 100.0)));
    }

    // ---- days ----------------------------------------------------------------------------------

    /** Today plus n days, yyyy-MM-dd. */
    static String day(int n) {
        return day(Store.today(), n);
    }

    static String day(String date, int n) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException(date);
        }
        c.add(Calendar.DATE, n);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The first day of this month plus n months, yyyy-MM-dd. */
    static String monthStart(int n) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, n);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
