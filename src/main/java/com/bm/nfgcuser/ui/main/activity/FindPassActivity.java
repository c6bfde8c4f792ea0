/*
 * Password recovery screen: the user enters a phone number, requests a verification code, then
 * submits the code with a new password entered twice. getRequestCode and resetPassword both
 * validate the fields and post through one lazily created NetRequest. The requests are tagged 1
 * for sending the code and 2 for the reset, and success uses that tag to decide whether to close
 * the screen. Asking for a code also starts a Timer on the get-code text, which onDestroy cancels.
 */
package com.bm.nfgcuser.ui.main.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.bm.nfgcuser.R;
import com.bm.nfgcuser.base.BaseFragmentActivity;
import com.bm.nfgcuser.net.callback.DataCallback;
import com.bm.nfgcuser.net.request.NetRequest;
import com.bm.nfgcuser.net.response.BaseResponse;
import com.bm.nfgcuser.net.response.StringResponse;
import com.bm.nfgcuser.utils.MathUtil;
import com.bm.nfgcuser.utils.Timer;
import com.bm.nfgcuser.utils.ToastUtil;
import com.bm.nfgcuser.utils.Tools;

public class FindPassActivity extends BaseFragmentActivity implements
		View.OnClickListener, DataCallback {

	private Context mContext;
	private NetRequest request;

	private ImageView ivRightImg; // 右侧图片
	private TextView ivRightTxt; // 右侧文字
	private EditText mCodeEdt;
	private EditText mUserNameEdt;
	private EditText mEdtpass;
	private EditText mEdtconfirmPass;
	private TextView mTxtGetCode;
	private Button mBtnFindPass;

	private LinearLayout mCodeLiner; // 验证码布局
	private LinearLayout mLinerlayoutCity;// 选择城市布局

	/**
	 * Created anew on each valid code request and cancelled in onDestroy if one exists.
	 */
	Timer timer;

	@Override
	public void initView() {
		contentView(R.layout.ac_findpass);
		mContext = this;
		ivRightImg = (ImageView) findViewById(R.id.iv_right_img);
		ivRightImg.setVisibility(View.GONE);
		ivRightTxt = (TextView) findViewById(R.id.tv_right_text);
		ivRightTxt.setVisibility(View.GONE);
		mCodeLiner = (LinearLayout) findViewById(R.id.findpass_code_liner);
		mCodeLiner.setVisibility(View.VISIBLE);
		mLinerlayoutCity = (LinearLayout) findViewById(R.id.findpass_selectcity_liner);
		mLinerlayoutCity.setVisibility(View.GONE);

		mCodeEdt = (EditText) findViewById(R.id.et_code);
		mUserNameEdt = (EditText) findViewById(R.id.et_usernum);
		mEdtpass = (EditText) findViewById(R.id.et_pass);
		mEdtconfirmPass = (EditText) findViewById(R.id.et_confirm);

		mTxtGetCode = (TextView) findViewById(R.id.tv_getcode);
		mBtnFindPass = (Button) findViewById(R.id.bt_login);

		// Runs after the views are looked up, because initData sets the button text and attaches
		// listeners to those views.
		initData();
	}

	public void setClick() {
		mTxtGetCode.setOnClickListener(this);
		mBtnFindPass.setOnClickListener(this);
	}

	@Override
	public void initData() {
		setTitle("找回密码");
		mBtnFindPass.setText("找回密码");
		setClick();
	}

	@Override
	public void initAdapter() {
	}

	@Override
	public void onClick(View v) {

		// Both clickable views share this listener, which tells them apart by id.
		switch (v.getId()) {
		case R.id.tv_getcode:
			getRequestCode();
			break;
		case R.id.bt_login:
			resetPassword();
			break;
		}
	}

	/**
	 * @Description: 获得验证码
	 */
	public void getRequestCode() {
		// Created on first use and shared with resetPassword, whichever of the two runs first.
		if (request == null) {
			request = new NetRequest(mContext, this);
		}
		String userName = mUserNameEdt.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			ToastUtil.showShort(this, "请输入手机号码");
		} else if (!Tools.T_String.isPhoneNum(userName)) {
			ToastUtil.showShort(this, "手机号码格式不正确");
		} else {
			// Started before the request is posted, so it runs whatever the outcome of the send;
			// none of the callbacks below touch it.
			timer = new Timer(60000, 1000, this, mTxtGetCode);
			timer.start();
			AbRequestParams params = new AbRequestParams();
			params.put("phone", userName);
			request.httpPost("http://203.0.113.10:8088/nfgc/api/cas/sendcode", params,
					StringResponse.class, 1, true, R.string.sending, this);
		}
	}

	/**
	 * @Description:确定完成
	 */
	public void resetPassword() {
		if (request == null) {
			request = new NetRequest(mContext, this);
		}
		String userName = mUserNameEdt.getText().toString().trim();
		String code = mCodeEdt.getText().toString().trim();
		String pass = mEdtpass.getText().toString().trim();
		String confirmPass = mEdtconfirmPass.getText().toString().trim();

		// Checks run in order and only the first failing one is reported. The length rule is
		// tested on the confirmation only, but the equality check after it means any password that
		// gets through also meets that rule.
		if (TextUtils.isEmpty(userName)) {
			ToastUtil.showShort(this, "请输入手机号码");
		} else if (!Tools.T_String.isPhoneNum(userName)) {
			ToastUtil.showShort(this, "手机号码格式不正确");
		}else if (TextUtils.isEmpty(code)) {
			ToastUtil.showShort(this, "请输入验证码");
		}else if (TextUtils.isEmpty(pass)) { // 密码不为空
			ToastUtil.showShort(this, "请输入密码");
		} else if (TextUtils.isEmpty(confirmPass)) {
			ToastUtil.showShort(this, "请输入确认密码");
		} else if (!Tools.T_String.verifyPwd6_8(confirmPass)) {
			ToastUtil.showShort(this, "输入的密码位数为6-8位");
		} else if (!pass.equals(confirmPass)) {
			ToastUtil.showShort(this, "两次密码输入不一致");
		} else {
			AbRequestParams params = new AbRequestParams();
			params.put("username", userName);
			// The password is sent as its MD5 digest, while the phone number and code go as typed,
			// trimmed.
			params.put("password", MathUtil.MD5(pass));
			params.put("code", code);
			
			Log.e("findpass", "username"+userName+"code"+code);
			// Tag 2 tells success to close the screen after showing the server message.
			request.httpPost("http://203.0.113.10:8088/nfgc/api/cas/forGotPassword", params, StringResponse.class, 2,
					true, R.string.dispose, this);

		}

	}

	@Override
	public void noNet(int flag) {
		ToastUtil.showShort(this, getResources().getString(R.string.net_no));

	}

	@Override
	public void noData(int flag) {
		ToastUtil
				.showShort(this, getResources().getString(R.string.net_no_data));

	}

	@Override
	public void faild(int flag, BaseResponse response) {
		if (response != null && response.msg != null) {
			ToastUtil.showShort(this, response.msg);
		}

	}

	@Override
	public void netExc(int flag) {
		ToastUtil.showShort(this, getResources().getString(R.string.net_error));
	}

	@Override
	public void success(BaseResponse response, int tag) {
		// Tag 1 only shows the message, so the user stays on the screen to enter the code; tag 2
		// finishes the screen whether or not there is a message to show.
		switch (tag) {
		case 1:
			if (response != null && response.msg != null) {
				ToastUtil.showShort(this, response.msg);
			}
			break;
		case 2:
			if (response != null && response.msg != null) {
				ToastUtil.show(mContext, response.msg, 500);
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Null when no code was ever requested.
		if (timer != null) {
			timer.cancel();
		}
	}
}
