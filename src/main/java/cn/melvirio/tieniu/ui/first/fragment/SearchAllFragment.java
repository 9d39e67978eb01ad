/*
 * Shows a combined search page: a banner plus four short previews (courses, articles, topics and
 * goods), each limited to the first two matches for the current key and headed by a total-count
 * label. initData drives everything. It clears the four labels to zero and hides the four lists,
 * then fires five independent POST requests whose callbacks each fill one section and make it
 * visible only when results arrive. The key comes from the fragment arguments, refreshByKey or a
 * SearchEvent, and every change reruns initData. Tapping a count label asks the hosting
 * SearchResultActivity to switch to the matching full-result page.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.GoodsListAdapter;
import cn.melvirio.tieniu.adapter.KnowledgeAdapter;
import cn.melvirio.tieniu.adapter.StudyAdapter;
import cn.melvirio.tieniu.adapter.TopicListAdapter;
import cn.melvirio.tieniu.base.BaseFragment;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.bean.GoodsList;
import cn.melvirio.tieniu.bean.KnowledgeList;
import cn.melvirio.tieniu.bean.StudyList;
import cn.melvirio.tieniu.bean.TopicList;
import cn.melvirio.tieniu.event.SearchEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.activity.SearchResultActivity;
import cn.melvirio.tieniu.utils.BannerImageLoader;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;
import com.youth.banner.Banner;

import java.util.List;
import java.util.Map;

public class SearchAllFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Search text used as the title or name filter by all four list requests. It starts empty and
     * is only ever replaced, by initArguments, refreshByKey or updateSearchEvent.
     */
    protected String key = "";

    /**
     * Puts the key in the arguments Bundle rather than a field, so initArguments can read it back
     * when the fragment is rebuilt from its arguments.
     */
    public static SearchAllFragment getInstance(String key) {
        SearchAllFragment fragment = new SearchAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // A missing "key" entry falls back to an empty string, so the requests send an empty
        // filter rather than null.
        key = bundle.getString("key", "");
    }

    /**
     * Entry point for the host to rerun the page for a new key. It calls initData, so the banner
     * is reloaded along with the four sections.
     */
    public void refreshByKey(String key) {
        this.key = key;
        initData();
    }

    /**
     * Otto subscriber: when a SearchEvent is delivered on a bus this fragment is registered with,
     * the key is replaced and every section reloads, the same as refreshByKey.
     */
    @Subscribe
    public void updateSearchEvent(SearchEvent event) {
        key = event.key;
        initData();
    }

    private SmartRefreshLayout refreshLayout;
    private NestedScrollView mScrollView;
    private Banner mBanner;
    /**
     * Each count label pairs with the RecyclerView of the same section on the next line, and each
     * section is filled by its own get...List method.
     */
    private TextView tv_more_course, tv_more_article, tv_more_topic, tv_more_goods;
    private RecyclerView rv_course, rv_article, rv_topic, rv_goods;
    /**
     * Adapters are created by the first non-empty response and reused afterwards through
     * setNewData, so a later search replaces rows instead of attaching a new adapter.
     */
    private StudyAdapter adapter1;
    private KnowledgeAdapter adapter2;
    private TopicListAdapter adapter3;
    private GoodsListAdapter adapter4;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_all, container, false);
    }

    @Override
    public void initView(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is enabled. Each section requests at most two rows, so load-more
        // and auto load-more are switched off.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull reruns initData, which also resets the counts and hides the lists before
                // the new requests answer.
                initData();
            }
        });
        mScrollView = (NestedScrollView) view.findViewById(R.id.mScrollView);
        mBanner = (Banner) view.findViewById(R.id.mBanner);
        mBanner.setIndicatorGravity(7);
        tv_more_course = (TextView) view.findViewById(R.id.tv_more_course);
        rv_course = (RecyclerView) view.findViewById(R.id.rv_course);
        tv_more_article = (TextView) view.findViewById(R.id.tv_more_article);
        rv_article = (RecyclerView) view.findViewById(R.id.rv_article);
        tv_more_topic = (TextView) view.findViewById(R.id.tv_more_topic);
        rv_topic = (RecyclerView) view.findViewById(R.id.rv_topic);
        tv_more_goods = (TextView) view.findViewById(R.id.tv_more_goods);
        rv_goods = (RecyclerView) view.findViewById(R.id.rv_goods);
        rv_goods.setBackgroundResource(R.drawable.shape_goods_gradient_bg);

        rv_course.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_article.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_topic.setLayoutManager(new LinearLayoutManager(mActivity));
        // Goods use a two-column grid, so the two requested goods fit in one row.
        rv_goods.setLayoutManager(new GridLayoutManager(mActivity, 2));

        tv_more_course.setOnClickListener(this);
        tv_more_article.setOnClickListener(this);
        tv_more_topic.setOnClickListener(this);
        tv_more_goods.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that FastClickUtil reports as too quick after a previous one, so the host
        // does not switch pages twice.
        if (FastClickUtil.isFastClick()) return;
        // The cast assumes the host is SearchResultActivity; any other host throws a
        // ClassCastException here.
        SearchResultActivity atyParent = (SearchResultActivity) getActivity();
        // Maps each label to a page index of the host: article 1, course 2, topic 3, goods 4. An
        // unrecognised id keeps 0.
        int type = 0;
        switch (v.getId()) {
            case R.id.tv_more_course:
                type = 2;
                break;
            case R.id.tv_more_article:
                type = 1;
                break;
            case R.id.tv_more_topic:
                type = 3;
                break;
            case R.id.tv_more_goods:
                type = 4;
                break;
        }
        atyParent.setCurrentItem(type);
    }

    @Override
    public void initData() {
        // The banner is requested independently of the lists; its callback only touches mBanner.
        getBannerList();

        // Resetting the labels and hiding the lists before requesting means a section whose new
        // search returns nothing does not keep showing results for the previous key.
        tv_more_article.setText("共 0 篇");
        tv_more_course.setText("共 0 个");
        tv_more_topic.setText("共 0 个");
        tv_more_goods.setText("共 0 个");
        rv_course.setVisibility(View.GONE);
        rv_article.setVisibility(View.GONE);
        rv_topic.setVisibility(View.GONE);
        rv_goods.setVisibility(View.GONE);
        getCourseList();
        getArticleList();
        getTopicList();
        getGoodsList();
        // Closes the refresh header 3000 ms later regardless of the requests, because none of the
        // callbacks finish the refresh themselves.
        refreshLayout.finishRefresh(3000);
    }

    private void getBannerList() {
        // Asks for banners with pos "1" and hands the resulting list to setBannerList.
        Map<String, String> map = API.getParams("pos", "1");
        ((PostRequest) ZmOkGo.request(API.listBanner, map).tag(getRequestTag())).execute(new OkGoDatasListener<BannerList>(this, "轮播图", BannerList.class) {

            @Override
            public void onDatasResponse(List<BannerList> datas) {
                setBannerList(datas);
            }
        });
    }

    private void setBannerList(List<BannerList> datas) {
        // A null or empty banner list leaves the current banner untouched instead of starting it
        // with no images.
        if (datas != null && datas.size() > 0) {
            mBanner.setImages(datas).setImageLoader(new BannerImageLoader(R.layout.item_banner_circle)).setOnBannerListener(new BannerImageLoader.OnBannerClickListener(mActivity, datas)).start();
        }
    }

    /**
     * Requests page 1 with pageSize 2, so the preview holds at most two courses whose title
     * matches the key.
     */
    private void getCourseList() {
        Map<String, String> map = API.getParams();
        map.put("pageNo", "1");
        map.put("pageSize", "2");
        map.put("courseTitle", key);
        ((PostRequest) ZmOkGo.request(API.getCourseList, map).tag(getRequestTag())).execute(new OkGoDatasListener<StudyList>(this, "搜课程", StudyList.class) {

            @Override
            public void onDatasResponse(List<StudyList> datas) {
                if (datas != null && datas.size() > 0) {
                    // The label reads totalCount from the first row only. For example, two rows
                    // each carrying totalCount 37 give "共 37 个".
                    tv_more_course.setText("共 " + datas.get(0).totalCount + " 个");
                    if (adapter1 == null) {
                        adapter1 = new StudyAdapter(R.layout.item_study_list1, datas);
                        // Reads the clicked row from adapter1's current data, so taps still
                        // resolve correctly after setNewData swaps the list.
                        adapter1.setOnItemClickListener((adapter, view, position) -> {
                            StudyList studyList = adapter1.getData().get(position);
                            // courseType 0 opens the column screen. Any other type opens course
                            // info, with courseFlag remapped so that 0 becomes 3, 1 becomes 2 and
                            // anything else becomes 1.
                            if (studyList.courseType == 0) {// 专栏
                                CourseSpecialColumnActivity.startCourseDetailActivity(studyList.id, studyList.courseType);
                            } else {
                                CourseInfoActivity.startCourseInfo(mActivity, studyList.id, 2, studyList.courseFlag == 0 ? 3 : studyList.courseFlag == 1 ? 2 : 1);
                            }
                        });
                        // On the first fill, the list gets a negative top margin of 12 dp
                        // converted to pixels, pulling it upward. This step is skipped when the
                        // layout params are null.
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rv_course.getLayoutParams();
                        if (params != null) {
                            params.setMargins(0, AtyUtils.dip2px(mActivity, -12), 0, 0);
                        }
                        rv_course.setLayoutManager(new LinearLayoutManager(mActivity));
                        rv_course.setAdapter(adapter1);
                    } else {
                        adapter1.setNewData(datas);
                    }
                    // Made visible only here, so a search with no courses keeps the section hidden
                    // after initData.
                    rv_course.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getArticleList() {
        Map<String, String> map = API.getParams();
        map.put("pageNo", "1");
        map.put("pageSize", "2");
        map.put("articleTitle", key);
        ((PostRequest) ZmOkGo.request(API.tuijArticleList, map).tag(getRequestTag())).execute(new OkGoDatasListener<KnowledgeList>(this, "搜文章", KnowledgeList.class) {

            @Override
            public void onDatasResponse(List<KnowledgeList> datas) {
                if (datas != null && datas.size() > 0) {
                    tv_more_article.setText("共 " + datas.get(0).totalCount + " 篇");
                    // Every preview article is marked bigItem = 1 before binding, unlike the full
                    // article search, which varies the value by position.
                    for (int i = 0; i < datas.size(); i++) {
                        datas.get(i).bigItem = 1;
                    }
                    if (adapter2 == null) {
                        adapter2 = new KnowledgeAdapter(datas, null);
                        rv_article.setAdapter(adapter2);
                    } else {
                        adapter2.setNewData(datas);
                    }
                    rv_article.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getTopicList() {
        Map<String, String> map = API.getParams();
        map.put("pageNo", "1");
        map.put("pageSize", "2");
        // Besides the title, topic search sends the current user id, searcheType "0" and an empty
        // topicType.
        map.put("userId", API.getUserId());
        map.put("searcheType", "0");
        map.put("topicType", "");
        map.put("topicTitle", key);
        ((PostRequest) ZmOkGo.request(API.listTopic, map).tag(getRequestTag())).execute(new OkGoDatasListener<TopicList>(this, "搜话题", TopicList.class) {

            @Override
            public void onDatasResponse(List<TopicList> datas) {
                if (datas != null && datas.size() > 0) {
                    tv_more_topic.setText("共 " + datas.get(0).totalCount + " 个");
                    if (adapter3 == null) {
                        // The topic adapter is created once and refreshed with setNewData for
                        // later keys, like the other sections.
                        adapter3 = new TopicListAdapter(0, datas);
                        rv_topic.setAdapter(adapter3);
                    } else {
                        adapter3.setNewData(datas);
                    }
                    rv_topic.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getGoodsList() {
        Map<String, String> map = API.getParams();
        map.put("pageNo", "1");
        map.put("pageSize", "2");
        map.put("orderBy", "");
        // Goods are matched by goodsName and sent with an empty orderBy.
        map.put("goodsName", key);
        ((PostRequest) ZmOkGo.request(API.getYoupinIndexList, map).tag(getRequestTag())).execute(new OkGoDatasListener<GoodsList>(this, "搜商品", GoodsList.class) {

            @Override
            public void onDatasResponse(List<GoodsList> datas) {
                if (datas != null && datas.size() > 0) {
                    tv_more_goods.setText("共 " + datas.get(0).totalCount + " 个");
                    if (adapter4 == null) {
                        adapter4 = new GoodsListAdapter(0, datas);
                        // The spacing decoration is added only when the adapter is first created.
                        // Each addItemDecoration call adds another decoration, so adding one per
                        // response would stack gaps.
                        GridItemDecoration2 decor2 = new GridItemDecoration2(mActivity, adapter4, true);
                        decor2.setDecorationHeightRes(R.dimen.padding_big);
                        decor2.setDecorationColorRes(R.color.colorTransparent);
                        rv_goods.addItemDecoration(decor2);
                        rv_goods.setAdapter(adapter4);
                    } else {
                        adapter4.setNewData(datas);
                    }
                    rv_goods.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
