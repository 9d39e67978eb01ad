/*
 * Loads the details of one topic post for the attached view, sending the post id and current user
 * ID and handing over the first returned record. onAttach keeps the view only if it implements
 * TopicTalkDetailsView, and onDetach clears it. The callback rechecks the field because the reply
 * may arrive after detach.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.TopicTalkDetails;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.TopicTalkDetailsView;

import java.util.List;
import java.util.Map;

public class TopicTalkDetailsPresenter extends BasePresenter {

    protected TopicTalkDetailsView mTopicTalkDetailsView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof TopicTalkDetailsView) {
            mTopicTalkDetailsView = (TopicTalkDetailsView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mTopicTalkDetailsView != null) {
            mTopicTalkDetailsView = null;
        }
    }

    public void getTopicTalkDetails(String id) {
        // No request is made when no view is attached.
        if (mTopicTalkDetailsView != null) {
            Map<String, String> params = API.getParams("id", id);
            params.put("userId", API.getUserId());
            ZmOkGo.request(API.topicPostInfo, params)
                    .tag(mTopicTalkDetailsView.getRequestTag())
                    .execute(new OkGoDatasListener<TopicTalkDetails>(mTopicTalkDetailsView, "话题评论详情",
                            TopicTalkDetails.class) {
                        @Override
                        public void onDatasResponse(List<TopicTalkDetails> datas) {
                            // A null or empty list leaves the view without any call. Records after
                            // the first are ignored.
                            if (datas != null && datas.size() > 0) {
                                TopicTalkDetails data = datas.get(0);
                                if (mTopicTalkDetailsView != null) {
                                    mTopicTalkDetailsView.setTopicTalkDetails(data);
                                }
                            }
                        }
                    });
        }
    }
}
