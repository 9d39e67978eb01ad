/*
 * Shows a paged list of posts (dynamics) in one circle, or across circles when no circle id is
 * given, optionally narrowed to one tag name. The base fragment asks setUrl and setParams for the
 * request and filterResponse for the parsed page. Taps go to detail screens or to
 * CircleDynamicListPresenter calls. Each presenter success callback does not touch the list; it
 * posts a DynamicEvent on the Otto bus. updateDynamicEvent then patches or reloads dataList, so
 * this list and other subscribed screens react to the same numeric event type.
 */
package cn.melvirio.tieniu.ui.third.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.CircleDynamicListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment2;
import cn.melvirio.tieniu.bean.CircleDynamicList;
import cn.melvirio.tieniu.dialog.AddReplyDialog;
import cn.melvirio.tieniu.dialog.CircleDynamicMoreDialog;
import cn.melvirio.tieniu.dialog.ShareDialog;
import cn.melvirio.tieniu.event.DynamicEvent;
import cn.melvirio.tieniu.listener.MyPlatformActionListener;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.CircleDynamicListPresenter;
import cn.melvirio.tieniu.ui.first.activity.AddIllegalityActivity;
import cn.melvirio.tieniu.ui.third.activity.AddDynamicActivity;
import cn.melvirio.tieniu.ui.third.activity.CircleDetailsActivity;
import cn.melvirio.tieniu.ui.third.activity.CircleDynamicDetailsActivity;
import cn.melvirio.tieniu.ui.third.activity.CircleDynamicListActivity;
import cn.melvirio.tieniu.ui.third.activity.DeleteDynamicActivity;
import cn.melvirio.tieniu.ui.third.activity.SeeAddressActivity;
import cn.melvirio.tieniu.ui.third.activity.UserDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.CircleDynamicListView;
import cn.sharesdk.framework.Platform;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public class CircleDynamicListFragment extends BaseRecyclerFragment2<CircleDynamicList> implements
        CircleDynamicListView, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener,
        CircleDynamicMoreDialog.OnCircleDynamicMoreListener {

    /**
     * Builds the fragment with only a circle id; initArguments then reads tag_name as "" and
     * setParams sends type "4".
     */
    public static CircleDynamicListFragment getInstance(String id) {
        CircleDynamicListFragment fragment = new CircleDynamicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as above but also stores a tag name, which switches setParams to type "5" with a
     * tagName parameter.
     */
    public static CircleDynamicListFragment getInstance(String id, String tag_name) {
        CircleDynamicListFragment fragment = new CircleDynamicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("tag_name", tag_name);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected String id;
    protected String tag_name;

    @Override
    public void initArguments(Bundle bundle) {
        // Missing keys fall back to "" rather than null, so the TextUtils.isEmpty checks in
        // isCircle and setParams treat absent and empty the same way.
        id = bundle.getString("id", "");
        tag_name = bundle.getString("tag_name", "");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<CircleDynamicList, BaseViewHolder> initAdapter() {
        // isCircle and isShowAdmin are read once, when the adapter is built, so a subclass
        // override must not depend on state set later.
        CircleDynamicListAdapter mAdapter = new CircleDynamicListAdapter(0, dataList, isCircle(), isShowAdmin());
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return API.getQuanziPostList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams("id", id);
        params.put("userId", API.getUserId());
        // Type "4" asks for the plain list; type "5" adds the tag filter. For example, tag_name ""
        // sends type=4 and no tagName.
        if (TextUtils.isEmpty(tag_name)) {
            params.put("type", "4");
        } else {
            params.put("type", "5");
            params.put("tagName", tag_name);
        }
        // pageindex comes from the base class, which advances or resets it when the list loads
        // more or refreshes; the page size is fixed at 10.
        params.put("pageNo", "" + pageindex);
        params.put("pageSize", "10");
        return params;
    }

    /**
     * True when a circle id was supplied; an empty id means the list is not tied to one circle.
     */
    protected boolean isCircle() {
        return !TextUtils.isEmpty(id);
    }

    /**
     * Protected hook that subclasses can override to hide admin controls in the adapter.
     */
    protected boolean isShowAdmin() {
        return true;
    }

    @Override
    public List<CircleDynamicList> filterResponse(String response) {
        // Returns null when the response fails the API check, and the parsed list otherwise, which
        // may be empty.
        if (API.filterJson(response)) {
            List<CircleDynamicList> list = API.parseJson(response, CircleDynamicList.class);
            if (list != null && list.size() > 0) {
                // The count comes from the first item's totalCount. The cast only works inside
                // CircleDynamicListActivity; in any other host the exception is caught, and the
                // page is still returned without the count update.
                try {
                    ((CircleDynamicListActivity) getActivity()).setDynamicCount(list.get(0).totalCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return list;
        }
        return null;
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new CircleDynamicListPresenter();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Drops repeated taps that FastClickUtil treats as too fast, so one tap cannot open the
        // detail screen twice.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        CircleDynamicList item = dataList.get(position);
        CircleDynamicDetailsActivity.startCircleDynamicDetailsActivity(mActivity, item.id);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        final CircleDynamicList item = dataList.get(position);
        // Circle name, avatar and share act without a login check; every other child view falls
        // through to the isLogin branch. The avatar opens user details only when postHideFlag is
        // not "1" and a postUserId is present.
        if (view.getId() == R.id.tv_circle_name) {
            // 圈子详情
            startActivity(new Intent(mActivity, CircleDetailsActivity.class).putExtra("id", item.quanziId));
        } else if (view.getId() == R.id.iv_user_avatar) {
            // 用户详情
            if (!TextUtils.equals(item.postHideFlag, "1") && !TextUtils.isEmpty(item.postUserId)) {
                goUserDetailsActivity(item.id, item.postUserId);
            }
        } else if (view.getId() == R.id.tv_share_count) {
            // 转发动态
            new ShareDialog(mActivity).setPlatformActionListener(new MyPlatformActionListener() {
                @Override
                public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
                    // The share result is posted to the UI thread before the login check and the
                    // presenter call run, so the share count is recorded only for a logged-in
                    // user.
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (isLogin()) {
                                ((CircleDynamicListPresenter) mPresenter).shareDynamic(item);
                            }
                        }
                    });
                }
            }).shareCircleDynamicDetails(item);
        } else if (isLogin()) {
            // Reached only when logged in; views with no matching case do nothing, and a
            // logged-out tap goes to the login screen instead.
            switch (view.getId()) {
                case R.id.iv_dynamic_more:
                    // 更多操作
                    if (dialogMore == null) {
                        // The more-actions dialog is created lazily once and reused, so its
                        // listener is attached only on first creation.
                        dialogMore = new CircleDynamicMoreDialog(mActivity);
                        dialogMore.setOnCircleDynamicMoreListener(this);
                    }
                    dialogMore.showCircleDynamicMoreDialog(item);
                    break;
                case R.id.tv_talk_count:
                    // 评论动态
                    new AddReplyDialog(mActivity, new OnCallbackListener() {

                        @Override
                        public void onCallback(int position, Object... obj) {
                            // AddReplyDialog hands back the typed text as the first callback
                            // argument.
                            String content = (String) obj[0];
                            ((CircleDynamicListPresenter) mPresenter).addTalk(item, content);
                        }
                    }).showAddTalkDialog(position);
                    break;
                case R.id.tv_praise_count:
                    // 点赞动态
                    ((CircleDynamicListPresenter) mPresenter).addPraise(item);
                    break;
                case R.id.tv_dynamic_follow:
                    // 关注用户
                    ((CircleDynamicListPresenter) mPresenter).followUser(item.postUserId, item.focusFlag);
                    break;
                case R.id.tv_collect_count:
                    // 收藏动态
                    ((CircleDynamicListPresenter) mPresenter).collectDynamic(item);
                    break;
                case R.id.tv_dynamic_address:
                    // 地图里面查看
                    startActivity(new Intent(mActivity, SeeAddressActivity.class)
                            .putExtra("address", item.postLocation)
                            .putExtra("lat", item.postLat)
                            .putExtra("lng", item.postLong));
                    break;
            }
        } else {
            toLoginActivity();
        }
    }

    /**
     * Only postUserId is sent to the user details screen; the id parameter is available to
     * subclasses that override this.
     */
    protected void goUserDetailsActivity(String id, String postUserId) {
        startActivity(new Intent(mActivity, UserDetailsActivity.class).putExtra("id", postUserId));
    }

    /**
     * Shared across taps, so showCircleDynamicMoreDialog is given the current item each time it
     * opens.
     */
    protected CircleDynamicMoreDialog dialogMore;

    @Override
    public void onCircleDynamicMore(int type, final CircleDynamicList item) {
        // type is the action picked in CircleDynamicMoreDialog: 1 pin, 2 mark excellent, 3 edit, 4
        // delete, 5 report. Other values do nothing.
        switch (type) {
            case 1:
                // 置顶
                ((CircleDynamicListPresenter) mPresenter).setDynamicTop(item);
                break;
            case 2:
                // 加精
                ((CircleDynamicListPresenter) mPresenter).setDynamicExcellent(item);
                break;
            // Editing passes isAdmin true when quanzhuFlag is "1", so the edit screen can act with
            // circle-owner rights.
            case 3:
                // 编辑
                startActivity(new Intent(mActivity, AddDynamicActivity.class).putExtra("id", item.id).putExtra("isAdmin", TextUtils.equals(item.quanzhuFlag, "1")));
                break;
            case 4:
                // 删除
                if (TextUtils.equals(item.postUserId, API.getUserId())) {
                    // The author of the post deletes it directly after confirming. Anyone else,
                    // such as a circle owner, goes through DeleteDynamicActivity with the post id
                    // instead.
                    new DefaultHintDialog(mActivity).showHintDialog2("确定删除该动态？", new ConfirmHintDialogListener() {

                        @Override
                        public void clickConfirmButton() {
                            ((CircleDynamicListPresenter) mPresenter).deleteDynamic(item);
                        }
                    });
                } else {
                    startActivity(new Intent(mActivity, DeleteDynamicActivity.class).putExtra("id", item.id));
                }
                break;
            // The report screen gets type 5 along with the post id.
            case 5:
                // 投诉
                startActivity(new Intent(mActivity, AddIllegalityActivity.class).putExtra("type", 5).putExtra("id", item.id));
                break;
        }
    }

    /**
     * Event type 2 makes updateDynamicEvent remove the post whose id matches.
     */
    @Override
    public void deleteDynamicSuccess(CircleDynamicList item) {
        // 删除动态成功
        BusProvider.getInstance().post(new DynamicEvent(2, item.id));
    }

    /**
     * The event carries the comment's quanziPostId along with the comment's own id, so subscribers
     * can find both the parent post and the deleted comment.
     */
    @Override
    public void deleteDynamicTalkSuccess(CircleDynamicList item) {
        // 删除某条评论成功
        BusProvider.getInstance().post(new DynamicEvent(16, item.quanziPostId, null, item.id));
    }

    /**
     * Type 3 marks the post as pinned and 4 unpins it; this list reloads for both.
     */
    @Override
    public void setDynamicTopSuccess(CircleDynamicList item, boolean isTop) {
        // 置顶动态成功
        BusProvider.getInstance().post(new DynamicEvent(isTop ? 3 : 4, item.id));
    }

    @Override
    public void setDynamicExcellentSuccess(CircleDynamicList item, boolean isExcellent) {
        // 加精动态成功
        BusProvider.getInstance().post(new DynamicEvent(isExcellent ? 5 : 6, item.id));
    }

    @Override
    public void addPraiseSuccess(CircleDynamicList item, boolean isPraise) {
        // 点赞动态成功
        BusProvider.getInstance().post(new DynamicEvent(isPraise ? 7 : 8, item.id));
    }

    @Override
    public void collectDynamicSuccess(CircleDynamicList item, boolean isCollect) {
        // 收藏动态成功
        BusProvider.getInstance().post(new DynamicEvent(isCollect ? 9 : 10, item.id));
    }

    @Override
    public void shareDynamicSuccess(CircleDynamicList item, boolean isShare) {
        // 转发动态成功
        BusProvider.getInstance().post(new DynamicEvent(isShare ? 14 : 15, item.id));
    }

    @Override
    public void addTalkSuccess(String msg, CircleDynamicList item, String content) {
        // 评论动态成功
        BusProvider.getInstance().post(new DynamicEvent(11, item.id));
    }

    @Override
    public void followUserSuccess(String postUserId, boolean isFollow) {
        // 关注用户成功
        BusProvider.getInstance().post(new DynamicEvent(isFollow ? 12 : 13, postUserId));
    }

    /**
     * Otto calls this for every posted DynamicEvent, including events from other screens. It
     * either reloads from the server or edits matching rows in place and then notifies the
     * adapter.
     */
    @Subscribe
    public void updateDynamicEvent(DynamicEvent event) {
        // Types 0 and 1 carry no row to patch here, so the whole list is reloaded.
        if (event.type == 0 || event.type == 1) {
            refresh();
        } else if (event.type >= 3 && event.type <= 6) {
            // Pin and excellent changes (3–6) can change where a post sorts, so the list is
            // reloaded rather than patched.
            refresh();
        } else if (event.type == 12 || event.type == 13) {
            // There is no break in this loop, because one user can author several posts and each
            // of them must show the new follow state.
            for (int i = 0; i < dataList.size(); i++) {
                CircleDynamicList data = dataList.get(i);
                if (TextUtils.equals(data.postUserId, event.id)) {
                    switch (event.type) {
                        case 12:
                            data.focusFlag = "1";
                            break;
                        case 13:
                            data.focusFlag = "0";
                            break;
                    }
                }
            }
            // The adapter is notified even when no row matched.
            adapter.notifyDataSetChanged();
        } else if (event.type == 14 || event.type == 15 || event.type == 16) {
            boolean flag = false;
            // Share and reply-count changes stop at the first post whose id matches. Type 16
            // lowers the reply count, for example 5 to 4.
            for (int i = 0; i < dataList.size(); i++) {
                CircleDynamicList data = dataList.get(i);
                if (TextUtils.equals(data.id, event.id)) {
                    flag = true;
                    switch (event.type) {
                        case 14:
                            data.postShareCount++;
                            break;
                        case 15:
                            data.postShareCount--;
                            break;
                        case 16:
                            data.postReplyCount--;
                            break;
                    }
                    break;
                }
            }
            // Redraws only when a row actually changed.
            if (flag) {
                adapter.notifyDataSetChanged();
            }
        } else if (event.type >= 2 && event.type <= 11) {
            // Handles removal (2) and the flag or count toggles up to 11, matched by post id.
            boolean flag = false;
            for (int i = 0; i < dataList.size(); i++) {
                CircleDynamicList data = dataList.get(i);
                if (TextUtils.equals(data.id, event.id)) {
                    flag = true;
                    switch (event.type) {
                        case 2:
                            // Removing element i is safe here only because the break below leaves
                            // the loop at once, so no index is skipped.
                            dataList.remove(i);
                            break;
                        case 3:
                            data.postTopFlag = "1";
                            break;
                        case 4:
                            data.postTopFlag = "0";
                            break;
                        case 5:
                            data.postBestFlag = "1";
                            break;
                        case 6:
                            data.postBestFlag = "0";
                            break;
                        // Praise sets the flag and adjusts the count together, for example
                        // thumbFlag "0" with count 3 becomes "1" with count 4; 8 reverses it.
                        case 7:
                            data.thumbFlag = "1";// 是否点赞
                            data.postThumbCount++;
                            break;
                        case 8:
                            data.thumbFlag = "0";
                            data.postThumbCount--;
                            break;
                        case 9:
                            data.shoucangFlag = "1";
                            data.postShoucangCount++;
                            break;
                        case 10:
                            data.shoucangFlag = "0";
                            data.postShoucangCount--;
                            break;
                        case 11:
                            data.postReplyCount++;
                            break;
                    }
                    // Post ids are unique within the list, so the search stops at the first match.
                    break;
                }
            }
            if (flag) {
                adapter.notifyDataSetChanged();
            }
        }
    }

}
