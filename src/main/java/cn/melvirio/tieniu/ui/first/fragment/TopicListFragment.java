/*
 * Builds the request and parses the reply for one paged list of topics, keyed by a type and a
 * search key kept in the fragment arguments. getInstance stores both values in a Bundle, and
 * initArguments reads them back, falling back to 0 and an empty key. refreshByKey swaps the key
 * and then refreshes, so the next request built by setParams carries the new title. Each response
 * is checked with API.filterJson and parsed into TopicList rows, or gives null when the check
 * fails.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.tieniu.adapter.TopicListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.TopicList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * Paged topic list over listTopic. type is sent as searcheType: 0-2 the tabs of TopicListActivity
 * (0 also for a keyword search), 4 the topics the user took part in. The key is sent as
 * topicTitle, 10 rows per page. Rows open TopicDetailsActivity (TopicListAdapter does that).
 */
public class TopicListFragment extends BaseRecyclerFragment<TopicList> {

    protected int type;
    protected String key = "";

    public static TopicListFragment getInstance(int type, String key) {
        TopicListFragment fragment = new TopicListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        type = bundle.getInt("type", 0);
        // Bundle.getString falls back to "" both when the key is missing and when null was stored,
        // so key starts out non-null.
        key = bundle.getString("key", "");
    }

    public void refreshByKey(String key) {
        // Setting the field before refresh matters because setParams reads it for each request.
        this.key = key;
        refresh();
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<TopicList, BaseViewHolder> initAdapter() {
        return new TopicListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return API.listTopic;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams();
        map.put("pageNo", pageindex + "");
        map.put("pageSize", "10");
        map.put("userId", API.getUserId());
        map.put("searcheType", type + "");
        map.put("topicType", "");
        // Only refreshByKey(null) can leave key null here, and that case sends an empty title.
        map.put("topicTitle", key == null ? "" : key);
        return map;
    }

    @Override
    public List<TopicList> filterResponse(String response) {
        return API.filterJson(response) ? API.parseJson(response, TopicList.class) : null;
    }
}
