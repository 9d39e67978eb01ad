/*
 * Renders one reply under a course comment as a single styled line: the user name and a full-width
 * colon in nickname blue, followed by the message in body text color.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.CourseReplyList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CourseReplyListAdapter extends BaseQuickAdapter<CourseReplyList, BaseViewHolder> {

    private int colorTextDarkerGray;

    public CourseReplyListAdapter(int layoutResId, @Nullable List<CourseReplyList> data) {
        // A layout id of 0 falls back to item_course_reply_list.
        super(layoutResId == 0 ? R.layout.item_course_reply_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseReplyList item) {
        if (colorTextDarkerGray == 0) {
            colorTextDarkerGray = ContextCompat.getColor(mContext, R.color.colorTextDarkerGray);
        }
        // The top divider shows from the second reply on and is gone on the first.
        helper.setGone(R.id.line_top, helper.getLayoutPosition() > 0);
        TextView tv_content = helper.getView(R.id.tv_content);
        // Each setForegroundColor styles the segment appended just before it, so the two colors
        // split at the colon.
        tv_content.setText(SpannableStringUtils.getBuilder(item.userName + "：")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorBlueNick))
                .append(item.userMsg)
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorText3))
                .create());
    }

}
