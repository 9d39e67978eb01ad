package cn.melvirio.tieniu.presenter;

import android.content.Context;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.bean.AppConfig;
import cn.melvirio.tieniu.bean.UserMessageCount;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.MainView;
import cn.melvirio.tieniu.widget.player.AudioBean;
import cn.melvirio.tieniu.widget.player.AudioPlayer;
import cn.melvirio.tieniu.widget.player.AudioPlayerView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Map;

public class MainPresenter extends UpdateVersionPresenter {

	protected MainView mMainView;

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof MainView) {
			mMainView = (MainView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mMainView != null) {
			mMainView = null;
		}
	}

	// 获取未读消息数量
	public void getUnreadCount() {
		if (API.isLogin()) {
			getUserMessageCount(0);
		}
	}

	private int[] counts = new int[4];// 各类型未读消息数量

	/** type 为0时查询系统消息，1~3 依次查询推送消息数量，查完后汇总 */
	private void getUserMessageCount(final int type) {
		if (mMainView != null) {
			Map<String, String> params = API.getParams("userId", API.getUserId());
			if (type > 0) {
				params.put("type", type + "");
			}
			ZmOkGo.request(type == 0 ? API.getSysMsgNotReadCount : API.getUserPushMsgCount, params).tag(mMainView.getRequestTag()).execute(new OkGoDatasListener<UserMessageCount>(mMainView, "我的消息数量" + type, UserMessageCount.class) {

				@Override
				public void onDatasResponse(List<UserMessageCount> datas) {
					int count = 0;
					if (datas != null && datas.size() > 0) {
						UserMessageCount data = datas.get(0);
						count = data.count;
					}
					setUserMessageCount(type, count);
				}

				@Override
				public void onError(Response<String> error) {
					super.onError(error);
					setUserMessageCount(type, 0);
				}

				@Override
				public void onSuccess(Response<String> responses) {
					if (API.filterJson(responses.body())) {
						super.onSuccess(responses);
					} else {
						setUserMessageCount(type, 0);
					}
				}
			});
		}
	}

	private void setUserMessageCount(int type, int count) {
		counts[type] = count;
		if (type == 3) {
			int unreadCount = 0;
			for (int i = 0; i < counts.length; i++) {
				unreadCount += counts[i];
			}
			if (mMainView != null) {
				mMainView.setUnreadCount(unreadCount);
			}
		} else {
			getUserMessageCount(type + 1);
		}
	}

	// 一键已读
	public void updateMsgRead() {
		if (mMainView != null) {
			Map<String, String> params = API.getParams("userId", API.getUserId());
			params.put("type", "0");
			ZmOkGo.request(API.updateMsgRead, params).tag(mMainView.getRequestTag()).execute(new OkGoSuccessListener(mMainView, "消息一键已读") {

				@Override
				public void onSuccessResponse(String response) {
					if (mMainView != null) {
						mMainView.updateMsgReadSuccess();
					}
				}
			});
		}
	}

	// 获取全局配置
	public void getAppConfig(final Context context) {
		if (mMainView != null) {
			Map<String, String> params = API.getParams();
			ZmOkGo.request(API.getGlobalConfig, params).tag(mMainView.getRequestTag()).execute(new OkGoDatasListener<AppConfig>(mMainView, "全局配置", AppConfig.class) {

				@Override
				public void onDatasResponse(List<AppConfig> datas) {
					if (datas != null && datas.size() > 0) {
						AppConfig data = datas.get(0);
						// 牛币比例
						MyApplication.moneyToCoin = data.moneyToCoin;
						// 订单自动取消时间
						MyApplication.goodsOrderCancel = data.goodsOrderCancel;
						// 订单自动收货时间
						MyApplication.goodsOrderReceive = data.goodsOrderReceive;
						// 订单评价时间
						MyApplication.goodsOrderEvaluate = data.goodsOrderEvaluate;
						// 优品图片
						SpUtils.putData(context, "img_category_all", data.youpinImg);
						// 搜索关键词
						SpUtils.putData(context, "appSearchWord", data.appSearchWord);
						SpUtils.putData(context, "app_config", JSON.toJSONString(data));
					}
				}
			});
		}
	}

	// 添加音频播放记录
	public void addPlayHistory(AudioBean audioBean) {
		if (audioBean != null && API.isLogin() && mMainView != null) {
			String playLength = AudioPlayerView.generateTime(AudioPlayer.getInstance().getCurrentPosition());
			String url;
			if (audioBean.getType() == 0) {
				url = API.addUserArticlePlayLog;
			} else {
				url = API.addUserCoursePlayLog;
			}
			Map<String, String> params = null;
			if (audioBean.getType() == 0) {
				params = API.getParams("id", audioBean.getArticleId());
			} else if (audioBean.getType() == 1) {
				params = API.getParams("courseId", audioBean.getCourseId());
				params.put("courseSpecialId", audioBean.getCourseSpecialId());
			}
			if (params != null) {
				params.put("userId", API.getUserId());
				params.put("playLength", playLength);
				AtyUtils.i("添加播放历史", params.toString());
				ZmOkGo.request(url, params).tag(mMainView.getRequestTag()).execute(new OkGoSuccessListener(mMainView, "添加播放历史") {

					@Override
					public void onSuccessResponse(String response) {}
				});
			}
		}
	}
}
