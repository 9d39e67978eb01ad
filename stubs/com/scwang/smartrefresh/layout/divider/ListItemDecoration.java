// Stand-in for SmartRefreshLayout (the maker's divider additions): a small working replacement,
// written from the app's callers. A coloured gap between the items of a list.
package com.scwang.smartrefresh.layout.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Every item but the last gets the gap after it: below it in a vertical list, to its right in a
 * horizontal one. Defaults: 1px, colour 0xFFEEEEEE.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {

    /** Orientation values of the two-argument constructor. */
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    private static final int FOLLOW_LIST = -1;

    private final Context mContext;
    private final int mOrientation;
    private final Paint mPaint = new Paint();
    private int mHeight = 1;

    /** A gap that follows the orientation of the list's LinearLayoutManager. */
    public ListItemDecoration(Context context) {
        this(context, FOLLOW_LIST);
    }

    /** A gap for a list of this orientation: VERTICAL (0) or HORIZONTAL (1). */
    public ListItemDecoration(Context context, int orientation) {
        mContext = context;
        mOrientation = orientation;
        mPaint.setColor(0xFFEEEEEE);
    }

    public void setDecorationColorRes(@ColorRes int colorRes) {
        mPaint.setColor(ContextCompat.getColor(mContext, colorRes));
    }

    public void setDecorationColor(@ColorInt int color) {
        mPaint.setColor(color);
    }

    /** The gap from a dimension resource, in pixels. */
    public void setDecorationHeightRes(@DimenRes int dimenRes) {
        mHeight = (int) mContext.getResources().getDimension(dimenRes);
    }

    /** The gap in dp. */
    public void setDecorationHeight(float dp) {
        mHeight = UniversalItemDecoration.dip2px(mContext, dp);
    }

    private boolean isHorizontal(RecyclerView parent) {
        if (mOrientation != FOLLOW_LIST) {
            return mOrientation == HORIZONTAL;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    private boolean hasGap(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        return position != RecyclerView.NO_POSITION && parent.getAdapter() != null
                && position < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasGap(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (isHorizontal(parent)) {
            outRect.set(0, 0, mHeight, 0);
        } else {
            outRect.set(0, 0, 0, mHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mPaint.getColor() >>> 24 == 0) {
            return;
        }
        boolean horizontal = isHorizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasGap(child, parent)) {
                continue;
            }
            if (horizontal) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mHeight, child.getBottom(), mPaint);
            } else {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mHeight, mPaint);
            }
        }
    }
}
