/*
 * Pays for an order through WeChat. initView reads the OrderSuccessBean passed under
 * "OrderSuccessBean", shows its amount and calls initData, which registers the WeChat API with
 * this activity as its event handler. Tapping the WeChat row posts the order id and amount to
 * pay/wxPrepay with flag 1. On success, the returned WXPayBean becomes a PayReq sent to WeChat.
 * onResp closes the order-flow pages and this one when payment succeeds, and network outcomes
 * appear as toasts.
 */
package com.bm.nfgcuser.ui.main.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.bm.nfgcuser.R;
import com.bm.nfgcuser.base.BaseFragmentActivity;
import com.bm.nfgcuser.bean.OrderSuccessBean;
import com.bm.nfgcuser.bean.WXPayBean;
import com.bm.nfgcuser.finals.Constant;
import com.bm.nfgcuser.net.callback.DataCallback;
import com.bm.nfgcuser.net.request.NetRequest;
import com.bm.nfgcuser.net.response.BaseResponse;
import com.bm.nfgcuser.net.response.WXPayResponse;
import com.bm.nfgcuser.utils.ToastUtil;
import com.bm.nfgcuser.utils.XAtyTask;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 支付页：显示订单金额，微信支付
 */
public class PayActivity extends BaseFragmentActivity implements View.OnClickListener,
		DataCallback, IWXAPIEventHandler {

	private Context mContext;
	private NetRequest request;

	private TextView tv_money;// 支付金额
	private LinearLayout pay_wecin_liner;// 微信支付

	private OrderSuccessBean orderBean;// 下单返回的订单
	private IWXAPI api;

	@Override
	public void initView() {
		contentView(R.layout.ac_pay);
		mContext = this;
		setTitle("支付订单");
		Bundle bundle = getIntent().getExtras();
		// Expects the launching intent to carry the order under this key; initData uses orderBean
		// without a null check.
		orderBean = (OrderSuccessBean) bundle.getSerializable("OrderSuccessBean");

		tv_money = (TextView) findViewById(R.id.tv_money);
		pay_wecin_liner = (LinearLayout) findViewById(R.id.pay_wecin_liner);
		pay_wecin_liner.setOnClickListener(this);
		// Called here, after the views exist, because the base onCreate calls only initView.
		initData();
	}

	@Override
	public void initData() {
		tv_money.setText("￥" + orderBean.totalAmount);
		api = WXAPIFactory.createWXAPI(this, Constant.WX_APPID);
		api.registerApp(Constant.WX_APPID);
		// 支付结果回到这里的 onResp
		api.setEventHandler(this);
	}

	@Override
	public void initAdapter() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_wecin_liner:// 微信支付
			getWXPayData();
			break;
		default:
			break;
		}
	}

	/**
	 * 向服务器取微信预支付信息
	 */
	private void getWXPayData() {
		// Created on the first tap and reused for later taps.
		if (request == null) {
			request = new NetRequest(mContext, this);
		}
		AbRequestParams params = new AbRequestParams();
		params.put("orderId", orderBean.orderId);
		params.put("totalAmount", orderBean.totalAmount);
		// Flag 1 is how success recognises the reply to this request.
		request.httpPost(Constant.URL + "pay/wxPrepay", params,
				WXPayResponse.class, 1, true, R.string.loading, mContext);
	}

	/**
	 * 调起微信支付
	 */
	private void wxPay(WXPayBean bean) {
		PayReq req = new PayReq();
		req.appId = bean.appid;
		req.partnerId = bean.partnerid;
		req.prepayId = bean.prepayid;
		req.packageValue = bean.packagestr;
		req.nonceStr = bean.noncestr;
		req.timeStamp = bean.timestamp;
		req.sign = bean.sign;
		// sendReq reports only whether the request was handed to WeChat; the payment result
		// arrives later in onResp.
		if (!api.sendReq(req)) {
			ToastUtil.showShort(this, "支付失败");
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			ToastUtil.showShort(this, "支付成功");
			// Finishes every activity registered in XAtyTask, then this one, so the user leaves
			// the whole order flow.
			XAtyTask.getInstance().finishAll();
			finish();
		} else {
			ToastUtil.showShort(this, "支付失败");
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
		if (response != null && response.msg != null) {
			ToastUtil.showShort(this, response.msg);
		}
	}

	@Override
	public void netExc(int flag) {
		ToastUtil.showShort(this, getResources().getString(R.string.net_error));
	}

	@Override
	public void success(BaseResponse baseResponse, int flag) {
		// Replies with any other flag are ignored.
		if (1 == flag) {// 微信预支付信息
			WXPayResponse response = (WXPayResponse) baseResponse;
			// A reply without data shows the server message instead, and shows nothing when that
			// is missing too.
			if (response != null && response.data != null) {
				wxPay(response.data);
			} else if (response != null && response.msg != null) {
				ToastUtil.showShort(this, response.msg);
			}
		}
	}
}
