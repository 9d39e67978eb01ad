/*
 * This is the points-shop screen. The inherited goods grid gets a header holding the user's
 * points, an exchange-record link, a year-card image, a banner and a nested two-column course
 * grid. On the first page, initData asks IntegralShopPresenter for the card image, the banners and
 * the courses, and the presenter answers through the IntegralShopView callbacks that fill the
 * header. The header views are assigned only in initHeaderView, so those callbacks rely on it
 * having run. The static isVip flag picks scope "1" or "0" for the goods request, the course
 * request and the more-courses screen.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.IntegralCourseListAdapter;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.bean.IntegralCourseList;
import cn.melvirio.tieniu.bean.IntegralGoodsList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.IntegralShopPresenter;
import cn.melvirio.tieniu.ui.first.activity.ExchangeRecordListActivity;
import cn.melvirio.tieniu.ui.first.activity.ExchangeVipYearCardActivity;
import cn.melvirio.tieniu.ui.first.activity.IntegralGoodsCourseListActivity;
import cn.melvirio.tieniu.utils.BannerImageLoader;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.IntegralShopView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IntegralShopFragment extends IntegralGoodsListFragment implements IntegralShopView, View.OnClickListener {

    /**
     * Because this field is static, every instance reads the same value, and it is read again each
     * time a request is built.
     */
    public static boolean isVip = false;

    private View headerView;

    private TextView tv_integral;
    private TextView tv_integral_goods_record;
    private Banner mBanner;
    private ImageView iv_number_to_card;
    private TextView tv_more_course;
    private RecyclerView rv_course;
    private TextView tv_more_goods;

    @Override
    public String setUrl() {
        return API.getPointGoodsList;
    }

    @Override
    public Map<String, String> setParams() {
        // Each goods request sends goodsScope from isVip, the current pageindex and a fixed page
        // size of 10. For example, the second VIP page sends goodsScope=1, pageNo=2, pageSize=10.
        Map<String, String> params = API.getParams();
        params.put("goodsScope", isVip ? "1" : "0");
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public boolean setRefreshMode() {
        return false;
    }

    @Override
    public void initHeaderView(BaseQuickAdapter<IntegralGoodsList, BaseViewHolder> adapter) {
        // Any earlier header is detached before a new one is inflated, so repeated calls leave
        // exactly one header on the adapter.
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.fragment_integral_shop_header, null);
        tv_integral = headerView.findViewById(R.id.tv_integral);
        tv_integral_goods_record = headerView.findViewById(R.id.tv_integral_goods_record);
        mBanner = headerView.findViewById(R.id.mBanner);
        mBanner.setIndicatorGravity(7);
        iv_number_to_card = headerView.findViewById(R.id.iv_number_to_card);
        tv_more_course = headerView.findViewById(R.id.tv_more_course);
        rv_course = headerView.findViewById(R.id.rv_course);
        rv_course.setLayoutManager(new GridLayoutManager(mActivity, 2));
        tv_more_goods = headerView.findViewById(R.id.tv_more_goods);

        tv_integral_goods_record.setOnClickListener(this);
        iv_number_to_card.setOnClickListener(this);
        tv_more_course.setOnClickListener(this);
        tv_more_goods.setOnClickListener(this);

        adapter.addHeaderView(headerView);
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new IntegralShopPresenter();
    }

    @Override
    public void initData() {
        // The header data is fetched only for page 1, so loading more goods does not reload the
        // card, banners or courses. super.initData() then requests the goods page.
        if (pageindex == 1) {
            ((IntegralShopPresenter) mPresenter).getVipYearCardImg();
            ((IntegralShopPresenter) mPresenter).getBannerList();
            ((IntegralShopPresenter) mPresenter).getCourseList(isVip ? "1" : "0");
        }
        super.initData();
    }

    @Override
    public void setVipYearCardImg(String img1) {
        // Concatenating "" means a null URL reaches the loader as the string "null" rather than as
        // null.
        AfApplication.imageLoader.loadImage(img1 + "", iv_number_to_card, R.drawable.icon_number_store_bg);
    }

    @Override
    public void setBannerList(List<BannerList> datas) {
        // A null or empty list leaves the banner as it was, so earlier images remain.
        if (datas != null && datas.size() > 0) {
            // 设置图片集合
            mBanner.setImages(datas).setImageLoader(new BannerImageLoader(R.layout.item_banner_circle)).setOnBannerListener(
                    new BannerImageLoader.OnBannerClickListener(mActivity, datas)).start();// 启动轮播
        }
    }

    @Override
    public void setCourseList(List<IntegralCourseList> datas) {
        // A null list becomes an empty one, so the first call still creates the adapter and a
        // later call clears the grid.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        for (IntegralCourseList data : datas) {
            data.setChangeParams(true);
        }
        // The adapter and decoration are created only on the first call; later calls swap the
        // data, which keeps decorations from stacking on rv_course.
        if (rv_course.getAdapter() == null) {
            IntegralCourseListAdapter adapter = new IntegralCourseListAdapter(R.layout.item_integral_course_list, datas, 1);
            GridItemDecoration2 decor = new GridItemDecoration2(mActivity, adapter);
            decor.setDecorationHeightRes(R.dimen.padding_big);
            decor.setDecorationColorRes(R.color.colorTransparent);
            rv_course.addItemDecoration(decor);
            rv_course.setAdapter(adapter);
        } else {
            ((IntegralCourseListAdapter) rv_course.getAdapter()).setNewData(datas);
        }
    }

    /**
     * Nothing happens until the header exists. The number is shown in colorRedPrice followed by "
     * 积分"; for example, 120 displays as a red "120" and then " 积分".
     */
    public void setIntegral(int integral) {
        if (tv_integral != null) {
            tv_integral.setText(SpannableStringUtils.getBuilder(String.valueOf(integral)).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorRedPrice)).append(" 积分").create());
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil reports as too fast are dropped before any screen opens.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_integral_goods_record:// 兑换记录
                // The exchange record needs a logged-in user; otherwise the login screen opens
                // instead.
                if (isLogin()) {
                    startActivity(new Intent(mActivity, ExchangeRecordListActivity.class));
                } else {
                    toLoginActivity();
                }
                break;
            case R.id.iv_number_to_card:// 兑换会员年卡
                startActivity(new Intent(mActivity, ExchangeVipYearCardActivity.class));
                break;
            case R.id.tv_more_course:// 更多课程
                // The course screen gets type 1 plus the VIP scope as "1" or "0"; the goods screen
                // below gets type 0 and no scope.
                startActivity(new Intent(mActivity, IntegralGoodsCourseListActivity.class).putExtra("type", 1).putExtra("isVip", isVip ? "1" : "0"));
                break;
            case R.id.tv_more_goods:// 更多商品
                startActivity(new Intent(mActivity, IntegralGoodsCourseListActivity.class).putExtra("type", 0));
                break;
        }
    }
}
