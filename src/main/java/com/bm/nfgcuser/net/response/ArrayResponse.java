/*
 * Response variant whose payload is an array of T rather than one object.
 */
package com.bm.nfgcuser.net.response;

public class ArrayResponse<T> extends BaseResponse {

	public T[] data;
}
