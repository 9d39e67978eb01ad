/*
 * Shows text in two stacked TextViews, one capped at a maximum line count and one uncapped, plus a
 * toggle that swaps which one is visible when the text runs past the cap. setText lifts the cap
 * and sets the text. It then either uses a line count from the caller or measures one on the next
 * pre-draw pass, and setLineCount decides whether the toggle appears and reapplies the cap.
 * isShowAll is shared by setText, the toggle's click handler and setLineCount. The listener hears
 * of toggles, taps on the text and measured line counts.
 */
package cn.melvirio.tieniu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.tieniu.R;

/**
 * 设置最大显示多少行文字的TextView
 */
public class MaxLineTextView extends FrameLayout {

    private Context context;

    /**
     * When false, the toggle stays hidden and setText never calls setLineCount, so the capped view
     * keeps unlimited lines and shows all the text.
     */
    private boolean isShow = true;// 是否显示全文功能，默认显示
    /**
     * Compared strictly in setLineCount: the toggle appears only when the line count is greater
     * than this value.
     */
    private int maxLine;// 最大显示的行数，默认6行
    /**
     * Appended to the fixed collapse and expand labels; setSuffix relabels the toggle as soon as
     * it is called.
     */
    private String up = "", down = "";// 展开收起
    /**
     * True means the uncapped view is showing; setText sets it and the toggle flips it.
     */
    private boolean isShowAll;// 是否展开全文
    private OnMaxLineTextViewListener onMaxLineTextViewListener;

    private LinearLayout ll_content;
    private TextView tv_content;
    private TextView tv_content_all;
    private TextView tv_show_all;

    public MaxLineTextView(@NonNull Context context) {
        this(context, null);
    }

    public MaxLineTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxLineTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        View view = View.inflate(context, R.layout.layout_max_line_text_view, this);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content_all = (TextView) view.findViewById(R.id.tv_content_all);
        tv_show_all = (TextView) view.findViewById(R.id.tv_show_all);

        // Styleable index 1 gives the cap (default 6) and index 0 gives whether the toggle is
        // enabled (default true).
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxLineTextView);
            maxLine = ta.getInteger(1, 6);
            isShow = ta.getBoolean(0, true);
            ta.recycle();
        }

        // Taps on either text view are passed on with the tapped view, so the listener gets
        // whichever one was visible.
        tv_content.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onMaxLineTextViewListener != null) {
                    onMaxLineTextViewListener.onClickTextView(v);
                }
            }
        });
        tv_content_all.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onMaxLineTextViewListener != null) {
                    onMaxLineTextViewListener.onClickTextView(v);
                }
            }
        });
        // Swaps visibility between the capped and full views and relabels the toggle without
        // measuring again, so the toggle stays shown after collapsing.
        tv_show_all.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isShowAll = !isShowAll;
                tv_content.setVisibility(isShowAll ? View.GONE : View.VISIBLE);
                tv_content_all.setVisibility(isShowAll ? View.VISIBLE : View.GONE);
                tv_show_all.setText(isShowAll ? "收起" + up : "展开" + down);
                if (onMaxLineTextViewListener != null) {
                    onMaxLineTextViewListener.onShowAllSelected(isShowAll);
                }
            }
        });

        // Applied once here; later on, only setText and setLineCount change it, and setLineCount
        // runs only when isShow is true.
        tv_show_all.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置行间距
     */
    public void setLineSpacing(float lineSpacing) {
        // Only the extra spacing changes; each view keeps its current multiplier.
        tv_content.setLineSpacing(lineSpacing, tv_content.getLineSpacingMultiplier());
        tv_content_all.setLineSpacing(lineSpacing, tv_content_all.getLineSpacingMultiplier());
    }

    /**
     * 设置展开收起文本内容
     */
    public void setSuffix(String up, String down) {
        this.up = up;
        this.down = down;
        tv_show_all.setText(isShowAll ? "收起" + up : "展开" + down);
    }

    /**
     * 设置文字显示的位置
     */
    public void setContentGravity(int gravity) {
        ll_content.setGravity(gravity);
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(int color) {
        tv_content.setTextColor(color);
        tv_content_all.setTextColor(color);
    }

    /**
     * 设置文字大小
     */
    public void setTextSize(float size) {
        // The toggle label is resized along with both text views.
        tv_content.setTextSize(size);
        tv_content_all.setTextSize(size);
        tv_show_all.setTextSize(size);
    }

    /**
     * 设置文字内容
     */
    public void setText(String id, String content, boolean isShowAll, int lineCount) {
        this.isShowAll = isShowAll;
        // Empty or null content hides the three children here and the whole widget below, and
        // skips measurement.
        if (TextUtils.isEmpty(content)) {
            tv_content.setVisibility(View.GONE);
            tv_content_all.setVisibility(View.GONE);
            tv_show_all.setVisibility(View.GONE);
        } else {
            // Removes the cap left by an earlier call, so the measured line count reflects the
            // full text and not the previous maxLine.
            tv_content.setMaxLines(Integer.MAX_VALUE);
            tv_content.setVisibility(this.isShowAll ? View.GONE : View.VISIBLE);
            tv_content_all.setVisibility(this.isShowAll ? View.VISIBLE : View.GONE);
            if (isShow) {
                // Zero means the count is unknown and must be measured after layout; a non-zero
                // count, such as one reported earlier through getLineCount, skips measuring.
                if (lineCount == 0) {
                    // The line count is only valid after layout, so it is read just before the
                    // first draw from the view that is shown. The text is set below, before that happens.
                    final TextView measured = this.isShowAll ? tv_content_all : tv_content;
                    tv_content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            // Removed first so the measurement runs once for each setText call.
                            tv_content.getViewTreeObserver().removeOnPreDrawListener(this);
                            int lineCount = measured.getLineCount();
                            if (onMaxLineTextViewListener != null) {
                                onMaxLineTextViewListener.getLineCount(lineCount);
                            }
                            setLineCount(lineCount);
                            // Returning false cancels this frame, so the next draw picks up the
                            // new maxLines and toggle visibility.
                            return false;
                        }
                    });
                } else {
                    setLineCount(lineCount);
                }
            }
            tv_content.setText(content);
            tv_content_all.setText(content);
        }
        ll_content.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    private void setLineCount(int lineCount) {
        // Example: with maxLine 6, 8 lines show the toggle and 6 lines hide it; the cap is set
        // even while the full view is showing.
        tv_show_all.setVisibility(lineCount > maxLine ? View.VISIBLE : View.GONE);
        tv_show_all.setText(isShowAll ? "收起" + up : "展开" + down);
        tv_content.setMaxLines(maxLine);
    }

    /**
     * getLineCount is called only when setText measured the count itself, so a caller can pass
     * that count back in later setText calls.
     */
    public interface OnMaxLineTextViewListener {
        void onShowAllSelected(boolean isShowAll);

        void onClickTextView(View view);

        void getLineCount(int lineCount);
    }

    public void setOnMaxLineTextViewListener(OnMaxLineTextViewListener onMaxLineTextViewListener) {
        this.onMaxLineTextViewListener = onMaxLineTextViewListener;
    }


}
