/*
 * Binds circle cards in one of two modes fixed at construction. The default mode shows the first
 * image, a paid badge, the member count and the subtitle. The "mine" mode shows the third image,
 * member and topic counts, and the topic count in place of the subtitle. In either mode a tap
 * opens CircleDetailsActivity with the circle id.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.CircleList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.third.activity.CircleDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ExcellentCircleListAdapter extends BaseQuickAdapter<CircleList, BaseViewHolder> {

    private boolean isMine;

    public ExcellentCircleListAdapter(int layoutResId, @Nullable List<CircleList> data) {
        // The two-argument form builds the default, non-mine mode.
        this(layoutResId, data, false);
    }

    public ExcellentCircleListAdapter(int layoutResId, @Nullable List<CircleList> data, boolean isMine) {
        super(layoutResId == 0 ? R.layout.item_excellent_circle_list : layoutResId, data);
        this.isMine = isMine;
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleList item) {
        // setGone's flag means visible, so the left spacer shows only on the first card.
        helper.setGone(R.id.view_left, helper.getLayoutPosition() == 0);
        ImageView iv_circle_image = helper.getView(R.id.iv_circle_image);
        ImageView iv_circle_pay = helper.getView(R.id.iv_circle_pay);
        TextView tv_circle_member = helper.getView(R.id.tv_circle_member);
        TextView tv_circle_name = helper.getView(R.id.tv_circle_name);
        TextView tv_circle_content = helper.getView(R.id.tv_circle_content);
        // Concatenating with "" always passes a String to the loader; a null image field becomes
        // the text "null".
        AfApplication.imageLoader.loadImage(isMine ? "" + item.quanziImg3 : "" + item.quanziImg1, iv_circle_image);
        // In the default mode a free circle gets INVISIBLE rather than GONE, so the badge keeps
        // its layout space; mine mode removes it.
        iv_circle_pay.setVisibility(isMine ? View.GONE : (item.getCirclePrice() > 0 ? View.VISIBLE : View.INVISIBLE));
        // Mine mode reads as the member count, "成员 / ", then the topic count and "话题"; the default
        // reads as the member count followed by "人".
        tv_circle_member.setText(isMine ? API.getFormatCount(item.quanziUserCount) + "成员 / " + API.getFormatCount(item.quanziTopicCount) + "话题" : API.getFormatCount(item.quanziUserCount) + "人");
        tv_circle_name.setText(item.quanziTitle);
        tv_circle_content.setText(isMine ? API.getFormatCount(item.quanziTopicCount) + "话题" : item.quanziSubTitle);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    mContext.startActivity(new Intent(mContext, CircleDetailsActivity.class).putExtra("id", item.id));
                }
            }
        });
    }
}
