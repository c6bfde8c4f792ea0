/*
 * Response carrying one OrderDetailGoodsBean in its inherited data field.
 */
package com.bm.nfgcuser.net.response;

import com.bm.nfgcuser.bean.OrderDetailGoodsBean;

public class OrederDetailResponse extends DataResponse<OrderDetailGoodsBean> {

}
