/*
 * Serializable user record of public String fields, flags and dates included, so callers compare
 * or parse text rather than numbers or booleans.
 */
package com.bm.nfgcuser.bean;

public class UserInfoBean extends BaseBean{

	public String isVerify;
	/**
	 * password and salt are ordinary fields and are written out whenever the object is serialized.
	 */
	public String password;
	public String userid;
	public String regionId;
	public String realname;// 真实姓名
	public String verifiedEmail;
	public String idcard;// 身份证
	public String lastLoginIp;
	public String salt;// 加盐
	public String channelid;
	public String email;// 邮箱/微信号
	public String avatar;
	public String gender;
	public String freeze;
	public String deviceNo;
	public String thirdid;
	public String deviceType;
	public String userLvId;
	public String encrypt;
	public String nickname;
	public String tel;// 联系方式
	public String username;
	public String status;
	public String birthday;// 生日
	public String isDel;
	public String verifiedPhone;
	public String userGroupId;
	public String phone;

}
