/*
 * Fetches one list from API.listTienHelp and shows it in a vertical list through
 * QuestionListAdapter, without a user id or paging in the request.
 */
package cn.melvirio.tieniu.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.tieniu.adapter.QuestionListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.QuestionList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class QuestionListFragment extends BaseRecyclerFragment<QuestionList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<QuestionList, BaseViewHolder> initAdapter() {
        QuestionListAdapter mAdapter = new QuestionListAdapter(0, dataList, false);
        return mAdapter;
    }

    @Override
    public boolean setRefreshMode() {
        // Returns false for this hook, where UserAddressListFragment returns true for the same
        // hook.
        return false;
    }

    @Override
    public String setUrl() {
        return API.listTienHelp;
    }

    @Override
    public Map<String, String> setParams() {
        // Only the default parameters from API.getParams() are sent, so every load makes the same
        // request and pageindex is never read here.
        Map<String, String> map = API.getParams();
        return map;
    }

    @Override
    public List<QuestionList> filterResponse(String result) {
        // A response that fails filterJson gives null rather than an empty list.
        return API.filterJson(result) ? API.parseJson(result, QuestionList.class) : null;
    }

}
