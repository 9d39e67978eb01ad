/*
 * Shows a follow or fans list by placing UserFollowFansListFragment, built from the "type" and
 * "id" extras, into fl_fragment, with a title chosen from the type and from whether id equals
 * API.getUserId().
 */
package cn.melvirio.tieniu.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.third.fragment.UserFollowFansListFragment;

public class UserFollowFansListActivity extends BaseActivity {

    private int type;
    private String id;
    @Override
    public void initIntent(Intent intent) {
        // A missing type reads as 0 and finishes the activity, but finish() does not return, so id
        // is still read. An empty id falls back to API.getUserId(), and finishes if that is empty
        // too.
        type = intent.getIntExtra("type", 0);
        if (type == 0) {
            finish();
        }
        id = intent.getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            id = API.getUserId();
        }
        if (TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // Type 2 selects the follow titles and any other type the fans titles; the first pair
        // applies when id equals API.getUserId().
        return TextUtils.equals(API.getUserId(), id) ? new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle(type == 2 ? "我的关注" : "我的粉丝").create() :
                new DefaultTitlebar.Builder(mActivity)
                        .setBackImage(R.drawable.back_black)
                        .setTitle(type == 2 ? "关注" : "粉丝").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    private UserFollowFansListFragment fragment;
    @Override
    public void initData() {
        fragment = UserFollowFansListFragment.getInstance(type, id);
        // replace keeps a single fragment in fl_fragment even if initData runs again.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
}
