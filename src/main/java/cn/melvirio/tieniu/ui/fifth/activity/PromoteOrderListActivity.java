/*
 * Hosts PromoteOrderListFragment and passes it three filters from the header: the search text, a
 * date range from DatePickerView, and an order type from two radio buttons (course = 1, goods =
 * 2). The fragment is created in initData, and each listener checks it for null before forwarding.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.ui.fifth.fragment.PromoteOrderListFragment;
import cn.melvirio.tieniu.utils.DefaultTextWatcher;
import cn.melvirio.tieniu.widget.DatePickerView;

public class PromoteOrderListActivity extends BaseActivity implements TextView.OnEditorActionListener,
        DatePickerView.OnDatePickerListener, CompoundButton.OnCheckedChangeListener {

    private RadioButton btn_course_order;
    private RadioButton btn_goods_order;

    private EditText et_search;

    private DatePickerView mDatePickerView;

    private PromoteOrderListFragment fragment;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_promote_order_list);
    }

    @Override
    public void initView() {
        super.initView();
        AtyUtils.setPaddingTop(mActivity, findViewById(R.id.rl_top));
        btn_course_order = (RadioButton) findViewById(R.id.btn_course_order);
        // The course button is checked before its listener is attached, so this initial state
        // triggers no refresh and no text-size change.
        btn_course_order.setChecked(true);
        btn_course_order.setOnCheckedChangeListener(this);
        btn_goods_order = (RadioButton) findViewById(R.id.btn_goods_order);
        btn_goods_order.setOnCheckedChangeListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(this);
        // Every edit, including clearing the field, filters the list immediately. A null Editable
        // is sent as an empty key.
        et_search.addTextChangedListener(new DefaultTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (fragment != null) {
                    fragment.refreshByKey(s == null ? "" : s.toString());
                }
            }
        });
        mDatePickerView = (DatePickerView) findViewById(R.id.mDatePickerView);
        // The picker gets this activity, and onActivityResult forwards results to it. It reports
        // the chosen range through onDatePicker.
        mDatePickerView.setActivity(this);
        mDatePickerView.setOnDatePickerListener(this);
    }

    @Override
    public void initData() {
        // Replaces anything already in rl_fragment, so only this one fragment receives the
        // filters.
        fragment = new PromoteOrderListFragment();
        mFragmentManager.beginTransaction()
                .replace(R.id.rl_fragment, fragment)
                .commit();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isHandled = false;
        switch (v.getId()) {
            case R.id.et_search:
                // The search key sends the current text again, hides the keyboard and consumes the
                // action. Other editor actions return false and fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (fragment != null) {
                        fragment.refreshByKey(AtyUtils.getText(et_search));
                    }
                    hideSoftKeyboard();
                    isHandled = true;
                }
                break;
        }
        return isHandled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded without checking requestCode, so the picker must ignore
        // requests that are not its own.
        mDatePickerView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDatePicker(String dateStart, String dateEnd) {
        if (fragment != null) {
            fragment.refreshByDate(dateStart, dateEnd);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs for each button whose state flips. The button being unchecked only shrinks to 16,
        // and only the newly checked one enlarges and starts a refresh.
        buttonView.setTextSize(isChecked ? 18f : 16f);
        if (isChecked) {
            // Defaults to 1, so any button other than goods maps to the course type.
            int type = 1;
            switch (buttonView.getId()) {
                case R.id.btn_course_order:
                    type = 1;
                    break;
                case R.id.btn_goods_order:
                    type = 2;
                    break;
            }
            if (fragment != null) {
                fragment.refreshByType(type);
            }
        }
    }
}
