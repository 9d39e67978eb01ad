/*
 * Version screen: it shows the installed version name, asks the presenter for the latest published
 * release, and compares that release's Android version number with the installed version code. The
 * result decides whether an upgrade button or a no-upgrade notice is visible, and the upgrade
 * button opens the release's download path in a browser.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.AppVersion;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.presenter.UpdateVersionPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.UpdateVersionView;

/**
 * 当前版本：检测更新
 */
public class UpdateVersionActivity extends BaseActivity<UpdateVersionPresenter> implements UpdateVersionView {
	
	private TextView tv_version_name;
	private TextView tv_upgrade_yes;
	private TextView tv_upgrade_no;
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
		.setBackImage(R.drawable.back_black)
		.setTitle("当前版本").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_update_version);
	}
	
	@Override
	public void initView() {
		super.initView();
		tv_version_name = (TextView) findViewById(R.id.tv_version_name);
		tv_upgrade_yes = (TextView) findViewById(R.id.tv_upgrade_yes);
		tv_upgrade_no = (TextView) findViewById(R.id.tv_upgrade_no);
		// The version name comes from the installed package and is prefixed with "V".
		tv_version_name.setText("V" + AtyUtils.getVersionName(mActivity));
		tv_upgrade_yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (FastClickUtil.isFastClick()) {
					return;
				}
				// Until the presenter responds, appversion is null, so a tap does nothing.
				if (appversion != null) {
					AtyUtils.openBrowser(mActivity, appversion.androidfilepath);
				}
			}
		});
	}

	@Override
	public UpdateVersionPresenter initPresenter() {
		return new UpdateVersionPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		mPresenter.getVersion();
	}
	
	private AppVersion appversion;
	
	@Override
	public void setVersion(AppVersion data) {
		appversion = data;
		if (appversion != null) {
			int ver = appversion.getAndroidVersion();
			// Only a strictly higher server number shows the upgrade button; for example, server
			// 12 against installed 12 shows the no-upgrade text. With null data neither view is
			// changed.
			if (ver > AtyUtils.getVersionCode(mActivity)) {
				tv_upgrade_yes.setVisibility(View.VISIBLE);
				tv_upgrade_no.setVisibility(View.GONE);
			}else {
				tv_upgrade_yes.setVisibility(View.GONE);
				tv_upgrade_no.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Required by UpdateVersionView; this screen ignores user data.
	 */
	@Override
	public void setUserInfo(UserInfo user) {
		
	}
}
