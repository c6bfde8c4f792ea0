package com.bm.nfgcuser.bean;

/**
 * 商品，也是购物车中的一项
 */
public class GoodBean extends BaseBean {

	/**
	 * price and stock are Strings; num is the quantity chosen in the cart and is not sent by the
	 * server.
	 */
	private String contentId;// 商品ID
	private String name;// 商品名称
	private String body;// 商品描述
	private String price;// 单价
	private String unitName;// 单位 克/千克/把/份/个/箱
	private String stock;// 库存
	private String filepath;// 商品图片
	private String num;// 购买数量

	public String getContentId() {
		return contentId;
	}

	public String getName() {
		return name;
	}

	public String getBody() {
		return body;
	}

	public String getPrice() {
		return price;
	}

	public String getUnitName() {
		return unitName;
	}

	public String getStock() {
		return stock;
	}

	public String getFilepath() {
		return filepath;
	}

	public String getNum() {
		return num;
	}

	/**
	 * This is the only setter, so num is the one field the client changes. Like price and stock it
	 * is a String, so parse it before arithmetic.
	 */
	public void setNum(String num) {
		this.num = num;
	}
}
