/*
 * Binds rows of points-exchange goods: image, name, and point cost, with the amount built at a 1.2
 * proportion before the 积分 suffix. A tap checks goodsScope: "2" marks goods reserved for VIP
 * members. A user whose stored user_is_vip flag isn't "1" gets a dialog offering the VIP center,
 * or login when not logged in, instead of the details screen. Every other tap opens
 * IntegralGoodsDetailsActivity with the item id under the "id" extra.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.IntegralGoodsList;
import cn.melvirio.tieniu.ui.fifth.activity.UserVipCenterActivity;
import cn.melvirio.tieniu.ui.first.activity.IntegralGoodsDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IntegralGoodsListAdapter extends BaseQuickAdapter<IntegralGoodsList, BaseViewHolder> {

    public IntegralGoodsListAdapter(int layoutResId, @Nullable List<IntegralGoodsList> data) {
        // A layoutResId of 0 falls back to the default goods layout.
        super(layoutResId == 0 ? R.layout.item_integral_goods_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final IntegralGoodsList item) {
        // goodsImg1 is passed as is, without the "" concatenation the other adapters use, so a
        // null URL reaches the loader as null.
        AfApplication.imageLoader.loadImage(item.goodsImg1, helper.getView(R.id.iv_goods_img));
        helper.setText(R.id.tv_goods_name, item.goodsName);// 名字
        helper.setText(R.id.tv_goods_price, SpannableStringUtils.getBuilder(item.goodsPoint) // 积分
                .setProportion(1.2f).append("积分").create());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter's context to be a BaseActivity.
                BaseActivity mActivity = (BaseActivity) mContext;
                String vipFlag = (String) SpUtils.getData(mActivity, "user_is_vip", "0");
                // goodsScope "2" with a flag of "0" or an unset flag shows the dialog; any other
                // scope goes straight to details, whatever the flag.
                if (TextUtils.equals(item.goodsScope, "2") && !TextUtils.equals(vipFlag, "1")) {
                    new DefaultHintDialog(mActivity).showHintDialog2("取消", "立即开通", "提示", "此商品仅支持VIP会员兑换",
                            new ConfirmHintDialogListener() {
                                @Override
                                public void clickConfirmButton() {
                                    // Login state is read when 立即开通 is pressed.
                                    if (mActivity.isLogin()) {
                                        mActivity.startActivity(new Intent(mActivity, UserVipCenterActivity.class));
                                    } else {
                                        mActivity.toLoginActivity();
                                    }
                                }
                            });
                } else {
                    mContext.startActivity(new Intent(mContext, IntegralGoodsDetailsActivity.class)
                            .putExtra("id", item.id));
                }
            }
        });
    }
}
