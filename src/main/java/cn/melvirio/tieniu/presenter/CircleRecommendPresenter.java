/*
 * Loads the data blocks of a circle recommendation screen (banners, featured circles, circle
 * categories, and hot circles per category) and hands each list to the attached
 * CircleRecommendView, on top of the inherited dynamic-list actions. Each load is an independent
 * tagged request whose response OkGoDatasListener turns into a typed list, so the four calls need
 * no fixed order. Every load is skipped when no recommend view is attached. Every result is
 * dropped if the view detached before it arrived.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.bean.CircleCategoryList;
import cn.melvirio.tieniu.bean.CircleList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.CircleRecommendView;

import java.util.List;
import java.util.Map;

public class CircleRecommendPresenter extends CircleDynamicListPresenter {

	protected CircleRecommendView mCircleRecommendView;

	@Override
	public void onAttach(IBaseView view) {
		// The parent keeps its own view field too, so one view can serve both the dynamic-list
		// actions and these loads.
		super.onAttach(view);
		if (view instanceof CircleRecommendView) {
			mCircleRecommendView = (CircleRecommendView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mCircleRecommendView != null) {
			mCircleRecommendView = null;
		}
	}

	// pos: 5=圈子
	public void getBannerList() {
		if (mCircleRecommendView != null) {
			// pos is the only parameter, and the response is delivered as BannerList items.
			Map<String, String> map = API.getParams("pos", "5");
			ZmOkGo.request(API.listBanner, map).tag(mCircleRecommendView.getRequestTag())
					.execute(new OkGoDatasListener<BannerList>(mCircleRecommendView, "圈子轮播图",
							BannerList.class) {
						@Override
						public void onDatasResponse(List<BannerList> datas) {
							if (mCircleRecommendView != null) {
								mCircleRecommendView.setBannerList(datas);
							}
						}
					});
		}
	}

	public void getExcellentCircleList() {
		if (mCircleRecommendView != null) {
			// Featured circles use the base parameter map plus a fixed first page of 10.
			Map<String, String> map = API.getParams();
			map.put("pageNo", "1");
			map.put("pageSize", "10");
			ZmOkGo.request(API.listBestQuanzi, map).tag(mCircleRecommendView.getRequestTag())
					.execute(new OkGoDatasListener<CircleList>(mCircleRecommendView, "精品圈子",
							CircleList.class) {
						@Override
						public void onDatasResponse(List<CircleList> datas) {
							if (mCircleRecommendView != null) {
								mCircleRecommendView.setExcellentCircleList(datas);
							}
						}
					});
		}
	}

	public void getCircleCategoryList() {
		if (mCircleRecommendView != null) {
			// Categories take nothing beyond the base map and are not paged.
			Map<String, String> map = API.getParams();
			ZmOkGo.request(API.listQuanZiClasss, map)
					.tag(mCircleRecommendView.getRequestTag())
					.execute(new OkGoDatasListener<CircleCategoryList>(
							mCircleRecommendView, "圈子分类",
							CircleCategoryList.class) {
						@Override
						public void onDatasResponse(
								List<CircleCategoryList> datas) {
							if (mCircleRecommendView != null) {
								mCircleRecommendView.setCircleCategoryList(datas);
							}
						}
					});
		}
	}

	/**
	 * categoryId is sent unchanged as classId, and only the first 5 hot circles of that category
	 * are requested.
	 */
	public void getHotCircleList(String categoryId) {
		if (mCircleRecommendView != null) {
			Map<String, String> map = API.getParams("classId", categoryId);
			map.put("pageNo", "1");
			map.put("pageSize", "5");
			ZmOkGo.request(API.listHotQuanzi, map).tag(mCircleRecommendView.getRequestTag())
					.execute(new OkGoDatasListener<CircleList>(mCircleRecommendView, "热门圈子",
							CircleList.class) {
						@Override
						public void onDatasResponse(List<CircleList> datas) {
							if (mCircleRecommendView != null) {
								mCircleRecommendView.setHotCircleList(datas);
							}
						}
					});
		}
	}
}
