/*
 * Runs the launch sequence: fetch the app configuration, show the start image for two seconds,
 * check phone-state and storage permissions, require policy consent, then route to the guide, an
 * ad screen, the gesture-password screen or MainActivity. Control passes through callbacks:
 * setGlobalConfig starts the animation, onAnimationEnd calls startPermission, which reaches
 * endPermission directly or through the permission dialog. endPolicy then either navigates at once
 * or asks the presenter for an ad that arrives in setAppAd. appConfig is kept so endPolicy can
 * check for guide images.
 */
package cn.melvirio.tieniu;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.permissions.PermissionUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.AppConfig;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.dialog.PolicyDialog;
import cn.melvirio.tieniu.dialog.RequestPermissionsDialog;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.GetGlobalPresenter;
import cn.melvirio.tieniu.ui.fifth.activity.UpdateSignalPwdActivity;
import cn.melvirio.tieniu.view.GlobalView;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.smarx.notchlib.NotchScreenManager;

import java.util.Arrays;

/**
 * 开机加载页
 */
public class StartActivity extends BaseActivity<GetGlobalPresenter> implements Animation.AnimationListener, GlobalView {

    private ImageView iv_start;
    private TextView tv_step;

    /**
     * Stays null if the config request returned nothing; endPolicy then skips the guide even on a
     * first launch.
     */
    private AppConfig appConfig;

    @Override
    public void initContent(Bundle savedInstanceState) {
        // 全屏显示
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        setContent(R.layout.activity_start);
    }

    @Override
    public void initView() {
        super.initView();
        iv_start = (ImageView) findViewById(R.id.iv_start);
        tv_step = (TextView) findViewById(R.id.tv_step);
        tv_step.setVisibility(View.GONE);
        tv_step.setOnClickListener(v -> startPermission());
    }

    @Override
    public GetGlobalPresenter initPresenter() {
        return new GetGlobalPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getAppConfig();
    }

    @Override
    public void setGlobalConfig(AppConfig appConfig) {
        // 全局配置
        if (appConfig != null) {
            this.appConfig = appConfig;
            // 启动图片
            AfApplication.imageLoader.loadImage("" + this.appConfig.appStartImg, iv_start, R.drawable.transparent);
            SpUtils.putData(mActivity, "app_config", JSON.toJSONString(this.appConfig));
        }
        // Runs whether or not a config arrived, so a null config still moves on to the permission
        // and policy steps after the delay.
        startAnim();
    }

    /**
     * 开始显示
     */
    protected void startAnim() {
        // AlphaAnimation 透明度变化
        // 参数1：透明度的开始  1完全显示
        // 参数2：透明度的结束  0完全透明
        final AlphaAnimation aa = new AlphaAnimation(1f, 1f);
        // Start and end alpha are both 1, so the image never fades; the 2000 ms animation acts as
        // a timer whose end callback moves the flow on.
        aa.setDuration(2000); // 设置动画时间
        iv_start.startAnimation(aa);
        aa.setAnimationListener(this); // 设置动画执行监听
    }

    @Override
    public void onAnimationStart(Animation animation) {
        iv_start.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        startPermission();
    }

    /**
     * 开始权限检测
     */
    private void startPermission() {
        // Both permissions must already be granted to skip the dialog; the lambda handed to the
        // dialog continues to endPermission, the same step the granted path takes.
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionUtils.hasPermission(this, Arrays.asList(permissions))) {
            endPermission();
        } else {
            new RequestPermissionsDialog(this).showRequestPermissionsDialog(this, permissions, () -> endPermission());
        }
    }

    /**
     * 结束权限检测
     */
    private void endPermission() {
        // Defaults to false, so the policy dialog appears until a true is stored here or by
        // PolicyActivity.
        boolean isAgree = getSharedPreferences("tieniu", MODE_PRIVATE).getBoolean("isAgree", false);
        if (isAgree) {
            endPolicy();
        } else {
            startPolicy();
        }
    }

    /**
     * 开始政策检测
     */
    private void startPolicy() {
        // Built once and reshown, because the hint dialog's confirm button calls startPolicy
        // again.
        if (dialogPolicy == null) {
            dialogPolicy = new PolicyDialog(mActivity, new OnCallbackListener() {
                @Override
                public void onCallback(int status, Object... obj) {
                    // Status 1 means agreement; any other status opens the hint dialog, whose
                    // confirm returns to the policy dialog and whose cancel finishes the activity.
                    if (status == 1) {
                        // 同意
                        getSharedPreferences("tieniu", MODE_PRIVATE).edit().putBoolean("isAgree", true).apply();
                        endPolicy();
                    } else {
                        // 不同意
                        showHint();
                    }
                }
            });
        }
        dialogPolicy.showDialog();
    }

    private PolicyDialog dialogPolicy;
    private DefaultHintDialog dialogHint;

    private void showHint() {
        if (dialogHint == null) {
            dialogHint = new DefaultHintDialog(mActivity);
            // Not cancelable, so the user has to pick one of its two buttons instead of dismissing
            // it.
            dialogHint.dialog.setCancelable(false);
            dialogHint.tv_hint_message.setGravity(Gravity.START);
        }
        dialogHint.showHintDialog2("退出铁牛", "返回授权", "温馨提示", "您若不同意隐私条款，很抱歉我们无法为您提供服务", new DefaultHintDialogListener() {

            @Override
            public void clickConfirmButton() {
                startPolicy();
            }

            @Override
            public void clickCancelButton() {
                finish();
            }
        });
    }

    /**
     * 结束政策检测
     */
    private void endPolicy() {
        // On a first launch, GuideActivity opens only when a config arrived and lists at least one
        // navigation image; otherwise MainActivity opens directly.
        boolean isFirst = getSharedPreferences("guide_develop", MODE_PRIVATE).getBoolean("isFirst", true);
        if (isFirst) {
            if (appConfig != null && API.getImageList(appConfig.appNavImg).size() > 0) {
                startActivity(new Intent(mActivity, GuideActivity.class));
            } else {
                startActivity(new Intent(mActivity, MainActivity.class));
            }
            overridePendingTransition(0, 0);
            finish();
        } else {
            // Not a first launch: navigation waits for the ad request, which finishes in setAppAd.
            mPresenter.getAppAd();
        }
    }

    @Override
    public void setAppAd(BannerList banner) {
        if (banner != null) {
            // The banner travels as a Serializable extra; StartAdActivity reads it back and does
            // the gesture-password check itself after the ad.
            startActivity(new Intent(mActivity, StartAdActivity.class).putExtra("adImage", banner));
        } else {
            // 是否开启了手势密码
            String user_hand_pwd_open = (String) SpUtils.getData(mActivity, "user_hand_pwd_open", "0");
            if (TextUtils.equals(user_hand_pwd_open, "1")) {
                startActivity(new Intent(mActivity, UpdateSignalPwdActivity.class).putExtra("type", 5));
            } else {
                startActivity(new Intent(mActivity, MainActivity.class));
            }
        }
        // Every branch ends here with no transition animation and removes this screen from the
        // back stack.
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public boolean enableSliding() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

}
