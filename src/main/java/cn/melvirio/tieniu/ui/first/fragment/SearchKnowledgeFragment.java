/*
 * Provides a paged full article search on BaseRecyclerFragment. It supplies the endpoint, paged
 * parameters that use the key as the article title, and a parser that tags each row with a
 * layout-size value. A key change through refreshByKey or a SearchEvent calls the inherited
 * refresh.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.adapter.KnowledgeAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.KnowledgeList;
import cn.melvirio.tieniu.event.SearchEvent;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

public class SearchKnowledgeFragment extends BaseRecyclerFragment<KnowledgeList> {

    protected String key = "";

    public static SearchKnowledgeFragment getInstance(String key) {
        SearchKnowledgeFragment fragment = new SearchKnowledgeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // A missing key becomes an empty string, so the title filter is never null.
        key = bundle.getString("key", "");
    }

    public void refreshByKey(String key) {
        this.key = key;
        refresh();
    }

    @Subscribe
    public void updateSearchEvent(SearchEvent event) {
        key = event.key;
        refresh();
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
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
        Map<String, String> map = API.getParams();
        // pageindex is read when the request is built, and each page asks for 10 articles.
        map.put("pageNo", pageindex + "");
        map.put("pageSize", "10");
        map.put("articleTitle", key);
        return map;
    }

    @Override
    public List<KnowledgeList> filterResponse(String response) {
        // Logs the raw response before it is checked and parsed.
        AtyUtils.i("搜索18岁知识", response);
        if (API.filterJson(response)) {
            List<KnowledgeList> datas = API.parseJson(response, KnowledgeList.class);
            // 设置布局大小
            for (int i = 0; i < datas.size(); i++) {
                // bigItem cycles with the index modulo 4, so six rows get 0, 1, 2, 3, 0, 1. The
                // count restarts at 0 for each response's list rather than running across pages.
                datas.get(i).bigItem = i % 4;
            }
            return datas;
        }
        // A rejected response yields null instead of an empty list.
        return null;
    }
}
