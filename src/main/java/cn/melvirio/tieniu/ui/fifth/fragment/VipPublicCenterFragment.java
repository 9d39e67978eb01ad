/*
 * Fragment screen that shows the user's membership status, a grid of member courses, a swipeable
 * banner with dot indicators, and a grid of member privileges. initPresenter supplies the
 * presenter and onAttachView hands it this view. initData then asks the presenter for four data
 * sets, and each matching set method below fills its own section from the result. Taps on the
 * membership images, the privilege image and the course link open other activities, behind a
 * fast-click guard. A user event of type 2 runs initData again to reload every section.
 */
package cn.melvirio.tieniu.ui.fifth.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.VipCourseListAdapter;
import cn.melvirio.tieniu.base.BaseFragment;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.bean.VipBannerList;
import cn.melvirio.tieniu.bean.VipCourseList;
import cn.melvirio.tieniu.event.UserEvent;
import cn.melvirio.tieniu.presenter.VipPublicCenterPresenter;
import cn.melvirio.tieniu.ui.fifth.activity.OpenVipActivity;
import cn.melvirio.tieniu.ui.fifth.activity.VipCourseListActivity;
import cn.melvirio.tieniu.ui.fifth.activity.VipPrivilegeActivity;
import cn.melvirio.tieniu.utils.BannerImageLoader;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.utils.MyDepthPageTransformer;
import cn.melvirio.tieniu.view.VipPublicCenterView;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration3;
import com.squareup.otto.Subscribe;
import com.youth.banner.Banner;
import com.youth.banner.view.BannerViewPager;

import java.util.List;

/**
 * 公益中心
 */
public class VipPublicCenterFragment extends BaseFragment<VipPublicCenterPresenter> implements VipPublicCenterView, View.OnClickListener {

