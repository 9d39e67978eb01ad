/*
 * Builds the home screen: a scrolling page whose search header turns opaque as the user scrolls,
 * followed by a banner, a menu, a VIP ad image, titled sections, "must study" modules that each
 * hold their own course list, and a paged two-column goods grid. initView binds the views and
 * creates helper views for the banner, menu, good courses and recent articles. initData then sends
 * every section's request, and pull-to-refresh resets the page to 1 and calls initData again. The
 * pageIndex field is shared by the load-more listener, the goods request's error path and
 * setGoodsList, which uses it both to replace or append the grid data and to choose which spinner
 * to stop. Otto delivers the unread count to the header badge.
 */
package cn.melvirio.tieniu.ui.first;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.widget.noscroll.NoScrollRecyclerView;
import cn.melvirio.tieniu.MainActivity;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.GoodsListAdapter;
import cn.melvirio.tieniu.adapter.StudyAdapter;
import cn.melvirio.tieniu.base.BaseFragment;
import cn.melvirio.tieniu.bean.AppConfig;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.bean.CourseClassifyList;
import cn.melvirio.tieniu.bean.CourseClassise;
import cn.melvirio.tieniu.bean.GoodsList;
import cn.melvirio.tieniu.bean.StudyList;
import cn.melvirio.tieniu.bean.TitleList;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.event.UnreadCountEvent;
import cn.melvirio.tieniu.event.UserEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.GetGlobalPresenter;
import cn.melvirio.tieniu.ui.fifth.activity.UserVipCenterActivity;
import cn.melvirio.tieniu.ui.first.activity.AllGoodCourseActivity;
import cn.melvirio.tieniu.ui.first.activity.AllGoodsActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;
import cn.melvirio.tieniu.ui.first.activity.MonthAllActivity;
import cn.melvirio.tieniu.ui.first.activity.MustStudyActivity;
import cn.melvirio.tieniu.ui.first.orther.BannerView;
import cn.melvirio.tieniu.ui.first.orther.GoodCourseListView;
import cn.melvirio.tieniu.ui.first.orther.MenuView;
import cn.melvirio.tieniu.ui.first.orther.RecentlyArticleListView;
import cn.melvirio.tieniu.ui.second.activity.AllBoyOrGirlCourseListActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.GlobalView;
import cn.melvirio.tieniu.widget.HeaderSearchView;
import cn.melvirio.tieniu.widget.TalkView;
import cn.melvirio.tieniu.widget.TitleView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;
import com.squareup.otto.Subscribe;
import com.wangzhen.statusbar.DarkStatusBar;
import com.youth.banner.Banner;

import java.util.List;
import java.util.Map;

/**
 * A fragment backed by GetGlobalPresenter; the presenter calls back through the GlobalView methods
 * setGlobalConfig and setAppAd.
 */
public class FirstFragment extends BaseFragment<GetGlobalPresenter> implements View.OnClickListener, GlobalView {

    /**
     * Goods page that was last requested; 1 means the first page, either on the first load or
     * after a pull-to-refresh.
     */
    private int pageIndex = 1;
    /**
     * Created when page 1 arrives, or when no adapter exists yet; later pages are appended to it.
     */
    private GoodsListAdapter goodsListAdapter;

    private LinearLayout ll_first_view;
    private ImageView iv_header_bg_img;
    private ConsecutiveScrollerLayout csl;
    private HeaderSearchView mHeaderSearchView;
    private RelativeLayout rl_search;
    private ImageView iv_to_top;

    private Banner mBanner;
    private BannerView bannerView;

    private NoScrollRecyclerView rv_menu;
    private MenuView menuView;

    private ImageView iv_ad;
    private RecyclerView rv_goods_list;

    private SmartRefreshLayout mSmartRefreshLayout;

    private GoodCourseListView goodCourseListView;
    private TitleView title1;
    private RecyclerView rv_good_course_list;

    private TalkView talk;

    private TitleView title3;
    private NoScrollRecyclerView rv_title3;
    private RecentlyArticleListView recentlyArticleListView;

    private TitleView title6;

