/*
 * Shows a list of strings as tags in a flow layout under a title and reports a tapped tag's text
 * through an optional callback. Each setFlowList call builds a fresh adapter and click listener
 * over the given list. The type passed in is captured and sent back with the tag text, so a caller
 * using several of these views can tell them apart.
 */
package cn.melvirio.tieniu.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.widget.flowlayout.FlowLayout;
import cn.melvirio.aframework.widget.flowlayout.TagAdapter;
import cn.melvirio.aframework.widget.flowlayout.TagFlowLayout;
import cn.melvirio.tieniu.R;

import java.util.List;

public class HistorySearchColorView extends LinearLayout {

    private Context mContext;
    private TitleView title;
    private TagFlowLayout fl_list;
    protected OnCallbackListener onCallbackListener;
    private TagAdapter<String> tagAdapter;

    public HistorySearchColorView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public HistorySearchColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }


    private void initView() {
        View view = View.inflate(mContext, R.layout.layout_history_list, this);
        // The casts require layout_history_list to hold a TitleView with id title and a
        // TagFlowLayout with id fl_list.
        title = (TitleView) view.findViewById(R.id.title);
        fl_list = (TagFlowLayout) view.findViewById(R.id.fl_list);
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    public void setFlowList(final int type, final List<String> datas) {
        // Each call replaces the previous adapter, so getTagFlowLayoutAdapter returns the newest
        // one and stays null until the first call.
        tagAdapter = new TagAdapter<String>(mContext, datas) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // The whole inflated item is cast to TextView, so the root of
                // item_search_color_list must be a TextView.
                TextView tv_tag = (TextView) View.inflate(mContext, R.layout.item_search_color_list, null);
                tv_tag.setText(s);
                return tv_tag;
            }
        };
        fl_list.setAdapter(tagAdapter);
        fl_list.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The callback is read at click time, so it can be set before or after
                // setFlowList. Without one, taps do nothing but still return true.
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(type, ((TextView) view).getText().toString());
                }
                return true;
            }
        });
    }

    public TitleView getTitleView() {
        return title;
    }

    public TagAdapter<String> getTagFlowLayoutAdapter() {
        return tagAdapter;
    }

}
