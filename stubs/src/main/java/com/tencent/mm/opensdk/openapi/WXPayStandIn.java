// Stand-in for the WeChat pay SDK (com.tencent.mm.opensdk): the WeChat side of a payment.
package com.tencent.mm.opensdk.openapi;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Plays WeChat for the app. Every payment is answered "cancelled" (errCode -2, not paid) unless the
 * host has called answerPaid(true). The answer reaches the handler set with
 * IWXAPI.setEventHandler, posted to the main thread.
 */
public final class WXPayStandIn {

	private static volatile boolean paid = false;
	private static volatile PayReq lastPayReq;

	private WXPayStandIn() {
	}

	/** Host side: whether the following payments are answered paid (default false: not paid). */
	public static void answerPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	/** Host side: the last payment request the app handed over, or null. */
	public static PayReq lastPayReq() {
		return lastPayReq;
	}

	static class Api implements IWXAPI {

		private IWXAPIEventHandler handler;

		/**
		 * Always true here, unlike the real SDK, whose registerApp can return false.
		 */
		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public void setEventHandler(IWXAPIEventHandler handler) {
			this.handler = handler;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq) || !req.checkArgs()) {
				return false;
			}
			lastPayReq = (PayReq) req;
			final PayResp resp = new PayResp();
			if (paid) {
				resp.errCode = BaseResp.ErrCode.ERR_OK;
			} else {
				resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					if (handler != null) {
						handler.onResp(resp);
					}
				}
			});
			return true;
		}
	}
}
