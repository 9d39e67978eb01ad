/*
 * Loads the invite posters and rules through UserInvitePresenter and shows the posters as pages.
 * initData asks the presenter for the data, and the presenter answers through setUserInviteImg and
 * setInviteRules. images is the list the pager is built from, so the pager's current index picks
 * the poster to share in onClick. Both the record link and the share button pass FastClickUtil
 * before acting.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmImageAdapter;
import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.UserInviteImg;
import cn.melvirio.tieniu.dialog.SharePicDialog;
import cn.melvirio.tieniu.presenter.UserInvitePresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.utils.MyDepthPageTransformer;
import cn.melvirio.tieniu.view.UserInviteView;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请有礼: the invite posters (inviteImgList) in a pager, the invite rules below them, a link to
 * the invite records (InviteUserListActivity, userInviteLogList), and sharing the poster on show
 * with its QR code through SharePicDialog.
 */
public class UserInviteActivity extends BaseActivity<UserInvitePresenter> implements UserInviteView, View.OnClickListener {

    private ViewPager vp_invite;
    private TextView tv_invite_rules;
    private TextView tv_invite_list;
    private TextView tv_invite_share;

    /**
     * Holds exactly one entry per pager page in the same order, so a page index is also an index
     * into this list.
     */
    private List<UserInviteImg> images = new ArrayList<>();

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("邀请有礼")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_invite);
    }

    @Override
    public void initView() {
        super.initView();
        vp_invite = (ViewPager) findViewById(R.id.vp_invite);
        tv_invite_rules = (TextView) findViewById(R.id.tv_invite_rules);
        tv_invite_list = (TextView) findViewById(R.id.tv_invite_list);
        tv_invite_share = (TextView) findViewById(R.id.tv_invite_share);
        // false keeps the normal drawing order while MyDepthPageTransformer animates the page
        // swipes.
        vp_invite.setPageTransformer(false, new MyDepthPageTransformer());
        tv_invite_list.setText("我的邀请记录");
        tv_invite_share.setText("分享邀请海报");
        tv_invite_list.setOnClickListener(this);
        tv_invite_share.setOnClickListener(this);
    }

    @Override
    public UserInvitePresenter initPresenter() {
        return new UserInvitePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Nothing is shown until the presenter calls back with setUserInviteImg and
        // setInviteRules.
        mPresenter.getUserInviteImg();
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tv_invite_list:// 我的邀请
                startActivity(new Intent(mActivity, InviteUserListActivity.class));
                break;
            case R.id.tv_invite_share:// 分享海报
                int position = vp_invite.getCurrentItem();
                // With no posters the pager still reports index 0, and 0 < 0 fails, so the user
                // gets a toast instead of an empty share.
                if (position >= 0 && position < images.size()) {
                    new SharePicDialog(mActivity).shareUserInviteImg(images.get(position));
                } else {
                    AtyUtils.showShort(mActivity, "暂无邀请海报", false);
                }
                break;
        }
    }

    @Override
    public void setUserInviteImg(List<UserInviteImg> userInviteImg) {
        // Cleared first, so a later load replaces the posters instead of appending to them.
        images.clear();
        if (userInviteImg != null) {
            images.addAll(userInviteImg);
        }
        List<ImageView> imageViews = new ArrayList<>();
        for (UserInviteImg item : images) {
            ImageView iv = new ImageView(mActivity);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Adding "" turns whatever inviteImg holds into a string before it goes to the image
            // loader.
            AfApplication.imageLoader.loadImage(item.inviteImg + "", iv);
            imageViews.add(iv);
        }
        // The limit equals the poster count, so every page stays built. The minimum is 1, which is
        // ViewPager's smallest limit: 3 posters give 3, and 0 posters give 1.
        vp_invite.setOffscreenPageLimit(Math.max(1, imageViews.size()));
        // A new adapter is set on every load, so the pages always match the refreshed images list.
        vp_invite.setAdapter(new ZmImageAdapter(imageViews));
    }

    @Override
    public void setInviteRules(String rules) {
        // The rules text is shown exactly as the presenter supplies it.
        tv_invite_rules.setText(rules);
    }
}
