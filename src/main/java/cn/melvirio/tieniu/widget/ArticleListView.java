/*
 * Lays out a titled section holding a non-scrolling, divided list of articles. setArticleList
 * fills the list with an ArticleAdapter. Tapping an item opens ArticleDetailsActivity with that
 * article's id. Tapping the header's "all" view switches the hosting SearchResultActivity to page
 * 1.
 */
package cn.melvirio.tieniu.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.melvirio.aframework.widget.noscroll.NoScrollRecyclerView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.ArticleAdapter;
import cn.melvirio.tieniu.bean.ArticleList;
import cn.melvirio.tieniu.ui.first.activity.ArticleDetailsActivity;
import cn.melvirio.tieniu.ui.first.activity.SearchResultActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;

public class ArticleListView extends LinearLayout {

    private Context mContext;
    private TitleView title;
    private NoScrollRecyclerView rv_article;

    public ArticleListView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public ArticleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    /**
     * The header text is fixed here and does not follow the list's size. The tip view is hidden,
     * and each row is separated by a divider in the divider colour.
     */
    private void initView() {
        View view = View.inflate(mContext, R.layout.item_article_view_list, this);

        title = (TitleView) view.findViewById(R.id.title);
        title.setTitleText("文章", "共5篇");
        title.isGoneTipView();

        rv_article = (NoScrollRecyclerView) view.findViewById(R.id.rv_article);
        rv_article.setLayoutManager(new LinearLayoutManager(mContext));
        ListItemDecoration decor = new ListItemDecoration(mContext);
        decor.setDecorationColorRes(R.color.colorDivider);
        rv_article.addItemDecoration(decor);
    }

    public TitleView getTitleView() {
        return title;
    }

    public void getArticleList() {
    }

    /**
     * The click listeners keep the given list and index into it by position, so the list must stay
     * in step with the adapter's data. The header handler assumes the Context is a
     * SearchResultActivity.
     */
    private void setArticleList(final List<ArticleList> datas) {
        ArticleAdapter articleAdapter = new ArticleAdapter(R.layout.item_article, datas);
        rv_article.setAdapter(articleAdapter);

        title.getAllView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchResultActivity) mContext).setCurrentItem(1);
            }
        });

        articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mContext.startActivity(new Intent(mContext, ArticleDetailsActivity.class)
                        .putExtra("id", datas.get(position).id));
            }
        });
    }
}
