/*
 * Base activity that ties a Baidu LocationClient to the activity lifecycle. onCreate builds and
 * configures the client, onStart starts it, onResume asks for a fresh fix, onStop stops it, and
 * onDestroy unregisters this listener and drops the client. Fixes arrive in onReceiveLocation,
 * which copies successful results into MyApplication's static fields and then calls the subclass's
 * onLocationSuccess. Any other result goes to onLocationFailed.
 */
package cn.melvirio.tieniu.base;

import android.os.Bundle;
import android.util.Log;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.tieniu.app.MyApplication;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;

public abstract class BMapLocationActivity<P extends BasePresenter> extends BaseActivity<P> implements BDLocationListener {

    protected LocationClient mLocClient = null;
    protected LocationClientOption mLocOption = null;
    /**
     * Read only when the option is first built, so a subclass must set it before onCreate runs
     * initLocation; later changes do not alter the scan interval.
     */
    protected int mLocSecond = 10;// 刷新时间（秒）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The client and option are set up before super.onCreate, so they already exist when the
        // base activity's own creation steps run.
        initLocation();// 百度地图定位简单用法
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        // start is guarded by isStarted, so repeated onStart calls do not restart a running
        // client.
        startLocation();
        super.onStart();
    }

    @Override
    protected void onResume() {
        // 进入页面重新定位
        requestLocation();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Stopping here means no updates arrive while the page is not visible; onStart starts the
        // client again.
        stopLocation();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        destoryLocation();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 初始化定位
     */
    protected void initLocation() {
        // An existing client is reused; only a missing one is created.
        if (mLocClient == null) {
            // 实例化LocationClient类
            mLocClient = new LocationClient(this);
        }
        // 注册监听函数
        mLocClient.registerLocationListener(this);
        if (mLocOption == null) {
            // The option is built once and kept, so later initLocation calls reuse the same
            // settings.
            mLocOption = initLocationOption();
        }
        mLocClient.setLocOption(mLocOption);
    }

    /**
     * 初始化定位参数
     */
    private LocationClientOption initLocationOption() {
        LocationClientOption option = new LocationClientOption();
        // 可选，设置定位模式，高精度，低功耗，仅设备
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 可选，是否需要位置描述信息
        option.setIsNeedLocationDescribe(true);
        // 可选，是否需要地址信息
        option.setIsNeedAddress(true);
        // 可选，设置是否使用gps
        option.setOpenGps(true);
        // 可选，设置是否需要POI结果
        option.setIsNeedLocationPoiList(true);
        // 可选，是否收集CRASH信息
        option.SetIgnoreCacheException(false);
        // 可选，设置stop时是否不杀死定位服务进程
        option.setIgnoreKillProcess(true);
        // 可选，设置是否需要过滤GPS仿真结果
        option.setEnableSimulateGps(false);
        // 可选，设置是否需要设备方向结果
        option.setNeedDeviceDirect(true);
        // 可选，设置定位时间间隔
        option.setScanSpan(mLocSecond * 1000);// 间隔为mLocSecond秒
        // 可选，设置定位坐标系
        option.setCoorType("bd09ll");// 百度经纬度坐标
        // 可选，设置是否禁用缓存定位
        option.disableCache(true);
        return option;
    }

    /**
     * 开始定位
     */
    protected void startLocation() {
        // Each control method checks the client is non-null and in the right started state, so
        // calls after destoryLocation or out of order do nothing.
        if (mLocClient != null && !mLocClient.isStarted()) {
            // 开启定位SDK
            mLocClient.start();
        }
    }

    /**
     * 请求定位
     */
    protected void requestLocation() {
        if (mLocClient != null && mLocClient.isStarted()) {
            // 发起单次定位
            mLocClient.requestLocation();
        }
    }

    /**
     * 请求离线定位
     */
    protected void requestOfflineLocation() {
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.requestOfflineLocation();
        }
    }

    /**
     * 停止定位
     */
    protected void stopLocation() {
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
    }

    /**
     * 销毁定位
     */
    protected void destoryLocation() {
        if (mLocClient != null) {
            if (mLocClient.isStarted()) {
                mLocClient.stop();// 停止定位
            }
            // Unregistering and nulling the client ends callbacks to this activity; initLocation
            // would have to run again to create a new client.
            mLocClient.unRegisterLocationListener(this);
            mLocClient = null;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        boolean isLocationSuccess = false;
        // Only GPS, network and offline results count as success; every other type, including
        // unknown ones, is logged and treated as a failure.
        switch (location.getLocType()) {
            case BDLocation.TypeNone:// 0：无定位结果
                Log.i("定位结果描述", "无效定位结果，一般由于定位SDK内部逻辑异常时出现");
                break;
            case BDLocation.TypeGpsLocation:// 61：GPS定位结果
                Log.i("定位结果描述", "GPS定位结果 ，GPS定位结果需要手机打开GPS开关或者设置手机为高精度定位模式，GPS定位结果需要一定的搜星时间才能获得， 连接网络的情况下会加速GPS定位速度");
                isLocationSuccess = true;
                break;
            case BDLocation.TypeNetWorkLocation:// 161：网络定位结果
                Log.i("定位结果描述", "网络定位结果 ，表示网络定位成功，属于有效的定位结果");
                isLocationSuccess = true;
                break;
            case BDLocation.TypeCriteriaException:// 62：无法获取有效定位依据
                Log.i("定位结果描述", "无法定位结果，一般由于定位SDK内部检测到没有有效的定位依据，比如在飞行模式下就会返回该定位类型， 一般关闭飞行模式或者打开wifi就可以再次定位成功");
                break;
            case BDLocation.TypeOffLineLocation:// 66：离线定位结果
                Log.i("定位结果描述", "离线定位成功结果 ，一般由于手机网络不通，会请求定位SDK内部的离线定位策略，这种定位也属于有效的定位结果");
                isLocationSuccess = true;
                break;
            case BDLocation.TypeServerError:// 167：服务端定位失败
                Log.i("定位结果描述", "server定位失败，没有对应的位置信息");
                break;
            case BDLocation.TypeNetWorkException:// 63：网络异常
                Log.i("定位结果描述", "网络连接失败，一般由于手机无有效网络连接导致，请检查手机是否能够正常上网");
                break;
            case BDLocation.TypeCacheLocation:// 65：缓存定位结果
                Log.i("定位结果描述", "缓存定位结果，目前该功能已经取消，由离线定位来代替");
                break;
            case BDLocation.TypeOffLineLocationFail:// 67：离线定位失败结果
                Log.i("定位结果描述", "离线定位失败结果 ，一般由于手机网络不通，会请求定位SDK内部的离线定位策略但失败了，这种定位也属于无效的定位结果");
                break;
            case BDLocation.TypeOffLineLocationNetworkFail:// 68：网络连接失败时，查找本地离线定位时对应的返回结果
                Log.i("定位结果描述", "离线定位成功结果 ，已取消");
                break;
            default:
                break;
        }

        // Double.MIN_VALUE in either coordinate is treated as no position, so such a result fails
        // even when its type counts as success.
        if (isLocationSuccess && location.getLongitude() != Double.MIN_VALUE && location.getLatitude() != Double.MIN_VALUE) {
            MyApplication.province = location.getProvince();// 省份
            MyApplication.city = location.getCity();// 城市
            MyApplication.district = location.getDistrict();// 区县
            // Street name and street number are joined without a separator.
            MyApplication.street = location.getStreet() + location.getStreetNumber();// 街道+街道号码
            MyApplication.address = location.getAddrStr();// 地址
            MyApplication.latitude = location.getLatitude();// 纬度
            MyApplication.longitude = location.getLongitude();// 经度
            // 构造定位数据
            MyApplication.locData = new MyLocationData.Builder().accuracy(location.getRadius())// 定位精度
                    .direction(location.getDirection())// 方向信息
                    .latitude(location.getLatitude()).longitude(location.getLongitude())
                    .satellitesNum(location.getSatelliteNumber()).speed(location.getSpeed()).build();
            onLocationSuccess(location, new MyLocationData.Builder().accuracy(location.getRadius())
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).satellitesNum(location.getSatelliteNumber())
                    .speed(location.getSpeed()).build());
        } else {
            // A null location returns earlier without reaching either callback; only non-null
            // results that fail the checks end up here.
            onLocationFailed();
        }

    }

    /**
     * Does nothing by default; subclasses override it to react to a failed fix.
     */
    public void onLocationFailed() {
    }


    /**
     * Called after MyApplication's location fields are updated, so a subclass can read either
     * those fields or the arguments.
     */
    public abstract void onLocationSuccess(BDLocation bdLocation, MyLocationData locData);
}
