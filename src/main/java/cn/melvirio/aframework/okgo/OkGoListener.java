package cn.melvirio.aframework.okgo;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.view.IBaseView;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * What OkGoSuccessListener and OkGoDatasListener share: reading the reply envelope for a view.
 * <ul>
 * <li>title names the request in the log, where each reply is written.</li>
 * <li>mode is a set of flags: {@link #MODE_LOADING} shows the view's loading indicator with
 * loadingMsg while the request runs; {@link #MODE_SUCCESS_MSG} shows the reply's msg when it
 * succeeds. 0 shows neither, 3 both.</li>
 * <li>code 1 goes to onSuccessResponse (the whole reply text); code -1 (login expired) to the view's onErrorCodeResponse with
 * the msg; any other code shows the msg (or failMsg when it has none); a failed request shows
 * failMsg.</li>
 * </ul>
 */
abstract class OkGoListener extends StringCallback {

    public static final int MODE_SUCCESS_MSG = 1;
    public static final int MODE_LOADING = 2;

    private final IBaseView view;
    private final String title;
    private final String loadingMsg;
    private final int mode;
    private final String failMsg;
    private boolean loading;

    OkGoListener(IBaseView view, String title, String loadingMsg, int mode, String failMsg) {
        this.view = view;
        this.title = title;
        this.loadingMsg = loadingMsg;
        this.mode = mode;
        this.failMsg = failMsg;
    }

    /**
     * Called for a reply with code 1, with the whole reply text.
     */
    public abstract void onSuccessResponse(String response);

    @Override
    public void onStart() {
        if ((mode & MODE_LOADING) != 0 && view != null) {
            loading = true;
            view.showLoading(loadingMsg);
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        dismiss();
        String body = response.body();
        AtyUtils.i(title, body);
        int code = JsonUtils.getCode(body);
        if (code == 1) {
            if ((mode & MODE_SUCCESS_MSG) != 0) {
                toast(JsonUtils.getMsg(body));
            }
            onSuccessResponse(body);
        } else if (code == -1) {
            if (view != null) {
                view.onErrorCodeResponse(JsonUtils.getMsg(body));
            }
        } else {
            String msg = JsonUtils.getMsg(body);
            toast(TextUtils.isEmpty(msg) ? failMsg : msg);
        }
    }

    @Override
    public void onError(Response<String> response) {
        dismiss();
        AtyUtils.i(title, String.valueOf(response.getException()));
        toast(failMsg);
    }

    private void dismiss() {
        if (loading) {
            loading = false;
            if (view != null) {
                view.dismissLoading();
            }
        }
    }

    private void toast(String text) {
        Context context = null;
        if (view instanceof Context) {
            context = (Context) view;
        } else if (view instanceof Fragment) {
            context = ((Fragment) view).getContext();
        }
        if (context == null) {
            context = AfApplication.appContext;
        }
        AtyUtils.showShort(context, text, false);
    }
}
