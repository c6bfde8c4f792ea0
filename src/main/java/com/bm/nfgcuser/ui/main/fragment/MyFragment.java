/*
 * Builds the personal-center screen. initView binds the header and menu rows, registers a
 * broadcast receiver and asks the server for a phone number, and initClick routes taps to onClick.
 * Whether BMApplication.getUserInfo returns a user is checked afresh each time and sets the
 * header. With a user, the phone rows show and the avatar loads; without one, the visitor text and
 * default head image show. The phone request reports back through the DataCallback methods, and
 * success stores the number in PhoneNum for the call row. The receiver reruns the header logic on
 * login and reloads the avatar after an info edit, and onDestroy unregisters it once, guarded by
 * isRegist.
 */
package com.bm.nfgcuser.ui.main.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.bm.nfgcuser.BMApplication;
import com.bm.nfgcuser.R;
import com.bm.nfgcuser.base.BaseFramgent;
import com.bm.nfgcuser.net.callback.DataCallback;
import com.bm.nfgcuser.net.request.NetRequest;
import com.bm.nfgcuser.net.response.BaseResponse;
import com.bm.nfgcuser.net.response.StringResponse;
import com.bm.nfgcuser.ui.main.activity.AboutUsActivity;
import com.bm.nfgcuser.ui.main.activity.LoginActivity;
import com.bm.nfgcuser.ui.main.activity.MyInfoActivity;
import com.bm.nfgcuser.ui.main.activity.ServerClauseActivity;
import com.bm.nfgcuser.utils.MathUtil;
import com.bm.nfgcuser.utils.ToastUtil;
import com.bm.nfgcuser.utils.Tools;
import com.bm.nfgcuser.utils.image.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Acts as its own click listener and network callback, so every tap registered in initClick
 * arrives in onClick and the results of the request built in getPhoneData arrive in the callback
 * methods below.
 */
public class MyFragment extends BaseFramgent implements android.view.View.OnClickListener, DataCallback {
	private View view;
	private ImageView ivLeftImg;
	private ImageView ivRightImg;
	private TextView ivRightTxt;
	private TextView mTitleView, mTxtVisitors;//顶部栏
	private ImageView mImgHead; //头像
	private Button mBtnLogin;//登录注销按钮
	private LinearLayout mLinerInfo, mLinerServer, mLinerCall, mLinerVersion, mLinerAboutUs;
	private Activity mActivity;
	private TextView mCallNum;//电话
	private TextView mVersionNum;//版本
	private LinearLayout mCallPhoneLiner;//电话的整个LinearLayout
	private TextView mCallTextVewLiner;//客服热线框
	/**
	 * Filled only by success; it stays null until the server returns a number, and until then a
	 * tap on the call row only logs instead of dialing.
	 */
	private String PhoneNum;//电话号码
	/**
	 * Created on the first getPhoneData call and reused by later calls from the receiver.
	 */
	private NetRequest request;

