package com.valteto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.valteto.standin.Store.a;
import static com.valteto.standin.Store.s;

/**
 * Guests and tables: the live guest lists of an outlet (booking, waiting, in-house;
 * models/GmsMAinModel, GmSItem), adding, moving, editing and exiting guests, the table grid
 * (gms_bill_payment/TableModel), activities, the outlet's pickers (OutletWiseData), the outlet
 * clock, the queue screens (QMSListMAinModel) and the older in-house list (models/InHouse). A guest
 * is one record of "guests"; moving it between lists changes its gms_class, so it leaves the list
 * it was on. Its channel, server, services, section, table and activity hold ids.
 */
public final class GmsApi {

    static final String INHOUSE = "inhouse", WAITING = "waiting", BOOKING = "booking";

    private GmsApi() {
    }

    public static void register(Router r) {
        r.add("api/v1/merchant/gms/listingApiV2", GmsApi::listing);
        r.add("api/v1/merchant/gms/listingApiUserWise", GmsApi::listingOfUser);
        r.add("api/v1/merchant/gms/addInhouseApi", req -> add(req, INHOUSE));
        r.add("api/v1/merchant/gms/addWaitingApi", req -> add(req, WAITING));
        r.add("api/v1/merchant/gms/addBookingApi", req -> add(req, BOOKING));
        r.add("api/v1/merchant/gms/addInhouseApiThroughTableview", GmsApi::addFromTables);
        r.add("api/v1/merchant/gms/updateApi", GmsApi::update);
        r.add("api/v1/merchant/gms/exitApi", GmsApi::exit);
        r.add("api/v1/merchant/gms/outletWiseData", GmsApi::outletData);
        r.add("api/v1/merchant/gms/tableViewApi", GmsApi::tables);
        r.add("api/v1/merchant/gms/activitylist", GmsApi::activities);
        r.add("api/v1/merchant/gms/addtoCardViaListing", GmsApi::linkMember);
        r.add("api/v5/whitelabel/appCurrentTime", req -> Json.obj("error", false, "message", "",
                "data", Json.obj("current_time", Store.now())));
        r.add("api/v1/merchant/inhouseTargetAudience", GmsApi::targetAudience);
        r.add("api/v1/merchant/qmsdisplay", GmsApi::queue);
        r.add("api/v1/merchant/qmsinhous", req -> queueAssign(req, INHOUSE));
        r.add("api/v1/merchant/qmswaiting", req -> queueAssign(req, WAITING));
        r.add("api/v1/merchant/qmsexitcancel", GmsApi::queueExit);
        r.add("api/v1/merchant/qmsGratification", GmsApi::tableReady);
        r.add("api/v1/merchant/inhouse", GmsApi::inHouseUsers);
        r.add("api/v1/merchant/checkuserdetails", GmsApi::userDetails);
    }

    // ---- the guest lists --------------------------------------------------------------------

    /**
     * merchant_id, outlet_id, start_date, end_date and the filters (comma lists of ids; pax_condition
     * 1 ">", 2 "<", 3 "=" against pax_value) → GmsMAinModel. In-house and waiting guests are those
     * present by end_date; bookings are those for a day of the range.
     */
    static Object listing(Request req) {
        String start = req.get("start_date"), end = req.get("end_date");
        JsonObject out = Json.obj("error", false, "msg", "", "inhouse", new JsonArray(), "waiting", new JsonArray(), "booking", new JsonArray());
        for (JsonObject g : active(req.get("merchant_id"), req.get("outlet_id"))) {
            String day = s(g, "start_date");
            boolean inRange = s(g, "gms_class").equals(BOOKING)
                    ? day.compareTo(start) >= 0 && day.compareTo(end) <= 0
                    : end.isEmpty() || day.compareTo(end) <= 0;
            if (inRange && overlaps(g, "channel", req.get("channel_id")) && overlaps(g, "section", req.get("section_id"))
                    && overlaps(g, "server", req.get("server_id")) && overlaps(g, "services", req.get("services_id"))
                    && overlaps(g, "table", req.get("table_id")) && paxMatches(g, req.get("pax_condition"), req.get("pax_value"))) {
                out.getAsJsonArray(s(g, "gms_class")).add(item(g));
            }
        }
        return out;
    }

