/*
 * Sets up the app's shared services when the process starts: it records itself for getInstance,
 * creates one HTTP client with a 60-second timeout, requests the region list, and initializes the
 * image loader and the Baidu map SDK. A successful region reply is serialized to JSON and stored
 * in SharedPreferences under Constant.CITYDATA_BUFFER, where getCityData later reads it back. User
 * info and name/password use a cache-then-storage pattern: the setters write JSON to preferences
 * and to a static field, and the getters read preferences only while that field is null. httpUtil
 * must be assigned before postCityDataRequest runs, because the request is sent through it.
 */
package com.bm.nfgcuser;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.baidu.mapapi.SDKInitializer;
import com.bm.nfgcuser.bean.UserInfoBean;
import com.bm.nfgcuser.bean.UserNameAndPassword;
import com.bm.nfgcuser.finals.Constant;
import com.bm.nfgcuser.net.response.BaseResponse;
import com.bm.nfgcuser.net.response.CityDataResponse;
import com.bm.nfgcuser.utils.FileUtil;
import com.bm.nfgcuser.utils.NetUtil;
import com.bm.nfgcuser.utils.ToastUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class BMApplication extends Application {
	/**
	 * Set in onCreate; a call to getInstance before the Application is created gets null.
	 */
	private static BMApplication mInstance = null;
	/**
	 * Reassigned by each getCityData call that finds stored JSON, so it holds the last city data
	 * parsed from preferences rather than the network reply itself.
	 */
	public static CityDataResponse response;
	/**
	 * In-memory copy of the stored name/password; stays null until getNamePassWord finds saved
	 * JSON or setNamePassWord runs.
	 */
	private static UserNameAndPassword nameAndPassword;
    private static UserInfoBean userInfoBean;
    private AbHttpUtil httpUtil;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
        httpUtil = AbHttpUtil.getInstance(this);
        // Timeout in milliseconds: 60000 ms is 60 seconds.
        httpUtil.setTimeout(60000);
        //初始化城市数据
        Log.e("wwwwwwwwwwwwwwwww","wwwwwwwwwwwwwwwwwwww");
        // The reply is handled in the listener callbacks inside postCityDataRequest; on success it
        // is written to preferences for getCityData.
        postCityDataRequest();
		// Runs before any adapter calls ImageLoader.getInstance().displayImage, which needs the
		// loader initialized.
		initImageLoader();
		SDKInitializer.initialize(getApplicationContext());
	}

	public static BMApplication getInstance() {
		return mInstance;
	}

	public static UserInfoBean getUserInfo(
			Context context) {
        // Preferences are read only while the cache is null. If nothing is stored, the method
        // returns null and tries again on the next call. After a successful parse or a setUserInfo
        // call, later calls return the same object without reading storage.
        if (userInfoBean == null) {
            String json = (String) FileUtil.File_SharedPreferences.get(context,"user","");
            if (!TextUtils.isEmpty(json)){
                Gson gson = new Gson();
                userInfoBean = gson.fromJson(json,UserInfoBean.class);
            }
        }
		return userInfoBean;
	}

	public static void setUserInfo(UserInfoBean info,
                                   Context context) {
        // Both storage and the static field are updated, so this process and the next one, which
        // starts with a null cache, see the same value.
        Gson gson = new Gson();
        String infoJson = gson.toJson(info);
        FileUtil.File_SharedPreferences.put(context, "user", infoJson);
        userInfoBean = info;
	}

    public static UserNameAndPassword getNamePassWord(
            Context context) {
        // Same lazy pattern as getUserInfo, using the "nameAndPassword" key.
        if (nameAndPassword == null) {
            String json = (String) FileUtil.File_SharedPreferences.get(context,"nameAndPassword","");
            if (!TextUtils.isEmpty(json)){
                Gson gson = new Gson();
                nameAndPassword = gson.fromJson(json,UserNameAndPassword.class);
            }
        }
        return nameAndPassword;
    }

    public static void setNamePassWord(UserNameAndPassword namepass,
                                   Context context) {
        Gson gson = new Gson();
        String infoJson = gson.toJson(namepass);
        FileUtil.File_SharedPreferences.put(context, "nameAndPassword", infoJson);
        nameAndPassword = namepass;
    }
    //获取城市数据
    public static CityDataResponse getCityData(
            Context context) {
        // There is no cache check here: storage is read and parsed on every call. When nothing is
        // stored the method returns null and leaves the static response field unchanged.
        String json = (String) FileUtil.File_SharedPreferences.get(context,Constant.CITYDATA_BUFFER,"");
        if (!TextUtils.isEmpty(json)){
            if (!TextUtils.isEmpty(json)){
                Gson gson = new Gson();
                response = gson.fromJson(json,CityDataResponse.class);
            }
            return response;
        }else {
            return null;
        }
    }

    public static void setCityData(Context context,
                                   BaseResponse base, String key) {
        // The success callback passes Constant.CITYDATA_BUFFER as the key, which is the same key
        // getCityData reads.
        Gson gson = new Gson();
        String infoJson = gson.toJson(base);
        FileUtil.File_SharedPreferences.put(context, key, infoJson);
    }

	/**
	 * 初始化图片加载工具
	 */
	private void initImageLoader() {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				getApplicationContext());
		config.threadPriority(3); // 线程的优先级
		// 不缓存多个尺寸的图片到内存
		config.denyCacheImageMultipleSizesInMemory();
		// 磁盘缓存图片的文件名生成器
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		// 50 * 1024 * 1024 = 52,428,800 bytes of disk cache.
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		// Last in, first out: the most recently requested image loads first, so rows just scrolled
		// into view are served before older requests.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);// 设置队列是后进先出
		config.writeDebugLogs();
		ImageLoaderConfiguration configuration = config.build();
		ImageLoader.getInstance().init(configuration);

	}

    //请求城市数据
    public void postCityDataRequest() {
        // No fields are added, so the region request posts no parameters.
        AbRequestParams params = new AbRequestParams();
        try {
            // With no network, a toast is shown and nothing is sent. If the check itself throws,
            // the stack trace is printed and the request still goes out.
            if (!NetUtil.isNetworkAvailable(this)) {// 判断网络是否可用
                ToastUtil.show(this, "网络异常", 500);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        httpUtil.post("http://203.0.113.1:8088/nfgc/api/trend/getRegionList", params,
                new AbStringHttpResponseListener() {

                    // 获取数据
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // Only a 200 reply with a body is parsed; any other reply shows the
                        // net_error string.
                        if (null != content && statusCode == 200) {
                            Log.e("onSuccess", "arg0" + statusCode + "arg1"
                                    + content.toString());
                            BaseResponse response = null;
                            Gson gson = new Gson();
                            try {
                                // On a parse failure the reply is replaced by a BaseResponse
                                // carrying a fixed message, that message is shown, and the method
                                // returns without caching anything.
                                response = gson.fromJson(content,
                                        CityDataResponse.class);
                            } catch (Exception e) {
                                response = new BaseResponse();
                                response.msg = "数据解析异常,请联系客服...";
                                if (response != null
                                        && response.msg != null) {
                                    ToastUtil.showShort(
                                            BMApplication.this,
                                            response.msg);
                                }
                                return;
                            }
                            // The status must equal BaseResponse.R_OK. The cast on the next line
                            // holds because the reply was parsed as a CityDataResponse.
                            if (response != null
                                    && BaseResponse.R_OK.equals(response.status)) {
                                CityDataResponse responseData = (CityDataResponse) response;
                                // Expects data to hold at least one entry with a region nested two
                                // levels below it; the name is only logged.
                                String c_name = responseData.data[0].regions[0].regions[0].regionName;
                                Log.e("城市数据的第一条城市","xxx"+c_name);
                                // Caches the whole parsed reply so getCityData can return it later
                                // without another request.
                                if (responseData != null)
                                    setCityData(BMApplication.this,responseData, Constant.CITYDATA_BUFFER);
                            } else {
                                // A non-OK status shows the server's msg when one is present.
                                if (response != null
                                        && response.msg != null) {
                                    ToastUtil.showShort(
                                            BMApplication.this,
                                            response.msg);
                                }
                            }
                        } else {
                            ToastUtil.showShort(
                                    BMApplication.this,
                                    getResources().getString(
                                            R.string.net_error));
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.e("onStart", "城市数据请求的onStart");
                    }

                    @Override
                    public void onFinish() {
                        Log.e("onFinish", "城市数据请求的onFinish");
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable err) {
                        Log.e("onFailure", "城市数据请求arg0" + statusCode + "arg1"
                                + content);
                        if (err != null) {
                            ToastUtil.show(BMApplication.this, err + "",
                                    500);
                        }
                    }

                });
    }
}
