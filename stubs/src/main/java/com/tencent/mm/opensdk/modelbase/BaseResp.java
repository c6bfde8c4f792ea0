// Stand-in for the WeChat pay SDK (com.tencent.mm.opensdk): only what the app uses.
package com.tencent.mm.opensdk.modelbase;

/** WeChat's answer to a request. */
public abstract class BaseResp {

	/**
	 * The real SDK defines more codes than these two, such as ERR_COMM (-1).
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;

	public abstract int getType();
}
