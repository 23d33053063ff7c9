package eu.inloop.localmessagemanager;

/**
 * Stand-in for inloop's LocalMessage (localmessagemanager is not served by any registry): one
 * in-process message and its id.
 */
public class LocalMessage {

    private final int id;

    LocalMessage(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
