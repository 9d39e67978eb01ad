/*
 * Stand-in for com.youth.banner: a small working replacement of the banner library, written from the
 * app's callers. The indicator positions that Banner.setIndicatorGravity takes.
 */
package com.youth.banner;

public class BannerConfig {
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
