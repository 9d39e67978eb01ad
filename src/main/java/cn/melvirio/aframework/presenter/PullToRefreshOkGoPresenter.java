package cn.melvirio.aframework.presenter;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Map;

/**
 * Loads a page with ZmOkGo. Replies with code 1 or 0 go to the view's onSuccessResponse as they
 * are (code 0 also shows its msg); a login-expired reply (-1) goes to onErrorCodeResponse and then
 * onFailedResponse, as does a failed request, so the view can stop its refresh indicator.
 */
public class PullToRefreshOkGoPresenter extends PullToRefreshPresenter {

    @Override
    public void getData(String url, Map<String, String> params) {
        if (mPullToRefreshView == null) {
            return;
        }
        ZmOkGo.request(url, params).tag(mPullToRefreshView.getRequestTag()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (mPullToRefreshView == null) {
                    return;
                }
                String body = response.body();
                int code = JsonUtils.getCode(body);
                if (code == -1) {
                    mPullToRefreshView.onErrorCodeResponse(JsonUtils.getMsg(body));
                    mPullToRefreshView.onFailedResponse(JsonUtils.getMsg(body));
                } else {
                    if (code != 1) {
                        AtyUtils.showShort(AfApplication.appContext, JsonUtils.getMsg(body), false);
                    }
                    mPullToRefreshView.onSuccessResponse(body);
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (mPullToRefreshView != null) {
                    Throwable e = response.getException();
                    mPullToRefreshView.onFailedResponse(e == null ? null : e.getMessage());
                }
            }
        });
    }
}
