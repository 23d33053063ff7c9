package eu.inloop.localmessagemanager;

/**
 * Stand-in for inloop's LocalMessageCallback (localmessagemanager is not served by any registry):
 * a listener registered with LocalMessageManager, told of each message on the main thread.
 */
public interface LocalMessageCallback {

    void handleMessage(LocalMessage message);
}
