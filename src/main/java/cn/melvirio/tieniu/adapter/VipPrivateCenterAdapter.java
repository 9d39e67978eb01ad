/*
 * Binds VIP private service cards with an image, title, subtitle and a yuan-prefixed price.
 * Tapping a card opens that service's detail screen by id, after the fast-click check.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.VipPrivateCenter;
import cn.melvirio.tieniu.ui.fifth.activity.VipPrivateCenterInfoActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VipPrivateCenterAdapter extends BaseQuickAdapter<VipPrivateCenter, BaseViewHolder> {

    public VipPrivateCenterAdapter(int layoutResId, @Nullable List<VipPrivateCenter> data) {
        // Passing 0 as the layout id selects the default service card layout.
        super(layoutResId == 0 ? R.layout.item_vip_private_center : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipPrivateCenter item) {
        // As with other image fields here, appending "" turns a null URL into the text "null".
        AfApplication.imageLoader.loadImage(item.serviceImg + "", (ImageView) helper.getView(R.id.iv_vip_image));
        helper.setText(R.id.tv_vip_title, item.serviceTitle);
        helper.setText(R.id.tv_vip_sub_title, item.serviceSubTitle);
        // The price gets a yen/yuan sign and a space, so a servicePrice of 99 shows as "¥ 99".
        helper.setText(R.id.tv_vip_price, "¥ " + item.servicePrice);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick())
                    return;
                // The service id is the only extra the detail screen receives.
                mContext.startActivity(new Intent(mContext, VipPrivateCenterInfoActivity.class).putExtra("id", item.id));
            }
        });
    }

}
