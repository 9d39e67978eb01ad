/*
 * Shows a start-up ad from the banner passed by StartActivity, with a skip label that counts down
 * before leaving for the gesture-password screen or MainActivity. A Timer ticks once a second and
 * posts each update to the label's UI thread. When the count reaches zero it triggers the same
 * path as tapping skip. Tapping the image first sets MainActivity's static isAdClick and banner
 * fields, then leaves the same way.
 */
package cn.melvirio.tieniu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.ui.fifth.activity.UpdateSignalPwdActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.smarx.notchlib.NotchScreenManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 开机广告页
 */
public class StartAdActivity extends BaseActivity implements View.OnClickListener {

    private BannerList adImage;

    private ImageView iv_start;
    private TextView tv_step;

    @Override
    public void initIntent(Intent intent) {
        // Cast assumes the extra holds a BannerList; initData reads adImage.bannerImg without a
        // null check, so this activity must be started with the adImage extra.
        adImage = (BannerList) intent.getSerializableExtra("adImage");
    }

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
        iv_start.setVisibility(View.VISIBLE);
        tv_step = (TextView) findViewById(R.id.tv_step);
        tv_step.setVisibility(View.VISIBLE);
        // countDown only starts the timer when the label reads exactly this text, so the two
        // strings must match.
        tv_step.setText("跳过5s");
        iv_start.setOnClickListener(this);
        tv_step.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {
            // 不处理快速点击
            return;
        }
        switch (v.getId()) {
            case R.id.iv_start:
                // 广告图片
                MainActivity.isAdClick = true;
                MainActivity.banner = adImage;
                startMainActivity();
                break;
            case R.id.tv_step:
                // 跳过
                startMainActivity();
                break;
        }
    }

    @Override
    public void initData() {
        // 广告图片
        AfApplication.imageLoader.loadImage("" + adImage.bannerImg, iv_start, R.drawable.transparent);
        countDown(tv_step);
    }

    private int time;
    private Timer timer;

    private void countDown(final TextView textView) {
        String step = textView.getText().toString().trim();
        if ("跳过5s".equals(step)) {
            time = 5;
            timer = new Timer();
            // The Timer thread cannot touch views, so each tick posts to textView. Trace: the
            // first tick, after 1 s, shows 5, then 4, 3, 2 and 1; the sixth tick, at about 6 s,
            // finds time at 0 and acts as a skip tap.
            timer.schedule(new TimerTask() {
                public void run() {
                    textView.post(new Runnable() {
                        public void run() {
                            if (time <= 0) {
                                // Passing tv_step routes this through the skip branch of onClick.
                                onClick(textView);
                                timer.cancel();
                            } else {
                                textView.setText("跳过" + Integer.toString(time--) + "s");
                            }
                        }
                    });
                }
            }, 1000, 1000);
        }
    }

    private void startMainActivity() {
        // Stops the countdown, so that after a tap it cannot leave this screen a second time.
        timer.cancel();
        // 是否开启了手势密码
        String user_hand_pwd_open = (String) SpUtils.getData(mActivity, "user_hand_pwd_open", "0");
        if (TextUtils.equals(user_hand_pwd_open, "1")) {
            startActivity(new Intent(mActivity, UpdateSignalPwdActivity.class).putExtra("type", 5));
        } else {
            startActivity(new Intent(mActivity, MainActivity.class));
        }
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public boolean enableSliding() {
        return false;
    }
}
