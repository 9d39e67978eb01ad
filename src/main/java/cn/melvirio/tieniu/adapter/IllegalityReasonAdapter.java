/*
 * Shows a checklist of reasons. Tapping a row toggles the item's isSelected flag and swaps the
 * check icon directly, without notifying the adapter. No row clears another, so several reasons
 * can be selected at once.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.IllegalityReason;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IllegalityReasonAdapter extends BaseQuickAdapter<IllegalityReason, BaseViewHolder> {

    public IllegalityReasonAdapter(int layoutResId, @Nullable List<IllegalityReason> data) {
        super(layoutResId == 0 ? R.layout.item_illegality_reason : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final IllegalityReason item) {
        final ImageView iv_selected = helper.getView(R.id.iv_selected);
        final TextView tv_reason = helper.getView(R.id.tv_reason);
        // The icon is taken from the item's flag on every bind, so a recycled row shows the state
        // of the item now bound to it.
        iv_selected.setImageResource(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
        tv_reason.setText(item.tipItemName);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    // The toggle changes the item object in the data list itself. The icon is then
                    // updated by hand, which keeps view and data in step without a rebind.
                    item.isSelected = !item.isSelected;
                    iv_selected.setImageResource(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
                }
            }
        });
    }
}
