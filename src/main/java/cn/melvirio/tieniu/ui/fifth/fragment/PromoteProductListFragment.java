/*
 * Loads a paged list of promoted items for the current user into a vertical list, serving one of
 * two catalogues picked by the integer given to getInstance. That integer goes through the
 * fragment arguments and is read back in initArguments. It then chooses the request URL in setUrl
 * and is copied onto the parsed rows in filterResponse. Each request sends the user id, pageindex
 * as pageNo and a fixed page size of 10.
 */
package cn.melvirio.tieniu.ui.fifth.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.tieniu.adapter.PromoteProductListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.PromoteProductList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class PromoteProductListFragment extends BaseRecyclerFragment<PromoteProductList> {

    private int type;//1:课程   2:商品

    /**
     * Putting type in the arguments Bundle, not just a field, keeps it where initArguments reads
     * it back.
     */
    public static PromoteProductListFragment getInstance(int type) {
        PromoteProductListFragment fragment = new PromoteProductListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // A missing key falls back to 1, the API.getGeneralizeCourseList case.
        type = bundle.getInt("type", 1);
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<PromoteProductList, BaseViewHolder> initAdapter() {
        PromoteProductListAdapter mAdapter = new PromoteProductListAdapter(dataList);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        if (type == 1) {
            return API.getGeneralizeCourseList;
        } else if (type == 2) {
            return API.getGeneralizeGoodsList;
        }
        // Any type other than 1 or 2 gives an empty URL.
        return "";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams("userId", API.getUserId());
        map.put("pageNo", pageindex + "");
        map.put("pageSize", "10");
        return map;
    }

    @Override
    public List<PromoteProductList> filterResponse(String result) {
        List<PromoteProductList> list = null;
        if (API.filterJson(result)) {
            list = API.parseJson(result, PromoteProductList.class);
            // Each row gets this fragment's type, so PromoteProductListAdapter can tell which
            // catalogue it came from without reading the URL.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).type = type;
            }
        }
        return list;
    }

}
