/*
 * Lists the goods of one category in a sortable grid. getInstance stores the category id,
 * initArguments restores it, and setParams sends it as goodsClassId with the inherited page index
 * and orderBy value on each request to API.getYoupinIndexList.
 */
package cn.melvirio.tieniu.ui.fourth.fragment;

import android.os.Bundle;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.net.API;

import java.util.Map;

public class CategoryGoodsListFragment extends SortGoodsListFragment {

    /**
     * Starts as "" and is also "" when the argument is missing or was stored as null.
     */
    private String categoryId = "";

    public static CategoryGoodsListFragment getInstance(String categoryId) {
        CategoryGoodsListFragment fragment = new CategoryGoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        categoryId = bundle.getString("categoryId", "");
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
        params.put("goodsClassId", categoryId);
        params.put("orderBy", orderBy);
        AtyUtils.i("分类-优品商品列表", params.toString());
        return params;
    }
}
