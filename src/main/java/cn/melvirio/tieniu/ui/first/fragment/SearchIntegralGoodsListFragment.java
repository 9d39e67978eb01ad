/*
 * Runs a point-shop goods search on the sortable goods list. It keeps that class's sort state and
 * only replaces the endpoint and parameters so the key filters by goods name. refreshByKey stores
 * a new key and reloads.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.os.Bundle;

import cn.melvirio.tieniu.net.API;

import java.util.Map;

public class SearchIntegralGoodsListFragment extends SortIntegralGoodsListFragment {

    protected String key = "";

    public static SearchIntegralGoodsListFragment getInstance(String key) {
        SearchIntegralGoodsListFragment fragment = new SearchIntegralGoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        key = bundle.getString("key", "");
    }

    public void refreshByKey(String key) {
        this.key = key;
        refresh();
    }

    @Override
    public String setUrl() {
        return API.getPointGoodsList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams();
        // goodsScope follows the static IntegralShopFragment.isVip flag, sending "1" when it is
        // true and "0" when it is false. orderBy is inherited sort state.
        map.put("goodsScope", IntegralShopFragment.isVip ? "1" : "0");
        map.put("goodsName", key);
        map.put("orderBy", orderBy);
        map.put("pageNo", pageindex + "");
        map.put("pageSize", "10");
        return map;
    }
}
