/*
 * Answers eleven feedback routes, each registered in register and served by a static handler that
 * reads request parameters and builds a Gson JSON reply from the Store collections. Most handlers
 * start from responses(), which keeps the merchant's feedback records that carry a form_id and
 * match the account, the form and a date range compared as strings, both ends inclusive. overview
 * and row then average the non-zero ratings, count ratings by range and count predefined comments,
 * while sort and page order the results and cut them into pages of 100, reversing the order unless
 * it is "asc". saveNote and respond set fields on the record returned by Store.first. respond can
 * also add credits to the customer's card or insert a user coupon, send the text through
 * SmsGatewayApi, insert a feedback_replies record and set responded to "1", and replies reads
 * those records back newest first.
 */
package com.valteto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import static com.valteto.standin.Store.a;
import static com.valteto.standin.Store.d;
import static com.valteto.standin.Store.s;

/**
 * Feedback (the feedback API on the feedback.* hosts): the merchant's forms
 * (feedback_forms: merchant_id, name, login_ids = the accounts that take it, questions) and the
 * customers' answers, kept in the shared "feedback" collection (merchant_id, user_id, rating 0 =
 * not rated, comment, date, and for a form: form_id, login_id, time, outlet_id, server, table,
 * bill_no, bill_amount, items, answers matching the questions, note, responded). Overviews by
 * account, form and customer for a date range; lists filtered by rating and reply; a response's
 * form, note and bill items; replies (feedback_replies) with a message and a reward, which are
 * kept and given to the customer.
 */
public final class FeedbackApi {

    private FeedbackApi() {
    }

    public static void register(Router r) {
        r.add("api/feedbackFormOverview", FeedbackApi::byAccount);
        r.add("api/feedbackFormOverviewFormwise", FeedbackApi::byForm);
        r.add("api/feedbackResponseOverviewUserwise_new", FeedbackApi::byCustomer);
        r.add("api/feedbackResponseList_new", FeedbackApi::list);
        r.add("api/feedbackResponseListUserwise_new", FeedbackApi::listOfCustomer);
        r.add("api/responseHistoryInBusinessApp_new", FeedbackApi::history);
        r.add("api/viewForm", FeedbackApi::viewForm);
        r.add("api/saveNote", FeedbackApi::saveNote);
        r.add("api/feedbackOrderedDetails", FeedbackApi::items);
        r.add("api/respondViaBusinessApp", FeedbackApi::respond);
        r.add("api/viewResponses", FeedbackApi::replies);
    }

    // ---- overviews (FeedBackOverVIewResponse) --------------------------------------------------

    /**
     * merchant_id, email ("all" or an account), type, form_id ("all" or an id), start_date,
     * end_date → one row per account, the totals, the most used comments and each account's forms.
     */
    static Object byAccount(Request req) {
        String merchantId = req.get("merchant_id");
        List<JsonObject> found = responses(merchantId, req.get("email"), req.get("form_id"), req.get("start_date"), req.get("end_date"));
        JsonObject answer = overview(found);
        JsonArray rows = new JsonArray();
        JsonArray accounts = new JsonArray();
        for (JsonObject l : ReportsApi.logins(merchantId)) {
            JsonArray forms = new JsonArray();
            for (JsonObject f : forms(merchantId, l)) forms.add(Json.obj("id", f.get("id"), "name", s(f, "name")));
            accounts.add(Json.obj("login_id", s(l, "email"), "form_listing", forms));
            if (!isAll(req.get("email")) && !s(l, "email").equalsIgnoreCase(req.get("email"))) continue;
            JsonObject row = row(filter(found, r -> s(r, "login_id").equals(s(l, "id"))));
            row.addProperty("account_name", s(l, "email"));
            rows.add(row);
        }
        answer.add("overview_data", rows);
        answer.add("account_listing", accounts);
        return answer;
    }

