/*
 * Shows a list of image URLs in a grid through the framework's ZmAdapter, loading each into
 * iv_image. A tap goes to the OnCallbackListener when one was given. Otherwise it opens
 * ShowBigImageListActivity at the tapped position with the whole list. That fallback needs the
 * data as an ArrayList, so the adapter keeps its own ArrayList reference in step with the data.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.tieniu.R;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends ZmAdapter<String> {

    /**
     * Holds the same list given to the superclass, typed as ArrayList so it can go through
     * putStringArrayListExtra. It is null whenever the data is not an ArrayList.
     */
    private ArrayList<String> images;
    private OnCallbackListener listener;

    public GridImageAdapter(Context mContext, List<String> itemList) {
        this(mContext, itemList, R.layout.item_grid_image_1_1);
    }

    public GridImageAdapter(Context mContext, List<String> itemList, int layoutId) {
        this(mContext, itemList, layoutId, null);
    }

    public GridImageAdapter(Context mContext, List<String> itemList, int layoutId, OnCallbackListener listener) {
        super(mContext, itemList, layoutId);
        this.listener = listener;
        // If itemList is not an ArrayList, the cast throws ClassCastException. The exception is
        // caught and printed and images stays null, so taps without a listener then do nothing.
        try {
            images = (ArrayList<String>) itemList;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setList(List<String> itemList) {
        super.setList(itemList);
        // setList checks with instanceof instead of catching an exception; a list that is not an
        // ArrayList sets images to null. notifyDataSetChanged then redraws the grid with the new
        // data.
        images = itemList instanceof ArrayList ? (ArrayList<String>) itemList : null;
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, final String t, final int position) {
        ImageView iv_image = (ImageView) zmHolder.getView(R.id.iv_image);
        AfApplication.imageLoader.loadImage(t, iv_image);
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener takes precedence: it receives the position and URL, and no viewer
                // opens. The viewer opens only for a non-empty list, and "page" is the tapped
                // index, so tapping the third image opens it at page 2.
                if (listener != null) {
                    listener.onCallback(position, t);
                } else if (images != null && images.size() > 0) {
                    mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class)
                            .putExtra("page", position)
                            .putStringArrayListExtra("images", images));
                }
            }
        });
    }
}
