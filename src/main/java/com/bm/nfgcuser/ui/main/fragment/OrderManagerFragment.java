/*
 * Shows the order screen. It has a header with the stored user's avatar and nickname, two tabs,
 * and a ViewPager over two list fragments: UnSendOrderListFragment at index 0 and
 * CompleteOrderListFragment at index 1. initView binds the views, builds the pager through
 * initViewPager and wires clicks through initClick. Tab taps and swipes both end in the same color
 * swap, so the highlighted tab follows the page. onHiddenChanged reloads the avatar and nickname
 * whenever visibility changes.
 */
package com.bm.nfgcuser.ui.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.nfgcuser.BMApplication;
import com.bm.nfgcuser.R;
import com.bm.nfgcuser.base.BaseNewFramgent;
import com.bm.nfgcuser.net.callback.DataCallback;
import com.bm.nfgcuser.net.request.NetRequest;
import com.bm.nfgcuser.net.response.BaseResponse;
import com.bm.nfgcuser.ui.main.activity.AddressManagerActivity;
import com.bm.nfgcuser.utils.image.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderManagerFragment extends BaseNewFramgent implements DataCallback {
    private ViewPager viewPager;    //页卡内容
    private List<BaseNewFramgent> fragments; // Tab页面列表
    private ImageView ivLeftImg;
    private ImageView ivRightImg;
    private TextView tvRightView;
    private TextView mTitleView;
    private TextView tab1, tab2;//小标题
    private TextView add_manager_tv;
    private static final int PAGE_COUNT = 2;
    private int currIndex = 0;//当前界面

    private NetRequest request;
    private ImageView mHeadImg;
    private TextView mNameTxt, mAddressTxt;

    /**
     * Set in onAttach; every user lookup in this class passes it to BMApplication.getUserInfo.
     */
    Activity mActivity;


    @Override
    public void initView() {
        contentView(R.layout.fg_three);
        ivLeftImg = (ImageView) view.findViewById(R.id.iv_left_img);
        ivRightImg = (ImageView) view.findViewById(R.id.iv_right_img);
        tvRightView =  (TextView) view.findViewById(R.id.tv_right_text);
        mTitleView = (TextView) view.findViewById(R.id.tv_title_text);
        add_manager_tv = (TextView)view. findViewById(R.id.add_manager_tv);
        tab1 = (TextView)view. findViewById(R.id.tab1);
        tab2 = (TextView)view.findViewById(R.id.tab2);
        ivLeftImg.setVisibility(View.GONE);
        mTitleView.setText("我的订单");
        // initViewPager needs only the inflated view; initClick, called last, needs tab1, tab2 and
        // add_manager_tv, which are bound before it.
        initViewPager();
        mHeadImg = (ImageView) view.findViewById(R.id.user_img_iv);
        mNameTxt = (TextView) view.findViewById(R.id.user_name_tv);
        mAddressTxt = (TextView) view.findViewById(R.id.user_address_tv);
        // Without a stored user nothing is set, so the layout's own image and text remain. With a
        // user but no avatar path, the default head image is shown. The nickname is written only
        // when it is non-null.
        if (BMApplication.getUserInfo(mActivity) != null) {
            if(BMApplication.getUserInfo(mActivity).avatar != null){
                ImageLoader.getInstance().displayImage("http://203.0.113.1:8088/img"+ BMApplication.getUserInfo(mActivity).avatar, mHeadImg, ImageUtil.getCircleImageOptions());
            }else{
                mHeadImg.setImageResource(R.drawable.my_head_icn);
            }
            if(BMApplication.getUserInfo(mActivity).nickname != null){
                mNameTxt.setText(BMApplication.getUserInfo(mActivity).nickname);
            }
        }


        initClick();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden flag is not checked, so the header is refreshed on both show and hide, and an
        // avatar or nickname changed while the fragment was hidden appears when it is shown again.
        if (BMApplication.getUserInfo(mActivity) != null) {
            if(BMApplication.getUserInfo(mActivity).avatar != null){
                ImageLoader.getInstance().displayImage("http://203.0.113.1:8088/img"+ BMApplication.getUserInfo(mActivity).avatar, mHeadImg, ImageUtil.getCircleImageOptions());
            }else{
                mHeadImg.setImageResource(R.drawable.my_head_icn);
            }
            if(BMApplication.getUserInfo(mActivity).nickname != null){
                mNameTxt.setText(BMApplication.getUserInfo(mActivity).nickname);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initAdapter() {
    }

    /**
     * All five callbacks are empty, and this class sends no request of its own.
     */
    @Override
    public void noNet(int flag) {

    }

    @Override
    public void noData(int flag) {

    }

    @Override
    public void faild(int flag, BaseResponse response) {

    }

    @Override
    public void netExc(int flag) {

    }

    @Override
    public void success(BaseResponse baseResponse, int tag) {

    }

    /**
     * 初始化Viewpager页
     */
    private void initViewPager() {
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // List order is page order, so indexes 0 and 1 here match the tab indexes used by
        // MyOnClickListener and onPageSelected.
        fragments = new ArrayList<BaseNewFramgent>();
        UnSendOrderListFragment unSendOrderFragment = new UnSendOrderListFragment();
        CompleteOrderListFragment completeOrderFragment = new CompleteOrderListFragment();
        fragments.add(unSendOrderFragment);
        fragments.add(completeOrderFragment);
        // support-v4 r7 has no child fragment manager, so the order pages belong to the activity's.
        viewPager.setAdapter(new MyPagerAdapter(getFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // Swipes reach onPageSelected through this listener, which recolors the tabs to match the
        // new page.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 头标点击监听
     */
    @Override
    public void initClick() {
        // The index passed to each listener is the page that tab selects.
        tab1.setOnClickListener(new MyOnClickListener(0));
        tab2.setOnClickListener(new MyOnClickListener(1));
        add_manager_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launched with getActivity() rather than mActivity; once attached, both refer to
                // the host activity.
                startActivity(new Intent(getActivity(), AddressManagerActivity.class));
            }
        });
    }

    private class MyOnClickListener implements View.OnClickListener {
        /**
         * Fixed at construction. Only 0 and 1 change the colors, but any index is passed on to
         * setCurrentItem.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
            Log.i(TAG, "i = " + i);

        }

        // 当头部被点击时执行的响应事件
        @Override
        public void onClick(View v) {
            // Example: tapping tab2 runs case 1, which turns tab2 green on white and tab1 gray on
            // the order-tab color, then calls setCurrentItem(1). If the pager was on page 0, this
            // also fires onPageSelected(1), which applies the same colors again and sets currIndex
            // to 1.
            switch (index) {
                case 0:
                    tab1.setTextColor(getResources().getColor(R.color.green));
                    tab2.setTextColor(getResources().getColor(R.color.char_gray));
                    tab1.setBackgroundColor(getResources().getColor(R.color.white));
                    tab2.setBackgroundColor(getResources().getColor(R.color.color_tab_order));
                    break;
                case 1:
                    tab1.setTextColor(getResources().getColor(R.color.char_gray));
                    tab2.setTextColor(getResources().getColor(R.color.green));
                    tab1.setBackgroundColor(getResources().getColor(R.color.color_tab_order));
                    tab2.setBackgroundColor(getResources().getColor(R.color.white));
                    break;

            }
            viewPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        // 滑动状态改变时调用
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        // 在滑页中被调用，position是当前页面，偏移(positionOffset)是前页面滑动的比例，偏移像素(positionOffsetPixels)是前页面滑动的像素
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        // 当新的页面被选中时调用
        @Override
        public void onPageSelected(int i) {
            // Because tab taps go through setCurrentItem, recording the index here covers both
            // swipes and taps.
            currIndex = i;
            switch (i) {
                case 0:
                    tab1.setTextColor(getResources().getColor(R.color.green));
                    tab2.setTextColor(getResources().getColor(R.color.char_gray));
                    tab1.setBackgroundColor(getResources().getColor(R.color.white));
                    tab2.setBackgroundColor(getResources().getColor(R.color.color_tab_order));

                    break;
                case 1:
                    tab1.setTextColor(getResources().getColor(R.color.char_gray));
                    tab2.setTextColor(getResources().getColor(R.color.green));
                    tab1.setBackgroundColor(getResources().getColor(R.color.color_tab_order));
                    tab2.setBackgroundColor(getResources().getColor(R.color.white));
                    break;

            }
        }
    }

    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<BaseNewFramgent> fragmentList;

        public MyPagerAdapter(FragmentManager fm, List<BaseNewFramgent> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {

            // A null or empty list returns null, but getCount is then 0 and the pager asks for no
            // item. Otherwise position indexes the list directly, so it must stay below getCount.
            return fragmentList == null || fragmentList.size() == 0 ? null : fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public int getCount() {
            // The page count follows the list size, which is 2 as built in initViewPager.
            return fragmentList == null ? 0 : fragmentList.size();
        }

    }

}
