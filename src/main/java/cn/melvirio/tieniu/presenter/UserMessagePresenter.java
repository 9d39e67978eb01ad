/*
 * Fetches message counts and marks messages read for one attached view, posting each request with
 * the current user's id and handing the result back to that view. onAttach sets the view only when
 * it implements UserMessageView, and onDetach clears it. Every call and every response callback
 * checks it first, so calls made while detached send nothing and late responses are dropped.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.UserMessageCount;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.UserMessageView;

import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

public class UserMessagePresenter extends BasePresenter {

    /**
     * Null until a matching view is attached and again after detach; every request is tagged with
     * this view's request tag.
     */
    protected UserMessageView mUserMessageView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof UserMessageView) {
            mUserMessageView = (UserMessageView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mUserMessageView != null) {
            mUserMessageView = null;
        }
    }

    /**
     * type 0:系统消息未读数 其他:推送消息数
     */
    public void getUserMessageCount(final int type) {
        if (mUserMessageView != null) {
            Map<String, String> params = API.getParams("userId", API.getUserId());
            // Only a positive type is sent. Type 0 asks the unread-system-message endpoint with
            // just userId. Type 2 sends userId and type "2" to the push-count endpoint. A negative
            // type reaches the push-count endpoint with no type parameter at all.
            if (type > 0) {
                params.put("type", type + "");
            }
            String url = type == 0 ? API.getSysMsgNotReadCount
                    : API.getUserPushMsgCount;
            ((PostRequest) ZmOkGo.request(url, params)
                    .tag(mUserMessageView.getRequestTag()))
                    .execute(new OkGoDatasListener<UserMessageCount>(mUserMessageView, "我的消息数量" + type, UserMessageCount.class) {

                        @Override
                        public void onDatasResponse(List<UserMessageCount> datas) {
                            // Only the first element is used, and type is passed back with it so
                            // the view can tell which of the two counts arrived.
                            if (datas != null && datas.size() > 0 && mUserMessageView != null) {
                                mUserMessageView.setUserMessageCount(type, datas.get(0));
                            }
                        }
                    });
        }
    }

    public void updateMsgRead() {
        if (mUserMessageView != null) {
            Map<String, String> params = API.getParams("userId", API.getUserId());
            // The type is fixed at "0", the same value that selects the system-message count in
            // getUserMessageCount.
            params.put("type", "0");
            ((PostRequest) ZmOkGo.request(API.updateMsgRead, params)
                    .tag(mUserMessageView.getRequestTag()))
                    .execute(new OkGoSuccessListener(mUserMessageView, "消息一键已读") {

                        @Override
                        public void onSuccessResponse(String response) {
                            if (mUserMessageView != null) {
                                mUserMessageView.updateMsgReadSuccess();
                            }
                        }
                    });
        }
    }
}
