package cn.melvirio.tieniu;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.AppVersion;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.dialog.UpgradeDialog;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.event.UnreadCountEvent;
import cn.melvirio.tieniu.jpush.JVerificationUtils;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.MainPresenter;
import cn.melvirio.tieniu.ui.fifth.FifthFragment;
import cn.melvirio.tieniu.ui.first.FirstFragment;
import cn.melvirio.tieniu.ui.fourth.FourthFragment;
import cn.melvirio.tieniu.ui.second.SecondFragment;
import cn.melvirio.tieniu.ui.third.ThirdFragment;
import cn.melvirio.tieniu.utils.BadgeIntentService;
import cn.melvirio.tieniu.view.MainView;
import cn.melvirio.tieniu.widget.player.AudioBean;
import cn.melvirio.tieniu.widget.player.AudioPlayer;
import cn.melvirio.tieniu.widget.player.BasePlayReceiver;
import cn.melvirio.tieniu.widget.player.PlayerService;
import cn.jzvd.JZVideoPlayer;

import com.squareup.otto.Subscribe;

import zm.bus.event.BusProvider;

public class MainActivity extends BaseActivity<MainPresenter> implements MainView, CompoundButton.OnCheckedChangeListener {

    public static BannerList banner;
    public static boolean isAdClick;// 是否点击了广告

    private RadioButton btn_main_tab1;
    private RadioButton btn_main_tab2;
    private RadioButton btn_main_tab3;
    private RadioButton btn_main_tab4;
    private RadioButton btn_main_tab5;

    private int index;// 当前选中的标签（1-5）
    private FirstFragment fragment1;
    private SecondFragment fragment2;
    private ThirdFragment fragment3;
    private FourthFragment fragment4;
    private FifthFragment fragment5;
    private String className;
    private long intervalTime = 0;

    /**
     * 说明：未读消息数
     */
    public static int unreadCount;

    @Override
    public void initContent(Bundle savedInstanceState) {
        if (isAdClick) {
            API.startBannerActivity(this, banner.getBannerType(), banner.bannerTo, banner.bannerInfo);
            isAdClick = false;
            banner = null;
        }
        onGetInstanceState(savedInstanceState);
        setContent(R.layout.activity_main);
    }

    @Override
    public void initView() {
        super.initView();
        btn_main_tab1 = (RadioButton) findViewById(R.id.btn_main_tab1);
        btn_main_tab2 = (RadioButton) findViewById(R.id.btn_main_tab2);
        btn_main_tab3 = (RadioButton) findViewById(R.id.btn_main_tab3);
        btn_main_tab4 = (RadioButton) findViewById(R.id.btn_main_tab4);
        btn_main_tab5 = (RadioButton) findViewById(R.id.btn_main_tab5);
        btn_main_tab1.setOnCheckedChangeListener(this);
        btn_main_tab2.setOnCheckedChangeListener(this);
        btn_main_tab3.setOnCheckedChangeListener(this);
        btn_main_tab4.setOnCheckedChangeListener(this);
        btn_main_tab5.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.btn_main_tab1:
                    setTabSelection(1);
                    break;
                case R.id.btn_main_tab2:
                    setTabSelection(2);
                    break;
                case R.id.btn_main_tab3:
                    setTabSelection(3);
                    break;
                case R.id.btn_main_tab4:
                    setTabSelection(4);
                    break;
                case R.id.btn_main_tab5:
                    setTabSelection(5);
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int index = intent.getIntExtra("index", 0);
        this.className = intent.getStringExtra("className");
        switch (index) {
            case 1:
                btn_main_tab1.setChecked(true);
                break;
            case 2:
                btn_main_tab2.setChecked(true);
                break;
            case 3:
                btn_main_tab3.setChecked(true);
                break;
            case 4:
                btn_main_tab4.setChecked(true);
                break;
            case 5:
                btn_main_tab5.setChecked(true);
                break;
        }
    }

    private void setTabSelection(int index) {
        this.index = index;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // 隐藏所有的碎片
        hideFragments(transaction);
        switch (index) {
            case 1:
                if (fragment1 == null) {
                    fragment1 = new FirstFragment();
                    transaction.add(R.id.fl_main_fragment, fragment1);
                } else {
                    transaction.show(fragment1);
                    fragment1.notifyData();
                }
                break;
            case 2:
                if (fragment2 == null) {
                    fragment2 = SecondFragment.getInstance(className);
                    transaction.add(R.id.fl_main_fragment, fragment2);
                } else {
                    transaction.show(fragment2);
                    fragment2.notifyData(className);
                }
                break;
            case 3:
                if (fragment3 == null) {
                    fragment3 = new ThirdFragment();
                    transaction.add(R.id.fl_main_fragment, fragment3);
                } else {
                    transaction.show(fragment3);
                    fragment3.notifyData();
                }
                break;
            case 4:
                if (fragment4 == null) {
                    fragment4 = new FourthFragment();
                    transaction.add(R.id.fl_main_fragment, fragment4);
                } else {
                    transaction.show(fragment4);
                    fragment4.notifyData();
                }
                break;
            case 5:
                if (fragment5 == null) {
                    fragment5 = new FifthFragment();
                    transaction.add(R.id.fl_main_fragment, fragment5);
                } else {
                    transaction.show(fragment5);
                    fragment5.notifyData();
                }
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (transaction != null) {
            if (fragment1 != null) {
                transaction.hide(fragment1);
            }
            if (fragment2 != null) {
                transaction.hide(fragment2);
            }
            if (fragment3 != null) {
                transaction.hide(fragment3);
            }
            if (fragment4 != null) {
                transaction.hide(fragment4);
            }
            if (fragment5 != null) {
                transaction.hide(fragment5);
            }
        }
    }

    protected void onGetInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            fragment1 = (FirstFragment) mFragmentManager.getFragment(savedInstanceState, "fragment1");
            fragment2 = (SecondFragment) mFragmentManager.getFragment(savedInstanceState, "fragment2");
            fragment3 = (ThirdFragment) mFragmentManager.getFragment(savedInstanceState, "fragment3");
            fragment4 = (FourthFragment) mFragmentManager.getFragment(savedInstanceState, "fragment4");
            fragment5 = (FifthFragment) mFragmentManager.getFragment(savedInstanceState, "fragment5");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (fragment1 != null) {
            mFragmentManager.putFragment(outState, "fragment1", fragment1);
        }
        if (fragment2 != null) {
            mFragmentManager.putFragment(outState, "fragment2", fragment2);
        }
        if (fragment3 != null) {
            mFragmentManager.putFragment(outState, "fragment3", fragment3);
        }
        if (fragment4 != null) {
            mFragmentManager.putFragment(outState, "fragment4", fragment4);
        }
        if (fragment5 != null) {
            mFragmentManager.putFragment(outState, "fragment5", fragment5);
        }
    }

