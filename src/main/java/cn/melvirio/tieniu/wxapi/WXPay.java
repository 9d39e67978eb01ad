package cn.melvirio.tieniu.wxapi;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Pays a WeChat prepay order. genPayReq first checks the order (initWxOrderSuccess or
 * initWxOrderFailed), then hands it to WeChat; WeChat's answer comes back on the main thread as
 * payWxSuccess (errCode 0), payWxCancel (-2) or payWxFailed. Without WeChat installed, or when
 * the request can't be handed over, it is payWxFailed at once.
 */
public class WXPay implements IWXAPIEventHandler {

    public interface OnWxPayResultListener {
        void initWxOrderSuccess();

        void initWxOrderFailed();

        void payWxSuccess();

        void payWxFailed();

        void payWxCancel();
    }

    private final Activity mActivity;
    private IWXAPI mApi;
    private OnWxPayResultListener mListener;

    public WXPay(Activity activity) {
        this.mActivity = activity;
    }

    public void setOnWxPayResultListener(OnWxPayResultListener listener) {
        this.mListener = listener;
    }

    public void genPayReq(WXPayOrder order) {
        if (mListener == null) {
            return;
        }
        if (order == null || TextUtils.isEmpty(order.appid) || TextUtils.isEmpty(order.partnerid)
                || TextUtils.isEmpty(order.prepayid) || TextUtils.isEmpty(order.sign)) {
            mListener.initWxOrderFailed();
            return;
        }
        mListener.initWxOrderSuccess();

        // The app id comes with the order, so the api is made (and registered) for it.
        mApi = WXAPIFactory.createWXAPI(mActivity, order.appid);
        mApi.setEventHandler(this);
        if (!mApi.isWXAppInstalled()) {
            mListener.payWxFailed();
            return;
        }
        mApi.registerApp(order.appid);

        PayReq req = new PayReq();
        req.appId = order.appid;
        req.partnerId = order.partnerid;
        req.prepayId = order.prepayid;
        req.packageValue = TextUtils.isEmpty(order.packageValue) ? "Sign=WXPay" : order.packageValue;
        req.nonceStr = order.noncestr;
        req.timeStamp = order.timestamp;
        req.sign = order.sign;
        if (!mApi.sendReq(req)) {
            mListener.payWxFailed();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (mListener == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            mListener.payWxSuccess();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            mListener.payWxCancel();
        } else {
            mListener.payWxFailed();
        }
    }
}
