/*
 * Shows the current user's promotion user list, filtered by search words, a date range and a type,
 * ten rows per page. Each refreshBy method replaces only its own filter and then calls refresh(),
 * so filters set earlier stay in force. setParams reads all of them again on every request.
 */
package cn.melvirio.tieniu.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.tieniu.adapter.PromoteUserListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.PromoteUserList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class PromoteUserListFragment extends BaseRecyclerFragment<PromoteUserList> {

    /**
     * All filters start empty, so the first load sends empty searchWords, beginDate and endDate
     * with type 1.
     */
    private String key = "", dateStart = "", dateEnd = "";
    private int type = 1;

    public void refreshByKey(String str) {
        key = str;
        refresh();
    }

    /**
     * Both dates are replaced together; passing empty strings puts them back to their starting
     * values.
     */
    public void refreshByDate(String dateStart, String dateEnd) {
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        refresh();
    }

    public void refreshByType(int type) {
        this.type = type;
        refresh();
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<PromoteUserList, BaseViewHolder> initAdapter() {
        PromoteUserListAdapter mAdapter = new PromoteUserListAdapter(0, dataList);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return API.getMyUserList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams("userId", API.getUserId());
        map.put("type", type + "");
        map.put("beginDate", dateStart);
        map.put("endDate", dateEnd);
        map.put("searchWords", key);
        map.put("pageNo", pageindex + "");
        map.put("pageSize", "10");
        return map;
    }

    @Override
    public List<PromoteUserList> filterResponse(String result) {
        // A response that fails filterJson gives null rather than an empty list.
        return API.filterJson(result) ? API.parseJson(result, PromoteUserList.class) : null;
    }

}
