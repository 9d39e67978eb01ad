/*
 * Presenter for posting a comment on a topic: it loads the card colors the user can choose and
 * submits the comment, with images under postImg when the photo list is non-empty. The color
 * request overrides success and error handling so failures also reach the view: a reply rejected
 * by API.filterJson, or a network error, results in setTopicTalkColor(null), while a passing reply
 * flows through the parent listener into onDatasResponse. All calls require a view stored by
 * onAttach.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.TopicTalkColor;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.AddTopicTalkView;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddTopicTalkPresenter extends BasePresenter {

	protected AddTopicTalkView mAddTopicTalkView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof AddTopicTalkView) {
			mAddTopicTalkView = (AddTopicTalkView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mAddTopicTalkView != null) {
			mAddTopicTalkView = null;
		}
	}

	// 获取颜色列表
	public void getTopicTalkColor() {
		if (mAddTopicTalkView != null) {
			String url = API.listColor;
			Map<String, String> params = API.getParams();
			ZmOkGo.request(url, params).tag(mAddTopicTalkView.getRequestTag()).execute(new OkGoDatasListener<TopicTalkColor>(mAddTopicTalkView, "卡片颜色", TopicTalkColor.class) {
				@Override
				public void onDatasResponse(List<TopicTalkColor> datas) {
					// An empty parsed list produces no call at all, unlike the failure paths below
					// that pass null.
					if (datas != null && datas.size() > 0) {
						if (mAddTopicTalkView != null) {
							mAddTopicTalkView.setTopicTalkColor(datas);
						}
					}
				}

				@Override
				public void onSuccess(Response<String> responses) {
					// Only a body accepted by API.filterJson reaches the parent handler and thus
					// onDatasResponse; otherwise the view is given null instead.
					if (API.filterJson(responses.body())) {
						super.onSuccess(responses);
					} else {
						if (mAddTopicTalkView != null) {
							mAddTopicTalkView.setTopicTalkColor(null);
						}
					}
				}

				@Override
				public void onError(Response<String> error) {
					// The parent error handling runs first, then the view receives null.
					super.onError(error);
					if (mAddTopicTalkView != null) {
						mAddTopicTalkView.setTopicTalkColor(null);
					}
				}
			});
		}
	}

	// 添加话题评论
	public void addTopicTalk(final String id, String color, String content, ArrayList<String> photos) {
		if (mAddTopicTalkView != null) {
			String url = API.topicPostAdd;
			Map<String, String> params = API.getParams("id", id);
			params.put("userId", API.getUserId());
			// The color is sent unchanged under topicColorValue and the comment text under
			// postInfo.
			params.put("topicColorValue", color);
			params.put("postInfo", content);
			PostRequest<String> request = null;
			if (photos != null && photos.size() > 0) {
				List<File> imgs = new ArrayList<File>();
				// Paths to missing files are dropped; a list where every file is missing still
				// takes the upload branch with no files.
				for (int i = 0; i < photos.size(); i++) {
					File file = new File(photos.get(i));
					if (file.exists()) {
						imgs.add(file);
					}
				}
				request = ZmOkGo.upload(url, params, "postImg", imgs);
			} else {
				request = ZmOkGo.request(url, params);
			}
			if (request != null) {
				request.tag(mAddTopicTalkView.getRequestTag()).execute(new OkGoSuccessListener(mAddTopicTalkView, "添加话题评论", "正在评论...", 3, "评论失败，请稍后再试！") {
					@Override
					public void onSuccessResponse(String response) {
						if (mAddTopicTalkView != null) {
							// Success returns the topic id the comment was posted to.
							mAddTopicTalkView.addTopicTalkSuccess(id);
						}
					}
				});
			}
		}
	}
}
