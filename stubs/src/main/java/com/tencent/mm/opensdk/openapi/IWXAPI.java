// Stand-in for the WeChat pay SDK (com.tencent.mm.opensdk): only what the app uses.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** The app's handle on WeChat, made by WXAPIFactory. */
public interface IWXAPI {

	boolean registerApp(String appId);

	/** Sends a request; false when WeChat refuses it (not a payment, or a field missing). */
	boolean sendReq(BaseReq req);

	/**
	 * Stand-in only: where the answer to sendReq goes, later, on the main thread. (The real SDK
	 * hands it to the app's WXPayEntryActivity, which passes it on with handleIntent.)
	 */
	void setEventHandler(IWXAPIEventHandler handler);
}
