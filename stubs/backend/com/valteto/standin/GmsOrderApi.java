package com.valteto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.valteto.standin.Store.a;
import static com.valteto.standin.Store.d;
import static com.valteto.standin.Store.s;

/**
 * Orders and bills: the outlet's menu with variants, add-ons and taxes
 * (OrderModule/Model), orders and their settling (createOrderFromMenu, with an OTP when credits
 * or a coupon are redeemed), the settle screens' temp_id flow (models/otps; the temp made on one
 * host is verified on another, as the Kotlin services use other hosts), coupons at the table,
 * payment (models/payment), the bill lists (gms_bill_list, BillListModel) and the printed bill
 * (BillItemModel). An order's amounts are worked out here from the menu: items (or variants) plus
 * their add-ons times quantity, item taxes, then the bill-level charges and taxes on the subtotal,
 * less the coupon; credits redeemed come off the customer's balance when the bill is made.
 * A bill typed without items (the in-house settle screen) takes its typed amounts.
 */
public final class GmsOrderApi {

    private GmsOrderApi() {
    }

    public static void register(Router r) {
        r.add("api/v1/merchant/getAllMenuDetails", GmsOrderApi::menu);
        r.add("api/v1/merchant/getVariantDetails", GmsOrderApi::variants);
        r.add("api/v1/merchant/getAllAddonDetails", GmsOrderApi::addons);
        r.add("api/v1/merchant/createOrderFromMenu", GmsOrderApi::createOrder);
        r.add("api/v1/merchant/createOrderAfterVarifyOtp", GmsOrderApi::createOrderWithOtp);
        r.add("api/v1/merchant/gms/openSettleScreen", GmsOrderApi::balance);
        r.add("api/v1/merchant/gms/applyCouponApi", GmsOrderApi::applyCoupon);
        r.add("api/v1/merchant/gms/settleBillWithOtpTemp", GmsOrderApi::settleTemp);
        r.add("api/v1/merchant/gms/settleBillWithOtp", GmsOrderApi::settleWithOtp);
        r.add("api/v1/merchant/gms/settleBillWithoutOtp", GmsOrderApi::settleWithoutOtp);
        r.add("api/v1/merchant/gms/settleBillConfirm", GmsOrderApi::pay);
        r.add("api/v1/merchant/gms/billList", GmsOrderApi::guestBills);
        r.add("api/v1/merchant/getAllBillingDataByDateRange", GmsOrderApi::bills);
        r.add("api/v1/merchant/generateCustomizedBill", GmsOrderApi::printedBill);
        r.add("api/v1/merchant/gms/addtoCardUniversalApi", GmsOrderApi::billingCustomer);
    }

    // ---- menu -----------------------------------------------------------------------------------

    /** merchant_id, outlet_id → MenuResponceModel: categories with sub-categories and items, featured items, bill-level taxes and charges. */
    static Object menu(Request req) {
        String merchantId = req.get("merchant_id");
        JsonArray categories = categories(merchantId, "0");
        if (categories.size() == 0) return Json.obj("error", true, "message", "No menu has been set up for this outlet");
        JsonArray featured = new JsonArray();
        for (JsonObject item : Store.where("menu_items", "merchant_id", merchantId)) {
            if (item.has("featured") && item.get("featured").getAsBoolean()) featured.add(menuItem(item));
        }
        JsonArray taxes = new JsonArray(), charges = new JsonArray();
        for (JsonObject t : Store.where("taxes", "merchant_id", merchantId, "level", "bill")) taxes.add(tax(t));
        for (JsonObject c : Store.where("other_charges", "merchant_id", merchantId, "level", "bill")) charges.add(charge(c));
        return Json.obj("error", false, "message", "", "category_list", categories, "featured_item", featured,
                "featured_item_name", "Chef's Picks", "tax_list", taxes, "other_charges_list", charges);
    }

    private static JsonArray categories(String merchantId, String parentId) {
        JsonArray out = new JsonArray();
        for (JsonObject c : Store.where("menu_categories", "merchant_id", merchantId, "parent_id", parentId)) {
            JsonArray items = new JsonArray();
            for (JsonObject item : Store.where("menu_items", "merchant_id", merchantId, "category_id", s(c, "id"))) items.add(menuItem(item));
            out.add(Json.obj("id", s(c, "id"), "name", s(c, "name"), "category_type", s(c, "category_type"),
                    "category_list", categories(merchantId, s(c, "id")), "item_list", items));
        }
        return out;
    }

