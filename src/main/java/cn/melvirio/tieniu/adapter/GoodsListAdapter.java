/*
 * Binds each GoodsList item to a row with image, name, description, price, formatted sales count
 * and a horizontal strip of tags drawn by a nested GoodsTagAdapter. Tapping a row opens
 * GoodsDetailsActivity with the goods id and the isFromCart flag fixed when the adapter was built.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.GoodsList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.fourth.activity.GoodsDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsListAdapter extends BaseQuickAdapter<GoodsList, BaseViewHolder> {

    private boolean isFromCart;

    public GoodsListAdapter(int layoutResId, @Nullable List<GoodsList> data) {
        this(layoutResId, data, false);
    }

    public GoodsListAdapter(int layoutResId, @Nullable List<GoodsList> data, boolean isFromCart) {
        // A layoutResId of 0 falls back to item_goods_list, which must hold every view id that
        // convert looks up.
        super(layoutResId == 0 ? R.layout.item_goods_list : layoutResId, data);
        this.isFromCart = isFromCart;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsList item) {
        ImageView iv_goods_image = helper.getView(R.id.iv_goods_image);
        TextView tv_goods_name = helper.getView(R.id.tv_goods_name);
        TextView tv_goods_intro = helper.getView(R.id.tv_goods_intro);
        TextView tv_goods_price = helper.getView(R.id.tv_goods_price);
        TextView tv_goods_sales = helper.getView(R.id.tv_goods_sales);
        RecyclerView rv_goods_tags = helper.getView(R.id.rv_goods_tags);
        // Rows are recycled, so the tag list gets a fresh horizontal LinearLayoutManager on each
        // bind, before any adapter is attached.
        rv_goods_tags.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));

        // Concatenating with "" always hands the loader a String; a null goodsImg1 becomes the
        // text "null" instead of a null reference.
        AfApplication.imageLoader.loadImage("" + item.goodsImg1, iv_goods_image);
        tv_goods_name.setText(item.goodsName);
        tv_goods_intro.setText(item.goodsDesc);
        // The price is a spannable: the "¥ " prefix drawn at 0.8 of the normal text size, followed
        // by the value API.get2Point formats.
        tv_goods_price.setText(SpannableStringUtils.getBuilder("¥ ").setProportion(0.8f).append(API.get2Point(item.goodsPrice)).create());
        // The sales label is followed by the count formatted through API.getFormatCount.
        tv_goods_sales.setText("销量：" + API.getFormatCount(item.goodsSaleCount));
        // A null or empty tag list hides the strip with GONE so it takes no space. Otherwise a new
        // GoodsTagAdapter replaces whatever tags a recycled row was showing.
        if (item.goodsTagList != null && item.goodsTagList.size() > 0) {
            rv_goods_tags.setAdapter(new GoodsTagAdapter(0, item.goodsTagList));
            rv_goods_tags.setVisibility(View.VISIBLE);
        } else {
            rv_goods_tags.setVisibility(View.GONE);
        }
        helper.itemView.setOnClickListener(v -> {
            // Same fast-click guard as the other goods adapters: only a tap that isFastClick()
            // does not flag starts the details screen.
            if (!FastClickUtil.isFastClick()) {
                mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
                        .putExtra("id", item.id)
                        .putExtra("isFromCart", isFromCart));
            }
        });
    }
}
