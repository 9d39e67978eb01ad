/*
 * Binds @-mention message rows: sender avatar, name, and time formatted with the pattern "MM-dd
 * HH:mm". Below comes the message text, then a preview of the related circle post with its
 * content, "name | author" and image. The message text is followed by "//@" and the current user's
 * nickname read from SpUtils, styled with the colorBlueAt color.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.MentionMessageList;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MentionMessageListAdapter extends BaseQuickAdapter<MentionMessageList, BaseViewHolder> {

    public MentionMessageListAdapter(int layoutResId, @Nullable List<MentionMessageList> data) {
        // A layoutResId of 0 falls back to the default mention layout.
        super(layoutResId == 0 ? R.layout.item_mention_message_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MentionMessageList item) {
        UserAvatarView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        TextView tv_msg_time = helper.getView(R.id.tv_msg_time);
        TextView tv_msg_content = helper.getView(R.id.tv_msg_content);
        TextView tv_msg_title = helper.getView(R.id.tv_msg_title);
        TextView tv_msg_author = helper.getView(R.id.tv_msg_author);
        ImageView iv_msg_image = helper.getView(R.id.iv_msg_image);
        iv_user_avatar.setUserAvatarPhoto(item.avatar, item.sex, item.vipFlag);
        tv_user_name.setText(item.name);
        // add_time is formatted by AtyUtils.getFormatData into month-day and hour:minute only,
        // with no year.
        tv_msg_time.setText(AtyUtils.getFormatData(item.add_time, "MM-dd HH:mm"));
        // The nickname defaults to "", so without a stored nickname the text ends with a bare
        // "//@".
        tv_msg_content.setText(SpannableStringUtils.getBuilder(item.content)
                .append("//@").append((String) SpUtils.getData(mContext, "user_nick_name", ""))
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorBlueAt)).create());
        tv_msg_title.setText(item.circleContent);
        // A circleName "A" and author "B" read "A | B"; a null field prints as "null".
        tv_msg_author.setText(item.circleName + " | " + item.circleAuthor);
        // Appending "" turns a null image URL into the string "null" before it reaches the loader.
        AfApplication.imageLoader.loadImage(item.circleImage + "", iv_msg_image);
    }

}
