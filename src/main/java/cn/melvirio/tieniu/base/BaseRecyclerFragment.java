/*
 * Base for pull-to-refresh list fragments, built on the coordinator-layout refresh fragment, that
 * adds a login flow and some list extras. Login starts in toLoginActivity with a one-tap auth
 * callback. That callback either sends the token to phoneLogin or falls back to BindPhoneActivity,
 * and both routes end in onActivityResult with request code 998 and then the empty toLoginSuccess
 * hook. On the list side, initData can skip the network and report a null success after one
 * second. A scroll listener keeps a running scrollY that decides when a back-to-top button shows,
 * and setEmptyView swaps in a custom empty layout when a subclass supplies a message.
 */
package cn.melvirio.tieniu.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AsyncRun;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.ILoginView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.jpush.JVerificationUtils;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.net.APIUtils;
import cn.melvirio.tieniu.ui.BindPhoneActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.scwang.smartrefresh.layout.fragment.PullToRefreshCoordinatorLayoutFragment;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public abstract class BaseRecyclerFragment<T> extends
		PullToRefreshCoordinatorLayoutFragment<T> implements ILoginView {

	/**
	 * When true, initData skips the network request and fakes a response instead; subclasses set
	 * it.
	 */
	protected boolean isTestData = false;

	@Override
	public boolean isLogin() {
		return API.isLogin();
	}

	@Override
	public void toLoginActivity() {
		JVerificationUtils.getInstance().loginAuth(mActivity,
				new OnCallbackListener() {

					@Override
					public void onCallback(int result, Object... values) {
						switch (result) {
						// Result 6000 carries a token in values[0], which is sent to phoneLogin as
						// its phone argument.
						case 6000:
							String token = (String) values[0];
							phoneLogin(token);
							break;
						// 6002 is ignored with no message.
						case 6002:
							break;
						// For 8004 and 2016 the message in values[0] is shown with a prompt to
						// pick another way, then BindPhoneActivity opens with request code 998,
						// the code onActivityResult checks.
						case 8004:
						case 2016:
							AtyUtils.showShort(mActivity, (String) values[0] + "，\n请选择其他方式登录",
									false);
							startActivityForResult(new Intent(mActivity,
									BindPhoneActivity.class), 998);
							break;
						// Any other code shows values[0] alone; every branch but 6002 expects
						// values[0] to be a String.
						default:
							AtyUtils.showShort(mActivity, (String) values[0],
									false);
							break;
						}
					}
				}, true);
	}

	/**
	 * Posts a login request with loginType "0", the given value as phone and terminal "1", tagged
	 * with getRequestTag() so it is grouped with this fragment's other requests.
	 */
	public void phoneLogin(String phone) {
		Map<String, String> params = APIUtils.getParams("loginType", "0");
		params.put("phone", phone);
		params.put("terminal", "1");
		ZmOkGo.request(API.login, params).tag(getRequestTag())
				.execute(new OkGoDatasListener<UserInfo>(this, "一键登录",
						"正在登录...", 2, "登录失败，请稍后再试！",
						UserInfo.class) {

					@Override
					public void onDatasResponse(List<UserInfo> datas) {
						// A null or empty list does nothing further; only the first user is used.
						if (datas != null && datas.size() > 0) {
							UserInfo user = datas.get(0);
							// Null or empty id and token are saved as "" rather than left out.
							SpUtils.putData(mActivity, "user_id",
									TextUtils.isEmpty(user.id) ? ""
											: user.id);
							SpUtils.putData(mActivity, "user_token",
									TextUtils.isEmpty(user.token) ? ""
											: user.token);
							AtyUtils.showShort(mActivity, "登录成功", false);
							SpUtils.putData(mActivity, "is_login", true);
							// Bus subscribers hear of the login before this fragment's own hook
							// runs.
							BusProvider.getInstance().post(
									new LoginEvent(1));
							// Calls onActivityResult directly with 998 and RESULT_OK, so one-tap
							// login reaches toLoginSuccess the same way the bind-phone screen
							// does.
							onActivityResult(998, Activity.RESULT_OK,
									new Intent().putExtra("user", user));
						}
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a 998 request with RESULT_OK and non-null data counts as a login.
		if (requestCode == 998 && resultCode == Activity.RESULT_OK
				&& data != null) {
			toLoginSuccess(data);
		}
	}

	/**
	 * Empty hook for subclasses; after phoneLogin the intent carries the user under "user".
	 */
	@Override
	public void toLoginSuccess(Intent data) {

	}

	@Override
	public void initRefreshLayout(Bundle savedInstanceState) {
		super.initRefreshLayout(savedInstanceState);
		// Descendants of the refresh layout cannot take focus, so focus stays on the layout
		// itself.
		refreshLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
	}

	@Override
	public void initRefreshView() {
		// Without change animations, notifyItemChanged redraws a row in place with no cross-fade;
		// the cast needs the animator to be a SimpleItemAnimator.
		super.initRefreshView();
		((SimpleItemAnimator) recyclerView.getItemAnimator())
				.setSupportsChangeAnimations(false);
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
	}

	@Override
	protected boolean isOkGoRequest() {
		return true;
	}

	@Override
	public void initData() {
		// With test data or no URL, waits one second on a background thread, then calls
		// onSuccessResponse(null) on the main thread, so subclasses must accept a null result.
		if (isTestData || setUrl() == null) {
			AsyncRun.runInBack(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					AsyncRun.runInMain(new Runnable() {

						@Override
						public void run() {
							onSuccessResponse(null);
						}
					});
				}
			});
		} else {
			super.initData();
		}
	}

	@Override
	public void refresh() {
		onRefresh(refreshLayout);
	}

	/**
	 * Both loading callbacks are empty, so loading calls on this view show nothing.
	 */
	@Override
	public void showLoading(CharSequence message) {

	}

	@Override
	public void dismissLoading() {
		
	}

	/**
	 * Running total of vertical scroll in pixels: scrolling down adds, up subtracts. Nothing in
	 * this class resets it.
	 */
	protected int scrollY = 0;

	@Override
	public void setRefreshView() {
		super.setRefreshView();
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				scrollY += dy;
				// Subclass hooks run after scrollY is updated.
				onRefreshViewScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				onRefreshViewScrollStateChanged(recyclerView, newState);
			}
		});
	}

	protected void onRefreshViewScrolled(RecyclerView recyclerView, int dx, int dy) {
		if (endView != null) {
			// Shows the button once scrollY passes one screen height, e.g. past 1920 px on a 1920
			// px tall screen, and hides it again below that.
			if (scrollY > AtyUtils.getScreenHeight(mActivity)) {
				endView.setVisibility(View.VISIBLE);
			} else {
				endView.setVisibility(View.GONE);
			}
		}
	}

	protected void onRefreshViewScrollStateChanged(
			RecyclerView recyclerView, int newState) {

	}

	protected ImageView endView;

	@Override
	public void initEndView() {
		if (isShowEndView()) {
			// Removing the earlier button first keeps repeated calls from stacking buttons in
			// endLayout.
			if (endView != null) {
				endLayout.removeView(endView);
				endView = null;
			}
			endView = new ImageView(mActivity);
			endView.setImageResource(R.drawable.ic_back_top);
			endView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicks that FastClickUtil reports as too quick are dropped.
					if (!FastClickUtil.isFastClick()) {
						toScrollTop();
					}
				}
			});
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// Bottom margin is getMarginsBottom() in dp turned into pixels, 16 dp by default.
			params.setMargins(0, 0, 0, AtyUtils.dip2px(mActivity,
					getMarginsBottom()));
			endLayout.addView(endView, params);
			// Starts hidden until onRefreshViewScrolled shows it.
			endView.setVisibility(View.GONE);
		}
	}

	protected int getMarginsBottom() {
		return 16;
	}

	protected boolean isShowEndView() {
		return false;
	}

	@Override
	public View setEmptyView() {
		View view = null;
		String emptyMsg = getEmptyMsg();
		// A null or empty message, the default, keeps the base empty view.
		if (TextUtils.isEmpty(emptyMsg)) {
			view = super.setEmptyView();
		} else {
			view = View.inflate(mActivity, R.layout.fragment_empty, null);
			TextView tv_empty_msg = (TextView) view
					.findViewById(R.id.tv_empty_msg);
			tv_empty_msg.setText(emptyMsg);
			ImageView iv_empty_image = (ImageView) view
					.findViewById(R.id.iv_empty_image);
			// getEmptyImage defaults to 0, so a subclass that gives a message should also give an
			// image.
			iv_empty_image.setImageResource(getEmptyImage());
		}
		return view;
	}

	protected String getEmptyMsg() {
		return null;
	}

	protected int getEmptyImage() {
		return 0;
	}
}
