package cn.melvirio.tieniu.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jzvd.JZVideoPlayer;
import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.bean.AppConfig;
import cn.melvirio.tieniu.jpush.JVerificationUtils;
import cn.melvirio.tieniu.utils.TypefaceUtils;
import cn.melvirio.tieniu.widget.player.JZMediaPLDroidPlayer;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MyLocationData;

/**
 * The app. On top of AfApplication's context and image loader it holds the global configuration
 * values the screens read (getGlobalConfig, refreshed by MainActivity) and the last location fix
 * (written by BMapLocationActivity), and starts the SDKs: one-tap sign-in, push, the map, and the
 * video player's engine.
 */
public class MyApplication extends AfApplication {

    public static MyApplication app;

    // ---------------- getGlobalConfig: the values until it first answers ----------------
    /** 牛币比例: coins per yuan (1元=1牛币). */
    public static double moneyToCoin = 1;
    /** 订单自动取消时间, minutes. */
    public static int goodsOrderCancel;
    /** 订单自动收货时间, days. */
    public static int goodsOrderReceive;
    /** 订单评价时间, days. */
    public static int goodsOrderEvaluate;

    // ---------------- the last location fix ----------------
    public static String province;
    public static String city;
    public static String district;
    public static String street;
    public static String address;
    public static double latitude;
    public static double longitude;
    public static MyLocationData locData;

    private static TypefaceUtils typefaceUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        boolean isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        restoreAppConfig();

        // 一键登录
        JVerificationUtils.getInstance().init(this, isDebug);
        // 推送
        JPushInterface.setDebugMode(isDebug);
        JPushInterface.init(this);
        // 百度地图，坐标与定位一致（bd09ll）
        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.BD09LL);
        // 视频播放内核（可调倍速）
        JZVideoPlayer.setMediaInterface(new JZMediaPLDroidPlayer());
    }

    /**
     * Takes the configuration values from the last saved global configuration ("app_config"), so
     * they hold before this run's request answers.
     */
    private void restoreAppConfig() {
        String json = (String) SpUtils.getData(this, "app_config", "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            AppConfig config = JSON.parseObject(json, AppConfig.class);
            if (config != null) {
                moneyToCoin = config.moneyToCoin;
                goodsOrderCancel = config.goodsOrderCancel;
                goodsOrderReceive = config.goodsOrderReceive;
                goodsOrderEvaluate = config.goodsOrderEvaluate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Context getContext() {
        return app;
    }

    public static TypefaceUtils getTypefaceUtils() {
        if (typefaceUtils == null) {
            typefaceUtils = new TypefaceUtils(app);
        }
        return typefaceUtils;
    }

    /**
     * Screens are started from here with the application context, which has no task of its own.
     */
    @Override
    public void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        super.startActivity(intent, options);
    }
}
