/*
 * Binds one bought course with a VIP mark, purchase time, cover, titles, amount paid and up to two
 * tags, and adds a bottom divider between rows. Tapping the row opens UserBuyCourseDetailsActivity
 * with the item's id.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.UserBuyCourseList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.fifth.activity.UserBuyCourseDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserBuyCourseListAdapter extends BaseQuickAdapter<UserBuyCourseList, BaseViewHolder> {

    public UserBuyCourseListAdapter(int layoutResId, @Nullable List<UserBuyCourseList> data) {
        super(layoutResId == 0 ? R.layout.item_user_buy_course_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBuyCourseList item) {
        // The VIP icon shows only when courseVipFree is "1".
        helper.setGone(R.id.iv_vip_course, TextUtils.equals(item.courseVipFree, "1"));
        helper.setText(R.id.tv_add_time, AtyUtils.getFormatData(item.createDate, "yyyy-MM-dd HH:mm"));

        AfApplication.imageLoader.loadImage("" + item.courseImg2,
                (ImageView) helper.getView(R.id.iv_cover));
        helper.setText(R.id.tv_title, item.courseTitle);
        helper.setText(R.id.tv_title_intro, item.courseSubTitle);

        TextView tv_goods_price = helper.getView(R.id.tv_goods_price);
        // TextView.setTextSize takes sp, so the price text is 14sp.
        tv_goods_price.setTextSize(14);
        // The prefix is drawn in the normal text color, and the amount with its unit in the red
        // price color.
        tv_goods_price.setText(SpannableStringUtils.getBuilder("实付：")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorText))
                .append(API.get2Point(item.orderCoin) + "牛币")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorRedPrice))
                .create());

        List<String> tagList = item.getTagList();
        // Only the first two tags are used, and any beyond the second are ignored.
        if (tagList != null && tagList.size() > 0) {
            helper.setText(R.id.tv_tag1, tagList.get(0)).setGone(R.id.tv_tag1, true);
            if (item.courseTagList.size() > 1) {
                helper.setText(R.id.tv_tag2, tagList.get(1)).setGone(R.id.tv_tag2, true);
            }
        }
        helper.getView(R.id.ll_tag).setVisibility(View.INVISIBLE);

        // Every row except the last shows a bottom divider: with 3 items, positions 0 and 1 show
        // it and position 2 hides it.
        helper.setGone(R.id.line_bottom, helper.getLayoutPosition() < mData.size() - 1);

        helper.itemView.setOnClickListener(v -> {
            // Taps that FastClickUtil reports as too quick are dropped, so a double tap does not
            // open the details screen twice.
            if (!FastClickUtil.isFastClick()) {
                mContext.startActivity(new Intent(mContext, UserBuyCourseDetailsActivity.class)
                        .putExtra("id", item.id));
            }
        });
    }
}
