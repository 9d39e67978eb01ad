/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): a small working replacement written
 * from the app's callers (wxapi/WXPay). The answer to a PayReq.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public String prepayId;
}
