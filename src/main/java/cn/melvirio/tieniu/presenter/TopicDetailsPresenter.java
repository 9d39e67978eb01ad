/*
 * Backs the topic details screen: it loads a topic, collects or uncollects it, records a share and
 * submits a vote, reporting each result to the attached view. Collecting and sharing call the same
 * endpoint and differ only by the type parameter, "0" for collect and "1" for share. Every request
 * carries the current user ID and the view's request tag. Callbacks recheck the view field because
 * the screen may detach before a reply arrives.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.TopicDetails;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.TopicDetailsView;

import java.util.List;
import java.util.Map;

public class TopicDetailsPresenter extends BasePresenter {

    protected TopicDetailsView mTopicDetailsView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof TopicDetailsView) {
            mTopicDetailsView = (TopicDetailsView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mTopicDetailsView != null) {
            mTopicDetailsView = null;
        }
    }

    public void getTopicDetails(String id) {
        if (mTopicDetailsView != null) {
            Map<String, String> params = API.getParams("id", id);
            params.put("userId", API.getUserId());
            ZmOkGo.request(API.topicInfo, params)
                    .tag(mTopicDetailsView.getRequestTag())
                    .execute(new OkGoDatasListener<TopicDetails>(mTopicDetailsView, "话题详情",
                            TopicDetails.class) {
                        @Override
                        public void onDatasResponse(List<TopicDetails> datas) {
                            // Only the first returned record is shown. A null or empty list leaves
                            // the view untouched.
                            if (datas != null && datas.size() > 0) {
                                TopicDetails data = datas.get(0);
                                if (mTopicDetailsView != null) {
                                    mTopicDetailsView.setTopicDetails(data);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * isCollect is not sent to the server. It only picks the label and messages passed to the
     * listener and is handed back to collectTopicSuccess, so the same request serves both
     * directions.
     */
    public void collectTopic(final boolean isCollect, final String id) {
        if (mTopicDetailsView != null) {
            final String s = isCollect ? "收藏" : "取消收藏";
            Map<String, String> params = API.getParams("id", id);
            params.put("userId", API.getUserId());
            params.put("type", "0");
            ZmOkGo.request(API.shoucangTopic, params)
                    .tag(mTopicDetailsView.getRequestTag())
                    .execute(new OkGoSuccessListener(mTopicDetailsView, s, "正在" + s + "...", 3,
                            s + "失败，请稍后再试！") {
                        @Override
                        public void onSuccessResponse(String response) {
                            if (mTopicDetailsView != null) {
                                mTopicDetailsView.collectTopicSuccess(isCollect, id);
                            }
                        }
                    });
        }
    }

    public void shareTopic(final String id) {
        if (mTopicDetailsView != null) {
            Map<String, String> params = API.getParams("id", id);
            params.put("userId", API.getUserId());
            params.put("type", "1");
            ZmOkGo.request(API.shoucangTopic, params)
                    .tag(mTopicDetailsView.getRequestTag())
                    .execute(new OkGoSuccessListener(mTopicDetailsView, "分享话题") {
                        @Override
                        public void onSuccessResponse(String response) {
                            if (mTopicDetailsView != null) {
                                // The flag passed back is always true here; this presenter has no
                                // call that undoes a share.
                                mTopicDetailsView.shareTopicSuccess(true, id);
                            }
                        }
                    });
        }
    }

    /**
     * ids and names are sent exactly as given, as topicVoteItemsIds and topicVoteItems. Only the
     * topic id is returned to the view on success.
     */
    public void addVote(final String id, String ids, String names) {
        if (mTopicDetailsView != null) {
            Map<String, String> params = API.getParams("topicId", id);
            params.put("userId", API.getUserId());
            params.put("topicVoteItemsIds", ids);
            params.put("topicVoteItems", names);
            ZmOkGo.request(API.voteTopicItem, params)
                    .tag(mTopicDetailsView.getRequestTag())
                    .execute(new OkGoSuccessListener(mTopicDetailsView, "发起话题投票", "正在投票...",
                            3, "投票失败，请稍后再试！") {
                        @Override
                        public void onSuccessResponse(String response) {
                            if (mTopicDetailsView != null) {
                                mTopicDetailsView.addVoteSuccess(id);
                            }
                        }
                    });
        }
    }
}
