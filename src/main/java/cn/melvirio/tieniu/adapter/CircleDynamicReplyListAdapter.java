/*
 * Renders circle post replies as one colored line: the replier's name in colorBlueNick, the body
 * in colorText3, and a "回复 @name" segment when the reply targets someone. Both colors are looked
 * up once and cached in fields, and the top divider is gone on the first row.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.CircleDynamicReplyList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CircleDynamicReplyListAdapter extends BaseQuickAdapter<CircleDynamicReplyList, BaseViewHolder> {
    /**
     * Both colors are cached lazily, with 0 meaning not yet loaded, so a color that resolves to 0
     * would be looked up again on every bind.
     */
    private int colorBlueNick;
    private int colorText3;

    public CircleDynamicReplyListAdapter(int layoutResId, @Nullable List<CircleDynamicReplyList> data) {
        super(layoutResId == 0 ? R.layout.item_circle_dynamic_reply_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleDynamicReplyList item) {
        if (colorBlueNick == 0) {
            colorBlueNick = ContextCompat.getColor(mContext, R.color.colorBlueNick);
        }
        if (colorText3 == 0) {
            colorText3 = ContextCompat.getColor(mContext, R.color.colorText3);
        }

        //第一条不显示线
        helper.setGone(R.id.line_top, helper.getLayoutPosition() > 0);

        //设置回复信息
        TextView tv_content = (TextView) helper.getView(R.id.tv_content);
        // With no replyToName the line reads "name：reply"; otherwise it reads "name 回复
        // @target：reply", so A replying to B gives "A 回复 @B：text".
        if (TextUtils.isEmpty(item.replyToName)) {
            tv_content.setText(SpannableStringUtils.getBuilder(item.userName + "：")
                    .setForegroundColor(colorBlueNick)
                    .append(item.replyInfo)
                    .setForegroundColor(colorText3)
                    .create());
        } else {
            tv_content.setText(SpannableStringUtils.getBuilder(item.userName)
                    .setForegroundColor(colorBlueNick)
                    .append(" 回复 ")
                    .append("@" + item.replyToName+"：")
                    .setForegroundColor(colorBlueNick)
                    .append(item.replyInfo)
                    .setForegroundColor(colorText3)
                    .create());
        }
    }
}
