/*
 * Loads the invite-rewards screen for the current user: one request, tagged with the view's tag,
 * returns a record that holds both the invite rules and the invite images. onAttach keeps the view
 * only when it implements UserInviteView, and onDetach clears it, so the callback checks it again
 * before use.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.UserInviteData;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.UserInviteView;

import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

public class UserInvitePresenter extends BasePresenter {

    protected UserInviteView mUserInviteView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof UserInviteView) {
            this.mUserInviteView = (UserInviteView) view;
        }
    }

    @Override
    public void onDetach() {
        if (this.mUserInviteView != null) {
            this.mUserInviteView = null;
        }
    }

    /**
     * Only the first record is used, and its rules reach the view before its image list. An empty
     * or null response leaves the view unchanged.
     */
    public void getUserInviteImg() {
        if (mUserInviteView != null) {
            Map<String, String> params = API.getParams("userId", API.getUserId());
            PostRequest<String> postRequest = ZmOkGo.request(API.inviteImgList, params);
            postRequest.tag(mUserInviteView.getRequestTag());
            postRequest.execute(new OkGoDatasListener<UserInviteData>(mUserInviteView, "邀请有礼", UserInviteData.class) {
                @Override
                public void onDatasResponse(List<UserInviteData> datas) {
                    if (datas != null && datas.size() > 0) {
                        UserInviteData data = datas.get(0);
                        if (mUserInviteView != null) {
                            mUserInviteView.setInviteRules(data.userInviteInfo);
                            mUserInviteView.setUserInviteImg(data.imgList);
                        }
                    }
                }
            });
        }
    }
}
