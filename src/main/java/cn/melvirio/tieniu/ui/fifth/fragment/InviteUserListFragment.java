/*
 * Loads the current user's invite records page by page, and refreshByDate lets a caller narrow the
 * list to a creation-date range. The range persists across later page loads until it is set again.
 */
package cn.melvirio.tieniu.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.adapter.InviteUserListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.InviteUserList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class InviteUserListFragment extends BaseRecyclerFragment<InviteUserList> {

    /**
     * Empty strings are sent while no range has been chosen.
     */
    private String dateStart = "";
    private String dateEnd = "";

    /**
     * Stores both ends of the range before calling the inherited refresh, so the new request
     * already carries them.
     */
    public void refreshByDate(String dateStart, String dateEnd) {
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        refresh();
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<InviteUserList, BaseViewHolder> initAdapter() {
        InviteUserListAdapter mAdapter = new InviteUserListAdapter(0, dataList);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return API.userInviteLogList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams("userId", API.getUserId());
        map.put("beginCreateDate", dateStart);
        map.put("endCreateDate", dateEnd);
        map.put("pageNo", pageindex + "");
        map.put("pageSize", "10");
        // Logs the full parameter map on each request.
        AtyUtils.i("我的邀请", map.toString());
        return map;
    }

    @Override
    public List<InviteUserList> filterResponse(String t) {
        return API.filterJson(t) ? API.parseJson(t, InviteUserList.class) : null;
    }
}
