/*
 * Same login flow and list extras as the coordinator-layout base, but built on the RecyclerView
 * refresh fragment, whose list is reached by casting refreshView to RecyclerView. One-tap auth in
 * toLoginActivity leads either to phoneLogin or to BindPhoneActivity, and both end in
 * onActivityResult with code 998 and the empty toLoginSuccess hook. initData can fake a null
 * success after one second, a scroll listener sums scrollY to toggle a back-to-top button, and
 * setEmptyView uses a custom layout only when getEmptyMsg returns text.
 */
package cn.melvirio.tieniu.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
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

import com.scwang.smartrefresh.layout.fragment.PullToRefreshRecyclerViewFragment;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public abstract class BaseRecyclerFragment2<T> extends
		PullToRefreshRecyclerViewFragment<T> implements ILoginView {

	/**
	 * Set by subclasses to make initData skip the request and fake a null response.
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
						// 6000 passes the token in values[0] to phoneLogin.
						case 6000:
							String token = (String) values[0];
							phoneLogin(token);
							break;
						// 6002 ends the flow silently.
						case 6002:
							break;
						// 8004 and 2016 show values[0] with a prompt, then open BindPhoneActivity
						// under code 998.
						case 8004:
						case 2016:
							AtyUtils.showShort(mActivity, (String) values[0] + "，\n请选择其他方式登录",
									false);
							startActivityForResult(new Intent(mActivity,
									BindPhoneActivity.class), 998);
							break;
						// Other codes just show values[0].
						default:
							AtyUtils.showShort(mActivity, (String) values[0],
									false);
							break;
						}
					}
				}, true);
	}

	/**
	 * Sends loginType "0", the value as phone and terminal "1", tagged with this fragment's
	 * request tag.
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
						// Only the first user of a non-empty list is stored; otherwise nothing
						// happens.
						if (datas != null && datas.size() > 0) {
							UserInfo user = datas.get(0);
							SpUtils.putData(mActivity, "user_id",
									TextUtils.isEmpty(user.id) ? ""
											: user.id);
							SpUtils.putData(mActivity, "user_token",
									TextUtils.isEmpty(user.token) ? ""
											: user.token);
							AtyUtils.showShort(mActivity, "登录成功", false);
							// Saved id and token (empty ones as ""), the is_login flag and the bus
							// event all come before the hook call.
							SpUtils.putData(mActivity, "is_login", true);
							BusProvider.getInstance().post(
									new LoginEvent(1));
							// Routing through onActivityResult gives one-tap login and bind-phone
							// the same ending.
							onActivityResult(998, Activity.RESULT_OK,
									new Intent().putExtra("user", user));
						}
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Needs code 998, RESULT_OK and non-null data.
		if (requestCode == 998 && resultCode == Activity.RESULT_OK
				&& data != null) {
			toLoginSuccess(data);
		}
	}

	/**
	 * Empty hook; subclasses override it to react to login.
	 */
	@Override
	public void toLoginSuccess(Intent data) {

	}

	@Override
	public void initRefreshLayout(Bundle savedInstanceState) {
		// Unlike the coordinator-layout base, focus of descendants is left as the base sets it.
		super.initRefreshLayout(savedInstanceState);
	}

	@Override
	public void initRefreshView() {
		// refreshView must be a RecyclerView whose animator is a SimpleItemAnimator, or the casts
		// fail.
		super.initRefreshView();
		((SimpleItemAnimator) ((RecyclerView) refreshView).getItemAnimator())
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
		// One second on a background thread, then onSuccessResponse(null) on the main thread, so
		// subclasses must accept null.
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
	 * Empty loading callbacks mean nothing shows while a request runs.
	 */
	@Override
	public void showLoading(CharSequence message) {

	}

	@Override
	public void dismissLoading() {
		
	}

	/**
	 * Sum of every dy since the listener was added; never reset in this class.
	 */
	protected int scrollY = 0;

	@Override
	public void setRefreshView() {
		super.setRefreshView();
		((RecyclerView)refreshView).addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				scrollY += dy;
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
			// Visible only while scrollY is more than one screen height.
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
			// Drops an earlier button so repeat calls leave only one in endLayout.
			if (endView != null) {
				endLayout.removeView(endView);
				endView = null;
			}
			endView = new ImageView(mActivity);
			endView.setImageResource(R.drawable.ic_back_top);
			endView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Too-fast repeat taps are ignored.
					if (!FastClickUtil.isFastClick()) {
						toScrollTop();
					}
				}
			});
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// 16 dp bottom margin by default, turned into pixels.
			params.setMargins(0, 0, 0, AtyUtils.dip2px(mActivity,
					getMarginsBottom()));
			endLayout.addView(endView, params);
			// Hidden until scrolling passes one screen height.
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
		// A null or empty message falls back to the base empty view.
		if (TextUtils.isEmpty(emptyMsg)) {
			view = super.setEmptyView();
		} else {
			view = View.inflate(mActivity, R.layout.fragment_empty, null);
			TextView tv_empty_msg = (TextView) view
					.findViewById(R.id.tv_empty_msg);
			tv_empty_msg.setText(emptyMsg);
			ImageView iv_empty_image = (ImageView) view
					.findViewById(R.id.iv_empty_image);
			// Image id comes from getEmptyImage, 0 unless overridden.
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
