/*
 * Shows the logged-in user's course exchange records, fetched 20 per page. BaseRecyclerFragment
 * requests API.exchangeCourseOrderList with the query from setParams, passes the body to
 * filterResponse, and shows the parsed records through ExchangeCourseListAdapter. When the list is
 * empty, getEmptyMsg and getEmptyImage supply the message and picture.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.ExchangeCourseListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.ExchangeCourseList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class ExchangeCourseListFragment extends BaseRecyclerFragment<ExchangeCourseList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<ExchangeCourseList, BaseViewHolder> initAdapter() {
        ExchangeCourseListAdapter mAdapter = new ExchangeCourseListAdapter(0, dataList);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return API.exchangeCourseOrderList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("pageNo", "" + pageindex);
        // The page size is fixed at 20 here rather than taken from an overridable method.
        params.put("pageSize", "" + 20);
        return params;
    }

    @Override
    public List<ExchangeCourseList> filterResponse(String response) {
        AtyUtils.i("积分商城→兑换记录→课程", response);
        // Returns null when filterJson rejects the body; otherwise the whole parsed list is the
        // page.
        if (API.filterJson(response)) {
            return API.parseJson(response, ExchangeCourseList.class);
        }
        return null;
    }

    @Override
    protected String getEmptyMsg() {
        return "暂无课程兑换记录";
    }

    @Override
    protected int getEmptyImage() {
        return R.drawable.empty_course_record;
    }
}
