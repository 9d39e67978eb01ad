/*
 * Shows a list of items in a ListView or GridView: getView gets a ZmHolder for the row, reusing
 * the recycled view's holder when it has one, and hands it with the item and its position to the
 * subclass's init, which fills the row.
 */
package cn.melvirio.aframework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list/grid adapter over itemList: each item is layoutId, filled by {@link #init}.
 */
public abstract class ZmAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> itemList;
    protected int layoutId;

    public ZmAdapter(Context mContext, List<T> itemList, int layoutId) {
        this.mContext = mContext;
        this.itemList = itemList;
        this.layoutId = layoutId;
    }

    /** Replaces the items; callers redraw with notifyDataSetChanged(). */
    public void setList(List<T> itemList) {
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of failing.
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public T getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when setList replaces or reorders the
        // items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZmHolder holder = ZmHolder.get(mContext, convertView, parent, layoutId);
        init(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void init(ZmHolder zmHolder, T t, int position);
}
