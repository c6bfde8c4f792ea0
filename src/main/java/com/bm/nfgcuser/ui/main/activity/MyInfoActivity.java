/*
 * Shows and edits the signed-in user's profile (nickname, gender, phone, email, birthday and
 * avatar) and posts changes to the update API. Fields are filled from BMApplication's stored user
 * info. Gender is picked in a bottom dialog, birthday in a wheel date picker, and the avatar
 * through the camera or gallery. A picked image is decoded on a worker thread into map and
 * mImagePath, and handler message 10 then shows it on the UI thread. saveRequest validates the
 * fields, turns the gender text into a code and attaches the image file only when both values are
 * set. On success the returned user info replaces the stored copy and "EDITINFOSUCCESS" is
 * broadcast.
 */
package com.bm.nfgcuser.ui.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.view.wheel.AbWheelUtil;
import com.ab.view.wheel.AbWheelView;
import com.bm.nfgcuser.BMApplication;
import com.bm.nfgcuser.R;
import com.bm.nfgcuser.base.BaseFragmentActivity;
import com.bm.nfgcuser.bean.UserInfoBean;
import com.bm.nfgcuser.net.callback.DataCallback;
import com.bm.nfgcuser.net.request.NetRequest;
import com.bm.nfgcuser.net.response.BaseResponse;
import com.bm.nfgcuser.net.response.UserInfoResponse;
import com.bm.nfgcuser.utils.BitmapUtils;
import com.bm.nfgcuser.utils.DateUtil;
import com.bm.nfgcuser.utils.PictureUtils;
import com.bm.nfgcuser.utils.SDCardUtils;
import com.bm.nfgcuser.utils.ToastUtil;
import com.bm.nfgcuser.utils.Tools;
import com.bm.nfgcuser.utils.image.ImageUtil;
import com.bm.nfgcuser.widget.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Calendar;

public class MyInfoActivity extends BaseFragmentActivity implements View.OnClickListener ,DataCallback{
	private NetRequest request;
	private TextView tvRightView;
	/**
	 * 头像
	 */
	private CircularImage mHeadImg;
	
	/**
	 * 昵称
	 */
	private EditText mNickNameEdt;
	
	/**
	 * Tapping this row opens sexDialog.
	 */
	private LinearLayout mSexLiner;
	
	/**
	 * The gender text shown here is what saveRequest turns into a gender code, so it must stay one
	 * of "男", "女" or "未知" for gender to be sent.
	 */
	private TextView mSexTxt;
	
	/**
	 * 手机号码
	 */
	private EditText mPhoneNumEdt;
	
	/**
	 * 邮箱
	 */
	private EditText mEmailNumEdt;
	
	/**
	 * 生日
	 */
	private LinearLayout mBirthdayLiner;
	
	/**
	 * Shown birthday and also the value sent as birthday on save.
	 */
	private TextView mBirthdayTxt;
	
	private Context mContext;
	
	/**
	 * Set to "1" or "2" when a gender is picked; saveRequest derives the code from mSexTxt
	 * instead.
	 */
	private String sexFlag=null;
	/**
	 * Built once in initView and reused on each tap of the gender row.
	 */
	private Dialog sexDialog;
	private View sexlayout;
	/**
	 * Avatar thumbnail written by the worker thread in onActivityResult and read on the UI thread
	 * by mHandler and saveRequest.
	 */
	public Bitmap map;
	/**
	 * Views may only be changed on the UI thread, so the worker posts message 10 here to display
	 * map; other message codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				if (map != null) {
					mHeadImg.setImageBitmap(map);
				}
				break;
			}
		}
	};


	public PictureUtils pictureUtils;
	/**
	 * Both are built again on each showPwPhoto call.
	 */
	private View contentPhotoView=null;
	private Dialog pwDialog;
	/**
	 * Path taken from the "path" entry of the bundle returned by pictureUtils.getBitmap.
	 */
	public String mImagePath=null;
	/**
	 * Wheel picker layout, inflated again on each birthday tap.
	 */
	private View view;
	
