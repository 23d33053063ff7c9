package com.valteto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static com.valteto.standin.Store.a;
import static com.valteto.standin.Store.s;

/**
 * Access: password and OTP login of merchants and their employees, the login's
 * merchant details (models/UserLogin, UserDetails), token refresh, forgotten and changed
 * passwords, the terms-version gate, the drawer's SMS balances and the merchant's notifications.
 */
public final class AccessApi {

    private AccessApi() {
    }

    public static void register(Router r) {
        r.add("api/v1/merchant/loginnew2", AccessApi::passwordLogin);
        r.add("api/v1/merchant/merchant_check", AccessApi::passwordLogin); // adding a second account to the drawer
        r.add("api/user/login/mobile", req -> sendLoginOtp(req, false));
        r.add("api/user/login/mobile/resendotp", req -> sendLoginOtp(req, true));
        r.add("api/user/login/finalcheck", AccessApi::otpLogin);
        r.add("api/v1/merchant/checkusernew2", AccessApi::userCheck);
        r.add("api/v1/user/forgot-password", AccessApi::forgotPassword);
        r.add("api/v1/merchant/changepassword", AccessApi::changePassword);
        r.add("api/v1/term_condition/contentShow", AccessApi::termsContent);
        r.add("api/v1/term_condition/termAccept", AccessApi::termsAccept);
        r.add("api/v1/user/balance-enquiry", AccessApi::smsBalance);
        r.add("api/v1/merchant/m_notification", AccessApi::notifications);
        r.add("api/v1/merchant/businessAppNotification", AccessApi::notificationsData);
    }

    // ---- logins ---------------------------------------------------------------------------

    /** email, password, user_type (Merchant | Employee), device_token, device_type → UserLogin. */
    static Object passwordLogin(Request req) {
        JsonObject login = Store.loginByEmail(req.get("email"));
        if (login == null || !s(login, "type").equalsIgnoreCase(req.get("user_type").trim())) {
            return refusal("This e-mail ID is not registered as " + article(req.get("user_type")) + " account");
        }
        if (!s(login, "password").equals(req.get("password"))) {
            return refusal("Incorrect password");
        }
        keepDevice(login, req);
        return userLogin(login, "Login successful");
    }

    /** mobile, user_type, country_code → RegisterResponseModel; the OTP goes to the login's mobile. */
    static Object sendLoginOtp(Request req, boolean resend) {
        JsonObject login = loginByMobile(req.get("mobile"), req.get("country_code"), req.get("user_type"));
        if (login == null) {
            return Json.obj("error", true, "response", "failure",
                    "message", "This mobile number is not registered as " + article(req.get("user_type")) + " account");
        }
        String mobile = s(login, "mobile");
        String otp = resend ? Otp.pending(mobile, "login") : null;
        if (otp == null) otp = Otp.issue(mobile, "login");
        return Json.obj("error", false, "response", "success", "userId", login.get("id"),
                "message", (resend ? "OTP resent to +" : "OTP sent to +") + s(login, "country_code") + " " + mobile);
    }

    /** mobile, otp, user_type, device_token, device_type, country_code → UserLogin. */
    static Object otpLogin(Request req) {
        JsonObject login = loginByMobile(req.get("mobile"), req.get("country_code"), req.get("user_type"));
        if (login == null) {
            return refusal("This mobile number is not registered as " + article(req.get("user_type")) + " account");
        }
        if (!Otp.check(s(login, "mobile"), "login", req.get("otp"))) {
            return refusal("Invalid or expired OTP");
        }
        keepDevice(login, req);
        return userLogin(login, "Login successful");
    }

    /** email, user_type, device_token, device_type → the login's current UserLogin (push token refresh). */
    static Object userCheck(Request req) {
        JsonObject login = Store.loginByEmail(req.get("email"));
        if (login == null || !s(login, "type").equalsIgnoreCase(req.get("user_type").trim())) {
            return refusal("Account not found");
        }
        keepDevice(login, req);
        return userLogin(login, "User details");
    }

    /** email → FPResponseModel; a reset link is recorded for the login. */
    static Object forgotPassword(Request req) {
        JsonObject login = Store.loginByEmail(req.get("email"));
        if (login == null) {
            return Json.obj("error", true, "response", Json.obj("message", "This e-mail ID is not registered with us"));
        }
        byte[] token = new byte[16];
        new SecureRandom().nextBytes(token);
        StringBuilder hex = new StringBuilder();
        for (byte b : token) hex.append(String.format("%02x", b));
        Store.insert("password_resets", Json.obj("login_id", login.get("id"), "email", s(login, "email"),
                "token", hex.toString(), "created_at", Store.now()));
        return Json.obj("error", false, "response",
                Json.obj("message", "A link to reset your password has been sent to " + s(login, "email")));
    }

