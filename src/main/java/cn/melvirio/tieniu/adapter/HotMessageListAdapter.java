/*
 * Binds activity messages: end time, image, title and description. An activityFlag of "3" marks an
 * ended activity. In that case the overlay and the finished label show, the title turns dark gray,
 * and a tap shows a short toast instead of opening a page. Any other flag opens WebViewActivity
 * with type 7 and the item id.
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
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.HotMessageList;
import cn.melvirio.tieniu.ui.WebViewActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HotMessageListAdapter extends BaseQuickAdapter<HotMessageList, BaseViewHolder> {

    public HotMessageListAdapter(int layoutResId, @Nullable List<HotMessageList> data) {
        super(layoutResId == 0 ? R.layout.item_hot_message_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HotMessageList item) {
        TextView tv_msg_time = helper.getView(R.id.tv_msg_time);
        ImageView iv_msg_image = helper.getView(R.id.iv_msg_image);
        ImageView iv_msg_cover = helper.getView(R.id.iv_msg_cover);
        TextView tv_msg_finish = helper.getView(R.id.tv_msg_finish);
        TextView tv_msg_title = helper.getView(R.id.tv_msg_title);
        TextView tv_msg_content = helper.getView(R.id.tv_msg_content);
        // acEndDate is formatted with the pattern "MM-dd HH:mm", so only month, day, hour and
        // minute are shown.
        tv_msg_time.setText(AtyUtils.getFormatData(item.acEndDate, "MM-dd HH:mm"));
        AfApplication.imageLoader.loadImage("" + item.acImg, iv_msg_image);
        // Every view that depends on the flag is set in both cases, so a recycled row never keeps
        // the ended styling of an earlier item.
        iv_msg_cover.setVisibility(TextUtils.equals(item.activityFlag, "3") ? View.VISIBLE : View.GONE);
        tv_msg_finish.setVisibility(TextUtils.equals(item.activityFlag, "3") ? View.VISIBLE : View.GONE);
        tv_msg_title.setText(item.acName);
        // Ended activities get colorTextDarkerGray for the title; all others get the normal
        // colorText.
        tv_msg_title.setTextColor(ContextCompat.getColor(mContext, TextUtils.equals(item.activityFlag, "3") ?
                R.color.colorTextDarkerGray : R.color.colorText));
        tv_msg_content.setText(item.acDesc);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    // The flag is read from the item again at tap time, and only taps that pass
                    // the fast-click check reach this branch.
                    if (TextUtils.equals(item.activityFlag, "3")) {
                        AtyUtils.showShort(mContext, "活动已结束", false);
                    } else {
                        mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                                .putExtra("type", 7)
                                .putExtra("id", item.id));
                    }
                }
            }
        });
    }
}
