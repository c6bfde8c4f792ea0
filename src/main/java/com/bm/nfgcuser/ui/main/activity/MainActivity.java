/*
 * Switches three bottom tabs between the home, order and profile fragments, which stay alive in
 * rl_fragment. A tab click calls showFragment, which hides the visible fragment and either shows
 * the chosen one or adds it the first time. mCurrentFragment records which fragment is visible.
 */
package com.bm.nfgcuser.ui.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.bm.nfgcuser.R;
import com.bm.nfgcuser.ui.main.fragment.HomeFragment;
import com.bm.nfgcuser.ui.main.fragment.MyFragment;
import com.bm.nfgcuser.ui.main.fragment.OrderManagerFragment;

/**
 * 主页面：底部三个标签（首页、订单、我的），切换 rl_fragment 中的页面
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	private RadioButton mTabOne, mTabTwo, mTabThree;

	private HomeFragment homeFragment;
	private OrderManagerFragment orderManagerFragment;
	private MyFragment myFragment;
	// 当前显示的页面
	private Fragment mCurrentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_main);
		initView();
	}

	private void initView() {
		mTabOne = (RadioButton) findViewById(R.id.btn_tab_main_one);
		mTabTwo = (RadioButton) findViewById(R.id.btn_tab_main_two);
		mTabThree = (RadioButton) findViewById(R.id.btn_tab_main_three);
		mTabOne.setOnClickListener(this);
		mTabTwo.setOnClickListener(this);
		mTabThree.setOnClickListener(this);

		// Each fragment is created once and reused for the activity's lifetime, so its state
		// persists between tab switches.
		homeFragment = new HomeFragment();
		orderManagerFragment = new OrderManagerFragment();
		myFragment = new MyFragment();

		// 启动时显示首页
		mTabOne.setChecked(true);
		showFragment(homeFragment);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tab_main_one:
			showFragment(homeFragment);
			break;
		case R.id.btn_tab_main_two:
			showFragment(orderManagerFragment);
			break;
		case R.id.btn_tab_main_three:
			showFragment(myFragment);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示选中的页面，隐藏当前页面；页面第一次显示时才加入，因此它的请求也在那时才发出
	 */
	private void showFragment(Fragment fragment) {
		// Tapping the tab that is already visible does nothing, so no empty transaction is
		// committed.
		if (fragment == mCurrentFragment) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (mCurrentFragment != null) {
			transaction.hide(mCurrentFragment);
		}
		// Hide and show rather than replace keeps every added fragment's view alive, so switching
		// back does not rebuild it.
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(R.id.rl_fragment, fragment);
		}
		transaction.commit();
		// 立即执行，下次点击时 isAdded() 已是最新状态
		getSupportFragmentManager().executePendingTransactions();
		mCurrentFragment = fragment;
	}
}
