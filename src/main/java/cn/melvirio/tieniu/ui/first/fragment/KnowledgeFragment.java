/*
 * This fragment lists the articles of one article class, or a recommended feed when no class is
 * given. getInstance stores the ArticleTabList in the arguments and initArguments reads it back.
 * Nearly every later step then branches on whether dataTab is null: the request parameters, the
 * banner source, the title, the tag row and the description. initHeaderView builds a header with a
 * banner, a class description that tv_see_all can expand, and a tag flow. filterResponse assigns
 * each article a bigItem slot and, in the recommended feed, puts the page's item count into the
 * title.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.KnowledgeAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.ArticleTabList;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.bean.GoodsTagList;
import cn.melvirio.tieniu.bean.KnowledgeList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.orther.BannerView;
import cn.melvirio.tieniu.widget.HistorySearchView;
import cn.melvirio.tieniu.widget.TitleView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KnowledgeFragment extends BaseRecyclerFragment<KnowledgeList> implements View.OnClickListener {

    private ArticleTabList dataTab;
    private View headerView;

    private Banner mBanner;
    private TextView tv_talk_count;
    private TextView tv_content;
    private TextView tv_see_all;
    private TitleView mTitleView;
    private boolean isSingleLine = true;

    /**
     * When the tab is null, no arguments are attached to the fragment.
     */
    public static KnowledgeFragment getInstance(ArticleTabList dataTab) {
        KnowledgeFragment fragment = new KnowledgeFragment();
        if (dataTab != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("dataTab", dataTab);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        dataTab = (ArticleTabList) bundle.getSerializable("dataTab");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<KnowledgeList, BaseViewHolder> initAdapter() {
        return new KnowledgeAdapter(dataList, dataTab);
    }

    @Override
    public String setUrl() {
        return API.tuijArticleList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams();
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "20");
        // For a class, articleClassId carries its id and articleIndexFlag is empty. For the
        // recommended feed the class id is empty and articleIndexFlag is "1". Tags and title are
        // always sent empty.
        params.put("articleClassId", dataTab == null ? "" : dataTab.id);
        params.put("articleIndexFlag", dataTab == null ? "1" : "");
        params.put("articleTags", "");
        params.put("articleTitle", "");
        return params;
    }

    @Override
    public List<KnowledgeList> filterResponse(String result) {
        AtyUtils.i("18岁知识", result);
        if (API.filterJson(result)) {
            List<KnowledgeList> datas = API.parseJson(result, KnowledgeList.class);
            for (int i = 0; i < datas.size(); i++) {
                // bigItem cycles 0, 1, 2, 3 by position within each response. For example, indexes
                // 4 and 8 both get 0, and every page starts again at 0.
                datas.get(i).bigItem = i % 4;
            }
            if (dataTab == null) {
                // In the recommended feed only, the title's second text becomes "更多" plus this
                // response's count, for example "更多20条" for a full page, and the all view is
                // shown.
                mTitleView.setTitleText("推荐文章", "更多" + datas.size() + "条");
                mTitleView.getAllView().setVisibility(View.VISIBLE);
            }
            return datas;
        }
        return null;
    }

    @Override
    public void initHeaderView(BaseQuickAdapter<KnowledgeList, BaseViewHolder> adapter) {
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        // Focus is blocked for every descendant of rootLayout, including the header added below.
        rootLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        headerView = View.inflate(mActivity, R.layout.knowledge_header_view, null);

        mBanner = headerView.findViewById(R.id.mBanner);
        mBanner.setIndicatorGravity(7);
        // The recommended feed loads its banners through BannerView.getBannerList(2). A class
        // shows its own classImg as the single banner.
        if (dataTab == null) {
            new BannerView(mActivity, mBanner).getBannerList(2);
        } else {
            List<BannerList> bannerLists = new ArrayList<>();
            bannerLists.add(new BannerList(dataTab.classImg));
            new BannerView(mActivity, mBanner).setBannerList(bannerLists);
        }
        tv_talk_count = headerView.findViewById(R.id.tv_talk_count);
        tv_content = headerView.findViewById(R.id.tv_content);
        tv_see_all = headerView.findViewById(R.id.tv_see_all);
        tv_see_all.setOnClickListener(this);
        LinearLayout ll_flow = headerView.findViewById(R.id.ll_flow);
        mTitleView = headerView.findViewById(R.id.mTitleView);
        mTitleView.setTitleText(dataTab == null ? "推荐文章" : dataTab.className, null);
        mTitleView.isGoneTipView();
        View mView = headerView.findViewById(R.id.mView);

        // Every optional piece is first reset to the recommended-feed state and then switched on
        // below when a class is present, so a rebuilt header never keeps its previous visibility.
        tv_talk_count.setVisibility(View.GONE);
        ll_flow.setVisibility(View.GONE);
        tv_content.setVisibility(View.GONE);
        mView.setVisibility(View.VISIBLE);
        mTitleView.getAllView().setVisibility(View.GONE);
        if (dataTab != null) {
            tv_talk_count.setVisibility(View.VISIBLE);
            tv_talk_count.setText(dataTab.articleMsgCount + "条内容");
            ll_flow.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.VISIBLE);
            mView.setVisibility(View.GONE);
            setContentData(dataTab.classInfo);
            HistorySearchView flow = headerView.findViewById(R.id.flow);

            flow.getTitleView().setVisibility(View.GONE);
            List<String> datas = new ArrayList<>();
            List<GoodsTagList> tagList = dataTab.tienArticleClassTagList;
            int size;
            // At most five tags are shown, followed by a "查看全部(n)" entry with the full count. For
            // example, eight tags show the first five plus "查看全部(8)".
            if (tagList.size() < 5) {
                size = tagList.size();
            } else {
                size = 5;
            }
            for (int i = 0; i < size; i++) {
                datas.add(tagList.get(i).tagName);
            }
            datas.add("查看全部(" + tagList.size() + ")");
            flow.setFlowList(1, false, datas);
            flow.setOnCallbackListener((type, obj) -> {
                // Tapping that entry refills the same captured datas list with every tag, without
                // the entry, and redraws the flow with true as the second argument.
                if (((String) obj[0]).startsWith("查看全部")) {
                    datas.clear();
                    for (GoodsTagList data : tagList) {
                        datas.add(data.tagName);
                    }
                    flow.setFlowList(1, true, datas);
                }
            });
            mTitleView.getAllView().setVisibility(View.VISIBLE);
        }
        // 通过布局参数收紧标题下方的间距
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTitleView.getLayoutParams();
        // A -12dp bottom margin pulls the content that follows up under the title.
        layoutParams.bottomMargin = AtyUtils.dip2px(mActivity, -12);
        adapter.addHeaderView(headerView);
        // The refresh view scrolls back to its origin once the header is attached.
        refreshView.scrollTo(0, 0);
    }

    /**
     * The width is only known after layout, so measuring waits for a global layout callback. The
     * listener removes itself after its first run.
     */
    private void setContentData(String data) {
        ViewTreeObserver vto = tv_content.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                TextPaint paint = tv_content.getPaint();
                // 测量文字在当前字号下的像素宽度
                paint.setTextSize(tv_content.getTextSize());
                // The text is measured at the view's current text size against the laid-out width.
                // For example, 600px of text in a 500px view counts as overflowing.
                int paintWidth = (int) paint.measureText(data);
                tv_content.setText(data);

                // 文字宽度超过控件宽度时
                if (paintWidth > tv_content.getWidth()) {
                    // 单行显示时才显示"查看全部"
                    if (isSingleLine) {
                        // The check runs only on the first layout, because the listener has
                        // removed itself by then.
                        tv_see_all.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_see_all:
                // isSingleLine stays false afterwards and the description may wrap, so this
                // expansion is one-way.
                isSingleLine = false;
                tv_content.setSingleLine(false);
                tv_see_all.setVisibility(View.GONE);
                break;
        }
    }
}
