/*
 * Drives a pull-to-refresh list of replies under one topic post. It builds the adapter and sends
 * taps on a reply row, or on a nested reply inside a row, to TopicReplyPresenter after a login
 * check. Each presenter success callback becomes a TopicEvent posted on the shared bus. The more
 * icon opens one lazily created TopicTalkMoreDialog, whose copy, report and share choices call
 * back here with type 1 for the post, 2 for a reply and 3 for a nested reply. Subclasses supply
 * talkId and the request, and subscribe to the bus to patch their own rows.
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
import cn.melvirio.tieniu.adapter.TopicReplyAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.TopicReply;
import cn.melvirio.tieniu.bean.TopicReplyList;
import cn.melvirio.tieniu.bean.TopicTalkList;
import cn.melvirio.tieniu.dialog.AddReplyDialog;
import cn.melvirio.tieniu.dialog.TopicTalkMoreDialog;
import cn.melvirio.tieniu.event.TopicEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.TopicReplyPresenter;
import cn.melvirio.tieniu.ui.first.activity.AddIllegalityActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.TopicReplyView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import zm.bus.event.BusProvider;

/**
 * Declared abstract; TopicTalkDetailsFragment supplies the URL, the request parameters and the bus
 * handlers that apply the posted events to the list.
 */
