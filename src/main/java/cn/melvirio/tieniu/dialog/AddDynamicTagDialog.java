/*
 * Bottom sheet for composing a circle post, with three icon buttons and a flow layout of topic
 * chips. A picture tap reports -1 and an address tap reports -2 through the shared callback, and
 * the dialog then closes. showAddDynamicTopicDialog binds a tag list whose chips toggle selection
 * and report 1 or 2 with the tag. The dialog keeps the caller's list and changes each item's
 * isSelected in place, and removeTag clears a selection by name so that chips and caller stay in
 * step.
 */
package cn.melvirio.tieniu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.widget.flowlayout.FlowLayout;
import cn.melvirio.aframework.widget.flowlayout.TagAdapter;
import cn.melvirio.aframework.widget.flowlayout.TagFlowLayout;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.CircleTagList;
import cn.melvirio.tieniu.utils.FastClickUtil;

import java.util.List;

/**
 * 圈子话题列表
 */
public class AddDynamicTagDialog extends BaseDialog {

    // 添加图片、地址、话题
    private ImageView iv_add_dynamic_pic;
    private ImageView iv_add_dynamic_address;
    private ImageView iv_add_dynamic_topic;

    // 话题
    private TagFlowLayout mTagFlowLayout;
    /**
     * adapter and tagList are assigned together and only for a non-empty list, so whenever tagList
     * is set there is an adapter for removeTag to refresh.
     */
    private TagAdapter<CircleTagList> adapter;
    private List<CircleTagList> tagList;

    public AddDynamicTagDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    /**
     * Wires all three icons to this dialog's onClick, then hands the view to the base class's
     * bottom input-method layout.
     */
    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_add_dynamic_tag, null);
        iv_add_dynamic_pic = (ImageView) view.findViewById(R.id.iv_add_dynamic_pic);
        iv_add_dynamic_address = (ImageView) view.findViewById(R.id.iv_add_dynamic_address);
        iv_add_dynamic_topic = (ImageView) view.findViewById(R.id.iv_add_dynamic_topic);
        mTagFlowLayout = (TagFlowLayout) view.findViewById(R.id.mTagFlowLayout);
        iv_add_dynamic_pic.setOnClickListener(this);
        iv_add_dynamic_address.setOnClickListener(this);
        iv_add_dynamic_topic.setOnClickListener(this);
        return initBottomInputMethodDialog(view, context);
    }

    /**
     * The topic icon has no case, so it sends no callback, yet it still closes the dialog like the
     * other two; with a null listener every tap also still closes it.
     */
    @Override
    public void onClick(View v) {
        if (onCallbackListener != null) {
            switch (v.getId()) {
                case R.id.iv_add_dynamic_pic:
                    onCallbackListener.onCallback(-1, "");
                    break;
                case R.id.iv_add_dynamic_address:
                    onCallbackListener.onCallback(-2, "");
                    break;
            }
        }
        dismissDialog();
    }

    /**
     * A null or empty list skips rebinding, so any earlier chips are shown again; the dialog opens
     * in either case.
     */
    public void showAddDynamicTopicDialog(List<CircleTagList> datas) {
        if (datas != null && datas.size() > 0) {
            tagList = datas;
            adapter = new TagAdapter<CircleTagList>(context, tagList) {

                @Override
                public View getView(final FlowLayout parent, final int position, final CircleTagList item) {
                    // Each chip shows its name wrapped as "#name#", in white on red when selected
                    // and in red on light gray when not.
                    final TextView tv = (TextView) View.inflate(context, R.layout.item_circle_tag_list, null);
                    tv.setText("#" + item.tagName + "#");
                    tv.setTextColor(ContextCompat.getColor(context, item.isSelected ? R.color.colorWhite : R.color.colorRedTopic));
                    tv.setBackgroundResource(item.isSelected ? R.drawable.shape_solid_red_50dp : R.drawable.shape_solid_bg_lighter_gray_50dp);
                    tv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Taps that FastClickUtil reports as fast do nothing. Otherwise the
                            // item is flipped, only this chip is restyled, 1 (now selected) or 2
                            // (now cleared) is reported with the item, and the dialog closes.
                            if (!FastClickUtil.isFastClick()) {
                                item.isSelected = !item.isSelected;
                                tv.setTextColor(ContextCompat.getColor(context, item.isSelected ? R.color.colorWhite : R.color.colorRedTopic));
                                tv.setBackgroundResource(item.isSelected ? R.drawable.shape_solid_red_50dp : R.drawable.shape_solid_bg_lighter_gray_50dp);
                                if (onCallbackListener != null) {
                                    onCallbackListener.onCallback(item.isSelected ? 1 : 2, item);
                                }
                                dismissDialog();
                            }
                        }
                    });
                    return tv;
                }
            };
            mTagFlowLayout.setAdapter(adapter);
        }
        showDialog();
    }

    /**
     * Clears only the first selected tag whose name equals tagName, then asks the adapter to
     * redraw; an unselected or unknown name changes nothing.
     */
    public void removeTag(String tagName) {
        if (tagList != null && tagList.size() > 0) {
            for (int i = 0; i < tagList.size(); i++) {
                CircleTagList item = tagList.get(i);
                if (item.isSelected && TextUtils.equals(tagName, item.tagName)) {
                    item.isSelected = false;
                    adapter.notifyDataChanged();
                    break;
                }
            }
        }
    }
}
