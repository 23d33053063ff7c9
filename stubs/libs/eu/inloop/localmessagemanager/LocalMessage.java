package eu.inloop.localmessagemanager;

/**
 * Stand-in for inloop's LocalMessage (localmessagemanager is not served by any registry): one
 * in-process message, its id and the object sent with it.
 */
public class LocalMessage {

    private final int id;
    private final Object object;

    LocalMessage(int id, Object object) {
        this.id = id;
        this.object = object;
    }

    public int getId() {
        return id;
    }

    public Object getObject() {
        return object;
    }
}
