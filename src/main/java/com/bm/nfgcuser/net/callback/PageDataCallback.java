package com.bm.nfgcuser.net.callback;

import com.bm.nfgcuser.net.response.BaseResponse;

/**
 * 分页获取
 * 
 */
public interface PageDataCallback extends CommCallback {

	/**
	 * 
	 * @param response
	 * @param isLoadMore
	 *            是否加载更多
	 * @param tag
	 */
	void success(BaseResponse response, boolean isLoadMore, int tag);

	/**
	 * 加载完成，即刷新完成
	 * 
	 * @param tag
	 */
	void loadFinish(int tag);
}
