/*
 * Binds read-only shopping-cart goods rows showing the image, name, spec, price and quantity, with
 * no selection icon or click handling.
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

public class ShoppingCartGoodsAdapter extends BaseQuickAdapter<ShoppingCartGoods, BaseViewHolder> {

    public ShoppingCartGoodsAdapter(int layoutResId, @Nullable List<ShoppingCartGoods> data) {
        // A layout id of 0 selects the default goods row layout.
        super(layoutResId == 0 ? R.layout.item_shopping_cart_goods : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingCartGoods item) {
        // The empty-string concatenation passes "null" rather than null when the image field is
        // unset.
        AfApplication.imageLoader.loadImage(item.goodsImg1 + "", (ImageView) helper.getView(R.id.iv_goods_img));
        helper.setText(R.id.tv_goods_name, item.goodsName);
        helper.setText(R.id.tv_goods_spec, item.specsName);
        helper.setText(R.id.tv_goods_price, SpannableStringUtils.getBuilder("¥")
                .append(API.get2Point(item.getGoodsPrice())).setProportion(1.2f).create());
        // The quantity is shown with an "x" prefix, so a count of 3 reads "x3".
        helper.setText(R.id.tv_goods_count, "x" + String.valueOf(item.getGoodsCount()));
    }

}
