/*
 * Fetches banner items for one of three page positions and shows them in a Banner widget. The
 * Banner either comes from the caller or is found in a layout inflated by the first constructor.
 * getBannerList picks request parameters from a type code and sends the request tagged with the
 * host view's request tag. A rejected body or a network error leads to setBannerList(null), and
 * parsed items arrive through onDatasResponse. setBannerList tells an optional BannerViewListener
 * first, then starts the banner only when there are items.
 */
package cn.melvirio.tieniu.ui.first.orther;

import android.content.Context;
import android.view.View;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.utils.BannerImageLoader;

import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;

import java.util.List;
import java.util.Map;

/**
 * 加载banner
 */

public class BannerView {
    private Context mActivity;
    private int layout_banner;
    private Banner mBanner;
    private BannerViewListener listener;

    /**
     * Takes the banner from a view inflated from the given layout resource, looked up by
     * R.id.mBanner.
     */
    public BannerView(Context mActivity, int Res) {
        this.mActivity = mActivity;
        this.layout_banner = Res;
        getBannerView();
    }

    public BannerView(Context mActivity, Banner mBanner) {
        this.mActivity = mActivity;
        this.mBanner = mBanner;
    }

    private void getBannerView() {
        View v = View.inflate(mActivity, layout_banner, null);
        mBanner = (Banner) v.findViewById(R.id.mBanner);
    }

    public void getBannerList(int type) {
        // The context must also implement IBaseView or this cast throws ClassCastException; its
        // request tag is attached to the request.
        IBaseView mView = (IBaseView) mActivity;
        String bannerUrl;
        Map<String, String> params = null;
        // Types 1, 2 and 3 all query API.listBanner and differ only in pos (1, 3 and 4); bannerPos
        // is always 0. For example, type 2 sends pos=3 and bannerPos=0.
        switch (type) {
            case 1:
                bannerUrl = API.listBanner;
                params = API.getParams("pos", "1");
                params.put("bannerPos", "0");
                break;
            case 2:
                bannerUrl = API.listBanner;
                params = API.getParams("pos", "3");
                params.put("bannerPos", "0");
                break;
            case 3:
                bannerUrl = API.listBanner;
                params = API.getParams("pos", "4");
                params.put("bannerPos", "0");
                break;
            default:
                bannerUrl = null;
                break;
        }
        ZmOkGo.request(bannerUrl, params).tag(mView.getRequestTag())
                .execute(new OkGoDatasListener<BannerList>(mView, "轮播图", BannerList.class) {
                    @Override
                    public void onDatasResponse(List<BannerList> datas) {
                        setBannerList(datas);
                    }

                    @Override
                    public void onSuccess(Response<String> responses) {
                        // A body that API.filterJson rejects skips the normal handling and is
                        // reported as no data, so the listener still gets a callback.
                        boolean filterJson = API.filterJson(responses.body());
                        if (filterJson) {
                            super.onSuccess(responses);
                        } else {
                            setBannerList(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> error) {
                        super.onError(error);
                        setBannerList(null);
                    }
                });
    }

    public void setBannerList(List<BannerList> datas) {
        // The listener hears every result, including null after an error or a rejected body.
        if (listener != null) {
            listener.setBannerList(datas);

        }

        // The banner is reconfigured only when there is at least one item, so after a failed load
        // it keeps the images it already had.
        if (datas != null && datas.size() > 0) {
            mBanner.setImages(datas).setImageLoader(new BannerImageLoader(R.layout.item_banner_circle))
                    .setOnBannerListener(new BannerImageLoader.OnBannerClickListener(mActivity, datas)).start();
        }

    }

    public void setBannerViewListener(BannerViewListener listener) {
        this.listener = listener;
    }

    public interface BannerViewListener {
        public abstract void setBannerList(List<BannerList> datas);

    }
}
