package com.valteto.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backends, which can't be had: the main merchant API
 * (www.loyalty-platform.example and the other hosts of pom.xml's standin.hosts, which the code also
 * calls), the feedback API (feedback.*) and the SMS gateway (www.smsgatewayhub.com). One small
 * HTTPS server on 127.0.0.1 whose certificate names every host;
 * test runs map those hosts to 127.0.0.1. It keeps its data in memory, seeded from
 * stubs/backend/seed.json, and answers each endpoint from that data and the request.
 *
 * System properties: standin.port (443), standin.keystore / standin.storepass (PKCS12, e.g.
 * target/test-tls/server.p12 / changeit), standin.http=true for plain HTTP, standin.seed
 * (stubs/backend/seed.json), standin.log=true to print every request.
 *
 * Endpoints live in the *Api classes of this package, each with a static register(Router); they
 * are found by name when the server starts. Test hooks, for tests only: POST /__standin/reset
 * reloads the seed; GET /__standin/otp?mobile=... gives the last OTP issued to that mobile.
 */
public final class StandIn {

    private StandIn() {
    }

    public static void main(String[] args) throws Exception {
        HttpServer server = start();
        System.out.println("stand-in backend listening on " + (server instanceof HttpsServer ? "https" : "http")
                + "://127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start() throws Exception {
        Store.load(Paths.get(System.getProperty("standin.seed", "stubs/backend/seed.json")));
        Router router = new Router();
        addTestHooks(router);
        registerApis(router);

        InetSocketAddress address = new InetSocketAddress("127.0.0.1", Integer.getInteger("standin.port", 443));
        HttpServer server;
        if (Boolean.getBoolean("standin.http")) {
            server = HttpServer.create(address, 50);
        } else {
            HttpsServer https = HttpsServer.create(address, 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            server = https;
        }
        server.createContext("/", ex -> serve(router, ex));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return server;
    }

    private static SSLContext tls() throws Exception {
        char[] pass = System.getProperty("standin.storepass", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/test-tls/server.p12"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** Calls register(Router) on every class of this package whose name ends in "Api". */
    private static void registerApis(Router router) throws Exception {
        File dir = new File(StandIn.class.getResource("StandIn.class").toURI()).getParentFile();
        String[] names = dir.list((d, n) -> n.endsWith("Api.class") && !n.contains("$"));
        Arrays.sort(names);
        for (String name : names) {
            Class<?> api = Class.forName(StandIn.class.getPackage().getName() + "." + name.replace(".class", ""));
            api.getMethod("register", Router.class).invoke(null, router);
        }
    }

    private static void addTestHooks(Router router) {
        router.add("__standin/reset", req -> {
            Store.reset();
            return Json.obj("error", false, "message", "seed reloaded");
        });
        router.add("__standin/otp", req -> {
            JsonObject otp = Otp.last(req.get("mobile"));
            return otp == null ? Json.obj("error", true, "message", "no OTP issued to " + req.get("mobile"))
                    : Json.obj("error", false, "mobile", req.get("mobile"), "otp", Store.s(otp, "otp"),
                    "purpose", Store.s(otp, "purpose"));
        });
    }

    private static void serve(Router router, HttpExchange ex) {
        int status = 200;
        String body;
        try {
            Request req = Request.from(ex);
            Router.Handler handler = router.find(req.host, req.path);
            if (Boolean.getBoolean("standin.log")) System.err.println(req.method + " " + req.host + "/" + req.path + " " + req.form + req.query);
            if (handler == null) {
                System.err.println("stand-in: no endpoint for " + req.method + " " + req.host + "/" + req.path);
                status = 404;
                body = Json.obj("error", true, "message", "no such endpoint: " + req.path).toString();
            } else {
                Object answer;
                synchronized (Store.class) {
                    answer = handler.handle(req);
                }
                body = answer instanceof JsonElement ? answer.toString() : Json.GSON.toJson(answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = Json.obj("error", true, "message", String.valueOf(e)).toString();
        }
        try {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }
}
