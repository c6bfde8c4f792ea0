/*
 * Registration screen: the user enters a phone number and a password twice, then picks a province
 * and a city from the data returned by BMApplication.getCityData. Picking a province refills the
 * city list in place, and the two spinner positions together pick the regionId sent with the
 * request. The register button runs the checks in getRegister, hashes the password with MD5 and
 * posts the signup with tag 2. A success reply with data shows the server message and closes the
 * screen.
 */
package com.bm.nfgcuser.ui.main.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.bm.nfgcuser.BMApplication;
import com.bm.nfgcuser.R;
import com.bm.nfgcuser.base.BaseFragmentActivity;
import com.bm.nfgcuser.net.callback.DataCallback;
import com.bm.nfgcuser.net.request.NetRequest;
import com.bm.nfgcuser.net.response.BaseResponse;
import com.bm.nfgcuser.net.response.CityDataResponse;
import com.bm.nfgcuser.net.response.UserInfoResponse;
import com.bm.nfgcuser.utils.MathUtil;
import com.bm.nfgcuser.utils.Timer;
import com.bm.nfgcuser.utils.ToastUtil;
import com.bm.nfgcuser.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册
 * 
 */
public class RegisterActivity extends BaseFragmentActivity implements
		View.OnClickListener, DataCallback {

	/** 上下文 */
	private Context mContext;
	/**
	 * The shared title bar's right image and text are hidden on this screen.
	 */
	private ImageView ivRightImg;
	private TextView ivRightTxt;
	/** 用户名 */
	private EditText mUserNameEdt;
	/** 密码 */

	private EditText mEdtpass;
	/** 确认密码 */
	private EditText mEdtconfirmPass;
	/** 省份 */
	private Spinner mSpinPrivice;
	/** 城市 */
	private Spinner mSpinCity;
	/** 确定 */
	private Button mBtnRegist;
	private ArrayAdapter<String> provinceAdapter;
	private ArrayAdapter<String> cityAdapter;
	/**
	 * City tree: data holds the provinces and each province's regions holds its cities, indexed by
	 * the spinner positions below.
	 */
	CityDataResponse response;
	List<String> priviceList;
	List<String> cityList;
	/**
	 * Both positions start at 0 and are updated by the spinner listeners; getRegister uses them to
	 * index response.data and its regions.
	 */
	int mCurrePrivicePosition;
	int mCurrentCityPosi;
	String mCurrentCityId;
	// 网络请求
	private NetRequest request;
	Timer timer;

	@Override
	public void initView() {
		// Reuses the find-password layout; the button text is changed to "注册" below.
		contentView(R.layout.ac_findpass);
		mContext = this;

		ivRightImg = (ImageView) findViewById(R.id.iv_right_img);
		ivRightImg.setVisibility(View.GONE);
		ivRightTxt = (TextView) findViewById(R.id.tv_right_text);
		ivRightTxt.setVisibility(View.GONE);
		response = BMApplication.getCityData(mContext);
		mSpinPrivice = (Spinner) findViewById(R.id.findpass__city_province_sp);
		mSpinCity = (Spinner) findViewById(R.id.findpass__city_city_sp);
		mUserNameEdt = (EditText) findViewById(R.id.et_usernum);
		mEdtpass = (EditText) findViewById(R.id.et_pass);
		mEdtconfirmPass = (EditText) findViewById(R.id.et_confirm);
		mBtnRegist = (Button) findViewById(R.id.bt_login);
		mBtnRegist.setText("注册");
		priviceList = new ArrayList<String>();
		cityList = new ArrayList<String>();

		// Province names are added in array order, so a spinner position equals an index into
		// response.data.
		for (int i = 0; i < response.data.length; i++) {
			priviceList.add(response.data[i].regionName);
		}
		// The city list starts with the first province's cities, to match the province spinner's
		// first item.
		for (int j = 0; j < response.data[0].regions.length; j++) {
			cityList.add(response.data[0].regions[j].regionName);
		}

		provinceAdapter = new ArrayAdapter<String>(this, R.layout.item_add_text,
				priviceList);
		cityAdapter = new ArrayAdapter<String>(this, R.layout.item_add_text,
				cityList);
		mSpinPrivice.setAdapter(provinceAdapter);
		mSpinCity.setAdapter(cityAdapter);
		// initData sets the title and attaches the click and selection listeners.
		initData();
	}


	/**
	 * 设置点击事件
	 */
	public void setClick() {
		mBtnRegist.setOnClickListener(this);
		mSpinPrivice
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						mCurrePrivicePosition = position;
						// The same list backs cityAdapter, so clearing and refilling it and then
						// calling notifyDataSetChanged shows the new province's cities without
						// creating a new adapter.
						cityList.clear();
						for (int j = 0; j < response.data[mCurrePrivicePosition].regions.length; j++) {
							cityList.add(response.data[mCurrePrivicePosition].regions[j].regionName);
						}
						cityAdapter.notifyDataSetChanged();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						mCurrePrivicePosition = 0;
					}
				});

		mSpinCity
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						mCurrentCityPosi = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						mCurrentCityPosi = 0;
					}
				});
	}

	@Override
	public void initData() {
		setTitle("注册");
		setClick();
	}

	@Override
	public void initAdapter() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login:
			getRegister();
			break;
		}
	}

	/**
	 * 注册
	 */
	public void getRegister() {
		if (request == null) {
			request = new NetRequest(mContext, this);
		}
		String userName = mUserNameEdt.getText().toString().trim();
		String pass = mEdtpass.getText().toString().trim();
		String confirmPass = mEdtconfirmPass.getText().toString().trim();
		// The checks run in order and the first one that fails shows its toast and stops. The
		// length check runs only on confirmPass, but the equality check after it makes pass meet
		// it as well. For example, "12345" typed twice fails at the 6 to 8 length check.
		if (TextUtils.isEmpty(userName)) {
			ToastUtil.showShort(this, "请输入手机号码");
		} else if (!Tools.T_String.isPhoneNum(userName)) {
			ToastUtil.showShort(this, "手机号码格式不正确");
		} else if (TextUtils.isEmpty(pass)) {
			ToastUtil.showShort(this, "请输入密码");
		} else if (TextUtils.isEmpty(confirmPass)) {
			ToastUtil.showShort(this, "请输入确认密码");
		} else if (!Tools.T_String.verifyPwd6_8(confirmPass)) {
			ToastUtil.showShort(this, "输入的密码位数为6-8位");
		} else if (!pass.equals(confirmPass)) {
			ToastUtil.showShort(this, "两次密码输入不一致");
		} else {

			// Looks up the chosen city's regionId from the current province and city positions.
			mCurrentCityId = response.data[mCurrePrivicePosition].regions[mCurrentCityPosi].regionId;
			AbRequestParams params = new AbRequestParams();
			params.put("username", userName);
			params.put("password", MathUtil.MD5(pass));
			// repassword gets the same hash as password, because the two inputs have already been
			// checked equal.
			params.put("repassword", MathUtil.MD5(pass));
			params.put("simple", "2");
			Log.e("mCurrentCityId", "mCurrentCityId" + mCurrentCityId);
			params.put("regionId", mCurrentCityId);
			// Tag 2 sends the reply to the UserInfoResponse branch of success.
			request.httpPost("http://203.0.113.10:8088/nfgc/api/cas/signup", params,
					UserInfoResponse.class, 2, true, R.string.str_register,
					this);
		}
	}

	@Override
	public void noNet(int flag) {

		ToastUtil.showShort(this, getResources().getString(R.string.net_no));
	}

	@Override
	public void noData(int flag) {
		ToastUtil.showShort(this,
				getResources().getString(R.string.net_no_data));
	}

	@Override
	public void faild(int flag, BaseResponse response) {
		// A failure is shown only when the server sends a message.
		if (response != null && response.msg != null) {
			ToastUtil.showShort(this, response.msg);
		}
	}

	@Override
	public void netExc(int flag) {
		ToastUtil
				.showShort(this, getResources().getString(R.string.net_error));
	}

	@Override
	public void success(BaseResponse baseResponse, int tag) {
		switch (tag) {
		case 2:
			UserInfoResponse response = (UserInfoResponse) baseResponse;
			// The screen closes only when the reply has data; a success without data leaves the
			// form open.
			if (response != null && response.data != null) {
				if (response.msg != null) {
					ToastUtil.show(mContext, response.msg, 500);
				}
				finish();
			}
			break;
		}
	}
}
