/*
 * Carries the image path of one home-page ad, readable through its getter.
 */
package com.bm.nfgcuser.bean;

/**
 * 首页轮播广告
 */
public class AdBean extends BaseBean {

	private String filepath;// 广告图片

	public String getFilepath() {
		return filepath;
	}
}