    /** email, old_password, new_password, user_type → ChangePassword. */
    static Object changePassword(Request req) {
        JsonObject login = Store.loginByEmail(req.get("email"));
        if (login == null || !s(login, "type").equalsIgnoreCase(req.get("user_type").trim())) {
            return Json.obj("error", true, "response", Json.obj("message", "Account not found"));
        }
        if (!s(login, "password").equals(req.get("old_password"))) {
            return Json.obj("error", true, "response", Json.obj("message", "Old password is incorrect"));
        }
        login.addProperty("password", req.get("new_password"));
        return Json.obj("error", false, "response", Json.obj("message", "Password changed successfully"));
    }

    // ---- terms ----------------------------------------------------------------------------

    /** merchant_id → CityList with the current terms (content, term_id). CityList answers fill both msg and message. */
    static Object termsContent(Request req) {
        if (Store.merchant(req.get("merchant_id")) == null) {
            return Json.obj("error", true, "msg", "Unknown merchant", "message", "Unknown merchant");
        }
        JsonObject terms = Store.section("terms");
        return Json.obj("error", false, "msg", "", "message", "", "status", "1", "content", s(terms, "content"),
                "term_id", terms.get("version"));
    }

    /**
     * merchant_id, login_id (the login's e-mail, or its id), type, term_id, source → CityList.
     * Accepting the current version makes the login's accepted_version equal new_version.
     */
    static Object termsAccept(Request req) {
        String who = req.get("login_id").trim();
        JsonObject login = Store.loginByEmail(who);
        if (login == null) login = Store.first("logins", "id", who);
        if (login == null || !s(login, "merchant_id").equals(req.get("merchant_id").trim())) {
            return Json.obj("error", true, "msg", "Account not found", "message", "Account not found");
        }
        JsonObject terms = Store.section("terms");
        if (req.getDouble("term_id", -1) != Store.d(terms, "version")) {
            String msg = "These terms have been updated; please read the latest version";
            return Json.obj("error", true, "msg", msg, "message", msg);
        }
        login.add("accepted_version", terms.get("version"));
        login.addProperty("terms_accepted_at", Store.now());
        login.addProperty("terms_source", req.get("source"));
        return Json.obj("error", false, "msg", "Terms accepted", "message", "Terms accepted", "status", "1", "term_id", terms.get("version"));
    }

    // ---- drawer ---------------------------------------------------------------------------

    /** merchant_id, user_email, user_type → SmsModel with the merchant's promotional, transactional and call balances. */
    static Object smsBalance(Request req) {
        JsonObject merchant = Store.merchant(req.get("merchant_id"));
        if (merchant == null) return Json.obj("error", true, "message", "Unknown merchant");
        JsonObject bal = merchant.has("sms_balance") ? merchant.getAsJsonObject("sms_balance") : new JsonObject();
        return Json.obj("error", false, "message", "",
                "smsbalance", Json.obj("promo", s(bal, "promo"), "trans", s(bal, "trans"), "call", s(bal, "call")));
    }

    /** merchant_id, user_email, user_type → NotiRoot: the merchant's notifications, newest first. */
    static Object notifications(Request req) {
        JsonArray items = new JsonArray();
        for (JsonObject n : newestFirst(req.get("merchant_id"))) {
            items.add(Json.obj("id", s(n, "id"), "type", s(n, "type"), "name", s(n, "title"), "content", s(n, "message"),
                    "created_at", s(n, "created_at")));
        }
        return Json.obj("error", false, "response", items, "currenttime", Json.obj("date", Store.now(),
                "timezone_type", "3", "timezone", TimeZone.getDefault().getID()));
    }

    /** merchant_id, login_id, class → NotificationResponse: the same notifications with day, date and time apart. */
    static Object notificationsData(Request req) throws ParseException {
        JsonArray items = new JsonArray();
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (JsonObject n : newestFirst(req.get("merchant_id"))) {
            Date at = in.parse(s(n, "created_at"));
            items.add(Json.obj("id", s(n, "id"), "title", s(n, "title"), "message", s(n, "message"),
                    "day", new SimpleDateFormat("EEEE").format(at), "date", new SimpleDateFormat("dd MMM yyyy").format(at),
                    "time", new SimpleDateFormat("hh:mm a").format(at)));
        }
        return Json.obj("error", false, "message", items.size() == 0 ? "No notifications yet" : "", "dataModelList", items);
    }

