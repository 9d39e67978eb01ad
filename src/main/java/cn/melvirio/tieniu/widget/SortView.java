/*
 * Shows a label with an arrow image and cycles a sort state on each tap, picking the text colour
 * and image from that state. State 0 is the default look, 1 the selected look and any other value
 * the normal look. A tap moves 0 or 2 to 1 and 1 to 2, then notifies the listener. init seeds the
 * name, colours, images, margin and state from styled attributes. Each setter stores its value and
 * repaints through setSortTextColor or setSortImage, both of which read the shared sort field.
 */
package cn.melvirio.tieniu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.utils.FastClickUtil;

/**
 * 类似综合排序控件，就是一个有上下箭头的图形包含文字可以改变，点击上下箭头也会变化
 */
public class SortView extends LinearLayout implements View.OnClickListener {

    private Context context;

    private TextView tv_sort;
    private ImageView iv_sort;

    private String sortName;
    private int sortTextColorDefault, sortTextColorSelected, sortTextColorNormal;
    private Drawable sortImageDefault, sortImageSelected, sortImageNormal;
    private float sortMargin;

    /**
     * 0 is default, 1 selected and any other value normal; changed by taps or by setSort.
     */
    private int sort = 0;
    private OnSortChangedListener onSortChangedListener;

    /**
     * Called only from onClick, so sort is always 1 or 2 when it arrives.
     */
    public interface OnSortChangedListener {
        void onSortChanged(SortView sortView, int sort);
    }

    public SortView(@NonNull Context context) {
        this(context, null);
    }

    public SortView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public int getSort() {
        return sort;
    }

    /**
     * Repaints both the text colour and the image but does not notify the listener.
     */
    public void setSort(int sort) {
        this.sort = sort;
        setSortTextColor();
        setSortImage();
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
        // The null check guards calls made before init has inflated the layout.
        if (tv_sort != null) {
            tv_sort.setText(this.sortName);
        }
    }

    public int getSortTextColorDefault() {
        return sortTextColorDefault;
    }

    public void setSortTextColorDefault(int sortTextColorDefault) {
        this.sortTextColorDefault = sortTextColorDefault;
        setSortTextColor();
    }

    public int getSortTextColorSelected() {
        return sortTextColorSelected;
    }

    public void setSortTextColorSelected(int sortTextColorSelected) {
        this.sortTextColorSelected = sortTextColorSelected;
        setSortTextColor();
    }

    public int getSortTextColorNormal() {
        return sortTextColorNormal;
    }

    public void setSortTextColorNormal(int sortTextColorNormal) {
        this.sortTextColorNormal = sortTextColorNormal;
        setSortTextColor();
    }

    /**
     * Stores all three colours, then repaints once.
     */
    public void setSortTextColor(int sortTextColorDefault, int sortTextColorSelected, int sortTextColorNormal) {
        this.sortTextColorDefault = sortTextColorDefault;
        this.sortTextColorSelected = sortTextColorSelected;
        this.sortTextColorNormal = sortTextColorNormal;
        setSortTextColor();
    }

    private void setSortTextColor() {
        if (tv_sort != null) {
            // Example: sort 0 uses the default colour, 1 the selected colour, and 2 or any other
            // value the normal colour.
            tv_sort.setTextColor(sort == 0 ? sortTextColorDefault : sort == 1 ? sortTextColorSelected : sortTextColorNormal);
        }
    }

    public Drawable getSortImageDefault() {
        return sortImageDefault;
    }

    public void setSortImageDefault(Drawable sortImageDefault) {
        this.sortImageDefault = sortImageDefault;
        setSortImage();
    }

    public Drawable getSortImageSelected() {
        return sortImageSelected;
    }

    public void setSortImageSelected(Drawable sortImageSelected) {
        this.sortImageSelected = sortImageSelected;
        setSortImage();
    }

    public Drawable getSortImageNormal() {
        return sortImageNormal;
    }

    public void setSortImageNormal(Drawable sortImageNormal) {
        this.sortImageNormal = sortImageNormal;
        setSortImage();
    }

