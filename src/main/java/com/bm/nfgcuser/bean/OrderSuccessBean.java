package com.bm.nfgcuser.bean;

/**
 * 提交订单后的对象
 */
public class OrderSuccessBean extends BaseBean {
	/**
	 * All three values are Strings; totalAmount must be parsed before doing arithmetic.
	 */
	public String orderId;//订单ID
	public String totalAmount;//总费用
	public String orderNumber;//订单号
}
