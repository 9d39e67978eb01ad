/*
 * Sends the two actions a user can take on a topic comment, replying and toggling a like, and
 * reports each result back to the attached TopicTalkListView. onAttach keeps the view only if it
 * implements that interface, and onDetach clears it. Every request and every response callback
 * therefore checks the field first, and a response that arrives after detaching is dropped.
 */
package cn.melvirio.tieniu.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.PullToRefreshOkGoPresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.TopicTalkList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.TopicTalkListView;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class TopicTalkListPresenter extends PullToRefreshOkGoPresenter {

	protected TopicTalkListView mTopicTalkListView;

	@Override
	public void onAttach(IBaseView iBaseView) {
		super.onAttach(iBaseView);
		if (iBaseView instanceof TopicTalkListView) {
			mTopicTalkListView = (TopicTalkListView) iBaseView;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mTopicTalkListView != null) {
			mTopicTalkListView = null;
		}
	}

	public void addReply(final TopicTalkList item, final String content) {
		if (mTopicTalkListView != null) {
			// 回复话题评论
			Map<String, String> params = API.getParams("id", item.id);
			params.put("userId", API.getUserId());
			params.put("msgInfo", content);
			ZmOkGo.request(API.topicPostMsgAdd, params).tag(mTopicTalkListView.getRequestTag())
					.execute(new OkGoSuccessListener(mTopicTalkListView, "回复话题评论", "正在回复...", 3, "回复失败，请稍后再试！") {
						@Override
						public void onSuccessResponse(String result) {
							// Falls back to an empty id when the body is not JSON or lacks
							// data[0].id. The view is still told the reply succeeded.
							String msgId = "";
							try {
								msgId = JSON.parseObject(result).getJSONArray("data").getJSONObject(0)
										.getString("id");
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (mTopicTalkListView != null) {
								mTopicTalkListView.addReplySuccess(msgId, item, content);
							}
						}
					});
		}
	}

	public void addPraise(final TopicTalkList item) {
		if (mTopicTalkListView != null) {
			// A thumbFlag of "0" means this tap likes the comment; any other value, including
			// null, makes it an unlike. The same request goes out either way, and only the labels
			// and the flag handed to the view differ.
			final boolean isPraise = TextUtils.equals(item.thumbFlag, "0");
			String praise = "点赞";
			if (!isPraise) {
				praise = "取消点赞";
			}
			// 点赞话题评论
			Map<String, String> params = API.getParams("id", item.id);
			params.put("userId", API.getUserId());
			ZmOkGo.request(API.topicPostThumb, params).tag(mTopicTalkListView.getRequestTag())
					.execute(new OkGoSuccessListener(mTopicTalkListView, "点赞话题评论", "正在" + praise + "...", 3,
							praise + "失败，请稍后再试！") {
						@Override
						public void onSuccessResponse(String result) {
							if (mTopicTalkListView != null) {
								mTopicTalkListView.addPraiseSuccess(item, isPraise);
							}
						}
					});
		}
	}
}