    private static List<JsonObject> newestFirst(String merchantId) {
        List<JsonObject> list = Store.where("notifications", "merchant_id", merchantId);
        list.sort((x, y) -> s(y, "created_at").compareTo(s(x, "created_at")));
        return list;
    }

    // ---- the login's answer ---------------------------------------------------------------

    /** The UserLogin answer for a login: top-level flags and the details the app keeps in DBManager and prefs. */
    public static JsonObject userLogin(JsonObject login, String message) {
        JsonObject merchant = Store.merchant(s(login, "merchant_id"));
        return Json.obj("error", false, "message", message,
                "response", Json.obj("error", false, "message", message),
                "showMulti", true,
                "thirdPartyUI", s(merchant, "third_party_ui"),
                "thirdPartyCodePermission", s(merchant, "third_party_code_permission"),
                "details", details(login, merchant));
    }

    /**
     * A refused login. Both message places are filled (Login reads response.message after a password
     * login and message after an OTP login), and details is an empty object, as the app reads
     * details.feedback_only before it looks at error.
     */
    public static JsonObject refusal(String message) {
        return Json.obj("error", true, "message", message,
                "response", Json.obj("error", true, "message", message), "details", new JsonObject());
    }

    static JsonObject details(JsonObject login, JsonObject merchant) {
        String merchantId = s(merchant, "id");
        boolean employee = s(login, "type").equalsIgnoreCase("Employee");
        String outletId = s(login, "outlet_id");
        JsonObject outlet = Store.first("outlets", "id", outletId);

        JsonObject d = merchant.has("settings") ? Json.copy(merchant.getAsJsonObject("settings")) : new JsonObject();
        d.addProperty("email", s(login, "email"));
        d.addProperty("username", s(login, "username"));
        d.addProperty("type", employee ? "Employee" : "Merchant");
        d.addProperty("empid", employee ? Store.l(login, "id") : 0);
        d.addProperty("merchantID", merchantId);
        d.addProperty("business_name", s(merchant, "business_name"));
        d.addProperty("business_logo", s(merchant, "business_logo"));
        d.addProperty("enc", s(merchant, "enc"));
        d.addProperty("loyalty_type", s(merchant, "loyalty_type"));
        d.addProperty("city_ranking", s(merchant, "city_ranking"));
        d.add("permission", (employee ? a(login, "permissions") : a(merchant, "permissions")).deepCopy());
        d.addProperty("outletId", outletId);
        d.addProperty("outletname", s(outlet, "name"));
        d.addProperty("new_version", Store.d(Store.section("terms"), "version"));
        d.addProperty("accepted_version", Store.d(login, "accepted_version"));

        List<JsonObject> cards = Store.where("cards", "merchant_id", merchantId);
        double points = 0;
        for (JsonObject c : cards) points += Store.d(c, "total_points");
        d.addProperty("card_holders", String.valueOf(cards.size()));
        d.addProperty("target_audience", String.valueOf(cards.size()));
        d.addProperty("total_points", String.valueOf(Store.num(points)));
        d.addProperty("total_visit", String.valueOf(Store.where("bills", "merchant_id", merchantId).size()));

        JsonObject bal = merchant.has("sms_balance") ? merchant.getAsJsonObject("sms_balance") : new JsonObject();
        d.addProperty("promo_balance", s(bal, "promo"));
        d.addProperty("promo_ballance", s(bal, "promo"));
        JsonObject sms = Store.first("sms_accounts", "merchant_id", merchantId);
        d.addProperty("sms_apicode", s(sms, "api_key"));
        d.addProperty("sms_acc_email", s(sms, "user"));
        d.addProperty("sms_acc_pwd", s(sms, "password"));
        d.add("internationpermission", Json.obj("country_code", s(merchant, "country_code")));

        JsonArray outlets = new JsonArray();
        for (JsonObject o : Store.where("outlets", "merchant_id", merchantId)) {
            if (employee && !s(o, "id").equals(outletId)) continue;
            JsonArray linked = new JsonArray();
            for (JsonObject l : Store.where("logins", "merchant_id", merchantId, "outlet_id", s(o, "id"))) {
                linked.add(emailModel(l, d));
            }
            outlets.add(Json.obj("outlet_id", s(o, "id"), "outlet_name", s(o, "name"), "country_code", s(o, "country_code"),
                    "kot_permission", o.get("kot_permission"), "liknked_account", linked));
        }
        d.add("outletdetails", outlets);

        JsonArray accounts = new JsonArray();
        // A merchant's account pickers add its own e-mail themselves, so its list holds its other logins;
        // an employee's pickers find the employee's own e-mail in the list.
        for (JsonObject l : employee ? listOf(login) : Store.where("logins", "merchant_id", merchantId)) {
            if (employee || !s(l, "id").equals(s(login, "id"))) accounts.add(emailModel(l, d));
        }
        d.add("sub_account_listing", accounts);

        d.add("server", named("servers", merchantId, outletId, "custom_services", "services_id"));
        d.add("table_counter", tables(merchantId, outletId, null));
        d.add("services", named("services", merchantId, null, "rendering_time"));
        JsonArray sections = named("sections", merchantId, outletId);
        for (JsonElement sec : sections) {
            JsonObject so = sec.getAsJsonObject();
            so.add("tables", tables(merchantId, outletId, s(so, "id")));
        }
        d.add("section", sections);
        d.add("tag", named("channels", merchantId, null));

        JsonArray segments = new JsonArray();
        JsonArray rfm = new JsonArray();
        for (JsonObject sg : Store.where("segments", "merchant_id", merchantId)) {
            JsonObject item = Json.obj("id", sg.get("id"), "segment_type", s(sg, "segment_type"), "segment_name", s(sg, "segment_name"));
            segments.add(item);
            if (s(sg, "segment_type").equals("RFM")) rfm.add(item);
        }
        d.add("segments", segments);
        d.add("new_rfm", rfm);
        return d;
    }

