/*
 * Shows a circle's subtitle, category, admin grid and message-push toggle, and lets the user open
 * the share screen, switch push, or leave the circle. The screen starts from a passed
 * CircleDetails bean, which is drawn at once, or from an id alone, in which case initData asks the
 * presenter to load it and setCircleDetails draws the result. dataBean is the shared state: clicks
 * are dropped until it is set, setCirclePushSuccess rewrites its openMsgFlag, and the id is sent
 * with both the push and the exit requests. Leaving posts a CircleEvent on the bus and returns the
 * id as the activity result before closing.
 */
package cn.melvirio.tieniu.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.CircleAdminListAdapter;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.CircleDetails;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.event.CircleEvent;
import cn.melvirio.tieniu.presenter.CircleDetailsInfoPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.CircleDetailsInfoView;

import zm.bus.event.BusProvider;

public class CircleDetailsInfoActivity extends BaseActivity<CircleDetailsInfoPresenter> implements CircleDetailsInfoView, View.OnClickListener {

	/**
	 * Circle id sent with every presenter request; taken from the extra or, if that is empty, from
	 * dataBean.id.
	 */
	private String id;
	/**
	 * Circle details last drawn; null until passed in or loaded.
	 */
	private CircleDetails dataBean;
	
	private TextView tv_circle_content,tv_circle_category,tv_circle_push,tv_circle_exit;
	private ImageView iv_circle_qrcode;
	private RecyclerView rv_circle_admin;
	private CircleAdminListAdapter adapter;

	@Override
	public void initIntent(Intent intent) {
		this.id = intent.getStringExtra("id");
		this.dataBean = (CircleDetails) intent.getSerializableExtra("dataBean");
		// Needs at least one of id or dataBean. With neither there is nothing to show and nothing
		// to load; with the bean alone, its id is the circle's.
		if (TextUtils.isEmpty(id) && dataBean == null) {
			finish();
		} else if (TextUtils.isEmpty(id)) {
			id = dataBean.id;
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
				.setBackImage(R.drawable.back_black)
				.setTitle("圈子信息")
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_circle_details_info);
	}

	@Override
	public void initView() {
		super.initView();
		tv_circle_content = (TextView) findViewById(R.id.tv_circle_content);
		tv_circle_category = (TextView) findViewById(R.id.tv_circle_category);
		iv_circle_qrcode = (ImageView) findViewById(R.id.iv_circle_qrcode);
		rv_circle_admin = (RecyclerView) findViewById(R.id.rv_circle_admin);
		tv_circle_push = (TextView) findViewById(R.id.tv_circle_push);
		tv_circle_exit = (TextView) findViewById(R.id.tv_circle_exit);
		iv_circle_qrcode.setOnClickListener(this);
		tv_circle_push.setOnClickListener(this);
		tv_circle_exit.setOnClickListener(this);
	}

	@Override
	public CircleDetailsInfoPresenter initPresenter() {
		return new CircleDetailsInfoPresenter();
	}
	
	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		if (dataBean == null) {
			mPresenter.getCircleDetails(id);
		} else {
			setCircleDetails(dataBean);
		}
	}

	@Override
	public void setCircleDetails(CircleDetails data) {
		this.dataBean = data;
		if (dataBean != null) {
			tv_circle_content.setText(dataBean.quanziSubTitle);
			tv_circle_category.setText(dataBean.className);
			if (adapter == null) {
				// The six-column grid and the adapter are made on the first bind only; later binds
				// hand the new admin list to the same adapter through setNewData.
				rv_circle_admin.setLayoutManager(new GridLayoutManager(mActivity, 6));
				adapter = new CircleAdminListAdapter(0, dataBean.tienQuanziMasterList);
				rv_circle_admin.setAdapter(adapter);
			} else {
				adapter.setNewData(dataBean.tienQuanziMasterList);
			}
			// openMsgFlag "1" puts the selected icon at the right of the push label; any other
			// value, null included, shows the normal icon.
			tv_circle_push.setCompoundDrawablesWithIntrinsicBounds(0, 0, TextUtils.equals(dataBean.openMsgFlag, "1") ? R.drawable.icon_open_select : R.drawable.icon_open_nomal, 0);
		}
	}

	@Override
	public void onClick(View v) {
		// FastClickUtil drops quick repeat taps, and taps before details exist are ignored because
		// every branch reads dataBean.
		if (!FastClickUtil.isFastClick() && dataBean != null) {
			switch (v.getId()) {
			case R.id.iv_circle_qrcode:
				startActivity(new Intent(mActivity,CircleShareActivity.class).putExtra("dataBean", dataBean));
				break;
			case R.id.tv_circle_push:
				// Asks for the opposite of the current state: flag "1" sends false, anything else
				// sends true. The flag itself changes only in setCirclePushSuccess.
				mPresenter.setCirclePush(id, !TextUtils.equals(dataBean.openMsgFlag, "1"));
				break;
			case R.id.tv_circle_exit:
				// exitCircle runs only from the dialog's confirm button.
				new DefaultHintDialog(mActivity).showHintDialog2("确定退出该圈子？", new ConfirmHintDialogListener() {
					@Override
					public void clickConfirmButton() {
						mPresenter.exitCircle(id);
					}
				});
				break;
			}
		}
	}

	@Override
	public void joinCircleSuccess(String id) {
		
	}

	@Override
	public void setCirclePushSuccess(String id, boolean isPush) {
		if (dataBean != null) {
			// Stores the confirmed state so the next tap toggles from it; e.g. isPush true sets
			// "1", so the next tap sends false.
			dataBean.openMsgFlag = isPush ? "1" : "0";
		}
		tv_circle_push.setCompoundDrawablesWithIntrinsicBounds(0, 0, TextUtils.equals(dataBean.openMsgFlag, "1") ? R.drawable.icon_open_select : R.drawable.icon_open_nomal, 0);
	}

	@Override
	public void exitCircleSuccess(String id) {
		// event type 2: left the circle
		BusProvider.getInstance().post(new CircleEvent(2, id));
		// The caller gets RESULT_OK with the id of the circle that was left; the zero transition
		// ids turn off the closing animation.
		setResult(RESULT_OK, new Intent().putExtra("id", id));
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void setUserInfo(UserInfo user) {
		
	}

}
