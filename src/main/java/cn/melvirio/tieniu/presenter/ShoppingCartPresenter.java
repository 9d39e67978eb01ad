/*
 * Drives the shopping cart screen: it loads the user's cart, changes one item's quantity and
 * deletes items, each through a request tagged with the view's request tag. It extends the
 * pull-to-refresh presenter, so onAttach and onDetach call the parent first and then set or clear
 * their own typed view field. Every callback rechecks that field because a reply may arrive after
 * detach.
 */
package cn.melvirio.tieniu.presenter;

import android.view.View;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.PullToRefreshOkGoPresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.ShoppingCartGoods;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.ShoppingCartView;

import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Map;

public class ShoppingCartPresenter extends PullToRefreshOkGoPresenter {

    protected ShoppingCartView mShoppingCartView;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        if (view instanceof ShoppingCartView) {
            mShoppingCartView = (ShoppingCartView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mShoppingCartView != null) {
            mShoppingCartView = null;
        }
    }

    /**
     * The cart is requested for the current user ID. The view receives the list on success, and
     * null when the body fails the filter or the request errors.
     */
    public void getShoppingCartGoods() {
        if (mShoppingCartView != null) {
            Map<String, String> params = API.getParams("userId",
                    API.getUserId());
            ZmOkGo.request(API.getMyGoodsCartList, params)
                    .tag(mShoppingCartView.getRequestTag())
                    .execute(new OkGoDatasListener<ShoppingCartGoods>(mShoppingCartView, "购物车列表",
                            ShoppingCartGoods.class) {
                        @Override
                        public void onDatasResponse(List<ShoppingCartGoods> datas) {
                            if (mShoppingCartView != null) {
                                mShoppingCartView.setShoppingCartGoods(datas);
                            }
                        }

                        @Override
                        public void onSuccess(Response<String> responses) {
                            // API.filterJson decides whether the body goes through the listener's
                            // normal handling. A body it rejects skips that handling, and null is
                            // pushed to the view instead.
                            if (API.filterJson(responses.body())) {
                                super.onSuccess(responses);
                            } else if (mShoppingCartView != null) {
                                mShoppingCartView.setShoppingCartGoods(null);
                            }
                        }

                        @Override
                        public void onError(Response<String> error) {
                            // The parent's error handling runs first, then null is pushed so the
                            // view also gets a result for a failed load.
                            super.onError(error);
                            if (mShoppingCartView != null) {
                                mShoppingCartView.setShoppingCartGoods(null);
                            }
                        }
                    });
        }
    }

    /**
     * The tapped view is disabled before the request and re-enabled in both onSuccess and onError,
     * so no second change can start while one is in flight. If no cart view is attached, the view
     * is never disabled and nothing is sent.
     */
    public void updateGoodsCount(String id, final int count, final int position,
            final View view) {
        if (mShoppingCartView != null) {
            view.setEnabled(false);
            Map<String, String> params = API.getParams("id", id);
            // The quantity is sent as decimal text, so 3 becomes "3".
            params.put("youpinGoodsCount", count + "");
            ZmOkGo.request(API.updateGoodsCart, params)
                    .tag(mShoppingCartView.getRequestTag())
                    .execute(new OkGoSuccessListener(mShoppingCartView, "修改商品数量", "", 2) {
                        @Override
                        public void onSuccessResponse(String response) {
                            if (mShoppingCartView != null) {
                                // count and position come from the original call, so the view can
                                // update that row without reloading the cart.
                                mShoppingCartView.updateGoodsCountSuccess(count, position);
                            }
                        }

                        @Override
                        public void onSuccess(Response<String> responses) {
                            super.onSuccess(responses);
                            // The view is re-enabled after the parent's success handling, whether
                            // or not the cart view is still attached.
                            view.setEnabled(true);
                        }

                        @Override
                        public void onError(Response<String> error) {
                            super.onError(error);
                            view.setEnabled(true);
                        }
                    });
        }
    }

    /**
     * ids is sent unchanged as a single parameter. The view is told only that the delete
     * succeeded, with no list, so it must update its rows itself.
     */
    public void deleteCart(String ids) {
        if (mShoppingCartView != null) {
            Map<String, String> params = API.getParams("ids", ids);
            ZmOkGo.request(API.deleteGoodsCart, params)
                    .tag(mShoppingCartView.getRequestTag())
                    .execute(new OkGoSuccessListener(mShoppingCartView, "删除购物车商品", "正在删除购物车商品...",
                            3, "删除购物车商品失败，请稍后再试！") {
                        @Override
                        public void onSuccessResponse(String response) {
                            if (mShoppingCartView != null) {
                                mShoppingCartView.deleteCartSuccess();
                            }
                        }
                    });
        }
    }
}
