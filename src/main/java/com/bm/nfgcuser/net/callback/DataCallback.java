package com.bm.nfgcuser.net.callback;

import com.bm.nfgcuser.net.response.BaseResponse;

/**
 * 通用请求返回
 * 
 */
public interface DataCallback extends CommCallback {

	/**
	 * @param t
	 *            响应实体
	 * @param tag
	 *            对应标识
	 */
	void success(BaseResponse t, int tag);
}