    /**
     * Views bound in initView; they stay null until it runs, so every set callback below depends
     * on initView having run first.
     */
    private NestedScrollView mScrollView;
    private RelativeLayout rl_user_info;
    private UserAvatarView iv_user_avatar;
    private TextView tv_user_name;
    private TextView tv_user_time;
    private ImageView iv_open_vip2;
    private LinearLayout ll_course;
    private RecyclerView rv_course;
    private TextView tv_course;
    private LinearLayout ll_vip;
    private RecyclerView rv_vip_service;
    private TextView tv_vip_service;
    private ImageView iv_vip_service;
    private ImageView iv_vip_service_open;
    private Banner mBanner;
    /**
     * The pager inside mBanner, whose margins, page spacing and page transformer are adjusted in
     * setBannerList.
     */
    private BannerViewPager viewPager;
    /**
     * Holds one dot ImageView per banner page, rebuilt each time a non-empty banner list arrives.
     */
    private LinearLayout ll_point;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vip_public_center, container, false);
    }

    @Override
    public void initView(View view) {
        mScrollView = (NestedScrollView) view.findViewById(R.id.mScrollView);
        rl_user_info = (RelativeLayout) view.findViewById(R.id.rl_user_info);
        iv_user_avatar = (UserAvatarView) view.findViewById(R.id.iv_user_avatar);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_time = (TextView) view.findViewById(R.id.tv_user_time);
        iv_open_vip2 = (ImageView) view.findViewById(R.id.iv_open_vip2);
        ll_course = (LinearLayout) view.findViewById(R.id.ll_course);
        rv_course = (RecyclerView) view.findViewById(R.id.rv_course);
        tv_course = (TextView) view.findViewById(R.id.tv_course);
        ll_vip = (LinearLayout) view.findViewById(R.id.ll_vip);
        rv_vip_service = (RecyclerView) view.findViewById(R.id.rv_vip_service);
        // The privilege grid gets its two-column layout only here; setVipBannerList only sets an
        // adapter.
        rv_vip_service.setLayoutManager(new GridLayoutManager(mActivity, 2));
        tv_vip_service = (TextView) view.findViewById(R.id.tv_vip_service);
        iv_vip_service = (ImageView) view.findViewById(R.id.iv_vip_service);
        iv_vip_service_open = (ImageView) view.findViewById(R.id.iv_vip_service_open);
        mBanner = (Banner) view.findViewById(R.id.mBanner);
        // Looked up through mBanner rather than the root view, so the pager of this banner is the
        // one returned.
        viewPager = (BannerViewPager) mBanner.findViewById(R.id.bannerViewPager);
        ll_point = (LinearLayout) view.findViewById(R.id.ll_point);

        iv_open_vip2.setOnClickListener(this);
        iv_vip_service.setOnClickListener(this);
        iv_vip_service_open.setOnClickListener(this);
        tv_course.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When isFastClick reports a rapid repeat tap, the tap is dropped, so one burst of taps
        // cannot start the same screen twice.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // Both membership images lead to the same screen.
            case R.id.iv_open_vip2:
            case R.id.iv_vip_service_open:
                startActivity(new Intent(mActivity, OpenVipActivity.class));
                break;
            case R.id.iv_vip_service:
                startActivity(new Intent(mActivity, VipPrivilegeActivity.class));
                break;
            case R.id.tv_course:
                startActivity(new Intent(mActivity, VipCourseListActivity.class));
                break;
        }
    }

    @Override
    public VipPublicCenterPresenter initPresenter() {
        return new VipPublicCenterPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // The four requests go out one after another; each section is filled later by its own set
        // callback.
        mPresenter.getUserInfo(mActivity);
        mPresenter.getVipCourseList();
        mPresenter.getBannerList();
        mPresenter.getVipBannerList();
    }

    @Override
    public void setUserInfo(UserInfo user) {
        // A null user leaves the header showing whatever it had before.
        if (user == null) {
            return;
        }
        iv_user_avatar.setUserAvatarPhoto(user.photo, user.sex, user.vipFlag);
        // The name is bold, followed by the formatMobile result of the login name in full-width
        // parentheses at 0.6 of the text size; an empty name leaves only the parenthesised part.
        tv_user_name.setText(SpannableStringUtils.getBuilder(TextUtils.isEmpty(user.name) ? "" : user.name).setBold()
                .append("（" + AtyUtils.formatMobile(user.loginName) + "）").setProportion(0.6f).setBold().create());
        // vipFlag "1" marks a member, who sees the formatted end date followed by "到期"; any other
        // value, null included since TextUtils.equals accepts null, shows the join prompt. The
        // same test picks the button image on the next line.
        tv_user_time.setText(TextUtils.equals(user.vipFlag, "1") ? AtyUtils.getFormatData(user.vipEndDate) + "到期" : "开通会员，精品好课任你学");
        iv_open_vip2.setImageResource(TextUtils.equals(user.vipFlag, "1") ? R.drawable.open_vip3 : R.drawable.open_vip4);
    }

    @Override
    public void setVipCourseList(List<VipCourseList> datas) {
        // The first call builds the layout manager, decoration and adapter; later calls only swap
        // the data, so the item decoration is not added a second time and the spacing does not
        // stack.
        if (rv_course.getAdapter() == null) {
            rv_course.setLayoutManager(new GridLayoutManager(mActivity, 3));
            VipCourseListAdapter adapter = new VipCourseListAdapter(0, datas);
            GridItemDecoration3 decor = new GridItemDecoration3(mActivity, adapter, true);
            // 12 units of spacing between cells, drawn in colour 0, which as an ARGB value is
            // fully transparent.
            decor.setDecorationHeight(12f);
            decor.setDecorationColor(0);
            rv_course.addItemDecoration(decor);
            rv_course.setAdapter(adapter);
        } else ((VipCourseListAdapter) rv_course.getAdapter()).setNewData(datas);
    }

    @Override
    public void setBannerList(List<BannerList> datas) {
        // A null or empty list leaves the banner and its dots unchanged.
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                BannerList data = datas.get(i);
                // Each item's img is copied into bannerImg before the list is handed to the
                // banner.
                data.bannerImg = data.img;
            }
            // Old dots are cleared first so repeated calls do not pile them up; the first new dot
            // starts selected and each has a 4dp left margin.
            ll_point.removeAllViews();
            int width = AtyUtils.dip2px(mActivity, 4);
            for (int i = 0; i < datas.size(); i++) {
                ImageView iv = new ImageView(mActivity);
                iv.setImageResource(i == 0 ? R.drawable.point_vip_banner_selected : R.drawable.point_vip_banner_normal);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(width, 0, 0, 0);
                ll_point.addView(iv, params);
            }
            // Side margin is 60/750 of screen width; on a 1080px screen 1080*60/750 = 86px per
            // side, and the page gap below is 86*3/4 = 64px with integer division.
            int margin = AtyUtils.getScreenWidth(mActivity) * 60 / 750;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            params.setMargins(margin, 0, margin, 0);
            viewPager.setLayoutParams(params);
            // The offscreen limit equals the item count, so every page stays created while
            // neighbouring pages show in the side margins.
            viewPager.setOffscreenPageLimit(datas.size());
            viewPager.setPageMargin(margin * 3 / 4);// 页与页之间的间距
            viewPager.setPageTransformer(false, new MyDepthPageTransformer());

            mBanner.setImages(datas).setImageLoader(
                    new BannerImageLoader(R.layout.item_banner_vip_bottom)).start();
            mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Every dot is reset to normal, then the dot at the selected position is
                    // marked, keeping exactly one highlighted.
                    for (int i = 0; i < ll_point.getChildCount(); i++) {
                        ((ImageView) ll_point.getChildAt(i)).setImageResource(R.drawable.point_vip_banner_normal);
                    }
                    ((ImageView) ll_point.getChildAt(position)).setImageResource(R.drawable.point_vip_banner_selected);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * 会员特权
     */
    @Override
    public void setVipBannerList(List<VipBannerList> datas) {
        if (datas != null && datas.size() > 0) {
            // The heading counts the privileges, e.g. 6 items give "6大特权，尽显尊贵".
            tv_vip_service.setText(datas.size() + "大特权，尽显尊贵");
            // A new adapter is set on each call, replacing any previous list.
            rv_vip_service.setAdapter(new BaseQuickAdapter<VipBannerList, BaseViewHolder>(R.layout.item_vip_banner_list, datas) {
                @Override
                protected void convert(BaseViewHolder helper, VipBannerList item) {
                    // The bound position is captured per row and sent as the "index" extra, so the
                    // privilege screen opens at the tapped item.
                    int position = helper.getLayoutPosition();
                    AfApplication.imageLoader.loadImage("" + item.vipIcon, (ImageView) helper.getView(R.id.iv_image));
                    helper.setText(R.id.tv_name, item.vipName);
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (FastClickUtil.isFastClick()) {
                                return;
                            }
                            startActivity(new Intent(mActivity, VipPrivilegeActivity.class).
                                    putExtra("index", position));
                        }
                    });
                }
            });
        }
    }

    @Subscribe
    public void updateUserEvent(UserEvent event) {
        // Only type 2 reloads all four sections; any other event type is ignored.
        if (event.type == 2) {
            initData();
        }
    }
}
