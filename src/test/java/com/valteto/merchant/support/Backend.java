package com.valteto.merchant.support;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

/**
 * Runs the stand-in backend (stubs/backend) in a JVM of its own, once per test run and again after a
 * stop, on this machine's port 443 where the hosts file the build made sends every host the app
 * calls. Tests reset its data before each job and read the one-time passwords it issued through its
 * test hooks.
 */
public final class Backend {

    private static final String BASE = "https://www.loyalty-platform.example/";
    private static Process process;

    private Backend() {
    }

    /** Starts the stand-in if it is not running yet, then puts its data back to the seed. */
    public static synchronized void reset() {
        if (process == null && !listening()) {
            start();
        }
        call("POST", "__standin/reset");
    }

    /** Stops the stand-in, as a lost connection does; the next reset starts it again. */
    public static synchronized void stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
        process = null;
    }

    /** The last one-time password the stand-in sent to this mobile number. */
    public static String lastOtp(String mobile) {
        JsonObject answer = new JsonParser().parse(call("GET", "__standin/otp?mobile=" + mobile)).getAsJsonObject();
        return answer.has("otp") ? answer.get("otp").getAsString() : "";
    }

    private static boolean listening() {
        try (Socket socket = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void start() {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        ProcessBuilder builder = new ProcessBuilder(java,
                "-cp", System.getProperty("standin.classpath"),
                "-Dstandin.keystore=" + System.getProperty("test.tls.dir") + "/server.p12",
                "-Dstandin.storepass=changeit",
                "com.valteto.standin.StandIn");
        builder.redirectErrorStream(true);
        builder.redirectOutput(new File(System.getProperty("test.tls.dir"), "standin.log"));
        try {
            process = builder.start();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in backend did not start", e);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        long end = System.currentTimeMillis() + 30000;
        while (!listening()) {
            if (!process.isAlive() || System.currentTimeMillis() > end) {
                throw new IllegalStateException("stand-in backend is not listening; see standin.log");
            }
            sleep(100);
        }
    }

    private static String call(String method, String path) {
        try {
            HttpURLConnection connection = (HttpsURLConnection) new URL(BASE + path).openConnection();
            connection.setRequestMethod(method);
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in backend: " + path, e);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
