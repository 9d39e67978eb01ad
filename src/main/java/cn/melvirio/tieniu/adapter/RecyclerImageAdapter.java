/*
 * Shows a grid of image URLs. A tap on an image hands its position and URL to an optional
 * OnCallbackListener. When no listener was given, the tap opens ShowBigImageListActivity at that
 * position over the whole current list.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.tieniu.R;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

// 图片列表的适配器
public class RecyclerImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private OnCallbackListener listener;

    /**
     * Uses the square grid item layout and no listener, so taps open the full-screen preview.
     */
    public RecyclerImageAdapter(int layoutResId, @Nullable List<String> data) {
        this(R.layout.item_grid_image_1_1, data, null);
    }

    public RecyclerImageAdapter(int layoutResId, @Nullable List<String> data, OnCallbackListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        // The position is read once at bind time and captured by the listener; it changes only
        // when the row is bound again.
        final int position = helper.getLayoutPosition();
        ImageView iv_image = helper.getView(R.id.iv_image);
        AfApplication.imageLoader.loadImage(item, iv_image);
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener replaces the preview entirely, so only one of the two paths runs per
                // tap.
                if (listener != null) {
                    listener.onCallback(position, item);
                } else {
                    // The preview opens only when there is at least one image. It shows the list
                    // the grid holds now (setNewData may have replaced the one it was built with).
                    if (getData().size() > 0) {
                        // getData is copied into a new ArrayList because putStringArrayListExtra
                        // takes an ArrayList. The "page" extra tells the preview which image to
                        // start on.
                        mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class)
                                .putExtra("page", position)
                                .putStringArrayListExtra("images", new ArrayList<String>(getData())));
                    }
                }
            }
        });
    }

}
