// Stand-in for the Baidu location SDK (com.baidu.location.BDLocationListener).
package com.baidu.location;

public interface BDLocationListener {

	/** The device position, or null when there is no fix. */
	void onReceiveLocation(BDLocation location);
}
