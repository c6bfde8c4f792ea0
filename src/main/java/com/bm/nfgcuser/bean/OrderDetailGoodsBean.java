/*
 * Order detail holder: header fields as Strings, plus the goods lines as btsOrderItemList entries.
 */
package com.bm.nfgcuser.bean;

public class OrderDetailGoodsBean extends BaseBean {

	public String legalp_mobile;
	public String consigneeMobile;
	public String sendTime;
	public String consigneeName;
	public String payTime;
	public String orderNumber;
	public String remark;
	public String deliveryTime1;
	public String ctime;
	public String userId;
	public String logo;
	public String consigneeAddress;
			public String status;
	public String stime;
	public String reachTime;
	public String storeId;
	public String freight;
	public String orderId;
	public String logisticsNumber;
	public String strCtime;
	/**
	 * Amounts such as totalAmount and freight are text, so any arithmetic needs parsing first.
	 */
	public String totalAmount;
			public String storeName;
	public String count;
	public String orderpicture;
	public String rejectiontime;

	/**
	 * Each goods line also carries its own orderId field.
	 */
	public btsOrderItemList[] btsOrderItemList;

}