    /** login_id, merchant_id, user_id, outlet_id → GmsMAinModel with that customer's live entries. */
    static Object listingOfUser(Request req) {
        JsonObject out = Json.obj("error", false, "msg", "", "inhouse", new JsonArray(), "waiting", new JsonArray(), "booking", new JsonArray());
        for (JsonObject g : active(req.get("merchant_id"), req.get("outlet_id"))) {
            if (s(g, "user_id").equals(req.get("user_id"))) out.getAsJsonArray(s(g, "gms_class")).add(item(g));
        }
        return out;
    }

    /**
     * merchant_id, login_id, user_id, outlet_id, start_date, start_time (bookings), comments, cover,
     * services, channel, server, section, occupancy_time, table, activity_id (ids, or names as the
     * shift from another list sends them), type "1" a new guest or "2" moving guest id → ResponseModel.
     */
    static Object add(Request req, String toClass) {
        String merchantId = req.get("merchant_id");
        boolean move = !toClass.equals(BOOKING) && req.get("type").equals("2");
        JsonObject g;
        if (move) {
            g = Store.first("guests", "id", req.get("id"), "merchant_id", merchantId, "status", "active");
            if (g == null) return refusal("This guest is no longer on the lists");
        } else {
            JsonObject customer = Store.customer(req.get("user_id"));
            if (customer == null || Store.first("outlets", "id", req.get("outlet_id"), "merchant_id", merchantId) == null) {
                return refusal("Customer or outlet not found");
            }
            if (!toClass.equals(BOOKING)) {
                for (JsonObject other : active(merchantId, req.get("outlet_id"))) {
                    if (s(other, "user_id").equals(s(customer, "id")) && s(other, "gms_class").equals(toClass)) {
                        return refusal(s(customer, "mobile") + " already exists in " + listName(toClass) + " List");
                    }
                }
            } else if (req.get("start_date").isEmpty() || req.get("start_time").isEmpty()) {
                return refusal("Please select the date and time of the booking");
            }
            g = Json.obj("merchant_id", Long.parseLong(merchantId), "outlet_id", req.get("outlet_id"), "user_id", s(customer, "id"),
                    "status", "active", "device", req.get("device"), "created_at", Store.now());
        }
        String outletId = move ? s(g, "outlet_id") : req.get("outlet_id");
        JsonArray tables = ids(req.get("table"), "tables", merchantId);
        JsonArray activities = ids(req.get("activity_id"), "activities", merchantId);
        if (toClass.equals(INHOUSE)) {
            String refused = seatingRefused(tables, activities, outletId, g);
            if (refused != null) return refusal(refused);
        }
        g.addProperty("gms_class", toClass);
        g.addProperty("login_id", req.get("login_id"));
        if (toClass.equals(BOOKING)) {
            g.addProperty("start_date", req.get("start_date"));
            g.addProperty("start_time", req.get("start_time"));
        } else {
            // Joining the in-house or waiting list happens now, whatever the guest was booked for.
            g.addProperty("start_date", Store.today());
            g.addProperty("start_time", Store.now().substring(11));
        }
        setDetails(g, req, merchantId, tables, activities);
        if (!move) Store.insert("guests", g);
        String message = move ? "Guest moved to " + listName(toClass) + " list"
                : toClass.equals(BOOKING) ? "Booking added" : "Guest added to " + listName(toClass) + " list";
        return Json.obj("error", false, "msg", message, "message", message, "user_id", s(g, "user_id"));
    }

    /**
     * The table view's seating: user_mobile (empty for a walk-in without a number), country_code and
     * the same fields as add → ResponseModel. A number not known yet becomes a customer record.
     */
    static Object addFromTables(Request req) {
        String merchantId = req.get("merchant_id");
        String mobile = req.get("user_mobile").trim();
        String userId = "";
        if (!mobile.isEmpty()) {
            JsonObject customer = Store.customerByMobile(mobile, req.get("country_code"));
            if (customer == null) {
                customer = Store.insert("customers", Json.obj("name", "", "mobile", mobile, "country_code", req.get("country_code"),
                        "registered", false, "created_at", Store.now()));
            }
            userId = s(customer, "id");
            for (JsonObject other : active(merchantId, req.get("outlet_id"))) {
                if (s(other, "user_id").equals(userId) && s(other, "gms_class").equals(INHOUSE)) {
                    return refusal(mobile + " already exists in In-House List");
                }
            }
        }
        JsonArray tables = ids(req.get("table"), "tables", merchantId);
        JsonArray activities = ids(req.get("activity_id"), "activities", merchantId);
        String refused = seatingRefused(tables, activities, req.get("outlet_id"), null);
        if (refused != null) return refusal(refused);
        JsonObject g = Json.obj("merchant_id", Long.parseLong(merchantId), "outlet_id", req.get("outlet_id"), "user_id", userId,
                "status", "active", "device", req.get("device"), "created_at", Store.now(), "gms_class", INHOUSE,
                "login_id", req.get("login_id"), "start_date", Store.today(), "start_time", Store.now().substring(11));
        setDetails(g, req, merchantId, tables, activities);
        Store.insert("guests", g);
        return Json.obj("error", false, "msg", "Guest added to In-House list", "message", "Guest added to In-House list");
    }

