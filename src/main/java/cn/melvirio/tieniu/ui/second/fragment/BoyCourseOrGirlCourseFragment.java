/*
 * Shows one course category's page: a banner, a highlighted-course list, a VIP ad image, and two
 * course lists loaded by type (0 for the column list, 1 for the micro list). getInstance stores
 * the category in the arguments, initArguments reads it back into data, and initView must build
 * every view and helper before initData runs, since initData uses bannerView and courseListView.
 * initData starts four loads; the banner and highlighted lists are handled by their helper
 * objects, while the presenter calls back setSpecialColumnCourseList once per course type with the
 * list to show. Pull-to-refresh resets pageIndex to 1 and reruns initData.
 */
package cn.melvirio.tieniu.ui.second.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.widget.noscroll.NoScrollRecyclerView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.StudyAdapter;
import cn.melvirio.tieniu.base.BaseFragment;
import cn.melvirio.tieniu.bean.AppConfig;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.bean.CourseClassifyList;
import cn.melvirio.tieniu.bean.StudyList;
import cn.melvirio.tieniu.presenter.BoyCourseOrGirlCoursePresenter;
import cn.melvirio.tieniu.ui.fifth.activity.UserVipCenterActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;
import cn.melvirio.tieniu.ui.first.orther.BannerView;
import cn.melvirio.tieniu.ui.first.orther.GoodCourseListView;
import cn.melvirio.tieniu.ui.second.activity.AllBoyOrGirlCourseListActivity;
import cn.melvirio.tieniu.ui.second.activity.SpecialAndMicroCourseListActivity;
import cn.melvirio.tieniu.view.BoyCourseOrGirlCourseView;
import cn.melvirio.tieniu.widget.TitleView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import java.util.List;

/**
 * 男性课程 or 女性课程
 */
public class BoyCourseOrGirlCourseFragment extends BaseFragment<BoyCourseOrGirlCoursePresenter> implements View.OnClickListener, BoyCourseOrGirlCourseView {

    private View rl_banner;
    private View line_banner;
    private BannerView bannerView;
    private TitleView courseView;
    private ImageView iv_ad;
    private RecyclerView rv_good_course_list;
    private GoodCourseListView courseListView;
    private TitleView special_column_course_title;
    private NoScrollRecyclerView rv_special_column_course_list;
    private TitleView micro_course_title;
    private NoScrollRecyclerView rv_micro_course_list;
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Page counter compared with 1 in the list callback to pick which refresh-layout animation to
     * finish; a refresh sets it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Category passed in through getInstance; its id keys every load in initData and its
     * classSubName titles the highlighted section, so initView and initData both need it to be
     * non-null.
     */
    private CourseClassifyList data;
    /**
     * Created on the first non-empty type-0 reply and reused afterwards through setNewData, so its
     * click listener is attached only once.
     */
    private StudyAdapter specialColumnCourseAdapter;
    /**
     * Same lifecycle as the column adapter, but for replies of any type other than 0.
     */
    private StudyAdapter microCourseAdapter;

    /**
     * Stores the category under the key "data", the same key initArguments reads, so
     * CourseClassifyList must stay Serializable.
     */
    public static BoyCourseOrGirlCourseFragment getInstance(CourseClassifyList data) {
        BoyCourseOrGirlCourseFragment fragment = new BoyCourseOrGirlCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        data = (CourseClassifyList) arguments.getSerializable("data");
    }

    @Override
    public BoyCourseOrGirlCoursePresenter initPresenter() {
        return new BoyCourseOrGirlCoursePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(mActivity, R.layout.fragment_second_course, null);
    }

