package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's FirebaseInstanceIdService (firebase-iid is not served by any registry):
 * starting the service tells it the token was refreshed, by calling onTokenRefresh().
 */
public abstract class FirebaseInstanceIdService extends Service {

    /**
     * Abstract here; in Firebase it has an empty body.
     */
    public abstract void onTokenRefresh();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
