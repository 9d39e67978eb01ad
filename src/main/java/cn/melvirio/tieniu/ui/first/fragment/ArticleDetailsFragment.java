/*
 * Shows one article with its comment preview and below it a paged list of recommended articles.
 * initHeaderView inflates a header holding the article view and comment area and fills it with
 * setArticleInfo; initBottomView builds the comment bar; filterResponse parses recommendations and
 * hides the header's bottom block when the first page is empty. setArticleInfo writes into
 * bottomView and the header views, so both initBottomView and initHeaderView's lookups must run
 * before it. Clicks and bar callbacks require a login and otherwise open the full comment list,
 * focus the input or post a refresh event.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.noscroll.NoScrollRecyclerView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.ArticleTalkListAdapter;
import cn.melvirio.tieniu.adapter.KnowledgeAdapter;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.ArticleInfo;
import cn.melvirio.tieniu.bean.KnowledgeList;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.event.RefreshListEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.activity.AllTalkListActivity;
import cn.melvirio.tieniu.widget.ArticleDetailsView;
import cn.melvirio.tieniu.widget.TalkBottomView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import zm.bus.event.BusProvider;

import java.util.List;
import java.util.Map;

/**
 * 文章详情
 */
public class ArticleDetailsFragment extends BaseRecyclerFragment<KnowledgeList> implements View.OnClickListener {
    /**
     * data is the article currently shown, set by setArticleInfo; dataBean is the copy read from
     * the arguments and used for the first fill.
     */
    private ArticleInfo data;
    private String articleId;
    private ArticleInfo dataBean;

