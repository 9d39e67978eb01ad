/*
 * Stand-in for com.youth.banner: a small working replacement of the banner library, written from the
 * app's callers. The pager inside a Banner (id bannerViewPager, laid out in the banner's RelativeLayout).
 */
package com.youth.banner.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class BannerViewPager extends ViewPager {

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
