/*
 * Shows results for a key passed in by the search screen. initData places a
 * CircleSearchResultFragment built from index, key and the circle id, and later searches made here
 * reuse that fragment through refreshByKey rather than opening another screen. The field searches
 * as the user types: every change that leaves non-empty text goes through onEditorAction into
 * searchCircle. The public setResultCount writes a count into the header text.
 */
package cn.melvirio.tieniu.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.EditTextDeleteWatcher;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.ui.third.fragment.CircleSearchResultFragment;
import cn.melvirio.tieniu.utils.FastClickUtil;

// 圈子里搜索用户和话题结果界面
public class CircleSearchResultActivity extends BaseActivity implements TextView.OnEditorActionListener,
        View.OnClickListener {

    private RelativeLayout rl_top;
    private TextView tv_cancel;
    private EditText et_search;
    private ImageView iv_clear_text;

    private TextView tv_result_count;

    private int index;
    /**
     * key tracks the latest search and is overwritten in searchCircle even when the new value is
     * empty.
     */
    private String key, id;

    private CircleSearchResultFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        index = intent.getIntExtra("index", 0);
        key = intent.getStringExtra("key");
        id = intent.getStringExtra("id");// 圈子id
        if(TextUtils.isEmpty(id)) {
            id = "";
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_circle_search_result);
    }

    @Override
    public void initView() {
        super.initView();
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_clear_text = (ImageView) findViewById(R.id.iv_clear_text);
        tv_result_count = (TextView) findViewById(R.id.tv_result_count);

        AtyUtils.setPaddingTop(mActivity, rl_top);

        et_search.setOnEditorActionListener(this);// 监听键盘的搜索动作
        et_search.addTextChangedListener(new EditTextDeleteWatcher(et_search, iv_clear_text) {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Empty text, as after the clear icon is tapped, starts no search, so no hint
                // toast appears while clearing.
                if (!TextUtils.isEmpty(s)) {
                    onEditorAction(et_search, EditorInfo.IME_ACTION_SEARCH, null);
                }
            }
        });

        tv_cancel.setOnClickListener(this);

        // Filling in the passed key fires the watcher above, so searchCircle runs here as well; it
        // only updates key while fragment is still null.
        et_search.setText(key);
        // Puts the cursor after the last character of the prefilled key.
        et_search.setSelection(et_search.getText().length());
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_cancel:
                back(v);
                break;
        }
    }

    @Override
    public void initData() {
        fragment = CircleSearchResultFragment.getInstance(index, key, id);
        mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (v.getId() == R.id.et_search) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchCircle(AtyUtils.getText(et_search));
                handled = true;
            }
        }
        return handled;
    }

    private void searchCircle(String key) {
        this.key = key;
        if (TextUtils.isEmpty(this.key)) {
            AtyUtils.showShort(mActivity, et_search.getHint(), false);
        } else {
            // fragment is only assigned in initData; before that a search changes key and nothing
            // else.
            if (fragment != null) {
                fragment.refreshByKey(this.key);
            }
        }
    }

    public void setResultCount(int count) {
        // A call before initView has found the view does nothing. With count 12 the text reads 找到
        // 12 条相关内容, with colorRedTopic set right after the count is appended.
        if(tv_result_count != null) {
            tv_result_count.setText(SpannableStringUtils.getBuilder("找到 ")
                    .append(String.valueOf(count))
                    .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorRedTopic))
                    .append(" 条相关内容")
                    .create());
        }
    }

}
