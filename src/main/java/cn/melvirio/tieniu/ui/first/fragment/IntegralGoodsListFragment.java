/*
 * An abstract two-column grid of IntegralGoodsList items on BaseRecyclerFragment. It is built like
 * the course grid except for a gradient drawable behind the refresh view. Subclasses such as
 * IntegralShopFragment supply the URL, the parameters and any header.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.IntegralGoodsListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.IntegralGoodsList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;

import java.util.List;

public abstract class IntegralGoodsListFragment extends BaseRecyclerFragment<IntegralGoodsList> {

    @Override
    public void setRefreshView() {
        super.setRefreshView();
        // This runs after super.setRefreshView(), because refreshView must exist before its
        // background can be replaced.
        refreshView.setBackgroundResource(R.drawable.shape_goods_gradient_bg);
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new GridLayoutManager(mActivity, 2);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        GridItemDecoration2 decor = new GridItemDecoration2(mActivity, adapter, true);
        decor.setDecorationHeightRes(R.dimen.padding_big);
        decor.setDecorationColorRes(R.color.colorTransparent);
        return decor;
    }

    @Override
    public BaseQuickAdapter<IntegralGoodsList, BaseViewHolder> initAdapter() {
        // The adapter is built over the base class's dataList, with 0 passed where a layout
        // resource id is taken.
        IntegralGoodsListAdapter adapter = new IntegralGoodsListAdapter(0, dataList);
        return adapter;
    }

    @Override
    public List<IntegralGoodsList> filterResponse(String result) {
        // A response that fails API.filterJson yields null; otherwise the parsed goods page is
        // returned.
        return API.filterJson(result) ? API.parseJson(result, IntegralGoodsList.class) : null;
    }
}
