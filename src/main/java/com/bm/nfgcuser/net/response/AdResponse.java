/*
 * Response carrying an array of AdBean items in its inherited data field.
 */
package com.bm.nfgcuser.net.response;

import com.bm.nfgcuser.bean.AdBean;

public class AdResponse extends ArrayResponse<AdBean> {
}
