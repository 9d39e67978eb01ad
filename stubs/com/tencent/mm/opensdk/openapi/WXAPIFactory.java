/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): a small working replacement written
 * from the app's callers (wxapi/WXPay). There is no WeChat on this device:
 * isWXAppInstalled() is false and sendReq hands nothing over (returns false), so nothing is paid.
 *
 * TEST-ONLY: paidForTests, when a test sets it to true, makes WeChat look installed and answer
 * each PayReq with a PayResp of errCode 0 (paid), on the main thread. Nothing but tests may set
 * it; the app never does.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {

    /** Test-only switch: true makes WeChat installed and every payment answer paid (errCode 0). */
    public static volatile boolean paidForTests = false;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi();
    }

    private static class StandInApi implements IWXAPI {

        private IWXAPIEventHandler handler;

        @Override
        public boolean registerApp(String appId) {
            return isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            return paidForTests;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isWXAppInstalled() || !(req instanceof PayReq)) {
                return false;
            }
            final PayResp resp = new PayResp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.prepayId = ((PayReq) req).prepayId;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.onResp(resp);
                    }
                }
            });
            return true;
        }

        @Override
        public void setEventHandler(IWXAPIEventHandler handler) {
            this.handler = handler;
        }
    }
}
