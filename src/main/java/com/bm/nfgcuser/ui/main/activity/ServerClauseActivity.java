/*
 * Loads the service-terms page content from the server and shows its HTML body in a WebView.
 * initView inflates the layout and calls initData, which sets the title and calls getData. getData
 * posts a request with flag 1 through a NetRequest that reports back to this activity's callback
 * methods. success passes the body to setWebView, while the other callbacks only show a short
 * toast.
 */
package com.bm.nfgcuser.ui.main.activity;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ab.http.AbRequestParams;
import com.bm.nfgcuser.BMApplication;
import com.bm.nfgcuser.R;
import com.bm.nfgcuser.base.BaseFragmentActivity;
import com.bm.nfgcuser.net.request.NetRequest;
import com.bm.nfgcuser.net.response.AboutUsResponse;
import com.bm.nfgcuser.net.response.BaseResponse;
import com.bm.nfgcuser.utils.ToastUtil;
import com.bm.nfgcuser.utils.Tools;

/**
 * 服务条款
 *
 */
public class ServerClauseActivity extends BaseFragmentActivity {
	private Context mContext;
	private WebView mWebView;
	private NetRequest request;

	@Override
	public void initView() {
		contentView(R.layout.ac_serverclause);
		mContext = this;
		mWebView = (WebView) findViewById(R.id.my_serverclauser_webview);
		initData();
	}

	@Override
	public void initData() {
		setTitle("服务条款");
		getData();
	}

	@Override
	public void initAdapter() {
	}

	private void getData() {
		// The request object is created on the first call and reused afterwards.
		if (request == null) {
			request = new NetRequest(mContext, this);
		}
		AbRequestParams params = new AbRequestParams();
		params.put("groupId", "1025");
		// With no stored user the login screen is started, but the request below is still posted,
		// only without regionId. A stored user whose regionId is null also sends just groupId.
		if (BMApplication.getUserInfo(mContext) != null) {
			if (BMApplication.getUserInfo(mContext).regionId != null) {
				params.put("regionId", BMApplication.getUserInfo(mContext).regionId);
			}
		}else {
			Tools.T_Intent.startActivity(mContext, LoginActivity.class, null);
		}

		request.httpPost(
				"http://203.0.113.1:8088/nfgc/api/page/getPageContent", params,
				AboutUsResponse.class, 1, true,
				R.string.loading, mContext);
	}

	private void setWebView(String data) {
		mWebView.getSettings().setBlockNetworkImage(false);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.loadData(data, "text/html; charset=UTF-8", null);
		// The client is set after loadData. Its shouldOverrideUrlLoading loads each tapped link
		// into this same WebView and returns true to mark the navigation as handled.
		mWebView.setWebViewClient(new MyWebViewClient());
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

	@Override
	public void noNet(int flag) {
		ToastUtil.show(mContext, getString(R.string.net_no),500);
	}

	@Override
	public void noData(int flag) {
		ToastUtil.show(mContext, getString(R.string.net_no_data),500);
	}

	@Override
	public void faild(int flag, BaseResponse response) {
		// A null response shows nothing, so the user gets no message in that case.
		if (response != null) {
			ToastUtil.show(mContext, response.msg,500);
		}
	}

	@Override
	public void netExc(int flag) {
		ToastUtil.show(mContext, getString(R.string.net_error),500);
	}

	@Override
	public void success(BaseResponse response, int flag) {
		// Only flag 1, the one getData sends, is handled. A null response, data or body leaves the
		// WebView blank.
		if (1 == flag) {
			AboutUsResponse rs = (AboutUsResponse) response;
			if (rs != null) {
				if (rs.data != null) {
					if (rs.data.body != null) {
						setWebView(rs.data.body);
					}
				}
			}
		}

	}

}
