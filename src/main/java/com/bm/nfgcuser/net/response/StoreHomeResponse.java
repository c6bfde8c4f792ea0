/*
 * Response carrying one StoreHomeBean in its inherited data field.
 */
package com.bm.nfgcuser.net.response;

import com.bm.nfgcuser.bean.StoreHomeBean;

public class StoreHomeResponse extends  DataResponse<StoreHomeBean>{
}
