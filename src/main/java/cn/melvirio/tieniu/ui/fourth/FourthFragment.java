/*
 * Runs a goods screen with a banner, a category grid, a horizontal goods strip, and a row of
 * category tabs paired with a ViewPager of goods list pages. initView finds and wires the views.
 * initData asks FourthPresenter for the banner, goods and both category lists, and results come
 * back through the FourthView setters. The cart badge is refreshed on resume, on a LoginEvent and
 * in visibleData. The cart icon is visible only after a positive count arrives. Tabs and pages are
 * kept in step in both directions.
 */
package cn.melvirio.tieniu.ui.fourth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.GoodsCategoryAdapter;
import cn.melvirio.tieniu.adapter.GoodsFourthAdapter;
import cn.melvirio.tieniu.base.BaseFragment;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.bean.GoodsCategory;
import cn.melvirio.tieniu.bean.GoodsList;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.FourthPresenter;
import cn.melvirio.tieniu.ui.fourth.activity.MonthGoodsListActivity;
import cn.melvirio.tieniu.ui.fourth.activity.SearchGoodsActivity;
import cn.melvirio.tieniu.ui.fourth.activity.ShoppingCartActivity;
import cn.melvirio.tieniu.ui.fourth.fragment.IndexGoodsListFragment;
import cn.melvirio.tieniu.utils.BannerImageLoader;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.FourthView;

