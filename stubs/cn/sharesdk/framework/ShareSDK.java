/*
 * Stand-in for ShareSDK (cn.sharesdk): a small working replacement written from the app's callers.
 * Hands out the platforms by name: QQ, QZone, Wechat, WechatMoments and SinaWeibo (null for any
 * other name).
 */
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if ("QZone".equals(name) || "WechatMoments".equals(name) || "SinaWeibo".equals(name)) {
            return new Platform(name);
        }
        return null;
    }
}
