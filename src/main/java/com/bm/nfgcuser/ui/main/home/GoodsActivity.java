/*
 * An activity whose setup hooks do nothing and whose network callbacks only delegate to
 * BaseFragmentActivity.
 */
package com.bm.nfgcuser.ui.main.home;

import com.bm.nfgcuser.base.BaseFragmentActivity;
import com.bm.nfgcuser.net.response.BaseResponse;

public class GoodsActivity extends BaseFragmentActivity {

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initAdapter() {

	}

	/**
	 * Every callback below forwards its arguments to super unchanged.
	 */
	@Override
	public void noNet(int flag) {
		super.noNet(flag);
	}

	@Override
	public void noData(int flag) {
		super.noData(flag);
	}

	@Override
	public void faild(int flag, BaseResponse response) {
		super.faild(flag, response);
	}

	@Override
	public void netExc(int flag) {
		super.netExc(flag);
	}

	@Override
	public void success(BaseResponse baseResponse, int flag) {
		super.success(baseResponse, flag);
	}

}
