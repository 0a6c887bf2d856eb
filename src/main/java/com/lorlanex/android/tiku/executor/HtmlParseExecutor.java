package com.lorlanex.android.tiku.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The worker threads that turn question HTML into display nodes while a question screen is open:
 * init() when the screen starts, shutdown() when it ends.
 */
public class HtmlParseExecutor {

    private static HtmlParseExecutor instance;

    /**
     * At most two parses run at once. Further tasks wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static synchronized void init() {
        if (instance == null) {
            instance = new HtmlParseExecutor();
        }
    }

    /** The running executor; init() makes one when none runs. */
    public static synchronized HtmlParseExecutor getInstance() {
        // After shutdown() this makes a new executor rather than returning the stopped one.
        init();
        return instance;
    }

    /** Stops the threads; queued work is dropped. */
    public void shutdown() {
        synchronized (HtmlParseExecutor.class) {
            // The static is cleared only if it still points at this executor, so shutting down an
            // old one never drops a newer one.
            if (instance == this) {
                instance = null;
            }
        }
        // Running tasks are interrupted and queued ones never run.
        executor.shutdownNow();
    }
}
