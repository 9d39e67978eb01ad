/*
 * Shows a paged list of all comments posted by one user, built on the shared recycler-list base
 * fragment. getInstance stores the user id in the fragment's arguments, initArguments reads it
 * back, and setParams sends it with the current page number to API.listUserAllComment. Each JSON
 * reply goes through filterResponse, which turns it into UserTalkList rows for the adapter's
 * dataList.
 */
package cn.melvirio.tieniu.ui.third.fragment;

import android.text.TextUtils;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.tieniu.adapter.UserTalkListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.UserTalkList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class UserTalkListFragment extends BaseRecyclerFragment<UserTalkList> {

    private String user_id;

    /**
     * The id goes into the arguments Bundle rather than a field, so Android restores it when it
     * recreates the fragment.
     */
    public static UserTalkListFragment getInstance(String user_id) {
        UserTalkListFragment fragment = new UserTalkListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // A missing key gives an empty string, not null, so setParams never sends a null id.
        user_id = bundle.getString("user_id", "");

    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<UserTalkList, BaseViewHolder> initAdapter() {
        return new UserTalkListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return API.listUserAllComment;
    }

    @Override
    public Map<String, String> setParams() {
        // "-1" stands for the signed-in user.
        Map<String, String> map = API.getParams("userId", TextUtils.equals(user_id, "-1") ? API.getUserId() : user_id);
        // pageindex comes from the base fragment, and the page size is fixed at 10, so page 2 asks
        // for rows 11 to 20.
        map.put("pageNo", "" + pageindex);
        map.put("pageSize", "" + 10);
        return map;
    }

    @Override
    public List<UserTalkList> filterResponse(String json) {
        // A reply rejected by API.filterJson gives null instead of a list.
        return API.filterJson(json) ? API.parseJson(json, UserTalkList.class) : null;
    }
}
