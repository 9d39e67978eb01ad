/*
 * Lets the user pick a place on a Baidu map and returns its name, address and coordinates to the
 * caller. Shared fields name, address, lat and lng are filled first from the launching intent,
 * then from the first location fix if no address came in. After that they are overwritten by a
 * search result or by reverse geocoding of the map centre once a drag gesture ends. Confirm sends
 * these four fields back as the result.
 */
package cn.melvirio.tieniu.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BMapLocationViewActivity;
import cn.melvirio.tieniu.utils.BMapAnimationListener;
import cn.melvirio.tieniu.utils.BMapUtils;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

/**
 * 选择地址：第一次进来使用当前定位地址，
 * 手势拖动地图后对地图中心进行反地理编码
 */
public class ChooseAddressActivity extends BMapLocationViewActivity implements 
		View.OnClickListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {

	private TextView tv_search, tv_confirm, tv_address, tv_name;
	private ImageView iv_center;
	
	private String name = "";
	private String address = "";
	/**
	 * Default to 0.0 when the caller passes no coordinates; the first location fix only replaces
	 * them when address is empty.
	 */
	private double lat, lng;
	
	@Override
	public void initIntent(Intent intent) {
		// getStringExtra yields null for a missing key, replacing the "" default;
		// TextUtils.isEmpty treats null and "" alike, so later checks still work.
		name = intent.getStringExtra("name");
		address = intent.getStringExtra("address");
		lat = intent.getDoubleExtra("lat", 0.0);
		lng = intent.getDoubleExtra("lng", 0.0);
	}

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
        		.setBackImage(R.drawable.back_black)
        		.setTitle("选择地址")
        		.create();
    }

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_choose_address);
	}

	@Override
	public void initView() {
		super.initView();
		
		initMap((MapView) findViewById(R.id.mMapView));
		
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_center = (ImageView) findViewById(R.id.iv_center);
		
		tv_search.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (FastClickUtil.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_confirm:
			// Confirm does nothing until some address is known, so the caller never gets an empty
			// pick.
			if (!TextUtils.isEmpty(address)) {
				Intent intent = new Intent();
				intent.putExtra("name", name);
				intent.putExtra("address", address);
				intent.putExtra("lat", lat);
				intent.putExtra("lng", lng);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.tv_search:
			// Request code 3 is the only case onActivityResult handles; both must change together.
			startActivityForResult(new Intent(mActivity, SearchAddressActivity.class), 3);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 3:
				name = data.getStringExtra("name");
				address = data.getStringExtra("address");
				lat = data.getDoubleExtra("lat", 0.0);
				lng = data.getDoubleExtra("lng", 0.0);
				tv_address.setText(address);
				tv_name.setText(name);
				// The camera move made here is not a gesture, so onMapStatusChangeFinish does not
				// reverse-geocode and overwrite the chosen result.
				toLatLngMap(lat, lng);
				break;
			}
		}
	}
	
	public GeoCoder mGeoSearch = null;

	@Override
	public void initData() {
		// The null check keeps a repeated initData from creating a second GeoCoder; onDestroy
		// releases it and nulls it.
		if (mGeoSearch == null) {
			mGeoSearch = GeoCoder.newInstance();
			mGeoSearch.setOnGetGeoCodeResultListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		if (mGeoSearch != null) {
			mGeoSearch.destroy();
			mGeoSearch = null;
		}
		super.onDestroy();
	}

	@Override
	public void initMapListener(BaiduMap mBaiduMap) {
		mBaiduMap.setOnMapStatusChangeListener(this);
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
		
	}

	/**
	 * Recorded at the start of each map change and read at its finish, so only user drags trigger
	 * reverse geocoding.
	 */
	private boolean isGesture;
	
	@Override
	public void onMapStatusChangeStart(MapStatus status, int reason) {
		isGesture = reason == BaiduMap.OnMapStatusChangeListener.REASON_GESTURE;
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
		
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		if (isGesture) {// 只有手势滑动的时候才能触发反地理编码
			// The answer arrives asynchronously in onGetReverseGeoCodeResult, because this
			// activity is the listener registered on mGeoSearch.
			BMapUtils.searchLatLngToAddress(mGeoSearch, status.target);
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {// 反地理编码搜索成功
			// Fields and labels change only when the centre-pin animation ends, so the text
			// updates after the pin settles.
			BMapUtils.startTranslateAnim(iv_center, new BMapAnimationListener() {
				
				@Override
				public void onAnimationEnd(Animation animation) {
					LatLng latlng = result.getLocation();
					lat = latlng.latitude;
					lng = latlng.longitude;
					ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
					// Province, city, district, street and number are joined without separators;
					// if a nearby POI exists, its own address and name replace this and the
					// formatted address.
					address = addressDetail.province + addressDetail.city + addressDetail.district +
							addressDetail.street + addressDetail.streetNumber;
					name = result.getAddress();
					List<PoiInfo> poiList = result.getPoiList();
					if (poiList != null && poiList.size() > 0) {
						PoiInfo info = poiList.get(0);
						address = info.address;
						name = info.name;
					}
					tv_address.setText(address);
					tv_name.setText(name);
				}
			});
		} else {
			BMapUtils.showErrorToast(mActivity, result);
		}
	}

	private boolean isFirstLocation = true;
	
	@Override
	public void onLocationSuccess(BDLocation location, MyLocationData locData) {
		// Only the first fix is used, so later fixes neither move the map nor overwrite the user's
		// choice.
		if (isFirstLocation) {
			// An address passed in by the caller wins, and the map centres on the caller's lat and
			// lng instead of the device position.
			if (TextUtils.isEmpty(address)) {
				address = location.getProvince() + location.getCity() + location.getDistrict() +
						location.getStreet() + location.getStreetNumber();
				lat = location.getLatitude();
				lng = location.getLongitude();
				name = location.getAddrStr();
				List<Poi> poiList = location.getPoiList();
				if (poiList != null && poiList.size() > 0) {
					Poi poi = poiList.get(0);
					address = poi.getAddr();
					name = poi.getName();
				}
			}
			tv_address.setText(address);
			tv_name.setText(name);
			toLatLngMap(lat, lng);
			isFirstLocation = false;
		}
	}
}
