/*
 * Holds the status code and message that the extending response types inherit.
 */
package com.bm.nfgcuser.net.response;

public class BaseResponse {
	public static final String R_OK = "0";//成功
	public static final String R_OK_NODATA = "2";//查不到信息
	
	
	public String status;
	public String msg; // 提示消息
}
