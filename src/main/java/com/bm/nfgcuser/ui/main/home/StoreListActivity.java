/*
 * Shows a paged list of stores for one category and location, ten per page, loaded from the
 * store-list endpoint. initView reads the category sign, city, region id and coordinates from the
 * launching intent and sends the first request; success appends each returned page to list and
 * redraws through initAdapter. Pull-down refresh clears the list and restarts at page 1, while
 * pull-up advances page. Picking a new address in AddressManagerActivity empties the list and
 * geocodes the new city and address with the Baidu GeoCoder; only a successful geocode result
 * sends the next request, with the new coordinates. page is shared by all these paths and is
 * rolled back by the failure callbacks.
 */
package com.bm.nfgcuser.ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbRequestParams;
import com.ab.view.pullview.AbPullToRefreshView;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bm.nfgcuser.BMApplication;
import com.bm.nfgcuser.R;
import com.bm.nfgcuser.adapter.StoreAdapter;
import com.bm.nfgcuser.base.BaseFragmentActivity;
import com.bm.nfgcuser.bean.StoreBean;
import com.bm.nfgcuser.finals.Constant;
import com.bm.nfgcuser.net.callback.DataCallback;
import com.bm.nfgcuser.net.request.NetRequest;
import com.bm.nfgcuser.net.response.BaseResponse;
import com.bm.nfgcuser.net.response.ShopResponse;
import com.bm.nfgcuser.ui.main.activity.AddressManagerActivity;
import com.bm.nfgcuser.ui.main.activity.LoginActivity;
import com.bm.nfgcuser.ui.main.activity.StoreHomeActivity;
import com.bm.nfgcuser.utils.GetLatLon;
import com.bm.nfgcuser.utils.MathUtil;
import com.bm.nfgcuser.utils.ToastUtil;
import com.bm.nfgcuser.utils.Tools;
import com.bm.nfgcuser.utils.XAtyTask;
import com.bm.nfgcuser.widget.XListView;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 店铺列表
 */
public class StoreListActivity extends BaseFragmentActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener, OnGetGeoCoderResultListener, DataCallback {
    private Context mContext;
    private AbPullToRefreshView refreshView;
    private List<StoreBean> list;
    private StoreAdapter adapter;
    private LinearLayout ll_go;
    private TextView tv_address;

    /**
     * 处理请求数据
     */
    private NetRequest request;
    /**
     * 页数
     */
    private int page = 1;

    /**
     * Sent as the request's category parameter and also used to pick the title.
     */
    private String sign;

    private double[] laytlon;
    private ScrollView sc;

    private GetLatLon getLatLon;

    private XListView xListView;

    private double lon;// City_Area的经度
    private double lat;// City_Area的纬度

    private String mobile;

    private String cityName;
    private String detailAddress;
    /**
     * Created anew on each geocode; its results arrive in onGetGeoCodeResult.
     */
    private GeoCoder mSearch;

    /**
     * Sent as regionId and replaced by the CityId extra returned from the address picker.
     */
    private String cityId;

