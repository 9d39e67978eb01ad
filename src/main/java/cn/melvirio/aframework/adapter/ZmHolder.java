package cn.melvirio.aframework.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * View holder of {@link ZmAdapter}: one item view, whose child views it looks up once by id.
 */
public class ZmHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<View>();

    private ZmHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /** Reuses convertView's holder, or inflates layoutId into a new one. */
    public static ZmHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof ZmHolder) {
            return (ZmHolder) convertView.getTag();
        }
        return new ZmHolder(context, parent, layoutId);
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
