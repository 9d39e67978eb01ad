/*
 * Loads a points-goods item's details and its spec list for an IntegralGoodsDetailsView, and
 * redeems a chosen spec. Each request goes through ZmOkGo, tagged with the view's request tag. The
 * view is held between onAttach and onDetach. Public methods do nothing without it, and callbacks
 * recheck it when the reply arrives. The details and redemption calls report rejection to the view
 * with null, while the spec list is delivered only when it is non-empty.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.GoodsSpecList;
import cn.melvirio.tieniu.bean.IntegralGoodsDetails;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.IntegralGoodsDetailsView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Map;

public class IntegralGoodsDetailsPresenter extends BasePresenter {

	/**
	 * Set only for an IntegralGoodsDetailsView and cleared on detach.
	 */
	protected IntegralGoodsDetailsView mGoodsDetailsView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof IntegralGoodsDetailsView) {
			mGoodsDetailsView = (IntegralGoodsDetailsView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mGoodsDetailsView != null) {
			mGoodsDetailsView = null;
		}
	}

	// 积分商品详情
	public void getIntegralGoodsDetails(String id) {
		if (mGoodsDetailsView == null) {
			return;
		}
		String url = API.getPointGoodsDetailById;
		Map<String, String> params = API.getParams("youpinGoodsId", id);
		// Unlike the spec request, the details request also carries the user id.
		params.put("userId", API.getUserId());
		ZmOkGo.request(url, params).tag(mGoodsDetailsView.getRequestTag())
				.execute(new OkGoDatasListener<IntegralGoodsDetails>(mGoodsDetailsView, "积分商品详情",
						IntegralGoodsDetails.class) {

					@Override
					public void onDatasResponse(List<IntegralGoodsDetails> datas) {
						if (datas != null && datas.size() > 0) {
							if (mGoodsDetailsView != null) {
								mGoodsDetailsView.setIntegralGoodsDetails(datas.get(0));
							}
						}
					}

					@Override
					public void onSuccess(Response<String> responses) {
						String response = responses.body();
						// A body rejected by API.filterJson bypasses the base listener, and the
						// view receives null details; onError does the same after the base error
						// handling.
						if (API.filterJson(response)) {
							super.onSuccess(responses);
						} else {
							if (mGoodsDetailsView != null) {
								mGoodsDetailsView.setIntegralGoodsDetails(null);
							}
						}
					}

					@Override
					public void onError(Response<String> error) {
						super.onError(error);
						if (mGoodsDetailsView != null) {
							mGoodsDetailsView.setIntegralGoodsDetails(null);
						}
					}
				});
	}

	// 积分商品规格列表
	public void getGoodsSpecList(String id) {
		if (mGoodsDetailsView == null) {
			return;
		}
		String url = API.getPointSpecsByGoodsId;
		Map<String, String> params = API.getParams("youpinGoodsId", id);
		ZmOkGo.request(url, params).tag(mGoodsDetailsView.getRequestTag())
				.execute(new OkGoDatasListener<GoodsSpecList>(mGoodsDetailsView, "商品规格", GoodsSpecList.class) {

					@Override
					public void onDatasResponse(List<GoodsSpecList> datas) {
						if (datas != null && datas.size() > 0) {
							if (mGoodsDetailsView != null) {
								// The whole list goes to the view, unlike the single first spec
								// used by the regular goods page.
								mGoodsDetailsView.setGoodsSpecList(datas);
							}
						}
					}
				});
	}

	// 积分商品兑换（立即兑换）
	public void exchangeIntegralGoods(final GoodsSpecList spec) {
		if (mGoodsDetailsView == null) {
			return;
		}
		String url = API.exchangeGoodsNow;
		Map<String, String> params = API.getParams("userId", API.getUserId());
		// spec must be non-null, because its id is read here before any request is made. The same
		// object is handed back to the view in both the rejected and the successful outcome.
		params.put("id", spec.id);
		ZmOkGo.request(url, params).tag(mGoodsDetailsView.getRequestTag())
				.execute(new OkGoSuccessListener(mGoodsDetailsView, "兑换商品") {

					@Override
					public void onSuccess(Response<String> responses) {
						String response = responses.body();
						// When API.filterJson rejects the body, the base success handling is
						// skipped, and the view is called with a null userPoint plus the spec.
						if (API.filterJson(response)) {
							super.onSuccess(responses);
						} else {// error
							if (mGoodsDetailsView != null) {
								mGoodsDetailsView.exchangeIntegralGoodsSuccess(null, spec);
							}
						}
					}

					@Override
					public void onSuccessResponse(String response) {
						if (mGoodsDetailsView != null) {
							// Defaults to "0". Any exception while reading data[0].userPoint is
							// printed and leaves that default, e.g. a reply without a data array
							// still calls the view with "0".
							String userPoint = "0";
							try {
								JSONObject object = JSON.parseObject(response);
								JSONArray array = object.getJSONArray("data");
								userPoint = array.getJSONObject(0).getString("userPoint");
							} catch (Exception e) {
								e.printStackTrace();
							}
							mGoodsDetailsView.exchangeIntegralGoodsSuccess(userPoint, spec);
						}
					}
				});

	}
}
