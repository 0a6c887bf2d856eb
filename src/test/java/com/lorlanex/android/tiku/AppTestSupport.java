package com.lorlanex.android.tiku;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorlanex.stubserver.TikuServer;

import java.util.concurrent.Callable;

/** Starts the stub server for a test class and waits on the main looper for async results. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * Starts a fresh server; after the first, on the same port, so clients that keep their base
     * URL for the JVM's life still reach it.
     */
    public static TikuServer startServer() throws Exception {
        // Port 0 on the first call takes any free port. Later calls reuse the stored port.
        TikuServer server = TikuServer.start(Integer.getInteger("tiku.test.port", 0));
        String url = server.url();
        System.setProperty("tiku.test.port", url.substring(url.lastIndexOf(':') + 1, url.length() - 1));
        System.setProperty("tiku.server.url", url);
        return server;
    }

    /** Idles the main looper until the condition holds or 10 s pass; returns the last result. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            // The sleep lets background threads post their results to the main looper between
            // idles.
            Thread.sleep(20);
        }
        // One last idle and check after the deadline, so a result posted during the final sleep
        // still counts.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.call();
    }

    /** Idles the main looper for the given real time, letting background calls come back. */
    public static void settle(long millis) throws Exception {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
