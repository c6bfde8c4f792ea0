/*
 * Form for adding a delivery address: name, mobile, a detailed street address, a default flag, and
 * a province, city and district picked from three chained spinners. The spinners are filled from
 * city data loaded through BMApplication.getCityData. When a level changes, the lists below it are
 * rebuilt, and the three current positions serve as indices into that region tree. On save, the
 * form is checked, the picked regions are looked up by those positions, and a post is sent. On
 * success, the detail address and city name are saved in Constant and the screen closes.
 */
package com.bm.nfgcuser.ui.main.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.bm.nfgcuser.BMApplication;
import com.bm.nfgcuser.R;
import com.bm.nfgcuser.base.BaseActivity;
import com.bm.nfgcuser.finals.Constant;
import com.bm.nfgcuser.net.callback.DataCallback;
import com.bm.nfgcuser.net.request.NetRequest;
import com.bm.nfgcuser.net.response.BaseResponse;
import com.bm.nfgcuser.net.response.CityDataResponse;
import com.bm.nfgcuser.net.response.StringResponse;
import com.bm.nfgcuser.utils.ToastUtil;
import com.bm.nfgcuser.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加地址
 */
public class AddAddressActivity extends BaseActivity implements DataCallback {
	private Context mContext;
	private EditText name_et;// 姓名
	private EditText mobile_et;// 手机
	private CheckBox default_add_cb;// 是否是默认地址
	private Spinner province_sp;// 省
	private Spinner city_sp;// 市
	private Spinner town_sp;// 区县
	private TextView save_tv;// 保存
	private EditText details_add_et;// 详细地址
	
	private List<String> proviceList;// 省份list
	private List<String> cityList;// 城市list
	private List<String> townList;// 县/区list
	
	private ArrayAdapter<String> provinceAdapter;// 省份Adapter
	private ArrayAdapter<String> cityAdapter;// 城市Adapter
	private ArrayAdapter<String> townAdapter;// 县/区Adapter
	
	/**
	 * Region tree in which each province holds its cities in regions and each city holds its
	 * districts in regions. It must have at least one province before initCityData runs.
	 */
	private CityDataResponse response;// 接口返回数据
	
	/**
	 * Set when save is pressed and read again in success.
	 */
	private String detailsAddress;//详细地址
	
	/**
	 * These positions start at 0, matching the lists built from the first province and its first
	 * city.
	 */
	int mCurrePrivicePosition;// 当前省份position
	int mCurrentCityPosi;// 当前所选城市position
	int mCurrentTownPosi;// 当前所选县/区position

	/**
	 * The ids are filled from the tree at save time, not when a spinner changes.
	 */
	String mCurrentProviceId;// 当前省份id
	String mCurrentCityId;// 当前所选城市id
	String mCurrentTownId;// 当前所选县/区id
	
	private NetRequest request;

