/*
 * Binds praise-message rows: an unread dot, the sender's avatar with sex and VIP badge, the name,
 * the message info, the time and the item's title text. Every view is set on each bind, so a
 * recycled row takes all its values from the current item.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.PraiseMessageList;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 点赞消息的适配器
 */

public class PraiseMessageListAdapter extends BaseQuickAdapter<PraiseMessageList, BaseViewHolder> {

    public PraiseMessageListAdapter(int layoutResId, @Nullable List<PraiseMessageList> data) {
        // A layoutResId of 0 selects the default praise-message row layout; any other id is used
        // as given.
        super(layoutResId == 0 ? R.layout.item_praise_message_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PraiseMessageList item) {
        ImageView iv_dot = helper.getView(R.id.iv_dot);
        UserAvatarView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        TextView tv_msg_info = helper.getView(R.id.tv_msg_info);
        TextView tv_msg_time = helper.getView(R.id.tv_msg_time);
        TextView tv_msg_content = helper.getView(R.id.tv_msg_content);
        // Only the exact string "1" counts as read, so null, "0" or any other value shows the dot.
        boolean isVisible = !TextUtils.equals(item.readFlag, "1"); // 0:未读 1:已读
        iv_dot.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        iv_user_avatar.setUserAvatarPhoto(item.photo, item.sex, item.vipFlag);
        tv_user_name.setText(item.name);
        tv_msg_info.setText(item.msgInfo);
        tv_msg_time.setText(item.createDate);
        tv_msg_content.setText(item.getTitle());
    }

}
