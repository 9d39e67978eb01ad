/*
 * Feeds the list of excellent circle posts, shown with its own adapter. Requests carry only the
 * page number and a page size of 10, with no user or circle filter. Post events go to the
 * inherited handler through a re-declared subscriber.
 */
package cn.melvirio.tieniu.ui.third.fragment;

import cn.melvirio.tieniu.event.DynamicEvent;
import com.squareup.otto.Subscribe;
import cn.melvirio.tieniu.adapter.ExcellentCircleDynamicListAdapter;
import cn.melvirio.tieniu.bean.CircleDynamicList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Map;

public class ExcellentCircleDynamicListFragment extends CircleDynamicListFragment {

    @Override
    public BaseQuickAdapter<CircleDynamicList, BaseViewHolder> initAdapter() {
        return new ExcellentCircleDynamicListAdapter(0, dataList);
    }

    @Override
    public String setUrl() {
        return API.listBestQuanziPost;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams();
        params.put("pageNo", "" + pageindex);
        params.put("pageSize", "10");
        return params;
    }

    /**
     * Otto finds subscribers only on the concrete class, so the inherited one is declared again.
     */
    @Subscribe
    @Override
    public void updateDynamicEvent(DynamicEvent event) {
        super.updateDynamicEvent(event);
    }
}
