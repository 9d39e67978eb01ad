/*
 * Shows one user's feed of posts and comments as a paged list, loaded by a pull-to-refresh
 * presenter from the user post list API with type 1. Taps on a row or on its child views pass a
 * fast-click guard, and most of them also pass a login check, before they reach the presenter or
 * open another screen. The presenter success callbacks never edit the list themselves. Each one
 * posts a numbered DynamicEvent on the shared bus, and updateDynamicEvent applies that event to
 * the rows this fragment holds, as the other subscribed list screens do. Rows carry dataType 1 for
 * a post and 2 for a comment.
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
import cn.melvirio.tieniu.adapter.UserDynamicListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment2;
import cn.melvirio.tieniu.bean.CircleDynamicList;
import cn.melvirio.tieniu.bean.UserDynamicList;
import cn.melvirio.tieniu.dialog.AddReplyDialog;
import cn.melvirio.tieniu.dialog.CircleDynamicMoreDialog;
import cn.melvirio.tieniu.dialog.ShareDialog;
import cn.melvirio.tieniu.event.DynamicEvent;
import cn.melvirio.tieniu.listener.MyPlatformActionListener;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.CircleDynamicListPresenter;
import cn.melvirio.tieniu.presenter.UserDynamicListPresenter;
import cn.melvirio.tieniu.ui.first.activity.AddIllegalityActivity;
import cn.melvirio.tieniu.ui.third.activity.AddDynamicActivity;
import cn.melvirio.tieniu.ui.third.activity.CircleDynamicDetailsActivity;
import cn.melvirio.tieniu.ui.third.activity.DeleteDynamicActivity;
import cn.melvirio.tieniu.ui.third.activity.SeeAddressActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.UserDynamicListView;
import cn.sharesdk.framework.Platform;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import zm.bus.event.BusProvider;

/**
 * Each row is handed to code that expects a CircleDynamicList, so UserDynamicList must be a
 * subtype of it. This lets the circle presenter, dialogs and event handling work on these rows
 * unchanged.
 */
public class UserDynamicListFragment extends BaseRecyclerFragment2<UserDynamicList> implements UserDynamicListView, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, CircleDynamicMoreDialog.OnCircleDynamicMoreListener {

