/*
 * Shows one of four message lists, chosen by the integer "type" extra. Type 1 shows system
 * notices, types 2 and 3 show the talk list in modes 1 and 2, and type 4 shows the praise list.
 * The same type chooses the title, and initData places the matching fragment into fl_fragment.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.ui.fifth.fragment.PraiseMessageListFragment;
import cn.melvirio.tieniu.ui.fifth.fragment.SysMessageListFragment;
import cn.melvirio.tieniu.ui.fifth.fragment.TalkMessageListFragment;

public class MessageListActivity extends BaseActivity {

    private int type;
    private BaseRecyclerFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        // A missing extra defaults to 0, and that value closes the screen.
        type = intent.getIntExtra("type", 0);
        if (type == 0) finish();
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // Any type other than 1, 2 or 3 gets the last title, the same one type 4 uses.
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle(type == 1 ? "系统通知" : type == 2 ? "评论我的" : type == 3 ? "提到我的" : "赞了我的")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        switch (type) {
            case 1:
                fragment = new SysMessageListFragment();
                break;
            case 2:
                // Types 2 and 3 share one fragment class, which is told apart by the argument 1 or
                // 2.
                fragment = TalkMessageListFragment.getInstance(1);
                break;
            case 3:
                fragment = TalkMessageListFragment.getInstance(2);
                break;
            case 4:
                fragment = new PraiseMessageListFragment();
                break;
        }
        // A type outside 1 to 4 leaves fragment null, so nothing is added.
        if (fragment != null) {
            mFragmentManager.beginTransaction()
                    .replace(R.id.fl_fragment, fragment)
                    .commit();
        }
    }
}
