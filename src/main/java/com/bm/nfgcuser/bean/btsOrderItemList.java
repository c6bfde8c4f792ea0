/*
 * One goods line of an order, with price, count and weight all as Strings.
 */
package com.bm.nfgcuser.bean;

public class btsOrderItemList extends BaseBean{
	public String goodName;// 商品名称
	public String buyWeight;
	public String filepath;
	public String itemId;
	public String buyNum;
	public String goodId;
	public String buyPrice;
	public String orderId;
}
