/*
 * Response whose data is one page of OrderBean entries with paging totals.
 */
package com.bm.nfgcuser.net.response;

import com.bm.nfgcuser.bean.OrderBean;

public class UnSendOrderListResponse extends DataResponse<PageResponse<OrderBean>> {
}
