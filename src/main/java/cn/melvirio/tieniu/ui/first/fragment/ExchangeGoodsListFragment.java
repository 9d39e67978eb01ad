/*
 * Shows the logged-in user's goods exchange records, fetched 20 per page. BaseRecyclerFragment
 * requests API.exchangeGoodsOrderList with the query from setParams, passes the body to
 * filterResponse, and shows the parsed records through ExchangeGoodsListAdapter. When the list is
 * empty, getEmptyMsg and getEmptyImage supply the message and picture.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.ExchangeGoodsListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.ExchangeGoodsList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.net.APIUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class ExchangeGoodsListFragment extends BaseRecyclerFragment<ExchangeGoodsList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<ExchangeGoodsList, BaseViewHolder> initAdapter() {
        ExchangeGoodsListAdapter mAdapter = new ExchangeGoodsListAdapter(0, dataList);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return API.exchangeGoodsOrderList;
    }

    @Override
    public Map<String, String> setParams() {
        // The base parameter map comes from APIUtils.getParams here, while the course records
        // screen uses API.getParams.
        Map<String, String> params = APIUtils.getParams("userId", API.getUserId());
        params.put("pageNo", "" + pageindex);
        // The page size is fixed at 20, and pageNo follows the base class's pageindex.
        params.put("pageSize", "" + 20);
        return params;
    }

    @Override
    public List<ExchangeGoodsList> filterResponse(String response) {
        AtyUtils.i("我的积分兑换记录→商品列表", response);
        // Returns null when filterJson rejects the body; otherwise the whole parsed list is the
        // page.
        if (API.filterJson(response)) {
            return API.parseJson(response, ExchangeGoodsList.class);
        }
        return null;
    }

    @Override
    protected String getEmptyMsg() {
        return "暂无商品兑换记录";
    }

    @Override
    protected int getEmptyImage() {
        return R.drawable.empty_goods_record;
    }
}
