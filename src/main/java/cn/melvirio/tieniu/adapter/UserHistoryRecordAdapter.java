/*
 * Groups browsing history by date. Each row shows a date heading and hosts a nested RecyclerView
 * in which UserHistoryListAdapter renders that day's traceChildList entries.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.UserHistoryRecord;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserHistoryRecordAdapter extends BaseQuickAdapter<UserHistoryRecord, BaseViewHolder> {

    public UserHistoryRecordAdapter(int layoutResId, @Nullable List<UserHistoryRecord> data) {
        super(layoutResId == 0 ? R.layout.item_user_history_record2 : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserHistoryRecord item) {
        helper.setGone(R.id.line_top, helper.getLayoutPosition() == 0);
        helper.setText(R.id.tv_history_date, item.traceCreateDate);
        RecyclerView rv_history = helper.getView(R.id.rv_history);
        // A fresh layout manager and child adapter are built on every bind, so a recycled row
        // always shows the current day's entries and never the previous day's.
        rv_history.setLayoutManager(new LinearLayoutManager(mContext));
        rv_history.setAdapter(new UserHistoryListAdapter(0, item.traceChildList));
    }
}
