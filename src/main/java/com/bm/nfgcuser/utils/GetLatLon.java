/*
 * Looks up the longitude and latitude of a city-and-address pair with the map SDK's GeoCoder and
 * reports the outcome in a Toast. getLonLat starts the search and returns this object's single
 * two-element array at once. onGetGeoCodeResult fills that array later, when the SDK calls back,
 * so the caller sees zeros or the previous result until then.
 */
package com.bm.nfgcuser.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * lat 纬度 lng 经度
 */
public class GetLatLon implements OnGetGeoCoderResultListener {
    /**
     * Every getLonLat call returns this same array, with index 0 for longitude and index 1 for
     * latitude, and each result overwrites it in place.
     */
    private double[] lonlat = new double[2];
    private Context context;

    public GetLatLon(Context context) {
        this.context = context;
    }

    /**
     * 获得地点的经纬度（结果异步填入返回的数组）
     *
     * @param city          所在城市
     * @param detailAddress 详细地址
     * @return {经度, 纬度}
     */
    public double[] getLonLat(String city, String detailAddress) {
        // A new GeoCoder is created on each call and replaces the one in mSearch.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        // If either string is empty, no search starts and the array is returned unchanged.
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(detailAddress)) {
            // Geo搜索
            mSearch.geocode(new GeoCodeOption()
                    .city(city).address(detailAddress));

        }


        return lonlat;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // On a null result or any error the array keeps its earlier values, and only the failure
        // Toast is shown.
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        lonlat[0] = geoCodeResult.getLocation().longitude;
        lonlat[1] = geoCodeResult.getLocation().latitude;
        String strInfo = String.format("纬度：%f 经度：%f",
                geoCodeResult.getLocation().latitude, geoCodeResult.getLocation().longitude);
        Toast.makeText(context, strInfo, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

    }

    private GeoCoder mSearch;
}
