/*
 * Shows the circles of one user by hosting a list fragment for a user id taken from the "id"
 * extra, falling back to the logged-in user when that extra is absent or empty. The title is
 * picked by comparing that id with the logged-in user's id. A login event, delivered through an
 * Otto subscriber method, repeats that comparison for the title and reloads the fragment.
 */
package cn.melvirio.tieniu.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.third.fragment.MyCircleListFragment;

import com.squareup.otto.Subscribe;

public class MyCircleListActivity extends BaseActivity {

    private String id;
    private MyCircleListFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        // An absent or empty extra means the screen shows the logged-in user's own circles, so the
        // own-circles title is used.
        id = intent.getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            id = API.getUserId();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle(TextUtils.equals(API.getUserId(), id) ? "我的圈子" : "加入的圈子")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        fragment = MyCircleListFragment.getInstance(id);
        // replace swaps out any fragment already in the container, so a repeated call does not
        // stack lists.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        ((DefaultTitlebar) titlebar).tv_title.setText(TextUtils.equals(API.getUserId(), id) ? "我的圈子" : "加入的圈子");
        // The fragment stays null until initData has run, so an early login event only updates the
        // title.
        if (fragment != null) {
            fragment.refresh();
        }
    }
}
