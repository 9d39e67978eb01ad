/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): a small working replacement written
 * from the app's callers (wxapi/WXPay). WeChat's answer: errCode 0 done, -2 cancelled by
 * the user, other values failed.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
}
