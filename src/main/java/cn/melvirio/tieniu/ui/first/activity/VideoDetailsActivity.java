/*
 * Shows a column's content as up to three pages in a ViewPager, with radio buttons as tab headers;
 * visibleType decides which of the document, audio and video pages exist and in what order. It is
 * started through static helpers that put the column id, name, content type, first page and
 * history flag into the intent. Checking a button moves the pager and a swipe checks the matching
 * button, with guards that stop the two listeners from calling each other in a loop. Users whose
 * stored VIP flag is not "1" see a bar that opens UserVipCenterActivity.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserVipCenterActivity;
import cn.melvirio.tieniu.ui.first.fragment.VideoDetailsFragment;
import cn.melvirio.tieniu.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
	
	/**
	 * Same as the five-argument form with isFromHistory false.
	 */
	public static void startVideoDetailsActivity(int type, String articleId, String articleName, int visibleType) {
		startVideoDetailsActivity(type, articleId, articleName, visibleType, false);
	}
	
	public static void startVideoDetailsActivity(int type, String articleId, String articleName, int visibleType, boolean isFromHistory) {
		// Launched from the application object rather than from a calling activity.
		MyApplication.app.startActivity(new Intent(MyApplication.app, VideoDetailsActivity.class)
				.putExtra("type", type)
				.putExtra("articleId", articleId)
				.putExtra("articleName", articleName)
				.putExtra("visibleType", visibleType)
				.putExtra("isFromHistory", isFromHistory));
	}
	
	/**
	 * Used as a pager position, not as a content kind: with visibleType 6, type 1 opens the video
	 * page.
	 */
	private int type;// 初始选中的页
	private String articleId;// 栏目id
	private String articleName;// 栏目名称
	private int visibleType;// 内容类型(1:文稿;2:音频;3:视频;4:文稿+音频;5:文稿+视频;6:音频+视频;7:文稿+音频+视频)
	private boolean isFromHistory;
	
	private RadioGroup mRadioGroup;
	private View line;
	private LinearLayout ll_open_vip;
	private TextView tv_vip_intro;
	private TextView tv_open;
	private RadioButton btn_article1;
	private RadioButton btn_article2;
	private RadioButton btn_article3;
	private ViewPager viewPager;

	private List<Fragment> fragmentList;

	@Override
	public void initIntent(Intent intent) {
		type = intent.getIntExtra("type", 0);
		articleId = intent.getStringExtra("articleId");
		articleName = intent.getStringExtra("articleName");
		visibleType = intent.getIntExtra("visibleType", 0);
		isFromHistory = intent.getBooleanExtra("isFromHistory", false);
		
		// Without a column id nothing can be shown, so the screen closes; the remaining steps of
		// startup are not skipped here.
		if (TextUtils.isEmpty(articleId)) {
			finish();
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		// The title is the column name from the extras and is null if that extra was not supplied.
		return new DefaultTitlebar.Builder(this)
				.setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
				.setBackImage(R.drawable.back_black)
				.setTitle(articleName)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_video_details);
	}

	@Override
	public void initView() {
		// White status bar, and the first content child fits system windows so the layout starts
		// below the status bar.
		AppUtils.setStatusBarColor(mActivity, R.color.colorWhite);
		ViewGroup contentView = (ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
		if (contentView.getChildCount() > 0) {
			contentView.getChildAt(0).setFitsSystemWindows(true);
		}
		
		mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
		line = (View) findViewById(R.id.line);
		ll_open_vip = (LinearLayout) findViewById(R.id.ll_open_vip);
		tv_vip_intro = (TextView) findViewById(R.id.tv_vip_intro);
		tv_open = (TextView) findViewById(R.id.tv_open);
		
		// The stored flag defaults to "0"; any value other than "1" shows the VIP bar.
		String isVip = (String) SpUtils.getData(mActivity, "user_is_vip", "0");
		ll_open_vip.setVisibility(isVip.equals("1") ? View.GONE : View.VISIBLE);
		
		btn_article1 = (RadioButton) findViewById(R.id.btn_article1);
		btn_article2 = (RadioButton) findViewById(R.id.btn_article2);
		btn_article3 = (RadioButton) findViewById(R.id.btn_article3);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		tv_vip_intro.setText("开通VIP开启畅学之路，哦耶~~");
		tv_open.setOnClickListener(v -> startActivity(new Intent(mActivity, UserVipCenterActivity.class)));
		
		btn_article1.setOnCheckedChangeListener(this);
		btn_article2.setOnCheckedChangeListener(this);
		btn_article3.setOnCheckedChangeListener(this);
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The checked tab is drawn at 16, the one being unchecked returns to 14.
		buttonView.setTextSize(isChecked ? 16 : 14);
		if (isChecked) {
			// Stays 0 for a button id not listed below.
			int position = 0;
			switch (buttonView.getId()) {
				case R.id.btn_article1:
					position = 0;
					break;
				case R.id.btn_article2:
					position = 1;
					break;
				case R.id.btn_article3:
					position = 2;
					break;
			}
			// When the check came from a swipe the pager is already on this page, so
			// setCurrentItem is skipped and onPageSelected is not re-entered.
			if (viewPager.getCurrentItem() != position) {
				viewPager.setCurrentItem(position);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Buttons map to positions, not content kinds: btn_article1 is always page 0 whatever its
		// label says.
		switch (position) {
			case 0:
				if (!btn_article1.isChecked()) {
					btn_article1.setChecked(true);
				}
				break;
			case 1:
				if (!btn_article2.isChecked()) {
					btn_article2.setChecked(true);
				}
				break;
			case 2:
				if (!btn_article3.isChecked()) {
					btn_article3.setChecked(true);
				}
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void initData() {
		fragmentList = new ArrayList<>();
		// The first argument of getInstance is the content kind: 0 document, 1 audio, 2 video.
		// Cases 1 to 3 build one page and hide the tab row and its line; cases 4 to 6 build two
		// pages; case 7 builds three. For example visibleType 5 yields [document, video] under
		// btn_article1 and btn_article2. Any other value leaves the list empty.
		switch (visibleType) {
			case 1:
				btn_article1.setText("文稿");
				btn_article1.setVisibility(View.VISIBLE);
				fragmentList.add(VideoDetailsFragment.getInstance(0, articleId));
				mRadioGroup.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
				break;
			case 2:
				btn_article1.setText("音频");
				btn_article1.setVisibility(View.VISIBLE);
				fragmentList.add(VideoDetailsFragment.getInstance(1, articleId));
				mRadioGroup.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
				break;
			case 3:
				btn_article1.setText("视频");
				btn_article1.setVisibility(View.VISIBLE);
				fragmentList.add(VideoDetailsFragment.getInstance(2, articleId));
				mRadioGroup.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
				break;
			case 4:
				btn_article1.setText("文稿");
				btn_article1.setVisibility(View.VISIBLE);
				fragmentList.add(VideoDetailsFragment.getInstance(0, articleId));

				btn_article2.setText("音频");
				btn_article2.setVisibility(View.VISIBLE);
				fragmentList.add(VideoDetailsFragment.getInstance(1, articleId));
				break;
			case 5:
				btn_article1.setText("文稿");
				btn_article1.setVisibility(View.VISIBLE);
				fragmentList.add(VideoDetailsFragment.getInstance(0, articleId));

				btn_article2.setText("视频");
				btn_article2.setVisibility(View.VISIBLE);
				fragmentList.add(VideoDetailsFragment.getInstance(2, articleId));
				break;
			case 6:
				btn_article1.setText("音频");
				btn_article1.setVisibility(View.VISIBLE);
				fragmentList.add(VideoDetailsFragment.getInstance(1, articleId));

				btn_article2.setText("视频");
				btn_article2.setVisibility(View.VISIBLE);
				fragmentList.add(VideoDetailsFragment.getInstance(2, articleId));
				break;
			case 7:
				btn_article1.setText("文稿");
				btn_article1.setVisibility(View.VISIBLE);
				fragmentList.add(VideoDetailsFragment.getInstance(0, articleId));

				btn_article2.setText("音频");
				btn_article2.setVisibility(View.VISIBLE);
				fragmentList.add(VideoDetailsFragment.getInstance(1, articleId));

				btn_article3.setText("视频");
				btn_article3.setVisibility(View.VISIBLE);
				fragmentList.add(VideoDetailsFragment.getInstance(2, articleId));
				break;
		}
		// Every page is kept alive; the limit matches the one to three pages built above.
		viewPager.setOffscreenPageLimit(fragmentList.size());
		viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragmentList));

		// A non-zero type moves the pager, whose onPageSelected checks the matching button, and
		// ViewPager clamps an index past the last page (type 2 with two pages selects page 1).
		// Type 0 leaves the pager on its first item without a callback, so the first button is
		// checked directly.
		if (type != 0) {
			viewPager.setCurrentItem(type);
		} else {
			btn_article1.setChecked(true);
		}
	}
}
