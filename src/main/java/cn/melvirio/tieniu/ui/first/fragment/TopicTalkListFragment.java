/*
 * Shows a topic's comments in a vertical RecyclerView backed by TopicTalkListAdapter, with
 * TopicTalkListPresenter loading pages and filterResponse turning each response into TopicTalkList
 * items. Taps on an item's child views open the comment details, the image viewer or a shared
 * more-actions dialog. Praise and reply need a logged-in user and go through the presenter. The
 * presenter reports back through addReplySuccess and addPraiseSuccess, which post TopicEvent
 * objects on the bus rather than changing the list here.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.TopicTalkListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment2;
import cn.melvirio.tieniu.bean.TopicDetails;
import cn.melvirio.tieniu.bean.TopicReply;
import cn.melvirio.tieniu.bean.TopicReplyList;
import cn.melvirio.tieniu.bean.TopicTalkList;
import cn.melvirio.tieniu.dialog.AddReplyDialog;
import cn.melvirio.tieniu.dialog.TopicTalkMoreDialog;
import cn.melvirio.tieniu.event.TopicEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.TopicTalkListPresenter;
import cn.melvirio.tieniu.ui.first.activity.AddIllegalityActivity;
import cn.melvirio.tieniu.ui.first.activity.TopicTalkDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.TopicTalkListView;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;

/**
 * 话题评论列表
 *
 */
public abstract class TopicTalkListFragment extends BaseRecyclerFragment2<TopicTalkList> implements
        TopicTalkListView, BaseQuickAdapter.OnItemChildClickListener, TopicTalkMoreDialog.OnTopicTalkMoreListener {

    /**
     * Topic the comments belong to; it is serialized to JSON and sent as the "datas" extra when a
     * comment's details screen opens.
     */
    protected TopicDetails dataBean;
    /**
     * Built on the first more-icon tap and reused for every later tap, so its listener is
     * registered only once.
     */
    private TopicTalkMoreDialog dialogMore;

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        ListItemDecoration decor = new ListItemDecoration(mActivity);
        decor.setDecorationHeightRes(R.dimen.padding_big);
        decor.setDecorationColorRes(R.color.colorWhite);
        return decor;
    }

    @Override
    public BaseQuickAdapter<TopicTalkList, BaseViewHolder> initAdapter() {
        // The adapter wraps dataList, so every page loaded into that list shows here, and
        // child-view taps reach onItemChildClick.
        TopicTalkListAdapter mAdapter = new TopicTalkListAdapter(0, dataList);
        mAdapter.setOnItemChildClickListener(this);
        return mAdapter;
    }

    @Override
    public List<TopicTalkList> filterResponse(String response) {
        // Only responses that API.filterJson accepts are parsed; any other response yields null
        // and no items.
        if (API.filterJson(response)) {
            return API.parseJson(response, TopicTalkList.class);
        }
        return null;
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new TopicTalkListPresenter();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Drops a tap that FastClickUtil judges too close to the previous one, so a double tap
        // does not open two screens or send two requests.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // position indexes dataList directly, so the adapter's positions must match that list.
        TopicTalkList item = dataList.get(position);
        // Details, image viewer and the more dialog need no login; only the branches after them
        // check it.
        if (view.getId() == R.id.ll_topic_talk) {
            startActivity(new Intent(mActivity, TopicTalkDetailsActivity.class)
                    .putExtra("id", item.id)
                    .putExtra("datas", JSON.toJSONString(dataBean)));
        } else if (view.getId() == R.id.ll_image) {
            // The viewer always opens on the first image, and postImgList is cast because the
            // extra takes an ArrayList.
            startActivity(new Intent(mActivity, ShowBigImageListActivity.class)
                    .putExtra("page", 0).putStringArrayListExtra("images", (ArrayList<String>) item.postImgList));
        } else if (view.getId() == R.id.iv_more) {
            if (dialogMore == null) {
                dialogMore = new TopicTalkMoreDialog(mActivity);
                dialogMore.setOnTopicTalkMoreListener(this);
            }
            dialogMore.showTalkMoreDialog(item);
        } else if (isLogin()) {
            switch (view.getId()) {
                case R.id.tv_praise_count:// 点赞
                    ((TopicTalkListPresenter) mPresenter).addPraise(item);
                    break;
                case R.id.tv_reply_count:// 回复
                    new AddReplyDialog(mActivity, new OnCallbackListener() {
                        @Override
                        public void onCallback(int type, Object... obj) {
                            // The dialog passes the typed reply text as the first callback
                            // argument.
                            String content = (String) obj[0];
                            ((TopicTalkListPresenter) mPresenter).addReply(item, content);
                        }
                    }).showAddReplyDialog(position, item.name);
                    break;
                default:
                    break;
            }
        } else {
            toLoginActivity();
        }
    }

    @Override
    public void addReplySuccess(String id, TopicTalkList item, String content) {
        // An empty id leaves nothing to announce, so no event is posted.
        if (!TextUtils.isEmpty(id)) {
            BusProvider.getInstance().post(new TopicEvent(11, id, item, content));
        }
    }

    @Override
    public void addPraiseSuccess(TopicTalkList item, boolean isPraise) {
        // Posts code 12 when isPraise is true and 13 when it is false, with the item but an empty
        // id and content.
        BusProvider.getInstance().post(new TopicEvent(isPraise ? 12 : 13, "", item, ""));
    }

    @Override
    protected String getEmptyMsg() {
        return "竟无评论 立即拿下";
    }

    @Override
    protected int getEmptyImage() {
        return R.drawable.empty_talk_add;
    }

    @Override
    public void share(int type, TopicTalkList talk, TopicReply reply, TopicReplyList replyList) {
    }

    @Override
    public void copy(int type, TopicTalkList talk, TopicReply reply, TopicReplyList replyList) {
        // Only type 1 copies, using the comment's postInfo text; other types do nothing.
        if (type == 1) {
            AtyUtils.copyText(mActivity, talk.postInfo);
        }
    }

    @Override
    public void illegality(int type, TopicTalkList talk, TopicReply reply, TopicReplyList replyList) {
        // Reporting needs login; only type 1 then opens AddIllegalityActivity, passing report type
        // 1 and the comment id.
        if (isLogin()) {
            if (type == 1) {
                startActivity(new Intent(mActivity, AddIllegalityActivity.class)
                        .putExtra("type", 1).putExtra("id", talk.id));
            }
        } else {
            toLoginActivity();
        }
    }
}
