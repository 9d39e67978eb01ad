// Stand-in for SmartRefreshLayout (the maker's divider additions): a small working replacement,
// written from the app's callers. Subclasses give each position its four gaps and their colour.
package com.scwang.smartrefresh.layout.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Each item is given the gaps that getItemOffsets(position) returns for its adapter position, and
 * the gaps are painted by the Decoration.
 */
public abstract class UniversalItemDecoration extends RecyclerView.ItemDecoration {

    /** The gaps around the item at this adapter position, or null for none. */
    public abstract Decoration getItemOffsets(int position);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        Decoration decoration = position == RecyclerView.NO_POSITION ? null : getItemOffsets(position);
        if (decoration == null) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(decoration.left, decoration.top, decoration.right, decoration.bottom);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            Decoration decoration = position == RecyclerView.NO_POSITION ? null : getItemOffsets(position);
            if (decoration == null) {
                continue;
            }
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            decoration.drawItemOffsets(c, left - decoration.left, top - decoration.top, left, bottom + decoration.bottom);
            decoration.drawItemOffsets(c, right, top - decoration.top, right + decoration.right, bottom + decoration.bottom);
            decoration.drawItemOffsets(c, left, top - decoration.top, right, top);
            decoration.drawItemOffsets(c, left, bottom, right, bottom + decoration.bottom);
        }
    }

    /** dp to whole pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The gaps, in pixels, on each side of one item. */
    public abstract static class Decoration {
        public int left;
        public int top;
        public int right;
        public int bottom;

        /** Paints one gap rectangle. */
        public abstract void drawItemOffsets(Canvas c, int left, int top, int right, int bottom);
    }

    /** Gaps painted in one colour (a colour of 0 is transparent, so nothing is painted). */
    public static class ColorDecoration extends Decoration {
        public int decorationColor;
        private final Paint paint = new Paint();

        @Override
        public void drawItemOffsets(Canvas c, int left, int top, int right, int bottom) {
            if (decorationColor >>> 24 == 0 || left >= right || top >= bottom) {
                return;
            }
            paint.setColor(decorationColor);
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
