package cn.melvirio.tieniu.share;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Sign-in and sharing through ShareSDK. Platform codes, as the screens pass them: 1 QQ, 2 QQ
 * zone, 3 WeChat friends, 4 WeChat moments, 5 Sina Weibo. Results come back on the listener
 * (sign-in as action Platform.ACTION_USER_INFOR, with the user in platform.getDb()).
 */
public class ShareSdkUtils {

    // ShareSDK names its platforms by their class names.
    private static final String QZONE = "QZone";
    private static final String WECHAT_MOMENTS = "WechatMoments";
    private static final String SINA_WEIBO = "SinaWeibo";

    private static String getPlatformName(int type) {
        switch (type) {
            case 1:
                return QQ.NAME;
            case 2:
                return QZONE;
            case 3:
                return Wechat.NAME;
            case 4:
                return WECHAT_MOMENTS;
            case 5:
                return SINA_WEIBO;
        }
        return null;
    }

    /**
     * Signs in with QQ (1) or WeChat (3) and fetches the user's profile.
     */
    public static void thirdLogin(int type, PlatformActionListener listener) {
        String name = getPlatformName(type);
        if (name == null) {
            return;
        }
        Platform platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(listener);
        platform.showUser(null);
    }

    /**
     * Shares a link: title, text, picture and the page url. Null data shares nothing.
     */
    public static void shareUrl(int type, ShareData data, PlatformActionListener listener) {
        String name = getPlatformName(type);
        if (name == null || data == null) {
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(data.title);
        // QQ and QQ zone open titleUrl; the others open url.
        sp.setTitleUrl(data.url);
        sp.setText(data.text);
        if (!TextUtils.isEmpty(data.imageUrl)) {
            sp.setImageUrl(data.imageUrl);
        }
        if (!TextUtils.isEmpty(data.imagePath)) {
            sp.setImagePath(data.imagePath);
        }
        if (data.imageData != null) {
            sp.setImageData(data.imageData);
        }
        sp.setUrl(data.url);
        share(name, sp, listener);
    }

    /**
     * Shares a picture only: the local file imagePath, or imageData. Null data shares nothing.
     */
    public static void sharePic(int type, ShareData data, PlatformActionListener listener) {
        String name = getPlatformName(type);
        if (name == null || data == null) {
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        if (!TextUtils.isEmpty(data.imagePath)) {
            sp.setImagePath(data.imagePath);
        }
        if (data.imageData != null) {
            sp.setImageData(data.imageData);
        }
        share(name, sp, listener);
    }

    private static void share(String name, Platform.ShareParams sp, PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(listener);
        platform.share(sp);
    }
}
