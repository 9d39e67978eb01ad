/*
 * Shows a paged two-column grid of goods loaded from API.indexGoods. The base recycler fragment
 * builds the view from these hooks, sends setUrl and setParams for each page, and turns each reply
 * into GoodsList items through filterResponse; the grid uses transparent gaps and a padded refresh
 * container.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.GoodsListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.GoodsList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;

import java.util.List;
import java.util.Map;

public class AllGoodsFragment extends BaseRecyclerFragment<GoodsList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new GridLayoutManager(mActivity, 2);
    }

    @Override
    public BaseQuickAdapter<GoodsList, BaseViewHolder> initAdapter() {
        // dataList is the base class's list, so the adapter and the paging logic share one backing
        // list.
        return new GoodsListAdapter(0, dataList);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        // Casts the shared adapter to GoodsListAdapter, which holds only because initAdapter
        // returns that type; this hook must run after it.
        GridItemDecoration2 decoration2 = new GridItemDecoration2(mActivity, (GoodsListAdapter) adapter);
        decoration2.setDecorationColor(ContextCompat.getColor(mActivity, R.color.colorTransparent));
        decoration2.setDecorationHeight(12);
        return decoration2;
    }

    @Override
    public void setRefreshView() {
        super.setRefreshView();
        // Converts 12 dp to pixels so the padding keeps the same physical size on every screen
        // density.
        int dp_padding = AtyUtils.dip2px(mActivity, 12);
        refreshView.setPadding(dp_padding, dp_padding, dp_padding, dp_padding);
    }

    @Override
    public String setUrl() {
        return API.indexGoods;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams();
        // Asks for the page the base class is on, 20 goods per page.
        params.put("pageNo", pageindex + "");
        params.put("pageSize", 20 + "");
        return params;
    }

    @Override
    public List<GoodsList> filterResponse(String response) {
        AtyUtils.i("全部商品", response);
        boolean filterJson = API.filterJson(response);
        // A rejected reply gives null rather than a parsed list.
        if (filterJson) {
            return API.parseJson(response, GoodsList.class);
        }
        return null;
    }
}
