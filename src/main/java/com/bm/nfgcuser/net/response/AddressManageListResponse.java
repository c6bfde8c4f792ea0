/*
 * Response whose data is one page of AddressBean entries with paging totals.
 */
package com.bm.nfgcuser.net.response;

import com.bm.nfgcuser.bean.AddressBean;

public class AddressManageListResponse extends DataResponse<PageResponse<AddressBean>> {
}
