/*
 * Shows the current user's purchased course list, twenty per page, with rows bound by
 * UserBuyCourseListAdapter.
 */
package cn.melvirio.tieniu.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.adapter.UserBuyCourseListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.UserBuyCourseList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class UserBuyCourseListFragment extends BaseRecyclerFragment<UserBuyCourseList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<UserBuyCourseList, BaseViewHolder> initAdapter() {
        UserBuyCourseListAdapter mAdapter = new UserBuyCourseListAdapter(0, dataList);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return API.getCourseUserList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams("userId", API.getUserId());
        map.put("pageNo", pageindex + "");
        // The page size is 20 here, where the other list fragments ask for 10.
        map.put("pageSize", "20");
        return map;
    }

    @Override
    public List<UserBuyCourseList> filterResponse(String result) {
        // The raw response is logged through AtyUtils.i before any check, so failed responses are
        // logged too.
        AtyUtils.i("我的课程购买记录", result);
        // Returns null instead of an empty list when filterJson rejects the response.
        return API.filterJson(result) ? API.parseJson(result, UserBuyCourseList.class) : null;
    }

}