    public static ArticleDetailsFragment getInstance(String articleId, ArticleInfo data) {
        ArticleDetailsFragment mFragment = new ArticleDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putString("articleId", articleId);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        this.articleId = bundle.getString("articleId");
        this.dataBean = (ArticleInfo) bundle.getSerializable("data");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public void setRefreshView() {
        super.setRefreshView();
        refreshView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
    }

    @Override
    public BaseQuickAdapter<KnowledgeList, BaseViewHolder> initAdapter() {
        return new KnowledgeAdapter(dataList, null);
    }

    @Override
    public String setUrl() {
        return API.tuijArticleList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams();
        params.put("pageNo", pageindex + "");
        params.put("pageSize", 10 + "");
        // Recommendations are requested relative to this article, with the index flag fixed to
        // "1".
        params.put("articleId", articleId);
        params.put("articleIndexFlag", "1");
        return params;
    }

    @Override
    public List<KnowledgeList> filterResponse(String response) {
        AtyUtils.i("文章详情列表", response);
        List<KnowledgeList> filterDatas = null;
        boolean filterJson = API.filterJson(response);
        if (filterJson) {
            filterDatas = API.parseJson(response, KnowledgeList.class);
            for (KnowledgeList data : filterDatas) {
                // Every recommended item is marked bigItem = 1 so the adapter renders it in its
                // large form.
                data.bigItem = 1;
            }
            // Uses ll_bottom from the header, so the header must be inflated before the first
            // reply; it hides only when page 1 comes back empty, e.g. page 2 empty keeps it
            // visible.
            ll_bottom.setVisibility(pageindex == 1 && filterDatas.size() == 0 ? View.GONE : View.VISIBLE);
        }
        return filterDatas;
    }

    @Override
    public void initData() {
        super.initData();
    }

    private View headView;

    @Override
    public void initHeaderView(BaseQuickAdapter<KnowledgeList, BaseViewHolder> adapter) {
        // Removing the previous header first keeps re-initialisation from adding a second header.
        if (headView != null) {
            adapter.removeHeaderView(headView);
            headView = null;
        }
        headView = View.inflate(mActivity, R.layout.article_details_header_view, null);
        mArticleDetailsView = (ArticleDetailsView) headView.findViewById(R.id.mArticleDetailsView);
        // Applies the stored size so a size chosen before the header existed still takes effect.
        mArticleDetailsView.changeTextSize(size);
        rv_talk_list = (NoScrollRecyclerView) headView.findViewById(R.id.rv_talk_list);
        tv_see_all = (TextView) headView.findViewById(R.id.tv_see_all);
        iv_write_words = (ImageView) headView.findViewById(R.id.iv_write_words);
        tv_talk_list_count = (TextView) headView.findViewById(R.id.tv_talk_list_count);
        ll_bottom = (LinearLayout) headView.findViewById(R.id.ll_bottom);
        rv_talk_list.setLayoutManager(new LinearLayoutManager(mActivity));
        // this.adapter is the comment adapter field, not the parameter, which is the
        // recommendation list adapter; on first inflation it is usually still null and
        // setArticleInfo creates it.
        if (this.adapter != null) {
            rv_talk_list.setAdapter(this.adapter);
        }

        iv_write_words.setOnClickListener(this);
        tv_see_all.setOnClickListener(this);
        // Fills the header from the arguments copy; the header is added to the list only after it
        // is filled.
        setArticleInfo(dataBean);
        adapter.addHeaderView(headView);
    }

    private TalkBottomView bottomView;

    @Override
    public void initBottomView() {
        if (bottomView != null) {
            bottomLayout.removeView(bottomView);
            bottomView = null;
        }
        bottomView = new TalkBottomView(mActivity);
        // Tags the bar with this article so sent comments go to it.
        bottomView.setType(1, articleId);
        bottomView.setOnCallbackListener(new TalkBottomView.OnCallbackListener() {
            @Override
            public void onCallback(int type, Object obj) {
                // All actions need a login. Type 1 (comment sent) reloads the article (the host
                // reloads on RefreshListEvent(1)), -1 behaves like tapping the write icon, and -2
                // goes to the head collection view.
                if (!API.isLogin()) {
                    ((BaseActivity) mActivity).toLoginActivity();
                } else {
                    switch (type) {
                        case 1:
                            BusProvider.getInstance().post(new RefreshListEvent(1));
                            break;
                        case -1:
                            onClick(iv_write_words);
                            break;
                        case -2:
                            mArticleDetailsView.onClickHeadCollectionView();
                            break;
                    }
                }
            }
        });
        bottomLayout.addView(bottomView);
    }

    private ArticleDetailsView mArticleDetailsView;

    private NoScrollRecyclerView rv_talk_list;
    private TextView tv_see_all;
    private ImageView iv_write_words;
    private TextView tv_talk_list_count;

    @Override
    public void onClick(View v) {
        // Both buttons require a login and send the user to the login screen otherwise.
        if (!API.isLogin()) {
            ((BaseActivity) mActivity).toLoginActivity();
        } else {
            switch (v.getId()) {
                case R.id.tv_see_all:
                    // Opens the full comment list only when there are preview comments, passing
                    // the total and favourite counts as that screen's starting numbers.
                    if (data.msgList != null && data.msgList.size() > 0) {
                        startActivity(new Intent(mActivity, AllTalkListActivity.class).putExtra("id", articleId).putExtra("talkCount", data.totalCount).putExtra("likeCount", data.articleShoucangCount));
                    }
                    break;
                case R.id.iv_write_words:
                    // Makes the bar's input focusable and focused, resets it to comment on this
                    // article, then shows the keyboard.
                    bottomView.getEditText().setFocusable(true);
                    bottomView.getEditText().setFocusableInTouchMode(true);
                    bottomView.getEditText().requestFocus();
                    bottomView.setType(1,articleId);
                    AtyUtils.showSoftInput(mActivity);
                    break;
            }
        }
    }

    /**
     * Text size level applied to the article view; 2 until changeTextSize is called.
     */
    private int size = 2;

    public void changeTextSize(int size) {
        this.size = size;
        // Before the header exists only the value is stored; initHeaderView applies it later.
        if (mArticleDetailsView != null) {
            mArticleDetailsView.changeTextSize(this.size);
        }
    }

    @Override
    protected int getMarginsBottom() {
        // Bottom margin reserved for the comment bar over the list.
        return 64;
    }

    public void setArticleInfo(ArticleInfo dataInfo) {
        this.data = dataInfo;

        // Needs mArticleDetailsView, tv_talk_list_count and bottomView to exist, so it can only
        // run after initHeaderView's lookups and initBottomView.
        mArticleDetailsView.setDetailsDatas(data,getChildFragmentManager());
        tv_talk_list_count.setText(API.getFormatCount(this.data.totalCount));
        bottomView.setMsgCount(this.data.totalCount, this.data.articleShoucangCount);
        bottomView.getCollectionView().setImageResource(
                this.data.isCollection ? R.drawable.dynamic_collect_count_selected : R.drawable.dynamic_collect_count_normal);
        if (this.data.msgList != null && this.data.msgList.size() > 0) {
            tv_see_all.setVisibility(View.VISIBLE);
            // The comment adapter is created once and later calls only swap its data.
            if (adapter == null) {
                adapter = new ArticleTalkListAdapter(0, this.data.msgList, bottomView, articleId);
                rv_talk_list.setAdapter(adapter);
            } else {
                adapter.setNewData(this.data.msgList);
            }
        } else {
            tv_see_all.setVisibility(View.GONE);
        }

        // This line decides the final visibility: "see all" shows only when totalCount exceeds 5,
        // e.g. 3 hides it even when preview comments exist.
        tv_see_all.setVisibility(this.data.totalCount > 5 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shadows the base class adapter inside this class; every adapter reference in this class
     * means the comment preview adapter unless it is a parameter.
     */
    private ArticleTalkListAdapter adapter;
    private LinearLayout ll_bottom;

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        if (bottomView != null) {
            bottomView.setUserAvatar();
        }
    }

    public void shareArticleDetails() {
        // Does nothing if the header has not been inflated yet.
        if (mArticleDetailsView != null) {
            mArticleDetailsView.isShare();
        }
    }

    @Override
    protected boolean isShowEndView() {
        return true;
    }
}
