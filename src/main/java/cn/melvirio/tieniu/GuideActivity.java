/*
 * Guide screen that asks GetGlobalPresenter for the app config, which is passed back through
 * setGlobalConfig. A non-null config becomes one full-screen image page and one indicator dot per
 * URL from appNavImg. Tapping a page moves to the next one, and tapping the last page or the skip
 * text opens MainActivity. A null config goes straight to MainActivity with isFirst set to true.
 * Every exit stores that flag in the "guide_develop" preferences before finishing.
 */
package cn.melvirio.tieniu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmImageAdapter;
import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.AppConfig;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.GetGlobalPresenter;
import cn.melvirio.tieniu.view.GlobalView;

import com.smarx.notchlib.NotchScreenManager;

import java.util.ArrayList;
import java.util.List;

// 引导页
public class GuideActivity extends BaseActivity<GetGlobalPresenter> implements GlobalView {

    private ViewPager vp;
    private TextView tv_step;
    private LinearLayout ll_guide_tag;
    /**
     * Refilled on each config; changePage compares against its size to find the last page.
     */
    private List<String> images = new ArrayList<>();

    @Override
    public void initContent(Bundle savedInstanceState) {
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        setContent(R.layout.activity_guide);
    }

    @Override
    public void initView() {
        vp = (ViewPager) findViewById(R.id.mViewpager);
        tv_step = (TextView) findViewById(R.id.tv_step);
        // Skipping saves isFirst as false and leaves the guide.
        tv_step.setOnClickListener(v -> startMainActivity(false));
        ll_guide_tag = (LinearLayout) findViewById(R.id.ll_guide_tag);
        // Starts hidden; setGlobalConfig fills it with dots but does not change its visibility.
        ll_guide_tag.setVisibility(View.GONE);
    }

    @Override
    public GetGlobalPresenter initPresenter() {
        return new GetGlobalPresenter();
    }

    @Override
    public void onAttachView() {
        // Attaching this view lets the presenter deliver results to setGlobalConfig and setAppAd.
        mPresenter.onAttach(this);
    }

    @Override
    public void setGlobalConfig(AppConfig data) {
        if (data != null) {
            // Clearing first keeps pages and dots from doubling if the config arrives more than
            // once.
            images.clear();
            ll_guide_tag.removeAllViews();
            images.addAll(API.getImageList(data.appNavImg));
            vp.setOffscreenPageLimit(1);
            List<ImageView> imageViews = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                View view = View.inflate(mActivity, R.layout.layout_view_pager_tag, null);
                ImageView iv_tag = (ImageView) view.findViewById(R.id.iv_tag);
                // Only the first dot starts with the selected drawable, matching the pager's
                // initial page.
                iv_tag.setImageResource(i == 0 ? R.drawable.shape_solid_tag0_50dp : R.drawable.shape_solid_tag_50dp);
                ll_guide_tag.addView(view);
                ImageView iv = new ImageView(mActivity);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                AfApplication.imageLoader.loadImage("" + images.get(i), iv);
                // The lambda needs an effectively final value, and i keeps changing, so its
                // current value is copied.
                int position = i;
                iv.setOnClickListener(v -> changePage(position));
                imageViews.add(iv);
            }
            ZmImageAdapter adapter = new ZmImageAdapter(imageViews);
            vp.setAdapter(adapter);
            // 设置选中监听
            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int arg0) {
                    // Redraws every dot, giving the selected drawable only to index arg0; with
                    // three pages and page 1 selected, dot 1 is selected and dots 0 and 2 are not.
                    for (int i = 0; i < ll_guide_tag.getChildCount(); i++) {
                        ImageView iv_tag = (ImageView) ll_guide_tag.getChildAt(i).findViewById(R.id.iv_tag);
                        iv_tag.setImageResource(i == arg0 ? R.drawable.shape_solid_tag0_50dp : R.drawable.shape_solid_tag_50dp);
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
        } else {
            startMainActivity(true);
        }
    }

    private void changePage(int position) {
        // With three images, position 2 ends the guide while position 0 moves to page 1; -10 is
        // also treated as the end.
        if (position == images.size() - 1 || position == -10) {
            startMainActivity(false);
        } else {
            vp.setCurrentItem(position + 1);
        }
    }

    /**
     * commit writes synchronously, so the flag is saved before MainActivity starts. Zero
     * transitions remove the animation, and finish takes the guide off the back stack.
     */
    @SuppressLint("ApplySharedPref")
    private void startMainActivity(boolean isFirst) {
        // 保存引导标识
        getSharedPreferences("guide_develop", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirst", isFirst).commit();
        startActivity(new Intent(this, MainActivity.class));
        this.overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void setAppAd(BannerList data) {

    }

    @Override
    public void initData() {
        // Starts the config request; the result comes back through setGlobalConfig.
        mPresenter.getAppConfig();
    }

    @Override
    public boolean enableSliding() {
        return false;
    }

}
