/*
 * Loads the help question categories in a single unpaged request with default parameters, shown in
 * a plain list with divider lines.
 */
package cn.melvirio.tieniu.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.HelpQuestionListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.HelpQuestionList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

public class HelpQuestionListFragment extends BaseRecyclerFragment<HelpQuestionList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        // Lines between rows use the divider colour at the decoration's own default height.
        ListItemDecoration decor = new ListItemDecoration(mActivity);
        decor.setDecorationColorRes(R.color.colorDivider);
        return decor;
    }

    @Override
    public BaseQuickAdapter<HelpQuestionList, BaseViewHolder> initAdapter() {
        HelpQuestionListAdapter mAdapter = new HelpQuestionListAdapter(0, dataList);
        return mAdapter;
    }

    /**
     * Returns false, so this list does not load further pages and sends no page parameters.
     */
    @Override
    public boolean setRefreshMode() {
        return false;
    }

    @Override
    public String setUrl() {
        return API.listTienHelpClass;
    }

    @Override
    public Map<String, String> setParams() {
        return API.getParams();
    }

    @Override
    public List<HelpQuestionList> filterResponse(String t) {
        // Parses only when the JSON check passes, and otherwise returns null.
        return API.filterJson(t) ? API.parseJson(t, HelpQuestionList.class) : null;
    }
}
