/*
 * Supplies a search screen with two keyword lists: hot searches fetched from the server, and past
 * searches read from the local cache. Each list is pushed to the attached view. onAttach keeps the
 * view only when it implements SearchIntegralGoodsView, and onDetach clears it. Every callback
 * checks the field again because a reply can arrive after the screen detaches.
 */
package cn.melvirio.tieniu.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.melvirio.aframework.cache.ACache;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.HotSearch;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.SearchIntegralGoodsView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SearchIntegralGoodsPresenter extends BasePresenter {

    protected SearchIntegralGoodsView mSearchIntegralGoodsView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof SearchIntegralGoodsView) {
            mSearchIntegralGoodsView = (SearchIntegralGoodsView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mSearchIntegralGoodsView != null) {
            mSearchIntegralGoodsView = null;
        }
    }

    /**
     * Makes no request when no view is attached. The request carries the view's request tag.
     */
    public void getSearchHot() {
        if (mSearchIntegralGoodsView != null) {
            Map<String, String> params = API.getParams();
            ZmOkGo.request(API.getHotSearch, params)
                    .tag(mSearchIntegralGoodsView.getRequestTag())
                    .execute(new OkGoDatasListener<HotSearch>(mSearchIntegralGoodsView, "热门搜素", HotSearch.class) {
                        @Override
                        public void onDatasResponse(List<HotSearch> datas) {
                            if (datas != null && datas.size() > 0) {
                                HotSearch data = datas.get(0);
                                if (mSearchIntegralGoodsView != null) {
                                    // Only the first record's appSearch4 is used, split on commas,
                                    // so "a,b,c" becomes three keywords. A null or empty field
                                    // sends null rather than an empty list, and Arrays.asList
                                    // gives a fixed-size list.
                                    mSearchIntegralGoodsView.setSearchHot(TextUtils.isEmpty(data.appSearch4) ? null : Arrays.asList(data.appSearch4.split(",")));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * The cache is read even when no view is attached. A missing or empty entry yields an empty
     * list, never null; otherwise the stored text is parsed as a JSON array of strings such as
     * ["x","y"].
     */
    public void getSearchHistory(Context mContext, String key) {
        List<String> datas = new ArrayList<>();
        String history_list = ACache.get(mContext).getAsString(key);
        if (!TextUtils.isEmpty(history_list)) {
            datas.addAll(JSON.parseArray(history_list, String.class));
        }
        if (mSearchIntegralGoodsView != null) {
            mSearchIntegralGoodsView.setSearchHistory(datas);
        }
    }
}
