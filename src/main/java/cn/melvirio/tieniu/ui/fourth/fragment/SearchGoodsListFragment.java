/*
 * Searches goods by name: the key set through getInstance, refreshByKey or a SearchEvent is sent
 * as goodsName, together with the inherited page index and orderBy, on each request to
 * API.getYoupinIndexList.
 */
package cn.melvirio.tieniu.ui.fourth.fragment;

import android.os.Bundle;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.event.SearchEvent;
import cn.melvirio.tieniu.net.API;

import com.squareup.otto.Subscribe;

import java.util.Map;

public class SearchGoodsListFragment extends SortGoodsListFragment {

    protected String key = "";

    public static SearchGoodsListFragment getInstance(String key) {
        SearchGoodsListFragment fragment = new SearchGoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        key = bundle.getString("key", "");
    }

    /**
     * This method and the event handler both replace the key before calling refresh, so the next
     * request built by setParams already carries the new term.
     */
    public void refreshByKey(String key) {
        this.key = key;
        refresh();
    }

    /**
     * Otto delivers SearchEvent here only while this fragment is registered on the bus.
     */
    @Subscribe
    public void updateSearchEvent(SearchEvent event) {
        key = event.key;
        refresh();
    }

    @Override
    public String setUrl() {
        return API.getYoupinIndexList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams();
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "10");
        params.put("orderBy", orderBy);
        params.put("goodsName", key);
        AtyUtils.i("搜索-优品商品列表", params.toString());
        return params;
    }
}
