/*
 * Binds editable shopping-cart rows: the selection icon, product image, name, spec, price and
 * quantity. The two quantity buttons and the select icon are registered as child clicks. The
 * screen that owns this adapter handles selection and count changes through the library's
 * item-child click listener.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.ShoppingCartGoods;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShoppingCartAdapter extends BaseQuickAdapter<ShoppingCartGoods, BaseViewHolder> {

    public ShoppingCartAdapter(int layoutResId, @Nullable List<ShoppingCartGoods> data) {
        // A layout id of 0 falls back to the default cart row.
        super(layoutResId == 0 ? R.layout.item_shopping_cart : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingCartGoods item) {
        // setGone's flag means visible, so the top divider shows on the first row only.
        helper.setGone(R.id.line_top, helper.getLayoutPosition() == 0);
        helper.setImageResource(R.id.iv_select, item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
        // Concatenating with an empty string turns a null image field into the text "null" instead
        // of passing null to the loader.
        AfApplication.imageLoader.loadImage(item.goodsImg1 + "", (ImageView) helper.getView(R.id.iv_goods_img));
        helper.setText(R.id.tv_goods_name, item.goodsName);
        helper.setText(R.id.tv_goods_spec, item.specsName);
        // The 1.2 proportion enlarges only the appended amount and leaves the currency sign at
        // normal size.
        helper.setText(R.id.tv_goods_price, SpannableStringUtils.getBuilder("¥")
                .append(API.get2Point(item.getGoodsPrice())).setProportion(1.2f).create());
        helper.setText(R.id.tv_goods_count, String.valueOf(item.getGoodsCount()));
        helper.addOnClickListener(R.id.iv_jian);
        helper.addOnClickListener(R.id.iv_jia);
        helper.addOnClickListener(R.id.iv_select);
    }

}