	@Override
	public void initView() {
		contentView(R.layout.ac_address);
		this.setTitle("添加地址");
		mContext = this;
		response = BMApplication.getCityData(mContext);
		name_et = (EditText) findViewById(R.id.name_et);
		mobile_et = (EditText) findViewById(R.id.mobile_et);
		details_add_et = (EditText) findViewById(R.id.details_add_et);
		default_add_cb = (CheckBox) findViewById(R.id.default_add_cb);
		province_sp = (Spinner) findViewById(R.id.province_sp);
		city_sp = (Spinner) findViewById(R.id.city_sp);
		town_sp = (Spinner) findViewById(R.id.town_sp);
		save_tv = (TextView) findViewById(R.id.save_tv);

		// Must run after the spinners are found, since it sets their adapters and listeners.
		initData();
		save_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addAddressRequest();
			}
		});
	}

	@Override
	public void initData() {
		initCityData();
	}

	@Override
	public void initAdapter() {

	}

	/**
	 * Builds the three name lists from province 0 and its city 0, so the first province needs at
	 * least one city. The lists belong to the adapters and are later cleared and refilled in
	 * place.
	 */
	public void initCityData() {
		proviceList = new ArrayList<String>();
		cityList = new ArrayList<String>();
		townList = new ArrayList<String>();
		// 初始化省
		for (int i = 0; i < response.data.length; i++) {
			proviceList.add(response.data[i].regionName);
		}
		// 单独处理市
		for (int j = 0; j < response.data[0].regions.length; j++) {
			cityList.add(response.data[0].regions[j].regionName);
		}
		// 单独处理县/区
		for (int k = 0; k < response.data[0].regions[0].regions.length; k++) {
			townList.add(response.data[0].regions[0].regions[k].regionName);
		}
		// 初始化省Adapter
		provinceAdapter = new ArrayAdapter<String>(this, R.layout.item_add_text,
				proviceList);
		// 初始化城市Adapter
		cityAdapter = new ArrayAdapter<String>(this, R.layout.item_add_text, cityList);
		// 初始化县/区Adapter
		townAdapter = new ArrayAdapter<String>(this, R.layout.item_add_text, townList);
		// 设置Adapter
		province_sp.setAdapter(provinceAdapter);
		city_sp.setAdapter(cityAdapter);
		town_sp.setAdapter(townAdapter);

		province_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				mCurrePrivicePosition = position;
				// The same list object is cleared and refilled, so the existing adapter picks up
				// the change after notifyDataSetChanged.
				cityList.clear();
				for (int j = 0; j < response.data[mCurrePrivicePosition].regions.length; j++) {
					cityList.add(response.data[mCurrePrivicePosition].regions[j].regionName);
				}
				cityAdapter.notifyDataSetChanged();
				// 新省份的城市数可能少于之前所选城市的位置
				if (mCurrentCityPosi >= response.data[mCurrePrivicePosition].regions.length) {
					// For example, a city index of 5 under a province with 3 cities becomes 0.
					mCurrentCityPosi = 0;
				}
				// Districts come from the city at the kept or reset index.
				townList.clear();
				for (int k = 0; k < response.data[mCurrePrivicePosition].regions[mCurrentCityPosi].regions.length; k++) {
					townList.add(response.data[mCurrePrivicePosition].regions[mCurrentCityPosi].regions[k].regionName);
				}
				townAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				mCurrePrivicePosition = 0;
			}
		});

		city_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Only the district list depends on the city; the province index stays as it is.
				mCurrentCityPosi = position;
				townList.clear();
				for (int k = 0; k < response.data[mCurrePrivicePosition].regions[mCurrentCityPosi].regions.length; k++) {
					townList.add(response.data[mCurrePrivicePosition].regions[mCurrentCityPosi].regions[k].regionName);
				}
				townAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				mCurrentCityPosi = 0;
			}
		});

		town_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				mCurrentTownPosi = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				mCurrentTownPosi = 0;
			}
		});
	}
	
	
	/**
	 * 添加地址
	 */
	public void addAddressRequest() {
		// The NetRequest is built once and reused for later saves.
		if (null == request) {
			request = new NetRequest(mContext, this);
		}

		// Region ids and names are read by the current positions before the form is checked, so
		// the positions must be valid indices even when validation then fails.
		mCurrentProviceId = response.data[mCurrePrivicePosition].regionId;
		mCurrentCityId = response.data[mCurrePrivicePosition].regions[mCurrentCityPosi].regionId;
		mCurrentTownId = response.data[mCurrePrivicePosition].regions[mCurrentCityPosi].regions[mCurrentTownPosi].regionId;
		
		String priviceName = response.data[mCurrePrivicePosition].regionName;
		String cityName = response.data[mCurrePrivicePosition].regions[mCurrentCityPosi].regionName;
		String townName = response.data[mCurrePrivicePosition].regions[mCurrentCityPosi].regions[mCurrentTownPosi].regionName;

		
		AbRequestParams params = new AbRequestParams();
		String name = name_et.getText().toString().trim();
		String mobile = mobile_et.getText().toString().trim();
		detailsAddress = details_add_et.getText().toString().trim();

		// Checks run in this order, and only the first failure is shown; nothing is sent unless
		// all of them pass.
		if (TextUtils.isEmpty(name)) {
			ToastUtil.showShort(this, "请输入姓名");
		} else if (TextUtils.isEmpty(mobile)) {
			ToastUtil.showShort(this, "请输入手机号码");
		} else if (!Tools.T_String.isPhoneNum(mobile)) {
			ToastUtil.showShort(this, "手机号码格式不正确");
		} else if (TextUtils.isEmpty(detailsAddress)) {
			ToastUtil.showShort(this, "请输入详细地址");
		} else {
			// Names are joined with no separator; for example, picks A, B, C and detail D give
			// ABCD.
			String detailAddressAll = priviceName + cityName + townName+detailsAddress;
			params.put("name", name);
			params.put("mobile", mobile);
			params.put("address", detailAddressAll);
			
			// isDefault is sent as the string 1 when the box is checked and 0 otherwise.
			if(default_add_cb.isChecked()){
				params.put("isDefault", "1");
			}else {
				params.put("isDefault", "0");
			}
			
			// Without a stored userid, the login screen opens and the save is abandoned.
			if (BMApplication.getUserInfo(mContext) != null&& BMApplication.getUserInfo(mContext).userid != null) {
				params.put("userid", BMApplication.getUserInfo(mContext).userid);
			} else {
				Tools.T_Intent.startActivity(mContext, LoginActivity.class, null);
				return;
			}
			Log.e("mCurrentProvicesIdmCurrentCityIdmCurrentTownId", "mCurrentProviceId"+mCurrentProviceId+"mCurrentCityId"+mCurrentCityId+"mCurrentTownId"+mCurrentTownId);
			params.put("provinceId", mCurrentProviceId);
			// The city id goes under regionId and the district id under areaId.
			params.put("regionId", mCurrentCityId);
			params.put("areaId", mCurrentTownId);
			
			// Uses tag 1 and StringResponse; the reply arrives through the DataCallback methods
			// below.
			request.httpPost("http://203.0.113.10:8088/nfgc/api/consignee/add", params,StringResponse.class, 1, true, R.string.subing, this);
		}
	}

	@Override
	public void noNet(int flag) {
		ToastUtil.showShort(this, this.getResources().getString(R.string.net_no));
	}

	@Override
	public void noData(int flag) {
		ToastUtil.showShort(this, this.getResources().getString(R.string.net_no_data));
	}

	@Override
	public void faild(int flag, BaseResponse response) {
		// Shows nothing when the response or its message is null.
		if(null!=response&&response.msg!=null){
			ToastUtil.showShort(this, response.msg);
		}
	}

	@Override
	public void netExc(int flag) {
		ToastUtil.showShort(this, this.getResources().getString(R.string.net_error));
	}

	@Override
	public void success(BaseResponse response, int tag) {
		// detailsAddress holds the latest save. this.response is the city-data field, not the
		// reply parameter, so the city name comes from the current positions.
		Constant.addressDetail = detailsAddress;
		Constant.cityName = this.response.data[mCurrePrivicePosition].regions[mCurrentCityPosi].regionName;
		// The reply's message is shown before the screen closes.
		ToastUtil.showShort(this, response.msg);
		finish();
	}
}
