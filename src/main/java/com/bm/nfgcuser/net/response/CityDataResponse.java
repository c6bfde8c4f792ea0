/*
 * Response whose array data holds CityDataBean regions, used to fill address spinners.
 */
package com.bm.nfgcuser.net.response;

import com.bm.nfgcuser.bean.CityDataBean;

public class CityDataResponse extends ArrayResponse<CityDataBean> {
	
}
