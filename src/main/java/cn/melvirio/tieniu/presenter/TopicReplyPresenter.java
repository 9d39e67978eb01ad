/*
 * Extends the topic talk list presenter with replying and liking at two levels: a reply to the
 * topic, and a reply nested under one. onAttach and onDetach call the parent first, so its own
 * view field is set and cleared too, then keep a TopicReplyView. Both addReply overloads post to
 * topicPostMsgReply and both addPraise overloads to topicPostMsgThumb; they differ only in which
 * id they send and which objects they hand back. Callbacks recheck the view field because a reply
 * can arrive after detach.
 */
package cn.melvirio.tieniu.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.TopicReply;
import cn.melvirio.tieniu.bean.TopicReplyList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.TopicReplyView;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class TopicReplyPresenter extends TopicTalkListPresenter {

    protected TopicReplyView mTopicReplyView;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        if (view instanceof TopicReplyView) {
            mTopicReplyView = (TopicReplyView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mTopicReplyView != null) {
            mTopicReplyView = null;
        }
    }

    /**
     * Replies to a top-level reply, sending item.id as the target.
     */
    public void addReply(final TopicReply item, final String content) {
        if (mTopicReplyView != null) {
            Map<String, String> params = API.getParams("id", item.id);
            params.put("userId", API.getUserId());
            params.put("msgInfo", content);
            ZmOkGo.request(API.topicPostMsgReply, params)
                    .tag(mTopicReplyView.getRequestTag())
                    .execute(new OkGoSuccessListener(mTopicReplyView, "回复话题回复",
                            "正在回复...", 3, "回复失败，请稍后再试！") {
                        @Override
                        public void onSuccessResponse(String response) {
                            // The new reply's id is read from data[0].id of the response. If the
                            // body lacks that path or is not JSON, the exception is printed, id
                            // stays "", and success is still reported to the view.
                            String id = "";
                            try {
                                id = JSON.parseObject(response).getJSONArray("data")
                                        .getJSONObject(0).getString("id");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (mTopicReplyView != null) {
                                mTopicReplyView.addReplySuccess(id, item, content);
                            }
                        }
                    });
        }
    }

    /**
     * Replies to a nested reply: reply.id is the target, while both item and reply go back to the
     * view so it can locate the parent entry and the child.
     */
    public void addReply(final TopicReply item, final TopicReplyList reply, String content) {
        if (mTopicReplyView != null) {
            Map<String, String> params = API.getParams("id", reply.id);
            params.put("userId", API.getUserId());
            params.put("msgInfo", content);
            ZmOkGo.request(API.topicPostMsgReply, params)
                    .tag(mTopicReplyView.getRequestTag())
                    .execute(new OkGoSuccessListener(mTopicReplyView, "回复话题回复的回复",
                            "正在回复...", 3, "回复失败，请稍后再试！") {
                        @Override
                        public void onSuccessResponse(String response) {
                            String id = "";
                            try {
                                id = JSON.parseObject(response).getJSONArray("data")
                                        .getJSONObject(0).getString("id");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (mTopicReplyView != null) {
                                mTopicReplyView.addReplySuccess(id, item, reply, content);
                            }
                        }
                    });
        }
    }

    public void addPraise(final TopicReply item) {
        if (mTopicReplyView != null) {
            // A thumbFlag of "0" makes this call a like, and any other value, including null,
            // makes it an unlike. For example, "0" gives isPraise true and "1" gives false.
            final boolean isPraise = TextUtils.equals(item.thumbFlag, "0");
            final String s = isPraise ? "点赞" : "取消点赞";
            // The request carries only the id and user ID. isPraise just picks the progress and
            // failure messages and is returned to the view.
            Map<String, String> params = API.getParams("id", item.id);
            params.put("userId", API.getUserId());
            ZmOkGo.request(API.topicPostMsgThumb, params)
                    .tag(mTopicReplyView.getRequestTag())
                    .execute(new OkGoSuccessListener(mTopicReplyView, "点赞话题回复", "正在" + s + "...",
                            3, s + "失败，请稍后再试！") {
                        @Override
                        public void onSuccessResponse(String response) {
                            if (mTopicReplyView != null) {
                                mTopicReplyView.addPraiseSuccess(item, isPraise);
                            }
                        }
                    });
        }
    }

    public void addPraise(final TopicReply item, final TopicReplyList reply) {
        if (mTopicReplyView != null) {
            // Applies the same like-or-unlike rule, read from the nested reply's thumbFlag, and
            // sends the nested reply's id.
            final boolean isPraise = TextUtils.equals(reply.thumbFlag, "0");
            final String s = isPraise ? "点赞" : "取消点赞";
            Map<String, String> params = API.getParams("id", reply.id);
            params.put("userId", API.getUserId());
            ZmOkGo.request(API.topicPostMsgThumb, params)
                    .tag(mTopicReplyView.getRequestTag())
                    .execute(new OkGoSuccessListener(mTopicReplyView, "点赞话题回复的回复", "正在" + s + "...",
                            3, s + "失败，请稍后再试！") {
                        @Override
                        public void onSuccessResponse(String response) {
                            if (mTopicReplyView != null) {
                                mTopicReplyView.addPraiseSuccess(item, reply, isPraise);
                            }
                        }
                    });
        }
    }
}
