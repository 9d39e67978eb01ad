/*
 * Serves a fixed list of image views as ViewPager pages; the key object returned by
 * instantiateItem is the view itself, which is why isViewFromObject compares by identity and
 * destroyItem can cast the object back to a View.
 */
package cn.melvirio.aframework.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages of ready-made image views, e.g. a guide or a picture viewer.
 */
public class ZmImageAdapter extends PagerAdapter {

    private final List<? extends ImageView> imageViews;

    public ZmImageAdapter(List<? extends ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        return imageViews == null ? 0 : imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = imageViews.get(position);
        // A view can have only one parent, so one still held by another container is detached
        // first; otherwise addView would throw.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
