/*
 * Binds VIP course cards with a cover image, column tag, title and learner count. Tapping a card
 * opens its course column screen by id, with rapid repeat taps ignored.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.VipCourseList;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VipCourseListAdapter extends BaseQuickAdapter<VipCourseList, BaseViewHolder> {

    public VipCourseListAdapter(int layoutResId, @Nullable List<VipCourseList> data) {
        // Passing 0 as the layout id selects the default course card layout.
        super(layoutResId == 0 ? R.layout.item_vip_course_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipCourseList item) {
        // Concatenating with "" makes a null image field the string "null" rather than null before
        // it reaches the loader.
        AfApplication.imageLoader.loadImage(item.courseImg1 + "", (ImageView) helper.getView(R.id.iv_course_image));
        helper.setText(R.id.tv_zhuan_lan, item.courseImgTxt);
        helper.setText(R.id.tv_course_title, item.courseTitle);
        // The learner count is followed by a fixed suffix, e.g. a count of 12 shows as "12人学习过".
        helper.setText(R.id.tv_course_intro, item.getCount() + "人学习过");
        helper.itemView.setOnClickListener(v -> {
            if (!FastClickUtil.isFastClick()) {
                // Only a tap that is not a fast repeat starts the column screen, keyed by the
                // course id.
                mContext.startActivity(new Intent(mContext, CourseSpecialColumnActivity.class).putExtra("id", item.id));
            }
        });
    }

}