    /**
     * id, cover, comments, services, channel, server, section, occupancy_time, table, start_date,
     * start_time, end_time, outlet_id, activity_id → ResponseModel.
     */
    static Object update(Request req) {
        JsonObject g = Store.first("guests", "id", req.get("id"), "status", "active");
        if (g == null) return refusal("This guest is no longer on the lists");
        String merchantId = s(g, "merchant_id");
        JsonArray tables = ids(req.get("table"), "tables", merchantId);
        JsonArray activities = ids(req.get("activity_id"), "activities", merchantId);
        if (s(g, "gms_class").equals(INHOUSE)) {
            String refused = seatingRefused(tables, activities, s(g, "outlet_id"), g);
            if (refused != null) return refusal(refused);
        }
        if (!req.get("start_date").isEmpty()) g.addProperty("start_date", req.get("start_date"));
        if (!req.get("start_time").isEmpty()) g.addProperty("start_time", req.get("start_time"));
        if (req.has("end_time")) g.addProperty("end_time", req.get("end_time"));
        JsonArray section = a(g, "section");
        setDetails(g, req, merchantId, tables, activities);
        if (req.get("section").isEmpty()) g.add("section", section);
        return Json.obj("error", false, "msg", "Details updated", "message", "Details updated");
    }

    /** login_id, id, outlet_id → ResponseModel; the guest leaves every list. */
    static Object exit(Request req) {
        JsonObject g = Store.first("guests", "id", req.get("id"), "status", "active");
        if (g == null) return refusal("This guest is no longer on the lists");
        g.addProperty("status", "exited");
        g.addProperty("end_date", Store.today());
        g.addProperty("end_time", Store.now().substring(11));
        g.addProperty("exited_by", req.get("login_id"));
        return Json.obj("error", false, "msg", "Guest exited", "message", "Guest exited");
    }

    /**
     * gms_id, user_mobile, country_code, referral_code, tag (channel ids) → ResponseModel: a walk-in
     * guest gets a member; a number not known yet becomes a customer, and one not in the programme
     * is enrolled.
     */
    static Object linkMember(Request req) {
        JsonObject g = Store.first("guests", "id", req.get("gms_id"), "status", "active");
        if (g == null) return refusal("This guest is no longer on the lists");
        JsonObject customer = member(req.get("merchant_id"), req.get("user_mobile"), req.get("country_code"), "", req.get("login_id"));
        g.addProperty("user_id", s(customer, "id"));
        if (!req.get("tag").isEmpty()) g.add("channel", ids(req.get("tag"), "channels", req.get("merchant_id")));
        return Json.obj("error", false, "msg", "Member added", "message", "Member added", "user_id", s(customer, "id"),
                "user_mobile", s(customer, "mobile"), "user_name", s(customer, "name"), "country_code", s(customer, "country_code"));
    }

    /** The customer with this number, made and enrolled at the merchant when needed; a name fills an empty one. */
    static JsonObject member(String merchantId, String mobile, String countryCode, String name, String loginEmail) {
        JsonObject customer = Store.customerByMobile(mobile.trim(), countryCode);
        if (customer == null) {
            customer = Store.insert("customers", Json.obj("name", name, "mobile", mobile.trim(), "country_code", countryCode,
                    "registered", true, "created_at", Store.now(), "updated_at", Store.now()));
        }
        if (s(customer, "name").isEmpty() && !name.isEmpty()) customer.addProperty("name", name);
        customer.addProperty("registered", true);
        if (Store.card(merchantId, s(customer, "id")) == null) {
            JsonObject by = Store.loginByEmail(loginEmail);
            LoyaltyApi.enrol(merchantId, s(customer, "id"), by == null ? "" : s(by, "id"), "");
        }
        return customer;
    }

