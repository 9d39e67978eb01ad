/*
 * Lists goods redeemed with points. Each record wraps an optional goods item that supplies the
 * image, name, points price and spec name, while the redemption time comes from the record itself.
 * A tap opens IntegralGoodsDetailsActivity with the goods id.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.ExchangeGoodsItem;
import cn.melvirio.tieniu.bean.ExchangeGoodsList;
import cn.melvirio.tieniu.ui.first.activity.IntegralGoodsDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ExchangeGoodsListAdapter extends BaseQuickAdapter<ExchangeGoodsList, BaseViewHolder> {

    public ExchangeGoodsListAdapter(int layoutResId, @Nullable List<ExchangeGoodsList> data) {
        super(layoutResId == 0 ? R.layout.item_exchange_goods_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangeGoodsList item) {
        // setGone's flag means visible, so the top divider shows on the first row only.
        helper.setGone(R.id.line_top, helper.getLayoutPosition() == 0);
        // When the record has no goods item, every goods field is blanked so a recycled row does
        // not keep the previous record's image and text.
        ExchangeGoodsItem goodsItem = item.getGoodsItem();
        if (goodsItem != null) {
            ImageView iv_goods_img = helper.getView(R.id.iv_goods_img);
            AfApplication.imageLoader.loadImage("" + goodsItem.goodsImg1, iv_goods_img);
            helper.setText(R.id.tv_goods_name, goodsItem.goodsName);
            // The total price is enlarged 1.2 times and followed by the points unit.
            helper.setText(R.id.tv_goods_price, SpannableStringUtils.getBuilder(goodsItem.totalPrice).setProportion(1.2f).append("积分").create());
            helper.setText(R.id.tv_type, "规格: " + goodsItem.youpinGoodsSpecsName);
        } else {
            helper.<ImageView>getView(R.id.iv_goods_img).setImageDrawable(null);
            helper.setText(R.id.tv_goods_name, "");
            helper.setText(R.id.tv_goods_price, "");
            helper.setText(R.id.tv_type, "");
        }
        // The date is set whether or not a goods item exists.
        helper.setText(R.id.tv_date, "兑换时间: " + AtyUtils.getFormatData(item.createDate));
        helper.itemView.setOnClickListener(view -> {
            // A tap on a row without a goods item does nothing, since there is no goods id to
            // open.
            if (!FastClickUtil.isFastClick() && goodsItem != null) {
                mContext.startActivity(new Intent(mContext, IntegralGoodsDetailsActivity.class).putExtra("id", goodsItem.youpinGoodsId));
            }
        });
    }
}
