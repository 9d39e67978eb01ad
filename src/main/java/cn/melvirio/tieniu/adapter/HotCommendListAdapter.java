/*
 * Binds recommended courses: cover, title, author and a VIP marker that shows only when
 * courseVipFree is "1". A tap picks the screen by courseType. 0 goes to the special-column detail,
 * 1 to the course info screen, and any other value does nothing. Unlike most adapters here, it has
 * no fallback for a layoutResId of 0, so the caller must pass a real layout.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.HotCommendList;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HotCommendListAdapter extends BaseQuickAdapter<HotCommendList, BaseViewHolder> {

    private Boolean isIntegral;

    public HotCommendListAdapter(int layoutResId, @Nullable List<HotCommendList> data, boolean isIntegral) {
        super(layoutResId, data);
        this.isIntegral = isIntegral;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HotCommendList item) {
        // TextUtils.equals accepts null, so a null courseVipFree simply hides the marker instead
        // of throwing.
        helper.setGone(R.id.iv_vip_course, TextUtils.equals(item.courseVipFree, "1"));
        AfApplication.imageLoader.loadImage("" + item.courseImg1, (ImageView) helper.getView(R.id.iv_cover));
        helper.setText(R.id.tv_title, item.courseTitle)
                .setText(R.id.tv_author, "作者：" + item.courseAuthor);
        helper.itemView.setOnClickListener(v -> {
            // This click handler has no fast-click check, so each tap on a course of type 0 or 1
            // starts its screen.
            switch (item.courseType) {
                case 0:
                    CourseSpecialColumnActivity.startCourseDetailActivity(item.id, item.courseType);
                    break;
                case 1:
                    CourseInfoActivity.startCourseInfo(mContext, item.id, 2, 3);
                    break;
            }
        });
    }
}
