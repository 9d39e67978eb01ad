package cn.melvirio.tieniu.alipay2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays an order with Alipay. orderInfo is the signed order string the server made; PayTask blocks
 * while Alipay runs, so it is called on a worker thread and the result is reported on the main
 * thread: resultStatus "9000" is paid, anything else (6001 cancelled, 4000 failed, 8000 still
 * processing ...) is not.
 */
public class AliPayV2 {

    public interface OnAliPayV2ResultListener {
        void aliPayV2Success();

        void aliPayV2Failed();
    }

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnAliPayV2ResultListener mListener;

    public AliPayV2(Activity activity) {
        this.mActivity = activity;
    }

    public void setOnAliPayV2ResultListener(OnAliPayV2ResultListener listener) {
        this.mListener = listener;
    }

    public void payV2(final String orderInfo) {
        if (TextUtils.isEmpty(orderInfo)) {
            if (mListener != null) {
                mListener.aliPayV2Failed();
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener == null) {
                            return;
                        }
                        if (TextUtils.equals(result.get("resultStatus"), "9000")) {
                            mListener.aliPayV2Success();
                        } else {
                            mListener.aliPayV2Failed();
                        }
                    }
                });
            }
        }).start();
    }
}
