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
import cn.melvirio.tieniu.view.SearchGoodsView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SearchGoodsPresenter extends BasePresenter {

	protected SearchGoodsView mSearchGoodsView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof SearchGoodsView) {
			mSearchGoodsView = (SearchGoodsView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mSearchGoodsView != null) {
			mSearchGoodsView = null;
		}
	}

	// 获取热门搜素
	public void getSearchHot() {
		if (mSearchGoodsView != null) {
			Map<String, String> params = API.getParams();
			ZmOkGo.request(API.getHotSearch, params).tag(mSearchGoodsView.getRequestTag()).execute(new OkGoDatasListener<HotSearch>(mSearchGoodsView, "热门搜素", HotSearch.class) {

				@Override
				public void onDatasResponse(List<HotSearch> datas) {
					if (datas != null && datas.size() > 0) {
						HotSearch data = datas.get(0);
						if (mSearchGoodsView != null) {
							mSearchGoodsView.setSearchHot(TextUtils.isEmpty(data.appSearch3) ? null : Arrays.asList(data.appSearch3.split(",")));
						}
					}
				}
			});
		}
	}

	// 获取搜素记录
	public void getSearchHistory(Context mContext, String key) {
		List<String> datas = new ArrayList<String>();
		String history_list = ACache.get(mContext).getAsString(key);
		if (!TextUtils.isEmpty(history_list)) {
			datas.addAll(JSON.parseArray(history_list, String.class));
		}
		if (mSearchGoodsView != null) {
			mSearchGoodsView.setSearchHistory(datas);
		}
	}
}
