/*
 * Shows one circle post as a list header, with its comment list supplied by the inherited
 * CircleDynamicTalkListFragment underneath. getInstance stores the post in the arguments,
 * initArguments reads it back, and initHeaderView inflates the header and fills it through
 * setCircleDynamicDetails, which the host can call again with fresh data. A footer link to the
 * full comment list appears only when the post's reply count exceeds the page size of 20. Clicks
 * in the header and choices from the "more" dialog are passed to the presenter of the hosting
 * CircleDynamicDetailsActivity, so the host must be that activity. Otto events reload the list
 * after login and patch single comments when likes or replies change.
 */
package cn.melvirio.tieniu.ui.third.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.CircleDynamicTagAdapter;
import cn.melvirio.tieniu.bean.CircleDynamicDetails;
import cn.melvirio.tieniu.bean.CircleDynamicList;
import cn.melvirio.tieniu.bean.CircleDynamicReplyList;
import cn.melvirio.tieniu.bean.CircleDynamicTalkList;
import cn.melvirio.tieniu.dialog.CircleDynamicMoreDialog;
import cn.melvirio.tieniu.dialog.ShareDialog;
import cn.melvirio.tieniu.event.DynamicEvent;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.listener.MyPlatformActionListener;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.activity.AddIllegalityActivity;
import cn.melvirio.tieniu.ui.third.activity.AddDynamicActivity;
import cn.melvirio.tieniu.ui.third.activity.CircleDetailsActivity;
import cn.melvirio.tieniu.ui.third.activity.CircleDynamicDetailsActivity;
import cn.melvirio.tieniu.ui.third.activity.CircleDynamicTalkListActivity;
import cn.melvirio.tieniu.ui.third.activity.DeleteDynamicActivity;
import cn.melvirio.tieniu.ui.third.activity.SeeAddressActivity;
import cn.melvirio.tieniu.ui.third.activity.UserDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.widget.MaxLineTextView;
import cn.melvirio.tieniu.widget.UserAvatarView;
import cn.melvirio.wximageselector.ShowBigImageListActivity;
import cn.sharesdk.framework.Platform;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.NineGridViewAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CircleDynamicDetailsFragment extends CircleDynamicTalkListFragment implements View.OnClickListener, CircleDynamicMoreDialog.OnCircleDynamicMoreListener {

	/**
	 * Rebuilt by each initFooterView call; setCircleDynamicDetails and refreshPostReplyCount only
	 * change its visibility while it exists.
	 */
	private RelativeLayout footerView;

	/**
	 * Rebuilt by each initHeaderView call; the view fields below point into the latest one.
	 */
	private View headerView;
	private LinearLayout ll_circle_name;
	private ImageView iv_circle_image;
	private TextView tv_circle_name;
	private TextView tv_circle_go;
	private UserAvatarView iv_user_avatar;
	private TextView tv_user_name;
	private TextView tv_circle_admin;
	private TextView tv_add_time;
	private TextView tv_dynamic_follow;
	private ImageView iv_dynamic_more;
	private TextView tv_dynamic_title;
	private MaxLineTextView mTextView;
	private NineGridView gv_image;
	private TextView tv_dynamic_address;
	private TextView tv_praise_count;
	private TextView tv_collect_count;
	private RecyclerView rv_dynamic_tag;
	private TextView tv_share_count;

	/**
	 * The post travels as a Serializable under "data", the same key initArguments reads.
	 */
	public static CircleDynamicDetailsFragment getInstance(CircleDynamicDetails dataBean) {
		CircleDynamicDetailsFragment fragment = new CircleDynamicDetailsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", dataBean);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Current post shown in the header; replaced by setCircleDynamicDetails and changed in place
	 * by the text view listener and refreshPostReplyCount.
	 */
	private CircleDynamicDetails dataBean;// 动态详情数据信息

	@Override
	public void initArguments(Bundle arguments) {
		super.initArguments(arguments);
		dataBean = (CircleDynamicDetails) arguments.getSerializable("data");
		if (dataBean != null) {
			// Copies the post id into the inherited id field, which the footer also sends to the
			// full comment list screen.
			id = dataBean.id;
		}
	}

	@Override
	public boolean setRefreshMode() {
		// Returning false turns off the inherited refresh mode for this screen.
		return false;
	}

	@Override
	protected int getPageSize() {
		// Also the footer limit: the "more comments" link shows only when postReplyCount is
		// greater than this value.
		return 20;
	}

	@Override
	public void initFooterView(BaseQuickAdapter<CircleDynamicTalkList, BaseViewHolder> adapter) {
		// Removing the old footer first keeps repeated calls from stacking several footers on the
		// adapter.
		if (footerView != null) {
			adapter.removeFooterView(footerView);
			footerView = null;
		}
		footerView = new RelativeLayout(mActivity);
		TextView tv = new TextView(mActivity);
		tv.setText("查看更多评论 >");
		tv.setTextSize(16);
		tv.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTextMore));
		tv.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AtyUtils.dip2px(
				mActivity, 64));
		footerView.addView(tv, params);
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FastClickUtil.isFastClick()) {
					startActivity(new Intent(mActivity, CircleDynamicTalkListActivity.class).putExtra("id", id));
				}
			}
		});
		adapter.addFooterView(footerView);
		// With no post the visibility is left unset, so the link stays visible by default.
		if (dataBean != null) {
			// For example, 20 replies hide the link and 21 replies show it.
			footerView.setVisibility(dataBean.postReplyCount > getPageSize() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void initHeaderView(BaseQuickAdapter<CircleDynamicTalkList, BaseViewHolder> adapter) {
		// Removing the old header first keeps repeated calls from adding a second header.
		if (headerView != null) {
			adapter.removeHeaderView(headerView);
			headerView = null;
		}
		headerView = View.inflate(mActivity, R.layout.fragment_circle_dynamic_details_header, null);
		ll_circle_name = (LinearLayout) headerView.findViewById(R.id.ll_circle_name);
		iv_circle_image = (ImageView) headerView.findViewById(R.id.iv_circle_image);
		tv_circle_name = (TextView) headerView.findViewById(R.id.tv_circle_name);
		tv_circle_go = (TextView) headerView.findViewById(R.id.tv_circle_go);
		iv_user_avatar = (UserAvatarView) headerView.findViewById(R.id.iv_user_avatar);
		tv_user_name = (TextView) headerView.findViewById(R.id.tv_user_name);
		tv_circle_admin = (TextView) headerView.findViewById(R.id.tv_circle_admin);
		tv_add_time = (TextView) headerView.findViewById(R.id.tv_add_time);
		tv_dynamic_follow = (TextView) headerView.findViewById(R.id.tv_dynamic_follow);
		iv_dynamic_more = (ImageView) headerView.findViewById(R.id.iv_dynamic_more);
		tv_dynamic_title = (TextView) headerView.findViewById(R.id.tv_dynamic_title);
		mTextView = (MaxLineTextView) headerView.findViewById(R.id.mTextView);
		mTextView.setTextSize(18);
		mTextView.setLineSpacing(AtyUtils.dip2px(mActivity, 8));
		gv_image = (NineGridView) headerView.findViewById(R.id.gv_image);
		tv_dynamic_address = (TextView) headerView.findViewById(R.id.tv_dynamic_address);
		tv_praise_count = (TextView) headerView.findViewById(R.id.tv_praise_count);
		tv_collect_count = (TextView) headerView.findViewById(R.id.tv_collect_count);
		rv_dynamic_tag = (RecyclerView) headerView.findViewById(R.id.rv_dynamic_tag);
		rv_dynamic_tag.setLayoutManager(new LinearLayoutManager(mActivity));
		tv_share_count = (TextView) headerView.findViewById(R.id.tv_share_count);

		// Must come after every findViewById above, because setCircleDynamicDetails writes
		// straight into these view fields.
		setCircleDynamicDetails(dataBean);

		tv_circle_go.setOnClickListener(this);
		iv_user_avatar.setOnClickListener(this);
		tv_dynamic_follow.setOnClickListener(this);
		iv_dynamic_more.setOnClickListener(this);
		tv_dynamic_address.setOnClickListener(this);
		tv_praise_count.setOnClickListener(this);
		tv_collect_count.setOnClickListener(this);
		tv_share_count.setOnClickListener(this);

		adapter.addHeaderView(headerView);
	}

	/**
	 * Replaces the stored post and redraws every header view from it; a null argument leaves both
	 * the old post and the views unchanged. Works only after initHeaderView has looked up the
	 * views.
	 */
	public void setCircleDynamicDetails(CircleDynamicDetails data) {
		if (data != null) {
			dataBean = data;
			// Concatenating with "" passes the text "null" rather than a null reference when no
			// image URL is set.
			AfApplication.imageLoader.loadImage(dataBean.quanziImg1 + "", iv_circle_image);
			tv_circle_name.setText(dataBean.quanziTitle);
			// A hide flag of "1" shows the post anonymously, with no author name and no admin
			// label.
			if (TextUtils.equals(dataBean.postHideFlag, "1")) {
				iv_user_avatar.setUserAvatarAnonymous(dataBean.vipFlag);
				tv_user_name.setText("匿名用户");
				tv_circle_admin.setText(null);
				tv_circle_admin.setVisibility(View.GONE);
			} else {
				iv_user_avatar.setUserAvatarPhoto(dataBean.postUserPhoto, dataBean.postUserSex, dataBean.vipFlag);
				tv_user_name.setText(dataBean.postUserName);
				tv_circle_admin.setText(dataBean.postFlagLabel);
				tv_circle_admin.setVisibility(TextUtils.isEmpty(dataBean.postFlagLabel) ? View.GONE : View.VISIBLE);
			}
			tv_add_time.setText(dataBean.postDate);
			tv_dynamic_title.setText(dataBean.postTitle);
			tv_dynamic_title.setVisibility(TextUtils.isEmpty(dataBean.postTitle) ? View.GONE : View.VISIBLE);
			mTextView.setText(dataBean.quanziId, dataBean.postInfo,dataBean.isShowAll,dataBean.lineCount);
			// The listener writes the expand state and the measured line count back into the post,
			// so a later setText with the same post restores them.
			mTextView.setOnMaxLineTextViewListener(new MaxLineTextView.OnMaxLineTextViewListener() {

				@Override
				public void onShowAllSelected(boolean isSelected) {
					dataBean.isShowAll = isSelected;
				}

				@Override
				public void getLineCount(int lineCount) {
					dataBean.lineCount = lineCount;
				}

				@Override
				public void onClickTextView(View view) {

				}
			});

			// The grid shows only when there is at least one image; a null or empty list hides it.
			if (dataBean.postImgList != null && dataBean.postImgList.size() > 0) {
				gv_image.setAdapter(new NineGridViewAdapter(mActivity, dataBean.getImageInfo()) {

					@Override
					protected void onImageItemClick(Context context, NineGridView nineGridView, final int index,
							List<ImageInfo> imageInfo) {
						// The cast requires postImgList to be an ArrayList at runtime, otherwise
						// it throws ClassCastException.
						startActivity(new Intent(mActivity, ShowBigImageListActivity.class).putExtra("page", index)
								.putStringArrayListExtra("images", (ArrayList<String>) dataBean.postImgList));
					}
				});
				gv_image.setVisibility(View.VISIBLE);
			} else {
				gv_image.setVisibility(View.GONE);
			}
			tv_dynamic_address.setVisibility(TextUtils.isEmpty(dataBean.postLocation) ? View.GONE : View.VISIBLE);
			tv_dynamic_address.setText(dataBean.postLocation);
			// Called with 3 here and again below; when it returns an empty list the tag list is
			// hidden and no adapter is set.
			if (dataBean.getTags(3).size() == 0) {
				rv_dynamic_tag.setVisibility(View.GONE);
			} else {
				rv_dynamic_tag.setAdapter(new CircleDynamicTagAdapter(R.layout.item_dynamic_tag, dataBean.getTags(3),
						dataBean.quanziId));
				rv_dynamic_tag.setVisibility(View.VISIBLE);
			}
			// The follow button is hidden for anonymous posts, for the signed-in user's own post,
			// and when focusFlag is already "1".
			if (TextUtils.equals(dataBean.postHideFlag, "1")) {
				tv_dynamic_follow.setVisibility(View.GONE);
			} else {
				tv_dynamic_follow.setVisibility(
						TextUtils.equals(API.getUserId(), dataBean.postUserId) ? View.GONE :
							(TextUtils.equals(dataBean.focusFlag, "1") ? View.GONE : View.VISIBLE));
			}
			tv_praise_count.setText(API.getFormatCount(dataBean.postThumbCount));
			// A thumbFlag of "1" shows the filled like icon; the collect icon below follows
			// shoucangFlag the same way.
			tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(TextUtils.equals(dataBean.thumbFlag, "1") ?
					R.drawable.audio_praised : R.drawable.audio_praise, 0, 0, 0);
			tv_collect_count.setText(API.getFormatCount(dataBean.postShoucangCount));
			tv_collect_count.setCompoundDrawablesWithIntrinsicBounds(TextUtils.equals(dataBean.shoucangFlag, "1") ?
					R.drawable.audio_collected : R.drawable.audio_collect, 0, 0, 0);
			tv_share_count.setText(API.getFormatCount(dataBean.postShareCount));

			// The footer may not exist yet when this runs during header setup, so initFooterView
			// applies the same rule when it is built.
			if (footerView != null) {
				footerView.setVisibility(dataBean.postReplyCount > getPageSize() ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * Updates only the stored count and the footer visibility; the header views are not redrawn.
	 */
	public void refreshPostReplyCount(int postReplyCount) {
		if (dataBean != null) {
			dataBean.postReplyCount = postReplyCount;
			if (this.footerView != null) {
				this.footerView.setVisibility(dataBean.postReplyCount > getPageSize() ? View.VISIBLE : View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat clicks and clicks before any post is loaded are ignored.
		if (FastClickUtil.isFastClick() || dataBean == null) {
			return;
		}
		if (v.getId() == R.id.tv_circle_go) {
			startActivity(new Intent(mActivity, CircleDetailsActivity.class).putExtra("id", dataBean.quanziId));
		} else if (v.getId() == R.id.iv_user_avatar) {
			// Avatar clicks do nothing for anonymous posts or when the author id is empty.
			if (!TextUtils.equals(dataBean.postHideFlag, "1") && !TextUtils.isEmpty(dataBean.postUserId)) {
				startActivity(new Intent(mActivity, UserDetailsActivity.class).putExtra("id", dataBean.postUserId));
			}
		} else if (v.getId() == R.id.tv_share_count) {
			// Sharing needs no login, but the share count is recorded only when sharing completes
			// and the user is logged in.
			new ShareDialog(mActivity).setPlatformActionListener(new MyPlatformActionListener() {

				@Override
				public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
					// runOnUiThread makes the presenter call run on the main thread, whichever
					// thread the callback arrives on.
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (isLogin()) {
								((CircleDynamicDetailsActivity) getActivity()).getPresenter().shareDynamic(dataBean);
							}
						}
					});
				}
			}).shareCircleDynamicDetails(dataBean);
		} else if (isLogin()) {
			// The remaining actions need a login; without one the click goes to the login screen.
			switch (v.getId()) {
				case R.id.iv_dynamic_more:// 更多
					showMoreDialog();
					break;
				case R.id.tv_dynamic_address:// 地址
					startActivity(new Intent(mActivity, SeeAddressActivity.class)//
							.putExtra("address", dataBean.postLocation)//
							.putExtra("lat", dataBean.postLat)//
							.putExtra("lng", dataBean.postLong));
					break;
				case R.id.tv_dynamic_follow:// 关注
					((CircleDynamicDetailsActivity) getActivity()).getPresenter().followUser(dataBean.postUserId, dataBean.focusFlag);
					break;
				case R.id.tv_praise_count:// 赞
					((CircleDynamicDetailsActivity) getActivity()).getPresenter().addPraise(dataBean);
					break;
				case R.id.tv_collect_count:// 藏
					((CircleDynamicDetailsActivity) getActivity()).getPresenter().collectDynamic(dataBean);
					break;
			}
		} else {
			toLoginActivity();
		}
	}

	/**
	 * Created on first use and reused after that, so the listener is attached only once.
	 */
	protected CircleDynamicMoreDialog dialogMore;

	public void showMoreDialog() {
		if (dataBean != null) {
			if (dialogMore == null) {
				dialogMore = new CircleDynamicMoreDialog(mActivity);
				dialogMore.setOnCircleDynamicMoreListener(this);
			}
			// The post is passed again on every show, so the dialog reflects the current dataBean.
			dialogMore.showCircleDynamicMoreDialog(dataBean);
		}
	}

	@Override
	public void onCircleDynamicMore(int type, final CircleDynamicList item) {
		// Type codes come from CircleDynamicMoreDialog; any code outside 1 to 5 is ignored.
		switch (type) {
			case 1:// 置顶
				((CircleDynamicDetailsActivity) getActivity()).getPresenter().setDynamicTop(item);
				break;
			case 2:// 加精
				((CircleDynamicDetailsActivity) getActivity()).getPresenter().setDynamicExcellent(item);
				break;
			case 3:
				// Opens the editor for this post, with isAdmin true only when quanzhuFlag is "1".
				startActivity(new Intent(mActivity, AddDynamicActivity.class).putExtra("id", item.id).putExtra("isAdmin", TextUtils.equals(item.quanzhuFlag, "1")));
				break;
			case 4:// 删除
				// The author gets a confirmation dialog and a direct delete; anyone else goes to
				// DeleteDynamicActivity with the post id.
				if (TextUtils.equals(item.postUserId, API.getUserId())) {
					new DefaultHintDialog(mActivity).showHintDialog2("确定删除该动态？", new ConfirmHintDialogListener() {

						@Override
						public void clickConfirmButton() {
							((CircleDynamicDetailsActivity) getActivity()).getPresenter().deleteDynamic(item);
						}
					});
				} else {
					startActivity(new Intent(mActivity, DeleteDynamicActivity.class).putExtra("id", item.id));
				}
				break;
			case 5:// 举报
				startActivity(new Intent(mActivity, AddIllegalityActivity.class)//
						.putExtra("type", 5)//
						.putExtra("id", item.id));
				break;
		}
	}

	@Override
	protected boolean isShowEndView() {
		return true;
	}

	@Override
	@Subscribe
	public void updateLoginEvent(LoginEvent event) {
		// Reloads the list, so the login-dependent flags on each comment are refreshed.
		refresh();
	}

	@Override
	@Subscribe
	public void updateDynamicTalkEvent(DynamicEvent event) {
		// Only event types 31 to 40 are handled; a type in that range without a case below, such
		// as 35, still leads to notifyDataSetChanged.
		if ((event.type < 31) || (event.type > 40) || dataList.size() == 0) {
			return;
		}
		CircleDynamicTalkList data = null;
		// The comment is matched by id; if no loaded comment matches, nothing changes.
		for (int i = 0; i < dataList.size(); i++) {
			CircleDynamicTalkList item = dataList.get(i);
			if (TextUtils.equals(item.id, event.item.id)) {
				data = item;
				break;
			}
		}
		if (data != null) {
			switch (event.type) {
				case 32:
					// 32 marks the comment as liked and adds one to its like count; 33 clears the
					// flag and subtracts one.
					data.msgThumbCount = data.msgThumbCount + 1;
					data.thumbFlag = "1";
					break;
				case 33:
					data.msgThumbCount = data.msgThumbCount - 1;
					data.thumbFlag = "0";
					break;
				case 34:
					// 34 adds a reply addressed to another user, named from event.reply; 31 adds a
					// direct reply with an empty target name.
					data.msgReplyCount = data.msgReplyCount + 1;
					if (data.msgReplyList == null) {
						data.msgReplyList = new ArrayList<>();
					}
					data.msgReplyList.add(new CircleDynamicReplyList(
							event.id, event.content, (String) SpUtils.getData(mActivity, "user_nick_name", ""), event.reply.userName));
					break;
				case 31:
					data.msgReplyCount = data.msgReplyCount + 1;
					if (data.msgReplyList == null) {
						data.msgReplyList = new ArrayList<>();
					}
					data.msgReplyList.add(new CircleDynamicReplyList(
							event.id, event.content, (String) SpUtils.getData(mActivity, "user_nick_name", ""), ""));
					break;
			}
			// Refreshes the whole adapter, including the header and footer.
			adapter.notifyDataSetChanged();
		}
	}
}
