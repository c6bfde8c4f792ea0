/*
 * One goods line for order submission; price and amount are Strings.
 */
package com.bm.nfgcuser.bean;

public class SubmitOrderSetBean extends BaseBean{

	public String unit;
	public String goodId;
	public String price;
	public String amount;
}
