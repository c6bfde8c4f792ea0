// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * start() hands the device position set by the host ({@link #setDevicePosition}) to the
 * registered listeners, later, on the main thread; with no position set they get null.
 */
public class LocationClient {

	private static volatile BDLocation sDevicePosition;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	/** Host side: the device's position from now on; null means no fix. */
	public static void setDevicePosition(BDLocation location) {
		sDevicePosition = location;
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void start() {
		started = true;
		deliver();
	}

	public void stop() {
		started = false;
	}

	private void deliver() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = sDevicePosition;
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}
}
