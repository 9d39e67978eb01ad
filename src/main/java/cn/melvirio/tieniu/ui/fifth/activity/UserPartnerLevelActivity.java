/*
 * Shows the current user's partner level. initData asks UserPartnerPresenter for the level data,
 * and the screen is filled when the presenter calls back setUserPartnerLevelData. That callback
 * writes to the views and colors cached in initView, so initView must have run first. It sets the
 * avatar, name, ratios and promotion-amount text, then colors three line/label pairs to show which
 * levels are reached. The other two UserPartnerView callbacks leave the screen unchanged.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.UserPartnerData;
import cn.melvirio.tieniu.bean.UserPartnerIncome;
import cn.melvirio.tieniu.bean.UserPartnerLevelData;
import cn.melvirio.tieniu.presenter.UserPartnerPresenter;
import cn.melvirio.tieniu.view.UserPartnerView;
import cn.melvirio.tieniu.widget.UserAvatarView;

public class UserPartnerLevelActivity extends BaseActivity<UserPartnerPresenter> implements UserPartnerView {

    /**
     * Resolved once in initView. The darker color is the default for every pair, and the lighter
     * one marks the pairs the switch in setUserPartnerLevelData turns on.
     */
    private int colorPartnerDarker, colorPartnerLighter;
    private UserAvatarView iv_user_avatar;
    private TextView tv_user_name;
    /**
     * Three pairs, each lineN with tv_partnerN, form the level ladder; N matches the level value
     * the switch tests.
     */
    private View line1, line2, line3;
    private TextView tv_partner1, tv_partner2, tv_partner3;
    private TextView tv_share_percent;
    private TextView tv_invite_percent;
    private TextView tv_partner_level_up;
    private TextView tv_partner_level_state;
    private TextView tv_partner_level_money;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("合伙人等级")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_partner_level);
    }

    @Override
    public void initView() {
        super.initView();
        colorPartnerDarker = ContextCompat.getColor(mActivity, R.color.colorPartnerDarker);
        colorPartnerLighter = ContextCompat.getColor(mActivity, R.color.colorPartnerLighter);
        iv_user_avatar = (UserAvatarView) findViewById(R.id.iv_user_avatar);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        tv_partner1 = (TextView) findViewById(R.id.tv_partner1);
        tv_partner2 = (TextView) findViewById(R.id.tv_partner2);
        tv_partner3 = (TextView) findViewById(R.id.tv_partner3);
        tv_share_percent = (TextView) findViewById(R.id.tv_share_percent);
        tv_invite_percent = (TextView) findViewById(R.id.tv_invite_percent);
        tv_partner_level_up = (TextView) findViewById(R.id.tv_partner_level_up);
        tv_partner_level_state = (TextView) findViewById(R.id.tv_partner_level_state);
        tv_partner_level_money = (TextView) findViewById(R.id.tv_partner_level_money);
    }

    @Override
    public UserPartnerPresenter initPresenter() {
        return new UserPartnerPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getUserPartnerLevel();
    }

    @Override
    public void setUserPartnerLevelData(UserPartnerLevelData data) {
        // A null payload is ignored, so whatever was shown before stays on screen.
        if (data != null) {
            iv_user_avatar.setUserAvatarPhoto(data.photo, data.sex, data.vipFlag);
            tv_user_name.setText(data.name);
            // Plain string concatenation, e.g. a ratio of 10 shows "10%" and an invite money of 5
            // shows "5元".
            tv_share_percent.setText(data.levelGoodsRatio + "%");
            tv_invite_percent.setText(data.levelInviteMoney + "元");
            // Any remaining amount above zero shows the not-reached text; zero or a negative value
            // shows the reached text.
            tv_partner_level_state.setText(data.syLevelMoney > 0 ? "未达标" : "已达标");
            // The top level is detected only by an exact match of levelName with this literal; any
            // other name, or null, takes the next-level branch.
            if (TextUtils.equals(data.levelName, "金牌合伙人")) {
                tv_partner_level_up.setText("已经是金牌合伙人");
                tv_partner_level_money.setText("推广金额" + data.nowMoney + "元");
            } else {
                tv_partner_level_up.setText("满足以下规则可升级成为" + data.nextLevelName);
                // E.g. nextLevelMoney 5000 and syLevelMoney 1200 give "推广金额达5000元(还差1200元)".
                tv_partner_level_money.setText("推广金额达" + data.nextLevelMoney + "元(还差"
                        + data.syLevelMoney + "元)");
            }
            int level = data.getUserPartnerLevel();
            // All three pairs are reset to darker first, so a later call with a lower level does
            // not keep lighter colors from an earlier call.
            line3.setBackgroundColor(colorPartnerDarker);
            tv_partner3.setTextColor(colorPartnerDarker);
            line2.setBackgroundColor(colorPartnerDarker);
            tv_partner2.setTextColor(colorPartnerDarker);
            line1.setBackgroundColor(colorPartnerDarker);
            tv_partner1.setTextColor(colorPartnerDarker);
            // Each level also lights up all lower levels
            switch (level) {
                // Trace: level 3 lights pairs 3, 2 and 1; level 2 lights 2 and 1; level 1 lights
                // only 1; 0 or any other value matches no case and leaves all darker.
                case 3:
                    line3.setBackgroundColor(colorPartnerLighter);
                    tv_partner3.setTextColor(colorPartnerLighter);
                case 2:
                    line2.setBackgroundColor(colorPartnerLighter);
                    tv_partner2.setTextColor(colorPartnerLighter);
                case 1:
                    line1.setBackgroundColor(colorPartnerLighter);
                    tv_partner1.setTextColor(colorPartnerLighter);
                    break;
            }
        }
    }

    @Override
    public void setUserPartnerData(UserPartnerData data) {
    }

    @Override
    public void setUserPartnerIncome(UserPartnerIncome data) {
    }
}
