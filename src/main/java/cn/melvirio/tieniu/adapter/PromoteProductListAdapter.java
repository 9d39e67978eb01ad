/*
 * Binds the list of products being promoted, where each item is either a course (item type 1) or a
 * goods item (item type 2), each with its own layout. convert fills the card for that type, then
 * attaches two click handlers that read the same item. The share button opens a ShareDialog with
 * that type's fields, and the whole row opens the matching detail screen. Both handlers drop taps
 * that FastClickUtil reports as too fast.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.PromoteProductList;
import cn.melvirio.tieniu.dialog.ShareDialog;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;
import cn.melvirio.tieniu.ui.fourth.activity.GoodsDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 推广赚钱中“推广中”商品（课程）列表的适配器
 */

public class PromoteProductListAdapter extends BaseMultiItemQuickAdapter<PromoteProductList, BaseViewHolder> {

    public PromoteProductListAdapter(List<PromoteProductList> data) {
        super(data);
        // Each item's getItemType value picks its layout here, so the types tested in convert and
        // in the click handlers must match these registrations.
        addItemType(1, R.layout.item_promote_product_list1);
        addItemType(2, R.layout.item_promote_product_list2);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PromoteProductList item) {
        if (item.getItemType() == 1) {
            // setGone shows the VIP badge only when courseVipFree is exactly "1" and removes it
            // from layout otherwise.
            helper.setGone(R.id.iv_vip_course, TextUtils.equals(item.courseVipFree, "1"));
            AfApplication.imageLoader.loadImage(item.courseImg2 + "", (ImageView) helper.getView(R.id.iv_cover));
            helper.setText(R.id.tv_title, item.courseTitle);
            helper.setText(R.id.tv_title_intro, item.courseSubTitle);
            // Builds one styled string: a smaller yuan sign, then the formatted course price, then
            // a smaller gray tail. The tail holds the chapter count and the learner count,
            // separated by a tab and a bar.
            helper.setText(R.id.tv_goods_price, SpannableStringUtils
                    .getBuilder("¥").setProportion(0.8f)
                    .append(API.get2Point(item.coursePrice))
                    .append("\t " + item.getChapterCount() + " | " + item.getCount() + "人学习").setProportion(0.8f).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorTextLighterGray))
                    .create());
            helper.setText(R.id.tv_invite_ratio, "佣金比例 " + item.inviteRatio + "%");
            helper.setText(R.id.tv_invite_money, "预计可赚 ¥" + API.get2Point(item.inviteMoney));
        } else if (item.getItemType() == 2) {
            AfApplication.imageLoader.loadImage(item.goodsImg1 + "", (ImageView) helper.getView(R.id.iv_cover));
            helper.setText(R.id.tv_title, item.goodsName);
            helper.setText(R.id.tv_goods_price, "¥" + API.get2Point(item.goodsPrice));
            helper.setText(R.id.tv_invite_ratio, "佣金比例 " + item.inviteRatio + "%");
            helper.setText(R.id.tv_invite_money, "预计可赚 ¥" + API.get2Point(item.inviteMoney));
        }

        // The listeners are replaced on every bind and capture the final item, so a recycled view
        // always acts on the item it currently shows.
        helper.getView(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (item.getItemType() == 1) {
                    new ShareDialog(mContext).shareCourseDetails(item.courseTitle, item.courseSubTitle, item.courseImg2, item.shareUrl, API.get2Point(item.coursePrice));
                } else if (item.getItemType() == 2) {
                    new ShareDialog(mContext).shareGoodsDetails(item.goodsName, item.goodsDesc, item.goodsImg1 + "", item.shareUrl, item.goodsPrice + "");
                }
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (item.getItemType() == 1) {
                    // Course navigation depends on courseType: "0" opens the special column
                    // screen, "1" opens the course info screen, and any other value does nothing.
                    if (TextUtils.equals(item.courseType, "0")) {
                        CourseSpecialColumnActivity.startCourseDetailActivity(item.id, 0);
                    } else if (TextUtils.equals(item.courseType, "1")) {
                        CourseInfoActivity.startCourseInfo(mContext, item.id, 2, 3);
                    }
                } else if (item.getItemType() == 2) {
                    // The goods detail screen receives the item id under the extra key "id".
                    mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class).putExtra("id", item.id));
                }
            }
        });
    }

}
