/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): a small working replacement written
 * from the app's callers (wxapi/WXPay). The link to the WeChat app.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** False when the request could not be handed to WeChat. */
    boolean sendReq(BaseReq req);

    /**
     * Stand-in only: where the answers go. With the real SDK WeChat answers through the app's
     * wxapi entry activity; here there is none, so the answer goes to this handler on the main
     * thread.
     */
    void setEventHandler(IWXAPIEventHandler handler);
}
