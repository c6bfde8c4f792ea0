/*
 * Lists the signed-in user's delivery addresses page by page. From the list the user can pick one
 * to hand back to the caller, delete one by long press, mark a default, or open the editor.
 * Loading and deleting share one NetRequest and reply through the PageDataCallback methods, where
 * flag 1 means the list and flag 2 means delete. pageIndex is the shared paging state: it is reset
 * to 1 on resume and pull-down, incremented on pull-up, and stepped back when a list request
 * fails. The long-press handler stores bean and consigneeId so the confirm dialog and the delete
 * success step act on the same entry.
 */
package com.bm.nfgcuser.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.http.AbRequestParams;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.nfgcuser.BMApplication;
import com.bm.nfgcuser.R;
import com.bm.nfgcuser.adapter.HarvestAdapter;
import com.bm.nfgcuser.base.BaseNewActivity;
import com.bm.nfgcuser.bean.AddressBean;
import com.bm.nfgcuser.finals.Constant;
import com.bm.nfgcuser.listener.NfgcListener;
import com.bm.nfgcuser.net.callback.PageDataCallback;
import com.bm.nfgcuser.net.request.NetRequest;
import com.bm.nfgcuser.net.response.AddressManageListResponse;
import com.bm.nfgcuser.net.response.BaseResponse;
import com.bm.nfgcuser.net.response.PageResponse;
import com.bm.nfgcuser.net.response.StringResponse;
import com.bm.nfgcuser.utils.ToastUtil;
import com.bm.nfgcuser.utils.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddressManagerActivity extends BaseNewActivity implements
		View.OnClickListener ,NfgcListener ,PageDataCallback ,AbPullToRefreshView.OnHeaderRefreshListener ,  AbPullToRefreshView.OnFooterLoadListener{

	private Context mContext;
	private HarvestAdapter adapter;
	/**
	 * Backing list shared with the adapter; loads append to it and deletes remove from it in
	 * place.
	 */
	private List<AddressBean> addressData = new ArrayList<AddressBean>();
	private ListView harvest_lv;
	private AbPullToRefreshView mPullRefreshView;
	/**
	 * Entry chosen by the last long press; removed from addressData when the delete request
	 * succeeds.
	 */
	private AddressBean bean;
	private NetRequest request;
	/**
	 * 1-based page number sent as pIndex.
	 */
	private int pageIndex = 1;
	private String consigneeId ; //地址ID

	@Override
	public void initView() {
		contentView(R.layout.ac_address_manager);
		mContext = this;
		initData();
	}

	@Override
	public void initData() {
		setTitle("地址管理");
		harvest_lv = (ListView) findViewById(R.id.addressmanage_lv);
		mPullRefreshView = (AbPullToRefreshView) findViewById(R.id.addressmanage_pull_refresh_view);
		// 设置右上角文字
		tv_right_text.setText("添加");
		tv_right_text.setPadding(0, 0, 20, 0);
		tv_right_text.setVisibility(View.VISIBLE);
		findViewById(R.id.ll_share).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_right_img).setVisibility(View.GONE);
		setClick();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading from page 1 with an empty list on every resume makes addresses added or edited
		// in the screens started from here appear on return.
		pageIndex = 1;
		if (addressData != null) {
			addressData.clear();
		}
		getAddressList(false);
	}

	public void getAddressList(boolean refresh) {
		if (request == null) {
			request = new NetRequest(mContext, this);
		}
		AbRequestParams params = new AbRequestParams();
		// Without a signed-in user id no request is sent and the login screen is opened instead.
		if (BMApplication.getUserInfo(mContext)!=null&&BMApplication.getUserInfo(mContext).userid!=null) {
			params.put("userId", BMApplication.getUserInfo(mContext).userid);
			Log.e("userId",BMApplication.getUserInfo(mContext).userid);
			params.put("pIndex", pageIndex+"");
			// Six addresses per page; each pull-up asks for the next six.
			params.put("pSize","6");
			// Flag 1 routes the reply to the list branch of success.
			request.httpPostTwo("http://203.0.113.10:8088/nfgc/api/consignee/consigneeList", params,
					refresh, AddressManageListResponse.class, 1, true,
					R.string.loading, this);
		}else {
			Tools.T_Intent.startActivity(mContext, LoginActivity.class, null);
		}
	}
	//删除地址
	public void delectAddress(String consigneeId) {
		if (request == null) {
			request = new NetRequest(mContext, this);
		}
		AbRequestParams params = new AbRequestParams();
		if (BMApplication.getUserInfo(mContext)!=null&&BMApplication.getUserInfo(mContext).userid!=null) {
			params.put("userId", BMApplication.getUserInfo(mContext).userid);
			Log.e("userId",BMApplication.getUserInfo(mContext).userid);
			params.put("consigneeId", consigneeId);
			// Flag 2 routes the reply to the delete branch of success, which removes the stored
			// bean from the local list.
			request.httpPostTwo("http://203.0.113.10:8088/nfgc/api/consignee/delete", params, false,
					StringResponse.class, 2, true, R.string.loading, this);
		}else {
			Tools.T_Intent.startActivity(mContext, LoginActivity.class, null);
		}
	}
	
	@Override
	public void initAdapter() {
		// The adapter is created and bound once; later calls hand it the same list to redraw. The
		// listener is set on every call, so both paths end with it attached.
		if (adapter == null) {
			adapter = new HarvestAdapter(this, addressData,
					R.layout.item_harvest);
			harvest_lv.setAdapter(adapter);
		} else {
			adapter.refresh(addressData);
		}
		adapter.setNfgcListener(this);
	}
	// 点击选择地址，长按删除
	private void setClick() {
		tv_right_text.setOnClickListener(this);

		mPullRefreshView.setOnHeaderRefreshListener(this);  
		mPullRefreshView.setOnFooterLoadListener(this);  
		
		harvest_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// Returns the picked address's id, text, region and phone as extras under result
				// code Constant.SELECT_ADDRESS, then closes this screen.
				intent.putExtra("cityname", addressData.get(position).consigneeId);
				intent.putExtra("cityaddress", addressData.get(position).address);
				intent.putExtra("CityName", addressData.get(position).getRegionName());
				intent.putExtra("CityId", addressData.get(position).getRegionId());
				intent.putExtra("Mobile", addressData.get(position).getTel());
				Log.e("consigneeId地址ID",addressData.get(position).consigneeId);
				setResult(Constant.SELECT_ADDRESS, intent);
				finish();
				}
		});

		harvest_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored in fields because the dialog's confirm callback runs later and has no
				// position to work from.
				bean = (AddressBean) parent.getItemAtPosition(position);
			    consigneeId = addressData.get(position).consigneeId;
				showTipDialog(2, "提示", "确定删除该地址吗？");
				// Returning true consumes the long press so the item click does not also fire.
				return true;
			}
		});

		setSureOnClick(new BaseNewActivity.ClickSureListener() {

			@Override
			public void click() {
				// Deletes the address whose id was stored by the most recent long press.
				dialog.dismiss();
				delectAddress(consigneeId);
				
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right_text:

			Tools.T_Intent.startActivity(mContext, AddAddressActivity.class,
					null);

			break;

		default:
			break;
		}
	}

	@Override
	public void loadFinish(int position) {
		
	}

	@Override
	public void nfgcClick(Object entity, int position) {
		// Position 0 makes entity the only default, matched by reference: isDefault becomes "1" on
		// it and "0" on every other entry. This changes only the in-memory list and sends no
		// request. Position 1 opens the editor with the entry; other positions do nothing.
		if(position ==0){
			for(int i = 0;i<addressData.size();i++){
				AddressBean bean = addressData.get(i);
				if(bean==entity){
					bean.setIsDefault("1");
				}else{
					bean.setIsDefault("0");
				}
			}
			adapter.notifyDataSetChanged();
		}else{
			if(1 ==position){
				Bundle bundle = new Bundle();
				bundle.putSerializable("addressBean", (AddressBean)entity);
				Tools.T_Intent.startActivity(mContext, EditAddressActivity.class,
						bundle);
			}
		}
	}

	@Override
	public void noNet(int flag) {
		ToastUtil.showShort(this, this.getResources()
				.getString(R.string.net_no));
		if (flag == 1 && pageIndex > 1) pageIndex--;// 加载更多失败，页码退回，下次还加载这一页
		gonePullView();
	}

	@Override
	public void noData(int flag) {
		ToastUtil.showShort(this, this.getResources().getString(
				R.string.net_no_data));
		gonePullView();
	}

	@Override
	public void faild(int flag, BaseResponse baseResponse) {
		if (baseResponse != null && baseResponse.msg != null) {
			ToastUtil.showShort(this, baseResponse.msg);
		}
		// Same step-back as in noNet: a failed pull-up to page 2 returns pageIndex to 1, so the
		// next pull-up asks for page 2 again.
		if (flag == 1 && pageIndex > 1) pageIndex--;
		gonePullView();
	}

	@Override
	public void netExc(int flag) {
		ToastUtil.showShort(this,
				this.getResources().getString(R.string.net_error));
		if (flag == 1 && pageIndex > 1) pageIndex--;
		gonePullView();
	}

	@Override
	public void success(BaseResponse baseResponse, boolean showMsg, int flag) {
		switch (flag) {
		case 1:
			AddressManageListResponse response = (AddressManageListResponse) baseResponse;
			if (response != null && response.data != null
					&& response.data.info != null
					&& response.data.info.length > 0) {
				// When showMsg is true the reply replaces the list; otherwise it is appended, as
				// for a further page.
				if (showMsg){
					addressData.clear();
				}
				addressData.addAll(Arrays.asList(response.data.info));
				initAdapter();
				if (response.msg!=null) {
					Log.e("addressSuccess", response.msg);
				}
			}else {
				// An empty reply clears the shown list only when showMsg is true; appended pages
				// keep what is already loaded.
				if (showMsg){
					addressData.clear();
					initAdapter();
				}
				ToastUtil.showShort(this, "暂无数据");
			}
			gonePullView();
			break;
		case 2:
			// Removes the object stored at long press, so no reload is needed after a delete.
			addressData.remove(bean);
			adapter.notifyDataSetChanged();
			if (baseResponse != null && baseResponse.msg != null) {
				ToastUtil.showShort(this, baseResponse.msg);
			}
			break;
		default:
			break;
		}
	}

	private void gonePullView() {
		if (mPullRefreshView != null) {
			// Both indicators are stopped because callers don't track whether a pull-down or a
			// pull-up started the request.
			mPullRefreshView.onHeaderRefreshFinish();
			mPullRefreshView.onFooterLoadFinish();
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageIndex = 1;
		getAddressList(true);
		
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page number grows before the request is sent; the failure callbacks undo this step.
		pageIndex++;
		getAddressList(false);
	}

}
