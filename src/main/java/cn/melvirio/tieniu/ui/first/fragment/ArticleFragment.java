/*
 * Shows a single article in an ArticleDetailsView with no list around it. getInstance stores the
 * ArticleInfo in the arguments, initArguments restores it, and initData pushes it into the view;
 * updateInfo swaps in new data and repeats that push.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.tieniu.base.BaseFragment;
import cn.melvirio.tieniu.bean.ArticleInfo;
import cn.melvirio.tieniu.widget.ArticleDetailsView;

public class ArticleFragment extends BaseFragment {
    private ArticleInfo data;
    private ArticleDetailsView mArticleDetailsView;

    public static ArticleFragment getInstance(ArticleInfo ArticleInfo) {
        ArticleFragment mFragment = new ArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", ArticleInfo);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        this.data = (ArticleInfo) bundle.getSerializable("data");
    }

    /**
     * Requires initFragment to have created the view, since initData writes into
     * mArticleDetailsView.
     */
    public void updateInfo(ArticleInfo ArticleInfo) {
        this.data = ArticleInfo;
        initData();
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code rather than inflated, and type 1 is set before any data
        // reaches it.
        mArticleDetailsView = new ArticleDetailsView(mActivity);
        mArticleDetailsView.setType(1);
        return mArticleDetailsView;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData() {
        // Passes this fragment's manager so the article view can host its own fragments.
        mArticleDetailsView.setDetailsDatas(data,mFragmentManager);
    }
}
