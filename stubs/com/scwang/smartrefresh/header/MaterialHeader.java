// Stand-in for SmartRefreshLayout: a small working replacement, written from the app's callers.
// The refresh header: a round badge with an arc in the scheme colour, laid over the content.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Placed inside a SmartRefreshLayout (from XML, or added by the layout when it has none), it is
 * hidden until the user pulls down; the arc grows with the pull and is closed to three quarters
 * while the refresh runs.
 */
public class MaterialHeader extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int color = 0xFF2196F3;
    private float progress;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** The arc takes the first of these colours. */
    public MaterialHeader setColorSchemeResources(@ColorRes int... colorIds) {
        if (colorIds.length > 0) {
            color = ContextCompat.getColor(getContext(), colorIds[0]);
            invalidate();
        }
        return this;
    }

    /** How far the pull has gone, 1 being far enough to refresh. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float radius = 20 * density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFAFAFA);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(color);
        float r = radius * 0.55f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(oval, -90, 270 * progress, false, paint);
    }
}
