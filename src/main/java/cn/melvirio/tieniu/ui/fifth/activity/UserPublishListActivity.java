/*
 * Reuses UserPraiseListActivity's layout, radio-button tabs and pager sync. It changes only the
 * title, the button labels and the two pages, which become UserPostListFragment and
 * UserTalkListFragment, both created with "-1".
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.support.v4.app.Fragment;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.ui.third.fragment.UserPostListFragment;
import cn.melvirio.tieniu.ui.third.fragment.UserTalkListFragment;

import java.util.ArrayList;
import java.util.List;

public class UserPublishListActivity extends UserPraiseListActivity {

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("我发表的")
                .create();
    }

    @Override
    public void initView() {
        // super.initView must run first, because it assigns btn_praise1 and btn_praise2 before
        // their labels are replaced here.
        super.initView();
        btn_praise1.setText("帖子");
        btn_praise2.setText("评论");
    }

    @Override
    public void initData() {
        // This method does not call super.initData, so no praise fragments are created.
        // UserPostListFragment sits at page 0 under btn_praise1, and UserTalkListFragment at page
        // 1 under btn_praise2.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(UserPostListFragment.getInstance("-1"));
        fragmentList.add(UserTalkListFragment.getInstance("-1"));
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragmentList));
    }
}
