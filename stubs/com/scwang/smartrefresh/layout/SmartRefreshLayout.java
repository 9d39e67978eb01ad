// Stand-in for SmartRefreshLayout: a small working replacement, written from the app's callers.
// A layout around one content view that refreshes when pulled down at the top of its content and
// loads more when pulled up at the end of it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * The content is the child that is not a MaterialHeader. A MaterialHeader child (or one added on
 * the first refresh when there is none) is shown over the content while pulling down and while
 * the refresh runs. A pull counts when it goes past 64dp (the finger moves twice that); pulling up
 * moves the content with the finger.
 * <p>
 * Only one of refresh and load-more runs at a time; each runs until finishRefresh /
 * finishLoadMore. Load-more needs a load-more listener and stops after
 * finishLoadMoreWithNoMoreData until setNoMoreData(false) or the next refresh. With auto
 * load-more on (the default), a drag upward at the end of the content loads more at once.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private MaterialHeader header;
    private final int touchSlop;
    private final float threshold;
    private float downX;
    private float downY;
    private int mode = NONE;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 64 * getResources().getDisplayMetrics().density;
    }

    // ---- settings and listeners ----

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    // ---- refresh and load-more states ----

    @Override
    public boolean autoRefresh() {
        // In this stub the header appears at once and the refresh listener runs inside this call;
        // the library first animates the header open and calls the listener once it is open.
        if (refreshing || loading) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        later(delayed, new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                hideHeader();
            }
        });
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        later(delayed, new Runnable() {
            @Override
            public void run() {
                loading = false;
            }
        });
        return this;
    }

    /**
     * There is no footer in this stub, so the no-more-data state is never shown and pulling up
     * simply stops; the library's footer displays it.
     */
    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    private void later(int delayed, Runnable action) {
        if (delayed > 0) {
            postDelayed(action, delayed);
        } else {
            action.run();
        }
    }

    private void startRefresh() {
        refreshing = true;
        noMoreData = false;
        MaterialHeader header = header();
        header.setProgress(1f);
        header.setVisibility(VISIBLE);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loading = true;
        loadMoreListener.onLoadMore(this);
    }

    private void hideHeader() {
        if (header != null) {
            header.setProgress(0f);
            header.setVisibility(GONE);
        }
    }

    /** The header child, added over the content if the layout has none. */
    private MaterialHeader header() {
        if (header == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof MaterialHeader) {
                    header = (MaterialHeader) getChildAt(i);
                }
            }
            if (header == null) {
                header = new MaterialHeader(getContext());
                addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
            }
            header.bringToFront();
        }
        return header;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof MaterialHeader)) {
                return getChildAt(i);
            }
        }
        return null;
    }

    // ---- gestures ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Pulls are found only by intercepting touches here, while the library also acts as a
        // nested-scrolling parent, so children that scroll through nested scrolling drive it too.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                mode = NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mode == NONE) {
                    mode = pullMode(ev);
                }
                return mode != NONE;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                mode = NONE;
                return enableRefresh || enableLoadMore;
            case MotionEvent.ACTION_MOVE:
                if (mode == NONE) {
                    mode = pullMode(ev);
                }
                pull(ev.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
                release(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                release(false);
                return true;
            default:
                return true;
        }
    }

    /** Which pull this move starts, if any. */
    private int pullMode(MotionEvent ev) {
        float dy = ev.getY() - downY;
        View content = content();
        if (refreshing || loading || content == null
                || Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(ev.getX() - downX)) {
            return NONE;
        }
        float x = downX - content.getLeft();
        float y = downY - content.getTop();
        if (dy > 0 && enableRefresh && refreshListener != null && !canScroll(content, -1, x, y)) {
            return PULL_DOWN;
        }
        if (dy < 0 && enableLoadMore && loadMoreListener != null && !noMoreData && !canScroll(content, 1, x, y)) {
            // The library also loads more automatically when a fling carries the content to its
            // end; in this stub only a drag does.
            if (enableAutoLoadMore) {
                startLoadMore();
                return NONE;
            }
            return PULL_UP;
        }
        return NONE;
    }

    /** Whether the view, or one of its children under the point, can scroll that way. */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float gx = x + group.getScrollX();
            float gy = y + group.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (gx >= child.getLeft() && gx < child.getRight() && gy >= child.getTop() && gy < child.getBottom()
                        && canScroll(child, direction, gx - child.getLeft(), gy - child.getTop())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void pull(float dy) {
        if (mode == PULL_DOWN) {
            offset = Math.max(0f, dy) / 2f;
            MaterialHeader header = header();
            header.setVisibility(VISIBLE);
            header.setProgress(offset / threshold);
        } else if (mode == PULL_UP) {
            offset = Math.min(0f, dy) / 2f;
            content().setTranslationY(Math.max(offset, -threshold * 1.5f));
        }
    }

    private void release(boolean up) {
        if (mode == PULL_DOWN) {
            if (up && offset >= threshold) {
                startRefresh();
            } else {
                hideHeader();
            }
        } else if (mode == PULL_UP) {
            content().setTranslationY(0f);
            if (up && -offset >= threshold) {
                startLoadMore();
            }
        }
        mode = NONE;
        offset = 0f;
    }
}
