/*
 * Shows a paged article list for one article tab, or a recommended feed when no tab is supplied.
 * Whether dataTab is null drives every step. It decides the header content (banner, tab intro,
 * expandable tag chips), whether a footer is added, the request parameters, and where banner
 * images come from. setItemType assigns each row's item type from its absolute position and
 * updates the article-count label in the header. initData fetches banners only for the first page
 * and then hands off to the inherited loading.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.widget.flowlayout.FlowLayout;
import cn.melvirio.aframework.widget.flowlayout.TagAdapter;
import cn.melvirio.aframework.widget.flowlayout.TagFlowLayout;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.ArticleTabList;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.bean.Knowledge18List;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.activity.AllKnowledge18ListActivity;
import cn.melvirio.tieniu.utils.BannerImageLoader;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TabKnowledge18ListFragment extends Knowledge18ListFragment {

    /**
     * A null tab leaves the key out of the bundle, so initArguments reads back null and the
     * fragment runs in recommended mode.
     */
    public static TabKnowledge18ListFragment getInstance(ArticleTabList dataTab) {
        TabKnowledge18ListFragment fragment = new TabKnowledge18ListFragment();
        Bundle bundle = new Bundle();
        if (dataTab != null) {
            bundle.putSerializable("dataTab", dataTab);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle arguments) {
        dataTab = (ArticleTabList) arguments.getSerializable("dataTab");
    }

    private View headerView;

    @Override
    public void initHeaderView(BaseQuickAdapter<Knowledge18List, BaseViewHolder> adapter) {
        // Drops the earlier header before building a new one, so the adapter never holds two
        // headers.
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.fragment_tab_knowledge_18_list_header, null);
        mBanner = (Banner) headerView.findViewById(R.id.mBanner);
        mBanner.setIndicatorGravity(7);
        ll_tab = (LinearLayout) headerView.findViewById(R.id.ll_tab);
        tv_tab_count = (TextView) headerView.findViewById(R.id.tv_tab_count);
        ll_tab_content = (LinearLayout) headerView.findViewById(R.id.ll_tab_content);
        tv_tab_content1 = (TextView) headerView.findViewById(R.id.tv_tab_content1);
        tv_tab_content_all = (TextView) headerView.findViewById(R.id.tv_tab_content_all);
        tv_tab_content2 = (TextView) headerView.findViewById(R.id.tv_tab_content2);
        tagLayout1 = (TagFlowLayout) headerView.findViewById(R.id.tagLayout1);
        tagLayout2 = (TagFlowLayout) headerView.findViewById(R.id.tagLayout2);
        tv_tab_title = (TextView) headerView.findViewById(R.id.tv_tab_title);
        tv_tab_title_count = (TextView) headerView.findViewById(R.id.tv_tab_title_count);
        tv_article_all = (TextView) headerView.findViewById(R.id.tv_article_all);
        // Expands the intro: hides the truncated block and shows the full text, which carries its
        // own collapse span.
        tv_tab_content_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_tab_content.setVisibility(View.GONE);
                tv_tab_content2.setVisibility(View.VISIBLE);
            }
        });
        tv_article_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while FastClickUtil.isFastClick() returns true. This link is
                // visible only in tab mode, so dataTab is non-null when it can be tapped. It opens
                // the full list with index flag "1" and no tag filter.
                if (!FastClickUtil.isFastClick()) {
                    startActivity(new Intent(mActivity, AllKnowledge18ListActivity.class).putExtra("title", "推荐文章")
                            .putExtra("articleClassId", dataTab.id).putExtra("articleTags", "").putExtra("articleIndexFlag", "1"));
                }
            }
        });
        if (dataTab == null) {
            ll_tab.setVisibility(View.GONE);
            tv_article_all.setVisibility(View.GONE);
            tv_tab_title_count.setVisibility(View.VISIBLE);
            tv_tab_title.setText("推荐文章");
        } else {
            ll_tab.setVisibility(View.VISIBLE);
            tv_article_all.setVisibility(View.VISIBLE);
            tv_tab_title_count.setVisibility(View.GONE);
            tv_tab_title.setText("最新文章");
            tv_tab_count.setText(dataTab.articleMsgCount + "条内容");
            // Normalised to "" so both the plain TextView and the span builder get non-null text.
            if (dataTab.classInfo == null) {
                dataTab.classInfo = "";
            }
            tv_tab_content1.setText(dataTab.classInfo);
            // The appended span restores the collapsed block when tapped. Its updateDrawState
            // keeps the blue colour and removes the default underline. LinkMovementMethod is what
            // makes the span receive clicks.
            tv_tab_content2.setText(SpannableStringUtils.getBuilder(dataTab.classInfo).append("  ")
                    .append("收起").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorBlueNick))
                    .setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            ll_tab_content.setVisibility(View.VISIBLE);
                            tv_tab_content2.setVisibility(View.GONE);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(ContextCompat.getColor(mActivity, R.color.colorBlueNick));
                            ds.setUnderlineText(false);
                        }
                    }).create());
            tv_tab_content2.setMovementMethod(LinkMovementMethod.getInstance());
            List<String> tagList1 = new ArrayList<>();
            List<String> tagList2 = new ArrayList<>();
            // tagList1 shows at most five tags plus a trailing expand entry when there are more
            // than five. tagList2 holds every tag plus a trailing collapse entry. For example, 7
            // tags give tagList1 six items (positions 0–4 plus the expand entry at 5) and tagList2
            // eight items (collapse entry at 7). With no tags, both lists stay empty.
            if (dataTab.tienArticleClassTagList != null && dataTab.tienArticleClassTagList.size() > 0) {
                int size;
                if (dataTab.tienArticleClassTagList.size() > 5) {
                    size = 5;
                } else {
                    size = dataTab.tienArticleClassTagList.size();
                }
                for (int i = 0; i < size; i++) {
                    tagList1.add(dataTab.tienArticleClassTagList.get(i).tagName);
                }
                if (dataTab.tienArticleClassTagList.size() > 5) {
                    tagList1.add("查看全部");
                }
                for (int i = 0; i < dataTab.tienArticleClassTagList.size(); i++) {
                    tagList2.add(dataTab.tienArticleClassTagList.get(i).tagName);
                }
                tagList2.add("收起全部");
            }
            tagLayout1.setAdapter(new TagAdapter<String>(mActivity, tagList1) {
                @Override
                public View getView(FlowLayout parent, final int position, final String s) {
                    View view = View.inflate(context, R.layout.item_article_tab_tag, null);
                    TextView tv_tag_name = (TextView) view.findViewById(R.id.tv_tag_name);
                    tv_tag_name.setText(s);
                    // The last chip is treated as the expand entry only when the list has more
                    // than five items. That happens only when the extra entry was appended, so
                    // exactly five real tags all stay ordinary links.
                    tv_tag_name.setTextColor(ContextCompat.getColor(context, mTagDatas.size() > 5
                            && position == mTagDatas.size() - 1 ? R.color.colorTextMore : R.color.colorTextDarkerGray));
                    tv_tag_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!FastClickUtil.isFastClick()) {
                                if (mTagDatas.size() > 5 && position == mTagDatas.size() - 1) {
                                    tagLayout1.setVisibility(View.GONE);
                                    tagLayout2.setVisibility(View.VISIBLE);
                                } else {
                                    // An ordinary tag opens the full list filtered by that tag
                                    // within this class, with an empty index flag.
                                    startActivity(new Intent(mActivity, AllKnowledge18ListActivity.class).putExtra("title", s)
                                            .putExtra("articleClassId", dataTab.id).putExtra("articleTags", s).putExtra("articleIndexFlag", ""));
                                }
                            }
                        }
                    });
                    return view;
                }
            });
            tagLayout2.setAdapter(new TagAdapter<String>(mActivity, tagList2) {
                @Override
                public View getView(FlowLayout parent, final int position, final String s) {
                    View view = View.inflate(context, R.layout.item_article_tab_tag, null);
                    TextView tv_tag_name = (TextView) view.findViewById(R.id.tv_tag_name);
                    tv_tag_name.setText(s);
                    // The last position is always the collapse entry here, because one is appended
                    // whenever any tags exist.
                    tv_tag_name.setTextColor(ContextCompat.getColor(context, position == mTagDatas.size() - 1 ? R.color.colorTextMore : R.color.colorTextDarkerGray));
                    tv_tag_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!FastClickUtil.isFastClick()) {
                                if (position == mTagDatas.size() - 1) {
                                    tagLayout2.setVisibility(View.GONE);
                                    tagLayout1.setVisibility(View.VISIBLE);
                                } else {
                                    startActivity(new Intent(mActivity, AllKnowledge18ListActivity.class).putExtra("title", s)
                                            .putExtra("articleClassId", dataTab.id).putExtra("articleTags", s).putExtra("articleIndexFlag", ""));
                                }
                            }
                        }
                    });
                    return view;
                }
            });
        }
        adapter.addHeaderView(headerView);
    }

    private View footerView;

    @Override
    public void initFooterView(BaseQuickAdapter<Knowledge18List, BaseViewHolder> adapter) {
        // A footer is added only in recommended mode, and any earlier footer is removed first to
        // avoid duplicates.
        if (dataTab == null) {
            if (footerView != null) {
                adapter.removeFooterView(footerView);
                footerView = null;
            }
            footerView = View.inflate(mActivity, R.layout.fragment_tab_knowledge_18_list_footer, null);
            adapter.addFooterView(footerView);
        }
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams();
        map.put("pageNo", pageindex + "");
        map.put("pageSize", getPageSize() + "");
        // Recommended mode sends an empty class id with index flag "1". Tab mode sends the tab id
        // with an empty flag. Tag and title filters are always empty.
        map.put("articleClassId", dataTab == null ? "" : dataTab.id);
        map.put("articleIndexFlag", dataTab == null ? "1" : "");
        map.put("articleTags", "");
        map.put("articleTitle", "");
        return map;
    }

    private int getPageSize() {
        return 10;
    }

    @Override
    protected void setItemType(List<Knowledge18List> datas) {
        // The count label uses the first row's totalCount in recommended mode, and dataArticle's
        // totalCount (or 0) in tab mode. The total row index is (pageindex - 1) * 10 + i. Without
        // dataArticle, rows where index % 4 == 0 get type 1: on page 1 that is rows 0, 4 and 8,
        // and on page 2 rows with index 12 and 16. With dataArticle, rows 3, 7 and so on get type
        // 1. Inserting dataArticle at position 0 on page 1 then shifts them to displayed positions
        // 4 and 8.
        if (datas != null) {
            if (dataTab == null) { // 推荐文章
                if (datas.size() > 0) {
                    setArticleCount(datas.get(0).totalCount);
                }
            } else {
                setArticleCount(dataArticle == null ? 0 : dataArticle.totalCount);
            }
            for (int i = 0; i < datas.size(); i++) {
                Knowledge18List data = datas.get(i);
                int index = (pageindex - 1) * getPageSize() + i;
                if (dataArticle == null) {
                    data.itemType = index % 4 == 0 ? 1 : 0;
                } else {
                    data.itemType = index % 4 == 3 ? 1 : 0;
                }
            }
            if (dataTab != null && pageindex == 1 && dataArticle != null) {
                datas.add(0, dataArticle);
            }
        }
    }

    @Override
    public void initData() {
        // Banners load only on the first page, so paging further does not reload them.
        if (pageindex == 1) {
            getBannerList();
        }
        super.initData();
    }

    private Banner mBanner;

    private void getBannerList() {
        // Recommended mode requests banners with pos "3", tagged with getRequestTag(). Tab mode
        // builds a single banner locally from the tab's image and link fields, with no request.
        if (dataTab == null) { // 推荐文章
            Map<String, String> maps = API.getParams("pos", "3");
            PostRequest request = ZmOkGo.request(API.listBanner, maps);
            ((PostRequest) request.tag(getRequestTag())).execute(new OkGoDatasListener<BannerList>(this, "文章轮播图", BannerList.class) {

                @Override
                public void onDatasResponse(List<BannerList> datas) {
                    setBannerList(datas);
                }
            });
        } else {
            List<BannerList> datas = new ArrayList<>();
            BannerList banner = new BannerList(dataTab.classImg);
            banner.bannerType = dataTab.linkType + "";
            banner.bannerTo = dataTab.linkTo;
            banner.bannerInfo = dataTab.linkName;
            datas.add(banner);
            setBannerList(datas);
        }
    }

    private void setBannerList(List<BannerList> datas) {
        // A null or empty list leaves the banner as it was.
        if (datas != null && datas.size() > 0) {
            mBanner.setImages(datas).setImageLoader(new BannerImageLoader(R.layout.item_banner_circle))
                    .setOnBannerListener(new BannerImageLoader.OnBannerClickListener(mActivity, datas)).start();
        }
    }

    private LinearLayout ll_tab;
    private TextView tv_tab_count;
    private LinearLayout ll_tab_content;
    private TextView tv_tab_content1;
    private TextView tv_tab_content_all;
    private TextView tv_tab_content2;
    private TagFlowLayout tagLayout1;
    private TagFlowLayout tagLayout2;
    private TextView tv_tab_title;
    private TextView tv_tab_title_count;
    private TextView tv_article_all;

    /**
     * Extra article that setItemType places first on page 1 in tab mode. When it is null, page 1
     * gets no extra row and the tab-mode count falls back to 0.
     */
    private Knowledge18List dataArticle;

    private void getDataArticle() {
        dataArticle = null;
        Map<String, String> maps = API.getParams();
        maps.put("pageNo", "1");
        maps.put("pageSize", "1");
        maps.put("articleClassId", dataTab.id);
        maps.put("articleIndexFlag", "1");
        maps.put("articleTags", "");
        maps.put("articleTitle", "");
        PostRequest request = ZmOkGo.request(setUrl(), maps);
        ((PostRequest) request.tag(getRequestTag())).execute(new OkGoDatasListener<Knowledge18List>(this, "分类推荐文章", Knowledge18List.class) {

            @Override
            public void onDatasResponse(List<Knowledge18List> datas) {
                if (datas != null && datas.size() > 0) {
                    dataArticle = datas.get(0);
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                setDataArticle(dataArticle);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                setDataArticle(null);
            }
        });
    }

    private void setDataArticle(Knowledge18List data) {
        dataArticle = data;
        if (dataArticle != null) {
            dataArticle.itemType = 1;
        }
        ((PullToRefreshPresenter) mPresenter).getData(setUrl(), setParams());
    }

    protected void setArticleCount(int totalCount) {
        if (dataTab == null) {
            // Null checks are needed because the header views exist only after initHeaderView has
            // run. Recommended mode writes the count under the title, and tab mode writes it into
            // the "more" link.
            if (tv_tab_title_count != null) {
                tv_tab_title_count.setText(API.getFormatCount(totalCount));
            }
        } else {
            if (tv_article_all != null) {
                tv_article_all.setText("更多 " + API.getFormatCount(totalCount) + " 条");
            }
        }
    }
}
