/*
 * Paged two-column grid of the courses in one category. BaseRecyclerFragment drives loading and
 * refresh and calls these hooks for the layout manager, adapter, item decoration, URL, per-page
 * parameters and response parsing. Each tap opens either the special-column screen or the
 * course-info screen, chosen by the tapped course's own courseType.
 */
package cn.melvirio.tieniu.ui.second.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.CourseAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.CourseClassifyList;
import cn.melvirio.tieniu.bean.CourseList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;

import java.util.List;
import java.util.Map;

public class AllBoyOrGirlCourseListFragment extends BaseRecyclerFragment<CourseList> {

    public static AllBoyOrGirlCourseListFragment getInstance(CourseClassifyList data) {
        AllBoyOrGirlCourseListFragment fragment = new AllBoyOrGirlCourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Category whose id filters the server request.
     */
    private CourseClassifyList data;

    @Override
    public void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        data = (CourseClassifyList) arguments.getSerializable("data");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new GridLayoutManager(mActivity, 2);
    }

    @Override
    public void setRefreshView() {
        super.setRefreshView();
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        // Casts the adapter field to CourseAdapter, so initAdapter must run before this hook; the
        // gaps are 12 high and white.
        GridItemDecoration2 decoration2 = new GridItemDecoration2(mActivity, (CourseAdapter) adapter, true);
        decoration2.setDecorationHeight(12);
        decoration2.setDecorationColorRes(R.color.colorWhite);
        return decoration2;
    }

    @Override
    public BaseQuickAdapter<CourseList, BaseViewHolder> initAdapter() {
        CourseAdapter courseAdapter = new CourseAdapter(R.layout.item_good_course_list, dataList);
        courseAdapter.setOnItemClickListener((adapter, view, position) -> {
            CourseList courseList = dataList.get(position);
            // courseType 0 goes to the special-column screen; any other value goes to course info,
            // with courseFlag 0 mapped to 3, 1 to 2 and anything else to 1, so courseFlag 5 passes
            // 1.
            if (courseList.courseType == 0) {
                CourseSpecialColumnActivity.startCourseDetailActivity(courseList.id, courseList.courseType);
            } else {
                CourseInfoActivity.startCourseInfo(mActivity, courseList.id, 2, courseList.courseFlag == 0 ? 3 : courseList.courseFlag == 1 ? 2 : 1);
            }
        });
        return courseAdapter;
    }

    @Override
    public String setUrl() {
        return API.getBoysOrGirlsCourseList;
    }

    @Override
    public Map<String, String> setParams() {
        // pageNo comes from the base class's pageindex, and the page size is fixed at 20 rows.
        Map<String, String> params = API.getParams();
        params.put("courseClassId", data.id);
        params.put("pageNo", "" + pageindex);
        params.put("pageSize", "20");
        return params;
    }

    @Override
    public List<CourseList> filterResponse(String response) {
        AtyUtils.i("列表数据", response);
        if (API.filterJson(response)) {
            return API.parseJson(response, CourseList.class);
        }
        return null;
    }
}
