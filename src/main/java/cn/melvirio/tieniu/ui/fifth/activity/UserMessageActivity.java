package cn.melvirio.tieniu.ui.fifth.activity;

import android.os.Bundle;
import android.view.View;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.UserMessageCount;
import cn.melvirio.tieniu.presenter.UserMessagePresenter;
import cn.melvirio.tieniu.ui.fifth.fragment.UserMessageFragment;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.UserMessageView;

/**
 * 我的消息: hosts UserMessageFragment (the activity list, with the four message rows as its
 * header) and fills the rows' unread counts: type 0 system notices (getSysMsgNotReadCount), 1-3
 * comments, mentions and likes (getUserPushMsgCount). The menu marks everything read.
 */
public class UserMessageActivity extends BaseActivity<UserMessagePresenter> implements UserMessageView {

    private UserMessageFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("我的消息")
                .setMenuText("全部已读")
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View v) {
                        if (FastClickUtil.isFastClick()) return;
                        mPresenter.updateMsgRead();
                    }
                })
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public UserMessagePresenter initPresenter() {
        return new UserMessagePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        fragment = new UserMessageFragment();
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

    /**
     * The counts are read again on every resume, so coming back from a message list shows what
     * is still unread. By now the fragment's header rows exist.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserMessageCount();
    }

    private void getUserMessageCount() {
        for (int type = 0; type < 4; type++) {
            mPresenter.getUserMessageCount(type);
        }
    }

    @Override
    public void setUserMessageCount(int type, UserMessageCount data) {
        // The rows are only there once the fragment's view is built.
        if (fragment != null && fragment.getView() != null) {
            fragment.setUserMessageCount(type, data);
        }
    }

    @Override
    public void updateMsgReadSuccess() {
        if (fragment != null && fragment.getView() != null) {
            for (int type = 0; type < 4; type++) {
                fragment.setUserMessageCount(type, null);
            }
        }
    }
}
