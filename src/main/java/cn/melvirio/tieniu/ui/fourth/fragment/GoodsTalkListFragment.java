/*
 * Shows the paged reviews of one goods item in a single-column list. getInstance stores the goods
 * id in the arguments, initArguments reads it back with "" as the fallback, and setParams sends it
 * as youpinGoodsId to API.listYoupinGoodsEvaluate. Responses that API.filterJson rejects become
 * null; all others are parsed into GoodsTalkList items.
 */
package cn.melvirio.tieniu.ui.fourth.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.tieniu.adapter.GoodsTalkListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.GoodsTalkList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class GoodsTalkListFragment extends BaseRecyclerFragment<GoodsTalkList> {

    private String goodsId;

    public static GoodsTalkListFragment getInstance(String goodsId) {
        GoodsTalkListFragment fragment = new GoodsTalkListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", goodsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        goodsId = bundle.getString("goodsId", "");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<GoodsTalkList, BaseViewHolder> initAdapter() {
        return new GoodsTalkListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return API.listYoupinGoodsEvaluate;
    }

    @Override
    public Map<String, String> setParams() {
        // The goods id is the first entry in the map and paging is added on top, so page 3 sends
        // pageNo "3" and pageSize "10".
        Map<String, String> params = API.getParams("youpinGoodsId", goodsId);
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public List<GoodsTalkList> filterResponse(String response) {
        return API.filterJson(response) ? API.parseJson(response, GoodsTalkList.class) : null;
    }
}
