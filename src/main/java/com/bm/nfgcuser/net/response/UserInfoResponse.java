/*
 * Response carrying one UserInfoBean in its inherited data field.
 */
package com.bm.nfgcuser.net.response;

import com.bm.nfgcuser.bean.UserInfoBean;

public class UserInfoResponse extends DataResponse<UserInfoBean>{
}
