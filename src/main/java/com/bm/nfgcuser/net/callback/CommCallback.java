package com.bm.nfgcuser.net.callback;

import com.bm.nfgcuser.net.response.BaseResponse;

/**
 * 通用网络请求接口
 * 
 */
public interface CommCallback {
	/**
	 * @param tag
	 *            对应标识
	 */
	void netExc(int tag);
	
	/**
	 * @param tag
	 *            对应标识
	 */
	void noNet(int tag);

	/**
	 * @param tag
	 *            对应标识
	 */
	void noData(int tag);

	/**
	 * 
	 * @param tag
	 *            对应标示
	 * @param response
	 *            返回数据实体对象
	 */
	void faild(int tag, BaseResponse response);

}
