/*
 * Response carrying one ShopBean in its inherited data field.
 */
package com.bm.nfgcuser.net.response;

import com.bm.nfgcuser.bean.ShopBean;

public class ShopResponse extends DataResponse<ShopBean>{

}
