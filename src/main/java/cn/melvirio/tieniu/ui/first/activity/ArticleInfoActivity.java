/*
 * Shows one article's detail by hosting an ArticleInfoFragment and passing it the title-bar share
 * tap, the back-to-top tap and the comment bar's callbacks. The article id comes from a deep-link
 * query parameter or an intent extra. initView hands the id to the bottom bar and initData hands
 * it to the fragment, so initIntent must set it first. Bottom-bar actions reach the fragment only
 * for a logged-in user; otherwise the login screen opens.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.ui.first.fragment.ArticleInfoFragment;
import cn.melvirio.tieniu.utils.AppUtils;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.widget.TalkBottomView;

/**
 * 文章详情
 */
public class ArticleInfoActivity extends BaseActivity implements OnCallbackListener {

    private String id;
    private ImageView iv_to_top;

    private ArticleInfoFragment fragment;
    private TalkBottomView bottomView;

    @Override
    public void initIntent(Intent intent) {
        // When the launch carries a data Uri, the id comes from its "id" query parameter and the
        // extra is not read; for example, a Uri ending in ?id=42 gives id "42".
        Uri uri = intent.getData();
        if (uri == null) {
            id = intent.getStringExtra("id");
        } else {
            id = uri.getQueryParameter("id");
        }
        // TextUtils.isEmpty covers both a missing id (null) and an empty one.
        if (TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setMenuImage(R.drawable.course_share)
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View v) {
                        // fragment is only assigned in initData, so a tap while it is still null
                        // does nothing.
                        if (fragment != null) {
                            fragment.shareArticleDetails();
                        }
                    }
                })
                .setTitle("文章详情")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_article_info);
    }

    @Override
    public void initView() {
        super.initView();
        AppUtils.setStatusBarColor(mActivity, R.color.colorWhite);
        // Only the first child of the window's content view gets fitsSystemWindows, so that layout
        // is padded clear of the status bar; an empty content view is skipped.
        ViewGroup rootView = (ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (rootView.getChildCount() > 0) {
            rootView.getChildAt(0).setFitsSystemWindows(true);
        }
        iv_to_top = (ImageView) findViewById(R.id.iv_to_top);
        iv_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastClick reports as too quick are dropped before the fragment is
                // scrolled to the top.
                if (!FastClickUtil.isFastClick()) {
                    if (fragment != null) {
                        fragment.toScrollTop();
                    }
                }
            }
        });

        bottomView = (TalkBottomView) findViewById(R.id.bottomView);
        bottomView.setType(1, id);
        bottomView.setOnCallbackListener(this);
    }

    /**
     * Public so code outside this class can show or hide the back-to-top button; GONE also frees
     * the button's layout space.
     */
    public void showHideTopView(boolean show) {
        iv_to_top.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public TalkBottomView getBottomView() {
        return bottomView;
    }

    @Override
    public void initData() {
        fragment = ArticleInfoFragment.getInstance(id);
        // replace removes any fragment already in rl_fragment, so only one article fragment is
        // shown there.
        mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
    }

    @Override
    public void onCallback(int type, Object... obj) {
        // Login is checked before the type. A logged-out user is sent to login for every type,
        // including types the switch ignores. A logged-in user with any other type gets no action.
        if (isLogin()) {
            switch (type) {
                case 1:
                    // 评论完成
                    if (fragment != null) {
                        fragment.addArticleTalkSuccess();
                    }
                    break;
                case -1:
                    // 查看评论
                    if (fragment != null) {
                        fragment.seeArticleTalk();
                    }
                    break;
                case -2:
                    // 添加收藏和取消收藏
                    if (fragment != null) {
                        fragment.onClickHeadCollectionView();
                    }
                    break;
            }
        } else {
            toLoginActivity();
        }
    }

}
