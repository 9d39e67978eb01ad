/*
 * Loads the activity list page by page, ten items per request, using default parameters with no
 * user id.
 */
package cn.melvirio.tieniu.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.tieniu.adapter.HotMessageListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.HotMessageList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class HotMessageListFragment extends BaseRecyclerFragment<HotMessageList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<HotMessageList, BaseViewHolder> initAdapter() {
        HotMessageListAdapter mAdapter = new HotMessageListAdapter(0, dataList);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return API.activityList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams();
        // pageindex comes from the base class and is sent as the page number, so paging follows
        // the base class's counter.
        map.put("pageNo", pageindex + "");
        map.put("pageSize", "10");
        return map;
    }

    @Override
    public List<HotMessageList> filterResponse(String t) {
        return API.filterJson(t) ? API.parseJson(t, HotMessageList.class) : null;
    }
}
