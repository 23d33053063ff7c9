package com.valteto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in's data, in memory: the seed file's top-level object, whose arrays are the
 * collections (merchants, logins, customers, cards, bills, ...). Calls change it; a reset reloads
 * the seed. Requests are answered one at a time (the server holds this class's lock), so handlers
 * need no locking of their own.
 */
public final class Store {

    private static Path seedFile;
    private static JsonObject data = new JsonObject();

    private Store() {
    }

    public static synchronized void load(Path seed) throws IOException {
        seedFile = seed;
        reset();
    }

    /**
     * Throws away every change and reads the seed again: seed.json, then each seed-*.json beside it
     * (one per family of endpoints), whose collections are appended and whose other keys are added.
     */
    public static synchronized void reset() throws IOException {
        data = read(seedFile);
        List<Path> parts = new ArrayList<>();
        try (DirectoryStream<Path> dir = Files.newDirectoryStream(seedFile.toAbsolutePath().getParent(), "seed-*.json")) {
            dir.forEach(parts::add);
        }
        parts.sort(null);
        for (Path part : parts) {
            for (Map.Entry<String, JsonElement> e : read(part).entrySet()) {
                if (e.getValue().isJsonArray() && data.has(e.getKey()) && data.get(e.getKey()).isJsonArray()) {
                    data.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                } else {
                    data.add(e.getKey(), e.getValue());
                }
            }
        }
        datesFromToday(data);
    }

    private static final Pattern RELATIVE = Pattern.compile("today(?:([+-]\\d+)(m?))?( \\d\\d:\\d\\d:\\d\\d)?");

    /**
     * A seed value "today", "today-3" (days) or "today-2m" (months), optionally followed by a time
     * " HH:mm:ss", becomes that date counted from the day the seed is loaded, so records meant for
     * yesterday, this week or the last months stay there whenever the stand-in runs.
     */
    private static void datesFromToday(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) datesFromToday(x);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                Matcher m = f.getValue().isJsonPrimitive() ? RELATIVE.matcher(f.getValue().getAsString()) : null;
                if (m != null && m.matches()) {
                    Calendar c = Calendar.getInstance();
                    if (m.group(1) != null) c.add(m.group(2).isEmpty() ? Calendar.DATE : Calendar.MONTH, Integer.parseInt(m.group(1)));
                    String date = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
                    f.setValue(new JsonPrimitive(m.group(3) == null ? date : date + m.group(3)));
                } else {
                    datesFromToday(f.getValue());
                }
            }
        }
    }

    private static JsonObject read(Path file) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A top-level object of the seed, such as "terms"; an empty one is added when missing. */
    public static JsonObject section(String name) {
        if (!data.has(name) || !data.get(name).isJsonObject()) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    /** A collection; an empty one is added when the seed has none, so new families need no seed edit. */
    public static JsonArray all(String collection) {
        if (!data.has(collection) || !data.get(collection).isJsonArray()) data.add(collection, new JsonArray());
        return data.getAsJsonArray(collection);
    }

    /** The records of a collection whose fields equal the given values, compared as text: where("cards", "merchant_id", 101, "user_id", "5001"). */
    public static List<JsonObject> where(String collection, Object... fieldsAndValues) {
        return filter(collection, o -> matches(o, fieldsAndValues));
    }

    public static List<JsonObject> filter(String collection, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all(collection)) {
            if (e.isJsonObject() && test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The first record matching, or null. */
    public static JsonObject first(String collection, Object... fieldsAndValues) {
        List<JsonObject> found = where(collection, fieldsAndValues);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a record; one without an "id" gets the next number of its collection. Returns the record. */
    public static JsonObject insert(String collection, JsonObject record) {
        if (!record.has("id")) record.addProperty("id", nextId(collection));
        all(collection).add(record);
        return record;
    }

    public static boolean remove(String collection, JsonObject record) {
        return all(collection).remove(record);
    }

    public static long nextId(String collection) {
        long max = 0;
        for (JsonObject o : filter(collection, o -> true)) {
            try {
                max = Math.max(max, Long.parseLong(s(o, "id")));
            } catch (NumberFormatException ignored) {
                // ids that are not numbers don't take part
            }
        }
        return max + 1;
    }

    private static boolean matches(JsonObject o, Object... fieldsAndValues) {
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            if (!s(o, (String) fieldsAndValues[i]).equals(String.valueOf(fieldsAndValues[i + 1]))) return false;
        }
        return true;
    }

    // ---- reading fields -------------------------------------------------------------------

    /** A field as text ("" when missing or null; numbers as written in the seed, e.g. 101). */
    public static String s(JsonObject o, String field) {
        if (o == null || !o.has(field) || o.get(field).isJsonNull()) return "";
        JsonElement e = o.get(field);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static double d(JsonObject o, String field) {
        try {
            return Double.parseDouble(s(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long l(JsonObject o, String field) {
        return Math.round(d(o, field));
    }

    /** A list field, or an empty list when missing. */
    public static JsonArray a(JsonObject o, String field) {
        return o != null && o.has(field) && o.get(field).isJsonArray() ? o.getAsJsonArray(field) : new JsonArray();
    }

    /** A number written back the way the seed writes it: 450 rather than 450.0 when whole. */
    public static Number num(double v) {
        return v == Math.rint(v) ? (Number) (long) v : (Number) v;
    }

    // ---- clock ----------------------------------------------------------------------------

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- lookups every family uses ----------------------------------------------------------

    public static JsonObject merchant(String merchantId) {
        return first("merchants", "id", merchantId);
    }

    /** A login (merchant owner or employee) by e-mail, ignoring case and surrounding spaces. */
    public static JsonObject loginByEmail(String email) {
        String e = email.trim();
        List<JsonObject> found = filter("logins", o -> s(o, "email").equalsIgnoreCase(e));
        return found.isEmpty() ? null : found.get(0);
    }

    public static JsonObject customer(String userId) {
        return first("customers", "id", userId);
    }

    /** A customer by mobile; an empty country code matches any. */
    public static JsonObject customerByMobile(String mobile, String countryCode) {
        List<JsonObject> found = filter("customers", o -> s(o, "mobile").equals(mobile.trim())
                && (countryCode.isEmpty() || s(o, "country_code").equals(countryCode)));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The customer's loyalty card at a merchant, or null when not a member there. */
    public static JsonObject card(String merchantId, String userId) {
        return first("cards", "merchant_id", merchantId, "user_id", userId);
    }
}
