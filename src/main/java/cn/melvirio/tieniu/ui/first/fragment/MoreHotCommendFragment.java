/*
 * Shows a two-column grid of recommended courses for one course id, loaded page by page from the
 * course-more-list endpoint. BaseRecyclerFragment drives it through these hooks: the factory
 * stores id and isIntegral in the arguments, initArguments reads them back, initAdapter builds the
 * adapter with the isIntegral flag, and setParams sends the id with the current page index.
 * Responses that fail API.filterJson give null instead of a list.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.HotCommendListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.HotCommendList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;

import java.util.List;
import java.util.Map;

public class MoreHotCommendFragment extends BaseRecyclerFragment<HotCommendList> {

    private String id;
    private boolean isIntegral;
    private HotCommendListAdapter hotCommendListAdapter;

    /**
     * Arguments travel in a Bundle, so Android can restore them when it recreates the fragment.
     * Callers should use this factory rather than the bare constructor.
     */
    public static MoreHotCommendFragment getInstance(String id, boolean isIntegral) {
        MoreHotCommendFragment fragment = new MoreHotCommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putBoolean("isIntegral", isIntegral);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        id = arguments.getString("id");
        isIntegral = arguments.getBoolean("isIntegral");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new GridLayoutManager(mActivity, 2);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        // Passes the adapter field, which is assigned only in initAdapter, so this hook works only
        // once initAdapter has run. The padding_big height with a transparent colour gives gaps
        // between cells rather than visible lines.
        GridItemDecoration2 decor = new GridItemDecoration2(mActivity, hotCommendListAdapter, true);
        decor.setDecorationHeightRes(R.dimen.padding_big);
        decor.setDecorationColorRes(R.color.colorTransparent);
        return decor;
    }

    @Override
    public BaseQuickAdapter<HotCommendList, BaseViewHolder> initAdapter() {
        hotCommendListAdapter = new HotCommendListAdapter(R.layout.item_hot_commend_list, dataList, isIntegral);
        return hotCommendListAdapter;
    }

    @Override
    public void setRefreshView() {
        super.setRefreshView();
        refreshLayout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
    }

    @Override
    public String setUrl() {
        return API.getCourseMoreList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams("id", id);
        // Pages hold 20 items. pageindex comes from the base class and is sent as a decimal
        // string, so page 2 is sent as pageNo=2.
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "20");
        return params;
    }

    @Override
    public List<HotCommendList> filterResponse(String response) {
        AtyUtils.i("课程详情 -> 更多推荐", response);
        // Null, not an empty list, marks a response that filterJson rejected.
        return API.filterJson(response) ? API.parseJson(response, HotCommendList.class) : null;
    }
}
