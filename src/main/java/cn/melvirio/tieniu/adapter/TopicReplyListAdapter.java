/*
 * Binds full reply rows for TopicReplyList items: the avatar, the name, the post date formatted
 * with the pattern "MM-dd", the reply text and the reply and like counts. When the reply answers
 * someone, it also shows the quoted text of the message being answered. The count views and the
 * more button are registered as child-click targets, so the owning screen handles those actions.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.TopicReplyList;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TopicReplyListAdapter extends BaseQuickAdapter<TopicReplyList, BaseViewHolder> {

	/**
	 * Passing 0 for layoutResId selects R.layout.item_topic_reply_list.
	 */
	public TopicReplyListAdapter(int layoutResId, @Nullable List<TopicReplyList> data) {
		super(layoutResId == 0 ? R.layout.item_topic_reply_list : layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, TopicReplyList item) {
		UserAvatarView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
		TextView tv_user_name = helper.getView(R.id.tv_user_name);
		TextView tv_add_time = helper.getView(R.id.tv_add_time);
		TextView tv_content = helper.getView(R.id.tv_content);
		TextView tv_reply_count = helper.getView(R.id.tv_reply_count);
		TextView tv_praise_count = helper.getView(R.id.tv_praise_count);
		ImageView iv_more = helper.getView(R.id.iv_more);

		// 头像 性别 会员
		iv_user_avatar.setUserAvatarPhoto(item.photo, item.sex, item.vipFlag);
		// 昵称
		tv_user_name.setText(item.name);
		// 时间
		tv_add_time.setText(AtyUtils.getFormatData(item.postDate, "MM-dd"));
		// 内容
		if (TextUtils.isEmpty(item.msgToInfo)) {
			// With no quoted text, the row shows only the reply itself.
			tv_content.setText(item.msgInfo);
		} else {
			// The quoted form is msgInfo, then "//@", the target user's name with the blue color
			// applied after it, then "：" and the quoted text; for example "Yes", "Bob" and "Hi"
			// give "Yes//@Bob：Hi".
			tv_content.setText(SpannableStringUtils.getBuilder(item.msgInfo)//
					.append("//@").append(item.msgToUserName)//
					.setForegroundColor(ContextCompat.getColor(mContext, R.color.colorBlueAt))//
					.append("：").append(item.msgToInfo).create());
		}
		// 回复数量
		tv_reply_count.setText(item.msgCount + "");
		// 点赞数量
		tv_praise_count.setText(item.thumbCount + "");
		// Any thumbFlag other than "0", including null, shows the selected like icon.
		tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(//
				!TextUtils.equals(item.thumbFlag, "0") ? //
						R.drawable.topic_talk_praise_selected : R.drawable.topic_talk_praise_normal, 0, 0, 0);

		helper.addOnClickListener(R.id.tv_reply_count);
		helper.addOnClickListener(R.id.tv_praise_count);
		helper.addOnClickListener(R.id.iv_more);
	}
}
