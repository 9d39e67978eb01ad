/*
 * Binds help categories, each with an icon, a name and a nested list of questions drawn by
 * QuestionListAdapter. Tapping the header flips the item's isShowAll flag, rotates the indicator
 * image and refills the nested list from getQuestionList(). The row updates in place without a
 * rebind.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.HelpQuestionList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HelpQuestionListAdapter extends BaseQuickAdapter<HelpQuestionList, BaseViewHolder> {

    public HelpQuestionListAdapter(int layoutResId, @Nullable List<HelpQuestionList> data) {
        super(layoutResId == 0 ? R.layout.item_help_question_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HelpQuestionList item) {
        AfApplication.imageLoader.loadImage("" + item.helpClassIcon, (ImageView) helper.getView(R.id.iv_question_logo));
        helper.setText(R.id.tv_question_name, item.helpClassName);
        final ImageView iv_question = helper.getView(R.id.iv_question);
        // The rotation comes from the flag stored on the item, so a recycled row shows the bound
        // item's state (180 when isShowAll is true) and not the previous one's.
        iv_question.setRotation(item.isShowAll ? 180 : 0);
        final RecyclerView rv_question = helper.getView(R.id.rv_question);
        rv_question.setLayoutManager(new LinearLayoutManager(mContext));
        // Each bind attaches a new nested adapter filled from the item's current
        // getQuestionList().
        rv_question.setAdapter(new QuestionListAdapter(0, item.getQuestionList(), true));
        helper.getView(R.id.ll_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives on the item and not in the view, so the expanded state survives
                // scrolling and rebinding. The list is fetched again after the flip so it matches
                // the new state.
                item.isShowAll = !item.isShowAll;
                iv_question.setRotation(item.isShowAll ? 180 : 0);
                ((QuestionListAdapter) rv_question.getAdapter()).setNewData(item.getQuestionList());
            }
        });
    }
}
