/*
 * Feeds the home goods grid from API.getYoupinIndexList, filtered by the goodsIndexFlag and
 * category id taken from the arguments. When goodsIndexFlag is "1", initHeaderView adds a banner
 * header, and on the first page initData also requests the banner list before the normal goods
 * load. Failed or rejected banner replies clear the header through setBannerList, while parsed
 * banner data fills and starts the banner. headerView and mBanner are the state these steps share.
 */
package cn.melvirio.tieniu.ui.fourth.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.bean.GoodsList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.utils.BannerImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.List;
import java.util.Map;

public class IndexGoodsListFragment extends GoodsListFragment {

    private String goodsIndexFlag;
    private String categoryId;

    public static IndexGoodsListFragment getInstance(String goodsIndexFlag, String categoryId) {
        IndexGoodsListFragment fragment = new IndexGoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goodsIndexFlag", goodsIndexFlag);
        bundle.putString("categoryId", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        goodsIndexFlag = bundle.getString("goodsIndexFlag", "");
        categoryId = bundle.getString("categoryId", "");
    }

    @Override
    public String setUrl() {
        return API.getYoupinIndexList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams();
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "10");
        params.put("goodsIndexFlag", goodsIndexFlag);
        params.put("goodsClassId", categoryId);
        AtyUtils.i("首页-优品商品列表", params.toString());
        return params;
    }

    /**
     * Both stay null unless goodsIndexFlag is "1"; in that case setBannerList has nothing to
     * update and the banner result is dropped.
     */
    private View headerView;
    private Banner mBanner;

    @Override
    public void initHeaderView(BaseQuickAdapter<GoodsList, BaseViewHolder> adapter) {
        // Any other flag gets no header, so the grid starts directly with goods.
        if (TextUtils.equals(goodsIndexFlag, "1")) {// 仅在 goodsIndexFlag 为 1 时显示轮播图
            if (headerView != null) {
                adapter.removeHeaderView(headerView);
                headerView = null;
            }
            headerView = View.inflate(mActivity, R.layout.fragment_index_goods_list_header, null);
            mBanner = headerView.findViewById(R.id.mBanner);
            mBanner.setIndicatorGravity(BannerConfig.RIGHT);
            adapter.addHeaderView(headerView);
        }
    }

    @Override
    public void initData() {
        // Only the first page requests the banner, so loading later pages does not fetch it again.
        if (pageindex == 1) {// 获取轮播图
            getBannerList();
        }
        super.initData();
    }

    private void getBannerList() {
        Map<String, String> params = API.getParams("pos", "6");
        params.put("bannerPos", "1");
        // Tagging with getRequestTag groups this call under the same tag as the fragment's other
        // requests.
        ZmOkGo.request(API.listBanner, params).tag(getRequestTag())
                .execute(new OkGoDatasListener<BannerList>(IndexGoodsListFragment.this, "优品轮播图（下）", BannerList.class) {

                    @Override
                    public void onDatasResponse(List<BannerList> datas) {
                        setBannerList(datas);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // A reply that API.filterJson rejects hides the header instead of being
                        // passed on for parsing.
                        if (API.filterJson(response.body())) {
                            super.onSuccess(response);
                        } else {
                            setBannerList(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // After the base error handling, the header is hidden so no empty banner
                        // remains on screen.
                        super.onError(response);
                        setBannerList(null);
                    }
                });
    }

    private void setBannerList(List<BannerList> datas) {
        if (headerView != null) {
            // Null or empty data, as from a failed call, hides the whole header; otherwise the
            // banner gets the images, a circular item layout and a click listener over the same
            // list, and is then started.
            if (datas != null && datas.size() > 0) {
                mBanner.setImages(datas)
                        .setImageLoader(new BannerImageLoader(R.layout.item_banner_circle))
                        .setOnBannerListener(new BannerImageLoader.OnBannerClickListener(mActivity, datas))
                        .start();
                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
            }
        }
    }
}
