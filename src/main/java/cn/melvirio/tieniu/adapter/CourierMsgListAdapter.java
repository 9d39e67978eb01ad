/*
 * Shows the tracking steps of a courier shipment, each with its text and time, and marks the first
 * row as the current one.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.CourierMsgList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 消息列表
 *
 */
public class CourierMsgListAdapter extends BaseQuickAdapter<CourierMsgList, BaseViewHolder> {

    public CourierMsgListAdapter(int layoutResId, @Nullable List<CourierMsgList> data) {
        super(layoutResId == 0 ? R.layout.item_courier_msg_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourierMsgList item) {
        int position = helper.getLayoutPosition();
        // Position 0 gets the highlighted point and the normal text colour, and every later row
        // gets the gray point and lighter text. Both are set on each bind so a recycled row never
        // keeps the first row's look.
        helper.setImageResource(R.id.iv_point, position == 0 ? R.drawable.history_point : R.drawable.point_gray_16dp);
        helper.setTextColor(R.id.tv_courier_context, ContextCompat.getColor(mContext, position == 0 ? R.color.colorText : R.color.colorTextLighterGray));
        helper.setText(R.id.tv_courier_context, item.context);
        helper.setText(R.id.tv_courier_time, item.time);
    }
}
