/*
 * Stand-in for ShareSDK (cn.sharesdk): a small working replacement written from the app's callers.
 * The WeChat (friends) platform (see framework.Platform for what it does here).
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