	@Override
	public void initView() {
		view = contentView(R.layout.fg_four);
		ivLeftImg = (ImageView) view.findViewById(R.id.iv_left_img);
		ivRightImg = (ImageView) view.findViewById(R.id.iv_right_img);
		ivRightTxt =  (TextView) view.findViewById(R.id.tv_right_text);
		ivRightTxt.setVisibility(View.GONE);
		mTitleView = (TextView) view.findViewById(R.id.tv_title_text);
		ivLeftImg.setVisibility(View.GONE);
		ivRightImg.setImageResource(R.drawable.my_share_icn);
		ivRightImg.setVisibility(View.GONE);

		mTxtVisitors = (TextView) view.findViewById(R.id.my_visitors_txt);
		mImgHead = (ImageView) view.findViewById(R.id.my_head_img);
		mBtnLogin = (Button) view.findViewById(R.id.my_login_btn);
		mLinerInfo = (LinearLayout) view.findViewById(R.id.my_info_liner);
		mLinerServer = (LinearLayout) view.findViewById(R.id.my_server_liner);
		mLinerCall = (LinearLayout) view.findViewById(R.id.my_call_liner);
		mLinerVersion = (LinearLayout) view.findViewById(R.id.my_version_liner);
		mLinerAboutUs = (LinearLayout) view.findViewById(R.id.my_aboutus_liner);
		mCallNum = (TextView) view.findViewById(R.id.my_callnumber_txt);
		mVersionNum = (TextView) view.findViewById(R.id.my_versionnumber_txt);
		mCallPhoneLiner = (LinearLayout) view.findViewById(R.id.my_call_linerlayout);
		mCallTextVewLiner = (TextView) view.findViewById(R.id.my_call_textliner);
		

		// Registered on the host activity rather than the fragment, so it relies on mActivity
		// having been set in onAttach; isRegist records the registration so onDestroy unregisters
		// only what was registered.
		myFragmentReceiver = new MyFragmentReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("LOGINSUCCESS");
		intentFilter.addAction("EDITINFOSUCCESS");
		
		mActivity.registerReceiver(myFragmentReceiver, intentFilter);
		isRegist = true;
		
		// The user is looked up again for each field rather than cached. A logged-in user gets the
		// phone rows and the logged-in button label. The stored avatar path is appended to the
		// server image base URL and shown with circle image options.
		if (BMApplication.getUserInfo(mActivity) != null) {
			mCallPhoneLiner.setVisibility(View.VISIBLE);
			mCallTextVewLiner.setVisibility(View.VISIBLE);
			mTxtVisitors.setVisibility(View.GONE);
			mBtnLogin.setText("注销");
			if(BMApplication.getUserInfo(mActivity).avatar != null){
				ImageLoader.getInstance().displayImage("http://203.0.113.1:8088/img"+BMApplication.getUserInfo(mActivity).avatar, mImgHead, ImageUtil.getCircleImageOptions());
			}
		} else {
			mCallPhoneLiner.setVisibility(View.GONE);
			mCallTextVewLiner.setVisibility(View.GONE);
			mTxtVisitors.setVisibility(View.VISIBLE);
			mBtnLogin.setText("登录");
			mImgHead.setImageResource(R.drawable.my_head_icn);
		}
		// 调接口查询电话号码
		getPhoneData();
	}
	/**
	 * Set true right after registration and back to false after unregistering, so onDestroy cannot
	 * unregister twice.
	 */
	boolean isRegist=false;

	@Override
	public void initData() {
		mTitleView.setText("个人中心");
		mVersionNum.setText("当前V" + Tools.getCurrVersionName(mActivity));

	}

