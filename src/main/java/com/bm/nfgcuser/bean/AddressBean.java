package com.bm.nfgcuser.bean;

/**
 * 收货地址
 */
public class AddressBean extends BaseBean {

	/**
	 * address is the whole address, province, city and district names included. regionId and
	 * regionName are the city's.
	 */
	public String consigneeId;// 地址ID
	public String name;// 收货人
	public String mobile;// 联系电话
	public String address;// 详细地址
	public String isDefault;// 1默认 0非默认
	public String provinceName;
	public String regionId;// 城市ID
	public String regionName;// 城市名称
	public String areaName;// 区县名称

	public String getName() {
		return name;
	}

	/**
	 * 联系电话，即 mobile
	 */
	public String getTel() {
		return mobile;
	}

	public String getAddress() {
		return address;
	}

	public String getIsDefault() {
		return isDefault;
	}

	/**
	 * This is the only setter; the other fields are public. isDefault is a String, "1" or "0", so
	 * compare it with equals.
	 */
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public String getRegionName() {
		return regionName;
	}

	public String getRegionId() {
		return regionId;
	}
}
