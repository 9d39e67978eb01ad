/*
 * Static helpers over the Baidu map SDK: a hop animation for markers, hiding map controls, showing
 * the device location, snapshots, geocoding, POI and suggestion searches, and turning search
 * errors into messages. Overloads chain from text coordinates to doubles, then to LatLng, and then
 * to one core method that checks its inputs and sends the SDK request. Any null, empty or
 * out-of-range argument makes a call quietly do nothing. The search methods return nothing, and
 * results reach whatever listener the caller registered on the GeoCoder, PoiSearch or
 * SuggestionSearch.
 */
package cn.melvirio.tieniu.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ZoomControls;

import cn.melvirio.aframework.utils.AtyUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

public final class BMapUtils {

	/**
	 * 上下跳动一次的动画
	 */
	public static void startTranslateAnim(View v, Animation.AnimationListener listener) {
		// A null view is ignored and no animation starts.
		if (v != null) {
			// The true argument makes both steps share the set's interpolator.
			AnimationSet animup = new AnimationSet(true);
			// The first step moves the view up by 40% of its own height over 100 ms.
			TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -0.4f);
			mytranslateanimup0.setDuration(100);
			// The second step moves the view by +40% of its height, that is downward, over the
			// next 100 ms.
			TranslateAnimation mytranslateanimup1 = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.4f);
			mytranslateanimup1.setDuration(100);
			// The 100 ms offset makes the downward step start only when the upward step ends, so
			// the hop takes 200 ms.
			mytranslateanimup1.setStartOffset(100);
			// The listener is set on the downward step only, not on the set.
			mytranslateanimup1.setAnimationListener(listener);
			animup.addAnimation(mytranslateanimup0);
			animup.addAnimation(mytranslateanimup1);
			v.startAnimation(animup);
		}
	}

	/**
	 * 删除百度LOGO
	 */
	public static void hideMapViewLogo(MapView mMapView) {
		if (mMapView != null) {
			// The logo is expected to be the view at child index 1. It is hidden only when that
			// child is an ImageView or ZoomControls, so any other layout leaves it visible.
			View child = mMapView.getChildAt(1);
			if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
				child.setVisibility(View.GONE);
			}
			mMapView.showScaleControl(false);// 隐藏比例尺控件
			mMapView.showZoomControls(false);// 隐藏缩放控件
		}
	}

	/**
	 * 删除百度LOGO
	 */
	public static void hideMapViewLogo(TextureMapView mMapView) {
		if (mMapView != null) {
			// Same steps as the MapView version, applied to a TextureMapView.
			View child = mMapView.getChildAt(1);
			if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
				child.setVisibility(View.GONE);
			}
			mMapView.showScaleControl(false);// 隐藏比例尺控件
			mMapView.showZoomControls(false);// 隐藏缩放控件
		}
	}

	/**
	 * 打开地图标记当前位置
	 */
	public static void setMyLocationData(BaiduMap mBaiduMap, MyLocationData locData) {
		if (mBaiduMap != null && locData != null) {
			// The location layer is switched on before the data is set, so the marker can appear.
			mBaiduMap.setMyLocationEnabled(true);
			mBaiduMap.setMyLocationData(locData);
		}
	}

	/**
	 * 打开地图标记当前位置
	 */
	public static void setMyLocationData(BaiduMap mBaiduMap, MyLocationConfiguration locConfig, MyLocationData locData) {
		// A null configuration blocks the whole call, even when the location data is valid.
		if (mBaiduMap != null && locConfig != null && locData != null) {
			// The configuration is applied first. The two-argument overload then checks again and
			// enables the layer.
			mBaiduMap.setMyLocationConfigeration(locConfig);
			setMyLocationData(mBaiduMap, locData);
		}
	}

	/**
	 * 截取地图指定区域截图
	 */
	public static void snapshotLatLng(BaiduMap mBaiduMap, LatLng latLng, int width, int height,
			BaiduMap.SnapshotReadyCallback callback) {
		if (mBaiduMap != null && latLng != null && width > 0 && height > 0 && callback != null) {
			Projection mProjection = mBaiduMap.getProjection();// 将地图上的经纬度转换为屏幕坐标
			if (mProjection != null) {
				Point point = mProjection.toScreenLocation(latLng);
				if (point != null) {
					// The rectangle is centred on the point's screen position. For point (500,800)
					// with width 300 and height 200 it is Rect(350,700,650,900). Integer halving
					// drops odd pixels, so a width of 301 still gives a 300 px rectangle.
					Rect rect = new Rect(point.x - width / 2, point.y - height / 2, point.x + width / 2, point.y
							+ height / 2);
					// The snapshot is handed to callback rather than returned.
					mBaiduMap.snapshotScope(rect, callback);
				}
			}
		}
	}

	/**
	 * 经纬度反向地理编码
	 */
	public static void searchLatLngToAddress(GeoCoder mGeoSearch, LatLng location) {
		if (mGeoSearch != null && location != null) {
			mGeoSearch.reverseGeoCode(new ReverseGeoCodeOption().location(location));
		}
	}

	/**
	 * 经纬度反向地理编码
	 */
	public static void searchLatLngToAddress(GeoCoder mGeoSearch, double lat, double lng) {
		// No range check is made, so any double pair becomes a LatLng.
		LatLng location = new LatLng(lat, lng);
		searchLatLngToAddress(mGeoSearch, location);
	}

	/**
	 * 经纬度反向地理编码
	 */
	public static void searchLatLngToAddress(GeoCoder mGeoSearch, String latitude, String longitude) {
		// Only null or empty text is screened out. Text that is not a number, such as "abc", makes
		// Double.parseDouble throw NumberFormatException.
		if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
			double lat = Double.parseDouble(latitude);
			double lng = Double.parseDouble(longitude);
			searchLatLngToAddress(mGeoSearch, lat, lng);
		}
	}

	/**
	 * 地理编码正向地理编码
	 */
	public static void searchAddressToLatLng(GeoCoder mGeoSearch, String city, String address) {
		if (mGeoSearch != null && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(address)) {
			// City and address are both required, and the call does nothing without either one.
			mGeoSearch.geocode(new GeoCodeOption().city(city).address(address));
		}
	}

	/**
	 * 在某一城市中进行poi检索
	 */
	public static void searchInCity(PoiSearch mPoiSearch, String city, String keyword, int pageNum) {
		if (mPoiSearch != null && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(keyword)) {
			mPoiSearch.searchInCity(new PoiCitySearchOption()
					.city(city)
					.cityLimit(false)
					.keyword(keyword)
					.pageNum(pageNum));
		}
	}

	/**
	 * 在某一矩形中poi检索
	 */
	public static void searchInBound(PoiSearch mPoiSearch, LatLngBounds bound, String keyword, int page) {
		// pageNum is passed on unchecked, so the SDK's own page rules apply.
		if (mPoiSearch != null && bound != null && !TextUtils.isEmpty(keyword)) {
			mPoiSearch.searchInBound(new PoiBoundSearchOption()
					.bound(bound)
					.keyword(keyword)
					.pageNum(page));
		}
	}

	/**
	 * 在某一矩形中poi检索
	 */
	public static void searchInBound(PoiSearch mPoiSearch, LatLng northEast, LatLng southWest, String keyword, int page) {
		if (northEast != null && southWest != null) {
			// The bounds are built from the two corner points, which are then passed to the
			// LatLngBounds overload.
			LatLngBounds bound = new LatLngBounds.Builder().include(northEast).include(southWest).build();
			searchInBound(mPoiSearch, bound, keyword, page);
		}
	}

	/**
	 * 在某一矩形中poi检索
	 */
	public static void searchInBound(PoiSearch mPoiSearch, double northEastLat, double northEastLng, double southWestLat,
			double southWestLng, String keyword, int page) {
		// Corners are wrapped as given, with no check that northEast really lies north-east of
		// southWest.
		LatLng northEast = new LatLng(northEastLat, northEastLng);
		LatLng southWest = new LatLng(southWestLat, southWestLng);
		searchInBound(mPoiSearch, northEast, southWest, keyword, page);
	}

	/**
	 * 在某一矩形中poi检索
	 */
	public static void searchInBound(PoiSearch mPoiSearch, String northEastLat, String northEastLng,
			String southWestLat, String southWestLng, String keyword, int page) {
		// All four coordinate strings must be non-empty. Non-numeric text throws
		// NumberFormatException from parseDouble.
		if (!TextUtils.isEmpty(northEastLat) && !TextUtils.isEmpty(northEastLng) && !TextUtils.isEmpty(southWestLat)
				&& !TextUtils.isEmpty(southWestLng)) {
			searchInBound(mPoiSearch, Double.parseDouble(northEastLat), Double.parseDouble(northEastLng),
					Double.parseDouble(southWestLat), Double.parseDouble(southWestLng), keyword, page);
		}
	}

	/**
	 * 以某一点为中心进行poi周边检索
	 */
	public static void searchNearby(PoiSearch mPoiSearch, LatLng location, String keyword, int radius,
			PoiSortType sort, int pageNum) {
		// The radius must be positive and a sort type must be given. A radius of 0, for example,
		// sends no request.
		if (mPoiSearch != null && location != null && !TextUtils.isEmpty(keyword) && radius > 0 && sort != null) {
			mPoiSearch.searchNearby(new PoiNearbySearchOption()
					.location(location)
					.keyword(keyword)
					.radius(radius)
					.sortType(sort)
					.pageNum(pageNum));
		}
	}

	/**
	 * 以某一点为中心进行poi周边检索
	 */
	public static void searchNearby(PoiSearch mPoiSearch, double lat, double lng, String keyword, int radius,
			PoiSortType sort, int pageNum) {
		LatLng location = new LatLng(lat, lng);
		searchNearby(mPoiSearch, location, keyword, radius, sort, pageNum);
	}

	/**
	 * 以某一点为中心进行poi周边检索
	 */
	public static void searchNearby(PoiSearch mPoiSearch, String latitude, String longitude, String keyword,
			int radius, PoiSortType sort, int pageNum) {
		if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
			double lat = Double.parseDouble(latitude);
			double lng = Double.parseDouble(longitude);
			searchNearby(mPoiSearch, lat, lng, keyword, radius, sort, pageNum);
		}
	}

	/**
	 * 通过poi检索获取poi详情信息
	 */
	public static void searchPoiDetail(PoiSearch mPoiSearch, String poiUid) {
		// The uid usually comes from an earlier POI search result and must be non-empty.
		if (mPoiSearch != null && !TextUtils.isEmpty(poiUid)) {
			mPoiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(poiUid));
		}
	}

	/**
	 * 室内兴趣点检索
	 */
	public static void searchPoiIndoor(PoiSearch mPoiSearch, String bid, String wd, String floor, int currentPage) {
		if (mPoiSearch != null && !TextUtils.isEmpty(bid) && !TextUtils.isEmpty(wd) && !TextUtils.isEmpty(floor)) {
			// Indoor results are always requested 10 per page, and currentPage selects which page.
			mPoiSearch.searchPoiIndoor(new PoiIndoorOption()
					.poiIndoorBid(bid)
					.poiIndoorWd(wd)
					.poiFloor(floor)
					.poiCurrentPage(currentPage).poiPageSize(10));
		}
	}

	/**
	 * 检索关键词输入提示
	 */
	public void searchSuggestion(SuggestionSearch mSuggestionSearch, String city, String keyword, LatLng location) {
		// City, keyword and location are all required, unlike the POI searches, where location is
		// optional.
		if (mSuggestionSearch != null && !TextUtils.isEmpty(city)
				&& !TextUtils.isEmpty(keyword) && location != null) {
			mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
					.city(city)
					.keyword(keyword)
					.location(location));
		}
	}

	/**
	 * 检索关键词输入提示
	 */
	public void searchSuggestion(SuggestionSearch mSuggestionSearch, String city, String keyword, double lat, double lng) {
		LatLng location = new LatLng(lat, lng);
		searchSuggestion(mSuggestionSearch, city, keyword, location);
	}

	/**
	 * 检索关键词输入提示
	 */
	public void searchSuggestion(SuggestionSearch mSuggestionSearch, String city, String keyword, String latitude,
			String longitude) {
		// Empty coordinates skip the request. Non-numeric text throws from parseDouble.
		if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
			double lat = Double.parseDouble(latitude);
			double lng = Double.parseDouble(longitude);
			searchSuggestion(mSuggestionSearch, city, keyword, lat, lng);
		}
	}

	/**
	 * 获取返回的错误信息
	 */
	public static String getSearchErrorMsg(SearchResult result) {
		// A null result or an error code with no branch below leaves the empty string.
		String errorMsg = "";
		if (result != null) {
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
				errorMsg = "检索词有岐义";
			} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				errorMsg = "检索地址有岐义";
			} else if (result.error == SearchResult.ERRORNO.KEY_ERROR) {
				errorMsg = "key有误";
			} else if (result.error == SearchResult.ERRORNO.NETWORK_ERROR) {
				errorMsg = "网络错误";
			} else if (result.error == SearchResult.ERRORNO.NETWORK_TIME_OUT) {
				errorMsg = "网络超时";
			} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// NO_ERROR also maps to a non-empty message, so success produces text too.
				errorMsg = "检索结果正常返回";
			} else if (result.error == SearchResult.ERRORNO.NOT_SUPPORT_BUS) {
				errorMsg = "该城市不支持公交搜索";
			} else if (result.error == SearchResult.ERRORNO.NOT_SUPPORT_BUS_2CITY) {
				errorMsg = "不支持跨城市公交";
			} else if (result.error == SearchResult.ERRORNO.PERMISSION_UNFINISHED) {
				errorMsg = "授权未完成";
			} else if (result.error == SearchResult.ERRORNO.POIINDOOR_BID_ERROR) {
				errorMsg = "poi室内检索bid错误";
			} else if (result.error == SearchResult.ERRORNO.POIINDOOR_FLOOR_ERROR) {
				errorMsg = "poi室内检索floor错误";
			} else if (result.error == SearchResult.ERRORNO.POIINDOOR_SERVER_ERROR) {
				errorMsg = "poi室内检索服务错误";
			} else if (result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				errorMsg = "没有找到检索结果";
			} else if (result.error == SearchResult.ERRORNO.ST_EN_TOO_NEAR) {
				errorMsg = "起终点太近";
			}
		}
		return errorMsg;
	}

	/**
	 * Shows a short toast with the mapped message for a search result.
	 */
	public static void showErrorToast(Context context, SearchResult result) {
		if (result != null) {
			String errorMsg = getSearchErrorMsg(result);
			// The toast is skipped only for an empty message, meaning an unmapped code. Because
			// NO_ERROR has text, a successful search also shows a toast.
			if (!TextUtils.isEmpty(errorMsg)) {
				AtyUtils.showShort(context, errorMsg, false);
			}
		}
	}
}
