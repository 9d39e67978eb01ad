/*
 * Loads a goods item's details, specs, reviews, paired goods and cart count for a
 * GoodsDetailsView, and sends collect and add-to-cart requests. Each request goes through ZmOkGo,
 * tagged with the view's request tag. The view is held from onAttach until onDetach. Every public
 * method returns at once while no view is held, and every callback rechecks the field because the
 * view may be detached before the reply arrives. The details and cart-count reads push null or 0
 * to the view when the body is rejected or the request fails.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.GoodsDetails;
import cn.melvirio.tieniu.bean.GoodsList;
import cn.melvirio.tieniu.bean.GoodsSpec;
import cn.melvirio.tieniu.bean.GoodsTalkList;
import cn.melvirio.tieniu.bean.ShoppingCartCount;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.GoodsDetailsView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDetailsPresenter extends BasePresenter {

	/**
	 * Set only when the attached view is a GoodsDetailsView. Callbacks read this field when they
	 * run rather than capturing it, so a detach between request and reply silences them.
	 */
	protected GoodsDetailsView mGoodsDetailsView;

	@Override
	public void onAttach(IBaseView view) {
		// A view of another type leaves the field as it was, so with no earlier view every request
		// method stays a no-op.
		if (view instanceof GoodsDetailsView) {
			mGoodsDetailsView = (GoodsDetailsView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mGoodsDetailsView != null) {
			mGoodsDetailsView = null;
		}
	}

	// 获取商品详情
	public void getGoodsDetails(String goodsId) {
		if (mGoodsDetailsView == null) {
			return;
		}
		String url = API.getGoodsDetailById;
		// Sends the goods id as youpinGoodsId together with the current user id.
		Map<String, String> params = API.getParams("youpinGoodsId", goodsId);
		params.put("userId", API.getUserId());
		ZmOkGo.request(url, params).tag(mGoodsDetailsView.getRequestTag())
				.execute(new OkGoDatasListener<GoodsDetails>(mGoodsDetailsView, "商品详情", GoodsDetails.class) {

					@Override
					public void onDatasResponse(List<GoodsDetails> datas) {
						// Only the first parsed element is used; a null or empty list leaves the
						// view untouched.
						if (datas != null && datas.size() > 0) {
							if (mGoodsDetailsView != null) {
								mGoodsDetailsView.setGoodsDetails(datas.get(0));
							}
						}
					}

					@Override
					public void onSuccess(Response<String> responses) {
						String response = responses.body();
						if (API.filterJson(response)) {
							super.onSuccess(responses);
						} else {
							if (mGoodsDetailsView != null) {
								mGoodsDetailsView.setGoodsDetails(null);
							}
						}
					}

					@Override
					public void onError(Response<String> error) {
						// The base error handling runs first, then the view is told there are no
						// details.
						super.onError(error);
						if (mGoodsDetailsView != null) {
							mGoodsDetailsView.setGoodsDetails(null);
						}
					}
				});
	}

	// 商品规格
	public void getGoodsSpec(String goodsId) {
		if (mGoodsDetailsView == null) {
			return;
		}
		String url = API.getSpecsByGoodsId;
		Map<String, String> params = API.getParams("youpinGoodsId", goodsId);
		params.put("userId", API.getUserId());
		ZmOkGo.request(url, params).tag(mGoodsDetailsView.getRequestTag())
				.execute(new OkGoDatasListener<GoodsSpec>(mGoodsDetailsView, "商品规格", GoodsSpec.class) {

					@Override
					public void onDatasResponse(List<GoodsSpec> datas) {
						// As with details, only the first spec object is passed on, and failures
						// get no null reset here.
						if (datas != null && datas.size() > 0) {
							if (mGoodsDetailsView != null) {
								mGoodsDetailsView.setGoodsSpec(datas.get(0));
							}
						}
					}
				});
	}

	// 商品评价列表
	public void getGoodsTalkList(String goodsId) {
		if (mGoodsDetailsView == null) {
			return;
		}
		String url = API.listYoupinGoodsEvaluate;
		Map<String, String> params = API.getParams("youpinGoodsId", goodsId);
		// Asks for page 1 with a page size of 2, that is the first two reviews; the whole returned
		// list goes to the view.
		params.put("pageNo", "1");
		params.put("pageSize", "2");
		ZmOkGo.request(url, params).tag(mGoodsDetailsView.getRequestTag())
				.execute(new OkGoDatasListener<GoodsTalkList>(mGoodsDetailsView, "商品评价", GoodsTalkList.class) {

					@Override
					public void onDatasResponse(List<GoodsTalkList> datas) {
						if (datas != null && datas.size() > 0) {
							if (mGoodsDetailsView != null) {
								mGoodsDetailsView.setGoodsTalkList(datas);
							}
						}
					}
				});
	}

	// 商品推荐搭配
	public void getGoodsList(String goodsId) {
		if (mGoodsDetailsView == null) {
			return;
		}
		String url = "";
		Map<String, String> params = new HashMap<>();
		ZmOkGo.request(url, params).tag(mGoodsDetailsView.getRequestTag())
				.execute(new OkGoDatasListener<GoodsList>(mGoodsDetailsView, "推荐搭配", GoodsList.class) {

					@Override
					public void onDatasResponse(List<GoodsList> datas) {
						// The full list is passed on, not just its first element.
						if (datas != null && datas.size() > 0) {
							if (mGoodsDetailsView != null) {
								mGoodsDetailsView.setGoodsList(datas);
							}
						}
					}
				});
	}

	// 收藏商品
	public void addCollect(String id, final boolean isCollect) {
		if (mGoodsDetailsView == null) {
			return;
		}
		// The label feeds both the loading text and the error message. For example, false gives
		// 正在取消收藏... and 取消收藏失败，请稍后再试！.
		String type_text = isCollect ? "收藏" : "取消收藏";
		String url = "";
		String loading = "";
		int delayMillis = 3;
		String errorMsg = "";
		Map<String, String> params = null;
		// The same id argument is sent as goodsId with the user id to the save endpoint when
		// collecting, and as ids alone to the delete endpoint when uncollecting.
		if (isCollect) {
			url = API.saveYoupinGoodsShoucang;
			loading = "正在" + type_text + "...";
			errorMsg = type_text + "失败，请稍后再试！";
			params = API.getParams("userId", API.getUserId());
			params.put("goodsId", id);
		} else {
			url = API.deleteYoupinGoodsShoucang;
			loading = "正在" + type_text + "...";
			errorMsg = type_text + "失败，请稍后再试！";
			params = API.getParams("ids", id);
		}
		ZmOkGo.request(url, params).tag(mGoodsDetailsView.getRequestTag())
				.execute(new OkGoSuccessListener(mGoodsDetailsView, "收藏商品", loading, delayMillis, errorMsg) {

					@Override
					public void onSuccessResponse(String response) {
						String collectId = "";
						// Only a collect reply is parsed: collectId is taken from the first
						// element of its data array, while an uncollect reports an empty
						// collectId.
						if (isCollect) {
							JSONObject object = JSON.parseObject(response);
							JSONArray array = object.getJSONArray("data");
							collectId = array.getJSONObject(0).getString("collectId");
						}
						if (mGoodsDetailsView != null) {
							mGoodsDetailsView.addCollectSuccess(collectId, isCollect);
						}
					}
				});

	}

	// 加入到购物车
	public void addShoppingCar(String goodsId, String specId, final int count) {
		if (mGoodsDetailsView == null) {
			return;
		}
		String url = API.addGoodsCart;
		Map<String, String> params = API.getParams("userId", API.getUserId());
		params.put("youpinGoodsId", goodsId);
		params.put("youpinGoodsSpecsId", specId);
		// The count travels as text, e.g. 3 becomes "3".
		params.put("youpinGoodsCount", count + "");
		ZmOkGo.request(url, params).tag(mGoodsDetailsView.getRequestTag())
				.execute(new OkGoSuccessListener(mGoodsDetailsView, "加入购物车", "正在加入购物车...", 3, "加入购物车失败，请稍后再试！") {

					@Override
					public void onSuccessResponse(String response) {
						if (mGoodsDetailsView != null) {
							mGoodsDetailsView.addShoppingCarSuccess();
						}
					}
				});
	}

	// 获取购物车数量
	public void getCartCount() {
		if (mGoodsDetailsView == null) {
			return;
		}
		String url = API.getMyGoodsCartCount;
		Map<String, String> params = API.getParams("userId", API.getUserId());
		ZmOkGo.request(url, params).tag(mGoodsDetailsView.getRequestTag()).execute(
				new OkGoDatasListener<ShoppingCartCount>(mGoodsDetailsView, "购物车数量", ShoppingCartCount.class) {

					@Override
					public void onDatasResponse(List<ShoppingCartCount> datas) {
						// Starts at 0 so a null or empty list still sets a count, e.g. an empty
						// data list sets the cart count to 0.
						int count = 0;
						if (datas != null && datas.size() > 0) {
							count = datas.get(0).count;
						}
						if (mGoodsDetailsView != null) {
							mGoodsDetailsView.setCartCount(count);
						}
					}

					@Override
					public void onSuccess(Response<String> responses) {
						String response = responses.body();
						// A rejected body skips the base listener and sets the count to 0,
						// matching the error path below.
						if (API.filterJson(response)) {
							super.onSuccess(responses);
						} else {
							if (mGoodsDetailsView != null) {
								mGoodsDetailsView.setCartCount(0);
							}
						}
					}

					@Override
					public void onError(Response<String> error) {
						super.onError(error);
						if (mGoodsDetailsView != null) {
							mGoodsDetailsView.setCartCount(0);
						}
					}
				});
	}
}
