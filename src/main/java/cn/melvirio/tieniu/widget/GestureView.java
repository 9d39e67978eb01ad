package cn.melvirio.tieniu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.melvirio.tieniu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码: a 3x3 grid of points numbered 1-9, row by row. Pressing on a point starts a pattern
 * (onStart), each point the finger passes joins it once (onDraw), and lifting the finger ends it:
 * onFinish with the points in order, or onError when fewer than MIN_COUNT were joined (the
 * pattern then clears). A finished pattern stays drawn until reset() or the next press.
 */
public class GestureView extends View {

    public interface GestureListener {
        void onStart();

        void onDraw(int index);

        void onFinish(List<Integer> result);

        void onError();
    }

    public static final int MIN_COUNT = 4;

    private final List<Integer> selected = new ArrayList<>();
    private GestureListener listener;
    private boolean isDrawing;
    private boolean isError;
    private float touchX, touchY;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor, selectedColor, errorColor;

    public GestureView(Context context) {
        this(context, null);
    }

    public GestureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        normalColor = ContextCompat.getColor(context, R.color.colorTextLighterGray);
        selectedColor = ContextCompat.getColor(context, R.color.colorTheme);
        errorColor = ContextCompat.getColor(context, R.color.colorRedPrice);
        float density = context.getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * density);
        selectedPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the pattern and its error state.
     */
    public void reset() {
        selected.clear();
        isDrawing = false;
        isError = false;
        invalidate();
    }

    /**
     * The grid is a square centred in the view; each point owns one cell of it.
     */
    private float getCellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float getCenterX(int index) {
        float left = (getWidth() - getCellSize() * 3) / 2;
        return left + getCellSize() * ((index - 1) % 3 + 0.5f);
    }

    private float getCenterY(int index) {
        float top = (getHeight() - getCellSize() * 3) / 2;
        return top + getCellSize() * ((index - 1) / 3 + 0.5f);
    }

    private float getRadius() {
        return getCellSize() / 4;
    }

    /**
     * The point (1-9) whose circle holds x/y, or 0. The touch circle is a little larger than the
     * drawn one.
     */
    private int findPoint(float x, float y) {
        float touchRadius = getRadius() * 1.5f;
        for (int index = 1; index <= 9; index++) {
            float dx = x - getCenterX(index);
            float dy = y - getCenterY(index);
            if (dx * dx + dy * dy <= touchRadius * touchRadius) {
                return index;
            }
        }
        return 0;
    }

    private void addPoint(int index) {
        if (index > 0 && !selected.contains(index)) {
            selected.add(index);
            if (listener != null) {
                listener.onDraw(index);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getCellSize() <= 0) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                int index = findPoint(touchX, touchY);
                if (index > 0) {
                    isDrawing = true;
                    if (getParent() != null) {
                        // A scrolling parent must not take the drag away.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (listener != null) {
                        listener.onStart();
                    }
                    addPoint(index);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDrawing) {
                    addPoint(findPoint(touchX, touchY));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDrawing) {
                    isDrawing = false;
                    if (selected.size() < MIN_COUNT) {
                        isError = true;
                        if (listener != null) {
                            listener.onError();
                        }
                        // The short pattern shows in the error colour for a moment, then clears.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isError && !isDrawing) {
                                    reset();
                                }
                            }
                        }, 500);
                    } else if (listener != null) {
                        listener.onFinish(new ArrayList<>(selected));
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getCellSize() <= 0) {
            return;
        }
        int activeColor = isError ? errorColor : selectedColor;
        float radius = getRadius();
        // Lines first, so the circles sit on top of them.
        linePaint.setColor(activeColor);
        for (int i = 1; i < selected.size(); i++) {
            int from = selected.get(i - 1);
            int to = selected.get(i);
            canvas.drawLine(getCenterX(from), getCenterY(from), getCenterX(to), getCenterY(to), linePaint);
        }
        if (isDrawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(getCenterX(last), getCenterY(last), touchX, touchY, linePaint);
        }
        for (int index = 1; index <= 9; index++) {
            float cx = getCenterX(index);
            float cy = getCenterY(index);
            boolean isSelected = selected.contains(index);
            circlePaint.setColor(isSelected ? activeColor : normalColor);
            canvas.drawCircle(cx, cy, radius, circlePaint);
            if (isSelected) {
                selectedPaint.setColor(activeColor);
                canvas.drawCircle(cx, cy, radius / 3, selectedPaint);
            }
        }
    }
}
