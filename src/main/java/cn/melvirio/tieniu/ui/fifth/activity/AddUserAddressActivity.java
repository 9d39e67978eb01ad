/*
 * Form for creating or editing a delivery address. An address passed as the "address" extra
 * switches it to edit mode, which changes the title, fills the fields in initData and sends that
 * address id with the save; otherwise the id stays empty. The area is picked in an AreaWheelDialog
 * that calls back into this activity's onCallback, storing province, city and country names.
 * Confirm runs the field checks and calls the presenter; on success an edited address is updated
 * in place and posted on the bus, and RESULT_OK is returned either way.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.UserAddressList;
import cn.melvirio.tieniu.dialog.AreaWheelDialog;
import cn.melvirio.tieniu.presenter.AddUserAddressPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.AddUserAddressView;

import zm.bus.event.BusProvider;

/**
 * 添加编辑收货地址
 */
public class AddUserAddressActivity extends BaseActivity<AddUserAddressPresenter> implements
        AddUserAddressView, OnCallbackListener, View.OnClickListener {

    private EditText et_address_name;
    private EditText et_address_phone;
    private TextView tv_address_area;
    private EditText et_address_info;
    private CheckBox cb_address_default;
    private TextView tv_confirm;

    private UserAddressList address;

    /**
     * Stays empty for a new address and is sent as is; initData replaces it with the edited
     * address's id.
     */
    private String address_id = "";
    /**
     * Area names, filled from the edited address or from the dialog callback, and passed to the
     * presenter on save.
     */
    private String province;
    private String city;
    private String country;

    private AreaWheelDialog dialogArea;

    @Override
    public void initIntent(Intent intent) {
        // Null when the extra is absent, which means create mode; initTitlebar and initData rely
        // on this having run first.
        address = (UserAddressList) intent.getSerializableExtra("address");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
                .setTitle(address == null ? "添加地址" : "编辑地址").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_user_address);
    }

    @Override
    public void initView() {
        super.initView();
        et_address_name = (EditText) findViewById(R.id.et_address_name);
        et_address_phone = (EditText) findViewById(R.id.et_address_phone);
        tv_address_area = (TextView) findViewById(R.id.tv_address_area);
        et_address_info = (EditText) findViewById(R.id.et_address_info);
        cb_address_default = (CheckBox) findViewById(R.id.cb_address_default);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_address_area.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public AddUserAddressPresenter initPresenter() {
        return new AddUserAddressPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        if (address != null) {
            // Appending "" turns the id into the string the presenter takes.
            address_id = address.id + "";
            et_address_name.setText(address.shouhr);
            et_address_phone.setText(address.shdh);
            province = address.province;
            city = address.city;
            country = address.country;
            et_address_info.setText(address.shdz);
            // The parts are joined with no separator, e.g. "A", "B", "C" shows "ABC".
            tv_address_area.setText(province + city + country);
            // Only the exact value "1" checks the box; null or any other value leaves it
            // unchecked.
            cb_address_default.setChecked(TextUtils.equals(address.defaultFlag, "1"));
        }
    }

    @Override
    public void onClick(View v) {
        // Taps for which FastClickUtil.isFastClick returns true are ignored for both the area
        // field and confirm.
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.tv_address_area:
                    // The dialog is built and titled on the first tap; later taps reshow the same
                    // instance.
                    if (dialogArea == null) {
                        dialogArea = new AreaWheelDialog(mActivity, this);
                        dialogArea.showAreaDialog("选择城市");
                    } else {
                        dialogArea.showDialog();
                    }
                    break;
                case R.id.tv_confirm:
                    addAddress();
                    break;
            }
        }
    }

    @Override
    public void onCallback(int type, Object... obj) {
        // Only callback type -1 updates the area; any other type is ignored.
        if (type == -1)  {
            // The callback carries three ids followed by three names; only the names are kept in
            // fields.
            String proviceId = (String) obj[0];
            String cityId = (String) obj[1];
            String countryId = (String) obj[2];
            province = (String) obj[3];
            city = (String) obj[4];
            country = (String) obj[5];
            tv_address_area.setText(province + city + country);
        }
    }

    // 添加地址
    private void addAddress() {
        // Checks run in order (name, phone present, phone format, area, detail) and the first
        // failure shows a toast and stops.
        if (AtyUtils.isTextEmpty(et_address_name)) {
            AtyUtils.showShort(mActivity, "请输入收货人姓名", false);
        } else if (AtyUtils.isTextEmpty(et_address_phone)) {
            AtyUtils.showShort(mActivity, "请输入收货人手机号", false);
        } else if (!AtyUtils.isMobile(AtyUtils.getText(et_address_phone))) {
            AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
        } else if (AtyUtils.isTextEmpty(tv_address_area)) {
            AtyUtils.showShort(mActivity, "请选择所在城市", false);
        } else if (AtyUtils.isTextEmpty(et_address_info)) {
            AtyUtils.showShort(mActivity, "请输入详细地址", false);
        } else {
            mPresenter.addAddress(address_id, AtyUtils.getText(et_address_name),
                    AtyUtils.getText(et_address_phone), province, city, country,
                    AtyUtils.getText(et_address_info), cb_address_default.isChecked() ? "1" : "0");
        }
    }

    @Override
    public void addAddressSuccess(String name, String mobile, String sheng, String shi,
                                  String xian, String Address, String is_default) {
        // In edit mode the passed address object is overwritten with the saved values, marked
        // edit_type 2 and posted on the bus; in create mode nothing is posted and the caller only
        // gets RESULT_OK with an empty intent.
        if (address != null) {
            address.shouhr = name;
            address.shdh = mobile;
            address.province = sheng;
            address.city = shi;
            address.country = xian;
            address.shdz = Address;
            address.defaultFlag = is_default;
            address.edit_type = 2;
            BusProvider.getInstance().post(address);
        }
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

}
