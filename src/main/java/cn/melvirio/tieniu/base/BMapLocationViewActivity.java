package cn.melvirio.tieniu.base;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.utils.BMapUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

/**
 * The map-view variant of BMapLocationActivity. The subclass hands its MapView to initMap from
 * initView; the map then follows the activity's lifecycle, shows the device location once a fix
 * arrives, and toLatLngMap centres it on a point.
 */
public abstract class BMapLocationViewActivity<P extends BasePresenter> extends BMapLocationActivity<P> {

    protected MapView mMapView;
    protected BaiduMap mBaiduMap;

    /**
     * Zoom used when centring on a point: street level.
     */
    protected float mZoom = 18f;

    /**
     * Hides the map's logo and controls, takes its BaiduMap and lets the subclass add its
     * listeners through initMapListener.
     */
    protected void initMap(MapView mapView) {
        mMapView = mapView;
        if (mMapView != null) {
            BMapUtils.hideMapViewLogo(mMapView);
            mBaiduMap = mMapView.getMap();
            mBaiduMap.setMyLocationEnabled(true);
            initMapListener(mBaiduMap);
        }
    }

    public abstract void initMapListener(BaiduMap mBaiduMap);

    /**
     * Centres the map on lat/lng at mZoom. Does nothing before initMap.
     */
    protected void toLatLngMap(double lat, double lng) {
        if (mBaiduMap != null) {
            MapStatus status = new MapStatus.Builder().target(new LatLng(lat, lng)).zoom(mZoom).build();
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
        }
    }

    /**
     * After the base class has handled the fix, the device location is marked on the map (the
     * last good fix, kept in MyApplication.locData).
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        super.onReceiveLocation(location);
        BMapUtils.setMyLocationData(mBaiduMap, MyApplication.locData);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
    }
}
