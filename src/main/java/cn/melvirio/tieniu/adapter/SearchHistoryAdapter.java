/*
 * Renders each search-history string as a clickable tag in a FlowLayout. The FlowLayout asks
 * getView for each position, and each tag is a newly inflated TextView. A tag's click is first
 * filtered through FastClickUtil and then passed to the listener registered by
 * setOnItemClickListener, together with the adapter and the position.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.widget.flowlayout.FlowLayout;
import cn.melvirio.aframework.widget.flowlayout.TagAdapter;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.utils.FastClickUtil;

import java.util.List;

public class SearchHistoryAdapter extends TagAdapter<String> {

    /**
     * Layout inflated for every tag; its root must be a TextView because getView casts the
     * inflated view directly.
     */
    private int layoutResId;

    public SearchHistoryAdapter(Context context, List<String> datas) {
        this(context, datas, R.layout.item_search_history);
    }

    public SearchHistoryAdapter(Context context, List<String> datas, int layoutResId) {
        super(context, datas);
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(FlowLayout parent, final int position, String data) {
        TextView tv = (TextView) View.inflate(context, layoutResId, null);
        tv.setText(data);
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    // Clicks made before a listener is set are dropped; the position is the one
                    // captured when the tag was built.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(SearchHistoryAdapter.this, v, position);
                    }
                }
            }
        });
        return tv;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(TagAdapter adapter, View v, int position);
    }

}
