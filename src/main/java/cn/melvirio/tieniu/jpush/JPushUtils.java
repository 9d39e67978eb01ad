package cn.melvirio.tieniu.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.melvirio.aframework.app.AfApplication;
import cn.jpush.android.api.JPushInterface;

/**
 * Binds the push alias to the signed-in user ("app_" + user id), so pushes reach this device;
 * an empty alias (logged out) removes it. Each call carries its own sequence number, which JPush
 * hands back with the result.
 */
public class JPushUtils {

    private static JPushUtils instance = null;

    private int sequence = 0;

    private JPushUtils() {
    }

    public static synchronized JPushUtils getInstance() {
        if (instance == null) {
            instance = new JPushUtils();
        }
        return instance;
    }

    public synchronized void setAlias(String alias) {
        Context context = AfApplication.appContext;
        if (context == null) {
            return;
        }
        sequence++;
        if (TextUtils.isEmpty(alias)) {
            JPushInterface.deleteAlias(context, sequence);
        } else {
            JPushInterface.setAlias(context, sequence, alias);
        }
    }
}
