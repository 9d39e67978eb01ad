/*
 * Renders each article reply as one line of text: the replier's name and a colon in colorBlueNick,
 * then the message in colorText3. The top divider is gone on the first row and shown on the rest.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.ArticleReplyList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ArticleReplyListAdapter extends BaseQuickAdapter<ArticleReplyList, BaseViewHolder> {
    private int colorTextDarkerGray;

    public ArticleReplyListAdapter(int layoutResId, @Nullable List<ArticleReplyList> data) {
        // Passing 0 as layoutResId selects item_article_reply_list.
        super(layoutResId == 0 ? R.layout.item_article_reply_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleReplyList item) {
        if (colorTextDarkerGray == 0) {
            colorTextDarkerGray = ContextCompat.getColor(mContext, R.color.colorTextDarkerGray);
        }
        //第一条不显示线
        helper.setGone(R.id.line_top, helper.getLayoutPosition() > 0);
        //设置回复信息
        TextView tv_content = (TextView) helper.getView(R.id.tv_content);
        // A null name still renders, as "null：", because it goes through string concatenation.
        tv_content.setText(SpannableStringUtils.getBuilder(item.name+"：")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorBlueNick))
                .append(item.userMsg)
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorText3))
                .create());
    }
}
