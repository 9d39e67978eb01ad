/*
 * Loads the user's promotion orders page by page under three filters that persist across requests:
 * order type, search keyword and date range. Each refreshBy method replaces just its own filter
 * and reloads, so the others stay as they were. Parsed items are stamped with the type they were
 * requested under.
 */
package cn.melvirio.tieniu.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.adapter.PromoteOrderListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.PromoteOrderList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class PromoteOrderListFragment extends BaseRecyclerFragment<PromoteOrderList> {

    /**
     * Starts at type 1 with no keyword and no date range, and all three are sent on every request.
     */
    private int type = 1;
    private String key = "";
    private String dateStart = "";
    private String dateEnd = "";

    /**
     * Changes only the type, so the keyword and date filters stay in force for the reload.
     */
    public void refreshByType(int type) {
        this.type = type;
        refresh();
    }

    public void refreshByKey(String key) {
        this.key = key;
        refresh();
    }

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
    public BaseQuickAdapter<PromoteOrderList, BaseViewHolder> initAdapter() {
        PromoteOrderListAdapter mAdapter = new PromoteOrderListAdapter(0, dataList);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return API.getMyUserOrderList;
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
    public List<PromoteOrderList> filterResponse(String t) {
        // Logs the raw response tagged with the current type.
        AtyUtils.i("推广订单" + type, t);
        List<PromoteOrderList> list = null;
        if (API.filterJson(t)) {
            list = API.parseJson(t, PromoteOrderList.class);
            // Copies the current type into each item so rows know which list they came from, for
            // example type 2 stamps 2 on every item of that page.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).type = type;
            }
        }
        return list;
    }
}
