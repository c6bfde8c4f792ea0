/*
 * Wraps an array of StoreBean under info.
 */
package com.bm.nfgcuser.bean;

public class ShopBean extends BaseBean {

	private StoreBean[] info;

	public StoreBean[] getInfo() {
		return info;
	}

	/**
	 * Stores the given reference as is, so later changes to that array show through getInfo.
	 */
	public void setInfo(StoreBean[] info) {
		this.info = info;
	}
}
