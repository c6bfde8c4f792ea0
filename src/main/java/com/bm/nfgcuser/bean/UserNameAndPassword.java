/*
 * Holds the phone number and password saved when a login is remembered; both fields are public.
 */
package com.bm.nfgcuser.bean;

/**
 * 记住密码时保存的手机号和密码
 */
public class UserNameAndPassword extends BaseBean {

	public String UserName;
	public String Userpassword;

	public void setUserpassword(String userpassword) {
		Userpassword = userpassword;
	}
}
