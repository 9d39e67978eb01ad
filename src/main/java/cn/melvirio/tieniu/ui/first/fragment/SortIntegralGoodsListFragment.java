/*
 * Loads a paged list of points-shop goods that the user can re-sort by price, time, views or
 * sales. initTopView puts four SortView controls above the list and registers this fragment as
 * their listener. onSortChanged keeps only one control active, stores the matching orderBy key and
 * refreshes. setParams then sends that key with the page number and a goods scope taken from the
 * VIP flag.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.widget.SortView;

import java.util.Map;

/**
 * 积分商品列表(带排序)
 */
public class SortIntegralGoodsListFragment extends IntegralGoodsListFragment implements SortView.OnSortChangedListener {

    /**
     * Chooses where the VIP flag comes from in setParams: 2 reads stored preferences, anything
     * else uses IntegralShopFragment.isVip. Defaults to 0 when the argument is missing.
     */
    private int type;

    public static SortIntegralGoodsListFragment getInstance(int type) {
        SortIntegralGoodsListFragment fragment = new SortIntegralGoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle arguments) {
        type = arguments.getInt("type", 0);
    }

    @Override
    public String setUrl() {
        return API.getPointGoodsList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams();
        // Either branch puts goodsScope "1" only for a VIP user and "0" otherwise. For example, a
        // stored "user_is_vip" of "1" sends "1", and a missing value falls back to "0" and sends
        // "0".
        if (type == 2) {
            String isVip = (String) SpUtils.getData(AfApplication.appContext, "user_is_vip", "0");
            if (TextUtils.equals(isVip, "1")) {
                map.put("goodsScope", "1");
            } else {
                map.put("goodsScope", "0");
            }
        } else {
            map.put("goodsScope", IntegralShopFragment.isVip ? "1" : "0");
        }
        // orderBy starts as "", so the first load sends an empty sort key until a SortView fires.
        map.put("orderBy", orderBy);
        map.put("pageNo", pageindex + "");
        map.put("pageSize", "10");
        return map;
    }

    /**
     * Holds the server sort key chosen by the most recent onSortChanged call.
     */
    protected String orderBy = "";
    protected SortView sortViewPrice, sortViewTime, sortViewRead, sortViewSales;
    protected int sortPrice, sortTime, sortRead, sortSales;

    protected View topView;

    @Override
    public void initTopView() {
        // Removes the previous bar before inflating a new one, so repeated calls never stack two
        // bars in topLayout.
        if (topView != null) {
            topLayout.removeView(topView);
            topView = null;
        }
        topView = View.inflate(mActivity, R.layout.fragment_sort_integral_goods_list_top, null);
        sortViewPrice = (SortView) topView.findViewById(R.id.sortViewPrice);
        sortViewTime = (SortView) topView.findViewById(R.id.sortViewTime);
        sortViewRead = (SortView) topView.findViewById(R.id.sortViewRead);
        sortViewSales = (SortView) topView.findViewById(R.id.sortViewSales);
        sortViewPrice.setOnSortChangedListener(this);
        sortViewTime.setOnSortChangedListener(this);
        sortViewRead.setOnSortChangedListener(this);
        sortViewSales.setOnSortChangedListener(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AtyUtils.dip2px(mActivity, 48));
        topLayout.addView(topView, lp);
    }

    @Override
    public void onSortChanged(SortView view, int sort) {
        switch (view.getId()) {
            case R.id.sortViewPrice:
                sortPrice = sort;
                // Any sort value other than 2 maps to ascending, so sort 2 gives "priceDesc" and 1
                // gives "priceAsc". The other three views are set back to 0, leaving one active
                // criterion.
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
                // This mapping is the reverse of price and time: sort 2 gives "pageViewAsc" and
                // any other value gives "pageViewDesc". The sales case below follows the same
                // pattern.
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
        // Reloads with the new orderBy that setParams will read.
        refresh();
    }
}
