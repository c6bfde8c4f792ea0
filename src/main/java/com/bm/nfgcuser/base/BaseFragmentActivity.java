/*
 * Extends the title-bar base activity so that a subclass can take network results itself. Every
 * DataCallback method here is an empty default, so a subclass overrides only the outcomes it
 * handles.
 */
package com.bm.nfgcuser.base;

import com.bm.nfgcuser.net.callback.DataCallback;
import com.bm.nfgcuser.net.response.BaseResponse;

/**
 * @description 带标题栏、自己接收网络回调的FragmentActivity基类；
 *              回调默认什么都不做，子类按需覆盖。
 */
public abstract class BaseFragmentActivity extends BaseNewActivity implements
		DataCallback {

	@Override
	public void netExc(int flag) {

	}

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
	public void success(BaseResponse response, int flag) {

	}
}
