package cn.melvirio.aframework.okgo;

import cn.melvirio.aframework.view.IBaseView;

/**
 * Listener for a request whose reply matters only as success: onSuccessResponse gets the whole
 * reply text when its code is 1. See OkGoListener for title, loadingMsg, mode and failMsg.
 */
public abstract class OkGoSuccessListener extends OkGoListener {

    public OkGoSuccessListener(IBaseView view, String title) {
        this(view, title, null, 0, null);
    }

    public OkGoSuccessListener(IBaseView view, String title, String loadingMsg, int mode) {
        this(view, title, loadingMsg, mode, null);
    }

    public OkGoSuccessListener(IBaseView view, String title, String loadingMsg, int mode, String failMsg) {
        super(view, title, loadingMsg, mode, failMsg);
    }

    @Override
    public abstract void onSuccessResponse(String response);
}
