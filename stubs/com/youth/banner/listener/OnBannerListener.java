/*
 * Stand-in for com.youth.banner: a small working replacement of the banner library, written from the
 * app's callers. Told the position (0-based, within the list given to setImages) of a tapped page.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
