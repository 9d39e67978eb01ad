/*
 * Stand-in for com.donkingliang.consecutivescroller: a small working replacement of
 * ConsecutiveScrollerLayout, written from the app's callers. Stacks its children top to bottom and
 * scrolls them as one (drag, fling, scroll to a child). Each child is as tall as its content (lists
 * lay out all their rows); a child whose height is match_parent is as tall as this layout and, when
 * it can scroll itself, takes the drags this layout can no longer use.
 */
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

/**
 * Extends a plain ViewGroup and takes no part in nested scrolling, unlike the library's
 * ConsecutiveScrollerLayout, which acts as a nested scrolling parent and child and so can hand a
 * drag on to or from an enclosing scrolling view.
 */
public class ConsecutiveScrollerLayout extends ViewGroup {

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    private static final int SCROLL_STATE_FLING = 2;

    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;

    private OnScrollChangeListener listener;
    private int scrollState = SCROLL_STATE_IDLE;
    private int contentHeight;
    private float downX, downY, lastY;
    private boolean dragging;
    private View pendingChild;
    private boolean pendingSmooth;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(0, scroller.getCurrY());
                if (!scroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            setScrollState(SCROLL_STATE_IDLE);
        }
    };

    public interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollY, int oldScrollY, int scrollState);
    }

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setVerticalScrollBarEnabled(true);
    }

    public void setOnVerticalScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    public boolean isScrollTop() {
        return getScrollY() <= 0;
    }

    /** Scrolls so that child (a view inside this layout) starts at the top, as far as it can. */
    public void scrollToChild(View child) {
        toChild(child, false);
    }

    public void smoothScrollToChild(View child) {
        toChild(child, true);
    }

    private void toChild(View child, boolean smooth) {
        if (child == null) {
            return;
        }
        if (isLayoutRequested()) {
            // The child's place is known once the pending layout is done.
            pendingChild = child;
            pendingSmooth = smooth;
        } else {
            scrollToTarget(child, smooth);
        }
    }

    private void scrollToTarget(View child, boolean smooth) {
        int target = topInThis(child) - getPaddingTop();
        if (smooth) {
            scroller.abortAnimation();
            removeCallbacks(scrollTask);
            int y = getScrollY();
            scroller.startScroll(0, y, 0, clamp(target) - y);
            setScrollState(SCROLL_STATE_FLING);
            postOnAnimation(scrollTask);
        } else {
            stopScroll();
            scrollTo(0, target);
        }
    }

    private int topInThis(View view) {
        int top = 0;
        View v = view;
        while (v != null && v != this) {
            top += v.getTop();
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        return top;
    }

    private int maxScrollY() {
        return Math.max(0, contentHeight - getHeight());
    }

    private int clamp(int y) {
        return Math.max(0, Math.min(y, maxScrollY()));
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, clamp(y));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChange(this, t, oldt, scrollState);
        }
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (listener != null) {
                listener.onScrollChange(this, getScrollY(), getScrollY(), state);
            }
        }
    }

    private void stopScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        removeCallbacks(scrollTask);
        setScrollState(SCROLL_STATE_IDLE);
    }

    @Override
    protected int computeVerticalScrollRange() {
        return Math.max(contentHeight, getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int viewport = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int total = 0;
        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int childHeightSpec;
            if (lp.height >= 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (lp.height == LayoutParams.MATCH_PARENT && heightMode != MeasureSpec.UNSPECIFIED) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(
                        Math.max(0, viewport - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
            } else {
                // A wrap_content child is measured with no height limit, so a RecyclerView lays
                // out and keeps every row. The library instead keeps a scrollable child no taller
                // than the layout and scrolls that child's own content as part of one continuous
                // scroll, so its rows are still recycled.
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(childWidthSpec, childHeightSpec);
            total += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        contentHeight = total + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            top += lp.topMargin;
            int left = getPaddingLeft() + lp.leftMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight() + lp.bottomMargin;
        }
        if (getScrollY() > maxScrollY()) {
            scrollTo(0, maxScrollY());
        }
        if (pendingChild != null) {
            View child = pendingChild;
            pendingChild = null;
            scrollToTarget(child, pendingSmooth);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children get plain margin params in this stub, so the library's own child attributes in
        // XML, such as the one that makes a child sticky at the top, are read by nothing and have
        // no effect here.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /** The direct child under the point (in this view's coordinates), or null. */
    private View childAt(float x, float y) {
        int sy = (int) y + getScrollY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && sy >= child.getTop() && sy < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Moving the content up (direction 1) is this layout's job until it is at the end; moving it down
     * (direction -1) is first the job of a child under the finger that can still scroll down itself.
     */
    private boolean shouldTakeDrag(float dy) {
        int direction = dy < 0 ? 1 : -1;
        if (direction > 0) {
            return canScrollVertically(1);
        }
        View child = childAt(downX, downY);
        if (child != null && child.canScrollVertically(-1)) {
            return false;
        }
        return canScrollVertically(-1);
    }

    private void startDrag() {
        dragging = true;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        removeCallbacks(scrollTask);
        scroller.abortAnimation();
        setScrollState(SCROLL_STATE_TOUCH_SCROLL);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                if (!scroller.isFinished()) {
                    // A touch stops a fling and the gesture belongs to this layout.
                    startDrag();
                }
                trackVelocity(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) && shouldTakeDrag(dy)) {
                    lastY = ev.getY();
                    startDrag();
                }
                trackVelocity(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                dragging = false;
                recycleVelocity();
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                if (!scroller.isFinished()) {
                    startDrag();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    lastY = y;
                    startDrag();
                }
                if (dragging) {
                    scrollBy(0, (int) (lastY - y));
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) -velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity && maxScrollY() > 0) {
                        scroller.fling(0, getScrollY(), 0, velocity, 0, 0, 0, maxScrollY());
                        setScrollState(SCROLL_STATE_FLING);
                        postOnAnimation(scrollTask);
                    } else {
                        setScrollState(SCROLL_STATE_IDLE);
                    }
                }
                dragging = false;
                recycleVelocity();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                setScrollState(SCROLL_STATE_IDLE);
                recycleVelocity();
                return true;
        }
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void recycleVelocity() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollTask);
        scroller.abortAnimation();
        super.onDetachedFromWindow();
    }
}