import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.squareup.otto.Subscribe;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class FourthFragment extends BaseFragment<FourthPresenter> implements FourthView, View.OnClickListener {

    private ImageView iv_search, iv_shopping_cart;
    private TextView tv_cart_count;

    private Banner mBanner;

    private RecyclerView rv_category, rv_category2;
    private TextView tv_all;
    private RecyclerView rv_goods;

    private RadioGroup mRadioGroup;
    private ViewPager viewPager;
    /**
     * Rebuilt on every setGoodsCategory1 call; index i here matches radio button child i and
     * ViewPager position i.
     */
    private List<Fragment> fragmentList;
    private HorizontalScrollView mScrollView;
    /**
     * Chooses between the five-column grid and the horizontal strip for categories; initView and
     * setGoodsCategory both branch on it.
     */
    private boolean isShowAllCategory = false;//是否显示所有分类

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fourth, container, false);
    }

    @Override
    public void initView(View view) {
        AtyUtils.setPaddingTop(mActivity, view.findViewById(R.id.rl_top));

        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        iv_shopping_cart = (ImageView) view.findViewById(R.id.iv_shopping_cart);
        tv_cart_count = (TextView) view.findViewById(R.id.tv_cart_count);

        mBanner = (Banner) view.findViewById(R.id.mBanner);
        mBanner.setIndicatorGravity(7);

        rv_category = (RecyclerView) view.findViewById(R.id.rv_category);
        // Five columns: up to four categories plus the trailing all-categories entry fill one row
        // (see setGoodsCategory).
        rv_category.setLayoutManager(new GridLayoutManager(mActivity, 5));
        rv_category2 = (RecyclerView) view.findViewById(R.id.rv_category2);
        rv_category2.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));

        tv_all = (TextView) view.findViewById(R.id.tv_all);

        rv_goods = (RecyclerView) view.findViewById(R.id.rv_goods);
        rv_goods.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        ListItemDecoration decor = new ListItemDecoration(mActivity, 1);
        decor.setDecorationHeightRes(R.dimen.padding_big);
        decor.setDecorationColorRes(R.color.colorTransparent);
        rv_goods.addItemDecoration(decor);

        mScrollView = (HorizontalScrollView) view.findViewById(R.id.mScrollView);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.mRadioGroup);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        iv_search.setOnClickListener(this);
        iv_shopping_cart.setOnClickListener(this);
        tv_all.setOnClickListener(this);

        // Only one of the two category lists is shown, chosen by isShowAllCategory.
        rv_category.setVisibility(isShowAllCategory ? View.GONE : View.VISIBLE);
        rv_category2.setVisibility(isShowAllCategory ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Clicks that FastClickUtil judges too close to a previous one are dropped, so one tap
        // cannot open a screen twice.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_search:
                startActivity(new Intent(mActivity, SearchGoodsActivity.class));
                break;
            case R.id.iv_shopping_cart:
                // The cart needs a logged-in user; otherwise the login screen opens instead.
                if (isLogin()) {
                    startActivity(new Intent(mActivity, ShoppingCartActivity.class));
                } else {
                    toLoginActivity();
                }
                break;
            case R.id.tv_all:
                startActivity(new Intent(mActivity, MonthGoodsListActivity.class));
                break;
        }
    }

    @Override
    public FourthPresenter initPresenter() {
        return new FourthPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // All four requests start at once; each result arrives separately through its own setter.
        mPresenter.getBannerList();
        mPresenter.getGoodsList();
        mPresenter.getGoodsCategory("");
        mPresenter.getGoodsCategory1("");
    }

    @Override
    public void visibleData() {
        // Logged-out users get a zero badge and a hidden cart icon without any request; logged-in
        // users get a fresh count from the presenter.
        if (isLogin()) {
            mPresenter.getCartCount();
        } else {
            API.setUnreadLabel(tv_cart_count, 0);
            iv_shopping_cart.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void notifyData() {
        if (isLogin()) {
            mPresenter.getCartCount();
        } else {
            API.setUnreadLabel(tv_cart_count, 0);
            iv_shopping_cart.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge each time the fragment resumes, such as after returning from the
        // cart or login screen.
        notifyData();
    }

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        notifyData();
    }

    @Override
    public void setCartCount(int count) {
        API.setUnreadLabel(tv_cart_count, count);
        // INVISIBLE keeps the icon's space in the layout. A count of 3 shows the icon with a badge
        // of 3, while 0 hides it.
        iv_shopping_cart.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setBannerList(List<BannerList> datas) {
        // Null or empty results leave the banner as it was.
        if (datas != null && datas.size() > 0) {
            mBanner.setImages(datas).setImageLoader(new BannerImageLoader(R.layout.item_banner_circle))
                    .setOnBannerListener(new BannerImageLoader.OnBannerClickListener(mActivity, datas)).start();
        }
    }

    @Override
    public void setGoodsList(List<GoodsList> datas) {
        // The adapter is created once, and later results replace its data in place.
        if (rv_goods.getAdapter() == null) {
            rv_goods.setAdapter(new GoodsFourthAdapter(0, datas));
        } else {
            ((GoodsFourthAdapter) rv_goods.getAdapter()).setNewData(datas);
        }
    }

    @Override
    public void setGoodsCategory(List<GoodsCategory> datas) {
        // A null result is treated as an empty list, so the all-categories entry below is still
        // added.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        if (isShowAllCategory) {
            if (rv_category2.getAdapter() == null) {
                rv_category2.setAdapter(new GoodsCategoryAdapter(R.layout.item_goods_category_scroll, datas));
            } else {
                ((GoodsCategoryAdapter) rv_category2.getAdapter()).setNewData(datas);
            }
        } else {
            // Compact mode shows at most four categories, followed by a 全部分类 entry whose image is
            // read through SpUtils under img_category_all. For example, 7 categories give the
            // first 4 plus the entry (5 cells in one row), and 2 categories give 3 cells.
            List<GoodsCategory> datas1 = new ArrayList<>();
            if (datas.size() > 4) {
                for (int i = 0; i < 4; i++) {
                    datas1.add(datas.get(i));
                }
            } else {
                datas1.addAll(datas);
            }
            datas1.add(new GoodsCategory("", "全部分类", (String) SpUtils.getData(mActivity, "img_category_all", "")));
            if (rv_category.getAdapter() == null) {
                rv_category.setAdapter(new GoodsCategoryAdapter(0, datas1));
            } else {
                ((GoodsCategoryAdapter) rv_category.getAdapter()).setNewData(datas1);
            }
        }
    }

    @Override
    public void setGoodsCategory1(List<GoodsCategory> datas) {
        // Builds one tab and one page per category, after a leading 精选 tab with id -1; a null list
        // yields only that tab.
        List<GoodsCategory> list = datas;
        if (list == null) {
            list = new ArrayList<>();
        }
        List<GoodsCategory> datas2 = new ArrayList<>();
        datas2.add(new GoodsCategory("-1", "精选", ""));
        datas2.addAll(list);
        // The old buttons and fragment list are discarded, so each call rebuilds the tabs from
        // scratch.
        mRadioGroup.removeAllViews();
        fragmentList = new ArrayList<>();
        for (int i = 0; i < datas2.size(); i++) {
            GoodsCategory data = datas2.get(i);
            final int index = i;
            // The -1 entry gets 1 as its first argument and no id; every other category gets an
            // empty first argument and its own id.
            fragmentList.add(IndexGoodsListFragment.getInstance(TextUtils.equals(data.id, "-1") ? "1" : "", TextUtils.equals(data.id, "-1") ? "" : data.id));
            RadioButton button = (RadioButton) View.inflate(mActivity, R.layout.item_category_button, null);
            button.setText(data.classTitle);
            // The first tab starts at the larger size; afterwards the listener switches between 16
            // and 14 as the checked state changes.
            button.setTextSize(i == 0 ? 16 : 14);
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    buttonView.setTextSize(isChecked ? 16 : 14);
                    if (isChecked) {
                        int[] location = new int[2];
                        buttonView.getLocationInWindow(location);// 获取在当前窗口内的绝对坐标
                        int scrollX = location[0];
                        // Centres the checked button. With a 1080-pixel screen, a button at x=900
                        // and width 200 scrolls by 900 - 540 + 100 = 460, which moves its centre
                        // from 1000 to 540.
                        mScrollView.smoothScrollBy(scrollX - AtyUtils.getScreenWidth(mActivity) / 2 + buttonView.getWidth() / 2, 0);
                        // The index check stops a loop: a page change checks this button, and the
                        // button must not set the page again.
                        if (index != viewPager.getCurrentItem()) {
                            viewPager.setCurrentItem(index);
                        }
                    }
                }
            });
            // Buttons are added at index i so that RadioGroup child i matches page i, which
            // onPageSelected relies on.
            mRadioGroup.addView(button, i);
        }
        // The limit equals the page count, so every page stays loaded while the user moves between
        // tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragmentList));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                RadioButton button = (RadioButton) mRadioGroup.getChildAt(position);
                // Checking a button inside the RadioGroup unchecks the previous one, and the
                // button's listener then scrolls the tab strip.
                if (!button.isChecked()) {
                    button.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Child 0 is the 精选 tab, which is always added. Checking it is posted, so its listener
        // (scroll and page switch) runs after this setup call returns.
        final RadioButton button = (RadioButton) mRadioGroup.getChildAt(0);
        if (button != null && !button.isChecked()) {
            button.post(new Runnable() {
                @Override
                public void run() {
                    button.setChecked(true);
                }
            });
        }
    }
}
