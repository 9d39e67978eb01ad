/*
 * Plays a single fixed remote video in a JZVideoPlayerStandard view and offers a settings dialog
 * from a text button. Loading is deferred: initData waits one second on a background thread, then
 * switches to the main thread to set the thumbnail with Glide and hand the video URL to the
 * player. Back presses go to the player first, and all players are released when the activity is
 * destroyed.
 */
package cn.melvirio.tieniu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AsyncRun;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.dialog.VideoSettingDialog;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;

/**
 * 视频播放页
 */
public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener, VideoSettingDialog.OnVideoSettingListener {

    private JZVideoPlayerStandard mVideoPlayerView;
    private TextView tv_video_setting;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("视频播放")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_video_player);
    }

    @Override
    public void initView() {
        super.initView();

        mVideoPlayerView = (JZVideoPlayerStandard) findViewById(R.id.mVideoPlayerView);
        tv_video_setting = (TextView) findViewById(R.id.tv_video_setting);
        tv_video_setting.setOnClickListener(this);

        // 默认播放速度
        VideoSettingDialog.setPlaySpeed(1.0f);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {
            // 不处理快速点击
            return;
        }
        switch (v.getId()) {
            case R.id.tv_video_setting:
                // 视频设置
                if (dialogSetting == null) {
                    // Created on first use and then reused, with this activity registered as its
                    // settings listener.
                    dialogSetting = new VideoSettingDialog(mActivity);
                    dialogSetting.setOnVideoSettingListener(this);
                }
                dialogSetting.showDialog();
                break;
        }
    }

    private VideoSettingDialog dialogSetting;

    @Override
    public void onSpeedChanged(float speed) {

    }

    @Override
    public void onRoleChanged(int role) {

    }

    @Override
    public void initData() {
        AsyncRun.runInBack(new Runnable() {
            @Override
            public void run() {
                try {
                    // The pause runs on the background thread so the main thread stays free; an
                    // interrupt only cuts the wait short, and the video still loads.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Glide's into() and the player view must be used on the main thread, hence the
                // switch back before setData.
                AsyncRun.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        setData();
                    }
                });
            }
        });
    }

    private void setData() {
        String videoImage = "https://bbs-fd.zol-img.com.cn/t_s1200x5000/g1/M02/05/03/Cg-4jlLtfF6IBBF_ABXM_jKNZA0AAFUwABRSyQAFc0W861.jpg";
        Glide.with(this).load(videoImage).into(mVideoPlayerView.thumbImageView);

        String videoPath = "https://200024424.vod.myqcloud.com/200024424_810ea00ebdf811e6ad39991f76a4df69.f30.mp4";
        mVideoPlayerView.setUp(videoPath, 0, "");
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the press, for example to leave full
        // screen; only otherwise does the activity close.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player after the activity is torn down, so playback does not outlive the
        // screen.
        JZVideoPlayer.releaseAllVideos();
    }
}
