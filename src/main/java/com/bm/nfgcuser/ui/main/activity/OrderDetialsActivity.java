/*
 * Shows one order's details and lets the user act on it. initView reads the OrderBean passed as
 * "order_entry", binds the views and calls initData, which asks the server for the order by its
 * orderId. success with tag 1 fills the store header, the status label, the button visibility and
 * one inflated row per goods item. The accept and refuse buttons post a new status with tag 2, and
 * a successful reply closes the screen. Both requests share one lazily created NetRequest, and the
 * detail bean stored at tag 1 is read later by onClick and onActivityResult.
 */
package com.bm.nfgcuser.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.bm.nfgcuser.R;
import com.bm.nfgcuser.base.BaseNewActivity;
import com.bm.nfgcuser.bean.OrderBean;
import com.bm.nfgcuser.bean.OrderDetailGoodsBean;
import com.bm.nfgcuser.finals.Constant;
import com.bm.nfgcuser.net.callback.DataCallback;
import com.bm.nfgcuser.net.request.NetRequest;
import com.bm.nfgcuser.net.response.BaseResponse;
import com.bm.nfgcuser.net.response.OrederDetailResponse;
import com.bm.nfgcuser.net.response.StringResponse;
import com.bm.nfgcuser.utils.MathUtil;
import com.bm.nfgcuser.utils.Share;
import com.bm.nfgcuser.utils.ToastUtil;
import com.bm.nfgcuser.utils.image.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * 订单详细
 */
public class OrderDetialsActivity extends BaseNewActivity implements View.OnClickListener,DataCallback {


	/**上下文*/
	private Context mContext;
	/**商家头像*/
	private ImageView store_img_iv;
	/**商家名称名称*/
	private TextView store_name_tv;
	/**消费金额*/
	private TextView order_price_tv;
	/**下单时间*/
	private TextView order_time_tv;
	/**单子状态*/
	private TextView order_status_tv;
	/*** 电话*/
	private TextView store_call_tv;
	/*** 去评论*/
	private TextView send_sure_tv;
	/**订单*/
	private OrderBean orderBean;
	/**备注*/
	private TextView remarks_tv;
	/**订单详情GoodsBean*/
	OrderDetailGoodsBean orderDetailGoodsBean;
	/**网络请求*/
	private NetRequest request;
	/**商家电话*/
	private String legalp_mobile;
	/**总金额*/
	private TextView totalPrice_tv;
	/**
	 * Container that each goods row is appended to in success; this class never removes rows from
	 * it.
	 */
	private LinearLayout goods_list_tv;
	/**接受*/
	private TextView mAcceptTxt;
	/**拒绝*/
	private TextView mRefusedTxt;
	/** 右上角分享 */
	private LinearLayout ll_share;
	
	@Override
	public void initView() {
		contentView(R.layout.ac_order_details);
		mContext = this;
		
		// The order passed in must be present, because both request methods read orderBean.orderId
		// without a null check on orderBean.
		orderBean = (OrderBean) getIntent().getSerializableExtra("order_entry");
		
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_share.setVisibility(View.VISIBLE);
		ll_share.setOnClickListener(this);
		
		store_img_iv = (ImageView) findViewById(R.id.store_img_iv);
		store_name_tv = (TextView) findViewById(R.id.store_name_tv);
		order_price_tv = (TextView) findViewById(R.id.order_price_tv);
		order_time_tv = (TextView) findViewById(R.id.order_time_tv);
		order_status_tv = (TextView) findViewById(R.id.order_status_tv);
		store_call_tv = (TextView) findViewById(R.id.store_call_tv);
		send_sure_tv = (TextView) findViewById(R.id.send_sure_tv);
		remarks_tv = (TextView) findViewById(R.id.remarks_tv);
		goods_list_tv = (LinearLayout) findViewById(R.id.goods_list_tv);
		totalPrice_tv = (TextView) findViewById(R.id.totalPrice_tv);
		mAcceptTxt = (TextView) findViewById(R.id.orderdetail_accept_tv);
		mRefusedTxt = (TextView) findViewById(R.id.orderdetail_refuse_tv);
		
		// All four clickable views, plus the share button above, are handled in the single onClick
		// switch by view id.
		send_sure_tv.setOnClickListener(this);
		store_call_tv.setOnClickListener(this);
		mAcceptTxt.setOnClickListener(this);
		mRefusedTxt.setOnClickListener(this);
		
		setTitle("订单详情");
		
		// The request is started only after every view is bound, because its success callback
		// writes straight into those views.
		initData();
	}

	@Override
	public void initData() {
		getOrderDetail();
	}

	@Override
	public void initAdapter() {

	}
	
