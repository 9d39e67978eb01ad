package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.PushSettingView;

import java.util.Map;

public class PushSettingPresenter extends UserInfoPresenter {

	protected PushSettingView mPushSettingView;

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof PushSettingView) {
			mPushSettingView = (PushSettingView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mPushSettingView != null) {
			mPushSettingView = null;
		}
	}

	// 设置 签到
	public void setSignIn(final boolean isOpen) {
		String str = "";
		if (isOpen) {
			str = "开启签到";
		} else {
			str = "关闭签到";
		}
		if (mPushSettingView != null) {
			Map<String, String> params = API.getParams("id", API.getUserId());
			params.put("openSignMsg", isOpen ? "1" : "0");
			ZmOkGo.request(API.updateUserInfo, params).tag(mPushSettingView.getRequestTag()).execute(new OkGoSuccessListener(mPushSettingView, str, "正在" + str + "...", 2, str + "失败，请稍后再试！") {

				@Override
				public void onSuccessResponse(String response) {
					if (mPushSettingView != null) {
						mPushSettingView.setSignInSuccess(isOpen);
					}
				}
			});
		}
	}

	// 设置 系统消息
	public void setSystemMsg(final boolean isOpen) {
		String str = "";
		if (isOpen) {
			str = "开启系统消息";
		} else {
			str = "关闭系统消息";
		}
		if (mPushSettingView != null) {
			Map<String, String> params = API.getParams("id", API.getUserId());
			params.put("openSysMsg", isOpen ? "1" : "0");
			ZmOkGo.request(API.updateUserInfo, params).tag(mPushSettingView.getRequestTag()).execute(new OkGoSuccessListener(mPushSettingView, str, "正在" + str + "...", 2, str + "失败，请稍后再试！") {

				@Override
				public void onSuccessResponse(String response) {
					if (mPushSettingView != null) {
						mPushSettingView.setSystemMsgSuccess(isOpen);
					}
				}
			});
		}
	}

	// 设置 评论点赞
	public void setTalkPraise(final boolean isOpen) {
		String str = "";
		if (isOpen) {
			str = "开启评论点赞";
		} else {
			str = "关闭评论点赞";
		}
		if (mPushSettingView != null) {
			Map<String, String> params = API.getParams("id", API.getUserId());
			params.put("openThumbMsg", isOpen ? "1" : "0");
			ZmOkGo.request(API.updateUserInfo, params).tag(mPushSettingView.getRequestTag()).execute(new OkGoSuccessListener(mPushSettingView, str, "正在" + str + "...", 2, str + "失败，请稍后再试！") {

				@Override
				public void onSuccessResponse(String response) {
					if (mPushSettingView != null) {
						mPushSettingView.setTalkPraiseSuccess(isOpen);
					}
				}
			});
		}
	}

	// 设置 帖子被回复
	public void setReplyPost(final boolean isOpen) {
		String str = "";
		if (isOpen) {
			str = "开启帖子被回复";
		} else {
			str = "关闭帖子被回复";
		}
		if (mPushSettingView != null) {
			Map<String, String> params = API.getParams("id", API.getUserId());
			params.put("openPostMsg", isOpen ? "1" : "0");
			ZmOkGo.request(API.updateUserInfo, params).tag(mPushSettingView.getRequestTag()).execute(new OkGoSuccessListener(mPushSettingView, str, "正在" + str + "...", 2, str + "失败，请稍后再试！") {

				@Override
				public void onSuccessResponse(String response) {
					if (mPushSettingView != null) {
						mPushSettingView.setReplyPostSuccess(isOpen);
					}
				}
			});
		}
	}

	// 设置 回帖被回复
	public void setReplyReply(final boolean isOpen) {
		String str = "";
		if (isOpen) {
			str = "开启回帖被回复";
		} else {
			str = "关闭回帖被回复";
		}
		if (mPushSettingView != null) {
			Map<String, String> params = API.getParams("id", API.getUserId());
			params.put("openReplyPostMsg", isOpen ? "1" : "0");
			ZmOkGo.request(API.updateUserInfo, params).tag(mPushSettingView.getRequestTag()).execute(new OkGoSuccessListener(mPushSettingView, str, "正在" + str + "...", 2, str + "失败，请稍后再试！") {

				@Override
				public void onSuccessResponse(String response) {
					if (mPushSettingView != null) {
						mPushSettingView.setReplyReplySuccess(isOpen);
					}
				}
			});
		}
	}

	// 设置 评论被回复
	public void setReplyTalk(final boolean isOpen) {
		String str = "";
		if (isOpen) {
			str = "开启评论被回复";
		} else {
			str = "关闭评论被回复";
		}
		if (mPushSettingView != null) {
			Map<String, String> params = API.getParams("id", API.getUserId());
			params.put("openPinglunMsg", isOpen ? "1" : "0");
			ZmOkGo.request(API.updateUserInfo, params).tag(mPushSettingView.getRequestTag()).execute(new OkGoSuccessListener(mPushSettingView, str, "正在" + str + "...", 2, str + "失败，请稍后再试！") {

				@Override
				public void onSuccessResponse(String response) {
					if (mPushSettingView != null) {
						mPushSettingView.setReplyTalkSuccess(isOpen);
					}
				}
			});
		}
	}

	// 设置 圈子热帖推送
	public void setHotPost(final boolean isOpen) {
		String str = "";
		if (isOpen) {
			str = "开启圈子热帖推送";
		} else {
			str = "关闭圈子热帖推送";
		}
		if (mPushSettingView != null) {
			Map<String, String> params = API.getParams("id", API.getUserId());
			params.put("openHotPostMsg", isOpen ? "1" : "0");
			ZmOkGo.request(API.updateUserInfo, params).tag(mPushSettingView.getRequestTag()).execute(new OkGoSuccessListener(mPushSettingView, str, "正在" + str + "...", 2, str + "失败，请稍后再试！") {

				@Override
				public void onSuccessResponse(String response) {
					if (mPushSettingView != null) {
						mPushSettingView.setHotPostSuccess(isOpen);
					}
				}
			});
		}
	}
}
