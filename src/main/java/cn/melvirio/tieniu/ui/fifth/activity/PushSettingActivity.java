/*
 * Shows the user's push notification preferences and toggles them one row at a time. initData asks
 * the presenter for user info, and setUserInfo copies seven open flags into a PushSettingData.
 * setPushSettingData then stores that bean and paints each row's switch icon, with "1" meaning on.
 * A click asks the presenter for the opposite of the stored flag, and the matching setXxxSuccess
 * method writes the new "1" or "0" back into the bean and repaints the icon, so the next click
 * inverts the updated value. The system notice row works differently: its label follows the OS
 * notification permission, which is reread in onResume, and a click on it opens the system
 * settings screen.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.PushSettingData;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.presenter.PushSettingPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.utils.NotificationsUtils;
import cn.melvirio.tieniu.view.PushSettingView;

/**
 * 推送设置
 */
public class PushSettingActivity extends BaseActivity<PushSettingPresenter> implements PushSettingView, View.OnClickListener {

    private TextView tv_system_notice;
    private TextView tv_sign_in;
    private TextView tv_system_msg;
    private TextView tv_talk_praise;
    private TextView tv_reply_post;
    private TextView tv_reply_reply;
    private TextView tv_reply_talk;
    private TextView tv_hot_post;
    /**
     * Stays null until user info arrives, and every row ignores clicks while it is null.
     */
    private PushSettingData dataBean;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("推送设置")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_push_setting);
    }

    @Override
    public void initView() {
        super.initView();
        tv_system_notice = findViewById(R.id.tv_system_notice);
        tv_sign_in = findViewById(R.id.tv_sign_in);
        tv_system_msg = findViewById(R.id.tv_system_msg);
        tv_talk_praise = findViewById(R.id.tv_talk_praise);
        tv_reply_post = findViewById(R.id.tv_reply_post);
        tv_reply_reply = findViewById(R.id.tv_reply_reply);
        tv_reply_talk = findViewById(R.id.tv_reply_talk);
        tv_hot_post = findViewById(R.id.tv_hot_post);

        tv_system_notice.setOnClickListener(this);
        tv_sign_in.setOnClickListener(this);
        tv_system_msg.setOnClickListener(this);
        tv_talk_praise.setOnClickListener(this);
        tv_reply_post.setOnClickListener(this);
        tv_reply_reply.setOnClickListener(this);
        tv_reply_talk.setOnClickListener(this);
        tv_hot_post.setOnClickListener(this);
    }

    @Override
    public PushSettingPresenter initPresenter() {
        return new PushSettingPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getUserInfo(mActivity);
    }

    @Override
    public void setUserInfo(UserInfo user) {
        // A null user leaves dataBean and the icons as they were.
        if (user != null) {
            PushSettingData data = new PushSettingData();
            // is_system_notice is not copied from the user, because that row mirrors the OS
            // setting instead.
            data.is_sign_in = user.openSignMsg;
            data.is_system_msg = user.openSysMsg;
            data.is_talk_praise = user.openThumbMsg;
            data.is_reply_post = user.openPostMsg;
            data.is_reply_reply = user.openReplyPostMsg;
            data.is_reply_talk = user.openPinglunMsg;
            data.is_hot_post = user.openHotPostMsg;
            setPushSettingData(data);
        }
    }

    /**
     * Any value other than exactly "1" counts as off, including null and "0"; a null argument
     * clears dataBean and so stops all rows from responding to clicks.
     */
    public void setPushSettingData(PushSettingData data) {
        dataBean = data;
        if (dataBean != null) {
            setSignInSuccess(TextUtils.equals(dataBean.is_sign_in, "1"));
            setSystemMsgSuccess(TextUtils.equals(dataBean.is_system_msg, "1"));
            setTalkPraiseSuccess(TextUtils.equals(dataBean.is_talk_praise, "1"));
            setReplyPostSuccess(TextUtils.equals(dataBean.is_reply_post, "1"));
            setReplyReplySuccess(TextUtils.equals(dataBean.is_reply_reply, "1"));
            setReplyTalkSuccess(TextUtils.equals(dataBean.is_reply_talk, "1"));
            setHotPostSuccess(TextUtils.equals(dataBean.is_hot_post, "1"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the system notification settings shows the new
        // permission state.
        setSystemNoticeSuccess(NotificationsUtils.areNotificationsEnabled(mActivity));
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil reports as too fast are ignored, so a double tap cannot send two
        // opposite toggle requests.
        if (!FastClickUtil.isFastClick()) {
            // Even the system notice row needs loaded data before it will open settings.
            if (dataBean != null) {
                switch (v.getId()) {
                    case R.id.tv_system_notice:
                        NotificationsUtils.startNotificationSetting(mActivity);
                        break;
                    case R.id.tv_sign_in:
                        // Requests the inverse of the stored flag: "1" sends false, while "0" or
                        // null sends true.
                        mPresenter.setSignIn(!TextUtils.equals(dataBean.is_sign_in, "1"));
                        break;
                    case R.id.tv_system_msg:
                        mPresenter.setSystemMsg(!TextUtils.equals(dataBean.is_system_msg, "1"));
                        break;
                    case R.id.tv_talk_praise:
                        mPresenter.setTalkPraise(!TextUtils.equals(dataBean.is_talk_praise, "1"));
                        break;
                    case R.id.tv_reply_post:
                        mPresenter.setReplyPost(!TextUtils.equals(dataBean.is_reply_post, "1"));
                        break;
                    case R.id.tv_reply_reply:
                        mPresenter.setReplyReply(!TextUtils.equals(dataBean.is_reply_reply, "1"));
                        break;
                    case R.id.tv_reply_talk:
                        mPresenter.setReplyTalk(!TextUtils.equals(dataBean.is_reply_talk, "1"));
                        break;
                    case R.id.tv_hot_post:
                        mPresenter.setHotPost(!TextUtils.equals(dataBean.is_hot_post, "1"));
                        break;
                }
            }
        }
    }

    @Override
    public void setSystemNoticeSuccess(boolean isOpen) {
        // onResume can call this before the user info has loaded; then only the label changes and
        // no flag is stored.
        if (dataBean != null) {
            dataBean.is_system_notice = isOpen ? "1" : "0";
        }
        // This row shows text, "已开启" for on and "已关闭" for off, rather than the switch icon used by
        // the other rows.
        tv_system_notice.setText(isOpen ? "已开启" : "已关闭");
    }

    @Override
    public void setSignInSuccess(boolean isOpen) {
        // Writing the flag back keeps the bean in step with the icon, which onClick reads to
        // choose the next request.
        if (dataBean != null) {
            dataBean.is_sign_in = isOpen ? "1" : "0";
        }
        // The icon goes in the right-hand compound slot, with the selected drawable for on and the
        // normal drawable for off.
        tv_sign_in.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                isOpen ? R.drawable.icon_open_select : R.drawable.icon_open_nomal, 0);
    }

    @Override
    public void setSystemMsgSuccess(boolean isOpen) {
        if (dataBean != null) {
            dataBean.is_system_msg = isOpen ? "1" : "0";
        }
        tv_system_msg.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                isOpen ? R.drawable.icon_open_select : R.drawable.icon_open_nomal, 0);
    }

    @Override
    public void setTalkPraiseSuccess(boolean isOpen) {
        if (dataBean != null) {
            dataBean.is_talk_praise = isOpen ? "1" : "0";
        }
        tv_talk_praise.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                isOpen ? R.drawable.icon_open_select : R.drawable.icon_open_nomal, 0);
    }

    @Override
    public void setReplyPostSuccess(boolean isOpen) {
        if (dataBean != null) {
            dataBean.is_reply_post = isOpen ? "1" : "0";
        }
        tv_reply_post.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                isOpen ? R.drawable.icon_open_select : R.drawable.icon_open_nomal, 0);
    }

    @Override
    public void setReplyReplySuccess(boolean isOpen) {
        if (dataBean != null) {
            dataBean.is_reply_reply = isOpen ? "1" : "0";
        }
        tv_reply_reply.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                isOpen ? R.drawable.icon_open_select : R.drawable.icon_open_nomal, 0);
    }

    @Override
    public void setReplyTalkSuccess(boolean isOpen) {
        if (dataBean != null) {
            dataBean.is_reply_talk = isOpen ? "1" : "0";
        }
        tv_reply_talk.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                isOpen ? R.drawable.icon_open_select : R.drawable.icon_open_nomal, 0);
    }

    @Override
    public void setHotPostSuccess(boolean isOpen) {
        if (dataBean != null) {
            dataBean.is_hot_post = isOpen ? "1" : "0";
        }
        tv_hot_post.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                isOpen ? R.drawable.icon_open_select : R.drawable.icon_open_nomal, 0);
    }

    /**
     * Loading is not shown on this screen; both loading callbacks do nothing.
     */
    @Override
    public void showLoading(CharSequence message) {

    }

    @Override
    public void dismissLoading() {

    }
}
