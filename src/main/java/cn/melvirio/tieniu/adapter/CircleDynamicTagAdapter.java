/*
 * Binds one row of a circle's dynamic tag list, where each data item is a list of up to three tag
 * strings shown as "#tag" labels. Binding first hides all three labels, then shows as many as the
 * list holds. Tapping a label opens CircleDynamicListActivity with two extras: the circle id given
 * at construction, and that label's tag text with '#' removed as "tag_name".
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.ui.third.activity.CircleDynamicListActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子动态标签列表
 */
public class CircleDynamicTagAdapter extends BaseQuickAdapter<List<String>, BaseViewHolder> {

    /**
     * Circle id sent as the "id" extra of every tag click; it is set once in the constructor.
     */
    private String quanziId;

    public CircleDynamicTagAdapter(int layoutResId, @Nullable List<List<String>> data, String quanziId) {
        // A layoutResId of 0 selects the default tag row layout.
        super(layoutResId == 0 ? R.layout.item_dynamic_tag : layoutResId, data);
        this.quanziId = quanziId;
    }

    @Override
    protected void convert(BaseViewHolder helper, List<String> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // setGone shows the bottom divider only when its argument is true, so every row but the
        // last draws it; with three rows, positions 0 and 1 show it.
        helper.setGone(R.id.line_bottom, helper.getLayoutPosition() < mData.size() - 1);
        final TextView tv_tag1 = helper.getView(R.id.tv_tag1);
        // All labels are hidden first so a recycled row with fewer tags does not keep old ones
        // visible.
        tv_tag1.setVisibility(View.GONE);
        final TextView tv_tag2 = helper.getView(R.id.tv_tag2);
        tv_tag2.setVisibility(View.GONE);
        final TextView tv_tag3 = helper.getView(R.id.tv_tag3);
        tv_tag3.setVisibility(View.GONE);
        // The cases fall through: size 3 fills tag3, then tag2, then tag1, while size 2 starts at
        // tag2. Sizes 0 or above 3 match no case and leave every label hidden. Each tag has all
        // '#' stripped and one put back in front, so "#a#" becomes "#a".
        switch (list.size()) {
            case 3:
                tv_tag3.setText("#" + list.get(2).replaceAll("#", ""));
                tv_tag3.setVisibility(View.VISIBLE);
            case 2:
                tv_tag2.setText("#" + list.get(1).replaceAll("#", ""));
                tv_tag2.setVisibility(View.VISIBLE);
            case 1:
                tv_tag1.setText("#" + list.get(0).replaceAll("#", ""));
                tv_tag1.setVisibility(View.VISIBLE);
                break;
        }
        // The click reads the tag back from the label's text and strips '#' again, so the extra
        // holds the bare tag. Hidden labels keep a listener but cannot be tapped while gone.
        tv_tag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    mContext.startActivity(new Intent(mContext, CircleDynamicListActivity.class)
                            .putExtra("id", quanziId).putExtra("tag_name", tv_tag1.getText().toString().replaceAll("#", "")));
                }
            }
        });
        tv_tag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    mContext.startActivity(new Intent(mContext, CircleDynamicListActivity.class)
                            .putExtra("id", quanziId).putExtra("tag_name", tv_tag2.getText().toString().replaceAll("#", "")));
                }
            }
        });
        tv_tag3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    mContext.startActivity(new Intent(mContext, CircleDynamicListActivity.class)
                            .putExtra("id", quanziId).putExtra("tag_name", tv_tag3.getText().toString().replaceAll("#", "")));
                }
            }
        });
    }
}