    @Override
    public void initView() {
        contentView(R.layout.ac_storelist);
        mContext = this;
        XAtyTask.getInstance().addAty(this);
        getLatLon = new GetLatLon(this);
        // LON and LAT must be numeric strings, since Double.parseDouble throws on a null or
        // malformed value, so this screen needs coordinates to start.
        if (getIntent() != null) {
            cityName = getIntent().getStringExtra("City");
            detailAddress = getIntent().getStringExtra("Area");
            cityId = getIntent().getStringExtra("CityId");
            sign = getIntent().getStringExtra("SIGN");
            lon = Double.parseDouble(getIntent().getStringExtra("LON"));
            lat = Double.parseDouble(getIntent().getStringExtra("LAT"));
            // Requests the first page with the region and coordinates from the intent; the outcome
            // comes back through this class's DataCallback methods.
            this.initData();
        }
        // sign: 1 蔬菜, 2 水果
        if (!TextUtils.isEmpty(sign)) {
            if (sign.equals(Constant.GREENSTUFF)) {
                setTitle("蔬菜");
            } else if (sign.equals(Constant.FRUIT)) {
                setTitle("水果");
            }
        } else {
            setTitle("帮妈妈买菜");
        }
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address.setText(detailAddress);

        adapter = new StoreAdapter(StoreListActivity.this, list, R.layout.item_store);
        list = new ArrayList<StoreBean>();

        ll_go = (LinearLayout) findViewById(R.id.ll_go);
        refreshView = (AbPullToRefreshView) findViewById(R.id.pull_refresh_view);
        xListView = (XListView) findViewById(R.id.xlistview);
        sc = (ScrollView) findViewById(R.id.sc);
        sc.smoothScrollTo(0, 0);

        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        ll_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in user with a user id can pick an address, and the picker's
                // result comes back to onActivityResult; anyone else is sent to the login screen.
                if (BMApplication.getUserInfo(StoreListActivity.this) != null
                        && BMApplication.getUserInfo(StoreListActivity.this).userid != null) {
                    Intent intent = new Intent(StoreListActivity.this, AddressManagerActivity.class);
                    StoreListActivity.this.startActivityForResult(intent, 1111);
                } else {
                    Tools.T_Intent.startActivity(StoreListActivity.this, LoginActivity.class, null);
                }

            }

        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The tapped position is used as the index into list to pass that store's id on to
                // StoreHomeActivity.
                bundle.putString("storeId",list.get(position).getStoreId());
                Tools.T_Intent.startActivity(mContext, StoreHomeActivity.class,bundle);
            }
        });

        // This adapter is built on the list created above and is the one bound to the list view;
        // success appends to that same list and initAdapter refreshes it.
        adapter = new StoreAdapter(StoreListActivity.this, list, R.layout.item_store);
        xListView.setAdapter(adapter);

    }

    /**
     * 将输入的detailAddress转换为经纬度
     */
    private void getLatLon() {
        // 初始化搜索
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // Nothing is geocoded, and so no new request is sent, unless both the city name and the
        // detail address are non-empty.
        if (!TextUtils.isEmpty(cityName)) {
            if (!TextUtils.isEmpty(detailAddress)) {
                mSearch.geocode(new GeoCodeOption().city(cityName).address(detailAddress));
            }
        }
    }

    @Override
    public void initData() {
        // The NetRequest is created once and reused for every page.
        if (request == null) {
            request = new NetRequest(StoreListActivity.this, this);
        }
        AbRequestParams params = new AbRequestParams();
        params.put("category", sign);
        params.put("longitude", String.valueOf(lon));
        params.put("latitude", String.valueOf(lat));
        Log.e("StoreListlon", lon + "");
        Log.e("StoreListlat", lat + "");
        params.put("regionId", cityId);

        // page starts at 1 and is changed by the refresh, load-more, address and failure paths
        // before this runs.
        params.put("pageIndex", page + "");
        params.put("pageSize", "10");
        // Posts with tag 1 and ShopResponse as the response type; the outcome arrives in success,
        // noData, faild, noNet or netExc.
        request.httpPost("http://203.0.113.10:8088/nfgc/api/userStore/getStoreList", params, ShopResponse.class, 1,
                true, R.string.loading, this);

    }

    @Override
    public void initAdapter() {
        // The adapter normally already exists from initView, so this usually just refreshes it
        // with the current list.
        if (adapter == null) {
            adapter = new StoreAdapter(StoreListActivity.this, list, R.layout.item_store);
            xListView.setAdapter(adapter);
        } else {
            adapter.refresh(list);
        }

    }

    @Override
    public void noNet(int flag) {
        ToastUtil.showShort(StoreListActivity.this, getResources().getString(R.string.net_no));
        if (page > 1) page--;// 加载更多失败，页码退回，下次还加载这一页
    }

    @Override
    public void noData(int flag) {
        // Only shows a toast; page is left unchanged here.
        ToastUtil.showShort(StoreListActivity.this, getResources().getString(R.string.net_no_data));
    }

    @Override
    public void faild(int flag, BaseResponse response) {
        if (null != response) {
            ToastUtil.showShort(StoreListActivity.this, response.msg);
        }
        // Rolls back only above 1, so a failed first page stays at 1; a null response shows no
        // message.
        if (page > 1) page--;
    }

    @Override
    public void netExc(int flag) {
        ToastUtil.showShort(StoreListActivity.this, getResources().getString(R.string.net_error));
        if (page > 1) page--;
    }

    @Override
    public void success(BaseResponse baseResponse, int tag) {
        ShopResponse resp = (ShopResponse) baseResponse;
        // A non-empty info array is appended, so pages pile up; onHeaderRefresh and
        // onActivityResult clear list before starting over.
        if (null != resp && null != resp.data && null != resp.data.getInfo() && resp.data.getInfo().length > 0) {

            list.addAll(Arrays.asList(resp.data.getInfo()));
            initAdapter();
        } else {
            // An empty array and a missing response or payload end the same way: a no-data toast
            // and a redraw of whatever list already holds.
            if (resp != null && resp.data != null && resp.data.getInfo() != null
                    && resp.data.getInfo().length == 0) {
                noData(tag);
                initAdapter();
            } else {
                noData(tag);
                initAdapter();
            }
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        MathUtil.goneView(refreshView);
        // The page is advanced before the request; a failed load moves it back (noNet, faild,
        // netExc), so that page is asked for again next time.
        page++;
        initData();
        sc.smoothScrollTo(0, 0);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        MathUtil.goneView(refreshView);
        // Clearing before the request makes page 1's result replace the old rows instead of adding
        // to them.
        list.clear();
        page = 1;
        this.initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent is handled, whatever the request code; a return with no data changes
        // nothing.
        if (data != null) {
            cityId = data.getStringExtra("CityId");
            // The chosen mobile, address and city are also written to the shared Constant fields.
            Constant.MOBILE = data.getStringExtra("Mobile");
            mobile = data.getStringExtra("Mobile");
            Constant.ADDRESSMANAGER = data.getStringExtra("cityaddress");
            detailAddress = data.getStringExtra("cityaddress");
            Constant.CITY = data.getStringExtra("CityName");
            cityName = data.getStringExtra("CityName");
            tv_address.setText(detailAddress);
            list.clear();
            // The list is emptied now, but the new page is only requested once the geocode below
            // succeeds.
            adapter.refresh(list);
            page = 1;

            getLatLon();
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // On failure lon, lat and page stay as they were and no request is sent, so after an
        // address change the list stays empty.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        } else {
            // Example: a result at longitude 121.47, latitude 31.23 replaces both coordinates, and
            // the next request asks for page 1 near that point.
            lon = result.getLocation().longitude;
            lat = result.getLocation().latitude;
            page = 1;

            this.initData();
        }

    }

    /**
     * Only forward geocoding is started in this class, so the reverse-geocode callback is left
     * empty.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

    }
}
