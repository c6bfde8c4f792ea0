/*
 * Lets the user pick a province, city and town from cascading spinners, type a street detail, and
 * geocode the combined address before opening the store list. All three spinners index into one
 * region tree, loaded from BMApplication in initView. Selecting a province rebuilds the city and
 * town lists, and selecting a city rebuilds the town list. On the buy button, onClick fills
 * intent_store and starts a Baidu geocode; the store list is opened from onGetGeoCodeResult, which
 * adds the coordinates. A background thread pings handler every two seconds to fade the heart
 * icon.
 */
package com.bm.nfgcuser.ui.main.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bm.nfgcuser.BMApplication;
import com.bm.nfgcuser.R;
import com.bm.nfgcuser.base.BaseFragmentActivity;
import com.bm.nfgcuser.finals.Constant;
import com.bm.nfgcuser.net.response.CityDataResponse;
import com.bm.nfgcuser.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置地址
 * 
 */
public class SetAddressActivity extends BaseFragmentActivity implements
		View.OnClickListener, OnGetGeoCoderResultListener {

	/**
	 * Geocoder whose answers arrive asynchronously in onGetGeoCodeResult, because initView
	 * registers this activity as its listener.
	 */
	private GeoCoder mSearch;
	private LinearLayout ll_address;
	/**
	 * These hold the last geocoded coordinates and stay 0.0 until a lookup succeeds.
	 */
	private double lat = 0.0;
	private double lon = 0.0;
	private ImageView iv_heart;
	private AlphaAnimation alphaAnimation;
	private Spinner sp_province, sp_city, sp_area;
	private EditText et_detail_area;
	/**
	 * Region tree: data is the province array, each province's regions holds cities, and each
	 * city's regions holds towns. Every spinner position indexes into it.
	 */
	private CityDataResponse response;
	private Intent intent_store;// 地址解析出经纬度后打开的店铺列表

	private List<String> provinceList;// 省list
	private List<String> cityList;// 城市list
	private List<String> townList;// 镇list

	String mCurrentProviceId;// 当前选中的省ID

	String mCurrentCityId;// 当前选中的市ID

	String mCurrentTownId;// 当前选中的镇ID

	private ArrayAdapter<String> provinceAdapter;
	private ArrayAdapter<String> cityAdapter;
	private ArrayAdapter<String> townAdapter;

	/**
	 * These three positions, not the ID fields above, drive every lookup into response, and
	 * onClick reads all three.
	 */
	int mCurrePrivicePosition;// 当前选中的省份的所在List 位置
	int mCurrentCityPosi;// 当前选中的城市的所在的List位置
	int mCurrentTownPosi;// 当前选中的镇的所在位置

	@Override
	public void initView() {

		contentView(R.layout.ac_setaddress);
		setTitle("设置地址");
		// The listener is registered before any geocode call can be made, and response must be
		// loaded before initCityData indexes into it.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		response = BMApplication.getCityData(SetAddressActivity.this);

		findViewById(R.id.tv_buy).setOnClickListener(this);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		iv_heart = (ImageView) findViewById(R.id.iv_heart);
		// Fades from fully opaque to invisible. The same animation object is restarted on every
		// handler tick.
		alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(1500);
		// The thread posts to handler rather than touching the view itself.
		Thread thread = new Thread(new ThreadShow());
		thread.start();

		sp_province = (Spinner) findViewById(R.id.sp_province);
		sp_city = (Spinner) findViewById(R.id.sp_city);
		sp_area = (Spinner) findViewById(R.id.sp_area);
		et_detail_area = (EditText) findViewById(R.id.et_detail_area);
		// The spinners must be looked up first, since initCityData sets their adapters and
		// setOnclick sets their listeners.
		initCityData();
		setOnclick();
	}

	// 初始化省、市、镇的数据
	private void initCityData() {
		provinceList = new ArrayList<String>();
		cityList = new ArrayList<String>();
		townList = new ArrayList<String>();

		// Precondition: data holds at least one province, and the first province at least one
		// city, because the default lists below index [0] directly.
		for (int i = 0; i < response.data.length; i++) {
			provinceList.add(response.data[i].regionName);
		}

		// 默认选中第一个省份时，第一个省份的城市列表
		for (int j = 0; j < response.data[0].regions.length; j++) {
			cityList.add(response.data[0].regions[j].regionName);
		}

		// 默认选中第一个城市时，第一个城市的镇列表
		for (int k = 0; k < response.data[0].regions[0].regions.length; k++) {
			townList.add(response.data[0].regions[0].regions[k].regionName);
		}

		// Each adapter wraps the list object itself, so later clear/add calls plus
		// notifyDataSetChanged update a spinner without creating a new adapter.
		provinceAdapter = new ArrayAdapter<String>(this, R.layout.item_add_text,
				provinceList);
		cityAdapter = new ArrayAdapter<String>(this, R.layout.item_add_text,
				cityList);
		townAdapter = new ArrayAdapter<String>(this, R.layout.item_add_text,
				townList);
		sp_province.setAdapter(provinceAdapter);
		sp_city.setAdapter(cityAdapter);
		sp_area.setAdapter(townAdapter);
	}

	// 初始化省、市、镇的点击事件
	private void setOnclick() {

		sp_province
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long id) {

						// Rebuilds the city list and then the town list for the chosen province.
						// mCurrentCityPosi is reset to 0 before the town loop, so choosing
						// province 3 fills the towns from data[3].regions[0].
						mCurrePrivicePosition = position;

						cityList.clear();

						for (int j = 0; j < response.data[mCurrePrivicePosition].regions.length; j++) {
							cityList.add(response.data[mCurrePrivicePosition].regions[j].regionName);
						}

						cityAdapter.notifyDataSetChanged();

						// 切换省份时城市重置为第一个
						mCurrentCityPosi = 0;
						// Keeps the city spinner's shown item in step with the reset
						// mCurrentCityPosi.
						sp_city.setSelection(0);

						townList.clear();
						for (int k = 0; k < response.data[mCurrePrivicePosition].regions[mCurrentCityPosi].regions.length; k++) {
							townList.add(response.data[mCurrePrivicePosition].regions[mCurrentCityPosi].regions[k].regionName);
						}

						townAdapter.notifyDataSetChanged();

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						mCurrePrivicePosition = 0;

					}
				});

		sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {

				// Only the town list depends on the city. It is rebuilt using the stored province
				// position, so the province listener must already have set that position.
				mCurrentCityPosi = position;

				townList.clear();
				for (int k = 0; k < response.data[mCurrePrivicePosition].regions[mCurrentCityPosi].regions.length; k++) {
					townList.add(response.data[mCurrePrivicePosition].regions[mCurrentCityPosi].regions[k].regionName);
				}

				townAdapter.notifyDataSetChanged();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				mCurrentCityPosi = 0;

			}
		});

		sp_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {

				mCurrentTownPosi = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				mCurrentTownPosi = 0;
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void initAdapter() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_buy:

			// The typed detail is required. Without it nothing is geocoded and no screen opens.
			if (TextUtils.isEmpty(et_detail_area.getText().toString().trim())) {
				ToastUtil.showShort(SetAddressActivity.this, "填写详细地址!");
			} else {
				// Names are read by position and joined with no separator. For example, province
				// P, city C and town T give addressDeatil "PCT", and Area becomes "PCT" plus the
				// typed detail.
				mCurrentCityId = response.data[mCurrePrivicePosition].regions[mCurrentCityPosi].regionId;
				String mCurrentPriviceName = response.data[mCurrePrivicePosition].regionName;
				String mCurrentCityName = response.data[mCurrePrivicePosition].regions[mCurrentCityPosi].regionName;
				String mCurrentRegionName = response.data[mCurrePrivicePosition].regions[mCurrentCityPosi].regions[mCurrentTownPosi].regionName;

				String addressDeatil = mCurrentPriviceName + mCurrentCityName
						+ mCurrentRegionName;
				Log.i("tag", "城市id===================" + mCurrentCityId);
				intent_store = new Intent(this,StoreListActivity.class);
				intent_store.putExtra("SIGN", Constant.HELP);
				// City is the spinner's displayed text. City and Area are read back from the
				// intent below as the geocode query.
				intent_store.putExtra("City", sp_city.getSelectedItem().toString().trim());
				intent_store.putExtra("Area", addressDeatil
						+ et_detail_area.getText().toString().trim());
				intent_store.putExtra("CityId", mCurrentCityId);
				// 店铺列表在 onGetGeoCodeResult 中带着解析出的经纬度打开
				mSearch.geocode(new GeoCodeOption().city(intent_store.getStringExtra("City"))
						.address(intent_store.getStringExtra("Area")));
			}

			break;

			
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null or failed result stops here with a toast, so intent_store is built but never
		// started.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 详细地址错误
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		lat = result.getLocation().latitude;
		lon = result.getLocation().longitude;
		String strInfo = String.format("纬度：%f 经度：%f",
				result.getLocation().latitude, result.getLocation().longitude);
		Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();
		// Coordinates are stored as strings, e.g. 31.2 becomes "31.2". They are added only after a
		// successful lookup.
		intent_store.putExtra("LON", lon + "");
		intent_store.putExtra("LAT", lat + "");
		startActivity(intent_store);

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

	}

	/**
	 * Posts a message once every 2 seconds until the activity is destroyed. what is always 1, so
	 * each tick fades the heart once over 1.5 s.
	 */
	class ThreadShow implements Runnable {
		@Override
		public void run() {
			while (!isDestroyed()) {
				try {
					Thread.sleep(2000);
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
					System.out.println("send...");
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("thread error...");
				}
			}
		}
	}

	/**
	 * Built as a field while the activity is constructed on the main thread, so handleMessage runs
	 * on the main thread, where starting a view animation is allowed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				System.out.println("receive....");
				iv_heart.startAnimation(alphaAnimation);
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Whatever the request or result code, the address block is shown and the detail field is
		// overwritten from the shared Constant.addressDetail.
		ll_address.setVisibility(View.VISIBLE);
		
		et_detail_area.setText(Constant.addressDetail);
	}
}
