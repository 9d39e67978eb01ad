/*
 * Shows each circle post as a card with an optional image, its title or body text, and the circle
 * name followed by the author or an anonymous label. Tapping the card opens
 * CircleDynamicDetailsActivity for the post id.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.CircleDynamicList;
import cn.melvirio.tieniu.ui.third.activity.CircleDynamicDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ExcellentCircleDynamicListAdapter extends BaseQuickAdapter<CircleDynamicList, BaseViewHolder> {

    public ExcellentCircleDynamicListAdapter(int layoutResId, @Nullable List<CircleDynamicList> data) {
        super(layoutResId == 0 ? R.layout.item_excellent_circle_dynamic_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleDynamicList item) {
        ImageView iv_dynamic_image = helper.getView(R.id.iv_dynamic_image);
        TextView tv_dynamic_content = helper.getView(R.id.tv_dynamic_content);
        TextView tv_circle_name = helper.getView(R.id.tv_circle_name);
        // Subtracting the header count makes the bottom divider disappear only on the last data
        // row. With one header and three posts, the last post sits at layout position 3; 3 - 1 = 2
        // is not below 2, so the line is gone.
        helper.setGone(R.id.line_bottom, helper.getLayoutPosition() - getHeaderLayoutCount() < mData.size() - 1);
        String image = item.getImage();
        // A null or empty image hides the view instead of loading.
        if (TextUtils.isEmpty(image)) {
            iv_dynamic_image.setVisibility(View.GONE);
        } else {
            AfApplication.imageLoader.loadImage(image, iv_dynamic_image);
            iv_dynamic_image.setVisibility(View.VISIBLE);
        }
        // An empty title falls back to the post body.
        tv_dynamic_content.setText(TextUtils.isEmpty(item.postTitle) ? item.postInfo : item.postTitle);
        // postHideFlag "1" replaces the author's name with the anonymous label.
        if (TextUtils.equals(item.postHideFlag, "1")) {
            tv_circle_name.setText(item.quanziTitle + " | 匿名用户");
        } else {
            tv_circle_name.setText(item.quanziTitle + " | " + item.postUserName);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    CircleDynamicDetailsActivity.startCircleDynamicDetailsActivity(mContext, item.id);
                }
            }
        });
    }
}
