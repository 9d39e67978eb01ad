/*
 * Shows one place on a Baidu map from the "address", "lat" and "lng" extras, with a marker at that
 * point. Latitude and longitude arrive as strings and are parsed into doubles. Location fixes only
 * store the user's latest position. The buttons centre the map on that position or on the place,
 * or open a navigation chooser that runs from the position stored in MyApplication to the place.
 */
package cn.melvirio.tieniu.ui.third.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.MapNavigationDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.base.BMapLocationViewActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

public class SeeAddressActivity extends BMapLocationViewActivity implements View.OnClickListener {

    private ImageView iv_back, iv_current, iv_navigation;
    private TextView tv_address;

    private String address;
    private double latitude, longitude;
    /**
     * current stays null until the first location fix; mLatLng is the place being shown.
     */
    private LatLng current, mLatLng;

    private MapNavigationDialog dialogMap;

    @Override
    public void initIntent(Intent intent) {
        address = intent.getStringExtra("address");
        String lat = intent.getStringExtra("lat");
        String lng = intent.getStringExtra("lng");
        // Double.parseDouble throws NullPointerException for a missing extra and
        // NumberFormatException for text that is not a number; both are caught, and a message is
        // shown before the screen closes.
        try {
            latitude = Double.parseDouble(lat);
            longitude = Double.parseDouble(lng);
        } catch (Exception e) {
            AtyUtils.showShort(this, "非法经纬度", false);
            finish();
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_see_address);
    }

    @Override
    public void initView() {
        super.initView();
        // The map view is handed to the base class before initData adds the marker through
        // mBaiduMap.
        initMap((MapView) findViewById(R.id.mMapView));
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_current = (ImageView) findViewById(R.id.iv_current);
        tv_address = (TextView) findViewById(R.id.tv_address);
        iv_navigation = (ImageView) findViewById(R.id.iv_navigation);

        // From KitKat on, the back button's top margin is the status bar height plus 12dp, so it
        // sits below the bar; the other margins are 12dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int padding = AtyUtils.dip2px(mActivity, 12);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_back.getLayoutParams();
            params.setMargins(padding, AtyUtils.getStatusHeight(mActivity) + padding, padding, padding);
            iv_back.setLayoutParams(params);
        }

        tv_address.setText(address);
        iv_back.setOnClickListener(this);
        iv_current.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        iv_navigation.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mLatLng = new LatLng(latitude, longitude);
        // The marker is only added when a map exists, but the camera still moves to the place.
        if (mBaiduMap != null) {
            mBaiduMap.addOverlay(new MarkerOptions().position(mLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_annotation)));
        }
        if (mLatLng != null) {
            toLatLngMap(mLatLng.latitude, mLatLng.longitude);
        }
    }

    @Override
    public void initMapListener(BaiduMap mBaiduMap) {

    }

    @Override
    public void onLocationSuccess(BDLocation location, MyLocationData locData) {
        // Each fix replaces the previous position, so the current-location button always uses the
        // latest one.
        current = new LatLng(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onClick(View v) {
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.iv_current:
                    // Before the first fix, this tap does nothing.
                    if (current != null) {
                        toLatLngMap(current.latitude, current.longitude);
                    }
                    break;
                case R.id.tv_address:
                    if (mLatLng != null) {
                        toLatLngMap(mLatLng.latitude, mLatLng.longitude);
                    }
                    break;
                case R.id.iv_navigation:
                    if (dialogMap == null) {
                        dialogMap = new MapNavigationDialog(mActivity);
                    }
                    // Navigation starts from the coordinates and address stored in MyApplication,
                    // not from current.
                    dialogMap.showMapNavigationDialog(
                            MyApplication.latitude, MyApplication.longitude, MyApplication.address,
                            latitude, longitude, address);
                    break;
            }
        }
    }
}
