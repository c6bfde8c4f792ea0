package com.bm.nfgcuser.bean;

public class GoodsBean extends BaseBean {

	/**
	 * One page of a store's goods.
	 */
	private GoodBean[] info;

	/**
	 * Returns the array itself. It stays null unless the field was filled.
	 */
	public GoodBean[] getInfo() {
		return info;
	}
}