public abstract class TopicReplyFragment extends BaseRecyclerFragment<TopicReply> 
	implements TopicReplyView, BaseQuickAdapter.OnItemChildClickListener, 
	TopicReplyAdapter.OnTopicReplyListener, TopicTalkMoreDialog.OnTopicTalkMoreListener {

	/**
	 * Id of the post whose replies are listed, set by subclasses. When non-empty, reply successes
	 * also post a count event (16 or 17) for that post.
	 */
	protected String talkId;
	
	/**
	 * Created on the first more action from any source and reused afterwards, always with this
	 * fragment as its listener.
	 */
	protected TopicTalkMoreDialog dialogMore;
	
	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		// 设置显示效果为LinearLayout
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<TopicReply, BaseViewHolder> initAdapter() {
		// The adapter shares dataList with this fragment, so in-place edits to its items appear
		// once the adapter is notified.
		TopicReplyAdapter mAdapter = new TopicReplyAdapter(0, dataList);
		mAdapter.setOnItemChildClickListener(this);
		mAdapter.setOnTopicReplyListener(this);
		return mAdapter;
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
		// Drops taps that FastClickUtil reports as too quick, before any dialog or request starts.
		if(FastClickUtil.isFastClick()){
			return;
		}
		if (isLogin()) {
			// position indexes dataList directly; item is final so the dialog callback below can
			// still use it after the tap returns.
			final TopicReply item = dataList.get(position);
			switch (view.getId()) {
			case R.id.iv_more:
				if(dialogMore == null){
					dialogMore = new TopicTalkMoreDialog(mActivity);
					dialogMore.setOnTopicTalkMoreListener(this);
				}
				dialogMore.showReplyMoreDialog(item);
				break;
			case R.id.tv_reply_count:// 评论
				new AddReplyDialog(mActivity, new OnCallbackListener() {
					@Override
					public void onCallback(int type, Object... obj) {
						// The dialog hands back the typed text as the first callback argument, and
						// it is sent as a reply to this row.
						String content = (String) obj[0];
						((TopicReplyPresenter)mPresenter).addReply(item, content);
					}
				}).showAddReplyDialog(position, item.name);
				break;
			case R.id.tv_praise_count:// 点赞
				((TopicReplyPresenter)mPresenter).addPraise(item);
				break;
			}
		} else {
			toLoginActivity();
		}
	}

	@Override
	public void onTopicReplyList(int type, final TopicReply item, final TopicReplyList reply) {
		// Handles taps on a nested reply inside a row: 1 answers it, 2 praises it, 3 opens the
		// more dialog, and other types do nothing. Unlike the row handler, there is no fast-click
		// check here.
		if (isLogin()) {
			switch (type) {
			case 1:// 评论
				new AddReplyDialog(mActivity, new OnCallbackListener() {
					@Override
					public void onCallback(int type, Object... obj) {
						String content = (String) obj[0];
						((TopicReplyPresenter)mPresenter).addReply(item, reply, content);
					}
				}).showAddReplyDialog(-2, reply.name);
				break;
			case 2:// 点赞
				((TopicReplyPresenter)mPresenter).addPraise(item, reply);
				break;
			case 3:// 更多
				if(dialogMore == null){
					dialogMore = new TopicTalkMoreDialog(mActivity);
					dialogMore.setOnTopicTalkMoreListener(this);
				}
				dialogMore.showReplyListMoreDialog(reply);
				break;
			}
		} else {
			toLoginActivity();
		}
	}

	@Override
	public List<TopicReply> filterResponse(String response) {
		// Returns null instead of a list when API.filterJson rejects the response.
		return API.filterJson(response) ? API.parseJson(response, TopicReply.class) : null;
	}

	/**
	 * Left empty here; the details subclass overrides it to share the post.
	 */
	@Override
	public void share(int type, TopicTalkList talk, TopicReply reply, TopicReplyList replyList) {
		
	}

	@Override
	public void copy(int type, TopicTalkList talk, TopicReply reply, TopicReplyList replyList) {
		// type says which argument holds the text to copy: 1 the post, 2 the reply, 3 the nested
		// reply; the other arguments are not read.
		if (type == 1) {
			AtyUtils.copyText(mActivity, talk.postInfo);
		}
		if (type == 2) {
			AtyUtils.copyText(mActivity, reply.msgInfo);
		}
		if (type == 3) {
			AtyUtils.copyText(mActivity, replyList.msgInfo);
		}
	}

	@Override
	public void illegality(int type, TopicTalkList talk, TopicReply reply, TopicReplyList replyList) {
		if (isLogin()) {
			if (type == 1) {
				startActivity(new Intent(mActivity, AddIllegalityActivity.class)
						.putExtra("type", 1).putExtra("id", talk.id));
			}
			if (type == 2) {
				startActivity(new Intent(mActivity, AddIllegalityActivity.class)
						.putExtra("type", 2).putExtra("id", reply.id));
			}
			// A nested reply is reported with its own id plus its parent reply's id under id0.
			if (type == 3) {
				startActivity(new Intent(mActivity, AddIllegalityActivity.class)
						.putExtra("type", 3).putExtra("id", replyList.id).putExtra("id0", reply.id));
			}
		} else {
			toLoginActivity();
		}
	}
	
	@Override
	public PullToRefreshPresenter initPresenter() {
		return new TopicReplyPresenter();
	}

	@Override
	public void addReplySuccess(String id, TopicTalkList item, String content) {
		// A reply to the post itself posts event 11 with the new id and text so subscribers can
		// insert a row.
		BusProvider.getInstance().post(new TopicEvent(11, id, item, content));
	}

	@Override
	public void addPraiseSuccess(TopicTalkList item, boolean isPraise) {
		// Posts 12 for a new praise and 13 for a withdrawn one; replies use 22/23 and nested
		// replies 32/33 the same way.
		BusProvider.getInstance().post(new TopicEvent(isPraise ? 12 : 13, "", item, ""));
	}

	@Override
	public void addReplySuccess(String id, TopicReply item, String content) {
		// Besides event 21, a non-empty talkId also posts 16 with a TopicTalkList that holds only
		// that id.
		if(!TextUtils.isEmpty(talkId)){
			BusProvider.getInstance().post(new TopicEvent(16, null, new TopicTalkList(talkId), null));
		}
		BusProvider.getInstance().post(new TopicEvent(21, id, item, content));
	}

	@Override
	public void addPraiseSuccess(TopicReply item, boolean isPraise) {
		BusProvider.getInstance().post(new TopicEvent(isPraise ? 22 : 23, "", item, ""));
	}

	@Override
	public void addReplySuccess(String id, TopicReply item, TopicReplyList reply, String content) {
		if(!TextUtils.isEmpty(talkId)){
			BusProvider.getInstance().post(new TopicEvent(17, null, new TopicTalkList(talkId), null));
		}
		// Event 31 carries both the reply row and the nested reply that was answered, so a
		// subscriber can find both.
		BusProvider.getInstance().post(new TopicEvent(31, id, item, reply, content));
	}

	@Override
	public void addPraiseSuccess(TopicReply item, TopicReplyList reply, boolean isPraise) {
		BusProvider.getInstance().post(new TopicEvent(isPraise ? 32 : 33, "", item, reply, ""));
	}

	@Override
	protected String getEmptyMsg() {
		return "竟无评论 立即拿下";
	}

	@Override
	protected int getEmptyImage() {
		return R.drawable.empty_talk_add;
	}
	
}
