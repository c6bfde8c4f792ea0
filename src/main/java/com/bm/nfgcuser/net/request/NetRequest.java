/*
 * Sends POST requests through AbHttpUtil, turns JSON replies into a BaseResponse subclass with
 * Gson, and reports each outcome to the one CommCallback given at construction. Each of the three
 * post methods first checks connectivity and calls noNet when offline, then can show a
 * ProgressDialog from onStart until finish or failure. A 200 reply with a body is parsed: status
 * R_OK or R_OK_NODATA goes to success, and any other status or a parse error goes to faild. A
 * non-200 reply or a null body goes to netExc. Transport failures show a toast and go through
 * failed, which skips netExc when the Activity is finishing.
 */
package com.bm.nfgcuser.net.request;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.nfgcuser.net.callback.CommCallback;
import com.bm.nfgcuser.net.callback.DataCallback;
import com.bm.nfgcuser.net.callback.PageDataCallback;
import com.bm.nfgcuser.net.response.BaseResponse;
import com.bm.nfgcuser.utils.NetUtil;
import com.bm.nfgcuser.utils.ToastUtil;
import com.bm.nfgcuser.utils.Tools;
import com.bm.nfgcuser.widget.dialog.ProgressDialog;
import com.google.gson.Gson;

public class NetRequest {

	/**
	 * This one callback receives every result of every request made through this instance; the tag
	 * argument lets it tell requests apart.
	 */
	private CommCallback mBack;

	private AbHttpUtil httpUtil;

	public NetRequest(Context context, CommCallback back) {
		httpUtil = AbHttpUtil.getInstance(context);
		mBack = back;
	}