    @Override
    public MainPresenter initPresenter() {
        return new MainPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        if (isLogin()) {
            JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = getSharedPreferences("tieniu", Context.MODE_PRIVATE).getBoolean("download_video_" + API.getUserId(), false);
        } else {
            JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = false;
        }
        JVerificationUtils.getInstance().preLogin(this, null);
        mPresenter.getVersion();
        btn_main_tab1.setChecked(true);
    }

    @Override
    public void setVersion(AppVersion data) {
        if (data != null) {
            int ver = data.getAndroidVersion();
            if (ver > AtyUtils.getVersionCode(mActivity)) {
                new UpgradeDialog(mActivity).showUpgradeDialog(data);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUnreadCount(0);
        if (mPresenter != null) {
            mPresenter.getUnreadCount();
            mPresenter.getAppConfig(mActivity);
        }
    }

    @Override
    public void setUnreadCount(int unreadCount) {
        MainActivity.unreadCount = unreadCount;
        startService(new Intent(mActivity, BadgeIntentService.class).putExtra("badgeCount", unreadCount));
        BusProvider.getInstance().post(new UnreadCountEvent(unreadCount));
    }

    @Override
    public void setUserInfo(UserInfo data) {

    }

    @Override
    public boolean enableSliding() {
        return false;
    }

    /**
     * 说明：拦截返回键，连按两次退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            doubleClickExit(2000, "再按一次返回键退出程序");
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 在exitTime之内按返回键两次，退出应用程序
     */
    @Override
    protected void doubleClickExit(long exitTime, CharSequence exitMessage) {
        if ((System.currentTimeMillis() - intervalTime) > exitTime) {
            AtyUtils.showShort(mActivity, exitMessage, false);
            intervalTime = System.currentTimeMillis();
        } else {
            AudioBean nowPlaying = AudioPlayer.getInstance().getNowPlaying();
            PlayerService.pausePlayerService();
            mPresenter.addPlayHistory(nowPlaying);
            finish();
        }
    }

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        if (event.type == 1) {// 登录成功
            JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = getSharedPreferences("tieniu", Context.MODE_PRIVATE).getBoolean("download_video_" + API.getUserId(), false);
            if (mPresenter != null) {
                mPresenter.getUserInfo(mActivity);
            }
        } else if (event.type == 2) {// 退出登录
            JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = false;
            PlayerService.stopPlayerService();
            AudioPlayer.getInstance().clearPlayList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BasePlayReceiver.registerReceiver(this, mPlayReceiver);
        receiver = new NotificationBroadcastReceiver();
        IntentFilter filter = new IntentFilter("cn.melvirio.tieniu.notification_cancelled");
        registerReceiver(receiver, filter);
        super.onCreate(savedInstanceState);
    }

    BasePlayReceiver mPlayReceiver = new BasePlayReceiver() {
        @Override
        protected void onInitSource(AudioBean source) {

        }

        @Override
        protected void onPrepared() {

        }

        @Override
        protected void onBufferingUpdate(int percent) {

        }

        @Override
        protected void onSeekComplete() {

        }

        @Override
        protected void onCompletion() {

        }

        @Override
        protected void onPlayStatus() {

        }

        @Override
        protected void onError(int what, int extra) {

        }

        @Override
        protected void onInfo(int what, int extra) {

        }
    };

    @Override
    public void updateMsgReadSuccess() {
        setUnreadCount(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BasePlayReceiver.unregisterReceiver(this, mPlayReceiver);
        unregisterReceiver(receiver);
    }

    private NotificationBroadcastReceiver receiver;

    public class NotificationBroadcastReceiver extends BroadcastReceiver {
        public static final String TYPE = "type";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 通知id
            int type = intent.getIntExtra(TYPE, -1);
            if (type != -1) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(type);
            }
            if (action.equals("cn.melvirio.tieniu.notification_cancelled")) {
                if (mPresenter != null) {
                    mPresenter.updateMsgRead();
                }
            }
        }
    }
}
