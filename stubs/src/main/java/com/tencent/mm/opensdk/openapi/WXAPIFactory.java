// Stand-in for the WeChat pay SDK (com.tencent.mm.opensdk): only what the app uses.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	private WXAPIFactory() {
	}

	/**
	 * Context and appId are ignored here, unlike the real factory, which builds its handle from
	 * them.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXPayStandIn.Api();
	}
}
