package com.valteto.standin;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;

/**
 * One-time passwords: made at random, kept in the "otps" collection (so a reset clears them) and
 * checked once. The purpose ("login", "redeem", ...) keeps an OTP for one action from passing
 * another. Tests read the last one through the test hook GET /__standin/otp?mobile=...
 */
public final class Otp {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long VALID_MS = 10 * 60 * 1000;

    private Otp() {
    }

    /** Makes a new 4-digit OTP for a mobile and purpose, replacing any earlier unused one. */
    public static String issue(String mobile, String purpose) {
        for (JsonObject old : Store.where("otps", "mobile", mobile, "purpose", purpose)) {
            old.addProperty("used", true);
        }
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        Store.insert("otps", Json.obj("mobile", mobile, "purpose", purpose, "otp", code,
                "issued_ms", System.currentTimeMillis(), "used", false));
        return code;
    }

    /** The OTP still waiting for this mobile and purpose, or null (a resend sends it again). */
    public static String pending(String mobile, String purpose) {
        JsonObject o = live(mobile, purpose);
        return o == null ? null : Store.s(o, "otp");
    }

    /** True when the code is the live OTP for this mobile and purpose; it is then used up. */
    public static boolean check(String mobile, String purpose, String code) {
        JsonObject o = live(mobile, purpose);
        if (o == null || !Store.s(o, "otp").equals(code.trim())) return false;
        o.addProperty("used", true);
        return true;
    }

    /** The last OTP issued to a mobile, whatever its purpose or state (test hook). */
    public static JsonObject last(String mobile) {
        List<JsonObject> all = Store.where("otps", "mobile", mobile);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static JsonObject live(String mobile, String purpose) {
        for (JsonObject o : Store.where("otps", "mobile", mobile, "purpose", purpose, "used", false)) {
            if (System.currentTimeMillis() - Store.l(o, "issued_ms") < VALID_MS) return o;
        }
        return null;
    }
}
