/*
 * Shows one store's fruit goods in a grid, ten per page, with pull-to-refresh paging. onAttach
 * takes storeId from the host StoresActivity and keeps the host as the CallGoodsInfo handed to the
 * adapter. initData posts the fruit category, page and storeId with flag 1. success appends the
 * returned goods to list and refreshes the grid. A header pull clears list and reloads page 1, a
 * footer pull raises page, and the failure callbacks lower it again.
 */
package com.bm.nfgcuser.ui.main.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ab.http.AbRequestParams;
import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.nfgcuser.R;
import com.bm.nfgcuser.adapter.GoodsAdapter;
import com.bm.nfgcuser.base.BaseFramgent;
import com.bm.nfgcuser.bean.GoodBean;
import com.bm.nfgcuser.finals.Constant;
import com.bm.nfgcuser.listener.CallGoodsInfo;
import com.bm.nfgcuser.net.callback.DataCallback;
import com.bm.nfgcuser.net.request.NetRequest;
import com.bm.nfgcuser.net.response.BaseResponse;
import com.bm.nfgcuser.net.response.GoodsResponse;
import com.bm.nfgcuser.ui.main.home.StoresActivity;
import com.bm.nfgcuser.utils.MathUtil;
import com.bm.nfgcuser.utils.ToastUtil;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fg_Fruit extends BaseFramgent implements DataCallback,AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener  {
	private View view;
	private List<GoodBean> list;
	private GridView gv;
	private GoodsAdapter  adapter;
	private NetRequest request;
	private Activity mActivity;
	private String storeId;
	private CallGoodsInfo callGoodsInfo=null;//水果店详情接口
	private AbPullToRefreshView pull_refresh_view;
 	/**
 	 * Page index sent as pageIndex. It starts at 1 and is lowered only while above 1.
 	 */
 	private int page = 1;
	@Override
	public void initView() {
		view = contentView(R.layout.fg_gv);
		list =new ArrayList<GoodBean>();
		
		pull_refresh_view = (AbPullToRefreshView) view.findViewById(R.id.pull_refresh_view);
		pull_refresh_view.setOnHeaderRefreshListener(this);
		pull_refresh_view.setOnFooterLoadListener(this);
		gv=(GridView) view.findViewById(R.id.gv);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
			}
		});
	
	}
	
	@Override
	public void initData() {
 
		// A new NetRequest is made on each call, so every load has its own request object.
		request=new NetRequest(getActivity(),this);
		AbRequestParams pa =new AbRequestParams();
		pa.put("category", Constant.FRUIT);//类别1蔬菜       2水果
		pa.put("pageSize", "10");
		pa.put("pageIndex", page + "");
		// Without a storeId nothing is posted, only logged, and the list keeps whatever it holds.
		if (storeId!=null) {
			pa.put("storeId", storeId);
			request.httpPost("http://203.0.113.1:8088/nfgc/api/userGoods/getGoodsList", pa,
					GoodsResponse.class,1, true,R.string.loading,
					getActivity());
		}else {
			Log.e("fruit的storeId", "storeId为空");
		}
	}

	public void request(){
 		
	}

	
	@Override
	public void initAdapter() { 
		if (adapter ==null) {
			 
				 adapter = new GoodsAdapter(getActivity(), list,
						 R.layout.item_goods,callGoodsInfo);
				 gv.setAdapter(adapter);
		}else {
			adapter.refresh(list);
		}
	}

	@Override
	public void initClick() {
 
	}

	@Override
	public void noNet(int flag) {
		ToastUtil.showShort(getActivity(),
				getResources().getString(R.string.net_no));
		if (page > 1) page--;// 加载更多失败，页码退回，下次还加载这一页
	}

	@Override
	public void noData(int flag) {
		ToastUtil.showShort(getActivity(),
				getResources().getString(R.string.net_no_data));
	}

	@Override
	public void faild(int flag, BaseResponse response) {
		ToastUtil.showShort(getActivity(), response.msg);
		if (page > 1) page--;
	}

	@Override
	public void netExc(int flag) {
		ToastUtil.showShort(getActivity(),
				getResources().getString(R.string.net_error));
		if (page > 1) page--;
	}

	@Override
	public void success(BaseResponse response, int flag) {
		GoodsResponse goodsResponse = (GoodsResponse) response;
		
		// Goods are only appended here; a page is replaced only because onHeaderRefresh clears the
		// list first. A null data block shows the no-data toast, and initAdapter still runs either
		// way.
		if (goodsResponse.data != null) {
			if (goodsResponse.data.getInfo() != null&& goodsResponse.data.getInfo().length > 0) {
 				list.addAll(Arrays.asList(goodsResponse.data.getInfo()));	
			}
		}else {
				noData(flag);
		}
		initAdapter();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity=activity;
		// Both casts require the host to be a StoresActivity that also implements CallGoodsInfo.
		// Any other host throws ClassCastException here.
		storeId=((StoresActivity)getActivity()).getStoreId();//获取Activity中的传递过来的店铺id
		callGoodsInfo=(CallGoodsInfo)activity;
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView arg0) {
		MathUtil.goneView(pull_refresh_view);
		// The list is cleared before the request, so if the reload fails the grid shows no goods
		// once it is refreshed.
		list.clear();
		page = 1;
		initData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView arg0) {
		MathUtil.goneView(pull_refresh_view);
		// Example: page 1 becomes 2 and is posted. If that load fails, noNet, faild or netExc set
		// it back to 1.
		page ++;
		initData();
	}
	@Override
	public void onResume() {
		super.onResume();
		// adapter is never null here: BaseFramgent.onCreateView calls initAdapter before the
		// fragment resumes, whether or not any answer has come.
		adapter.refresh(list);
	}
	
}
