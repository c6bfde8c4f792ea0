/*
 * Shows one store's page, taken from a StoreBean in the launching intent, with three goods
 * fragments in a ViewPager that is kept in step with a RadioGroup. The vegetable and specific
 * fragments request their data only the first time their tab is checked. Goods go into the
 * ShopCart singleton through addGoods, and the price label shows its total. Settling opens
 * OrderConfirmActivity with storeId and detailAddress, and the total is reread when that screen
 * returns. The cart is emptied when this activity is destroyed.
 */
package com.bm.nfgcuser.ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.nfgcuser.R;
import com.bm.nfgcuser.base.BaseFragmentActivity;
import com.bm.nfgcuser.base.ViewPageAdapter;
import com.bm.nfgcuser.bean.GoodBean;
import com.bm.nfgcuser.bean.StoreBean;
import com.bm.nfgcuser.listener.CallGoodsInfo;
import com.bm.nfgcuser.ui.main.fragment.Fg_Fruit;
import com.bm.nfgcuser.ui.main.fragment.Fg_Specific;
import com.bm.nfgcuser.ui.main.fragment.Fg_Vegetable;
import com.bm.nfgcuser.utils.Share;
import com.bm.nfgcuser.utils.ShopCart;
import com.bm.nfgcuser.utils.ToastUtil;
import com.bm.nfgcuser.utils.Tools;
import com.bm.nfgcuser.utils.XAtyTask;
import com.bm.nfgcuser.utils.image.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends BaseFragmentActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener,CallGoodsInfo
{
	private TextView tv_settle,tv_price;
	private RadioGroup rg;
	private ScrollView sc;
	private RadioButton rb_fruit,rb_vegetable,rb_specific;
	private ViewPager viewPager;
	public String category="2";
	boolean one_flag=true;
	boolean two_flag=true;
	boolean three_flag=true;
	private Fg_Fruit fg_fruit;
	private Fg_Vegetable fg_vegetable;
	private Fg_Specific fg_specific;
	/**
	 * List order sets the page indices (0 fruit, 1 vegetable, 2 specific), which both the page
	 * listener and the radio listener rely on.
	 */
	private List<Fragment> fgList;
	private ImageView iv_shop_img;
	private StoreBean storeBean;
	private TextView tv_address;
	private String storeId;
	/**
	 * Static, so the values are class-wide and each initView overwrites them. detailAddress is
	 * forwarded to the order screen.
	 */
	public static String cityName;
	public static String detailAddress;
	private LinearLayout ll_share;
	//上下文
	private Context mContext;

	@Override
	public void initView()
	{
		contentView(R.layout.ac_store);
		mContext = this;
		if (getIntent() != null) {
			storeBean = (StoreBean) getIntent().getSerializableExtra("Sotre");
			cityName =  getIntent().getStringExtra("cityName");
			detailAddress =  getIntent().getStringExtra("area");
		}
		if (storeBean != null) {
			setTitle(storeBean.getStoreName());
		}
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		//初始化分享按钮
		ll_share.setVisibility(View.VISIBLE);
		ll_share.setOnClickListener(this);
		rg=(RadioGroup) findViewById(R.id.rg);
		rb_fruit=(RadioButton) findViewById(R.id.rb_fruit);
		rb_vegetable=(RadioButton) findViewById(R.id.rb_vegetable);
		rb_specific=(RadioButton) findViewById(R.id.rb_specific);
		viewPager=(ViewPager) findViewById(R.id.pager);
		tv_settle=(TextView) findViewById(R.id.tv_settle);
		iv_shop_img =  (ImageView) findViewById(R.id.iv_shop_img);
		tv_address = (TextView) findViewById(R.id.tv_address);
		// A limit of 3 exceeds the two neighbours any page can have, so all three fragments stay
		// alive while swiping.
		viewPager.setOffscreenPageLimit(3);
		
		// Store details are filled only when the intent carried a StoreBean. Otherwise storeId
		// stays null and is passed on as null.
		if (storeBean != null) {
			//初始化店铺基本信息
			ImageLoader.getInstance().displayImage("http://203.0.113.10:8088/img" + storeBean.getLogo(),iv_shop_img,ImageUtil.getImageOptions());
			tv_address.setText(storeBean.getRegionDetail());
			setTitle(storeBean.getStoreName());
			storeId = storeBean.getStoreId();
		}
		
		tv_price=(TextView) findViewById(R.id.tv_price);
		// initData builds the fragments and the pager adapter, so it must run after the views
		// above are found.
		initData();
	}

	private void initFragment()
	{
		fgList = new ArrayList<Fragment>();
		fg_fruit=new Fg_Fruit();
		fg_specific=new Fg_Specific();
		fg_vegetable=new Fg_Vegetable();
		fgList.add(fg_fruit);
		fgList.add(fg_vegetable);
		fgList.add(fg_specific);
	}

	@Override
	public void initData()
	{
		XAtyTask.getInstance().addAty(this);
		initFragment();
		initFgAdapter();
		setclick();
	}

	@Override
	public void initAdapter()
	{}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void setclick()
	{
		rg.setOnCheckedChangeListener(this);
		tv_settle.setOnClickListener(this);
	}
	
	private void initFgAdapter()
	{
		viewPager.setAdapter(new ViewPageAdapter(getSupportFragmentManager(), fgList));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			
			@Override
			public void onPageSelected(int position)
			{
				// Checking a radio button here also fires onCheckedChanged, so swiping to a page
				// triggers that page's first-time request too.
				switch (position) {
				case 0:
					rb_fruit.setChecked(true);
					viewPager.setCurrentItem(0);
					break;
					
				case 1:
					rb_vegetable.setChecked(true);
					viewPager.setCurrentItem(1);
					break;
					
				case 2:
					rb_specific.setChecked(true);
					viewPager.setCurrentItem(2);
					break;

				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// The vegetable and specific fragments load only on their first selection, guarded by
		// two_flag and three_flag. The fruit case makes no request here.
		switch (checkedId)
		{
		case R.id.rb_fruit:
			viewPager.setCurrentItem(0);
			break;
			
		case R.id.rb_vegetable:
			viewPager.setCurrentItem(1);
			if(two_flag)
			{
				fg_vegetable.request();
				two_flag=false;
			}
			break;
			
		case R.id.rb_specific:
			viewPager.setCurrentItem(2);
			if(three_flag){
				fg_specific.request();
				three_flag=false ;
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_settle:
			//去结算
			if (ShopCart.getInstance().getGoodsListData().size() ==0) {
				ToastUtil.showShort(this, "您没有选购任何商品!");
			}else {
				Bundle mBundle = new Bundle();
				mBundle.putString("storeId",storeId);
				mBundle.putString("detailAddress",detailAddress);
				Log.e("StoreActivity","storeId"+storeId);
				// Uses request code 1100. onActivityResult below refreshes the total whatever code
				// comes back.
				Tools.T_Intent.startActivityForResult(this,OrderConfirmActivity.class,mBundle,1100);
			}
			break;
		case R.id.ll_share:
			Share share = new Share(this);
			share.shareInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * 添加商品数量
	 */
	@Override
	public void addGoods(GoodBean bean) {
		// Cart callback: adds to the shared ShopCart, then shows its total as plain text.
		ShopCart.getInstance().addGoods(bean);
		 tv_price.setText(ShopCart.getInstance().getTotalAmount()+"");
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The total is reread from ShopCart rather than cached, so the label reflects the cart as
		// it is after returning.
		tv_price.setText(ShopCart.getInstance().getTotalAmount()+"");
	}
    
      @Override
      protected void onDestroy() {
    	  super.onDestroy();
    	  // Emptying the singleton cart here ties its contents to this screen, so the next
    	  // StoreActivity starts with no goods.
    	  ShopCart.getInstance().removeGoodsAll();
      }
}
