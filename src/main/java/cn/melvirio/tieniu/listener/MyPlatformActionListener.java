package cn.melvirio.tieniu.listener;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * A share listener for screens that only act on a completed share: cancel and error do nothing.
 */
public abstract class MyPlatformActionListener implements PlatformActionListener {

    @Override
    public abstract void onComplete(Platform platform, int action, HashMap<String, Object> res);

    @Override
    public void onError(Platform platform, int action, Throwable t) {
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }
}
