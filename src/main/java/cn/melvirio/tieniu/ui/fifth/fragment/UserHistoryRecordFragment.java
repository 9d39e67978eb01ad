/*
 * Shows the user's browsing history as a plain paged list from API.listUserTrace, ten items per
 * page, with a white background on the refresh view.
 */
package cn.melvirio.tieniu.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.tieniu.adapter.UserHistoryRecordAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.UserHistoryRecord;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 个人中心------浏览历史
 */
public class UserHistoryRecordFragment extends BaseRecyclerFragment<UserHistoryRecord> {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @Override
    public void setRefreshView() {
        super.setRefreshView();
        // Set after super.setRefreshView(), so this white background replaces any background the
        // base setup applied.
        refreshView.setBackgroundColor(0xffffffff);
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<UserHistoryRecord, BaseViewHolder> initAdapter() {
        UserHistoryRecordAdapter mAdapter = new UserHistoryRecordAdapter(0, dataList);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return API.listUserTrace;
    }

    @Override
    public Map<String, String> setParams() {
        // The same userId, pageNo and pageSize parameters the collect list sends, with pageindex
        // kept by the base class.
        Map<String, String> map = API.getParams("userId", API.getUserId());
        map.put("pageNo", pageindex + "");
        map.put("pageSize", "10");
        return map;
    }

    @Override
    public List<UserHistoryRecord> filterResponse(String response) {
        // Stays null when API.filterJson rejects the response.
        List<UserHistoryRecord> list = null;
        if (API.filterJson(response)) {
            list = API.parseJson(response, UserHistoryRecord.class);
        }
        return list;
    }
}
