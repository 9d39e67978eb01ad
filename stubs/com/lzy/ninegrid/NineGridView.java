/*
 * Stand-in for com.lzy.ninegrid: a small working replacement of the nine-grid image library, written
 * from the app's callers. Shows up to nine thumbnails (loaded with Glide, centre-cropped) in square
 * cells three to a row, each a third of the width: one picture takes a larger square of two cells,
 * two or four pictures sit two to a row. A tap goes to the adapter's onImageItemClick.
 */
package com.lzy.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class NineGridView extends ViewGroup {

    private static final int MAX_SIZE = 9;

    private final int spacing;
    private NineGridViewAdapter adapter;
    private List<ImageInfo> imageInfo;
    private int columns = 3;
    private int cellSize;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Spacing is fixed at 3dp and the XML attributes are ignored in this stub, whereas the
        // library reads spacing, single-image size and maximum count from them.
        spacing = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        List<ImageInfo> list = adapter.getImageInfo();
        // Pictures beyond nine are simply dropped here; the library instead marks the last cell
        // with how many more there are.
        imageInfo = list.size() > MAX_SIZE ? list.subList(0, MAX_SIZE) : list;
        int size = imageInfo.size();
        columns = size == 1 ? 1 : (size == 2 || size == 4) ? 2 : 3;

        while (getChildCount() > size) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < size; i++) {
            ImageView imageView;
            if (i < getChildCount()) {
                imageView = (ImageView) getChildAt(i);
            } else {
                imageView = newImageView(i);
                addView(imageView);
            }
            // This stub loads thumbnails through Glide directly, while the library hands them to
            // the image loader given to NineGridView.setImageLoader.
            Glide.with(getContext()).load(imageInfo.get(i).getThumbnailUrl()).into(imageView);
        }
        requestLayout();
    }

    private ImageView newImageView(final int index) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.onImageItemClick(getContext(), NineGridView.this, index, adapter.getImageInfo());
                }
            }
        });
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int size = getChildCount();
        int height = 0;
        if (size > 0) {
            int third = (width - getPaddingLeft() - getPaddingRight() - 2 * spacing) / 3;
            cellSize = size == 1 ? third * 2 + spacing : third;
            int rows = (size + columns - 1) / columns;
            height = rows * cellSize + (rows - 1) * spacing;
            int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < size; i++) {
                getChildAt(i).measure(cellSpec, cellSpec);
            }
        }
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % columns) * (cellSize + spacing);
            int top = getPaddingTop() + (i / columns) * (cellSize + spacing);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }
}
