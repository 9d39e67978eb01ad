/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api): a small working replacement written from
 * the app's callers (StartActivity, jpush/JPushUtils). There is no push service: the calls are
 * accepted and recorded, nothing is ever pushed. calls() lists them in order ("init",
 * "onResume", "onPause", "setAlias <sequence> <alias>", "deleteAlias <sequence>"), getAlias()
 * gives the alias now set (null when none).
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class JPushInterface {

    private static final List<String> calls = new ArrayList<>();
    private static boolean debugMode;
    private static String alias;

    private JPushInterface() {
    }

    public static synchronized void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void init(Context context) {
        calls.add("init");
    }

    public static synchronized void onResume(Context context) {
        calls.add("onResume");
    }

    public static synchronized void onPause(Context context) {
        calls.add("onPause");
    }

    public static synchronized void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        calls.add("setAlias " + sequence + " " + alias);
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        alias = null;
        calls.add("deleteAlias " + sequence);
    }

    public static synchronized String getAlias() {
        return alias;
    }

    public static synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }
}
