/*
 * Looks up goods categories matching a keyword and passes the parsed list to a GoodsCategoryView.
 * A rejected body or a failed request sends null instead, so the view always receives exactly one
 * result per request. Subclasses such as FourthPresenter call this onAttach through super to keep
 * this binding alongside their own.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.GoodsCategory;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.GoodsCategoryView;

import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Map;

public class GoodsCategoryPresenter extends BasePresenter {

    protected GoodsCategoryView mGoodsCategoryView;

    @Override
    public void onAttach(IBaseView view) {
        // A view that does not implement GoodsCategoryView leaves the field null, and
        // getGoodsCategory then does nothing.
        if (view instanceof GoodsCategoryView) {
            mGoodsCategoryView = (GoodsCategoryView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mGoodsCategoryView != null) {
            mGoodsCategoryView = null;
        }
    }

    /**
     * 商品分类
     */
    public void getGoodsCategory(String key) {
        if (mGoodsCategoryView != null) {
            Map<String, String> map = API.getParams();
            // The keyword is sent unchanged.
            map.put("keywords", key);
            ZmOkGo.request(API.listYoupinGoodsClass, map).tag(mGoodsCategoryView.getRequestTag()).
                    execute(new OkGoDatasListener<GoodsCategory>(mGoodsCategoryView, "商品分类", GoodsCategory.class) {
                        @Override
                        public void onDatasResponse(List<GoodsCategory> datas) {
                            if (mGoodsCategoryView != null) {
                                // The list is delivered as parsed, including null or empty, so
                                // clearing the display is left to the view.
                                mGoodsCategoryView.setGoodsCategory(datas);
                            }
                        }

                        @Override
                        public void onSuccess(Response<String> responses) {
                            // A body rejected by API.filterJson yields null and skips the
                            // inherited parsing.
                            if (!API.filterJson(responses.body())) {
                                if (mGoodsCategoryView != null) {
                                    mGoodsCategoryView.setGoodsCategory(null);
                                }
                            } else {
                                super.onSuccess(responses);
                            }
                        }

                        @Override
                        public void onError(Response<String> error) {
                            // After the parent's error handling, null tells the view that no
                            // categories are available.
                            super.onError(error);
                            if (mGoodsCategoryView != null) {
                                mGoodsCategoryView.setGoodsCategory(null);
                            }
                        }
                    });
        }
    }
}
