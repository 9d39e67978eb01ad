/*
 * Shows the message tab: a notification-permission banner above the list and a header with four
 * summary rows (system, talk, mention, praise) above the inherited hot-message list. initTopView
 * and initHeaderView build those views and can run again, each first removing the view it added
 * before. setUserMessageCount fills one row per call and needs initHeaderView to have run, since
 * it writes into the header's TextView fields. onClick handles the banner and the rows; tapping a
 * row opens MessageListActivity with a type extra.
 */
package cn.melvirio.tieniu.ui.fifth.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.HotMessageList;
import cn.melvirio.tieniu.bean.UserMessageCount;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.fifth.activity.MessageListActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.utils.NotificationsUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class UserMessageFragment extends HotMessageListFragment implements View.OnClickListener {

	/**
	 * Hold the views this fragment last added to topLayout and to the adapter, so a repeated init
	 * call can remove them first.
	 */
	private View topView, headerView;
	private ImageView iv_notice, iv_notice_del;

	/**
	 * Inflates the banner and shows it only while notifications are disabled. Any earlier banner
	 * is removed first, so repeated calls leave one banner in topLayout.
	 */
	@Override
	public void initTopView() {
		if (topView != null) {
			topLayout.removeView(topView);
			topView = null;
		}
		topView = View.inflate(mActivity, R.layout.fragment_user_message_top, null);
		iv_notice = (ImageView) topView.findViewById(R.id.iv_notice);
		iv_notice_del = (ImageView) topView.findViewById(R.id.iv_notice_del);
		iv_notice.setOnClickListener(this);
		iv_notice_del.setOnClickListener(this);
		topView.setVisibility(NotificationsUtils.areNotificationsEnabled(mActivity) ? View.GONE : View.VISIBLE);
		topLayout.addView(topView);
	}

	/**
	 * Re-checks notification permission on each resume, so the banner hides once the user turns
	 * notifications on in settings. This also shows it again after iv_notice_del hid it, if
	 * notifications are still off.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// topView is null until initTopView has run.
		if (topView != null) {
			topView.setVisibility(NotificationsUtils.areNotificationsEnabled(mActivity) ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Header row views, filled by initHeaderView and written by setUserMessageCount; they stay
	 * null until the header is built.
	 */
	private LinearLayout ll_sys_msg, ll_talk_msg, ll_mention_msg, ll_praise_msg;
	private TextView tv_sys_count, tv_talk_count, tv_mention_count, tv_praise_count;
	private TextView tv_sys_time, tv_talk_time, tv_mention_time, tv_praise_time;
	private TextView tv_sys_msg, tv_talk_msg, tv_mention_msg, tv_praise_msg;

	/**
	 * Replaces any header this fragment added before with a new one, so repeated calls do not
	 * stack headers. It then binds the four rows' views and click listeners.
	 */
	@Override
	public void initHeaderView(BaseQuickAdapter<HotMessageList, BaseViewHolder> adapter) {
		if (headerView != null) {
			adapter.removeHeaderView(headerView);
			headerView = null;
		}
		headerView = View.inflate(mActivity, R.layout.fragment_user_message_header, null);
		ll_sys_msg = (LinearLayout) headerView.findViewById(R.id.ll_sys_msg);
		tv_sys_count = (TextView) headerView.findViewById(R.id.tv_sys_count);
		tv_sys_time = (TextView) headerView.findViewById(R.id.tv_sys_time);
		tv_sys_msg = (TextView) headerView.findViewById(R.id.tv_sys_msg);
		ll_talk_msg = (LinearLayout) headerView.findViewById(R.id.ll_talk_msg);
		tv_talk_count = (TextView) headerView.findViewById(R.id.tv_talk_count);
		tv_talk_time = (TextView) headerView.findViewById(R.id.tv_talk_time);
		tv_talk_msg = (TextView) headerView.findViewById(R.id.tv_talk_msg);
		ll_mention_msg = (LinearLayout) headerView.findViewById(R.id.ll_mention_msg);
		tv_mention_count = (TextView) headerView.findViewById(R.id.tv_mention_count);
		tv_mention_time = (TextView) headerView.findViewById(R.id.tv_mention_time);
		tv_mention_msg = (TextView) headerView.findViewById(R.id.tv_mention_msg);
		ll_praise_msg = (LinearLayout) headerView.findViewById(R.id.ll_praise_msg);
		tv_praise_count = (TextView) headerView.findViewById(R.id.tv_praise_count);
		tv_praise_time = (TextView) headerView.findViewById(R.id.tv_praise_time);
		tv_praise_msg = (TextView) headerView.findViewById(R.id.tv_praise_msg);
		ll_sys_msg.setOnClickListener(this);
		ll_talk_msg.setOnClickListener(this);
		ll_mention_msg.setOnClickListener(this);
		ll_praise_msg.setOnClickListener(this);
		adapter.addHeaderView(headerView);
	}

	/**
	 * Fills one header row: type 0 is system, 1 talk, 2 mention, 3 praise, and any other type
	 * changes nothing. A null dataBean resets the row's label with 0 and clears its time and text.
	 */
	public void setUserMessageCount(int type, UserMessageCount dataBean) {
		if (dataBean == null) {
			switch (type) {
			case 0:
				API.setUnreadLabel(tv_sys_count, 0);
				tv_sys_time.setText(null);
				tv_sys_msg.setText(null);
				break;
			case 1:
				API.setUnreadLabel(tv_talk_count, 0);
				tv_talk_time.setText(null);
				tv_talk_msg.setText(null);
				break;
			case 2:
				API.setUnreadLabel(tv_mention_count, 0);
				tv_mention_time.setText(null);
				tv_mention_msg.setText(null);
				break;
			case 3:
				API.setUnreadLabel(tv_praise_count, 0);
				tv_praise_time.setText(null);
				tv_praise_msg.setText(null);
				break;
			}
		} else {
			// Time and text show only when count is above zero. For example, count 3 sets the
			// label with 3 and shows createDate and the text, while count 0 clears both. The
			// system row shows msgTitle; the other rows show msgInfo.
			switch (type) {
			case 0:
				API.setUnreadLabel(tv_sys_count, dataBean.count);
				tv_sys_time.setText(dataBean.count > 0 ? dataBean.createDate : null);
				tv_sys_msg.setText(dataBean.count > 0 ? dataBean.msgTitle : null);
				break;
			case 1:
				API.setUnreadLabel(tv_talk_count, dataBean.count);
				tv_talk_time.setText(dataBean.count > 0 ? dataBean.createDate : null);
				tv_talk_msg.setText(dataBean.count > 0 ? dataBean.msgInfo : null);
				break;
			case 2:
				API.setUnreadLabel(tv_mention_count, dataBean.count);
				tv_mention_time.setText(dataBean.count > 0 ? dataBean.createDate : null);
				tv_mention_msg.setText(dataBean.count > 0 ? dataBean.msgInfo : null);
				break;
			case 3:
				API.setUnreadLabel(tv_praise_count, dataBean.count);
				tv_praise_time.setText(dataBean.count > 0 ? dataBean.createDate : null);
				tv_praise_msg.setText(dataBean.count > 0 ? dataBean.msgInfo : null);
				break;
			}
		}
	}

	/**
	 * Taps are dropped while FastClickUtil reports a fast click. The "type" extra runs 1 to 4
	 * (system, talk, mention, praise), one higher than the type numbers in setUserMessageCount.
	 */
	@Override
	public void onClick(View v) {
		if (!FastClickUtil.isFastClick()) {
			switch (v.getId()) {
			case R.id.iv_notice:
				NotificationsUtils.startNotificationSetting(mActivity);
				break;
			case R.id.iv_notice_del:
				// Hides the banner only until the next onResume or initTopView checks permission
				// again.
				topView.setVisibility(View.GONE);
				break;
			case R.id.ll_sys_msg:
				startActivity(new Intent(mActivity, MessageListActivity.class).putExtra("type", 1));
				break;
			case R.id.ll_talk_msg:
				startActivity(new Intent(mActivity, MessageListActivity.class).putExtra("type", 2));
				break;
			case R.id.ll_mention_msg:
				startActivity(new Intent(mActivity, MessageListActivity.class).putExtra("type", 3));
				break;
			case R.id.ll_praise_msg:
				startActivity(new Intent(mActivity, MessageListActivity.class).putExtra("type", 4));
				break;
			}
		}
	}

}