    /** merchant_id, login_id, outlet_id and the list filters → ResponseModel with the in-house members to message. */
    static Object targetAudience(Request req) {
        List<String> users = new ArrayList<>();
        int dnd = 0;
        JsonObject lists = (JsonObject) listing(req);
        for (JsonElement e : lists.getAsJsonArray(INHOUSE)) {
            String userId = s(e.getAsJsonObject(), "user_id");
            if (userId.isEmpty() || users.contains(userId)) continue;
            users.add(userId);
            if (s(Store.customer(userId), "dnd_status").equals("1")) dnd++;
        }
        return Json.obj("error", users.isEmpty(), "msg", users.isEmpty() ? "No in-house guests to message" : "",
                "target_audience", String.valueOf(users.size()), "dnd_user_count", String.valueOf(dnd));
    }

    // ---- outlet, tables, activities -----------------------------------------------------------

    /** merchant_id, outlet_id → OutletWiseData: channels, servers, services, sections (with tables) and tables. */
    static Object outletData(Request req) {
        String merchantId = req.get("merchant_id");
        JsonObject outlet = Store.first("outlets", "id", req.get("outlet_id"), "merchant_id", merchantId);
        if (outlet == null) return Json.obj("error", true, "message", "Outlet not found");
        String outletId = s(outlet, "id");
        JsonArray servers = new JsonArray();
        for (JsonObject o : Store.where("servers", "merchant_id", merchantId, "outlet_id", outletId)) {
            JsonObject c = city(o, "name");
            c.addProperty("custom_services", s(o, "custom_services"));
            c.addProperty("services_id", s(o, "services_id"));
            servers.add(c);
        }
        JsonArray services = new JsonArray();
        for (JsonObject o : Store.where("services", "merchant_id", merchantId)) {
            JsonObject c = city(o, "name");
            c.addProperty("rendering_time", s(o, "rendering_time"));
            services.add(c);
        }
        JsonArray sections = new JsonArray();
        for (JsonObject o : Store.where("sections", "merchant_id", merchantId, "outlet_id", outletId)) {
            JsonObject c = city(o, "name");
            c.add("tables", tableCities(Store.where("tables", "outlet_id", outletId, "section_id", s(o, "id"))));
            sections.add(c);
        }
        JsonArray channels = new JsonArray();
        for (JsonObject o : Store.where("channels", "merchant_id", merchantId)) channels.add(city(o, "name"));
        return Json.obj("error", false, "message", "", "outlet_name", s(outlet, "name"), "outletId", outletId,
                "tag", channels, "server", servers, "services", services, "section", sections,
                "table_counter", tableCities(Store.where("tables", "merchant_id", merchantId, "outlet_id", outletId)));
    }

    /**
     * merchant_id, outlet_id, section_id ("" all sections), availability (2 all, 1 free, 0 occupied)
     * → TableModel; an occupied table carries its guest and time seated in user_contain.
     */
    static Object tables(Request req) {
        JsonArray out = new JsonArray();
        for (JsonObject t : Store.where("tables", "merchant_id", req.get("merchant_id"), "outlet_id", req.get("outlet_id"))) {
            if (!req.get("section_id").isEmpty() && !s(t, "section_id").equals(req.get("section_id"))) continue;
            JsonObject guest = occupant(s(t, "id"), null);
            String availability = guest == null ? "1" : "0";
            if (!req.get("availability").equals("2") && !req.get("availability").isEmpty() && !req.get("availability").equals(availability)) continue;
            JsonObject contain = new JsonObject();
            if (guest != null) {
                JsonObject customer = Store.customer(s(guest, "user_id"));
                contain = Json.obj("id", guest.get("id"), "name", s(customer, "name"), "value", s(customer, "mobile"),
                        "startDate", s(guest, "start_date") + " " + s(guest, "start_time"), "inhouse_timer", since(guest));
            }
            out.add(Json.obj("outlet_id", s(t, "outlet_id"), "table_id", s(t, "id"), "table_name", s(t, "name"),
                    "section_id", s(t, "section_id"), "section_name", s(Store.first("sections", "id", s(t, "section_id")), "name"),
                    "table_capacity", s(t, "capacity"), "availability", availability, "user_contain", contain));
        }
        return Json.obj("error", false, "msg", out.size() == 0 ? "No table found" : "", "response", out, "outlet", new JsonArray());
    }