	/**
	 * 
	 * 请求订单详情数据
	 */
	public void getOrderDetail(){
		// Created once and reused by changeOrderStatues; this activity is the callback, so replies
		// come back through success with the tag given in each call.
		if(request == null){
			request = new NetRequest(mContext, this);
		}
		
		AbRequestParams params = new AbRequestParams();
		// Without an orderId nothing is requested and only a log line is written, so the screen
		// keeps the layout's default texts.
		if(orderBean.orderId != null){
			
			params.put("orderId", orderBean.orderId);
			Log.e("orderBean.orderId", orderBean.orderId+"");
			// Tag 1 makes success parse the reply as OrederDetailResponse and run its detail
			// branch.
			request.httpPostTwo("http://203.0.113.10:8088/nfgc/api/userorder/detail", params, false, OrederDetailResponse.class, 1, true, R.string.loading,mContext);
		}else{
			Log.e("orderBean.orderId", "订单id为空");
		}
	}
	
	/**
	 * 
	 * 修改订单数据
	 */
	public void changeOrderStatues(String statues){
		if(request == null){
			request = new NetRequest(mContext, this);
		}
		
		// Uses the same null-orderId guard as getOrderDetail; statues is sent as given, "2" from
		// the accept button and "3" from the refuse button.
		AbRequestParams params = new AbRequestParams();
		if(orderBean.orderId != null){
			
			params.put("orderId", orderBean.orderId);
			params.put("status", statues);
			Log.e("orderBean.orderId", orderBean.orderId+"");
			// Tag 2 sends the reply to the branch in success that shows the message, finishes and
			// broadcasts.
			request.httpPostTwo("http://203.0.113.10:8088/nfgc/api/order/orderaking", params, false, StringResponse.class, 2, true, R.string.loading,mContext);
		}else{
			Log.e("orderBean.orderId", "订单id为空");
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent ;
		Bundle bundle ;
		switch (v.getId()) {
		case R.id.store_call_tv:
			// legalp_mobile is set only after a detail reply that carries a phone number; before
			// that the tap is only logged.
			if(legalp_mobile != null){
				MathUtil.callPhone(mContext, legalp_mobile);
			}else{
				Log.e("legalp_mobile", "legalp_mobile为空");
			}
			break;
			
		case R.id.orderdetail_accept_tv:
			//用户接受完成订单
			changeOrderStatues("2");
			break;
		case R.id.orderdetail_refuse_tv:
			//用户拒绝完成订单
			changeOrderStatues("3");
			break;
		
		case R.id.send_sure_tv:
			// Uses the server status once the detail has loaded, and falls back to the status in
			// the bean passed in before that.
			String status = orderDetailGoodsBean != null ? orderDetailGoodsBean.status : orderBean.status;//0等待接单     1已接单    2已完成      3已拒绝      4待确认收货
			
			// Every status other than "2" just hides the button; a status outside "0" to "4"
			// leaves it unchanged.
			if("0".equals(status)){
				send_sure_tv.setVisibility(View.GONE);
				
			}else if("1".equals(status)){
				send_sure_tv.setVisibility(View.GONE);
				
			}else if("2".equals(status)){
				//去评论
				bundle = new Bundle();
				bundle.putSerializable("orderDetailGoodsBean", orderDetailGoodsBean);
				intent = new Intent(mContext,CommonActivity.class);
				intent.putExtras(bundle);
				// onActivityResult does not check this request code; it acts only on the result
				// code.
				startActivityForResult(intent, 2);
			}else if("3".equals(status)){
				send_sure_tv.setVisibility(View.GONE);
				
			}else if("4".equals(status)){
				send_sure_tv.setVisibility(View.GONE);
				
			}
			break;
		case R.id.ll_share:
			Share share = new Share(this);
			share.shareInfo();
			break;
		default:
			break;
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 273 from the started screen also closes this one.
		if(resultCode == 273){
			finish();
		}else if(resultCode == Constant.COMMENTED){
			String status = orderDetailGoodsBean.status;//0等待接单     1已接单    2已完成      3已拒绝      4待确认收货
			
			if("2".equals(status)){
				//去评论
				send_sure_tv.setText("已评论");
				send_sure_tv.setBackgroundColor(getResources().getColor(R.color.graytwo));
				send_sure_tv.setClickable(false);
			}
		}
	}
	
	@Override
	public void noNet(int flag) {
		ToastUtil.showShort(mContext, getResources().getString(R.string.net_no));
	}

	@Override
	public void noData(int flag) {
		ToastUtil.showShort(mContext, getResources().getString(R.string.net_no_data));
	}

	@Override
	public void faild(int flag, BaseResponse response) {
		// Shows the server's message only; a failure without one gives no feedback.
		if(response != null && response.msg != null){
			ToastUtil.showShort(mContext,response.msg);
		}
	}

	@Override
	public void netExc(int flag) {
		ToastUtil.showShort(mContext, getResources().getString(R.string.net_error));
	}

	@Override
	public void success(BaseResponse baseResponse, int tag) {
		switch (tag) {
		case 1://订单详情Code
			OrederDetailResponse response = (OrederDetailResponse) baseResponse;
			if(response != null && response.data != null){
				// Kept for later use by onClick, to read the status and pass it on, and by
				// onActivityResult.
				orderDetailGoodsBean = response.data;
				/*** 电话*/
				if(response.data.legalp_mobile != null){
					legalp_mobile = response.data.legalp_mobile;
				}
				if(response.data.logo != null){
					ImageLoader.getInstance().displayImage("http://203.0.113.10:8088/img" + response.data.logo, store_img_iv, ImageUtil.getImageOptions());
				}
				if(response.data.storeName != null){
					store_name_tv.setText(response.data.storeName);
				}
				// The same total is shown twice: with a label in the header, and alone in the
				// summary line.
				if(response.data.totalAmount != null){
					order_price_tv.setText("消费金额：￥" + response.data.totalAmount);
				}
				if(response.data.strCtime != null){
					order_time_tv.setText("下单时间："+ response.data.strCtime);
				}
				
				if(response.data.remark != null){
					remarks_tv.setText("备注：" + response.data.remark);
				}
				if(response.data.totalAmount != null){
					totalPrice_tv.setText("￥"+ response.data.totalAmount);
				}
				
				// Only status "4" reveals the accept and refuse buttons; status "2" keeps the
				// button visible and relabels it for commenting.
				if(response.data.status != null){
					String status = response.data.status;//0等待接单     1已接单    2已完成      3已拒绝      4待确认收货
					
					if("0".equals(status)){
						order_status_tv.setText("等待接单");
						send_sure_tv.setVisibility(View.GONE);
						
					}else if("1".equals(status)){
						order_status_tv.setText("已接单");
						send_sure_tv.setVisibility(View.GONE);
						
					}else if("2".equals(status)){
						order_status_tv.setText("已完成");
						send_sure_tv.setText("去评论");
						
					}else if("3".equals(status)){
						order_status_tv.setText("拒收");
						send_sure_tv.setVisibility(View.GONE);
						
					}else if("4".equals(status)){
						order_status_tv.setText("待收货");
						send_sure_tv.setVisibility(View.GONE);
						mAcceptTxt.setVisibility(View.VISIBLE);
						mRefusedTxt.setVisibility(View.VISIBLE);
					}
					
				}
				
				// One item_order_details row is inflated, filled and appended per order item, in
				// array order.
				if(response.data.btsOrderItemList != null && response.data.btsOrderItemList.length > 0){
					for (int i = 0; i < response.data.btsOrderItemList.length; i++) {
						View view = LayoutInflater.from(this).inflate(R.layout.item_order_details, null);
						ImageView goods_image_img = (ImageView) view.findViewById(R.id.goods_img_iv);
						TextView goods_name_tv = (TextView) view.findViewById(R.id.goods_name_tv);
						TextView goods_acunt_tv = (TextView) view.findViewById(R.id.goods_acunt_tv);
						TextView goods_price_tv = (TextView) view.findViewById(R.id.goods_price_tv);
						ImageLoader.getInstance().displayImage("http://203.0.113.10:8088/img"+ response.data.btsOrderItemList[i].filepath, goods_image_img, ImageUtil.getImageOptions());
					
						/** 1.克 2.千克 3.把 4份 5.个 6箱  */
						String unit = "";
						// buyWeight holds a unit code following the comment above. For example,
						// buyWeight "2" with buyNum 3 gives "数量：3(千克)"; a code outside 1 to 6
						// leaves unit empty, giving "数量：3()".
						if("1".equals(response.data.btsOrderItemList[i].buyWeight)){
							unit =  "克";
						}else if("2".equals(response.data.btsOrderItemList[i].buyWeight)){
							unit =  "千克";
						}else if("3".equals(response.data.btsOrderItemList[i].buyWeight)){
							unit =  "把";
						}else if("4".equals(response.data.btsOrderItemList[i].buyWeight)){
							unit =  "份";
						}else if("5".equals(response.data.btsOrderItemList[i].buyWeight)){
							unit =  "个";
						}else if("6".equals(response.data.btsOrderItemList[i].buyWeight)){
							unit =  "箱";
						}
						
						goods_name_tv.setText("名称："+response.data.btsOrderItemList[i].goodName);
						goods_acunt_tv.setText("数量："+response.data.btsOrderItemList[i].buyNum+"("+unit+")");
						goods_price_tv.setText("金额：￥"+response.data.btsOrderItemList[i].buyPrice);
						
						goods_list_tv.addView(view);
					}
				}
			}
			break;
			
		case 2:
			if(baseResponse!=null&&baseResponse.msg!=null){
				// The 500 passed here is the toast duration argument, used instead of showShort.
				ToastUtil.show(mContext,baseResponse.msg,500);
			}
			// After finishing, the ORDERCONFIRE broadcast tells any receiver registered for that
			// action that the order status changed.
			finish();
			sendBroadcast(new Intent("ORDERCONFIRE"));
			break;
		}
	}
}
