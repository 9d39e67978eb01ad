/*
 * Loads a first page of up to ten courses and shows it in a horizontally scrolling RecyclerView.
 * The constructor sets up the layout manager and divider once, and loads only swap adapters.
 * getGoodCourseList chooses the endpoint from a type code. When the reply holds items, it sets a
 * new CourseAdapter. The two-argument overload stores a course class id that the type 2 request
 * reads.
 */
package cn.melvirio.tieniu.ui.first.orther;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.CourseAdapter;
import cn.melvirio.tieniu.bean.CourseList;
import cn.melvirio.tieniu.net.API;

import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * 加载精品课程列表
 */

public class GoodCourseListView {
    private Context mActivity;
    private RecyclerView rv;
    private String courseClassId;

    public GoodCourseListView(Context mActivity, RecyclerView rv) {
        this.mActivity = mActivity;
        this.rv = rv;
        init();
    }


    /**
     * Sets up a horizontal list with a white divider of height 12 between items. This runs once in
     * the constructor, so repeated loads do not add more decorations.
     */
    private void init() {
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(manager);
        ListItemDecoration itemDecoration = new ListItemDecoration(mActivity);
        itemDecoration.setDecorationHeight(12);
        itemDecoration.setDecorationColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        rv.addItemDecoration(itemDecoration);
    }

    /**
     * The id is kept in a field because the type 2 branch reads it from there. A later
     * one-argument call with type 2 reuses the last stored id, or null if none was ever stored.
     */
    public void getGoodCourseList(int type, String courseClassId) {
        this.courseClassId = courseClassId;
        getGoodCourseList(type);
    }

    public void getGoodCourseList(int type) {
        IBaseView mView = (IBaseView) mActivity;
        String url = null;
        Map<String, String> params = null;
        // Both known types request page 1 with page size 10. Any other type leaves params null, so
        // no request is sent.
        switch (type) {
            case 1:
                url = API.getIndexCourseList;
                params = API.getParams();
                params.put("pageNo", "1");
                params.put("pageSize", "10");
                break;
            case 2:
                url = API.getBoysOrGirlsCourseList;
                params = API.getParams();
                params.put("courseClassId", courseClassId);
                params.put("pageNo", "1");
                params.put("pageSize", "10");
                break;
            default:
                break;
        }
        if (params != null) {
            ZmOkGo.request(url, params).tag(mView.getRequestTag()).execute(new OkGoDatasListener<CourseList>(mView, "课程列表", CourseList.class) {
                @Override
                public void onDatasResponse(List<CourseList> datas) {
                    // A null or empty reply leaves the current adapter, and so the courses already
                    // shown, in place.
                    if (datas != null && datas.size() > 0) {
                        rv.setAdapter(new CourseAdapter(R.layout.item_good_course_list1, datas, true));
                    }
                }
            });
        }
    }

}
