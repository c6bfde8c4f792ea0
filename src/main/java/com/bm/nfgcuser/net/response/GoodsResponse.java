/*
 * Response carrying one GoodsBean in the data field inherited from DataResponse.
 */
package com.bm.nfgcuser.net.response;

import com.bm.nfgcuser.bean.GoodsBean;

public class GoodsResponse extends DataResponse<GoodsBean> {
}
