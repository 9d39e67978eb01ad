/*
 * Shows a bottom "more" menu for four kinds of items: posts, comments, sub-comments and dynamics.
 * Each show method records a type code and its item, adjusts which rows are visible, then shows
 * the dialog, and onClick reads that stored state. For types 1 to 3, share, copy and report go to
 * an OnTopicTalkMoreListener set by the caller, while type 4 copies text and opens the report
 * screen itself. Clicks that FastClickUtil flags as fast do nothing, and every other click
 * dismisses the menu.
 */
package cn.melvirio.tieniu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.CircleDynamicTalkList;
import cn.melvirio.tieniu.bean.TopicReply;
import cn.melvirio.tieniu.bean.TopicReplyList;
import cn.melvirio.tieniu.bean.TopicTalkList;
import cn.melvirio.tieniu.ui.first.activity.AddIllegalityActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

/** 话题发言的更多按钮dialog */
public class TopicTalkMoreDialog extends BaseDialog {
	// type: 1帖子，2评论，3副评论，4动态
	private int type;
	/**
	 * These hold the items for types 1, 2 and 3 in that order. Each show call sets only its own
	 * field, so the other fields may still hold items from earlier calls.
	 */
	private TopicTalkList talk;
	private TopicReply reply;
	private TopicReplyList replyList;
	/**
	 * This item is used only for type 4 and is never passed to the listener.
	 */
	private CircleDynamicTalkList talk2;

	private TextView tv_share, tv_copy, tv_illegality, tv_cancel;
	private View line_share, line_copy, line_illegality;

	public TopicTalkMoreDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_topic_talk_more, null);
		tv_share = (TextView) view.findViewById(R.id.tv_share);
		line_share = view.findViewById(R.id.line_share);
		tv_copy = (TextView) view.findViewById(R.id.tv_copy);
		line_copy = view.findViewById(R.id.line_copy);
		tv_illegality = (TextView) view.findViewById(R.id.tv_illegality);
		line_illegality = view.findViewById(R.id.line_illegality);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_share.setOnClickListener(this);
		tv_copy.setOnClickListener(this);
		tv_illegality.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		return initBottomInputMethodDialog(view, context);
	}

	/**
	 * Only the post variant shows the share row; the other three show methods hide it.
	 */
	public void showTalkMoreDialog(TopicTalkList item) {
		this.type = 1;
		this.talk = item;
		tv_share.setVisibility(View.VISIBLE);
		line_share.setVisibility(View.VISIBLE);
		showDialog();
	}

	public void showReplyMoreDialog(TopicReply item) {
		this.type = 2;
		this.reply = item;
		tv_share.setVisibility(View.GONE);
		line_share.setVisibility(View.GONE);
		showDialog();
	}

	public void showReplyListMoreDialog(TopicReplyList item) {
		this.type = 3;
		this.replyList = item;
		tv_share.setVisibility(View.GONE);
		line_share.setVisibility(View.GONE);
		showDialog();
	}

	/**
	 * Type 4 also forces the report row visible. The three other show methods leave that row's
	 * visibility as it was.
	 */
	public void showTalkMoreDialog(CircleDynamicTalkList item) {
		this.type = 4;
		this.talk2 = item;
		tv_share.setVisibility(View.GONE);
		line_share.setVisibility(View.GONE);
		tv_illegality.setVisibility(View.VISIBLE);
		line_illegality.setVisibility(View.VISIBLE);
		showDialog();
	}

	@Override
	public void onClick(View v) {
		if (!FastClickUtil.isFastClick()) {
			switch (v.getId()) {
			case R.id.tv_share:// 分享
				if (onTopicTalkMoreListener != null) {
					// The listener receives all three item fields, and type tells which one the
					// latest show call set.
					onTopicTalkMoreListener.share(type, talk, reply, replyList);
				}
				break;
			case R.id.tv_copy:// 复制文字
				// Dynamics bypass the listener and copy msgInfo directly. This casts context to
				// Activity, so the dialog must be created with an Activity.
				if (type == 4) {
					AtyUtils.copyText((Activity) context, talk2.msgInfo);
				} else {
					if (onTopicTalkMoreListener != null) {
						onTopicTalkMoreListener.copy(type, talk, reply, replyList);
					}
				}
				break;
			case R.id.tv_illegality:// 举报
				if (type == 4) {
					if (talk2 != null) {
						// The report screen gets type 6 and the dynamic's id. If talk2 is null,
						// nothing opens but the dialog still closes.
						context.startActivity(new Intent(context, AddIllegalityActivity.class)
								.putExtra("type", 6)
								.putExtra("id", talk2.id));
					}
				} else {
					if (onTopicTalkMoreListener != null) {
						onTopicTalkMoreListener.illegality(type, talk, reply, replyList);
					}
				}
				break;
			}
			// This runs for cancel and for every handled row, so every non-fast click closes the
			// menu.
			dismissDialog();
		}
	}

	private OnTopicTalkMoreListener onTopicTalkMoreListener;

	public void setOnTopicTalkMoreListener(OnTopicTalkMoreListener onTopicTalkMoreListener) {
		this.onTopicTalkMoreListener = onTopicTalkMoreListener;
	}

	public interface OnTopicTalkMoreListener {
		void share(int type, TopicTalkList talk, TopicReply reply, TopicReplyList replyList);
		void copy(int type, TopicTalkList talk, TopicReply reply, TopicReplyList replyList);
		void illegality(int type, TopicTalkList talk, TopicReply reply, TopicReplyList replyList);
	}

}
