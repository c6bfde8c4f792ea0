/*
 * Response whose data field holds one AboutBean, read by the about-us screen.
 */
package com.bm.nfgcuser.net.response;

import com.bm.nfgcuser.bean.AboutBean;

public class AboutUsResponse extends DataResponse<AboutBean> {
}