	@Override
	public void initAdapter() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for every later context need in this class: receiver registration, user lookups,
		// requests, toasts and starting activities.
		mActivity = activity;
	}

	@Override
	public void initClick() {
		mImgHead.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
		mLinerInfo.setOnClickListener(this);
		mLinerServer.setOnClickListener(this);

		mLinerCall.setOnClickListener(this);
		mLinerVersion.setOnClickListener(this);
		mLinerAboutUs.setOnClickListener(this);
		ivRightImg.setOnClickListener(this);
	}

	//查询用户电话号码记录
	private void getPhoneData() {
		if (request == null) {
			request = new NetRequest(mActivity, this);
		}
		AbRequestParams params = new AbRequestParams();
		// An empty userId is sent when no user or no userid is stored, so visitors still send the
		// lookup.
		if(BMApplication.getUserInfo(mActivity)!=null&&BMApplication.getUserInfo(mActivity).userid!=null){
			params.put("userId", BMApplication.getUserInfo(mActivity).userid);
		}else{
			//未登录
			params.put("userId", "");
		}
		// Tag 1 identifies this request in the callbacks, and faild logs only for that tag; the
		// loading string resource and host activity are also handed to NetRequest.
		request.httpPost("http://203.0.113.1:8088/nfgc/api/page/getUserTrendPhone", params,StringResponse.class, 1, true, R.string.loading,mActivity);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_info_liner:
			// The info, service-terms and about-us rows share one rule: open the target screen
			// when a user is stored, otherwise open LoginActivity.
			if (BMApplication.getUserInfo(mActivity) != null) {
				Tools.T_Intent.startActivity(mActivity,MyInfoActivity.class, null);
			} else {
				Tools.T_Intent.startActivity(mActivity,LoginActivity.class, null);
			}

			break;
		case R.id.my_login_btn://登录
			// Logging out clears the stored user and resets the header here directly; the header
			// switches back to the logged-in state only when a LOGINSUCCESS broadcast reaches the
			// receiver.
			if (BMApplication.getUserInfo(mActivity) != null) {
				//退出登录
				mCallPhoneLiner.setVisibility(View.GONE);
				mCallTextVewLiner.setVisibility(View.GONE);
				mTxtVisitors.setVisibility(View.VISIBLE);
				mBtnLogin.setText("登录");
				BMApplication.setUserInfo(null,
						mActivity);
				mImgHead.setImageResource(R.drawable.my_head_icn);
			} else {
				//login
				Tools.T_Intent.startActivity(mActivity,LoginActivity.class, null);
			}

			break;
		case R.id.my_server_liner:
			if (BMApplication.getUserInfo(mActivity) != null) {
				Tools.T_Intent.startActivity(mActivity,ServerClauseActivity.class, null);
			} else {
				Tools.T_Intent.startActivity(mActivity,LoginActivity.class, null);
			}
			break;


		case R.id.my_call_liner:
			// PhoneNum is still null when the lookup failed or has not returned yet, so the tap
			// only logs.
			if (null != PhoneNum) {
				MathUtil.callPhone(mActivity, PhoneNum);
			} else {
				Log.e("PhoneNum", "PhoneNum为空");
			}
			break;
		case R.id.my_aboutus_liner:
			if (BMApplication.getUserInfo(mActivity) != null) {
				Tools.T_Intent.startActivity(mActivity,AboutUsActivity.class, null);
			} else {
				Tools.T_Intent.startActivity(mActivity,LoginActivity.class, null);
			}
			break;
		}
	}

	@Override
	public void noNet(int flag) {
		// noNet, noData and netExc all ignore the flag and only show a toast with duration
		// argument 500; only faild checks the tag.
		ToastUtil.show(mActivity, getString(R.string.net_no), 500);
	}

	@Override
	public void noData(int flag) {
		ToastUtil.show(mActivity, getString(R.string.net_no_data), 500);
	}

	@Override
	public void faild(int flag, BaseResponse response) {
		// Only phone-lookup failures that carry a response are logged; nothing is shown to the
		// user, and PhoneNum keeps its previous value.
		if (1==flag && response!=null) {
			Log.e("未登录获取电话号码失败", response.msg);
		}
		
	}

	@Override
	public void netExc(int flag) {
		ToastUtil.show(mActivity, getString(R.string.net_error), 500);
		
	}

	@Override
	public void success(BaseResponse baseResponse, int tag) {
		// The cast assumes every result here comes from the StringResponse-typed phone lookup,
		// since tag is not checked. A null data leaves both PhoneNum and the shown number
		// unchanged.
		StringResponse response = (StringResponse) baseResponse;
		if (response!=null && response.data!=null) {
			PhoneNum=response.data;
			mCallNum.setText(response.data);
			Log.e("PhoneNum", "PhoneNum"+PhoneNum);
			
		}
	}
	// 创建接收广播的类
	MyFragmentReceiver myFragmentReceiver;
	/**
	 * Registered without a handler, so onReceive runs on the main thread and can touch the views
	 * directly.
	 */
	class MyFragmentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("LOGINSUCCESS".equals(action)){
				// The lookup is sent again so the userid of the newly stored user is used; the
				// header branch below repeats the one in initView.
				getPhoneData();
				if (BMApplication.getUserInfo(mActivity) != null) {
					mCallPhoneLiner.setVisibility(View.VISIBLE);
					mCallTextVewLiner.setVisibility(View.VISIBLE);
					mTxtVisitors.setVisibility(View.GONE);
					mBtnLogin.setText("注销");
					if(BMApplication.getUserInfo(mActivity).avatar != null){
						ImageLoader.getInstance().displayImage("http://203.0.113.1:8088/img"+BMApplication.getUserInfo(mActivity).avatar, mImgHead, ImageUtil.getCircleImageOptions());
					}
				} else {
					mCallPhoneLiner.setVisibility(View.GONE);
					mCallTextVewLiner.setVisibility(View.GONE);
					mTxtVisitors.setVisibility(View.VISIBLE);
					mBtnLogin.setText("登录");
					mImgHead.setImageResource(R.drawable.my_head_icn);
				}
				
			} else if("EDITINFOSUCCESS".equals(action)){
				// An info edit only refreshes the avatar; the phone rows, visitor text and button
				// label stay as they are.
				if (BMApplication.getUserInfo(mActivity) != null) {
					if(BMApplication.getUserInfo(mActivity).avatar != null){
						ImageLoader.getInstance().displayImage("http://203.0.113.1:8088/img"+BMApplication.getUserInfo(mActivity).avatar, mImgHead, ImageUtil.getCircleImageOptions());
					}
				}
			}
			
		}
		
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver exists and is registered only after initView has run, so both checks are
		// needed before unregistering.
		if(myFragmentReceiver  != null &&isRegist ){
			mActivity.unregisterReceiver(myFragmentReceiver);
			isRegist = false;
		}
	}

}
