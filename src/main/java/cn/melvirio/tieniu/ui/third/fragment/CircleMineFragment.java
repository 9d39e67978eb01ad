/*
 * Shows the signed-in user's circle feed. A header lets the user switch between posts from circles
 * they joined and posts they follow. The header also holds a horizontal strip of the user's own
 * circles, which the presenter loads only when the first page is requested. Switching tabs changes
 * dynamicType, which setParams sends with each page request before reloading. Otto login, circle
 * and post events keep the list current: some reload the whole feed, others edit the matching
 * loaded items in place and redraw the adapter.
 */
package cn.melvirio.tieniu.ui.third.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.ExcellentCircleListAdapter;
import cn.melvirio.tieniu.bean.CircleDynamicList;
import cn.melvirio.tieniu.bean.CircleList;
import cn.melvirio.tieniu.event.CircleEvent;
import cn.melvirio.tieniu.event.DynamicEvent;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.CircleMinePresenter;
import cn.melvirio.tieniu.ui.third.activity.MyCircleListActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.CircleMineView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

public class CircleMineFragment extends CircleDynamicListFragment implements CircleMineView, RadioButton.OnCheckedChangeListener {

    /**
     * Kept so that initHeaderView can take the previous header off the adapter before attaching a
     * new one.
     */
    private View headerView;
    private TextView tv_circle_more;
    private RecyclerView rv_my_circle;
    /**
     * Stays null until the first setMyCircleList call, so its presence tells whether the strip's
     * layout manager and divider are already set up.
     */
    private ExcellentCircleListAdapter excellentAdapter;

    private RadioButton btn_dynamic_circle;
    private RadioButton btn_dynamic_follow;

    /**
     * 动态类型 0 用户加入的圈子 1 用户关注的动态
     */
    private int dynamicType;

