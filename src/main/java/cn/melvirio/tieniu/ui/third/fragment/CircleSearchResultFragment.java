/*
 * Lists posts that match a search keyword inside a search-results screen. getInstance stores the
 * tab index, keyword and circle id as arguments, and initArguments reads them back when the
 * fragment is created. Each page request sends the keyword, the circle id and, only on tab index
 * 2, the user id. The total hit count from the first item of each parsed page is reported to the
 * host activity, which must be a CircleSearchResultActivity because of the casts.
 */
package cn.melvirio.tieniu.ui.third.fragment;

import cn.melvirio.tieniu.event.DynamicEvent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.adapter.CircleSearchResultAdapter;
import cn.melvirio.tieniu.bean.CircleDynamicList;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.third.activity.CircleSearchResultActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

public class CircleSearchResultFragment extends CircleDynamicListFragment {

    /**
     * Only the value 2 changes behaviour, by limiting the search to the current user's posts.
     */
    private int index;
    private String key;
    private String id;

    public static CircleSearchResultFragment getInstance(int index, String key, String id) {
        CircleSearchResultFragment fragment = new CircleSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("key", key);
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle arguments) {
        index = arguments.getInt("index", 0);
        // Missing keys fall back to an empty keyword and an empty circle id.
        key = arguments.getString("key", "");
        id = arguments.getString("id", "");
    }

    /**
     * The adapter was built with the old keyword, so it is given the new one before the list
     * reloads.
     */
    public void refreshByKey(String key) {
        this.key = key;
        if (adapter != null) {
            ((CircleSearchResultAdapter) adapter).refreshByKey(this.key);
        }
        refresh();
    }

    @Override
    public BaseQuickAdapter<CircleDynamicList, BaseViewHolder> initAdapter() {
        return new CircleSearchResultAdapter(0, dataList, key);
    }

    @Override
    public String setUrl() {
        return API.searchPostList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams();
        params.put("keywords", key);
        params.put("pageNo", "" + pageindex);
        params.put("pageSize", "10");
        // Any index other than 2 sends an empty userId.
        params.put("userId", index == 2 ? API.getUserId() : "");
        // A null or empty id is sent as an empty quanziId.
        params.put("quanziId", TextUtils.isEmpty(id) ? "" : id);
        AtyUtils.i("搜索帖子", params.toString());
        return params;
    }

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        refresh();
    }

    @Override
    public void initData() {
        // The count resets to 0 at the start of each first-page load, so a search with no results
        // shows 0 rather than the previous total.
        if (pageindex == 1) {
            ((CircleSearchResultActivity) getActivity()).setResultCount(0);
        }
        super.initData();
    }

    @Override
    public List<CircleDynamicList> filterResponse(String response) {
        List<CircleDynamicList> datas = null;
        // Returns null when filterJson rejects the response. The count is updated only for a
        // non-empty page, using totalCount from its first item.
        if (API.filterJson(response)) {
            datas = API.parseJson(response, CircleDynamicList.class);
            if (datas != null && datas.size() > 0) {
                ((CircleSearchResultActivity) getActivity()).setResultCount(datas.get(0).totalCount);
            }
        }
        return datas;
    }

    /**
     * Otto finds subscribers only on the concrete class, so the inherited one is declared again.
     */
    @Subscribe
    @Override
    public void updateDynamicEvent(DynamicEvent event) {
        super.updateDynamicEvent(event);
    }
}
