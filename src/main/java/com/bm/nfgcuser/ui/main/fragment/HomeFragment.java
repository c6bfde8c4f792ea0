/*
 * Home tab fragment that finds the device's location, turns the located city into a region id, and
 * then loads that region's advert banner and a paged list of nearby stores; it also checks for a
 * newer app version. Control runs as a chain: initView starts the location client, and the
 * location callback stores coordinates and address in static fields of Constant and asks for the
 * region id. The region-id reply then starts the banner and store requests. All four requests
 * answer through the same DataCallback methods, told apart by an integer tag: 1 region id, 2
 * adverts, 3 stores, 4 version.
 */
package com.bm.nfgcuser.ui.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.view.pullview.AbPullToRefreshView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bm.nfgcuser.R;
import com.bm.nfgcuser.adapter.StoreAdapter;
import com.bm.nfgcuser.base.BaseFramgent;
import com.bm.nfgcuser.bean.AdBean;
import com.bm.nfgcuser.bean.StoreBean;
import com.bm.nfgcuser.finals.Constant;
import com.bm.nfgcuser.finals.SaveInfo;
import com.bm.nfgcuser.net.callback.DataCallback;
import com.bm.nfgcuser.net.request.NetRequest;
import com.bm.nfgcuser.net.response.AboutUsResponse;
import com.bm.nfgcuser.net.response.AdResponse;
import com.bm.nfgcuser.net.response.BaseResponse;
import com.bm.nfgcuser.net.response.ShopResponse;
import com.bm.nfgcuser.net.response.StringResponse;
import com.bm.nfgcuser.ui.main.activity.StoreHomeActivity;
import com.bm.nfgcuser.ui.main.home.StoreListActivity;
import com.bm.nfgcuser.utils.MathUtil;
import com.bm.nfgcuser.utils.ToastUtil;
import com.bm.nfgcuser.utils.Tools;
import com.bm.nfgcuser.widget.BannerView;
import com.bm.nfgcuser.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragment extends BaseFramgent implements View.OnClickListener,
		DataCallback, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Page index sent as pageIndex; only store requests (tag 3) read it. Pull-up raises it,
	 * pull-down and an address click reset it to 1, and failed store loads step it back.
	 */
	private int page = 1;
	/**
	 * A new NetRequest replaces this on every request; replies are routed by tag, not by which
	 * instance sent them.
	 */
	private NetRequest request;
	private ListView listview;
	private StoreAdapter adapter;
	/**
	 * Backing list shared by the adapter and the item-click handler. Store pages are appended to
	 * it, and it is cleared on pull-down refresh or when a new region id arrives.
	 */
	private List<StoreBean> list;
	private AbPullToRefreshView pull_refresh_view;
	 /**
	  * Built by getMyLocation the first time reGetLatLon runs, then reused on later relocations.
	  */
	 public LocationClient mLocClient;
	private double lat;
	private double lon;
	private String address;
	private String city;
	/**
	 * Location mode passed to the client options in getMyLocation.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Battery_Saving;
	private View view;
	private ImageView ivLeftImg;
	private ImageView ivRightImg;
	private TextView tvRightView;
	private TextView mTitleView;
	private TextView tv_address;
	private Activity mActivity;
	private BannerView bannerView;
	/**
	 * Banner image URLs built from the tag 2 reply; null until the first advert reply arrives.
	 */
	private ArrayList<String> imgList;
	private LinearLayout ll_address;
	private LinearLayout ll_share;
	private ImageView iv_right_img;
	/**
	 * Kept in a field so the dialog's leftBtn callback can close it.
	 */
	private CommonDialog dialog;
	private RelativeLayout rl_title;
	@Override
	public void initView() {
		view = contentView(R.layout.fg_one);
		// Starts the asynchronous location fix. Its callback writes to tvRightView and tv_address,
		// which are looked up later in this method.
		reGetLatLon();
		// 标题
		ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
		ll_share.setVisibility(View.VISIBLE);
		iv_right_img = (ImageView) view.findViewById(R.id.iv_right_img);
		iv_right_img.setVisibility(View.GONE);
		ivLeftImg = (ImageView) view.findViewById(R.id.iv_left_img);
		// Same view id as iv_right_img above, so the INVISIBLE setting below replaces the earlier
		// GONE.
		ivRightImg = (ImageView) view.findViewById(R.id.iv_right_img);
		ivRightImg.setImageResource(R.drawable.butoom);
		ivRightImg.setVisibility(View.INVISIBLE);
		tvRightView = (TextView) view.findViewById(R.id.tv_right_text);
		tvRightView.setVisibility(View.VISIBLE);
		mTitleView = (TextView) view.findViewById(R.id.tv_title_text);
		bannerView = (BannerView) view.findViewById(R.id.banner_view);
		ll_address = (LinearLayout) view.findViewById(R.id.ll_address);
		// Tapping the address area starts a new location fix, which reruns the region, banner and
		// store chain.
		ll_address.setOnClickListener(this);

		ivLeftImg.setImageResource(R.drawable.icon);
		mTitleView.setText("农夫果菜");
		
		tv_address = (TextView) view.findViewById(R.id.tv_address);

		
		 // Must exist before the adapter is created or any store page is appended.
		 list = new ArrayList<StoreBean>();

		pull_refresh_view = (AbPullToRefreshView) view
				.findViewById(R.id.pull_refresh_view);
		// Pull-up loads the next page; pull-down reloads from page 1.
		pull_refresh_view.setOnFooterLoadListener(this);
		pull_refresh_view.setOnHeaderRefreshListener(this);
		listview = (ListView) view.findViewById(R.id.lv);
		view.findViewById(R.id.bt_fruit).setOnClickListener(this);
		view.findViewById(R.id.bt_greenstuff).setOnClickListener(this);
		view.findViewById(R.id.bt_help).setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 Bundle bundle = new Bundle();
				 // position indexes straight into list, the same list the adapter displays.
				 bundle.putString("storeId", list.get(position).getStoreId());
				 Tools.T_Intent.startActivity(mActivity, StoreHomeActivity.class, bundle);
			}
		});
		// The version check (tag 4) runs independently of the location chain.
		checkUpdate();
	}
	
	
	@Override
	public void  initData(){
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Saved for the item-click handler, which starts StoreHomeActivity from it.
		mActivity = activity;
	}

	
	
	/**
	 * 重新定位
	 */
	private void reGetLatLon(){
		// The first call builds and configures the client; later calls only restart it.
		if(mLocClient == null){
			getMyLocation();
			 mLocClient.start();
			 
		}else{
			 mLocClient.start();
		}
	}
	/**
	 * 获取列表
	 */
	private void getStoreList() {
		// Sends an empty category, the coordinates and region id held in Constant, the current
		// page and a page size of 10. The reply arrives as tag 3.
		request = new NetRequest(getActivity(), this);
		AbRequestParams params = new AbRequestParams();
		params.put("category", "");
		params.put("longitude", String.valueOf(Constant.LON));
		params.put("latitude", String.valueOf(Constant.LAT));
		Log.e("Homelon", Constant.LON + "");
		Log.e("Homelat", Constant.LAT + "");
		params.put("regionId", Constant.cityId);
		params.put("pageIndex", page + "");
		params.put("pageSize", "10");
		request.httpPost("http://203.0.113.1:8088/nfgc/api/userStore/getStoreList", params, ShopResponse.class, 3,
				true, R.string.loading, getActivity());
	}

	private void checkUpdate() {
		// Asks for page content of a fixed group; the tag 4 branch compares the reply's memo with
		// the installed versionName.
		request = new NetRequest(getActivity(), this);
		AbRequestParams params = new AbRequestParams();
		params.put("groupId", "1026");
		request.httpPost("http://203.0.113.1:8088/nfgc/api/page/getPageContent", params,
				AboutUsResponse.class, 4, false, R.string.loading,
				getActivity());
	}
	/**
	 * 获取城市id
	 */
	private void getCityId() {
		request = new NetRequest(getActivity(), this);
		AbRequestParams params = new AbRequestParams();
		// Sends the city name stored by the last location fix; the reply arrives as tag 1.
		params.put("regionName", Constant.CITY);
		request.httpPost("http://203.0.113.1:8088/nfgc/api/trend/getRegionId", params, StringResponse.class, 1,
				false, R.string.loading, getActivity());
	}
	/**
	 * 设置banner
	 */
	public void initBanner(final ArrayList<String> list) {
		//设置是否播放
			bannerView.setPlay(true);
		bannerView.setImageUrls(imgList);
		bannerView.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取图片列表
	 */
	private void getImgData() {
		request = new NetRequest(getActivity(), this);
		AbRequestParams params = new AbRequestParams();
		// Adverts are requested for the region id most recently stored in Constant.
		params.put("regionId", Constant.cityId);
		request.httpPost("http://203.0.113.1:8088/nfgc/api/advert/getAdvertContentList", params,
				AdResponse.class, 2, false, R.string.loading, getActivity());
	}

	@Override
	public void initAdapter() {
		// The first call binds a new adapter to list; later calls refresh it with the same list
		// instance.
		if (adapter == null) {
			adapter = new StoreAdapter(getActivity(), list,
					R.layout.item_store);
			listview.setAdapter(adapter);
		} else {
			adapter.refresh(list);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_address:
			// The page is reset here, but the old stores are cleared only when the new region id
			// arrives in the tag 1 branch.
			page = 1;
			reGetLatLon();
			break;
			
		case R.id.bt_fruit:
			// The three category buttons open the same activity and differ only in SIGN;
			// coordinates are passed as strings through concatenation with "".
			Intent intentFruit = new Intent(getActivity(),StoreListActivity.class);
			intentFruit.putExtra("SIGN", Constant.FRUIT);
			intentFruit.putExtra("City", Constant.CITY);
			intentFruit.putExtra("Area", Constant.ADDRESS);
			intentFruit.putExtra("CityId", Constant.cityId);
			intentFruit.putExtra("LON", Constant.LON + "");
			intentFruit.putExtra("LAT", Constant.LAT + "");
			startActivity(intentFruit);
			break;
		case R.id.bt_greenstuff:
			Intent intentGreenstuff = new Intent(getActivity(),StoreListActivity.class);
			intentGreenstuff.putExtra("SIGN", Constant.GREENSTUFF);
			intentGreenstuff.putExtra("City", Constant.CITY);
			intentGreenstuff.putExtra("Area", Constant.ADDRESS);
			intentGreenstuff.putExtra("CityId", Constant.cityId);
			intentGreenstuff.putExtra("LON", Constant.LON + "");
			intentGreenstuff.putExtra("LAT", Constant.LAT + "");
			startActivity(intentGreenstuff);
			break;
		case R.id.bt_help:
			Intent intenthelp = new Intent(getActivity(),StoreListActivity.class);
			intenthelp.putExtra("SIGN", Constant.HELP);
			intenthelp.putExtra("City", Constant.CITY);
			intenthelp.putExtra("Area", Constant.ADDRESS);
			intenthelp.putExtra("CityId", Constant.cityId);
			intenthelp.putExtra("LON", Constant.LON + "");
			intenthelp.putExtra("LAT", Constant.LAT + "");
			startActivity(intenthelp);
			break;
		}
	}

	@Override
	public void noNet(int flag) {
		if (flag == 3 && page > 1) page--;// 加载更多店铺失败，页码退回，下次还加载这一页
	}

	@Override
	public void noData(int flag) {
		// Shows the toast for any tag; the tag 3 branch of success also calls this directly when a
		// page comes back empty.
		ToastUtil.showShort(getActivity(),
				getResources().getString(R.string.net_no_data));
	}

	@Override
	public void faild(int flag, BaseResponse response) {
		// Example: a pull-up moves page from 2 to 3, the request fails, and page drops back to 2,
		// so the next pull-up asks for page 3 again. Page 1 is never lowered.
		if (flag == 3 && page > 1) page--;
	}

	@Override
	public void netExc(int flag) {
		if (flag == 3 && page > 1) page--;
	}

	@Override
	public void success(BaseResponse baseResponse, int tag) {
		switch (tag) {
		case 1:
			StringResponse response = (StringResponse) baseResponse;
			if (response != null && !TextUtils.isEmpty(response.data)) {
				SaveInfo.saveId(response.data, getActivity());
				// Stored both persistently and in Constant; getImgData and getStoreList read
				// Constant.cityId.
				Constant.cityId = response.data;
				// Drops the previous region's images and stores before the new region's data
				// loads.
				if (imgList != null && imgList.size() != 0) {
					imgList.clear();
				}
				if (list != null && list.size() != 0) {
					list.clear();
				}
				getImgData();
				getStoreList();
			}
			break;
		case 2:
			AdResponse adResponse = (AdResponse) baseResponse;
			if (adResponse != null && adResponse.data != null
					&& adResponse.data.length > 0) {
				// A new list is built for each advert reply; each URL is a fixed image-server
				// prefix followed by the advert's filepath.
				imgList = new ArrayList<String>();
				for (AdBean adBean : adResponse.data) {
					imgList.add("http://203.0.113.1:8088/img" + adBean.getFilepath());
					initBanner(imgList);
				}
			}
			break;
		case 3:
			ShopResponse shopResponse = (ShopResponse) baseResponse;
			if (shopResponse != null && shopResponse.data != null
					&& shopResponse.data.getInfo() != null
					&& shopResponse.data.getInfo().length > 0) {
				// Pages are appended, so the list grows with each pull-up until a refresh clears
				// it.
				list.addAll(Arrays.asList(shopResponse.data.getInfo()));
				initAdapter();
			} else {
				// The adapter is still refreshed, so a list that was just cleared shows as empty.
				noData(tag);
				initAdapter();
			}
			break;
		case 4:
			AboutUsResponse aboutUsResponse = (AboutUsResponse) baseResponse;
			// getVersion returns a non-empty fallback text when the lookup fails, so that case
			// still passes this check.
			if (!TextUtils.isEmpty(getVersion()) && aboutUsResponse != null
					&& aboutUsResponse.data != null) {
				// Any mismatch with the server memo, not only a higher number, prompts the update
				// dialog.
				if (!aboutUsResponse.data.memo.equals(getVersion())) {
					dialog = new CommonDialog("确定更新?", "确定", "取消",
							new CommonDialog.DialogClick() {
								@Override
								public void rightBtn() {
									// Opens the download address from Constant in whatever app
									// handles a view intent.
									Uri uri = Uri.parse(Constant.LOADURL);
									Intent intent = new Intent(
											Intent.ACTION_VIEW, uri);
									startActivity(intent);
								}

								@Override
								public void leftBtn() {
									dialog.closeClearDialog();
								}
							});
					dialog.oneViewDialog(getActivity());
					dialog.showClearDialog();
				}

			}
			break;
		}
	}

	

	@Override
	public void onFooterLoad(AbPullToRefreshView arg0) {
		MathUtil.goneView(pull_refresh_view);
		// Raised before the request is sent; the failure callbacks undo it for tag 3.
		page++;
		getStoreList();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView arg0) {
		MathUtil.goneView(pull_refresh_view);
		// Cleared before page 1 is fetched, so the reply replaces the old stores instead of adding
		// to them.
		list.clear();
		page = 1;
		getStoreList();
	}

	@Override
	public void initClick() {

	}
	 /**
     * 定位
     */
    private void getMyLocation() {

        mLocClient = new LocationClient(getActivity());
        LocationClientOption option = new LocationClientOption();
        // Requests GPS, bd09ll coordinates and full address details so the callback can read the
        // city and address strings.
        option.setOpenGps(true);
        option.setLocationMode(tempMode);
        option.setCoorType("bd09ll");
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
            	// Stopped on every callback, so each start() produces a single fix.
            	mLocClient.stop();
                    // On a null fix nothing is updated and the earlier values in Constant remain.
                    if (bdLocation == null) {
                            ToastUtil.showShort(getActivity(), "定位失败");
                                return;
                            } else {
                            		lat = bdLocation.getLatitude();
                                    lon = bdLocation.getLongitude();
                                    // These static values are read later by getStoreList,
                                    // getCityId and the category button intents.
                                    Constant.LAT = lat;
                                    Constant.LON = lon;
                                    Constant.ADDRESS = bdLocation.getAddrStr();
                                    Constant.CITY = bdLocation.getCity();
                                    Constant.PROVINCE = bdLocation.getProvince();
                                    Constant.DISTRICT = bdLocation.getDistrict();
                                    Constant.addressDetail = bdLocation.getAddrStr();
                                    Constant.ADDRESSMANAGER = bdLocation.getAddrStr();
                                    tvRightView.setText(bdLocation.getCity());
                                    tv_address.setText(bdLocation.getAddrStr());
                                    ToastUtil.showShort(getActivity(),"定位成功");
                                    Log.d("lglx", "城市"+ bdLocation.getCity()+"地址"+bdLocation.getAddrStr()+"当前纬度======" + bdLocation.getLatitude() + "当前经度======" + bdLocation.getLongitude());
                        			if(!TextUtils.isEmpty(String.valueOf(lat)) && !TextUtils.isEmpty(String.valueOf(lon))){
                                    // Starts the region-id lookup, whose reply triggers the banner
                                    // and store requests.
                                    getCityId();
                        			}
                            }

            }
        });

    }
    
    /**
     * Reads versionName from the package manager; any exception is printed and a fixed fallback
     * string is returned instead.
     */
    public String getVersion() {
		try {
			PackageManager manager = getActivity().getPackageManager();
			PackageInfo info = manager.getPackageInfo(getActivity()
					.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "没有找到版本号";
		}
	}

}
