/*
 * Loads a user's profile and changes its cover image, on top of the follow-user presenter.
 * getUserDetails tells the server whether the profile belongs to the viewer by comparing the
 * requested id with the logged-in user's id. updateUserCover uploads a file to the same endpoint
 * that saves profile edits. The typed view reference is set after the parent attaches and cleared
 * after it detaches, and every callback checks it again.
 */
package cn.melvirio.tieniu.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.UserDetails;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.UserDetailsView;

import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.List;
import java.util.Map;

public class UserDetailsPresenter extends FollowUserPresenter {

    protected UserDetailsView mUserDetailsView;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        if (view instanceof UserDetailsView) {
            this.mUserDetailsView = (UserDetailsView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (this.mUserDetailsView != null) {
            this.mUserDetailsView = null;
        }
    }

    /**
     * type is "2" when the viewer looks at their own profile and "1" otherwise; for example, id
     * "15" with current user "15" gives "2". TextUtils.equals also counts two nulls as equal.
     */
    public void getUserDetails(String id) {
        if (mUserDetailsView != null) {
            String userId = API.getUserId();
            Map<String, String> params = API.getParams("lookId", id);
            params.put("userId", userId);
            params.put("type", TextUtils.equals(id, userId) ? "2" : "1");
            PostRequest<String> postRequest = ZmOkGo.request(API.getUserInfo, params);
            postRequest.tag(mUserDetailsView.getRequestTag());
            postRequest.execute(new OkGoDatasListener<UserDetails>(mUserDetailsView, "个人资料", UserDetails.class) {
                @Override
                public void onDatasResponse(List<UserDetails> datas) {
                    if (datas != null && datas.size() > 0 && mUserDetailsView != null) {
                        mUserDetailsView.setUserDetails(datas.get(0));
                    }
                }
            });
        }
    }

    /**
     * Does nothing when the file is null or missing or no view is attached. The image goes under
     * the "img1" part name.
     */
    public void updateUserCover(final String id, final File file) {
        if (file != null && file.exists() && mUserDetailsView != null) {
            Map<String, String> params = API.getParams("id", id);
            PostRequest<String> postRequest = ZmOkGo.upload(API.updateUserInfo, params, "img1", file);
            postRequest.tag(mUserDetailsView.getRequestTag());
            postRequest.execute(new OkGoSuccessListener(mUserDetailsView, "更换背景", "正在更换背景...", 3, "更换背景失败，请稍后再试！") {
                @Override
                public void onSuccessResponse(String data) {
                    if (mUserDetailsView != null) {
                        // The view gets the local file path together with the id, not a URL from
                        // the server.
                        mUserDetailsView.updateUserCoverSuccess(id, file.getAbsolutePath());
                    }
                }
            });
        }
    }
}
