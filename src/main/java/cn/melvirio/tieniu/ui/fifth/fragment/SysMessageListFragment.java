/*
 * Lists system messages for the current user, ten per page. A tap both marks the message read on
 * the server and opens the screen the message points to. The fragment is its own item click
 * listener. readMessage posts the message id to API.updateReadFlag, and only after a successful
 * response does it set the row's readFlag locally and redraw. Its own empty-state text and image
 * replace the base class defaults.
 */
package cn.melvirio.tieniu.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.SysMessageListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.SysMessageList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class SysMessageListFragment extends BaseRecyclerFragment<SysMessageList> implements BaseQuickAdapter.OnItemClickListener {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<SysMessageList, BaseViewHolder> initAdapter() {
        SysMessageListAdapter mAdapter = new SysMessageListAdapter(0, dataList);
        mAdapter.setOnItemClickListener(this);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return API.listSysMsgAndUser;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams("userId", API.getUserId());
        map.put("pageNo", pageindex + "");
        map.put("pageSize", "10");
        return map;
    }

    @Override
    public List<SysMessageList> filterResponse(String result) {
        return API.filterJson(result) ? API.parseJson(result, SysMessageList.class) : null;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps that FastClickUtil reports as too quick are dropped, so a double tap neither sends
        // two read updates nor opens two screens.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        SysMessageList item = dataList.get(position);
        readMessage(item);
        // Navigation starts at once, without waiting for the read update, using the message type
        // and the banner target and mark.
        API.startBannerActivity(mActivity, item.getMsgType(), item.bannerTo, item.bannerMark);
    }

    private void readMessage(final SysMessageList item) {
        Map<String, String> map = API.getParams("id", item.id);
        ZmOkGo.request(API.updateReadFlag, map)
                .tag(getRequestTag())
                .execute(new OkGoSuccessListener(this, "更新系统消息为已读状态") {
                    @Override
                    public void onSuccessResponse(String result) {
                        // Changing the local item and calling notifyDataSetChanged on the
                        // fragment's adapter updates the row on screen without reloading the page.
                        item.readFlag = "1";
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected String getEmptyMsg() {
        return "暂无系统通知";
    }

    @Override
    protected int getEmptyImage() {
        return R.drawable.empty_sys_msg;
    }

}
