/*
 * Lists circle dynamics found by a search, highlighting the search key in each post's text and
 * adding a line with the date, author and circle title. A tap opens the dynamic's detail screen.
 * refreshByKey replaces the key used by later binds.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.CircleDynamicList;
import cn.melvirio.tieniu.ui.third.activity.CircleDynamicDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 圈友动态列表
 */
public class CircleSearchResultAdapter extends BaseQuickAdapter<CircleDynamicList, BaseViewHolder> {

    /**
     * Search text to highlight; it is read on each bind, so it may change between binds.
     */
    private String key;

    public CircleSearchResultAdapter(int layoutResId, @Nullable List<CircleDynamicList> data, String key) {
        super(layoutResId == 0 ? R.layout.item_circle_search_result : layoutResId, data);
        this.key = key;
    }

    /**
     * Only stores the new key; rows already on screen keep the old highlight until they are bound
     * again, for example after the caller notifies the adapter.
     */
    public void refreshByKey(String key) {
        this.key = key;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CircleDynamicList item) {
        TextView tv_dynamic_content = helper.getView(R.id.tv_dynamic_content);
        TextView tv_circle_name = helper.getView(R.id.tv_circle_name);
        // AtyUtils.matcherSearchKey receives the red topic colour, the post text and the key, and
        // its result becomes the row's content.
        tv_dynamic_content.setText(AtyUtils.matcherSearchKey(ContextCompat.getColor(mContext, R.color.colorRedTopic), item.postInfo, key));
        // The line reads "date @name 发表在 title", or shows 匿名用户 as the author when postHideFlag is
        // "1". The colour calls come right after the author part and after the title.
        tv_circle_name.setText(SpannableStringUtils.getBuilder(item.postDate + " ")
                .append(TextUtils.equals(item.postHideFlag, "1") ? "匿名用户" : "@" + item.postUserName)
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorBlueNick))
                .append(" 发表在 ")
                .append(item.quanziTitle)
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorBlueNick)).create());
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
