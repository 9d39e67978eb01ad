/*
 * Shows AllKnowledge18ListFragment under a title taken from the intent. initIntent reads the title
 * and three article filters. initData hands the filters to the fragment's getInstance before
 * placing it in R.id.fl_fragment, so initIntent must run first.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.ui.first.fragment.AllKnowledge18ListFragment;

public class AllKnowledge18ListActivity extends BaseActivity {

    private AllKnowledge18ListFragment fragment;
    /**
     * These empty defaults are overwritten in initIntent, and getStringExtra returns null for an
     * absent extra, so a missing title or filter becomes null.
     */
    private String title = "";
    private String articleClassId = "";
    private String articleTags = "";
    private String articleIndexFlag = "";

    @Override
    public void initIntent(Intent intent) {
        title = intent.getStringExtra("title");
        articleClassId = intent.getStringExtra("articleClassId");
        articleTags = intent.getStringExtra("articleTags");
        articleIndexFlag = intent.getStringExtra("articleIndexFlag");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(title)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        // A new fragment is built from the current filters on each initData call and replaces
        // whatever the container held.
        fragment = AllKnowledge18ListFragment.getInstance(articleClassId, articleTags, articleIndexFlag);
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
}
