// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.geocode.GeoCoder).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Geocodes against the places the host registered with {@link #addPlace}: a known
 * city + address gives its location with NO_ERROR, anything else RESULT_NOT_FOUND.
 * The answer reaches the listener on the main thread.
 */
public class GeoCoder {

	private static final Map<String, LatLng> sPlaces = new HashMap<String, LatLng>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	/** Host side: makes city + address geocode to location. */
	public static void addPlace(String city, String address, LatLng location) {
		synchronized (sPlaces) {
			sPlaces.put(key(city, address), location);
		}
	}

	/** Host side: forgets every place. */
	public static void clearPlaces() {
		synchronized (sPlaces) {
			sPlaces.clear();
		}
	}

	private static String key(String city, String address) {
		return (city == null ? "" : city.trim()) + "\n" + (address == null ? "" : address.trim());
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		final LatLng location;
		synchronized (sPlaces) {
			location = sPlaces.get(key(option.mCity, option.mAddress));
		}
		final GeoCodeResult result = new GeoCodeResult(location != null
				? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND,
				location);
		final OnGetGeoCoderResultListener l = listener;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}
}
