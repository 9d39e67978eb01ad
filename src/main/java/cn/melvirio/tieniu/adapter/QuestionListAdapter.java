/*
 * Binds help questions as tappable titles. A tap opens WebViewActivity with type 5, sending the
 * item's helpInfo as the "id" extra. One flag set in the constructor decides whether the titles
 * carry a right arrow.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.QuestionList;
import cn.melvirio.tieniu.ui.WebViewActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 问题列表的适配器
 */

public class QuestionListAdapter extends BaseQuickAdapter<QuestionList, BaseViewHolder> {
    /**
     * When true, titles show no trailing arrow drawable.
     */
    private boolean isHideMore;

    public QuestionListAdapter(int layoutResId, @Nullable List<QuestionList> data, boolean isHideMore) {
        super(layoutResId == 0 ? R.layout.item_question_list : layoutResId, data);
        this.isHideMore = isHideMore;
    }

    @Override
    protected void convert(BaseViewHolder helper, final QuestionList item) {
        // setGone keeps the bottom divider visible on every row except the last, judged against
        // the data size at bind time.
        helper.setGone(R.id.line_bottom, helper.getLayoutPosition() != mData.size() - 1);
        TextView tv_question_title = helper.getView(R.id.tv_question_title);
        tv_question_title.setText(item.helpTitle);
        // The four arguments are the left, top, right and bottom drawables; 0 means none.
        tv_question_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, isHideMore ? 0 : R.drawable.more_right, 0);
        tv_question_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("type", 5).putExtra("id", item.helpInfo));
            }
        });
    }

}
