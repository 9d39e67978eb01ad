/*
 * Hands out one shared Otto bus whose post delivers on the main thread. A post made on the main
 * thread is delivered at once; a post from any other thread is queued on a main-looper Handler and
 * delivered later.
 */
package zm.bus.event;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one event bus. Events posted from any thread are delivered on the main thread.
 */
public final class BusProvider {

    private static final Bus BUS = new MainThreadBus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }

    private static class MainThreadBus extends Bus {

        private final Handler handler = new Handler(Looper.getMainLooper());

        MainThreadBus() {
            // ANY stops Otto's own thread check from rejecting off-main-thread calls; post below
            // moves delivery to the main thread.
            super(ThreadEnforcer.ANY);
        }

        @Override
        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                // Off the main thread, post returns before any subscriber runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The qualified super call reaches Bus.post directly, so the event is not
                        // queued again.
                        MainThreadBus.super.post(event);
                    }
                });
            }
        }
    }
}
