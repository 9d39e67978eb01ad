/*
 * Binds one row of a points-exchange list whose entries are either courses or goods, fixed for the
 * whole adapter by the type given to the constructor. convert fills the cover, count, name and
 * points price from the course fields when type is 1, or from the goods fields when type is 2. It
 * shows the VIP badge when courseVipFree is "1". The same type decides where a tap leads: a course
 * with courseType 0 opens the column detail, any other course opens course info, and goods open
 * the goods details screen. Taps are ignored while FastClickUtil reports a fast click.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.IntegralCourseGoodsList;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;
import cn.melvirio.tieniu.ui.first.activity.IntegralGoodsDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IntegralCourseGoodsListAdapter extends BaseQuickAdapter<IntegralCourseGoodsList, BaseViewHolder> {

    /**
     * Any value other than 1 or 2 leaves the image and text views as the recycled row had them,
     * and makes taps do nothing.
     */
    private int type;// 1积分课程2积分商品

    public IntegralCourseGoodsListAdapter(int layoutResId, @Nullable List<IntegralCourseGoodsList> data, int type) {
        // A layoutResId of 0 falls back to the default item layout; any other id is used as given.
        super(layoutResId == 0 ? R.layout.item_integral_course_goods_list : layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final IntegralCourseGoodsList item) {
        ImageView iv_image = helper.getView(R.id.iv_image);
        TextView tv_count = helper.getView(R.id.tv_count);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_price = helper.getView(R.id.tv_price);
        TextView tv_recharge = helper.getView(R.id.tv_recharge);

        boolean isVipCourse = false;
        if (TextUtils.equals(item.courseVipFree, "1")) {
            isVipCourse = true;
        }
        helper.setGone(R.id.iv_vip_course, isVipCourse);
        if (type == 1) {
            // Appending "" turns a null URL into the string "null" instead of passing null to the
            // loader.
            AfApplication.imageLoader.loadImage(item.courseImg1 + "", iv_image);
            tv_count.setVisibility(View.VISIBLE);
            // courseType 0 shows the chapter count, so 12 chapters read "12节课"; every other course
            // type reads "微课".
            tv_count.setText(item.courseType == 0 ? item.courseChapterCount + "节课" : "微课");
            tv_name.setText(item.courseTitle);
            tv_price.setText(item.coursePoint + "积分");
        } else if (type == 2) {
            AfApplication.imageLoader.loadImage(item.goodsImg1 + "", iv_image);
            // INVISIBLE keeps the count's space in the layout, and clearing the text stops a
            // recycled course row's count from lingering.
            tv_count.setVisibility(View.INVISIBLE);
            tv_count.setText(null);
            tv_name.setText(item.goodsName);
            tv_price.setText(item.goodsPoint + "积分");
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    switch (type) {
                        case 1:
                            if (item.courseType == 0) {
                                CourseSpecialColumnActivity.startCourseDetailActivity(item.id, 0, true);
                            } else {
                                // The course type is shifted by one for the info screen, so
                                // courseType 1 is passed as 2.
                                CourseInfoActivity.startCourseInfo(mContext, item.id, item.courseType + 1, item.getCourseFlag(), true, false);
                            }
                            break;
                        case 2:
                            mContext.startActivity(new Intent(mContext, IntegralGoodsDetailsActivity.class).putExtra("id", item.id));
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

}
