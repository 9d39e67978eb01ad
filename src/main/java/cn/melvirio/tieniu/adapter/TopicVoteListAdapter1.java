/*
 * Shows one vote option's result: its text, marked as chosen when the item's voteFlag is "1", a
 * progress bar, and the vote count with a percentage formatted by API.get2Point.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.TopicVoteList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TopicVoteListAdapter1 extends BaseQuickAdapter<TopicVoteList, BaseViewHolder> {

    public TopicVoteListAdapter1(int layoutResId, @Nullable List<TopicVoteList> data) {
        super(layoutResId == 0 ? R.layout.item_topic_vote_list1 : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicVoteList item) {
        TextView tv_vote = helper.getView(R.id.tv_vote);
        ProgressBar pb_vote = helper.getView(R.id.pb_vote);
        TextView tv_vote_count = helper.getView(R.id.tv_vote_count);

        tv_vote.setText(
                TextUtils.equals(item.voteFlag, "1") ? (item.topicVoteItem + "  (已选)") : item.topicVoteItem
        );

        // The max is set before the progress because ProgressBar clamps progress to its max; with
        // topicVoteCount 20 and topicVoteNum 5, the bar is a quarter full.
        pb_vote.setMax(item.topicVoteCount);
        pb_vote.setProgress(item.topicVoteNum);

        tv_vote_count.setText(item.topicVoteNum + "票/占" + API.get2Point(item.topicVotePercent) + "%");

    }
}
