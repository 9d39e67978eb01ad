/*
 * Loads the logged-in user's own record, stores it through saveUserInfo and passes it to the view.
 * Several presenters extend it, so subclasses call its onAttach and onDetach to keep mUserInfoView
 * set. Every failure path, whether a filtered response or a network error, ends with
 * setUserInfo(null), so the view can leave its loading state.
 */
package cn.melvirio.tieniu.presenter;

import android.content.Context;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.UserInfoView;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

public class UserInfoPresenter extends BasePresenter {

    protected UserInfoView mUserInfoView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof UserInfoView) {
            this.mUserInfoView = (UserInfoView) view;
        }
    }

    @Override
    public void onDetach() {
        if (this.mUserInfoView != null) {
            this.mUserInfoView = null;
        }
    }

    /**
     * The context is kept only so the received record can be stored.
     */
    public void getUserInfo(final Context context) {
        if (mUserInfoView != null) {
            Map<String, String> params = API.getParams("id", API.getUserId());
            PostRequest<String> postRequest = ZmOkGo.request(API.getUserById, params);
            postRequest.tag(mUserInfoView.getRequestTag());
            postRequest.execute(new OkGoDatasListener<UserInfo>(mUserInfoView, "用户资料", UserInfo.class) {
                @Override
                public void onDatasResponse(List<UserInfo> datas) {
                    if (datas != null && datas.size() > 0) {
                        UserInfo user = datas.get(0);
                        // The record is stored before the view check, so it is saved even after
                        // the view has detached.
                        user.saveUserInfo(context);
                        if (mUserInfoView != null) {
                            mUserInfoView.setUserInfo(user);
                        }
                    }
                }

                @Override
                public void onSuccess(Response<String> response) {
                    // When filterJson rejects the body, the parent's handling is skipped, so
                    // onDatasResponse never runs and the view gets null.
                    if (API.filterJson(response.body())) {
                        super.onSuccess(response);
                    } else if (mUserInfoView != null) {
                        mUserInfoView.setUserInfo(null);
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    // The base listener handles the error first, and then the view is told there
                    // is no user.
                    super.onError(response);
                    if (mUserInfoView != null) {
                        mUserInfoView.setUserInfo(null);
                    }
                }
            });
        }
    }
}
