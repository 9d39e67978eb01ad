/*
 * Picks a province, city and district with three wheels that all read from provinceList, the tree
 * loaded by getCitys. Each wheel's entries come from the item selected in the wheel above it,
 * found through the chain getProvince → getCityList → getCity → getDistrictList. Refilling a wheel
 * always refills every wheel below it. The dialog opens before the reply arrives, so the wheels
 * fill in once the data lands.
 */
package cn.melvirio.tieniu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.MyCityList;
import cn.melvirio.tieniu.bean.MyDistrictList;
import cn.melvirio.tieniu.bean.MyProvinceList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.utils.FastClickUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Province / city / district wheels over the getCitys tree. The tree is loaded once, when the
 * dialog is first shown; the context must implement IBaseView (the request is tagged with it).
 * Confirming calls back type -1 with obj = provinceId, cityId, districtId, provinceName,
 * cityName, districtName (empty strings where a level has no entries).
 */
public class AreaWheelDialog extends BaseDialog {

    private TextView tv_dialog_title, tv_dialog_cancel, tv_dialog_confirm;
    private NumberPicker np_province, np_city, np_district;

    /**
     * The tree is kept between shows. It stays empty after a failed request or an empty reply, so
     * the next show asks for it again.
     */
    private List<MyProvinceList> provinceList = new ArrayList<>();

    public AreaWheelDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_area_wheel, null);
        tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        np_province = (NumberPicker) view.findViewById(R.id.np_province);
        np_city = (NumberPicker) view.findViewById(R.id.np_city);
        np_district = (NumberPicker) view.findViewById(R.id.np_district);
        // Blocking descendants stops the wheel's text field from taking focus and opening the
        // keyboard. Turning wrap off makes each wheel stop at its ends.
        for (NumberPicker picker : new NumberPicker[]{np_province, np_city, np_district}) {
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(false);
        }
        // Turning a wheel refills the wheels below it, starting from their first entry.
        np_province.setOnValueChangedListener((picker, oldVal, newVal) -> setCityWheel());
        np_city.setOnValueChangedListener((picker, oldVal, newVal) -> setDistrictWheel());
        tv_dialog_cancel.setText("取消");
        tv_dialog_confirm.setText("确定");
        tv_dialog_cancel.setOnClickListener(this);
        tv_dialog_confirm.setOnClickListener(this);
        return initBottomInputMethodDialog(view, context);
    }

    public void showAreaDialog(String title) {
        tv_dialog_title.setText(title);
        if (provinceList.isEmpty()) {
            getCitys();
        }
        showDialog();
    }

    private void getCitys() {
        // The context is cast to IBaseView, so a context that does not implement it throws
        // ClassCastException here.
        IBaseView mView = (IBaseView) context;
        Map<String, String> params = API.getParams();
        ZmOkGo.request(API.getCitys, params).tag(mView.getRequestTag())
                .execute(new OkGoDatasListener<MyProvinceList>(mView, "省市区", MyProvinceList.class) {
                    @Override
                    public void onDatasResponse(List<MyProvinceList> datas) {
                        // The list is cleared before the reply is added, so a second reply
                        // replaces the tree instead of doubling it.
                        provinceList.clear();
                        if (datas != null) {
                            provinceList.addAll(datas);
                        }
                        // Filling the province wheel cascades down to the city and district
                        // wheels.
                        setProvinceWheel();
                    }
                });
    }

    private void setProvinceWheel() {
        List<String> names = new ArrayList<>();
        for (MyProvinceList item : provinceList) {
            names.add(item.cityName);
        }
        setWheel(np_province, names);
        setCityWheel();
    }

    private void setCityWheel() {
        List<String> names = new ArrayList<>();
        for (MyCityList item : getCityList()) {
            names.add(item.cityName);
        }
        setWheel(np_city, names);
        setDistrictWheel();
    }

    private void setDistrictWheel() {
        List<String> names = new ArrayList<>();
        for (MyDistrictList item : getDistrictList()) {
            names.add(item.cityName);
        }
        setWheel(np_district, names);
    }

    /**
     * Resets a wheel to the given names and its first entry. An empty list shows one blank entry.
     */
    private void setWheel(NumberPicker picker, List<String> names) {
        // The placeholder keeps the range at 0..0; an empty list would need a max value of -1. The
        // list passed in is always a new one, so changing it here touches no stored data.
        if (names.isEmpty()) {
            names.add("");
        }
        // The displayed values must be replaced only while the range still fits them.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.size() - 1);
        picker.setDisplayedValues(names.toArray(new String[0]));
        // The wheels below are refilled by the callers (setProvinceWheel, setCityWheel), not by
        // this call.
        picker.setValue(0);
    }

    private MyProvinceList getProvince() {
        int index = np_province.getValue();
        // The index can point past the list. Before the tree loads, the province wheel shows one
        // blank entry at 0 while provinceList is empty, so this returns null.
        return index < provinceList.size() ? provinceList.get(index) : null;
    }

    private List<MyCityList> getCityList() {
        MyProvinceList province = getProvince();
        // An empty list stands in for a missing province or child list, so the callers' loops just
        // run zero times.
        return province == null || province.child == null ? new ArrayList<MyCityList>() : province.child;
    }

    private MyCityList getCity() {
        List<MyCityList> cities = getCityList();
        int index = np_city.getValue();
        return index < cities.size() ? cities.get(index) : null;
    }

    private List<MyDistrictList> getDistrictList() {
        MyCityList city = getCity();
        return city == null || city.child == null ? new ArrayList<MyDistrictList>() : city.child;
    }

    private MyDistrictList getDistrict() {
        List<MyDistrictList> districts = getDistrictList();
        int index = np_district.getValue();
        return index < districts.size() ? districts.get(index) : null;
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped before any button is handled.
        if (FastClickUtil.isFastClick()) return;
        if (v.getId() == R.id.tv_dialog_confirm) {
            MyProvinceList province = getProvince();
            // Nothing to choose until the tree has loaded.
            if (province == null) {
                return;
            }
            MyCityList city = getCity();
            MyDistrictList district = getDistrict();
            // The callback's obj order is fixed: ids first (province, city, district), then names
            // in the same order.
            if (onCallbackListener != null) {
                onCallbackListener.onCallback(-1,
                        province.id, city == null ? "" : city.id, district == null ? "" : district.id,
                        province.cityName, city == null ? "" : city.cityName, district == null ? "" : district.cityName);
            }
        }
        // Cancel, and confirm once the tree has loaded, both close the dialog. Confirm before the
        // tree loads has already returned and leaves it open.
        dismissDialog();
    }
}
