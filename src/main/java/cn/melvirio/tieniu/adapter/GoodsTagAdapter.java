/*
 * Renders each GoodsTagList entry as one text label by putting tagName into tv_goods_tag;
 * GoodsListAdapter nests it in each goods row. A layoutResId of 0 selects item_goods_tag.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.GoodsTagList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsTagAdapter extends BaseQuickAdapter<GoodsTagList, BaseViewHolder> {

    public GoodsTagAdapter(int layoutResId, @Nullable List<GoodsTagList> data) {
        super(layoutResId == 0 ? R.layout.item_goods_tag : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsTagList item) {
        helper.setText(R.id.tv_goods_tag, item.tagName);
    }
}
