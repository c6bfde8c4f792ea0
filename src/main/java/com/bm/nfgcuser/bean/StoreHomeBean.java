/*
 * Store home data with its comments held as a commentContents array; counts and amounts are
 * Strings.
 */
package com.bm.nfgcuser.bean;

public class StoreHomeBean extends BaseBean {

	public String status;
	public String rankbaseNum;
	public String orderAmount;
	public String phone;
	public String categoryId;
	public String storeName;
	public String logo;
	public String regionDetail;

	public commentContents[] commentContents;

}