    /** merchant_id, login_id, login_type, form_id, start_date, end_date → one row per form the account takes. */
    static Object byForm(Request req) {
        String merchantId = req.get("merchant_id");
        List<JsonObject> found = responses(merchantId, req.get("login_id"), req.get("form_id"), req.get("start_date"), req.get("end_date"));
        JsonObject answer = overview(found);
        JsonObject login = isAll(req.get("login_id")) ? null : Store.loginByEmail(req.get("login_id"));
        JsonArray rows = new JsonArray();
        for (JsonObject f : login == null ? Store.where("feedback_forms", "merchant_id", merchantId) : forms(merchantId, login)) {
            if (!isAll(req.get("form_id")) && !s(f, "id").equals(req.get("form_id"))) continue;
            JsonObject row = row(filter(found, r -> s(r, "form_id").equals(s(f, "id"))));
            row.addProperty("id", s(f, "id"));
            row.addProperty("name", s(f, "name"));
            rows.add(row);
        }
        answer.add("overview_data", rows);
        return answer;
    }

    /**
     * merchant_id, login_id, login_type, form_id, start_date, end_date, current_page, sort_by ("1"
     * latest response, "2" rating), order_by (asc | desc) → one row per customer, 100 a page.
     */
    static Object byCustomer(Request req) {
        List<JsonObject> found = responses(req.get("merchant_id"), req.get("login_id"), req.get("form_id"), req.get("start_date"), req.get("end_date"));
        JsonObject answer = overview(found);
        Map<String, List<JsonObject>> byUser = new LinkedHashMap<>();
        for (JsonObject r : found) byUser.computeIfAbsent(s(r, "user_id"), k -> new ArrayList<>()).add(r);
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : byUser.entrySet()) {
            JsonObject c = Store.customer(e.getKey());
            JsonObject row = row(e.getValue());
            String latest = "";
            for (JsonObject r : e.getValue()) if (when(r).compareTo(latest) > 0) latest = when(r);
            row.addProperty("user_id", e.getKey());
            row.addProperty("name", s(c, "name"));
            row.addProperty("country_code", s(c, "country_code"));
            row.addProperty("mobile", s(c, "mobile"));
            row.addProperty("latest", latest);
            rows.add(row);
        }
        sort(rows, req.get("sort_by").equals("2") ? o -> String.format(Locale.US, "%06.2f", d(o, "avg_rating")) : o -> s(o, "latest"),
                req.get("order_by"));
        answer.add("overview_data", Json.arr(page(rows, req.getInt("current_page", 1))));
        answer.addProperty("total_response_count", String.valueOf(rows.size()));
        answer.addProperty("current_page", String.valueOf(req.getInt("current_page", 1)));
        return answer;
    }

    // ---- lists (FeedbackResponse) ------------------------------------------------------------

    /**
     * merchant_id, email, login_type, start_date, end_date, rating_from, rating_till, form_id,
     * current_page, sort_by, order_by, respond ("2" all, "1" replied, "0" not) → the responses,
     * with the merchant's forms and accounts.
     */
    static Object list(Request req) {
        List<JsonObject> found = filter(responses(req.get("merchant_id"), req.get("email"), req.get("form_id"), req.get("start_date"), req.get("end_date")),
                r -> rated(r, req.get("rating_from"), req.get("rating_till"))
                        && (req.get("respond").equals("2") || req.get("respond").isEmpty() || responded(r).equals(req.get("respond"))));
        return responseList(req.get("merchant_id"), found, req);
    }

    /**
     * merchant_id, login_id, login_type, start_date, end_date, user_id ("all" or a customer),
     * start_rating, end_rating, form_id, current_page, sort_by, order_by → one customer's responses.
     */
    static Object listOfCustomer(Request req) {
        List<JsonObject> found = filter(responses(req.get("merchant_id"), req.get("login_id"), req.get("form_id"), req.get("start_date"), req.get("end_date")),
                r -> (isAll(req.get("user_id")) || s(r, "user_id").equals(req.get("user_id")))
                        && rated(r, req.get("start_rating"), req.get("end_rating")));
        return responseList(req.get("merchant_id"), found, req);
    }

    private static Object responseList(String merchantId, List<JsonObject> found, Request req) {
        sort(found, req.get("sort_by").equals("2") ? r -> String.format(Locale.US, "%06.2f", d(r, "rating")) : FeedbackApi::when, req.get("order_by"));
        JsonArray data = new JsonArray();
        for (JsonObject r : page(found, req.getInt("current_page", 1))) data.add(item(r));
        JsonArray forms = new JsonArray();
        for (JsonObject f : Store.where("feedback_forms", "merchant_id", merchantId)) {
            JsonArray accounts = new JsonArray();
            for (JsonElement id : a(f, "login_ids")) accounts.add(s(Store.first("logins", "id", id.getAsString()), "email"));
            forms.add(Json.obj("id", s(f, "id"), "name", s(f, "name"), "accounts", accounts));
        }
        JsonArray emails = new JsonArray();
        for (JsonObject l : ReportsApi.logins(merchantId)) emails.add(Json.obj("email", s(l, "email")));
        return Json.obj("error", false, "message", found.isEmpty() ? "No feedback found" : "", "feedback_data", data,
                "feedback_forms", forms, "feedback_emails", emails, "current_page", String.valueOf(req.getInt("current_page", 1)),
                "total_response_count", String.valueOf(found.size()));
    }

    /**
     * merchant_id, login_id, login_type, user_id, current_page → FeedbackHIstoryResponse: the
     * customer's responses to the merchant with their satisfaction score (average rating),
     * sentiment and the responses rated 4 or more.
     */
    static Object history(Request req) {
        List<JsonObject> all = Store.filter("feedback", r -> s(r, "merchant_id").equals(req.get("merchant_id"))
                && s(r, "user_id").equals(req.get("user_id")) && r.has("form_id"));
        if (all.isEmpty()) return Json.obj("error", true, "message", "No responses from this customer");
        sort(all, FeedbackApi::when, "desc");
        double css = average(all);
        JsonArray users = new JsonArray();
        for (JsonObject r : page(all, req.getInt("current_page", 1))) {
            JsonObject i = item(r);
            i.addProperty("login_id", s(Store.first("logins", "id", s(r, "login_id")), "email"));
            users.add(i);
        }
        JsonArray view = new JsonArray();
        view.add(Json.obj("customer_satisfaction_score", rating(css), "sentiment", css >= 4 ? "Positive" : css >= 3 ? "Neutral" : "Negative",
                "total_response", String.valueOf(all.size()),
                "positive_responses", String.valueOf(filter(all, r -> d(r, "rating") >= 4).size()),
                "total_response_count", String.valueOf(all.size()), "user_data", users));
        return Json.obj("error", false, "message", "", "view_data", view);
    }

    // ---- one response ------------------------------------------------------------------------

    /** consolidated_id → ViewForm: the form's questions with the customer's answers and the note. */
    static Object viewForm(Request req) {
        JsonObject r = response(req.get("consolidated_id"));
        if (r == null) return Json.obj("error", true, "message", "Response not found");
        JsonObject form = Store.first("feedback_forms", "id", s(r, "form_id"));
        JsonObject c = Store.customer(s(r, "user_id"));
        JsonArray questions = new JsonArray();
        JsonArray qs = a(form, "questions");
        for (int i = 0; i < qs.size(); i++) {
            JsonObject q = qs.get(i).getAsJsonObject();
            JsonObject ans = i < a(r, "answers").size() ? a(r, "answers").get(i).getAsJsonObject() : new JsonObject();
            questions.add(Json.obj("question", s(q, "question"), "rating_type", s(q, "rating_type"), "is_rating", s(q, "is_rating"),
                    "is_yesno", s(q, "is_yesno"), "is_custom_comment", s(q, "is_custom_comment"),
                    "is_predefined_comment", s(q, "is_predefined_comment"), "custom_rating", a(q, "custom_rating"),
                    "rating_value", s(ans, "rating_value"), "custom_comment", s(ans, "custom_comment"),
                    "predefined_comments", a(ans, "predefined_comments")));
        }
        JsonArray view = new JsonArray();
        view.add(Json.obj("average_rating", s(r, "rating"), "customer_satisfaction_score", s(r, "rating"), "form_id", s(r, "form_id"),
                "form_name", s(form, "name"), "login_id", s(Store.first("logins", "id", s(r, "login_id")), "email"),
                "mobile", Long.parseLong(s(c, "mobile")), "note", s(r, "note"), "question_data", questions,
                "responded", responded(r), "user_id", s(r, "user_id"), "user_name", s(c, "name")));
        return Json.obj("error", false, "message", "", "view_data", view);
    }

    /** consolidated_id, note → FeedbackSaveNote; the note is kept with the response. */
    static Object saveNote(Request req) {
        JsonObject r = response(req.get("consolidated_id"));
        if (r == null) return Json.obj("error", true, "message", "Response not found");
        r.addProperty("note", req.get("note"));
        return Json.obj("error", false, "message", "Note saved");
    }

    /** consolidated_id → ItemOrderModel: the bill the response was given for and its items. */
    static Object items(Request req) {
        JsonObject r = response(req.get("consolidated_id"));
        if (r == null || s(r, "bill_no").isEmpty()) return Json.obj("error", true, "message", "No bill for this response", "items", new JsonArray());
        JsonArray items = new JsonArray();
        for (JsonElement i : a(r, "items")) items.add(Json.obj("item_name", i.getAsString()));
        return Json.obj("error", false, "message", "", "bill_number", s(r, "bill_no"), "bill_amount", s(r, "bill_amount"),
                "date", when(r), "items", items);
    }

    /**
     * merchant_id, login_id, login_type, consolidated_id, sms_true, reward_true, reward_type
     * (credits | coupon), sms_text, coupon_id, credit_value, credit_validity (days), number_of_uses
     * → ResponseViaApi. The reply is kept and the response marked replied; the message goes out by
     * SMS, credits go onto the customer's card, a coupon is issued to the customer.
     */
    static Object respond(Request req) {
        JsonObject r = response(req.get("consolidated_id"));
        if (r == null || !s(r, "merchant_id").equals(req.get("merchant_id"))) return Json.obj("error", true, "message", "Response not found");
        boolean text = req.get("sms_true").equals("1");
        boolean reward = req.get("reward_true").equals("1");
        if (!text && !reward) return Json.obj("error", true, "message", "Nothing to send");
        JsonObject c = Store.customer(s(r, "user_id"));
        JsonObject reply = Json.obj("merchant_id", r.get("merchant_id"), "consolidated_id", r.get("id"), "user_id", r.get("user_id"),
                "email", req.get("login_id"), "is_text", text ? "1" : "0", "text", text ? req.get("sms_text") : "",
                "reward_type", reward ? req.get("reward_type") : "", "coupon_id", "", "coupon_name", "", "number_of_uses", "",
                "credits", "", "credits_validity", "", "response_time", Store.now());
        if (reward && req.get("reward_type").equals("credits")) {
            JsonObject card = Store.card(req.get("merchant_id"), s(r, "user_id"));
            if (card == null) return Json.obj("error", true, "message", "The customer is not a member");
            double credits = req.getDouble("credit_value", 0);
            card.addProperty("current_points", Store.num(d(card, "current_points") + credits));
            card.addProperty("total_points", Store.num(d(card, "total_points") + credits));
            card.addProperty("updated_at", Store.now());
            reply.addProperty("credits", req.get("credit_value"));
            reply.addProperty("credits_validity", req.get("credit_validity"));
        } else if (reward) {
            JsonObject coupon = Store.first("coupons", "merchant_id", req.get("merchant_id"), "id", req.get("coupon_id"));
            if (coupon == null) return Json.obj("error", true, "message", "Coupon not found");
            Store.insert("user_coupons", Json.obj("merchant_id", r.get("merchant_id"), "user_id", r.get("user_id"), "coupon_id", coupon.get("id"),
                    "code", "FB" + s(r, "id") + "-" + s(coupon, "id"), "status", "issued", "uses", req.get("number_of_uses"),
                    "issued_at", Store.now()));
            reply.addProperty("coupon_id", s(coupon, "id"));
            reply.addProperty("coupon_name", s(coupon, "name"));
            reply.addProperty("number_of_uses", req.get("number_of_uses"));
        }
        if (text) SmsGatewayApi.send(req.get("merchant_id"), s(c, "mobile"), req.get("sms_text"));
        Store.insert("feedback_replies", reply);
        r.addProperty("responded", "1");
        return Json.obj("error", false, "message", "Response sent to " + (s(c, "name").isEmpty() ? s(c, "mobile") : s(c, "name")));
    }

    /** consolidated_id, merchant_id, login_id, login_type, user_id → VIewResponseMainModel: the replies sent, newest first. */
    static Object replies(Request req) {
        JsonObject r = response(req.get("consolidated_id"));
        if (r == null) return Json.obj("error", true, "message", "Response not found", "response_data", new JsonArray());
        JsonObject c = Store.customer(s(r, "user_id"));
        List<JsonObject> sent = Store.where("feedback_replies", "consolidated_id", s(r, "id"));
        sort(sent, o -> s(o, "response_time"), "desc");
        JsonArray out = new JsonArray();
        for (JsonObject o : sent) {
            JsonObject x = Json.copy(o);
            x.addProperty("mobile", s(c, "mobile"));
            x.addProperty("user_name", s(c, "name"));
            out.add(x);
        }
        return Json.obj("error", false, "message", sent.isEmpty() ? "No responses sent yet" : "", "response_data", out);
    }

    // ---- shared ------------------------------------------------------------------------------

    /** The merchant's form responses for an account ("all"), a form ("all") and the days from..to. */
    private static List<JsonObject> responses(String merchantId, String email, String formId, String from, String to) {
        JsonObject login = isAll(email) ? null : Store.loginByEmail(email);
        return Store.filter("feedback", r -> s(r, "merchant_id").equals(merchantId) && r.has("form_id")
                && (login == null || s(r, "login_id").equals(s(login, "id")))
                && (isAll(formId) || s(r, "form_id").equals(formId))
                && s(r, "date").compareTo(from) >= 0 && s(r, "date").compareTo(to) <= 0);
    }

    /** The forms an account takes: every form of the merchant for the owner. */
    private static List<JsonObject> forms(String merchantId, JsonObject login) {
        return Store.filter("feedback_forms", f -> s(f, "merchant_id").equals(merchantId)
                && (s(login, "type").equals("Merchant") || a(f, "login_ids").toString().matches(".*\\b" + s(login, "id") + "\\b.*")));
    }

    /** The totals and most used comments of a set of responses. */
    private static JsonObject overview(List<JsonObject> found) {
        Map<String, Integer> comments = new LinkedHashMap<>();
        for (JsonObject r : found) {
            for (JsonElement ans : a(r, "answers")) {
                for (JsonElement c : a(ans.getAsJsonObject(), "predefined_comments")) comments.merge(c.getAsString(), 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(comments.entrySet());
        sorted.sort((x, y) -> y.getValue() - x.getValue());
        JsonArray most = new JsonArray();
        for (Map.Entry<String, Integer> e : sorted) most.add(Json.obj("name", e.getKey(), "count", e.getValue()));
        return Json.obj("error", false, "message", found.isEmpty() ? "No feedback found for these dates" : "",
                "no_of_responses", String.valueOf(found.size()), "average_rating", rating(average(found)), "most_used_comments", most);
    }

    /** FeedbackOverviewItem figures: responses, average rating and the count in each rating range. */
    private static JsonObject row(List<JsonObject> rs) {
        int[] ranges = new int[6];
        for (JsonObject r : rs) {
            double v = d(r, "rating");
            ranges[v == 0 ? 5 : Math.min(4, (int) Math.ceil(v) - 1)]++;
        }
        return Json.obj("total_responce", String.valueOf(rs.size()), "avg_rating", rating(average(rs)),
                "range_0_1", String.valueOf(ranges[0]), "range_1_2", String.valueOf(ranges[1]), "range_2_3", String.valueOf(ranges[2]),
                "range_3_4", String.valueOf(ranges[3]), "range_4_5", String.valueOf(ranges[4]), "range_not_rated", String.valueOf(ranges[5]));
    }

    /** FeedbackDataModel (and FeedBackHistoryItem) of a response. */
    private static JsonObject item(JsonObject r) {
        JsonObject c = Store.customer(s(r, "user_id"));
        JsonObject outlet = Store.first("outlets", "id", s(r, "outlet_id"));
        JsonObject form = Store.first("feedback_forms", "id", s(r, "form_id"));
        JsonArray account = new JsonArray();
        account.add(s(Store.first("logins", "id", s(r, "login_id")), "email"));
        return Json.obj("id", s(r, "id"), "rating", s(r, "rating"), "email", s(c, "email"), "feedback_title", s(form, "name"),
                "user_id", s(r, "user_id"), "date_time", when(r), "form_name", s(form, "name"), "account", account,
                "user_name", s(c, "name"), "mobile", s(c, "mobile"), "country_code", s(c, "country_code"),
                "server_name", s(r, "server"), "table_name", s(r, "table"), "bill_number", s(r, "bill_no"), "bill_amount", s(r, "bill_amount"),
                "outlet_id", s(r, "outlet_id"), "outlet_name", s(outlet, "name"), "respond", responded(r), "responded", responded(r));
    }

    private static JsonObject response(String id) {
        JsonObject r = Store.first("feedback", "id", id);
        return r != null && r.has("form_id") ? r : null;
    }

    private static String responded(JsonObject r) {
        return s(r, "responded").equals("1") ? "1" : "0";
    }

    /** A rating within from..till (inclusive); 0 is a response without a rating. */
    private static boolean rated(JsonObject r, String from, String till) {
        double v = d(r, "rating");
        return v >= (from.isEmpty() ? 0 : Double.parseDouble(from)) && v <= (till.isEmpty() ? 5 : Double.parseDouble(till));
    }

    /** The average of the rated responses (0 when none is rated). */
    private static double average(List<JsonObject> rs) {
        double sum = 0;
        int n = 0;
        for (JsonObject r : rs) {
            if (d(r, "rating") > 0) {
                sum += d(r, "rating");
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    private static String rating(double v) {
        return String.format(Locale.US, "%.1f", v);
    }

    private static String when(JsonObject r) {
        return s(r, "date") + " " + (s(r, "time").isEmpty() ? "00:00:00" : s(r, "time"));
    }

    private static boolean isAll(String v) {
        return v.isEmpty() || v.equalsIgnoreCase("all");
    }

    private static List<JsonObject> filter(List<JsonObject> in, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : in) if (test.test(o)) out.add(o);
        return out;
    }

    private static void sort(List<JsonObject> list, Function<JsonObject, String> key, String order) {
        list.sort(Comparator.comparing(key));
        if (!order.equalsIgnoreCase("asc")) Collections.reverse(list);
    }

    private static List<JsonObject> page(List<JsonObject> list, int page) {
        int p = Math.max(1, page);
        return list.subList(Math.min(list.size(), (p - 1) * 100), Math.min(list.size(), p * 100));
    }
}
