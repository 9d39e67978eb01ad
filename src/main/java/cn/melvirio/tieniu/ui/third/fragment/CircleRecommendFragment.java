/*
 * Builds the recommended-circles page on top of the excellent-posts feed it extends. A header
 * holds a banner, a horizontal strip of excellent circles, a scrollable row of category buttons
 * and a list of hot circles for the chosen category. When the first page is requested, the
 * presenter fetches the banner, excellent circles and categories. The category list then builds
 * the buttons and checks the first one, whose listener requests that category's hot circles. A
 * small blank footer and reload-on-login complete the page.
 */
package cn.melvirio.tieniu.ui.third.fragment;

import cn.melvirio.tieniu.event.DynamicEvent;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.ExcellentCircleListAdapter;
import cn.melvirio.tieniu.adapter.HotCircleListAdapter;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.bean.CircleCategoryList;
import cn.melvirio.tieniu.bean.CircleDynamicList;
import cn.melvirio.tieniu.bean.CircleList;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.presenter.CircleRecommendPresenter;
import cn.melvirio.tieniu.ui.third.activity.ExcellentCircleDynamicListActivity;
import cn.melvirio.tieniu.utils.BannerImageLoader;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.CircleRecommendView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.squareup.otto.Subscribe;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class CircleRecommendFragment extends ExcellentCircleDynamicListFragment implements CircleRecommendView {

    /**
     * Both views are kept so that the next initHeaderView or initFooterView call can remove the
     * old one before adding a replacement.
     */
    private View headerView, footerView;
    private Banner mBanner;
    private ExcellentCircleListAdapter excellentAdapter;
    private RecyclerView rv_excellent_circle;
    private HorizontalScrollView mScrollView;
    private RadioGroup mRadioGroup;
    private RecyclerView rv_hot_circle;
    private HotCircleListAdapter hotAdapter;
    private TextView tv_dynamic_more;

    @Override
    public boolean setRefreshMode() {
        // Answers the base class's setRefreshMode hook with false.
        return false;
    }

    @Override
    public void initHeaderView(BaseQuickAdapter<CircleDynamicList, BaseViewHolder> adapter) {
        // Without this removal, each repeated call would add another copy of the header to the
        // adapter.
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.fragment_circle_recommend_header, null);
        mBanner = (Banner) headerView.findViewById(R.id.mBanner);
        mBanner.setIndicatorGravity(7);
        rv_excellent_circle = (RecyclerView) headerView.findViewById(R.id.rv_excellent_circle);
        mScrollView = (HorizontalScrollView) headerView.findViewById(R.id.mScrollView);
        mRadioGroup = (RadioGroup) headerView.findViewById(R.id.mRadioGroup);
        rv_hot_circle = (RecyclerView) headerView.findViewById(R.id.rv_hot_circle);
        tv_dynamic_more = (TextView) headerView.findViewById(R.id.tv_dynamic_more);
        tv_dynamic_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full excellent-posts list only when isFastClick returns false, which
                // blocks double launches.
                if (!FastClickUtil.isFastClick()) {
                    startActivity(new Intent(mActivity, ExcellentCircleDynamicListActivity.class));
                }
            }
        });
        adapter.addHeaderView(headerView);
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new CircleRecommendPresenter();
    }

    @Override
    public void initData() {
        // Header data is fetched only for the first page, so paging further down does not reload
        // the banner or the categories.
        if (pageindex == 1) {
            ((CircleRecommendPresenter) mPresenter).getBannerList();
            ((CircleRecommendPresenter) mPresenter).getExcellentCircleList();
            ((CircleRecommendPresenter) mPresenter).getCircleCategoryList();
        }
        super.initData();
    }

    @Override
    public void setBannerList(List<BannerList> datas) {
        // A null or empty banner list leaves the banner as it is. Otherwise the images, loader and
        // click listener are set on the banner and it starts.
        if (datas != null && datas.size() > 0) {
            mBanner.setImages(datas)
                    .setImageLoader(new BannerImageLoader(R.layout.item_banner_circle))
                    .setOnBannerListener(new BannerImageLoader.OnBannerClickListener(mActivity, datas))
                    .start();
        }
    }

    @Override
    public void setExcellentCircleList(List<CircleList> datas) {
        // The layout manager and divider are configured only on the first call. Later calls just
        // swap in the new data.
        if (excellentAdapter == null) {
            rv_excellent_circle.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            ListItemDecoration decor = new ListItemDecoration(mActivity);
            decor.setDecorationColor(Color.WHITE);
            decor.setDecorationHeightRes(R.dimen.padding_normal);
            rv_excellent_circle.addItemDecoration(decor);
            excellentAdapter = new ExcellentCircleListAdapter(0, datas);
            rv_excellent_circle.setAdapter(excellentAdapter);
        } else {
            excellentAdapter.setNewData(datas);
        }
    }

    @Override
    public void setCircleCategoryList(List<CircleCategoryList> datas) {
        if (datas != null && datas.size() > 0) {
            // Clears the old buttons so a reload does not append a second set.
            mRadioGroup.removeAllViews();
            for (int i = 0; i < datas.size(); i++) {
                final CircleCategoryList data = datas.get(i);
                RadioButton button = (RadioButton) View.inflate(mActivity, R.layout.item_category_button, null);
                button.setText(data.className);
                // The first button starts at the larger size because it is checked right after the
                // loop.
                button.setTextSize(i == 0 ? 16 : 14);
                button.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        buttonView.setTextSize(isChecked ? 16 : 14);
                        if (isChecked) {
                            int location[] = new int[2];
                            buttonView.getLocationInWindow(location);
                            int x = location[0];
                            // Scrolls so the checked button's centre lands at the centre of the
                            // screen. For example, a button at x 600 and 200 wide on a 1080-wide
                            // screen scrolls by 600 - 540 + 100 = 160.
                            mScrollView.smoothScrollBy(x - AtyUtils.getScreenWidth(mActivity) / 2 + buttonView.getWidth() / 2, 0);
                            // Empties the hot list before the new request, so the previous
                            // category's circles do not show while the new ones load.
                            if (hotAdapter != null) {
                                List<CircleList> datas = new ArrayList<>();
                                hotAdapter.setNewData(datas);
                            }
                            ((CircleRecommendPresenter) mPresenter).getHotCircleList(data.id);
                        }
                    }
                });
                mRadioGroup.addView(button, i);
            }
            // Checking the first button fires its listener, which loads the first category's hot
            // circles. If it is already checked, no change fires and nothing is requested here.
            RadioButton button = (RadioButton) mRadioGroup.getChildAt(0);
            if (button != null && !button.isChecked()) {
                button.setChecked(true);
            }
        }
    }

    @Override
    public void setHotCircleList(List<CircleList> datas) {
        // A plain vertical list is set up once. Later results only replace its data.
        if (hotAdapter == null) {
            rv_hot_circle.setLayoutManager(new LinearLayoutManager(mActivity));
            hotAdapter = new HotCircleListAdapter(0, datas);
            rv_hot_circle.setAdapter(hotAdapter);
        } else {
            hotAdapter.setNewData(datas);
        }
    }

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        // 更新界面
        refresh();
    }

    @Override
    public void initFooterView(BaseQuickAdapter<CircleDynamicList, BaseViewHolder> adapter) {
        if (footerView != null) {
            adapter.removeFooterView(footerView);
            footerView = null;
        }
        // A blank 6dp view of full width, which leaves a gap below the last post.
        footerView = new View(mActivity);
        footerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AtyUtils.dip2px(mActivity, 6)));
        adapter.addFooterView(footerView);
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
