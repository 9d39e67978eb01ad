/*
 * Abstract base for circle list screens: it sets up a vertical list with CircleListAdapter and
 * parses CircleList pages, while the request URL and parameters are left to subclasses.
 */
package cn.melvirio.tieniu.ui.third.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.adapter.CircleListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.CircleList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class CircleListFragment extends BaseRecyclerFragment<CircleList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<CircleList, BaseViewHolder> initAdapter() {
        return new CircleListAdapter(0, dataList);
    }

    @Override
    public List<CircleList> filterResponse(String response) {
        // Logs the raw response before parsing. A response that fails the API check yields null.
        AtyUtils.i("圈子列表", response);
        return API.filterJson(response) ? API.parseJson(response, CircleList.class) : null;
    }

}
