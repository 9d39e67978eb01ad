/*
 * Sends per-post actions on circle dynamics (like, favorite, share, comment, pin, mark as
 * featured, delete, and delete a comment) as tagged requests, and reports each success back to the
 * attached CircleDynamicListView. onAttach must come before any action, because every public
 * action first checks that the view field is set. If the attached view is not a
 * CircleDynamicListView, or it has been detached, each call does nothing. Toggle actions read the
 * item's current flag to pick a direction and pass that direction back to the view on success.
 * Each callback checks the field again, because onDetach may clear it while a request is in
 * flight.
 */
package cn.melvirio.tieniu.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.CircleDynamicList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.CircleDynamicListView;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class CircleDynamicListPresenter extends FollowUserPresenter {

	protected CircleDynamicListView mCircleDynamicListView;

	@Override
	public void onAttach(IBaseView view) {
		// The parent's onAttach runs first so its own view handling is set up too. The cast
		// happens only when the view implements this interface, which lets subclasses attach a
		// view that implements several view interfaces.
		super.onAttach(view);
		if (view instanceof CircleDynamicListView) {
			mCircleDynamicListView = (CircleDynamicListView) view;
		}
	}

	@Override
	public void onDetach() {
		// Clearing the field makes pending callbacks skip the view and turns later action calls
		// into no-ops.
		super.onDetach();
		if (mCircleDynamicListView != null) {
			mCircleDynamicListView = null;
		}
	}

	// type: 1=点赞，2=收藏，3=分享
	public void addPraise(final CircleDynamicList item) {
		if (mCircleDynamicListView != null) {
			boolean isPraise;
			// TextUtils.equals accepts null, so null or any value other than "1" counts as not
			// liked. For example, thumbFlag null gives isPraise true and the messages say 点赞,
			// while thumbFlag "1" gives false and they say 取消点赞.
			if (!TextUtils.equals(item.thumbFlag, "1")) {
				isPraise = true;
			} else {
				isPraise = false;
			}
			// Copied into a final local so the anonymous listener keeps the direction chosen when
			// the request was sent, instead of rereading the item when the response arrives.
			final boolean praise = isPraise;
			// text feeds both the progress and the failure message, e.g. 取消点赞 yields 正在取消点赞... and
			// 取消点赞失败，请稍后再试！.
			String text = isPraise ? "点赞" : "取消点赞";
			Map<String, String> map = API.getParams("id", item.id);
			map.put("userId", API.getUserId());
			map.put("type", "1");
			// The request carries no direction. isPraise only shapes the messages and the view
			// callback, and the same endpoint serves like, favorite and share, told apart by type
			// alone.
			ZmOkGo.request(API.thumbQuanziPost, map)
					.tag(mCircleDynamicListView.getRequestTag())
					.execute(new OkGoSuccessListener(mCircleDynamicListView, "点赞动态",
							"正在" + text + "...", 3, text + "失败，请稍后再试！") {
						@Override
						public void onSuccessResponse(String t) {
							// Checked again because the view may have detached between sending the
							// request and receiving the response.
							if (mCircleDynamicListView != null) {
								mCircleDynamicListView.addPraiseSuccess(item,
										praise);
							}
						}
					});
		}
	}

	public void collectDynamic(final CircleDynamicList item) {
		if (mCircleDynamicListView != null) {
			boolean isCollect;
			// Same toggle rule as likes, applied to shoucangFlag: only "1" means already
			// favorited. The request sends type 2 and no direction.
			if (!TextUtils.equals(item.shoucangFlag, "1")) {
				isCollect = true;
			} else {
				isCollect = false;
			}
			final boolean collect = isCollect;
			String text = isCollect ? "收藏" : "取消收藏";
			Map<String, String> map = API.getParams("id", item.id);
			map.put("userId", API.getUserId());
			map.put("type", "2");
			ZmOkGo.request(API.thumbQuanziPost, map)
					.tag(mCircleDynamicListView.getRequestTag())
					.execute(new OkGoSuccessListener(mCircleDynamicListView, "收藏动态",
							"正在" + text + "...", 3, text + "失败，请稍后再试！") {
						@Override
						public void onSuccessResponse(String t) {
							if (mCircleDynamicListView != null) {
								mCircleDynamicListView.collectDynamicSuccess(
										item, collect);
							}
						}
					});
		}
	}

	public void shareDynamic(final CircleDynamicList item) {
		if (mCircleDynamicListView != null) {
			Map<String, String> map = API.getParams("id", item.id);
			map.put("userId", API.getUserId());
			map.put("type", "3");
			ZmOkGo.request(API.thumbQuanziPost, map)
					.tag(mCircleDynamicListView.getRequestTag())
					.execute(new OkGoSuccessListener(mCircleDynamicListView,"分享动态") {
						@Override
						public void onSuccessResponse(String t) {
							if (mCircleDynamicListView != null) {
								mCircleDynamicListView.shareDynamicSuccess(item, true);
							}
						}
					});
		}
	}

	public void addTalk(final CircleDynamicList item, final String talk) {
		if (mCircleDynamicListView != null) {
			Map<String, String> map = API.getParams("id", item.id);
			map.put("userId", API.getUserId());
			map.put("msgInfo", talk);
			ZmOkGo.request(API.addUserPostMsg, map)
					.tag(mCircleDynamicListView.getRequestTag())
					.execute(new OkGoSuccessListener(mCircleDynamicListView, "评论动态",
							"正在评论...", 3, "评论失败，请稍后再试！") {
						@Override
						public void onSuccessResponse(String t) {
							// Stays empty if the response has no data[0].id. Any parse failure,
							// such as a missing key or an empty array, is caught and logged, and
							// the view is still notified with the empty id.
							String postMsgId = "";
							try {
								postMsgId = JSON.parseObject(t).getJSONArray(
										"data").getJSONObject(0)
										.getString("id");
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (mCircleDynamicListView != null) {
								mCircleDynamicListView.addTalkSuccess(
										postMsgId, item, talk);
							}
						}
					});
		}
	}

	public void setDynamicTop(final CircleDynamicList item) {
		if (mCircleDynamicListView != null) {
			boolean isTop;
			// Pinning reads postTopFlag with the same toggle rule and sends type 2 to
			// updateQuanZiPost, again without a direction.
			if (!TextUtils.equals(item.postTopFlag, "1")) {
				isTop = true;
			} else {
				isTop = false;
			}
			final boolean top = isTop;
			String text = isTop ? "置顶" : "取消置顶";
			Map<String, String> map = API.getParams("id", item.id);
			map.put("userId", API.getUserId());
			map.put("type", "2");
			ZmOkGo.request(API.updateQuanZiPost, map)
					.tag(mCircleDynamicListView.getRequestTag())
					.execute(new OkGoSuccessListener(mCircleDynamicListView, "置顶动态",
							"正在" + text + "...", 3, text + "失败，请稍后再试！") {
						@Override
						public void onSuccessResponse(String t) {
							if (mCircleDynamicListView != null) {
								mCircleDynamicListView.setDynamicTopSuccess(
										item, top);
							}
						}
					});
		}
	}

	public void setDynamicExcellent(final CircleDynamicList item) {
		if (mCircleDynamicListView != null) {
			boolean isExcellent;
			// The featured toggle reads postBestFlag and sends type 3 to updateQuanZiPost.
			if (!TextUtils.equals(item.postBestFlag, "1")) {
				isExcellent = true;
			} else {
				isExcellent = false;
			}
			final boolean excellent = isExcellent;
			String text = isExcellent ? "精华" : "取消精华";
			Map<String, String> map = API.getParams("id", item.id);
			map.put("userId", API.getUserId());
			map.put("type", "3");
			ZmOkGo.request(API.updateQuanZiPost, map)
					.tag(mCircleDynamicListView.getRequestTag())
					.execute(new OkGoSuccessListener(mCircleDynamicListView, "精华动态",
							"正在" + text + "...", 3, text + "失败，请稍后再试！") {
						@Override
						public void onSuccessResponse(String t) {
							if (mCircleDynamicListView != null) {
								mCircleDynamicListView
										.setDynamicExcellentSuccess(item,
												excellent);
							}
						}
					});
		}
	}

	public void deleteDynamic(final CircleDynamicList item) {
		if (mCircleDynamicListView != null) {
			Map<String, String> map = API.getParams("id", item.id);
			map.put("userId", API.getUserId());
			// Deletion shares updateQuanZiPost with pin and featured, told apart by type 1, and
			// sends an empty delInfo.
			map.put("type", "1");
			map.put("delInfo", "");
			ZmOkGo.request(API.updateQuanZiPost, map)
					.tag(mCircleDynamicListView.getRequestTag())
					.execute(new OkGoSuccessListener(mCircleDynamicListView, "删除动态",
							"正在删除...", 3, "删除失败，请稍后再试！") {
						@Override
						public void onSuccessResponse(String t) {
							if (mCircleDynamicListView != null) {
								mCircleDynamicListView
										.deleteDynamicSuccess(item);
							}
						}
					});
		}
	}

	public void deleteDynamicTalk(final CircleDynamicList item,
			final String talkId) {
		if (mCircleDynamicListView != null) {
			// id is the post's id, while delInfo carries the comment's id. The view callback
			// receives only the post, not talkId.
			Map<String, String> map = API.getParams("id", item.id);
			map.put("userId", API.getUserId());
			map.put("delInfo", talkId);
			ZmOkGo.request(API.deleteUserPostMsg, map)
					.tag(mCircleDynamicListView.getRequestTag())
					.execute(new OkGoSuccessListener(mCircleDynamicListView, "删除评论",
							"正在删除...", 3, "删除失败，请稍后再试！") {
						@Override
						public void onSuccessResponse(String t) {
							if (mCircleDynamicListView != null) {
								mCircleDynamicListView
										.deleteDynamicTalkSuccess(item);
							}
						}
					});
		}
	}
}
