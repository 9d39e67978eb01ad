/*
 * Stand-in for com.lzy.ninegrid: a small working replacement of the nine-grid image library, written
 * from the app's callers. Holds the pictures of one NineGridView and is told which one was tapped.
 */
package com.lzy.ninegrid;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NineGridViewAdapter {

    protected Context context;
    private List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo != null ? imageInfo : new ArrayList<ImageInfo>();
    }

    /**
     * Called when the picture at index is tapped; imageInfo is the adapter's whole list.
     */
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }
}
