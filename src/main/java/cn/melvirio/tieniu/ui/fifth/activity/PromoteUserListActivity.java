/*
 * Hosts the customer list fragment and feeds it three kinds of filter: a search keyword, a date
 * range from the date picker, and a type from 1 to 4 chosen with four radio buttons. initData
 * places a fresh PromoteUserListFragment into rl_fragment. The text, editor, picker and check
 * callbacks each call refreshByKey, refreshByDate or refreshByType on that fragment, and each
 * skips the call while the fragment is still null. Results from screens the date picker opens come
 * back through onActivityResult, which hands them on to the picker view so it can report a range
 * through onDatePicker.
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

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.ui.fifth.fragment.PromoteUserListFragment;
import cn.melvirio.tieniu.utils.DefaultTextWatcher;
import cn.melvirio.tieniu.widget.DatePickerView;

/**
 * 我的客户
 */
public class PromoteUserListActivity extends BaseActivity implements TextView.OnEditorActionListener, DatePickerView.OnDatePickerListener, CompoundButton.OnCheckedChangeListener {

    private EditText et_search;
    private DatePickerView mDatePickerView;
    private RadioButton btn_type1, btn_type2, btn_type3, btn_type4;

    private PromoteUserListFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("我的客户")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_promote_user_list);
    }

    @Override
    public void initView() {
        super.initView();
        et_search = findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(this);
        // Refreshes on every edit, so typing "ab" calls refreshByKey twice, first with "a" and
        // then with "ab"; the search key action below refreshes once more with the whole text.
        et_search.addTextChangedListener(new DefaultTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (fragment != null) {
                    // A null Editable is sent as an empty key, so the fragment never receives null
                    // here.
                    fragment.refreshByKey(s == null ? "" : s.toString());
                }
            }
        });
        mDatePickerView = findViewById(R.id.mDatePickerView);
        mDatePickerView.setActivity(this);
        mDatePickerView.setOnDatePickerListener(this);
        btn_type1 = findViewById(R.id.btn_type1);
        btn_type2 = findViewById(R.id.btn_type2);
        btn_type3 = findViewById(R.id.btn_type3);
        btn_type4 = findViewById(R.id.btn_type4);
        // The first button is checked before any listener is attached, so this starting state
        // calls neither refreshByType nor the 16-point text size in onCheckedChanged.
        btn_type1.setChecked(true);
        btn_type1.setOnCheckedChangeListener(this);
        btn_type2.setOnCheckedChangeListener(this);
        btn_type3.setOnCheckedChangeListener(this);
        btn_type4.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {
        fragment = new PromoteUserListFragment();
        mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        // Only the search action from this field is handled; other actions return false and keep
        // their default behaviour.
        if (v.getId() == R.id.et_search && actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (fragment != null) {
                fragment.refreshByKey(AtyUtils.getText(et_search));
            }
            hideSoftKeyboard();
            // Returning true tells the editor the action was consumed.
            flag = true;
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The date picker needs the result so it can deliver its selection through onDatePicker.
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
        // Each button that changes state gets resized, 16 when it becomes checked and 14 when it
        // is unchecked, so the current type stands out.
        buttonView.setTextSize(isChecked ? 16 : 14);
        // Only the checked side refreshes, so an uncheck event never queries the fragment.
        if (isChecked) {
            // Starts at 1, so an id outside the four buttons falls back to type 1.
            int type = 1;
            switch (buttonView.getId()) {
                case R.id.btn_type1:
                    type = 1;
                    break;
                case R.id.btn_type2:
                    type = 2;
                    break;
                case R.id.btn_type3:
                    type = 3;
                    break;
                case R.id.btn_type4:
                    type = 4;
                    break;
            }
            if (fragment != null) {
                fragment.refreshByType(type);
            }
        }
    }
}
