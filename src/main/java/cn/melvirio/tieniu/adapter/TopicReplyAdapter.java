/*
 * Binds top-level replies to a topic. Each row shows the author, text, reply and like counts, and
 * a nested RecyclerView of sub-replies backed by TopicReplyListAdapter2. Taps on the count views
 * and the more button go through BaseQuickAdapter's child-click mechanism. A tap on a sub-reply
 * goes to the OnTopicReplyListener with type 1, the parent reply and the tapped sub-reply. Tapping
 * the avatar opens UserDetailsActivity for the reply's userId.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.TopicReply;
import cn.melvirio.tieniu.bean.TopicReplyList;
import cn.melvirio.tieniu.ui.third.activity.UserDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TopicReplyAdapter extends BaseQuickAdapter<TopicReply, BaseViewHolder> {

	public TopicReplyAdapter(int layoutResId, @Nullable List<TopicReply> data) {
		super(layoutResId == 0 ? R.layout.item_topic_reply : layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final TopicReply item) {
		// Header rows are subtracted so the data index is compared, and the flag is true only for
		// the last data row; for example, with 1 header and 3 replies, layout position 3 gives 3 -
		// 1 = 2, which equals 3 - 1.
		helper.setGone(R.id.line_bottom, helper.getLayoutPosition() - getHeaderLayoutCount() == mData.size() - 1);
		UserAvatarView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
		TextView tv_user_name = helper.getView(R.id.tv_user_name);
		TextView tv_add_time = helper.getView(R.id.tv_add_time);
		TextView tv_content = helper.getView(R.id.tv_content);
		TextView tv_reply_count = helper.getView(R.id.tv_reply_count);
		TextView tv_praise_count = helper.getView(R.id.tv_praise_count);
		ImageView iv_more = helper.getView(R.id.iv_more);
		RecyclerView rv_reply = helper.getView(R.id.rv_reply);
		// A layout manager is created on every bind, before the nested adapter may be attached
		// below.
		rv_reply.setLayoutManager(new LinearLayoutManager(mContext));

		// 头像 性别 会员
		iv_user_avatar.setUserAvatarPhoto(item.photo, item.sex, item.vipFlag);
		// 昵称
		tv_user_name.setText(item.name);
		// 时间
		tv_add_time.setText(item.postDate);
		// 内容
		tv_content.setText(item.msgInfo);
		// 回复数量
		tv_reply_count.setText(item.msgCount + "");
		// 点赞数量
		tv_praise_count.setText(item.thumbCount + "");
		// Any thumbFlag other than exactly "0", including null, shows the selected like icon.
		tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(//
				!TextUtils.equals(item.thumbFlag, "0") ? //
						R.drawable.topic_talk_praise_selected : R.drawable.topic_talk_praise_normal, 0, 0, 0);
		// 显示的评论内容
		if (item.msgList != null && item.msgList.size() > 0) {
			// A new nested adapter is created per bind over item.msgList, and 0 picks its default
			// layout.
			TopicReplyListAdapter2 mAdapter = new TopicReplyListAdapter2(0, item.msgList);
			mAdapter.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int index) {
					if (!FastClickUtil.isFastClick()) {
						// The index is a position in the nested adapter, which was built on the
						// same msgList, so it selects the tapped sub-reply.
						TopicReplyList mList = item.msgList.get(index);
						if (onTopicReplyListener != null) {
							// The callback is skipped when no listener has been set.
							onTopicReplyListener.onTopicReplyList(1, item, mList);
						}
					}
				}
			});
			rv_reply.setAdapter(mAdapter);
			rv_reply.setVisibility(View.VISIBLE);
		} else {
			rv_reply.setVisibility(View.GONE);
		}

		// These child ids are reported to the adapter's item-child click listener, so the owning
		// screen handles reply, like and more actions.
		helper.addOnClickListener(R.id.tv_reply_count);
		helper.addOnClickListener(R.id.tv_praise_count);
		helper.addOnClickListener(R.id.iv_more);
		iv_user_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastClickUtil.isFastClick()) {
					mContext.startActivity(new Intent(mContext, UserDetailsActivity.class)
							.putExtra("id", item.userId));
				}
			}
		});
	}

	/**
	 * This is the receiver for sub-reply taps. It can be set at any time, and rows bound earlier
	 * still see the new value because the click handler reads the field when the tap happens.
	 */
	private OnTopicReplyListener onTopicReplyListener;

	public void setOnTopicReplyListener(OnTopicReplyListener onTopicReplyListener) {
		this.onTopicReplyListener = onTopicReplyListener;
	}

	public interface OnTopicReplyListener {
		/**
		 * type is 1 for a tap on a nested sub-reply, which is the only place this adapter calls
		 * it.
		 */
		void onTopicReplyList(int type, TopicReply topicReply, TopicReplyList topicReplyList);
	}
}
