/*
 * Shows a point-shop course list with a sort bar above it. initTopView places four SortViews in
 * topLayout, and whichever one the user changes sets orderBy, clears the other three and calls
 * refresh. setParams then sends that orderBy together with the scope from the arguments, an empty
 * course title and a 20-row page. filterResponse marks every parsed course with
 * setChangeParams(true).
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.IntegralCourseList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.widget.SortView;

import java.util.List;
import java.util.Map;

/**
 * isVip is kept in the arguments, so the fragment can be recreated with its empty constructor.
 */
public class SortIntegralCourseListFragment extends IntegralCourseListFragment implements SortView.OnSortChangedListener {

    /**
     * Scope string sent as courseScope. It is filled by initArguments and is null when the Bundle
     * has no "isVip" entry.
     */
    private String isVip;

    public SortIntegralCourseListFragment() {
    }

    public SortIntegralCourseListFragment(String isVip) {
        Bundle bundle = new Bundle();
        bundle.putString("isVip", isVip);
        setArguments(bundle);
    }

    @Override
    public void initArguments(Bundle arguments) {
        isVip = arguments.getString("isVip");
    }

    protected View topView;
    protected SortView sortViewPrice, sortViewTime, sortViewRead, sortViewSales;
    /**
     * Holds the last value received from each SortView; only the one for the view just changed is
     * updated.
     */
    protected int sortPrice, sortTime, sortRead, sortSales;
    /**
     * Stays empty until the first sort change, so the first load sends an empty orderBy.
     */
    protected String orderBy = "";

    @Override
    public String setUrl() {
        return API.getPointCourseList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams();
        map.put("courseScope", isVip);
        map.put("courseTitle", "");
        map.put("orderBy", orderBy);
        map.put("pageNo", pageindex + "");
        map.put("pageSize", "20");
        return map;
    }

    @Override
    public List<IntegralCourseList> filterResponse(String response) {
        AtyUtils.i("积分商城-积分课程和全部列表", response);
        if (API.filterJson(response)) {
            List<IntegralCourseList> datas = API.parseJson(response, IntegralCourseList.class);
            // Each parsed course gets setChangeParams(true) before the list is returned.
            for (IntegralCourseList course : datas) {
                course.setChangeParams(true);
            }
            return datas;
        }
        return null;
    }

    @Override
    public void initTopView() {
        // Removes a previously inflated bar first, so calling initTopView again does not add a
        // second one to topLayout.
        if (topView != null) {
            topLayout.removeView(topView);
            topView = null;
        }
        topView = View.inflate(mActivity, R.layout.fragment_sort_integral_course_list_top, null);
        sortViewPrice = (SortView) topView.findViewById(R.id.sortViewPrice);
        sortViewTime = (SortView) topView.findViewById(R.id.sortViewTime);
        sortViewRead = (SortView) topView.findViewById(R.id.sortViewRead);
        sortViewSales = (SortView) topView.findViewById(R.id.sortViewSales);
        sortViewPrice.setOnSortChangedListener(this);
        sortViewTime.setOnSortChangedListener(this);
        sortViewRead.setOnSortChangedListener(this);
        sortViewSales.setOnSortChangedListener(this);
        // The bar is added full width and 48 dp high, converted to pixels.
        topLayout.addView(topView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AtyUtils.dip2px(mActivity, 48)));
    }

    @Override
    public void onSortChanged(SortView view, int sort) {
        switch (view.getId()) {
            case R.id.sortViewPrice:
                sortPrice = sort;
                // A value of 2 selects priceDesc and anything else selects priceAsc; for example,
                // sort 1 gives priceAsc.
                orderBy = sortPrice == 2 ? "priceDesc" : "priceAsc";
                // Resetting the other three views to 0 leaves a single active sort, matching the
                // single orderBy string.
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
                // For read count and sales the mapping runs the other way: 2 gives the Asc key and
                // any other value gives the Desc key.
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
        // Reloads the list, and setParams picks up the new orderBy when the next request is built.
        refresh();
    }
}
