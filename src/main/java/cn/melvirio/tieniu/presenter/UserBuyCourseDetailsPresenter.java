/*
 * Loads the detail record of one course purchase by its id and gives it to the view. onAttach
 * keeps the view only when it implements UserBuyCourseDetailsView, and onDetach clears it, so the
 * response callback checks it again before use.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.UserBuyCourseDetails;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.UserBuyCourseDetailsView;

import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

public class UserBuyCourseDetailsPresenter extends BasePresenter {

    protected UserBuyCourseDetailsView mUserBuyCourseDetailsView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof UserBuyCourseDetailsView) {
            this.mUserBuyCourseDetailsView = (UserBuyCourseDetailsView) view;
        }
    }

    @Override
    public void onDetach() {
        if (this.mUserBuyCourseDetailsView != null) {
            this.mUserBuyCourseDetailsView = null;
        }
    }

    /**
     * No request is sent without an attached view. Only the first parsed record reaches the view,
     * and an empty or null list leaves it unchanged.
     */
    public void getUserBuyCourseDetails(String id) {
        if (mUserBuyCourseDetailsView != null) {
            Map<String, String> params = API.getParams("id", id);
            PostRequest<String> postRequest = ZmOkGo.request(API.getCourseUserDetail, params);
            postRequest.tag(mUserBuyCourseDetailsView.getRequestTag());
            // The listener is given the view, a label and the bean class that the response list is
            // parsed into.
            postRequest.execute(new OkGoDatasListener<UserBuyCourseDetails>(mUserBuyCourseDetailsView, "我的课程购买记录明细信息", UserBuyCourseDetails.class) {
                @Override
                public void onDatasResponse(List<UserBuyCourseDetails> datas) {
                    if (datas != null && datas.size() > 0 && mUserBuyCourseDetailsView != null) {
                        mUserBuyCourseDetailsView.setUserBuyCourseDetails(datas.get(0));
                    }
                }
            });
        }
    }
}
