/*
 * Lists messages in which the current user was mentioned, read from the shared push-message URL
 * with type "2", ten per page. Rows are separated by gray gaps of normal padding height, and an
 * empty result shows its own text and picture.
 */
package cn.melvirio.tieniu.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.MentionMessageListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.MentionMessageList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

public class MentionMessageListFragment extends BaseRecyclerFragment<MentionMessageList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        ListItemDecoration decor = new ListItemDecoration(mActivity);
        // A colour plus a height resource turns the decoration into a padded gray gap instead of a
        // thin line.
        decor.setDecorationColorRes(R.color.colorBgLighterGray);
        decor.setDecorationHeightRes(R.dimen.padding_normal);
        return decor;
    }

    @Override
    public BaseQuickAdapter<MentionMessageList, BaseViewHolder> initAdapter() {
        MentionMessageListAdapter mAdapter = new MentionMessageListAdapter(0, dataList);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return API.listUserPushMsg;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams("userId", API.getUserId());
        // Type "2" picks mention messages from a URL also used by PraiseMessageListFragment, which
        // sends type "3".
        map.put("type", "2");
        map.put("pageNo", pageindex + "");
        map.put("pageSize", "10");
        return map;
    }

    @Override
    public List<MentionMessageList> filterResponse(String t) {
        return API.filterJson(t) ? API.parseJson(t, MentionMessageList.class) : null;
    }

    /**
     * Text shown when no mentions come back.
     */
    @Override
    protected String getEmptyMsg() {
        return "暂时没有人提到你";
    }

    /**
     * Picture shown when the list is empty.
     */
    @Override
    protected int getEmptyImage() {
        return R.drawable.empty_metion_msg;
    }
}
