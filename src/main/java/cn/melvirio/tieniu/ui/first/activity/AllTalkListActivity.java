/*
 * Shows every message for one item through AllTalkListFragment. The item id and its message and
 * like counts come from the intent and are passed to the fragment's getInstance in initData, and
 * the screen closes when the id is empty. initView replaces the base setup with a white status bar
 * and system-window fitting.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.ui.first.fragment.AllTalkListFragment;
import cn.melvirio.tieniu.utils.AppUtils;

public class AllTalkListActivity extends BaseActivity {

    private String id;
    private int talkCount;
    private int likeCount;

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        // Both counts default to 0 when the extras are absent.
        talkCount = intent.getIntExtra("talkCount", 0);
        likeCount = intent.getIntExtra("likeCount", 0);
        if (TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .setBackImage(R.drawable.back_black)
                .setTitle("全部留言")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        // This override does not call super.initView; it only colours the status bar white and
        // makes the first child of the content view fit system windows, so that child gets padding
        // for the status bar instead of drawing under it.
        AppUtils.setStatusBarColor(mActivity, R.color.colorWhite);
        ViewGroup contentView = (ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The guard skips the fitting when the content view has no child.
        if (contentView.getChildCount() > 0) {
            contentView.getChildAt(0).setFitsSystemWindows(true);
        }
    }

    @Override
    public void initData() {
        AllTalkListFragment fragment = AllTalkListFragment.getInstance(id, talkCount, likeCount);
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
}
