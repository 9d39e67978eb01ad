/*
 * Binds circle entries: cover image, paid marker, member count, title and subtitle, with a divider
 * under every row but the last. Tapping a row opens CircleDetailsActivity with the circle id,
 * behind the same fast-click check the goods adapters use.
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

public class HotCircleListAdapter extends BaseQuickAdapter<CircleList, BaseViewHolder> {

    public HotCircleListAdapter(int layoutResId, @Nullable List<CircleList> data) {
        super(layoutResId == 0 ? R.layout.item_hot_circle_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CircleList item) {
        // The divider shows on every row whose position is not the last. For example, with 4
        // circles, positions 0 to 2 show it and position 3 hides it.
        helper.setGone(R.id.line_bottom, helper.getLayoutPosition() != mData.size() - 1);
        ImageView iv_circle_image = helper.getView(R.id.iv_circle_image);
        ImageView iv_circle_pay = helper.getView(R.id.iv_circle_pay);
        TextView tv_circle_member = helper.getView(R.id.tv_circle_member);
        TextView tv_circle_name = helper.getView(R.id.tv_circle_name);
        TextView tv_circle_content = helper.getView(R.id.tv_circle_content);
        AfApplication.imageLoader.loadImage("" + item.quanziImg1, iv_circle_image);
        // The paid marker shows only when getCirclePrice() is above 0. It uses INVISIBLE rather
        // than GONE, so free circles keep its space and rows stay aligned.
        iv_circle_pay.setVisibility((item.getCirclePrice() > 0) ? View.VISIBLE : View.INVISIBLE);
        // The member label is followed by the count formatted through API.getFormatCount.
        tv_circle_member.setText("成员" + API.getFormatCount(item.quanziUserCount));
        tv_circle_name.setText(item.quanziTitle);
        tv_circle_content.setText(item.quanziSubTitle);
        // setTextSize(12) is in sp and runs on every bind, so it always overrides whatever size
        // the layout gives the subtitle.
        tv_circle_content.setTextSize(12);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    mContext.startActivity(new Intent(mContext, CircleDetailsActivity.class)
                            .putExtra("id", item.id));
                }
            }
        });
    }
}
