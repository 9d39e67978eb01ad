/*
 * Reuses the sorted goods list but points it at API.indexGoods, sending the inherited orderBy
 * value with each page request.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.fourth.fragment.SortGoodsListFragment;

import java.util.Map;

public class AllGoodsFragment2 extends SortGoodsListFragment {
    @Override
    public String setUrl() {
        return API.indexGoods;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams();
        params.put("pageNo", pageindex + "");
        // Ten items per page; orderBy comes from the superclass, so whatever sort it holds is sent
        // on every page.
        params.put("pageSize", 10 + "");
        params.put("orderBy", orderBy);
        AtyUtils.i("首页-全部推荐商品", params.toString());
        return params;
    }
}
