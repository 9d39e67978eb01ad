/*
 * Binds reply rows as one line: the replier's name and a full-width colon in the nickname color,
 * followed by the message in the body text color.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.ReplayList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 回复列表的适配器
 */

public class ReplayListAdapter extends BaseQuickAdapter<ReplayList, BaseViewHolder> {

    public ReplayListAdapter(int layoutResId, @Nullable List<ReplayList> data) {
        // The layout id is passed through as is; unlike most adapters here, 0 is not replaced by a
        // default layout.
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplayList item) {
        helper.setText(R.id.tv_replay, SpannableStringUtils
                .getBuilder(item.name + "：").setForegroundColor(ContextCompat.getColor(mContext, R.color.colorBlueNick))
                .append(item.userMsg).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorText3))
                .create());
    }

}
