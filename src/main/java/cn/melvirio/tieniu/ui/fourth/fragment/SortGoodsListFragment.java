/*
 * A goods list with a bar of four sort controls (price, time, views, sales) in its top slot.
 * Choosing one control records that control's direction, sets orderBy to a matching key, resets
 * the other three to 0 and refreshes. Only one sort is active at a time. setUrl and setParams
 * return null here.
 */
package cn.melvirio.tieniu.ui.fourth.fragment;

import android.view.View;
import android.widget.FrameLayout;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.widget.SortView;

import java.util.Map;

public class SortGoodsListFragment extends GoodsListFragment implements SortView.OnSortChangedListener {

    protected View topView;
    protected SortView sortViewPrice;
    protected SortView sortViewTime;
    protected SortView sortViewRead;
    protected SortView sortViewSales;

    protected int sortPrice;
    protected int sortTime;
    protected int sortRead;
    protected int sortSales;

    /**
     * The key of the active sort. It stays empty until a sort is first chosen.
     */
    protected String orderBy = "";

    @Override
    public String setUrl() {
        return null;
    }

    @Override
    public Map<String, String> setParams() {
        return null;
    }

    /**
     * Replaces any earlier bar so repeated setup does not add a second one. The bar is 48.5dp
     * high, converted to pixels.
     */
    @Override
    public void initTopView() {
        if (topView != null) {
            topLayout.removeView(topView);
            topView = null;
        }
        topView = View.inflate(mActivity, R.layout.fragment_sort_goods_list_top, null);
        sortViewPrice = (SortView) topView.findViewById(R.id.sortViewPrice);
        sortViewTime = (SortView) topView.findViewById(R.id.sortViewTime);
        sortViewRead = (SortView) topView.findViewById(R.id.sortViewRead);
        sortViewSales = (SortView) topView.findViewById(R.id.sortViewSales);
        sortViewPrice.setOnSortChangedListener(this);
        sortViewTime.setOnSortChangedListener(this);
        sortViewRead.setOnSortChangedListener(this);
        sortViewSales.setOnSortChangedListener(this);
        topLayout.addView(topView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AtyUtils.dip2px(mActivity, 48.5f)));
    }

    /**
     * A sort value of 2 means descending for price and time but ascending for views and sales, and
     * any other value gives the opposite. For example, 2 on price gives "priceDesc", while 2 on
     * sales gives "saleCountAsc".
     */
    @Override
    public void onSortChanged(SortView view, int sort) {
        switch (view.getId()) {
            case R.id.sortViewPrice:
                sortPrice = sort;
                orderBy = sortPrice == 2 ? "priceDesc" : "priceAsc";
                sortViewTime.setSort(0);
                sortViewRead.setSort(0);
                sortViewSales.setSort(0);
                break;
            case R.id.sortViewTime:
                sortTime = sort;
                orderBy = sortTime == 2 ? "timeDesc" : "timeAsc";
                sortViewPrice.setSort(0);
                sortViewRead.setSort(0);
                sortViewSales.setSort(0);
                break;
            case R.id.sortViewRead:
                sortRead = sort;
                orderBy = sortRead == 2 ? "pageViewAsc" : "pageViewDesc";
                sortViewPrice.setSort(0);
                sortViewTime.setSort(0);
                sortViewSales.setSort(0);
                break;
            case R.id.sortViewSales:
                sortSales = sort;
                orderBy = sortSales == 2 ? "saleCountAsc" : "saleCountDesc";
                sortViewPrice.setSort(0);
                sortViewTime.setSort(0);
                sortViewRead.setSort(0);
                break;
        }
        refresh();
    }
}
