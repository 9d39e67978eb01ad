/*
 * Binds each GoodsList item to a card showing its cover image, name and a yen-prefixed price, and
 * opens GoodsDetailsActivity when the card is tapped. The goods id and the isFromCart flag chosen
 * at construction go to that screen as intent extras.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.GoodsList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.fourth.activity.GoodsDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsFourthAdapter extends BaseQuickAdapter<GoodsList, BaseViewHolder> {

    /**
     * Set once at construction and sent unchanged with every details intent this adapter starts.
     * It is false unless the three-argument constructor is used.
     */
    private boolean isFromCart;

    public GoodsFourthAdapter(int layoutResId, @Nullable List<GoodsList> data) {
        this(layoutResId, data, false);
    }

    public GoodsFourthAdapter(int layoutResId, @Nullable List<GoodsList> data, boolean isFromCart) {
        // A layoutResId of 0 selects item_good_fourth_list; any other id is used as given and must
        // contain iv_cover, tv_title and tv_price.
        super(layoutResId == 0 ? R.layout.item_good_fourth_list : layoutResId, data);
        this.isFromCart = isFromCart;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsList item) {
        AfApplication.imageLoader.loadImage(item.goodsImg1, (ImageView) helper.getView(R.id.iv_cover));
        helper.setText(R.id.tv_title, item.goodsName);
        helper.setText(R.id.tv_price, "¥ " + API.get2Point(item.goodsPrice));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen opens only when isFastClick() returns false, so a tap it
                // flags is dropped rather than queued.
                if (!FastClickUtil.isFastClick()) {
                    mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
                            .putExtra("id", item.id)
                            .putExtra("isFromCart", isFromCart));
                }
            }
        });
    }
}
