/*
 * Paged single-column list of special-column or micro courses in one category, filtered by a
 * course type set when the fragment is created. BaseRecyclerFragment drives paging and refresh
 * through these hooks, and the fragment is its own item-click listener. Parsed items get their tag
 * list copied into tienCourseTagList before display, and taps are routed by the fragment's course
 * type, not by each item's.
 */
package cn.melvirio.tieniu.ui.second.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.StudyAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.CourseClassifyList;
import cn.melvirio.tieniu.bean.StudyList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class AllSpecialAndMicroCourseListFragment extends BaseRecyclerFragment<StudyList> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Stores the category and the course type under fixed keys that initArguments reads back.
     */
    public static AllSpecialAndMicroCourseListFragment getInstance(CourseClassifyList data, int courseType) {
        AllSpecialAndMicroCourseListFragment fragment = new AllSpecialAndMicroCourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putInt("courseType", courseType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private CourseClassifyList data;
    /**
     * Course type for the whole list; it is sent to the server and also decides where a tap leads.
     */
    private int courseType;

    @Override
    public void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        data = (CourseClassifyList) arguments.getSerializable("data");
        courseType = arguments.getInt("courseType");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public void setRefreshView() {
        super.setRefreshView();
        // Gives the list a white background and turns off the over-scroll glow.
        refreshView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        refreshView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public BaseQuickAdapter<StudyList, BaseViewHolder> initAdapter() {
        StudyAdapter mAdapter = new StudyAdapter(R.layout.item_study_list1, dataList);
        mAdapter.setOnItemClickListener(this);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return API.getCourseList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams();
        params.put("courseClassId", data.id);
        // Sent as a decimal string, so 0 becomes "0".
        params.put("courseType", "" + courseType);
        params.put("pageNo", "" + pageindex);
        params.put("pageSize", "20");
        return params;
    }

    @Override
    public List<StudyList> filterResponse(String response) {
        AtyUtils.i("列表数据", response);
        if (API.filterJson(response)) {
            // Copies courseTagList into tienCourseTagList on each item so the tags are also found
            // under that field; an empty page returns null, the same as a rejected response.
            List<StudyList> temp = API.parseJson(response, StudyList.class);
            if (temp != null && temp.size() > 0) {
                for (StudyList data : temp) {
                    data.tienCourseTagList = data.courseTagList;
                }
                return temp;
            }
        }
        return null;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps that FastClickUtil counts as too quick are dropped, so a double tap cannot open two
        // screens.
        if (!FastClickUtil.isFastClick()) {
            StudyList item = dataList.get(position);
            // Branches on the fragment's courseType but passes the item's own courseType to the
            // special-column screen.
            if (courseType == 0) {
                CourseSpecialColumnActivity.startCourseDetailActivity(item.id, item.courseType);
            } else {
                // Uses the same courseFlag mapping as the grid list: 0 gives 3, 1 gives 2 and any
                // other value gives 1.
                CourseInfoActivity.startCourseInfo(mActivity, item.id, 2, item.courseFlag == 0 ? 3 : item.courseFlag == 1 ? 2 : 1);
            }
        }
    }
}