    @Override
    public String setUrl() {
        return API.quanziDongTaiList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams("userId", API.getUserId());
        // The server's type is one higher than dynamicType: tab 0 sends "1" and tab 1 sends "2".
        params.put("type", "" + (dynamicType + 1));
        // pageindex comes from the base list fragment; with pageSize 10, page 2 asks for items 11
        // to 20.
        params.put("pageNo", "" + pageindex);
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public void initHeaderView(BaseQuickAdapter<CircleDynamicList, BaseViewHolder> adapter) {
        // Without this removal, each repeated call would add another copy of the header above the
        // feed.
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.fragment_circle_mine_header, null);
        tv_circle_more = (TextView) headerView.findViewById(R.id.tv_circle_more);
        rv_my_circle = (RecyclerView) headerView.findViewById(R.id.rv_my_circle);

        btn_dynamic_circle = (RadioButton) headerView.findViewById(R.id.btn_dynamic_circle);
        btn_dynamic_follow = (RadioButton) headerView.findViewById(R.id.btn_dynamic_follow);

        tv_circle_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list screen opens only when isFastClick returns false, so a double tap does
                // not start two activities.
                if (!FastClickUtil.isFastClick()) {
                    startActivity(new Intent(mActivity, MyCircleListActivity.class));
                }
            }
        });
        // The default tab is checked before the listeners are attached, so building the header
        // does not trigger an extra refresh.
        btn_dynamic_circle.setChecked(true);
        btn_dynamic_circle.setOnCheckedChangeListener(this);
        btn_dynamic_follow.setOnCheckedChangeListener(this);
        adapter.addHeaderView(headerView);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires for both buttons on a switch, growing the newly checked one to 16 and shrinking
        // the other to 14. Only the checked call goes on to set the type, so each switch reloads
        // once.
        buttonView.setTextSize(isChecked ? 16 : 14);
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.btn_dynamic_circle:
                    dynamicType = 0;
                    break;
                case R.id.btn_dynamic_follow:
                    dynamicType = 1;
                    break;
            }
            refresh();
        }
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new CircleMinePresenter();
    }

    @Override
    public void initData() {
        // The circle strip is fetched only for the first page, so loading later pages does not
        // request it again.
        if (pageindex == 1) {
            ((CircleMinePresenter) mPresenter).getMyCircleList();
        }
        super.initData();
    }

    @Override
    public void setMyCircleList(List<CircleList> datas) {
        // On the first call the strip gets a horizontal layout manager and a white divider of
        // padding_normal size. Later calls only replace the data, so the divider is never added
        // twice.
        if (excellentAdapter == null) {
            rv_my_circle.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            ListItemDecoration decor = new ListItemDecoration(mActivity);
            decor.setDecorationColor(Color.WHITE);
            decor.setDecorationHeightRes(R.dimen.padding_normal);
            rv_my_circle.addItemDecoration(decor);
            excellentAdapter = new ExcellentCircleListAdapter(R.layout.item_mine_circle_list, datas, true);
            rv_my_circle.setAdapter(excellentAdapter);
        } else {
            excellentAdapter.setNewData(datas);
        }
    }

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        refresh();
    }

    /**
     * 圈子事件
     *
     * @param event
     */
    @Subscribe
    public void updateCircleEvent(CircleEvent event) {
        // Only circle event types 1 and 2 reload the feed. Every other type is ignored.
        switch (event.type) {
            case 1:
            case 2:
                refresh();
                break;
        }
    }

    @Subscribe
    @Override
    public void updateDynamicEvent(DynamicEvent event) {
        // Replaces the parent's handler outright without calling super. Types 0, 1 and 3 to 6
        // reload from the server, while the rest edit loaded items that match event.id.
        switch (event.type) {
            case 0:
            case 1:
                refresh();
                break;
            case 2:
                // 删除动态
                int position2 = -1;
                // Removes only the first post whose id matches and then stops. The adapter is
                // redrawn only if a post was actually removed.
                for (int i = 0; i < dataList.size(); i++) {
                    if (TextUtils.equals(dataList.get(i).id, event.id)) {
                        position2 = i;
                        dataList.remove(i);
                        break;
                    }
                }
                if (position2 != -1) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                // 置顶或加精状态变化
                refresh();
                break;
            case 7:
            case 8:
                // 点赞
                int position7_8 = -1;
                // Type 7 marks the post liked and type 8 unliked. For example, a post with
                // postThumbCount 5 becomes 6 with thumbFlag "1" on type 7.
                for (int i = 0; i < dataList.size(); i++) {
                    CircleDynamicList item = dataList.get(i);
                    if (TextUtils.equals(item.id, event.id)) {
                        position7_8 = i;
                        switch (event.type) {
                            case 7:
                                item.thumbFlag = "1";
                                item.postThumbCount += 1;
                                break;
                            case 8:
                                item.thumbFlag = "0";
                                item.postThumbCount -= 1;
                                break;
                        }
                        break;
                    }
                }
                if (position7_8 != -1) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 9:
            case 10:
                // 收藏或取消收藏
                int position9_10 = -1;
                for (int i = 0; i < dataList.size(); i++) {
                    CircleDynamicList item = dataList.get(i);
                    if (TextUtils.equals(item.id, event.id)) {
                        position9_10 = i;
                        switch (event.type) {
                            case 9:
                                item.shoucangFlag = "1";
                                item.postShoucangCount += 1;
                                break;
                            case 10:
                                item.shoucangFlag = "0";
                                item.postShoucangCount -= 1;
                                break;
                        }
                        break;
                    }
                }
                if (position9_10 != -1) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 11:
                // 评论
                int position11 = -1;
                for (int i = 0; i < dataList.size(); i++) {
                    CircleDynamicList item = dataList.get(i);
                    if (TextUtils.equals(item.id, event.id)) {
                        position11 = i;
                        item.postReplyCount += 1;
                        break;
                    }
                }
                if (position11 != -1) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 12:
            case 13:
                // 关注或取消关注
                for (int i = 0; i < dataList.size(); i++) {
                    CircleDynamicList item = dataList.get(i);
                    if (TextUtils.equals(item.postUserId, event.id)) {
                        switch (event.type) {
                            case 12:
                                item.focusFlag = "1";
                                break;
                            case 13:
                                item.focusFlag = "0";
                                break;
                        }
                    }
                }
                // Redraws even when no post matched, unlike the other in-place cases.
                adapter.notifyDataSetChanged();
                break;
            case 14:
            case 15:
            case 16:
                // 分享数、评论数变化
                int position14_15 = -1;
                // Type 14 adds one share and type 15 removes one. Type 16 lowers postReplyCount,
                // undoing the increment that type 11 makes.
                for (int i = 0; i < dataList.size(); i++) {
                    CircleDynamicList item = dataList.get(i);
                    if (TextUtils.equals(item.id, event.id)) {
                        position14_15 = i;
                        switch (event.type) {
                            case 14:
                                item.postShareCount += 1;
                                break;
                            case 15:
                                item.postShareCount -= 1;
                                break;
                            case 16:
                                item.postReplyCount -= 1;
                                break;
                        }
                        break;
                    }
                }
                if (position14_15 != -1) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
