/*
 * An abstract two-column grid of IntegralCourseList items. BaseRecyclerFragment calls these hooks
 * to build its refresh view, layout manager, item decoration and adapter, and to turn each raw
 * response string into a page of items. Subclasses still have to supply the request URL and
 * parameters.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.IntegralCourseListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.IntegralCourseList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;

import java.util.List;

public abstract class IntegralCourseListFragment extends BaseRecyclerFragment<IntegralCourseList> {

    @Override
    public void setRefreshView() {
        super.setRefreshView();
        // The base call has to run first because it sets up refreshView; the white background is
        // applied only after that.
        refreshView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new GridLayoutManager(mActivity, 2);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        // Cells are separated by the padding_big dimension, and the decoration paints it
        // transparent so only the gap shows.
        GridItemDecoration2 decor = new GridItemDecoration2(mActivity, adapter, true);
        decor.setDecorationHeightRes(R.dimen.padding_big);
        decor.setDecorationColorRes(R.color.colorTransparent);
        return decor;
    }

    @Override
    public BaseQuickAdapter<IntegralCourseList, BaseViewHolder> initAdapter() {
        IntegralCourseListAdapter mAdapter = new IntegralCourseListAdapter(R.layout.item_integral_course_list, dataList);
        return mAdapter;
    }

    @Override
    public List<IntegralCourseList> filterResponse(String result) {
        // A response that fails API.filterJson yields null rather than an empty list, and the base
        // class decides what null means.
        return API.filterJson(result) ? API.parseJson(result, IntegralCourseList.class) : null;
    }
}
