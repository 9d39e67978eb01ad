/*
 * Sends Runnables either to one shared cached thread pool, which starts threads as needed and
 * reuses idle ones, or to a Handler bound to the main looper.
 */
package cn.melvirio.aframework.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a background thread or on the main thread.
 */
public class AsyncRun {

    private static final ExecutorService BACK = Executors.newCachedThreadPool();
    /**
     * Posting queues the Runnable behind other main-thread messages; it does not run it at once,
     * even from the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runInBack(Runnable runnable) {
        BACK.execute(runnable);
    }

    public static void runInMain(Runnable runnable) {
        MAIN.post(runnable);
    }
}
