/*
 * Shared base for the goods grids: it fixes a two-column GridLayoutManager, transparent spacing of
 * R.dimen.padding_big between cells, a gradient background on the refresh view and a
 * GoodsListAdapter over the inherited dataList, and parses each response into GoodsList items.
 * Subclasses supply the URL, the request parameters and any header.
 */
package cn.melvirio.tieniu.ui.fourth.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.GoodsListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.GoodsList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;

import java.util.List;

/**
 * 商品列表
 */
public abstract class GoodsListFragment extends BaseRecyclerFragment<GoodsList> {

    @Override
    public void setRefreshView() {
        super.setRefreshView();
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
    public BaseQuickAdapter<GoodsList, BaseViewHolder> initAdapter() {
        return new GoodsListAdapter(0, dataList, isFromCart());
    }

    /**
     * Hook passed to the adapter; false here, and a subclass can override it to mark the list as
     * shown from the cart.
     */
    protected boolean isFromCart() {
        return false;
    }

    @Override
    public List<GoodsList> filterResponse(String response) {
        // A response that API.filterJson rejects yields null instead of a list, leaving the caller
        // to handle the missing data.
        return API.filterJson(response) ? API.parseJson(response, GoodsList.class) : null;
    }
}