    private RecyclerView rv_must_study;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_first1, container, false);
    }

    @Override
    public void initView(View view) {

        ll_first_view = view.findViewById(R.id.ll_first_view);
        iv_header_bg_img = view.findViewById(R.id.iv_header_bg_img);
        csl = view.findViewById(R.id.mConsecutiveScrollerLayout);

        mHeaderSearchView = view.findViewById(R.id.mHeaderSearchView);
        mHeaderSearchView.setSearchType(1);
        // Starts from the count held by MainActivity; later changes come through
        // updateUnreadCountEvent.
        mHeaderSearchView.setUnreadCount(MainActivity.unreadCount);
        mHeaderSearchView.setSearchBg(R.drawable.shape_search_bg_50dp);
        rl_search = mHeaderSearchView.findViewById(R.id.rl_search);

        iv_to_top = view.findViewById(R.id.iv_to_top);
        iv_to_top.setOnClickListener(this);
        iv_to_top.setVisibility(View.GONE);

        csl.setOnVerticalScrollChangeListener((v, scrollY, oldScrollY, scrollState) -> {
            AtyUtils.i("滑动距离数据", scrollY + "\t" + oldScrollY + "\t" + scrollState);
            // Overscroll can report a negative scrollY, so it is clamped to 0 before it is used as
            // an alpha value.
            int height = scrollY <= 0 ? 0 : scrollY;
            // The white background's alpha follows the scroll distance and is capped at 253, e.g.
            // scrollY 100 gives alpha 100 and scrollY 400 gives 253; past 253 the search box also
            // switches to a solid light-gray shape so it stays visible on the now-white header.
            mHeaderSearchView.setBackgroundColor(Color.argb(height > 253 ? 253 : height, 0xFF, 0xFF, 0xFF));
            mHeaderSearchView.setSearchBg(height > 253 ? R.drawable.shape_solid_bg_lighter_gray_50dp : R.drawable.shape_search_bg_50dp);

            // The back-to-top button appears once the page has scrolled one full screen height;
            // the visibility checks keep it from being set again on every scroll event.
            if (height >= AtyUtils.getScreenHeight(mActivity)) {
                if (iv_to_top.getVisibility() == View.GONE) {
                    iv_to_top.setVisibility(View.VISIBLE);
                }
            }
            else {
                if (iv_to_top.getVisibility() == View.VISIBLE) {
                    iv_to_top.setVisibility(View.GONE);
                }
            }
        });
        // Adds top padding so the header sits below the status bar, with dark status-bar icons
        // over the light page.
        AtyUtils.setPaddingTop(mActivity, mHeaderSearchView);
        DarkStatusBar.get().fitLight(mActivity);

        mBanner = view.findViewById(R.id.mBanner);
        mBanner.setIndicatorGravity(7);

        rv_menu = view.findViewById(R.id.rv_menu);

        iv_ad = view.findViewById(R.id.iv_ad);
        iv_ad.setOnClickListener(this);
        // The cached app config is a JSON string; when it is present, its VIP image is loaded with
        // ic_ad as the placeholder, and otherwise ic_ad is shown directly.
        String app_config = (String) SpUtils.getData(mActivity, "app_config", "");
        if (!TextUtils.isEmpty(app_config)) {
            AppConfig appConfig = JSON.parseObject(app_config, AppConfig.class);
            AfApplication.imageLoader.loadImage("" + appConfig.appVipImg, iv_ad, R.drawable.ic_ad);
        } else {
            iv_ad.setImageResource(R.drawable.ic_ad);
        }

        rv_goods_list = view.findViewById(R.id.rv_goods_list);
        rv_goods_list.setLayoutManager(new GridLayoutManager(mActivity, 2));

        MaterialHeader materialHeader = view.findViewById(R.id.materialHeader);
        materialHeader.setColorSchemeResources(R.color.colorTheme);
        // Moves the refresh spinner down 48dp so it does not appear behind the search header.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) materialHeader.getLayoutParams();
        layoutParams.setMargins(0, AtyUtils.dip2px(mActivity, 48.0F), 0, 0);

        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout);
        // With auto load-more turned off, the next goods page is requested only when the user
        // actively pulls up.
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        // 设置是否可以下拉刷新
        mSmartRefreshLayout.setEnableRefresh(true);
        // 设置是否可以上拉加载
        mSmartRefreshLayout.setEnableLoadMore(true);
        // 刷新监听
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Resetting to 1 before initData makes setGoodsList replace the grid and stop the
            // refresh spinner instead of the load-more one.
            pageIndex = 1;
            initData();
        });
        // 加载更多监听
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page number is raised before the request is sent; the request's error handler
            // lowers it again if this page fails.
            pageIndex += 1;
            getGoodsList(pageIndex);
        });

        title1 = view.findViewById(R.id.title1);
        title1.setTitleText(null, "查看更多");
        title1.getAllView().setOnClickListener(v -> {
            startActivity(new Intent(mActivity, AllGoodCourseActivity.class));
        });
        rv_good_course_list = view.findViewById(R.id.rv_good_course_list);

        talk = view.findViewById(R.id.talk);

        title3 = view.findViewById(R.id.title3);
        title3.setTitleText(null, "本月全部");
        title3.getAllView().setOnClickListener(v -> {
            startActivity(new Intent(mActivity, MonthAllActivity.class));
        });
        rv_title3 = view.findViewById(R.id.rv_title3);

        title6 = view.findViewById(R.id.title6);
        title6.setTitleText(null, "查看更多");
        title6.getAllView().setOnClickListener(v -> {
            startActivity(new Intent(mActivity, AllGoodsActivity.class));
        });

        // initData calls into these helper views, so initView must have run before any data is
        // loaded.
        bannerView = new BannerView(mActivity, mBanner);
        menuView = new MenuView(mActivity, rv_menu);
        goodCourseListView = new GoodCourseListView(mActivity, rv_good_course_list);
        recentlyArticleListView = new RecentlyArticleListView(mActivity, rv_title3);

        rv_must_study = view.findViewById(R.id.rv_must_study);
        rv_must_study.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    public GetGlobalPresenter initPresenter() {
        return new GetGlobalPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        String is_vip = (String) SpUtils.getData(mActivity, "user_is_vip", "0");
        if (iv_ad != null) {
        }

        // The result arrives asynchronously in setGlobalConfig, which sets the header background
        // image.
        mPresenter.getAppConfig();

        getMustStudyList();

        getCourseTitle();

        bannerView.getBannerList(1);
        menuView.getMenuList(1);
        goodCourseListView.getGoodCourseList(1);

        getAdImg();

        talk.getHotTalkDatas(1);
        recentlyArticleListView.getRecentlyArticleListView(1);

        // Uses the current page, which is 1 on the first load and after a refresh.
        getGoodsList(pageIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ad:
                // Opening the VIP centre requires a logged-in user; otherwise the login screen
                // opens instead.
                if (isLogin()) {
                    startActivity(new Intent(mActivity, UserVipCenterActivity.class));
                    break;
                }
                toLoginActivity();
                break;
            case R.id.iv_to_top:
                // Scrolls smoothly back to the first child, and only when the page is not already
                // at the top.
                if (!csl.isScrollTop()) {
                    csl.smoothScrollToChild(csl.getChildAt(0));
                }
                break;
        }
    }

    /**
     * Fetches the section titles for the current user; only the first element of the response is
     * used.
     */
    private void getCourseTitle() {
        Map<String, String> map = API.getParams();
        map.put("userId", API.getUserId());
        ((PostRequest) ZmOkGo.request(API.getIndexTitle, map).tag(getRequestTag()))
                .execute(new OkGoDatasListener<TitleList>(this, "获取首页标题", TitleList.class) {
                    @Override
                    public void onDatasResponse(List<TitleList> datas) {
                        // An empty or missing response leaves the titles as initView set them.
                        if (datas != null && datas.size() > 0) {
                            TitleList data = datas.get(0);

                            title1.setTitleText(data.indexTitle1);
                            talk.setTitleText(data.indexTitle2);
                            title3.setTitleText(data.indexTitle3);
                            title3.setTitleIntro(data.indexTitle4);
                            title6.setTitleText(data.indexTitle5);
                        }
                    }
                });
    }

    private void getMustStudyList() {
        // Kept hidden until modules arrive, so the list stays hidden if the response is empty or
        // the request fails.
        rv_must_study.setVisibility(View.GONE);
        ((PostRequest) ZmOkGo.request(API.listAppIndexModule, API.getParams()).tag(getRequestTag()))
                .execute(new OkGoDatasListener<CourseClassise>(this, "获取首页必学分类", CourseClassise.class) {
                    @Override
                    public void onDatasResponse(List<CourseClassise> datas) {
                        if (datas != null && datas.size() > 0) {
                            setMustStudyList(datas);
                        }
                    }
                });
    }

    /**
     * Each module row gets its title, subtitle and image, an image click that opens the module's
     * link (ignored on rapid repeat taps), a "查看更多" button that opens the course list for the
     * module's class, and a nested course list.
     */
    private void setMustStudyList(List<CourseClassise> datas) {
        if (datas != null) {
            rv_must_study.setAdapter(new BaseQuickAdapter<CourseClassise, BaseViewHolder>(R.layout.item_main_course_list, datas) {
                @Override
                protected void convert(BaseViewHolder helper, CourseClassise classise) {
                    TitleView title_course = helper.getView(R.id.title_course);
                    title_course.setTitleText(classise.moduleTitle, "查看更多");
                    title_course.setTitleIntro(classise.moduleSubTitle);
                    title_course.setPic(classise.moduleImg);
                    title_course.setPicClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!FastClickUtil.isFastClick()) {
                                API.startBannerActivity(mActivity, classise.linkType, classise.linkTo, classise.linkName);
                            }
                        }
                    });
                    title_course.getAllView().setOnClickListener(v -> {
                        CourseClassifyList classifyList = new CourseClassifyList(classise.courseClassId, classise.moduleTitle);
                        AllBoyOrGirlCourseListActivity.startAllBoyOrGirlCourseListActivity(classifyList);
                    });

                    NoScrollRecyclerView rv_title_course = helper.getView(R.id.rv_title_course);
                    setStudyDataNoHeader(helper.getLayoutPosition(), rv_title_course, classise.tienCourseList);
                }
            });
            rv_must_study.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills two fixed title sections from the first two modules, so the list must hold at least
     * two elements or get(1) throws IndexOutOfBoundsException; each section's "查看更多" opens
     * MustStudyActivity with 1 or 2 respectively.
     */
    private void setMustStudyList(View view, List<CourseClassise> datas) {
        CourseClassise classise3 = datas.get(0);
        TitleView title4 = view.findViewById(R.id.title4);
        title4.setTitleText(classise3.moduleTitle, "查看更多");
        title4.setTitleIntro(classise3.moduleSubTitle);
        title4.setPic(classise3.moduleImg);
        title4.setPicClick(classise3.courseId, classise3.courseType);

        NoScrollRecyclerView rv_title4 = view.findViewById(R.id.rv_title4);
        title4.getAllView().setOnClickListener(v -> {
            MustStudyActivity.startMustStudyActivity(1);
        });

        CourseClassise classise4 = datas.get(1);
        TitleView title5 = view.findViewById(R.id.title5);
        title5.setTitleText(classise4.moduleTitle, "查看更多");
        title5.setTitleIntro(classise4.moduleSubTitle);
        title5.setPic(classise4.moduleImg);
        title5.setPicClick(classise4.courseId, classise4.courseType);

        NoScrollRecyclerView rv_title5 = view.findViewById(R.id.rv_title5);
        title5.getAllView().setOnClickListener(v -> {
            MustStudyActivity.startMustStudyActivity(2);
        });

        setStudyDataNoHeader(1, rv_title4, classise3.tienCourseList);
        setStudyDataNoHeader(2, rv_title5, classise4.tienCourseList);
    }

    /**
     * Sets a vertical layout manager in every case, but attaches an adapter only when there are
     * courses; an empty or null list leaves the nested list with no rows.
     */
    private void setStudyDataNoHeader(int type, NoScrollRecyclerView rv, List<StudyList> datas) {
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        if (datas != null && datas.size() > 0) {
            StudyAdapter studyAdapter = new StudyAdapter(R.layout.item_study_list1, datas);
            rv.setAdapter(studyAdapter);
            studyAdapter.setOnItemClickListener((adapter, view, position) -> {
                StudyList studyList = datas.get(position);
                // courseType 0 opens the special-column page; any other type opens the course-info
                // page with a flag mapped from courseFlag: 0 gives 3, 1 gives 2 and any other
                // value gives 1.
                if (studyList.courseType == 0) {
                    CourseSpecialColumnActivity.startCourseDetailActivity(studyList.id, studyList.courseType);
                } else {
                    CourseInfoActivity.startCourseInfo(mActivity, studyList.id, 2, studyList.courseFlag == 0 ? 3 : (studyList.courseFlag == 1 ? 2 : 1));
                }
            });
        }
    }

    /**
     * The parameter shadows the pageIndex field, so the request and the error handler both see the
     * page number that was current when this request was sent.
     */
    private void getGoodsList(int pageIndex) {
        Map<String, String> map = API.getParams();
        // Requests pages of 10 items with type "1".
        map.put("pageNo", pageIndex + "");
        map.put("pageSize", "10");
        map.put("type", "1");

        ((PostRequest) ZmOkGo.request(API.indexGoods, map).tag(getRequestTag()))
                .execute(new OkGoDatasListener<GoodsList>(this, "商品列表数据", GoodsList.class) {
                    @Override
                    public void onDatasResponse(List<GoodsList> datas) {
                        setGoodsList(datas);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The spinner stops, and the next pull-up asks for the failed page again.
                        setGoodsList(null);
                        // Page 1 is never rolled back; e.g. if page 3 fails, the field drops back
                        // to 2, so the next pull-up raises it to 3 again.
                        if (pageIndex > 1) {
                            FirstFragment.this.pageIndex = pageIndex - 1;
                        }
                    }
                });
    }

    /**
     * Handles both successful pages and failures (null); when data arrives it either replaces or
     * extends the grid, and in every case it stops the spinner that matches the current page.
     */
    private void setGoodsList(List<GoodsList> datas) {
        if (datas != null && datas.size() > 0) {
            // A page-1 result replaces the whole grid with a new adapter, which drops any pages
            // that were loaded before a refresh.
            if (pageIndex == 1 || goodsListAdapter == null) {
                goodsListAdapter = new GoodsListAdapter(0, datas);
                rv_goods_list.setAdapter(goodsListAdapter);
            } else {
                // A later page that comes back empty changes nothing in the grid, but the
                // load-more spinner is still stopped below.
                goodsListAdapter.addData(datas);
            }
            GoodsListAdapter adapter = goodsListAdapter;

            // Only one spacing decoration is attached; later pages are added to the same adapter.
            if (rv_goods_list.getItemDecorationCount() == 0) {
                GridItemDecoration2 decor = new GridItemDecoration2(mActivity, adapter, true);
                decor.setDecorationHeightRes(R.dimen.padding_big);
                decor.setDecorationColorRes(R.color.colorTransparent);
                rv_goods_list.addItemDecoration(decor);
            }
        }
        // Both spinners stop after a 200 ms delay; which one stops depends only on whether
        // pageIndex is 1.
        if (pageIndex == 1) {
            mSmartRefreshLayout.finishRefresh(200);
        } else {
            mSmartRefreshLayout.finishLoadMore(200);
        }
    }

    private void getAdImg() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The header search view is released after the base fragment's own teardown.
        mHeaderSearchView.destroy();
    }

    @Override
    public void setGlobalConfig(AppConfig appConfig) {
        // Called from the presenter after getAppConfig; a null config leaves the header background
        // unchanged.
        if (appConfig != null) {
            AfApplication.imageLoader.loadImage("" + appConfig.appBackImg, iv_header_bg_img);
        }
    }

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        if (event.type == 1) {
            String is_vip = (String) SpUtils.getData(mActivity, "user_is_vip", "0");
            if (iv_ad != null) {
            }
        } else if (event.type == 2) {
            if (iv_ad != null) {
            }
        }
    }

    @Subscribe
    public void updateUserEvent(UserEvent event) {
        String is_vip = (String) SpUtils.getData(mActivity, "user_is_vip", "0");
        if (iv_ad != null) {
        }
    }

    @Subscribe
    public void updateUnreadCountEvent(UnreadCountEvent event) {
        // Keeps the header badge in step with the unread count broadcast through Otto.
        mHeaderSearchView.setUnreadCount(event.count);
    }

    @Override
    public void setAppAd(BannerList appAd) {
    }
}
