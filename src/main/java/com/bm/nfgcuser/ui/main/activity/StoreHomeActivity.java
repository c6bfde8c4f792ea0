/*
 * Shows one store's profile page. initView reads "storeId" from the launching intent's extras,
 * binds the views and calls getStoreDetailData, which posts the id with flag 1 through a
 * NetRequest that reports to this activity. success fills each header view from the answer and
 * skips fields that are null. It then copies at most the last four comments into list and calls
 * initAdapter, which creates the grid adapter on first use and refreshes it after that.
 */
package com.bm.nfgcuser.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.bm.nfgcuser.R;
import com.bm.nfgcuser.adapter.StoreHomeAdapter;
import com.bm.nfgcuser.base.BaseNewActivity;
import com.bm.nfgcuser.bean.StoreHomeBean;
import com.bm.nfgcuser.bean.commentContents;
import com.bm.nfgcuser.net.callback.DataCallback;
import com.bm.nfgcuser.net.request.NetRequest;
import com.bm.nfgcuser.net.response.BaseResponse;
import com.bm.nfgcuser.net.response.StoreHomeResponse;
import com.bm.nfgcuser.utils.ToastUtil;
import com.bm.nfgcuser.utils.image.ImageUtil;
import com.bm.nfgcuser.widget.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoreHomeActivity extends BaseNewActivity implements
		DataCallback {
	private Context mContext;
	/**
	 * Comments shown in the grid. The same list instance is handed to the adapter, and this class
	 * only appends to it.
	 */
	private List<commentContents> list;
	private ImageView store_img_iv;
	private TextView store_name_tv;
	private ImageView no_attestation_iv,no_attestation_iv_no;

	private TextView order_count_tv;
	private LinearLayout ll_right;

	private MyGridView common_gv;
	StoreHomeAdapter adapter;
	private NetRequest request;
	private RatingBar ratinbar;
	private String storeId;
	@Override
	public void initView() {
		contentView(R.layout.ac_store_home);
		mContext = this;
		setTitle("店铺主页");
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// getExtras returns null when the intent carries no extras, so callers must start this
		// screen with a "storeId" extra or this line throws.
		storeId=bundle.getString("storeId");
		
		common_gv = (MyGridView) findViewById(R.id.common_gv);
		store_img_iv = (ImageView) findViewById(R.id.store_img_iv);
		store_name_tv = (TextView) findViewById(R.id.store_name_tv);
		no_attestation_iv = (ImageView) findViewById(R.id.no_attestation_iv_pass);
		no_attestation_iv_no = (ImageView) findViewById(R.id.no_attestation_iv_nopass);

		order_count_tv = (TextView) findViewById(R.id.order_count_tv);
		ratinbar=(RatingBar)findViewById(R.id.ratinbar);
		// These three views are declared further down with the fields, but they are bound here,
		// before the request whose answer fills them.
		tv_address=(TextView) findViewById(R.id.tv_address);
		tv_tel=(TextView) findViewById(R.id.tv_tel);
		tv_manage_type=(TextView) findViewById(R.id.tv_manage_type);
		
		list = new ArrayList<commentContents>();
		
		getStoreDetailData();

	}
	public void getStoreDetailData() {
		if (request == null) {
			request=new NetRequest(mContext, this);
		}
		AbRequestParams params = new AbRequestParams();
		params.put("storeId",storeId);
		// The concatenation turns a null id into the text "null" for the log. The request still
		// sends whatever storeId holds.
		Log.e("storeId", storeId+"");
		
		request.httpPost(
				"http://203.0.113.1:8088/nfgc/api/userStore/getStoreDetails",
				params, StoreHomeResponse.class, 1,
				true, R.string.loading, mContext);

	}
	/**
	 * Left empty because all loading starts from initView.
	 */
	@Override
	public void initData() {
		
	}
	@Override
	public void initAdapter() {
		// The first call creates and attaches the adapter. Later calls pass the same list to
		// refresh.
		if (adapter == null) {
			adapter = new StoreHomeAdapter(mContext, list,
				      R.layout.item_gv);
			common_gv.setAdapter(adapter);
		}else {
			adapter.refresh(list);
		}
		
	}

	@Override
	public void noNet(int flag) {
		ToastUtil.showShort(mContext, getResources()
				.getString(R.string.net_no));
	}

	@Override
	public void noData(int flag) {
		ToastUtil.showShort(mContext, getResources().getString(
				R.string.net_no_data));
	}

	@Override
	public void faild(int flag, BaseResponse response) {
		if (response != null && response.msg != null) {
			ToastUtil.showShort(mContext,
					response.msg);
		}
	}

	@Override
	public void netExc(int flag) {
		ToastUtil.showShort(mContext, getResources()
				.getString(R.string.net_error));
	}
	private TextView tv_address;
	private TextView tv_tel;
	private TextView tv_manage_type;
	@Override
	public void success(BaseResponse response, int flag) {
		// The flag is not checked, since this activity sends only one request. A null response
		// skips every step below.
		StoreHomeResponse storeHomeResponse=(StoreHomeResponse) response;
		if (storeHomeResponse != null && storeHomeResponse.msg != null) {
			Log.e("response.msg",storeHomeResponse.msg);
		}
		if (storeHomeResponse != null && storeHomeResponse.data != null) {
			if (storeHomeResponse.data.logo!=null) {//图片
				// The logo value is appended to a fixed image path prefix and loaded with the
				// shared image options.
				ImageLoader.getInstance().displayImage("http://203.0.113.1:8088/img"+storeHomeResponse.data.logo, store_img_iv, ImageUtil.getImageOptions());
			}
			if (storeHomeResponse.data.storeName!=null) {
				store_name_tv.setText(storeHomeResponse.data.storeName);
			}
			if (storeHomeResponse.data.status!=null) {
				// Status "0" and "2" show the first badge and hide the second, and "1" does the
				// reverse. Any other value leaves both badges as the layout set them.
				if ("0".equals(storeHomeResponse.data.status)) {
					no_attestation_iv.setVisibility(View.VISIBLE);
					no_attestation_iv_no.setVisibility(View.GONE);
				}else if("1".equals(storeHomeResponse.data.status)){
					no_attestation_iv.setVisibility(View.GONE);
					no_attestation_iv_no.setVisibility(View.VISIBLE);
				}else if("2".equals(storeHomeResponse.data.status)){
					no_attestation_iv.setVisibility(View.VISIBLE);
					no_attestation_iv_no.setVisibility(View.GONE);
				}
			}
			if (storeHomeResponse.data.orderAmount!=null) {
				order_count_tv.setText(storeHomeResponse.data.orderAmount);
			}
			if (storeHomeResponse.data.rankbaseNum!=null) {//星级
				if (storeHomeResponse.data.rankbaseNum!=null) {
					// The rating arrives as text, so a value that is not a number makes parseFloat
					// throw NumberFormatException.
					ratinbar.setRating(Float.parseFloat(storeHomeResponse.data.rankbaseNum));
				}else{
					ratinbar.setRating(Float.parseFloat("0"));
				}

			}
			
			if (storeHomeResponse.data.regionDetail!=null) {//地址
				tv_address.setText(storeHomeResponse.data.regionDetail);
			}
			if (storeHomeResponse.data.phone!=null) {
				tv_tel.setText(storeHomeResponse.data.phone);
			}
			if (storeHomeResponse.data.categoryId!=null) {
				// Category "1", "2" and "3" map to the three labels. Other values leave the text
				// unchanged.
				if ("1".equals(storeHomeResponse.data.categoryId)) {
					tv_manage_type.setText("蔬菜");
				}else  if ("2".equals(storeHomeResponse.data.categoryId)) {
					tv_manage_type.setText("水果");
				}else  if ("3".equals(storeHomeResponse.data.categoryId)) {
					tv_manage_type.setText("蔬菜和水果");
				}
			}
			if (storeHomeResponse.data.commentContents!=null&&storeHomeResponse.data.commentContents.length>0) {
				// 只保留最后四条评价
				if (storeHomeResponse.data.commentContents.length>4) {
					for (int i = 0; i < storeHomeResponse.data.commentContents.length; i++) {
						// For n comments, index i is kept when i > n-5, so only the last four
						// stay. With n = 7, indices 3, 4, 5 and 6 are added.
						if (i>storeHomeResponse.data.commentContents.length-5) {
							list.add(storeHomeResponse.data.commentContents[i]);
						}
					}
				}else {
					list.addAll(Arrays.asList(storeHomeResponse.data.commentContents));
				}
				// initAdapter runs only when there is at least one comment, so a store without
				// comments gets no grid adapter from this path.
				initAdapter();
			}
		}
	}
}
