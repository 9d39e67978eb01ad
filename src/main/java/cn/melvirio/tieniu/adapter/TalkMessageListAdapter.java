/*
 * Binds one message-notification row per TalkMessageList item in a BaseQuickAdapter list, where
 * convert runs each time a row is bound or rebound. It shows an unread dot, the sender's avatar,
 * name and time, a content line that depends on the message type, and the title and image of the
 * item the message refers to. Each view is set on every bind, including the empty cases, so a
 * recycled row never keeps values from the item it showed before.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.TalkMessageList;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TalkMessageListAdapter extends BaseQuickAdapter<TalkMessageList, BaseViewHolder> {

	/**
	 * A layoutResId of 0 selects the default row layout, so callers can pass 0 to get the standard
	 * layout.
	 */
	public TalkMessageListAdapter(int layoutResId, @Nullable List<TalkMessageList> data) {
		super(layoutResId == 0 ? R.layout.item_talk_message_list : layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, TalkMessageList item) {
		ImageView iv_dot = helper.getView(R.id.iv_dot);// 未读小点
		UserAvatarView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
		TextView tv_user_name = helper.getView(R.id.tv_user_name);
		TextView tv_msg_time = helper.getView(R.id.tv_msg_time);
		TextView tv_msg_content = helper.getView(R.id.tv_msg_content);
		TextView tv_msg_title = helper.getView(R.id.tv_msg_title);
		TextView tv_msg_author = helper.getView(R.id.tv_msg_author);
		ImageView iv_msg_image = helper.getView(R.id.iv_msg_image);

		// 未读小点 readFlag(0未读 1已读)
		iv_dot.setVisibility(TextUtils.equals(item.readFlag, "1") ? View.GONE : View.VISIBLE);
		// 头像 性别 会员
		iv_user_avatar.setUserAvatarPhoto(item.photo, item.sex, item.vipFlag);
		// 昵称
		tv_user_name.setText(item.name);
		// 时间
		tv_msg_time.setText(item.createDate);
		// 消息内容 msgType(1 评论 2 点赞)
		if (TextUtils.equals(item.msgType, "1")) {// 评论
			// For a comment the text becomes msgInfo, then "//@" and the nickname stored under
			// "user_nick_name" (empty if none is stored), then "：" and the content, with the blue
			// color call placed right after the nickname append; for example "Nice", "Ann" and
			// "Post" give "Nice//@Ann：Post".
			tv_msg_content.setText(SpannableStringUtils.getBuilder(item.msgInfo).append("//@")//
					.append((String) SpUtils.getData(mContext, "user_nick_name", ""))//
					.setForegroundColor(ContextCompat.getColor(mContext, R.color.colorBlueAt))//
					.append("：").append(item.getContent()).create());
			// The drawable is cleared because a recycled row may still hold the like icon set in
			// the branch below.
			tv_msg_content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else if (TextUtils.equals(item.msgType, "2")) {// 点赞
			// The trailing space separates the message text from the like icon drawn to the right
			// of the text.
			tv_msg_content.setText(SpannableStringUtils.getBuilder(item.msgInfo).append(" ").create());
			tv_msg_content.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.topic_talk_praise_selected, 0);
		} else {// 其他
			// Message types other than "1" and "2" show no text and no icon.
			tv_msg_content.setText(null);
			tv_msg_content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// 内容标题
		tv_msg_title.setText(item.getTitle());
		// 内容作者
		tv_msg_author.setText(null);
		// 内容图片
		AfApplication.imageLoader.loadImage(item.getImage() + "", iv_msg_image);
		iv_msg_image.setVisibility(TextUtils.isEmpty(item.getImage()) ? View.GONE : View.VISIBLE);
	}
}
