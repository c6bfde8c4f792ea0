// Stand-in for the WeChat pay SDK (com.tencent.mm.opensdk): only what the app uses.
package com.tencent.mm.opensdk.modelbase;

/** A request to WeChat. */
public abstract class BaseReq {

	public abstract int getType();

	/** Whether the request is complete enough to send. */
	public abstract boolean checkArgs();
}
