/*
 * Binds a user's enrolled courses into a single-layout list, showing cover, title, subtitle and a
 * status line built from courseStudyStatus. When the status is in progress, the status line also
 * shows the study percentage in red. Tag text is filled in, but the whole tag row is then hidden.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.UserCourseList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserCourseListAdapter extends BaseQuickAdapter<UserCourseList, BaseViewHolder> {

    public UserCourseListAdapter(int layoutResId, @Nullable List<UserCourseList> data) {
        // Passing 0 as the layout id falls back to the default course row layout.
        super(layoutResId == 0 ? R.layout.item_user_course_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserCourseList item) {
        AfApplication.imageLoader.loadImage("" + item.courseImg2, (ImageView) helper.getView(R.id.iv_cover));
        helper.setText(R.id.tv_title, item.courseTitle);
        helper.setText(R.id.tv_title_intro, item.courseSubTitle);
        // The divider shows on every row except the last, using the raw layout position. With four
        // items, positions 0 to 2 show it and position 3 hides it.
        helper.setGone(R.id.line_bottom, helper.getLayoutPosition() < mData.size() - 1);
        TextView tv_goods_price = helper.getView(R.id.tv_goods_price);
        tv_goods_price.setTextSize(14f);
        tv_goods_price.setTextColor(ContextCompat.getColor(mContext, R.color.colorText));
        // Text size and color are reset before the switch. A status other than -1, 0 or 1 sets no
        // text, so the row keeps the text from the item it last showed.
        switch (item.courseStudyStatus) {
            case -1:// 未开始
                tv_goods_price.setText(SpannableStringUtils.getBuilder(item.getCourseChapterCount()).append("\t 未开始").create());
                break;
            case 0:// 正在进行
                tv_goods_price.setText(SpannableStringUtils.getBuilder(item.getCourseChapterCount()).append("\t 学习进度 ").append(item.courseStudyLen + "%")
                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorRedPrice)).create());
                break;
            case 1:// 已结束
                tv_goods_price.setText(SpannableStringUtils.getBuilder("")
                        .append("已学完").setBold().create());
                break;
        }
        List<String> tagList = item.getTagList();
        if (tagList != null && tagList.size() > 0) {
            // At most the first two tags are filled; a tag view is not hidden again when a later
            // item has fewer tags.
            helper.setText(R.id.tv_tag1, tagList.get(0))
                    .setGone(R.id.tv_tag1, true);
            if (tagList.size() > 1) {
                helper.setText(R.id.tv_tag2, tagList.get(1))
                        .setGone(R.id.tv_tag2, true);
            }
        }
        // The tag row is made invisible on every bind regardless of the tags above, keeping its
        // space in the layout.
        helper.getView(R.id.ll_tag).setVisibility(View.INVISIBLE);
    }
}
