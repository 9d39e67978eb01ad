/*
 * Binds course rows with a VIP badge, cover, title and subtitle, a price line with chapter and
 * learner counts, a row of tag chips and a bottom divider. A free course gets a different price
 * text. The tag chips are rebuilt from scratch on every bind.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.GoodsTagList;
import cn.melvirio.tieniu.bean.StudyList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StudyAdapter extends BaseQuickAdapter<StudyList, BaseViewHolder> {

    public StudyAdapter(int layoutResId, @Nullable List<StudyList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyList item) {
        // The VIP badge is shown only when courseVipFree equals "1"; any other value, including
        // null, hides it.
        helper.setGone(R.id.iv_vip_course, TextUtils.equals(item.courseVipFree, "1"));
        AfApplication.imageLoader.loadImage(item.courseImg2 + "", (SuperImageView) helper.getView(R.id.iv_cover));
        helper.setText(R.id.tv_title, item.courseTitle).setText(R.id.tv_title_intro, item.courseSubTitle);
        // A price of 0 shows the "限时免费" label instead of a currency amount. In both branches the
        // trailing chapter and learner counts are shrunk to 0.65 and greyed.
        if (item.coursePrice == 0) {
            helper.setText(R.id.tv_goods_price, SpannableStringUtils.getBuilder("限时免费").setProportion(0.89f)
                    .append("\t   " + item.getCourseChapterCount() + " | " + item.getCount() + "人学习").setProportion(0.65f).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorTextDarkerGray)).create());
        } else {
            helper.setText(R.id.tv_goods_price, SpannableStringUtils.getBuilder("¥ ").setProportion(0.8f).append(API.get2Point(item.coursePrice))
                    .append("\t   " + item.getCourseChapterCount() + " | " + item.getCount() + "人学习").setProportion(0.65f).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorTextDarkerGray)).create());
        }
        /** 课程标签 */
        LinearLayout ll_tag = (LinearLayout) helper.getView(R.id.ll_tag);
        // Clearing first stops a recycled row from keeping the previous course's tags.
        ll_tag.removeAllViews();
        if (item.tienCourseTagList != null && item.tienCourseTagList.size() > 0) {
            for (GoodsTagList data : item.tienCourseTagList) {
                View view = View.inflate(mContext, R.layout.course_tags, null);
                TextView tv_tag = (TextView) view.findViewById(R.id.tv_tag);
                tv_tag.setText(data.tagName);
                ll_tag.addView(view);
            }
            ll_tag.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tag row's space in the layout when a course has
            // no tags.
            ll_tag.setVisibility(View.INVISIBLE);
        }
        try {
            // Shows the bottom divider on every row except the last: with 5 items, positions 0 to
            // 3 show it and position 4 hides it.
            helper.setGone(R.id.line_bottom, helper.getLayoutPosition() < mData.size() - 1);
        } catch (Exception e) {
        }
    }

}
