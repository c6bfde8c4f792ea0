/*
 * Shows a pull-to-refresh list of the logged-in user's orders with status "0", fetched six per
 * page. The page number p is shared state: header refresh and the "ORDERCONFIRE" broadcast reset
 * it to 1 and replace the list, while footer load advances it and appends. noNet, faild and netExc
 * step p back. success fills orderList, rebinds the adapter, and closes both refresh indicators.
 * The receiver is registered in initData and unregistered in onDestroy. Tapping a row opens the
 * order details screen with that OrderBean.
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
import com.bm.nfgcuser.net.callback.PageDataCallback;
import com.bm.nfgcuser.net.request.NetRequest;
import com.bm.nfgcuser.net.response.BaseResponse;
import com.bm.nfgcuser.net.response.PageResponse;
import com.bm.nfgcuser.net.response.UnSendOrderListResponse;
import com.bm.nfgcuser.ui.main.activity.LoginActivity;
import com.bm.nfgcuser.ui.main.activity.OrderDetialsActivity;
import com.bm.nfgcuser.utils.ToastUtil;
import com.bm.nfgcuser.utils.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 未消费
 */
public class UnSendOrderListFragment extends BaseNewFramgent implements PageDataCallback, AbPullToRefreshView.OnFooterLoadListener,AdapterView.OnItemClickListener,AbPullToRefreshView.OnHeaderRefreshListener {
	
	private AbPullToRefreshView pull_refresh_view;
	private ListView orderlist_lv;
	/**
	 * Single backing list: the adapter is built over it, and success clears or extends it in
	 * place.
	 */
	private List<OrderBean> orderList = new ArrayList<OrderBean>();
	private Activity mActivity;
	private OrderAdapter orderAdapter;
	private NetRequest request;
	/**
	 * 1-based value sent as pageIndex. For example, at page 2 a footer load sets it to 3, and
	 * netExc puts it back to 2 so the next pull asks for page 3 again.
	 */
	private int p = 1;
	UnSendOrderReceiver mUnSendOrderReceiver;
	/**
	 * Set once the receiver is registered, so onDestroy unregisters it only once.
	 */
	boolean isRegist;

	@Override
	public void initView() {
		contentView(R.layout.fg_orderlist);
		pull_refresh_view = (AbPullToRefreshView) view.findViewById(R.id.pull_refresh_view);
		orderlist_lv = (ListView) view.findViewById(R.id.orderlist_lv);

		initData();
	}

	@Override
	public void initData() {
		//初始化广播（监听订单确认状态）
		mUnSendOrderReceiver = new UnSendOrderReceiver();
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("ORDERCONFIRE");
		// Registered on the host activity, which is why onDestroy unregisters through mActivity,
		// the same activity received in onAttach.
		getActivity().registerReceiver(mUnSendOrderReceiver, mIntentFilter);
		isRegist = true;
		
		p = 1;
		getUnSendOrderData(false);
		initClick();
	}
	
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	

	@Override
	public void initAdapter() {
		// The first call creates the adapter over orderList. Later calls hand the same list to
		// refresh.
		if (orderAdapter == null) {
			orderAdapter = new OrderAdapter(getActivity(), orderList,
					R.layout.item_unsend_order,"1");
			orderlist_lv.setAdapter(orderAdapter);
		} else {
			orderAdapter.refresh(orderList);
		}
	}

	@Override
	public void initClick() {
		pull_refresh_view.setOnFooterLoadListener(this);
		pull_refresh_view.setOnHeaderRefreshListener(this);
		orderlist_lv.setOnItemClickListener(this);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's item at the tapped row is sent under the key "order_entry".
		OrderBean order = (OrderBean)parent.getItemAtPosition(position);
		Intent mIntent = new Intent(getActivity(),OrderDetialsActivity.class);
		mIntent.putExtra("order_entry", order);
		startActivity(mIntent);
		
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView arg0) {
		p = 1;
		getUnSendOrderData(false);

	}
	@Override
	public void onFooterLoad(AbPullToRefreshView arg0) {
		// Incremented before the request, so the call asks for the next page, for example 1
		// becomes 2.
		p++;
		getUnSendOrderData(true);
		
	}

