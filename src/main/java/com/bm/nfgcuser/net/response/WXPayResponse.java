/*
 * Response carrying one WXPayBean in its inherited data field.
 */
package com.bm.nfgcuser.net.response;

import com.bm.nfgcuser.bean.WXPayBean;

public class WXPayResponse  extends DataResponse<WXPayBean> {
}
