/*
 * Stand-in for ShareSDK (cn.sharesdk): a small working replacement written from the app's callers
 * (share/ShareSdkUtils and the screens that sign in or share). Told how a platform action ended,
 * on the main thread.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
