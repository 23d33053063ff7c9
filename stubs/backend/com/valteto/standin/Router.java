package com.valteto.standin;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a request to its handler by path (without the leading slash), and by Host header where two
 * backends answer the same path differently. A route added without a host answers on every host.
 */
public final class Router {

    /** Answers one request; the returned object is written as JSON (a JsonElement as it is). */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    private static final String ANY_HOST = "*";
    private final Map<String, Handler> routes = new HashMap<>();

    public void add(String path, Handler handler) {
        add(ANY_HOST, path, handler);
    }

    public void add(String host, String path, Handler handler) {
        String key = host + " " + path.replaceFirst("^/+", "");
        if (routes.put(key, handler) != null) {
            throw new IllegalStateException("route added twice: " + key);
        }
    }

    /** The handler for this host and path, else the one for any host, else null. */
    public Handler find(String host, String path) {
        Handler h = routes.get(host + " " + path);
        return h != null ? h : routes.get(ANY_HOST + " " + path);
    }
}
