package com.bm.nfgcuser.bean;

/**
 * 店铺列表中的一项，以 "Sotre" 为键在界面之间传递
 */
public class StoreBean extends BaseBean {

	/**
	 * dist is the distance in metres from the coordinates sent with the list request.
	 */
	private String storeId;// 店铺ID
	private String storeName;// 店铺名称
	private String logo;// 店铺图片
	private String description;// 店铺简介
	private String dist;// 距离(米)
	private String phone;// 店铺电话
	private String categoryId;// 类别 1蔬菜 2水果 3蔬菜和水果
	private String regionDetail;// 店铺地址

	public String getStoreId() {
		return storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getLogo() {
		return logo;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * dist is a String, so parse it before comparing distances: as text, "900" sorts after "1200".
	 */
	public String getDist() {
		return dist;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * categoryId is a String too, so compare it with equals against "1", "2" or "3".
	 */
	public String getCategoryId() {
		return categoryId;
	}

	public String getRegionDetail() {
		return regionDetail;
	}
}
