/*
 * Binds each topic vote as a card holding a title with its vote type, an expand/collapse toggle
 * and a nested RecyclerView of options. The constructor's voteFlag picks the nested adapter once
 * per row view: 1 gives TopicVoteListAdapter1, which shows counts and progress, and any other
 * value gives TopicVoteListAdapter, whose options can be tapped to select them. Each item's
 * isShowAll flag chooses between its tienTopicVoteItemsList and its tienTopicVoteItemsList4, and
 * both the toggle and every rebind push that choice into the nested adapter with setNewData.
 * Selection and expansion state live on the bean objects, so they survive scrolling and
 * re-binding.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.TopicVote;
import cn.melvirio.tieniu.bean.TopicVoteList;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;

public class TopicVoteAdapter extends BaseQuickAdapter<TopicVote, BaseViewHolder> {

    /**
     * A value of 1 means the nested list uses TopicVoteListAdapter1, and every other value means
     * TopicVoteListAdapter; the casts in the toggle and rebind paths depend on this matching the
     * adapter created for the row.
     */
    private int voteFlag;

    public TopicVoteAdapter(int layoutResId, @Nullable List<TopicVote> data, int voteFlag) {
        // A layout id of 0 falls back to item_topic_vote.
        super(layoutResId == 0 ? R.layout.item_topic_vote : layoutResId, data);
        this.voteFlag = voteFlag;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicVote item) {
        TextView tv_vote_title = helper.getView(R.id.tv_vote_title);
        TextView tv_vote_all = helper.getView(R.id.tv_vote_all);
        RecyclerView rv_vote = helper.getView(R.id.rv_vote);

        // The vote type is appended after the title and styled at 80% size in the lighter gray.
        tv_vote_title.setText(SpannableStringUtils.getBuilder(item.topicVoteTitle)
                .append(item.getVoteType()).setProportion(0.8f)
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorTextLighterGray))
                .create());

        tv_vote_all.setVisibility(item.isShow ? View.VISIBLE : View.GONE);
        // The label, arrow and option list all follow isShowAll and are set on every bind, so a
        // recycled view never keeps the previous item's expanded state.
        tv_vote_all.setText(item.isShowAll ? "收起" : "展开");
        tv_vote_all.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                item.isShowAll ? R.drawable.topic_vote_up : R.drawable.topic_vote_down, 0);
        tv_vote_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    // Flipping the flag on the item itself keeps the expanded state when the row
                    // scrolls away and is bound again.
                    item.isShowAll = !item.isShowAll;
                    tv_vote_all.setText(item.isShowAll ? "收起" : "展开");
                    tv_vote_all.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            item.isShowAll ? R.drawable.topic_vote_up : R.drawable.topic_vote_down, 0);
                    if (voteFlag == 1) {
                        ((TopicVoteListAdapter1) rv_vote.getAdapter()).setNewData(
                                item.isShowAll ? item.tienTopicVoteItemsList : item.tienTopicVoteItemsList4);
                    } else {
                        ((TopicVoteListAdapter) rv_vote.getAdapter()).setNewData(
                                item.isShowAll ? item.tienTopicVoteItemsList : item.tienTopicVoteItemsList4);
                    }
                }
            }
        });

        // The row view is recycled while its nested adapter and click listener are created only
        // once, so the current item is stored as a tag for the listener to read at tap time,
        // instead of the listener capturing whichever item was bound first.
        rv_vote.setTag(R.id.rv_vote, item);
        // A null adapter means this row view is new, so the layout manager, spacing decoration and
        // adapter are set up only here; adding the decoration on every bind would stack extra
        // spacing.
        if (rv_vote.getAdapter() == null) {
            rv_vote.setLayoutManager(new LinearLayoutManager(mContext));
            ListItemDecoration decor = new ListItemDecoration(mContext);
            decor.setDecorationHeightRes(R.dimen.padding_big);
            decor.setDecorationColorRes(R.color.colorWhite);
            rv_vote.addItemDecoration(decor);
            if (voteFlag == 1) {
                rv_vote.setAdapter(new TopicVoteListAdapter1(0,
                        item.isShowAll ? item.tienTopicVoteItemsList : item.tienTopicVoteItemsList4));
            } else {
                TopicVoteListAdapter mAdapter = new TopicVoteListAdapter(0,
                        item.isShowAll ? item.tienTopicVoteItemsList : item.tienTopicVoteItemsList4);
                mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        TopicVote current = (TopicVote) rv_vote.getTag(R.id.rv_vote);
                        // Type "0" is single choice: every option is cleared and only the tapped
                        // one is selected. Type "1" toggles the tapped option, so several can be
                        // selected at once. Any other type changes nothing but still refreshes the
                        // list.
                        if (TextUtils.equals(current.topicVoteType, "0")) {
                            for (int i = 0; i < current.tienTopicVoteItemsList.size(); i++) {
                                current.tienTopicVoteItemsList.get(i).isSelected = false;
                            }
                            current.tienTopicVoteItemsList.get(position).isSelected = true;
                        } else if (TextUtils.equals(current.topicVoteType, "1")) {
                            TopicVoteList vote = current.tienTopicVoteItemsList.get(position);
                            vote.isSelected = !vote.isSelected;
                        }
                        // The whole nested list is redrawn because a single-choice tap can clear
                        // an option other than the one tapped.
                        rv_vote.getAdapter().notifyDataSetChanged();
                    }
                });
                rv_vote.setAdapter(mAdapter);
            }
        } else {
            if (voteFlag == 1) {
                ((TopicVoteListAdapter1) rv_vote.getAdapter()).setNewData(
                        item.isShowAll ? item.tienTopicVoteItemsList : item.tienTopicVoteItemsList4);
            } else {
                ((TopicVoteListAdapter) rv_vote.getAdapter()).setNewData(
                        item.isShowAll ? item.tienTopicVoteItemsList : item.tienTopicVoteItemsList4);
            }
        }

    }
}
