package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseInstanceId (firebase-iid is not served by any registry): the
 * push token of this app instance, made once and kept for the app's run.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    /**
     * New on each run, unlike Firebase's stored token.
     */
    private final String token = UUID.randomUUID().toString().replace("-", "");

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
