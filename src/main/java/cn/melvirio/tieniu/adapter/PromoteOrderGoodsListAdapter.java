/*
 * Binds one goods line of a promotion order: image, name, spec, price and count. Each order row in
 * PromoteOrderListAdapter creates one of these adapters for its goods.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.PromoteOrderGoodsList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 订单-商品列表的适配器
 */

public class PromoteOrderGoodsListAdapter extends BaseQuickAdapter<PromoteOrderGoodsList, BaseViewHolder> {

    public PromoteOrderGoodsListAdapter(int layoutResId, @Nullable List<PromoteOrderGoodsList> data) {
        // Passing 0 falls back to the default goods row layout, which is how
        // PromoteOrderListAdapter builds it.
        super(layoutResId == 0 ? R.layout.item_promote_order_goods_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PromoteOrderGoodsList item) {
        AfApplication.imageLoader.loadImage(item.goodsImg1 + "", (ImageView) helper.getView(R.id.iv_goods_img));
        helper.setText(R.id.tv_goods_name, item.goodsName);
        helper.setText(R.id.tv_goods_spec, item.youpinGoodsSpecsName);
        // The price gets a yuan sign prefix and API.get2Point formatting. The count on the next
        // line is prefixed with x.
        helper.setText(R.id.tv_goods_price, "¥" + API.get2Point(item.goodsPrice));
        helper.setText(R.id.tv_goods_count, "x" + item.youpinGoodsCount);
    }

}
