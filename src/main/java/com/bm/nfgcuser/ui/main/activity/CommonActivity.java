/*
 * Shows a completed order's store logo, name, amount and time, and lets the user submit a star
 * rating with text for that store. The order comes from the launching intent's extras under
 * "orderDetailGoodsBean" and is read once in initView before initData uses it. Submission checks
 * the input, adds the signed-in user id and posts through a NetRequest created on first use.
 * Success sets result Constant.COMMENTED and closes the screen, while every failure path only
 * shows a toast and leaves the form open for another try.
 */
package com.bm.nfgcuser.ui.main.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.bm.nfgcuser.BMApplication;
import com.bm.nfgcuser.R;
import com.bm.nfgcuser.base.BaseNewActivity;
import com.bm.nfgcuser.bean.OrderDetailGoodsBean;
import com.bm.nfgcuser.finals.Constant;
import com.bm.nfgcuser.net.callback.DataCallback;
import com.bm.nfgcuser.net.request.NetRequest;
import com.bm.nfgcuser.net.response.BaseResponse;
import com.bm.nfgcuser.net.response.StringResponse;
import com.bm.nfgcuser.utils.ToastUtil;
import com.bm.nfgcuser.utils.Tools;
import com.bm.nfgcuser.utils.image.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * @Package com.bm.nfgcuser.ui.main.activity
 * @Description: 评论页面
 */
public class CommonActivity extends BaseNewActivity implements DataCallback {

	// 店铺图片
	private ImageView store_img_iv;
	// 店铺名
	private TextView store_name_tv;
	// 消费金额
	private TextView order_price_tv;
	// 下单时间
	private TextView order_time_tv;
	// 状态
	private TextView order_status_tv;

	// 评论
	// 星级
	private RatingBar ratingBar;
	// 编辑
	private EditText common_et;
	// 提交
	private TextView submit_tv;
	private Context mContext;
	private OrderDetailGoodsBean orderDetailGoodsBean;
	// 网络请求
	private NetRequest request;

	@Override
	public void initView() {
		contentView(R.layout.ac_common);
		mContext = this;
		// Requires extras holding the bean; without them this line throws before any view is set
		// up.
		orderDetailGoodsBean = (OrderDetailGoodsBean) this.getIntent()
				.getExtras().getSerializable("orderDetailGoodsBean");
		store_img_iv = (ImageView) findViewById(R.id.store_img_iv);
		store_name_tv = (TextView) findViewById(R.id.store_name_tv);
		order_price_tv = (TextView) findViewById(R.id.order_price_tv);
		order_time_tv = (TextView) findViewById(R.id.order_time_tv);
		order_status_tv = (TextView) findViewById(R.id.order_status_tv);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		common_et = (EditText) findViewById(R.id.common_et);
		submit_tv = (TextView) findViewById(R.id.submit_tv);
		// initData must run after the lookups above, since it fills these views and attaches the
		// submit handler.
		initData();
		setTitle("评论");
	}

	@Override
	public void initData() {
		// The logo field is appended to the image base path to form the full image URL.
		ImageLoader.getInstance().displayImage(
				"http://203.0.113.10:8088/img" + orderDetailGoodsBean.logo,
				store_img_iv, ImageUtil.getImageOptions());
		store_name_tv.setText(orderDetailGoodsBean.storeName);
		order_price_tv.setText("消费金额：￥" + orderDetailGoodsBean.totalAmount);
		order_time_tv.setText("下单时间：" + orderDetailGoodsBean.strCtime);
		initClick();
	}

	@Override
	public void initAdapter() {

	}

	public void submitComment() {
		if (request == null) {
			request = new NetRequest(mContext, this);
		}
		AbRequestParams params = new AbRequestParams();

		// Without an order id only a log line is written and nothing is sent.
		if (orderDetailGoodsBean.orderId != null) {
			// The cast drops half stars: 3.5 becomes 3, and 0.5 becomes 0, which is rejected
			// below.
			int currentRating = (int) ratingBar.getRating();
			String editText = common_et.getText().toString().trim();
			// Rating is checked before text, so with both missing only the star prompt shows.
			if (currentRating <= 0){
				ToastUtil.showShort(mContext, "请选择星级");
			}else if (TextUtils.isEmpty(editText)) {
				ToastUtil.showShort(mContext, "请输入评价内容");
			}else {
			params.put("toStoreId", orderDetailGoodsBean.storeId);
			params.put("content", editText);
			params.put("rankBase", currentRating+"");
			Log.e("currentRating",currentRating+"");
			// Checked after the fields are filled; a missing user id opens login and returns
			// before any request is sent.
			if (BMApplication.getUserInfo(mContext)!=null&&BMApplication.getUserInfo(mContext).userid!=null) {
				params.put("userId", BMApplication.getUserInfo(mContext).userid);
			}else {
				Tools.T_Intent.startActivity(mContext, LoginActivity.class, null);
				return;
			}
			
			Log.e("orderDetailGoodsBean.storeId",orderDetailGoodsBean.storeId+"");
			request.httpPostTwo("http://203.0.113.10:8088/nfgc/api/comment/addStoreComments", params, false,
					StringResponse.class, 1, true, R.string.loading, mContext);
		}
		}else {
			Log.e("CommonActivty","订单id为空");
		}
	}

	private void initClick() {

		submit_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 提交评论
				submitComment();
			}
		});

	}

	@Override
	public void noNet(int flag) {
		ToastUtil.showShort(mContext, mContext.getResources().getString(
				R.string.net_no));
	}

	@Override
	public void noData(int flag) {
		ToastUtil.showShort(mContext, mContext.getResources().getString(
				R.string.net_no_data));
	}

	@Override
	public void faild(int flag, BaseResponse baseResponse) {
		if (baseResponse != null && baseResponse.msg != null) {
			ToastUtil.showShort(mContext, baseResponse.msg);
		}
	}

	@Override
	public void netExc(int flag) {
		ToastUtil.showShort(mContext,
				mContext.getResources().getString(R.string.net_error));
	}

	@Override
	public void success(BaseResponse baseResponse, int flag) {
		if (baseResponse != null && baseResponse.msg != null) {
			ToastUtil.showShort(mContext, baseResponse.msg);
		}
		setResult(Constant.COMMENTED);
		finish();
	}
}
