/*
 * Loads the data for a FourthView page: the upper banner carousel, the first page of the newest
 * goods, the shopping-cart count and the recommended first-level goods categories. It extends
 * GoodsCategoryPresenter, so a view that also implements GoodsCategoryView gets keyword category
 * lookups as well. Every method does nothing without an attached FourthView, tags the request with
 * the view's request tag, and checks the field again when the response arrives. The cart-count and
 * category requests also override success and error handling so the view always receives a
 * fallback, 0 or null, when the body is rejected or the request fails.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.bean.GoodsCategory;
import cn.melvirio.tieniu.bean.GoodsList;
import cn.melvirio.tieniu.bean.ShoppingCartCount;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.FourthView;

import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Map;

public class FourthPresenter extends GoodsCategoryPresenter {

    protected FourthView mFourthView;

    @Override
    public void onAttach(IBaseView view) {
        // The parent binding runs first so the inherited category request also works with this
        // view.
        super.onAttach(view);
        if (view instanceof FourthView) {
            mFourthView = (FourthView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mFourthView != null) {
            mFourthView = null;
        }
    }

    /**
     * 优品轮播图（上）
     */
    public void getBannerList() {
        if (mFourthView != null) {
            Map<String, String> map = API.getParams("pos", "6");
            map.put("bannerPos", "0");
            ZmOkGo.request(API.listBanner, map).tag(mFourthView.getRequestTag()).
                    execute(new OkGoDatasListener<BannerList>(mFourthView, "优品轮播图（上）", BannerList.class) {
                        @Override
                        public void onDatasResponse(List<BannerList> datas) {
                            if (mFourthView != null) {
                                // The parsed list is passed on as is, so the view must cope with
                                // null or an empty list here.
                                mFourthView.setBannerList(datas);
                            }
                        }
                    });
        }
    }

    /**
     * 近期最新商品列表
     */
    public void getGoodsList() {
        if (mFourthView != null) {
            Map<String, String> map = API.getParams();
            // Only the first page of ten items is requested; this presenter keeps no paging state.
            map.put("pageNo", "1");
            map.put("pageSize", "10");
            ZmOkGo.request(API.getYoupinIndexList, map).tag(mFourthView.getRequestTag()).
                    execute(new OkGoDatasListener<GoodsList>(mFourthView, "近期最新", GoodsList.class) {
                        @Override
                        public void onDatasResponse(List<GoodsList> datas) {
                            // A null or empty result produces no callback, so the view keeps
                            // whatever goods it already shows.
                            if (datas != null && datas.size() > 0 && mFourthView != null) {
                                mFourthView.setGoodsList(datas);
                            }
                        }
                    });
        }
    }

    /**
     * 购物车数量
     */
    public void getCartCount() {
        if (mFourthView != null) {
            Map<String, String> map = API.getParams("userId", API.getUserId());
            ZmOkGo.request(API.getMyGoodsCartCount, map).tag(mFourthView.getRequestTag()).
                    execute(new OkGoDatasListener<ShoppingCartCount>(mFourthView, "购物车数量", ShoppingCartCount.class) {
                        @Override
                        public void onDatasResponse(List<ShoppingCartCount> datas) {
                            int count = 0;
                            if (datas != null && datas.size() > 0) {
                                // The count comes from the first entry. With no entries it stays
                                // 0.
                                count = datas.get(0).count;
                            }
                            if (mFourthView != null) {
                                mFourthView.setCartCount(count);
                            }
                        }

                        @Override
                        public void onSuccess(Response<String> responses) {
                            // A body rejected by API.filterJson resets the count to 0 without
                            // passing the response to the parent onSuccess.
                            if (!API.filterJson(responses.body())) {
                                if (mFourthView != null) {
                                    mFourthView.setCartCount(0);
                                }
                            } else {
                                super.onSuccess(responses);
                            }
                        }

                        @Override
                        public void onError(Response<String> error) {
                            // After the parent's error handling, the count falls back to 0 so a
                            // stale badge is not left on screen.
                            super.onError(error);
                            if (mFourthView != null) {
                                mFourthView.setCartCount(0);
                            }
                        }
                    });
        }
    }

    /**
     * 优品商品推荐一级分类
     */
    public void getGoodsCategory1(String key) {
        if (mFourthView != null) {
            Map<String, String> map = API.getParams();
            ZmOkGo.request(API.listIndexYoupinGoodsClass, map).tag(mFourthView.getRequestTag()).
                    execute(new OkGoDatasListener<GoodsCategory>(mFourthView, "商品推荐分类", GoodsCategory.class) {
                        @Override
                        public void onDatasResponse(List<GoodsCategory> datas) {
                            // The list reaches the view unchanged, null or empty included.
                            if (mFourthView != null) {
                                mFourthView.setGoodsCategory1(datas);
                            }
                        }

                        @Override
                        public void onSuccess(Response<String> responses) {
                            // A rejected body clears the recommended categories by passing null
                            // and skips the inherited handling.
                            if (!API.filterJson(responses.body())) {
                                if (mFourthView != null) {
                                    mFourthView.setGoodsCategory1(null);
                                }
                            } else {
                                super.onSuccess(responses);
                            }
                        }

                        @Override
                        public void onError(Response<String> error) {
                            super.onError(error);
                            // On a failed request the view also receives null, the same signal as
                            // a rejected body.
                            if (mFourthView != null) {
                                mFourthView.setGoodsCategory1(null);
                            }
                        }
                    });
        }
    }
}
