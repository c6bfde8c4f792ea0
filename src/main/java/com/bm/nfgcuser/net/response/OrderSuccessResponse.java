/*
 * Response carrying one OrderSuccessBean in its inherited data field.
 */
package com.bm.nfgcuser.net.response;

import com.bm.nfgcuser.bean.OrderSuccessBean;

public class OrderSuccessResponse  extends DataResponse<OrderSuccessBean> {
}
