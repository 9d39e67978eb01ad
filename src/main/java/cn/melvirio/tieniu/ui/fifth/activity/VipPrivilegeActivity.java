/*
 * Shows a carousel of membership-privilege banner images and a button that opens OpenVipActivity.
 * initView binds the banner, its inner pager and the button, and initData asks the presenter for
 * banners. The presenter answers through setBannerList, which styles the pager and starts the
 * banner on the page picked by index. An event-bus subscription closes the screen when a user
 * event of type 2 arrives.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.event.UserEvent;
import cn.melvirio.tieniu.presenter.VipPrivilegePresenter;
import cn.melvirio.tieniu.utils.BannerImageLoader;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.utils.MyDepthPageTransformer;
import cn.melvirio.tieniu.view.VipPrivilegeView;

import com.squareup.otto.Subscribe;
import com.youth.banner.Banner;
import com.youth.banner.view.BannerViewPager;

import java.util.List;

public class VipPrivilegeActivity extends BaseActivity<VipPrivilegePresenter> implements VipPrivilegeView {

    private ImageView iv_open_vip;
    private Banner mBanner;
    private BannerViewPager viewPager;
    private int index;

    @Override
    public void initIntent(Intent intent) {
        // A missing extra defaults to 0, which setBannerList turns into pager item 1.
        index = intent.getIntExtra("index", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("会员特权").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_vip_privilege);
    }

    @Override
    public void initView() {
        super.initView();
        mBanner = (Banner) findViewById(R.id.mBanner);
        // The pager is looked up inside the banner so that its margins, page gap and transformer
        // can be set directly.
        viewPager = (BannerViewPager) mBanner.findViewById(R.id.bannerViewPager);
        iv_open_vip = (ImageView) findViewById(R.id.iv_open_vip);
        iv_open_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that FastClickUtil.isFastClick rejects are ignored, so a quick double tap
                // does not open two purchase screens.
                if (!FastClickUtil.isFastClick()) {
                    startActivity(new Intent(mActivity, OpenVipActivity.class));
                }
            }
        });
    }

    @Override
    public VipPrivilegePresenter initPresenter() {
        return new VipPrivilegePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getBannerList();
    }

    @Override
    public void setBannerList(List<BannerList> datas) {
        if (datas != null && datas.size() > 0) {
            // Scales a 55-unit gap on a 750-wide design to the real screen width. On a 1080-pixel
            // screen this is 1080*55/750 = 79 pixels after integer division, and the gap between
            // pages below is 79/2 = 39.
            int margin = AtyUtils.getScreenWidth(mActivity) * 55 / 750;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            params.setMargins(margin, 0, margin, 0);
            viewPager.setLayoutParams(params);
            // Keeping every page alive lets the neighbouring cards stay rendered in the margins
            // beside the current one.
            viewPager.setOffscreenPageLimit(datas.size());
            viewPager.setPageMargin(margin / 2);
            viewPager.setPageTransformer(false, new MyDepthPageTransformer());
            mBanner.setImages(datas).setImageLoader(new BannerImageLoader()).start();
            // Posting defers the jump until the pager has processed the new images. The item index
            // + 1 is used, so index 0 selects pager item 1.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(index + 1);
                }
            });
        }
    }

    @Subscribe
    public void updateUserEvent(UserEvent event) {
        // Only events of type 2 close this screen; other types are ignored.
        if (event.type == 2) {
            finish();
        }
    }
}
