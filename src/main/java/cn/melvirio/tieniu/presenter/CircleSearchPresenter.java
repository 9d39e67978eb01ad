/*
 * Supplies the circle search screen with two keyword lists: popular keywords fetched from the
 * server and past searches read from the local cache. The view is bound in onAttach only when it
 * implements CircleSearchView, and onDetach clears it. Neither loader touches the UI while that
 * field is null. The network callback checks the field again because the response can arrive after
 * onDetach has cleared it.
 */
package cn.melvirio.tieniu.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.melvirio.aframework.cache.ACache;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.SearchHot;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.CircleSearchView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CircleSearchPresenter extends BasePresenter {

	protected CircleSearchView mCircleSearchView;
	
	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof CircleSearchView) {
			mCircleSearchView = (CircleSearchView) view;
		}
	}
	
	@Override
	public void onDetach() {
		if (mCircleSearchView != null) {
			mCircleSearchView = null;
		}
	}

	/**
	 * Sends no request when no view is attached. On a non-empty response it keeps only each item's
	 * keywords, in server order. An empty or null list leaves the view untouched.
	 */
	public void getSearchHot() {
		if (mCircleSearchView != null) {
			Map<String, String> params = API.getParams();
			ZmOkGo.request(API.listQuanZiKeywords, params)
					.tag(mCircleSearchView.getRequestTag())
					.execute(new OkGoDatasListener<SearchHot>(mCircleSearchView, "大家都在搜", SearchHot.class) {

						@Override
						public void onDatasResponse(List<SearchHot> datas) {
							if (datas != null && datas.size() > 0) {
								List<String> list = new ArrayList<>();
								for (int i = 0; i < datas.size(); i++) {
									list.add(datas.get(i).keywords);
								}
								if (mCircleSearchView != null) {
									mCircleSearchView.setSearchHot(list);
								}
							}
						}
					});
		}
	}

    /**
     * Always hands an attached view a non-null list, which is empty when nothing is cached under
     * key. A cached value of ["a","b"] yields two entries, "a" then "b".
     */
    public void getSearchHistory(Context mContext, String key) {
        List<String> datas = new ArrayList<>();
        String history_list = ACache.get(mContext).getAsString(key);
        if (!TextUtils.isEmpty(history_list)) {
            datas.addAll(JSON.parseArray(history_list, String.class));
        }
        if (mCircleSearchView != null) {
            mCircleSearchView.setSearchHistory(datas);
        }
    }

}
