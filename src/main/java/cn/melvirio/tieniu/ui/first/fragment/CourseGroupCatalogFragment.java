/*
 * Shows the chapter list of a course series, fetched through CourseGroupCatalogPresenter, which
 * calls back into setCourseCatalog. Each response replaces dataList and rebuilds audioList, the
 * subset of audio chapters that previous/next navigation walks through. initData issues the
 * request, and it is repeated on refreshCourseCatalog, on login events and on course-state events.
 * Every path that opens a chapter goes through startCourseInfo, which turns courseFlag into the
 * type value passed to CourseInfoActivity.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.CourseCatalogAdapter;
import cn.melvirio.tieniu.base.BaseFragment;
import cn.melvirio.tieniu.bean.CourseCatalog;
import cn.melvirio.tieniu.event.CourseEvent;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.presenter.CourseGroupCatalogPresenter;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.view.CourseGroupCatalogView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 系列课程目录
 */

public class CourseGroupCatalogFragment extends BaseFragment<CourseGroupCatalogPresenter>
        implements CourseGroupCatalogView {

    private NestedScrollView mScrollView;
    private TextView tv_catalog_count;
    private TextView tv_catalog_length;

    public static CourseGroupCatalogFragment getInstance(String id) {
        // Passing -1 for the current chapter tells initView to leave the update-progress labels as
        // the layout defines them.
        return getInstance(id, -1, -1, false);
    }

    public static CourseGroupCatalogFragment getInstance(String id, int courseChapterNow, int courseChapterCount, boolean isIntegral) {
        CourseGroupCatalogFragment fragment = new CourseGroupCatalogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("courseChapterNow", courseChapterNow);
        bundle.putInt("courseChapterCount", courseChapterCount);
        bundle.putBoolean("isIntegral", isIntegral);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String id;

    private int courseChapterNow;// 当前更新章节数

    private int courseChapterCount;// 全部章节数

    private boolean isIntegral;// 是否是能量课程

    @Override
    public void initArguments(Bundle bundle) {
        id = bundle.getString("id");
        courseChapterNow = bundle.getInt("courseChapterNow");
        courseChapterCount = bundle.getInt("courseChapterCount");
        isIntegral = bundle.getBoolean("isIntegral", false);
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_group_catalog, container, false);
    }

    private ImageView iv_catalog_sort;
    private RecyclerView rv_catalog;

    @SuppressLint("DefaultLocale")
    @Override
    public void initView(View view) {
        mScrollView = (NestedScrollView) view.findViewById(R.id.mScrollView);
        tv_catalog_count = (TextView) view.findViewById(R.id.tv_catalog_count);
        tv_catalog_length = (TextView) view.findViewById(R.id.tv_catalog_length);
        // For example, now 8 and count 10 give "内容已更新8/10节" and "（2个章节待更新）"; equal counts show the
        // finished note instead.
        if (courseChapterNow != -1) {
            tv_catalog_count.setText(String.format("内容已更新%d/%d节", courseChapterNow, courseChapterCount));
            if (courseChapterCount - courseChapterNow == 0) {
                tv_catalog_length.setText("（已全部更新完毕）");
            } else {
                tv_catalog_length.setText(String.format("（%d个章节待更新）", courseChapterCount - courseChapterNow));
            }
        }
        iv_catalog_sort = (ImageView) view.findViewById(R.id.iv_catalog_sort);
        rv_catalog = (RecyclerView) view.findViewById(R.id.rv_catalog);
        rv_catalog.setLayoutManager(new LinearLayoutManager(mActivity));
        // The sort button only flips the layout manager's reverse flag and swaps the icon, so
        // dataList keeps its order. Nothing happens while the list is empty or not yet loaded.
        iv_catalog_sort.setOnClickListener(v -> {
            // 正倒序排列
            if (dataList != null && dataList.size() > 0) {
                isReverse = !isReverse;
                iv_catalog_sort.setImageResource(isReverse ? R.drawable.dao_xu : R.drawable.zheng_xu);
                ((LinearLayoutManager) rv_catalog.getLayoutManager()).setReverseLayout(isReverse);
            }
        });
    }

    private List<CourseCatalog> dataList;
    /**
     * Starts false, matching the ascending order requested in initData.
     */
    private boolean isReverse;

    @Override
    public CourseGroupCatalogPresenter initPresenter() {
        return new CourseGroupCatalogPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    /**
     * Replaces the series id and requests its catalog again; the sort state is not reset.
     */
    public void refreshCourseCatalog(String id) {
        this.id = id;
        initData();
    }

    @Override
    public void initData() {
        // No request is made while the id is empty or before the presenter exists.
        if (!TextUtils.isEmpty(id) && mPresenter != null) {
            mPresenter.getCourseCatalog(id, "asc");
        }
    }

    @Override
    public void setCourseCatalog(List<CourseCatalog> datas) {
        dataList = datas;
        // A null result becomes an empty list, so the adapter and the loop below never see null.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // The adapter is created once, with the integral flag; later responses swap its data in
        // place.
        if (rv_catalog.getAdapter() == null) {
            rv_catalog.setAdapter(new CourseCatalogAdapter(0, dataList, isIntegral));
        } else {
            ((CourseCatalogAdapter) rv_catalog.getAdapter()).setNewData(dataList);
        }
        if (audioList == null) {
            audioList = new ArrayList<>();
        }
        // audioList is cleared and refilled on every response so that it matches the current
        // dataList; chapters flagged 0, 1, 1, 2 leave it holding the two middle ones.
        audioList.clear();
        for (int i = 0; i < dataList.size(); i++) {
            CourseCatalog data = dataList.get(i);
            if (data.courseFlag == 1) {// 只收集声音
                audioList.add(data);
            }
        }
    }

    public void playFree() {
        // 播放第一个能免费预览的课程
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                CourseCatalog item = dataList.get(i);
                // If no chapter has viewFlag "1", nothing is opened.
                if (TextUtils.equals(item.viewFlag, "1")) {// 1=可以试看
                    startCourseInfo(item);
                    break;
                }
            }
        }
    }

    public void studyCourse() {
        // 学习课程
        if (dataList != null && dataList.size() > 0) {
            // Opens the first entry of dataList whatever the sort button shows, since reversing
            // only changes the layout.
            startCourseInfo(dataList.get(0));
        }
    }

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        // 登录成功后刷新目录
        initData();
    }

    @Subscribe
    public void updateCourseEvent(CourseEvent event) {
        // 课程状态变化后刷新目录
        initData();
    }

    private List<CourseCatalog> audioList;

    /**
     * Returns only the audio chapters, or null before the first response arrives.
     */
    public List<CourseCatalog> getCourseCatalog() {
        return audioList;
    }

    /**
     * Finds the chapter with the given id in audioList and opens the one before it. Nothing
     * happens when it is the first entry, when the id is absent, or when that chapter is not
     * audio.
     */
    public void onClickLast(String id) {
        if (audioList != null && audioList.size() > 0) {
            for (int i = 0; i < audioList.size(); i++) {
                CourseCatalog data = audioList.get(i);
                if (TextUtils.equals(data.id, id)) {
                    if (i == 0) {
                        break;
                    }
                    startCourseInfo(audioList.get(i - 1));
                    break;
                }
            }
        }
    }

    /**
     * Mirrors onClickLast: it opens the following audio chapter and does nothing for the last one
     * or for an unknown id.
     */
    public void onClickNext(String id) {
        if (audioList != null && audioList.size() > 0) {
            for (int i = 0; i < audioList.size(); i++) {
                CourseCatalog data = audioList.get(i);
                if (TextUtils.equals(data.id, id)) {
                    if (i == audioList.size() - 1) {
                        break;
                    }
                    startCourseInfo(audioList.get(i + 1));
                    break;
                }
            }
        }
    }

    private void startCourseInfo(CourseCatalog item) {
        if (item != null) {
            // courseFlag 1类型的是声音，0类型，2类型的是视频
            CourseInfoActivity.startCourseInfo(mActivity, item.id, 1,
                    item.courseFlag == 0 ? 3 : item.courseFlag == 1 ? 2 : 1);
        }
    }
}
