/*
 * Shows the user's invitation list below a date-range picker. The picker receives this activity,
 * its listener, and every onActivityResult call. Each range it reports through onDatePicker is
 * passed to the list fragment so it can reload for those dates.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.ui.fifth.fragment.InviteUserListFragment;
import cn.melvirio.tieniu.widget.DatePickerView;

public class InviteUserListActivity extends BaseActivity implements DatePickerView.OnDatePickerListener {

    private DatePickerView mDatePickerView;
    /**
     * Set in initData and null before then, which onDatePicker checks.
     */
    private InviteUserListFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("我的邀请")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_invite_user_list);
    }

    @Override
    public void initView() {
        super.initView();
        mDatePickerView = (DatePickerView) findViewById(R.id.mDatePickerView);
        mDatePickerView.setActivity(this);
        mDatePickerView.setOnDatePickerListener(this);
    }

    @Override
    public void initData() {
        // replace swaps a newly built fragment into rl_fragment.
        fragment = new InviteUserListFragment();
        mFragmentManager.beginTransaction()
                .replace(R.id.rl_fragment, fragment)
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the picker, whatever its request code.
        mDatePickerView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDatePicker(String dateStart, String dateEnd) {
        // Ranges reported before initData has run are dropped.
        if (fragment != null) {
            fragment.refreshByDate(dateStart, dateEnd);
        }
    }
}