	/**
	 * 获取未消费订单
	 */
	public void getUnSendOrderData(boolean isMore) {
		if (request == null) {
			// Created once with this fragment as the callback and reused for every later page.
			request = new NetRequest(mActivity, this);
		}
		AbRequestParams params = new AbRequestParams();
		// Without stored user info no request is made. The user is sent to login instead.
		if(BMApplication.getUserInfo(mActivity)!= null){
			params.put("userid", BMApplication.getUserInfo(mActivity).userid);
			 params.put("pageIndex", p + "");
			 params.put("pageSize", "6");
			
			 params.put("status", "0");
			 Log.e("UnSendOrderListFragment的p", p+"");
			 Log.e("userid", BMApplication.getUserInfo(mActivity).userid);
			request.httpPostTwo("http://203.0.113.10:8088/nfgc/api/userorder/orderList",params,
					isMore,	UnSendOrderListResponse.class,1,true,R.string.loading,mActivity);
		}else{
			// No callback will close the indicators here, so they are closed directly.
			gonePullRefresh();
			Tools.T_Intent.startActivity(mActivity, LoginActivity.class, null);
		}
	}

	@Override
	public void noNet(int flag) {
		ToastUtil.showShort(mActivity, getResources().getString(R.string.net_no));
		if (p > 1) p--;// 加载更多失败，页码退回，下次还加载这一页
		gonePullRefresh();
		
	}

	@Override
	public void noData(int flag) {
		ToastUtil.showShort(mActivity, getResources().getString(R.string.net_no_data));
		// Unlike the other failure callbacks, this one leaves p unchanged.
		gonePullRefresh();
		
	}

	@Override
	public void faild(int flag, BaseResponse response) {
		if(response!= null&& response.msg != null){
			ToastUtil.showShort(mActivity, response.msg);
		}
		// Same rollback as noNet, so a failed "load more" retries the same page.
		if (p > 1) p--;
		gonePullRefresh();
		
	}

	@Override
	public void netExc(int flag) {
		ToastUtil.showShort(mActivity, getResources().getString(R.string.net_error));
		if (p > 1) p--;
		gonePullRefresh();
		
	}

	@Override
	public void success(BaseResponse baseResponse, boolean isMore, int flag) {
		UnSendOrderListResponse response = (UnSendOrderListResponse)baseResponse;
		// For a fresh load the old orders are dropped first. When appending, an empty page keeps
		// the existing rows and only shows the toast.
		if (!isMore) {
			orderList.clear();
		}
		if (response != null && response.data != null
				&& response.data.info != null
				&& response.data.info.length > 0) {
			orderList.addAll(Arrays.asList(response.data.info));
			if (response.msg != null) {
				Log.e("addressSuccess", response.msg);
			}
		} else {
			ToastUtil.showShort(mActivity, "暂无数据");
		}
		// 没有数据时也要刷新列表，不然清空后的列表还显示着旧的订单
		initAdapter();
		
		gonePullRefresh();
	}

	@Override
	public void loadFinish(int flag) {
		
		
	}
	
	/**
	 * 关闭下拉刷新或上拉加载
	 */
	private void gonePullRefresh(){
		pull_refresh_view.onFooterLoadFinish();
		pull_refresh_view.onHeaderRefreshFinish();
	}
	/*
	 * 注销广播
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Skipped if initData never ran or the receiver was already removed.
		if(mUnSendOrderReceiver != null && isRegist){
			mActivity.unregisterReceiver(mUnSendOrderReceiver);
			isRegist = false;
		 }
		
	}
	
	
	/**
	 * 广播，监听订单操作后刷新界面
	 */
	class  UnSendOrderReceiver  extends  BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("ORDERCONFIRE".equals(action)){
				// Any confirmed-order broadcast reloads from page 1 and replaces the list.
				p = 1;
				getUnSendOrderData(false);
			}
			
		}
	}



	
}
