/*
 * Loads the first page of four articles from API.indexArticle and shows it in a two-column grid.
 * The constructor installs the grid layout. getRecentlyArticleListView requests data only for type
 * 1. On a non-empty reply it builds an ArticleListAdapter, adds a white grid decoration if none is
 * attached yet, and sets the adapter.
 */
package cn.melvirio.tieniu.ui.first.orther;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.widget.noscroll.NoScrollRecyclerView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.ArticleListAdapter;
import cn.melvirio.tieniu.bean.ArticleList;
import cn.melvirio.tieniu.net.API;

import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;

import java.util.List;
import java.util.Map;

/**
 * 最近更新
 */

public class RecentlyArticleListView {
    private Context mActivity;
    private NoScrollRecyclerView rv;

    public RecentlyArticleListView(Context mActivity, NoScrollRecyclerView rv) {
        this.mActivity = mActivity;
        this.rv = rv;
        init();
    }

    private void init() {
        rv.setLayoutManager(new GridLayoutManager(mActivity, 2));
    }

    public void getRecentlyArticleListView(int type) {
        // The context must implement IBaseView or this cast throws ClassCastException.
        IBaseView mView = (IBaseView) mActivity;
        String url = null;
        Map<String, String> params = null;
        // Any type other than 1 leaves params null, so nothing is requested. A page size of 4
        // fills two rows of the two-column grid.
        switch (type) {
            case 1:
                url = API.indexArticle;
                params = API.getParams();
                params.put("pageNo", "1");
                params.put("pageSize", "4");
                break;

            default:
                break;
        }
        if (params != null) {
            ZmOkGo.request(url, params).tag(mView.getRequestTag()).execute(new OkGoDatasListener<ArticleList>(mView, "最近更新列表", ArticleList.class) {
                @Override
                public void onDatasResponse(List<ArticleList> datas) {
                    // With no items the adapter is not replaced, so earlier results stay on
                    // screen.
                    if (datas != null && datas.size() > 0) {
                        ArticleListAdapter articleListAdapter = new ArticleListAdapter(R.layout.item_article_list, datas);
                        // A decoration is added only when none is attached yet, so later loads
                        // keep the decoration built around the first adapter.
                        if (rv.getItemDecorationCount() == 0) {
                            // The decoration is given the adapter it spaces. Its size comes from
                            // R.dimen.padding_big and its colour is white.
                            GridItemDecoration2 gridItemDecoration = new GridItemDecoration2(mActivity, articleListAdapter, false);
                            gridItemDecoration.setDecorationHeightRes(R.dimen.padding_big);
                            gridItemDecoration.setDecorationColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
                            rv.addItemDecoration(gridItemDecoration);
                        }
                        rv.setAdapter(articleListAdapter);
                    }
                }
            });
        }
    }
}
