/*
 * Shows the full review list for one goods item, hosting GoodsTalkListFragment under a titled bar.
 * initIntent reads goodsId, closing the screen when it is empty, and the count shown in the
 * header. initData places the fragment for that id into rl_fragment.
 */
package cn.melvirio.tieniu.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.ui.fourth.fragment.GoodsTalkListFragment;

public class GoodsTalkListActivity extends BaseActivity {

    private TextView tv_talk_count;

    private GoodsTalkListFragment fragment;

    private String goodsId;
    private int count;

    @Override
    public void initIntent(Intent intent) {
        goodsId = intent.getStringExtra("goodsId");
        if (TextUtils.isEmpty(goodsId)) {
            finish();
        }
        // A missing count extra shows 0 in the header.
        count = intent.getIntExtra("count", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black).setTitle("商品评价")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_goods_talk_list);
    }

    @Override
    public void initView() {
        super.initView();
        tv_talk_count = (TextView) findViewById(R.id.tv_talk_count);
        // Builds "共 N 条评价" with only N bold and orange.
        tv_talk_count.setText(SpannableStringUtils.getBuilder("共 ")
                .append(String.valueOf(count)).setBold()
                .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTextOranges))
                .append(" 条评价").create());
    }

    @Override
    public void initData() {
        // replace() keeps at most one list fragment in rl_fragment.
        fragment = GoodsTalkListFragment.getInstance(goodsId);
        mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
    }
}
