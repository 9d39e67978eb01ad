/*
 * Keeps one process-wide receiver for connectivity broadcasts. Screens pair registerReceiver and
 * unRegisterReceiver calls, which keep a count under the instance lock. The system registration is
 * made on the first call and undone when the count returns to zero. Listeners are kept separately
 * through registerObserver. getNetworkType turns the active network into a NetworkType, and each
 * broadcast passes that type to a copy of the observer list.
 */
package cn.melvirio.tieniu.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态变化广播接收器. One receiver for the whole app, registered on the application context
 * while at least one screen holds it (registerReceiver/unRegisterReceiver are counted). Each
 * connectivity broadcast tells the registered observers: onNetDisconnected without a connection,
 * onNetConnected with its type otherwise.
 */
public class NetStateChangeReceiver extends BroadcastReceiver {

    /**
     * The single instance every static method works on.
     */
    private static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();

    /**
     * Observers kept in the order they registered, each at most once.
     */
    private final List<NetStateChangeObserver> mObservers = new ArrayList<>();
    /** The application context the receiver is registered on, and how many screens hold it. */
    private Context mRegisteredOn;
    /**
     * Counts calls made on mRegisteredOn; counting starts over whenever a different application
     * context registers.
     */
    private int mRegisterCount;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only connectivity changes are passed on; the network state is read fresh from the system
        // on each one.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            notifyObservers(getNetworkType(context));
        }
    }

    public static void registerReceiver(Context context) {
        // Comparing application contexts lets every screen of one app share one registration.
        Context appContext = context.getApplicationContext();
        synchronized (INSTANCE) {
            // Only the first call, or a call from another application context, registers with the
            // system. Example: two screens register and the count is 2; one unregisters and it is
            // 1, so the receiver stays.
            if (INSTANCE.mRegisteredOn != appContext) {
                INSTANCE.mRegisteredOn = appContext;
                INSTANCE.mRegisterCount = 0;
                appContext.registerReceiver(INSTANCE, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
            INSTANCE.mRegisterCount++;
        }
    }

    public static void unRegisterReceiver(Context context) {
        synchronized (INSTANCE) {
            // The count is decremented only when the context matches the registered one; otherwise
            // the call does nothing. When the count reaches zero the receiver is unregistered and
            // the state reset.
            if (INSTANCE.mRegisteredOn == context.getApplicationContext() && --INSTANCE.mRegisterCount <= 0) {
                INSTANCE.mRegisteredOn.unregisterReceiver(INSTANCE);
                INSTANCE.mRegisteredOn = null;
                INSTANCE.mRegisterCount = 0;
            }
        }
    }

    public static void registerObserver(NetStateChangeObserver observer) {
        // Null and duplicate observers are ignored, so each change is reported once per observer.
        if (observer != null && !INSTANCE.mObservers.contains(observer)) {
            INSTANCE.mObservers.add(observer);
        }
    }

    public static void unRegisterObserver(NetStateChangeObserver observer) {
        INSTANCE.mObservers.remove(observer);
    }

    private void notifyObservers(NetworkType networkType) {
        // A copy, so an observer may unregister while being told.
        for (NetStateChangeObserver observer : new ArrayList<>(mObservers)) {
            if (networkType == NetworkType.NETWORK_NO) {
                observer.onNetDisconnected();
            } else {
                observer.onNetConnected(networkType);
            }
        }
    }

    /**
     * Static, so callers can read the current state without registering anything.
     */
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as NETWORK_NO, as does a
        // network that is not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        // Network types other than Wi-Fi and mobile are reported as NETWORK_OTHER.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            default:
                return NetworkType.NETWORK_OTHER;
        }
    }
}
