package com.bm.nfgcuser.bean;

/**
 * 订单列表中的一项，以 "order_entry" 为键传给订单详情
 */
public class OrderBean extends BaseBean {

	/**
	 * status: 0等待接单 1已接单 2已完成 3已拒绝 4待确认收货. Amounts and times are Strings.
	 */
	public String orderId;
	/**
	 * status is a String, so compare it with equals, for example "4".
	 */
	public String status;
	public String storeName;
	public String totalAmount;
	public String strCtime;// 下单时间
	public String strStime;// 送达时间
	public String strRejectiontime;// 拒收时间
}
