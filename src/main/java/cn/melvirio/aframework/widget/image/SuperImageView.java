/*
 * Redraws the view in three steps on each onDraw. It rebuilds a clip path for the chosen shape
 * from the current size, draws the image through that clip, then strokes the border inset by half
 * its width so the whole stroke stays inside the view. The path, rect and paint are reused between
 * draws instead of being created in onDraw. Each setter calls invalidate so the change shows on
 * the next frame.
 */
package cn.melvirio.aframework.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.melvirio.aframework.R;

/**
 * An ImageView that can clip its picture to a circle (shape 1) or rounded corners (shape 2,
 * siv_radius) and draw a border (siv_borderWidth, siv_borderColor). Shape 0 is a plain image.
 */
public class SuperImageView extends ImageView {

    public static final int SHAPE_NORMAL = 0;
    public static final int SHAPE_CIRCLE = 1;
    public static final int SHAPE_ROUND = 2;

    private int shapeType;
    private float radius;
    private int borderWidth;
    private int borderColor = Color.WHITE;

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SuperImageView(Context context) {
        this(context, null);
    }

    public SuperImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperImageView);
        shapeType = a.getInt(R.styleable.SuperImageView_siv_shapeType, SHAPE_NORMAL);
        radius = a.getDimension(R.styleable.SuperImageView_siv_radius, 0);
        borderWidth = a.getDimensionPixelSize(R.styleable.SuperImageView_siv_borderWidth, 0);
        borderColor = a.getColor(R.styleable.SuperImageView_siv_borderColor, borderColor);
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public int getShapeType() {
        return shapeType;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    /** Border width in pixels; 0 draws none. */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        path.reset();
        if (shapeType == SHAPE_CIRCLE) {
            // The circle is centred and uses half the shorter side: a 200x100 view gets radius 50
            // at (100, 50).
            path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else if (shapeType == SHAPE_ROUND) {
            rect.set(0, 0, w, h);
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        if (shapeType == SHAPE_NORMAL) {
            super.onDraw(canvas);
        } else {
            // Save and restore limit the clip to the image, so the border drawn afterwards is not
            // clipped.
            int save = canvas.save();
            canvas.clipPath(path);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        }
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its line, so the border is inset by half its width. A 4px
            // border on a 100-wide circle is drawn at radius 48 and reaches exactly to the edge.
            float half = borderWidth / 2f;
            if (shapeType == SHAPE_CIRCLE) {
                canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - half, borderPaint);
            } else {
                rect.set(half, half, w - half, h - half);
                // The corner radius shrinks by the same inset so the border follows the clipped
                // curve, never dropping below 0. The plain shape gets square corners.
                float r = shapeType == SHAPE_ROUND ? Math.max(0, radius - half) : 0;
                canvas.drawRoundRect(rect, r, r, borderPaint);
            }
        }
    }
}
