/*
 * Screen that posts a page-content request and shows the returned HTML body in a WebView. initView
 * loads the layout and calls initData, which sets the title and calls getData. The reply comes
 * back through the DataCallback methods: success renders it, and the other outcomes show a short
 * toast. Request tag 1 ties the post to its handling in success.
 */
package com.bm.nfgcuser.ui.main.activity;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ab.http.AbRequestParams;
import com.bm.nfgcuser.BMApplication;
import com.bm.nfgcuser.R;
import com.bm.nfgcuser.base.BaseFragmentActivity;
import com.bm.nfgcuser.net.callback.DataCallback;
import com.bm.nfgcuser.net.request.NetRequest;
import com.bm.nfgcuser.net.response.AboutUsResponse;
import com.bm.nfgcuser.net.response.BaseResponse;
import com.bm.nfgcuser.utils.ToastUtil;
import com.bm.nfgcuser.utils.Tools;

/**
 * 关于我们
 * 
 */
public class AboutUsActivity extends BaseFragmentActivity implements
		DataCallback {
	private WebView mWebView;
	private NetRequest request;
	private Context mContext;

	@Override
	public void initView() {
		contentView(R.layout.ac_aboutus);
		mContext = this;
		mWebView = (WebView) findViewById(R.id.my_aboutus_webview);
		initData();
	}

	@Override
	public void initData() {
		setTitle("关于我们");
		getData();
	}

	@Override
	public void initAdapter() {
	}

	private void getData() {
		// The NetRequest is built once and reused on later calls.
		if (null == request) {
			request = new NetRequest(mContext, this);
		}
		AbRequestParams params = new AbRequestParams();
		params.put("groupId", "1018");
		// regionId is sent only when the user info and its regionId are both present. With no user
		// info, LoginActivity is started and the request is still sent.
		if (BMApplication.getUserInfo(mContext)!=null) {
			if (BMApplication.getUserInfo(mContext).regionId!=null) {
				params.put("regionId", BMApplication.getUserInfo(mContext).regionId);
			}
		}else {
			Tools.T_Intent.startActivity(mContext, LoginActivity.class, null);
		}
		request.httpPost("http://203.0.113.10:8088/nfgc/api/page/getPageContent", params,AboutUsResponse.class, 1, true,R.string.loading, mContext);
	}

	private void setWebView(String content) {
		mWebView.getSettings().setBlockNetworkImage(false);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		/* 以utf8加载页面到mWebView中 */
		mWebView.loadData(content, "text/html; charset=UTF-8",
				null);
		mWebView.setWebViewClient(new MyWebViewClient());
	}

	@Override
	public void noNet(int flag) {
		ToastUtil.show(mContext, getString(R.string.net_no), 500);
	}

	@Override
	public void noData(int flag) {
		ToastUtil.show(mContext, getString(R.string.net_no_data), 500);
	}

	@Override
	public void faild(int flag, BaseResponse response) {
		// A null response shows no message.
		if (null != response) {
			ToastUtil.show(mContext, response.msg, 500);
		}
	}

	@Override
	public void netExc(int flag) {
		ToastUtil.show(mContext, getString(R.string.net_error), 500);
	}

	@Override
	public void success(BaseResponse baseResponse, int tag) {
		if (1 == tag) {
			AboutUsResponse response = (AboutUsResponse) baseResponse;
			// Renders only when the reply, its data and its body are all non-null; otherwise
			// nothing is loaded.
			if (response != null && response.data != null&&response.data.body!=null) {
				setWebView(response.data.body);
			}
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

		}
	}
}
