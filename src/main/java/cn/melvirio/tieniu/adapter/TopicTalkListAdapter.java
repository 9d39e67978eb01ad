/*
 * Binds topic discussion posts for TopicTalkList items. Each card gets a per-item background from
 * API.getBackgroundDrawable, the author's avatar and name, the post time, the text, the first
 * image if there is one, and the comment and like counts. The card, the image, the counts and the
 * more button are child-click targets handled by the owning screen. Tapping the avatar opens
 * UserDetailsActivity for the post's userId when FastClickUtil.isFastClick() returns false.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.TopicTalkList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.third.activity.UserDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TopicTalkListAdapter extends BaseQuickAdapter<TopicTalkList, BaseViewHolder> {

	/**
	 * Passing 0 for layoutResId selects R.layout.item_topic_talk_list.
	 */
	public TopicTalkListAdapter(int layoutResId, @Nullable List<TopicTalkList> data) {
		super(layoutResId == 0 ? R.layout.item_topic_talk_list : layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final TopicTalkList item) {
		LinearLayout ll_topic_talk = helper.getView(R.id.ll_topic_talk);
		UserAvatarView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
		TextView tv_user_name = helper.getView(R.id.tv_user_name);
		TextView tv_add_time = helper.getView(R.id.tv_add_time);
		TextView tv_content = helper.getView(R.id.tv_content);
		LinearLayout ll_image = helper.getView(R.id.ll_image);
		ImageView iv_image = helper.getView(R.id.iv_image);
		TextView tv_reply_count = helper.getView(R.id.tv_reply_count);
		TextView tv_praise_count = helper.getView(R.id.tv_praise_count);
		ImageView iv_more = helper.getView(R.id.iv_more);

		// 背景
		ll_topic_talk.setBackground(API.getBackgroundDrawable(mContext, item.getColorBg()));
		// 头像 性别 会员
		iv_user_avatar.setUserAvatarPhoto(item.photo, item.sex, item.vipFlag);
		// 昵称
		tv_user_name.setText(item.name);
		// 时间
		tv_add_time.setText(item.postDate);
		// 内容
		tv_content.setText(item.postInfo);
		// 图片
		if (item.postImgList != null && item.postImgList.size() > 0) {
			AfApplication.imageLoader.loadImage(item.postImgList.get(0) + "", iv_image);
			ll_image.setVisibility(View.VISIBLE);
		} else {
			ll_image.setVisibility(View.GONE);
		}
		// 评论数量
		tv_reply_count.setText(item.msgCount + "");
		// 点赞数量
		tv_praise_count.setText(item.thumbCount + "");
		// Any thumbFlag other than exactly "0", including null, shows the selected like icon.
		tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(//
				!TextUtils.equals(item.thumbFlag, "0") ? //
						R.drawable.topic_talk_praise_selected : R.drawable.topic_talk_praise_normal, 0, 0, 0);

		// Registering the whole card as a child-click target lets the screen tell a card tap apart
		// from the image, count and more-button taps below.
		helper.addOnClickListener(R.id.ll_topic_talk);
		helper.addOnClickListener(R.id.ll_image);
		helper.addOnClickListener(R.id.tv_reply_count);
		helper.addOnClickListener(R.id.tv_praise_count);
		helper.addOnClickListener(R.id.iv_more);
		iv_user_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastClickUtil.isFastClick()) {
					mContext.startActivity(new Intent(mContext, UserDetailsActivity.class)
							.putExtra("id", item.userId));
				}
			}
		});
	}
}
