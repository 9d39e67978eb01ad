/*
 * Shows the details of one topic comment: the id comes from an intent extra or, when opened from a
 * URI, its "id" query parameter, and TopicTalkDetailsPresenter loads the details, which arrive in
 * setTopicTalkDetails. That callback updates the reply and like counters and either adds a
 * TopicTalkDetailsFragment holding the details as JSON or hands new JSON to the existing one. Taps
 * on the reply and like controls are forwarded to that fragment, only for logged-in users. Otto
 * subscriptions keep the screen current: a login event reloads everything, and topic events for
 * the same comment adjust the counters locally without a new request.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.TopicDetails;
import cn.melvirio.tieniu.bean.TopicTalkDetails;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.event.TopicEvent;
import cn.melvirio.tieniu.presenter.TopicTalkDetailsPresenter;
import cn.melvirio.tieniu.ui.first.fragment.TopicTalkDetailsFragment;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.TopicTalkDetailsView;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.alibaba.fastjson.JSON;
import com.squareup.otto.Subscribe;

public class TopicTalkDetailsActivity extends BaseActivity<TopicTalkDetailsPresenter> implements TopicTalkDetailsView,
		View.OnClickListener {
	
	/**
	 * Null until the first non-null result arrives, so taps before then do nothing.
	 */
	private TopicTalkDetailsFragment fragment;
	/**
	 * Latest loaded details; updateTopicEvent changes its counts and like flag in place.
	 */
	private TopicTalkDetails dataBean;
	/**
	 * Parsed from the optional "datas" extra and passed unchanged to the fragment when it is
	 * created; stays null if the extra is missing.
	 */
	private TopicDetails dataBeans;
	private String id;

	private UserAvatarView iv_user_avatar;
	private TextView tv_content_add;
	private ImageView iv_reply_count;
	private TextView tv_reply_count;
	private ImageView iv_praise_count;
	private TextView tv_praise_count;
	
	@Override
	public void initIntent(Intent intent) {
		Uri data = intent.getData();
		if (data == null) {
			// 从app内部，没有uri，直接从intent取
			id = intent.getStringExtra("id");
		} else {
			// 从外部打开，有uri，直接从uri取
			id = data.getQueryParameter("id");
		}

		// Without an id nothing can be loaded, so the screen closes; finish() does not end this
		// method, so "datas" is still read.
		if (TextUtils.isEmpty(id)) {
			finish();
		}
		
		String datas = intent.getStringExtra("datas");
		if(!TextUtils.isEmpty(datas)){
			dataBeans = JSON.parseObject(datas, TopicDetails.class);
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
				.setBackImage(R.drawable.back_black)
				.setTitle("评论详情")
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_topic_talk_details);
	}

	@Override
	public void initView() {
		super.initView();
		iv_user_avatar = (UserAvatarView) findViewById(R.id.iv_user_avatar);
		
		tv_content_add = (TextView) findViewById(R.id.tv_content_add);
		iv_reply_count = (ImageView) findViewById(R.id.iv_reply_count);
		tv_reply_count = (TextView) findViewById(R.id.tv_reply_count);
		iv_praise_count = (ImageView) findViewById(R.id.iv_praise_count);
		tv_praise_count = (TextView) findViewById(R.id.tv_praise_count);
		
		tv_content_add.setOnClickListener(this);
		iv_reply_count.setOnClickListener(this);
		iv_praise_count.setOnClickListener(this);
	}

	@Override
	public TopicTalkDetailsPresenter initPresenter() {
		return new TopicTalkDetailsPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		// Runs again from updateLoginEvent, so the avatar and details follow the current login
		// state.
		setUserAvatar();
		mPresenter.getTopicTalkDetails(id);
	}

	private void setUserAvatar() {
		if (isLogin()) {
			// Avatar, sex and VIP flag are read from SpUtils as strings, each defaulting to the
			// empty string.
			iv_user_avatar.setUserAvatarPhoto((String) SpUtils.getData(mActivity, "user_avatar", ""),
					(String) SpUtils.getData(mActivity, "user_sex", ""),
					(String) SpUtils.getData(mActivity, "user_is_vip", ""));
		} else {
			iv_user_avatar.setUserAvatarEmpty();
		}
	}

	@Override
	public void setTopicTalkDetails(TopicTalkDetails data) {
		dataBean = data;
		// A null result leaves the previous counters and fragment unchanged.
		if (dataBean != null) {
			setUnreadCount(tv_reply_count, dataBean.msgCount);
			setUnreadCount(tv_praise_count, dataBean.thumbCount);
			// Only a thumbFlag of "1" shows the selected like icon; any other value shows the
			// normal one.
			iv_praise_count.setImageResource(TextUtils.equals(dataBean.thumbFlag, "1") ? R.drawable.dynamic_collect_count_selected : R.drawable.dynamic_collect_count_normal);

			// The first load places the fragment in rl_fragment; later loads, such as after login,
			// pass fresh JSON to the same fragment instead of replacing it.
			if (fragment == null) {
				fragment = TopicTalkDetailsFragment.getInstance(JSON.toJSONString(dataBean),dataBeans);
				mFragmentManager.beginTransaction()
						.replace(R.id.rl_fragment, fragment)
						.commit();
			} else {
				fragment.setTopicTalkDetails(JSON.toJSONString(dataBean));
			}
		}
	}

	/**
	 * Counts above 999 show as "999+", and zero or less hides the label: 1200 gives "999+", 5
	 * gives "5", 0 hides it.
	 */
	private void setUnreadCount(TextView tv, int count) {
		if (tv != null) {
			if (count > 0) {
				if (count > 999) {
					tv.setText("999+");
				} else {
					tv.setText(String.valueOf(count));
				}
				tv.setVisibility(View.VISIBLE);
			} else {
				tv.setVisibility(View.GONE);
			}
		}
	}

	@Subscribe
	public void updateLoginEvent(LoginEvent event) {
		initData();
	}

	@Override
	public void onClick(View v) {
		if(!FastClickUtil.isFastClick()){
			// All three controls require login; the content field and the reply icon both start a
			// reply.
			if (isLogin()) {
				switch (v.getId()) {
					case R.id.tv_content_add:
					case R.id.iv_reply_count:
						if (fragment != null) {
							fragment.addReply();
						}
						break;
					case R.id.iv_praise_count:
						if (fragment != null) {
							fragment.addPraise();
						}
						break;
				}
			} else {
				toLoginActivity();
			}
		}
	}

	@Subscribe
	public void updateTopicEvent(TopicEvent event) {
		// 11：回复，12：点赞，13：取消点赞
		if (event.type == 11 || event.type == 12 || event.type == 13) {
			// Only events about the comment shown here apply; for these three types event.talk
			// must be non-null, since its id is read.
			if (dataBean != null && TextUtils.equals(dataBean.id, event.talk.id)) {
				switch (event.type) {
					case 11:
						// Counts are adjusted locally rather than reloaded; for example msgCount 4
						// becomes 5 and the label shows "5".
						dataBean.msgCount = dataBean.msgCount + 1;
						setUnreadCount(tv_reply_count, dataBean.msgCount);
						break;
					case 12:
						dataBean.thumbFlag = "1";
						dataBean.thumbCount = dataBean.thumbCount + 1;
						setUnreadCount(tv_praise_count, dataBean.thumbCount);
						iv_praise_count.setImageResource(TextUtils.equals(dataBean.thumbFlag, "1") ? R.drawable.dynamic_collect_count_selected : R.drawable.dynamic_collect_count_normal);
						break;
					case 13:
						dataBean.thumbFlag = "0";
						// A thumbCount of 1 drops to 0 here, which hides the praise label.
						dataBean.thumbCount = dataBean.thumbCount - 1;
						setUnreadCount(tv_praise_count, dataBean.thumbCount);
						iv_praise_count.setImageResource(TextUtils.equals(dataBean.thumbFlag, "1") ? R.drawable.dynamic_collect_count_selected : R.drawable.dynamic_collect_count_normal);
						break;
				}
			}
		}
	}
}
