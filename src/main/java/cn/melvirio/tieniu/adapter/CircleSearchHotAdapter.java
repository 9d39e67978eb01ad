/*
 * Shows hot search keywords as a ranked list, numbering each row from 1 and styling the first
 * three ranks differently from the rest.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.melvirio.tieniu.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 圈友热搜
 */
public class CircleSearchHotAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CircleSearchHotAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId == 0 ? R.layout.item_circle_search_hot : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int position = helper.getLayoutPosition();
        TextView tv_num = helper.getView(R.id.tv_num);
        TextView tv_key = helper.getView(R.id.tv_key);
        // The rank is the layout position plus one, so position 0 shows "1".
        tv_num.setText(String.valueOf(position + 1));
        // White is set before the switch because only the default case changes it; otherwise a row
        // recycled from rank 5 would keep gray text at rank 1.
        tv_num.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
        switch (position) {
            case 0:
                tv_num.setBackgroundResource(R.drawable.shape_hot_search_bg1);
                break;
            case 1:
                tv_num.setBackgroundResource(R.drawable.shape_hot_search_bg2);
                break;
            case 2:
                tv_num.setBackgroundResource(R.drawable.shape_hot_search_bg3);
                break;
            // Ranks 4 and beyond share one background with dark gray text; for example, position 6
            // shows "7" in that style.
            default:
                tv_num.setBackgroundResource(R.drawable.shape_hot_search_bg4);
                tv_num.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDarkerGray));
                break;
        }
        tv_key.setText(item);
    }
}
