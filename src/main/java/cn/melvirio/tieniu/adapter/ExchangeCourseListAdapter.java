/*
 * Lists courses redeemed with points, showing the cover, title, points price and redemption time.
 * A tap opens the special-column screen for courseType 0 and CourseInfoActivity for every other
 * type.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.ExchangeCourseList;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ExchangeCourseListAdapter extends BaseQuickAdapter<ExchangeCourseList, BaseViewHolder> {

    public ExchangeCourseListAdapter(int layoutResId, @Nullable List<ExchangeCourseList> data) {
        super(layoutResId == 0 ? R.layout.item_exchange_course_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangeCourseList item) {
        // setGone's flag means visible, so the top divider shows on the first row only.
        helper.setGone(R.id.line_top, helper.getLayoutPosition() == 0);
        ImageView iv_goods_img = helper.getView(R.id.iv_goods_img);
        AfApplication.imageLoader.loadImage("" + item.courseImg1, iv_goods_img);
        helper.setText(R.id.tv_goods_name, item.courseTitle);
        // The price is drawn 1.2 times the normal size and followed by the points unit at normal
        // size.
        helper.setText(R.id.tv_goods_price, SpannableStringUtils.getBuilder(item.coursePrice).setProportion(1.2f).append("积分").create());
        helper.setText(R.id.tv_date, "兑换时间: " + AtyUtils.getFormatData(item.createDate));
        helper.itemView.setOnClickListener(view -> {
            if (!FastClickUtil.isFastClick()) {
                // Both paths pass the points flag as true. For CourseInfoActivity the type is
                // shifted by one, so courseType 1 is sent as 2, and the course flag comes from
                // item.getCourseFlag().
                if (item.courseType == 0) {// 专栏
                    CourseSpecialColumnActivity.startCourseDetailActivity(item.courseId, 0, true);
                } else {
                    CourseInfoActivity.startCourseInfo(mContext, item.courseId, item.courseType + 1, item.getCourseFlag(), true, false);
                }
            }
        });
    }
}
