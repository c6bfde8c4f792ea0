// Stand-in for the WeChat pay SDK (com.tencent.mm.opensdk): only what the app uses.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** A payment request, filled from the server's prepay answer. */
public class PayReq extends BaseReq {

	/** The request type of a payment (the real SDK's ConstantsAPI.COMMAND_PAY_BY_WX). */
	public static final int TYPE = 5;

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	@Override
	public int getType() {
		return TYPE;
	}

	/** Like the real SDK: every field must be filled. */
	@Override
	public boolean checkArgs() {
		return filled(appId) && filled(partnerId) && filled(prepayId)
				&& filled(packageValue) && filled(nonceStr) && filled(timeStamp)
				&& filled(sign);
	}

	private static boolean filled(String s) {
		return s != null && s.length() > 0;
	}
}
