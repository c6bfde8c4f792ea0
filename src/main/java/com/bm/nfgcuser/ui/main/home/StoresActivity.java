/*
 * Store home page: shows one store's logo, title and address and switches between category
 * fragments with a row of radio tabs. The store's categoryId decides the layout: "1" gives
 * vegetable and specialty tabs, "2" fruit and specialty, "3" fruit, vegetable and specialty, and
 * any other value builds no tabs or fragments. mTabs and fragments are filled in the same order,
 * so one index picks both a tab and its fragment, and currentTabIndex tracks the one shown. Goods
 * added through addGoods go into the shared ShopCart, whose total is shown in tv_price; settling
 * opens OrderConfirmActivity, and the cart is emptied when this activity is destroyed.
 */
package com.bm.nfgcuser.ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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

/**
 * 店铺首页
 */
public class StoresActivity extends BaseFragmentActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, CallGoodsInfo {

    private Context mContext;

    /**
     * Index into mTabs and fragments of the tab shown now; it starts at 0, which matches the
     * fragment initFragment shows first.
     */
    private int currentTabIndex;
    /**
     * Target index worked out in onCheckedChanged; it keeps its previous value when a button the
     * current category has no tab for is reported.
     */
    private int index;

    private RadioGroup rg;
    /**
     * 蔬菜
     */
    private RadioButton rb_vegetable;
    /**
     * 特色
     */
    private RadioButton rb_specific;
    /**
     * 水果
     */
    private RadioButton rb_fruit;
    /**
     * 蔬菜
     */
    private Fg_Vegetable fg_vegetable;
    /**
     * 特色
     */
    private Fg_Specific fg_specific;
    /**
     * 水果
     */
    private Fg_Fruit fg_fruit;
    /**
     * 顶部RadioButton
     */
    private RadioButton[] mTabs;

    /**
     * Same order as mTabs for each category, so a tab's position is also its fragment's position.
     */
    private Fragment[] fragments;

    private TextView tv_address;

    /**
     * 去结算
     */
    private TextView tv_settle;
    /**
     * 商家图像
     */
    private ImageView iv_shop_img;
    // 分享
    private LinearLayout ll_share;
    private ScrollView sc;

    private StoreBean storeBean;

    /**
     * 商店类别id
     */
    private String categoryId;
    private String storeId;

    /**
     * Static, so the city and address from the latest launch are held on the class and shared by
     * every instance.
     */
    public static String cityName;
    public static String detailAddress;

    private TextView tv_price;

    @Override
    public void initView() {
        contentView(R.layout.ac_stores);
        mContext = this;
        if (getIntent() != null) {
            // The store arrives under the key "Sotre"; without it the title, logo, storeId and
            // categoryId stay unset and no tabs are built.
            storeBean = (StoreBean) getIntent().getSerializableExtra("Sotre");
            cityName = getIntent().getStringExtra("cityName");
            detailAddress = getIntent().getStringExtra("area");
        }
        if (storeBean != null) {
            setTitle(storeBean.getStoreName());
        }

        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        ll_share.setVisibility(View.VISIBLE);
        ll_share.setOnClickListener(this);

        tv_settle = (TextView) findViewById(R.id.tv_settle);

        iv_shop_img = (ImageView) findViewById(R.id.iv_shop_img);

        tv_address = (TextView) findViewById(R.id.tv_address);
        if (storeBean != null) {
            ImageLoader.getInstance().displayImage("http://203.0.113.10:8088/img" + storeBean.getLogo(), iv_shop_img,
                    ImageUtil.getImageOptions());
            setTitle(storeBean.getStoreName());
            storeId = storeBean.getStoreId();// 商铺ID

            categoryId = storeBean.getCategoryId();// 类别ID

        }
        tv_address.setText(detailAddress);

        rg = (RadioGroup) findViewById(R.id.rg);

        // The first tab is checked before setclick attaches the group listener, so
        // onCheckedChanged does not run for it; initFragment shows the matching fragment instead.
        if ("1".equals(categoryId)) {
            // 蔬菜店
            mTabs = new RadioButton[2];
            mTabs[0] = (RadioButton) findViewById(R.id.rb_vegetable);
            mTabs[1] = (RadioButton) findViewById(R.id.rb_specific);
            findViewById(R.id.rb_fruit).setVisibility(View.GONE);
            mTabs[0].setChecked(true);
        } else if ("2".equals(categoryId)) {
            // 水果店
            mTabs = new RadioButton[2];
            mTabs[0] = (RadioButton) findViewById(R.id.rb_fruit);
            mTabs[1] = (RadioButton) findViewById(R.id.rb_specific);
            findViewById(R.id.rb_vegetable).setVisibility(View.GONE);
            mTabs[0].setChecked(true);
        } else if ("3".equals(categoryId)) {
            // 综合超市
            mTabs = new RadioButton[3];
            mTabs[0] = (RadioButton) findViewById(R.id.rb_fruit);
            mTabs[1] = (RadioButton) findViewById(R.id.rb_vegetable);
            mTabs[2] = (RadioButton) findViewById(R.id.rb_specific);
            mTabs[0].setChecked(true);
        }
        tv_price = (TextView) findViewById(R.id.tv_price);

        initData();
    }

