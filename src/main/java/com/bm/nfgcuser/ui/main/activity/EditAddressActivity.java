/*
 * Lets the user edit a saved delivery address, prefilled from the AddressBean passed in the intent
 * extras, with three linked spinners for province, city and district drawn from the app's cached
 * city tree. initView fills the text fields and the checkbox. initCityData then builds the spinner
 * lists at the stored address's place in that tree and installs listeners that rebuild the lower
 * lists whenever a higher level changes. The three position fields are the shared state: the
 * listeners update them, and editAddressRequest reads them to look up region ids and names,
 * validates the form and posts the edit. The DataCallback methods report the outcome, and success
 * closes the screen.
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
import com.bm.nfgcuser.bean.AddressBean;
import com.bm.nfgcuser.net.callback.DataCallback;
import com.bm.nfgcuser.net.request.NetRequest;
import com.bm.nfgcuser.net.response.BaseResponse;
import com.bm.nfgcuser.net.response.CityDataResponse;
import com.bm.nfgcuser.net.response.StringResponse;
import com.bm.nfgcuser.utils.ToastUtil;
import com.bm.nfgcuser.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class EditAddressActivity extends BaseActivity implements
		DataCallback {
	private Context mContext;

	private EditText name_et;
	private EditText mobile_et;
	private EditText details_add_et;
	private CheckBox default_add_cb;
	private Spinner province_sp;
	private Spinner city_sp;
	private Spinner town_sp;
	private TextView save_tv;

	/**
	 * Created on the first save tap and reused for later taps; this activity receives its
	 * callbacks.
	 */
	private NetRequest request;// 网络请求
	private String name;
	private String mobile;
	private String harvest;
	/**
	 * Three-level region tree: data[p] is a province, data[p].regions[c] a city, and
	 * data[p].regions[c].regions[t] a district, each with a regionName and a regionId.
	 */
	private CityDataResponse response;

	private List<String> proviceList; // 省份集合
	private List<String> cityList; // 城市集合
	private List<String> townList; // 区县集合

	private ArrayAdapter<String> provinceAdapter; // 省级适配器
	private ArrayAdapter<String> cityAdapter; // 地级适配器
	private ArrayAdapter<String> townAdapter; // 县级适配器

	/**
	 * Indexes into that tree for the current province, city and district; they must stay within
	 * the array length at their level, because every lookup indexes the arrays directly.
	 */
	int mCurrePrivicePosition;
	int mCurrentCityPosi;
	int mCurrentTownPosi;

	/**
	 * Filled only when saving, from the region entries at the current positions.
	 */
	String mCurrentProviceId;
	String mCurrentCityId;
	String mCurrentTownId;
	
	private AddressBean addressBean;

	@Override
	public void initView() {
		contentView(R.layout.ac_address);
		setTitle("编辑地址");
		// The extras must carry an AddressBean under this key; every later step reads its fields.
		addressBean = (AddressBean) getIntent().getExtras().getSerializable("addressBean");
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
		name_et.setText(addressBean.name);
		mobile_et.setText(addressBean.mobile);
		// address 是省市区名加详细地址，这里只填详细地址，保存时再拼上所选的省市区
		String regionNames = addressBean.provinceName + addressBean.regionName + addressBean.areaName;
		// Example: if the three names join to "PCD" and the address is "PCDRoad 5", the field
		// shows "Road 5"; an address that doesn't begin with "PCD" is shown whole.
		details_add_et.setText(addressBean.address.startsWith(regionNames)
				? addressBean.address.substring(regionNames.length()) : addressBean.address);
		// Only the string "1" counts as default; any other value, null included, leaves the box
		// unchecked.
		if("1".equals(addressBean.isDefault)){
			default_add_cb.setChecked(true);
		}else{
			default_add_cb.setChecked(false);
		}
		// Must run after the spinners are looked up, because initCityData sets their adapters.
		initData();
		save_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editAddressRequest();
			}
		});

	}


	@Override
	public void initData() {
		initCityData();

	}
	public void initCityData(){
		proviceList = new ArrayList<String>();
		cityList = new ArrayList<String>();
		townList = new ArrayList<String>();

		// The province list follows the order of response.data, so a spinner position equals its
		// index in data.
		for (int i = 0; i < response.data.length; i++) {
			proviceList.add(response.data[i].regionName);
		}

		// 城市和区县列表取地址所在的省、市的，下面才能选中地址的市和区县
		for (int i = 0; i < response.data.length; i++) {
			// If the stored province name matches no entry, both positions keep their value (0 on
			// first load), so the first province and its first city are listed; a city is searched
			// for only inside the matched province.
			if (addressBean.provinceName.equals(response.data[i].regionName)) {
				mCurrePrivicePosition = i;
				for (int j = 0; j < response.data[i].regions.length; j++) {
					if (addressBean.regionName.equals(response.data[i].regions[j].regionName)) {
						mCurrentCityPosi = j;
					}
				}
			}
		}
		for (int j = 0; j < response.data[mCurrePrivicePosition].regions.length; j++) {
			cityList.add(response.data[mCurrePrivicePosition].regions[j].regionName);
		}

		// The district list comes from the matched city, so it lines up with town_sp positions.
		for (int k = 0; k < response.data[mCurrePrivicePosition].regions[mCurrentCityPosi].regions.length; k++) {
			townList.add(response.data[mCurrePrivicePosition].regions[mCurrentCityPosi].regions[k].regionName);
		}
		provinceAdapter = new ArrayAdapter<String>(this, R.layout.item_add_text,
				proviceList);
		cityAdapter = new ArrayAdapter<String>(this, R.layout.item_add_text,
				cityList);
		townAdapter = new ArrayAdapter<String>(this, R.layout.item_add_text,
				townList);
		province_sp.setAdapter(provinceAdapter);
		city_sp.setAdapter(cityAdapter);
		town_sp.setAdapter(townAdapter);
		// Selects the list entry equal to the stored name; with no match the spinner keeps its
		// first item, and mCurrentTownPosi is not set here, so it stays 0 until the district
		// spinner reports a selection.
		for(int i =0; i< proviceList.size();i++){
			if(addressBean.provinceName.equals(proviceList.get(i))){
				province_sp.setSelection(i,true);
			}
		}
		for(int j =0; j< cityList.size();j++){
			if(addressBean.regionName.equals(cityList.get(j))){
				city_sp.setSelection(j,true);
			}
		}
		for(int k =0; k< townList.size();k++){
			if(addressBean.areaName.equals(townList.get(k))){
				town_sp.setSelection(k,true);
			}
		}
		// Listeners are attached only after the lists are filled and the stored entries selected.
		province_sp
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The city and district lists are cleared and refilled in place, so the
						// adapters built above keep pointing at them and only need
						// notifyDataSetChanged.
						mCurrePrivicePosition = position;
						// 集合清空
						cityList.clear();
					
						for (int j = 0; j < response.data[mCurrePrivicePosition].regions.length; j++) {
							cityList.add(response.data[mCurrePrivicePosition].regions[j].regionName);
						}
						cityAdapter.notifyDataSetChanged();
						// 新省份的城市数可能少于之前所选城市的位置
						if (mCurrentCityPosi >= response.data[mCurrePrivicePosition].regions.length) {
							// Example: city position 5 carried over from the old province, with a
							// new province of 3 cities, would index past the end, so the district
							// list is built from city 0 instead.
							mCurrentCityPosi = 0;
						}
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
		city_sp
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				// Rebuilds only the district list, under the province already held in
				// mCurrePrivicePosition.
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
town_sp
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				mCurrentTownPosi = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				mCurrentTownPosi = 0;
				
			}
		});
	}
	/**
	 * Called on each tap of the save text.
	 */
	public void editAddressRequest() {
		if (request == null) {
			request = new NetRequest(mContext, this);
		}
		// Ids and names are read from the tree at the current positions before the form is
		// checked, so these lookups run even when validation then stops the save.
		mCurrentProviceId = response.data[mCurrePrivicePosition].regionId;
		mCurrentCityId = response.data[mCurrePrivicePosition].regions[mCurrentCityPosi].regionId;
		mCurrentTownId = response.data[mCurrePrivicePosition].regions[mCurrentCityPosi].regions[mCurrentTownPosi].regionId;
		
		String priviceName = response.data[mCurrePrivicePosition].regionName;
		String cityName = response.data[mCurrePrivicePosition].regions[mCurrentCityPosi].regionName;
		String townName =response.data[mCurrePrivicePosition].regions[mCurrentCityPosi].regions[mCurrentTownPosi].regionName;
		AbRequestParams params = new AbRequestParams();
		String name = name_et.getText().toString().trim();
		String mobile = mobile_et.getText().toString().trim();
		String detailsAddress = details_add_et.getText().toString().trim();

		// Checks run in order and only the first failing one shows a message; nothing is sent
		// until all pass.
		if (TextUtils.isEmpty(name)) {
			ToastUtil.showShort(this, "请输入姓名");
		} else if (TextUtils.isEmpty(mobile)) {
			ToastUtil.showShort(this, "请输入手机号码");
		} else if (!Tools.T_String.isPhoneNum(mobile)) {
			ToastUtil.showShort(this, "手机号码格式不正确");
		} else if (TextUtils.isEmpty(detailsAddress)) { 
			ToastUtil.showShort(this, "请输入详细地址");
		} else {
			// The full address is the three region names joined without separators, followed by
			// the detail text; initView strips this form back to the detail text when the screen
			// is opened again.
			String detailAddressAll = priviceName+cityName+townName+detailsAddress;
			params.put("name", name);
			params.put("mobile", mobile);
			params.put("address", detailAddressAll);
			if(default_add_cb.isChecked()){
				params.put("isDefault", "1");
			}else{
				params.put("isDefault", "0");
			}
			// Without a logged-in user id, the login screen is opened and no request is sent.
			if (BMApplication.getUserInfo(mContext) != null
					&& BMApplication.getUserInfo(mContext).userid != null) {
				params.put("userid", BMApplication.getUserInfo(mContext).userid);
			} else {
				Tools.T_Intent.startActivity(mContext, LoginActivity.class,
						null);
				return;
			}
			Log.e("mCurrentTownId", "mCurrentTownId"+mCurrentTownId);
			params.put("provinceId", mCurrentProviceId);
			params.put("regionId", mCurrentCityId);
			params.put("areaId", mCurrentTownId);
			Log.e("consigneeId", addressBean.consigneeId);
			params.put("consigneeId", addressBean.consigneeId);
			// Tag 1 marks this edit call; a success response comes back through success, which
			// shows the server message and closes the screen.
			request.httpPost("http://203.0.113.10:8088/nfgc/api/consignee/edit", params,
					StringResponse.class, 1, true, R.string.subing, this);

		}
	}

	@Override
	public void initAdapter() {
	}

	@Override
	public void noNet(int flag) {
		ToastUtil.showShort(this, getResources().getString(R.string.net_no));
	}

	@Override
	public void noData(int flag) {
		ToastUtil
				.showShort(this, getResources().getString(R.string.net_no_data));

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
	public void success(BaseResponse response, int tag) {
		ToastUtil.showShort(this, response.msg);
		finish();
	}

}
