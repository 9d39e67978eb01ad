/*
 * Renders the short sub-reply lines nested inside a TopicReplyAdapter row. Each line is a single
 * styled text: the author in blue, an optional "回复 @target" part, then the message in the body
 * color. There is also a top divider whose visibility depends on the line's position.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.TopicReplyList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TopicReplyListAdapter2 extends BaseQuickAdapter<TopicReplyList, BaseViewHolder> {

	/**
	 * These colors are resolved once from mContext in the first convert and reused; a value of 0
	 * means "not resolved yet".
	 */
	private int colorBlueNick, colorText3;

	public TopicReplyListAdapter2(int layoutResId, @Nullable List<TopicReplyList> data) {
		super(layoutResId == 0 ? R.layout.item_topic_reply_list2 : layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, TopicReplyList item) {
		if (colorBlueNick == 0) {
			colorBlueNick = ContextCompat.getColor(mContext, R.color.colorBlueNick);
		}
		if (colorText3 == 0) {
			colorText3 = ContextCompat.getColor(mContext, R.color.colorText3);
		}

		// The flag is false only for the first line (position 0).
		helper.setGone(R.id.line_top, helper.getLayoutPosition() > 0);
		TextView tv_content = helper.getView(R.id.tv_content);
		if (TextUtils.isEmpty(item.msgToInfo)) {
			// The direct form is "name：msgInfo", with the name and colon in colorBlueNick and the
			// message in colorText3.
			tv_content.setText(SpannableStringUtils.getBuilder(item.name + "：")//
					.setForegroundColor(colorBlueNick).append(item.msgInfo)//
					.setForegroundColor(colorText3).create());
		} else {
			// The answering form is "name 回复 @target：msgInfo"; for example "Ann", "Bob" and "ok"
			// give "Ann 回复 @Bob：ok".
			tv_content.setText(SpannableStringUtils.getBuilder(item.name)//
					.setForegroundColor(colorBlueNick).append(" 回复 ").append("@" + item.msgToUserName + "：")//
					.setForegroundColor(colorBlueNick).append(item.msgInfo)//
					.setForegroundColor(colorText3).create());
		}
	}
}
