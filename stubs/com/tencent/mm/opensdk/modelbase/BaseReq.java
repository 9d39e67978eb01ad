/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): a small working replacement written
 * from the app's callers (wxapi/WXPay). A request sent to WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
