/*
 * Shows a paged two-column grid of courses loaded from API.getIndexCourseList. The base recycler
 * fragment drives it: it takes the layout manager, adapter and item decoration from these hooks,
 * requests setUrl with setParams for each page, and passes the raw reply to filterResponse, which
 * turns it into CourseList items.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.CourseAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.CourseList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;

import java.util.List;
import java.util.Map;

public class AllGoodCourseFragment extends BaseRecyclerFragment<CourseList> {


    @Override
    public void setRefreshView() {
        super.setRefreshView();
        // Called after super so that the base setup of refreshView is done before the white
        // background is applied.
        refreshView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new GridLayoutManager(mActivity, 2);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        // The decoration reads the shared adapter field, so initAdapter must already have filled
        // it; cells get 12-unit white gaps between them.
        GridItemDecoration2 decoration2 = new GridItemDecoration2(mActivity, (CourseAdapter) adapter, true);
        decoration2.setDecorationHeight(12);
        decoration2.setDecorationColorRes(R.color.colorWhite);
        return decoration2;
    }

    @Override
    public BaseQuickAdapter<CourseList, BaseViewHolder> initAdapter() {
        return new CourseAdapter(R.layout.item_good_course_list, dataList);
    }

    @Override
    public String setUrl() {
        return API.getIndexCourseList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams();
        // pageindex is tracked by the base class, so each load asks for the page it is on, 20
        // items at a time.
        params.put("pageNo", pageindex + "");
        params.put("pageSize", 20 + "");
        return params;
    }

    @Override
    public List<CourseList> filterResponse(String response) {
        AtyUtils.i("全部精品课", response);
        boolean filterJson = API.filterJson(response);
        // A reply that API.filterJson rejects gives null instead of a list.
        if (filterJson) {
            return API.parseJson(response, CourseList.class);
        }
        return null;
    }
}
