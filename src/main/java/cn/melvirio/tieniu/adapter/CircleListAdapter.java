/*
 * Binds each row of a circle list: cover image, pay mark, member count, title, subtitle and, when
 * the circle has masters, an avatar strip and a "more" arrow. Tapping a row opens
 * CircleDetailsActivity with the circle's id. The isHidePay flag fixed at construction hides the
 * pay mark on every row.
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
import cn.melvirio.tieniu.widget.TopicUserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 圈子列表
 */
public class CircleListAdapter extends BaseQuickAdapter<CircleList, BaseViewHolder> {

    /**
     * When true, the pay mark stays invisible whatever the price; the two-argument constructor
     * passes false.
     */
    private boolean isHidePay;

    public CircleListAdapter(int layoutResId, @Nullable List<CircleList> data) {
        this(layoutResId, data, false);
    }

    public CircleListAdapter(int layoutResId, @Nullable List<CircleList> data, boolean isHidePay) {
        // A layoutResId of 0 selects the default circle row layout.
        super(layoutResId == 0 ? R.layout.item_circle_list : layoutResId, data);
        this.isHidePay = isHidePay;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CircleList item) {
        // The divider shows on every row except the one whose position equals the last index of
        // mData; with four circles, only position 3 hides it.
        helper.setGone(R.id.line_bottom, helper.getLayoutPosition() != mData.size() - 1);
        ImageView iv_circle_image = helper.getView(R.id.iv_circle_image);
        ImageView iv_circle_pay = helper.getView(R.id.iv_circle_pay);
        TextView tv_circle_member = helper.getView(R.id.tv_circle_member);
        TextView tv_circle_name = helper.getView(R.id.tv_circle_name);
        TextView tv_circle_content = helper.getView(R.id.tv_circle_content);
        AfApplication.imageLoader.loadImage(item.quanziImg1 + "", iv_circle_image);
        // INVISIBLE rather than GONE keeps the mark's space, so the row does not shift between
        // paid and free circles. A price of 0 or less counts as free.
        iv_circle_pay.setVisibility(isHidePay ? View.INVISIBLE : item.getCirclePrice() > 0 ? View.VISIBLE : View.INVISIBLE);
        tv_circle_member.setText("成员" + API.getFormatCount(item.quanziUserCount));
        tv_circle_name.setText(item.quanziTitle);
        tv_circle_content.setText(item.quanziSubTitle);
        // The "more" arrow and the avatar strip show only when the circle has at least one
        // master; a recycled row hides them otherwise.
        TopicUserAvatarView iv_topic_avatar = helper.getView(R.id.iv_topic_avatar);
        if (item.tienQuanziMasterList != null && item.tienQuanziMasterList.size() > 0) {
            helper.getView(R.id.tv_more_right).setVisibility(View.VISIBLE);
            iv_topic_avatar.setVisibility(View.VISIBLE);
            iv_topic_avatar.setHeadImgList(item.getJoinUserPhotos());
        } else {
            helper.getView(R.id.tv_more_right).setVisibility(View.GONE);
            iv_topic_avatar.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind so it captures the item now shown in this row;
        // taps that FastClickUtil reports as fast are ignored.
        helper.itemView.setOnClickListener(v -> {
            if (!FastClickUtil.isFastClick()) {
                mContext.startActivity(new Intent(mContext, CircleDetailsActivity.class).putExtra("id", item.id));
            }
        });
    }
}
