/*
 * Payment request fields kept as Strings; timestamp is text too, not a number.
 */
package com.bm.nfgcuser.bean;

public class WXPayBean extends BaseBean {

	public String sign;
	public String partnerid;
	public String appid;

	public String prepayid;
	public String packagestr;
	public String timestamp;
	public String noncestr;
}
