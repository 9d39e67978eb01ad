/*
 * Binds each course or column card with cover, VIP mark, optional tag text, title and count, and
 * routes a tap by courseType to the column screen or the course-info screen. In horizontal mode,
 * the cover width is set to half the screen width less a margin.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.CourseList;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 课程列表
 */
public class CourseAdapter extends BaseQuickAdapter<CourseList, BaseViewHolder> {

    /**
     * Fixed at construction; the two-argument constructor passes false.
     */
    private boolean isHorizontal;

    public CourseAdapter(int layoutResId, @Nullable List<CourseList> data) {
        this(layoutResId, data, false);
    }

    public CourseAdapter(int layoutResId, @Nullable List<CourseList> data, boolean isHorizontal) {
        // Unlike the other adapters here, layoutResId is passed on unchanged, with no default for
        // 0.
        super(layoutResId, data);
        this.isHorizontal = isHorizontal;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseList item) {
        // The VIP mark shows only when courseVipFree is "1".
        helper.setGone(R.id.iv_vip_course, TextUtils.equals(item.courseVipFree, "1"));
        SuperImageView iv_cover = helper.getView(R.id.iv_cover);
        if (isHorizontal) {
            // The width is half the screen minus AtyUtils.dip2px(mContext, 24). On a 1080 px wide
            // screen where that call returns 72, the cover is 540 - 72 = 468 px wide.
            iv_cover.getLayoutParams().width = AtyUtils.getScreenWidth(mContext) / 2 - AtyUtils.dip2px(mContext, 24);
        }
        AfApplication.imageLoader.loadImage(item.courseImg1 + "", iv_cover);
        // The tag text is set even when empty, but its view is gone unless courseImgTxt has text.
        helper.setText(R.id.tv_course_tags, item.courseImgTxt)
                .setGone(R.id.tv_course_tags, !TextUtils.isEmpty(item.courseImgTxt))
                .setText(R.id.tv_course_title, item.courseTitle)
                .setText(R.id.tv_course_count, item.getCourseCount());
        helper.itemView.setOnClickListener(v -> {
            // Only course types 0 and 1 react to a tap, and any other value does nothing. Type 1
            // opens course info with 2 as its third argument.
            switch (item.courseType) {
                case 0: // 专栏
                    CourseSpecialColumnActivity.startCourseDetailActivity(item.id, item.courseType);
                    break;
                case 1: // 课程：courseFlag 0 -> 3，1 -> 2，其余 -> 1
                    CourseInfoActivity.startCourseInfo(mContext, item.id, 2, item.courseFlag == 0 ? 3 : item.courseFlag == 1 ? 2 : 1);
                    break;
            }
        });
    }
}
