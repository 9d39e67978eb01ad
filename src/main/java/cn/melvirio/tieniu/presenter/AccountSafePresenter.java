/*
 * Binds and unbinds WeChat and QQ accounts for the current user by posting to the user-info update
 * endpoint, then reports the resulting binding to an attached AccountSafeView. It builds on
 * UserInfoPresenter: onAttach and onDetach first pass the view to the parent, then keep or clear
 * their own AccountSafeView reference. Each of the four operations is skipped while no such view
 * is attached. Each success callback checks the view again because onDetach may null it before the
 * response arrives.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.AccountSafeView;

import java.util.Map;

public class AccountSafePresenter extends UserInfoPresenter {

    protected AccountSafeView mAccountSafeView;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        // A view that is not an AccountSafeView still reaches the parent, but the bind and unbind
        // methods here stay inert for it.
        if (view instanceof AccountSafeView) {
            mAccountSafeView = (AccountSafeView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mAccountSafeView != null) {
            mAccountSafeView = null;
        }
    }

    /**
     * 绑定微信账号
     */
    public void bindWx(final String openId) {
        if (mAccountSafeView != null) {
            String url = API.updateUserInfo;
            Map<String, String> params = API.getParams("id", API.getUserId());
            // The user is selected by "id" and the new open id is sent as "wxBindId". bindQq uses
            // the same shape with "qqBindId".
            params.put("wxBindId", openId);
            ZmOkGo.request(url, params).tag(mAccountSafeView.getRequestTag()).execute(new OkGoSuccessListener(mAccountSafeView, "绑定微信", "正在绑定微信...", 3, "绑定微信失败，请稍后再试！") {
                @Override
                public void onSuccessResponse(String response) {
                    if (mAccountSafeView != null) {
                        mAccountSafeView.bindWxSuccess(openId);
                    }
                }
            });
        }
    }

    /**
     * 绑定QQ账号
     */
    public void bindQq(final String openId) {
        if (mAccountSafeView != null) {
            String url = API.updateUserInfo;
            Map<String, String> params = API.getParams("id", API.getUserId());
            params.put("qqBindId", openId);
            ZmOkGo.request(url, params).tag(mAccountSafeView.getRequestTag()).execute(new OkGoSuccessListener(mAccountSafeView, "绑定qq", "正在绑定qq...", 3, "绑定qq失败，请稍后再试！") {
                @Override
                public void onSuccessResponse(String response) {
                    if (mAccountSafeView != null) {
                        mAccountSafeView.bindQqSuccess(openId);
                    }
                }
            });
        }
    }

    /**
     * 解绑微信账号
     */
    public void unBindWx() {
        if (mAccountSafeView != null) {
            String url = API.updateUserInfo;
            Map<String, String> params = API.getParams("id", API.getUserId());
            // Unbinding sends no open id, only a type code: 1 for WeChat here and 2 for QQ in
            // unBindQq.
            params.put("type", "1");
            ZmOkGo.request(url, params).tag(mAccountSafeView.getRequestTag()).execute(new OkGoSuccessListener(mAccountSafeView, "解绑微信", "正在解绑微信...", 3, "解绑微信失败，请稍后再试！") {
                @Override
                public void onSuccessResponse(String response) {
                    if (mAccountSafeView != null) {
                        // An empty id tells the view that the WeChat binding is gone, reusing the
                        // bind callback rather than a separate one.
                        mAccountSafeView.bindWxSuccess("");
                    }
                }
            });
        }
    }

    /**
     * 解绑QQ账号
     */
    public void unBindQq() {
        if (mAccountSafeView != null) {
            String url = API.updateUserInfo;
            Map<String, String> params = API.getParams("id", API.getUserId());
            params.put("type", "2");
            ZmOkGo.request(url, params).tag(mAccountSafeView.getRequestTag()).execute(new OkGoSuccessListener(mAccountSafeView, "解绑qq", "正在解绑qq...", 3, "解绑qq失败，请稍后再试！") {
                @Override
                public void onSuccessResponse(String response) {
                    if (mAccountSafeView != null) {
                        mAccountSafeView.bindQqSuccess("");
                    }
                }
            });
        }
    }
}
