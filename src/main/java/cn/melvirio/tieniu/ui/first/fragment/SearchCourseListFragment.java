/*
 * Provides a paged full course search on top of BaseRecyclerFragment, which asks this class for
 * the endpoint, the request parameters, the adapter and the response parsing. setParams reads the
 * key and pageindex when a request is built, so after a key change through refreshByKey or a
 * SearchEvent, the inherited refresh loads courses with the new title filter.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.StudyAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.StudyList;
import cn.melvirio.tieniu.event.SearchEvent;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

public class SearchCourseListFragment extends BaseRecyclerFragment<StudyList> {

    protected String key = "";

    public static SearchCourseListFragment getInstance(String key) {
        SearchCourseListFragment fragment = new SearchCourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // A missing key becomes an empty string, so the course title filter is sent empty rather
        // than null.
        key = bundle.getString("key", "");
    }

    public void refreshByKey(String key) {
        this.key = key;
        refresh();
    }

    @Subscribe
    public void updateSearchEvent(SearchEvent event) {
        // Otto subscriber that replaces the key from the event and reloads through the inherited
        // refresh.
        key = event.key;
        refresh();
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        ListItemDecoration decor = new ListItemDecoration(mActivity);
        decor.setDecorationColorRes(R.color.colorDivider);
        return decor;
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<StudyList, BaseViewHolder> initAdapter() {
        // The adapter is built on the shared dataList, and the click handler indexes the same
        // dataList, so a position always refers to the row the adapter shows.
        StudyAdapter studyAdapter = new StudyAdapter(R.layout.item_study_list1, dataList);
        studyAdapter.setOnItemClickListener((adapter, view, position) -> {
            StudyList studyList = dataList.get(position);
            // courseType 0 opens the column screen. Otherwise courseFlag 0 becomes 3, 1 becomes 2
            // and any other value becomes 1 for the course info screen.
            if (studyList.courseType == 0) {// 专栏
                CourseSpecialColumnActivity.startCourseDetailActivity(studyList.id, studyList.courseType);
            } else {
                CourseInfoActivity.startCourseInfo(mActivity, studyList.id, 2, studyList.courseFlag == 0 ? 3 : studyList.courseFlag == 1 ? 2 : 1);
            }
        });
        return studyAdapter;
    }

    @Override
    public String setUrl() {
        return API.getCourseList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams();
        // pageindex is read at call time, and each page asks for 10 courses, versus 2 in the
        // combined preview.
        map.put("pageNo", pageindex + "");
        map.put("pageSize", "10");
        map.put("courseTitle", key);
        return map;
    }

    @Override
    public List<StudyList> filterResponse(String response) {
        // Returns null when filterJson rejects the response; otherwise returns the parsed
        // StudyList rows.
        return API.filterJson(response) ? API.parseJson(response, StudyList.class) : null;
    }
}