    @Override
    public void initView(View view) {
        rl_banner = view.findViewById(R.id.rl_banner);
        line_banner = view.findViewById(R.id.line_banner);
        Banner mBanner = view.findViewById(R.id.mBanner);
        mBanner.setIndicatorGravity(7);
        bannerView = new BannerView(mActivity, mBanner);
        bannerView.setBannerViewListener(new BannerView.BannerViewListener() {

            // Shows or hides the banner container and its divider together: shown when at least
            // one banner arrives, hidden for a null or empty list.
            @Override
            public void setBannerList(List<BannerList> datas) {
                if (datas != null && datas.size() > 0) {
                    rl_banner.setVisibility(View.VISIBLE);
                    line_banner.setVisibility(View.VISIBLE);
                } else {
                    rl_banner.setVisibility(View.GONE);
                    line_banner.setVisibility(View.GONE);
                }
            }
        });

        courseView = view.findViewById(R.id.title1);
        courseView.setTitleText(data.classSubName, "查看更多");
        iv_ad = view.findViewById(R.id.iv_ad);
        iv_ad.setOnClickListener(this);
        // The ad image URL comes from the cached app config JSON stored under "app_config"; with
        // nothing cached the bundled ic_ad drawable is set directly, and ic_ad is also passed to
        // the image loader otherwise.
        String app_config = (String) SpUtils.getData(mActivity, "app_config", "");
        if (!TextUtils.isEmpty(app_config)) {
            // This local shadows the data field only inside this block; the lambda below still
            // opens the full list with the category field.
            AppConfig data = JSON.parseObject(app_config, AppConfig.class);
            AfApplication.imageLoader.loadImage(data.appVipImg + "", iv_ad, R.drawable.ic_ad);
        } else {
            iv_ad.setImageResource(R.drawable.ic_ad);
        }
        rv_good_course_list = view.findViewById(R.id.rv_good_course_list);
        courseListView = new GoodCourseListView(mActivity, rv_good_course_list);
        courseView.getAllView().setOnClickListener(v -> {
            AllBoyOrGirlCourseListActivity.startAllBoyOrGirlCourseListActivity(data);
        });

        special_column_course_title = view.findViewById(R.id.special_column_course_title);
        special_column_course_title.setLineMarginBottom0();
        // Subtitles start with a count of 0 in the theme red colour and are rewritten with the
        // server total once setSpecialColumnCourseList receives data.
        special_column_course_title.setTitleText("专栏课", SpannableStringUtils.getBuilder("共 ").append("0").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorThemeRed)).append(" 个专栏").create());
        special_column_course_title.getAllView().setOnClickListener(v -> {
            // The third argument matches the course type used in initData: 0 here for column
            // courses, 1 below for micro courses.
            SpecialAndMicroCourseListActivity.startSpecialAndMicroCourseListActivity("专栏课", data, 0);
        });
        rv_special_column_course_list = view.findViewById(R.id.rv_special_column_course_list);
        rv_special_column_course_list.setLayoutManager(new LinearLayoutManager(mActivity));

        micro_course_title = view.findViewById(R.id.micro_course_title);
        micro_course_title.setLineMarginBottom0();
        micro_course_title.setTitleText("微课", SpannableStringUtils.getBuilder("共 ").append("0").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorThemeRed)).append(" 节微课").create());
        micro_course_title.getAllView().setOnClickListener(v -> {
            SpecialAndMicroCourseListActivity.startSpecialAndMicroCourseListActivity("微课", data, 1);
        });
        rv_micro_course_list = view.findViewById(R.id.rv_micro_course_list);
        rv_micro_course_list.setLayoutManager(new LinearLayoutManager(mActivity));

        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout);
        // Only pull-to-refresh is enabled; load-more is switched off, so pageIndex normally stays
        // at 1.
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            initData();
        });
        // This handler only advances the counter and ends the animation after 200 ms; it sends no
        // request.
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            mSmartRefreshLayout.finishLoadMore(200);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ad:
                startActivity(new Intent(mActivity, UserVipCenterActivity.class));
                break;
        }
    }

    @Override
    public void initData() {
        bannerView.getBannerList(3);
        courseListView.getGoodCourseList(2, data.id);
        // The same view callback receives both replies, so these two calls differ only in the
        // course type argument that picks the target section.
        mPresenter.getSpecialColumnCourseList(data.id, 0);
        mPresenter.getSpecialColumnCourseList(data.id, 1);
    }

    @Override
    public void setSpecialColumnCourseList(List<StudyList> datas, int courseType) {
        // Ends whichever indicator is running, after 200 ms, before looking at the data, so a null
        // or empty reply still stops the spinner.
        if (pageIndex == 1) {
            mSmartRefreshLayout.finishRefresh(200);
        } else {
            mSmartRefreshLayout.finishLoadMore(200);
        }
        // A null or empty reply leaves the subtitle count and any existing adapter untouched, so
        // the previous list stays on screen.
        if (datas != null && datas.size() != 0) {
            for (StudyList data : datas) {
                // Copies courseTagList into tienCourseTagList on every item before the adapter
                // receives the list.
                data.tienCourseTagList = data.courseTagList;
            }
            if (courseType == 0) {// 专栏课
                // The total comes from the first item's totalCount, not from the reply size: a
                // reply of 5 items whose first entry has totalCount 12 shows 12.
                special_column_course_title.setTitleText("专栏课", SpannableStringUtils.getBuilder("共 ").append(datas.get(0).totalCount + "").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorThemeRed)).append(" 个专栏").create());
                if (specialColumnCourseAdapter == null) {
                    specialColumnCourseAdapter = new StudyAdapter(R.layout.item_study_list1, datas);
                    specialColumnCourseAdapter.setOnItemClickListener((adapter, view, position) -> {
                        try {
                            StudyList studyList = (StudyList) adapter.getData().get(position);
                            // Course type 0 opens the column screen; any other type opens course
                            // info, mapping courseFlag 0 to 3, 1 to 2 and every other value to 1,
                            // so courseFlag 5 passes 1.
                            if (studyList.courseType == 0) {
                                CourseSpecialColumnActivity.startCourseDetailActivity(studyList.id, studyList.courseType);
                            } else {
                                CourseInfoActivity.startCourseInfo(mActivity, studyList.id, 2, studyList.courseFlag == 0 ? 3 : studyList.courseFlag == 1 ? 2 : 1);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    });
                    rv_special_column_course_list.setAdapter(specialColumnCourseAdapter);
                } else {
                    specialColumnCourseAdapter.setNewData(datas);
                }
            } else {// 微课
                micro_course_title.setTitleText("微课", SpannableStringUtils.getBuilder("共 ").append(datas.get(0).totalCount + "").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorThemeRed)).append(" 节微课").create());
                if (microCourseAdapter == null) {
                    microCourseAdapter = new StudyAdapter(R.layout.item_study_list1, datas);
                    microCourseAdapter.setOnItemClickListener((adapter, view, position) -> {
                        try {
                            // Same click routing as the column list: type 0 to the column screen,
                            // otherwise course info with the courseFlag mapping.
                            StudyList studyList = (StudyList) adapter.getData().get(position);
                            if (studyList.courseType == 0) {
                                CourseSpecialColumnActivity.startCourseDetailActivity(studyList.id, studyList.courseType);
                            } else {
                                CourseInfoActivity.startCourseInfo(mActivity, studyList.id, 2, studyList.courseFlag == 0 ? 3 : studyList.courseFlag == 1 ? 2 : 1);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    });
                    rv_micro_course_list.setAdapter(microCourseAdapter);
                } else {
                    microCourseAdapter.setNewData(datas);
                }
            }
        }
    }
}
