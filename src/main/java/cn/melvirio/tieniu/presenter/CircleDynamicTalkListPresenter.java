/*
 * Sends comment-level actions for a circle dynamic's comments (replying to a comment, replying to
 * a reply, and toggling a like on a comment) and forwards each success to the attached
 * CircleDynamicTalkListView. It keeps the view only if the view implements that interface. Every
 * action and callback is guarded on that field being non-null, and onDetach clears it. The two
 * addReply overloads differ in which id they send and which endpoint they use, and both report the
 * new reply's id, parsed from data[0].id.
 */
package cn.melvirio.tieniu.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.PullToRefreshOkGoPresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.CircleDynamicReplyList;
import cn.melvirio.tieniu.bean.CircleDynamicTalkList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.CircleDynamicTalkListView;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class CircleDynamicTalkListPresenter extends PullToRefreshOkGoPresenter {

	protected CircleDynamicTalkListView mCircleDynamicTalkListView;

	@Override
	public void onAttach(IBaseView view) {
		// The cast happens only when the view implements CircleDynamicTalkListView; otherwise
		// every action below is a no-op.
		super.onAttach(view);
		if (view instanceof CircleDynamicTalkListView) {
			mCircleDynamicTalkListView = (CircleDynamicTalkListView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mCircleDynamicTalkListView != null) {
			mCircleDynamicTalkListView = null;
		}
	}

	public void addReply(final CircleDynamicTalkList item, final String reply) {
		if (mCircleDynamicTalkListView != null) {
			// Replying to a top-level comment sends the comment's own id to replyUserPostMsg.
			Map<String, String> map = API.getParams("id", item.id);
			map.put("userId", API.getUserId());
			map.put("replyInfo", reply);
			ZmOkGo.request(API.replyUserPostMsg, map)
					.tag(mCircleDynamicTalkListView.getRequestTag())
					.execute(new OkGoSuccessListener(mCircleDynamicTalkListView,
							"回复动态评论","正在回复...", 3,
							"回复失败，请稍后再试！") {
						@Override
						public void onSuccessResponse(String t) {
							// Stays empty if parsing data[0].id fails. The exception is logged and
							// the view is still told about the reply.
							String postMsgRplyId = "";
							try {
								postMsgRplyId = JSON.parseObject(t).getJSONArray("data")
										.getJSONObject(0).getString("id");
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (mCircleDynamicTalkListView != null) {
								mCircleDynamicTalkListView.addReplySuccess(postMsgRplyId, item, reply);
							}
						}
					});
		}
	}

	public void addReply(final CircleDynamicTalkList item,
			final CircleDynamicReplyList replyToPostMsg, final String reply) {
		if (mCircleDynamicTalkListView != null) {
			// Replying to a reply sends the target reply's id to replyToPostMsg. item is not sent;
			// it is only handed to the view callback alongside the target reply.
			Map<String, String> map = API.getParams("id", replyToPostMsg.id);
			map.put("userId", API.getUserId());
			map.put("replyInfo", reply);
			ZmOkGo.request(API.replyToPostMsg, map)
					.tag(mCircleDynamicTalkListView.getRequestTag())
					.execute(new OkGoSuccessListener(mCircleDynamicTalkListView,
							"回复动态评论的回复","正在回复...", 3,
							"回复失败，请稍后再试！") {
						@Override
						public void onSuccessResponse(String t) {
							String postMsgRplyId = "";
							try {
								postMsgRplyId = JSON.parseObject(t).getJSONArray("data")
										.getJSONObject(0).getString("id");
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (mCircleDynamicTalkListView != null) {
								mCircleDynamicTalkListView.addReplySuccess(postMsgRplyId, item, replyToPostMsg, reply);
							}
						}
					});
		}
	}

	public void addPraise(final CircleDynamicTalkList item) {
		if (mCircleDynamicTalkListView != null) {
			boolean isPraise;
			// Null or any thumbFlag other than "1" means not yet liked, and "1" means unlike.
			// Unlike post likes, no type is sent, and thumbUserPostMsg gets no direction either.
			if (!TextUtils.equals(item.thumbFlag, "1")) {
				isPraise = true;
			} else {
				isPraise = false;
			}
			final boolean praise = isPraise;
			String text = isPraise ? "点赞" : "取消点赞";
			Map<String, String> map = API.getParams("id", item.id);
			map.put("userId", API.getUserId());
			ZmOkGo.request(API.thumbUserPostMsg, map)
					.tag(mCircleDynamicTalkListView.getRequestTag())
					.execute(new OkGoSuccessListener(mCircleDynamicTalkListView,
							"点赞动态评论","正在" + text + "...", 3,
							text + "失败，请稍后再试！") {
						@Override
						public void onSuccessResponse(String t) {
							if (mCircleDynamicTalkListView != null) {
								mCircleDynamicTalkListView.addPraiseSuccess(item, praise);
							}
						}
					});
		}
	}
}
