/*
 * Shows the paged comment list for one post, whose id arrives in the fragment arguments. Tapping a
 * comment's reply or praise view, or a nested reply inside it, calls
 * CircleDynamicTalkListPresenter. Each success is turned into a DynamicEvent (31–34) on the bus,
 * and updateDynamicTalkEvent applies it to the matching comment in dataList. New replies are
 * appended locally, using the stored nickname, so they appear without a reload. A LoginEvent
 * reloads the list, because the request carries the current userId.
 */
package cn.melvirio.tieniu.ui.third.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.CircleDynamicTalkListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.CircleDynamicReplyList;
import cn.melvirio.tieniu.bean.CircleDynamicTalkList;
import cn.melvirio.tieniu.dialog.AddReplyDialog;
import cn.melvirio.tieniu.dialog.TopicTalkMoreDialog;
import cn.melvirio.tieniu.event.DynamicEvent;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.CircleDynamicTalkListPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.CircleDynamicTalkListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import zm.bus.event.BusProvider;

public class CircleDynamicTalkListFragment extends BaseRecyclerFragment<CircleDynamicTalkList> implements
        CircleDynamicTalkListView, BaseQuickAdapter.OnItemChildClickListener,
        CircleDynamicTalkListAdapter.OnCircleDynamicTalkReplyListener {

    /**
     * The post id is the only argument; a missing id is read as "".
     */
    public static CircleDynamicTalkListFragment getInstance(String id) {
        CircleDynamicTalkListFragment fragment = new CircleDynamicTalkListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected String id;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    @Override
    public void initArguments(Bundle bundle) {
        id = bundle.getString("id", "");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<CircleDynamicTalkList, BaseViewHolder> initAdapter() {
        // The adapter reports taps on nested replies through onCircleDynamicTalkReply, separately
        // from the item-child click callback.
        CircleDynamicTalkListAdapter mAdapter = new CircleDynamicTalkListAdapter(0, dataList);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnCircleDynamicTalkReplyListener(this);
        return mAdapter;
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new CircleDynamicTalkListPresenter();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores rapid repeat taps.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        final CircleDynamicTalkList item = dataList.get(position);
        // The more dialog opens without a login check. It is created lazily once and then reused
        // with the tapped comment.
        if (view.getId() == R.id.iv_more) {
            if (dialogMore == null) {
                dialogMore = new TopicTalkMoreDialog(mActivity);
            }
            dialogMore.showTalkMoreDialog(item);
        } else if (isLogin()) {
            switch (view.getId()) {
                // The reply dialog shows the comment author's name, and the typed text comes back
                // as the first callback argument.
                case R.id.tv_reply_count:
                    // 回复
                    new AddReplyDialog(mActivity, new OnCallbackListener() {

                        @Override
                        public void onCallback(int position, Object... obj) {
                            String content = (String) obj[0];
                            ((CircleDynamicTalkListPresenter) mPresenter).addReply(item, content);
                        }
                    }).showAddReplyDialog(position, item.name);
                    break;
                case R.id.tv_praise_count:
                    // 点赞
                    ((CircleDynamicTalkListPresenter) mPresenter).addPraise(item);
                    break;
            }
        } else {
            toLoginActivity();
        }
    }

    private TopicTalkMoreDialog dialogMore;

    @Override
    public void onCircleDynamicTalkReply(final CircleDynamicTalkList item, final CircleDynamicReplyList reply) {
        // Replying to a nested reply shows that reply's userName and passes -2 as the dialog
        // position; the presenter gets both the parent comment and the reply.
        if (isLogin()) {
            new AddReplyDialog(mActivity, new OnCallbackListener() {

                @Override
                public void onCallback(int position, Object... obj) {
                    String content = (String) obj[0];
                    ((CircleDynamicTalkListPresenter) mPresenter).addReply(item, reply, content);
                }
            }).showAddReplyDialog(-2, reply.userName);
        } else {
            toLoginActivity();
        }
    }

    @Override
    public String setUrl() {
        return API.getPostMsgList;
    }

    @Override
    public Map<String, String> setParams() {
        // The page size comes from getPageSize, so a subclass can change it and the request
        // follows.
        Map<String, String> params = API.getParams("id", id);
        params.put("userId", API.getUserId());
        params.put("pageNo", "" + pageindex);
        params.put("pageSize", "" + getPageSize());
        return params;
    }

    protected int getPageSize() {
        return 10;
    }

    @Override
    public List<CircleDynamicTalkList> filterResponse(String response) {
        // Null when the response fails the API check; otherwise the parsed page.
        return API.filterJson(response) ? API.parseJson(response, CircleDynamicTalkList.class) : null;
    }

    @Override
    protected String getEmptyMsg() {
        return "竟无评论 立即拿下";
    }

    @Override
    protected int getEmptyImage() {
        return R.drawable.empty_talk_add;
    }

    /**
     * Reloads after login, so per-user fields such as thumbFlag are fetched again for the new
     * userId.
     */
    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        refresh();
    }

    /**
     * Type 31 marks a direct reply to a comment; 34 below marks a reply to a nested reply and also
     * carries that reply.
     */
    @Override
    public void addReplySuccess(String msg, CircleDynamicTalkList item, String replyContent) {
        // 评论成功
        BusProvider.getInstance().post(new DynamicEvent(31, msg, item, replyContent));
    }

    @Override
    public void addReplySuccess(String msg, CircleDynamicTalkList item, CircleDynamicReplyList reply, String replyContent) {
        // 评论成功
        BusProvider.getInstance().post(new DynamicEvent(34, msg, item, reply, replyContent));
    }

    /**
     * 32 means praised and 33 means unpraised; the handler below adjusts msgThumbCount to match.
     */
    @Override
    public void addPraiseSuccess(CircleDynamicTalkList item, boolean isPraise) {
        // 点赞评论成功
        BusProvider.getInstance().post(new DynamicEvent(isPraise ? 32 : 33, "", item, ""));
    }

    @Subscribe
    public void updateDynamicTalkEvent(DynamicEvent event) {
        // Only comment events, types 31–40, are handled; other DynamicEvents on the bus are
        // ignored here.
        if (event.type >= 31 && event.type <= 40) {
            if (dataList.size() == 0) {
                return;
            }
            CircleDynamicTalkList data = null;
            for (int i = 0; i < dataList.size(); i++) {
                CircleDynamicTalkList item = dataList.get(i);
                // Matches by the comment carried in the event, so every event in this range must
                // carry a non-null item.
                if (TextUtils.equals(item.id, event.item.id)) {
                    data = item;
                    break;
                }
            }
            if (data != null) {
                switch (event.type) {
                    // Raises the reply count and appends a local reply row. msgReplyList is
                    // created first when the comment had no replies yet.
                    case 31:
                        data.msgReplyCount++;
                        if (data.msgReplyList == null) {
                            data.msgReplyList = new ArrayList<CircleDynamicReplyList>();
                        }
                        // The author name comes from the locally stored nickname, and the
                        // replied-to name is "" because this answers the comment itself.
                        data.msgReplyList.add(new CircleDynamicReplyList(event.id, event.content, (String) SpUtils.getData(mActivity, "user_nick_name", ""), ""));
                        break;
                    case 34:
                        data.msgReplyCount++;
                        if (data.msgReplyList == null) {
                            data.msgReplyList = new ArrayList<CircleDynamicReplyList>();
                        }
                        // Records the nested reply's userName as the replied-to name.
                        data.msgReplyList.add(new CircleDynamicReplyList(event.id, event.content, (String) SpUtils.getData(mActivity, "user_nick_name", ""), event.reply.userName));
                        break;
                    case 32:
                        data.msgThumbCount++;
                        data.thumbFlag = "1";
                        break;
                    case 33:
                        data.msgThumbCount--;
                        data.thumbFlag = "0";
                        break;
                }
                // Redraws only when a matching comment was found.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
