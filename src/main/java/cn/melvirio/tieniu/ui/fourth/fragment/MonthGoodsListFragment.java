/*
 * Loads recent goods from API.getYoupinIndexList in the inherited sortable grid, sending only the
 * page index, a page size of 10 and the inherited orderBy value, with no arguments to read.
 */
package cn.melvirio.tieniu.ui.fourth.fragment;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.net.API;

import java.util.Map;

public class MonthGoodsListFragment extends SortGoodsListFragment {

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
        AtyUtils.i("近期最新-优品商品列表", params.toString());
        return params;
    }
}
