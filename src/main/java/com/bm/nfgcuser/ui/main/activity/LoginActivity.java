/*
 * Runs the login screen: it reads a phone number and password, checks them, and posts them to the
 * login API with the password MD5-hashed. initView finds the views, calls initData to set the
 * title bar and the login click, then fills the fields from any saved credentials. The server
 * answer comes back through the DataCallback methods. On success, the saved password is stored or
 * cleared to match the checkbox, the returned user info is stored in BMApplication, a
 * "LOGINSUCCESS" broadcast is sent and the screen closes.
 */
package com.bm.nfgcuser.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.bm.nfgcuser.BMApplication;
import com.bm.nfgcuser.R;
import com.bm.nfgcuser.base.BaseFragmentActivity;
import com.bm.nfgcuser.bean.UserInfoBean;
import com.bm.nfgcuser.bean.UserNameAndPassword;
import com.bm.nfgcuser.net.callback.DataCallback;
import com.bm.nfgcuser.net.request.NetRequest;
import com.bm.nfgcuser.net.response.BaseResponse;
import com.bm.nfgcuser.net.response.UserInfoResponse;
import com.bm.nfgcuser.utils.MathUtil;
import com.bm.nfgcuser.utils.ToastUtil;
import com.bm.nfgcuser.utils.Tools;
import com.umeng.socialize.utils.Log;

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener ,DataCallback{
	/**
	 * 分享按钮
	 */
	private LinearLayout ll_share;
	/**
	 * Looked up from the same id as iv_right_img, so both fields refer to one view, which ends up
	 * INVISIBLE.
	 */
	private ImageView mIvRiImg;

	/**
	 * 忘记密码
	 */
	private TextView mTxtFogetPass;

	/**
	 * 登录
	 */
	private Button mBtnLogin;

	/**
	 * 用户号码
	 */
	private EditText mEdtUserNum;

	/**
	 * 密码
	 */
	private EditText mEdtpass;

	private Context mContext;
	private ImageView iv_right_img;
	/**
	 * 判断密码
	 */
	private CheckBox mCheckPass;
	/**
	 * Trimmed input from the last getLogin call; success reads these to save credentials, so they
	 * match what was sent.
	 */
	String userName,pass;
	/**
	 * Created on the first login attempt and reused after that.
	 */
	private NetRequest request;
	private TextView tvRightView;
	@Override
	public void initView() {
		contentView(R.layout.ac_login);
		mContext=this;
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_share.setVisibility(View.VISIBLE);
		iv_right_img = (ImageView) findViewById(R.id.iv_right_img);
		iv_right_img.setVisibility(View.GONE);

		tvRightView = (TextView) findViewById(R.id.tv_right_text);
		mIvRiImg = (ImageView) findViewById(R.id.iv_right_img);
		mIvRiImg.setVisibility(View.INVISIBLE);
		//添加下划线
		mTxtFogetPass = (TextView) findViewById(R.id.tv_forget_pass);
		mTxtFogetPass.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		mTxtFogetPass.setOnClickListener(this);
		
		mEdtUserNum = (EditText) findViewById(R.id.et_usernum);
		mEdtpass = (EditText) findViewById(R.id.et_pass);
		
		mBtnLogin = (Button) findViewById(R.id.bt_login);
		
		mCheckPass = (CheckBox) findViewById(R.id.cb_pass);

		// Must run after tvRightView and mBtnLogin are found, because initData uses the first and
		// SetClick attaches a listener to the second.
		initData();
		//判断是否有存入用户密码
		if(BMApplication.getNamePassWord(mContext)!=null){
			mEdtpass.setText(BMApplication.getNamePassWord(mContext).Userpassword);
			mEdtUserNum.setText(BMApplication.getNamePassWord(mContext).UserName);
		}
	}

	/**
	 * Only the login button is wired here; the forgot-password listener is set in initView.
	 */
	public void SetClick(){
		mBtnLogin.setOnClickListener(this);
	}


	/**
	 * The right title text set to "注册" opens registration.
	 */
	@Override
	public void rightClick() {
		Intent intent=new Intent(LoginActivity.this,RegisterActivity.class);
		startActivity(intent);
	}

	@Override
	public void initData() {
		setTitle("登录");
		setTitleRightText("注册");
		tvRightView.setVisibility(View.VISIBLE);
		findViewById(R.id.iv_right_img).setVisibility(View.INVISIBLE);
		SetClick();
		
	}
	
	/**
	 * Checks run in order: empty phone, then phone format, then empty password; the first failure
	 * shows a toast and returns without any request.
	 */
	public void getLogin(){
		if (request == null) {
			request = new NetRequest(mContext, this);
		}
		userName=mEdtUserNum.getText().toString().trim();
		pass=mEdtpass.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			ToastUtil.showShort(this, "请输入手机号码");
			return;
		}
		if(!Tools.T_String.isPhoneNum(userName)){
			ToastUtil.showShort(this, "手机号码格式不正确");
			return;
		}
		if (TextUtils.isEmpty(pass)) {
			ToastUtil.showShort(this, "请输入密码");
			return;
		}
		AbRequestParams params = new AbRequestParams();
		
		params.put("username", userName);	
		// Only the hash is sent, while pass keeps the plain text for the remember-password step in
		// success.
		params.put("password", MathUtil.MD5(pass));
		// Tag 1 matches case 1 in success.
		request.httpPost("http://203.0.113.1:8088/nfgc/api/cas/login", params, UserInfoResponse.class, 1, true, R.string.login, this);	
	}
	
	@Override
	public void initAdapter() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login:		//登录
			getLogin();
			break;
			
		case R.id.tv_forget_pass:	//忘记密码
			Intent intentPass=new Intent(this,FindPassActivity.class);
			startActivity(intentPass);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void noNet(int flag) {
		ToastUtil.showShort(this, getResources().getString(R.string.net_no));
	}

	@Override
	public void noData(int flag) {
		ToastUtil.showShort(this, getResources().getString(R.string.net_no_data));
	}

	@Override
	public void faild(int flag, BaseResponse response) {
		// Shows nothing when there is no response or no message.
		if(response!=null&&response.msg!=null){
			ToastUtil.showShort(this, response.msg);
		}
	}

	@Override
	public void netExc(int flag) {
		ToastUtil.showShort(this, getResources().getString(R.string.net_error));
	}

	@Override
	public void success(BaseResponse baseResponse, int tag) {
		switch (tag) {
		case 1:
			if(mCheckPass.isChecked()){
				UserNameAndPassword nameAndPass=new UserNameAndPassword();
				nameAndPass.UserName=userName;
				nameAndPass.Userpassword=pass;
				BMApplication.setNamePassWord(nameAndPass, mContext);
			}else{
				// With the box unchecked, the saved user name is kept and only the password is set
				// to null and saved again.
				if(BMApplication.getNamePassWord(mContext)!=null){
					BMApplication.getNamePassWord(mContext).setUserpassword(null);
					BMApplication.setNamePassWord(BMApplication.getNamePassWord(mContext), mContext);
				}
			}
			UserInfoResponse reaponse=(UserInfoResponse) baseResponse;
			if(reaponse!=null&&reaponse.data!=null){
				ToastUtil.showShort(this,baseResponse.msg);
			}
			UserInfoBean userInfo=reaponse.data;
			BMApplication.setUserInfo(userInfo, this);
			Log.e("userid", BMApplication.getUserInfo(mContext).userid);
			// Other components can register for this action to react to the login; then the screen
			// closes.
			Intent intent=new Intent("LOGINSUCCESS");
			sendBroadcast(intent);
			finish();
			break;
		}
		
	}

}
