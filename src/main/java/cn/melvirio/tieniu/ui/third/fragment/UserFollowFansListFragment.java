/*
 * Shows one user's fans or followed users as a paged list, picked by a type argument where 1 means
 * fans and 2 means followed. A FollowUserPresenter loads pages from the friend list API and
 * handles the follow toggle on each row. A successful toggle posts follow event 12 or 13 on the
 * bus. This fragment's subscriber reloads the whole list on those events, and on any login event,
 * instead of editing a row in place.
 */
package cn.melvirio.tieniu.ui.third.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.UserFollowFansListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.UserFollowFansList;
import cn.melvirio.tieniu.event.DynamicEvent;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.FollowUserPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.FollowUserView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

/**
 * Only child-view taps are handled; tapping elsewhere on a row does nothing.
 */
public class UserFollowFansListFragment extends BaseRecyclerFragment<UserFollowFansList> implements FollowUserView, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * The list type and viewed user id travel in the arguments bundle and are read back in
     * initArguments.
     */
    public static UserFollowFansListFragment getInstance(int type, String user_id) {
        UserFollowFansListFragment fragment = new UserFollowFansListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("user_id", user_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int type;// 列表类型(1粉丝 2关注)
    private String user_id;// 要查看粉丝列表和关注列表的用户Id

    @Override
    public void initArguments(Bundle bundle) {
        // Without arguments the list defaults to fans (1) with an empty user id.
        type = bundle.getInt("type", 1);
        user_id = bundle.getString("user_id", "");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<UserFollowFansList, BaseViewHolder> initAdapter() {
        // When the signed-in user is viewing their own list the adapter gets
        // item_user_follow_fans_list2. Otherwise it gets 0, together with the list type.
        UserFollowFansListAdapter mAdapter = new UserFollowFansListAdapter(
                TextUtils.equals(API.getUserId(), user_id) ? R.layout.item_user_follow_fans_list2 : 0, dataList, type);
        mAdapter.setOnItemChildClickListener(this);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return API.listUserFriend;
    }

    @Override
    public Map<String, String> setParams() {
        // lookId is the viewed user and userId the signed-in one. type reuses the list type, so 2
        // asks for followed users.
        Map<String, String> params = API.getParams("lookId", user_id);
        params.put("userId", API.getUserId());
        params.put("type", "" + type);
        params.put("pageNo", "" + pageindex);
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public List<UserFollowFansList> filterResponse(String result) {
        return API.filterJson(result) ? API.parseJson(result, UserFollowFansList.class) : null;
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new FollowUserPresenter();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        if (!FastClickUtil.isFastClick()) {
            // A logged-out tap goes to the login screen before any row is read.
            if (isLogin()) {
                final UserFollowFansList item = dataList.get(position);
                switch (view.getId()) {
                    case R.id.iv_follow:// 关注
                        ((FollowUserPresenter) mPresenter).followUser(item.friendId, item.focusFlag);
                        break;
                }
            } else {
                toLoginActivity();
            }
        }
    }

    @Subscribe
    public void updateDynamicEvent(DynamicEvent event) {
        // Follow changes posted from any screen, this one included, reload the whole list so the
        // row order and flags come from the server.
        if (event.type == 12
                || event.type == 13) {
            refresh();
        }
    }

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        // Any login event reloads the list, because the request's userId depends on who is signed
        // in.
        refresh();
    }

    @Override
    public void followUserSuccess(String friendId, boolean isFollow) {
        // Event 12 means followed and 13 means unfollowed. Its id is the friend's user id.
        BusProvider.getInstance().post(new DynamicEvent(isFollow ? 12 : 13, friendId));
    }

    @Override
    protected String getEmptyMsg() {
        // A type other than 1 or 2 gives no message and no image (0).
        return type == 1 ? "暂未被人关注" : type == 2 ? "暂未关注牛友" : null;
    }

    @Override
    protected int getEmptyImage() {
        return type == 1 ? R.drawable.empty_follow : type == 2 ? R.drawable.empty_follow : 0;
    }
}
