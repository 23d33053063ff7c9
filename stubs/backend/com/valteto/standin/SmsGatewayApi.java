package com.valteto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import static com.valteto.standin.Store.s;

/**
 * The SMS gateway (www.smsgatewayhub.com): the account balance (models/SMSCountModel) and the
 * day's delivery report (models/SmsStatusModel). Endpoints elsewhere that send an SMS to a customer
 * call send(), which bills the merchant's gateway account and logs the message for the report.
 */
public final class SmsGatewayApi {

    public static final String HOST = "www.smsgatewayhub.com";

    private SmsGatewayApi() {
    }

    public static void register(Router r) {
        r.add(HOST, "api/mt/GetBalance", SmsGatewayApi::balance);
        r.add(HOST, "smsapi/mis.aspx", SmsGatewayApi::report);
    }

    /** ?APIKey= → SMSCountModel. */
    static Object balance(Request req) {
        JsonObject account = Store.first("sms_accounts", "api_key", req.get("APIKey"));
        if (account == null) return Json.obj("ErrorCode", "013", "ErrorMessage", "Invalid API key", "Balance", "");
        return Json.obj("ErrorCode", "000", "ErrorMessage", "Done", "Balance", s(account, "balance"));
    }

    /**
     * ?user, password, fromdate, todate (MM/dd/yyyy), Format=JSON → a bare array of the account's
     * messages sent in those days. Wrong credentials answer an error object, as no list is due.
     */
    static Object report(Request req) throws ParseException {
        JsonObject account = Store.first("sms_accounts", "user", req.get("user"), "password", req.get("password"));
        if (account == null) return Json.obj("ErrorCode", "001", "ErrorMessage", "Invalid user or password");
        SimpleDateFormat in = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd");
        String from = iso.format(in.parse(req.get("fromdate")));
        String to = iso.format(in.parse(req.get("todate")));
        JsonArray out = new JsonArray();
        for (JsonObject m : Store.where("sms_log", "account", s(account, "user"))) {
            String day = s(m, "sent_at").substring(0, 10);
            if (day.compareTo(from) < 0 || day.compareTo(to) > 0) continue;
            out.add(Json.obj("MobileNumber", s(m, "mobile"), "MessageStatus", s(m, "status"), "DeliveryDate", s(m, "sent_at")));
        }
        return out;
    }

    /**
     * Sends one SMS from a merchant's gateway account: takes one credit and logs it as delivered.
     * False when the merchant has no account or no balance left.
     */
    public static boolean send(String merchantId, String mobile, String text) {
        JsonObject account = Store.first("sms_accounts", "merchant_id", merchantId);
        if (account == null || Store.l(account, "balance") <= 0) return false;
        account.addProperty("balance", Store.l(account, "balance") - 1);
        Store.insert("sms_log", Json.obj("account", s(account, "user"), "merchant_id", merchantId, "mobile", mobile,
                "text", text, "status", "DELIVRD", "sent_at", Store.now()));
        return true;
    }
}