    @Override
    public void initData() {
        XAtyTask.getInstance().addAty(this);

        initFragment();
        setclick();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 根据categoryId动态加载界面
     */
    private void initFragment() {
        // Categories 1 and 2 add both fragments at once and hide the specialty one; category 3
        // adds only fruit and vegetable, and the specialty fragment is added on its first
        // selection in onCheckedChanged.
        if ("1".equals(categoryId)) {
            // 蔬菜
            fg_vegetable = new Fg_Vegetable();
            fg_specific = new Fg_Specific();
            fragments = new Fragment[] { fg_vegetable, fg_specific };
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fg_vegetable)
                    .add(R.id.fragment_container, fg_specific).hide(fg_specific).show(fg_vegetable).commit();
        } else if ("2".equals(categoryId)) {
            // 水果
            fg_fruit = new Fg_Fruit();
            fg_specific = new Fg_Specific();
            fragments = new Fragment[] { fg_fruit, fg_specific };
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fg_fruit)
                    .add(R.id.fragment_container, fg_specific).hide(fg_specific).show(fg_fruit).commit();
        } else if ("3".equals(categoryId)) {
            // 全部
            fg_fruit = new Fg_Fruit();
            fg_specific = new Fg_Specific();
            fg_vegetable = new Fg_Vegetable();
            fragments = new Fragment[] { fg_fruit, fg_vegetable, fg_specific };
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fg_fruit)
                    .add(R.id.fragment_container, fg_vegetable).hide(fg_vegetable).show(fg_fruit).commit();
        }
    }

    /**
     * 设置点击事件
     */
    private void setclick() {
        rg.setOnCheckedChangeListener(this);
        tv_settle.setOnClickListener(this);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to its position for this category. Example: checking rb_specific
        // gives index 2 in category 3 but 1 in categories 1 and 2.
        switch (checkedId) {
        case R.id.rb_fruit:
            // Category 1 hides the fruit tab, so index is left unchanged.
            if ("1".equals(categoryId)) {
            } else if ("2".equals(categoryId)) {
                index = 0;
            } else if ("3".equals(categoryId)) {
                index = 0;
            }
            break;
        case R.id.rb_vegetable:
            if ("1".equals(categoryId)) {
                index = 0;
            } else if ("2".equals(categoryId)) {
            } else if ("3".equals(categoryId)) {
                index = 1;
            }
            break;
        case R.id.rb_specific:
            if ("1".equals(categoryId)) {
                index = 1;
            } else if ("2".equals(categoryId)) {
                index = 1;
            } else if ("3".equals(categoryId)) {
                index = 2;
            }
            break;
        default:
            break;
        }
        // fragment切换
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        // The selection flags move from the old tab to the new one even when the index did not
        // change.
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_share:
            Share share = new Share(this);
            share.shareInfo();
            break;
        case R.id.tv_settle:
            // Settling needs at least one item in the shared cart; the store id and address go to
            // the order screen, started with request code 1100.
            if (ShopCart.getInstance().getGoodsListData().size() == 0) {
                ToastUtil.showShort(this, "您没有选购任何商品!");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("storeId", storeId);
            bundle.putString("detailAddress", detailAddress);
            Log.e("StoreActivity", "storeId" + storeId);
            Tools.T_Intent.startActivityForResult(StoresActivity.this, OrderConfirmActivity.class, bundle, 1100);
            break;

        default:
            break;
        }

    }

    @Override
    public void initAdapter() {

    }

    /**
     * 加入购物车
     */
    @Override
    public void addGoods(GoodBean bean) {
        // Called through CallGoodsInfo; the total is read back from the cart after adding, so it
        // covers everything in the cart, not only this item.
        ShopCart.getInstance().addGoods(bean);
        // 实时更新界面总价值
        tv_price.setText(ShopCart.getInstance().getTotalAmount() + "");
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
        // Re-reads the cart total on return from any started activity, including the order screen,
        // whatever the request or result code.
        tv_price.setText(ShopCart.getInstance().getTotalAmount() + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared cart when this screen goes away, so its items do not carry over to a
        // store page opened later.
        ShopCart.getInstance().removeGoodsAll();
    }

}