    /**
     * Build instances here so the viewed user's id travels in the arguments bundle, where
     * initArguments reads it back.
     */
    public static UserDynamicListFragment getInstance(String user_id) {
        UserDynamicListFragment fragment = new UserDynamicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private String user_id;// 要查看用户动态列表的用户Id

    @Override
    public void initArguments(Bundle bundle) {
        // A missing argument gives an empty id rather than null, so setParams always has a string
        // to send as lookId.
        user_id = bundle.getString("user_id", "");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<UserDynamicList, BaseViewHolder> initAdapter() {
        // The adapter is built on the base class's dataList, so any edit made directly to dataList
        // only shows after a notify call on the adapter.
        UserDynamicListAdapter mAdapter = new UserDynamicListAdapter(dataList);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return API.getUserPostList;
    }

    @Override
    public Map<String, String> setParams() {
        // lookId is the user being viewed and userId is the signed-in user. With pageindex 3 the
        // request asks for page "3" of 10 items.
        Map<String, String> params = API.getParams("lookId", user_id);
        params.put("userId", API.getUserId());
        params.put("type", "1");// 类型(1动态 2帖子)
        params.put("pageNo", "" + pageindex);
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public List<UserDynamicList> filterResponse(String result) {
        // A response that fails API.filterJson gives null instead of a parsed list.
        return API.filterJson(result) ? API.parseJson(result, UserDynamicList.class) : null;
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new UserDynamicListPresenter();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Repeated taps in quick succession are dropped, so one tap opens one details screen.
        if (!FastClickUtil.isFastClick()) {
            UserDynamicList item = dataList.get(position);
            if (item.dataType == 1) {// 1 动态 2 评论
                // For a post row the details screen opens on the row's own id.
                CircleDynamicDetailsActivity.startCircleDynamicDetailsActivity(mActivity, item.id);
            } else if (item.dataType == 2) {
                // For a comment row it opens the parent post through quanziPostId. Any other
                // dataType does nothing.
                CircleDynamicDetailsActivity.startCircleDynamicDetailsActivity(mActivity, item.quanziPostId);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        if (!FastClickUtil.isFastClick()) {
            final UserDynamicList item = dataList.get(position);
            if (view.getId() == R.id.tv_share_count) {
                // Sharing is open without login. The share count is only reported to the presenter
                // once the platform reports completion and the user is logged in.
                new ShareDialog(mActivity).setPlatformActionListener(new MyPlatformActionListener() {

                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                        // The completion callback is handed to the UI thread before the presenter
                        // call, whatever thread the share listener calls back on.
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
            } else {
                // Every child view except share needs a login. Without one, the tap goes to the
                // login screen instead.
                if (isLogin()) {
                    switch (view.getId()) {
                        case R.id.tv_dynamic_follow:// 关注
                            ((CircleDynamicListPresenter) mPresenter).followUser(item.postUserId, item.focusFlag);
                            break;
                        case R.id.tv_dynamic_address:// 地址
                            startActivity(new Intent(mActivity, SeeAddressActivity.class)
                                    .putExtra("address", item.postLocation)
                                    .putExtra("lat", item.postLat)
                                    .putExtra("lng", item.postLong));
                            break;
                        case R.id.iv_dynamic_more:// 更多
                            // A single more-dialog is created on first use and reused for both the
                            // more button and the comment-more button, with this fragment as its
                            // listener.
                            if (dialogMore == null) {
                                dialogMore = new CircleDynamicMoreDialog(mActivity);
                                dialogMore.setOnCircleDynamicMoreListener(this);
                            }
                            dialogMore.showCircleDynamicMoreDialog(item);
                            break;
                        case R.id.tv_praise_count:// 点赞
                            ((CircleDynamicListPresenter) mPresenter).addPraise(item);
                            break;
                        case R.id.tv_collect_count:// 收藏
                            ((CircleDynamicListPresenter) mPresenter).collectDynamic(item);
                            break;
                        case R.id.tv_talk_count:// 评论
                            // The reply dialog returns the typed text as its first callback value,
                            // which is cast to String and sent with the row to the presenter.
                            new AddReplyDialog(mActivity, new OnCallbackListener() {
                                @Override
                                public void onCallback(int index, Object... values) {
                                    String content = (String) values[0];
                                    ((CircleDynamicListPresenter) mPresenter).addTalk(item, content);
                                }
                            }).showAddTalkDialog(position);
                            break;

                        // Comment rows use this button. The same shared dialog shows its
                        // delete-comment variant, which reports back as type 6.
                        case R.id.iv_talk_more:// 删除评论
                            if (dialogMore == null) {
                                dialogMore = new CircleDynamicMoreDialog(mActivity);
                                dialogMore.setOnCircleDynamicMoreListener(this);
                            }
                            dialogMore.showDelCircleDynamicTalkDialog(item);
                            break;
                    }
                } else {
                    toLoginActivity();
                }
            }
        }
    }

    // 更多操作对话框
    protected CircleDynamicMoreDialog dialogMore;

    @Override
    public void onCircleDynamicMore(int type, final CircleDynamicList item) {
        // type is the action picked in CircleDynamicMoreDialog; values outside 1 to 6 are ignored.
        switch (type) {
            case 1:// 置顶
                ((CircleDynamicListPresenter) mPresenter).setDynamicTop(item);
                break;
            case 2:// 加精
                ((CircleDynamicListPresenter) mPresenter).setDynamicExcellent(item);
                break;
            case 3:// 编辑
                startActivity(new Intent(mActivity, AddDynamicActivity.class)
                        .putExtra("id", item.id)
                        .putExtra("isAdmin", TextUtils.equals(item.quanzhuFlag, "1")));
                break;
            case 4:// 删除
                // The signed-in user's own post is deleted here after a confirm dialog. A post by
                // anyone else goes to DeleteDynamicActivity with its id instead.
                if (TextUtils.equals(item.postUserId, API.getUserId())) {
                    new DefaultHintDialog(mActivity).showHintDialog2("确定删除该动态？",
                            new ConfirmHintDialogListener() {
                                @Override
                                public void clickConfirmButton() {
                                    ((CircleDynamicListPresenter) mPresenter).deleteDynamic(item);
                                }
                            });
                } else {
                    startActivity(new Intent(mActivity, DeleteDynamicActivity.class).putExtra("id", item.id));
                }
                break;
            case 5:// 举报
                startActivity(new Intent(mActivity, AddIllegalityActivity.class)
                        .putExtra("type", 5)
                        .putExtra("id", item.id));
                break;
            case 6:// 删除评论
                // type 1 marks a comment deletion for DeleteDynamicActivity. It is sent with the
                // comment id and its parent post id.
                startActivity(new Intent(mActivity, DeleteDynamicActivity.class)
                        .putExtra("type", 1)
                        .putExtra("id", item.id)
                        .putExtra("quanziPostId", item.quanziPostId));
                break;
            default:
                break;
        }
    }

    @Override
    public void deleteDynamicSuccess(CircleDynamicList item) {
        // Event 2 removes the post row carrying this id from every subscribed list.
        BusProvider.getInstance().post(new DynamicEvent(2, item.id));
    }

    @Override
    public void deleteDynamicTalkSuccess(CircleDynamicList item) {
        // Event 16 carries the parent post id (quanziPostId), and the comment id as its content.
        BusProvider.getInstance().post(new DynamicEvent(16, item.quanziPostId, null, item.id));
    }

    @Override
    public void setDynamicTopSuccess(CircleDynamicList item, boolean selected) {
        // Each toggle maps to an event pair, for example top set is 3 and top cleared is 4.
        // Excellent, praise, collect and share follow the same pattern below with 5/6, 7/8, 9/10
        // and 14/15.
        BusProvider.getInstance().post(new DynamicEvent(selected ? 3 : 4, item.id));
    }

    @Override
    public void setDynamicExcellentSuccess(CircleDynamicList item, boolean selected) {
        BusProvider.getInstance().post(new DynamicEvent(selected ? 5 : 6, item.id));
    }

    @Override
    public void addPraiseSuccess(CircleDynamicList item, boolean selected) {
        BusProvider.getInstance().post(new DynamicEvent(selected ? 7 : 8, item.id));
    }

    @Override
    public void collectDynamicSuccess(CircleDynamicList item, boolean selected) {
        BusProvider.getInstance().post(new DynamicEvent(selected ? 9 : 10, item.id));
    }

    @Override
    public void shareDynamicSuccess(CircleDynamicList item, boolean selected) {
        BusProvider.getInstance().post(new DynamicEvent(selected ? 14 : 15, item.id));
    }

    @Override
    public void addTalkSuccess(String position, CircleDynamicList item, String content) {
        // Event 11 only carries the post id; the position and reply text are not sent on.
        BusProvider.getInstance().post(new DynamicEvent(11, item.id));
    }

    @Override
    public void followUserSuccess(String friendId, boolean isFollow) {
        // Follow events carry the followed user's id rather than a post id, so subscribers match
        // them against postUserId.
        BusProvider.getInstance().post(new DynamicEvent(isFollow ? 12 : 13, friendId));
    }

    @Subscribe
    public void updateDynamicEvent(DynamicEvent event) {
        // Event 16 is handled twice. First the deleted comment's row is removed; further
        // down, the post row's reply count drops by one. The loop breaks right after the removal,
        // so shifted indices are never read.
        if (event.type == 16) {
            for (int i = 0; i < dataList.size(); i++) {
                CircleDynamicList data = dataList.get(i);
                // Only comment rows are checked, and they are matched by the comment id carried in
                // event.content.
                if (data.dataType == 2 && TextUtils.equals(data.id, event.content)) {
                    dataList.remove(i);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // Types 0, 1 and 11 reload the whole list from page one, so a new reply shows through the
        // reload rather than a local count change.
        if (event.type == 0
                || event.type == 1
                || event.type == 11) {
            refresh();
        } else if (event.type >= 3 && event.type <= 6) {
            // Top and excellent changes (3 to 6) also reload instead of editing the row flags.
            refresh();
        } else {
            if (event.type == 12 || event.type == 13) {
                // The loop does not stop at the first match, because the same user can own several
                // posts in the list. The adapter is notified even when no row matched.
                for (int i = 0; i < dataList.size(); i++) {
                    CircleDynamicList data = dataList.get(i);
                    // Only post rows are updated; comment rows keep their focusFlag.
                    if (data.dataType == 1 && TextUtils.equals(data.postUserId, event.id)) {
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
                adapter.notifyDataSetChanged();
            }
            if (event.type == 14 || event.type == 15
                    || event.type == 16) {
                // index stays -1 when no post row has this id, and then the adapter is not
                // notified.
                int index = -1;
                for (int i = 0; i < dataList.size(); i++) {
                    CircleDynamicList data = dataList.get(i);
                    if (data.dataType == 1 && TextUtils.equals(data.id, event.id)) {
                        index = i;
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
                if (index != -1) {
                    adapter.notifyDataSetChanged();
                }
            }
            // Only types 2 and 7 to 10 get this far, since 3 to 6 and 11 have already reloaded
            // above.
            if (event.type >= 2 && event.type <= 11) {
                int index = -1;
                for (int i = 0; i < dataList.size(); i++) {
                    CircleDynamicList data = dataList.get(i);
                    if (data.dataType == 1 && TextUtils.equals(data.id, event.id)) {
                        index = i;
                        switch (event.type) {
                            case 2:
                                // Removing shifts the later rows, and the break right after it
                                // means no shifted index is read.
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
                            case 7:
                                data.thumbFlag = "1";
                                // Praise sets the flag and adjusts the count by one, for example 4
                                // likes become 5 on event 7 and go back to 4 on event 8. Collect
                                // works the same way with shoucang.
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
                        break;
                    }
                }
                if (index != -1) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected String getEmptyMsg() {
        // Text and image shown when the list loads with no rows.
        return "暂未更新动态";
    }

    @Override
    protected int getEmptyImage() {
        return R.drawable.empty_dynamic;
    }
}
