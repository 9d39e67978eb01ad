/*
 * Shows one circle post: loads its details by id, hosts a CircleDynamicDetailsFragment that draws
 * them, and keeps a bottom bar with the user's avatar, a reply entry, and reply and collect
 * counts. Loaded data comes back through onSuccessResponse, which binds it to dataBean and the
 * fragment. The presenter's action callbacks do not change the screen themselves; they post
 * DynamicEvents on the bus, and updateDynamicEvent, subscribed to the same bus, applies each one
 * to dataBean and passes the result to the fragment. The handler matches events on the post or
 * author id, so events about other posts change nothing here. A login event reloads the post and
 * the avatar.
 */
package cn.melvirio.tieniu.ui.third.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.CircleDynamicDetails;
import cn.melvirio.tieniu.bean.CircleDynamicList;
import cn.melvirio.tieniu.dialog.AddReplyDialog;
import cn.melvirio.tieniu.event.DynamicEvent;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.CircleDynamicListPresenter;
import cn.melvirio.tieniu.ui.third.fragment.CircleDynamicDetailsFragment;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.CircleDynamicListView;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public class CircleDynamicDetailsActivity extends BaseActivity<CircleDynamicListPresenter> implements CircleDynamicListView, View.OnClickListener {

	/**
	 * Fetches the post once before opening it, and starts the activity only when that request
	 * succeeds; a context that is not an IBaseView opens nothing. The request carries the view's
	 * request tag.
	 */
	public static void startCircleDynamicDetailsActivity(final Context context, final String id) {
		if (context instanceof IBaseView) {
			final IBaseView mView = (IBaseView) context;
			String url = API.getQuanziPostInfo;
			Map<String, String> params = API.getParams("id", id);
			params.put("userId", API.getUserId());
			ZmOkGo.request(url, params).tag(mView.getRequestTag()).execute(new OkGoSuccessListener(mView, "进入帖子详情", null, 2, null) {
				@Override
				public void onSuccessResponse(String response) {
					context.startActivity(new Intent(context,CircleDynamicDetailsActivity.class).putExtra("id", id));
				}
			});
		}
	}
	
	private String id;
	/**
	 * Null until the first successful load; clicks and bus events are ignored while it is null.
	 */
	private CircleDynamicDetails dataBean;
	
	private UserAvatarView iv_user_avatar;
	private TextView tv_content_add;
	private ImageView iv_dynamic_talk_count,iv_dynamic_collect_count;
	private TextView tv_dynamic_talk_count,tv_dynamic_collect_count;
	
	/**
	 * Made on the first load and reused after that; the title-bar menu does nothing until it
	 * exists.
	 */
	private CircleDynamicDetailsFragment fragment;

	@Override
	public void initIntent(Intent intent) {
		// A data Uri wins over the extra: when one is present, id is its id query parameter, e.g.
		// a Uri ending in ?id=42 gives "42".
		Uri uri = intent.getData();
		if (uri == null) {
			this.id = intent.getStringExtra("id");
		} else {
			this.id = uri.getQueryParameter("id");
		}
		if (TextUtils.isEmpty(id)) {
			finish();
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
				.setBackImage(R.drawable.back_black)
				.setTitle("帖子正文")
				.setMenuImage(R.drawable.topic_talk_more)
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View view) {
						if (fragment != null) {
							fragment.showMoreDialog();
						}
					}
				})
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_circle_dynamic_details);
	}

	@Override
	public void initView() {
		super.initView();
		iv_user_avatar = (UserAvatarView) findViewById(R.id.iv_user_avatar);
		tv_content_add = (TextView) findViewById(R.id.tv_content_add);
		iv_dynamic_talk_count = (ImageView) findViewById(R.id.iv_dynamic_talk_count);
		tv_dynamic_talk_count = (TextView) findViewById(R.id.tv_dynamic_talk_count);
		iv_dynamic_collect_count = (ImageView) findViewById(R.id.iv_dynamic_collect_count);
		tv_dynamic_collect_count = (TextView) findViewById(R.id.tv_dynamic_collect_count);
		tv_content_add.setOnClickListener(this);
		iv_dynamic_talk_count.setOnClickListener(this);
		iv_dynamic_collect_count.setOnClickListener(this);
	}

	@Override
	public CircleDynamicListPresenter initPresenter() {
		return new CircleDynamicListPresenter();
	}
	
	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		// The avatar is set on every load, so a reload after a login event replaces the empty
		// avatar with the stored one.
		setUserAvatar();
		String url = API.getQuanziPostInfo;
		Map<String, String> params = API.getParams("id", id);
		// Same request as startCircleDynamicDetailsActivity: the post id plus the current user id.
		params.put("userId", API.getUserId());
		AtyUtils.i("帖子详情", params.toString());
		mPresenter.getData(url, params);
	}
	
	/**
	 * Reads the stored avatar, sex and vip values through SpUtils, with an empty string as the
	 * default for each; a logged-out user gets the empty avatar.
	 */
	private void setUserAvatar() {
		if (isLogin()) {
			String user_avatar = (String) SpUtils.getData(mActivity, "user_avatar", "");
			String user_sex = (String) SpUtils.getData(mActivity, "user_sex", "");
			String user_is_vip = (String) SpUtils.getData(mActivity, "user_is_vip", "");
			iv_user_avatar.setUserAvatarPhoto(user_avatar, user_sex, user_is_vip);
		} else {
			iv_user_avatar.setUserAvatarEmpty();
		}
	}

	@Override
	public void onSuccessResponse(String response) {
		AtyUtils.i("帖子详情", response);
		// A response rejected by API.filterJson shows its message and closes the screen. An
		// accepted response with an empty or null list leaves the screen unchanged.
		if (API.filterJson(response)) {
			List<CircleDynamicDetails> datas = API.parseJson(response, CircleDynamicDetails.class);
			if (datas != null && datas.size() > 0) {
				setCircleDynamicDetails(datas.get(0));
			}
		} else {
			AtyUtils.showShort(mActivity, API.getMsg(response), false);
			finish();
		}
	}

	@Override
	public void onFailedResponse(String message) {
		// A failed request only hides the loading indicator; the screen stays open as it was.
		dismissLoading();
	}
	
	private void setCircleDynamicDetails(CircleDynamicDetails dataBean) {
		this.dataBean = dataBean;
		if (this.dataBean != null) {
			// isShowAll is set to true on each bind, before the fragment gets the bean.
			dataBean.isShowAll = true;
			setUnreadCount(tv_dynamic_talk_count, dataBean.postReplyCount);
			setUnreadCount(tv_dynamic_collect_count, dataBean.postShoucangCount);
			iv_dynamic_collect_count.setImageResource(TextUtils.equals(dataBean.shoucangFlag, "1") ? R.drawable.dynamic_collect_count_selected : R.drawable.dynamic_collect_count_normal);
			// The first bind makes the fragment from the bean and puts it in rl_fragment; later
			// binds, reloads included, pass the new bean to the same fragment.
			if (fragment == null) {
				fragment = CircleDynamicDetailsFragment.getInstance(dataBean);
				mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
			} else {
				fragment.setCircleDynamicDetails(dataBean);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (!FastClickUtil.isFastClick() && dataBean != null) {
			// A logged-out user is sent to login and no action runs.
			if (isLogin()) {
				switch (v.getId()) {
				case R.id.tv_content_add:
				// The reply text and the reply-count icon open the same dialog, which returns the
				// typed text as obj[0].
				case R.id.iv_dynamic_talk_count:
					new AddReplyDialog(mActivity, new OnCallbackListener() {
						@Override
						public void onCallback(int type, Object... obj) {
							String content = (String) obj[0];
							mPresenter.addTalk(dataBean, content);
						}
					}).showAddTalkDialog(-1);
					break;
				case R.id.iv_dynamic_collect_count:
					mPresenter.collectDynamic(dataBean);
					break;
				}
			} else {
				toLoginActivity();
			}
		}
	}

	@Override
	public void deleteDynamicSuccess(CircleDynamicList item) {
		// Each callback only posts the change on the bus; updateDynamicEvent applies it. For
		// example, type 2 for this post closes the screen.
		BusProvider.getInstance().post(new DynamicEvent(2, item.id));
	}

	@Override
	public void deleteDynamicTalkSuccess(CircleDynamicList item) {
		// Keyed by the parent post id, so it matches dataBean.id in the handler; the reply id
		// goes as its content.
		BusProvider.getInstance().post(new DynamicEvent(16, item.quanziPostId, null, item.id));
	}

	@Override
	public void setDynamicTopSuccess(CircleDynamicList item, boolean isTop) {
		// Paired types, first for on and second for off: 3/4 top, 5/6 excellent, 7/8 praise, 9/10
		// collect and 14/15 share, all keyed by the post id.
		BusProvider.getInstance().post(new DynamicEvent(isTop ? 3 : 4, item.id));
	}

	@Override
	public void setDynamicExcellentSuccess(CircleDynamicList item, boolean isExcellent) {
		BusProvider.getInstance().post(new DynamicEvent(isExcellent ? 5 : 6, item.id));
	}

	@Override
	public void addPraiseSuccess(CircleDynamicList item, boolean isPraise) {
		BusProvider.getInstance().post(new DynamicEvent(isPraise ? 7 : 8, item.id));
	}

	@Override
	public void collectDynamicSuccess(CircleDynamicList item, boolean isCollect) {
		BusProvider.getInstance().post(new DynamicEvent(isCollect ? 9 : 10, item.id));
	}

	@Override
	public void shareDynamicSuccess(CircleDynamicList item, boolean isShare) {
		BusProvider.getInstance().post(new DynamicEvent(isShare ? 14 : 15, item.id));
	}

	@Override
	public void addTalkSuccess(String id, CircleDynamicList item, String content) {
		// For this post, type 11 adds one to the reply count and reloads the fragment's replies.
		BusProvider.getInstance().post(new DynamicEvent(11, item.id));
	}

	@Override
	public void followUserSuccess(String id, boolean isFollow) {
		// Keyed by the user id, not the post id; the handler compares it with postUserId.
		BusProvider.getInstance().post(new DynamicEvent(isFollow ? 12 : 13, id));
	}
	
	/**
	 * Shows positive counts and caps the text, e.g. 5 shows "5" and 1000 shows "999+"; zero or a
	 * negative count hides the label.
	 */
	private void setUnreadCount(TextView tv, int unreadCount) {
		if (tv != null) {
			if (unreadCount > 0) {
				if (unreadCount > 999) {
					tv.setText("999+");
				} else {
					tv.setText(String.valueOf(unreadCount));
				}
				tv.setVisibility(View.VISIBLE);
			} else {
				tv.setVisibility(View.GONE);
			}
		}
	}
	
	@Subscribe
	public void updateLoginEvent(LoginEvent event) {
		// Logging in reloads the post and the avatar.
		initData();
	}
	
	@Subscribe
	public void updateDynamicEvent(DynamicEvent event) {
		if (dataBean != null) {
			// 12/13: author followed / unfollowed
			if (event.type == 12 || event.type == 13) {
				// Compared with the post's author, so following that user from anywhere updates
				// this post's focus flag.
				if (TextUtils.equals(dataBean.postUserId, event.id)) {
					switch (event.type) {
					case 12:
						dataBean.focusFlag = "1";
						break;
					case 13:
						dataBean.focusFlag = "0";
						break;
					}
					if (fragment != null) {
						fragment.setCircleDynamicDetails(dataBean);
					}
				}
			}
			// 14/15: shared / share undone
			if (event.type == 14 || event.type == 15) {
				if (TextUtils.equals(dataBean.id, event.id)) {
					switch (event.type) {
					case 14:
						// The share count is shown only in the fragment, so only the fragment is
						// re-bound.
						dataBean.postShareCount += 1;
						break;
					case 15:
						dataBean.postShareCount -= 1;
						break;
					}
					if (fragment != null) {
						fragment.setCircleDynamicDetails(dataBean);
					}
				}
			}
			// 16: a reply was deleted
			if (event.type == 16) {
				if (TextUtils.equals(dataBean.id, event.id)) {
					// The bottom-bar label and the fragment's count both take the new total, then
					// the fragment reloads its replies.
					dataBean.postReplyCount -= 1;
					setUnreadCount(tv_dynamic_talk_count, dataBean.postReplyCount);
					if (fragment != null) {
						fragment.refreshPostReplyCount(dataBean.postReplyCount);
						fragment.refresh();
					}
				}
			}
			// 1: post changed, reload it
			if (event.type == 1) {
				if (TextUtils.equals(dataBean.id, event.id)) {
					// A changed post is fetched again through the same path as the first load.
					initData();
				}
			}
			// 2..11: delete, top, excellent, praise, collect, reply added
			if (event.type >= 2 && event.type <= 11) {
				if (TextUtils.equals(dataBean.id, event.id)) {
					switch (event.type) {
					case 2:
						// The post was deleted, so its details screen closes.
						finish();
						break;
					case 3:
						dataBean.postTopFlag = "1";
						break;
					case 4:
						dataBean.postTopFlag = "0";
						break;
					case 5:
						dataBean.postBestFlag = "1";
						break;
					case 6:
						dataBean.postBestFlag = "0";
						break;
					case 7:
						dataBean.thumbFlag = "1";
						// Praise changes both the flag and the count; e.g. a count of 3 goes to 4
						// on type 7 and back to 3 on type 8.
						dataBean.postThumbCount += 1;
						break;
					case 8:
						dataBean.thumbFlag = "0";
						dataBean.postThumbCount -= 1;
						break;
					case 9:
						dataBean.shoucangFlag = "1";
						dataBean.postShoucangCount += 1;
						// Collect changes also update the bottom-bar count and icon, which the
						// fragment does not draw.
						setUnreadCount(tv_dynamic_collect_count, dataBean.postShoucangCount);
						iv_dynamic_collect_count.setImageResource(TextUtils.equals(dataBean.shoucangFlag, "1") ? R.drawable.dynamic_collect_count_selected : R.drawable.dynamic_collect_count_normal);
						break;
					case 10:
						dataBean.shoucangFlag = "0";
						dataBean.postShoucangCount -= 1;
						setUnreadCount(tv_dynamic_collect_count, dataBean.postShoucangCount);
						iv_dynamic_collect_count.setImageResource(TextUtils.equals(dataBean.shoucangFlag, "1") ? R.drawable.dynamic_collect_count_selected : R.drawable.dynamic_collect_count_normal);
						break;
					case 11:
						dataBean.postReplyCount += 1;
						setUnreadCount(tv_dynamic_talk_count, dataBean.postReplyCount);
						if (fragment != null) {
							fragment.refreshPostReplyCount(dataBean.postReplyCount);
							fragment.refresh();
						}
						break;
					}
					// Every matching event from 2 to 11 ends by re-binding the fragment with the
					// changed bean.
					if (fragment != null) {
						fragment.setCircleDynamicDetails(dataBean);
					}
				}
			}
		}
	}

}