    /** merchant_id, outlet_id, availability (2 all, 1 with room, 0 full) → ActivityModel. */
    static Object activities(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject act : Store.where("activities", "merchant_id", req.get("merchant_id"), "outlet_id", req.get("outlet_id"))) {
            int availability = taken(s(act, "id"), null) < Store.l(act, "allocation_quota") ? 1 : 0;
            if (req.get("availability").equals("1") && availability == 0 || req.get("availability").equals("0") && availability == 1) continue;
            list.add(Json.obj("id", act.get("id"), "activity_name", s(act, "activity_name"), "availability", availability,
                    "allocation_quota", act.get("allocation_quota"), "selected", false));
        }
        return Json.obj("error", false, "message", list.size() == 0 ? "No activity found" : "", "data", Json.obj("activity_list", list));
    }

    // ---- queue screens (the same guests, as QMSItem) -------------------------------------------

    /** merchant_id, login_id ("All" or the e-mail whose guests to show) → QMSListMAinModel. */
    static Object queue(Request req) {
        JsonArray waiting = new JsonArray(), inhouse = new JsonArray();
        for (JsonObject g : active(req.get("merchant_id"), "")) {
            if (!req.get("login_id").equals("All") && !req.get("login_id").isEmpty() && !s(g, "login_id").equalsIgnoreCase(req.get("login_id"))) continue;
            JsonObject customer = Store.customer(s(g, "user_id"));
            JsonObject q = Json.obj("id", s(g, "id"), "merchant_id", s(g, "merchant_id"), "login_id", s(g, "login_id"),
                    "name", s(customer, "name"), "mobile", s(customer, "mobile"), "class", s(g, "gms_class"),
                    "channel", csv(g, "channel"), "table_counter", csv(g, "table"), "server", csv(g, "server"),
                    "services", csv(g, "services"), "section", csv(g, "section"), "date", s(g, "start_date"),
                    "time", s(g, "start_time"), "user_id", s(g, "user_id"), "no_of_guests", (int) Store.l(g, "cover"),
                    "outlet_id", (int) Store.l(g, "outlet_id"));
            if (s(g, "gms_class").equals(WAITING)) waiting.add(q);
            else if (s(g, "gms_class").equals(INHOUSE)) inhouse.add(q);
        }
        return Json.obj("error", false, "response", Json.obj("waiting", waiting, "inhouse", inhouse));
    }

    /**
     * merchant_id, login_id, user_id, channel, table_counter, server, product_service, no_of_guests
     * → EditProfileModel: the customer's waiting or in-house entry gets these details and joins the
     * given list; without one, a new entry is made at the login's outlet.
     */
    static Object queueAssign(Request req, String toClass) {
        String merchantId = req.get("merchant_id");
        JsonObject g = null;
        for (JsonObject o : active(merchantId, "")) {
            if (s(o, "user_id").equals(req.get("user_id")) && !s(o, "gms_class").equals(BOOKING)) g = o;
        }
        JsonArray tables = ids(req.get("table_counter"), "tables", merchantId);
        if (g == null) {
            JsonObject login = Store.loginByEmail(req.get("login_id"));
            if (Store.customer(req.get("user_id")) == null || login == null) return Json.obj("error", true, "message", "Customer not found");
            g = Store.insert("guests", Json.obj("merchant_id", Long.parseLong(merchantId), "outlet_id", s(login, "outlet_id"),
                    "user_id", req.get("user_id"), "status", "active", "device", "android", "created_at", Store.now(),
                    "login_id", req.get("login_id"), "gms_class", toClass, "start_date", Store.today(),
                    "start_time", Store.now().substring(11), "comments", "", "occupancy_time", "",
                    "section", new JsonArray(), "activity", new JsonArray()));
        }
        if (toClass.equals(INHOUSE)) {
            String refused = seatingRefused(tables, new JsonArray(), s(g, "outlet_id"), g);
            if (refused != null) return Json.obj("error", true, "message", refused);
        }
        if (!s(g, "gms_class").equals(toClass)) {
            g.addProperty("gms_class", toClass);
            g.addProperty("start_date", Store.today());
            g.addProperty("start_time", Store.now().substring(11));
        }
        g.add("channel", ids(req.get("channel"), "channels", merchantId));
        g.add("server", ids(req.get("server"), "servers", merchantId));
        g.add("table", tables);
        g.add("services", ids(req.get("product_service"), "services", merchantId));
        g.addProperty("cover", req.get("no_of_guests"));
        String message = "Guest added to " + listName(toClass) + " list";
        return Json.obj("error", false, "message", message, "response", Json.obj("error", false, "message", message));
    }

    /** merchant_id, login_id, user_id, class, qms_id → EditProfileModel; the entry leaves the queue. */
    static Object queueExit(Request req) {
        JsonObject g = Store.first("guests", "id", req.get("qms_id"), "merchant_id", req.get("merchant_id"), "status", "active");
        if (g == null) return Json.obj("error", true, "message", "This guest is no longer on the lists");
        g.addProperty("status", "exited");
        g.addProperty("end_date", Store.today());
        g.addProperty("end_time", Store.now().substring(11));
        return Json.obj("error", false, "message", "Guest removed from the " + listName(s(g, "gms_class")) + " list");
    }

    /** merchant_email, merchant_id, user_id → QmsGratificationModel: a waiting guest is told by SMS that the table is ready. */
    static Object tableReady(Request req) {
        JsonObject customer = Store.customer(req.get("user_id"));
        JsonObject merchant = Store.merchant(req.get("merchant_id"));
        if (customer == null || merchant == null) return Json.obj("error", true, "response", Json.obj("message", "Customer not found"));
        if (!SmsGatewayApi.send(s(merchant, "id"), s(customer, "mobile"),
                "Your table at " + s(merchant, "business_name") + " is ready. Please come in.")) {
            return Json.obj("error", true, "response", Json.obj("message", "SMS balance is exhausted"));
        }
        return Json.obj("error", false, "response", Json.obj("message", "Message sent to " + s(customer, "mobile")));
    }

    // ---- older in-house screens -----------------------------------------------------------------

    /** merchant_id, feedback → UserInfoInHouseRoot: the merchant's in-house members. */
    static Object inHouseUsers(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject g : active(req.get("merchant_id"), "")) {
            JsonObject customer = Store.customer(s(g, "user_id"));
            if (!s(g, "gms_class").equals(INHOUSE) || customer == null) continue;
            JsonObject card = Store.card(req.get("merchant_id"), s(customer, "id"));
            list.add(Json.obj("id", s(g, "id"), "user_id", s(customer, "id"), "merchant_id", s(g, "merchant_id"),
                    "card_type", s(card, "card_type"), "is_active", "1", "feedback", s(g, "comments"),
                    "created_at", s(g, "created_at"), "updated_at", s(g, "created_at"), "deleted_at", "",
                    "user", Json.obj("id", s(customer, "id"), "name", s(customer, "name"), "image", s(customer, "image"),
                            "mobile", s(customer, "mobile"))));
        }
        return Json.obj("error", false, "message", "", "user_detels", list);
    }

    /**
     * merchant_id, type ("1" look up, "2" also seat in-house), mobile_no, feedback, country_code →
     * models/InHouse/UserInfoRoot with the member's card, visits and redeemed coupons.
     */
    static Object userDetails(Request req) {
        String merchantId = req.get("merchant_id");
        JsonObject customer = Store.customerByMobile(req.get("mobile_no"), req.get("country_code"));
        JsonObject card = customer == null ? null : Store.card(merchantId, s(customer, "id"));
        if (card == null) return Json.obj("error", true, "message", "No member found with this number");
        String userId = s(customer, "id");
        String message = "User details";
        if (req.get("type").equals("2")) {
            for (JsonObject g : active(merchantId, "")) {
                if (s(g, "user_id").equals(userId) && s(g, "gms_class").equals(INHOUSE)) {
                    return Json.obj("error", true, "message", s(customer, "mobile") + " already exists in In-House List");
                }
            }
            JsonObject outlet = Store.first("outlets", "merchant_id", merchantId);
            Store.insert("guests", Json.obj("merchant_id", Long.parseLong(merchantId), "outlet_id", s(outlet, "id"), "user_id", userId,
                    "status", "active", "device", "android", "created_at", Store.now(), "login_id", "", "gms_class", INHOUSE,
                    "start_date", Store.today(), "start_time", Store.now().substring(11), "comments", req.get("feedback").trim(),
                    "cover", "", "occupancy_time", "", "channel", new JsonArray(), "server", new JsonArray(), "services", new JsonArray(),
                    "section", new JsonArray(), "table", new JsonArray(), "activity", new JsonArray()));
            message = s(customer, "name") + " is added to the in-house list";
        }
        JsonArray visits = new JsonArray();
        for (JsonObject b : Store.where("bills", "merchant_id", merchantId, "user_id", userId)) {
            visits.add(Json.obj("id", s(b, "id"), "user_id", userId, "merchant_id", merchantId, "bill_no", s(b, "bill_no"),
                    "bill_amount", s(b, "bill_amount"), "points", s(b, "points_added"), "mobile_no", s(customer, "mobile"),
                    "updated_at", s(b, "date") + " " + s(b, "time"), "created_at", s(b, "date") + " " + s(b, "time")));
        }
        JsonArray coupons = new JsonArray();
        for (JsonObject uc : Store.where("user_coupons", "merchant_id", merchantId, "user_id", userId, "status", "redeemed")) {
            JsonObject coupon = Store.first("coupons", "id", s(uc, "coupon_id"));
            coupons.add(Json.obj("id", s(uc, "id"), "coupon_code", s(uc, "code"), "user_id", userId, "merchant_id", merchantId,
                    "is_used", "1", "updated_at", s(uc, "redeemed_at"), "created_at", s(uc, "issued_at"),
                    "rewards", Json.obj("id", s(coupon, "id"), "name", s(coupon, "name"), "valid_till", s(coupon, "valid_till"))));
        }
        JsonObject info = Json.obj("name", s(customer, "name"), "unique_id", s(card, "member_id"),
                "gender", s(customer, "gender"), "marital_status", s(customer, "marital"), "dob", s(customer, "dob"),
                "membership_status", s(card, "card_type").isEmpty() ? "Member" : s(card, "card_type"),
                "doj", s(card, "created_at").length() >= 10 ? s(card, "created_at").substring(0, 10) : "",
                "total_points", s(card, "total_points"), "current_points", s(card, "current_points"), "image", s(customer, "image"));
        return Json.obj("error", false, "message", message, "user_detels", info, "last_visit", visits, "coupon", coupons);
    }

    // ---- shared -----------------------------------------------------------------------------------

    /** The live guests of a merchant, of one outlet unless outletId is "". */
    static List<JsonObject> active(String merchantId, String outletId) {
        return Store.filter("guests", g -> s(g, "merchant_id").equals(merchantId) && s(g, "status").equals("active")
                && (outletId.isEmpty() || s(g, "outlet_id").equals(outletId)));
    }

    /** The in-house guest (other than except) at a table, or null when the table is free. */
    static JsonObject occupant(String tableId, JsonObject except) {
        for (JsonObject g : Store.filter("guests", o -> s(o, "status").equals("active") && s(o, "gms_class").equals(INHOUSE))) {
            if (g != except && contains(a(g, "table"), tableId)) return g;
        }
        return null;
    }

    /** The in-house guests (other than except) booked into an activity. */
    static int taken(String activityId, JsonObject except) {
        int n = 0;
        for (JsonObject g : Store.filter("guests", o -> s(o, "status").equals("active") && s(o, "gms_class").equals(INHOUSE))) {
            if (g != except && contains(a(g, "activity"), activityId)) n++;
        }
        return n;
    }

    /** Why these tables and activities can't be given to a guest now, or null when they can. */
    static String seatingRefused(JsonArray tables, JsonArray activities, String outletId, JsonObject guest) {
        for (JsonElement t : tables) {
            JsonObject table = Store.first("tables", "id", t.getAsString());
            if (!s(table, "outlet_id").equals(outletId)) return "Table " + s(table, "name") + " is not in this outlet";
            if (occupant(t.getAsString(), guest) != null) return "Table " + s(table, "name") + " is occupied";
        }
        for (JsonElement id : activities) {
            JsonObject act = Store.first("activities", "id", id.getAsString());
            if (taken(id.getAsString(), guest) >= Store.l(act, "allocation_quota")) return s(act, "activity_name") + " is full";
        }
        return null;
    }

    private static void setDetails(JsonObject g, Request req, String merchantId, JsonArray tables, JsonArray activities) {
        g.addProperty("comments", req.get("comments"));
        g.addProperty("cover", req.get("cover"));
        g.addProperty("occupancy_time", req.get("occupancy_time"));
        g.add("services", ids(req.get("services"), "services", merchantId));
        g.add("channel", ids(req.get("channel"), "channels", merchantId));
        g.add("server", ids(req.get("server"), "servers", merchantId));
        g.add("section", ids(req.get("section"), "sections", merchantId));
        g.add("table", tables);
        g.add("activity", activities);
    }

    /** models/GmSItem for a guest. */
    static JsonObject item(JsonObject g) {
        JsonObject customer = Store.customer(s(g, "user_id"));
        JsonObject outlet = Store.first("outlets", "id", s(g, "outlet_id"));
        JsonArray tables = new JsonArray();
        for (JsonElement id : a(g, "table")) {
            JsonObject t = Store.first("tables", "id", id.getAsString());
            JsonObject c = city(t, "name");
            c.addProperty("capacity", s(t, "capacity"));
            c.addProperty("availability", occupant(id.getAsString(), g) == null ? "1" : "0");
            tables.add(c);
        }
        JsonArray activity = new JsonArray();
        for (JsonElement id : a(g, "activity")) {
            JsonObject act = Store.first("activities", "id", id.getAsString());
            activity.add(Json.obj("id", act.get("id"), "activity_name", s(act, "activity_name"),
                    "allocation_quota", act.get("allocation_quota"), "availability", 1));
        }
        return Json.obj("gms_class", s(g, "gms_class"), "gms_id", g.get("id"), "name", s(customer, "name"),
                "mobile", s(customer, "mobile"), "country_code", s(customer, "country_code"), "login_id", s(g, "login_id"),
                "user_id", s(g, "user_id"), "start_date", s(g, "start_date"), "start_time", s(g, "start_time"),
                "end_date", s(g, "end_date"), "end_time", s(g, "end_time"), "occupancy_time", s(g, "occupancy_time"),
                "comments", s(g, "comments"), "cover", s(g, "cover"), "outletname", s(outlet, "name"), "outletId", s(g, "outlet_id"),
                "grace_end_time", graceEnd(s(g, "start_time")), "channel", cities(g, "channel", "channels"),
                "server", cities(g, "server", "servers"), "service", cities(g, "services", "services"),
                "section", cities(g, "section", "sections"), "table", tables, "activity", activity);
    }

    /** A booking may be late by 15 minutes. */
    private static String graceEnd(String time) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
            return f.format(new Date(f.parse(time).getTime() + 15 * 60 * 1000));
        } catch (Exception e) {
            return time;
        }
    }

    /** "1 Hr 5 Min" since the guest was seated. */
    private static String since(JsonObject g) {
        try {
            long ms = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .parse(s(g, "start_date") + " " + s(g, "start_time")).getTime();
            return ms / 3600000 + " Hr " + ms / 60000 % 60 + " Min";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A comma list as the app sends it (ids, or names when it shifts a guest from another list;
     * "N/A", "" and the pickers' "All" row, id 0, mean none) → ids of the merchant's records.
     */
    static JsonArray ids(String list, String collection, String merchantId) {
        JsonArray out = new JsonArray();
        for (String part : list.split(",")) {
            String token = part.trim();
            if (token.isEmpty() || token.equals("N/A") || token.equals("0")) continue;
            JsonObject found = Store.first(collection, "id", token, "merchant_id", merchantId);
            if (found == null) {
                for (JsonObject o : Store.where(collection, "merchant_id", merchantId)) {
                    if (s(o, collection.equals("activities") ? "activity_name" : "name").equalsIgnoreCase(token)) found = o;
                }
            }
            if (found != null && !contains(out, s(found, "id"))) out.add(found.get("id"));
        }
        return out;
    }

    private static JsonArray cities(JsonObject g, String field, String collection) {
        JsonArray out = new JsonArray();
        for (JsonElement id : a(g, field)) out.add(city(Store.first(collection, "id", id.getAsString()), "name"));
        return out;
    }

    private static JsonArray tableCities(List<JsonObject> tables) {
        JsonArray out = new JsonArray();
        for (JsonObject t : tables) {
            JsonObject c = city(t, "name");
            c.addProperty("capacity", s(t, "capacity"));
            c.addProperty("section", s(t, "section_id"));
            out.add(c);
        }
        return out;
    }

    private static JsonObject city(JsonObject o, String nameField) {
        return Json.obj("id", o.get("id"), "name", s(o, nameField), "selected", false);
    }

    private static String csv(JsonObject g, String field) {
        List<String> parts = new ArrayList<>();
        for (JsonElement e : a(g, field)) parts.add(e.getAsString());
        return String.join(",", parts);
    }

    private static boolean overlaps(JsonObject g, String field, String filter) {
        if (filter.trim().isEmpty()) return true;
        for (String id : filter.split(",")) {
            if (contains(a(g, field), id.trim())) return true;
        }
        return false;
    }

    private static boolean paxMatches(JsonObject g, String condition, String value) {
        if (condition.isEmpty() || value.trim().isEmpty()) return true;
        double cover = Store.d(g, "cover"), pax = Double.parseDouble(value.trim());
        return condition.equals("1") ? cover > pax : condition.equals("2") ? cover < pax : cover == pax;
    }

    static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) return true;
        }
        return false;
    }

    static String listName(String gmsClass) {
        return gmsClass.equals(INHOUSE) ? "In-House" : gmsClass.equals(WAITING) ? "Waiting" : "Booking";
    }

    private static JsonObject refusal(String message) {
        return Json.obj("error", true, "msg", message, "message", message);
    }
}
