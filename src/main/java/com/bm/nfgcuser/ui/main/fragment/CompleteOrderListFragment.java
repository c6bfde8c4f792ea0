/*
 * Lists the user's orders whose status is "1", six per page, in a pull-to-refresh list. The page
 * number p is shared state: a header pull and the "ORDERCONFIRE" broadcast reset it to 1 and
 * reload, while a footer pull raises it and appends. getCompleteOrderData passes isLoadMore
 * through httpPostTwo so that success knows whether to clear the list first, and each callback
 * ends both pull animations. The broadcast receiver is registered in initData and unregistered in
 * onDestroy, with isRegist guarding against a second unregister.
 */
package com.bm.nfgcuser.ui.main.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.http.AbRequestParams;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.nfgcuser.BMApplication;
import com.bm.nfgcuser.R;
import com.bm.nfgcuser.adapter.OrderAdapter;
import com.bm.nfgcuser.base.BaseNewFramgent;
import com.bm.nfgcuser.bean.OrderBean;
import com.bm.nfgcuser.listener.NfgcListener;
import com.bm.nfgcuser.net.callback.PageDataCallback;
import com.bm.nfgcuser.net.request.NetRequest;
import com.bm.nfgcuser.net.response.BaseResponse;
import com.bm.nfgcuser.net.response.UnSendOrderListResponse;
import com.bm.nfgcuser.ui.main.activity.LoginActivity;
import com.bm.nfgcuser.ui.main.activity.OrderDetialsActivity;
import com.bm.nfgcuser.utils.ToastUtil;
import com.bm.nfgcuser.utils.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompleteOrderListFragment extends BaseNewFramgent implements
		PageDataCallback, AbPullToRefreshView.OnFooterLoadListener, AdapterView.OnItemClickListener,
		NfgcListener,AbPullToRefreshView.OnHeaderRefreshListener {
	private Activity mActivity;
	/**
	 * This is the same instance the adapter holds, so a refresh clears it in place and refills it.
	 */
	private List<OrderBean> orderList = new ArrayList<OrderBean>();
	private ListView orderlist_lv;
	private OrderAdapter orderAdapter;
	private NetRequest request;
	/**
	 * Page index sent as pageIndex. It starts at 1, and the rollbacks only lower it while it is
	 * above 1.
	 */
	private int p = 1;
	private AbPullToRefreshView pull_refresh_view;
	CompleteOrderReceiver mCompleteOrderReceiver;// 订单确认收货
	boolean isRegist;

	@Override
	public void initView() {
		contentView(R.layout.fg_orderlist);
		pull_refresh_view = (AbPullToRefreshView) view
				.findViewById(R.id.pull_refresh_view);
		orderlist_lv = (ListView) view.findViewById(R.id.orderlist_lv);
		initData();
	}

	@Override
	public void initData() {
		mCompleteOrderReceiver = new CompleteOrderReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ORDERCONFIRE");
		// Registered on the host activity, so an order confirmed elsewhere in the app triggers a
		// reload of the first page here.
		getActivity().registerReceiver(mCompleteOrderReceiver, intentFilter);
		isRegist = true;
		p =1;
 		getCompleteOrderData(false);
		initClick();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	@Override
	public void initAdapter() {
		if (orderAdapter == null) {
			orderAdapter = new OrderAdapter(getActivity(), orderList,
					R.layout.item_complete_order, "2");
			orderlist_lv.setAdapter(orderAdapter);
		} else {
			orderAdapter.refresh(orderList);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public void initClick() {
		pull_refresh_view.setOnHeaderRefreshListener(this);
		pull_refresh_view.setOnFooterLoadListener(this);
		orderlist_lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OrderBean or = (OrderBean) parent.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.setClass(getActivity(), OrderDetialsActivity.class);
		// The whole OrderBean goes to the detail screen under the "order_entry" key.
		intent.putExtra("order_entry", or);
		startActivity(intent);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView arg0) {
		p =1;
 		getCompleteOrderData(false);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView arg0) {
		// p is incremented before the request; a failed load-more rolls it back (noNet, faild,
		// netExc), so the next pull-up asks for that page again.
		p++;
		getCompleteOrderData(true);
	}

	/**
	 * 历史订单
	 */
	public void getCompleteOrderData(boolean isLoadMore) {
		if (request == null) {
			request = new NetRequest(mActivity, this);
		}
		AbRequestParams params = new AbRequestParams();
		// Without a stored user no request is sent and the login screen opens instead, so the pull
		// view is finished here: no callback will come.
		if (BMApplication.getUserInfo(mActivity) != null) {
			params.put("userid", BMApplication.getUserInfo(mActivity).userid);
			params.put("pageIndex", p + "");
			// Six orders per page with status "1". The log line below prints the page being
			// requested.
			params.put("pageSize", "6");
			params.put("status", "1");

			Log.e("CompleteOrderListFragment的页码", p + "");
			request.httpPostTwo("http://203.0.113.1:8088/nfgc/api/userorder/orderList", params, isLoadMore,
					UnSendOrderListResponse.class, 1, true, R.string.loading,
					mActivity);
		} else {
			gonePullRefresh();
			Tools.T_Intent.startActivity(mActivity, LoginActivity.class, null);
		}

	}

	@Override
	public void noNet(int flag) {

		ToastUtil.showShort(mActivity, getResources()
				.getString(R.string.net_no));
		// The guard keeps p at 1 when a first-page refresh fails.
		if (p > 1) p--;
		gonePullRefresh();
	}

	/**
	 * noData leaves p unchanged, shows the toast and ends the animations.
	 */
	@Override
	public void noData(int flag) {
		ToastUtil.showShort(mActivity, getResources().getString(
				R.string.net_no_data));
		gonePullRefresh();
	}

	@Override
	public void faild(int flag, BaseResponse response) {
		if (response != null && response.msg != null) {
			ToastUtil.showShort(mActivity, response.msg);
		}
		if (p > 1) p--;
		gonePullRefresh();
	}

	@Override
	public void netExc(int flag) {
		ToastUtil.showShort(mActivity, getResources()
				.getString(R.string.net_error));
		if (p > 1) p--;
		gonePullRefresh();
	}

	@Override
	public void success(BaseResponse response, boolean isLoadMore, int flag) {
		UnSendOrderListResponse sendOrdersResponse = (UnSendOrderListResponse) response;
		// On a refresh the list is cleared before the answer is checked, so an empty page leaves
		// it empty. On load-more an empty page adds nothing and only the toast shows.
		if (!isLoadMore) {
			orderList.clear();
		}
		if (sendOrdersResponse != null && sendOrdersResponse.data != null
				&& sendOrdersResponse.data.info != null
				&& sendOrdersResponse.data.info.length > 0) {
			orderList.addAll(Arrays.asList(sendOrdersResponse.data.info));
			if (sendOrdersResponse.msg != null) {
				Log.e("addressSuccess", sendOrdersResponse.msg);
			}
		} else {
			ToastUtil.showShort(mActivity, "暂无数据");
		}
		// 没有数据时也要刷新列表，不然清空后的列表还显示着旧的订单
		initAdapter();
		gonePullRefresh();
	}

	/**
	 * Both animations are ended because the callbacks do not know which pull started the request.
	 */
	private void gonePullRefresh() {
		pull_refresh_view.onFooterLoadFinish();
		pull_refresh_view.onHeaderRefreshFinish();
	}

	@Override
	public void nfgcClick(Object obj, int tag) {
		OrderBean order = (OrderBean) obj;

	}

	@Override
	public void loadFinish(int flag) {
	}

	/**
	 * 确认收货成功刷新列表
	 * 
	 */
	class CompleteOrderReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("ORDERCONFIRE".equals(intent.getAction())){//订单确认收货 刷新
				// Resets to the first page and replaces the list, the same as a header pull.
				p = 1;
				getCompleteOrderData(false);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// isRegist makes sure the receiver is unregistered only once, from the activity saved in
		// onAttach.
		if (mCompleteOrderReceiver != null && isRegist) {
			mActivity.unregisterReceiver(mCompleteOrderReceiver);
			isRegist = false;
		}
	}

}
