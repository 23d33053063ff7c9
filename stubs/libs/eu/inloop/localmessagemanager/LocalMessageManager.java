package eu.inloop.localmessagemanager;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for inloop's LocalMessageManager (localmessagemanager is not served by any registry):
 * an in-process message bus. send() posts the message to the main thread, which hands it to every
 * listener registered at that moment; a listener added twice is told once.
 */
public class LocalMessageManager {

    private static LocalMessageManager instance;

    private final Set<LocalMessageCallback> listeners = new LinkedHashSet<>();

    private LocalMessageManager() {
    }

    public static synchronized LocalMessageManager getInstance() {
        if (instance == null) {
            instance = new LocalMessageManager();
        }
        return instance;
    }

    public synchronized void addListener(LocalMessageCallback listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(LocalMessageCallback listener) {
        listeners.remove(listener);
    }

    public void send(int id, Object object) {
        // The object argument is dropped, so listeners never receive it, unlike the library.
        final LocalMessage message = new LocalMessage(id);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<LocalMessageCallback> current;
                synchronized (LocalMessageManager.this) {
                    current = new ArrayList<>(listeners);
                }
                for (LocalMessageCallback listener : current) {
                    listener.handleMessage(message);
                }
            }
        });
    }
}
