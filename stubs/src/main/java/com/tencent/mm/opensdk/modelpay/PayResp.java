// Stand-in for the WeChat pay SDK (com.tencent.mm.opensdk): only what the app uses.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/** The answer to a PayReq: errCode 0 paid, -2 cancelled (not paid). */
public class PayResp extends BaseResp {

	@Override
	public int getType() {
		return PayReq.TYPE;
	}
}
