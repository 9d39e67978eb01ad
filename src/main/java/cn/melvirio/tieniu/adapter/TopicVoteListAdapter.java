/*
 * Shows one selectable vote option as an icon and its text, with the selected or normal icon
 * following the item's isSelected flag, which TopicVoteAdapter changes before it refreshes the
 * list.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.TopicVoteList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TopicVoteListAdapter extends BaseQuickAdapter<TopicVoteList, BaseViewHolder> {

    public TopicVoteListAdapter(int layoutResId, @Nullable List<TopicVoteList> data) {
        // A layout id of 0 falls back to item_topic_vote_list.
        super(layoutResId == 0 ? R.layout.item_topic_vote_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicVoteList item) {
        ImageView iv_vote = helper.getView(R.id.iv_vote);
        TextView tv_vote = helper.getView(R.id.tv_vote);

        iv_vote.setImageResource(item.isSelected ? R.drawable.topic_vote_selected : R.drawable.topic_vote_normal);
        tv_vote.setText(item.topicVoteItem);
    }
}
