package cn.melvirio.aframework.widget.flowlayout;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Makes one view per tag for a {@link TagFlowLayout}. After the list (or an item's state)
 * changes, notifyDataChanged() rebuilds the layout's tags.
 */
public abstract class TagAdapter<T> {

    protected Context context;
    protected List<T> mTagDatas;
    private TagFlowLayout layout;

    public TagAdapter(Context context, List<T> datas) {
        this.context = context;
        this.mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (layout != null) {
            layout.onDataChanged();
        }
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }
}
