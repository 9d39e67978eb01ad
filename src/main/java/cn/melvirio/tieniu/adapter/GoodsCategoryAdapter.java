/*
 * Shows each goods category as an icon with its title. Tapping an entry whose id is null or empty
 * opens GoodsCategoryActivity. Any other tap opens CategoryGoodsListActivity, passing the category
 * id and title as "categoryId" and "categoryName".
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.GoodsCategory;
import cn.melvirio.tieniu.ui.fourth.activity.CategoryGoodsListActivity;
import cn.melvirio.tieniu.ui.fourth.activity.GoodsCategoryActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsCategoryAdapter extends BaseQuickAdapter<GoodsCategory, BaseViewHolder> {

    public GoodsCategoryAdapter(int layoutResId, @Nullable List<GoodsCategory> data) {
        // A layout id of 0 falls back to item_goods_category2.
        super(layoutResId == 0 ? R.layout.item_goods_category2 : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsCategory item) {
        ImageView iv_category_image = helper.getView(R.id.iv_category_image);
        AfApplication.imageLoader.loadImage("" + item.classIcon, iv_category_image);
        helper.setText(R.id.tv_category_name, item.classTitle);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    // TextUtils.isEmpty is true for both null and "", so either form leads to the
                    // full category screen instead of a product list.
                    if (TextUtils.isEmpty(item.id)) {
                        mContext.startActivity(new Intent(mContext, GoodsCategoryActivity.class));
                    } else {
                        mContext.startActivity(new Intent(mContext, CategoryGoodsListActivity.class).putExtra("categoryId", item.id).putExtra("categoryName", item.classTitle));
                    }
                }
            }
        });
    }
}
