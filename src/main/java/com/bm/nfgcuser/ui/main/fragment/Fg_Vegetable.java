/*
 * Shows one store's goods of the Constant.GREENSTUFF category in a pull-to-refresh grid, ten per
 * page. request sends the page number and the storeId taken from the host activity in onAttach,
 * and sends nothing when storeId is null. Each successful answer is appended to the one list the
 * adapter holds, and initAdapter refreshes the grid with it. A header pull empties the list and
 * starts again at page 1, while a footer pull asks for the next page. The failure callbacks show a
 * toast and roll page back.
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

public class Fg_Vegetable extends BaseFramgent implements DataCallback,AbPullToRefreshView.OnFooterLoadListener,AbPullToRefreshView.OnHeaderRefreshListener
{
	private View view;
	private GridView gv;
	private GoodsAdapter adapter;
	/**
	 * The grid's only data: success adds each page, onHeaderRefresh clears it, and the adapter
	 * keeps this same object.
	 */
	private List<GoodBean> list;
	private NetRequest request;
	private String storeId;
	private CallGoodsInfo callGoodsInfo = null;
	private AbPullToRefreshView pull_refresh_view;
	/**
	 * Page sent as pageIndex, starting at 1; it never drops below 1 after a failure.
	 */
	private int page=1;
     
	@Override
	public void initView() {
		view = contentView(R.layout.fg_gv);
		// Made before the first request, which is sent from initData.
		list=new ArrayList<GoodBean>();
		
		pull_refresh_view=(AbPullToRefreshView)view.findViewById(R.id.pull_refresh_view);
		// The header pull reloads from page 1 and the footer pull appends the next page, both
		// through request.
		pull_refresh_view.setOnHeaderRefreshListener(this);
		pull_refresh_view.setOnFooterLoadListener(this);
		gv=(GridView)view.findViewById(R.id.gv);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			}
		});
	}

	@Override
	public void initData() {
		request();
	}
	public void request(){
		  // Each call makes a new NetRequest bound to the current activity, with this fragment as
		  // callback.
		  request=new NetRequest(getActivity(),this);
		  /* category 商品类型(蔬菜商品)，pageSize显示条数，pageIndex页码
		   storeId 门店id*/
          
		  AbRequestParams params=new AbRequestParams();
		  params.put("category", Constant.GREENSTUFF);
	      params.put("pageSize", "10");
	      // After one footer load from a fresh start this sends "2".
	      params.put("pageIndex", page+"");
	      // With a null storeId only a log line is written; no callback follows, so the list and
	      // page stay as they are.
	      if(storeId!=null){
	    	     params.put("storeId", storeId);
	    	      request.httpPost("http://203.0.113.10:8088/nfgc/api/userGoods/getGoodsList", params, GoodsResponse.class, 1, true, R.string.loading,getActivity());
	    	  }else
	    		  Log.e("vegetable的storeId", "storeId为空");
	}
	@Override
	public void initAdapter() {
		   
		    if(adapter==null)
		    {
		    	 adapter=new GoodsAdapter(getActivity(), list, R.layout.item_goods,callGoodsInfo);
		 		 gv.setAdapter(adapter);
		    }
		    else
		    	adapter.refresh(list);
		    
	}

	@Override
	public void initClick() {

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView arg0) {
		MathUtil.goneView(pull_refresh_view);
		// The old items are dropped first, so the grid shows only page 1 once success calls
		// initAdapter.
		list.clear();
		page=1;
		request();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView arg0) {
		MathUtil.goneView(pull_refresh_view);
		// page is incremented before the request and decremented again on failure (noNet, faild,
		// netExc), so the next pull asks for the same page again.
		page++;
		request();
	}

	@Override
	public void noNet(int flag) {
		ToastUtil.showShort(getActivity(), getResources().getString(R.string.net_no));
		// Stepping back only above 1 keeps a failed header refresh at page 1.
		if (page > 1) page--;
	}

	@Override
	public void noData(int flag) {
		// page is not rolled back here; success also calls this when data is null.
		ToastUtil.showShort(getActivity(), getResources().getString(R.string.net_no_data));
	}

	@Override
	public void faild(int flag, BaseResponse response) {
		// Shows the msg carried by the failed response.
		ToastUtil.showShort(getActivity(),response.msg);
		if (page > 1) page--;
	}

	@Override
	public void netExc(int flag) {
		ToastUtil.showShort(getActivity(), getResources().getString(R.string.net_error));
		if (page > 1) page--;
	}

	@Override
	public void success(BaseResponse baseResponse, int tag) {
		   GoodsResponse response=(GoodsResponse)baseResponse;
		   List<GoodBean> li=null;
		   // Null data leads to noData; data with a null or empty info adds nothing and shows no
		   // toast; initAdapter runs either way.
		   if(response.data!=null) {
		       if(response.data.getInfo()!=null&&response.data.getInfo().length>0){
		    	  li=Arrays.asList(response.data.getInfo());
		    	  // The page is added after the items already held, keeping server order.
		    	  list.addAll(li);
		       }
		    }else
			   noData(tag);
		   initAdapter();
	}
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a StoresActivity that implements CallGoodsInfo, or these casts throw
        // ClassCastException.
        storeId=((StoresActivity)getActivity()).getStoreId();
     	
 		callGoodsInfo = (CallGoodsInfo) activity;
        
    }

	@Override
	public void onResume() {
		super.onResume();
		// adapter is never null here: BaseFramgent.onCreateView calls initAdapter before the
		// fragment resumes, whether or not any answer has come.
		adapter.refresh(list);
	}


}