    /** CityList items {id, name, selected, ...extra fields} of a merchant's collection, limited to an outlet when the records have one. */
    private static JsonArray named(String collection, String merchantId, String outletId, String... extra) {
        JsonArray out = new JsonArray();
        for (JsonObject o : Store.where(collection, "merchant_id", merchantId)) {
            if (outletId != null && !outletId.isEmpty() && o.has("outlet_id") && !s(o, "outlet_id").equals(outletId)) continue;
            JsonObject item = Json.obj("id", o.get("id"), "name", s(o, "name"), "selected", false);
            for (String f : extra) item.addProperty(f, s(o, f));
            out.add(item);
        }
        return out;
    }

    private static JsonArray tables(String merchantId, String outletId, String sectionId) {
        JsonArray out = new JsonArray();
        for (JsonObject t : Store.where("tables", "merchant_id", merchantId)) {
            if (!outletId.isEmpty() && !s(t, "outlet_id").equals(outletId)) continue;
            if (sectionId != null && !s(t, "section_id").equals(sectionId)) continue;
            out.add(Json.obj("id", t.get("id"), "name", s(t, "name"), "capacity", s(t, "capacity"),
                    "section", s(t, "section_id"), "selected", false));
        }
        return out;
    }

    private static JsonObject emailModel(JsonObject login, JsonObject details) {
        return Json.obj("email", s(login, "email"), "isSelected", false, "dlt_check", details.get("dlt_check"),
                "balance_check", details.get("balance_check"), "facebook_linking", details.get("facebook_linking"));
    }

    private static List<JsonObject> listOf(JsonObject o) {
        List<JsonObject> l = new ArrayList<>();
        l.add(o);
        return l;
    }

    static JsonObject loginByMobile(String mobile, String countryCode, String type) {
        List<JsonObject> found = Store.filter("logins", l -> s(l, "mobile").equals(mobile.trim())
                && (countryCode.isEmpty() || s(l, "country_code").equals(countryCode))
                && s(l, "type").equalsIgnoreCase(type.trim()));
        return found.isEmpty() ? null : found.get(0);
    }

    private static void keepDevice(JsonObject login, Request req) {
        if (!req.get("device_token").isEmpty()) login.addProperty("device_token", req.get("device_token"));
        if (!req.get("device_type").isEmpty()) login.addProperty("device_type", req.get("device_type"));
    }

    private static String article(String type) {
        return type.trim().equalsIgnoreCase("Employee") ? "an employee" : "a merchant";
    }
}
