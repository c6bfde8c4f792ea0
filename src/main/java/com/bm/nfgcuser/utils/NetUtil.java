/*
 * Answers connectivity questions through ConnectivityManager and TelephonyManager. It can say
 * whether the active network is non-roaming UMTS mobile, whether it is Wi-Fi, whether it is a
 * roaming mobile network, or whether any network at all is connected. showNetworkState builds on
 * isNetworkAvailable and shows the R.string.net_no toast when nothing is connected.
 */
package com.bm.nfgcuser.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.bm.nfgcuser.R;

public class NetUtil {

    // 检测gprs网络
    public static boolean checkGprsNetwork(Context pContext) {
        boolean bool = false;
        ConnectivityManager connectivity = (ConnectivityManager) pContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager mTelephony = (TelephonyManager) pContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        int netType = info.getType();
        int netSubtype = info.getSubtype();

        // Only the UMTS subtype counts, so an active connected mobile network of another subtype,
        // or any roaming one, returns false.
        if (netType == ConnectivityManager.TYPE_MOBILE
                && netSubtype == TelephonyManager.NETWORK_TYPE_UMTS
                && !mTelephony.isNetworkRoaming()) {
            bool = info.isConnected();
        }
        return bool;
    }

    // 检测wifi网络
    public static boolean checkWifiNetwork(Context pContext) {
        boolean bool = false;
        ConnectivityManager connectivity = (ConnectivityManager) pContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        int netType = info.getType();

        // Only the active network is checked, so Wi-Fi that is connected but not active returns
        // false.
        if (netType == ConnectivityManager.TYPE_WIFI) {
            bool = info.isConnected();
        }
        return bool;
    }

    /**
     * 检查网络是否可用(GPRS WIFI)
     *
     * @return
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Checks every network the manager reports, not just the active one, and returns true
            // on the first one in CONNECTED state.
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 当前网络是否漫游
     *
     * @param ctx
     * @return true漫游，false非漫游
     */
    public static boolean isNetworkRoaming(Context ctx) {
        boolean isRoaming = false;
        ConnectivityManager connMgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connMgr != null) {
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            // With no active network, isMobile is false and so the method returns false without
            // using the roaming flag.
            boolean isMobile = info != null
                    && info.getType() == ConnectivityManager.TYPE_MOBILE;
            TelephonyManager mTm = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // 条件中多了,连接上移动网络的判断
            isRoaming = isMobile && mTm.isNetworkRoaming();
        }

        return isRoaming;
    }

    public static boolean showNetworkState(Context pContext) {
        boolean bool = true;
        // Returns true when some network is connected, so callers can go ahead. Otherwise it shows
        // the toast and returns false.
        if(! isNetworkAvailable(pContext)){
            ToastUtil.showShort(pContext, pContext.getString(R.string.net_no));
            bool = false;
        }
        return bool;
    }

}
