/*
 * Shows one post as the list header above its paged replies. getInstance passes the post as a JSON
 * string and the enclosing topic as a serialized TopicDetails. initArguments sets talkId before
 * setParams uses it to request replies 10 per page, and initHeaderView then binds the post into
 * the header. TopicEvents on the bus, such as those the parent class posts after a reply or
 * praise, reach updateTopicEvent. It edits dataBean or the matching dataList rows in place and
 * redraws only the affected rows instead of reloading. A login event reloads the whole list.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.TopicDetails;
import cn.melvirio.tieniu.bean.TopicReply;
import cn.melvirio.tieniu.bean.TopicReplyList;
import cn.melvirio.tieniu.bean.TopicTalkDetails;
import cn.melvirio.tieniu.bean.TopicTalkList;
import cn.melvirio.tieniu.dialog.AddReplyDialog;
import cn.melvirio.tieniu.dialog.ShareDialog;
import cn.melvirio.tieniu.dialog.TopicTalkMoreDialog;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.event.TopicEvent;
import cn.melvirio.tieniu.listener.MyPlatformActionListener;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.TopicReplyPresenter;
import cn.melvirio.tieniu.ui.third.activity.UserDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.widget.UserAvatarView;
import cn.melvirio.wximageselector.ShowBigImageListActivity;
import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TopicTalkDetailsFragment extends TopicReplyFragment implements View.OnClickListener {

	private View headerView;
	private UserAvatarView iv_user_avatar;
	private TextView tv_user_name;
	private TextView tv_add_time;
	private TextView tv_content;
	private LinearLayout ll_image;
	private ImageView iv_image;
	private TextView tv_reply_count;
	private ImageView iv_more;
	/**
	 * Post shown in the header. It is null when no talk JSON was passed, and then header taps and
	 * addReply do nothing.
	 */
	private TopicTalkDetails dataBean;

	/**
	 * talk is parsed later in initArguments; datas is read only when sharing.
	 */
	public static TopicTalkDetailsFragment getInstance(String talk, TopicDetails datas) {
		TopicTalkDetailsFragment fragment = new TopicTalkDetailsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("talk", talk);
		bundle.putSerializable("datas", datas);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void initArguments(Bundle arguments) {
		String talk = arguments.getString("talk");
		if (!TextUtils.isEmpty(talk)) {
			dataBean = JSON.parseObject(talk, TopicTalkDetails.class);
		}
		if (dataBean != null) {
			// talkId stays unset when no post was parsed.
			talkId = dataBean.id;
		}
		dataBeans = (TopicDetails) arguments.getSerializable("datas");
	}

	@Override
	public String setUrl() {
		return API.topicPostMsgList;
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = API.getParams("id", talkId);
		params.put("userId", API.getUserId());
		// pageindex comes from the base paging; page size is fixed at 10.
		params.put("pageNo", pageindex + "");
		params.put("pageSize", "" + 10);
		return params;
	}

	@Override
	public void initHeaderView(BaseQuickAdapter<TopicReply, BaseViewHolder> adapter) {
		// Removes any earlier header first, so a repeated call leaves a single header in the
		// adapter.
		if (headerView != null) {
			adapter.removeHeaderView(headerView);
			headerView = null;
		}
		headerView = View.inflate(mActivity, R.layout.fragment_topic_talk_details_header2, null);
		iv_user_avatar = (UserAvatarView) headerView.findViewById(R.id.iv_user_avatar);
		tv_user_name = (TextView) headerView.findViewById(R.id.tv_user_name);
		tv_add_time = (TextView) headerView.findViewById(R.id.tv_add_time);
		tv_content = (TextView) headerView.findViewById(R.id.tv_content);
		ll_image = (LinearLayout) headerView.findViewById(R.id.ll_image);
		iv_image = (ImageView) headerView.findViewById(R.id.iv_image);
		tv_reply_count = (TextView) headerView.findViewById(R.id.tv_reply_count);
		iv_more = (ImageView) headerView.findViewById(R.id.iv_more);
		// The views must be looked up before this call, since binding writes into them.
		setTopicTalkDetails(dataBean);
		iv_user_avatar.setOnClickListener(this);
		ll_image.setOnClickListener(this);
		tv_reply_count.setOnClickListener(this);
		iv_more.setOnClickListener(this);
		adapter.addHeaderView(headerView);
	}

	/**
	 * Public entry for fresh post JSON; an empty string leaves the header unchanged.
	 */
	public void setTopicTalkDetails(String talk) {
		if (!TextUtils.isEmpty(talk)) {
			setTopicTalkDetails(JSON.parseObject(talk, TopicTalkDetails.class));
		}
	}

	private void setTopicTalkDetails(TopicTalkDetails data) {
		dataBean = data;
		if (dataBean != null) {
			iv_user_avatar.setUserAvatarPhoto(dataBean.photo, dataBean.sex, dataBean.vipFlag);
			tv_user_name.setText(dataBean.name);
			tv_add_time.setText(dataBean.postDate);
			tv_content.setText(dataBean.postInfo);
			// Only the first image is previewed; tapping ll_image opens the full list.
			if (dataBean.postImgList != null && dataBean.postImgList.size() > 0) {
				AfApplication.imageLoader.loadImage("" + dataBean.postImgList.get(0), iv_image);
				ll_image.setVisibility(View.VISIBLE);
			} else {
				ll_image.setVisibility(View.GONE);
			}
			tv_reply_count.setText(API.getFormatCount(dataBean.msgCount));
		}
	}

	@Override
	public void onClick(View view) {
		if (FastClickUtil.isFastClick()) {
			return;
		}
		// Every header action needs the post, so with no post all taps are ignored.
		if (dataBean == null) {
			return;
		}
		// The image viewer, author page and more dialog open without login; only replying checks
		// it.
		if (view.getId() == R.id.ll_image) {
			startActivity(new Intent(mActivity, ShowBigImageListActivity.class).putExtra("page", 0).putStringArrayListExtra("images", (ArrayList<String>) dataBean.postImgList));
			return;
		}
		if (view.getId() == R.id.iv_user_avatar) {
			startActivity(new Intent(mActivity, UserDetailsActivity.class)
					.putExtra("id", dataBean.userId));
			return;
		}
		if (view.getId() == R.id.iv_more) {
			if(dialogMore == null){
				dialogMore = new TopicTalkMoreDialog(mActivity);
				dialogMore.setOnTopicTalkMoreListener(this);
			}
			dialogMore.showTalkMoreDialog(dataBean);
			return;
		}
		if (isLogin()) {
			switch (view.getId()) {
			case R.id.tv_reply_count:// 评论
				addReply();
				break;
			}
		} else {
			toLoginActivity();
		}
	}

	public void addReply() {
		if (dataBean == null)
			return;
		new AddReplyDialog(mActivity, new OnCallbackListener() {

			@Override
			public void onCallback(int type, Object... obj) {
				String content = (String) obj[0];
				((TopicReplyPresenter)mPresenter).addReply(dataBean, content);
			}
		}).showAddReplyDialog(-1, dataBean.name);
	}

	public void addPraise() {
		((TopicReplyPresenter)mPresenter).addPraise(dataBean);
	}

	/**
	 * Topic the post belongs to, read from the arguments and handed to the share dialog.
	 */
	private TopicDetails dataBeans;
	
	@Override
	public void share(int type, TopicTalkList talk, TopicReply reply, TopicReplyList replyList) {
		// Only sharing the post (type 1) is handled, and its completion callback does nothing.
		if (type == 1) {
			new ShareDialog(mActivity).setPlatformActionListener(new MyPlatformActionListener() {
				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
					
				}
			}).shareTopicTalkList(dataBeans, talk.postInfo, talk.name, talk.postDate);
		}
	}
	
	@Subscribe
	public void updateLoginEvent(LoginEvent event) {
		// Reloads after login so the request is made again with API.getUserId() for the logged-in
		// user.
		refresh();
	}
	
	@Subscribe
	public void updateTopicEvent(TopicEvent event) {
		// Codes 11 to 20 concern a post and apply only when the event's post id equals
		// dataBean.id. 16 and 17 fall in this range but have no case, so they change nothing here.
		if(event.type >= 11 && event.type <= 20
				&& dataBean != null && TextUtils.equals(dataBean.id, event.talk.id)){
			switch (event.type) {
			// Praise changes only update dataBean, because no view bound in the header shows the
			// praise count.
			case 12:// 修改点赞数据
				dataBean.thumbFlag = "1";
				dataBean.thumbCount = dataBean.thumbCount + 1;
				break;
			case 13:
				dataBean.thumbFlag = "0";
				dataBean.thumbCount = dataBean.thumbCount - 1;
				break;
			case 11:
				dataBean.msgCount = dataBean.msgCount + 1;
				tv_reply_count.setText(API.getFormatCount(dataBean.msgCount));
				// A reply to the post becomes the first row. It is built from the cached avatar
				// and nickname and the current month, day, hour and minute, with zero counts and
				// an empty nested list.
				dataList.add(0, new TopicReply(event.id, 
						(String)SpUtils.getData(mActivity, "user_avatar", ""), 
						(String)SpUtils.getData(mActivity, "user_nick_name", ""), 
						new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault()).format(new Date()), 
						event.content, 0, "0", 0, new ArrayList<TopicReplyList>()));
				// setNewData with the same list redraws every row, so the inserted first row
				// appears.
				adapter.setNewData(dataList);
				break;
			}
		}
		// Codes 21 to 30 concern a reply row, located by id. An empty list or an unknown id ends
		// the handler with nothing changed.
		if(event.type >= 21 && event.type <= 30) {
			if(dataList.size() == 0){
				return;
			}
			int position = -1;
			TopicReply item = null;
			for (int i = 0; i < dataList.size(); i++) {
				TopicReply bean = dataList.get(i);
				if(TextUtils.equals(bean.id, event.reply.id)){
					position = i;
					item = bean;
					break;
				}
			}
			if(item == null){
				return;
			}
			switch (event.type) {
			case 21:// 修改回复数据
				// A reply to a row also raises the post's total in the header, then appends the
				// new nested entry with empty quote fields.
				dataBean.msgCount = dataBean.msgCount + 1;
				tv_reply_count.setText(API.getFormatCount(dataBean.msgCount));
				item.msgCount++;
				if(item.msgList == null){
					item.msgList = new ArrayList<>();
				}
				item.msgList.add(new TopicReplyList(event.id, 
						(String)SpUtils.getData(mActivity, "user_avatar", ""), 
						(String)SpUtils.getData(mActivity, "user_nick_name", ""), 
						event.content, "", "", new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault()).format(new Date()), 0, 0, "0"));
				break;
			case 22:// 修改点赞数据
				item.thumbFlag = "1";
				item.thumbCount++;
				break;
			case 23:
				item.thumbFlag = "0";
				item.thumbCount--;
				break;
			}
			// Adapter positions count header views first: with one header, row index 2 is adapter
			// position 3.
			adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + position);
		}
		// Codes 31 to 40 concern a nested reply: the parent row is found by the reply id, then the
		// entry by the replyList id inside its msgList.
		if(event.type >= 31 && event.type <= 40) {
			if(dataList.size() == 0){
				return;
			}
			int position = -1;
			TopicReply item = null;
			for (int i = 0; i < dataList.size(); i++) {
				TopicReply bean = dataList.get(i);
				if(TextUtils.equals(bean.id, event.reply.id)){
					position = i;
					item = bean;
					break;
				}
			}
			if(item == null){
				return;
			}
			for (int i = 0; i < item.msgList.size(); i++) {
				TopicReplyList bean = item.msgList.get(i);
				if(TextUtils.equals(bean.id, event.replyList.id)){
					switch (event.type) {
					case 31:// 修改回复数据
						dataBean.msgCount = dataBean.msgCount + 1;
						tv_reply_count.setText(API.getFormatCount(dataBean.msgCount));
						bean.msgCount++;
						// The answer is appended to the same row's list, quoting the answered
						// entry's name and text.
						item.msgList.add(new TopicReplyList(event.id, 
								(String)SpUtils.getData(mActivity, "user_avatar", ""), 
								(String)SpUtils.getData(mActivity, "user_nick_name", ""), 
								event.content, bean.name, bean.msgInfo, new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault()).format(new Date()), 0, 0, "0"));
						break;
					case 32:// 修改点赞数据
						bean.thumbCount++;
						bean.thumbFlag = "1";
						break;
					case 33:
						bean.thumbCount--;
						bean.thumbFlag = "0";
						break;
					}
					// Leaving the loop here also keeps it from reaching the entry just appended.
					break;
				}
			}
			// Redraws the parent row whenever it was found, even if no nested entry matched.
			adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + position);
		}
	}

}
