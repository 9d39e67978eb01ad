/*
 * Stand-in for ShareSDK (cn.sharesdk): a small working replacement written from the app's callers.
 * The QQ platform (see framework.Platform for what it does here).
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