    public void setSortImage(Drawable sortImageDefault, Drawable sortImageSelected, Drawable sortImageNormal) {
        this.sortImageDefault = sortImageDefault;
        this.sortImageSelected = sortImageSelected;
        this.sortImageNormal = sortImageNormal;
        setSortImage();
    }

    /**
     * The resource ids are resolved against the view's context when this is called.
     */
    public void setSortImage(int sortImageDefaultResId, int sortImageSelectedResId, int sortImageNormalResId) {
        this.sortImageDefault = ContextCompat.getDrawable(getContext(), sortImageDefaultResId);
        this.sortImageSelected = ContextCompat.getDrawable(getContext(), sortImageSelectedResId);
        this.sortImageNormal = ContextCompat.getDrawable(getContext(), sortImageNormalResId);
        setSortImage();
    }

    private void setSortImage() {
        if (iv_sort != null) {
            // Uses the same mapping as the text colour; a null drawable for the current state
            // leaves the image empty.
            iv_sort.setImageDrawable(sort == 0 ? sortImageDefault : sort == 1 ? sortImageSelected : sortImageNormal);
        }
    }

    public float getSortMargin() {
        return sortMargin;
    }

    /**
     * Only the left margin is set, as the gap before the image. The float is cut to whole pixels,
     * and the cast needs iv_sort's layout params to be LinearLayout.LayoutParams.
     */
    public void setSortMargin(float sortMargin) {
        this.sortMargin = sortMargin;
        if (iv_sort != null) {
            LayoutParams lp = (LayoutParams) iv_sort.getLayoutParams();
            lp.setMargins((int) this.sortMargin, 0, 0, 0);
            iv_sort.setLayoutParams(lp);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Horizontal and centred, so the label and image sit side by side in the middle.
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        View view = View.inflate(this.context, R.layout.sort_view, this);
        tv_sort = (TextView) view.findViewById(R.id.tv_sort);
        iv_sort = (ImageView) view.findViewById(R.id.iv_sort);

        // Without attributes, the colours stay 0, the images null, the margin 0 and the name null
        // until setters are called.
        if (attrs != null) {
            TypedArray ta = this.context.obtainStyledAttributes(attrs, R.styleable.SortView);
            sort = ta.getInteger(R.styleable.SortView_sort, 0);
            sortName = ta.getString(R.styleable.SortView_sortName);
            sortTextColorDefault = ta.getColor(R.styleable.SortView_sortTextColorDefault, ContextCompat.getColor(context, R.color.colorText));
            sortTextColorSelected = ta.getColor(R.styleable.SortView_sortTextColorSelected, ContextCompat.getColor(context, R.color.colorTheme));
            sortTextColorNormal = ta.getColor(R.styleable.SortView_sortTextColorNormal, ContextCompat.getColor(context, R.color.colorTextDarkerGray));
            sortImageDefault = ta.getDrawable(R.styleable.SortView_sortImageDefault);
            sortImageSelected = ta.getDrawable(R.styleable.SortView_sortImageSelected);
            sortImageNormal = ta.getDrawable(R.styleable.SortView_sortImageNormal);
            // getDimension returns pixels, so the fallback 4 is used as pixels, not dp.
            sortMargin = ta.getDimension(R.styleable.SortView_sortMargin, 4);
            ta.recycle();
        }

        // Pushes the loaded values into the views now that they exist.
        setSortName(sortName);
        setSortMargin(sortMargin);
        setSort(sort);

        // The whole view is the tap target.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps for which FastClickUtil.isFastClick returns true are dropped, and the state stays
        // as it was.
        if (!FastClickUtil.isFastClick()) {
            // Example: 0 becomes 1, 1 becomes 2 and 2 becomes 1, so tapping never returns to the
            // default state.
            sort = sort == 1 ? 2 : 1;
            setSort(sort);
            // The listener fires after the view has repainted.
            if (onSortChangedListener != null) {
                onSortChangedListener.onSortChanged(this, sort);
            }
        }
    }

    public void setOnSortChangedListener(OnSortChangedListener onSortChangedListener) {
        this.onSortChangedListener = onSortChangedListener;
    }
}
