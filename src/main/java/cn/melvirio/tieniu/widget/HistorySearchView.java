/*
 * Shows search history strings as tags in a flow layout under a title and reports a tapped tag's
 * text, together with a caller-given type, through an optional callback. For type 1, the last tag
 * is styled differently while the view is not open. Other types keep the item layout's own
 * styling. The open state is stored in a field and read whenever a tag view is built, so the
 * three-argument setFlowList must be used to change it. Each setFlowList call installs a new click
 * listener and a new adapter.
 */
package cn.melvirio.tieniu.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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

public class HistorySearchView extends LinearLayout {

    private Context mContext;
    private TitleView title;
    private TagFlowLayout fl_list;
    protected OnCallbackListener onCallbackListener;
    private TagAdapter<String> tagAdapter;

    public HistorySearchView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public HistorySearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }


    private void initView() {
        View view = View.inflate(mContext, R.layout.layout_history_list, this);
        title = (TitleView) view.findViewById(R.id.title);
        fl_list = (TagFlowLayout) view.findViewById(R.id.fl_list);
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    /**
     * Keeps its value between calls. The two-argument setFlowList does not reset it, and it starts
     * as false.
     */
    private boolean isOpen;//是否已打开

    public void setFlowList(int type, boolean isOpen, List<String> datas) {
        // Stored before the adapter is built, so that getView sees the new state.
        this.isOpen = isOpen;
        setFlowList(type, datas);
    }

    public void setFlowList(final int type, final List<String> datas) {
        tagAdapter = new TagAdapter<String>(mContext, datas) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Unlike the color variant, this looks up tv_tag inside item_search_list and
                // returns that TextView, not the inflated root.
                TextView tv_tag = (TextView) View.inflate(mContext, R.layout.item_search_list, null).findViewById(R.id.tv_tag);
                switch (type) {
                    case 1:
                        // For example, with five items and isOpen false, position 4 gets green
                        // text and the alternate background, while positions 0 to 3 get gray text.
                        // When isOpen is true, all five are gray.
                        if (position == datas.size() - 1 && !isOpen) {
                            tv_tag.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreen));
                            tv_tag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_solid_bg_2dp1));
                        } else {
                            tv_tag.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDarkerGray));
                            tv_tag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_solid_bg_2dp));
                        }
                        break;
                }
                tv_tag.setText(s);
                return tv_tag;
            }
        };
        // The callback receives the tag's displayed text, including the specially styled last tag,
        // so the caller tells that tag apart by its text.
        fl_list.setOnTagClickListener(((view, position, parent) -> {
            if (onCallbackListener != null) {
                onCallbackListener.onCallback(type, ((TextView) view).getText().toString());
            }
            return true;
        }));
        // The click listener is set before the adapter. Each call swaps in a new adapter, which
        // getTagFlowLayoutAdapter then returns.
        fl_list.setAdapter(tagAdapter);
    }

    public TitleView getTitleView() {
        return title;
    }

    public TagAdapter<String> getTagFlowLayoutAdapter() {
        return tagAdapter;
    }

}
