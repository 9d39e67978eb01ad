/*
 * Binds topic cards for TopicList items: an image, a "#" type label, a title, a formatted
 * participant count, the avatars of some participants and a join button. The join button's text,
 * color and background depend on whether the topic is a vote, whether the vote has ended and
 * whether the user has voted. Tapping the card opens TopicDetailsActivity with the topic id. It
 * also toggles a bottom divider according to the row's position in the list.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.TopicList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.activity.TopicDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.widget.TopicUserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TopicListAdapter extends BaseQuickAdapter<TopicList, BaseViewHolder> {

	/**
	 * Passing 0 for layoutResId selects R.layout.item_topic_list.
	 */
	public TopicListAdapter(int layoutResId, @Nullable List<TopicList> data) {
		super(layoutResId == 0 ? R.layout.item_topic_list : layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final TopicList item) {
		ImageView iv_topic_image = helper.getView(R.id.iv_topic_image);
		ImageView iv_topic_cover = helper.getView(R.id.iv_topic_cover);
		TextView tv_topic_type = helper.getView(R.id.tv_topic_type);
		TextView tv_topic_title = helper.getView(R.id.tv_topic_title);
		TextView tv_topic_join_count = helper.getView(R.id.tv_topic_join_count);
		TextView tv_topic_join = helper.getView(R.id.tv_topic_join);
		TopicUserAvatarView iv_topic_avatar = helper.getView(R.id.iv_topic_avatar);

		AfApplication.imageLoader.loadImage(item.topicImg + "", iv_topic_image);
		tv_topic_type.setText("#" + item.topicTypeLabel);
		tv_topic_title.setText(item.topicTitle);
		tv_topic_join_count.setText(API.getFormatCount(item.topicUserCount));
		// The cover is reset to hidden on every bind so that a recycled row which showed an ended
		// vote does not keep the cover; only the ended-vote branch shows it again.
		iv_topic_cover.setVisibility(View.GONE);
		// Only topics whose label is exactly "投票" take the vote branches. All other topics always
		// get the active "参与一下" style.
		if (TextUtils.equals(item.topicTypeLabel, "投票")) {
			// An ended vote is checked before voteFlag, so an ended vote shows "已截止" and the cover
			// even if the user already voted.
			if (TextUtils.equals(item.voteEndFlag, "1")) {// 1投票结束
				tv_topic_join.setText("已截止");
				tv_topic_join.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDarkerGray));
				tv_topic_join.setBackgroundResource(R.drawable.shape_join_topic_bg_gray);
				iv_topic_cover.setVisibility(View.VISIBLE);
			} else if (item.voteFlag == 1) {// 1已投票
				tv_topic_join.setText("已投票");
				tv_topic_join.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDarkerGray));
				tv_topic_join.setBackgroundResource(R.drawable.shape_join_topic_bg_gray);
			} else {// voteFlag 0未投票
				tv_topic_join.setText("参与一下");
				tv_topic_join.setTextColor(ContextCompat.getColor(mContext, R.color.colorText));
				tv_topic_join.setBackgroundResource(R.drawable.shape_join_topic_bg_theme);
			}
		} else {
			tv_topic_join.setText("参与一下");
			tv_topic_join.setTextColor(ContextCompat.getColor(mContext, R.color.colorText));
			tv_topic_join.setBackgroundResource(R.drawable.shape_join_topic_bg_theme);
		}
		iv_topic_avatar.setHeadImgList(item.userImgList);

		// A new listener is set on every bind, replacing the one left by the previous item, so the
		// id always belongs to the item now shown.
		helper.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail screen is started only when FastClickUtil.isFastClick() returns
				// false.
				if (!FastClickUtil.isFastClick()) {
					mContext.startActivity(new Intent(mContext, TopicDetailsActivity.class)
							.putExtra("id", item.id));
				}
			}
		});

		try {
			// The flag is true for every row except the last: with 3 items, positions 0 and 1 give
			// true and position 2 gives false. Any exception thrown here is caught and ignored.
			helper.setGone(R.id.line_bottom, helper.getLayoutPosition() < mData.size() - 1);
		} catch (Exception e) {

		}
	}
}