    /** merchant_id, outlet_id, outlet_item_id → MenuVArientResponceModel with the item's variants. */
    static Object variants(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject v : Store.where("menu_items", "merchant_id", req.get("merchant_id"), "base_item_id", req.get("outlet_item_id"))) {
            list.add(menuItem(v));
        }
        return Json.obj("error", false, "message", "", "variant", list, "last_order_item", new JsonArray(), "favourite_item", new JsonArray());
    }

    /** merchant_id, outlet_id, outlet_item_id → MenuADDonResponceModel: the item's add-on categories. */
    static Object addons(Request req) {
        JsonObject item = Store.first("menu_items", "id", req.get("outlet_item_id"), "merchant_id", req.get("merchant_id"));
        if (item == null) return Json.obj("error", true, "message", "Item not found");
        JsonArray list = new JsonArray();
        for (JsonElement id : a(item, "addon_categories")) {
            JsonObject c = Store.first("addon_categories", "id", id.getAsString());
            JsonArray items = new JsonArray();
            for (JsonElement e : a(c, "items")) {
                JsonObject i = e.getAsJsonObject();
                items.add(Json.obj("add_on_item_id", s(i, "id"), "add_on_item_name", s(i, "name"), "add_on_item_price", s(i, "price"),
                        "add_on_item_type", s(i, "type"), "add_on_category_id", s(c, "id"), "selected", false));
            }
            list.add(Json.obj("add_on_category_id", s(c, "id"), "add_on_category_name", s(c, "name"),
                    "add_on_category_description", s(c, "description"),
                    "add_on_category_min_limit_permission", Store.l(c, "min_limit") > 0 ? "1" : "0", "add_on_category_min_limit", s(c, "min_limit"),
                    "add_on_category_max_limit_permission", Store.l(c, "max_limit") > 0 ? "1" : "0", "add_on_category_max_limit", s(c, "max_limit"),
                    "outlet_add_on_category_link_id", s(c, "id"), "addon_item", items));
        }
        return Json.obj("error", false, "message", "", "addon_list", list);
    }

    /** OrderModule/Model/MenuItemModel of a menu item or variant; outlet_item_id is the item's id. */
    private static JsonObject menuItem(JsonObject item) {
        JsonArray taxes = new JsonArray();
        for (JsonElement id : a(item, "taxes")) taxes.add(tax(Store.first("taxes", "id", id.getAsString())));
        boolean variants = !Store.where("menu_items", "base_item_id", s(item, "id")).isEmpty();
        return Json.obj("item_id", s(item, "id"), "outlet_item_id", s(item, "id"), "item_name", s(item, "name"),
                "item_selling_price", s(item, "selling_price"), "item_marked_price", s(item, "marked_price"),
                "description", s(item, "description"), "type", s(item, "type"), "has_variants", variants ? "1" : "0",
                "has_addons", a(item, "addon_categories").size() > 0 ? "1" : "0",
                "has_featured", item.has("featured") && item.get("featured").getAsBoolean() ? "1" : "0",
                "item_discount_type", "", "item_discount_value", "0", "base_item_id", s(item, "base_item_id"),
                "tax_list", taxes, "other_charges_list", new JsonArray(), "item_qty", 0, "comment", "", "note", "",
                "pos_outlet_foreign_id", "", "pos_foreign_id", "", "item_priority", "");
    }

    private static JsonObject tax(JsonObject t) {
        return Json.obj("item_tax_id", s(t, "id"), "item_tax_name", s(t, "name"), "item_tax_value_type", s(t, "value_type"),
                "item_tax_value", s(t, "value"), "minimum_bill_permission", Store.d(t, "minimum_bill") > 0 ? "1" : "0",
                "minimum_bill_value", s(t, "minimum_bill"), "maximum_bill_permission", Store.d(t, "maximum_bill") > 0 ? "1" : "0",
                "maximum_bill_value", s(t, "maximum_bill"));
    }

    private static JsonObject charge(JsonObject c) {
        return Json.obj("item_other_charges_id", s(c, "id"), "item_other_charges_name", s(c, "name"),
                "item_other_charges_value_type", s(c, "value_type"), "item_other_charges_value", s(c, "value"),
                "minimum_bill_permission", Store.d(c, "minimum_bill") > 0 ? "1" : "0", "minimum_bill_value", s(c, "minimum_bill"),
                "maximum_bill_permission", Store.d(c, "maximum_bill") > 0 ? "1" : "0", "maximum_bill_value", s(c, "maximum_bill"),
                "other_charges_tax_list", new JsonArray());
    }

    // ---- amounts ------------------------------------------------------------------------------------

    /**
     * The amounts of an order from the form of createOrderFromMenu: lines, subtotal ("gross"),
     * taxes and charges by name, their totals, coupon discount; an "error" text when an item or
     * add-on is not on the menu.
     */
    static JsonObject amounts(String merchantId, Request req) {
        JsonObject out = Json.obj("lines", new JsonArray(), "tax_details", new JsonObject(), "charge_details", new JsonObject());
        String details = req.get("item_details").trim();
        double gross = 0;
        if (details.isEmpty()) {
            gross = req.getDouble("gross_amount", 0);
            add(out, "tax_details", "Tax", req.getDouble("tax", 0));
            add(out, "charge_details", "Other Charges", req.getDouble("other_charges", 0));
        } else {
            for (JsonElement e : new JsonParser().parse(details).getAsJsonArray()) {
                JsonObject line = e.getAsJsonObject();
                JsonObject item = Store.first("menu_items", "id", s(line, "item_id"), "merchant_id", merchantId);
                if (item == null) return Json.obj("error", s(line, "item_name") + " is not on the menu");
                double unit = d(item, "selling_price");
                List<String> names = new ArrayList<>();
                for (JsonElement ae : a(line, "add_on_itemlist")) {
                    JsonObject addon = addon(item, s(ae.getAsJsonObject(), "add_on_item_id"));
                    if (addon == null) return Json.obj("error", s(ae.getAsJsonObject(), "add_on_item_name") + " is not an add-on of " + s(item, "name"));
                    unit += d(addon, "price");
                    names.add(s(addon, "name"));
                }
                long qty = Store.l(line, "item_qty");
                gross += unit * qty;
                for (JsonElement id : a(item, "taxes")) {
                    JsonObject t = Store.first("taxes", "id", id.getAsString());
                    add(out, "tax_details", s(t, "name"), (s(t, "value_type").equals("1") ? d(t, "value") : unit * d(t, "value") / 100) * qty);
                }
                out.getAsJsonArray("lines").add(Json.obj("name", s(item, "name") + (names.isEmpty() ? "" : " (" + String.join(", ", names) + ")"),
                        "qty", qty, "rate", unit, "total", unit * qty));
            }
            for (JsonObject c : Store.where("other_charges", "merchant_id", merchantId, "level", "bill")) {
                if (inWindow(c, gross)) add(out, "charge_details", s(c, "name"), s(c, "value_type").equals("1") ? d(c, "value") : gross * d(c, "value") / 100);
            }
            for (JsonObject t : Store.where("taxes", "merchant_id", merchantId, "level", "bill")) {
                if (inWindow(t, gross)) add(out, "tax_details", s(t, "name"), s(t, "value_type").equals("1") ? d(t, "value") : gross * d(t, "value") / 100);
            }
        }
        out.addProperty("gross", gross);
        out.addProperty("tax", sum(out.getAsJsonObject("tax_details")));
        out.addProperty("charges", sum(out.getAsJsonObject("charge_details")));
        return out;
    }

    private static JsonObject addon(JsonObject item, String addonId) {
        for (JsonElement id : a(item, "addon_categories")) {
            for (JsonElement e : a(Store.first("addon_categories", "id", id.getAsString()), "items")) {
                if (s(e.getAsJsonObject(), "id").equals(addonId)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean inWindow(JsonObject rule, double subtotal) {
        return (d(rule, "minimum_bill") <= 0 || subtotal >= d(rule, "minimum_bill"))
                && (d(rule, "maximum_bill") <= 0 || subtotal <= d(rule, "maximum_bill"));
    }

    private static void add(JsonObject out, String group, String name, double value) {
        JsonObject g = out.getAsJsonObject(group);
        g.addProperty(name, (g.has(name) ? g.get(name).getAsDouble() : 0) + value);
    }

    private static double sum(JsonObject values) {
        double total = 0;
        for (String k : values.keySet()) total += values.get(k).getAsDouble();
        return total;
    }

    /** The value of a coupon issued to the customer for a bill, or a refusal text. */
    static Object couponValue(String merchantId, String userId, String code, double bill) {
        JsonObject uc = Store.first("user_coupons", "merchant_id", merchantId, "code", code.trim());
        if (uc == null || !s(uc, "user_id").equals(userId)) return "Invalid coupon code";
        if (!s(uc, "status").equals("issued")) return "This coupon has already been redeemed";
        JsonObject coupon = Store.first("coupons", "id", s(uc, "coupon_id"));
        if (s(coupon, "valid_till").compareTo(Store.today()) < 0) return "This coupon has expired";
        if (bill < d(coupon, "min_bill")) return "This coupon needs a bill of at least " + s(coupon, "min_bill");
        return s(coupon, "type").equals("percent") ? bill * d(coupon, "value") / 100 : Math.min(d(coupon, "value"), bill);
    }

    // ---- orders -------------------------------------------------------------------------------------

    /**
     * The order form (models OrderConfirmModel). gms_flow "1" settles a bill: with credits or a
     * coupon redeemed (and the merchant not skipping OTPs) the customer gets an OTP and the answer
     * has has_otp 1 and a temp_id; else the bill is made and its pos_billing_dump_id returned.
     * gms_flow "0" sends the order to the kitchen (kot_permission 1, answering a kot_id) or to the POS.
     */
    static Object createOrder(Request req) {
        String merchantId = req.get("merchant_id");
        JsonObject merchant = Store.merchant(merchantId);
        if (merchant == null) return orderRefusal("Unknown merchant");
        JsonObject amounts = amounts(merchantId, req);
        if (amounts.has("error")) return orderRefusal(s(amounts, "error"));
        if (!req.get("gms_flow").equals("1")) {
            if (req.getInt("kot_permission", 0) == 1) {
                JsonObject kot = Store.insert("kots", Json.obj("merchant_id", merchantId, "outlet_id", req.get("outlet_id"),
                        "gms_id", req.get("gms_id"), "lines", amounts.get("lines"), "created_at", Store.now()));
                return Json.obj("error", false, "has_otp", 0, "message", "Order sent to the kitchen",
                        "response_data", Json.obj("error", false, "kot_id", s(kot, "id")));
            }
            JsonObject order = saveOrder(req.form, amounts, merchant);
            return Json.obj("error", false, "has_otp", 0, "message", "Order pushed to the POS",
                    "response_data", Json.obj("error", false, "pos_billing_dump_id", s(order, "id")));
        }
        String refused = redemptionRefused(req.form, amounts);
        if (refused != null) return orderRefusal(refused);
        boolean redeems = req.get("credit_redeem_permission").equals("1") || !req.get("coupon_code").trim().isEmpty();
        if (redeems && Store.l(merchant.getAsJsonObject("settings"), "sms_skip") == 0) {
            JsonObject customer = Store.customer(req.get("user_id"));
            JsonObject temp = Store.insert("settle_temps", Json.obj("form", Json.tree(req.form), "mobile", s(customer, "mobile"),
                    "status", "open", "created_at", Store.now()));
            sendOtp(merchant, customer);
            return Json.obj("error", false, "has_otp", 1, "message", "OTP sent to " + s(customer, "mobile"),
                    "response_data", Json.obj("error", false, "temp_id", s(temp, "id"), "message", "OTP sent"));
        }
        JsonObject order = saveOrder(req.form, amounts, merchant);
        return Json.obj("error", false, "has_otp", 0, "message", "Bill generated",
                "response_data", Json.obj("error", false, "pos_billing_dump_id", s(order, "id")));
    }

    /** The order form again with temp_id, entered_otp and resend ("1" sends the OTP again). */
    static Object createOrderWithOtp(Request req) {
        JsonObject temp = Store.first("settle_temps", "id", req.get("temp_id"), "status", "open");
        if (temp == null) return orderRefusal("This bill has expired; please settle it again");
        JsonObject merchant = Store.merchant(s(temp.getAsJsonObject("form"), "merchant_id"));
        JsonObject customer = Store.customer(s(temp.getAsJsonObject("form"), "user_id"));
        if (req.get("resend").equals("1")) {
            sendOtp(merchant, customer);
            return Json.obj("error", false, "has_otp", 1, "message", "OTP resent to " + s(customer, "mobile"),
                    "response_data", Json.obj("temp_id", s(temp, "id")));
        }
        if (!Otp.check(s(temp, "mobile"), "settle", req.get("entered_otp"))) {
            return Json.obj("error", false, "has_otp", 1, "message", "Invalid OTP", "response_data", Json.obj("temp_id", s(temp, "id")));
        }
        JsonObject order = fromTemp(temp);
        if (order.has("error")) return orderRefusal(s(order, "error"));
        return Json.obj("error", false, "has_otp", 0, "message", "Bill generated",
                "response_data", Json.obj("error", false, "pos_billing_dump_id", s(order, "id")));
    }

    /** Makes the bill a verified temp stands for; the temp is then settled. */
    private static JsonObject fromTemp(JsonObject temp) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String k : temp.getAsJsonObject("form").keySet()) form.put(k, s(temp.getAsJsonObject("form"), k));
        Request again = formRequest(form);
        JsonObject amounts = amounts(form.get("merchant_id"), again);
        if (amounts.has("error")) return amounts;
        String refused = redemptionRefused(form, amounts);
        if (refused != null) return Json.obj("error", refused);
        temp.addProperty("status", "settled");
        return saveOrder(form, amounts, Store.merchant(form.get("merchant_id")));
    }

    private static Request formRequest(Map<String, String> form) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return new Request("POST", "", "", "", "application/x-www-form-urlencoded", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Why the credits or coupon of a bill can't be redeemed, or null. */
    private static String redemptionRefused(Map<String, String> form, JsonObject amounts) {
        String merchantId = form.get("merchant_id");
        double credits = form.get("credit_redeem_permission") != null && form.get("credit_redeem_permission").equals("1")
                ? parse(form.get("points_redeemed")) : 0;
        if (credits > 0) {
            JsonObject card = Store.card(merchantId, String.valueOf(form.get("user_id")));
            if (card == null) return "The customer is not a member";
            if (credits > d(card, "current_points")) return "The customer has only " + s(card, "current_points") + " credits";
        }
        String code = form.getOrDefault("coupon_code", "").trim();
        if (!code.isEmpty()) {
            Object value = couponValue(merchantId, form.get("user_id"), code, amounts.get("gross").getAsDouble());
            if (value instanceof String) return (String) value;
        }
        return null;
    }

    private static void sendOtp(JsonObject merchant, JsonObject customer) {
        String otp = Otp.issue(s(customer, "mobile"), "settle");
        SmsGatewayApi.send(s(merchant, "id"), s(customer, "mobile"),
                otp + " is your OTP to redeem on your bill at " + s(merchant, "business_name"));
    }

    /**
     * Stores a bill (an "orders" record; its id is the pos_billing_dump_id): amounts from
     * amounts(), the coupon's worth, the credits; takes the credits off the customer's balance and
     * marks the coupon redeemed.
     */
    static JsonObject saveOrder(Map<String, String> form, JsonObject amounts, JsonObject merchant) {
        String merchantId = s(merchant, "id");
        String userId = form.getOrDefault("user_id", "");
        double gross = amounts.get("gross").getAsDouble();
        double discount = 0;
        String code = form.getOrDefault("coupon_code", "").trim();
        JsonObject coupon = null;
        if (!code.isEmpty()) {
            discount = (Double) couponValue(merchantId, userId, code, gross);
            JsonObject uc = Store.first("user_coupons", "merchant_id", merchantId, "code", code);
            uc.addProperty("status", "redeemed");
            uc.addProperty("redeemed_at", Store.now());
            coupon = Store.first("coupons", "id", s(uc, "coupon_id"));
        }
        double credits = "1".equals(form.get("credit_redeem_permission")) ? parse(form.get("points_redeemed")) : 0;
        if (credits > 0) {
            JsonObject card = Store.card(merchantId, userId);
            card.addProperty("current_points", Store.num(d(card, "current_points") - credits));
            card.addProperty("updated_at", Store.now());
        }
        double net = gross + amounts.get("tax").getAsDouble() + amounts.get("charges").getAsDouble() - discount;
        long payable = Math.round(net - credits);
        long id = Store.nextId("orders");
        String billNumber = form.getOrDefault("bill_number", "").trim();
        JsonObject guest = Store.first("guests", "id", form.getOrDefault("gms_id", ""));
        JsonObject order = Json.obj("id", id, "merchant_id", merchantId, "outlet_id", form.getOrDefault("outlet_id", ""),
                "login_id", form.getOrDefault("login_id", ""), "user_id", userId, "gms_id", form.getOrDefault("gms_id", ""),
                "bill_number", billNumber.isEmpty() ? "GMS-" + String.format("%04d", id) : billNumber,
                "order_date_time", Store.now(), "source", form.getOrDefault("Source", ""), "lines", amounts.get("lines"),
                "gross_amount", gross, "tax", amounts.get("tax"), "other_charges", amounts.get("charges"),
                "tax_details", amounts.get("tax_details"), "charge_details", amounts.get("charge_details"),
                "discount", discount, "coupon_code", code, "coupon_name", coupon == null ? "" : s(coupon, "name"),
                "points_redeemed", credits, "net_bill", net, "net_payable", payable, "rounded_off", payable - (net - credits),
                "cover", form.getOrDefault("cover", ""),
                "channel", GmsApi.ids(form.getOrDefault("channel", ""), "channels", merchantId),
                "server", GmsApi.ids(form.getOrDefault("server", ""), "servers", merchantId),
                "services", GmsApi.ids(form.getOrDefault("services", ""), "services", merchantId),
                "section", GmsApi.ids(form.getOrDefault("section", ""), "sections", merchantId),
                "table", guest == null ? GmsApi.ids(form.getOrDefault("table", ""), "tables", merchantId) : a(guest, "table"),
                "payment_status", "0", "payments", new JsonArray(), "points", 0, "add_points_permission", "0");
        return Store.insert("orders", order);
    }

    // ---- the settle screens' temp flow -----------------------------------------------------------

    /** merchant_id, login_id, user_id, gms_id → AvailableCreditModel with the customer's credits. */
    static Object balance(Request req) {
        JsonObject card = Store.card(req.get("merchant_id"), req.get("user_id"));
        return Json.obj("error", false, "msg", "", "response", Json.obj("current_points", card == null ? "0" : s(card, "current_points"),
                "gms_id", (int) parse(req.get("gms_id")), "login_id", req.get("login_id"), "merchant_id", (int) parse(req.get("merchant_id")),
                "user_id", (int) parse(req.get("user_id"))));
    }

    /** merchant_id, login_id, gms_id, user_id, code, bill_amount → ApplyCouponsModel with the coupon's worth. */
    static Object applyCoupon(Request req) {
        Object value = couponValue(req.get("merchant_id"), req.get("user_id"), req.get("code"), req.getDouble("bill_amount", 0));
        if (value instanceof String) return Json.obj("error", true, "msg", value);
        JsonObject uc = Store.first("user_coupons", "merchant_id", req.get("merchant_id"), "code", req.get("code").trim());
        return Json.obj("error", false, "msg", "Coupon applied", "response", Json.obj("merchant_id", req.get("merchant_id"),
                "login_id", req.get("login_id"), "user_id", req.get("user_id"), "name", s(Store.first("coupons", "id", s(uc, "coupon_id")), "name"),
                "coupon_value", money((Double) value), "bill_amount", req.get("bill_amount")));
    }

    /**
     * The settle screen's bill waiting for the customer's OTP (GenerateOTPModel): its form is kept
     * under a temp_id and an OTP sent; repeat "1" with that temp_id sends the OTP again.
     */
    static Object settleTemp(Request req) {
        JsonObject merchant = Store.merchant(req.get("merchant_id"));
        JsonObject customer = Store.customer(req.get("user_id"));
        if (merchant == null || customer == null) return Json.obj("error", true, "msg", "Customer not found");
        JsonObject temp = req.get("repeat").equals("1") ? Store.first("settle_temps", "id", req.get("temp_id"), "status", "open") : null;
        if (temp == null) temp = Store.insert("settle_temps", Json.obj("form", Json.tree(settleForm(req)), "mobile", s(customer, "mobile"),
                "status", "open", "created_at", Store.now()));
        sendOtp(merchant, customer);
        return Json.obj("error", false, "msg", "OTP sent to " + s(customer, "mobile"), "response", tempAnswer(req.form, temp, ""));
    }

    /** temp_id, otp_code → VerifyOtpsModel; the temp may have been made through another host. */
    static Object settleWithOtp(Request req) {
        JsonObject temp = Store.first("settle_temps", "id", req.get("temp_id"), "status", "open");
        if (temp == null) return Json.obj("error", true, "msg", "This bill has expired; please settle it again");
        if (!Otp.check(s(temp, "mobile"), "settle", req.get("otp_code"))) return Json.obj("error", true, "msg", "Invalid OTP");
        JsonObject order = fromTemp(temp);
        if (order.has("error")) return Json.obj("error", true, "msg", s(order, "error"));
        return Json.obj("error", false, "msg", "Bill generated", "response", tempAnswer(formOf(temp), temp, s(order, "id")));
    }

    /** The settle screen's bill without an OTP (GenerateWithOutOTPModel). */
    static Object settleWithoutOtp(Request req) {
        Map<String, String> form = settleForm(req);
        JsonObject amounts = amounts(req.get("merchant_id"), formRequest(form));
        String refused = redemptionRefused(form, amounts);
        if (refused != null) return Json.obj("error", true, "msg", refused);
        JsonObject order = saveOrder(form, amounts, Store.merchant(req.get("merchant_id")));
        return Json.obj("error", false, "msg", "Bill generated", "response", tempAnswer(req.form, new JsonObject(), s(order, "id")));
    }

    /** The settle screens' fields (subtotal, service, points_redeemed, ...) in the order form's names. */
    private static Map<String, String> settleForm(Request req) {
        Map<String, String> form = new LinkedHashMap<>(req.form);
        form.put("gross_amount", String.valueOf(parse(req.get("subtotal"))));
        form.put("services", req.get("service"));
        form.put("item_details", "");
        if (parse(req.get("points_redeemed")) > 0) form.put("credit_redeem_permission", "1");
        return form;
    }

    private static Map<String, String> formOf(JsonObject temp) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String k : temp.getAsJsonObject("form").keySet()) form.put(k, s(temp.getAsJsonObject("form"), k));
        return form;
    }

    private static JsonObject tempAnswer(Map<String, String> form, JsonObject temp, String dumpId) {
        return Json.obj("merchant_id", form.getOrDefault("merchant_id", ""), "login_id", form.getOrDefault("login_id", ""),
                "user_id", form.getOrDefault("user_id", ""), "gms_id", form.getOrDefault("gms_id", ""),
                "net_bill_paid", form.getOrDefault("net_bill_paid", ""), "temp_id", s(temp, "id"), "pos_billing_dump_id", dumpId);
    }

    // ---- payment and bills -----------------------------------------------------------------------------

    /**
     * payment_mode, payment_amount, payment_card_no, payment_mobile_number, payment_walllet_name,
     * payment_others, comments, add_points_permission, pos_billing__dump_id → PaymentModel. The
     * payment is recorded with its amount and mode; the bill is paid once its payments cover it (a
     * part payment leaves it unpaid, asking for the rest). The payment that settles it, with
     * add_points_permission "1", earns the member credits (a tenth of the bill, as the merchant's
     * earlier bills show; one stamp at a stamp merchant) and records the visit in the customer's bills.
     */
    static Object pay(Request req) {
        JsonObject order = Store.first("orders", "id", req.get("pos_billing__dump_id"));
        if (order == null) return Json.obj("error", true, "msg", "Bill not found");
        if (s(order, "payment_status").equals("1")) return Json.obj("error", true, "msg", "This bill is already paid");
        JsonObject merchant = Store.merchant(s(order, "merchant_id"));
        JsonObject payment = Json.obj("payment_id", String.valueOf(Store.nextId("payments")), "payment_class", req.get("payment_mode"),
                "payment_amount", req.get("payment_amount"), "payment_card", req.get("payment_card_no"),
                "payment_mobile", req.get("payment_mobile_number"), "payment_wallet", req.get("payment_walllet_name"),
                "payment_type", req.get("payment_mode"), "payment_wallet_type", req.get("payment_others"),
                "payment_comment", req.get("comments"), "order_id", s(order, "id"), "paid_at", Store.now());
        Store.insert("payments", payment);
        order.getAsJsonArray("payments").add(payment);
        boolean settled = paid(order) >= d(order, "net_payable");
        if (settled) {
            order.addProperty("payment_status", "1");
            order.addProperty("paid_at", Store.now());
        }
        JsonObject card = Store.card(s(order, "merchant_id"), s(order, "user_id"));
        long earned = 0;
        if (card != null && settled && req.get("add_points_permission").equals("1")) {
            earned = s(merchant, "loyalty_type").equals("Stamp") ? 1 : Math.round(d(order, "net_payable") / 10);
            card.addProperty("current_points", Store.num(d(card, "current_points") + earned));
            card.addProperty("total_points", Store.num(d(card, "total_points") + earned));
            order.addProperty("add_points_permission", "1");
        }
        order.addProperty("points", earned);
        if (card != null && settled) {
            Store.insert("bills", Json.obj("merchant_id", Long.parseLong(s(order, "merchant_id")), "outlet_id", s(order, "outlet_id"),
                    "user_id", Long.parseLong(s(order, "user_id")), "login_id", s(Store.loginByEmail(s(order, "login_id")), "id"),
                    "bill_no", s(order, "bill_number"), "bill_amount", order.get("net_payable"), "points_added", earned,
                    "points_redeemed", order.get("points_redeemed"), "date", Store.today(), "time", Store.now().substring(11)));
        }
        JsonObject answer = billAnswer(order);
        answer.addProperty("pos_billing__dump_id", (int) Store.l(order, "id"));
        answer.add("payment_id", Json.arr(Collections.singletonList((int) Store.l(payment, "payment_id"))));
        answer.addProperty("cover", (int) parse(s(order, "cover")));
        return Json.obj("error", false, "msg", "Payment received", "response", answer);
    }

    /** merchant_id, login_id, user_id, gms_id → GmsBillLists: the bills of a guest's visit. */
    static Object guestBills(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject o : Store.where("orders", "merchant_id", req.get("merchant_id"), "gms_id", req.get("gms_id"))) {
            JsonObject b = billAnswer(o);
            b.addProperty("pos_billing_dump_id", s(o, "id"));
            b.addProperty("status", s(o, "payment_status"));
            b.addProperty("cover", s(o, "cover"));
            b.addProperty("points", s(o, "points"));
            b.addProperty("net_bill", money(asked(o)));
            b.addProperty("gross_amount", money(d(o, "gross_amount")));
            list.add(b);
        }
        return Json.obj("error", false, "msg", list.size() == 0 ? "No bills yet" : "", "response", list);
    }

    /**
     * merchant_id, outlet_id ("" all outlets), start_date, end_date, payment_done (2 all, 1 paid, 0
     * unpaid), current_page → BillListModel, newest first, 100 a page; gross_amount is the amount
     * the bill asks for (what a part payment left of it).
     */
    static Object bills(Request req) {
        List<JsonObject> found = Store.filter("orders", o -> s(o, "merchant_id").equals(req.get("merchant_id"))
                && (req.get("outlet_id").isEmpty() || s(o, "outlet_id").equals(req.get("outlet_id")))
                && s(o, "order_date_time").substring(0, 10).compareTo(req.get("start_date")) >= 0
                && s(o, "order_date_time").substring(0, 10).compareTo(req.get("end_date")) <= 0
                && (req.get("payment_done").equals("2") || s(o, "payment_status").equals(req.get("payment_done"))));
        if (found.isEmpty()) return Json.obj("error", true, "message", "No bills found", "total_response_count", "0");
        Collections.reverse(found);
        int page = Math.max(1, req.getInt("current_page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 100; i < Math.min(found.size(), page * 100); i++) {
            JsonObject o = found.get(i);
            list.add(Json.obj("id", s(o, "id"), "bill_number", s(o, "bill_number"), "order_date_time", s(o, "order_date_time"),
                    "gross_amount", money(asked(o)), "payment_status", s(o, "payment_status"),
                    "user_mobile", s(Store.customer(s(o, "user_id")), "mobile")));
        }
        return Json.obj("error", false, "message", "", "total_response_count", String.valueOf(found.size()),
                "current_page", String.valueOf(page), "all_billing_data", list);
    }

    /** merchant_id, outlet_id, pos_billing_dump_id → BillItemModel: the printed bill, section by section. */
    static Object printedBill(Request req) {
        JsonObject o = Store.first("orders", "id", req.get("pos_billing_dump_id"), "merchant_id", req.get("merchant_id"));
        if (o == null) return Json.obj("error", true, "message", "Bill not found");
        JsonObject merchant = Store.merchant(s(o, "merchant_id"));
        JsonObject customer = Store.customer(s(o, "user_id"));
        JsonArray sections = new JsonArray();
        sections.add(Json.obj("type", "company_details", "name", s(merchant, "business_name"), "logo", "",
                "company_details_list", Json.arr(Arrays.asList(pair("Outlet", s(Store.first("outlets", "id", s(o, "outlet_id")), "name"))))));
        sections.add(Json.obj("type", "bill_details", "bill_details", Json.arr(Arrays.asList(
                pair("Bill No", s(o, "bill_number")), pair("Date", s(o, "order_date_time")),
                pair("Customer", customer == null ? "Walk-in" : s(customer, "name") + " " + s(customer, "mobile")),
                pair("Status", s(o, "payment_status").equals("1") ? "Paid" : "Unpaid")))));
        JsonArray titles = new JsonArray();
        String[] heads = {"#", "Item", "Qty", "Rate", "Total"};
        for (int i = 0; i < heads.length; i++) titles.add(Json.obj("title", heads[i], "type", i == 0 || i == 2 ? 2 : 1, "permission", 1));
        JsonArray rows = new JsonArray();
        int n = 0;
        for (JsonElement e : a(o, "lines")) {
            JsonObject l = e.getAsJsonObject();
            rows.add(Json.obj("serial_no", String.valueOf(++n), "item_name", s(l, "name"), "item_quantity", s(l, "qty"),
                    "item_rate", money(d(l, "rate")), "total_price", money(d(l, "total"))));
        }
        sections.add(Json.obj("type", "item_details", "item_title", titles, "item_list", rows));
        JsonArray taxes = new JsonArray();
        for (String k : o.getAsJsonObject("tax_details").keySet()) taxes.add(pair(k, money(o.getAsJsonObject("tax_details").get(k).getAsDouble())));
        sections.add(Json.obj("type", "tax_details", "tax_details", taxes));
        JsonArray totals = new JsonArray();
        totals.add(pair("Sub Total", money(d(o, "gross_amount"))));
        for (String k : o.getAsJsonObject("charge_details").keySet()) totals.add(pair(k, money(o.getAsJsonObject("charge_details").get(k).getAsDouble())));
        totals.add(pair("Tax", money(d(o, "tax"))));
        if (d(o, "discount") > 0) totals.add(pair("Coupon " + s(o, "coupon_code"), "-" + money(d(o, "discount"))));
        if (d(o, "points_redeemed") > 0) totals.add(pair("Credits Redeemed", "-" + money(d(o, "points_redeemed"))));
        JsonObject net = pair("Net Bill", money(d(o, "net_payable")));
        net.addProperty("is_net_bill", 1);
        totals.add(net);
        for (JsonElement e : a(o, "payments")) {
            JsonObject p = e.getAsJsonObject();
            totals.add(pair("Paid (" + s(p, "payment_class") + ")", money(parse(s(p, "payment_amount")))));
        }
        sections.add(Json.obj("type", "net_bill_details", "net_bill_details", totals));
        sections.add(Json.obj("type", "footer_note", "footer_note", "Thank you for visiting " + s(merchant, "business_name")));
        return Json.obj("error", false, "message", "", "response_data", sections);
    }

    /**
     * The billing tile's customer: merchant_id, login_id, user_name, user_mobile, country_code,
     * referral_code → ResponseModel with the customer, made and enrolled when new.
     */
    static Object billingCustomer(Request req) {
        if (Store.merchant(req.get("merchant_id")) == null) return Json.obj("error", true, "msg", "Unknown merchant");
        JsonObject c = GmsApi.member(req.get("merchant_id"), req.get("user_mobile"), req.get("country_code"), req.get("user_name").trim(), req.get("login_id"));
        return Json.obj("error", false, "msg", "Customer added to the bill", "user_id", s(c, "id"), "user_mobile", s(c, "mobile"),
                "user_name", s(c, "name"), "country_code", s(c, "country_code"));
    }

    /**
     * The fields a bill answer shares (gms_bill_list/Response, payment/ResponseModel);
     * net_amount_after_tax, which the bill screen shows as Paid, is what the payments add up to.
     */
    private static JsonObject billAnswer(JsonObject o) {
        JsonObject customer = Store.customer(s(o, "user_id"));
        String[] at = s(o, "order_date_time").split(" ");
        return Json.obj("gms_id", s(o, "gms_id"), "merchant_id", s(o, "merchant_id"), "login_id", s(o, "login_id"),
                "user_id", s(o, "user_id"), "outlet_id", s(o, "outlet_id"), "date", at[0], "time", at.length > 1 ? at[1] : "",
                "bill_number", s(o, "bill_number"), "uname", s(customer, "name"), "customer_mobile_number", s(customer, "mobile"),
                "code_name", s(o, "coupon_name"), "discount", money(d(o, "discount")), "subtotal", money(d(o, "gross_amount")),
                "gross_amount", money(d(o, "gross_amount")), "net_amount_before_tax", money(d(o, "net_payable") - d(o, "tax")),
                "net_amount_after_tax", money(paid(o)), "net_bill", money(d(o, "net_payable")),
                "points", s(o, "points"), "points_redeemed", money(d(o, "points_redeemed")),
                "add_points_permission", s(o, "add_points_permission"), "credit_redemption_permission", d(o, "points_redeemed") > 0 ? "1" : "0",
                "cover", s(o, "cover"), "channel", names(o, "channel", "channels"), "server", names(o, "server", "servers"),
                "service", names(o, "services", "services"), "section", names(o, "section", "sections"), "table", names(o, "table", "tables"),
                "payment_details", a(o, "payments"), "status", s(o, "payment_status"));
    }

    /** What the bill's payments add up to. */
    private static double paid(JsonObject o) {
        double sum = 0;
        for (JsonElement p : a(o, "payments")) sum += parse(s(p.getAsJsonObject(), "payment_amount"));
        return sum;
    }

    /** What the bill asks for: the whole of a paid bill, the rest of an unpaid one. */
    private static double asked(JsonObject o) {
        return d(o, "net_payable") - (s(o, "payment_status").equals("1") ? 0 : paid(o));
    }

    private static JsonArray names(JsonObject o, String field, String collection) {
        JsonArray out = new JsonArray();
        for (JsonElement id : a(o, field)) {
            out.add(Json.obj("id", id.getAsString(), "name", s(Store.first(collection, "id", id.getAsString()), "name")));
        }
        return out;
    }

    private static JsonObject pair(String name, String value) {
        return Json.obj("name", name, "value", value);
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static double parse(String v) {
        try {
            return Double.parseDouble(v == null ? "" : v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject orderRefusal(String message) {
        return Json.obj("error", true, "has_otp", 0, "message", message, "response_data", new JsonObject());
    }
}
