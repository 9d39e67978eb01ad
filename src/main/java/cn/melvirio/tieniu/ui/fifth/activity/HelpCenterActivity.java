/*
 * Hosts two question lists behind a pair of radio buttons, plus an entry that opens a customer
 * service dialog. initView wires the check listener, and initData checks the first button, which
 * drives onCheckedChanged into setTabSelection. That method adds each fragment into rl_fragment
 * the first time it is chosen; after that it only hides and shows the fragments and refreshes the
 * one being revealed. Both fragments are saved into the instance-state bundle under fixed keys,
 * and onGetInstanceState reads them back from those keys.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.dialog.CustomerServiceDialog;
import cn.melvirio.tieniu.ui.fifth.fragment.HelpQuestionListFragment;
import cn.melvirio.tieniu.ui.fifth.fragment.QuestionListFragment;
import cn.melvirio.tieniu.utils.FastClickUtil;

public class HelpCenterActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private TextView tv_help_call;

    private RadioButton btn_question1, btn_question2;

    /**
     * Null until its tab is first selected, then kept and reused for the activity's life.
     */
    private QuestionListFragment fragment1;
    private HelpQuestionListFragment fragment2;

    /**
     * Starts at 0, which matches no tab, so the first call with 1 or 2 always goes through.
     */
    private int index;// 当前显示的Fragment索引

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("帮助中心")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_help_center);
    }

    @Override
    public void initView() {
        super.initView();
        btn_question1 = (RadioButton) findViewById(R.id.btn_question1);
        btn_question2 = (RadioButton) findViewById(R.id.btn_question2);
        tv_help_call = (TextView) findViewById(R.id.tv_help_call);
        tv_help_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) return;
                // Each tap builds a new dialog instance.
                new CustomerServiceDialog(mActivity).showDialog();
            }
        });
        // Both buttons share this activity as their listener, and the id switch in
        // onCheckedChanged tells them apart.
        btn_question1.setOnCheckedChangeListener(this);
        btn_question2.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {
        // Checking the first button is what loads the first fragment; no fragment exists before
        // this point.
        btn_question1.setChecked(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Also runs when a button loses its check, so that button shrinks back to 14 while the
        // newly checked one grows to 16.
        buttonView.setTextSize(isChecked ? 16 : 14);
        // Only the newly checked button switches tabs.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.btn_question1:
                    setTabSelection(1);
                    break;
                case R.id.btn_question2:
                    setTabSelection(2);
                    break;
            }
        }
    }

    /**
     * 根据传入的索引设置要显示的Fragment
     *
     * @param index
     */
    private void setTabSelection(int index) {
        // Selecting the tab that is already shown does nothing, so no transaction or refresh
        // happens.
        if (this.index != index) {
            this.index = index;
            // 切换Fragment
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            // Both existing fragments are hidden first, so only the chosen one is visible after
            // the commit.
            hideFragments(transaction);
            switch (index) {
                case 1:
                    if (fragment1 == null) {
                        fragment1 = new QuestionListFragment();
                        transaction.add(R.id.rl_fragment, fragment1);
                    } else {
                        transaction.show(fragment1);
                        // A reused fragment was only hidden, not recreated, so it is asked to
                        // refresh its data.
                        fragment1.notifyData();
                    }
                    break;
                case 2:
                    if (fragment2 == null) {
                        fragment2 = new HelpQuestionListFragment();
                        transaction.add(R.id.rl_fragment, fragment2);
                    } else {
                        transaction.show(fragment2);
                        fragment2.notifyData();
                    }
                    break;
            }
            // commitAllowingStateLoss lets the switch proceed even after the state has been saved,
            // at the risk that this change is not restored.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 隐藏Fragment
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (transaction == null) return;
        if (fragment1 != null) {
            transaction.hide(fragment1);
        }
        if (fragment2 != null) {
            transaction.hide(fragment2);
        }
    }

    /**
     * Restores the fragment references from the keys written in onSaveInstanceState. Without a
     * bundle, the fields stay null and the fragments are created fresh on selection.
     */
    protected void onGetInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            fragment1 = (QuestionListFragment) mFragmentManager.getFragment(savedInstanceState, "fragment1");
            fragment2 = (HelpQuestionListFragment) mFragmentManager.getFragment(savedInstanceState, "fragment2");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only fragments that have already been created are stored; getFragment returns null for a
        // key that was never written.
        if (fragment1 != null) {
            mFragmentManager.putFragment(outState, "fragment1", fragment1);
        }
        if (fragment2 != null) {
            mFragmentManager.putFragment(outState, "fragment2", fragment2);
        }
    }
}
