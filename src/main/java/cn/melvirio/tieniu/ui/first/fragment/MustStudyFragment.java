/*
 * Lists one group of must-study courses from the app index module endpoint and opens the matching
 * detail screen on tap. getInstance saves the type argument and initArguments restores it.
 * filterResponse then parses the whole response into CourseClassise groups and returns only the
 * course list of group 0 for type 1, or group 1 for type 2. No paging parameters are sent;
 * setParams uses only the default API parameters.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.StudyAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.CourseClassise;
import cn.melvirio.tieniu.bean.StudyList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class MustStudyFragment extends BaseRecyclerFragment<StudyList> {

    private int type;

    public static MustStudyFragment getInstance(int type) {
        MustStudyFragment fragment = new MustStudyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        type = arguments.getInt("type");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public void setRefreshView() {
        super.setRefreshView();
    }

    @Override
    public BaseQuickAdapter<StudyList, BaseViewHolder> initAdapter() {
        StudyAdapter studyAdapter = new StudyAdapter(R.layout.item_study_list1, dataList);
        studyAdapter.setOnItemClickListener((adapter, view, position) -> {
            StudyList studyList = dataList.get(position);
            // Column courses (courseType 0) open the column screen with their id and courseType.
            // Every other course type opens CourseInfoActivity.
            if (studyList.courseType == 0) {// 专栏
                CourseSpecialColumnActivity.startCourseDetailActivity(studyList.id, studyList.courseType);
            } else {
                // courseFlag is mapped in reverse: 0 becomes 3, 1 becomes 2, and any other value
                // becomes 1. For example, a course with courseFlag 1 is opened with 2 in the last
                // argument.
                CourseInfoActivity.startCourseInfo(mActivity, studyList.id, 2, studyList.courseFlag == 0 ? 3 : studyList.courseFlag == 1 ? 2 : 1);
            }
        });
        return studyAdapter;
    }

    @Override
    public String setUrl() {
        return API.listAppIndexModule;
    }

    @Override
    public Map<String, String> setParams() {
        return API.getParams();
    }

    @Override
    public List<StudyList> filterResponse(String response) {
        AtyUtils.i("必学列表", response);
        if (API.filterJson(response)) {
            List<CourseClassise> datas = API.parseJson(response, CourseClassise.class);
            // Type 1 needs at least one group and type 2 at least two. A shorter or null list, any
            // other type, or a response that filterJson rejects all fall through to null.
            if (type == 1) {
                if (datas != null && datas.size() > 0) {
                    return datas.get(0).tienCourseList;
                }
            } else if (type == 2) {
                if (datas != null && datas.size() > 1) {
                    return datas.get(1).tienCourseList;
                }
            }

        }
        return null;
    }
}
