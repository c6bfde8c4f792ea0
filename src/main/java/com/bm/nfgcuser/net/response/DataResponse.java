/*
 * Response variant whose payload is a single object of type T.
 */
package com.bm.nfgcuser.net.response;

public class DataResponse<T> extends BaseResponse {

	public T data;
}
