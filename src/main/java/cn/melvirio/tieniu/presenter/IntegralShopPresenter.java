/*
 * Supplies a points shop screen with its VIP year card image, banner list and a short course list.
 * Each is fetched through ZmOkGo under the view's request tag. The presenter builds on
 * PullToRefreshOkGoPresenter, forwarding attach and detach to it while keeping its own typed
 * IntegralShopView reference. Each method returns early without a view and rechecks the view when
 * the reply arrives.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.PullToRefreshOkGoPresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.bean.IntegralCourseList;
import cn.melvirio.tieniu.bean.VipYearCardDetails;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.IntegralShopView;

import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Map;

public class IntegralShopPresenter extends PullToRefreshOkGoPresenter {

	protected IntegralShopView mIntegralShopView;

	@Override
	public void onAttach(IBaseView view) {
		// The base class sees the view first; the typed field is set only for an IntegralShopView.
		super.onAttach(view);
		if (view instanceof IntegralShopView) {
			mIntegralShopView = (IntegralShopView) view;
		}
	}

	@Override
	public void onDetach() {
		// Base detach runs before the typed reference is dropped.
		super.onDetach();
		if (mIntegralShopView != null) {
			mIntegralShopView = null;
		}
	}

	// vip年卡图片
	public void getVipYearCardImg() {
		if (mIntegralShopView == null) {
			return;
		}
		String url = API.getVipCard;
		// getParams is called with no pair here, so the user id is the only field added.
		Map<String, String> params = API.getParams();
		params.put("userId", API.getUserId());
		ZmOkGo.request(url, params).tag(mIntegralShopView.getRequestTag())
				.execute(new OkGoDatasListener<VipYearCardDetails>(mIntegralShopView, "vip年卡详情",
						VipYearCardDetails.class) {

					@Override
					public void onDatasResponse(List<VipYearCardDetails> datas) {
						if (datas != null && datas.size() > 0) {
							if (mIntegralShopView != null) {
								// Only cardImg1 of the first card reaches the view.
								mIntegralShopView.setVipYearCardImg(datas.get(0).cardImg1);
							}
						}
					}
				});
	}

	// 轮播图
	public void getBannerList() {
		if (mIntegralShopView == null) {
			return;
		}
		String url = API.listBanner;
		Map<String, String> params = API.getParams("pos", "2");
		ZmOkGo.request(url, params).tag(mIntegralShopView.getRequestTag())
				.execute(new OkGoDatasListener<BannerList>(mIntegralShopView, "积分商城轮播图", BannerList.class) {

					@Override
					public void onDatasResponse(List<BannerList> datas) {
						// No emptiness check here: the list goes to the view as received, unlike
						// the other callbacks.
						if (mIntegralShopView != null) {
							mIntegralShopView.setBannerList(datas);
						}
					}
				});
	}

	// 积分课程列表
	public void getCourseList(String courseScope) {
		if (mIntegralShopView == null) {
			return;
		}
		String url = API.getPointCourseList;
		Map<String, String> params = API.getParams();
		params.put("courseScope", courseScope);
		// Asks for page 1 holding two courses within the given courseScope.
		params.put("pageNo", "1");
		params.put("pageSize", "2");
		ZmOkGo.request(url, params).tag(mIntegralShopView.getRequestTag())
				.execute(new OkGoDatasListener<IntegralCourseList>(mIntegralShopView, "积分商城积分课程",
						IntegralCourseList.class) {

					@Override
					public void onDatasResponse(List<IntegralCourseList> datas) {
						if (mIntegralShopView != null) {
							mIntegralShopView.setCourseList(datas);
						}
					}

					@Override
					public void onSuccess(Response<String> responses) {
						String response = responses.body();
						// A body rejected by API.filterJson gives the view null courses instead of
						// a list, as a failed request does below.
						if (API.filterJson(response)) {
							super.onSuccess(responses);
						} else {
							if (mIntegralShopView != null) {
								mIntegralShopView.setCourseList(null);
							}
						}
					}

					@Override
					public void onError(Response<String> error) {
						super.onError(error);
						if (mIntegralShopView != null) {
							mIntegralShopView.setCourseList(null);
						}
					}
				});
	}
}
