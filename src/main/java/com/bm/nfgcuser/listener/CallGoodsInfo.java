/*
 * Callback interface that receives a GoodBean through addGoods.
 */
package com.bm.nfgcuser.listener;

import com.bm.nfgcuser.bean.GoodBean;

public interface CallGoodsInfo {
	void addGoods(GoodBean bean);
}
