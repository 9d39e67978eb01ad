/*
 * A two-column grid of the indexArticle feed on BaseRecyclerFragment, requesting twenty articles
 * per page with white padding_big gaps between cells. A response that fails API.filterJson gives
 * null; otherwise the parsed ArticleList page is returned.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.ArticleListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.ArticleList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;

import java.util.List;
import java.util.Map;

public class MonthAllFragment extends BaseRecyclerFragment<ArticleList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new GridLayoutManager(mActivity, 2);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        // The decoration is built with the adapter field. Unlike the integral grids, the gaps are
        // painted white rather than transparent.
        GridItemDecoration2 decoration2 = new GridItemDecoration2(mActivity, adapter, true);
        decoration2.setDecorationHeightRes(R.dimen.padding_big);
        decoration2.setDecorationColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        return decoration2;
    }

    @Override
    public BaseQuickAdapter<ArticleList, BaseViewHolder> initAdapter() {
        return new ArticleListAdapter(R.layout.item_article_list, dataList);
    }

    @Override
    public String setUrl() {
        return API.indexArticle;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams();
        // pageNo follows the base class's pageindex; for example, the third page sends pageNo=3
        // with pageSize=20.
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "20");
        return params;
    }

    @Override
    public List<ArticleList> filterResponse(String result) {
        // The raw response is logged under the tag "本月全部" before it is filtered.
        AtyUtils.i("本月全部", result);
        return API.filterJson(result) ? API.parseJson(result, ArticleList.class) : null;
    }
}