	/**
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param cls
	 *            想要封装的数据类，生成APP端基本数据类，从APP端基本数据类继承
	 * @param tag
	 *            标识，用以设置后续调用接口获取同一数据
	 * @param isShowAlog
	 *            是否显示加载框
	 * @param resId
	 *            对话框资源Id R.string.********
	 * 
	 */
	public void httpPost(final String url, AbRequestParams params,
			final Class<? extends BaseResponse> cls, final int tag,
			final boolean isShowAlog, final int resId,final Context context) {
		Log.i("tag", "url======" + url + params);
		// An exception from the connectivity check is only printed here, and the request then goes
		// ahead as if the device were online.
		try {
			if (!NetUtil.isNetworkAvailable(context)) {
				mBack.noNet(tag);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUtil.post(url, params, new AbStringHttpResponseListener() {
			// The dialog is held per request inside the listener, so concurrent requests each
			// dismiss their own.
			ProgressDialog dialog = null;

			public void onStart() {
				if (isShowAlog) {
					dialog = new ProgressDialog(context, resId);
					dialog.show();
				}
			};

			@Override
			public void onFinish() {
				// Setting the field to null after dismiss lets both onFailure and onFinish run
				// without dismissing twice.
				if (isShowAlog && dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				Log.e("onFailure", "arg0" + statusCode + "arg1" + content);
				// 请求失败回调
				if (isShowAlog && dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				// The toast needs a Throwable from the library, but failed runs either way.
				if (error != null) {
					ToastUtil.showShort(context, error.getMessage());

				}
				failed(tag, context);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// 请求成功回调
				if (content != null && statusCode == 200) {
					Log.e("onSuccess", "arg1" + content);
					Log.i("tag",  "结果"+content);
					BaseResponse response = null;
					Gson gson = new Gson();
					try {
							// Gson builds the caller's subclass. A malformed body throws, and a
							// null result falls through to faild with a null response.
							response = gson.fromJson(content, cls);
					} catch (Exception e) {
						// A new BaseResponse with a fixed message goes to faild, so the callback
						// still has a reason to show.
						response = new BaseResponse();
						response.msg = "数据解析异常,请联系客服...";
						mBack.faild(tag, response);
						return;
					}
					// Either success status counts; an R_OK_NODATA reply reaches success exactly
					// like R_OK.
					if (response != null
							&& (BaseResponse.R_OK.equals(response.status) || BaseResponse.R_OK_NODATA
									.equals(response.status))) {// 成功
						Log.e("httpPost+status", "" + response.status);
						// A callback that is not a DataCallback gets no call on success here; only
						// httpPostTwo also serves PageDataCallback.
						if (mBack instanceof DataCallback) {
							((DataCallback) mBack).success(response, tag);
						}
					} else {
						// This branch runs for any other status value and also when the parsed
						// response is null.
						mBack.faild(tag, response);
					}
				} else {
					mBack.netExc(tag);
				}
			}
		});

	}

	
	/**
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param cls
	 *            想要封装的数据类,生成APP端基本数据类，从APP端基本数据类继承
	 * @param tag
	 *            标识，用以设置后续调用接口获取同一数据
	 * @param isShowAlog
	 *            是否显示加载框
	 * @param resId
	 *            对话框资源Id R.string.********
	 * 
	 */
	public void httpPostOne(final String url, AbRequestParams params,
			final Class<? extends BaseResponse> cls, final int tag,
			final boolean isShowAlog, final int resId,final Context context) {
		// The flow matches httpPost, except that an exception from this check is not caught here.
		if (!NetUtil.isNetworkAvailable(context)) {
			mBack.noNet(tag);
			return;
		}
		httpUtil.post(url, params, new AbStringHttpResponseListener() {
			ProgressDialog dialog = null;

			public void onStart() {
				// With a null context no dialog is made, and onFinish then has nothing to dismiss.
				if (isShowAlog && context != null) {
					dialog = new ProgressDialog(context, resId);
					dialog.show();
				}
			};

			@Override
			public void onFinish() {
				if (isShowAlog && dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// 请求失败回调
				if (isShowAlog && dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				if (error != null && context != null) {
					ToastUtil.showShort(context, error.getMessage());

				}
				failed(tag, context);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// 请求成功回调
				if (content != null && statusCode == 200) {
						Log.e("onSuccessOne", "arg1" + content);
					BaseResponse response = null;
					Gson gson = new Gson();
					try {
							response = gson.fromJson(content, cls);
					} catch (Exception e) {
						e.printStackTrace();
						response = new BaseResponse();
						response.msg = "数据解析异常,请联系客服...";
						mBack.faild(tag, response);
						return;
					}
					if (response != null
							&& (BaseResponse.R_OK.equals(response.status) || BaseResponse.R_OK_NODATA
									.equals(response.status))) {// 成功
						if (mBack instanceof DataCallback) {
							((DataCallback) mBack).success(response, tag);
						}
					} else {
						mBack.faild(tag, response);
					}
				} else {
					mBack.netExc(tag);
				}
			}
		});

	}

	/**
	 * cls is an unbounded Class here, so the Gson result is cast to BaseResponse; a class outside
	 * that hierarchy throws ClassCastException inside the try and is reported as a parse failure.
	 */
	public void httpPostTwo(final String url, AbRequestParams params,
			final boolean isLoadMore, final Class<?> cls, final int tag,
			final boolean isShowAlog, final int resId,final Context context) {
		Log.e("httpPostTwo", "url======" + url + params);
		// Connectivity is checked with Tools.T_Network rather than NetUtil.
		if (!Tools.T_Network.isNetworkAvailable(context)) {
			mBack.noNet(tag);
			return;
		}
		httpUtil.post(url, params, new AbStringHttpResponseListener() {
			ProgressDialog dialog = null;

			public void onStart() {
				if (isShowAlog && context != null) {
					dialog = new ProgressDialog(context, resId);
					dialog.show();
				}
			};

			@Override
			public void onFinish() {
				if (isShowAlog && dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// 请求失败回调
				if (isShowAlog && dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				if (error != null && context != null) {
					Log.e("onFailureTwo", "arg0" + statusCode + "arg1" + content);
					ToastUtil.showShort(context, error.getMessage());

				}
				failed(tag, context);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// 请求成功回调
				if (content != null && statusCode == 200) {
					Log.e("onSuccessTwo", "onFailureonFailureonFailure");
					Log.e("onSuccessTwoarg0arg1", "arg0" + statusCode + "arg1" + content);
					Log.d("NetRequestTwo", "data : " + content);

					BaseResponse response = null;
					Gson gson = new Gson();
					try {
						response = (BaseResponse) gson.fromJson(content, cls);
					} catch (Exception e) {
						response = new BaseResponse();
						response.msg = "数据解析异常2";
						Log.e("22222", "" + e);
						mBack.faild(tag, response);
						return;
					}
					if (response != null
							&& (BaseResponse.R_OK.equals(response.status) || BaseResponse.R_OK_NODATA
									.equals(response.status))) {// 成功
						// DataCallback is tested first, so a callback that implements both
						// interfaces gets only the two-argument success, without isLoadMore.
						if (mBack instanceof DataCallback) {
							((DataCallback) mBack).success(response, tag);
						} else if (mBack instanceof PageDataCallback) {
							((PageDataCallback) mBack).success(response,
									isLoadMore, tag);
						}
					} else {
						mBack.faild(tag, response);
					}
				} else {
					mBack.netExc(tag);
				}
			}
		});

	}

	/**
	 * 请求失败时回调 netExc；请求的页面已关闭时不再回调（它的碎片已脱离，回调里取资源会崩溃）
	 */
	private void failed(int tag, Context context) {
		// netExc is skipped only when context is an Activity that is finishing; a null or
		// non-Activity context, such as an application context, always gets netExc.
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
			mBack.netExc(tag);
		}
	}
}