	@Override
	public void initView() {
		contentView(R.layout.ac_myinfo);
		mContext=this;
		tvRightView = (TextView) findViewById(R.id.tv_right_text);
		tvRightView.setVisibility(View.VISIBLE);
		tvRightView.setPadding(0, 0, 20, 0);
		findViewById(R.id.ll_share).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_right_img).setVisibility(View.GONE);
		mHeadImg=(CircularImage) findViewById(R.id.myinfo_head_img);
		mNickNameEdt=(EditText) findViewById(R.id.myinfo_nickname_edt);
		
		mSexLiner=(LinearLayout) findViewById(R.id.myinfo__sex_liner);
		mSexTxt=(TextView) findViewById(R.id.myinfo__sex_txt);
		
		mPhoneNumEdt=(EditText) findViewById(R.id.myinfo__phonenum_edt);
		mEmailNumEdt=(EditText) findViewById(R.id.myinfo__email_edt);
		
		mBirthdayLiner=(LinearLayout) findViewById(R.id.myinfo__birthday_liner);
		mBirthdayTxt=(TextView) findViewById(R.id.myinfo__birthday_txt);
		//头像
		pictureUtils = new PictureUtils(this);
		//修改性别dialog
		sexlayout=getLayoutInflater().inflate(R.layout.dialog_mdf_sex, null);
		// The dialog is only built here; its boy, girl and cancel buttons are sent to this
		// activity's onClick.
		sexDialog= pictureUtils.showDialog(sexlayout,R.style.transparentFrameWindowStyle,R.style.main_menu_animstyle,false);
		sexlayout.findViewById(R.id.dialogBoy).setOnClickListener(this);
		sexlayout.findViewById(R.id.dialogGril).setOnClickListener(this);
		sexlayout.findViewById(R.id.dialogCancel).setOnClickListener(this);
		// Runs after all views are found, since it fills them and attaches listeners.
		initData();
	}

	@Override
	public void initData() {
		setTitle("我的资料");
		tvRightView.setText("保存");
		tvRightView.setVisibility(View.VISIBLE);
		findViewById(R.id.iv_right_img).setVisibility(View.INVISIBLE);
		//添加监听
		setClick();
		//加载用户信息
		if(BMApplication.getUserInfo(mContext)!=null){
			if(BMApplication.getUserInfo(mContext).avatar!=null){//头像信息
				// The stored avatar value is a path appended to the image base address; a null
				// avatar shows the default head icon.
				ImageLoader.getInstance().displayImage("http://203.0.113.1:8088/img"+BMApplication.getUserInfo(mContext).avatar, mHeadImg,ImageUtil.getCircleImageOptions());
			}else{
				mHeadImg.setImageResource(R.drawable.my_head_icn);
			}
			
			if(BMApplication.getUserInfo(mContext).nickname!=null){		//昵称
				mNickNameEdt.setText(BMApplication.getUserInfo(mContext).nickname);
			}else{
				mNickNameEdt.setText("昵称");
			}
			
			if(BMApplication.getUserInfo(mContext).gender!=null){	//性别
				// Codes map as "0" to 未知, "1" to 男 and "2" to 女; any other non-null code leaves
				// the layout's default text.
				if("0".equals(BMApplication.getUserInfo(mContext).gender)){
					mSexTxt.setText("未知");
				}else if("1".equals(BMApplication.getUserInfo(mContext).gender)){
					mSexTxt.setText("男");
				}else if("2".equals(BMApplication.getUserInfo(mContext).gender)){
					mSexTxt.setText("女");
				}
			}else{
				mSexTxt.setText("未知");
			}
			
			// Phone, email and birthday are left as the layout default when null.
			if(BMApplication.getUserInfo(mContext).phone!=null){//电话
				mPhoneNumEdt.setText(BMApplication.getUserInfo(mContext).phone);
			}
			
			if(BMApplication.getUserInfo(mContext).email!=null){
				mEmailNumEdt.setText(BMApplication.getUserInfo(mContext).email);
			}
			
			if(BMApplication.getUserInfo(mContext).birthday!=null){
				mBirthdayTxt.setText(BMApplication.getUserInfo(mContext).birthday);
			}
		}
	}
	public void setClick(){
		//保存用户修改的信息
		tvRightView.setOnClickListener(this);
		mHeadImg.setOnClickListener(this);
		mSexLiner.setOnClickListener(this);
		mBirthdayLiner.setOnClickListener(this);
		
	}

	@Override
	public void initAdapter() {
		
	}
	
	/**
	 * Checks run in order: nickname empty, phone format, phone empty, email empty, email format;
	 * the first failure shows a 500 ms toast and returns without posting.
	 */
	public void saveRequest(){
		
		if (request == null) {
			request = new NetRequest(mContext, this);
		}
		String nickName=mNickNameEdt.getText().toString().trim();	//昵称
		
		String phone=mPhoneNumEdt.getText().toString().trim();		//手机
		
		String email=mEmailNumEdt.getText().toString().trim();		//邮箱
		
		String birthday=mBirthdayTxt.getText().toString().trim();	//生日
		
		String sex=mSexTxt.getText().toString().trim();
		
		if(TextUtils.isEmpty(nickName)){
			ToastUtil.show(mContext, "昵称不能为空", 500);
			return;
		}
		if(!Tools.T_String.isPhoneNum(phone)){
			ToastUtil.show(mContext, "手机号码格式不正确", 500);
			return;
		}
		if(TextUtils.isEmpty(phone)){
			ToastUtil.show(mContext, "手机号码不能为空", 500);
			return;
		}
		if(TextUtils.isEmpty(email)){
			ToastUtil.show(mContext, "邮箱不能为空", 500);
			return;
		}
		if(!Tools.T_String.isEmailNum(email)){
			ToastUtil.show(mContext, "邮箱格式不正确", 500);
			return;
		}
		AbRequestParams params = new AbRequestParams();
		
		// Reads userid from the stored user info, so a signed-in user record must exist at this
		// point.
		params.put("userid", BMApplication.getUserInfo(mContext).userid);	
		
		params.put("nickname", nickName);	//昵称
		
		// The file is attached with flag "1" only when a path was returned and the thumbnail
		// decoded; for example, a pick whose bundle has no path leaves map null and sends flag
		// "0".
		if(mImagePath!=null&&map!=null){		//图片更新标记
			File avatarFile=new File(mImagePath);
			params.put("avatar", avatarFile);
			params.put("flag", "1");
		}else{
			params.put("flag", "0");
		}
		
		// Any other text, such as the layout default, sends no gender field.
		if("男".equals(sex)){			//性别
			params.put("gender", "1");
		}else if("女".equals(sex)){
			params.put("gender", "2");
		}else if("未知".equals(sex)){
			params.put("gender", "0");
		}
		
		
		
		params.put("phone", phone);		//号码
		
		params.put("email", email);		//邮箱
		
		params.put("birthday", birthday);	//生日
		
		// Tag 1 matches the check in success.
		request.httpPost("http://203.0.113.1:8088/nfgc/api/cas/updateUserInfo", params, UserInfoResponse.class, 1, true, R.string.saveing, mContext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinfo_head_img:	//点击更换头像
			showPwPhoto(R.style.transparentFrameWindowStyle,R.style.main_menu_animstyle, false);
			
			break;
			
		case R.id.myinfo__sex_liner:	//点击更改性别
			sexDialog.show();
			break;
			
		case R.id.myinfo__birthday_liner:	//点击更改生日
			//滚动控件
			view = LayoutInflater.from(mContext).inflate(R.layout.choose_three, null);
			
			// Sets up the three wheels against mBirthdayTxt before the layout is shown at the
			// bottom of the screen.
			initWheelDate(view,mBirthdayTxt);
			
			AbDialogUtil.showDialog(view, Gravity.BOTTOM);
			break;
		
		case R.id.dialogBoy:	//选择男
			sexFlag="1";
			mSexTxt.setText("男");
			sexDialog.dismiss();
			
			
			break;
		
		case R.id.dialogGril:	//选择女
			sexFlag="2";
			mSexTxt.setText("女");
			sexDialog.dismiss();
			break;
			
		case R.id.dialogCancel:	//点击取消时
			sexDialog.dismiss();
			
			break;
		// The right title text, set to "保存", saves the profile.
		case R.id.tv_right_text:	//保存按钮
			saveRequest();
			break;
		}
	}

	
	@Override
	public void noNet(int flag) {
		ToastUtil.show(mContext, getString(R.string.net_no), 500);
	}

	@Override
	public void noData(int flag) {
		ToastUtil.show(mContext, getString(R.string.net_no_data), 500);
	}

	@Override
	public void faild(int flag, BaseResponse response) {
		// A response with a null message still shows a toast with that null text.
		if(response!=null){
			ToastUtil.show(mContext, response.msg, 500);
		}
	}

	@Override
	public void netExc(int flag) {
		ToastUtil.show(mContext, getString(R.string.net_error), 500);
	}

	@Override
	public void success(BaseResponse baseResponse, int tag) {
		// Stores and broadcasts only when the response, its message and its data are all present;
		// otherwise nothing changes.
		if(1==tag){
			UserInfoResponse reaponse=(UserInfoResponse) baseResponse;
			if(reaponse!=null&&reaponse.msg!=null&&reaponse.data!=null){
				ToastUtil.show(mContext, baseResponse.msg, 500);
				UserInfoBean userInfo=reaponse.data;
				BMApplication.setUserInfo(userInfo, mContext);
				//保存个人信息后，刷新
				Intent intent=new Intent("EDITINFOSUCCESS");
				sendBroadcast(intent);
			}
		}
		
	}
	/**
	 * 设置日期
	 */
	public void initWheelDate(final View mDateView,final TextView mText) {
		// Keeps the current birthday text so it can be put back after initWheelDatePicker runs.
		String str=mText.getText().toString();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(DateUtil.getShangHaiArea());
		
		int year = calendar.get(Calendar.YEAR);
		// Calendar months count from 0, so adding 1 gives 1 to 12; these values set the picker's
		// initial date.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		
		AbWheelView mWheelViewY = (AbWheelView) mDateView.findViewById(R.id.wheelView1);
		AbWheelView mWheelViewM = (AbWheelView) mDateView.findViewById(R.id.wheelView2);
		AbWheelView mWheelViewD = (AbWheelView) mDateView.findViewById(R.id.wheelView3);
		
		//java获取屏幕尺寸
		WindowManager wm = (WindowManager)this  
		           .getSystemService(Context.WINDOW_SERVICE);     
		    Display display = wm.getDefaultDisplay();     
		    Point size = new Point();     
		    display.getSize(size);
		// Screens exactly 1080 px wide add 60 px to each wheel row, wider screens add 70, narrower
		// ones add nothing.
		if (size.x == 1080) {
			mWheelViewY.setAdditionalItemHeight(60);
			mWheelViewM.setAdditionalItemHeight(60);
			mWheelViewD.setAdditionalItemHeight(60);
		}else if (size.x>1080) {
			mWheelViewY.setAdditionalItemHeight(70);
			mWheelViewM.setAdditionalItemHeight(70);
			mWheelViewD.setAdditionalItemHeight(70);
		}
		
		
		Button okBtn=(Button) mDateView.findViewById(R.id.okBtn);
		Button cancelBtn=(Button) mDateView.findViewById(R.id.cancelBtn);
		mWheelViewY.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		mWheelViewM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		mWheelViewD.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		int start_year=1940;
		// ext is the number of years from 1940 to now; for a current year 80 years after 1940 it
		// is 80.
		int ext=year-start_year;
		AbWheelUtil.initWheelDatePicker(null,mText, mWheelViewY, mWheelViewM, mWheelViewD,okBtn,cancelBtn,year,month,day,start_year, ext,true);
		//加载以前日期
		mText.setText(str);
	}
	//点击编辑头像时
	 public void showPwPhoto(int style,int anim, boolean centerY) {
		 
	        // Builds a new photo-source dialog on each call, with take photo, choose from album
	        // and cancel actions.
	        pwDialog = new Dialog(this, style);
	        pwDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        
			contentPhotoView = View.inflate(this,
					R.layout.pop_select_image, null);
			// 拍照
			contentPhotoView.findViewById(R.id.tv_take_photo)
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							// Both photo actions need SDCardUtils.getSDCardPath to be non-null; if
							// it is null, a toast shows and the dialog stays open.
							if (SDCardUtils.getSDCardPath() == null) {
								Toast.makeText(MyInfoActivity.this, "检测不到SD卡！", Toast.LENGTH_SHORT)
										.show();
							} else {
								pictureUtils.startCream();
								pwDialog.dismiss();
							}

						}

					});
			// 选择本地相册
			contentPhotoView.findViewById(R.id.tv_select_photo)
					.setOnClickListener(new View.OnClickListener() {

						public void onClick(View arg0) {
							if (SDCardUtils.getSDCardPath() == null) {
								Toast.makeText(MyInfoActivity.this, "检测不到SD卡！", Toast.LENGTH_SHORT)
										.show();
							} else {

								Intent intent_img = new Intent(Intent.ACTION_PICK, null);
								intent_img.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
								// The PHOTOZOOM request code comes back in onActivityResult, which
								// passes it to pictureUtils.getBitmap.
								startActivityForResult(intent_img, PictureUtils.PHOTOZOOM);

								 pwDialog.dismiss();
								 
							}

						}
					});

			contentPhotoView.findViewById(R.id.tv_phonto_cancel)
					.setOnClickListener(new View.OnClickListener() {

						public void onClick(View arg0) {
							pwDialog.dismiss();

						}
					});
	        
	        pwDialog.setContentView(contentPhotoView, new ViewGroup.LayoutParams(
	                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	        Window window = pwDialog.getWindow();
	        window.setWindowAnimations(anim);
	        WindowManager.LayoutParams wl = window.getAttributes();
	        wl.x = 0;
	        // centerY centers the dialog vertically; otherwise y is set to the display height to
	        // place it at the bottom, which is how onClick calls it.
	        if(centerY){
	        	wl.gravity=Gravity.CENTER_VERTICAL;
	        }else{
	        	wl.y = this.getWindowManager().getDefaultDisplay().getHeight();
	        }
	        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
	        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
	        // Applies the changed attributes to the dialog window before it is shown.
	        pwDialog.onWindowAttributesChanged(wl);
	        pwDialog.setCanceledOnTouchOutside(true);
	        pwDialog.show();

	    }
	
	 @Override
	public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		// A cancelled result is ignored entirely, including the super call.
		if (resultCode != RESULT_CANCELED) {
			// 在子线程中读取并压缩所选图片
			new Thread() {
				@Override
				public void run() {
					// Reading and scaling run off the UI thread; the thumbnail is bounded by 800
					// by 800.
					Bundle bundle = pictureUtils.getBitmap(requestCode,data,true);
					if(bundle!=null){
						mImagePath = bundle.getString("path");
						Log.e("mImagePath", "mImagePath"+mImagePath);
						if (mImagePath !=null) {
							map=BitmapUtils.getBitmapThumbnail(mImagePath, 800, 800);
							mHandler.sendEmptyMessage(10);
						}
					}
				}
			}.start();
			super.onActivityResult(requestCode, resultCode, data);
		}
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the reference to the thumbnail when the screen is destroyed.
		if (map != null){
			map = null;
		}
		// Sets result code 1 for the calling screen.
		setResult(1);
	}
	
}
